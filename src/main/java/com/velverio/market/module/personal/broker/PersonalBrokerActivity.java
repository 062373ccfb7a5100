/*
 * Builds the personal center screen for a broker build of the market app. onCreate inflates the
 * layout, looks up the views and sets per-broker entry visibility in setViews, then setListeners
 * points the clickable views at the single onClick. Each onResume reruns initData inside a try,
 * reapplies the skin, refreshes the debug panel, the login area and the nickname, and calls
 * checkBrokeLogin. onClick dispatches on the view id to other activities, web pages, trade agent
 * calls or, for some broker keys, broker classes looked up by name through reflection. Logging out
 * goes through a confirmation dialog, a logout request and then an anonymous login, and the
 * anonymous login's success finishes the activity.
 */
package com.velverio.market.module.personal.broker;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.event.BindAVersionBrokerEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.moduleconfig.BaseRouteService;
import com.evdevan.comm.service.account.ActiveInfo;
import com.evdevan.comm.service.account.RequestLogout;
import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.base.FailedCallBack;
import com.evdevan.comm.service.base.Request;
import com.evdevan.comm.service.base.SuccessCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.comm.view.CleanCacheDialog;
import com.evdevan.versionb.common.VersionBConfig;
import com.evdevan.versionb.ui.BrokerContactServiceActivity;
import com.evdevan.versionb.ui.VersionBDisclaimerActivity;
import com.velverio.market.BrokerConfig;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.event.LoginOutEvent;
import com.velverio.market.module.personal.activity.BasePersonalActivity;
import com.velverio.market.module.personal.activity.ChangeUATServiceActivity;
import com.velverio.market.module.personal.activity.CollectionActivity;
import com.velverio.market.module.personal.activity.MyAddValueServiceActivity;
import com.velverio.market.module.personal.activity.NewsCollectionActivity;
import com.velverio.market.module.personal.activity.PersonDataActivity;
import com.velverio.market.module.personal.activity.PhoneRegistActivity;
import com.velverio.market.module.personal.activity.SettingActivity;
import com.velverio.market.module.personal.logic.PersonalLogic;
import com.velverio.market.service.marketSocketService.MarketSocketService;
import com.velverio.market.threelibs.jpush.WebViewActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

/**
 * ARouter maps this path string to the activity, so navigation by path reaches this screen without
 * a reference to the class.
 */
@Route(path = "/user/personal/broker")
public class PersonalBrokerActivity extends BasePersonalActivity implements View.OnClickListener {

    private static final String TAG = "PersonalActivity";

    /**
     * weidenglu is the prompt text inside the login area; checkBrokeLogin rewrites it when trade
     * is alive for an anonymous user, or when VersionBConfig says trade is not needed.
     */
    private TextView mTvStatusBar, weidenglu;
    private RelativeLayout rl_title_bar;

    private ImageButton mIbBack;

    /**
     * mLlTest is made visible only in non-product builds where VersionBConfig.isOpenUATService
     * allows switching servers, and it holds the entry that opens ChangeUATServiceActivity.
     */
    private LinearLayout mLlTest, mLlDemo, ll_content;

    private RelativeLayout mRlUserData;
    private ImageView mCiFavicon;
    private TextView mTvNickName;
    /**
     * mTvOpenAccount gets a different label for the broker key csc in setViews, and its click
     * opens a browser for csc instead of the trade agent or SDK flow.
     */
    private TextView mTvOpenAccount;
    /**
     * mTvCSCOpenAccount is hidden in setViews but still gets a click listener, and its branch in
     * onClick repeats the non-csc open account routing.
     */
    private TextView mTvCSCOpenAccount;
    private TextView mTvCollection;
    private TextView mTvSetting;
    private TextView mTvTest;
    private TextView mTvDemo, tv_title;
    /**
     * 登录区域
     */
    private RelativeLayout mRlrl_isloginhide;
    /**
     * The visibility of mBtLogin follows VersionBConfig.isNeedTrade, set in checkBrokeLogin on
     * every resume; its click opens the trade login screen for the field brokerKey.
     */
    private Button mBtLogin;
    private Button mBtRegist;
    /**
     * mTvDebug shows a multi-line dump of server and user values, and only in non-product builds
     * with UAT switching enabled.
     */
    private TextView mTvDebug;
    /* 行情在线服务 */
    private RelativeLayout mMyServer;

    private TextView mMyServerText;
    /**
     * mMyServerQXText carries the market power line written by setPowerVisibilityText on each
     * resume.
     */
    private TextView mMyServerQXText;
    private TextView mContactUs;
    private TextView mCompanyProfile;
    private TextView mDisclaimer;
    /**
     * tv_top_disclaimer is the alternate, top position of the disclaimer entry used for the broker
     * key cnc; onClick handles it with the same branch as mDisclaimer.
     */
    private TextView tv_top_disclaimer;
    private TextView tv_alert_news;
    private TextView tv_pushmessage;
    private TextView tv_grzlys;
    private TextView tv_marketmzsm;
    private TextView tv_gds_privacy_policy;
    private TextView tv_xuzhi_tiaokuan;
    private TextView tv_mianze_fengxian;
    private TextView tv_FAQ;
    private TextView tv_fxsm;
    /**
     * The withdraw and cash exchange rows and their dividers are shown only when the broker_key
     * resource equals snp, and both call into the snp agent by reflection.
     */
    private TextView mTvSnpWithdraw;
    private TextView mTvSnpCashExchange;
    private TextView mTvLogout;
    private TextView divider_alert_news;
    private TextView dividerpushmessage;
    private TextView mDerivativeDisclaimer;
    private TextView mAboutUsRFG;
    /**
     * mAboutUsRFG and mModifyAccountRFG are shown only for the broker key rfg; both look up a
     * per-broker URL resource on click.
     */
    private TextView mModifyAccountRFG;

    /**
     * WeChat API handle created in onCreate; the market service click uses it to check that the
     * WeChat client is installed and supports the API before passing couldWXPay on.
     */
    private IWXAPI iwxapi;

    private ScrollView scroll_content;
    private RelativeLayout rl_content;
    /**
     * Held as a field so the anonymous confirm and cancel listeners in clickLogout can dismiss it;
     * a new dialog replaces it on every logout tap.
     */
    private CleanCacheDialog mCleanDialog;
    private String phone;

