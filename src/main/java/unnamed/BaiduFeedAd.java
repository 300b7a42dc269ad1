/*
 * Loads one Baidu feed ad through BaiduNativeManager and wraps it for bidding and display. loadAd
 * builds bid parameters, sets the app id from AppCore config and requests a feed. The first
 * returned response is stored, its price is passed to shangbaoBiddingPrice, and it is wrapped in
 * BaiduNativeAd as adMaterial before the listener hears onAdLoaded. An empty result, a fetch
 * failure and no fill all record an error and call notifyLoadFailed. showAd attaches the activity
 * and close listener only after a successful load; getBidAdInstance and getAdObject expose the
 * stored response.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度SDK信息流广告
 */
public class BaiduFeedAd extends BiddingAdLoader {

    /**
     * 百度信息流广告管理器
     */
    private BaiduNativeManager nativeManager;

    /**
     * 自渲染广告信息
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context,
                       AdRequest request,
                       PositionConfigBean.PositionConfigItem positionConfigItem,
                       AdListener listener,
                       AdSlotState adSlotState,
                       String adSource) {
        super(context, request, positionConfigItem, listener, adSlotState, adSource);
        // positionId is read after super(...) has run, so the manager uses the value the base
        // class set up.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public boolean isSupportBidding() {
        return super.isSupportBidding();
    }

    @Override
    public Object getBidAdInstance() {
        // This is null until onNativeLoad stores a response, and each successful load replaces it.
        return nativeResponse;
    }

    @Override
    public void showAd(Activity activity) {
        // Before a successful load adMaterial is null, so only the status update and markShown
        // run.
        if (adMaterial != null) {
            // Only BaiduNativeAd material gets the activity as its context; it was built with the
            // loader's context.
            if (adMaterial instanceof BaiduNativeAd) {
                ((BaiduNativeAd) adMaterial).setContext(activity);
            }
            //监听事件传递
            adMaterial.setListener(new AdCloseListener(listener, null) {
                @Override
                public void onAdClosed() {
                    // The close event is handed to AdCloseListener unchanged, with the listener
                    // given at construction.
                    super.onAdClosed();
                }
            });
        }
        //更新广告状态
        status = 2;
        // The status is set and markShown is called even when there is no material to show.
        markShown();
    }

    /**
     * Reads an internal field of nativeResponse by reflection, and any reflection failure is
     * thrown to the caller.
     */
    @Override
    public Object getAdObject() throws Throwable {
        // 通过反射读取广告对象的内部字段
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decodeString("")).get();
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters = figureBidParams().build();
        // The app id is read from the current config at each load, not once at construction.
        nativeManager.setAppSid(AppCore.getConfig().getUnionAppId());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                // A null or empty list takes the same failure path as an SDK error.
                if (list != null && list.size() != 0) {
                    // Only the first response is used, and any others in the list are dropped.
                    nativeResponse = list.get(0);
                    // 上报竞价价格
                    shangbaoBiddingPrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                    // 样式类型 37 走视频渲染并预加载视频素材
                    if (nativeResponse.getStyleType() == 37) {
                        Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                        // Both branches build the same wrapper; this one also preloads video, and
                        // the cast assumes this style's response is an XAdNativeResponse.
                        adMaterial = new BaiduNativeAd(context, nativeResponse, listener);
                        ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                    } else {
                        Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                        adMaterial = new BaiduNativeAd(context, nativeResponse, listener);
                    }
                    // Without a listener the load still succeeds and adMaterial is kept, but
                    // nobody is told.
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    // As in the two error callbacks below, the error is recorded first and the
                    // failure is then notified.
                    recordError(StringDecoder.decodeString(""));
                    notifyLoadFailed();
                }
            }

            /**
             * 数据拉取失败的回调
             */
            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                // The message joins the numeric code, a separator and the SDK text, so code 1 with
                // text "x" gives "1", the separator, then "x".
                String errorMsg = i + StringDecoder.decodeString("") + s;
                Logger2.logError(logTag, StringDecoder.decodeString("") + errorMsg);
                recordError(errorMsg);
                notifyLoadFailed();
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                // No fill is handled exactly like a fetch failure.
                String errorMsg = i + StringDecoder.decodeString("") + s;
                Logger2.logError(logTag, StringDecoder.decodeString("") + errorMsg);
                recordError(errorMsg);
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download results are only logged and change neither the load state nor the
                // listener.
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
            }

            @Override
            public void onLpClosed() {
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Every load reports FEED, whatever style type the response has.
        return AdSourceType.FEED;
    }
}
