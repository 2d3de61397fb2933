/*
 * Stand-in for the TUTK AV API (outside native SDK). avClientStart/2 opens a connection to the
 * stand-in camera (standin.camera.StandInCamera) on a connected IOTC session, checking the
 * password it was set up with; the avRecv* calls hand out its frames, avSendIOCtrl/avRecvIOCtrl
 * carry IO-control requests and answers, and server channels (talk-back) pass sent audio to it.
 */
package com.tutk.IOTC;

import java.util.concurrent.TimeUnit;

import standin.camera.StandInCamera;

public class AVAPIs {
    public static final int AV_ER_NoERROR = 0;
    public static final int AV_ER_INVALID_ARG = -20000;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;

    public static int avInitialize(int maxChannels) {
        return maxChannels;
    }

    public static int avDeInitialize() {
        for (AvChannels.Channel c : AvChannels.sChannels.values()) {
            c.session.stop();
        }
        AvChannels.sChannels.clear();
        return AV_ER_NoERROR;
    }

    public static int avGetAVApiVer() {
        return 0x01000000;
    }

    public static int avClientStart(int sid, byte[] account, byte[] password, int timeoutSec, int[] servType, int channel) {
        return avClientStart2(sid, account == null ? null : new String(account), password == null ? null : new String(password), timeoutSec, servType, channel, null);
    }

    public static int avClientStart2(int sid, String account, String password, int timeoutSec, int[] servType, int channel, int[] resend) {
        if (!AvChannels.sSessions.containsKey(sid)) {
            return AV_ER_INVALID_SID;
        }
        int err = StandInCamera.checkConnect(password);
        if (err != 0) {
            return err;
        }
        AvChannels.Channel c = new AvChannels.Channel(sid);
        int avIndex = sid * 32 + Math.max(channel, 0);
        AvChannels.Channel old = AvChannels.sChannels.put(avIndex, c);
        if (old != null) {
            old.session.stop();
        }
        if (servType != null && servType.length > 0) servType[0] = 0;
        if (resend != null && resend.length > 0) resend[0] = 0;
        c.session.connect(password);
        return avIndex;
    }

    public static void avClientStop(int avIndex) {
        AvChannels.Channel c = AvChannels.sChannels.remove(avIndex);
        if (c != null) {
            c.session.stop();
        }
    }

    /**
     * Does nothing in this stub, whereas in the SDK this call ends an avClientStart that is still
     * waiting on the device.
     */
    public static void avClientExit(int sid, int channel) {
    }

    /**
     * The size is ignored here, while the SDK uses it to set the client's video frame buffer size.
     */
    public static void avClientSetMaxBufSize(int sizeKb) {
    }

    public static int avClientCleanBuf(int avIndex) {
        AvChannels.Channel c = AvChannels.sChannels.get(avIndex);
        if (c == null) return AV_ER_INVALID_SID;
        c.video.clear();
        c.audio.clear();
        return AV_ER_NoERROR;
    }

    public static int avClientCleanVideoBuf(int avIndex) {
        AvChannels.Channel c = AvChannels.sChannels.get(avIndex);
        if (c == null) return AV_ER_INVALID_SID;
        c.video.clear();
        return AV_ER_NoERROR;
    }

    public static int avClientCleanLocalVideoBuf(int avIndex) {
        return avClientCleanVideoBuf(avIndex);
    }

    public static int avClientCleanAudioBuf(int avIndex) {
        AvChannels.Channel c = AvChannels.sChannels.get(avIndex);
        if (c == null) return AV_ER_INVALID_SID;
        c.audio.clear();
        return AV_ER_NoERROR;
    }

    public static int avClientCleanLocalBuf(int avIndex) {
        return avClientCleanBuf(avIndex);
    }

    public static int avCheckAudioBuf(int avIndex) {
        AvChannels.Channel c = AvChannels.sChannels.get(avIndex);
        return c == null ? AV_ER_INVALID_SID : c.audio.size();
    }

