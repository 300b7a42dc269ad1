/*
 * Wraps the SDK's full-screen unified interstitial as a cacheable, bidding-capable ad built on the
 * RewardBidAd base class. Loading happens in onBidLost. That method needs an Activity, builds a
 * listener, creates the SDK object with or without the platform value, mutes video and requests
 * the full-screen ad. The SDK callbacks record price and extras, set the inherited loaded flag,
 * and forward click, close, exposure and play-end events to adListener. Callers then settle the
 * bid through onReadyToShow or notifyLoadFailure and finish with showAd and destroy; each of these
 * skips the SDK call while no ad object exists.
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

import org.json.JSONObject;

/**
 * 广点通插屏广告实现，基于 UnifiedInterstitialAD 全屏插屏。
 */
public class GdtInterstitialAdapter extends RewardBidAd {

    /**
     * Stays null until onBidLost gets past its Activity check, so every method that touches it
     * except getBidInfo guards against null first.
     */
    private UnifiedInterstitialAD interstitialAD;

    public GdtInterstitialAdapter(Context context,
                                  AdRequest request,
                                  PositionConfigBean.PositionConfigItem positionConfigItem,
                                  AdListener adListener,
                                  AdSlotState adSlotState,
                                  String token) {
        super(context, request, positionConfigItem, adListener, adSlotState, token);
    }

    /**
     * Both capability flags are fixed to true, so this adapter is always offered for caching and
     * for bidding.
     */
    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isSupportBidding() {
        return true;
    }

