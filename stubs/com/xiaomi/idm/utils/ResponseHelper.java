/*
 * Stand-in for the IDM (device-connection) SDK's helper that wraps a service's answer to one
 * request into an IDMResponse addressed back to that request.
 */
package com.xiaomi.idm.utils;

import com.google.protobuf.ByteString;
import com.xiaomi.idm.api.ResponseCode;
import com.xiaomi.idm.api.proto.IDMServiceProto;

public class ResponseHelper {

    public static IDMServiceProto.IDMResponse buildResponse(int code, String msg, IDMServiceProto.IDMRequest request, byte[] response) {
        IDMServiceProto.IDMResponse.Builder builder = IDMServiceProto.IDMResponse.newBuilder()
                .setCode(code)
                .setMsg(msg == null ? "" : msg)
                .setUuid(request.getUuid())
                .setAid(request.getAid());
        if (response != null) {
            builder.setResponse(ByteString.copyFrom(response));
        }
        return builder.build();
    }

    /**
     * A null answer means the action produced nothing, so it is sent back as ERR_NO_RESPONSE
     * rather than as an empty success.
     */
    public static IDMServiceProto.IDMResponse buildResponse(IDMServiceProto.IDMRequest request, byte[] response) {
        ResponseCode.RequestCode code = response == null
                ? ResponseCode.RequestCode.ERR_NO_RESPONSE : ResponseCode.RequestCode.SUCCESS;
        return buildResponse(code.getCode(), code.getMsg(), request, response);
    }
}
