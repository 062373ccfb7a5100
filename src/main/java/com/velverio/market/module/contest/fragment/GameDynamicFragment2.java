/*
 * Shows a paged feed of contest trading activity for one match, optionally narrowed to one user,
 * and routes taps on its rows to a profile, stock detail or the trade order screen. initView reads
 * the arguments, builds the adapter and adds a hidden list header that carries the empty message;
 * onFirstUserVisible then loads the first page and the match detail. Pages are chained by the mdid
 * cursor, which the refresh callbacks reset or reuse, and the list field accumulates every page.
 * The match detail fills registstatus and detailBean, which the trade path reads to choose between
 * registering first and opening an order with the match attached.
 */
package com.velverio.market.module.contest.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseLazyLoadFragment;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.moduleconfig.BaseRouteConfig;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.DialogUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JToast;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.event.GotoJYbOrderEvent;
import com.velverio.market.module.contest.adapter.ItemGameDynamicAdapter;
import com.velverio.market.module.contest.event.RegisterMatchEvent;
import com.velverio.market.module.contest.event.RegisterMatchSuccessFromDetail;
import com.velverio.market.module.personal.activity.LoginActivity;
import com.velverio.market.service.contestService.ContestService;
import com.velverio.market.service.contestService.response.ReponseMatchDetail;
import com.velverio.market.service.contestService.response.ResponseMatchDynamic;
import com.velverio.market.service.contestService.response.ResponseTakeOutCash;

