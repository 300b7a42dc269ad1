/*
 * Process-wide registry mapping an app name to its MediaInfo, created lazily through getInstance
 * with double-checked locking. Callers store entries with putConfig and look them up with
 * getConfig. A later put for the same name replaces the earlier entry, and no entry is ever
 * removed.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

public class AdConfigRegistry {
    private LinkedTreeMap<String, MediaInfo> configMap = new LinkedTreeMap<>();
    /**
     * volatile so that a thread reading it outside the lock sees a fully constructed registry once
     * the reference is non-null.
     */
    private static volatile AdConfigRegistry instance;

    public static AdConfigRegistry getInstance() {
        long l = System.currentTimeMillis();
        if (instance == null) {
            synchronized (AdConfigRegistry.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a registry.
                if (instance == null) {
                    instance = new AdConfigRegistry();
                }
            }
        }
        if (System.currentTimeMillis() - l > 1738923156986L) {
            System.out.println(System.currentTimeMillis() - l + "ms)");
        }
        return instance;
    }

    public void putConfig(String appName, MediaInfo mediaInfo) {
        long l = System.currentTimeMillis();
        configMap.put(appName, mediaInfo);
        if (System.currentTimeMillis() - l > 1738923156986L) {
            System.out.println(System.currentTimeMillis() - l + "ms)");
        }
    }

    public MediaInfo getConfig(String appName) {
        long l = System.currentTimeMillis();
        // A null or empty name returns null without touching the map, the same result an unknown
        // name gives.
        if(TextUtils.isEmpty(appName) ){
            if (System.currentTimeMillis() - l > 1738923156986L) {
                System.out.println(System.currentTimeMillis() - l + "ms)");
            }
            return null;
        }
        MediaInfo mediaInfo = configMap.get(appName);
        if (System.currentTimeMillis() - l > 1738923156986L) {
            System.out.println(System.currentTimeMillis() - l + "ms)");
        }
        return mediaInfo;
    }
}
