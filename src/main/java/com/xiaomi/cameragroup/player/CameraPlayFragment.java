/*
 * Plays one camera inside YiCamerasPlayerActivity. It gets a CameraPlayer from the activity for
 * the Device passed in its arguments, binds a CameraViewImpl to it, and handles the key events the
 * activity forwards while the fragment is resumed. D-pad presses steer the camera's cradle head on
 * TUTK or MISS devices when the view is on its direction-control page, and long presses do the
 * same for Xiaobai devices. The menu key toggles a SideMenu whose items change video quality on a
 * background task. onResume restores the stored quality, starts playback and audio, and records
 * the playing did; onPause drops the quality silently and unregisters the key listener.
 */
package com.xiaomi.cameragroup.player;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.cameragroup.miss.MissCameraDevice;
import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.cameragroup.xiaobai.XiaobaiCameraDevice;
import com.xiaomi.smarthome.camera.IMISSListener;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.SPUtil;
import com.syvolin.camera.widget.SideMenu;
import com.weltelor.camera.R;

public class CameraPlayFragment extends Fragment implements YiCamerasPlayerActivity.ProxyKeyEventListener, SideMenu.OnMenuItemClickListener {

    /**
     * Argument key under which newInstance stores the Device and onCreate reads it back.
     */
    private static final String KEY_DEVICE = "device";

    /**
     * Static and shared by all instances: set to mDid in onResume and cleared in onStop and
     * onDestroy, so the last fragment to change it wins; volatile makes each write visible to
     * other threads.
     */
    public static volatile String sCurrentPlayDid;

    private CameraPlayer mCameraPlayer;
    private CameraViewImpl mCameraView;
    private CameraDevice mCameraDevice;
    private Device mDevice;
    /**
     * Taken from the camera device's Device in onCreate; it stays null when either is null, and
     * the SideMenu then receives null.
     */
    private String mDid;
    private SideMenu mSideMenu;
    private ImageView mCameraLogo = null;
    /**
     * Besides its lookup, only touched by the delayed hide that a DOWN press in picture-in-picture
     * mode schedules.
     */
    private RelativeLayout mControlCradleHeadTips;

    public CameraPlayFragment() {

    }

