package com.xiaomi.smarthome.leonids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One particle of the card animations: an image drawn at its position with its own alpha (0..255),
 * scale and rotation. Initializers set the starting values.
 */
public class Particle {
    public Bitmap mImage;
    public float mCurrentX;
    public float mCurrentY;
    public float mScale = 1f;
    public float mRotation = 0f;
    public int mAlpha = 255;

    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint();

    public Particle() {
    }

    public Particle(Bitmap image) {
        mImage = image;
    }

    /** Draws the image centred on the current position; nothing without an image. */
    public void draw(Canvas canvas) {
        if (mImage == null) {
            return;
        }
        mMatrix.reset();
        mMatrix.postRotate(mRotation, mImage.getWidth() / 2f, mImage.getHeight() / 2f);
        mMatrix.postScale(mScale, mScale, mImage.getWidth() / 2f, mImage.getHeight() / 2f);
        mMatrix.postTranslate(mCurrentX - mImage.getWidth() / 2f, mCurrentY - mImage.getHeight() / 2f);
        mPaint.setAlpha(mAlpha);
        canvas.drawBitmap(mImage, mMatrix, mPaint);
    }
}
