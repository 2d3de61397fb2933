/*
 * Defines an IDM service with a single action that sends a notification message, used from both
 * sides of a connection. On the providing side, a Skeleton subclass implements
 * sendNotificationMessage. An incoming request is then routed by request: it picks the action by
 * its aid, decodes the protobuf payload, invokes the implementation and wraps the returned bytes.
 * On the calling side, Stub builds the same action from plain arguments and submits it through an
 * IDMClient. It either returns the future or blocks on it, turning failures into RMI exceptions.
 * The service exposes no events.
 */
package com.xiaomi.smarthome.tv;

import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.idm.api.IDMClient;
import com.xiaomi.idm.api.IDMService;
import com.xiaomi.idm.api.RequestException;
import com.xiaomi.idm.api.ResponseCode;
import com.xiaomi.idm.api.RmiException;
import com.xiaomi.idm.api.proto.IDMServiceProto;
import com.xiaomi.idm.service.iot.proto.NotificationLocalServiceProto;
import com.xiaomi.idm.task.CallFuture;
import com.xiaomi.idm.utils.ResponseHelper;
import com.xiaomi.mi_connect_sdk.util.LogUtil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import java8.util.concurrent.CompletableFuture;

public abstract class NotificationLocalService extends IDMService.BuiltinService {
  private static final String TAG = "NotificationLocalService";

  public static final String SERVICE_TYPE = "urn:aiot-spec-v3:com.mi.idm:service:notification-local:00017804:1.0";

  protected NotificationLocalService(IDMServiceProto.IDMService idmService) {
    super(idmService);
  }

  public NotificationLocalService(String uuid, String serviceName) {
    this(uuid, serviceName, SERVICE_TYPE);
  }

  public NotificationLocalService(String uuid, String serviceName, String serviceType) {
    super(uuid, serviceName, serviceType);
  }

  public abstract NotificationLocalServiceProto.NotificationLocalResponse sendNotificationMessage(int notificationType, String deviceType, String extraMessage) throws RmiException;

  /**
   * The service has no events, so every subscribe or unsubscribe request gets the event-not-found
   * code.
   */
  @Override
  protected int onSubscribeEventStatus(String uuid, int sid, boolean enable) {
    return ResponseCode.SubsEventCode.SUBS_EVENT_ERR_EVENT_NOT_FOUND.getCode();
  }

  /**
   * Base class for providers: a subclass supplies sendNotificationMessage, and the two-argument
   * constructor fills in the default service type.
   */
  public abstract static class Skeleton extends NotificationLocalService {

    public Skeleton(String uuid, String serviceName) {
      super(uuid, serviceName, SERVICE_TYPE);
    }

    public Skeleton(String uuid, String serviceName, String serviceType) {
      super(uuid, serviceName, serviceType);
    }
  }

  /**
   * Client-side proxy built from a discovered service description; its calls go through the given
   * IDMClient instead of running locally.
   */
  public static class Stub extends NotificationLocalService {

    public Stub(IDMClient client, IDMServiceProto.IDMService idmService) {
      super(idmService);

      mIDMClient = client;
    }

    private IDMClient mIDMClient;

    @Override
    public NotificationLocalServiceProto.NotificationLocalResponse sendNotificationMessage(int notificationType, String deviceType, String extraMessage) throws RmiException {
      // Blocks the calling thread until the remote response arrives.
      CompletableFuture<NotificationLocalServiceProto.NotificationLocalResponse> future = sendNotificationMessageSync(notificationType, deviceType, extraMessage);

      try {
        return future.get();
      } catch (InterruptedException | CancellationException cause) {
        throw new RequestException(ResponseCode.RequestCode.ERR_RMI_CANCELED);
      } catch (ExecutionException cause) {
        throw RmiException.createException(cause);
      }
    }

    /**
     * Despite its name, this returns the future at once without waiting; sendNotificationMessage
     * does the waiting.
     */
    public CallFuture<NotificationLocalServiceProto.NotificationLocalResponse> sendNotificationMessageSync(int notificationType, String deviceType, String extraMessage) {
      return mIDMClient.request(new Actions.SendNotificationMessage(this, notificationType, deviceType, extraMessage));
    }
  }

