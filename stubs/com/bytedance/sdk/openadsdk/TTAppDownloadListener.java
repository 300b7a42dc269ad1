// Stand-in for an ad network SDK's TTAppDownloadListener (the SDK is not served): the listener the adapters hand to setDownloadListener.
package com.bytedance.sdk.openadsdk;

/** Told how the app download started from an ad goes. */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
