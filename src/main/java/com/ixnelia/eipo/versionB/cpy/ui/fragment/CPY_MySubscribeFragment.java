/*
 * Loads the account's CPY applications and hands each one to the inherited row list as its
 * stockname, stockcode, moneyneed and amount.
 */
package com.ixnelia.eipo.versionB.cpy.ui.fragment;

import com.fennoto.trade.bean.ipoquery.BuyStockRecord;
import com.fennoto.trade.bean.ipoquery.BuyStockResult;
import com.ixnelia.eipo.versionB.cpy.service.CPY_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_AppliedRowsFragment;

/** The CPY family's applications, as plain rows (CPY offers no change or cancel). */
public class CPY_MySubscribeFragment extends SNP_AppliedRowsFragment {

    @Override
    public void requestData() {
        new Load<BuyStockResult>() {
            @Override
            protected BuyStockResult doInBackground(Void... params) {
                return CPY_EipoDataService.getInstance().getMyIpoListInfo();
            }

            @Override
            protected void show(BuyStockResult result) {
                // The rows change only on result "1"; a null reply or a failed one leaves the rows
                // already shown.
                if (result != null && "1".equals(result.result)) {
                    // Cleared first so that a repeated request replaces the rows instead of adding
                    // them a second time.
                    appliedRows.clear();
                    for (BuyStockRecord row : result.buyList) {
                        addApplied(row.stockname, row.stockcode, row.moneyneed, row.amount);
                    }
                    showApplied();
                }
            }
        }.start();
    }
}
