/*
 * Picks the ad loaders that match a placement, channel and position, and starts the ones that pass
 * a set of blocking checks. load first asks isPlacementAllowed whether the cached global ad config
 * lists the placement and type. A static AtomicBoolean then lets only one caller at a time gather
 * matching loaders from four AdLoaderCache sources into one map, which loadAll filters through
 * isLoaderAvailable before startLoader builds a new request for each. init, run on TaskExecutor,
 * records the cache time in cachedVersion and refreshes material records; updateConfig reruns init
 * once that time falls outside the CacheStore TTL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every member is static, so the loading flag and cachedVersion are shared by all callers in the
 * process.
 */
public class AdRuleChecker {

    /**
     * Tag passed to every Logger2 call in this class.
     */
    public static final String TAG = StringDecoder.decodeString("");
    /**
     * True only while one load call is collecting and starting loaders; other callers that find it
     * true log and return without loading anything.
     */
    private static final AtomicBoolean loading = new AtomicBoolean();

    public static String sourceKey = "";

    public static String channelId = "";

    // 缓存的配置版本号
    private static volatile long cachedVersion = 0;

    /**
     * Adds to collectedLoaders every loader in allLoaders whose placement id, position id and
     * channel name all equal the arguments; factoryName only appears in log text. placementId,
     * positionId and channel must be non-null because equals is called on them.
     */
    private static void collectLoaders(
            Collection<? extends SortedSet<LoaderEntry>> allLoaders,
            String placementId,
            String channel,
            String positionId,
            ArrayMap<String, AdLoader> collectedLoaders,
            String factoryName
    ) {

        long startTime = System.currentTimeMillis();
        // A null or empty source adds nothing and only logs a warning naming the source.
        if (allLoaders == null || allLoaders.isEmpty()) {
            Logger2.warn(TAG, StringDecoder.decodeString("") + factoryName + StringDecoder.decodeString(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }

        boolean hasLoader = false;
        // Null sets, null entries and entries without a loader are skipped rather than treated as
        // errors.
        for (SortedSet<LoaderEntry> loaderEntries : allLoaders) {
            if (loaderEntries == null) continue;

            for (LoaderEntry entry : loaderEntries) {
                if (entry == null) continue;

                AdLoader loader = entry.loader;
                if (loader == null) continue;

                // The match compares the arguments against the loader's values, so a null value on
                // the loader simply fails the match.
                String loaderPositionId = loader.getPositionId();
                String loaderChannel = loader.getChannelName();

                // 检查广告Id, 和广告位, 以及渠道是否匹配
                if (placementId.equals(loader.getPlacementId()) &&
                        positionId.equals(loaderPositionId) &&
                        channel.equals(loaderChannel)) {

                    //优先使用聚合Key
                    String key = TextUtils.isEmpty(loader.getAggregateKey()) ? loader.getAdId() : loader.getAggregateKey();

                    Logger2.debug(TAG, StringDecoder.decodeString("") + factoryName + StringDecoder.decodeString("") + key + StringDecoder.decodeString("") + loader.getPositionId() + StringDecoder.decodeString("") + loaderChannel);
                    // Every matching loader is flagged as matched and given state 8, even one that
                    // a later match with the same key replaces in the map, so loadAll may never
                    // see some flagged loaders.
                    loader.setMatched(true);
                    loader.setLoadState(8);
                    // The key is the aggregate key when non-empty, else the ad id. Example: two
                    // matches with aggregate key "A" and ad ids "1" and "2" leave only the second
                    // loader in the map under "A".
                    collectedLoaders.put(key, loader);
                    hasLoader = true;
                }
            }
        }

        // Logs only when nothing in this source matched; matches from earlier sources in the same
        // map do not count.
        if (!hasLoader) {
            Logger2.info(TAG, StringDecoder.decodeString("") + factoryName + StringDecoder.decodeString("") + channel + StringDecoder.decodeString(""));
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }

    }


    // ==================== 广告加载器公共方法 ====================

    /**
     * 初始化广告管理器
     */
    public static void init() {
        // Returns as soon as the work is queued; cachedVersion and the material records change
        // later on the TaskExecutor thread.
        long startTime = System.currentTimeMillis();
        Logger2.info(TAG, StringDecoder.decodeString(""));

        TaskExecutor.execute(() -> {
            long execStartTime = System.currentTimeMillis();
            // refreshConfig compares this time against the current CacheStore time to decide
            // whether init must run again.
            cachedVersion = CacheStore.getTime();
            // Outdated material records are purged and their count logged before today's records
            // are loaded.
            reportConfigCount();
            MaterialInfoRepository.getInstance().loadToday();
            long execEndTime = System.currentTimeMillis();
            if (execEndTime - execStartTime > 1738923157011L) {
                System.out.println((execEndTime - execStartTime) + "");
            }
        });

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 检查并加载广告
     * 从各个工厂中收集匹配的加载器，并启动可用的加载器
     *
     * @param context        Android上下文
     * @param placementId    广告Id
     * @param channel        渠道标识
     * @param positionId     广告位Id
     * @param adType         广告类型
     * @param requireEnabled 是否要求广告位已启用
     */
    public static void load(Context context, String placementId, String channel, String positionId, int adType, boolean requireEnabled) {
        // Runs the config check, then at most one collection pass across the four sources, then
        // starts every loader that passes isLoaderAvailable.
        long startTime = System.currentTimeMillis();
        // Either an unknown placement or type, or an empty channel, ends the call before the
        // loading flag is touched.
        if (!isPlacementAllowed(placementId, adType, requireEnabled) || TextUtils.isEmpty(channel)) {
            // An empty channel returns silently; only a config rejection with a channel present is
            // logged.
            if (!TextUtils.isEmpty(channel)) {
                Logger2.info(TAG,
                        StringDecoder.decodeString("") + placementId +
                                StringDecoder.decodeString("") + adType +
                                StringDecoder.decodeString("") + StringDecoder.decodeString(requireEnabled ? "" : "")
                                + StringDecoder.decodeString("")
                );
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        Logger2.info(TAG, StringDecoder.decodeString("") + positionId + StringDecoder.decodeString("") + channel);

        // 防止并发加载
        AtomicBoolean loading1 = loading;
        // Only the caller that flips the flag from false to true proceeds; a concurrent caller
        // drops its request instead of waiting.
        if (loading1.compareAndSet(false, true)) {
            // One map is shared by all four collectLoaders calls, so a key matched in a later
            // source replaces the loader that an earlier source stored under it.
            ArrayMap<String, AdLoader> collectedLoaders = new ArrayMap<>();

            // 从各个工厂收集加载器
            Logger2.info(TAG, StringDecoder.decodeString(""));
            // Sources are searched in this order: resolver factory, target factory, stats
            // provider, then store; with duplicate keys the last source wins.
            collectLoaders(
                    AdLoaderCache.getResolverFactory().getLoaderSets(),
                    placementId,
                    channel,
                    positionId,
                    collectedLoaders,
                    StringDecoder.decodeString("")
            );

            Logger2.info(TAG, StringDecoder.decodeString(""));
            collectLoaders(
                    AdLoaderCache.getTargetFactory().getLoaderSets(),
                    placementId,
                    channel,
                    positionId,
                    collectedLoaders,
                    StringDecoder.decodeString("")
            );

            Logger2.info(TAG, StringDecoder.decodeString(""));
            collectLoaders(
                    AdLoaderCache.getStatsProvider().getLoaderSets(),
                    placementId,
                    channel,
                    positionId,
                    collectedLoaders,
                    StringDecoder.decodeString("")
            );

            Logger2.info(TAG, StringDecoder.decodeString(""));
            collectLoaders(
                    AdLoaderCache.getStore().getLoaderSets(),
                    placementId,
                    channel,
                    positionId,
                    collectedLoaders,
                    StringDecoder.decodeString("")
            );

            // 开始加载广告
            loadAll(context, collectedLoaders);

            // The flag is cleared only after loadAll returns, that is, after every startLoader
            // call for this pass has returned.
            loading1.set(false);
            Logger2.info(TAG, StringDecoder.decodeString(""));
        } else {
            // Reached when another load call holds the flag; this request is only logged.
            Logger2.info(TAG, StringDecoder.decodeString(""));
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 检查加载器是否可用
     * 这个方法会检查加载器的各种状态以及各工厂的拦截规则
     *
     * @param loader 要检查的加载器
     * @return 如果加载器可用返回true，否则返回false
     */
    private static boolean isLoaderAvailable(AdLoader loader) {
        // Applies the checks in a fixed order, and the first one that fails logs a warning with
        // the ad id and position id and returns false.
        long startTime = System.currentTimeMillis();
        // Without a request manager none of the flag or cache checks can run, so the loader counts
        // as unavailable.
        if (loader == null || loader.getRequestManager() == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }
        // Every check below reads this loader's own request manager, not the new one that
        // startLoader creates.
        AdRequestManager requestManager = loader.getRequestManager();

        // 检查是否已经显示
        if (requestManager.isFlag64()) {
            Logger2.warn(TAG, StringDecoder.decodeString("") + loader.getAdId() +
                    StringDecoder.decodeString("") + loader.getPositionId() + StringDecoder.decodeString(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }

        // 检查是否暂停广告请求
        if (requestManager.isFlag1024Set()) {
            Logger2.warn(TAG, StringDecoder.decodeString("") + loader.getAdId() + StringDecoder.decodeString("") + loader.getPositionId() + StringDecoder.decodeString(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }

        // 检查广告类型是否被限制
        if (requestManager.isFlag256()) {
            Logger2.warn(TAG, StringDecoder.decodeString("") + loader.getAdId() +
                    StringDecoder.decodeString("") + loader.getPositionId() + StringDecoder.decodeString(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }

        // 检查是否应该被解析器拦截
        if (AdLoaderCache.getResolverFactory().getLoader(requestManager.resolvePositionId()) != null) {
            Logger2.warn(TAG, StringDecoder.decodeString("") + loader.getAdId() + StringDecoder.decodeString("") + loader.getPositionId() + StringDecoder.decodeString(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }

        // 检查是否应该被目标拦截
        boolean passedTarget = (requestManager.getListener() != null && requestManager.getListener().isReported());
        if (!passedTarget) {
            // Looks up the request manager's state text with the second argument true, and any hit
            // rejects the loader.
            if (AdLoaderCache.getTargetFactory().findLoader(requestManager.getStateText(), true) != null) {
                Logger2.warn(TAG, StringDecoder.decodeString("") + loader.getAdId() + StringDecoder.decodeString("") + loader.getPositionId() + StringDecoder.decodeString(""));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923157011L) {
                    System.out.println((endTime - startTime) + "");
                }
                return false;
            }
        }

        //看看是否达到拦截统计维度
        if (AdLoaderCache.getStatsProvider().getLoader(
                requestManager.getStatusText(),
                requestManager.getLogTag(),
                requestManager.getAdUnit(),
                null, true, false) != null) {
            // Reached when the stats provider finds a loader for the status text, log tag and ad
            // unit, with the fourth argument null and the flags true and false.
            Logger2.warn(TAG, StringDecoder.decodeString("") + loader.getAdId() +
                    StringDecoder.decodeString("") + loader.getPositionId() + StringDecoder.decodeString(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;

        }

        // 最后检查标记拦截
        if (AdLoaderCache.getStore().peekLoader(requestManager.getFlagsText()) != null) {
            // Reached when the store already holds a loader for the request manager's flags text;
            // this is the last check before the loader counts as available.
            Logger2.warn(TAG, StringDecoder.decodeString("") + loader.getAdId() + StringDecoder.decodeString("") + loader.getPositionId() + StringDecoder.decodeString(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }
        // Every check passed, so loadAll will start this loader.
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
        // 加载器可用
        return true;
    }

    /**
     * 启动广告加载
     *
     * @param context 上下文
     * @param loader  广告加载器
     */
    private static void startLoader(Context context, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // A null context or loader starts nothing and raises no error.
        if (context == null || loader == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }

        Logger2.warn(TAG, StringDecoder.decodeString("") + loader.getAdId() + StringDecoder.decodeString(""));

        // Each start wraps only the loader's ad id in a new TextHolder; the new AdRequestManager
        // is built from the context and that holder alone.
        TextHolder brandHolder = new TextHolder(loader.getAdId());

        AdRequestManager executor = new AdRequestManager(context, brandHolder);

        // 启动广告请求流程
        executor.startRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 记录素材信息并按需刷新配置
     *
     * @param placementId 广告Id
     * @param positionId  广告位Id
     * @param channel     渠道Id
     */
    public static void updateConfig(String placementId, String positionId, String channel) {
        // Records the material for the placement, position and channel, then lets refreshConfig
        // decide whether init must run again.
        long startTime = System.currentTimeMillis();
        MaterialInfoRepository.getInstance().addMaterial(placementId, positionId, channel);
        refreshConfig();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 查询素材记录中是否存在对应的会话
     *
     * @param positionId 广告位Id
     * @param channel    渠道Id
     */
    public static boolean isPlacementEnabled(String positionId, String channel) {
        // Delegates to the material repository's session lookup for this position and channel.
        long startTime = System.currentTimeMillis();
        boolean result = MaterialInfoRepository.getInstance().hasSession(positionId, channel);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * 检查配置是否允许该广告加载
     *
     * @param placementId    广告id
     * @param type           广告类型
     * @param requireEnabled 是否要求配置中已启用
     * @return true表示配置允许加载，false表示配置不允许加载
     */
    public static boolean isPlacementAllowed(String placementId, int type, boolean requireEnabled) {
        long startTime = System.currentTimeMillis();
        // An empty placement id or a type of zero or below is rejected before the config is read.
        if (TextUtils.isEmpty(placementId) || type <= 0) {
            // 广告Id为空或类型无效直接返回false
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }
        // A missing config rejects the placement, as does a missing cache config or an empty
        // placement list below.
        GlobalAdConfig adConfig = AdPositionCache.loadAdConfig();
        if (adConfig == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }
        // 获取缓存配置中的广告位
        GlobalAdConfig.CacheConfig cacheConfig = adConfig.cacheConfig;
        List<GlobalAdConfig.PlacementConfig> cachePlacements = cacheConfig != null ? cacheConfig.placements : null;
        // 如果没有广告位配置，则返回false
        if (cachePlacements == null || cachePlacements.size() == 0) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return false;
        }
        // 查找匹配的广告位配置
        for (GlobalAdConfig.PlacementConfig placement : cachePlacements) {
            if (!placementId.equals(placement.placementId)) {
                continue;
            }
            // 检查广告类型是否匹配
            List<Integer> typeIds = placement.typeIds;
            boolean typeMatched = typeIds != null && typeIds.contains(type);
            if (!typeMatched) {
                continue;
            }
            // Without requireEnabled the first id and type match returns true whether or not it is
            // enabled. Example: placement "p1" with types [1, 2] and enabled false returns true
            // for type 2 here.
            if (!requireEnabled) {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923157011L) {
                    System.out.println((endTime - startTime) + "");
                }
                return true; // 广告位和类型都匹配，且不要求启用状态
            }

            // 要求启用时检查该配置的启用状态
            if (!placement.enabled) {
        // With requireEnabled, the first disabled match ends the search with false, so later
        // entries with the same id are never consulted; the "p1" example with type 2 returns false
        // here.
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
        return false; // 广告位已禁用
            }

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157011L) {
                System.out.println((endTime - startTime) + "");
            }
            return true;
        }
        // 未找到匹配的广告位
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
        return false;
    }

    /**
     * 刷新配置
     * 如果配置版本号不一致，则重新初始化
     */
    private static void refreshConfig() {
        // Called from updateConfig on every material update.
        long startTime = System.currentTimeMillis();
        // cachedVersion is only updated inside init's queued task, so calls that arrive before
        // that task runs still see the old value and can queue init again.
        if (!CacheStore.isWithinTtl(cachedVersion, CacheStore.getTime())) {
            Logger2.info(TAG, StringDecoder.decodeString(""));
            init();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 上报配置数量
     */
    private static void reportConfigCount() {
        long startTime = System.currentTimeMillis();
        // Removes outdated material records and logs how many were removed.
        int eliminateSession = MaterialInfoRepository.getInstance().purgeOutdated();
        Logger2.info(TAG, StringDecoder.decodeString("") + eliminateSession + StringDecoder.decodeString(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 启动所有加载器
     *
     * @param context 上下文
     * @param loaders 加载器映射
     */
    private static void loadAll(Context context, ArrayMap<String, AdLoader> loaders) {
        long startTime = System.currentTimeMillis();
        // An empty map means no source matched, so nothing starts and nothing is logged here.
        if (loaders == null || loaders.isEmpty()) {
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
            System.out.println((endTime - startTime) + "");
        }
        return;
        }
        boolean hasTask = false;
        Set<String> keys1 = loaders.keySet();
        for (String key : keys1) {
        // Each key's loader is checked and started in turn on the caller's thread, inside load's
        // loading window.
        AdLoader loader = loaders.get(key);
        if (loader == null) {
            continue;
        }
        if (!isLoaderAvailable(loader)) {
            continue;
        }
        // Set only when at least one loader passes isLoaderAvailable.
        hasTask = true;
        startLoader(context, loader);
        }
        // Logs when every collected loader was null or failed a check.
        if (!hasTask) {
        Logger2.info(TAG, StringDecoder.decodeString(""));
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157011L) {
        System.out.println((endTime - startTime) + "");
        }
    }
}
