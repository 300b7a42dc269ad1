/*
 * Wraps one rewarded-video ad of the ad SDK as a biddable ad. onBidLost builds a listener for the
 * SDK callbacks, creates the ad with createRewardVideoAd and starts loading it. Those callbacks
 * fill the inherited price, extras and statBean state, and forward each event to adListener. show
 * plays the ad once, after registering cacheKey with RewardExposureTracker, and onADShow later
 * removes that registration. onReadyToShow and notifyLoadFailure report win and loss prices back
 * to the SDK, but only once onBidLost has created rewardVideoAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激励视频广告适配器
 * <p>
 * 功能描述：
 * 1. 激励视频广告的加载和展示
 * 2. 竞价结果通知
 * 3. 广告播放状态管理
 * </p>
 */
public class RewardVideoAdAdapter extends RewardBidAd {

    /**
     * 是否已加载广告
     */
    private boolean adLoaded = false;

    /**
     * 激励视频广告对象
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * 广告是否已展示
     */
    private boolean adShown = false;

    /**
     * 广告缓存ID列表
     */
    private ArrayList<String> cacheKeys;

    /**
     * 广告缓存ID
     */
    private String cacheKey;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param request  广告请求
     * @param position 位置配置信息
     * @param listener 广告监听器
     * @param adState  广告状态
     * @param uuid     唯一标识
     */
    public RewardVideoAdAdapter(Context context, AdRequest request,
                                PositionConfigBean.PositionConfigItem position,
                                AdListener listener, AdSlotState adState, String uuid) {
        // The superclass is set up first, because cacheKey below reads position and this object's
        // hashCode.
        super(context, request, position, listener, adState, uuid);

        // 初始化缓存ID
        cacheKey = StringDecoder.decodeString("") + position.getAdPositionType() + hashCode();
        // cacheKey joins a decoded prefix, the position type and hashCode, so adapters for the
        // same position type differ whenever their hash codes differ. The four entries in
        // cacheKeys are passed with cacheKey to markShowing in show.
        cacheKeys = new ArrayList<>();
        cacheKeys.add(StringDecoder.decodeString(""));
        cacheKeys.add(StringDecoder.decodeString(""));
        cacheKeys.add(StringDecoder.decodeString(""));
        cacheKeys.add(StringDecoder.decodeString(""));
    }

    /**
     * 检查是否可缓存
     *
     * @return 始终返回true
     */
    @Override
    public boolean isCacheable() {
        return true;
    }

    /**
     * 检查是否需要Activity上下文
     *
     * @return 始终返回true
     */
    @Override
    public boolean hasActivity() {
        return true;
    }

