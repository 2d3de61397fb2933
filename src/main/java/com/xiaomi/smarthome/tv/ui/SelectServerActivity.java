package com.xiaomi.smarthome.tv.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerCountryAdapter;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;
import com.xiaomi.smarthome.tv.ui.view.bean.CountryBean;

import java.util.ArrayList;

/**
 * Choice of the country, which fixes the server region the app talks to. Started with
 * "firstEnter" = true by the home page when no server was chosen yet (the choice then opens the
 * home page), and from Settings to change the region (the choice is confirmed, the account logs
 * out and the app restarts).
 */
public class SelectServerActivity extends BaseActivity {
    private static final int COLUMNS = 4;
    /**
     * Country codes in list order with their server region, the same pairs as Settings'
     * country names: country_de_N, country_ru_1, country_sg_N and country_us_N.
     */
    private static final String[] DE_COUNTRIES = {"ES", "DE", "FR", "IT", "GB", "NL", "BE", "LU", "PT",
            "BY", "PL", "UA", "CZ", "GR", "RO", "LT", "SE", "NO"};
    private static final String[] RU_COUNTRIES = {"RU"};
    private static final String[] SG_COUNTRIES = {"KZ", "UZ", "AZ", "ID", "SA", "TR", "IL", "IQ", "PK",
            "VN", "TH", "PH", "MY", "SG", "TW", "JP", "KR"};
    private static final String[] US_COUNTRIES = {"CL", "PE"};

    private RecyclerView mCountryListV;
    private RecyclerCountryAdapter mAdapter;
    private boolean mFirstEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_server);
        mFirstEnter = getIntent().getBooleanExtra("firstEnter", false);
        TextView titleV = findViewById(R.id.title);
        titleV.setText(R.string.area_content2);

        ArrayList<CountryBean> countries = new ArrayList<>();
        addCountries(countries, "country_de_", "DE", DE_COUNTRIES);
        addCountries(countries, "country_ru_", "RU", RU_COUNTRIES);
        addCountries(countries, "country_sg_", "SG", SG_COUNTRIES);
        addCountries(countries, "country_us_", "US", US_COUNTRIES);

        mCountryListV = findViewById(R.id.country_list);
        mCountryListV.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        mAdapter = new RecyclerCountryAdapter(this, countries, mFirstEnter);
        mCountryListV.setAdapter(mAdapter);
        final int focusPos = mAdapter.getFoucusPos();
        // The stored country (or the first one on first entry) gets focus once the list is laid
        // out.
        mCountryListV.scrollToPosition(Math.max(focusPos, 0));
        mCountryListV.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = mCountryListV.findViewHolderForAdapterPosition(Math.max(focusPos, 0));
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            }
        });
    }

    private void addCountries(ArrayList<CountryBean> list, String namePrefix, String serverCode, String[] countryCodes) {
        for (int i = 0; i < countryCodes.length; i++) {
            int nameId = getResources().getIdentifier(namePrefix + (i + 1), "string", getPackageName());
            String name = nameId != 0 ? getString(nameId) : countryCodes[i];
            list.add(new CountryBean(name, serverCode, countryCodes[i]));
        }
    }

    /**
     * On first entry Back leaves the app: it cannot work without a server.
     */
    @Override
    public void onBackPressed() {
        if (mFirstEnter) {
            popAllActivity(this);
        }
        super.onBackPressed();
    }
}
