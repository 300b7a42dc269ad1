/*
 * Adapts draw feed ads from TTAdNative to the bidding loader base class. onBidLost requests ads
 * for the slot from buildAdSlot, keeps the first one, wraps it in a DrawAdRenderer and tells
 * adListener it loaded; an empty result or an SDK error instead clears state and reports an error.
 * The stored ad is then used by showAd, by getAdObject through buildBiddingJson, and by destroy.
 * getBidSlotId asks the SDK manager for a bidding token for the same slot. wrapForContainer swaps
 * the base display for a DrawStyleBanner styled from slotState when a container exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class DrawFeedAdAdapter extends CsjBiddingAdLoader {

    /**
     * Set only in the load callback, so it stays null until a load succeeds; destroy checks for
     * null, but showAd with a non-null activity does not.
     */
    private TTDrawFeedAd drawFeedAd;

    public DrawFeedAdAdapter(Context context, AdRequest request, PositionConfigBean.PositionConfigItem configItem,
                             AdListener callback, AdSlotState renderOptions, String adNetworkUnit) {
        super(context, request, configItem, callback, renderOptions, adNetworkUnit);
    }

    @Override
    public void onBidLost() {
        long start = System.currentTimeMillis();
        // The load is asynchronous: this method returns before either callback runs, so the timing
        // at its end covers only issuing the request.
        createAdNative().loadDrawFeedAd(buildAdSlot(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                long start = System.currentTimeMillis();
                // A null or empty list counts as failure: state is cleared, an error is reported
                // and onAdLoaded is never called.
                if (ads == null || ads.isEmpty()) {
                    clearState();
                    reportError(StringDecoder.decodeString(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1738923156515L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // Only the first ad is kept; any further ads in the list are ignored.
                drawFeedAd = ads.get(0);
                applyExtras(drawFeedAd.getMediaExtraInfo());
                drawFeedAd.setCanInterruptVideoPlay(true);
                // The renderer receives both the listener and this adapter, and it is stored as
                // adMaterial before the listener is notified.
                adMaterial = new DrawAdRenderer(drawFeedAd, adListener, DrawFeedAdAdapter.this);
                // adListener may be null; the ad and its renderer are still stored.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156515L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onError(int code, String message) {
                long start = System.currentTimeMillis();
                clearState();
                // The error text joins the numeric code, a StringDecoder string and the SDK
                // message, in that order.
                reportError(code + StringDecoder.decodeString("") + message);
                Logger2.log(positionId, StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156514L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156515L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        // With a null activity the download activity is not set, but the ad is still marked as
        // shown.
        if (activity != null) {
            drawFeedAd.setActivityForDownloadApp(activity);
        }
        markShown();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156515L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdDisplay wrapForContainer(AdDisplay renderer) {
        long start = System.currentTimeMillis();
        AdDisplay base = super.wrapForContainer(renderer);
        // A base that is already a DrawStyleBanner is returned unchanged, so it is never wrapped
        // twice.
        if (base instanceof DrawStyleBanner) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923156515L) {
                System.out.println(elapsed + "");
            }
            return base;
        }
        // Without slotState or a container, the base display is returned as it is.
        ViewGroup container = slotState == null ? null : slotState.getContainer();
        if (container == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923156515L) {
                System.out.println(elapsed + "");
            }
            return base;
        }
        DrawStyleBanner style = new DrawStyleBanner(context, container);
        // Gradient colours come from getSizes, and the text colour from getPosition; a position of
        // 0 leaves the text colour untouched.
        if (slotState.getSizes() != null) {
            style.setGradientColors(slotState.getSizes());
        }
        if (slotState.getPosition() != 0) {
            style.setTextColor(slotState.getPosition());
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156515L) {
            System.out.println(elapsed + "");
        }
        return style;
    }

    @Override
    public String getBidSlotId() {
        long start = System.currentTimeMillis();
        // The token is requested for a newly built ad slot, synchronously on the calling thread.
        String result = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 9);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156515L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public Object getAdObject() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject result = buildBiddingJson();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156516L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void destroy() {
        long start = System.currentTimeMillis();
        // The SDK ad is destroyed before the base class releases its own state.
        if (drawFeedAd != null) drawFeedAd.destroy();
        super.destroy();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156515L) {
            System.out.println(elapsed + "");
        }
    }

    public JSONObject buildBiddingJson() throws Throwable {
        long start = System.currentTimeMillis();
        // Parses the ad stored by the last successful load.
        JSONObject result = parseRawResult(drawFeedAd);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156515L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

}
