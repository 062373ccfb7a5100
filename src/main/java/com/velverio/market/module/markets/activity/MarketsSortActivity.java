/*
 * Lets the user reorder market tabs: the MarketTab list arrives through startActivity's extra,
 * each tap calls moveUp, which swaps the item with its upper neighbour and refills the adapter's
 * names, and finish saves the new order and posts it only when at least one move happened.
 */
package com.velverio.market.module.markets.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.bean.FinishMarketSortEvent;
import com.velverio.market.module.markets.bean.MarketTab;
import com.velverio.market.module.markets.utils.MarketsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Reorders the pages of the markets tab: a tap moves a market one place up. Leaving the page
 * saves the order (MarketsUtils.getSortedMarkets reads it) and posts FinishMarketSortEvent.
 */
public class MarketsSortActivity extends MarketBaseActivity {
    private static final String EXTRA_TABS = "marketTabs";

    private ArrayList<MarketTab> tabs;
    private ArrayAdapter<String> adapter;
    /**
     * Set by the first move and never cleared, so moving tabs back into their first order still
     * counts as a change and is saved.
     */
    private boolean changed;

    public static void startActivity(Activity activity, ArrayList<MarketTab> tabs) {
        Intent intent = new Intent(activity, MarketsSortActivity.class);
        intent.putExtra(EXTRA_TABS, tabs);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_sort);
        tabs = (ArrayList<MarketTab>) getIntent().getSerializableExtra(EXTRA_TABS);
        // A missing extra gives an empty list; taps then do nothing and finish saves nothing.
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        ListView listView = (ListView) findViewById(R.id.lv_market_sort);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moveUp(position);
            }
        });
    }

    void moveUp(int position) {
        // The top row and out-of-range positions are ignored, so a tap on position 0 changes
        // nothing.
        if (position <= 0 || position >= tabs.size()) {
            return;
        }
        // With tabs [A, B, C] and position 2, remove takes C and add puts it at index 1, giving
        // [A, C, B].
        tabs.add(position - 1, tabs.remove(position));
        changed = true;
        // The adapter holds its own list of names, so it is emptied and refilled from tabs after
        // every move to keep rows and tabs aligned.
        adapter.clear();
        adapter.addAll(names());
    }

    private ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        for (MarketTab tab : tabs) {
            names.add(tab.marketName);
        }
        return names;
    }

    @Override
    public void finish() {
        // Runs on every exit that goes through finish; an empty list is never saved or posted.
        if (changed && !tabs.isEmpty()) {
            MarketsUtils.saveSortedMarkets(this, tabs);
            EventBus.getDefault().post(new FinishMarketSortEvent(tabs));
        }
        super.finish();
    }
}
