/*
 * Abstract hooks a host supplies: reacting to an unauthorized session, and refreshing a service
 * token for a sid, user and pass token.
 */
package com.xiaomi.smarthome.core;

import com.xiaomi.smarthome.core.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

public abstract class HostApi {

    public abstract void onUnAuthorized();

    public abstract void refreshServiceToken(String sid, String userId, boolean force, String passToken, AsyncCallback<RefreshServiceTokenResult, Error> asyncCallback);
}
