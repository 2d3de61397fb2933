/*
 * Entry screen for a device with no logged-in account. It clears account data, offers a login
 * button, and moves on to MainActivity once AccountHelper reports a login. The button uses
 * LoginApi when CommonUtils says the system account is used, and otherwise hands off to
 * ThirdLoginActivity and closes. A broadcast receiver registered in onCreate and removed in
 * onDestroy closes the screen when the boot-completed action arrives, and onResume checks the
 * login state each time the screen returns.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;

public class LoginActivity extends TVBaseActivity {

    private static final String TAG = "LoginActivity";
    @BindView(R.id.login)
    TextView login;

    /**
     * Finishes the screen when the registered action arrives, without touching the login state.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "======> onReceive, intent = " + intent);
            if (intent.getAction().equals(ACTION_STR_BOOT_COMPLETED)) {
                LoginActivity.this.finish();
            }
        }
    };

    /**
     * Static, so it is set before the receiver field above is created, even though it is declared
     * later.
     */
    private static final String ACTION_STR_BOOT_COMPLETED = "mitv.action.STR_BOOT_COMPLETED";


    @Override
    public void onBackPressed() {
        IotHelper.delAccount();
        IotHelper.clearAllData();
        popAllActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not end onCreate, so a logged-in start still inflates the layout and
        // registers the receiver, which onDestroy then unregisters.
        if (AccountHelper.isLogin()) {
            finish();
        } else {
            IotHelper.delAccount();
            IotHelper.clearAllData();
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        login.requestFocus();
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isLoginBySystemAccount()) {
                    LoginApi.getInstance().startLogin(LoginActivity.this, new BaseLoginCallback() {
                        @Override
                        public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                            // Only starts MainActivity; this screen is not finished here.
                            goToMainPage();
                        }

                        @Override
                        public void onLoginFail(int errorCode, String errorMessage) {

                        }
                    });
                } else {
                    startActivity(new Intent(LoginActivity.this, ThirdLoginActivity.class));
                    finish();
                }

            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_STR_BOOT_COMPLETED);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "======> onDestroy");
        try {
            // Wrapped in try because unregisterReceiver throws when the receiver is not
            // registered; the exception is only printed.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    private void goToMainPage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Runs on each return to the foreground, so a login completed while this screen was in the
        // background moves on to MainActivity and closes this screen.
        if (AccountHelper.isLogin()) {
            goToMainPage();
            finish();
        }
    }
}
