// Stand-in for the ad SDK's KuaiShouS2SBiddingBean protobuf messages (the SDK is not served): called members only, values kept in plain fields.
package com.talratra.guang.adsource.kuaishousource.bidding.pb;

import com.talratra.guang.base.net.proto.bean.StandInMessage;

public final class KuaiShouS2SBiddingBean {

    private KuaiShouS2SBiddingBean() {
    }

    /**
     * Req has no getters here, so sdkToken, sessionId and adImpInfo set through the builder cannot
     * be read back from a built Req, unlike a protobuf-generated message, which has a getter for
     * every field.
     */
    public static final class Req extends StandInMessage {
        private static final Req DEFAULT_INSTANCE = new Req();
        private String sdkToken = "";
        private String sessionId = "";
        private java.util.List<AdImpInfo> adImpInfo = new java.util.ArrayList<>();

        private Req() {
        }

        public static Req getDefaultInstance() {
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
        public Req getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private Req copy() {
            Req c = new Req();
            c.sdkToken = sdkToken;
            c.sessionId = sessionId;
            c.adImpInfo = new java.util.ArrayList<>(adImpInfo);
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Req value;

            private Builder(Req from) {
                value = from.copy();
            }

            @Override
            public Req build() {
                return buildPartial();
            }

            @Override
            public Req buildPartial() {
                Req out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Req getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setSdkToken(String v) {
                if (v == null) throw new NullPointerException();
                value.sdkToken = v;
                return this;
            }

            public Builder setSessionId(String v) {
                if (v == null) throw new NullPointerException();
                value.sessionId = v;
                return this;
            }

            public Builder addAdImpInfo(AdImpInfo v) {
                if (v == null) throw new NullPointerException();
                value.adImpInfo.add(v);
                return this;
            }
        }
    }

    /**
     * posId can be set through the builder but never read back, since this stub gives AdImpInfo no
     * getter where generated code would have one.
     */
    public static final class AdImpInfo extends StandInMessage {
        private static final AdImpInfo DEFAULT_INSTANCE = new AdImpInfo();
        private long posId = 0L;

        private AdImpInfo() {
        }

        public static AdImpInfo getDefaultInstance() {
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
        public AdImpInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private AdImpInfo copy() {
            AdImpInfo c = new AdImpInfo();
            c.posId = posId;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private AdImpInfo value;

            private Builder(AdImpInfo from) {
                value = from.copy();
            }

            @Override
            public AdImpInfo build() {
                return buildPartial();
            }

            @Override
            public AdImpInfo buildPartial() {
                AdImpInfo out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdImpInfo getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setPosId(long v) {
                value.posId = v;
                return this;
            }
        }
    }

    /**
     * requestId can be set but has no getter in this stub, so only getKsOriginResponse reads
     * anything out of a built Resp; generated code exposes every field.
     */
    public static final class Resp extends StandInMessage {
        private static final Resp DEFAULT_INSTANCE = new Resp();
        private String requestId = "";
        private KsOriginResponse ksOriginResponse;

        private Resp() {
        }

        public static Resp getDefaultInstance() {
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
        public Resp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public KsOriginResponse getKsOriginResponse() {
            return ksOriginResponse == null ? KsOriginResponse.getDefaultInstance() : ksOriginResponse;
        }

        private Resp copy() {
            Resp c = new Resp();
            c.requestId = requestId;
            c.ksOriginResponse = ksOriginResponse;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Resp value;

            private Builder(Resp from) {
                value = from.copy();
            }

            @Override
            public Resp build() {
                return buildPartial();
            }

            @Override
            public Resp buildPartial() {
                Resp out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Resp getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setRequestId(String v) {
                if (v == null) throw new NullPointerException();
                value.requestId = v;
                return this;
            }

            public Builder setKsOriginResponse(KsOriginResponse v) {
                if (v == null) throw new NullPointerException();
                value.ksOriginResponse = v;
                return this;
            }
        }
    }

    /**
     * llsid, egid, cookie, impAdInfo and extra are stored by the builder but have no getters here,
     * so only result, errorMsg and the adBids list can be read back, unlike a generated message.
     */
    public static final class KsOriginResponse extends StandInMessage {
        private static final KsOriginResponse DEFAULT_INSTANCE = new KsOriginResponse();
        private long result = 0L;
        private String errorMsg = "";
        private long llsid = 0L;
        private String egid = "";
        private String cookie = "";
        private String impAdInfo = "";
        private String extra = "";
        private java.util.List<AdBids> adBids = new java.util.ArrayList<>();

        private KsOriginResponse() {
        }

        public static KsOriginResponse getDefaultInstance() {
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
        public KsOriginResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public long getResult() {
            return result;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public java.util.List<AdBids> getAdBidsList() {
            return java.util.Collections.unmodifiableList(adBids);
        }

        public AdBids getAdBids(int index) {
            return adBids.get(index);
        }

        private KsOriginResponse copy() {
            KsOriginResponse c = new KsOriginResponse();
            c.result = result;
            c.errorMsg = errorMsg;
            c.llsid = llsid;
            c.egid = egid;
            c.cookie = cookie;
            c.impAdInfo = impAdInfo;
            c.extra = extra;
            c.adBids = new java.util.ArrayList<>(adBids);
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private KsOriginResponse value;

            private Builder(KsOriginResponse from) {
                value = from.copy();
            }

            @Override
            public KsOriginResponse build() {
                return buildPartial();
            }

            @Override
            public KsOriginResponse buildPartial() {
                KsOriginResponse out = value;
                value = out.copy();
                return out;
            }

            @Override
            public KsOriginResponse getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setResult(long v) {
                value.result = v;
                return this;
            }

            public Builder setErrorMsg(String v) {
                if (v == null) throw new NullPointerException();
                value.errorMsg = v;
                return this;
            }

            public Builder setLlsid(long v) {
                value.llsid = v;
                return this;
            }

            public Builder setEgid(String v) {
                if (v == null) throw new NullPointerException();
                value.egid = v;
                return this;
            }

            public Builder setCookie(String v) {
                if (v == null) throw new NullPointerException();
                value.cookie = v;
                return this;
            }

            public Builder setImpAdInfo(String v) {
                if (v == null) throw new NullPointerException();
                value.impAdInfo = v;
                return this;
            }

            public Builder setExtra(String v) {
                if (v == null) throw new NullPointerException();
                value.extra = v;
                return this;
            }

            public Builder addAdBids(AdBids v) {
                if (v == null) throw new NullPointerException();
                value.adBids.add(v);
                return this;
            }

            public Builder setAdBids(int index, AdBids v) {
                if (v == null) throw new NullPointerException();
                value.adBids.set(index, v);
                return this;
            }
        }
    }

    /**
     * creativeId is written by setCreativeId but has no getter in this stub, while a generated
     * message would expose it.
     */
    public static final class AdBids extends StandInMessage {
        private static final AdBids DEFAULT_INSTANCE = new AdBids();
        private long creativeId = 0L;
        private long ecpm = 0L;
        private long bidEcpm = 0L;
        private String winNoticeUrl = "";
        private String lossNoticeUrl = "";

        private AdBids() {
        }

        public static AdBids getDefaultInstance() {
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
        public AdBids getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public long getEcpm() {
            return ecpm;
        }

        public long getBidEcpm() {
            return bidEcpm;
        }

        public String getWinNoticeUrl() {
            return winNoticeUrl;
        }

        public String getLossNoticeUrl() {
            return lossNoticeUrl;
        }

        private AdBids copy() {
            AdBids c = new AdBids();
            c.creativeId = creativeId;
            c.ecpm = ecpm;
            c.bidEcpm = bidEcpm;
            c.winNoticeUrl = winNoticeUrl;
            c.lossNoticeUrl = lossNoticeUrl;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private AdBids value;

            private Builder(AdBids from) {
                value = from.copy();
            }

            @Override
            public AdBids build() {
                return buildPartial();
            }

            @Override
            public AdBids buildPartial() {
                AdBids out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdBids getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setCreativeId(long v) {
                value.creativeId = v;
                return this;
            }

            public Builder setEcpm(long v) {
                value.ecpm = v;
                return this;
            }

            public Builder setBidEcpm(long v) {
                value.bidEcpm = v;
                return this;
            }

            public Builder setWinNoticeUrl(String v) {
                if (v == null) throw new NullPointerException();
                value.winNoticeUrl = v;
                return this;
            }

            public Builder setLossNoticeUrl(String v) {
                if (v == null) throw new NullPointerException();
                value.lossNoticeUrl = v;
                return this;
            }
        }
    }
}
