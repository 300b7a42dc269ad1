package unnamed;

/**
 * The server's clock as last reported with the user info: {@link #setCurrentTimeStamp} keeps its offset from the
 * device clock and {@link #getTime} answers "now" on the server's clock (the device clock until a time is known).
 */
public class CacheStore {
    private static volatile long serverOffset;

    public static void setCurrentTimeStamp(long serverTime) {
        if (serverTime > 0) {
            serverOffset = serverTime - System.currentTimeMillis();
        }
    }

    public static long getTime() {
        return System.currentTimeMillis() + serverOffset;
    }
}
