/*
 * Loads a single feed ad through the openadsdk library as a bidding participant and exposes it to
 * the inherited loader machinery. getBidSlotId and onBidLost both go through buildFeedAdSlot,
 * which creates one AdSlot.Builder on first use and reuses it, so fields captured then stay fixed
 * for the loader's life. onBidLost starts an asynchronous feed load, and its listener either
 * clears state and reports an error or stores the first ad, wraps it in a DrawAdRenderer as
 * adMaterial and notifies adListener. getAdObject turns the stored ad into JSON, and destroy
 * releases it. The public static accessors give the anonymous listener access to the loader's
 * fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class TtFeedAdLoader extends CsjBiddingAdLoader {

    /**
     * Null until onFeedAdLoad stores the first returned ad, and set back to null by destroy.
     */
    private TTFeedAd feedAd;
    /**
     * Created lazily on the first buildFeedAdSlot call and reused afterwards, so any bid markup
     * attached by withBid stays on it.
     */
    private AdSlot.Builder feedAdSlotBuilder;

    public TtFeedAdLoader(Context context, AdRequest config, PositionConfigBean.PositionConfigItem item,
                           AdListener cb, AdSlotState state, String tag) {
        super(context, config, item, cb, state, tag);
        // Set after the super constructor and read only when the builder is first created, where
        // it decides whether supportRenderControl is added.
        this.enableRenderControl = true;
    }

    private AdSlot buildFeedAdSlot() {
        long __st = System.currentTimeMillis();
        AdSlot result = null;
        try {
            // Code id, user id, a count of one ad, the 640x320 accepted image size and the
            // orientation are captured once here; later changes to codeId or the user id do not
            // reach the cached builder.
            if (feedAdSlotBuilder == null) {
                feedAdSlotBuilder = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(640, 320)
                        .setUserID(getUserId())
                        .setMediaExtra(getCustomData())
                        .setOrientation(1);
                // Lets the inherited code add its own slot parameters, once, on the cached builder
                // before render control is enabled.
                applyAdSlotParams(feedAdSlotBuilder);
                if (enableRenderControl) feedAdSlotBuilder.supportRenderControl();
            }
            // With non-empty bid markup, the markup is attached and the media extra is overwritten
            // with a fresh getCustomData() value; with empty markup, whatever an earlier call
            // attached remains on the builder.
            if (!TextUtils.isEmpty(adMarkup)) {
                feedAdSlotBuilder.withBid(adMarkup);
                feedAdSlotBuilder.setMediaExtra(getCustomData());
            }
            // Each call builds a new AdSlot from the builder's current state.
            result = feedAdSlotBuilder.build();
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156502L) {
                System.out.println(__dt + "");
            }
        }
        return result;
    }

    @Override
    public void showAd(Activity activity) {
        long __st = System.currentTimeMillis();
        try {
            // Only records the shown state through the inherited markShown; the activity argument
            // is not read here.
            markShown();
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    public JSONObject buildJson() throws Throwable {
        long __st = System.currentTimeMillis();
        JSONObject result = null;
        try {
            // The stored feedAd is passed as is, so before a successful load or after destroy it
            // is null; any throwable from parseRawResult propagates after the timing block runs.
            result = parseRawResult(feedAd);
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
        return result;
    }

    @Override
    public Object getAdObject() throws Throwable {
        long __st = System.currentTimeMillis();
        Object result = null;
        try {
            // The ad object handed out is this JSON, not the TTFeedAd instance.
            result = buildJson();
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
        return result;
    }

    @Override
    public void onBidLost() {
        long __st = System.currentTimeMillis();
        try {
            // The request is asynchronous, and its outcome arrives on the SDK listener below. The
            // slot comes from buildFeedAdSlot, so it carries any bid markup already present.
            createAdNative().loadFeedAd(buildFeedAdSlot(), new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    long __st = System.currentTimeMillis();
                    try {
                        // The log line joins sceneId, codeId, the SDK error code and its message
                        // between decoded separators.
                        Logger2.log(getAdTagAlt(TtFeedAdLoader.this), StringDecoder.decodeString("") + getSlotType(TtFeedAdLoader.this) + StringDecoder.decodeString("") + getCodeId(TtFeedAdLoader.this) + StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + s);
                        // State is cleared before the error is reported, so a listener reacting to
                        // the failure sees the cleared loader.
                        fireNoAdLater(TtFeedAdLoader.this);
                        notifyLoadFailed(TtFeedAdLoader.this, i + StringDecoder.decodeString("") + s);
                    } finally {
                        long __et = System.currentTimeMillis();
                        long __dt = __et - __st;
                        if (__dt > 1738923156502L) {
                            System.out.println(__dt + "");
                        }
                    }
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> list) {
                    long __st = System.currentTimeMillis();
                    try {
                        Logger2.log(getAdTag(TtFeedAdLoader.this), StringDecoder.decodeString("") + getSlotName(TtFeedAdLoader.this) + StringDecoder.decodeString("") + getCodeIdAlt(TtFeedAdLoader.this));
                        // A null or empty result is treated as a failure: state is cleared and an
                        // error is reported with a decoded reason, and nothing is stored.
                        if (list == null || list.isEmpty()) {
                            fireNoAd(TtFeedAdLoader.this);
                            notifyLoadFailed(TtFeedAdLoader.this, StringDecoder.decodeString(""));
                            return;
                        }
                        // Only the first ad is kept, matching the ad count of one set on the slot.
                        setFeedAd(TtFeedAdLoader.this, list.get(0));
                        // The renderer receives the just-stored ad, the loader's listener and this
                        // loader, and becomes the loader's adMaterial.
                        setAdContainer(TtFeedAdLoader.this,
                                new DrawAdRenderer(getFeedAd(TtFeedAdLoader.this), getCallback(TtFeedAdLoader.this), TtFeedAdLoader.this));
                        // The media extra info comes from the same first ad that was stored.
                        applyExtras(list.get(0).getMediaExtraInfo());
                        // getAdCallback and getLoadCallback read the same adListener field, so
                        // this check guards the onAdLoaded call against a missing listener.
                        if (getAdCallback(TtFeedAdLoader.this) != null) {
                            getLoadCallback(TtFeedAdLoader.this).onAdLoaded();
                        }
                    } finally {
                        long __et = System.currentTimeMillis();
                        long __dt = __et - __st;
                        if (__dt > 1738923156502L) {
                            System.out.println(__dt + "");
                        }
                    }
                }
            });
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    @Override
    public String getBidSlotId() {
        long __st = System.currentTimeMillis();
        String result = null;
        try {
            // The token is requested for the cached slot, so its fixed fields come from the
            // builder's first construction; the last two arguments are passed as constants.
            result = TTAdSdk.getAdManager().getBiddingToken(buildFeedAdSlot(), false, 5);
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
        return result;
    }

    @Override
    public void destroy() {
        long __st = System.currentTimeMillis();
        try {
            // Base cleanup runs first. Nulling feedAd afterwards makes a second destroy skip the
            // SDK call and makes getFeedAd and buildJson see null.
            super.destroy();
            if (feedAd != null) {
                feedAd.destroy();
                feedAd = null;
            }
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    /**
     * The static accessors below exist so the anonymous listener can reach fields through the
     * loader reference; several pairs return the same field.
     */
    public static TTFeedAd getFeedAd(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            return loader.feedAd;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    public static String getAdTagAlt(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            return loader.adTag;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    public static String getAdTag(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            return loader.adTag;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    /**
     * fireNoAd and fireNoAdLater have the same body: each calls clearState at once, with no delay.
     */
    public static void fireNoAd(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            loader.clearState();
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    public static void fireNoAdLater(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            loader.clearState();
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    /**
     * The assignment expression both stores the renderer as adMaterial and returns it.
     */
    public static BaseAd setAdContainer(TtFeedAdLoader loader, BaseAd c) {
        long __st = System.currentTimeMillis();
        try {
            return loader.adMaterial = c;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    /**
     * Forwards the reason to the inherited reportError without changing it.
     */
    public static void notifyLoadFailed(TtFeedAdLoader loader, String reason) {
        long __st = System.currentTimeMillis();
        try {
            loader.reportError(reason);
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    public static String getCodeId(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            return loader.codeId;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    /**
     * Stores the ad and returns it through the same assignment expression.
     */
    public static TTFeedAd setFeedAd(TtFeedAdLoader loader, TTFeedAd a) {
        long __st = System.currentTimeMillis();
        try {
            return loader.feedAd = a;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    public static AdListener getCallback(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            return loader.adListener;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    public static AdListener getLoadCallback(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            return loader.adListener;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    public static AdListener getAdCallback(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            return loader.adListener;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    /**
     * getSlotName and getSlotType both return sceneId, which the listener uses only in its log
     * lines.
     */
    public static String getSlotName(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            return loader.sceneId;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    public static String getSlotType(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            return loader.sceneId;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }

    /**
     * Returns codeId, the same field as getCodeId.
     */
    public static String getCodeIdAlt(TtFeedAdLoader loader) {
        long __st = System.currentTimeMillis();
        try {
            return loader.codeId;
        } finally {
            long __et = System.currentTimeMillis();
            long __dt = __et - __st;
            if (__dt > 1738923156503L) {
                System.out.println(__dt + "");
            }
        }
    }
}
