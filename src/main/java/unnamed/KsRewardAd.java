/*
 * Wraps one Kuaishou SDK reward-video ad for the ad core: it loads a KsRewardVideoAd through
 * KsAdSDK's load manager, keeps it in rewardVideoAd, and shows it on an Activity while passing SDK
 * playback events to the inherited adListener. Loading starts from onBidLost through
 * runIfSdkReady. The load callback either stores the first ad of the result list and calls
 * onAdLoaded, or clears state and reports an error. showAd needs a loaded, enabled ad and a
 * non-null Activity: it registers the interaction listener, builds the play config from the
 * position's mute setting, marks adKey as showing in RewardExposureTracker, then starts playback.
 * The many static accessors read the inherited logTag, adListener and statBean, or this class's
 * private fields, so the anonymous SDK listeners can reach them; many accessors return the same
 * field under different names.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reward-video variant of KuaiShouBidAd; it adds the SDK ad object, a per-instance exposure key
 * and a tag list, and overrides the cache, availability, bid-loss and show hooks of the parent.
 */
public class KsRewardAd extends KuaiShouBidAd {

    /**
     * Null until a load succeeds; it is written by setRewardVideoAd from the load callback and
     * read by getAdObject and showAd, so getAdObject throws a NullPointerException if it is called
     * before a successful load.
     */
    private KsRewardVideoAd rewardVideoAd;
    /**
     * One-element list filled in the constructor and handed to RewardExposureTracker.markShowing
     * together with adKey each time the ad is shown.
     */
    private ArrayList<String> tagList;
    /**
     * Key under which this instance is marked and unmarked as showing in RewardExposureTracker; it
     * is built once and never reassigned.
     */
    private String adKey;

    /**
     * Passes every argument straight to the parent, then builds the fields that this class owns.
     */
    public KsRewardAd(Context context, AdRequest d, PositionConfigBean.PositionConfigItem item, AdListener listener, AdSlotState slotState, String s) {
        super(context, d, item, listener, slotState, s);
        // The key joins a decoded prefix, the position type and this object's identity hash, so
        // two instances for the same position type normally get different keys; for example, type
        // 2 and hash 9 append "29" to the prefix.
        this.adKey = StringDecoder.decodeString("") + item.getAdPositionType() + hashCode();
        tagList = new ArrayList<>();
        tagList.add(StringDecoder.decodeString(""));
    }

