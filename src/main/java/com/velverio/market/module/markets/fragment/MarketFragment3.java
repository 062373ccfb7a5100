/*
 * Runs the market screen: a ViewPager of per-market child fragments under a sliding tab strip, a
 * title bar with avatar, search, message and sort buttons, and a strip that shows data-permission
 * prompts. onCreateView inflates the views, registers with EventBus, binds views, builds the tab
 * list and adapter. onResume resizes tabs, queries service packages and refreshes the prompt. The
 * static curMarket holds the selected market code and is rewritten on page selection and after
 * re-sorting; showPrompt reads it with stored power types. EventBus subscribers handle skin,
 * network, session, message, sort and authority events on the main thread until onDestroyView
 * unregisters.
 */
package com.velverio.market.module.markets.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.evdevan.comm.base.BaseFragment;
import com.evdevan.comm.bean.NetworkStateEvent;
import com.evdevan.comm.event.BaseMarketAuthorityEvent;
import com.evdevan.comm.event.ChangeSkinEvent;
import com.evdevan.comm.event.ChangeTabEvent;
import com.evdevan.comm.event.HasNewMessageEvent;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.account.RequestUserServicePkgs;
import com.evdevan.comm.service.account.ResponseUserServicePkgs;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.NetWorkConnectChangeHelper;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.notices.AppNoticesHelper;
import com.evdevan.comm.utils.notices.HolidayNoticeHelper;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.event.PricePayConfigEvent;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.home.utils.MessageCenterUtils;
import com.velverio.market.module.markets.activity.MarketsSortActivity;
import com.velverio.market.module.markets.bean.FinishMarketSortEvent;
import com.velverio.market.module.markets.bean.MarketTab;
import com.velverio.market.module.markets.callback.MarketFragment3HiddentEvent;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.personal.logic.PersonalLogic;
import com.velverio.market.module.portfolio.fragment.MyStockFragment;
import com.velverio.market.module.portfolio.logic.MarketAuthorityUtils;
import com.velverio.market.module.voice.activity.SearchStockActivity;
import com.velverio.market.util.MarketDialogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives EventBus events only between the register in onCreateView and the unregister in
 * onDestroyView; every subscriber runs on the main thread.
 */
public class MarketFragment3 extends BaseFragment implements View.OnClickListener {


