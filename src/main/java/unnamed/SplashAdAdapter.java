/*
 * Loads, bids on and shows a splash ad through the ad SDK and passes its events on to an
 * AdListener. getBidSlotId builds an ad slot and asks the SDK manager for a bidding token.
 * onBidLost builds the slot again and loads a splash ad with a 5000 ms timeout. On render success
 * the ad is kept in splashAd, which showAd later draws into the slot state's container and which
 * getBidResult and buildBiddingJson return. In icon mode, showAd also wires a ClickEyeListener and
 * the shared ClickEyeManager singleton so that the ad can continue as a small view after it
 * closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * Relies on the inherited fields tag, adListener, slotState, slotId, adMarkup and context, and on
 * the inherited helpers for building slots, reporting errors and clearing state.
 */
public class SplashAdAdapter extends CsjBiddingAdLoader {

    /**
     * Set only by setupClickEye, so it stays null until showAd has run in icon mode, which
     * showClickEyeHint checks before use.
     */
    private ClickEyeManager clickEyeManager;
    private ClickEyeListener clickEyeListener;
    /**
     * Null until a render success stores the ad, so showAd does nothing and getBidResult returns
     * null before then.
     */
    private CSJSplashAd splashAd;
    /**
     * Read once from the config item; it picks how the slot is built, whether showAd sets up the
     * small view, and whether the manager is reset on close.
     */
    private final boolean useIcon;


