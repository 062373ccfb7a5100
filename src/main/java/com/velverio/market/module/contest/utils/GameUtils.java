package com.velverio.market.module.contest.utils;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.service.contestService.response.ReponseMatchDetail;

/**
 * The current match for trading: which trade type the order screen uses ("DS" contest, "MN"
 * simulation) and the match kept for it.
 */
public class GameUtils {

    /** Set once the user registered for a match from its detail page. */
    public static boolean registerMatchSuccess = false;

    /**
     * Makes the match the current one. True, with trade type "DS" and the detail kept under
     * "MATCHINFO" + user id, only for a registered user whose match has not ended; else "MN".
     */
    public static boolean saveMatchData(ReponseMatchDetail.DataBean detailBean, String matchNo, String matchName,
                                        String cooperator, String sharepicurl) {
        if (detailBean == null) {
            BaseConfig.curTradeType = "MN";
            return false;
        }
        ReponseMatchDetail.DataBean.MatchtimeBean time = detailBean.getMatchtime();
        BaseConfig.curMatchInfo.setData(matchNo, matchName, detailBean.getSimp(), time == null ? "" : time.getStart(),
                time == null ? "" : time.getEnd(), cooperator, detailBean.isShowpool(), detailBean.getStockpooldesc(),
                sharepicurl, detailBean.getUsermatchstatus() != null && detailBean.getUsermatchstatus().isRegiststatus());
        if (BaseConfig.curMatchInfo.registstatus) {
            int over = JDate.isOverToday(BaseConfig.curMatchInfo.endDate, "yyyy-MM-dd");
            if (over == 1 || over == 0) {
                BaseConfig.curTradeType = "DS";
                JPreferences.getInstance(BaseApplication.baseContext).putJsonString(
                        "MATCHINFO" + AccountUtils.getUserId(BaseApplication.baseContext), detailBean);
                return true;
            }
        }
        BaseConfig.curTradeType = "MN";
        return false;
    }
}
