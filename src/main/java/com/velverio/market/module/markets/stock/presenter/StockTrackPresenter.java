/*
 * Fetches broker statistics for one item for the track view in two ways.
 * queryItemBrokerStatisticsData sends a socket request through RDSRequestUtils and handles no
 * reply here, while queryBrokerItemData asks MarketService over HTTP and hands the response to the
 * view.
 */
package com.velverio.market.module.markets.stock.presenter;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.utils.AccountUtils;
import com.velverio.market.module.base.mvp.BasePresenter;
import com.velverio.market.module.markets.stock.view.StockTrackView;
import com.velverio.market.service.market.MarketService;
import com.velverio.market.service.market.response.ResponseBrokerItemData;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;

public class StockTrackPresenter implements BasePresenter {

	private StockTrackView mView;

	public StockTrackPresenter(StockTrackView mView) {
		this.mView = mView;
	}


	@Override
	public void start() {

	}

	//获取推送的数据
	public void queryItemBrokerStatisticsData(String userId, String itemCode, int currentRdsType) {
		RDSRequestUtils.getInstance().requestItemBrokerStatisticsData(userId, itemCode, currentRdsType);
	}

	//请求http 获取某一个经济商的当日规模
	public void queryBrokerItemData(String userId, final String itemCode, int currentRdsType) {
		// The HTTP request is built from AccountUtils.getRequestSmart, the item code and the RDS
		// type. On failure only the info text is logged, and the view is not told.
		MarketService.getInstance().getBrokerItemData(
				AccountUtils.getRequestSmart(BaseApplication.baseContext),
				itemCode, currentRdsType,
				new BaseCallBack<ResponseBrokerItemData>() {

					@Override
					public void onSuccess(ResponseBrokerItemData response) {
						mView.dealHTTPBrokerItemDataResponse(response);
					}

					@Override
					protected void onFailure(int errorCode, String errorNo, String info) {
						LogUtils.d(info);
					}
				});
	}

}
