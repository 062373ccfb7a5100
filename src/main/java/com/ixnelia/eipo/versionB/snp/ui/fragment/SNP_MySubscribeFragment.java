package com.ixnelia.eipo.versionB.snp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennoto.a.a.ipo.order.OrderMyApplyResponse;
import com.fennoto.a.a.ipo.order.OrderMyApplyRow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.snp.adapters.SNP_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.snp.service.SNP_DataGlobal;
import com.ixnelia.eipo.versionB.snp.service.SNP_EipoDataService;
import com.ixnelia.eipo.versionB.snp.utils.SNP_DateUtil;

import java.util.ArrayList;

/**
 * SNP's "my subscriptions" page: my applications of 30 days either side of today, each with its
 * detail, change and cancel menu; a cancel reloads the list.
 */
public class SNP_MySubscribeFragment extends SNP_BaseFragment {
    private PullToRefreshListView listView;
    private SNP_MySubscribeViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.snp_eipo_my_subscribe_list, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_eipo_my_subscribe);
        adapter = new SNP_MySubscribeViewAdapter(getActivity(), inflater);
        adapter.setCancelListener(new SNP_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                requestData();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData();
            }
        });
        requestData();
        return view;
    }

    public SNP_MySubscribeViewAdapter getAdapter() {
        return adapter;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void requestData() {
        new AsyncTask<Void, Void, OrderMyApplyResponse>() {
            @Override
            protected OrderMyApplyResponse doInBackground(Void... params) {
                String[] time = SNP_DateUtil.getMySubscribeTime();
                return SNP_EipoDataService.getInstance().getMyIpoListInfo(time[0], time[1]);
            }

            @Override
            protected void onPostExecute(OrderMyApplyResponse result) {
                if (listView == null) {
                    return;
                }
                listView.onRefreshComplete();
                if (result != null && "1".equals(result.result)) {
                    SNP_DataGlobal.mySubscribeStockMain = result;
                    adapter.setData(result.ipoMyApplyRowList == null ? new ArrayList<OrderMyApplyRow>() : result.ipoMyApplyRowList);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
