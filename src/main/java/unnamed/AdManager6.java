/*
 * Loads ads for one position through a linked chain of loaders and decides which loaded ad becomes
 * the result, which is kept in reserve, and when the request moves on or retries. reloadAll starts
 * every loader from headLoader. In the app's own process it does this one main-looper message per
 * loader through runLoad and loadAdChain; in other processes it starts them all in one loop. Load
 * callbacks (onAdPreloaded, onAdShown) feed handleLoaded, which parks, adopts or reserves each
 * loader and sends loaders without supportsBidding to onLoaderFailed. scheduleNextRound, retryLoad
 * and requestAd then hand over to the request manager's next chain, reload the parent chain, or
 * fire listener callbacks. Once an observer is added, ChainEvents to the observers replace the
 * local listener path in several places.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

public abstract class AdManager6 extends AdChain {

    /**
     * Pair of loaders. updateBestLoader sets first to the chosen active loader and second to the
     * one after it, and reloadAll resets second to headLoader. getLoaderChain returns a parent's
     * pair instead whenever the parent's first is set.
     */
    public final LoaderPair loaderChain = new LoaderPair();

    /**
     * Runs posted chain steps (runLoad, each next loader) and the delayed requestAd. Every
     * removeCallbacksAndMessages(null) on it cancels all of these at once, so adopting a result
     * also stops the rest of the chain and any pending retry.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays -1 until a loader with no next loader has been started. retryLoad only sends its
     * weighted event once this is zero or more.
     */
    public double lastEcpm = -1;

    /**
     * When true, handleLoaded only marks and reports successful loaders, and reloadAll goes
     * straight to retryLoad without starting any loader.
     */
    public volatile boolean released = false;

    /**
     * Null until addObserver first runs, so hasObservers stays false and the listener path is used
     * until then.
     */
    public AdNotifier notifier;

    /**
     * Best successful loader held back as the fallback. A later success replaces it only when
     * isHigherPriority says it is strictly higher.
     */
    public AdLoader pendingLoader;

    /**
     * Set once a result has been adopted (handleLoaded, onLoaderFailed) or the root chain has
     * retried. While true, no later loader or reserve is adopted through onLoaderReady.
     */
    public boolean fallbackLoaded;

    /** The chain's config; its count is the loads done this round, its limit the loads wanted. */
    public final AdChainConfig adConfig;

    /** The position the chain loads for. */
    public final String positionConfig;

    /** Loads a round wants before it stops, and the limit a fallback sets. */
    public int roundCount;

    /**
     * Starts equal to roundCount. It is written into adConfig's limit when a result is adopted,
     * and isWithinLimit and hasDifferentPriority compare that limit against it.
     */
    public int threshold;

    /**
     * True from requestAd until updateRoundStateInternal sees every loader done. Meanwhile
     * successful loads are parked through prepareShow and failures are only logged.
     */
    public boolean requesting;

    /**
     * Set by requestAdCycle when the chain still holds a current loader at the end of a cycle.
     */
    public boolean loadSucceeded;

    /**
     * Set by prepareShow whenever it parks a loader in pendingLoaders.
     */
    public boolean hasPendingLoaders;

    /**
     * When true, loadAdChain starts the loader it was given but posts no further loader and
     * records no lastEcpm.
     */
    public boolean chainStopped;

    /**
     * Both roundCount and threshold take the config's retry limit. hasDifferentPriority is
     * therefore false until the config's limit is set to a positive value other than that limit.
     */
    public AdManager6(AdChainConfig adConfig) {
        super(adConfig);
        this.adConfig = adConfig;
        this.positionConfig = adConfig.getPositionId();
        this.roundCount = adConfig.getRetryLimit();
        this.threshold = roundCount;
    }

    /** The request's chains: loads move on from one chain to the next there. */
    public AdRequestManager getChainHolder() {
        return requestManager;
    }

    /**
     * Returns the same request manager as getChainHolder.
     */
    public AdRequestManager getRuleChecker() {
        return requestManager;
    }

    public String getLogLine() {
        return logPrefix + position;
    }

    /**
     * Adds the loader to the chain's results. Callers use this to adopt a loader as the current
     * result.
     */
    public void trackLoader(AdLoader loader) {
        addResult(loader);
    }

    /** Takes the loader out of the chain; true while the chain still holds a result. */
    public boolean clearLoader(AdLoader loader) {
        if (loader != null) {
            dropLoader(loader);
        }
        return getCurrentLoader() != null;
    }

    /**
     * Delegates to isAllDone. handleLoaded, scheduleNextRound and onLoaderFailed read it to decide
     * whether the chain is exhausted.
     */
    public boolean allLoadersFinished() {
        return isAllDone();
    }

    /** A loaded ad is waiting as the fallback. */
    public boolean isFallbackAvailable() {
        return pendingLoader != null;
    }

    /**
     * Sets the flag on the loader itself. Callers pair it with applyPositionLoader before
     * reporting the position.
     */
    public void markLoaded(AdLoader loader) {
        loader.loadSucceeded = true;
    }

    /**
     * Copies the request manager's ad parameters for positionId onto the loader.
     */
    public void applyPositionLoader(String positionId, AdLoader loader) {
        requestManager.copyAdParams(positionId, loader);
    }

    /** The loader beats the chain's current result. */
    public boolean shouldReplace(AdLoader loader) {
        AdLoader current = getCurrentLoader();
        // Uses a strict comparison, so a loader only takes over when its priority is greater. For
        // example, with current priority 3, a loader of 5 replaces it, while one of 3 does not.
        return current == null || isHigherPriority(loader, current);
    }

    /**
     * Written as true only by onLoaderFailed once every loader is done with no reserve left.
     */
    public void setLoadFinished(boolean finished) {
        chainFinished = finished;
    }

    /**
     * Ends request mode once every loader has finished. prepareShow and onLoaderFailed call this
     * after each outcome.
     */
    private void updateRoundStateInternal() {
        if (isAllDone()) {
            requesting = false;
        }
    }

    /** A pending loaded ad for the key (taken out of the pending list when asked). */
    public AdLoader pickLoader(String key, boolean remove) {
        // Returns the first match only. Removing inside the for-each is followed at once by the
        // return, so iteration never continues after the list changes. A null key never matches,
        // so the result is null.
        for (AdLoader loader : pendingLoaders) {
            if (key != null && key.equals(loader.getKey())) {
                if (remove) {
                    pendingLoaders.remove(loader);
                }
                return loader;
            }
        }
        return null;
    }

    /**
     * Runs on the background executor when requestAdCycle ends with a result. The listener is read
     * once into a local, so it cannot change between the null check and the call.
     */
    private void onLoadSuccess(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Logger2.log(logTag, logPrefix + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""), logLevel);
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        // Prints the elapsed milliseconds only when they exceed this constant; nothing else uses
        // the measurement.
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs on the background executor, scheduled by onLoaderReady. It appends the current result's
     * type, the threshold, priority, chain length and id to the request log, registers the loader
     * and calls onAdLoaded.
     */
    private void notifyLoaded() {
        long startTime = System.currentTimeMillis();
        if (requestManager != null) {
            AdLoader loader = getCurrentLoader();
            if (loader != null) {
                requestManager.appendLog(StringDecoder.decode("") + loader.getAdType());
                requestManager.appendLog(StringDecoder.decode("") + this.threshold);
                requestManager.appendLog(StringDecoder.decode("") + loader.getPriority());
                requestManager.appendLog(StringDecoder.decode("") + requestManager.getChainLength());
                requestManager.appendLog(StringDecoder.decode("") + loader.getAdId());
            }
        }
        // Reads the current loader again here, after onLoaderReady has already dropped the adopted
        // one. With no loader left, the id logged is the empty string and registerLoader receives
        // null.
        AdLoader loader = getCurrentLoader();
        String adId = loader != null ? loader.getAdId() : "";
        Logger2.log(logTag, logPrefix + StringDecoder.decode("") + adId + StringDecoder.decode(""), logLevel);
        this.registerLoader(loader);
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }

        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * True only for a positive limit that is no greater than threshold. For example, limit 3 with
     * threshold 3 gives true, while limit 0 or limit 4 gives false, and reloadAll then schedules a
     * retry.
     */
    private boolean isWithinLimit() {
        long startTime = System.currentTimeMillis();
        boolean result;
        result = this.adConfig.getLimit() > 0 && this.adConfig.getLimit() <= this.threshold;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Starts one loader and marks the chain started for this tag, then posts the next loader as a
     * separate main-looper message. A long chain therefore unrolls one loader per message, and a
     * removeCallbacksAndMessages between messages stops the walk.
     */
    private void loadAdChain(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getAdType() + StringDecoder.decode(""), this.logLevel);
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(getLogLine());
        this.logBuffer.append(StringDecoder.decode(""));
        loader.startLoad();
        getChainHolder().markStart(tag);
        AdLoader nextLoader = loader.getNextLoader();
        // With chainStopped set and a next loader present, nothing is posted and lastEcpm is left
        // unchanged.
        if (nextLoader == null || this.chainStopped) {
            if (nextLoader == null) {
                // last loader of the chain: keep its ecpm
                this.lastEcpm = loader.getEcpm();
            }
        } else {
            this.mainHandler.post(() -> {
                loadAdOnMain(nextLoader);  // 继续加载
            });
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Posted by reloadAll, so the whole chain walk begins on the main looper starting at
     * headLoader.
     */
    private void runLoad() {
        long startTime = System.currentTimeMillis();
        loadAdChain(this.headLoader);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Ends a cycle with no parent chain (called from retryLoad). With observers present, only an
     * event is sent. Otherwise the outcome is decided from whether the chain still holds a current
     * loader.
     */
    public void requestAdCycle() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            ChainEvent slot = new ChainEvent(StringDecoder.decode(""));
            notifier.notifyObservers(slot);
        } else {
            // A null argument drops nothing, so this only asks whether a result is still held.
            boolean result = clearLoader(null);
            if (result) {
                this.hasLoaded = true;
            }
            AdLoader loader = getCurrentLoader();
            if (loader != null) {
                this.loadSucceeded = true;
                this.hasLoaded = true;
                Logger2.log(logTag, logPrefix + StringDecoder.decode(""), this.logLevel);
                // Success and failure callbacks both run off the calling thread, while reportAd
                // runs immediately afterward on this one.
                BackgroundExecutor.execute(() -> onLoadSuccess(loader));
            } else {
                Logger2.log(logTag, logPrefix + StringDecoder.decode(""), this.logLevel);
                BackgroundExecutor.execute(() -> onLoadFailed());
            }
            AdRequestManager manager = this.requestManager;
            if (manager != null) {
                manager.reportAd(this.positionConfig);
            }
        }
        logTiming();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Decides whether to ask the request manager to load the next chain for this tag. Observers,
     * when present, get an event instead and nothing else happens.
     */
    @Override
    public void scheduleNextRound() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            ChainEvent slot = new ChainEvent(StringDecoder.decode(""));
            notifier.notifyObservers(slot);
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156899L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // An exhausted chain hands over only at the root. A child chain leaves the hand-over to
        // its parent.
        if (this.allLoadersFinished()) {
            if (this.parent == null) {
                this.getChainHolder().loadNext(this.tag);
            }
        } else {
            // A reserve exists but nothing has been adopted yet. The method returns here even for
            // a child chain, which then does nothing.
            if (this.isFallbackAvailable() && !this.hasLoaded) {
                if (this.parent == null) {
                    this.getChainHolder().loadNext(this.tag);
                }
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1738923156899L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // During a request, a chain holding a current result always hands over, and a root
            // chain hands over even without one.
            if (this.requesting) {
                if (getCurrentLoader() != null) {
                    this.getChainHolder().loadNext(this.tag);
                    long endTime = System.currentTimeMillis();
                    long elapsed = endTime - startTime;
                    if (elapsed > 1738923156899L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                if (this.parent == null) {
                    this.getChainHolder().loadNext(this.tag);
                    long endTime = System.currentTimeMillis();
                    long elapsed = endTime - startTime;
                    if (elapsed > 1738923156899L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
            }
            // Reaching here with a reserve means hasLoaded is true, because the case without it
            // returned above. The hand-over then happens for child chains too.
            if (this.isFallbackAvailable()) {
                this.getChainHolder().loadNext(this.tag);
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1738923156899L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs on the background executor when requestAdCycle ends with no current loader. It logs to
     * the request manager and calls onAdFailed.
     */
    private void onLoadFailed() {
        long startTime = System.currentTimeMillis();
        AdRequestManager manager = this.requestManager;
        if (manager != null) {
            manager.appendLog(StringDecoder.decode(""));
        }
        Logger2.log(logTag, this.logPrefix + StringDecoder.decode(""), this.logLevel);
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdFailed(StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Body of each message posted by loadAdChain. It continues the walk with the given loader.
     */
    private void loadAdOnMain(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        loadAdChain(loader);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs after retryDelay, posted by scheduleRetry. It enters request mode and tries to adopt an
     * already loaded ad instead of starting loaders.
     */
    private void requestAd() {
        long startTime = System.currentTimeMillis();
        this.requesting = true;
        this.hasLoaded = false;
        AdLoader loader = this.fetchLoader(null, false);
        AdLoader pending = this.requestManager.getPendingLoader();
        // The request manager's pending loader takes precedence over fetchLoader's result when its
        // source type equals this chain's tag.
        if (pending != null && pending.getSourceType().equals(this.tag)) {
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode(""), this.logLevel);
            loader = pending;
        }
        if (loader != null) {
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + loader.getAdId(), this.logLevel);
            // Adopts the found loader as the result, then lets scheduleNextRound decide whether to
            // move to the next chain.
            this.trackLoader(loader);
            this.hasLoaded = true;
            onLoaderReady(loader);
            Logger2.logInfo(logTag, this.logPrefix + StringDecoder.decode(""));
            scheduleNextRound();
        } else {
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode(""), this.logLevel);
            // A child chain with nothing found does not scan and does not call scheduleNextRound
            // here.
            if (this.parent == null) {
                // Walks the request's chain nodes from the first. It adopts pickBest of the first
                // node whose pendingLoaders yields a loader, clears this chain's parked loaders,
                // and stops.
                for (AdChain node = this.getChainHolder().getFirstNode(); node != null; node = node.getNextNode()) {
                    if (node.pendingLoaders.size() > 0) {
                        AdLoader buildLoader = pickBest(node.pendingLoaders);
                        if (buildLoader != null) {
                            Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + buildLoader.getAdId(), this.logLevel);
                            this.trackLoader(buildLoader);
                            this.hasLoaded = true;
                            this.pendingLoaders.clear();
                            this.onLoaderReady(buildLoader);
                            break;
                        }
                    }
                }
                Logger2.logInfo(logTag, this.logPrefix + StringDecoder.decode(""));
                scheduleNextRound();
            }
        }
        // Retries when nothing was adopted, or when fewer loads than roundCount have been counted.
        // For example, with roundCount 3 and a count of 1, it retries even though hasLoaded is
        // true.
        if (!this.hasLoaded || this.adConfig.getCount() < this.roundCount) {
            this.retryLoad();
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns null unless hasLoaded. With a headLoader it returns that loader's fallback loader.
     */
    public AdLoader findLoader(boolean flag) {
        long startTime = System.currentTimeMillis();
        AdLoader pick;
        if (this.hasLoaded) {
            if (this.headLoader != null) {
                AdLoader loader;
                loader = this.headLoader.getFallbackLoader();
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1738923156898L) {
                    System.out.println(elapsed + "");
                }
                return loader;
            } else if (!flag) {
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1738923156898L) {
                    System.out.println(elapsed + "");
                }
                return null;
            } else {
                // Without a headLoader and with flag set, it adopts findNext's pick and recurses
                // with the same flag. It ends with headLoader's fallback once headLoader is set,
                // or with null once findNext returns null.
                pick = this.findNext(false);
                if (pick != null) {
                    Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + pick.getAdId(), this.logLevel);
                    this.hasLoaded = true;
                    this.trackLoader(pick);
                    AdLoader recursion = this.findLoader(flag);
                    long endTime = System.currentTimeMillis();
                    long elapsed = endTime - startTime;
                    if (elapsed > 1738923156898L) {
                        System.out.println(elapsed + "");
                    }
                    return recursion;
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * True only for a positive limit different from threshold. For example, limit 5 against
     * threshold 3 gives true; after handleLoaded sets the limit to threshold, it gives false.
     */
    public boolean hasDifferentPriority() {
        long startTime = System.currentTimeMillis();
        boolean result = this.adConfig.getLimit() > 0 && this.adConfig.getLimit() != this.threshold;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Retries only while fewer than roundCount loads are counted and a reserve exists. For
     * example, with roundCount 3, a count of 2 retries and a count of 3 only logs a warning.
     */
    public void checkRetry(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (this.adConfig.getCount() < this.roundCount && this.isFallbackAvailable()) {
            Logger2.logWarn(logTag, this.logPrefix + StringDecoder.decode("") + this.adConfig.getCount() + StringDecoder.decode("") + this.roundCount + StringDecoder.decode(""));
            this.retryLoad();

        } else if (!this.isFallbackAvailable() || this.roundCount <= 1 || this.adConfig.getCount() < this.roundCount) {
            if (this.isFallbackAvailable() && this.roundCount <= 1) {
                Logger2.logDebug(logTag, this.logPrefix + StringDecoder.decode(""));
            }
        } else {
            Logger2.logWarn(logTag, this.logPrefix + StringDecoder.decode("") + this.adConfig.getCount() + StringDecoder.decode("") + this.roundCount + StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
    }

    public void logElapsed() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Central outcome handler for one loader. Loaders with supportsBidding count as loaded and are
     * parked, reserved or adopted; the rest go to onLoaderFailed unless a request is in progress.
     */
    public void handleLoaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // After release a loader is only marked, given the position's parameters and reported.
        // Chain state is left as it is.
        if (this.released) {
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode(""), this.logLevel);
            if (loader.supportsBidding && !loader.isExpired()) {
                this.markLoaded(loader);
                this.applyPositionLoader(this.positionConfig, loader);
                if (this.isLoaded()) {
                    this.requestManager.reportAd(this.positionConfig);
                }
            }
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156898L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Refreshes loaderChain before the outcome is applied, so the pair reflects the chain as
        // it was when this loader finished.
        this.updateBestLoader();
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(loader.getAdId());
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(loader.getPriority());
        this.logBuffer.append(StringDecoder.decode(""));
        if (loader.supportsBidding) {
            this.addLoader(loader);
            // Every successful loader raises the config count, which checkRetry and requestAd
            // compare against roundCount.
            this.adConfig.incrementCount();
            // During a request the loader is parked in pendingLoaders, and checkRetry is skipped.
            if (this.requesting) {
                this.prepareShow(loader);
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1738923156898L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // The loader becomes the result and the reserve, and every posted load and retry is
            // cancelled. onLoaderReady is not called on this branch.
            if (this.hasDifferentPriority()) {
                Logger2.logDebug(logTag, this.logPrefix + StringDecoder.decode("") + this.roundCount + StringDecoder.decode("") + this.adConfig.getCount());
                this.mainHandler.removeCallbacksAndMessages(null);
                this.hasLoaded = true;
                this.markLoaded(loader);
                this.applyPositionLoader(this.positionConfig, loader);
                this.trackLoader(loader);
                this.pendingLoader = loader;
                if (this.isLoaded()) {
                    this.requestManager.reportAd(this.positionConfig);
                }

            } else if (!this.fallbackLoaded && this.shouldReplace(loader)) {
                mainHandler.removeCallbacksAndMessages(null);
                this.hasLoaded = true;
                this.logBuffer.append(StringDecoder.decode(""));
                this.markLoaded(loader);
                this.applyPositionLoader(this.positionConfig, loader);
                this.trackLoader(loader);
                Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getAdId(), this.logLevel);
                this.pendingLoader = loader;
                this.onLoaderReady(loader);
                this.fallbackLoaded = true;
                this.adConfig.setLimit(this.threshold);
            } else {
                // Once a result is adopted, later loaders only compete for the reserve. For
                // example, with a reserve of priority 4, a loader of 6 replaces it and one of 2
                // does not.
                AdLoader current = this.pendingLoader;
                if (current == null || this.isHigherPriority(loader, current)) {
                    this.pendingLoader = loader;
                }

                Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getAdId(), this.logLevel);
                this.logBuffer.append(StringDecoder.decode(""));
                this.markLoaded(loader);
                this.applyPositionLoader(this.positionConfig, loader);
            }
            this.checkRetry(loader);
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156898L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // A loader without supportsBidding is treated as a failed load.
        Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getAdId(), this.logLevel);
        Logger2.logDebug(logTag, this.logPrefix + StringDecoder.decode("") + this.roundCount + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + this.adConfig.getCount());
        if (this.requesting) {
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode(""), this.logLevel);
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156898L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        this.onLoaderFailed(loader);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Handles a failed loader. It can still adopt the reserve, or, when the chain is exhausted,
     * close the round and retry.
     */
    public void onLoaderFailed(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLoader current = this.pendingLoader;
        // The reserve is adopted only if nothing was adopted before and it beats the chain's
        // current result. The limit is then pinned to threshold, as in handleLoaded.
        if (current != null && !this.fallbackLoaded && this.shouldReplace(current)) {
            this.mainHandler.removeCallbacksAndMessages(null);
            this.hasLoaded = true;
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + this.pendingLoader.getPlatform() + StringDecoder.decode("") + this.pendingLoader.getAdId() + StringDecoder.decode("") + this.pendingLoader.getAdId(), this.logLevel);
            this.trackLoader(this.pendingLoader);
            this.onLoaderReady(this.pendingLoader);
            this.fallbackLoaded = true;
            this.adConfig.setLimit(this.threshold);
            this.checkRetry(loader);
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156898L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Exhausted chain with no reserve: pending work is cancelled, hasLoaded is cleared and the
        // chain is marked finished. The retry is skipped during a request, since requestAd already
        // decides on retrying.
        if (this.allLoadersFinished() && this.pendingLoader == null) {
            this.mainHandler.removeCallbacksAndMessages(null);
            this.hasLoaded = false;
            this.logElapsed();
            this.setLoadFinished(true);
            if (!this.requesting) {
                Logger2.log(logTag, this.logPrefix + StringDecoder.decode(""), this.logLevel);
                this.retryLoad();
            }
        }
        updateRoundStateInternal();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
    }

    public void logTiming() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Applies the loader's outcome, then, outside request mode, either notifies observers of an
     * empty chain or lets scheduleNextRound decide on the hand-over.
     */
    @Override
    public void onAdPreloaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""), this.logLevel);
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(loader.getSourceName());
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(loader.getAdId());
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(loader.getPriority());
        this.logBuffer.append(StringDecoder.decode(""));
        handleLoaded(loader);
        if (!this.requesting) {
            if (this.headLoader == null) {
                if (this.hasObservers()) {
                    ChainEvent slot = new ChainEvent(StringDecoder.decode(""));
                    notifier.notifyObservers(slot);
                }
            } else {
                this.scheduleNextRound();
            }
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Creates the notifier on first use. From then on, requestAdCycle, scheduleNextRound and
     * onLoaderReady send events to observers in place of their local handling.
     */
    @Override
    public void addObserver(Observer observer) {
        long startTime = System.currentTimeMillis();
        if (this.notifier == null) {
            this.notifier = new AdNotifier();
        }
        this.notifier.addObserver(observer);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts a fresh round. Parked loaders are cleared first, so pickLoader and requestAd's scan
     * only see loaders parked after this call.
     */
    @Override
    public void reloadAll() {
        long startTime = System.currentTimeMillis();
        this.pendingLoaders.clear();
        if (this.released) {
            retryLoad();
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156898L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // In the process whose name equals the package name, the walk is posted to the main looper
        // and begins only after this method returns.
        if (context.getPackageName().equals(PackageHelper.getCurrentProcessName(context))) {
            this.mainHandler.post(() -> {
                runLoad();
            });
        } else {
            AdLoader nextLoader;
            // In other processes every loader starts at once in this loop, which does not check
            // chainStopped.
            for (AdLoader loader = this.headLoader; loader != null; loader = nextLoader) {
                Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getAdType() + StringDecoder.decode(""), this.logLevel);
                this.logBuffer.append(StringDecoder.decode(""));
                this.logBuffer.append(getLogLine());
                this.logBuffer.append(StringDecoder.decode(""));
                loader.startLoad();
                getChainHolder().markStart(tag);
                nextLoader = loader.getNextLoader();
                if (nextLoader == null) {
                    this.lastEcpm = loader.getEcpm();
                }
            }
        }
        // Runs before any posted load has started. A limit outside the threshold schedules a
        // delayed requestAd.
        if (!this.isWithinLimit()) {
            this.scheduleRetry();
        } else {
            Logger2.logInfo(logTag, this.logPrefix + StringDecoder.decode(""));
        }
        // Points the pair's second slot at the chain head, overriding what updateBestLoader last
        // stored there.
        this.loaderChain.second = this.headLoader;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Cancels all posted loads and delayed requests before the parent's teardown, so none of them
     * runs afterward, and drops every observer.
     */
    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        this.mainHandler.removeCallbacksAndMessages(null);
        if (this.notifier != null) {
            this.notifier.deleteObservers();
        }
        super.destroy();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean hasObservers() {
        long startTime = System.currentTimeMillis();
        boolean result = this.notifier != null && this.notifier.countObservers() > 0;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Chooses loaderChain.first by walking active loaders from headLoader and stopping at the
     * first inactive one. A candidate replaces first while first lacks supportsBidding and the
     * candidate is not destroyed. For example, if first is null and the chain is A, B, C with only
     * B flagged, the result is B. The previous first carries over between calls.
     */
    public void updateBestLoader() {
        long startTime = System.currentTimeMillis();
        for (AdLoader loader = this.headLoader; loader != null && loader.isActive; loader = loader.getNextLoader()) {
            AdLoader first = this.loaderChain.first;
            if (first != null) {
                if (!first.supportsBidding && !loader.isDestroyed()) {
                    this.loaderChain.first = loader;
                }
            } else {
                this.loaderChain.first = loader;
            }
        }

        // The second slot becomes the reserve if one exists, otherwise the loader after first,
        // otherwise the parent's head loader.
        AdLoader loader = this.loaderChain.first;
        if (loader != null) {
            AdLoader current = this.pendingLoader;
            if (current != null) {
                this.loaderChain.second = current;
            } else {
                AdLoader next = loader.getNextLoader();
                if (next != null) {
                    this.loaderChain.second = next;
                } else if (this.parent != null) {
                    AdChain parent = this.parent;
                    AdLoader parentHead = parent.headLoader;
                    if (parentHead != null) {
                        this.loaderChain.second = parentHead;
                    }
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Walks up through AdManager6 parents and returns the highest ancestor pair whose first is
     * set. A parent of another type is not consulted.
     */
    public LoaderPair getLoaderChain() {
        long startTime = System.currentTimeMillis();
        if (this.parent != null && this.parent instanceof AdManager6) {
            AdManager6 parent = (AdManager6) this.parent;
            LoaderPair parentChain = parent.getLoaderChain();
            if (parentChain.first != null) {
                LoaderPair result = parentChain;
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1738923156899L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        LoaderPair result = this.loaderChain;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Posts requestAd after retryDelay. Any later removeCallbacksAndMessages(null) on mainHandler
     * cancels it.
     */
    public void scheduleRetry() {
        long startTime = System.currentTimeMillis();
        this.mainHandler.postDelayed(() -> {
            this.requestAd();
        }, this.retryDelay);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Takes the same path as onAdPreloaded: log, apply the outcome through handleLoaded, then
     * observer event or scheduleNextRound.
     */
    @Override
    public void onAdShown(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getEcpm(), this.logLevel);
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(loader.getSourceName());
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(loader.getAdId());
        this.logBuffer.append(StringDecoder.decode(""));
        this.logBuffer.append(loader.getPriority());
        this.logBuffer.append(StringDecoder.decode(""));
        handleLoaded(loader);
        if (!this.requesting) {
            if (this.headLoader == null) {
                if (this.hasObservers()) {
                    ChainEvent slot = new ChainEvent(StringDecoder.decode(""));
                    notifier.notifyObservers(slot);
                }
            } else {
                this.scheduleNextRound();
            }
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Ties return false, so equal priorities never replace the current result or reserve.
     */
    public boolean isHigherPriority(AdLoader loader1, AdLoader loader2) {
        long startTime = System.currentTimeMillis();
        boolean result = loader1.getPriority() > loader2.getPriority();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public LoaderPair getPair() {
        long startTime = System.currentTimeMillis();
        LoaderPair chain = this.getLoaderChain();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
        return chain;
    }

    /**
     * Publishes an adopted loader. Observers receive an event carrying this manager as adData.
     * Otherwise the current result is reset, removed from the chain and announced on the
     * background executor.
     */
    public void onLoaderReady(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            if (this.roundCount > 1) {
                Logger2.logInfo(logTag, this.logPrefix + StringDecoder.decode("") + this.roundCount + StringDecoder.decode("") + this.adConfig.getCount());
            }
            ChainEvent slot = new ChainEvent(StringDecoder.decode(""));
            slot.adData = this;
            notifier.notifyObservers(slot);
        } else {
            AdLoader nextLoader = getCurrentLoader();
            if (nextLoader != null) {
                nextLoader.clearState();
            }
            // notifyLoaded later reads getCurrentLoader itself, so it sees the chain after this
            // removal.
            clearLoader(nextLoader);
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode(""), this.logLevel);
            BackgroundExecutor.execute(() -> notifyLoaded());
            AdRequestManager manager = this.requestManager;
            if (manager != null) {
                manager.reportAd(this.positionConfig);
            }
        }
        logTiming();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Asks this chain first and falls back to the parent's nextLoader, up to the root, which
     * returns null.
     */
    @Override
    public AdLoader nextLoader(boolean flag) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = this.findLoader(flag);
        if (loader != null) {
            AdLoader result = loader;
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156898L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        if (this.parent != null) {
            AdLoader parentLoader = this.parent.nextLoader(flag);
            AdLoader result = parentLoader;
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1738923156898L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
        return null;
    }


    /**
     * Observers get a weighted event only after a last loader has recorded its ecpm. A child chain
     * clears its log buffer and reloads the whole parent chain; the root ends the cycle and sets
     * fallbackLoaded.
     */
    @Override
    public void retryLoad() {
        long startTime = System.currentTimeMillis();
        if (this.hasObservers() && this.lastEcpm >= 0) {
            ChainEvent retry = new ChainEvent(StringDecoder.decode(""));
            retry.weight = this.lastEcpm;
            notifier.notifyObservers(retry);
        }
        AdChain parent = this.parent;
        if (parent != null) {
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode(""), this.logLevel);
            this.logBuffer.setLength(0);
            parent.reloadAll();
        } else {
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode(""), this.logLevel);
            this.requestAdCycle();
            this.fallbackLoaded = true;
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
    }

    public StringBuffer getLogBuffer() {
        long startTime = System.currentTimeMillis();
        StringBuffer result = this.logBuffer;
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156899L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Parks a loader that succeeded during a request. It is marked, removed from the chain's
     * results and added to pendingLoaders, where requestAd and pickLoader find it. A null loader
     * is only logged.
     */
    public void prepareShow(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null) {
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode("") + loader.getPlatform() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getAdId(), this.logLevel);
            this.logBuffer.append(StringDecoder.decode(""));
            this.markLoaded(loader);
            this.applyPositionLoader(this.positionConfig, loader);
            this.logBuffer.append(StringDecoder.decode(""));
            this.dropLoader(loader);
            this.hasPendingLoaders = true;
            this.pendingLoaders.add(loader);
            if (this.isLoaded()) {
                this.requestManager.reportAd(this.positionConfig);
            }
        } else {
            Logger2.log(logTag, this.logPrefix + StringDecoder.decode(""), this.logLevel);
        }
        updateRoundStateInternal();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1738923156898L) {
            System.out.println(elapsed + "");
        }
    }
}
