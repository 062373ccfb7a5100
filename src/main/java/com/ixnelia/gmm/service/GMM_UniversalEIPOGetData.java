/*
 * Fetches IPO data and submits IPO orders through the object returned by
 * LoginSession.waitForReply(). Each reply is then copied from this module's model classes into the
 * shared com.fennoto.eipo.ipo response types. Every method returns null when the session reply is
 * null, copies the result code, and posts a re-login prompt on the default EventBus when that code
 * equals ErrorMessages.RE_LOGIN_RESULT. When the code is not "1", the error message is copied. On
 * "1", the list, detail and funds methods convert the payload. getFunds also returns null for an
 * empty result code and can fall back to ErrorMessages for the text.
 */
package com.ixnelia.gmm.service;

import android.text.TextUtils;

import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.model.FundsDetail;
import com.ixnelia.gmm.model.FundsDetailResponse;
import com.ixnelia.gmm.ui.ipo.EipoNewStockDetail;
import com.ixnelia.gmm.ui.ipo.EipoNewStockDetailList;
import com.ixnelia.gmm.ui.ipo.LoanAmountInfo;
import com.ixnelia.gmm.ui.ipo.LoanPercentageInfo;
import com.ixnelia.gmm.ui.ipo.MySubscribeStockList;
import com.ixnelia.gmm.ui.ipo.NewStockInfo;
import com.ixnelia.gmm.ui.ipo.NewStockList;
import com.ixnelia.gmm.ui.ipo.NewStockSubMoneyInfo;
import com.ixnelia.gmm.ui.ipo.SubscribeStockInfo;
import com.ixnelia.gmm.model.BaseResponse;
import com.fennoto.eipo.ipo.MySubscribeStockResponse;
import com.fennoto.eipo.ipo.NewStockListResponse;
import com.fennoto.eipo.ipo.MarginInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.model.TextHolder;
import com.fennoto.basebrokers.utils.BrokerConfig;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.StockNameUtil;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GMM_UniversalEIPOGetData {

    /**
     * Used only by getIPODetail. The two list methods build their own formatter with the same
     * pattern.
     */
    private String pattern = "yyyy/MM/dd";

    /**
     * 获取新股列表
     */
    public NewStockListResponse getIpoListInfo() {

        // Returned to the caller even when the list is empty. It gains items only on result "1".
        NewStockListResponse newStockListResponse = new NewStockListResponse();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        // Moves back one calendar month from now. If that month is shorter, Calendar clamps the
        // day to its last day, so the range is the last month up to today.
        calendar.add(Calendar.MONTH, -1);
        String start = formatter.format(calendar.getTime());

        Calendar calendar1 = Calendar.getInstance();
        String end = formatter.format(calendar1.getTime());

        // A null reply ends the method with null, so callers must treat null separately from a
        // failed response.
        NewStockList newStockList = LoginSession.waitForReply().queryIpoList(start, end);

        if (newStockList == null) {
            return null;
        }

        // The code is copied before any other check, so callers still see it when the re-login
        // event is posted.
        newStockListResponse.result = newStockList.result;
        // Posting the prompt does not stop processing. Because this code is not "1", the reply's
        // errMsg is also copied below.
        if (ErrorMessages.RE_LOGIN_RESULT.equals(newStockList.result)) {
            //返回重新登陆的错误码，返回需要重新登陆的提示
            String errorMsg = BrokerConfig.getApplicationContext().getString(R.string.gmm_please_re_login_msg);
            EventBus.getDefault().post(new TextHolder(errorMsg));
        }
        // Only "1" counts as success. Any other code leaves the list empty and carries the
        // server's errMsg instead.
        if (newStockList.result.equals("1")) {
            for (NewStockInfo newStockInfo : newStockList.newStockList) {
                // The target is fully qualified because the imported ui.ipo.NewStockInfo has the
                // same simple name.
                com.fennoto.eipo.ipo.NewStockInfo newStockInfo_tsci = new com.fennoto.eipo.ipo.NewStockInfo();
                newStockInfo_tsci.marketCode = newStockInfo.marketCode;
                newStockInfo_tsci.stockCode = newStockInfo.stockCode;
                newStockInfo_tsci.stockName = newStockInfo.stockName;
                newStockInfo_tsci.stockNameFromCms = newStockInfo.stockNameFromCms;
                try {
                    // The name's bytes are taken as GBK and decoded as Big5. Unless the language
                    // type is 3, the name then goes through StockNameUtil.convert. If either step
                    // throws (including a null name), the name copied above is kept and the stack
                    // trace is printed.
                    newStockInfo_tsci.stockName = new String(newStockInfo_tsci.stockName.getBytes("gbk"), "big5");
                    if (LanguageUtil.getInstance().getLanguageType()!=3){
                        newStockInfo_tsci.stockName = StockNameUtil.convert(newStockInfo_tsci.stockName);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                newStockInfo_tsci.id = newStockInfo.id;
                newStockInfo_tsci.currency = newStockInfo.currency;
                newStockInfo_tsci.startTime = newStockInfo.startTime;
                newStockInfo_tsci.stopTime = newStockInfo.stopTime;
                newStockInfo_tsci.loanStopTime = newStockInfo.loanStopTime;
                newStockInfo_tsci.infoUrl = newStockInfo.infoUrl;
                newStockInfo_tsci.loanInterest = newStockInfo.loanInterest;
                newStockInfo_tsci.loanDay = newStockInfo.loanDay;
                newStockInfo_tsci.cashAmount = newStockInfo.cashAmount;
                newStockInfo_tsci.loanAmount = newStockInfo.loanAmount;
                newStockInfo_tsci.issuedShares = newStockInfo.issuedShares;
                // An empty offer price, or the literal text "null", is skipped, so the target
                // keeps its own default.
                if (!TextUtils.isEmpty(newStockInfo.offerPrice) && !"null".equals(newStockInfo.offerPrice)) {
                    newStockInfo_tsci.offerPrice = newStockInfo.offerPrice;
                }
                newStockInfo_tsci.tradeDate = newStockInfo.tradeDate;
                newStockInfo_tsci.allotDate = newStockInfo.allotDate;
                newStockInfo_tsci.allotPrice = newStockInfo.allotPrice;
                newStockInfo_tsci.loanPercentage = newStockInfo.loanPercentage;
                newStockInfo_tsci.remark = newStockInfo.remark;
                newStockInfo_tsci.otherLoanRatio = newStockInfo.otherLoanRatio;
                newStockInfo_tsci.allowWebCancel = newStockInfo.allowWebCancel;
                newStockInfo_tsci.waiveWebCharge = newStockInfo.waiveWebCharge;
                newStockInfo_tsci.otherInfoUrl = newStockInfo.otherInfoUrl;
                newStockInfo_tsci.eipo = newStockInfo.eipo;

                newStockInfo_tsci.bla = newStockInfo.bla;
                newStockInfo_tsci.slap = newStockInfo.slap;
                newStockInfo_tsci.blap = newStockInfo.blap;
                // Items are appended in the order the server returned them.
                newStockListResponse.newStockList.add(newStockInfo_tsci);
            }
        } else {
            newStockListResponse.errMsg = newStockList.errMsg;
        }
        return newStockListResponse;

    }

    /**
     * 获取我的新股申请列表信息
     */
    public MySubscribeStockResponse getMyIpoListInfo() {

        // Returned with an empty record list unless the result is "1".
        MySubscribeStockResponse mySubscribeStockResponse = new MySubscribeStockResponse();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        // Same one-month-back-to-today range as getIpoListInfo.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        String start = formatter.format(calendar.getTime());

        Calendar calendar1 = Calendar.getInstance();
        String end = formatter.format(calendar1.getTime());

        // Queries subscription orders in that range. A null reply returns null.
        MySubscribeStockList mySubscribeStockList = LoginSession.waitForReply().querySubscribeEntrusts(start, end);
        if (mySubscribeStockList == null) {
            return null;
        }

        mySubscribeStockResponse.result = mySubscribeStockList.result;

        if (ErrorMessages.RE_LOGIN_RESULT.equals(mySubscribeStockList.result)) {
            //返回重新登陆的错误码，返回需要重新登陆的提示
            String errorMsg = BrokerConfig.getApplicationContext().getString(R.string.gmm_please_re_login_msg);
            EventBus.getDefault().post(new TextHolder(errorMsg));
        }
        // Success again means exactly "1". Other codes copy only errMsg.
        if (mySubscribeStockList.result.equals("1")) {
            for (SubscribeStockInfo subscribeStockInfo : mySubscribeStockList.mySubscribeStockList) {
                // Names are copied as received, without the GBK-to-Big5 step used for the IPO
                // list.
                SubscribeRecord subscribeStockInfo_tsci = new SubscribeRecord();
                subscribeStockInfo_tsci.marketCode = subscribeStockInfo.marketCode;
                subscribeStockInfo_tsci.stockCode = subscribeStockInfo.stockCode;
                subscribeStockInfo_tsci.stockName = subscribeStockInfo.stockName;
                subscribeStockInfo_tsci.stockNameFromCms = subscribeStockInfo.stockNameFromCms;
                subscribeStockInfo_tsci.orderId = subscribeStockInfo.orderId;
                subscribeStockInfo_tsci.orderQty = subscribeStockInfo.orderQty;
                subscribeStockInfo_tsci.currency = subscribeStockInfo.currency;
                subscribeStockInfo_tsci.orderAmount = subscribeStockInfo.orderAmount;
                subscribeStockInfo_tsci.allowWebCancel = subscribeStockInfo.allowWebCancel;
                subscribeStockInfo_tsci.applyTime = subscribeStockInfo.applyTime;
                subscribeStockInfo_tsci.loanAmount = subscribeStockInfo.loanAmount;
                subscribeStockInfo_tsci.interest = subscribeStockInfo.interest;
                subscribeStockInfo_tsci.loanAmount = subscribeStockInfo.loanAmount;
                subscribeStockInfo_tsci.loanFee = subscribeStockInfo.loanFee;
                subscribeStockInfo_tsci.loanDay = subscribeStockInfo.loanDay;
                subscribeStockInfo_tsci.status = subscribeStockInfo.status;
                subscribeStockInfo_tsci.originStatus = subscribeStockInfo.originStatus;
                subscribeStockInfo_tsci.applyType = subscribeStockInfo.applyType;

                subscribeStockInfo_tsci.originLoanType = subscribeStockInfo.originLoanType;
                subscribeStockInfo_tsci.actualNumber = subscribeStockInfo.actualNumber;
                subscribeStockInfo_tsci.returnCash = subscribeStockInfo.returnCash;
                subscribeStockInfo_tsci.applyFee = subscribeStockInfo.applyFee;

                subscribeStockInfo_tsci.lot_qty = subscribeStockInfo.lot_qty;
                // Each converted record is added in the order the server returned it.
                mySubscribeStockResponse.mySubscribeStockList.add(subscribeStockInfo_tsci);
            }
        } else {
            mySubscribeStockResponse.errMsg = mySubscribeStockList.errMsg;
        }
        return mySubscribeStockResponse;
    }

    /**
     * 获取新股详情信息
     *
     */
    public com.fennoto.eipo.ipo.EipoDetailResponse getIPODetail(String marketCode, String stockCode) {
        com.fennoto.eipo.ipo.EipoDetailResponse mEipoDetailResponse = new com.fennoto.eipo.ipo.EipoDetailResponse();
        // Start and end are both the current time, so the detail query covers today only.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        String startTime = DateFormatUtil.format(start, pattern);
        String endTime = DateFormatUtil.format(end, pattern);

        // Market and stock codes are passed through unchanged, together with today's date as both
        // start and end.
        EipoNewStockDetailList mEipoNewStockDetailList = LoginSession.waitForReply().queryIpoDetail(marketCode, stockCode, startTime, endTime);
        if (mEipoNewStockDetailList == null) {
            return null;
        }

        mEipoDetailResponse.result = mEipoNewStockDetailList.result;
        if (ErrorMessages.RE_LOGIN_RESULT.equals(mEipoNewStockDetailList.result)) {
            //返回重新登陆的错误码，返回需要重新登陆的提示
            String errorMsg = BrokerConfig.getApplicationContext().getString(R.string.gmm_please_re_login_msg);
            EventBus.getDefault().post(new TextHolder(errorMsg));
        }
        // Checks the result already copied into the response, which equals the reply's result.
        if (mEipoDetailResponse.result.equals("1")) {
            // Each detail is rebuilt together with its three nested lists: subscription money
            // rows, loan amount rows and loan percentage rows.
            for (EipoNewStockDetail EipoNewStockDetail : mEipoNewStockDetailList.eipoNewStockDetailInfoList) {
                com.fennoto.eipo.ipo.EipoNewStockDetail EipoNewStockDetailInfo_tsci = new com.fennoto.eipo.ipo.EipoNewStockDetail();
                EipoNewStockDetailInfo_tsci.marketCode = EipoNewStockDetail.marketCode;
                EipoNewStockDetailInfo_tsci.stockCode = EipoNewStockDetail.stockCode;
                EipoNewStockDetailInfo_tsci.stockName = EipoNewStockDetail.stockName;
                EipoNewStockDetailInfo_tsci.maxShare = EipoNewStockDetail.maxShare;
                EipoNewStockDetailInfo_tsci.share = EipoNewStockDetail.share;
                EipoNewStockDetailInfo_tsci.shareThereAfter = EipoNewStockDetail.shareThereAfter;

                for (NewStockSubMoneyInfo newStockSubMoneyInfo : EipoNewStockDetail.newStockSubMoneyList) {
                    com.fennoto.eipo.ipo.SubMoneyInfo subMoneyInfo_tsci = new com.fennoto.eipo.ipo.SubMoneyInfo();
                    subMoneyInfo_tsci.stockCode = newStockSubMoneyInfo.stockCode;
                    subMoneyInfo_tsci.sharedApplied = newStockSubMoneyInfo.sharedApplied;
                    subMoneyInfo_tsci.appliedAmount = newStockSubMoneyInfo.appliedAmount;
                    subMoneyInfo_tsci.allottedAmount = newStockSubMoneyInfo.allottedAmount;
                    EipoNewStockDetailInfo_tsci.newStockSubMoneyList.add(subMoneyInfo_tsci);
                }

                for (LoanAmountInfo loanAmountInfo : EipoNewStockDetail.loanInfoAmountList) {
                    com.fennoto.eipo.ipo.LoanAmountInfo loanAmountInfo_tsci = new com.fennoto.eipo.ipo.LoanAmountInfo();
                    loanAmountInfo_tsci.loanAmount = loanAmountInfo.loanAmount;
                    loanAmountInfo_tsci.loanInterest = loanAmountInfo.loanInterest;
                    EipoNewStockDetailInfo_tsci.loanInfoAmountList.add(loanAmountInfo_tsci);
                }

                // Percentage rows become LoanRateInfo objects, keeping both the percentage and its
                // interest.
                for (LoanPercentageInfo loanPercentageInfo : EipoNewStockDetail.loanInfoPercentageList) {
                    com.fennoto.eipo.ipo.LoanRateInfo loanRateInfo_tsci = new com.fennoto.eipo.ipo.LoanRateInfo();
                    loanRateInfo_tsci.loanPercentage = loanPercentageInfo.loanPercentage;
                    loanRateInfo_tsci.loanInterest = loanPercentageInfo.loanInterest;
                    EipoNewStockDetailInfo_tsci.loanInfoPercentageList.add(loanRateInfo_tsci);
                }

                // Details are appended in reply order, each with its nested lists already filled.
                mEipoDetailResponse.eipoNewStockDetailInfoList.add(EipoNewStockDetailInfo_tsci);
            }

        } else {
            mEipoDetailResponse.errMsg = mEipoNewStockDetailList.errMsg;
        }


        return mEipoDetailResponse;
    }

    /**
     * 获取港币可用资金
     */
    public MarginInfo getFunds() {

        // Unlike the other methods, this one also returns null when the result code is empty, not
        // only when the reply is null.
        FundsDetailResponse fundsDetailResponse = LoginSession.waitForReply().queryCurrencyFunds();
        if (fundsDetailResponse == null || TextUtils.isEmpty(fundsDetailResponse.result)) {
            return null;
        }

        MarginInfo marginInfo = new MarginInfo();
        marginInfo.result = fundsDetailResponse.result;

        if (ErrorMessages.RE_LOGIN_RESULT.equals(fundsDetailResponse.result)) {
            //返回重新登陆的错误码，返回需要重新登陆的提示
            String errorMsg = BrokerConfig.getApplicationContext().getString(R.string.gmm_please_re_login_msg);
            EventBus.getDefault().post(new TextHolder(errorMsg));
        }
        if ("1".equals(fundsDetailResponse.result)) {
            // Only the HKD entry is read. If there is no HKD entry, purchase stays at MarginInfo's
            // default and the response still reports success.
            FundsDetail fundsInfo = fundsDetailResponse.getFundsInfo("HKD");
            if (fundsInfo != null) {
                marginInfo.purchase = fundsInfo.availBalance;
            }
        } else {
            // An empty server message falls back to the ErrorMessages text for the code. For
            // example, a result of "-57" with no errMsg gives the insufficient-funds text. An
            // unmapped code gives null.
            marginInfo.errMsg = TextUtils.isEmpty(fundsDetailResponse.errMsg) ?
                    ErrorMessages.getInstance().getMessage(fundsDetailResponse.result) : fundsDetailResponse.errMsg;
        }

        return marginInfo;

    }

    /**
     * 申请新股
     */
    public com.fennoto.eipo.ipo.BaseResponse ipoAdd(String marketCode, String stockCode,
                                                String share, String loanType, String account, String pwd, String remark) {
        // Every argument, including the password, is passed to applyIpo unchanged.
        com.fennoto.eipo.ipo.BaseResponse baseResponse_tsci = new com.fennoto.eipo.ipo.BaseResponse();
        BaseResponse baseResponse = LoginSession.waitForReply().applyIpo(marketCode, stockCode,
                share, loanType, account, pwd, remark);
        if (baseResponse == null) {
            return null;
        }
        baseResponse_tsci.result = baseResponse.result;
        if (ErrorMessages.RE_LOGIN_RESULT.equals(baseResponse.result)) {
            //返回重新登陆的错误码，返回需要重新登陆的提示
            String errorMsg = BrokerConfig.getApplicationContext().getString(R.string.gmm_please_re_login_msg);
            EventBus.getDefault().post(new TextHolder(errorMsg));
        }
        // On "1" the error message is left unset. Otherwise the server's errMsg is copied, even if
        // it is empty.
        if (!baseResponse_tsci.result.equals("1")) {
            baseResponse_tsci.errMsg = baseResponse.errMsg;
        }

        return baseResponse_tsci;
    }

    /**
     * 修改申请新股申购或借款额度
     */

    public com.fennoto.eipo.ipo.BaseResponse ipoUpdate(String orderId, String stockCode,
                                                   String loanType, String share, String accountId, String pwd, String remark) {
        com.fennoto.eipo.ipo.BaseResponse baseResponse_tsci = new com.fennoto.eipo.ipo.BaseResponse();
        // The argument order differs from ipoAdd: loanType comes before share here, and the call
        // to updateIpo keeps that same order.
        BaseResponse baseResponse = LoginSession.waitForReply().updateIpo(orderId, stockCode,
                loanType, share, accountId, pwd, remark);
        if (baseResponse == null) {
            return null;
        }
        baseResponse_tsci.result = baseResponse.result;
        if (ErrorMessages.RE_LOGIN_RESULT.equals(baseResponse.result)) {
            //返回重新登陆的错误码，返回需要重新登陆的提示
            String errorMsg = BrokerConfig.getApplicationContext().getString(R.string.gmm_please_re_login_msg);
            EventBus.getDefault().post(new TextHolder(errorMsg));
        }
        // Same success rule as ipoAdd: errMsg is copied only when the code is not "1".
        if (!baseResponse_tsci.result.equals("1")) {
            baseResponse_tsci.errMsg = baseResponse.errMsg;
        }

        return baseResponse_tsci;
    }

    /**
     * 取消申请新股申购或借款额度
     */
    public com.fennoto.eipo.ipo.BaseResponse ipoCancel(String marketCode, String stockCode) {
        com.fennoto.eipo.ipo.BaseResponse baseResponse_tsci = new com.fennoto.eipo.ipo.BaseResponse();
        // Only market and stock codes are sent. The last two arguments are always empty strings.
        BaseResponse baseResponse = LoginSession.waitForReply().cancelIpo(marketCode, stockCode, "", "");
        if (baseResponse == null) {
            return null;
        }
        baseResponse_tsci.result = baseResponse.result;
        if (ErrorMessages.RE_LOGIN_RESULT.equals(baseResponse.result)) {
            //返回重新登陆的错误码，返回需要重新登陆的提示
            String errorMsg = BrokerConfig.getApplicationContext().getString(R.string.gmm_please_re_login_msg);
            EventBus.getDefault().post(new TextHolder(errorMsg));
        }
        // On failure, errMsg is copied as received, with no ErrorMessages fallback as in getFunds.
        if (!baseResponse_tsci.result.equals("1")) {
            baseResponse_tsci.errMsg = baseResponse.errMsg;
        }

        return baseResponse_tsci;
    }

}
