/*
 * Wraps two push SDKs, the public JPush client and its private-deployment API (JPushPrivatesApi),
 * behind one eagerly created singleton. initPush starts both. Every alias or tag change goes
 * through setAliasAndTag, which builds one request bean per SDK and sends both with the same
 * random sequence number. The static LinkedHashSet tagSet holds the device's tags, and initAllTags
 * rebuilds its language, device, time and version entries, merges tags fetched from the server and
 * then sends the whole set. dealWithPushMessage parses a push's extras JSON, reads its "tp" field
 * and, through one long if/else chain, chooses a screen, web page, PDF viewer or floating service
 * to start. The remaining helpers open settings or launcher screens, report a push setting to the
 * server, and map a push channel code to a name.
 */
package com.velverio.market.threelibs.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.privates.core.api.JCorePrivatesApi;
import cn.jiguang.privates.push.api.JPushPrivatesApi;
import cn.jpush.android.api.JPushInterface;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.http.MyBaseCallBack;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.moduleconfig.BaseRouteService;
import com.evdevan.comm.service.account.RequestPushBack;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.service.newsService.NoticeInList;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.response.ResponseGetTags;
import com.evdevan.comm.service.stockPickingService.SubjectInList;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.utils.system.AppHelper;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.event.PushAlertEvent;
import com.velverio.market.module.base.ui.FlashADActivity;
import com.velverio.market.module.base.ui.IntroductionActivity;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.guesschange.activity.GuessChangeScattergramActivity;
import com.velverio.market.module.guesschange.activity.GuessChangeTiXianActivity;
import com.velverio.market.module.guesschange.util.GuessChangeUtils;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.markets.activity.StockDiscussActivity;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.module.news.activity.NewsTagListActivity;
import com.velverio.market.module.newstock.NewStockUtils;
import com.velverio.market.module.newstock.activity.NewStockCommonActivity;
import com.velverio.market.module.newstock.activity.NewStockDetailsActivity;
import com.velverio.market.module.newstock.activity.NewStockTableActivity;
import com.velverio.market.module.newstock.activity.NewStockTradeRingActivity;
import com.velverio.market.module.newstock.model.NewStockHomeInfo;
import com.velverio.market.module.personal.activity.PersonalPushListActivity;
import com.velverio.market.module.personal.activity.VerificationCodeLoginActivity;
import com.velverio.market.module.personal.logic.PersonalLogic;
import com.velverio.market.module.stockselection.activity.SubjectActivity;
import com.velverio.market.module.tradetrend.activity.TradeTrendActivity;
import com.velverio.market.service.personalService.PersonalService;
import com.velverio.market.service.personalService.response.ResponseUserLanguage;
import com.velverio.market.threelibs.MutualMarketWebActivity;
import com.velverio.market.threelibs.privatejpush.PrivateTagAliasOperatorHelper;
import com.evdevan.comm.utils.RxJavaUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: JpushUtils
 * <p>
 * Description: 极光推送的相关工具类
 */
public class JpushUtils {

    /**
     * Created when the class loads, and the private constructor allows no other instance, so
     * getInstance always returns this object. Tag state still lives in static fields shared by all
     * callers.
     */
    private static final JpushUtils ourInstance = new JpushUtils();
    public static final String[] MutualMarketPush_TAG = new String[]{"continue", "strength", "proportion", "bear", "stockholder", "normal"};
    /**
     * The four language tags that initAllTags removes from tagSet before adding back the one that
     * matches the build type and language. Right after that step only one of them is present.
     */
    public static final String[] LANGUAGE_TAG = new String[]{"UAT_CHS", "UAT_CHT", "LIVE_CHS", "LIVE_CHT"};
    /**
     * Holds the random sequence of the latest getAllTags request made by saveTagToPrivateSdk. It
     * starts at 0 and is overwritten on every call.
     */
    public static int saveTagSequence = 0;
    /**
     * The device's tag list, shared by every method here. As a LinkedHashSet it ignores duplicate
     * adds and keeps first-insertion order. The whole set, not just the changes, is what
     * setAliasAndTag sends with action 2.
     */
    public static Set<String> tagSet = new LinkedHashSet<>();
    /**
     * Extra tag toggled by addSJBTag and deleteSJBTag. initAllTags neither adds nor removes it, so
     * it survives a rebuild unless deleteAliasAndResetTag clears the whole set.
     */
    public static String zgt_sjb_TAG = "MutualMarket_convention";

    public static JpushUtils getInstance() {
        return ourInstance;
    }

    private JpushUtils() {
    }

    /**
     * Returns a combined string rather than a single ID. The public SDK's registration ID and the
     * private SDK's ID are joined by a fixed label, and that same string is also logged.
     */
    public String getRegistrationID(Context context) {
        String msg = JPushInterface.getRegistrationID(context) + "  私有" + " ：" + JPushPrivatesApi.getRegistrationID(context);
        LogUtils.d(msg);
        return msg;
    }


    /**
     * 初始化极光推送（公有及私有）
     */
    public void initPush(Context context) {
        //极光推送初始化
        JPushInterface.setDebugMode(true);
        // Public SDK start-up: init, then stop its crash handler. The registration ID read next is
        // only logged, and the results of MiPushClient.getRegId and getUdid are discarded here.
        JPushInterface.init(context);
        JPushInterface.stopCrashHandler(context);
        String regitstrationId = JPushInterface.getRegistrationID(MarketApplication.baseContext);
        MiPushClient.getRegId(context);
        LogUtils.d(regitstrationId);
        JPushInterface.getUdid(context);
        // initPrivatePush runs before JPushPrivatesApi.init below, so the host configuration is
        // already set when the private SDK starts.
        initPrivatePush();

        //极光推送初始化 (私有)
        JPushPrivatesApi.setDebugMode(true);
        // Private SDK start-up mirrors the public one: init, stop its crash handler, then log its
        // registration ID.
        JPushPrivatesApi.init(context);
        JPushPrivatesApi.stopCrashHandler(context);
        String regitconstrationID = JPushPrivatesApi.getRegistrationID(MarketApplication.baseContext);
        LogUtils.d(regitconstrationID);
    }

