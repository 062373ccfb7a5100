/*
 * Shows the detail screen for one contest, keyed by a match number read from the launching intent.
 * onCreate builds the views and sends requests for two advertisement lists, the match detail and
 * an invitation link, and onResume requests the detail again. Each detail response refills the
 * header, the configuration grid and the action buttons, and stores names, status codes and share
 * data in fields that the click handlers read later. Registration, login and award pushes arrive
 * as EventBus events handled on the main thread. Pull-to-refresh and load-more are passed to the
 * fragment of the visible page.
 */
package com.velverio.market.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.mapper.AdTypeMapper;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.service.response.ResponseAdlist;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.share.ShareParam;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.image.ImageDownloader;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.image.PicassoUtils;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.view.PagerSlidingTabStrip;
import com.evdevan.sharelibs.sharemedia.ShareWebUrlMedia;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.event.LoginSuccessEvent;
import com.velverio.market.module.base.event.PushAwardEvent;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.contest.adapter.ContestDetailGridAdapter;
import com.velverio.market.module.contest.bean.ResponsePushAward;
import com.velverio.market.module.contest.event.RegisterMatchEvent;
import com.velverio.market.module.contest.event.RegisterMatchSuccessFromDetail;
import com.velverio.market.module.contest.fragment.AwardRankFragment3;
import com.velverio.market.module.contest.fragment.GameDynamicFragment2;
import com.velverio.market.module.contest.fragment.ProfitRankFragment3;
import com.velverio.market.module.contest.utils.GameUtils;
import com.velverio.market.module.contest.utils.ViewFactory;
import com.velverio.market.module.guesschange.activity.GuessChangeTiXianActivity;
import com.velverio.market.module.home.mapper.HomeAdClickEventType;
import com.velverio.market.module.home.view.SliderView;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ReponseMatchDetail;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;
import com.velverio.market.service.contestService.response.ResponseTakeOutCash;
import com.velverio.market.service.contestService.response.ResponseUserInvite;
import com.velverio.market.service.home.HomeService;
import com.velverio.market.threelibs.jpush.WebViewActivity;
import com.velverio.market.view.JYBRefreshViewHolder;
import com.velverio.market.view.MyStickNavLayout;
import com.velverio.market.view.ScrollGridView;
import com.velverio.market.view.dialog.AwardNoticeDialog;

import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as a router destination under this path and also started directly through
 * startActivity. The class is its own listener for clicks, refresh and load-more, slider clicks,
 * sticky-layout scrolling and grid item events.
 */
@Route(path = "/market/ContestDetail")
public class ContestDetailActivity extends MarketBaseActivity implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, BaseSliderView.OnSliderClickListener, MyStickNavLayout.OnScrollListener, ViewEventListener<ReponseMatchDetail.DataBean.ConfigurationBean> {

    private TextView gameTradeNumTv;
    private TextView gameTimeTv;
    private TextView competition_pool_tv;
    /**
     * Per instance, read from the "matchNo" extra in onCreate.
     */
    private String matchNo;
    /**
     * Holds the three pager fragments in tab order. TabAdapter serves pages from this list, and
     * the refresh and load-more handlers reach the same objects through the three fragment fields.
     */
    private ArrayList<Fragment> fragments;
    private PagerSlidingTabStrip pagertab;
    public ViewPager viewpager;
    private GameDynamicFragment2 gameDynamicFragment2;
    private ProfitRankFragment3 profitRankFragment2;
    private AwardRankFragment3 awardRankFragment2;

    /**
     * Filled in initViews in the same order as the fragments list. TabAdapter.getPageTitle indexes
     * this array directly, so it must have one entry for each fragment.
     */
    private CharSequence titles[] = new CharSequence[3];
    private int position;
    private Button detailLeftBtn;
    private Button detailRightBtn;
    private Button detail_center_btn;
    private LinearLayout my_rank_ll;
    private String cooperator;
    private RelativeLayout ad_rl;
    private BGABanner detailAd;
    private RelativeLayout rl_title_bar;
    private TextView tv_status_bar;
    private SliderLayout horizontal_ad_sl;
    /**
     * Target of a click on the horizontal slider view. setOpenAccountADView assigns it once per
     * ad, so after the loop it holds the URL of the last ad in the list.
     */
    private String openUrl;
    private static final String AD_TYPE = "ad_type";
    private static final String AD_TITLE = "ad_title";
    private static final String AD_URL = "url";
    private String matchName;
    /**
     * Used as the title of the web page opened for grid type 0, falling back to a string resource
     * when empty. It is also passed to TargetPoolWebActivity.
     */
    private String simpName;//活动名称
    private String description;//活动描述
    /**
     * Passed to the share dialogs. setMatchView also loads it into shareBitmap.
     */
    private String sharepicurl;//活动分享图片

