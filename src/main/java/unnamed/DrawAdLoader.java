/*
 * Loads a Draw-style video ad through the KsAdSDK load manager after a bid is lost, then shows it
 * inside the slot's container view. onBidLost passes requestAdFromMediation to runIfSdkReady, and
 * the SDK answers asynchronously through a listener. On success, the callback stores the first ad
 * in drawAd and builds interactionListener, which forwards show and click events to adListener
 * before adListener.onAdLoaded is called. showAd and getAdObject both read that stored ad, so they
 * depend on a successful load having happened first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手Draw广告加载器
 */
public class DrawAdLoader extends KuaiShouBidAd {
    /**
     * The first ad from the most recent successful load; it stays null until onDrawAdLoad accepts
     * a non-empty list.
     */
    private KsDrawAd drawAd;
    /**
     * Built once per successful load and kept so that showAd can attach the same listener again
     * just before the view is added.
     */
    private KsDrawAd.AdInteractionListener interactionListener;

    /**
     * Passes every argument to the base class unchanged; this class keeps no constructor state of
     * its own.
     */
    public DrawAdLoader(Context context, 
                      AdRequest adRequest, 
                      PositionConfigBean.PositionConfigItem positionConfigItem, 
                      AdListener adListener, 
                      AdSlotState slotState, 
                      String sceneAdId) {
        super(context, adRequest, positionConfigItem, adListener, slotState, sceneAdId);
    }

    /**
     * Tells the caller that a loaded Draw ad may be cached; the result does not depend on any
     * state.
     */
    @Override
    public boolean isCacheable() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923167471L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Starts an asynchronous Draw ad request for the scene from buildScene() and returns at once;
     * results arrive only through the onError or onDrawAdLoad callback below.
     */
    private void requestAdFromMediation() {
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {
            // On failure, the loader state is cleared and then an error built from the SDK code
            // and message is reported; drawAd keeps whatever value it had before.
            @Override
            public void onError(int code, String message) {
                long errorStart = System.currentTimeMillis();
                Logger2.logInfo(logTag,
                        StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                DrawAdLoader.this.clearState();
                DrawAdLoader.this.reportError(code + StringDecoder.decode("") + message);
                long elapsed = System.currentTimeMillis() - errorStart;
                if (elapsed > 1738923167471L) {
                    System.out.println(elapsed + "");
                }
            }
            
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                long loadStart = System.currentTimeMillis();
                Logger2.logInfo(logTag, StringDecoder.decode(""));
                // A null list, an empty list, and a list whose first entry is null are all
                // failures handled like onError. For example, [null, ad] fails because only index
                // 0 is checked.
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    DrawAdLoader.this.clearState();
                    DrawAdLoader.this.reportError(StringDecoder.decode(""));
                } else {
                    // Only the first ad is kept; any further ads in the list are dropped.
                    drawAd = adList.get(0);
                    DrawAdLoader.this.handleExtras(drawAd.getMediaExtraInfo());
                    // Of the SDK callbacks, only onAdShow and onAdClicked reach adListener; the
                    // video playback callbacks just write verbose logs.
                    interactionListener = new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onVideoPlayStart() {
                            long callbackStart = System.currentTimeMillis();
                            Logger2.logVerbose(logTag, StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - callbackStart;
                            if (elapsed > 1738923167470L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            long callbackStart = System.currentTimeMillis();
                            Logger2.logVerbose(logTag, StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - callbackStart;
                            if (elapsed > 1738923167470L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onVideoPlayError() {
                            long callbackStart = System.currentTimeMillis();
                            Logger2.logVerbose(logTag, StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - callbackStart;
                            if (elapsed > 1738923167470L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onAdShow() {
                            long callbackStart = System.currentTimeMillis();
                            Logger2.logVerbose(logTag, StringDecoder.decode(""));
                            // adListener may be null, so each forward is guarded and is skipped
                            // when nothing is listening.
                            if (adListener != null) {
                                adListener.onAdShown();
                            }
                            long elapsed = System.currentTimeMillis() - callbackStart;
                            if (elapsed > 1738923167470L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onAdClicked() {
                            long callbackStart = System.currentTimeMillis();
                            Logger2.logVerbose(logTag, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                            long elapsed = System.currentTimeMillis() - callbackStart;
                            if (elapsed > 1738923167470L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onVideoPlayPause() {
                            long callbackStart = System.currentTimeMillis();
                            Logger2.logVerbose(logTag, StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - callbackStart;
                            if (elapsed > 1738923167470L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        @Override
                        public void onVideoPlayResume() {
                            long callbackStart = System.currentTimeMillis();
                            Logger2.logVerbose(logTag, StringDecoder.decode(""));
                            long elapsed = System.currentTimeMillis() - callbackStart;
                            if (elapsed > 1738923167470L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    };
                    // The listener is attached before onAdLoaded fires, so show and click events
                    // raised once the caller reacts to the load already reach adListener.
                    drawAd.setAdInteractionListener(interactionListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
                long elapsed = System.currentTimeMillis() - loadStart;
                if (elapsed > 1738923167471L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923167471L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the first AdInfo of the AdTemplate held in a private field of the stored ad, read by
     * reflection. It returns null when the template is null or its list is empty. Call it only
     * after a successful load, because drawAd is used without a null check. A missing field, a
     * denied access or a wrong type surfaces as the declared Throwable.
     */
    @Override
    public Object getAdObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        // getDeclaredField searches only the runtime class of drawAd itself, not its superclasses.
        Field templateField = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        templateField.setAccessible(true);
        AdTemplate template = (AdTemplate) templateField.get(drawAd);
        AdInfo adInfo = null;
        if (template != null && template.adInfoList.size() > 0) {
            adInfo = template.adInfoList.get(0);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923167471L) {
            System.out.println(elapsed + "");
        }
        return adInfo;
    }


    /**
     * Does nothing when no ad is loaded, when activity is null, when the ad view already has a
     * parent, or when slotState or its container is null. Any of these makes the call a silent
     * no-op.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (drawAd != null) {
            // 检查 KsDrawAd 是否已经被添加到其他容器
            if (activity != null && drawAd.getDrawView(activity).getParent() == null) {
                // Before the view is added, the stored listener is set again on the ad and the bid
                // price is logged.
                if (slotState != null && slotState.getContainer() != null) {
                    Logger2.logDebug(logTag, StringDecoder.decode("") + this.price);
                    drawAd.setAdInteractionListener(interactionListener);
                    slotState.getContainer().addView(drawAd.getDrawView(activity));
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923167471L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A Draw ad is requested only once this bid is lost, and the request runs through
     * runIfSdkReady instead of being called directly.
     */
    @Override
    public void onBidLost() {
        long startTime = System.currentTimeMillis();
        runIfSdkReady(() -> {
            requestAdFromMediation();
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923167471L) {
            System.out.println(elapsed + "");
        }
    }
}
