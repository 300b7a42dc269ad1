// Stand-in for the ad SDK's AdSourceIDConfig (the SDK is not served): called members only.
// A plain data holder filled by a JSON parser.
package com.talratra.guang.adcore.ad.loader.config;

public class AdSourceIDConfig {

    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    public AdSourceIDConfig() {
    }

    @Override
    public String toString() {
        return "AdSourceIDConfig{platform=" + platform + ", appId=" + appId + ", appKey=" + appKey
                + ", appSecret=" + appSecret + "}";
    }
}
