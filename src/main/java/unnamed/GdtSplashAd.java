package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * AdAdapter (GDT)
 */
public class GdtSplashAd extends RewardBidAd {

    /**
     * Created in onBidLost and null until then; notifyLoadFailure and onReadyToShow check for null
     * before using it.
     */
    private SplashAD splashAd;
    /**
     * Set on the first tick at or below 900 ms and never reset, so onAdPlayEnd is reported at most
     * once per instance.
     */
    private boolean tickFired;
    /**
     * Set in onADLoaded; onNoAD uses it to treat a failure after loading as a show error and one
     * before loading as a load failure.
     */
    private boolean loaded;

    public GdtSplashAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdSlotState adSlotState, String tag) {
        super(context, adRequest, positionConfig, listener, adSlotState, tag);
    }

    // Shows the ad only when the container is attached and the activity is still alive.
    private void showSplashAd(Activity activity) {
        // The container null check comes first, so the container is only read once it is known to
        // exist.
        int container = slotState != null && slotState.getContainer() != null ? 1 : 0;
        int activityAlive = activity != null && !activity.isFinishing() ? 1 : 0;
        // All three conditions must hold; because of short-circuiting, isAttachedToWindow is only
        // called when a container exists.
        boolean safeShow = container != 0 && slotState.getContainer().isAttachedToWindow() && activityAlive != 0;
        Logger2.info(logTag, StringDecoder.decodeString("") + safeShow);
        if (safeShow) {
            splashAd.showAd(slotState.getContainer());
        } else {
            Logger2.error(null, StringDecoder.decodeString(""));
            // A refused show is reported through dispatchError with code -500 and also recorded.
            dispatchError(-500, StringDecoder.decodeString(""));
            recordError(StringDecoder.decodeString(""));
        }
    }

    /**
     * This ad can be cached and needs an activity to be shown.
     */
    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        showSplashAd(activity);
    }

    @Override
    public void onBidLost() {
        // Builds the listener and the ad, then only fetches; display happens later through showAd,
        // typically after onADLoaded has fired.
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                // The price is stored before loaded is set and before the listener hears
                // onAdLoaded, so a listener reading the price sees this ad's value.
                updatePrice(splashAd.getECPM(), splashAd.getECPMLevel());
                loaded = true;
                setExtras(splashAd.getExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                Logger2.info(logTag, StringDecoder.decodeString(""));
            }

            @Override
            public void onADClicked() {
                Logger2.info(logTag, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                Logger2.info(logTag, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // A null error falls back to code 500 and an empty message.
                int code = error != null ? error.getErrorCode() : 500;
                String message = error != null ? error.getErrorMsg() : "";
                Logger2.error(logTag, StringDecoder.decodeString("") + code + StringDecoder.decodeString("") + message);
                shown = false;
                // For example, an ad that loaded and then failed at display goes to dispatchError;
                // an ad that never loaded sends a notice with 0 and 3, then notifyLoadFailed.
                if (loaded) {
                    GdtSplashAd.this.dispatchError(code, message);
                    GdtSplashAd.this.recordError(code + StringDecoder.decodeString("") + message);
                } else {
                    GdtSplashAd.this.sendNotice("", 0, 3);
                    GdtSplashAd.this.recordError(code + StringDecoder.decodeString("") + message);
                    GdtSplashAd.this.notifyLoadFailed();
                }
            }

            @Override
            public void onADPresent() {
                Logger2.info(logTag, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdShown();
                }
            }

            @Override
            public void onADTick(long timeRemaining) {
                // Fires once when less than 900 ms remain.
                if (timeRemaining <= 900 && adListener != null && !tickFired) {
                    Logger2.info(logTag, StringDecoder.decodeString("") + timeRemaining);
                    adListener.onAdPlayEnd();
                    // The flag is set only after the callback, so every later tick skips this
                    // block.
                    tickFired = true;
                }
            }
        };
        // With an empty platform, the constructor without it is used; both branches pass 5000 as
        // the fourth argument.
        if (TextUtils.isEmpty(platform)) {
            splashAd = new SplashAD(context, posId, listener, 5000);
        } else {
            splashAd = new SplashAD(context, posId, listener, 5000, platform);
        }
        // Loads without displaying; showSplashAd later shows the ad in the slot container.
        splashAd.fetchAdOnly();
    }

    @Override
    public void notifyLoadFailure(String winnerSource, int priceCents) {
        if (splashAd != null) {
            Logger2.warn(logTag, StringDecoder.decodeString("") + slotState.getContainer() + StringDecoder.decodeString("") + requestId + StringDecoder.decodeString("") + winnerSource + StringDecoder.decodeString("") + priceCents);
            // Reports the loss with the winning price, reason value 1 and the winner's source.
            splashAd.sendLossNotification(priceCents, 1, winnerSource);
        }
    }

    @Override
    public Object getAdObject() throws Throwable {
        return buildAdJson();
    }

    public JSONObject buildAdJson() throws Throwable {
        // The splash ad is handed to parseBidResponse, and that result becomes the object returned
        // by getAdObject.
        return parseBidResponse(splashAd);
    }

    @Override
    public void onReadyToShow() {
        if (splashAd != null) {
            // Sends the win notice with winnerPriceCents once the ad is ready to show.
            splashAd.sendWinNotification(winnerPriceCents);
        }
    }
}
