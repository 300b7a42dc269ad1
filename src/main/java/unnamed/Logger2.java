/*
 * Logs through android.util.Log behind one volatile switch that starts off. Every public level
 * method funnels into at(), which takes the first argument as the tag and the rest as parts;
 * logWithLevel, logWithDelay and Tagged call write() directly. The several is* getters all return
 * the same flag, and Logger in this package calls write() too.
 */
package unnamed;

import android.util.Log;

/**
 * The ad engine's log facade. Messages go to logcat only while logging is on ({@link #setEnabled}); every level
 * method takes a tag followed by the message parts, which are joined.
 */
public class Logger2 {
    /**
     * Volatile so a setEnabled call on one thread is seen by logging threads without locking;
     * false until set.
     */
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isLoggable() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    /**
     * Checks the switch first, so nothing is built while logging is off. Other parts are appended
     * with no separator, nulls as null; Throwables are pulled out, and only the last one's stack
     * trace is added after a newline. A null tag is printed as null.
     */
    static void write(int priority, Object tag, Object[] parts) {
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        Throwable error = null;
        for (Object part : parts) {
            if (part instanceof Throwable) {
                error = (Throwable) part;
            } else {
                sb.append(part);
            }
        }
        if (error != null) {
            sb.append('\n').append(Log.getStackTraceString(error));
        }
        Log.println(priority, String.valueOf(tag), sb.toString());
    }

    private static void at(int priority, Object[] args) {
        if (args == null || args.length == 0) {
            return;
        }
        Object[] rest = new Object[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        // Example: d("Ad", "n=", 3) logs tag Ad with message n=3; d("x") logs x under an empty
        // tag; no arguments or a null array log nothing.
        write(priority, args.length == 1 ? "" : args[0], args.length == 1 ? args : rest);
    }

    public static void log(Object... args) { at(Log.DEBUG, args); }
    public static void print(Object... args) { at(Log.DEBUG, args); }
    public static void debug(Object... args) { at(Log.DEBUG, args); }
    public static void d(Object... args) { at(Log.DEBUG, args); }
    public static void logDebug(Object... args) { at(Log.DEBUG, args); }
    public static void logEvent(Object... args) { at(Log.DEBUG, args); }
    public static void logMessage(Object... args) { at(Log.DEBUG, args); }
    public static void logLoad(Object... args) { at(Log.DEBUG, args); }
    public static void logShow(Object... args) { at(Log.DEBUG, args); }
    public static void logValue(Object... args) { at(Log.DEBUG, args); }
    public static void logPlain(Object... args) { at(Log.DEBUG, args); }
    public static void logDetail(Object... args) { at(Log.DEBUG, args); }
    public static void getInstance(Object... args) { at(Log.DEBUG, args); }
    public static void info(Object... args) { at(Log.INFO, args); }
    public static void i(Object... args) { at(Log.INFO, args); }
    public static void logInfo(Object... args) { at(Log.INFO, args); }
    public static void verbose(Object... args) { at(Log.VERBOSE, args); }
    public static void logVerbose(Object... args) { at(Log.VERBOSE, args); }
    public static void warn(Object... args) { at(Log.WARN, args); }
    public static void w(Object... args) { at(Log.WARN, args); }
    public static void logWarn(Object... args) { at(Log.WARN, args); }
    public static void logWarning(Object... args) { at(Log.WARN, args); }
    public static void error(Object... args) { at(Log.ERROR, args); }
    public static void e(Object... args) { at(Log.ERROR, args); }
    public static void logError(Object... args) { at(Log.ERROR, args); }

    /** Logs at the given level (android.util.Log priorities; anything else logs as debug). */
    public static void logWithLevel(Object tag, Object message, int level) {
        // Example: Log.WARN (5) is kept, while 0 or 9 fall outside VERBOSE to ASSERT (2 to 7) and
        // log as DEBUG.
        write(level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.DEBUG, tag, new Object[]{message});
    }

    /** Logs once the given delay (ms) has passed. */
    public static void logWithDelay(Object tag, Object message, long delayMs) {
        // Checked here and again inside write() when the post runs, so switching logging off
        // meanwhile drops the message.
        if (!enabled) {
            return;
        }
        // A new main-looper Handler per call, so the line is written on the main thread; a
        // negative delay is clamped to 0.
        new android.os.Handler(android.os.Looper.getMainLooper())
                .postDelayed(() -> write(Log.DEBUG, tag, new Object[]{message}), Math.max(0, delayMs));
    }

    /**
     * New Tagged each call; its constructor is package-private, so code elsewhere gets one only
     * here.
     */
    public static Tagged forTag(String tag) {
        return new Tagged(tag);
    }

    public static class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(Object message) {
            write(Log.DEBUG, tag, new Object[]{message});
        }
    }
}
