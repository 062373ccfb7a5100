/*
 * Shows a paged, pull-to-refresh list of news for one channel or one tag, fetched over HTTP and
 * marked against read-news records kept in a local database. onAttach reads cid and type from the
 * arguments built by newInstance, and onCreateView builds the views and starts the first load
 * through exeNewsDatas. That method sends the request to execChannelNews or execTagNews by type,
 * with the isExeNews flag letting only one request run at a time. Each callback clears the flag,
 * updates pageNum, totalNum and mNewsList, then posts refreshUI, which sets read flags and hands
 * the shared list to both adapters. Scrolling to the last row loads the next page, and pulling
 * down reloads page 1.
 */
package com.velverio.market.module.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdevan.comm.db.bean.NewsEntity;
import com.evdevan.comm.db.service.NewsDBService;
import com.evdevan.comm.event.ChangeChannelTabEvent;
import com.evdevan.comm.event.ChangeSkinEvent;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.newsService.NewsInList;
import com.evdevan.comm.service.newsService.RequestChannelNews;
import com.evdevan.comm.service.newsService.RequstLabelNews;
import com.evdevan.comm.service.newsService.ResponseChannelNews;
import com.evdevan.comm.service.newsService.ResponseLabelNews;
import com.evdevan.comm.service.newsService.impl.INewsServiceParser;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.module.news.activity.NewsDetailActivity;
import com.velverio.market.module.news.adapter.NewsLyAdapter;
import com.velverio.market.module.news.adapter.NewsLyOptionalAdapter;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * EventBus delivers skin-change events here between onCreateView and onDestroy; row clicks record
 * the news as read and open the detail screen.
 */
public class NewsListFragment extends NewsPageFragment implements AdapterView.OnItemClickListener{
	public static final String TAG = "NewsListFragment";
    private LayoutInflater inflater;

	/**
	 * Channel id for channel lists; for tag lists it is the tag text, which is URL-encoded before
	 * it is sent.
	 */
	private String cid = "";
	/** 页面大小 */
	public static int PAGE_SIZE = 20;
	public static final int NEWS_TAG_CHANNEL = 1;	// 新闻频道类型
	public static final int NEWS_TAG_TAGNEWS = 2;	// 标签新闻
	/**
	 * Replaced in onAttach; a missing "type" argument reads as 0, which is not NEWS_TAG_TAGNEWS
	 * and so takes the channel path.
	 */
	private int type = NEWS_TAG_CHANNEL;
	private ListView mListView;
	private PullToRefreshListView mPullRefreshListView;

	ServerManager mServerM;
	/**
	 * True while a request is in flight; both callbacks of both request kinds set it back to
	 * false.
	 */
	public boolean isExeNews = false;
	/**
	 * Static, so every instance shares these and each newInstance call overwrites them.
	 */
	private static String m_currentTitle;
	private static int ZXPosion;
	/**
	 * One-based page; raised before a load-more request and lowered again if that request fails.
	 */
	private int pageNum = 1;		// 新闻页

	/**
	 * Placeholder total until the first response replaces it with the server's count.
	 */
	private int totalNum = 150;	// 新闻总数
	private View mFooterLayout;	// 底部加载布局
	private ProgressBar pulldown_footer_loading;
	private TextView pulldown_footer_text;
	private String urlId = "";
	private ImageView blankImage,failImage;
	private TextView TvMessage;
	private Handler mHandler = new Handler();
	private LinearLayout ll_layout;
	/**
	 * Set by the first successful response; onResume uses it to choose between loading and
	 * re-marking.
	 */
	private boolean isHasLoadData;

	private ArrayList<String> readedNewsId; //已经阅读过的新闻ID
	private NewsLyAdapter madapter;			// 数据适配器
	private NewsLyOptionalAdapter mOptionalAdapter ;

	/**
	 * The same Vector is handed to both adapters; page 1 responses clear it and later pages append
	 * to it.
	 */
	private Vector<NewsInList> mNewsList = new Vector<>();

	private View blankView;
    /**
     * Paging cursor returned by the channel endpoint; page 1 requests send it empty so the server
     * starts from the top.
     */
    private String lastId = "0";
	private ImageView mIvLoading;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Assumes arguments exist, as newInstance always sets them.
		cid = getArguments().getString("cid");
		type = getArguments().getInt("type");
		LogUtil.e(TAG, cid+"onAttach");
		pageNum = 1;

		if(mServerM == null) {
			mServerM = ServerManager.getInstance();
		}

