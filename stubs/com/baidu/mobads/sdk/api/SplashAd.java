// Stand-in for an ad network SDK's SplashAd (the SDK is not served): called members only; every load answers with the failure callback.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.Map;

/**
 * In this stub load posts onAdFailed to the main looper, show draws nothing and the price getters
 * return an empty string, unlike the real SDK.
 */
public class SplashAd {
    private final Context context;
    private final String placeId;
    private final RequestParameters parameters;
    private final SplashInteractionListener listener;
    private String appSid;

    public SplashAd(Context context, String placeId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        final SplashInteractionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAdFailed(BaiduNativeManager.NO_FILL_MESSAGE);
            }
        });
    }

    /** Nothing is shown. */
    public void show(ViewGroup container) {
    }

    public void destroy() {
    }

    public String getPECPM() {
        return "";
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(Map<String, Object> params, BiddingListener listener) {
    }

    public void biddingFail(Map<String, Object> params, BiddingListener listener) {
    }
}
