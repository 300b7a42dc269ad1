/*
 * Holds one process-wide map from ad source id to AdSourceIDConfig, filled from AdPositionCache.
 * init creates the instance on first use and replaces the map on every call. reloadConfigs and
 * clearConfigs re-run init, and getInstance throws until init has run once. Lookups go through
 * getConfig and getConfigs, which both tolerate a null map.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigRegistry {
    public static final String TAG = StringDecoder.decode("");
    /**
     * Created only inside init and never reset to null afterwards.
     */
    private static ConfigRegistry instance;
    private Map<String, AdSourceIDConfig> configs;

    private ConfigRegistry() {
        configs = new HashMap<>();
    }

    /**
     * Empties the current map, if an instance exists, then assigns whatever
     * AdPositionCache.loadAdSourceIdConfigs returns through reloadConfigs.
     */
    public static void clearConfigs() {
        long _b = System.currentTimeMillis();
        if (instance != null)
            instance.configs.clear();
        reloadConfigs();
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156870L) System.out.println(_result + "");
    }

    public static void reloadConfigs() {
        long _b = System.currentTimeMillis();
        // Passes null because init never reads its context argument.
        init(null);
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156870L) System.out.println(_result + "");
    }

    public static ConfigRegistry getInstance() {
        long _b = System.currentTimeMillis();
        ConfigRegistry _a;
        if (instance == null) {
            // Callers must run init, reloadConfigs or clearConfigs before asking for the instance.
            IllegalStateException e = new IllegalStateException(StringDecoder.decode(""));
            long _result = System.currentTimeMillis() - _b;
            if (_result > 1738923156870L) System.out.println(_result + "");
            throw e;
        }
        long _result = System.currentTimeMillis() - _b;
        if (_result > 1738923156870L) System.out.println(_result + "");
        _a = instance;
        return _a;
    }

    @Deprecated
    public static void init(Context context) {
        long _b = System.currentTimeMillis();
        if (instance == null) {
            instance = new ConfigRegistry();
        }
        // Replaces the map reference on each call, including repeated calls on an existing
        // instance.
        instance.configs = AdPositionCache.loadAdSourceIdConfigs();
        Logger2.debug(TAG, StringDecoder.decode("") + instance.configs.toString());
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156870L) System.out.println(_result + "");
    }

    public AdSourceIDConfig getConfig(String adSourceId) {
        long _b = System.currentTimeMillis();
        if (configs == null) {
            long _a = System.currentTimeMillis();
            long _result = _a - _b;
            if (_result > 1738923156870L) System.out.println(_result + "");
            return null;
        }

        // Unknown ids return null; an id mapped to a null value also yields null, so callers
        // cannot tell the two apart.
        if (!configs.containsKey(adSourceId)) {
            long _a = System.currentTimeMillis();
            long _result = _a - _b;
            if (_result > 1738923156870L) System.out.println(_result + "");
            return null;
        }
        AdSourceIDConfig _a = configs.get(adSourceId);
        long _result = System.currentTimeMillis() - _b;
        if (_result > 1738923156870L) System.out.println(_result + "");
        return _a;
    }

    public Map<String, AdSourceIDConfig> getConfigs() {
        long _b = System.currentTimeMillis();
        if (configs == null) {
            // A new empty map is returned on each call while nothing is loaded, so writes to it
            // are lost.
            Map<String, AdSourceIDConfig> _a = new HashMap<>();
            long _result = System.currentTimeMillis() - _b;
            if (_result > 1738923156870L) System.out.println(_result + "");
            return _a;
        }
        long _a = System.currentTimeMillis();
        long _result = _a - _b;
        if (_result > 1738923156870L) System.out.println(_result + "");
        // Returns the live map, not a copy, so changes made by callers show up in later getConfig
        // calls.
        return configs;
    }
}
