/*
 * Base for the TV screens. In onCreate it checks server region and cloud access, then sets the
 * window background. onStop clears isActive once the app is out of the foreground, and the next
 * onResume runs onBackToForeground. That sends a logged-out user to LoginActivity, or asks a
 * logged-in user to reopen cloud access. Both cloud requests use request code 1, handled in
 * onActivityResult. The background bitmap is kept in mBackgroundBitmap, replaced on each load and
 * recycled on destroy.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.config.TvCheckCloudConfigManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.utils.UiUtils;

public class TVBaseActivity extends TVCommonActivity {
    /**
     * Position passed by doChangeBg; any value other than -1 loads the same dimmed home drawable.
     */
    private static int CURRENT_POS = 1;
    boolean baseCreated = false;
    boolean baseResumed = false;
    private Bitmap mBackgroundBitmap = null;
    boolean mIsAuthed = true;
    protected boolean mNotHandleBG = false;
    protected boolean mSelectCountry = false;
    /**
     * Cleared in onStop when the app has left the foreground; onResume uses it to detect the
     * return.
     */
    boolean isActive = true;

    private void doChangeBg() {
        // Transparent OLED panels get -1, which removes the window background instead of loading
        // an image.
        if (UiUtils.transparentOledPanel()) {
            loadWallPaper(-1, false);
        } else {
            loadWallPaper(CURRENT_POS, false);
        }
    }

    protected boolean isBaseCreated() {
        return this.baseCreated;
    }

    protected boolean isBaseResumed() {
        return this.baseResumed;
    }

    protected void loadWallPaper(int position, boolean z) {
        if (position == -1 || this.mNotHandleBG) {
            getWindow().setBackgroundDrawable(null);
        } else {
            // Loads through the application context with submit() rather than into a view, so the
            // result arrives only through this listener.
            Glide.with(getApplicationContext()).asBitmap().load(R.drawable.home_bg_dim).listener(new RequestListener<Bitmap>() {
                @Override // com.bumptech.glide.request.RequestListener
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override // com.bumptech.glide.request.RequestListener
                public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Ignores bitmaps that arrive after the activity is finishing or destroyed,
                    // and ones that are null or recycled. Returning false in every branch leaves
                    // Glide to finish the request normally.
                    if (TVBaseActivity.this.isDestroyed() || TVBaseActivity.this.isFinishing() || bitmap == null || bitmap.isRecycled()) {
                        return false;
                    }
                    final Bitmap bitmapCopy = Bitmap.createBitmap(bitmap);
                    TVBaseActivity.this.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            // Installs the new background before recycling the previous bitmap, so
                            // the window is never left drawing a recycled one.
                            TVBaseActivity.this.getWindow().setBackgroundDrawable(new BitmapDrawable(TVBaseActivity.this.getApplicationContext().getResources(), bitmapCopy));
                            if (TVBaseActivity.this.mBackgroundBitmap != null && !TVBaseActivity.this.mBackgroundBitmap.isRecycled()) {
                                TVBaseActivity.this.mBackgroundBitmap.recycle();
                            }
                            TVBaseActivity.this.mBackgroundBitmap = bitmapCopy;
                        }
                    });
                    return false;
                }
            }).submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the cloud-access request. RESULT_OK opens MainActivity; any other
        // result closes all activities through popAllActivity and then this one.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                SmartHomeLog.d("TVBaseActivity", "Set account other success, Sync after auth.");
                this.mIsAuthed = true;
                startActivity(new Intent(this, MainActivity.class));
                return;
            }
            popAllActivity(this);
            finish();
        }
    }

    protected void onBackToForeground() {
        if (!AccountHelper.isLogin()) {
            popAllActivity(this);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(0, 0);
        } else if (!AccountHelper.checkMiTVCloudStatus()) {
            this.mIsAuthed = false;
            Intent intent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
            intent.putExtra("extra_account_login_desc", getResources().getString(R.string.cloud_auth_dlg_desc_txt));
            startActivityForResult(intent, 1);
            WalkingPadHelper.closeWalkingPadFloatWindow();
            if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                CameraPipWindowManager.getInstance().closeCameraPip("camera_logout");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Removing saved fragment state before super.onCreate keeps the support library from
            // restoring old fragments.
            savedInstanceState.remove("android:support:fragments");
        }
        TvCheckCloudConfigManager.getInstance().loadConfig();
        super.onCreate(savedInstanceState);
        // The setup below runs only when the privacy check is off or already agreed; otherwise
        // baseCreated stays false.
        if (!this.mCheckPrivacy || this.mHasAgreePrivacy) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            // Only MainActivity, on a non-mainland build with no stored server_code, opens
            // SelectServerActivity. It returns before the background is set and before baseCreated
            // becomes true.
            if ((this instanceof MainActivity) && !SmartHomeClient.isMainLandApk() && TextUtils.isEmpty(SharePrefsManager.getSettingString(this, "key_common_info", "server_code", null))) {
                this.mSelectCountry = true;
                Intent intent = new Intent(this, SelectServerActivity.class);
                intent.putExtra("firstEnter", true);
                startActivity(intent);
                return;
            }
            if (!AccountHelper.checkMiTVCloudStatus()) {
                this.mIsAuthed = false;
                Intent intent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
                intent.putExtra("extra_account_login_desc", getResources().getString(R.string.cloud_auth_dlg_desc_txt));
                startActivityForResult(intent, 1);
            }
            doChangeBg();
            this.baseCreated = true;
        }
    }

    @Override
    protected void onDestroy() {
        this.baseCreated = false;
        super.onDestroy();
        // Clears the window background before recycling, so the window no longer holds the bitmap.
        // A garbage collection is requested one second later.
        getWindow().setBackgroundDrawable(null);
        Bitmap bitmap = this.mBackgroundBitmap;
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                this.mBackgroundBitmap.recycle();
            }
            this.mBackgroundBitmap = null;
        }
        ThreadUtil.postDelayedInMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                System.gc();
            }
        }, 1000L);
    }

    @Override
    protected void onPause() {
        this.baseResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.baseResumed = true;
        if (!this.isActive) {
            this.isActive = true;
            onBackToForeground();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only when isAppOnForeground reports false is isActive cleared, which makes the next
        // onResume run onBackToForeground.
        if (!isAppOnForeground()) {
            this.isActive = false;
        }
    }

    public void setBlurBackground(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 21) {
            // API 21 and above set window flag 4 under mask 4 and leave the drawable unused; older
            // versions use the drawable as the decor view background.
            getWindow().setFlags(4, 4);
        } else {
            getWindow().getDecorView().setBackground(drawable);
        }
    }
}