    public void saveTagToPrivateSdk(Context context) {
        // The new random sequence is stored in the static field before the public SDK is asked for
        // all its tags. That way the value is in place before the asynchronous reply for this
        // request arrives.
        saveTagSequence = getSequence();
        JPushInterface.getAllTags(context, saveTagSequence);

    }

    private void initPrivatePush() {
        // Builds one-entry production and test host lists and passes them, together with fixed
        // report settings, to JCorePrivatesApi.configHost. Only initPush calls this, just before
        // the private SDK's init.
        List<String> PRODUCTION_HOSTS = new ArrayList<>();
        List<String> TEST_HOSTS = new ArrayList<>();
        PRODUCTION_HOSTS.add("");
        TEST_HOSTS.add("");
        JCorePrivatesApi.configHost(PRODUCTION_HOSTS, TEST_HOSTS, 0, "", "203.0.113.8", 3000, "http://203.0.113.8:8443/v3/report");
    }

    public void addTag(String tagStr) {
        // Only changes the local set. Nothing reaches either SDK until a later setAliasAndTag
        // call, for example from addSJBTag or initAllTags.
        if (tagSet != null) {
            tagSet.add(tagStr);
        }
    }

    public void deleteTag(String tagStr) {
        // Only removes the tag locally. The SDKs keep it until the whole set is sent again through
        // setAliasAndTag.
        if (tagSet != null) {
            tagSet.remove(tagStr);
        }

    }

    /**
     * 设置别名和tag 操作方法
     */
    public void setAliasAndTag(int action, boolean isAliasAction, String pushAliasStr, Set<String> pushTagSet) {
        // Sends the same alias or tag change to both the public helper and the private helper.
        // When isAliasAction is true, pushAliasStr goes into alias and tags stays unset; when
        // false, pushTagSet goes into tags and alias stays unset. Both beans carry the same action
        // code, which is passed through unchanged, and the same sequence.
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        PrivateTagAliasOperatorHelper.TagAliasBean tagAliasBeanPrivate = new PrivateTagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;
        tagAliasBeanPrivate.action = action;
        // A single sequence from getSequence is shared by both helpers instead of drawing one per
        // SDK.
        int sequence = getSequence();
        if (isAliasAction) {
            tagAliasBean.alias = pushAliasStr;
            tagAliasBeanPrivate.alias = pushAliasStr;
        } else {
            // Both beans are given the very Set object the caller passed, which for most callers
            // here is the static tagSet.
            tagAliasBean.tags = pushTagSet;
            tagAliasBeanPrivate.tags = pushTagSet;
        }
        tagAliasBean.isAliasAction = isAliasAction;
        tagAliasBeanPrivate.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(MarketApplication.baseContext, sequence, tagAliasBean);
        PrivateTagAliasOperatorHelper.getInstance().handleAction(MarketApplication.baseContext, sequence, tagAliasBeanPrivate);
    }

    /**
     * 刷新别名，并延迟刷新tag
     */
    public void resetAliasAndTag() {
        // The alias is refreshed only when a user ID is stored. Without a login this step is
        // skipped, but the tag rebuild below still runs.
        String userID = AccountUtils.getUserId(MarketApplication.baseContext);
        if (!TextUtils.isEmpty(userID)) {
            setAliasAndTag(2, true, userID, null);
        }

        // Passes 1000 * 5 = 5000 to RxJavaUtils.delayTime, and its callback rebuilds the tags. The
        // tag request therefore follows the alias request instead of going out in the same moment.
        RxJavaUtils.delayTime(1000 * 5, new RxJavaUtils.IRxNext() {
            @Override
            public void doNext(long number) {
                initAllTags();
            }
        });
    }

    /**
     * 删除别名并重置tag
     */
    public void deleteAliasAndResetTag(Context context) {
        // Sends alias action 3 with an empty alias to both SDKs. Then, only if local tags exist,
        // it sends tag action 4 with a null tag set.
        setAliasAndTag(3, true, "", null);
        if (tagSet != null && !tagSet.isEmpty()) {
            setAliasAndTag(4, false, "", null);
        }

        // The local set is emptied after those requests. initAllTags then refills it from scratch
        // with language, device, time, version and server tags, and tags added earlier through
        // addTag or addSJBTag are not restored.
        tagSet.clear();
        initAllTags();
    }

    public void addSJBTag() {
        // Adds the tag and then pushes the full tagSet with action 2. Adding a tag that is already
        // present leaves the set unchanged but still resends it.
        if (tagSet != null) {
            tagSet.add(zgt_sjb_TAG);
        }
        setAliasAndTag(2, false, "", tagSet);
    }

    private int getSequence() {
        // Math.random() lies in [0, 1), so the result is 0 to 9999. For example, 0.42317 × 10000 =
        // 4231.7, which truncates to 4231. Values are not unique, so two calls can return the same
        // sequence.
        return (int) (Math.random() * 10000);
    }

    public void deleteSJBTag() {
        // Removes the tag and then resends the full remaining set with action 2. The set is sent
        // even if the tag was not in it.
        if (tagSet != null) {
            tagSet.remove(zgt_sjb_TAG);
        }

        setAliasAndTag(2, false, "", tagSet);
    }


