/*
 * Full-screen dialog listing DetailViewItemBean5 switch entries, where each row shows a name, an
 * icon and an on/off mark, and a click passes the bean to a listener. It keeps its adapter so that
 * updateStatus can rebind every row after the caller changes isOpen or isEnable on the shared
 * beans. Disabled entries override both the mark and the icon, and the icon also changes with
 * focus.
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
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean5;

import java.util.List;

public class DetailItem5ChoiceDialog extends Dialog {
    private MyAdapter myAdapter;
    private List<DetailViewItemBean5> list;

    public DetailItem5ChoiceDialog(@NonNull Context context, String dialogTitle, List<DetailViewItemBean5> list) {
        super(context);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.list = list;
        // Reuses the container layout of DetailItem3ChoiceDialog; only the row layout differs.
        setContentView(R.layout.dialog_item_2);
        VerticalGridView vgvMode = findViewById(R.id.vgv_mode);
        myAdapter = new MyAdapter();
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
            DetailViewItemBean5 itemBean5 = list.get(position);
            myViewHolder.tvTitle.setText(ResourceUtil.getString(getContext(), itemBean5.description));
            // Order matters: the on/off mark is set first, then a disabled entry replaces it with
            // the unable mark and its icon with icon_disable, so isOpen true with isEnable false
            // ends with selected_unable and icon_disable.
            if (itemBean5.isOpen) {
                myViewHolder.ivIsSelected.setImageResource(R.drawable.selected_on);
            } else {
                myViewHolder.ivIsSelected.setImageResource(R.drawable.selected_off);
            }
            String icon = itemBean5.icon_enable;
            if (!itemBean5.isEnable) {
                icon = itemBean5.icon_disable;
                myViewHolder.ivIsSelected.setImageResource(R.drawable.selected_unable);
            }
            int iconId = ResourceUtil.getDrawableResourceId(getContext(), icon);
            myViewHolder.ivIcon.setImageResource(iconId);
            // The click forwards the bean at the bound position whether or not it is enabled;
            // without a listener it does nothing.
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
                    // Gaining focus picks icon_focus and losing it returns to icon_enable, while a
                    // disabled entry keeps icon_disable and the unable mark either way; for
                    // enabled entries the on/off mark stays as bound.
                    String icon = itemBean5.icon_enable;
                    if (hasFocus) {
                        myViewHolder.tvTitle.setSelected(true);
                        icon = itemBean5.icon_focus;
                    } else {
                        myViewHolder.tvTitle.setSelected(false);
                    }
                    if (!itemBean5.isEnable) {
                        icon = itemBean5.icon_disable;
                        myViewHolder.ivIsSelected.setImageResource(R.drawable.selected_unable);
                    }
                    int iconId = ResourceUtil.getDrawableResourceId(getContext(), icon);
                    myViewHolder.ivIcon.setImageResource(iconId);
                }
            });
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_4_dialog_item, parent, false));
        }
    }


    /**
     * Null until setOnItemClickListener is called; it is read on each click.
     */
    private onItemClickListener mOnItemClickListener;

    public interface onItemClickListener {
        void onItemClick(DetailViewItemBean5 itemBean);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds every row from the current bean fields; call it after changing isOpen or isEnable so
     * the marks and icons follow.
     */
    public void updateStatus() {
        myAdapter.notifyDataSetChanged();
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
