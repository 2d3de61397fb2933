/*
 * Privacy settings screen with a link to the full policy, an optional download entry and a button
 * that shows a dialog. The download button is hidden when SmartHomeClient reports the Google Play
 * channel, and onKeyDown then uses a two-stop focus chain instead of three. Focus is moved by hand
 * from mCurrentIndex, so that field and the views' focus, selected state and border must change
 * together. Left and right are swallowed in both cases.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.dialog.CommonDialog;

public class PrivacyPreActivity extends TVBaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    Button content;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.download_privacy)
    Button btnDownLoadPrivacy;

    /**
     * Starts at the link, matching the focus initViews gives.
     */
    private int mCurrentIndex = INDEX_CONTENT;

    /**
     * Ordered top to bottom as the arrow keys walk them: link, download, button.
     */
    private static final int INDEX_CONTENT = 1;
    private static final int INDEX_DOWNLOAD_PRIVACY = 2;
    private static final int INDEX_BTN = 3;


    private void initViews() {
        setContentView(R.layout.activity_privacy_pre);
        ButterKnife.bind(this);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivacyPreActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
        // Visibility is set once here; onKeyDown reads it on every key press to choose which focus
        // chain applies.
        if (SmartHomeClient.isGooglePlayChannel()) {
            btnDownLoadPrivacy.setVisibility(View.GONE);
        } else {
            btnDownLoadPrivacy.setVisibility(View.VISIBLE);
            btnDownLoadPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PrivacyPreActivity.this, PrivacyDownLoadActivity.class);
                    startActivity(intent);
                }
            });
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyLogoutDialog();
            }
        });

        // Initial focus and selection go to the link, matching INDEX_CONTENT.
        content.requestFocus();
        content.setSelected(true);
    }

    /**
     * Shows a CommonDialog created with the fixed argument 2, through the support fragment manager
     * and with a null tag.
     */
    private void showPrivacyLogoutDialog() {
        CommonDialog commonDialog = CommonDialog.newInstance(2);
        commonDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Three-stop chain while download is shown: down goes from the link to download to the
        // button, and up walks back. For example, from the link two downs reach the button, and a
        // third down matches no branch and falls through to super.
        if (btnDownLoadPrivacy.getVisibility() == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mCurrentIndex == INDEX_CONTENT) {
                    mCurrentIndex = INDEX_DOWNLOAD_PRIVACY;
                    btnDownLoadPrivacy.requestFocus();
                    btnDownLoadPrivacy.setSelected(true);
                    // The white border marks the download button as current; it is removed with
                    // setBackground(null) whenever focus leaves it.
                    btnDownLoadPrivacy.setBackgroundResource(R.drawable.text_border_white);
                    btn.setSelected(false);

                    content.clearFocus();
                    content.setSelected(false);
                    content.setBackground(null);
                    // Returning true stops the default focus search from moving focus a second
                    // time.
                    return true;
                } else if (mCurrentIndex == INDEX_DOWNLOAD_PRIVACY) {
                    mCurrentIndex = INDEX_BTN;
                    btn.requestFocus();
                    btn.setSelected(true);

                    btnDownLoadPrivacy.clearFocus();
                    btnDownLoadPrivacy.setSelected(false);
                    btnDownLoadPrivacy.setBackground(null);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (mCurrentIndex == INDEX_BTN) {
                    mCurrentIndex = INDEX_DOWNLOAD_PRIVACY;
                    btnDownLoadPrivacy.requestFocus();
                    btnDownLoadPrivacy.setSelected(true);
                    btnDownLoadPrivacy.setBackgroundResource(R.drawable.text_border_white);
                    btn.clearFocus();
                    btn.setSelected(false);
                    return true;
                } else if (mCurrentIndex == INDEX_DOWNLOAD_PRIVACY) {
                    mCurrentIndex = INDEX_CONTENT;
                    content.requestFocus();
                    content.setSelected(true);
                    content.setBackgroundResource(R.drawable.text_border_white);

                    btnDownLoadPrivacy.clearFocus();
                    btnDownLoadPrivacy.setSelected(false);
                    btnDownLoadPrivacy.setBackground(null);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Sideways keys are consumed so focus never leaves the vertical chain.
                return true;
            }

        } else {
            // Two-stop chain while download is hidden: down from the link goes straight to the
            // button and up returns, so INDEX_DOWNLOAD_PRIVACY is never used.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mCurrentIndex == INDEX_CONTENT) {
                    mCurrentIndex = INDEX_BTN;
                    btn.requestFocus();
                    btn.setSelected(true);
                    content.clearFocus();
                    content.setSelected(false);
                    content.setBackground(null);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (mCurrentIndex == INDEX_BTN) {
                    mCurrentIndex = INDEX_CONTENT;
                    content.requestFocus();
                    content.setSelected(true);
                    content.setBackgroundResource(R.drawable.text_border_white);
                    btn.clearFocus();
                    btn.setSelected(false);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
        }

        // Reached by arrow presses at either end of the chain that match no branch, and by every
        // other key.
        return super.onKeyDown(keyCode, event);
    }
}
