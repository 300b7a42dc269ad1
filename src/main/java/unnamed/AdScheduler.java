/*
 * Runs an ad waterfall over a priority-ordered list of candidates. Requests enter through
 * startRequest, enqueueLoader or refreshLoaders and pass through a main-thread handler, first as
 * MSG_REQUEST_LOAD and then as MSG_DISPATCH, before reaching requestLoad. requestLoad lets one
 * background performRequest run at a time, guarded by isBusy, and records calls that arrive
 * meanwhile in needsRetry. performRequest picks a priority window and asks channel adapters to
 * start each unrequested candidate in it, arming a delayed timeout message per loader. When a
 * loader finishes (removeLoader) or times out (startLoader), tryDispatch looks for a winning
 * candidate; on success it sets stopped and marks idle loaders in loaderCache's chain as used.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdScheduler implements AdLoaderScheduler {
    /**
     * Prefix for every log line, set by configure and null until then; getWinnerName returns this
     * field.
     */
    private String logPrefix;
    /**
     * Shared owner state read here: the timeout delay, the destroyed flag, the request counter and
     * slot key, the head of the loader chain, and the failure and completion callbacks.
     */
    private final AdManager6 loaderCache;
    /**
     * True from the moment requestLoad wins the compare-and-set until performRequest's finally
     * block releases it, so it covers both queued and running work.
     */
    private final AtomicBoolean isBusy;
    /**
     * Once true, request messages are dropped and performRequest and tryDispatch return early. It
     * is set by markStopped or by tryDispatch on a winner, and nothing here clears it.
     */
    private final AtomicBoolean stopped;
    private String debugTag;
    private String logTag;
    /**
     * Treated as sorted by ascending priority: selectLoaderRange takes the last entry's priority
     * as the maximum, and the scans stop at the first entry past a bound. setWrapperList stores
     * the caller's list reference as is.
     */
    public List<AdCandidate> wrapperList;
    /**
     * Used only in the log line tryDispatch writes when it picks a winner.
     */
    private String winnerName;
    public final Handler handler;
    /**
     * Set when requestLoad finds isBusy already held, and consumed by a performRequest that
     * completes normally. However many calls were dropped, this produces at most one follow-up
     * dispatch.
     */
    public final AtomicBoolean needsRetry = new AtomicBoolean(false);
    /**
     * Keys of loaders passed to startRequest, used to skip repeats. The set is a plain HashSet,
     * emptied only by reset and destroy.
     */
    public final Set<String> pendingKeys;
    private final HandlerFactory channelRouter;
    /**
     * Carries the AdLoader in obj and is posted with a delay, so it acts as that loader's timeout
     * until cancelTimeout removes it.
     */
    private static final int MSG_START_LOADER = 4;
    /**
     * Marks "no priority". The checks elsewhere test for values greater than 0, so 0 is treated
     * the same way.
     */
    private static final int INVALID_INDEX = -1;
    /**
     * arg1 holds the priority and obj holds the key; this is the message that actually calls
     * requestLoad.
     */
    private static final int MSG_DISPATCH = 3;
    /**
     * arg1 holds the mode (MODE_NORMAL or MODE_PRIORITY), arg2 holds the loader's sdkPriority, and
     * obj holds its name.
     */
    private static final int MSG_REQUEST_LOAD = 2;
    private static final int MODE_NORMAL = 1;
    private static final int MODE_PRIORITY = 2;

    public AdScheduler(AdManager6 loaderCache) {
        this.loaderCache = loaderCache;

        // 初始化状态标志
        this.isBusy = new AtomicBoolean(false);
        this.stopped = new AtomicBoolean(false);

        this.pendingKeys = new HashSet<>(); // 已请求集合（防重复）

        // 初始化主线程 Handler，用于分发调度消息
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                long startTime = System.currentTimeMillis();
                // Only priority mode carries the SDK priority forward. For example,
                // startRequest(loader, true) with sdkPriority 5 sends arg1=2 and arg2=5, so
                // priority is 5; with addFirst false the priority becomes -1.
                if (msg.what == MSG_REQUEST_LOAD) {
                    boolean isPriority = (msg.arg1 == MODE_PRIORITY);
                    int priority = isPriority ? msg.arg2 : INVALID_INDEX;
                    String key = (String) msg.obj; // 加载器名称
                    // After a stop, the request is not forwarded. Instead, finishIfIdle checks
                    // whether loaderCache reports every loader done and starts a new cycle if so.
                    if (getStoppedFlag(AdScheduler.this).get()) {
                        // 已停止：记录日志并检查是否全部完成
                        String result = StringDecoder.decode("") + key + StringDecoder.decode("") + (isPriority ? StringDecoder.decode("") : StringDecoder.decode(""));
                        Logger2.info(getLogTag(AdScheduler.this), getWinnerName(AdScheduler.this) + result + StringDecoder.decode(""));
                        AdScheduler.this.finishIfIdle();
                        long endTime = System.currentTimeMillis();
                        long elapsed = endTime - startTime;
                        if (elapsed > 1738923156954L) System.out.println(elapsed + "");
                        return;
                    }
                    // 转发给请求调度
                    obtainMessage(MSG_DISPATCH, priority, 0, key).sendToTarget();
                } else if (msg.what == MSG_DISPATCH) {
                    Object obj = msg.obj;
                    // A null obj, as posted by the retry path and by refreshLoaders, gives a null
                    // key; requestLoad only uses the key for logging.
                    String key = (obj == null) ? null : (String) obj;
                    int priority = msg.arg1;
                    // Once the owner is destroyed, queued dispatches are dropped rather than
                    // starting background work.
                    if (!loaderCache.destroyed) {
                        AdScheduler.this.requestLoad(key, priority); // 真正请求
                    }
                } else if (msg.what == MSG_START_LOADER) {
                    // Reached only when the timeout delay passes without cancelTimeout removing
                    // this message for the same loader object.
                    AdLoader loader = (AdLoader) msg.obj;
                    dispatchStartLoader(AdScheduler.this, loader);
                }
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1738923156954L) System.out.println(elapsed + "");
            }
        };

        // 初始化渠道工厂
        this.channelRouter = new HandlerFactory();
    }

    private Handler getHandler() {
        long startTime = System.currentTimeMillis();
        Handler handler1 = handler;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
        return handler1;
    }

    /**
     * The loader itself is the message obj, and Handler.removeMessages matches obj by identity, so
     * cancelTimeout can withdraw exactly this loader's timeout. The delay is
     * loaderCache.timeoutMillis.
     */
    private void scheduleTimeout(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Handler mainHandler = getHandler();
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MSG_START_LOADER, loader), loaderCache.timeoutMillis);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    /**
     * Handles an expired timeout. It notifies the loader, registers it through startRequest (a
     * no-op if its key is already pending), and runs tryDispatch so another finished candidate can
     * still win before loaderCache is told this loader failed.
     */
    private void startLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Logger2.warn(logTag, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode(""));
        loader.onTimeout();

        // 以非优先方式登记该加载器
        startRequest(loader, false);
        // 检查是否已有可用广播
        tryDispatch(loader);
        Logger2.debug(logTag, logPrefix + StringDecoder.decode(""));
        loaderCache.onLoaderFailed(loader);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    /**
     * Runs on the background executor. The synchronized modifier makes it share a monitor with
     * destroy, so destroy waits for an in-progress pass to end.
     */
    private synchronized void performRequest(String key, int priority) {
        long startTime = System.currentTimeMillis();
        boolean finished = false;
        try {
            // This early return leaves finished false, so isBusy is released but needsRetry is
            // left set for a later successful pass to consume.
            if (stopped.get() || wrapperList == null) {
                if (Logger2.isDebugEnabled()) {
                    String result = StringDecoder.decode("") + key + StringDecoder.decode("") + (priority > 0 ? StringDecoder.decode("") : StringDecoder.decode(""));
                    Logger2.info(logTag, logPrefix + result + StringDecoder.decode(""));
                }
                return;
            }

            // 计算优先级范围
            int[] range = selectLoaderRange();
            // A null range means no candidate can be started, so nothing is requested and the
            // retry flag is not consumed.
            if (range == null) return; // 找不到合法范围，直接返回

            // 检查范围内渠道并触发流程
            checkPriorityRange(range[0], range[1]);

            Logger2.info(logTag, logPrefix + StringDecoder.decode("") + key + StringDecoder.decode(""));
            finished = true;
        } finally {
            // 统一释放忙碌锁
            isBusy.compareAndSet(true, false);

            // 仅在正常完成时处理期间被丢弃的请求
            if (finished && needsRetry.compareAndSet(true, false)) {
                if (!stopped.get()) { // 已关闭广播时丢弃补偿
                    Logger2.info(logTag, logPrefix + StringDecoder.decode(""));
                    handler.obtainMessage(MSG_DISPATCH, INVALID_INDEX, 0, null).sendToTarget();
                }
            }
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156956L) System.out.println(elapsed + "");
        }
    }

    public static String getWinnerName(AdScheduler adScheduler) {
        long startTime = System.currentTimeMillis();
        String logPrefix1 = adScheduler.logPrefix;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
        return logPrefix1;
    }

    /**
     * Returns the priority of the first entry, in list order, whose loader is loaded, valid and
     * not expired, or -1 if there is none. The requested flag is not checked here. For example,
     * with priorities [1,2,3] where only the second is ready, the result is 2.
     */
    private int findReadyIndex() {
        long startTime = System.currentTimeMillis();
        // 遍历所有渠道，寻找已经就绪的优先级
        for (AdCandidate wrapper : wrapperList) {
            AdLoader loader = wrapper.loader;
            if (!loader.loaded) continue; // 广告未填充，跳过
            if (!loader.valid) continue;
            if (loader.isExpired()) continue;

            Logger2.debug(logTag, logPrefix + StringDecoder.decode("") + wrapper.loader.describe() + StringDecoder.decode("") + wrapper.priority + StringDecoder.decode(""));
            int readyPriority = wrapper.priority;
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156956L) System.out.println(elapsed + "");
            return readyPriority; // 找到
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
        return INVALID_INDEX; // 未找到
    }

    private boolean isDebugEnabled() {
        long startTime = System.currentTimeMillis();
        boolean result = Logger2.isDebugEnabled();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Static entry point used by the handler's anonymous class to reach the private startLoader.
     */
    public static void dispatchStartLoader(AdScheduler adScheduler, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        adScheduler.startLoader(loader);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
    }

    /**
     * Removes only the MSG_START_LOADER entry whose obj is this loader, leaving other loaders'
     * timeouts queued.
     */
    private void cancelTimeout(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        getHandler().removeMessages(MSG_START_LOADER, loader);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    public static String getLogTag(AdScheduler adScheduler) {
        long startTime = System.currentTimeMillis();
        String logTag1 = adScheduler.logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
        return logTag1;
    }

    public static AtomicBoolean getStoppedFlag(AdScheduler adScheduler) {
        long startTime = System.currentTimeMillis();
        AtomicBoolean stopped1 = adScheduler.stopped;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
        return stopped1;
    }

    @Override
    public synchronized void destroy() {
        long startTime = System.currentTimeMillis();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        pendingKeys.clear();
        wrapperList = null;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
    }

    @Override
    public boolean compareLoaderPriority(AdLoader a, AdLoader b) {
        long startTime = System.currentTimeMillis();
        // SDK 优先级不同时直接比较
        if (a.sdkPriority != b.sdkPriority) {
            boolean result = a.sdkPriority > b.sdkPriority;
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156956L) System.out.println(elapsed + "");
            return result;
        }

        // 相同优先级时，按在列表中的位置比较
        int aid = 0, bid = 0;
        int idx = 0;
        for (AdCandidate wrap : wrapperList) {
            idx++;
            if (wrap.loader == a) aid = idx;
            else if (wrap.loader == b) bid = idx;

            // 都找到后可提前退出
            if (aid > 0 && bid > 0) break;
        }
        boolean result = aid > bid;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Both bounds are inclusive. For each unrequested entry in the window, it asks the loader's
     * channel to take it; a refused entry stays unrequested so a later pass can try it again.
     */
    public void checkPriorityRange(int startword, int endword) {
        long startTime = System.currentTimeMillis();
        // 遍历所有候选
        for (AdCandidate wrap : wrapperList) {
            int priority = wrap.priority;

            // 没在优先级范围内，跳过
            if (priority < startword || priority > endword) continue;

            // Entries already requested are skipped, so running the same window twice starts no
            // loader a second time.
            if (wrap.requested.get()) {
                if (Logger2.isDebugEnabled()) {
                    String status = getLoaderStatus(wrap.loader);
                    Logger2.debug(debugTag, logPrefix + StringDecoder.decode("") + wrap.loader.getName() + StringDecoder.decode("") + wrap.priority + StringDecoder.decode("") + status + StringDecoder.decode(""));
                }
                continue;
            }

            // 取渠道适配器并尝试触发加载
            ChannelAdapter channel = getChannel(wrap.loader);
            // On acceptance the slot's request count is raised, the entry is marked requested, and
            // its timeout is armed. The timeout is armed only for loaders a channel actually
            // accepted.
            if (channel.addLoader(wrap.loader)) {
                loaderCache.requestManager.incrementRequestCount(loaderCache.slotKey);
                wrap.requested.set(true);
                scheduleTimeout(wrap.loader);
                Logger2.info(
                        logTag, logPrefix + StringDecoder.decode("") + wrap.loader.getName() + StringDecoder.decode("")
                                + wrap.priority + StringDecoder.decode("") + channel.getChannelName() + StringDecoder.decode(""));
            } else {
                Logger2.debug(logTag, logPrefix + StringDecoder.decode("") + wrap.loader.getName() + StringDecoder.decode("") + wrap.priority + StringDecoder.decode("") + channel.getChannelName() + StringDecoder.decode(""));
            }
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    @Override
    public boolean isStopped() {
        long startTime = System.currentTimeMillis();
        boolean result = stopped.get();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
        return result;
    }

    @Override
    public void reset() {
        long startTime = System.currentTimeMillis();
        pendingKeys.clear();  // 清空请求记录
        handler.removeCallbacksAndMessages(null);  // 清除所有消息队列
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    @Override
    public void enqueueLoader(AdLoader loader, boolean prepend) {
        long startTime = System.currentTimeMillis();
        startRequest(loader, prepend);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    @Override
    public void markStopped() {
        long startTime = System.currentTimeMillis();
        stopped.set(true);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    @Override
    public void setWinnerName(String winnerName) {
        long startTime = System.currentTimeMillis();
        this.winnerName = winnerName;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    @Override
    public void setWrapperList(List<AdCandidate> wrapperList) {
        long startTime = System.currentTimeMillis();
        this.wrapperList = wrapperList;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    // 请求任务调度口
    public void requestLoad(String key, int priority) {
        long startTime = System.currentTimeMillis();
        // 尝试获取请求锁（同一时间仅允许一个请求线程执行）
        if (isBusy.compareAndSet(false, true)) {
            // 记录任务开始日志（仅在开启调试时输出）
            if (Logger2.isDebugEnabled() && !TextUtils.isEmpty(key)) {
                String result = priority > 0
                        ? StringDecoder.decode("") + priority + StringDecoder.decode("")
                        : StringDecoder.decode("");
                Logger2.info(logTag, logPrefix + StringDecoder.decode("") + key + StringDecoder.decode("") + result);
            }
            // 后台线程执行 performRequest，避免阻塞主线程
            BackgroundExecutor.execute(() -> performRequest(key, priority));
        } else {
            // 已处于执行状态 → 本次调用被丢弃，需标记补偿
            if (Logger2.isDebugEnabled() && !TextUtils.isEmpty(key)) {
                String result = priority > 0
                        ? StringDecoder.decode("") + priority + StringDecoder.decode("")
                        : StringDecoder.decode("");
                Logger2.info(
                        logTag,
                        logPrefix + StringDecoder.decode("") + key + StringDecoder.decode("") + result);
            }
            // 标记需要补偿执行
            needsRetry.set(true);
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    @Override
    public boolean tryDispatch(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // A null loader is allowed and only affects the name used in logs.
        String name = (loader != null) ? loader.getName() : ""; // 当前加载器名字
        if (isDebugEnabled()) {
            Logger2.debug(debugTag, logPrefix + StringDecoder.decode("") + name + StringDecoder.decode(""));
        }
        // 1. 无候选列表或已停止 → 直接返回 true
        if (wrapperList == null || wrapperList.size() == 0 || stopped.get()) {
            if (isDebugEnabled()) {
                Logger2.debug(debugTag, logPrefix + StringDecoder.decode("") + name + StringDecoder.decode(""));
            }

            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156955L) System.out.println(elapsed + "");
            return true;
        }
        // 2. 按顺序查找第一个已填充且有效的候选
        AdCandidate 最优广播 = null;
        // 是否已遇到尚未就绪的候选
        boolean 遇到未就绪 = false;
        // 最后观察到的优先级
        int 观察到的优先级 = 0;
        // Walks the list in order. Each entry that is not a winner records its priority as the
        // observed priority, and any such entry other than a loaded-but-invalid one also sets the
        // not-ready flag. After that, only entries at the same priority are examined. For example,
        // with [1 unrequested, 1 loaded-valid] the second wins, but with [1 unrequested, 2
        // loaded-valid] the scan stops at the change to priority 2 with no winner.
        for (AdCandidate 封装体 : wrapperList) {
            int priority = 封装体.priority;
            // 遇到未就绪的候选后，只继续检查同一优先级
            if (遇到未就绪) {
                if (isDebugEnabled()) {
                    Logger2.debug(debugTag, logPrefix + StringDecoder.decode("") + 观察到的优先级 + StringDecoder.decode(""));
                }
                if (观察到的优先级 != priority) {
                    if (isDebugEnabled()) {
                        Logger2.debug(debugTag, logPrefix + StringDecoder.decode("") + 观察到的优先级 + StringDecoder.decode(""));
                    }
                    // 优先级发生变化，停止扫描
                    break;
                }
            }
            if (封装体.requested.get()) {
                AdLoader 子项 = 封装体.loader;
                if (子项.loaded) {
                    if (子项.valid) {
                        // 找到第一个可用广播
                        if (isDebugEnabled()) {
                            String status = getLoaderStatus(封装体.loader);
                            Logger2.debug(debugTag, logPrefix + StringDecoder.decode("") + 封装体.loader.getName() + StringDecoder.decode("") + priority + StringDecoder.decode("") + status + StringDecoder.decode(""));
                        }
                        最优广播 = 封装体;
                        break;
                    } else {
                        if (isDebugEnabled()) {
                            String status = getLoaderStatus(封装体.loader);
                            Logger2.debug(debugTag, logPrefix + StringDecoder.decode("") + 封装体.loader.getName() + StringDecoder.decode("") + priority + StringDecoder.decode("") + status);
                        }
                        // A requested, loaded but invalid entry does not set the not-ready flag,
                        // so it never blocks lower entries. For example, with [1 loaded-invalid, 2
                        // loaded-valid] the second entry still wins.
                        观察到的优先级 = priority;
                        continue;
                    }
                } else {
                    if (isDebugEnabled()) {
                        Logger2.debug(debugTag, logPrefix + StringDecoder.decode("") + 封装体.loader.getName() + StringDecoder.decode("") + priority + StringDecoder.decode(""));
                    }
                }
            } else {
                if (isDebugEnabled()) {
                    Logger2.debug(debugTag, logPrefix
                            + StringDecoder.decode("")
                            + 封装体.loader.getName()
                            + StringDecoder.decode("") + priority
                            + StringDecoder.decode(""));
                }
            }
            观察到的优先级 = priority;
            遇到未就绪 = true;
        }
        // 3. 找到最优广播 → 释放其它广播
        boolean 命中高优先广播 = (最优广播 != null);
        // Setting stopped first makes queued request messages and later performRequest calls back
        // off while the remaining loaders are released.
        if (命中高优先广播) {
            AdLoader 胜出广播 = 最优广播.loader;
            // 标记为已停止，避免后续广播继续处理
            stopped.set(true);
            // 打印找到最优广播的日志
            Logger2.debug(logTag, logPrefix + winnerName + StringDecoder.decode("") + 胜出广播.getName() + StringDecoder.decode("") + 胜出广播.sdkPriority + StringDecoder.decode("")
                    + 胜出广播.describe() + StringDecoder.decode(""));
            // 遍历队列，释放不在加载中的广播
            AdLoader ctx = loaderCache.headLoader;
            while (ctx != null) {
                // The successor is read before markUsed runs on the current node.
                AdLoader next = ctx.getNext();
                // Loaders still loading are skipped and left to finish; only idle ones are marked
                // used.
                if (!ctx.isLoading()) {
                    loaderCache.markUsed(ctx, true);
                    if (isDebugEnabled()) {
                        Logger2.debug(debugTag, logPrefix + StringDecoder.decode("") + ctx.getName() + StringDecoder.decode("") + ctx.sdkPriority + StringDecoder.decode(""));
                    }
                }
                // 继续处理下一个广播
                ctx = next;
            }
        }
        // 4. 返回是否已找到最优广播
        boolean result = (最优广播 != null);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
        return result;
    }

    @WorkerThread
    public int[] selectLoaderRange() {
        long startTime = System.currentTimeMillis();
        int[] range = new int[2];           // [0]=起始优先级, [1]=结束优先级
        // 第一步：查找已就绪的优先级及第一个可用候选
        int listNum = findReadyIndex();
        AdCandidate bestLoader = findAvailableLoader(listNum);

        // No unrequested or unloaded candidate was found, so there is nothing to start and
        // performRequest stops without a window.
        if (bestLoader == null) {
            if (Logger2.isDebugEnabled()) {
                int lastPriority =
                        (listNum == INVALID_INDEX)
                                ? wrapperList.get(wrapperList.size() - 1).priority
                                : listNum;
                String result = (listNum > 0)
                        ? StringDecoder.decode("") + lastPriority + StringDecoder.decode("")
                        : StringDecoder.decode("");
                Logger2.warn(logTag, logPrefix + result + StringDecoder.decode(""));
            }
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156955L) System.out.println(elapsed + "");
            return null;
        }

        // 第二步：已有就绪优先级时直接使用
        if (listNum > 0) {
            range[0] = bestLoader.priority;
            range[1] = listNum;
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156955L) System.out.println(elapsed + "");
            return range;
        }

        // 第三步：以 bestLoader 的优先级加上配置的范围（默认 3）得出 range[1]
        int startword = bestLoader.priority;
        GlobalAdConfig config = AdPositionCache.loadAdConfig();
        int step;
        if (config != null) {
            step = config.priorityRange;
        } else {
            step = 3;
        }
        int endword = startword + step;                    // 候选范围末尾
        // Clamping to the last entry's priority relies on the list being sorted in ascending
        // order.
        int maxPriority = wrapperList.get(wrapperList.size() - 1).priority;
        endword = Math.min(maxPriority, endword);         // 防越界

        if (Logger2.isDebugEnabled()) {
            Logger2.debug(logTag, logPrefix
                    + StringDecoder.decode("")
                    + bestLoader.loader.getName()
                    + StringDecoder.decode("")
                    + bestLoader.loader.describe()
                    + StringDecoder.decode("")
                    + startword
                    + StringDecoder.decode("")
                    + step
                    + StringDecoder.decode("")
                    + startword
                    + StringDecoder.decode("")
                    + endword
                    + StringDecoder.decode(""));
        }

        range[0] = startword;
        range[1] = endword;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
        return range;
    }

    public void finishIfIdle() {
        long startTime = System.currentTimeMillis();
        // Called from the handler when a request arrives after a stop; a new cycle starts only if
        // loaderCache reports every loader done.
        if (loaderCache.isAllDone()) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decode(""));
            loaderCache.requestAdCycle();
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
    }

    @Override
    public void refreshLoaders() {
        long startTime = System.currentTimeMillis();
        // Passing a null key makes TextUtils.isEmpty true, so requestLoad skips its key log lines
        // in both branches.
        requestLoad(null, INVALID_INDEX);              // 无 key、无优先级
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    public boolean isRequested(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Matches on getKey, not on the name that startRequest posts in the message.
        boolean contains = pendingKeys.contains(loader.getKey());
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
        return contains;
    }

    @Override
    public void removeLoader(AdLoader loader, boolean flag) {
        long startTime = System.currentTimeMillis();
        // 取消对应 AdLoader 的超时消息
        cancelTimeout(loader);
        // 重新检查是否已有可用广播
        tryDispatch(loader);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    public void startRequest(AdLoader loader, boolean addFirst) {
        long startTime = System.currentTimeMillis();
        // A repeated key returns before any channel call or message, so a loader is registered at
        // most once until reset or destroy clears pendingKeys.
        if (isRequested(loader)) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156955L) System.out.println(elapsed + "");
            return;   // 已请求过该 key，忽略本次调用
        }

        // 记录该 key 已请求
        pendingKeys.add(loader.getKey());
        ChannelAdapter channel = getChannel(loader);
        // The loader is handed to its channel before the request message is posted, so the later
        // performRequest pass runs with it already registered.
        channel.addLoader(loader);
        int action = addFirst ? MODE_PRIORITY : MODE_NORMAL;
        handler.obtainMessage(
                MSG_REQUEST_LOAD,          // 消息类型：开始分发广播请求
                action,                  // arg1 = 调度模式
                loader.sdkPriority,         // arg2 = SDK 优先级值
                loader.getName()   // obj = 加载器名称
        ).sendToTarget();                // 发送消息到主线程 Handler
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    @Override
    public void configure(String logTag, String logPrefix, String coreTag) {
        long startTime = System.currentTimeMillis();
        this.logPrefix = logPrefix;
        this.debugTag = coreTag;
        this.logTag = logTag;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
    }

    /**
     * 查找可用的广播
     */
    public AdCandidate findAvailableLoader(int listNum) {
        long startTime = System.currentTimeMillis();
        // Returns the first entry that is either unrequested or requested but not loaded
        // (including one still loading). The bound against listNum is checked only on entries that
        // are requested and loaded, after both return checks, and ends the search once their
        // priority exceeds listNum.
        for (AdCandidate item : wrapperList) {
            // 未请求的候选
            if (!item.requested.get()) {
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1738923156955L) System.out.println(elapsed + "");
                return item;
            }
            // 已请求但未填充的候选
            if (!item.loader.loaded) {
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1738923156955L) System.out.println(elapsed + "");
                return item;
            }
            if (listNum > 0) {
                int currentPriority = item.priority;
                if (currentPriority > listNum) {
                    Logger2.info(logTag, logPrefix + StringDecoder.decode(""));
                    break;
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
        return null;
    }

    @Override
    public String getLoaderStatus(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        String status = loader.isExpired() ? StringDecoder.decode("") : "";
        if (loader.loaded) {
            if (loader.valid) {
                status += StringDecoder.decode("");
            } else {
                if (loader.isConsumed()) {
                    status += StringDecoder.decode("");
                } else {
                    status += StringDecoder.decode("");
                }
            }
        } else {
            if (loader.isLoading()) {
                status += StringDecoder.decode("");
            } else {
                status += StringDecoder.decode("");
            }
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
        return status;
    }

    /**
     * Every channel lookup in this class goes through channelRouter, so startRequest and
     * checkPriorityRange hand a given loader to the adapter chosen here.
     */
    public ChannelAdapter getChannel(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        ChannelAdapter channelAdapter = channelRouter.selectHandler(loader);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156955L) System.out.println(elapsed + "");
        return channelAdapter;
    }

    @Override
    public void onLoaderEvent(AdLoader loader, int code) {
        long startTime = System.currentTimeMillis();
        boolean hasAd = loader.loaded;

        Logger2.error(logTag, logPrefix + StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156956L) System.out.println(elapsed + "");
    }
}
