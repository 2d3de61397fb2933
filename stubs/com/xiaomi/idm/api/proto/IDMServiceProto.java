/*
 * Stand-in for the IDM (device-connection) SDK's generated protobuf-lite messages that describe a
 * service and carry one request to it and its response. Written here from how
 * NotificationLocalService and the IDM stand-ins use them, in the style of the tree's PropertyProto
 * (proto3 message layout):
 *   IDMService  { string uuid = 1; string name = 2; string type = 3; }
 *   IDMRequest  { string uuid = 1; int32 aid = 2; bytes request = 3; string clientId = 4; }
 *   IDMResponse { int32 code = 1; string msg = 2; string uuid = 3; int32 aid = 4; bytes response = 5; }
 */
package com.xiaomi.idm.api.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IDMServiceProto
{
    private IDMServiceProto() {}
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry)
    {}
    public interface IDMServiceOrBuilder extends MessageLiteOrBuilder
    {
        String getUuid();
        ByteString getUuidBytes();
        String getName();
        ByteString getNameBytes();
        String getType();
        ByteString getTypeBytes();
    }
    public static final class IDMService extends GeneratedMessageLite<IDMService, IDMService.Builder>
         implements IDMServiceProto.IDMServiceOrBuilder
    {
        private IDMService()
        {
            uuid_ = "";
            name_ = "";
            type_ = "";
        }
        public static final int UUID_FIELD_NUMBER = 1;
        private String uuid_;
        public String getUuid()
        {
            return uuid_;
        }
        public ByteString getUuidBytes()
        {
            return ByteString.copyFromUtf8(uuid_);
        }
        private void setUuid(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            uuid_ = value;
        }
        private void clearUuid()
        {
            uuid_ = getDefaultInstance().getUuid();
        }
        private void setUuidBytes(ByteString value)
        {
            checkByteStringIsUtf8(value);
            uuid_ = value.toStringUtf8();
        }
        public static final int NAME_FIELD_NUMBER = 2;
        private String name_;
        public String getName()
        {
            return name_;
        }
        public ByteString getNameBytes()
        {
            return ByteString.copyFromUtf8(name_);
        }
        private void setName(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            name_ = value;
        }
        private void clearName()
        {
            name_ = getDefaultInstance().getName();
        }
        private void setNameBytes(ByteString value)
        {
            checkByteStringIsUtf8(value);
            name_ = value.toStringUtf8();
        }
        public static final int TYPE_FIELD_NUMBER = 3;
        private String type_;
        public String getType()
        {
            return type_;
        }
        public ByteString getTypeBytes()
        {
            return ByteString.copyFromUtf8(type_);
        }
        private void setType(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            type_ = value;
        }
        private void clearType()
        {
            type_ = getDefaultInstance().getType();
        }
        private void setTypeBytes(ByteString value)
        {
            checkByteStringIsUtf8(value);
            type_ = value.toStringUtf8();
        }
        public static IDMServiceProto.IDMService parseFrom(ByteBuffer data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static IDMServiceProto.IDMService parseFrom(ByteBuffer data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static IDMServiceProto.IDMService parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static IDMServiceProto.IDMService parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static IDMServiceProto.IDMService parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static IDMServiceProto.IDMService parseFrom(byte[] data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static IDMServiceProto.IDMService parseFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static IDMServiceProto.IDMService parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static IDMServiceProto.IDMService parseDelimitedFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static IDMServiceProto.IDMService parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static IDMServiceProto.IDMService parseFrom(CodedInputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static IDMServiceProto.IDMService parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(IDMServiceProto.IDMService prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<
            IDMServiceProto.IDMService, Builder> implements
            IDMServiceProto.IDMServiceOrBuilder
        {
            private Builder()
            {
                super(IDMServiceProto.IDMService.DEFAULT_INSTANCE);
            }
            public String getUuid()
            {
                return instance.getUuid();
            }
            public ByteString getUuidBytes()
            {
                return instance.getUuidBytes();
            }
            public Builder setUuid(String value)
            {
                copyOnWrite();
                instance.setUuid(value);
                return this;
            }
            public Builder setUuidBytes(ByteString value)
            {
                copyOnWrite();
                instance.setUuidBytes(value);
                return this;
            }
            public Builder clearUuid()
            {
                copyOnWrite();
                instance.clearUuid();
                return this;
            }
            public String getName()
            {
                return instance.getName();
            }
            public ByteString getNameBytes()
            {
                return instance.getNameBytes();
            }
            public Builder setName(String value)
            {
                copyOnWrite();
                instance.setName(value);
                return this;
            }
            public Builder setNameBytes(ByteString value)
            {
                copyOnWrite();
                instance.setNameBytes(value);
                return this;
            }
            public Builder clearName()
            {
                copyOnWrite();
                instance.clearName();
                return this;
            }
            public String getType()
            {
                return instance.getType();
            }
            public ByteString getTypeBytes()
            {
                return instance.getTypeBytes();
            }
            public Builder setType(String value)
            {
                copyOnWrite();
                instance.setType(value);
                return this;
            }
            public Builder setTypeBytes(ByteString value)
            {
                copyOnWrite();
                instance.setTypeBytes(value);
                return this;
            }
            public Builder clearType()
            {
                copyOnWrite();
                instance.clearType();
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
                    return new IDMServiceProto.IDMService();
                }
                case NEW_BUILDER:
                {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = new Object[]
                        {
                            "uuid_",
                            "name_",
                            "type_",
                        };
                    String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    Parser<IDMServiceProto.IDMService> parser = PARSER;
                    if (parser == null)
                    {
                        synchronized (IDMServiceProto.IDMService.class)
                        {
                            parser = PARSER;
                            if (parser == null)
                            {
                                parser =
                                    new DefaultInstanceBasedParser<IDMServiceProto.IDMService>(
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
        private static final IDMServiceProto.IDMService DEFAULT_INSTANCE;
        static
        {
            DEFAULT_INSTANCE = new IDMServiceProto.IDMService();
            GeneratedMessageLite.registerDefaultInstance(IDMServiceProto.IDMService.class, DEFAULT_INSTANCE);
        }
        public static IDMServiceProto.IDMService getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
        private static volatile Parser<IDMService> PARSER;
        public static Parser<IDMServiceProto.IDMService> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface IDMRequestOrBuilder extends MessageLiteOrBuilder
    {
        String getUuid();
        ByteString getUuidBytes();
        int getAid();
        ByteString getRequest();
        String getClientId();
        ByteString getClientIdBytes();
    }
    public static final class IDMRequest extends GeneratedMessageLite<IDMRequest, IDMRequest.Builder>
         implements IDMServiceProto.IDMRequestOrBuilder
    {
        private IDMRequest()
        {
            uuid_ = "";
            request_ = com.google.protobuf.ByteString.EMPTY;
            clientId_ = "";
        }
        public static final int UUID_FIELD_NUMBER = 1;
        private String uuid_;
        public String getUuid()
        {
            return uuid_;
        }
        public ByteString getUuidBytes()
        {
            return ByteString.copyFromUtf8(uuid_);
        }
        private void setUuid(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            uuid_ = value;
        }
        private void clearUuid()
        {
            uuid_ = getDefaultInstance().getUuid();
        }
        private void setUuidBytes(ByteString value)
        {
            checkByteStringIsUtf8(value);
            uuid_ = value.toStringUtf8();
        }
        public static final int AID_FIELD_NUMBER = 2;
        private int aid_;
        public int getAid()
        {
            return aid_;
        }
        private void setAid(int value)
        {
            aid_ = value;
        }
        private void clearAid()
        {
            aid_ = 0;
        }
        public static final int REQUEST_FIELD_NUMBER = 3;
        private ByteString request_;
        public ByteString getRequest()
        {
            return request_;
        }
        private void setRequest(ByteString value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            request_ = value;
        }
        private void clearRequest()
        {
            request_ = getDefaultInstance().getRequest();
        }
        public static final int CLIENTID_FIELD_NUMBER = 4;
        private String clientId_;
        public String getClientId()
        {
            return clientId_;
        }
        public ByteString getClientIdBytes()
        {
            return ByteString.copyFromUtf8(clientId_);
        }
        private void setClientId(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            clientId_ = value;
        }
        private void clearClientId()
        {
            clientId_ = getDefaultInstance().getClientId();
        }
        private void setClientIdBytes(ByteString value)
        {
            checkByteStringIsUtf8(value);
            clientId_ = value.toStringUtf8();
        }
        public static IDMServiceProto.IDMRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static IDMServiceProto.IDMRequest parseFrom(ByteBuffer data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static IDMServiceProto.IDMRequest parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static IDMServiceProto.IDMRequest parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static IDMServiceProto.IDMRequest parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static IDMServiceProto.IDMRequest parseFrom(byte[] data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static IDMServiceProto.IDMRequest parseFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static IDMServiceProto.IDMRequest parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static IDMServiceProto.IDMRequest parseDelimitedFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static IDMServiceProto.IDMRequest parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static IDMServiceProto.IDMRequest parseFrom(CodedInputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static IDMServiceProto.IDMRequest parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(IDMServiceProto.IDMRequest prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<
            IDMServiceProto.IDMRequest, Builder> implements
            IDMServiceProto.IDMRequestOrBuilder
        {
            private Builder()
            {
                super(IDMServiceProto.IDMRequest.DEFAULT_INSTANCE);
            }
            public String getUuid()
            {
                return instance.getUuid();
            }
            public ByteString getUuidBytes()
            {
                return instance.getUuidBytes();
            }
            public Builder setUuid(String value)
            {
                copyOnWrite();
                instance.setUuid(value);
                return this;
            }
            public Builder setUuidBytes(ByteString value)
            {
                copyOnWrite();
                instance.setUuidBytes(value);
                return this;
            }
            public Builder clearUuid()
            {
                copyOnWrite();
                instance.clearUuid();
                return this;
            }
            public int getAid()
            {
                return instance.getAid();
            }
            public Builder setAid(int value)
            {
                copyOnWrite();
                instance.setAid(value);
                return this;
            }
            public Builder clearAid()
            {
                copyOnWrite();
                instance.clearAid();
                return this;
            }
            public ByteString getRequest()
            {
                return instance.getRequest();
            }
            public Builder setRequest(ByteString value)
            {
                copyOnWrite();
                instance.setRequest(value);
                return this;
            }
            public Builder clearRequest()
            {
                copyOnWrite();
                instance.clearRequest();
                return this;
            }
            public String getClientId()
            {
                return instance.getClientId();
            }
            public ByteString getClientIdBytes()
            {
                return instance.getClientIdBytes();
            }
            public Builder setClientId(String value)
            {
                copyOnWrite();
                instance.setClientId(value);
                return this;
            }
            public Builder setClientIdBytes(ByteString value)
            {
                copyOnWrite();
                instance.setClientIdBytes(value);
                return this;
            }
            public Builder clearClientId()
            {
                copyOnWrite();
                instance.clearClientId();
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
                    return new IDMServiceProto.IDMRequest();
                }
                case NEW_BUILDER:
                {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = new Object[]
                        {
                            "uuid_",
                            "aid_",
                            "request_",
                            "clientId_",
                        };
                    String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0004\u0003\n\u0004\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    Parser<IDMServiceProto.IDMRequest> parser = PARSER;
                    if (parser == null)
                    {
                        synchronized (IDMServiceProto.IDMRequest.class)
                        {
                            parser = PARSER;
                            if (parser == null)
                            {
                                parser =
                                    new DefaultInstanceBasedParser<IDMServiceProto.IDMRequest>(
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
        private static final IDMServiceProto.IDMRequest DEFAULT_INSTANCE;
        static
        {
            DEFAULT_INSTANCE = new IDMServiceProto.IDMRequest();
            GeneratedMessageLite.registerDefaultInstance(IDMServiceProto.IDMRequest.class, DEFAULT_INSTANCE);
        }
        public static IDMServiceProto.IDMRequest getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
        private static volatile Parser<IDMRequest> PARSER;
        public static Parser<IDMServiceProto.IDMRequest> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface IDMResponseOrBuilder extends MessageLiteOrBuilder
    {
        int getCode();
        String getMsg();
        ByteString getMsgBytes();
        String getUuid();
        ByteString getUuidBytes();
        int getAid();
        ByteString getResponse();
    }
    public static final class IDMResponse extends GeneratedMessageLite<IDMResponse, IDMResponse.Builder>
         implements IDMServiceProto.IDMResponseOrBuilder
    {
        private IDMResponse()
        {
            msg_ = "";
            uuid_ = "";
            response_ = com.google.protobuf.ByteString.EMPTY;
        }
        public static final int CODE_FIELD_NUMBER = 1;
        private int code_;
        public int getCode()
        {
            return code_;
        }
        private void setCode(int value)
        {
            code_ = value;
        }
        private void clearCode()
        {
            code_ = 0;
        }
        public static final int MSG_FIELD_NUMBER = 2;
        private String msg_;
        public String getMsg()
        {
            return msg_;
        }
        public ByteString getMsgBytes()
        {
            return ByteString.copyFromUtf8(msg_);
        }
        private void setMsg(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            msg_ = value;
        }
        private void clearMsg()
        {
            msg_ = getDefaultInstance().getMsg();
        }
        private void setMsgBytes(ByteString value)
        {
            checkByteStringIsUtf8(value);
            msg_ = value.toStringUtf8();
        }
        public static final int UUID_FIELD_NUMBER = 3;
        private String uuid_;
        public String getUuid()
        {
            return uuid_;
        }
        public ByteString getUuidBytes()
        {
            return ByteString.copyFromUtf8(uuid_);
        }
        private void setUuid(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            uuid_ = value;
        }
        private void clearUuid()
        {
            uuid_ = getDefaultInstance().getUuid();
        }
        private void setUuidBytes(ByteString value)
        {
            checkByteStringIsUtf8(value);
            uuid_ = value.toStringUtf8();
        }
        public static final int AID_FIELD_NUMBER = 4;
        private int aid_;
        public int getAid()
        {
            return aid_;
        }
        private void setAid(int value)
        {
            aid_ = value;
        }
        private void clearAid()
        {
            aid_ = 0;
        }
        public static final int RESPONSE_FIELD_NUMBER = 5;
        private ByteString response_;
        public ByteString getResponse()
        {
            return response_;
        }
        private void setResponse(ByteString value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            response_ = value;
        }
        private void clearResponse()
        {
            response_ = getDefaultInstance().getResponse();
        }
        public static IDMServiceProto.IDMResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static IDMServiceProto.IDMResponse parseFrom(ByteBuffer data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static IDMServiceProto.IDMResponse parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static IDMServiceProto.IDMResponse parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static IDMServiceProto.IDMResponse parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static IDMServiceProto.IDMResponse parseFrom(byte[] data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static IDMServiceProto.IDMResponse parseFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static IDMServiceProto.IDMResponse parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static IDMServiceProto.IDMResponse parseDelimitedFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static IDMServiceProto.IDMResponse parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static IDMServiceProto.IDMResponse parseFrom(CodedInputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static IDMServiceProto.IDMResponse parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(IDMServiceProto.IDMResponse prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<
            IDMServiceProto.IDMResponse, Builder> implements
            IDMServiceProto.IDMResponseOrBuilder
        {
            private Builder()
            {
                super(IDMServiceProto.IDMResponse.DEFAULT_INSTANCE);
            }
            public int getCode()
            {
                return instance.getCode();
            }
            public Builder setCode(int value)
            {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }
            public Builder clearCode()
            {
                copyOnWrite();
                instance.clearCode();
                return this;
            }
            public String getMsg()
            {
                return instance.getMsg();
            }
            public ByteString getMsgBytes()
            {
                return instance.getMsgBytes();
            }
            public Builder setMsg(String value)
            {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }
            public Builder setMsgBytes(ByteString value)
            {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }
            public Builder clearMsg()
            {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }
            public String getUuid()
            {
                return instance.getUuid();
            }
            public ByteString getUuidBytes()
            {
                return instance.getUuidBytes();
            }
            public Builder setUuid(String value)
            {
                copyOnWrite();
                instance.setUuid(value);
                return this;
            }
            public Builder setUuidBytes(ByteString value)
            {
                copyOnWrite();
                instance.setUuidBytes(value);
                return this;
            }
            public Builder clearUuid()
            {
                copyOnWrite();
                instance.clearUuid();
                return this;
            }
            public int getAid()
            {
                return instance.getAid();
            }
            public Builder setAid(int value)
            {
                copyOnWrite();
                instance.setAid(value);
                return this;
            }
            public Builder clearAid()
            {
                copyOnWrite();
                instance.clearAid();
                return this;
            }
            public ByteString getResponse()
            {
                return instance.getResponse();
            }
            public Builder setResponse(ByteString value)
            {
                copyOnWrite();
                instance.setResponse(value);
                return this;
            }
            public Builder clearResponse()
            {
                copyOnWrite();
                instance.clearResponse();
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
                    return new IDMServiceProto.IDMResponse();
                }
                case NEW_BUILDER:
                {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = new Object[]
                        {
                            "code_",
                            "msg_",
                            "uuid_",
                            "aid_",
                            "response_",
                        };
                    String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0004\u0002\u0208\u0003\u0208\u0004\u0004\u0005\n";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    Parser<IDMServiceProto.IDMResponse> parser = PARSER;
                    if (parser == null)
                    {
                        synchronized (IDMServiceProto.IDMResponse.class)
                        {
                            parser = PARSER;
                            if (parser == null)
                            {
                                parser =
                                    new DefaultInstanceBasedParser<IDMServiceProto.IDMResponse>(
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
        private static final IDMServiceProto.IDMResponse DEFAULT_INSTANCE;
        static
        {
            DEFAULT_INSTANCE = new IDMServiceProto.IDMResponse();
            GeneratedMessageLite.registerDefaultInstance(IDMServiceProto.IDMResponse.class, DEFAULT_INSTANCE);
        }
        public static IDMServiceProto.IDMResponse getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
        private static volatile Parser<IDMResponse> PARSER;
        public static Parser<IDMServiceProto.IDMResponse> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
