/*
 * Extends EditText so that releasing the Back key is handled before the input method sees it. The
 * key-up is passed to an optional listener and always consumed. Every other key event returns
 * false from the pre-IME hook.
 */
package com.xiaomi.cameragroup.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CameraEditText extends EditText {
    private OnBackKeyListener mBackKeyListener;

    public CameraEditText(Context context) {
        super(context);
    }

    public CameraEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up is matched, so the Back key-down still returns false here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mBackKeyListener != null) {
                mBackKeyListener.onBackKeyPressed();
            }
            // The key is consumed even when no listener is set, so Back never reaches the input
            // method from this field.
            return true;
        }
        return false;
    }

    public interface OnBackKeyListener {
        void onBackKeyPressed();
    }

    public void setBackKeyListener(OnBackKeyListener backKeyListener) {
        this.mBackKeyListener = backKeyListener;
    }
}
