/*
 * Declares callbacks for a failed, a successful and a cached result of one request.
 */
package com.xiaomi.smarthome.core.entity.net;

public interface NetCallback<R, E extends com.xiaomi.smarthome.frame.Error> {

    void onFailure(E error);

    void onSuccess(R r);

    void onCache(R r);
}
