/*
 * Surface that CameraPlayer drives: it receives frames, progress and state screens (loading,
 * error, pin-code input), and isActive decides whether state updates are applied.
 */
package com.xiaomi.cameragroup.player;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.xiaomi.cameragroup.AVFrameOther;

public interface CameraView {
    void clear();

    Context getContext();

    boolean isActive();

    void resume();

    void setCameraInfo(Drawable icon, String title);

    void setCameraPlayer(CameraPlayer cameraPlayer);

    void showErrorMessage(int errcode, String errmsg);

    void showFrame(AVFrameOther frame);

    void showLoading();

    void showPinCodeInput();

    void showPlaying();

    void showProgress(int progress);

    void startConnect();
}
