/*
 * Loads and shows a full-screen unified interstitial as a bidding reward-video source. onBidLost
 * builds the SDK listener and starts the load against posId. The receive callback stores price and
 * extras, sets loaded and adds a media listener, and exposure, click, close and video end are
 * forwarded to the AdListener. Bid outcomes reach the SDK through notifyLoadFailure (a loss with
 * the rival price) and onReadyToShow (a win with winnerPriceCents). All of these share the
 * interstitialAd field, which stays null until onBidLost finds an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class GdtInterstitialRewardAd extends RewardBidAd {

    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialRewardAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem info, AdListener listener, AdSlotState adSlotState, String tag) {
        super(context, request, info, listener, adSlotState, tag);
    }

    // 0 keeps the SDK's default video options; 1 mutes playback, any other value plays with sound
    private void applyVideoOption() {
        // With no ad yet there is nothing to configure, so this only takes effect when called
        // after the ad is created, as onBidLost does.
        if (interstitialAd != null && positionConfigItem.getMuted() != 0) {
            // Example: muted 1 gives true for both autoplay and the detail page, and muted 2 gives
            // false for both.
            boolean muted = positionConfigItem.getMuted() == 1;
            VideoOption.Builder optionsBuilder = new VideoOption.Builder();
            VideoOption videoOption = optionsBuilder
                    .setAutoPlayMuted(muted)
                    .setDetailPageMuted(muted)
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Before a load has created the ad this does nothing; it does not look at loaded.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    /**
     * Passes the interstitial to parseBidResponse; getAdObject returns this result, so its
     * exceptions pass straight through.
     */
    public JSONObject buildExtraJson() throws Throwable {
        return parseBidResponse(interstitialAd);
    }

    @Override
    public void onBidLost() {
        // Without an activity the SDK ad cannot be created, so the load fails at once: state is
        // reset and the error reported, and debug builds also show a toast with the position id.
        if (getActivity() == null) {
            String errorMsg = StringDecoder.decode("");
            Logger2.info(tag, errorMsg);
            resetState();
            reportError(errorMsg);
            if (AppCore.getConfig().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The callbacks read the interstitialAd field, so they act on whichever ad that field
        // holds when the SDK calls back.
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Logger2.info(null, StringDecoder.decode(""));
                // Price, level and extras are stored before loaded is set and the listener is
                // told, so anything onAdLoaded reads already sees them.
                updatePrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setExtras(interstitialAd.getExtraInfo());
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
                // A media listener is added for each received ad; apart from onVideoComplete
                // forwarding the play end, it only logs.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        Logger2.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        Logger2.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long durationMillis) {
                        Logger2.info(null, StringDecoder.decode("") + durationMillis);
                    }

                    @Override
                    public void onVideoStart() {
                        Logger2.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        Logger2.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger2.info(null, StringDecoder.decode(""));
                        if (listener != null) {
                            listener.onAdPlayEnd();
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        String errorMsg = StringDecoder.decode("");
                        // A null error still yields the base message, without a message text or
                        // code.
                        if (error != null) {
                            errorMsg += StringDecoder.decode("") + error.getErrorMsg() + StringDecoder.decode("") + error.getErrorCode();
                        }
                        Logger2.info(null, errorMsg);
                    }

                    @Override
                    public void onVideoPageOpen() {
                        Logger2.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        Logger2.info(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                Logger2.info(null, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // A failed load sends a notice, resets state and reports the SDK's code and
                // message joined into one string.
                sendNotice("", 0, 3);
                Logger2.info(null, StringDecoder.decode("") + adError.getErrorMsg());
                resetState();
                reportError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                Logger2.info(null, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure() {
                Logger2.info(null, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdExposed();
                }
            }

            @Override
            public void onADClicked() {
                Logger2.info(null, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // A close is forwarded as both dismissed and closed, in that order.
                Logger2.info(null, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdDismissed();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        };
        Activity activity = getActivity();
        // With an empty platform the three-argument constructor is used; otherwise the platform is
        // passed with a null fourth argument.
        if (TextUtils.isEmpty(platform)) {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener, null, platform);
        }
        // Runs after the ad is created, since applyVideoOption does nothing while the field is
        // null, and before the load is started.
        applyVideoOption();
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public void notifyLoadFailure(String otherSlotten, int bidCents) {
        // A loss is reported only for a created ad. otherSlotten and bidCents go to the SDK
        // unchanged and are logged with the request's ad id and posId.
        if (interstitialAd != null) {
            Logger2.warn(tag, StringDecoder.decode("") + getSource().getAdId() + StringDecoder.decode("") + posId + StringDecoder.decode("") + otherSlotten + StringDecoder.decode("") + bidCents);
            interstitialAd.sendLossNotification(bidCents, 1, otherSlotten);
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public boolean isSupportBidding() {
        return true;
    }

    @Override
    public Object getAdObject() throws Throwable {
        return buildExtraJson();
    }

    @Override
    public void onReadyToShow() {
        // With no ad no win is sent; the price is whatever bidding left in winnerPriceCents.
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(winnerPriceCents);
        }
    }

    @Override
    public void destroy() {
        // The base is destroyed first, then the SDK ad if one was created.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
