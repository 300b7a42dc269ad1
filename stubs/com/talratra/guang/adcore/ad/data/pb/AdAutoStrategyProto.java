// Stand-in for the ad SDK's AdAutoStrategyProto protobuf messages (the SDK is not served): called members only, values kept in plain fields.
package com.talratra.guang.adcore.ad.data.pb;

import com.talratra.guang.base.net.proto.bean.StandInMessage;

public final class AdAutoStrategyProto {

    private AdAutoStrategyProto() {
    }

    public static final class AdAutoStrategyRequest extends StandInMessage {
        private static final AdAutoStrategyRequest DEFAULT_INSTANCE = new AdAutoStrategyRequest();

        private AdAutoStrategyRequest() {
        }

        public static AdAutoStrategyRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public AdAutoStrategyRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private AdAutoStrategyRequest copy() {
            AdAutoStrategyRequest c = new AdAutoStrategyRequest();
            return c;
        }

        /**
         * Unlike a generated protobuf builder, this has no setters, and build() skips the
         * isInitialized() check that protobuf's build() makes, so the request it returns always
         * matches the empty default.
         */
        public static final class Builder extends StandInBuilder {
            private AdAutoStrategyRequest value;

            private Builder(AdAutoStrategyRequest from) {
                value = from.copy();
            }

            @Override
            public AdAutoStrategyRequest build() {
                return buildPartial();
            }

            @Override
            public AdAutoStrategyRequest buildPartial() {
                AdAutoStrategyRequest out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdAutoStrategyRequest getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            /** Same as build(): the name the callers use. */
            public AdAutoStrategyRequest build_3() {
                return build();
            }
        }
    }

    public static final class AdAutoStrategyResponse extends StandInMessage {
        private static final AdAutoStrategyResponse DEFAULT_INSTANCE = new AdAutoStrategyResponse();

        private AdAutoStrategyResponse() {
        }

        public static AdAutoStrategyResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder newBuilderForType() {
            return new Builder(DEFAULT_INSTANCE);
        }

        @Override
        public Builder toBuilder() {
            return new Builder(this);
        }

        @Override
        public AdAutoStrategyResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private AdAutoStrategyResponse copy() {
            AdAutoStrategyResponse c = new AdAutoStrategyResponse();
            return c;
        }

        /**
         * Unlike a generated protobuf builder, this has no setters and build() makes no
         * isInitialized() check, so it only returns a fresh copy of the empty response.
         */
        public static final class Builder extends StandInBuilder {
            private AdAutoStrategyResponse value;

            private Builder(AdAutoStrategyResponse from) {
                value = from.copy();
            }

            @Override
            public AdAutoStrategyResponse build() {
                return buildPartial();
            }

            @Override
            public AdAutoStrategyResponse buildPartial() {
                AdAutoStrategyResponse out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdAutoStrategyResponse getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
