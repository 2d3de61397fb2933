/*
 * Shows a menu's items as a vertical list, with a check icon on the checked item and an arrow on
 * items that have submenus, and reports clicks to a listener. The constructor picks a starting
 * index, either from a saved per-device preference or from the menu's first checked exclusive
 * item, then scrolls to that item and checks it. Each click toggles a checkable item, redraws the
 * rows whose mark may have changed and records the index. For the same kind of list, the click
 * also saves the index back to preferences under the device key.
 */
package com.syvolin.camera.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.xiaomi.smarthome.tv.core.utils.SPUtil;
import com.weltelor.camera.R;

public class MenuListView extends RecyclerView implements View.OnClickListener{

    /**
     * Index of the last clicked or restored item, or -1 when there is none. It is set on every
     * click, checkable or not, and used to redraw the old row after a new click.
     */
    private int mLastClickedIndex = -1;
    private SideMenu.OnMenuItemClickListener mListener;
    static class ItemViewHolder extends ViewHolder {

        public TextView title;
        public ImageView icon;
        public ImageView right;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            right = itemView.findViewById(R.id.right);
        }
    }

    /**
     * Reads items straight from the enclosing list's mMenu; the constructor's menu argument is not
     * stored, and the constructor only sets the shared inflater.
     */
    class MenuAdapter extends Adapter<ItemViewHolder> {


        public MenuAdapter(Context context, Menu menu) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return mMenu.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            MenuItem menuItem = mMenu.getItem(position);
            holder.title.setText(menuItem.getTitle());
            if (menuItem.getIcon() != null) {
                holder.icon.setImageDrawable(menuItem.getIcon());
                holder.icon.setVisibility(VISIBLE);
            } else {
                holder.icon.setVisibility(GONE);
            }

            // A check mark takes priority over the submenu arrow, and a checked row asks for focus
            // when it is bound.
            if (menuItem.isChecked()) {
                holder.right.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_checked, null));
                holder.itemView.requestFocus();
            } else if (menuItem.hasSubMenu()) {
                holder.right.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_right, null));
            } else {
                holder.right.setImageDrawable(null);
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mInflater.inflate(R.layout.menu_item_layout, parent, false);
            // Every row sends its clicks to the enclosing list's onClick, which maps the view back
            // to its adapter position.
            v.setOnClickListener(MenuListView.this);
            return new ItemViewHolder(v);
        }
    }

    private LayoutInflater mInflater;
    private Menu mMenu;
    private Context mContext;
    private String mDid;

    /**
     * Preference key prefix; the device id is appended so each device keeps its own saved index.
     */
    public static final String DEVICE_QUALITY_KEY = "device_quliaty_key";
    private Handler mHandler;
    public MenuListView(Context context, Menu menu,String did) {
        super(context);
        mContext = context;
        mMenu = menu;
        mDid = did;

        // The index is restored from preferences only when a device id is given, the menu has
        // items and its first title differs from the video_quality string. Otherwise, for example
        // with no device id, the index comes from the menu's own check state.
        if (!TextUtils.isEmpty(mDid) && mMenu != null && mMenu.size() > 0 && !TextUtils.equals(mMenu.getItem(0).getTitle(), context.getString(R.string.video_quality))) {
            mLastClickedIndex = SPUtil.get().getInt(DEVICE_QUALITY_KEY + mDid, 0);
        } else {
            mLastClickedIndex = findExclusiveCheckedItem(mMenu);
        }

        CenterLinearLayoutManager layoutManager = new CenterLinearLayoutManager(context);
        setLayoutManager(layoutManager);
        setAdapter(new MenuAdapter(context, menu));
        mHandler = new Handler();

        this.scrollToPosition(mLastClickedIndex);
        // A saved index may lie past the end of a shorter menu, so the item is checked only when
        // the index is in range.
        if (mLastClickedIndex >= 0 && menu.size() > mLastClickedIndex) {
            menu.getItem(mLastClickedIndex).setChecked(true);
        }
    }

    // index of the first checked item that is exclusive-checkable, or -1 if none.
    private int findExclusiveCheckedItem(Menu menu) {
        int index = -1;
        for (int i = 0, l = menu.size(); i < l; i++) {
            MenuItem menuItem = menu.getItem(i);
            // Only MenuItemImpl exposes isExclusiveCheckable, so items of other MenuItem types are
            // never reported. Menus inflated into a MenuBuilder, as SideMenu.setMenuRes does, hold
            // items of this type.
            if (menuItem instanceof MenuItemImpl) {
                MenuItemImpl menuItemImpl = (MenuItemImpl)menuItem;
                if (menuItemImpl.isExclusiveCheckable() && menuItemImpl.isChecked()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void onClick(View view) {
        // NO_POSITION (-1) comes back when the view has no adapter position, so such clicks are
        // ignored.
        int index = getChildLayoutPosition(view);
        if (index >= 0) {
            MenuItem item = mMenu.getItem(index);
            if (item.isCheckable()) {
                // This is looked up before the toggle, so the previously checked row is redrawn
                // and its mark can change.
                int previousChecked = findExclusiveCheckedItem(mMenu);
                item.setChecked(!item.isChecked());
                if (previousChecked >= 0 && previousChecked != index) {
                    this.getAdapter().notifyItemChanged(previousChecked);
                }
                this.getAdapter().notifyItemChanged(index);
                // Also redraws the last clicked row, which findExclusiveCheckedItem misses when
                // that item is not exclusive-checkable.
                if (mLastClickedIndex != index) {
                    this.getAdapter().notifyItemChanged(mLastClickedIndex);
                }
            }
            mLastClickedIndex = index;

            // The listener runs after the check state and mLastClickedIndex are updated, so it
            // sees the new state.
            if (mListener != null) {
                mListener.onMenuItemClicked(item);
            }

            if (!TextUtils.isEmpty(mDid)) {
                // Clicks are persisted only in a list that the constructor restores from preferences.
                if (!TextUtils.equals(mMenu.getItem(0).getTitle(), mContext.getString(R.string.video_quality))) {
                    SPUtil.get().putInt(DEVICE_QUALITY_KEY + mDid, mLastClickedIndex);
                }
            }
        }

    }

    public void setOnMenuItemClickListener(SideMenu.OnMenuItemClickListener listener) {
        mListener = listener;
    }
}
