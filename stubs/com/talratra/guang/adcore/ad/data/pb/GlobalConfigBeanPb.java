// Stand-in for the ad SDK's GlobalConfigBeanPb protobuf messages (the SDK is not served): called members only, values kept in plain fields.
package com.talratra.guang.adcore.ad.data.pb;

import com.talratra.guang.base.net.proto.bean.StandInMessage;

public final class GlobalConfigBeanPb {

    private GlobalConfigBeanPb() {
    }

    public static final class Req extends StandInMessage {
        private static final Req DEFAULT_INSTANCE = new Req();
        private int operationCount = 0;
        private String supportGroupPackages = "";
        private java.util.Map<String, String> customTagMap = new java.util.LinkedHashMap<>();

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
            c.operationCount = operationCount;
            c.supportGroupPackages = supportGroupPackages;
            c.customTagMap = new java.util.LinkedHashMap<>(customTagMap);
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

            public Builder setOperationCount(int v) {
                value.operationCount = v;
                return this;
            }

            public Builder setSupportGroupPackages(String v) {
                if (v == null) throw new NullPointerException();
                value.supportGroupPackages = v;
                return this;
            }

            public Builder putAllCustomTagMap(java.util.Map<String, String> values) {
                value.customTagMap.putAll(values);
                return this;
            }
        }
    }

    public static final class Resp extends StandInMessage {
        private static final Resp DEFAULT_INSTANCE = new Resp();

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

        private Resp copy() {
            Resp c = new Resp();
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
        }
    }
}
