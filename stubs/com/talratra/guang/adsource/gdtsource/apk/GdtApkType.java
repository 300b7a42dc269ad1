// Stand-in for the ad SDK's GdtApkType (the SDK is not served): called members only.
package com.talratra.guang.adsource.gdtsource.apk;

public final class GdtApkType {

    private GdtApkType() {
    }

    public enum Type {
        INSTALL, OPEN, NO_APP
    }
}
