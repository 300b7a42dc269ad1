// Stand-in for the ad SDK's AdProdID2PosAdIDBean (the SDK is not served): called members only (none beyond the type).
// A JSON-parsed bean; no field of it is read.
package com.talratra.guang.adcore.ad.loader.config;

public class AdProdID2PosAdIDBean {

    public AdProdID2PosAdIDBean() {
    }
}
