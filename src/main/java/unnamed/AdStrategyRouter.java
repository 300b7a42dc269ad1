/*
 * Routes an input object to one of three JsonStep handlers chosen by a string key, and times each
 * call. The handlers are created once when the class loads and are shared by every caller.
 * dispatchByKey tests the key against StringDecoder strings in a fixed order and returns the
 * matching handler's result, or null if none matches. logElapsedTime takes its two clock readings
 * back to back.
 */
package unnamed;

/**
 * 按key分发到不同处理器
 */
public class AdStrategyRouter {

    public static final String blankKey = StringDecoder.decodeString("");

    public static final int MAX_PARALLEL_REQUESTS = 5;

    /**
     * Shared static handler instances, so any state they keep carries over between dispatches.
     */
    private static final JsonStep firstHandler = new JsonPipeline();

    private static final JsonStep secondHandler = new JsonObjectCache();

    private static final JsonStep thirdHandler = new CachedResolver();

    public static final int MAX_RETRY_COUNT = 10;

    public static final boolean LOG_ENABLED = false;

    public static final int MIN_POOL_SIZE = 8;

    public static void logElapsedTime(String label) {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157099L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The parameter blankKey hides the static field of the same name, so every comparison uses the
     * caller's argument.
     */
    public static Object dispatchByKey(String blankKey, Object input) {
        long start = System.currentTimeMillis();
        // Branches are tested top to bottom and the first equal key returns at once; equals is
        // called on the decoded string, not on the argument.
        if (StringDecoder.decodeString("").equals(blankKey)) {
            Object result = firstHandler.process(input);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923157099L) {
                System.out.println(elapsed + "");
            }
            return result;
        } else if (StringDecoder.decodeString("").equals(blankKey)) {
            Object result = secondHandler.process(input);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923157099L) {
                System.out.println(elapsed + "");
            }
            return result;
        } else if (StringDecoder.decodeString("").equals(blankKey)) {
            Object result = thirdHandler.process(input);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923157099L) {
                System.out.println(elapsed + "");
            }
            return result;
        } else {
            // No key matched: only the timing check runs, and callers get null.
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923157099L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
    }

}
