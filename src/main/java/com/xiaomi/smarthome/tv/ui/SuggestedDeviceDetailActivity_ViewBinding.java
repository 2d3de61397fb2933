/*
 * Fills the four view fields of SuggestedDeviceDetailActivity from its layout on construction and
 * nulls them again in a one-time unbind.
 */
package com.xiaomi.smarthome.tv.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;

public class SuggestedDeviceDetailActivity_ViewBinding implements Unbinder {
    private SuggestedDeviceDetailActivity target;

    /**
     * Searches from the decor view, so setContentView must already have run.
     */
    public SuggestedDeviceDetailActivity_ViewBinding(SuggestedDeviceDetailActivity suggestedDeviceDetailActivity) {
        this(suggestedDeviceDetailActivity, suggestedDeviceDetailActivity.getWindow().getDecorView());
    }

    public SuggestedDeviceDetailActivity_ViewBinding(SuggestedDeviceDetailActivity suggestedDeviceDetailActivity, View view) {
        this.target = suggestedDeviceDetailActivity;
        suggestedDeviceDetailActivity.mBGImgV = Utils.findRequiredViewAsType(view, R.id.bg_img_v, "field 'mBGImgV'", ImageView.class);
        suggestedDeviceDetailActivity.mBGVideoV = Utils.findRequiredViewAsType(view, R.id.bg_video_v, "field 'mBGVideoV'", VideoView.class);
        // mBuyBtn is bound as a plain View and the others are cast; a missing id or wrong type
        // throws.
        suggestedDeviceDetailActivity.mBuyBtn = Utils.findRequiredView(view, R.id.buy_btn, "field 'mBuyBtn'");
        suggestedDeviceDetailActivity.mBuyBtnTxtV = Utils.findRequiredViewAsType(view, R.id.but_btn_txt, "field 'mBuyBtnTxtV'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // A null target means unbind already ran, so a repeat call throws IllegalStateException.
        SuggestedDeviceDetailActivity suggestedDeviceDetailActivity = this.target;
        if (suggestedDeviceDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        suggestedDeviceDetailActivity.mBGImgV = null;
        suggestedDeviceDetailActivity.mBGVideoV = null;
        suggestedDeviceDetailActivity.mBuyBtn = null;
        suggestedDeviceDetailActivity.mBuyBtnTxtV = null;
    }
}
