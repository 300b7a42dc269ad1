// Stand-in for the ad SDK's AdAutoStrategyFileProto protobuf messages (the SDK is not served): called members only, values kept in plain fields.
package com.talratra.guang.adcore.ad.data.pb;

import com.talratra.guang.base.net.proto.bean.StandInMessage;

public final class AdAutoStrategyFileProto {

    private AdAutoStrategyFileProto() {
    }

    public static final class AdAutoStrategyFileRequest extends StandInMessage {
        private static final AdAutoStrategyFileRequest DEFAULT_INSTANCE = new AdAutoStrategyFileRequest();

        private AdAutoStrategyFileRequest() {
        }

        public static AdAutoStrategyFileRequest getDefaultInstance() {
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
        public AdAutoStrategyFileRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        private AdAutoStrategyFileRequest copy() {
            AdAutoStrategyFileRequest c = new AdAutoStrategyFileRequest();
            return c;
        }

        /**
         * Unlike a generated protobuf builder, this one has no setters, so every request it builds
         * is empty, the same as the default instance.
         */
        public static final class Builder extends StandInBuilder {
            private AdAutoStrategyFileRequest value;

            private Builder(AdAutoStrategyFileRequest from) {
                value = from.copy();
            }

            /**
             * Unlike protobuf's generated build(), which checks isInitialized() before returning,
             * this build() makes no check and just returns buildPartial().
             */
            @Override
            public AdAutoStrategyFileRequest build() {
                return buildPartial();
            }

            @Override
            public AdAutoStrategyFileRequest buildPartial() {
                AdAutoStrategyFileRequest out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdAutoStrategyFileRequest getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            /** Same as build(): the name the callers use. */
            public AdAutoStrategyFileRequest build_3() {
                return build();
            }
        }
    }

    public static final class AdAutoStrategyFileResponse extends StandInMessage {
        private static final AdAutoStrategyFileResponse DEFAULT_INSTANCE = new AdAutoStrategyFileResponse();
        private java.util.List<AdAutoStrategyConfig> flash = new java.util.ArrayList<>();
        private java.util.List<AutoStrategyAddress> addr = new java.util.ArrayList<>();

        private AdAutoStrategyFileResponse() {
        }

        public static AdAutoStrategyFileResponse getDefaultInstance() {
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
        public AdAutoStrategyFileResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public java.util.List<AdAutoStrategyConfig> getFlashList() {
            return java.util.Collections.unmodifiableList(flash);
        }

        public int getFlashCount() {
            return flash.size();
        }

        public AdAutoStrategyConfig getFlash(int index) {
            return flash.get(index);
        }

        public java.util.List<AutoStrategyAddress> getAddrList() {
            return java.util.Collections.unmodifiableList(addr);
        }

        public int getAddrCount() {
            return addr.size();
        }

        public AutoStrategyAddress getAddr(int index) {
            return addr.get(index);
        }

        private AdAutoStrategyFileResponse copy() {
            AdAutoStrategyFileResponse c = new AdAutoStrategyFileResponse();
            c.flash = new java.util.ArrayList<>(flash);
            c.addr = new java.util.ArrayList<>(addr);
            return c;
        }

        /**
         * Unlike a generated protobuf builder, this has no setters or add methods, so newBuilder()
         * always builds a response with empty flash and addr lists, and toBuilder() only
         * reproduces the lists it copied.
         */
        public static final class Builder extends StandInBuilder {
            private AdAutoStrategyFileResponse value;

            private Builder(AdAutoStrategyFileResponse from) {
                value = from.copy();
            }

            @Override
            public AdAutoStrategyFileResponse build() {
                return buildPartial();
            }

            @Override
            public AdAutoStrategyFileResponse buildPartial() {
                AdAutoStrategyFileResponse out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdAutoStrategyFileResponse getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    public static final class AdAutoStrategyConfig extends StandInMessage {
        private static final AdAutoStrategyConfig DEFAULT_INSTANCE = new AdAutoStrategyConfig();
        private String autoStrategyId = "";
        private int adPositionType = 0;
        private java.util.List<AdAutoStrategyGroup> adAutoStrategyTables = new java.util.ArrayList<>();

        private AdAutoStrategyConfig() {
        }

        public static AdAutoStrategyConfig getDefaultInstance() {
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
        public AdAutoStrategyConfig getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public String getAutoStrategyId() {
            return autoStrategyId;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public java.util.List<AdAutoStrategyGroup> getAdAutoStrategyTablesList() {
            return java.util.Collections.unmodifiableList(adAutoStrategyTables);
        }

        public int getAdAutoStrategyTablesCount() {
            return adAutoStrategyTables.size();
        }

        public AdAutoStrategyGroup getAdAutoStrategyTables(int index) {
            return adAutoStrategyTables.get(index);
        }

        private AdAutoStrategyConfig copy() {
            AdAutoStrategyConfig c = new AdAutoStrategyConfig();
            c.autoStrategyId = autoStrategyId;
            c.adPositionType = adPositionType;
            c.adAutoStrategyTables = new java.util.ArrayList<>(adAutoStrategyTables);
            return c;
        }

        /**
         * Unlike a generated protobuf builder, this has no setters, so newBuilder() always yields
         * an empty autoStrategyId, an adPositionType of 0 and no strategy tables.
         */
        public static final class Builder extends StandInBuilder {
            private AdAutoStrategyConfig value;

            private Builder(AdAutoStrategyConfig from) {
                value = from.copy();
            }

            @Override
            public AdAutoStrategyConfig build() {
                return buildPartial();
            }

            @Override
            public AdAutoStrategyConfig buildPartial() {
                AdAutoStrategyConfig out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdAutoStrategyConfig getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    public static final class AdAutoStrategyGroup extends StandInMessage {
        private static final AdAutoStrategyGroup DEFAULT_INSTANCE = new AdAutoStrategyGroup();
        private int abscissa = 0;
        private java.util.List<String> adPlatforms = new java.util.ArrayList<>();
        private java.util.List<AdAutoStrategyItem> autoStrategyDetails = new java.util.ArrayList<>();
        private long bidPriceHigh = 0L;
        private long bidPriceLow = 0L;

        private AdAutoStrategyGroup() {
        }

        public static AdAutoStrategyGroup getDefaultInstance() {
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
        public AdAutoStrategyGroup getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public int getAbscissa() {
            return abscissa;
        }

        public com.google.protobuf.ProtocolStringList getAdPlatformsList_2() {
            return new com.google.protobuf.LazyStringArrayList(adPlatforms);
        }

        public int getAdPlatformsCount() {
            return adPlatforms.size();
        }

        public String getAdPlatforms(int index) {
            return adPlatforms.get(index);
        }

        public java.util.List<AdAutoStrategyItem> getAutoStrategyDetailsList() {
            return java.util.Collections.unmodifiableList(autoStrategyDetails);
        }

        public int getAutoStrategyDetailsCount() {
            return autoStrategyDetails.size();
        }

        public AdAutoStrategyItem getAutoStrategyDetails(int index) {
            return autoStrategyDetails.get(index);
        }

        public long getBidPriceHigh() {
            return bidPriceHigh;
        }

        public long getBidPriceLow() {
            return bidPriceLow;
        }

        private AdAutoStrategyGroup copy() {
            AdAutoStrategyGroup c = new AdAutoStrategyGroup();
            c.abscissa = abscissa;
            c.adPlatforms = new java.util.ArrayList<>(adPlatforms);
            c.autoStrategyDetails = new java.util.ArrayList<>(autoStrategyDetails);
            c.bidPriceHigh = bidPriceHigh;
            c.bidPriceLow = bidPriceLow;
            return c;
        }

        /**
         * Unlike a generated protobuf builder, this has no setters, so newBuilder() always yields
         * a group with abscissa, bidPriceHigh and bidPriceLow at 0 and no platforms or details.
         */
        public static final class Builder extends StandInBuilder {
            private AdAutoStrategyGroup value;

            private Builder(AdAutoStrategyGroup from) {
                value = from.copy();
            }

            @Override
            public AdAutoStrategyGroup build() {
                return buildPartial();
            }

            @Override
            public AdAutoStrategyGroup buildPartial() {
                AdAutoStrategyGroup out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdAutoStrategyGroup getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    public static final class AdAutoStrategyItem extends StandInMessage {
        private static final AdAutoStrategyItem DEFAULT_INSTANCE = new AdAutoStrategyItem();
        private long ecpmGapHigh = 0L;
        private long ecpmGapLow = 0L;
        private int ordinate = 0;
        private int probability = 0;

        private AdAutoStrategyItem() {
        }

        public static AdAutoStrategyItem getDefaultInstance() {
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
        public AdAutoStrategyItem getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public long getEcpmGapHigh() {
            return ecpmGapHigh;
        }

        public long getEcpmGapLow() {
            return ecpmGapLow;
        }

        public int getOrdinate() {
            return ordinate;
        }

        public int getProbability() {
            return probability;
        }

        private AdAutoStrategyItem copy() {
            AdAutoStrategyItem c = new AdAutoStrategyItem();
            c.ecpmGapHigh = ecpmGapHigh;
            c.ecpmGapLow = ecpmGapLow;
            c.ordinate = ordinate;
            c.probability = probability;
            return c;
        }

        /**
         * Unlike a generated protobuf builder, this has no setters, so newBuilder() always yields
         * an item with ecpmGapHigh, ecpmGapLow, ordinate and probability all at 0.
         */
        public static final class Builder extends StandInBuilder {
            private AdAutoStrategyItem value;

            private Builder(AdAutoStrategyItem from) {
                value = from.copy();
            }

            @Override
            public AdAutoStrategyItem build() {
                return buildPartial();
            }

            @Override
            public AdAutoStrategyItem buildPartial() {
                AdAutoStrategyItem out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AdAutoStrategyItem getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    public static final class AutoStrategyAddress extends StandInMessage {
        private static final AutoStrategyAddress DEFAULT_INSTANCE = new AutoStrategyAddress();
        private int adPositionType = 0;
        private String autoStrategyId = "";
        private String url = "";

        private AutoStrategyAddress() {
        }

        public static AutoStrategyAddress getDefaultInstance() {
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
        public AutoStrategyAddress getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public String getAutoStrategyId() {
            return autoStrategyId;
        }

        public String getUrl() {
            return url;
        }

        private AutoStrategyAddress copy() {
            AutoStrategyAddress c = new AutoStrategyAddress();
            c.adPositionType = adPositionType;
            c.autoStrategyId = autoStrategyId;
            c.url = url;
            return c;
        }

        /**
         * Unlike a generated protobuf builder, this has no setters, so newBuilder() always yields
         * an address with adPositionType 0 and an empty autoStrategyId and url.
         */
        public static final class Builder extends StandInBuilder {
            private AutoStrategyAddress value;

            private Builder(AutoStrategyAddress from) {
                value = from.copy();
            }

            @Override
            public AutoStrategyAddress build() {
                return buildPartial();
            }

            @Override
            public AutoStrategyAddress buildPartial() {
                AutoStrategyAddress out = value;
                value = out.copy();
                return out;
            }

            @Override
            public AutoStrategyAddress getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