  public static class Actions {
    /**
     * The same aid is used to build the action, is written into the payload, and is matched in
     * request to pick the action on the receiving side.
     */
    public static final int AID_SENDNOTIFICATIONMESSAGE = 1;

    public static class SendNotificationMessage extends IDMService.Action<NotificationLocalServiceProto.NotificationLocalResponse> {

      /**
       * Protobuf message carrying the notification type, device type and extra message between
       * both sides.
       */
      NotificationLocalServiceProto.SendNotificationMessage action;

      /**
       * Receiving-side constructor; malformed bytes throw InvalidProtocolBufferException, which
       * request catches.
       */
      SendNotificationMessage(NotificationLocalService service, byte[] request) throws InvalidProtocolBufferException {
        super(AID_SENDNOTIFICATIONMESSAGE, service);

        this.action = NotificationLocalServiceProto.SendNotificationMessage.parseFrom(request);
      }

      /**
       * Calling-side constructor; protobuf-java builder setters throw NullPointerException on null
       * strings, so deviceType and extraMessage must not be null.
       */
      SendNotificationMessage(NotificationLocalService service, int notificationType, String deviceType, String extraMessage) {
        super(AID_SENDNOTIFICATIONMESSAGE, service);

        this.action = NotificationLocalServiceProto.SendNotificationMessage.newBuilder()
          .setNotificationType(notificationType)
          .setAid(AID_SENDNOTIFICATIONMESSAGE)
          .setDeviceType(deviceType)
          .setExtraMessage(extraMessage)
          .build();
      }

      @Override
      public byte[] invoke() {
        NotificationLocalServiceProto.NotificationLocalResponse response = null;
        try {
          response = ((NotificationLocalService) this.service).sendNotificationMessage(action.getNotificationType(), action.getDeviceType(), action.getExtraMessage());
        } catch (RmiException cause) {
          LogUtil.e(TAG, cause.getMessage(), cause);
        }

        return null == response ? null : response.toByteArray();
      }

      @Override
      public byte[] toBytes() {
        return null == this.action ? null : this.action.toByteArray();
      }

      @Override
      public NotificationLocalServiceProto.NotificationLocalResponse parseResponse(byte[] bytes) throws RmiException {
        try {
          return NotificationLocalServiceProto.NotificationLocalResponse.parseFrom(bytes);
        } catch (InvalidProtocolBufferException cause) {
          throw new RequestException(ResponseCode.RequestCode.ERR_RESPONSE_PARSE_IN_ACTION);
        }
      }
    }
  }

  @Override
  public IDMServiceProto.IDMResponse request(IDMServiceProto.IDMRequest idmRequest) {
    IDMService.Action<NotificationLocalServiceProto.NotificationLocalResponse> action = null;

    int aid = idmRequest.getAid();
    byte[] actionRequest = idmRequest.getRequest().toByteArray();
    if (null == actionRequest) {
      return null;
    }

    try {
      // An unknown aid and a payload that fails to parse both leave action null, which produces
      // the action-not-found response below.
      switch (aid) {
        case Actions.AID_SENDNOTIFICATIONMESSAGE:
          action = new Actions.SendNotificationMessage(this, actionRequest);
          break;
        default:
          action = null;
      }
    } catch (InvalidProtocolBufferException cause) {
      LogUtil.e(TAG, cause.getMessage(), cause);
    }

    if (null == action) {
      ResponseCode.RequestCode requestCode = ResponseCode.RequestCode.ERR_ACTION_NOT_FOUND;
      // The error text names the service uuid and the aid, e.g. an aid of 2 ends the message with
      // " aid: 2".
      return ResponseHelper.buildResponse(requestCode.getCode(), requestCode.getMsg() + " for uuid: " + getUUID() + " aid: " + aid, idmRequest, null);
    }

    // invoke returns null when the implementation throws an RmiException or returns null.
    return ResponseHelper.buildResponse(idmRequest, action.invoke());
  }
}
