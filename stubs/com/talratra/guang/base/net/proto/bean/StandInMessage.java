// Stand-in helper for the ad SDK's protobuf messages (the SDK is not served): not an SDK type.
// The project's request classes need com.google.protobuf.Message, so each stand-in message extends this.
// Values live in plain Java fields of the subclasses; on the wire a stand-in writes and reads no fields of its own.
package com.talratra.guang.base.net.proto.bean;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class StandInMessage extends AbstractMessage {

    private static final Map<Class<?>, Descriptors.Descriptor> DESCRIPTORS = new ConcurrentHashMap<>();

    /** An empty message descriptor named after the class. */
    public static Descriptors.Descriptor descriptorOf(Class<?> type) {
        Descriptors.Descriptor descriptor = DESCRIPTORS.get(type);
        if (descriptor != null) {
            return descriptor;
        }
        String name = type.getName().replace('$', '_').replace('.', '_');
        DescriptorProtos.FileDescriptorProto file = DescriptorProtos.FileDescriptorProto.newBuilder()
                .setName(name + ".proto")
                .addMessageType(DescriptorProtos.DescriptorProto.newBuilder().setName(type.getSimpleName()))
                .build();
        try {
            descriptor = Descriptors.FileDescriptor.buildFrom(file, new Descriptors.FileDescriptor[0])
                    .findMessageTypeByName(type.getSimpleName());
        } catch (Descriptors.DescriptorValidationException e) {
            throw new IllegalStateException(e);
        }
        DESCRIPTORS.put(type, descriptor);
        return descriptor;
    }

    @Override
    public abstract StandInBuilder newBuilderForType();

    @Override
    public abstract StandInBuilder toBuilder();

    @Override
    public abstract StandInMessage getDefaultInstanceForType();

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return descriptorOf(getClass());
    }

    @Override
    public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
        return Collections.emptyMap();
    }

    @Override
    public boolean hasField(Descriptors.FieldDescriptor field) {
        return false;
    }

    @Override
    public Object getField(Descriptors.FieldDescriptor field) {
        throw new IllegalArgumentException("no such field");
    }

    @Override
    public int getRepeatedFieldCount(Descriptors.FieldDescriptor field) {
        return 0;
    }

    @Override
    public Object getRepeatedField(Descriptors.FieldDescriptor field, int index) {
        throw new IllegalArgumentException("no such field");
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
    }

    @Override
    public Parser<? extends Message> getParserForType() {
        return new AbstractParser<Message>() {
            @Override
            public Message parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry)
                    throws InvalidProtocolBufferException {
                StandInBuilder builder = newBuilderForType();
                try {
                    builder.mergeFrom(input, registry);
                } catch (InvalidProtocolBufferException e) {
                    throw e;
                } catch (java.io.IOException e) {
                    throw new InvalidProtocolBufferException(e);
                }
                return builder.buildPartial();
            }
        };
    }

    @Override
    public boolean equals(Object other) {
        return this == other;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }

    /** Base of the stand-in builders: fields are set through the subclasses' own setters only. */
    public abstract static class StandInBuilder extends AbstractMessage.Builder<StandInBuilder> {

        @Override
        public abstract StandInMessage build();

        @Override
        public abstract StandInMessage buildPartial();

        @Override
        public abstract StandInMessage getDefaultInstanceForType();

        @Override
        public StandInBuilder clone() {
            return buildPartial().toBuilder();
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return descriptorOf(getDefaultInstanceForType().getClass());
        }

        @Override
        public Map<Descriptors.FieldDescriptor, Object> getAllFields() {
            return Collections.emptyMap();
        }

        @Override
        public boolean hasField(Descriptors.FieldDescriptor field) {
            return false;
        }

        @Override
        public Object getField(Descriptors.FieldDescriptor field) {
            throw new IllegalArgumentException("no such field");
        }

        @Override
        public int getRepeatedFieldCount(Descriptors.FieldDescriptor field) {
            return 0;
        }

        @Override
        public Object getRepeatedField(Descriptors.FieldDescriptor field, int index) {
            throw new IllegalArgumentException("no such field");
        }

        @Override
        public UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        @Override
        public StandInBuilder setField(Descriptors.FieldDescriptor field, Object value) {
            throw new IllegalArgumentException("no such field");
        }

        @Override
        public StandInBuilder clearField(Descriptors.FieldDescriptor field) {
            return this;
        }

        @Override
        public StandInBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            throw new IllegalArgumentException("no such field");
        }

        @Override
        public StandInBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            throw new IllegalArgumentException("no such field");
        }

        /**
         * The given set is dropped, unlike protobuf builders, which keep it. Unknown fields that
         * mergeFrom reads in getParserForType are therefore consumed and lost, and
         * getUnknownFields stays empty.
         */
        @Override
        public StandInBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return this;
        }

        @Override
        public Message.Builder newBuilderForField(Descriptors.FieldDescriptor field) {
            throw new IllegalArgumentException("no such field");
        }
    }
}
