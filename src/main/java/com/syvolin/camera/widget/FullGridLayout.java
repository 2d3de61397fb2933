/*
 * Lays out children as a grid of equal cells that fill the given width: one child fills the padded
 * area, two to four get half-width cells in two rows, and five or more get third-width cells in as
 * many rows as needed. onMeasure sets every child's size from the child count. onLayout then
 * places the children left to right and wraps whenever the next one would pass the right edge.
 */
package com.syvolin.camera.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;

public class FullGridLayout extends ViewGroup {

    private static final String TAG = "FullGridLayout";

    public FullGridLayout(Context context) {
        super(context);
    }

    public FullGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FullGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int lengthX = 0;
        int lengthY = 0;
        // r becomes the layout's own width; children are placed from the top-left corner with no
        // padding applied.
        r = r - l;
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            int cWidth = child.getMeasuredWidth();
            lengthX += cWidth;
            // wrap to the next row when the child doesn't fit
            if (lengthX > r) {
                lengthX = cWidth;
                // The new row starts below, using the current child's height; onMeasure gives
                // every child the same height, so the rows line up.
                lengthY += child.getMeasuredHeight();
            }
            child.layout(lengthX - cWidth, lengthY, lengthX, lengthY
                    + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureMode = MeasureSpec.getMode(widthMeasureSpec);
        // This is only logged; the given size is still used as if it were exact.
        if (measureMode == MeasureSpec.AT_MOST) {
            SmartHomeLog.w(TAG, "only support exact size mode, set measure mode to EXACT mode");
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        int width = widthSize - getPaddingLeft() - getPaddingRight();
        int height = heightSize - getPaddingTop() - getPaddingBottom();
        int rows = 1; // total row number

        if (count > 1) {
            // Once there is more than one child, row height ignores vertical padding, e.g. a
            // heightSize of 600 gives 300 per row.
            height = heightSize / 2; // unit height of a row
        }
        if (count >= 2 && count <= 4) {
            width = widthSize / 2; // two columns, unit width.
            rows = 2; // two rows.
        } else if (count > 4) {
            // Integer division rounds down, so three cells never exceed the width checked in
            // onLayout, e.g. 1081 / 3 = 360 and 3 * 360 = 1080.
            width = widthSize / 3; // three columns, unit width.
            // Seven children give ceil(7 / 3.0) = 3 rows, so with a heightSize of 600 the layout
            // measures 900 tall, taller than its spec.
            rows = (int) Math.ceil(count / 3.0f);
        }
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            view.measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(widthSize, height * rows);
    }
}
