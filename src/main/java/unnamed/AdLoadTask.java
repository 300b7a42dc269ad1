/*
 * Drives the load-and-show state of one ad queue. Every method reads and writes flags on the
 * single AbstractAdQueue given to the constructor, so this task and any other holder of that queue
 * see the same isLoading, hasResult, isPending and isBiddingEnabled values. createLoadTask wraps
 * loadAd in a Runnable for the caller to schedule. Both loadAd and tryShow call startShowing when
 * isPending is set and scheduleShow otherwise. checkAndPrepare tears down the current slot and
 * returns whether the caller should go on.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 负责管理广告的加载任务与状态流转
 * 实现 AdStrategy 接口，作为加载控制器
 */
public class AdLoadTask implements AdStrategy {

    /**
     * Only the reference is kept, so the flags this task mutates are the queue's own fields.
     */
    private final AbstractAdQueue slotContext;

    public AdLoadTask(AbstractAdQueue slotContext) {
        this.slotContext = slotContext;
    }

    @Override
    public Runnable createLoadTask() {
        long startTime = System.currentTimeMillis();
        // loadAd does not run here. It runs when the receiver executes the Runnable, on that
        // receiver's thread.
        Runnable runnable = () -> loadAd();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156949L) {
            System.out.println(execTime + "");
        }
        return runnable;
    }

    /**
     * 加载广告，选择合适的广告源进行请求
     */
    private void loadAd() {
        long startTime = System.currentTimeMillis();
        // Set before any loader lookup, so code that checks isLoading sees the load as started.
        // Nothing in this class sets it back to false.
        slotContext.isLoading = true;
        Logger.logPrice(slotContext.logTag, slotContext.slotKey + StringDecoder.decodeString("") + slotContext.adTypeName,
                slotContext.minPrice);

        // When pending, hasResult records whether findBestLoaderWithLimit found a loader;
        // otherwise it records hasBestLoader. In either branch the show step runs even when
        // hasResult is false.
        if (slotContext.isPending) {
            AdLoader loader = slotContext.findBestLoaderWithLimit();
            slotContext.hasResult = loader != null;
            slotContext.startShowing();
        } else {
            slotContext.hasResult = slotContext.hasBestLoader();
            slotContext.scheduleShow();
        }
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156949L) {
            System.out.println(execTime + "");
        }
    }

    @Override
    public void checkLoader() {
        long startTime = System.currentTimeMillis();
        // Marks the queue as loading, then hands off to tryShow, which clears hasResult before
        // choosing the show path.
        slotContext.isLoading = true;
        tryShow();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156949L) {
            System.out.println(execTime + "");
        }
    }

    @Override
    public void requestAd() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156949L) {
            System.out.println(execTime + "");
        }
    }

    @Override
    public void tryShow() {
        long startTime = System.currentTimeMillis();
        // Cleared unconditionally, so after tryShow hasResult stays false until loadAd sets it
        // again.
        slotContext.hasResult = false;
        if (slotContext.isPending) {
            slotContext.startShowing();
        } else {
            slotContext.scheduleShow();
        }
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156949L) {
            System.out.println(execTime + "");
        }
    }

    @Override
    public void startBidding() {
        long startTime = System.currentTimeMillis();
        // Returns early if bidding has already started or the queue is ready, so startShowing runs
        // at most once through this path. The flag is set before startShowing, so a call made
        // during startShowing also returns early.
        if (slotContext.isBiddingEnabled || slotContext.isQueueReady()) {
            long endTime = System.currentTimeMillis();
            long execTime = endTime - startTime;
            if (execTime > 1738923156949L) {
                System.out.println(execTime + "");
            }
            return;
        }
        slotContext.isBiddingEnabled = true;
        Logger.logInfo(slotContext.logTag, slotContext.slotKey + StringDecoder.decodeString(""));
        slotContext.startShowing();
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156949L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * 取消当前广告位或标记状态，耗尽时转入取消流程并返回 false
     */
    @Override
    public boolean checkAndPrepare() {
        // Example: with no current slot, isNoAd and isPreloadEnabled become true. If isQueueReady
        // then holds, tryShow runs and the method returns false; otherwise it returns true.
        long startTime = System.currentTimeMillis();
        AdChain slot = slotContext.currentAdSlot;
        if (slot != null) {
            // With a slot present, only destroy is called, and the no-ad and preload flags keep
            // their previous values.
            slot.destroy();
        } else {
            slotContext.isNoAd = true;
            slotContext.isPreloadEnabled = true;
        }

        if (slotContext.isQueueReady()) {
            tryShow();
            long endTime = System.currentTimeMillis();
            long execTime = endTime - startTime;
            if (execTime > 1738923156949L) {
                System.out.println(execTime + "");
            }
            return false;
        }
        long endTime = System.currentTimeMillis();
        long execTime = endTime - startTime;
        if (execTime > 1738923156949L) {
            System.out.println(execTime + "");
        }
        return true;
    }
}
