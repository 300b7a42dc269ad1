/*
 * Loads and shows a full-screen video ad through the bytedance open ad SDK, as a bidding-capable
 * loader built on CsjBiddingAdLoader. createAdSlot builds the request slot used both for fetching
 * a bidding token and for loading. onBidLost runs the load, and on success stores the ad and an
 * interaction listener in fields that showAd later reads, so showAd does nothing until a load has
 * succeeded. Ad events go to adListener when it is set, and show and completion events also reach
 * VideoAdShowTracker.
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
 * 穿山甲全屏视频广告实现类。
 */
public class RewardVideoAdLoader extends CsjBiddingAdLoader {

    /**
     * Assigned only in onFullScreenVideoAdLoad and null before that, which keeps showAd and
     * getBiddingJson without an ad until a load succeeds.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built at the same time as fullScreenAd and kept so showAd can attach it again before
     * showing.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument unchanged to the base loader, which supplies fields used here but not
     * declared here, such as codeId, adMarkup, adTag and adListener.
     */
    public RewardVideoAdLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item, AdListener listener, AdSlotState info, String tag) {
        super(context, request, item, listener, info, tag);
    }

    /**
     * 创建AdSlot，用于配置当前广告。
     */
    private AdSlot createAdSlot() {
        // Asks for a 500 by 500 express view, deep-link support and orientation value 1; each call
        // builds a new slot from the current fields.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)   //期望模板渲染的view大小
                .setSupportDeepLink(true)
                .setOrientation(1);
        // Bid markup is attached only when present, so without it the slot goes out as a plain
        // request.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        // The base-class hook runs after the defaults above are set, just before the slot is
        // built.
        applyAdSlotParams(builder);
        return builder.build();
    }

    /**
     * 展示广告。
     */
    @Override
    public void showAd(Activity activity) {
        // Needs both a loaded ad and an activity; if either is null the call does nothing.
        if (fullScreenAd != null && activity != null) {
            // A new download listener and the stored interaction listener are attached again right
            // before showing, repeating what the load callback set.
            fullScreenAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shows with the GAME_GIFT_BONUS scene constant and no custom scene string.
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public boolean isSupportBidding() {
        // Returns true, marking this loader as bidding-capable.
        return true;
    }

    public JSONObject getBiddingJson() throws Throwable {
        // Passes the stored ad to parseRawResult; before a successful load that ad is null.
        return parseRawResult(fullScreenAd);
    }

    @Override
    public String getBidSlotId() {
        // Builds a new slot, which carries adMarkup if it is already set, and asks the SDK ad
        // manager for a bidding token with the arguments true and 8.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    @Override
    public Object getAdObject() throws Throwable {
        // Returns the bidding JSON from getBiddingJson rather than the SDK ad object itself.
        return getBiddingJson();
    }

    @Override
    public void onBidLost() {
        AdSlot slot = createAdSlot();
        // Starts the load; results arrive later through the listener methods below, not before
        // this call returns.
        createAdNative().loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger2.logError(sourceTag, toString() + StringDecoder.decode("") + adTag + StringDecoder.decode("") + codeId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // State is cleared before the error is reported, so whatever clearState resets is
                // already reset when reportError runs.
                clearState();
                reportError(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long oT = System.currentTimeMillis();
                long totalCost = System.currentTimeMillis() - oT;
                if (totalCost > 1738923156494L) {
                    System.out.println(totalCost + "");
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                long oT = System.currentTimeMillis();
                Logger2.logInfo(sourceTag, toString() + StringDecoder.decode(""));
                long totalCost = System.currentTimeMillis() - oT;
                if (totalCost > 1738923156494L) {
                    System.out.println(totalCost + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long oT = System.currentTimeMillis();
                Logger2.logInfo(sourceTag, toString() + StringDecoder.decode("") + adTag + StringDecoder.decode("") + codeId);
                // Stores the ad so showAd and getBiddingJson can use it.
                fullScreenAd = ad;
                // Hands the SDK media extra info to the base class before any listener is
                // attached.
                applyExtras(fullScreenAd.getMediaExtraInfo());
                fullScreenAd.setDownloadListener(new AdDownloadListener(RewardVideoAdLoader.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        long oT = System.currentTimeMillis();
                        Logger2.logInfo(sourceTag, StringDecoder.decode("") + adTag + StringDecoder.decode("") + codeId);
                        if (adListener != null) {
                            adListener.onAdShown();
                        }
                        // Passes the cached title to the tracker, or an empty string when AdCache
                        // is null.
                        VideoAdShowTracker.getInstance(context).trackAdShow(AdCache != null ? AdCache.getTitle() : "");
                        long totalCost = System.currentTimeMillis() - oT;
                        if (totalCost > 1738923156493L) {
                            System.out.println(totalCost + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long oT = System.currentTimeMillis();
                        Logger2.logInfo(sourceTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        long totalCost = System.currentTimeMillis() - oT;
                        if (totalCost > 1738923156493L) {
                            System.out.println(totalCost + "");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        long oT = System.currentTimeMillis();
                        Logger2.logInfo(sourceTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            // Close fires both dismissed and closed on adListener, in that order.
                            adListener.onAdDismissed();
                            adListener.onAdClosed();
                        }
                        long totalCost = System.currentTimeMillis() - oT;
                        if (totalCost > 1738923156493L) {
                            System.out.println(totalCost + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long oT = System.currentTimeMillis();
                        Logger2.logInfo(sourceTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdPlayEnd();
                        }
                        // Completion is tracked even when no adListener is set.
                        VideoAdShowTracker.getInstance(context).trackVideoComplete();
                        long totalCost = System.currentTimeMillis() - oT;
                        if (totalCost > 1738923156493L) {
                            System.out.println(totalCost + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long oT = System.currentTimeMillis();
                        Logger2.logInfo(sourceTag, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                        long totalCost = System.currentTimeMillis() - oT;
                        if (totalCost > 1738923156493L) {
                            System.out.println(totalCost + "");
                        }
                    }
                };
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    // Loaded is signalled only after the ad and both listeners are stored and
                    // attached, so a caller that shows at once finds them ready.
                    adListener.onAdLoaded();
                }
                long totalCost = System.currentTimeMillis() - oT;
                if (totalCost > 1738923156494L) {
                    System.out.println(totalCost + "");
                }
            }
        });
    }
}
