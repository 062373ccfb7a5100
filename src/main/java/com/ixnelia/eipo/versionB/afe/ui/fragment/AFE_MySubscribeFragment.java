package com.ixnelia.eipo.versionB.afe.ui.fragment;

import com.fennoto.a.a.financing.SubscribeOrderList;
import com.fennoto.a.a.financing.SubscribeOrder;
import com.ixnelia.eipo.versionB.afe.service.AFE_DataGlobal;
import com.ixnelia.eipo.versionB.afe.service.AFE_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_AppliedRowsFragment;

/** The AFE family's applications, as plain rows (its rows offer no change or cancel). */
public class AFE_MySubscribeFragment extends SNP_AppliedRowsFragment {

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
                    showApplied();
                }
            }
        }.start();
    }
}
