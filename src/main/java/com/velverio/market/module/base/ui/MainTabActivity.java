/*
 * Hosts the app's bottom tab bar and shows one content fragment per tab in the ll_main container,
 * reusing fragments found by tag and hiding the others in the same transaction. onCreate binds the
 * views and picks which tabs are visible from the version config. It then handles an ad-launch
 * intent and starts the socket and network-receiver setup, and initData commits the first tab
 * before wiring the RadioGroup listener. After that, every check change runs switchTab. EventBus
 * subscribers, onNewIntent and the "what" extra change tabs only by checking a radio button, so
 * all switching goes through that listener. A main-thread Handler carries the delayed work (update
 * check, startup requests, back-key reset), and onDestroy drops whatever is still pending.
 */
package com.velverio.market.module.base.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.evdevan.comm.analytic.AnalyticSDKUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.event.AwardEvent;
import com.evdevan.comm.event.BaseMarketAuthorityEvent;
import com.evdevan.comm.event.BrokeReconnectEvent;
import com.evdevan.comm.event.ChangeSkinEvent;
import com.evdevan.comm.event.ChangeTabEvent;
import com.evdevan.comm.event.JpushClickNoticeEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.account.GiftsListResponse;
import com.evdevan.comm.service.account.RequestGiftsList;
import com.evdevan.comm.service.account.RequestUserServicePkgs;
import com.evdevan.comm.service.account.ResponseUserServicePkgs;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.shareprefe.CommSharedUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.system.AppHelper;
import com.evdevan.comm.view.PushAlertDialog;
import com.evdevan.versionb.common.VersionBConfig;
import com.evdevan.versionb.service.VersionBService;
import com.evdevan.versionb.utils.VersionBUpdateUtils;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.applaction.NetworkConnectChangedReceiver;
import com.velverio.market.module.base.event.PricePayConfigEvent;
import com.velverio.market.module.base.event.PushAlertEvent;
import com.velverio.market.module.base.event.PushAwardEvent;
import com.velverio.market.module.base.event.PushGameReportEvent;
import com.velverio.market.module.contest.bean.ResponsePushAward;
import com.velverio.market.module.guesschange.logic.GuessChangeLogic;
import com.velverio.market.module.guesschange.logic.GuessChangeTokenView;
import com.velverio.market.module.home.mapper.HomeAdClickEventType;
import com.velverio.market.module.home.newhome.NewHomeFragment;
import com.velverio.market.module.markets.fragment.MarketFragment3;
import com.velverio.market.module.news.activity.NewsTagListActivity;
import com.velverio.market.module.news.fragment.HomeNewsFragment;
import com.velverio.market.module.personal.logic.PersonalLogic;
import com.velverio.market.module.portfolio.fragment.MyStockFragment;
import com.velverio.market.module.portfolio.logic.MarketAuthorityUtils;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.threelibs.jpush.JpushUtils;
import com.velverio.market.view.ExclusiveSettingPopwindow;
import com.velverio.market.view.Level2RemidFromRegisterPopwindow;
import com.velverio.market.view.PromotionPopWindow;
import com.velverio.market.view.RegistrationAwardWindow;
import com.velverio.market.view.dialog.AwardNoticeDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MainTabActivity extends MarketBaseActivity implements View.OnClickListener, GuessChangeTokenView {

    /**
     * Connectivity receiver created once by initService and registered for CONNECTIVITY_ACTION;
     * onDestroy unregisters it only when it is non-null.
     */
    private NetworkConnectChangedReceiver netBoradCast;
    private static final String TAG = "MainTabActivity";
    /**
     * Market power type, read from "user_market_pt" only in onNewIntent. It stays 0 until then,
     * and together with usPt it gates the socket connect: a logged-in user connects only when
     * either value equals 1.
     */
    private int pt;

    /**
     * Created inside the runnable initData posts with a 200 ms delay, so it is null before that
     * runnable has run.
     */
    private GuessChangeLogic guessChangeLogic;
    private int usPt;


    /**
     * Set in onCreate to the newest instance; onDestroy clears it while it still holds that instance.
     */
    public static  MainTabActivity baseActivity;
    /**
     * Fragment tags. Each tab's fragment is added under one of these and found again with
     * findFragmentByTag, so switching tabs reuses the existing fragment instead of building a new
     * one.
     */
    private static final String ID_SELF_ACTIVITY = "self";
    private static final String ID_SELF_ACTIVITY_BROKER = "self_broker";
    /** 行情界面 */
    private static final String ID_MARKET_ACTIVITY = "market";
    /** 交易界面 */
    private static final String ID_TRADE_ACTIVITY = "trade";
    /**
     * switchTab adds the news tab's HomeNewsFragment under this tag, and hideAllFragment hides
     * whatever is stored under it.
     */
    private static final String ID_MYSTOCK_ACTIVITY = "mystock";
    /** 首页 */
    private static final String ID_SUBJECT_ACTIVITY = "subject";


    /**
     * These values are read from the "what" extra. selectTabByIntent acts only on 8 and 15, and
     * any other value opens home, or broker my-stock when the home page is off.
     */
    public static final int WHAT_TO_NEW_LOGIN = 2;
    /** 进入交易模块 */
    public static final int WHAT_TO_MAIN_TRADE_ACTIVITY = 3;
    /** 进入签署 */
    public static final int WHAT_TO_SIGN_ACTIVITY = 4;
    /** 退出登录 */
    public static final int WHAT_TO_EXIT_TRADE = 5;
    /** 匿名交易用户登录 */
    public static final int WHAT_TO_BROKER_ANNOYMOUS_LOGIN = 6;
    /** 下单A */
    public static final int WHAT_TO_TRADE_ORDER_A = 7;
    /** 进入交易模块  港股 */
    public static final int WHAT_TO_MAIN_TRADE_ACTIVITY_H = 8;
    /** 下单H*/
    public static final int WHAT_TO_TRADE_ORDER_H = 9;
    /** 股票池*/
    public static final int WHAT_TO_STOCK_POOL = 10;
    /** 默认交易主界面 */
    public static final int WHAT_TO_TRADE_DEFAULT = 11;
    /** 券商开户 */
    public static final int WHAT_TO_BROKER_LIST = 12;
    /** 自选股 */
    public static final int WHAT_TO_MYSTOCK = 14;
    /** 发现栏目 */
    public static final int WHAT_TO_MAIN_NEWS_TAB = 15;

    /**
     * Extras read by dealWithIntent. Only when the boolean is true are the resource type and URL
     * passed on to HomeAdClickEventType.adClickToPage.
     */
    public static final String INTENT_ADToAPP      = "ad_IsToAD";      // 是否是开屏广告
    public static final String INTENT_AD_URL       = "ad_url";         // 开屏广告链接地址
    public static final String INTENT_AD_AdResourcetype         = "ad_resoucetype";         // 开屏广告类型，是什么页面，是什么功能

    private static final int SHOW_TRADE_GUIDEVIEW = 1;
    /**
     * handleMessage acts on this code and on JUMP_NEWS_MESSAGE. Code 6 has an empty branch, and
     * codes with no branch fall through with no effect.
     */
    private static final int UPDATE_APP_MESSAGE = 5;                  // 检查升级
    private static final int UPDATE_APP_MESSAGE_JPUSH = 6;            // 推送的升级消息
    private static final int ShowNetToast_MESSAGE = 8;                // 显示网络提示弹窗
    private static final int JUMP_NEWS_MESSAGE = 9;                   // 跳转到新闻模块


    private RadioButton mRbHome;            // 首页
    /**
     * Filled by ButterKnife.bind in onCreate. changeSkin runs a text-color setter over these five
     * buttons; rb_self_broker is not in the list and gets its color only from the explicit
     * setTextColor calls.
     */
    @BindViews({R.id.rb_home, R.id.rb_news, R.id.rb_market, R.id.rb_trade, R.id.rb_self})
    List<RadioButton> radioButtons;

    boolean isPermission = false;       // is open the permission
    private RadioButton mRbNews;
    private RadioButton mRbMarket;
    private RadioButton mRbTrade;
    private RadioButton mRbSelf;
    private RadioButton mRbSelfBroker;
    private RadioGroup mRgTab;
    private Fragment mFgMarket;
    private Fragment mFgTrade, mFgSelf;
    private Fragment mHomeFragment;
    private PushAlertDialog pushAlertDialog;
    /**
     * Holds the exclusive-setting popup only weakly, so this field does not keep the popup alive.
     */
    private WeakReference<ExclusiveSettingPopwindow> exPopwindow;
    /**
     * Assigned on the background thread that initService starts, so it stays null until that
     * thread has run.
     */
    private MarketSocketService dataService;


    private FragmentManager mFm;
    private RegistrationAwardWindow awardPopupwindow;

    /**
     * Back presses counted toward the double-press exit. resetKeyDown sets it back to 0 2000 ms
     * after each press.
     */
    private int keyDownTimes = 0;
    private LinearLayout hk_prompt_layout;
    private TextView hk_prompt_text;
    private int hk_pt;
    private RelativeLayout mOutLayer;//dialog背景
    private Fragment newsFragment;
    private PromotionPopWindow promotionPopWindow;

    /**
     * Static news-jump state readable from other classes. Of these, the class itself writes only
     * NEED_JUMP_NEWS_VIEWPAGER, setting it true when a ChangeTabEvent with id 4 opens the news
     * tab.
     */
    public static String JUMP_NEWS_CID = "";      // 新闻详情的CID值
    public static int JUMP_NEWS_INDEX = 0;        // 新闻首页要跳转的下标
    public static boolean NEED_JUMP_NEWS_VIEWPAGER = false;       // 是否变更 跳转哪个tab
    /**
     * Returns the root layout found in setViews; it is null if called before onCreate has run
     * setViews.
     */
    public View getOutLayerView() {
        return mOutLayer;
    }

    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity, the main
     * thread. The anonymous subclass holds the activity, which is why onDestroy removes all of its
     * callbacks and messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posted 3 s after initData. Trade-book builds call AppHelper.isGooglePlay; every
            // other build runs the forced-update check against this activity.
            if (msg.what == UPDATE_APP_MESSAGE) {
                if (MarketApplication.isTradeBook()) {
                    AppHelper.isGooglePlay(context);
                }else {
                    VersionBUpdateUtils.getInstance().checkForceUpdate(MainTabActivity.this, true);
                }
            } else if (msg.what == UPDATE_APP_MESSAGE_JPUSH) {
                // 推送的升级消息不做处理
            }else if (msg.what == JUMP_NEWS_MESSAGE) {
                // Checking the button fires the RadioGroup listener, which runs
                // switchTab(rb_news), provided initData has already installed the listener.
                mRbNews.setChecked(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Must precede setViews, because setViews ends in changeSkin, which applies a setter to
        // the radioButtons list that this bind fills.
        ButterKnife.bind(this);
        baseActivity  = this;
        // Runs before initData, which reads mRbHome and mRbSelfBroker ids and sets the listener on
        // mRgTab. The setChecked calls in setViews therefore happen before any listener exists and
        // commit no fragment.
        setViews(); // 初始化控件
        dealWithIntent(savedInstanceState);
        initService();                  // 初始化服务
        // Commits the first tab and installs the tab listener. Only tab changes made after this
        // call switch fragments.
        initData();
        changeMainActivityStatusBar(this);
    }

    /**
     * A tab extra ("what", e.g. from a push) picks the tab here, after onStart has put in the first
     * tab that initData committed, so that the switch hides it.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getIntent().getExtras() != null) initUIState();
    }

    /**
     * 首次启动程序跳转到交易
     */
    private void jumpTradeByFirstSetting() {
        // From initData this runs before the listener is set, so setChecked alone would switch
        // nothing. The explicit switchTab call is what adds and shows the trade fragment.
        if (BaseApplication.FIRST_SETTING_TO_GO_TRADE){
            mRbTrade.setChecked(true);
            switchTab(R.id.rb_trade);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posts ChangeTabEvent(4), which this activity's own subscriber turns into a news-tab
        // switch with both news-jump flags set.
        if (resultCode == NewsTagListActivity.RETRUN_FINISH) {
            //跳转到股经页面
            EventBus.getDefault().post(new ChangeTabEvent(4));
        }
    }

    /**
     * 初始化服务
     */
    private void initService() {
        // Fetches the socket service singleton off the main thread; dataService is filled in
        // whenever this thread finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataService = MarketSocketService.getInstance();
            }
        }).start();
        // Keeps a repeat call from creating and registering a second receiver.
        // registerNetBoradCast needs the field to be set first.
        if (netBoradCast == null) {
            netBoradCast = new NetworkConnectChangedReceiver();
            registerNetBoradCast();
        }
    }

    /**
     * Sticky, so a push-click event posted before this activity registered is still delivered when
     * it registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPathEvent(JpushClickNoticeEvent event) {
        LogUtils.d(event);
        JpushUtils.getInstance().dealWithPushMessage(this, true, event.extra, event.message);
        // Removes every sticky event of every type, not only this one, so the same push is not
        // handled again when a subscriber registers later.
        EventBus.getDefault().removeAllStickyEvents();

    }

    /**
     * 外链接跳转到APP
     * @param savedInstanceState
     */
    private void dealWithIntent(Bundle savedInstanceState){
        Intent intent  = getIntent();
        // A missing intent or an absent extra gives false, and no ad page is opened.
        boolean isToAD = intent != null && intent.getBooleanExtra(INTENT_ADToAPP, false);
        if (isToAD){
            // 是广告页面跳转
            String resourceType = intent.getStringExtra(INTENT_AD_AdResourcetype);
            String url          = intent.getStringExtra(INTENT_AD_URL);
            String title       = "";
            String id           = "0";
            HomeAdClickEventType.adClickToPage(context, resourceType, url, title, id);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("main    onNewIntent");
        LogUtil.i(TAG, "onNewIntent");
        // The branches are tested in order and only the first match runs. "toMarket" == 211 wins
        // over any "what" value, and both extras default to 0 when absent.
        if (intent.getIntExtra("toMarket",0)== 211){
            mRbMarket.setChecked(true);
            // This class's ChangeTabEvent handler has no branch for 55, so here the event changes
            // no tab; the market tab was already checked on the line above.
            EventBus.getDefault().post(new ChangeTabEvent(55));
        }else if (intent.getIntExtra("what",0)==WHAT_TO_MAIN_TRADE_ACTIVITY_H){
            // Re-reads both power types, which default to -1 when absent and so fail the == 1
            // test. Later BrokeReconnectEvent handling uses these same fields.
            pt = JYB_User.getInstance(context).getInt("user_market_pt", -1);
            usPt = JYB_User.getInstance(context).getInt("user_us_powerType", -1);

            // The connect check runs on a new thread rather than the main thread. The trade tab is
            // checked right after without waiting for the thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (isLogin() && (pt == 1 || usPt == 1)) {
                        connect();
                    }
                }
            }.start();
            // Checking the button runs switchTab(rb_trade) through the listener.
            mRbTrade.setChecked(true);
        }else if (intent.getIntExtra("what",0)==WHAT_TO_MYSTOCK){
            mRbSelf.setChecked(true);
        }else if (intent.getIntExtra("what",0)==WHAT_TO_MAIN_NEWS_TAB) {
            mRbNews.setChecked(true);
        }
    }

    private void setViews() {
        mOutLayer = (RelativeLayout) findViewById(R.id.main_tab_activity);
        mRgTab = (RadioGroup) findViewById(R.id.rg_tab);
        mRbHome = (RadioButton) findViewById(R.id.rb_home);
        mRbNews = (RadioButton) findViewById(R.id.rb_news);
        mRbMarket = (RadioButton) findViewById(R.id.rb_market);
        mRbTrade = (RadioButton) findViewById(R.id.rb_trade);
        mRbSelf = (RadioButton) findViewById(R.id.rb_self);
        mRbSelfBroker = (RadioButton) findViewById(R.id.rb_self_broker);
        hk_prompt_layout = (LinearLayout) this.findViewById(R.id.hk_prompt_layout);
        hk_prompt_text = (TextView) this.findViewById(R.id.hk_prompt_text);
        // 版本判断逻辑
        if (VersionBConfig.isOpenHomePage()){
            // 显示 首页和自选
            mRbHome.setChecked(true);
            mRbHome.setVisibility(View.VISIBLE);
            mRbSelf.setVisibility(View.VISIBLE);
            mRbSelfBroker.setVisibility(View.GONE);
        }else {
            // 显示 行情自选
            mRbSelfBroker.setVisibility(View.VISIBLE);
            mRbSelfBroker.setChecked(true);
            mRbSelf.setVisibility(View.GONE);
            mRbHome.setVisibility(View.GONE);
        }

        // Trade-tab visibility is decided separately from the home-page choice above.
        mRbTrade.setVisibility(VersionBConfig.isNeedTrade() ? View.VISIBLE : View.GONE);
        // Must stay last: it uses every radio button, mRgTab and hk_prompt_layout found above.
        changeSkin(MarketConfig.IS_NIGHT_SKIN);
    }

    /**
     * 当在改网络或者重新登录 需要重新请求一次数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrokeReconnectRDSService(BrokeReconnectEvent event) {
        // 关闭连接
        dataService.close();
        // 重新连接
        new Thread() {
            // Runs after the close above. It reconnects only when the user is logged in and pt or
            // usPt equals 1; otherwise the connection stays closed.
            @Override
            public void run() {
                super.run();
                if (isLogin() && (pt == 1 || usPt == 1)) {
                    connect();
                }
            }
        }.start();
    }

    /**
     * 更换皮肤
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSkinEvent(ChangeSkinEvent event) {
        changeSkin(event.isNight);
    }

    /**
     * 切换皮肤颜色
     * @param night  true: 夜间模式
     */
    private void changeSkin(boolean night){

        // Runs the shared text-color setter with the night flag over the five buttons bound by
        // ButterKnife.
        ButterKnife.apply(radioButtons, ChangeSkinUtils.Setter_ChangeTextColor333, night);
        // The same ColorStateList is applied in both branches below; only the tab icons and the
        // bar background differ between them.
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.main_tab_night_radio_text_color);
        // The prompt bar's color follows BaseConfig.IS_NIGHT_SKIN, not the night argument.
        ChangeSkinUtils.getInstance(context).setBaseBarColor(hk_prompt_layout, BaseConfig.IS_NIGHT_SKIN);
        if (night){
            // 字体颜色
            mRbHome.setTextColor(colorStateList);
            mRbNews.setTextColor(colorStateList);
            mRbMarket.setTextColor(colorStateList);
            mRbTrade.setTextColor(colorStateList);
            mRbSelf.setTextColor(colorStateList);
            mRbSelfBroker.setTextColor(colorStateList);
            // 小图标
            mRbHome.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.home_tab_day_selector), null, null);
            mRbNews.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.base_zixun_tab), null, null);
            mRbMarket.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.base_market_tab), null, null);
            mRbTrade.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.base_trade_tab), null, null);
            mRbSelf.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.base_self_tab), null, null);
            mRbSelfBroker.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.base_self_tab), null, null);
            // bg
            mRgTab.setBackgroundResource(R.color.night_base_item_click_color);
        }else {
            // 字体颜色
            mRbHome.setTextColor(colorStateList);
            mRbNews.setTextColor(colorStateList);
            mRbMarket.setTextColor(colorStateList);
            mRbTrade.setTextColor(colorStateList);
            mRbSelf.setTextColor(colorStateList);
            mRbSelfBroker.setTextColor(colorStateList);
            // 小图标
            mRbHome.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.home_tab_night_selector), null, null);
            mRbNews.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.night_zixun_tab), null, null);
            mRbMarket.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.night_market_tab), null, null);
            mRbTrade.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.night_trade_tab), null, null);
            mRbSelf.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.night_self_tab), null, null);
            mRbSelfBroker.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.night_self_tab), null, null);
            // bg
            mRgTab.setBackgroundResource(R.drawable.base_mian_home_tab_bg);
        }
    }

    private void initData() {
        // Must be set before the switchTab calls below, because switchTab begins its transaction
        // on mFm.
        mFm = getSupportFragmentManager();
        // 延迟检查升级
        handler.sendEmptyMessageDelayed(UPDATE_APP_MESSAGE, 3 * 1000);
        // Resets the stored notification-show time to 0 on every creation of this activity.
        CommSharedUtil.getInstance(MainTabActivity.this).putLong("Flag_Save_Notification_Show_Time", 0);

        // Picks the first tab. Trade-book builds and home-page builds open trade when
        // FIRST_SETTING_TO_GO_TRADE is set and home otherwise; other builds open self-broker. For
        // example, a trade-book build with the flag false calls switchTab(rb_home).
        if (MarketApplication.isTradeBook()) {
            // 独立交易版
            if (BaseApplication.FIRST_SETTING_TO_GO_TRADE){
                jumpTradeByFirstSetting();
            }else {
                switchTab(mRbHome.getId());
            }
        }else {
            // 包含交易的新版本
            if (VersionBConfig.isOpenHomePage()) {
                if (BaseApplication.FIRST_SETTING_TO_GO_TRADE){
                    jumpTradeByFirstSetting();
                }else {
                    switchTab(mRbHome.getId());
                }
            }else {
                switchTab(mRbSelfBroker.getId());
            }
        }

        // Delays the startup requests by 200 ms. An exception from any of them is printed and
        // skips the remaining calls in this runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //token的获取
                    guessChangeLogic = new GuessChangeLogic(MainTabActivity.this);
                    // Registers this activity as the token view before getJWT starts the request.
                    guessChangeLogic.setGuessChangeTokenView(MainTabActivity.this);
                    guessChangeLogic.getJWT();
                    //价格支付配置的获取
                    HomeService.getInstance().getPricesPayConfig(context);
                    //配置提示语的获取
                    HomeService.getInstance().getConfigPrompt(context);
                    //券商通知的获取
                    VersionBService.getInstance(context).getBrokerNotifications(MainTabActivity.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);
        // Installed only after the first tab is committed. From here on every selection change
        // runs switchTab, while re-checking the already checked button changes nothing.
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });
        // 控制专属设置选项弹窗
        if (JPreferences.getInstance(context).getInt("user_exclusive_setting", 0) == 0){
            if (MarketApplication.isTradeBook()){
                JPreferences.getInstance(context).setInt("user_exclusive_setting", 1);
                exPopwindow = new WeakReference<ExclusiveSettingPopwindow>(new ExclusiveSettingPopwindow(this));
                exPopwindow.get().show();
            }else {
                if (VersionBConfig.isShowExclusivePopWindow()) {
                    JPreferences.getInstance(context).setInt("user_exclusive_setting", 1);
                    exPopwindow = new WeakReference<ExclusiveSettingPopwindow>(new ExclusiveSettingPopwindow(this));
                    exPopwindow.get().show();
                }
            }
        }
        // 更新cms的配置文件
        MarketConfig.execGetConfigDownload();

        // When the CMS flag asks for it, updates the trade no-operation time using the broker_key
        // string.
        if (VersionBConfig.getNeedUpdateTradeNoOperateTimeFromCMS()) {
            BaseTradeAgent.updateTradeNoOperateTime(this, getResources().getString(R.string.broker_key));
        }
    }
    @Override
    protected void restartApp() {
        // Restarts by opening FlashADActivity and finishing this activity.
        Intent intent = new Intent(this, FlashADActivity.class);
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeTabEvent event) {
        // Maps ids to tabs: 2 market, 4 news with both jump flags set first, 5 trade, 3 self, 6
        // self-broker. Any other id is ignored, and each setChecked reaches switchTab through the
        // listener.
        int checkid = event.getCheckid();
        LogUtils.d("onChangeTabEvent" + checkid);
        if (2 == checkid) {
            mRbMarket.setChecked(true);
        } else if (4 == checkid) {
            MarketConfig.isHomeJumpToNews = true;
            NEED_JUMP_NEWS_VIEWPAGER = true;
            mRbNews.setChecked(true);
        } else if (5 == checkid) {
            mRbTrade.setChecked(true);
        } else if (3 == checkid) {
            mRbSelf.setChecked(true);
        }else if (6 == checkid) {
            mRbSelfBroker.setChecked(true);
        }
    }


    private void initUIState() {
        selectTabByIntent();
    }

    public Fragment curFragment;

    /**
     * Everything happens in one transaction: hide every tagged fragment, then find or add the
     * target, then show it and commit.
     */
    private void switchTab(int checkedId) {
        try {
            FragmentTransaction mFt = mFm.beginTransaction();
            hideAllFragment(mFt);
            showHkPrompt(checkedId);
            // Leaving the trade tab clears RECIVE_TRADE_LOGIN_ORG and sets TRADE_A_CAN_VISIBLE
            // false; only the trade tab sets it true.
            if (checkedId != R.id.rb_trade){
                BaseConfig.RECIVE_TRADE_LOGIN_ORG = "";
                BaseApplication.TRADE_A_CAN_VISIBLE = false;
            }else {
                BaseApplication.TRADE_A_CAN_VISIBLE = true;
            }
            if (checkedId == R.id.rb_home) {
                // 首页
                mHomeFragment = mFm.findFragmentByTag(ID_SUBJECT_ACTIVITY);
                if (mHomeFragment == null) {
                    mHomeFragment = NewHomeFragment.newInstance();
                    mFt.add(R.id.ll_main, mHomeFragment, ID_SUBJECT_ACTIVITY);
                }
                curFragment = mHomeFragment;
            }  else if (checkedId == R.id.rb_news) {
                // 资讯
                newsFragment = mFm.findFragmentByTag(ID_MYSTOCK_ACTIVITY);
                if (newsFragment == null) {
                    newsFragment = new HomeNewsFragment();
                    mFt.add(R.id.ll_main, newsFragment, ID_MYSTOCK_ACTIVITY);
                }
                curFragment = newsFragment;

            } else if (checkedId == R.id.rb_market) {
                // 行情
                mFgMarket = mFm.findFragmentByTag(ID_MARKET_ACTIVITY);
                if (mFgMarket == null) {
                    mFgMarket = new MarketFragment3();
                    // 显示满意度弹出框
                    showAWDialog();
                    mFt.add(R.id.ll_main, mFgMarket, ID_MARKET_ACTIVITY);
                }
                curFragment = mFgMarket;
            } else if (checkedId == R.id.rb_trade) {
                // 交易
                mFgTrade = mFm.findFragmentByTag(ID_TRADE_ACTIVITY);
                // Either source may return null. In that case nothing is added and curFragment
                // becomes null, so the check below skips the commit and the hides queued above
                // never take effect.
                if (mFgTrade == null) {
                    // 根据版本获取交易界面
                    if (MarketApplication.isTradeBook()) {
                        mFgTrade = BaseRouteConfig.getTradeFragment();
                    } else {
                        mFgTrade = BaseTradeAgent.getTradeFragmentBroker();
                    }
                    if (mFgTrade != null){
                        mFt.add(R.id.ll_main, mFgTrade, ID_TRADE_ACTIVITY);
                    }
                }
                curFragment = mFgTrade;
            } else if (checkedId == R.id.rb_self) {
                // 自选
                mFgSelf = mFm.findFragmentByTag(ID_SELF_ACTIVITY);
                if (mFgSelf == null) {
                    mFgSelf = new MyStockFragment();
                    mFt.add(R.id.ll_main, mFgSelf, ID_SELF_ACTIVITY);
                }
                curFragment = mFgSelf;
            }else if (checkedId == R.id.rb_self_broker) {
                // 自选
                mFgSelf = mFm.findFragmentByTag(ID_SELF_ACTIVITY_BROKER);
                if (mFgSelf == null) {
                    mFgSelf = new MyStockFragment();
                    mFt.add(R.id.ll_main, mFgSelf, ID_SELF_ACTIVITY_BROKER);
                }
                curFragment = mFgSelf;
                // 自选
                AnalyticSDKUtils.getInstance().saveViewContent(mRbMarket, context.getResources().getString(R.string.market_optional));
            }else {
                LogUtil.i(TAG, "switchTab:default subject");
                // 首页
                mHomeFragment = mFm.findFragmentByTag(ID_SUBJECT_ACTIVITY);
                if (mHomeFragment == null) {
                    mHomeFragment = NewHomeFragment.newInstance();
                    mFt.add(R.id.ll_main, mHomeFragment, ID_SUBJECT_ACTIVITY);
                }

                curFragment = mHomeFragment;
            }
            if (curFragment != null) {
                // commitAllowingStateLoss lets a switch triggered after onSaveInstanceState (for
                // example by an event) commit without throwing, at the cost of that change not
                // being saved in the state.
                mFt.show(curFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // A failure before the commit leaves the new button checked while the previous
            // fragment is still shown.
            e.printStackTrace();
        }
    }

    /**
     * 添加港交所提示信息textview
     */
    private void showHkPrompt(int checkedId) {
        // Only the home tab can show the prompt. The message is built from the stored HK and US
        // power types (both default 0) with the "ggts" key, and an empty message hides the bar.
        // The local pt shadows the field pt, which is left unchanged.
        if (checkedId == R.id.rb_home) {
            int pt = JYB_User.getInstance(context).getInt("user_us_powerType", 0);
            String showMsg = MarketAuthorityUtils.getMarketFragment3USorHKPrompt(JYB_User.getInstance(context).getInt("user_hk_powerType", 0), pt, "ggts", context);
            if (TextUtils.isEmpty(showMsg)) {
                hk_prompt_layout.setVisibility(View.GONE);
            } else {
                hk_prompt_layout.setVisibility(View.VISIBLE);
                MarketAuthorityUtils.setPermissionJump(context, hk_prompt_text, showMsg);
            }
        }else {
            hk_prompt_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 第一次进入市场时，需要弹出问题的询问框
     */
    private void showAWDialog() {
        if (MarketApplication.isTradeBook()) {
            // For example, a first market visit (useFirst 0) by an anonymous user shows award
            // window 11 and stores 11, so it never shows again. A non-anonymous user gets the
            // promotion popup on each market creation, and any other login state gets nothing. An
            // absent login state counts as anonymous.
            int useFirst = JYB_User.getInstance(context).getInt("first_went_to_market", 0);
            int isLogin = JYB_User.getInstance(context).getInt("loginstate", JYB_AccountBase.US_ANONYMOUS);
            // 第一次进入市场页且是匿名用户时弹出奖励框；非匿名用户弹出推广框
            if (useFirst == 0 && isLogin == JYB_AccountBase.US_ANONYMOUS) {
                // 第一次进入市场
                showingAwardWindow(11);
                JYB_User.getInstance(context).setInt("first_went_to_market", 11);
            } else if (isLogin == JYB_AccountBase.US_NON_ANONYMOUS) {
                showPromotionPopwindow();
            }
        }
    }

    /**
     * 显示开户成功活动框
     */
    private void showPromotionPopwindow() {
        // Created lazily and reused; judgeShow decides whether it actually appears.
        if (promotionPopWindow == null){
            promotionPopWindow = new PromotionPopWindow(this);
        }
        promotionPopWindow.judgeShow();
    }

    /**
     * 隐藏所有的fragment
     *
     * @param mFt
     */
    private void hideAllFragment(FragmentTransaction mFt) {
        // Tags whose fragment was never added return null and are skipped. Hiding keeps each
        // fragment and its state alive for the next switch.
        Fragment mFgSubject = mFm.findFragmentByTag(ID_SUBJECT_ACTIVITY);
        if (mFgSubject != null) {
            mFt.hide(mFgSubject);
        }

        Fragment mFgMystock = mFm.findFragmentByTag(ID_MYSTOCK_ACTIVITY);
        if (mFgMystock != null) {

            mFt.hide(mFgMystock);
        }
        Fragment mFgMarket = mFm.findFragmentByTag(ID_MARKET_ACTIVITY);
        if (mFgMarket != null) {
            mFt.hide(mFgMarket);
        }

        Fragment mFgTrade = mFm.findFragmentByTag(ID_TRADE_ACTIVITY);
        if (mFgTrade != null) {
            mFt.hide(mFgTrade);
        }

        Fragment mFgSelf = mFm.findFragmentByTag(ID_SELF_ACTIVITY);
        if (mFgSelf != null) {
            mFt.hide(mFgSelf);
        }

        Fragment mFgSelfBroker = mFm.findFragmentByTag(ID_SELF_ACTIVITY_BROKER);
        if (mFgSelfBroker != null) {
            mFt.hide(mFgSelfBroker);
        }
    }

    public Fragment getCurFragment() {
        return curFragment;
    }

    /**
     * 显示开户成功和满意度弹窗
     *
     * @param i
     */
    private void showingAwardWindow(int i) {
        // One lazily created window is reused for every award type.
        if (awardPopupwindow == null) {
            awardPopupwindow = new RegistrationAwardWindow(this);
        }

        awardPopupwindow.showAwardWindow(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume schedules the service-package query 200 ms later.
        onResumeRequestData();
    }

    /**
     * onResume的时候请求数据
     */
    private void onResumeRequestData(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                upDataBottomRules();
            }
        }, 200);
    }

    private void upDataBottomRules() {
        RequestUserServicePkgs pkgs = new RequestUserServicePkgs();
        AccountUtils.putSession(context, pkgs);
        // The user id defaults to an empty string when none is stored.
        pkgs.m_userId = JYB_User.getInstance(context).getString("uid", "");
        PersonalLogic.getInstance(context).queryUserServicePkgs(pkgs, new ReqCallBack<ResponseUserServicePkgs>() {
            @Override
            public void success(ResponseUserServicePkgs body) {
                // Both success and failure re-run showHkPrompt for the checked tab, so the prompt
                // is refreshed whatever the query returns.
                showHkPrompt(mRgTab.getCheckedRadioButtonId());
            }

            @Override
            public void fail(Response response) {
                showHkPrompt(mRgTab.getCheckedRadioButtonId());
            }
        });
    }

    /**
     * 根据 intent选择tab
     */
    private void selectTabByIntent() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            // getInt returns 0 when "what" is absent, so such a bundle takes the default branch.
            // For example, 8 opens trade, 15 opens news, and 0 opens home, or self-broker when the
            // home page is off.
            int what = b.getInt("what");
            switch (what) {
                case WHAT_TO_MAIN_TRADE_ACTIVITY_H:
                    mRbTrade.setChecked(true);
                    break;
                case WHAT_TO_MAIN_NEWS_TAB:
                    mRbNews.setChecked(true);
                    break;
                default:
                    // 不能走交易或者是退出交易的时候 直接走首页
                    (VersionBConfig.isOpenHomePage() ? mRbHome : mRbSelfBroker).setChecked(true);
            }
        }else {
            // 不能走交易或者是退出交易的时候 直接走首页
            (VersionBConfig.isOpenHomePage() ? mRbHome : mRbSelfBroker).setChecked(true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushAwardEvent event) {
        LogUtils.d("gamereport+PushGameReportEvent");
        //消息推送的异步通知
        String content = event.getContent();
        //服务器端返回来的关于活动和中奖的json值
        String extras = event.getExtras();
        // An event that arrives with empty extras, or while the page is not resumed, is dropped,
        // not queued.
        if (!TextUtils.isEmpty(extras))
            if (isPageResumed()) {
                // Parses the push extras with Gson. Gson throws on malformed JSON, and nothing in
                // this method catches it.
                ResponsePushAward awardInfo = new Gson().fromJson(extras, ResponsePushAward.class);
                AwardNoticeDialog awardNoticeDialog = new AwardNoticeDialog(context, awardInfo, content);
                awardNoticeDialog.show();
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushAlertEvent event) {
        try {
            String title = event.getTitle();
            String content = event.getContent();
            // Each event builds a new dialog into pushAlertDialog; the confirm callback dismisses
            // whatever that field holds when it is clicked.
            pushAlertDialog = new PushAlertDialog(context, content, title, new PushAlertDialog.onClickPushDialogListener() {
                @Override
                public void comfirm() {
                    pushAlertDialog.dismiss();
                }
            });
            pushAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReciverMarketAuthorityEvent(BaseMarketAuthorityEvent event) {
        // Refreshes the prompt for the checked tab whenever a market-authority event arrives.
        showHkPrompt(mRgTab.getCheckedRadioButtonId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPricePayConfigEvent(PricePayConfigEvent event) {
        // Refreshes the prompt for the checked tab after a price-pay config event arrives.
        showHkPrompt(mRgTab.getCheckedRadioButtonId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushGameReportEvent event) {
        String pushType = event.getPushType();
        // Only an "upgrade" push received while the page is resumed does anything: it posts
        // message code 6 two seconds later.
        if (!TextUtils.isEmpty(pushType) && isPageResumed()) {
            if (TextUtils.equals(pushType, "upgrade"))
                handler.sendEmptyMessageDelayed(UPDATE_APP_MESSAGE_JPUSH, 2 * 1000);
        }
    }

    @Override
    protected boolean isTranslucentSystemBar() {
        return true;
    }

    private void registerNetBoradCast() {
        IntentFilter filter = new IntentFilter();
        // Listens for connectivity changes only.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netBoradCast, filter);
    }

    @Override
    protected void onDestroy() {
        Log.e("RDS", "MainTabActivity onDestroy()");
        // Unregisters the receiver before super.onDestroy.
        if (netBoradCast != null) {
            Log.e("RDS", "MainTabActivity onDestroy() 关闭广播");
            unregisterReceiver(netBoradCast);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending work so the delayed update check, startup requests and key reset never run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (baseActivity == this) {
            baseActivity = null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a first press makes the count 1 and shows a toast; a second press
            // within 2 s makes it 2 and exits. A second press after the first press's reset has
            // fired counts as 1 again. Returning true keeps the default back handling from
            // finishing the activity.
            keyDownTimes++;
            if (keyDownTimes >= 2) {
                AnalyticSDKUtils.getInstance().exitUmeng(this);
                this.finish();
                // Ends the whole process after finishing this activity.
                System.exit(0);
            } else {
                JToast.toast(this, context.getResources().getString(com.evdevan.comm.R.string.click_again_get_out_jyb));
            }
            resetKeyDown();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            // Keys other than back get the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * 重置点击两次退出程序变量
     */
    private void resetKeyDown() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyDownTimes = 0;
            }
        }, 2000);
    }

    private void connect() {
        // 建立连接
        StockSocketManager.getInstance(null).connect(new StockSocketManager.SocketConnectListener() {
            @Override
            public void onSocketConnectListener(boolean isSuccess) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAwardDialog(AwardEvent event) {
        // The award type is used as the gift package code.
        int awardType = event.getAwardType();
        showRegistAwardWindow(awardType);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 查询礼包信息并显示礼包弹窗
     *
     * @param type 礼包编码
     */
    private void showRegistAwardWindow(final int type) {
        RequestGiftsList obj = new RequestGiftsList();
        // The package code is the type's decimal string, e.g. 3 becomes "3".
        obj.setPackagecode(String.valueOf(type));
        AccountUtils.putSession(context, obj);
        PersonalLogic.getInstance(this).queryGiftsList(obj, new SuccessCallBack() {
            @Override
            public void success(Response res) {
                if (res != null) {
                    GiftsListResponse mResp = (GiftsListResponse) res;
                    // The dialog shows only when the result is 1 and both title and description
                    // are non-empty and not the literal text "null".
                    if (1 == mResp.m_result) {
                        String title = mResp.ActivityTitle;
                        String desc = mResp.ActivityDescription;
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc))
                            return;

                        if ("null".equals(title) || "null".equals(desc))
                            return;
                        // Passes 11 to the dialog regardless of the type that was queried.
                        Level2RemidFromRegisterPopwindow.getInstance().showLeva2GiftsDialog(MainTabActivity.this, 11, title, desc);
                    }
                }
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response res) {
                // A failed query only logs the response message.
                Log.e("MainTabActivity", res.m_msg);
            }
        });
    }

    private void testDialog() {
        Level2RemidFromRegisterPopwindow.getInstance().showLeva2GiftsDialog(this, 11, "", "");
    }

    @Override
    public void onGuessTokenGeted(String token) {
        // Only logs; the token itself is not stored by this activity.
        Log.e(TAG,"猜涨跌请求token获取成功");
    }

    @Override
    public void onGuessTokenGetedFail(String errorMsg) {

    }
}
