// Stand-in for an ad network SDK's TTFeedAd (the SDK is not served): called members only; no instance is ever handed out.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
