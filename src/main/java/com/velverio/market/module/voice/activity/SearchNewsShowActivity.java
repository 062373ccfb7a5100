package com.velverio.market.module.voice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        FrameLayout results = new FrameLayout(this);
        results.setId(R.id.news_search_results);
        layout.addView(input);
        layout.addView(results, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(input.getText().toString().trim());
                return true;
            }
        });
        String code = getIntent().getStringExtra("code");
        if (!TextUtils.isEmpty(code)) {
            input.setText(code);
            search(code);
        }
    }

    private void search(String words) {
        if (TextUtils.isEmpty(words)) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.news_search_results, NewsListFragment.newInstance(words, 0, NewsListFragment.NEWS_TAG_TAGNEWS, words))
                .commit();
    }
}
