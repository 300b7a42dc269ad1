/*
 * Loads ads for one position and first decides, in tryLoadAd, whether the position's strategy
 * still has to be fetched. isCancelledState calls tryLoadAd. When a fetch starts, it stores a
 * zero-priced default bean in fallbackResult and reports itself cancelled, and clearState later
 * hands that bean to the request manager. When the fetch or its timeout completes, deliverResult
 * runs finishWithResult and then reloadAll. finishWithResult reports the outcome, computes prices
 * from a zero score per platform, and sets chainFinished, which stops tryLoadAd from starting
 * again.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.Map;

public abstract class PositionAdLoader extends AbstractAdTask {

    public PositionConfigBean positionConfig;
    public final String positionKey;
    public AdCallbackHolder.AdConfigBean fallbackResult;

    public PositionAdLoader(AdChainConfig config, PositionConfigBean positionConfig) {
        super(config, positionConfig);
        // slotId has to be assigned before setWinnerName on the next line, which reads it.
        this.positionKey = StringDecoder.decodeString("") + tag;
        this.slotId = StringDecoder.decodeString("");
        this.positionConfig = positionConfig;
        this.loaderHelper.setWinnerName(slotId);
        // The presenter is built from the constructor's position config; setConfig replaces both
        // the config and the presenter together.
        this.adRequester = new BiddingAdPresenter(this, positionConfig, config, AppCore.isDebugMode());
    }

    private void finishWithResult(Boolean success) {
        long st = System.currentTimeMillis();
        // chainFinished is set only after reporting and pricing. Once it is true, tryLoadAd
        // returns false at its first check.
        notifyFlag(success);
        computePrices(buildSessionScores(), this);
        chainFinished = true;
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
    }

    private void deliverResult(ResultListener callback, Boolean success) {
        long st = System.currentTimeMillis();
        // The finish step runs before reloadAll, so the reload already sees chainFinished as true.
        callback.onResult(success);
        reloadAll();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
    }

    private void notifyFlag(boolean success) {
        long st = System.currentTimeMillis();
        // The report is a static call keyed by slotKey, but it is made only when requestManager is
        // set. Without a manager the outcome is not reported.
        if (requestManager != null) {
            AdRequestManager.reportEvent(slotKey, success);
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
    }

    private Map<String, Double> buildSessionScores() {
        long st = System.currentTimeMillis();
        // Each configured platform maps to 0.0. Repeated platforms collapse to one key, so items
        // A, B, A give {A=0.0, B=0.0}. A null config or a null item list gives an empty map.
        Map<String, Double> scores = new HashMap<>();
        if (positionConfig != null && positionConfig.getAdConfig() != null) {
            for (PositionConfigBean.PositionConfigItem item : positionConfig.getAdConfig()) {
                scores.put(item.getAdPlatform(), 0.0);
            }
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
        return scores;
    }

    @Override
    public void destroy() {
        long st = System.currentTimeMillis();
        super.destroy();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
    }

    @Override
    public boolean needsRetry() {
        long st = System.currentTimeMillis();
        // A missing or empty price map always asks for a retry.
        if (priceMap == null || priceMap.size() == 0) {
            long et = System.currentTimeMillis() - st;
            if (et > 1738923156904l) {
                System.out.println(et + "");
            }
            return true;
        }

        // Otherwise a retry is needed only when every entry is null. For example, {x=null, y=bean}
        // returns false, while {x=null} logs a warning and returns true.
        boolean noAd = true;
        for (AdCallbackHolder.AdConfigBean bean : priceMap.values()) {
            if (bean != null) {
                noAd = false;
                break;
            }
        }
        if (noAd) {
            Logger2.logWarning(logTag, StringDecoder.decodeString(""));
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
        return noAd;
    }

    @Override
    public void reloadAll() {
        long st = System.currentTimeMillis();
        super.reloadAll();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
    }

    public boolean tryLoadAd() {
        long st = System.currentTimeMillis();
        // Nothing is started while a request is loading, when the mode is anything other than 1,
        // or after the chain has finished.
        if (requestManager.isLoading() || adConfig.getMode() != 1 || chainFinished) {
            long et = System.currentTimeMillis() - st;
            if (et > 1738923156904l) {
                System.out.println(et + "");
            }
            return false;
        }

        Logger2.logInfo(logTag, logPrefix + StringDecoder.decodeString(""));
        ResultListener<Boolean> finishCallback = data -> finishWithResult  (data );
        AdBidInfo cached = AdPositionCache.getAdConfigSnapshot();
        // With a cached snapshot, or with the strategy loader already ready, the finish step runs
        // at once, and success means only that a snapshot existed. For example, a ready loader
        // with no snapshot finishes with false. The method returns false because no load was
        // started.
        if (cached != null || AutoStrategyFileLoader.getInstance().isReady()) {
            finishCallback.onResult(cached != null);
            long et = System.currentTimeMillis() - st;
            if (et > 1738923156904l) {
                System.out.println(et + "");
            }
            return false;
        }

        // Unlike the shortcut above, this path wraps the finish step so that completion also
        // triggers reloadAll.
        ResultListener<Boolean> deliverCallback = data -> deliverResult(finishCallback, data);
        SingleResultCallback singleCallback = new SingleResultCallback(deliverCallback);
        // The same timeoutTask instance is attached to the loader by the scheduled action and
        // passed to loadWithTimeout, so both feed one callback chain.
        TimeoutTask timeoutTask = new TimeoutTask(singleCallback, 60, false);
        timeoutTask.schedule(() -> {
            long lt  = System.currentTimeMillis();
            AutoStrategyFileLoader.getInstance().attachTimeout(timeoutTask );
            long let  = System.currentTimeMillis() - lt ;
            if (let  > 1738923156904l) {
                System.out.println(let  + "");
            }
        });
        AutoStrategyFileLoader.getInstance().loadWithTimeout(timeoutTask);
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
        // true tells isCancelledState that a strategy load is now under way.
        return true;
    }

    /** The position's config arrived from the strategy: items are made from it from now on. */
    public void setConfig(PositionConfigBean config) {
        this.positionConfig = config;
        // adConfig stands in for the config argument the constructor received, so later bids use
        // the new position config.
        this.adRequester = new BiddingAdPresenter(this, config, adConfig, AppCore.isDebugMode());
    }

    @Override
    public String getTag() {
        long st = System.currentTimeMillis();
        String data = positionKey;
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
        return data;
    }

    @Override
    public void clearState() {
        long st = System.currentTimeMillis();
        if (requestManager != null) {
            // fallbackResult stays null until isCancelledState has started a load, so before that
            // the manager receives null.
            requestManager.applyPositionConfig(slotKey, fallbackResult);
        }
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
    }

    @Override
    public boolean isCancelledState() {
        long st = System.currentTimeMillis();
        // Calling this check can itself start a strategy load. When it does, a default bean priced
        // 0.0 and 0.0 is stored for clearState, and the state counts as cancelled. Otherwise the
        // superclass decides.
        if (tryLoadAd()) {
            fallbackResult = AdCallbackHolder.AdConfigBean.createDefault(ownerTag, 0.0, 0.0, StringDecoder.decodeString(""));
            long et = System.currentTimeMillis() - st;
            if (et > 1738923156904l) {
                System.out.println(et + "");
            }
            return true;
        }
        boolean data = super.isCancelledState();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923156904l) {
            System.out.println(et + "");
        }
        return data;
    }
}
