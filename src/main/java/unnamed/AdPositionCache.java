/*
 * Keeps ad position configs, the global ad config, the high-eCPM config, ad source id lists and
 * show counters in MMKV, with small in-memory caches in front of them. Position configs are JSON
 * values in a store keyed by ad position id. An LruCache of 20 entries sits in front of that
 * store, and a plain map filled by cachePositionConfig is the fallback. The global and high-eCPM
 * configs are held in volatile fields that the load and save methods fill. Show counters are
 * serialized on TaskExecutor, and their load methods never return null and never return null maps.
 * The user id must be set through initUserId before getCachedUserId returns anything but null.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据缓存（mmkv）相关
 */
public class AdPositionCache {

    // 缓存的用户id
    private static String cachedUserId;

    /**
     * MMKV instance id for the per-position store, where each entry's key is an ad position id and
     * its value is that position's config as JSON.
     */
    private static final String positionStoreKey = StringDecoder.decodeString("");
    /**
     * MMKV instance id shared by the ad config, its update time, the ad source ids, the high-eCPM
     * config and all three show counters; each of them has its own key below.
     */
    private static final String storeName = StringDecoder.decodeString("");
    private static final String adConfigKey = StringDecoder.decodeString("");
    private static final String updateTimeKey = StringDecoder.decodeString("");
    /**
     * Used both as the MMKV instance id and as the key inside that instance, by saveSourceMap and
     * loadSourceMap alike.
     */
    private static final String sourceMapKey = StringDecoder.decodeString("");
    private static final String adSourceIdKey = StringDecoder.decodeString("");
    private static final String highEcpmKey = StringDecoder.decodeString("");
    private static final String positionShowCountKey = StringDecoder.decodeString("");
    private static final String typeShowCountKey = StringDecoder.decodeString("");
    private static final String sourceShowCountKey = StringDecoder.decodeString("");
    public static final String appConfigKey = StringDecoder.decodeString("");

    /**
     * Ids are only ever added and checked in this class; nothing here removes them. Like
     * positionCache, it is a plain collection with no locking in this class, so concurrent callers
     * must synchronize themselves.
     */
    private static final Set<String> positionIdSet = new HashSet<>();
    /**
     * Filled only by cachePositionConfig and read only by getPositionConfig, after the persisted
     * lookup misses; it has no size limit.
     */
    private static final Map<String, PositionConfigBean> positionCache = new HashMap<>();
    /**
     * Set by loadAdConfig and saveAdConfig; getAdConfig reads it but never stores into it.
     * Volatile so a value written on one thread is seen by readers on others.
     */
    private static volatile GlobalAdConfig adConfigCache = null;
    private static volatile HighEcpmPositionConfigBean highEcpmConfigCache = null;
    /**
     * Bounded to 20 entries; androidx LruCache counts each entry as size 1 by default and evicts
     * the least recently used. It rejects null keys and values, so ids and beans put here must be
     * non-null.
     */
    private static volatile LruCache<String, PositionConfigBean> positionLruCache = new LruCache<>(20);

    /**
     * 增加ADID
     *
     * @param adId
     */
    public static void addPositionId(String adId) {
        // Adding an id that is already present leaves the set unchanged.
        long t1 = System.currentTimeMillis();
        positionIdSet.add(adId);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156983L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * Adid是否存在
     *
     * @param adId
     * @return
     */
    public static boolean containsPositionId(String adId) {
        long t1 = System.currentTimeMillis();
        boolean contain = positionIdSet.contains(adId);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156983L) {
            System.out.println((t2 - t1) + "");
        }
        return contain;
    }

