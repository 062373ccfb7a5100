/*
 * Lists a stock's news and notices. newInstance stores the code as "stockCode". The base fragment
 * reads it in onCreateView and calls this class's load, and the answer goes through the shared
 * show into flattened lines.
 */
package com.velverio.market.module.newstock.fragment;

import android.os.Bundle;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.service.newstockService.NewStockService;
import com.velverio.market.service.newstockService.response.ResponseNewStockNews;

/**
 * The news and notices of a new stock, first page.
 */
public class NewstockNewsFragment extends NewstockBriefFragment {

    public static NewstockNewsFragment newInstance(String stockCode) {
        NewstockNewsFragment fragment = new NewstockNewsFragment();
        Bundle args = new Bundle();
        args.putString("stockCode", stockCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void load(String stockCode) {
        // The 1 after the code is fixed here, so only the first page is ever requested. show
        // replaces earlier lines rather than appending.
        NewStockService.getInstance().getNewStockNews(AccountUtils.getRequestSmart(getContext()), stockCode, 1,
                new BaseCallBack<ResponseNewStockNews>() {
                    @Override
                    public void onSuccess(ResponseNewStockNews result) {
                        show(result.getData());
                    }

                    @Override
                    protected void onFailure(int code, String reason, String error) {
                    }
                });
    }
}
