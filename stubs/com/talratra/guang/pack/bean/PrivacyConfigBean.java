// Stand-in for the ad SDK's PrivacyConfigBean (the SDK is not served): called members only.
// A plain data holder filled by a JSON parser.
package com.talratra.guang.pack.bean;

public class PrivacyConfigBean {

    public String categoryIn;
    public String categoryOut;
    public String content;

    public PrivacyConfigBean() {
    }
}
