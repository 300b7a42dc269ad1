/*
 * Every level method only picks an android.util.Log priority and calls at(), which splits tag from
 * parts and passes them to Logger2.write, so the on/off switch, the joining and the Throwable
 * handling all belong to Logger2. isLogEnabled reads Logger2's flag; this class has no setter for
 * it.
 */
package unnamed;

import android.util.Log;

/** The app side's log facade: the same logcat output, switch and call forms as {@link Logger2}. */
public class Logger {
    public static boolean isLogEnabled() { return Logger2.isLogEnabled(); }

    private static void at(int priority, Object[] args) {
        if (args == null || args.length == 0) {
            return;
        }
        // One argument means no tag: it becomes the sole part under an empty tag; with two or more
        // the first is the tag. Example: e("Net", ex) logs tag Net and ex's stack trace.
        Object[] rest = new Object[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        Logger2.write(priority, args.length == 1 ? "" : args[0], args.length == 1 ? args : rest);
    }

    public static void d(Object... args) { at(Log.DEBUG, args); }
    public static void log(Object... args) { at(Log.DEBUG, args); }
    public static void debug(Object... args) { at(Log.DEBUG, args); }
    public static void logDebug(Object... args) { at(Log.DEBUG, args); }
    public static void logPrice(Object... args) { at(Log.DEBUG, args); }
    public static void i(Object... args) { at(Log.INFO, args); }
    public static void info(Object... args) { at(Log.INFO, args); }
    public static void logInfo(Object... args) { at(Log.INFO, args); }
    public static void w(Object... args) { at(Log.WARN, args); }
    public static void logWarn(Object... args) { at(Log.WARN, args); }
    public static void e(Object... args) { at(Log.ERROR, args); }
    public static void error(Object... args) { at(Log.ERROR, args); }
    public static void logError(Object... args) { at(Log.ERROR, args); }
}