    /** Returns the frame size, or AV_ER_DATA_NOREADY when no frame is waiting. */
    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] actualFrameSize, int[] expectedFrameSize,
                                       byte[] frameInfo, int frameInfoSize, int[] actualFrameInfoSize, int[] frameIndex) {
        AvChannels.Channel c = AvChannels.sChannels.get(avIndex);
        if (c == null) return AV_ER_INVALID_SID;
        if (c.error != 0) return c.error;
        AvChannels.Frame f = c.video.poll();
        if (f == null) return AV_ER_DATA_NOREADY;
        int n = copy(f, buf, bufSize, frameInfo, frameInfoSize);
        if (actualFrameSize != null && actualFrameSize.length > 0) actualFrameSize[0] = n;
        if (expectedFrameSize != null && expectedFrameSize.length > 0) expectedFrameSize[0] = f.data.length;
        if (actualFrameInfoSize != null && actualFrameInfoSize.length > 0) actualFrameInfoSize[0] = Math.min(f.header.length, frameInfoSize);
        if (frameIndex != null && frameIndex.length > 0) frameIndex[0] = f.frameNo;
        return f.data.length;
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo, int frameInfoSize, int[] frameIndex) {
        AvChannels.Channel c = AvChannels.sChannels.get(avIndex);
        if (c == null) return AV_ER_INVALID_SID;
        if (c.error != 0) return c.error;
        AvChannels.Frame f = c.audio.poll();
        if (f == null) return AV_ER_DATA_NOREADY;
        int n = copy(f, buf, bufSize, frameInfo, frameInfoSize);
        if (frameIndex != null && frameIndex.length > 0) frameIndex[0] = f.frameNo;
        return n;
    }

    private static int copy(AvChannels.Frame f, byte[] buf, int bufSize, byte[] frameInfo, int frameInfoSize) {
        int n = Math.min(f.data.length, Math.min(bufSize, buf == null ? 0 : buf.length));
        if (n > 0) System.arraycopy(f.data, 0, buf, 0, n);
        if (frameInfo != null) {
            System.arraycopy(f.header, 0, frameInfo, 0, Math.min(f.header.length, Math.min(frameInfoSize, frameInfo.length)));
        }
        return n;
    }

    public static int avSendIOCtrl(int avIndex, int ioType, byte[] data, int size) {
        AvChannels.Channel c = AvChannels.sChannels.get(avIndex);
        if (c == null) return AV_ER_INVALID_SID;
        return c.session.ioctrl(ioType, data);
    }

    public static int avSendIOCtrlExit(int avIndex) {
        return AvChannels.sChannels.containsKey(avIndex) ? AV_ER_NoERROR : AV_ER_INVALID_SID;
    }

    /** Waits up to timeoutMs for the camera's next IO-control answer; returns its length. */
    public static int avRecvIOCtrl(int avIndex, int[] ioType, byte[] buf, int bufSize, int timeoutMs) {
        AvChannels.Channel c = AvChannels.sChannels.get(avIndex);
        if (c == null) return AV_ER_INVALID_SID;
        Object[] reply;
        try {
            reply = c.ctrl.poll(Math.max(timeoutMs, 0), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return AV_ER_TIMEOUT;
        }
        if (reply == null) return AV_ER_TIMEOUT;
        byte[] data = (byte[]) reply[1];
        if (ioType != null && ioType.length > 0) ioType[0] = (Integer) reply[0];
        int n = Math.min(data.length, Math.min(bufSize, buf == null ? 0 : buf.length));
        if (n > 0) System.arraycopy(data, 0, buf, 0, n);
        return n;
    }

    public static int avSendAudioData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        AvChannels.Channel c = AvChannels.sChannels.get(avIndex);
        if (c == null) return AV_ER_INVALID_SID;
        int n = c.session.sendAudio(data, size);
        return n < 0 ? AV_ER_INVALID_SID : AV_ER_NoERROR;
    }

    public static int avSendFrameData(int avIndex, byte[] data, int size, byte[] frameInfo, int frameInfoSize) {
        // Only the index is checked here and the frame is dropped, whereas in the SDK a server
        // channel sends the frame to its client.
        return AvChannels.sChannels.containsKey(avIndex) ? AV_ER_NoERROR : AV_ER_INVALID_SID;
    }

    /** A server channel on the session, used to send talk-back audio to the camera. */
    public static int avServStart(int sid, String account, String password, int timeoutSec, int servType, int channel) {
        // Unlike the SDK, whose server side waits up to timeoutSec for the peer and checks the
        // account and password, this stub ignores those arguments and maps a new index onto a
        // client channel already open on the same session.
        for (java.util.Map.Entry<Integer, AvChannels.Channel> e : AvChannels.sChannels.entrySet()) {
            if (e.getValue().sid == sid && e.getKey() < AvChannels.SERVER_INDEX_BASE * 32) {
                int index = AvChannels.SERVER_INDEX_BASE * 32 + sid * 32 + Math.max(channel, 0);
                AvChannels.sChannels.put(index, e.getValue());
                return index;
            }
        }
        return AV_ER_INVALID_SID;
    }

    public static int avServStart2(int sid, String account, String password, int timeoutSec, int servType, int channel) {
        return avServStart(sid, account, password, timeoutSec, servType, channel);
    }

    public static int avServStart3(int sid, String account, String password, int timeoutSec, int servType, int channel, int[] resend) {
        if (resend != null && resend.length > 0) resend[0] = 0;
        return avServStart(sid, account, password, timeoutSec, servType, channel);
    }

    public static void avServStop(int avIndex) {
        if (avIndex >= AvChannels.SERVER_INDEX_BASE * 32) {
            AvChannels.sChannels.remove(avIndex);
        }
    }

    /**
     * Empty in this stub, whereas the SDK uses this call to end an avServStart that is still
     * waiting for a client.
     */
    public static void avServExit(int sid, int channel) {
    }

    public static void avServSetResendSize(int avIndex, int size) {
    }
}
