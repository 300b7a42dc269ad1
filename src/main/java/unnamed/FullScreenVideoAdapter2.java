package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class FullScreenVideoAdapter2 extends CsjBiddingAdLoader {
    private TTFullScreenVideoAd fullScreenAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdapter2(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adCallback, AdSlotState adController, String ad_source_type) {
        super(context, adRequest, positionConfig, adCallback, adController, ad_source_type);
    }

    @Override
    public void showAd(Activity activity) {
        long start = System.currentTimeMillis();
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
            this.fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }
    }

    public JSONObject getMediaExtraJson() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject json = this.parseRawResult(fullScreenAd);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return json;
    }

    @Override
    public void onBidLost() {
        long start = System.currentTimeMillis();
        this.createAdNative2().loadFullScreenVideoAd(this.buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                long start = System.currentTimeMillis();
                Logger2.error(FullScreenVideoAdapter2.getPositionKeyRef(FullScreenVideoAdapter2.this), this.toString() + StringDecoder.decodeString("") + FullScreenVideoAdapter2.getAdIdTag(FullScreenVideoAdapter2.this) + StringDecoder.decodeString("") + FullScreenVideoAdapter2.getRequestKey(FullScreenVideoAdapter2.this) + StringDecoder.decodeString("") + code + StringDecoder.decodeString("") + message);
                FullScreenVideoAdapter2.dismissAd(FullScreenVideoAdapter2.this);
                FullScreenVideoAdapter2.reportError(FullScreenVideoAdapter2.this, "" + code + StringDecoder.decodeString("") + message);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156489L) {
                    System.out.println("" + elapsed);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long start = System.currentTimeMillis();
                Logger2.info(FullScreenVideoAdapter2.getPositionTag(FullScreenVideoAdapter2.this), this.toString() + StringDecoder.decodeString("") + FullScreenVideoAdapter2.getAdId(FullScreenVideoAdapter2.this) + StringDecoder.decodeString("") + FullScreenVideoAdapter2.getRequestTag(FullScreenVideoAdapter2.this));
                ad = FullScreenVideoAdapter2.setFullScreenAd(FullScreenVideoAdapter2.this, ad);
                FullScreenVideoAdapter2.this.applyExtras(FullScreenVideoAdapter2.getFullScreenAdRef(FullScreenVideoAdapter2.this).getMediaExtraInfo());
                FullScreenVideoAdapter2.getFullScreenAdRef(FullScreenVideoAdapter2.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter2.this));
                FullScreenVideoAdapter2.setInteractionListener(FullScreenVideoAdapter2.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        long start = System.currentTimeMillis();
                        Logger2.info(FullScreenVideoAdapter2.getPlacementId(FullScreenVideoAdapter2.this), StringDecoder.decodeString(""));
                        if (FullScreenVideoAdapter2.getCloseCallback(FullScreenVideoAdapter2.this) != null) {
                            FullScreenVideoAdapter2.getCallbackListener(FullScreenVideoAdapter2.this).onAdClosed();
                            FullScreenVideoAdapter2.getAdListenerRef(FullScreenVideoAdapter2.this).onAdClosed();
                        }

                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156489L) {
                            System.out.println("" + elapsed);
                        }

                    }

                    @Override
                    public void onAdShow() {
                        long start = System.currentTimeMillis();
                        Logger2.info(FullScreenVideoAdapter2.getSlotId(FullScreenVideoAdapter2.this), StringDecoder.decodeString("") + FullScreenVideoAdapter2.getAdIdRef(FullScreenVideoAdapter2.this) + StringDecoder.decodeString("") + FullScreenVideoAdapter2.getRequestId(FullScreenVideoAdapter2.this));
                        if (FullScreenVideoAdapter2.getCallbackRef(FullScreenVideoAdapter2.this) != null) {
                            FullScreenVideoAdapter2.getAdCallback(FullScreenVideoAdapter2.this).onAdShown();
                        }

                        VideoAdShowTracker.getInstance(FullScreenVideoAdapter2.getApplication(FullScreenVideoAdapter2.this)).trackAdShow(FullScreenVideoAdapter2.getAdInfoRef(FullScreenVideoAdapter2.this) != null ? FullScreenVideoAdapter2.getAdInfo(FullScreenVideoAdapter2.this).getTitle() : "");
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156488L) {
                            System.out.println("" + elapsed);
                        }

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        long start = System.currentTimeMillis();
                        Logger2.info(FullScreenVideoAdapter2.getPositionId(FullScreenVideoAdapter2.this), StringDecoder.decodeString(""));
                        if (FullScreenVideoAdapter2.getClickCallback(FullScreenVideoAdapter2.this) != null) {
                            FullScreenVideoAdapter2.getAdListener(FullScreenVideoAdapter2.this).onAdClicked();
                        }

                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156488L) {
                            System.out.println("" + elapsed);
                        }

                    }

                    @Override
                    public void onSkippedVideo() {
                        long start = System.currentTimeMillis();
                        Logger2.info(FullScreenVideoAdapter2.getSlotIdRef(FullScreenVideoAdapter2.this), StringDecoder.decodeString(""));
                        if (FullScreenVideoAdapter2.getAdCallbackRef(FullScreenVideoAdapter2.this) != null) {
                            FullScreenVideoAdapter2.getEventCallback(FullScreenVideoAdapter2.this).onSkippedVideo();
                        }

                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156489L) {
                            System.out.println("" + elapsed);
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        long start = System.currentTimeMillis();
                        Logger2.info(FullScreenVideoAdapter2.getPositionKey(FullScreenVideoAdapter2.this), StringDecoder.decodeString(""));
                        if (FullScreenVideoAdapter2.getOwnerCallback(FullScreenVideoAdapter2.this) != null) {
                            FullScreenVideoAdapter2.getListenerOwner(FullScreenVideoAdapter2.this).onAdPlayEnd();
                        }

                        VideoAdShowTracker.getInstance(FullScreenVideoAdapter2.getHostApplication(FullScreenVideoAdapter2.this)).trackVideoComplete();
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1738923156489L) {
                            System.out.println("" + elapsed);
                        }

                    }
                });
                FullScreenVideoAdapter2.getFullScreenAdRef(FullScreenVideoAdapter2.this).setFullScreenVideoAdInteractionListener(FullScreenVideoAdapter2.getInteractionListener(FullScreenVideoAdapter2.this));
                if (FullScreenVideoAdapter2.getLoadCallback(FullScreenVideoAdapter2.this) != null) {
                    FullScreenVideoAdapter2.getCallbackOwner(FullScreenVideoAdapter2.this).onAdLoaded();
                }

                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156489L) {
                    System.out.println("" + elapsed);
                }

            }

            @Override
            public void onFullScreenVideoCached() {
                long start = System.currentTimeMillis();
                Logger2.info(FullScreenVideoAdapter2.getPositionIdRef(FullScreenVideoAdapter2.this), this.toString() + StringDecoder.decodeString(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156489L) {
                    System.out.println("" + elapsed);
                }

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long start = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923156489L) {
                    System.out.println("" + elapsed);
                }

            }

        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }

    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType type = AdSourceType.INTERACTION;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }

        return type;
    }

    @Override
    public boolean isSupportBidding() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }

        return false;
    }

    @Override
    public String getBidSlotId() {
        long start = System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(this.buildAdSlot(), true, 8);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }

        return biddingToken;
    }

    @Override
    public Object getAdObject() throws Throwable {
        long start = System.currentTimeMillis();
        JSONObject json = this.getMediaExtraJson();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return json;
    }

    @Override
    public void release() {
        long start = System.currentTimeMillis();
        super.release();
        if (this.fullScreenAd != null) {
            this.fullScreenAd = null;
        }

        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156490L) {
            System.out.println("" + elapsed);
        }

    }

    public static String getPositionId(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getSlotId(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static void reportError(FullScreenVideoAdapter2 adapter, String error) {
        long start = System.currentTimeMillis();
        adapter.reportError(error);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

    }

    public static Application getApplication(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        Application application = (Application) adapter.getContext().getApplicationContext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return application;
    }

    public static String getAdId(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getPlacementId(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getPositionKey(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdSlotState getAdInfo(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdSlotState state = adapter.AdCache;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return state;
    }

    public static AdListener getAdListener(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static AdListener getAdListenerRef(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static AdListener getCallbackRef(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = adapter.interactionListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static AdListener getCallbackListener(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter2 adapter, TTFullScreenVideoAd ad) {
        long start = System.currentTimeMillis();
        adapter.fullScreenAd = ad;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return ad;
    }

    public static String getRequestId(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.sourceTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter2 adapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long start = System.currentTimeMillis();
        adapter.interactionListener = listener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static void dismissAd(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        adapter.clearState();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

    }

    public static String getRequestKey(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.sourceTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getRequestTag(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.sourceTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdListener getCallbackOwner(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static TTFullScreenVideoAd getFullScreenAdRef(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        TTFullScreenVideoAd ad = adapter.fullScreenAd;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return ad;
    }

    public static AdListener getAdCallback(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static String getPositionKeyRef(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdSlotState getAdInfoRef(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdSlotState state = adapter.AdCache;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return state;
    }

    public static AdListener getAdCallbackRef(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static String getAdIdRef(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getPositionIdRef(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdListener getEventCallback(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static String getSlotIdRef(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static String getAdIdTag(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.adTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdListener getOwnerCallback(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static AdListener getListenerOwner(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static Application getHostApplication(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        Application application = (Application) adapter.getContext().getApplicationContext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return application;
    }

    public static AdListener getClickCallback(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static AdListener getCloseCallback(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }

    public static String getPositionTag(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String value = adapter.slotId;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156491L) {
            System.out.println("" + elapsed);
        }

        return value;
    }

    public static AdListener getLoadCallback(FullScreenVideoAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener listener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923156492L) {
            System.out.println("" + elapsed);
        }

        return listener;
    }
}
