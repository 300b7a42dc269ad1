// Stand-in for an ad network SDK's NativeResponse (the SDK is not served): called members only; no instance is ever handed out.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * No stub loader here hands out an instance, so these methods never run, unlike the real SDK's
 * loaded ads.
 */
public interface NativeResponse {
    String getPECPM();

    String getECPMLevel();

    int getStyleType();

    int getAdActionType();

    String getBrandName();

    String getDesc();

    String getTitle();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getBaiduLogoUrl();

    String getVideoUrl();

    int getDuration();

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void recordImpression(View view);

    void biddingSuccess(Map<String, Object> params, BiddingListener listener);

    void biddingFail(Map<String, Object> params, BiddingListener listener);

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
