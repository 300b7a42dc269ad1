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

public class BaiduFeedAd3 extends BiddingAdLoader {

    private NativeResponse nativeResponse;
    private final BaiduNativeManager nativeManager;

    public BaiduFeedAd3(Context context, AdRequest request, PositionConfigBean.PositionConfigItem slotInfo, AdListener adListener, AdSlotState slotState, String adId) {
        super(context, request, slotInfo, adListener, slotState, adId);
        nativeManager = new BaiduNativeManager(context, placementId);
    }

    public static NativeResponse getNativeResponse(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        NativeResponse response = ad.nativeResponse;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return response;
    }

    public static String getAdId(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        String tag = ad.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return tag;
    }

    public static AdListener getSlotInfo(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return listener;
    }

    public static String getAdCode(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        String tag = ad.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return tag;
    }

    public static String getAdKey(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        String tag = ad.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return tag;
    }

    public static void handleLoadFailure(BaiduFeedAd3 ad, String message) {
        long startTime = System.currentTimeMillis();
        ad.recordError(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    public static NativeResponse setNativeResponse(BaiduFeedAd3 ad, NativeResponse response) {
        long startTime = System.currentTimeMillis();
        ad.nativeResponse = response;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return response;
    }

    public static void handleRequestFailure(BaiduFeedAd3 ad, String message) {
        long startTime = System.currentTimeMillis();
        ad.recordError(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    public static BaseAd<?> setLoadedAd(BaiduFeedAd3 ad, BaseAd<?> nativeAd) {
        long startTime = System.currentTimeMillis();
        ad.adMaterial = nativeAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return nativeAd;
    }

    public static void notifyRequestFailed(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        ad.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    public static void handleNoAd(BaiduFeedAd3 ad, String message) {
        long startTime = System.currentTimeMillis();
        ad.recordError(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    public static AdListener getSlotConfig(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return listener;
    }

    public static String getAdTag(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        String tag = ad.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return tag;
    }

    public static String getAdName(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        String tag = ad.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return tag;
    }

    public static AdListener getSlotData(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return listener;
    }

    public static Context getContext(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        Context adContext = ad.context;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return adContext;
    }

    public static void notifyNoAd(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        ad.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    public static void notifyLoadEmpty(BaiduFeedAd3 ad) {
        long startTime = System.currentTimeMillis();
        ad.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    @Override
    public Object getBidAdInstance() {
        long startTime = System.currentTimeMillis();
        NativeResponse response = nativeResponse;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return response;
    }

    @Override
    public boolean isSupportBidding() {
        long startTime = System.currentTimeMillis();
        boolean supported = super.isSupportBidding();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return supported;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        BaseAd<?> ad = adMaterial;
        if (ad != null) {
            if (ad instanceof BaiduNativeAd) {
                ((BaiduNativeAd) ad).setContext(activity);
            }
            adMaterial.setListener(new AdCloseListener(adListener, null) {
                @Override
                public void onAdClosed() {
                    long closeStartTime = System.currentTimeMillis();
                    super.onAdClosed();
                    long closeElapsed = System.currentTimeMillis() - closeStartTime;
                    if (closeElapsed > 1738923171395L) System.out.println(closeElapsed + "");
                }
            });
        }
        markShown();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    @Override
    public Object getAdObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        Object current = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decodeString("")).get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return current;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        RequestParameters requestParameters = figureBidParams().build();
        nativeManager.setAppSid(AppCore.getConfig().getUnionAppId());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                long callbackStart = System.currentTimeMillis();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onNativeFail(int errorCode, String errorMessage, NativeResponse response) {
                long callbackStart = System.currentTimeMillis();
                String error = errorCode + StringDecoder.decodeString("") + errorMessage;
                Logger2.logError(getAdTag(BaiduFeedAd3.this), StringDecoder.decodeString("") + error);
                handleRequestFailure(BaiduFeedAd3.this, error);
                notifyRequestFailed(BaiduFeedAd3.this);
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                long callbackStart = System.currentTimeMillis();
                Logger2.logInfo(getAdKey(BaiduFeedAd3.this), StringDecoder.decodeString(""));
                if (responses == null || responses.size() == 0) {
                    handleLoadFailure(BaiduFeedAd3.this, StringDecoder.decodeString(""));
                    notifyLoadEmpty(BaiduFeedAd3.this);
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
                    return;
                }
                setNativeResponse(BaiduFeedAd3.this, responses.get(0));
                shangbaoBiddingPrice(getNativeResponse(BaiduFeedAd3.this).getPECPM(), getNativeResponse(BaiduFeedAd3.this).getECPMLevel());
                setLoadedAd(BaiduFeedAd3.this, new BaiduNativeAd(getContext(BaiduFeedAd3.this), getNativeResponse(BaiduFeedAd3.this), getSlotConfig(BaiduFeedAd3.this)));
                if (getSlotData(BaiduFeedAd3.this) != null) {
                    getSlotInfo(BaiduFeedAd3.this).onAdLoaded();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onNoAd(int errorCode, String errorMessage, NativeResponse response) {
                long callbackStart = System.currentTimeMillis();
                String error = errorCode + StringDecoder.decodeString("") + errorMessage;
                Logger2.logError(getAdId(BaiduFeedAd3.this), StringDecoder.decodeString("") + error);
                handleNoAd(BaiduFeedAd3.this, error);
                notifyNoAd(BaiduFeedAd3.this);
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onVideoDownloadFailed() {
                long callbackStart = System.currentTimeMillis();
                Logger2.logError(getAdName(BaiduFeedAd3.this), StringDecoder.decodeString(""));
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onVideoDownloadSuccess() {
                long callbackStart = System.currentTimeMillis();
                Logger2.logInfo(getAdCode(BaiduFeedAd3.this), StringDecoder.decodeString(""));
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType type = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return type;
    }
}
