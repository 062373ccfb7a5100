/*
 * Binds the TextViews of one quote header and fills them from an ItemReport. setView must run
 * before setReport. In setView, ButterKnife first fills the two styled lists and the superclass
 * does its own setup. Then each single field is found by id, the lists are colored through
 * setTextColor333 and setTextColor666, and, for language type 1, each listed view is passed to
 * changeFont. setReport hands each report value to the matching inherited setter, so it relies on
 * the fields that setView assigned.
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
 * 港股悬停头
 *
 */

public class ReportViewHolderHK extends ReportViewHolder{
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
    public TextView mTvZXL;
    public TextView mTvHSL;
    public TextView mTvMSGS;
    public TextView mTvMSJE;
    private TextView stock_52d_value;
    private TextView stock_52d_title;
    private TextView stock_52g_value;
    private TextView stock_52g_title;
    private TextView stock_ltsz_value;
    private TextView stock_ltsz_title;
    /**
     * Value views that get the 333 color and, for language type 1, changeFont. Each also has its
     * own field set in setView, so the list and the field refer to the same TextView. tv_xj,
     * tv_zdl, tv_zdf and tv_cjl are not listed, so the color and font steps leave those four
     * alone.
     */
    @BindViews({R.id.tv_jk, R.id.tv_zs, R.id.tv_cje, R.id.tv_zf, R.id.tv_zg, R.id.tv_zd,
            R.id.tv_msje, R.id.tv_syl, R.id.tv_zxl, R.id.tv_hsl, R.id.tv_zsz, R.id.tv_msgs,
            R.id.stock_52g_value, R.id.stock_52d_value, R.id.stock_ltsz_value})
    List<TextView> textViews333;

    /**
     * Title views that get the 666 color. There are sixteen here against fifteen values, because
     * tv_top_four_title has a title but no matching value or field.
     */
    @BindViews({R.id.tv_jk_title, R.id.tv_zs_title, R.id.tv_cj_title, R.id.tv_hs_title, R.id.tv_zg_title, R.id.tv_zd_title,
            R.id.tv_zf_title, R.id.tv_syl_title, R.id.tv_zxl_title, R.id.tv_hsl_title, R.id.tv_zsz_title, R.id.tv_msgs_title,
            R.id.stock_52g_title, R.id.stock_52d_title, R.id.stock_ltsz_title, R.id.tv_top_four_title})
    List<TextView> textViews666;

    public ReportViewHolderHK(Context context, String market){
        super(market, context);
    }

    @Override
    public void setView(View view, int position) {

        // Binding comes first, so textViews333 and textViews666 are filled before the color and
        // font calls at the end of this method read them.
        ButterKnife.bind(this, view);

        super.setView(view, position);

        mTvXJ = (TextView) view.findViewById(R.id.tv_xj);
        mTvZDL = (TextView) view.findViewById(R.id.tv_zdl);
        mTvZDF = (TextView) view.findViewById(R.id.tv_zdf);
        mTvJK = (TextView) view.findViewById(R.id.tv_jk);
        mTvZS = (TextView) view.findViewById(R.id.tv_zs);
        mTvMSJE = (TextView) view.findViewById(R.id.tv_msje);
        mTvCJE = (TextView) view.findViewById(R.id.tv_cje);
        mTvCJL = (TextView) view.findViewById(R.id.tv_cjl);
        mTvZG = (TextView) view.findViewById(R.id.tv_zg);
        mTvZD = (TextView) view.findViewById(R.id.tv_zd);
        mTvZF = (TextView) view.findViewById(R.id.tv_zf);
        mTvSYL = (TextView) view.findViewById(R.id.tv_syl);
        mTvZXL = (TextView) view.findViewById(R.id.tv_zxl);
        mTvHSL = (TextView) view.findViewById(R.id.tv_hsl);
        mTvZSZ = (TextView) view.findViewById(R.id.tv_zsz);
        mTvMSGS = (TextView) view.findViewById(R.id.tv_msgs);
        stock_52g_title = view.findViewById(R.id.stock_52g_title);
        stock_52g_value = view.findViewById(R.id.stock_52g_value);
        stock_52d_title = view.findViewById(R.id.stock_52d_title);
        stock_52d_value = view.findViewById(R.id.stock_52d_value);
        stock_ltsz_title = view.findViewById(R.id.stock_ltsz_title);
        stock_ltsz_value = view.findViewById(R.id.stock_ltsz_value);
        // Colors are applied after every lookup, and englishVersionFix runs last, so the font
        // change acts on views that already carry their color.
        setTextColor333(textViews333);
        setTextColor666(textViews666);
        englishVersionFix();
    }

    @Override
    public void setReport(ItemReport info, int position) {

        super.setReport(info, position);

        setXJ(mTvXJ, info.m_nominal, info.m_prevclose);
        setZDL(mTvZDL, info.m_chg);
        setZDF(mTvZDF, info.m_chgPer);
        setJK(mTvJK, info.m_open);
        setZS(mTvZS, info.m_prevclose);
        // The value shown is lot multiplied by nominal. For example, a lot of 500 at a nominal of
        // 2.5 passes 1250 to setMSJE.
        setMSJE(mTvMSJE, info.m_lot * info.m_nominal);
        setZG(mTvZG, info.m_high);
        setZD(mTvZD, info.m_low);
        setZF(mTvZF, info.m_shakePer);
        setSYL(mTvSYL, info.m_ssl);
        setZXL(mTvZXL, info.m_zxl);
        setHSL(mTvHSL, info.m_nominal, info.m_hsl);
        setCJE(mTvCJE, info.m_turnover);
        setZSZ(mTvZSZ, info.m_totalValue);
        setMSGS(mTvMSGS, info.m_lot);
        // These three values reach their views only through the stock_ fields. Their title views
        // are styled through textViews666, and nothing in setReport writes to them.
        set52ZG(stock_52g_value, info.m_h52);
        set52ZD(stock_52d_value, info.m_l52);
        setLTSZ(stock_ltsz_value, info.m_ltz);

    }

    /**
     * 是否需要显示点
     * @param view
     */
    private void setNeedDotView(boolean isShowDot ,TextView view){
        // When isShowDot is true, the text is cut before its first '.', so "12.345" becomes "12".
        // If the text has no dot, or the flag is false, the view is left unchanged.
        String string = view.getText().toString();
        if (isShowDot) {
            if (string.contains(".")) {
                string = string.substring(0, string.indexOf("."));
                view.setText(string);
            }
        }

    }

    private void englishVersionFix() {
        // For language type 1, the title list is walked first and then the value list, and each
        // view goes to changeFont. A list that is null or empty is skipped, so the method is a
        // no-op if binding never ran.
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
