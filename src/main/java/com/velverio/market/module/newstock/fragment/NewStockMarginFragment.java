/*
 * Shows the margin-financing data of one new stock by reusing NewstockBriefFragment's list and
 * flattening. It overrides only load to call another endpoint, and the base class's show turns the
 * answer into lines. newInstance stores code, calculator flag and name as arguments, of which the
 * base class reads "stockCode".
 */
package com.velverio.market.module.newstock.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.image.JImageUtil;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockDetailsMargin;

/**
 * The margin financing offered for a new stock's subscription, one row per field.
 */
public class NewStockMarginFragment extends NewstockBriefFragment {

    public static NewStockMarginFragment newInstance(String stockCode, boolean isShowCalculator, String stockName) {
        NewStockMarginFragment fragment = new NewStockMarginFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        args.putBoolean("isShowCalculator", isShowCalculator);
        args.putString("stockName", stockName);
        fragment.setArguments(args);
        return fragment;
    }

    /** The page as a picture, for sharing. */
    public Bitmap getViewBitmap() {
        // getView() returns null before the view is created and after it is destroyed, so the
        // capture only makes sense while the page is shown.
        return JImageUtil.getShotView(getView());
    }

    @Override
    protected void load(String stockCode) {
        // Called from the base class's onCreateView with the "stockCode" argument, or with "" when
        // there are no arguments at all. The answer goes through the shared show, replacing any
        // earlier lines.
        NewStockService.getInstance().getNewStockDetailsMargin(AccountUtils.getRequestSmart(getContext()), stockCode,
                new BaseCallBack<ResponseNewStockDetailsMargin>() {
                    @Override
                    public void onSuccess(ResponseNewStockDetailsMargin result) {
                        show(result.getData());
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
    }
}
