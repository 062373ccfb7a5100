package com.velverio.market.module.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.news.fragment.NewsListFragment;

/**
 * The news of one channel or tag on its own screen, titled with its name. RETRUN_FINISH is the
 * result it gives back when the caller should move to the news tab.
 */
public class NewsTagListActivity extends MarketBaseActivity {

    public static final int RETRUN_FINISH = 0x51;

    public static void intentMe(Context context, String id, String title, int type) {
        Intent intent = new Intent(context, NewsTagListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_tag_list);
        String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.news_tag_list_container, NewsListFragment.newInstance(id, 0,
                            getIntent().getIntExtra("type", NewsListFragment.NEWS_TAG_CHANNEL), title))
                    .commit();
        }
    }
}
