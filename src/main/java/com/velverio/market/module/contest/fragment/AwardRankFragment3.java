/*
 * Loads a match's award ranking in pages of 20 and appends each page as text rows of rank, name
 * and award. The first page is requested when the view is created. Later pages come only when the
 * owning page calls onBGARefreshLayoutBeginLoadingMore, and that layout's loading is ended once
 * the reply arrives. lastId and hasMore carry the paging state between calls.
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
import com.velverio.market.service.contestService.response.ResponseAwardRankList;

import java.util.ArrayList;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * A match's award ranking, page by page (the detail page's refresh layout asks for more).
 */
public class AwardRankFragment3 extends Fragment {

    private static final int PAGE_SIZE = 20;
    private String matchNo;
    /**
     * Id of the last row received, sent with the next request as the point to continue from; it is
     * 0 for the first page.
     */
    private int lastId = 0;
    /**
     * Turns false after an empty reply or a page shorter than PAGE_SIZE, which stops further
     * load-more requests.
     */
    private boolean hasMore = true;
    private ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static AwardRankFragment3 newInstance(String matchNo, String invitationUrl) {
        AwardRankFragment3 fragment = new AwardRankFragment3();
        Bundle args = new Bundle();
        args.putString("matchno", matchNo);
        args.putString("invitationUrl", invitationUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments the match number is empty rather than null.
        matchNo = getArguments() == null ? "" : getArguments().getString("matchno");
        ListView list = (ListView) inflater.inflate(R.layout.fragment_award_rank3, container, false);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        load();
        return list;
    }

    /**
     * Loads the next page; false when there is none.
     */
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout layout) {
        if (!hasMore) {
            // Returns false without making a request, so the caller knows no load-more is in
            // progress.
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
        ContestService.getInstance().getAwardRankList(AccountUtils.getRequestSmart(getContext()), this, matchNo, 1, lastId,
                PAGE_SIZE, 0, new BaseCallBack<ResponseAwardRankList>() {
                    @Override
                    public void onSuccess(ResponseAwardRankList result) {
                        if (layout != null) {
                            // Ended before the data is checked, so the layout stops waiting even
                            // when the page is empty.
                            layout.endLoadingMore();
                        }
                        if (result.getData() == null || result.getData().getList() == null || result.getData().getList().isEmpty()) {
                            // Nothing is added and the adapter is not notified, since the rows are
                            // unchanged.
                            hasMore = false;
                            return;
                        }
                        for (ResponseAwardRankList.DataBean.ListBean b : result.getData().getList()) {
                            rows.add(b.getRank() + "  " + b.getUnm() + "  " + b.getAward());
                            // Overwritten for each row, so it ends as the id of the page's last
                            // row.
                            lastId = b.getId();
                        }
                        // A full page of 20 leaves hasMore true; a page of 13 sets it false.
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
                        // lastId and hasMore are untouched, so the next load-more asks for the
                        // same page again.
                        JToast.toast(getContext(), reason);
                    }
                });
    }
}
