/*
 * Drives one camera model over the AV channel library: it answers the streaming base class's hooks
 * for audio, video quality, model identity and loading visuals, and runs a local
 * challenge-response handshake. doAuthoriseLocal picks one of two handshake variants from the
 * device model. Each variant sends an opening request through syncSendIOMessage, decrypts the
 * 16-byte challenge in the reply with XXTEA, answers with an auth packet and then checks nested
 * JSON channel results in the final reply. syncSendIOMessage writes through mStreamWrapper and
 * polls avRecvIOCtrl on mAVIndex into a shared 1024-byte buffer, so the stream wrapper and AV
 * index must be ready before any handshake or quality call.
 */
package com.xiaomi.cameragroup.xiaofang;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tutk.CameraException;
import com.tutk.IOTC.AVAPIs;
import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.tutk.SDKLog;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.weltelor.camera.R;

import java.util.Random;

import org.json.JSONObject;
import org.json.JSONTokener;

public class XiaofangCameraDevice extends TutkCameraDevice {
    /**
     * Model identifier that getModel reports for every instance of this class.
     */
    public static final String MODEL = "isa.camera.isc5";

    /**
     * Resolution codes written into the last byte of a 405 payload and passed to the stream
     * wrapper; qualityToByte only ever picks the four 16:9 codes.
     */
    public static final byte RESOLUTION_16_9_1920x1080 = 7;
    public static final byte RESOLUTION_16_9_1280x720 = 1;
    public static final byte RESOLUTION_16_9_640x360 = 5;
    public static final byte RESOLUTION_16_9_320x180 = 6;
    public static final byte RESOLUTION_4_3_320x240 = 4;
    public static final byte RESOLUTION_4_3_640x480 = 3;
    public static final byte RESOLUTION_4_3_800x600 = 2;

    /**
     * IO control type used both for sending each request and as the type every reply must carry in
     * syncSendIOMessage.
     */
    private static final int IOTYPE_USER_DEFINED_START = 0x0100;
    private static final int CONNECT_CAMERA_PASSWORD = 1234;

    /**
     * Camera type given to the reply parsers, to the 190 request and to the 192 packet builder.
     */
    private final int CAMERA_TYPE = 4;
    /**
     * Parser for the numbered replies (191, 193) of the doHuilaiAuthorise handshake; the QF
     * handshake builds its own parser instead.
     */
    private CameraLocalProtocolMsgReturn mProtocalMsg;
    /**
     * Receive buffer shared by every syncSendIOMessage call; it caps any reply at 1024 bytes, and
     * each result is copied out before the next call reuses it.
     */
    private final byte[] mRecDataBuff = new byte[1024];
    /**
     * One-element out-parameter into which avRecvIOCtrl writes the IO type of the reply it
     * received.
     */
    private final int[] mIoType = new int[1];
    /**
     * AV channel index read by avRecvIOCtrl; volatile so a value written on another thread is seen
     * by the thread doing the handshake.
     */
    volatile int mAVIndex = -1;
    private String mDeviceName = "";

    private Device mDevice;

    /**
     * Keeps the Device so doAuthoriseLocal can check its model later, and builds the reply parser
     * with CAMERA_TYPE.
     */
    public XiaofangCameraDevice(Device device) {
        super(device);
        mDevice = device;
        mDeviceName = device.name;
        mProtocalMsg = new CameraLocalProtocolMsgReturn(CAMERA_TYPE);
    }

    @Override
    protected int doDecodeAudioFrame(short codec, byte[] input, int inputLength, byte[] output, int outputHeaderLength) {
        System.arraycopy(input, 0, output, 0, inputLength);
        return inputLength;
    }

    @Override
    public int getAudioSampleRate() {
        // Sample rate reported for the passthrough audio from doDecodeAudioFrame.
        return 8000;
    }

