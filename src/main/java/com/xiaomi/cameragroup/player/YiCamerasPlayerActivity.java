/*
 * Plays one or several cameras chosen by the launcher, in a single activity whose screen content
 * lives in R.id.container. Launch extras are turned into Device objects (from a parceled list or a
 * model/did pair), each is wrapped in a CameraPlayer, and the result is shown either as a single
 * CameraPlayFragment or as a CameraListFragment grid. An optional Messenger from the caller is
 * told when the player stops and which camera the list has focused. Key events go to a registered
 * ProxyKeyEventListener before default handling. The activity finishes itself on stop, on a local
 * close broadcast, when no account or cloud permission is present, or when no playable device
 * results.
 */
package com.xiaomi.cameragroup.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.cameragroup.miss.MissCameraDevice;
import com.xiaomi.smarthome.camera.pincode.PinCodeManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.network.api.SmartHomeAppLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.weltelor.camera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YiCamerasPlayerActivity extends BaseActivity {
    private static final String TAG = "YiCamerasPlayerActivity";
    /**
     * Bundle key for a parcelable ArrayList of Device, written by startPlay and read by
     * showNewDevices.
     */
    private static final String EXTRA_DEVICES = "deviceList";

    /**
     * Key under which the caller's Messenger travels; external launchers must use this exact
     * literal, since showNewDevices checks containsKey with it.
     */
    private static final String EXTRA_MESSAGER = "messager";

    /**
     * Launch source; voice and idm trigger re-resolving devices against DeviceManager, and minus,
     * home and voice choose which statistics are recorded.
     */
    private static final String EXTRA_FROM = "from";
    public static final String FROM_SOURCE_VOICE = "voice";
    public static final String FROM_SOURCE_IDM = "idm";
    public static final String FROM_SOURCE_HOME = "home";
    public static final String FROM_SOURCE_MINUS = "minus";


    /**
     * Used only when no device list is present: both model and did must be non-empty for a
     * single-device launch. They also name fields in the focus message bundle.
     */
    private static final String EXTRA_MODEL = "model";
    private static final String EXTRA_DID = "did";

    /**
     * what code sent to mMessenger from onStop.
     */
    public static final int CALL_BACK_MESSAGE_PLAYER_CLOSED = 0;
    /**
     * Local broadcast action; any sender in this process using LocalBroadcastManager can close the
     * player.
     */
    public static final String ACTION_CLOSE = "com.xiaomi.camera.player.CLOSE_PLAYER";

    /**
     * Each method returns true to consume the event; false lets the activity fall back to its
     * default key handling.
     */
    public interface ProxyKeyEventListener {
        boolean onKeyDown(int keyCode, KeyEvent event);

        boolean onKeyLongPress(int keyCode, KeyEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);
    }

    /**
     * One slot only; setKeyEventListener replaces any earlier listener, and null means default
     * handling.
     */
    private ProxyKeyEventListener mKeyEventListener = null;
    /**
     * Players whose camera device is non-null, in launch order; onFocusChild treats the index it
     * receives as a position in this list.
     */
    private List<CameraPlayer> mCameraPlayers = new ArrayList<>();
    /**
     * Subset of mCameraPlayers whose device is a MissCameraDevice; both lists are cleared and
     * rebuilt together in showNewDevices.
     */
    private List<CameraPlayer> missCameraPlayers = new ArrayList<>();
    private CameraListFragment mCameraListFragment;

    /**
     * Null when the launcher gave no Messenger; every send is guarded by a null check.
     */
    private Messenger mMessenger = null;
    public int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraUtils.init();
        // Keeps the display awake for as long as the activity window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activty_camera_players);
        SmartHomeAppLog.i(TAG, "onCreate, savedInstanceState = " + savedInstanceState);
        // Extras are parsed only on a fresh create; after recreation mCameraPlayers stays empty
        // and mMessenger null in the new instance.
        if (savedInstanceState == null) {
            showNewDevices(getIntent());
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLOSE);
        // Registered here and unregistered in onStop, so a close broadcast only takes effect while
        // the activity has not stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCloseBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmartHomeAppLog.d(TAG, "onDestroy: ");
        PinCodeManager.getInstance().clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener gets first chance; a true result stops the event from reaching the default
        // handling.
        if (mKeyEventListener != null && mKeyEventListener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (mKeyEventListener != null && mKeyEventListener.onKeyLongPress(keyCode, event)) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mKeyEventListener != null && mKeyEventListener.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SmartHomeAppLog.d(TAG, "onNewIntent: ");
        // Only pops the back stack, returning from full screen to the base fragment; the new
        // intent's extras are not read, so the shown devices stay the same.
        clearBackStacks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with recordPageStart in onResume so each visible period is measured.
        StatHelper.recordPageEnd(this, getClass().getCanonicalName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartHomeAppLog.i(TAG, "onResume");
        StatHelper.recordPageStart(this, getClass().getCanonicalName());
        // Without a logged-in account the player closes at once.
        if (!AccountHelper.isLogin()) {
            finish();
        } else {
            if (!AccountHelper.checkMiTVCloudStatus()) {
                SmartHomeAppLog.i(TAG, "onResume, no cloud-service granted, do asking and finish");
                // Launches the permission screen in a new task, then finishes without waiting for
                // its result.
                askCloudService(this);

                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        SmartHomeAppLog.d(TAG, "onStop: ");
        super.onStop();
        // Tells the caller the player closed; a RemoteException, for example when the caller's
        // process has died, is only printed.
        Message message = Message.obtain();
        message.what = CALL_BACK_MESSAGE_PLAYER_CLOSED;
        try {
            if (mMessenger != null) {
                mMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseBroadcastReceiver);

        // Each player's view is unbound before its camera device is released, and the activity
        // then finishes, so leaving the screen ends the session instead of keeping it in the
        // background.
        for (CameraPlayer player :
                mCameraPlayers) {
            player.bindView(null);
            player.getCameraDevice().release();
        }

        finish();
    }

    public void askCloudService(Context context) {
        SmartHomeAppLog.i(TAG, "askCloudService");
        // The request carries a description string and a package name; FLAG_ACTIVITY_NEW_TASK lets
        // it open as its own task.
        Intent intent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
        intent.putExtra("extra_account_login_desc", context.getResources().getString(R.string.cloud_auth_dlg_desc_txt));
        intent.putExtra("package_name", "com.xiaomi.smarthome.tv");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1);
    }

    /**
     * Reports the focused camera to the caller as a message with code 5 carrying name, model and
     * did; nothing is sent when there is no Messenger or the index is outside mCameraPlayers.
     */
    private CameraListFragment.OnFocusedChildListener mOnFocusedChildListener = new CameraListFragment.OnFocusedChildListener() {
        @Override
        public void onFocusChild(int index) {
            if (mMessenger != null && index >= 0 && index < mCameraPlayers.size()) {
                Device device = mCameraPlayers.get(index).getCameraDevice().getDevice();
                Message message = Message.obtain();
                message.what = 5;
                Bundle bundle = new Bundle();
                bundle.putString("name", device.getName());
                bundle.putString(EXTRA_MODEL, device.getModel());
                bundle.putString(EXTRA_DID, device.getDid());
                message.setData(bundle);
                try {
                    mMessenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 替换container为显示所有卡片的Fragment
     */
    private void showAllCameras(List<CameraPlayer> devices) {
        SmartHomeAppLog.i(TAG, "showAllCameras, player-devices = " + devices);
        FragmentManager fm = getSupportFragmentManager();
        try {
            final int shownId = R.id.container;
            // If the container already holds a CameraPlayFragment, this cast throws
            // ClassCastException and the catch block replaces it with a fresh list fragment; an
            // existing list fragment is reused as is.
            mCameraListFragment = (CameraListFragment) fm.findFragmentById(shownId);
            if (mCameraListFragment == null) {
                mCameraListFragment = CameraListFragment.newInstance(this);
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(shownId, mCameraListFragment);
                // commit is asynchronous, so the listener and the cameras are set on the instance
                // before it is attached.
                fragmentTransaction.commit();
                mCameraListFragment.setOnFocusedChildListener(mOnFocusedChildListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCameraListFragment = CameraListFragment.newInstance(this);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.container, mCameraListFragment);
            fragmentTransaction.commit();
            mCameraListFragment.setOnFocusedChildListener(mOnFocusedChildListener);
        }
        // Reached on every path, so the list fragment always gets the current players.
        mCameraListFragment.setCameras(devices);
    }

    /**
     * Linear search by did with TextUtils.equals, which tolerates null dids; returns the first
     * match, or null for a null device or no match.
     */
    public CameraPlayer getCameraPlayer(Device device) {

        if (device == null) {
            return null;
        }

        for (CameraPlayer player :
                mCameraPlayers) {
            if (player.getCameraDevice().getDevice() != null
                    && TextUtils.equals(player.getCameraDevice().getDevice().getDid(), device.getDid())) {
                return player;
            }
        }

        return null;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    private void showNewDevices(Intent intent) {
        SmartHomeAppLog.i(TAG, "showNewDevices, intent = " + (intent == null ? "null" : intent.toString()));
        Bundle extras = intent.getExtras();
        SmartHomeAppLog.i(TAG, "showNewDevices, intent.extras = " + (extras == null ? "null" : extras.toString()));
        List<Device> devices = null;
        String from = "";
        if (extras != null) {
            // The Messenger is replaced only when the key is present; otherwise any previous value
            // stays.
            if (extras.containsKey(EXTRA_MESSAGER)) {
                mMessenger = extras.getParcelable(EXTRA_MESSAGER);
            }
            if (extras.containsKey(EXTRA_FROM)) {
                from = extras.getString(EXTRA_FROM);

            }
            SmartHomeAppLog.i(TAG, "showNewDevices, mMessenger = " + (mMessenger == null ? "null" : mMessenger.toString()));
            SmartHomeAppLog.i(TAG, "showNewDevices, from = " + from);

            boolean extrasContainsKeyDeviceList = extras.containsKey(EXTRA_DEVICES);
            SmartHomeAppLog.i(TAG, "showNewDevices, extrasContainsKeyDeviceList = " + extrasContainsKeyDeviceList);
            if (extrasContainsKeyDeviceList) {
                // For voice and idm launches each parceled device is swapped for DeviceManager's
                // copy with the same did, falling back to the parceled one; entries that are null
                // or have an empty did are skipped, so [A with did "1", null, B with did ""]
                // yields only A.
                if (TextUtils.equals(from, FROM_SOURCE_VOICE) || TextUtils.equals(from, FROM_SOURCE_IDM)) {
                    devices = new ArrayList<>();

                    ArrayList<Device> deviceForVoice = intent.getParcelableArrayListExtra(EXTRA_DEVICES);
                    for (Device device : deviceForVoice) {
                        if ((device == null) || TextUtils.isEmpty(device.did)) {
                            continue;
                        }
                        Device currentDevice = DeviceManager.getInstance().getDevice(device.did);
                        if (currentDevice != null) {
                            devices.add(currentDevice);
                        } else {
                            devices.add(device);
                        }
                    }
                } else {
                    // Other sources use the parceled list unchanged; a missing value leaves
                    // devices null and the check below finishes the activity.
                    devices = intent.<Device>getParcelableArrayListExtra(EXTRA_DEVICES);
                }
            } else {
                // Single-device launch: a locally known Device is preferred, otherwise a bare
                // Device holding only model and did is built. If either value is empty, devices
                // stays null.
                String model = extras.getString(EXTRA_MODEL);
                String did = extras.getString(EXTRA_DID);
                SmartHomeAppLog.i(TAG, "showNewDevices, model = " + model);
                SmartHomeAppLog.i(TAG, "showNewDevices, did = " + did);
                if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(did)) {
                    Device device = DeviceManager.getInstance().getDevice(did);
                    SmartHomeAppLog.i(TAG, "device local, " + " = " + device);
                    if (device == null) {
                        device = new Device();
                        device.setModel(model);
                        device.setDid(did);
                    }
                    devices = Arrays.asList(device);
                }
            }
        }
        SmartHomeAppLog.i(TAG, "showNewDevices, devices = " +
                (devices == null ? "null" : devices.size()));
        // Nothing to play, so the activity finishes before any player is built.
        if (devices == null || devices.isEmpty()) {
            finish();
            return;
        }
        missCameraPlayers.clear();
        mCameraPlayers.clear();
        for (Device device :
                devices) {
            SmartHomeAppLog.d(TAG, device.getName());
            CameraPlayer cameraPlayer = new CameraPlayer(device);
            // A CameraPlayer with a null camera device is dropped; for example three devices with
            // one unsupported give two players and the list view.
            if (cameraPlayer.getCameraDevice() != null) {
                if (cameraPlayer.getCameraDevice() instanceof MissCameraDevice) {
                    missCameraPlayers.add(cameraPlayer);
                }
                mCameraPlayers.add(cameraPlayer);
            }
        }

        SmartHomeAppLog.i(TAG, "showNewDevices, mCameraPlayers.size() = " + mCameraPlayers.size());

        // No supported camera at all: a short toast explains it and the activity closes.
        if (mCameraPlayers.size() == 0) {
            android.widget.Toast.makeText(this, getResources().getText(R.string.unsupported_camera), android.widget.Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (mCameraPlayers.size() == 1) {
            //增加一条log上报
            if (devices.size() == 1 && !TextUtils.isEmpty(from)) {
                if (TextUtils.equals(from, FROM_SOURCE_MINUS)) {
                    StatHelper.recordOpenCamera(devices.get(0).did, devices.get(0).model, FROM_SOURCE_MINUS,
                            SmartHomeClient.getDeviceManager().isSharedDevice(devices.get(0).did));
                } else if (TextUtils.equals(from, FROM_SOURCE_HOME)) {
                    StatHelper.recordOpenCamera(devices.get(0).did, devices.get(0).model, FROM_SOURCE_HOME,
                            SmartHomeClient.getDeviceManager().isSharedDevice(devices.get(0).did));
                } else if (TextUtils.equals(from, FROM_SOURCE_VOICE)) {
                    StatHelper.recordOpenCamera(devices.get(0).did, devices.get(0).model, FROM_SOURCE_VOICE,
                            SmartHomeClient.getDeviceManager().isSharedDevice(devices.get(0).did));
                }
            }

            // Shown without a back-stack entry, so Back leaves the activity instead of returning
            // to a list.
            showOneCamera(mCameraPlayers.get(0), false);
        } else {
            showAllCameras(mCameraPlayers);
            // Voice launches are recorded as voice; every other source, including idm and minus,
            // is recorded as home.
            if (TextUtils.equals(from, FROM_SOURCE_VOICE)) {
                StatHelper.recordOpenCameraList(FROM_SOURCE_VOICE);
            } else {
                StatHelper.recordOpenCameraList(FROM_SOURCE_HOME);
            }
        }
        // Receives the source even when it is the empty default.
        StatHelper.recordOpenCameraEveryWhere(from);

    }

    /**
     * With forFullScreen true the open is recorded under "max" and the transaction goes on the
     * back stack, so Back returns to the list; with false the container is replaced without a
     * back-stack entry.
     */
    public void showOneCamera(CameraPlayer player, boolean forFullScreen) {
        SmartHomeAppLog.i(TAG, "showOneCamera, player = " + player);
        if (forFullScreen) {
            if (player != null
                    && player.getCameraDevice() != null
                    && player.getCameraDevice().getDevice() != null) {
                Device device = player.getCameraDevice().getDevice();
                StatHelper.recordOpenCamera(device.did, device.model, "max",
                        SmartHomeClient.getDeviceManager().isSharedDevice(device.did));
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // player must be non-null here; only the statistics branch above checks it.
        final CameraPlayFragment fragment = CameraPlayFragment.newInstance(player.getCameraDevice().getDevice());
        transaction.replace(R.id.container, fragment);
        if (forFullScreen) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Always passes devices as an ArrayList extra; messenger and from may be null.
     * isStartFromOutSide adds FLAG_ACTIVITY_NEW_TASK, which Android requires when context is not
     * an Activity.
     */
    public static void startPlay(Context context, List<Device> devices, boolean isStartFromOutSide,
                                 Messenger messenger, String from) {
        // 永远都放到List里，不管一张还是多张
        Intent intent = new Intent(context, YiCamerasPlayerActivity.class);
        // An ArrayList is passed as the same instance, and any other List is copied into a new
        // ArrayList.
        intent.putExtra(EXTRA_DEVICES, devices instanceof ArrayList ? (ArrayList) devices : new ArrayList<>(devices));
        intent.putExtra(EXTRA_MESSAGER, messenger);
        intent.putExtra(EXTRA_FROM, from);
        if (isStartFromOutSide) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        SmartHomeAppLog.i(TAG, "startPlay, starting...");
        context.startActivity(intent);
        SmartHomeAppLog.i(TAG, "startPlay, completed.");
    }

    private void clearBackStacks() {
        // POP_BACK_STACK_INCLUSIVE with a null name pops every entry, leaving only the fragment
        // added without a back-stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private BroadcastReceiver mCloseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CLOSE.equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Pass null to detach; the activity then handles all keys itself.
     */
    public void setKeyEventListener(ProxyKeyEventListener listener) {
        mKeyEventListener = listener;
    }
}
