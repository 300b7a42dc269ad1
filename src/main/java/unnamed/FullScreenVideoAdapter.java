/*
 * Wraps a full-screen video ad from the openadsdk ad SDK (TTAdNative, TTAdSdk) so that it reports
 * through the loader's own listener contract. onBidLost builds an AdSlot and starts an
 * asynchronous load. On success, the load callback stores the returned ad in fullScreenVideoAd,
 * attaches a download listener and a freshly built interaction listener kept in
 * adInteractionListener, and then reports onAdLoaded. showAd later attaches those listeners again
 * and plays the stored ad on an Activity, and the interaction listener forwards show, click,
 * close, completion and skip events to the inherited adListener and to VideoAdShowTracker.
 * getBidSlotId reuses the same slot builder to request a bidding token, and getAdObject returns
 * the JSON that parseRawResult builds from the stored ad.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * Extends CsjBiddingAdLoader and uses these inherited members: codeId, adMarkup, adTag, sceneId,
 * adListener, AdCache, getContext, createAdNative, applyAdSlotParams, applyExtras, clearState,
 * reportError and parseRawResult. The public static accessors below each take the adapter
 * explicitly, and the anonymous listeners inside onBidLost read the adapter's fields through them
 * when an event fires.
 */
public class FullScreenVideoAdapter extends CsjBiddingAdLoader {
    /**
     * Null until a load succeeds. The shown code assigns it only in onFullScreenVideoAdLoad and in
     * setFullScreenVideoAd, and reads it in showAd, getMediaExtraJson and getFullScreenVideoAd.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Rebuilt on every successful load and attached to the new ad at once. It is null before the
     * first load, and showAd attaches whatever instance is stored here when playback starts.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener adInteractionListener;

    /**
     * Passes all six arguments straight to the parent constructor. The codeId stored there is the
     * slot code that buildFullScreenVideoAdSlot later places on every AdSlot this adapter builds.
     */
    public FullScreenVideoAdapter(Context context,
                                  AdRequest request,
                                  PositionConfigBean.PositionConfigItem config,
                                  AdListener listener,
                                  AdSlotState adInfo,
                                  String codeId) {
        super(context, request, config, listener, adInfo, codeId);
    }

