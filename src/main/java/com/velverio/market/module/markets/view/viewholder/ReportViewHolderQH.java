/*
 * Fills the QH report layout from an ItemReport. setView binds two ButterKnife TextView lists,
 * finds the eight field TextViews, colours the lists and changes their font for language type 1.
 * setReport then writes m_nominal, m_chg, m_chgPer, m_open, m_prevclose, m_high, m_low and m_bs
 * through inherited setters, so setView must be called first.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.velverio.market.R;

import java.util.List;

public class ReportViewHolderQH extends ReportViewHolder {
    public TextView mTvXJ;
    public TextView mTvZDL;
    public TextView mTvZDF;
    public TextView mTvJK;
    public TextView mTvZS;
    public TextView mTvZG;
    public TextView mTvZD;
    public TextView mTvBS;
    private TextView mTv_cjl_title;

    /**
     * Stored here as well as being passed to the base constructor.
     */
    private Context context;

    public ReportViewHolderQH(Context context, String mStockCode) {
        super(mStockCode, context);
        this.context = context;
    }


    /**
     * Bound by ButterKnife.bind in setView together with textViews666. These six ids get the 333
     * colour.
     */
    @BindViews({2131496207, 2131496639, 2131496626, 2131496613, 2131495931, 2131495982})
    List<TextView> textViews333;
    @BindViews({2131496208, 2131496640, 2131496627, 2131496615, 2131495932, 2131495981})
    List<TextView> textViews666;

    @Override
    public void setView(View view,int eventResolveFlag){
        // Must come before the colour and font calls, which read the two lists this call fills.
        ButterKnife.bind(this, view);//绑定UI颜色
        super.setView(view,eventResolveFlag);

        mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        mTvBS = (TextView) view.findViewById(R.id.tv_bs);

        //设置股票详情页报价表颜色
        setTextColor333(textViews333);
        setTextColor666(textViews666);

        englishVersionFix();
    }

    @Override
    public void setReport(ItemReport itemReport, int eventResolveFlag) {
        super.setReport(itemReport,eventResolveFlag);

        // XJ is the only setter here that takes two report values, m_nominal and m_prevclose. ZDL
        // and ZDF get just the change fields, with no nominal value.
        setXJ(mTvXJ,itemReport.m_nominal, itemReport.m_prevclose);
        setZDL(mTvZDL,itemReport.m_chg);
        setZDF(mTvZDF,itemReport.m_chgPer);
        setJK(mTvJK,itemReport.m_open);
        setZS(mTvZS,itemReport.m_prevclose);
        setZG(mTvZG,itemReport.m_high);
        setZD(mTvZD,itemReport.m_low);
        setBS(mTvBS,itemReport.m_bs);
    }

    /**
     * Calls changeFont on every view in both lists only when the language type is 1. A null or
     * empty list is skipped, and for any other type the fonts are left as they are.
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
