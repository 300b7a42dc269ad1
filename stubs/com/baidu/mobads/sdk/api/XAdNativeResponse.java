// Stand-in for an ad network SDK's XAdNativeResponse (the SDK is not served): called members only; no instance is ever handed out.
package com.baidu.mobads.sdk.api;

public interface XAdNativeResponse extends NativeResponse {
    void preloadVideoMaterial();
}
