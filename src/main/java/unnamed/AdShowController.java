/*
 * Picks the ad loader to display for a slot and hands it off for display, or reports failure when
 * nothing usable is found. showAd, reached through showOnActivity, takes the manager's next loader
 * and compares it with the best of the pending loaders. It then retries with a substitute, swaps
 * in a replacement chosen by the manager, or builds a follow-on loader that displays on the given
 * Activity. Failures end with an AdResult sent to the manager's listener, and a manager with no
 * loader at all defers to its parent. canContinue runs a similar replacement check without
 * displaying, and both methods read and change shared manager state such as pendingLoaders,
 * hasLoaded, logBuffer and the loaders passed to trackLoader and dropLoader.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * Overrides canContinue and showOnActivity, so calls to those on an instance run the logic below
 * rather than the parent's.
 */
public class AdShowController extends AdManager6 {

    public AdShowController(AdChainConfig config) {
        super(config);
        // Built after super(config) has run, so the inherited tag and adTypeName already hold
        // whatever the parent constructor set.
        this.logPrefix = StringDecoder.decode("") + tag + StringDecoder.decode("") + config.getSlotId()
            + StringDecoder.decode("") + adTypeName
            + StringDecoder.decode("");
    }

    /**
     * Static and taking the manager explicitly, so any AdManager6 can be driven through it;
     * manager must be non-null because its fields are read at once.
     */
    public static void showAd(final AdManager6 manager, final Activity activity, final int tag) {
        long start = System.currentTimeMillis();
        Logger2.logDebug(manager.logTag, manager.logPrefix + StringDecoder.decode(""));
        AdLoader loader = manager.nextLoader(true);
        // 缓存中 eCPM 最高的广告加载器。
        AdLoader prevLoader = selectBest(manager.pendingLoaders);
        
        // Reported before any branch, so it happens whenever pending loaders exist, even if
        // showing later fails.
        if (manager.pendingLoaders.size() > 0) {
            manager.getRuleChecker().reportAd(manager.slotKey);
        }
        
        // 如果缓存中没有加载器
        if (loader == null) {
            // Runs only when nextLoader gave nothing; only the first selected loader is used and
            // any others are ignored.
            AdLoader[] loaders = AdLoaderSelector.selectLoaders(
                manager.tag, manager.requestManager, null, true, false);
            if (loaders.length > 0) {
                loader = loaders[0];
            }
            
            if (loader != null) {
                // hasLoaded is set only when this fallback actually supplies a loader.
                manager.hasLoaded = true;
                manager.trackLoader(loader);
            }
            else {
                Logger2.logDebug(manager.logTag,
                    manager.logPrefix + StringDecoder.decode(""));
            }
        }
        
        // 有广告可展示的时候
        if (loader != null) {
            loader.attach(manager);
            Logger2.logDebug(manager.logTag,
                manager.logPrefix + StringDecoder.decode(""));

            boolean isTimeout = loader.isInvalid();
            boolean isCacheExpired = LoaderEntry.isLoadable(loader);
            // True only when both flags are false.
            boolean hasCacheResource = !(isTimeout || isCacheExpired);

            if (hasCacheResource && AdRuleChecker.isPlacementAllowed(loader.getPositionId(),
                loader.getAdType(), loader.getPriority() == 0)) {
                // Even a loader that passed both checks is pushed onto the retry path when
                // checkPlacement returns true, by forcing isTimeout.
                if (manager.checkPlacement(loader)) {
                    isTimeout = true;
                }
            }

            // Every path inside this block ends in the return below, so an unusable loader never
            // reaches the display code.
            if (isTimeout || isCacheExpired) {
                AdResult result = manager.buildResult(loader, isTimeout, isCacheExpired);
                Logger2.logDebug(manager.logTag,
                    manager.logPrefix + result.getMessage() +
                        StringDecoder.decode("") + loader.getName());
                // 候选广告平台数据
                if (prevLoader != null) {
                    // Removed from pending so a later re-entry through showOnActivity cannot
                    // select the same loader again.
                    manager.pendingLoaders.remove(prevLoader);
                    Logger2.logWithDelay(manager.logTag,
                        manager.logPrefix + StringDecoder.decode("") + prevLoader.getName(),
                        manager.logLevel);
                }
                // 没有候选广告平台数据
                else {
                    // With no pending loader, the current one is dropped and a substitute is
                    // looked up by its key; for example, if pickLoader hands back the very loader
                    // just dropped, prevLoader is cleared and the failure branch runs.
                    manager.dropLoader(loader);
                    prevLoader = manager.pickLoader(loader.getKey(), true);
                    if (prevLoader == loader) {
                        prevLoader = null;
                    }
                    if (prevLoader != null) {
                        Logger2.logWithDelay(manager.logTag,
                            manager.logPrefix + StringDecoder.decode("") + prevLoader.getName(),
                            manager.logLevel);
                    }
                }
                // 获取兜底广告平台
                if (prevLoader != null) {
                    Logger2.logDebug(manager.logTag,
                        manager.logPrefix + StringDecoder.decode("") + prevLoader.getName());
                    manager.logBuffer.append(StringDecoder.decode(""));
                    manager.markUsed(loader, false);
                    manager.trackLoader(prevLoader);
                    // For an AdShowController this re-enters showAd, which now finds prevLoader
                    // through the manager's tracked state.
                    manager.showOnActivity(activity, tag);
                } else {
                    // 没有兜底广告平台，回调广告错误信息
                    Logger2.logDebug(manager.logTag,
                        manager.logPrefix + StringDecoder.decode(""));
                    // The error text joins the result code and message so markFailed records both.
                    String err =
                        result.getCode() + StringDecoder.decode("") + result.getMessage();
                    loader.markFailed(manager.getRuleChecker(), err);
                    AdCloseListener cb = manager.listener;
                    if (cb != null) cb.onAdFailedInfo(result);
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156936L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            Logger2.logInfo(manager.logTag,
                manager.logPrefix + StringDecoder.decode("") + loader.getName());

            // The canShow result is stored under isWithinValidity and passed to fetchLoader or
            // selectLoaders; it is not the same call as AdStrategyManager.isWithinValidity used
            // further down.
            boolean isWithinValidity = AdStrategyManager.canShow(loader);
            AdLoader targetLoader = null;
            AdLoader candidateLoader = null;

            // Single-select asks the manager for one replacement, while multi-select also gets a
            // second candidate that is passed to AdLoaderHelper.
            if (!manager.useMultiSelect) {
                // A non-null result replaces the current loader; the original is dropped and, if
                // not yet shown, recorded against slotKey.
                targetLoader = manager.fetchLoader(loader, isWithinValidity);
                if (targetLoader != null) {
                    manager.logBuffer.append(StringDecoder.decode(""));
                    manager.dropLoader(loader);
                    manager.trackLoader(targetLoader);
                    // 加入显示记录中
                    if (!loader.isShown()) {
                        manager.recordLoader(manager.slotKey, loader);
                        manager.getRuleChecker().reportAd(manager.slotKey);
                    }
                    Logger2.logInfo(manager.logTag,
                        manager.logPrefix + StringDecoder.decode("") + targetLoader.getEcpm()
                        + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                    loader = targetLoader;
                } else {
                    // With no replacement, a loader for which isWithinValidity is true is
                    // abandoned: dropped and recorded if unshown, released if already shown, and
                    // the listener gets a -500 result.
                    if (AdStrategyManager.isWithinValidity(loader)) {
                        StringDecoder.decode("");
                        Logger2.logWarn(manager.logTag,
                            manager.logPrefix + StringDecoder.decode(""));
                        StatsReporter.reportAdDebug(loader.getAdInfo(), 1);
                        if (!loader.isShown()) {
                            manager.logBuffer.append(StringDecoder.decode(""));
                            manager.dropLoader(loader);
                            manager.recordLoader(manager.slotKey, loader);
                            manager.getRuleChecker().reportAd(manager.slotKey);
                        } else {
                            Logger2.logInfo(manager.logTag,
                                manager.logPrefix + StringDecoder.decode(""));
                            loader.release();
                        }
                        // Cleared so the manager no longer counts as having a loaded ad after this
                        // failure.
                        manager.hasLoaded = false;
                        AdCloseListener cb = manager.listener;
                        if (cb != null)
                            cb.onAdFailedInfo(new AdResult(-500, StringDecoder.decode("")));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156936L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    // Otherwise the original loader continues to the display step unchanged.
                    Logger2.logInfo(manager.logTag,
                        manager.logPrefix + StringDecoder.decode(""));
                }
            } else {
                // 多选模式
                AdLoader[] loaders = manager.selectLoaders(loader, isWithinValidity);
                // Both indexes are read without a length check, so selectLoaders must return at
                // least two slots; only slot 0 is null-checked here.
                targetLoader = loaders[0];
                candidateLoader = loaders[1];
                if (targetLoader != null) {
                    // An already shown loader is released before being dropped in favour of
                    // targetLoader.
                    if (loader.isShown()) {
                        loader.release();
                    }
                    manager.logBuffer.append(StringDecoder.decode(""));
                    manager.dropLoader(loader);
                    manager.trackLoader(targetLoader);
                    if (!loader.isShown()) {
                        manager.recordLoader(manager.slotKey, loader);
                        manager.getRuleChecker().reportAd(manager.slotKey);
                    }
                    if (AdStrategyManager.isWithinValidity(loader)) {
                        StatsReporter.reportAdDebug(loader.getAdInfo(), 1);
                    }
                    Logger2.logInfo(manager.logTag,
                        manager.logPrefix + StringDecoder.decode("") + targetLoader.getEcpm()
                        + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
                } else {
                    if (AdStrategyManager.isWithinValidity(loader)) {
                        StringDecoder.decode("");
                        Logger2.logWarn(manager.logTag,
                            manager.logPrefix + StringDecoder.decode(""));
                        StatsReporter.reportAdDebug(loader.getAdInfo(), 1);
                        if (!loader.isShown()) {
                            manager.logBuffer.append(StringDecoder.decode(""));
                            manager.dropLoader(loader);
                            manager.recordLoader(manager.slotKey, loader);
                            manager.getRuleChecker().reportAd(manager.slotKey);
                        } else {
                            Logger2.logInfo(manager.logTag,
                                manager.logPrefix + StringDecoder.decode(""));
                            loader.release();
                        }
                        manager.hasLoaded = false;
                        AdCloseListener cb = manager.listener;
                        if (cb != null)
                            cb.onAdFailedInfo(new AdResult(-500, StringDecoder.decode("")));
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156936L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    Logger2.logInfo(manager.logTag,
                        manager.logPrefix + StringDecoder.decode(""));
                    // Falling back to the original loader keeps the load-and-report call and the
                    // display step working with a non-null target.
                    targetLoader = loader;
                }
                // AdLoaderHelper receives the chosen, original and candidate loaders, but only
                // when a rule checker exists and does not block the chosen one.
                if (manager.getRuleChecker() != null
                    && !manager.getRuleChecker().isBlocked(null, targetLoader)) {
                    AdLoaderHelper.loadAndReport(targetLoader, loader, candidateLoader);
                }
                // From here the chosen loader is what the display step below uses.
                loader = targetLoader;
            }

            // The display step is skipped when there is no rule checker or the loader is blocked;
            // reportAdError runs in that case instead.
            if (manager.getRuleChecker() != null
                && !manager.getRuleChecker().isBlocked(null, loader)) {
                // Display goes through a new loader built from the chosen one with the manager's
                // context, rule checker, placement, type name and listener; it is attached to the
                // manager before display.
                final AdLoader nextLoader = loader.createNext(manager.context,
                    manager.getRuleChecker(), manager.placement, manager.adTypeName,
                    manager.listener);
                nextLoader.attach(manager);
                nextLoader.display(activity, tag);
            } else {
                manager.reportAdError(loader);
            }
        } else if (manager.parent != null) {
            // No loader from either source: a parent manager, if set, gets to show instead.
            Logger2.logDebug(manager.logTag,
                manager.logPrefix + StringDecoder.decode(""));
            manager.parent.showOnActivity(activity, tag);
        } else {
            Logger2.logDebug(manager.logTag,
                manager.logPrefix + StringDecoder.decode(""));
            manager.hasLoaded = false;
            int code;
            String msg;
            // Code 509 is sent when the rule checker has a rule enabled for this ad type, 500
            // otherwise.
            if (manager.getRuleChecker().isRuleEnabled(manager.adTypeName)) {
                code = 509;
                msg = StringDecoder.decode("");
            } else {
                code = 500;
                msg = StringDecoder.decode("");
            }
            AdCloseListener callback = manager.listener;
            if (callback != null)
                callback.onAdFailedInfo(new AdResult(code, msg));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156936L) {
            System.out.println(elapsed + "");
        }
    }

    // 优先选择 eCPM 最高的加载器，其次按优先级和加载时间
    private static AdLoader selectBest(List<AdLoader> loaders) {
        long start = System.currentTimeMillis();
        AdLoader best = null;
        // Example: A(eCPM 5, priority 1, loadTime 100), B(5, 2, 50), C(3, 9, 900) gives A, then B
        // on equal eCPM and higher priority, and B stays because C has lower eCPM.
        for (AdLoader l : loaders) {
            if (best == null) {
                best = l;
            } else if (best.getEcpm() == l.getEcpm()) {
                // A full tie on eCPM, priority and load time keeps the earlier loader, since every
                // comparison is strict.
                if (best.getPriority() == l.getPriority()) {
                    //加载时间
                    if (best.getLoadTime() < l.getLoadTime()) {
                        best = l;
                    }
                } else if (best.getPriority() < l.getPriority()) {
                    best = l;
                }
            } else if (best.getEcpm() < l.getEcpm()) {
                best = l;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156936L) {
            System.out.println(elapsed + "");
        }
        // Null for an empty list, which showAd treats as no pending candidate.
        return best;
    }

    /**
     * Reports whether a usable loader is available, swapping in a replacement when the current one
     * is stale, without displaying anything.
     */
    @Override
    public boolean canContinue() {
        long start = System.currentTimeMillis();
        AdLoader loader = findLoader(true);
        if (loader != null) {
            // A loader counts as stale only when it is shown, loading or priority, and is also
            // invalid or isLoadable returns true for it.
            if ((loader.isShown() || loader.isLoading() || loader.isPriority())
                && (loader.isInvalid() || LoaderEntry.isLoadable(loader))) {
                AdLoader newLoader = pickLoader(loader.getKey(), true);
                if (newLoader != null) {
                    Logger2.logWithDelay(logTag,
                        logPrefix + StringDecoder.decode("") + newLoader.getName(),
                        logLevel);
                    logBuffer.append(StringDecoder.decode(""));
                    dropLoader(loader);
                    trackLoader(newLoader);
                    // Recurses to run the whole check again after the swap, so the replacement
                    // must pass the same test.
                    boolean shown = canContinue();
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1738923156936L) {
                        System.out.println(elapsed + "");
                    }
                    return shown;
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156936L) {
                    System.out.println(elapsed + "");
                }
                // A stale loader with no replacement makes the check fail.
                return false;
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923156936L) {
                System.out.println(elapsed + "");
            }
            // A loader that is not stale is accepted as is.
            return true;
        } else if (parent != null) {
            // With no loader of its own, the manager defers to its parent's answer, or returns
            // false if there is no parent.
            boolean shown = parent.canContinue();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923156936L) {
                System.out.println(elapsed + "");
            }
            return shown;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156936L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    @Override
    public void showOnActivity(Activity activity, int tag) {
        long start = System.currentTimeMillis();
        // Delegates to the static showAd with this manager, which lets fallbacks re-enter showAd
        // through showOnActivity.
        showAd(this, activity, tag);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156936L) {
            System.out.println(elapsed + "");
        }
    }
}
