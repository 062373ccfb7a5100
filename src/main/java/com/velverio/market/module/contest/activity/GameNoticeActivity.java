/*
 * Shows a match's notices or its school news as a plain two-line list. Tapping a row opens the
 * full news article. onCreate reads the title, type and matchNo extras and sets up the list. It
 * makes a single request for the first page of up to 30 items; there is no refresh or paging. Each
 * success clears and refills two parallel lists and redraws the adapter. A click turns the notice
 * at the same position into a NewsInList and opens NewsDetailActivity.
 */
package com.velverio.market.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseGameNotice;

import java.util.ArrayList;

/**
 * A match's notices (NOTICE_TYPE_GAME) or school news (NOTICE_TYPE_XY); a row opens the news.
 */
public class GameNoticeActivity extends MarketBaseActivity {

    public static final int NOTICE_TYPE_GAME = 1;
    public static final int NOTICE_TYPE_XY = 2;
    private static final int PAGE_SIZE = 30;

    /**
     * notices and rows must stay parallel, because a click uses the row position to find the
     * notice. For example, the row at position 2 opens notices.get(2). Both lists are cleared and
     * filled together.
     */
    private final ArrayList<ResponseGameNotice.DataBean.ListBean> notices = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();

    public static void intentMe(Context context, String title, int noticeType, String matchNo) {
        Intent intent = new Intent(context, GameNoticeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", noticeType);
        intent.putExtra("matchNo", matchNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the title extra is empty or missing, the screen keeps its default title.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setContentView(R.layout.activity_game_notice);
        ListView list = (ListView) findViewById(R.id.listview);
        // The adapter reads rows directly, so the list changes only after notifyDataSetChanged.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResponseGameNotice.DataBean.ListBean n = notices.get(position);
                NewsInList news = new NewsInList();
                news.m_nid = String.valueOf(n.getNid());
                news.m_title = n.getTitle();
                news.m_time = n.getTime();
                NewsDetailActivity.intentMe(GameNoticeActivity.this, news);
            }
        });
        // Asks for page 1 with PAGE_SIZE items. The type falls back to NOTICE_TYPE_GAME if the
        // extra is missing.
        ContestService.getInstance().getCollegeNews(AccountUtils.getRequestSmart(this), getIntent().getStringExtra("matchNo"),
                getIntent().getIntExtra("type", NOTICE_TYPE_GAME), 1, PAGE_SIZE, 0, 0, new BaseCallBack<ResponseGameNotice>() {
                    @Override
                    public void onSuccess(ResponseGameNotice result) {
                        // The result replaces what was shown. If the data or its list is null, the
                        // list ends up empty.
                        notices.clear();
                        rows.clear();
                        if (result.getData() != null && result.getData().getList() != null) {
                            for (ResponseGameNotice.DataBean.ListBean n : result.getData().getList()) {
                                notices.add(n);
                                // Each row shows the title, then the time on a second line.
                                rows.add(n.getTitle() + "\n" + n.getTime());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // On failure the list stays as it was, and no message is shown.
                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
    }
}
