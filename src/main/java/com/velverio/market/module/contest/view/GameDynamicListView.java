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
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;

import java.util.ArrayList;

/**
 * A match's trades (dynamic) as a list that loads itself page by page and reports whether it
 * is empty, filled or failed.
 */
public class GameDynamicListView extends ListView {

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

    private ArrayList<ResponseMatchDynamic.DataBean.ListBean> list = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String matchNo;
    private String mdid = "";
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
        this.matchNo = matchNo;
        mdid = "";
        load(refreshLayout, true);
    }

    /** Loads the page after the last trade shown. */
    public void onLoadMore(SmartRefreshLayout refreshLayout) {
        load(refreshLayout, false);
    }

    public ArrayList<ResponseMatchDynamic.DataBean.ListBean> getList() {
        return list;
    }

    public ResponseMatchDynamic.DataBean.ListBean getPositionData(int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Shows these trades instead of the loaded ones (a search result). */
    public void updateListAdapter(ArrayList<ResponseMatchDynamic.DataBean.ListBean> shown) {
        list = new ArrayList<>(shown);
        show();
    }

    private void load(final SmartRefreshLayout refreshLayout, final boolean first) {
        ContestService.getInstance().getMatchDynamic(AccountUtils.getRequestSmart(getContext()), this, matchNo, mdid, PAGE_SIZE,
                new BaseCallBack<ResponseMatchDynamic>() {
                    @Override
                    public void onSuccess(ResponseMatchDynamic result) {
                        if (first) {
                            list.clear();
                        }
                        if (result.getData() != null && result.getData().getList() != null) {
                            list.addAll(result.getData().getList());
                        }
                        if (!list.isEmpty()) {
                            mdid = list.get(list.size() - 1).getMdid();
                        }
                        show();
                        finish(refreshLayout);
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
            rows.add(b.getUnm() + "  " + b.getName() + "(" + b.getCode() + ")  " + b.getPrice() + " x " + b.getVol());
        }
        adapter.notifyDataSetChanged();
    }

    private static void finish(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
