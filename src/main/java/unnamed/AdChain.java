/*
 * Keeps an ordered, doubly linked list of ad loaders for one ad slot, from headLoader to
 * tailLoader, and decides which loader may load, which result wins and how bid prices spread to
 * the chains above this one. The constructor copies every setting from an AdChainConfig and its
 * request manager. After that, addLoader appends loaders, insertLoader and attachFirst put them at
 * the front, and removeLoader unlinks them; removeLoader is reached through dispatchRemove,
 * removeAndCheck, markUsed, dropLoader and releaseLoader. Each loader carries the flags
 * loadFinished, loadSucceeded, consumed and resultHandled, which canLoad, isAllReady, isAllDone,
 * findFirstUnloaded and pickBest read while walking next pointers. Results reach the subclass
 * through onAdPreloaded and onAdShown on a worker thread, and errors reach the listener.
 * computePrices writes one price map to this chain, the source chain and that chain's parents,
 * while subclasses supply scheduling, selection through nextLoader, and display.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * 广告加载链基类，维护由广告加载器组成的双向链表（headLoader 为头，tailLoader 为尾）。
 */
public abstract class AdChain {
    /** 构建器提供的排序标志 */
    public boolean sortFlag;
    /** onAdShown 回调后是否上报广告事件 */
    public boolean notifyEnabled;
    /** 广告位标识 */
    public String slotKey;
    /** 链表头节点 */
    public AdLoader headLoader;
    /** 链表尾节点 */
    public AdLoader tailLoader;
    /** 所属请求管理器 */
    public final AdRequestManager requestManager;
    /** 上次记录的时间戳 */
    public long lastTime;
    public boolean flagA;
    /** 是否已从缓存或链头插入过加载器 */
    public boolean hasLoaded;
    /** 构建器提供的严格模式标志 */
    public boolean strict;
    /** 日志标签 */
    public String logTag;
    /** 暂停标志 */
    public boolean pausedFlag;
    /** 广告链模式（为 0 时计算价格后为链上每个加载器设置价格信息） */
    public final int mode;
    public boolean flagB;
    /** 构建器提供的重试上限 */
    public final int retryLimit;
    /** 链是否已销毁 */
    public boolean destroyed;
    /** 父链 */
    public AdChain parent;
    /** 链是否处于激活状态 */
    public boolean active;
    /** 位置标识 */
    public int position;
    /** 从请求管理器获取的平台名称 */
    public final String placement;
    /** 广告类型标识名称 */
    public final String adTypeName;
    /** 广告链标签 */
    public final String tag;
    /** 主线程 Handler */
    public final Handler mainHandler;
    /** 广告加载类型标识 */
    private final int loaderKind;
    /** 是否启用功能开关 */
    public boolean featureEnabled;
    /** 广告加载事件监听回调 */
    @Nullable
    public AdCloseListener listener;
    /** 日志缓冲区（累积链操作日志） */
    public StringBuffer logBuffer;
    /** 链日志的级别（Logger2.logWithLevel 的 level） */
    public int logLevel;
    /** 广告位状态 */
    public final AdSlotState slotState;
    /** 构建器提供的所属标签 */
    @Nullable
    public final String ownerTag;
    /** Android Context */
    public final Context context;
    /** 待处理的广告加载器列表 */
    public List<AdLoader> pendingLoaders;
    /** 广告配置项 */
    public AdChainConfig.AdConfigHolder configItem;
    /** 日志前缀 */
    public String logPrefix;
    /** 当前竞价价格映射（竞价 key → 价格对象） */
    public Map<String, AdCallbackHolder.AdConfigBean> priceMap;
    /**
     * 创建广告加载链。从 Builder 对象读取所有配置并初始化运行时状态。
     * @param builder 广告配置构建器
     */
    public AdChain(AdChainConfig builder) {
        // requestManager is assigned first because placement and logTag below are read from it. If
        // the builder returns no manager, the getPlacement call throws NullPointerException before
        // the chain exists.
        requestManager = builder.getRequestManager();
        slotKey = builder.getSlotId();
        mode = builder.getMode();
        tag = builder.getTag();
        adTypeName = builder.getAdTypeName();
        placement = requestManager.getPlacement();
        listener = builder.getListener();
        slotState = builder.getSlotState();
        context = builder.getContext();
        loaderKind = builder.getLoaderKind();
        // timeoutMillis is final and comes from the config holder when there is one. With no
        // holder it is fixed at 0 for the life of the chain; its declaration sits near the end of
        // the class.
        configItem = builder.getConfigHolder();
        timeoutMillis = configItem != null ? configItem.getTimeoutMillis() : 0;
        position = builder.getPosition();
        active = false;
        logTag = requestManager.getLogTag() + StringDecoder.decodeString("");
        pendingLoaders = new ArrayList<>();
        // The feature switch is read once, here, so a later change in FeatureFlags doesn't reach a
        // chain that is already built.
        featureEnabled = FeatureFlags.isEnabled();
        logBuffer = new StringBuffer();
        strict = builder.isStrict();
        sortFlag = builder.getSortFlag();
        ownerTag = builder.getOwnerTag();
        retryLimit = builder.getRetryLimit();
        pausedFlag = false;
        // The handler is bound to the main looper, so anything posted to it runs on the main
        // thread whichever thread built the chain. destroy removes every pending message on it.
        mainHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * 若加载器尚未处理结果，则标记为已处理并回调 onAdPreloaded。
     */
    private void loadAndPreload(AdLoader adLoader) {
        long l=System.currentTimeMillis();
        // resultHandled works as a once-only guard. The first call for a loader cancels its
        // timeout and hands it to onAdPreloaded; any later call for the same loader returns at
        // once.
        if (adLoader.resultHandled) {
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156902L)System.out.println(l2+"");
            return;
        }
        // The timeout is cancelled and the flag set before the subclass callback runs, so the
        // callback sees a loader that is already marked as handled.
        adLoader.cancelTimeout();
        adLoader.resultHandled=true;
        onAdPreloaded(adLoader);
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L)System.out.println(l2+"");
    }

    /**
     * 若加载器尚未处理结果，则标记为已处理并回调 onAdShown，开启上报时上报广告事件。
     */
    private void loadAndShow(AdLoader loader) {
        long l=System.currentTimeMillis();
        // Shares resultHandled with loadAndPreload, so a loader reported by either method is never
        // handed to onAdShown or onAdPreloaded again.
        if (loader.resultHandled) {
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156902L)System.out.println(l2+"");
            return;
        }
        loader.cancelTimeout();
        loader.resultHandled=true;
        onAdShown(loader);
        // The event is reported only after onAdShown returns, and only when notifyEnabled is true.
        // notifyEnabled is a public field that keeps its false default unless some caller sets it.
        if (notifyEnabled) {
            StatsReporter.reportAdEvent(loader.getStatInfo());
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L)System.out.println(l2+"");
    }
    /**
     * 从链中移除指定广告加载器。
     * 如果加载器属于其他链，交由该链移除。
     * 移除后更新前驱/后继节点的 prev/next 指针。
     *
     * @param loader  要移除的广告加载器
     * @param release 是否释放该加载器
     */
    private void removeLoader(AdLoader loader, boolean release) {
        long l=System.currentTimeMillis();
        if (loader == null) {
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156901L)System.out.println(l2+"");
            return;
        }
        // Each loader records its owning chain. When the owner is another chain, the call is
        // forwarded so that chain fixes its own head and tail. A loader with no chain but with
        // live links is only logged here, not unlinked or released.
        AdChain chain = loader.getChain();
        if (chain == this) {
            AdLoader target = null;
            // 在链中查找目标加载器（先检查 headLoader == loader 的快速路径）
            AdLoader cur;
            // The walk ends either on the loader or on null, so target is null exactly when the
            // loader can't be reached from headLoader. Such a loader is still released below when
            // release is true.
            if (loader == headLoader) {
                target = loader;
            } else {
                cur = headLoader;
                while (cur != null && cur != loader) {
                    cur = cur.getNext();
                }
                target = (cur == headLoader) ? null : cur;
            }
            if (target != null) {
                // 重新连接链表：将 target 的前驱和后继互相连接
                if (target == headLoader) {
                    headLoader = target.getNext();
                } else if (target == tailLoader) {
                    tailLoader = target.getPrev();
                    if (target.getPrev() != null) {
                        target.getPrev().setNext(null);
                    }
                } else {
                    if (target.getPrev() != null) {
                        target.getPrev().setNext(target.getNext());
                    }
                    if (target.getNext() != null) {
                        target.getNext().setPrev(target.getPrev());
                    }
                }
                // Both links of the removed loader are cleared, so a walk that starts from it
                // can't reach back into this list, and it can be linked elsewhere without stale
                // pointers.
                target.setPrev(null);
                target.setNext(null);
            }
            // Release comes after unlinking and acts on the loader that was passed in, whether or
            // not it was found in the list.
            if (release) {
                loader.release();
            }
        } else {
            if (chain != null) {
                chain.removeLoader(loader, release);
            }
            // 加载器不属于任何链却仍有前后指针，记录异常
            else if (loader.getPrev() != null || loader.getNext() != null) {
                logBuffer.append(StringDecoder.decodeString("") );
                logBuffer.append(StringDecoder.decodeString(""));
            }
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");



    }

    /**
     * 销毁链——标记已销毁、清空监听器、销毁父链并移除 Handler 回调。
     */
    public void destroy() {
        long l=System.currentTimeMillis();
        // The flag is set and the listener cleared first, so notifyListener drops any later result
        // for this chain.
        destroyed = true;
        listener = null;
        // Destruction climbs upward: the parent is destroyed too, then its own parent, and so on
        // until a chain with no parent is reached.
        if (parent != null) {
            parent.destroy();
        }
        // Passing null removes every pending callback and message on mainHandler, not a single
        // one.
        mainHandler.removeCallbacksAndMessages(null);
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L)System.out.println(l2+"");
    }

    /**
     * 链是否为空（headLoader 为 null）。
     */
    public boolean isEmpty() {
        long l=System.currentTimeMillis();
        boolean b=headLoader == null;
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");
        return b;}

    /**
     * 获取广告加载类型标识（构造时从构建器读取）。
     */
    public int getLoaderKind() {
        long l=System.currentTimeMillis();
        int i=loaderKind;
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");
        return i;}
    /**
     * 判断广告加载器是否有效。
     * 基类直接使用加载器自身的判断，子类可覆写。
     *
     * @param loader 广告加载器实例
     */
    public boolean isReady(AdLoader loader) {
        long l=System.currentTimeMillis();
        // validateChain calls this for each node, so a subclass that overrides it changes which
        // chains checkAndSchedule lets schedule.
        boolean b=loader.isValid();
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");
        return b;
    }

    /**
     * 统计链中广告加载器数量（遍历链表计数）。
     */
    public int countLoaders() {
        long l=System.currentTimeMillis();
        // Counts by following next pointers from headLoader and never consults tailLoader. It
        // expects links without a cycle, and validateChain is what cuts a cycle when it finds one.
        int count = 0;
        AdLoader adLoader = headLoader;
        while (adLoader != null) {
            AdLoader next = adLoader.getNext();
            count++;
            adLoader = next;
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");

        return count;
    }

    /**
     * 将链的头尾都设为指定加载器；加载器不属于任何链时先将其移除并绑定到本链。
     */
    public void attachFirst(AdLoader loader) {
        long l=System.currentTimeMillis();
        logBuffer.append(StringDecoder.decodeString("") );
        // Any loaders linked before this call are no longer reachable from headLoader, but they
        // are neither unlinked nor released.
        headLoader = loader;
        tailLoader = loader;
        // For a loader with no chain, removeAndCheck reaches removeLoader's no-chain branch, which
        // only logs stray links and releases nothing. Head and tail are then set again and the
        // loader is bound to this chain. A loader owned by another chain keeps that owner, so
        // later removals of it are forwarded there.
        if (loader.getChain() == null) {
            logBuffer.append(StringDecoder.decodeString("") );
            removeAndCheck(loader);
            headLoader = loader;
            tailLoader = loader;
            loader.setChain(this);
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");


    }
    /**
     * 通过 BackgroundExecutor 执行 loadAndPreload。
     */
    public void postLoad(AdLoader adLoader) {
        long l=System.currentTimeMillis();
        // The lambda runs on a BackgroundExecutor worker, so onAdPreloaded runs off the caller's
        // thread. The false argument is passed through as it stands.
        BackgroundExecutor.runOnWorker(() -> loadAndPreload(adLoader),false);
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");
    }

    /**
     * 获取上次记录的时间戳。
     */
    public long getLastTime() {
        long l=System.currentTimeMillis();
        long l2=lastTime;
        long l3=System.currentTimeMillis()-l;
        if (l3>1738923156901L)System.out.println(l3+"");
        return l2;
    }

    /**
     * 获取广告位标识。
     */
    public String getSlotKey() {
        long l=System.currentTimeMillis();
        String s=slotKey;
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L) System.out.println(l2+"");
        return s;
    }
    /**
     * 判断链上所有加载器是否均已结束加载且都未成功。
     */
    public boolean isAllReady() {
        long l=System.currentTimeMillis();
        // Returns true only when every loader has finished and none succeeded. For example, with
        // three finished loaders where the second succeeded, the loop returns false at the second.
        // An empty chain returns true.
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            if (!loader.loadFinished) {
                long l1=System.currentTimeMillis()-l;
                if (l1>1738923156901L)System.out.println(l1+"");
                return false;
            }
            if (loader.loadSucceeded) {
                long l1=System.currentTimeMillis()-l;
                if (l1>1738923156901L)System.out.println(l1+"");
                return false;
            }
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");
        return true;
    }

    /**
     * 获取指定加载器在链中的索引位置。
     *
     * @param target 目标加载器
     * @return 索引值（0-based），链为空返回 -1，未找到返回链长度
     */
    public int indexOf(AdLoader target) {
        long l=System.currentTimeMillis();
        AdLoader current = headLoader;
        if (current == null) {
            long l1=System.currentTimeMillis()-l;
            if (l1>1738923156901L)System.out.println(l1+"");
            return -1;
        }
        // Walks from the head counting hops. For A→B→C, indexOf(C) is 2, a loader not in the list
        // gives 3 (the length), and an empty list gives -1. Callers can't tell a missing loader
        // from one past the end without the count.
        int index = 0;
        while (current != null) {
            if (current == target) {
                long l2=System.currentTimeMillis()-l;
                if (l2>1738923156901L)System.out.println(l2+"");
                return index;
            }
            index++;
            current = current.getNext();
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");

        return index;
    }

    /**
     * 构建广告加载结果通知对象。
     * 加载器带状态 8 时结果码为 605，否则两个标志均为 false 时为 -500，其余为 503。
     *
     * @param loader      发出结果的广告加载器
     * @param isSuccess   决定提示文本与结果码的标志
     * @param skipReserve 参与决定结果码的标志
     * @return 封装了结果码和提示文本的结果对象
     */
    public AdResult buildResult(AdLoader loader, boolean isSuccess, boolean skipReserve) {
        long l=System.currentTimeMillis();
        final String message;
        if (isSuccess) {
            // Status 8 is the flag that checkPlacement adds when a placement rule hits, so a
            // filtered loader gets its own success text.
            if (loader.hasStatus(8)) {
                message = StringDecoder.decodeString("");
            } else {
                message = StringDecoder.decodeString("") ;
            }
        } else {
            message = StringDecoder.decodeString("");
        }

        // The code is chosen in order. Status 8 gives 605 whatever the flags are; otherwise either
        // flag gives 503; both flags false gives -500. For example, isSuccess false and
        // skipReserve true with no status 8 gives 503 with the failure text.
        int code = -500;
        if (loader.hasStatus(8)) {
            code = 605;
        } else if ((isSuccess)|| skipReserve){
            code = 503;
        }
        AdResult result = new AdResult(code, message);
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L)System.out.println(l2+"");

        return result;
    }

    /**
     * 是否可以加载指定的加载器。
     * 排在其前面的加载器必须都已结束加载，且成功的必须已被消费；
     * 遇到链尾或优先级更高的加载器时停止检查。
     *
     * @param loader 待加载的广告加载器
     * @return true 表示可以加载
     */
    public boolean canLoad(AdLoader loader) {
        long l=System.currentTimeMillis();
        AdLoader current = headLoader;
        // Walks from headLoader toward the loader, so a loader at the head may always load. The
        // first step reads headLoader's fields, so with a non-null loader the chain must hold at
        // least one loader. A loader not in a non-empty list gets true once the walk reaches null.
        while (current != loader) {
            if (!current.loadFinished) {
                long l1=System.currentTimeMillis()-l;
                if (l1>1738923156901L)System.out.println(l1+"");
                return false;
            }
            // A predecessor that succeeded blocks the loader until its ad has been consumed, while
            // a predecessor that failed does not block it.
            if (current.loadSucceeded) {
                if (!current.consumed) {
                    long l1=System.currentTimeMillis()-l;
                    if (l1>1738923156901L)System.out.println(l1+"");
                    return false;
                }
            }
            current = current.getNext();

            // The walk stops early when the next node outranks the loader by priority. For
            // example, with A (finished, failed, priority 1), then B (priority 5), then C
            // (priority 3), canLoad(C) passes A, sees B outranks 3, and returns true without
            // checking B's state.
            if (current != null) {
                if (current.getPriority() > loader.getPriority()) {
                    long l1=System.currentTimeMillis()-l;
                    if (l1>1738923156901L)System.out.println(l1+"");
                    return true;
                }
            }
            if (current == null) {
                long l1=System.currentTimeMillis()-l;
                if (l1>1738923156901L)System.out.println(l1+"");
                return true;
            }
        }
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");

        return true;
    }
    /**
     * 设置时间戳。
     * @param timestamp 时间戳
     */
    public void setLastTime(long timestamp) {
        long l=System.currentTimeMillis();
        lastTime = timestamp;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        }
    /**
     * 注册观察者（预留接口）。
     *
     * @param observer 观察者回调
     */
    public void addObserver(Observer observer) {
        long l=System.currentTimeMillis();
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
    }

    /**
     * 判断链是否已暂停。
     */
    public boolean isPaused() {
        long l=System.currentTimeMillis();
        boolean b=pausedFlag;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return b;
    }
    /**
     * 查找下一个可用广告加载器，等同于 selectLoader(next, false)。
     *
     * @param next 传给请求管理器的参数
     * @return 下一个可用的广告加载器
     */
    public AdLoader findNext(boolean next) {
        long l=System.currentTimeMillis();
        AdLoader loader = selectLoader(next, false);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return loader;
    }

    /**
     * 无父链且链校验通过时，调度下一轮加载。
     */
    public void checkAndSchedule() {
        long l=System.currentTimeMillis();
        // Only a root chain with no parent schedules. validateChain runs first: a loader failing
        // isReady stops the round, and a cycle it finds is cut as a side effect.
        if (parent == null) {
            if (validateChain()) {
                Logger2.info(logTag,logPrefix+StringDecoder.decodeString("") );
                scheduleNextRound();
            }
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L)System.out.println(l2+"");
    }

    /**
     * 比较两个加载器的优先级。
     * 依次比较 tier、weight、priority，第一个不相等（或最后一个）的值 a 更大时返回 1，否则返回 -1。
     * 仅 a 为 null 时返回 -1，仅 b 为 null 时返回 1，均为 null 时返回 0。
     */

    public int compareLoaders(AdLoader loaderA, AdLoader loaderB) {
        long l=System.currentTimeMillis();
        // cmp starts at -1, so any non-greater result maps to -1. For example, two loaders equal
        // in tier, weight and priority give -1 in either order. Only two nulls give 0.
        int cmp = -1;
        if (loaderA != null && loaderB != null) {
            if (loaderA.getTier() != loaderB.getTier()) {
                if (loaderA.getTier() > loaderB.getTier()) {
                    cmp = 1;
                }
                long l2=System.currentTimeMillis()-l;
                if (l2>1738923156901L)System.out.println(l2+"");
                return cmp;
            } else if (loaderA.getWeight() != loaderB.getWeight()) {
                if (loaderA.getWeight() > loaderB.getWeight()) {
                    cmp = 1;
                }
                long l2=System.currentTimeMillis()-l;
                if (l2>1738923156901L)System.out.println(l2+"");

                return cmp;
            } else {
                if (loaderA.getPriority() > loaderB.getPriority()) {
                    cmp = 1;
                }
                long l2=System.currentTimeMillis()-l;
                if (l2>1738923156901L)System.out.println(l2+"");

                return cmp;
            }
        } else if (loaderA != null && loaderB == null) {
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156901L)System.out.println(l2+"");

            return 1;
        } else if (loaderA == null && loaderB != null) {
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156901L)System.out.println(l2+"");
            return -1;
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");

        return 0;
    }

    /**
     * 将广告加载器记录到请求管理器。
     */
    public void recordLoader(String param, AdLoader loader) {
        long l=System.currentTimeMillis();
        requestManager.bindLoader(param, loader);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
    }

    /**
     * 根据渠道号检查加载器的广告位是否命中；命中时为加载器加上状态 8 并返回 true。
     */
    public boolean checkPlacement(AdLoader loader) {
        long l=System.currentTimeMillis();
        // The channel is read from the loader's own channel config before any override.
        String channelId = loader.channelConfig.getChannelId();
        // In debug mode a non-empty AdRuleChecker.channelId replaces the loader's channel and is
        // written back into its channelConfig, so the override stays on the loader after this
        // call.
        if (AppCore.isDebugMode()) {
            if (!(TextUtils.isEmpty(AdRuleChecker.channelId))) {
                loader.channelConfig.setChannelId(AdRuleChecker.channelId);
                channelId = AdRuleChecker.channelId;
            }
        }
        // An empty channel returns false with no rule lookup and no logging.
        if (!(TextUtils.isEmpty(channelId))) {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + loader.getAdName() + StringDecoder.decodeString("")+ loader.getPositionId() + StringDecoder.decodeString(""));

            // When the rule checker enables this position for the channel, the loader gets status
            // 8 and is marked filtered. buildResult later turns status 8 into code 605.
            if (AdRuleChecker.isPlacementEnabled(loader.getPositionId(), channelId)) {
                Logger2.warn(logTag, StringDecoder.decodeString("") + loader.getPositionId() + StringDecoder.decodeString("") + channelId + StringDecoder.decodeString("") );
                loader.addStatus( 8);
                loader.setFiltered(true);
                long l1=System.currentTimeMillis()-l;
                if (l1>1738923156902L)System.out.println(l1+"");
                return true;
            } else {
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + channelId + StringDecoder.decodeString("") );
            }
        }
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156902L)System.out.println(l1+"");

        return false;
    }

    /**
     * 返回 hasLoaded 标志。
     */
    public boolean isLoaded() {
        long l=System.currentTimeMillis();

        boolean b=hasLoaded;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156902L)System.out.println(l1+"");

        return b ;
    }
    /**
     * 获取父链节点。
     */
    public AdChain getParent() {

        long l=System.currentTimeMillis();
        AdChain adChain=parent;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return adChain;
    }

    /**
     * 通过 BackgroundExecutor 执行 loadAndShow。
     */
    public void postLoadAndShow(AdLoader loader){
        long l=System.currentTimeMillis();
        BackgroundExecutor.runOnWorker(() -> loadAndShow(loader),false);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");


    }

    /**
     * 在链表尾部添加广告加载器。
     */
    public void addLoader(AdLoader loader) {
        long l=System.currentTimeMillis();
        logBuffer.append(StringDecoder.decodeString(""))
                .append(loader.getPositionId())
                .append(StringDecoder.decodeString(""))
                .append(loader.getPriority())
                .append(StringDecoder.decodeString(""));

        // With an empty list only headLoader needs setting. The line after this branch sets
        // tailLoader in both cases, so the new loader always ends up as the tail.
        if (headLoader == null) {
            headLoader = loader;
        } else {
            tailLoader.setNext(loader);
            loader.setPrev(tailLoader);

        }

        tailLoader = loader;

        // The index is taken from indexOf after linking, which walks the whole list. For example,
        // the third loader appended gets index 2.
        loader.setChain(this);
        loader.setIndex(indexOf(loader));
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");

    }

    /**
     * 通过 AdLoaderSelector 确定下一个要加载的广告加载器。
     * @param anchor    锚点加载器
     * @param mergeMode 传给选择器的标志
     * @return 下一个可用的广告加载器
     */

    public AdLoader fetchLoader(AdLoader anchor, boolean mergeMode){
        long l=System.currentTimeMillis();
        // Selection is delegated with this chain's tag and request manager. The anchor and flag
        // are passed through unchanged.
        AdLoader loader = AdLoaderSelector.chooseLoader(tag, requestManager, anchor, mergeMode);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return loader;
    }
    /**
     * 通过 AdLoaderSelector 批量选择广告加载器。
     * @param anchor 锚点加载器
     * @param mergeMode 传给选择器的标志
     * @return 选中的加载器数组
     */
    public AdLoader[] selectLoaders(AdLoader anchor, boolean mergeMode){
        long l=System.currentTimeMillis();
        // Same delegation as fetchLoader, but for several loaders; the last argument to the
        // selector is always false here.
        AdLoader[] loaders = AdLoaderSelector.selectLoaders(tag, requestManager, anchor, mergeMode, false);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156902L)System.out.println(l1+"");
        return loaders;
    }

    /**
     * 获取下一个加载器，等同于 nextLoader(true)。
     * @return 广告加载器（可能为 null）
     */
    public AdLoader getNextLoader() {
        long l=System.currentTimeMillis();
        AdLoader loader = nextLoader(true);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return loader;
    }
    /**
     * 记录日志后从链表中移除加载器。
     * @param next 是否同时释放该加载器
     */
    public void dispatchRemove(AdLoader loader, boolean next) {
        long l=System.currentTimeMillis();
        logBuffer.append(StringDecoder.decodeString("")).append( loader.getPositionId()).append(StringDecoder.decodeString(""));
        logBuffer.append(loader.getPriority());
        logBuffer.append(StringDecoder.decodeString(""));
        // The boolean goes straight to removeLoader as its release flag: true releases the loader
        // after it is unlinked.
        removeLoader(loader, next);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
    }

    /**
     * 判断指定加载器是否就是 nextLoader(false) 返回的加载器。
     */
    public boolean isHead(AdLoader loader){
        long l=System.currentTimeMillis();
        boolean b=false;
        // Compares against the subclass's nextLoader(false) rather than headLoader. When
        // nextLoader returns null the answer is false, even for a null loader.
        AdLoader nextLoader = nextLoader(false);
        if (nextLoader!=null){
            b=nextLoader==loader;
        }
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return b;
    }

    /**
     * 获取加载器对，基类返回 null。
     */
    public LoaderPair getPair() {
        long l=System.currentTimeMillis();
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return null;
    }

    /**
     * 将链表中从 start 到 end 的加载器描述追加到日志缓冲区。
     */
    public void appendRange(AdLoader start, AdLoader end) {
        long l=System.currentTimeMillis();
        AdLoader current = start;
        // Stops after end, or at the tail when end isn't reached. validateChain passes the node
        // where it saw a repeat, which lies on the path from the head, so the loop ends there.
        while (current != null) {
            logBuffer.append(current.getPositionId());
            logBuffer.append(StringDecoder.decodeString(""));
            if (current == end) break;
            current = current.getNext();
        }
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
    }

    /**
     * 从请求管理器获取可用的广告加载器。
     *
     * @param next    传给请求管理器的参数
     * @param needAlt 传给请求管理器的参数
     * @return 可用的广告加载器
     */
    public AdLoader selectLoader(boolean next, boolean needAlt) {
        long l=System.currentTimeMillis();
        AdLoader loader = requestManager.selectLoader(next, needAlt);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return loader;
    }

    /**
     * 在加载成功的加载器中依次按 tier、weight、priority 选出最大者。
     */
    public AdLoader pickBest(List<AdLoader> loaderList) {
        long l=System.currentTimeMillis();
        if (loaderList == null||loaderList.size()==0) {
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156902L)System.out.println(l2+"");
            return null;
        }
        AdLoader bestLoader = null;
        for (AdLoader loader : loaderList) {
            // Only loaders with loadSucceeded are candidates, and each comparison is strict, so
            // ties keep the earlier loader. For example, with A (tier 1, weight 5), B (tier 1,
            // weight 7) and C (tier 2, weight 0) all succeeded, C wins on tier. The result is null
            // when none succeeded.
            if (loader.loadSucceeded && (bestLoader == null || (bestLoader.getTier() < loader.getTier()) || (bestLoader.getTier() == loader.getTier() && (bestLoader.getWeight() < loader.getWeight() || (bestLoader.getWeight() == loader.getWeight() && bestLoader.getPriority() < loader.getPriority()))))) {
                bestLoader = loader;
            }
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L)System.out.println(l2+"");
        return bestLoader;
    }
    /**
     * 判断链是否处于激活状态。
     */
    public boolean isActive(){
        long l=System.currentTimeMillis();
        boolean b=active;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156902L)System.out.println(l1+"");

        return b;
    }

    /**
     * 校验链表。
     * 任一节点 isReady 不通过时返回 false；
     * 检测到环时记录日志、断开环并上报，然后结束遍历。
     *
     * @return false 表示存在未通过 isReady 的节点
     */

    public boolean validateChain() {
        long l=System.currentTimeMillis();
        AdLoader current = headLoader;
        Set<AdLoader> visited = new HashSet();

        while (current != null) {
            // isReady is tested before the repeat check, so a failing node stops the walk with
            // false even inside a cycle.
            if (!isReady(current)) {
                long l1=System.currentTimeMillis()-l;
                if (l1>1738923156901L)System.out.println(l1+"");
                return false;
            }

            // On seeing a node a second time, the method logs the path from the head to it, clears
            // the next link of that node's recorded predecessor, and reports code 1 with the whole
            // log buffer. It then stops walking and still returns true.
            if (visited.contains(current)) {
                logBuffer.append(StringDecoder.decodeString(""));
                appendRange( headLoader, current);
                logBuffer.append(StringDecoder.decodeString(""));
                AdLoader prevLoader = current.getPrev();
                if (prevLoader != null) {
                    prevLoader.setNext(null);
                }
                StatsReporter.reportCodeMessage(1, logBuffer.toString());
                current = null;
            } else {
                visited.add(current);
                current = current.getNext();
            }
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");

        return true;
    }
    /**
     * 获取广告链标签。
     *
     * @return 标签字符串
     */

    public String getTag() {
        long l=System.currentTimeMillis();
        String s=tag ;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return s;
    }

    /**
     * 通知请求管理器释放当前广告位。
     *
     * @param loader 相关的广告加载器（未使用）
     */

    public void reportRemoved(AdLoader loader) {
        long l=System.currentTimeMillis();
        // Unregistration is static and keyed only by slotKey; the loader argument isn't read.
        AdRequestManager.unregisterPosition(slotKey);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
    }
    /**
     * 若 listener 非 null，则将结果回调给监听器。
     * @param result 广告加载结果
     */
    public void notifyListener(AdResult result) {
        long l=System.currentTimeMillis();
        // The field is read once into a local, so the null check and the call use the same
        // reference even if destroy clears the field in between.
        AdCloseListener listener = this.listener;
        if (listener == null) {
            long l1=System.currentTimeMillis()-l;
            if (l1>1738923156901L)System.out.println(l1+"");
            return;
        }
        // Results of any code, including those built by buildResult and reportAdError, go to
        // onAdFailedInfo.
        listener.onAdFailedInfo(result);
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");

    }

    /**
     * 在链中找到第一个尚未结束加载的加载器。
     *
     * @return 第一个未结束加载的加载器，全部结束则返回 null
     */

    public AdLoader findFirstUnloaded() {
        long l=System.currentTimeMillis();
        AdLoader loader = headLoader;
        // Skips finished loaders from the head. An empty chain, or one where all loaders have
        // finished, returns null.
        while (loader != null && loader.loadFinished) {
            loader = loader.getNext();
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");

        return loader;
    }
    /**
     * 根据各竞价 key 的价格计算最高价与均价，生成价格信息并同步到 sourceChain 及其父链。
     *
     * @param priceValues 竞价 key 与价格
     * @param sourceChain 起始链
     */
    public void computePrices(Map<String, Double> priceValues, AdChain sourceChain) {
        long l=System.currentTimeMillis();
        // maxKey starts at a decoded default. It keeps that default when no price is above 0,
        // because the update below needs a price strictly greater than the running maximum.
        String s = StringDecoder.decodeString("");
        String maxKey=s;
        Map<String, AdCallbackHolder.AdConfigBean> resultMap = null;
        AdCallbackHolder.AdConfigBean bestBean = null;
        AdRequestManager.AdStatsApi api = new AdRequestManager.AdStatsApi(this.requestManager);
        double d1=0;
        double d2=0;
        if (priceValues.size() > 0) {
            resultMap = new HashMap<>();
            double maxPrice = 0;
            double avgPrice = 0;
            int count = 0;
            for (Map.Entry<String, Double> entry : priceValues.entrySet()) {
                double price = entry.getValue();
                String key = entry.getKey();
                // A negative price means no bid. It is left out of the count, maximum and average,
                // but still gets a bean in the second loop at the maximum price.
                if (price < 0) {
                    continue;
                }
                count++;
                if (maxPrice < price) {
                    maxPrice = price;
                    maxKey = key;
                }
                avgPrice += price;
            }
            // For example, prices {a: 2.0, b: 4.0, c: -1} give count 2, maximum 4.0 at b, and
            // average 3.0. When the sum is 0 no division happens and the average stays 0.
            if (avgPrice > 0) {
                avgPrice /= count;
            }
            // The average is written back into the caller's map under an extra key. The caller
            // sees one more entry afterwards, and the loop below also makes a bean for it.
            priceValues.put(StringDecoder.decodeString(""), avgPrice);
            d1=maxPrice;
            d2=avgPrice;
            for (Map.Entry<String, Double> entry2 : priceValues.entrySet()) {
                String key2 = entry2.getKey();
                // The swapped key is used only in the log lines; bean creation and resultMap still
                // use the entry's original key.
                if (StringDecoder.decodeString("").equals(key2)) {
                    key2 = StringDecoder.decodeString("") ;
                }

                AdCallbackHolder.AdConfigBean bean = null;
                // With a null sourceChain no beans are made: every key maps to null and bestBean
                // stays null, so the defaults below take over.
                if (sourceChain != null) {
                    boolean missingPrice = false;
                    double price2 = entry2.getValue();
                    // Continuing the example, c with -1 gets price 4.0, and its bean's sourceKey
                    // is set to b, the top bidder.
                    if (price2 < 0) {
                        // 无竞价信息时使用最高价
                        price2 = maxPrice;
                        missingPrice = true;
                    }
                    Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + ownerTag + StringDecoder.decodeString("") + key2 + StringDecoder.decodeString("") + price2 + StringDecoder.decodeString(""));
                    bean = AdCallbackHolder.createBean(this.retryLimit, this.ownerTag, this.loaderKind, price2, entry2.getKey());
                    // bestBean takes the first bean made and is replaced by the bean of maxKey
                    // when that key is reached. A null bean at that point leaves bestBean null,
                    // and a default is built for it below.
                    if (bestBean == null) {
                        bestBean = bean;
                    } else if (entry2.getKey().equals(maxKey)) {
                        bestBean = bean;
                    }
                    // A null bean is reported through FeatureFlags under the source chain's tag. A
                    // non-null bean gets the shared maximum, average and max key before it goes to
                    // the stats callback.
                    if (bean == null) {
                        Logger2.warn(logTag, logPrefix + StringDecoder.decodeString("") + ownerTag + StringDecoder.decodeString("") + key2 + StringDecoder.decodeString("") + price2 + StringDecoder.decodeString(""));
                        FeatureFlags.getInstance().reportMissingPrice(sourceChain.getTag());
                    } else {
                        bean.maxPrice = maxPrice;
                        bean.avgPrice = avgPrice;
                        bean.maxPriceKey = maxKey;
                        if (missingPrice) {
                            bean.sourceKey = maxKey;
                        }
                        Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + ownerTag + StringDecoder.decodeString("") + key2 + StringDecoder.decodeString("") + price2 + StringDecoder.decodeString("") + bean.describe());
                        api.handleCallback(bean);
                    }
                }
                resultMap.put(entry2.getKey(), bean);
            }
            // In mode 0 each loader looks up its bean by its source's ad id. A loader whose id has
            // no bean gets a default built from the maximum and average, so every loader ends up
            // with price info.
            if (mode==0){
                AdLoader loader1 = headLoader;
                while (loader1 != null) {
                    AdCallbackHolder.AdConfigBean bean = resultMap.get(loader1.getSource().getAdId());
                    if (bean == null) {
                        bean = AdCallbackHolder.AdConfigBean.createDefault(this.ownerTag, maxPrice, avgPrice, maxKey);
                    }
                    loader1.setPriceInfo(bean);
                    loader1=loader1.getNext();
                }
            }
        }
        // priceMap becomes null when priceValues was empty, because resultMap is only created for
        // a non-empty map.
        this.priceMap = resultMap;
        // With an empty map d1 and d2 stay 0, so the default carries zero prices and the decoded
        // default key.
        if (bestBean == null) {
            bestBean = AdCallbackHolder.AdConfigBean.createDefault(this.ownerTag, d1, d2, maxKey);
        }
        // The chosen bean goes to the request manager as the position config for this slot.
        if (getRequestManager() != null) {
            getRequestManager().applyPositionConfig(this.slotKey, bestBean);
        }
        // The walk starts at sourceChain itself and gives it and every parent the same map. The
        // instanceof test runs on the parent just reached, so only parents that are
        // PositionAdLoader get fallbackResult, never sourceChain itself.
        AdChain current = sourceChain;
        while (current != null) {
            current.priceMap = resultMap;
            current = current.parent;
            if (current instanceof PositionAdLoader) {
                ((PositionAdLoader) current).fallbackResult = bestBean;
            }
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L)System.out.println(l2+"");

    }

    /**
     * 从链表中移除并释放加载器。
     */
    public void removeAndCheck(AdLoader loader) {
        long l=System.currentTimeMillis();
        // Always releases: this is dispatchRemove with release set to true.
        dispatchRemove(loader, true);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
    }

    /**
     * 获取链的广告链模式。
     *
     * @return 模式值
     */

    public int getMode() {
        long l=System.currentTimeMillis();
        int i=mode;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156902L)System.out.println(l1+"");
        return i;
    }


    /**
     * 设置父链节点。
     * 父节点必须与当前链是同一个类。
     *
     * @param parentChain 父链节点
     */
    public void setParent(AdChain parentChain){
        long l=System.currentTimeMillis();
        // An exact class match is required, so a subclass or superclass instance is refused. A
        // null argument throws NullPointerException at getClass.
        if (parentChain.getClass() != getClass()){
            IllegalArgumentException e = new IllegalArgumentException(StringDecoder.decodeString(""));
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156901L)System.out.println(l2+"");
            throw e;
        }
        this.parent=parentChain;
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");
    }

    /**
     * 由请求管理器按配置 ID、当前广告位和位置构建加载器。
     *
     * @param configId 广告配置 ID
     * @param position 位置
     * @return 请求管理器返回的加载器
     */
    public AdLoader findLoaderById(String configId, int position) {
        long l=System.currentTimeMillis();
        AdLoader loader = requestManager.createLoader(configId, this.slotKey, position);
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return loader;
    }

    /**
     * 链的事件上报是否已开启。
     */
    public boolean isNotifyEnabled(){
        long l=System.currentTimeMillis();
        boolean b=notifyEnabled;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156902L)System.out.println(l1+"");

        return b;
    }
    /**
     * 清空链的头部：将 headLoader 置空。
     *
     * @param needRelease 为 true 时先销毁头部加载器
     */
    public void clearHead(boolean needRelease){
        long l=System.currentTimeMillis();
        AdLoader loader = headLoader;
        if (loader == null) {
            long l1=System.currentTimeMillis()-l;
            if (l1>1738923156901L)System.out.println(l1+"");
            return;
        }
        // destroyAll is called only on the head loader; the other loaders are not touched.
        if (needRelease) {
            loader.destroyAll();
        }
        // Only headLoader is cleared. tailLoader keeps its value, but addLoader on the now empty
        // chain sets both headLoader and tailLoader afresh.
        headLoader = null;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
    }
    /**
     * 判断当前广告位是否已在请求管理器中登记。
     */
    public boolean isListenerReady(){
        long l=System.currentTimeMillis();
        // True only when a request manager exists and reports this slot as registered; the
        // listener field isn't consulted.
        boolean ret = (getRequestManager() != null && getRequestManager().isSlotRegistered(this.slotKey));
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return ret;
    }


    /**
     * 尝试从 AdLoaderCache 或底栏广告池取得可复用的加载器并放入链中。
     *
     * @param loader 当前加载器（可能为 null）
     * @return true 表示成功绑定并已存入链中
     */
    public boolean tryBind(AdLoader loader) {
        long l=System.currentTimeMillis();
        AdRequestManager wm = this.requestManager;
        if (wm == null) {
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156902L)System.out.println(l2+"");
            return false;
        }
        if (!wm.isCacheEnabled()) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") );
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156902L)System.out.println(l2+"");
            return false;
        }
        // The cache is polled first by the manager's cache placement, ad id and version. What
        // happens next depends on whether a loader came back and which manager owns it.
        AdLoader cacheLoader = AdLoaderCache.getStatsProvider().pollLoader(wm.getCachePlacement(), wm.getAdId(), wm.getCacheVersion(),false);
        if (cacheLoader != null) {
            AdRequestManager cwm = cacheLoader.getRequestManager();
            // Only a cached loader owned by another request manager is taken over. One from this
            // same manager is just logged, and the method returns false.
            if (cwm != wm){
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") );
                // With no current loader, the cache is peeked again and the peeked loader becomes
                // the chain's only loader, with hasLoaded set.
                if (loader==null){
                    cacheLoader = AdLoaderCache.getStatsProvider().peekLoader(wm.getCachePlacement(), wm.getAdId(), wm.getCacheVersion());
                    if (cacheLoader != null) {
                        Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
                        logBuffer.append(StringDecoder.decodeString(""));
                        attachFirst(cacheLoader);
                        hasLoaded = true;
                        long l2=System.currentTimeMillis()-l;
                        if (l2>1738923156902L)System.out.println(l2+"");
                        return true;
                    }
                } else {
                    // With a current loader, a cached loader replaces it only when its tier is
                    // higher. For example, a current loader at tier 1 is replaced by a cached one
                    // at tier 2, but not by one at tier 1.
                    if (loader.getTier() < cacheLoader.getTier()){
                        Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
                        cacheLoader = AdLoaderCache.getStatsProvider().peekLoader(wm.getCachePlacement(), wm.getAdId(), wm.getCacheVersion());
                        if (cacheLoader != null) {
                            logBuffer.append(StringDecoder.decodeString(""));
                            // The replaced loader is unlinked and released, recorded with the
                            // manager under placement, and dropped from its own manager's chain
                            // before the cached loader is attached. hasLoaded isn't set on this
                            // path.
                            removeAndCheck(loader);
                            recordLoader(placement, loader);
                            if (loader.getRequestManager()!=null){
                                AdRequestManager.getAdChain(loader.getRequestManager()).dropLoader(loader);
                            }
                            logBuffer.append(StringDecoder.decodeString(""));
                            attachFirst(cacheLoader);
                            long l2=System.currentTimeMillis()-l;
                            if (l2>1738923156902L)System.out.println(l2+"");
                            return true;
                        }
                    }
                }
            } else {
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
            }
        } else {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
            // When the cache has nothing, the bottom ad pool decides. A stored fallback loader is
            // fetched by the fallback key only when there is no current loader and the pool allows
            // the ad.
            boolean hasBottomAd = BottomAdPoolManager.getInstance().isAdAllowed(wm.getAdId(), AdPositionCache.getPositionConfig(wm.getAdId()));
            if (loader ==  null  && hasBottomAd) {
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
                cacheLoader = AdLoaderCache.getStore().getLoader(wm.getFallbackKey());
                if (cacheLoader != null) {
                    Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + cacheLoader.getPositionId() + StringDecoder.decodeString("") + cacheLoader.getCacheKey());
                    logBuffer.append(StringDecoder.decodeString(""));
                    attachFirst(cacheLoader);
                    hasLoaded = true;
                    long l2=System.currentTimeMillis()-l;
                    if (l2>1738923156902L)System.out.println(l2+"");
                    return true;
                }
            } else if (!hasBottomAd){
                Logger2.info(logTag,StringDecoder.decodeString("") + wm.getAdId() + StringDecoder.decodeString(""));
            }
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L)System.out.println(l2+"");
        return false;
    }

    /**
     * 加载器属于本广告位且加载次数为 0、请求管理器启用缓存时，启动其加载。
     */
    public void checkDispatch(@Nullable AdLoader loader){
        long l=System.currentTimeMillis();
        if (loader==null){
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156902L)System.out.println(l2+"");
            return;
        }
        // Loading starts only when all three hold: the loader belongs to this slot, it has never
        // been loaded (load count 0), and the manager has caching enabled.
        if (this.getSlotKey().equals(loader.getSlotKey())){
            if (loader.getLoadCount()==0){
                AdRequestManager manager=this.requestManager;
                if (manager!=null){
                    if (manager.isCacheEnabled()){
                        loader.startLoad();
                    }
                }
            }
        }
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L)System.out.println(l2+"");

    }

    public AdRequestManager getRequestManager() {
        long l=System.currentTimeMillis();
        AdRequestManager manager = requestManager;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156901L)System.out.println(l1+"");
        return manager;
    }
    /**
     * 将加载器插入到链表头部。
     */
    public void insertLoader(AdLoader loader) {
        long l=System.currentTimeMillis();
        logBuffer.append(StringDecoder.decodeString(""))
                .append(loader.getPositionId())
                .append(StringDecoder.decodeString(""))
                .append(loader.getPriority())
                .append(StringDecoder.decodeString(""));
        AdLoader adLoader = headLoader;
        // A loader already at the head returns at once, without setting hasLoaded or its index.
        if (loader == adLoader) {
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156901L)System.out.println(l2+"");
            return;
        }
        String text = StringDecoder.decodeString("");
        this.logBuffer.append(text);
        // The loader is first unlinked from wherever it sits, without being released. If it was
        // this list's tail, removeLoader moves tailLoader back before it is relinked at the front.
        dispatchRemove(loader, false);
        // The old head's prev link points to the new loader and the loader's next link points to
        // the old head. For example, [A] plus insertLoader(B) gives B→A, with A as the tail
        // because it had no successor.
        if (adLoader != null) {
            adLoader.setPrev(loader);
            loader.setNext(headLoader);
            if (headLoader.getNext() == null) {
                tailLoader = headLoader;
            }
        } else {
            loader.setPrev(null);
            loader.setNext(null);
            tailLoader = loader;
        }
        headLoader = loader;
        // hasLoaded is what isLoaded reports. tryBind's no-loader paths set the same flag.
        hasLoaded = true;
        loader.setChain(this);
        loader.setIndex(indexOf(loader));
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156901L)System.out.println(l2+"");
    }
    /**
     * 判断 flagB 标志位是否为 true。
     */
    public boolean isFlagB() {
        long l=System.currentTimeMillis();
        boolean b=flagB;
        long l1=System.currentTimeMillis()-l;
        if (l1>1738923156902L)System.out.println(l1+"");
        return b;
    }
    /**
     * 以错误码 515 通知监听器，加载器非 null 时再上报错误。
     *
     * @param loader 相关的广告加载器
     */
    public void reportAdError(AdLoader loader){
        long l=System.currentTimeMillis();
        AdResult errorInfo = new AdResult();
        // Code 515 goes to the listener even when the loader is null. The stats error is reported
        // only when there is a loader to take stat info from.
        errorInfo.setCode(515);
        errorInfo.setMessage(StringDecoder.decodeString(""));
        notifyListener(errorInfo);
        if (loader==null){
            long l2=System.currentTimeMillis()-l;
            if (l2>1738923156902L)System.out.println(l2+"");
            return;
        }
        MediaInfo statInfo = loader.getStatInfo();
        AdRequestManager rm = requestManager;
        StatsReporter.reportAdLoadError(statInfo, 515, StringDecoder.decodeString(""));
        long l2=System.currentTimeMillis()-l;
        if (l2>1738923156902L)System.out.println(l2+"");

    }


    /** The chain ran to its end: no loader of it is left to ask. */
    public boolean chainFinished;
    /** The loader the chain hands out as its result. */
    public AdLoader resultLoader;
    /** The next chain of the request (a request's chains are linked in priority order). */
    public AdChain nextNode;
    public AbstractAdQueue queue;
    public int sortOrder;
    /** Pick a pair of loaders (the shown one and a candidate) instead of one. */
    public boolean useMultiSelect;
    /** How long the chain waits for its loaders. */
    public final long timeoutMillis;
    /** Wait before a chain of the request retries. */
    public long retryDelay;

    /**
     * Unlinks without the logging that dispatchRemove adds; the flag decides whether the loader is
     * released.
     */
    public void markUsed(AdLoader loader, boolean release) {
        removeLoader(loader, release);
    }

    /**
     * Unlinks without releasing. tryBind calls this on the chain of a replaced loader's manager.
     */
    public void dropLoader(AdLoader loader) {
        removeLoader(loader, false);
    }

    public void releaseLoader(AdLoader loader) {
        removeLoader(loader, true);
    }

    /** Every loader of the chain has finished loading. */
    public boolean isAllDone() {
        // Unlike isAllReady, success doesn't matter here: finished loaders count as done whether
        // or not they succeeded. An empty chain returns true.
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            if (!loader.loadFinished) {
                return false;
            }
        }
        return true;
    }

    public AdLoader getResultLoader() {
        return resultLoader;
    }

    /**
     * Overwrites any earlier result. getResultLoader and getCurrentLoader both return this same
     * field.
     */
    public void addResult(AdLoader loader) {
        resultLoader = loader;
    }

    public AdLoader getCurrentLoader() {
        return resultLoader;
    }

    /** Hands the loaded result to the request. */
    public void registerLoader(AdLoader loader) {
        // A null loader or a missing manager makes this a no-op.
        if (loader != null && requestManager != null) {
            requestManager.setCurrentLoader(loader);
        }
    }

    public boolean isValid() {
        return !destroyed;
    }

    /**
     * Needs both a chain that isn't destroyed and at least one linked loader; isValid checks only
     * the destroyed flag.
     */
    public boolean canHandle() {
        return !destroyed && headLoader != null;
    }

    public long getDelay() {
        return retryDelay;
    }

    public AdChain getNextNode() {
        return nextNode;
    }

    /**
     * Links chains of a request through nextNode, separate from the loader links inside a chain.
     */
    public void setNext(AdChain next) {
        nextNode = next;
    }

    public void setQueue(AbstractAdQueue queue) {
        this.queue = queue;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /* ===== 抽象方法 (由子类实现) ===== */
    public abstract void scheduleNextRound();
    public abstract boolean canContinue();
    public abstract void reloadAll();
    /**
     * getNextLoader calls this with true and isHead with false, so subclasses must return null
     * when no loader fits.
     */
    public abstract AdLoader nextLoader(boolean next);
    public abstract void showOnActivity(Activity activity, int activityKey);
    /**
     * Reached from postLoad on a worker thread, and at most once per loader while resultHandled
     * stays set.
     */
    public abstract void onAdPreloaded(AdLoader loader);
    /**
     * Reached from postLoadAndShow on a worker thread. It runs before the optional event report
     * and shares the same once-per-loader guard as onAdPreloaded.
     */
    public abstract void onAdShown(AdLoader loader);
    public abstract void retryLoad();
}
