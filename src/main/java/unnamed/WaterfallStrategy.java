/*
 * Runs a single waterfall ad request for one queue and decides what to show once it ends.
 * createLoadTask or requestAd starts the work: requestAd builds a per-source eCPM map from the
 * queue's loader chain, reports the best price, starts a 5000 ms timeout and sends the map to
 * AdConfigLoader, with this object as the callback. One of three events ends the request:
 * onSuccess with a usable config, onFailed, or the timeout. Each of them cancels the timeout and
 * then calls tryShow, which either reloads the current slot or marks the queue as having no ad.
 * checkAndPrepare should run first, because it sets the slot name that every log line starts with.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 瀑布流广告加载策略的实现
 * <p>
 * 该类实现了{@link AdStrategy}和{@link PositionConfigCallback}接口，
 * 负责处理基于瀑布流模式的广告加载逻辑。
 * <p>
 * 主要功能包括：
 * - 管理广告加载请求的生命周期
 * - 处理广告加载成功和失败的回调
 * - 实现超时机制
 * - 计算和报告ECPM(有效每千次展示收益)
 * - 与配置加载器交互获取广告策略
 * <p>
 * 该策略默认使用5000ms的超时时间。
 */
public class WaterfallStrategy implements AdStrategy, PositionConfigCallback {
    /**
     * The timeout in milliseconds. It is posted on the queue's loadHandler in requestAd and
     * cancelled when a callback arrives.
     */
    public static final int DELAY_MS = 5000;
    private final AbstractAdQueue adQueue;
    private final AdRequestManager requestManager;
    /**
     * Set once by the first requestAd call. This class never clears it, so later requestAd calls
     * on the same instance, including the one from startBidding, return at once.
     */
    private final AtomicBoolean requesting;
    private final Runnable timeoutTask;
    private final String logTag;
    private String currentSlot;
    private long requestStartTime;
    // 标记当前请求是否已超时，防止重复触发流程
    private volatile boolean timedOut;
    /**
     * Set to true only in onSuccess, after a non-empty config reaches a PositionAdLoader slot.
     * tryShow reads it through isTimedOut to choose the reload branch.
     */
    private volatile boolean biddingDone;

    /**
     * 构造函数
     * <p>
     * 初始化瀑布流策略所需的组件和参数。
     *
     * @param queue 广告队列实例
     */
    public WaterfallStrategy(AbstractAdQueue queue) {
        // The timeout runnable is built once and kept in a field, because removeCallbacks in
        // onSuccess and onFailed can only cancel the same object that requestAd posted.
        this.adQueue = queue;
        this.logTag = queue.logTag;
        this.requestManager = queue.requestManager;
        this.requesting = new AtomicBoolean(false);
        this.timedOut = false;

        // 注册超时回调逻辑
        this.timeoutTask = () -> onTimeout();
    }

    /**
     * 处理广告请求的超时情况
     * <p>
     * 当广告请求在指定时间内未完成时调用此方法，
     * 将以500状态码和特定消息触发失败回调。
     */
    private void onTimeout() {
        // onFailed runs before the flag is set, so the timeout still reports and shows once.
        // Setting timedOut afterwards makes any late onSuccess or onFailed return early.
        onFailed(500, StringDecoder.decodeString(""));
        // 标记流程已完成，避免 onFailed 在超时后再次呼叫 tryShow
        timedOut = true;
    }

    /**
     * 将Map对象转换为JSON字符串
     * <p>
     * 用于日志记录等场景。
     *
     * @param map 需要转换的Map对象
     * @return 映射的JSON字符串表示，如果日志未启用或输入为null则返回空字符串
     */
    private String mapToJson(Map<?, ?> map) {
        // Serialises only when logging is enabled, which keeps JSON work out of normal runs.
        if (map != null && Logger.isLogEnabled()) {
            return JSON.toJSONString(map);
        } else {
            return "";
        }
    }

    /**
     * 检查当前请求是否已超时
     * <p>
     * 通过判断biddingDone标志位来确定请求是否已完成或超时。
     *
     * @return 如果请求已超时或完成返回true，否则返回false
     */
    private boolean isTimedOut() {
        // Returns biddingDone, so it is true only after onSuccess has accepted a valid config.
        return biddingDone;
    }

