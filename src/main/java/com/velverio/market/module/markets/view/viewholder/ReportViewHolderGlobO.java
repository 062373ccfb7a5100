/*
 * Concrete quote holder that binds two ButterKnife lists of title views and seven value views,
 * then fills them from each ItemReport. setView binds, colors and resizes once. setReport first
 * lets the base class fill the fourth field, then writes price, change, change percent, open,
 * previous close, high and low.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.velverio.market.R;

import java.util.List;

/**
 * 描述：行情四级报价ViewUtil  （数据和样式有效分离）
 */
public class ReportViewHolderGlobO extends ReportViewHolder {

    private final ItemBaseInfo itemBaseInfo;
    /**
     * Title views that setView gives the 333 color.
     */
    @BindViews({R.id.tv_zdf_title, R.id.tv_xj_title, R.id.tv_titlecolcount, R.id.tv_dl, R.id.tv_lots})
    List<TextView> textViews333;
    /**
     * Title views that setView gives the 666 color; the base class also recolors tv_top_four_title
     * on each setTopFourTitleAndValue call.
     */
    @BindViews({R.id.tv_top_four_title, R.id.tv_zg_title, R.id.tv_cj_title, R.id.tv_zl, R.id.tv_buysell})
    List<TextView> textViews666;

    /**
     * The stock code comes from itemBaseInfo.m_itemcode, so itemBaseInfo must be non-null.
     */
    public ReportViewHolderGlobO(Context context, ItemBaseInfo itemBaseInfo) {
        super(itemBaseInfo.m_itemcode, context);
        this.itemBaseInfo = itemBaseInfo;
    }

    public TextView mTvXJ;
    public TextView mTvZDL;
    public TextView mTvZDF;
    public TextView mTvJK;
    public TextView mTvZS;
    public TextView mTvZG;
    public TextView mTvZD;

    @Override
    public void setView(View view, int stockType) {
        // Binding must happen before the lists are used for colors and font fixes below.
        ButterKnife.bind(this, view);
        super.setView(view, stockType);

        mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);

        setTextColor333(textViews333);
        setTextColor666(textViews666);
        englishVersionFix();
    }

    @Override
    public void setReport(ItemReport report, int stockType) {
        super.setReport(report, stockType);

        // setXJ runs first because it stores preClose, which setJK, setZG and setZD use for their
        // colors.
        setXJ(mTvXJ, report.m_nominal, report.m_prevclose);
        setZDL(mTvZDL, report.m_chg);
        setZDF(mTvZDF, report.m_chgPer);
        setJK(mTvJK, report.m_open);
        setZS(mTvZS, report.m_prevclose);
        setZG(mTvZG, report.m_high);
        setZD(mTvZD, report.m_low);
    }

    /**
     * For language type 1 only, runs changeFont on every bound title so that long labels shrink.
     */
    private void englishVersionFix() {
        int languageType = LanguageUtil.getInstance().getLanguageType();
        if (languageType != 1)
            return;
        if (textViews666 != null && !textViews666.isEmpty()) {
            for (int i = 0; i < textViews666.size(); i++) {
                TextView textView = textViews666.get(i);
                changeFont(textView);
            }
        }
        if (textViews333 != null && !textViews333.isEmpty()) {
            for (int i = 0; i < textViews333.size(); i++) {
                TextView textView = textViews333.get(i);
                changeFont(textView);
            }
        }
    }
}
