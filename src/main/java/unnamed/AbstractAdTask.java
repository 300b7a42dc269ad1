/*
 * Coordinates one round of ad loading for a slot. reloadAll resets the loader helper and then
 * either retries or asks adRequester for candidates. The asynchronous result comes back through
 * onListLoaded, which hands the list to the helper and builds the loader chain in prepareLoad. The
 * AdLoaderScheduler kept in loaderHelper does the dispatch, priority comparison, status reporting
 * and re-queuing when ads are preloaded or shown. Nearly every method times its own body and
 * prints the elapsed milliseconds only when they exceed its threshold constant.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * Subclasses supply needsRetry and isLoadComplete. They may override the hooks that do nothing
 * here: isCancelledState, clearState, scheduleRetry and onWindowFocus.
 */
public abstract class AbstractAdTask extends AdManager6 {
    public static final String TAG = StringDecoder.decode("");

    /**
     * Set only by onListLoaded and set to null by destroy. A null or empty list makes isEmpty
     * true, which sends prepareLoad into retryLoad.
     */
    public List<AdCandidate> adList;

    /**
     * Built once in the constructor with this task as its owner. Dispatch, priority, stop state
     * and loader status all go through it.
     */
    public final AdLoaderScheduler loaderHelper;

    public String slotId;
    /**
     * The constructor does not assign this field, yet startLoad and reloadAll dereference it. It
     * must be set before either runs.
     */
    public AdCandidateFactory adRequester;
    private boolean initialized;


    /**
     * The parent is built first, so the AdScheduler receives a task whose base state already
     * exists.
     */
    public AbstractAdTask(AdChainConfig config, PositionConfigBean otherConfig) {
        super(config);
        initialized = true;
        loaderHelper = new AdScheduler(this);
    }