    /**
     * The divider fields are looked up in initDividerLine, colored in changeDividerColor, and a
     * few are shown or hidden together with the rows they separate.
     */
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    private View divider6;
    private View divider7;
    private View divider8;
    private View divider9;
    private View divider10;
    private View divider11;
    private View divider12;
    private View divider20;
    private View divider21;
    private View divider22;
    private View divider31;
    private View divider32;
    private View divider33;
    private View divider34;
    private View divider35;
    private View divider_space21;
    private View dividerWithdraw;
    private View dividerCashExchange;
    private View dividerAboutUs;
    private View dividerModifyAccount;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public static ActiveInfo mActiveInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setViews must run before setListeners, since setListeners dereferences every view it
        // registers and a view not yet looked up would still be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_broker_activity);
        /**
         * 注册给微信appId
         */
        iwxapi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID");
        setViews();

        setListeners();
    }

    /**
     * 找到相应的view
     */
    private void setViews() {
        // Runs once from onCreate. Besides the view lookups it fixes visibility for entries driven
        // by static configuration: the broker key from AccountUtils, boolean resources from the
        // versionb module and VersionBConfig flags. Rows driven by login state or per-broker
        // string resources are refreshed again in onResume and initData.
        tv_title = (TextView) findViewById(R.id.tv_title);
        weidenglu = (TextView) findViewById(R.id.weidenglu);
        scroll_content = (ScrollView) findViewById(R.id.scroll_content);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // When mTranslucent is set, the placeholder takes getStatusBarHeight() as its height;
        // otherwise it is GONE and takes no space in the layout.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mRlUserData = (RelativeLayout) findViewById(R.id.rl_user);
        mCiFavicon = (ImageView) findViewById(R.id.iv_userpic);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mTvOpenAccount = (TextView) findViewById(R.id.tv_open_account);
        // Only the label changes here for csc; the separate browser behavior for csc is chosen in
        // onClick.
        if (TextUtils.equals(AccountUtils.getBrokerKey(), "csc")) {
            mTvOpenAccount.setText(R.string.csc_personal_open_aacount);
        }
        mTvCSCOpenAccount = (TextView) findViewById(R.id.tv_csc_open_account);
        mTvCSCOpenAccount.setVisibility(View.GONE);
        mTvCollection = (TextView) findViewById(R.id.tv_collection);
        mTvSetting = (TextView) findViewById(R.id.tv_setting);

        mLlTest = (LinearLayout) findViewById(R.id.ll_test);
        mTvTest = (TextView) findViewById(R.id.tv_test);
        mLlDemo = (LinearLayout) findViewById(R.id.ll_demo);
        mTvDemo = (TextView) findViewById(R.id.tv_demo);
        mRlrl_isloginhide = (RelativeLayout) findViewById(R.id.rl_isloginhide);// 登录区域
        mBtLogin = (Button) findViewById(R.id.bt_login);
        mBtRegist = (Button) findViewById(R.id.bt_regist);
        mTvDebug = (TextView) findViewById(R.id.tv_debug);
        mMyServer = (RelativeLayout) findViewById(R.id.tv_hq_service);
        mMyServerText = (TextView) findViewById(R.id.tv_hq_service_text_view);
        mMyServerQXText = (TextView) findViewById(R.id.tv_hq_service_qx_text);
        mContactUs = (TextView) findViewById(R.id.tv_contact_us);
        mCompanyProfile = (TextView) findViewById(R.id.tv_companyprofile);
        mDisclaimer = (TextView) findViewById(R.id.tv_disclaimer);
        tv_top_disclaimer = (TextView) findViewById(R.id.tv_top_disclaimer);
        tv_alert_news = (TextView) findViewById(R.id.tv_alert_news);
        tv_pushmessage = (TextView) findViewById(R.id.tv_pushmessage);
        mTvSnpWithdraw = (TextView) findViewById(R.id.tv_snp_withdraw);
        mTvSnpCashExchange = (TextView) findViewById(R.id.tv_snp_cashExchange);
        divider_alert_news = (TextView) findViewById(R.id.divider_alert_news);
        dividerpushmessage = (TextView) findViewById(R.id.dividerpushmessage);
        tv_grzlys = (TextView) findViewById(R.id.tv_grzlys);
        tv_marketmzsm = (TextView) findViewById(R.id.tv_marketmzsm);
        tv_gds_privacy_policy = (TextView) findViewById(R.id.tv_gds_privacy_policy);
        tv_xuzhi_tiaokuan = (TextView) findViewById(R.id.tv_xuzhi_tiaokuan);
        tv_mianze_fengxian = (TextView) findViewById(R.id.tv_mianze_fengxian);
        tv_fxsm = (TextView) findViewById(R.id.tv_fxsm);
        mTvLogout = (TextView) findViewById(R.id.tv_logout);
        // These six entries get their listeners here rather than in setListeners; onClick has a
        // branch for each of their ids.
        tv_grzlys.setOnClickListener(this);
        tv_marketmzsm.setOnClickListener(this);
        tv_gds_privacy_policy.setOnClickListener(this);
        tv_xuzhi_tiaokuan.setOnClickListener(this);
        tv_mianze_fengxian.setOnClickListener(this);
        tv_fxsm.setOnClickListener(this);

        if (MarketApplication.isProduct) {//正式环境关闭
            mLlDemo.setVisibility(View.GONE);
        } else {
            mLlDemo.setVisibility(View.GONE);
        }

        // 画分割线隐藏
        initDividerLine();
        // initDividerLine has already run at this point, which matters because the cnc branch
        // below and the divider1 check read divider31 and divider1, both null until it runs.
        tv_FAQ = (TextView) findViewById(R.id.tv_FAQ);
        // The FAQ row is shown only for the broker key gds; its click opens a fixed help page with
        // a share icon.
        if (TextUtils.equals(AccountUtils.getBrokerKey(), "gds")) {
            /*单独配置 FAQ*/
            tv_FAQ.setVisibility(View.VISIBLE);
        } else {
            tv_FAQ.setVisibility(View.GONE);
        }

        // For cnc the disclaimer moves to the top: the top entry and its divider31 become visible
        // and the lower entry is hidden, so exactly one disclaimer entry shows for every broker
        // key.
        if (TextUtils.equals(AccountUtils.getBrokerKey(), "cnc")) {
            /*免责声明单独配置，添加在最上面*/
            tv_top_disclaimer.setVisibility(View.VISIBLE);
            mDisclaimer.setVisibility(View.GONE);
            divider31.setVisibility(View.VISIBLE);
        } else {
            tv_top_disclaimer.setVisibility(View.GONE);
            mDisclaimer.setVisibility(View.VISIBLE);
            divider31.setVisibility(View.GONE);
        }

        //根据配置显示或隐藏隐私政策
        if (context.getResources().getBoolean(com.evdevan.versionb.R.bool.is_show_privacy_policy_text)) {
            // The privacy policy row follows the boolean resource, and the two extra ecg rows can
            // only appear under it, so for ecg with the flag false all three stay hidden.
            tv_gds_privacy_policy.setVisibility(View.VISIBLE);

            //ecg 券商需要在隐私政策下面显示须知条款和免责声明
            if (TextUtils.equals(AccountUtils.getBrokerKey(), "ecg")) {
                tv_xuzhi_tiaokuan.setVisibility(View.VISIBLE);
                tv_mianze_fengxian.setVisibility(View.VISIBLE);
            } else {
                tv_xuzhi_tiaokuan.setVisibility(View.GONE);
                tv_mianze_fengxian.setVisibility(View.GONE);
            }
        } else {
            tv_gds_privacy_policy.setVisibility(View.GONE);
            //同时须知条款和免责声明也不显示
            tv_xuzhi_tiaokuan.setVisibility(View.GONE);
            tv_mianze_fengxian.setVisibility(View.GONE);
        }

        // Visible only when VersionBConfig.isNeedShowCustomMarket() is true; its click starts
        // VersionBDisclaimerActivity with the extra isShowCustomMarket set.
        tv_marketmzsm.setVisibility(VersionBConfig.isNeedShowCustomMarket() ? View.VISIBLE : View.GONE);

        // The risk and privacy rows share the same test, so they are shown or hidden together;
        // each one opens a fixed web page on click.
        if (isShowAboutCustomMZSM()) {

            tv_fxsm.setVisibility(View.VISIBLE);
            tv_grzlys.setVisibility(View.VISIBLE);
        } else {
            tv_fxsm.setVisibility(View.GONE);
            tv_grzlys.setVisibility(View.GONE);
        }

        // Logout is shown only for a logged-in account; checkBrokeLogin sets this again on each
        // resume so a login made on another screen is picked up.
        mTvLogout.setVisibility(AccountUtils.isLogin(context) ? View.VISIBLE : View.GONE);

        // This must stay after the four visibility decisions above, because it reads their
        // results. Example: a broker key other than gds hides FAQ; if isNeedShowCustomMarket is
        // false and org_broker_key is not cnc, all four rows are GONE, so divider1 is hidden as
        // well.
        if (tv_FAQ.getVisibility() == View.GONE && tv_marketmzsm.getVisibility() == View.GONE && tv_fxsm.getVisibility() == View.GONE && tv_grzlys.getVisibility() == View.GONE) {
            divider1.setVisibility(View.GONE);
        } else {
            divider1.setVisibility(View.VISIBLE);
        }
        //gtj 配置衍生品免责声明
        mDerivativeDisclaimer = (TextView) findViewById(R.id.tv_gtj_derivative_disclaimer);
        // The derivative disclaimer row exists only for the broker key gtj; its URL comes from a
        // gtj-prefixed string resource at click time.
        if (TextUtils.equals(AccountUtils.getBrokerKey(), "gtj")) {
            mDerivativeDisclaimer.setVisibility(View.VISIBLE);
        } else {
            mDerivativeDisclaimer.setVisibility(View.GONE);
        }

        mAboutUsRFG = (TextView) findViewById(R.id.tv_about_us_rfg);
        mModifyAccountRFG = (TextView) findViewById(R.id.tv_modify_account_rfg);
        // Only the two rfg rows are toggled here; dividerAboutUs and dividerModifyAccount are only
        // looked up and colored in the shown code.
        if (TextUtils.equals(AccountUtils.getBrokerKey(), "rfg")) {
            mAboutUsRFG.setVisibility(View.VISIBLE);
            mModifyAccountRFG.setVisibility(View.VISIBLE);
        } else {
            mAboutUsRFG.setVisibility(View.GONE);
            mModifyAccountRFG.setVisibility(View.GONE);
        }
        // The message center row follows a boolean resource from the versionb module rather than
        // the broker key.
        if (context.getResources().getBoolean(com.evdevan.versionb.R.bool.is_show_message_notification)) {
            tv_alert_news.setVisibility(View.VISIBLE);
        } else {
            tv_alert_news.setVisibility(View.GONE);
        }

    }

    /**
     * 是否展示关于免责声明的入口
     */
    public static boolean isShowAboutCustomMZSM() {
        // Static and based on BaseApplication.baseContext, so it can be called without an
        // instance. Returns true only when org_broker_key equals cnc ignoring case, so CNC or Cnc
        // also give true and any other value gives false.
        String org_broker_key = BaseApplication.baseContext.getString(com.evdevan.versionb.R.string.org_broker_key);
        if ("cnc".equalsIgnoreCase(org_broker_key)) {
            return true;
        }
        return false;
    }

    private void setListeners() {
        // Every view here routes to this activity's onClick, which dispatches on getId(). It also
        // needs mDerivativeDisclaimer, mAboutUsRFG, mModifyAccountRFG and tv_FAQ, which setViews
        // looks up partway through its body rather than at the top.
        mIbBack.setOnClickListener(this);
        mRlUserData.setOnClickListener(this);
        mTvOpenAccount.setOnClickListener(this);
        mTvCSCOpenAccount.setOnClickListener(this);
        mTvCollection.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mBtRegist.setOnClickListener(this);
        mTvTest.setOnClickListener(this);
        mTvDemo.setOnClickListener(this);

        mMyServer.setOnClickListener(this);
        mContactUs.setOnClickListener(this);
        mCompanyProfile.setOnClickListener(this);
        mDisclaimer.setOnClickListener(this);
        mTvSnpWithdraw.setOnClickListener(this);
        mTvSnpCashExchange.setOnClickListener(this);
        tv_top_disclaimer.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_alert_news.setOnClickListener(this);
        tv_pushmessage.setOnClickListener(this);
        tv_FAQ.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mDerivativeDisclaimer.setOnClickListener(this);
        mAboutUsRFG.setOnClickListener(this);
        mModifyAccountRFG.setOnClickListener(this);
    }

    /**
     * 根据交易登录状态更新登录按钮、提示语和退出按钮
     */
    private void checkBrokeLogin() {
        // Checks the trade session for the broker_key resource; when it is alive and the user is
        // anonymous, the prompt switches to the no-market text.
        if (BaseTradeAgent.isTradeAlive(getResources().getString(R.string.broker_key))) {
            if (isAnonymous()) {
                mBtLogin.setVisibility(View.GONE);
                weidenglu.setText(R.string.persoanl_wuhangqing);
            }
        }
        mBtLogin.setVisibility(VersionBConfig.isNeedTrade() ? View.VISIBLE : View.GONE);
        // Runs after the branch above, so when trade is not needed the no-trade prompt replaces
        // whatever text that branch set.
        if (!VersionBConfig.isNeedTrade()) {
            weidenglu.setText(R.string.persoanl_notrade);
        }

        // Recomputed on every resume because the login state can change while other screens, such
        // as the trade login opened from bt_login, are in front.
        mTvLogout.setVisibility(AccountUtils.isLogin(context) ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换皮肤
     */
    private void changeViewSkin() {
        // Called from onResume, so a skin change made on another screen shows on return. Every
        // item reads BaseConfig.IS_NIGHT_SKIN; a new clickable row added to the layout needs its
        // own item click drawable here and a text color in changeTextviewColor.
        ChangeSkinUtils.getInstance(context).changeTitleBar(mTvStatusBar, rl_title_bar, mIbBack);
        changeDividerColor();
        changeTextviewColor();
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(scroll_content, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(mRlrl_isloginhide, BaseConfig.IS_NIGHT_SKIN);//登录区域
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(ll_content, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor_040910(rl_content, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(
                this.mTvOpenAccount, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(
                this.mTvCSCOpenAccount, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mRlUserData, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mTvCollection, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mTvSetting, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mTvTest, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mTvDemo, BaseConfig.IS_NIGHT_SKIN);


        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mMyServer, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mContactUs, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mDisclaimer, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mTvSnpWithdraw, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mTvSnpCashExchange, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.tv_top_disclaimer, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(tv_alert_news, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(tv_pushmessage, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mCompanyProfile, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.tv_fxsm, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.tv_grzlys, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.tv_marketmzsm, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.tv_gds_privacy_policy, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.tv_xuzhi_tiaokuan, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.tv_mianze_fengxian, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mTvLogout, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.tv_FAQ, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mDerivativeDisclaimer, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mAboutUsRFG, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseBackgroundItemClickDrawable(this.mModifyAccountRFG, BaseConfig.IS_NIGHT_SKIN);
    }

    /**
     * Text colors come from ChangeSkinUtils setters per IS_NIGHT_SKIN: the debug text and the
     * power line each get their own setter, and the nickname, prompt and menu rows share
     * setBase333Color.
     */
    private void changeTextviewColor() {
        ChangeSkinUtils.getInstance().setBase666Color(mTvDebug, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase999Color(mMyServerQXText, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mMyServerText, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTvNickName, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(weidenglu, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBase333Color(mContactUs, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mDisclaimer, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTvSnpWithdraw, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTvSnpCashExchange, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_top_disclaimer, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTvOpenAccount, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTvCSCOpenAccount, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTvCollection, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTvSetting, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTvTest, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mTvDemo, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_alert_news, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_pushmessage, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBase333Color(mCompanyProfile, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_fxsm, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_grzlys, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_marketmzsm, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_gds_privacy_policy, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_xuzhi_tiaokuan, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_mianze_fengxian, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(tv_FAQ, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mDerivativeDisclaimer, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mAboutUsRFG, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase333Color(mModifyAccountRFG, BaseConfig.IS_NIGHT_SKIN);
    }

    /**
     * Relies on the fields filled by initDividerLine, which runs in onCreate and so before the
     * first onResume that reaches this method.
     */
    private void changeDividerColor() {
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider1, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider2, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider3, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider4, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider5, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider6, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider7, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider8, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider9, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider10, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider10, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider11, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider12, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider20, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider21, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider22, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider31, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider_space21, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider_alert_news, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(dividerpushmessage, BaseConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider32, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider33, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider34, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(divider35, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(dividerWithdraw, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(dividerCashExchange, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(dividerAboutUs, BaseConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBaseDividerColor_040910(dividerModifyAccount, BaseConfig.IS_NIGHT_SKIN);

    }

    private void initDividerLine() {
        // Field names don't all match their ids: divider20 to divider22 and divider31 come from
        // the ids divie20 to divie31, and divider_space21 comes from divider_space1.
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        divider3 = findViewById(R.id.divider3);
        divider4 = findViewById(R.id.divider4);
        divider5 = findViewById(R.id.divider5);
        divider6 = findViewById(R.id.divider6);
        divider7 = findViewById(R.id.divider7);
        divider8 = findViewById(R.id.divider8);
        divider9 = findViewById(R.id.divider9);
        divider10 = findViewById(R.id.divider10);
        divider11 = findViewById(R.id.divider11);
        divider12 = findViewById(R.id.divider12);

        divider20 = findViewById(R.id.divie20);
        divider21 = findViewById(R.id.divie21);
        divider22 = findViewById(R.id.divie22);
        divider31 = findViewById(R.id.divie31); // 顶部免责声明分割线
        divider_space21 = findViewById(R.id.divider_space1);

        divider32 = findViewById(R.id.divider32);
        divider33 = findViewById(R.id.divider33);
        divider34 = findViewById(R.id.divider34);
        divider35 = findViewById(R.id.divider35);
        dividerWithdraw = findViewById(R.id.divider_withdraw); // 出金
        dividerCashExchange = findViewById(R.id.divider_cashExchange); // 汇兑
        dividerAboutUs = findViewById(R.id.divider_about_us_rfg); // 关于我们
        dividerModifyAccount = findViewById(R.id.divider_modify_account_rfg); // 修改账号资料
    }

    /**
     * 设置行情用户类型文字提示
     */
    private int pt;
    /**
     * pt and usPt are reloaded from JYB_User on each setPowerVisibilityText call, and both are 0
     * when their keys are absent.
     */
    private int usPt;

    /**
     * Anonymous users get the not-logged-in text. Others get the hangqingzaixian prefix followed
     * by getPowerText's label; for example, user_market_pt 1 gives the prefix plus the real-time
     * label, while an absent key gives 0 and the delayed label.
     */
    private void setPowerVisibilityText() {
        pt = JYB_User.getInstance(context).getInt("user_market_pt", 0);
        usPt = JYB_User.getInstance(context).getInt("user_us_powerType", 0);
        String powerTypeTxtBefore = context.getResources().getString(R.string.persoanl_hangqingzaixian);
        if (isAnonymous()) {
            mMyServerQXText.setText(context.getResources().getString(R.string.persoanl_hangqingweidenglu));
        } else {
            mMyServerQXText.setText(powerTypeTxtBefore + getPowerText(pt, usPt));
        }
    }

    /**
     * 获取行情权限文字描述
     */
    private String getPowerText(int power, int usPower) {
        // The value 1 maps to shishihangqing and 2 to bmphangqing; every other value, including
        // the 0 default and negatives, maps to yanchihangqing.
        if (power == 1) {
            return context.getResources().getString(R.string.persoanl_shishihangqing);
        } else if (power == 2) {
            return context.getResources().getString(R.string.persoanl_bmphangqing);
        } else {
            return context.getResources().getString(R.string.persoanl_yanchihangqing);
        }
    }

    /**
     * Set only inside initData from the broker_key resource, and read by several onClick branches.
     * It stays null when MarketApplication.isTradeBook() is true, since initData then skips its
     * whole body.
     */
    String brokerKey;
    /**
     * The per-broker string that picks the open account route: "0" leads to
     * BaseTradeAgent.gotoOpenAccountPage, any other value to the SDK activity. It is null until
     * initData has filled it, and the tv_open_account branch returns early on null.
     */
    private String openAccountISIxneLia;
    /**
     * The saved broker_open_account_url preference when it is non-blank after trimming, otherwise
     * the broker's default URL resource; the SDK route in onClick passes it on.
     */
    private String defaultOpenAccountURL;

    /**
     * 更新UI数据处理
     */
    private void initData() {
        // Every per-broker lookup here builds a resource name from brokerKey plus a suffix. If
        // that resource does not exist, getIdentifier returns 0 and getString(0) throws
        // Resources.NotFoundException; onResume's try/catch absorbs it, and the rows after that
        // point keep their previous visibility.
        if (!MarketApplication.isTradeBook()) { // 非交易书
            setPowerVisibilityText();

            brokerKey = context.getResources().getString(R.string.broker_key);
            String show_open_account = brokerKey + "_show_open_account"; // 查看是否显示“我要开户”
            // Example: broker_key snp looks up snp_show_open_account. The value "0" hides the row
            // and any other value shows it.
            int id1 = context.getResources().getIdentifier(show_open_account, "string", context.getPackageName());
            if (context.getResources().getString(id1).equals("0")) {
                mTvOpenAccount.setVisibility(View.GONE);
            } else {
                mTvOpenAccount.setVisibility(View.VISIBLE);
            }

            // The value of <broker>_is_tradebook_open_account is cached so that the open account
            // click can choose between the trade agent page and the SDK.
            String openAccountISTrade = brokerKey + "_is_tradebook_open_account";// 查看是否内嵌tradeGO
            int id = this.context.getResources().getIdentifier(openAccountISTrade, "string", this.context.getPackageName());
            openAccountISIxneLia = this.context.getResources().getString(id);

            //没有保存的开户地址时使用默认开户地址
            String tempOpenAccountURL = JPreferences.getInstance(context).getString("broker_open_account_url", "");
            // Trimming makes a whitespace-only saved URL count as empty, so a value such as "   "
            // falls back to the per-broker default resource.
            tempOpenAccountURL = tempOpenAccountURL.trim();
            if (tempOpenAccountURL.equals("")) {
                String default_open_account_url = brokerKey + "_default_open_account_url";
                int default_id = this.context.getResources().getIdentifier(default_open_account_url, "string", this.context.getPackageName());
                defaultOpenAccountURL = this.context.getResources().getString(default_id);
            } else {
                defaultOpenAccountURL = tempOpenAccountURL;
            }
            // The company profile row follows <broker>_show_company_information in the same way,
            // with "0" hiding it.
            String show_company_information = brokerKey + "_show_company_information";
            int hide = this.context.getResources().getIdentifier(show_company_information, "string", this.context.getPackageName());
            String isShowCompany = this.context.getResources().getString(hide);
            if (isShowCompany.equals("0")) {
                mCompanyProfile.setVisibility(View.GONE);
            } else {
                mCompanyProfile.setVisibility(View.VISIBLE);
            }
            // 判断 - 实时行情 开关处理
            if (BrokerConfig.supportBrokerBuyMarket()) {
                mMyServer.setVisibility(View.VISIBLE);
            } else {
                mMyServer.setVisibility(View.GONE);
            }
            // snp：出金、汇兑
            if (brokerKey.equals("snp")) {
                // Each snp row is toggled together with its divider, so a hidden row leaves no
                // separator behind.
                mTvSnpWithdraw.setVisibility(View.VISIBLE);
                dividerWithdraw.setVisibility(View.VISIBLE);
                mTvSnpCashExchange.setVisibility(View.VISIBLE);
                dividerCashExchange.setVisibility(View.VISIBLE);
            } else {
                mTvSnpWithdraw.setVisibility(View.GONE);
                dividerWithdraw.setVisibility(View.GONE);
                mTvSnpCashExchange.setVisibility(View.GONE);
                dividerCashExchange.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onResume() {
        // Order matters: initData sets row visibility, changeViewSkin then colors them, the debug
        // block follows, and checkBrokeLogin plus the login area switch run last, so they see the
        // current login state.
        super.onResume();
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        changeViewSkin();
        // Product builds never show the debug panel or the test entry; non-product builds show
        // them only when UAT server switching is enabled.
        if (MarketApplication.isProduct) {
            mTvDebug.setVisibility(View.GONE);
            mLlTest.setVisibility(View.GONE);
        } else if (VersionBConfig.isOpenUATService(context)) // 允许切换服务器
        {
            mTvDebug.setVisibility(View.GONE);
            mLlTest.setVisibility(View.GONE);

            //获取个人信息
            mTvDebug.setVisibility(View.VISIBLE);
            mLlTest.setVisibility(View.VISIBLE);
            // The dump lists the price server, user values read from mUserContext with their
            // defaults (empty string, 0, -1, or US_UNLOGIN for the login state),
            // MarketConfig.BROKER_AD_SHOW_TYPE and PortfolioLogic's myStock, one item per line.
            String mUserInfo = "报价服务器: " + ServerManager.getInstance().getPriceServer() + "\n" + "uid = " + mUserContext.getString("uid", "") + "\n" + "session = "
                    + mUserContext.getString("session", "") + "\n" + "昵称 = " + mUserContext.getString("u_unn", "") + "\n" + "头像 = "
                    + mUserContext.getString("u_icon", "") + "\n" + "ph = " + mUserContext.getString("u_phone", "") + "\n"
                    + "ph_verified = " + this.mUserContext.getInt("u_phone_verified", 0) + "\n" + "mail = " + mUserContext.getString("u_email", "") + "\n"
                    + "mail_verified = " + mUserContext.getInt("u_email_verified", 0) + "\n" + "pt = " + mUserContext.getInt("user_market_pt", 0) + "\n"
                    + "has_pass = " + mUserContext.getInt("u_has_pass", 0) + "\n" + "登录状态：" + mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN) + "\n"
                    + "登录类型：" + mUserContext.getInt("logintype", -1) + '\n' + "hk_pt = " + mUserContext.getInt("user_hk_powerType", 0) + '\n' +
                    "us_pt = " + mUserContext.getInt("user_us_powerType", -1) + '\n' + "是否支持开放购买? = " + MarketConfig.BROKER_AD_SHOW_TYPE + "\n" + "我的自选股代码" + PortfolioLogic.getInstance(this).myStock.toString() + "\n";
            mTvDebug.setText(mUserInfo);
        } else {
            mTvDebug.setVisibility(View.GONE);
            mLlTest.setVisibility(View.GONE);
        }
        // After checkBrokeLogin, the login switch below shows the user row only when loginstate
        // equals US_NON_ANONYMOUS. Anonymous, logged-out or missing state, which defaults to
        // US_UNLOGIN, shows the login and register area instead.
        checkBrokeLogin();
        // 判断是否登录态
        if (mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
            // 非匿名登录
            mRlrl_isloginhide.setVisibility(View.GONE);
            mRlUserData.setVisibility(View.VISIBLE);
        } else {
            // 匿名或未登录
            mRlUserData.setVisibility(View.GONE);
            mRlrl_isloginhide.setVisibility(View.VISIBLE);
        }

        // A local that shadows the field brokerKey and is read from org_broker_key. For snp the
        // nickname shows the trade login id from BaseTradeAgent and the service row gets the
        // real-time quote label; otherwise the stored u_unn nickname is shown.
        String brokerKey = BaseApplication.baseContext.getString(R.string.org_broker_key);
        // snp 显示资金账号，否则显示用户昵称
        if (brokerKey.equals("snp")) {
            String cashAccount = BaseTradeAgent.getLoginId(this, brokerKey);
            mTvNickName.setText(cashAccount);
            mMyServerText.setText(R.string.buy_real_time_quote);
        } else {
            mTvNickName.setText(mUserContext.getString("u_unn", ""));
        }
        // 若用户已登陆，则显示用户头像；否则，显示默认头像
        AccountUtils.showUserIcon(context, mCiFavicon, false);
    }

    @Override
    public void onClick(View v) {
        // A single listener serves every registered view, so each new clickable row needs both a
        // setOnClickListener call and a branch matching its id here.
        int viewId = v.getId();
        if (viewId == R.id.ib_back) {
            // overridePendingTransition is called right after finish so that the left_in and
            // right_out animation applies to this exit instead of the default transition.
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (viewId == R.id.tv_fxsm) {
            // Opens a fixed web page in WebViewActivity, titled with market_grzlys; the tv_grzlys
            // branch below uses the same title with a different page.
            WebViewActivity.intentMe(context, "", "https://itrade1.cncbcapital.com/InternetTrading/sc/risk_disclosure.html", getString(R.string.market_grzlys), null);
        } else if (viewId == R.id.tv_marketmzsm) {

            Intent intent = new Intent(context, VersionBDisclaimerActivity.class);
            // Only this row sets isShowCustomMarket to true; the plain disclaimer branch starts
            // the same activity without the extra.
            intent.putExtra("isShowCustomMarket", true);
            startActivity(intent);
        } else if (viewId == R.id.tv_grzlys) {
            WebViewActivity.intentMe(context, "", "https://itrade1.cncbcapital.com/InternetTrading/sc/privacy.html", getString(R.string.market_grzlys), null);
        } else if (viewId == R.id.rl_user) { // 查看/编辑用户信息
            Intent dataInt = new Intent();
            dataInt.setClass(this, PersonDataActivity.class);
            startActivity(dataInt);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (viewId == R.id.tv_open_account) {
            // For csc the open account page opens in an external browser through ACTION_VIEW.
            // Other brokers need openAccountISIxneLia from initData and return without action
            // while it is null.
            if (TextUtils.equals(AccountUtils.getBrokerKey(), "csc")) {
                /*浏览器打开开户页面*/
                Uri uri = Uri.parse("https://hka.csc108.com/kh/");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } else
            /*内嵌 SDK 时直接进入 SDK 开户界面*/
            {
                if (openAccountISIxneLia == null) {
                    return;
                }
                if (openAccountISIxneLia.equals("0")) {
                    // The "0" route rebuilds defaultOpenAccountURL from the per-broker default
                    // resource, overwriting any saved preference URL that initData chose, before
                    // handing it to the trade agent.
                    String default_open_account_url = brokerKey + "_default_open_account_url";
                    int default_id = this.context.getResources().getIdentifier(default_open_account_url, "string", this.context.getPackageName());
                    defaultOpenAccountURL = this.context.getResources().getString(default_id);
                    BaseTradeAgent.gotoOpenAccountPage(context, brokerKey, defaultOpenAccountURL);
                } else {
                    // Non-product builds open the SDK in sandbox mode; product builds pass false.
                    boolean isSandbox = !MarketApplication.isProduct;
                    MarketActivityStartUtils.startOpenSDKActivity(defaultOpenAccountURL, isSandbox);
                }
            }
        } else if (viewId == R.id.tv_csc_open_account) {
            // Follows the same two routes as the non-csc open account branch, driven by the same
            // cached value.
            if (openAccountISIxneLia.equals("0")) {
                String default_open_account_url = brokerKey + "_default_open_account_url";
                int default_id = this.context.getResources().getIdentifier(default_open_account_url, "string", this.context.getPackageName());
                defaultOpenAccountURL = this.context.getResources().getString(default_id);
                BaseTradeAgent.gotoOpenAccountPage(context, brokerKey, defaultOpenAccountURL);
            } else {
                boolean isSandbox = !MarketApplication.isProduct;
                MarketActivityStartUtils.startOpenSDKActivity(defaultOpenAccountURL, isSandbox);
            }
        } else if (viewId == R.id.tv_collection) { // 我的收藏
            // Trade book builds open CollectionActivity, and the others open
            // NewsCollectionActivity.
            Intent addStockIntent = new Intent();
            if (MarketApplication.isTradeBook()) {
                addStockIntent.setClass(this, CollectionActivity.class);
            } else {

                addStockIntent.setClass(this, NewsCollectionActivity.class);
            }
            startActivity(addStockIntent);

            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (viewId == R.id.tv_setting) { // 设置
            Intent setIntent = new Intent();
            setIntent.setClass(this, SettingActivity.class);
            startActivity(setIntent);

            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (viewId == R.id.bt_regist) {
            Intent intent = new Intent();
            intent.setClass(this, PhoneRegistActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (viewId == R.id.bt_login) {
            // The trade login uses the field brokerKey, filled by initData, together with the
            // fixed false and empty string arguments.
            BaseTradeAgent.getLoginTradeActivity(brokerKey, context, false, "");
        } else if (viewId == R.id.tv_logout) {
            // Logout is not immediate; clickLogout first asks for confirmation in a dialog.
            clickLogout();
        } else if (viewId == R.id.tv_test) {
            Intent intent = new Intent();
            intent.setClass(this, ChangeUATServiceActivity.class);
            startActivity(intent);

            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if (viewId == R.id.tv_hq_service) { // 行情在线服务
            // 当前是否安装微信客户端并且是否支持微信支付
            boolean couldWXPay = iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI();
            Intent intent = new Intent();
            String brokerKey = context.getResources().getString(R.string.broker_key);
            if (isAnonymous()) {
                MarketActivityStartUtils.isGoTradeOrRealTimeMarket(context);
            } else {
                if (brokerKey.equals("snp")) {
                    try {
                        // Loading the snp agent by class name keeps this module free of a
                        // compile-time dependency on it. If the class or method is absent, the
                        // exception is caught and printed, and no screen opens.
                        Class clsBroker = Class.forName("com.ixnelia.snp.SNP_Agent");
                        Object obj = clsBroker.newInstance();
                        Method method = clsBroker.getDeclaredMethod("goToRealTimeQuoteBySNP", Context.class);
                        method.invoke(obj, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    intent.putExtra("couldWXPay", couldWXPay);
                    intent.setClass(context, MyAddValueServiceActivity.class).putExtra("isAloneBind", true);
                    startActivity(intent);
                }
            }
        } else if (viewId == R.id.tv_contact_us) { // 联系我们
            startActivity(new Intent(context, BrokerContactServiceActivity.class));
        } else if (viewId == R.id.tv_companyprofile) { // 公司简介
            // Uses the field brokerKey from initData, not the local brokerKey shadowed in the
            // market service branch.
            BaseTradeAgent.gotoCompanyProfile(context, brokerKey);
        } else if (viewId == R.id.tv_disclaimer || viewId == R.id.tv_top_disclaimer) {
            /*tv_disclaimer 与 tv_top_disclaimer 共用同一处理，只是位置不同*/
            String org_broker_key = BaseApplication.baseContext.getString(com.evdevan.versionb.R.string.org_broker_key);
            // Routes on org_broker_key ignoring case. cnc opens a fixed page, cic goes through
            // VersionBConfig, msn tries its own disclaimer activity by reflection, and every other
            // key opens VersionBDisclaimerActivity.
            if ("cnc".equalsIgnoreCase(org_broker_key)) {
                WebViewActivity.intentMe(context, "", "https://itrade1.cncbcapital.com/InternetTrading/sc/disclaimer.html", getString(R.string.market_grzlys), null);
            } else if ("cic".equalsIgnoreCase(org_broker_key)) {
                VersionBConfig.gotoBrokerDisclaimerActivity(context, org_broker_key);
            } else if ("msn".equalsIgnoreCase(org_broker_key)) {
                try {
                    Class cls = Class.forName("com.ixnelia.msn.ui.MSN_DisclaimerActivity");
                    Object obj = cls.newInstance();
                    Method mtd = cls.getDeclaredMethod("intentMe", Context.class);
                    mtd.invoke(obj, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback when the msn activity can't be reached: the <org
                    // key>_disclaimer_text string is passed to WebViewActivity as the page to
                    // load. This lookup runs inside the catch block, so a failure here is not
                    // caught locally.
                    String msn_disclaimer_html = getString(getResources().getIdentifier(org_broker_key + "_disclaimer_text", "string", getPackageName()));
                    WebViewActivity.intentMe(context, "", msn_disclaimer_html, getString(R.string.mian_ze_sheng_ming), null);
                }
            } else {
                Intent intent = new Intent(context, VersionBDisclaimerActivity.class);
                startActivity(intent);
            }
        } else if (viewId == R.id.tv_alert_news) {
            // Opens the message center through MarketActivityStartUtils.
            MarketActivityStartUtils.startMessageCenterActivity(context);//消息中心
        } else if (viewId == R.id.tv_pushmessage) { // 推送资讯

            MarketActivityStartUtils.openPushMessageCenterActivity(context);
        } else if (viewId == R.id.tv_FAQ) { //FAQ
            // The share icon is decoded from a drawable and converted to bytes by JImageUtil on
            // every tap, then passed with the FAQ title and page.
            WebViewActivity.intentMe(context, context.getString(R.string.FAQ), "https://m.kuaiex.com/help.html", context.getString(R.string.FAQ), JImageUtil.Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon)));
        } else if (viewId == R.id.tv_gtj_derivative_disclaimer) {
            //配置文件中的名称是 broker_key + _derivative_disclaimer_url
            String name = brokerKey + "_derivative_disclaimer_url";
            // The URL lookup runs before the try, so only exceptions from the reflective call are
            // caught and printed here; the gtj activity receives the context and this URL.
            int id = getResources().getIdentifier(name, "string", getPackageName());
            String disclaimer_url = getString(id);

            try {
                /*反射调用*/
                Class cls = Class.forName("com.ixnelia.gtj.ui.GTJ_DerivativeDisclaimerWebViewActivity");
                Object obj = cls.newInstance();
                Method mtd = cls.getDeclaredMethod("intentMe", Context.class, String.class);
                mtd.invoke(obj, this, disclaimer_url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.tv_gds_privacy_policy) {
            //key 为 broker_key + _first_open_apk_privacy_policy_link
            String org_broker_key = getString(R.string.broker_key);
            // Uses broker_key (not org_broker_key) plus the privacy link suffix, and calls an
            // intentMe overload that takes the URL, the title, an empty byte array and true.
            String name_key = org_broker_key + "_first_open_apk_privacy_policy_link";
            int id_intes = getResources().getIdentifier(name_key, "string", getPackageName());
            String gds_privacy_zc_url = getResources().getString(id_intes);
            WebViewActivity.intentMe(context, gds_privacy_zc_url, getString(R.string.broker_yinsi_zc), new byte[0], true);
        } else if (viewId == R.id.tv_xuzhi_tiaokuan) {
            //key 为 broker_key + _first_open_apk_xuzhi_tiaokuan_link
            String org_broker_key = getString(R.string.broker_key);
            // Same lookup pattern as the privacy row, using the xuzhi_tiaokuan link suffix and its
            // own title.
            String name_key = org_broker_key + "_first_open_apk_xuzhi_tiaokuan_link";
            int id_intes = getResources().getIdentifier(name_key, "string", getPackageName());
            String gds_privacy_zc_url = getResources().getString(id_intes);
            WebViewActivity.intentMe(context, "", gds_privacy_zc_url, getString(R.string.broker_xuzhi_tiaokuan), null);
        } else if (viewId == R.id.tv_mianze_fengxian) {
            //key 为 broker_key + _first_open_apk_mianze_fengxian_link
            String org_broker_key = getString(R.string.broker_key);
            // Same lookup pattern again, using the mianze_fengxian link suffix and its own title.
            String name_key = org_broker_key + "_first_open_apk_mianze_fengxian_link";
            int id_intes = getResources().getIdentifier(name_key, "string", getPackageName());
            String gds_privacy_zc_url = getResources().getString(id_intes);
            WebViewActivity.intentMe(context, "", gds_privacy_zc_url, getString(R.string.broker_mianze_fengxian), null);
        } else if (viewId == R.id.tv_about_us_rfg) {
            try {
                //关于我们界面
                String org_broker_key = getString(R.string.broker_key);
                // Both the resource lookup and the browser launch sit inside the try, so a missing
                // resource or an ActivityNotFoundException is only printed.
                String name_key = org_broker_key + "_about_us_url";
                int id_intes = getResources().getIdentifier(name_key, "string", getPackageName());
                Uri uri = Uri.parse(getString(id_intes));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.tv_modify_account_rfg) {
            //修改账号资料界面
            try {
                String org_broker_key = getString(R.string.broker_key);
                // The resource name is broker_key followed by _moidfy_account_url exactly as
                // written; the page opens through BaseRouteConfig with an empty second argument,
                // and failures are printed.
                String name_key = org_broker_key + "_moidfy_account_url";
                int id_intes = getResources().getIdentifier(name_key, "string", getPackageName());
                BaseRouteConfig.startWebViewNoParameterActivity(getString(id_intes), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.tv_snp_withdraw) {
            // With a live snp trade session the agent opens the withdraw flow directly; otherwise
            // it calls loginFromWithdraw with true, which goes through login first. Each call uses
            // a new agent instance.
            if (BaseTradeAgent.isTradeAlive(getResources().getString(R.string.broker_key))) {
                try {
                    Class clsBroker = Class.forName("com.ixnelia.snp.SNP_Agent");
                    Object obj = clsBroker.newInstance();
                    Method method = clsBroker.getDeclaredMethod("getToWithdrawBySNP", Context.class);
                    method.invoke(obj, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Class clsBroker = Class.forName("com.ixnelia.snp.SNP_Agent");
                    Object obj = clsBroker.newInstance();
                    Method method = clsBroker.getDeclaredMethod("loginFromWithdraw", Context.class, boolean.class);
                    method.invoke(obj, context, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewId == R.id.tv_snp_cashExchange) {
            // Mirrors the withdraw branch: goToCashExchangeBySNP when the session is alive,
            // loginFromCashExchange with true otherwise.
            if (BaseTradeAgent.isTradeAlive(getResources().getString(R.string.broker_key))) {
                try {
                    Class clsBroker = Class.forName("com.ixnelia.snp.SNP_Agent");
                    Object obj = clsBroker.newInstance();
                    Method method = clsBroker.getDeclaredMethod("goToCashExchangeBySNP", Context.class);
                    method.invoke(obj, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Class clsBroker = Class.forName("com.ixnelia.snp.SNP_Agent");
                    Object obj = clsBroker.newInstance();
                    Method method = clsBroker.getDeclaredMethod("loginFromCashExchange", Context.class, boolean.class);
                    method.invoke(obj, context, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void clickLogout() {
        // Reuses the cache-clean dialog layout, replacing its content text with sure_to_esc. A new
        // dialog is built on every tap, and touching outside it closes it without logging out.
        View view = View.inflate(this, R.layout.personal_dialog_cleancache, null);
        mCleanDialog = new CleanCacheDialog(this, view, R.style.mydialog);
        mCleanDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCleanDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        mCleanDialog.setCanceledOnTouchOutside(true);
        mCleanDialog.show();
        TextView tv_comfin = (TextView) view.findViewById(R.id.tv_comfin);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(context.getResources().getString(R.string.sure_to_esc));
        tv_comfin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The market socket is closed before the logout request is sent, so no market
                // traffic continues on the old session.
                mCleanDialog.dismiss();

                MarketSocketService.getInstance().close();
                logout();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel only dismisses the dialog and leaves the session untouched.
                mCleanDialog.dismiss();
            }
        });
    }

    private void logout() {
        // putSession attaches the session to the request and returns it, hence the cast back to
        // RequestLogout. userId is read before sending, and the trade book path in the success
        // callback uses it as the key for my_last_broker_h.
        RequestLogout logout = new RequestLogout();
        logout = (RequestLogout) AccountUtils.putSession(context, logout);
        showLoadingDialog();
        final String userId = AccountUtils.getUserId(context);

        mPersonalLogic.logout(logout, new SuccessCallBack() {

            @Override
            public void success(Response response) {
                closeLoadingDialog();
                // The cleanup below runs only if the page is resumed when the response arrives;
                // otherwise the loading dialog is closed and nothing else changes.
                if (isPageResumed()) {
                    // Local state is reset first: the trade type preference goes back to "HG",
                    // A-stock data is cleared through BaseRouteService, and the stored sort data
                    // is emptied.
                    JPreferences.getInstance(PersonalBrokerActivity.this).setString("flag_user_choose_tradeType", "HG");
                    BaseRouteService.clearAStock();
                    /*清除排序数据*/
                    JPreferences.getInstance(context).setString("marketsorted", "");
                    JToast.toast(PersonalBrokerActivity.this, response.m_msg);
                    BaseRouteService.exitTradeAgent();
                    // Anonymous login starts here and runs asynchronously; its success callback
                    // finishes this activity, while the remaining broker logout steps continue in
                    // this callback.
                    annlogin(); // 注销即匿名登录

                    // Trade book builds log out the broker stored under my_last_broker_h for this
                    // user; the other builds use the broker_key resource.
                    if (!MarketApplication.isTradeBook()) {
                        BaseTradeAgent.logOutBrokerTrade(context.getResources().getString(R.string.broker_key));
                    } else {
                        BaseTradeAgent.logOutBrokerTrade(JPreferences.getInstance(context).getString("my_last_broker_h", userId, ""));
                    }
                    try {
                        Thread.sleep(700); // 停顿700毫秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // After the pause, isATradeBroker is cleared and two events go out: a sticky
                    // LoginOutEvent, which EventBus also delivers to subscribers that register
                    // later, and a BindAVersionBrokerEvent with false.
                    BaseConfig.isATradeBroker = false;
                    EventBus.getDefault().postSticky(new LoginOutEvent());
                    EventBus.getDefault().post(new BindAVersionBrokerEvent(false));
                }
            }
        }, new FailedCallBack() {

            @Override
            public void failed(Response response) {
                // On failure the loading dialog always closes, while the server message is shown
                // only if the page is still resumed.
                closeLoadingDialog();
                if (isPageResumed()) {
                    JToast.toast(PersonalBrokerActivity.this, response.m_msg);
                }
            }
        });
    }

    private void annlogin() {
        // The current session is attached to a plain Request. A successful anonymous login
        // finishes the activity; a failure only shows the server message, and the page stays open.
        Request request = new Request();
        request = AccountUtils.putSession(context, request);
        PersonalLogic.getInstance(this).AnonymousLogin(request, new SuccessCallBack() {

            @Override
            public void success(Response response) {
                finish();
            }
        }, new FailedCallBack() {

            @Override
            public void failed(Response response) {
                JToast.toast(PersonalBrokerActivity.this, response.m_msg);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
