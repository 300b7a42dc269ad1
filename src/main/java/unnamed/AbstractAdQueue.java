/*
 * Picks which loaded ad in a chain of AdLoaders becomes the result and announces it, using
 * price-driven selection when biddingMode is set and an ordered path otherwise. Loader callbacks
 * (onAdPreloaded, onAdShown, onLoaderRequested) go to handleLoader in biddingMode or to
 * onLoaderFinished otherwise. These update per-loader state, then schedule selectBiddingAd or
 * showAdInternal, which weigh the chain's best loader against the report loader delivered through
 * update/setReport and against a floor from requestManager. The chosen loader goes through
 * addResult, listeners are told on BackgroundExecutor, and scheduleNextRound asks requestManager
 * for the next layer. Client-bid loaders that have a price but no ad yet are tracked in
 * loaderStates and raced against timeoutMillis on two main-looper handlers, which destroy clears.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class AbstractAdQueue extends AdChain implements Observer {
    public static final int INVALID_INDEX = -1;
    private static final int MAX_CHAIN_DEPTH = 25;
    public static final int MODE_ACTIVE = 1;
    private AdStrategy strategy;
    /**
     * Set outside this class. While true, handleLoader and onLoaderFinished stop after reporting
     * and scheduling the next round, while selectBiddingAd, showAdInternal and scheduleNextRound
     * let selection proceed as if every loader had settled.
     */
    public boolean isLoading;
    /**
     * Chain whose first/second loader pair showAdInternal compares against when no report is
     * active; checkNextLayerInBidding requests a new slot while it is null, and destroy destroys
     * it with this queue.
     */
    public AdChain currentAdSlot;
    /**
     * Turned on by setReport, so it is true once a report event has arrived; it switches
     * selectBiddingAd and showAdInternal to comparing the chain against bestLoader.
     */
    public boolean isBiddingEnabled;
    /**
     * Client-bid winner whose ad was still loading when it was selected; onLoaderFinished
     * completes the result if it loads in time, and onReservedTimeout drops it after
     * timeoutMillis.
     */
    private AdLoader reservedLoader;
    /**
     * Result loader of the report chain, set by setReport; chain candidates are compared with it
     * by price, and it is used when no chain loader can win.
     */
    public AdLoader bestLoader;
    /**
     * Report delivered through update; whether its chain is finished gates scheduleNextRound and
     * checkNextLayerInBidding.
     */
    public AdManager6 adReport;
    /**
     * Set when the chosen loader is a client bid, whose ad may not be loaded yet; selection then
     * checks whether the winner must be reserved, and scheduleNextRound waits or reloads.
     * resetLoaders clears it.
     */
    private boolean shouldReload;
    /**
     * Loader that lost to bestLoader but met the floor and is still loading; onLoaderFinished
     * records it in the slot when it succeeds.
     */
    private AdLoader showingLoader;
    /**
     * Set once a result is announced or a reserved load is pending; later selections then only
     * report instead of choosing again. dispatchLoader clears it so selection can rerun.
     */
    public boolean isShowing;
    /**
     * Set once a reserved or showing loader's timeout fired; a success from the reserved loader
     * arriving after that is only parked in pendingLoaders.
     */
    public boolean isWaitingLoad;
    /**
     * True when the report was null or carried no result loader; the report side then cannot win,
     * and fallbackToBest shows whatever the queue holds instead.
     */
    public boolean isNoAd;
    // A loader is ready to show (the strategies set it after looking for the best one).
    public boolean hasResult;
    /**
     * Set by dispatchLoader and by onLoaderFinished when every loader failed; showAdInternal then
     * skips the chain search, and scheduleNextRound with shouldReload proceeds only once it is
     * set. sendBidResults and resetLoaders clear it.
     */
    private boolean isFinished;
    /**
     * Guards sendBidResults so losers hear the outcome at most once per instance; only that
     * private method sets it and nothing in this class clears it.
     */
    private boolean bidResultsSent = false;
    /**
     * Main-looper handler for the reserved/showing load timeouts and for the strategy's load task
     * posted by reloadAll; it is cleared whenever the chain settles so a stale timeout does not
     * dispatch a loader again.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    // Marks a client-bid loader's wait as expired once the timeout message arrives
    public final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            long startTime = System.currentTimeMillis();
            // Message what 1 carries the loader and is queued by sendLoadMessage for timeoutMillis
            // later; handleLoader removes it with removeMessages(1, loader) when the loader
            // reports back in time.
            if (msg.what == 1) {
                AdLoader loader = (AdLoader) msg.obj;
                // Setting the state to TRUE lets isQueueReady treat this client-bid loader as
                // settled and makes handleLoader drop a success that arrives afterwards.
                AbstractAdQueue.getLoaderStates(AbstractAdQueue.this).put(loader, Boolean.TRUE);
                Logger2.info(AbstractAdQueue.this.logTag,
                        AbstractAdQueue.this.logPrefix + StringDecoder.decodeString("")
                                + loader.getSource().getAdId()
                                + StringDecoder.decodeString("") + loader.getPositionId()
                                + StringDecoder.decodeString(""),
                        AbstractAdQueue.this.logLevel);
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156891L) {
                System.out.println(costTime + "");
            }
        }
    };
    /**
     * Client-bid loaders waited on for their ad: FALSE while the timeout runs, TRUE once it
     * expired; a loader with no entry is not being waited on.
     */
    private final Map<AdLoader, Boolean> loaderStates = new HashMap<>();
    /**
     * Price from the last price event; -1.0 means none yet. selectBiddingAd and onPriceReceived
     * both need a non-negative price before a loaded loader can win on price alone.
     */
    public double minPrice = -1.0;
    public boolean isPending = false;
    /** The queue picks by price (set with a bidding strategy). */
    public boolean biddingMode;
    /**
     * Set by startShowing when its last-resort path still produced a loader.
     */
    public boolean fallbackUsed;
    public boolean isPreloadEnabled;

    public AbstractAdQueue(AdChainConfig config) {
        super(config);
    }

    /**
     * Returns true only when every loader in the chain has finished and failed; a loader still
     * loading, a successful one, or a client bid holding a price ends the walk with false, and an
     * empty chain gives true. Unlike checkQueueLimit it has no 25-loader cap. Example: failed,
     * failed, loading gives false; failed, failed gives true.
     */
    private boolean canShowNext() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = headLoader;
        while (loader != null) {
            // A priced client bid can still win before its ad loads (see isLoaderReady), so it
            // keeps the chain from counting as failed.
            if (loader.isBidding() && loader.isClientBid() && loader.hasBidPrice()) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156893L) {
                    System.out.println(costTime + "");
                }
                return false;
            }
            if (loader.loadFinished) {
                if (loader.loadSuccess) {
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1738923156893L) {
                        System.out.println(costTime + "");
                    }
                    return false;
                }
                loader = loader.getNext();
            } else {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156893L) {
                    System.out.println(costTime + "");
                }
                return false;
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
        return true;
    }

    /**
     * Timeout body posted by showAdInternal for a loader that lost to bestLoader but is still
     * loading: sets isWaitingLoad and hands the loader to dispatchLoader, which drops it and
     * reruns selection.
     */
    private void startLoading(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        isWaitingLoad = true;
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                logLevel);
        dispatchLoader(loader);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156895L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Runs on BackgroundExecutor for price events from update, passing the event's weight on as
     * the new minimum price.
     */
    private void handleEvent(ChainEvent event) {
        long startTime = System.currentTimeMillis();
        onPriceReceived(event.weight);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Static accessor the anonymous loadHandler uses to reach its enclosing queue's private map;
     * it returns the live map itself, so writes through it change this queue's state.
     */
    public static Map getLoaderStates(AbstractAdQueue queue) {
        long startTime = System.currentTimeMillis();
        Map<AdLoader, Boolean> states = queue.loaderStates;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156895L) {
            System.out.println(costTime + "");
        }
        return states;
    }

    /**
     * Highest bidEcpm among loaders that isLoaderReady accepts, so a priced client bid counts even
     * before its ad has loaded. A loader with a null bidEcpm is never chosen, and ties keep the
     * earlier loader because the comparison is strict. Example: ready loaders at 3.0, null and 5.0
     * give the 5.0 loader; two at 4.0 give the first. Returns null for an empty chain or when no
     * ready loader has a price.
     */
    private AdLoader findBestLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader curLoader = headLoader;
        if (curLoader == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        AdLoader topLoader = null;
        while (curLoader != null) {
            if (isLoaderReady(curLoader)) {
                // The first priced ready loader seeds topLoader; while topLoader is still null an
                // unpriced loader falls into the else branch, where the null check stops before
                // topLoader is dereferenced.
                if (topLoader == null && curLoader.bidEcpm != null) {
                    topLoader = curLoader;
                } else {
                    Double curEcpm = curLoader.bidEcpm;
                    if (curEcpm != null && curEcpm > topLoader.bidEcpm) {
                        topLoader = curLoader;
                    }
                }
            }
            curLoader = curLoader.getNext();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
        return topLoader;
    }

    /**
     * Runner-up search for showAdInternal: highest bidEcpm among priced client bids and
     * successfully loaded loaders, skipping excludeLoader. A loader meeting both tests is compared
     * twice, which leaves the result unchanged because the second comparison is strict. Example:
     * excluding a 5.0 winner, candidates at 2.0 and 3.5 give the 3.5 loader.
     */
    private AdLoader findSecondBestLoader(AdLoader excludeLoader) {
        long startTime = System.currentTimeMillis();
        AdLoader curLoader = headLoader;
        if (curLoader == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        AdLoader secondBestLoader = null;
        while (curLoader != null) {
            if (curLoader != excludeLoader) {
                if (curLoader.isBidding() && curLoader.isClientBid()) {
                    if (secondBestLoader == null && curLoader.bidEcpm != null) {
                        secondBestLoader = curLoader;
                    } else {
                        Double curEcpm = curLoader.bidEcpm;
                        if (curEcpm != null && curEcpm > secondBestLoader.bidEcpm) {
                            secondBestLoader = curLoader;
                        }
                    }
                }
                if (curLoader.loadFinished && curLoader.loadSuccess) {
                    if (secondBestLoader == null && curLoader.bidEcpm != null) {
                        secondBestLoader = curLoader;
                    } else {
                        Double curEcpm = curLoader.bidEcpm;
                        if (curEcpm != null && curEcpm > secondBestLoader.bidEcpm) {
                            secondBestLoader = curLoader;
                        }
                    }
                }
            }
            curLoader = curLoader.getNext();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
        return secondBestLoader;
    }

    /**
     * Only sets the loader's notified flag; called when a loader is requested and after it is
     * shown.
     */
    private void resetLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.setNotified(true);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156892L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Gives up on a loader whose result was awaited: drops it from the chain, clears the showing
     * and result flags, sets isFinished so showAdInternal skips the chain search, and reruns
     * whichever selection the mode uses. Called by both timeout callbacks and when the reserved
     * loader fails.
     */
    private void dispatchLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null) {
            logBuffer.append(StringDecoder.decodeString(""));
            dropLoader(loader);
        }
        // Clearing isShowing is what lets the rescheduled selection run instead of stopping at its
        // isShowing check.
        isShowing = false;
        hasResult = false;
        isFinished = true;
        if (biddingMode) {
            scheduleBiddingSelect();
        } else {
            scheduleShow();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Posted by onLoaderFinished once the reserved client-bid loader has loaded: copies the result
     * loader's ids and the manager's buffered text into the request log, then tells the listener
     * the ad loaded. Each part is skipped when requestManager, the result or the listener is null.
     */
    private void notifyReservedLoaded() {
        long startTime = System.currentTimeMillis();
        if (requestManager != null) {
            AdLoader curLoader = getResultLoader();
            if (curLoader != null) {
                requestManager.appendLog(StringDecoder.decodeString("")
                        + curLoader.getSource().getAdId());
                requestManager.appendLog(StringDecoder.decodeString("")
                        + curLoader.getAdStyle());
                requestManager.appendLog(StringDecoder.decodeString("")
                        + curLoader.getCodeId());
                requestManager.appendLog(StringDecoder.decodeString("")
                        + requestManager.getBufferedText());
                requestManager.appendLog(StringDecoder.decodeString("")
                        + curLoader.getPositionId());
            }
        }
        if (listener != null) {
            AdLoader curLoader = getResultLoader();
            String positionId = curLoader != null ? curLoader.getPositionId() : "";
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + positionId
                    + StringDecoder.decodeString(""), logLevel);
            listener.onAdLoaded();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * biddingMode's form of scheduleNextRound: asks requestManager for the next layer once this
     * queue is loading or fully settled and either no slot exists, bidding is enabled without a
     * report, or the report chain is done.
     */
    private void checkNextLayerInBidding() {
        long startTime = System.currentTimeMillis();
        Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
        // Example: a settled queue with currentAdSlot set and a finished report gives isSlotReady
        // and shouldRequestSlot both true, so loadNext(tag) runs; with the report still running
        // and a slot present, nothing is requested.
        boolean isSlotReady = isLoading || isQueueReady();
        boolean noCurrentSlot = currentAdSlot == null;
        boolean noReport = isBiddingEnabled && adReport == null;
        AdChain report = adReport;
        boolean reportDone = report != null && (report.isAllDone() || adReport.chainFinished);
        boolean shouldRequestSlot = noCurrentSlot || noReport || reportDone;
        Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + isSlotReady
                + StringDecoder.decodeString("") + shouldRequestSlot);
        if (isSlotReady && shouldRequestSlot) {
            requestManager.loadNext(tag);
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Tells every other bidding loader who won, at most once per instance. Client bids are told
     * whether or not they loaded; other bidding loaders only if they loaded successfully. An empty
     * chain or a missing winner (for instance while hasResult is false) returns before the flag is
     * set, so a later call can still send.
     */
    private void sendBidResults() {
        long startTime = System.currentTimeMillis();
        if (bidResultsSent) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
        if (headLoader == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        AdLoader winner = getNextLoader();
        if (winner == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        for (AdLoader curLoader = headLoader; curLoader != null; curLoader = curLoader.getNext()) {
            if (curLoader != winner && curLoader.isBidding()) {
                if (curLoader.isClientBid()) {
                    curLoader.notifyBidResult(winner);
                } else if (curLoader.loadFinished && curLoader.loadSuccess) {
                    curLoader.notifyBidResult(winner);
                }
            }
        }
        // The winner is added as result after isFinished is cleared, so a later showAdInternal
        // searches the chain normally.
        isFinished = false;
        addResult(winner);
        Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
        bidResultsSent = true;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * biddingMode selection, run through scheduleBiddingSelect. It only reports when a result is
     * already showing and waits while loaders are pending. Without a report it accepts the best
     * loaded loader only if it meets minPrice; with a report it weighs the chain against
     * bestLoader, ties going to the chain. The chosen loader goes to addResult, a client-bid
     * winner becomes reservedLoader, and finishCurrentAd announces it.
     */
    private void selectBiddingAd() {
        long startTime = System.currentTimeMillis();
        if (isShowing) {
            Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
            if (requestManager != null) {
                requestManager.reportAd(slotKey);
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156895L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (!isLoading && !isAllDone()) {
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156895L) {
                System.out.println(costTime + "");
            }
            return;
        }
        Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
        // topLoader may be a priced client bid whose ad has not loaded; finishedLoader below only
        // counts loaders that really loaded, among the first 25.
        AdLoader topLoader = findBestLoader();
        AdLoader finishedLoader = findBestLoaderWithLimit();
        if (finishedLoader == null) {
            Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
        } else {
            Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString("")
                    + finishedLoader.getPositionId() + StringDecoder.decodeString("")
                    + finishedLoader.getEcpm());
        }
        boolean priceReached;
        boolean beatsBest;
        if (!isBiddingEnabled) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
            double ecpm;
            // Example: minPrice 1.5 and a loaded loader at 2.0 reach the price and win; at 1.2, or
            // with minPrice still -1.0, selection returns and waits for another trigger.
            if (minPrice >= 0.0 && finishedLoader != null
                    && (ecpm = finishedLoader.getEcpm()) >= minPrice) {
                Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString("") + ecpm
                        + StringDecoder.decodeString("") + minPrice
                        + StringDecoder.decodeString(""));
                priceReached = true;
            } else {
                priceReached = false;
            }
            if (!priceReached) {
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156895L) {
                    System.out.println(costTime + "");
                }
                return;
            }
            // Without a report there is no bestLoader to beat.
            beatsBest = false;
        } else {
            boolean hasTopLoader = topLoader != null;
            // setReport sets bestLoader and isNoAd together, so a false isNoAd after a report
            // means bestLoader is present. Example: report loader bidding 4.0 against a top chain
            // loader at 3.0 makes beatsBest true.
            beatsBest = hasTopLoader && !isNoAd
                    && bestLoader.getBiddingEcpm() > topLoader.getEcpm();
            if (beatsBest) {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                        + bestLoader.getBiddingEcpm() + StringDecoder.decodeString("")
                        + topLoader.getEcpm() + StringDecoder.decodeString(""), logLevel);
            } else if (!hasTopLoader) {
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
            }
            // On the report path only beatsBest or the comparison further down decide; the
            // priceReached branch is never taken here.
            priceReached = false;
        }
        if (beatsBest) {
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                    + bestLoader.getBiddingEcpm() + StringDecoder.decodeString("")
                    + topLoader.getEcpm() + StringDecoder.decodeString(""), logLevel);
            // The report loader is marked used in the chain that owns it rather than in this
            // queue.
            hasResult = true;
            AdChain chain = bestLoader.getOwnerChain();
            if (chain != null) {
                logBuffer.append(StringDecoder.decodeString(""));
                chain.markUsed(bestLoader, false);
            }
            addResult(bestLoader);
        } else if (priceReached) {
            if (finishedLoader.isBidding() && finishedLoader.isClientBid()) {
                // A client bid may hold a price without a loaded ad, so shouldReload makes the
                // reserve check below look at the winner.
                shouldReload = true;
            }
            addResult(finishedLoader);
        } else {
            // Reached when neither the report loader nor minPrice decided; selection waits again
            // unless every loader settled or the queue is loading.
            if (!isQueueReady() && !isLoading) {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156895L) {
                    System.out.println(costTime + "");
                }
                return;
            }
            if (finishedLoader != null) {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
                if (isBiddingEnabled && isNoAd) {
                    Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
                    if (finishedLoader.isBidding() && finishedLoader.isClientBid()) {
                        shouldReload = true;
                    }
                    addResult(finishedLoader);
                } else {
                    Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                            + finishedLoader.getEcpm() + StringDecoder.decodeString("")
                            + bestLoader.getEcpm(), logLevel);
                    // Ties go to this queue's loader. Example: loaded 2.0 against report 2.0 takes
                    // the chain loader; against 2.5 the report loader wins and is marked used in
                    // its own chain.
                    if (finishedLoader.getEcpm() >= bestLoader.getEcpm()) {
                        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
                        if (finishedLoader.isBidding() && finishedLoader.isClientBid()) {
                            shouldReload = true;
                        }
                        addResult(finishedLoader);
                    } else {
                        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
                        hasResult = true;
                        AdLoader best = bestLoader;
                        if (best != null) {
                            AdChain chain = best.getOwnerChain();
                            if (chain != null) {
                                logBuffer.append(StringDecoder.decodeString(""));
                                chain.markUsed(bestLoader, false);
                            }
                        }
                        addResult(bestLoader);
                    }
                }
            } else if (fallbackToBest()) {
                // fallbackToBest returned true because it already ran startShowing for a report
                // without a loader; when it returns false it has added bestLoader and the method
                // continues below.
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156895L) {
                    System.out.println(costTime + "");
                }
                return;
            }
        }
        // hasResult is recomputed from whether any chain loader really loaded, and a client-bid
        // EcpmAdLoader winner is kept as reservedLoader so onLoaderFinished can complete it.
        if (shouldReload) {
            hasResult = findBestLoaderWithLimit() != null;
            AdLoader winner = getNextLoader();
            if (winner instanceof EcpmAdLoader && winner.isBidding() && winner.isClientBid()) {
                reservedLoader = winner;
            }
        }
        finishCurrentAd();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156895L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Non-biddingMode selection, run through scheduleShow. When a result is already showing it
     * only records a different report loader. Otherwise it takes the chain's best ready loader
     * (none when isFinished) and checks it against the current slot's loader pair when no report
     * exists, or against the floor and bestLoader when one does, then fixes a runner-up and adds
     * it as result. A client-bid winner still without an ad is reserved and awaited; any other
     * result is announced at once.
     */
    private void showAdInternal() {
        long startTime = System.currentTimeMillis();
        if (isShowing) {
            // A report loader that is not the current result is recorded in its own chain's slot
            // and reported through its tracker, so it still counts there.
            if (bestLoader != null) {
                AdLoader currentLoader = getResultLoader();
                if (currentLoader != null && currentLoader == bestLoader) {
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1738923156894L) {
                        System.out.println(costTime + "");
                    }
                    return;
                }
                if (bestLoader.getOwnerChain() != null) {
                    bestLoader.<AdChain>getOwnerChain().recordLoader(slotKey, bestLoader);
                    if (bestLoader.getOwnerTracker() != null) {
                        bestLoader.<AdRequestManager>getOwnerTracker().reportAd(slotKey);
                    }
                }
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Waits while loaders are pending, unless the queue is loading or a timeout already fired.
        if (!isLoading && !isWaitingLoad && !isAllDone()) {
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
        // After dispatchLoader gave up on a loader, isFinished skips the chain search so
        // fallbackToBest decides instead.
        AdLoader nextLoader = isFinished ? null : findBestLoader();
        if (nextLoader == null) {
            Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
        } else {
            Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString("")
                    + nextLoader.getPositionId() + StringDecoder.decodeString("")
                    + nextLoader.getEcpm());
        }
        AdLoader compareLoader;
        boolean usingNextLoader;
        // Without a report the candidate must justify itself against the slot's pair:
        // usingNextLoader records whether it may be used, and compareLoader which pair loader it
        // beat, later offered as its runner-up.
        if (!isBiddingEnabled) {
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
            if (nextLoader != null) {
                AdChain chain = currentAdSlot;
                if (chain != null) {
                    LoaderPair pair = chain.getPair();
                    AdLoader firstLoader = pair.first;
                    compareLoader = pair.second;
                    double nextEcpm = nextLoader.getBiddingEcpm();
                    if (firstLoader != null) {
                        double firstEcpm = firstLoader.getBiddingEcpm();
                        Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString("")
                                + firstLoader.getPositionId() + StringDecoder.decodeString("")
                                + firstEcpm);
                        // Example: candidate 3.0 against a first loader at 4.0 that has not loaded
                        // and a second at 2.5 is used with the second as compareLoader; if the 4.0
                        // loader already loaded, the candidate is rejected and selection returns.
                        if (!(nextEcpm >= firstEcpm)) {
                            if (!firstLoader.loadSuccess) {
                                // With no second loader to beat, an unloaded first loader does not
                                // block the candidate.
                                if (compareLoader == null) {
                                    Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
                                    firstLoader = null;
                                    usingNextLoader = true;
                                } else {
                                    double secondEcpm = compareLoader.getBiddingEcpm();
                                    Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString("")
                                            + compareLoader.getPositionId()
                                            + StringDecoder.decodeString("") + secondEcpm);
                                    if (nextEcpm >= secondEcpm) {
                                        Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
                                        firstLoader = compareLoader;
                                        usingNextLoader = true;
                                    } else {
                                        firstLoader = null;
                                        usingNextLoader = false;
                                    }
                                }
                            } else {
                                firstLoader = null;
                                usingNextLoader = false;
                            }
                        } else {
                            Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
                            usingNextLoader = true;
                        }
                        // compareLoader ends up as the pair loader the candidate beat, or null.
                        compareLoader = firstLoader;
                    } else if (compareLoader != null) {
                        double secondEcpm = compareLoader.getBiddingEcpm();
                        Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString("")
                                + compareLoader.getPositionId()
                                + StringDecoder.decodeString("") + secondEcpm);
                        if (nextEcpm >= secondEcpm) {
                            Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString(""));
                            usingNextLoader = true;
                        } else {
                            compareLoader = null;
                            usingNextLoader = false;
                        }
                    } else {
                        compareLoader = null;
                        usingNextLoader = false;
                    }
                } else {
                    compareLoader = null;
                    usingNextLoader = false;
                }
            } else {
                compareLoader = null;
                usingNextLoader = false;
            }
            // Returning leaves the result unchanged until the next scheduleShow.
            if (!usingNextLoader) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156895L) {
                    System.out.println(costTime + "");
                }
                return;
            }
        } else {
            // With a report the slot pair is not consulted; the comparison with bestLoader happens
            // below.
            usingNextLoader = false;
            compareLoader = null;
        }
        if (nextLoader != null) {
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
            // continueSearch starts true only when there is no floor; with a floor it becomes true
            // only when the floor value is null or the candidate meets it.
            boolean continueSearch = !requestManager.hasFloorPrice();
            boolean hasFloorPrice = requestManager.hasFloorPrice();
            Double floorPrice = requestManager.getBidLimitEcpm();
            if (hasFloorPrice) {
                // Example: floor 2.0 and a candidate at 1.5: bidding loaders from the candidate
                // onward are told it won, bestLoader becomes the result, and fallbackToBest
                // settles the rest; continueSearch stays false so the candidate is never added.
                if (floorPrice != null && nextLoader.getEcpm() < floorPrice) {
                    Logger2.warn(logTag, logPrefix + StringDecoder.decodeString("")
                            + nextLoader.sourceTag + StringDecoder.decodeString("")
                            + requestManager.getBidLimitEcpm() + StringDecoder.decodeString(""));
                    // resetLoaders walks from the candidate, not from the chain head, and passing
                    // false clears hasResult until fallbackToBest sets it again.
                    resetLoaders(nextLoader, nextLoader, false);
                    if (fallbackToBest()) {
                        long costTime = System.currentTimeMillis() - startTime;
                        if (costTime > 1738923156895L) {
                            System.out.println(costTime + "");
                        }
                        return;
                    }
                } else {
                    Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                            + requestManager.getBidLimitEcpm(), logLevel);
                    continueSearch = true;
                }
            }
            if (continueSearch) {
                // A non-report selection only gets here with usingNextLoader set, so this branch
                // is the report comparison with a report loader present.
                if (!usingNextLoader && (!isBiddingEnabled || !isNoAd)) {
                    Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                            + nextLoader.getEcpm() + StringDecoder.decodeString("")
                            + bestLoader.getEcpm(), logLevel);
                    // Ties go to the chain candidate. Its runner-up is the best other chain loader
                    // when that beats bestLoader, else bestLoader; example: bestLoader 2.0 with a
                    // 2.5 runner-up names the 2.5 loader, with 1.8 names bestLoader.
                    if (nextLoader.getEcpm() >= bestLoader.getEcpm()) {
                        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
                        AdLoader runnerUp = findSecondBestLoader(nextLoader);
                        AdLoader best = bestLoader;
                        nextLoader.setRunnerUp(runnerUp == null || !(runnerUp.getEcpm()
                                > bestLoader.getEcpm()) ? best : runnerUp);
                        if (nextLoader.isBidding() && nextLoader.isClientBid()) {
                            shouldReload = true;
                        }
                        addResult(nextLoader);
                    } else {
                        // Candidate loses to bestLoader. If it still meets the floor it is marked
                        // used here: an unloaded client bid becomes showingLoader with a
                        // startLoading timeout, and a loaded other bid is recorded in the slot and
                        // released. bestLoader becomes the result either way.
                        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
                        hasResult = true;
                        if (requestManager.hasFloorPrice()
                                && requestManager.getBidLimitEcpm() != null
                                && nextLoader.getBiddingEcpm() >= requestManager.getBidLimitEcpm()) {
                            Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                                    + requestManager.getBidLimitEcpm(), logLevel);
                            logBuffer.append(StringDecoder.decodeString(""));
                            markUsed(nextLoader, false);
                            nextLoader.setRunnerUp(null);
                            if (nextLoader.isClientBid()) {
                                if (!nextLoader.loadSuccess) {
                                    isShowing = true;
                                    showingLoader = nextLoader;
                                    AdLoader pendingLoader = nextLoader;
                                    delayHandler.postDelayed(() -> startLoading(pendingLoader),
                                            timeoutMillis);
                                    ((EcpmAdLoader) nextLoader).notifyBidLoss();
                                }
                            } else if (nextLoader.loadSuccess) {
                                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                                        logLevel);
                                recordLoader(slotKey, nextLoader);
                                releaseLoader(nextLoader);
                            }
                        }
                        AdLoader best = bestLoader;
                        if (best != null) {
                            AdChain chain = best.getOwnerChain();
                            if (chain != null) {
                                logBuffer.append(StringDecoder.decodeString(""));
                                chain.markUsed(bestLoader, false);
                            }
                        }
                        addResult(bestLoader);
                    }
                } else {
                    if (usingNextLoader) {
                        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
                    }
                    if (isBiddingEnabled && isNoAd) {
                        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
                    }
                    AdLoader runnerUp = findSecondBestLoader(nextLoader);
                    // The runner-up is compareLoader only when it loaded successfully and beats
                    // the best other chain loader, or there is none; otherwise that chain loader.
                    // Example: compareLoader loaded at 2.0 against 1.5 names compareLoader;
                    // against 2.5 names the 2.5 loader.
                    nextLoader.setRunnerUp(compareLoader == null || !compareLoader.loadFinished
                            || !compareLoader.loadSuccess || runnerUp != null
                            && !(compareLoader.getEcpm() > runnerUp.getEcpm())
                            ? runnerUp : compareLoader);
                    if (nextLoader.isBidding() && nextLoader.isClientBid()) {
                        shouldReload = true;
                    }
                    addResult(nextLoader);
                }
            }
        } else if (fallbackToBest()) {
            // No ready chain loader: fallbackToBest either already showed what the queue holds (no
            // report loader) and ends here, or added bestLoader and the method continues.
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156895L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Losers are told the outcome before the reserve check, so they hear it even while the
        // winner is still loading.
        sendBidResults();
        if (shouldReload) {
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
            AdLoader winner = getNextLoader();
            if (winner == null) {
                if (!hasResult) {
                    Logger2.warn(logTag, logPrefix + StringDecoder.decodeString(""));
                }
            } else {
                winner.markSelected();
            }
            // A client-bid winner without an ad is not announced yet: it is reserved, isShowing
            // blocks reselection, and it gets timeoutMillis to load; onLoaderFinished completes it
            // on success and onReservedTimeout drops it otherwise.
            if (winner instanceof EcpmAdLoader && winner.isBidding() && winner.isClientBid()
                    && !winner.loadSuccess) {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
                reservedLoader = winner;
                isShowing = true;
                delayHandler.postDelayed(() -> onReservedTimeout(), timeoutMillis);
                ((EcpmAdLoader) reservedLoader).notifyBidLoss();
                reservedLoader.<MediaInfo>getStat().setBidStartTime(SystemClock.uptimeMillis());
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156895L) {
                    System.out.println(costTime + "");
                }
                return;
            }
        }
        // Announce path: the subclass hears of bidding or cached results, the next round is
        // requested, the queue's winner is applied, listeners are notified on BackgroundExecutor
        // and the slot is reported.
        AdLoader currentLoader = getResultLoader();
        if (currentLoader != null) {
            if (currentLoader.isBidding() || currentLoader.isFromCache()) {
                onLoaderChanged(currentLoader, bestLoader);
            }
            currentLoader.markSelected();
        }
        scheduleNextRound();
        String logInfo = currentLoader != null
                ? StringDecoder.decodeString("") + currentLoader.getSourceName()
                + StringDecoder.decodeString("") + currentLoader.getPositionId()
                + StringDecoder.decodeString("") + currentLoader.getEcpm()
                + StringDecoder.decodeString("") : "";
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + logInfo, logLevel);
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
        applyResult(currentLoader);
        AdLoader newLoader = getResultLoader();
        String afterLogInfo = newLoader != null
                ? StringDecoder.decodeString("") + newLoader.getSourceName()
                + StringDecoder.decodeString("") + newLoader.getPositionId()
                + StringDecoder.decodeString("") + newLoader.getEcpm()
                + StringDecoder.decodeString("") : "";
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + afterLogInfo, logLevel);
        BackgroundExecutor.post(() -> notifyLoaded());
        isShowing = true;
        AdRequestManager track = requestManager;
        if (track != null) {
            track.reportAd(slotKey);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156895L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Used when no chain loader can win. With no report loader it runs startShowing, which shows
     * whatever getNextLoader yields or reports failure, and returns true so the caller stops.
     * Otherwise it flags a result, marks bestLoader used in its own chain, adds it and returns
     * false so the caller still sends bid results and announces.
     */
    private boolean fallbackToBest() {
        long startTime = System.currentTimeMillis();
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""), logLevel);
        if (isNoAd) {
            startShowing();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156892L) {
                System.out.println(costTime + "");
            }
            return true;
        }
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                + logBuffer, logLevel);
        hasResult = true;
        AdLoader best = bestLoader;
        if (best != null) {
            AdChain chain = best.getOwnerChain();
            if (chain != null) {
                logBuffer.append(StringDecoder.decodeString(""));
                chain.markUsed(bestLoader, false);
            }
        }
        addResult(bestLoader);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156892L) {
            System.out.println(costTime + "");
        }
        return false;
    }

    /**
     * Stores the price as minPrice; then, if nothing is showing, the queue is not loading and
     * every loader settled, accepts the best loaded loader when it meets a non-negative price.
     * Example: price 2.0 and a loaded loader at 2.5 finish the ad at once; a best of 1.8, or a
     * negative price, only logs. When a gate stops it, the stored minPrice still applies to a
     * later selectBiddingAd.
     */
    private void onPriceReceived(double price) {
        long startTime = System.currentTimeMillis();
        minPrice = price;
        if (isShowing) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + price + StringDecoder.decodeString(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (isLoading) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + price + StringDecoder.decodeString(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (!isQueueReady()) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + price + StringDecoder.decodeString(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        AdLoader loader = findBestLoaderWithLimit();
        if (loader != null) {
            if (loader.getEcpm() >= price && price >= 0.0) {
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + price + StringDecoder.decodeString("") + loader.getEcpm() + StringDecoder.decodeString(""));
                addResult(loader);
                finishCurrentAd();
            } else {
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + price + StringDecoder.decodeString("") + loader.getEcpm() + StringDecoder.decodeString(""));
            }
        } else {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + price + StringDecoder.decodeString(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * After a preload in biddingMode, tells a loader that needs a win notice who won: the queue's
     * winner when its ecpm is at least the loader's own, else the loader itself. Example: a loader
     * at 3.0 with a winner at 4.0 is told the 4.0 loader won; with no winner yet it is told it
     * won.
     */
    private void updateLoaderPrice(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader.isWinNotifyNeeded()) {
            AdLoader nextLoader = getNextLoader();
            loader.notifyBidResult(nextLoader == null
                    || !(nextLoader.getEcpm() >= loader.getEcpm()) ? loader : nextLoader);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Copies the report chain's log into this queue's logBuffer between two markers, so the buffer
     * that startShowing and fallbackToBest log includes it; nothing is appended for a null report
     * or buffer.
     */
    private void appendReport(AdManager6 report) {
        long startTime = System.currentTimeMillis();
        StringBuffer reportLog = report != null ? report.getLogBuffer() : null;
        if (reportLog != null) {
            logBuffer.append(StringDecoder.decodeString(""));
            logBuffer.append(reportLog);
            logBuffer.append(StringDecoder.decodeString(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Posted by showAdInternal after timeoutMillis for a reserved client-bid winner: marks the
     * wait expired and drops the reserved loader through dispatchLoader, which reruns selection
     * without it.
     */
    private void onReservedTimeout() {
        long startTime = System.currentTimeMillis();
        isWaitingLoad = true;
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                logLevel);
        dispatchLoader(reservedLoader);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156895L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Announce step used by selectBiddingAd and onPriceReceived: lets the subclass react to
     * bidding or cached results, requests the next round, re-applies the queue's winner (keeping
     * the current loader when there is none), posts notifyResultLoaded and reports the slot.
     * Setting isShowing makes later selections only report.
     */
    private void finishCurrentAd() {
        long startTime = System.currentTimeMillis();
        AdLoader currentLoader = getResultLoader();
        if (currentLoader != null) {
            if (currentLoader.isBidding() || currentLoader.isFromCache()) {
                onLoaderChanged(currentLoader, bestLoader);
            }
            currentLoader.markSelected();
        }
        String emptyInfo = "";
        String logInfo = currentLoader != null
                ? StringDecoder.decodeString("") + currentLoader.getSourceName()
                + StringDecoder.decodeString("") + currentLoader.getPositionId()
                + StringDecoder.decodeString("") + currentLoader.getEcpm()
                + StringDecoder.decodeString("") : "";
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + logInfo,
                logLevel);
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                logLevel);
        scheduleNextRound();
        applyResult(currentLoader);
        AdLoader newLoader = getResultLoader();
        String afterLogInfo = newLoader != null
                ? StringDecoder.decodeString("") + newLoader.getSourceName()
                + StringDecoder.decodeString("") + newLoader.getPositionId()
                + StringDecoder.decodeString("") + newLoader.getEcpm()
                + StringDecoder.decodeString("") : "";
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + afterLogInfo,
                logLevel);
        BackgroundExecutor.post(() -> notifyResultLoaded());
        isShowing = true;
        AdRequestManager track = requestManager;
        if (track != null) {
            track.reportAd(slotKey);
        }
        AdLoader resultLoader = getResultLoader();
        String positionId = resultLoader != null ? resultLoader.getPositionId() : emptyInfo;
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + positionId
                + StringDecoder.decodeString(""), logLevel);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Applies a report event: stores it, enables the report comparison, and takes the report's
     * result as bestLoader, with isNoAd true when the report or its result is missing. Selection
     * reruns at once only if this queue is loading or has settled; otherwise it is left to the
     * loader callbacks, which rerun it when the chain settles.
     */
    private void setReport(AdManager6 report) {
        long startTime = System.currentTimeMillis();
        adReport = report;
        isBiddingEnabled = true;
        if (report == null) {
            isNoAd = true;
        } else {
            isNoAd = (bestLoader = report.getResultLoader()) == null;
        }
        if (!isAllDone() && !isLoading) {
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                    logLevel);
        } else if (biddingMode) {
            scheduleBiddingSelect();
        } else {
            scheduleShow();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Abandons a candidate: from curLoader to the chain end, tells bidding loaders that
     * winnerLoader won (client bids always, others only if loaded), clears isFinished and
     * shouldReload, sets hasResult to resultReady, and makes bestLoader the result when there is
     * one.
     */
    private void resetLoaders(AdLoader curLoader, AdLoader winnerLoader, boolean resultReady) {
        long startTime = System.currentTimeMillis();
        while (curLoader != null) {
            if (curLoader.isBidding()) {
                if (curLoader.isClientBid()) {
                    curLoader.notifyBidResult(winnerLoader);
                } else if (curLoader.loadFinished && curLoader.loadSuccess) {
                    curLoader.notifyBidResult(winnerLoader);
                }
            }
            curLoader = curLoader.getNext();
        }
        isFinished = false;
        hasResult = resultReady;
        shouldReload = false;
        AdLoader best = bestLoader;
        if (best != null) {
            AdChain chain = best.getOwnerChain();
            if (chain != null) {
                logBuffer.append(StringDecoder.decodeString(""));
                chain.markUsed(bestLoader, false);
            }
            addResult(bestLoader);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Posted by finishCurrentAd: logs the result's ids and the manager's buffered text into
     * requestManager, registers the result loader, then calls onAdLoaded; the registration is what
     * sets it apart from notifyLoaded.
     */
    private void notifyResultLoaded() {
        long startTime = System.currentTimeMillis();
        AdLoader curLoader = getResultLoader();
        AdRequestManager track = requestManager;
        if (track != null && curLoader != null) {
            track.appendLog(StringDecoder.decodeString("") + curLoader.getSource().getAdId());
            requestManager.appendLog(StringDecoder.decodeString("") + curLoader.getAdStyle());
            requestManager.appendLog(StringDecoder.decodeString("") + curLoader.getCodeId());
            requestManager.appendLog(StringDecoder.decodeString("") + requestManager.getBufferedText());
            requestManager.appendLog(StringDecoder.decodeString("") + curLoader.getPositionId());
        }
        String positionId = curLoader != null ? curLoader.getPositionId() : "";
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + positionId
                + StringDecoder.decodeString(""), logLevel);
        registerLoader(curLoader);
        AdListener adListener = listener;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156895L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * True when the first 25 loaders all finished without success, or the chain is empty; any
     * loader still loading or successful gives false. Example: three failed loaders give true;
     * failed then loading gives false. At the cap it returns true without looking further.
     */
    public boolean checkQueueLimit() {
        long startTime = System.currentTimeMillis();
        AdLoader curLoader = headLoader;
        int depth = 25;
        while (curLoader != null) {
            if (depth <= 0) {
                break;
            }
            if (curLoader.loadFinished) {
                if (curLoader.loadSuccess) {
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1738923156893L) {
                        System.out.println(costTime + "");
                    }
                    return false;
                }
                depth--;
                curLoader = curLoader.getNext();
            } else {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156894L) {
                    System.out.println(costTime + "");
                }
                return false;
            }
        }
        // depth reaches 0 after 25 failed loaders whether or not more follow; with
        // Logger2.isDebug() this logs an error carrying a stack trace.
        if (depth == 0 && Logger2.isDebug()) {
            Logger2.error(logTag,
                    logPrefix + StringDecoder.decodeString(""),
                    new Throwable());
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
        return true;
    }

    /**
     * Starts a client-bid wait: after timeoutMillis loadHandler sets the loader's state to TRUE,
     * unless handleLoader removed the message first.
     */
    private void sendLoadMessage(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Message msg = Message.obtain(loadHandler, 1, loader);
        loadHandler.sendMessageDelayed(msg, timeoutMillis);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Posted by showAdInternal's announce path; the same logging and listener call as
     * notifyResultLoaded, without registering the loader.
     */
    private void notifyLoaded() {
        long startTime = System.currentTimeMillis();
        AdLoader curLoader = getResultLoader();
        AdRequestManager track = requestManager;
        if (track != null && curLoader != null) {
            track.appendLog(StringDecoder.decodeString("") + curLoader.getSource().getAdId());
            requestManager.appendLog(StringDecoder.decodeString("") + curLoader.getAdStyle());
            requestManager.appendLog(StringDecoder.decodeString("") + curLoader.getCodeId());
            requestManager.appendLog(StringDecoder.decodeString("") + requestManager.getBufferedText());
            requestManager.appendLog(StringDecoder.decodeString("") + curLoader.getPositionId());
        }
        String positionId = curLoader != null ? curLoader.getPositionId() : "";
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + positionId
                + StringDecoder.decodeString(""), logLevel);
        AdListener adListener = listener;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156895L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Posted by startShowing when no loader could be shown: logs and passes a failure message to
     * the listener.
     */
    private void notifyAdFailed() {
        long startTime = System.currentTimeMillis();
        AdRequestManager track = requestManager;
        if (track != null) {
            track.appendLog(StringDecoder.decodeString(""));
        }
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                logLevel);
        AdListener adListener = listener;
        if (adListener != null) {
            adListener.onAdFailed(StringDecoder.decodeString(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156895L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Posted by startShowing when its last-resort path produced a loader; tells the listener the
     * ad loaded.
     */
    private void notifyFallbackLoaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                + loader.getPositionId() + StringDecoder.decodeString(""), logLevel);
        AdListener adListener = listener;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156895L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Observer entry for chain events: anything that is not a ChainEvent is ignored, and adName is
     * matched against four decoded names, with at most one branch running. The first reruns
     * selection and requests the next round; the second merges and applies the report in
     * event.adData; the third hands event.weight to handleEvent on BackgroundExecutor; the fourth
     * only reruns selection.
     */
    @Override
    public void update(Observable o, Object arg) {
        long startTime = System.currentTimeMillis();
        if (!(arg instanceof ChainEvent)) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        ChainEvent event = (ChainEvent) arg;
        String adName = event.adName;
        if (StringDecoder.decodeString("").equals(adName)) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
            if (biddingMode) {
                scheduleBiddingSelect();
            } else {
                scheduleShow();
            }
            scheduleNextRound();
        } else if (StringDecoder.decodeString("").equals(adName)) {
            appendReport(event.adData);
            setReport(event.adData);
        } else if (StringDecoder.decodeString("").equals(adName)) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("") + event.weight);
            BackgroundExecutor.post(() -> handleEvent(event));
        } else if (StringDecoder.decodeString("").equals(adName)) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
            if (biddingMode) {
                scheduleBiddingSelect();
            } else {
                scheduleShow();
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Destroys the base chain and the current slot, then removes every pending callback and
     * message from both handlers, so no timeout or load task runs after destruction.
     */
    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        super.destroy();
        AdChain chain = currentAdSlot;
        if (chain != null) {
            chain.destroy();
        }
        delayHandler.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * A loader can win when it is a client bid with a price that passed the floor, even before its
     * ad loads, or when it finished loading successfully. Example: a client bid priced 3.0 and
     * still loading is ready; once handleLoader marked it belowFloor it is finished and failed, so
     * it is not.
     */
    public boolean isLoaderReady(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result;
        if (loader.isBidding() && loader.isClientBid() && loader.hasBidPrice()
                && !loader.belowFloor) {
            result = true;
        } else {
            result = loader.loadFinished && loader.loadSuccess;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    public AdChain getCurrentAd() {
        long startTime = System.currentTimeMillis();
        AdChain chain = currentAdSlot;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
        return chain;
    }

    /**
     * Decides whether to ask requestManager for the next layer; biddingMode delegates to
     * checkNextLayerInBidding. Otherwise, with a report it waits until bidding is enabled and the
     * report chain finished, and without one it waits unless bidding is enabled or the queue is
     * loading. A pending reload requests at once when a result is showing, or waits until
     * isFinished. Finally the queue must be loading or settled before loadNext runs.
     */
    @Override
    public void scheduleNextRound() {
        long startTime = System.currentTimeMillis();
        if (biddingMode) {
            checkNextLayerInBidding();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        AdChain currentSlot = adReport;
        if (currentSlot != null) {
            if (!isBiddingEnabled) {
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156894L) {
                    System.out.println(costTime + "");
                }
                return;
            }
            if (!currentSlot.chainFinished && !currentSlot.isAllDone()) {
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156894L) {
                    System.out.println(costTime + "");
                }
                return;
            }
        } else if (!isBiddingEnabled && !isLoading) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (shouldReload) {
            if (isShowing && getResultLoader() != null) {
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
                requestManager.loadNext(tag);
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156894L) {
                    System.out.println(costTime + "");
                }
                return;
            }
            if (!isFinished) {
                Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156894L) {
                    System.out.println(costTime + "");
                }
                return;
            }
        }
        if (!isLoading && !isAllDone()) {
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return;
        }
        Logger2.debug(logTag, logPrefix + StringDecoder.decodeString(""));
        requestManager.loadNext(tag);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * biddingMode handler for every loader callback; ignored after destroy. It drops late or
     * unwanted successes, stops at reporting while loading, marks bids under the floor as failed,
     * starts a timed wait for client bids that have a price but no ad, and otherwise records a
     * successful loader, puts the best loaded loader forward and reruns selection once the chain
     * settles. If everything failed it asks the strategy to show.
     */
    public void handleLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (destroyed) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156893L) {
                System.out.println(costTime + "");
            }
            return;
        }
        Boolean state = loaderStates.get(loader);
        if (loader.loadSuccess) {
            boolean shouldDrop;
            // A client-bid success after its wait timed out (state TRUE) is too late and is
            // dropped. Other successes are kept when neither bidding nor cached, or when the queue
            // is not loading; bidding or cached successes while loading are dropped.
            if (loader.isClientBid() && Boolean.TRUE.equals(state)) {
                loaderStates.remove(loader);
                shouldDrop = true;
            } else if (!loader.isBidding() && !loader.isFromCache() || !isLoading) {
                shouldDrop = false;
            } else {
                shouldDrop = true;
            }
            if (shouldDrop) {
                Logger2.warn(logTag, logTag + StringDecoder.decodeString("") + loader.getPositionId());
                logBuffer.append(StringDecoder.decodeString(""));
                dropLoader(loader);
                recordLoader(slotKey, loader);
                if (isShowing) {
                    AdRequestManager track = requestManager;
                    if (track != null) {
                        track.reportAd(slotKey);
                    }
                }
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156893L) {
                    System.out.println(costTime + "");
                }
                return;
            }
        }
        // While loading, a priced client bid that was never put on the wait list gets its end
        // times stamped and a load error reported; any callback then only requests the next round.
        if (isLoading) {
            if (loader.isClientBid() && loader.hasBidPrice() && !loaderStates.containsKey(loader)) {
                long uptime = SystemClock.uptimeMillis();
                loader.<MediaInfo>getStat().setLoadEndTime(uptime);
                if (loader.isClientBid()) {
                    loader.<MediaInfo>getStat().setBidEndTime(uptime);
                }
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                        logLevel);
                StatsReporter.reportAdLoadError(loader.getStat(), 500, StringDecoder.decodeString(""));
            } else {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                        logLevel);
            }
            scheduleNextRound();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156893L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Example: floor 2.0 and a bid at 1.5 mark the loader finished, failed and belowFloor, and
        // a loader that holds a price is told it lost; a bid at 2.0 passes.
        if (requestManager.hasFloorPrice() && loader.isBidding()) {
            Double floor = requestManager.getBidLimitEcpm();
            double ecpm = loader.getEcpm();
            if (ecpm < floor) {
                loader.loadFinished = true;
                loader.loadSuccess = false;
                loader.belowFloor = true;
                Logger2.warn(logTag, StringDecoder.decodeString("") + getTag()
                        + StringDecoder.decodeString("")
                        + loader.getPositionId() + StringDecoder.decodeString("") + ecpm
                        + StringDecoder.decodeString("") + floor + StringDecoder.decodeString(""));
                if (loader.hasBidPrice()) {
                    loader.notifyLoss(515, StringDecoder.decodeString(""));
                }
            }
        }
        // Once all loaders reported, pending delayed tasks are cancelled before
        // strategy.checkLoader runs.
        if (isAllDone()) {
            delayHandler.removeCallbacksAndMessages(null);
            strategy.checkLoader();
        }
        // First report of a client bid that has no ad: put it on the wait list as FALSE, start the
        // timeout and return. Its next callback falls through this test because the key now
        // exists.
        if (!loaderStates.containsKey(loader)
                && loader instanceof EcpmAdLoader
                && loader.isBidding()
                && loader.isClientBid()
                && !loader.loadSuccess
                && !loader.belowFloor) {
            loaderStates.put(loader, Boolean.FALSE);
            sendLoadMessage(loader);
            Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("")
                    + loader.getSourceName() + StringDecoder.decodeString("")
                    + loader.getPositionId() + StringDecoder.decodeString(""));
            ((EcpmAdLoader) loader).notifyBidLoss();
            loader.<MediaInfo>getStat().setBidStartTime(SystemClock.uptimeMillis());
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156893L) {
                System.out.println(costTime + "");
            }
            return;
        }
        Logger2.debug(logTag, logPrefix + StringDecoder.decodeString("")
                + loader.getSourceName() + StringDecoder.decodeString("") + loader.getPositionId()
                + StringDecoder.decodeString(""));
        // Leaving the wait: cancel its timeout and drop its state, so isQueueReady judges it by
        // loadFinished alone.
        loadHandler.removeMessages(1, loader);
        loaderStates.remove(loader);
        if (isLoaderReady(loader)) {
            if (loader.loadSuccess) {
                releaseLoader(loader);
                logBuffer.append(StringDecoder.decodeString(""));
                markUsed(loader, false);
                recordLoader(slotKey, loader);
                logBuffer.append(StringDecoder.decodeString(""));
                registerLoader(loader);
            }
            // The best loaded loader is attached to this queue and, unless a result is already
            // showing, marked used and made the result.
            AdLoader topLoader = findBestLoaderWithLimit();
            if (topLoader != null) {
                topLoader.attach(this);
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                        + topLoader.getPositionId() + StringDecoder.decodeString("")
                        + topLoader.getEcpm(), logLevel);
                if (!isShowing) {
                    logBuffer.append(StringDecoder.decodeString(""));
                    markUsed(topLoader, false);
                    addResult(topLoader);
                }
            }
            // Selection reruns only when every loader finished or timed out; otherwise it waits
            // for the remaining loaders.
            if (isQueueReady()) {
                delayHandler.removeCallbacksAndMessages(null);
                if (topLoader != null) {
                    hasResult = true;
                    Logger2.info(logTag, logPrefix + topLoader.getPositionId()
                            + StringDecoder.decodeString("")
                            + topLoader.getSource().getAdId()
                            + StringDecoder.decodeString("")
                            + topLoader.getOwnerChain(), logLevel);
                }
                scheduleBiddingSelect();
            } else {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                        logLevel);
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156893L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // A loader that is not ready (failed or still loading) can still complete the chain; a
        // loaded candidate then reruns selection.
        if (isQueueReady() && findBestLoaderWithLimit() != null) {
            delayHandler.removeCallbacksAndMessages(null);
            hasResult = true;
            scheduleBiddingSelect();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156893L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Every one of the first 25 loaders failed: cancel timeouts and let the strategy try to
        // show.
        if (checkQueueLimit()) {
            delayHandler.removeCallbacksAndMessages(null);
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                    logLevel);
            strategy.tryShow();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Runs selectBiddingAd through BackgroundExecutor.executeFlagged instead of on the calling
     * thread.
     */
    public void scheduleBiddingSelect() {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.executeFlagged(() -> selectBiddingAd(), false);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156892L) {
            System.out.println(costTime + "");
        }
    }

    public void setCurrentAd(AdChain chain) {
        long startTime = System.currentTimeMillis();
        currentAdSlot = chain;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Non-biddingMode counterpart of handleLoader; ignored after destroy. Reports from the
     * reserved loader complete the pending result on success, drop it and reselect on failure, or
     * are parked when its timeout already fired. Reports from showingLoader are recorded on
     * success. Otherwise, while loading it only reports; a ready loader's best result is applied
     * and shown once all loaders are done; if everything failed it retries through the strategy.
     */
    public void onLoaderFinished(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (destroyed) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156893L) {
                System.out.println(costTime + "");
            }
            return;
        }
        AdLoader reserved = reservedLoader;
        if (reserved != null && loader == reserved) {
            // isWaitingLoad means a timeout already dispatched the reserved loader, so a late
            // success is only kept in pendingLoaders, which reloadAll clears.
            if (isWaitingLoad) {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                        logLevel);
                if (loader.isBidding() && loader.isClientBid() && loader.loadSuccess) {
                    pendingLoaders.add(loader);
                }
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156893L) {
                    System.out.println(costTime + "");
                }
                return;
            }
            // The reserved loader answered in time: cancel the timeout, and on success announce it
            // as the result the same way showAdInternal would.
            if (loader.isBidding() && loader.isClientBid()) {
                delayHandler.removeCallbacksAndMessages(null);
                if (loader.loadSuccess) {
                    releaseLoader(loader);
                    onLoaderChanged(loader, bestLoader);
                    AdLoader prevLoader = getResultLoader();
                    String logInfo = prevLoader != null ? StringDecoder.decodeString("")
                            + prevLoader.getSourceName() + StringDecoder.decodeString("")
                            + prevLoader.getPositionId()
                            + StringDecoder.decodeString("")
                            + prevLoader.getEcpm()
                            + StringDecoder.decodeString("") : "";
                    Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + logInfo,
                            logLevel);
                    Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                            logLevel);
                    applyResult(prevLoader);
                    AdLoader currentLoader = getResultLoader();
                    String afterLogInfo = currentLoader != null ? StringDecoder.decodeString("")
                            + currentLoader.getSourceName()
                            + StringDecoder.decodeString("")
                            + currentLoader.getPositionId()
                            + StringDecoder.decodeString("")
                            + currentLoader.getEcpm()
                            + StringDecoder.decodeString("") : "";
                    Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + afterLogInfo,
                            logLevel);
                    BackgroundExecutor.post(() -> notifyReservedLoaded());
                    isShowing = true;
                    AdRequestManager track = requestManager;
                    if (track != null) {
                        track.reportAd(slotKey);
                    }
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1738923156893L) {
                        System.out.println(costTime + "");
                    }
                    return;
                }
                Logger2.verbose(logTag, logPrefix + StringDecoder.decodeString("")
                        + reservedLoader.getPositionId());
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                        + reservedLoader.getPositionId(), logLevel);
                // Failed reserved load: drop it and rerun selection; the code below still treats
                // the loader as an ordinary report.
                dispatchLoader(reservedLoader);
            }
        }
        AdLoader showing = showingLoader;
        if (showing != null && loader == showing) {
            if (loader.loadSuccess) {
                delayHandler.removeCallbacksAndMessages(null);
                recordLoader(slotKey, loader);
                showingLoader = null;
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                        logLevel);
            } else {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                        logLevel);
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156893L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // While loading, a priced client bid still unfinished gets its end times stamped and a
        // load error reported; the next round is requested only once a report enabled bidding.
        if (isLoading) {
            if (loader.isClientBid() && loader.hasBidPrice() && !loader.loadFinished) {
                long uptime = SystemClock.uptimeMillis();
                loader.<MediaInfo>getStat().setLoadEndTime(uptime);
                if (loader.isClientBid()) {
                    loader.<MediaInfo>getStat().setBidEndTime(uptime);
                }
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                        logLevel);
                StatsReporter.reportAdLoadError(loader.getStat(), 500, StringDecoder.decodeString(""));
            } else {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                        logLevel);
            }
            if (isBiddingEnabled) {
                scheduleNextRound();
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156893L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Ready loader: release it if loaded, make the best ready loader the result, and show once
        // all loaders are done.
        if (isLoaderReady(loader)) {
            if (loader.loadSuccess) {
                releaseLoader(loader);
            }
            AdLoader nextLoader = findBestLoader();
            if (nextLoader != null) {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                        logLevel);
                logBuffer.append(StringDecoder.decodeString(""));
                markUsed(nextLoader, false);
                addResult(nextLoader);
            }
            if (isAllDone()) {
                delayHandler.removeCallbacksAndMessages(null);
                if (nextLoader != null) {
                    hasResult = true;
                    Logger2.info(logTag, logPrefix + nextLoader.getPositionId()
                            + StringDecoder.decodeString("")
                            + nextLoader.getSource().getAdId(), logLevel);
                }
                scheduleShow();
            } else {
                Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                        logLevel);
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156893L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // A report that is not ready (for instance a failure) completed the chain while some
        // loader can still win.
        if (isAllDone() && hasBestLoader()) {
            delayHandler.removeCallbacksAndMessages(null);
            hasResult = true;
            scheduleShow();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156893L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // All loaders failed: isFinished makes showAdInternal skip the chain search on its next
        // run, and strategy.startBidding retries.
        if (canShowNext()) {
            delayHandler.removeCallbacksAndMessages(null);
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                    logLevel);
            isFinished = true;
            retryLoad();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Logs the loader, routes it to the mode's handler, sends win notices in biddingMode, and
     * requests the next round unless the queue is loading without a report.
     */
    @Override
    public void onAdPreloaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Logger2.info(logTag, logPrefix + StringDecoder.decodeString("") + loader.getPriority()
                + StringDecoder.decodeString("") + loader.getPositionId() + StringDecoder.decodeString(""),
                logLevel);
        logBuffer.append(StringDecoder.decodeString("")).append(loader.getPositionId())
                .append(StringDecoder.decodeString("")).append(loader.getCodeId())
                .append(StringDecoder.decodeString(""));
        if (biddingMode) {
            handleLoader(loader);
            updateLoaderPrice(loader);
        } else {
            onLoaderFinished(loader);
        }
        if (!isLoading || isBiddingEnabled) {
            scheduleNextRound();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * True when findBestLoader finds a priced ready loader, so priced client bids count before
     * their ad loads.
     */
    public boolean hasBestLoader() {
        long startTime = System.currentTimeMillis();
        boolean result = findBestLoader() != null;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * Resets the loader (zeroing its bid price first while loading), marks it notified, routes it
     * through the mode's handler, and while loading sets its status to 2 afterwards.
     */
    public void onLoaderRequested(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (isLoading) {
            loader.setBidPrice(0.0);
        }
        loader.resetState();
        resetLoader(loader);
        if (biddingMode) {
            handleLoader(loader);
        } else {
            onLoaderFinished(loader);
        }
        if (isLoading) {
            loader.setStatus(2);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Like findBestLoader, but only loaders that finished loading successfully count, so an
     * unloaded priced client bid is left out, and only the first 25 loaders are checked. Ties keep
     * the earlier loader. Example: loaded 2.0, unloaded priced 5.0 and loaded 3.0 give the 3.0
     * loader.
     */
    public AdLoader findBestLoaderWithLimit() {
        long startTime = System.currentTimeMillis();
        AdLoader curLoader = headLoader;
        AdLoader topLoader = null;
        if (curLoader == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156894L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        int count = 25;
        while (curLoader != null) {
            if (count <= 0) {
                break;
            }
            if (isLoaderReady(curLoader) && curLoader.loadFinished) {
                if (curLoader.loadSuccess) {
                    if (topLoader == null && curLoader.bidEcpm != null) {
                        topLoader = curLoader;
                    } else {
                        Double curEcpm = curLoader.bidEcpm;
                        if (curEcpm != null && curEcpm > topLoader.bidEcpm) {
                            topLoader = curLoader;
                        }
                    }
                }
            }
            count--;
            curLoader = curLoader.getNext();
        }
        // count is 0 once 25 loaders were examined, including a chain of exactly 25; with
        // Logger2.isDebug() this logs an error carrying a stack trace.
        if (count == 0 && Logger2.isDebug()) {
            Logger2.error(logTag,
                    logPrefix + StringDecoder.decodeString(""),
                    new Throwable());
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156894L) {
            System.out.println(costTime + "");
        }
        return topLoader;
    }

    /**
     * Runs showAdInternal through BackgroundExecutor.executeFlagged instead of on the calling
     * thread.
     */
    public void scheduleShow() {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.executeFlagged(() -> showAdInternal(), false);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Starts a round: clears parked loaders, lets the strategy veto, then calls load on each
     * loader in chain order and marks each start with requestManager, posts the strategy's load
     * task, and fires the stats trigger.
     */
    @Override
    public void reloadAll() {
        long startTime = System.currentTimeMillis();
        pendingLoaders.clear();
        if (!strategy.checkAndPrepare()) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1738923156892L) {
                System.out.println(costTime + "");
            }
            return;
        }
        AdLoader curLoader = headLoader;
        Logger2.verbose(logTag,
                logPrefix + StringDecoder.decodeString("")
                        + StringDecoder.decodeString(biddingMode ? ""
                        : ""));
        while (curLoader != null) {
            // The description is picked in order: cached, then client bid, then bidding, then
            // plain.
            String flagDes = StringDecoder.decodeString(curLoader.isFromCache() ? ""
                    : curLoader.isClientBid() ? ""
                    : curLoader.isBidding() ? "" : "");
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                    + curLoader.getPriority() + StringDecoder.decodeString("")
                    + curLoader.getPositionId() + StringDecoder.decodeString("")
                    + curLoader.getSource().getAdId() + StringDecoder.decodeString("")
                    + flagDes + StringDecoder.decodeString(""), logLevel);
            curLoader.load();
            requestManager.markStart(tag);
            curLoader = curLoader.getNext();
        }
        // Posted on delayHandler, so the paths that clear that handler once the chain settles also
        // cancel this task.
        delayHandler.postDelayed(strategy.createLoadTask(), timeoutMillis);
        new AdRequestManager.AdStatsApi(requestManager).onTrigger();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156892L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * True when each of the first 25 loaders has finished or is a client bid whose wait timed out;
     * any loader still loading gives false, and an empty chain is ready. Example: finished,
     * timed-out client bid, finished gives true; a client bid still waiting (FALSE) gives false.
     */
    public boolean isQueueReady() {
        long startTime = System.currentTimeMillis();
        AdLoader curLoader = headLoader;
        int count = 25;
        while (curLoader != null) {
            if (count <= 0) {
                break;
            }
            Boolean state = loaderStates.get(curLoader);
            boolean passive = curLoader.isClientBid() && Boolean.TRUE.equals(state);
            if (curLoader.loadFinished || passive) {
                count--;
                curLoader = curLoader.getNext();
            } else {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156893L) {
                    System.out.println(costTime + "");
                }
                return false;
            }
        }
        if (count == 0 && Logger2.isDebug()) {
            Logger2.error(logTag,
                    logPrefix + StringDecoder.decodeString(""),
                    new Throwable());
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
        return true;
    }

    /**
     * Same routing as onAdPreloaded without the win notice, then marks the loader notified.
     */
    @SuppressLint({"DefaultLocale"})
    @Override
    public void onAdShown(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (Logger2.isDebug()) {
            Logger2.info(logTag, String.format(StringDecoder.decodeString(""),
                    logPrefix, Integer.valueOf(loader.getPriority()), loader.bidEcpm,
                    loader.getPositionId(), loader.getSource().getAdId()), logLevel);
        }
        logBuffer.append(StringDecoder.decodeString("")).append(loader.getPositionId())
                .append(StringDecoder.decodeString("")).append(loader.getCodeId())
                .append(StringDecoder.decodeString(""));
        if (biddingMode) {
            handleLoader(loader);
        } else {
            onLoaderFinished(loader);
        }
        if (!isLoading || isBiddingEnabled) {
            scheduleNextRound();
        }
        resetLoader(loader);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * With a result flagged, polls it from the chain head. With no head it returns null unless
     * forcePoll, in which case findNext(false) supplies a loader that becomes the result. Without
     * hasResult it returns null.
     */
    @Override
    public AdLoader nextLoader(boolean forcePoll) {
        long startTime = System.currentTimeMillis();
        if (hasResult) {
            AdLoader curLoader = headLoader;
            if (curLoader != null) {
                AdLoader nextLoader = curLoader.pollResult();
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156893L) {
                    System.out.println(costTime + "");
                }
                return nextLoader;
            }
            if (!forcePoll) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156893L) {
                    System.out.println(costTime + "");
                }
                return null;
            }
            curLoader = findNext(false);
            if (curLoader != null) {
                Logger2.info(logTag,
                        logPrefix + StringDecoder.decodeString("") + curLoader.getPositionId(),
                        logLevel);
                addResult(curLoader);
                AdLoader nextLoader = getResultLoader();
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156893L) {
                    System.out.println(costTime + "");
                }
                return nextLoader;
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    /**
     * Delegates to the strategy's startBidding; onLoaderFinished calls it after every loader
     * failed.
     */
    @Override
    public void retryLoad() {
        long startTime = System.currentTimeMillis();
        strategy.startBidding();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156892L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * biddingMode becomes true for BidStrategy and WaterfallStrategy and false for any other
     * strategy; it chooses between handleLoader/selectBiddingAd and
     * onLoaderFinished/showAdInternal throughout the class.
     */
    public void setStrategy(AdStrategy newStrategy) {
        long startTime = System.currentTimeMillis();
        strategy = newStrategy;
        biddingMode = newStrategy instanceof BidStrategy || newStrategy instanceof WaterfallStrategy;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156892L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Winner from the chain head via findWinner, only while hasResult is set; null otherwise or
     * for an empty chain. Unlike nextLoader it does not poll the result.
     */
    public AdLoader getNextLoader() {
        long startTime = System.currentTimeMillis();
        if (hasResult) {
            AdLoader curLoader = headLoader;
            if (curLoader != null) {
                AdLoader nextLoader = curLoader.findWinner();
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1738923156893L) {
                    System.out.println(costTime + "");
                }
                return nextLoader;
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156893L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    /** Takes the queue's winner as its result, else the given loader. */
    private void applyResult(AdLoader fallback) {
        AdLoader winner = getNextLoader();
        addResult(winner != null ? winner : fallback);
    }

    /**
     * Last resort when the report has no loader: requests the next round, applies whatever winner
     * the queue holds, and posts either a loaded notice or a failure on BackgroundExecutor.
     * isShowing is set either way so selection does not rerun.
     */
    public void startShowing() {
        long startTime = System.currentTimeMillis();
        scheduleNextRound();
        applyResult(null);
        AdLoader nextLoader = getResultLoader();
        if (nextLoader != null) {
            fallbackUsed = true;
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                    logLevel);
            BackgroundExecutor.post(() -> notifyFallbackLoaded(nextLoader));
        } else {
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString("")
                    + logBuffer, logLevel);
            Logger2.info(logTag, logPrefix + StringDecoder.decodeString(""),
                    logLevel);
            BackgroundExecutor.post(() -> notifyAdFailed());
        }
        isShowing = true;
        AdRequestManager track = requestManager;
        if (track != null) {
            track.reportAd(slotKey);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1738923156892L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Subclass hook, called with the chosen bidding or cached loader and the report's bestLoader,
     * which may be null, when a result is finalized.
     */
    public abstract void onLoaderChanged(AdLoader oldLoader, AdLoader newLoader);
}
