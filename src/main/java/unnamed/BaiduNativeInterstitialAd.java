/*
 * Loads one Baidu native feed ad through BaiduNativeManager and presents it as a bidding
 * interstitial. loadAd builds bid parameters, sets the union app id from AppCore's config and
 * starts the asynchronous request. On success, the FeedAdListener keeps the first response,
 * reports its price, wraps it in a BaiduNativeAd stored as adMaterial and tells adListener. On
 * failure or an empty result, it records an error and reports the load as failed. showAd later
 * gives the wrapped ad the activity and a close listener. The static helpers let the anonymous
 * listener read and write the loader's fields.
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

public class BaiduNativeInterstitialAd extends BiddingAdLoader {

    /**
     * Null until onNativeLoad keeps the first response. getBidAdInstance and getAdObject both read
     * it.
     */
    private NativeResponse nativeResponse;
    private final BaiduNativeManager nativeManager;

    public BaiduNativeInterstitialAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem slotInfo, AdListener adListener, AdSlotState slotState, String adId) {
        super(context, request, slotInfo, adListener, slotState, adId);
        // placementId comes from the superclass and is already set by the super call above, so one
        // manager serves this loader's whole life.
        nativeManager = new BaiduNativeManager(context, placementId);
    }

    /**
     * Each static helper takes the ad explicitly and either reads or writes one field, or forwards
     * one call. The callbacks in loadAd call them with BaiduNativeInterstitialAd.this.
     */
    public static NativeResponse getNativeResponse(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        NativeResponse response = ad.nativeResponse;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return response;
    }

    /**
     * getAdId, getAdCode, getAdKey, getAdTag and getAdName all return the same logTag, so each log
     * line below uses the same tag.
     */
    public static String getAdId(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        String tag = ad.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return tag;
    }

    /**
     * getSlotInfo, getSlotConfig and getSlotData all return the same adListener field.
     */
    public static AdListener getSlotInfo(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return listener;
    }

    public static String getAdCode(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        String tag = ad.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return tag;
    }

    public static String getAdKey(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        String tag = ad.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return tag;
    }

    /**
     * handleLoadFailure, handleRequestFailure and handleNoAd all pass the message to recordError.
     * loadAd pairs each of them with a notify helper.
     */
    public static void handleLoadFailure(BaiduNativeInterstitialAd ad, String message) {
        long startTime = System.currentTimeMillis();
        ad.recordError(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    /**
     * Returns its argument unchanged, and loadAd ignores the return value.
     */
    public static NativeResponse setNativeResponse(BaiduNativeInterstitialAd ad, NativeResponse response) {
        long startTime = System.currentTimeMillis();
        ad.nativeResponse = response;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return response;
    }

    public static void handleRequestFailure(BaiduNativeInterstitialAd ad, String message) {
        long startTime = System.currentTimeMillis();
        ad.recordError(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    public static BaseAd<?> setLoadedAd(BaiduNativeInterstitialAd ad, BaseAd<?> nativeAd) {
        long startTime = System.currentTimeMillis();
        // Stores the wrapper that showAd reads later. It replaces any ad wrapped by an earlier
        // load.
        ad.adMaterial = nativeAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return nativeAd;
    }

    public static void notifyRequestFailed(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        // notifyRequestFailed, notifyNoAd and notifyLoadEmpty all call notifyLoadFailed. Their
        // names only tell which callback used them.
        ad.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    public static void handleNoAd(BaiduNativeInterstitialAd ad, String message) {
        long startTime = System.currentTimeMillis();
        ad.recordError(message);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    public static AdListener getSlotConfig(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return listener;
    }

    public static String getAdTag(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        String tag = ad.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return tag;
    }

    public static String getAdName(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        String tag = ad.logTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return tag;
    }

    public static AdListener getSlotData(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        AdListener listener = ad.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return listener;
    }

    public static Context getContext(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        Context adContext = ad.context;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return adContext;
    }

    public static void notifyNoAd(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        ad.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    public static void notifyLoadEmpty(BaiduNativeInterstitialAd ad) {
        long startTime = System.currentTimeMillis();
        ad.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
    }

    @Override
    public Object getBidAdInstance() {
        long startTime = System.currentTimeMillis();
        // Gives the bidding layer the raw SDK response. It is null before a successful load.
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
        // The field is read once. With no loaded ad, the wiring is skipped, but markShown below
        // still runs.
        BaseAd<?> ad = adMaterial;
        if (ad != null) {
            // Only a BaiduNativeAd receives the activity, which replaces the context it was built
            // with in onNativeLoad.
            if (ad instanceof BaiduNativeAd) {
                ((BaiduNativeAd) ad).setContext(activity);
            }
            // The close listener is built on this loader's adListener, so closing the ad reaches
            // the same listener that heard onAdLoaded.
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
        // Reads one field of the SDK response by reflection, using a decoded field name. Any
        // failure in that read reaches the caller through the throws Throwable clause.
        Object current = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decodeString("")).get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923171395L) System.out.println(elapsed + "");
        return current;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // The bid parameters are built before the request, so the request carries them.
        RequestParameters requestParameters = figureBidParams().build();
        // AppCore.getConfig() is used without a null check, so loadAd requires AppCore.init to
        // have run with a non-null config.
        nativeManager.setAppSid(AppCore.getConfig().getUnionAppId());
        // The request is asynchronous: loadAd returns at once, and the listener methods below
        // deliver the outcome later, each exactly once per outcome the SDK reports.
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
                // The error text joins the code and the message with a decoded separator. It then
                // goes to the log, to recordError and to the failure notice, in that order.
                String error = errorCode + StringDecoder.decodeString("") + errorMessage;
                Logger2.logError(getAdTag(BaiduNativeInterstitialAd.this), StringDecoder.decodeString("") + error);
                handleRequestFailure(BaiduNativeInterstitialAd.this, error);
                notifyRequestFailed(BaiduNativeInterstitialAd.this);
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                long callbackStart = System.currentTimeMillis();
                Logger2.logInfo(getAdKey(BaiduNativeInterstitialAd.this), StringDecoder.decodeString(""));
                // A null or empty list is treated as a failure: the error is recorded and
                // listeners are told. Nothing is stored, so nativeResponse keeps any value from an
                // earlier load.
                if (responses == null || responses.size() == 0) {
                    handleLoadFailure(BaiduNativeInterstitialAd.this, StringDecoder.decodeString(""));
                    notifyLoadEmpty(BaiduNativeInterstitialAd.this);
                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
                    return;
                }
                // Only the first response is kept, and any further ones are dropped. Example: from
                // a list of three, index 0 becomes both the bid instance and the wrapped ad.
                setNativeResponse(BaiduNativeInterstitialAd.this, responses.get(0));
                // The response's price and price level go to the bidding superclass before the ad
                // is wrapped and announced.
                shangbaoBiddingPrice(getNativeResponse(BaiduNativeInterstitialAd.this).getPECPM(), getNativeResponse(BaiduNativeInterstitialAd.this).getECPMLevel());
                // The wrapper receives the loader's context and adListener. showAd later swaps its
                // context for the activity.
                setLoadedAd(BaiduNativeInterstitialAd.this, new BaiduNativeAd(getContext(BaiduNativeInterstitialAd.this), getNativeResponse(BaiduNativeInterstitialAd.this), getSlotConfig(BaiduNativeInterstitialAd.this)));
                // The check and the call use different helpers, but both read adListener, so the
                // call cannot hit a null listener unless the field changes in between.
                if (getSlotData(BaiduNativeInterstitialAd.this) != null) {
                    getSlotInfo(BaiduNativeInterstitialAd.this).onAdLoaded();
                }
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onNoAd(int errorCode, String errorMessage, NativeResponse response) {
                long callbackStart = System.currentTimeMillis();
                String error = errorCode + StringDecoder.decodeString("") + errorMessage;
                Logger2.logError(getAdId(BaiduNativeInterstitialAd.this), StringDecoder.decodeString("") + error);
                handleNoAd(BaiduNativeInterstitialAd.this, error);
                notifyNoAd(BaiduNativeInterstitialAd.this);
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onVideoDownloadFailed() {
                long callbackStart = System.currentTimeMillis();
                Logger2.logError(getAdName(BaiduNativeInterstitialAd.this), StringDecoder.decodeString(""));
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1738923171394L) System.out.println(callbackElapsed + "");
            }

            @Override
            public void onVideoDownloadSuccess() {
                long callbackStart = System.currentTimeMillis();
                Logger2.logInfo(getAdCode(BaiduNativeInterstitialAd.this), StringDecoder.decodeString(""));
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
