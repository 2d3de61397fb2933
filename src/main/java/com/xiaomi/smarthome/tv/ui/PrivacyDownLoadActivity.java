/*
 * Screen that only inflates its layout on creation, with no bound views, listeners or key handling
 * of its own.
 */
package com.xiaomi.smarthome.tv.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.smarthome.tv.R;

public class PrivacyDownLoadActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_down_load);
    }
}
