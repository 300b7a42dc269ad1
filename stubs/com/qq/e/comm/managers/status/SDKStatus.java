// Stand-in for an ad network SDK's SDKStatus (the SDK is not served): called members only; there is no plugin, so its version is 0.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static int getPluginVersion() {
        return 0;
    }
}
