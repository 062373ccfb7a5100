/*
 * Reuses the CMSPHUNDS confirm screen but swaps in a data service whose new and changed orders
 * both go to HUNDS_EipoDataService.sendSubscribeRequest. Replies are converted into the ResultBase
 * the parent screen reads.
 */
package com.ixnelia.eipo.versionB.hunds.ui;

import com.fennoto.ipo.financing.BaseResponse;
import com.fennoto.trade.bean.eipo.ResultBase;
import com.ixnelia.eipo.versionB.cmsphunds.service.CMSPHUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoConfirmActivity;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;

/**
 * The HUNDS family's confirm screen: CMSPHUNDS's, whose order goes to the HUNDS back-end's one
 * subscribe call (apply type "0" cash, "1" financed; operation "0" apply, "1" change).
 */
public class HUNDS_EipoConfirmActivity extends CMSPHUNDS_EipoConfirmActivity {

    /**
     * Runs after the parent's constructor, so this assignment replaces any mDataService value set
     * during construction.
     */
    public HUNDS_EipoConfirmActivity() {
        mDataService = new CMSPHUNDS_EipoDataService() {
            @Override
            public ResultBase ipoAdd(String stockCode, String qty, String commission, String loanRate, String loanAmount,
                                     String type, String amount) {
                // Type "2" becomes apply type "1" and every other value, for example "1", becomes
                // "0"; operation "0" marks a new application.
                return result(HUNDS_EipoDataService.getInstance().sendSubscribeRequest(stockCode, qty, amount, loanRate,
                        loanAmount, "2".equals(type) ? "1" : "0", "0"));
            }

            @Override
            public ResultBase ipoUpdate(String stockCode, String orderId, String qty, String commission, String loanRate,
                                        String loanAmount, String type) {
                // A change sends an empty amount and operation "1"; the request carries the stock
                // code but no order id.
                return result(HUNDS_EipoDataService.getInstance().sendSubscribeRequest(stockCode, qty, "", loanRate,
                        loanAmount, "2".equals(type) ? "1" : "0", "1"));
            }
        };
    }

    /**
     * A null reply stays null; otherwise only result and errMsg are copied into the new
     * ResultBase.
     */
    private static ResultBase result(BaseResponse response) {
        if (response == null) {
            return null;
        }
        ResultBase result = new ResultBase();
        result.result = response.result;
        result.errMsg = response.errMsg;
        return result;
    }
}
