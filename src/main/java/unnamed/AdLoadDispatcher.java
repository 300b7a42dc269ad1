/*
 * Turns a position's ad configuration into runnable loader structures. loadAllAds is the entry
 * point: it builds one queue from the bid configs, price-aware when async and chained when sync.
 * It then runs each waterfall config through loadItem, which creates the loader via loadAdLoader
 * and createLoader and screens it by eCPM, async support, AdPlatformFilter and show-count limits.
 * Accepted waterfall loaders are grouped into linked AdChain nodes by consecutive priority. The
 * queue, with the chain head set as its current ad, or else the chain head alone, is handed back
 * through the result listener.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

/**
 * 广告加载调度器
 * 负责从广告配置创建广告加载器并构建加载链
 */
public class AdLoadDispatcher {

    /**
     * 平台过滤器
     */
    public static final class AdPlatformFilter {
        /**
         * Package-private, so only code in this package creates filters; loadAllAds and loadItem
         * each build their own instance in addition to the optional one passed around.
         */
        AdPlatformFilter() {}

        /**
         * Reads the platform and compares it with a decoded constant; the position type getter is
         * called but its value is discarded. Both branches return false, so as shown this check
         * reports no block and its only effect is debug logging.
         */
        public boolean isPlatformBlocked(PositionConfigBean.PositionConfigItem positionConfigItem) {
            // Each method here except the constructor records a start time and, before each
            // return, prints the elapsed milliseconds only when they exceed the fixed threshold;
            // this never changes the returned value.
            final long t0 = System.currentTimeMillis();
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            String adPlatform = positionConfigItem.getAdPlatform();
            positionConfigItem.getAdPositionType();
            // equals is called on the platform value itself, so a config item with a null platform
            // throws here instead of returning.
            if(adPlatform.equals(StringDecoder.decodeString(""))){
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                final long t1 = System.currentTimeMillis();
                if (t1 - t0 > 1738923156933L) {
                    System.out.println((t1 - t0) + "");
                }
                return false;
            }

            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156933L) {
                System.out.println((t1 - t0) + "");
            }
            return false;
        }

