/*
 * Stand-in for the crash guard library's listener (crash), which can't be had here: the four calls
 * the app overrides. The stand-in CrashGuard calls onUncaughtExceptionHappened and
 * onUncaughtException; it has no safe mode and patches nothing, so onCrash and onBandageException
 * are never called.
 */
package crash;

public abstract class CrashListener {
    public abstract void onCrash();

    public abstract void onUncaughtException(Throwable e);

    public abstract void onBandageException(Throwable e);

    public abstract void onUncaughtExceptionHappened(Thread thread, Throwable e);
}
