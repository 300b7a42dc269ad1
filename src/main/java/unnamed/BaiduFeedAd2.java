/*
 * Loads one Baidu native feed ad, reports its price for bidding and wraps it as the ad material to
 * show. loadAd must succeed before showAd has anything to show: its success callback fills
 * nativeResponse and adMaterial, which showAd, getBidAdInstance and getAdObject read later.
 * Failures and empty results are recorded and reported through notifyLoadFailed, and a closed
 * landing page is passed on as onAdClosed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度 feed 流
 *
 */
public class BaiduFeedAd2 extends BiddingAdLoader {

    /**
     * 百度原生 manager
     */
    private final BaiduNativeManager nativeManager;
    /**
     * 加载到的原生广告
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd2(
        Context context,
        AdRequest request,
        PositionConfigBean.PositionConfigItem positionConfigItem,
        AdListener adListener,
        AdSlotState state,
        String appSid
    ) {
        super(context, request, positionConfigItem, adListener, state, appSid);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void loadAd() {

        // Parameters come from figureBidParams, so the bidding settings go with each feed request.
        RequestParameters requestParameters = figureBidParams().build();
        nativeManager.setAppSid(AppCore.getConfig().getUnionAppId());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                Logger2.info(logTag, StringDecoder.decodeString(""));
                // A null or empty list counts as a failed load, so no adMaterial is built and
                // onAdLoaded is not called.
                if (list == null || list.size() == 0) {
                    // 加载成功，但是集合没有
                    recordError(StringDecoder.decodeString(""));
                    notifyLoadFailed();
                    return;
                }

                // Only the first response is used and any others are ignored; its price is
                // reported before the material is built and before listeners hear of the load.
                nativeResponse = list.get(0);
                shangbaoBiddingPrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                adMaterial = new BaiduNativeAd(
                    context,
                    nativeResponse,
                    adListener
                );
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                // The code and message are joined into one string, used both in the log and in the
                // recorded error; onNoAd does the same.
                String errorMessage = i + StringDecoder.decodeString("") + s;
                Logger2.error(logTag, StringDecoder.decodeString("") + errorMessage);
                recordError(errorMessage);
                notifyLoadFailed();
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                String errorMessage = i + StringDecoder.decodeString("") + s;
                Logger2.error(logTag, StringDecoder.decodeString("") + errorMessage);
                recordError(errorMessage);
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger2.info(logTag, StringDecoder.decodeString(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger2.error(logTag, StringDecoder.decodeString(""));
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page counts as closing the ad.
                Logger2.info(logTag, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }

    @Override
    public void showAd(Activity container) {
        // With no material loaded, no listener is attached, but status still becomes 2 and
        // markShown still runs.
        if (adMaterial != null) {
            // The material gets the showing Activity as its context, replacing the one given at
            // load time.
            if (adMaterial instanceof BaiduNativeAd) {
                ((BaiduNativeAd) adMaterial).setContext(container);
            }
            adMaterial.setListener(new AdCloseListener(adListener, null) {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
        status = 2;
        markShown();
    }

    @Override
    public boolean isSupportBidding() {
        return super.isSupportBidding();
    }

    @Override
    public Object getBidAdInstance() {
        // Stays null until a load returns a non-empty list.
        return nativeResponse;
    }

    @Override
    public Object getAdObject() throws Throwable {
        // Reads one field of the NativeResponse by reflection; a failed lookup surfaces as the
        // declared Throwable.
        return ReflectUtils.reflect(nativeResponse)
            .field(StringDecoder.decodeString(""))
            .get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
