/*
 * Runs a news tag search when the keyboard action fires, and once at start if a "code" extra is
 * present. Each search replaces whatever is in news_search_results with a new NewsListFragment
 * built from the words, so only the latest search's news are shown.
 */
package com.velverio.market.module.voice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.news.fragment.NewsListFragment;

/**
 * News search: the words typed (or the "code" extra) are looked up as a news tag, and the tag's
 * news are listed below.
 */
public class SearchNewsShowActivity extends MarketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news_show);
        final EditText input = (EditText) findViewById(R.id.et_search_news);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(input.getText().toString().trim());
                // Returning true consumes the action whatever its actionId, and the trimmed field
                // text is searched.
                return true;
            }
        });
        String code = getIntent().getStringExtra("code");
        // The extra is also written into the field, so the user sees the term and can edit it for
        // a new search.
        if (!TextUtils.isEmpty(code)) {
            input.setText(code);
            search(code);
        }
    }

    private void search(String words) {
        // Empty words, including text that was only spaces before trimming, leave the current
        // results in place.
        if (TextUtils.isEmpty(words)) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.news_search_results, NewsListFragment.newInstance(words, 0, NewsListFragment.NEWS_TAG_TAGNEWS, words))
                .commit();
    }
}
