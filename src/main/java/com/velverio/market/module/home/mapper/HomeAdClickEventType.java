/*
 * Turns a tap on a home-page ad into navigation, picking the destination from the ad type string.
 * The tobel argument carries the target for that type, such as a subject serial number, news id,
 * contest id, stock code or URL. adClickToPage holds the whole switch. adClickToPageFromOther
 * handles only the "newstock" type itself and passes every other type to adClickToPage with
 * browser flag "0". Unknown types fall back to opening tobel as a web link. No state is kept here;
 * the placement-result route reads the cached new-stock list.
 */
package com.velverio.market.module.home.mapper;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.event.ChangeTabEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.service.stockPickingService.SubjectInList;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.image.JImageUtil;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.contest.activity.ContestDetailActivity;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.home.utils.NewStockDataCacheUtils;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.activity.WarrantCBBCActivity;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.module.newstock.NewStockUtils;
import com.velverio.market.module.newstock.activity.NewStockCommonActivity;
import com.velverio.market.module.newstock.activity.NewStockDetailsActivity;
import com.velverio.market.module.personal.activity.OpenAccountActivity;
import com.velverio.market.module.personal.activity.ShareAndGiveLevel2Activity;
import com.velverio.market.module.personal.activity.VerificationCodeLoginActivity;
import com.velverio.market.module.stockselection.activity.SubjectActivity;
import com.velverio.market.service.newstockService.response.ResponseNewStockHomePage;
import com.velverio.market.threelibs.HeziWebViewActivity;
import com.velverio.market.threelibs.jpush.WebViewActivity;
import com.velverio.market.threelibs.jpush.WebViewNoParameterActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeAdClickEventType {
    /**
     * These values are compared exactly against adType, so case matters: "H5" matches but "h5"
     * falls through to the default branch.
     */
    public static final String AD_TYPE_REGISTER = "register";//跳转开户
    public static final String AD_TYPE_NEWSTOCK = "newstock";//新股到新股申购
    public static final String AD_TYPE_GOODS = "goods";//Level2 购买
    public static final String AD_TYPE_QUOTES = "quotes";
    public static final String AD_TYPE_RSCVIDEO = "rscvideo";//视频详情
    public static final String AD_TYPE_NOTICE = "notice";//消息详情
    public static final String AD_TYPE_MATCH = "match";//理财大赛详情
    public static final String AD_TYPE_SUBJECT = "subject"; //专题详情
    public static final String AD_TYPE_ACTIVITY = "activity";//活动详情
    public static final String AD_TYPE_NEWS = "news";//消息详情
    public static final String AD_TYPE_INVITE = "invite";//分享赚股金
    public static final String AD_TYPE_H5 = "H5";//普通H5
    public static final String AD_TYPE_CanShareH5 = "CanShareH5";//可分享H5
    public static final String AD_TYPE_CHANNEL = "channel";//切换底部 tab

    public static final String AD_TYPE_KCB = "KCB";//科创板
    public static final String AD_TYPE_MutualMarket = "MutualMarket";//北水资金
    public static final String AD_TYPE_INLINEWARRANT = "InlineWarrant";//轮证
    public static final String AD_TYPE_PlacementResult = "PlacementResult";//配售结果
    public static final String AD_TYPE_NewStockBrief = "NewStockBrief";//新股详情
    public static final String AD_TYPE_StockOffer = "StockOffer";//供股
    public static final String AD_TYPE_TradeMore = "TradeMore"; //更多交易


    public static final String AD_TYPE_TAB_Transaction = "Transaction";//tab 交易
    public static final String AD_TYPE_TAB_MARKET = "Market";//tab 行情
    public static final String AD_TYPE_TAB_News = "News";//tab 资讯

    public static final String AD_TYPE_PurchaseDetail = "PurchaseDetail";//申购明细
    /**
     * 增值服务活动类型
     */
    public static final String ad_type_goldpool = "goldpool";//金池
    public static final String ad_type_informationtopics = "informationtopics";//资讯专题
    /**
     * adType picks the branch, and tobel is read according to that branch. title becomes the page
     * and share title for web views, with string resources used when it is empty. stype_name "1"
     * opens the H5 and default-branch links in an external browser; any other value opens them
     * in-app. stype_name must be non-null when those branches run, because equals is called on it.
     */
    public static void adClickToPage(Context context, String adType, String tobel, String title, String stype_name) {

        LogUtils.d(tobel + "      " + adType+ "    " + title);
        // A null or empty adType becomes "", which matches no case and goes to default. Switching
        // on a null String would throw a NullPointerException.
        switch (TextUtils.isEmpty(adType) ? "" : adType) {
            case AD_TYPE_SUBJECT:
                SubjectInList item = new SubjectInList();
                item.m_serialno = tobel;
                SubjectActivity.intentMe(context, item);
                break;
            case AD_TYPE_MATCH:
                ContestDetailActivity.startActivity(context, tobel);
                break;
            case AD_TYPE_NEWS:
            case AD_TYPE_NOTICE:
            case AD_TYPE_RSCVIDEO:
                NewsInList bean = new NewsInList();
                bean.m_nid = tobel;
                NewsDetailActivity.intentMe(context, bean);
                break;
            case AD_TYPE_REGISTER: {
                // When tobel equals Open_ZUNJIA_CODE, that open flow starts with true in
                // non-production builds. Any other non-empty tobel goes to the open SDK, and an
                // empty tobel opens OpenAccountActivity.
                if (TextUtils.equals(tobel, BaseConfig.Open_ZUNJIA_CODE)) {
                    BaseRouteConfig.startZunjiaOpen(!MarketApplication.isProduct); // 是否debug
                } else {
                    if (!TextUtils.isEmpty(tobel)) {
                        MarketActivityStartUtils.startOpenSDKActivity(tobel);
                    } else {
                        context.startActivity(new Intent(context, OpenAccountActivity.class));
                    }
                }
            }
            break;
            case AD_TYPE_NEWSTOCK: { //  新股申购
                NewStockCommonActivity.startActivity(context, tobel);
            }
            break;

            case AD_TYPE_GOODS:

                // An empty tobel opens the default Level2 purchase page; otherwise tobel is used
                // as the purchase URL.
                if (TextUtils.isEmpty(tobel)) {
                    MarketActivityStartUtils.goToLevel2(context);
                } else {
                    MarketActivityStartUtils.goToLevel2ByUrl(context, tobel);
                }

                break;
            case AD_TYPE_MutualMarket://北水资金
                HomeUtils.goToMutualMarketActivity(context, tobel);
                break;
            case AD_TYPE_QUOTES:
                HomeUtils.quotes(context, tobel);
                break;
            case AD_TYPE_ACTIVITY:
                // The title is always the activity string resource, whatever title was passed, and
                // the last argument is empty.
                HeziWebViewActivity.intentMe(context, tobel, context.getString(R.string.huodong_title), "");
                break;
            case AD_TYPE_INVITE:
                ShareAndGiveLevel2Activity.intentMe(tobel, context);
                break;
            case AD_TYPE_H5://普通H5
                // The external route needs tobel to contain "http" anywhere, ignoring case;
                // otherwise the click returns with no feedback. This check is looser than the
                // prefix check in the default branch.
                if (stype_name.equals("1")) { //外部浏览器打开
                    if (TextUtils.isEmpty(tobel) || !tobel.toLowerCase().contains("http")) { // 链接形式错误
                        return;
                    }
                    Uri uri = Uri.parse(tobel);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    // When title is empty, both the page title and the share title fall back to
                    // R.string.subject. tobel is trimmed, so it must be non-null here. The share
                    // icon is decoded from the drawable and turned into bytes on every click.
                    WebViewNoParameterActivity.intentMe(context, TextUtils.isEmpty(title) ? context.getString(R.string.subject) : title, tobel.trim(), TextUtils.isEmpty(title) ? context.getString(R.string.subject) : title, JImageUtil.Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon)));
                }
                break;
            case AD_TYPE_CHANNEL:
                // Posts ChangeTabEvent(4) on the default EventBus, so whoever handles it switches
                // the tab. tobel and title are ignored.
                EventBus.getDefault().post(new ChangeTabEvent(4));
                break;
            case AD_TYPE_CanShareH5://可分享H5
                // With an empty title, the page title falls back to huodong_title and the share
                // title to subject. Unlike the H5 branch, tobel is not trimmed.
                WebViewActivity.intentMe(context, TextUtils.isEmpty(title) ? context.getString(R.string.huodong_title) : title, tobel, TextUtils.isEmpty(title) ? context.getString(R.string.subject) : title, JImageUtil.Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon)), true);
                break;
            case AD_TYPE_KCB:
                StockRankActivity.intentToKCB(context);
                break;
            case AD_TYPE_INLINEWARRANT: //轮证
                // Always opens the warrant list with "EHSI" and 3; tobel is ignored.
                WarrantCBBCActivity.intentMeNewTask(context, "EHSI", 3);
                break;
            case AD_TYPE_StockOffer://供股
                // tobel is passed as the second argument, with the other two left empty.
                MarketActivityStartUtils.startStockDetailActivity(context, "", tobel, "");
                break;
            case AD_TYPE_PlacementResult: //配售结果
                // Users who are not logged in go to the verification-code login, which receives
                // MainTabActivity, an empty Intent and 4.
                if (AccountUtils.isLogin(context)) {
                    // Depends on the cached new-stock list; a null cache ends the click silently.
                    // getData() and its lists are used without null checks.
                    ResponseNewStockHomePage mCacheData = NewStockDataCacheUtils.getNewstockListData();
                    if (mCacheData == null) {
                        return;
                    }
                    //首先判断新股列表中的暗盘
                    List<ResponseNewStockHomePage.DataBean.ListingstocksBean> mBeans = mCacheData.getData()
                            .getListingstocks();
                    // The first listing stock flagged as dark pool wins. For example, with [A not
                    // dark, B dark, C dark], B's placing result opens.
                    for (int i = 0; i < mBeans.size(); i++) {
                        if (mBeans.get(i).isIsdarkpools()) {
                            NewStockUtils.gotoPlacingResult(
                                    context,
                                    mBeans.get(i).getCode(),
                                    mBeans.get(i).getName());
                            return;
                        }
                    }
                    //没有暗盘跳转最新的上市股
                    if (mCacheData.getData().getListedstocks().isEmpty()) {
                        return;
                    }
                    NewStockUtils.gotoPlacingResult(
                            context,
                            mCacheData.getData().getListedstocks().get(0).getCode(),
                            mCacheData.getData().getListedstocks().get(0).getName());
                } else {
                    VerificationCodeLoginActivity.intentMe(context, MainTabActivity.class, new Intent(), 4);
                }
                break;
            case AD_TYPE_NewStockBrief:
                // Passes an empty first argument and tobel as the second.
                NewStockDetailsActivity.startActivityByDetail(context,"",tobel);
                break;
            case AD_TYPE_TradeMore:
                // TradeMore is matched but does nothing, so it never reaches the URL fallback in
                // default.
                break;
            default:
                if(!TextUtils.isEmpty(tobel)&&(tobel.startsWith("http://") || tobel.startsWith("https://"))){
                    if (stype_name.equals("1")) { //外部浏览器打开
                        Uri uri = Uri.parse(tobel);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } else {
                        // The in-app page depends on the broker key. "csi" uses
                        // WebViewNoParameterActivity, and every other key uses WebViewActivity.
                        // Both use the subject fallback for an empty title.
                        if(TextUtils.equals(AccountUtils.getBrokerKey(), "csi")){
                            WebViewNoParameterActivity.intentMe(context, TextUtils.isEmpty(title) ? context.getString(R.string.subject) : title, tobel, TextUtils.isEmpty(title) ? context.getString(R.string.subject) : title, JImageUtil.Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon)));
                        }else{
                            WebViewActivity.intentMe(context, TextUtils.isEmpty(title) ? context.getString(R.string.subject) : title, tobel, TextUtils.isEmpty(title) ? context.getString(R.string.subject) : title, JImageUtil.Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon)));
                        }
                    }
                }

                break;
        }
    }

    /**
     * 新股类型跳转申购页，其余类型交由 adClickToPage 处理
     */
    public static void adClickToPageFromOther(Context context, String adType, String tobel, String title) {
        // Uses the same null-to-empty guard as adClickToPage, so a null adType is delegated rather
        // than throwing.
        switch (TextUtils.isEmpty(adType) ? "" : adType) {
            case AD_TYPE_NEWSTOCK:
                // 新股申购
                NewStockUtils.gotoSubscribePage(context,null,null);
                break;
            default:
                // Passing "0" means H5 and URL-fallback links reached this way always open in-app
                // and never in an external browser.
                adClickToPage(context, adType, tobel, title, "0");
                break;
        }
    }
}
