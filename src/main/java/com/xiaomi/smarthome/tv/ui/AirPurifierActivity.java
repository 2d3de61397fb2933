/*
 * Acts only as a pass-through entry: on creation it launches MainActivity, records its own opening
 * with StatHelper, then finishes so it does not remain on the back stack.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.smarthome.tv.core.helper.StatHelper;

public class AirPurifierActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.startActivity(new Intent(this, MainActivity.class));

        StatHelper.recordOpenActivity(getClass() != null ? getClass().getSimpleName()
                : AirPurifierActivity.class.getSimpleName());
        finish();
    }
}
