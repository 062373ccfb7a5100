/*
 * Loads one player's summary for a match when the view is created and lists it as text. The first
 * row holds the account total and the pfr value, followed by one row per held stock. The match
 * number and user id travel in the fragment arguments that newInstance sets.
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
import com.velverio.market.R;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ResponseUserSummary;

import java.util.ArrayList;

/**
 * A player's positions in a match: its account value, then one row per stock held.
 */
public class OtherHomePagePostionFragment extends Fragment {

    private final ArrayList<String> rows = new ArrayList<>();

    public static OtherHomePagePostionFragment newInstance(String matchNo, String uid) {
        OtherHomePagePostionFragment fragment = new OtherHomePagePostionFragment();
        Bundle args = new Bundle();
        args.putString("matchno", matchNo);
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_other_homepage_postion, container, false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        // Without arguments an empty bundle is used, so both ids reach the request as null instead
        // of failing here.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ContestService.getInstance().getUserSummary(AccountUtils.getRequestSmart(getContext()), args.getString("matchno"),
                args.getString("uid"), new BaseCallBack<ResponseUserSummary>() {
                    @Override
                    public void onSuccess(ResponseUserSummary result) {
                        // Cleared first so each reply replaces the rows instead of adding to them.
                        rows.clear();
                        ResponseUserSummary.DataBean d = result.getData();
                        if (d != null) {
                            // Total 10000 and pfr 5% give 10000  5%; with no data at all, the list
                            // stays empty.
                            rows.add(d.getTotal_amount() + "  " + d.getPfr());
                            if (d.getList() != null) {
                                for (ResponseUserSummary.DataBean.ListBean b : d.getList()) {
                                    // For name S, code c, volume 100, price 9.8 and pfr 2%, the
                                    // row is S(c)  100  9.8  2%.
                                    rows.add(b.getName() + "(" + b.getCode() + ")  " + b.getVol() + "  " + b.getPrice() + "  " + b.getPfr());
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // On failure the rows stay as they were.
                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
        return list;
    }
}
