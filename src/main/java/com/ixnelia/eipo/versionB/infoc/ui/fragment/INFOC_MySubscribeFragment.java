package com.ixnelia.eipo.versionB.infoc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.fennoto.ipo.allot.SubscribeStockResponse;
import com.fennoto.ipo.allot.SubscribeOrder;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.infoc.service.INFOC_DataGlobal;
import com.ixnelia.eipo.versionB.infoc.service.INFOC_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_MySubscribeFragment;

/** The INFOC family's applications, as plain rows (its rows offer no change or cancel). */
public class INFOC_MySubscribeFragment extends SNP_MySubscribeFragment {
    private SimpleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = appliedAdapter();
        return listPage(inflater, container, R.layout.snp_eipo_my_subscribe_list, R.id.lv_eipo_my_subscribe, adapter);
    }

    @Override
    public void requestData() {
        new Load<SubscribeStockResponse>() {
            @Override
            protected SubscribeStockResponse doInBackground(Void... params) {
                return INFOC_EipoDataService.getInstance().getMyIpoListInfo();
            }

            @Override
            protected void show(SubscribeStockResponse result) {
                if (result != null && "1".equals(result.result)) {
                    INFOC_DataGlobal.mySubscribeStockMain = result;
                    appliedRows.clear();
                    for (SubscribeOrder row : result.mySubscribeStockList) {
                        addApplied(row.stockName, row.stockCode, row.appAmount, row.appQty);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }.start();
    }
}
