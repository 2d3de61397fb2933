/*
 * Vertical TV side menu whose first entry is a settings icon and whose other entries are text
 * titles, moved through with D-pad keys. bindData builds one FrameLayout per entry inside a single
 * inner container. It then waits for layout to record each entry's center y in mYs and to move the
 * container so the selected entry sits at this view's vertical center. selectNext, selectPre and
 * selectAll then swap the highlight and scroll by the difference between two recorded centers, so
 * the new entry lands where the old one was. They share mCurrentPos and read mYs, which exists
 * only after that deferred measurement has run; show and close expand or collapse the whole menu
 * vertically.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.ui.SettingsActivity;

import java.util.List;

public class SlideMenu extends LinearLayout {
    private static final String TAG = "SlideMenu";

    /**
     * each menu item margin top(px).
     */
    private int mMarginTopOfEachItem;
    private int mMenuTextSize;
    private int mMenuItemWidth;
    /**
     * Holds every entry view; it is replaced on each rebuild and stays null until bindData first
     * succeeds.
     */
    private LinearLayout mContainer;
    private onMenuChangeListener mOnMenuChangeListener;


    /**
     * Set as soon as show or close starts its animation, not when the animation ends.
     */
    private boolean isShow = false;
    /**
     * record the center y of each menu item relative to parent
     */
    private int[] mYs;

    /**
     * record the selected position of menu item,init position is 0,means selected settings
     */
    private int mCurrentPos = 0;
    /**
     * Last list passed to bindData, kept by reference and compared with equals, so an equal list
     * skips the rebuild.
     */
    private List<String> mOlderMenu = null;
    /**
     * False when the list has only its settings entry, so there is no entry at index 1 for isAll
     * and selectAll.
     */
    private boolean mHasAll = true;

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * add the container to current feather menu
     **/
    private void addMenuItem(List<String> menu, int select) {
        removeAllViews();
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout frameLayout;
        for (int i = 0; i < menu.size(); i++) {
            if (i == 0) {
                frameLayout = createSettingsImage();
            } else {
                frameLayout = createMenu(menu.get(i));
            }
            // Each entry is a FrameLayout whose child 0 is the normal look and child 1 the focused
            // look; highlighting means swapping their alpha.
            if (i == select) {
                frameLayout.getChildAt(0).setAlpha(0.0f);
                frameLayout.getChildAt(1).setAlpha(1f);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // No gap above the icon, a separate dimension between the icon and the first title,
            // and the common item gap after that.
            if (i == 0) {
                lp.topMargin = 0;
            } else if (i == 1) {
                lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.menu_item_first_margin_top);
            } else {
                lp.topMargin = mMarginTopOfEachItem;
            }
            mContainer.addView(frameLayout, lp);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mContainer, params);
        // Clears any scroll left from the previous list, since later moves add to the scroll with
        // scrollBy.
        scrollTo(0, 0);
    }

    /**
     * create each menu item
     */
    private FrameLayout createMenu(String title) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mMenuItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        //normal
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.white_60_transparent));
        textView.setAlpha(1);
        frameLayout.addView(textView, params);

        //focused
        TextView m = new TextView(getContext());
        m.setFocusable(true);
        m.setSingleLine(true);
        m.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        m.setText(title);
        m.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        m.setGravity(Gravity.CENTER);
        m.setTextColor(getResources().getColor(R.color.menu_title_focus));
        m.setAlpha(0f);
        frameLayout.addView(m, params);
        return frameLayout;
    }

    /**
     * create the image of settings
     */
    private FrameLayout createSettingsImage() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        //normal
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.menu_settings_normal));
        imageView.setAlpha(1f);

        frameLayout.addView(imageView, params);

        //focused
        ImageView gradientView = new ImageView(getContext());
        gradientView.setImageDrawable(getResources().getDrawable(R.mipmap.menu_settings_focus));
        gradientView.setAlpha(0f);

        frameLayout.addView(gradientView, params);

        return frameLayout;
    }

    /**
     * Reads the pixel sizes that createMenu and addMenuItem use later; it runs from every
     * constructor before any entry is built.
     */
    private void init() {
        mMarginTopOfEachItem = getResources().getDimensionPixelOffset(R.dimen.margin_top_of_each_item);
        mMenuTextSize = getResources().getDimensionPixelSize(R.dimen.slide_menu_text_size);
        mMenuItemWidth = getResources().getDimensionPixelSize(R.dimen.menu_item_width);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * recalculate the y distance of each item of menu relative to its parent layout
     * recalculate the height of container and set it initial position
     */
    private void reMeasureMenuAndSyncState(final List<String> menu, final int position, final boolean show) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call so the rebuild step runs only once per bindData.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mYs = new int[mContainer.getChildCount()];
                        int childH;
                        int dut = 0;
                        for (int i = 0; i < mContainer.getChildCount(); i++) {
                            View child = mContainer.getChildAt(i);
                            childH = child.getHeight();
                            int marginTop = ((LayoutParams) child.getLayoutParams()).topMargin;
                            // Center = space used by earlier entries + this entry's top margin +
                            // half its height. Example: heights 60, 40, 40 and margins 0, 30, 20
                            // give 30, then 60+20+30 = 110, then 130+20+20 = 170.
                            mYs[i] = dut + childH / 2 + marginTop;
                            dut += childH + marginTop;
                        }
                        // Lines the selected center up with this view's center; for a 400 px tall
                        // view and position 1 in the example above, y becomes 200 - 110 = 90.
                        mContainer.animate().y(getHeight() / 2 - mYs[position]);
                        // Scroll starts at zero so the scrollBy steps in the select methods are
                        // counted from this centered state.
                        scrollTo(0, 0);
                    }
                });
                int sum = 0;
                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    View child = mContainer.getChildAt(i);
                    sum += child.getHeight() + ((LayoutParams) child.getLayoutParams()).topMargin;
                }
                ViewGroup.LayoutParams params = mContainer.getLayoutParams();
                params.height = sum + getHeight();
                mContainer.setLayoutParams(params);
                mCurrentPos = position;
                if (show) {
                    show();
                } else {
                    close();
                }
            }
        });
    }

    /**
     * make the menu item that selected and next to its gradient
     */
    private void setGradientAlpha(int position, int pre) {
        ViewGroup childAt = (ViewGroup) mContainer.getChildAt(position);
        if (childAt != null) {
            // Brings the selected entry back to full opacity after an earlier call may have dimmed
            // it as a neighbor.
            childAt.animate().alpha(1f);
        }
        FrameLayout view = (FrameLayout) mContainer.getChildAt(pre);
        if (view != null) {
            view.getChildAt(0).setAlpha(1f);
            view.getChildAt(1).setAlpha(0f);
        }
        FrameLayout rightView = (FrameLayout) mContainer.getChildAt(position);
        if (rightView != null) {
            rightView.getChildAt(0).setAlpha(0f);
            rightView.getChildAt(1).setAlpha(1f);
        }
        // setSelected(true) is what lets the focused title's marquee scroll; the icon entry has no
        // text and is left out.
        if (position != 0) {
            TextView innerText = (TextView) childAt.getChildAt(1);
            if (innerText != null) {
                innerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                innerText.setSelected(true);
            }
        }
        // Neighbors fade by distance on each side: alpha is lowered before use, so the nearest get
        // 0.7, the next 0.5, then 0.3 and so on.
        float alpha = 0.9f;
        View aloneChild = null;
        for (int i = position - 1; i >= 0; i--) {
            aloneChild = mContainer.getChildAt(i);
            if (aloneChild == null) {
                break;
            }
            aloneChild.animate().alpha(alpha -= 0.2f);
        }
        alpha = 0.9f;
        for (int i = position + 1; i < mContainer.getChildCount(); i++) {
            aloneChild = mContainer.getChildAt(i);
            if (aloneChild == null) {
                break;
            }
            aloneChild.animate().alpha(alpha -= 0.2f);
        }
    }

    /**
     * Returns false and keeps the current menu when the list equals the last one or is empty.
     * Otherwise it rebuilds, using pos as both the highlighted entry and the entry to center, and
     * returns true. mCurrentPos, mYs and the shown state change only after the next layout pass.
     */
    public boolean bindData(List<String> list, int pos, boolean show) {
        if (mOlderMenu != null && mOlderMenu.equals(list)) {
            return false;
        }
        if (list.size() <= 0) {
            return false;
        }
        // Index 0 is always settings, so a one-element list has no entry at index 1.
        if (list.size() == 1) {
            mHasAll = false;
        } else {
            mHasAll = true;
        }
        mOlderMenu = list;
        addMenuItem(list, pos);
        reMeasureMenuAndSyncState(list, pos, show);
        return true;
    }

    /**
     * Collapses vertically around its center to zero height and 0.4 alpha over 140 ms, and does
     * nothing when already closed.
     */
    public void close() {
        if (isShow()) {
            setPivotY(getHeight() / 2);
            animate().scaleY(0f).alpha(0.4f).setDuration(140);
            isShow = false;
        }
    }

    /**
     * return true:not handle by activity
     * false:should be handled by activity
     */
    public boolean dispatchKeyEvent(int keyCode) {
        if (isShow()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return selectNext();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return selectPre();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return mCurrentPos == 0;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (isSettings()) {
                    getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
                    StatHelper.recordEnterSettingPage();
                }
                return true;
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean hasAll() {
        return mHasAll;
    }

    /**
     * True only when the list has an index 1 entry and that entry is selected.
     */
    public boolean isAll() {
        if (!hasAll()) {
            return false;
        }
        return mCurrentPos == 1;
    }

    public boolean isSettings() {
        return mCurrentPos == 0;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Jumps straight to index 1, returning false if it is already selected or does not exist.
     * Coming from settings it only swaps the highlight, with no scroll and no listener call. From
     * a deeper entry it scrolls by the difference of centers; from index 3 that is mYs[1] -
     * mYs[3], a negative amount that moves the content down.
     */
    public boolean selectAll() {
        if (hasAll() && mContainer != null && mContainer.getChildCount() >= 2) {
            if (mCurrentPos == 1) {
                return false;
            }
            int pos = mCurrentPos;
            mCurrentPos = 1;
            if (pos == 0) {
                setGradientAlpha(mCurrentPos, pos);
                return true;
            }
            // The transition is begun on API 19 and above and ended right after the changes on API
            // 23 and above, where endTransitions is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(this);
            }
            setGradientAlpha(mCurrentPos, pos);
            scrollBy(0, mYs[mCurrentPos] - mYs[pos]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TransitionManager.endTransitions(this);
            }
            if (mOnMenuChangeListener != null) {
                mOnMenuChangeListener.onSelectAll();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false at the last entry so the key is not consumed. Moving from settings to index 1
     * only changes the highlight. Each later step scrolls by the gap between the two centers, 170
     * - 110 = 60 px in the example above, and then notifies the listener.
     */
    public boolean selectNext() {
        if (mContainer == null) {
            return false;
        }
        int counter = mContainer.getChildCount();
        if (counter > 1) {
            int t = mCurrentPos + 1;
            if (t == 1) {
                mCurrentPos = t;
                setGradientAlpha(t, t - 1);
                return true;
            } else if (t < counter) {
                mCurrentPos = t;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    TransitionManager.beginDelayedTransition(this);
                }
                setGradientAlpha(mCurrentPos, mCurrentPos - 1);
                scrollBy(0, mYs[mCurrentPos] - mYs[mCurrentPos - 1]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TransitionManager.endTransitions(this);
                }
                if (mOnMenuChangeListener != null) {
                    mOnMenuChangeListener.onSelectNext();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors selectNext. Stepping to index 0 only changes the highlight, while stepping to any
     * index above 0 scrolls by the negative gap and notifies the listener. From settings t is -1
     * and it returns false. The scroll is applied before mCurrentPos changes, so it reads pos and
     * pos - 1 directly.
     */
    public boolean selectPre() {
        if (mContainer == null) {
            return false;
        }
        if (mContainer.getChildCount() > 1) {
            int pos = mCurrentPos;
            int t = pos - 1;
            if (t > 0) {
                scrollBy(0, mYs[pos - 1] - mYs[pos]);
                mCurrentPos = t;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    TransitionManager.beginDelayedTransition(this);
                }
                setGradientAlpha(mCurrentPos, mCurrentPos + 1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    TransitionManager.endTransitions(this);
                }
                if (mOnMenuChangeListener != null) {
                    mOnMenuChangeListener.onSelectPre();
                }
                return true;
            } else if (t == 0) {
                mCurrentPos = t;
                setGradientAlpha(mCurrentPos, mCurrentPos + 1);
                return true;
            }
        }
        return false;
    }


    public void setOnMenuChangeListener(onMenuChangeListener listener) {
        mOnMenuChangeListener = listener;
    }


    /**
     * Expands back to full height and opacity around the vertical center, and does nothing when
     * already shown.
     */
    public void show() {
        if (!isShow()) {
            setPivotY(getHeight() / 2);
            animate().scaleY(1f).alpha(1f).setDuration(140);
            isShow = true;

        }
    }

    /**
     * Called only for moves that scroll; moves between settings and index 1, including selectAll
     * from settings, fire nothing.
     */
    public interface onMenuChangeListener {
        void onSelectAll();

        void onSelectNext();

        void onSelectPre();

    }
}
