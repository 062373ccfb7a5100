package com.velverio.market.module.portfolio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adapter of a horizontally scrolling table (HRecyclerView): rows of mLayoutId over mDataList,
 * an optional footer view, and the list of the rows' scrolling parts (mMoveViewList) that the table
 * scrolls together; newMoveViewCreateListener hears each new scrolling part.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told when a row's scrolling part was created (so it takes the table's current offset). */
    public interface NewMoveViewCreateListener {
        void newMoveViewCreate();
    }

    protected Context mContext;
    protected List<T> mDataList;
    protected int mLayoutId;
    protected View mfootView;
    protected final List<View> mMoveViewList = new ArrayList<>();
    protected NewMoveViewCreateListener newMoveViewCreateListener;

    public CommonAdapter(Context context, List<T> dataList, int layoutId) {
        this.mContext = context;
        this.mDataList = dataList == null ? new ArrayList<T>() : dataList;
        this.mLayoutId = layoutId;
    }

    /** Replaces the rows and redraws. */
    public void commonAdapterUpdate(List<T> dataList) {
        this.mDataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    public List<View> getMoveViewList() {
        return mMoveViewList;
    }

    public void setNewMoveViewCreateListener(NewMoveViewCreateListener listener) {
        this.newMoveViewCreateListener = listener;
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /** Binds a row (payloads empty for a full bind). */
    public abstract void bindData(RecyclerView.ViewHolder holder, int position, List<Object> payloads);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData(holder, position, Collections.<Object>emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bindData(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
