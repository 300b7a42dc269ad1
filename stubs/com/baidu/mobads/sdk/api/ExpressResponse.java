// Stand-in for an ad network SDK's ExpressResponse (the SDK is not served): called members only; no instance is ever handed out.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public interface ExpressResponse {
    String getPECPM();

    String getECPMLevel();

    int getStyleType();

    boolean isAdAvailable();

    View getExpressAdView();

    void setInteractionListener(ExpressInteractionListener listener);

    void render();

    void bindInteractionActivity(Activity activity);

    void biddingSuccess(Map<String, Object> params, BiddingListener listener);

    void biddingFail(Map<String, Object> params, BiddingListener listener);

    interface ExpressInteractionListener {
        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String msg, int code);

        void onAdExposed();

        void onAdClick();

        void onAdUnionClick();
    }
}
