/*
 * Stand-in for the crash guard library (crash), which can't be had here. init installs the default
 * uncaught exception handler: an exception that no thread catches goes to
 * onUncaughtExceptionHappened on the thread that threw, then to onUncaughtException on the main
 * thread (posted there from other threads). The listener hands the crash to the handler it
 * captured before init, so the guard does not call that handler itself.
 */
package crash;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class CrashGuard {
    public static void init(Application application, CrashListener listener) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            listener.onUncaughtExceptionHappened(thread, e);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onUncaughtException(e);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> listener.onUncaughtException(e));
            }
        });
    }
}
