/*
 * Level-named static methods take one message string; AppInfo, EventBusUtils and PdfUtils send
 * exception text to debug.
 */
package app.util;

// All logging calls are no-ops.
public class LogUtils {

    public static void verbose(String msg) {
    }

    public static void debug(String msg) {
    }

    public static void info(String msg) {
    }

    public static void warning(String msg) {
    }

    public static void error(String msg) {
    }
}