		// One parser per fragment, reused for every response.
		if(parser == null) {
			parser = new INewsServiceParser();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.news_fragment_ly, container, false);
		// initBlankView must run before setViews, because setViews inflates the footer with the
		// inflater field that initBlankView sets.
		initBlankView();
		initBase();
		setViews(view);

		changeSkin();

		// Listeners come after setViews, since they need mListView, mPullRefreshListView and
		// blankView.
		setListeners();
		// Loading starts only after all views exist, because the callbacks write to them directly.
		exeNewsDatas();
		return view;
	}

	private void initBase() {
		// onCreateView can run again on the same instance when its view is rebuilt, and
		// registering twice would throw, so the check is needed.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	// 获取已读新闻的id
	private void getReadedNews(){
		synchronized(this) {
			LogUtil.i("getReadedNews", "getReadedNews");
			// Rebuilt from the database on every call, so reads recorded since the last refresh
			// are included.
			readedNewsId = new ArrayList<>();
			readedNewsId.clear();
			List<NewsEntity> allReadedNewsByUID = NewsDBService.getInstance().getAllReadedNewsByUID(context);
			if (allReadedNewsByUID != null) {
				for (NewsEntity readedNews : allReadedNewsByUID) {	// 已经阅读过新闻的ID
					String newsid = readedNews.getNewsid();
					readedNewsId.add(newsid);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initBase.
		EventBus.getDefault().unregister(this);
	}


	private void changeSkin() {
		if (madapter != null) {
			madapter.changeSkins();
		}
		ChangeSkinUtils.getInstance().setBaseBackgroudColor(ll_layout, BaseConfig.IS_NIGHT_SKIN);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeSkinEvent(ChangeSkinEvent event) {
		changeSkin();
	}

	private void initBlankView() {
		// Kept in a field so that setViews can reuse it for the footer.
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; it is shown only as the list's empty view set in setListeners.
		blankView = inflater.inflate(R.layout.base_request_blank_layout, null);

		blankImage =  (ImageView)blankView.findViewById(R.id.iv_blank);
		failImage =  (ImageView)blankView.findViewById(R.id.iv_fail);
		TvMessage = (TextView)blankView.findViewById(R.id.tv_content);

		blankImage.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);
		TvMessage.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();

		// If no load has succeeded yet, this retries. Otherwise it re-marks read items, so news
		// opened in the detail screen shows as read on return.
		if (!isHasLoadData) {
			exeNewsDatas();
		} else {
			if (mNewsList != null && !mNewsList.isEmpty()) {
				refreshUI(mNewsList);
			}
		}
	}

	public String getCid() {
		return cid;
	}

	public Vector<NewsInList> getNewsList() {
		return mNewsList;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only hides the spinner; a running request continues and its callback still updates the
		// list.
		endLoading();
	}

	private void exeNewsDatas() {
		// A refresh, page selection or load-more that arrives while a request is running is
		// dropped here.
		if(isExeNews) {
			return;
		}
		isExeNews = true;
		if (type == NEWS_TAG_TAGNEWS) {
			execTagNews();
		} else {
			execChannelNews();
		}
	}



	@Override
	public void onDetach() {
		super.onDetach();
		pageNum = 1;
		endLoading();
	}

	@Override
	public void onStop() {
		super.onStop();
		endLoading();
	}

	private void setViews(View view) {
		ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mFooterLayout = inflater.inflate(R.layout.pull_to_load_footer, null);
		pulldown_footer_text = (TextView) mFooterLayout.findViewById(R.id.pull_to_load_footer_hint_textview);
		pulldown_footer_loading = (ProgressBar) mFooterLayout.findViewById(R.id.pull_to_load_footer_progressbar);
		pulldown_footer_text.setText("");
		pulldown_footer_loading.setVisibility(View.GONE);

		// The footer is added before setAdapter below, which older ListView versions require.
		mPullRefreshListView.getRefreshableView().addFooterView(mFooterLayout);
		mPullRefreshListView.getRefreshableView().setDivider(null);
		MarketsUtils.setShowRefreshMsg(mPullRefreshListView);

		mListView = mPullRefreshListView.getRefreshableView();

		// Both adapters wrap mNewsList; only madapter is attached, and refreshUI keeps
		// mOptionalAdapter in step.
		madapter = new NewsLyAdapter(getActivity(), mNewsList);

		mOptionalAdapter = new NewsLyOptionalAdapter(getActivity(), mNewsList);

		mListView.setAdapter(madapter); //默认列表样式

		mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
		initLoadingAnimation();
	}

	private void initLoadingAnimation() {
		// Guard so a repeat call does not replace an animation that is already set.
		if (mIvLoading.getAnimation() == null) {
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), com.evdevan.comm.R.anim.jybbase_loading_anim);
			mIvLoading.setAnimation(hyperspaceJumpAnimation);
		}
	}

	private void setListeners() {
		mListView.setOnItemClickListener(this);

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				NewsListFragment.this.blankView.setVisibility(View.VISIBLE);
				// Both branches stop once every page up to ceil(totalNum / PAGE_SIZE) has been
				// fetched. For 150 items and size 20: 150 % 20 = 10, so the else branch applies;
				// pages 1 to 8 load and page 8 holds items 141 to 150. For 140 items the remainder
				// is 0, so loading stops once pageNum reaches 7.
				if(totalNum % PAGE_SIZE == 0) { // 正好分完页
					if(pageNum == totalNum / PAGE_SIZE || pageNum > totalNum / PAGE_SIZE) {	// 已经拉到底部
						loadDataCompleteState();
                        // Posted, so the refresh header finishes on a later pass of the handler
                        // rather than inside the library's own listener call.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        });
					} else { // 继续拉取数据
						loadingMoreDataState();
						pageNum++;
						exeNewsDatas();
					}
				} else {	// 未正好分页
					// Integer division drops the partial page, so ">" lets one more page load. For
					// 150 items, 150 / 20 = 7, and page 8 is still fetched.
					if(pageNum > totalNum / PAGE_SIZE) {	// 已经拉到底部
						loadDataCompleteState();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPullRefreshListView.onRefreshComplete();
                            }
                        });
					} else { // 继续拉取数据
						loadingMoreDataState();
						pageNum ++;
						exeNewsDatas();
					}
				}
				NewsListFragment.this.blankView.setVisibility(View.GONE);
			}
		});

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			    endLoading();
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resets paging so the response takes the page-1 branch and replaces the list
				// rather than appending to it.
				pageNum = 1;
                lastId = "0";
				exeNewsDatas();
			}
		});

		mPullRefreshListView.setEmptyView(blankView);
	}

	/** 加载新闻中 */
	private void loadingMoreDataState() {
		pulldown_footer_text.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LOAD_MORE);
		mFooterLayout.setVisibility(View.VISIBLE);
		pulldown_footer_loading.setVisibility(View.VISIBLE);
	}

	/** 加载新闻错误 */
	private void loadingDataErroState() {
		pulldown_footer_text.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR4);
		mFooterLayout.setVisibility(View.VISIBLE);
		pulldown_footer_loading.setVisibility(View.GONE);
	}

	/** 加载新闻结束 */
	private void loadDataCompleteState() {
		pulldown_footer_text.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LAST_DATA);
		pulldown_footer_loading.setVisibility(View.GONE);
	}

	/** 清空显示状态 */
	private void cleanLoadDataState() {
		mFooterLayout.setVisibility(View.GONE);
	}

	/**
	 * 获取频道新闻列表
	 */
	private void execChannelNews() {
        // The full-screen spinner shows only when nothing is listed yet; otherwise the footer or
        // the pull header shows progress.
        if (mNewsList.size() == 0) {
            showLoading();
        } else {
            endLoading();
        }
		RequestChannelNews request = new RequestChannelNews();
		request.m_cid = cid;
		request.m_page = pageNum;
		// Matches the default PAGE_SIZE of 20.
		request.m_sumlen = 20;

		if(pageNum == 1) {
		    lastId = "";
		}

		// The result is cast back, and the URL below reads its fields from this returned request.
		request = (RequestChannelNews) AccountUtils.putSession(context, request);
        String url = new UrlBuilder()
                .setHost(mServerM.getNewsServer())
				.setPath("/jybapp/news/channel_news")
				.append("cid", request.m_cid)
				.append("page", String.valueOf(request.m_page))
				.append("num", String.valueOf(request.m_pageNumber))
				.append("sumlen", String.valueOf(request.m_sumlen))
                .append("lastId", lastId)
				.append(request).build();
		LogUtil.e(TAG, "获取频道新闻列表@url:" + url);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				LogUtil.i("newstime", cid + "fail");
				// These views live in blankView, so the failure image and message are seen only
				// while the list is empty.
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				if (BaseConfig.IS_NIGHT_SKIN) {
					failImage.setImageResource(R.drawable.base_error_no_signal_dark);
				} else {
					failImage.setImageResource(R.drawable.base_error_no_signal_light);
				}
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
				
				mPullRefreshListView.onRefreshComplete();
				Log.e("failnews", "Exception = " + e.toString());

				NewsListFragment.this.isExeNews = false;
				// Undoes the increment made before a load-more request, so the next scroll retries
				// the same page; page 1 stays at 1.
				if (pageNum > 1) {
					pageNum--;
				}
				endLoading();
				// Shows the network error text in the footer, with its spinner hidden.
				loadingDataErroState();
			}

			@Override
			public void onResponse(String response, int id) {
				Log.e("获取目标请求数据:>>>>>>>>>>>", response);
				LogUtil.i("newstime", cid + "success");
				isHasLoadData = true;
				// Never null, even on a parse failure.
				ResponseChannelNews response2 = getResponseChannelBean(response);
                // Stored for the next page's request; onRefresh and the page-1 path reset it.
                lastId = response2.lastId;
                // Shows the empty state only when nothing is listed yet and this page is empty,
                // and only if the response's cid matches this fragment or is absent.
                if (mNewsList.size() == 0 && response2.m_news.size() == 0 && (TextUtils.equals(response2.m_cid, cid) || TextUtils.isEmpty(response2.m_cid))) {
					if (BaseConfig.IS_NIGHT_SKIN) {
						blankImage.setImageResource(R.drawable.base_empty_wolun_dark);
					} else {
						blankImage.setImageResource(R.drawable.base_empty_wolun_light);
					}
					blankImage.setVisibility(View.VISIBLE);
					failImage.setVisibility(View.GONE);
					TvMessage.setVisibility(View.VISIBLE);
					TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_CHANNEL_NO_NEWS);
                }
				// The clear comes after the empty-state check, so that check still sees the old
				// size.
				if(pageNum == 1) {
					mNewsList.clear();
				}
				totalNum = response2.m_totalNum;
				mNewsList.addAll(response2.m_news);
				NewsListFragment.this.isExeNews = false;
				
				endLoading();
				
                // The adapters are updated on a later pass of mHandler, after this callback
                // returns.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        refreshUI(mNewsList);
                    }
                });
				//券商频道没有新闻时，切换到推荐频道
				try {
					// If the broker channel loads empty after the home screen jumped to news, this
					// posts a switch to tab 0. Clearing isHomeJumpToNews makes that happen once;
					// an exception also clears it.
					if (VersionBConfig.isNeedNewsJumpFromBrokerToRecommend() && MarketConfig.isHomeJumpToNews) {
						if (mNewsList != null && mNewsList.isEmpty() && TextUtils.equals(cid, AccountUtils.getBrokerKey())) {
							EventBus.getDefault().post(new ChangeChannelTabEvent(0));
							MarketConfig.isHomeJumpToNews = false;
						}
					}
				} catch (Exception e) {
					MarketConfig.isHomeJumpToNews = false;
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获取标签新闻列表
	 */
	private void execTagNews() {
        // Unlike the channel path, the spinner is first hidden, then shown again only for an empty
        // list.
        endLoading();
        if (mNewsList.size() == 0) {
            showLoading();
        }
		RequstLabelNews request = new RequstLabelNews();
		try {
			// If encoding fails, urlId keeps its previous value, which is "" on first use.
			urlId = URLEncoder.encode(cid, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.m_tid = urlId;
		request.m_page = pageNum;
        request.m_sumlen = 20;
		request =(RequstLabelNews) AccountUtils.putSession(context, request);

        String url = new UrlBuilder()
                .setHost(mServerM.getNewsServer())
				.setPath("/jybapp/news/tag_news")
				.append("uid", request.m_userId)
				.append("tid", request.m_tid)
				.append("page", String.valueOf(request.m_page))
				.append("num", String.valueOf(request.m_pageNumber))
				.append("sumlen", String.valueOf(request.m_sumlen))
				.append(request).build();
		LogUtil.e(TAG, "获取标签新闻列表@url:" + url);
		OkHttpUtils.get().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				LogUtil.i("newstime", cid + "failTag");
				if (BaseConfig.IS_NIGHT_SKIN) {
					failImage.setImageResource(R.drawable.base_error_no_signal_dark);
				} else {
					failImage.setImageResource(R.drawable.base_error_no_signal_light);
				}
				blankImage.setVisibility(View.GONE);
				failImage.setVisibility(View.VISIBLE);
				TvMessage.setVisibility(View.VISIBLE);
				TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
				mPullRefreshListView.onRefreshComplete();
				NewsListFragment.this.isExeNews = false;
				if (pageNum > 1) {
					pageNum--;
				}
				endLoading();
			}

			@Override
			public void onResponse(String response, int id) {
				LogUtil.i("newstime", cid + "successTag");
				isHasLoadData = true;
				ResponseLabelNews labelBean = getResponseLabelBean(response);
				// Finishes the refresh header at once; the posted refreshUI finishes it again.
				mPullRefreshListView.onRefreshComplete();
				// Unlike the channel path, this has no cid check.
				if (mNewsList.size() == 0 && labelBean.m_news.size() == 0) {
					if (BaseConfig.IS_NIGHT_SKIN) {
						blankImage.setImageResource(R.drawable.base_empty_wolun_dark);
					} else {
						blankImage.setImageResource(R.drawable.base_empty_wolun_light);
					}
					blankImage.setVisibility(View.VISIBLE);
					failImage.setVisibility(View.GONE);
					TvMessage.setVisibility(View.VISIBLE);
					TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_CHANNEL_NO_NEWS);
				}
				if(pageNum == 1) {
					mNewsList.clear();
				}
				Vector<NewsInList> news = labelBean.m_news;
				totalNum = labelBean.m_totalNum;
				mNewsList.addAll(news);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshUI(mNewsList);
                    }
                });

				NewsListFragment.this.isExeNews = false;
				endLoading();
			}
		});
	}

	//标记已读过的新闻并刷新列表
	private void refreshUI(Vector<NewsInList> news_1) {
		// When the fragment is not resumed, neither read flags nor adapters change. onResume
		// catches up later because isHasLoadData is already true.
		if (isResumed()){
			getReadedNews();
			for (int j = 0; j < news_1.size(); j ++) {	// 所有新闻列表
				NewsInList newsKuaix = news_1.get(j);
				String m_nid = newsKuaix.m_nid;

                boolean isNewsId = readedNewsId.contains(m_nid);
                if(isNewsId){
                    // Flags are only set, never cleared, so an item stays read once marked.
                    newsKuaix.isReaded = true;
                }
			}

			madapter.setDatas(news_1);
			mOptionalAdapter.setDatas(news_1);

		}
        // Runs even when not resumed, so the pull header never stays spinning.
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
	}

	INewsServiceParser parser;

	@NonNull
	private ResponseChannelNews getResponseChannelBean(String response) {
		LogUtil.e(TAG, "获取新闻频道列表的结果@" + response);
		ResponseChannelNews bean = new ResponseChannelNews();
		try {
			// A JSONException leaves the empty bean built above, and a null result is replaced
			// too, so callers always receive a bean.
			bean = parser.parseChannelNews(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (bean == null) {
			bean = new ResponseChannelNews();
		}
		return bean;
	}

	@NonNull
	private ResponseLabelNews getResponseLabelBean(String response) {
		ResponseLabelNews bean = new ResponseLabelNews();
		try {
			bean = parser.parseLabelNews(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (bean == null) {
			bean = new ResponseLabelNews();
		}
		return bean;
	}
	
	@Override
	public void onPageSelected() {
        // Each page selection asks for the current pageNum; isExeNews stops overlap with a load
        // still running.
        exeNewsDatas();
	}

	/**
	 * cid, position and type go into the bundle that onAttach reads; the title and position are
	 * also kept in the shared static fields.
	 */
	public static NewsListFragment newInstance(String cid, int position, int type, String currentTitle) {
		m_currentTitle = currentTitle;
		ZXPosion = position;
		Bundle bundle = new Bundle();
		bundle.putString("cid", cid);
		bundle.putInt("position", position);
		bundle.putInt("type", type);
		NewsListFragment recommendFragment = new NewsListFragment();
		recommendFragment.setArguments(bundle);
		return recommendFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Header and footer rows report a negative id. The id, not the position, indexes
		// mNewsList, because the position also counts the pull header row.
		if(id < 0) {
			return;
		}
		final NewsInList mNewsProvider = mNewsList.get((int)id);

		// Recorded before opening the detail screen, so the next refreshUI marks this item as
		// read.
		NewsDBService.getInstance().addReadedMessage(context, mNewsProvider.m_time, mNewsProvider.m_nid);
		
		NewsDetailActivity.intentMe(getActivity(), mNewsProvider);

	}

	public void showLoading() {
		if (mIvLoading != null) {
			mIvLoading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null-checked so lifecycle methods can call it before setViews has run; clearAnimation stops
	 * the animation set in initLoadingAnimation.
	 */
	public void endLoading() {
		if (mIvLoading != null) {
			mIvLoading.clearAnimation();
			mIvLoading.setVisibility(View.GONE);
		}
	}
}
