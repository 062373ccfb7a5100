/*
 * Searches stocks while the user types. Every text change calls search with the trimmed text;
 * search records it as lastKey and asks the price server for up to SIZE hits. Replies arrive
 * asynchronously and may come out of order, so each callback compares its own key with lastKey and
 * drops stale answers. hits and rows are filled in step so that a tapped row maps back to the
 * stock's name, code and type.
 */
package com.velverio.market.module.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock search: each change of the words typed ("code" extra to start with) asks the price
 * server; a result opens the stock.
 */
public class SearchStockActivity extends MarketBaseActivity {

    /**
     * The maximum number of hits asked for, sent as the size parameter.
     */
    private static final int SIZE = 20;
    private final ArrayList<Hit> hits = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The newest search key. Example: typing "00" and then "007" sends two requests; if the "00"
     * reply arrives last, it is dropped because lastKey is "007".
     */
    private String lastKey = "";

    public static void startActivity(Context context, int from, String code) {
        Intent intent = new Intent(context, SearchStockActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_stock);
        EditText input = (EditText) findViewById(R.id.et_search_stock);
        ListView list = (ListView) findViewById(R.id.lv_search_stock);
        // Stored in a field because search, outside onCreate, must notify it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Hit h = hits.get(position);
                MarketActivityStartUtils.startStockDetailActivity(context, h.name, h.code, h.type);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires for the setText in onCreate, so a starting code is searched with
                // no separate call.
                search(s.toString().trim());
            }
        });
        String code = getIntent().getStringExtra("code");
        if (code != null && !code.isEmpty()) {
            // setText triggers the watcher and therefore search, which needs adapter to be ready;
            // it was set above.
            input.setText(code);
        }
    }

    private void search(final String key) {
        lastKey = key;
        // An empty key clears the list at once without a request. Because lastKey is now "", any
        // reply still under way is discarded.
        if (key.isEmpty()) {
            hits.clear();
            rows.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath("/jybapp/price/search")
                .append(AccountUtils.getRequestSmart(this)).append("key", key).append("size", String.valueOf(SIZE)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<Answer>() {
            @Override
            public void onSuccess(Answer result) {
                // Ignores replies for a key the user has already typed past.
                if (!key.equals(lastKey)) {
                    return;
                }
                hits.clear();
                rows.clear();
                // A missing data object or list leaves the results empty.
                if (result.data != null && result.data.list != null) {
                    for (Hit h : result.data.list) {
                        hits.add(h);
                        rows.add(h.name + "  " + h.code);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            // A failure keeps the current hits on screen.
            @Override
            protected void onFailure(int code, String reason, String error) {
            }
        });
    }

    /** One stock found. */
    public static class Hit {
        /**
         * Passed with name and type to startStockDetailActivity when the row is tapped.
         */
        public String code;
        public String name;
        public String type;
    }

    public static class Answer extends BaseResponseBean {
        /**
         * The reply's hits sit under data.list.
         */
        public Data data;

        public static class Data {
            public List<Hit> list;
        }
    }
}
