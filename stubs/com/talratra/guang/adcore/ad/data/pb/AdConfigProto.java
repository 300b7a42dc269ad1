// Stand-in for the ad SDK's AdConfigProto protobuf messages (the SDK is not served): called members only, values kept in plain fields.
package com.talratra.guang.adcore.ad.data.pb;

import com.talratra.guang.base.net.proto.bean.StandInMessage;

public final class AdConfigProto {

    private AdConfigProto() {
    }

    public static final class AdConfigRequest extends StandInMessage {
        private static final AdConfigRequest DEFAULT_INSTANCE = new AdConfigRequest();
        private String position = "";
        private String sessionId = "";
        private boolean realtimeBid = false;
        private String networkType = "";
        private int operationCount = 0;
        private int realTimeBidType = 0;
        private String preStgId = "";
        private boolean bidSupport = false;
        private int stgType = 0;
        private double cachePrice = 0D;
        private java.util.Map<String, Double> maxBidEcpmMap = new java.util.LinkedHashMap<>();
        private java.util.Map<String, String> customTagMap = new java.util.LinkedHashMap<>();
        private int firstAdPositionType = 0;
        private String firstSessionId = "";
        private int firstAdPosId = 0;

        private AdConfigRequest() {
        }

        public static AdConfigRequest getDefaultInstance() {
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
        public AdConfigRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private AdConfigRequest copy() {
            AdConfigRequest c = new AdConfigRequest();
            c.position = position;
            c.sessionId = sessionId;
            c.realtimeBid = realtimeBid;
            c.networkType = networkType;
            c.operationCount = operationCount;
            c.realTimeBidType = realTimeBidType;
            c.preStgId = preStgId;
            c.bidSupport = bidSupport;
            c.stgType = stgType;
            c.cachePrice = cachePrice;
            c.maxBidEcpmMap = new java.util.LinkedHashMap<>(maxBidEcpmMap);
            c.customTagMap = new java.util.LinkedHashMap<>(customTagMap);
            c.firstAdPositionType = firstAdPositionType;
            c.firstSessionId = firstSessionId;
            c.firstAdPosId = firstAdPosId;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private AdConfigRequest value;

            private Builder(AdConfigRequest from) {
                value = from.copy();
            }

            @Override
            public AdConfigRequest build() {
                return buildPartial();
            }

            @Override
            public AdConfigRequest buildPartial() {
                AdConfigRequest out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdConfigRequest getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setPosition(String v) {
                if (v == null) throw new NullPointerException();
                value.position = v;
                return this;
            }

            public Builder setSessionId(String v) {
                if (v == null) throw new NullPointerException();
                value.sessionId = v;
                return this;
            }

            public Builder setRealtimeBid(boolean v) {
                value.realtimeBid = v;
                return this;
            }

            public Builder setNetworkType(String v) {
                if (v == null) throw new NullPointerException();
                value.networkType = v;
                return this;
            }

            public Builder setOperationCount(int v) {
                value.operationCount = v;
                return this;
            }

            public Builder setRealTimeBidType(int v) {
                value.realTimeBidType = v;
                return this;
            }

            public Builder setPreStgId(String v) {
                if (v == null) throw new NullPointerException();
                value.preStgId = v;
                return this;
            }

            public Builder setBidSupport(boolean v) {
                value.bidSupport = v;
                return this;
            }

            public Builder setStgType(int v) {
                value.stgType = v;
                return this;
            }

            public Builder setCachePrice(double v) {
                value.cachePrice = v;
                return this;
            }

            public Builder putAllMaxBidEcpmMap(java.util.Map<String, Double> values) {
                value.maxBidEcpmMap.putAll(values);
                return this;
            }

            public Builder putAllCustomTagMap(java.util.Map<String, String> values) {
                value.customTagMap.putAll(values);
                return this;
            }

            public Builder setFirstAdPositionType(int v) {
                value.firstAdPositionType = v;
                return this;
            }

            public Builder setFirstSessionId(String v) {
                if (v == null) throw new NullPointerException();
                value.firstSessionId = v;
                return this;
            }

            public Builder setFirstAdPosId(int v) {
                value.firstAdPosId = v;
                return this;
            }
        }
    }

    public static final class AdConfigResp extends StandInMessage {
        private static final AdConfigResp DEFAULT_INSTANCE = new AdConfigResp();

        private AdConfigResp() {
        }

        public static AdConfigResp getDefaultInstance() {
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
        public AdConfigResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private AdConfigResp copy() {
            AdConfigResp c = new AdConfigResp();
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private AdConfigResp value;

            private Builder(AdConfigResp from) {
                value = from.copy();
            }

            @Override
            public AdConfigResp build() {
                return buildPartial();
            }

            @Override
            public AdConfigResp buildPartial() {
                AdConfigResp out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdConfigResp getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
