// Stand-in for the ad SDK's NetProtobuf envelope (the SDK is not served): called members only; parseFrom reads nothing and fails.
package com.talratra.guang.base.net.proto.bean;

public final class NetProtobuf {

    private NetProtobuf() {
    }

    public static final class Response extends StandInMessage {
        private static final Response DEFAULT_INSTANCE = new Response();
        private int code = 0;
        private String msg = "";
        private com.google.protobuf.ByteString data = com.google.protobuf.ByteString.EMPTY;

        private Response() {
        }

        public static Response getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return new Builder(DEFAULT_INSTANCE);
        }

        /** The stand-in reads no wire format: nothing is served, so there is nothing to parse. */
        public static Response parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            // Every input, valid or not, throws here, whereas a generated parseFrom decodes valid
            // bytes into a Response.
            throw new com.google.protobuf.InvalidProtocolBufferException("Response: not served");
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
        public Response getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public com.google.protobuf.ByteString getData() {
            return data;
        }

        private Response copy() {
            Response c = new Response();
            c.code = code;
            c.msg = msg;
            c.data = data;
            return c;
        }

        /**
         * No setters, so a stub Response always keeps code 0, empty msg and empty data; generated
         * builders set each field.
         */
        public static final class Builder extends StandInBuilder {
            private Response value;

            private Builder(Response from) {
                value = from.copy();
            }

            @Override
            public Response build() {
                return buildPartial();
            }

            @Override
            public Response buildPartial() {
                Response out = value;
                value = out.copy();
                return out;
            }

            @Override
            public Response getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