    /**
     * 展示广告
     * <p>
     * 功能描述：
     * 1. 检查是否已展示
     * 2. 记录展示状态
     * 3. 调用广告SDK展示
     * </p>
     *
     * @param activity Activity上下文
     */
    @Override
    public void show(Activity activity) {
        // 防止重复展示
        if (adShown) {
            // A second call only logs and returns. adShown is set before showAD runs, so a failed
            // showAD still blocks any retry.
            Logger2.warn(null, StringDecoder.decodeString(""));
            return;
        }

        // Before onBidLost creates the ad, show does nothing at all and leaves adShown false.
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                // The flag is set before the tracker call and showAD, so a reentrant show call is
                // already refused.
                adShown = true;

                // 记录展示状态
                RewardExposureTracker.getInstance().markShowing(cacheKey, cacheKeys);

                // 展示广告
                rewardVideoAd.showAD();

            } else {
                // The SDK says this ad object was already shown. adShown stays false, but isShown
                // still returns true through hasShown.
                Logger2.warn(null, StringDecoder.decodeString(""));
            }
        }
    }

    /**
     * 加载广告
     * <p>
     * 功能描述：
     * 1. 创建广告监听器
     * 2. 设置广告事件回调
     * 3. 加载广告
     * </p>
     */
    @Override
    public void onBidLost() {
        // 创建广告监听器
        RewardVideoADListener rewardVideoListener = new RewardVideoADListener() {

            /**
             * 广告关闭回调
             */
            @Override
            public void onADClose() {
                Logger2.log(logTag,
                        RewardVideoAdAdapter.this.toString() + StringDecoder.decodeString(""));
                // Without a listener, the statBean enabled state is not refreshed either.
                if (adListener != null) {
                    adListener.onAdDismissed();
                    // onAdDismissed fires before the switch state is copied, and onAdClosed fires
                    // after it, so only close handlers see the updated statBean.
                    statBean.setEnabled(RewardExposureTracker.getInstance().getSwitchState());
                    adListener.onAdClosed();
                }
            }

            /**
             * 广告曝光回调
             */
            @Override
            public void onADExpose() {
                Logger2.log(logTag,
                        RewardVideoAdAdapter.this.toString() + StringDecoder.decodeString("")
                                + adTag + StringDecoder.decodeString("")
                                + positionTag);
            }

            /**
             * 广告加载完成回调
             */
            @Override
            public void onADLoad() {
                Logger2.log(logTag,
                        RewardVideoAdAdapter.this.toString() + StringDecoder.decodeString("")
                                + adTag + StringDecoder.decodeString("")
                                + positionTag);
                // 检查是否已加载
                if (adLoaded) {
                    // Only the first load callback counts. adLoaded is never reset, so a later
                    // loadAD on a new ad object also returns here.
                    return;
                }

                adLoaded = true;
                // The SDK's eCPM value and level become this bid's price, and its extra info is
                // copied. loadSuccess is set before onAdLoaded so the listener sees a loaded ad.
                updatePrice(rewardVideoAd.getECPM(),
                        rewardVideoAd.getECPMLevel());
                setExtras(rewardVideoAd.getExtraInfo());
                loadSuccess = true;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            /**
             * 广告展示回调
             */
            @Override
            public void onADShow() {
                Logger2.log(logTag,
                        RewardVideoAdAdapter.this.toString() + StringDecoder.decodeString("")
                                + adTag + StringDecoder.decodeString("")
                                + positionTag);
                // This undoes the markShowing from show. Its boolean result is stored as the
                // autoplay field of statBean.
                boolean bad = RewardExposureTracker.getInstance().unmarkShowing(cacheKey);
                statBean.setAutoPlay(bad);
                // The decoded flag name and the statBean signature are checked together, and the
                // result is stored back on statBean.
                boolean result = RewardExposureTracker.getInstance()
                        .checkFlag(StringDecoder.decodeString(""),
                                statBean.getSignature());
                statBean.setFlagValue(result);
                if (adListener != null) {
                    adListener.onAdShown();
                }
            }

            /**
             * 广告加载错误回调
             *
             * @param adError 错误信息
             */
            @Override
            public void onError(AdError adError) {
                // These defaults apply only when adError is null, and in that case the callback
                // does nothing beyond logging.
                int errorCode = 500;
                String message = "";

                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    message = adError.getErrorMsg();
                }

                Logger2.log(logTag,
                        RewardVideoAdAdapter.this.toString() + StringDecoder.decodeString("")
                                + adTag + StringDecoder.decodeString("")
                                + positionTag
                                + StringDecoder.decodeString("") + (adError != null ? adError.getErrorMsg() : ""));

                if (adError != null) {
                    // 根据加载状态处理错误
                    if (adLoaded) {
                        // After a load has succeeded, the error is treated as a playback failure:
                        // the tracker mark is cleared and the error is dispatched with the SDK
                        // code and message.
                        RewardExposureTracker.getInstance().unmarkShowing(cacheKey);
                        recordError(adError.getErrorCode() +
                                StringDecoder.decodeString("") + adError.getErrorMsg());
                        dispatchError(errorCode, message);
                    } else {
                        // Before any load, the error counts as a load failure: a notice goes out,
                        // the error text is recorded and the load failure is reported.
                        sendNotice("", 0, 3);
                        // 设置错误信息
                        recordError(adError.getErrorCode() +
                                StringDecoder.decodeString("") + adError.getErrorMsg());
                        notifyLoadFailed();
                    }
                }
            }

            /**
             * 奖励回调
             */
            @Override
            public void onReward(Map<String, Object> map) {
                Logger2.log(logTag,
                        RewardVideoAdAdapter.this.toString() + StringDecoder.decodeString(""));
                // The reward value is read only to be logged, and map is dereferenced without a
                // null check. The listener always receives a null reward.
                Object reward = map.get(StringDecoder.decodeString(""));
                Logger2.log(logTag,
                        RewardVideoAdAdapter.this.toString() + reward);
                if (adListener != null) {
                    adListener.onAdReward(null);
                }
            }

            /**
             * 广告缓存完成回调
             */
            @Override
            public void onVideoCached() {
                Logger2.log(logTag,
                        RewardVideoAdAdapter.this.toString() + StringDecoder.decodeString(""));
            }

            /**
             * 广告视频播放完成回调
             */
            @Override
            public void onVideoComplete() {
                Logger2.log(logTag,
                        RewardVideoAdAdapter.this.toString() + StringDecoder.decodeString(""));
                if (adListener != null) {
                    // Playback end is forwarded only, and no local state changes here.
                    adListener.onAdPlayEnd();
                }
            }

            /**
             * 广告点击回调
             */
            @Override
            public void onADClick() {
                Logger2.log(logTag,
                        StringDecoder.decodeString(""));
                if (adListener != null) {
                    // As on close, the switch state is copied onto statBean just before the
                    // listener is told, and only when a listener exists.
                    statBean.setEnabled(RewardExposureTracker.getInstance().getSwitchState());
                    adListener.onAdClicked();
                }
            }

        };

        // 创建并加载广告
        rewardVideoAd = createRewardVideoAd(context,
                positionTag, rewardVideoListener, platform);
        // Each call replaces rewardVideoAd with a new SDK object. Load results arrive later
        // through the callbacks above.
        rewardVideoAd.loadAD();
    }

    /**
     * 竞价失败通知
     *
     * @param channel 渠道名称
     * @param price   出价金额
     */
    @Override
    public void notifyLoadFailure(String channel, int price) {
        if (rewardVideoAd != null) {
            // 发送竞价失败通知
            Logger2.log(logTag, StringDecoder.decodeString("") + getSourceName() +
                    StringDecoder.decodeString("") + positionTag + StringDecoder.decodeString("")
                    + channel + StringDecoder.decodeString("") + price);
            // The loss report passes the competing price, a fixed reason code 1 and the winning
            // channel, and only if an ad object exists.
            rewardVideoAd.sendLossNotification(price, 1, channel);
        }
    }

    /**
     * 检查是否支持竞价
     *
     * @return 始终返回true
     */
    @Override
    public boolean isSupportBidding() {
        return true;
    }

    /**
     * 获取额外信息
     *
     * @return 包含竞价响应信息的JSON对象
     * @throws Throwable 构建异常
     */
    @Override
    public Object getAdObject() throws Throwable {
        // The bid response JSON built from the current ad object serves as this ad's object.
        return buildJson();
    }

    /**
     * 发送竞价成功通知
     */
    @Override
    public void onReadyToShow() {
        // winnerPriceCents comes from the superclass, and nothing is sent before onBidLost has
        // created the ad.
        if (rewardVideoAd != null) {
            // 发送竞价成功通知，传递中标价格
            rewardVideoAd.sendWinNotification(winnerPriceCents);
        }
    }

    /**
     * 构建竞价响应信息
     *
     * @return 包含竞价响应信息的JSON对象
     * @throws Throwable 构建异常
     */
    public JSONObject buildJson() throws Throwable {
        // parseBidResponse receives whatever rewardVideoAd holds, which is null until onBidLost
        // runs.
        return parseBidResponse(rewardVideoAd);
    }

    /**
     * 检查广告是否已展示
     *
     * @return 广告是否已展示
     */
    @Override
    public boolean isShown() {
        // Either source is enough: the local flag set by show, or the SDK's own flag when showAD
        // ran through another path.
        return adShown || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }
}
