/*
 * Wraps the default EventBus so that Messages posted here reach every subscriber registered
 * through it. Register and unregister check the current state first, so repeated calls do nothing.
 */
package app.util;

import android.os.Message;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    /**
     * Throws on construction, so the class can only be used through its static methods.
     */
    public EventBusUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static void post(Message message) {
        EventBus.getDefault().post(message);
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        try {
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        } catch (Exception e) {
            LogUtils.debug("EventBusUtils-->unregister：" + e);
        }

    }

}
