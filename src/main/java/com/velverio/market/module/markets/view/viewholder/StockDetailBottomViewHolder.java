/*
 * Wires the three buttons of the stock detail's bottom bar to the inherited stock state: context,
 * mStockInfo and mItemReport. initView looks up the buttons and attaches their click actions.
 * updateUI swaps in a new stock, then refreshes the watchlist label and the trade button's
 * visibility. Watchlist membership is read from PortfolioLogic afresh on every check, so the label
 * reflects the list at the moment it is drawn.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevan.comm.mapper.MarketsConstants;
import com.evdevan.comm.service.account.impl.PortfolioLogic;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.velverio.market.R;
import com.velverio.market.util.MarketDialogUtils;
import com.velverio.market.module.markets.utils.StockViewUtil;

/**
 * The stock detail window's bottom menu: add the stock to or remove it from the watchlist, set a
 * price alert, and the trade button (the buy/sell sheet) with its visibility.
 */
public class StockDetailBottomViewHolder extends BaseStockBottomViewHolder {
    private TextView tvMyStock;
    private TextView tvAlert;
    private TextView tvTrade;

    public StockDetailBottomViewHolder(Context context, ItemBaseInfo itemBaseInfo, View rootview) {
        super(context, itemBaseInfo, rootview);
    }

    @Override
    protected void initView(View rootView) {
        tvMyStock = (TextView) rootView.findViewById(R.id.tv_bottom_mystock);
        tvAlert = (TextView) rootView.findViewById(R.id.tv_bottom_alert);
        tvTrade = (TextView) rootView.findViewById(R.id.tv_bottom_trade);
        // Decides at click time, so the action matches the portfolio as it is now, not as it was
        // when the label was drawn.
        tvMyStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMyStock()) {
                    deleteMyStock();
                } else {
                    addMyStock(false);
                }
            }
        });
        tvAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goStockPriceAlert();
            }
        });
        tvTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketDialogUtils.showTradeDialog(context, mStockInfo, getGreyStatus());
            }
        });
        // Sets the first label once the views exist. mStockInfo must already be set, since
        // isMyStock reads its code.
        updateMyStock();
    }

    private boolean isMyStock() {
        return PortfolioLogic.getInstance(context).myStock.contains(mStockInfo.m_itemcode);
    }

    @Override
    public void updateUI(ItemBaseInfo itemBaseInfo) {
        mStockInfo = itemBaseInfo;
        // Drops the previous stock's report so it is not paired with the new stock before
        // setItemReport supplies a fresh one.
        mItemReport = null;
        updateMyStock();
        isShowTradeView();
    }

    @Override
    public void updateMyStock() {
        tvMyStock.setText(isMyStock() ? R.string.market_bottom_delete_mystock : R.string.market_bottom_add_mystock);
    }

    @Override
    public void isShowTradeView() {
        StockViewUtil.isShowTradeView(context, tvTrade, mStockInfo.m_itemcode, MarketsConstants.getStockAndMarketType(mStockInfo), this);
    }

    @Override
    public void setTradeViewGone() {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        tvTrade.setVisibility(View.GONE);
    }

    @Override
    public void setItemReport(ItemReport itemReport) {
        mItemReport = itemReport;
    }

    @Override
    public void setBottomMenuClickable(boolean isClickable) {
        // tvTrade is left out, so its enabled state does not follow this flag.
        tvMyStock.setEnabled(isClickable);
        tvAlert.setEnabled(isClickable);
    }
}
