/*
 * Loads one native ad through the TTAdSdk native API for a bidding position and exposes it to the
 * shared loader base class. Loading starts in onBidLost, which builds an AdSlot (carrying the
 * stored bid markup when there is one) and asks the SDK for a single ad. The callback either
 * releases the ad state and reports an error, or stores the first ad, wraps it in a DrawAdRenderer
 * as the loader's ad material and tells the listener it loaded. getBidSlotId requests a bidding
 * token built from the same slot settings, and getAdObject reads a JSONObject out of the loaded ad
 * by reflection. The static helpers read and write the loader's fields for the anonymous callback,
 * and each method other than the constructor times its own body and prints the elapsed
 * milliseconds when they exceed a fixed limit.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

@Deprecated
public class TtNativeAdLoader extends CsjBiddingAdLoader {

    /**
     * Null until a load succeeds and setNativeAd stores the first returned ad; destroy skips the
     * SDK cleanup while it is null.
     */
    private TTNativeAd nativeAd;

    public TtNativeAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener2, AdSlotState adSlotState, String positionCode) {
        super(context, adRequest, positionConfigItem, listener2, adSlotState, positionCode);
    }

    /**
     * Loading and the bidding token both use this slot, so they describe the same request: deep
     * links allowed, 600 by 257 accepted image size, native type 2 and one ad.
     */
    private AdSlot buildNativeAdSlot() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);
        // TextUtils.isEmpty is true for both null and empty text, so a slot without bid markup is
        // built without withBid.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        // The base class adds its own parameters before build, so they apply to both the load and
        // the bidding token.
        applyAdSlotParams(builder);
        AdSlot build = builder.build();
        // The elapsed time of this method is printed to standard output only when it exceeds the
        // fixed limit; the same pattern closes every method below.
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156508L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return build;
    }


    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // The activity is not used; showing only records the shown state through the base class.
        markShown();
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156508L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
    }


    @Override
    public void onBidLost() {
        long currentTimeMillis = System.currentTimeMillis();

        // The load is asynchronous, so this method returns before either callback runs, and the
        // callbacks set the loader's state afterwards.
        createAdNative()
                .loadNativeAd(buildNativeAdSlot(), new TTAdNative.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // The ad state is released before the failure is reported. The error text
                        // is the SDK code, a fixed decoded separator and the SDK message joined in
                        // that order.
                        cleanUpAd(TtNativeAdLoader.this);
                        reportFailure(TtNativeAdLoader.this, code + StringDecoder.decodeString("") + message);
                        long millis = System.currentTimeMillis() - currentTimeMillis;
                        long limit = 1738923156508L;
                        if (millis > limit) {
                            System.out.println(millis + "");
                        }
                    }

                    @Override
                    public void onNativeAdLoad(List<TTNativeAd> ads) {
                        long currentTimeMillis = System.currentTimeMillis();

                        // A null or empty result list is treated as a failure: the state is
                        // released and an error is reported without calling onAdLoaded.
                        if (ads == null || ads.isEmpty()) {
                            resetAd(TtNativeAdLoader.this);
                            notifyError(TtNativeAdLoader.this, StringDecoder.decodeString(""));
                            long millis = System.currentTimeMillis() - currentTimeMillis;
                            long limit = 1738923156508L;
                            if (millis > limit) {
                                System.out.println(millis + "");
                            }
                            return;
                        }
                        // Only the first ad is kept, which matches the slot's ad count of 1.
                        setNativeAd(TtNativeAdLoader.this, ads.get(0));
                        applyExtras(getNativeAd(TtNativeAdLoader.this).getMediaExtraInfo());
                        // The renderer stored as the ad material receives the SDK ad, the current
                        // listener and this loader.
                        setTracker(TtNativeAdLoader.this, new DrawAdRenderer(getNativeAd(TtNativeAdLoader.this), readListener(TtNativeAdLoader.this), TtNativeAdLoader.this));
                        Logger2.log(getPositionCode(TtNativeAdLoader.this), StringDecoder.decodeString(""));
                        // The listener may be null, so onAdLoaded is called only when one is set;
                        // peekListener and getListener read the same field.
                        if (peekListener(TtNativeAdLoader.this) != null) {
                            getListener(TtNativeAdLoader.this).onAdLoaded();
                        }

                        long millis = System.currentTimeMillis() - currentTimeMillis;
                        long limit = 1738923156508L;
                        if (millis > limit) {
                            System.out.println(millis + "");
                        }
                    }
                });

        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156508L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
    }

    /**
     * Follows a chain from the loaded ad: a field, then a field of that value, then a call to a
     * no-argument method. Reflection errors propagate to the caller, and a result that is not a
     * JSONObject causes a ClassCastException at the cast.
     */
    public JSONObject readAdJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        Object first = ReflectUtils.reflect(nativeAd)
                .field(StringDecoder.decodeString(""))
                .get();
        Object second = ReflectUtils.reflect(first).field(StringDecoder.decodeString("")).get();
        Object result = ReflectUtils.reflect(second).method(StringDecoder.decodeString("")).get();
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156508L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return (JSONObject) result;
    }


    @Override
    public String getBidSlotId() {
        long currentTimeMillis = System.currentTimeMillis();
        // A fresh slot is built on each call, so the token reflects the current code id and bid
        // markup.
        String bidToken = TTAdSdk.getAdManager().getBiddingToken(buildNativeAdSlot(), false, 2);
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156508L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return bidToken;
    }

    @Override
    public Object getAdObject() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject json = readAdJson();
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return json;
    }

    @Override
    public void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        TTNativeAd localRef;
        if ((localRef = nativeAd) != null) {
            localRef.destroy();
        }
        super.destroy();
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
    }

    /**
     * getListener, peekListener and readListener all return the same listener field, which may be
     * null.
     */
    public static AdListener getListener(TtNativeAdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = loader.listener;
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return listener;
    }

    /**
     * resetAd and cleanUpAd both delegate to releaseAd; the load callback uses one on an empty
     * result and the other on an SDK error.
     */
    public static void resetAd(TtNativeAdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.releaseAd();
        long millis0 = System.currentTimeMillis() - currentTimeMillis;
        long limit0 = 1738923156509L;
        if (millis0 > limit0) {
            System.out.println(millis0 + "");
        }
    }

    public static AdListener peekListener(TtNativeAdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = loader.listener;
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return listener;
    }

    /**
     * Returns the loader's logTag field, not the positionCode value passed to the constructor.
     */
    public static String getPositionCode(TtNativeAdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionCode = loader.logTag;
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return positionCode;
    }

    /**
     * Returns its argument, so a caller can store the ad and use it in one expression.
     */
    public static TTNativeAd setNativeAd(TtNativeAdLoader loader, TTNativeAd ttNativeAd) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.nativeAd = ttNativeAd;
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return ttNativeAd;
    }

    public static TTNativeAd getNativeAd(TtNativeAdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        TTNativeAd ad = loader.nativeAd;
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return ad;
    }

    /**
     * The ad material is the field through which the base class reaches the renderer once a load
     * succeeds.
     */
    public static BaseAd setTracker(TtNativeAdLoader loader, BaseAd baseAd) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.adMaterial = baseAd;
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return baseAd;
    }

    public static void cleanUpAd(TtNativeAdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.releaseAd();
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
    }

    public static AdListener readListener(TtNativeAdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = loader.listener;
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
        return listener;
    }

    /**
     * notifyError and reportFailure both forward the message to reportError unchanged.
     */
    public static void notifyError(TtNativeAdLoader loader, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.reportError(str);
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
    }

    public static void reportFailure(TtNativeAdLoader loader, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.reportError(str);
        long millis = System.currentTimeMillis() - currentTimeMillis;
        long limit = 1738923156509L;
        if (millis > limit) {
            System.out.println(millis + "");
        }
    }
}
