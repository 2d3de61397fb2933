/*
 * Binds the views of SettingsActivity's layout into its fields and later clears them. The
 * constructor looks up each view by id under a root view, casts it to the field's type and writes
 * it into the activity. unbind then nulls every one of those fields and drops the activity
 * reference. Construction must come before unbind, and unbind may run only once.
 */
package com.xiaomi.smarthome.tv.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView1;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView2;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields were filled; it becomes null after unbind, which is how a second
     * unbind is detected.
     */
    private SettingsActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity must already have its
     * content view set or the required lookups fail.
     */
    public SettingsActivity_ViewBinding(SettingsActivity settingsActivity) {
        this(settingsActivity, settingsActivity.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: ButterKnife's Utils throws if the id is absent under view or the
     * view is not of the given class, and puts the quoted field name in the message.
     * itemMessageNotificationContainer is the only field bound as a plain View without a cast.
     */
    public SettingsActivity_ViewBinding(SettingsActivity settingsActivity, View view) {
        this.target = settingsActivity;
        settingsActivity.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", RoundedImageView.class);
        settingsActivity.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        settingsActivity.deviceNum = Utils.findRequiredViewAsType(view, R.id.device_num, "field 'deviceNum'", TextView.class);
        settingsActivity.itemToggleFamily = Utils.findRequiredViewAsType(view, R.id.item_toggle_family, "field 'itemToggleFamily'", DetailItemView1.class);
        settingsActivity.itemPrivacyAndAgreement = Utils.findRequiredViewAsType(view, R.id.item_privacy_and_agreement, "field 'itemPrivacyAndAgreement'", DetailItemView2.class);
        settingsActivity.itemMessageNotificationContainer = Utils.findRequiredView(view, R.id.item_message_notification_container, "field 'itemMessageNotificationContainer'");
        settingsActivity.itemMessageNotification = Utils.findRequiredViewAsType(view, R.id.item_message_notification, "field 'itemMessageNotification'", DetailItemView1.class);
        settingsActivity.itemVersionInfo = Utils.findRequiredViewAsType(view, R.id.item_version_info, "field 'itemVersionInfo'", DetailItemView2.class);
        settingsActivity.itemLogout = Utils.findRequiredViewAsType(view, R.id.item_logout, "field 'itemLogout'", DetailItemView2.class);
        settingsActivity.mLlLogout = Utils.findRequiredViewAsType(view, R.id.ll_logout, "field 'mLlLogout'", LinearLayout.class);
        settingsActivity.itemChooseArea = Utils.findRequiredViewAsType(view, R.id.item_choose_area, "field 'itemChooseArea'", DetailItemView2.class);
        settingsActivity.mLlArea = Utils.findRequiredViewAsType(view, R.id.ll_area, "field 'mLlArea'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // target is cleared before the fields, so a second call hits the null check and throws
        // IllegalStateException.
        SettingsActivity settingsActivity = this.target;
        if (settingsActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        settingsActivity.avatar = null;
        settingsActivity.name = null;
        settingsActivity.deviceNum = null;
        settingsActivity.itemToggleFamily = null;
        settingsActivity.itemPrivacyAndAgreement = null;
        settingsActivity.itemMessageNotificationContainer = null;
        settingsActivity.itemMessageNotification = null;
        settingsActivity.itemVersionInfo = null;
        settingsActivity.itemLogout = null;
        settingsActivity.mLlLogout = null;
        settingsActivity.itemChooseArea = null;
        settingsActivity.mLlArea = null;
    }
}