    /**
     * Builds a 405 request whose 6-byte payload holds the first three bytes of
     * ByteOperator.intToByteArray(password) at 0-2, a zero at 3, the bitrate at 4 and the
     * resolution code at 5; both narrow to a byte, so a bitrate above 127 becomes negative when
     * read as signed.
     */
    private static byte[] K405_setVideoSize(int password, int channel, int bitrate, int resolution) {
        byte[] pwd = new byte[3];
        byte[] data = new byte[6];
        // 密码
        ByteOperator.byteArrayCopy(data, 0, ByteOperator.intToByteArray(password), 0, pwd.length);
        // 码率
        data[4] = (byte) bitrate;
        // 分辨率
        data[5] = (byte) resolution;
        return ISACameraProtocol.createProtocol(405, data, channel);
    }

    @Override
    protected byte qualityToByte(CameraDevice.VideoQuality quality) {
        byte videoType ;
        switch (quality) {
            case MAX:
                videoType = RESOLUTION_16_9_1920x1080;
                break;
            case HIGH:
                videoType = RESOLUTION_16_9_1280x720;
                break;
            case NORMAL:
                videoType = RESOLUTION_16_9_640x360;
                break;
            case LOW:
                videoType = RESOLUTION_16_9_320x180;
                break;
            default:
                videoType = RESOLUTION_16_9_1920x1080;
                break;
        }
        return videoType;
    }

    @Override
    public int setVideoQualitySync(CameraDevice.VideoQuality quality) {
        if (mStreamWrapper == null) {
            return -1;
        }
        byte[] setVideoSizeMsg = null;
        switch (quality) {
            case MAX:
                setVideoSizeMsg= K405_setVideoSize(1234, 4, 120, qualityToByte(quality));
                break;
            case HIGH:
                setVideoSizeMsg= K405_setVideoSize(1234, 4, 50, qualityToByte(quality));
                break;
            case NORMAL:
                setVideoSizeMsg= K405_setVideoSize(1234, 4, 25, qualityToByte(quality));                break;
            case LOW:
                 setVideoSizeMsg= K405_setVideoSize(1234, 4, 20, qualityToByte(quality));
                break;
            default:
                setVideoSizeMsg= K405_setVideoSize(1234, 4, 30, qualityToByte(quality));
                break;
        }
        // Records the new resolution code on the wrapper before sending, so it is set even when
        // the send then fails.
        mStreamWrapper.setVideoQuality(qualityToByte(quality));
        return mStreamWrapper.sendIOCtrl(IOTYPE_USER_DEFINED_START, setVideoSizeMsg);
    }

