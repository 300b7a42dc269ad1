/*
 * Loads one Baidu feed ad through BaiduNativeManager and offers it to the bidding flow inherited
 * from BiddingAdLoader. requestAd sizes the request to the slot container's width when that width
 * is known, then starts the load. The FeedAdListener callbacks either record an error and report a
 * failed load, or keep the first NativeResponse, report its price, wrap it in a BaiduNativeAd held
 * in the inherited adMaterial, and tell the listener it loaded. showAd later binds that wrapper to
 * the showing Activity and marks the ad shown. The static helpers each read or write one field, or
 * call one inherited method, on a given instance; the anonymous listener reaches the outer state
 * through them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduSlotWidthFeedAd extends BiddingAdLoader {
    /**
     * Built once in the constructor and reused by every requestAd call.
     */
    private BaiduNativeManager nativeManager;
    /**
     * First response of the last successful load. It stays null until onNativeLoad stores one, and
     * an empty or failed load leaves it unchanged.
     */
    private NativeResponse nativeResponse;

    public BaiduSlotWidthFeedAd(Context context, AdRequest topBuffAd, PositionConfigBean.PositionConfigItem etadLoadService, AdListener adListener2, AdSlotState adContainer, String posId) {
        super(context, topBuffAd, etadLoadService, adListener2, adContainer, posId);
        // adPositionId is read from the superclass after super(...) has run, so the manager is
        // bound to whatever id the superclass set there.
        this.nativeManager = new BaiduNativeManager(context, adPositionId);
    }

    /**
     * Only calls notifyLoadFailed, the same as reloadAd and handleNoAdLoaded. The onNoAd callback
     * reports its failure through it.
     */
    public static void refreshAd(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        ad.notifyLoadFailed();

        // Measures how long the call took and prints the elapsed milliseconds only when they
        // exceed the fixed threshold. The method's result does not depend on it; every method here
        // repeats this pattern.
        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    /**
     * Returns the inherited adListener. getAdListenerForLoad, getFeedAdListener and
     * getAdListenerForClose return the same field, so all of them see the same listener at any
     * moment.
     */
    public static AdListener getAdListener(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        AdListener result = ad.adListener;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    /**
     * Assigns the field and returns the value just stored. onNativeLoad uses it to keep the first
     * loaded response before reading it back through getNativeResponse.
     */
    public static NativeResponse setNativeResponse(BaiduSlotWidthFeedAd ad, NativeResponse nativeResponse) {
        long startTime = System.currentTimeMillis();

        NativeResponse result = ad.nativeResponse = nativeResponse;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    /**
     * Despite its name, it only calls notifyLoadFailed and starts no new request. The onNativeFail
     * callback reports its failure through it.
     */
    public static void reloadAd(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        ad.notifyLoadFailed();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    /**
     * Writes the inherited adMaterial that showAd reads. setVideoAdView writes the same field, so
     * whichever of the two ran last decides what is shown.
     */
    public static BaseAd setFeedAdView(BaiduSlotWidthFeedAd ad, BaseAd feedAdView) {
        long startTime = System.currentTimeMillis();

        BaseAd result = ad.adMaterial = feedAdView;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    /**
     * Returns posId rather than an error message. onNativeLoad uses it as the log tag.
     */
    public static String getErrorMessageForLog(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static Context getAppContext(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        Context result = ad.context;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    /**
     * Passes the text to the inherited recordError. setErrorMessageForFail and
     * setErrorMessageForNoAd do exactly the same.
     */
    public static void setErrorMessage(BaiduSlotWidthFeedAd ad, String adError) {
        long startTime = System.currentTimeMillis();

        ad.recordError(adError);

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    /**
     * Returns posId, as do getPosIdForDownload, getPosIdForClose, getPosIdForFeed,
     * getPosIdForVideo, getPosIdForNoAd and getPosIdForDownloadFail. Each callback uses one of
     * them as its log tag.
     */
    public static String getVideoDownloadSuccessTag(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static BaseAd setVideoAdView(BaiduSlotWidthFeedAd ad, BaseAd videoAdView) {
        long startTime = System.currentTimeMillis();

        BaseAd result = ad.adMaterial = videoAdView;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static AdListener getFeedAdListener(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        AdListener result = ad.adListener;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    /**
     * Reports a failed load when onNativeLoad receives a null or empty list.
     */
    public static void handleNoAdLoaded(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        ad.notifyLoadFailed();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    public static AdListener getAdListenerForLoad(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        AdListener result = ad.adListener;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForDownload(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static AdListener getAdListenerForClose(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        AdListener result = ad.adListener;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForClose(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForFeed(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForVideo(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForNoAd(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    /**
     * Read back after setNativeResponse, so within onNativeLoad it always returns the response
     * stored just before.
     */
    public static NativeResponse getNativeResponse(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        NativeResponse result = ad.nativeResponse;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static String getPosIdForDownloadFail(BaiduSlotWidthFeedAd ad) {
        long startTime = System.currentTimeMillis();

        String result = ad.posId;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    public static void setErrorMessageForFail(BaiduSlotWidthFeedAd ad, String adError) {
        long startTime = System.currentTimeMillis();

        ad.recordError(adError);

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    public static void setErrorMessageForNoAd(BaiduSlotWidthFeedAd ad, String adError) {
        long startTime = System.currentTimeMillis();

        ad.recordError(adError);

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    /**
     * Hands the raw Baidu response to the bidding code. It is null if no load has succeeded yet.
     */
    @Override
    public Object getBidAdInstance() {
        long startTime = System.currentTimeMillis();

        Object result = this.nativeResponse;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    /**
     * Keeps the superclass's answer unchanged.
     */
    @Override
    public boolean isSupportBidding() {
        long startTime = System.currentTimeMillis();

        boolean result = super.isSupportBidding();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    /**
     * With no loaded material, only markShown runs.
     */
    @Override
    public void showAd(final Activity activity) {
        long startTime = System.currentTimeMillis();

        if (this.adMaterial != null) {
            // The wrapper was built with the application context in onNativeLoad, so the showing
            // Activity is given to it here.
            if (this.adMaterial instanceof BaiduNativeAd) {
                final BaiduNativeAd videoAdView = (BaiduNativeAd) this.adMaterial;
                videoAdView.setContext(activity);
            }
            // Replaces the wrapper's listener with an AdCloseListener around adListener, so the
            // click and exposure events the wrapper dispatches from now on go through this
            // wrapper. The override only delegates to super.
            this.adMaterial.setListener(new AdCloseListener(this.adListener, null) {
                @Override
                public void onAdClosed() {
                    long startTime = System.currentTimeMillis();

                    super.onAdClosed();

                    long elapsed = System.currentTimeMillis() - startTime;
                    long threshold = 1738923171402L;
                    if (elapsed > threshold) {
                        System.out.println(elapsed + "");

                    }
                }
            });
        }
        // Runs whether or not material was present.
        markShown();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    /**
     * Reads one named field out of the stored response by reflection and returns its value. Any
     * reflection failure propagates as the declared Throwable.
     */
    @Override
    public Object getAdObject()
            throws Throwable {
        long startTime = System.currentTimeMillis();

        Object result = ReflectUtils.reflect(this.nativeResponse).field(
                StringDecoder.decodeString(
                        "")).get();

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }

    @Override
    public void requestAd() {
        long startTime = System.currentTimeMillis();

        // Starts from the inherited bid parameters, so the width below is added to whatever those
        // parameters already hold.
        final RequestParameters.Builder rb = this.figureBidParams();
        // Stays 0 when there is no slot or no container. A container that has not been laid out
        // yet also reports a width of 0.
        int adWidth = 0;
        ViewGroup container;
        if (this.slot != null && (container = this.slot.getContainer()) != null) {
            adWidth = container.getWidth();
        }
        // A width is sent only when it is positive. For example, a container 1080 px wide gives
        // setWidth(1080), while a width of 0 leaves the request without a width.
        if (adWidth > 0) {
            rb.setWidth(adWidth);
        }

        // The app sid is taken from the AppCore config and set before every load.
        this.nativeManager.setAppSid(AppCore.getConfig().getUnionAppId());
        this.nativeManager.loadFeedAd(rb.build(), new BaiduNativeManager.FeedAdListener() {
            // Joins the error code and message with a fixed separator, logs the result under
            // posId, records it as the error, and then reports a failed load.
            public void onNativeFail(final int code, final String msg, final NativeResponse response) {
                long startTime = System.currentTimeMillis();

                final String errorMessage = code + StringDecoder.decodeString(
                        "") + msg;
                Logger2.logError(BaiduSlotWidthFeedAd.getPosIdForDownload(BaiduSlotWidthFeedAd.this),
                        StringDecoder.decodeString(
                                "") + errorMessage);
                BaiduSlotWidthFeedAd.setErrorMessageForFail(BaiduSlotWidthFeedAd.this, errorMessage);

                BaiduSlotWidthFeedAd.reloadAd(BaiduSlotWidthFeedAd.this);

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }

            // Handled the same way as onNativeFail, with refreshAd reporting the failure.
            public void onNoAd(final int code, final String msg, final NativeResponse response) {
                long startTime = System.currentTimeMillis();

                final String errorMessage = code + StringDecoder.decodeString(
                        "") + msg;
                Logger2.logError(BaiduSlotWidthFeedAd.getPosIdForNoAd(BaiduSlotWidthFeedAd.this),
                        StringDecoder.decodeString(
                                "") + errorMessage);
                BaiduSlotWidthFeedAd.setErrorMessageForNoAd(BaiduSlotWidthFeedAd.this, errorMessage);

                BaiduSlotWidthFeedAd.refreshAd(BaiduSlotWidthFeedAd.this);

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }

            public void onNativeLoad(final List<NativeResponse> csj) {
                long startTime = System.currentTimeMillis();

                Logger2.logInfo(BaiduSlotWidthFeedAd.getErrorMessageForLog(BaiduSlotWidthFeedAd.this),
                        StringDecoder.decodeString(
                                ""));
                // A null or empty list counts as a failure. The method records a fixed message,
                // reports the failed load and returns before touching nativeResponse or
                // adMaterial.
                if (csj == null || csj.size() == 0) {
                    BaiduSlotWidthFeedAd.setErrorMessage(BaiduSlotWidthFeedAd.this,
                            StringDecoder.decodeString(
                                    ""));
                    BaiduSlotWidthFeedAd.handleNoAdLoaded(BaiduSlotWidthFeedAd.this);

                    long elapsed = System.currentTimeMillis() - startTime;
                    long threshold = 1738923171402L;
                    if (elapsed > threshold) {
                        System.out.println(elapsed + "");

                    }
                    return;
                }
                // Only the first response is kept; any further entries in the list are ignored.
                BaiduSlotWidthFeedAd.setNativeResponse(BaiduSlotWidthFeedAd.this, csj.get(0));
                // Reports the response's PECPM and ECPM level through the inherited
                // shangbaoBiddingPrice before the wrapper is built.
                BaiduSlotWidthFeedAd.this.shangbaoBiddingPrice(BaiduSlotWidthFeedAd.getNativeResponse(BaiduSlotWidthFeedAd.this).getPECPM(), BaiduSlotWidthFeedAd.getNativeResponse(BaiduSlotWidthFeedAd.this).getECPMLevel());
                // Style type 37 carries video material, which is preloaded here
                if (BaiduSlotWidthFeedAd.getNativeResponse(BaiduSlotWidthFeedAd.this).getStyleType() == 37) {
                    Logger2.logInfo(BaiduSlotWidthFeedAd.getPosIdForVideo(BaiduSlotWidthFeedAd.this),
                            StringDecoder.decodeString(
                                    ""));
                    // Wraps the response with the application context and adListener, then asks
                    // the SDK to preload its video material.
                    BaiduSlotWidthFeedAd.setVideoAdView(BaiduSlotWidthFeedAd.this, new BaiduNativeAd(BaiduSlotWidthFeedAd.getAppContext(BaiduSlotWidthFeedAd.this), BaiduSlotWidthFeedAd.getNativeResponse(BaiduSlotWidthFeedAd.this), BaiduSlotWidthFeedAd.getAdListenerForClose(BaiduSlotWidthFeedAd.this)));
                    ((XAdNativeResponse) BaiduSlotWidthFeedAd.getNativeResponse(BaiduSlotWidthFeedAd.this)).preloadVideoMaterial();
                } else {
                    Logger2.logInfo(BaiduSlotWidthFeedAd.getPosIdForFeed(BaiduSlotWidthFeedAd.this),
                            StringDecoder.decodeString(
                                    ""));
                    // Other styles get the same wrapper but no video preload.
                    BaiduSlotWidthFeedAd.setFeedAdView(BaiduSlotWidthFeedAd.this, new BaiduNativeAd(BaiduSlotWidthFeedAd.getAppContext(BaiduSlotWidthFeedAd.this), BaiduSlotWidthFeedAd.getNativeResponse(BaiduSlotWidthFeedAd.this), BaiduSlotWidthFeedAd.getFeedAdListener(BaiduSlotWidthFeedAd.this)));
                }
                // Runs only after adMaterial is set, so a listener that shows the ad as soon as it
                // hears onAdLoaded finds the material ready. A null listener is skipped.
                if (BaiduSlotWidthFeedAd.getAdListenerForLoad(BaiduSlotWidthFeedAd.this) != null) {
                    BaiduSlotWidthFeedAd.getAdListener(BaiduSlotWidthFeedAd.this).onAdLoaded();
                }

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }

            // This callback and the two after it only log under posId; none of them changes any
            // state.
            public void onVideoDownloadSuccess() {
                long startTime = System.currentTimeMillis();

                Logger2.logInfo(BaiduSlotWidthFeedAd.getVideoDownloadSuccessTag(BaiduSlotWidthFeedAd.this),
                        StringDecoder.decodeString(
                                ""));

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }

            public void onVideoDownloadFailed() {
                long startTime = System.currentTimeMillis();

                Logger2.logInfo(BaiduSlotWidthFeedAd.getPosIdForDownloadFail(BaiduSlotWidthFeedAd.this),
                        StringDecoder.decodeString(
                                ""));

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }

            public void onLpClosed() {
                long startTime = System.currentTimeMillis();

                Logger2.logInfo(BaiduSlotWidthFeedAd.getPosIdForClose(BaiduSlotWidthFeedAd.this),
                        StringDecoder.decodeString(
                                ""));

                long elapsed = System.currentTimeMillis() - startTime;
                long threshold = 1738923171402L;
                if (elapsed > threshold) {
                    System.out.println(elapsed + "");

                }
            }
        });

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
    }

    /**
     * Always reports FEED, whatever was loaded.
     */
    @Override
    public AdSourceType getSourceType() {
        long startTime = System.currentTimeMillis();

        AdSourceType result = AdSourceType.FEED;

        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923171403L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");

        }
        return result;
    }
}
