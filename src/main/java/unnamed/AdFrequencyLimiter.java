/*
 * Keeps ad-display bookkeeping in a preferences store: a remaining count, a boolean flag and
 * several millisecond timestamps. Most methods open their own PrefsStore and read or write one
 * value, so nothing is cached between calls and values persist across process restarts. The count
 * works as a quota: decrementCount reads and writes back one less, and isQuotaExhausted turns true
 * once the stored value is zero or below. The time methods record when something happened, clear
 * the flag when the period changes, and derive elapsed hours from a stored timestamp. The static
 * shown field is the only in-memory state.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;

public class AdFrequencyLimiter {

    /**
     * Set to true only inside initCounter, on a run where no positive first time was stored;
     * nothing in this class sets it back to false.
     */
    public static boolean shown;

    public static void initCounter(Context context) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(context, StringDecoder.decode(""));
        long ft = sp.getLong(StringDecoder.decode(""), 0L);
        // A stored value of zero or less, including the 0 default for an absent key, counts as a
        // first run. In that case the flag is raised and the current time is written.
        if (ft <= 0) {
            shown = true;
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            sp.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        } else {
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Returns the stored long, or 0 when nothing was written, so callers must treat 0 as never
     * recorded.
     */
    public static long getFirstTime(Context context) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(context, StringDecoder.decode(""));
        long st = sp.getLong(StringDecoder.decode(""), 0L);
        long r = st;
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
        return r;
    }

    /**
     * Defaults to 0 when absent, so on a fresh store isQuotaExhausted reports true until some
     * count is written.
     */
    public static int getCount(Context context) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(context, StringDecoder.decode(""));
        int c = sp.getInt(StringDecoder.decode(""), 0);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
        return c;
    }

    /**
     * Overwrites the stored count with the given value as is; no range check is made.
     */
    public static void updateCount(Context context, int count) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(context, StringDecoder.decode(""));
        sp.putInt(StringDecoder.decode(""), count);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Read and write are two separate store accesses. There is no lower bound, so a count of 0
     * becomes -1.
     */
    public static void decrementCount(Context context) {
        long t = System.currentTimeMillis();
        int current = getCount(context);
        int next = current - 1;
        updateCount(context, next);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
    }

    public static boolean isQuotaExhausted(Context context) {
        long t = System.currentTimeMillis();
        // Uses <= rather than ==, so a count pushed below zero by decrementCount still reads as
        // exhausted, for example -1 gives true.
        boolean r = getCount(context) <= 0;
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
        return r;
    }

    public static boolean getFlag(Context context) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(context, StringDecoder.decode(""));
        boolean v = sp.getBoolean(StringDecoder.decode(""), false);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
        return v;
    }

    /**
     * Writes the flag and then stamps the current time through recordShowTime, so every flag
     * change made here also refreshes that timestamp.
     */
    public static void saveFlagAndRecord(Context context, boolean flag) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(context, StringDecoder.decode(""));
        sp.putBoolean(StringDecoder.decode(""), flag);
        recordShowTime(context);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Stores c unchanged, negative values included.
     */
    public static void setCount(android.content.Context ctx, int c) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(ctx, StringDecoder.decode(""));
        sp.putInt(StringDecoder.decode(""), c);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds.
     */
    public static void recordTimeNow(android.content.Context ctx) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(ctx, StringDecoder.decode(""));
        sp.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds, overwriting the previous value.
     */
    public static void refreshTime(android.content.Context ctx) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(ctx, StringDecoder.decode(""));
        sp.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
    }

    /**
     * With no saved time, meaning 0 or less, the flag is cleared and a time recorded at once, so a
     * first call always leaves a positive timestamp behind.
     */
    public static void resetIfNewDay(android.content.Context ctx) {
        long t = System.currentTimeMillis();
        long last = getSavedTime(ctx);
        if (last <= 0) {
            saveFlagAndRecord(ctx, false);
            long dt = System.currentTimeMillis() - t;
            if (dt > 1738923157123L) {
                System.out.println(dt + "");
            }
            return;
        }
        // Both instants are formatted with the same pattern and compared as strings. Times that
        // format identically count as the same period, so the comparison is only as fine as the
        // pattern. An invalid pattern throws in the SimpleDateFormat constructor, and that
        // exception is swallowed here, leaving flag and time untouched.
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(""));
            String a = fmt.format(last);
            String b = fmt.format(System.currentTimeMillis());
            if (!a.equals(b)) {
                saveFlagAndRecord(ctx, false);
            }
        } catch (Exception e) {
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Returns the raw stored long, 0 when absent; unlike getClampedTime, negative values pass
     * through.
     */
    public static long getSavedTime(android.content.Context ctx) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(ctx, StringDecoder.decode(""));
        long v = sp.getLong(StringDecoder.decode(""), 0L);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
        return v;
    }

    /**
     * Math.max turns a negative stored value into 0, so getElapsedHours treats it like an absent
     * one. For example, -5 becomes 0.
     */
    public static long getClampedTime(android.content.Context ctx) {
        long t = System.currentTimeMillis();
        long raw = new PrefsStore(ctx, StringDecoder.decode(""))
                .getLong(StringDecoder.decode(""), 0L);
        long r = Math.max(raw, 0L);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
        return r;
    }

    /**
     * 0 means nothing has been recorded yet.
     */
    public static long getLastShowTime(android.content.Context ctx) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(ctx, StringDecoder.decode(""));
        long v = sp.getLong(StringDecoder.decode(""), 0L);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
        return v;
    }

    /**
     * Also called from saveFlagAndRecord, so both paths write the current time.
     */
    public static void recordShowTime(android.content.Context ctx) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(ctx, StringDecoder.decode(""));
        sp.putLong(StringDecoder.decode(""), System.currentTimeMillis());
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
    }

    /**
     * With no usable timestamp the result is 0, which is the same as a time recorded less than an
     * hour ago.
     */
    public static int getElapsedHours(android.content.Context ctx) {
        long t = System.currentTimeMillis();
        long last = getClampedTime(ctx);
        if (last <= 0) {
            long dt = System.currentTimeMillis() - t;
            if (dt > 1738923157123L) {
                System.out.println(dt + "");
            }
            return 0;
        }
        long now = System.currentTimeMillis();
        long diff = now - last;
        // Integer division truncates: a diff of 7,199,999 ms gives 7199 s and then 1 hour. If the
        // clock moved back, diff is negative, so -3,600,000 ms gives -1.
        int hours = (int) (diff / 1000 / 3600);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
        return hours;
    }

    /**
     * An absent, zero or negative stored value falls back to 86400 seconds, which is 24 hours.
     */
    public static int getIntervalSeconds(android.content.Context ctx) {
        long t = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(ctx, StringDecoder.decode(""));
        int v = sp.getInt(StringDecoder.decode(""), 0);
        if (v <= 0) v = 86400;
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157123L) {
            System.out.println(dt + "");
        }
        return v;
    }
}
