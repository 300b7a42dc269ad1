package unnamed;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * AdTargetRegistry maintains mappings between ad version identifiers and target information.
 * Target information resolved per key is cached to avoid repeated lookups.
 */
public class AdTargetRegistry {

    public static final String PREFIX = StringDecoder.decodeString("");
    public static final String SUFFIX = StringDecoder.decodeString("");

    public static final Map<String, AdVersion> VERSION_MAP = new HashMap<>();
    public static final Map<String, AdTarget> TARGET_CACHE = new HashMap<>();

    static {
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.CSJ);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.GDT);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.KuaiShou);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.MOBVISTA);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.BAIDU);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.Sigmob);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.Vloveplay);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.MUSTANG);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.CSJMediation);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.TopOn);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.Bingomobi);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.OPPO);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.VIVO);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.TANX);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.ZJ);
        VERSION_MAP.put(StringDecoder.decodeString(""), AdVersion.METEOR);
    }

    /**
     * Represents ad target information including its unique code and name.
     */
    public static final class AdTarget {
        public int code;
        public String name;

        /**
         * Retrieves the unique code identifier for this target.
         *
         * @return The target code as an integer
         */
        public int getCode() {
            return code;
        }

        /**
         * Retrieves the name identifier for this target.
         *
         * @return The target name as a String
         */
        public String getName() {
            return name;
        }
    }

    /**
     * Retrieves the version information for a given version key.
     *
     * @param versionKey The version identifier to lookup
     * @return An AdTarget object containing code and name, left empty if the version key is not found
     */
    public static @NonNull AdTarget getVersionInfo(String versionKey) {
        AdTarget target = new AdTarget();
        AdVersion version = VERSION_MAP.get(versionKey);
        if (version == null) {
            return target;
        }
        target.code = version.getTargetCode();
        target.name = version.getTargetName();
        return target;
    }

    /**
     * Returns the target information for a given key, resolving and caching it on first use.
     *
     * @param key The key to look up
     * @return The cached or newly resolved target, or null if no handler exists for the key
     */
    public static AdTarget getTargetInfo(String key) {
        if (TARGET_CACHE.containsKey(key)) return TARGET_CACHE.get(key);

        TaskConfig handler = AdPlatformManager.getHandler(key);
        if (handler == null) return null;

        AdTarget target = new AdTarget();
        target.code = handler.versionCode;
        target.name = handler.configValue;

        TARGET_CACHE.put(key, target);
        return target;
    }

    /**
     * Preloads the target information of all known version keys into the cache.
     */
    public static void preloadAll() {
        for (String key : VERSION_MAP.keySet()) {
            getTargetInfo(key);
        }
    }
}
