/*
 * Keeps one process-wide offset between the server clock and the device clock, and gives the
 * current time on the server clock. It also compares two times by local calendar day.
 */
package unnamed;

import java.util.Calendar;

/**
 * The server's clock as last reported with the user info: {@link #setCurrentTimeStamp} keeps its offset from the
 * device clock and {@link #getTime} answers "now" on the server's clock (the device clock until a time is known).
 */
public class CacheStore {
    private static volatile long serverOffset;

    public static void setCurrentTimeStamp(long serverTime) {
        // A zero or negative server time is ignored, and the earlier offset stays. Example: a
        // server 1000 ms ahead of the device gives an offset of 1000, so getTime returns device
        // time plus 1000.
        if (serverTime > 0) {
            serverOffset = serverTime - System.currentTimeMillis();
        }
    }

    public static long getTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    /** Whether the two times fall on the same local day: what was cached that day still holds. */
    public static boolean isWithinTtl(long time, long cacheTime) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(cacheTime);
        // Both the year and the day of year must match, so the same day-of-year in different years
        // is not the same day. The device's default time zone decides where a day begins.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
