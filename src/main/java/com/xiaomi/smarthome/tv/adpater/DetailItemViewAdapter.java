/*
 * Supplies detail rows to a list widget, inflating one of two row layouts chosen at construction.
 * Rows are reused through a view holder stored in each view's tag. bindData copies each bean's
 * title, content, flags, numeric limits and progress state onto the row view. It sets both sides
 * of each on/off state, so a recycled row does not keep the previous row's look.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView1;
import com.xiaomi.smarthome.tv.ui.view.bean.ItemDetailV2Bean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 展示设备详情的列表
 */
public class DetailItemViewAdapter extends BaseAdapter{

    /**
     * Held weakly so the adapter does not keep the context alive; inflation reads it through
     * get().
     */
    private WeakReference<Context> mContext;
    private ArrayList<ItemDetailV2Bean> mDataSource = new ArrayList<>();
    private boolean mIsCustomizeHeight = false;

    public DetailItemViewAdapter(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public DetailItemViewAdapter(Context context, boolean isCustomizeHeight) {
        mContext = new WeakReference<Context>(context);
        mIsCustomizeHeight = isCustomizeHeight;
    }

    /**
     * Copies the entries into the adapter's own list; notifyDataSetChanged is not called here, so
     * the caller must do it.
     */
    public void setDataSource(ArrayList<ItemDetailV2Bean> dataSource) {
        mDataSource.clear();
        mDataSource.addAll(dataSource);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The layout choice is fixed for the adapter's life, so every recycled row has the
            // same layout.
            if (mIsCustomizeHeight) {
                convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.detail_item_layout_2,parent,false);
            } else {
                convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.detail_item_layout,parent,false);
            }
            viewHolder.view = (DetailItemView1) convertView.findViewById(R.id.item);
            // The holder is kept in the tag so reused rows skip findViewById.
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (DetailItemViewAdapter.ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, ViewHolder viewHolder) {
        ItemDetailV2Bean bean = mDataSource.get(position);
        viewHolder.view.setTitle(bean.getTitle());
        viewHolder.view.setContent(bean.getContent());
        viewHolder.view.setFocus(bean.isFocus());
        viewHolder.view.setSupportToggle(bean.isSupportToggle());
        viewHolder.view.setSupport(bean.isSupport());
        // Index 0 is the current value and indexes 1 to 3 are passed as limits; arrays shorter
        // than four are skipped. For {22.5, 16, 30, 0.5}, limits 16, 30 and 0.5 are set, then
        // current 22.5.
        if(bean.getExtraFloat() != null && bean.getExtraFloat().length >= 4){
            viewHolder.view.setFloatLimit(bean.getExtraFloat()[1],bean.getExtraFloat()[2],bean.getExtraFloat()[3]);
            viewHolder.view.setFloatCurrent(bean.getExtraFloat()[0]);
        }
        // Uses the same layout as the float array: index 0 is the current value and indexes 1 to 3
        // are the limits, set before the current value.
        if(bean.getExtraInt() != null){
            viewHolder.view.setIntLimit(bean.getExtraInt()[1],bean.getExtraInt()[2],bean.getExtraInt()[3]);
            viewHolder.view.setIntCurrent(bean.getExtraInt()[0]);
        }
        // While in progress, a positive left or right count replays one press of that direction on
        // the row just bound.
        if (bean.isProcess()) {
            viewHolder.view.startProcess();
            if (bean.getOnDPadLeftPress() > 0) {
                viewHolder.view.onDPadLeftPress();
            }

            if (bean.getOnDPadRightPress() > 0) {
                viewHolder.view.onDPadRightPress();
            }
        } else {
            viewHolder.view.endProcess();
        }

        // Both branches run so a recycled row always resets its arrow visibility.
        if (!bean.isHasArrows()){
            viewHolder.view.invisibleArrows();
        }else{
            viewHolder.view.visibleArrows();
        }
    }

    public class ViewHolder{
        DetailItemView1 view;
    }
}
