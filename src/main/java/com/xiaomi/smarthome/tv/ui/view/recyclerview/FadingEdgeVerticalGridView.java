/*
 * Fades the top and bottom of a vertical Leanback grid by masking its drawn content inside an
 * offscreen layer, the same way the horizontal variant does sideways. Which strips appear depends
 * on the selected position within a grid of mNumberColumns columns, not on scroll extent. The top
 * fades once the selection leaves the first row, and the bottom fades until it reaches the last
 * row. The scroll-extent checks only decide whether any fade is drawn at all, and draw needs both
 * setAdapter and setNumColumns to have run before it can show one.
 */
package com.xiaomi.smarthome.tv.ui.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;

import java.lang.ref.WeakReference;

public class FadingEdgeVerticalGridView extends VerticalGridView {
  private static final String TAG = "FadingEdgeVGV";
  private int mWidth;
  private int mHeight;
  private int mFadingLength = 100;
  private Paint mFadingEdgeTopPaint;
  private Shader mFadingEdgeTopShader;
  private Paint mFadingEdgeBottomPaint;
  private Shader mFadingEdgeBottomShader;

  /**
   * A weak reference, so it alone does not keep the adapter reachable; draw skips all fading while
   * it is unset or cleared.
   */
  WeakReference<RecyclerView.Adapter> mAdapter = null;
  int mNumberColumns = 0;

  public FadingEdgeVerticalGridView(Context context) {
    super(context);
    init();
  }

  public FadingEdgeVerticalGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FadingEdgeVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init();
  }

  /**
   * Before the first size change the bottom gradient spans y 0 to mFadingLength from the top;
   * onSizeChanged moves it to the real bottom.
   */
  private void init() {
    mFadingEdgeTopPaint = new Paint();
    mFadingEdgeTopShader = new LinearGradient(0, 0, 0, mFadingLength, new int[] {
            0, 0xFF000000
        }, new float[] {
            0, 1
        }, Shader.TileMode.CLAMP);
    mFadingEdgeTopPaint.setShader(mFadingEdgeTopShader);
    mFadingEdgeTopPaint.setAntiAlias(true);
    mFadingEdgeTopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    mFadingEdgeBottomPaint = new Paint();
    mFadingEdgeBottomShader = new LinearGradient(0, 0, 0, mFadingLength, new int[] {
            0xFF000000, 0
        }, new float[] {
            0, 1
        }, Shader.TileMode.CLAMP);
    mFadingEdgeBottomPaint.setShader(mFadingEdgeBottomShader);
    mFadingEdgeBottomPaint.setAntiAlias(true);
    mFadingEdgeBottomPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
  }

  @Override
  public void setFadingEdgeLength(int length) {
    super.setFadingEdgeLength(length);
    mFadingLength = length;

    mFadingEdgeTopShader = new LinearGradient(0, 0, 0, mFadingLength, new int[] {
            0, 0xFF000000
        }, new float[] {
            0, 1
        }, Shader.TileMode.CLAMP);
    // Reads mHeight, so a call before the first layout builds the ramp from a stored height of 0.
    mFadingEdgeBottomShader = new LinearGradient(0, mHeight - mFadingLength, 0, mHeight, new int[] {
            0xFF000000, 0
        }, new float[] {
            0, 1
        }, Shader.TileMode.CLAMP);
  }

  @Override
  protected void onSizeChanged(int w, int h, int ow, int oh) {
    super.onSizeChanged(w, h, ow, oh);
    mHeight = h;
    mWidth = w;

    SmartHomeLog.d(TAG, "w is " + mWidth + ", h is " + mHeight);
    // Example: height 1080 and length 100 put the opaque-to-transparent ramp between y 980 and
    // 1080.
    mFadingEdgeBottomShader = new LinearGradient(0, mHeight - mFadingLength, 0, mHeight, new int[] {
            0xFF000000, 0
        }, new float[] {
            0, 1
        }, Shader.TileMode.CLAMP);
    mFadingEdgeBottomPaint.setShader(mFadingEdgeBottomShader);

  }

  /**
   * True when the last attached child is not the last item, or is the last item but extends below
   * the height minus bottom padding plus getBottomPaddingOffset.
   */
  private boolean needsFadingBottomEdge() {
    if (!isVerticalFadingEdgeEnabled()) {
      return false;
    }

    int count = getChildCount();
    if (count > 0) {
      View child = getChildAt(count - 1);
      int position = getChildAdapterPosition(child);
      int maxBottom = getHeight() - getPaddingBottom() + getBottomPaddingOffset();
      return ((position < getAdapter().getItemCount() - 1)
              || (position == getAdapter().getItemCount() - 1 && child.getBottom() > maxBottom));
    }

    return false;
  }

  /**
   * True when the first attached child lies above top padding minus getTopPaddingOffset, or is any
   * item other than position 0.
   */
  private boolean needsFadingTopEdge() {
    if (!isVerticalFadingEdgeEnabled()) {
      return false;
    }

    if (getChildCount() > 0) {
      View child = getChildAt(0);
      int position = getChildAdapterPosition(child);
      int minTop = getPaddingTop() - getTopPaddingOffset();
      return (child.getTop() < minTop
          || (position != 0 && child.getTop() >= minTop));
    }
    return false;
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
    super.draw(canvas);

    if (mAdapter != null && mAdapter.get() != null && isVerticalFadingEdgeEnabled()) {
      RecyclerView.Adapter adapter = mAdapter.get();

      boolean top;
      boolean bottom;

      // The early exit still calls restore so the saveLayer above stays balanced.
      if (!needsFadingBottomEdge() && !needsFadingTopEdge()) {
        SmartHomeLog.d(TAG, "do not show fading edge.");
        canvas.restore();
        return;
      }

      // Any selection at index mNumberColumns or beyond sits below the first row, so a row exists
      // above it.
      top = getSelectedPosition() >= mNumberColumns;
      // number of items in the last row
      int left;
      // Counts the items in the last row, with mNumberColumns as the divisor, so it needs a
      // nonzero column count. Example: 10 items in 4 columns give 2, so the last row holds indices
      // 8 and 9; 12 items give a full 4.
      if (adapter.getItemCount() % mNumberColumns != 0) {
        left = adapter.getItemCount() % mNumberColumns;
      } else {
        left = mNumberColumns;
      }

      // The bottom fades while the selection is above the last row, or lies past the item count.
      // With 10 items in 4 columns, selections 0 to 7 fade the bottom and 8 or 9 do not.
      bottom = (getSelectedPosition() >= adapter.getItemCount())
          || (getSelectedPosition() < adapter.getItemCount() - left);

      if (top) {
        mFadingEdgeTopPaint.setShader(mFadingEdgeTopShader);
        // The strip's width comes from getRight, the view's right coordinate in its parent, rather
        // than from mWidth.
        canvas.drawRect(0, 0, getRight(), mFadingLength, mFadingEdgeTopPaint);
      }

      if (bottom) {
        mFadingEdgeBottomPaint.setShader(mFadingEdgeBottomShader);
        canvas.drawRect(0, mHeight - mFadingLength, getRight(), mHeight, mFadingEdgeBottomPaint);
      }
    }

    canvas.restore();
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    super.setAdapter(adapter);
    mAdapter = new WeakReference<RecyclerView.Adapter>(adapter);
  }

  @Override
  public void setNumColumns(int numColumns) {
    super.setNumColumns(numColumns);
    mNumberColumns = numColumns;
  }
}
