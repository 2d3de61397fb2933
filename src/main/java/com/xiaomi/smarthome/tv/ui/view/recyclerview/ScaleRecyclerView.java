/*
 * Drives a non-focusable horizontal row of device cards whose highlighted item is kept in the
 * adapter's focusPosition field, with -1 meaning no card is highlighted. Normal key dispatch is
 * refused, so an outside caller feeds key codes into dispatchKeyEvent(int, KeyEvent). Left and
 * right move focusPosition by one, rebind the old and new cards and ask the layout manager to
 * scroll. Stepping left off the first card returns to -1 and shows the menu, while stepping right
 * from -1 hides it and records entry into the current room. Up, down, enter and the long-press
 * code go to the highlighted card's OnKeyPressListener, and back clears the highlight.
 */
package com.xiaomi.smarthome.tv.ui.view.recyclerview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.tv.adpater.RecyclerDeviceAdapter;
import com.xiaomi.smarthome.tv.copyfromleanback.GridLayoutManager;
import com.xiaomi.smarthome.tv.copyfromleanback.HorizontalGridView;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.ui.view.listener.OnKeyPressListener;
import com.xiaomi.smarthome.tv.utils.MenuHelper;

public class ScaleRecyclerView extends HorizontalGridView {

    /**
     * Assigned in setLayoutManager and used for the step scrolls in selectPrevious, selectNext and
     * selectChildAtFirst.
     */
    private GridLayoutManager mLayoutManager;

    public ScaleRecyclerView(Context context) {
        this(context, null);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view itself takes no focus; the highlighted card comes from focusPosition instead.
        setFocusable(false);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Refuses every key from normal dispatch, so keys reach this view only through the
        // int-typed overload.
        return false;
    }

    /**
     * 判断当前通道的左边item是否超出了屏幕
     */
    public boolean checkLeftEdgeOutScreen() {
        // Reports true when the first attached child's left edge is at or beyond the screen's left
        // edge, e.g. a screen x of -30 or 0.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            View leftChildView = layoutManager.getChildAt(0);
            if (leftChildView != null) {
                int[] location = new int[2];
                leftChildView.getLocationOnScreen(location);
                if (location[0] <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when an adapter exists and focusPosition is not -1, i.e. some card is highlighted.
     */
    private boolean checkState() {
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return false;
        }
        int currPosition = adapter.focusPosition;
        return currPosition != -1;
    }

    /**
     * 让第一个item获取焦点
     */
    public void selectChildAtFirst() {
        try {
            RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
            // Does nothing when no children are laid out, there is no adapter, or focus is already
            // on the first card.
            if (getChildCount() == 0 || adapter == null || adapter.focusPosition == 0) {
                return;
            }
            mLayoutManager.scrollToStart();
            adapter.focusPosition = 0;
            // A full rebind, since the previous highlight could be at any position.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure, including a cast failure when the adapter is another type, is printed
            // and ignored.
            e.printStackTrace();
        }
    }

    public int getCurrentPos() {
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            // Returns -1 with no adapter, the same value focusPosition uses for no highlight.
            return -1;
        } else {
            return adapter.focusPosition;
        }
    }

    private View findChildAt(int position) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        return layoutManager.findViewByPosition(position);
    }