    /**
     * Runs the QF handshake when DeviceModelManager reports the model as isHualaiQF, else the
     * 190-family one; any CameraException from either path turns into false, while other
     * exceptions still propagate.
     */
    public boolean doAuthoriseLocal() {
        try {
            if (DeviceModelManager.getInstance().isHualaiQF(mDevice.getModel())) {
                doAuthoriseQF();
            } else {
                doHuilaiAuthorise();
            }
            return true;
        } catch (CameraException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * QF handshake: send 10000 with no payload, require reply 10001, answer with 10002 built from
     * its challenge, then require 10003 with video and audio accepted; each failed step throws a
     * CameraException with its own negative code.
     */
    private void doAuthoriseQF() throws CameraException {
        SDKLog.d(TAG, "doAuthorise() called");
        byte[] data = syncSendIOMessage(IOTYPE_USER_DEFINED_START,IOTYPE_USER_DEFINED_START, ISACameraProtocol.createProtocolQF(10000, 0, null));
        CameraLocalProtocolMsgReturn clpmr = new CameraLocalProtocolMsgReturn(CAMERA_TYPE);
        CameraLocalProtocolMsgReturnInfo info = clpmr.processDataQF(data);
        if (info.getProtocolNum() != 10001) {
            throw new CameraException(-10001, "Message 10001 response is expect");
        }
        byte[] sendData10002 = handleMsg10001(info);
        if (sendData10002 == null) {
            throw new CameraException(-10001, "handle message 10001 error");
        }
        data = syncSendIOMessage(IOTYPE_USER_DEFINED_START,IOTYPE_USER_DEFINED_START, sendData10002);
        info = clpmr.processDataQF(data);
        if (info.getProtocolNum() != 10003) {
            throw new CameraException(-10002, "Message 10003 response is expect");
        }
        boolean authSuccess = handleMsg10003(info);
        if (authSuccess) {
            SDKLog.d(TAG, "doAuthorise: succeed");
        } else {
            throw new CameraException(-10003, "handle message 10003 failed, Channel verify failed");
        }
    }

    /**
     * Same three-step handshake with messages 190/191/192/193, packed with createProtocol and
     * parsed by the shared mProtocalMsg.
     */
    private void doHuilaiAuthorise() throws CameraException {
        SmartHomeLog.d(TAG, "doAuthorise() called");
        byte[] data = syncSendIOMessage(IOTYPE_USER_DEFINED_START,IOTYPE_USER_DEFINED_START, ISACameraProtocol.createProtocol(190, null, CAMERA_TYPE));
        CameraLocalProtocolMsgReturnInfo info = mProtocalMsg.processData(data);
        if (info.getProtocolNum() != 191) {
            throw new CameraException(-191, "Message 191 response is expect");
        }
        byte[] sendData192 = handleMsg191(info);
        if (sendData192 == null) {
            throw new CameraException(-191, "handle message 191 error");
        }
        data = syncSendIOMessage(IOTYPE_USER_DEFINED_START,IOTYPE_USER_DEFINED_START, sendData192);
        info = mProtocalMsg.processData(data);
        if (info.getProtocolNum() != 193) {
            throw new CameraException(-192, "Message 193 response is expect");
        }
        boolean authSuccess = handleMsg193(info);
        if (authSuccess) {
            SmartHomeLog.d(TAG, "doAuthorise: succeed");
        } else {
            throw new CameraException(-193, "handle message 193 failed, Channel verify failed");
        }
    }

    /**
     * 构造10002连接认证协议包
     *
     * @return byte[]
     */
    private byte[] k10002_connectAuth(byte[] r2, String R_N, boolean isl, boolean isr) {
        SDKLog.d(TAG, "K10002_connectAuth:");
        if (r2.length != 16) {
            SDKLog.d(TAG, " K10002_connectAuth r2 is null");
            return null;
        }

        byte[] bytesreturn = new byte[22];
        byte[] RNA2;
        // Padding keeps R_N at least four characters so three bytes can be copied; for example
        // "42" becomes "421234" and contributes '4', '2', '1'.
        if (R_N.length() < 4) {
            R_N = R_N + "1234";
        }
        RNA2 = R_N.getBytes();

        ByteOperator.byteArrayCopy(bytesreturn, 0, r2, 0, 16 - 1);

        ByteOperator.byteArrayCopy(bytesreturn, 16, RNA2, 0, 3);

        bytesreturn[16 + 4] = isl ? (byte) 1 : (byte) 0;

        bytesreturn[16 + 4 + 1] = isr ? (byte) 1 : (byte) 0;

        return ISACameraProtocol.createProtocolQF(10002, 16 + 6, bytesreturn);
    }

    /**
     * Expects a header byte followed by a 16-byte challenge, so shorter or null text yields null,
     * and so does any header other than 1 or 3; a null return makes doAuthoriseQF throw.
     */
    private byte[] handleMsg10001(CameraLocalProtocolMsgReturnInfo info) {
        SDKLog.d(TAG, "handleMsg10001() called with: info = [" + info + "]");
        byte[] sendData10002 = null;
        byte[] protocolText = info.getProtocolText();
        if (protocolText == null||protocolText.length<17) {
            return sendData10002;
        }

        if (protocolText[0] == 1 || protocolText[0] == 3) {
            byte[] random = new byte[16];
            System.arraycopy(protocolText, 1, random, 0, 16);


            // Header 1 always uses this default key; header 3 switches to the first 16 characters
            // of the P2P password, falling back to the default when the password is shorter.
            String r2 = "FFFFFFFFFFFFFFFF";
            String cameraSecretk = mP2pInfo.getPwd();
            if (protocolText[0] == 3) {
                if (cameraSecretk.length() >= 16) {
                    r2 = cameraSecretk.substring(0, 16);
                    SDKLog.d(TAG, " protocolControl 191 使用R'验证");
                } else {
                    SDKLog.d(TAG, " protocolControl 191 cameraSecretk <16");
                }
            }

            if (!r2.equals("")) {
                byte[] inkey = null;
                try {
                    // Key and challenge bytes are reversed before XXTEA.decrypt and the result
                    // reversed back; a decrypt exception aborts with null, and a result that is
                    // not 16 bytes makes k10002_connectAuth return null.
                    inkey = r2.getBytes();
                    inkey = ByteOperator.reverseByteArray(inkey);
                    byte[] byData = ByteOperator.reverseByteArray(random);
                    byData = XXTEA.decrypt(byData, inkey);
                    random = ByteOperator.reverseByteArray(byData);
                } catch (Exception e) {
                    SDKLog.e(TAG, "handleMsg191: ", e);
                    random = null;
                    return sendData10002;
                }

                // nextInt(1000) gives 0 to 999, at most three digits, so the packet builder always
                // pads this value.
                String randomNumber = String.valueOf(new Random(System.currentTimeMillis()).nextInt(1000));
                sendData10002 = k10002_connectAuth(random, randomNumber, true, true);
                SDKLog.d(TAG, "protocolControl send command 192 data:" + ByteOperator.byteArrayToHexString(sendData10002));
            }
        }

        return sendData10002;
    }

    /**
     * Success needs connectionRes "1" (any case) and a non-empty cameraInfo, whose JSON text holds
     * channelResquestResult, itself JSON text with video and audio both "1"; a missing key, a
     * non-object value or a parse failure logs and yields false.
     */
    private boolean handleMsg10003(CameraLocalProtocolMsgReturnInfo info) {
        SDKLog.d(TAG, "handleMsg10003() called with: info = [" + info + "]");
        byte[] protocolText = info.getProtocolText();

        if (protocolText == null) {
            SDKLog.e(TAG, "handleMsg193: ProtocolText is null");
            return false;
        }

        String connectionRes = "";
        String cameraInfoString = "";
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(new String(protocolText)).nextValue();
            connectionRes = jsonObject.getString("connectionRes");
            if (!TextUtils.isEmpty(connectionRes) && connectionRes.equalsIgnoreCase("1")) {
                cameraInfoString = jsonObject.getString("cameraInfo");
            }
        } catch (Exception e) {
            SDKLog.e(TAG, "handleMsg10003: ", e);
            return false;
        }

        if (TextUtils.isEmpty(cameraInfoString)) {
            SDKLog.e(TAG, "protocolControl command 10003 cameraInfoString is null");
            return false;
        }

        if (!TextUtils.isEmpty(connectionRes) && connectionRes.equalsIgnoreCase("1")) {
            try {
                JSONObject cameraInfoJson = (JSONObject) new JSONTokener(cameraInfoString).nextValue();

                String channelresquestresultPack = cameraInfoJson.getString("channelResquestResult");
                try {
                    JSONObject object = (JSONObject) new JSONTokener(channelresquestresultPack).nextValue();
                    String video = object.getString("video");
                    String audio = object.getString("audio");
                    if ("1".equals(video) && "1".equals(audio)) {

                        SDKLog.d(TAG, "handleMsg193: CONNECT_CAMERA_SUCCESS");
                        return true;
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "handleMsg193: ", e);
                }
            } catch (Exception e) {
                SDKLog.e(TAG, "handleMsg193: ", e);
            }
        }
        return false;
    }

    /**
     * Mirror of handleMsg10001 for message 191: same 17-byte minimum, header values, key choice
     * and decryption, but the answer is built by k192_connectAuth with CAMERA_TYPE.
     */
    private byte[] handleMsg191(CameraLocalProtocolMsgReturnInfo info) {
        SmartHomeLog.d(TAG, "handleMsg191() called with: info = [" + info + "]");
        byte[] sendData192 = null;
        byte[] protocolText = info.getProtocolText();
        if (protocolText == null||protocolText.length<17) {
            return sendData192;
        }

        if (protocolText[0] == 1 || protocolText[0] == 3) {
            byte[] random = new byte[16];
            System.arraycopy(protocolText, 1, random, 0, 16);


            String r2 = "FFFFFFFFFFFFFFFF";
            String cameraSecretk = mP2pInfo.getPwd();
            if (protocolText[0] == 3) {
                if (cameraSecretk.length() >= 16) {
                    r2 = cameraSecretk.substring(0, 16);
                    SmartHomeLog.d(TAG, " protocolControl 191 使用R'验证");
                } else {
                    SmartHomeLog.d(TAG, " protocolControl 191 cameraSecretk <16");
                }
            }

            if (!r2.equals("")) {
                byte[] inkey = null;
                try {
                    inkey = r2.getBytes();
                    inkey = ByteOperator.reverseByteArray(inkey);
                    byte[] byData = ByteOperator.reverseByteArray(random);

                    byData = XXTEA.decrypt(byData, inkey);

                    random = ByteOperator.reverseByteArray(byData);

                } catch (Exception e) {
                    SmartHomeLog.e(TAG, "handleMsg191: ", e);
                    random = null;
                    return sendData192;
                }

                String randomNumber = String.valueOf(new Random(System.currentTimeMillis()).nextInt(1000));
                sendData192 = k192_connectAuth(random, CAMERA_TYPE, randomNumber, true, true, true);
                SmartHomeLog.d(TAG, "protocolControl send command 192 data:" + ByteOperator.byteArrayToHexString(sendData192));
            }
        }

        return sendData192;
    }

    /**
     * Same checks as handleMsg10003 but with capitalised keys ConnectionRes, CameraInfo and
     * ChannelResquestResult, and it needs controlchannelres, videochannelres and audiochannelres
     * all "1".
     */
    private boolean handleMsg193(CameraLocalProtocolMsgReturnInfo info) {
        SmartHomeLog.d(TAG, "handleMsg193() called with: info = [" + info + "]");
        byte[] protocolText = info.getProtocolText();

        if (protocolText == null) {
            SmartHomeLog.e(TAG, "handleMsg193: ProtocolText is null");
            return false;
        }

        String connectionRes = "";
        String cameraInfoString = "";
        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(new String(protocolText)).nextValue();
            connectionRes = jsonObject.getString("ConnectionRes");
            if (!TextUtils.isEmpty(connectionRes) && connectionRes.equalsIgnoreCase("1")) {
                cameraInfoString = jsonObject.getString("CameraInfo");
            }
        } catch (Exception e) {
            SmartHomeLog.e(TAG, "handleMsg193: ", e);
            return false;
        }

        if (TextUtils.isEmpty(cameraInfoString)) {
            SmartHomeLog.e(TAG, "protocolControl command 193 cameraInfoString is null");
            return false;
        }

        if (!TextUtils.isEmpty(connectionRes) && connectionRes.equalsIgnoreCase("1")) {
            try {
                JSONObject cameraInfoJson = (JSONObject) new JSONTokener(cameraInfoString).nextValue();

                // getString throws when iCameraVideoParm is absent, so the outer catch turns its
                // absence into a failed handshake.
                String icameravideoparm = cameraInfoJson.getString("iCameraVideoParm");
                String channelresquestresultPack = cameraInfoJson.getString("ChannelResquestResult");
                try {
                    JSONObject object = (JSONObject) new JSONTokener(channelresquestresultPack).nextValue();
                    String controlchannelres = object.getString("controlchannelres");
                    String videochannelres = object.getString("videochannelres");
                    String audiochannelres = object.getString("audiochannelres");
                    if ("1".equals(controlchannelres) && "1".equals(videochannelres) && "1".equals(audiochannelres)) {

                        SmartHomeLog.d(TAG, "handleMsg193: CONNECT_CAMERA_SUCCESS");
                        return true;
                    }
                } catch (Exception e) {
                    SmartHomeLog.e(TAG, "handleMsg193: ", e);
                }
            } catch (Exception e) {
                SmartHomeLog.e(TAG, "handleMsg193: ", e);
            }
        }
        return false;
    }

