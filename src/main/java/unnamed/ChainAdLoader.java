/*
 * Keeps one ad slot's current result loader pointed at a usable loader so a show request has
 * something to display. canContinue and onLoaderChanged replace the current loader as loaders
 * finish or change, always by calling releaseLoader and then addResult. showOnActivity takes the
 * current loader, or the first candidate from AdLoaderSelector when there is none. It hands off to
 * a queued loader when the chosen one is already loaded or loadable. Otherwise it fetches or pairs
 * a replacement, duplicates it and shows the copy with this queue as its ad listener. showPending
 * marks a show under way and is cleared on the failure paths.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

/**
 * Queue of ad loaders for one chain config; the loader set by addResult is what getCurrentLoader
 * returns in later steps.
 */
public class ChainAdLoader extends AbstractAdQueue {

    /** A loader was picked and its show is on its way. */
    private boolean showPending;
    /**
     * Builds logPrefix from the tag, the config name and adTypeName, and puts it in front of every
     * log line this queue writes.
     */
    public ChainAdLoader(AdChainConfig config) {
        super(config);
        this.logPrefix = StringDecoder.decodeString("") + this.tag
                + StringDecoder.decodeString("") + config.getName()
                + StringDecoder.decodeString("") + this.adTypeName
                + StringDecoder.decodeString("");
    }

    // Drops queued loaders that are already loaded and returns the first one that is not.
    private AdLoader pollValidLoader() {
        // Only removes entries from pendingLoaders in place, so later callers see the pruned
        // queue; returns null when the queue is null or empty.
        long begin = System.currentTimeMillis();
        if (this.pendingLoaders == null || this.pendingLoaders.size() == 0) {
            long spend = System.currentTimeMillis() - begin;
            if (spend > 1738923156928L) {
                System.out.println(spend + "");
            }
            return null;
        }
        Iterator<AdLoader> it = this.pendingLoaders.iterator();
        try {
            while (it.hasNext()) {
                AdLoader loader = it.next();
                // Entries that are loaded or loadable are dropped and the first entry that is
                // neither is returned but stays queued; for [A loaded, B loadable, C neither] A
                // and B are removed and C is returned.
                if (loader.isLoaded() || LoaderEntry.isLoadable(loader)) {
                    it.remove();
                } else {
                    return loader;
                }
            }
            return null;
        } catch (Exception ignored) {
        } finally {
            long spend = System.currentTimeMillis() - begin;
            if (spend > 1738923156929L) {
                System.out.println(spend + "");
            }
        }
        return null;
    }

    /**
     * Returns false when there is no current loader, or when a ready current loader has no
     * successor; returns true when the current loader still needs to run or be shown.
     */
    @Override
    public boolean canContinue() {
        long begin = System.currentTimeMillis();
        AdLoader currentLoader = getCurrentLoader();
        if (currentLoader == null) {
            long spend = System.currentTimeMillis() - begin;
            if (spend > 1738923156929L) {
                System.out.println(spend + "");
            }
            return false;
        }
        // Only a current loader that is consumed, loading or marked priority is checked for
        // readiness; any other current loader makes this return true straight away.
        if (currentLoader.isConsumed() || currentLoader.isLoading() || currentLoader.isPriority()) {
            if (currentLoader.isLoaded() || LoaderEntry.isLoadable(currentLoader)) {
                // The current loader's priority flag tells nextLoader which successor to pick.
                AdLoader nextLoader = nextLoader(currentLoader.isPriority());
                if (nextLoader != null) {
                    Logger2.logWithLevel(logTag, logPrefix + StringDecoder.decodeString("") + nextLoader.getDescription(), logLevel);
                    logBuffer.append(StringDecoder.decodeString(""));
                    // Releasing before addResult makes nextLoader the current loader, so the
                    // recursive call below checks the new loader and skips through a run of ready
                    // loaders.
                    releaseLoader(currentLoader);
                    addResult(nextLoader);
                    boolean b = canContinue();
                    long spend = System.currentTimeMillis() - begin;
                    if (spend > 1738923156929L) {
                        System.out.println(spend + "");
                    }
                    return b;
                }
                long spend = System.currentTimeMillis() - begin;
                if (spend > 1738923156929L) {
                    System.out.println(spend + "");
                }
                return false;
            }
        }
        long spend = System.currentTimeMillis() - begin;
        if (spend > 1738923156929L) {
            System.out.println(spend + "");
        }
        return true;
    }

