/*
 * Shared behaviour for the bottom action bar of a stock screen, kept in one holder per stock.
 * Subclasses build their views in initView, which the constructor calls, and wire their buttons to
 * the protected actions here. Portfolio adds and deletes go through PortfolioLogic behind one
 * loading dialog, then call updateMyStock. The price-alert button is routed by login state and
 * portfolio membership to the alert screen, an add dialog or a login screen. Sharing builds a
 * quote text, and the style toggle saves the style through StockViewUtil and posts it on EventBus.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.ShareHelperUtils;
import com.evdevan.comm.share.ShareParam;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.ScreenUtils;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.view.LoadingDialog;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.event.StockChangeStyleEvent;
import com.velverio.market.module.markets.activity.StockPriceAlertActivity;
import com.velverio.market.module.markets.stock.StockMainFragment;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.module.personal.activity.LoginActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseStockBottomViewHolder {
    private final View mRootView;
    protected Context context;
    protected ItemBaseInfo mStockInfo;
    protected ItemReport mItemReport;
    /**
     * Only stored and returned by the grey-status accessors shown here.
     */
    private boolean isGrey = false;
    protected LoadingDialog loading;
    /**
     * Passed to StockPriceAlertActivity as the caller tag, so alerts opened from here carry the
     * stock main fragment's simple name.
     */
    private static final String TAG = StockMainFragment.class.getSimpleName();
    /**
     * Starts at 0, so the first style click passes the time check in changeStockStyle.
     */
    private long lastClickStyleTime;

    /**
     * The loading dialog is created before initView runs, so subclass views may use it right away.
     * initView runs inside the super constructor, before the subclass's own field initializers and
     * constructor body.
     */
    public BaseStockBottomViewHolder(Context context, ItemBaseInfo itemBaseInfo, View rootview) {
        this.context = context;
        this.mStockInfo = itemBaseInfo;
        loading = new LoadingDialog(context);
        mRootView = rootview;
        initView(mRootView);
    }

    protected View getRootView() {
        return mRootView;
    }

    public void setGrayStatus(boolean isgrey) {
        this.isGrey = isgrey;
    }

    public boolean getGreyStatus() {
        return isGrey;
    }

    protected abstract void initView(View rootView);

    public abstract void updateUI(ItemBaseInfo itemBaseInfo);

    /**
     * 更新自选股
     */
    public abstract void updateMyStock();

    public abstract void isShowTradeView();

    public abstract void setTradeViewGone();

    public void isShowTradeViewByAStock(ResponseReportAndOL info) {
    }

    /**
     * Supplies the quote that shareStock reads; until it is set, mItemReport stays null and
     * sharing falls back to name and code only.
     */
    public abstract void setItemReport(ItemReport itemReport);

    /***
     * 底部菜单是否可点击
     */
    public abstract void setBottomMenuClickable(boolean isClickable);

    /***
     * 删除自选
     */
    protected void deleteMyStock() {
        // The loading dialog is shown before the request and dismissed in both callbacks, so it
        // never stays up after a reply.
        loading.show();
        // The delete passes operation "d" with the single stock code as the third argument and
        // empty lists elsewhere.
        PortfolioLogic.getInstance(context).modifyMyStocksPost("d", new ArrayList<String>(), mStockInfo.m_itemcode, new ArrayList<String>(), new SuccessCallBack() {
            @Override
            public void success(Response response) {
                loading.dismiss();
                LogUtils.d("modifyMyStocksPost");
                // A success callback refreshes the subclass's portfolio state, for example the add
                // or delete button.
                updateMyStock();

            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response response) {
                loading.dismiss();
                JToast.toast(context, context.getString(R.string.delete_fail));
            }
        });

    }

    /***
     * 添加自选股
     */
    public void addMyStock(final boolean isSetAlert) {
        // An add passes the stock code inside the first list, unlike a delete, and an empty string
        // as the single code.
        ArrayList<String> EntityKeyList = new ArrayList<>();
        EntityKeyList.add(mStockInfo.m_itemcode);
        loading.show();
        PortfolioLogic.getInstance(context).modifyMyStocksPost("a", EntityKeyList, "", new ArrayList<String>(), new SuccessCallBack() {
            @Override
            public void success(Response response) {
                loading.dismiss();
                updateMyStock();
                // Set true only when the add came from the alert flow, so after joining the
                // portfolio the alert screen opens with the formatted latest price.
                if (isSetAlert)
                    StockPriceAlertActivity.intentMe(context, mStockInfo.m_name, mStockInfo.m_itemcode, String.valueOf(ReportBase.formatPrice(mStockInfo.m_itemcode, mStockInfo.m_zxj)), String.valueOf(mStockInfo.zdf), TAG);

            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response response) {
                loading.dismiss();
                // Shows the server's message; a result code of -177 also shows the choice dialog
                // below.
                JToast.toast(context, response.m_msg);
                if (response.m_result == -177) {
                    clickChoose();
                }
            }
        });
    }

    private void clickChoose() {
        DialogUtils.showTwoSelectDialog(context, context.getString(R.string.add_stock_25_rules), new DialogUtils.OnConfirmDialogListener() {
            @Override
            public void confirm() {
                // Confirming opens the login screen with mode 4 only in trade-book mode; otherwise
                // the dialog just closes.
                if (MarketApplication.isTradeBook()) {
                    LoginActivity.intentMe(context, 4);
                }
            }
        });
    }

    /***
     * 分享股票
     */
    protected void shareStock() {
        // Example: name N with code C gives the title "N(C)".
        String stockCode = StockUtil.getStockCode(mStockInfo.m_itemcode);
        StringBuilder title = new StringBuilder(mStockInfo.m_name + "(" + stockCode + ")");

        String desc = "";
        String shortDesc = mStockInfo.m_name;

        // With no quote report, the share text stays empty and only the title is shared.
        if (null != mItemReport) {
            String time = JDate.getFormatTime(mItemReport.m_time, "HH:mm:ss");
            String date = JDate.getFormatDate(mItemReport.m_date, "yyyy-MM-dd");
            String change = JNumber.formatFloat(mItemReport.m_chgPer, "0.00");
            String change_value = ReportBase.formatPrice(mStockInfo.m_itemcode, mItemReport.m_chg);//涨跌额
            // The share text has four lines: latest price, change percent to two decimals, change
            // amount formatted for this stock, and date and time.
            desc = "最新价" + ":" + mItemReport.m_nominal + "\n" +
                    "涨跌幅：" + change + "%\n" +
                    "涨跌额：" + change_value + "\n" +
                    "日期时间：" + date + " " + time;
            shortDesc = "最新价" + ":" + mItemReport.m_nominal + ";" +
                    "涨跌幅" + ":" + change + ";" +
                    "涨跌额" + ":" + change_value;

        }
        ShareParam shareParam = new ShareParam();
        shareParam.setQRCodeUrl(ShareHelperUtils.ANDROID_DL_URL);
        shareParam.setShareText(desc);
        shareParam.setShareTitle(title.toString());
        shareParam.setHeight(ScreenUtils.dip2px(51));
        shareParam.setIsneedQRCode(false);
        // Context must be an Activity, or this cast throws ClassCastException.
        ShareHelper.showBrokerBottomQRcodeShareDialog((Activity) context, shareParam,null);
    }

    /***
     * 显示添加自选股的弹窗
     */
    private void addStockDialog() {
        DialogUtils.addSelfStockDialog(context, new DialogUtils.OnConfirmDialogListener() {
            @Override
            public void confirm() {
                // Passes true so that a successful add goes on to the alert screen.
                addMyStock(true);
            }
        });
    }

    /***
     * 去设置股票的提醒
     */
    protected void goStockPriceAlert() {
        // Defaults to unlogged when no state has been saved.
        int loginstate = JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
        String tradekey = context.getResources().getString(R.string.broker_key);
        boolean isAlive = BaseTradeAgent.isTradeAlive(tradekey);
        // Trade-book mode needs a full market login; the other mode also checks the separate-login
        // flag and whether the trade session is alive.
        if (MarketApplication.isTradeBook()) {
            if (loginstate == JYB_AccountBase.US_NON_ANONYMOUS) {
                // A stock in the portfolio can open alerts directly; any other stock first gets
                // the add dialog, whose confirmation adds it and then opens alerts.
                if (PortfolioLogic.getInstance(context).myStock.contains(mStockInfo.m_itemcode)) {
                    // The price is compared as a string against 0.0. A price of zero means there
                    // is no latest price, so the previous close is sent instead.
                    if (!String.valueOf(mStockInfo.m_zxj).equals(String.valueOf(0.0F))) {
                        StockPriceAlertActivity.intentMe(context, mStockInfo.m_name, mStockInfo.m_itemcode, String.valueOf(ReportBase.formatPrice(mStockInfo.m_itemcode, mStockInfo.m_zxj)), String.valueOf(mStockInfo.zdf), TAG);
                    } else {
                        StockPriceAlertActivity.intentMe(context, mStockInfo.m_name, mStockInfo.m_itemcode, String.valueOf(mStockInfo.m_prevclose), String.valueOf(mStockInfo.zdf), TAG);
                    }
                } else {
                    addStockDialog();
                }
            } else {
                if (MarketApplication.isTradeBook()) {
                    LoginActivity.intentMe(context, 4);
                }
            }
        } else {
            if (loginstate == JYB_AccountBase.US_NON_ANONYMOUS) {
                // When the separate-login check passes, the trade login opens even for a logged-in
                // user, before any portfolio check.
                if (AccountUtils.isAloneLogin(context)) {
                    BaseTradeAgent.getLoginTradeActivity(tradekey, context, false, "");
                } else if (PortfolioLogic.getInstance(context).myStock.contains(mStockInfo.m_itemcode)) {
                    if (!String.valueOf(mStockInfo.m_zxj).equals(String.valueOf(0.0F))) {
                        StockPriceAlertActivity.intentMe(context, mStockInfo.m_name, mStockInfo.m_itemcode, String.valueOf(ReportBase.formatPrice(mStockInfo.m_itemcode, mStockInfo.m_zxj)), String.valueOf(mStockInfo.zdf), TAG);
                    } else {
                        StockPriceAlertActivity.intentMe(context, mStockInfo.m_name, mStockInfo.m_itemcode, String.valueOf(mStockInfo.m_prevclose), String.valueOf(mStockInfo.zdf), TAG);
                    }
                } else {
                    addStockDialog();
                }
            } else {
                // Reached only when not logged in, so this is a toast if the trade session is
                // alive, and otherwise the trade login screen.
                if (loginstate != JYB_AccountBase.US_NON_ANONYMOUS && isAlive) {
                    Toast.makeText(context, context.getResources().getString(R.string.trade_login_market_unlogin2), Toast.LENGTH_SHORT).show();
                } else {
                    BaseTradeAgent.getLoginTradeActivity(tradekey, context, false, "");
                }
            }
        }
    }

    /**
     * 切换股票显示风格
     */
    protected void changeStockStyle(TextView tvstockstyle) {
        long time = System.currentTimeMillis();
        // Clicks closer together than BaseConfig.StyleTime milliseconds after the last accepted
        // one are ignored.
        if ((time - lastClickStyleTime) > BaseConfig.StyleTime) {
            // Toggles between the two styles: 1 becomes 2, and any other stored value becomes 1.
            // The new value is saved before the event is posted, so listeners reading the stored
            // style see the new one.
            if (StockViewUtil.getStockStyle(context) == 1) {
                StockViewUtil.saveStockStyle(context, 2);
                EventBus.getDefault().post(new StockChangeStyleEvent(2));
            } else {
                StockViewUtil.saveStockStyle(context, 1);
                EventBus.getDefault().post(new StockChangeStyleEvent(1));
            }
            // The timestamp is taken after the save and post, so their time also counts toward the
            // next gap.
            lastClickStyleTime = System.currentTimeMillis();
            // Reads the just-saved style, so the button shows the new state.
            changStockStyleImage(tvstockstyle);
        }

    }

    /**
     * 切换股票显示图片
     */
    protected void changStockStyleImage(TextView tvstockstyle) {
        Drawable img_on;
        // Style 1 shows the level-two icon and text, and any other style shows the quote icon and
        // text; each has a night and a day version chosen by BaseConfig.IS_NIGHT_SKIN.
        if (StockViewUtil.getStockStyle(context) == 1) {
            if (BaseConfig.IS_NIGHT_SKIN)
                img_on = context.getResources().getDrawable(R.drawable.stock_style_level2_night);
            else
                img_on = context.getResources().getDrawable(R.drawable.stock_style_level2_day);

            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not appear.
            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
            tvstockstyle.setCompoundDrawables(null, img_on, null, null);
            tvstockstyle.setText(R.string.stock_style_change_level);
        } else {
            if (BaseConfig.IS_NIGHT_SKIN)
                img_on = context.getResources().getDrawable(R.drawable.stock_style_baojia_night);
            else
                img_on = context.getResources().getDrawable(R.drawable.stock_style_baojia_day);

            tvstockstyle.setText(R.string.stock_style_change_baojia);
            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumHeight());
            tvstockstyle.setCompoundDrawables(null, img_on, null, null);
        }
    }

}
