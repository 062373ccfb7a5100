/*
 * Turns a home-menu click, given as a resource type string with a url, title and open flag, into
 * one navigation action. menuClickToPage picks the action by switching on the type, and the action
 * can be starting an activity, posting a ChangeTabEvent on the default EventBus, starting a
 * floating service, or sending an ACTION_VIEW intent. The TradeMore branch can hand off to
 * launchapp, which uses isAppInstalled to choose between launching a package and goToMarket.
 * Shared state is touched in two places: the placement branch reads the NewStockDataCacheUtils
 * cache, and the newstock branch writes the static BaseConfig.Calculator_HOST. Types that match no
 * case fall to the default branch, which treats url as a web page.
 */
package com.velverio.market.module.home.mapper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.event.ChangeTabEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.moduleconfig.BaseRouteService;
import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.contest.activity.MoneyFlowActivity2;
import com.velverio.market.module.contest.activity.SimulateContestActivity;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.home.utils.NewStockDataCacheUtils;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.activity.WarrantCBBCActivity;
import com.velverio.market.module.news.activity.NewsTagListActivity;
import com.velverio.market.module.newstock.NewStockUtils;
import com.velverio.market.module.newstock.activity.NewStockCommonActivity;
import com.velverio.market.module.newstock.activity.NewStockDetailsActivity;
import com.velverio.market.module.personal.activity.OpenAccountActivity;
import com.velverio.market.module.personal.activity.VerificationCodeLoginActivity;
import com.velverio.market.module.stockselection.activity.StockSelectionActivity;
import com.velverio.market.module.tradetrend.activity.TradeTrendActivity;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;
import com.velverio.market.threelibs.jpush.WebViewActivity;
import com.velverio.market.threelibs.jpush.WebViewNoParameterActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The constants below hold resourcetype values; since a String switch compares with equals,
 * matching is exact and case-sensitive, so "Newstock" would not reach the "newstock" case.
 */
public class HomeMenuClickEventType {

    public static final String HOMEMENU_TYPE_TREND = "BullAndBear";
    public static final String HOMEMENU_TYPE_FINANCERADIO = "FinanceRadio";
    public static final String HOMEMENU_TYPE_OUTSIDE = "OutsideApp";
    public static final String HOMEMENU_TYPE_SUBJECT = "subject";//主题投资
    public static final String HOMEMENU_TYPE_GOODS = "goods";//商品
    public static final String HOMEMENU_TYPE_INLINEWARRANT = "InlineWarrant";
    public static final String HOMEMENU_TYPE_KCB = "KCB";//科创板
    public static final String HOMEMENU_TYPE_REGISTER = "register";//立即开户
    public static final String HOMEMENU_TYPE_MATCH = "match";//竞技
    public static final String HOMEMENU_TYPE_H5Cookies = "h5_withcookies";//h5带cookies访问
    public static final String HOMEMENU_TYPE_IBROKER = "iBroker";//ibroker
    public static final String HOMEMENU_TYPE_CHANNEL = "channel";//新闻专题
    public static final String HOMEMENU_TYPE_MUTUALMARKET = "MutualMarket";//互联互通
    public static final String HOMEMENU_TYPE_StockOffer = "StockOffer";
    public static final String HOMEMENU_TYPE_PlacementResult = "PlacementResult";//上一次配售结果
    public static final String HOMEMENU_TYPE_NewStockBrief = "NewStockBrief";//新股简介
    public static final String HOMEMENU_TYPE_NEWSTOCK = "newstock";//打新计算器
    public static final String HOMEMENU_TYPE_OPTION = "option";//首页的'期权'模块型号
    public static final String HOMEMENU_TYPE_TradeMore = "TradeMore";//更多的trade模块对应的信号
    public static final String HOMEMENU_TYPE_FundsFlow = "FundsFlow";//跳转资金流
    public static final String HOMEMENU_TYPE_UsAdr = "UsAdr";//美股ADR
    public static final String HOMEMENU_TYPE_UsNewStock = "UsNewStock";//美股NEW STOCK
    public static final String HOMEMENU_TYPE_UsPrePostMarket = "UsPrePostMarket";//盘前盘后交易
    public static final String HOMEMENU_TYPE_Us52WeekLowest = "Us52WeekLowest";//52周最高最低


