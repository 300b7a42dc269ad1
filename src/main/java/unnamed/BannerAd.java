/*
 * Wraps a unified banner view from the ad SDK as a cacheable bid ad built on RewardBidAd.
 * onBidLost creates the view with a listener and starts loading it. The listener's callbacks
 * record price and extras and pass load, exposure, close and click events to the shared
 * AdListener; on no fill they run a one-time failure path. Later, showAd puts the loaded view into
 * the slot's container, onReadyToShow and notifyLoadFailure report the auction outcome to the
 * view, and destroy releases it. The static accessors let the anonymous listener reach the
 * instance's state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BannerAd extends RewardBidAd {
    /**
     * Created only in onBidLost; showAd, notifyLoadFailure, onReadyToShow and destroy skip their
     * view work while it is null.
     */
    private UnifiedBannerView bannerView;
    /**
     * incrementAndGet returns 1 only on the first callback, so a repeated onADReceive or
     * onADExposure is logged but not passed on.
     */
    private final AtomicInteger receiveCount = new AtomicInteger(0);
    private final AtomicInteger exposureCount = new AtomicInteger(0);
    /**
     * Set by the first onNoAD so the failure path runs once.
     */
    private boolean failed;

    public BannerAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item,
                    AdListener listener, AdSlotState slotState, String placementId) {
        super(context, request, item, listener, slotState, placementId);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Adds the view only when it has no parent, because ViewGroup.addView throws
        // IllegalStateException for a child that is already attached; this also makes a repeated
        // showAd call do nothing.
        if (bannerView != null && slotState != null && slotState.getContainer() != null
                && bannerView.getParent() == null) {
            slotState.getContainer().addView(bannerView);
            // Passes destroy to the helper as a callback bound to this container and view.
            AdViewHelper.attachView(slotState.getContainer(), bannerView, this::destroy);
        }
    }

    @Override
    public void onBidLost() {
        // Without an activity the view cannot be built, so the method logs, clears state, reports
        // the error, toasts if enabled, and returns with bannerView still null.
        if (getActivity() == null) {
            String log = StringDecoder.decodeString("");
            Logger2.print(logTag, log);
            clearState();
            reportError(log);
            if (AppCore.getConfig().isToastEnabled()) {
                Toast.makeText(context, StringDecoder.decodeString("") + positionId + " " + log, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedBannerADListener bannerADListener = new UnifiedBannerADListener() {

            @Override
            public void onADReceive() {
                int current = getReceiveCount(BannerAd.this).incrementAndGet();
                String log = StringDecoder.decodeString("") + current + StringDecoder.decodeString("")
                        + getBannerView(BannerAd.this).getECPM() + StringDecoder.decodeString("")
                        + getBannerView(BannerAd.this).getECPMLevel();
                Logger2.print(getLogTag(BannerAd.this), log);
                // Only the first receive (current == 1) goes on to set price, extras and the
                // loaded callback.
                if (current > 1) return;
                updatePrice(getBannerView(BannerAd.this).getECPM(), getBannerView(BannerAd.this).getECPMLevel());
                setExtras(getBannerView(BannerAd.this).getExtraInfo());
                // getLoadListener and getLoadedListener return the same listener field, so this
                // null check guards the call below.
                if (getLoadListener(BannerAd.this) != null) {
                    getLoadedListener(BannerAd.this).onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                int current = getExposureCount(BannerAd.this).incrementAndGet();
                String log = StringDecoder.decodeString("") + current;
                Logger2.print(getTag(BannerAd.this), log);
                // As with receive, only the first exposure reaches the listener.
                if (current > 1) return;
                if(getExposureListener(BannerAd.this) != null) {
                    getExposureTarget(BannerAd.this).onAdExposed();
                }
            }

            @Override
            public void onADClosed() {
                String log = StringDecoder.decodeString("");
                Logger2.print(getTagLabel(BannerAd.this), log);
                if(getClosedListener(BannerAd.this) != null) {
                    getCloseListener(BannerAd.this).onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                String log = StringDecoder.decodeString("");
                Logger2.print(getTagText(BannerAd.this), log);
                if(getListener(BannerAd.this) != null) {
                    getClickListener(BannerAd.this).onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onNoAD(AdError error) {
                String log = StringDecoder.decodeString("") + error.getErrorCode();
                Logger2.print(getLogTagName(BannerAd.this), log);
                // The failed flag lets the notice, clearState, error report and flag update run at
                // most once, even if onNoAD fires again.
                if(!isFailed(BannerAd.this)) {
                    sendNotice("", 0, 3);
                    runFallback(BannerAd.this);
                    reportErrorMessage(BannerAd.this,
                            error.getErrorCode() + StringDecoder.decodeString("") + error.getErrorMsg());
                    setFailed(BannerAd.this, true);
                }
            }
        };
        Activity activity = getActivity();
        // TextUtils.isEmpty treats null and empty alike; in that case the three-argument
        // constructor is used, otherwise platform is passed with a null fourth argument.
        if(TextUtils.isEmpty(platform)) {
            bannerView = new UnifiedBannerView(activity, placementId, bannerADListener);
        } else {
            bannerView = new UnifiedBannerView(activity, placementId, bannerADListener, null,
                    platform);
        }
        // 配置刷新间隔
        if (AppCore.getConfig() != null) {
            int interval = AppCore.getConfig().getIntervalSeconds();
            String log = StringDecoder.decodeString("") + interval;
            Logger2.print(logTag, log);
            // Negative intervals are clamped, e.g. -5 becomes 0 and 30 stays 30; with no config
            // the refresh is also 0.
            bannerView.setRefresh(Math.max(interval, 0));
        } else {
            bannerView.setRefresh(0);
        }
        // Loading starts only after the listener and refresh are set, so results come back through
        // the callbacks above.
        bannerView.loadAD();
    }

    @Override
    public void notifyLoadFailure(String winnerId, int winnerPrice) {
        if (bannerView != null) {
            String log = StringDecoder.decodeString("") + slotState.getContainer()
                    + StringDecoder.decodeString("") + placementId
                    + StringDecoder.decodeString("") + winnerId
                    + StringDecoder.decodeString("") + winnerPrice;
            Logger2.warn(logTag, log);
            // Reports the winning bidder's price and id to the view; nothing is sent when no view
            // was built.
            bannerView.sendLossNotification(winnerPrice, 1, winnerId);
        }
    }

    @Override
    public Object getAdObject() throws Throwable {
        // Any failure while parsing the bid response propagates to the caller as a Throwable.
        return getBannerExtraJson();
    }

    @Override
    public void onReadyToShow() {
        // Sends the inherited winnerPriceCents as the winning price.
        if (bannerView != null) bannerView.sendWinNotification(winnerPriceCents);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK view is destroyed if one exists.
        super.destroy();
        Logger2.print(null, StringDecoder.decodeString(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    public JSONObject getBannerExtraJson() throws Throwable {
        return parseBidResponse(bannerView);
    }

    /**
     * Static accessors for the anonymous listener: every tag getter returns logTag and every
     * listener getter returns the same listener field.
     */
    public static String getTagLabel(BannerAd bannerAd) {
        return bannerAd.logTag;
    }

    public static UnifiedBannerView getBannerView(BannerAd bannerAd) {
        return bannerAd.bannerView;
    }

    public static AtomicInteger getReceiveCount(BannerAd bannerAd) {
        return bannerAd.receiveCount;
    }

    public static AdListener getListener(BannerAd bannerAd) {
        return bannerAd.listener;
    }

    public static AdListener getLoadListener(BannerAd bannerAd) {
        return bannerAd.listener;
    }

    public static AdListener getLoadedListener(BannerAd bannerAd) {
        return bannerAd.listener;
    }

    public static String getLogTag(BannerAd bannerAd) {
        return bannerAd.logTag;
    }

    public static AtomicInteger getExposureCount(BannerAd bannerAd) {
        return bannerAd.exposureCount;
    }

    public static AdListener getExposureListener(BannerAd bannerAd) {
        return bannerAd.listener;
    }

    public static AdListener getExposureTarget(BannerAd bannerAd) {
        return bannerAd.listener;
    }

    public static AdListener getClosedListener(BannerAd bannerAd) {
        return bannerAd.listener;
    }

    public static AdListener getCloseListener(BannerAd bannerAd) {
        return bannerAd.listener;
    }

    public static String getTagText(BannerAd bannerAd) {
        return bannerAd.logTag;
    }

    public static AdListener getClickListener(BannerAd bannerAd) {
        return bannerAd.listener;
    }

    public static String getTag(BannerAd bannerAd) {
        return bannerAd.logTag;
    }

    public static void reportErrorMessage(BannerAd bannerAd, String message) {
        bannerAd.reportError(message);
    }

    /**
     * Only calls clearState.
     */
    public static void runFallback(BannerAd bannerAd) {
        bannerAd.clearState();
    }

    public static boolean isFailed(BannerAd bannerAd) {
        return bannerAd.failed;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setFailed(BannerAd bannerAd, boolean value) {
        return bannerAd.failed = value;
    }

    public static String getLogTagName(BannerAd bannerAd) {
        return bannerAd.logTag;
    }
}
