/*
 * Static navigation helpers for the trading home screen. Each helper takes a Context and starts
 * one screen, either through that activity's own start or launch method or through
 * BrokerRouteUtils for the e-IPO disclaimer. Most helpers also log their own name through
 * TradeLogger.error. The helpers keep no state, so they can be called in any order.
 */
package com.ixnelia.gmm.service;

import android.content.Context;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.tradebookmodule.util.TradeLogger;
import com.ixnelia.gmm.ui.GMM_DepositActivity;
import com.ixnelia.gmm.ui.GMM_DrawingsActivity;
import com.ixnelia.gmm.ui.GMM_EditCancleActivity;
import com.ixnelia.gmm.ui.GMM_MutiCashActivity;
import com.ixnelia.gmm.ui.GMM_OrderActivity;
import com.ixnelia.gmm.ui.GMM_QueryStocksMoveActivity;
import com.ixnelia.gmm.ui.GMM_SettingActivity;
import com.ixnelia.gmm.ui.GMM_TradeQueryActivity;
import com.ixnelia.gmm.ui.GMM_TransferRecordsActivity;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

public class GMM_TradeFuncRoute {

    //交易首页跳转下单界面
    public static void toTrade(Context mContext){
        // Logs with an empty first argument and the method name. The same form is used by every
        // logging helper here.
        TradeLogger.error("","toTrade");
        // Opens the order screen preset to the buy type, taken from a string resource. The three
        // remaining arguments are passed as empty strings.
        GMM_OrderActivity.start(mContext, mContext.getResources().getString(R.string.gmm_trade_order_type_buy),"","","");
    }

    //交易首页跳转改单撤单界面
    public static void toEditCancle(Context mContext){
        TradeLogger.error("","toEditCancle");
        GMM_EditCancleActivity.start(mContext);
    }

    //交易首页跳转历史委托查询界面
    public static void toOrderQuery(Context mContext){
        TradeLogger.error("","toOrderQuery");
        GMM_TradeQueryActivity.start(mContext);
    }

    //交易首页跳转设置界面
    public static void toSetting(Context mContext){
        TradeLogger.error("", "toSetting");
        GMM_SettingActivity.start(mContext);
    }

    public static void toEipo(Context mContext){
        // An empty stock code opens the disclaimer without a specific stock. The private broker
        // key comes from a string resource.
        BrokerRouteUtils.startEipoDisclaimer(mContext,"", mContext.getString(R.string.gmm_private_broker_key));
    }

    // The e-IPO disclaimer for one stock (e.g. "E02899"), which then opens its order form.
    public static void toEipo(Context mContext, String stockCode){
        // Same route as the no-stock overload, but with the caller's stock code passed through
        // unchanged.
        BrokerRouteUtils.startEipoDisclaimer(mContext, stockCode, mContext.getString(R.string.gmm_private_broker_key));
    }

    //交易首页跳转入金界面
    public static void toDeposit(Context mContext){
        // The deposit, withdrawal and transfer helpers start the screen first and log afterwards.
        // The other helpers log first.
        GMM_DepositActivity.launch(mContext);
        TradeLogger.error("","toDeposit");
    }

    //交易首页跳转出金界面
    public static void toWithdrawal(Context mContext){
        GMM_DrawingsActivity.start(mContext);
        TradeLogger.error("","toWithdrawal");
    }

    //交易首页跳转转账记录界面
    public static void toTransfer(Context mContext){
        GMM_TransferRecordsActivity.launch(mContext);
        TradeLogger.error("","toTransfer");
    }

    //交易首页跳转多币种资金界面
    public static void toMultiCash(Context mContext){
        // Logs, then opens the multi-currency funds screen.
        TradeLogger.error("","toMultiCash");
        GMM_MutiCashActivity.start(mContext);
    }

    //交易首页跳转股票流水界面
    public static void toSockWater(Context mContext){
        // Logs, then opens the stock movement records screen.
        TradeLogger.error("","toSockWater");
        GMM_QueryStocksMoveActivity.start(mContext);
    }
}
