/*
 * Fills a stock quote header from an ItemReport in two phases. setView binds the two styled lists,
 * runs superclass setup, finds each field by id, and colors the lists. It then sizes and colors
 * the cjl title on its own and calls changeFont for language type 1. setReport passes each report
 * value to its inherited setter, so it needs the fields from an earlier setView on this holder.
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

/**
 * 沪深 3 6 合股悬停头
 *
 */

public class ReportViewHolderHS extends ReportViewHolder{
    public TextView mTvXJ;
    public TextView mTvZDL;
    public TextView mTvZDF;
    public TextView mTvJK;
    public TextView mTvZS;
    public TextView mTvCJE;
    public TextView mTvZG;
    public TextView mTvZD;
    public TextView mTvZF;
    public TextView mTvCJL;
    public TextView mTvZSZ;
    public TextView mTvSYL;
    public TextView mTvNP;
    public TextView mTvWP;
    public TextView mTvLTSZ;
    private TextView mTv_cjl_title;

    /**
     * The value list has twelve entries: eight named ids and four plain int ids. The title list
     * below has eleven, so the two lists are not paired one-to-one.
     */
    @BindViews({R.id.tv_jk, R.id.tv_zs, R.id.tv_cje, R.id.tv_zf, R.id.tv_zg, R.id.tv_zd,
            R.id.tv_syl, R.id.tv_zsz, 2131496249, 2131496584,
            2131496306, 2131496005})
    List<TextView> textViews333;


    @BindViews({R.id.tv_jk_title, R.id.tv_zs_title,R.id.tv_cj_title, R.id.tv_zf_title, R.id.tv_zg_title,
             R.id.tv_zd_title, R.id.tv_syl_title,  R.id.tv_zsz_title, 2131496250, 2131496585, 2131496307})
    List<TextView> textViews666;

    public ReportViewHolderHS(Context context, String market){
        super(market, context);
    }

    @Override
    public void setView(View view, int position) {
        // Binding precedes super.setView and the coloring, so the lists are filled before
        // setTextColor333 and setTextColor666 read them.
        ButterKnife.bind(this,view);
        super.setView(view, position);

        mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        mTvZF = (TextView) view.findViewById(R.id.tv_zf);
        mTvNP = (TextView) view.findViewById(R.id.tv_np);
        mTvWP = (TextView) view.findViewById(R.id.tv_wp);
        mTvSYL = (TextView) view.findViewById(R.id.tv_syl);
        mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
        mTvZSZ = (TextView) view.findViewById(R.id.tv_zsz);
        mTvLTSZ = (TextView) view.findViewById(R.id.tv_ltsz);

        setTextColor333(textViews333);
        setTextColor666(textViews666);
        // The cjl title is handled after the list coloring and outside it. It gets its own size
        // and then the 666 color for the current MarketConfig.IS_NIGHT_SKIN value.
        mTv_cjl_title = (TextView) view.findViewById(R.id.tv_cjl_title);
        // The size depends on the title's length in characters. A five-character title gets 10 and
        // a three-character one gets 12. The one-argument setTextSize takes scaled pixel units.
        if (mTv_cjl_title.getText().toString().length() > 3) {
            mTv_cjl_title.setTextSize(10);
        }else {
            mTv_cjl_title.setTextSize(12);
        }
        ChangeSkinUtils.getInstance().setBase666Color(mTv_cjl_title, MarketConfig.IS_NIGHT_SKIN);
        // The font change runs after the sizing above and acts only on the two bound lists.
        englishVersionFix();
    }

    @Override
    public void setReport(ItemReport info, int position) {

        super.setReport(info, position);

        // mTvCJL receives m_shares and mTvCJE receives m_turnover. Both values, like the rest, are
        // formatted by the inherited setters.
        setXJ(mTvXJ, info.m_nominal, info.m_prevclose);
        setZDL(mTvZDL, info.m_chg);
        setZDF(mTvZDF, info.m_chgPer);
        setJK(mTvJK, info.m_open);
        setZS(mTvZS, info.m_prevclose);
        setCJL(mTvCJL, info.m_shares);
        setZG(mTvZG, info.m_high);
        setZD(mTvZD, info.m_low);
        setZF(mTvZF, info.m_shakePer);
        setNP(mTvNP, info.m_lp);
        setWP(mTvWP, info.m_wp);
        setSYL(mTvSYL, info.m_ssl);
        setCJE(mTvCJE, info.m_turnover);
        setZSZ(mTvZSZ, info.m_totalValue);
        setLTSZ(mTvLTSZ, info.m_ltz);

    }


    private void englishVersionFix() {
        // For language type 1, each title view and then each value view goes to changeFont. A null
        // or empty list is passed over.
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
