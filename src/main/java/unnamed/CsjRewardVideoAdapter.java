/*
 * Adapts a rewarded video from the TTAdSdk (openadsdk) SDK to the program's AdListener callbacks
 * and stats, and reports that it supports bidding. getBidSlotId asks the SDK for a bidding token
 * built from the same ad slot that onBidLost later uses to request the video. When that load
 * succeeds, the ad is stored and given a download listener and a TTRewardCallback, and the
 * listener hears onAdLoaded. showAd then marks the request as showing in RewardExposureTracker and
 * plays the ad. TTRewardCallback turns playback events into listener calls, stat updates and
 * tracker calls, and delivers the reward at most once per adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 穿山甲激励视频适配器。【竞价】
 */
public class CsjRewardVideoAdapter extends CsjBiddingAdLoader {
    /**
     * Null until onRewardVideoAdLoad runs; showAd does nothing and onVideoError skips the expiry
     * check while it is null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Kept so that showAd can attach the same callback instance again just before playing.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener;
    /**
     * Flips from false to true on the first valid reward and is never reset here, so onAdReward
     * fires at most once for the life of this adapter.
     */
    private final AtomicBoolean rewardGiven = new AtomicBoolean(false);

    /**
     * Includes this adapter's hashCode, so two adapters for the same position type get different
     * keys; showAd marks this key and onAdShow/onVideoError unmark it.
     */
    private String adRequestKey;
    /**
     * One-element list handed to RewardExposureTracker.markShowing together with adRequestKey.
     */
    private ArrayList<String> requestTags;

