/*
 * Fetches the agencies' ratings for the stock in the "stockCode" argument and shows them through
 * the base fragment's show, one line per field. Only the request differs from
 * NewstockBriefFragment. Layout, list and flattening all come from the base class.
 */
package com.velverio.market.module.newstock.fragment;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockGradeList;

/**
 * A new stock's ratings by the agencies ("stockCode" argument), one row each.
 */
public class NewstockGradeFragment extends NewstockBriefFragment {

    @Override
    protected void load(String stockCode) {
        NewStockService.getInstance().getNewStockGradeList(AccountUtils.getRequestSmart(getContext()), stockCode,
                new BaseCallBack<ResponseNewStockGradeList>() {
                    @Override
                    public void onSuccess(ResponseNewStockGradeList result) {
                        // A failure is ignored, leaving whatever lines were shown before.
                        show(result.getData());
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
    }
}
