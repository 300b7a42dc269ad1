/*
 * Loads one Baidu template feed ad, reports its bid price, renders it, and only after a successful
 * render tells the listener it has loaded. The response kept in expressResponse is shared state:
 * onNativeLoad sets it, and showExpressAd, getBidAdInstance and getAdObject read it, so they need
 * a completed load first. Failures at the no-ad, load and render stages each go through
 * recordError and notifyLoadFailed, while exposure and click events are passed on to adListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度模板信息流广告
 */
public class BaiduExpressAd extends BiddingAdLoader {
    /**
     * Built once in the constructor from the base class placementId and reused for every loadAd
     * call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad receives a non-empty list; an empty or failed load leaves the
     * previous value in place.
     */
    private ExpressResponse expressResponse;
    /**
     * Compared with the response style type in showExpressAd to choose a narrower width.
     */
    private static final int STYLE_TYPE_WIDE = 41;

    public BaiduExpressAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdSlotState slot, String sdkAdPlacementId) {
        super(context, request, positionConfig, listener, slot, sdkAdPlacementId);
        nativeManager = new BaiduNativeManager(context, placementId);
    }


    @Override
    public void loadAd() {
        // Bid parameters come from the base class and are rebuilt for each request.
        RequestParameters requestParameters = figureBidParams().build();
        // The app id from the global config is set again before each load.
        nativeManager.setAppSid(AppCore.getConfig().getUnionAppId());
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNoAd(int code, String message, ExpressResponse response) {
                String error = code + StringDecoder.decodeString("") + message;
                Logger2.logError(logTag, StringDecoder.decodeString("") + error);
                recordError(error);
                notifyLoadFailed();
            }

            @Override
            public void onNativeFail(int code, String message, ExpressResponse response) {
                String error = code + StringDecoder.decodeString("") + message;
                Logger2.logError(logTag, StringDecoder.decodeString("") + error);
                recordError(error);
                notifyLoadFailed();
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
                // A null or empty list counts as a failed load, so no render is attempted.
                if (list == null || list.size() == 0) {
                    recordError(StringDecoder.decodeString(""));
                    notifyLoadFailed();
                    return;
                }

                // Only the first response is kept; any others in the list are ignored.
                expressResponse = list.get(0);

                //报告竞价结果
                shangbaoBiddingPrice(expressResponse.getPECPM(), expressResponse.getECPMLevel());
                // The listener is registered before render() so the render success or failure
                // callback reaches it.
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdRenderSuccess(View view, float width, float height) {
                        Logger2.logError(logTag, StringDecoder.decodeString("")
                                + width + StringDecoder.decodeString("") + height);
                        // Loaded is reported here, after rendering succeeds, rather than in
                        // onNativeLoad.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String msg, int code) {
                        String error = code + StringDecoder.decodeString("") + msg;
                        Logger2.logError(logTag, StringDecoder.decodeString("") + error);
                        // A render failure is reported as a load failure, so the caller never sees
                        // this ad as loaded.
                        recordError(error);
                        notifyLoadFailed();
                    }

                    @Override
                    public void onAdExposed() {
                        Logger2.logError(logTag, StringDecoder.decodeString(""));
                        if (adListener != null) {
                            adListener.onAdExposed();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Logger2.logError(logTag, StringDecoder.decodeString(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    // Only logged; adListener is not told about union clicks.
                    @Override
                    public void onAdUnionClick() {
                        Logger2.logError(logTag, StringDecoder.decodeString(""));
                    }
                });

                // Leads to onAdRenderSuccess or onAdRenderFail on the listener set above.
                expressResponse.render();
            }

            @Override
            public void onLpClosed() {
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger2.logInfo(logTag, StringDecoder.decodeString(""));
            }
        });
    }


    /**
     * 获取广告原生对象
     */
    @Override
    public Object getAdObject() throws Throwable {
        // Reads a field of the response by reflection; any reflection failure propagates as a
        // Throwable to the caller.
        return ReflectUtils.reflect(expressResponse).field(StringDecoder.decodeString("")).get();
    }

    /**
     * 获取广告竞价对象
     */
    @Override
    public Object getBidAdInstance() {
        return expressResponse;
    }

    /**
     * 显示广告
     */
    @Override
    public void showExpressAd(Activity activity) {
        // An unavailable or missing response is reported with code -100 and nothing is attached.
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            // 广告不可用
            notifyLoadFailed(-100, StringDecoder.decodeString(""));
            return;
        }
        View expressView = expressResponse.getExpressAdView();
        // Both the slot container and the rendered view must exist before the view can be added.
        if (slot.getContainer() == null || expressView == null) {
            notifyLoadFailed(-100, StringDecoder.decodeString(""));
            return;
        }

        ViewGroup.LayoutParams params;
        if (expressResponse.getStyleType() == STYLE_TYPE_WIDE) {
            // Integer math multiplies first, so a 1080-pixel screen gives 1080 * 3 = 3240, then
            // 3240 / 4 = 810 pixels wide.
            int width = ScreenUtils.getScreenWidth() * 3 / 4;
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The activity is bound before the view is added to the container.
        expressResponse.bindInteractionActivity(activity);
        slot.getContainer().addView(expressView, params);
    }

    @Override
    public boolean isSupportBidding() {
        // Keeps the base class decision unchanged.
        return super.isSupportBidding();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Marks this loader as a feed ad source.
        return AdSourceType.FEED;
    }
}
