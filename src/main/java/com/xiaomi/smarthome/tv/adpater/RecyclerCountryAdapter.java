/*
 * Shows the available countries as a list of buttons and saves the picked one as the server and
 * country setting. Unless this is the first entry, the constructor finds the row of the stored
 * country code, and binding gives that row focus, the selected state and the highlight color. On
 * first entry a click saves the codes, sets the default server, opens MainActivity and finishes
 * the screen. Otherwise, clicking a row other than the stored one opens a confirmation dialog.
 * Confirming saves the codes, logs out, then starts MainActivity and kills the process, whether
 * the logout succeeded or failed.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.smarthome.tv.ui.MainActivity;
import com.xiaomi.smarthome.tv.ui.SelectServerActivity;
import com.xiaomi.smarthome.tv.ui.view.bean.CountryBean;
import com.xiaomi.smarthome.tv.ui.view.dialog.CommonDialog;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class RecyclerCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RecyclerCountryAdapter";
    private ArrayList<CountryBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the stored country in mDatas. It stays -1 on first entry, or when no country
     * matches, so then no row is highlighted.
     */
    private int foucusPos = -1;
    /**
     * Decides what a click does: apply directly and continue (true), or confirm, log out and
     * restart (false).
     */
    private boolean mIsFirstEnter = false;

    public static class CountryGridHolder extends RecyclerView.ViewHolder {
        Button name;

        public CountryGridHolder(View itemView) {
            super(itemView);
            name = (Button) itemView.findViewById(R.id.name);
        }
    }

    /**
     * The list is kept by reference, not copied. When isFirstEnter is false it must be non-null,
     * because the loop below iterates it.
     */
    public RecyclerCountryAdapter(Context context, ArrayList<CountryBean> list, boolean isFirstEnter) {
        mContext = context;
        mDatas = list;
        mIsFirstEnter = isFirstEnter;
        if (!mIsFirstEnter) {
            // Reads the stored country code, falling back to "CN" when none has been saved yet.
            String mSelCountry = SharePrefsManager.getSettingString(mContext, "key_common_info", "country_code", "CN");
            for (CountryBean info : mDatas) {
                if (TextUtils.equals(mSelCountry, info.getCountyCode())) {
                    // indexOf returns the first element equal to info, so with duplicate entries
                    // the earliest one is highlighted.
                    foucusPos = mDatas.indexOf(info);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int index) {
        // Holders are never reused for another row, so the focus, color and listeners set here
        // stay with this row's view.
        holder.setIsRecyclable(false);
        final CountryBean countryBean = mDatas.get(index);
        Log.d(TAG, "onBindViewHolder: " + index + "   " + countryBean.getName() + "  " + foucusPos);
        ((CountryGridHolder) holder).name.setText(countryBean.getName());
        // Only the stored country's row grabs focus and gets the tab_bg color; every other row is
        // reset to black and unfocused.
        if (index == foucusPos) {
            holder.itemView.requestFocus();
            holder.itemView.setSelected(true);
            ((CountryGridHolder) holder).name.setTextColor(mContext.getResources().getColor(R.color.tab_bg));
        } else {
            holder.itemView.clearFocus();
            holder.itemView.setSelected(false);
            ((CountryGridHolder) holder).name.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // Keeps the selected state in step with focus, so the selector drawable follows D-pad
        // movement.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: " + hasFocus);
                if (hasFocus) {
                    v.requestFocus();
                    v.setSelected(true);
                } else {
                    v.clearFocus();
                    v.setSelected(false);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First entry: the choice is applied at once, with no dialog and no logout.
                if (mIsFirstEnter) {
                    SharePrefsManager.setSettingString(mContext, "key_common_info",
                            "server_code", countryBean.getServerCode());
                    SharePrefsManager.setSettingString(mContext, "key_common_info",
                            "country_code", countryBean.getCountyCode());
                    // The server bean for the chosen code becomes the default server before
                    // MainActivity starts.
                    ServerBean serverBean = ServerBeanUtil.getCurrentServer(countryBean.getServerCode());
                    SmartHomeClient.getConfig().setDefaultServer(serverBean);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                    // Finishes the country screen only when the context is an Activity, so back
                    // does not return to it.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                    return;
                }
                // Clicking the country that is already stored does nothing.
                if (index == foucusPos) {
                    return;
                }
                // Showing the dialog casts mContext to SelectServerActivity, so in this mode the
                // adapter must be created with that activity, or a ClassCastException is thrown.
                CommonDialog.newInstance(3)
                        .setClickListener(new CommonDialog.CommonDialogClickListener() {
                            @Override
                            public void onClick() {
                                // Nothing is saved or logged out when countryBean is null or
                                // its server code is empty.
                                if (countryBean == null || StringUtils.isEmpty(countryBean.getServerCode())) {
                                    return;
                                }
                                // Both codes are written before the logout, so they are already
                                // stored when the process is killed and restarted.
                                SharePrefsManager.setSettingString(mContext, "key_common_info",
                                        "server_code", countryBean.getServerCode());
                                SharePrefsManager.setSettingString(mContext, "key_common_info",
                                        "country_code", countryBean.getCountyCode());
                                // Both logout outcomes restart the app; a failed logout does not
                                // keep the old country.
                                LoginApi.getInstance().startLogout(new BaseLogoutCallback() {
                                    @Override
                                    public void onLogoutFail(int code, String message) {
                                        restartApplication();
                                    }

                                    @Override
                                    public void onLogoutSuccess() {
                                        restartApplication();
                                    }
                                });
                            }
                        }).show(((SelectServerActivity) mContext).getSupportFragmentManager(), null);
            }
        });

    }

    /**
     * Sends the intent for MainActivity and then kills the current process, so the app comes back
     * in a fresh process.
     */
    private void restartApplication() {
        Log.d(TAG, "restartApplication: ");
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public int getFoucusPos() {
        return foucusPos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the list's layout params
        // without adding the view twice.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_country, parent, false);
        return new CountryGridHolder(itemView);
    }
}
