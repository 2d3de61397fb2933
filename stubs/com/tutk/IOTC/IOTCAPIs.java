/*
 * Stand-in for the TUTK IOTC session API (outside native SDK). Sessions "connect" to the
 * stand-in camera (standin.camera.StandInCamera); device-side, search and raw-channel calls have
 * no camera behind them and return error codes.
 */
package com.tutk.IOTC;

import standin.camera.StandInCamera;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_NOT_INITIALIZED = -12;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_NOT_SUPPORTED = -40;

    private static volatile boolean sInitialised;

    public static int IOTC_Initialize2(int port) {
        sInitialised = true;
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_DeInitialize() {
        sInitialised = false;
        AvChannels.sSessions.clear();
        for (AvChannels.Channel c : AvChannels.sChannels.values()) {
            c.session.stop();
        }
        AvChannels.sChannels.clear();
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_Get_SessionID() {
        if (!sInitialised) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        return AvChannels.sNextSid.getAndIncrement();
    }

    /** Connects the given session; fails with the error the stand-in camera is set up with. */
    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        if (!sInitialised) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        if (sid < 0) {
            return IOTC_ER_INVALID_SID;
        }
        int err = StandInCamera.connectError();
        if (err != 0) {
            return err;
        }
        AvChannels.sSessions.put(sid, uid == null ? "" : uid);
        return sid;
    }

    public static int IOTC_Connect_ByUID(String uid) {
        int sid = IOTC_Get_SessionID();
        return sid < 0 ? sid : IOTC_Connect_ByUID_Parallel(uid, sid);
    }

    public static int IOTC_Connect_ByUID2(String uid, String p2pMode, int timeout) {
        return IOTC_Connect_ByUID(uid);
    }

    public static void IOTC_Connect_Stop() {
    }

    public static int IOTC_Connect_Stop_BySID(int sid) {
        return AvChannels.sSessions.containsKey(sid) ? IOTC_ER_NoERROR : IOTC_ER_INVALID_SID;
    }

    public static void IOTC_Session_Close(int sid) {
        AvChannels.sSessions.remove(sid);
        for (java.util.Iterator<java.util.Map.Entry<Integer, AvChannels.Channel>> it = AvChannels.sChannels.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry<Integer, AvChannels.Channel> e = it.next();
            if (e.getValue().sid == sid) {
                e.getValue().session.stop();
                it.remove();
            }
        }
    }

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        if (!AvChannels.sSessions.containsKey(sid)) {
            return IOTC_ER_INVALID_SID;
        }
        if (info != null) {
            // Every session reports a fixed mode of 2 (LAN) here, whereas the SDK reports the mode
            // the session actually uses.
            info.Mode = 2;
        }
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_Session_Check_Ex(int sid, St_SInfoEx info) {
        return AvChannels.sSessions.containsKey(sid) ? IOTC_ER_NoERROR : IOTC_ER_INVALID_SID;
    }

    public static int IOTC_Session_Check_ByCallBackFn(int sid, Object cb) {
        return AvChannels.sSessions.containsKey(sid) ? IOTC_ER_NoERROR : IOTC_ER_INVALID_SID;
    }

    public static int IOTC_Session_Get_Free_Channel(int sid) {
        return AvChannels.sSessions.containsKey(sid) ? 1 : IOTC_ER_INVALID_SID;
    }

    public static int IOTC_Session_Channel_ON(int sid, int channel) {
        return AvChannels.sSessions.containsKey(sid) ? IOTC_ER_NoERROR : IOTC_ER_INVALID_SID;
    }

    public static int IOTC_Session_Channel_OFF(int sid, int channel) {
        return AvChannels.sSessions.containsKey(sid) ? IOTC_ER_NoERROR : IOTC_ER_INVALID_SID;
    }

    public static int IOTC_Session_Read(int sid, byte[] buf, int size, int timeout, int channel) {
        // Always unsupported in this stub, whereas in the SDK this call reads data from a channel
        // of the session.
        return IOTC_ER_NOT_SUPPORTED;
    }

    public static int IOTC_Session_Read_Check_Lost(int sid, byte[] buf, int size, int timeout, int[] nextPos, int[] outBrain, int channel) {
        return IOTC_ER_NOT_SUPPORTED;
    }

    public static int IOTC_Session_Write(int sid, byte[] buf, int size, int timeout) {
        return IOTC_ER_NOT_SUPPORTED;
    }

    public static int IOTC_Device_Login(String uid, String name, String pwd) {
        // Device-side login is not available in this stub and fails, while in the SDK a device
        // uses it to log in to the IOTC servers.
        return IOTC_ER_NOT_SUPPORTED;
    }

    public static int IOTC_Listen(int timeoutSec) {
        return IOTC_ER_NOT_SUPPORTED;
    }

    public static int IOTC_Listen2(int timeoutSec, String ptpMode, int callbackIntervalSec) {
        return IOTC_ER_NOT_SUPPORTED;
    }

    public static void IOTC_Listen_Exit() {
    }

    public static void IOTC_Get_Login_Info_ByCallBackFn(Object cb) {
    }

    public static int IOTC_Get_Nat_Type() {
        // A fixed 0 is returned here rather than the NAT type the SDK detects.
        return 0;
    }

    public static int IOTC_IsDeviceSecureMode(int sid) {
        return 0;
    }

    public static st_LanSearchInfo[] IOTC_Lan_Search(int[] result, int timeoutMs) {
        if (result != null && result.length > 0) result[0] = 0;
        // No devices are ever found in this stub, whereas the SDK searches the local network for
        // them.
        return new st_LanSearchInfo[0];
    }

    public static st_LanSearchInfo2[] IOTC_Lan_Search2(int[] result, int timeoutMs) {
        if (result != null && result.length > 0) result[0] = 0;
        return new st_LanSearchInfo2[0];
    }

    public static st_LanSearchInfo2[] IOTC_Lan_Search2_Ex(int[] result, int timeoutMs, int withCamStatus) {
        return IOTC_Lan_Search2(result, timeoutMs);
    }

    public static int IOTC_Search_Device_Start(int timeout, int maxDeviceCount) {
        return IOTC_ER_NoERROR;
    }

    public static st_SearchDeviceInfo[] IOTC_Search_Device_Result(int[] result, int maxDeviceCount) {
        if (result != null && result.length > 0) result[0] = 0;
        return new st_SearchDeviceInfo[0];
    }

    public static int IOTC_Search_Device_Stop() {
        return IOTC_ER_NoERROR;
    }

    public static void IOTC_Set_Device_Name(String name) {
    }

    public static void IOTC_Set_Log_Path(String path, int maxSize) {
    }

    public static int IOTC_Set_Partial_Encryption(int sid, int level) {
        return AvChannels.sSessions.containsKey(sid) ? IOTC_ER_NoERROR : IOTC_ER_INVALID_SID;
    }

    public static void IOTC_Setup_LANConnection_Timeout(int timeoutMs) {
    }

    public static void IOTC_Setup_P2PConnection_Timeout(int timeoutSec) {
    }

    public static void IOTC_Setup_Session_Alive_Timeout(int timeoutSec) {
    }

    public static void IOTC_TCPRelayOnly_TurnOn() {
    }
}