        /**
         * Logs and returns false without reading the item, so as shown a schedule block is never
         * reported to callers.
         */
        public boolean isScheduleBlocked(PositionConfigBean.PositionConfigItem positionConfigItem) {
            final long t0 = System.currentTimeMillis();
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156933L) {
                System.out.println((t1 - t0) + "");
            }
            return false;
        }

        /**
         * Same platform comparison as isPlatformBlocked without the position type read; both paths
         * return false.
         */
        public boolean isEmptyPlatformBlocked(PositionConfigBean.PositionConfigItem positionConfigItem) {
            final long t0 = System.currentTimeMillis();
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            String adPlatform = positionConfigItem.getAdPlatform();
            if(adPlatform.equals(StringDecoder.decodeString(""))){
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                final long t1 = System.currentTimeMillis();
                if (t1 - t0 > 1738923156933L) {
                    System.out.println((t1 - t0) + "");
                }
                return false;
            }
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156933L) {
                System.out.println((t1 - t0) + "");
            }
            return false;
        }
    }

    /**
     * 加载请求数据类
     * 封装加载广告所需的所有参数
     */
    public static final class LoadRequest {
        /**
         * Passed through unchanged to every loader and every chain config built from this request.
         */
        public Context context;
        /**
         * Supplies the bid configs, waterfall configs, strategy flags, eCPM limit, fill target and
         * strategy ids used across loadAllAds and loadItem.
         */
        public PositionConfigBean positionConfig;
        /**
         * Source of the log tag, the close listener (getConfig), the slot state (getListener), and
         * the eCPM and flag read by the eCPM check in loadItem.
         */
        public AdRequestManager requestManager;
        /**
         * Copied into each AdChainConfig in loadAllAds; loadItem does not read it.
         */
        public String sourceTag;
        /**
         * Set on each loader and on the config holder shared by all chain configs.
         */
        public TextHolder textHolder;
        /**
         * Selects the async queue and node classes, and makes loaders that are not loadable be
         * disabled and dropped.
         */
        public boolean isAsync;
        /**
         * Applied to each loader and to the shared config holder.
         */
        public long timeoutMillis;
        /**
         * Bound to each loader, its report info and every chain config.
         */
        public String sceneId;
    }


    /**
     * 加载结果数据类
     * 封装单个广告配置项的加载结果
     */
    public static final class LoadResult {
        /**
         * Non-null only when every check in loadItem passed; each early return leaves it null.
         */
        public AdLoader adLoader;  // 创建的广告加载器
        /**
         * Set true only when the caller-supplied filter blocked the item; loadAllAds ORs it into
         * the flag that triggers its toast.
         */
        public boolean filtered;  // 是否被策略过滤
        /**
         * Set on every failure path in loadItem and left null when the item was accepted.
         */
        public String failReason;  // 加载失败的原因
    }

    /**
     * 创建广告加载器
     * 按优先级尝试不同的加载器工厂
     *
     * @param context 上下文
     * @param adRequest 广告请求
     * @param adConfigItem 广告配置项
     * @param callback 加载回调
     * @param adSlotState 广告槽位状态
     * @param logTag 日志标签
     * @return 创建的广告加载器
     */
    public static AdLoader createLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adConfigItem,
                                 AdListener callback, AdSlotState adSlotState, String logTag) {
        final long t0 = System.currentTimeMillis();

        AdLoader adLoader ;
        // Factories are tried in a fixed order and the first non-null loader is returned; the
        // click factory gets the first chance.
        adLoader = ClickAdLoaderFactory.createAdLoader(context, adRequest, adConfigItem, callback, adSlotState, logTag);
        if (adLoader != null) {
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156933L) {
                System.out.println((t1 - t0) + "");
            }
            return adLoader;
        }
        adLoader = AdLoaderFactory.createLoader(context, adRequest, adConfigItem, callback, adSlotState, logTag);
        if (adLoader != null) {
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156933L) {
                System.out.println((t1 - t0) + "");
            }
            return adLoader;
        }
        adLoader = AdLoaderFactory.createLoader(context, adRequest, adConfigItem, callback, adSlotState, logTag);
        if (adLoader != null) {
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156933L) {
                System.out.println((t1 - t0) + "");
            }
            return adLoader;
        }
        // Reached only when no factory produced a loader; loadAdLoader treats this result as a
        // failure, reports code 502 and returns null.
        PositionChainLoader jl = new PositionChainLoader(context, adRequest, adConfigItem, callback, adSlotState, logTag);
        final long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1738923156933L) {
            System.out.println((t1 - t0) + "");
        }
        return jl;
    }

    /**
     * 加载单个广告加载器
     * 创建广告加载器并设置相关参数
     *
     * @param sceneId 场景ID
     * @param context 上下文
     * @param adConfigItem 广告配置项
     * @param callback 加载回调
     * @param adSlotState 广告槽位状态
     * @param textHolder 文本持有者
     * @param timeoutMillis 超时时间（毫秒）
     * @param logTag 日志标签
     * @param requestManager 请求管理器
     * @param adType 广告位类型
     * @return 创建的广告加载器
     */
    public static AdLoader loadAdLoader(
            String sceneId,
            Context context,
            PositionConfigBean.PositionConfigItem adConfigItem,
            AdCloseListener callback,
            AdSlotState adSlotState,
            TextHolder textHolder,
            long timeoutMillis,
            String logTag,
            AdRequestManager requestManager, int adType
    ) {
        final long t0 = System.currentTimeMillis();
        // The platform string picks the plugin; a platform with no registered plugin takes the
        // fallback branch below.
        String adPlatform = adConfigItem.getAdPlatform();
        // 获取广告平台插件
        AdRequest adRequest = AdPlatformManager.getInstance().getPlugin(adPlatform);
        if (adRequest == null) {
            Logger2.logError(null, StringDecoder.decodeString("") + adPlatform);
            // 不认识的平台，使用FallbackAdRequest
            AdRequest request1 = new FallbackAdRequest(adPlatform);
            // This loader exists only so reportAdLoadError has report info for the item; it is
            // never returned, and the method yields null after reporting code 501.
            AdLoader jl = new PositionChainLoader(context, request1, adConfigItem, callback, adSlotState, logTag);
            StatsReporter.reportAdLoadError(jl.getReportInfo(), 501, StringDecoder.decodeString(""));
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return null;
        }

        // All caller settings are applied before the type check, so a 502 report still carries the
        // scene id and position type.
        AdLoader jl = createLoader(context, adRequest, adConfigItem,
                callback, adSlotState, logTag);
        // 设置文本持有者和超时
        jl.setTextHolder(textHolder);
        jl.setTimeoutMillis(timeoutMillis);
        jl.bindRequest(requestManager, sceneId);
        jl.setSceneId(sceneId);
        jl.setAdPositionType(adType);
        jl.<MediaInfo>getReportInfo().setSceneId(sceneId);
        // A PositionChainLoader here means no factory recognised the item; callers get null,
        // exactly as in the unknown-platform case.
        if (jl instanceof PositionChainLoader) {
            StatsReporter.reportAdLoadError(jl.getReportInfo(), 502,
                    StringDecoder.decodeString(""));
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return null;
        } else {
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return jl;
        }
    }

    /**
     * 加载单个广告配置项
     * 依次检查监听器过滤、ECPM、异步支持、平台过滤与展示次数限制，通过后返回创建的广告加载器
     *
     * @param request 加载请求
     * @param adConfigItem 广告配置
     * @param globalConfigItem 广告配置2
     * @param listener 加载器监听器
     * @return 加载结果
     */
    public static LoadResult loadItem(LoadRequest request, PositionConfigBean.PositionConfigItem adConfigItem, GlobalAdConfig.AdConfigItem globalConfigItem, @Nullable AdPlatformFilter listener) {
        final long t0 = System.currentTimeMillis();
        LoadResult result = new LoadResult();
        String sceneId = request.sceneId;
        boolean isAsync = request.isAsync;
        Context context = request.context;
        PositionConfigBean positionConfig = request.positionConfig;
        AdRequestManager requestManager = request.requestManager;
        // Loader inputs come from the request manager rather than the request: getConfig gives the
        // close listener and getListener gives the slot state.
        String logTag = requestManager.getLogTag();
        AdCloseListener callback = requestManager.getConfig();
        AdSlotState slotState = requestManager.getListener();
        TextHolder textHolder = request.textHolder;
        long timeoutMillis = request.timeoutMillis;
        // configType is passed to loadAdLoader as the position type; configSort becomes the
        // loader's report sort index on success.
        int adType = globalConfigItem.configType;
        int configSort = globalConfigItem.configSort;
        //////////////////////////////////////////////////////////////// 检查策略是否需要过滤广告 /////////////////////////
        // 检查加载器监听器是否屏蔽平台
        if (listener != null && listener.isPlatformBlocked(adConfigItem)) {
            result.filtered = true;
            result.failReason = StringDecoder.decodeString("");
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return result;
        }

        // 检查ECPM
        Double thirdEcpm = adConfigItem.getThirdEcpm();
        // Skips the item when the manager flag is on and its eCPM is at least the item's
        // third-party eCPM, e.g. manager 12.0 against item 10.0 skips while 9.5 against 10.0
        // continues; any null value disables the check. No loader is created on this path.
        if (requestManager.isFlag4() && requestManager.getEcpm() != null && thirdEcpm != null && requestManager.getEcpm() >= thirdEcpm) {
            // 请求的ECPM不低于广告的三方ECPM，不加载
            String msg = StringDecoder.decodeString("") + adConfigItem.getAdId() + StringDecoder.decodeString("") + thirdEcpm + StringDecoder.decodeString("") + requestManager.getEcpm() + StringDecoder.decodeString("");
            result.failReason = msg;
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return result;
        }

        // Null covers both an unknown platform and a factory miss; loadAdLoader has already
        // reported the error, so only the reason is recorded here.
        AdLoader loader = loadAdLoader(sceneId, context, adConfigItem, callback, slotState, textHolder, timeoutMillis, logTag, requestManager, adType);
        if (loader == null) {
            Logger2.logError(null, result.failReason = StringDecoder.decodeString("") + adConfigItem.getAdPlatform());
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return result;
        }
        // Attached before the remaining checks, so a rejected loader still carries the position
        // config in its reports.
        loader.setPositionConfig(positionConfig);

        // In async mode a loader that cannot load asynchronously is disabled and reported with
        // code 508 before it is dropped.
        if (isAsync && !loader.isLoadable()) {
            // 当前加载器无法异步加载
            loader.setEnabled(false);
            StatsReporter.reportAdLoadError(loader.getReportInfo(), 508,
                    StringDecoder.decodeString(""));
            Logger2.logError(null, result.failReason = StringDecoder.decodeString("") + adConfigItem.getAdPlatform());
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return result;
        }

        // ==== 过滤策略检查 ====
        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        Logger2.logDebug(StringDecoder.decodeString(""), adConfigItem.getAdId());

        // 设置平台过滤器
        AdPlatformFilter filter = new AdPlatformFilter();


        if (filter.isEmptyPlatformBlocked(adConfigItem)) {
            StatsReporter.reportAdWithType(loader.getReportInfo(), 1);
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            result.failReason = StringDecoder.decodeString("");
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return result;
        }
        if (filter.isPlatformBlocked(adConfigItem)) {
            StatsReporter.reportAdWithType(loader.getReportInfo(), 2);
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            result.failReason = StringDecoder.decodeString("");
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return result;
        }
        if (filter.isScheduleBlocked(adConfigItem)) {
            StatsReporter.reportAdWithType(loader.getReportInfo(), 3);
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            result.failReason = StringDecoder.decodeString("");
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return result;
        }
        // ==== 频控检查 ====
        loader.setCountRecorded(false);
        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // Frequency control is skipped entirely when the item has no record key.
        String recordKey = adConfigItem.getRecordShowCountKey();
        if (recordKey == null) {
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        else {
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") +
                    recordKey);
            int ecpmLimit = positionConfig.getEcpmLimit();
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + ecpmLimit);
            // An eCPM limit of Integer.MAX_VALUE turns the show-count check off for the whole
            // position.
            if (ecpmLimit == Integer.MAX_VALUE) {
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } else {
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + thirdEcpm);
                if (thirdEcpm!= null) {
                    // Only items whose third-party eCPM reaches the limit are counted; a null or
                    // lower eCPM passes. Example: limit 50, eCPM 80.0, max 3 shows and a counter
                    // of 3 gives 3 >= 3, so the item is rejected with report type 4; a counter of
                    // 2 lets it through.
                    if (thirdEcpm >= ecpmLimit) {
                        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        int showLimit = adConfigItem.getMaxShowCount();
                        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + showLimit);
                        int showCount = AdCounter.getInstance().getCountForKey(recordKey);
                        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + showCount);
                        // Marked before the comparison, so a loader that passes also records that
                        // its show count was consulted.
                        loader.setCountRecorded(true);
                        if (showCount >= showLimit) {
                            StatsReporter.reportAdWithType(loader.getReportInfo(), 4);
                            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            result.failReason = StringDecoder.decodeString("");
                            final long t1 = System.currentTimeMillis();
                            if (t1 - t0 > 1738923156934L) {
                                System.out.println((t1 - t0) + "");
                            }
                            return result;
                        }
                    } else {
                        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    }
                } else {
                    Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
        }

        ////////////////////////////////////////////////// 创建广告加载链 ///////////////////////////////////////////////////////
        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // The sort index comes from the global config sort, the same value loadAllAds gives its
        // queues and chain nodes.
        loader.<MediaInfo>getReportInfo().setSortIndex(configSort);
        result.adLoader = loader;
        final long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1738923156934L) {
            System.out.println((t1 - t0) + "");
        }
        return result;
    }

    /**
     * 加载全部广告
     * 构建广告加载链并通过回调返回
     *
     * @param request 加载请求
     * @param callback 加载回调
     */
    @WorkerThread
    public static void loadAllAds(
            LoadRequest request,
            ResultListener<AdChain> callback
    ) {
        final long t0 = System.currentTimeMillis();
        String sceneId = request.sceneId;
        boolean isAsync = request.isAsync;
        Context context = request.context;
        PositionConfigBean positionConfig = request.positionConfig;
        AdRequestManager requestManager = request.requestManager;
        String logTag = requestManager.getLogTag();
        String sourceTag = request.sourceTag;
        AdCloseListener adCallback = requestManager.getConfig();
        AdSlotState adSlotState = requestManager.getListener();
        TextHolder textHolder = request.textHolder;
        long timeoutMillis = request.timeoutMillis;
        int autoStrategyType = positionConfig.getAutoStrategyType();
        boolean isAutoStrategy = positionConfig.isAutoStrategy();
        boolean isBidStrategy = positionConfig.isBidStrategy();
        // Bidding counts as effective only when enabled, at least one bid config exists and the
        // config did not come from cache; e.g. a cached config with three bid configs falls back
        // to the plain waterfall.
        boolean isBidStrategy2 = isBidStrategy && positionConfig.getBidConfigs() != null && positionConfig.getBidConfigs().size() > 0 && !positionConfig.isConfigFromCache();
        // Diagnostic only: logs why bidding was enabled but not effective, separating the cached
        // case from the empty-list case.
        if (Logger2.isDebugEnabled()) {
            // 开启竞价但竞价配置未生效时输出日志
            if (isBidStrategy && !isBidStrategy2) {
                if (positionConfig.isConfigFromCache()) {
                    Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + logTag + StringDecoder.decodeString(""));
                } else {
                    Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + logTag + StringDecoder.decodeString(""));
                }
            }
        }
        String autoStrategyId = positionConfig.getAutoStrategyId();
        // 广告加载列表
        AdChainTracker adIndexLoadingList = new AdChainTracker(logTag);
        // 当前广告位类型
        int adType = positionConfig.getAdPositionType();
        // 获取广告配置
        GlobalAdConfig.AdConfigItem adConfig = FeatureFlags.getInstance().getConfigByPosition(adType);
        // 获取配置类型
        int configType = adConfig.configType;
        int configSort = adConfig.configSort;
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfig.getBidConfigs();
        // A null bid list becomes empty, so the bid loop below simply does nothing.
        if (bidConfigs == null) {
            bidConfigs = new ArrayList<>();
        }
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigs = positionConfig.getAdConfig();
        // 竞价生效时瀑布流只放一个占位配置项
        if (isBidStrategy2) {
            adConfigs = new ArrayList<>();
            adConfigs.add(new PositionConfigBean.PositionConfigItem());
        }

        // 根据开关决定是否使用加载监听器
        AdPlatformFilter listener = null;
        // The optional filter exists only when the block list is enabled; otherwise those checks
        // are skipped and hasBlocked stays false.
        if (AppCore.isBlockListEnabled()) {
            listener = new AdPlatformFilter();
        }

        // 创建广告配置持有者
        AdChainConfig.AdConfigHolder configHolder = new AdChainConfig.AdConfigHolder();
        configHolder.setTextHolder(textHolder);
        configHolder.setTimeoutMillis(timeoutMillis);
        //////////////////////////////////////////////////////////////// 遍历BidConfig ////////////////////////////////////
        boolean hasBlocked = false;
        // 准备创建不同类型的管理器
        ChainAdLoader taskChain = null;
        // 准备同步根节点
        AdChain syncRoot = null;
        // 异步加载管理器
        PriceAwareAdLoader bidTaskChain = null;

        // Bid configs feed one flat queue; unlike the waterfall they are not grouped by priority.
        for (PositionConfigBean.PositionConfigItem bidConfigItem : bidConfigs) {
            ////////////////////////////////////////////////// 检查策略是否需要过滤广告 /////////////////////////
            // 检查是否需要过滤
            if (listener != null && listener.isPlatformBlocked(bidConfigItem)) {
                hasBlocked = true;
                continue;
            }
            ////////////////////////////////////////////////// 加载广告 ////////////////////////////////////////////
            // 加载广告
            AdLoader loader = loadAdLoader(sceneId, context, bidConfigItem, adCallback, adSlotState, textHolder, timeoutMillis, logTag, requestManager, configType);
            // 获取广告
            if (loader == null) {
                // loadAdLoader already reported the failure, so the item is only logged and
                // skipped.
                String issuerId = bidConfigItem.getAdPlatform();
                Logger2.logError(null, StringDecoder.decodeString("") + issuerId);
                Logger2.logError(null, issuerId + StringDecoder.decodeString(""));
                continue;
            }
            loader.setPositionConfig(positionConfig);
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.logDebug(StringDecoder.decodeString(""), bidConfigItem.getAdId());

            // 设置平台过滤器
            AdPlatformFilter filter = new AdPlatformFilter();
            // Blocks from this fixed filter are reported but, unlike the optional filter, do not
            // set hasBlocked.
            if (filter.isEmptyPlatformBlocked(bidConfigItem)) {
                StatsReporter.reportAdWithType(loader.getReportInfo(), 1);
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                continue;
            }
            // 跳过不可用的广告平台
            if (filter.isPlatformBlocked(bidConfigItem)) {
                StatsReporter.reportAdWithType(loader.getReportInfo(), 2);
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                continue;
            }
            if (filter.isScheduleBlocked(bidConfigItem)) {
                StatsReporter.reportAdWithType(loader.getReportInfo(), 3);
                // 调试日志
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                continue;
            }

            ///////////////////////////////////////////////// 创建广告加载列表，一个广告一个 ///////////////////////////
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // Loaders that report themselves unavailable are dropped without any report.
            if (!loader.isAvailable()) {
                continue;
            }
            // 创建广告配置
            AdChainConfig config = new AdChainConfig();
            // The bid queue config uses priority 0, while waterfall node configs use each item's
            // priority.
            config.setRequestManager(requestManager);
            config.setPriority(0);
            config.setSlotId(logTag);
            config.setSourceTag(sourceTag);
            config.setCallback(adCallback);
            config.setContext(context);
            config.setSlotState(adSlotState);
            config.setStgId(positionConfig.getStgId());
            config.setAdPositionType(adType);
            config.setSceneId(sceneId);
            config.setFillAdTargetNum(positionConfig.getFillAdTargetNum());
            config.setConfigHolder(configHolder);
            config.setAutoStrategy(isAutoStrategy);
            config.setAutoStrategyType(autoStrategyType);
            config.setAutoStrategyId(autoStrategyId);
            config.setBidStrategy(isBidStrategy);
            // The queue type follows the mode: async loaders go into a PriceAwareAdLoader and sync
            // loaders into a ChainAdLoader, so only one of the two is ever built per call.
            if(isAsync){
                // 异步加载
                if (!loader.isLoadable()) {
                    // 当前加载器无法异步加载
                    loader.setEnabled(false);
                    StatsReporter.reportAdLoadError(loader.getReportInfo(), 508, StringDecoder.decodeString(""));
                    Logger2.logError(null, StringDecoder.decodeString("") + bidConfigItem.getAdPlatform());
                    continue;
                }
                // Created lazily on the first accepted loader, so it stays null when every bid
                // item is skipped, and the final result then falls back to the chain head.
                if (bidTaskChain == null) {
                    // 初始化异步加载管理器
                    PriceAwareAdLoader taskChain2 = new PriceAwareAdLoader(config);
                    taskChain2.setSortOrder(configSort);
                    AdStrategy strategy = createStrategy(taskChain2, isAutoStrategy, isBidStrategy2);
                    taskChain2.setStrategy(strategy);
                    bidTaskChain = taskChain2;
                }
                bidTaskChain.addLoader(loader);
                // Every loader in the queue gets the queue's sort order, which was set from
                // configSort.
                loader.<MediaInfo>getReportInfo().setSortIndex(bidTaskChain.sortOrder);
            } else {
                if (taskChain == null) {
                    // 初始化同步加载管理器
                    ChainAdLoader taskChain2 = new ChainAdLoader(config);
                    taskChain2.setSortOrder(configSort);
                    AdStrategy strategy = createStrategy(taskChain2, isAutoStrategy, isBidStrategy2);
                    taskChain2.setStrategy(strategy);
                    taskChain = taskChain2;
                }
                // 保存广告加载器
                taskChain.addLoader(loader);
                loader.<MediaInfo>getReportInfo().setSortIndex(taskChain.sortOrder);
            }
        }

        //////////////////////////////////////////////////////////////// 创建广告加载列表 ///////////////////////////////////////////////////////
        int lastType = -1;
        // 加载链的最后一个节点
        AdChain lastChain = null;
        // Consecutive items with the same priority share one AdChain node, and a change opens a
        // new node linked after the last. Example: priorities 1, 1, 2, 1 give three nodes [1,1],
        // [2], [1]. Skipped items leave lastType unchanged, so 1, a rejected 2, then 1 gives one
        // node.
        for (PositionConfigBean.PositionConfigItem adItem : adConfigs) {
            ///////////////////////////////////////////////////////////// 加载瀑布流广告 ////////////////////////////////
            AdChain bl;
            AdLoader jl = null;
            // In auto or effective-bid mode items are not loaded here; only nodes are created.
            boolean isBidConfig = isAutoStrategy || isBidStrategy2;
            if (!isBidConfig) {
                LoadResult result = loadItem(request, adItem, adConfig, listener);
                hasBlocked = hasBlocked | result.filtered;
                if (result.adLoader == null) {
                    continue;
                }
                jl = result.adLoader;
                adIndexLoadingList.attachLoader(jl);
            }


            int priority = adItem.getPriorityS();

            // Forcing priority 1 puts every item into a single node in these modes.
            if (isBidConfig) {
                // 优先级取1
                priority = 1;
            }

            // lastType starts at -1, so the first item normally opens the head node.
            if (lastType != priority) {
                // 创建广告配置
                AdChainConfig config = new AdChainConfig();
                config.setRequestManager(requestManager);
                config.setPriority(priority);
                config.setSlotId(logTag);
                config.setSourceTag(sourceTag);
                config.setCallback(adCallback);
                config.setContext(context);
                config.setSlotState(adSlotState);
                config.setStgId(positionConfig.getStgId());
                config.setSceneId(sceneId);
                config.setConfigHolder(configHolder);
                config.setAdPositionType(adType);
                config.setFillAdTargetNum(positionConfig.getFillAdTargetNum());
                config.setConfigHolder(configHolder);
                config.setAutoStrategy(isAutoStrategy);
                config.setAutoStrategyType(autoStrategyType);
                config.setAutoStrategyId(autoStrategyId);
                config.setBidStrategy(isBidStrategy);
                // The node class depends on strategy and mode: auto uses ExpressAdLoader or
                // StandardAdLoader, effective bidding FeedAdLoader or SecondaryAdSlot, and the
                // plain waterfall AdSourceLoader or AdShowController, the async class first in
                // each pair.
                if (isAutoStrategy) {
                    // 自动策略
                    if (isAsync) {
                        bl = new ExpressAdLoader(config,positionConfig);
                    } else {
                        bl = new StandardAdLoader(config,positionConfig);
                    }
                } else if (isBidStrategy2) {
                    // 竞价策略
                    if (isAsync) {
                        bl = new FeedAdLoader(config,positionConfig);
                    } else {
                        bl = new SecondaryAdSlot(config,positionConfig);
                    }
                } else {
                    if (isAsync) {
                        bl = new AdSourceLoader(config);
                    } else {
                        bl = new AdShowController(config);
                    }
                }
                // Each new node is tied to the queue built for this mode, when one exists.
                AbstractAdQueue abstractAdQueue = isAsync ? bidTaskChain : taskChain;
                if (abstractAdQueue != null) {
                    bl.setQueue(abstractAdQueue);
                }
                bl.setSortOrder(configSort);

                // 串联加载链
                if (syncRoot == null) {
                    syncRoot = bl;
                } else {
                    lastChain.setNext(bl);
                }
            } else {
                // Same priority as the previous accepted item, so its node is reused.
                bl = lastChain;
            }
            lastType = priority;
            if (!isBidConfig && jl != null) {
                bl.addLoader(jl);
            }
            lastChain = bl;
        }

        // Shows one toast when the optional filter blocked any bid or waterfall item.
        if (hasBlocked) {
            ToastUtils.showShort(StringDecoder.decodeString(""));
        }
        AbstractAdQueue abstractAdQueue = isAsync ? bidTaskChain : taskChain;
        // Tracked waterfall loaders are linked to the queue, which may be null, except under auto
        // strategy.
        if (!isAutoStrategy) {
            adIndexLoadingList.propagateSource(abstractAdQueue, logTag);
        }
        // When a queue exists it becomes the result, with the chain head set as its current ad;
        // otherwise the chain head itself, null if no node was built, is delivered. The callback
        // fires once either way.
        if (abstractAdQueue != null) {
            if (syncRoot != null) {
                abstractAdQueue.setCurrentAd(syncRoot);
            }
            callback.onResult(abstractAdQueue);
            final long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1738923156934L) {
                System.out.println((t1 - t0) + "");
            }
            return;
        }
        callback.onResult(syncRoot);
        final long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1738923156934L) {
            System.out.println((t1 - t0) + "");
        }
    }


    /**
     * 创建广告加载策略
     *
     * @param manager 任务管理器
     * @param isAutoStrategy 是否自动策略
     * @param isBidStrategy 是否竞价策略
     * @return 创建的广告加载策略
     */
    private static AdStrategy createStrategy(AbstractAdQueue manager,
                                             boolean isAutoStrategy,
                                             boolean isBidStrategy) {
        // Auto strategy takes precedence: auto gives BidStrategy, otherwise the bid flag (the
        // effective one from loadAllAds) gives WaterfallStrategy, and neither gives AdLoadTask.
        final long t0 = System.currentTimeMillis();
        AdStrategy strategy = isAutoStrategy ?
                new BidStrategy(manager) :
                (isBidStrategy ? new WaterfallStrategy(manager) : new AdLoadTask(manager));
        final long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1738923156934L) {
            System.out.println((t1 - t0) + "");
        }
        return strategy;
    }
}
