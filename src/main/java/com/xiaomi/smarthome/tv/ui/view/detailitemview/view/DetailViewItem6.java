/*
 * Shows one row for a group of switches. It inflates its layout in init, which both constructors
 * call before anything can read the views. updateView counts the group's switches that are on and
 * writes the title and an on-of-total text. The click listener is kept in a field and is read only
 * when a click happens.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.DeviceProperty;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.ResourceUtil;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean5;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean6;

import java.util.Map;

/**
 * Type 6: one row for a group of switches, showing the group title and how many are on. A click
 * goes to the listener, which opens the switch list.
 */
public class DetailViewItem6 extends LinearLayout {
    private TextView tvTitle;
    private TextView tvValue;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void OnItemClick();
    }

    public DetailViewItem6(Context context) {
        super(context);
        init();
    }

    public DetailViewItem6(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.detail_view_item_6, this, true);
        tvTitle = findViewById(R.id.tv_title);
        tvValue = findViewById(R.id.tv_value);
        // The listener is read at click time, so one set after init still gets clicks. With no
        // listener set, a click does nothing.
        findViewById(R.id.ll_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnItemClick();
                }
            }
        });
    }

    public void updateView(Map<String, DeviceProperty> map, DetailViewItemBean6 bean) {
        if (bean == null) {
            // A null bean hides the whole row instead of leaving old text on it.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int on = 0;
        // The count uses each switch's isOpen as its last updateStatus left it, so the switch
        // beans need updating before this call.
        for (DetailViewItemBean5 item : bean.switchList) {
            if (item.isOpen) {
                on++;
            }
        }
        tvTitle.setText(ResourceUtil.getString(getContext(), bean.title));
        // The format gets the open count first and the total second. For example, 2 open switches
        // out of 3 give the arguments 2 and 3.
        tvValue.setText(getResources().getString(R.string.detail_item6_on_count, on, bean.switchList.size()));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
