/*
 * Full-screen dialog that lists ValueBean options in a vertical grid and reports the clicked one
 * to a listener. Titles and icons are looked up by name through ResourceUtil, and the entry whose
 * isSelected is set shows a selected mark. The list is held by reference, so isSelected changes
 * made by the caller appear when rows are bound again.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.ResourceUtil;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.ValueListBaseItemBean;

import java.util.List;

public class DetailItem3ChoiceDialog extends Dialog {
    private List<ValueListBaseItemBean.ValueBean> list;

    public DetailItem3ChoiceDialog(@NonNull Context context, String dialogTitle, List<ValueListBaseItemBean.ValueBean> list) {
        super(context);
        // Replaces the default dialog background with a transparent one and stretches the window
        // over the whole screen, so only the inflated layout is visible.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.list = list;
        setContentView(R.layout.dialog_item_2);
        VerticalGridView vgvMode = findViewById(R.id.vgv_mode);
        MyAdapter myAdapter = new MyAdapter();
        vgvMode.setAdapter(myAdapter);
        TextView tvDialogTitle = findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(ResourceUtil.getString(getContext(), dialogTitle));
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
            // Each row shows the description and icon looked up by name; the mark image switches
            // between the selected drawable and a plain background depending on isSelected.
            ValueListBaseItemBean.ValueBean valueBean = list.get(position);
            myViewHolder.tvTitle.setText(ResourceUtil.getString(getContext(), valueBean.description));
            int iconId = ResourceUtil.getDrawableResourceId(getContext(), valueBean.iconString);
            myViewHolder.ivIcon.setImageResource(iconId);
            if (valueBean.isSelected) {
                myViewHolder.ivIsSelected.setImageResource(R.drawable.is_selected);
            } else {
                myViewHolder.ivIsSelected.setImageResource(R.drawable.detail_item_2_dialog_selected_bg);
            }
            // The listener is read at click time, so it may be set after show(), as
            // DetailViewItem2 does; with no listener the click does nothing. The bean is taken
            // from the position bound here.
            myViewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(list.get(position));
                    }
                }
            });
            myViewHolder.llContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The title's selected state follows focus, so only the focused row's title is
                    // marked selected.
                    if (hasFocus) {
                        myViewHolder.tvTitle.setSelected(true);
                    } else {
                        myViewHolder.tvTitle.setSelected(false);
                    }
                }
            });
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_2_dialog_item, parent, false));
        }
    }


    /**
     * Null until setOnItemClickListener is called.
     */
    private onItemClickListener mOnItemClickListener;

    public interface onItemClickListener {
        void onItemClick(ValueListBaseItemBean.ValueBean itemBean);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the four child views of a row layout so binding does not look them up again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView ivIcon;
        public ImageView ivIsSelected;
        public LinearLayout llContainer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivIsSelected = itemView.findViewById(R.id.iv_selected);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llContainer = itemView.findViewById(R.id.ll_container);
        }
    }
}
