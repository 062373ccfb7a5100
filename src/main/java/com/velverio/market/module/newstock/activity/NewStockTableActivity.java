/*
 * Loads the first page of the new-stock table and lists it as flattened text lines. It uses an
 * okgo AbsCallback, so convertSuccess parses the response body with Gson itself. onSuccess then
 * clears and refills the list the adapter wraps, and notifies it.
 */
package com.velverio.market.module.newstock.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.utils.AccountUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.newstock.fragment.NewstockBriefFragment;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockTable;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The table of new stocks' subscription results and first-day performance, first page.
 */
public class NewStockTableActivity extends MarketBaseActivity {

    private static final int PAGE_SIZE = 30;
    private final ArrayList<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newstock_activity_table);
        ListView list = (ListView) findViewById(R.id.listview);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // The two empty strings and 0 and 1 are passed as they stand. PAGE_SIZE caps the single
        // request at 30 rows.
        NewStockService.getInstance().getNewStockTableList(AccountUtils.getRequestSmart(this), "", "", 0, 1, PAGE_SIZE,
                new AbsCallback<ResponseNewStockTable>() {
                    @Override
                    public ResponseNewStockTable convertSuccess(Response response) throws Exception {
                        // The body can be read only once, so parsing happens here and onSuccess
                        // receives the parsed object. A body that does not fit
                        // ResponseNewStockTable makes fromJson throw out of this method.
                        return new com.google.gson.Gson().fromJson(response.body().string(), ResponseNewStockTable.class);
                    }

                    @Override
                    public void onSuccess(ResponseNewStockTable result, Call call, Response response) {
                        // Same refill-in-place as the other list screens: clear, flatten with
                        // NewstockBriefFragment.rows using an empty prefix, then notify.
                        rows.clear();
                        if (result != null) {
                            NewstockBriefFragment.rows(result.getData(), "", rows);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
