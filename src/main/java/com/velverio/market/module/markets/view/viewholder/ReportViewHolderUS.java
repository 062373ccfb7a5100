/*
 * Fills the US stock report layout from an ItemReport, including a separate before- or
 * after-market row. setView binds the ButterKnife lists, the divider and the tip view, looks up
 * the remaining views, colours everything, sets the CJE title and changes fonts for language type
 * 1. setReport fills the main fields through inherited setters and then calls setUSAfterPrice.
 * That method builds the extra row from the usAfter* fields and makes rl_us_after visible. Any
 * exception it throws is caught, so the main fields stay filled.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;

import java.util.List;

public class ReportViewHolderUS extends ReportViewHolder {
    public TextView mTvXJ;
    public TextView mTvZDL;
    public TextView mTvZDF;
    public TextView mTvJK;
    public TextView mTvZS;
    public TextView mTvZG;
    public TextView mTvZD;
    private TextView mTv52ZG;
    private TextView mTv52ZD;
    public TextView mTvSYL;
    public TextView mTvMGSY;
    public TextView mTvCJE;
    private LinearLayout mLlLabel;
    private TextView mTv_cjl_title;

    public ReportViewHolderUS(Context context, String mStockCode) {
        super(mStockCode, context);
    }

    /**
     * Bound in setView and coloured with the 333 colour by changeSkin.
     */
    @BindViews({2131496207, 2131496639, 2131496626, 2131496613, 2131495867, 2131495865, 2131496475, 2131496262,
            2131495982})
    List<TextView> textViews333;
    /**
     * This list contains the same id as tv_us_after_tip, so the tip view is coloured with the 666
     * set as well as being set directly.
     */
    @BindViews({2131496208, 2131496640, 2131496627, 2131496615, 2131495866, 2131495868, 2131496476, 2131496263,
            2131496570, 2131496568, 2131495981})
    List<TextView> textViews666;

    /**
     * Bound by the same ButterKnife call and coloured in setView with setBaseDividerColor
     * according to IS_NIGHT_SKIN.
     */
    @BindView(2131493512)
    View expand_divide;

    /**
     * These three are looked up with findViewById in setView and written only by setUSAfterPrice.
     */
    private TextView tv_us_after_content;
    private TextView tv_us_after_alltime;
    private RelativeLayout rl_us_after;
    @BindView(2131496570)
    TextView tv_us_after_tip;

    @Override
    public void setView(View view,int eventResolveFlag){
        // Fills the lists, expand_divide and tv_us_after_tip, all of which are used later in this
        // method or in setUSAfterPrice.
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
        mTvSYL = (TextView) view.findViewById(R.id.tv_syl);
        mTvMGSY = (TextView) view.findViewById(R.id.tv_mgsy);
        tv_us_after_content = (TextView) view.findViewById(R.id.tv_us_after_content);
        tv_us_after_alltime = (TextView) view.findViewById(R.id.tv_us_after_alltime);
        mLlLabel = (LinearLayout) view.findViewById(R.id.ll_stock_label);
        rl_us_after = (RelativeLayout) view.findViewById(R.id.rl_us_after);

        changeSkin();

        ChangeSkinUtils.getInstance().setBaseDividerColor(expand_divide, MarketConfig.IS_NIGHT_SKIN);

        // Inherited. It runs after colouring and before the font change.
        setCJETitle();

        englishVersionFix();
    }

    private void changeSkin(){
        //设置股票详情页报价表颜色
        setTextColor666(textViews666);
        setTextColor333(textViews333);
    }

    /**
     * Builds one line in the form "price  change  percent", colours it by the sign of the
     * percentage, labels it after- or before-market, and shows a time followed by EDT or EST.
     */
    public void setUSAfterPrice(ItemReport report){
        String alltime = report.usAfterAlltime;
        // A null or empty time returns before rl_us_after is touched. A row made visible by an
        // earlier report therefore stays visible with its old text.
        if(TextUtils.isEmpty(alltime)) return;

        // Keeps the text from the first space onward, space included. If the text has no space,
        // indexOf returns -1 and substring throws, and setReport catches that.
        String timeNoS = JDate.getTimeNoSS(alltime.substring(alltime.indexOf(" ")));
        rl_us_after.setVisibility(View.VISIBLE);

        float myChgPer = (float)report.usAfterZdf;
        float myPrice = report.usAfterPrice;
        // A price of exactly 0 shows "0.00" without calling formatPrice.
        String myPrice_String = myPrice == 0?"0.00": ReportBase.formatPrice(mStockCode__, myPrice);
        float myChg = (float)report.usAfterZd;
        String myChgPer_String = JNumber.formatFloat(myChgPer, "0.00");
        // The colour is taken from the formatted percentage before the sign and "%" are added.
        int color = JNumber.getColorByPrice(myChgPer_String, mContext);
        // NaN shows "--". A positive value gets a leading "+" and a trailing "%", so if
        // formatFloat returns "1.23" the text becomes "+1.23%". Zero or a negative value only gets
        // the "%".
        if (Float.isNaN(myChgPer))
            myChgPer_String = "--";
        else if (myChgPer > 0)
            myChgPer_String = "+" + myChgPer_String + "%";
        else
            myChgPer_String = myChgPer_String + "%";

        String zd_string = ReportBase.formatPrice(mStockCode__, myChg);
        // The change follows the same rules without the "%". NaN becomes "--", and only values
        // above zero get a "+".
        if(Float.isNaN(myChg))
            zd_string = "--";
        else if(myChg > 0)
            zd_string = "+"+zd_string;
        else
            zd_string = ""+zd_string;

        // A usAfterType of 0 selects after_market, and any other value selects before_market.
        if(report.usAfterType == 0){
            tv_us_after_tip.setText(R.string.after_market);
        } else {
            tv_us_after_tip.setText(R.string.before_market);
        }
        tv_us_after_content.setTextColor(color);

        String tag = "";
        tv_us_after_content.setText(myPrice_String+"  "+zd_string + "  " + myChgPer_String);
        // The time zone tag depends on JDate.isUSAXiaLingTime at the moment of the call, not on
        // the report's own time.
        if(JDate.isUSAXiaLingTime()){
            tag = "  EDT";
        }else {
            tag = "  EST";
        }
        tv_us_after_alltime.setText(timeNoS+tag);
    }

    @Override
    public void setReport(ItemReport report, int eventResolveFlag) {
        super.setReport(report,eventResolveFlag);

        setXJ(mTvXJ,report.m_nominal, report.m_prevclose);
        setZDL(mTvZDL,report.m_chg);
        setZDF(mTvZDF,report.m_chgPer);
        setJK(mTvJK,report.m_open);
        setZS(mTvZS,report.m_prevclose);
        // The view found as tv_cje is filled from m_shares through setCJL.
        setCJL(mTvCJE,report.m_shares);
        setZG(mTvZG,report.m_high);
        setZD(mTvZD,report.m_low);
        set52ZG(mTv52ZG,report.m_h52);
        set52ZD(mTv52ZD,report.m_l52);
        setSYL(mTvSYL,report.m_ssl);
        setMGSY(mTvMGSY,report.m_mgsy);
        // The main fields are already set when this runs, so an exception from the extra row, such
        // as the substring failure, is only printed and does not stop the update.
        try{
            setUSAfterPrice(report);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Changes fonts for both bound lists only when the language type is 1. Null or empty lists are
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
