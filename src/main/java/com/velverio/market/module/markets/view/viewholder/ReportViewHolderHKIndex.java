/*
 * Fills an index quote header from an ItemReport, using the same order as the other holders.
 * setView binds the two styled lists, lets the superclass set up, finds each field by id, colors
 * the lists, and calls changeFont when the language type is 1. setReport then passes report values
 * such as m_csz, m_cpp and m_cxd to their inherited setters through the fields that setView found.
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

/**
 * 港股指数悬停头
 *
 */

public class ReportViewHolderHKIndex extends ReportViewHolder{
    public TextView mTvXJ;
    public TextView mTvZDL;
    public TextView mTvZDF;
    public TextView mTvJK;
    public TextView mTvZS;
    public TextView mTvCJE;
    public TextView mTvZG;
    public TextView mTvZD;
    public TextView mTvZF;
    private TextView mTv52ZG;
    private TextView mTv52ZD;
    private TextView mTvZJS;
    private TextView mTvPJS;
    private TextView mTvDJS;

    /**
     * The value list mixes R.id constants with plain int ids, and the styling steps treat every
     * entry the same way. Nine views get the 333 color.
     */
    @BindViews({R.id.tv_jk, R.id.tv_zs, R.id.tv_cje, R.id.tv_zg, R.id.tv_zd,
            2131495867, 2131495865, 2131496637, 2131496101})
    List<TextView> textViews333;

    /**
     * Nine title views get the 666 color and, for language type 1, changeFont.
     */
    @BindViews({ R.id.tv_jk_title, R.id.tv_zs_title,R.id.tv_cj_title, R.id.tv_zg_title,
            R.id.tv_zd_title,  2131495866, 2131495868, 2131496638, 2131496102})
    List<TextView> textViews666;

    public ReportViewHolderHKIndex(Context context, String market){
        super(market, context);
    }

    @Override
    public void setView(View view, int position) {

        // The bind must come before the setTextColor333 and setTextColor666 calls below, because
        // those calls read the lists that the bind fills.
        ButterKnife.bind(this, view);

        super.setView(view, position);

        mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
        mTvZF = (TextView) view.findViewById(R.id.tv_zf);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        // The 52ZG, 52ZD, ZJS, PJS and DJS views are found only here by id, so setReport can write
        // to them only after setView has run on this holder.
        mTv52ZG = (TextView) view.findViewById(R.id.tv_52zg);
        mTv52ZD = (TextView) view.findViewById(R.id.tv_52zd);
        mTvZJS = (TextView) view.findViewById(R.id.tv_zjs);
        mTvPJS = (TextView) view.findViewById(R.id.tv_pjs);
        mTvDJS = (TextView) view.findViewById(R.id.tv_djs);
        setTextColor333(textViews333);
        setTextColor666(textViews666);
        englishVersionFix();
    }

    @Override
    public void setReport(ItemReport info, int position) {

        super.setReport(info, position);

        // Each report field goes to a setter of the same suffix. mTvXJ also receives m_prevclose
        // alongside m_nominal, and the superclass setter uses both.
        setXJ(mTvXJ, info.m_nominal, info.m_prevclose);
        setZDL(mTvZDL, info.m_chg);
        setZDF(mTvZDF, info.m_chgPer);
        setJK(mTvJK, info.m_open);
        setZS(mTvZS, info.m_prevclose);
        setCJE(mTvCJE, info.m_turnover);
        setZG(mTvZG, info.m_high);
        setZD(mTvZD, info.m_low);
        set52ZG(mTv52ZG, info.m_h52);
        set52ZD(mTv52ZD, info.m_l52);
        setZJS(mTvZJS, info.m_csz);
        setPJS(mTvPJS, info.m_cpp);
        setDJS(mTvDJS, info.m_cxd);

    }


    private void englishVersionFix() {
        // This applies only for language type 1. Titles are handled before values, and a null or
        // empty list is skipped without error.
        if (LanguageUtil.getInstance().getLanguageType() == 1) {  // 只针对英文版做修改
            if (textViews666 != null && !textViews666.isEmpty()) {
                for (int position = 0; position < textViews666.size(); position++) {
                    changeFont(textViews666.get(position));
                }
            }
            if (textViews333 != null && !textViews333.isEmpty()) {
                for (int position = 0; position < textViews333.size(); position++) {
                    changeFont(textViews333.get(position));
                }
            }
        }
    }
}
