package com.xiaomi.smarthome.tv.ui.view.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change towards the right: the mirror of LTRTransformer, the incoming page slides in from
 * the right while fading in.
 */
public class RTLTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            page.setTranslationX(0f);
            return;
        }
        page.setAlpha(1f - Math.abs(position));
        page.setTranslationX(-page.getWidth() * position / 3f);
    }
}
