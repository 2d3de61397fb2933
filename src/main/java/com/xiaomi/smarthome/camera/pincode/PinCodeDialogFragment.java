/*
 * Shows a four-digit PIN entry dialog for one device id and checks the entered PIN over the
 * network. Digit clicks append to a shared StringBuilder and mark the first free slot with an
 * asterisk. At four digits the PIN goes to verifyPin, whose PinOptCallback outcomes either cache
 * the PIN in PinCodeManager and notify the listener, or count a failure. Five failures, with no
 * gap of ten minutes or more between them, store a lock timestamp in SharedPreferences keyed by
 * device id. While that timestamp is under ten minutes old, initView shows only a countdown
 * message instead of the keypad. initView must run before any click or lock handling, because it
 * binds the views and opens the preferences.
 */
package com.xiaomi.smarthome.camera.pincode;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.weltelor.camera.R;

/**
 * The dialog registers itself as its own key listener so that the back key can close it and report
 * failure.
 */
public class PinCodeDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    private static final String TAG = "PinCodeDialogFragment";
    /**
     * Argument key that getInstance writes and onCreate reads to fill mDid.
     */
    public static final String DID = "did";
    /**
     * Preferences file that maps each device id to the time its lock started; a value of 0 means
     * the device is not locked.
     */
    public static final String XIAOAI_PIN_TIME_SP_NAME = "xiaoai_pin_time";
    private static final int PIN_CODE_LENGTH = 4;
    private String mDid;
    /**
     * Blocks a second check from starting while one is in flight; every callback outcome except an
     * operation error clears it directly, and that one clears it through the network-unavailable
     * path.
     */
    private boolean mIsVerifyStart = false;


    private static final long[] VIBRATE_DURATION = {100, 500};
    /**
     * 10 * 60 * 1000 = 600000 ms, which is how long a lock lasts after its timestamp is stored.
     */
    private static final int ERROR_VALID_TIME = 10 * 60 * 1000;
    private static final int ERROR_MAX_TIMES = 5;
    /**
     * A failure at least this long after the previous failure restarts the count at 1 instead of
     * adding to it.
     */
    private static final int ERROR_VALID_TIME_INTERVAL = 10 * 60 * 1000;
    /**
     * Upper bound for the displayed minutes; any count of 10 or more is shown as 9.
     */
    private static final int ERROR_VALID_MIN = 10;
    private SharedPreferences mPinTimeSp;

    private PinCodeResultListener mListener;

    /**
     * Failure time and failure count live only in this fragment instance and start at zero in each
     * new one; only the lock timestamp is persisted.
     */
    private long mErrorTime;
    private int mErrorInputTimes;

    private TextView tvInput1;
    private TextView tvInput2;
    private TextView tvInput3;
    private TextView tvInput4;
    private Button btKeyBoard1;
    private Button btKeyBoard2;
    private Button btKeyBoard3;
    private Button btKeyBoard4;
    private Button btKeyBoard5;
    private Button btKeyBoard6;
    private Button btKeyBoard7;
    private Button btKeyboard8;
    private Button btKeyBoard9;
    private Button btKeyBoard0;
    private TextView tvErrorTips;
    private LinearLayout llInput;
    private LinearLayout llKeyBoard;
    private TextView title;
    private LinearLayout llLoading;

    private ImageView ivKeyBoardWipe;
    private ImageView ivKeyBoardDel;

    /**
     * PLACE_HOLDER marks a slot that holds a digit and BLANK marks a free one; the click handler
     * treats both empty and BLANK text as free.
     */
    private static String PLACE_HOLDER = "*";
    private static String BLANK = " ";

    /**
     * Digits entered so far; reset, the delete key and the digit keys keep its length equal to the
     * number of filled slots.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    private Context context;

    /**
     * Set to true by show and back to false by onDismiss.
     */
    public boolean isShowFlag=false;

    public interface PinCodeResultListener {
        void success(String pinCode);

        void failed();
    }

    /**
     * Passes the device id through fragment arguments, which the framework keeps when it recreates
     * the fragment.
     */
    public static PinCodeDialogFragment getInstance(String did) {
        PinCodeDialogFragment dialogFragment = new PinCodeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DID, did);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Storing 0 clears the lock; apply writes to disk asynchronously, but the in-memory value is
     * updated at once for the next read.
     */
    private void setLastTime(long timeStamp) {
        SharedPreferences.Editor editor = mPinTimeSp.edit();
        editor.putLong(mDid, timeStamp);
        editor.apply();
    }

    /**
     * Gives all ten digit buttons the same handler and adds the wipe and delete actions; this is
     * only called when the device is not locked.
     */
    private void initClick(){
        setKeyBoardClick(btKeyBoard0);
        setKeyBoardClick(btKeyBoard1);
        setKeyBoardClick(btKeyBoard2);
        setKeyBoardClick(btKeyBoard3);
        setKeyBoardClick(btKeyBoard4);
        setKeyBoardClick(btKeyBoard5);
        setKeyBoardClick(btKeyBoard6);
        setKeyBoardClick(btKeyBoard7);
        setKeyBoardClick(btKeyboard8);
        setKeyBoardClick(btKeyBoard9);

        ivKeyBoardWipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        ivKeyBoardDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stringBuilder.length() == 0) {
                    return;
                }
                // For example, deleting from "123" leaves length 2, so the loop that follows
                // blanks slots 3 and 4.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                // Blank out every input slot past the remaining digits
                for (int i = stringBuilder.length() + 1; i <= 4; i++) {
                    if (i == 1) {
                        tvInput1.setText(BLANK);
                    }
                    if (i == 2) {
                        tvInput2.setText(BLANK);
                    }
                    if (i == 3) {
                        tvInput3.setText(BLANK);
                    }
                    if (i == 4) {
                        tvInput4.setText(BLANK);
                    }
                }
            }
        });
        // Starts key navigation on the "1" button; its focus listener then turns its text white.
        btKeyBoard1.setFocusable(true);
        btKeyBoard1.setFocusableInTouchMode(true);
        btKeyBoard1.requestFocus();
    }

    /**
     * Binds the views, opens the lock preferences, and picks between the keypad and the locked
     * message based on the stored lock time.
     */
    private void initView(View view){
        TextView tvInput1 = view.findViewById(R.id.camera_keyboard_tv1);
        TextView tvInput2 = view.findViewById(R.id.camera_keyboard_tv2);
        TextView tvInput3 = view.findViewById(R.id.camera_keyboard_tv3);
        TextView tvInput4 = view.findViewById(R.id.camera_keyboard_tv4);
        Button btKeyBoard1 = view.findViewById(R.id.camera_keyboard_bt_1);
        Button btKeyBoard2 = view.findViewById(R.id.camera_keyboard_bt_2);
        Button btKeyBoard3 = view.findViewById(R.id.camera_keyboard_bt_3);
        Button btKeyBoard4 = view.findViewById(R.id.camera_keyboard_bt_4);
        Button btKeyBoard5 = view.findViewById(R.id.camera_keyboard_bt_5);
        Button btKeyBoard6 = view.findViewById(R.id.camera_keyboard_bt_6);
        Button btKeyBoard7 = view.findViewById(R.id.camera_keyboard_bt_7);
        Button btKeyboard8 = view.findViewById(R.id.camera_keyboard_bt_8);
        Button btKeyBoard9 = view.findViewById(R.id.camera_keyboard_bt_9);
        Button btKeyBoard0 = view.findViewById(R.id.camera_keyboard_bt_0);

        ImageView ivKeyBoardWipe = view.findViewById(R.id.camera_keyboard_iv_wipe);
        ImageView ivKeyBoardDel = view.findViewById(R.id.camera_keyboard_iv_del);

        this.tvInput1 = tvInput1;
        this.tvInput2 = tvInput2;
        this.tvInput3 = tvInput3;
        this.tvInput4 = tvInput4;
        this.btKeyBoard0 = btKeyBoard0;
        this.btKeyBoard1 = btKeyBoard1;
        this.btKeyBoard2 = btKeyBoard2;
        this.btKeyBoard3 = btKeyBoard3;
        this.btKeyBoard4 = btKeyBoard4;
        this.btKeyBoard5 = btKeyBoard5;
        this.btKeyBoard6 = btKeyBoard6;
        this.btKeyBoard7 = btKeyBoard7;
        this.btKeyboard8 = btKeyboard8;
        this.btKeyBoard9 = btKeyBoard9;

        this.ivKeyBoardWipe = ivKeyBoardWipe;
        this.ivKeyBoardDel = ivKeyBoardDel;
        // The hosting activity serves as the context for the preferences, resources, the network
        // check and verifyPin.
        this.context = getActivity();

        mPinTimeSp = SharePrefsManager.getSharedPrefs(context, XIAOAI_PIN_TIME_SP_NAME);

        tvErrorTips = view.findViewById(R.id.tv_error_tips);
        llInput = view.findViewById(R.id.ll_input);
        llKeyBoard = view.findViewById(R.id.ll_key_board);
        title = view.findViewById(R.id.tv_title);
        llLoading = view.findViewById(R.id.ll_loading);
        getDialog().setOnKeyListener(this);
        // When no lock is stored, lastTime is 0 and timeDiffer equals the current epoch millis,
        // far past the window, so the keypad is shown; abs keeps a future timestamp from giving a
        // negative difference.
        long lastTime = mPinTimeSp.getLong(mDid, 0);
        long timeDiffer = Math.abs(System.currentTimeMillis() - lastTime);
        if (timeDiffer > ERROR_VALID_TIME) {
            // Clears an expired lock so that later checks treat the device as unlocked.
            if (lastTime > 0) {
                setLastTime(0);
            }
            title.setVisibility(View.VISIBLE);
            llInput.setVisibility(View.VISIBLE);
            llKeyBoard.setVisibility(View.VISIBLE);
            tvErrorTips.setVisibility(View.GONE);
            initClick();
            if (stringBuilder.length() > 0) {
                stringBuilder.delete(0, stringBuilder.length());
            }
        }else {
            title.setVisibility(View.GONE);
            llInput.setVisibility(View.GONE);
            llKeyBoard.setVisibility(View.GONE);
            tvErrorTips.setVisibility(View.VISIBLE);

            // Remaining lock time, shown in minutes or, under a minute, in seconds
            long timeDifferSecond = (ERROR_VALID_TIME - timeDiffer) / 1000;
            // Example: a lock set 210000 ms ago leaves 390000 ms, which is 390 s, which gives 6
            // minutes shown.
            long timeDifferMin = timeDifferSecond / 60;
            String timeString="";
            if (timeDifferMin == 0) {
                int surplusSecond = (int) timeDifferSecond;
                // With 400 ms left, the integer division gives 0 s, so the message shows 1 second
                // instead.
                if (surplusSecond == 0) {
                    surplusSecond = 1;
                }
                timeString = context.getResources()
                        .getString(R.string.device_more_verify_locked_second, surplusSecond);
            } else {
                // A lock stored at this very moment leaves exactly 600 s, which is 10 minutes, so
                // the message shows 9.
                if (timeDifferMin >= ERROR_VALID_MIN) {
                    timeDifferMin = ERROR_VALID_MIN - 1;
                }
                timeString = context.getResources()
                        .getString(R.string.device_more_verify_locked_min, timeDifferMin);
            }
            tvErrorTips.setText(timeString);
        }
    }

    /**
     * Returns false when no network is active (null info) or when the active network is not
     * connected.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void reset(){
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(0, stringBuilder.length());
        }
        tvInput1.setText(BLANK);
        tvInput2.setText(BLANK);
        tvInput3.setText(BLANK);
        tvInput4.setText(BLANK);
    }

    /**
     * Sets up a digit button: focus switches its text between white and black, and a click enters
     * its digit and may start a check.
     */
    private void setKeyBoardClick(Button btKeyBoard){
        btKeyBoard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {

                if (hasFocus){
                    btKeyBoard.setTextColor(Color.WHITE);
                }else {
                    btKeyBoard.setTextColor(Color.BLACK);
                }
            }
        });

        btKeyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The digit comes from the button's label, so the layout text decides which digit
                // each key enters.
                String keyValue = btKeyBoard.getText().toString();
                stringBuilder.append(keyValue);
                if (TextUtils.isEmpty(tvInput1.getText().toString())||BLANK.equals(tvInput1.getText().toString())){
                    tvInput1.setText(PLACE_HOLDER);
                }else if (TextUtils.isEmpty(tvInput2.getText().toString())||BLANK.equals(tvInput2.getText().toString())){
                    tvInput2.setText(PLACE_HOLDER);
                }else if (TextUtils.isEmpty(tvInput3.getText().toString())||BLANK.equals(tvInput3.getText().toString())){
                    tvInput3.setText(PLACE_HOLDER);
                }else if (TextUtils.isEmpty(tvInput4.getText().toString())||BLANK.equals(tvInput4.getText().toString())){
                    tvInput4.setText(PLACE_HOLDER);
                }

                // The lock time is read again on every press because markDeviceLocked may have
                // stored one since the view was built.
                long lastTime = mPinTimeSp.getLong(mDid, 0);
                long timeDiffer = Math.abs(System.currentTimeMillis() - lastTime);
                // A check starts only when there have been fewer than five failures, the PIN has
                // four digits, and no lock is active.
                if (mErrorInputTimes < ERROR_MAX_TIMES && stringBuilder.length() == PIN_CODE_LENGTH && timeDiffer > ERROR_VALID_TIME) {
                    if (mIsVerifyStart) {
                        return;
                    }
                    mIsVerifyStart = true;
                    // Hiding the keypad during the check stops further digits from being entered
                    // until a callback restores it.
                    llLoading.setVisibility(View.VISIBLE);
                    llKeyBoard.setVisibility(View.GONE);
                    final String pinCode = stringBuilder.toString();
                    verifyPin(mDid, pinCode, new PinOptCallback() {

                        @Override
                        public void onNetWorkUnavailable() {
                            mIsVerifyStart = false;
                            ToastUtil.show(R.string.connect_error, 1);
                            reset();
                            llLoading.setVisibility(View.GONE);
                            llKeyBoard.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onPinOptError(String msg) {
                            // Reuses the network-unavailable path, so this case gives the same
                            // toast, reset and restored keypad; msg is not shown.
                            onNetWorkUnavailable();
                            llLoading.setVisibility(View.GONE);
                            llKeyBoard.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onPinOptSuccess() {
                            mIsVerifyStart = false;
                            // A correct PIN clears any lock time and caches the PIN for this
                            // device before the listener is told and the dialog closes.
                            setLastTime(0);
                            PinCodeManager.getInstance().storePincode(mDid, pinCode);
                            if (mListener != null) {
                                mListener.success(pinCode);
                            }
                            reset();
                            dismiss();
                        }

                        @Override
                        public void onPinVerifyFail() {
                            mIsVerifyStart = false;
                            onVerifyFail();
                            reset();
                            llLoading.setVisibility(View.GONE);
                            // When this failure reached the maximum, onVerifyFail has already
                            // locked the device and hidden the keypad, so the keypad stays hidden.
                            if (mErrorInputTimes < ERROR_MAX_TIMES) {
                                llKeyBoard.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else if (mErrorInputTimes >= ERROR_MAX_TIMES || timeDiffer <= ERROR_VALID_TIME) {
                    // A key press after the maximum failures, or during a lock, switches the
                    // dialog to the locked message state.
                    markDeviceLocked(mDid);
                }
            }
        });
    }

    /**
     * Hides the entry UI and shows the error text; it does nothing before initView has opened the
     * preferences.
     */
    public void markDeviceLocked(String did) {
        if (mPinTimeSp == null) {
            return;
        }
        title.setVisibility(View.GONE);
        llInput.setVisibility(View.GONE);
        llKeyBoard.setVisibility(View.GONE);
        tvErrorTips.setVisibility(View.VISIBLE);
        long lastTime = mPinTimeSp.getLong(mDid, 0);
        // Keeps the first lock time so that repeated calls do not push the ten-minute window
        // forward.
        if (lastTime > 0) {
           return;
        }
        setLastTime( System.currentTimeMillis());
    }

    public PinCodeDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an input event only when the id is non-empty and the device manager knows the
        // device.
        if (getArguments() != null) {
            mDid = getArguments().getString(DID);
            if (!TextUtils.isEmpty(mDid)) {
                Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(mDid);
                if (device != null) {
                    StatHelper.recordCameraPwdInputEvent(device.did, device.model);
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested here, before the dialog's content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Because the dialog is not cancelable, it closes only through the back key in onKey or
        // through a successful check.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_pincode, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowFlag = false;
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, without throwing.
        FragmentTransaction ftx = manager.beginTransaction();
        ftx.add(this, tag);
        ftx.commitAllowingStateLoss();
        isShowFlag=true;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key is consumed: it dismisses the dialog and reports failure to the listener,
        // and other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            if (mListener != null) {
                mListener.failed();
            }
            return true;
        }
        return false;
    }

    public PinCodeDialogFragment setListener(PinCodeResultListener mListener) {
        this.mListener = mListener;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog window gets a fixed size of 700 by 700 pixels.
            dialog.getWindow().setLayout(700 ,700);
        }
    }

    protected void onVerifyFail() {
        // Example: failures at 0 and 3 minutes make the count 2, but a failure 12 minutes after
        // the previous one resets the count to 1.
        if (mErrorTime != 0 && System.currentTimeMillis() - mErrorTime >= ERROR_VALID_TIME_INTERVAL) {
            mErrorInputTimes = 1;
        } else {
            mErrorInputTimes++;
        }
        mErrorTime = System.currentTimeMillis();
        if (mErrorInputTimes >= ERROR_MAX_TIMES) {
            markDeviceLocked(mDid);
            return;
        }

        // After the second failure the tip is formatted with 2 failures and 3 attempts left.
        String tip = String.format(context.getString(R.string.device_verify_failed), mErrorInputTimes, ERROR_MAX_TIMES - mErrorInputTimes);
        ToastUtil.show(tip);
    }

    /**
     * Checks the network first, then the PIN format, and only then queries the server, reporting
     * exactly one callback outcome.
     */
    public void verifyPin(final String uid, final String pinCode, final PinOptCallback callback) {
        if (!isNetworkAvailable(context)) {
            callback.onNetWorkUnavailable();
            return;
        }
        // Only a string of exactly four digits is sent; anything else is reported as an operation
        // error.
        if (TextUtils.isDigitsOnly(pinCode) && pinCode.length() == 4) {
            CameraNetApi.getInstance().checkPincode(context, uid, pinCode, new AsyncCallback<Integer, com.xiaomi.smarthome.frame.Error>() {
                @Override
                public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                    Log.d(TAG, " checkPincode onFailure: " + error.getCode() + "  " + error.getExtraMsg());
                    // Error code -1 counts as a wrong PIN; any other failure is passed on as an
                    // operation error with its detail.
                    if (error != null && error.getCode() == -1) {
                        callback.onPinVerifyFail();
                    } else {
                        callback.onPinOptError(error.getDetail());
                    }
                }

                @Override
                public void onSuccess(Integer result) {
                    Log.d(TAG, " checkPincode onSuccess: " + result);
                    // A result of 0 means the PIN was accepted, and any other value counts as a
                    // wrong PIN.
                    if (result == 0) {
                        callback.onPinOptSuccess();
                    } else {
                        callback.onPinVerifyFail();
                    }
                }
            });
            return;
        }
        callback.onPinOptError("pin format invalid");
    }
}
