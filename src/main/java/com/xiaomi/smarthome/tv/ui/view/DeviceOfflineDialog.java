/*
 * Shows a full-screen dialog with a transparent window that names a device, and animates the
 * dialog both in and out. The constructor builds the view and both 250 ms animator sets once.
 * show() displays the window first, then grows the content from 80% to full size while fading its
 * background in. dismiss() only starts the reverse animation, and the window is really closed by
 * superDismiss() when that animation ends, so callers see the dialog close after the animation
 * rather than at once.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;

public class DeviceOfflineDialog extends Dialog {
    private LinearLayout llContainer;
    private ViewGroup containerBg;
    private static final long ANIMATOR_DURING = 250;

    private Device mDevice;

    private ObjectAnimator animatorShow1;
    private ObjectAnimator animatorShow2;
    private ObjectAnimator animatorShow3;

    private AnimatorSet animatorSetStart;

    private ObjectAnimator animatorDismiss1;
    private ObjectAnimator animatorDismiss2;
    private ObjectAnimator animatorDismiss3;

    private AnimatorSet animatorSetDismiss;

    /**
     * The device must be non-null, because init() reads its name straight away.
     */
    public DeviceOfflineDialog(Context context, Device device) {
        super(context, R.style.myDialog);
        mDevice = device;
        init();
    }


    /**
     * Must run before show(), because it inflates the layout and creates the animators that show()
     * and dismiss() start. The window is stretched to match the parent so the scaled content and
     * the fading background cover the whole screen.
     */
    private void init() {
        setContentView(R.layout.dialog_device_offline);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TextView textView = (TextView) findViewById(R.id.tv_device_name);
        textView.getPaint().setFakeBoldText(true);
        textView.setText(mDevice.getName());

        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        containerBg = (ViewGroup) findViewById(R.id.ll_container_bg);

        // The two scale animators target the same container and the alpha animator targets the
        // background. Inside each set all three run in parallel over the one duration set on the
        // AnimatorSet, not a duration set per animator.
        animatorShow1 = ObjectAnimator.ofFloat(llContainer, "scaleX", 0.8f, 1f);
        animatorShow2 = ObjectAnimator.ofFloat(llContainer, "scaleY", 0.8f, 1f);
        animatorShow3 = ObjectAnimator.ofFloat(containerBg, "alpha", 0f, 1f);

        animatorSetStart = new AnimatorSet();
        animatorSetStart.setDuration(ANIMATOR_DURING);
        animatorSetStart.playTogether(animatorShow1, animatorShow2, animatorShow3);

        animatorDismiss1 = ObjectAnimator.ofFloat(llContainer, "scaleX", 1f, 0.8f);
        animatorDismiss2 = ObjectAnimator.ofFloat(llContainer, "scaleY", 1f, 0.8f);
        animatorDismiss3 = ObjectAnimator.ofFloat(containerBg, "alpha", 1f, 0f);

        animatorSetDismiss = new AnimatorSet();
        animatorSetDismiss.setDuration(ANIMATOR_DURING);
        animatorSetDismiss.playTogether(animatorDismiss1, animatorDismiss2, animatorDismiss3);

        animatorSetDismiss.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                superDismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    @Override
    public void dismiss() {
        animatorSetDismiss.start();
    }

    @Override
    public void show() {
        super.show();
        animatorSetStart.start();
    }

    public void superDismiss() {
        super.dismiss();
    }
}
