/*
 * Loads a match's profit ranking by offset in pages of 20 and appends rows of rank, name and pfr.
 * Creating the view fetches the first page. After that, the owning page's refresh layout calls
 * onBGARefreshLayoutBeginRefreshing to start over or onBGARefreshLayoutBeginLoadingMore for the
 * next page. start and hasMore are the paging state those calls share.
 */
package com.velverio.market.module.contest.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.velverio.market.R;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseProfitRank;

import java.util.ArrayList;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * A match's profit ranking, page by page; the detail page's refresh layout reloads it or asks
 * for more.
 */
public class ProfitRankFragment3 extends Fragment {

    private static final int PAGE_SIZE = 20;
    private String matchNo;
    /**
     * Offset of the next row to request, which equals the number of rows received since the last
     * refresh.
     */
    private int start = 0;
    private boolean hasMore = true;
    private ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static ProfitRankFragment3 newInstance(String matchNo, String invitationUrl) {
        ProfitRankFragment3 fragment = new ProfitRankFragment3();
        Bundle args = new Bundle();
        args.putString("matchno", matchNo);
        args.putString("invitationUrl", invitationUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        matchNo = getArguments() == null ? "" : getArguments().getString("matchno");
        ListView list = (ListView) inflater.inflate(R.layout.fragment_profit_rank3, container, false);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        load();
        return list;
    }

    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // Offset, flag and rows are all reset, and the empty list is redrawn, before the first
        // page is requested again.
        start = 0;
        hasMore = true;
        rows.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        load();
    }

    /**
     * Loads the next page; false when there is none.
     */
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        if (!hasMore) {
            // No request is made once the last page has arrived, and false reports that.
            return false;
        }
        load(layout);
        return true;
    }

    private void load() {
        load(null);
    }

    /** Loads the next page; layout, when given, is the load-more that waits for it. */
    private void load(final BGARefreshLayout layout) {
        ContestService.getInstance().getProfitRankList(AccountUtils.getRequestSmart(getContext()), this, matchNo, start, 0,
                PAGE_SIZE, 0, new BaseCallBack<ResponseProfitRank>() {
                    @Override
                    public void onSuccess(ResponseProfitRank result) {
                        if (layout != null) {
                            // Ended first so the layout stops waiting, whatever the reply holds.
                            layout.endLoadingMore();
                        }
                        if (result.getData() == null || result.getData().getList() == null) {
                            // A reply without a list stops paging and leaves the rows as they are.
                            hasMore = false;
                            return;
                        }
                        for (ResponseProfitRank.DataBean.ListBean b : result.getData().getList()) {
                            rows.add(b.getRank() + "  " + b.getUnm() + "  " + b.getPfr());
                        }
                        // After a first page of 20, start is 20 and hasMore stays true; a second
                        // page of 7 makes start 27 and hasMore false.
                        start += result.getData().getList().size();
                        // An empty list adds no rows and leaves start as it was; since 0 is below
                        // 20, it also ends paging.
                        hasMore = result.getData().getList().size() >= PAGE_SIZE;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                        if (layout != null) {
                            layout.endLoadingMore();
                        }
                        // start is not advanced, so a later load-more retries the same offset.
                        JToast.toast(getContext(), reason);
                    }
                });
    }
}
