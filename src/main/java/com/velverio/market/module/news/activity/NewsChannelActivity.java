/*
 * Shows the channel names kept on the device as a plain list. The channels field is the one source
 * of order: the long-press handler reorders it, saves it through NewsLogic and refills the adapter
 * from names(), so the rows follow the list. A tap posts the row's position and closes the screen,
 * so the index the receiver gets is counted in the order shown.
 */
package com.velverio.market.module.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.service.newsService.ChannelInList;
import com.velverio.market.R;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.news.bean.SortChannelEvent;
import com.velverio.market.module.news.logic.NewsLogic;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The user's channels. A long press moves a channel to the front; a tap goes back to the news
 * tab at that channel (SortChannelEvent), which then saves the order.
 */
public class NewsChannelActivity extends MarketBaseActivity {

    private ArrayList<ChannelInList> channels;

    public static void intentMe(Activity activity, int currentItem) {
        Intent intent = new Intent(activity, NewsChannelActivity.class);
        intent.putExtra("current", currentItem);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_channel);
        ListView list = (ListView) findViewById(R.id.listview);
        channels = NewsLogic.getInstance(this).getChannelCollectedChangedArrayList();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new SortChannelEvent(position));
                finish();
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the pressed channel and puts it at index 0, moving those above it down
                // one; from A,B,C a long press on C gives C,A,B.
                channels.add(0, channels.remove(position));
                // The same list passed as both server and local list keeps every channel in its
                // new order, so the call only saves that order on the device for the current user;
                // its returned list is not used.
                NewsLogic.getInstance(NewsChannelActivity.this).dealServerChannels(channels, channels);
                // The adapter holds its own list of names, so it is cleared and refilled;
                // returning true consumes the long press so it does not also fire as a tap.
                adapter.clear();
                adapter.addAll(names());
                return true;
            }
        });
    }

    /**
     * One name per channel in list order, so a row position equals the channel's index in
     * channels.
     */
    private ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        for (ChannelInList c : channels) {
            names.add(c.m_name);
        }
        return names;
    }
}