    public SplashAdAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem configItem, AdListener adListener, AdSlotState slotState, String slotId) {
        super(context, adRequest, configItem, adListener, slotState, slotId);
        useIcon = configItem.isUseIcon();
    }

    /**
     * In icon mode with a prepared manager it logs whether the small view is visible, and in debug
     * builds it also shows a toast when it is not; in icon mode before setupClickEye it does
     * nothing, and with icon mode off it logs a warning.
     */
    private void showClickEyeHint() {
        final boolean useIcon = this.useIcon;
        if (useIcon && clickEyeManager != null) {
            boolean isShow = clickEyeManager.isVisible();
            // The visibility flag is appended to the message, so the log ends in true or false.
            String hint = StringDecoder.decode("") + isShow;
            Logger.i(null, hint);
            if (AppCore.isDebug() && !isShow) {
                Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
            }
        } else if (!useIcon) {
            Logger.w(null, StringDecoder.decode(""));
        }
    }

    /**
     * Returns early when the ad or its splash view is null, leaving both click-eye fields as they
     * were.
     */
    private void setupClickEye(Activity activity, CSJSplashAd splashAd, View clickEyeView) {
        if (splashAd == null || clickEyeView == null) {
            return;
        }
        // The container and paused flag are captured now, so the listener does not see later
        // changes to slotState.
        this.clickEyeListener = new ClickEyeListener(activity, splashAd, slotState.getContainer(), clickEyeView, slotState.isPaused());
        splashAd.setSplashClickEyeListener(clickEyeListener);
        this.clickEyeManager = ClickEyeManager.getInstance();
        // The manager is prepared with the decor view of the activity's window, so the activity
        // must already have a window.
        clickEyeManager.prepare(splashAd, clickEyeView, activity.getWindow().getDecorView());
    }

    /**
     * Icon mode builds its own slot; otherwise the inherited buildAdSlot is used unchanged.
     */
    private AdSlot buildSplashAdSlot() {
        AdSlot adSlot;
        if (useIcon) {
            final AdSlot.Builder mPositionConfigItemBuilder = new AdSlot.Builder()
                    .setCodeId(this.slotId)
                    .setImageAcceptedSize(1080, 1920);
            final AdSlotState adSlotState = this.slotState;
            if (adSlotState != null) {
                final ViewGroup container = adSlotState.getContainer();
                if (container != null) {
                    final int containerWidth = container.getWidth();

                    final int containerHeight = container.getHeight();
                    // Fall back to the screen size while the container is not laid out yet
                    if (containerWidth <= 0 || containerHeight <= 0) {
                        mPositionConfigItemBuilder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    } else {
                        mPositionConfigItemBuilder.setImageAcceptedSize(containerWidth, containerHeight);
                    }
                }
            }
            // Bid markup is attached only when it is non-empty, so without a stored bid a plain
            // slot is requested.
            if (!TextUtils.isEmpty(adMarkup)) {
                mPositionConfigItemBuilder.withBid(adMarkup);
            }
            // Inherited slot parameters are applied last, just before build.
            applyAdSlotParams(mPositionConfigItemBuilder);
            AdSlot build = mPositionConfigItemBuilder.build();
            adSlot = build;
        } else {
            adSlot = buildAdSlot();
        }
        return adSlot;
    }

    // Static accessors used by the anonymous SDK listeners
    public static String getSlotTag(SplashAdAdapter instance) {
        return instance.tag;
    }
    /**
     * Returns the same tag field as every other tag accessor here; the different names do not
     * change the result.
     */
    public static String getPlacementTag(SplashAdAdapter instance) {
        return instance.tag;
    }
    /**
     * Every AdListener accessor returns the same adListener field, so a null check through one
     * name and a call through another read the same value.
     */
    public static AdListener getListenerForLoad(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static AdListener getListenerForClick(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static AdListener getListenerForShow(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static AdListener getListenerForFail(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static AdListener getListenerForRender(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static AdListener getListenerForClose(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static AdListener getListenerForSkip(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static String getTagForFail(SplashAdAdapter instance) {
        return instance.tag;
    }
    public static AdListener getListenerForBid(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static AdListener getListenerForAdClick(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static String getTagForClick(SplashAdAdapter instance) {
        return instance.tag;
    }
    public static String getTagForShow(SplashAdAdapter instance) {
        return instance.tag;
    }
    public static AdListener getListenerForDone(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static void triggerClickEyeHint(SplashAdAdapter instance) {
        instance.showClickEyeHint();
    }
    /**
     * triggerCloseLog and resetSplash both just call the inherited clearState.
     */
    public static void triggerCloseLog(SplashAdAdapter instance) {
        instance.clearState();
    }
    public static String getTagForError(SplashAdAdapter instance) {
        return instance.tag;
    }
    public static String getTagForTimeout(SplashAdAdapter instance) {
        return instance.tag;
    }
    public static AdListener getListenerForSplash(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static String getTagForClose(SplashAdAdapter instance) {
        return instance.tag;
    }
    /**
     * Returns the ad it stores, so a caller can use it inline.
     */
    public static CSJSplashAd setSplashAd(SplashAdAdapter instance, CSJSplashAd ad) {
        instance.splashAd = ad;
        return ad;
    }
    /**
     * logLoadFailure and logRenderFailure both forward to the inherited reportError, whichever
     * callback uses them.
     */
    public static void logLoadFailure(SplashAdAdapter instance, String msg) {
        instance.reportError(msg);
    }
    public static void logRenderFailure(SplashAdAdapter instance, String msg) {
        instance.reportError(msg);
    }
    public static AdListener getListenerForAdClose(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static void resetSplash(SplashAdAdapter instance) {
        instance.clearState();
    }
    public static AdListener getListenerForIntercept(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static String getTagForSkip(SplashAdAdapter instance) {
        return instance.tag;
    }
    public static AdListener getListenerForReward(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static AdListener getListenerForLoaded(SplashAdAdapter instance) {
        return instance.adListener;
    }
    public static boolean isUseIcon(SplashAdAdapter instance) {
        return instance.useIcon;
    }

    /**
     * Does nothing unless a render success has stored splashAd and the slot state has a container.
     * The splash view is drawn first, and setupClickEye then gets that view from the ad, so the
     * view exists by the time it is used.
     */
    @Override
    public void showAd(Activity activity) {
        if (splashAd != null && slotState != null && slotState.getContainer() != null) {
            splashAd.showSplashView(slotState.getContainer());
            if (useIcon) {
                Logger.i(tag, StringDecoder.decode(""));
                setupClickEye(activity, splashAd, splashAd.getSplashView());
            } else {
                Logger.d(tag, StringDecoder.decode(""));
            }
        }
    }

    /**
     * Loads a fresh splash ad with the slot from buildSplashAdSlot and a 5000 ms timeout. Load
     * success is ignored; only render success stores the ad and reports onAdLoaded.
     */
    @Override
    public void onBidLost() {
        final AdSlot buildAdSlot = buildSplashAdSlot();
        TTAdNative adNative = createAdNative();
        int ms = 5000;
        adNative.loadSplashAd(buildAdSlot, new TTAdNative.CSJSplashAdListener() {

            // Clears the inherited state, then reports the error code and message joined into one
            // string.
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                triggerCloseLog(SplashAdAdapter.this);
                logRenderFailure(SplashAdAdapter.this, error.getCode() + StringDecoder.decode("") + error.getMsg());
                Logger.d(getTagForShow(SplashAdAdapter.this), StringDecoder.decode(""));
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            // Handled like a load failure: state is cleared and the code and message are reported.
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                resetSplash(SplashAdAdapter.this);
                logLoadFailure(SplashAdAdapter.this, error.getCode() + StringDecoder.decode("") + error.getMsg());
                Logger.d(getTagForTimeout(SplashAdAdapter.this), StringDecoder.decode(""));
            }

            // The ad is stored before onAdLoaded, so a listener that shows the ad from inside
            // onAdLoaded finds splashAd set.
            @Override
            public void onSplashRenderSuccess(final CSJSplashAd ad) {
                Logger.d(getTagForClick(SplashAdAdapter.this), StringDecoder.decode(""));
                setSplashAd(SplashAdAdapter.this, ad);
                // Media extra info from the rendered ad is handed to the inherited applyExtras
                // before the listener is told.
                applyExtras(ad.getMediaExtraInfo());
                if (getListenerForLoaded(SplashAdAdapter.this) != null) {
                    getListenerForDone(SplashAdAdapter.this).onAdLoaded();
                }
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new AdDownloadListener(SplashAdAdapter.this));
                }
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Logger.d(getPlacementTag(SplashAdAdapter.this), StringDecoder.decode(""));
                        if (getListenerForSplash(SplashAdAdapter.this) != null) {
                            getListenerForAdClick(SplashAdAdapter.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        Logger.d(getTagForFail(SplashAdAdapter.this), StringDecoder.decode("") + closeType);
                        showClickEyeHint();
                        if (closeType == 1) {
                            Logger.d(getTagForError(SplashAdAdapter.this), StringDecoder.decode(""));
                            if (getListenerForRender(SplashAdAdapter.this) != null) {
                                getListenerForClick(SplashAdAdapter.this).onAdClosed();
                            }
                        } else if (closeType == 2 || closeType == 4) {
                            Logger.d(getSlotTag(SplashAdAdapter.this), StringDecoder.decode(""));
                            if (getListenerForIntercept(SplashAdAdapter.this) != null) {
                                getListenerForClose(SplashAdAdapter.this).onAdPlayEnd();
                                getListenerForShow(SplashAdAdapter.this).onAdClosed();
                            }
                        } else if (closeType == 3) {
                            Logger.d(getTagForSkip(SplashAdAdapter.this), StringDecoder.decode(""));
                            if (getListenerForBid(SplashAdAdapter.this) != null) {
                                getListenerForSkip(SplashAdAdapter.this).onAdClosed();
                            }
                        } else if (getListenerForFail(SplashAdAdapter.this) != null) {
                            getListenerForAdClose(SplashAdAdapter.this).onAdClosed();
                        }

                        // In icon mode the singleton is reset here only when the small view is not
                        // visible; when it is visible, ClickEyeListener resets it on its own
                        // close.
                        ClickEyeManager mInstance = ClickEyeManager.getInstance();
                        boolean mVisible = mInstance.isVisible();
                        if (isUseIcon(SplashAdAdapter.this) && !mVisible) {
                            mInstance.reset();
                        }
                    }

                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Logger.d(getTagForClose(SplashAdAdapter.this), StringDecoder.decode(""));
                        if (getListenerForLoad(SplashAdAdapter.this) != null) {
                            getListenerForReward(SplashAdAdapter.this).onAdShown();
                        }
                    }
                });
            }
        }, ms);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    /**
     * Returns the stored ad, or null before a render success.
     */
    @Override
    public Object getBidResult() {
        return splashAd;
    }

    /**
     * Builds the same slot used for loading, so the token reflects the icon-mode size, and passes
     * fixed arguments to the SDK manager.
     */
    @Override
    public String getBidSlotId() {
        AdSlot adSlot = buildSplashAdSlot();
        TTAdManager adManager = TTAdSdk.getAdManager();
        int renderSplashSize = 3;
        boolean renderControl = true;
        return adManager.getBiddingToken(adSlot, renderControl, renderSplashSize);
    }

    /**
     * Parses the stored ad through the inherited parseRawResult and may throw.
     */
    @Override
    public Object getAdObject() throws Throwable {
        return buildBiddingJson();
    }

    public JSONObject buildBiddingJson() throws Throwable {
        return parseRawResult(splashAd);
    }

    /**
     * Receives the SDK's small-view callbacks for one ad, with the container, view and paused flag
     * fixed at construction.
     */
    public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {

        private static final String tag = StringDecoder.decode("");
        /**
         * A soft reference, so this listener does not by itself keep the activity from being
         * collected.
         */
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View clickEyeView;
        private boolean paused = false;

        public ClickEyeListener(Activity mInstanc, CSJSplashAd splashAd, ViewGroup container, View clickEyeView, boolean paused) {
            this.activityRef = new SoftReference<>(mInstanc);
            this.splashAd = splashAd;
            this.container = container;
            this.clickEyeView = clickEyeView;
            this.paused = paused;
        }

        @Override
        public void onSplashClickEyeClick() {
            Logger.w(tag, StringDecoder.decode(""));
        }

        /**
         * This reset pairs with onSplashAdClose, which leaves the manager alone while the small
         * view is visible.
         */
        @Override
        public void onSplashClickEyeClose() {
            Logger.w(tag, StringDecoder.decode(""));
            ClickEyeManager mInstance = ClickEyeManager.getInstance();
            mInstance.isVisible();
            mInstance.reset();
        }

        /**
         * The ready flag is set on the singleton before the show attempt, so it stays set even
         * when showClickEye does nothing.
         */
        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            Logger.w(tag, StringDecoder.decode(""));
            ClickEyeManager.getInstance().setClickEyeReady(true);
            showClickEye(ad);
        }

        /**
         * Static accessor used by the anonymous animation callback to reach this listener's
         * container.
         */
        public static ViewGroup getContainer(ClickEyeListener instance) {
            return instance.container;
        }

        /**
         * Acts only while the activity is still reachable, the ad and container are non-null and
         * paused was true at construction. The animation moves clickEyeView into the container;
         * when it finishes, the small view of the callback's ad is drawn there and the manager is
         * reset.
         */
        private void showClickEye(final CSJSplashAd ad) {
            if (activityRef.get() != null && splashAd != null && container != null) {
                if (paused) {
                    ClickEyeManager.getInstance().startClickEyeAnimation(clickEyeView, container, new ClickEyeManager.ClickEyeCallback() {
                        @Override
                        public void onFinish() {
                            ad.showSplashClickEyeView(getContainer(ClickEyeListener.this));
                            ClickEyeManager.getInstance().reset();
                        }

                        @Override
                        public void onStart(int i) {
                        }
                    });
                }
            }
        }

        /**
         * Returns without effect once the soft reference has been cleared.
         */
        private void finishActivity() {
            if (activityRef.get() == null) {
                return;
            }
            Activity activity = activityRef.get();
            activity.finish();
        }
    }

}