    /**
     * Plays the loaded ad on the given activity. If no ad has been loaded yet, or if activity is
     * null, the method returns without doing anything and without any callback, so a call made
     * before onAdLoaded shows nothing. When an ad is present, a new AdDownloadListener and the
     * stored interaction listener are set just before the show call, so an ad assigned through
     * setFullScreenVideoAd still reports to this adapter when shown.
     */
    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        if (fullScreenVideoAd != null && activity != null) {
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(adInteractionListener);
            // Passes the SDK scene constant GAME_GIFT_BONUS and a null scene string with the
            // activity.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Builds the request slot used both by onBidLost for loading and by getBidSlotId for the
     * bidding token. Both paths therefore send the same code ID, view size, deep-link flag,
     * orientation, bid markup and parent parameters.
     */
    private AdSlot buildFullScreenVideoAdSlot() {
        long start = System.currentTimeMillis();
        // Requests an express view size of 500 by 500, turns on deep-link support and sets
        // orientation value 1 for the adapter's codeId.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                //是否支持 DeepLink
                .setSupportDeepLink(true)
                .setOrientation(1);


        // TextUtils.isEmpty treats null and a zero-length string alike. In either case the slot is
        // built without withBid. Any non-empty adMarkup is attached to the slot unchanged.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        // The parent's applyAdSlotParams is applied after the local settings and before build.
        // Whatever it sets on the builder therefore ends up on the final slot, for loading and for
        // the token alike.
        applyAdSlotParams(builder);
        AdSlot adSlot = builder.build();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return adSlot;

    }

    /**
     * Starts an asynchronous load. It builds a slot, with adMarkup included when present, gets a
     * TTAdNative from createAdNative and registers an anonymous listener. The method returns
     * before any callback runs, and the outcome arrives later through onError or
     * onFullScreenVideoAdLoad. Each call registers a new listener, and a success replaces the
     * stored ad and interaction listener.
     */
    @Override
    public void onBidLost() {
        long start = System.currentTimeMillis();
        AdSlot adSlot = buildFullScreenVideoAdSlot();
        TTAdNative mAdNative = createAdNative();

        mAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            // Failure path. It logs the adapter, scene and code ID together with the SDK's error
            // code and message. It then resets the parent state and reports the code and message
            // joined into a single string, so callers receive one text value rather than a
            // separate numeric code.
            @Override
            public void onError(int code, String message) {
                long start = System.currentTimeMillis();
                Logger2.logError(getAdTag5(FullScreenVideoAdapter.this), toString() + StringDecoder.decodeString("") + getSceneName3(FullScreenVideoAdapter.this) + StringDecoder.decodeString("") + getCodeId2(FullScreenVideoAdapter.this) + StringDecoder.decodeString("") + code + StringDecoder.decodeString("") + message);

                // invokeDefaultLoad only calls clearState. The reset happens before reportError is
                // called.
                invokeDefaultLoad(FullScreenVideoAdapter.this);
                reportError(FullScreenVideoAdapter.this, code + StringDecoder.decodeString("") + message);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156485L) {
                    System.out.println(elapsed + "");
                }
            }

            // The overload without an argument does nothing beyond logging that the video is
            // cached.
            @Override
            public void onFullScreenVideoCached() {
                long start = System.currentTimeMillis();
                Logger2.logInfo(getAdTag6(FullScreenVideoAdapter.this), toString() + StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156485L) {
                    System.out.println(elapsed + "");
                }
            }

            // Success path. The order is: log, store the ad, apply its extras, set the download
            // listener, build and attach the interaction listener, and finally notify onAdLoaded.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long loadStart = System.currentTimeMillis();
                Logger2.logInfo(getAdTag8(FullScreenVideoAdapter.this), toString() + StringDecoder.decodeString("") + getSceneName(FullScreenVideoAdapter.this) + StringDecoder.decodeString("") + getCodeId3(FullScreenVideoAdapter.this));
                // Stored before anything else. The steps below then use the new ad, and a showAd
                // call made from inside onAdLoaded passes its null check.
                fullScreenVideoAd = ad;
                // Hands the SDK's media extra info from the freshly stored ad to the parent's
                // applyExtras.
                applyExtras(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter.this));

