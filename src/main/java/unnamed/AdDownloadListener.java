/*
 * Implements the ad SDK's app download listener by writing one log line per download state, tagged
 * with the loader's logTag. It changes no state and passes nothing on.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Logs how the app download started from a loader's ad goes. */
public class AdDownloadListener implements TTAppDownloadListener {

    /**
     * logTag is read at every callback, so if the loader's tag changes, later lines carry the new
     * tag.
     */
    private final AdLoader loader;

    public AdDownloadListener(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onIdle() {
        Logger2.log(loader.logTag, "download idle");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress appears as current over total bytes, for example 5242880/10485760 halfway
        // through a 10 MiB file.
        Logger2.log(loader.logTag, "downloading " + appName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        // Paused, failed, finished and installed log only the app name; byte counts and the file
        // name are dropped.
        Logger2.log(loader.logTag, "download paused: " + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Logger2.log(loader.logTag, "download failed: " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Logger2.log(loader.logTag, "download finished: " + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Logger2.log(loader.logTag, "download installed: " + appName);
    }
}
