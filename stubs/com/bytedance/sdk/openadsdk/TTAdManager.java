// Stand-in for an ad network SDK's TTAdManager (the SDK is not served): called members only; no bidding token, no plugin.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getBiddingToken(AdSlot adSlot, boolean isExpress, int adType) {
        return "";
    }

    public String getPluginVersion() {
        return "";
    }
}
