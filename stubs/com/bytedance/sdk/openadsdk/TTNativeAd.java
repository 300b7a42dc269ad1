// Stand-in for an ad network SDK's TTNativeAd (the SDK is not served): called members only; no instance is ever handed out.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTNativeAd {
    Map<String, Object> getMediaExtraInfo();

    void destroy();
}
