/*
 * Fills the US index report layout from an ItemReport. setView binds two ButterKnife TextView
 * lists, finds the field views, colours the lists, sizes the CJE title from its text, calls
 * setCJETitle, colours the title and then changes fonts for language type 1. setReport passes the
 * report's fields, including the 52-value highs and lows, to inherited setters, so setView must
 * run first.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;

import java.util.List;

public class ReportViewHolderUSIndex extends ReportViewHolder {
    public TextView mTvXJ;
    public TextView mTvZDL;
    public TextView mTvZDF;
    public TextView mTvJK;
    public TextView mTvZS;
    public TextView mTvZG;
    public TextView mTvZD;
    private TextView mTv52ZG;
    private TextView mTv52ZD;
    public TextView mTvCJE;
    private TextView mTv_cje_title;

    public ReportViewHolderUSIndex(Context context, String mStockCode) {
        super(mStockCode, context);
    }

    /**
     * ButterKnife.bind in setView fills this list with seven views, and setTextColor333 colours
     * them.
     */
    @BindViews({2131496207, 2131496639, 2131495982, 2131496626, 2131496613, 2131495867, 2131495865})
    List<TextView> textViews333;
    /**
     * This list also holds seven views, gets the 666 colour and shares no id with textViews333.
     */
    @BindViews({2131496208, 2131496640, 2131496627, 2131496615, 2131495866, 2131495868, 2131495981})
    List<TextView> textViews666;

    @Override
    public void setView(View view,int eventResolveFlag){
        // The colour and font calls further down read these lists, so binding has to come first.
        ButterKnife.bind(this, view);//绑定UI颜色
        super.setView(view,eventResolveFlag);

        mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        mTv52ZG = (TextView) view.findViewById(R.id.tv_52zg);
        mTv52ZD = (TextView) view.findViewById(R.id.tv_52zd);

        //设置股票详情页报价表颜色
        setTextColor333(textViews333);
        setTextColor666(textViews666);

        // Size follows the title's current length. More than three characters gives 10, otherwise
        // 12, so a five-character title is drawn at 10.
        mTv_cje_title = (TextView) view.findViewById(R.id.tv_cj_title);
        String cje_title = mTv_cje_title.getText().toString();
        if(cje_title.length() > 3){
            mTv_cje_title.setTextSize(10);
        } else {
            mTv_cje_title.setTextSize(12);
        }

        // Runs after the size was chosen, so that size comes from the title text as it stood
        // before this call.
        setCJETitle();

        // The title is in neither list, so it is coloured separately with the 666 colour for the
        // current skin.
        ChangeSkinUtils.getInstance().setBase666Color(mTv_cje_title, MarketConfig.IS_NIGHT_SKIN);

        englishVersionFix();
    }

    @Override
    public void setReport(ItemReport itemReport, int eventResolveFlag) {
        super.setReport(itemReport,eventResolveFlag);

        setXJ(mTvXJ,itemReport.m_nominal, itemReport.m_prevclose);
        setZDL(mTvZDL,itemReport.m_chg);
        setZDF(mTvZDF,itemReport.m_chgPer);
        setJK(mTvJK,itemReport.m_open);
        setZS(mTvZS,itemReport.m_prevclose);
        // The CJE view is filled from m_shares.
        setCJE(mTvCJE,itemReport.m_shares);
        setZG(mTvZG,itemReport.m_high);
        setZD(mTvZD,itemReport.m_low);
        set52ZG(mTv52ZG,itemReport.m_h52);
        set52ZD(mTv52ZD,itemReport.m_l52);
    }

    /**
     * Fonts of both lists change only for language type 1. Null or empty lists are skipped.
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
