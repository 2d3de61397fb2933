package com.xiaomi.idm.api.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class PropertyProto
{
    private PropertyProto() {}
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry)
    {}
    public interface PropertyNodeOrBuilder
        extends MessageLiteOrBuilder
    {
        int getPropertyId();
        ByteString getValue();
        int getStatus();
    }
    public static final class PropertyNode
        extends GeneratedMessageLite<PropertyNode, PropertyNode.Builder>
         implements PropertyProto.PropertyNodeOrBuilder
    {
        private PropertyNode()
        {
            value_ = com.google.protobuf.ByteString.EMPTY;
        }
        public static final int PROPERTYID_FIELD_NUMBER = 1;
        private int    propertyId_;
        public int getPropertyId()
        {
            return propertyId_;
        }
        private void setPropertyId(int value)
        {
            propertyId_ = value;
        }
        private void clearPropertyId()
        {
            propertyId_    = 0;
        }
        public static final int VALUE_FIELD_NUMBER = 2;
        private ByteString value_;
        public ByteString getValue()
        {
            return value_;
        }
        private void setValue(ByteString value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            value_    = value;
        }
        private void clearValue()
        {
            value_    = getDefaultInstance().getValue();
        }
        public static final int STATUS_FIELD_NUMBER = 3;
        private int    status_;
        public int getStatus()
        {
            return status_;
        }
        private void setStatus(int value)
        {
            status_    = value;
        }
        private void clearStatus()
        {
            status_    = 0;
        }
        public static PropertyProto.PropertyNode parseFrom(ByteBuffer data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.PropertyNode parseFrom(ByteBuffer data,
                                                                     ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.PropertyNode parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.PropertyNode parseFrom(ByteString data,
                                                                     ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.PropertyNode parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.PropertyNode parseFrom(byte[] data,
                                                                     ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.PropertyNode parseFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.PropertyNode parseFrom(InputStream input,
                                                                     ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PropertyProto.PropertyNode parseDelimitedFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.PropertyNode parseDelimitedFrom(InputStream input,
                                                                              ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PropertyProto.PropertyNode parseFrom(CodedInputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.PropertyNode parseFrom(CodedInputStream input,
                                                                     ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PropertyProto.PropertyNode prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<
            PropertyProto.PropertyNode, Builder> implements
            PropertyProto.PropertyNodeOrBuilder
        {
            private Builder()
            {
                super(PropertyProto.PropertyNode.DEFAULT_INSTANCE);
            }
            public int getPropertyId()
            {
                return instance.getPropertyId();
            }
            public Builder setPropertyId(int value)
            {
                copyOnWrite();
                instance.setPropertyId(value);
                return this;
            }
            public Builder clearPropertyId()
            {
                copyOnWrite();
                instance.clearPropertyId();
                return this;
            }
            public ByteString getValue()
            {
                return instance.getValue();
            }
            public Builder setValue(ByteString value)
            {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }
            public Builder clearValue()
            {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
            public int getStatus()
            {
                return instance.getStatus();
            }
            public Builder setStatus(int value)
            {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }
            public Builder clearStatus()
            {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(MethodToInvoke method,
                                             Object arg0, Object arg1)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                {
                    return new PropertyProto.PropertyNode();
                }
                case NEW_BUILDER:
                {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = new Object[]
                        {
                            "propertyId_",
                            "value_",
                            "status_",
                        };
                    String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\n" +
                        "\u0003\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    Parser<PropertyProto.PropertyNode> parser = PARSER;
                    if (parser == null)
                    {
                        synchronized (PropertyProto.PropertyNode.class)
                        {
                            parser = PARSER;
                            if (parser == null)
                            {
                                parser =
                                    new DefaultInstanceBasedParser<PropertyProto.PropertyNode>(
                                        DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                {
                    return (byte)1;
                }
                case SET_MEMOIZED_IS_INITIALIZED:
                {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final PropertyProto.PropertyNode DEFAULT_INSTANCE;
        static
        {
            DEFAULT_INSTANCE = new PropertyProto.PropertyNode();
            GeneratedMessageLite.registerDefaultInstance(PropertyProto.PropertyNode.class, DEFAULT_INSTANCE);
        }
        public static PropertyProto.PropertyNode getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
        private static volatile Parser<PropertyNode> PARSER;
        public static Parser<PropertyProto.PropertyNode> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface GetPropertiesOrBuilder extends MessageLiteOrBuilder
    {
        List<Integer> getPropertyIdList();
        int getPropertyIdCount();
        int        getPropertyId(int index);
    }
    public static final class GetProperties
        extends GeneratedMessageLite<GetProperties, GetProperties.Builder>
         implements PropertyProto.GetPropertiesOrBuilder
    {
        private GetProperties()
        {
            propertyId_    = emptyIntList();
        }
        public static final int PROPERTYID_FIELD_NUMBER = 1;
        private Internal.IntList propertyId_;
        public List<Integer> getPropertyIdList()
        {
            return propertyId_;
        }
        public int getPropertyIdCount()
        {
            return propertyId_.size();
        }
        public int getPropertyId(int index)
        {
            return propertyId_.getInt(index);
        }
        private void ensurePropertyIdIsMutable()
        {
            if (!propertyId_.isModifiable())
            {
                propertyId_ =
                    mutableCopy(propertyId_);
            }
        }
        private void setPropertyId(
            int index, int value)
        {
            ensurePropertyIdIsMutable();
            propertyId_.setInt(index, value);
        }
        private void addPropertyId(int value)
        {
            ensurePropertyIdIsMutable();
            propertyId_.addInt(value);
        }
        private void addAllPropertyId(
            Iterable<? extends Integer> values)
        {
            ensurePropertyIdIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, propertyId_);
        }
        private void clearPropertyId()
        {
            propertyId_    = emptyIntList();
        }
        private int propertyIdMemoizedSerializedSize = -1;
        public static PropertyProto.GetProperties parseFrom(ByteBuffer data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.GetProperties parseFrom(ByteBuffer data,
                                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.GetProperties parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.GetProperties parseFrom(ByteString data,
                                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.GetProperties parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.GetProperties parseFrom(byte[] data,
                                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.GetProperties parseFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.GetProperties parseFrom(InputStream input,
                                                                      ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PropertyProto.GetProperties parseDelimitedFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.GetProperties parseDelimitedFrom(InputStream input,
                                                                               ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PropertyProto.GetProperties parseFrom(CodedInputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.GetProperties parseFrom(CodedInputStream input,
                                                                      ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PropertyProto.GetProperties prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<
            PropertyProto.GetProperties, Builder> implements
            PropertyProto.GetPropertiesOrBuilder
        {
            private Builder()
            {
                super(PropertyProto.GetProperties.DEFAULT_INSTANCE);
            }
            public List<Integer> getPropertyIdList()
            {
                return java.util.Collections.unmodifiableList(
                    instance.getPropertyIdList());
            }
            public int getPropertyIdCount()
            {
                return instance.getPropertyIdCount();
            }
            public int getPropertyId(int index)
            {
                return instance.getPropertyId(index);
            }
            public Builder setPropertyId(
                int index, int value)
            {
                copyOnWrite();
                instance.setPropertyId(index, value);
                return this;
            }
            public Builder addPropertyId(int value)
            {
                copyOnWrite();
                instance.addPropertyId(value);
                return this;
            }
            public Builder addAllPropertyId(
                Iterable<? extends Integer> values)
            {
                copyOnWrite();
                instance.addAllPropertyId(values);
                return this;
            }
            public Builder clearPropertyId()
            {
                copyOnWrite();
                instance.clearPropertyId();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(MethodToInvoke method,
                                             Object arg0, Object arg1)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                {
                    return new PropertyProto.GetProperties();
                }
                case NEW_BUILDER:
                {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = new Object[]
                        {
                            "propertyId_",
                        };
                    String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001'";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    Parser<PropertyProto.GetProperties> parser = PARSER;
                    if (parser == null)
                    {
                        synchronized (PropertyProto.GetProperties.class)
                        {
                            parser = PARSER;
                            if (parser == null)
                            {
                                parser =
                                    new DefaultInstanceBasedParser<PropertyProto.GetProperties>(
                                        DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                {
                    return (byte)1;
                }
                case SET_MEMOIZED_IS_INITIALIZED:
                {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final PropertyProto.GetProperties DEFAULT_INSTANCE;
        static
        {
            DEFAULT_INSTANCE = new PropertyProto.GetProperties();
            GeneratedMessageLite.registerDefaultInstance(PropertyProto.GetProperties.class, DEFAULT_INSTANCE);
        }
        public static PropertyProto.GetProperties getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
        private static volatile Parser<GetProperties> PARSER;
        public static Parser<PropertyProto.GetProperties> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface GetPropertiesResponseOrBuilder extends MessageLiteOrBuilder
    {
        List<PropertyProto.PropertyNode> getPropertyNodeList();
        PropertyProto.PropertyNode getPropertyNode(int index);
        int getPropertyNodeCount();
    }
    public static final class GetPropertiesResponse extends GeneratedMessageLite<GetPropertiesResponse, GetPropertiesResponse.Builder>
         implements PropertyProto.GetPropertiesResponseOrBuilder
    {
        private GetPropertiesResponse()
        {
            propertyNode_    = emptyProtobufList();
        }
        public static final int PROPERTYNODE_FIELD_NUMBER = 1;
        private Internal.ProtobufList<PropertyNode> propertyNode_;
        public List<PropertyProto.PropertyNode> getPropertyNodeList()
        {
            return propertyNode_;
        }
        public PropertyProto.PropertyNode getPropertyNode(int index)
        {
            return propertyNode_.get(index);
        }
        public int getPropertyNodeCount()
        {
            return propertyNode_.size();
        }
        public PropertyProto.PropertyNodeOrBuilder getPropertyNodeOrBuilder(int index)
        {
            return propertyNode_.get(index);
        }
        public List<? extends PropertyProto.PropertyNodeOrBuilder> getPropertyNodeOrBuilderList()
        {
            return propertyNode_;
        }
        private void ensurePropertyNodeIsMutable()
        {
            if (!propertyNode_.isModifiable())
            {
                propertyNode_ =
                    mutableCopy(propertyNode_);
            }
        }
        private void setPropertyNode(
            int index, PropertyProto.PropertyNode value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensurePropertyNodeIsMutable();
            propertyNode_.set(index, value);
        }
        private void setPropertyNode(
            int index, PropertyNode.Builder builderForValue)
        {
            ensurePropertyNodeIsMutable();
            propertyNode_.set(index, builderForValue.build());
        }
        private void addPropertyNode(PropertyNode value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensurePropertyNodeIsMutable();
            propertyNode_.add(value);
        }
        private void addPropertyNode(
            int index, PropertyProto.PropertyNode value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensurePropertyNodeIsMutable();
            propertyNode_.add(index, value);
        }
        private void addPropertyNode(
            PropertyNode.Builder builderForValue)
        {
            ensurePropertyNodeIsMutable();
            propertyNode_.add(builderForValue.build());
        }
        private void addPropertyNode(
            int index, PropertyNode.Builder builderForValue)
        {
            ensurePropertyNodeIsMutable();
            propertyNode_.add(index, builderForValue.build());
        }
        private void addAllPropertyNode(
            Iterable<? extends PropertyNode> values)
        {
            ensurePropertyNodeIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, propertyNode_);
        }
        private void removePropertyNode(int index)
        {
            ensurePropertyNodeIsMutable();
            propertyNode_.remove(index);
        }
        private void clearPropertyNode()
        {
            propertyNode_    = emptyProtobufList();
        }
        public static PropertyProto.GetPropertiesResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.GetPropertiesResponse parseFrom(ByteBuffer data,
                                                                              ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.GetPropertiesResponse parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.GetPropertiesResponse parseFrom(ByteString data,
                                                                              ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.GetPropertiesResponse parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.GetPropertiesResponse parseFrom(byte[] data,
                                                                              ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.GetPropertiesResponse parseFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.GetPropertiesResponse parseFrom(InputStream input,
                                                                              ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PropertyProto.GetPropertiesResponse parseDelimitedFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.GetPropertiesResponse parseDelimitedFrom(InputStream input,
                                                                                       ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PropertyProto.GetPropertiesResponse parseFrom(CodedInputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.GetPropertiesResponse parseFrom(CodedInputStream input,
                                                                              ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PropertyProto.GetPropertiesResponse prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<
            PropertyProto.GetPropertiesResponse, Builder> implements
            PropertyProto.GetPropertiesResponseOrBuilder
        {
            private Builder()
            {
                super(PropertyProto.GetPropertiesResponse.DEFAULT_INSTANCE);
            }
            public List<PropertyProto.PropertyNode> getPropertyNodeList()
            {
                return java.util.Collections.unmodifiableList(
                    instance.getPropertyNodeList());
            }
            public PropertyProto.PropertyNode getPropertyNode(int index)
            {
                return instance.getPropertyNode(index);
            }
            public int getPropertyNodeCount()
            {
                return instance.getPropertyNodeCount();
            }
            public Builder setPropertyNode(
                int index, PropertyProto.PropertyNode value)
            {
                copyOnWrite();
                instance.setPropertyNode(index, value);
                return this;
            }
            public Builder setPropertyNode(
                int index, PropertyNode.Builder builderForValue)
            {
                copyOnWrite();
                instance.setPropertyNode(index, builderForValue);
                return this;
            }
            public Builder addPropertyNode(PropertyNode value)
            {
                copyOnWrite();
                instance.addPropertyNode(value);
                return this;
            }
            public Builder addPropertyNode(
                int index, PropertyProto.PropertyNode value)
            {
                copyOnWrite();
                instance.addPropertyNode(index, value);
                return this;
            }
            public Builder addPropertyNode(
                PropertyNode.Builder builderForValue)
            {
                copyOnWrite();
                instance.addPropertyNode(builderForValue);
                return this;
            }
            public Builder addPropertyNode(
                int index, PropertyNode.Builder builderForValue)
            {
                copyOnWrite();
                instance.addPropertyNode(index, builderForValue);
                return this;
            }
            public Builder addAllPropertyNode(
                Iterable<? extends PropertyNode> values)
            {
                copyOnWrite();
                instance.addAllPropertyNode(values);
                return this;
            }
            public Builder removePropertyNode(int index)
            {
                copyOnWrite();
                instance.removePropertyNode(index);
                return this;
            }
            public Builder clearPropertyNode()
            {
                copyOnWrite();
                instance.clearPropertyNode();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(MethodToInvoke method,
                                             Object arg0, Object arg1)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                {
                    return new PropertyProto.GetPropertiesResponse();
                }
                case NEW_BUILDER:
                {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = new Object[]
                        {
                            "propertyNode_",
                            PropertyNode.class,
                        };
                    String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    Parser<PropertyProto.GetPropertiesResponse> parser = PARSER;
                    if (parser == null)
                    {
                        synchronized (PropertyProto.GetPropertiesResponse.class)
                        {
                            parser = PARSER;
                            if (parser == null)
                            {
                                parser =
                                    new DefaultInstanceBasedParser<PropertyProto.GetPropertiesResponse>(
                                        DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                {
                    return (byte)1;
                }
                case SET_MEMOIZED_IS_INITIALIZED:
                {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final PropertyProto.GetPropertiesResponse DEFAULT_INSTANCE;
        static
        {
            DEFAULT_INSTANCE = new PropertyProto.GetPropertiesResponse();
            GeneratedMessageLite.registerDefaultInstance(PropertyProto.GetPropertiesResponse.class, DEFAULT_INSTANCE);
        }
        public static PropertyProto.GetPropertiesResponse getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
        private static volatile Parser<GetPropertiesResponse> PARSER;
        public static Parser<PropertyProto.GetPropertiesResponse> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface SetPropertiesOrBuilder extends MessageLiteOrBuilder
    {
        List<PropertyProto.PropertyNode> getPropertyNodeList();
        PropertyProto.PropertyNode getPropertyNode(int index);
        int getPropertyNodeCount();
    }
    public static final class SetProperties extends GeneratedMessageLite<SetProperties, SetProperties.Builder>
         implements PropertyProto.SetPropertiesOrBuilder
    {
        private SetProperties()
        {
            propertyNode_    = emptyProtobufList();
        }
        public static final int PROPERTYNODE_FIELD_NUMBER = 1;
        private Internal.ProtobufList<PropertyNode> propertyNode_;
        public List<PropertyProto.PropertyNode> getPropertyNodeList()
        {
            return propertyNode_;
        }
        public PropertyProto.PropertyNode getPropertyNode(int index)
        {
            return propertyNode_.get(index);
        }
        public int getPropertyNodeCount()
        {
            return propertyNode_.size();
        }
        public PropertyProto.PropertyNodeOrBuilder getPropertyNodeOrBuilder(int index)
        {
            return propertyNode_.get(index);
        }
        public List<? extends PropertyProto.PropertyNodeOrBuilder> getPropertyNodeOrBuilderList()
        {
            return propertyNode_;
        }
        private void ensurePropertyNodeIsMutable()
        {
            if (!propertyNode_.isModifiable())
            {
                propertyNode_ =
                    mutableCopy(propertyNode_);
            }
        }
        private void setPropertyNode(
            int index, PropertyProto.PropertyNode value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensurePropertyNodeIsMutable();
            propertyNode_.set(index, value);
        }
        private void setPropertyNode(
            int index, PropertyNode.Builder builderForValue)
        {
            ensurePropertyNodeIsMutable();
            propertyNode_.set(index, builderForValue.build());
        }
        private void addPropertyNode(PropertyNode value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensurePropertyNodeIsMutable();
            propertyNode_.add(value);
        }
        private void addPropertyNode(
            int index, PropertyProto.PropertyNode value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensurePropertyNodeIsMutable();
            propertyNode_.add(index, value);
        }
        private void addPropertyNode(
            PropertyNode.Builder builderForValue)
        {
            ensurePropertyNodeIsMutable();
            propertyNode_.add(builderForValue.build());
        }
        private void addPropertyNode(
            int index, PropertyNode.Builder builderForValue)
        {
            ensurePropertyNodeIsMutable();
            propertyNode_.add(index, builderForValue.build());
        }
        private void addAllPropertyNode(
            Iterable<? extends PropertyNode> values)
        {
            ensurePropertyNodeIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, propertyNode_);
        }
        private void removePropertyNode(int index)
        {
            ensurePropertyNodeIsMutable();
            propertyNode_.remove(index);
        }
        private void clearPropertyNode()
        {
            propertyNode_    = emptyProtobufList();
        }
        public static PropertyProto.SetProperties parseFrom(ByteBuffer data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.SetProperties parseFrom(ByteBuffer data,
                                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.SetProperties parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.SetProperties parseFrom(ByteString data,
                                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.SetProperties parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.SetProperties parseFrom(byte[] data,
                                                                      ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.SetProperties parseFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.SetProperties parseFrom(InputStream input,
                                                                      ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PropertyProto.SetProperties parseDelimitedFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.SetProperties parseDelimitedFrom(InputStream input,
                                                                               ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PropertyProto.SetProperties parseFrom(CodedInputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.SetProperties parseFrom(CodedInputStream input,
                                                                      ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PropertyProto.SetProperties prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<
            PropertyProto.SetProperties, Builder> implements
            PropertyProto.SetPropertiesOrBuilder
        {
            private Builder()
            {
                super(PropertyProto.SetProperties.DEFAULT_INSTANCE);
            }
            public List<PropertyProto.PropertyNode> getPropertyNodeList()
            {
                return java.util.Collections.unmodifiableList(
                    instance.getPropertyNodeList());
            }
            public PropertyProto.PropertyNode getPropertyNode(int index)
            {
                return instance.getPropertyNode(index);
            }
            public int getPropertyNodeCount()
            {
                return instance.getPropertyNodeCount();
            }
            public Builder setPropertyNode(
                int index, PropertyProto.PropertyNode value)
            {
                copyOnWrite();
                instance.setPropertyNode(index, value);
                return this;
            }
            public Builder setPropertyNode(
                int index, PropertyNode.Builder builderForValue)
            {
                copyOnWrite();
                instance.setPropertyNode(index, builderForValue);
                return this;
            }
            public Builder addPropertyNode(PropertyNode value)
            {
                copyOnWrite();
                instance.addPropertyNode(value);
                return this;
            }
            public Builder addPropertyNode(
                int index, PropertyProto.PropertyNode value)
            {
                copyOnWrite();
                instance.addPropertyNode(index, value);
                return this;
            }
            public Builder addPropertyNode(
                PropertyNode.Builder builderForValue)
            {
                copyOnWrite();
                instance.addPropertyNode(builderForValue);
                return this;
            }
            public Builder addPropertyNode(
                int index, PropertyNode.Builder builderForValue)
            {
                copyOnWrite();
                instance.addPropertyNode(index, builderForValue);
                return this;
            }
            public Builder addAllPropertyNode(
                Iterable<? extends PropertyNode> values)
            {
                copyOnWrite();
                instance.addAllPropertyNode(values);
                return this;
            }
            public Builder removePropertyNode(int index)
            {
                copyOnWrite();
                instance.removePropertyNode(index);
                return this;
            }
            public Builder clearPropertyNode()
            {
                copyOnWrite();
                instance.clearPropertyNode();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(MethodToInvoke method,
                                             Object arg0, Object arg1)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                {
                    return new PropertyProto.SetProperties();
                }
                case NEW_BUILDER:
                {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = new Object[]
                        {
                            "propertyNode_",
                            PropertyNode.class,
                        };
                    String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    Parser<PropertyProto.SetProperties> parser = PARSER;
                    if (parser == null)
                    {
                        synchronized (PropertyProto.SetProperties.class)
                        {
                            parser = PARSER;
                            if (parser == null)
                            {
                                parser =
                                    new DefaultInstanceBasedParser<PropertyProto.SetProperties>(
                                        DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                {
                    return (byte)1;
                }
                case SET_MEMOIZED_IS_INITIALIZED:
                {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final PropertyProto.SetProperties DEFAULT_INSTANCE;
        static
        {
            DEFAULT_INSTANCE = new PropertyProto.SetProperties();
            GeneratedMessageLite.registerDefaultInstance(PropertyProto.SetProperties.class, DEFAULT_INSTANCE);
        }
        public static PropertyProto.SetProperties getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
        private static volatile Parser<SetProperties> PARSER;
        public static Parser<PropertyProto.SetProperties> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface SetPropertiesResponseOrBuilder extends MessageLiteOrBuilder
    {
        List<PropertyProto.PropertyNode> getStatusNodeList();
        PropertyProto.PropertyNode getStatusNode(int index);
        int getStatusNodeCount();
    }
    public static final class SetPropertiesResponse extends GeneratedMessageLite<SetPropertiesResponse, SetPropertiesResponse.Builder>
         implements PropertyProto.SetPropertiesResponseOrBuilder
    {
        private SetPropertiesResponse()
        {
            statusNode_        = emptyProtobufList();
        }
        public static final int STATUSNODE_FIELD_NUMBER = 1;
        private Internal.ProtobufList<PropertyNode> statusNode_;
        public List<PropertyProto.PropertyNode> getStatusNodeList()
        {
            return statusNode_;
        }
        public PropertyProto.PropertyNode getStatusNode(int index)
        {
            return statusNode_.get(index);
        }
        public int getStatusNodeCount()
        {
            return statusNode_.size();
        }
        public PropertyProto.PropertyNodeOrBuilder getStatusNodeOrBuilder(int index)
        {
            return statusNode_.get(index);
        }
        public List<? extends PropertyProto.PropertyNodeOrBuilder> getStatusNodeOrBuilderList()
        {
            return statusNode_;
        }
        private void ensureStatusNodeIsMutable()
        {
            if (!statusNode_.isModifiable())
            {
                statusNode_ =
                    mutableCopy(statusNode_);
            }
        }
        private void setStatusNode(
            int index, PropertyProto.PropertyNode value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensureStatusNodeIsMutable();
            statusNode_.set(index, value);
        }
        private void setStatusNode(
            int index, PropertyNode.Builder builderForValue)
        {
            ensureStatusNodeIsMutable();
            statusNode_.set(index, builderForValue.build());
        }
        private void addStatusNode(PropertyNode value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensureStatusNodeIsMutable();
            statusNode_.add(value);
        }
        private void addStatusNode(
            int index, PropertyProto.PropertyNode value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            ensureStatusNodeIsMutable();
            statusNode_.add(index, value);
        }
        private void addStatusNode(
            PropertyNode.Builder builderForValue)
        {
            ensureStatusNodeIsMutable();
            statusNode_.add(builderForValue.build());
        }
        private void addStatusNode(
            int index, PropertyNode.Builder builderForValue)
        {
            ensureStatusNodeIsMutable();
            statusNode_.add(index, builderForValue.build());
        }
        private void addAllStatusNode(
            Iterable<? extends PropertyNode> values)
        {
            ensureStatusNodeIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, statusNode_);
        }
        private void removeStatusNode(int index)
        {
            ensureStatusNodeIsMutable();
            statusNode_.remove(index);
        }
        private void clearStatusNode()
        {
            statusNode_        = emptyProtobufList();
        }
        public static PropertyProto.SetPropertiesResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.SetPropertiesResponse parseFrom(ByteBuffer data,
                                                                              ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.SetPropertiesResponse parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.SetPropertiesResponse parseFrom(ByteString data,
                                                                              ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.SetPropertiesResponse parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static PropertyProto.SetPropertiesResponse parseFrom(byte[] data,
                                                                              ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static PropertyProto.SetPropertiesResponse parseFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.SetPropertiesResponse parseFrom(InputStream input,
                                                                              ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PropertyProto.SetPropertiesResponse parseDelimitedFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.SetPropertiesResponse parseDelimitedFrom(InputStream input,
                                                                                       ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static PropertyProto.SetPropertiesResponse parseFrom(CodedInputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static PropertyProto.SetPropertiesResponse parseFrom(CodedInputStream input,
                                                                              ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PropertyProto.SetPropertiesResponse prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<
            PropertyProto.SetPropertiesResponse, Builder> implements
            PropertyProto.SetPropertiesResponseOrBuilder
        {
            private Builder()
            {
                super(PropertyProto.SetPropertiesResponse.DEFAULT_INSTANCE);
            }
            public List<PropertyProto.PropertyNode> getStatusNodeList()
            {
                return java.util.Collections.unmodifiableList(
                    instance.getStatusNodeList());
            }
            public PropertyProto.PropertyNode getStatusNode(int index)
            {
                return instance.getStatusNode(index);
            }
            public int getStatusNodeCount()
            {
                return instance.getStatusNodeCount();
            }
            public Builder setStatusNode(
                int index, PropertyProto.PropertyNode value)
            {
                copyOnWrite();
                instance.setStatusNode(index, value);
                return this;
            }
            public Builder setStatusNode(
                int index, PropertyNode.Builder builderForValue)
            {
                copyOnWrite();
                instance.setStatusNode(index, builderForValue);
                return this;
            }
            public Builder addStatusNode(PropertyNode value)
            {
                copyOnWrite();
                instance.addStatusNode(value);
                return this;
            }
            public Builder addStatusNode(
                int index, PropertyProto.PropertyNode value)
            {
                copyOnWrite();
                instance.addStatusNode(index, value);
                return this;
            }
            public Builder addStatusNode(
                PropertyNode.Builder builderForValue)
            {
                copyOnWrite();
                instance.addStatusNode(builderForValue);
                return this;
            }
            public Builder addStatusNode(
                int index, PropertyNode.Builder builderForValue)
            {
                copyOnWrite();
                instance.addStatusNode(index, builderForValue);
                return this;
            }
            public Builder addAllStatusNode(
                Iterable<? extends PropertyNode> values)
            {
                copyOnWrite();
                instance.addAllStatusNode(values);
                return this;
            }
            public Builder removeStatusNode(int index)
            {
                copyOnWrite();
                instance.removeStatusNode(index);
                return this;
            }
            public Builder clearStatusNode()
            {
                copyOnWrite();
                instance.clearStatusNode();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(MethodToInvoke method,
                                             Object arg0, Object arg1)
        {
            switch (method)
            {
                case NEW_MUTABLE_INSTANCE:
                {
                    return new PropertyProto.SetPropertiesResponse();
                }
                case NEW_BUILDER:
                {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = new Object[]
                        {
                            "statusNode_",
                            PropertyNode.class,
                        };
                    String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    Parser<PropertyProto.SetPropertiesResponse> parser = PARSER;
                    if (parser == null)
                    {
                        synchronized (PropertyProto.SetPropertiesResponse.class)
                        {
                            parser = PARSER;
                            if (parser == null)
                            {
                                parser =
                                    new DefaultInstanceBasedParser<PropertyProto.SetPropertiesResponse>(
                                        DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                {
                    return (byte)1;
                }
                case SET_MEMOIZED_IS_INITIALIZED:
                {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }
        private static final PropertyProto.SetPropertiesResponse DEFAULT_INSTANCE;
        static
        {
            DEFAULT_INSTANCE = new PropertyProto.SetPropertiesResponse();
            GeneratedMessageLite.registerDefaultInstance(PropertyProto.SetPropertiesResponse.class, DEFAULT_INSTANCE);
        }
        public static PropertyProto.SetPropertiesResponse getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
        private static volatile Parser<SetPropertiesResponse> PARSER;
        public static Parser<PropertyProto.SetPropertiesResponse> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