    /**
     * 上报广告刷新统计
     * <p>
     * 将当前最佳价格和相关信息上报到统计API。
     *
     * @param bestPrice        最佳价格
     * @param bestBiddingId    最佳竞价ID
     * @param positionConfigId 位置配置ID
     */
    private void reportPrice(double bestPrice, String bestBiddingId, String positionConfigId) {
        AdRequestManager.AdStatsApi statsApi = new AdRequestManager.AdStatsApi(requestManager);
        statsApi.updatePrice(bestPrice, bestBiddingId, positionConfigId);
    }

    /**
     * 计算并返回广告源的ECPM(有效每千次展示收益)映射表
     * <p>
     * 遍历当前广告队列中的所有已加载或竞价中的广告源，计算其有效每千次展示收益，
     * 并选择每个广告源中价格最高的有效广告。同时，找出整个队列中价格最高的广告信息。
     *
     * @return 广告源名称与其对应ECPM的映射表
     */
    private Map<String, Double> computeEcpmMap() {
        Map<String, Double> map = new HashMap<>();
        AdLoader loader = adQueue.headLoader;
        String bestId = StringDecoder.decodeString("");
        double bestPrice = 0.0;
        // Walks the singly linked loader chain from headLoader. Only loaders that are ready or
        // still bidding add to the map.
        while (loader != null) {
            if (loader.isReady() || loader.isBidding()) {
                String aliasKey = loader.<AdInfoBase>getAdInfo().getTagId();
                boolean allowReport = loader.canReportPrice() || loader.biddingSupported;
                // A loader that cannot report a price gets -1, so it ranks below any real price.
                double value = allowReport ? loader.getPrice() : -1D;
                // 每个广告源仅上报广告源内部最高流的eCPM（只取最高，忽略其余）
                if (!map.containsKey(aliasKey)) {
                    map.put(aliasKey, value);
                } else {
                    Double existing = map.get(aliasKey);
                    if (existing == null) {
                        existing = -1D;
                    }
                    // Keeps the highest value for each tag id. For example, loaders (x, 3.0), (x,
                    // 5.0) and (y, not reportable) give {x=5.0, y=-1.0}.
                    if (value > existing) {
                        map.put(aliasKey, value);
                    }
                }
                // 记录整体最佳
                if (value > bestPrice) {
                    bestId = aliasKey;
                    bestPrice = value;
                }
            }
            loader = loader.next();
        }
        // 上报整体最佳价格
        this.reportPrice(bestPrice, bestId, adQueue.slotKey);
        return map;
    }

    /**
     * 标记广告无法填充
     * <p>
     * 设置广告队列的无广告状态标志并启用预加载功能。
     */
    private void markNoAd() {
        adQueue.isNoAd = true;
        adQueue.isPreloadEnabled = true;
    }

    /**
     * 开始加载广告的内部方法
     * <p>
     * 设置加载状态标志并记录日志，然后调用实际的广告请求逻辑。
     */
    private void startLoading() {
        // isLoading is set before requestAd, so it is already true even when requestAd returns
        // early because a request is under way.
        adQueue.isLoading = true;
        Logger.logWarn(logTag, currentSlot + StringDecoder.decodeString(""));
        requestAd();
    }

