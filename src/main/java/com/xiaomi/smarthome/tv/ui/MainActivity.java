/*
 * Runs the home screen of a TV remote-control app. Once logged in and authorised, it asks
 * RefreshHelper for data and waits for local broadcasts that report success, failure or fresh
 * device properties. It then shows either a room tab strip with a pager of device grids, or five
 * suggested-device tiles when there is nothing to control. onKeyDown routes D-pad keys between the
 * settings button, the room strip and the device grid. Focus state lives in mRoomHasFocus,
 * mCurrentRoomName and mCurrentRoomIndex, and the grid slides up or down with the background
 * dimming alongside it.
 */
package com.xiaomi.smarthome.tv.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.xiaomi.smarthome.camera.PipGuideWindowManager;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.camera.miss.util.NetworkUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.home.Home;
import com.xiaomi.smarthome.core.network.api.SmartHomeAesApi;
import com.xiaomi.smarthome.core.network.api.SmartHomeAppLog;
import com.xiaomi.smarthome.core.network.api.SmartHomeHttpsApi;
import com.xiaomi.smarthome.core.network.api.SmartHomeOpenApi;
import com.xiaomi.smarthome.core.network.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.framework.push.PushManager;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.OnStateChangedListener;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ad.SuggestedDevice;
import com.xiaomi.smarthome.tv.ad.SuggestedDevicesManager;
import com.xiaomi.smarthome.tv.adpater.RecyclerRoomAdapter;
import com.xiaomi.smarthome.tv.adpater.RoomPagerAdapter;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadOp;
import com.xiaomi.smarthome.tv.ui.view.MultiInfoView;
import com.xiaomi.smarthome.tv.ui.view.ScanLightView;
import com.xiaomi.smarthome.tv.ui.view.recyclerview.FadingEdgeHorizontalGridView;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;
import com.xiaomi.smarthome.tv.ui.view.viewpager.RoomDeviceListViewPager;
import com.xiaomi.smarthome.tv.ui.view.viewpager.transforms.LTRTransformer;
import com.xiaomi.smarthome.tv.ui.view.viewpager.transforms.RTLTransformer;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;
import com.xiaomi.smarthome.tv.utils.IdmManager;
import com.xiaomi.smarthome.tv.utils.LaunchUtils;
import com.xiaomi.smarthome.tv.utils.RefreshHelper;
import com.xiaomi.smarthome.tv.utils.StatusBarUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home activity. It listens to the MediaPlayer callbacks as no-ops, except that errors are logged.
 * SuggestedDevicesManager calls back into it once server suggestions arrive.
 */
