package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.TimeUnit;

/**
 * LoaderEntry 是一个封装类，记录 AdLoader 实例及其加载时间，用于冷却判断和排序。
 * 它实现了 Comparable 接口，支持基于优先级的排序。
 */
public class LoaderEntry implements Comparable {
    private final String logTag;

    // 成员变量
    public final AdLoader loader;
    // 记录加载时间的私有字段
    private final long loadTime;
    // 标记是否正在加载的状态字段
    private boolean pending;

    // 私有构造方法，确保对象只能通过工厂方法创建
    private LoaderEntry(AdLoader loader, long loadTime) {
        // 记录loader实例
        this.loader = loader;
        // 设置加载时间
        this.loadTime = loadTime;
        // 设置最后加载时间
        loader.setLastLoadTime(loadTime);
        // 设置加载状态为待定
        pending = false;
        // 拼接日志标签
        logTag = StringDecoder.decodeString("") + loader.getLoaderName();
    }

    /**
     * 类方法：检查给定的 AdLoader 是否可以加载。
     *
     * @param loader 要检查的 AdLoader 实例。
     * @return 如果可以加载返回 true，否则返回 false。
     */
    public static boolean isLoadable(AdLoader loader) {
        // 检查 loader 是否为 null
        if (loader == null) {
            return false;
        }
        // 只有 lastLoadTime 不为 0 时， 才调用 canLoadNow（即判断冷却）
        if (loader.getLastLoadTime() == 0) {
            return false;
        }
        // 创建一个LoaderEntry对象并返回canLoadNow()的结果
        return createEntryAt(loader, loader.getLastLoadTime()).canLoadNow();
    }

    /**
     * 工厂方法：立即创建一个 LoaderEntry 实例。
     *
     * @param loader 要封装的 AdLoader 实例。
     * @return 新创建的 LoaderEntry 实例。
     */
    public static LoaderEntry createEntryNow(AdLoader loader) {
        return createEntryAt(loader, SystemClock.elapsedRealtime());
    }

    /**
     * 工厂方法：在指定的加载时间创建一个 LoaderEntry 实例。
     *
     * @param loader 要封装的 AdLoader 实例。
     * @param loadTime 加载时间戳。
     * @return 新创建的 LoaderEntry 实例。
     */
    public static LoaderEntry createEntryAt(AdLoader loader, long loadTime) {
        return new LoaderEntry(loader, loadTime);
    }

    /**
     * 私有方法：检查给定的 AdLoader 是否空闲。
     *
     * @param loader 要检查的 AdLoader 实例。
     * @return 如果空闲返回 true，否则返回 false。
     */
    private boolean isIdle(AdLoader loader) {
        // 检查 loader 是否不为 null 并且 getRetryCount() 返回值为 0
        return loader != null && loader.getRetryCount() == 0;
    }

    /**
     * 重写 compareTo 方法，实现 Comparable 接口。
     *
     * @param entry 要比较的 LoaderEntry 实例。
     * @return 比较结果，-1、0 或 1。
     */
    @Override
    public int compareTo(Object entry) {
        // 调用 compareWith 方法进行比较
        return compareWith((LoaderEntry) entry);
    }

    /**
     * 重写 toString 方法，返回对象的字符串表示。
     *
     * @return 对象的字符串表示。
     */
    @Override
    public String toString() {
        // 创建StringBuilder对象
        StringBuilder sb = new StringBuilder();
        // 拼接字符串
        sb.append(StringDecoder.decodeString(""));
        sb.append(loader.getLoaderId());
        sb.append(StringDecoder.decodeString(""));
        sb.append(loader.getRetryCount());
        sb.append(StringDecoder.decodeString(""));
        sb.append(loader.getFinishedCount());
        sb.append(StringDecoder.decodeString(""));
        sb.append(loader.getSourceId());
        sb.append(StringDecoder.decodeString(""));
        sb.append(loader.getSource().getAdId());
        sb.append(StringDecoder.decodeString(""));
        sb.append(loader.getPriority());
        sb.append(StringDecoder.decodeString(""));
        sb.append(loader.getLoadState()).append('}');
        sb.append(StringDecoder.decodeString(""));
        String posId = loader.getRequestManager() == null ? "" : loader.<AdRequestManager>getRequestManager().resolvePositionId();
        sb.append(posId);
        sb.append(StringDecoder.decodeString(""));
        // 返回拼接后的字符串
        return sb.toString();
    }

