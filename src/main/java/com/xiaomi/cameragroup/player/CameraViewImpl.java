/*
 * Drives the on-screen state of one camera tile: a loading spinner, a retry panel with error text,
 * the rendered video, a PIN entry panel and, in full-screen mode, a picture-in-picture toggle bar
 * with an optional pan/tilt entry beneath it. A player calls the show methods to move between
 * these states, and showFrame hands frames to a GL video view that exists only between
 * initVideoView (from setActive(true) or setCameraPlayer) and destoryViewView (from
 * setActive(false) or clear). The first rendered frame, reported by a render listener, switches
 * the tile to playing and records the connect time measured from startConnect. PIN retry counts
 * live in a shared helper and are read on pool threads, with UI changes posted back through a
 * view. A local broadcast receiver, registered in the constructor and unregistered in clear,
 * updates the picture-in-picture status text.
 */
package com.xiaomi.cameragroup.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.cameragroup.AVFrameOther;
import com.xiaomi.cameragroup.utils.CameraPinCodeHelper;
import com.xiaomi.cameragroup.utils.ThreadPool;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.PipGuideWindowManager;
import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.camera.pincode.PinCodeManager;
import com.xiaomi.smarthome.camera.service.CameraPipOpenResultReceiver;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.syvolin.camera.widget.CameraMyProgressBar;
import com.weltelor.camera.R;

import java.lang.ref.WeakReference;

/**
 * Holds the views found under the constructor's root; view changes must run on the UI thread, so
 * work started on pool threads posts its results back through a view.
 */
public class CameraViewImpl implements CameraView {
  /**
   * Set by setCameraPlayer; the retry button, the key handlers and the PIN flow call into it.
   */
  CameraPlayer mCameraPlayer;
  private static final String TAG = "CameraViewImpl";

  /**
   * Text last submitted from the PIN field, handed to the player's prepare.
   */
  String pinCode;
  /**
   * Inflated from a ViewStub on the first showPinCodeInput and null until then, so the show
   * methods and the error listener test it before use.
   */
  View mPinCodeView = null;
  CameraEditText mPinCodeText = null;// 密码
  /**
   * Text view in the PIN panel that shows the wait message or the exhausted-retries hint in place
   * of the field.
   */
  TextView mTextInput = null;

  /**
   * Set once in the constructor; changeSize scales the retry panel from it and only FULL_SCREEN
   * shows the picture-in-picture bar.
   */
  private int    mType = FULL_SCREEN;
  private Context mContext;

  private FrameLayout mVideoFrame; // 监控框
  private XmVideoViewGl mVideoView;

  /**
   * FULL_SCREEN and HALF_SCREEN are values for mType, while PIC_IN_PIC and CONTROL_DIRECTION are
   * focus states for mCurrentStatus.
   */
  public static final int FULL_SCREEN           = 1;
  public static final int HALF_SCREEN           = 2;
  public static final int PIC_IN_PIC            = 3;     // 画中画
  public static final int CONTROL_DIRECTION     = 4;    // 设备水平、垂直转动

  private View mViewBg;

  /**
   * Spinner drawn over the monitor layout while connecting; its text is replaced by progress
   * percentages in showProgress.
   */
  CameraMyProgressBar  mCameraLoadingProgress;

  private View         mRetryView;
  private Button       mRetryButton;
  private View         mConnectRetryIV;
  private TextView     mConnectErrorView;
  private TextView     mDeviceTitle  = null;
  /**
   * Gate for every show method and for showFrame; false until setActive(true).
   */
  private boolean mActive       = false;
  private boolean mFocused      = false;
  /**
   * Counts PIN submissions that left retries; onPinCodeError acts only while it is positive, and
   * onPrepare resets it to zero.
   */
  int mInputPwdCount  = 0;
  protected FrameLayout mMonitorLayout;
  /**
   * True from construction and after any error; showPlaying clears it in full-screen mode, and
   * while it is true the pan/tilt entry can neither take focus nor open.
   */
  private boolean mShowError     = true;

  /**
   * Makes the pan/tilt show statistic fire at most once for this view.
   */
  private boolean mHasRecordCameraDirectionShow = false;
  /**
   * True while the pan/tilt tips page is open; up and down keys are then ignored and back closes
   * the page.
   */
  public boolean mHasInControlDirectionPage = false;

  private String mDid;
  private String mModel;

  /**
   * Which item of the bar has focus; starts on the picture-in-picture item.
   */
  public int mCurrentStatus = PIC_IN_PIC;
  private View mCameraPipLayout;
  private View mPicInPic;    // 画中画shape
  private ImageView mCameraPipLeftIcon;
  private ImageView mCameraPipRightIcon;
  private TextView mCameraPipStatus;

  private View mControlCradleHead; // 设备水平、垂直转动
  private View mControlCradleHeadTips;
  private TextView mControlCradleHeadTipsMsg;

  /**
   * Last error code; set to -1 by showPlaying and showFrame, and the render listener ignores
   * renders while it equals -999.
   */
  private int mErrorCode;
  private String mErrorMsg;

  /**
   * Keeps initVideoView from adding a second video layout; cleared only by destoryViewView.
   */
  private boolean initVideoViewFlag = false;