    /**
     * Same layout as k10002_connectAuth with one more byte: the 23-byte payload adds the istrue
     * flag at 22 and is packed as message 192 for CameraType.
     */
    private byte[] k192_connectAuth(byte[] r2, int CameraType, String R_N, boolean isl, boolean isr, boolean istrue) {
        SmartHomeLog.d(TAG, "k192_connectAuth:");
        if (r2.length != 16) {
            SmartHomeLog.d(TAG, " k192_connectAuth r2 is null");
            return null;
        }

        byte[] bytesreturn = new byte[23];
        byte[] RNA2;
        if (R_N.length() < 4) {
            R_N = R_N + "1234";
        }
        RNA2 = R_N.getBytes();


        ByteOperator.byteArrayCopy(bytesreturn, 0, r2, 0, 16 - 1);

        ByteOperator.byteArrayCopy(bytesreturn, 16, RNA2, 0, 3);

        bytesreturn[16 + 4] = isl ? (byte) 1 : (byte) 0;

        bytesreturn[16 + 4 + 1] = isr ? (byte) 1 : (byte) 0;

        bytesreturn[16 + 4 + 1 + 1] = istrue ? (byte) 1 : (byte) 0;

        SmartHomeLog.d(TAG, " k192_connectAuth data=" + ByteOperator.byteArrayToHexString(bytesreturn));

        return ISACameraProtocol.createProtocol(192, bytesreturn, CameraType);
    }