    /**
     * 方法：检查当前对象是否可以加载。
     *
     * @return 如果可以加载返回 true，否则返回 false。
     */
    public boolean canLoadNow() {
        // 检查 loader 是否空闲
        boolean isIdle = isIdle(loader);
        int rawCooldown;

        // 决定冷却时间：空闲且开关开启时取 AdPositionCache 中的配置，否则用 loader 自带
        if (isIdle && FeatureFlags.getInstance().isEnabled()) {
            if (AdPositionCache.loadAdConfig() != null) {
                rawCooldown = AdPositionCache.loadAdConfig().cooldownMinutes;
            } else {
                rawCooldown = loader.getCooldownMinutes();
            }
        } else {
            rawCooldown = loader.getCooldownMinutes();
        }

        // 计算已过去的加载时间（毫秒）
        long elapsed = SystemClock.elapsedRealtime() - loadTime;
        // 判断是否已经过冷却时间（使用 rawCooldown）
        boolean cooldownOver = elapsed >= TimeUnit.MINUTES.toMillis(rawCooldown);

        // 用 logTag 打印调试信息
        Logger2.log(logTag, StringDecoder.decodeString("")
                + loader.getLoaderName()
                + StringDecoder.decodeString("")
                + loader.getSourceId()
                + StringDecoder.decodeString("")
                + Integer.toHexString(hashCode())
                + StringDecoder.decodeString("")
                + isIdle
                + StringDecoder.decodeString("")
                + (elapsed / 1000L)
                + StringDecoder.decodeString("")
                + rawCooldown
                + StringDecoder.decodeString(""));

        // 获取请求管理器
        AdRequestManager reqManager = loader.getRequestManager();
        boolean canLoad;
        if (cooldownOver && isIdle) {
            // 请求管理器为空，或处于任一特殊状态
            boolean hasPending = (reqManager == null
                    || reqManager.hasPendingRequest() || reqManager.isRequesting() || reqManager.isLoading()
                    || reqManager.isWaitingResult() || reqManager.isRetrying() || reqManager.isQueued());

            // 检查请求队列中是否可以放置当前加载器
            boolean canEnqueue;
            if (hasPending) {
                canEnqueue = (loader.getParentRequestManager() != null && loader.<AdRequestManager>getParentRequestManager().tryAddLoader(loader));
            } else {
                AdRequestManager fallback = (loader.getParentRequestManager() != null
                        ? loader.getParentRequestManager()
                        : loader.getRequestManager());
                canEnqueue = (fallback != null && fallback.tryAddLoader(loader));
            }

            Logger2.log(logTag, StringDecoder.decodeString("")
                    + canEnqueue);

            if (canEnqueue) {
                // 二次校验：再次判断冷却时间是否真的已经过（使用 loader 配的冷却时间进行检查）
                int finalRawCd = loader.getCooldownMinutes();
                boolean reallyOver = elapsed >= TimeUnit.MINUTES.toMillis(finalRawCd);
                canLoad = reallyOver;
                Logger2.log(logTag, StringDecoder.decodeString("")
                        + loader.getLoaderName()
                        + StringDecoder.decodeString("")
                        + loader.getSourceId()
                        + StringDecoder.decodeString("")
                        + finalRawCd
                        + StringDecoder.decodeString("")
                        + canLoad);
            } else {
                // 无法入队时沿用冷却判断的结果
                Logger2.log(logTag, StringDecoder.decodeString("")
                        + loader.getLoaderName()
                        + StringDecoder.decodeString("")
                        + loader.getSourceId()
                        + StringDecoder.decodeString("")
                        + rawCooldown
                        + StringDecoder.decodeString(""));
                canLoad = cooldownOver;
            }
        } else if (cooldownOver) {
            // loader 不是空闲状态但已过冷却，直接允许加载
            canLoad = true;
            Logger2.log(logTag, StringDecoder.decodeString("")
                    + loader.getLoaderName()
                    + StringDecoder.decodeString("")
                    + loader.getSourceId()
                    + StringDecoder.decodeString("")
                    + rawCooldown
                    + StringDecoder.decodeString(""));
        } else {
            // 冷却未结束，不加载
            canLoad = false;
        }
        return canLoad;
    }

