/*
 * Fills the SB report layout from an ItemReport. setView binds two ButterKnife TextView lists,
 * finds the field views plus a label layout and a HorizontalScrollView, colours the lists, then
 * sizes and colours the CJL title from its current text, and finally changes fonts for language
 * type 1. setReport passes each report field to an inherited setter and depends on the TextViews
 * that setView assigned.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;

import java.util.List;

public class ReportViewHolderSB extends ReportViewHolder {
    public TextView mTvXJ;
    public TextView mTvZDL;
    public TextView mTvZDF;
    public TextView mTvJK;
    public TextView mTvZS;
    public TextView mTvCJL;
    public TextView mTvZG;
    public TextView mTvZD;
    public TextView mTvNP;
    public TextView mTvWP;
    public TextView mTvCJE;
    public TextView mTvLB;
    private LinearLayout mLlLabel;
    private HorizontalScrollView hsv;
    private TextView mTv_cjl_title;

    public ReportViewHolderSB(Context context, String mStockCode) {
        super(mStockCode, context);
    }

    /**
     * ButterKnife.bind in setView fills this list with nine views, and changeSkin colours them
     * with the 333 colour.
     */
    @BindViews({2131496207, 2131496639, 2131495982, 2131496626, 2131496613, 2131496306, 2131496584, 2131496005,
            2131496232})
    List<TextView> textViews333;
    /**
     * This list holds eight views and gets the 666 colour. It shares no id with textViews333.
     */
    @BindViews({2131496208, 2131496640, 2131495981, 2131496627, 2131496615, 2131496307, 2131496585, 2131496233})
    List<TextView> textViews666;

    @Override
    public void setView(View view,int eventResolveFlag){
        // Both lists must be bound before changeSkin and englishVersionFix read them.
        ButterKnife.bind(this, view);//绑定UI颜色
        super.setView(view,eventResolveFlag);

        mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        mTvNP = (TextView) view.findViewById(R.id.tv_np);
        mTvWP = (TextView) view.findViewById(R.id.tv_wp);
        mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
        mTvLB = (TextView) view.findViewById(R.id.tv_lb);
        mLlLabel = (LinearLayout) view.findViewById(R.id.ll_stock_label);
        hsv = (HorizontalScrollView) view.findViewById(R.id.hsv);

        // Runs after every lookup, though it only uses the two ButterKnife lists.
        changeSkin();

        // The title's text size depends on its current text length. More than three characters
        // gives 10, otherwise 12, so a four-character title is drawn at 10 and a three-character
        // one at 12. setTextSize(float) takes the value in scaled pixels.
        mTv_cjl_title = (TextView) view.findViewById(R.id.tv_cjl_title);
        String cjl_title = mTv_cjl_title.getText().toString();
        if(cjl_title.length() > 3){
            mTv_cjl_title.setTextSize(10);
        } else {
            mTv_cjl_title.setTextSize(12);
        }
        // The title is in neither bound list, so it is given the 666 colour here.
        // MarketConfig.IS_NIGHT_SKIN decides the colour at the moment setView runs.
        ChangeSkinUtils.getInstance().setBase666Color(mTv_cjl_title, MarketConfig.IS_NIGHT_SKIN);

        englishVersionFix();
    }

    /**
     * Groups the two list-colouring calls, with the 333 list coloured before the 666 list.
     */
    private void changeSkin(){
        //设置股票详情页报价表颜色
        setTextColor333(textViews333);
        setTextColor666(textViews666);
    }

    @Override
    public void setReport(ItemReport animReportItem, int eventResolveFlag) {
        // The base class handles the report first, then this layout's views are filled.
        super.setReport(animReportItem,eventResolveFlag);

        setXJ(mTvXJ,animReportItem.m_nominal, animReportItem.m_prevclose);
        setZDL(mTvZDL,animReportItem.m_chg);
        setZDF(mTvZDF,animReportItem.m_chgPer);
        setJK(mTvJK,animReportItem.m_open);
        setZS(mTvZS,animReportItem.m_prevclose);
        // CJL is filled from m_shares and CJE from m_turnover. NP, WP and LB take m_lp, m_wp and
        // m_lb.
        setCJL(mTvCJL,animReportItem.m_shares);
        setZG(mTvZG,animReportItem.m_high);
        setZD(mTvZD,animReportItem.m_low);
        setNP(mTvNP,animReportItem.m_lp);
        setWP(mTvWP,animReportItem.m_wp);
        setCJE(mTvCJE,animReportItem.m_turnover);
        setLB(mTvLB,animReportItem.m_lb);

    }

    /**
     * Only language type 1 triggers changeFont on the views of both lists. A null or empty list is
     * skipped.
     */
    private void englishVersionFix(){
        if(LanguageUtil.getInstance().getLanguageType() == 1){
            //666颜色英文修复
            if(textViews666!=null && !textViews666.isEmpty()){
                for (int i = 0; i < textViews666.size(); i++) {
                    changeFont(textViews666.get(i));
                }
            }
            //333颜色英文修复
            if(textViews333!=null && !textViews333.isEmpty()){
                for (int i = 0; i < textViews333.size(); i++) {
                    changeFont(textViews333.get(i));
                }
            }
        }
    }
}
