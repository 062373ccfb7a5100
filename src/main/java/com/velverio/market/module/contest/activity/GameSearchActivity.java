/*
 * Searches among the stocks of a match. The page gets its match number and order type from the
 * "matchno" and "ordertype" extras. onCreate loads the saved history, then adds
 * GameDynamicSearchFragment for that match and order type. Every edit of the search box goes to
 * the fragment: an empty box calls doCancel, any other text calls doSearch. The history is a list
 * of stocks stored as JSON in JPreferences. addHistoryListData moves a picked stock to the front,
 * keeps at most 10 entries, and saves the whole list again.
 */
package com.velverio.market.module.contest.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velverio.market.R;
import com.velverio.market.databinding.GameActivitySearchBinding;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.contest.fragment.GameDynamicSearchFragment;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;

import java.util.ArrayList;

/**
 * Search in the stocks a match lets its players trade ("matchno", "ordertype" extras): the words typed filter the list;
 * the stocks picked are kept as the search history ("game_search_history").
 */
public class GameSearchActivity extends MarketBaseActivity {

    /**
     * Preference key that holds the history JSON.
     */
    private static final String KEY_HISTORY = "game_search_history";
    /**
     * The most stocks the history keeps.
     */
    private static final int HISTORY_SIZE = 10;

    /** The page that filters on the words typed. */
    public interface OnMainSearchListener {
        void doSearch(String strSearch);

        void doCancel();
    }

    private ArrayList<ResponseMatchDynamic.DataBean.ListBean> history = new ArrayList<>();
    private GameDynamicSearchFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameActivitySearchBinding binding = DataBindingUtil.setContentView(this, R.layout.game_activity_search);
        // The history is read before the fragment is added.
        refreshLocalHistoryRecorder();
        fragment = GameDynamicSearchFragment.newInstance(getIntent().getStringExtra("matchno"), getIntent().getStringExtra("ordertype"));
        getSupportFragmentManager().beginTransaction().add(R.id.ll_con, fragment).commit();
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of spaces alone is not empty. So typing "  " calls doSearch with an empty
                // string after the trim.
                if (TextUtils.isEmpty(s)) {
                    fragment.doCancel();
                } else {
                    fragment.doSearch(s.toString().trim());
                }
            }
        });
    }

    /** Puts a picked stock first in the history. */
    public void addHistoryListData(ResponseMatchDynamic.DataBean.ListBean bean) {
        // Walking backwards means remove(i) never skips the next entry. Every entry with the same
        // code goes, so a code appears at most once after the add.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(history.get(i).getCode(), bean.getCode())) {
                history.remove(i);
            }
        }
        // For example, with 10 stocks saved and a new code, the list grows to 11 and the oldest is
        // dropped. Picking a code already in the list moves it to the front and keeps the size.
        history.add(0, bean);
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
        // The whole list is written again on each pick.
        JPreferences.getInstance(this).setString(KEY_HISTORY, new Gson().toJson(history));
    }

    /** Reads the history kept on the device. */
    public void refreshLocalHistoryRecorder() {
        String json = JPreferences.getInstance(this).getString(KEY_HISTORY, "");
        // No saved JSON leaves the history as a new empty list.
        ArrayList<ResponseMatchDynamic.DataBean.ListBean> saved = TextUtils.isEmpty(json) ? null
                : new Gson().<ArrayList<ResponseMatchDynamic.DataBean.ListBean>>fromJson(json,
                new TypeToken<ArrayList<ResponseMatchDynamic.DataBean.ListBean>>() {
                }.getType());
        history = saved == null ? new ArrayList<ResponseMatchDynamic.DataBean.ListBean>() : saved;
    }
}