    /**
     * 方法：获取当前对象的剩余冷却时间。
     *
     * @return 剩余时间的长整型值（毫秒）。
     */
    public long getRemainingCooldown() {
        // 调用 elapsedRealtime 方法获取当前时间
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // 计算经过的时间
        long passedTime = elapsedRealtime - loadTime;
        // 计算剩余冷却时间，确保最小值为 0
        return Math.max(0, loader.getCooldownMinutes() * 60L * 1000L - passedTime);
    }

    /**
     * 方法：设置当前对象的 pending 状态。
     *
     * @param pending 新的 pending 状态。
     */
    public void setPending(boolean pending) {
        // 将 pending 状态赋值给当前对象的 pending 属性
        this.pending = pending;
    }

    /**
     * 方法：获取当前对象的加载时间。
     *
     * @return 加载时间的长整型值（毫秒）。
     */
    public long getLoadTime() {
        // 返回当前对象的加载时间
        return loadTime;
    }

    /**
     * 方法：检查当前对象是否处于 pending 状态。
     *
     * @return 如果当前对象处于 pending 状态，则返回 true；否则返回 false。
     */
    public boolean isPending() {
        // 获取当前对象的 pending 状态
        return pending;
    }

    /**
     * 方法：比较当前对象与另一个 LoaderEntry 对象的排序先后。
     *
     * @param other 另一个 LoaderEntry 对象。
     * @return 如果当前对象应排在前面，则返回 -1；如果另一个对象应排在前面，则返回 1；如果两个对象的 loader 相同，则返回 0。
     */
    public int compareWith(LoaderEntry other) {
        // 比较两个 LoaderEntry 对象的 loader 属性
        if (this.loader == other.loader) {
            // 如果两个 loader 属性相等，则返回 0
            return 0;
        }

        // #1 同类 loader 按优先级比较
        if ((this.loader.isBidding() && other.loader.isBidding())
                || (this.loader.isPushCache() && other.loader.isPushCache())
                || (this.loader.isHighEcpmPool() && other.loader.isHighEcpmPool())) {
            if (this.loader.getPriority() > other.loader.getPriority()) {
                return -1; // 当前对象的 loader 优先级较高
            } else if (this.loader.getPriority() < other.loader.getPriority()) {
                return 1; // 另一个对象的 loader 优先级较高
            } else {
                // 如果优先级相同，则按加载时间比较（先加载的排前面）；加载时间也相同则按 hashCode 比较
                if (this.loadTime != other.loadTime) {
                    return (this.loadTime < other.loadTime) ? -1 : 1;
                }
                return Integer.compare(this.loader.hashCode(), other.loader.hashCode());
            }
        }

        // #2 如果两个 loader 都不是 idle 状态，则按 retryCount → finishedCount → hashCode 比较
        if (!isIdle(this.loader) && !isIdle(other.loader)) {
            if (this.loader.getRetryCount() < other.loader.getRetryCount()) {
                return -1; // 当前对象的 retryCount 较小
            } else if (this.loader.getRetryCount() > other.loader.getRetryCount()) {
                return 1; // 另一个对象的 retryCount 较小
            } else if (this.loader.getFinishedCount() < other.loader.getFinishedCount()) {
                return -1; // 当前对象的 finishedCount 较小
            } else if (this.loader.getFinishedCount() > other.loader.getFinishedCount()) {
                return 1; // 另一个对象的 finishedCount 较小
            } else {
                // 如果 retryCount 和 finishedCount 都相同，则按 hashCode 比较（哈希码较小的排前面）
                return Integer.compare(this.loader.hashCode(), other.loader.hashCode());
            }
        } else {
            // #3 任一方为 idle 状态时，优先级较高的排前面；优先级相同则按 hashCode 比较
            if (this.loader.getPriority() != other.loader.getPriority()) {
                return (this.loader.getPriority() > other.loader.getPriority()) ? -1 : 1;
            }
            return Integer.compare(this.loader.hashCode(), other.loader.hashCode());
        }
    }
}