    @Override
    public boolean isCacheable() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return true;
    }

    @Override
    public boolean isAvailable() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return true;
    }

    @Override
    public Object getAdObject() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        Field field = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decodeString(""));
        // setAccessible lets the private SDK field be read; without it field.get would throw
        // IllegalAccessException.
        field.setAccessible(true);
        AdInfo obj = (AdInfo) field.get(rewardVideoAd);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return obj;
    }

    @Override
    public void onBidLost() {
        long currentTimeMillis = System.currentTimeMillis();
        runIfSdkReady(() -> loadVideoAd());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
    }

    /**
     * Builds the request from the inherited buildScene and asks the SDK for a reward video; the
     * outcome arrives later through the listener, not through a return value.
     */
    private void loadVideoAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The listener's three callbacks are the only path by which a loaded ad or a load failure
        // reaches this object.
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.logLoad(getTraceTag(KsRewardAd.this), StringDecoder.decodeString("") + i + StringDecoder.decodeString("") + s);
                // State is cleared before the error is reported, so handlers that react to the
                // error run after the reset.
                resetAd(KsRewardAd.this);
                forwardError(KsRewardAd.this, i + StringDecoder.decodeString("") + s);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1738923167462L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                long currentTimeMillis = System.currentTimeMillis();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1738923167462L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.logLoad(getLogTag(KsRewardAd.this), StringDecoder.decodeString(""));
                // A null list, an empty list, or a list whose first entry is null all count as
                // failure; for example, a list holding just [null] clears state and reports an
                // error instead of storing anything.
                if (list == null || list.size() == 0 || list.get(0) == null) {
                    resetAdState(KsRewardAd.this);
                    dispatchError(KsRewardAd.this, StringDecoder.decodeString(""));
                    return;
                }
                // Only element 0 is kept; any further ads in the list are ignored.
                setRewardVideoAd(KsRewardAd.this, list.get(0));
                handleExtras(getRewardVideoAd(KsRewardAd.this).getMediaExtraInfo());
                // getAdContainer and getCompleteCallback both return adListener, so onAdLoaded is
                // called only when a listener is set.
                if (getAdContainer(KsRewardAd.this) != null) {
                    getCompleteCallback(KsRewardAd.this).onAdLoaded();
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1738923167462L) {
                    System.out.println(l + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the inherited logTag; the many String accessors below return the same field and
     * differ only in name.
     */
    public static String getPlayErrorTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Returns the inherited adListener; like its many siblings it gives the anonymous listeners
     * access to the field, and callers null-check it before use.
     */
    public static AdListener getListenerCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static AdListener getSkipCallbackTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static String getPageContainer(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdListener getRewardCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Sends the message to the inherited reportError; forwardError does the same, while
     * dispatchPlayError goes to recordError instead.
     */
    public static void dispatchError(KsRewardAd rewardAd, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardAd.reportError(s);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
    }

    public static String getVerifyTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdListener getAdListener(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Returns the inherited statBean, which the show callbacks update with enabled, auto-play and
     * flag values.
     */
    public static MediaInfo getAdInfoWrapper(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        MediaInfo stat = rewardAd.statBean;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return stat;
    }

    public static AdListener getVerifyCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static AdListener getPlayCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static MediaInfo getProgressCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        MediaInfo stat = rewardAd.statBean;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return stat;
    }

    public static AdListener getStepCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Play errors go to the inherited recordError, unlike load errors, which use reportError.
     */
    public static void dispatchPlayError(KsRewardAd rewardAd, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardAd.recordError(s);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
    }

    public static AdListener getEventListener(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static AdListener getSkipCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static String getPlayStartTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Returns this instance's exposure key, used by the show callbacks to unmark the showing
     * state.
     */
    public static String getAdKey(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.adKey;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getVideoCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Same effect as dispatchError: the text is passed to reportError.
     */
    public static void forwardError(KsRewardAd rewardAd, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardAd.reportError(s);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
    }

    public static AdListener getStepTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static AdListener getDismissCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static AdListener getAdContainer(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static MediaInfo getCloseListener(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        MediaInfo stat = rewardAd.statBean;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return stat;
    }

    public static MediaInfo getClickStatInfo(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        MediaInfo stat = rewardAd.statBean;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return stat;
    }

    public static AdListener getSkipListener(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static MediaInfo getPlayTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        MediaInfo stat = rewardAd.statBean;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return stat;
    }

    public static String getLogTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdListener getSkipTagCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static AdListener getCompleteCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Returns the stored SDK ad, which is null before a successful load.
     */
    public static KsRewardVideoAd getRewardVideoAd(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        KsRewardVideoAd ad = rewardAd.rewardVideoAd;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return ad;
    }

    /**
     * Calls the inherited clearState; resetAdState does the same.
     */
    public static void resetAd(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardAd.clearState();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
    }

    public static String getClickTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getSkipTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdListener getStartCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    public static String getRewardTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Another logTag accessor, used as the log tag for load errors.
     */
    public static String getTraceTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getTagList(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getTag(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = rewardAd.logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static AdListener getVideoTagCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Same as resetAd; used on the empty-result branch of the load callback.
     */
    public static void resetAdState(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardAd.clearState();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
    }

    /**
     * Stores the ad and returns the same reference, so a call can be chained.
     */
    public static KsRewardVideoAd setRewardVideoAd(KsRewardAd rewardAd, KsRewardVideoAd ad) {
        long currentTimeMillis = System.currentTimeMillis();
        rewardAd.rewardVideoAd = ad;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return ad;
    }

    /**
     * Returns adListener; onAdClicked uses it as the null check before calling onAdClicked.
     */
    public static AdListener getFinishCallback(KsRewardAd rewardAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = rewardAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
        return listener;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        KsRewardVideoAd ad = rewardVideoAd;
        if (ad != null && ad.isAdEnable() && activity != null) {
            /**
             * 必须在调用show接口前调用 设置播放和关闭过程的回调接口监听
             */
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger2.logEvent(getClickTag(KsRewardAd.this), StringDecoder.decodeString(""));
                    if (getFinishCallback(KsRewardAd.this) != null) {
                        getClickStatInfo(KsRewardAd.this).setEnabled(RewardExposureTracker.getInstance().getSwitchState());
                        getPlayCallback(KsRewardAd.this).onAdClicked();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923167462L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger2.logEvent(getPlayStartTag(KsRewardAd.this), StringDecoder.decodeString(""));
                    boolean value = RewardExposureTracker.getInstance().unmarkShowing(getAdKey(KsRewardAd.this));
                    getProgressCallback(KsRewardAd.this).setAutoPlay(value);
                    // The flag check uses the source id held in statBean; its result is written
                    // back into the same stat object before onAdShown runs.
                    boolean state = RewardExposureTracker.getInstance().checkFlag(StringDecoder.decodeString(""), getPlayTag(KsRewardAd.this).getSourceId());
                    getAdInfoWrapper(KsRewardAd.this).setFlagValue(state);
                    if (getRewardCallback(KsRewardAd.this) != null) {
                        getListenerCallback(KsRewardAd.this).onAdShown();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923167462L) {
                        System.out.println(l + "");
                    }
                }

                /**
                 * @param code         错误码
                 * @param extra        扩展参数
                 */
                @Override
                public void onVideoPlayError(int code, int extra) {
                    // A play error also removes the showing mark, because onVideoPlayStart, the
                    // other place that removes it, may never be called for this show.
                    long currentTimeMillis = System.currentTimeMillis();
                    RewardExposureTracker.getInstance().unmarkShowing(getAdKey(KsRewardAd.this));
                    Logger2.logEvent(getPlayErrorTag(KsRewardAd.this), StringDecoder.decodeString("") + code + StringDecoder.decodeString("") + extra);
                    // The error is recorded as "code, separator, extra" and then sent to the
                    // listener through notifyError, with the code separately and extra in the
                    // message.
                    dispatchPlayError(KsRewardAd.this, code + StringDecoder.decodeString("") + extra);
                    notifyError(code, StringDecoder.decodeString("") + extra);
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923167462L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger2.logEvent(getVideoCallback(KsRewardAd.this), StringDecoder.decodeString(""));
                    if (getVideoTagCallback(KsRewardAd.this) != null) {
                        getSkipListener(KsRewardAd.this).onAdPlayEnd();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923167462L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onVideoSkipToEnd(long playTimeMs) {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger2.logEvent(getSkipTag(KsRewardAd.this), StringDecoder.decodeString(""));
                    if (getSkipCallbackTag(KsRewardAd.this) != null) {
                        getSkipTagCallback(KsRewardAd.this).onSkippedVideo();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923167462L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void onPageDismiss() {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger2.logEvent(getPageContainer(KsRewardAd.this), StringDecoder.decodeString(""));
                    if (getDismissCallback(KsRewardAd.this) != null) {
                        getCloseListener(KsRewardAd.this).setEnabled(RewardExposureTracker.getInstance().getSwitchState());
                        getSkipCallback(KsRewardAd.this).onAdClosed();
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923167462L) {
                        System.out.println(l + "");
                    }
                }

                /**
                 * 用户获得视频奖励回调
                 */
                @Override
                public void onRewardVerify() {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger2.logEvent(getTagList(KsRewardAd.this), StringDecoder.decodeString(""));
                    if (getStepTag(KsRewardAd.this) != null) {
                        // The reward is reported with a null argument, so onAdReward receivers
                        // must accept null.
                        getVerifyCallback(KsRewardAd.this).onAdReward(null);
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923167462L) {
                        System.out.println(l + "");
                    }
                }

                /**
                 * @description 获取激励额外奖励
                 */
                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger2.logEvent(getTag(KsRewardAd.this), StringDecoder.decodeString("") + extraRewardType);
                    // Extra reward type 1 is forwarded as onAdRewardVerify with an empty AdResult;
                    // any other type is only logged as a warning.
                    if (extraRewardType == 1) {
                        if (getEventListener(KsRewardAd.this) != null && getAdListener(KsRewardAd.this) instanceof AdListener) {
                            getStartCallback(KsRewardAd.this).onAdRewardVerify(new AdResult());
                        }
                    } else {
                        Logger2.logWarn(getRewardTag(KsRewardAd.this), StringDecoder.decodeString("") + extraRewardType + StringDecoder.decodeString(""));
                    }
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923167462L) {
                        System.out.println(l + "");
                    }
                }

                /**
                 * 激励视频step验证回调
                 */
                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                    // Step verification results are received but not acted on.
                    long currentTimeMillis = System.currentTimeMillis();
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923167462L) {
                        System.out.println(l + "");
                    }
                }

                /**
                 * @description 服务端奖励发放回调
                 */
                @Override
                public void onRewardVerify(Map<String, Object> map) {
                    // Only writes a log line; the listener is not told about this server-side
                    // reward.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Each map.get yields null for a missing key, which string concatenation
                    // prints as "null"; a null map would throw a NullPointerException here.
                    String text = StringDecoder.decodeString("") + map.get(StringDecoder.decodeString("")) +
                            StringDecoder.decodeString("") + map.get(StringDecoder.decodeString("")) + StringDecoder.decodeString("");
                    Logger2.logEvent(getVerifyTag(KsRewardAd.this), StringDecoder.decodeString("") + text);
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923167462L) {
                        System.out.println(l + "");
                    }
                }
            });
            // positionId and logTag are inherited fields.
            Logger2.logShow(logTag, StringDecoder.decodeString("") + positionId);
            // 播放前设置播放配置，比如视频播放是否有声
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // 0 为默认，1 为静音
            if (positionConfigItem.getMuted() != 0) {
                config.setVideoSoundEnable(positionConfigItem.getMuted() != 1);
            }
            // The showing mark is set just before playback so that the play-start or play-error
            // callback can remove it under the same adKey.
            RewardExposureTracker.getInstance().markShowing(adKey, tagList);
            // Playback starts only after the interaction listener is registered above, so no SDK
            // event fires before the listener is in place.
            rewardVideoAd.showRewardVideoAd(activity, config);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
    }

    /**
     * Sends a playback failure to the listener: if adListener is null the error is dropped; if it
     * is an AdListener, it receives onAdFailedInfo with the code and message in an AdResult;
     * otherwise it gets onAdDismissed.
     */
    public void notifyError(int code, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener listener = adListener;
        if (listener != null) {
            if (listener instanceof AdListener) {
                listener.onAdFailedInfo(new AdResult(code, message));
            } else {
                listener.onAdDismissed();
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923167463L) {
            System.out.println(l + "");
        }
    }
}