    /**
     * resourcetype picks the branch, and the meaning of url changes with it: a stream address for
     * FinanceRadio, a query-carrying link for TradeMore and Transaction, a host for newstock, and
     * a code or page link for register. poenFlag "1" means open url outside the app in the H5 and
     * default branches; any other value keeps it in an in-app web view.
     */
    public static void menuClickToPage(Context context, String resourcetype, String url, String title,String poenFlag) {

        LogUtils.d("resourcetype: " + resourcetype + "  url:" + url + "title" + title);

        // Switching on a String calls hashCode on it, so resourcetype must be non-null or a
        // NullPointerException is thrown before any branch runs.
        switch (resourcetype) {
            case HOMEMENU_TYPE_TREND://牛熊分界线
                TradeTrendActivity.startTradeTrendActivity(context, "E", 1);
                break;
            case HOMEMENU_TYPE_FINANCERADIO:
                // Only url is forwarded here; context is not used by this branch.
                BaseRouteService.startMZFloatService(url);
                break;
            case HOMEMENU_TYPE_SUBJECT://主题投资
                context.startActivity(new Intent(context, StockSelectionActivity.class));
                break;
            case HOMEMENU_TYPE_GOODS://商品
                // isEmpty covers both null and "", so either one opens the generic Level2 page
                // instead of the url-specific one.
                if (TextUtils.isEmpty(url)){
                    MarketActivityStartUtils.goToLevel2(context);
                }else {
                    MarketActivityStartUtils.goToLevel2ByUrl(context,url);
                }
                break;
            case HOMEMENU_TYPE_INLINEWARRANT:
                WarrantCBBCActivity.intentMeNewTask(context, "EHSI", 3);
                break;
            case HOMEMENU_TYPE_KCB:
                StockRankActivity.intentToKCB(context);
                break;
            case HOMEMENU_TYPE_REGISTER://开户

                // Two paths lead to account opening. In a trade-book build, a url equal to
                // Open_ZUNJIA_CODE starts that opener, a non-empty url starts the SDK, and an
                // empty url opens OpenAccountActivity. Outside trade-book builds, broker key "gds"
                // always gets a web view, even for an empty url, and other brokers follow the same
                // SDK-or-activity rule.
                if(BaseApplication.isTradeBook()){
                    // TextUtils.equals accepts null on either side, so a null url simply fails
                    // this test and falls through to the emptiness check.
                    if(TextUtils.equals(url, BaseConfig.Open_ZUNJIA_CODE)){
                        // The flag is the inverse of isProduct, so it is true in non-production
                        // builds and false in production.
                        BaseRouteConfig.startZunjiaOpen(!MarketApplication.isProduct);
                    }else{
                        if(!TextUtils.isEmpty(url)){
                            MarketActivityStartUtils.startOpenSDKActivity(url);
                        }else{
                            context.startActivity(new Intent(context, OpenAccountActivity.class));
                        }
                    }
                }else{
                    if(TextUtils.equals(AccountUtils.getBrokerKey(), "gds")){
                        // An empty title is replaced by huodong_title for the page title and by
                        // the subject string for the second title slot. The share icon is decoded
                        // and converted to bytes on every click.
                        WebViewActivity.intentMe(context, TextUtils.isEmpty(title) ? context.getString(R.string.huodong_title) : title, url,
                                TextUtils.isEmpty(title) ? context.getString(R.string.subject) : title, JImageUtil.Bitmap2Bytes(
                                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon)));
                    }else{
                        if(!TextUtils.isEmpty(url)){
                            MarketActivityStartUtils.startOpenSDKActivity(url);
                        }else{
                            context.startActivity(new Intent(context, OpenAccountActivity.class));
                        }
                    }
                }

                break;
            case HOMEMENU_TYPE_MATCH:
                context.startActivity(new Intent(context, SimulateContestActivity.class));
                break;
            case HOMEMENU_TYPE_OPTION:
                //期权模块跳转逻辑
                if(MarketApplication.isTradeBook()){
                    // The ChangeTabEvent index selects the tab for whichever subscriber handles
                    // it. Trade-book builds and builds where VersionBConfig.isOpenHomePage is true
                    // get index 3; all other builds get index 6.
                    EventBus.getDefault().post(new ChangeTabEvent(3));
                }else{
                    if(VersionBConfig.isOpenHomePage()){
                        EventBus.getDefault().post(new ChangeTabEvent(3));
                    }else{
                        EventBus.getDefault().post(new ChangeTabEvent(6));
                    }
                }

                break;
            case HOMEMENU_TYPE_IBROKER:
                // The first argument is passed empty and url goes second.
                BaseRouteConfig.startIbrokerActivity("",url);
                break;
            case HOMEMENU_TYPE_CHANNEL:
                // url and title are passed straight through, with the fixed value 1 as the last
                // argument.
                NewsTagListActivity.intentMe(context, url, title, 1);
                break;
            case HOMEMENU_TYPE_MUTUALMARKET://互联互通
                HomeUtils.goToMutualMarketActivity(context,url);
                break;
            case HOMEMENU_TYPE_PlacementResult:
                // Only logged-in users reach the placement result. Others are sent to code login
                // with MainTabActivity as the target class and the value 4.
                if (AccountUtils.isLogin(context)) {
                    // A null cache ends the click with no navigation and no message.
                    ResponseNewStockHomePage newstockListData = NewStockDataCacheUtils.getNewstockListData();
                    if(newstockListData == null) return;
                    List<ResponseNewStockHomePage.DataBean.ListingstocksBean> listingstocks =
                            newstockListData.getData().getListingstocks();


                    // The first listing stock flagged as dark-pool wins. For listing stocks [A not
                    // flagged, B flagged, C flagged], B's code and name are used and the method
                    // returns at once.
                    for (int i = 0; i < listingstocks.size(); i++) {
                        if(listingstocks.get(i).isIsdarkpools()){
                            NewStockUtils.gotoPlacingResult(context,listingstocks.get(i).getCode(),listingstocks.get(i).getName());
                            return;
                        }
                    }
                    // Reached only when no listing stock is a dark-pool one. An empty
                    // getListedstocks() leaves the click without effect.
                    if(newstockListData.getData().getListedstocks().isEmpty()) return;
                    // Falls back to the first listed stock, using its code and name.
                    NewStockUtils.gotoPlacingResult(context, newstockListData.getData().getListedstocks().get(0).getCode(), newstockListData.getData().getListedstocks().get(0).getName());

                }else{
                    VerificationCodeLoginActivity.intentMe(context, MainTabActivity.class, new Intent(), 4);
                }
                break;
            case HOMEMENU_TYPE_NewStockBrief://新股简介
                // url is passed as the third argument and the second is left empty.
                NewStockDetailsActivity.startActivityByDetail(context,"",url);
                break;
            case HOMEMENU_TYPE_StockOffer:
                // url goes into the second string slot, and the other two strings are empty.
                MarketActivityStartUtils.startStockDetailActivity(context,"",url,"");
                break;
            case HOMEMENU_TYPE_TradeMore:
                // Only URLs containing "ixnelia" are read for a "function" query parameter. An
                // unknown or absent function does nothing. Any other URL switches to tab 5.
                if (url.contains("ixnelia")) {
                    // getQueryParameter decodes the value and returns null when the key is absent,
                    // which the null checks below rely on.
                    Uri parse = Uri.parse(url);
                    String function = parse.getQueryParameter("function");
                    if (function != null && "deposit".equals(function)) {
                        // Each broker branch reads broker_key from resources. If isTradeAlive
                        // reports a live trade session, it opens the page directly; otherwise it
                        // opens the trade login with a tag naming the requested action.
                        String brokerkey = context.getString(R.string.broker_key);
                        if(BaseTradeAgent.isTradeAlive(brokerkey)){
                            BaseTradeAgent.gotoBrokerDepositPage(context, brokerkey);
                        }else{
                            // "HOMEMENU_DEPOSIT" identifies this request as a deposit when the
                            // trade login starts.
                            BaseTradeAgent.getLoginTradeActivity(brokerkey, context, false, "HOMEMENU_DEPOSIT");
                        }

                    }else if(function != null && "withdrawal".equals(function)){
                        String brokerkey = context.getString(R.string.broker_key);
                        if(BaseTradeAgent.isTradeAlive(brokerkey)){
                            BaseTradeAgent.gotoBrokerWithdrawalPage(context, brokerkey);
                        }else{
                            // The withdrawal branch uses the same alive-or-login pattern with its
                            // own tag.
                            BaseTradeAgent.getLoginTradeActivity(brokerkey, context, false, "HOMEMENU_WITHDRAWAL");
                        }

                    }else if(function != null && "eipo".equals(function)){
                        String brokerkey = context.getString(R.string.broker_key);
                        if(BaseTradeAgent.isTradeAlive(brokerkey)){
                            BaseTradeAgent.gotoBrokerEIPOPage(context, brokerkey);
                        }else{
                            // The EIPO branch uses the same pattern again.
                            BaseTradeAgent.getLoginTradeActivity(brokerkey, context, false, "HOMEMENU_EIPO");
                        }
                    }else if(function != null && "toother".equals(function)) {
                        // Example: with function=toother&packname=p&downloadurl=d, package p is
                        // launched if it is installed; otherwise d is opened as a view intent.
                        String appPackage = parse.getQueryParameter("packname");
                        String downUrl = parse.getQueryParameter("downloadurl");
                        launchapp(context, appPackage, downUrl);
                    }
                } else {
                    // A url without "ixnelia" switches to tab index 5, with no query parsing.
                    EventBus.getDefault().post(new ChangeTabEvent(5));
                }
                break;
            case "H5":
                // poenFlag must be non-null here, because equals is called on it.
                if(poenFlag.equals("1")){
                    if(url.contains("HTTP")){
                        url = url.replace("HTTP", "http");
                    }
                    Uri uri = Uri.parse(url);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }else{
                    // The in-app path uses the parameterless web view, with the same title
                    // fallbacks as the register web view.
                    WebViewNoParameterActivity.intentMe(context, TextUtils.isEmpty(title) ? context.getString(R.string.huodong_title) : title, url,
                            TextUtils.isEmpty(title) ? context.getString(R.string.subject) : title, JImageUtil.Bitmap2Bytes(
                                    BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon)));
                }

