/*
 * Shows one statement table. newInstance stores the stock code, report type and group id as
 * arguments, and each onCreateView builds a fresh adapter and list and asks MarketService for that
 * statement. Results go straight into the adapter; failures only raise a toast.
 */
package com.velverio.market.module.markets.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.velverio.market.R;
import com.velverio.market.module.markets.adapter.MarketFinacelistRightItemAdapter;
import com.velverio.market.service.market.MarketService;
import com.velverio.market.service.market.response.ResponseFinaceDetail;

/**
 * One tab of FinanceDetailActivity: a statement of the stock (group id, the statement asked
 * for; report type -1 all, 5 annual, 2 interim) as a table of report dates and item values.
 */
public class FinaceDetailListFragment extends Fragment {

    /**
     * Kept as arguments, so a fragment the system recreates sends the same request again.
     */
    public static FinaceDetailListFragment newInstance(String stockCode, int reportType, String groupID) {
        FinaceDetailListFragment fragment = new FinaceDetailListFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        args.putInt("reportType", reportType);
        args.putString("groupID", groupID);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_fragment_finace_detail_list, container, false);
        final MarketFinacelistRightItemAdapter adapter = new MarketFinacelistRightItemAdapter(getContext());
        ((ListView) view.findViewById(R.id.lv_finace_detail)).setAdapter(adapter);
        Bundle args = getArguments();
        // The group id is stored as text, but the service takes a number; a missing, null or
        // non-numeric value such as "abc" falls back to group 0.
        int group = 0;
        try {
            group = Integer.parseInt(args.getString("groupID", "0"));
        } catch (NumberFormatException ignored) {
        }
        // A missing report type asks for -1.
        MarketService.getInstance().getFinanceDetail(AccountUtils.getRequestSmart(getContext()), args.getString("stockCode"),
                group, args.getInt("reportType", -1), new BaseCallBack<ResponseFinaceDetail>() {
                    @Override
                    public void onSuccess(ResponseFinaceDetail response) {
                        // An answer without data or list leaves the new adapter empty.
                        if (response.getData() != null && response.getData().getList() != null) {
                            adapter.upDateData(response.getData().getList());
                        }
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                        // The answer can arrive after the fragment is detached; getContext is then
                        // null and the toast is skipped.
                        if (getContext() != null) {
                            JToast.toast(getContext(), reason);
                        }
                    }
                });
        return view;
    }
}
