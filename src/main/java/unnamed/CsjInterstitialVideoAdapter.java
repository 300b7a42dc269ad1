/*
 * Loads and plays one full-screen video ad through the TTAdSdk full-screen video API and relays
 * its events to the adapter's AdListener. onBidLost sends the load request. The load callback
 * stores the ad in fullScreenAd, applies its media extra info, builds and attaches the interaction
 * listener, and only then reports onAdLoaded. showAd plays the stored ad and does nothing until
 * such a load has succeeded. The interaction listener forwards show, click, skip, completion and
 * close to adListener, and counts shows and completions with VideoAdShowTracker. Static accessors
 * let the anonymous callbacks read and write the instance's fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class CsjInterstitialVideoAdapter extends CsjBiddingAdLoader {
    /**
     * The loaded ad. It stays null until onFullScreenVideoAdLoad stores it through
     * setFullScreenAd, and becomes null again after release. showAd plays nothing while it is
     * null.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built in the load callback and attached to the ad there; showAd attaches it again before
     * each play. release leaves this field as it is.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument unchanged to CsjBiddingAdLoader. No ad is requested until onBidLost
     * runs.
     */
    public CsjInterstitialVideoAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adCallback, AdSlotState adController, String ad_source_type) {
        super(context, adRequest, positionConfig, adCallback, adController, ad_source_type);
    }

    /**
     * Plays the stored ad in the given activity. With no loaded ad or a null activity, the call
     * returns without any effect or callback. A fresh AdDownloadListener and the stored
     * interaction listener are attached just before the show, so events from this play reach this
     * adapter and its adListener.
     */
    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
            // GAME_GIFT_BONUS is passed as the scene, with a null custom scene name.
            this.fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }
    }

    /**
     * Converts the current ad with parseRawResult from the base class. Before a successful load,
     * or after release, the ad passed in is null. Any exception thrown by the conversion reaches
     * the caller unchanged, and getAdObject hands back this same result.
     */
    public JSONObject getMediaExtraJson() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject json = this.parseRawResult(fullScreenAd);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return json;
    }

    /**
     * Sends the load request for the slot that buildAdSlot describes and returns at once. Every
     * outcome arrives later in one of the listener methods below. Calling it again starts a new
     * request, and a successful load then replaces the stored ad and interaction listener.
     */
    @Override
    public void onBidLost() {
        long start = System.currentTimeMillis();
        this.createAdNative().loadFullScreenVideoAd(this.buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                long start = System.currentTimeMillis();
                // Logs under the slot id as tag, with adTag, sourceTag, the error code and the
                // message, joined by decoded separators.
                Logger2.error(CsjInterstitialVideoAdapter.getPositionKeyRef(CsjInterstitialVideoAdapter.this), this.toString() + StringDecoder.decodeString("") + CsjInterstitialVideoAdapter.getAdIdTag(CsjInterstitialVideoAdapter.this) + StringDecoder.decodeString("") + CsjInterstitialVideoAdapter.getRequestKey(CsjInterstitialVideoAdapter.this) + StringDecoder.decodeString("") + code + StringDecoder.decodeString("") + message);
                // clearState runs before reportError, so anything that reacts to the report runs
                // after the clear.
                CsjInterstitialVideoAdapter.dismissAd(CsjInterstitialVideoAdapter.this);
                // The reported text starts with the numeric code and ends with the SDK message.
                // For code 20001 and message "no fill", it begins with "20001" and ends with "no
                // fill".
                CsjInterstitialVideoAdapter.reportError(CsjInterstitialVideoAdapter.this, "" + code + StringDecoder.decodeString("") + message);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156489L) {
                    System.out.println("" + elapsed);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long start = System.currentTimeMillis();
                Logger2.info(CsjInterstitialVideoAdapter.getPositionTag(CsjInterstitialVideoAdapter.this), this.toString() + StringDecoder.decodeString("") + CsjInterstitialVideoAdapter.getAdId(CsjInterstitialVideoAdapter.this) + StringDecoder.decodeString("") + CsjInterstitialVideoAdapter.getRequestTag(CsjInterstitialVideoAdapter.this));
                // Keeps the ad in fullScreenAd. The setter returns the same object, so ad itself
                // is unchanged. Storing it first lets the steps below, and later calls to showAd,
                // getMediaExtraJson and release, find it.
                ad = CsjInterstitialVideoAdapter.setFullScreenAd(CsjInterstitialVideoAdapter.this, ad);
                // Hands the new ad's media extra info, as the SDK returns it, to applyExtras in
                // the base class.
                CsjInterstitialVideoAdapter.this.applyExtras(CsjInterstitialVideoAdapter.getFullScreenAdRef(CsjInterstitialVideoAdapter.this).getMediaExtraInfo());
                // Covers the time between load and show; showAd sets another AdDownloadListener
                // before playing.
                CsjInterstitialVideoAdapter.getFullScreenAdRef(CsjInterstitialVideoAdapter.this).setDownloadListener(new AdDownloadListener(CsjInterstitialVideoAdapter.this));
                // Each check in this listener reads adListener through one accessor and calls it
                // through another. Both accessors read the same field, so each event is forwarded
                // only when a listener is set at that moment.
                CsjInterstitialVideoAdapter.setInteractionListener(CsjInterstitialVideoAdapter.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        long start = System.currentTimeMillis();
                        Logger2.info(CsjInterstitialVideoAdapter.getPlacementId(CsjInterstitialVideoAdapter.this), StringDecoder.decodeString(""));
                        // A close is forwarded as onAdClosed; no tracker call follows it.
                        if (CsjInterstitialVideoAdapter.getCloseCallback(CsjInterstitialVideoAdapter.this) != null) {
                            CsjInterstitialVideoAdapter.getCallbackListener(CsjInterstitialVideoAdapter.this).onAdClosed();
                        }

                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156489L) {
                            System.out.println("" + elapsed);
                        }

                    }

                    @Override
                    public void onAdShow() {
                        long start = System.currentTimeMillis();
                        Logger2.info(CsjInterstitialVideoAdapter.getSlotId(CsjInterstitialVideoAdapter.this), StringDecoder.decodeString("") + CsjInterstitialVideoAdapter.getAdIdRef(CsjInterstitialVideoAdapter.this) + StringDecoder.decodeString("") + CsjInterstitialVideoAdapter.getRequestId(CsjInterstitialVideoAdapter.this));
                        // The show is forwarded first, then counted with VideoAdShowTracker
                        // whether or not a listener exists.
                        if (CsjInterstitialVideoAdapter.getCallbackRef(CsjInterstitialVideoAdapter.this) != null) {
                            CsjInterstitialVideoAdapter.getAdCallback(CsjInterstitialVideoAdapter.this).onAdShown();
                        }

                        // The title comes from AdCache when it is set; with no AdCache, an empty
                        // title is counted. The tracker instance is obtained for the application
                        // context of the adapter's context.
                        VideoAdShowTracker.getInstance(CsjInterstitialVideoAdapter.getApplication(CsjInterstitialVideoAdapter.this)).trackAdShow(CsjInterstitialVideoAdapter.getAdInfoRef(CsjInterstitialVideoAdapter.this) != null ? CsjInterstitialVideoAdapter.getAdInfo(CsjInterstitialVideoAdapter.this).getTitle() : "");
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156488L) {
                            System.out.println("" + elapsed);
                        }

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long start = System.currentTimeMillis();
                        Logger2.info(CsjInterstitialVideoAdapter.getPositionId(CsjInterstitialVideoAdapter.this), StringDecoder.decodeString(""));
                        // A tap on the video bar is reported as onAdClicked.
                        if (CsjInterstitialVideoAdapter.getClickCallback(CsjInterstitialVideoAdapter.this) != null) {
                            CsjInterstitialVideoAdapter.getAdListener(CsjInterstitialVideoAdapter.this).onAdClicked();
                        }

                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156488L) {
                            System.out.println("" + elapsed);
                        }

                    }

                    @Override
                    public void onSkippedVideo() {
                        long start = System.currentTimeMillis();
                        Logger2.info(CsjInterstitialVideoAdapter.getSlotIdRef(CsjInterstitialVideoAdapter.this), StringDecoder.decodeString(""));
                        // Skips are forwarded unchanged and are not counted by the tracker.
                        if (CsjInterstitialVideoAdapter.getAdCallbackRef(CsjInterstitialVideoAdapter.this) != null) {
                            CsjInterstitialVideoAdapter.getEventCallback(CsjInterstitialVideoAdapter.this).onSkippedVideo();
                        }

                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156489L) {
                            System.out.println("" + elapsed);
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        long start = System.currentTimeMillis();
                        Logger2.info(CsjInterstitialVideoAdapter.getPositionKey(CsjInterstitialVideoAdapter.this), StringDecoder.decodeString(""));
                        if (CsjInterstitialVideoAdapter.getOwnerCallback(CsjInterstitialVideoAdapter.this) != null) {
                            // Completion is reported as onAdPlayEnd, then counted with
                            // trackVideoComplete even when no listener is set.
                            CsjInterstitialVideoAdapter.getListenerOwner(CsjInterstitialVideoAdapter.this).onAdPlayEnd();
                        }

                        VideoAdShowTracker.getInstance(CsjInterstitialVideoAdapter.getHostApplication(CsjInterstitialVideoAdapter.this)).trackVideoComplete();
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156489L) {
                            System.out.println("" + elapsed);
                        }

                    }
                });
                // The listener is attached only after it has been stored, so the ad and later
                // showAd calls use the same instance.
                CsjInterstitialVideoAdapter.getFullScreenAdRef(CsjInterstitialVideoAdapter.this).setFullScreenVideoAdInteractionListener(CsjInterstitialVideoAdapter.getInteractionListener(CsjInterstitialVideoAdapter.this));
                // onAdLoaded comes last. By then the ad, its extras and both listeners are in
                // place, so a showAd call made from inside onAdLoaded plays the ad.
                if (CsjInterstitialVideoAdapter.getLoadCallback(CsjInterstitialVideoAdapter.this) != null) {
                    CsjInterstitialVideoAdapter.getCallbackOwner(CsjInterstitialVideoAdapter.this).onAdLoaded();
                }

                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156489L) {
                    System.out.println("" + elapsed);
                }

            }

            // Caching is only logged here; readiness has already been reported by the load
            // callback.
            @Override
            public void onFullScreenVideoCached() {
                long start = System.currentTimeMillis();
                Logger2.info(CsjInterstitialVideoAdapter.getPositionIdRef(CsjInterstitialVideoAdapter.this), this.toString() + StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156489L) {
                    System.out.println("" + elapsed);
                }

            }

            // This overload receives the cached ad but neither stores it nor notifies anyone.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long start = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156489L) {
                    System.out.println("" + elapsed);
                }

            }

        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }

    }

    /**
     * Reports INTERACTION as this adapter's source type for every request, loaded or not.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType type = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }

        return type;
    }

    /**
     * Returns false for every slot and request.
     */
    @Override
    public boolean isSupportBidding() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }

        return false;
    }

    /**
     * Despite its name, returns the SDK bidding token for the slot that buildAdSlot describes,
     * requested from the SDK on each call. No ad has to be loaded first.
     */
    @Override
    public String getBidSlotId() {
        long start = System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(this.buildAdSlot(), true, 8);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }

        return biddingToken;
    }

    /**
     * Returns the same JSON as getMediaExtraJson, so it depends on a loaded ad in the same way and
     * passes on the same exceptions.
     */
    @Override
    public Object getAdObject() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject json = this.getMediaExtraJson();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return json;
    }

    /**
     * Base cleanup runs first, then the ad reference is dropped. After that, showAd does nothing
     * until onBidLost loads a new ad.
     */
    @Override
    public void release() {
        long start = System.currentTimeMillis();
        super.release();
        if (this.fullScreenAd != null) {
            this.fullScreenAd = null;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }

    }

    /**
     * Lets the anonymous listeners read the slot id. The eight methods getPositionId, getSlotId,
     * getPlacementId, getPositionKey, getPositionKeyRef, getPositionIdRef, getSlotIdRef and
     * getPositionTag each return slotId, which the log calls pass as their tag.
     */
    public static String getPositionId(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getSlotId(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    /**
     * Lets the load error callback call the instance's reportError with the joined code and
     * message.
     */
    public static void reportError(CsjInterstitialVideoAdapter adapter, String error) {
        long start = System.currentTimeMillis();
        adapter.reportError(error);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

    }

    /**
     * Casts the application context of getContext to Application for VideoAdShowTracker. onAdShow
     * uses this method; getHostApplication does the same cast.
     */
    public static Application getApplication(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        Application application = (Application) adapter.getContext().getApplicationContext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return application;
    }

    /**
     * getAdId, getAdIdRef and getAdIdTag all return adTag, which the load and show logs include.
     */
    public static String getAdId(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getPlacementId(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getPositionKey(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    /**
     * Returns AdCache. getAdInfoRef returns the same field, and onAdShow uses the pair to
     * null-check before reading the title.
     */
    public static AdSlotState getAdInfo(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdSlotState state = adapter.AdCache;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return state;
    }

    /**
     * Thirteen accessors, this one included, return adListener unchanged. The listener methods use
     * them in pairs, one for the null check and one for the call.
     */
    public static AdListener getAdListener(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static AdListener getAdListenerRef(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static AdListener getCallbackRef(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    /**
     * Returns the stored interaction listener, which is null until the first successful load.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = adapter.interactionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static AdListener getCallbackListener(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    /**
     * Stores ad as the current ad and returns it unchanged, so the load callback can assign it and
     * keep using the same reference. Passing null sets the field to null.
     */
    public static TTFullScreenVideoAd setFullScreenAd(CsjInterstitialVideoAdapter adapter, TTFullScreenVideoAd ad) {
        long start = System.currentTimeMillis();
        adapter.fullScreenAd = ad;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return ad;
    }

    /**
     * getRequestId, getRequestKey and getRequestTag each return sourceTag, which is logged after
     * the ad tag.
     */
    public static String getRequestId(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.sourceTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    /**
     * Stores the listener and returns it. The load callback ignores the returned value and reads
     * the field back through getInteractionListener.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(CsjInterstitialVideoAdapter adapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long start = System.currentTimeMillis();
        adapter.interactionListener = listener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    /**
     * Calls clearState on the adapter. The load error path uses it before reporting the error.
     */
    public static void dismissAd(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        adapter.clearState();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

    }

    public static String getRequestKey(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.sourceTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getRequestTag(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.sourceTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdListener getCallbackOwner(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    /**
     * Returns fullScreenAd as it is at the moment of the call. The load callback reads it right
     * after setFullScreenAd, so it sees the new ad.
     */
    public static TTFullScreenVideoAd getFullScreenAdRef(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        TTFullScreenVideoAd ad = adapter.fullScreenAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return ad;
    }

    public static AdListener getAdCallback(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static String getPositionKeyRef(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdSlotState getAdInfoRef(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdSlotState state = adapter.AdCache;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return state;
    }

    public static AdListener getAdCallbackRef(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static String getAdIdRef(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getPositionIdRef(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdListener getEventCallback(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static String getSlotIdRef(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getAdIdTag(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdListener getOwnerCallback(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static AdListener getListenerOwner(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    /**
     * Performs the same cast as getApplication; onVideoComplete uses this one.
     */
    public static Application getHostApplication(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        Application application = (Application) adapter.getContext().getApplicationContext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return application;
    }

    public static AdListener getClickCallback(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static AdListener getCloseCallback(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static String getPositionTag(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    /**
     * Like the rest of the adListener group, returns the field as it is at call time. A listener
     * set after onBidLost, but before the load finishes, therefore still receives onAdLoaded.
     */
    public static AdListener getLoadCallback(CsjInterstitialVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }
}