public class MainActivity extends TVBaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SuggestedDevicesManager.OnSuggestedDevicesReceivedListener {
    /**
     * Delay in milliseconds before refreshDeviceFailed retries a full data refresh.
     */
    public static final int REFRESH_INTERVAL = 1000;
    public static final int REQUEST_DEVICE_DETAIL_ACTIVITY = 100;
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final long LONG_PRESS_INTERVAL = 150;
    /**
     * Starting value of mTimesToTry; refreshView resets the counter to this value after a
     * successful load.
     */
    private static final int MAX_RETRY_TIMES = 1;
    /**
     * Wait in milliseconds before mRoomRefreshRunnable tries again while the room list is
     * scrolling or laying out.
     */
    private static final long DATA_REFRESH_DELAY = 2000L;
    /**
     * Privacy id sent to the server. It also picks which agree-time and upload-flag preference
     * keys uploadAgreePrivacy uses; TYPE_CLOUD_ID picks the cloud keys.
     */
    private static final int TYPE_PRIVACY_ID = 101;
    private static final int TYPE_CLOUD_ID = 102;
    /**
     * Static flag that is true until onCreate passes the early checks and is set back to true in
     * onDestroy, so other classes can see whether a home screen instance is alive.
     */
    public static boolean sIsDestroyed = true;
    @BindView(R.id.fl_container)
    ViewGroup flContainer;
    @BindView(R.id.tv_version)
    TextView mVersion;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_exception_bg)
    FrameLayout mExceptionBg;
    @BindView(R.id.bt_goto_wifi_page)
    Button mBtGotoWifiPage;
    @BindView(R.id.bt_try_again)
    Button mBtTryAgain;
    @BindView(R.id.iv_no_wifi)
    ImageView mIvNoWifi;
    @BindView(R.id.iv_load_error)
    ImageView mIvLoadError;
    @BindView(R.id.home_page_content)
    View mContentV;
    @BindView(R.id.home_page_content_no_device)
    View mNoDeviceView;
    @BindView(R.id.no_rooms)
    View mNoData;
    @BindView(R.id.home_rooms_list)
    FadingEdgeHorizontalGridView mRoomListV;
    @BindView(R.id.home_room_pager)
    RoomDeviceListViewPager mRoomPager;
    @BindView(R.id.home_env_info)
    MultiInfoView mEnvInfoV;
    @BindView(R.id.home_settings)
    LinearLayout mSettingsV;
    @BindView(R.id.home_name)
    TextView mHomeNameV;

    @BindView(R.id.ad_item_img_1)
    ImageView mAdImg_1;
    @BindView(R.id.ad_item_img_2)
    ImageView mAdImg_2;
    @BindView(R.id.ad_item_img_3)
    ImageView mAdImg_3;
    @BindView(R.id.ad_item_img_4)
    ImageView mAdImg_4;
    @BindView(R.id.ad_item_img_5)
    ImageView mAdImg_5;
    @BindView(R.id.home_no_devices_tip_2)
    TextView mNoDevicesTips_2;
    @BindView(R.id.enter_app_load)
    View mLoadingV;
    private Handler mHandler;
    @BindView(R.id.ad_item_1)
    ViewGroup mAdItem_1;
    @BindView(R.id.ad_item_2)
    ViewGroup mAdItem_2;
    @BindView(R.id.ad_item_3)
    ViewGroup mAdItem_3;
    @BindView(R.id.ad_item_4)
    ViewGroup mAdItem_4;
    @BindView(R.id.ad_item_5)
    ViewGroup mAdItem_5;
    @BindView(R.id.home_bg_dim)
    ImageView mBgDimV;
    @BindView(R.id.ad_item_1_light)
    ScanLightView mAdLight_1;
    @BindView(R.id.ad_item_2_light)
    ScanLightView mAdLight_2;
    @BindView(R.id.ad_item_3_light)
    ScanLightView mAdLight_3;
    @BindView(R.id.ad_item_4_light)
    ScanLightView mAdLight_4;
    @BindView(R.id.ad_item_5_light)
    ScanLightView mAdLight_5;
    private long mLastEventTime = 0;
    boolean mKeyEventAvailable = false;
    /**
     * True between onResume and onPause; a refresh-success broadcast updates the views only while
     * this is set.
     */
    private boolean mIsFront;
    /**
     * Makes mFirstRefreshRunnable place the initial focus. refreshView sets it again whenever the
     * current home id changes.
     */
    private boolean firstRefresh = true;
    private RecyclerRoomAdapter mRoomAdapter;
    private RoomPagerAdapter mRoomPagerAdapter;
    /**
     * Retries left after a failed refresh. It is volatile because it is read and changed from
     * broadcast callbacks and handler runnables.
     */
    private volatile int mTimesToTry = MAX_RETRY_TIMES;
    /**
     * Set when a data load has just been started, so the next onResume skips its own refreshView
     * and lets the broadcast drive the UI; onResume clears it at the end.
     */
    boolean mStartApp = false;
    boolean mFromWifiSettingPage = false;
    /**
     * False after a load error, which makes the next onResume call reloadData.
     */
    private boolean mIsLoadDevicesSucc = true;
    /**
     * Set when Enter opens a device; on the next resume this skips refreshView without reloading,
     * unless the Wi-Fi page was also visited.
     */
    boolean mFromDevicePage = false;
    /**
     * Empty until refreshView first sees a current home; a change of value triggers a fresh
     * first-focus pass.
     */
    private String mCurrentHomeId = "";
    private UpdateViewReceiver mUpdateViewReceiver;
    private long lastRefreshTime = 0;
    /**
     * Suggested tile that launched a detail page; onResume gives focus back to it and clears it.
     */
    private View mSuggestDeviceFocusView = null;
    /**
     * Tag of the last focused room tab; refreshDevices looks it up in the menu list to recover
     * mCurrentRoomIndex after data changes.
     */
    private String mCurrentRoomName = "";
    private int mCurrentRoomIndex = 0;
    private boolean mNoNeedUpdateDevices = false;
    /**
     * Tells onKeyDown whether D-pad keys come from the room strip or from the device grid and
     * settings area.
     */
    private boolean mRoomHasFocus = false;

    /**
     * Intent URIs for the five default tiles, indexed 0 to 4 in tile order; each is parsed with
     * Intent.parseUri when its tile is clicked.
     */
    private String[] mAdJump = new String[]{"#Intent;action=xiaomi.mitv.shop.action.DETAIL_ACTIVITY;S.data={\"position\":{\"style\":101,\"tp\":\"activity\",\"source\":\"mijiaapk\",\"position\":456,\"channel\":\"456\",\"type\":\"product\",\"id\":456,\"product\":\"3124\"},\"productID\":\"3124\"};end",
            "#Intent;action=xiaomi.mitv.shop.action.DETAIL_ACTIVITY;S.data={\"position\":{\"style\":101,\"tp\":\"activity\",\"source\":\"mijiaapk\",\"position\":456,\"channel\":\"456\",\"type\":\"product\",\"id\":456,\"product\":\"7000\"},\"productID\":\"7000\"};end",
            "#Intent;action=xiaomi.mitv.shop.action.DETAIL_ACTIVITY;S.data={\"position\":{\"style\":101,\"tp\":\"activity\",\"source\":\"mijiaapk\",\"position\":456,\"channel\":\"456\",\"type\":\"product\",\"id\":456,\"product\":\"1384\"},\"productID\":\"1384\"};end",
            "#Intent;action=xiaomi.mitv.shop.action.DETAIL_ACTIVITY;S.data={\"position\":{\"style\":101,\"tp\":\"activity\",\"source\":\"mijiaapk\",\"position\":456,\"channel\":\"456\",\"type\":\"product\",\"id\":456,\"product\":\"2139\"},\"productID\":\"2139\"};end",
            "#Intent;action=xiaomi.mitv.shop.action.DETAIL_ACTIVITY;S.data={\"position\":{\"style\":101,\"tp\":\"activity\",\"source\":\"mijiaapk\",\"position\":456,\"channel\":\"456\",\"type\":\"product\",\"id\":456,\"product\":\"6792\"},\"productID\":\"6792\"};end"};
    /**
     * Receives property changes from both card managers and redraws the matching device tile.
     */
    private OnStateChangedListener mPropListener = new OnStateChangedListener() {
        @Override
        public void onStateChanged(final String did, String key, Object value) {
            // Changes without a device id cannot be matched to a tile, so they are dropped.
            if (TextUtils.isEmpty(did)) {
                return;
            }
            RefreshHelper.getInstance().renderDeviceProps(did);
            // Posted through mHandler so the tile lookup and view update run on the handler's
            // thread even when the change arrives from elsewhere.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshDevice(did);
                }
            });
        }
    };

    /**
     * Shared focus listener for the five suggested tiles: it scales the focused tile to 1.1 over
     * 200 ms, runs its scan-light sweep, and shrinks it back on blur.
     */
    private View.OnFocusChangeListener mSuggestItemFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View view, boolean hasFocus) {
            // Cancels any running scale so quick focus moves do not leave a tile half grown.
            view.animate().cancel();
            ScanLightView light = null;
            if (view instanceof ViewGroup) {
                // The scan light is expected as the tile's second child; tiles without one still
                // scale but show no light.
                View child = ((ViewGroup) view).getChildAt(1);
                if (child != null && child instanceof ScanLightView) {
                    light = (ScanLightView) child;
                }
            }

            if (light != null) {
                if (hasFocus) {
                    light.setEnableAnim(true);
                    light.cancelAnim();
                    light.startAnim();
                } else {
                    // Enabling before cancelling on blur leaves the light ready for the next focus
                    // gain.
                    light.setEnableAnim(true);
                    light.cancelAnim();
                }
            }

            if (hasFocus) {
                ViewPropertyAnimator animator = view.animate().scaleX(1.1f).scaleY(1.1f).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        // Lifts the tile above its neighbours only after half of the grow
                        // animation, so the enlarged tile overlaps them rather than being clipped.
                        if (animator.getAnimatedFraction() > 0.5f) {
                            view.getParent().bringChildToFront(view);
                        }
                    }
                });

                animator.setDuration(200).start();

            } else {
                view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }


        }
    };

    /**
     * Sizes the room pager and the content view from the screen height once layout params exist.
     * The content is made tall enough to still fill the screen after moveGridUp lifts it.
     */
    private Runnable mReSizeDeviceListRunnable = new Runnable() {
        @Override
        public void run() {
            FrameLayout.LayoutParams layoutParams = null;
            LinearLayout.LayoutParams roomPagerLP = (LinearLayout.LayoutParams) mRoomPager.getLayoutParams();
            // Layout params are not attached yet, so it tries again every 100 ms until they are.
            if (roomPagerLP == null) {
                getWindow().getDecorView().postDelayed(this, 100);
                return;
            }
            int listItemH = getResources().getDimensionPixelSize(R.dimen.home_page_room_list_margin_top) + getResources().getDimensionPixelSize(R.dimen.home_page_room_list_h);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenH = dm.heightPixels;

            if (roomPagerLP != null) {
                // The pager takes the screen height minus the room strip's top margin and height,
                // for example 1080 - (40 + 100) = 940 px.
                roomPagerLP.height = mScreenH - listItemH;

                // The strip position is measured once and cached; moveGridUp uses the same cached
                // value.
                if (mRoomListPosInScreen == null) {
                    mRoomListPosInScreen = new int[2];
                    mRoomListV.getLocationInWindow(mRoomListPosInScreen);
                    SmartHomeAppLog.d(TAG, "roomList pos is " + mRoomListPosInScreen[0] + "  " + mRoomListPosInScreen[1]);
                }

                layoutParams = (FrameLayout.LayoutParams) mContentV.getLayoutParams();
                if (layoutParams != null) {
                    // Example: a 1080 px screen, strip at y 600 and margin 40 gives 1640 px.
                    // moveGridUp shifts the content by -(600 - 40) = -560, so its bottom still
                    // sits at 1080.
                    layoutParams.height =
                            mScreenH + mRoomListPosInScreen[1] - getResources().getDimensionPixelSize(R.dimen.home_page_room_list_margin_top);
                }
            }

        }
    };
    /**
     * Default screen height, replaced by the real display height when the resize runnable runs.
     */
    private int mScreenH = 1080;
    private int mRoomItemOffset = 0;
    private int mDeviceItemOffsetBottom = 0;
    /**
     * Posted 200 ms after refreshView binds data. When firstRefresh is set, it focuses the first
     * device of the current room, or the first room tab if that room is empty, and then clears the
     * flag.
     */
    private Runnable mFirstRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            if (firstRefresh) {
                SmartHomeAppLog.d(TAG, "firstRefresh, in");
                // Sets mNotHandleFocus before focusing a device, so the room adapter does not
                // react to the focus change this causes.
                if (mRoomPagerAdapter.getCurrentContainerCount() > 0) {
                    mRoomAdapter.mNotHandleFocus = true;
                    mRoomPagerAdapter.selectFirstChild();
                    mRoomHasFocus = false;
                    mCurrentRoomName = mRoomPagerAdapter.getCurrentRoomName();
                    mCurrentRoomIndex = 0;
                    SmartHomeAppLog.d(TAG, "firstRefresh, focus first device");
                } else {
                    // With no rooms at all nothing is focused and mRoomHasFocus keeps its value.
                    if (mRoomAdapter.getItemCount() > 0) {
                        mRoomAdapter.mNotHandleFocus = false;
                        if (mRoomListV.getLayoutManager().getChildCount() > 0) {
                            mRoomListV.getLayoutManager().getChildAt(0).requestFocus();
                        }
                        mCurrentRoomName = mRoomPagerAdapter.getCurrentRoomName();
                        mCurrentRoomIndex = 0;
                        mRoomHasFocus = true;
                        SmartHomeAppLog.d(TAG, "firstRefresh, focus first room");
                    }
                }
                // Cleared even when nothing could be focused, so later refreshes do not steal
                // focus.
                firstRefresh = false;
            }
        }
    };
    /**
     * Records which room tab has focus. When focus moves to the settings button, it keeps that tab
     * shown as selected and bold so the user can still see the current room.
     */
    private View.OnFocusChangeListener mRoomFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                mRoomHasFocus = true;
                mCurrentRoomName = (String) view.getTag();
                mCurrentRoomIndex = mRoomAdapter.focusPosition;
                mRoomAdapter.mNotHandleFocus = false;
                SmartHomeAppLog.d(TAG, "Focus a room " + mCurrentRoomName + ", index is " + mCurrentRoomIndex);
            } else {
                mRoomHasFocus = false;
                // The highlight is only kept for a move to settings; moving into the device grid
                // leaves the tab to the adapter's own styling.
                if (mSettingsV.hasFocus()) {
                    RecyclerView.ViewHolder holder = mRoomListV.findViewHolderForAdapterPosition(mCurrentRoomIndex);
                    if (holder != null) {
                        if (holder.itemView != null) {
                            holder.itemView.setSelected(true);
                            TextView roomNameV = holder.itemView.findViewById(R.id.room_name_v);
                            if (roomNameV != null) {
                                roomNameV.getPaint().setFakeBoldText(true);
                            }
                        }
                    }
                }
            }
        }
    };
    private Runnable mRefreshDevicesRunnable = new Runnable() {
        @Override
        public void run() {
            refreshDevices();
        }
    };
    /**
     * Calls notifyDataSetChanged on the room adapter only when the list is idle and not in layout,
     * because RecyclerView rejects data changes during layout. Otherwise it reposts itself after
     * DATA_REFRESH_DELAY.
     */
    private Runnable mRoomRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRoomListV.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || mRoomListV.isInLayout() || mRoomListV.isComputingLayout()) {
                // Removes any pending copy first, so a single retry is ever queued.
                getWindow().getDecorView().removeCallbacks(mRoomRefreshRunnable);
                getWindow().getDecorView().postDelayed(mRoomRefreshRunnable, DATA_REFRESH_DELAY);
            } else {
                if (mRoomAdapter != null && !isFinishing() && !isDestroyed()) {
                    mRoomAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * True while either grid animation runs; onKeyDown ignores further up or down moves in that
     * window.
     */
    private boolean mContentVIsMoving = false;
    /**
     * True when the content is lifted so the device grid fills the screen; Back and Up from the
     * room strip slide it down again.
     */
    private boolean mContentVIsUp = false;
    private ViewPropertyAnimator mGridMoveUpAnimator = null;
    private ViewPropertyAnimator mGridMoveDownAnimator = null;
    /**
     * Window position of the room strip, measured once and cached by whichever of the resize
     * runnable or moveGridUp runs first.
     */
    private int[] mRoomListPosInScreen = null;
    private ViewPropertyAnimator mBGMoveAnimator = null;
    private ValueAnimator mBGMoveValueAnimator = null;

    /**
     * Shows the load-error panel with a Try Again button that takes focus. It also marks the load
     * as failed so onResume reloads.
     */
    private void dealWithLoadErrorStatus() {
        mIsLoadDevicesSucc = false;
        mExceptionBg.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.miot_device_load_error);
        mTvDesc.setText("");

        mBtGotoWifiPage.setVisibility(View.GONE);
        mBtTryAgain.setVisibility(View.VISIBLE);
        mBtTryAgain.setText(R.string.miot_try_again);

        mIvNoWifi.setVisibility(View.GONE);
        mIvLoadError.setVisibility(View.VISIBLE);
        mVersion.setText(BuildConfigUtils.getFullLiteralVersionInfo(this));
        mBtTryAgain.setFocusable(true);
        mBtTryAgain.requestFocus();
        mLoadingV.setVisibility(View.GONE);
    }

    /**
     * Shows the no-network panel and hides the content. Its button opens the system Wi-Fi
     * settings, and on return onResume reloads because of mFromWifiSettingPage.
     */
    private void dealWithNoWifiStatus() {
        mExceptionBg.setVisibility(View.VISIBLE);

        mContentV.setVisibility(View.INVISIBLE);
        mTvTitle.setText(R.string.miot_no_network);
        mTvDesc.setText(R.string.miot_no_network_can_not_acquire_device_status);

        mBtTryAgain.setVisibility(View.GONE);
        mBtGotoWifiPage.setVisibility(View.VISIBLE);
        mBtGotoWifiPage.setText(R.string.miot_network_settings);

        mIvNoWifi.setVisibility(View.VISIBLE);
        mIvLoadError.setVisibility(View.GONE);
        mVersion.setText(BuildConfigUtils.getFullLiteralVersionInfo(this));
        mBtGotoWifiPage.setFocusable(true);
        mBtGotoWifiPage.requestFocus();
        mLoadingV.setVisibility(View.GONE);
    }

    /**
     * Opens the login screen without a transition animation; callers finish this activity right
     * after.
     */
    private void goToLoginPage() {
        SmartHomeAppLog.w("loginPage", " goToLoginPage ");
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    /**
     * Fills a default tile with a local drawable and, on click, parses its intent URI and starts
     * it. Missing arguments leave the tile untouched.
     */
    private void initAdDefaultItem(View item, ImageView img, int iconId, final String jump) {
        if (item == null || img == null || TextUtils.isEmpty(jump)) {
            return;
        }
        Glide.with(getApplicationContext()).asBitmap().load(iconId).into(img);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                try {
                    // A malformed URI or an activity that cannot be found is printed and ignored,
                    // so clicking does nothing.
                    intent = Intent.parseUri(jump, 0);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills a tile from a server suggestion. The icon is loaded from its URL, and a click opens
     * the detail page for that category; a blank URL or category leaves the tile as it was.
     */
    private void initAdItem(View item, ImageView img, String iconUrl, final String category) {
        if (item == null || img == null || TextUtils.isEmpty(iconUrl) || TextUtils.isEmpty(category)) {
            return;
        }
        Glide.with(getApplicationContext()).asBitmap().load(iconUrl).into(img);
        item.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                Intent intent = new Intent(MainActivity.this, SuggestedDeviceDetailActivity.class);
                intent.putExtra("type", category);
                intent.setPackage(SmartHomeClient.getAppContext().getPackageName());
                // The activity is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    SmartHomeClient.getAppContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Saved so focus returns to this tile when the detail page closes and onResume
                // runs.
                mSuggestDeviceFocusView = view;
            }
        });
    }

    private void initControlCardConfig() {
        ControlCardInfoManager.getInstance().init();
        MiotSpecCardManager.getInstance().init();
    }

    /**
     * Shows the home picture-in-picture tip once. This happens only when the current home has
     * devices and a camera among them, the tip was never shown, and voice control supports
     * picture-in-picture.
     */
    private void initPipGuide() {
        IotData iotData = IotHelper.sData;
        if (iotData == null || iotData.getAllDevices(mCurrentHomeId) == null) {
            return;
        }
        List<Device> devices = iotData.getAllDevices(mCurrentHomeId);
        if (PipGuideWindowManager.hasShownHomePipTip(this) ||
                !CommonUtils.isVoiceControlSupportPip(this) ||
                !DeviceModelManager.getInstance().isHasCameraDevice(devices)) {
            return;
        }

        // Saving the shown state right away means the tip appears at most once even if it is
        // dismissed early by a key press.
        PipGuideWindowManager.getInstance().showHomePipTip(this, mHomeNameV, 0, 100);
        PipGuideWindowManager.saveHomePipTipStatus(this);
        // Auto-dismisses after 5 seconds; onKeyDown also dismisses it on any key.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PipGuideWindowManager.getInstance().dismissHomePipTip();
            }
        }, 5000);
    }

    /**
     * Builds the room strip and the device pager and queues the resize pass. It wires the Wi-Fi,
     * Try Again and settings buttons and sets the home title and the no-devices tip in bold.
     */
    private void initView() {
        mRoomAdapter = new RecyclerRoomAdapter(this, mRoomFocusChangeListener);
        mRoomListV.setNumRows(1);
        mRoomListV.setFadingEdgeLength(300);
        mRoomListV.setFadingLeftEdge(true);
        mRoomListV.setFadingRightEdge(true);
        mRoomListV.setFadingLeftEdgeLength(300);
        mRoomListV.setFadingRightEdgeLength(300);
        mRoomListV.setAdapter(mRoomAdapter);
        mRoomItemOffset = getResources().getDimensionPixelSize(R.dimen.room_item_offset);
        mRoomListV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a left gap before every room tab except the first, so the strip starts
                // flush.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = mRoomItemOffset;
                }
            }
        });

        mRoomPagerAdapter = new RoomPagerAdapter(getSupportFragmentManager(), this);
        mRoomPager.setAdapter(mRoomPagerAdapter);

        // Posted, not run inline, because the pager needs its layout params from the first layout.
        getWindow().getDecorView().post(mReSizeDeviceListRunnable);

        SmartHomeAppLog.d("wpoop", "call initWalkingPad in MainActivity initView");
        WalkingPadOp.initWalkingPad(null);

        mBtGotoWifiPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchSettingsWifiActivity(MainActivity.this);
                // Tells the next onResume to reload after the user comes back from Wi-Fi settings.
                mFromWifiSettingPage = true;
            }
        });

        mBtTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error panel right away; the loading view that reloadData shows
                // replaces it until a broadcast arrives.
                reloadData();
                mExceptionBg.setVisibility(View.GONE);
            }
        });

        mSettingsV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                StatHelper.recordEnterSettingPage();
            }
        });

        TextPaint titlePaint = mHomeNameV.getPaint();
        if (titlePaint != null) {
            titlePaint.setFakeBoldText(true);
        }
        TextPaint noDevicePaint = mNoDevicesTips_2.getPaint();
        if (noDevicePaint != null) {
            noDevicePaint.setFakeBoldText(true);
        }

    }

    /**
     * Slides the content back to its resting place and undims the background. The empty-room tip
     * moves back down by its bottom margin, and the pager returns to half-screen mode.
     */
    private void moveGridDown() {
        mGridMoveDownAnimator = mContentV.animate().translationY(0).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime)).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                mContentV.setTranslationY(0);
                mContentVIsMoving = false;
                mContentVIsUp = false;
                if (mRoomPagerAdapter != null) {
                    mRoomPagerAdapter.setHalfScreen(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mContentVIsMoving = false;
                mContentVIsUp = false;
                if (mRoomPagerAdapter != null) {
                    mRoomPagerAdapter.setHalfScreen(true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mContentVIsMoving = true;
                // Starts the background cross-fade with the slide so both finish at about the same
                // time.
                startBGTransform(false);
            }
        }).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (mRoomPagerAdapter.getCurrentFragment() != null && mRoomPagerAdapter.getCurrentFragment().getCurrentContainerCount() == 0) {
                    if (mRoomPagerAdapter.getCurrentFragment().getEmptyTipV() != null) {
                        // Only an empty room's tip moves; it goes from margin × 1 at the start to
                        // 0 at the end.
                        mRoomPagerAdapter.getCurrentFragment().getEmptyTipV().setTranslationY(mRoomPagerAdapter.getCurrentFragment().getEmptyTipMarginBottom() * (1 - fraction));
                    }
                }
            }
        });
        mGridMoveDownAnimator.start();
    }

    /**
     * Lifts the content so the room strip moves to its top margin and the device grid gets the
     * full screen, then switches the pager out of half-screen mode. It is the mirror of
     * moveGridDown.
     */
    private void moveGridUp() {
        if (mRoomListPosInScreen == null) {
            mRoomListPosInScreen = new int[2];
            mRoomListV.getLocationInWindow(mRoomListPosInScreen);
            SmartHomeAppLog.d(TAG, "room list pos is " + mRoomListPosInScreen[0] + "  " + mRoomListPosInScreen[1]);
        }
        SmartHomeAppLog.d(TAG, "moving " + (float) (-mRoomListPosInScreen[1] + getResources().getDimensionPixelSize(R.dimen.home_page_room_list_margin_top)));
        // Target translation is -(strip y - top margin); for example, with the strip at 600 and a
        // margin of 40, the content moves up 560 px.
        mGridMoveUpAnimator = mContentV.animate().translationY(-mRoomListPosInScreen[1] + getResources().getDimensionPixelSize(R.dimen.home_page_room_list_margin_top)).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime)).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel it jumps to the final lifted position, keeping mContentVIsUp true to
                // what is on screen.
                mContentV.setTranslationY(-mRoomListPosInScreen[1] + getResources().getDimensionPixelSize(R.dimen.home_page_room_list_margin_top));
                mContentVIsMoving = false;
                mContentVIsUp = true;
                if (mRoomPagerAdapter != null) {
                    mRoomPagerAdapter.setHalfScreen(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mContentVIsMoving = false;
                mContentVIsUp = true;
                if (mRoomPagerAdapter != null) {
                    mRoomPagerAdapter.setHalfScreen(false);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mContentVIsMoving = true;
                startBGTransform(true);
            }
        }).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (mRoomPagerAdapter.getCurrentFragment() != null && mRoomPagerAdapter.getCurrentFragment().getCurrentContainerCount() == 0) {
                    if (mRoomPagerAdapter.getCurrentFragment().getEmptyTipV() != null) {
                        mRoomPagerAdapter.getCurrentFragment().getEmptyTipV().setTranslationY(mRoomPagerAdapter.getCurrentFragment().getEmptyTipMarginBottom() * fraction);
                    }
                }
            }
        });
        mGridMoveUpAnimator.start();
    }

    /**
     * Redraws one device tile in the visible room by finding the device's index in that room's
     * list and updating the bound DeviceTabView, if that position is currently bound.
     */
    private void refreshDevice(String did) {
        SmartHomeAppLog.d(TAG, "refreshDevice did is " + did);
        if (!TextUtils.isEmpty(did)) {
            IotData iotData = IotHelper.sData;
            if (iotData != null) {
                try {
                    int index = -1;
                    // mCurrentRoomIndex is used to pick the room's device list; an index outside
                    // the list throws and is logged by the catch below.
                    List<Device> devices = iotData.getRoomDevices(mCurrentHomeId).get(mCurrentRoomIndex);
                    if (devices != null) {
                        for (int i = 0; i < devices.size(); i++) {
                            Device device = devices.get(i);
                            if (device != null && did.equals(device.did)) {
                                index = i;
                                break;
                            }
                        }
                    }

                    if (index != -1) {
                        SmartHomeAppLog.d(TAG, "refreshDevice did is " + did + ". notify");
                        // A device that is off-screen has no view holder, so nothing is redrawn
                        // until it scrolls into view and binds again.
                        RecyclerView.ViewHolder holder = mRoomPagerAdapter.getCurrentFragment().getRecyclerView().findViewHolderForAdapterPosition(index);
                        DeviceTabView tabView = null;
                        if (holder != null && holder.itemView != null) {
                            if (holder.itemView instanceof DeviceTabView) {
                                tabView = (DeviceTabView) holder.itemView;
                            }
                        }
                        if (tabView != null) {
                            SmartHomeAppLog.d(TAG, "refreshDevice did is " + did + ". update");
                            tabView.updateInfo();
                        }
                    }
                } catch (Exception e) {
                    SmartHomeAppLog.d(TAG, "refreshDevice fail. did is " + did);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles a failed full refresh by retrying after REFRESH_INTERVAL while retries remain, and
     * shows the load-error panel once they run out.
     */
    private void refreshDeviceFailed() {
        // Post-decrement check: starting from 1, the first failure retries (1 >= 0, now 0), the
        // second retries (0 >= 0, now -1), and the third shows the error.
        if (mTimesToTry-- >= 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RefreshHelper.getInstance().refreshAllData();
                    MissCameraConfigManager.getInstance().loadMissCameraConfig();
                }
            }, REFRESH_INTERVAL);
        } else {
            dealWithLoadErrorStatus();
        }
    }

    /**
     * Hides the error panel, shows the content, and lets refreshView decide between the device
     * grid and the suggestion tiles.
     */
    private void refreshDeviceSuccess() {
        mExceptionBg.setVisibility(View.GONE);
        mContentV.setVisibility(View.VISIBLE);
        refreshView();
    }

    /**
     * Called after property renders. It maps mCurrentRoomName back to its index in the current
     * home's menu and rebinds the pager; it does nothing while no room has been recorded.
     */
    private void refreshDevices() {
        IotData iotData = IotHelper.sData;
        if (iotData == null || iotData.getCurrentHome() == null || TextUtils.isEmpty(mCurrentRoomName)) {
            return;
        }
        SmartHomeAppLog.d(TAG, "refreshDevices");
        mKeyEventAvailable = true;
        List<Home> homes = iotData.getHomes();
        if (homes == null || homes.size() > 0) {
            List<String> rooms = iotData.getMenus(iotData.getCurrentHome().getId());
            if (rooms != null) {
                // A room that is no longer in the menu leaves the index and pager unchanged.
                int roomIndex = rooms.indexOf(mCurrentRoomName);
                if (roomIndex >= 0) {
                    mCurrentRoomIndex = roomIndex;
                    SmartHomeAppLog.d(TAG, "show room devices");
                    mRoomPagerAdapter.setData(iotData);
                }
            }

        }
    }

    /**
     * Main data-to-UI step. On the mainland server it shows the suggestion tiles when there is no
     * data, no home, or only TV devices. Otherwise it binds the home name, rooms and device pager,
     * then refreshes properties.
     */
    private void refreshView() {
        SmartHomeAppLog.d(TAG, "refreshView");
        if (!mIsAuthed)
            return;
        IotData iotData = IotHelper.sData;
        // The suggestion-tile fallback applies only to the mainland server; other regions always
        // go on to the device views.
        if (ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            if (iotData == null) {
                SmartHomeAppLog.d(TAG, "refreshView, IotData is null.");
                mLoadingV.setVisibility(View.GONE);
                showAd(true);
                return;
            }
            if (iotData.getCurrentHome() == null || iotData.getHomes() == null) {
                SmartHomeAppLog.d(TAG, "refreshView, NO homes.");
                mLoadingV.setVisibility(View.GONE);
                showAd(true);
                return;
            }
            // stays true while every home holds only TV devices or none
            boolean hasTvDevice = true;
            if (iotData.getHomes() != null) {
                for (Home h : iotData.getHomes()) {
                    List<Device> ds = iotData.getAllDevices(h.getId());
                    SmartHomeAppLog.d(TAG, "refreshView, Home " + h.getName());
                    if (ds == null || ds.size() <= 0) {
                        SmartHomeAppLog.d(TAG, "refreshView, Home " + h.getName() + ", has no devices.");
                    } else {
                        SmartHomeAppLog.d(TAG, "refreshView, Home " + h.getName() + ", has " + ds.size() + " devices");
                        hasTvDevice = true;
                        for (Device d : ds) {
                            if (!"tv".equals(d.getType())) {
                                hasTvDevice = false;
                                break;
                            }
                        }
                        if (!hasTvDevice) {
                            break;
                        }
                    }
                }
            }
            // Reached only on the mainland path; tiles are shown when no home holds a non-TV
            // device.
            if (hasTvDevice) {
                mLoadingV.setVisibility(View.GONE);
                showAd(true);
                return;
            }
        }
        showAd(false);
        if (iotData != null && iotData.getCurrentHome() != null) {
            SmartHomeAppLog.d(TAG, "setData");
            if (!(iotData.getCurrentHome().getName() == null || iotData.getCurrentHome().getName().equals(""))) {
                mHomeNameV.setText(iotData.getCurrentHome().getName());
            } else {
                mHomeNameV.setText(R.string.default_home_name);
            }
            mHomeNameV.setVisibility(View.VISIBLE);
            mKeyEventAvailable = true;
            List<Home> homes = iotData.getHomes();
            if (homes != null && homes.size() > 0) {
                String homeId = iotData.getCurrentHome().getId();
                String preHomeId = mCurrentHomeId;
                // A new or first home id re-enables the first-focus pass.
                if (TextUtils.isEmpty(preHomeId) || !preHomeId.equals(homeId)) {
                    firstRefresh = true;
                }
                SmartHomeAppLog.e("jcj1","refreshDeviceSuccess: ");
                // Assigned after preHomeId is saved, so the next check still sees whether the home
                // changed.
                mCurrentHomeId = homeId;
                // Rebinds rooms and pager only when the room list or the home changed, so a plain
                // refresh keeps the current focus and scroll.
                if (!mRoomAdapter.getData().equals(iotData.getMenus(homeId)) || !mCurrentHomeId.equals(preHomeId)) {
                    if (firstRefresh) {
                        mRoomAdapter.mNotHandleFocus = true;
                    }
                    mRoomAdapter.setData(iotData.getMenus(mCurrentHomeId));
                    getWindow().getDecorView().removeCallbacks(mRoomRefreshRunnable);
                    getWindow().getDecorView().post(mRoomRefreshRunnable);
                    mRoomPagerAdapter.setData(iotData);
                }
                // Delayed 200 ms so the new adapters have laid out children before focus is
                // placed.
                getWindow().getDecorView().postDelayed(mFirstRefreshRunnable, 200);
            }
            // A successful bind restores the full retry budget for later refresh failures.
            mTimesToTry = MAX_RETRY_TIMES;
            mLoadingV.setVisibility(View.GONE);
            if (mEnvInfoV != null) {
                if (mEnvInfoV.getVisibility() != View.VISIBLE) {
                    mEnvInfoV.setVisibility(View.VISIBLE);
                }
            }
            if (mSettingsV != null) {
                if (mSettingsV.getVisibility() != View.VISIBLE) {
                    mSettingsV.setVisibility(View.VISIBLE);
                }
            }

            // Asks for current device properties; the result comes back as the props-success
            // broadcast handled by UpdateViewReceiver.
            RefreshHelper.getInstance().refreshProps();
            initPipGuide();
        } else {
            SmartHomeAppLog.d(TAG, "initData checkAuth data == null");
        }
    }

    /**
     * Registers for the four in-process refresh and login actions; they are handled in
     * UpdateViewReceiver and unregistered in onDestroy.
     */
    private void registerBroadcast() {
        mUpdateViewReceiver = new UpdateViewReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_internal_refresh_success");
        filter.addAction("action_internal_refresh_failed");
        filter.addAction("action_internal_login_failed");
        filter.addAction("action_refresh_props_success");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mUpdateViewReceiver, filter);
    }

    private void registerStateChangedListener() {
        ControlCardInfoManager.getInstance().registerStateChangedListener(mPropListener);
        MiotSpecCardManager.getInstance().registerStateChangedListener(mPropListener);
    }

    /**
     * Starts a full reload with the loading view shown; it only does this when logged in and
     * authorised.
     */
    private void reloadData() {
        if (!AccountHelper.isLogin() || !mIsAuthed) {
            return;
        }
        mLoadingV.setVisibility(View.VISIBLE);
        RefreshHelper.getInstance().refreshAllData();
        MissCameraConfigManager.getInstance().loadMissCameraConfig();
        PushManager.getInstance().registerPushService();
        // Control card configs are set up 1 second later, and not at all if the activity is
        // finishing by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                initControlCardConfig();
            }
        }, 1000);
    }

    /**
     * Re-renders cached properties for every device in the current home, then posts refreshDevices
     * to rebind the visible room.
     */
    private void renderCurrentHomeDeviceProps() {
        IotData iotData = IotHelper.sData;
        if (iotData == null || mCurrentHomeId == null) {
            return;
        }
        List<Device> devices = iotData.getAllDevices(mCurrentHomeId);
        if (devices == null || devices.size() <= 0) {
            return;
        }
        for (Device mDevice : devices) {
            RefreshHelper.getInstance().renderDeviceProps(mDevice.getDid());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshDevices();
            }
        });
    }

    /**
     * Switches between the suggestion tiles (true) and the device content (false), along with the
     * matching background image.
     */
    private void showAd(boolean show) {
        SmartHomeAppLog.d(TAG, "show suggested devices. " + show);
        if (show) {
            mContentV.setVisibility(View.INVISIBLE);
            SuggestedDevice devices = SuggestedDevicesManager.getInstance().getSuggestDevices();
            // With no server list, the five built-in tiles with local images and store intents are
            // used.
            if (devices == null || devices.getData() == null || devices.getData().size() <= 0) {
                SmartHomeAppLog.d(TAG, "show suggested devices. Has no devices from server. Show default.");
                initAdDefaultItem(mAdItem_1, mAdImg_1, R.drawable.aicondition_default, mAdJump[0]);
                initAdDefaultItem(mAdItem_2, mAdImg_2, R.drawable.airfresher_default, mAdJump[1]);
                initAdDefaultItem(mAdItem_3, mAdImg_3, R.drawable.air_purifier_default, mAdJump[2]);
                initAdDefaultItem(mAdItem_4, mAdImg_4, R.drawable.camera_default, mAdJump[3]);
                initAdDefaultItem(mAdItem_5, mAdImg_5, R.drawable.fun_default, mAdJump[4]);
            } else {
                for (SuggestedDevice.DataBean bean : devices.getData()) {
                    SmartHomeAppLog.d(TAG, "show suggested devices. Has devices from server.");
                    int idx = bean.getIdx();
                    // Server entries are placed by their idx; values outside 0 to 4 are skipped,
                    // and slots with no entry keep whatever they showed before.
                    switch (idx) {
                        case 0:
                            initAdItem(mAdItem_1, mAdImg_1, bean.getIconUrl(), bean.getCategory());
                            break;
                        case 1:
                            initAdItem(mAdItem_2, mAdImg_2, bean.getIconUrl(), bean.getCategory());
                            break;
                        case 2:
                            initAdItem(mAdItem_3, mAdImg_3, bean.getIconUrl(), bean.getCategory());
                            break;
                        case 3:
                            initAdItem(mAdItem_4, mAdImg_4, bean.getIconUrl(), bean.getCategory());
                            break;
                        case 4:
                            initAdItem(mAdItem_5, mAdImg_5, bean.getIconUrl(), bean.getCategory());
                            break;
                        default:
                            break;
                    }
                }
            }
            // Focus listeners are set on all five tiles in both cases, so scaling works for
            // default and server tiles alike.
            mAdItem_1.setOnFocusChangeListener(mSuggestItemFocusListener);
            mAdItem_2.setOnFocusChangeListener(mSuggestItemFocusListener);
            mAdItem_3.setOnFocusChangeListener(mSuggestItemFocusListener);
            mAdItem_4.setOnFocusChangeListener(mSuggestItemFocusListener);
            mAdItem_5.setOnFocusChangeListener(mSuggestItemFocusListener);

            mNoDeviceView.setVisibility(View.VISIBLE);
            mAdItem_1.requestFocus();

            // Uses the dimmed background while the tiles are shown; the false branch restores the
            // normal one.
            mBgDimV.setImageResource(R.drawable.home_bg_dim);
        } else {
            mSuggestDeviceFocusView = null;
            mNoDeviceView.setVisibility(View.GONE);
            mContentV.setVisibility(View.VISIBLE);
            mBgDimV.setImageResource(R.drawable.home_bg);
        }
    }

    /**
     * Cross-fades the background over 250 ms, dimming it when the grid moves up and undimming it
     * when it moves down.
     */
    private void startBGTransform(boolean up) {
        final TransitionDrawable td;
        if (up) {
            td = (TransitionDrawable) getResources().getDrawable(R.drawable.home_bg_transition_dim);
        } else {
            td = (TransitionDrawable) getResources().getDrawable(R.drawable.home_bg_transition_undim);
        }
        mBgDimV.setImageDrawable(td);
        td.setCrossFadeEnabled(true);
        // A fresh drawable is loaded each time, so every transition starts from its first layer.
        td.startTransition(250);

    }

    private void unregisterBroadcast() {
        if (mUpdateViewReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mUpdateViewReceiver);
            mUpdateViewReceiver = null;
        }
    }

    private void unregisterStateChangedListener() {
        ControlCardInfoManager.getInstance().unregisterStateChangedListener(mPropListener);
        MiotSpecCardManager.getInstance().unregisterStateChangedListener(mPropListener);
    }

    /**
     * Sends a system-wide broadcast 400 ms later asking listeners to force a device status update.
     */
    private void updateDeviceStatus() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("action:device status update force");
                sendBroadcast(intent);
            }
        }, 400);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 carries the account authorisation result.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                SmartHomeAppLog.d(TAG, "Set account other success, Sync after auth.");
                mIsAuthed = true;
                mLoadingV.setVisibility(View.VISIBLE);
                RefreshHelper.getInstance().refreshAllData();
                MissCameraConfigManager.getInstance().loadMissCameraConfig();
                PushManager.getInstance().registerPushService();
                // Stores the cloud agree time that uploadAgreePrivacy later sends for
                // TYPE_CLOUD_ID.
                SharePrefsManager.setSettingLong(MainActivity.this, "key_common_info", "cloud_agree_time", System.currentTimeMillis());
            } else {
                // Declining authorisation closes every activity of the app, not just this one.
                popAllActivity(this);
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Locale locale = Locale.getDefault();
        // When the system locale differs from the client's, the default locale is updated and the
        // four API clients are marked uninitialised so they are rebuilt with it.
        if (locale != null && SmartHomeClient.getCurrentLocale() != locale
                && SmartHomeClient.getConfig() != null) {
            SmartHomeClient.getConfig().setDefaultLocale(locale);
            SmartHomeAesApi.getInstance().setInitialized(false);
            SmartHomeHttpsApi.getInstance().setInitialized(false);
            SmartHomeOpenApi.getInstance().setInitialized(false);
            SmartHomeRc4Api.getInstance().setInitialized(false);
            Log.d(TAG, "onCreate: change locale !!!" + locale.getLanguage());
        }

        // Set before super.onCreate runs.
        mCheckPrivacy = true;
        super.onCreate(savedInstanceState);
        sIsDestroyed = false;
        mNotHandleBG = true;
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_main_index);
        ButterKnife.bind(this);
        mHandler = new Handler();
        // Country selection is pending, so this screen closes before any data work.
        if (mSelectCountry) {
            finish();
            return;
        }
        // Without privacy consent the views are never initialised and nothing is registered.
        if (!mHasAgreePrivacy) {
            return;
        }
        // Data loading and suggestion fetching start only when a network is available; otherwise
        // onResume shows the no-network panel.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
                SuggestedDevicesManager.getInstance().getSuggestDevicesFromServer(this);
            }
            // Not logged in sends the user to login. Logged in but unauthorised only shows the
            // loading view and waits for the authorisation result.
            if (!AccountHelper.isLogin() || !mIsAuthed) {
                if (!AccountHelper.isLogin()) {
                    SmartHomeAppLog.d(TAG, "onCreate goToLoginPage ");
                    goToLoginPage();
                    finish();
                } else if (!mIsAuthed) {
                    mStartApp = true;
                    SmartHomeAppLog.d(TAG, "onCreate checkAuth ");
                    mLoadingV.setVisibility(View.VISIBLE);
                }
            } else {
                mStartApp = true;
                SmartHomeAppLog.d(TAG, "onCreate refreshAllData ");
                mLoadingV.setVisibility(View.VISIBLE);
                RefreshHelper.getInstance().refreshAllData();
                MissCameraConfigManager.getInstance().loadMissCameraConfig();
                PushManager.getInstance().registerPushService();
            }
            // Card configs start 1 second after creation unless the activity is already finishing.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    initControlCardConfig();
                }
            }, 1000);
        }
        // Runs even after finish() on the login path, so onDestroy still finds its receiver and
        // listeners registered.
        initView();
        registerBroadcast();
        registerStateChangedListener();
        STAT.mjtv.enter_app("app_home");
        StatHelper.recordEnterApp();
        SmartHomeAppLog.i(TAG, "onCreate, version = 2.4.3.101 (260)");
    }

    /**
     * Stops every pending runnable and handler message, unregisters receivers and listeners, and
     * tears down the shared refresh and card managers so they release this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sIsDestroyed = true;
        getWindow().getDecorView().removeCallbacks(mFirstRefreshRunnable);
        mHandler.removeCallbacksAndMessages(null);
        unregisterStateChangedListener();
        unregisterBroadcast();
        getWindow().getDecorView().removeCallbacks(mRoomRefreshRunnable);
        getWindow().getDecorView().removeCallbacks(mReSizeDeviceListRunnable);
        getWindow().getDecorView().removeCallbacks(mRefreshDevicesRunnable);
        mStartApp = true;
        RefreshHelper.getInstance().destroy();
        ControlCardInfoManager.getInstance().destroy();
        MiotSpecCardManager.getInstance().destroy();
        Glide.get(this).clearMemory();
        mAdImg_1.animate().cancel();
        mAdImg_2.animate().cancel();
        mAdImg_3.animate().cancel();
        mAdImg_4.animate().cancel();
        mAdImg_5.animate().cancel();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        SmartHomeAppLog.d(TAG, "bg video onError, what = " + what + ", extra = " + extra);
        return true;
    }

    /**
     * Routes remote keys and returns true when a key is consumed. Room-strip keys come first, then
     * keys from the settings or device area, and then Back, Enter and Menu, which apply in any
     * focus state.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        SmartHomeAppLog.d("btn", "Down....." + keyCode + "  && mRoomHasFocus=" + mRoomHasFocus);
        // Any key press dismisses the picture-in-picture tip.
        if (PipGuideWindowManager.getInstance().isHomePipTipIsShowing()) {
            PipGuideWindowManager.getInstance().dismissHomePipTip();
        }
        int focusPos = -1;
        if (mRoomHasFocus) {
            // Down from a room tab jumps to the first device, and is consumed even when the room
            // is empty.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mRoomPagerAdapter.getCurrentContainerCount() > 0) {
                    mRoomAdapter.mNotHandleFocus = true;
                    mRoomPagerAdapter.selectFirstChild();
                    mRoomHasFocus = false;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left and right move the pager and the room strip together, one step each,
                // clamped at both ends.
                if (mRoomPager.getCurrentItem() > 0) {
                    // Low-performance TVs skip the page transformer.
                    if (!CommonUtils.isLowPerformanceTv()) {
                        mRoomPager.setPageTransformer(false, new LTRTransformer());
                    }
                    mRoomPager.setCurrentItem(mRoomPager.getCurrentItem() - 1);
                }
                if (mCurrentRoomIndex > 0) {
                    mRoomListV.setSelectedPositionSmooth(mCurrentRoomIndex - 1);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (mRoomPager.getCurrentItem() < mRoomPagerAdapter.getCount() - 1) {
                    if (!CommonUtils.isLowPerformanceTv()) {
                        mRoomPager.setPageTransformer(false, new RTLTransformer());
                    }
                    mRoomPager.setCurrentItem(mRoomPager.getCurrentItem() + 1);
                }
                if (mCurrentRoomIndex < mRoomAdapter.getItemCount() - 1) {
                    mRoomListV.setSelectedPositionSmooth(mCurrentRoomIndex + 1);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up goes to settings when the grid is down; when it is up, it slides the grid
                // down instead.
                if (!mContentVIsUp) {
                    mSettingsV.requestFocus();
                    return true;
                } else {
                    if (mContentVIsMoving) {
                        SmartHomeAppLog.d(TAG, "key up when content is moving. Do not handle");
                        return true;
                    }
                    // After starting the slide the key is not consumed, so it falls through to the
                    // checks below and ends up returning false.
                    moveGridDown();
                }
            }
        } else { //focus is not on room list
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // From settings, left and right are swallowed and down returns focus to the
                // current room tab.
                if (mSettingsV.hasFocus()) { //from settings
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    }
                    RecyclerView.ViewHolder holder = mRoomListV.findViewHolderForAdapterPosition(mCurrentRoomIndex);
                    if (holder != null) {
                        View v = holder.itemView;
                        if (v != null) {
                            mNoNeedUpdateDevices = true;
                            mRoomAdapter.mNotHandleFocus = false;
                            v.requestFocus();
                        }
                    }
                    return true;
                } else if (mRoomPagerAdapter.getCurrentFragment() != null) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        int itemPos = mRoomPagerAdapter.getCurrentFragment().getFocusedPosition();
                        // Down from positions 0 to 5 of a room with more than six devices lifts
                        // the grid, unless it is already up or moving.
                        if (itemPos >= 0 && itemPos < 6 && mRoomPagerAdapter.getCurrentFragment().getCurrentContainerCount() > 6) {
                            if (mContentVIsMoving) {
                                SmartHomeAppLog.d(TAG, "key down when content is moving. Do not handle");
                                return true;
                            }
                            if (!mContentVIsUp) {
                                moveGridUp();
                            }
                        }
                    }

                    // The key is then passed to the pager only when a device is focused; otherwise
                    // it falls through.
                    if (!TextUtils.isEmpty(mRoomPagerAdapter.getCurrentFragment().getFocusedItemDid())) {
                        return mRoomPagerAdapter.dispatchKeyEvent(keyCode, event, mRoomPager.getCurrentItem());
                    }
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mRoomPagerAdapter.getCurrentFragment() != null) {
                int itemPos = mRoomPagerAdapter.getCurrentFragment().getFocusedPosition();
                // Up from positions 0 to 5 returns focus to the current room tab and clears the
                // fragment's focused position; up from other positions is passed to the pager.
                if (itemPos >= 0 && itemPos < 6) {
                    if (mCurrentRoomIndex >= 0 && mCurrentRoomIndex < mRoomAdapter.getItemCount()) {
                        // A negative focus position in the room adapter is clamped to the first
                        // room before the tab is refocused.
                        if (mRoomAdapter.focusPosition < 0) {
                            mRoomAdapter.focusPosition = 0;
                        }
                        RecyclerView.ViewHolder holder = mRoomListV.findViewHolderForAdapterPosition(mCurrentRoomIndex);
                        if (holder != null) {
                            View v = holder.itemView;
                            if (v != null) {
                                mNoNeedUpdateDevices = true;
                                mRoomAdapter.mNotHandleFocus = false;
                                v.requestFocus();
                                mRoomPagerAdapter.getCurrentFragment().setFocusedPosition(-1);
                            }
                        }
                        return true;
                    }
                } else if (itemPos != -1) {
                    return mRoomPagerAdapter.dispatchKeyEvent(keyCode, event, mRoomPager.getCurrentItem());
                }
            }
        }
        // Back from a focused device slides the grid down, scrolls the grid to its start and
        // focuses the room tab; Back from anywhere else closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mRoomPagerAdapter.getCurrentFragment() != null) {
                focusPos = mRoomPagerAdapter.getCurrentFragment().getFocusedPosition();
            }
            // The room index is checked against the adapter size so the view holder lookup uses a
            // valid position.
            if (mRoomPagerAdapter.getCurrentFragment() != null && focusPos >= 0 && mCurrentRoomIndex >= 0 && mCurrentRoomIndex < mRoomAdapter.getItemCount()) {
                if (mContentVIsUp) {
                    moveGridDown();
                }
                RecyclerView.ViewHolder holder = mRoomListV.findViewHolderForAdapterPosition(mCurrentRoomIndex);
                if (holder != null) {
                    View v = holder.itemView;
                    if (v != null && !v.hasFocus()) {
                        mNoNeedUpdateDevices = true;
                        mRoomAdapter.mNotHandleFocus = false;
                        mRoomPagerAdapter.getCurrentFragment().getRecyclerView().smoothScrollToPosition(0);
                        holder.itemView.requestFocus();
                        return true;
                    }
                }
            }
            // Also reached when the current room tab already has focus.
            finish();
            return true;
        }
        // Enter on a focused device calls that tile's onEnterPress, which decides whether the key
        // is consumed; the flag changes how the next onResume behaves.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (mRoomPagerAdapter.getCurrentFragment() != null) {
                focusPos = mRoomPagerAdapter.getCurrentFragment().getFocusedPosition();
            }
            if (mRoomPagerAdapter.getCurrentFragment() != null && focusPos >= 0) {
                RecyclerView.ViewHolder holder = mRoomPagerAdapter.getCurrentFragment().getRecyclerView().findViewHolderForAdapterPosition(focusPos);
                if (holder != null) {
                    View v = holder.itemView;
                    if (v != null) {
                        mFromDevicePage = true;
                        return ((DeviceTabView) v).onEnterPress();
                    }
                }
            }
        }
        // Menu, or the red key on one distribution channel, forces a full data refresh.
        if (keyCode == KeyEvent.KEYCODE_MENU || (SmartHomeClient.isGooglePlayChannel() && keyCode == KeyEvent.KEYCODE_PROG_RED)) {
            SmartHomeAppLog.d(TAG, "Menu key pressed. Try to refresh");
            RefreshHelper.getInstance().refreshAllData();
            MissCameraConfigManager.getInstance().loadMissCameraConfig();

            StatHelper.recordRefreshByMenu();
            return true;
        }
        return false;
    }

    /**
     * Consumes every long press, so holding a key does not trigger the system's long-press action.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        SmartHomeAppLog.d("btn", "Long....." + keyCode);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        SmartHomeAppLog.d("btn", "Up....." + keyCode + "  mRoomHasFocus=" + mRoomHasFocus);
        if (!mKeyEventAvailable) {
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        mIsFront = false;

        StatusBarUtils.dismissStatusBar(this);
    }

    /**
     * Checks network first and then login, and otherwise refreshes the content. Reloads happen
     * after a Wi-Fi visit or a failed load; after a device page only refreshView is skipped. The
     * privacy uploads run 1 second later.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mIsFront = true;
        // The no-network panel takes priority over every other state, and nothing is reloaded
        // until a later resume.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            SmartHomeAppLog.d(TAG, "onResume, dealWithNoWifiStatus");
            dealWithNoWifiStatus();
        } else if (!AccountHelper.isLogin()) {
            SmartHomeAppLog.d(TAG, "onResume, goto login");
            goToLoginPage();
            WalkingPadHelper.closeWalkingPadFloatWindow();
            finish();
        } else {
            mExceptionBg.setVisibility(View.GONE);
            // Example: back from a device page with Wi-Fi not visited and the load fine means no
            // reload, but mStartApp becomes true, so refreshView is skipped below.
            if (!mStartApp && (mFromWifiSettingPage || !mIsLoadDevicesSucc || mFromDevicePage)) {
                SmartHomeAppLog.d("jcj1","reloadData(): ");
                if (!mFromDevicePage || mFromWifiSettingPage) {
                    SmartHomeAppLog.d(TAG, "onResume, reloadData");
                    reloadData();
                }
                mStartApp = true;
            }
            if (AccountHelper.isLogin() && mIsAuthed) {
                // Skipped when a load was just started, because the success broadcast will call
                // refreshView.
                if (!mStartApp) {
                    SmartHomeAppLog.d(TAG, "onResume, refreshView");
                    refreshView();
                }

                SmartHomeAppLog.d("jcj1","call initWalkingPad in MainActivity onResume");
                WalkingPadOp.initWalkingPad(null);

                // Asks for fresh device status on every resume while logged in and authorised.
                updateDeviceStatus();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadAgreePrivacy(TYPE_PRIVACY_ID);
                        uploadAgreePrivacy(TYPE_CLOUD_ID);
                    }
                }, 1000);
            }
            // Per-visit flags are cleared so the next resume starts from a clean state.
            mStartApp = false;
            mFromWifiSettingPage = false;
            mFromDevicePage = false;
            // Returns focus to the suggested tile that opened a detail page.
            if (mSuggestDeviceFocusView != null) {
                mSuggestDeviceFocusView.requestFocus();
                mSuggestDeviceFocusView = null;
            }
        }

        StatusBarUtils.showStatusBar(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Replaces the default tiles with server suggestions, but only while the tile view is on
     * screen; an empty server list keeps the defaults.
     */
    @Override
    public void onSuggestedDevicesReceived() {
        if (mNoDeviceView.getVisibility() == View.VISIBLE) {
            SuggestedDevice devices = SuggestedDevicesManager.getInstance().getSuggestDevices();
            if (devices == null || devices.getData() == null || devices.getData().size() <= 0) {
                SmartHomeAppLog.d(TAG, "show suggested devices. Has no devices from server.");
                return;
            }
            for (SuggestedDevice.DataBean bean : devices.getData()) {
                SmartHomeAppLog.d(TAG, "show suggested devices. Has devices from server.");
                int idx = bean.getIdx();
                switch (idx) {
                    case 0:
                        initAdItem(mAdItem_1, mAdImg_1, bean.getIconUrl(), bean.getCategory());
                        break;
                    case 1:
                        initAdItem(mAdItem_2, mAdImg_2, bean.getIconUrl(), bean.getCategory());
                        break;
                    case 2:
                        initAdItem(mAdItem_3, mAdImg_3, bean.getIconUrl(), bean.getCategory());
                        break;
                    case 3:
                        initAdItem(mAdItem_4, mAdImg_4, bean.getIconUrl(), bean.getCategory());
                        break;
                    case 4:
                        initAdItem(mAdItem_5, mAdImg_5, bean.getIconUrl(), bean.getCategory());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * Reports to the server once that the user accepted the given privacy type. It is skipped when
     * already reported or when no agree time was stored, and it is marked done only on a zero
     * response code.
     */
    private void uploadAgreePrivacy(final int privacyId) {
        // The upload flag key depends on the id: TYPE_PRIVACY_ID uses the privacy flag and any
        // other id uses the cloud flag.
        boolean hasUploaded = SharePrefsManager.getSettingBoolean(this, "key_common_info", privacyId == TYPE_PRIVACY_ID ? "privacy_agree_upload_flag" : "cloud_agree_upload_flag", false);
        Log.d(TAG, "uploadAgreePrivacy: " + privacyId + "   && hasupload = " + hasUploaded);
        if (hasUploaded) {
            Log.d(TAG, "uploadAgreePrivacy: has Upload privacyId = " + privacyId);
            return;
        }
        List<KeyValuePair> list = new ArrayList<>();
        JSONObject params = new JSONObject();
        try {
            long agreeTime = 0;
            if (privacyId == TYPE_PRIVACY_ID) {
                agreeTime = SharePrefsManager.getSettingLong(this, "key_common_info", "privacy_agree_time", 0L);
            } else {
                agreeTime = SharePrefsManager.getSettingLong(this, "key_common_info", "cloud_agree_time", 0L);
            }
            // A zero agree time means consent was never recorded locally, so nothing is sent and
            // the check runs again on the next resume.
            if (agreeTime == 0) {
                return;
            }
            // Builds the request body: the accept type plus an extra object with client, privacy
            // type and version codes, the privacy id and the agree time.
            params.put("type", "accept");
            JSONObject extra = new JSONObject();
            extra.put("client", 6);
            extra.put("privacy_type", 1);
            extra.put("ver", "0001");
            extra.put("privacy_id", privacyId);
            extra.put("createTime", agreeTime);
            params.put("extra", extra);
            Log.d(TAG, "uploadAgreePrivacy: params = " + params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as a single "data" query value holding the JSON text; a JSON error above sends
        // whatever fields were already set.
        list.add(new KeyValuePair("data", params.toString()));

        NetRequest request = new NetRequest.Builder()
                .method("POST").path("/device/set_privacy_confirmation")
                .addQueries(list).build();
        JsonParser<JSONObject> mParser = new JsonParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject jsonObject) throws JSONException {
                return jsonObject;
            }
        };
        // Sent with RC4 request encryption; a failure is only logged, so the upload is tried again
        // on a later resume.
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(this, request, mParser, Crypto.RC4, new AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                Log.d(TAG, "onFailure: " + error.getCode() + "   " + error.getExtraMsg());
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    Log.d(TAG, "onSuccess: " + result.toString() + "    privacyId = " + privacyId);
                }
                if (!result.has("code") || result.optInt("code") != 0) {
                    return;
                }
                // Marks the id as uploaded so later resumes return early.
                SharePrefsManager.setSettingBoolean(MainActivity.this, "key_common_info", privacyId == TYPE_PRIVACY_ID ? "privacy_agree_upload_flag" : "cloud_agree_upload_flag", true);
            }
        });
    }

    /**
     * Dispatches the local refresh broadcasts to the matching UI handlers.
     */
    private class UpdateViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SmartHomeAppLog.v(TAG, "TOT receiver broadcastReceiver " + action);
            SmartHomeAppLog.e("jcj1","onReceive: "+action);
            if (TextUtils.equals(action, "action_internal_refresh_success")) {
                // Refresh success updates views only while in the foreground; in the background
                // the views wait for the next onResume.
                if (mIsFront) {
                    SmartHomeAppLog.d(TAG, "UpdateViewReceiver, ACTION_INTERNAL_REFRESH_SUCCESS");
                    refreshDeviceSuccess();
                    mIsLoadDevicesSucc = true;
                }
                // IDM server setup needs API level 21 or higher and a supported device model; it
                // runs on every refresh success, in front or not.
                if (Build.VERSION.SDK_INT >= 21 && DeviceModelManager.getInstance().getIdmSupported()) {
                    IdmManager.getInstance().initIDMServer(getBaseContext());
                }

            } else if (TextUtils.equals(action, "action_internal_refresh_failed")) {
                // Failures go through the retry counter; a failed login shows the error panel
                // straight away.
                refreshDeviceFailed();
            } else if (TextUtils.equals(action, "action_internal_login_failed")) {
                dealWithLoadErrorStatus();
            } else if (TextUtils.equals(action, "action_refresh_props_success")) {
                // Properties are re-rendered only when more than 1 second has passed since the
                // previous props broadcast. For example, broadcasts at 0, 500 and 1200 ms render
                // only at 0, since each gap is measured from the broadcast just before.
                if (Math.abs(System.currentTimeMillis() - lastRefreshTime) > 1000L) {
                    renderCurrentHomeDeviceProps();
                }
                // Updated on every broadcast, rendered or not; the environment panel is refreshed
                // each time either way.
                lastRefreshTime = System.currentTimeMillis();
                mEnvInfoV.getDeviceStatus();
            }

        }
    }
}
