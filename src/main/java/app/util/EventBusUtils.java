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
        org.greenrobot.eventbus.EventBus.getDefault().post(message);
    }

    public static void register(Object subscribe) {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscribe)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(subscribe);
        }
    }

    /**
     * Exceptions are swallowed here and logged to no-op LogUtils, unlike register, which lets them
     * propagate.
     */
    public static void unregister(Object subscribe) {
        try {
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscribe)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(subscribe);
            }
        } catch (Exception e) {
            LogUtils.debug("EventBusUtils-->unregister：" + e);
        }

    }

}
