/*
 * Forwards each change that DiffUtil reports to the matching range notification of the given
 * adapter, so the view updates only the rows that changed.
 */
package com.velverio.market.module.portfolio.adapter;

import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

/** Hands the list updates of a DiffUtil result to the watchlist adapter. */
public class MyListUpdateCallBack implements ListUpdateCallback {
    private final RecyclerView.Adapter<?> adapter;

    public MyListUpdateCallBack(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // The payload is passed along unchanged and reaches the adapter's bind that takes
        // payloads.
        adapter.notifyItemRangeChanged(position, count, payload);
    }
}
