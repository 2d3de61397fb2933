/*
 * Holds camera session status. Static MISS and P2P status fields are shared across the process, a
 * static helper forwards preview and call status codes with the device id to an ICameraStatus
 * callback, and each instance carries three voice flags. Any RemoteException from the callback is
 * printed and swallowed, so the caller never learns that delivery failed.
 */
package com.xiaomi.smarthome.camera;

import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.miot.support.ICameraStatus;

public class StateMachine {

    public static final int MISS_OUT    = 2;
    public static final int MISS_ENTER  = 3;
    /**
     * Static and mutable, so every user in the process sees the same value; it starts at MISS_OUT
     * and nothing in this class changes it.
     */
    public static int globalMissStatus  = MISS_OUT;

    public static final int P2P_OUT     = 0;
    public static final int P2P_ENTER   = 1;
    /**
     * Shared process-wide like globalMissStatus; it starts at P2P_OUT and nothing in this class
     * changes it.
     */
    public static int globalP2pStatus   = P2P_OUT;

    /**
     * These codes reuse the values 0 and 1 of the P2P constants, so they mean something only as
     * the status argument of notifyCameraStatus.
     */
    public static final int PREVIEW_START = 0;
    public static final int PREVIEW_END   = 1;
    public static final int CALL_START    = 2;
    public static final int CALL_END      = 3;

    /*status:
     * PREVIEW_START = 0, PREVIEW_END = 1
     * CALL_START = 2, CALL_END = 3
     * */
    public static void notifyCameraStatus(ICameraStatus cameraStatus, int status, String did) {
        // A null callback is logged and the status is dropped.
        if (cameraStatus == null) {
            Log.e("notifyCameraStatus", "cameraStatus is null!");
            return;
        }
        // Matches PREVIEW_START to CALL_END. Any other status is silently
        // ignored.
        switch (status) {
        case PREVIEW_START:
            try {
                cameraStatus.onPreviewStart(did);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            break;
        case PREVIEW_END:
            try {
                cameraStatus.onPreviewEnd(did);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            break;
        case CALL_START:
            try {
                cameraStatus.onCallStart(did);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            break;
        case CALL_END:
            try {
                cameraStatus.onCallEnd(did);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    public StateMachine() {
        // Delegates to init, so calling init later resets a reused instance to the same all-false
        // state.
        init();
    }

    public void init() {
        isOriginSpeanking = false;
        isUncleSpeaking = false;
        isVoiceOn = false;
    }

    public boolean isOriginSpeaking() {
        return isOriginSpeanking;
    }

    public boolean isUncleSpeaking() {
        return isUncleSpeaking;
    }

    public boolean isVoiceOn() {
        return isVoiceOn;
    }

    /**
     * Declared after their getters; init sets all three to false.
     */
    private boolean isVoiceOn;
    private boolean isOriginSpeanking;
    private boolean isUncleSpeaking;

    public void setOriginSpeanking(boolean isOriginSpeanking) {
        this.isOriginSpeanking = isOriginSpeanking;
    }

    public void setUncleSpeaking(boolean isUncleSpeaking) {
        this.isUncleSpeaking = isUncleSpeaking;
    }

    public void setVoiceOn(boolean isVoiceOn) {
        this.isVoiceOn = isVoiceOn;
    }
}
