package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

public class ChainAdLoader extends AbstractAdQueue {
    public ChainAdLoader(AdConfig5 config) {
        super(config);
        this.logPrefix = StringDecoder.decodeString("") + this.placementKey
                + StringDecoder.decodeString("") + config.getSourceName()
                + StringDecoder.decodeString("") + this.slotName
                + StringDecoder.decodeString("");
    }

    // Drops queued loaders that are already loaded and returns the first one that is not.
    private AdLoader pollValidLoader() {
        long begin = System.currentTimeMillis();
        if (this.loaders == null || this.loaders.size() == 0) {
            long spend = System.currentTimeMillis() - begin;
            if (spend > 1738923156928L) {
                System.out.println(spend + "");
            }
            return null;
        }
        Iterator<AdLoader> it = this.loaders.iterator();
        try {
            while (it.hasNext()) {
                AdLoader loader = it.next();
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

    @Override
    public boolean tryNextLoader() {
        long begin = System.currentTimeMillis();
        AdLoader currentLoader = getCurrentLoader();
        if (currentLoader == null) {
            long spend = System.currentTimeMillis() - begin;
            if (spend > 1738923156929L) {
                System.out.println(spend + "");
            }
            return false;
        }
        if (currentLoader.isConsumed() || currentLoader.isLoading() || currentLoader.isPriority()) {
            if (currentLoader.isLoaded() || LoaderEntry.isLoadable(currentLoader)) {
                AdLoader nextLoader = getNextLoader(currentLoader.isPriority());
                if (nextLoader != null) {
                    Logger2.logWithLevel(logTag, logPrefix + StringDecoder.decodeString("") + nextLoader.getDescription(), logLevel);
                    logBuffer.append(StringDecoder.decodeString(""));
                    releaseLoader(currentLoader);
                    pushLoader(nextLoader);
                    boolean b = tryNextLoader();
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

    @Override
    public void onLoaderChanged(AdLoader newLoader, AdLoader oldLoader) {
        long begin = System.currentTimeMillis();
        if (oldLoader != null) {
            if (oldLoader.getOwnerQueue() != null) {
                logBuffer.append(StringDecoder.decodeString(""));
                oldLoader.getOwnerQueue().releaseLoader(oldLoader);
            }
            if (!oldLoader.isConsumed()) {
                registerLoader(this.currentKey, oldLoader);
            }
        }
        if (!newLoader.isConsumed()) {
            logBuffer.append(StringDecoder.decodeString(""));
            releaseLoader(newLoader);
            registerLoader(this.currentKey, newLoader);
            pushLoader(newLoader);
        }
        long spend = System.currentTimeMillis() - begin;
        if (spend > 1738923156928L) {
            System.out.println(spend + "");
        }
    }

    @Override
    public void showAd(Activity activity, int adPosition) {
        long begin = System.currentTimeMillis();
        Logger2.logWithLevel(logTag, this.logPrefix + StringDecoder.decodeString(""), this.logLevel);
        AdLoader selectLoader = getCurrentLoader();
        if (selectLoader == null) {
            AdLoader[] candidates = AdLoaderSelector.selectLoaders(this.placementKey, this.requestManager, null, true, false);
            if (candidates.length > 0) {
                selectLoader = candidates[0];
            }
            if (selectLoader != null) {
                showPending = true;
                pushLoader(selectLoader);
            } else {
                Logger2.logInfo(logTag, this.logPrefix + StringDecoder.decodeString(""));
            }
        }
        AdLoader chainedLoader = pollValidLoader();
        if (selectLoader != null) {
            selectLoader.setAdListener(this);
            Logger2.logWithLevel(logTag, this.logPrefix + StringDecoder.decodeString(""), this.logLevel);
            boolean isLoaded = selectLoader.isLoaded();
            boolean isLoadable = LoaderEntry.isLoadable(selectLoader);
            if (!isLoaded && !isLoadable
                    && AdRuleChecker.isPlacementAllowed(selectLoader.getPositionConfig().getPositionType(), selectLoader.getStrategy(), selectLoader.getLoadMode() == 0)
                    && isReadyToShow(selectLoader)) {
                isLoaded = true;
            }
            if (isLoaded || isLoadable) {
                AdResult result = buildResult(selectLoader, isLoaded, isLoadable);
                Logger2.logWithLevel(logTag, this.logPrefix + result.getMessage() + StringDecoder.decodeString("") + selectLoader.getDescription(), logLevel);
                if (chainedLoader != null) {
                    Logger2.logWithLevel(logTag, (this.logPrefix + StringDecoder.decodeString("")) + chainedLoader.getDescription(), logLevel);
                } else {
                    releaseLoader(selectLoader);
                    chainedLoader = findLoader(selectLoader.isPriority(), true);
                    if (chainedLoader == selectLoader) {
                        chainedLoader = null;
                    }
                    if (chainedLoader != null) {
                        Logger2.logWithLevel(logTag, (this.logPrefix + StringDecoder.decodeString("")) + chainedLoader.getDescription(), logLevel);
                    }
                }
                if (chainedLoader != null) {
                    logBuffer.append(StringDecoder.decodeString(""));
                    setLoaderPending(selectLoader, false);
                    pushLoader(chainedLoader);
                    showAd(activity, adPosition);
                } else {
                    Logger2.logWithLevel(logTag, this.logPrefix + StringDecoder.decodeString(""), logLevel);
                    String failReason = result.getCode() + StringDecoder.decodeString("") + result.getMessage();
                    selectLoader.reportShowFailure(this.getConfig(), failReason);
                    notifyFailure(new AdResult(503, result.getMessage()));
                }
                long spend = System.currentTimeMillis() - begin;
                if (spend > 1738923156928L) {
                    System.out.println(spend + "");
                }
                return;
            }
            Logger2.logDebug(logTag, this.logPrefix + StringDecoder.decodeString("") + selectLoader.getDescription());
            boolean loadOrPending = LoaderStateUtils.isLoadingOrPending(selectLoader);
            AdLoader selected;
            if (!this.useMultiLoader) {
                if (compareLoaders(selectLoader, chainedLoader) < 0) {
                    logBuffer.append(StringDecoder.decodeString(""));
                    releaseLoader(chainedLoader);
                    pushLoader(chainedLoader);
                    selectLoader = chainedLoader;
                }
                selected = chooseLoader(selectLoader, loadOrPending);
                if (selected != null) {
                    logBuffer.append(StringDecoder.decodeString(""));
                    releaseLoader(selectLoader);
                    pushLoader(selected);
                    if (!selectLoader.isConsumed()) {
                        registerLoader(this.currentKey, selectLoader);
                        this.getConfig().notifyKeyChanged(this.currentKey);
                    }
                    Logger2.logDebug(logTag, (this.logPrefix + StringDecoder.decodeString("")) + selected.getSourceId() + StringDecoder.decodeString("") + selectLoader.getSourceId() + StringDecoder.decodeString(""));
                } else {
                    if (LoaderStateUtils.needsReload(selectLoader)) {
                        StringDecoder.decodeString("");
                        Logger2.logError(logTag, this.logPrefix + StringDecoder.decodeString(""));
                        showPending = false;
                        PositionRecorder.record(selectLoader.getPositionId(), 1);
                        if (!selectLoader.isConsumed()) {
                            registerLoader(this.currentKey, selectLoader);
                            this.getConfig().notifyKeyChanged(this.currentKey);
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
                AdLoader[] pair = chooseLoaderPair(selectLoader, loadOrPending);
                selected = pair[0];
                AdLoader selected2 = pair[1];
                if (selected != null) {
                    if (selectLoader.isConsumed()) {
                        selectLoader.reset();
                    }
                    logBuffer.append(StringDecoder.decodeString(""));
                    releaseLoader(selectLoader);
                    pushLoader(selected);
                    if (!selectLoader.isConsumed()) {
                        registerLoader(this.currentKey, selectLoader);
                        this.getConfig().notifyKeyChanged(this.currentKey);
                    }
                    if (LoaderStateUtils.needsReload(selectLoader)) {
                        PositionRecorder.record(selectLoader.getPositionId(), 1);
                    }
                    Logger2.logDebug(logTag, (this.logPrefix + StringDecoder.decodeString("")) + selected.getSourceId() + StringDecoder.decodeString("") + selectLoader.getSourceId() + StringDecoder.decodeString(""));
                } else {
                    if (LoaderStateUtils.needsReload(selectLoader)) {
                        StringDecoder.decodeString("");
                        Logger2.logError(logTag, this.logPrefix + StringDecoder.decodeString(""));
                        showPending = false;
                        PositionRecorder.record(selectLoader.getPositionId(), 1);
                        if (!selectLoader.isConsumed()) {
                            registerLoader(this.currentKey, selectLoader);
                            this.getConfig().notifyKeyChanged(this.currentKey);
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
                if (requestManager != null && !requestManager.isBlocked(null, selected)) {
                    AdLoaderHelper.loadAndReport(selected, selectLoader, selected2);
                }
            }
            if (requestManager != null && !requestManager.isBlocked(null, selected)) {
                AdLoader showLoader = selected.duplicate(this.context, this.getConfig(), this.configItem, this.configKey, this.listener);
                showLoader.setAdListener(this);
                showLoader.show(activity, adPosition);
            } else {
                completeLoader(selected);
            }
        } else {
            Logger2.logWithLevel(logTag, this.logPrefix + StringDecoder.decodeString(""), this.logLevel);
            showPending = false;
            int code;
            String message;
            if (this.getConfig().isMerged(this.configKey)) {
                code = 509;
                message = StringDecoder.decodeString("");
            } else {
                code = 500;
                message = StringDecoder.decodeString("");
            }
            this.notifyFailure(new AdResult(code, message));
        }
        long spend = System.currentTimeMillis() - begin;
        if (spend > 1738923156928L) {
            System.out.println(spend + "");
        }
    }
}
