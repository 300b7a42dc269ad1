// Stand-in for the ad SDK's CSJS2SBiddingBean protobuf messages (the SDK is not served): called members only, values kept in plain fields.
package com.talratra.guang.adsource.csjsource.bidding.pb;

import com.talratra.guang.base.net.proto.bean.StandInMessage;

public final class CSJS2SBiddingBean {

    private CSJS2SBiddingBean() {
    }

    public static final class Req extends StandInMessage {
        private static final Req DEFAULT_INSTANCE = new Req();
        private String token = "";
        private String sessionId = "";
        private java.util.List<String> adsLots = new java.util.ArrayList<>();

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
            c.token = token;
            c.sessionId = sessionId;
            c.adsLots = new java.util.ArrayList<>(adsLots);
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

            public Builder setToken(String v) {
                if (v == null) throw new NullPointerException();
                value.token = v;
                return this;
            }

            public Builder setSessionId(String v) {
                if (v == null) throw new NullPointerException();
                value.sessionId = v;
                return this;
            }

            public Builder addAdsLots(String v) {
                if (v == null) throw new NullPointerException();
                value.adsLots.add(v);
                return this;
            }
        }
    }

    public static final class Resp extends StandInMessage {
        private static final Resp DEFAULT_INSTANCE = new Resp();
        private int statusCode = 0;
        private int reason = 0;
        private String desc = "";
        private double price = 0D;
        private String adm = "";
        private java.util.List<String> winNoticeUrl = new java.util.ArrayList<>();
        private java.util.List<String> lossNoticeUrl = new java.util.ArrayList<>();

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

        public int getStatusCode() {
            return statusCode;
        }

        public String getDesc() {
            return desc;
        }

        public double getPrice() {
            return price;
        }

        public String getAdm() {
            return adm;
        }

        public com.google.protobuf.ProtocolStringList getWinNoticeUrlList_2() {
            // Each call returns a new, modifiable copy of the stored list, so changes to it never
            // reach the message. A protoc-generated list getter instead returns the message's own
            // unmodifiable list, the same object on every call.
            return new com.google.protobuf.LazyStringArrayList(winNoticeUrl);
        }

        public com.google.protobuf.ProtocolStringList getLossNoticeUrlList_2() {
            return new com.google.protobuf.LazyStringArrayList(lossNoticeUrl);
        }

        private Resp copy() {
            Resp c = new Resp();
            c.statusCode = statusCode;
            c.reason = reason;
            c.desc = desc;
            c.price = price;
            c.adm = adm;
            c.winNoticeUrl = new java.util.ArrayList<>(winNoticeUrl);
            c.lossNoticeUrl = new java.util.ArrayList<>(lossNoticeUrl);
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private Resp value;

            private Builder(Resp from) {
                value = from.copy();
            }

            @Override
            public Resp build() {
                // Like Req, this build() skips protobuf's check for unset required fields and
                // never throws.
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

            public Builder setStatusCode(int v) {
                value.statusCode = v;
                return this;
            }

            public Builder setReason(int v) {
                value.reason = v;
                return this;
            }

            public Builder setDesc(String v) {
                if (v == null) throw new NullPointerException();
                value.desc = v;
                return this;
            }

            public Builder setPrice(double v) {
                value.price = v;
                return this;
            }

            public Builder setAdm(String v) {
                if (v == null) throw new NullPointerException();
                value.adm = v;
                return this;
            }

            public Builder addWinNoticeUrl(String v) {
                if (v == null) throw new NullPointerException();
                value.winNoticeUrl.add(v);
                return this;
            }

            public Builder addLossNoticeUrl(String v) {
                if (v == null) throw new NullPointerException();
                value.lossNoticeUrl.add(v);
                return this;
            }
        }
    }
}
