/*
 * Shows a market's new stocks in one list: first the stocks under subscription, with name, code
 * and result date, then the listing stocks, with name and code. Two lists are kept in step. stocks
 * holds {code, name} pairs for click handling and rows holds the text the adapter shows, so index
 * i in both is the same stock. The market comes from the "market" argument and is also written to
 * the static marketNo.
 */
package com.velverio.market.module.newstock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.R;
import com.velverio.market.module.newstock.activity.NewStockDetailsActivity;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;

import java.util.ArrayList;

/**
 * The new stocks of a market ("market" argument): those open for subscription, then those in
 * the grey market; a row opens the stock's IPO page. marketNo is the market shown last.
 */
public class NewStockFragment extends Fragment {

    /**
     * Static, so it is shared by every instance. Each onCreateView overwrites it, so with two
     * fragments alive it holds whichever market created its view last.
     */
    public static String marketNo = "mkt_hk";

    /**
     * Index-aligned with rows: entry i is the {code, name} of the stock shown at row i, which the
     * click handler relies on.
     */
    private final ArrayList<String[]> stocks = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();

    public static NewStockFragment newInstance(String market) {
        NewStockFragment fragment = new NewStockFragment();
        Bundle args = new Bundle();
        args.putString("market", market);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing argument bundle, or a bundle without the key, falls back to "mkt_hk".
        marketNo = getArguments() == null ? "mkt_hk" : getArguments().getString("market", "mkt_hk");
        ListView list = (ListView) inflater.inflate(R.layout.newstock_fragment, container, false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] s = stocks.get(position);
                // Pairs are stored as {code, name}, so s[1] is the name and s[0] the code here.
                NewStockDetailsActivity.startActivityByDetail(getContext(), s[1], s[0]);
            }
        });
        NewStockService.getInstance().getNewStockHomePage(AccountUtils.getRequestSmart(getContext()), marketNo, 0,
                new BaseCallBack<ResponseNewStockHomePage>() {
                    @Override
                    public void onSuccess(ResponseNewStockHomePage result) {
                        // Both lists are cleared together so their indices stay aligned. A null
                        // data, or a null section, just adds no rows.
                        stocks.clear();
                        rows.clear();
                        ResponseNewStockHomePage.DataBean data = result.getData();
                        if (data != null && data.getApplystocks() != null) {
                            for (ResponseNewStockHomePage.DataBean.ApplystocksBean b : data.getApplystocks()) {
                                stocks.add(new String[]{b.getCode(), b.getName()});
                                // Parts are joined with two spaces; for example, name "Alpha",
                                // code "01234" and result date "R" give "Alpha  01234  R".
                                rows.add(b.getName() + "  " + b.getCode() + "  " + b.getResultdate());
                            }
                        }
                        if (data != null && data.getListingstocks() != null) {
                            for (ResponseNewStockHomePage.DataBean.ListingstocksBean b : data.getListingstocks()) {
                                stocks.add(new String[]{b.getCode(), b.getName()});
                                rows.add(b.getName() + "  " + b.getCode());
                            }
                        }
                        // Notified once, after both sections have been appended.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
        // The inflated layout root is itself the ListView, so it is returned as the fragment's
        // view.
        return list;
    }
}