    /**
     * 推送 tagSet 初始化
     */
    public void initAllTags() {
        // Only the four language tags and earlier BindTime_ values are removed before rebuilding.
        // Every other entry stays in the set.
        for (int i = 0; i < LANGUAGE_TAG.length; i++) {
            // Removing all four first means that a change of language or build type replaces the
            // old language tag instead of adding a second one.
            tagSet.remove(LANGUAGE_TAG[i]);
        }

        // Language type 2 maps to CHS, 3 to CHT, and anything else falls back to CHS.
        // MarketApplication.isProduct picks the LIVE_ prefix, otherwise UAT_ is used. Example:
        // isProduct false with language 3 gives UAT_CHT; isProduct true with language 5 gives
        // LIVE_CHS.
        int language = LanguageUtil.getInstance().getLanguageType();
        if (!MarketApplication.isProduct) {
            if (language == 2) {
                tagSet.add("UAT_CHS");
            } else if (language == 3) {
                tagSet.add("UAT_CHT");
            } else {
                tagSet.add("UAT_CHS");
            }
        } else {
            if (language == 2) {
                tagSet.add("LIVE_CHS");
            } else if (language == 3) {
                tagSet.add("LIVE_CHT");
            } else {
                tagSet.add("LIVE_CHS");
            }
        }
        tagSet.add("AIPOBook_PushVersion");
        // The fixed version marker and the device ID become tags. If they are already present from
        // an earlier rebuild, the set ignores them.
        tagSet.add(AppHelper.getDeviceId(BaseApplication.baseContext));
        // Removal goes through the iterator because calling tagSet.remove inside this loop would
        // throw ConcurrentModificationException. Every old BindTime_ tag is dropped, so only the
        // one added next remains.
        Iterator<String> tagIterator = tagSet.iterator();
        while (tagIterator.hasNext()) {
            if (tagIterator.next().startsWith("BindTime_")) {
                tagIterator.remove();
            }
        }
        // The timestamp uses the pattern yyyyMMddHHmmss, giving 14 digits: year, month, day, hour,
        // minute, second. A new value is made on every rebuild.
        tagSet.add("BindTime_" + JDate.getFormatDate(new Date(), "yyyyMMddHHmmss"));
        // Hyphens and then spaces become underscores. For example, a device name "Abc 1-2 De"
        // becomes "Abc_1_2_De", and the tag is "Type_Abc_1_2_De".
        String deviceName = AppHelper.getDeviceName().replace("-", "_");
        if (deviceName.contains(" ")) {
            deviceName = deviceName.replace(" ", "_");
        }
        tagSet.add("Type_" + deviceName);
        // The API and app version names are added as plain tags. Only language and BindTime_ tags
        // are removed before a rebuild, so values from earlier versions stay in the set.
        tagSet.add(AppHelper.getApiVersionName(BaseApplication.baseContext));
        tagSet.add(AppHelper.getAppVersionName(BaseApplication.baseContext));
        // The set is sent only from this callback, after the server tag request finishes. On
        // success a non-empty list is merged in first; on failure the locally built set goes out
        // as it is. Either way, tags are pushed once per rebuild.
        BaseService.getInstance().getTags(new MyBaseCallBack<ResponseGetTags>() {
            @Override
            protected void onDataSuccess(ResponseGetTags responseGetTags) {
                if (responseGetTags != null) {
                    List<String> tagList = responseGetTags.data;
                    if (tagList != null && !tagList.isEmpty()) {
                        tagSet.addAll(tagList);
                    }
                }

                LogUtils.tag("JIGUANG-TagAliasHelper").d(tagSet);
                // The merged set goes to both SDKs with action 2 through setAliasAndTag.
                setAliasAndTag(2, false, "", tagSet);
            }

            @Override
            protected void onFailure(String errorMsg) {
                setAliasAndTag(2, false, "", tagSet);
            }
        });
    }


    /**
     * 修改用户推送语言类型（chs：简体， cht：繁体）
     */
    public void changePushLanguageType() {
        // Maps the language type the same way initAllTags does: 2 becomes chs, 3 becomes cht, and
        // anything else becomes chs. The result is sent to the server with the account's request
        // token. A failure is ignored, and success only logs the response.
        String type = "";
        int language = LanguageUtil.getInstance().getLanguageType();
        if (language == 2) {
            type = "chs";
        } else if (language == 3) {
            type = "cht";
        } else {
            type = "chs";
        }

        PersonalService.getInstance().changeUserLanguage(AccountUtils.getRequestSmart(BaseApplication.baseContext), type,
                new BaseCallBack<ResponseUserLanguage>() {
                    @Override
                    protected void onFailure(int type, String failRequestUrl, String message) {

                    }

                    @Override
                    public void onSuccess(ResponseUserLanguage responseUserLanguage) {
                        LogUtils.d("" + responseUserLanguage.toString());
                    }
                });
    }


    public void dealWithPushMessage(Context context, boolean isClick, String extras, String message) {
        // Delegates with an empty title. An Alert push then uses an empty title unless its extras
        // carry one.
        dealWithPushMessage(context, isClick, extras, message, "");
    }

