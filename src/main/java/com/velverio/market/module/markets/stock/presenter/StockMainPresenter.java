/*
 * Presents the main stock screen, mixing HTTP queries through StockReportLogic, MarketService and
 * PersonalLogic with socket requests through RDSRequestUtils and the StockSocketManager taken in
 * the constructor. HTTP replies are forwarded to the view's onHttp callbacks. Socket requests only
 * send, and setOlFailure turns a true result from some helpers into an empty failure response for
 * the view. registerStockInfo first releases the code's channels, then subscribes the item on an
 * RxJava io thread and rebuilds the snap-index code list and close-price map shared through
 * StockViewUtil. getServicePkgs compares the stored user_market_pt value before and after its
 * query and posts RDSConnectBreakEvent when that value changed.
 */
package com.velverio.market.module.markets.stock.presenter;

import android.text.TextUtils;

import com.evdevan.comm.R;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.service.account.RequestUserServicePkgs;
import com.evdevan.comm.service.account.ResponseUserServicePkgs;
import com.evdevan.comm.service.base.ReqCallBack;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.request.RequestReportAndKLine;
import com.evdevan.comm.service.reportService.request.RequestReportAndOL;
import com.evdevan.comm.service.reportService.request.RequestTradingSignal;
import com.evdevan.comm.service.reportService.response.ResponseReportAndKLine;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.response.ResponseTradingSignal;
import com.evdevan.comm.service.reportService.response.SnapIndex;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;
import com.evdevan.comm.service.response.Response;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.module.markets.logic.StockReportLogic;
import com.velverio.market.module.markets.stock.contract.StockMainContract;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.module.personal.logic.PersonalLogic;
import com.velverio.market.service.market.MarketService;
import com.velverio.market.service.market.response.ResponseAIH;
import com.velverio.market.service.marketSocketService.callback.RDSConnectBreakEvent;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StockMainPresenter implements StockMainContract.Presenter {
	private StockMainContract.View mView;
	private final StockSocketManager stockSocketManager;

	public StockMainPresenter(StockMainContract.View view) {
		this.mView = view;
		stockSocketManager = StockSocketManager.getInstance(BaseApplication.baseApplication);
	}

	@Override
	public void start() {

	}

	@Override
	public void getOLDataByHttp(final String m_itemcode, final boolean isRefresh) {
		RequestReportAndOL reportAndOL = new RequestReportAndOL();
		AccountUtils.putSession(BaseApplication.baseContext, reportAndOL);
		reportAndOL.m_itemcode = m_itemcode;
		StockReportLogic.getInstance().queryReportAndOLByOkhttp(reportAndOL, new ReqCallBack<ResponseReportAndOL>() {
			@Override
			public void success(ResponseReportAndOL response) {
				mView.onHttpOLSuccess(response, isRefresh);
			}

			@Override
			public void fail(Response response) {
				mView.onHttpOlFailure(response);
			}
		});

	}

	@Override
	public void getOLDataByRDS(String itemCode, final boolean isRefresh) {
		boolean isSubscribe;
		// US codes that are not US index codes go through the US request, with
		// StockUtil.getCurrentPanHouType() appended as a string. Every other code, US indexes
		// included, uses the plain OL request.
		if (ReportBase.isUS(itemCode) && !StockUtil.isUSIndexCode(itemCode)) {
			int currentPanHouType = StockUtil.getCurrentPanHouType();
			isSubscribe = RDSRequestUtils.getInstance().requestUSOlDataByRDS(stockSocketManager, itemCode, currentPanHouType+"", true);
		} else {
			isSubscribe = RDSRequestUtils.getInstance().requestOlDataByRDS(stockSocketManager, itemCode, true);
		}
		// Both branches feed setOlFailure, so a true result from either helper sends the view an
		// empty failure response.
		setOlFailure(isSubscribe);
	}

	@Override
	public void getKlineDataByRDS(String itemCode, String klineType, int count, String accessToken, String endTime) {
		// As in the big chart, a true return from requestKlineByRDS reaches the view as an empty
		// OL failure.
		setOlFailure(RDSRequestUtils.getInstance().requestKlineByRDS(stockSocketManager, itemCode, klineType, count, endTime));
	}

	@Override
	public void registerStockInfo(final String m_itemcode, String name, final boolean isHasSnapIndex, final MarketStates mStates) {
		// The unsubscribe is sent before the checks below. The code's type 8 and snap-index
		// channels are therefore released even when this call then returns without subscribing.
		unRegisterStockInfo(m_itemcode);
		boolean isTradingDay = ReportBase.isSubscribeRDS(m_itemcode);
		// Returns when there is no socket manager or when ReportBase.isSubscribeRDS rejects the
		// code.
		if (stockSocketManager == null
				|| !isTradingDay) {
			return;
		}
		// The subscribe work runs on Schedulers.io(). The observable never emits or completes, so
		// the empty Consumer is never called.
		Observable.create(new ObservableOnSubscribe<Void>() {
			@Override
			public void subscribe(ObservableEmitter<Void> e) throws Exception {
				registerStockInfo(mStates, m_itemcode, isHasSnapIndex);
			}
		})
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<Void>() {
					@Override
					public void accept(Void aVoid) throws Exception {

					}

				});

	}

	/**
	 * Subscribes on the current thread. A type 22 channel is requested only when states is given
	 * and StockViewUtil.isUSHasClose accepts the code. Type 8 is always requested. Type 6 follows
	 * for the snap-index codes when isHasSnapIndex is set and StockViewUtil holds snap indexes.
	 */
	public void registerStockInfo(final MarketStates states, String m_itemcode, final boolean isHasSnapIndex) {
		try {
			if (states != null && StockViewUtil.isUSHasClose(m_itemcode, states)) {
				stockSocketManager.requestItemChannel(m_itemcode, 1, 22);
			}
			stockSocketManager.requestItemChannel(m_itemcode, 1, 8);

			if (isHasSnapIndex && StockViewUtil.snapIndexArray != null && !StockViewUtil.snapIndexArray.isEmpty()) {
				// Both collections shared through StockViewUtil are cleared and rebuilt here, so
				// they only hold codes from this latest registration.
				StockViewUtil.snapindexCodes.clear();
				StockViewUtil.closePriceMap.clear();
				for (int i = 0; i < StockViewUtil.snapIndexArray.size(); i++) {
					SnapIndex snapIndex = StockViewUtil.snapIndexArray.get(i);
					String code = snapIndex.code;
					// Entries lacking now or zdf are left out of both the code list and the map,
					// so no type 6 channel is requested for them.
					if (TextUtils.isEmpty(snapIndex.now) || TextUtils.isEmpty(snapIndex.zdf))
						continue;
					float now = Float.parseFloat(snapIndex.now);
					float zdf = Float.parseFloat(snapIndex.zdf) / 100;
					// zdf has been divided by 100 above, and close = now / (1 + zdf). For example,
					// now "11.00" and zdf "10" give 11 / 1.1 = 10.0.
					float closePrice = now / (1 + zdf);
					StockViewUtil.closePriceMap.put(snapIndex.code, closePrice);
					StockViewUtil.snapindexCodes.add(code);
					StockViewUtil.getInstance().saveIndexItemReport(snapIndex);
				}
				// One request covers the whole rebuilt code list and is sent only after the loop
				// finishes.
				stockSocketManager.requestItemChannel(StockViewUtil.snapindexCodes, 1, 6);
			}
		} catch (NumberFormatException e) {
			// A bad number anywhere ends the loop. The type 8 subscription already sent stays, but
			// the type 6 request is not made and the map keeps only the entries before the bad
			// one.
			e.printStackTrace();
		}
	}

	@Override
	public void unRegisterStockInfo(String m_itemcode) {
		if (stockSocketManager != null) {
			stockSocketManager.requestItemChannel(m_itemcode, 0, 8);

			// Every snap-index code is released with 0 and type 6, including entries that
			// registration skipped for missing now or zdf. closePriceMap is left as it is.
			if (StockViewUtil.snapIndexArray != null && !StockViewUtil.snapIndexArray.isEmpty()) {
				StockViewUtil.snapindexCodes.clear();
				for (int i = 0; i < StockViewUtil.snapIndexArray.size(); i++) {
					SnapIndex snapIndex = StockViewUtil.snapIndexArray.get(i);
					StockViewUtil.snapindexCodes.add(snapIndex.code);
				}
				stockSocketManager.requestItemChannel(StockViewUtil.snapindexCodes, 0, 6);
			}
		}
	}

	@Override
	public void getUSStockByRDS(final String itemCode) {
		// Same as StockBigChartPresenter: the ten-report request is sent, then an immediate
		// failure with result 800 and the stock_no_us_power_tips message.
		RDSRequestUtils.getInstance().requestTenReportInfoByRDS(itemCode);
		ResponseReportAndOL rao = new ResponseReportAndOL();
		rao.m_result = 800;
		rao.m_msg = BaseApplication.context_language.getString(R.string.stock_no_us_power_tips);
		mView.onHttpOlFailure(rao);
	}

	@Override
	public void getStockInfoByRDS(final String stockCode) {
		// Both requests run on Schedulers.io(), ten-report first and then stock info, the reverse
		// of StockBigChartPresenter. The observable never emits.
		Observable.create(new ObservableOnSubscribe<Void>() {
			@Override
			public void subscribe(ObservableEmitter<Void> e) throws Exception {
				RDSRequestUtils.getInstance().requestTenReportInfoByRDS(stockCode);
				RDSRequestUtils.getInstance().requestStockInfoByRDS(stockSocketManager, stockCode, true);
			}
		})
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<Void>() {

					@Override
					public void accept(Void aVoid) throws Exception {

					}

				});

	}

	@Override
	public void getFiveMinuteByRDS(RequestReportAndKLine reportAndKLine, boolean b) {
		RDSRequestUtils.getInstance().requestKlineMinute(reportAndKLine.m_itemcode, reportAndKLine.min, reportAndKLine.m_start, reportAndKLine.endMin, String.valueOf(reportAndKLine.m_count));
	}

	@Override
	public void getKlineMinuteByRDS(RequestReportAndKLine reportAndKLine, boolean b) {
		// The helper's return value is not used here, so no failure response reaches the view from
		// minute-line requests.
		RDSRequestUtils.getInstance().requestKlineMinute(reportAndKLine.m_itemcode, reportAndKLine.min, reportAndKLine.m_start, reportAndKLine.endMin, String.valueOf(reportAndKLine.m_count));
	}


	/**
	 * Builds the minute request from the same fields as getKlineMinuteByRDS but sends it through
	 * requestUSKlineMinute.
	 */
	public void getUSKlineMinuteByRDS(RequestReportAndKLine reportAndKLine, boolean b) {
		RDSRequestUtils.getInstance().requestUSKlineMinute(reportAndKLine.m_itemcode, reportAndKLine.min, reportAndKLine.m_start, reportAndKLine.endMin, String.valueOf(reportAndKLine.m_count));
	}

	@Override
	public void getKlineDataByHttp(final RequestReportAndKLine reportAndKLine, final boolean isAdd) {
		StockReportLogic.getInstance().queryReportAndKLineByOkHttp(reportAndKLine, new ReqCallBack<ResponseReportAndKLine>() {
			@Override
			public void success(ResponseReportAndKLine response) {
				// On success only the request's m_type reaches the view, the same value that is
				// passed on failure.
				mView.onHttpKLineSuccess(response,reportAndKLine.m_type);

			}

			@Override
			public void fail(Response response) {
				mView.onHttpKLineFailure(response, reportAndKLine.m_type);

			}
		});
	}

	@Override
	public void getTradingSignal(String itemCode) {
		String todayDate = JDate.getTodayDate();
		// Uses the same fixed range as the big chart, 20150101 to today. Here the response reaches
		// the view even when its signal list is empty.
		final RequestTradingSignal rts = new RequestTradingSignal(itemCode, "20150101", todayDate);
		AccountUtils.putSession(BaseApplication.baseContext, rts);
		StockReportLogic.getInstance().queryTradingSignal(rts, new ReqCallBack<ResponseTradingSignal>() {
			@Override
			public void success(ResponseTradingSignal tradingSignal) {
				mView.onHttpTradingSignalSuccess(tradingSignal);
			}

			@Override
			public void fail(Response response) {
			}
		});
	}


	@Override
	public void getAIHMessage(String itemCode) {
		// Does nothing unless VersionBConfig.isShowAIH() allows it, and failures of the
		// push-message query are ignored.
		if (!VersionBConfig.isShowAIH()) return;
		MarketService.getInstance().getAIHPushMessage(
				AccountUtils.getRequestSmart(BaseApplication.baseContext), itemCode,
				new BaseCallBack<ResponseAIH>() {
					@Override
					public void onSuccess(ResponseAIH response) {
						mView.onHttpAIHMessageSuccess(response);
					}

					@Override
					protected void onFailure(int errorCode, String errorNo, String info) {

					}
				});
	}

	@Override
	public void getServicePkgs(final boolean isReportAndOL) {
		// The stored user_market_pt value is captured before the query so the success callback can
		// tell whether it changed meanwhile.
		beforePt = JYB_User.getInstance(BaseApplication.baseContext).getInt("user_market_pt", 0);
		final RequestUserServicePkgs request = new RequestUserServicePkgs();
		AccountUtils.putSession(BaseApplication.baseContext, request);
		request.m_userId = AccountUtils.getUserId(BaseApplication.baseContext);
		PersonalLogic.getInstance(BaseApplication.baseContext).queryUserServicePkgs(request, new ReqCallBack<ResponseUserServicePkgs>() {
			@Override
			public void success(ResponseUserServicePkgs response) {
				int showEnQuanValue = JYB_User.getInstance(BaseApplication.baseContext).getInt("user_market_pt", 0);
				int rda = JYB_User.getInstance(BaseApplication.baseContext).getInt("user_market_pl", 5);
				boolean openUsMarket = false; //是否开通美股行情
				// openUsMarket is true only when the mk list contains "N". A null or empty list
				// leaves it false, and the result is stored under openUsMarket in JYB_User either
				// way.
				if((response.mk != null) && (response.mk.size() > 0)){
					openUsMarket = response.mk.contains("N");
				}
				JYB_User.getInstance(BaseApplication.baseContext).setBoolean("openUsMarket", openUsMarket);
				ArrayList<ResponseUserServicePkgs.PkgBean> pkg = response.pkg;
				List<Integer> list = new ArrayList<Integer>();
				Integer max;
				for (ResponseUserServicePkgs.PkgBean bean : pkg) {
					int total = bean.total;
					list.add(total);
				}
				if (list.size() > 0) {
					max = Collections.max(list);
				}
				// If user_market_pt differs from the value captured at the start,
				// RDSConnectBreakEvent is posted on the default EventBus. The view then gets the
				// new value, the US flag and isReportAndOL.
				if (showEnQuanValue != beforePt) {
					EventBus.getDefault().post(new RDSConnectBreakEvent());
				}
				mView.onHttpServicePkgsSuccess(showEnQuanValue, openUsMarket, isReportAndOL);
			}

			@Override
			public void fail(Response response) {
			}
		});
	}

	/**
	 * Holds the user_market_pt value read at the start of the latest getServicePkgs call. A second
	 * call made before the first reply overwrites it.
	 */
	private int beforePt;
	/**
	 * When a socket helper returns true, the view receives a new, empty ResponseReportAndOL
	 * through onHttpOlFailure; false does nothing.
	 */
	private void setOlFailure(boolean isSubscribe) {
		if (isSubscribe) {
			ResponseReportAndOL rao = new ResponseReportAndOL();
			mView.onHttpOlFailure(rao);
		}
	}
}
