/*
 * Drives one generic device tile on the TV home screen: it fills the tab view with the icon,
 * location label, name and online styling, and it turns remote-control keys into navigation or
 * screen launches. init fills the view once through updateInfo. Up and down presses go to
 * mKeyEventDelegate. Enter opens the suggested-device detail screen for suggested devices and the
 * card activity for all others, while a long press always opens the card activity.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.bumptech.glide.Glide;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miui10.MIUI10CardActivity;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ad.SuggestedDevice;
import com.xiaomi.smarthome.tv.ad.SuggestedDevicesManager;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.ui.SuggestedDeviceDetailActivity;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class GeneralOperation extends DeviceOperation{

    public GeneralOperation(DeviceTabView view, Device device) {
        super(view, device);
    }

    /**
     * Records the enter-card statistic before the launch. The intent carries model, did and
     * from="home", and adds the name only when it has one. Any exception from startActivity is
     * printed and swallowed, so a failed launch leaves the user on the tile.
     */
    private void openCardActivity() {
        StatHelper.recordEnterCardDetailEvent(getDevice().getDid(), getDevice().getModel(), "home");
        Intent intent = new Intent(SmartHomeClient.getAppContext(), MIUI10CardActivity.class);
        intent.setPackage(SmartHomeClient.getAppContext().getPackageName());
        intent.putExtra("model", getDevice().getModel());
        intent.putExtra("did", getDevice().getDid());
        intent.putExtra("from", "home");
        // TextUtils.isEmpty treats null and "" alike, so neither adds a device_name extra.
        if(!TextUtils.isEmpty(getDevice().getName())) {
            intent.putExtra("device_name", getDevice().getName());
        }
        // Android needs this flag to start an activity from a context that is not an Activity,
        // such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SmartHomeClient.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void init() {
        // Generic devices have no live status query, so setup is just a full view fill.
        updateInfo();
    }

    /**
     * Left empty, so status refresh requests leave this tile unchanged; its content changes only
     * through updateInfo.
     */
    @Override
    public void refreshStatus() {

    }

    @Override
    public boolean onDPadDownPress() {
        // Returning true marks the key as consumed, so the default focus handling does not also
        // move.
        mKeyEventDelegate.onNext(KeyEvent.KEYCODE_DPAD_DOWN);
        return true;
    }

    @Override
    public boolean onDPadUpPress() {
        mKeyEventDelegate.onNext(KeyEvent.KEYCODE_DPAD_UP);
        return true;
    }

    @Override
    public boolean onEnterPress() {
        // With a null device nothing opens, but the press is still reported as handled.
        if(getDevice() != null){
            if(getDevice().isSuggestedDevice()){
                // The detail screen is keyed by device type, not did, because suggested devices
                // are looked up by type.
                Intent intent = new Intent(getContext(), SuggestedDeviceDetailActivity.class);
                intent.putExtra("type", getDevice().getType());
                intent.setPackage(SmartHomeClient.getAppContext().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    SmartHomeClient.getAppContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                openCardActivity();
            }
        }
        return true;
    }

    @Override
    public boolean onEnterLongPress() {
        // Skips the suggested-device check, so a long press on a suggested tile also opens the
        // card activity with its model and did.
        openCardActivity();
        return true;
    }

    @Override
    public void updateInfo() {
        // The icon URL comes from the plugin config by model for real devices, or from
        // SuggestedDevicesManager by type. When the lookup returns null or an empty URL, Glide is
        // not called and the icon keeps its previous image.
        String iconUrl = "";
        if(!getDevice().isSuggestedDevice()){
            iconUrl = SmartHomeClient.getPluginConfig().getRealIcon(getDevice().getModel());
        }else{
            SuggestedDevice.DataBean suggestedDeviceBean = SuggestedDevicesManager.getInstance().getSuggestedDeviceByType(getDevice().getType());
            if(suggestedDeviceBean != null){
                iconUrl = suggestedDeviceBean.getIconUrl();
            }
        }
        if(!TextUtils.isEmpty(iconUrl)) {
            Glide.with(App.sGetAndroidContext()).load(iconUrl).into(getView().icon);
        }
        if(!getDevice().isSuggestedDevice()){
            // Real devices show their room, resolved from the did. Suggested devices show a fixed
            // tip string in its place.
            getView().position.setText(RoomParser.parse(getDevice().getDid()));
        }else{
            getView().position.setText(getContext().getResources().getText(R.string.suggested_device_tip));
        }
        getView().name.setText(getDevice().getName());

        boolean isOnline = getDevice().isOnline();
        String online = getResources().getString(R.string.device_on_line);
        String offline = getResources().getString(R.string.device_off_line);
        Log.e("tvdev9", "general tag: " + getView().getTag());
        // Online devices get a white name and a fully opaque icon. Their indicator shows on/off
        // from getCurrentStatus only when a slide button is shown; otherwise it always shows "on".
        // Offline devices get a 0.4-alpha icon, the white_60_transparent name colour and the
        // offline indicator.
        if (isOnline) {
            getView().name.setTextColor(Color.WHITE);
            if (getDevice().isShowSlideButton()) {
                if (getDevice().getCurrentStatus()) {
                    getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_on_bg);
                } else {
                    getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_off_bg);
                }
            } else {
                getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_on_bg);
            }

            getView().icon.setAlpha(1f);
        } else {
            getView().icon.setAlpha(0.4f);
            getView().name.setTextColor(getResources().getColor(R.color.white_60_transparent));
            getView().mStateIndicator.setBackgroundResource(R.drawable.device_state_bg_offline_bg);
        }

        // Reported after the view is styled, with the same online flag that chose the styling.
        reportStatus(isOnline);
    }
}
