// Stand-in for the ad SDK's CSJS2SBiddingCustomBean protobuf messages (the SDK is not served): called members only, values kept in plain fields.
package com.talratra.guang.adsource.csjsource.bidding.pb;

import com.talratra.guang.base.net.proto.bean.StandInMessage;

public final class CSJS2SBiddingCustomBean {

    private CSJS2SBiddingCustomBean() {
    }

    public static final class BidRequest extends StandInMessage {
        private static final BidRequest DEFAULT_INSTANCE = new BidRequest();
        private String requestId = "";
        private String adxName = "";
        private String ip = "";
        private java.util.List<AdSlot> adslots = new java.util.ArrayList<>();
        private String sdkToken = "";

        private BidRequest() {
        }

        public static BidRequest getDefaultInstance() {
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
        public BidRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private BidRequest copy() {
            BidRequest c = new BidRequest();
            c.requestId = requestId;
            c.adxName = adxName;
            c.ip = ip;
            c.adslots = new java.util.ArrayList<>(adslots);
            c.sdkToken = sdkToken;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private BidRequest value;

            private Builder(BidRequest from) {
                value = from.copy();
            }

            @Override
            public BidRequest build() {
                return buildPartial();
            }

            @Override
            public BidRequest buildPartial() {
                BidRequest out = value;
                value = out.copy();
                return out;
            }

            @Override
            public BidRequest getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public Builder setRequestId(String v) {
                if (v == null) throw new NullPointerException();
                value.requestId = v;
                return this;
            }

            public Builder setAdxName(String v) {
                if (v == null) throw new NullPointerException();
                value.adxName = v;
                return this;
            }

            public Builder setIp(String v) {
                if (v == null) throw new NullPointerException();
                value.ip = v;
                return this;
            }

            public Builder addAdslots(AdSlot v) {
                if (v == null) throw new NullPointerException();
                value.adslots.add(v);
                return this;
            }

            public Builder setSdkToken(String v) {
                if (v == null) throw new NullPointerException();
                value.sdkToken = v;
                return this;
            }
        }

        public static final class AdSlot extends StandInMessage {
            private static final AdSlot DEFAULT_INSTANCE = new AdSlot();
            private String id = "";
            private long minimumCpm = 0L;

            private AdSlot() {
            }

            public static AdSlot getDefaultInstance() {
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
            public AdSlot getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            private AdSlot copy() {
                AdSlot c = new AdSlot();
                c.id = id;
                c.minimumCpm = minimumCpm;
                return c;
            }

            public static final class Builder extends StandInBuilder {
                private AdSlot value;

                private Builder(AdSlot from) {
                    value = from.copy();
                }

                @Override
                public AdSlot build() {
                    return buildPartial();
                }

                @Override
                public AdSlot buildPartial() {
                    AdSlot out = value;
                    value = out.copy();
                    return out;
                }

                @Override
                public AdSlot getDefaultInstanceForType() {
                    return DEFAULT_INSTANCE;
                }

                public Builder setId(String v) {
                    if (v == null) throw new NullPointerException();
                    value.id = v;
                    return this;
                }

                public Builder setMinimumCpm(long v) {
                    value.minimumCpm = v;
                    return this;
                }
            }
        }
    }

    public static final class BidResponse extends StandInMessage {
        private static final BidResponse DEFAULT_INSTANCE = new BidResponse();
        private int statusCode = 0;
        private int reason = 0;
        private String desc = "";
        private java.util.List<Ad> ads = new java.util.ArrayList<>();

        private BidResponse() {
        }

        public static BidResponse getDefaultInstance() {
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
        public BidResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public int getReason() {
            return reason;
        }

        public String getDesc() {
            return desc;
        }

        public int getAdsCount() {
            return ads.size();
        }

        public Ad getAds(int index) {
            return ads.get(index);
        }

        private BidResponse copy() {
            BidResponse c = new BidResponse();
            c.statusCode = statusCode;
            c.reason = reason;
            c.desc = desc;
            c.ads = new java.util.ArrayList<>(ads);
            return c;
        }

        /**
         * No setters here, unlike a generated protobuf builder, which has one per field. Every
         * BidResponse made in this stub therefore keeps status code 0, reason 0, an empty desc and
         * no ads, so getAdsCount() is always 0.
         */
        public static final class Builder extends StandInBuilder {
            private BidResponse value;

            private Builder(BidResponse from) {
                value = from.copy();
            }

            @Override
            public BidResponse build() {
                return buildPartial();
            }

            @Override
            public BidResponse buildPartial() {
                BidResponse out = value;
                value = out.copy();
                return out;
            }

            @Override
            public BidResponse getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }

        public static final class Ad extends StandInMessage {
            private static final Ad DEFAULT_INSTANCE = new Ad();
            private long price = 0L;
            private MaterialMeta creative;

            private Ad() {
            }

            public static Ad getDefaultInstance() {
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
            public Ad getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            public long getPrice() {
                return price;
            }

            public MaterialMeta getCreative() {
                return creative == null ? MaterialMeta.getDefaultInstance() : creative;
            }

            private Ad copy() {
                Ad c = new Ad();
                c.price = price;
                c.creative = creative;
                return c;
            }

            /**
             * Unlike a generated protobuf builder, this one has no setters. An Ad made here keeps
             * price 0 and a null creative, so getCreative() always falls back to MaterialMeta's
             * default instance.
             */
            public static final class Builder extends StandInBuilder {
                private Ad value;

                private Builder(Ad from) {
                    value = from.copy();
                }

                @Override
                public Ad build() {
                    return buildPartial();
                }

                @Override
                public Ad buildPartial() {
                    Ad out = value;
                    value = out.copy();
                    return out;
                }

                @Override
                public Ad getDefaultInstanceForType() {
                    return DEFAULT_INSTANCE;
                }
            }

            public static final class MaterialMeta extends StandInMessage {
                private static final MaterialMeta DEFAULT_INSTANCE = new MaterialMeta();
                private String adm = "";
                private java.util.List<String> winNoticeUrl = new java.util.ArrayList<>();
                private java.util.List<String> lossNoticeUrl = new java.util.ArrayList<>();

                private MaterialMeta() {
                }

                public static MaterialMeta getDefaultInstance() {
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
                public MaterialMeta getDefaultInstanceForType() {
                    return DEFAULT_INSTANCE;
                }

                public String getAdm() {
                    return adm;
                }

                public java.util.List<String> getWinNoticeUrlList() {
                    return java.util.Collections.unmodifiableList(winNoticeUrl);
                }

                public int getWinNoticeUrlCount() {
                    return winNoticeUrl.size();
                }

                public java.util.List<String> getLossNoticeUrlList() {
                    return java.util.Collections.unmodifiableList(lossNoticeUrl);
                }

                public int getLossNoticeUrlCount() {
                    return lossNoticeUrl.size();
                }

                private MaterialMeta copy() {
                    MaterialMeta c = new MaterialMeta();
                    c.adm = adm;
                    c.winNoticeUrl = new java.util.ArrayList<>(winNoticeUrl);
                    c.lossNoticeUrl = new java.util.ArrayList<>(lossNoticeUrl);
                    return c;
                }

                /**
                 * No setters here, unlike a generated protobuf builder. A MaterialMeta made in
                 * this stub always has an empty adm and empty win and loss notice URL lists.
                 */
                public static final class Builder extends StandInBuilder {
                    private MaterialMeta value;

                    private Builder(MaterialMeta from) {
                        value = from.copy();
                    }

                    @Override
                    public MaterialMeta build() {
                        return buildPartial();
                    }

                    @Override
                    public MaterialMeta buildPartial() {
                        MaterialMeta out = value;
                        value = out.copy();
                        return out;
                    }

                    @Override
                    public MaterialMeta getDefaultInstanceForType() {
                        return DEFAULT_INSTANCE;
                    }
                }
            }
        }
    }
}
