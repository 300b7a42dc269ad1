// Stand-in for an ad network SDK's BDAdConfig (the SDK is not served): called members only; init() does nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private final String appName;
    private final String appSid;
    private final Context context;

    private BDAdConfig(Builder builder, Context context) {
        this.appName = builder.appName;
        this.appSid = builder.appSid;
        this.context = context;
    }

    /** Does nothing: there is no SDK to start. */
    public void init() {
    }

    public static class Builder {
        private String appName;
        private String appSid;

        public Builder() {
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppsid(String appSid) {
            this.appSid = appSid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this, context);
        }
    }
}
