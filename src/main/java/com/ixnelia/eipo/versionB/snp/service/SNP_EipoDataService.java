package com.ixnelia.eipo.versionB.snp.service;

import com.fennoto.basebrokers.model.TextHolder;
import com.fennoto.eipo.ipo.order.OrderBaseResponse;
import com.fennoto.eipo.ipo.order.OrderDetailResponse;
import com.fennoto.eipo.ipo.order.OrderIdInfo;
import com.fennoto.eipo.ipo.order.OrderMyApplyResponse;
import com.fennoto.eipo.ipo.order.OrderPurchaseInfo;
import com.fennoto.eipo.ipo.order.OrderRowListResponse;
import com.ixnelia.eipo.versionB.common.service.EipoBaseDataService;

import org.greenrobot.eventbus.EventBus;

/**
 * SNP's e-IPO back-end: the IPOs of a market open in a date window, my applications in a window,
 * buying power in a currency, an IPO's quantity tiers with their fees and loan terms, and
 * apply, change and cancel (type "I", the IPO named by market, code and open date). Replies carry
 * result "1" on success, else errMsg.
 */
public class SNP_EipoDataService extends EipoBaseDataService {
    private static SNP_EipoDataService instance;

    private SNP_EipoDataService() {
        super("snp");
    }

    public static synchronized SNP_EipoDataService getInstance() {
        if (instance == null) {
            instance = new SNP_EipoDataService();
        }
        return instance;
    }

    /** The screens (SNP_EipoBaseActivity) force the exit on a TextHolder. */
    @Override
    protected void onRelogin(String errMsg) {
        EventBus.getDefault().post(new TextHolder(errMsg));
    }

    public OrderRowListResponse getIpoListInfo(String market, String from, String to) {
        return call("list", params("market", market, "from", from, "to", to), OrderRowListResponse.class);
    }

    public OrderMyApplyResponse getMyIpoListInfo(String from, String to) {
        return call("mylist", params("from", from, "to", to), OrderMyApplyResponse.class);
    }

    public OrderPurchaseInfo getUsableMoney(String ccy) {
        return call("funds", params("ccy", ccy), OrderPurchaseInfo.class);
    }

    public OrderDetailResponse getIPODetail(String market, String stockCode, String from, String to) {
        return call("detail", params("market", market, "stockCode", stockCode, "from", from, "to", to),
                OrderDetailResponse.class);
    }

    public OrderIdInfo getIPOApply(String stockCode, String market, String qty, String cash, String loanRatio,
                                   String loanAmount, String type, String openDate) {
        return call("apply", params("stockCode", stockCode, "market", market, "qty", qty, "cash", cash,
                "loanRatio", loanRatio, "loanAmount", loanAmount, "type", type, "openDate", openDate), OrderIdInfo.class);
    }

    public OrderIdInfo getIpoChange(String stockCode, String market, String orderId, String qty, String cash,
                                    String loanRatio, String loanAmount, String type, String openDate) {
        return call("modify", params("stockCode", stockCode, "market", market, "orderId", orderId, "qty", qty,
                "cash", cash, "loanRatio", loanRatio, "loanAmount", loanAmount, "type", type, "openDate", openDate),
                OrderIdInfo.class);
    }

    public OrderBaseResponse getIpoCancel(String stockCode, String market, String orderId, String qty, String orderDate,
                                          String type, String openDate, String seqNo) {
        return call("cancel", params("stockCode", stockCode, "market", market, "orderId", orderId, "qty", qty,
                "orderDate", orderDate, "type", type, "openDate", openDate, "seqNo", seqNo), OrderBaseResponse.class);
    }
}