    /**
     * Callback given to adRequester.loadAds. The list is stored before prepareLoad runs because
     * prepareLoad decides through isEmpty, which reads adList.
     */
    private void onListLoaded(List list) {
        // The start-time and threshold pair, repeated in each method, only measures that method's
        // own body; it does not change the result.
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        this.adList = list;
        loaderHelper.setWrapperList(list);
        prepareLoad();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void checkRetry(AdLoader retryLoader) {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // With fallback available the branches split by round. For example, count 1 and roundCount
        // 3 dispatches retryLoader through the helper. Count 3 and roundCount 3 only logs. Count 1
        // and roundCount 1 only warns. Count 0 and roundCount 1 still takes the first branch.
        // Without fallback nothing happens.
        if (adConfig.getCount() < roundCount && isFallbackAvailable()) {
            Logger2.info(logTag, logPrefix + StringDecoder.decode("") + adConfig.getCount() + StringDecoder.decode("") + roundCount + StringDecoder.decode(""));
            loaderHelper.onLoaderEvent(retryLoader, adConfig.getCount());
        } else if (isFallbackAvailable() && roundCount > 1 && adConfig.getCount() >= roundCount) {
            Logger2.info(logTag, logPrefix + StringDecoder.decode("") + adConfig.getCount() + StringDecoder.decode("") + roundCount + StringDecoder.decode(""));
        } else if (isFallbackAvailable() && roundCount <= 1) {
            Logger2.warn(logTag, logPrefix + StringDecoder.decode(""));
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // Parent teardown runs first, then the helper's. Clearing adList afterwards makes any
        // later isEmpty report true.
        super.destroy();
        loaderHelper.destroy();
        adList = null;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isEmpty() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // The null check comes before size so a destroyed task does not throw. Parent emptiness
        // also counts as empty.
        boolean result = super.isEmpty() || adList == null || adList.size() == 0;

        long elapsed = System.currentTimeMillis() - startTime;
        // This comparison uses one less than the threshold, so an elapsed time equal to the
        // threshold also prints.
        if (elapsed > threshold - 1) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public boolean isReady(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // loader.isLoaded is consulted only when the parent says not ready, so loader must be
        // non-null in that case.
        boolean result = super.isReady(loader) || loader.isLoaded();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void logElapsed() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // Only marks the helper stopped. hasDifferentPriority reads that flag afterwards.
        loaderHelper.markStopped();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean canLoad(AdLoader requester) {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        boolean result = loaderHelper.tryDispatch(requester);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void prepareLoad() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // In this class isCancelledState returns false, so this exit applies only where a subclass
        // overrides it.
        if (isCancelledState()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Pending loaders are cleared before the emptiness check, so the retry path also starts
        // with none left over.
        pendingLoaders.clear();

        // 检查 adList
        if (isEmpty()) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decode(""));
            // An empty candidate list skips the loader refresh entirely and goes straight to
            // retryLoad.
            retryLoad();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return;
        }
        logBuffer.append(slotId).append(StringDecoder.decode(""));
        loaderHelper.refreshLoaders();

        // Runs after refreshLoaders so the chain begins at headLoader as it stands after the
        // refresh.
        loaderChain.first = headLoader;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void scheduleNextRound() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // The per-loader dump happens only when Logger2 debug output is enabled. It walks from
        // headLoader through getNextLoader until null. The parent's scheduleNextRound runs either
        // way.
        if (isNetworkAvailable()) {
            Logger2.debug(getTag(), logPrefix + StringDecoder.decode(""));
            for (AdLoader curLoader = headLoader; curLoader != null; curLoader = curLoader.getNextLoader()) {
                String statusInfo = loaderHelper.getLoaderStatus(curLoader);
                Logger2.debug(getTag(), logPrefix + StringDecoder.decode("") + curLoader.getLoaderId() + StringDecoder.decode("") + curLoader.label + StringDecoder.decode("") + statusInfo);
            }

            if (pendingLoader != null) {
                Logger2.warn(getTag(), logPrefix + StringDecoder.decode("") + pendingLoader.getLoaderId() + StringDecoder.decode("") + pendingLoader.label + StringDecoder.decode("") + pendingLoader.getStatus() + StringDecoder.decode(""));
            }
            Logger2.debug(getTag(), logPrefix + StringDecoder.decode(""));
        }
        super.scheduleNextRound();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isNetworkAvailable() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // Returns Logger2's debug flag; no network state is checked here.
        boolean result = Logger2.isDebugEnabled();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public boolean hasDifferentPriority() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // True only when the helper has been marked stopped, as logElapsed does, and more than one
        // round is configured.
        boolean result = loaderHelper.isStopped() && roundCount > 1;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void onAdPreloaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // The loader leaves the helper before the parent handles the preload and is re-queued
        // afterwards. The false flag separates this path from onAdShown, which passes true.
        loaderHelper.removeLoader(loader, false);
        super.onAdPreloaded(loader);
        loaderHelper.enqueueLoader(loader, false);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void reloadAll() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        Logger2.debug(logTag, logPrefix + StringDecoder.decode("") + slotId + StringDecoder.decode(""));
        // The helper is reset and retagged before anything else, so both the retry path and the
        // request path start from a clean scheduler.
        startLoad();
        if (isCancelledState()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // When a subclass reports needsRetry, no request is made. State is cleared and retryLoad
        // runs instead.
        if (needsRetry()) {
            Logger2.error(logTag, slotId + StringDecoder.decode(""));
            clearState();
            retryLoad();

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Asynchronous: the list reaches onListLoaded later, so this method returns before any
        // loader chain exists.
        adRequester.loadAds(list -> onListLoaded(list));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void scheduleRetry() {
        // Does no work beyond timing in this class.
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156905L;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onAdShown(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // Same remove, parent call and re-enqueue order as onAdPreloaded, but with the true flag.
        loaderHelper.removeLoader(loader, true);
        super.onAdShown(loader);
        loaderHelper.enqueueLoader(loader, true);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isHigherPriority(AdLoader former, AdLoader latter) {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // The priority order is decided by the helper, not by this task.
        boolean result = loaderHelper.compareLoaderPriority(former, latter);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public void startLoad() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        // Reset must come before configure so the new log tags are not wiped. adRequester is given
        // the same tag and prefix.
        loaderHelper.reset();
        loaderHelper.configure(logTag, logPrefix, getTag());
        adRequester.setLogTags(getTag(), logPrefix);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * hasFocus is ignored here; the method does no work beyond timing.
     */
    public void onWindowFocus(boolean hasFocus) {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156905L;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    public String getTag() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156905L;
        // Returns the TAG constant unless a subclass overrides it. startLoad passes it to both the
        // helper and adRequester.
        String tag = TAG;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Empty hook that reloadAll calls before retryLoad on the retry path.
     */
    public void clearState() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    public boolean isCancelledState() {
        long startTime = System.currentTimeMillis();
        final long threshold = 1738923156906L;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * A true result diverts reloadAll into clearState and retryLoad instead of requesting
     * candidates.
     */
    public abstract boolean needsRetry();

    public abstract boolean isLoadComplete();
}