    /**
     * 处理广告请求失败的回调
     * <p>
     * 当广告请求失败时，记录日志，上报失败统计事件，
     * 并尝试展示备用广告或NO_AD效果。
     *
     * @param i   错误码
     * @param msg 错误消息
     */
    @Override
    public void onFailed(int i, String msg) {
        Logger.logInfo(logTag,
                currentSlot + StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + msg);
        // The pending timeout is cancelled before the early-return checks, so a failure always
        // stops the timeout from firing later.
        adQueue.loadHandler.removeCallbacks(timeoutTask);
        // Failure is neither reported nor shown after a timeout, when there is no requestManager,
        // or while requestManager reports that it is loading.
        if (timedOut || requestManager == null || requestManager.isLoading()) {
            return;
        }
        // 上报请求流程失败事件（status=4）
        long endTime = SystemClock.uptimeMillis();
        MediaInfo event = new MediaInfo();
        event.setOffset(requestManager.hashCode()); // offset 用作请求会话标记
        event.setSlotKey(adQueue.slotKey);
        event.setRequestId(requestManager.getLogTag());
        // The event spans from requestStartTime, set in dispatchResult, to now.
        event.setTimestamp(requestStartTime);
        event.setEndTime(endTime);
        event.setSourceTag(StringDecoder.decodeString(""));
        event.setLevel(i);
        event.setAlias(msg);
        event.setName2(StringDecoder.decodeString(""));
        event.setNote(AdRequestManager.getAdTag(requestManager));
        event.setType(4); // 4=请求流程失败（事件）
        StatsReporter.reportAdEvent(event);
        tryShow();
    }

    /**
     * 创建加载任务实例
     * <p>
     * 创建一个Runnable，用于异步执行广告加载操作。
     *
     * @return 包含广告加载逻辑的Runnable实例
     */
    @Override
    public Runnable createLoadTask() {
        return () -> startLoading();
    }

    /**
     * 检查并选择最适合展示的广告加载器
     * <p>
     * 通过findBestLoaderLimited()方法找到最佳的广告加载器，
     * 如果找不到则标记为NO_AD状态。然后尝试展示当前广告。
     */
    @Override
    public void checkLoader() {
        // hasResult records whether findBestLoaderWithLimit found a loader. When none is found,
        // isNoAd is set so that startShowing sees the no-ad state.
        adQueue.hasResult = adQueue.findBestLoaderWithLimit() != null;
        if (!adQueue.hasResult) {
            adQueue.isNoAd = true;
        }
        adQueue.startShowing();
    }

    /**
     * 尝试展示广告
     * <p>
     * 若当前广告位存在且竞价已完成，则清理广告位队列；
     * 否则标记为NO_AD状态，并立即展示或延后展示。
     */
    @Override
    public void tryShow() {
        // Reloading happens only when a slot exists and onSuccess has set biddingDone. Every other
        // case, including a timeout or failure, falls through to the no-ad path.
        if (!(adQueue.currentAdSlot != null && isTimedOut())) {
            if (!isTimedOut()) {
                Logger.logWarn(logTag, currentSlot + StringDecoder.decodeString(""));
            } else {
                Logger.logWarn(logTag, currentSlot + StringDecoder.decodeString(""));
            }
            adQueue.hasResult = false;
            markNoAd();
            // A pending show is started at once. Otherwise the show is scheduled through the
            // queue.
            if (adQueue.isPending) {
                adQueue.startShowing();
            } else {
                adQueue.scheduleShow();
            }
        } else {
            Logger.logInfo(logTag, currentSlot + StringDecoder.decodeString(""));
            adQueue.currentAdSlot.reloadAll();
        }
    }

    /**
     * 处理广告位配置加载完成的回调
     * <p>
     * 当广告位配置加载完成时，检查配置是否有效，并相应地处理广告加载流程。
     * 如果配置无效，则触发失败回调；如果有效，则标记竞价完成并尝试展示广告。
     *
     * @param bean 广告位配置对象
     */
    @Override
    public void onSuccess(PositionConfigBean bean) {
        Logger.logInfo(logTag, currentSlot + StringDecoder.decodeString(""));
        adQueue.loadHandler.removeCallbacks(timeoutTask);
        // 若已超时，忽略本次回调，避免二次触发展示流程
        if (timedOut) {
            Logger.logInfo(logTag, currentSlot + StringDecoder.decodeString(""));
            return;
        }
        // A config counts as usable only if it is non-null, has a non-empty ad config list and the
        // current slot is a PositionAdLoader. Every other case goes to onFailed with code -500.
        if (bean != null && bean.getAdConfig() != null && bean.getAdConfig().size() != 0) {
            if (adQueue.currentAdSlot instanceof PositionAdLoader) {
                Logger.logInfo(logTag, currentSlot + StringDecoder.decodeString(""));
                // biddingDone must be set before tryShow, or tryShow would take the no-ad branch
                // instead of reloading the slot.
                biddingDone = true;
                // The elapsed time is measured from the moment dispatchResult sent the config
                // request.
                long loadTime = SystemClock.uptimeMillis() - requestStartTime;
                PositionAdLoader adLoader = (PositionAdLoader) adQueue.currentAdSlot;
                adLoader.setLastTime(loadTime);
                adLoader.setConfig(bean);
                tryShow();
            } else {
                Logger.logInfo(logTag, currentSlot + StringDecoder.decodeString(""));
                onFailed(-500, StringDecoder.decodeString(""));
            }
        } else {
            Logger.logInfo(logTag, currentSlot + StringDecoder.decodeString(""));
            onFailed(-500, StringDecoder.decodeString(""));
        }
    }