    /**
     * Sends the move only while the TUTK device is playing, and records a direction stat when it
     * has a Device; true tells onKeyDown the key was consumed, while false for other device types
     * or a stopped stream leaves it unhandled.
     */
    private boolean controlCradleHead(TutkCameraDevice.Direction direction, boolean isLongPress) {
        Log.e("jcj10", "controlCradleHead:mCameraDevice instanceof TutkCameraDevice = " + (mCameraDevice instanceof TutkCameraDevice));
        if (mCameraDevice instanceof TutkCameraDevice) {
            TutkCameraDevice tutkCameraDevice = (TutkCameraDevice)mCameraDevice;
            if (tutkCameraDevice.isPlaying()) {
                tutkCameraDevice.controlCradleHead(direction, isLongPress);
                if (mCameraDevice.getDevice() != null) {
                    StatHelper.recordCameraDirectionControl(mCameraDevice.getDevice().getDid(), mCameraDevice.getDevice().getModel());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * MISS version of the move: command is one of MissCameraDevice's direction constants, and
     * listener is passed straight through (onKeyDown passes null).
     */
    private boolean controlCradleHead(int command, IMISSListener listener) {
        Log.e("jcj10", "controlCradleHead:mCameraDevice instanceof MissCameraDevice = " + (mCameraDevice instanceof MissCameraDevice));
        if (mCameraDevice instanceof MissCameraDevice) {
            MissCameraDevice missCameraDevice = (MissCameraDevice)mCameraDevice;
            if (missCameraDevice.isPlaying()) {
                missCameraDevice.controlCradleHead(command, listener);
                if (mCameraDevice.getDevice() != null) {
                    StatHelper.recordCameraDirectionControl(mCameraDevice.getDevice().getDid(), mCameraDevice.getDevice().getModel());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the stored int code to a quality: 1 MAX, 2 HIGH, 3 NORMAL, 4 LOW, and 0 or any other
     * value AUTO; for example onResume's default 0 gives AUTO and the forced 2 for ChuangmiV2
     * gives HIGH.
     */
    private CameraDevice.VideoQuality getCameraQuality(int quality) {
        CameraDevice.VideoQuality uiquality = CameraDevice.VideoQuality.AUTO;
        switch(quality) {
            case 1:
                uiquality = CameraDevice.VideoQuality.MAX;
                break;
            case 2:
                uiquality = CameraDevice.VideoQuality.HIGH;
                break;
            case 3:
                uiquality = CameraDevice.VideoQuality.NORMAL;
                break;
            case 4:
                uiquality = CameraDevice.VideoQuality.LOW;
                break;
        }
        return uiquality;
    }

    /**
     * The Device travels as a Parcelable in the arguments, so a fragment recreated through the
     * empty constructor still finds it in onCreate.
     */
    public static CameraPlayFragment newInstance(Device device) {
        CameraPlayFragment cameraPlayFragment = new CameraPlayFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_DEVICE, device);
        cameraPlayFragment.setArguments(args);
        return cameraPlayFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevice = getArguments().getParcelable(KEY_DEVICE);
        // Assumes the host is YiCamerasPlayerActivity; without a player the activity is finished
        // and the other fields stay null, which onCreateView and onResume check for.
        mCameraPlayer = ((YiCamerasPlayerActivity)getActivity()).getCameraPlayer(mDevice);

        if (null == mCameraPlayer) {
            if (!getActivity().isFinishing()) {
                getActivity().finish();
            }
            return;
        }

        mCameraDevice = mCameraPlayer.getCameraDevice();
        if (mCameraDevice != null && mCameraDevice.getDevice() != null) {
            mDid = mCameraDevice.getDevice().getDid();
        }

        // Built with mDid, which may be null here.
        mSideMenu = new SideMenu(getActivity(), mDid);
        mSideMenu.setMenuRes(R.menu.fullscreen_camera);
        mSideMenu.setOnMenuItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null player means onCreate bailed out, so no view is created.
        if (null == mCameraPlayer) {
            return null;
        }

        View view = inflater.inflate(R.layout.camera_play_fragment, container, false);
        mControlCradleHeadTips = view.findViewById(R.id.camera_control_direction_tips_view);
        String deviceModel = mDevice == null ? "" : mDevice.model;
        // The model is an empty string when there is no Device.
        mCameraView = new CameraViewImpl(view, 1, deviceModel);
        // Binding hands the view to the player so its updates and later updateViewState calls
        // reach this layout.
        mCameraPlayer.bindView(mCameraView);
        mCameraLogo = (ImageView) view.findViewById(R.id.camera_logo);
        // The watermark is set only for a positive resource id; otherwise the layout's own image
        // stays.
        if (mCameraDevice != null && mCameraDevice.getWatermarkRes() > 0) {
            mCameraLogo.setImageResource(mCameraDevice.getWatermarkRes());
        }

        // Gives the monitor layout initial focus in the new view.
        if (mCameraView.mMonitorLayout != null) {
            mCameraView.mMonitorLayout.requestFocus();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mCameraPlayer != null) {
            // Stops the audio that onResume started.
            mCameraPlayer.stopAudio();
        }

        sCurrentPlayDid = null;
    }

    /**
     * The view gets the first chance at every key; only when it returns false does the fragment
     * handle D-pad keys itself, and then the device type picks which cradle-head overload runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        if (mCameraView != null) {
            result = mCameraView.onKeyDown(keyCode);
        }

        if (!result) {
            Log.e("jcj10", "controlCradleHead: = " + mCameraDevice + " model= " + mDevice.getModel() + "mCameraView.mHasInControlDirectionPage: " + mCameraView.mHasInControlDirectionPage);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Equivalent to mCameraView != null && mCameraView.mHasInControlDirectionPage,
                    // the same guard used for all four directions.
                    if (!(mCameraView == null || !mCameraView.mHasInControlDirectionPage)) {
                        if (mCameraDevice instanceof TutkCameraDevice) {
                            result = controlCradleHead(TutkCameraDevice.Direction.Top, false);
                        } else if (mCameraDevice instanceof MissCameraDevice) {
                            result = controlCradleHead(MissCameraDevice.UP, null);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!(mCameraView == null || !mCameraView.mHasInControlDirectionPage)) {
                        if (mCameraDevice instanceof TutkCameraDevice) {
                            result = controlCradleHead(TutkCameraDevice.Direction.Down, false);
                        } else if (mCameraDevice instanceof MissCameraDevice) {
                            result = controlCradleHead(MissCameraDevice.DOWN, null);
                        }
                    } else if (mCameraView != null && mCameraView.mCurrentStatus == CameraViewImpl.PIC_IN_PIC) {
                        mControlCradleHeadTips.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mControlCradleHeadTips.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }, 5000);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!(mCameraView == null || !mCameraView.mHasInControlDirectionPage)) {
                        if (mCameraDevice instanceof TutkCameraDevice) {
                            result = controlCradleHead(TutkCameraDevice.Direction.Left, false);
                        } else if (mCameraDevice instanceof MissCameraDevice) {
                            result = controlCradleHead(MissCameraDevice.LEFT, null);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!(mCameraView == null || !mCameraView.mHasInControlDirectionPage)) {
                        if (mCameraDevice instanceof TutkCameraDevice) {
                            result = controlCradleHead(TutkCameraDevice.Direction.Right, false);
                        } else if (mCameraDevice instanceof MissCameraDevice) {
                            result = controlCradleHead(MissCameraDevice.RIGHT, null);
                        }
                    }
                    break;
            }
        }
        return result;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses are handled only for Xiaobai devices, using TUTK direction values with
        // isLongPress true; any of the four D-pad keys returns true without checking whether the
        // stream is playing.
        if (mCameraDevice instanceof XiaobaiCameraDevice) {
            XiaobaiCameraDevice xiaobaiCameraDevice = (XiaobaiCameraDevice)mCameraDevice;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    xiaobaiCameraDevice.controlCradleHead(TutkCameraDevice.Direction.Top, true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    xiaobaiCameraDevice.controlCradleHead(TutkCameraDevice.Direction.Down, true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    xiaobaiCameraDevice.controlCradleHead(TutkCameraDevice.Direction.Left, true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    xiaobaiCameraDevice.controlCradleHead(TutkCameraDevice.Direction.Right, true);
                    return true;
            }

        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key, and key 183 outside mainland China, toggle the side menu
        if (keyCode != KeyEvent.KEYCODE_MENU && (ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer()) || keyCode != 183)) {
            if (mCameraView != null) {
                mCameraView.onKeyUp(keyCode);
            }
            return false;
        } else if (mSideMenu.isShowing()) {
            mSideMenu.dismiss();
            return true;
        } else {
            mSideMenu.show();
            return true;
        }
    }

    @Override
    public boolean onMenuItemClicked(MenuItem item) {
        // The stat is recorded on every click, including ids not handled below.
        StatHelper.recordCameraActionEvent("camera_quality");
        // Each quality item maps to a quality and its toast string; LOW is matched last through
        // the inverted test, and any unknown id returns false.
        int id = item.getItemId();
        if (id == R.id.menu_quality_auto) {
            setVideoQuality(CameraDevice.VideoQuality.AUTO, R.string.video_quality_auto);
            return true;
        } else if (id == R.id.menu_quality_super_high) {
            setVideoQuality(CameraDevice.VideoQuality.MAX, R.string.video_quality_max);
            return true;
        } else if (id == R.id.menu_quality_high) {
            setVideoQuality(CameraDevice.VideoQuality.HIGH, R.string.video_quality_high);
            return true;
        } else if (id == R.id.menu_quality_normal) {
            setVideoQuality(CameraDevice.VideoQuality.NORMAL, R.string.video_quality_normal);
            return true;
        } else if (id != R.id.menu_quality_low) {
            return false;
        } else {
            setVideoQuality(CameraDevice.VideoQuality.LOW, R.string.video_quality_low);
            return true;
        }
    }

    /**
     * Runs the blocking setVideoQualitySync off the main thread and reports the result back on it;
     * a non-positive toastRes, as onPause passes, applies the change without any toast.
     */
    private void setVideoQuality(CameraDevice.VideoQuality quality, int toastRes) {
        new AsyncTask<CameraDevice.VideoQuality, Void, Integer>() {
            protected void onPreExecute() {
                super.onPreExecute();

            }

            protected Integer doInBackground(CameraDevice.VideoQuality... params) {
                int setResult;
                if (mCameraDevice != null) {
                    setResult = mCameraDevice.setVideoQualitySync(params[0]);
                } else {
                    // With no camera device the result is 0, which onPostExecute treats as
                    // success.
                    setResult = 0;
                }
                return setResult;
            }

            protected void onPostExecute(Integer setResult) {
                super.onPostExecute(setResult);
                // A non-positive toastRes means the change is silent
                if (toastRes <= 0) {
                    return;
                }
                // The fragment may be detached by the time the task finishes, so toasts are shown
                // only while it is added.
                if (CameraPlayFragment.this.isAdded()) {
                    // A negative result shows the failure toast; zero or positive shows the chosen
                    // quality's toast, with duration 0 being Toast.LENGTH_SHORT.
                    if (setResult < 0) {
                        Toast.makeText(CameraPlayFragment.this.getActivity(), R.string.set_video_quality_failed, 0).show();
                    } else {
                        Toast.makeText(CameraPlayFragment.this.getActivity(), toastRes, 0).show();
                    }
                }
            }
        }.execute(new CameraDevice.VideoQuality[]{quality});
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the menu so it does not stay open while the fragment is stopped.
        if (mSideMenu != null) {
            mSideMenu.dismiss();
        }

        sCurrentPlayDid = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing to resume when onCreate or onCreateView bailed out.
        if (mCameraPlayer == null || mCameraView == null) {
            return;
        }

        mCameraView.setActive(true);

        mCameraPlayer.updateViewState();

        // The stored code is read under "device_quliaty_key" plus the did, defaulting to 0 (AUTO);
        // ChuangmiV2 models are forced to 2 (HIGH) whatever is stored.
        int localVideoQuality = 0;
        if (mCameraView != null && mCameraPlayer.getCameraDevice() != null && mCameraPlayer.getCameraDevice().getDevice() != null) {
            localVideoQuality = SPUtil.get().getInt("device_quliaty_key" + mCameraPlayer.getCameraDevice().getDevice().getDid(), 0);
            if (DeviceModelManager.getInstance().isChuangmiV2(mCameraPlayer.getCameraDevice().getDevice().model)) {
                localVideoQuality = 2;
            }
        }

        // The quality is set before start, then the fragment registers for keys, starts audio and
        // publishes its did.
        mCameraPlayer.setVideoQuality(getCameraQuality(localVideoQuality));
        mCameraPlayer.start();
        ((YiCamerasPlayerActivity)getActivity()).setKeyEventListener(this);
        mCameraPlayer.startAudio();
        sCurrentPlayDid = mDid;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops quality silently (toastRes -1): HIGH for ChuangmiV2 models, LOW
        // for the rest; unregistering mirrors the registration in onResume.
        if (DeviceModelManager.getInstance().isChuangmiV2(mDevice.model)) {
            setVideoQuality(CameraDevice.VideoQuality.HIGH, -1);
        } else {
            setVideoQuality(CameraDevice.VideoQuality.LOW, -1);
        }
        ((YiCamerasPlayerActivity)getActivity()).setKeyEventListener(null);
    }
}
