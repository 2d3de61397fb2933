package com.xiaomi.smarthome.tv.ui.view.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change towards the left: the incoming page slides in from the left while fading in, the
 * outgoing one fades out to the right.
 */
public class LTRTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            page.setTranslationX(0f);
            return;
        }
        page.setAlpha(1f - Math.abs(position));
        // Pages keep their place under the pager's own scroll and only drift by a third of the
        // width, so the move reads as a slide from the left.
        page.setTranslationX(-page.getWidth() * position * 2f / 3f);
    }
}
