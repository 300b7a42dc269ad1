// Stand-in for an ad network SDK's KsAdSDK (the SDK is not served): called members only; its load manager answers every load with no-fill.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