    private View findSelectedChild() {
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return null;
        }
        int currPosition = adapter.focusPosition;
        return findChildAt(currPosition);
    }

    /**
     * type is matched against key codes, and the return value tells the caller whether the key was
     * consumed. For up, down, enter and KEYCODE_MEDIA_CLOSE the private handlers all return false,
     * so the highlighted card, cast to OnKeyPressListener, decides; with no highlight the result
     * is false.
     */
    public boolean dispatchKeyEvent(int type, KeyEvent event) {
        if (type == KeyEvent.KEYCODE_DPAD_LEFT) {
            return processKeyLeftEvent();
        } else if (type == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return processKeyRightEvent();
        } else if (type == KeyEvent.KEYCODE_DPAD_UP) {
            if (checkState()) {
                boolean res = processKeyUpEvent();
                if (!res) {
                    if (findSelectedChild() != null) {
                        res = ((OnKeyPressListener) findSelectedChild()).onDPadUpPress();
                    }
                }
                return res;
            } else {
                return processKeyUpEvent();
            }
        } else if (type == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (checkState()) {
                boolean res = processKeyDownEvent();
                if (!res) {
                    if (findSelectedChild() != null) {
                        res = ((OnKeyPressListener) findSelectedChild()).onDPadDownPress();
                    }
                }
                return res;
            } else {
                return processKeyDownEvent();
            }
        } else if (type == KeyEvent.KEYCODE_ENTER || type == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (checkState()) {
                boolean res = processKeyEnterEvent();
                if (!res) {
                    if (findSelectedChild() != null) {
                        res = ((OnKeyPressListener) findSelectedChild()).onEnterPress();
                    }
                }
                return res;
            } else {
                return processKeyEnterEvent();
            }
        } else if (type == KeyEvent.KEYCODE_MEDIA_CLOSE) {
            // KEYCODE_MEDIA_CLOSE is routed here as a long press of enter.
            if (checkState()) {
                boolean res = processKeyLongEnterEvent();
                if (!res) {
                    if (findSelectedChild() != null) {
                        return ((OnKeyPressListener) findSelectedChild()).onEnterLongPress();
                    }
                }
                return res;
            } else {
                return processKeyLongEnterEvent();
            }
        } else if (type == KeyEvent.KEYCODE_BACK) {
            return processKeyBackEvent();
        } else {
            return false;
        }
    }

    private boolean processKeyLeftEvent() {
        // On API 19 and later, keys that arrive before the first layout are not consumed and the
        // selection does not move.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isLaidOut()) {
            return false;
        }
        final boolean handled = selectPrevious();
        return handled;
    }

    private boolean processKeyRightEvent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isLaidOut()) {
            return false;
        }
        final boolean handled = selectNext();
        return handled;
    }

    private boolean processKeyLongEnterEvent() {
        return false;
    }

    private boolean processKeyEnterEvent() {
        return false;
    }

    private boolean processKeyDownEvent() {
        return false;
    }

    private boolean processKeyUpEvent() {
        return false;
    }

    /**
     * With children present, back clears the highlight, scrolls to the start and shows the menu if
     * it is hidden. It is consumed even when nothing was highlighted.
     */
    private boolean processKeyBackEvent() {
        if (getChildCount() == 0) {
            return false;
        }
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return false;
        }
        scrollToPosition(0);
        adapter.focusPosition = -1;
        adapter.notifyDataSetChanged();
        if (!MenuHelper.isShow()) {
            MenuHelper.show();
        }
        return true;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The cast requires the project's GridLayoutManager; any other manager throws here.
        mLayoutManager = (GridLayoutManager) layout;
    }

    private boolean selectPrevious() {
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return false;
        }
        int focusPosition = adapter.focusPosition;
        // Already off the row, so return false and let the caller handle left itself.
        if (focusPosition == -1) {
            return false;
        }
        adapter.focusPosition = --focusPosition;
        // Stepping left from 0 leaves the row: scroll back to the start, redraw item 0 to drop its
        // highlight and bring back the menu.
        if (adapter.focusPosition == -1) {
            adapter.focusPosition = -1;
            scrollToPosition(0);
            adapter.notifyItemChanged(0);
            MenuHelper.show();
        } else {
            // Rebinds the new and the old card, e.g. moving from 3 to 2 refreshes items 2 and 3.
            adapter.notifyItemRangeChanged(adapter.focusPosition, 2);
            mLayoutManager.scrollToPre();
        }
        return true;
    }

    private boolean selectNext() {
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return false;
        }
        // There is no step past the last card, so the key falls through to the caller.
        if (adapter.focusPosition >= getAdapter().getItemCount() - 1) {
            return false;
        }
        adapter.focusPosition = ++adapter.focusPosition;
        // Entering the row from -1 hides the menu and logs entry into the menu's current room.
        if (adapter.focusPosition == 0) {
            scrollToPosition(0);
            mLayoutManager.scrollToStart();
            adapter.notifyItemChanged(0);
            MenuHelper.hide();
            StatHelper.recordEnterRoomEvent(MenuHelper.getCurrentRoomName());
        } else {
            // Rebinds the old and the new card, e.g. moving from 2 to 3 refreshes items 2 and 3.
            adapter.notifyItemRangeChanged(adapter.focusPosition - 1, 2);
            mLayoutManager.scrollToNext();
        }


        return true;
    }
}
