/*
 * Loads the HSG family's applications in the background and shows them through
 * SNP_AppliedRowsFragment's row helpers. A successful reply is cached in HSG_DataGlobal and the
 * rows are rebuilt from its buyList, then redrawn.
 */
package com.ixnelia.eipo.versionB.hsg.ui.fragment;

import com.fennoto.ipo.buy.BuyListResponse;
import com.fennoto.ipo.buy.BuyOrderRow;
import com.ixnelia.eipo.versionB.hsg.service.HSG_DataGlobal;
import com.ixnelia.eipo.versionB.hsg.service.HSG_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_AppliedRowsFragment;

/** The HSG family's applications, as plain rows (its rows offer no change or cancel). */
public class HSG_MySubscribeFragment extends SNP_AppliedRowsFragment {

    @Override
    public void requestData() {
        new Load<BuyListResponse>() {
            @Override
            protected BuyListResponse doInBackground(Void... params) {
                // Runs inside Load's doInBackground, off the main thread, since the call blocks.
                return HSG_EipoDataService.getInstance().getMyIpoListInfo();
            }

            @Override
            protected void show(BuyListResponse result) {
                if (result != null && "1".equals(result.result)) {
                    HSG_DataGlobal.mySubscribeStockMain = result;
                    // Cleared first so a repeated load replaces the rows instead of appending. A
                    // null or failed reply skips all this, leaving the previous rows and cache as
                    // they were.
                    appliedRows.clear();
                    for (BuyOrderRow row : result.buyList) {
                        // Each row gets the order's name, code, amount and quantity, in buyList
                        // order.
                        addApplied(row.stock_name, row.stock_code, row.order_amount, row.order_qty);
                    }
                    showApplied();
                }
            }
        }.start();
    }
}
