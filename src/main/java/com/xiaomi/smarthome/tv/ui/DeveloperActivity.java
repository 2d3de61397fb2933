/*
 * Shows diagnostic identifiers: onCreate inflates activity_developer, then initView fills the
 * device_id view with the stat device id and the push_reg_id view with the push registration id.
 */
package com.xiaomi.smarthome.tv.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.smarthome.framework.push.PushManager;
import com.xiaomi.smarthome.stat.util.StatUtil;
import com.xiaomi.smarthome.tv.R;

public class DeveloperActivity extends TVBaseActivity{
    private void initView(){
        TextView textView = findViewById(R.id.device_id);
        textView.setText(StatUtil.getDeviceId(this));
        textView = findViewById(R.id.push_reg_id);
        textView.setText(PushManager.getInstance().getPushId());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById finds nothing until the
        // content view exists.
        setContentView(R.layout.activity_developer);
        initView();
    }
}
