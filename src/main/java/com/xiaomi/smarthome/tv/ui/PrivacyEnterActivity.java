/*
 * Consent screen driven by the D-pad. It tracks which of three controls is current (OK, cancel or
 * the privacy link) and moves focus and selected state by hand. OK stores a consent flag and the
 * agree time in shared settings, opens MainActivity and closes itself; cancel only closes, and the
 * link opens PrivacyActivity. onKeyDown consumes all four arrow keys, so focus moves only through
 * chooseFocus, and mCurrentIndex must stay in step with what is shown.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.tv.R;

public class PrivacyEnterActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.privacy_content)
    Button mPrivacyContent;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    /**
     * Starts at OK because initViews gives the OK button focus; changing the default means
     * changing both.
     */
    private int mCurrentIndex = INDEX_OK;

    /**
     * The three values are only compared for equality, so they just need to differ.
     */
    private static final int INDEX_OK = 1;
    private static final int INDEX_CANCEL = 2;
    private static final int INDEX_CONTENT = 3;

    private static final String TAG = "PrivacyEnterActivity";

    /**
     * Makes index the current control by clearing focus and selection on the other two, then
     * focusing and selecting the chosen one. Only the link gets a border drawable when chosen, and
     * loses it when another control is chosen. An index other than the three constants updates
     * mCurrentIndex but changes no view.
     */
    private void chooseFocus(int index) {
        Log.d(TAG, "chooseFocus: " + mCurrentIndex + "  &&  " + index);
        mCurrentIndex = index;
        if (index == INDEX_CONTENT) {
            mBtnCancel.clearFocus();
            mBtnCancel.setSelected(false);
            mBtnOk.clearFocus();
            mBtnOk.setSelected(false);
            mPrivacyContent.setBackgroundResource(R.drawable.text_border_blue);
            mPrivacyContent.requestFocus();
            mPrivacyContent.setSelected(true);
        } else if (index == INDEX_CANCEL) {
            mPrivacyContent.clearFocus();
            mPrivacyContent.setSelected(false);
            mPrivacyContent.setBackground(null);
            mBtnOk.clearFocus();
            mBtnOk.setSelected(false);
            mBtnCancel.requestFocus();
            mBtnCancel.setSelected(true);
        } else if (index == INDEX_OK) {
            mBtnCancel.clearFocus();
            mBtnCancel.setSelected(false);
            mPrivacyContent.clearFocus();
            mPrivacyContent.setSelected(false);
            mPrivacyContent.setBackground(null);
            mBtnOk.requestFocus();
            mBtnOk.setSelected(true);
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_privacy_enter);
        ButterKnife.bind(this);
        // Listeners are attached only after binding, since the fields stay null until then.
        mPrivacyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: mPrivacyContent");
                Intent intent = new Intent(PrivacyEnterActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: mBtnOk");
                // Stores the consent flag as true and the current time in epoch milliseconds under
                // the same preference group before moving on.
                SharePrefsManager.setSettingBoolean(PrivacyEnterActivity.this,
                        "key_common_info", "privacy_login2", true);
                SharePrefsManager.setSettingLong(PrivacyEnterActivity.this,
                        "key_common_info", "privacy_agree_time", System.currentTimeMillis());
                Intent intent = new Intent(PrivacyEnterActivity.this, MainActivity.class);
                startActivity(intent);
                // finish removes this screen, so going back from MainActivity does not return
                // here.
                finish();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: mBtnCancel");
                finish();
            }
        });
        // Initial focus matches mCurrentIndex starting at INDEX_OK.
        mBtnOk.requestFocus();
        mBtnOk.setSelected(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keys treat the link as sitting above, with cancel on the left and OK on the right
        // below it. Down from the link always lands on cancel; for example, at OK pressing up goes
        // to the link and then down reaches cancel, not OK.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mCurrentIndex == INDEX_CONTENT) {
                chooseFocus(INDEX_CANCEL);
            }
            // Returns true even when nothing moves, so the framework never moves focus on its own
            // for arrow keys.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (mCurrentIndex == INDEX_CANCEL) {
                chooseFocus(INDEX_CONTENT);
            } else if (mCurrentIndex == INDEX_OK) {
                chooseFocus(INDEX_CONTENT);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (mCurrentIndex == INDEX_OK) {
                chooseFocus(INDEX_CANCEL);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mCurrentIndex == INDEX_CANCEL) {
                chooseFocus(INDEX_OK);
            }
            return true;
        }
        // All keys other than the four arrows fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
