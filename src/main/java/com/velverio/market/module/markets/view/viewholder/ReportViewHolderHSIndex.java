/*
 * Fills an index quote header from an ItemReport. setView binds the two styled lists, runs
 * superclass setup, finds each field by id, and colors the lists. It then sets the cjl title's
 * size in dp and its 666 color, and calls changeFont for language type 1. setReport maps report
 * values, including m_csz, m_cpp and m_cxd, onto the fields that setView found, so setView must
 * have run first on this holder.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.util.TypedValue;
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

/**
 * 沪深指数悬停头
 *
 */

public class ReportViewHolderHSIndex extends ReportViewHolder{
    public TextView mTvXJ;
    public TextView mTvZDL;
    public TextView mTvZDF;
    public TextView mTvJK;
    public TextView mTvZS;
    public TextView mTvCJE;
    public TextView mTvZG;
    public TextView mTvZD;
    public TextView mTvCJL;
    private TextView mTv_cjl_title;
    public TextView mTvZJS;
    public TextView mTvPJS;
    public TextView mTvDJS;

    /**
     * Nine value views, five named and four given as plain ints, get the 333 color.
     */
    @BindViews({R.id.tv_jk, R.id.tv_zs, R.id.tv_cje, R.id.tv_zg, R.id.tv_zd,
            2131496101, 2131496323, 2131496637, 2131496005})
    List<TextView> textViews333;

    /**
     * Eight title views get the 666 color. The list ends with tv_cj_title rather than listing it
     * among the first named ids; order does not matter here because each entry is treated the
     * same.
     */
    @BindViews({R.id.tv_jk_title, R.id.tv_zs_title, R.id.tv_zg_title,
            R.id.tv_zd_title,  2131496638, 2131496324,
            2131496102, R.id.tv_cj_title})
    List<TextView> textViews666;

    public ReportViewHolderHSIndex(Context context, String market){
        super(market, context);
    }

    @Override
    public void setView(View view, int position) {

        // Binding runs before super.setView and before the coloring calls, which read both lists.
        ButterKnife.bind(this, view);
        super.setView(view, position);

        mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
        mTvZJS = (TextView) view.findViewById(R.id.tv_zjs);
        mTvPJS = (TextView) view.findViewById(R.id.tv_pjs);
        mTvDJS = (TextView) view.findViewById(R.id.tv_djs);
        setTextColor333(textViews333);
        setTextColor666(textViews666);
        // The size here is given in COMPLEX_UNIT_DIP, so 11 and 12 do not follow the user's font
        // scale. A title longer than three characters, for example five, gets 11; any shorter one
        // gets 12.
        mTv_cjl_title = (TextView) view.findViewById(R.id.tv_cjl_title);
        if (mTv_cjl_title.getText().toString().length() > 3) {
            mTv_cjl_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }else {
            mTv_cjl_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        // The cjl title is colored directly, after sizing, using the current
        // MarketConfig.IS_NIGHT_SKIN value.
        ChangeSkinUtils.getInstance().setBase666Color(mTv_cjl_title, MarketConfig.IS_NIGHT_SKIN);
        englishVersionFix();
    }

    @Override
    public void setReport(ItemReport info, int position) {
        super.setReport(info, position);

        // Each report value goes to the setter with the same suffix. mTvXJ also takes m_prevclose,
        // and mTvCJL takes m_shares.
        setXJ(mTvXJ, info.m_nominal, info.m_prevclose);
        setZDL(mTvZDL, info.m_chg);
        setZDF(mTvZDF, info.m_chgPer);
        setJK(mTvJK, info.m_open);
        setZS(mTvZS, info.m_prevclose);
        setCJL(mTvCJL, info.m_shares);
        setZG(mTvZG, info.m_high);
        setZD(mTvZD, info.m_low);
        setCJE(mTvCJE, info.m_turnover);
        setZJS(mTvZJS, info.m_csz);
        setPJS(mTvPJS, info.m_cpp);
        setDJS(mTvDJS, info.m_cxd);

    }


    private void englishVersionFix() {
        // For language type 1, titles then values are passed to changeFont, and any list that is
        // null or empty is skipped.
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