    private LinearLayout detail_topbar;
    private TextView tvTitle;
    private ImageView ibTitleLeft;
    private ImageView ibTitleRight;
    private TextView myrankTv;
    /**
     * Copied from the server's user status on each detail load. Only dealMatchStatus reads it, to
     * choose between the registered and unregistered button layouts.
     */
    private boolean registstatus;//true 报名成功 false 未报名
    private LinearLayout top_view_ll;
    private int stick_top_height;
    private MyStickNavLayout stick_layout;
    private boolean isStickCheck;
    /**
     * Latest detail payload. It stays null until the first successful response, and goToTradeOrder
     * and goToTrade pass it to GameUtils.saveMatchData in whatever state it has.
     */
    private ReponseMatchDetail.DataBean detailBean;

    private BGARefreshLayout refreshLayout;
    /**
     * Decides whether the left button registers or shares. It becomes true in dealMatchStatus
     * (registered and gamecode 1) and in registerMatchSuccess, and nothing in this class sets it
     * back to false.
     */
    private boolean isRegisterSuccess; //是否报名成功
    private boolean matchHasStop; //比赛是否结束
    private String invitationUrl;
    /**
     * Filled asynchronously by the image loader in setMatchView. Until that load completes, the
     * share calls receive null here.
     */
    private Bitmap shareBitmap;
    private ScrollGridView scrollGridView;
    private MultiAdapter adapter;
    /**
     * Backing list for the configuration grid. The SmartAdapter in initViews is built from this
     * same list, and setMatchView clears and refills it before calling notifyDataSetChanged.
     */
    private ArrayList<ReponseMatchDetail.DataBean.ConfigurationBean> configurations = new ArrayList<>();
    private int scrollPosition = 10;
    /**
     * Match status code from the most recent dealMatchStatus call. registerMatchSuccess reads it
     * to update the buttons right away, before the reloaded detail arrives.
     */
    private int gamecode;