    /**
     * 创建并加载全屏插屏广告；Activity 为空时直接报错返回。
     */
    @Override
    public void onBidLost() {
        // Without an Activity the SDK object is never built: state is cleared, the error is
        // reported, a toast appears only in debug config, and the method returns before the field
        // changes.
        if (getActivity() == null) {
            String message = StringDecoder.decode("");
            Logger2.debug(logTag, message);
            clearState();
            reportError(message);
            if (AppCore.getConfig().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + message, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The listener must exist before construction because it is passed straight into the SDK
        // constructor below; each forwarding callback tolerates a null adListener.
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            /**
             * 广告点击回调。
             */
            @Override
            public void onADClicked() {
                Logger2.debug(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 广告关闭回调。
             */
            @Override
            public void onADClosed() {
                Logger2.debug(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            /**
             * 广告曝光回调。
             */
            @Override
            public void onADExposure() {
                Logger2.debug(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdExposed();
                }
            }

            /**
             * 广告离开应用回调。
             */
            @Override
            public void onADLeftApplication() {
            }

            /**
             * 广告打开回调。
             */
            @Override
            public void onADOpened() {
                Logger2.debug(null, StringDecoder.decode(""));
            }

            /**
             * 广告加载成功回调。
             */
            @Override
            public void onADReceive() {
                Logger2.debug(null, StringDecoder.decode(""));
                // Reads the field directly; that works because the field is assigned before
                // loadFullScreenAD is called at the end of onBidLost.
                updatePrice(interstitialAD.getECPM(), interstitialAD.getECPMLevel());
                setExtras(interstitialAD.getExtraInfo());
                // Price and extras are stored before the loaded flag and onAdLoaded, so a listener
                // reacting to the load already sees the bid values.
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // The media listener is attached only after a successful receive, so video events
                // delivered earlier reach no handler here; of its callbacks, only onVideoComplete
                // is forwarded to adListener.
                interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    /**
                     * 视频播放完成回调。
                     */
                    @Override
                    public void onVideoComplete() {
                        Logger2.debug(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdPlayEnd();
                        }
                    }

                    /**
                     * 视频播放错误回调。
                     *
                     * @param adError 错误信息，可能为空
                     */
                    @Override
                    public void onVideoError(AdError adError) {
                        // The error is null-checked here, and its message and code are appended
                        // only when present.
                        Logger2.debug(null, StringDecoder.decode("") + (adError != null ? (StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode()) : ""));
                    }

                    /**
                     * 视频初始化回调。
                     */
                    @Override
                    public void onVideoInit() {
                        Logger2.debug(null, StringDecoder.decode(""));
                    }

                    /**
                     * 视频加载中回调。
                     */
                    @Override
                    public void onVideoLoading() {
                        Logger2.debug(null, StringDecoder.decode(""));
                    }

                    /**
                     * 视频详情页关闭回调。
                     */
                    @Override
                    public void onVideoPageClose() {
                        Logger2.debug(null, StringDecoder.decode(""));
                    }

                    /**
                     * 视频详情页打开回调。
                     */
                    @Override
                    public void onVideoPageOpen() {
                        Logger2.debug(null, StringDecoder.decode(""));
                    }

                    /**
                     * 视频暂停回调。
                     */
                    @Override
                    public void onVideoPause() {
                        Logger2.debug(null, StringDecoder.decode(""));
                    }

                    /**
                     * 视频就绪回调。
                     */
                    @Override
                    public void onVideoReady(long l) {
                        // The long value from the SDK is logged unchanged.
                        Logger2.debug(null, StringDecoder.decode("") + l);
                    }

                    /**
                     * 视频开始播放回调。
                     */
                    @Override
                    public void onVideoStart() {
                        Logger2.debug(null, StringDecoder.decode(""));
                    }
                });
            }

            /**
             * 广告加载失败回调。
             *
             * @param adError 错误信息
             */
            @Override
            public void onNoAD(AdError adError) {
                sendNotice("", 0, 3);
                Logger2.debug(null, StringDecoder.decode("") + adError.getErrorMsg());
                // Clears state before reporting, then reports the error code and message joined
                // into a single string.
                clearState();
                reportError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onVideoCached() {
                Logger2.debug(null, StringDecoder.decode(""));
            }
        };

        Activity activity = getActivity();
        // An empty or null platform selects the three-argument constructor; otherwise the
        // five-argument form passes null as the fourth argument and the platform last.
        if (TextUtils.isEmpty(platform)) {
            interstitialAD = new UnifiedInterstitialAD(activity, placementId, listener);
        } else {
            interstitialAD = new UnifiedInterstitialAD(activity, placementId, listener, null, platform);
        }
        // Muting is applied before the load request and applied again in onReadyToShow.
        applyVideoOption();
        interstitialAD.loadFullScreenAD();
    }

    /**
     * 配置视频播放选项，使视频静音播放。
     */
    private void applyVideoOption() {
        if (interstitialAD != null) {
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(true)
                    .build();
            interstitialAD.setVideoOption(option);
        }
    }

    /**
     * 展示全屏插屏广告。
     */
    @Override
    public void showAd(Activity activity) {
        // Checks only that the SDK object exists, not the loaded flag, so showing before
        // onADReceive is passed on to the SDK as is.
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        }
    }

    /**
     * 释放资源。
     */
    @Override
    public void destroy() {
        // The base cleanup runs first; the field is not cleared afterwards, so it keeps pointing
        // at the destroyed SDK object.
        super.destroy();
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }

    /**
     * 解析当前插屏广告的竞价信息。
     *
     * @return 竞价信息
     */
    public JSONObject getBidInfo() throws Throwable {
        // Passes the field as is, which may still be null if onBidLost never created it.
        return parseBidResponse(interstitialAD);
    }

    /**
     * Hands out the parsed bid JSON rather than the SDK ad object itself.
     */
    @Override
    public Object getAdObject() throws Throwable {
        return getBidInfo();
    }

    /**
     * 通知广点通竞价失败。
     */
    @Override
    public void notifyLoadFailure(String lossReason, int lossPrice) {
        if (interstitialAD != null) {
            // Logs this ad's own price and placement next to the loss reason and price before
            // notifying the SDK.
            Logger2.info(logTag, StringDecoder.decode("") + getPrice() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + lossReason + StringDecoder.decode("") + lossPrice);
            // Loss price comes first, then the fixed value 1, then the reason string, in the SDK's
            // argument order.
            interstitialAD.sendLossNotification(lossPrice, 1, lossReason);
        }
    }

    /**
     * 竞胜后设置视频选项并上报竞胜价格。
     */
    @Override
    public void onReadyToShow() {
        if (interstitialAD != null) {
            applyVideoOption();
            // Reports the inherited winnerPriceCents as the winning price once the muted video
            // option has been applied again.
            interstitialAD.sendWinNotification(winnerPriceCents);
        }
    }
}
