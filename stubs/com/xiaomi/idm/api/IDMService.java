/*
 * Stand-in for the IDM (device-connection) SDK's service model: a service known by uuid, name and
 * type, the BuiltinService base that a serving app extends and registers through IDMServer, and
 * the Action base that carries one numbered call (aid) between a client and the service.
 */
package com.xiaomi.idm.api;

import com.xiaomi.idm.api.conn.ConnParam;
import com.xiaomi.idm.api.conn.EndPoint;
import com.xiaomi.idm.api.proto.IDMServiceProto;

public abstract class IDMService {
    private final String uuid;
    private final String name;
    private final String type;

    protected IDMService(String uuid, String name, String type) {
        this.uuid = uuid;
        this.name = name;
        this.type = type;
    }

    public String getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public abstract static class BuiltinService extends IDMService {

        /**
         * Describes a service found elsewhere, e.g. for a client-side stub.
         */
        public BuiltinService(IDMServiceProto.IDMService idmService) {
            super(idmService.getUuid(), idmService.getName(), idmService.getType());
        }

        public BuiltinService(String uuid, String name, String type) {
            super(uuid, name, type);
        }

        /**
         * Runs one incoming request and answers it.
         */
        public abstract IDMServiceProto.IDMResponse request(IDMServiceProto.IDMRequest request);

        /**
         * Answers a client's subscription to one of the service's events with a result code.
         */
        protected abstract int onSubscribeEventStatus(String uuid, int sid, boolean enable);

        /**
         * Told when a client connects to or leaves this service. The return value is this
         * stand-in's only hint from the service and is not acted on.
         */
        public boolean onServiceConnectStatus(int code, String clientId, EndPoint endpoint, ConnParam connParam) {
            return false;
        }

        /**
         * Told once the service has been advertised after registration.
         */
        public void onAdvertisingResult(int code) {
        }
    }

    public abstract static class Action<T> {
        private final int aid;
        protected final IDMService service;

        public Action(int aid, IDMService service) {
            this.aid = aid;
            this.service = service;
        }

        public int getAid() {
            return aid;
        }

        /**
         * Serving side: runs the call and returns the serialized answer, or null.
         */
        public abstract byte[] invoke();

        /**
         * Calling side: the serialized arguments sent with the request.
         */
        public abstract byte[] toBytes();

        /**
         * Calling side: turns the serialized answer into the result.
         */
        public abstract T parseResponse(byte[] bytes) throws RmiException;
    }
}
