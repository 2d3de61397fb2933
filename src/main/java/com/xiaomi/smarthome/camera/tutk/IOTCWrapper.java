/*
 * Gives the rest of the camera code static entry points into the IOTCAPIs and AVAPIs library
 * classes. Each static method forwards its arguments unchanged to one library call and returns
 * that call's result as it is, with no checks, retries or state of its own. In every case but
 * avServStart, that call has the same name. Methods named IOTC_ go to IOTCAPIs and mostly take a
 * session id, while methods named av go to AVAPIs and mostly take an AV index. Errors reach
 * callers only through the returned ints. The package-private instance helpers at the end turn
 * arrays into short strings for logging.
 */
package com.xiaomi.smarthome.camera.tutk;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.St_SInfo;
import com.tutk.IOTC.St_SInfoEx;
import com.tutk.IOTC.st_LanSearchInfo;
import com.tutk.IOTC.st_LanSearchInfo2;
import com.tutk.IOTC.st_SearchDeviceInfo;

public class IOTCWrapper {

    private static final boolean DEBUG = false;


    /**
     * The int from IOTCAPIs is returned as it is, and only callers interpret it.
     */
    public static int IOTC_Connect_ByUID(String uid) {
        return IOTCAPIs.IOTC_Connect_ByUID(uid);
    }

    /**
     * p2pMode and timeout go through unchanged; this wrapper adds no default or bound for either.
     */
    public static int IOTC_Connect_ByUID2(String uid, String p2pMode, int timeout) {
        return IOTCAPIs.IOTC_Connect_ByUID2(uid, p2pMode, timeout);
    }


