// Stand-in for an ad network SDK's KsLoadManager (the SDK is not served): called members only; every load answers no-fill.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class KsLoadManager {
    private static final int NO_FILL_CODE = 20001;
    private static final String NO_FILL_MESSAGE = "no fill";

    KsLoadManager() {
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public String getBidRequestToken(KsScene scene) {
        return "";
    }

    public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
        if (listener == null) {
            return;
        }
        // In this stub every load only posts onError with the no-fill values to the main thread,
        // and no load callback ever runs; the SDK requests ads over the network and can deliver
        // them.
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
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

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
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

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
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

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
