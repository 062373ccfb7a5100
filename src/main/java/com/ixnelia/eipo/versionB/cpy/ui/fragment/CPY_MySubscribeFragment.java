package com.ixnelia.eipo.versionB.cpy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.fennoto.trade.bean.ipoquery.BuyStockRecord;
import com.fennoto.trade.bean.ipoquery.BuyStockResult;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cpy.service.CPY_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_MySubscribeFragment;

/** The CPY family's applications, as plain rows (CPY offers no change or cancel). */
public class CPY_MySubscribeFragment extends SNP_MySubscribeFragment {
    private SimpleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = appliedAdapter();
        return listPage(inflater, container, R.layout.snp_eipo_my_subscribe_list, R.id.lv_eipo_my_subscribe, adapter);
    }

    @Override
    public void requestData() {
        new Load<BuyStockResult>() {
            @Override
            protected BuyStockResult doInBackground(Void... params) {
                return CPY_EipoDataService.getInstance().getMyIpoListInfo();
            }

            @Override
            protected void show(BuyStockResult result) {
                if (result != null && "1".equals(result.result)) {
                    appliedRows.clear();
                    for (BuyStockRecord row : result.buyList) {
                        addApplied(row.stockname, row.stockcode, row.moneyneed, row.amount);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }.start();
    }
}
