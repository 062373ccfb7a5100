/*
 * Fetches a match's tradable stocks in pages of PAGE_SIZE through ContestService.getTradeStockList
 * and keeps them in loaded. It shows either those stocks or a search result (list) as "name(code)"
 * rows of a plain ArrayAdapter. initData sets the match and loads from offset 0, while onLoadMore
 * asks for the next page at offset loaded.size(). A successful load points list back to loaded,
 * rebuilds the rows, ends the SmartRefreshLayout and tells the load listener whether the list is
 * empty; a failure leaves the data as it was and asks for the error view. Item clicks pass the row
 * position, which indexes list in the same order, so getPositionData(position) returns the tapped
 * stock.
 */
package com.velverio.market.module.contest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ReponseTradeStockList;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;

import java.util.ArrayList;

/**
 * The stocks a match lets its players trade (its pool, ContestService.getTradeStockList) as a list
 * that loads itself page by page and reports whether it is empty, filled or failed.
 */
public class GameDynamicListView extends ListView {

    /**
     * Page length sent with each request. The first page asks for offset 0; after two full pages
     * the offset is 40.
     */
    private static final int PAGE_SIZE = 20;

    public interface OnBuyButtonClickListener {
        void onBuyButtonClick(ResponseMatchDynamic.DataBean.ListBean positionData);
    }

    public interface OnGameDynamicListViewItemClickListener {
        void onDynamicListViewItemClick(int index);
    }

    public interface OnGameDynamicListViewLoadListener {
        void onDynamicListViewShowEmptyView();

        void onDynamicListViewShowListView();

        void onDynamicListViewShowErrorView();
    }

    /**
     * All stocks fetched so far, in server order. The next page's offset is its size, so it must
     * only grow by whole answers.
     */
    private final ArrayList<ResponseMatchDynamic.DataBean.ListBean> loaded = new ArrayList<>();
    /**
     * The stocks actually shown: either loaded itself or a copy handed to updateListAdapter. Rows
     * and item positions follow this list, not loaded.
     */
    private ArrayList<ResponseMatchDynamic.DataBean.ListBean> list = loaded;
    /**
     * Display strings backing the adapter, rebuilt from list by show.
     */
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String matchNo;
    private OnBuyButtonClickListener buyListener;
    private OnGameDynamicListViewItemClickListener itemListener;
    private OnGameDynamicListViewLoadListener loadListener;

    public GameDynamicListView(Context context) {
        this(context, null);
    }

    public GameDynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemListener != null) {
                    itemListener.onDynamicListViewItemClick(position);
                }
            }
        });
    }

    public void setOnBuyButtonClickListener(OnBuyButtonClickListener l) {
        buyListener = l;
    }

    public void setOnGameDynamicListViewItemClickListener(OnGameDynamicListViewItemClickListener l) {
        itemListener = l;
    }

    public void setOnGameDynamicListViewLoadListener(OnGameDynamicListViewLoadListener l) {
        loadListener = l;
    }

    /** Loads the first page of the match. */
    public void initData(String matchNo, SmartRefreshLayout refreshLayout) {
        // matchNo must be set here before onLoadMore, which reuses it for every later page.
        this.matchNo = matchNo;
        load(refreshLayout, true);
    }

    /** Loads the page after the last stock shown. */
    public void onLoadMore(SmartRefreshLayout refreshLayout) {
        load(refreshLayout, false);
    }

    public ArrayList<ResponseMatchDynamic.DataBean.ListBean> getList() {
        return list;
    }

    public ResponseMatchDynamic.DataBean.ListBean getPositionData(int index) {
        // An index outside list returns null instead of throwing.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Shows these stocks instead of the loaded ones (a search result). */
    public void updateListAdapter(ArrayList<ResponseMatchDynamic.DataBean.ListBean> shown) {
        // Copying keeps later changes to the caller's list from reaching the rows. The next
        // successful load replaces this result with loaded again.
        list = new ArrayList<>(shown);
        show();
    }

    private void load(final SmartRefreshLayout refreshLayout, final boolean first) {
        // The offset is 0 for a first load and the count already held otherwise. A load-more
        // issued while a search result is shown still pages through loaded.
        ContestService.getInstance().getTradeStockList(AccountUtils.getRequestSmart(getContext()), matchNo, first ? 0 : loaded.size(), PAGE_SIZE,
                new BaseCallBack<ReponseTradeStockList>() {
                    @Override
                    public void onSuccess(ReponseTradeStockList result) {
                        if (first) {
                            // A fresh first page drops the earlier pages, so a refresh does not
                            // append duplicates.
                            loaded.clear();
                        }
                        list = loaded;
                        if (result.getData() != null && result.getData().getList() != null) {
                            for (ReponseTradeStockList.DataBean.ListBean stock : result.getData().getList()) {
                                // Only code and name are copied from the pool entry into the row
                                // type that the rest of this view uses.
                                ResponseMatchDynamic.DataBean.ListBean row = new ResponseMatchDynamic.DataBean.ListBean();
                                row.setCode(stock.getCode());
                                row.setName(stock.getName());
                                list.add(row);
                            }
                        }
                        show();
                        finish(refreshLayout);
                        // Emptiness is judged after appending. A later empty page, with earlier
                        // stocks already held, still reports the list view.
                        if (loadListener != null) {
                            if (list.isEmpty()) {
                                loadListener.onDynamicListViewShowEmptyView();
                            } else {
                                loadListener.onDynamicListViewShowListView();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                        // The failure path also ends the refresh and load-more indicators, just as
                        // the success path does.
                        finish(refreshLayout);
                        if (loadListener != null) {
                            loadListener.onDynamicListViewShowErrorView();
                        }
                    }
                });
    }

    private void show() {
        rows.clear();
        for (ResponseMatchDynamic.DataBean.ListBean b : list) {
            rows.add(b.getName() + "(" + b.getCode() + ")");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The same callback serves both refresh and load-more, so both are finished here; a null
     * layout is allowed.
     */
    private static void finish(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
