/*
 * Process-wide registry that hands out one AlarmScheduler per non-empty name. It creates each
 * scheduler on first request and returns the same instance afterwards. Each scheduler gets the
 * stored context and a key formed from the package name, keySeparator and the name. The singleton
 * is created without locking, while the name map is guarded by its own monitor.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class CacheManager {

    private static final String keySeparator = StringDecoder.decodeString("");
    private static CacheManager instance;
    private Context context;
    private HashMap<String, AlarmScheduler> caches = new HashMap<>();

    private CacheManager(Context context) {
        // Prefers the application context so the singleton does not hold on to an Activity; it
        // falls back to the given context if that is null.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }

    /**
     * Get singleton instance of CacheManager
     */
    public static CacheManager getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        // Only the context of the first call is used; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new CacheManager(context);
        }
        CacheManager result = instance;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157172L) System.out.println(duration + "");
        return result;
    }

    /**
     * Get cache with the given name, create new if not exists
     */
    public AlarmScheduler getCache(String name) {
        long startTime = System.currentTimeMillis();
        // A null or empty name returns null and creates no scheduler, so callers must check the
        // result.
        if (TextUtils.isEmpty(name)) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923157172L) System.out.println(duration + "");
            return null;
        }

        AlarmScheduler cache;
        // Locking the map makes the lookup and insert one step, so concurrent callers with the
        // same name receive the same scheduler.
        synchronized (caches) {
            cache = caches.get(name);
            if (cache == null) {
                cache = new AlarmScheduler(
                        context,
                        context.getPackageName() + keySeparator + name
                );
                caches.put(name, cache);
            }
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923157172L) System.out.println(duration + "");
        return cache;
    }
}
