/*
 * Builds a remote-driven settings screen whose rows are moved through with the D-pad rather than
 * by view focus. onCreate fills itemViewList in on-screen order, adding the optional rows only
 * when they are shown, and currPos indexes that list so that onKeyDown can move a highlight, cycle
 * homes, flip the notification setting, or open other screens. The shared IotHelper.sData holds
 * the current home, and every handler reads or changes it with null checks. A local broadcast
 * registered in onCreate and unregistered in onDestroy keeps the device count up to date after a
 * refresh.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.AccountManager;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.home.Home;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.core.utils.ImageUtils;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.utils.CollectionUtils;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.func.Callback1;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.network.SmartHomeService;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView1;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView2;
import com.xiaomi.smarthome.tv.ui.view.bean.CountryBean;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;
import com.xiaomi.smarthome.tv.utils.MessageNotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SettingsActivity extends TVBaseActivity {

	private static final String TAG = "SettingsActivity";

	@BindView(R.id.item_toggle_family)
	DetailItemView1 itemToggleFamily;

	@BindView(R.id.item_message_notification_container)
	View itemMessageNotificationContainer;

	@BindView(R.id.item_message_notification)
	DetailItemView1 itemMessageNotification;

	@BindView(R.id.item_privacy_and_agreement)
	DetailItemView2 itemPrivacyAndAgreement;

	@BindView(R.id.item_version_info)
	DetailItemView2 itemVersionInfo;

	@BindView(R.id.item_logout)
	DetailItemView2 itemLogout;

	@BindView(R.id.avatar)
	RoundedImageView avatar;

	@BindView(R.id.name)
	TextView name;

	@BindView(R.id.device_num)
	TextView deviceNum;

	@BindView(R.id.ll_logout)
	LinearLayout mLlLogout;

	@BindView(R.id.ll_area)
	LinearLayout mLlArea;

	@BindView(R.id.item_choose_area)
	DetailItemView2 itemChooseArea;

	/**
	 * Time of the last press on the version row, compared against the next press to decide whether
	 * the presses form a quick run.
	 */
	private long mLastPressDeviceInfoTime = 0;
	/**
	 * Number of presses in the current quick run on the version row; pressDeviceInfoItem resets it
	 * to 1 whenever a gap of 500 ms or more breaks the run.
	 */
	private int mContinuousClickTime = 0;
	/**
	 * In-memory copy of the saved notification preference; toggleNotificationSetting flips it and
	 * writes it back, so the label and the stored value stay in step.
	 */
	private boolean notificationSetting;

	/**
	 * Rows in the same top-to-bottom order as the screen; currPos indexes it, and every element
	 * must be a DetailItemView1 or a DetailItemView2 because the focus code casts to one or the
	 * other.
	 */
	private List<FrameLayout> itemViewList = new ArrayList<>();

	/**
	 * Index of the highlighted row, kept between 0 and itemViewList.size() - 1 by the up and down
	 * handlers; it starts at the family row.
	 */
	private int currPos = 0;

	private BroadcastReceiver mDeviceUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Recounts the devices of the current home the same way showDeviceNum does, showing 0
			// when the list is null.
			if (TextUtils.equals(intent.getAction(), "action_internal_refresh_success")) {
				if (IotHelper.sData != null && IotHelper.sData.getCurrentHome() != null) {
					List<Device> deviceList = IotHelper.sData.getAllDevices(IotHelper.sData.getCurrentHome().getId());
					int count = deviceList != null ? deviceList.size() : 0;
					deviceNum.setText(getResources().getString(R.string.device_num_desc, count));
				}
			}
		}
	};

	/**
	 * Clears the highlight on every row first, so that only the row at pos is highlighted
	 * afterwards.
	 */
	private void changeItemFocusStatus(int pos) {
		resetItemFocus();
		if (itemViewList.get(pos) instanceof DetailItemView1) {
			((DetailItemView1) itemViewList.get(pos)).setFocus(true);
		} else {
			((DetailItemView2) itemViewList.get(pos)).setFocus(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ButterKnife.bind(this);
		// Rows are added in display order: family, privacy, then the optional notification and
		// area rows, then version and the optional logout row. With every optional row present,
		// the list holds 6 entries and down-presses stop at index 5.
		itemViewList.add(itemToggleFamily);

		itemViewList.add(itemPrivacyAndAgreement);
		Log.d(TAG, "系统是否有推送开关：" + MessageNotificationHelper.hasSystemNotifySwitch());
		// The notification row appears only when the system offers no notification switch of its
		// own and the current server is a mainland one; when it is hidden, it stays out of the
		// list, so D-pad navigation skips it.
		if (!MessageNotificationHelper.hasSystemNotifySwitch() &&
				ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
			itemViewList.add(itemMessageNotification);
			itemMessageNotificationContainer.setVisibility(View.VISIBLE);
		} else {
			itemMessageNotificationContainer.setVisibility(View.GONE);
		}

		if (!SmartHomeClient.isMainLandApk()) {
			mLlArea.setVisibility(View.VISIBLE);
			itemViewList.add(itemChooseArea);
		}

		itemViewList.add(itemVersionInfo);
		//非系统账号登录时才显示退出登录
		if (!CommonUtils.isLoginBySystemAccount()) {
			mLlLogout.setVisibility(View.VISIBLE);
			itemViewList.add(itemLogout);
		}

		String currFamilyName = "";
		if(IotHelper.sData != null && IotHelper.sData.getCurrentHome() != null) {
			currFamilyName = IotHelper.sData.getCurrentHome().getName();
		}

		if (TextUtils.isEmpty(currFamilyName)) {
			currFamilyName = getResources().getString(R.string.default_home_name);
		}

		// Position of the current home in the home list, passed to the family row; indexOf yields
		// -1 if the current home is not in the list.
		int itemPos = 0;
		if (IotHelper.sData != null && IotHelper.sData.getHomes() != null && IotHelper.sData.getCurrentHome() != null) {
			itemPos = IotHelper.sData.getHomes().indexOf(IotHelper.sData.getCurrentHome());
		}
		itemToggleFamily.setTitle(getResources().getString(R.string.settings_tip1_name));
		itemToggleFamily.setContent(currFamilyName);
		itemToggleFamily.setIntCurrent(itemPos);

		itemPrivacyAndAgreement.setTitle(getResources().getString(R.string.issue_and_privacy_policy));

		notificationSetting = MessageNotificationHelper.getMessageNotificationSetting();
		itemMessageNotification.setTitle(getResources().getString(R.string.settings_message_notification));
		itemMessageNotification.setContent(notificationSetting ? getResources().getString(R.string.open_status) :
				getResources().getString(R.string.close_status));

		// Country names exist only for non-mainland builds, so the map must be filled before the
		// lookup below. A stored code that is missing from the map, such as the default "CN",
		// makes getCountryName return null.
		if (!SmartHomeClient.isMainLandApk()) {
			initCountryList();

			String countryCode = SharePrefsManager.getSettingString(this, "key_common_info", "country_code", "CN");
			String countryName = getCountryName(countryCode);
			itemChooseArea.setTitle(getString(R.string.area_content2));
			itemChooseArea.setContent(countryName);
			itemChooseArea.showRightArrow(true);
		}

		itemVersionInfo.setTitle(getResources().getString(R.string.settings_tip4_name));
		itemVersionInfo.setContent(BuildConfigUtils.getLiteralVersionInfo(this));
		itemVersionInfo.showRightArrow(false);

		// The family row starts highlighted to match currPos = 0.
		itemToggleFamily.setSelected(true);
		itemToggleFamily.setFocus(true);

		if(!CommonUtils.isLoginBySystemAccount()){
			itemLogout.setTitle(getResources().getString(R.string.settings_tip5_name));
			itemVersionInfo.showRightArrow(false);
			itemToggleFamily.setSelected(true);
			itemToggleFamily.setFocus(true);
		}


		String tempName = SmartHomeClient.getAccountClient().getMiId();
		name.setText(tempName);
		showDeviceNum();
		// Fetches the profile of the account id and loads its avatar. An icon "a/b.png" is first
		// requested as "a/b_320.png"; an icon with no dot, or with its only dot at index 0, is
		// used unchanged. An empty icon leaves the avatar untouched, and errors are ignored.
		SmartHomeService.getUserInfo(tempName, new Callback1<JSONObject>() {
			@Override
			public void onSuccess(final JSONObject jsonObject) {
				String icon = jsonObject.optString("icon");
				if (TextUtils.isEmpty(icon)) {
					return;
				}
				final String reIcon;
				int index = icon.lastIndexOf(".");
				if (index > 0) {
					reIcon = icon.substring(0, index) + "_320" + icon.substring(index);
				} else {
					reIcon = icon;
				}
				ImageUtils.loadImage(avatar, reIcon, new RequestListener<Bitmap>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ImageUtils.loadImage(avatar, jsonObject.optString("icon"));
							}
						});
						// Returning false leaves Glide's default failure handling in place.
						return false;
					}

					@Override
					public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								avatar.setImageBitmap(resource);
							}
						});
						return false;
					}
				});
			}

			@Override
			public void onError(int code, String msg) {

			}
		});

		// Must be unregistered with the same LocalBroadcastManager instance in onDestroy.
		IntentFilter deviceUpdateActionFilter = new IntentFilter();
		deviceUpdateActionFilter.addAction("action_internal_refresh_success");
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
				mDeviceUpdateReceiver, deviceUpdateActionFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mDeviceUpdateReceiver);
	}

	private void resetItemFocus() {
		for (int i = 0; i < CollectionUtils.size(itemViewList); i++) {
			if (itemViewList.get(i) instanceof DetailItemView1) {
				((DetailItemView1) itemViewList.get(i)).setFocus(false);
			} else {
				((DetailItemView2) itemViewList.get(i)).setFocus(false);
			}
		}
	}

	/**
	 * Up and down move currPos without wrapping and consume the key at either end. Left and right
	 * cycle homes with wrap-around, or flip notifications, on those two rows. Left is consumed on
	 * every row. Right on any other row falls through to the enter branch, because that branch
	 * also tests KEYCODE_DPAD_RIGHT.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (currPos == 0) {
				return true;
			}
			currPos = currPos - 1;
			changeItemFocusStatus(currPos);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (currPos == CollectionUtils.size(itemViewList) - 1) {
				return true;
			}
			currPos = currPos + 1;
			changeItemFocusStatus(currPos);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (itemViewList.get(currPos) == itemToggleFamily) {
				if (IotHelper.sData == null || IotHelper.sData.getCurrentHome() == null) {
					return true;
				}
				List<Home> homes = IotHelper.sData.getHomes();
				// Steps back with wrap-around. With 3 homes and the current one at index 0, the
				// new index is 2. An index of -1, meaning the home is not listed, also goes to the
				// last home.
				if (homes != null && homes.size() > 0) {
					itemToggleFamily.onDPadLeftPress();
					int itemPos = homes.indexOf(IotHelper.sData.getCurrentHome());
					itemPos = itemPos <= 0 ? homes.size() - 1 : itemPos - 1;
					toggleFamilyStatus(homes, itemPos);
					return true;
				}
			} else if (itemViewList.get(currPos) == itemMessageNotification) {
				itemMessageNotification.onDPadLeftPress();
				toggleNotificationSetting();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && (itemViewList.get(currPos) == itemToggleFamily
				|| itemViewList.get(currPos) == itemMessageNotification)) {
			if (itemViewList.get(currPos) == itemToggleFamily) {
				if (IotHelper.sData == null || IotHelper.sData.getCurrentHome() == null) {
					return true;
				}
				List<Home> homes = IotHelper.sData.getHomes();
				// With an empty or null home list, nothing changes and the final return still
				// consumes the key.
				if (homes != null && homes.size() > 0) {
					itemToggleFamily.onDPadRightPress();
					int itemPos = homes.indexOf(IotHelper.sData.getCurrentHome());
					// Steps forward with wrap-around. With 3 homes, index 2 goes to 0, and -1 goes
					// to 0.
					itemPos = itemPos >= homes.size() -1 ? 0 : itemPos + 1;
					toggleFamilyStatus(homes, itemPos);
					return true;
				}
			} else if (itemViewList.get(currPos) == itemMessageNotification) {
				itemMessageNotification.onDPadRightPress();
				toggleNotificationSetting();
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Reached by enter, center, or right on rows other than the family and notification
			// rows; each row decides what a press does.
			if (itemViewList.get(currPos) == itemPrivacyAndAgreement) {
				itemPrivacyAndAgreement.onDPadRightPress();
				startActivity(new Intent(this, PrivacyPreActivity.class));
				StatHelper.recordViewPrivacyPage();
			} else if (itemViewList.get(currPos) == itemVersionInfo) {
				pressDeviceInfoItem();
			} else if (itemViewList.get(currPos) == itemChooseArea) {
				startActivity(new Intent(this, SelectServerActivity.class));
			} else if (!CommonUtils.isLoginBySystemAccount()) {
				if (itemViewList.get(currPos) == itemLogout) {
					//退出登录
					AccountManager.getInstance().clearThirdAllAccount();
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					DoorbellFloatWindowManager.getInstance().closeWindow();
					CameraPipWindowManager.getInstance().closeCameraPip("camera_logout");
					finish();
				}
			}
			return true;
		} else {
			// Every other key goes to the base activity.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 点击设备信息条目
	 */
	private void pressDeviceInfoItem() {
		long currentTime = System.currentTimeMillis();
		// A press within 500 ms of the previous one extends the run. Starting from 1, ten more
		// quick presses bring the count to 11, which exceeds 10 and opens DeveloperActivity. Each
		// further quick press opens it again.
		if ((Math.abs(currentTime - mLastPressDeviceInfoTime)) < 500) {
			mLastPressDeviceInfoTime = currentTime;
			mContinuousClickTime++;
			if (mContinuousClickTime > 10) {
				Intent intent = new Intent(this, DeveloperActivity.class);
				startActivity(intent);
			}
		} else {
			mLastPressDeviceInfoTime = currentTime;
			mContinuousClickTime = 1;  //连续点击从1开始计数
		}
	}

	/**
	 * Shows 0 when there is no current home or its device list is null.
	 */
	private void showDeviceNum() {
		int count = 0;
		if (IotHelper.sData != null && IotHelper.sData.getCurrentHome() != null) {
			List<Device> deviceList = IotHelper.sData.getAllDevices(IotHelper.sData.getCurrentHome().getId());
			count = deviceList != null ? deviceList.size() : 0;
		}
		deviceNum.setText(getResources().getString(R.string.device_num_desc, count));
	}

	/**
	 * itemPos must be a valid index into homes. Sets the chosen home as current, shows its name or
	 * the default name if empty, and persists its name and id. It then refreshes the device count
	 * for that home and records the change.
	 */
	private void toggleFamilyStatus(List<Home> homes, int itemPos) {
		Home home = homes.get(itemPos);
		if (IotHelper.sData != null) {
			IotHelper.sData.setCurrentHome(home);
		}
		String currFamilyName = "";
		if(IotHelper.sData != null && IotHelper.sData.getCurrentHome() != null) {
			currFamilyName = IotHelper.sData.getCurrentHome().getName();
		}

		if (TextUtils.isEmpty(currFamilyName)) {
			currFamilyName = getResources().getString(R.string.default_home_name);
		}
		itemToggleFamily.setContent(currFamilyName);
		itemToggleFamily.setIntCurrent(itemPos);

		IotHelper.saveSPCurrentHomeAndId(home.getName(), home.getId());
		showDeviceNum();

		StatHelper.recordChangeHomeEvent();
	}

	/**
	 * Flips the setting, updates the row label, and saves the new value so that later screens read
	 * it.
	 */
	private void toggleNotificationSetting() {
		notificationSetting = !notificationSetting;
		itemMessageNotification.setContent(notificationSetting ? getResources().getString(R.string.open_status) :
				getResources().getString(R.string.close_status));

		MessageNotificationHelper.saveMessageNotificationSetting(notificationSetting);
	}

	/**
	 * Filled nowhere in this class.
	 */
	private ArrayList<CountryBean> mDatas = new ArrayList<>();

	/**
	 * Fills the code-to-name map only once per activity instance, since the map is an instance
	 * field guarded by its size.
	 */
	private void initCountryList() {
		if (countriesMap.size() > 0) {
			return;
		}

		countriesMap.put("ES", getString(R.string.country_de_1));
		countriesMap.put("DE", getString(R.string.country_de_2));
		countriesMap.put("FR", getString(R.string.country_de_3));
		countriesMap.put("IT", getString(R.string.country_de_4));
		countriesMap.put("GB", getString(R.string.country_de_5));
		countriesMap.put("NL", getString(R.string.country_de_6));
		countriesMap.put("BE", getString(R.string.country_de_7));
		countriesMap.put("LU", getString(R.string.country_de_8));
		countriesMap.put("PT", getString(R.string.country_de_9));
		countriesMap.put("BY", getString(R.string.country_de_10));
		countriesMap.put("PL", getString(R.string.country_de_11));
		countriesMap.put("UA", getString(R.string.country_de_12));
		countriesMap.put("CZ", getString(R.string.country_de_13));
		countriesMap.put("GR", getString(R.string.country_de_14));
		countriesMap.put("RO", getString(R.string.country_de_15));
		countriesMap.put("LT", getString(R.string.country_de_16));
		countriesMap.put("SE", getString(R.string.country_de_17));
		countriesMap.put("NO", getString(R.string.country_de_18));

		countriesMap.put("RU", getString(R.string.country_ru_1));

		countriesMap.put("KZ", getString(R.string.country_sg_1));
		countriesMap.put("UZ", getString(R.string.country_sg_2));
		countriesMap.put("AZ", getString(R.string.country_sg_3));
		countriesMap.put("ID", getString(R.string.country_sg_4));
		countriesMap.put("SA", getString(R.string.country_sg_5));
		countriesMap.put("TR", getString(R.string.country_sg_6));
		countriesMap.put("IL", getString(R.string.country_sg_7));
		countriesMap.put("IQ", getString(R.string.country_sg_8));
		countriesMap.put("PK", getString(R.string.country_sg_9));
		countriesMap.put("VN", getString(R.string.country_sg_10));
		countriesMap.put("TH", getString(R.string.country_sg_11));
		countriesMap.put("PH", getString(R.string.country_sg_12));
		countriesMap.put("MY", getString(R.string.country_sg_13));
		countriesMap.put("SG", getString(R.string.country_sg_14));
		countriesMap.put("TW", getString(R.string.country_sg_15));
		countriesMap.put("JP", getString(R.string.country_sg_16));
		countriesMap.put("KR", getString(R.string.country_sg_17));

		countriesMap.put("CL", getString(R.string.country_us_1));
		countriesMap.put("PE", getString(R.string.country_us_2));
	}

	/**
	 * Maps upper-case country codes to localized names; filled only by initCountryList.
	 */
	private Map<String, String> countriesMap = new HashMap<>();

	/**
	 * Returns null for a code that is not in the map, or for any code if initCountryList has not
	 * run.
	 */
	private String getCountryName(String cc) {
		return countriesMap.get(cc);
	}
}
