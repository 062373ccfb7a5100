/*
 * Reads the news item from the intent, fills the title and the source-and-time line, then picks
 * where the body comes from. A non-empty link loads straight into the web view. Otherwise the
 * article id is sent to the news service on a new thread, and the returned HTML is loaded back on
 * the main thread. With no news extra the layout is shown but stays empty.
 */
package com.velverio.market.module.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.service.newsService.RequestNewsContent;
import com.evdevan.comm.service.newsService.ResponseNewsContent;
import com.evdevan.comm.service.newsService.impl.INewsServiceImpl;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;

/**
 * One news article: its title and time over its text, which comes from the news server (or its
 * own page when the news has a link).
 */
public class NewsDetailActivity extends MarketBaseActivity {

    private static final String EXTRA_NEWS = "news";
    private WebView webView;

    public static void intentMe(Context context, NewsInList news) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_NEWS, news);
        // Starting an activity from a non-activity context needs a new task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NewsInList news = (NewsInList) getIntent().getSerializableExtra(EXTRA_NEWS);
        setContentView(R.layout.activity_news_detail);
        TextView title = (TextView) findViewById(R.id.tv_news_detail_title);
        TextView time = (TextView) findViewById(R.id.tv_news_detail_time);
        webView = (WebView) findViewById(R.id.wv_news_detail);
        // The views are bound before this check, so a missing extra still leaves the layout on
        // screen, only without content.
        if (news == null) {
            return;
        }
        title.setText(news.m_title);
        time.setText(news.m_from + "  " + news.m_time);
        if (!TextUtils.isEmpty(news.m_url)) {
            webView.loadUrl(news.m_url);
            return;
        }
        // The request gets its session fields through AccountUtils; the cast requires putSession
        // to return a RequestNewsContent.
        final RequestNewsContent request = (RequestNewsContent) AccountUtils.putSession(this, new RequestNewsContent());
        request.m_nid = news.m_nid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query blocks, so it runs off the main thread; the result goes back through
                // runOnUiThread because the web view must be used on the main thread.
                final ResponseNewsContent content = new INewsServiceImpl().queryNewsContent(request);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loads only a reply with m_result 1 and only while the screen is not
                        // closing; any other reply leaves the body blank without a message.
                        if (content != null && content.m_result == 1 && !isFinishing()) {
                            webView.loadDataWithBaseURL(null, content.m_content, "text/html", "utf-8", null);
                        }
                    }
                });
            }
        }).start();
    }
}
