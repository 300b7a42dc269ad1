// Stand-in for an ad network SDK's SplashAD (the SDK is not served): called members only; every fetch answers no-fill, nothing is shown.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    private static final int NO_FILL_CODE = 20001;
    private static final String NO_FILL_MESSAGE = "no fill";

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final String token;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
        this.token = token;
    }

    /**
     * fetchDelay is not used here; the real SDK fetches an ad and calls onADLoaded with its expiry
     * time when one fills.
     */
    public void fetchAdOnly() {
        final SplashADListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNoAD(new AdError(NO_FILL_CODE, NO_FILL_MESSAGE));
            }
        });
    }

    /** Nothing is shown. */
    public void showAd(ViewGroup container) {
    }

    public int getECPM() {
        return 0;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return null;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
    }
}
