/*
 * A focusable card view that shows one device's name, room, status text and icon, and opens the
 * device page when clicked. onFinishInflate looks up the child views and makes the card its own
 * focus listener, so updateDevice and focus changes can only run after inflation. updateDevice
 * maps the device's online and switch state to a status code kept in mDeviceStatus. changeFocus
 * reads that code to pick the text colors and background for the current focus state. Gaining
 * focus grows the card to 1.05 scale, losing it shrinks it back to 1, and clicks are handed to the
 * DeviceOperator passed with the device.
 */
package com.xiaomi.miot.support.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;

public class MiotCardItem extends RelativeLayout implements View.OnFocusChangeListener {
    private ImageView mIcon;
    private TextView mName;
    private TextView mRoom;
    private TextView mStatus;
    /**
     * Status code written by updateDevice and read by changeFocus; it stays offline until the
     * first update.
     */
    private int mDeviceStatus = 0;

    private final int STATUS_OFFLINE = 0;
    private final int STATUS_ONLINE = 1;
    /**
     * A device with a switch that is currently off. Its status text gets the offline color, but
     * when unfocused its name and room keep the normal colors.
     */
    private final int STATUS_SWITCH = 2;
    private final int STATUS_POWERON = 3;

    public MiotCardItem(Context context) {
        super(context);
    }

    public MiotCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Restyles the card from hasFocus and mDeviceStatus; animator is false when called from
     * updateDevice, so a data refresh recolors without rescaling.
     */
    private void changeFocus(boolean hasFocus, boolean animator) {
        if (hasFocus) {
            setBackground(getResources().getDrawable(R.drawable.miot_support_card_item_bg_fos));
            mName.setTextColor(getContext().getResources().getColor(R.color.mitv_card_name_text_fos));
            mRoom.setTextColor(getContext().getResources().getColor(R.color.mitv_room_text_fos));
            // When focused, power-on and online get their own status colors, while switch-off and
            // offline both fall to the focused room color.
            if (mDeviceStatus == STATUS_POWERON) {
                mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_online_on));
            } else if (mDeviceStatus == STATUS_ONLINE) {
                mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_online));
            } else {
                mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_room_text_fos));
            }

            if (animator) {
                // Two independent 200 ms animators scale X and Y to 1.05 at the same time.
                ObjectAnimator.ofFloat(this, "scaleX", 1.05f).setDuration(200).start();
                ObjectAnimator.ofFloat(this, "scaleY", 1.05f).setDuration(200).start();
            }
        } else {
            // Unfocused offline cards dim all three texts; every other state keeps normal name and
            // room colors.
            if (mDeviceStatus == STATUS_OFFLINE) {
                mName.setTextColor(getContext().getResources().getColor(R.color.mitv_card_name_text_off));
                mRoom.setTextColor(getContext().getResources().getColor(R.color.mitv_room_text_off));
                mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_offline));
            } else {
                mName.setTextColor(getContext().getResources().getColor(R.color.mitv_card_name_text_nor));
                mRoom.setTextColor(getContext().getResources().getColor(R.color.mitv_room_text_nor));
                if (mDeviceStatus == STATUS_POWERON) {
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_online_on));
                } else if (mDeviceStatus == STATUS_ONLINE) {
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_online));
                } else {
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_offline));
                }
            }

            setBackground(getResources().getDrawable(R.drawable.miot_support_card_item_bg_nor));
            if (animator) {
                // Returns the scale to 1, undoing the 1.05 grow from focus gain.
                ObjectAnimator.ofFloat(this, "scaleX", 1).setDuration(200).start();
                ObjectAnimator.ofFloat(this, "scaleY", 1).setDuration(200).start();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These fields must be set before updateDevice or changeFocus run, since both use them
        // without null checks.
        mName = findViewById(R.id.miot_support_card_name);
        mStatus = findViewById(R.id.miot_support_status);
        mIcon = findViewById(R.id.miot_support_card_icon);
        mRoom = findViewById(R.id.miot_support_card_room);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        changeFocus(hasFocus, true);
    }

    /**
     * Example: online, slide button shown, current status true gives the power-on text and
     * STATUS_POWERON; online without a slide button gives STATUS_ONLINE; any offline device gives
     * STATUS_OFFLINE regardless of switch state.
     */
    public void updateDevice(final Device device, final DeviceOperator operator) {
        mName.setText(device.getName());
        if (device.isOnline()) {
            if (device.isShowSlideButton()) {
                if (device.getCurrentStatus()) {
                    mStatus.setText(R.string.miot_support_powerOn);
                    mDeviceStatus = STATUS_POWERON;
                } else {
                    mStatus.setText(R.string.miot_support_powerOff);
                    mDeviceStatus = STATUS_SWITCH;
                }
            } else {
                mStatus.setText(R.string.miot_support_online);
                mDeviceStatus = STATUS_ONLINE;
            }
        } else {
            mStatus.setText(R.string.miot_support_offline);
            mDeviceStatus = STATUS_OFFLINE;
        }
        // Reapplies colors for the new status at the current focus without animating, so a focused
        // card updates in place.
        changeFocus(isFocused(), false);

        // A did equal to the build model plus "_ir" gets the bundled icon instead of a remote one.
        if (device.getDid().equals(Build.MODEL + "_ir")) {
            mIcon.setImageResource(R.drawable.miot_support_icon_ir);
        } else {
            String iconUrl = SmartHomeClient.getPluginConfig().getRealIcon(device.getModel());
            // With no icon URL the image view is left as it was, so it keeps any image it showed
            // before.
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(mIcon.getContext()).load(iconUrl).into(mIcon);
            }
        }

        //设备归属房间显示：有房间名则显示房间名；否则分享设备显示分享文案，其余显示默认房间文案。
        if (!TextUtils.isEmpty(SmartHomeClient.getHomeManger().getRoomNameByDid(device.getDid()))) {
            mRoom.setText(SmartHomeClient.getHomeManger().getRoomNameByDid(device.getDid()));
        } else if (DeviceManager.getInstance().isSharedDevice(device.getDid())) {
            mRoom.setText(R.string.miot_support_share_room);
        } else {
            mRoom.setText(R.string.miot_support_default_room);
        }

        // Each call replaces the listener, so a click always goes to the most recently bound
        // device and operator.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                operator.onDevicePageShow(v, device);
            }
        });
    }
}
