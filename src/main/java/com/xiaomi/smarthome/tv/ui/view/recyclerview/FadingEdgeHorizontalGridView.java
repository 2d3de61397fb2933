/*
 * Fades the left and right edges of a horizontal Leanback grid by masking its already-drawn
 * content. Each draw renders the grid into an offscreen layer. For each side that still has
 * content out of view, it then paints a rectangle whose gradient alpha, combined with DST_IN,
 * scales the pixels beneath from transparent at the outer edge to opaque inward. onSizeChanged and
 * setFadingEdgeLength rebuild the gradients from the stored width and fade length, and draw uses
 * whatever shaders those calls last left.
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

import androidx.leanback.widget.HorizontalGridView;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;

public class FadingEdgeHorizontalGridView extends HorizontalGridView {
  private static final String TAG = "FadingEdgeHGV";
  private int mWidth;
  private int mHeight;
  /**
   * Width in pixels of each faded strip, 100 until setFadingEdgeLength replaces it; it sets both
   * the gradient span and the rectangle drawn in draw.
   */
  private int mFadingLength = 100;
  private Paint mFadingEdgeLeftPaint;
  private Shader mFadingEdgeLeftShader;
  private Paint mFadingEdgeRightPaint;
  private Shader mFadingEdgeRightShader;

  int mNumberRaws = 0;

  public FadingEdgeHorizontalGridView(Context context) {
    super(context);
    init();
  }

  public FadingEdgeHorizontalGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FadingEdgeHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init();
  }

  /**
   * Runs from every constructor, before any size is known, so the right gradient here spans x 0 to
   * mFadingLength until onSizeChanged moves it to the real right edge. Both paints use DST_IN,
   * which keeps the destination pixels only as far as the paint's alpha allows.
   */
  private void init() {
    mFadingEdgeLeftPaint = new Paint();
    mFadingEdgeLeftShader = new LinearGradient(0, 0, mFadingLength, 0, new int[] {
            0, 0xFF000000
        }, new float[] {
            0, 1
        }, Shader.TileMode.CLAMP);
    mFadingEdgeLeftPaint.setShader(mFadingEdgeLeftShader);
    mFadingEdgeLeftPaint.setAntiAlias(true);
    mFadingEdgeLeftPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    mFadingEdgeRightPaint = new Paint();
    mFadingEdgeRightShader = new LinearGradient(0, 0, mFadingLength, 0, new int[] {
            0xFF000000, 0
        }, new float[] {
            0, 1
        }, Shader.TileMode.CLAMP);
    mFadingEdgeRightPaint.setShader(mFadingEdgeRightShader);
    mFadingEdgeRightPaint.setAntiAlias(true);
    mFadingEdgeRightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
  }

  @Override
  public void setFadingEdgeLength(int length) {
    super.setFadingEdgeLength(length);
    // Stored first because both gradients below derive from it; the right one also reads mWidth,
    // which stays 0 until the first onSizeChanged.
    mFadingLength = length;

    mFadingEdgeLeftShader = new LinearGradient(0, 0, mFadingLength, 0, new int[] {
            0, 0xFF000000
        }, new float[] {
            0, 1
        }, Shader.TileMode.CLAMP);
    mFadingEdgeRightShader = new LinearGradient(mWidth - mFadingLength, 0, mWidth, 0, new int[] {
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
    // Places the right ramp over the last mFadingLength pixels, e.g. width 1920 and length 100
    // give opaque-to-transparent from x 1820 to 1920.
    mFadingEdgeRightShader = new LinearGradient(mWidth - mFadingLength, 0, mWidth, 0, new int[] {
            0xFF000000, 0
        }, new float[] {
            0, 1
        }, Shader.TileMode.CLAMP);
    mFadingEdgeRightPaint.setShader(mFadingEdgeRightShader);
  }

  /**
   * True when the last attached child is not the last adapter item, or is the last item but ends
   * past the right limit. Example: width 1920, right padding 60 and offset 0 give a limit of 1860,
   * so a final item ending at 1900 still fades.
   */
  private boolean needsFadingHighEdge() {
    if (!getFadingRightEdge()) {
      return false;
    }

    int count = getChildCount();
    if (count > 0) {
      View child = getChildAt(count - 1);
      int position = getChildAdapterPosition(child);
      int maxBottom = getWidth() - getPaddingRight() + getFadingRightEdgeOffset();
      return ((position < getAdapter().getItemCount() - 1)
              || (position == getAdapter().getItemCount() - 1 && child.getRight() > maxBottom));
    }

    return false;
  }

  /**
   * True when the first attached child starts left of paddingLeft minus the left offset, or is any
   * item other than position 0, so earlier items are scrolled off. Example: padding 40 and offset
   * 0 give 40, so item 0 at left 20 fades but at left 40 does not.
   */
  private boolean needsFadingLowEdge() {
    if (!getFadingLeftEdge()) {
      return false;
    }

    if (getChildCount() > 0) {
      View child = getChildAt(0);
      int position = getChildAdapterPosition(child);
      int minTop = getPaddingLeft() - getFadingLeftEdgeOffset();
      return (child.getLeft() < minTop
          || (position != 0 && child.getLeft() >= minTop));
    }
    return false;
  }

  @Override
  public void draw(Canvas canvas) {
    // The layer confines the DST_IN masks to this view's own pixels; without it they would also
    // erase whatever the parent drew behind the grid. It is balanced by the restore at the end.
    canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
    super.draw(canvas);
    if (getFadingLeftEdge() || getFadingRightEdge()) {
      boolean lowFadingEdge = needsFadingLowEdge();
      boolean highFadingEdge = needsFadingHighEdge();
      if (lowFadingEdge) {
        // The shader is reapplied on each draw because setFadingEdgeLength only swaps the shader
        // fields, not the paints.
        mFadingEdgeLeftPaint.setShader(mFadingEdgeLeftShader);
        canvas.drawRect(0, 0, mFadingLength, mHeight, mFadingEdgeLeftPaint);
      }
      if (highFadingEdge) {
        mFadingEdgeRightPaint.setShader(mFadingEdgeRightShader);
        canvas.drawRect(mWidth - mFadingLength, 0, mWidth, mHeight, mFadingEdgeRightPaint);
      }
    }
    canvas.restore();
  }

  @Override
  public void setNumRows(int numRows) {
    super.setNumRows(numRows);
    mNumberRaws = numRows;
  }
}
