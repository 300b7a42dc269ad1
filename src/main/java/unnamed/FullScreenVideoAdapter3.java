/*
 * Connects a full-screen video ad from the TTAdSdk library to this app's ad pipeline, which is
 * made of the CsjBiddingAdLoader base, an AdListener and an AdSlotState. onBidLost starts an
 * asynchronous load using the slot from buildAdSlot. On success, the load callback stores the ad,
 * applies its media extras, attaches a download listener, builds and registers an interaction
 * listener, and then reports onAdLoaded. On failure, it clears state and reports the error. showAd
 * later plays the stored ad, and the interaction listener passes show, click, close, completion
 * and skip events to the AdListener and to VideoAdShowTracker.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * Holds at most one loaded ad and one interaction listener at a time. Each successful load
 * overwrites both fields, so if several loads succeed, showAd plays the ad from the last one. The
 * static accessors below are how the anonymous load and interaction callbacks read and write the
 * adapter's fields through an explicit instance.
 */
@Deprecated
public class FullScreenVideoAdapter3 extends CsjBiddingAdLoader {

    /**
     * A new listener is created in every successful load callback and registered on that ad.
     * showAd registers it again just before playing. It stays null until the first load succeeds.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Stays null until onFullScreenVideoAdLoad runs. showAd, buildAdInfo and the load callback all
     * read it, and showAd does nothing while it is null.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Passes every argument unchanged to the base loader and adds no setup of its own, so the ad
     * and the interaction listener both start out null.
     */
    public FullScreenVideoAdapter3(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem config, AdListener adListener2, AdSlotState adSlotState, String str) {
        super(context, adRequest, config, adListener2, adSlotState, str);
    }

