/*
 * Shows the privacy policy as one text block. It inflates its layout, binds the title and content
 * views, and sets the title from a string resource. The body is four string resources joined in
 * order, and a window background effect is then applied.
 */
package com.xiaomi.smarthome.tv.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.smarthome.tv.R;

/**
 * 隐私协议
 */
public class PrivacyActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;

    /**
     * Must set the content view before the bind call, since binding looks up the title and content
     * ids in the inflated layout. The four parts are joined with no separator, so any spacing or
     * line breaks must be inside the strings themselves.
     */
    private void initViews() {
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        title.setText(R.string.issue_and_privacy_policy);
        final String core1 = getResources().getString(R.string.privacy_content_core1);
        final String core2 = getResources().getString(R.string.privacy_content_core2);
        final String core3 = getResources().getString(R.string.privacy_content_core3);
        final String core4 = getResources().getString(R.string.privacy_content_core4);

        content.setText(core1+core2+core3+core4);
        setBlurBackground(new ColorDrawable(Color.parseColor("#1a5e89")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    /**
     * On API 21 and above it only sets FLAG_BLUR_BEHIND and does not use bg. Below that it paints
     * bg on the decor view instead.
     */
    public void setBlurBackground(Drawable bg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                    WindowManager.LayoutParams.FLAG_BLUR_BEHIND
            );
        } else {
            getWindow().getDecorView().setBackground(bg);
        }
    }
}
