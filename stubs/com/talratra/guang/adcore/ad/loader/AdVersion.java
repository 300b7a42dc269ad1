// Stand-in for the ad SDK's AdVersion (the SDK is not served): called members only.
// The ad platforms by name; no platform adapter is served, so each reports version code 0.
package com.talratra.guang.adcore.ad.loader;

public enum AdVersion {
    CSJ, GDT, KuaiShou, MOBVISTA, BAIDU, Sigmob, Vloveplay, MUSTANG, CSJMediation, TopOn, Bingomobi, OPPO, VIVO,
    TANX, ZJ, METEOR;

    public int getTargetCode() {
        return 0;
    }

    public String getTargetName() {
        return name();
    }
}
