/*
 * Lists the most active stocks of one market. The market and type extras are sent to the price
 * server's ActiveStock path. The answer's data, kept as a raw JSON element, is passed with the
 * cleared rows list to NewstockBriefFragment.rows, and the adapter is then told to redraw.
 */
package com.velverio.market.module.tradetrend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.google.gson.JsonElement;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.newstock.fragment.NewstockBriefFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * The most active stocks of a market ("E" HK, ...) by type (1 turnover), one row per field.
 */
public class TradeTrendActivity extends MarketBaseActivity {

    /**
     * The adapter's backing list; it is refilled in place and never replaced.
     */
    private final ArrayList<String> rows = new ArrayList<>();

    public static void startTradeTrendActivity(Context context, String market, int type) {
        Intent intent = new Intent(context, TradeTrendActivity.class);
        intent.putExtra("market", market);
        intent.putExtra("type", type);
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag is added
        // only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_trend);
        ListView list = (ListView) findViewById(R.id.listview);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // If the "type" extra is missing it defaults to 1 and is sent as text; the market extra is
        // passed as given.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath("/jybapp/price/ActiveStock")
                .append(AccountUtils.getRequestSmart(this)).append("market", getIntent().getStringExtra("market"))
                .append("type", String.valueOf(getIntent().getIntExtra("type", 1))).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<Answer>() {
            @Override
            public void onSuccess(Answer result) {
                // Cleared before the conversion so a second answer does not add to the old rows.
                rows.clear();
                NewstockBriefFragment.rows(result.data, "", rows);
                adapter.notifyDataSetChanged();
            }

            // A failed request leaves the rows unchanged.
            @Override
            protected void onFailure(int code, String reason, String error) {
            }
        });
    }

    /**
     * data stays a generic JsonElement, so this class assumes no shape; reading it is left to
     * NewstockBriefFragment.rows.
     */
    public static class Answer extends BaseResponseBean {
        public JsonElement data;
    }
}
