/*
 * Stand-in for the IDM (device-connection) SDK's client, which sends an Action to a service and
 * gives back a future of its answer. Here the service is looked up among those registered through
 * IDMServer in this process; the request is built from the action, handed to the service on a
 * worker thread and its IDMResponse turned into the result or an RmiException.
 */
package com.xiaomi.idm.api;

import com.google.protobuf.ByteString;
import com.xiaomi.idm.api.conn.ConnParam;
import com.xiaomi.idm.api.conn.EndPoint;
import com.xiaomi.idm.api.proto.IDMServiceProto;
import com.xiaomi.idm.task.CallFuture;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class IDMClient {

    private static final Executor sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "IDMClient-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String mClientId = UUID.randomUUID().toString();
    private final Set<String> mConnectedServices = Collections.synchronizedSet(new HashSet<String>());

    public <T> CallFuture<T> request(final IDMService.Action<T> action) {
        final CallFuture<T> future = new CallFuture<>();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    future.complete(call(action));
                } catch (Throwable cause) {
                    future.completeExceptionally(cause);
                }
            }
        });
        return future;
    }

    private <T> T call(IDMService.Action<T> action) throws RmiException {
        String uuid = action.service == null ? null : action.service.getUUID();
        IDMServer.RSParamBuilder registration = IDMServer.findRegistration(uuid);
        if (registration == null) {
            throw new RequestException(ResponseCode.RequestCode.ERR_SERVICE_NOT_FOUND);
        }
        IDMService.BuiltinService service = registration.service;
        // The first request to a service connects this client to it.
        if (mConnectedServices.add(uuid)) {
            service.onServiceConnectStatus(ResponseCode.ConnectCode.CONNECTED.getCode(), mClientId,
                    new EndPoint(mClientId), new ConnParam(registration.commType));
        }

        byte[] payload = action.toBytes();
        IDMServiceProto.IDMRequest request = IDMServiceProto.IDMRequest.newBuilder()
                .setUuid(uuid)
                .setAid(action.getAid())
                .setRequest(payload == null ? ByteString.EMPTY : ByteString.copyFrom(payload))
                .setClientId(mClientId)
                .build();
        IDMServiceProto.IDMResponse response = service.request(request);
        if (response == null) {
            throw new RequestException(ResponseCode.RequestCode.ERR_NO_RESPONSE);
        }
        if (response.getCode() != ResponseCode.RequestCode.SUCCESS.getCode()) {
            throw new RmiException(response.getCode(), response.getMsg());
        }
        return action.parseResponse(response.getResponse().toByteArray());
    }
}
