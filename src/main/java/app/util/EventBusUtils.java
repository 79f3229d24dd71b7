package app.util;

import android.os.Message;

public class EventBusUtils {
    /**
     * Any instantiation throws; only the static methods are meant to be used.
     */
    public EventBusUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static void post(Message message) {
        h4.c.f().q(message);
    }

    public static void register(Object subscribe) {
        if (!h4.c.f().o(subscribe)) {
            h4.c.f().v(subscribe);
        }
    }

    /**
     * Exceptions are swallowed here and logged to no-op LogUtils, unlike register, which lets them
     * propagate.
     */
    public static void unregister(Object subscribe) {
        try {
            if (h4.c.f().o(subscribe)) {
                h4.c.f().A(subscribe);
            }
        } catch (Exception e) {
            LogUtils.debug("EventBusUtils-->unregister：" + e);
        }

    }

}
