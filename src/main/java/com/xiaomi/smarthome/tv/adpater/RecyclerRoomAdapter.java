/*
 * Binds room names to rows and keeps the focus and highlight state of the room list. focusPosition
 * remembers the last room that gained focus, and binding gives that row focus again. selectedPos
 * marks one row as selected and bold only the first time it is bound. mNotHandleFocus switches
 * between bolding the focused row and keeping a row selected and bold after it loses focus. Each
 * focus change is forwarded to the listener given to the constructor after this adapter's own
 * handling.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.content.Context;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerRoomAdapter extends RecyclerAdapterBase<RecyclerRoomAdapter.MyViewHolder, String> {
    public static final String TAG = "RecyclerRoomAdapter";
    private List<String> mData = new ArrayList<>();
    private Context mContext;
    private View.OnFocusChangeListener mFocusListener = null;
    /**
     * Found with indexOf on the room name, so rooms with the same name resolve to the first one.
     */
    public int focusPosition = -1;
    /**
     * Only applies once. Example: with the default 0, the first bind of row 0 makes it selected
     * and bold and sets this to -1, so later binds of row 0 show it plain.
     */
    public int selectedPos = 0;
    /**
     * When true, gaining focus leaves the row's look unchanged, and losing focus marks it selected
     * and bold.
     */
    public boolean mNotHandleFocus = false;

    /**
     * 房间适配器构造器
     */
    public RecyclerRoomAdapter(Context context, View.OnFocusChangeListener listener) {
        mContext = context;
        mFocusListener = listener;
    }

    @Override
    public List<String> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Copies the names into the adapter's own list and does not notify the RecyclerView.
     */
    @Override
    public void setData(List<String> data) {
        mData.isEmpty();
        mData.clear();
        if (data != null){
            mData.addAll(data);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: 验证是否重用了");
        Log.d(TAG, "onBindViewHolder: 重用了" + holder.itemView.getTag());
        Log.d(TAG, "onBindViewHolder: 放到了" + mData.get(position));
        holder.bindDevices(mData.get(position), mFocusListener);
        // Focus is taken back by the remembered row when it is bound again, but only if it is not
        // already focused.
        if (focusPosition == position){
            if (!holder.itemView.hasFocus()){
                holder.itemView.requestFocus();
            }
        }
        if (selectedPos == position){
            holder.itemView.setSelected(true);
            holder.mNameV.getPaint().setFakeBoldText(true);    // 房间列表字体加粗
            selectedPos = -1;
        } else {
            TextPaint textPaint = holder.mNameV.getPaint();
            if (textPaint != null) {
                textPaint.setFakeBoldText(false);
            }
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder");
        View itemView = View.inflate(mContext, R.layout.room_tab_view, null);
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameV;

        public MyViewHolder(View itemView) {
            super(itemView);
            mNameV = (TextView) itemView.findViewById(R.id.room_name_v);
            mNameV.setTypeface(FontUtils.getTypefaceLanProMedium());    // 修改房间的文字样式
        }

        /**
         * The room name is stored as the tag, and the focus listener uses it to find the row's
         * index.
         */
        public void bindDevices(String roomName, View.OnFocusChangeListener listener) {
            mNameV.setText(roomName);
            itemView.setTag(roomName);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.d(TAG, "btn ::room page onFocusChange: " + hasFocus);
                    String tag = (String) v.getTag();
                    if (mData != null && mData.size() > 0){
                        if (tag != null) {
                            if (hasFocus) {
                                // If the name is no longer in mData, indexOf returns -1.
                                focusPosition = mData.indexOf(tag);
                            }
                        }
                    }
                    // Default mode: the selected state is always cleared, and bold follows focus.
                    if (!mNotHandleFocus) {
                        v.setSelected(false);
                        if (hasFocus) { // 获取焦点，加粗文字
                            mNameV.getPaint().setFakeBoldText(true);
                        } else {
                            TextPaint textPaint = mNameV.getPaint();
                            if (textPaint != null) {
                                textPaint.setFakeBoldText(false);
                            }
                        }
                    } else if (!hasFocus) { // 不接受焦点变化就看有没有失去焦点
                        v.setSelected(true);
                        mNameV.getPaint().setFakeBoldText(true);    // 失去焦点，加粗文字
                    }
                    // Called last, so the outer listener already sees the updated focusPosition.
                    if (listener != null) {
                        listener.onFocusChange(v, hasFocus);
                    }
                }
            });
        }

    }
}
