/*
 * Adapts a SplashAd from the Baidu mobile ads SDK to the BiddingAdLoader flow: buildAndLoadAd
 * creates and loads the ad, requestSplash later shows it in the container held by AdCache, and
 * releaseAd destroys it. The splashAd field is the shared state, and it stays null until
 * buildAndLoadAd runs, so getBidAdInstance, getAdObject and requestSplash rely on that call coming
 * first. SDK callbacks run in an anonymous listener that logs each event under posId. That
 * listener forwards load, click, close, show and skip events to the inherited AdListener, and
 * failures are recorded and then reported through notifyLoadFailed. The static accessors give the
 * listener the inherited fields and methods it needs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduSplashAdapter extends BiddingAdLoader {

    /**
     * SDK ad object, null before buildAndLoadAd and replaced by a new instance on each later call
     * of it.
     */
    private SplashAd splashAd;

    public BaiduSplashAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem item,
                              AdListener listener, AdSlotState adSlotState, String posId) {
        super(context, adRequest, item, listener, adSlotState, posId);
    }

    @Override
    public boolean isSupportBidding() {
        // Defers to the base loader, so bidding support is decided there and not by this adapter.
        return super.isSupportBidding();
    }

    @Override
    public Object getBidAdInstance() {
        // Returns null until buildAndLoadAd has created the ad.
        return splashAd;
    }

    @Override
    public void releaseAd() {
        // The base release runs first, and the null check then covers a release that comes before
        // any load.
        super.releaseAd();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public void requestSplash(Activity activity) {
        // Showing needs a view container stored in AdCache. Without one, the same message that is
        // logged is passed to notifyLoadFailed with code -100, so the caller gets a failure and
        // not a silent return.
        if (AdCache.getContainer() == null) {
            String msg = StringDecoder.decodeString("");
            Logger2.logMessage(posId, msg);
            notifyLoadFailed(-100, msg);
        } else {
            // Hands the cached container to the SDK, which renders the loaded splash into it.
            splashAd.show(AdCache.getContainer());
        }
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public void buildAndLoadAd() {
        // Starts from the inherited bid parameters and sizes the request to the current screen in
        // dp, so a 360 by 800 dp screen gives width 360 and height 800. Three key/value extras are
        // added on top.
        RequestParameters.Builder builder = figureBidParams()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                .addExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                .addExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // Gives the SDK the application context rather than the stored context, together with
        // posId and the built parameters.
        splashAd = new SplashAd(context.getApplicationContext(), posId, builder.build(),
                new SplashInteractionListener() {
                    @Override
                    public void onADLoaded() {
                    }

                    @Override
                    public void onAdCacheFailed() {
                    }

                    // Readiness is reported here, once the SDK has cached the ad, and not in
                    // onADLoaded.
                    @Override
                    public void onAdCacheSuccess() {
                        Logger2.logEvent(getPosId(BaiduSplashAdapter.this), StringDecoder.decodeString(""));
                        // The SDK's price value and price level go to the inherited bidding method
                        // before any listener hears of the load.
                        shangbaoBiddingPrice(getSplashAd(BaiduSplashAdapter.this).getPECPM(), getSplashAd(BaiduSplashAdapter.this).getECPMLevel());
                        // The null check and the call read the same listener field through two
                        // different accessors.
                        if (getLoadListener(BaiduSplashAdapter.this) != null) {
                            getSkipCallback(BaiduSplashAdapter.this).onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Logger2.logEvent(getClickPosId(BaiduSplashAdapter.this), StringDecoder.decodeString(""));
                        // Both accessors return the same listener, so a null listener means the
                        // click is only logged.
                        if (getClickListener(BaiduSplashAdapter.this) != null) {
                            getClickCallback(BaiduSplashAdapter.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        // A dismissal is logged under posId and becomes onAdClosed on the listener
                        // when one is set.
                        Logger2.logEvent(getDismissTag(BaiduSplashAdapter.this), StringDecoder.decodeString(""));
                        if (getDismissListener(BaiduSplashAdapter.this) != null) {
                            getCloseListener(BaiduSplashAdapter.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        // Exposure is only logged and is not forwarded to the listener.
                        Logger2.logEvent(getExposePosId(BaiduSplashAdapter.this), StringDecoder.decodeString(""));
                    }

                    @Override
                    public void onAdFailed(String errorMessage) {
                        // The SDK's error text is appended to the decoded prefix in the log line.
                        Logger2.logMessage(getFailTag(BaiduSplashAdapter.this), StringDecoder.decodeString("") + errorMessage);
                        // The SDK message is stored on the loader first, and the no-argument
                        // notifyLoadFailed then reports the failure.
                        setLastError(BaiduSplashAdapter.this, errorMessage);
                        loadNext(BaiduSplashAdapter.this);
                    }

                    @Override
                    public void onAdPresent() {
                        Logger2.logEvent(getPresentTag(BaiduSplashAdapter.this), StringDecoder.decodeString(""));
                        // Presentation on screen maps to onAdShown, guarded by the same listener
                        // null check used by the other callbacks.
                        if (getPresentCheckListener(BaiduSplashAdapter.this) != null) {
                            getPresentListener(BaiduSplashAdapter.this).onAdShown();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        // A skip of the splash is forwarded as onSkippedVideo.
                        Logger2.logEvent(getSkipPosId(BaiduSplashAdapter.this), StringDecoder.decodeString(""));
                        if (getSkipListener(BaiduSplashAdapter.this) != null) {
                            getSkipVideoListener(BaiduSplashAdapter.this).onSkippedVideo();
                        }
                    }

                    @Override
                    public void onLpClosed() {
                        // Closing the landing page is only logged.
                        Logger2.logEvent(getLpClosedPosId(BaiduSplashAdapter.this), StringDecoder.decodeString(""));
                    }
                });
        // The app id from the global config is set on the SDK object before load starts the
        // request.
        splashAd.setAppSid(AppCore.getConfig().getUnionAppId());
        splashAd.load();
    }

    // Reads a field of the SDK ad object, then a field of that value, by reflection.
    @Override
    public Object getAdObject() throws Throwable {
        // Both reads throw if the named field is missing or the object is null, and the declared
        // Throwable passes that to the caller.
        Object fieldValue = ReflectUtils.reflect(splashAd).field(StringDecoder.decodeString("")).get();

        Object nestedFieldValue = ReflectUtils.reflect(fieldValue).field(StringDecoder.decodeString("")).get();

        return nestedFieldValue;
    }

    /**
     * Static accessor the listener uses to read splashAd. The finally block measures how long the
     * read took and prints that time only when it is above the constant.
     */
    public static SplashAd getSplashAd(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.splashAd;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns listener, and onAdDismissed calls onAdClosed on it.
     */
    public static AdListener getCloseListener(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.listener;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns listener, used as the null check in onAdCacheSuccess.
     */
    public static AdListener getLoadListener(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.listener;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns listener, and onAdPresent calls onAdShown on it.
     */
    public static AdListener getPresentListener(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.listener;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns listener, used as the null check in onAdDismissed.
     */
    public static AdListener getDismissListener(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.listener;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns posId, the log tag for skip events.
     */
    public static String getSkipPosId(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.posId;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns listener, and onAdClick calls onAdClicked on it.
     */
    public static AdListener getClickCallback(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.listener;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Passes the SDK error text to the inherited recordError, with the same timing wrapper as the
     * getters.
     */
    public static void setLastError(BaiduSplashAdapter baiduSplashAdapter,
                                    java.lang.String error) {
        long stime = System.currentTimeMillis();
        try {
            baiduSplashAdapter.recordError(error);
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns listener, used as the null check in onAdPresent.
     */
    public static AdListener getPresentCheckListener(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.listener;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns posId, the log tag for presentation events.
     */
    public static String getPresentTag(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.posId;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns posId, the log tag for exposure events.
     */
    public static String getExposePosId(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.posId;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns posId, the log tag for failure messages.
     */
    public static String getFailTag(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.posId;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns posId, the log tag for landing page close events.
     */
    public static String getLpClosedPosId(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.posId;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns posId, the log tag for dismiss events.
     */
    public static String getDismissTag(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.posId;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns listener, and onAdSkip calls onSkippedVideo on it.
     */
    public static AdListener getSkipVideoListener(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.listener;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns posId, the log tag for click events.
     */
    public static String getClickPosId(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.posId;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns listener, and onAdCacheSuccess calls onAdLoaded on it despite the accessor's name.
     */
    public static AdListener getSkipCallback(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.listener;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns listener, used as the null check in onAdSkip.
     */
    public static AdListener getSkipListener(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.listener;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns posId, the log tag for the cache success event.
     */
    public static String getPosId(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.posId;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Returns listener, used as the null check in onAdClick.
     */
    public static AdListener getClickListener(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            return baiduSplashAdapter.listener;
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }

    /**
     * Reports the load failure through the inherited no-argument notifyLoadFailed. onAdFailed
     * calls this only after setLastError has stored the message.
     */
    public static void loadNext(BaiduSplashAdapter baiduSplashAdapter) {
        long stime = System.currentTimeMillis();
        try {
            baiduSplashAdapter.notifyLoadFailed();
        } finally {
            long etime = System.currentTimeMillis() - stime;

            if (etime > 1738923171387L) {
                System.out.println(etime + "");
            }

        }
    }
}
