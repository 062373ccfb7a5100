package com.evdevan.comm.moduleconfig;

import android.content.Context;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;

/**
 * The services of the e-IPO module that other modules reach through ARouter.
 */
public interface IEipoModuleService extends IProvider {

    void getNewStockBriefData(Context context, String m_itemcode);

    void getMaxProfitPerHand(Context context, String m_itemcode, String ipolistdate, ReqCallBack<ResponseReportAndKLine> callBack);

    void gotoMainTradePage(Context context);
}
