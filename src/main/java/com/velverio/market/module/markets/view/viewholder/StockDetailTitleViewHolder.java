/*
 * Holds the title bar views of the stock detail screen and fills them from stock data. The
 * constructor binds the public fields through ButterKnife, so it must finish before setStock or
 * setReport touch any view. setStock writes the name and code, setReport writes the price figures
 * and time, and onClick handles back and the two prompt close buttons.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.utils.JDate;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.text.DecimalFormat;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The title bar of the stock detail page: the stock's name and code, its last price and
 * change, the market state and time, the Connect and STAR marks, and the manual-refresh and
 * speed prompts. Views are bound by StockDetailTitleViewHolder_ViewBinding.
 */
public class StockDetailTitleViewHolder {
    /**
     * These fields are public because ButterKnife assigns them directly from the binding class; a
     * private field would not compile there.
     */
    public TextView tvStatusBar;
    public ImageButton ibBack;
    public ImageButton ibMore;
    public ImageView ivTitleStockIcon;
    public TextView tvTitleStockName;
    public TextView tvTitleStockCode;
    public RelativeLayout rlTitleStockName;
    public TextView tvMkt;
    public ImageView ivHgt;
    public ImageView ivSgt;
    public ImageView ivRzrq;
    public ImageView ivGk;
    public TextView tvMarketState;
    public TextView tvDate;
    public TextView tvTime;
    public LinearLayout llTitleStockTips;
    public TextView tvStockTitleXj;
    public TextView tvStockTitleZdl;
    public TextView tvStockTitleZdf;
    public LinearLayout llTitleStockPrice;
    public RelativeLayout rlTitle;
    public TextView hkManualRefreshPromptText;
    public ImageView hkManualRefreshPromptClsoe;
    public RelativeLayout hkManualRefreshPromptLayout;
    public View hkBaseSpeedPromptLayout;
    public TextView hkManualspeedText;
    public ImageView hkManualspeedPromptClsoe;
    public TextView tv_jnztag;
    public ImageView iv_kcb;
    public List<TextView> textViews666;

    private final Activity activity;
    private final StockChgStyle style;

    public StockDetailTitleViewHolder(Activity activity, View root) {
        this.activity = activity;
        style = new StockChgStyle(activity);
        // Until this runs, the public view fields are null.
        ButterKnife.bind(this, root);
    }

    public void setStock(ItemBaseInfo info) {
        tvTitleStockName.setText(info.m_name);
        tvTitleStockCode.setText(info.m_itemcode);
    }

    public void setReport(ItemReport report) {
        // A null report leaves the figures from the previous report on screen.
        if (report == null) {
            return;
        }
        style.setTextS(tvStockTitleXj, ReportBase.formatPrice(report.stockCode, report.m_nominal));
        // Only the price gets a colour here, chosen by StockChgStyle from the change value m_chg.
        tvStockTitleXj.setTextColor(style.getColor(report.m_chg));
        style.setTextS(tvStockTitleZdl, ReportBase.formatPrice(report.stockCode, report.m_chg));
        // Always two decimals: 1.2 becomes 1.20 and -0.456 becomes -0.46.
        style.setTextP(tvStockTitleZdf, new DecimalFormat("0.00").format(report.m_chgPer));
        tvTime.setText(JDate.getFormatTime(report.m_time, "HH:mm:ss"));
    }

    public void onClick(View view) {
        // Matches by identity against the bound views; a view that is none of the three is
        // ignored.
        if (view == ibBack) {
            activity.finish();
        } else if (view == hkManualRefreshPromptClsoe) {
            // Hides the prompt and frees its layout space; nothing in this class shows it again.
            hkManualRefreshPromptLayout.setVisibility(View.GONE);
        } else if (view == hkManualspeedPromptClsoe) {
            hkBaseSpeedPromptLayout.setVisibility(View.GONE);
        }
    }
}