    /**
     * This accessor and its numbered twins up to getPositionId8 all read the positionId field at
     * call time instead of caching it. Whichever one a log call uses, it sees the current value.
     */
    public static String getPositionId(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        // The value read here becomes the first argument of the Logger2 calls in the callbacks.
        String positionId = fullScreenVideoAdapter3.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getPositionId2(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String positionId = fullScreenVideoAdapter3.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    /**
     * Hands the combined error text to the base class's reportError. The load error path calls
     * this only after releaseAd has run.
     */
    public static void handleLoadError(FullScreenVideoAdapter3 fullScreenVideoAdapter3, String errorMsg) {
        long startTime = System.currentTimeMillis();
        fullScreenVideoAdapter3.reportError(errorMsg);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Casts the application context to Application, so this throws ClassCastException if
     * getApplicationContext returns some other kind of Context. The result goes only to
     * VideoAdShowTracker.getInstance.
     */
    public static Application getAppContext(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        Application appContext = (Application) fullScreenVideoAdapter3.getContext().getApplicationContext();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return appContext;
    }

    /**
     * Reads the sceneId field. The getAdTypeName accessors supply it to the load and show log
     * lines.
     */
    public static String getAdTypeName(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String adTypeName = fullScreenVideoAdapter3.sceneId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return adTypeName;
    }

    public static String getPositionId3(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String positionId = fullScreenVideoAdapter3.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getPositionId4(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String positionId = fullScreenVideoAdapter3.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    /**
     * Returns the AdCache field. onAdShow reads its title, and getCallback2 reads the same field
     * for the null check in front of that read.
     */
    public static AdSlotState getCallback(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdSlotState callback = fullScreenVideoAdapter3.AdCache;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    /**
     * Every getAdListener variant reads the same adListener field. The callbacks null-check with
     * one variant and then call through another, and both calls see the same object unless the
     * field changes in between.
     */
    public static AdListener getAdListener(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getAdListener2(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getAdListener3(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Used when registering the listener on a freshly loaded ad. Returns null before the first
     * successful load.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = fullScreenVideoAdapter3.interactionListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    public static AdListener getAdListener4(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Stores the loaded ad and returns the same object so the call can serve as an expression. The
     * load callback ignores the return value and reads the ad back through getFullScreenAd.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter3 fullScreenVideoAdapter3, TTFullScreenVideoAd adObj) {
        long startTime = System.currentTimeMillis();
        fullScreenVideoAdapter3.fullScreenVideoAd = adObj;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return adObj;
    }

    public static String getRequestId(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String requestId = fullScreenVideoAdapter3.requestId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return requestId;
    }

    /**
     * Replaces any listener from an earlier load and returns the one just stored. The ad does not
     * receive it until a registration call such as the one right after the load callback builds
     * it.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter3 fullScreenVideoAdapter3, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long startTime = System.currentTimeMillis();
        fullScreenVideoAdapter3.interactionListener = listener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /**
     * Delegates to the base class's clearState. onError calls it before handleLoadError.
     */
    public static void releaseAd(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        fullScreenVideoAdapter3.clearState();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getRequestId2(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String requestId = fullScreenVideoAdapter3.requestId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return requestId;
    }

    public static String getRequestId3(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String requestId = fullScreenVideoAdapter3.requestId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return requestId;
    }

    public static AdListener getAdListener5(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Returns whatever the last successful load stored, or null before any load. In the load
     * callback it is read right after setFullScreenAd, so it is the new ad there.
     */
    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd ad = fullScreenVideoAdapter3.fullScreenVideoAd;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return ad;
    }

    public static AdListener getAdListener6(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getPositionId5(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String positionId = fullScreenVideoAdapter3.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    /**
     * Reads the same AdCache field as getCallback. onAdShow uses it only to decide whether a title
     * can be read.
     */
    public static AdSlotState getCallback2(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdSlotState callback = fullScreenVideoAdapter3.AdCache;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return callback;
    }

    public static AdListener getAdListener7(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getAdTypeName2(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String adTypeName = fullScreenVideoAdapter3.sceneId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return adTypeName;
    }

    public static String getPositionId6(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String positionId = fullScreenVideoAdapter3.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static AdListener getAdListener8(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getPositionId7(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String positionId = fullScreenVideoAdapter3.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getAdTypeName3(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String adTypeName = fullScreenVideoAdapter3.sceneId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return adTypeName;
    }

    public static AdListener getAdListener9(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getAdListener10(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Reads the same application context as getAppContext, so both tracker calls reach the same
     * VideoAdShowTracker instance for a given Application.
     */
    public static Application getAppContext2(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        Application appContext = (Application) fullScreenVideoAdapter3.getContext().getApplicationContext();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return appContext;
    }

    public static AdListener getAdListener11(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static AdListener getAdListener12(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    public static String getPositionId8(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        String positionId = fullScreenVideoAdapter3.positionId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static AdListener getAdListener13(FullScreenVideoAdapter3 fullScreenVideoAdapter3) {
        long startTime = System.currentTimeMillis();
        AdListener adListener = fullScreenVideoAdapter3.adListener;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156507L) {
            System.out.println(elapsed + "");
        }
        return adListener;
    }

    /**
     * Plays the stored ad on the given activity. No callback reaches the AdListener when nothing
     * has loaded or when activity is null.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Both checks are needed: the ad is null until a load succeeds, and the SDK needs a
        // non-null activity to show on. When either is missing the call returns silently.
        if (this.fullScreenVideoAd != null && activity != null) {
            // Registering the stored interaction listener again just before showing ties the shown
            // ad to the listener built by the latest load.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
    }

    public JSONObject buildAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Passes the current ad to the base class's parseRawResult, which may be null before any
        // load, and returns its JSON unchanged. Anything that method throws propagates to the
        // caller.
        JSONObject adInfo = parseRawResult(this.fullScreenVideoAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return adInfo;
    }

    /**
     * Starts an asynchronous load: createAdNative supplies the loader and buildAdSlot describes
     * the request. The result arrives later in exactly one of onError or onFullScreenVideoAdLoad,
     * so this method returns before any ad is stored.
     */
    @Override
    public void onBidLost() {
        long startTime = System.currentTimeMillis();
        createAdNative().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {

            // Load failure. It logs the failure, clears the adapter state, then reports the
            // combined code and message, in that order.
            @Override
            public void onError(int errorCode, String errorMsg) {
                long startTime = System.currentTimeMillis();
                // The unqualified toString here belongs to this anonymous listener, not the
                // adapter. The line joins the scene, request id, error code and message after it
                // so a failed request can be matched in logs.
                Logger2.error(FullScreenVideoAdapter3.getPositionId5(FullScreenVideoAdapter3.this), toString() + StringDecoder.decodeString("") + FullScreenVideoAdapter3.getAdTypeName3(FullScreenVideoAdapter3.this) + StringDecoder.decodeString("") + FullScreenVideoAdapter3.getRequestId2(FullScreenVideoAdapter3.this) + StringDecoder.decodeString("") + errorCode + StringDecoder.decodeString("") + errorMsg);
                // State is cleared before the error goes out, so whatever reportError sets off
                // sees the adapter already reset.
                FullScreenVideoAdapter3.releaseAd(FullScreenVideoAdapter3.this);

                // The int code is turned into text by string concatenation and placed ahead of the
                // message. For code 20001 and message no fill, reportError gets 20001, the
                // separator, then no fill.
                FullScreenVideoAdapter3.handleLoadError(FullScreenVideoAdapter3.this, errorCode + StringDecoder.decodeString("") + errorMsg);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923156505L) {
                    System.out.println(elapsed + "");
                }
            }

            // Successful load. The ad is stored first because applyExtras and setDownloadListener
            // read it back through getFullScreenAd. Next the interaction listener is built and
            // registered, and only then is the AdListener told. A caller that shows the ad as soon
            // as onAdLoaded arrives therefore finds both the ad and its listener in place.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long startTime = System.currentTimeMillis();
                // Logs the scene and request id of the request that succeeded, keyed by position
                // id, together with this listener's toString.
                Logger2.info(FullScreenVideoAdapter3.getPositionId8(FullScreenVideoAdapter3.this), toString() + StringDecoder.decodeString("") + FullScreenVideoAdapter3.getAdTypeName(FullScreenVideoAdapter3.this) + StringDecoder.decodeString("") + FullScreenVideoAdapter3.getRequestId3(FullScreenVideoAdapter3.this));
                FullScreenVideoAdapter3.setFullScreenAd(FullScreenVideoAdapter3.this, ad);
                // The media extras are applied before onAdLoaded fires, so the base class already
                // has them when a caller reacts to the load.
                applyExtras(FullScreenVideoAdapter3.getFullScreenAd(FullScreenVideoAdapter3.this).getMediaExtraInfo());
                // Each load attaches a new AdDownloadListener built around this adapter to the new
                // ad, so a replaced ad keeps its own download listener.
                FullScreenVideoAdapter3.getFullScreenAd(FullScreenVideoAdapter3.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter3.this));
                // A fresh interaction listener replaces the stored one on each load. Each of its
                // callbacks reaches adapter fields through the static accessors and skips the
                // AdListener call when adListener is null.
                FullScreenVideoAdapter3.setInteractionListener(FullScreenVideoAdapter3.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    // Passes onAdShown to the AdListener when one is set, then records the show
                    // with VideoAdShowTracker. The tracking runs whether or not a listener exists.
                    @Override
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();
                        // Logs the scene and request id of the ad that is now on screen, keyed by
                        // position id.
                        Logger2.info(FullScreenVideoAdapter3.getPositionId2(FullScreenVideoAdapter3.this), StringDecoder.decodeString("") + FullScreenVideoAdapter3.getAdTypeName2(FullScreenVideoAdapter3.this) + StringDecoder.decodeString("") + FullScreenVideoAdapter3.getRequestId(FullScreenVideoAdapter3.this));
                        if (FullScreenVideoAdapter3.getAdListener3(FullScreenVideoAdapter3.this) != null) {
                            FullScreenVideoAdapter3.getAdListener6(FullScreenVideoAdapter3.this).onAdShown();
                        }
                        // The tracked title comes from AdCache, with an empty string when AdCache
                        // is null, so a missing slot state never stops the show from being
                        // recorded.
                        VideoAdShowTracker.getInstance(FullScreenVideoAdapter3.getAppContext(FullScreenVideoAdapter3.this)).trackAdShow(FullScreenVideoAdapter3.getCallback2(FullScreenVideoAdapter3.this) != null ? FullScreenVideoAdapter3.getCallback(FullScreenVideoAdapter3.this).getTitle() : "");
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1738923156504L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // A tap on the video bar reaches the AdListener as a general onAdClicked. No
                    // tracker call happens for clicks.
                    @Override
                    public void onAdVideoBarClick() {
                        long startTime = System.currentTimeMillis();
                        Logger2.info(FullScreenVideoAdapter3.getPositionId(FullScreenVideoAdapter3.this), StringDecoder.decodeString(""));
                        if (FullScreenVideoAdapter3.getAdListener11(FullScreenVideoAdapter3.this) != null) {
                            FullScreenVideoAdapter3.getAdListener(FullScreenVideoAdapter3.this).onAdClicked();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1738923156504L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // When a listener is set, this sends onAdPlayEnd before onAdClosed, so play
                    // end is reported at close even if the video never finished. After a full
                    // playback, onVideoComplete has already sent onAdPlayEnd, so the listener
                    // receives it twice: once from each callback.
                    @Override
                    public void onAdClose() {
                        long startTime = System.currentTimeMillis();
                        Logger2.info(FullScreenVideoAdapter3.getPositionId3(FullScreenVideoAdapter3.this), StringDecoder.decodeString(""));
                        if (FullScreenVideoAdapter3.getAdListener12(FullScreenVideoAdapter3.this) != null) {
                            FullScreenVideoAdapter3.getAdListener4(FullScreenVideoAdapter3.this).onAdPlayEnd();
                            FullScreenVideoAdapter3.getAdListener2(FullScreenVideoAdapter3.this).onAdClosed();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1738923156504L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Passes play end to the AdListener if one is set, and then always records
                    // completion in VideoAdShowTracker, even with no listener.
                    @Override
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();
                        Logger2.info(FullScreenVideoAdapter3.getPositionId4(FullScreenVideoAdapter3.this), StringDecoder.decodeString(""));
                        if (FullScreenVideoAdapter3.getAdListener9(FullScreenVideoAdapter3.this) != null) {
                            FullScreenVideoAdapter3.getAdListener10(FullScreenVideoAdapter3.this).onAdPlayEnd();
                        }
                        VideoAdShowTracker.getInstance(FullScreenVideoAdapter3.getAppContext2(FullScreenVideoAdapter3.this)).trackVideoComplete();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1738923156504L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Forwards only the skip itself. Skips are not tracked, and nothing else about
                    // the adapter's state changes.
                    @Override
                    public void onSkippedVideo() {
                        long startTime = System.currentTimeMillis();
                        Logger2.info(FullScreenVideoAdapter3.getPositionId7(FullScreenVideoAdapter3.this), StringDecoder.decodeString(""));
                        if (FullScreenVideoAdapter3.getAdListener7(FullScreenVideoAdapter3.this) != null) {
                            FullScreenVideoAdapter3.getAdListener8(FullScreenVideoAdapter3.this).onSkippedVideo();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1738923156504L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                // Registering right after the load means events the ad fires before showAd are
                // already handled. showAd registers the same field again before playing.
                FullScreenVideoAdapter3.getFullScreenAd(FullScreenVideoAdapter3.this).setFullScreenVideoAdInteractionListener(FullScreenVideoAdapter3.getInteractionListener(FullScreenVideoAdapter3.this));
                // Comes last so that the ad, extras, download listener and interaction listener
                // are all in place before the AdListener learns of the load.
                if (FullScreenVideoAdapter3.getAdListener13(FullScreenVideoAdapter3.this) != null) {
                    FullScreenVideoAdapter3.getAdListener5(FullScreenVideoAdapter3.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923156505L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923156505L) {
                    System.out.println(elapsed + "");
                }
            }

            // Only logs that the video has been cached. No AdListener callback goes out, so
            // callers learn that the ad is ready from onAdLoaded, not from caching.
            @Override
            public void onFullScreenVideoCached() {
                long startTime = System.currentTimeMillis();
                Logger2.info(FullScreenVideoAdapter3.getPositionId6(FullScreenVideoAdapter3.this), toString() + StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923156505L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns true in every case without checking whether an ad has loaded. A show called before
     * any load still does nothing, because of showAd's own null check.
     */
    @Override
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Returns the bidding token that the TTAdSdk ad manager produces for the slot from
     * buildAdSlot, not a slot identifier. The other two arguments are fixed values passed through
     * as they stand.
     */
    @Override
    public String getBidSlotId() {
        long startTime = System.currentTimeMillis();
        // buildAdSlot is called again here, separately from the call in onBidLost, so the token
        // and the load each get their own slot object.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return biddingToken;
    }

    /**
     * Returns the JSONObject from buildAdInfo typed as Object, and passes on anything
     * parseRawResult throws.
     */
    @Override
    public Object getAdObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject adInfo = buildAdInfo();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156506L) {
            System.out.println(elapsed + "");
        }
        return adInfo;
    }
}
