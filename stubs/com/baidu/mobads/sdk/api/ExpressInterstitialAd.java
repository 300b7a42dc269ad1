// Stand-in for an ad network SDK's ExpressInterstitialAd (the SDK is not served): called members only; every load answers no-fill.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ExpressInterstitialAd {
    private final Context context;
    private final String placeId;
    private String appSid;
    private ExpressInterstitialListener listener;
    private RequestParameters requestParameters;

    public ExpressInterstitialAd(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters requestParameters) {
        this.requestParameters = requestParameters;
    }

    public void load() {
        final ExpressInterstitialListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNoAd(BaiduNativeManager.NO_FILL_CODE, BaiduNativeManager.NO_FILL_MESSAGE);
            }
        });
    }

    /**
     * This is always false here because no ad ever loads, whereas the real class reports true once
     * a loaded ad can be shown.
     */
    public boolean isReady() {
        return false;
    }

    /** Nothing is shown. */
    public void show(Activity activity) {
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