    /**
     * isClick 是否点击
     * extras 业务处理参数
     * message 推送内容
     * title 推送标题
     */
    public void dealWithPushMessage(Context context, boolean isClick, String extras, String message, String title) {
        // Everything runs inside one try block. Invalid extras JSON, or any exception thrown in a
        // branch, is printed and the push is dropped without opening anything.
        try {
            JSONObject jason = new JSONObject(extras);
            // optString returns an empty string for a missing tp, never null, so the equals calls
            // below cannot throw. An empty or unknown tp matches no branch. The chain is tested
            // from top to bottom, and only the first matching branch runs.
            String tp = jason.optString("tp");
            if (TextUtils.equals(tp, "sds")
                    || TextUtils.equals(tp, "IPOSubscribe")
                    || TextUtils.equals(tp, "application")
                    || TextUtils.equals(tp, "StockMargin")
                    || TextUtils.equals(tp, "member")
                    || TextUtils.equals(tp, "VipExpiryDays")
                    || TextUtils.equals(tp, "VipUsing")
                    || TextUtils.equals(tp, "newsubscribe")
            ) {
                if (isClick) {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("pushType", tp);
                        properties.put("optionName", "查看");
                    } catch (Exception e) {
                        LogUtil.i("GrowingIO", e.getMessage());
                    }
                }
            }
            // pts, future_report and StockOffer all open stock details with type A and zero
            // change. They differ in where the code comes from (code, code, id), and only
            // future_report supplies a name.
            if (tp.equals("pts")) {
                ItemBaseInfo info = new ItemBaseInfo();
                info.m_name = "";
                info.m_itemcode = jason.optString("code");
                info.m_type = "A";
                info.zdf = 0;
                openStockPriceActivity(context, info);
            } else if (tp.equals("future_report")) {
                ItemBaseInfo info = new ItemBaseInfo();
                info.m_name = jason.optString("name");
                info.m_itemcode = jason.optString("code");
                info.m_type = "A";
                info.zdf = 0;
                openStockPriceActivity(context, info);
            } else if (tp.equals("StockOffer")) {
                ItemBaseInfo info = new ItemBaseInfo();
                info.m_name = "";
                info.m_itemcode = jason.optString("id");
                info.m_type = "A";
                info.zdf = 0;
                openStockPriceActivity(context, info);
            } else if (tp.equals("notice")) {
                // A tapped notice opens the notice list. An untapped one opens the PDF downloader
                // only when its url ends in .pdf or .PDF; any other url does nothing.
                if (isClick) {
                    PersonalPushListActivity.startActivity(context, "notice");
                } else {
                    String url = jason.optString("url");
                    if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                        BaseRouteConfig.startPDFDownActivity("", context.getString(R.string.base_gong_gao), url);
                    }
                }
            } else if (tp.equals("rscvideo")) {
                // rscvideo, news, NewsSowmis and newsubscribe all build the same NewsInList from
                // id, time and title and open the news detail screen.
                NewsInList item = new NewsInList();
                item.m_nid = jason.optString("id");
                item.m_time = jason.optString("time");
                item.m_title = jason.optString("title");
                NewsDetailActivity.intentMe(context, item);// 新闻直接进入
            } else if (tp.equals("subject")) {
                SubjectInList subjectInList = new SubjectInList();
                subjectInList.m_serialno = jason.optString("id");
                SubjectActivity.intentMe(context, subjectInList);
            } else if (tp.equals("news") || tp.equals("NewsSowmis")) {
                NewsInList item = new NewsInList();
                item.m_nid = jason.optString("id");
                item.m_time = jason.optString("time");
                item.m_title = jason.optString("title");
                NewsDetailActivity.intentMe(context, item);// 新闻直接进入
            } else if (tp.equals("newsubscribe")) {
                NewsInList item = new NewsInList();
                item.m_nid = jason.optString("id");
                item.m_time = jason.optString("time");
                item.m_title = jason.optString("title");
                NewsDetailActivity.intentMe(context, item);// 新闻直接进入
            } else if (tp.equals("channel")) {
                NewsInList item = new NewsInList();
                item.m_nid = jason.optString("id");
                item.m_time = jason.optString("time");
                item.m_title = jason.optString("title");
                // channel passes the id, the push title and mode 1 to the tag list screen rather
                // than opening a detail page.
                NewsTagListActivity.intentMe(context, item.m_nid, jason.optString("title"), 1);
            } else if (tp.equals("H5")) {
                // A browserWay of "1" hands the url to another app through ACTION_VIEW. NEW_TASK
                // is set because context may not be an Activity, and Android requires the flag for
                // startActivity in that case.
                if (jason.optString("browserWay").equals("1")) {
                    Uri uri = Uri.parse(jason.optString("url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    String url = jason.optString("url");
                    String h5title = jason.optString("title");
                    // Otherwise a PDF url goes to the PDF downloader with the title. Any other url
                    // opens the in-app web view, passing the push message and the share icon
                    // encoded as bytes.
                    if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                        NoticeInList noticeInList = new NoticeInList();
                        noticeInList.m_atta_url = url;
                        noticeInList.m_title = h5title;
                        BaseRouteConfig.startPDFDownActivity(noticeInList);
                    } else {
                        Bitmap itemBitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ixnelia_share_icon);
                        byte[] bynumberMsg = JImageUtil.Bitmap2Bytes(itemBitmap);
                        WebViewActivity.intentMe(context, message, url, h5title, bynumberMsg);
                    }
                }
            } else if (tp.equals("Alert") || tp.equals("CICMsg") || tp.equals("tradenews")) {
                // Alert, CICMsg and tradenews bring up the main tab screen, wait one second on the
                // calling thread, then post a PushAlertEvent through EventBus. The title comes
                // from extras first, then the title parameter, then an empty string. Example: with
                // no title in extras and a title of "Price", the event is PushAlertEvent("Price",
                // message).
                Intent intent = new Intent();
                intent.setClass(context, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // If this sleep is interrupted, InterruptedException falls to the outer catch and
                // no event is posted.
                Thread.sleep(1000);
                String alertTitle = jason.optString("title");
                if (!TextUtils.isEmpty(alertTitle)) {
                    EventBus.getDefault().post(new PushAlertEvent(alertTitle, message));
                } else if (!TextUtils.isEmpty(title)) {
                    EventBus.getDefault().post(new PushAlertEvent(title, message));
                } else {
                    EventBus.getDefault().post(new PushAlertEvent("", message));
                }
            } else if (tp.equals("commentreply")) {
                // A sub_type of stock opens the discussion screen for code. "2" opens a news
                // detail with code as its id, and "3" opens a subject with code as its serial
                // number. Any other sub_type opens nothing.
                String type = jason.optString("sub_type");
                String code = jason.optString("code");
                if ("stock".equals(type)) {
                    Vector<ItemBaseInfo> likeStockSelf = new Vector<ItemBaseInfo>();
                    ItemBaseInfo stockInfo = new ItemBaseInfo();
                    stockInfo.m_name = "";
                    stockInfo.m_itemcode = code;
                    stockInfo.m_type = "A";
                    stockInfo.zdf = 0;
                    likeStockSelf.add(stockInfo);
                    StockDiscussActivity.intentMe(context, stockInfo);
                } else if ("2".equals(type)) {
                    NewsInList item = new NewsInList();
                    item.m_nid = code;
                    item.m_time = jason.optString("time");
                    item.m_title = jason.optString("title");
                    NewsDetailActivity.intentMe(context, item);
                } else if ("3".equals(type)) {
                    SubjectInList subjectInList = new SubjectInList();
                    subjectInList.m_serialno = code;
                    SubjectActivity.intentMe(context, subjectInList);
                }
            } else if (tp.equals("informationtopics")) {// 资讯专题
                // Topic pushes read the news id from nid rather than id, and also carry a pushpic
                // image into the item.
                NewsInList item = new NewsInList();
                item.m_nid = jason.optString("nid");
                item.m_time = jason.optString("time");
                item.m_title = jason.optString("title");
                item.m_img = jason.optString("pushpic");
                NewsDetailActivity.intentMe(context, item);// 资讯专题直接进入
            } else if (tp.equals("newstock")) {// 新股新债快速入口
                // An empty url opens the new-stock list for the pushed market. Otherwise the url
                // opens in the web view with the push message and no title.
                String market = jason.optString("market");
                String url = jason.optString("url");
                if (TextUtils.isEmpty(url)) {
                    NewStockCommonActivity.startActivity(context, market, true);
                } else {
                    Bitmap itemBitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ixnelia_share_icon);
                    byte[] bynumberMsg = JImageUtil.Bitmap2Bytes(itemBitmap);
                    WebViewActivity.intentMe(context, message, url, "", bynumberMsg);
                }
                LogUtils.d("newstock+start");
            } else if (tp.equals("ibroker")) {
                // The value stored under url is passed as the first argument to
                // startIbrokerActivity, with an empty second argument.
                String userId = jason.optString("url");
                BaseRouteConfig.startIbrokerActivity(userId, "");
            } else if (tp.equals("LiveVideo")) {
                // replaceAll takes a regex, so "\\\\" matches one literal backslash and every
                // backslash is removed. For example, a\/b\/c becomes a/b/c.
                String url = jason.optString("backUrl");
                if (url.contains("\\")) {
                    url = url.replaceAll("\\\\", "");
                }
                //判断是否在直播页面
                String topPage = AppHelper.getTopActivity(context);
                // When the top activity's name ends with the live-playing screen's class name, the
                // push is only logged. Otherwise the floating service is started with the cleaned
                // url.
                if (!TextUtils.isEmpty(topPage) && topPage.trim().endsWith("MingZhongLivingActivity")) {
                    LogUtils.d("MingZhongLivingActivity already on the top");
                } else {
                    BaseRouteService.startMZFloatService(url);
                }
            } else if (tp.equals("MutualMarket") || tp.equals("conventionMutualMarket")) {
                // A non-empty url opens the mutual-market web page. Without one, openBlankTab
                // starts FlashADActivity.
                String webUrl = jason.optString("url");
                if (!TextUtils.isEmpty(webUrl)) {
                    MutualMarketWebActivity.intentMe(context, webUrl);
                } else {
                    openBlankTab(context);
                }
            } else if (tp.equals("longshort")) {
                // An empty stock opens the trade trend screen with arguments "E" and 1. A single
                // code opens that stock's details. A comma-separated value such as 00700,00005
                // opens the user's own stock list instead.
                String code = jason.optString("stock");
                if (!TextUtils.isEmpty(code)) {
                    if (!code.contains(",")) {
                        ItemBaseInfo info = new ItemBaseInfo();
                        info.m_name = "";
                        info.m_itemcode = code;
                        info.m_type = "A";
                        openStockPriceActivity(context, info);
                    } else {
                        MarketActivityStartUtils.startMainActivityToMyStock(context);
                    }
                } else {
                    TradeTrendActivity.startTradeTrendActivity(context, "E", 1);
                }
            } else if (tp.equals("huodong")) {
                // Without a url this branch opens nothing.
                String url = jason.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    Bitmap itemBitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ixnelia_share_icon);
                    byte[] bynumberMsg = JImageUtil.Bitmap2Bytes(itemBitmap);
                    WebViewActivity.intentMe(context, "", url, "", bynumberMsg);
                }
            } else if (TextUtils.equals(tp, "StockMargin")) {
                // Opening new-stock details here requires a login; otherwise nothing opens.
                String stockCode = jason.optString("code");
                String stockTitle = jason.optString("name");
                if (AccountUtils.isLogin(context)) {
                    NewStockDetailsActivity.startActivityByPush(context, stockTitle, stockCode);
                }
            } else if (TextUtils.equals(tp, "NewStockBrief")) {// 新股简报带中签通知
                String id = jason.optString("id");
                if (AccountUtils.isLogin(context)) {
                }
            } else if (TextUtils.equals(tp, "PlacingResult")) {// 中签通知
                // The placing result is opened only for a logged-in user, using the pushed code
                // and name.
                String stockCode = jason.optString("code");
                String stockTitle = jason.optString("name");
                if (AccountUtils.isLogin(context)) {
                    NewStockUtils.gotoPlacingResult(context, stockCode, stockTitle);
                }
            } else if (TextUtils.equals(tp, "StockQuotation")) {// 实时行情（跳转目标证券）
                // Unlike the neighbouring branches, StockQuotation opens stock details without a
                // login check.
                String stockCode = jason.optString("code");
                String stockTitle = jason.optString("name");
                MarketActivityStartUtils.startStockDetailActivity(context, stockTitle, stockCode, "A");
            } else if (TextUtils.equals(tp, "newguess")) {
                if (isClick) {
                    List<Activity> list = BaseApplication.getActivityList();
                    boolean needLoginFirst = false;
                    if (list != null && !list.isEmpty()) {
                        needLoginFirst = list.get(list.size() - 1) instanceof IntroductionActivity;
                    }
                } else {
                    // For an untapped push, the stock id is read from a fresh parse of extras. If
                    // it is empty, the id is cut from the message between the first ( and the
                    // first ); if that also yields nothing, full-width brackets are tried.
                    // Example: the message "Abc (01234) done" gives 01234. A ) that comes before
                    // the ( makes substring throw, and the outer catch swallows it.
                    String stockId = "";
                    try {
                        JSONObject object = new JSONObject(extras);
                        if (null != object) {
                            stockId = object.optString("id");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(stockId) && !TextUtils.isEmpty(message)) {
                        if (message.contains("(") && message.contains(")")) {
                            stockId = message.substring(message.indexOf("(") + 1, message.indexOf(")"));
                        }
                        if (TextUtils.isEmpty(stockId) && message.contains("（") && message.contains("）")) {
                            stockId = message.substring(message.indexOf("（") + 1, message.indexOf("）"));
                        }
                    }
                    // With no id at all, the new-stock list opens with market mkt_hk.
                    if (TextUtils.isEmpty(stockId)) {
                        NewStockCommonActivity.startActivity(context, "mkt_hk");
                    } else {
                        if (AccountUtils.isLogin(context)) {
                            NewStockHomeInfo.DataBean dataBean = new NewStockHomeInfo.DataBean();
                            // Ids are made to start with E: 01234 becomes E01234, while E01234 and
                            // e01234 are left as they are. The ap type is then derived from the
                            // prefixed id.
                            if (!stockId.startsWith("E") && !stockId.startsWith("e")) {
                                stockId = "E" + stockId;
                            }
                            dataBean.setCode(stockId);
                            dataBean.apType = GuessChangeUtils.getApTypeByStockId(stockId);
                            // The last entry of BaseApplication's activity list is treated as the
                            // current screen. With an empty list nothing starts.
                            List<Activity> list = BaseApplication.getActivityList();
                            if (list != null && list.size() > 0)
                                NewStockUtils.getGuessChangeGoTokenAndData(list.get(list.size() - 1), dataBean);
                        } else {
                            // Without a login, code login is opened from the top activity with
                            // MainTabActivity, an empty Intent and 4.
                            List<Activity> list = BaseApplication.getActivityList();
                            if (list != null && list.size() > 0) {
                                Activity activity = list.get(list.size() - 1);
                                VerificationCodeLoginActivity.intentMe(activity, MainTabActivity.class, new Intent(), 4);
                            }
                        }
                    }
                }

            } else if (TextUtils.equals(tp, "guess")) {
                if (isClick) {
                    List<Activity> list = BaseApplication.getActivityList();
                    boolean needLoginFirst = false;
                    if (list != null && !list.isEmpty()) {
                        needLoginFirst = list.get(list.size() - 1) instanceof IntroductionActivity;
                    }
                } else {
                    // For an untapped push, a logged-in user gets GuessChangeTiXianActivity,
                    // started from the top activity with an empty stockId extra. Anyone else gets
                    // the code login screen.
                    if (AccountUtils.isLogin(context)) {
                        List<Activity> list = BaseApplication.getActivityList();
                        if (list != null && list.size() > 0) {
                            Activity activity = list.get(list.size() - 1);
                            Intent intent = new Intent(activity, GuessChangeTiXianActivity.class);
                            intent.putExtra("stockId", "");
                            activity.startActivity(intent);
                        }
                    } else {
                        List<Activity> list = BaseApplication.getActivityList();
                        if (list != null && list.size() > 0) {
                            VerificationCodeLoginActivity.intentMe(list.get(list.size() - 1), MainTabActivity.class, new Intent(), 4);
                        }
                    }
                }

            } else if (TextUtils.equals(tp, "member")) {
                String stockId = jason.optString("stockId");
                String stockName = jason.optString("stockName");

                // Builds a DataBean with ap type 1 from the pushed stockId and stockName and
                // passes it, serialized under NewStockData, to the scattergram screen. NEW_TASK
                // lets this start from any context.
                NewStockHomeInfo.DataBean dataBean = new NewStockHomeInfo.DataBean();
                dataBean.apType = 1;
                dataBean.setName(stockName);
                dataBean.setCode(stockId);

                Intent intent = new Intent();
                intent.setClass(context, GuessChangeScattergramActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("NewStockData", dataBean);
                intent.putExtras(mbundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if (TextUtils.equals(tp, "application")) {
                // Starts from the top activity, so no NEW_TASK flag is needed. With no tracked
                // activity nothing opens.
                List<Activity> list = BaseApplication.getActivityList();
                if (list != null && list.size() > 0) {
                    Activity activity = list.get(list.size() - 1);
                    Intent intent = new Intent(activity, NewStockTableActivity.class);
                    activity.startActivity(intent);
                }
            } else if (TextUtils.equals(tp, "VipExpiryDays")) {
                String webUrl = jason.optString("url");
            } else if (TextUtils.equals(tp, "VipUsing")) {

            } else if (TextUtils.equals(tp, "Margin")) {
                // Margin behaves like StockMargin: it requires a login, then opens new-stock
                // details by code and name.
                String stockCode = jason.optString("code");
                String stockTitle = jason.optString("name");
                if (AccountUtils.isLogin(context)) {
                    NewStockDetailsActivity.startActivityByPush(context, stockTitle, stockCode);
                }
            } else if (TextUtils.equals(tp, "MarginChanges")) {
                // The id holds a code and a name joined by an underscore. For example, 00700_Abc
                // gives code 00700 and title Abc. Fewer than two parts, or no login, opens
                // nothing, and parts after the second are ignored.
                String codeAndName = jason.optString("id");
                if (!TextUtils.isEmpty(codeAndName)) {
                    String temp[] = codeAndName.split("_");
                    if (temp != null && temp.length > 1) {
                        String stockTitle = temp[1];
                        String stockCode = temp[0];
                        if (AccountUtils.isLogin(context)) {
                            NewStockDetailsActivity.startActivityByPush(context, stockTitle, stockCode);
                        }
                    }
                }
            } else if (TextUtils.equals(tp, "IPOSubscribe")) {//认购数据
                // An empty url opens the subscription page. Otherwise the url opens as a level-2
                // page titled with the subscribe-service string.
                String url = jason.optString("url");
                if (TextUtils.isEmpty(url)) {
                    NewStockUtils.gotoNewstockSubcribe(context);
                } else {
                    MarketActivityStartUtils.gotoLevel2PageByUrlFromNewStock(context, url, context.getString(R.string.subscribe_newstock_service));
                }
            } else if (TextUtils.equals(tp, "ReportStock")) {//研报数据
                if (isClick) {
                    List<Activity> list = BaseApplication.getActivityList();
                    boolean needLoginFirst = false;
                    if (list != null && !list.isEmpty()) {
                        needLoginFirst = list.get(list.size() - 1) instanceof IntroductionActivity;
                    }
                } else {
                    // For an untapped push, type chooses the action. optInt gives 0 for a missing
                    // or non-numeric type, and that branch opens nothing. Type 1 opens the trimmed
                    // url in the web view.
                    String url = jason.optString("url");
                    int actionType = jason.optInt("type");
                    int discountOrder = jason.optInt("discountOrder");
                    if (actionType == 0) {//打开APP

                    } else if (actionType == 1) {//打开WebView
                        Bitmap itemBitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ixnelia_share_icon);
                        byte[] bynumberMsg = JImageUtil.Bitmap2Bytes(itemBitmap);
                        WebViewActivity.intentMe(context, "", url.trim(), "", bynumberMsg);
                    } else if (actionType == 2) {//下载PDF
                        // Type 2 sends urls ending in pdf or PDF to the PDF downloader and opens
                        // any other url in the web view, as type 1 does.
                        if (url.endsWith("pdf") || url.endsWith("PDF")) {
                            BaseRouteConfig.startPDFDownActivity("", "", url);
                        } else {
                            Bitmap itemBitmap = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.ixnelia_share_icon);
                            byte[] bynumberMsg = JImageUtil.Bitmap2Bytes(itemBitmap);
                            WebViewActivity.intentMe(context, "", url.trim(), "", bynumberMsg);
                        }
                    }
                }

            } else if (TextUtils.equals(tp, "sds")) {//缴款通知
                // Opens the sds list and stores the current time in milliseconds under
                // save_newstock_lasttime in the user preferences.
                PersonalPushListActivity.startActivity(context, "sds");
                JYB_User.getInstance(context).setLong("save_newstock_lasttime", System.currentTimeMillis());
            } else if (TextUtils.equals(tp, "riskmagnifier")) {//高风险放大推送
            } else if (TextUtils.equals(tp, "tradingringCustomMsg")) {
                // A false isNeedTradeRing resource returns from the whole method, so this push is
                // ignored in builds without the trade ring.
                boolean isEnableTradeRing = context.getResources().getBoolean(com.evdevan.comm.R.bool.isNeedTradeRing);
                if (!isEnableTradeRing) {
                    return;
                }
                // A slash is appended only when missing, so a base ending in /h5 becomes /h5/ and
                // then /h5/TradingRing/. The joined path never doubles or drops the slash.
                String tradeRingUrl = ServerManager.getInstance().getCouldH5Server();
                if (!tradeRingUrl.endsWith("/")) {
                    tradeRingUrl = tradeRingUrl + "/";
                }
                if (!AccountUtils.isLogin(context)) {
                    // Without a login, the trade login screen opens and the push content itself is
                    // not shown. With a login, the raw extras JSON goes along as pushmsg, and
                    // NEW_TASK is added only when context is not an Activity.
                    BaseTradeAgent.getLoginTradeActivity(context.getResources().getString(R.string.broker_key), context, false, "");
                } else {
                    Intent intent = new Intent(context, NewStockTradeRingActivity.class);
                    intent.putExtra("url", tradeRingUrl + "TradingRing/");
                    intent.putExtra("pushmsg", extras);
                    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if (TextUtils.equals(tp, "TradingRing")) {
                // Gated by the same isNeedTradeRing resource; the pushed id is then handed to
                // HomeUtils to open the ring screen.
                boolean isEnableTradeRing = context.getResources().getBoolean(com.evdevan.comm.R.bool.isNeedTradeRing);
                if (!isEnableTradeRing) {
                    return;
                }
                String id = jason.optString("id");
                HomeUtils.goToNewStockRingActivity(context, id);
            } else if (TextUtils.equals(tp, "roadshow")) {
                // The id field holds a full url whose query carries credentials. Each &-separated
                // part containing username or password supplies the text after its first =, and
                // that part is removed from the url along with its leading &. Example:
                // base?a=1&username=u&password=p yields u, p and base?a=1. A part before the first
                // & has no leading &, so its value is read but the part stays in the url.
                String url = jason.optString("id");
                if (!TextUtils.isEmpty(url)) {
                    final String replaceUrlP = url;
                    String usernameP = "";
                    String passwordP = "";
                    String[] strings = replaceUrlP.split("&");
                    if (strings != null && strings.length > 0) {

                        // 从地址中取出用户名和密码，并从地址中去掉这两项
                        for (int i = 0; i < strings.length; i++) {
                            if (strings[i].contains("username")) {
                                String[] strusernames = strings[i].split("=");
                                // Splitting username=u on = gives [username, u]. For username= the
                                // array has one element, so the empty default is kept.
                                if (strusernames != null && strusernames.length > 1 && strusernames[1] != null) {
                                    usernameP = strusernames[1];
                                }
                                url = url.replace("&" + strings[i], "");
                            }
                            if (strings[i].contains("password")) {
                                String[] strPassword = strings[i].split("=");
                                if (strPassword != null && strPassword.length > 1 && strPassword[1] != null) {
                                    passwordP = strPassword[1];
                                }
                                url = url.replace("&" + strings[i], "");
                            }
                        }
                    }
                    // These final copies are needed because the anonymous callback can capture
                    // only effectively final locals, and url and the extracted values were
                    // reassigned above.
                    final String n = usernameP;
                    final String p = passwordP;
                    final String replaceUrl = url;
                    String rebotUrl = "https://api.roadshowchina.cn/api/partner/v1.0/getUrlKey";
                    // Posts the extracted username and password as a multipart form to a remote
                    // key service. Only onSuccess is overridden, so the floating service starts
                    // only after a response body arrives.
                    OkGo.post(rebotUrl)
                            .params("username", n)
                            .params("password", p)
                            .isMultipart(true)
                            .execute(new StringCallback() {
                                         @Override
                                         public void onSuccess(String s, Call call, Response response) {
                                             try {
                                                 // The response's data field is parsed again as JSON
                                                 // to read key. An empty body, or any exception while
                                                 // parsing, opens the stripped url without a key. A
                                                 // non-empty body whose data is empty opens nothing.
                                                 if (!TextUtils.isEmpty(s)) {
                                                     JSONObject jsonObject = new JSONObject(s);
                                                     String data = jsonObject.optString("data");
                                                     if (!TextUtils.isEmpty(data)) {
                                                         JSONObject jsonObject1 = new JSONObject(data);
                                                         String scKey = jsonObject1.optString("key");
                                                         if (!TextUtils.isEmpty(scKey)) {
                                                             // The key is URL-encoded as UTF-8 before being
                                                             // appended as &key=, so a key of "a b" becomes
                                                             // &key=a+b. An empty key falls back to the stripped
                                                             // url.
                                                             String key = URLEncoder.encode(scKey, "utf-8");
                                                             String finalUrl = replaceUrl + "&key=" + key;
                                                             BaseRouteService.startMZFloatService(finalUrl);
                                                         } else {
                                                             BaseRouteService.startMZFloatService(replaceUrl);
                                                         }
                                                     }
                                                 } else {
                                                     BaseRouteService.startMZFloatService(replaceUrl);
                                                 }
                                             } catch (Exception e) {
                                                 BaseRouteService.startMZFloatService(replaceUrl);
                                             }
                                         }
                                     }
                            );
                }
            } else if (TextUtils.equals(tp, "SysMsg")) {//系统消息
                // A url opens the web view whether or not the push was tapped. Without a url, only
                // a tap opens the system message list.
                String url = jason.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.intentMe(context, url);
                } else {
                    if (isClick) {
                        PersonalPushListActivity.startActivity(context, "SysMsg");
                    }
                }
            } else if (TextUtils.equals(tp, "StockpurchaseDate")) {//到期提醒
                String stockName = jason.optString("name");
                String stockCode = jason.optString("code");
                if (AccountUtils.isLogin(context)) {
                }
            } else if (TextUtils.equals(tp, "aiporecordStockWiningPush") || TextUtils.equals(tp, "pushApplyStockData") || TextUtils.equals(tp, "pushDarkPoolsStockData") || TextUtils.equals(tp, "HitNewRecord")) {
            } else if (TextUtils.equals(tp, "stockWinPrediction")) {
                String stockName = jason.optString("stockName");
                String stockCode = jason.optString("stockCode");
                String url = jason.optString("url");
                String stockTitle = stockName + "(" + StockUtil.getStockCode(stockCode) + ")";
            } else if (TextUtils.equals(tp, "pushPurchaseChange")) {
                String url = jason.optString("url");
                if (AccountUtils.isLogin(context)) {
                }
            } else if (TextUtils.equals(tp, "BindedEmail")) {
            } else if (TextUtils.equals(tp, "Sowmis")) {
                String url = jason.optString("id");
            } else if (TextUtils.equals(tp, "MarginNew")) {
                String url = jason.optString("id");
            } else if (TextUtils.equals(tp, "pushDarkEndInfo")) {
                String url = jason.optString("url");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开空白tab页面
     */
    public void openBlankTab(Context context) {
        // Starts FlashADActivity in a new task so it works from a non-Activity context. setFlags
        // replaces any flags already on the intent.
        Intent intent = new Intent(context, FlashADActivity.class);
        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * app重启
     */
    public void appRestart(Context context) {
        String alive_check_string = "the app process is dead";
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then nothing is logged or started. NEW_TASK with RESET_TASK_IF_NEEDED brings up the
        // app's launch task from any context and resets that task if needed.
        Intent new_intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (new_intent != null) {
            String log_msg = alive_check_string + new_intent.getDataString();
            Log.i("NotificationReceiver", log_msg);
            new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            context.startActivity(new_intent);
        }
    }

    /**
     * 进入股票详情
     */
    private void openStockPriceActivity(Context context, ItemBaseInfo itemBaseInfo) {
        // Every stock-detail branch in the push handler funnels through this single call with its
        // prepared ItemBaseInfo.
        MarketActivityStartUtils.startStockDetailActivity(context, itemBaseInfo);
    }

    /**
     * 更新推送消息
     */
    public void updatePushMessage(Context context, String tp) {
        // The tp argument is parsed as JSON, not read as a type name. A missing or empty
        // PushSetUpNo sends nothing. The request carries the stored uid and session, the broker
        // key, the version name and the network type. Success and failure each show a toast, and
        // invalid JSON only logs a localized generic error text.
        try {
            JSONObject jason = new JSONObject(tp);
            String pushSetUpNo = jason.optString("PushSetUpNo");
            if (!pushSetUpNo.equals("")) {
                RequestPushBack requestPushBack = new RequestPushBack();
                requestPushBack.m_userId = JYB_User.getInstance(context).getString("uid", "");
                requestPushBack.m_session = JYB_User.getInstance(context).getString("session", "");
                requestPushBack.m_org = AccountUtils.getRequestOrgBrokerKey();
                requestPushBack.m_version = context.getString(R.string.version_name);
                requestPushBack.m_network = JNetUtil.getNetType(context);
                // With no stored uid the request id is sent empty instead of PushSetUpNo.
                if (requestPushBack.m_userId.equals("")) {
                    requestPushBack.id = "";
                } else {
                    requestPushBack.id = pushSetUpNo;
                }
                PersonalLogic.getInstance(context).UpdatePushPost(requestPushBack, new SuccessCallBack() {

                    @Override
                    public void success(com.evdevan.comm.service.response.Response response) {
                        JToast.toast(context, "推送更新成功");
                    }
                }, new FailedCallBack() {

                    @Override
                    public void failed(com.evdevan.comm.service.response.Response response) {
                        JToast.toast(context, "推送更新失败");
                    }
                });
            }
        } catch (Exception e) {
            String BaseWrong = LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_WRONG;
            LogUtil.e("回调推送更新接口", BaseWrong);
        }
    }

    /**
     * app是否还在内存中
     */
    public static boolean isAppLive() {
        // True whenever flag_is_app_restart holds any value other than -1.
        return MarketApplication.flag_is_app_restart != -1;
    }

    /**
     * 跳转推送的通知的设置界面
     */
    public static void jumpAppNotifySetActivity(Context context) {

        // First tries the per-app notification settings screen, putting the package name and uid
        // under both the standard keys and the app_package/app_uid keys. If startActivity throws,
        // for example because no activity handles that action, the app details page for the
        // package opens instead. An exception in that second start reaches the caller.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * @param type 0:jpush  1:xiaomi  2:huawei   3:meizu   4:oppo  8: fcm
     */
    public static String getPushSDKName(byte type) {

        // Maps push channel codes to names. 5, 6, 7, negative values and any other unlisted code
        // fall to the default jpush, so 0 and 9 both give jpush, while 8 gives fcm.
        String name = "";
        switch (type) {
            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 8:
                name = "fcm";
                break;
            default:
                name = "jpush";
        }

        return name;
    }
}
