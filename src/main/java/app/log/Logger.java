/*
 * Builds one-line log text of the form "[tag] k:v,k:v" from a tag and alternating key/value
 * arguments, behind a static on/off switch. Each level method first checks the shared enabled
 * flag, which is false until setEnabled(true), and only then calls formatMessage, which joins the
 * pairs through formatPair.
 */
package app.log;

public class Logger {
    public static final String openId = "OpenId";
    public static boolean enabled = false;

    public static String formatPair(Object k, Object v) {

        // A null key or value prints as empty, so (null, 5) gives ":5".
        Object key = (k == null) ? "" : k;
        Object value = (v == null) ? "" : v;
        return String.format("%s:%s", key, value);
    }

    public static String formatMessage(String tag, Object... msgs) {
        if (tag == null && msgs == null) return "";
        StringBuilder builder = new StringBuilder();
        String prefix = String.format("[%s] ", tag == null ? "-" : tag);
        builder.append(prefix);
        if (msgs != null) {
            int len = msgs.length;
            int i = 0;
            // Pairs are taken two at a time, and an odd last element is appended bare: ("a",1,"b")
            // gives "[net] a:1,b", while ("a",1,"b",2) gives "[net] a:1,b:2" with no trailing
            // comma.
            for (i = 0; (i + 1) < msgs.length; i = i + 2) {
                builder.append(formatPair(msgs[i], msgs[i + 1]));
                if (i + 1 < len - 1) builder.append(",");
            }
            if (i == msgs.length - 1) {
                builder.append(msgs[i]);
            }
        }
        return builder.toString();
    }


    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void debug(String tag, Object... msg) {
        if (!enabled) return;
        String line = formatMessage(tag, msg);

    }

    public static void info(String tag, Object... msg) {
        if (!enabled) return;
        String line = formatMessage(tag, msg);

    }

    public static void warning(String tag, Object... msg) {
        if (!enabled) return;
        String line = formatMessage(tag, msg);

    }

    public static void error(String tag, Object... msg) {
        if (!enabled) return;
        String line = formatMessage(tag, msg);

    }
}
