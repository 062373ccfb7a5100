package com.ixnelia.eipo.versionB.hsg.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.fennoto.ipo.buy.BuyListResponse;
import com.fennoto.ipo.buy.BuyOrderRow;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.hsg.service.HSG_DataGlobal;
import com.ixnelia.eipo.versionB.hsg.service.HSG_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_MySubscribeFragment;

/** The HSG family's applications, as plain rows (its rows offer no change or cancel). */
public class HSG_MySubscribeFragment extends SNP_MySubscribeFragment {
    private SimpleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = appliedAdapter();
        return listPage(inflater, container, R.layout.snp_eipo_my_subscribe_list, R.id.lv_eipo_my_subscribe, adapter);
    }

    @Override
    public void requestData() {
        new Load<BuyListResponse>() {
            @Override
            protected BuyListResponse doInBackground(Void... params) {
                return HSG_EipoDataService.getInstance().getMyIpoListInfo();
            }

            @Override
            protected void show(BuyListResponse result) {
                if (result != null && "1".equals(result.result)) {
                    HSG_DataGlobal.mySubscribeStockMain = result;
                    appliedRows.clear();
                    for (BuyOrderRow row : result.buyList) {
                        addApplied(row.stock_name, row.stock_code, row.order_amount, row.order_qty);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }.start();
    }
}