    public CsjRewardVideoAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adCallback, AdSlotState adListener, String requestId) {
        super(context, adRequest, positionConfig, adCallback, adListener, requestId);
        adRequestKey = StringDecoder.decodeString("") + positionConfig.getAdPositionType() + this.hashCode();
        requestTags = new ArrayList<>();
        requestTags.add(StringDecoder.decodeString(""));
    }

    /**
     * Inner class, so every event reads and updates the enclosing adapter's listener, stat bean
     * and keys directly.
     */
    private class TTRewardCallback implements TTRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdShow() {
            Logger2.logInfo(logTag,
                    StringDecoder.decodeString("") + sceneId
                            + StringDecoder.decodeString("") + requestId);

            // Clears the showing mark that showAd set under this adapter's key, and stores the
            // returned boolean as the stat's auto-play value.
            boolean cache = RewardExposureTracker.getInstance().unmarkShowing(adRequestKey);
            statBean.setAutoPlay(cache);

            boolean adSucc = RewardExposureTracker.getInstance().checkFlag(StringDecoder.decodeString(""), statBean.getSignature());
            statBean.setFlagValue(adSucc);

            if (adListener != null) {
                adListener.onAdShown();
            }

            // Falls back to an empty title when no slot state is attached.
            VideoAdShowTracker.getInstance(context).trackAdShow(slotState != null ? slotState.getTitle() : "");
        }

        @Override
        public void onAdVideoBarClick() {
            Logger2.logInfo(logTag, StringDecoder.decodeString(""));
            if (adListener != null) {
                // The switch state is copied into the stat only when a listener exists to be told
                // about the click.
                statBean.setEnabled(RewardExposureTracker.getInstance().getSwitchState());
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdClose() {
            Logger2.logInfo(logTag,
                    CsjRewardVideoAdapter.this.getClass().getSimpleName() + StringDecoder.decodeString(""));
            if (adListener != null) {
                statBean.setEnabled(RewardExposureTracker.getInstance().getSwitchState());
                adListener.onAdClosed();
            }
        }

        @Override
        public void onVideoComplete() {
            Logger2.logInfo(logTag,
                    CsjRewardVideoAdapter.this.getClass().getSimpleName() + StringDecoder.decodeString(""));
            if (adListener != null) {
                adListener.onAdPlayEnd();
            }
            VideoAdShowTracker.getInstance(context).trackVideoComplete();
        }

        @Override
        public void onVideoError() {
            // Clears the showing mark here too, so a failed playback does not leave this key
            // marked.
            RewardExposureTracker.getInstance().unmarkShowing(adRequestKey);
            Logger2.logInfo(logTag,
                    CsjRewardVideoAdapter.this.getClass().getSimpleName() + StringDecoder.decodeString("")
                            + sceneId + StringDecoder.decodeString("")
                            + requestId);
            VideoAdShowTracker.getInstance(context).trackVideoComplete();
            // The ad counts as timed out when the current time is past its expiration timestamp;
            // for example, with an expiration of 1000 and a current time of 1500, an extra decoded
            // note is appended to the error text.
            boolean timeout = rewardVideoAd != null && System.currentTimeMillis() > rewardVideoAd.getExpirationTimestamp();
            StringBuilder resultInfo = new StringBuilder();
            resultInfo.append(StringDecoder.decodeString(""));
            if (timeout) {
                resultInfo.append(StringDecoder.decodeString(""));
            }
            // Records the error before the listener is told about the failure.
            CsjRewardVideoAdapter.this.recordError(resultInfo.toString());

            // 播放失败，返回 -500 错误
            notifyAdFailed(-500, StringDecoder.decodeString(""));
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            RewardBundle rewardItem = new RewardBundle(extraInfo);
            Logger2.logInfo(logTag,
                    StringDecoder.decodeString("") + isRewardValid
                            + StringDecoder.decodeString("") + rewardType
                            + StringDecoder.decodeString("") + rewardItem.getRewardAmount()
                            + StringDecoder.decodeString("") + rewardItem.getRewardName()
                            + StringDecoder.decodeString("") + rewardItem.getRewardExtra());
            // An invalid reward goes to onAdRewardVerify with the bundle's error code and message
            // and leaves rewardGiven untouched, so a later valid arrival can still pay out.
            if (!isRewardValid) {
                Logger2.logWarn(logTag,
                        StringDecoder.decodeString("") + rewardItem.getErrorCode()
                                + StringDecoder.decodeString("") + rewardItem.getErrorMessage());
                if (adListener != null) {
                    AdResult adResult = new AdResult(rewardItem.getErrorCode(),
                            rewardItem.getErrorMessage());
                    adListener.onAdRewardVerify(adResult);
                }
            } else {
                // Both branches pay out the same way; reward type 0 only adds a debug log of the
                // amount and name.
                if (rewardType == 0) {
                    Logger2.logDebug(logTag,
                            StringDecoder.decodeString("") + rewardItem.getRewardAmount()
                                    + StringDecoder.decodeString("") + rewardItem.getRewardName());
                    // Because of short-circuit evaluation, with no listener the flag is not
                    // flipped, so a reward that arrives before a listener exists is not used up.
                    if (adListener != null && rewardGiven.compareAndSet(false, true)) {
                        adListener.onAdReward(null);
                    }
                } else {
                    if (adListener != null && rewardGiven.compareAndSet(false, true)) {
                        adListener.onAdReward(null);
                    }
                }
            }
        }

        @Override
        @Deprecated
        public void onRewardVerify(boolean verify, int rewardAmount, String rewardName, int code, String msg) {
            // Only logs; rewards are handled entirely in onRewardArrived.
            Logger2.logDebug(logTag, StringDecoder.decodeString("") + verify);
        }

        @Override
        public void onSkippedVideo() {
            if (adListener != null) {
                adListener.onSkippedVideo();
            }
        }
    }

    @Override
    public void onBidLost() {
        // Despite its name, this method requests the rewarded video from a fresh TTAdNative, using
        // the ad slot from buildAdSlot.
        createAdNative().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger2.logError(logTag,
                        CsjRewardVideoAdapter.this.getClass().getSimpleName() + StringDecoder.decodeString("")
                                + sceneId + StringDecoder.decodeString("")
                                + requestId + StringDecoder.decodeString("")
                                + code + StringDecoder.decodeString("") + message);
                // State is reset before the error is reported, so the report runs against a
                // cleared adapter.
                resetState();
                reportError(code + StringDecoder.decodeString("") + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger2.logInfo(logTag,
                        CsjRewardVideoAdapter.this.getClass().getSimpleName() + StringDecoder.decodeString("")
                                + sceneId + StringDecoder.decodeString("")
                                + requestId);
                rewardVideoAd = ad;
                // The media extras are applied before the callbacks are attached and before
                // listeners learn that the ad has loaded.
                applyExtras(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new AdDownloadListener(CsjRewardVideoAdapter.this));
                rewardListener = new TTRewardCallback();
                // The interaction callback is attached before onAdLoaded, so a show started from
                // that notification already routes its events.
                rewardVideoAd.setRewardAdInteractionListener(rewardListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // Both cache callbacks are empty; readiness is signalled only by onRewardVideoAdLoad.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    @Override
    public boolean isSupportBidding() {
        return true;
    }

    /**
     * Returns the SDK's bidding token for the slot from buildAdSlot as this adapter's bid slot id.
     */
    @Override
    public String getBidSlotId() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
    }

    /**
     * Exposes the parsed description of the loaded ad as the ad object.
     */
    @Override
    public Object getAdObject() throws Throwable {
        return getJsonInfo();
    }

    public JSONObject getJsonInfo() throws Throwable {
        // Parses whatever rewardVideoAd holds at the time of the call, so call this after a
        // successful load.
        return parseRawResult(rewardVideoAd);
    }

    /**
     * 通知广告回调失败；支持错误详情的回调收到错误码和信息。
     */
    private void notifyAdFailed(int code, String message) {
        // Reads the field once, so the null check and the call use the same reference.
        AdListener callback = adListener;
        if (callback != null) {
            if (callback instanceof AdListener) {
                callback.onAdFailedInfo(new AdResult(code, message));
            } else {
                callback.onAdDismissed();
            }
        }
    }

    /**
     * Does nothing unless an ad has loaded and an activity is given.
     */
    @Override
    public void showAd(Activity activity) {
        if (rewardVideoAd != null && activity != null) {
            // Attaches the stored callback again before playback so that this adapter receives the
            // show events.
            rewardVideoAd.setRewardAdInteractionListener(rewardListener);
            // 广告展示时，记录广告请求上报
            RewardExposureTracker.getInstance().markShowing(adRequestKey, requestTags);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }
}