import io.nlopez.smartadapters.utils.ViewEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDynamicFragment2 extends BaseLazyLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, ViewEventListener<ResponseMatchDynamic.DataBean.ListBean> {
	private ListView scrollListview;
	private String matchNo;
	/**
	 * Empty or absent uid means the match-wide feed; it also selects adapter mode 2 instead of 1
	 * and picks the message shown by showBlankTv.
	 */
	private String uid;
	private String invitationUrl;

	/**
	 * Set after the first failed load, so a failure shows the blank text at most once.
	 */
	private boolean isHasShowBlank;
	/**
	 * Set once a non-empty page arrives; onFirstUserVisible skips loading when it is already true.
	 */
	private boolean isHasLoaded;

	private static int INDEX_PAGE = 1;
	/**
	 * Page size sent with each dynamic request.
	 */
	private static int PAGE_COUNT = 20;
	private static final String MATCHNO = "matchno";
	private static final String UID = "uid";
	private static final String INVITATIONURL = "invitationUrl";
	/**
	 * Header view holding blank_tv: added hidden in initView, removed when a page loads and
	 * re-added by showBlankTv.
	 */
	private View emptyView;
	private TextView blank_tv;

	//用于将json的数据拼接成数组
	ArrayList<ResponseMatchDynamic.DataBean.ListBean> list = new ArrayList<ResponseMatchDynamic.DataBean.ListBean>();
	private String TAG = GameDynamicFragment2.class.getSimpleName();
	/**
	 * Paging cursor: empty asks for the first page, otherwise it holds the mdid of the last item
	 * received; a pull-to-refresh resets it to empty.
	 */
	private String mdid = "";
	/**
	 * Whether the user has registered for this match, taken from the match detail or set by
	 * RegisterMatchSuccessFromDetail; isNeedGotoTrade branches on it.
	 */
	private boolean registstatus;
	/**
	 * Last match detail, null until getMatchDetail succeeds; saveMatchData falls back to trade
	 * type "MN" while it is null.
	 */
	private ReponseMatchDetail.DataBean detailBean;
	private ItemGameDynamicAdapter gameDynamicAdapter;
	private boolean isMatchEnd;


	public static GameDynamicFragment2 newInstance(String matchno, String uid) {
		Bundle arguments = new Bundle();
		arguments.putString(MATCHNO, matchno);
		arguments.putString(UID, uid);
		GameDynamicFragment2 fragment = new GameDynamicFragment2();
		fragment.setArguments(arguments);
		return fragment;
	}

	public static GameDynamicFragment2 newInstance(String matchno, String uid, String invitationUrl) {
		Bundle arguments = new Bundle();
		arguments.putString(MATCHNO, matchno);
		arguments.putString(UID, uid);
		arguments.putString(INVITATIONURL, invitationUrl);
		GameDynamicFragment2 fragment = new GameDynamicFragment2();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_listview_sticky_nav);
		scrollListview = (ListView) getViewById(R.id.listview);
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);

		emptyView = View.inflate(context, R.layout.empty_textview, null);
		blank_tv = (TextView) emptyView.findViewById(R.id.blank_tv);
		scrollListview.addHeaderView(emptyView);
		emptyView.setVisibility(View.GONE);

		Bundle arguments = getArguments();
		if (arguments != null) {
			matchNo = arguments.getString(MATCHNO);
			uid = arguments.getString(UID);
			invitationUrl = arguments.getString(INVITATIONURL);
		}

		// The adapter mode and invitation link are fixed here at construction.
		if (TextUtils.isEmpty(uid)) {
			gameDynamicAdapter = new ItemGameDynamicAdapter(context, 2, invitationUrl);
		} else {
			gameDynamicAdapter = new ItemGameDynamicAdapter(context, 1, invitationUrl);
		}

		// Trade taps from the adapter go through the login, phone and registration checks in
		// isNeedGotoTrade.
		gameDynamicAdapter.setGoToTradeListener(new ItemGameDynamicAdapter.OnGoToTradeClickListener() {
			@Override
			public void onGoToTradeClick(GotoJYbOrderEvent event, ResponseMatchDynamic.DataBean.ListBean bean) {
				isNeedGotoTrade(event);
			}
		});

		gameDynamicAdapter.setViewEventListener(this);
		scrollListview.setAdapter(gameDynamicAdapter);
	}


	@Override
	protected void onFirstUserVisible() {
		// A null refresh layout marks the initial load: no refresh indicator is ended and no
		// empty-page toast is shown.
		if (!isHasLoaded) {
			getMatchDynamic(null);
			//获取竞赛详情
			getMatchDetail();
		}
	}

	/**
	 * 获取赛事动态
	 */
	private void getMatchDynamic(final BGARefreshLayout refreshViewHolder) {
		// Requests PAGE_COUNT items after the mdid cursor; the callback ends the refresh indicator
		// and appends to list.
		ContestService.getInstance().getUserMatchDynamic(AccountUtils.getRequestSmart(context), uid, matchNo, mdid, PAGE_COUNT, new BaseCallBack<ResponseMatchDynamic>() {

			@Override
			public void onSuccess(ResponseMatchDynamic responseMatchDynamic) {
				// An empty cursor means a first-page request, so both refreshing and loading-more
				// are ended; a follow-up page only ends loading-more and keeps the loading-more
				// footer enabled.
				if (TextUtils.isEmpty(mdid)) {
					if (refreshViewHolder != null) {
						refreshViewHolder.endRefreshing();
						refreshViewHolder.endLoadingMore();
					}
				} else {
					if (refreshViewHolder != null) {
						refreshViewHolder.endLoadingMore();
						refreshViewHolder.setIsShowLoadingMoreView(true);
					}
				}

				List<ResponseMatchDynamic.DataBean.ListBean> responseList = null;
				ResponseMatchDynamic.DataBean data = responseMatchDynamic.getData();
				if (data != null) {
					responseList = data.getList();
				}

				// Nothing returned: the toast appears only for a user-driven load while visible,
				// and showBlankTv does nothing if earlier pages are already in the list.
				if (responseList == null || responseList.isEmpty()) {
					if (isVisible && refreshViewHolder != null) {
						JToast.toast(context, LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LOAD_DATA_NO_DATA3);
					}

					showBlankTv();
				} else {
					scrollListview.setVisibility(View.VISIBLE);
					// On a follow-up page the first item is dropped before appending. Example with
					// PAGE_COUNT 20: the first page adds 20 items and the cursor becomes the 20th
					// item's mdid; a full second page then adds 19, leaving 39 in the list.
					if (!TextUtils.isEmpty(mdid)) {
						if (responseList.size() >= 1) {
							responseList.remove(0);
						}

						// A follow-up page holding only that first item counts as no more data and
						// shows the toast.
						if (responseList.isEmpty() && refreshViewHolder != null) {
							JToast.toast(context, LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LOAD_DATA_NO_DATA3);
						}

						list.addAll(responseList);
					} else {
						list.addAll(responseList);
					}

					isHasLoaded = true;
					// The cursor advances only when something was appended; if the dropped item
					// was the only one, mdid keeps its value and the next load-more asks for the
					// same page.
					if (responseList.size() >= 1) {
						mdid = responseList.get(responseList.size() - 1).getMdid();
					}

					gameDynamicAdapter.setData(list);
					// Once data arrives the empty header is removed; if list is still empty,
					// showBlankTv puts it back.
					scrollListview.removeHeaderView(emptyView);
					if (list.isEmpty()) {
						showBlankTv();
					}
				}
			}

			@Override
			protected void onFailure(int code, String message, String error) {
				if (TextUtils.isEmpty(mdid)) {
					if (refreshViewHolder != null) {
						refreshViewHolder.endRefreshing();
					}
				} else {
					if (refreshViewHolder != null) {
						refreshViewHolder.endLoadingMore();
					}
				}
				// Later failures leave the view unchanged; the blank text is shown only while the
				// fragment is resumed, but the flag is set either way.
				if (!isHasShowBlank) {
					if (isResumed()) {
						showBlankTv();
					}
					isHasShowBlank = true;
				}
				closeLoadingDialog();
			}
		});
	}

	/**
	 * 获取竞赛详情
	 */
	private void getMatchDetail() {
		ContestService.getInstance().getMatchDetail(AccountUtils.getRequestSmart(context), matchNo, new BaseCallBack<ReponseMatchDetail>() {
			@Override
			public void onSuccess(ReponseMatchDetail reponseMatchDetail) {
				detailBean = reponseMatchDetail.getData();
				if (detailBean != null) {
					ReponseMatchDetail.DataBean.MatchstatusBean matchstatusBean = detailBean.getMatchstatus();
					ReponseMatchDetail.DataBean.UsermatchstatusBean usermatchstatusBean = detailBean.getUsermatchstatus();

					// registstatus is overwritten on every successful detail fetch, including the
					// ones that follow a registration.
					registstatus = usermatchstatusBean.isRegiststatus();
					int gamecode = matchstatusBean.getGamecode();
					// A game code of 3 marks the match as ended in the adapter; other codes leave
					// the adapter's setting as it was, since it is never set back to false here.
					if (3 == gamecode) {
						gameDynamicAdapter.setMatchStatusEnd(true);
					}
				}
			}

			@Override
			protected void onFailure(int code, String message, String error) {
				LogUtils.d(code + message);
			}
		});
	}


	/**
	 * Does nothing before initView has set scrollListview.
	 */
	public void showBlankTv() {
		// The empty text shows only over an empty list, not after a load-more that brought nothing.
		if (scrollListview != null && list.isEmpty()) {
			if (!TextUtils.isEmpty(uid)) { //用户个人赛事动态时
				blank_tv.setText(context.getString(R.string.no_data_dynamic_user));
			} else {
				blank_tv.setText(context.getString(R.string.no_data_dynamic));
			}
			// A loaded page removed the header; it comes back for the empty text.
			scrollListview.removeHeaderView(emptyView);
			scrollListview.addHeaderView(emptyView);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks in order: logged in, phone bound, registered. Only when all pass is the order screen
	 * opened; an unregistered user gets a confirm dialog that registers on confirm, and a
	 * logged-out user is sent to login only when MarketApplication.isTradeBook() is true,
	 * otherwise nothing happens.
	 */
	private void isNeedGotoTrade(final GotoJYbOrderEvent event) {
		LogUtils.d("onGotoJybOrderEvent");
		if (AccountUtils.isLogin(context)) {
			if (AccountUtils.isBindPhone(context)) {
				if (registstatus) {//参寨，直接交易
					// The side is turned into text by concatenation because goToTradeOrder takes
					// it as a String.
					goToTradeOrder("" + event.getOside(), event.getCode(), event.getName());
				} else {//未参赛，先参赛
					DialogUtils.showTwoSelectDialog(context, context.getResources().getString(R.string.mai_mai_xu_yao_xian_bao_ming), new DialogUtils.OnConfirmDialogListener() {
						@Override
						public void confirm() {
							registerMatch();
						}
					});
				}
			} else {
				MarketActivityStartUtils.startNewSetPhoneActivity(context);
			}
		} else {
			if (MarketApplication.isTradeBook()) {
				LoginActivity.intentMe(context, 4);
			}
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveRegisterMatchSuccessEvent(RegisterMatchSuccessFromDetail event) {
		// Set at once, so a trade tap right after the event skips the registration dialog even
		// before the detail reloads.
		registstatus = true;
		// The detail is fetched again, as registerMatch does, so the order gets this match.
		getMatchDetail();
	}


	/**
	 * 竞赛报名
	 */
	private void registerMatch() {
		// isNeedGotoTrade reaches here only after checking that a phone is bound, and that phone
		// is sent with the registration.
		String phoneNum = AccountUtils.getBindPhone(context);
		ContestService.getInstance().takeCompete(AccountUtils.getRequestSmart(context), matchNo, phoneNum, "", new BaseCallBack<ResponseTakeOutCash>() {
			@Override
			public void onSuccess(ResponseTakeOutCash responseTakeOutCash) {
				JToast.toast(context, responseTakeOutCash.getMsg());
				//报名成功刷新
				RegisterMatchEvent registerMatchEvent = new RegisterMatchEvent();
				registerMatchEvent.setResult(true);
				// Other screens learn of the registration through RegisterMatchEvent; this
				// fragment updates itself by re-fetching the detail, which sets registstatus from
				// the server.
				EventBus.getDefault().post(registerMatchEvent);
				getMatchDetail();

			}

			@Override
			protected void onFailure(int code, String message, String error) {
				JToast.toast(context, message);
			}
		});
	}

	/**
	 * saveMatchData runs first so BaseConfig holds the trade type and match info before the order
	 * screen opens. The match number is passed only when saveMatchData returns true; code and name
	 * are blanked only when both are empty, so a single empty value is passed as it is.
	 */
	private void goToTradeOrder(String oside, String code, String name) {
		boolean isCurMatchNo = saveMatchData();
		if (TextUtils.isEmpty(code) && TextUtils.isEmpty(name)) {
			if (isCurMatchNo) {
				BaseRouteConfig.startJYB_OrderActivity(oside, "", "", "", matchNo);
			} else {
				BaseRouteConfig.startJYB_OrderActivity(oside, "", "", "", "");
			}
		} else {
			if (isCurMatchNo) {
				BaseRouteConfig.startJYB_OrderActivity(oside, code, name, "", matchNo);
			} else {
				BaseRouteConfig.startJYB_OrderActivity(oside, code, name, "", "");
			}
		}
		// Written after the start call, with the fixed value "MN" whatever saveMatchData returned.
		JPreferences.getInstance(context).setString("flag_user_choose_tradeType", "MN");
	}

	/**
	 * Copies the detail into the global BaseConfig.curMatchInfo and sets BaseConfig.curTradeType.
	 * Returns true only when a detail is loaded, its user status says registered and
	 * JDate.isOverToday gives 0 or 1 for the end date; only then is the detail also stored as JSON
	 * under "MATCHINFO" plus getUseId(). Every other path sets "MN" and returns false.
	 */
	private boolean saveMatchData() {
		boolean result = false;
		if (detailBean != null) {
			ReponseMatchDetail.DataBean.MatchtimeBean matchtimeBean = detailBean.getMatchtime();
			// Set to "DS" before the checks; every branch below assigns it again.
			BaseConfig.curTradeType = "DS";
			BaseConfig.curMatchInfo.setData(matchNo, detailBean.getName(), detailBean.getSimp(), matchtimeBean.getStart(), matchtimeBean.getEnd(), detailBean.getCooperator(), detailBean
					.isShowpool(), detailBean.getStockpooldesc(), detailBean.getSharepicurl(), detailBean.getUsermatchstatus().isRegiststatus());


			if (BaseConfig.curMatchInfo.registstatus) {
				// The end date is parsed with the yyyy-MM-dd pattern.
				int over = JDate.isOverToday(BaseConfig.curMatchInfo.endDate, "yyyy-MM-dd");
				if (over == 1 || over == 0) {
					BaseConfig.curTradeType = "DS";
					result = true;
					JPreferences.getInstance(context).putJsonString("MATCHINFO" + getUseId(), detailBean);
				} else {
					BaseConfig.curTradeType = "MN";
					result = false;
				}
			} else {
				BaseConfig.curTradeType = "MN";
			}
		} else {
			BaseConfig.curTradeType = "MN";
		}

		return result;
	}

	/**
	 * 点击事件回调
	 *
	 * @param viewType
	 * @param data
	 * @param position
	 * @param view
	 */
	@Override
	public void onViewEvent(int viewType, ResponseMatchDynamic.DataBean.ListBean data, int position,
	                        View view) {
		// The row's own match number shadows the field, so profile and order events carry the
		// row's match.
		String matchNo = data.getMatchno();
		int oside = data.getOside();
		if (viewType == 130) {//用户头像被点击
			MarketActivityStartUtils.startOtherHomePageActivity(context, matchNo, data.getUid(), data.getUnm());
		} else if (viewType == 50) {//买入股票被点击
			// A buy tap is posted on the default EventBus as a GotoJYbOrderEvent rather than
			// checked here.
			EventBus.getDefault().post(new GotoJYbOrderEvent(data.getCode(), data.getName(), matchNo, oside));
		} else if (viewType == 60) { //进入股票详情
			MarketActivityStartUtils.startStockDetailActivity(context, data.getName(), data.getCode(), "A");
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
		// Cursor and list are cleared before the requests so the reply is handled as a first page;
		// notifyDataSetChanged empties the rows at once.
		mdid = "";
		list.clear();
		gameDynamicAdapter.notifyDataSetChanged();
		getMatchDetail();
		getMatchDynamic(bgaRefreshLayout);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		getMatchDynamic(bgaRefreshLayout);
		// Returning true keeps the layout in its loading-more state until getMatchDynamic's
		// callback ends it.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
