/*
 * Funnels refresh requests into one debounced pipeline and updates per-device card state.
 * refreshAllData only pushes an event into a PublishSubject. The constructor's subscription waits
 * until 300 ms pass without a new event, then on the main thread either re-syncs the system
 * account before refreshing or refreshes directly. Either way, it skips the refresh while a WAN
 * refresh is already running. refreshProps asks two card managers to reload properties, and
 * renderDeviceProps maps a device's first render entry to its slide button state.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.MainPageOpManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.LoginUtils;
import com.xiaomi.smarthome.tv.core.login.SyncAccountCallback;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class RefreshHelper {
    private static RefreshHelper instance;
    private static final String TAG = "RefreshHelper";
    private static final int REFRESH_CODE = 710;

    /**
     * mRefreshDelegate's field initializer runs before this constructor body, so the subject
     * already exists when it is subscribed here, once per instance.
     */
    private RefreshHelper() {
        Log.d(TAG, "RefreshHelper call");
        // Debounce turns a burst of calls into one refresh. For example, calls at 0, 100 and 250
        // ms produce a single refresh about 550 ms after the first.
        mRefreshDelegate.debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        Log.d(TAG, "RefreshHelper  IotHelper.refreshAllData");
                        // With a system account, the account is synced first and data is refreshed
                        // only on login success; on failure a local broadcast is sent instead so
                        // listeners can react.
                        if (CommonUtils.isLoginBySystemAccount()) {
                            LoginUtils.syncSystemAccount(null, SmartHomeClient.getAccountClient().isLoggedIn(), SmartHomeClient.getAccountClient().getMiId(), new SyncAccountCallback() {
                                @Override
                                public void onLoginSuccess(String userId) {
                                    if (!IotHelper.isWanDataRefreshInProcess())
                                        IotHelper.refreshAllData(true);
                                }

                                @Override
                                public void onLoginFailed() {
                                    Log.e(TAG, "onLoginFailed");
                                    LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(new Intent("action_internal_login_failed"));
                                }

                                @Override
                                public void onLogoutSuccess() {

                                }

                                @Override
                                public void onLogoutFailed() {

                                }
                            });
                        } else {
                            Log.i(TAG, "call: alex : third login refreshData");
                            if (!IotHelper.isWanDataRefreshInProcess())
                                IotHelper.refreshAllData(true);
                        }
                    }
                });
    }

    /**
     * Lazily creates the single instance under the class lock. After destroy, the next call builds
     * a new instance with its own subject and subscription.
     */
    public static RefreshHelper getInstance() {
        if (instance == null) {
            synchronized (RefreshHelper.class) {
                if (instance == null) {
                    instance = new RefreshHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the static reference; the next getInstance call creates a fresh instance.
     */
    public void destroy() {
        synchronized (RefreshHelper.class) {
            instance = null;
        }
    }

    private PublishSubject<Integer> mRefreshDelegate = PublishSubject.create();

    public void refreshAllData() {
        // The subscriber never reads the value sent; only the timing of events matters.
        mRefreshDelegate.onNext(REFRESH_CODE);
    }

    public void refreshProps() {
        // 从服务器加载卡片属性
        ControlCardInfoManager.getInstance().loadPropsFromServer(true, new AsyncCallback<Object, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(Object result) {
                LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(new Intent("action_refresh_props_success"));
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

            }
        }, "updatePropValue");
        // 刷新 spec 设备属性
        MiotSpecCardManager.getInstance().refreshDeviceProps(true, new AsyncCallback<Object, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(Object result) {
                LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(new Intent("action_refresh_props_success"));
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

            }
        });
    }

    // 根据卡片渲染数据更新设备开关按钮状态
    public void renderDeviceProps(String mDid) {
        // An empty id or an unknown device leaves everything unchanged.
        if (TextUtils.isEmpty(mDid)) {
            return;
        }
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(mDid);
        if (device != null) {
            // Only the first pair matters. A NOR state shows the button as off and SELECTED shows
            // it as on. Any other state, a non-state first value, a null pair, an empty list or a
            // null list hides the button and leaves the current status as it was.
            ArrayList<Pair> cardDatas = MainPageOpManager.getInstance().getDeviceRenderData(device);
            if (cardDatas != null) {
                if (cardDatas.size() > 0) {
                    Pair pair = cardDatas.get(0);
                    if (pair != null) {
                        if (pair.first instanceof CardItem.State) {
                            CardItem.State state = (CardItem.State) pair.first;
                            if (CardItem.State.NOR == state) {
                                device.setShowSlideButton(true);
                                device.setCurrentStatus(false);
                            } else if (CardItem.State.SELECTED == state) {
                                device.setShowSlideButton(true);
                                device.setCurrentStatus(true);
                            } else {
                                device.setShowSlideButton(false);
                            }
                        } else {
                            device.setShowSlideButton(false);
                        }
                    } else {
                        device.setShowSlideButton(false);
                    }

                } else {
                    device.setShowSlideButton(false);
                }
            } else {
                device.setShowSlideButton(false);
            }
        }
    }
}