  /**
   * The root must contain the monitor layout, retry panel, title and bar views; changeSize runs
   * only after mType is set because it reads it, and with an empty model the pan/tilt entry keeps
   * its layout visibility.
   */
  public CameraViewImpl(View root, int type, String model) {
    mContext = root.getContext();
    mMonitorLayout = (FrameLayout) root.findViewById(R.id.monitorLayout);
    mVideoFrame = (FrameLayout) root.findViewById(R.id.video_frame);

    mViewBg = root.findViewById(R.id.view_bg);
    // The spinner is attached to the monitor layout and starts with the connecting text until
    // showProgress changes it.
    mCameraLoadingProgress = new CameraMyProgressBar(mContext,
            mMonitorLayout,0);
    mCameraLoadingProgress.setText(mContext.getString(R.string.connecting));
    mRetryView = root.findViewById(R.id.rlRetry);
    mConnectRetryIV = root.findViewById(R.id.ivConnectRetryImageView);
    mConnectErrorView = (TextView) root.findViewById(R.id.tvConnectError);
    mDeviceTitle = (TextView) root.findViewById(R.id.deviceTitle);
    mRetryButton = (Button) root.findViewById(R.id.ivConnectRetry);
    // Retry restarts the player; before a player is set the click does nothing.
    mRetryButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (mCameraPlayer != null) {
          mCameraPlayer.start();
        }
      }
    });
    mType = type;
    changeSize();

    mCameraPipLayout = root.findViewById(R.id.camera_picture_in_picture); // 画中画
    mPicInPic = root.findViewById(R.id.pic_in_pic);
    mCameraPipLeftIcon = (ImageView) root.findViewById(R.id.camera_pip_left);
    mCameraPipRightIcon = (ImageView) root.findViewById(R.id.camera_pip_right);
    mCameraPipStatus = (TextView) root.findViewById(R.id.camera_pip_status);

    mControlCradleHead = root.findViewById(R.id.control_pip_direction); // 设备上下左右翻转
    // A model that supports the cradle head gets the two-corner selected picture-in-picture
    // background plus a visible pan/tilt entry; any other model gets the plain background and no
    // entry.
    if (!TextUtils.isEmpty(model)) {
      if (DeviceModelManager.getInstance().isSupportControlCradleHead(model)) {
        mPicInPic.setBackgroundResource(R.drawable.camera_pip_layout_shape_2corner_selected_bg);
        mControlCradleHead.setVisibility(View.VISIBLE);
      } else {
        mPicInPic.setBackgroundResource(R.drawable.camera_pip_layout_shape_bg);
        mControlCradleHead.setVisibility(View.GONE);
      }
    }

    mControlCradleHeadTips = root.findViewById(R.id.camera_control_direction_tips_view);
    mControlCradleHeadTipsMsg = (TextView) root.findViewById(R.id.msg);

    // 监听
    IntentFilter fil = new IntentFilter();
    // The receiver reads only the boolean extra "result" of this action to decide the status text.
    fil.addAction("com.xiaomi.smarthome.camera.pip");
    LocalBroadcastManager.getInstance(mContext.getApplicationContext())
        .registerReceiver(resultReceiver, fil);
  }

  /**
   * Called by the video view as frames render; work is posted only while loading, retry or
   * background is still showing, so once showPlaying has hidden all three later renders do nothing
   * here.
   */
  private XmVideoViewGl.IVideoRenderListener mIVideoRenderListener = new XmVideoViewGl.IVideoRenderListener() {

    @Override
    public void onVideoRender() {
      if (mErrorCode == -999) {
        Log.d(TAG, "onVideoRender3: ");
        return;
      }
      Log.d(TAG, "onVideoRender1: ");
      // Locks the anonymous listener itself, so concurrent render callbacks run this check one at
      // a time.
      synchronized (this) {
        if (mCameraLoadingProgress.isShowing() || mRetryView.getVisibility() == View.VISIBLE
            || mViewBg.getVisibility() == View.VISIBLE) {
          mMonitorLayout.post(new Runnable() {
            @Override
            public void run() {
              Log.d(TAG, "onVideoRender2: ");
              // Only the first render after startConnect reports a time; zeroing the start and
              // clearing mStoreTimeFlag lets the next startConnect begin a new measurement.
              // Example: a start at 10,000 ms and a first render at 11,250 ms report 1,250 ms.
              if(mConnectStartTime > 0){
                long firstVideoTime = System.currentTimeMillis() - mConnectStartTime;
                Log.d(TAG, "firstVideoTime: " + firstVideoTime + " , model = " + mModel  + " , did = " + mDid);
                STAT.camera.camera_connect_time(mModel,mDid,firstVideoTime);
                mStoreTimeFlag = false;
                mConnectStartTime = 0;
              }
              showPlaying();
            }
          });
        }
      }
    }
  };

  /**
   * Adds a new FrameLayout at index 0 of the video frame, beneath later children, and asks the
   * camera net API for a GL view using the video format of mModel, which setCameraPlayer fills in.
   */
  private void initVideoView() {
    if (initVideoViewFlag) return;
    initVideoViewFlag = true;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    FrameLayout videoLayout = new FrameLayout(mContext);
    mVideoFrame.addView(videoLayout, 0, params);
    int videoFormat = DeviceModelManager.getInstance().getDeviceVideoFormat(mModel);
    mVideoView = CameraNetApi.getInstance().createVideoView(mContext.getApplicationContext(), videoLayout, false, videoFormat);
    // A view is configured and given the render listener only when one was created; without it
    // showFrame drops frames and no render ever triggers showPlaying.
    if(mVideoView != null) {
      mVideoView.setDistort(0.24375F, 0.04411765F);
      mVideoView.setTouch(false);
      mVideoView.setVideoRenderListener(mIVideoRenderListener);
    }
  }

  /**
   * Lets onPinCodeError skip the first error after entering; resume clears it so later errors are
   * handled.
   */
  private boolean firstEnter = true;

  private CameraPipOpenResultReceiver resultReceiver = new CameraPipOpenResultReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      super.onReceive(context, intent);
      if (intent != null) {
        final boolean result = intent.getBooleanExtra("result", false);
        // The status text and toast are posted through the monitor layout so they run on its UI
        // thread; a false result also tells the user popup permission is missing.
        mMonitorLayout.post(new Runnable() {
          @Override
          public void run() {
            if (result) {
              mCameraPipStatus.setText(R.string.camera_pip_open_status);
            } else {
              mCameraPipStatus.setText(R.string.camera_pip_close_status);
              Toast.makeText(getContext(), R.string.camera_pip_no_popup_permission, Toast.LENGTH_SHORT).show();
            }
          }
        });
      }
    }
  };

  /**
   * Static and holding the view only through a weak reference, so the player that keeps this
   * listener does not keep the view reachable; both callbacks check get() on entry.
   */
  static class PinCodeErrorListenerImpl implements CameraPlayer.OnPinCodeErrorListener {
    private WeakReference<CameraViewImpl>
            mWR;
    public PinCodeErrorListenerImpl(CameraViewImpl cameraView) {
      mWR = new WeakReference<>(cameraView);
    }

    @Override
    public void onPrepare() {
      Log.d("pin", "onPrepare");
      if (mWR != null && mWR.get() != null) {
        mWR.get().mInputPwdCount = 0;
        if (mWR.get().mPinCodeView != null) {
          // Puts the bar back, since the PIN panel had replaced it on screen.
          mWR.get().showCameraPipLayout();
          mWR.get().mPinCodeView.setVisibility(View.GONE);

          mWR.get().mPinCodeText.setEnabled(false);
          mWR.get().mPinCodeText.setFocusable(false);
          mWR.get().mPinCodeText.setOnKeyListener(null);
          mWR.get().mMonitorLayout.setOnLongClickListener(null);
          mWR.get().mMonitorLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
              if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                mWR.get().onKeyDown(keyCode);
              }
              return false;
            }
          });
          mWR.get().mMonitorLayout.requestFocus();
        }
      }
    }

    @Override
    public void onPinCodeError() {
      if (mWR != null && mWR.get() != null) {
        // The stored PIN for the device is dropped before any early return, so even an ignored
        // error forgets it.
        PinCodeManager.getInstance()
            .removePincodeByDid(mWR.get().mCameraPlayer.getCameraDevice().getDevice().did);

        /**
         * 删除第一次进入触发的onPinCodeError消息
         */
        if (mWR.get().firstEnter) {
          mWR.get().firstEnter = false;
          return;
        }
        // An error not preceded by a user submission is ignored; the count is clamped so it never
        // goes below zero.
        if (mWR.get().mInputPwdCount <= 0) {
          return;
        }
        mWR.get().mInputPwdCount--;
        if (mWR.get().mInputPwdCount < 0) {
          mWR.get().mInputPwdCount = 0;
        }
        // Retry bookkeeping runs on the thread pool; leftRetryTime is the count after this
        // failure, so 1 remaining becomes 0 and leads to the wait message instead of another
        // prompt.
        ThreadPool.execute(new Runnable() {
          @Override
          public void run() {
            int leftRetryTime = CameraPinCodeHelper.INSTANCE.getLeftRetryTimes(mWR.get().mCameraPlayer) - 1;
            if (leftRetryTime == 0) {
              CameraPinCodeHelper.INSTANCE.decrementRetryTimes(mWR.get().mCameraPlayer);
              long retryTimes  = CameraPinCodeHelper.INSTANCE.getTimeLeftToRefreshRetryTimes(mWR.get().mCameraPlayer);
              // Zero time left to refresh means the full BANED_TIME is shown.
              if (retryTimes == 0) {
                retryTimes = CameraPinCodeHelper.BANED_TIME;
              }

              // Milliseconds become whole minutes capped at one below BANED_TIME_MIN; for example
              // 185,000 ms gives 185 s and 3 minutes, while 45,000 ms gives 0 minutes and the
              // seconds message with 45.
              long secondWait = retryTimes / 1000;// 换成秒为单位
              long minutes = secondWait / 60;
              String content;
              if (minutes != 0) {
                if (minutes >= CameraPinCodeHelper.BANED_TIME_MIN) {
                  minutes = CameraPinCodeHelper.BANED_TIME_MIN - 1;
                }
                content = mWR.get().getContext().getResources()
                    .getString(R.string.no_retry_times_mins, minutes);
              } else {
                int seconds = (int) secondWait;
                content = mWR.get().getContext().getResources()
                    .getString(R.string.no_retry_times_seconds, seconds);
              }
              final String finalContent = content;
              // The field is cleared and swapped for the wait text, and the panel stays visible
              // but disabled.
              mWR.get().mPinCodeView.post(new Runnable() {
                @Override
                public void run() {
                  ToastUtil.show(finalContent);
                  mWR.get().mPinCodeText.setText(null);
                  mWR.get().setHintTextSize(finalContent,
                      (int) mWR.get().getContext().getResources().getDimension(R.dimen.hint_text_size)
                  );
                  mWR.get().mPinCodeView.setVisibility(View.VISIBLE);
                  mWR.get().mPinCodeText.setEnabled(false);
                }
              });
            } else {
              // With retries left, the remaining count is shown and the keyboard reopened; the
              // helper's count is decremented only after this post is queued.
              mWR.get().mPinCodeView.post(new Runnable() {
                @Override
                public void run() {
                  ToastUtil.show(mWR.get().getContext().getResources()
                      .getString(R.string.available_retry_times, leftRetryTime)
                  );
                  mWR.get().mPinCodeView.setVisibility(View.VISIBLE);
                  mWR.get().showSoftInputOnFullScreen();
                }
              });
              CameraPinCodeHelper.INSTANCE.decrementRetryTimes(mWR.get().mCameraPlayer);
            }
          }
        });
      }
    }
  }

  // 画中画
  private void showCameraPipLayout() {
    if (mType == FULL_SCREEN) {
      mCameraPipLayout.setVisibility(View.VISIBLE);
      if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
        mCameraPipStatus.setText(R.string.camera_pip_open_status);
      } else {
        mCameraPipStatus.setText(R.string.camera_pip_close_status);
      }
    }
  }

  private void hideCameraPipLayout() {
    mCameraPipLayout.setVisibility(View.GONE);
  }

  /**
   * Runs each time the tips page opens; the message view's background drawable must not be null.
   */
  private void initControlPipDirectionTipsMsgUI() {
    mControlCradleHeadTipsMsg.getBackground().setAlpha(76);//0.3f
  }

  /**
   * Full screen uses the base dp sizes and any other type uses 0.75 of them; the retry button is
   * 198 by 57 dp full screen and 148.5 by 42.75 dp otherwise. The icon, error text and button must
   * sit in LinearLayouts because their params are cast to that type.
   */
  private void changeSize() {
    float times = mType == FULL_SCREEN ? 1.00F : 0.750F;
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mConnectRetryIV.getLayoutParams();
    params.width = dip2px(mConnectRetryIV.getContext(), 70 * times);
    params.height = dip2px(mConnectRetryIV.getContext(), 59 * times);
    mConnectRetryIV.setLayoutParams(params);
    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mConnectErrorView.getLayoutParams();
    params1.topMargin = dip2px(mConnectRetryIV.getContext(),  35 * times);
    mConnectErrorView.setLayoutParams(params1);
    mConnectErrorView.setTextSize(18 * times);
    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mRetryButton.getLayoutParams();
    params2.width = dip2px(mConnectRetryIV.getContext(),  198 * times);
    params2.height = dip2px(mConnectRetryIV.getContext(),  57 * times);
    params2.topMargin = dip2px(mConnectRetryIV.getContext(), 70 * times);
    mRetryButton.setLayoutParams(params2);
    mRetryButton.setTextSize(15 * times);
    // Only HALF_SCREEN gets the small button background; every other type uses the normal one.
    if (mType == HALF_SCREEN) {
      mRetryButton.setBackground(mRetryButton.getResources().getDrawable(R.drawable.retry_button_bg_small));
    } else {
      mRetryButton.setBackground(mRetryButton.getResources().getDrawable(R.drawable.retry_button_bg));
    }
  }


  /**
   * Multiplies by display density and adds 0.5 before truncating, rounding positive values to
   * nearest; 52.5 dp at density 1.5 gives 78.75 + 0.5 = 79.25, truncated to 79.
   */
  public static int dip2px(Context context, float dipValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dipValue * scale + 0.5F);
  }

  @Override
  public void resume() {
    // From here on pin-code errors are no longer skipped as the entry error.
    firstEnter = false;
  }


  @Override
  public void clear() {
    // Pairs with the receiver registration in the constructor, after releasing the video view.
    destoryViewView();
    LocalBroadcastManager.getInstance(getContext().getApplicationContext())
        .unregisterReceiver(resultReceiver);
  }

  @Override
  public Context getContext() {
    // Taken from the monitor layout, so it is the same context the constructor read from the root.
    return mMonitorLayout.getContext();
  }

  @Override
  public boolean isActive() {
    return mActive;
  }


  /**
   * Left and right only highlight the arrows, and the toggle happens on key up; down moves focus
   * from the bar to the pan/tilt entry, up moves it back, enter or centre opens the tips page and
   * back closes it. Returns true only when a key changed this state.
   */
  public boolean onKeyDown(int keycode) {
    if (mCameraPipLayout == null) {
      return false;
    }
    if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
      if(mCurrentStatus == PIC_IN_PIC && mCameraPipLayout.getVisibility() == View.VISIBLE) {
        mCameraPipLeftIcon.setBackgroundResource(R.drawable.camera_pip_left_arrow_highlight);
      }
    } else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      if (mCurrentStatus == PIC_IN_PIC && mCameraPipLayout.getVisibility() == View.VISIBLE) {
        mCameraPipRightIcon.setBackgroundResource(R.drawable.camera_pip_right_arrow_highlight);
      }
    } else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
      // While the tips page is open, vertical moves are left to other handlers.
      if (mHasInControlDirectionPage) {
        return false;
      }
      if (mCurrentStatus == PIC_IN_PIC) {
        if (mControlCradleHead != null && mControlCradleHead.getVisibility() == View.VISIBLE) {
          // The pan/tilt entry cannot take focus while an error is showing.
          if (!mShowError) {
            mCurrentStatus =  CONTROL_DIRECTION;
            mControlCradleHead.setBackgroundResource(R.drawable.camera_direction_layout_shape_2corner_selected_bg);
            mPicInPic.setBackgroundResource(R.drawable.camera_pip_layout_shape_2corner_bg);
            return true;
          }
        }
      }
    } else if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
      if (mHasInControlDirectionPage) {
        return false;
      }
      if (mCurrentStatus == CONTROL_DIRECTION) {
        mCurrentStatus = PIC_IN_PIC;
        mControlCradleHead.setBackgroundResource(R.drawable.camera_direction_layout_shape_2corner_bg);
        mPicInPic.setBackgroundResource(R.drawable.camera_pip_layout_shape_2corner_selected_bg);
        return true;
      }
    } else if (keycode == KeyEvent.KEYCODE_ENTER || keycode == KeyEvent.KEYCODE_DPAD_CENTER) {
      if (mCurrentStatus == CONTROL_DIRECTION) {
        if (mControlCradleHead != null && mControlCradleHead.getVisibility() == View.VISIBLE) {
          if (!mShowError) {
            // Opening the page hides the bar and records an entry statistic when the device is
            // known.
            mCameraPipLayout.setVisibility(View.GONE);
            mControlCradleHeadTips.setVisibility(View.VISIBLE);
            initControlPipDirectionTipsMsgUI();
            mHasInControlDirectionPage = true;
            if (mCameraPlayer != null && mCameraPlayer.getCameraDevice() != null && mCameraPlayer.getCameraDevice().getDevice() != null) {
              StatHelper.recordCameraDirectionEnter(mCameraPlayer.getCameraDevice().getDevice().getDid(),
                  mCameraPlayer.getCameraDevice().getDevice().getModel());
            }
            return true;
          }
        }
      }
    } else if (keycode == KeyEvent.KEYCODE_BACK) {
      // Back is consumed only when it closes the tips page; otherwise it falls through to false.
      if(mHasInControlDirectionPage) {
        mCameraPipLayout.setVisibility(View.VISIBLE);
        mControlCradleHeadTips.setVisibility(View.GONE);
        mHasInControlDirectionPage = false;
        return true;
      }
    }
    return false;
  }

  /**
   * Releasing either arrow restores its normal icon and flips the switch, so left and right both
   * toggle; it always returns false.
   */
  public boolean onKeyUp(int keycode) {
    if (mCameraPipLayout == null) {
      return false;
    }
    if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
      if (mCurrentStatus == PIC_IN_PIC && mCameraPipLayout.getVisibility() == View.VISIBLE) {
        mCameraPipLeftIcon.setBackgroundResource(R.drawable.camera_pip_left_arrow_normal);
        updateCameraPipSwitch();
      }
    } else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      if (mCurrentStatus == PIC_IN_PIC && mCameraPipLayout.getVisibility() == View.VISIBLE) {
        mCameraPipRightIcon.setBackgroundResource(R.drawable.camera_pip_right_arrow_normal);
        updateCameraPipSwitch();
      }
    }
    return false;
  }

  /**
   * Acts only once a view exists and resets the flag so initVideoView can rebuild; the frame queue
   * is cleared before the reference is dropped, and clearing mStoreTimeFlag lets the next
   * startConnect restamp.
   */
  public void destoryViewView() {
    if(initVideoViewFlag) {
      mStoreTimeFlag = false;
      mVideoFrame.removeAllViews();
      initVideoViewFlag = false;
      if(mVideoView != null) {
        mVideoView.clearQueue();
        mVideoView = null;
      }
    }
  }

  /**
   * Zero means no connect-time measurement is pending.
   */
  private long mConnectStartTime;

  /**
   * Hides the PIN panel and retry panel and shows the background and spinner; the down-focus id is
   * reset from the retry button target that showErrorMessage sets.
   */
  @Override
  public void showLoading() {
    if(!isActive()) {
      return;
    }
    if (mPinCodeView != null) {
      mPinCodeView.setVisibility(View.GONE);
    }
    if (mViewBg.getVisibility() == View.GONE) {
      mViewBg.setVisibility(View.VISIBLE);
    }
    if (mRetryView.getVisibility() == View.VISIBLE) {
      mRetryView.setVisibility(View.GONE);
    }
    mCameraLoadingProgress.show();
    mMonitorLayout.setNextFocusDownId(0);
  }

  /**
   * Makes startConnect stamp only once per measurement; repeat calls keep the first time.
   */
  private boolean mStoreTimeFlag = false;
  @Override
  public void startConnect() {
    if(!mStoreTimeFlag){
      mStoreTimeFlag = true;
      mConnectStartTime = System.currentTimeMillis();
    }
  }

  /**
   * Normally reached from the render listener's first frame; it hides the PIN, background and
   * retry layers and clears the error state.
   */
  @Override
  public void showPlaying() {
    if(!isActive()) {
      return;
    }
    if (mVideoFrame != null) {
      mVideoFrame.setVisibility(View.VISIBLE);
    }
    if (mType == FULL_SCREEN) {
      mShowError = false;
      showCameraPipLayout();
      // The guide appears only when it was never shown, the switch is off, voice control supports
      // it and the current server is mainland China.
      if (!PipGuideWindowManager.hasShownOpenPipGuide(mContext) // 未弹出过
          && !CameraPipWindowManager.getInstance().isCameraPipSwitchOpen() // 开关未打开
          && CommonUtils.isVoiceControlSupportPip(mContext)
          && ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
        PipGuideWindowManager.getInstance().showOpenPicInPicGuide(mContext.getApplicationContext());
      }

      // Records the pan/tilt show statistic once, and only when the entry is visible.
      if(!mHasRecordCameraDirectionShow && mControlCradleHead!=null && mControlCradleHead.getVisibility()==View.VISIBLE){
        mHasRecordCameraDirectionShow = true;
        if (mCameraPlayer != null && mCameraPlayer.getCameraDevice() != null && mCameraPlayer.getCameraDevice().getDevice() != null) {
          StatHelper.recordCameraDirectionShow(mCameraPlayer.getCameraDevice().getDevice().getDid(),
              mCameraPlayer.getCameraDevice().getDevice().getModel());
        }
      }
    }
    if (mPinCodeView != null) {
      mPinCodeView.setVisibility(View.GONE);
    }
    if (mViewBg.getVisibility() == View.VISIBLE) {
      mViewBg.setVisibility(View.GONE);
    }
    if (mRetryView.getVisibility() == View.VISIBLE) {
      mRetryView.setVisibility(View.GONE);
    }
    mErrorCode = -1;
    mErrorMsg = "";
    mCameraLoadingProgress.dismiss();
    mMonitorLayout.setNextFocusDownId(0);
  }


  /**
   * Acts only while the PIN panel is visible; the field takes focus before showSoftInput, which
   * needs the view it targets to have focus.
   */
  final void showSoftInputOnFullScreen() {
    if (mPinCodeView != null && mPinCodeView.getVisibility() == View.VISIBLE
        && mPinCodeText != null) {
      mPinCodeText.setFocusable(true);
      mPinCodeText.requestFocus();
      mPinCodeText.setVisibility(View.VISIBLE);
      InputMethodManager imm = (InputMethodManager) getContext()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.showSoftInput(mPinCodeText, 0);
      }
    }
  }

  /**
   * Changes the text only while the spinner is showing; progress 42 gives the refreshing text
   * followed by "42%".
   */
  @Override
  public void showProgress(int progress) {
    if(!isActive()) {
      return;
    }
    if (mCameraLoadingProgress != null && mCameraLoadingProgress.isShowing()) {
      mCameraLoadingProgress.setText(getContext().getText(R.string.refreshing) + String.valueOf(progress) + "%");
    }
  }

  @Override
  public void showErrorMessage(int errcode, String errmsg) {
    // The error is stored before the activity check, so even an inactive view blocks the pan/tilt
    // entry afterwards.
    mErrorCode = errcode;
    mErrorMsg = errmsg;
    mShowError = true;
    if(!isActive()) {
      return;
    }
    mCameraLoadingProgress.dismiss();

    // An empty message falls back to the retry_tips string formatted with the code.
    if (TextUtils.isEmpty(errmsg)) {
      mConnectErrorView
              .setText("" + mConnectErrorView.getContext().getResources().getString(R.string.retry_tips, errcode));
    } else {
      mConnectErrorView.setText(errmsg);
    }
    mConnectRetryIV.setVisibility(View.VISIBLE);
    mConnectErrorView.setVisibility(View.VISIBLE);
    mRetryView.setVisibility(View.VISIBLE);
    mViewBg.setVisibility(View.VISIBLE);
    // Down focus now moves from the monitor layout to the retry button; the show methods reset it
    // to 0.
    mMonitorLayout.setNextFocusDownId(R.id.ivConnectRetry);
    if (mVideoFrame != null) {
      mVideoFrame.setVisibility(View.GONE);
    }
  }

  /**
   * Codec id 78 maps to 1 and every other id to 2 before the data is wrapped; without a video view
   * the frame is dropped. Each delivered frame also resets the error code so render callbacks are
   * no longer skipped.
   */
  @Override
  public void showFrame(AVFrameOther frame) {
    if (!isActive()) {
      return;
    }

    int codeId;
    if (frame.getCodecId() == 78) {
      codeId = 1;
    } else {
      codeId = 2;
    }

    VideoFrame videoFrame = new VideoFrame(frame.frmData, frame.getFrmNo(), frame.getFrmSize(),
            frame.getVideoWidth(),
            frame.getVideoHeight(), frame.timestamp_ms, codeId, frame.isIFrame());
    if (mVideoView != null) {
      mVideoView.drawVideoFrame(videoFrame);
    }
    mErrorCode = -1;
    mErrorMsg = "";
  }

  /**
   * Replaces the PIN field with the text view carrying hint.
   */
  public void setHintTextSize(String hint, int size) {
    mTextInput.setText(hint);
    mTextInput.setVisibility(View.VISIBLE);
    mPinCodeText.setVisibility(View.GONE);
  }

  /**
   * Returns early while the panel is already visible; the first call inflates the stub and
   * attaches its listeners, and later calls just show it again.
   */
  @Override
  public void showPinCodeInput() {
    if(!isActive()) {
      return;
    }
    if (mPinCodeView != null && mPinCodeView.getVisibility() == View.VISIBLE) {
      return;
    }
    mPinCodeView = mMonitorLayout.findViewById(R.id.pincodeView);
    if (mPinCodeView == null) {
      mPinCodeView = ((ViewStub) mMonitorLayout.findViewById(R.id.pincodeStub)).inflate();
      mPinCodeText = (CameraEditText) mPinCodeView.findViewById(R.id.pincodeText);
      mTextInput = (TextView) mPinCodeView.findViewById(R.id.tv_text_input);
      // Back in the field drops focus, hides the field and keyboard and returns focus to the
      // monitor layout.
      mPinCodeText.setBackKeyListener(new CameraEditText.OnBackKeyListener() {
        @Override
        public void onBackKeyPressed() {
          mPinCodeText.clearFocus();
          mPinCodeText.setVisibility(View.GONE);
          mPinCodeText.setFocusable(false);
          mPinCodeView.setFocusable(false);
          mMonitorLayout.requestFocus();
          InputMethodManager inputMethodManager = (InputMethodManager) mPinCodeText
                  .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(mPinCodeText.getWindowToken(), 0);
          }
        }
      });
      mPinCodeText.setFocusable(false);
      mPinCodeView.setFocusable(false);
      // Retry state is read on the thread pool and the result posted back to the monitor layout.
      ThreadPool.execute(new Runnable() {
        @Override
        public void run() {
          long retryTimes = CameraPinCodeHelper.INSTANCE.getTimeLeftToRefreshRetryTimes(mCameraPlayer);
          final int leftRetryTimes;
          // Zero time left to refresh means the window has passed: the counter is reset and 5
          // tries are assumed, with the full ban time as the message.
          if (retryTimes == 0) {
            CameraPinCodeHelper.INSTANCE.resetRetryTimes(mCameraPlayer);
            leftRetryTimes = 5;
            retryTimes = CameraPinCodeHelper.BANED_TIME;
          } else {
            leftRetryTimes = CameraPinCodeHelper.INSTANCE.getLeftRetryTimes(mCameraPlayer);
          }
          long secondWait = retryTimes / 1000;// 换成秒为单位
          long minutes = secondWait / 60;
          String content;
          if (minutes != 0) {
            if (minutes >= CameraPinCodeHelper.BANED_TIME_MIN) {
              minutes = CameraPinCodeHelper.BANED_TIME_MIN - 1;
            }
            content = getContext().getResources()
                .getString(R.string.no_retry_times_mins, minutes);
          } else {
            int seconds = (int) secondWait;
            // Under a minute, the message shows at least 1 second.
            if (seconds == 0) {
              seconds = 1;
            }
            content = getContext().getResources()
                .getString(R.string.no_retry_times_seconds, seconds);
          }
          final String finalContent = content;
          mMonitorLayout.post(new Runnable() {
            @Override
            public void run() {
              // With no tries left the field is disabled with the wait text and long press is
              // removed; otherwise the submit and long-press handlers are attached.
              if (leftRetryTimes == 0) {
                setHintTextSize(finalContent,
                        (int) getContext().getResources().getDimension(R.dimen.hint_text_size));
                mPinCodeText.setEnabled(false);
                mMonitorLayout.setOnLongClickListener(null);
              } else {
                mTextInput.setVisibility(View.VISIBLE);
                mPinCodeText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                  @Override
                  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // The IME done action submits the field's text to the player and records a
                    // statistic when the device is known.
                    if (mPinCodeText != null && actionId == EditorInfo.IME_ACTION_DONE) {
                      if (mCameraPlayer.getCameraDevice() != null && mCameraPlayer.getCameraDevice().getDevice() != null) {
                        StatHelper.recordCameraPwdInputEvent(mCameraPlayer.getCameraDevice().getDevice().getDid(),
                            mCameraPlayer.getCameraDevice().getDevice().getModel());
                      }
                      pinCode = mPinCodeText.getText().toString();
                      mCameraPlayer.prepare(pinCode);
                      mPinCodeText.clearFocus();
                      ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                          // The count is read again after prepare to choose between reopening and
                          // locking the field.
                          final int leftRetryTimes = CameraPinCodeHelper.INSTANCE.getLeftRetryTimes(mCameraPlayer);
                          mMonitorLayout.post(new Runnable() {
                            @Override
                            public void run() {
                              // With tries left the panel closes and the count rises, so a
                              // following onPinCodeError is handled rather than ignored.
                              if (leftRetryTimes > 0) {
                                mPinCodeView.setVisibility(View.GONE);
                                mPinCodeText.setEnabled(true);
                                mPinCodeText.setText(null);
                                mPinCodeText.setVisibility(View.VISIBLE);
                                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (inputMethodManager != null) {
                                  inputMethodManager.hideSoftInputFromWindow(mPinCodeText.getWindowToken(), 0);
                                }
                                mInputPwdCount++;
                              } else {
                                mPinCodeText.setVisibility(View.VISIBLE);
                                mPinCodeText.setText(null);
                                // The text size is halved from its current pixel size, so each
                                // lock halves it again.
                                mPinCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPinCodeText.getTextSize() / 2);
                                mPinCodeText.setEnabled(false);
                                mPinCodeText.setFocusable(false);
                                mPinCodeView.setFocusable(false);
                                mTextInput.setHint(R.string.retry_times_exhaust_desc);
                                mTextInput.setVisibility(View.VISIBLE);
                                mPinCodeText.setVisibility(View.GONE);
                              }
                              mMonitorLayout.requestFocus();
                            }
                          });
                        }
                      });
                      return true;
                    }
                    return false;
                  }
                });
                // Long pressing the monitor layout reopens the PIN panel while tries remain, or
                // shows the wait text once they run out; it returns false so the long press is not
                // consumed.
                mMonitorLayout.setOnLongClickListener(new View.OnLongClickListener() {
                  @Override
                  public boolean onLongClick(View v) {
                    ThreadPool.execute(new Runnable() {
                      @Override
                      public void run() {
                        final int leftRetryTimes = CameraPinCodeHelper.INSTANCE.getLeftRetryTimes(mCameraPlayer);
                        mMonitorLayout.post(new Runnable() {
                          @Override
                          public void run() {
                            if (leftRetryTimes == 0) {
                              setHintTextSize(finalContent,
                                      (int) getContext().getResources().getDimension(R.dimen.hint_text_size));
                              mPinCodeText.setVisibility(View.VISIBLE);
                              mPinCodeText.setEnabled(false);
                              mMonitorLayout.setOnLongClickListener(null);
                              mPinCodeText.setFocusable(false);
                              mPinCodeView.setFocusable(false);
                            } else {
                              mPinCodeText.setVisibility(View.VISIBLE);
                              mPinCodeText.setFocusable(true);
                              mPinCodeView.setFocusable(true);
                              mPinCodeText.setEnabled(true);
                              mPinCodeView.setVisibility(View.VISIBLE);
                              mCameraLoadingProgress.dismiss();
                              showSoftInputOnFullScreen();
                            }
                          }
                        });
                      }
                    });
                    return false;
                  }
                });
              }
            }
          });
        }
      });
    }
    // Runs on every call: the panel shows unfocusable until a long press enables it, and the
    // spinner is dismissed.
    mPinCodeView.setVisibility(View.VISIBLE);
    mPinCodeText.setFocusable(false);
    mPinCodeView.setFocusable(false);
    mCameraLoadingProgress.dismiss();
  }

  /**
   * Activating builds the video view and deactivating releases it; both calls are idempotent
   * through initVideoViewFlag.
   */
  public void setActive(boolean active) {
    mActive = active;
    if(active) {
      initVideoView();
    }
    else {
      destoryViewView();
    }
  }

  @Override
  public void setCameraInfo(Drawable icon, String title) {
    mCameraLoadingProgress.setLoadingDrawable(icon);
    mDeviceTitle.setText(title);
  }

  /**
   * Registers the pin-code listener and reads the device id and model, keeping the earlier values
   * if the lookup throws. The room name is appended to the current title with " " on mainland
   * servers and " - " elsewhere, so "Camera" and "Kitchen" become "Camera - Kitchen", and each
   * call appends again.
   */
  @Override
  public void setCameraPlayer(CameraPlayer mPlayer) {
    mCameraPlayer = mPlayer;
    if (mCameraPlayer != null) {
      mCameraPlayer.setOnPinCodeErrorListener(new PinCodeErrorListenerImpl(this));

      try {
        mDid = mCameraPlayer.getCameraDevice().getDevice().getDid();
        mModel = mCameraPlayer.getCameraDevice().getDevice().getModel();
      } catch (Exception e) {
        e.printStackTrace();
      }
      String room = RoomParser.parse(mDid);
      String md = ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer()) ? " " : " - ";
      room =  mDeviceTitle.getText()  + md + room;
      mDeviceTitle.setText(room);
      initVideoView();
    }
  }

  /**
   * Flips the global picture-in-picture switch: closing sets the closed text at once, while
   * opening starts a window only for a device DeviceManager knows with a non-empty id and leaves
   * the status text unchanged here.
   */
  private void updateCameraPipSwitch() {
    if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()){
       // 关
      CameraPipWindowManager.getInstance().closeCameraPip("camera_yi");
      mCameraPipStatus.setText(R.string.camera_pip_close_status);
    } else {
       // 开
      if (mCameraPlayer.getCameraDevice().getDevice() != null) {
        Device smartHomeDevice = DeviceManager.getInstance().getDevice(mCameraPlayer.getCameraDevice().getDevice().getDid());
        if (smartHomeDevice != null && !TextUtils.isEmpty(smartHomeDevice.did)) {
          YiCameraAppUtil.getInstance().startPipWindow(smartHomeDevice.newDeviceStat(),
              "", 1, "camera_yi");
        }
      }
    }
  }
}