    /**
     * 请求广告的主要方法
     * <p>
     * 计算广告源的ECPM映射表，启动超时计时器，并分发结果到相应的处理流程。
     * 使用AtomicBoolean确保请求只发起一次。
     */
    @Override
    public void requestAd() {
        if (!requesting.compareAndSet(false, true)) {
            return;
        }

        // The order matters: computing the map also reports the best price, then onRefresh runs,
        // and the timeout is posted before the request goes out, so a callback that arrives
        // quickly can still cancel it.
        Map<String, Double> ecpmMap = computeEcpmMap();
        new AdRequestManager.AdStatsApi(adQueue.requestManager).onRefresh();
        adQueue.loadHandler.postDelayed(timeoutTask, DELAY_MS);
        this.dispatchResult(ecpmMap, this);
    }

    /**
     * 开始竞价流程的方法
     * <p>
     * 检查竞价是否已启用，如果没有则启用竞价并重新请求广告。
     */
    @Override
    public void startBidding() {
        // Bidding is switched on only once. The requestAd call that follows does nothing if a
        // request has already started on this instance.
        if (!adQueue.isBiddingEnabled) {
            adQueue.isBiddingEnabled = true;
            Logger.logInfo(logTag, currentSlot + StringDecoder.decodeString(""));
            requestAd();
        }
    }

    /**
     * 分发广告请求结果
     * <p>
     * 构建PageConfig对象并通过AdConfigLoader发起配置请求。
     *
     * @param ecpmMap  广告源的ECPM映射表
     * @param callback 广告加载回调接口实例
     */
    public void dispatchResult(Map<String, Double> ecpmMap, PositionConfigCallback callback) {
        if (AppCore.isDebugMode()) {
            String mapJson = this.mapToJson(ecpmMap);
            Logger.logInfo(logTag, currentSlot + StringDecoder.decodeString("") + mapJson);
        }

        PageConfig config = PageConfig.newBuilder()
                .withLabel(adQueue.slotKey)
                .withUrl(adQueue.requestManager.getAdId())
                .withScore(adQueue.requestManager.getEcpm())
                .withEnabled(adQueue.requestManager.isAdEnabled())
                .withIndex(1)
                .withPages(ecpmMap)
                .withHolder(callback)
                .build();

        // The start time is taken just before the request is sent, so the debug logging and config
        // building above are not counted in the load time.
        this.requestStartTime = SystemClock.uptimeMillis();
        AdConfigLoader.getInstance(adQueue.context).requestPositionConfig(config);
    }

    /**
     * 检查并准备广告加载所需的前置条件
     * <p>
     * 验证当前广告位是否有效，检查是否为NO_AD状态，并决定是否继续加载流程。
     *
     * @return 如果可以继续广告加载流程返回true，否则返回false
     */
    @Override
    public boolean checkAndPrepare() {
        currentSlot = adQueue.slotKey;
        // A missing slot is turned into the no-ad state, which the isNoAd check below then
        // handles.
        if (adQueue.currentAdSlot == null) {
            markNoAd();
        }
        Logger.logInfo(logTag, currentSlot + StringDecoder.decodeString(""));

        // In the no-ad state, tryShow runs at once and false tells the caller not to start
        // loading.
        if (adQueue.isNoAd) {
            Logger.logWarn(logTag, currentSlot + StringDecoder.decodeString(""));
            markNoAd();
            tryShow();
            return false;
        }
        return true;
    }
}