                // A new interaction listener for each loaded ad. Each of its methods reads
                // adListener, AdCache, adTag and the context through the static accessors when the
                // event fires, so it sees the values current at that moment rather than those
                // current at load time.
                adInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        long start = System.currentTimeMillis();
                        Logger2.logInfo(getAdTag2(FullScreenVideoAdapter.this), StringDecoder.decodeString("") + getSceneName2(FullScreenVideoAdapter.this) + StringDecoder.decodeString("") + getCodeId(FullScreenVideoAdapter.this));
                        // The null check and the call go through two different accessors, but both
                        // read the same adListener field. The same pairing is used in every
                        // handler below.
                        if (getCallback3(FullScreenVideoAdapter.this) != null) {
                            getCallback6(FullScreenVideoAdapter.this).onAdShown();
                        }
                        // Records the show through the tracker obtained from the application
                        // context. It passes the AdCache title, or an empty title when AdCache is
                        // null. getAdInfo2 and getAdInfo both read AdCache, so the null check
                        // guards the getTitle call.
                        VideoAdShowTracker.getInstance(getApplication(FullScreenVideoAdapter.this)).trackAdShow(getAdInfo2(FullScreenVideoAdapter.this) != null ? getAdInfo(FullScreenVideoAdapter.this).getTitle() : "");
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156484L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // The SDK's video-bar click is forwarded as onAdClicked. No tracker call is
                    // made for clicks.
                    @Override
                    public void onAdVideoBarClick() {
                        long start = System.currentTimeMillis();
                        Logger2.logInfo(getAdTag(FullScreenVideoAdapter.this), StringDecoder.decodeString(""));
                        if (getCallback11(FullScreenVideoAdapter.this) != null) {
                            getCallback(FullScreenVideoAdapter.this).onAdClicked();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156484L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Close is forwarded as onAdClosed. The stored ad and listener are left in
                    // place, so a later showAd call would pass its null check with the same ad.
                    @Override
                    public void onAdClose() {
                        long start = System.currentTimeMillis();
                        Logger2.logInfo(getAdTag3(FullScreenVideoAdapter.this), StringDecoder.decodeString(""));
                        if (getCallback12(FullScreenVideoAdapter.this) != null) {
                            getCallback2(FullScreenVideoAdapter.this).onAdClosed();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156484L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // Completion notifies onAdPlayEnd first and then records the completion with
                    // the tracker from the application context, whether or not a listener is set.
                    @Override
                    public void onVideoComplete() {
                        long start = System.currentTimeMillis();
                        Logger2.logInfo(getAdTag4(FullScreenVideoAdapter.this), StringDecoder.decodeString(""));
                        if (getCallback9(FullScreenVideoAdapter.this) != null) {
                            getCallback10(FullScreenVideoAdapter.this).onAdPlayEnd();
                        }
                        VideoAdShowTracker.getInstance(getApplication2(FullScreenVideoAdapter.this)).trackVideoComplete();
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156484L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    // A skip is forwarded as onSkippedVideo only. No tracker call is made, unlike
                    // completion.
                    @Override
                    public void onSkippedVideo() {
                        long start = System.currentTimeMillis();
                        Logger2.logInfo(getAdTag7(FullScreenVideoAdapter.this), StringDecoder.decodeString(""));
                        if (getCallback7(FullScreenVideoAdapter.this) != null) {
                            getCallback8(FullScreenVideoAdapter.this).onSkippedVideo();
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156484L) {
                            System.out.println(elapsed + "");
                        }
                    }
                };

                // Attached here and again in showAd. Both refer to the same instance unless a
                // later successful load or setAdInteractionListener replaces it.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(adInteractionListener);

                // onAdLoaded is reported last. Once a listener hears it, the ad, its extras and
                // both listeners are already in place.
                if (getCallback13(FullScreenVideoAdapter.this) != null) {
                    getCallback5(FullScreenVideoAdapter.this).onAdLoaded();
                }
                long loadElapsed = System.currentTimeMillis() - loadStart;
                if (loadElapsed > 1738923156485L) {
                    System.out.println(loadElapsed + "");
                }
            }

            // This overload does not touch fullScreenVideoAd. The ad was already stored by
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long start = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156485L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Returns adapter.adTag. onAdVideoBarClick uses it as its log tag. The numbered variants
     * return the same field for the other handlers.
     */
    public static String getAdTag(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns adapter.adTag as the log tag for onAdShow.
     */
    public static String getAdTag2(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Forwards to the adapter's own reportError. onError passes the SDK code and message
     * concatenated into one string.
     */
    public static void reportError(FullScreenVideoAdapter adapter, String error) {
        long start = System.currentTimeMillis();
        adapter.reportError(error);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Casts the application context of getContext() to Application. It requires that context to be
     * an Application instance, otherwise the cast throws ClassCastException. onAdShow uses it to
     * get the tracker.
     */
    public static Application getApplication(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        Application value = (Application) adapter.getContext().getApplicationContext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns sceneId, which is logged on a successful load. getSceneName2 and getSceneName3
     * return the same field for onAdShow and onError.
     */
    public static String getSceneName(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.sceneId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns adapter.adTag as the log tag for onAdClose.
     */
    public static String getAdTag3(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns adapter.adTag as the log tag for onVideoComplete.
     */
    public static String getAdTag4(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns the AdCache field. onAdShow reads the title through it only after getAdInfo2 has
     * found the same field non-null.
     */
    public static AdSlotState getAdInfo(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdSlotState value = adapter.AdCache;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns adListener. onAdVideoBarClick calls onAdClicked on it after getCallback11 has
     * checked the same field.
     */
    public static AdListener getCallback(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns adListener. onAdClose calls onAdClosed on it after the getCallback12 check.
     */
    public static AdListener getCallback2(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns adListener as the null check in onAdShow, paired with getCallback6 for the call.
     */
    public static AdListener getCallback3(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns the stored interaction listener, which is null until the first successful load or
     * setAdInteractionListener call.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getAdInteractionListener(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener value = adapter.adInteractionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener getCallback4(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Assigns the ad and returns the same argument. No listener is attached here, so an ad set
     * this way gets its listeners only when showAd runs.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(FullScreenVideoAdapter adapter, TTFullScreenVideoAd parms) {
        long start = System.currentTimeMillis();
        adapter.fullScreenVideoAd = parms;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return parms;
    }

    /**
     * Returns codeId, which onAdShow logs. getCodeId2 and getCodeId3 return the same field for
     * onError and for the load log.
     */
    public static String getCodeId(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.codeId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Assigns the interaction listener and returns the argument. The next showAd call attaches
     * this instance, but an ad that is already playing keeps the listener it was given.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setAdInteractionListener(FullScreenVideoAdapter adapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener parms) {
        long start = System.currentTimeMillis();
        adapter.adInteractionListener = parms;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return parms;
    }

    /**
     * Only calls the parent's clearState. onError uses it before reporting the failure.
     */
    public static void invokeDefaultLoad(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        adapter.clearState();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getCodeId2(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.codeId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getCodeId3(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.codeId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns adListener. onAdLoaded is called on it after getCallback13 has checked the same
     * field.
     */
    public static AdListener getCallback5(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns the stored ad, which is null before a successful load.
     */
    public static TTFullScreenVideoAd getFullScreenVideoAd(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        TTFullScreenVideoAd value = adapter.fullScreenVideoAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener getCallback6(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getAdTag5(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdSlotState getAdInfo2(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdSlotState value = adapter.AdCache;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener getCallback7(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getSceneName2(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.sceneId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getAdTag6(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener getCallback8(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getAdTag7(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getSceneName3(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.sceneId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns adListener as the null check in onVideoComplete, paired with getCallback10 for
     * onAdPlayEnd.
     */
    public static AdListener getCallback9(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener getCallback10(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Same cast as getApplication, with the same requirement that the application context is an
     * Application. onVideoComplete uses it to reach the tracker.
     */
    public static Application getApplication2(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        Application value = (Application) adapter.getContext().getApplicationContext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns adListener as the null check in onAdVideoBarClick.
     */
    public static AdListener getCallback11(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns adListener as the null check in onAdClose.
     */
    public static AdListener getCallback12(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static String getAdTag8(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public static AdListener getCallback13(FullScreenVideoAdapter adapter) {
        long start = System.currentTimeMillis();
        AdListener value = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156487L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Identifies this adapter's source as AdSourceType.FULL_VIDEO.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FULL_VIDEO;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return type;
    }

    /**
     * Returns true on every call, so the adapter always reports that it supports bidding.
     */
    @Override
    public boolean isSupportBidding() {
        long start = System.currentTimeMillis();
        boolean cacheable = true;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return cacheable;
    }

    /**
     * Passes the stored ad to the parent's parseRawResult. The argument is null before a
     * successful load, and any Throwable raised there reaches the caller unchanged.
     */
    public JSONObject getMediaExtraJson() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject json = parseRawResult(fullScreenVideoAd);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return json;
    }

    /**
     * Builds the same slot that onBidLost loads with, including adMarkup when present, and asks
     * the TTAdSdk ad manager for a bidding token. It passes the flag true and the value 8 to the
     * SDK and returns the token unchanged. The parent stores it under the bid slot ID name.
     */
    @Override
    public String getBidSlotId() {
        long start = System.currentTimeMillis();
        AdSlot adSlot = buildFullScreenVideoAdSlot();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(adSlot,true,8);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return biddingToken;
    }

    /**
     * Returns the JSONObject from getMediaExtraJson typed as Object. It therefore depends on a
     * loaded ad in the same way and passes on any Throwable.
     */
    @Override
    public Object getAdObject() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject json = getMediaExtraJson();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156486L) {
            System.out.println(elapsed + "");
        }
        return json;
    }

}
