package com.ixnelia.eipo.versionB.snp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennoto.a.a.ipo.order.OrderMyApplyRow;
import com.fennoto.a.a.ipo.order.OrderRowItem;
import com.fennoto.a.a.ipo.order.OrderRowListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.snp.adapters.SNP_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.snp.service.SNP_DataGlobal;
import com.ixnelia.eipo.versionB.snp.service.SNP_EipoDataService;
import com.ixnelia.eipo.versionB.snp.utils.SNP_DateUtil;
import com.ixnelia.eipo.versionB.snp.utils.SNP_ResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SNP's "open for subscription" page: the Hong Kong IPOs of the last 30 days, each with its
 * subscribe button; the stocks already in my applications are marked as bought.
 */
public class SNP_OpenSubscribeFragment extends SNP_BaseFragment {
    private PullToRefreshListView listView;
    private SNP_OpenSubscribeViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.snp_eipo_open_subscribe_list, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_eipo_new_stock_list);
        adapter = new SNP_OpenSubscribeViewAdapter(getActivity(), inflater);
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

    public SNP_OpenSubscribeViewAdapter getAdapter() {
        return adapter;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void requestData() {
        new AsyncTask<Void, Void, OrderRowListResponse>() {
            @Override
            protected OrderRowListResponse doInBackground(Void... params) {
                String[] time = SNP_DateUtil.getOpenSubscribeTime();
                return SNP_EipoDataService.getInstance().getIpoListInfo("HKG", time[0], time[1]);
            }

            @Override
            protected void onPostExecute(OrderRowListResponse result) {
                if (listView == null) {
                    return;
                }
                listView.onRefreshComplete();
                if (result != null && "1".equals(result.result)) {
                    SNP_DataGlobal.newStockMain = result;
                    // the form of a change looks the application's IPO up here
                    SNP_ResHelper.ipoList = result;
                    adapter.setData(result.rowList == null ? new ArrayList<OrderRowItem>() : result.rowList);
                }
                List<String> bought = new ArrayList<>();
                if (SNP_DataGlobal.mySubscribeStockMain != null && SNP_DataGlobal.mySubscribeStockMain.ipoMyApplyRowList != null) {
                    for (OrderMyApplyRow row : SNP_DataGlobal.mySubscribeStockMain.ipoMyApplyRowList) {
                        bought.add(row.stock_code);
                    }
                }
                adapter.setBoughtArray(bought);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