    /**
     * 从缓存中获取广告位配置
     *
     * @param adId
     * @return
     */
    public static PositionConfigBean getPositionConfig(String adId) {
        long t1 = System.currentTimeMillis();
        // The persisted config, through the LRU and then MMKV, takes precedence; the in-memory map
        // is only a fallback. So an entry stored by cachePositionConfig is hidden whenever MMKV
        // also has that id.
        PositionConfigBean positionConfigBean = loadPositionConfig(adId);
        if (positionConfigBean != null) {
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1738923156984L) {
                System.out.println((t2 - t1) + "");
            }
            return positionConfigBean;
        }
        positionConfigBean = positionCache.get(adId);
        if (positionConfigBean != null) {
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1738923156984L) {
                System.out.println((t2 - t1) + "");
            }
            return positionConfigBean;
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        // Reaching here means both lookups missed, so the result is null.
        return positionConfigBean;
    }

    /**
     * 获取未设置限制策略的广告位的策略id
     *
     * @param adId
     * @return
     */
    public static String getStgId(String adId) {
        long t1 = System.currentTimeMillis();
        PositionConfigBean positionConfigBean = loadPositionConfig(adId);
        // A strategy id is returned only when limitStg is null or empty; a config with any limit
        // strategy yields null. Only the persisted config is consulted, never positionCache.
        if (positionConfigBean != null && TextUtils.isEmpty(positionConfigBean.getLimitStg())) {
            String stgId = positionConfigBean.getStgId();
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1738923156984L) {
                System.out.println((t2 - t1) + "");
            }
            return stgId;
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return null;
    }

    /**
     * 从缓存里面获取广告位配置
     *
     * @param adId
     * @return
     */
    public static PositionConfigBean loadPositionConfig(String adId) {
        long t1 = System.currentTimeMillis();
        // On an LRU hit the MMKV read is skipped, but the flag and id below are still set and the
        // entry is put again, which marks it most recently used.
        PositionConfigBean positionConfigBean = positionLruCache.get(adId);
        if (positionConfigBean == null) {
            String jsonString = null;
            try {
                MMKV positionMmkv = MmkvProvider.getMmkv(positionStoreKey);
                // A missing key gives null, and the method returns null below without caching
                // anything.
                jsonString = positionMmkv.decodeString(adId, null);
                if (jsonString != null) {
                    positionConfigBean = JSON.parseObject(jsonString, PositionConfigBean.class);
                }
            } catch (Exception e) {
                // Reached when the store cannot be opened or the JSON does not parse. The id and
                // raw text are reported, the bean stays null, and nothing is cached.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.key = adId;
                errorInfo.json = jsonString;
                errorInfo.tag = StringDecoder.decodeString("");
                StatsReporter.reportError(errorInfo);
            }
            // Only a missing value returns early here. Text that fails to parse leaves jsonString
            // non-null, so control falls through with a null bean and null is returned.
            if (jsonString == null) {
                long t2 = System.currentTimeMillis();
                if (t2 - t1 > 1738923156984L) {
                    System.out.println((t2 - t1) + "");
                }
                return null;
            }
        }
        // The LRU holds the same instance that savePositionConfig put, so reading it back sets the
        // flag on that shared object as well.
        if (positionConfigBean != null) {
            // 标记为从缓存加载
            positionConfigBean.setConfigFromCache(true);
            positionConfigBean.setAdPosId(adId);
            // Caches a bean parsed from MMKV so the next call for the same id skips the read and
            // the parse.
            positionLruCache.put(adId, positionConfigBean);
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return positionConfigBean;
    }


    /**
     * 获取广告配置
     *
     * @return
     */
    public static GlobalAdConfig getAdConfig() {
        long t1 = System.currentTimeMillis();
        GlobalAdConfig adConfig = null;
        // A cache miss reads and parses MMKV on every call, because this method never fills
        // adConfigCache. The result only becomes cached once loadAdConfig or saveAdConfig has run.
        if (adConfigCache != null) {
            adConfig = adConfigCache;
        } else {
            try {
                MMKV adConfigMmkv = MmkvProvider.getMmkv(storeName);
                String jsonString = adConfigMmkv.decodeString(adConfigKey, null);
                // Failures are printed and logged only when debug logging is on; otherwise they
                // are dropped and null is returned.
                adConfig = JSON.parseObject(jsonString, GlobalAdConfig.class);
            } catch (Exception e) {
                if (Logger2.isDebugEnabled()) {
                    e.printStackTrace();
                    Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
                }
            }
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return adConfig;
    }

    /**
     * 获取AdConfig
     *
     * @return
     */
    public static GlobalAdConfig loadAdConfig() {
        long t1 = System.currentTimeMillis();
        GlobalAdConfig adConfig = null;
        // Same read path as getAdConfig, except that the parsed result is stored in adConfigCache
        // and failures are reported to StatsReporter.
        if (adConfigCache != null) {
            adConfig = adConfigCache;
        } else {
            String jsonString = null;
            try {
                MMKV adConfigMmkv = MmkvProvider.getMmkv(storeName);
                jsonString = adConfigMmkv.decodeString(adConfigKey, null);
                adConfig = JSON.parseObject(jsonString, GlobalAdConfig.class);
                // The result is stored even when it is null, so a later call with a still empty
                // cache reads MMKV again.
                adConfigCache = adConfig;
            } catch (Exception e) {
                // The cache is left unchanged on failure, and the raw text, if it was read, goes
                // into the report.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.json = jsonString;
                errorInfo.tag = StringDecoder.decodeString("");
                StatsReporter.reportError(errorInfo);
            }
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return adConfig;
    }

    /**
     * 保存广告位配置信息
     *
     * @param positionConfigBean
     */
    public static void savePositionConfig(String key, PositionConfigBean positionConfigBean) {
        long t1 = System.currentTimeMillis();
        // The in-memory entry becomes visible at once, while the MMKV write happens later on
        // TaskExecutor. A loadPositionConfig call in between finds the LRU entry, unless it has
        // been evicted first.
        positionLruCache.put(key, positionConfigBean);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long t1 = System.currentTimeMillis();
                try {
                    MMKV positionMmkv = MmkvProvider.getMmkv(positionStoreKey);
                    // The bean is serialized when the task runs, not at call time, so changes made
                    // to it before then are included. Failures to serialize or write are
                    // swallowed.
                    String jsonString = JSON.toJSONString(positionConfigBean);
                    Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + jsonString);
                    positionMmkv.encode(key, jsonString);
                } catch (Exception e) {
                }
                long t2 = System.currentTimeMillis();
                if (t2 - t1 > 1738923156984L) {
                    System.out.println((t2 - t1) + "");
                }
            }
        });
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }


    /**
     * Returns ad source configs keyed by upper-cased platform; the map is never null. Entries with
     * a null platform are skipped. When two platforms differ only in case, such as "abc" and
     * "ABC", both map to "ABC" and the later list entry wins.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        long t1 = System.currentTimeMillis();
        // Created before the try, so a read or parse failure returns an empty map. A failure
        // partway through the loop returns the entries added up to that point.
        Map<String, AdSourceIDConfig> map = new HashMap<>();
        try {
            MMKV configMmkv = MmkvProvider.getMmkv(storeName);
            String jsonString = configMmkv.decodeString(adSourceIdKey);
            List<AdSourceIDConfig> list = JSON.parseArray(jsonString, AdSourceIDConfig.class);
            if (list != null) {
                for (AdSourceIDConfig config : list) {
                    String platform = config.platform;
                    if (platform != null) {
                        // toUpperCase uses the default locale, so the keys can differ across
                        // device locales for letters that case-map differently.
                        map.put(platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception e) {
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return map;
    }

    /**
     * 保存广告位 key 对应的 CK
     *
     * @param pos_cks
     */
    public static void saveAdSourceIds(String pos_cks) {
        long t1 = System.currentTimeMillis();
        // Null or empty input is ignored, and the previously stored value is kept.
        if (!TextUtils.isEmpty(pos_cks)) {
            try {
                MMKV configMmkv = MmkvProvider.getMmkv(storeName);
                // The decrypted text is what gets stored, and loadAdSourceIdConfigs later parses
                // it as a JSON array of AdSourceIDConfig. If decryption or the write throws, the
                // old value stays.
                String d_cks = AesCipher.INSTANCE.decrypt(pos_cks);
                configMmkv.encode(adSourceIdKey, d_cks);
            } catch (Exception e) {
            }
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * 保存广告配置到缓存
     *
     * @param adConfig
     */
    public static void saveAdConfig(GlobalAdConfig adConfig) {
        long t1 = System.currentTimeMillis();
        // A config with no items is never saved, so a prior good config and its update time
        // survive an empty response.
        if (adConfig == null || adConfig.items == null || adConfig.items.isEmpty()) {
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1738923156984L) {
                System.out.println((t2 - t1) + "");
            }
            return;
        }
        try {
            MMKV configMmkv = MmkvProvider.getMmkv(storeName);
            // Serialization comes before the cache update, so a config that fails to serialize
            // never reaches adConfigCache.
            String jsonString = JSON.toJSONString(adConfig);
            adConfigCache = adConfig;
            // The cache is already updated at this point. If this write or the timestamp write
            // fails, memory holds the new config while MMKV keeps the old one.
            configMmkv.encode(adConfigKey, jsonString);
            //更新时间
            configMmkv.encode(updateTimeKey, System.currentTimeMillis());
        } catch (Exception e) {
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * 保存高ECPM广告配置到缓存
     *
     * @param highEcpmConfigBean
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean highEcpmConfigBean) {
        long t1 = System.currentTimeMillis();
        try {
            // adConfigCache-style memory state is set right after scheduling, so
            // loadHighEcpmConfig returns the new bean before it is persisted. The outer try only
            // catches failures to schedule; exceptions inside the tasks are not caught here.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long t1 = System.currentTimeMillis();
                    // Serialization runs on TaskExecutor and the MMKV write is then posted to
                    // BackgroundExecutor, so the value persisted is the bean's state as of the
                    // serialization.
                    String jsonString = JSON.toJSONString(highEcpmConfigBean);
                    BackgroundExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            long t1 = System.currentTimeMillis();
                            MMKV configMmkv = MmkvProvider.getMmkv(storeName);
                            configMmkv.encode(highEcpmKey, jsonString);
                            long t2 = System.currentTimeMillis();
                            if (t2 - t1 > 1738923156984L) {
                                System.out.println((t2 - t1) + "");
                            }
                        }
                    });
                    long t2 = System.currentTimeMillis();
                    if (t2 - t1 > 1738923156984L) {
                        System.out.println((t2 - t1) + "");
                    }
                }
            });
            //保存至缓存
            highEcpmConfigCache = highEcpmConfigBean;
        } catch (Exception e) {
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }


    /**
     * 在内存中缓存广告位配置
     *
     * @param key
     * @param stgId
     */
    public static void cachePositionConfig(String key, PositionConfigBean stgId) {
        long t1 = System.currentTimeMillis();
        // Memory only; nothing is persisted. A later put with the same key replaces the previous
        // bean.
        positionCache.put(key, stgId);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * 获取高ECPM广告配置
     *
     * @return
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        long t1 = System.currentTimeMillis();
        HighEcpmPositionConfigBean highEcpmConfigBean = null;
        // Same pattern as loadAdConfig: a cache hit skips MMKV, a null result is cached as null,
        // and a failure is reported.
        if (highEcpmConfigCache != null) {
            highEcpmConfigBean = highEcpmConfigCache;
        } else {
            String jsonString = null;
            try {
                MMKV configMmkv = MmkvProvider.getMmkv(storeName);
                jsonString = configMmkv.decodeString(highEcpmKey, null);
                highEcpmConfigBean = JSON.parseObject(jsonString, HighEcpmPositionConfigBean.class);
                // Fills the field that saveHighEcpmConfig also sets, so whichever write comes last
                // wins.
                highEcpmConfigCache = highEcpmConfigBean;
            } catch (Exception e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.json = jsonString;
                errorInfo.tag = StringDecoder.decodeString("");
                StatsReporter.reportError(errorInfo);
            }
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return highEcpmConfigBean;
    }

    /**
     * Serializes and writes on TaskExecutor, so the counts are captured when the task runs.
     * Concurrent increments on the ConcurrentHashMap are safe to serialize, and any that land
     * before the task runs are included. Write failures are swallowed.
     */
    public static void saveSourceShowCounts(final SourceShowCounts sourceShowCounts) {
        long t1 = System.currentTimeMillis();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long t1 = System.currentTimeMillis();
                try {
                    MMKV configMmkv = MmkvProvider.getMmkv(storeName);
                    configMmkv.encode(sourceShowCountKey, JSON.toJSONString(sourceShowCounts));
                } catch (Exception e) {
                }
                long t2 = System.currentTimeMillis();
                if (t2 - t1 > 1738923156984L) {
                    System.out.println((t2 - t1) + "");
                }
            }
        });
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * Never returns null and never returns a null map. A missing value, a parse failure or a null
     * map each fall back to empty state.
     */
    public static SourceShowCounts loadSourceShowCounts() {
        long t1 = System.currentTimeMillis();
        String jsonString = null;
        SourceShowCounts sourceShowCounts = null;
        try {
            MMKV configMmkv = MmkvProvider.getMmkv(storeName);
            // A missing key gives null text. This method does not pre-check it before parsing, and
            // the null fallback below covers a null result.
            jsonString = configMmkv.decodeString(sourceShowCountKey);
            sourceShowCounts = JSON.parseObject(jsonString, SourceShowCounts.class);
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.json = jsonString;
            errorInfo.tag = StringDecoder.decodeString("");
            StatsReporter.reportError(errorInfo);
        }
        // A fresh object gets creationTime set to now, so it starts a new counting period from
        // this call.
        if (sourceShowCounts == null) {
            sourceShowCounts = new SourceShowCounts();
            sourceShowCounts.creationTime = System.currentTimeMillis();
            sourceShowCounts.sourceShowCountMap = new ConcurrentHashMap<>();
        }
        // Covers stored JSON that has creationTime but no map, which keeps the stored
        // creationTime.
        if (sourceShowCounts.sourceShowCountMap == null) {
            sourceShowCounts.sourceShowCountMap = new ConcurrentHashMap<>();
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return sourceShowCounts;
    }

    /**
     * Same pattern as saveSourceShowCounts: the snapshot is taken on TaskExecutor and failures are
     * swallowed.
     */
    public static void savePositionShowCounts(final PositionShowCounts positionShowCounts) {
        long t1 = System.currentTimeMillis();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long t1 = System.currentTimeMillis();
                try {
                    MMKV configMmkv = MmkvProvider.getMmkv(storeName);
                    configMmkv.encode(positionShowCountKey, JSON.toJSONString(positionShowCounts));
                } catch (Exception e) {
                }
                long t2 = System.currentTimeMillis();
                if (t2 - t1 > 1738923156984L) {
                    System.out.println((t2 - t1) + "");
                }
            }
        });
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * The annotation holds because both fallbacks below replace a null object or a null map.
     */
    @NonNull
    public static PositionShowCounts loadPositionShowCounts() {
        long t1 = System.currentTimeMillis();
        String jsonString = null;
        PositionShowCounts positionShowCounts = null;
        try {
            MMKV configMmkv = MmkvProvider.getMmkv(storeName);
            jsonString = configMmkv.decodeString(positionShowCountKey);
            // Unlike the other counter loaders, empty text is skipped before parsing and goes
            // straight to the fallback.
            if (!TextUtils.isEmpty(jsonString)) {
                positionShowCounts = JSON.parseObject(jsonString, PositionShowCounts.class);
            }
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.json = jsonString;
            errorInfo.tag = StringDecoder.decodeString("");
            StatsReporter.reportError(errorInfo);
        }
        if (positionShowCounts == null) {
            positionShowCounts = new PositionShowCounts();
            positionShowCounts.creationTime = System.currentTimeMillis();
            positionShowCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        if (positionShowCounts.adPositionCurrentShowCountMap == null) {
            positionShowCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return positionShowCounts;
    }

    /**
     * Same pattern as saveSourceShowCounts: serialized on TaskExecutor, errors swallowed.
     */
    public static void saveTypeShowCounts(final TypeShowCounts typeShowCounts) {
        long t1 = System.currentTimeMillis();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long t1 = System.currentTimeMillis();
                try {
                    MMKV configMmkv = MmkvProvider.getMmkv(storeName);
                    configMmkv.encode(typeShowCountKey, JSON.toJSONString(typeShowCounts));
                } catch (Exception e) {
                }
                long t2 = System.currentTimeMillis();
                if (t2 - t1 > 1738923156984L) {
                    System.out.println((t2 - t1) + "");
                }
            }
        });
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * Never returns null, and all three maps are non-null on return.
     */
    public static TypeShowCounts loadTypeShowCounts() {
        long t1 = System.currentTimeMillis();
        String jsonString = null;
        TypeShowCounts typeShowCounts = null;
        try {
            MMKV configMmkv = MmkvProvider.getMmkv(storeName);
            jsonString = configMmkv.decodeString(typeShowCountKey);
            typeShowCounts = JSON.parseObject(jsonString, TypeShowCounts.class);
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.json = jsonString;
            errorInfo.tag = StringDecoder.decodeString("");
            StatsReporter.reportError(errorInfo);
        }
        // A new object starts all three maps empty and stamps creationTime with now.
        if (typeShowCounts == null) {
            typeShowCounts = new TypeShowCounts();
            typeShowCounts.creationTime = System.currentTimeMillis();
            typeShowCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCounts.totalTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        // Each map is checked on its own, so stored JSON missing any one of them keeps the others
        // and its creationTime.
        if (typeShowCounts.todayTypeShowCountMap == null) {
            typeShowCounts.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCounts.totalTypeShowCountMap == null) {
            typeShowCounts.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCounts.todayTypeShowCountMapExcludeBingomobi == null) {
            typeShowCounts.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return typeShowCounts;
    }


    /**
     * Delegates to ItemSyncCache and adds no caching or fallback of its own; the result is
     * whatever ItemSyncCache returns.
     */
    public static AdBidInfo getAdConfigSnapshot() {
        long t1 = System.currentTimeMillis();
        AdBidInfo adConfigShowCounts = ItemSyncCache.getCachedGroup();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return adConfigShowCounts;
    }

    /**
     * Delegates to ItemSyncCache.cacheGroup; this class keeps no copy.
     */
    public static void saveAdConfigSnapshot(AdBidInfo adConfigShowCounts) {
        long t1 = System.currentTimeMillis();
        ItemSyncCache.cacheGroup(adConfigShowCounts);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * 更新配置中某个项目的单个字段
     */
    public static void saveAdConfigItem(AdBidInfo.AdConfigShowCounts adConfigShowCounts) {
        long t1 = System.currentTimeMillis();
        // Delegates to ItemSyncCache.updateMatchingItem, while saveAdConfigCounts below uses
        // updateItemAsync instead.
        ItemSyncCache.updateMatchingItem(adConfigShowCounts);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * 更新配置中某个项目的单个或者多个字段。
     */
    public static void saveAdConfigCounts(AdBidInfo.AdConfigShowCounts itemShowCounts) {
        long t1 = System.currentTimeMillis();
        // Delegates to ItemSyncCache.updateItemAsync with the item as given.
        ItemSyncCache.updateItemAsync(itemShowCounts);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * Serialized as one JSON object under typeShowCountKey. The JSONField names fix the stored
     * keys, so changing them loses stored counts. The maps are keyed by integer type.
     */
    public static class TypeShowCounts {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
    }

    /**
     * Per-position counters keyed by ad position id, stored under positionShowCountKey.
     */
    public static class PositionShowCounts {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * Per-source counters stored under sourceShowCountKey.
     */
    public static class SourceShowCounts {
        @JSONField(name = "creationTime")
        public long creationTime;
        /**
         * The stored JSON key differs from the Java field name. Renaming the field is harmless,
         * but changing this annotation makes previously saved counts unreadable.
         */
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> sourceShowCountMap;
    }

    /**
     * 保存广告位ID和分组ID的映射
     *
     * @param sourceMap
     */
    public static void saveSourceMap(Map<String, String> sourceMap) {
        long t1 = System.currentTimeMillis();
        try {
            // Runs on the caller's thread, unlike the position and counter saves. A failure is
            // swallowed and the previous map stays.
            MMKV configMmkv = MmkvProvider.getMmkv(sourceMapKey);
            configMmkv.encode(sourceMapKey, JSON.toJSONString(sourceMap));
        } catch (Exception e) {
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * 异步保存广告位配置，完成后投递回调
     *
     * @param ash
     */
    public static void savePositionConfigThen(String ash, PositionConfigBean positionConfigBean, Runnable runnable) {
        long t1 = System.currentTimeMillis();
        // Writes only to MMKV and leaves positionLruCache as it is. An older bean already cached
        // for this key keeps being returned by loadPositionConfig until it is evicted.
        BackgroundExecutor.execute(() -> {
            long t12 = System.currentTimeMillis();
            try {
                MMKV positionMmkv = MmkvProvider.getMmkv(positionStoreKey);
                positionMmkv.encode(ash, JSON.toJSONString(positionConfigBean));
            } catch (Exception e) {
            } finally {
                // Posted from finally, so the callback runs whether or not the write succeeded,
                // and only after the attempt has finished.
                BackgroundExecutor.post(runnable);
                long t22 = System.currentTimeMillis();
                if (t22 - t12 > 1738923156984L) {
                    System.out.println((t22 - t12) + "");
                }
            }
        });
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * 检查配置是否有效
     * 
     * @return true 如果配置有效，false 如果配置无效
     */
    public static boolean isConfigValid() {
        // Delegates entirely to ItemSyncCache.hasStoredData; the ad config held by this class is
        // not checked.
        long t1 = System.currentTimeMillis();
        // 检查是否有存储的配置数据
        boolean hasData = ItemSyncCache.hasStoredData();
        long t2= System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return hasData;
    }

    /**
     * 加载广告位ID和分组ID的映射
     */
    public static Map<String, String> loadSourceMap() {
        long t1 = System.currentTimeMillis();
        Map<String, String> sourceMap = null;
        String json = null;
        try {
            MMKV configMmkv = MmkvProvider.getMmkv(sourceMapKey);
            // Returns null when the key is missing or the JSON fails to parse. Callers must handle
            // null, since no empty-map fallback is applied.
            json = configMmkv.decodeString(sourceMapKey, null);
            // The anonymous TypeReference keeps the generic type, so fastjson builds a
            // HashMap<String, String> instead of a plain JSONObject.
            sourceMap = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.json = json;
            errorInfo.tag = StringDecoder.decodeString("");
            StatsReporter.reportError(errorInfo);
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return sourceMap;
    }

    /**
     * 获取上一次更新的时间
     *
     * @return
     */
    public static long getLastUpdateTime() {
        long t1 = System.currentTimeMillis();
        MMKV mmkv = MmkvProvider.getMmkv(storeName);
        // MMKV's decodeLong returns 0 for a missing key, so 0 means saveAdConfig has never stored
        // a config. For example, a config saved at 1,000 ms and read at 61,000 ms is 60,000 ms
        // old.
        long updateTime = mmkv.decodeLong(updateTimeKey);
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156984L) {
            System.out.println((t2 - t1) + "");
        }
        return updateTime;
    }


    /**
     * 初始化用户id
     */
    private static void initCachedUserId() {
        long t1 = System.currentTimeMillis();
        // The platform id is fetched only while the cached value is null or empty, and once it is
        // set later calls only log. An empty result from getPlatformId leaves the value empty, so
        // the next call fetches again.
        if (TextUtils.isEmpty(cachedUserId)) {
            // A plain static field written without synchronization, so a reader on another thread
            // may briefly still see the old value.
            cachedUserId = StatsReporter.getPlatformId();
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + cachedUserId);
        } else {
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156983L) {
            System.out.println((t2 - t1) + "");
        }
    }

    /**
     * 获取缓存的用户id
     *
     * @return
     */
    public static String getCachedUserId() {
        long t1 = System.currentTimeMillis();
        // Null until initUserId has stored a value; this method never fetches the id itself.
        String uid = cachedUserId;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156983L) {
            System.out.println((t2 - t1) + "");
        }
        return uid;
    }

    /**
     * 初始化用户id
     */
    public static void initUserId() {
        long t1 = System.currentTimeMillis();
        // The public entry point for the private initializer, and the call that must come before
        // getCachedUserId.
        initCachedUserId();
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1738923156983L) {
            System.out.println((t2 - t1) + "");
        }
    }
}
