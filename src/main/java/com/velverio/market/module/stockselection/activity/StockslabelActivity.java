/*
 * Shows the stocks of one label set as a tappable list. intentMe puts the set number and title
 * into the intent. onCreate binds an adapter to rows, asks GetLabelStocks for that set number and,
 * on success, refills stocks and rows together. A tap takes the stock at the same position and
 * opens its detail screen.
 */
package com.velverio.market.module.stockselection.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.service.contestService.response.ReponseSuggestStockList;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * The stocks of a label (concept) set; a row opens the stock.
 */
public class StockslabelActivity extends MarketBaseActivity {

    /**
     * Kept parallel to rows, so index i in both lists is the same stock; the click handler depends
     * on this to turn a row position back into its bean.
     */
    private final ArrayList<ReponseSuggestStockList.DataBean> stocks = new ArrayList<>();
    /**
     * The adapter's backing list, holding one "name  code" string per stock, so it is cleared and
     * refilled in place rather than replaced.
     */
    private final ArrayList<String> rows = new ArrayList<>();

    public static void intentMe(Context context, String setno, String title) {
        Intent intent = new Intent(context, StockslabelActivity.class);
        intent.putExtra("key", setno);
        intent.putExtra("title", title);
        start(context, intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the caller is not an Activity (for example an
     * application context), since Android needs a task for such a start.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        setContentView(R.layout.activity_stocks_label);
        ListView list = (ListView) findViewById(R.id.listview);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes stocks directly, which is valid only because both lists are
                // filled by the same loop.
                ReponseSuggestStockList.DataBean s = stocks.get(position);
                MarketActivityStartUtils.startStockDetailActivity(context, s.getName(), s.getCode(), "");
            }
        });
        // The request goes to the subject server with the account parameters from AccountUtils
        // plus setno, taken from the "key" extra that intentMe wrote.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getSubjectServer()).setPath("/jybapp/SubjectService/GetLabelStocks")
                .append(AccountUtils.getRequestSmart(this)).append("setno", getIntent().getStringExtra("key")).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<ReponseSuggestStockList>() {
            @Override
            public void onSuccess(ReponseSuggestStockList result) {
                // Both lists are cleared first so a later answer replaces the rows instead of
                // adding to them; a null data list leaves the screen empty.
                stocks.clear();
                rows.clear();
                if (result.getData() != null) {
                    for (ReponseSuggestStockList.DataBean s : result.getData()) {
                        stocks.add(s);
                        rows.add(s.getName() + "  " + s.getCode());
                    }
                }
                // Called once, after both lists are rebuilt, so the adapter never sees rows
                // without matching stocks.
                adapter.notifyDataSetChanged();
            }

            // A failure changes nothing, so the list keeps what it showed, which is empty on the
            // first load.
            @Override
            protected void onFailure(int code, String reason, String error) {
            }
        });
    }
}
