/*
 * Shows a two-button dialog whose texts and OK action depend on the type stored in its arguments.
 * newInstance stores the type, onCreate reads it, onCreateView fills the texts through showStep
 * and wires the buttons, and onOk either moves to the next step or finishes. For the privacy type,
 * the first OK only swaps in the confirmation texts. The second OK calls the listener, clears the
 * stored consent, starts logout and closes activities when logout reports back. The listener is
 * held only in a field, so a recreated dialog has none until it is set again.
 */
package com.xiaomi.smarthome.tv.ui.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;
import com.xiaomi.smarthome.tv.core.login.LoginApi;

/**
 * Confirmation dialog of the settings pages.
 * Type 2 withdraws the privacy consent in two steps (warning, then final confirmation); on the
 * final OK the consent and its upload records are cleared, the account is logged out and every
 * activity closes, so the consent screen shows again on the next start.
 * Type 3 confirms a change of country/region; OK calls the click listener.
 * OK also calls the click listener for type 2 when one is set. Cancel only closes the dialog.
 */
public class CommonDialog extends DialogFragment {
    /**
     * Only TYPE_PRIVACY_WITHDRAW is ever tested. Any other value gets the country texts and the
     * plain OK behaviour.
     */
    public static final int TYPE_PRIVACY_WITHDRAW = 2;
    public static final int TYPE_CHANGE_COUNTRY = 3;
    private static final String KEY_TYPE = "type";

    private int mType;
    /**
     * Second step of type 2: the final confirmation is showing.
     */
    private boolean mConfirmStep = false;
    private CommonDialogClickListener mClickListener;
    private TextView mTitleV;
    private TextView mContentV;
    private Button mOkBtn;
    private Button mCancelBtn;

    public static CommonDialog newInstance(int type) {
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        // The type goes into the arguments so that it survives when the framework recreates the
        // fragment.
        args.putInt(KEY_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    public CommonDialog setClickListener(CommonDialogClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no key, the dialog falls back to the change-country type.
        mType = getArguments() != null ? getArguments().getInt(KEY_TYPE, TYPE_CHANGE_COUNTRY) : TYPE_CHANGE_COUNTRY;
        setStyle(STYLE_NO_TITLE, R.style.myDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);
        mTitleV = view.findViewById(R.id.title);
        mContentV = view.findViewById(R.id.content);
        mOkBtn = view.findViewById(R.id.btn_ok);
        mCancelBtn = view.findViewById(R.id.btn_cancel);
        // mConfirmStep is not saved, so after recreation a privacy dialog starts again at the
        // warning step.
        showStep();
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Focus starts on Cancel, so pressing Enter on the remote at once cancels rather than
        // confirms.
        mCancelBtn.requestFocus();
        return view;
    }

    private void showStep() {
        if (mType == TYPE_PRIVACY_WITHDRAW) {
            mTitleV.setText(mConfirmStep ? R.string.privace_dialog_title3 : R.string.privace_dialog_title2);
            mContentV.setText(mConfirmStep ? R.string.privace_dialog_content2 : R.string.privace_dialog_content1);
            mOkBtn.setText(mConfirmStep ? R.string.privace_dialog_btn3 : R.string.privace_dialog_btn1);
            mCancelBtn.setText(mConfirmStep ? R.string.privace_dialog_btn4 : R.string.privace_dialog_btn2);
        } else {
            mTitleV.setText(R.string.change_country_title);
            mContentV.setText(R.string.change_country_content);
            mOkBtn.setText(R.string.change_country_btn);
            mCancelBtn.setText(R.string.cancel);
        }
    }

    private void onOk() {
        // On the first OK of type 2, the dialog stays open and shows the confirmation texts. Focus
        // goes back to Cancel on this step as well.
        if (mType == TYPE_PRIVACY_WITHDRAW && !mConfirmStep) {
            mConfirmStep = true;
            showStep();
            mCancelBtn.requestFocus();
            return;
        }
        // The listener runs before consent is cleared and before the dialog is dismissed, for both
        // types.
        if (mClickListener != null) {
            mClickListener.onClick();
        }
        if (mType == TYPE_PRIVACY_WITHDRAW) {
            withdrawPrivacy();
        }
        // dismissAllowingStateLoss does not throw when state has already been saved, which dismiss
        // would.
        dismissAllowingStateLoss();
    }

    private void withdrawPrivacy() {
        final Activity activity = getActivity();
        // With no attached activity, nothing is cleared and no logout starts, but onOk still
        // dismisses the dialog.
        if (activity == null) {
            return;
        }
        // Resets the consent flag, both agree times and both upload flags under key_common_info,
        // so the consent reads as never given.
        SharePrefsManager.setSettingBoolean(activity, "key_common_info", "privacy_login2", false);
        SharePrefsManager.setSettingLong(activity, "key_common_info", "privacy_agree_time", 0L);
        SharePrefsManager.setSettingLong(activity, "key_common_info", "cloud_agree_time", 0L);
        SharePrefsManager.setSettingBoolean(activity, "key_common_info", "privacy_agree_upload_flag", false);
        SharePrefsManager.setSettingBoolean(activity, "key_common_info", "cloud_agree_upload_flag", false);
        // Both logout outcomes close the activities, so a failed logout still takes the user out
        // of the app.
        LoginApi.getInstance().startLogout(new BaseLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                closeAll(activity);
            }

            @Override
            public void onLogoutFail(int code, String message) {
                closeAll(activity);
            }
        });
    }

    /**
     * popAllActivity is called only when the activity is a BaseActivity. finish runs either way,
     * so the given activity is always finished.
     */
    private static void closeAll(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).popAllActivity(activity);
        }
        activity.finish();
    }

    public interface CommonDialogClickListener {
        void onClick();
    }
}
