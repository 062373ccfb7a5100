package com.velverio.market.module.home.newhome.delegateadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The section of the contest the user plays in. The home page never fills it, so it shows no
 * row.
 */
public class HomePlayingGameAdapter extends BaseDelegateAdapter<RecyclerView.ViewHolder> {

    public void changeSkinAndData() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return Adapter_Item_Type_PlayingGame;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
