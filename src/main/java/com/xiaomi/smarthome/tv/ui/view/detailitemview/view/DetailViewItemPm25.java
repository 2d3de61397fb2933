/*
 * Shows a PM2.5 number with a coloured level word. updatePm25 is the only way to update the view,
 * and each call rewrites both texts and the label colour.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.smarthome.tv.R;

/**
 * The PM2.5 reading with its air-quality word: up to 35 good, up to 75 moderate, above that
 * polluted.
 */
public class DetailViewItemPm25 extends LinearLayout {
    private TextView tvValue;
    private TextView tvLevel;

    public DetailViewItemPm25(Context context) {
        super(context);
        init();
    }

    public DetailViewItemPm25(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.detail_view_item_pm25, this, true);
        tvValue = findViewById(R.id.tv_pm25);
        tvLevel = findViewById(R.id.tv_pm25_level);
    }

    public void updatePm25(int pm25) {
        tvValue.setText(String.valueOf(pm25));
        int level;
        int color;
        // Both bounds are inclusive: 35 is good, 36 and 75 are moderate, and 76 is polluted. A
        // negative input also falls under good.
        if (pm25 <= 35) {
            level = R.string.pm25_level_good;
            color = R.color.pm25_good;
        } else if (pm25 <= 75) {
            level = R.string.pm25_level_moderate;
            color = R.color.pm25_moderate;
        } else {
            level = R.string.pm25_level_polluted;
            color = R.color.pm25_polluted;
        }
        // The level text and colour always come from the same branch, so the word and the colour
        // can never disagree.
        tvLevel.setText(level);
        tvLevel.setTextColor(getResources().getColor(color));
    }
}