    /**
     * Unlike the two connect calls above, this one takes a caller-supplied sid alongside the uid.
     */
    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        return IOTCAPIs.IOTC_Connect_ByUID_Parallel(uid, sid);
    }


    /**
     * The library call is void, so no status reaches the caller; IOTC_Connect_Stop_BySID below
     * takes a sid and does return an int.
     */
    public static void IOTC_Connect_Stop() {
        IOTCAPIs.IOTC_Connect_Stop();
    }

    public static int IOTC_Connect_Stop_BySID(int sid) {
        return IOTCAPIs.IOTC_Connect_Stop_BySID(sid);
    }

    public static int IOTC_DeInitialize() {
        return IOTCAPIs.IOTC_DeInitialize();
    }

    public static int IOTC_Device_Login(String uid, String name, String pwd) {
        return IOTCAPIs.IOTC_Device_Login(uid, name, pwd);
    }

    public static void IOTC_Get_Login_Info_ByCallBackFn(Object cb) {
        IOTCAPIs.IOTC_Get_Login_Info_ByCallBackFn(cb);
    }

    public static int IOTC_Get_Nat_Type() {
        return IOTCAPIs.IOTC_Get_Nat_Type();
    }

    public static int IOTC_Get_SessionID() {
        return IOTCAPIs.IOTC_Get_SessionID();
    }

    public static int IOTC_Initialize2(int port) {
        return IOTCAPIs.IOTC_Initialize2(port);
    }

    public static int IOTC_IsDeviceSecureMode(int sid) {
        return IOTCAPIs.IOTC_IsDeviceSecureMode(sid);
    }

    /**
     * The array comes straight from IOTCAPIs and is handed back without copying or a null check.
     * arr is passed by reference, so anything the library writes into it is visible to the caller.
     */
    public static st_LanSearchInfo[] IOTC_Lan_Search(int[] arr, int numberOfLansearchInfo) {
        return IOTCAPIs.IOTC_Lan_Search(arr, numberOfLansearchInfo);

    }

    /**
     * This is the same pass-through as IOTC_Lan_Search, typed as st_LanSearchInfo2 results.
     */
    public static st_LanSearchInfo2[] IOTC_Lan_Search2(int[] arr, int numberOfLansearchInfo) {
        return IOTCAPIs.IOTC_Lan_Search2(arr, numberOfLansearchInfo);

    }

    /**
     * with_cam_status is the only extra argument and, like the rest, reaches the library
     * unchanged.
     */
    public static st_LanSearchInfo2[] IOTC_Lan_Search2_Ex(int[] arr, int numberOfLansearchInfo, int with_cam_status) {
        return IOTCAPIs.IOTC_Lan_Search2_Ex(arr, numberOfLansearchInfo, with_cam_status);

    }

    public static int IOTC_Listen(int timeout_sec) {
        return IOTCAPIs.IOTC_Listen(timeout_sec);
    }

    public static int IOTC_Listen2(int timeout_sec, String ptpMode, int callbackIntervalSec) {
        return IOTCAPIs.IOTC_Listen2(timeout_sec, ptpMode, callbackIntervalSec);
    }

    public static void IOTC_Listen_Exit() {
        IOTCAPIs.IOTC_Listen_Exit();
    }

    /**
     * Results are returned as they are. IOTC_Search_Device_Start and IOTC_Search_Device_Stop are
     * separate calls, and this class enforces no order among the three.
     */
    public static st_SearchDeviceInfo[] IOTC_Search_Device_Result(int[] arr, int maxDeviceCount) {
        return IOTCAPIs.IOTC_Search_Device_Result(arr, maxDeviceCount);
    }

    public static int IOTC_Search_Device_Start(int timeout, int maxDeviceCount) {
        return IOTCAPIs.IOTC_Search_Device_Start(timeout, maxDeviceCount);
    }

    public static int IOTC_Search_Device_Stop() {
        return IOTCAPIs.IOTC_Search_Device_Stop();
    }

    public static int IOTC_Session_Channel_OFF(int sid, int avIndex) {
        return IOTCAPIs.IOTC_Session_Channel_OFF(sid, avIndex);
    }

    public static int IOTC_Session_Channel_ON(int sid, int avIndex) {
        return IOTCAPIs.IOTC_Session_Channel_ON(sid, avIndex);
    }

    /**
     * st_sInfo is passed by reference, so whatever the library stores in it reaches the caller
     * alongside the returned int.
     */
    public static int IOTC_Session_Check(int sid, St_SInfo st_sInfo) {
        return IOTCAPIs.IOTC_Session_Check(sid, st_sInfo);
    }

    public static int IOTC_Session_Check_ByCallBackFn(int sid, Object cb) {
        return IOTCAPIs.IOTC_Session_Check_ByCallBackFn(sid, cb);
    }

    public static int IOTC_Session_Check_Ex(int sid, St_SInfoEx st_sInfo) {
        return IOTCAPIs.IOTC_Session_Check_Ex(sid, st_sInfo);
    }

    /**
     * The library call is void, so a close gives the caller no status.
     */
    public static void IOTC_Session_Close(int sid) {
        IOTCAPIs.IOTC_Session_Close(sid);
    }

    public static int IOTC_Session_Get_Free_Channel(int sid) {
        return IOTCAPIs.IOTC_Session_Get_Free_Channel(sid);
    }

    /**
     * buf is passed by reference, so data the library places in it reaches the caller without a
     * copy; size, timeout and channel pass through unchanged.
     */
    public static int IOTC_Session_Read(int sid, byte[] buf, int size, int timeout, int channel) {
        return IOTCAPIs.IOTC_Session_Read(sid, buf, size, timeout, channel);
    }

    /**
     * nextPos and outBrain are int arrays passed by reference, so any values the library stores in
     * them reach the caller beside the int result.
     */
    public static int IOTC_Session_Read_Check_Lost(int sid, byte[] buf, int size, int timeout, int[] nextPos, int[] outBrain, int channel) {
        return IOTCAPIs.IOTC_Session_Read_Check_Lost(sid, buf, size, timeout, nextPos, outBrain, channel);
    }


    /**
     * Unlike IOTC_Session_Read, there is no channel argument; buf, size and timeout go through
     * unchanged.
     */
    public static int IOTC_Session_Write(int sid, byte[] buf, int size, int timeout) {
        return IOTCAPIs.IOTC_Session_Write(sid, buf, size, timeout);
    }

    public static void IOTC_Set_Device_Name(String name) {
        IOTCAPIs.IOTC_Set_Device_Name(name);
    }

    public static void IOTC_Set_Log_Path(String path, int splitSize) {
        IOTCAPIs.IOTC_Set_Log_Path(path, splitSize);
    }

    public static int IOTC_Set_Partial_Encryption(int sid, int secLevel) {
        return IOTCAPIs.IOTC_Set_Partial_Encryption(sid, secLevel);
    }

    /**
     * This and the other IOTC_Setup_ methods below are void setters with no range check here, so
     * the value reaches the library exactly as given.
     */
    public static void IOTC_Setup_LANConnection_Timeout(int timeout_ms) {
        IOTCAPIs.IOTC_Setup_LANConnection_Timeout(timeout_ms);
    }

    public static void IOTC_Setup_P2PConnection_Timeout(int timeout_sec) {
        IOTCAPIs.IOTC_Setup_P2PConnection_Timeout(timeout_sec);
    }

    public static void IOTC_Setup_Session_Alive_Timeout(int timeout_sec) {
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(timeout_sec);
    }

    public static void IOTC_TCPRelayOnly_TurnOn() {
        IOTCAPIs.IOTC_TCPRelayOnly_TurnOn();
    }


    public static int avCheckAudioBuf(int avId) {
        return AVAPIs.avCheckAudioBuf(avId);
    }

    /**
     * Each avClientClean method differs only in which AVAPIs function it reaches, takes just the
     * index and returns the library's int.
     */
    public static int avClientCleanAudioBuf(int avId) {
        return AVAPIs.avClientCleanAudioBuf(avId);
    }

    public static int avClientCleanBuf(int avId) {
        return AVAPIs.avClientCleanBuf(avId);
    }


    public static int avClientCleanLocalBuf(int avId) {
        return AVAPIs.avClientCleanLocalBuf(avId);
    }


    public static int avClientCleanLocalVideoBuf(int avId) {
        return AVAPIs.avClientCleanLocalVideoBuf(avId);
    }


    public static int avClientCleanVideoBuf(int avId) {

        return AVAPIs.avClientCleanVideoBuf(avId);
    }


    /**
     * This takes a sid and a channel rather than an AV index alone, like avServExit below.
     */
    public static void avClientExit(int sid, int channel) {
        AVAPIs.avClientExit(sid, channel);
    }


    public static void avClientSetMaxBufSize(int timeout) {
        AVAPIs.avClientSetMaxBufSize(timeout);
    }

    /**
     * username and password go through as byte arrays here. avClientStart2 takes them as Strings
     * and adds pnSecurityMode, and service_type is an int array passed by reference in both.
     */
    public static int avClientStart(int sid, byte[] username, byte[] password, int timutk, int[] service_type, int channel) {
        return AVAPIs.avClientStart(sid, username, password, timutk, service_type, channel);
    }

    public static int avClientStart2(int sid, String username, String password, int timutk, int[] service_type, int channel, int[] pnSecurityMode) {
        return AVAPIs.avClientStart2(sid, username, password, timutk, service_type, channel, pnSecurityMode);
    }

    public static void avClientStop(int avIndex) {
        AVAPIs.avClientStop(avIndex);
    }


    public static int avDeInitialize() {
        return AVAPIs.avDeInitialize();
    }

    public static int avGetAVApiVer() {
        return AVAPIs.avGetAVApiVer();
    }

    public static int avInitialize(int max) {
        return AVAPIs.avInitialize(max);
    }

    /**
     * The buffers and frameNumber are passed by reference, so anything the library writes into
     * them is visible to the caller.
     */
    public static int avRecvAudioData(int avIndex, byte[] audioBuffer, int audioBufSize, byte[] frameInfo, int frameInfoSize, int[] frameNumber) {
        return AVAPIs.avRecvAudioData(avIndex, audioBuffer, audioBufSize, frameInfo, frameInfoSize, frameNumber);
    }

    /**
     * All the array arguments are passed by reference in one call; the sizes given with them are
     * forwarded unchanged.
     */
    public static int avRecvFrameData2(int avIndex, byte[] videoBuff, int videoBuffSize, int[] outBufSize, int[] outFrmSize, byte[] frameInfo, int frameInfoSize, int[] frmNo, int[] pFrmInfoBufSize) {
        return AVAPIs.avRecvFrameData2(avIndex, videoBuff, videoBuffSize, outBufSize, outFrmSize, frameInfo, frameInfoSize, frmNo, pFrmInfoBufSize);
    }

    public static int avRecvIOCtrl(int avIndex, int[] pIOCtrlType, byte[] ctrlData, int bufSize, int timeout) {
        return AVAPIs.avRecvIOCtrl(avIndex, pIOCtrlType, ctrlData, bufSize, timeout);
    }

    public static int avSendAudioData(int avIndex, byte[] audioData, int dataSize, byte[] frameInfo, int frameSize) {
        return AVAPIs.avSendAudioData(avIndex, audioData, dataSize, frameInfo, frameSize);
    }

    public static int avSendFrameData(int avIndex, byte[] videoBuff, int dataSize, byte[] frameInfo, int frameSize) {
        return AVAPIs.avSendFrameData(avIndex, videoBuff, dataSize, frameInfo, frameSize);
    }

    public static int avSendIOCtrl(int avIndex, int ioType, byte[] buffer, int bufSize) {
        return AVAPIs.avSendIOCtrl(avIndex, ioType, buffer, bufSize);
    }


    public static int avSendIOCtrlExit(int avIndex) {
        return AVAPIs.avSendIOCtrlExit(avIndex);
    }


    public static void avServExit(int sid, int avIndex) {
        AVAPIs.avServExit(sid, avIndex);
    }

    public static void avServSetResendSize(int avIndex, int reSendSize) {
        AVAPIs.avServSetResendSize(avIndex, reSendSize);
    }

    /**
     * This forwards to AVAPIs.avServStart2, not to a call named avServStart, so it behaves exactly
     * like avServStart2 below.
     */
    public static int avServStart(int sid, String username, String pwd, int timeout, int service_type, int channel) {
        return AVAPIs.avServStart2(sid, username, pwd, timeout, service_type, channel);
    }


    public static int avServStart2(int sid, String username, String pwd, int timeout, int service_type, int channel) {
        return AVAPIs.avServStart2(sid, username, pwd, timeout, service_type, channel);
    }


    /**
     * pnPSMode is the only addition over avServStart2 and is passed by reference.
     */
    public static int avServStart3(int sid, String username, String pwd, int timeout, int service_type, int channel, int[] pnPSMode) {
        return AVAPIs.avServStart3(sid, username, pwd, timeout, service_type, channel, pnPSMode);
    }


    public static void avServStop(int avIndex) {
        AVAPIs.avServStop(avIndex);
    }

    /**
     * Formats at most the last 16 bytes as hex. A 3-byte array {0x01, 0x0a, (byte) 0xff} gives
     * 0x[010aff], an empty array gives 0x[], and a null array throws at data.length.
     */
    String descriptionOfBytes(byte[] data) {
        boolean isLonger = data.length > 16;
        int length = isLonger ? 16 : data.length;
        StringBuffer sb = new StringBuffer("0x[");
        for (int i = 0; i < length; ++i) {
            // i + data.length - length picks the tail: for 20 bytes, length is 16 and i runs from
            // 0 to 15, reading indexes 4 to 19. %02x prints a negative byte as its unsigned
            // two-digit value.
            sb.append(String.format("%02x",data[i+data.length-length]));
        }
        // The ... marker goes after the shown bytes, though it is the leading ones that were left
        // out.
        return sb.append(isLonger ? "..." : "").append("]").toString();
    }

    /**
     * Unlike the other helpers, this keeps every element with no 16-item cap.
     */
    String descriptionOfChars(char[] data) {
        return String.valueOf(data);
    }

    /**
     * This uses the same tail-of-16 rule as descriptionOfBytes but prints decimal values, each
     * followed by a space: {1, 2} gives int[1 2 ], and 17 values give the last 16 followed by
     * ...].
     */
    String descriptionOfInts(int[] data) {
        boolean isLonger = data.length > 16;
        int length = isLonger ? 16 : data.length;
        StringBuffer sb = new StringBuffer("int[");
        for (int i = 0; i < length; ++i) {
            sb.append(data[i+data.length-length]).append(" ");
        }
        return sb.append(isLonger ? "..." : "").append("]").toString();
    }

    /**
     * This is identical to descriptionOfInts except for the short[ prefix.
     */
    String descriptionOfShortts(short[] data) {
        boolean isLonger = data.length > 16;
        int length = isLonger ? 16 : data.length;
        StringBuffer sb = new StringBuffer("short[");
        for (int i = 0; i < length; ++i) {
            sb.append(data[i+data.length-length]).append(" ");
        }
        return sb.append(isLonger ? "..." : "").append("]").toString();
    }

}
