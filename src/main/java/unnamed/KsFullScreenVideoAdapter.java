/*
 * Wraps a KsAdSDK full-screen video ad for the bidding framework inherited from KuaiShouBidAd.
 * Losing a bid starts a load through runIfSdkReady. The load callback either stores the first
 * returned ad, passes its media extras to handleExtras and tells adListener it loaded, or resets
 * state and reports an error. showAd then attaches an interaction listener that forwards clicks,
 * dismissal, skips and play start and end to adListener, and plays the ad. The stored
 * fullScreenVideoAd is the state shared by loading, showing and getAdObject, so showAd does
 * nothing until a load has succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频广告适配器
 */
public class KsFullScreenVideoAdapter extends KuaiShouBidAd {

    /**
     * 快手全屏视频广告
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    /**
     * 快手全屏视频广告交互监听
     */
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsFullScreenVideoAdapter(Context context,
                                    AdRequest adRequest,
                                    PositionConfigBean.PositionConfigItem thirdConfig,
                                    AdListener adListener2,
                                    AdSlotState adSlotState,
                                    String positionId) {
        super(context, adRequest, thirdConfig, adListener2, adSlotState, positionId);
    }

    /**
     * Both this and isAvailable return true without checking whether an ad has actually loaded.
     */
    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Loading starts here, on a lost bid, and only once runIfSdkReady hands control to
     * loadVideoAd.
     */
    @Override
    public void onBidLost() {
        runIfSdkReady(this::loadVideoAd);
    }

    /**
     * Reads a declared field of the loaded ad by reflection and casts it to AdInfo. It throws if
     * no ad has loaded (fullScreenVideoAd is null), if the field does not exist, or if its value
     * is not an AdInfo.
     */
    @Override
    public Object getAdObject() throws Throwable {
        Field adInfoField = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decodeString(""));
        adInfoField.setAccessible(true);
        return (AdInfo) adInfoField.get(fullScreenVideoAd);
    }

    @Override
    public void showAd(Activity activity) {
        // Returns silently with no listener callback when nothing has loaded, the ad reports
        // itself disabled, or no activity is given.
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null) {
            return;
        }
        // 是否为横屏播放
        boolean isShowLandscape = false;
        // Passing false to showLandscape keeps playback in portrait.
        final KsVideoPlayConfig configBuilder = new KsVideoPlayConfig.Builder()
                .showLandscape(isShowLandscape)
                .build();
        Logger2.logDebug(positionId,
                StringDecoder.decodeString("") + tag);
        // Each callback logs first and forwards only when adListener is non-null.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger2.logEvent(positionId, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                Logger2.logEvent(positionId, StringDecoder.decodeString(""));
                if (adListener != null) {
                    // One dismissal produces two listener calls, onAdDismissed then onAdClosed, in
                    // that order.
                    adListener.onAdDismissed();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger2.logEvent(positionId, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                Logger2.logEvent(positionId, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdPlayEnd();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Play errors are only logged with code and extra; adListener is not told.
                Logger2.logEvent(positionId, StringDecoder.decodeString("") + code + StringDecoder.decodeString("") + extra);
            }

            @Override
            public void onVideoPlayStart() {
                Logger2.logEvent(positionId, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdPlayStart();
                }
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity, configBuilder);
    }

    /**
     * 加载广告
     */
    private void loadVideoAd() {
        // The request comes from the parent's buildScene(), and the outcome arrives on one of the
        // callbacks below.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger2.logInfo(positionId, StringDecoder.decodeString("") + code + StringDecoder.decodeString("") + msg);
                // Every failure path calls resetState before reportError.
                resetState();
                reportError(code + StringDecoder.decodeString("") + msg);
            }

            // This result callback is left empty; the ad is taken only in onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
            }

            /**
             * 广告数据加载成功回调
             *
             * @param list 广告对象列表
             */
            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                Logger2.logInfo(positionId, StringDecoder.decodeString(""));
                // A null list, an empty list or a null first entry all count as failure. A list of
                // three ads keeps only index 0.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    resetState();
                    reportError(StringDecoder.decodeString(""));
                    return;
                }
                // Storing the ad here is what makes showAd and getAdObject usable afterwards.
                fullScreenVideoAd = list.get(0);
                handleExtras(fullScreenVideoAd.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
