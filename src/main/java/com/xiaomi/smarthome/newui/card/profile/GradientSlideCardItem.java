/*
 * Card item that shows a numeric property as a gradient seek bar, with progress 0 to 100 mapped
 * linearly onto min..max. setCardItemView inflates the layout, sizes and colors the bar, shows the
 * current value, then wires input. On touch, releasing the bar sends the new value; in TV mode,
 * the left and right keys step progress by one and send it. Each send stores the value with
 * saveSettingValue before the RPC. onPropChanged leaves the bar alone when hasSettingValue is true
 * for the incoming value. mSeekBar is cleared on destroy, and the callbacks check it or hasDestroy
 * first.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.utils.NumberUtils;
import com.xiaomi.smarthome.newui.widget.RoundedGradientSeekBar;
import com.xiaomi.smarthome.newui.widget.RoundedHorizontalSeekBar;

import java.util.List;

/**
 * 滑动卡片
 */
public class GradientSlideCardItem extends ProfileCardItem {
	private RoundedGradientSeekBar mSeekBar;
	private ImageView mIvMinus;
	private ImageView mIvPlus;

	public GradientSlideCardItem(ProfileCardType cardType) {
		super(cardType);
	}


	@Override
	public void onPropChanged(String prop, Object value) {
		if (hasDestroy()) {
			return;
		}
		// Enable state follows the first operation, so at least one operation is expected here.
		setSeekBarEnable(isEnable(getDevice(), operations.get(0)));
		// A null value is checked as 0.
		boolean isSettingValue = hasSettingValue(value != null ? NumberUtils.valueOf(String.valueOf(value), 0d) : 0);
		if (!isSettingValue) {
			setSeekBar(getDevice(), value);
		}
	}

