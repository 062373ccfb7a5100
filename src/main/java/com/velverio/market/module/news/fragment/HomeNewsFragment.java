/*
 * Hosts a news tab made of a title bar, a sliding tab strip bound to a ViewPager of channel pages,
 * a loading animation and a no-network panel. onCreateView binds the views and builds the pager
 * adapter on the child fragment manager. It then registers with EventBus and requests the
 * subscribed channels. A successful reply is combined with the locally held list through
 * NewsLogic, pushed into the adapter and tab strip, and followed by a hot-channel request. Login,
 * logout, skin, sort, tab and message events arrive on the main thread and refresh channels, skin
 * or the selected page, all sharing the mChannelsDatas list.
 */
package com.velverio.market.module.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.evdevan.comm.base.BaseFragment;
import com.evdevan.comm.event.ChangeChannelTabEvent;
import com.evdevan.comm.event.ChangeSkinEvent;
import com.evdevan.comm.event.ChangeTabEvent;
import com.evdevan.comm.event.HasNewMessageEvent;
import com.evdevan.comm.event.SessionInvalidEvent;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.newsService.ChannelInList;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.service.newsService.RequestHotChannels;
import com.evdevan.comm.service.newsService.RequestSaveSubscription;
import com.evdevan.comm.service.newsService.RequestSubscripedChannels;
import com.evdevan.comm.service.newsService.ResponseSubscripedChannels;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.notices.AppNoticesHelper;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.event.LoginOutEvent;
import com.velverio.market.module.base.event.LoginSuccessEvent;
import com.velverio.market.module.base.ui.MainTabActivity;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.news.activity.NewsChannelActivity;
import com.velverio.market.module.news.adapter.NewsFragmentPagerAdapter;
import com.velverio.market.module.news.bean.SortChannelEvent;
import com.velverio.market.module.news.logic.NewsLogic;
import com.velverio.market.module.voice.activity.SearchNewsShowActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewsFragment extends BaseFragment implements View.OnClickListener  {

    public static final int NEWS_TAG_CHANNEL = 1;
    public static final int NEWS_TAG_SYS = 0;
    public static final int NEWS_TAG_TAGNEWS = 2;
    private static final String TAG = "NewsActivity";
    // view

    private ImageView mIbBack;
    private ImageView mIvMore;
    private ImageButton IbSearch;
    private SlidingTabLayout mTabStrip;
    private ViewPager mVpNews;
    private NewsFragmentPagerAdapter mChannelAdapter;
    private ImageView mIvLoading;
    private RelativeLayout no_net_rl;
    private RelativeLayout activity_news_main;
    private RelativeLayout rl_title_bar;
    private TextView mTvStatusBar;
    private ImageButton ib_newscenter;
	private ImageView red_dot_iv;
	private LinearLayout ll_more_columns;
	private ImageView shade_right;
    private TextView tvTitleLqlb;

    // common data
	private FragmentManager mFm;
	
	private MainTabActivity mainTabActivity;
	/**
	 * When true, the next iniData call skips the channel request. The sort handler sets it, and
	 * iniData clears it right after checking.
	 */
	private boolean is2ChannelMenu = false;

	private LinearLayout news_background;

	private View rootView;
    /**
     * Last hot-channel list returned by the recommendation request; it is also saved locally
     * through NewsLogic.
     */
    private ArrayList<ChannelInList> m_channels;

    private  NewsLogic mLogic;

    /**
     * Current channel list shared by the adapter, the page-jump logic and the subscription save.
     * Each server reply or sort event replaces it.
     */
    private ArrayList<ChannelInList> mChannelsDatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news_activity, null);
        // setViews must run before iniData. It creates mLogic and the adapter, and binds the
        // loading and no-network views that the channel request callbacks touch.
        setViews(rootView);
        iniData();
        return rootView;
    }

    private void iniData() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 判断是否需要请求获取频道
        if(!is2ChannelMenu) {
            execSubScripedChannels();
            LogUtils.d("is2ChannelMenu");
        }
        is2ChannelMenu = false;
        AppNoticesHelper.getInstance().showDialogByPage(mainTabActivity, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume because login state and unread messages can change while the
        // fragment is paused.
        AccountUtils.showUserIcon(context, mIbBack);
        mUserContext.dealLeftNewUserLogo(tvTitleLqlb);
        changeMessageRedDotState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only acts when the fragment becomes visible and both config flags are set. If the
        // current page belongs to the broker channel and its news list is non-null but empty, it
        // falls back to page 0. Any exception from the casts or lookups is printed and the page is
        // left unchanged.
        if (!hidden) {
            try {
                if (VersionBConfig.isNeedNewsJumpFromBrokerToRecommend() && MarketConfig.isHomeJumpToNews) {
                    LogUtil.i("11111111111", "onHiddenChanged");
                    int currentItem = mVpNews.getCurrentItem();
                    String cid = ((NewsListFragment) mChannelAdapter.getItem(currentItem)).getCid();
                    Vector<NewsInList> value = ((NewsListFragment) mChannelAdapter.getItem(currentItem)).getNewsList();
                    if (value != null && value.isEmpty() && TextUtils.equals(cid, AccountUtils.getBrokerKey())){
                        mVpNews.setCurrentItem(0);
                    }
                    LogUtil.i("11111111111", cid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 改变频道栏
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelEventMainThread(ChangeChannelTabEvent event) {
        try {
            // Moves to the event's index only while the current page is the broker channel; on any
            // other page the event is ignored.
            if (VersionBConfig.isNeedNewsJumpFromBrokerToRecommend()){
                int currentItem = mVpNews.getCurrentItem();
                if (TextUtils.equals(((NewsListFragment)mChannelAdapter.getItem(currentItem)).getCid(), AccountUtils.getBrokerKey()))
                    mVpNews.setCurrentItem(event.getIndex());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void changeMessageRedDotState(){
		HomeUtils.setIsShowCenterMessage(context,ib_newscenter,red_dot_iv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event){
        LogUtils.d("登录成功通知");
        // The user id is updated before refetching, because the channel request carries the
        // current session from AccountUtils.putSession.
        mLogic.setUserId(getUseId());
        execSubScripedChannels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOutEvent event){
        LogUtils.d("退出登录通知");
        mLogic.setUserId(getUseId());
        execSubScripedChannels();
        // Unlike login, logout also resets the pager to the first channel.
        mVpNews.setCurrentItem(0);
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// Uses getActivity() rather than the parameter. mainTabActivity stays null unless the host
    	// is a MainTabActivity.
    	FragmentActivity fa = getActivity();
    	if(fa instanceof MainTabActivity){ 
    		mainTabActivity = (MainTabActivity) fa;
            
    	}
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	if(isVisibleToUser){
    		LogUtils.d("setUserVisibleHint()");
    	}
    	
    }
	private void setViews(View rootView) {
        shade_right = (ImageView) rootView.findViewById(R.id.shade_right);
		news_background = (LinearLayout)rootView.findViewById(R.id.news_background);
		ll_more_columns = (LinearLayout)rootView.findViewById(R.id.ll_more_columns);
        activity_news_main=(RelativeLayout)rootView.findViewById(R.id.activity_news_main);
        rl_title_bar=(RelativeLayout)rootView.findViewById(R.id.rl_title_bar);
        mTvStatusBar=(TextView)rootView.findViewById(R.id.tv_status_bar);
        // Must come before the adapter is built below, since it sets mFm (the child fragment
        // manager the adapter uses) and mLogic.
        initBaseDatas();
        mIvMore = (ImageView) rootView.findViewById(R.id.button_more_columns);
        IbSearch = (ImageButton) rootView.findViewById(R.id.search_btn);
        ib_newscenter = (ImageButton) rootView.findViewById(R.id.ib_newscenter);
		red_dot_iv=(ImageView)rootView.findViewById(R.id.red_dot_iv);
        mIbBack = (ImageView) rootView.findViewById(R.id.ib_back);
        no_net_rl = (RelativeLayout) rootView.findViewById(R.id.no_net_rl);
        mVpNews = (ViewPager) rootView.findViewById(R.id.vp_news);
        mTabStrip = (SlidingTabLayout) rootView.findViewById(R.id.tabs_news);
        mChannelAdapter=new NewsFragmentPagerAdapter(mFm);
        mVpNews.setAdapter(mChannelAdapter);
        // Keeps two pages on each side of the current one alive, so nearby channel lists are not
        // recreated when swiping.
        mVpNews.setOffscreenPageLimit(2);
        // Tabs are built from the adapter here and rebuilt with notifyDataSetChanged after every
        // channel update.
        mTabStrip.setViewPager(mVpNews);
        mTabStrip.notifyDataSetChanged();
        mIvLoading = (ImageView) rootView.findViewById(R.id.news_activity_iv_loading);
        // The layout's drawable must be an AnimationDrawable or this cast throws. The animation
        // runs continuously, and showLoading and endLoading only toggle the view's visibility.
        AnimationDrawable d = (AnimationDrawable) mIvLoading.getDrawable();
        d.start();

        no_net_rl.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        IbSearch.setOnClickListener(this);
        ib_newscenter.setOnClickListener(this);
        // Clicking a tab jumps straight to its page instead of smooth-scrolling.
        mTabStrip.setSnapOnTabClick(true);
        tvTitleLqlb = (TextView)rootView.findViewById(R.id.tvTitleLqlb);
        changeViewSkin();

	}

	/**
	 * Chooses night or day resources from BaseConfig.IS_NIGHT_SKIN. The right-edge shade is hidden
	 * in night mode and shown in day mode. Runs once at setup and again on each ChangeSkinEvent.
	 */
	private void changeViewSkin(){
        ChangeSkinUtils.getInstance(context).changeHomeTitleBar(mTvStatusBar,rl_title_bar,mIbBack);

		if(BaseConfig.IS_NIGHT_SKIN){
			ib_newscenter.setImageResource(R.drawable.home_newscenter_night_selector);
		}else{
			ib_newscenter.setImageResource(R.drawable.home_newscenter_day_selector);
		}
		ChangeSkinUtils.getInstance().setBaseBackgroudColor(news_background, BaseConfig.IS_NIGHT_SKIN);
		ChangeSkinUtils.getInstance().setBaseBackgroudColor(mVpNews, BaseConfig.IS_NIGHT_SKIN);

		if(BaseConfig.IS_NIGHT_SKIN){
			shade_right.setVisibility(View.GONE);
			mTabStrip.setTextUnselectColor(context.getResources().getColor(R.color.night_base_text_color_666));
			mTabStrip.setUnderlineColor(context.getResources().getColor(R.color.night_base_item_divide_color));
			mTabStrip.setBackgroundColor(context.getResources().getColor(R.color.night_base_bar));
			ll_more_columns.setBackgroundColor(context.getResources().getColor(R.color.night_base_bar));

		}else{
			shade_right.setVisibility(View.VISIBLE);
			mTabStrip.setTextUnselectColor(context.getResources().getColor(R.color.skin_base_text_color_666));
			mTabStrip.setUnderlineColor(context.getResources().getColor(R.color.jyb_base_color_e5e5));
			mTabStrip.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_white));
			ll_more_columns.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_white));
		}
	}

    /**切换皮肤*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSkinEvent(ChangeSkinEvent event) {
        changeViewSkin();

		// The user icon is reapplied after the title bar is restyled.
		AccountUtils.showUserIcon(context,mIbBack);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SessionInvalidEvent event) {
        // Refreshes the icon only once the title-bar view has been bound.
        if(mIbBack!=null){
            AccountUtils.showUserIcon(context,mIbBack);
        }
    }
    
    
    private void initBaseDatas(){
    	
    	mLogic = NewsLogic.getInstance(getActivity());

        // Starts as the list NewsLogic already holds. It is passed as the second argument to
        // dealServerChannels when the server replies.
        mChannelsDatas = mLogic.getChannelCollectedChangedArrayList();
		mFm = getChildFragmentManager();

    }

    /**
     * Selects the starting channel page and clears NEED_JUMP_NEWS_VIEWPAGER, so the jump from the
     * channel reply happens once. When org_broker_key is "bwg" it only clears the flag. Otherwise,
     * outside the trade-book variant, it picks the channel whose trimmed, upper-cased cid equals
     * the upper-cased broker_key. For example, with cids "rec", " xyz ", "abc" and key "xyz", j=1
     * matches and page 1 is shown. With no match index stays 0, and with several matches the last
     * one wins. The trade-book variant always goes to page 1.
     */
    private void jumpViewpage(ArrayList<ChannelInList> channels){
        //bwg 版本不跳转
        if ("bwg".equals(getString(com.evdevan.comm.R.string.org_broker_key))){
            MainTabActivity.NEED_JUMP_NEWS_VIEWPAGER=false;
            return;
        }
        if(!MarketApplication.isTradeBook()){//不是交易版
            if (channels != null && channels.size() > 0) {
                int index = 0;
                for (int j = 0; j < channels.size(); j++) {
                    if (channels.get(j).m_cid.trim().toUpperCase().equals(context.getResources().getString(R.string.broker_key).toUpperCase())) {
                        index = j;
                    }
                }
                mVpNews.setCurrentItem(index);
            }
        }else {//交易版跳到第二个频道
            mVpNews.setCurrentItem(1);
        }
        MainTabActivity.NEED_JUMP_NEWS_VIEWPAGER = false;
        MainTabActivity.NEED_JUMP_NEWS_VIEWPAGER = false;

    }

    /**
     * 获取频道列表
     * */
	private void execSubScripedChannels() {
        // A fresh request gets the current session on each call, so retries after login or logout
        // use the new account.
        RequestSubscripedChannels req = new RequestSubscripedChannels();
        AccountUtils.putSession(context, req);
		execSubScripedChannels(req);
	}
	
	private void execSubScripedChannels(RequestSubscripedChannels req){
		// The loading image is shown before the request; both callbacks hide it again.
		showLoading();
		mLogic.querySubscripeChannel(req, new ReqCallBack<ResponseSubscripedChannels>() {

			@Override
			public void success(ResponseSubscripedChannels successRes) {
				endLoading();
				mIvMore.setVisibility(View.VISIBLE);
				no_net_rl.setVisibility(View.GONE);
				// The server list and the previously held list are combined by NewsLogic, and the
				// result replaces the shared field before the adapter and tabs are refreshed.
				mChannelsDatas = mLogic.dealServerChannels(successRes.m_channels, mChannelsDatas);
		        mChannelAdapter.updateDatas(mChannelsDatas);
		        mTabStrip.notifyDataSetChanged();
		        execHotChannels(mChannelsDatas);//请求频道推荐
		        // The page jump runs only when MainTabActivity has requested it; jumpViewpage then
		        // clears the flag.
		        if(MainTabActivity.NEED_JUMP_NEWS_VIEWPAGER)
		        	jumpViewpage(mChannelsDatas);
			}
			
			@Override
			public void fail(Response response) {
				endLoading();
				// A failure shows the no-network panel, whose click retries. The result code goes
				// to the activity's session handling only while that activity is resumed.
				add404();
				if(mainTabActivity.isPageResumed()){
					mainTabActivity.handleInValidSessionError(response.m_result);
				}
			}
			
		});
	}
	/**
	 * 获取热门频道推荐
	 * */
	private void execHotChannels(ArrayList<ChannelInList> mChannelsDatas) {
		// The parameter shadows the field of the same name. The filter string is built by
		// NewsLogic from the given channel list.
		RequestHotChannels req = new RequestHotChannels();
        RequestHotChannels hotChannelsreq = (RequestHotChannels) AccountUtils.putSession(context, req);
        hotChannelsreq.m_filter_channels = NewsLogic.getFilerReqHotChannelStr(mChannelsDatas);
        mLogic.queryRecommendChannel(hotChannelsreq, new ReqCallBack<ResponseSubscripedChannels>() {
            @Override
            public void success(ResponseSubscripedChannels successRes) {
				// A success saves the recommendations locally and keeps them in m_channels; a
				// failure only logs a message.
				mLogic.saveHotChannels2Local(successRes.m_channels);
                m_channels = successRes.m_channels;
            }

            @Override
            public void fail(Response response) {
                LogUtil.e(TAG, LanguageTransferUtils.getInstance().BASE_NO_HOT_CHANNEL_RECOMMOND);
            }
        });
	}

	/**
	 * The request payload is built from the field this.mChannelsDatas, while both callbacks pass
	 * the parameter on. From the sort handler the two are the same list. Either outcome refreshes
	 * hot channels.
	 */
	private void exeSaveSubscription(final ArrayList<ChannelInList> mChannelsDatas) {
		RequestSaveSubscription req = new RequestSaveSubscription();
		RequestSaveSubscription reqChannels = (RequestSaveSubscription) AccountUtils.putSession(context, req);
		reqChannels.m_channals = NewsLogic.getFilerReqHotChannelStr(this.mChannelsDatas);

		mLogic.saveSubscription(reqChannels, new ReqCallBack<Response>() {
			@Override
			public void success(Response response) {
				execHotChannels(mChannelsDatas);
			}

			@Override
			public void fail(Response response) {
				execHotChannels(mChannelsDatas);
			}
		});
	}
    
    
    
	@Override
	public void onClick(View v) {
		// Dispatches by view id. The trade-book variant also records analytics events for the
		// profile and expand-channels buttons.
		int id = v.getId();
		if (id == R.id.ib_back) {
			if(MarketApplication.isTradeBook()){
				HashMap<String, String> map=new HashMap<>();
				MobclickAgent.onEventValue(getActivity(),"clickMe",map,0);
			}
			MarketsUtils.startPersonalActivity(context);
			getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.button_more_columns) {
			if(MarketApplication.isTradeBook()){
					Map<String, String> clickMap = new HashMap<>();
					clickMap.put("clickWhich", "展开");//展开新闻
					MobclickAgent.onEventValue(mainTabActivity, "clickNews_list", clickMap, 0);
				}
			// Opens the channel editor with the index of the page currently shown.
			NewsChannelActivity.intentMe(mainTabActivity, mVpNews.getCurrentItem());
		} else if (id == R.id.search_btn) {
			Intent searchIntent = new Intent();
			searchIntent.setClass(mainTabActivity, SearchNewsShowActivity.class);
			searchIntent.putExtra("code", "");
			startActivity(searchIntent);
		} else if (id == R.id.no_net_rl) {
			no_net_rl.setVisibility(View.GONE);
			// The panel is hidden first, and the retry shows it again if the request fails.
			execSubScripedChannels();
		} else if (id == R.id.ib_newscenter) {
			MarketActivityStartUtils.startMessageCenterActivity(context);
		}
	}
    /**
     * 频道排序返回后，刷新频道并选中对应栏目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SortChannelEvent msg) {
        try {
            is2ChannelMenu = true;
            mChannelsDatas = mLogic.getChannelCollectedChangedArrayList();
            LogUtils.d(mChannelsDatas);
            int index = msg.getSelectNum();
            LogUtils.d(index);
            if(index != -1 && index < mChannelsDatas.size()){
                mChannelAdapter.updateDatas(mChannelsDatas);
                mChannelAdapter.notifyDataSetChanged();
                mVpNews.setCurrentItem(index);
            }else{
                mVpNews.setCurrentItem(0);
                mChannelAdapter.updateDatas(mChannelsDatas);
                mChannelAdapter.getPageTitle(0);
                mChannelAdapter.notifyDataSetChanged();
            }
            mTabStrip.notifyDataSetChanged();
            exeSaveSubscription(mChannelsDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**跳转*/
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeTabEvent checkTabEvent) {
    	int id=checkTabEvent.getCheckid();
    	LogUtils.d("onChangeTabEvent"+id);
		// Only check id 4 triggers a jump. jumpViewpage itself ignores NEED_JUMP_NEWS_VIEWPAGER,
		// so this jump is unconditional.
		if(4==id){
			if(mVpNews != null){
		        jumpViewpage(mChannelsDatas);
			}
		}
    }
    
    
    
    public void endLoading() {
        // INVISIBLE keeps the image's layout space, so surrounding views do not shift when loading
        // ends.
        mIvLoading.setVisibility(View.INVISIBLE);
    }

    public void showLoading() {
    	mIvLoading.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the no-network panel; clicking it hides the panel and repeats the channel request.
     */
    private void add404() {
		no_net_rl.setVisibility(View.VISIBLE);
	}

    @Override
    public void onPause() {
        super.onPause();
	}
    
    /**
     * As a sticky subscriber it also receives the last HasNewMessageEvent posted before
     * registration, so the red dot is correct as soon as the fragment is created.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHasNewMessageEvent(HasNewMessageEvent event) {
    	changeMessageRedDotState();
    }
}
