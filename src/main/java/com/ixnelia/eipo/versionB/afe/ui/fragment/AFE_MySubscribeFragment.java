package com.ixnelia.eipo.versionB.afe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.fennoto.a.a.financing.SubscribeOrderList;
import com.fennoto.a.a.financing.SubscribeOrder;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.service.AFE_DataGlobal;
import com.ixnelia.eipo.versionB.afe.service.AFE_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_MySubscribeFragment;

/** The AFE family's applications, as plain rows (its rows offer no change or cancel). */
public class AFE_MySubscribeFragment extends SNP_MySubscribeFragment {
    private SimpleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = appliedAdapter();
        return listPage(inflater, container, R.layout.snp_eipo_my_subscribe_list, R.id.lv_eipo_my_subscribe, adapter);
    }

    @Override
    public void requestData() {
        new Load<SubscribeOrderList>() {
            @Override
            protected SubscribeOrderList doInBackground(Void... params) {
                return AFE_EipoDataService.getInstance().getMyIpoListInfo();
            }

            @Override
            protected void show(SubscribeOrderList result) {
                if (result != null && "1".equals(result.result)) {
                    AFE_DataGlobal.mySubscribeStockMain = result;
                    appliedRows.clear();
                    for (SubscribeOrder row : result.mySubscribeStockList) {
                        addApplied(row.stockName, row.stockCode, row.orderAmount, row.orderQty);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }.start();
    }
}
