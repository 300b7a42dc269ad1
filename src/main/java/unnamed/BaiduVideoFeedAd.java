/*
 * Loads one Baidu feed video ad sized to the full app screen width at a 16:9 ratio. It keeps the
 * first response, reports its price, wraps it in a BaiduNativeAd and preloads its video. Every
 * failure records an error and reports a failed load. showAd first checks that a slot with an id
 * exists, then binds the wrapper to the Activity and marks the ad shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度信息流广告
 */
public class BaiduVideoFeedAd extends BiddingAdLoader {

    //加载到的百度信息流广告
    private NativeResponse nativeResponse;
    //百度信息流管理组件
    private final BaiduNativeManager nativeManager;

    /**
     * @param appContext     上下文
     * @param adConfigBean   广告配置项
     * @param rootConfigBean 广告位配置
     * @param adListener     广告监听器
     * @param adConfig       广告配置对象
     * @param positionId     广告位ID
     */
    public BaiduVideoFeedAd(Context appContext, AdRequest adConfigBean, PositionConfigBean.PositionConfigItem rootConfigBean, AdListener adListener, AdSlotState adConfig, String positionId) {
        //调用父类的构造方法
        super(appContext, adConfigBean, rootConfigBean, adListener, adConfig, positionId);
        //创建百度信息流管理组件
        nativeManager = new BaiduNativeManager(appContext, placementId, true);
    }

    /**
     * Defers to the superclass. It is separate from isSupportBidding, which always answers true.
     */
    @Override
    public boolean bidingSupport() {
        //沿用父类的判断
        return super.bidingSupport();
    }

    /**
     * Example of the size: a screen width of 1080 gives a height of 1080 / 1.7777778 = 607.5,
     * which the int cast truncates to 607.
     */
    @Override
    public void loadAd() {
        //获取屏幕宽度
        int screenWidth = ScreenUtils.getAppScreenWidth();
        //创建RequestParameters对象，设置广告宽度和高度，高度按16:9比例计算
        RequestParameters parameters = figureBidParams().setWidth(screenWidth).setHeight((int) (screenWidth / 1.7777778F)).build();
        //设置当前应用的AppSid到信息流管理组件
        nativeManager.setAppSid(AppCore.getConfig().getUnionAppId());
        //请求加载信息流广告
        nativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> adData) {
                //记录日志
                Logger.logInfo(logTag, StringDecoder.decode(""));
                //如果广告数量为空或者列表元素数量为0，说明没有广告
                if (adData == null || adData.size() == 0) {
                    //记录错误信息
                    String errorMessage = StringDecoder.decode("");
                    // The error is recorded before the failure is reported.
                    recordError(errorMessage);
                    //并且触发最终广告位加载失败事件
                    notifyLoadFailed();
                    // Leaves any earlier nativeResponse and adMaterial untouched.
                    return;
                }
                //获取第一条广告，保存到当前对象中，后面展示的时候使用
                nativeResponse = adData.get(0);
                //上报竞价结果
                shangbaoBiddingPrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                //将百度广告转为自定义的信息流组件实例
                adMaterial = new BaiduNativeAd(context, nativeResponse, adListener);
                //开启预加载
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                //如果监听器不为空
                if (adListener != null) {
                    //触发广告加载成功事件
                    adListener.onAdLoaded();
                }
            }

            // The code and message are joined with a fixed separator for both the log and the
            // recorded error.
            @Override
            public void onNativeFail(int i, String s, NativeResponse nativeResponse) {
                //创建错误消息
                String errorMessage = i + StringDecoder.decode("") + s;
                //记录日志
                Logger.logError(logTag, StringDecoder.decode("") + errorMessage);
                //记录错误
                recordError(errorMessage);
                //触发最终加载失败事件
                notifyLoadFailed();
            }

            // Handled exactly like onNativeFail.
            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                //创建错误消息
                String errorMessage = i + StringDecoder.decode("") + s;
                //记录错误日志
                Logger.logError(logTag, StringDecoder.decode("") + errorMessage);
                //记录当前广告没填充错误
                recordError(errorMessage);
                //触发最终加载失败事件
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                //记录日志
                Logger.logInfo(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                //记录日志
                Logger.logInfo(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                //记录日志
                Logger.logInfo(logTag, StringDecoder.decode(""));
            }
        });
    }

    /**
     * A missing slot or slot id is reported as a failed load even if an ad is already loaded. In
     * that case markShown is not called.
     */
    @Override
    public void showAd(Activity activity) {
        //广告展示时，检查广告配置是否有效
        if (slot == null || slot.getSlotId() == null) {
            //记录错误信息
            String errorMessage = StringDecoder.decode("");
            Logger.logError(logTag, errorMessage);
            //记录错误信息
            recordError(errorMessage);
            //触发最终广告位加载失败事件
            notifyLoadFailed();
            return;
        }
        //如果父类获取的信息流组件不为空
        if (adMaterial != null) {
            //如果类型是自定义的信息流组件，给本次广告展示绑定Activity对象
            if (adMaterial instanceof BaiduNativeAd) {
                ((BaiduNativeAd) adMaterial).setContext(activity);
            }
            //添加适配器监听器
            adMaterial.setListener(new AdCloseListener(adListener, null) {

                @Override
                public void onAdClosed() {
                    // Only delegates to super.
                    super.onAdClosed();
                }
            });
        }
        //上报广告展示
        markShown();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    /**
     * Reads one named field of the stored response by reflection. Any failure propagates as the
     * declared Throwable.
     */
    @Override
    public Object getAdObject() throws Throwable {
        //反射读取广告对象的内部字段
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    public Object getBidAdInstance() {
        //返回加载到的广告
        return nativeResponse;
    }

    @Override
    public boolean isSupportBidding() {
        // Always true, independent of bidingSupport.
        return true;
    }

}