	private void setSeekBar(Device device, Object value) {
		RoundedGradientSeekBar seekBar = mSeekBar;
		// The literal string "null" is treated like no value.
		if (seekBar == null || value == null || (value != null && value.equals("null"))) {
			return;
		}
		try {
			int intValue = Integer.valueOf(String.valueOf(value));
			// Maps value to percent: with min 16, max 32 and value 24, (24 - 16) * 100 / 16 = 50.
			// A decimal string such as "24.5" fails Integer.valueOf and is caught, leaving the bar
			// unchanged.
			seekBar.setProgress(Math.round((intValue - min) * 100F / (max - min)));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setSeekBarEnable(boolean enable) {
		RoundedGradientSeekBar seekBar = mSeekBar;
		if (seekBar == null) {
			return;
		}
		seekBar.setClickable(enable);
		seekBar.setFocusable(enable);
		seekBar.setCanDrag(enable);
		seekBar.updateEnableUI(enable);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setDestroyed(true);
		mActivity = null;
		mSeekBar = null;
	}


	@Override
	public void setCardItemView(ViewGroup parent, int count, int position) {
		super.setCardItemView(parent, count, position);
		final ProfileCard card = getCard();
		final Device device = getDevice();
		View v = addView(parent, R.layout.card_item_slide_gradient);
		mIvPlus = v.findViewById(R.id.button_right);
		mIvMinus = v.findViewById(R.id.button_left);
		mSeekBar = v.findViewById(R.id.seekbar);
		if (mSeekBar == null) {
			return;
		}
		List<ProfileCardType> cardTypes = card.cardTypes;
		// Outside TV mode, the bar gets a fixed 193.33dp width when it is second in a two-item
		// vertical layout whose first item is a single button, or third in a three-item layout
		// whose middle item is a single button.
		if (!CardConfig.isMitvMode() && ProfileCard.LAYOUT_VERTICAL == card.layoutType && cardTypes.size() == 2 && cardTypes.get(0).isSingleButtonShape() && position == 1) {
			mSeekBar.getLayoutParams().width = DisplayUtils.dp2px(parent.getContext(), 193.33f);
		}
		if (!CardConfig.isMitvMode() && ProfileCard.LAYOUT_THREE == card.layoutType && cardTypes.size() == 3 && cardTypes.get(1).isSingleButtonShape() && position == 2) {
			mSeekBar.getLayoutParams().width = DisplayUtils.dp2px(parent.getContext(), 193.33f);
		}

		// In TV mode the minus and plus icons show only while the bar has focus, and the focus
		// listener keeps this in sync through updateFocusState.
		if (CardConfig.isMitvMode()) {
			if (mSeekBar.hasFocus()) {
				mIvMinus.setVisibility(View.VISIBLE);
				mIvPlus.setVisibility(View.VISIBLE);
				mSeekBar.setFocus(true);
				mSeekBar.updateEnableUI(true);
			} else {
				mIvMinus.setVisibility(View.GONE);
				mIvPlus.setVisibility(View.GONE);
				mSeekBar.setFocus(false);
				mSeekBar.updateEnableUI(false);
			}
			mSeekBar.setOnFocusChangeListener((v1, hasFocus) -> updateFocusState(v1, hasFocus));
		}

		if (!TextUtils.isEmpty(mStartColor)) {
			mSeekBar.setColorFrom(getColor(mStartColor));
		}
		if (!TextUtils.isEmpty(mEndColor)) {
			mSeekBar.setColorTo(getColor(mEndColor));
		}

		List<Operation> operations = this.operations;
		if (operations == null || operations.size() == 0) {
			return;
		}
		Operation operation = operations.get(0);
		// With max equal to min the percent mapping would divide by zero, so the bar gets no value
		// and no listener.
		if (max == min) {
			return;
		}
		Object propValue = mCardType.getPropValue(device, propKey);
		if (propValue != null && !propValue.equals("null")) {
			try {
				int intValue = Integer.valueOf(String.valueOf(propValue));
				mSeekBar.setProgress(Math.round((intValue - min) * 100F / (max - min)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Also runs the normal update path, which applies the enable state and the pending-value
		// check.
		onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));

		if (!CardConfig.isMitvMode()) {
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (hasDestroy()) {
						return;
					}
					// Converts percent back to a value: min 16, max 32 and progress 50 give 16 +
					// 50 * 16 / 100 = 24.
					float p = min + seekBar.getProgress() * (max - min) / 100F;
					Integer targetValue = Math.round(p);
					// Recorded before the RPC; onPropChanged checks incoming values against it
					// through hasSettingValue.
					saveSettingValue(Double.valueOf(String.valueOf(targetValue)));
					operation.doRpc(mCardType, targetValue, device, null);
				}
			});
		} else {
			// Right focus points at the bar itself, so pressing right does not move focus to
			// another view.
			mSeekBar.setNextFocusRightId(R.id.seekbar);
			mSeekBar.setCallBack(new RoundedHorizontalSeekBar.KeyDownCallBack() {
				@Override
				public void leftKeyDown() {
					if (hasDestroy()) {
						return;
					}
					RoundedGradientSeekBar seekBar = mSeekBar;
					if (seekBar == null) {
						return;
					}
					int currentProgress = seekBar.getProgress();
					// Steps stop getAdjust() away from either end; with an adjust of 2, key
					// presses keep progress between 2 and 98.
					if (currentProgress <= seekBar.getAdjust()) {
						return;
					}
					seekBar.setProgress(currentProgress - 1);
					sendRpc(operation, device);
				}

				@Override
				public void rightKeyDown() {
					if (hasDestroy()) {
						return;
					}
					RoundedGradientSeekBar seekBar = mSeekBar;
					if (seekBar == null) {
						return;
					}
					int currentProgress = seekBar.getProgress();
					if (currentProgress >= 100 - seekBar.getAdjust()) {
						return;
					}
					seekBar.setProgress(currentProgress + 1);
					sendRpc(operation, device);
				}

				@Override
				public void longKeyPressed() {
					if (hasDestroy()) {
						return;
					}
					if (mSeekBar == null) {
						return;
					}
					// Sends the current progress without changing it.
					sendRpc(operation, device);
				}

				@Override
				public void onProgressChanged(boolean add) {
					RoundedGradientSeekBar seekBar = mSeekBar;
					if (seekBar == null) {
						return;
					}
					int progress = seekBar.getProgress();
					if (add) {
						if (progress >= 100 - seekBar.getAdjust()) {
							return;
						}
						progress = progress + 1;
					} else {
						if (progress <= seekBar.getAdjust()) {
							return;
						}
						progress = progress - 1;
					}
					seekBar.setProgress(progress);
				}
			});
		}
	}

	/**
	 * Applies the same icon visibility and focus styling as the initial TV setup in
	 * setCardItemView.
	 */
	private void updateFocusState(View v, boolean hasFocus) {
		if (hasFocus) {
			if (mSeekBar != null) {
				mIvMinus.setVisibility(View.VISIBLE);
				mIvPlus.setVisibility(View.VISIBLE);
				mSeekBar.setFocus(true);
				mSeekBar.updateEnableUI(true);
			}
		} else {
			if (mSeekBar != null) {
				mIvMinus.setVisibility(View.GONE);
				mIvPlus.setVisibility(View.GONE);
				mSeekBar.setFocus(false);
				mSeekBar.updateEnableUI(false);
			}
		}
	}

	/**
	 * Uses the same percent-to-value mapping and save-then-send order as the touch listener.
	 */
	private void sendRpc(Operation operation, Device device) {
		if (hasDestroy()) {
			return;
		}
		RoundedGradientSeekBar seekBar = mSeekBar;
		if (seekBar == null) {
			return;
		}
		float p = min + seekBar.getProgress() * (max - min) / 100F;
		Integer targetValue = Math.round(p);
		saveSettingValue(Double.valueOf(String.valueOf(targetValue)));
		operation.doRpc(mCardType, targetValue, device, null);
	}
}
