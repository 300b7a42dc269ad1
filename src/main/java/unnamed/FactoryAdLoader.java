/*
 * Adapts a FactoryAd to the AdLoader life cycle. setAdData must run before loadAd or showAd, since
 * both call straight into the stored ad. loadAd marks the load as started and asks the ad to load.
 * Events then arrive at the FactoryAdEvents instance that the constructor stores in callback. That
 * inner class updates the loader's shared loaded state, ends or fails the load, and forwards each
 * event to adListener when one is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Loader of an ad a custom network's {@link AdFactory} made ({@link AdLoaderFactory}): it loads and shows that
 * {@link FactoryAd}, whose events come to {@link #getCallback()} and go on to the loader's listener.
 */
public class FactoryAdLoader extends AdLoader implements AdResultHandler {

    private FactoryAd factoryAd;

    public FactoryAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionItem,
                           AdListener listener, AdSlotState slotState, String placementId) {
        super(context, adRequest, positionItem, listener, slotState, placementId);
        // Set in the constructor, so the callback exists before any ad data is attached.
        callback = new FactoryAdEvents();
    }

    @Override
    public void setAdData(FactoryAd adData, AdRequestInfo adRequestInfo) {
        // Only the ad is stored, replacing any earlier one. adRequestInfo is not kept.
        factoryAd = adData;
    }

    @Override
    public void loadAd() {
        // Set before load() is called, so the flag is already true if the ad reports its result
        // during that call.
        loadingStarted = true;
        factoryAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        factoryAd.show(activity);
    }

    /** The ad's events: a load marks the loader loaded, a failure ends its load; each one reaches the listener. */
    private class FactoryAdEvents implements AdEventCallback {

        @Override
        public void onAdLoaded() {
            // loaded is set before finishLoad and the listener run, so both already see the loader
            // as loaded.
            loaded = true;
            finishLoad();
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailed(String error) {
            // The error is recorded before notifyLoadFailed runs, so it is already stored when the
            // failure is handled. Unlike onAdLoaded, adListener is not called here directly.
            recordError(error);
            notifyLoadFailed();
        }

        @Override
        public void onAdShown() {
            // The remaining events only forward to adListener and are dropped when it is null.
            if (adListener != null) {
                adListener.onAdShown();
            }
        }

        @Override
        public void onAdClicked() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (adListener != null) {
                adListener.onSkippedVideo();
            }
        }

        @Override
        public void onAdPlayStart() {
            if (adListener != null) {
                adListener.onAdPlayStart();
            }
        }

        @Override
        public void onAdReward(AdResult result) {
            if (adListener != null) {
                adListener.onAdReward(result);
            }
        }

        @Override
        public void onAdExposed() {
            if (adListener != null) {
                adListener.onAdExposed();
            }
        }

        @Override
        public void onAdDismissed() {
            if (adListener != null) {
                adListener.onAdDismissed();
            }
        }

        @Override
        public void onAdRewardVerify(AdResult result) {
            if (adListener != null) {
                adListener.onAdRewardVerify(result);
            }
        }

        @Override
        public void onAdPlayEnd() {
            if (adListener != null) {
                adListener.onAdPlayEnd();
            }
        }

        @Override
        public void onAdFailedInfo(AdResult error) {
            if (adListener != null) {
                adListener.onAdFailedInfo(error);
            }
        }
    }
}
