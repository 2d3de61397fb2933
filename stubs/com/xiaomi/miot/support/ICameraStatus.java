/* Stand-in for the host app's camera-status callback (outside host SDK). */
package com.xiaomi.miot.support;

import android.os.RemoteException;

public interface ICameraStatus {
    void onPreviewStart(String did) throws RemoteException;

    void onPreviewEnd(String did) throws RemoteException;

    void onCallStart(String did) throws RemoteException;

    void onCallEnd(String did) throws RemoteException;
}
