/*
 * Lists the news the user collected and opens a tapped item in the news detail screen. One GET to
 * the collections path, with the account's query fields, fills two parallel lists: items holds the
 * full records and rows holds only their titles for the adapter. A tap uses its row position to
 * index items, then builds a minimal news object carrying only that item's id and title.
 */
package com.velverio.market.module.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The news the user collected; a row opens it.
 */
public class NewsCollectionActivity extends MarketBaseActivity {

    /**
     * items and rows are filled together in the same order, so a list position indexes both; any
     * change to one must be mirrored in the other.
     */
    private final ArrayList<Item> items = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_news_collection);
        ListView list = (ListView) findViewById(R.id.listview);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is also an index into items because rows mirrors items one for one.
                open(items.get(position));
            }
        });
        // The account fields from getRequestSmart are appended as query parameters to the
        // collections path on the JYB server.
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getJYBServer()).setPath("/jybapp/news/collections")
                .append(AccountUtils.getRequestSmart(this)).build();
        OkHttpUtils.get().url(url).build().execute(new BaseCallBack<Answer>() {
            @Override
            public void onSuccess(Answer result) {
                // Both lists are emptied before refilling; a reply with no data leaves the list
                // empty rather than stale.
                items.clear();
                rows.clear();
                if (result.data != null) {
                    for (Item i : result.data) {
                        items.add(i);
                        rows.add(i.title);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String reason, String error) {
                // On failure the previous rows stay as they were and only the server's reason is
                // shown.
                JToast.toast(context, reason);
            }
        });
    }

    /**
     * Only m_nid and m_title are set on the news object; for example, item id "123" with title "T"
     * opens detail with nid "123".
     */
    private void open(Item item) {
        NewsInList news = new NewsInList();
        news.m_nid = item.id;
        news.m_title = item.title;
        NewsDetailActivity.intentMe(this, news);
    }

    /** A collected item: its id (news id or stock code) and title. */
    public static class Item {
        public String id;
        public String title;
    }

    /**
     * Shape of the reply; data may be absent, in which case it stays null and onSuccess skips the
     * loop.
     */
    public static class Answer extends BaseResponseBean {
        public List<Item> data;
    }
}
