/* Stand-in for the AntsCamera SDK command helper (outside SDK), answered by the stand-in camera. */
package com.syvolin.camera.sdk;

import com.tutk.IOTC.EventInfo;

import java.util.ArrayList;
import java.util.List;

public class CameraCommandHelper {
    private final AntsCamera mCamera;

    CameraCommandHelper(AntsCamera camera) {
        mCamera = camera;
    }

    public interface OnCommandResponse<T> {
        void onResult(T result);

        void onError(int errorCode);
    }

    public interface OnGetEventsCommandResponse {
        /** operationId is the total number of events of the request. */
        void onEvents(List<EventInfo> events, int operationId);

        void onError(int errorCode);
    }

    public void setResolution(int resolution, OnCommandResponse<Integer> response) {
        int ret = mCamera.sendCommand(0x320, new byte[]{(byte) resolution});
        if (ret == 0) {
            mCamera.setResolutionType(resolution);
        }
        if (response != null) {
            if (ret == 0) response.onResult(resolution);
            else response.onError(ret);
        }
    }

    /** The stand-in camera keeps no recordings, so the answer is an empty list. */
    public void getEvents(long startTime, long endTime, OnGetEventsCommandResponse response) {
        if (response == null) return;
        if (!mCamera.isConnected()) {
            response.onError(-1);
            return;
        }
        response.onEvents(new ArrayList<EventInfo>(), 0);
    }
}
