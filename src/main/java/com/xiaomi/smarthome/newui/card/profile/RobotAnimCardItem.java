/*
 * Shows a robot's status as text and spins its image while the status counts as active.
 * setCardItemView inflates the layout and renders the current value once. Each onPropChanged then
 * updates the text and starts or stops a single looping rotation, and onDestroy stops it and drops
 * the image view so later updates are ignored. getState decides what counts as active, and
 * subclasses override it.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;

/**
 * A working robot's status: the status name, and the robot image turning while the status is the
 * active one (PropItem.activeValue).
 */
public class RobotAnimCardItem extends ProfileCardItem {
    private ImageView mRobot;
    private TextView mStatus;
    private ObjectAnimator mAnimator;

    public RobotAnimCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int count, int position) {
        super.setCardItemView(parent, count, position);
        View root = addView(parent, R.layout.card_item_robot_anim);
        mRobot = root.findViewById(R.id.icon);
        mStatus = root.findViewById(R.id.value);
        // Renders the value the card already holds, so the status does not wait for the next
        // change.
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));
    }

    public CardItem.State getState(Object value) {
        Object active = mCardType.getPropItem().activeValue;
        return active != null && sameValue(active, value) ? CardItem.State.SELECTED : CardItem.State.NOR;
    }

    @Override
    public void onPropChanged(String prop, Object value) {
        // Updates before the view is set up or after destroy are ignored.
        if (hasDestroy() || mRobot == null) {
            return;
        }
        String name = mCardType.getValueName(getDevice(), propKey, value);
        mStatus.setText(name != null ? name : "--");
        if (getState(value) == CardItem.State.SELECTED) {
            // The animator is built only while none exists, so repeated active values keep the
            // spin going instead of restarting it; one turn takes 2000 ms and repeats without end
            // at constant speed.
            if (mAnimator == null) {
                mAnimator = ObjectAnimator.ofFloat(mRobot, "rotation", 0f, 360f);
                mAnimator.setDuration(2000);
                mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.start();
            }
        } else if (mAnimator != null) {
            // Leaving the active status cancels and drops the animator and sets the image back to
            // 0 degrees, since cancelling leaves it at whatever angle it had reached.
            mAnimator.cancel();
            mAnimator = null;
            mRobot.setRotation(0f);
        }
    }

    public boolean isAnimating() {
        return mAnimator != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mActivity = null;
        mRobot = null;
    }
}