    /**
     * The old loader, if given, is released from the queue that owns it and kept under slotKey
     * when not consumed; a consumed new loader is ignored, and any other new loader becomes the
     * current result.
     */
    @Override
    public void onLoaderChanged(AdLoader newLoader, AdLoader oldLoader) {
        long begin = System.currentTimeMillis();
        if (oldLoader != null) {
            if (oldLoader.getOwnerQueue() != null) {
                logBuffer.append(StringDecoder.decodeString(""));
                oldLoader.<AdChain>getOwnerQueue().releaseLoader(oldLoader);
            }
            if (!oldLoader.isConsumed()) {
                recordLoader(this.slotKey, oldLoader);
            }
        }
        if (!newLoader.isConsumed()) {
            logBuffer.append(StringDecoder.decodeString(""));
            releaseLoader(newLoader);
            recordLoader(this.slotKey, newLoader);
            addResult(newLoader);
        }
        long spend = System.currentTimeMillis() - begin;
        if (spend > 1738923156928L) {
            System.out.println(spend + "");
        }
    }

    /**
     * Shows an ad for this slot, falling back along the queue; failures are reported through
     * notifyListener, reportShowFailure or listener.onAdFailedInfo instead of being thrown.
     */
    @Override
    public void showOnActivity(Activity activity, int adPosition) {
        long begin = System.currentTimeMillis();
        Logger2.logWithLevel(logTag, this.logPrefix + StringDecoder.decodeString(""), this.logLevel);
        AdLoader selectLoader = getCurrentLoader();
        if (selectLoader == null) {
            // Only the first candidate is used; an empty array leaves selectLoader null and leads
            // to the no-loader branch at the end.
            AdLoader[] candidates = AdLoaderSelector.selectLoaders(this.tag, this.requestManager, null, true, false);
            if (candidates.length > 0) {
                selectLoader = candidates[0];
            }
            if (selectLoader != null) {
                showPending = true;
                addResult(selectLoader);
            } else {
                Logger2.logInfo(logTag, this.logPrefix + StringDecoder.decodeString(""));
            }
        }
        // Pruning runs before the loader is checked, so chainedLoader is the first queued loader
        // that is neither loaded nor loadable, or null.
        AdLoader chainedLoader = pollValidLoader();
        if (selectLoader != null) {
            selectLoader.setAdListener(this);
            Logger2.logWithLevel(logTag, this.logPrefix + StringDecoder.decodeString(""), this.logLevel);
            boolean isLoaded = selectLoader.isLoaded();
            boolean isLoadable = LoaderEntry.isLoadable(selectLoader);
            // A loader that is neither loaded nor loadable is still treated as loaded when both
            // the placement rule and checkPlacement allow it; the load-mode argument is true only
            // for load mode 0.
            if (!isLoaded && !isLoadable
                    && AdRuleChecker.isPlacementAllowed(selectLoader.getPositionId(), selectLoader.getStrategy(), selectLoader.getLoadMode() == 0)
                    && checkPlacement(selectLoader)) {
                isLoaded = true;
            }
            // A ready loader is not shown here: the show passes to the chained loader when there
            // is one, and otherwise the loader's show failure is reported and listeners get code
            // 503.
            if (isLoaded || isLoadable) {
                AdResult result = buildResult(selectLoader, isLoaded, isLoadable);
                Logger2.logWithLevel(logTag, this.logPrefix + result.getMessage() + StringDecoder.decodeString("") + selectLoader.getDescription(), logLevel);
                if (chainedLoader != null) {
                    Logger2.logWithLevel(logTag, (this.logPrefix + StringDecoder.decodeString("")) + chainedLoader.getDescription(), logLevel);
                } else {
                    releaseLoader(selectLoader);
                    chainedLoader = nextLoader(selectLoader.isPriority());
                    // nextLoader can return the loader that was just released; that case counts as
                    // no successor, so the recursion below never restarts on the same loader.
                    if (chainedLoader == selectLoader) {
                        chainedLoader = null;
                    }
                    if (chainedLoader != null) {
                        Logger2.logWithLevel(logTag, (this.logPrefix + StringDecoder.decodeString("")) + chainedLoader.getDescription(), logLevel);
                    }
                }
                // The chained loader becomes current and showOnActivity runs again, so it goes
                // through the same checks as the first loader.
                if (chainedLoader != null) {
                    logBuffer.append(StringDecoder.decodeString(""));
                    markUsed(selectLoader, false);
                    addResult(chainedLoader);
                    showOnActivity(activity, adPosition);
                } else {
                    Logger2.logWithLevel(logTag, this.logPrefix + StringDecoder.decodeString(""), logLevel);
                    String failReason = result.getCode() + StringDecoder.decodeString("") + result.getMessage();
                    selectLoader.reportShowFailure(this.requestManager, failReason);
                    notifyListener(new AdResult(503, result.getMessage()));
                }
                long spend = System.currentTimeMillis() - begin;
                if (spend > 1738923156928L) {
                    System.out.println(spend + "");
                }
                return;
            }
            Logger2.logDebug(logTag, this.logPrefix + StringDecoder.decodeString("") + selectLoader.getDescription());
            // canShow's answer is passed to fetchLoader or selectLoaders as the loadOrPending
            // flag.
            boolean loadOrPending = AdStrategyManager.canShow(selectLoader);
            AdLoader selected;
            if (!this.useMultiSelect) {
                // With single select, a negative compareLoaders result makes the chained loader
                // replace selectLoader before a fetch is tried.
                if (compareLoaders(selectLoader, chainedLoader) < 0) {
                    logBuffer.append(StringDecoder.decodeString(""));
                    releaseLoader(chainedLoader);
                    addResult(chainedLoader);
                    selectLoader = chainedLoader;
                }
                selected = fetchLoader(selectLoader, loadOrPending);
                if (selected != null) {
                    logBuffer.append(StringDecoder.decodeString(""));
                    releaseLoader(selectLoader);
                    addResult(selected);
                    // An unconsumed loader that is replaced is recorded under slotKey and reported
                    // to the request manager.
                    if (!selectLoader.isConsumed()) {
                        recordLoader(this.slotKey, selectLoader);
                        this.requestManager.reportAd(this.slotKey);
                    }
                    Logger2.logDebug(logTag, (this.logPrefix + StringDecoder.decodeString("")) + selected.getSourceId() + StringDecoder.decodeString("") + selectLoader.getSourceId() + StringDecoder.decodeString(""));
                } else {
                    // When no replacement is found and the loader is still within validity, the
                    // show is abandoned with -500; outside validity the loader itself is used.
                    if (AdStrategyManager.isWithinValidity(selectLoader)) {
                        StringDecoder.decodeString("");
                        Logger2.logError(logTag, this.logPrefix + StringDecoder.decodeString(""));
                        showPending = false;
                        StatsReporter.reportAdDebug(selectLoader.getAdInfo(), 1);
                        // An unconsumed loader is recorded and reported; a consumed one is reset.
                        if (!selectLoader.isConsumed()) {
                            recordLoader(this.slotKey, selectLoader);
                            this.requestManager.reportAd(this.slotKey);
                        } else {
                            Logger2.logDebug(logTag, this.logPrefix + StringDecoder.decodeString(""));
                            selectLoader.reset();
                        }
                        if (listener != null) {
                            AdResult adResult = new AdResult(-500, StringDecoder.decodeString(""));
                            listener.onAdFailedInfo(adResult);
                        }
                        long spend = System.currentTimeMillis() - begin;
                        if (spend > 1738923156928L) {
                            System.out.println(spend + "");
                        }
                        return;
                    }
                    Logger2.logDebug(logTag, this.logPrefix + StringDecoder.decodeString(""));
                    selected = selectLoader;
                }
            } else {
                // With multi select, selectLoaders gives a pair: the first loader is shown and the
                // second is passed to loadAndReport.
                AdLoader[] pair = selectLoaders(selectLoader, loadOrPending);
                selected = pair[0];
                AdLoader selected2 = pair[1];
                if (selected != null) {
                    // A consumed loader is reset before it is released, so the isConsumed check
                    // below sees the reset state.
                    if (selectLoader.isConsumed()) {
                        selectLoader.reset();
                    }
                    logBuffer.append(StringDecoder.decodeString(""));
                    releaseLoader(selectLoader);
                    addResult(selected);
                    if (!selectLoader.isConsumed()) {
                        recordLoader(this.slotKey, selectLoader);
                        this.requestManager.reportAd(this.slotKey);
                    }
                    if (AdStrategyManager.isWithinValidity(selectLoader)) {
                        StatsReporter.reportAdDebug(selectLoader.getAdInfo(), 1);
                    }
                    Logger2.logDebug(logTag, (this.logPrefix + StringDecoder.decodeString("")) + selected.getSourceId() + StringDecoder.decodeString("") + selectLoader.getSourceId() + StringDecoder.decodeString(""));
                } else {
                    if (AdStrategyManager.isWithinValidity(selectLoader)) {
                        StringDecoder.decodeString("");
                        Logger2.logError(logTag, this.logPrefix + StringDecoder.decodeString(""));
                        showPending = false;
                        StatsReporter.reportAdDebug(selectLoader.getAdInfo(), 1);
                        if (!selectLoader.isConsumed()) {
                            recordLoader(this.slotKey, selectLoader);
                            this.requestManager.reportAd(this.slotKey);
                        } else {
                            Logger2.logDebug(logTag, this.logPrefix + StringDecoder.decodeString(""));
                            selectLoader.reset();
                        }
                        if (listener != null) {
                            AdResult adResult = new AdResult(-500, StringDecoder.decodeString(""));
                            listener.onAdFailedInfo(adResult);
                        }
                        long spend = System.currentTimeMillis() - begin;
                        if (spend > 1738923156928L) {
                            System.out.println(spend + "");
                        }
                        return;
                    }
                    Logger2.logDebug(logTag, this.logPrefix + StringDecoder.decodeString(""));
                    selected = selectLoader;
                }
                // loadAndReport runs only when a request manager exists and does not block the
                // selected loader.
                if (requestManager != null && !requestManager.isBlocked(null, selected)) {
                    AdLoaderHelper.loadAndReport(selected, selectLoader, selected2);
                }
            }
            // The selected loader is duplicated rather than shown directly, and the copy reports
            // to this queue as its ad listener; a missing request manager or a block sends the
            // loader to reportAdError.
            if (requestManager != null && !requestManager.isBlocked(null, selected)) {
                AdLoader showLoader = selected.duplicate(this.context, this.requestManager, this.configItem, this.adTypeName, this.listener);
                showLoader.setAdListener(this);
                showLoader.show(activity, adPosition);
            } else {
                reportAdError(selected);
            }
        } else {
            Logger2.logWithLevel(logTag, this.logPrefix + StringDecoder.decodeString(""), this.logLevel);
            showPending = false;
            int code;
            String message;
            // With no loader at all, the code is 509 when the request manager has the rule enabled
            // for this ad type, and 500 otherwise.
            if (this.requestManager.isRuleEnabled(this.adTypeName)) {
                code = 509;
                message = StringDecoder.decodeString("");
            } else {
                code = 500;
                message = StringDecoder.decodeString("");
            }
            this.notifyListener(new AdResult(code, message));
        }
        long spend = System.currentTimeMillis() - begin;
        if (spend > 1738923156928L) {
            System.out.println(spend + "");
        }
    }
}
