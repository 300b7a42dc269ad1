// Stand-in for an ad network SDK's KsScene (the SDK is not served): called members only; the builder keeps its values.
package com.kwad.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class KsScene {
    private final long posId;
    private final Map<String, String> rewardCallbackExtraData;
    private final String bidResponse;

    private KsScene(Builder builder) {
        this.posId = builder.posId;
        this.rewardCallbackExtraData = new HashMap<>(builder.rewardCallbackExtraData);
        this.bidResponse = builder.bidResponse;
    }

    public static class Builder {
        private final long posId;
        private final Map<String, String> rewardCallbackExtraData = new HashMap<>();
        private String bidResponse;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            rewardCallbackExtraData.clear();
            if (extraData != null) {
                rewardCallbackExtraData.putAll(extraData);
            }
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
