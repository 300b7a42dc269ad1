// Stand-in for the ad SDK's AdCacheMonitor (the SDK is not served): called members only.
// Nothing is cached by the stand-in, so there is nothing to watch: each call only records its state.
package com.talratra.guang.adcore.ad.cacheNoty;

public class AdCacheMonitor {

    private boolean initialized;
    private boolean monitoring;

    public AdCacheMonitor() {
    }

    public void init() {
        initialized = true;
    }

    public void startMonitor() {
        monitoring = initialized;
    }

    public void stopMonitor() {
        monitoring = false;
    }

    public void release() {
        monitoring = false;
        initialized = false;
    }
}
