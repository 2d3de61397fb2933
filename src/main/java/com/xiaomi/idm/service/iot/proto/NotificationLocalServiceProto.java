/*
 * Generated-style protobuf-lite messages of the notification-local service
 * (urn:aiot-spec-v3:com.mi.idm:service:notification-local). Written from the calls in
 * NotificationLocalService and IdmManager, in the style of the tree's PropertyProto (proto3):
 *   SendNotificationMessage   { int32 aid = 1; int32 notificationType = 2; string deviceType = 3; string extraMessage = 4; }
 *   NotificationLocalResponse { int32 code = 1; string message = 2; }
 * The peer's field numbers are not known, so a real peer needs its own .proto to match.
 */
package com.xiaomi.idm.service.iot.proto;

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

public final class NotificationLocalServiceProto
{
    private NotificationLocalServiceProto() {}
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry)
    {}
    public interface SendNotificationMessageOrBuilder extends MessageLiteOrBuilder
    {
        int getAid();
        int getNotificationType();
        String getDeviceType();
        ByteString getDeviceTypeBytes();
        String getExtraMessage();
        ByteString getExtraMessageBytes();
    }
    public static final class SendNotificationMessage extends GeneratedMessageLite<SendNotificationMessage, SendNotificationMessage.Builder>
         implements NotificationLocalServiceProto.SendNotificationMessageOrBuilder
    {
        private SendNotificationMessage()
        {
            deviceType_ = "";
            extraMessage_ = "";
        }
        public static final int AID_FIELD_NUMBER = 1;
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
        public static final int NOTIFICATIONTYPE_FIELD_NUMBER = 2;
        private int notificationType_;
        public int getNotificationType()
        {
            return notificationType_;
        }
        private void setNotificationType(int value)
        {
            notificationType_ = value;
        }
        private void clearNotificationType()
        {
            notificationType_ = 0;
        }
        public static final int DEVICETYPE_FIELD_NUMBER = 3;
        private String deviceType_;
        public String getDeviceType()
        {
            return deviceType_;
        }
        public ByteString getDeviceTypeBytes()
        {
            return ByteString.copyFromUtf8(deviceType_);
        }
        private void setDeviceType(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            deviceType_ = value;
        }
        private void clearDeviceType()
        {
            deviceType_ = getDefaultInstance().getDeviceType();
        }
        private void setDeviceTypeBytes(ByteString value)
        {
            checkByteStringIsUtf8(value);
            deviceType_ = value.toStringUtf8();
        }
        public static final int EXTRAMESSAGE_FIELD_NUMBER = 4;
        private String extraMessage_;
        public String getExtraMessage()
        {
            return extraMessage_;
        }
        public ByteString getExtraMessageBytes()
        {
            return ByteString.copyFromUtf8(extraMessage_);
        }
        private void setExtraMessage(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            extraMessage_ = value;
        }
        private void clearExtraMessage()
        {
            extraMessage_ = getDefaultInstance().getExtraMessage();
        }
        private void setExtraMessageBytes(ByteString value)
        {
            checkByteStringIsUtf8(value);
            extraMessage_ = value.toStringUtf8();
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseFrom(ByteBuffer data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseFrom(byte[] data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseDelimitedFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseFrom(CodedInputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(NotificationLocalServiceProto.SendNotificationMessage prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<
            NotificationLocalServiceProto.SendNotificationMessage, Builder> implements
            NotificationLocalServiceProto.SendNotificationMessageOrBuilder
        {
            private Builder()
            {
                super(NotificationLocalServiceProto.SendNotificationMessage.DEFAULT_INSTANCE);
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
            public int getNotificationType()
            {
                return instance.getNotificationType();
            }
            public Builder setNotificationType(int value)
            {
                copyOnWrite();
                instance.setNotificationType(value);
                return this;
            }
            public Builder clearNotificationType()
            {
                copyOnWrite();
                instance.clearNotificationType();
                return this;
            }
            public String getDeviceType()
            {
                return instance.getDeviceType();
            }
            public ByteString getDeviceTypeBytes()
            {
                return instance.getDeviceTypeBytes();
            }
            public Builder setDeviceType(String value)
            {
                copyOnWrite();
                instance.setDeviceType(value);
                return this;
            }
            public Builder setDeviceTypeBytes(ByteString value)
            {
                copyOnWrite();
                instance.setDeviceTypeBytes(value);
                return this;
            }
            public Builder clearDeviceType()
            {
                copyOnWrite();
                instance.clearDeviceType();
                return this;
            }
            public String getExtraMessage()
            {
                return instance.getExtraMessage();
            }
            public ByteString getExtraMessageBytes()
            {
                return instance.getExtraMessageBytes();
            }
            public Builder setExtraMessage(String value)
            {
                copyOnWrite();
                instance.setExtraMessage(value);
                return this;
            }
            public Builder setExtraMessageBytes(ByteString value)
            {
                copyOnWrite();
                instance.setExtraMessageBytes(value);
                return this;
            }
            public Builder clearExtraMessage()
            {
                copyOnWrite();
                instance.clearExtraMessage();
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
                    return new NotificationLocalServiceProto.SendNotificationMessage();
                }
                case NEW_BUILDER:
                {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO:
                {
                    Object[] objects = new Object[]
                        {
                            "aid_",
                            "notificationType_",
                            "deviceType_",
                            "extraMessage_",
                        };
                    String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\u0208\u0004\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    Parser<NotificationLocalServiceProto.SendNotificationMessage> parser = PARSER;
                    if (parser == null)
                    {
                        synchronized (NotificationLocalServiceProto.SendNotificationMessage.class)
                        {
                            parser = PARSER;
                            if (parser == null)
                            {
                                parser =
                                    new DefaultInstanceBasedParser<NotificationLocalServiceProto.SendNotificationMessage>(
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
        private static final NotificationLocalServiceProto.SendNotificationMessage DEFAULT_INSTANCE;
        static
        {
            DEFAULT_INSTANCE = new NotificationLocalServiceProto.SendNotificationMessage();
            GeneratedMessageLite.registerDefaultInstance(NotificationLocalServiceProto.SendNotificationMessage.class, DEFAULT_INSTANCE);
        }
        public static NotificationLocalServiceProto.SendNotificationMessage getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
        private static volatile Parser<SendNotificationMessage> PARSER;
        public static Parser<NotificationLocalServiceProto.SendNotificationMessage> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface NotificationLocalResponseOrBuilder extends MessageLiteOrBuilder
    {
        int getCode();
        String getMessage();
        ByteString getMessageBytes();
    }
    public static final class NotificationLocalResponse extends GeneratedMessageLite<NotificationLocalResponse, NotificationLocalResponse.Builder>
         implements NotificationLocalServiceProto.NotificationLocalResponseOrBuilder
    {
        private NotificationLocalResponse()
        {
            message_ = "";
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
        public static final int MESSAGE_FIELD_NUMBER = 2;
        private String message_;
        public String getMessage()
        {
            return message_;
        }
        public ByteString getMessageBytes()
        {
            return ByteString.copyFromUtf8(message_);
        }
        private void setMessage(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            message_ = value;
        }
        private void clearMessage()
        {
            message_ = getDefaultInstance().getMessage();
        }
        private void setMessageBytes(ByteString value)
        {
            checkByteStringIsUtf8(value);
            message_ = value.toStringUtf8();
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseFrom(ByteBuffer data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseFrom(ByteString data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseFrom(byte[] data) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseFrom(byte[] data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseDelimitedFrom(InputStream input) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseFrom(CodedInputStream input) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(NotificationLocalServiceProto.NotificationLocalResponse prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }
        public static final class Builder extends GeneratedMessageLite.Builder<
            NotificationLocalServiceProto.NotificationLocalResponse, Builder> implements
            NotificationLocalServiceProto.NotificationLocalResponseOrBuilder
        {
            private Builder()
            {
                super(NotificationLocalServiceProto.NotificationLocalResponse.DEFAULT_INSTANCE);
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
            public String getMessage()
            {
                return instance.getMessage();
            }
            public ByteString getMessageBytes()
            {
                return instance.getMessageBytes();
            }
            public Builder setMessage(String value)
            {
                copyOnWrite();
                instance.setMessage(value);
                return this;
            }
            public Builder setMessageBytes(ByteString value)
            {
                copyOnWrite();
                instance.setMessageBytes(value);
                return this;
            }
            public Builder clearMessage()
            {
                copyOnWrite();
                instance.clearMessage();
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
                    return new NotificationLocalServiceProto.NotificationLocalResponse();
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
                            "message_",
                        };
                    String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    Parser<NotificationLocalServiceProto.NotificationLocalResponse> parser = PARSER;
                    if (parser == null)
                    {
                        synchronized (NotificationLocalServiceProto.NotificationLocalResponse.class)
                        {
                            parser = PARSER;
                            if (parser == null)
                            {
                                parser =
                                    new DefaultInstanceBasedParser<NotificationLocalServiceProto.NotificationLocalResponse>(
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
        private static final NotificationLocalServiceProto.NotificationLocalResponse DEFAULT_INSTANCE;
        static
        {
            DEFAULT_INSTANCE = new NotificationLocalServiceProto.NotificationLocalResponse();
            GeneratedMessageLite.registerDefaultInstance(NotificationLocalServiceProto.NotificationLocalResponse.class, DEFAULT_INSTANCE);
        }
        public static NotificationLocalServiceProto.NotificationLocalResponse getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }
        private static volatile Parser<NotificationLocalResponse> PARSER;
        public static Parser<NotificationLocalServiceProto.NotificationLocalResponse> parser()
        {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