    private static final String TAG = "MarketFragment3";
    private ImageView ivSetmarketList, ibCenter;
    /**
     * Shared by all instances and readable from other classes; it is empty until initData copies
     * the first tab's code, then follows page selection and re-sorting.
     */
    public static String curMarket = "";
    /**
     * Reset to 0 on every onResume.
     */
    public static int WARRANT_CBBC_RG_POSTION = 0;
    private RelativeLayout rlSetmarketList, market_fragment3_content, us_prompt_layout, rlTitleBar;
    private ViewPager mainMarketVp;
    private SlidingTabLayout sliding_tab;
    private MainTabActivity mActivity;
    private ArrayList<MarketTab> mTabs;
    private MarketMainTabFragmentAdapter marketMainTabFragmentAdapter;
    private TextView tvTitle, us_prompt_text, tvTitleLqlb, tvStatusBar;
    private ImageButton my_stock_edit_ib, shareBut;
    /**
     * Filled by shareUrl and recycled and nulled in onDestroyView; the combined bitmap from
     * shareUrl is not kept here.
     */
    private Bitmap bitmap, bitmap2;
    private View mQRLayer, mTwoCodeLayout;
    private boolean isClickSortList;
    private boolean us_permission;
    private int pt;
    /**
     * Power types read by showUSPrompt from JYB_User, defaulting to 0 when the key is absent;
     * showPrompt passes them to MarketAuthorityUtils.
     */
    private int us_pt;
    private int hk_pt;
    private String country_id;
    private View rootView;
    private Thread mThread;
    private ImageView red_dot_iv;
    private NetWorkConnectChangeHelper netWorkConnectChangeHelper;
    private HolidayNoticeHelper holidayNoticeHelper;
    /**
     * Mirrors the last value given to onHiddenChanged so authority events can be ignored while the
     * fragment is hidden.
     */
    private boolean isMarketHidden;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Any message, whatever its what or payload, triggers shareUrl; the no-argument Handler is
     * bound to the Looper of the thread that constructs the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shareUrl();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.market_fragment_main_tab, container, false);
        // Inflated with a null parent so it stays detached; it is only the source of mQRLayer,
        // which shareUrl renders into a bitmap.
        mTwoCodeLayout = inflater.inflate(R.layout.qr_code_layout, null);
        // onDestroyView unregisters, so a recreated view registers again; the check avoids the
        // EventBus error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        // Must be created before changeSkin below, which calls
        // netWorkConnectChangeHelper.changeSkin without a null check.
        netWorkConnectChangeHelper = new NetWorkConnectChangeHelper(context, rootView);
        // Left null when context is not an Activity, which is why onResume checks it.
        if (context instanceof Activity) {
            holidayNoticeHelper = new HolidayNoticeHelper((Activity) context, rootView);
        }
        changeSkin(MarketConfig.IS_NIGHT_SKIN);
        // Runs last because it needs the bound views and mActivity, which onAttach sets.
        initData();
        return rootView;
    }

    private void changeSkin(boolean isNightskin) {
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(mainMarketVp, isNightskin);
        ChangeSkinUtils.getInstance(context).setBarColorFromWhite(rlSetmarketList, isNightskin);
        ChangeSkinUtils.getInstance(context).changeHomeTitleBar(tvStatusBar, rlTitleBar, ibCenter);
        // The share button icon follows BaseConfig.IS_NIGHT_SKIN, not the isNightskin argument the
        // other calls use.
        if (BaseConfig.IS_NIGHT_SKIN) {
            shareBut.setImageResource(R.drawable.home_newscenter_night_selector);
        } else {
            shareBut.setImageResource(R.drawable.home_newscenter_day_selector);
        }
        ChangeSkinUtils.getInstance(context).changeHomeTitleBar_Search(my_stock_edit_ib);
        /**美股提示*/
        ChangeSkinUtils.getInstance(context).setBase666Color(us_prompt_text, MarketConfig.IS_NIGHT_SKIN);
        if (isNightskin) {
            sliding_tab.setTextUnselectColor(context.getResources().getColor(R.color.night_base_text_color_666));
            sliding_tab.setUnderlineColor(context.getResources().getColor(R.color.night_base_item_divide_color));
            /**市场面板*/
            sliding_tab.setBackgroundColor(context.getResources().getColor(R.color.night_base_bar));
            us_prompt_layout.setBackgroundColor(context.getResources().getColor(R.color.night_base_item_divide_color));
        } else {
            /**市场面板*/
            sliding_tab.setTextUnselectColor(context.getResources().getColor(R.color.skin_base_text_color_666));
            sliding_tab.setUnderlineColor(context.getResources().getColor(R.color.jyb_base_color_e5e5));
            sliding_tab.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_white));
            us_prompt_layout.setBackgroundColor(context.getResources().getColor(R.color.skin_white_eee));
        }
        netWorkConnectChangeHelper.changeSkin(MarketConfig.IS_NIGHT_SKIN);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Posted before any other work so listeners hear about every visibility change, including
        // hiding.
        EventBus.getDefault().post(new MarketFragment3HiddentEvent(hidden));
        Log.e("marketFragment3Hiddent", "hiddent = " + hidden);
        this.isMarketHidden = hidden;
        // Only on showing is the prompt rebuilt, with power types re-read from storage.
        if (!hidden) {
            Log.e("fragment", "fragment onhidden show");
            showUSPrompt();
        }
        super.onHiddenChanged(hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSkinEvent(ChangeSkinEvent event) {
        changeSkin(MarketConfig.IS_NIGHT_SKIN);
        // The avatar is reloaded because its look may depend on the skin.
        if (ibCenter != null) {
            AccountUtils.showUserIcon(context, ibCenter);
        }
        if (netWorkConnectChangeHelper != null) {
            netWorkConnectChangeHelper.changeSkin(MarketConfig.IS_NIGHT_SKIN);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateEvent(NetworkStateEvent event) {
        if (netWorkConnectChangeHelper != null) {
            netWorkConnectChangeHelper.dealStateChangeEvent(event);
        }
    }

    private void initViews() {
        us_prompt_layout = (RelativeLayout) rootView.findViewById(R.id.us_prompt_layout);
        us_prompt_text = (TextView) rootView.findViewById(R.id.us_prompt_text);
        market_fragment3_content = (RelativeLayout) rootView.findViewById(R.id.market_fragment3_content);
        // Looked up in the detached QR layout, not in rootView.
        mQRLayer = mTwoCodeLayout.findViewById(R.id.qr_layer);
        shareBut = (ImageButton) rootView.findViewById(R.id.my_stock_sharebut);
        red_dot_iv = (ImageView) rootView.findViewById(R.id.red_dot_iv);
        shareBut.setOnClickListener(this);
        // The message button stays visible only when MarketApplication.isTradeBook() returns true.
        if (!MarketApplication.isTradeBook()) {
            shareBut.setVisibility(View.GONE);
        }
        tvStatusBar = (TextView) rootView.findViewById(R.id.tv_status_bar);
        rlTitleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title_bar);
        ibCenter = (ImageView) rootView.findViewById(R.id.ib_center);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        my_stock_edit_ib = (ImageButton) rootView.findViewById(R.id.my_stock_edit_ib);
        sliding_tab = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tab);
        rlSetmarketList = (RelativeLayout) rootView.findViewById(R.id.rl_setmarket_list);
        ivSetmarketList = (ImageView) rootView.findViewById(R.id.iv_setmarket_list);
        mainMarketVp = (ViewPager) rootView.findViewById(R.id.main_market_vp);
        tvTitleLqlb = (TextView) rootView.findViewById(R.id.tvTitleLqlb);
        ibCenter.setOnClickListener(this);
        my_stock_edit_ib.setOnClickListener(this);
        rlSetmarketList.setOnClickListener(this);
        // Sizes the status-bar spacer before changeSkin colours it.
        HomeUtils.setHomeStatusHeight(tvStatusBar);
    }


    @Override
    public void onResume() {
        super.onResume();
        WARRANT_CBBC_RG_POSTION = 0;
        // Measures tab titles through view 0 of the strip and the current mTabs; any exception is
        // printed and the rest of onResume still runs.
        try {
            calculateSlideingTabItemWidth(mTabs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the prompt at once from stored power types, then again when the package query
        // returns.
        execReqServicePkgs();
        Log.e("fragment", "fragment onresum");
        changeButtonImage();
        mUserContext.dealLeftNewUserLogo(tvTitleLqlb);
        // Dereferenced without a check because onCreateView, which creates it, always precedes
        // onResume.
        netWorkConnectChangeHelper.dealResumeNetworkConnectChange();
        if (holidayNoticeHelper != null) {
            holidayNoticeHelper.dealResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPricePayConfigEvent(PricePayConfigEvent event) {
        // Reuses the last hk_pt and us_pt values without re-reading storage.
        showPrompt();
    }

    /**
     * 展示美股或者港股
     */
    private void showUSPrompt() {
        us_pt = JYB_User.getInstance(context).getInt("user_us_powerType", 0);
        hk_pt = JYB_User.getInstance(context).getInt("user_hk_powerType", 0);
        showPrompt();
    }

    /**
     * For mkt_us the strip appears only when AccountUtils.isRealTimeUS is true, with
     * US_FREE_OR_BUY_TITLE or, if that is empty, the broker_us_time_prompt string. Any other
     * market gets its text from getMarketFragment3USorHKPrompt, and an empty result hides the
     * strip. Example: with curMarket "mkt_hk", a result of "" sets the strip to GONE.
     */
    private void showPrompt() {
        if (TextUtils.equals(curMarket, "mkt_us")) {
            if (AccountUtils.isRealTimeUS(context)) {
                if (!TextUtils.isEmpty(MarketConfig.US_FREE_OR_BUY_TITLE)) {
                    us_prompt_layout.setVisibility(View.VISIBLE);
                    us_prompt_text.setText(MarketConfig.US_FREE_OR_BUY_TITLE);
                    ChangeSkinUtils.getInstance().setBase666Color(us_prompt_text, BaseConfig.IS_NIGHT_SKIN);

                } else {
                    us_prompt_layout.setVisibility(View.VISIBLE);
                    us_prompt_text.setText(context.getResources().getString(R.string.broker_us_time_prompt));
                    ChangeSkinUtils.getInstance().setBase666Color(us_prompt_text, BaseConfig.IS_NIGHT_SKIN);
                }
            } else {
                us_prompt_layout.setVisibility(View.GONE);
            }
        } else {
            String prompt = MarketAuthorityUtils.getMarketFragment3USorHKPrompt(hk_pt, us_pt, curMarket, context);
            if (us_prompt_layout != null) {
                if (TextUtils.isEmpty(prompt)) {
                    us_prompt_layout.setVisibility(View.GONE);
                } else {
                    us_prompt_layout.setVisibility(View.VISIBLE);
                    MarketAuthorityUtils.setPermissionJump(context, us_prompt_text, prompt);
                }
            }
        }
    }

    /**
     * The request carries the session and the stored uid, or an empty string if none is stored.
     * Neither callback reads its argument; success and failure both just re-read the power types
     * and redraw the prompt.
     */
    private void execReqServicePkgs() {
        showUSPrompt();
        RequestUserServicePkgs servicePkgReq = new RequestUserServicePkgs();
        putSession(servicePkgReq);
        servicePkgReq.m_userId = JYB_User.getInstance(context).getString("uid", "");
        PersonalLogic.getInstance(context).queryUserServicePkgs(servicePkgReq, new ReqCallBack<ResponseUserServicePkgs>() {
            @Override
            public void success(ResponseUserServicePkgs responseObj) {
                showUSPrompt();
            }

            @Override
            public void fail(Response resp) {
                showUSPrompt();
            }

        });


    }

    private void initData() {
        getActivity().getWindowManager().getDefaultDisplay().getWidth();
        changeButtonImage();
        ArrayList<MarketTab> sortDatas = MarketsUtils.getSortedMarkets(context);
        String[] originMarkets = context.getResources().getStringArray(R.array.myMarketArray);
        // The saved order is used only when it is non-null and has exactly as many tabs as the
        // myMarketArray resource. Example: 6 saved tabs against 7 resource entries falls back to
        // the default tabs from MarketConfig.
        if (sortDatas != null && sortDatas.size() == originMarkets.length) {   //取自定义文件的值,用于市场排序
            mTabs = sortDatas;
        } else {
            mTabs = MarketConfig.initMarketTabs(context);
        }

        // Assumes at least one tab; the first tab sets the current market and the title.
        curMarket = mTabs.get(0).marketCode;
        marketMainTabFragmentAdapter = new MarketMainTabFragmentAdapter(getChildFragmentManager(), mTabs);
        // Keeps up to 7 pages on each side of the current one alive instead of destroying them.
        mainMarketVp.setOffscreenPageLimit(7);
        mainMarketVp.setCurrentItem(0, true);
        tvTitle.setText(mTabs.get(0).marketName);
        mainMarketVp.setAdapter(marketMainTabFragmentAdapter);
        // Called after setAdapter because the tab strip builds its titles from the adapter's
        // pages.
        sliding_tab.setViewPager(mainMarketVp);
        //ViewPager监听器
        mainMarketVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The static is updated first so the statistics call and showUSPrompt below see
                // the newly selected market.
                curMarket = mTabs.get(position).marketCode;
                //统听选择市场的次数
                MarketsUtils.statisticalMarketData(getActivity(), MarketFragment3.curMarket);
                tvTitle.setText(mTabs.get(position).marketName);
                showUSPrompt();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        sliding_tab.setSnapOnTabClick(true);
        marketMainTabFragmentAdapter.notifyDataSetChanged();
        // Shows app notices for page id 1 through the host MainTabActivity.
        AppNoticesHelper.getInstance().showDialogByPage(mActivity, 1);
    }

    /**
     * 设置头像事件
     */
    private void changeButtonImage() {
        AccountUtils.showUserIcon(context, ibCenter);
        showRedDotView();
    }

    /**
     * The sticky HasNewMessageEvent can arrive during register in onCreateView, before initViews
     * binds red_dot_iv, so the null check matters here.
     */
    private void showRedDotView() {
        if (red_dot_iv != null) {
            // The dot shows when MessageCenterUtils reports a new message; HomeUtils then adjusts
            // the message button and dot together.
            red_dot_iv.setVisibility(MessageCenterUtils.isIsHasNewMessage(context) ? View.VISIBLE : View.GONE);
            HomeUtils.setIsShowCenterMessage(context, shareBut, red_dot_iv);
        }
    }


    /**
     * 对sortTab做处理，根据返回的tabList进行sortTab的适配
     *
     * @param finishMarketSortEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishMarketSortEvent finishMarketSortEvent) {
        //这里直接整个ViewPager重新更换数据源
        mTabs = finishMarketSortEvent.getMarketTabs();
        LogUtils.d("event.getMarketTabs()" + finishMarketSortEvent.getMarketTabs());
        LogUtils.d("mTabs" + mTabs);
        // A fresh adapter on the same child FragmentManager replaces every page instead of calling
        // updateData on the old adapter.
        marketMainTabFragmentAdapter = new MarketMainTabFragmentAdapter(getChildFragmentManager(), mTabs);

        // Assumes the sorted list is non-empty; the screen always returns to the first tab.
        tvTitle.setText(mTabs.get(0).marketName);
        curMarket = mTabs.get(0).marketCode;
        mainMarketVp.setAdapter(marketMainTabFragmentAdapter);
        sliding_tab.setViewPager(mainMarketVp);
        // Selecting tab 0 may not fire onPageSelected if it is already current, so the prompt is
        // refreshed explicitly on the next line.
        sliding_tab.setCurrentTab(0);
        showUSPrompt();
        sliding_tab.notifyDataSetChanged();//重新绘制
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeTabEvent mChangeTabEvent) {
        int checkid = mChangeTabEvent.getCheckid();
        LogUtils.d("onChangeTabEvent" + checkid);
        // Only the check ids 2 and 55 move the pager back to its first page; mainMarketVp is null
        // before onCreateView.
        if ((2 == checkid || checkid == 55) && mainMarketVp != null) {
            mainMarketVp.setCurrentItem(0);
        }
    }

    /**
     * 点击进行用户中心
     */
    private void getoUserCenter() {
        MarketsUtils.startPersonalActivity(context);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity stays null when the host is not a MainTabActivity; initData and shareUrl use
        // it.
        FragmentActivity mAtivity = getActivity();
        if (mAtivity instanceof MainTabActivity) {
            mActivity = (MainTabActivity) mAtivity;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With POSITION_NONE this drops all current pages from the pager.
        if (marketMainTabFragmentAdapter != null) {
            marketMainTabFragmentAdapter.notifyDataSetChanged();
        }
        // Pairs with the register in onCreateView so a destroyed view gets no more events.
        EventBus.getDefault().unregister(this);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (bitmap2 != null) {
            bitmap2.recycle();
            bitmap2 = null;
        }
    }

    /**
     * Static nested class, so it holds no reference to the outer fragment;
     * FragmentStatePagerAdapter saves the state of pages it destroys.
     */
    public static class MarketMainTabFragmentAdapter extends FragmentStatePagerAdapter {

        private ArrayList<MarketTab> mMarketTabs;



        public MarketMainTabFragmentAdapter(FragmentManager fm, ArrayList<MarketTab> mMarketTabs) {
            super(fm);
            this.mMarketTabs = mMarketTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Unknown codes fall through to the HK list. hgt and sgt are passed on as mkt_hgt and
            // mkt_sgt while every other code passes unchanged. Example: "sgt" yields
            // MarketListSGTFragment.newInstance("mkt_sgt").
            String marketCode = mMarketTabs.get(position).marketCode;
            if (TextUtils.equals("mkt_self", marketCode)) {
                return MyStockFragment.newInstance();
            } else if (TextUtils.equals("mkt_other", marketCode)) {
                return MarketListOtherFragment.newInstance(marketCode);
            } else if (TextUtils.equals("mkt_us", marketCode)) {
                return MarketListUSFragment.newInstance(marketCode);
            } else if (TextUtils.equals("ggts", marketCode)) {
                return MarketListTongFragment.newInstance(marketCode);
            } else if (TextUtils.equals("hgt", marketCode)) {
            return MarketListHGTFragment.newInstance("mkt_hgt");
        } else if (TextUtils.equals("sgt", marketCode)) {
            return MarketListSGTFragment.newInstance("mkt_sgt");
        } else if (TextUtils.equals("mkt_hk", marketCode)) {
                return MarketListHKFragment.newInstance(marketCode);
            } else if (TextUtils.equals("mkt_glob", marketCode)) {
                return MarketListGlobFragment.newInstance(marketCode);
            } else if (TextUtils.equals("mkt_hs", marketCode)) {
                return MarketListHsFragment.newInstance(marketCode);
            } else {
                return MarketListHKFragment.newInstance(marketCode);
            }

        }

        @Override
        public int getCount() {
            // The list is held by reference, so it is the same object as the outer mTabs passed to
            // the constructor.
            return mMarketTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mMarketTabs.get(position).marketName;
        }

        /**
         * 用来更新数据源的方法
         *
         * @param marketTabs
         */
        public void updateData(ArrayList<MarketTab> marketTabs) {
            // With getItemPosition returning POSITION_NONE, notifying here rebuilds every page
            // from the new list.
            this.mMarketTabs = marketTabs;
            this.notifyDataSetChanged();  //通知刷新各部件内容
        }

        /**
         * 使得ViewPager能够刷新数据
         * @param object
         * @return
         */
        @Override
        public int getItemPosition(Object object) {
            object.getClass().getName();
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages through
            // getItem rather than keep stale market fragments.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.ib_center == v.getId()) {
            getoUserCenter();
        } else if (R.id.my_stock_edit_ib == v.getId()) {
            // Opens search with mode 2 and an empty initial string.
            SearchStockActivity.startActivity(context, 2, "");
        } else if (R.id.rl_setmarket_list == v.getId()) {
            // Hands the current tab order to the sort screen.
            MarketsSortActivity.startActivity(getActivity(), mTabs);
        } else if (R.id.my_stock_sharebut == v.getId()) {
            MarketActivityStartUtils.startMessageCenterActivity(context);
        }

    }

    public void shareUrl() {
        // Renders the host's outer layer at scale 1.0 and the QR layer at 0.16, overlays them at
        // offset 0,0, and passes the full capture and the combined image to the share dialog. Each
        // call replaces the stored bitmaps without recycling the old ones.
        bitmap = JImageUtil.getQRCodeLayout2(mActivity.getOutLayerView(), context, 1.0);
        bitmap2 = JImageUtil.getQRCodeLayout2(mQRLayer, context, 0.16);
        Bitmap b3 = JImageUtil.getSynthesisbitmap(context, bitmap, bitmap2, 0, 0);
        MarketDialogUtils.shareQRCode(context, bitmap, b3);
    }


    /**
     * session更新事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionInvalidEvent event) {
        // The avatar and red dot are redrawn only when the event reports isRdsOut; the prompt is
        // refreshed for every session event.
        if (event.isRdsOut()) {
            changeButtonImage();
        }
        showUSPrompt();
    }

    /**
     * 展示今日是否有新的消息
     *
     * @param mHasNewMessageEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHasNewMessageEvent(HasNewMessageEvent mHasNewMessageEvent) {
        showRedDotView();
    }

    /**
     * 当MarketFragment3显示的时候
     * 接收到行情权限发生改变
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReciverMarketAuthorityEvent(BaseMarketAuthorityEvent event) {
        // Acts only while the fragment is both visible and not hidden; the prompt is rebuilt
        // anyway when onHiddenChanged shows the fragment again.
        if (isVisible() && !isMarketHidden) {
            showUSPrompt();
        }
    }


    /**
     * 标题文字宽度超出tab宽度时重新计算tab宽度
     *
     * @param fragments
     */
    private void calculateSlideingTabItemWidth(ArrayList<MarketTab> fragments) {
        float itemTabWidth;
        sliding_tab.getTextsize();
        itemTabWidth = sliding_tab.getTabWidth();
        sliding_tab.getTabPadding();

        // Starts from the current tab width, so the result only grows and tabs never shrink.
        float allFragmentMeasuredTextWidth = itemTabWidth;
        for (int i = 0; i < fragments.size(); i++) {
            MarketTab fmentTab = fragments.get(i);
            // All names are measured with the paint of title view 0, which needs at least one tab
            // on the strip.
            TextView view = sliding_tab.getTitleView(0);
            float measureText = view.getPaint().measureText(fmentTab.marketName);
            if (allFragmentMeasuredTextWidth < measureText) {
                allFragmentMeasuredTextWidth = measureText;
            }

        }
        float itemTextWidth = allFragmentMeasuredTextWidth;
        // Example: with a tab width of 60 and names measuring 48 and 72, the maximum 72 exceeds
        // 60, so the tab width becomes px2dip(72).
        if (itemTextWidth > itemTabWidth) {
            sliding_tab.setTabWidth(DensityUtil.px2dip(getContext(), itemTextWidth));   //TabWidth单位dp
            sliding_tab.notifyDataSetChanged();    //重新绘制
        }
    }

}
