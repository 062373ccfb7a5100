package com.ixnelia.eipo.versionB.snp.ui.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

import com.ixnelia.eipo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A family's applications as plain rows (its rows offer no change or cancel), shown on SNP's main screen. */
public abstract class SNP_AppliedRowsFragment extends SNP_MySubscribeFragment {
    /** My applications as plain rows: name, code, amount and quantity. */
    protected final List<Map<String, String>> appliedRows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected ListAdapter adapter(LayoutInflater inflater) {
        return adapter = new SimpleAdapter(getActivity(), appliedRows, R.layout.gtj_eipo_my_subscribe_item,
                new String[]{"name", "code", "amount", "qty"},
                new int[]{R.id.eipo_tv_mystock_name, R.id.eipo_tv_mystock_code, R.id.eipo_tv_mystock_price, R.id.eipo_tv_mystock_amount});
    }

    protected void addApplied(String name, String code, String amount, String qty) {
        Map<String, String> row = new HashMap<>();
        row.put("name", name);
        row.put("code", code + ".HK");
        row.put("amount", amount);
        row.put("qty", qty);
        appliedRows.add(row);
    }

    /** Shows appliedRows as they now are. */
    protected void showApplied() {
        adapter.notifyDataSetChanged();
    }
}
