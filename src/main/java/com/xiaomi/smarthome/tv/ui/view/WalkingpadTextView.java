/*
 * Shows a title and its content as two lines of one TextView, each with its own text size and
 * color applied as spans. setTitle and the size setters only store values, while setContent,
 * enable and disable rebuild the text, so a title set after setContent appears only at the next
 * rebuild. enable and disable switch both colors between the pairs given to setTitleSize and
 * setContentSize. Those pairs stay 0, a fully transparent color, until they are set.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.smarthome.tv.R;

/**
 * the text view which can draw the title and subtitle of one textView's
 */
public class WalkingpadTextView extends AppCompatTextView {
    private String mTitle;
    private String mContent;
    private int mTitleLength;
    private int mContentLength;
    private int mTitleSize = 0;
    private int mContentSize = 0;
    private int mTitleColor = 0;
    private int mContentColor = 0;
    private int mTitleColorEnable = 0;
    private int mContentColorEnable = 0;
    private int mTitleColorDisable = 0;
    private int mContentColorDisable = 0;
    private String mDefaultContent = "";

    public WalkingpadTextView(Context context) {
        super(context);
        init();
    }

    public WalkingpadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WalkingpadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Default sizes and colors, used until setTitleSize and setContentSize replace them.
     */
    private void init() {
        mTitleSize = (int) (getResources().getDimension(R.dimen.walking_pad_frame_text_size_title));
        mContentSize = (int) (getResources().getDimension(R.dimen.walking_pad_frame_text_size_content));
        mTitleColor = getResources().getColor(R.color.black_60_transparent);
        mContentColor = getResources().getColor(R.color.black_80_transparent);
    }

    /**
     * The title spans cover 0 to mTitleLength and the content spans cover everything after it,
     * newline included. Example: title "Speed" and content "3.5" give "Speed\n3.5", with title
     * spans on 0..5 and content spans on 5..9.
     */
    private void show() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(this.mTitle + "\n" + this.mContent);
        ssb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), 0, ssb.length(), 17);
        // AbsoluteSizeSpan with false takes the size in pixels, matching the pixel dimensions read
        // in init.
        ssb.setSpan(new AbsoluteSizeSpan(this.mTitleSize, false), 0, this.mTitleLength, 17);
        ssb.setSpan(new ForegroundColorSpan(this.mTitleColor), 0, this.mTitleLength, 17);
        ssb.setSpan(new AbsoluteSizeSpan(this.mContentSize, false), this.mTitleLength, ssb.length(), 17);
        ssb.setSpan(new ForegroundColorSpan(this.mContentColor), this.mTitleLength, ssb.length(), 17);
        setText(ssb);
    }

    /**
     * Posted to the view's message queue, so the color swap and rebuild run later on the UI
     * thread.
     */
    public void disable() {
        post(new Runnable() {
            public void run() {
                mTitleColor = mTitleColorDisable;
                mContentColor = mContentColorDisable;
                show();
            }
        });
    }

    public void enable() {
        post(new Runnable() {
            public void run() {
                mTitleColor = mTitleColorEnable;
                mContentColor = mContentColorEnable;
                show();
            }
        });
    }

    /**
     * Stores the content and rebuilds the text at once.
     */
    public void setContent(String content) {
        this.mContent = content;
        this.mContentLength = TextUtils.isEmpty(this.mContent) ? 0 : this.mContent.length();
        show();
    }

    public void setContentSize(int size, int cEnable, int cDisable) {
        this.mContentSize = size;
        this.mContentColorEnable = cEnable;
        this.mContentColorDisable = cDisable;
        this.mContentColor = this.mContentColorEnable;
    }

    public void setDefaultContent(String content) {
        this.mDefaultContent = content;
    }

    /**
     * Does not rebuild; the new title shows at the next setContent, enable or disable.
     */
    public void setTitle(String title) {
        this.mTitle = title;
        this.mTitleLength = TextUtils.isEmpty(this.mTitle) ? 0 : this.mTitle.length();
    }

    /**
     * Makes the enable color current but does not rebuild the text.
     */
    public void setTitleSize(int size, int cEnable, int cDisable) {
        this.mTitleSize = size;
        this.mTitleColorEnable = cEnable;
        this.mTitleColorDisable = cDisable;
        this.mTitleColor = this.mTitleColorEnable;
    }
}
