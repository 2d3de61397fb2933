package com.xiaomi.smarthome.newui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar driven by the D-pad: left/right presses go to the KeyDownCallBack (one step each),
 * a held key repeats onProgressChanged and its release reports longKeyPressed.
 */
public class RoundedHorizontalSeekBar extends AppCompatSeekBar {
    /** What the D-pad asks of the bar's owner. */
    public interface KeyDownCallBack {
        void leftKeyDown();

        void rightKeyDown();

        /** A held key was released: the owner sends the value the bar reached. */
        void longKeyPressed();

        /** One repeat step while a key is held: add is true for right. */
        void onProgressChanged(boolean add);
    }

    private KeyDownCallBack mCallBack;
    private boolean mLongPressed;

    public RoundedHorizontalSeekBar(Context context) {
        super(context);
    }

    public RoundedHorizontalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(KeyDownCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getRepeatCount() > 0) {
                mLongPressed = true;
                if (mCallBack != null) {
                    mCallBack.onProgressChanged(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mCallBack != null) {
                if (mLongPressed) {
                    mCallBack.longKeyPressed();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mCallBack.leftKeyDown();
                } else {
                    mCallBack.rightKeyDown();
                }
            }
            mLongPressed = false;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
