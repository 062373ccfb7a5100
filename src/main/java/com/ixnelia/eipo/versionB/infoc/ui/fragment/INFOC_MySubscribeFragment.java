/*
 * Loads the INFOC family's applications in the background through INFOC_EipoDataService and keeps
 * the whole reply in INFOC_DataGlobal. Each order becomes a plain row of name, code, amount and
 * quantity, which the inherited SimpleAdapter shows. Any reply other than result "1" leaves the
 * shown rows as they were.
 */
package com.ixnelia.eipo.versionB.infoc.ui.fragment;

import com.fennoto.ipo.allot.SubscribeStockResponse;
import com.fennoto.ipo.allot.SubscribeOrder;
import com.ixnelia.eipo.versionB.infoc.service.INFOC_DataGlobal;
import com.ixnelia.eipo.versionB.infoc.service.INFOC_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_AppliedRowsFragment;

/** The INFOC family's applications, as plain rows (its rows offer no change or cancel). */
public class INFOC_MySubscribeFragment extends SNP_AppliedRowsFragment {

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
                    // Clearing first makes each reload replace the rows instead of adding to them,
                    // since addApplied only appends.
                    appliedRows.clear();
                    for (SubscribeOrder row : result.mySubscribeStockList) {
                        addApplied(row.stockName, row.stockCode, row.appAmount, row.appQty);
                    }
                    showApplied();
                }
            }
        }.start();
    }
}
