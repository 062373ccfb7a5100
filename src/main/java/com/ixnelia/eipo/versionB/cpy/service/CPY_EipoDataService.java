package com.ixnelia.eipo.versionB.cpy.service;

import com.fennoto.basebrokers.model.TextHolder;
import com.fennoto.trade.bean.ipoquery.BuyStockResult;
import com.fennoto.trade.bean.ipoquery.IpoApplicationRecord;
import com.fennoto.trade.bean.ipoquery.NewStockQueryResult;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import org.greenrobot.eventbus.EventBus;

/**
 * The CPY family's e-IPO back-end: the new-issue query, the open IPOs with their quantity tiers
 * (gears) and financing-rate tiers; an application (a gear's quantity, in cash or with a loan of
 * loanRatio percent), answered with its record; and the account's applications.
 */
public class CPY_EipoDataService extends EipoBaseDataService {
    private static CPY_EipoDataService instance;

    private CPY_EipoDataService() {
        super("cpy");
    }

    public static synchronized CPY_EipoDataService getInstance() {
        if (instance == null) {
            instance = new CPY_EipoDataService();
        }
        return instance;
    }

    /** CPY's order form is INFOC's (CPY_EipoConfirmFirstActivity), whose screens force the exit on a TextHolder. */
    @Override
    protected void onRelogin(String errMsg) {
        EventBus.getDefault().post(new TextHolder(errMsg));
    }

    public NewStockQueryResult getIpoListInfo() {
        return call("list", null, NewStockQueryResult.class);
    }

    public IpoApplicationRecord apply(String stockCode, String qty, String loanRatio) {
        return call("apply", params("STOCK_CODE", stockCode, "QTY", qty, "LOAN_RATIO", loanRatio), IpoApplicationRecord.class);
    }

    public BuyStockResult getMyIpoListInfo() {
        return call("mylist", null, BuyStockResult.class);
    }
}
