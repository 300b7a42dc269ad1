// Stand-in for the ad SDK's AdPresetStrategyProto protobuf messages (the SDK is not served): called members only, values kept in plain fields.
package com.talratra.guang.adcore.ad.data.pb;

import com.talratra.guang.base.net.proto.bean.StandInMessage;

public final class AdPresetStrategyProto {

    private AdPresetStrategyProto() {
    }

    public static final class PresetStrategyData extends StandInMessage {
        private static final PresetStrategyData DEFAULT_INSTANCE = new PresetStrategyData();
        private java.util.List<PersetStrategy> data = new java.util.ArrayList<>();

        private PresetStrategyData() {
        }

        public static PresetStrategyData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        /** The stand-in reads no wire format: nothing is served, so there is nothing to parse. */
        public static PresetStrategyData parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            throw new com.google.protobuf.InvalidProtocolBufferException("PresetStrategyData: not served");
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
        public PresetStrategyData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * No builder method adds entries and parseFrom always throws, so every PresetStrategyData
         * in this stub has a count of 0, unlike a generated protobuf message, which holds the
         * entries it parsed.
         */
        public int getDataCount() {
            return data.size();
        }

        public PersetStrategy getData(int index) {
            return data.get(index);
        }

        private PresetStrategyData copy() {
            PresetStrategyData c = new PresetStrategyData();
            c.data = new java.util.ArrayList<>(data);
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private PresetStrategyData value;

            private Builder(PresetStrategyData from) {
                value = from.copy();
            }

            @Override
            public PresetStrategyData build() {
                return buildPartial();
            }

            @Override
            public PresetStrategyData buildPartial() {
                PresetStrategyData out = value;
                value = out.copy();
                return out;
            }

            @Override
            public PresetStrategyData getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }

    public static final class PersetStrategy extends StandInMessage {
        private static final PersetStrategy DEFAULT_INSTANCE = new PersetStrategy();
        private AdConfigProto.AdConfigResp adConfig;
        private java.util.List<String> adPositionIdList = new java.util.ArrayList<>();
        private int adPositionType = 0;
        private String adPositionTypeName = "";

        private PersetStrategy() {
        }

        public static PersetStrategy getDefaultInstance() {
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
        public PersetStrategy getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public AdConfigProto.AdConfigResp getAdConfig() {
            return adConfig == null ? AdConfigProto.AdConfigResp.getDefaultInstance() : adConfig;
        }

        /**
         * Each call returns a new, modifiable copy of the ids, so changes made to it are lost; a
         * generated protobuf message returns its own list, and that list cannot be changed once
         * the message is built.
         */
        public com.google.protobuf.ProtocolStringList getAdPositionIdListList_2() {
            return new com.google.protobuf.LazyStringArrayList(adPositionIdList);
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public String getAdPositionTypeName() {
            return adPositionTypeName;
        }

        private PersetStrategy copy() {
            PersetStrategy c = new PersetStrategy();
            c.adConfig = adConfig;
            c.adPositionIdList = new java.util.ArrayList<>(adPositionIdList);
            c.adPositionType = adPositionType;
            c.adPositionTypeName = adPositionTypeName;
            return c;
        }

        public static final class Builder extends StandInBuilder {
            private PersetStrategy value;

            private Builder(PersetStrategy from) {
                value = from.copy();
            }

            @Override
            public PersetStrategy build() {
                return buildPartial();
            }

            @Override
            public PersetStrategy buildPartial() {
                PersetStrategy out = value;
                value = out.copy();
                return out;
            }

            @Override
            public PersetStrategy getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
