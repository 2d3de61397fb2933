/*
 * Stand-in for the IDM (device-connection) SDK's server entry point, which links an app to the
 * IDM system process and registers services there. Here the "IDM process" is a registry inside
 * this process: init() connects at once (reported on the main thread), registerService() adds the
 * service to the registry and reports it advertised, and IDMClient hands requests to registered
 * services through the registry.
 */
package com.xiaomi.idm.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IDMServer {
    private static final String TAG = "IDMServer";

    private static final Map<String, RSParamBuilder> sRegisteredServices = new ConcurrentHashMap<>();

    private final Context mContext;
    private final String mAppId;
    private final IDMProcessCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mConnected;

    public IDMServer(Context context, String appId, IDMProcessCallback callback) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("context and callback must not be null");
        }
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mAppId = appId;
        mCallback = callback;
    }

    /**
     * Connects to the IDM process. The callback comes later on the main thread, never from
     * inside this call.
     */
    public void init() {
        Log.d(TAG, "init appId=" + mAppId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnected = true;
                mCallback.onProcessConnected();
            }
        });
    }

    /**
     * Registers the builder's service under its uuid, replacing any earlier one with that uuid.
     */
    public void registerService(RSParamBuilder builder) {
        if (!mConnected) {
            throw new IllegalStateException("IDM process not connected, call init() first");
        }
        if (builder == null || builder.service == null || builder.service.getUUID() == null) {
            throw new IllegalArgumentException("service with a uuid required");
        }
        final IDMService.BuiltinService service = builder.service;
        sRegisteredServices.put(service.getUUID(), builder);
        Log.d(TAG, "registerService uuid=" + service.getUUID() + " type=" + service.getType()
                + " commType=" + builder.commType + " discType=" + builder.discType);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                service.onAdvertisingResult(ResponseCode.AdvertisingCode.START_ADVERTISING_SUCCESS.getCode());
            }
        });
    }

    /**
     * The registration of the service with this uuid, or null.
     */
    static RSParamBuilder findRegistration(String uuid) {
        return uuid == null ? null : sRegisteredServices.get(uuid);
    }

    /**
     * What to register: the service, how it talks (commType) and how it is found (discType).
     */
    public static class RSParamBuilder {
        final IDMService.BuiltinService service;
        int commType;
        int discType;

        public RSParamBuilder(IDMService.BuiltinService service) {
            this.service = service;
        }

        public RSParamBuilder commType(int commType) {
            this.commType = commType;
            return this;
        }

        public RSParamBuilder discType(int discType) {
            this.discType = discType;
            return this;
        }
    }
}
