/*
 * Takes the new stock passed as the "NewStockData" extra and asks the guess service's /records
 * path for the guesses on its code and aptype. Each guess is listed as a masked user name followed
 * by the guessed change with two decimals. Without the extra, the screen stays an empty list and
 * nothing is fetched.
 */
package com.velverio.market.module.guesschange.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.guesschange.domain.GuessRecordData;
import com.velverio.market.module.guesschange.logic.GuessChangeLogic;
import com.velverio.market.module.guesschange.util.GuessChangeUtils;
import com.velverio.market.module.newstock.model.NewStockHomeInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The guesses of all users on a new stock ("NewStockData" extra): each user's guessed change.
 */
public class GuessChangeScattergramActivity extends MarketBaseActivity {

    private final ArrayList<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_change_scattergram);
        ListView list = (ListView) findViewById(R.id.listview);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        NewStockHomeInfo.DataBean stock = (NewStockHomeInfo.DataBean) getIntent().getSerializableExtra("NewStockData");
        if (stock == null) {
            return;
        }
        setTitle(stock.getName());
        // The request carries the account parameters from AccountUtils plus the stock's code and
        // apType as strings.
        String url = new UrlBuilder().setHost(GuessChangeLogic.getGuessTokenBaseHostUrl()).setPath("/records")
                .append(AccountUtils.getRequestSmart(this)).append("code", stock.getCode())
                .append("aptype", String.valueOf(stock.apType)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<RecordsResponse>() {
            @Override
            public void onSuccess(RecordsResponse result) {
                // Clearing first lets the answer replace whatever rows were shown; a null data
                // list leaves the list empty.
                rows.clear();
                if (result.data != null) {
                    for (GuessRecordData r : result.data) {
                        // For user "abcdefg" guessing 3.456, the row reads "ab***fg  3.46%".
                        rows.add(GuessChangeUtils.dealGuessDataListName(r.getUserName()) + "  "
                                + GuessChangeUtils.dealGuessNum(r.getGuessNum()) + "%");
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
                // On failure only the reason is toasted, and the rows keep their earlier content.
                JToast.toast(GuessChangeScattergramActivity.this, reason);
            }
        });
    }

    /**
     * Shape of the records answer: the guesses sit in data.
     */
    public static class RecordsResponse extends BaseResponseBean {
        public List<GuessRecordData> data;
    }
}
