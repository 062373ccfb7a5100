/*
 * Fills the JNZ report layout from an ItemReport. setView has to run first. It binds two
 * ButterKnife TextView lists, looks up each field's TextView, colours both lists and, when the
 * language type is 1, changes their font. setReport then passes each report value to the matching
 * inherited setter, so calling it before setView leaves the fields null. The stock type given to
 * the constructor is kept in its own field.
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

public class ReportViewHolderJNZ extends ReportViewHolder {
    public TextView mTvXJ;
    public TextView mTvZDL;
    public TextView mTvZDF;
    public TextView mTvJK;
    public TextView mTvZS;
    public TextView mTvCJL;
    public TextView mTvZG;
    public TextView mTvZD;
    public TextView mTvXXJ;
    private TextView mTvSXJ;
    public TextView mTvDQR;
    public TextView mTvCJE;
    public TextView mTvHSL;
    public TextView mTvMSGS;
    private String stockType;
    private TextView mTv_cjl_title;

    public ReportViewHolderJNZ(Context context, String mStockCode, String stockType) {
        super(mStockCode, context);
        this.stockType = stockType;
    }

    /**
     * ButterKnife.bind in setView fills this list, and setTextColor333 colours every view in it.
     * The raw ids are used exactly as written.
     */
    @BindViews({2131496207, 2131496639, 2131496005, 2131496626, 2131496613, 2131496597, 2131496472, 2131496176,
            2131496276, 2131496105, 2131495982})
    List<TextView> textViews333;
    /**
     * The same bind call fills this list, which is passed to setTextColor666. It holds none of the
     * ids in textViews333.
     */
    @BindViews({2131496208, 2131496640, 2131496627, 2131496615, 2131496026, 2131496473, 2131496177, 2131495981,
            2131496277, 2131496106, 2131496598})
    List<TextView> textViews666;

    @Override
    public void setView(View view,int eventResolveFlag){
        // Binding comes before the colour and font calls below because they read textViews333 and
        // textViews666, and both lists stay null until bind runs.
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
        mTvXXJ = (TextView) view.findViewById(R.id.tv_xxj);
        mTvSXJ = (TextView) view.findViewById(R.id.tv_sxj);
        mTvDQR = (TextView) view.findViewById(R.id.tv_dqr);
        mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
        mTvHSL = (TextView) view.findViewById(R.id.tv_hsl);
        mTvMSGS = (TextView) view.findViewById(R.id.tv_msgs);

        //设置股票详情页报价表颜色
        setTextColor333(textViews333);
        setTextColor666(textViews666);

        // Runs last, so both lists are already bound and coloured when their fonts change.
        englishVersionFix();
    }

    @Override
    public void setReport(ItemReport itemReport, int eventResolveFlag) {
        // The base class handles the report first, then each view of this layout is set from one
        // or two report fields.
        super.setReport(itemReport,eventResolveFlag);

        // Here the ZDL and ZDF setters also receive m_nominal along with the change values, unlike
        // the calls in the other report holders.
        setXJ(mTvXJ,itemReport.m_nominal, itemReport.m_prevclose);
        setZDL(mTvZDL,itemReport.m_nominal, itemReport.m_chg);
        setZDF(mTvZDF,itemReport.m_nominal, itemReport.m_chgPer);
        setJK(mTvJK,itemReport.m_open);
        setZS(mTvZS,itemReport.m_prevclose);
        // implvol, and jhlb below, are written by plain string concatenation instead of a setter.
        // mTvCJL is dereferenced directly, so setView must already have assigned it or this line
        // throws a NullPointerException.
        mTvCJL.setText(""+itemReport.implvol);
        setZG(mTvZG,itemReport.m_high);
        setZD(mTvZD,itemReport.m_low);
        setSXJ(mTvSXJ,itemReport.limited_price_up);
        setXXJ(mTvXXJ,itemReport.limited_price_down);
        setDQR(mTvDQR,itemReport.m_dq);
        setCJE(mTvCJE,itemReport.m_turnover);
        mTvHSL.setText(""+itemReport.jhlb);
        setMSGS(mTvMSGS,itemReport.m_lot);
    }

    /**
     * Applies changeFont to every TextView in both bound lists, but only when LanguageUtil reports
     * language type 1. Any other type leaves the fonts unchanged, and a null or empty list is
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