    /**
     * Passes the match number to the new activity as the "matchNo" extra.
     */
    public static void startActivity(Context context, String matchNo) {
        // Only the "matchNo" extra is set, so the screen has no other input from its caller.
        context.startActivity(new Intent(context, ContestDetailActivity.class).putExtra("matchNo", matchNo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_detail);
        if (getIntent().getExtras() != null) { // 传递参数
            // If the intent has no extras, matchNo stays null. That null then goes to every
            // request and to the fragments.
            matchNo = getIntent().getExtras().getString("matchNo");
        }
        // matchNo must already be set here, because initViews creates the fragments and sends the
        // horizontal-ad request with its current value.
        initViews();
        changeViewSkin();
        // The detail request sent here is followed by another from onResume during the first
        // start, so two detail responses usually arrive, and each one reapplies the view state.
        setData();
    }

    private void changeViewSkin() {
        // Applies the skin background to the status bar and title bar. The share icon then follows
        // the night flag, and both branches use the same back icon.
        ChangeSkinUtils.getInstance(context).changeTitleBackground(tv_status_bar, rl_title_bar);
        if (MarketConfig.IS_NIGHT_SKIN) {
            ibTitleLeft.setImageResource(R.drawable.base_back_icon);
            ibTitleRight.setImageResource(R.drawable.night_base_title_share);
        } else {
            ibTitleLeft.setImageResource(R.drawable.base_back_icon);
            ibTitleRight.setImageResource(R.drawable.day_base_title_share);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up a registration or phone binding made on a screen
        // opened from here.
        getMatchDetail();
    }

    private void initViews() {
        // Titles are set before initViewPager runs, so the tab strip can read them as soon as it
        // binds to the pager.
        titles[0] = context.getString(R.string.game_dynamic);
        titles[1] = context.getString(R.string.profit_rank);
        titles[2] = context.getString(R.string.huo_jiang_pai_hang);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        tv_status_bar = (TextView) findViewById(R.id.tv_status_bar);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        stick_layout = (MyStickNavLayout) findViewById(R.id.stick_layout);
        // The refresh layout sends both pull-to-refresh and load-more to this activity, which
        // forwards them to the fragment of the current page.
        refreshLayout.setRefreshViewHolder(new JYBRefreshViewHolder(context, true));
        refreshLayout.setDelegate(this);
        stick_layout.setOnScrollListener(this);
        myrankTv = ((TextView) findViewById(R.id.myrank_tv));
    	/*
         * title相关
    	 */
        detail_topbar = (LinearLayout) findViewById(R.id.detail_topbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ibTitleLeft = (ImageView) findViewById(R.id.ib_title_left);
        ibTitleRight = (ImageView) findViewById(R.id.ib_title_right);
        setTopTitleView();
        // The share button is shown only when MarketApplication.isTradeBook() is true. The same
        // check decides whether a logged-out user is sent to login in dealRegisterMatch.
        if (MarketApplication.isTradeBook()) {
            ibTitleRight.setVisibility(View.VISIBLE);
        } else {
            ibTitleRight.setVisibility(View.GONE);
        }
        gameTradeNumTv = (TextView) findViewById(R.id.game_trade_num_tv);
        detailAd = (BGABanner) findViewById(R.id.banner_guide_content);
        gameTimeTv = (TextView) findViewById(R.id.game_time_tv);
        competition_pool_tv = (TextView) findViewById(R.id.competition_pool_tv);
        scrollGridView = findViewById(R.id.scrollGridView);
        // Each ConfigurationBean in configurations is drawn by ContestDetailGridAdapter. Item
        // events come back to onViewEvent through the listener set on the next line.
        adapter = io.nlopez.smartadapters.SmartAdapter.items(configurations)
                .map(ReponseMatchDetail.DataBean.ConfigurationBean.class, ContestDetailGridAdapter.class)
                .into(scrollGridView);
        adapter.setViewEventListener(this);
        my_rank_ll = (LinearLayout) findViewById(R.id.my_rank_ll);
        top_view_ll = (LinearLayout) findViewById(R.id.top_view_ll);
        ad_rl = (RelativeLayout) findViewById(R.id.ad_rl);
        horizontal_ad_sl = (SliderLayout) findViewById(R.id.horizontal_ad_iv);
        detailLeftBtn = (Button) findViewById(R.id.detail_left_btn);
        detailRightBtn = (Button) findViewById(R.id.detail_right_btn);
        detail_center_btn = ((Button) findViewById(R.id.detail_center_btn));
        detailLeftBtn.setOnClickListener(this);
        detailRightBtn.setOnClickListener(this);
        detail_center_btn.setOnClickListener(this);
        horizontal_ad_sl.setOnClickListener(this);
        competition_pool_tv.setOnClickListener(this);
        // The loading dialog is not tied to any request. The handler message sent at the end of
        // this method closes it one second later, whether or not the responses have arrived.
        showLoadingDialog();

        initHorizontalAd();

        // The fragments receive the invitationUrl value current at this moment. On first creation
        // that value is null, because getInviteUrl is only called later, from setData.
        initViewPager();

        my_rank_ll.setOnClickListener(this);
        // Schedules message 0 for one second later. handleMessage ignores the message's content
        // and always closes the loading dialog.
        handler.sendEmptyMessageDelayed(0, 1000);
    }


    private void setTopTitleView() {
        ibTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // invitationUrl is set only by a successful getInviteUrl response that has data.
                // Until then, pressing share shows the match_end_tips toast instead of the dialog.
                if (!TextUtils.isEmpty(invitationUrl)) {
                    DialogUtils.shareInvitation(ContestDetailActivity.this, invitationUrl, matchName, shareBitmap, sharepicurl);
                } else {
                    JToast.toast(context, getString(R.string.match_end_tips));
                }
            }
        });
        ibTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void shareInfo() {
        ShareParam shareParam = new ShareParam();
        // matchName is passed as both the title and the description of the shared web link,
        // together with the loaded bitmap and the picture URL.
        ShareWebUrlMedia shareWebUrlMedia = com.velverio.market.util.ShareMedias.webUrl(invitationUrl, matchName, matchName, shareBitmap, sharepicurl);
        shareParam.setUrlMedia(shareWebUrlMedia);
        ShareHelper.showShareDialog(this, shareParam, null);
    }

    private void initViewPager() {
        pagertab = (PagerSlidingTabStrip) findViewById(R.id.pagertab);
        viewpager = (ViewPager) findViewById(R.id.vp_viewpager_content);
        // With three pages, a limit of 2 keeps both other pages alive from any position, so
        // switching tabs does not destroy a fragment.
        viewpager.setOffscreenPageLimit(2);

        fragments = new ArrayList<>();

        // GameDynamicFragment2 receives null as its second argument. All three fragments receive
        // the same matchNo and invitationUrl.
        gameDynamicFragment2 = GameDynamicFragment2.newInstance(matchNo, null, invitationUrl);
        profitRankFragment2 = ProfitRankFragment3.newInstance(matchNo, invitationUrl);
        awardRankFragment2 = AwardRankFragment3.newInstance(matchNo, invitationUrl);
        fragments.add(gameDynamicFragment2);
        fragments.add(profitRankFragment2);
        fragments.add(awardRankFragment2);

        viewpager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        pagertab.setViewPager(viewpager);
    }

    @Override
    public void onClick(View v) {
        // The left button has two roles. While isRegisterSuccess is false it starts registration,
        // and afterwards it opens the share dialog.
        if (v.getId() == R.id.detail_left_btn) {
            //报名逻辑（报名成功与否）
            if (!isRegisterSuccess) {
                dealRegisterMatch();
            } else {
                shareInfo();
            }
        } else if (v.getId() == R.id.detail_right_btn) {
            //跳转交易（卖出）
            goToTradeOrder("2", "", "");
        } else if (v.getId() == R.id.detail_center_btn) {
            //跳转交易（买入）
            goToTradeOrder("1", "", "");
        } else if (v.getId() == R.id.horizontal_ad_iv) {
            // openUrl holds the URL of the last ad added, so with several ads this click always
            // opens the last one, whichever slide is showing.
            if (!TextUtils.isEmpty(openUrl)) {
                MarketActivityStartUtils.startOpenSDKActivity(openUrl);
            }
        } else if (v.getId() == R.id.competition_pool_tv) { //达标奖池
            TargetPoolWebActivity.startActivity(context, simpName, matchNo);
        } else if (v.getId() == R.id.my_rank_ll) {
            // Opens the current user's own page for this match, using the id and name from
            // AccountUtils along with the invitation URL.
            MarketActivityStartUtils.startOtherHomePageActivity(ContestDetailActivity.this, matchNo, AccountUtils.getUserId(this), AccountUtils.getUserName(this), invitationUrl);
        }
    }

    private void goToTradeOrder(String tradetype, String isStoploss, String isStopProfit) {
        // The match number is passed to the order screen only when GameUtils.saveMatchData returns
        // true. Otherwise an empty string goes in that position, for example
        // startJYB_OrderActivity("1", "", "", "", "").
        boolean b = GameUtils.saveMatchData(detailBean, matchNo, matchName, cooperator, sharepicurl);
        // Every caller in this class passes empty strings for both flags, so only the first branch
        // runs, and the tradetype is "1" or "2".
        if (TextUtils.isEmpty(isStoploss) && TextUtils.isEmpty(isStopProfit)) {
            if (b) {
                BaseRouteConfig.startJYB_OrderActivity(tradetype, "", "", "", matchNo);
            } else {
                BaseRouteConfig.startJYB_OrderActivity(tradetype, "", "", "", "");
            }
        } else {
            if (b) {
                BaseRouteConfig.startJYB_OrderActivity(tradetype, isStoploss, isStopProfit, "", matchNo);
            } else {
                BaseRouteConfig.startJYB_OrderActivity(tradetype, isStoploss, isStopProfit, "", "");
            }
        }
        // This preference write happens after the order screen has been started, whichever branch
        // ran.
        JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "MN");
    }

