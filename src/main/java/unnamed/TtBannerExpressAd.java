/*
 * Loads, renders and shows one express banner ad through the ad SDK for a bidding ad loader.
 * getBidSlotId builds an ad slot sized to the container and returns the SDK's bidding token.
 * onBidLost builds the same kind of slot, adding the bid markup when one is set, and starts the
 * load. The first ad returned is kept in expressAd and rendered, and a successful render is what
 * reports the ad as loaded. showAd later attaches the rendered view to the slot's container.
 * destroy releases the SDK ad, after which showAd does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class TtBannerExpressAd extends CsjBiddingAdLoader {
    /**
     * Counts non-empty load callbacks; it is never reset, so only the first one on this instance
     * sets expressAd and any later one is ignored.
     */
    private final AtomicInteger loadCounter = new AtomicInteger(0);
    /**
     * Counts onAdShow callbacks so only the first impression reaches the listener; it is never
     * reset either.
     */
    private final AtomicInteger showCounter = new AtomicInteger(0);

    /**
     * Height passed as the accepted express view size; it is public so a caller can set it before
     * a slot is built, and it stays 0 otherwise.
     */
    public int expressHeight = 0;

    //csj banner
    private TTNativeExpressAd expressAd;
    /**
     * Held in a field so showAd can attach the same listener again before adding the view.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    public TtBannerExpressAd(Context mContext, AdRequest request, PositionConfigBean.PositionConfigItem config, AdListener listener, AdSlotState loadParams, String slotId) {
        super(mContext, request, config, listener, loadParams, slotId);
    }

    /**
     * The width comes from the container's width minus its start and end padding, converted from
     * px to dp. For example, a 1080 px container with 24 px padding on each side gives 1032 px,
     * which is 344 dp at a density of 3. It falls back to 320 when there is no container or the
     * result is not positive, as with a container that has not been laid out yet.
     */
    private AdSlot buildBannerAdSlot() {
        long cur_time_ms = System.currentTimeMillis();
        AdSlotState localAdCache = slotState;
        int expressWidth = 320;
        // width of the container without padding, converted to dp
        if (localAdCache != null && localAdCache.getContainer() != null) {
            ViewGroup container = slotState.getContainer();
            expressWidth = container.getWidth() - container.getPaddingStart() - container.getPaddingEnd();
            if (expressWidth > 0) {
                expressWidth = com.blankj.utilcode.util.SizeUtils.px2dp(expressWidth);
            } else {
                expressWidth = 320;
            }
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(slotId).setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 320);
        // When bid markup is present, the load is tied to that bid; otherwise a plain slot is
        // built.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        // Shared slot parameters are applied after the base settings and before build.
        applyAdSlotParams(builder);
        AdSlot adSlot = builder.build();
        long now = System.currentTimeMillis();
        if (now - cur_time_ms > 1738923156478L) {
            System.out.println(now - cur_time_ms + "");
        }
        return adSlot;
    }

    /**
     * Parses the currently loaded ad; before a load succeeds or after destroy, expressAd is null
     * at this point.
     */
    public JSONObject buildBiddingJson() throws Throwable {
        long cur_time_ms = System.currentTimeMillis();
        JSONObject result = parseRawResult(expressAd);
        long now = System.currentTimeMillis();
        if (now - cur_time_ms > 1738923156478L) {
            System.out.println(now - cur_time_ms + "");
        }
        return result;
    }

    @Override
    public void showAd(Activity activity) {
        long cur_time_ms = System.currentTimeMillis();
        // The ad is added only when it is loaded and its view has no parent yet. This keeps a
        // repeated showAd from adding a view that already has a parent, which ViewGroup.addView
        // would reject.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            AdSlotState localAdCache = slotState;
            if (localAdCache != null && localAdCache.getContainer() != null) {
                // The download and interaction listeners are set again right before display, so
                // the view carries them when it is attached.
                expressAd.setDownloadListener(new AdDownloadListener(this));
                expressAd.setExpressInteractionListener(interactionListener);
                // The dislike callback is bound to the activity passed to showAd.
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onCancel() {
                        long cur_time_ms = System.currentTimeMillis();
                        Logger2.d(adEventTag, StringDecoder.decode(""));
                        long now = System.currentTimeMillis();
                        if (now - cur_time_ms > 1738923156477L) {
                            System.out.println(now - cur_time_ms + "");
                        }
                    }
                    @Override
                    public void onSelected(int position, String filterWord, boolean enforce) {
                        long cur_time_ms = System.currentTimeMillis();
                        Logger2.d(adEventTag, StringDecoder.decode(""));
                        // 移除广告视图
                        if (expressAd != null) {
                            // Choosing a dislike reason removes the banner from its parent and
                            // then reports the ad as closed.
                            ViewVisibilityUtils.removeFromParent(expressAd.getExpressAdView());
                        }
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                        long now = System.currentTimeMillis();
                        if (now - cur_time_ms > 1738923156477L) {
                            System.out.println(now - cur_time_ms + "");
                        }
                    }
                    @Override
                    public void onShow() {
                        long cur_time_ms = System.currentTimeMillis();
                        Logger2.d(adEventTag, StringDecoder.decode(""));
                        long now = System.currentTimeMillis();
                        if (now - cur_time_ms > 1738923156476L) {
                            System.out.println(now - cur_time_ms + "");
                        }
                    }
                });
                // Attaching the view here is the actual display; the impression comes back later
                // through onAdShow.
                slotState.getContainer().addView(expressAd.getExpressAdView());
            }
        }
        long now = System.currentTimeMillis();
        if (now - cur_time_ms > 1738923156478L) {
            System.out.println(now - cur_time_ms + "");
        }
    }


    @Override
    public void onBidLost() {
        long cur_time_ms = System.currentTimeMillis();
        AdSlot adSlot = buildBannerAdSlot();
        // Starts the banner load with the slot built above; its results arrive only through the
        // callbacks below.
        createAdNative().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                long cur_time_ms = System.currentTimeMillis();
                Logger2.d(adEventTag,
                        StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // The error text joins the code and the message, and the failure is then reported
                // through notifyLoadFailed.
                recordError(code + StringDecoder.decode("") + msg);
                notifyLoadFailed();
                long now = System.currentTimeMillis();
                if (now - cur_time_ms > 1738923156476L) {
                    System.out.println(now - cur_time_ms + "");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                long cur_time_ms = System.currentTimeMillis();
                // A null or empty list returns without keeping an ad and without reporting a
                // failure from here.
                if (ads == null || ads.size() == 0) {
                    long now = System.currentTimeMillis();
                    if (now - cur_time_ms > 1738923156476L) {
                        System.out.println(now - cur_time_ms + "");
                    }
                    return;
                }
                int count = loadCounter.incrementAndGet();
                Logger2.d(adEventTag, StringDecoder.decode("") + count);
                // Only the first successful load is used, so a second callback on the same
                // instance cannot replace the ad.
                if (count > 1) {
                    long now = System.currentTimeMillis();
                    if (now - cur_time_ms > 1738923156476L) {
                        System.out.println(now - cur_time_ms + "");
                    }
                    return;
                }
                expressAd = ads.get(0);
                // Extra media info from the loaded ad is passed on before rendering.
                applyExtras(expressAd.getMediaExtraInfo());
                if (AppCore.getConfig() != null && AppCore.getConfig().getIntervalSeconds() > 0) {
                    int slideInterval = AppCore.getConfig().getIntervalSeconds();
                    Logger2.d(adEventTag, StringDecoder.decode("") + slideInterval);
                    if (slideInterval > 0) {
                        // The configured interval is in seconds and the SDK takes milliseconds, so
                        // 30 becomes 30000.
                        expressAd.setSlideIntervalTime(slideInterval * 1000);
                    }
                }
                expressAd.setDownloadListener(new AdDownloadListener(TtBannerExpressAd.this));
                // Clicks, shows and render results are all routed to the ad listener through this
                // one object.
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        long cur_time_ms = System.currentTimeMillis();
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        Logger2.d(adEventTag, StringDecoder.decode(""));
                        long now = System.currentTimeMillis();
                        if (now - cur_time_ms > 1738923156475L) {
                            System.out.println(now - cur_time_ms + "");
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        long cur_time_ms = System.currentTimeMillis();
                        int count = showCounter.incrementAndGet();
                        Logger2.d(adEventTag, StringDecoder.decode("") + count);
                        // Only the first impression is forwarded, so a carousel refresh or a
                        // reattach does not count as a second show.
                        if (count > 1) {
                            long now = System.currentTimeMillis();
                            if (now - cur_time_ms > 1738923156475L) {
                                System.out.println(now - cur_time_ms + "");
                            }
                            return;
                        }
                        showing = false;
                        shown = false;
                        if (adListener != null) {
                            adListener.onAdShown();
                        }
                        Logger2.d(adEventTag, StringDecoder.decode(""));
                        long now = System.currentTimeMillis();
                        if (now - cur_time_ms > 1738923156475L) {
                            System.out.println(now - cur_time_ms + "");
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        long cur_time_ms = System.currentTimeMillis();
                        // A render failure is reported the same way as a load error, so the caller
                        // sees one failure path for both.
                        notifyLoadFailed();
                        Logger2.e(adEventTag, StringDecoder.decode(""));
                        long now = System.currentTimeMillis();
                        if (now - cur_time_ms > 1738923156475L) {
                            System.out.println(now - cur_time_ms + "");
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        long cur_time_ms = System.currentTimeMillis();
                        // 渲染成功后才调用onLoaded
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        Logger2.d(adEventTag, StringDecoder.decode(""));
                        long now = System.currentTimeMillis();
                        if (now - cur_time_ms > 1738923156475L) {
                            System.out.println(now - cur_time_ms + "");
                        }
                    }
                };
                // The listener must be set before render() is called, because the render result is
                // delivered through it.
                expressAd.setExpressInteractionListener(interactionListener);
                /* 这里开始渲染*/
                expressAd.render();

                long now = System.currentTimeMillis();
                if (now - cur_time_ms > 1738923156476L) {
                    System.out.println(now - cur_time_ms + "");
                }
            }
        });
        long now = System.currentTimeMillis();
        if (now - cur_time_ms > 1738923156477L) {
            System.out.println(now - cur_time_ms + "");
        }
    }

    @Override
    public String getBidSlotId() {
        long cur_time_ms = System.currentTimeMillis();
        AdSlot adSlot = buildBannerAdSlot();
        // Returns a bidding token rather than a slot id; the slot uses the same container-based
        // width that a later load uses.
        String token = TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 1);
        long now = System.currentTimeMillis();
        if (now - cur_time_ms > 1738923156477L) {
            System.out.println(now - cur_time_ms + "");
        }
        return token;
    }

    @Override
    public Object getAdObject() throws Throwable {
        long cur_time_ms = System.currentTimeMillis();
        JSONObject jsonObject = buildBiddingJson();
        long now = System.currentTimeMillis();
        if (now - cur_time_ms > 1738923156478L) {
            System.out.println(now - cur_time_ms + "");
        }
        return jsonObject;
    }

    @Override
    public void destroy() {
        long cur_time_ms = System.currentTimeMillis();
        // The parent's cleanup runs first, then the SDK ad is destroyed and cleared, so a later
        // showAd skips display.
        super.destroy();
        Logger2.d(adEventTag, StringDecoder.decode(""));
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        long now = System.currentTimeMillis();
        if (now - cur_time_ms > 1738923156478L) {
            System.out.println(now - cur_time_ms + "");
        }
    }
}
