/*
 * Adapts a Baidu RewardVideoAd to the BiddingAdLoader contract used by the mediation layer. loadAd
 * creates the SDK ad with an anonymous listener, configures it and starts loading. SDK callbacks
 * are turned into AdListener calls, and the ready signal and bid price are sent on video download
 * success rather than on onAdLoaded. Both failure callbacks store an error reason and then report
 * a load failure. The static accessors give the anonymous listener the adapter's positionId,
 * listener and ad. show and the ad-object getters rely on loadAd having assigned rewardVideoAd
 * first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardAdapter extends BiddingAdLoader {
    /**
     * Null until loadAd runs, and replaced by a new instance on each loadAd call, so show,
     * getBidAdInstance and getAdObject act on the most recently created ad.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * All state is handed to the base class. The codeId that loadAd passes to the SDK is read from
     * there, while positionId is used in this class only as the tag for log lines.
     */
    public RewardAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adItem, AdListener listener, AdSlotState adSlotState, String positionId) {
        super(context, adRequest, adItem, listener, adSlotState, positionId);
    }

    /**
     * Returns the adapter's positionId as the log tag for onVideoDownloadFailed. Every method here
     * reads the clock twice around its body and prints the difference only when it exceeds the
     * fixed threshold; this never changes what the method returns.
     */
    public static String getFailureSourceId(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = adapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    /**
     * Only stores the reason through recordError. The failure is reported separately by retryLoad,
     * which onVideoDownloadFailed calls right after this.
     */
    public static void handleVideoFailure(RewardAdapter adapter, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.recordError(str);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the same adapter.listener field as every other listener getter here. A callback that
     * null-checks one getter and then calls through another is therefore checking and using one
     * object.
     */
    public static AdListener getCompletionListener(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    public static AdListener getClickListener(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    /**
     * Log tag for onVideoDownloadSuccess; the value is positionId, as for the other id getters.
     */
    public static String getPositionId(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = adapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getSourceId(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = adapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static AdListener getLoadListener(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    public static String getCodeId(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = adapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    /**
     * Signals a failed load through notifyLoadFailed. onAdFailed calls it after handleAdFailure,
     * so the recorded reason is already stored when the failure is reported.
     */
    public static void reloadAd(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener getSkipListener(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171390L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    public static AdListener getSkipCheck(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    public static String getRequestId(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = adapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getTagId(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = adapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static AdListener getDownloadListener(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    public static AdListener getShowListener(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    public static String getAdPositionId(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = adapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static String getPlacementId(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = adapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    public static AdListener getShowCallback(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    public static String getSlotId(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String positionId = adapter.positionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return positionId;
    }

    /**
     * Lets the anonymous listener read the current ad's price values in onVideoDownloadSuccess.
     * Returns null if loadAd has not run.
     */
    public static RewardVideoAd getRewardVideoAd(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        RewardVideoAd rewardVideoAd = adapter.rewardVideoAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return rewardVideoAd;
    }

    /**
     * Has the same effect as reloadAd and is used on the download-failure path.
     */
    public static void retryLoad(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener getSuccessListener(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    /**
     * Records the SDK's failure text as the adapter's error, before reloadAd reports the failure.
     */
    public static void handleAdFailure(RewardAdapter adapter, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.recordError(str);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return;
    }

    public static AdListener getClickCallbackTarget(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    public static AdListener getClickCallback(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    public static AdListener getCloseListener(RewardAdapter adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener adListener2 = adapter.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adListener2;
    }

    /**
     * Hands the bidding layer the SDK ad object itself, or null before loadAd.
     */
    @Override
    public Object getBidAdInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        Object obj = this.rewardVideoAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return obj;
    }

    /**
     * Reaches two levels into the SDK ad by reflection: it reads a field of rewardVideoAd, then a
     * field of that object, and returns the result. If a field is missing from the SDK classes,
     * ReflectUtils throws. A null rewardVideoAd before loadAd makes the first step fail too.
     */
    @Override
    public Object getAdObject() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        Object obj = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.rewardVideoAd).field(StringDecoder.decodeString("")).get()).field(StringDecoder.decodeString("")).get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return obj;
    }

    /**
     * Builds a fresh SDK ad for this.codeId, wires its callbacks and starts an asynchronous load.
     * Results arrive later through the listener, not as a return value.
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        this.rewardVideoAd = new RewardVideoAd(this.context, this.codeId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                final long currentTimeMillis = System.currentTimeMillis();
                Logger2.info(RewardAdapter.getRequestId(RewardAdapter.this), StringDecoder.decodeString(""));
                // Each callback null-checks the listener before forwarding, so an adapter created
                // without a listener only logs the event.
                if (getShowListener(RewardAdapter.this) != null) {
                    getShowCallback(RewardAdapter.this).onAdShown();
                }
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1738923171389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            @Override
            public void onAdLoaded() {
                final long currentTimeMillis = System.currentTimeMillis();
                // Only logs. The caller is told the ad is loaded later, in onVideoDownloadSuccess,
                // so the ready signal waits for the video download.
                Logger2.info(RewardAdapter.getTagId(RewardAdapter.this), StringDecoder.decodeString(""));
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1738923171389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            @Override
            public void onAdFailed(String reason) {
                final long currentTimeMillis = System.currentTimeMillis();
                // Logs the reason after a fixed prefix, then stores it and reports the failure, in
                // that order.
                Logger2.error(RewardAdapter.getSourceId(RewardAdapter.this), StringDecoder.decodeString("") + reason);
                handleAdFailure(RewardAdapter.this, reason);
                reloadAd(RewardAdapter.this);
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1738923171389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            @Override
            public void onVideoDownloadSuccess() {
                final long currentTimeMillis = System.currentTimeMillis();
                Logger2.info(RewardAdapter.getPositionId(RewardAdapter.this), StringDecoder.decodeString(""));
                // Reports the bid price from getPECPM, with its getECPMLevel, before telling the
                // listener the ad is loaded. The price has already been passed on by the time the
                // caller hears of the load.
                RewardAdapter.this.shangbaoBiddingPrice(getRewardVideoAd(RewardAdapter.this).getPECPM(), getRewardVideoAd(RewardAdapter.this).getECPMLevel());
                if (getSuccessListener(RewardAdapter.this) != null) {
                    getLoadListener(RewardAdapter.this).onAdLoaded();
                }
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1738923171389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            @Override
            public void playCompletion() {
                final long currentTimeMillis = System.currentTimeMillis();
                Logger2.info(RewardAdapter.getAdPositionId(RewardAdapter.this), StringDecoder.decodeString(""));
                // The SDK's play completion is forwarded as onAdPlayEnd.
                if (getDownloadListener(RewardAdapter.this) != null) {
                    getCompletionListener(RewardAdapter.this).onAdPlayEnd();
                }
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1738923171389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            @Override
            public void onAdSkip(float f) {
                final long currentTimeMillis = System.currentTimeMillis();
                Logger2.info(RewardAdapter.getSlotId(RewardAdapter.this), StringDecoder.decodeString(""));
                // The skip value f is not passed on; the listener only learns that the video was
                // skipped.
                if (getSkipCheck(RewardAdapter.this) != null) {
                    getSkipListener(RewardAdapter.this).onSkippedVideo();
                }
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1738923171389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            @Override
            public void onAdClose(float f) {
                final long currentTimeMillis = System.currentTimeMillis();
                Logger2.info(RewardAdapter.getPlacementId(RewardAdapter.this), StringDecoder.decodeString(""));
                // As with skip, the float the SDK supplies on close is dropped, and only
                // onAdClosed reaches the listener.
                if (getCloseListener(RewardAdapter.this) != null) {
                    getClickListener(RewardAdapter.this).onAdClosed();
                }
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1738923171389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            @Override
            public void onAdClick() {
                final long currentTimeMillis = System.currentTimeMillis();
                // A click is forwarded as onAdClicked, with codeId-named access returning
                // positionId as the log tag.
                Logger2.info(RewardAdapter.getCodeId(RewardAdapter.this), StringDecoder.decodeString(""));
                if (getClickCallback(RewardAdapter.this) != null) {
                    getClickCallbackTarget(RewardAdapter.this).onAdClicked();
                }
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1738923171389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            @Override
            public void onVideoDownloadFailed() {
                final long currentTimeMillis = System.currentTimeMillis();
                // The SDK gives no reason text for a download failure, so a fixed string is
                // recorded in its place before retryLoad reports the failure.
                Logger2.error(RewardAdapter.getFailureSourceId(RewardAdapter.this), StringDecoder.decodeString(""));
                handleVideoFailure(RewardAdapter.this, StringDecoder.decodeString(""));
                retryLoad(RewardAdapter.this);
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1738923171389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            @Override
            public void onRewardVerify(boolean bl) {
                final long currentTimeMillis = System.currentTimeMillis();
                final long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1738923171389L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
        }, false);
        // All settings are applied before load(): the app id from global config, the download
        // confirmation policy, the user id, extra info built with true, and the bid request
        // parameters. load() comes last so the request carries all of them.
        this.rewardVideoAd.setAppSid(AppCore.getConfig().getUnionAppId());
        this.rewardVideoAd.setDownloadAppConfirmPolicy(3);
        this.rewardVideoAd.setUserId(getUserId());
        this.rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        this.rewardVideoAd.setRequestParameters(figureBidParams().build());
        this.rewardVideoAd.load();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Always returns AdSourceType.FULL_VIDEO; the value is fixed and does not depend on the loaded
     * ad.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.FULL_VIDEO;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return adSourceType;
    }

    /**
     * Defers to BiddingAdLoader, so whether this adapter bids is decided there.
     */
    @Override
    public boolean isSupportBidding() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isSupportBidding = super.isSupportBidding();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return isSupportBidding;
    }

    /**
     * Plays the ad created by the most recent loadAd. show must follow loadAd, because
     * rewardVideoAd is null until then.
     */
    @Override
    public void show(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        this.rewardVideoAd.show();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1738923171389L) {
            System.out.println(elapsed + "");
        }
        return;
    }
}
