/*
 * Requests the matches the user joined once, when the view is created, shows each one as its name
 * and dates, and opens the detail page of a tapped match by its match number. The records and
 * their text rows live in two lists filled in the same loop, so index i of rows describes index i
 * of matches.
 */
package com.velverio.market.module.contest.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.R;
import com.velverio.market.module.contest.activity.ContestDetailActivity;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseMatchList;

import java.util.ArrayList;

/**
 * The matches the user joined; a tap opens one.
 */
public class MyContestListFragment extends Fragment {

    /**
     * The request asks for this many from offset 0, and nothing more is requested, so only the
     * first 50 returned are shown.
     */
    private static final int PAGE_SIZE = 50;
    private final ArrayList<ResponseMatchList.DataBean.ListBean> matches = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_my_contest_list, container, false);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the record by list position, which works because matches and rows share
                // their order.
                ContestDetailActivity.startActivity(getContext(), matches.get(position).getMatchno());
            }
        });
        ContestService.getInstance().getMatchList(AccountUtils.getRequestSmart(getContext()), "my", 0, PAGE_SIZE,
                new BaseCallBack<ResponseMatchList>() {
                    @Override
                    public void onSuccess(ResponseMatchList result) {
                        // Clearing before adding keeps a repeated success from showing matches
                        // twice.
                        matches.clear();
                        rows.clear();
                        // A reply without data or list leaves both lists empty, and the notify
                        // below then shows an empty list.
                        if (result.getData() != null && result.getData().getList() != null) {
                            for (ResponseMatchList.DataBean.ListBean b : result.getData().getList()) {
                                matches.add(b);
                                rows.add(b.getName() + "\n" + b.getStart() + " - " + b.getEnd());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
        return list;
    }
}
