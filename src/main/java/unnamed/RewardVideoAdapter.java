/*
 * Wraps the SDK's rewarded-video ad as a bidding-capable loader, so the rest of the ad core can
 * drive it through the BiddingAdLoader interface. loadAd creates the SDK ad object, attaches a
 * listener, configures it and starts the request. The SDK listener then turns each SDK event into
 * a log line plus a call on the shared adListener, or into the base class's error path. The
 * rewardVideoAd field is the one piece of state, and it is assigned only in loadAd. This means
 * showAd and getAdObject depend on loadAd having run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Adapter whose own logic is the SDK wiring in loadAd; most other overrides return a fixed value,
 * the field, or the base class result.
 */
public class RewardVideoAdapter extends BiddingAdLoader {

    /**
     * Null until loadAd runs, then replaced with a fresh instance on every loadAd call.
     */
    private RewardVideoAd rewardVideoAd;

    /**
     * Passes every argument to BiddingAdLoader unchanged; context, posId, logTag and adListener
     * used later come from there.
     */
    public RewardVideoAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem configItem, AdListener listener2, AdSlotState adSlotState, String adCode) {
        super(context, adRequest, configItem, listener2, adSlotState, adCode);
    }

    @Override
    public Object getBidAdInstance() {
        long timestamp = System.currentTimeMillis();
        Object result = rewardVideoAd;
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1738923171401L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public boolean isSupportBidding() {
        long timestamp = System.currentTimeMillis();
        boolean result = super.isSupportBidding();
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1738923171401L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void showAd(Activity activity) {
        long timestamp = System.currentTimeMillis();
        rewardVideoAd.show();
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1738923171401L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long timestamp = System.currentTimeMillis();
        AdSourceType result = AdSourceType.REWARD_VIDEO;
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1738923171401L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public boolean canShowAd() {
        long timestamp = System.currentTimeMillis();
        boolean result = true;
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1738923171401L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public Object getAdObject() throws Throwable {
        long timestamp = System.currentTimeMillis();
        // Reads the SDK's inner ad object through two nested fields
        Object result = ReflectUtils.reflect(
                (Object) ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decodeString("")).get()
        ).field(StringDecoder.decodeString("")).get();
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1738923171401L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void loadAd() {
        long timestamp = System.currentTimeMillis();
        rewardVideoAd = new RewardVideoAd(context, posId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                long timestamp = System.currentTimeMillis();
                Logger2.info(logTag, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdShown();
                }
                long elapsed = System.currentTimeMillis() - timestamp;
                if (elapsed > 1738923171400L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdFailed(String s) {
                long timestamp = System.currentTimeMillis();
                Logger2.error(logTag, StringDecoder.decodeString("") + s);
                recordError(s);
                notifyLoadFailed();
                long elapsed = System.currentTimeMillis() - timestamp;
                if (elapsed > 1738923171400L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClick() {
                long timestamp = System.currentTimeMillis();
                Logger2.info(logTag, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - timestamp;
                if (elapsed > 1738923171400L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long timestamp = System.currentTimeMillis();
                Logger2.error(logTag, StringDecoder.decodeString(""));
                recordError(StringDecoder.decodeString(""));
                notifyLoadFailed();
                long elapsed = System.currentTimeMillis() - timestamp;
                if (elapsed > 1738923171400L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void playCompletion() {
                long timestamp = System.currentTimeMillis();
                Logger2.info(logTag, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdPlayEnd();
                }
                long elapsed = System.currentTimeMillis() - timestamp;
                if (elapsed > 1738923171400L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long timestamp = System.currentTimeMillis();
                Logger2.info(logTag, StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - timestamp;
                if (elapsed > 1738923171400L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdLoaded() {
                long timestamp = System.currentTimeMillis();
                Logger2.info(logTag, StringDecoder.decodeString(""));
                // The SDK's PECPM and ECPM level are reported through the base class before
                // adListener hears of the load.
                shangbaoBiddingPrice(rewardVideoAd.getPECPM(), rewardVideoAd.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - timestamp;
                if (elapsed > 1738923171400L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdSkip(float v) {
                long timestamp = System.currentTimeMillis();
                Logger2.info(logTag, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
                long elapsed = System.currentTimeMillis() - timestamp;
                if (elapsed > 1738923171400L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdClose(float v) {
                long timestamp = System.currentTimeMillis();
                Logger2.info(logTag, StringDecoder.decodeString(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - timestamp;
                if (elapsed > 1738923171400L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onRewardVerify(boolean b) {
                long timestamp = System.currentTimeMillis();
                Logger2.info(logTag, StringDecoder.decodeString("") + b);
                if (adListener != null) {
                    if (b) {
                        Logger2.info(logTag, StringDecoder.decodeString(""));
                        adListener.onAdReward(null);
                    } else {
                        // The fixed code -500 marks a rejected reward verification for the
                        // listener.
                        adListener.onAdRewardVerify(new AdResult(-500, StringDecoder.decodeString("")));
                    }
                }
                long elapsed = System.currentTimeMillis() - timestamp;
                if (elapsed > 1738923171400L) {
                    System.out.println(elapsed + "");
                }
            }
        }, false);
        // The union app id comes from the global AppCore config, not from this slot's config item.
        rewardVideoAd.setAppSid(AppCore.getConfig().getUnionAppId());
        // Passes the fixed policy value 3 to the SDK on every load.
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        // The true flag is passed to the base class's extra-info builder.
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        // Bid parameters from the base class are built into the request just before loading.
        rewardVideoAd.setRequestParameters(figureBidParams().build());
        // Loading starts only after all setters have run, so the request carries the app id, user
        // id, extra info and bid parameters. Results arrive later through the listener above.
        rewardVideoAd.load();
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed > 1738923171401L) {
            System.out.println(elapsed + "");
        }
    }
}
