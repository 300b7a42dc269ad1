// Stand-in for an ad network SDK's TTAdNative (the SDK is not served): called members only; every load answers no-fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    static final int NO_FILL_CODE = 20001;
    static final String NO_FILL_MESSAGE = "no fill";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        if (listener == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadNativeAd(AdSlot adSlot, final NativeAdListener listener) {
        if (listener == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadDrawFeedAd(AdSlot adSlot, final DrawFeedAdListener listener) {
        if (listener == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        if (listener == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeoutMillis) {
        if (listener == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL_CODE, NO_FILL_MESSAGE));
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