                break;
            case "CanShareH5":
                // Same title fallbacks and icon as the register web view, with a trailing true
                // passed to this overload of intentMe.
                WebViewActivity.intentMe(context, TextUtils.isEmpty(title) ? context.getString(R.string.huodong_title) : title, url,
                        TextUtils.isEmpty(title) ? context.getString(R.string.subject) : title, JImageUtil.Bitmap2Bytes(
                                BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon)),true);
                break;
            case HOMEMENU_TYPE_NEWSTOCK:
                // url is written into a shared static field before the activity starts, and it
                // stays there for any later reader until another newstock click replaces it.
                BaseConfig.Calculator_HOST = url;
                // The same calculator activity opens for the US market in the UsNewStock branch,
                // with "mkt_us" instead.
                NewStockCommonActivity.startActivity(context,"mkt_hk");
                break;
            case HOMEMENU_TYPE_FundsFlow:
                context.startActivity(new Intent(context, MoneyFlowActivity2.class));
                break;
            case "Market"://行情
                // Fixed tab indexes: "Market" posts 2 and "News" posts 4.
                EventBus.getDefault().post(new ChangeTabEvent(2));
                break;
            case "News"://新闻
                EventBus.getDefault().post(new ChangeTabEvent(4));
                break;
            case "Transaction":
                // Only function=fundation acts on a "ixnelia" URL. Any other function leaves the
                // click without effect.
                if (url.contains("ixnelia")) {
                    Uri parse = Uri.parse(url);
                    String function = parse.getQueryParameter("function");
                    if (function != null && "fundation".equals(function)) {
                        // The fundation page opens directly, with no isTradeAlive check and no
                        // login fallback.
                        BaseTradeAgent.gotoBrokerFundationPage(context, context.getString(R.string.broker_key));
                    }
                } else {
                    EventBus.getDefault().post(new ChangeTabEvent(5));
                }
                break;
            case HOMEMENU_TYPE_UsAdr://美股ADR
                // The three US rank branches all build a RequestBlockSortInfo with market "mkt_us"
                // and a group name, then open StockRankActivity with a titled string resource, the
                // same holder name and the same trailing arguments.
                RequestBlockSortInfo requestBlockSortInfo = new RequestBlockSortInfo();
                requestBlockSortInfo.m_market = "mkt_us";
                requestBlockSortInfo.m_group = "UsAdr";
                StockRankActivity.intentMe(context, context.getString(R.string.US_ADR), requestBlockSortInfo, "MarketUSRankViewHolder", 0, "mkt_us", true);
                break;
            case HOMEMENU_TYPE_UsNewStock://美股NEW STOCK
                NewStockCommonActivity.startActivity(context,"mkt_us");
                break;
            case HOMEMENU_TYPE_Us52WeekLowest://52周最高最低
                RequestBlockSortInfo homeGroup = new RequestBlockSortInfo();
                homeGroup.m_market = "mkt_us";
                homeGroup.m_group = "MarketRecentNewWeek52List";
                // The 52-week list is requested with group "MarketRecentNewWeek52List" under a
                // title from fifty_two_week_high_low.
                StockRankActivity.intentMe(context, context.getString(R.string.fifty_two_week_high_low), homeGroup, "MarketUSRankViewHolder", 0, "mkt_us", true);
                break;
            case HOMEMENU_TYPE_UsPrePostMarket://盘前盘后交易
                RequestBlockSortInfo homehkGroup = new RequestBlockSortInfo();
                homehkGroup.m_market = "mkt_us";
                homehkGroup.m_group = "rankBA";
                // Only the pre/post-market request sets period, here to 1; the other two keep the
                // default value of the field.
                homehkGroup.period = 1;
                StockRankActivity.intentMe(context, context.getString(R.string.panqianpanhou_ban), homehkGroup, "MarketUSRankViewHolder", 0, "mkt_us", true);
                break;
            default:
                // Any unmatched type with a non-empty url opens it, outside the app when poenFlag
                // is "1" or in WebViewActivity otherwise. An empty or null url shows the
                // url_notnull toast instead.
                if (!TextUtils.isEmpty(url)) {
                    if(poenFlag.equals("1")){
                        Uri uri = Uri.parse(url);  //指定要跳转的网站路径
                        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }else{
                        // In this branch both title slots fall back to huodong_title, unlike the
                        // subject fallback used elsewhere.
                        WebViewActivity.intentMe(context, TextUtils.isEmpty(title) ? context.getString(R.string.huodong_title) : title, url,
                                TextUtils.isEmpty(title) ? context.getString(R.string.huodong_title) : title, JImageUtil.Bitmap2Bytes(
                                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon)));
                    }

                } else {
                    JToast.toast(context, R.string.url_notnull);
                }
                break;
        }
    }

    /**
     * Launches packageNmae through its launcher intent when the package is installed. A null
     * launch intent, meaning no launchable activity, ends silently. An uninstalled package sends
     * the user to downloadUrl instead.
     */
    private static void launchapp(Context mContext, String packageNmae, String downloadUrl) {
        if (isAppInstalled(mContext, packageNmae)) {
            PackageManager packageManager = mContext.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageNmae);
            if (intent != null) {
                mContext.startActivity(intent);
            }
        } else {
            //跳转应用市场
            goToMarket(mContext, downloadUrl);
        }
    }

    /**
     * 跳转到应用市场App详情界面
     *
     * @param context 上下文
     * @param url     应用市场所对应APP详情的超链接
     */
    private static void goToMarket(Context context, String url) {
        // A null url returns quietly, and any exception from startActivity, such as no activity
        // found for the uri, is swallowed, so this method never reports failure.
        if (url == null) return;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 应用是否安装
     *
     * @param context     上下文
     * @param packageName 需要检测的应用包名
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo with flags 0 throws when the package is not installed. Any exception is
        // caught, printed and turned into false, so callers only ever see true or false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
