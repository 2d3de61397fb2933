/*
 * Shows a walking pad's live workout figures on a TV detail screen and lets the left and right
 * keys switch a per-device float-window setting. initView builds the layout, fills the name, room
 * and home labels, and restores the setting's label. initHandlerAndMessage creates the handler and
 * sends its first message. getInfo reads all properties from the device service and posts them to
 * that handler as a WPInfo, and updateInfoV1 formats such a WPInfo into distance, energy, time and
 * step labels. The on/off state is held in a static field shared by every instance.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.WalkingpadLiveService;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1.KsmbV1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v1.WalkingPadV1Service;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.FontManager;
import com.xiaomi.smarthome.tv.device.walkingpad.BaseWalkingPadDetailView;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfo;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView1;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView2;

import java.text.DecimalFormat;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

public class WalkingPadV1DetailView extends BaseWalkingPadDetailView {

    private static final String TAG = "WalkingPadV1DetailView";

    private static final int OP_STATUS_OPEN = 1;
    private static final int OP_STATUS_CLOSE = 2;
    /**
     * Because this field is static, the state is shared by all instances; initView resets it from
     * the stored float-window flag each time it runs.
     */
    private static       int mOpStatus      = OP_STATUS_CLOSE;

    private DetailItemView2 mEnergy;
    private DetailItemView2 mStep;
    private DetailItemView2 mTime;
    private TextView mDistance;
    private DetailItemView1 mOpView;

    public WalkingPadV1DetailView(AppCompatActivity activity, Device device, AbstractDevice
            abstractDevice) {
        super(activity, device, abstractDevice);
    }

    /**
     * Toggles between the two states, and does nothing without an abstract device. Going from open
     * to close disables the float window for the device, shows power_off, stops
     * WalkingpadLiveService and records false. Going to open enables the float window, shows
     * power_on and records true, but does not start the service here. It needs initView to have
     * set mOpView.
     */
    private void handleOpStatus(){
        if (mAbstractDevice == null){
            return;
        }
        switch (mOpStatus){
            case OP_STATUS_OPEN:
                WalkingPadHelper.setFloatWindowDisableShow(mAbstractDevice.getDeviceId());
                mOpView.setContent(getResources().getString(R.string.walking_pad_page_power_off));
                mOpStatus = OP_STATUS_CLOSE;
                WalkingpadLiveService.stopService(getContext());
                if (getDevice() != null){
                    StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), false);
                }
                break;
            case OP_STATUS_CLOSE:
                WalkingPadHelper.setFloatWindowEnableShow(mAbstractDevice.getDeviceId());
                mOpView.setContent(getResources().getString(R.string.walking_pad_page_power_on));
                mOpStatus = OP_STATUS_OPEN;
                if (getDevice() != null){
                    StatHelper.recordWalkingpadOPStatus(getDevice().getDid(), getDevice().getModel(), true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires mAbstractDevice to be a KsmbV1WalkingPad, since it is cast to reach that type's
     * service. Results go to mWPHandler rather than straight to the views.
     */
    @Override
    protected void getInfo() {
        if (mAbstractDevice == null) {
            return;
        }
        ((KsmbV1WalkingPad) mAbstractDevice).mWalkingPadV1Service.getProperties
                (new WalkingPadV1Service.GetPropertiesCompletedHandler() {
                    @Override
                    public void onFailed(IotError error) {
                        SmartHomeLog.e(TAG, "error: " + error.getMessage());
                        if (getActivity() != null && !getActivity().isFinishing() && mWPHandler != null) {
                            // An update without a WPInfo still schedules the next poll.
                            mWPHandler.removeMessages(V1_MSG_UPDATE_INFO);
                            mWPHandler.sendMessage(mWPHandler.obtainMessage(V1_MSG_UPDATE_INFO));
                        }
                    }

                    @Override
                    public void onSucceed(Boolean power, WalkingPadV1Service.Mode mode,
                    WalkingPadV1Service.Status status, Double speed,
                    Integer distance, Integer time, Integer step,Integer energy) {
                        SmartHomeLog.d("wp","mode is " + mode + "\nspeed is " + speed + "\ndistance is "
                                + distance + "\nenergy is " + energy + "\nstep is " +
                                step + "\ntime is " + time);

                        // Distance, energy and time are widened to double for WPInfo, and the mode
                        // is stored as its numeric value.
                        WPInfo info = new WPInfo(mode.getValue(),speed,distance.doubleValue(),energy.doubleValue(),
                               step,time.doubleValue());

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            SmartHomeLog.d("wp", "send MSG_UPDATE_INFO");
                            // Drops any update message still queued, so only the newest reading is
                            // pending.
                            mWPHandler.removeMessages(V1_MSG_UPDATE_INFO);
                            mWPHandler.sendMessage(mWPHandler.obtainMessage(V1_MSG_UPDATE_INFO, info));
                        }
                    }
                });
    }

    @Override
    protected void initHandlerAndMessage() {
        // The handler must be stored in mWPHandler before the first message is sent, because the
        // getInfo callbacks post through that field.
        WPHandler handler = new WPHandler(this);
        mWPHandler = handler;
        // Starts the cycle with V1_MSG_POST_UPDATE_INFO, with arg1 set to 1 and arg2 to 0.
        handler.sendMessage(handler.obtainMessage(V1_MSG_POST_UPDATE_INFO, 1, 0));
    }

    @Override
    protected void initView() {
        // This replaces the activity's content, so every findViewById below must come after it.
        // mOpView then gets the initial focus.
        getActivity().setContentView(R.layout.view_device_walkingpad);
        mDistance = getActivity().findViewById(R.id.wp_distance);
        TextView name = getActivity().findViewById(R.id.name);
        TextView room = getActivity().findViewById(R.id.device_room);
        TextView home = getActivity().findViewById(R.id.device_home);
        View divider = getActivity().findViewById(R.id.home_room_div);
        mEnergy = getActivity().findViewById(R.id.item_1);
        mStep = getActivity().findViewById(R.id.item_2);
        mTime = getActivity().findViewById(R.id.item_3);
        mOpView = getActivity().findViewById(R.id.item_4);
        mOpView.setFocus(true);

        name.setText(getDevice().getName());
        room.setText(RoomParser.parse(getDevice().getDid()));
        room.setSelected(true);

        // When there is a current home, its name is shown beside the room. Without one, the home
        // label and divider are hidden and the room label gets the fixed walking_pad_width_1
        // width, with new LinearLayout params created if it has none.
        IotData data = IotHelper.sData;
        if (data != null && data.getCurrentHome() != null) {
            home.setText(IotHelper.sData.getCurrentHome().getName());
            home.setSelected(true);
        } else {
            home.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) room.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams
                        (getActivity().getResources().getDimensionPixelSize(R.dimen
                                        .walking_pad_width_1),
                                ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = getActivity().getResources().getDimensionPixelSize(R.dimen
                    .walking_pad_width_1);
            room.setLayoutParams(params);
        }

        mEnergy.showRightArrow(false);
        mStep.showRightArrow(false);
        mTime.showRightArrow(false);
        mEnergy.setTitle(getResources().getString(R.string.walking_pad_page_calories));
        mStep.setTitle(getResources().getString(R.string.walking_pad_page_step));
        mTime.setTitle(getResources().getString(R.string.walking_pad_page_time));
        mOpView.setTitle(getResources().getString(R.string.walking_pad_page_enable_fw_title));

        mEnergy.setTextColor(0xffffffff, true);
        mStep.setTextColor(0xffffffff, true);
        mTime.setTextColor(0xffffffff, true);

        Typeface font = FontManager.getFontClock(CoreApi.getAppContext());
        mStep.setContentTypeFace(font);
        mTime.setContentTypeFace(font);
        mEnergy.setContentTypeFace(font);
        mDistance.setTypeface(font);

        // Placeholder figures, in the same formats that updateInfoV1 uses, shown until the first
        // reading arrives.
        mEnergy.setContent("0.00");
        mStep.setContent("000");
        mTime.setContent("00:00:00");

        // Restores the toggle from the stored float-window flag for this device id, so the label
        // and mOpStatus match what the last toggle saved.
        if (WalkingPadHelper.isFloatWindowEnableShow(getDevice().getDid())){
            mOpView.setContent(getResources().getString(R.string.walking_pad_page_power_on));
            mOpStatus = OP_STATUS_OPEN;
        }else {
            mOpView.setContent(getResources().getString(R.string.walking_pad_page_power_off));
            mOpStatus = OP_STATUS_CLOSE;
        }
    }

    /**
     * Up and down return true without any action, while left and right both toggle the
     * float-window state through handleOpStatus.
     */
    @Override
    public boolean onDPadDownPress() {
        return true;
    }

    @Override
    public boolean onDPadLeftPress() {
        handleOpStatus();
        return true;
    }

    @Override
    public boolean onDPadLeftUnpressed() {
        return false;
    }

    @Override
    public boolean onDPadRightPress() {
        handleOpStatus();
        return true;
    }

    @Override
    public boolean onDPadRightUnpressed() {
        return false;
    }

    @Override
    public boolean onDPadUpPress() {
        return true;
    }

    @Override
    protected void updateInfoV1(WPInfo info) {
        if (mAbstractDevice == null){
            return;
        }

        SmartHomeLog.d("wp","updateInfoV1");
        //更新数据
        WalkingPadHelper.putLastStp(info.mStep, mAbstractDevice);
        double distance = info.mDistance;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Distance is divided by 1000 and shown with two decimals, so 1234 becomes 1.23. Energy
        // uses the same scale, so 15600 shows as 15.60.
        mDistance.setText(decimalFormat.format(distance / 1000.0));
        double energy = info.mEnergy / 1000.0D;
        mEnergy.setContent(decimalFormat.format(energy));
        // The time in seconds is added to midnight and printed as HH:mm:ss, so 3725 shows as
        // 01:02:05. LocalTime wraps past 24 hours, so 90000 shows as 01:00:00.
        int time = (int) info.mTime.doubleValue();
        LocalTime minuteLocalTime = new LocalTime(0, 0);
        LocalTime localTime = minuteLocalTime.plusSeconds(time);
        String timeStr = DateTimeFormat.forPattern("HH:mm:ss")
                .print(localTime);
        mTime.setContent(timeStr);
        int step = info.mStep;
        // Steps are padded to at least three digits, so 7 shows as 007 while 1234 stays 1234.
        DecimalFormat format = new DecimalFormat("000");
        mStep.setContent(format.format(step));
    }
}