    private void dealRegisterMatch() {
        // Registration needs a logged-in user with a bound phone, because registerMatch sends the
        // bound phone number. A logged-in user without one is sent to the phone setup screen
        // instead.
        boolean isLogin = isLogin();
        if (isLogin) {
            boolean isBind = AccountUtils.isBindPhone(context);
            if (isBind) {
                registerMatch();

            } else {    //没绑定手机号
                MarketActivityStartUtils.startNewSetPhoneActivity(context);
            }
        } else if (MarketApplication.isTradeBook()) { //当前尚未登录
            LoginActivity.intentMe(context, 4);
        }
    }


    private void setADView(List<ResponseAdlist.DataBean> datas) {
        ArrayList<View> views = new ArrayList<>();
        // Despite its name, isKong is true when datas is non-null. A null or empty list falls
        // through to a single default ad view.
        boolean isKong = null != datas;
        if (isKong && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                ResponseAdlist.DataBean dataBean = datas.get(i);
                String imgurl = dataBean.getResourceurl();

                View adImageView = ViewFactory.getADImage(context, imgurl);
                views.add(adImageView);
            }
        } else { //默认广告图
            String imgurl = "defualt";
            View adImageView = ViewFactory.getADImage(context, imgurl);
            views.add(adImageView);
        }
        // The banner always gets at least one view, because the default branch adds one when the
        // server returns none.
        detailAd.setData(views);
    }

    private SliderView getSliderView(String imgUrl, String url, String adTitle, int defualt, boolean isShowDialog) {
        SliderView hAdSliderView = new SliderView(context);
        // An empty image URL is replaced with a non-empty string before it reaches the slider's
        // image loader. The empty and error drawables set below are used for that slider's
        // placeholder and error states.
        imgUrl = TextUtils.isEmpty(imgUrl) ? "dd" : imgUrl; //url空时picasso会抛出异常
        hAdSliderView
                .image(imgUrl)
                .empty(defualt)
                .error(defualt)
                .setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
        // Slide clicks reach onSliderClick only when this flag is set. The only caller,
        // setOpenAccountADView, passes true.
        if (isShowDialog) {
            hAdSliderView.setOnSliderClickListener(this);
        }
        hAdSliderView.setPicasso(PicassoUtils.newInstance().getPicasso(context));
        //add your extra information
        Bundle b = new Bundle();
        // onSliderClick reads these two bundle keys back. The parameter named adTitle actually
        // carries the resource type that setOpenAccountADView reads from getResourcetype.
        b.putString(AD_URL, url);
        b.putString(AD_TYPE, adTitle);
        hAdSliderView.bundle(b);
        return hAdSliderView;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Measured after the window gains focus, because layout has finished by then and
            // getBottom returns a real value. For example, a bottom of 500 px plus dip2px(80) at
            // density 2.0 (160 px) gives 660.
            stick_top_height = top_view_ll.getBottom();
            stick_top_height += DensityUtil.dip2px(this, 80);
        }
    }

    /**
     * 获取网络设置数据
     */
    private void setData() {
        // The three requests run independently, and each callback fills its own part of the
        // screen, so their responses can arrive in any order.
        getDetailAD();  //获取比赛详情广告
        getMatchDetail();
        getInviteUrl();
    }

    private void getInviteUrl() {
        ContestService.getInstance().getInvitation(AccountUtils.getRequestSmart(context), matchNo, new BaseCallBack<ResponseUserInvite>() {
            @Override
            public void onSuccess(ResponseUserInvite responseUserInvite) {
                ResponseUserInvite.DataBean data = responseUserInvite.getData();
                if (data != null) {
                    // A response without data leaves invitationUrl unchanged. Failures are
                    // ignored, so the share button keeps showing the end-of-match toast.
                    invitationUrl = data.getUrl();
                }
            }

            @Override
            protected void onFailure(int errorNo, String failureMsg, String requestAPI) {

            }
        });
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the loading dialog. The only message sent here is the delayed 0
            // from initViews.
            closeLoadingDialog();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterMatchEvent event) {
        LogUtils.d("onGotoJybOrderEvent");
        // Registration completed elsewhere is applied only when the event's result is true. It
        // goes through the same registerMatchSuccess path as a registration made on this screen.
        if (event.isResult()) {
            registerMatchSuccess();
        }
    }


    private void getDetailAD() {
        // Requests ad type 8 for this match, with its label from AdTypeMapper. The result fills
        // the BGABanner through setADView. A failed request leaves the banner empty.
        HomeService.getInstance().queryAdvertisementList(context, 8, AdTypeMapper.mapper.get(8),
                matchNo, AccountUtils.getRequestOrgBrokerKey(), new BaseCallBack<ResponseAdlist>() {
                    @Override
                    public void onSuccess(ResponseAdlist responseAdlist) {
                        List<ResponseAdlist.DataBean> data = responseAdlist.getData();
                        // A null data list is handled inside setADView, which then shows the
                        // default view.
                        setADView(data);
                    }

                    @Override
                    protected void onFailure(int errorNo, String failureMsg, String requestAPI) {

                    }
                });
    }

    private void initHorizontalAd() {
        // Requests ad type 9 for this match with an empty label. Its items feed the horizontal
        // slider and set openUrl.
        HomeService.getInstance().queryAdvertisementList(context, 9, "",
                matchNo, AccountUtils.getRequestOrgBrokerKey(), new BaseCallBack<ResponseAdlist>() {
                    @Override
                    public void onSuccess(ResponseAdlist responseAdlist) {
                        List<ResponseAdlist.DataBean> data = responseAdlist.getData();
                        if (data != null && !data.isEmpty()) {
                            setOpenAccountADView(data);
                        } else { //默认广告展示
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            // When the list is null or empty, a single blank DataBean is added.
                            // Its null image URL and null link give a slider that shows only the
                            // default drawable.
                            data.add(new ResponseAdlist.DataBean());
                            setOpenAccountADView(data);
                        }
                    }

                    @Override
                    protected void onFailure(int errorNo, String failureMsg, String requestAPI) {

                    }
                });
    }

    /**
     * Each ad gets one slider view, and openUrl is overwritten on every pass. Any earlier sliders
     * in horizontal_ad_sl are not removed first, so each call appends more views.
     */
    private void setOpenAccountADView(List<ResponseAdlist.DataBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            ResponseAdlist.DataBean dataBean = datas.get(i);
            String imgurl = dataBean.getResourceurl();
            openUrl = dataBean.getUrl();
            String title = dataBean.getResourcetype();
            SliderView hAdSliderView = getSliderView(imgurl, openUrl, title, R.drawable.ad_open_defualt, true);
            horizontal_ad_sl.addSlider(hAdSliderView);
        }

        // One slide or fewer hides the indicator and stops cycling. With, say, three slides,
        // cycling starts after 4000 ms and repeats every 4000 ms.
        if (datas.size() <= 1) {
            horizontal_ad_sl.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            horizontal_ad_sl.stopAutoCycle();
        } else {
            horizontal_ad_sl.startAutoCycle(4000, 4000, true);
        }
    }


    private void getMatchDetail() {
        ContestService.getInstance().getMatchDetail(AccountUtils.getRequestSmart(context), matchNo, new BaseCallBack<ReponseMatchDetail>() {

            @Override
            public void onSuccess(ReponseMatchDetail tReponse) {
                // Ending the refresh first means a pull-to-refresh stops its spinner even when the
                // response has no data. The failure path does the same.
                endRefreshing();
                detailBean = tReponse.getData();
                if (detailBean != null) {
                    // A response without data leaves all fields and views as the previous load set
                    // them.
                    setMatchView(detailBean);
                }
            }

            @Override
            protected void onFailure(int errorNo, String failureMsg, String requestAPI) {
                endRefreshing();
            }
        });
    }

    private void setMatchView(ReponseMatchDetail.DataBean tReponse) {
        description = tReponse.getDescription();
        sharepicurl = tReponse.getSharepicurl();
        setTopTitle(tReponse.getName() + "");
        // 活动配置：参赛规则，查看赛况，公告
        List<ReponseMatchDetail.DataBean.ConfigurationBean> configuration = tReponse.getConfiguration();
        // The configuration list is rebuilt in place from the response, and a null configuration
        // from the server leaves the grid empty.
        configurations.clear();
        if (configuration != null) configurations.addAll(configuration);
        adapter.notifyDataSetChanged();
        matchName = tReponse.getName();
        simpName = tReponse.getSimp();
        cooperator = tReponse.getCooperator();
        ReponseMatchDetail.DataBean.MatchtimeBean matchtime = tReponse.getMatchtime();
        // Reads start and end from matchtime without a null check, so the response must contain a
        // match time.
        gameTimeTv.setText(JDate.getBackslashedDate2(matchtime.getStart()) + " -- " + JDate.getBackslashedDate2(matchtime.getEnd()));

        // Button state must be set before the share image load, which runs in the background.
        // dealMatchStatus also records gamecode for registerMatchSuccess.
        dealMatchStatus(tReponse);
        setMatchContent();

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Sets up the global ImageLoader with the custom downloader only if nothing has set it up
        // yet. An existing configuration is kept.
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BaseApplication.baseApplication)
                    .imageDownloader(new ImageDownloader(BaseApplication.baseApplication)).build();//实例化加载库
            ImageLoader.getInstance().init(config);
        }
        imageLoader.loadImage(sharepicurl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The loaded bitmap replaces shareBitmap on every detail load. If the load fails,
                // the previous value stays.
                shareBitmap = loadedImage;
            }
        });
        tvTitle.setText(matchName + "");
    }

    private void dealMatchStatus(ReponseMatchDetail.DataBean tReponse) {
        ReponseMatchDetail.DataBean.MatchstatusBean matchstatusBean = tReponse.getMatchstatus();
        ReponseMatchDetail.DataBean.UsermatchstatusBean usermatchstatusBean = tReponse.getUsermatchstatus();
        // Both status objects are dereferenced without checks, so the detail response must include
        // them.
        registstatus = usermatchstatusBean.isRegiststatus();
        int registcode = matchstatusBean.getRegistcode();
        gamecode = matchstatusBean.getGamecode();
        // For a registered user, gamecode 1 shows only the invite button, gamecode 2 shows buy and
        // sell with the left button hidden, and gamecode 3 shows a disabled end notice. Any other
        // code leaves the buttons as they were.
        if (registstatus) { // 已报名
            my_rank_ll.setVisibility(View.VISIBLE);
            // Appending an empty string turns the ranking into text, whatever its type.
            myrankTv.setText(usermatchstatusBean.getRanking() + "");
            if (1 == gamecode) { //正在进行中
                detailRightBtn.setVisibility(View.GONE);
                detail_center_btn.setVisibility(View.GONE);
                detailLeftBtn.setVisibility(View.VISIBLE);
                detailLeftBtn.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
                detailLeftBtn.setText(R.string.invite_friend);
                isRegisterSuccess = true;

            } else if (2 == gamecode) {
                detailRightBtn.setVisibility(View.VISIBLE);
                detail_center_btn.setVisibility(View.VISIBLE);
                detailLeftBtn.setVisibility(View.GONE);

            } else if (3 == gamecode) {
                detailRightBtn.setVisibility(View.GONE);
                detail_center_btn.setVisibility(View.GONE);
                detailLeftBtn.setVisibility(View.VISIBLE);
                detailLeftBtn.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BI_SAI_YI_JIE_SU);
                matchHasStop = true;
                detailLeftBtn.setBackgroundResource(R.drawable.contest_detail_gray);
                // Buttons disabled here are re-enabled only by a reload that allows
                // registration.
                detailLeftBtn.setClickable(false);
            }

        } else { //未报名

            // For an unregistered user, gamecodes 1 and 2 both make the left button clickable when
            // registcode is 2. Any other registcode gives a disabled button, whose label is
            // register_notbegin for gamecode 1 and register_end for gamecode 2.
            if (1 == gamecode) {  //比赛进行中
                if (2 == registcode) { // 未报名，报名允许
                    //允许报名操作
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
                    detailLeftBtn.setText(R.string.right_register);
                    detailLeftBtn.setClickable(true);

                } else {  //未报名，报名不允许
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setBackgroundResource(R.drawable.contest_detail_gray);
                    detailLeftBtn.setText(R.string.register_notbegin);
                    detailLeftBtn.setClickable(false);
                }
            } else if (3 == gamecode) { //比赛已结束
                detailRightBtn.setVisibility(View.GONE);
                detail_center_btn.setVisibility(View.GONE);
                detailLeftBtn.setVisibility(View.VISIBLE);
                detailLeftBtn.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BI_SAI_YI_JIE_SU);
                detailLeftBtn.setBackgroundResource(R.drawable.contest_detail_gray);
                detailLeftBtn.setClickable(false);

                matchHasStop = true;
            } else if (2 == gamecode) {  //比赛停盘
                if (2 == registcode) { // 未报名，报名允许
                    //允许报名操作
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setBackgroundResource(R.drawable.personal_selector_bundle_phone_next);
                    detailLeftBtn.setText(R.string.right_register);
                    detailLeftBtn.setClickable(true);
                } else {    //未报名，报名不允许
                    detailRightBtn.setVisibility(View.GONE);
                    detail_center_btn.setVisibility(View.GONE);
                    detailLeftBtn.setVisibility(View.VISIBLE);
                    detailLeftBtn.setText(R.string.register_end);
                    detailLeftBtn.setBackgroundResource(R.drawable.contest_detail_gray);
                    detailLeftBtn.setClickable(false);
                }
            }
        }
    }

    private void setMatchContent() {
        // Requests page 1 of match dynamics with an empty second filter, only to read the trade
        // total shown in the header.
        ContestService.getInstance().getMatchDynamic(AccountUtils.getRequestSmart(context), this, matchNo, "", 1,
                new BaseCallBack<ResponseMatchDynamic>() {
                    @Override
                    public void onSuccess(ResponseMatchDynamic tReponse) {
                        ResponseMatchDynamic.DataBean data = tReponse.getData();
                        if (data != null) {
                            // The header text is the turnover followed immediately by the unit,
                            // with nothing between them.
                            gameTradeNumTv.setText(data.getTurnover() + data.getUnit());
                        }
                    }

                    @Override
                    protected void onFailure(int errorNo, String failureMsg, String requestAPI) {

                    }
                });
    }

    /**
     * 报名方法
     */
    private void registerMatch() {
        // Sends the phone number bound to the account with the registration. dealRegisterMatch has
        // already checked that one is bound.
        String phone = AccountUtils.getBindPhone(context);
        ContestService.getInstance().takeCompete(AccountUtils.getRequestSmart(context), matchNo, phone, "",
                new BaseCallBack<ResponseTakeOutCash>() {
                    @Override
                    public void onSuccess(ResponseTakeOutCash responseTakeOutCash) {
                        // On success, the screen and the other listeners are updated first, then
                        // the server's message is shown as a toast.
                        registerMatchSuccess();
                        JToast.toast(context, responseTakeOutCash.getMsg());
                    }

                    @Override
                    protected void onFailure(int errorNo, String failureMsg, String requestAPI) {
                        JToast.toast(context, failureMsg);
                    }
                });
    }

    private void registerMatchSuccess() {
        // Reloading the detail makes dealMatchStatus redraw the buttons from server state later.
        // The edits below give immediate feedback based on the gamecode from the last load.
        getMatchDetail();
        isRegisterSuccess = true;
        // Sets a static flag in GameUtils and posts RegisterMatchSuccessFromDetail, so parts of
        // the app outside this screen learn of the registration.
        GameUtils.registerMatchSuccess = true;
        EventBus.getDefault().post(new RegisterMatchSuccessFromDetail());
        // With gamecode 1 only the left label changes. With gamecode 2 the buy and sell buttons
        // take its place. Any other code leaves the buttons untouched.
        if (1 == gamecode) { //比赛进行中
            detailLeftBtn.setText(R.string.invite_friend);
        } else if (2 == gamecode) { //停盘
            detailRightBtn.setVisibility(View.VISIBLE);
            detail_center_btn.setVisibility(View.VISIBLE);

            detail_center_btn.setText(R.string.right_buy);
            detailRightBtn.setText(R.string.right_sell);
            detailLeftBtn.setVisibility(View.GONE);
        }
    }


    @Override
    public void onViewEvent(int viewId, ReponseMatchDetail.DataBean.ConfigurationBean configurationBean, int position, View view) {
        // The item's type picks the action. Its name is used only as the notice title for types 1
        // and 2, and types outside 0 to 7 do nothing.
        String name = configurationBean.getName();
        int index = configurationBean.getType();
        switch (index) {
            case 0:
                //参赛规则
                byte[] bytes = JImageUtil.Bitmap2Bytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.ixnelia_share_icon));
                WebViewActivity.intentMe(context, description, TextUtils.isEmpty(simpName) ? context.getString(R.string.huodong_title) : simpName, bytes, true);
                break;

            case 1:
                GameNoticeActivity.intentMe(context, name, GameNoticeActivity.NOTICE_TYPE_GAME, matchNo);
                break;

            case 2:
                GameNoticeActivity.intentMe(context, name, GameNoticeActivity.NOTICE_TYPE_XY, matchNo);
                break;

            case 3:
                VideoCommActivity.startActivity(context, matchNo);
                break;
            case 4:
                GuessChangeTiXianActivity.startActivity(context);
                break;
            case 5:
                MyInvitationActivity.startActivity(context, matchName, matchNo, cooperator, sharepicurl);
                break;
            case 6:
                // Saves the match data and sets the trade type preference before switching the
                // main screen with code 8. The save result is ignored here, unlike in
                // goToTradeOrder.
                goToTrade();
                MarketActivityStartUtils.startMainActivityByWhat(context, 8);
                break;
            case 7:
                TargetPoolWebActivity.startActivity(context, simpName, matchNo);
                break;
            default:
                break;
        }
    }


    /**
     * Performs the same two writes as goToTradeOrder but starts no screen, leaving navigation to
     * the caller.
     */
    private void goToTrade() {
        GameUtils.saveMatchData(detailBean, matchNo, matchName, cooperator, sharepicurl);
        JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "MN");
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads back the bundle that getSliderView attached. The type and URL decide the
        // destination through HomeAdClickEventType.adClickToPage.
        Bundle bundle = slider.getBundle();
        String url = bundle.getString(AD_URL);
        String type = bundle.getString(AD_TYPE);
        String title = bundle.getString(AD_TITLE);
        HomeAdClickEventType.adClickToPage(context, type, url, title, "0");
    }

    /**
     * Serves the three pages straight from the activity's fragments list and titles array. Because
     * it extends FragmentStatePagerAdapter, a page's state can be saved and its fragment rebuilt
     * when it moves out of the offscreen window.
     */
    public class TabAdapter extends FragmentStatePagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already created in initViews, so the pager and the refresh
            // handlers work with the same fragment objects.
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        // The grid list is emptied without notifying its adapter. The getMatchDetail call below
        // refills it and calls notifyDataSetChanged once its response arrives.
        if (configurations != null) {
            configurations.clear();
        }
        if (gameDynamicFragment2 != null)
            gameDynamicFragment2.onBGARefreshLayoutBeginRefreshing(refreshLayout);
        getMatchDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushAwardEvent pushAwardEvent) {
        LogUtils.d("gamereport+PushGameReportEvent");
        String content = pushAwardEvent.getContent();
        String extras = pushAwardEvent.getExtras();
        // The dialog appears only when the push carries extras and this page is in the resumed
        // state. Other award pushes are dropped here.
        if (!TextUtils.isEmpty(extras) && isPageResumed()) {
            Gson gson = new Gson();
            // The extras must be JSON matching ResponsePushAward. Gson throws here on malformed
            // text, and nothing in this method catches it.
            ResponsePushAward pushAward = gson.fromJson(extras, ResponsePushAward.class);
            AwardNoticeDialog awardNoticeDialog = new AwardNoticeDialog(context, pushAward, content);
            awardNoticeDialog.show();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //刷新数据
        int currentPage = viewpager.getCurrentItem();
        switch (currentPage) {
            case 0:
                getMatchDetail();
                // The fragment receives this activity's refresh layout. The detail callback also
                // calls endRefreshing on the same layout.
                gameDynamicFragment2.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 1:
                getMatchDetail();
                profitRankFragment2.onBGARefreshLayoutBeginRefreshing(refreshLayout);
                break;
            case 2:
                getMatchDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is answered by the fragment of the visible page, and its return value goes
        // back to the refresh layout. A page index outside 0 to 2 returns false.
        int currentPage = viewpager.getCurrentItem();
        boolean isOut = false;
        switch (currentPage) {
            case 0:
                isOut = gameDynamicFragment2.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                break;
            case 1:
                isOut = profitRankFragment2.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                break;
            case 2:
                isOut = awardRankFragment2.onBGARefreshLayoutBeginLoadingMore(refreshLayout);
                break;
        }
        return isOut;
    }

    public void endRefreshing() {
        // Called from the detail callbacks on both success and failure. It is public, so code
        // holding this activity can also stop the refresh indicator.
        refreshLayout.endRefreshing();
    }

    public void endLoadingMore() {
        refreshLayout.endLoadingMore();
    }

    @Override
    public void onScroll(int y, int maxScrollY) {
        // Fades in the top bar as the content scrolls. For example, y = 100 gives an alpha of 0.5
        // and y = 200 gives 1.0.
        detail_topbar.setAlpha((float) (y * 0.005));

        pagertab.getTop();
        // The icons are chosen by the skin flag alone. Within each skin, both sides of the 200
        // threshold set the same pair of images.
        if (MarketConfig.IS_NIGHT_SKIN) {
            if (y > 200) {
                ibTitleLeft.setImageResource(R.drawable.base_back_icon);
                ibTitleRight.setImageResource(R.drawable.night_base_title_share);
            } else {
                ibTitleLeft.setImageResource(R.drawable.base_back_icon);
                ibTitleRight.setImageResource(R.drawable.night_base_title_share);
            }
        } else {
            if (y > 200) {
                ibTitleLeft.setImageResource(R.drawable.base_back_icon);
                ibTitleRight.setImageResource(R.drawable.day_base_title_share);
            } else {
                ibTitleLeft.setImageResource(R.drawable.base_back_icon);
                ibTitleRight.setImageResource(R.drawable.day_base_title_share);
            }
        }

    }
}
