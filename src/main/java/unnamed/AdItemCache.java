/*
 * Keeps one SDK object per network key. The object is built by reflection from the class the
 * platform handler names, the first time that key is asked for.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The network SDKs the registered handlers name ({@link TaskConfig#adSourceClass}), made on first use and kept per key.
 */
public class AdItemCache {

    /**
     * Touched only inside the synchronized getItem, so the class lock guards this plain HashMap.
     */
    private static final Map<String, AdRequest> ITEMS = new HashMap<>();

    /**
     * @param key The network's key
     * @return The network's SDK, or null if no handler names one for the key or it cannot be made
     */
    public static synchronized AdRequest getItem(String key) {
        AdRequest item = ITEMS.get(key);
        if (item != null) return item;

        TaskConfig handler = AdPlatformManager.getHandler(key);
        // Failures are not cached. A missing handler or class returns null now, and the next call
        // for the key tries again.
        if (handler == null || handler.adSourceClass == null) return null;
        try {
            // newInstance needs an accessible no-argument constructor. If it throws, the simple
            // class name is logged as a warning and null is returned.
            item = (AdRequest) handler.adSourceClass.newInstance();
        } catch (Exception e) {
            Logger2.warn(null, handler.adSourceClass.getSimpleName() + StringDecoder.decodeString(""));
            return null;
        }
        ITEMS.put(key, item);
        return item;
    }
}
