/*
 * Shows a full-screen background and a buy button for one suggested device, picked by the type
 * string in the launching intent. When the device has a video URL, the background is a VideoView
 * that loops a trimmed span through mSeekRunnable, skipping the first SEEK_START_TIME and last
 * SEEK_END_TIME milliseconds. Otherwise an image from the device's background URL, or a bundled
 * drawable, is shown. onPrepared learns the duration and arms the loop, onStart seeks and starts
 * playback, onStop and onDestroy cancel the pending seek, and onCompletion restarts the video.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ad.SuggestedDevice;
import com.xiaomi.smarthome.tv.ad.SuggestedDevicesManager;

import java.lang.reflect.Field;
import java.net.URISyntaxException;

public class SuggestedDeviceDetailActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    public static final String EXTRA_DEVICE_TYPE = "type";
    private static final int SEEK_END_TIME = 10000;
    private static final int SEEK_START_TIME = 10000;
    private static final String TAG = "FakeDeviceDetail";
    @BindView(R.id.bg_img_v)
    ImageView mBGImgV;
    @BindView(R.id.bg_video_v)
    VideoView mBGVideoV;
    @BindView(R.id.buy_btn)
    View mBuyBtn;
    @BindView(R.id.but_btn_txt)
    TextView mBuyBtnTxtV;
    /**
     * Device for this screen. If it is still null, onCreate finishes the activity, and every later
     * use of it comes after that check.
     */
    private SuggestedDevice.DataBean mDevice = null;
    private int mDuration = 0;
    private boolean mHasStarted = false;
    private int mPausePos = 0;
    /**
     * Jumps back to 10000 ms and, while the video is longer than 20000 ms, reposts itself for the
     * time left before the last 10000 ms. Example: a 60000 ms video gives 60000 - 10000 - 10000 =
     * 40000, so playback cycles between 10 s and 50 s. With a duration of 20000 ms or less the
     * delay is not positive and the runnable stops reposting.
     */
    Runnable mSeekRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            SuggestedDeviceDetailActivity.this.mBGVideoV.seekTo(SEEK_START_TIME);
            int delay = SuggestedDeviceDetailActivity.this.mDuration - SEEK_END_TIME - SEEK_START_TIME;
            if (delay > 0) {
                SuggestedDeviceDetailActivity.this.mBGVideoV.postDelayed(SuggestedDeviceDetailActivity.this.mSeekRunnable, delay);
            }
        }
    };
    private String mType = "";

    /**
     * Formats buy_btn_txt with buy_btn_sub_txt inserted and makes that part bold (StyleSpan 1 is
     * Typeface.BOLD). The range comes from indexOf, so the formatted text must contain subText;
     * otherwise start is -1 and setSpan gets an invalid range.
     */
    private void initBuyTxt() {
        String subText = getString(R.string.buy_btn_sub_txt);
        String buyText = getString(R.string.buy_btn_txt, subText);
        int start = buyText.indexOf(subText);
        int end = start + subText.length();
        SpannableString spannableString = new SpannableString(buyText);
        spannableString.setSpan(new StyleSpan(1), start, end, 17);
        this.mBuyBtnTxtV.setText(spannableString);
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mediaPlayer) {
        SmartHomeLog.d("FakeDeviceDetail", "onCompletion. play again");
        // Reloads the same URI, seeks to the start offset and rearms the loop using the duration
        // read in onPrepared.
        this.mBGVideoV.setVideoURI(Uri.parse(this.mDevice.getVideoUrl()));
        this.mBGVideoV.seekTo(SEEK_START_TIME);
        this.mBGVideoV.start();
        this.mBGVideoV.postDelayed(this.mSeekRunnable, this.mDuration - SEEK_END_TIME - SEEK_START_TIME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_device_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.mType = intent.getStringExtra(EXTRA_DEVICE_TYPE);
            this.mDevice = SuggestedDevicesManager.getInstance().getSuggestedDeviceByType(this.mType);
        }
        // Covers both a missing intent and an unknown type, since either way there is nothing to
        // show.
        if (this.mDevice == null) {
            SmartHomeLog.d("FakeDeviceDetail", "device is null. finish");
            finish();
            return;
        }
        // With no video URL, the VideoView is hidden (8 is View.GONE). The image loads the
        // background URL through Glide, or falls back to R.drawable.home_bg when that URL is empty
        // too.
        if (TextUtils.isEmpty(this.mDevice.getVideoUrl())) {
            SmartHomeLog.d("FakeDeviceDetail", "Show img bg.");
            this.mBGVideoV.setVisibility(8);
            if (TextUtils.isEmpty(this.mDevice.getBgUrl())) {
                this.mBGImgV.setBackgroundResource(R.drawable.home_bg);
            } else {
                Glide.with(this).load(this.mDevice.getBgUrl()).into(this.mBGImgV);
            }
            this.mBGImgV.setVisibility(0);
        } else {
            this.mBGVideoV.setVisibility(0);
            SmartHomeLog.d("FakeDeviceDetail", "Show video bg.");
            // 0 is AudioManager.AUDIOFOCUS_NONE, so the background video does not take audio
            // focus. Below API 26 the same value is written into VideoView's private
            // mAudioFocusType field by reflection, and any failure there is only printed.
            if (Build.VERSION.SDK_INT >= 26) {
                this.mBGVideoV.setAudioFocusRequest(0);
            } else {
                try {
                    Field field = VideoView.class.getDeclaredField("mAudioFocusType");
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(this.mBGVideoV, 0);
                        SmartHomeLog.d("FakeDeviceDetail", "BG VideoView audio focus is " + field.getInt(this.mBGVideoV));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Playback does not start here: onStart starts it, and onPrepared arms the seek loop
            // once the duration is known.
            this.mBGVideoV.setVideoURI(Uri.parse(this.mDevice.getVideoUrl()));
            this.mBGVideoV.setOnCompletionListener(this);
            this.mBGVideoV.setOnErrorListener(this);
            this.mBGVideoV.setOnPreparedListener(this);
        }
        initBuyTxt();
        this.mBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                try {
                    // getJump() is parsed as an intent URI with no flags. A malformed URI or a
                    // missing target activity is caught and only printed, and the screen stays as
                    // it is.
                    SuggestedDeviceDetailActivity.this.startActivity(Intent.parseUri(SuggestedDeviceDetailActivity.this.mDevice.getJump(), 0));
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmartHomeLog.d("FakeDeviceDetail", "onDestroy");
        if (this.mBGVideoV.isPlaying()) {
            this.mBGVideoV.stopPlayback();
        }
        // Drops any pending seek so mSeekRunnable cannot run after the activity is gone.
        this.mBGVideoV.removeCallbacks(this.mSeekRunnable);
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        SmartHomeLog.d("FakeDeviceDetail", "onError, what = " + what + ", extra = " + extra);
        this.mBGVideoV.stopPlayback();
        // Returning true marks the error as handled, so VideoView skips its own error handling and
        // no completion callback follows.
        return true;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.mDuration = this.mBGVideoV.getDuration();
        SmartHomeLog.d("FakeDeviceDetail", "video duration is " + this.mDuration);
        // Removes any pending seek first so that at most one loop is scheduled, then times the
        // first jump for 10000 ms before the end.
        this.mBGVideoV.removeCallbacks(this.mSeekRunnable);
        this.mBGVideoV.postDelayed(this.mSeekRunnable, this.mDuration - SEEK_END_TIME - SEEK_START_TIME);
        this.mBGVideoV.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override // android.media.MediaPlayer.OnInfoListener
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                SmartHomeLog.d("FakeDeviceDetail", "onInfo");
                // On any info event, clears the view's background colour to 0, which is fully
                // transparent.
                SuggestedDeviceDetailActivity.this.mBGVideoV.setBackgroundColor(0);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartHomeLog.d("FakeDeviceDetail", "onResume");
        // Gives the buy button focus on every resume, so remote-control input lands on it.
        this.mBuyBtn.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SmartHomeLog.d("FakeDeviceDetail", "onStart.");
        // 0 is View.VISIBLE, which onCreate sets only when there is a video URL.
        if (this.mBGVideoV.getVisibility() == 0) {
            if (!this.mHasStarted) {
                SmartHomeLog.d("FakeDeviceDetail", "Start to play bg video");
                // Drops any pending seek and restarts from 10000 ms; the loop is armed from
                // onPrepared, not here.
                this.mBGVideoV.removeCallbacks(this.mSeekRunnable);
                this.mBGVideoV.seekTo(SEEK_START_TIME);
                if (!this.mBGVideoV.isPlaying()) {
                    this.mBGVideoV.start();
                    return;
                }
                return;
            }
            SmartHomeLog.d("FakeDeviceDetail", "Resume to play bg video");
            this.mBGVideoV.removeCallbacks(this.mSeekRunnable);
            this.mBGVideoV.seekTo(this.mPausePos);
            if (!this.mBGVideoV.isPlaying()) {
                this.mBGVideoV.start();
            }
            this.mBGVideoV.postDelayed(this.mSeekRunnable, this.mDuration - SEEK_END_TIME - this.mPausePos);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SmartHomeLog.d("FakeDeviceDetail", "onStop");
        // Cancels the pending seek while the screen is stopped; onStart seeks again when it
        // returns.
        this.mBGVideoV.removeCallbacks(this.mSeekRunnable);
    }
}