    /**
     * Sends one IO control and waits for its reply: a nonzero send result is thrown as a
     * CameraException, then the reply is read into the shared buffer and a fresh copy of exactly
     * avRecvResult bytes is returned.
     */
    private byte[] syncSendIOMessage(int sendIoType, int expectIotype, byte[] sendData) throws CameraException {
        byte[] result = null;
        int err = mStreamWrapper.sendIOCtrl(sendIoType, sendData);
        if (err != 0) {
            throw new CameraException(err, "doSendIOContrl error");
        }
        // Seeded with -20012 so an interrupt before the first read still leaves a negative result
        // and ends in the error throw below.
        int avRecvResult = -20012;
        int waitedMs = 0;
        do {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            avRecvResult = AVAPIs.avRecvIOCtrl(mAVIndex, mIoType, mRecDataBuff, mRecDataBuff.length, 0);
        } while (avRecvResult == -20012 && (waitedMs += 200) < 10000);
        // A reply with a different IO type is also treated as failure, reported with the receive
        // result as the error code.
        if (avRecvResult < 0 || mIoType[0] != expectIotype) {
            throw new CameraException(avRecvResult, "avRecvIOCtrl error");
        }
        result = new byte[avRecvResult];
        System.arraycopy(mRecDataBuff, 0, result, 0, avRecvResult);
        return result;
    }

    @Override
    public String getModel() {
        return MODEL;
    }

    @Override
    public int getWatermarkRes() {
        return 0;
    }

    @Override
    public Drawable getLoadingDrawable(Context context) {
        // Loading visual combines the connecting icon with its background drawable.
        return new HeartbitDrawable(context, R.drawable.xiaofang_connecting_icon, R.drawable.xiaofang_connecting_bg);
    }

    @Override
    protected void onFrameError(int error, String cause) {
        // Clears the prepared flag before the base class handles the frame error.
        mIsPrepared = false;
        super.onFrameError(error, cause);
    }
}
