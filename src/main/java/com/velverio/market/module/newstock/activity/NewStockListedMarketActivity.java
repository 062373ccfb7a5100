/*
 * Fetches one page of newly listed stocks for the market in the "marketType" extra and shows each
 * as a text line. The request is made once in onCreate. Its callback flattens the JSON data with
 * NewstockBriefFragment.rows into the list the adapter wraps, then notifies the adapter. A failed
 * request leaves the list as it was, which is empty on first load.
 */
package com.velverio.market.module.newstock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.newstock.fragment.NewstockBriefFragment;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockListedMarket;

import java.util.ArrayList;

/**
 * The newly listed stocks of a market (extra "marketType", "" for Hong Kong), first page, newest
 * first (/jybapp/F10Service/ListedStocks).
 */
public class NewStockListedMarketActivity extends MarketBaseActivity {

    /**
     * The number of rows asked for in the single request; no further pages are loaded.
     */
    private static final int PAGE_SIZE = 30;
    private final ArrayList<String> rows = new ArrayList<>();

    public static void startActivity(Context context, String marketType) {
        Intent intent = new Intent(context, NewStockListedMarketActivity.class);
        intent.putExtra("marketType", marketType);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newstock_activity_listed_market);
        ListView list = (ListView) findViewById(R.id.listview);
        // The adapter wraps rows directly, so the callback refills that same list in place and
        // notifies, rather than building a new adapter.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        String marketType = getIntent().getStringExtra("marketType");
        // A null extra is sent as "", which the class comment ties to Hong Kong.
        NewStockService.getInstance().getNewStockListedMarket(AccountUtils.getRequestSmart(this), marketType == null ? "" : marketType,
                1, 0, PAGE_SIZE, new BaseCallBack<ResponseNewStockListedMarket>() {
                    @Override
                    public void onSuccess(ResponseNewStockListedMarket result) {
                        // Clearing before appending makes a repeated success replace the rows
                        // instead of adding to them. A null result leaves the list empty.
                        rows.clear();
                        if (result != null) {
                            NewstockBriefFragment.rows(result.getData(), "", rows);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
    }
}
