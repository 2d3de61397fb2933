/*
 * Fills the view fields of a MainActivity from its layout and clears them again. The constructor
 * looks up each id under a root view and writes the result into the matching field. The root is
 * either the window's decor view or one the caller passes. unbind nulls the same fields. The
 * target reference is the only state, so the constructor must run before unbind, and unbind works
 * only once because its first call clears that reference.
 */
package com.xiaomi.smarthome.tv.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.MultiInfoView;
import com.xiaomi.smarthome.tv.ui.view.ScanLightView;
import com.xiaomi.smarthome.tv.ui.view.recyclerview.FadingEdgeHorizontalGridView;
import com.xiaomi.smarthome.tv.ui.view.viewpager.RoomDeviceListViewPager;

/**
 * Implements Butter Knife's Unbinder so whoever holds this object can release the views through
 * that interface.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are written; it stays set until unbind, which treats null here as the
   * sign that bindings were already cleared.
   */
  private MainActivity target;

  /**
   * Binds against the whole window by using the decor view as root, so the window must exist and
   * the content view must already be inflated when this runs.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException naming the quoted field when its id is absent. The
   * AsType calls also fail when the view is not of the given class, so a layout change that drops
   * or retypes a view fails here rather than later in the activity.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // mLoadingV, mNoData, mContentV and mNoDeviceView are kept as plain View, so no class check is
    // made for them.
    target.mLoadingV = Utils.findRequiredView(source, R.id.enter_app_load, "field 'mLoadingV'");
    target.mNoData = Utils.findRequiredView(source, R.id.no_rooms, "field 'mNoData'");
    target.mExceptionBg = Utils.findRequiredViewAsType(source, R.id.ll_exception_bg, "field 'mExceptionBg'", FrameLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mBtGotoWifiPage = Utils.findRequiredViewAsType(source, R.id.bt_goto_wifi_page, "field 'mBtGotoWifiPage'", Button.class);
    target.mBtTryAgain = Utils.findRequiredViewAsType(source, R.id.bt_try_again, "field 'mBtTryAgain'", Button.class);
    target.mIvNoWifi = Utils.findRequiredViewAsType(source, R.id.iv_no_wifi, "field 'mIvNoWifi'", ImageView.class);
    target.mIvLoadError = Utils.findRequiredViewAsType(source, R.id.iv_load_error, "field 'mIvLoadError'", ImageView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersion'", TextView.class);
    target.mHomeNameV = Utils.findRequiredViewAsType(source, R.id.home_name, "field 'mHomeNameV'", TextView.class);
    target.mEnvInfoV = Utils.findRequiredViewAsType(source, R.id.home_env_info, "field 'mEnvInfoV'", MultiInfoView.class);
    target.mSettingsV = Utils.findRequiredViewAsType(source, R.id.home_settings, "field 'mSettingsV'", LinearLayout.class);
    // The room list and pager use app-specific view classes, so the layout must declare those
    // exact classes or subclasses for the type check to pass.
    target.mRoomListV = Utils.findRequiredViewAsType(source, R.id.home_rooms_list, "field 'mRoomListV'", FadingEdgeHorizontalGridView.class);
    target.mContentV = Utils.findRequiredView(source, R.id.home_page_content, "field 'mContentV'");
    target.mRoomPager = Utils.findRequiredViewAsType(source, R.id.home_room_pager, "field 'mRoomPager'", RoomDeviceListViewPager.class);
    target.mBgDimV = Utils.findRequiredViewAsType(source, R.id.home_bg_dim, "field 'mBgDimV'", ImageView.class);
    target.mNoDeviceView = Utils.findRequiredView(source, R.id.home_page_content_no_device, "field 'mNoDeviceView'");
    target.mNoDevicesTips_2 = Utils.findRequiredViewAsType(source, R.id.home_no_devices_tip_2, "field 'mNoDevicesTips_2'", TextView.class);
    // Five ad slots repeat the same triple of a ViewGroup, an ImageView and a ScanLightView;
    // adding a slot needs three new lookups here and three matching null assignments in unbind.
    target.mAdItem_1 = Utils.findRequiredViewAsType(source, R.id.ad_item_1, "field 'mAdItem_1'", ViewGroup.class);
    target.mAdImg_1 = Utils.findRequiredViewAsType(source, R.id.ad_item_img_1, "field 'mAdImg_1'", ImageView.class);
    target.mAdLight_1 = Utils.findRequiredViewAsType(source, R.id.ad_item_1_light, "field 'mAdLight_1'", ScanLightView.class);
    target.mAdItem_2 = Utils.findRequiredViewAsType(source, R.id.ad_item_2, "field 'mAdItem_2'", ViewGroup.class);
    target.mAdImg_2 = Utils.findRequiredViewAsType(source, R.id.ad_item_img_2, "field 'mAdImg_2'", ImageView.class);
    target.mAdLight_2 = Utils.findRequiredViewAsType(source, R.id.ad_item_2_light, "field 'mAdLight_2'", ScanLightView.class);
    target.mAdItem_3 = Utils.findRequiredViewAsType(source, R.id.ad_item_3, "field 'mAdItem_3'", ViewGroup.class);
    target.mAdImg_3 = Utils.findRequiredViewAsType(source, R.id.ad_item_img_3, "field 'mAdImg_3'", ImageView.class);
    target.mAdLight_3 = Utils.findRequiredViewAsType(source, R.id.ad_item_3_light, "field 'mAdLight_3'", ScanLightView.class);
    target.mAdItem_4 = Utils.findRequiredViewAsType(source, R.id.ad_item_4, "field 'mAdItem_4'", ViewGroup.class);
    target.mAdImg_4 = Utils.findRequiredViewAsType(source, R.id.ad_item_img_4, "field 'mAdImg_4'", ImageView.class);
    target.mAdLight_4 = Utils.findRequiredViewAsType(source, R.id.ad_item_4_light, "field 'mAdLight_4'", ScanLightView.class);
    target.mAdItem_5 = Utils.findRequiredViewAsType(source, R.id.ad_item_5, "field 'mAdItem_5'", ViewGroup.class);
    target.mAdImg_5 = Utils.findRequiredViewAsType(source, R.id.ad_item_img_5, "field 'mAdImg_5'", ImageView.class);
    target.mAdLight_5 = Utils.findRequiredViewAsType(source, R.id.ad_item_5_light, "field 'mAdLight_5'", ScanLightView.class);
    // flContainer is only checked as a ViewGroup, so any container class in the layout fits.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // Copies the reference into a local before clearing the field, so the fields below can still
    // be nulled through it while a second call sees null and throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, in the same order, so the activity no longer holds
    // the views; any field added to the constructor needs a matching line here.
    target.mLoadingV = null;
    target.mNoData = null;
    target.mExceptionBg = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mBtGotoWifiPage = null;
    target.mBtTryAgain = null;
    target.mIvNoWifi = null;
    target.mIvLoadError = null;
    target.mVersion = null;
    target.mHomeNameV = null;
    target.mEnvInfoV = null;
    target.mSettingsV = null;
    target.mRoomListV = null;
    target.mContentV = null;
    target.mRoomPager = null;
    target.mBgDimV = null;
    target.mNoDeviceView = null;
    target.mNoDevicesTips_2 = null;
    target.mAdItem_1 = null;
    target.mAdImg_1 = null;
    target.mAdLight_1 = null;
    target.mAdItem_2 = null;
    target.mAdImg_2 = null;
    target.mAdLight_2 = null;
    target.mAdItem_3 = null;
    target.mAdImg_3 = null;
    target.mAdLight_3 = null;
    target.mAdItem_4 = null;
    target.mAdImg_4 = null;
    target.mAdLight_4 = null;
    target.mAdItem_5 = null;
    target.mAdImg_5 = null;
    target.mAdLight_5 = null;
    target.flContainer = null;
  }
}
