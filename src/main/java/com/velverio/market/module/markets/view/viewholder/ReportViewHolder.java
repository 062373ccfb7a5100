/*
 * Renders a stock's quote fields into TextViews, turning raw numbers from an ItemReport into
 * display strings, using "--" for missing values and colors set relative to the previous close.
 * For a few fields it also runs an alpha animation when the value changes. Subclasses call setView
 * once to look up the shared title and value views, then call setReport for each update and feed
 * report fields to the public setters. Change detection keeps the last shown number in each
 * TextView's tag. setXJ stores preClose, which setJK, setZG and setZD read for their colors, so
 * setXJ should run before them in each update.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.utils.StockViewUtil;

import java.util.List;

/**
 * 描述：行情四级报价ViewUtil  （数据和样式有效分离）
 */
public abstract class ReportViewHolder {

    /**
     * Stock code passed to ReportBase.formatPrice for every price string, and checked with
     * ReportBase.isHK in setMSJE.
     */
    protected String mStockCode__ = "";
    protected Context mContext;
    /**
     * Previous close remembered by setXJ. It stays zero until setXJ first runs with a non-zero
     * price, so before that setJK, setZG and setZD color relative to zero.
     */
    protected float preClose;

    private TextView tv_top_four_title, tv_top_four_value, tv_cj_title;

    /**
     * Kept across setXJ calls and only reassigned when the view's tag holds a positive price;
     * otherwise the last decision is reused.
     */
    private boolean isStartAnim = false;
    /**
     * Night-skin flag captured once at construction; as a final field it does not follow later
     * changes to MarketConfig.
     */
    protected final boolean isNightSkin;

    public ReportViewHolder(String code, Context context) {
        mStockCode__ = code;
        mContext = context;
        isNightSkin = MarketConfig.IS_NIGHT_SKIN;
    }

    /**
     * Must run before setCJETitle, setTopFourTitleAndValue or setReport, which all use the views
     * looked up here. A null report is passed only because isTitle is true, so only the title
     * branch runs.
     */
    public void setView(View view, int stockType) {
        tv_top_four_title = (TextView) view.findViewById(R.id.tv_top_four_title);
        tv_top_four_value = (TextView) view.findViewById(R.id.tv_top_four_value);
        tv_cj_title = (TextView) view.findViewById(R.id.tv_cj_title);

        setTopFourTitleAndValue(true, null, stockType);
    }

    /**
     * Replaces the text of tv_cj_title with the volume label resource.
     */
    public void setCJETitle(){
        tv_cj_title.setText(R.string.stock_cjl);
    }

    // 第四项的标题和数值随股票类型而定
    public void setTopFourTitleAndValue(boolean isTitle, ItemReport itemReport, int stockType){

        // With isTitle true only the title is touched, so itemReport may be null; with isTitle
        // false it must be non-null. Stock types not listed leave both texts unchanged but still
        // get the skin colors below. For example, stockType 4 sets the volume title, and on a
        // report update shows m_shares through setCJL, including its change animation.
        switch (stockType){
            case 1:
            case 3:
            case 7:
            case 9:
            case 10:
            case 12:{
                if(isTitle){
                    tv_top_four_title.setText(R.string.stock_zf_space);
                    changeFont(tv_top_four_title);
                }else{
                    setZF(tv_top_four_value, itemReport.m_shakePer);
                }
            }break;
            case 4:
            case 11:{
                if(isTitle){
                    tv_top_four_title.setText(R.string.stock_cjl);
                    changeFont(tv_top_four_title);

                }else{
                    setCJL(tv_top_four_value, itemReport.m_shares);
                }
            }break;
            case 5:
            case 6: {
                if(isTitle){
                    tv_top_four_title.setText(R.string.stock_yj);
                    changeFont(tv_top_four_title);
                }else{
                    setYJ(tv_top_four_value, itemReport.m_yj);
                }
            }break;
            case 8:
            case 81: {
                if(isTitle){
                    tv_top_four_title.setText(R.string.stock_sz);
                    changeFont(tv_top_four_title);
                }else{
                    setZSZ(tv_top_four_value, itemReport.m_totalValue);
                }
            }break;
            case 2:
            case 14: {
                if(isTitle){
                    tv_top_four_title.setText(R.string.stock_hsl);
                    changeFont(tv_top_four_title);
                }else{
                    // m_nominal is passed as the bulk argument, so a zero price together with a
                    // zero turnover rate shows "--".
                    setHSL(tv_top_four_value, itemReport.m_nominal, itemReport.m_hsl);
                }
            }break;

        }

        // Colors are reapplied on every call and read the current skin flag rather than
        // isNightSkin.
        ChangeSkinUtils.getInstance().setBase666Color(tv_top_four_title, Boolean.valueOf(MarketConfig.IS_NIGHT_SKIN));
        ChangeSkinUtils.getInstance().setBase333Color(tv_top_four_value, Boolean.valueOf(MarketConfig.IS_NIGHT_SKIN));

    }

    public void setReport(ItemReport report, int stockType) {
        setTopFourTitleAndValue(false, report, stockType);
    }

    /**
     * Shows the current price, colored by its difference from preClose. A zero price returns
     * before anything is updated, including the stored preClose. Example: price 10.5 with preClose
     * 10.0 passes "0.5" to getColorByPrice.
     */
    public void setXJ(TextView mTvXJ, float price, float preClose) {
        //未上市的数据
        if(price == 0)
            return;

        // A "--" from formatPrice is shown as is; any other string is parsed back to a Double so
        // it can be compared with the previous price kept in the tag.
        final String finalPrice = ReportBase.formatPrice(mStockCode__, price);
        String zd = (price - preClose) + "";
        this.preClose = preClose;

        mTvXJ.setTextColor(JNumber.getColorByPrice(zd,mContext));

        try {
            if (TextUtils.equals(finalPrice, "--"))
                mTvXJ.setText(finalPrice);
            else {
                Double p = Double.valueOf(finalPrice);
                // Animation is decided only when a previous positive price exists: an equal price
                // turns it off and a different price turns it on. The first call finds no tag and
                // falls back to the current isStartAnim.
                if (mTvXJ.getTag() != null) {
                    Double price_target = (Double) mTvXJ.getTag();
                    if (price_target > 0) {
                        if (price_target.compareTo(p) == 0) {
                            isStartAnim = false;
                        } else {
                            isStartAnim = true;
                        }
                    }
                }
                mTvXJ.setTag(p);
                // When animating, the text is written from the repeat callback rather than
                // immediately; otherwise it is set directly below.
                ObjectAnimator alphaAnimator = StockViewUtil.getInstance().showAlphaAnimator(mTvXJ,new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);
                        mTvXJ.setText(finalPrice);
                    }
                });
                if (isStartAnim){
                    alphaAnimator.start();
                } else {
                    mTvXJ.setText(finalPrice);
                }
            }
        } catch (Exception e) {
            // A parse failure, or a tag that is not a Double, lands here, and the formatted text
            // is shown without animation.
            e.printStackTrace();
            mTvXJ.setText(finalPrice);
        }


        changeFont(mTvXJ);
    }

    /**
     * 跌涨量  渐变文字变色
     *
     * @param mTvZDL
     * @param change
     */
    public void setZDL(TextView mTvZDL, float change) {
        // The color is derived from the formatted string, not the raw float. NaN shows "--", and
        // positive values get a "+" prefix while negatives carry their own sign from formatting.
        String zdl = ReportBase.formatPrice(mStockCode__, change);
        int color = JNumber.getColorByPrice(zdl,mContext);
        String strTmp = "";
        if (Float.isNaN(change)) {
            strTmp = "--";
        } else {
            if (change > 0.0f) {
                strTmp = "+" + zdl;
            } else {
                strTmp = "" + zdl;
            }
        }

        // The tag must hold a Float, because the unboxing cast fails for any other type. Animation
        // runs only if the previous value was non-zero and differs, so the first update, and an
        // update coming from zero, are shown without it.
        boolean startAnim = false;
        if (mTvZDL.getTag() != null) {
            float v_tmp = (float) mTvZDL.getTag();
            if (v_tmp != 0 && Float.compare(v_tmp, change) != 0) {
                startAnim = true;
            }
        }
        mTvZDL.setTextColor(color);
        // The tag stores the raw change rather than the rounded string, so a difference in an
        // unshown decimal digit still starts the animation.
        mTvZDL.setTag(change);
        final String finalZdlStr = strTmp;
        ObjectAnimator alphaAnimator = StockViewUtil.getInstance().showAlphaAnimator(mTvZDL, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                mTvZDL.setText(finalZdlStr);
            }
        });
        if (startAnim) {
            alphaAnimator.start();
        } else {
            mTvZDL.setText(strTmp);
        }
    }

    /**
     * Same flow as the one-argument setZDL, plus a price check and a changeFont call at the end.
     */
    public void setZDL(TextView mTvZDL, float price, float change) {



        String zdl = ReportBase.formatPrice(mStockCode__, change);
        int color = JNumber.getColorByPrice(zdl,mContext);
        String strTmp = "";
        if (Float.isNaN(change)) {
            strTmp = "--";
        } else {
            if (change > 0.0f) {
                strTmp = "+" + zdl;
            } else {
                strTmp = "" + zdl;
            }
        }

        // A zero price, or a NaN price with zero change, replaces the text with "--", while the
        // color and tag still follow change.
        if (price == 0 || (Float.isNaN(price) && change == 0)) { //防指数数据破0
            strTmp = "--";
        }

        boolean startAnim = false;
        if (mTvZDL.getTag() != null) {
            float v_tmp = (float) mTvZDL.getTag();
            if (v_tmp != 0 && Float.compare(v_tmp, change) != 0) {
                startAnim = true;
            }
        }
        mTvZDL.setTextColor(color);
        mTvZDL.setTag(change);
        final String finalZdlStr = strTmp;
        ObjectAnimator alphaAnimator = StockViewUtil.getInstance().showAlphaAnimator(mTvZDL, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                mTvZDL.setText(finalZdlStr);
            }
        });
        if (startAnim) {
            alphaAnimator.start();
        } else {
            mTvZDL.setText(strTmp);
        }
        changeFont(mTvZDL);
    }

    /**
     * Plain signed text with no color, tag or animation.
     */
    @Deprecated
    public void setZDLNoColor(TextView mTvZDL, float change) {
        String zdl = ReportBase.formatPrice(mStockCode__, change);

        if (Float.isNaN(change)) {
            mTvZDL.setText("--");
        } else {
            if (change > 0.0f) {
                mTvZDL.setText("+" + zdl);
            } else {
                mTvZDL.setText("" + zdl);
            }
        }
        changeFont(mTvZDL);
    }


    /**
     * Percent form of setZDL. A change of 1.234 is formatted with "0.00" to "1.23" and shown as
     * "+1.23%", while -0.5 shows "-0.50%". The same "--" rule for a zero price applies.
     */
    public void setZDF(TextView mTvZDF, float price, float change) {

        String zdf = JNumber.formatFloat(change, "0.00");
        int color = JNumber.getColorByPrice(zdf,mContext);

        String strTmp = "";
        if (Float.isNaN(change)) {
            strTmp = "--";
        } else {
            if (change > 0.0f) {
                strTmp = "+" + zdf + "%";
            } else
                strTmp = "" + zdf + "%";
        }

        if (price == 0 || (Float.isNaN(price) && change == 0)) { //防指数数据破0
            strTmp = "--";
        }

        boolean startAnim = false;

        if (mTvZDF.getTag() != null ) {
            float v_tmp = (float) mTvZDF.getTag();
            if (v_tmp != 0 && Float.compare(v_tmp, change) != 0) {
                startAnim = true;
            }
        }

        mTvZDF.setTag(change);
        mTvZDF.setTextColor(color);
        final String finalZdfStr = strTmp;
        ObjectAnimator alphaAnimator = StockViewUtil.getInstance().showAlphaAnimator(mTvZDF, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                mTvZDF.setText(finalZdfStr);
            }
        });
        if (startAnim) {
            alphaAnimator.start();
        } else {
            mTvZDF.setText(strTmp);
        }
        changeFont(mTvZDF);
    }
    /**
     * Without the price check, a zero change is formatted like any other value rather than
     * replaced by "--"; only NaN gives "--".
     */
    public void setZDF(TextView mTvZDF,  float change) {

        String zdf = JNumber.formatFloat(change, "0.00");
        int color = JNumber.getColorByPrice(zdf,mContext);

        String strTmp = "";
        if (Float.isNaN(change)) {
            strTmp = "--";
        } else {
            if (change > 0.0f) {
                strTmp = "+" + zdf + "%";
            } else
                strTmp = "" + zdf + "%";
        }



        boolean startAnim = false;

        if (mTvZDF.getTag() != null ) {
            float v_tmp = (float) mTvZDF.getTag();
            if (v_tmp != 0 && Float.compare(v_tmp, change) != 0) {
                startAnim = true;
            }
        }

        mTvZDF.setTag(change);
        mTvZDF.setTextColor(color);
        final String finalZdfStr = strTmp;
        ObjectAnimator alphaAnimator = StockViewUtil.getInstance().showAlphaAnimator(mTvZDF, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                mTvZDF.setText(finalZdfStr);
            }
        });
        if (startAnim) {
            alphaAnimator.start();
        } else {
            mTvZDF.setText(strTmp);
        }
        changeFont(mTvZDF);
    }

    /**
     * Sets the percent text only; there is no color, tag, animation or font adjustment.
     */
    public void setZDFNoColor(TextView mTvZDF, float change) {

                String zdf = JNumber.formatFloat(change, "0.00");
        if (Float.isNaN(change)) {
            mTvZDF.setText("--");
        } else {
            if (change > 0.0f) {
                mTvZDF.setText("+" + zdf + "%");
            } else
                mTvZDF.setText("" + zdf + "%");

        }
    }

    /**
     * Zero and NaN both mean no opening price, and that early return also skips changeFont. Color
     * is set only for positive prices, relative to the preClose from the last setXJ.
     */
    public void setJK(TextView mTvJK, float price) {

        if (Float.isNaN(price) || price == 0) {
            mTvJK.setText("--");
            return;
        }
        mTvJK.setText("" + ReportBase.formatPrice(mStockCode__, price));
        if (price > 0)
        mTvJK.setTextColor(JNumber.getColorByPrice(""+(price-preClose),mContext));
        changeFont(mTvJK);
    }

    public void setZS(TextView mTvZS, float price) {

        if (Float.isNaN(price)) {
            mTvZS.setText("--");
            //在此不做break处理
        }
        mTvZS.setText("" + ReportBase.formatPrice(mStockCode__, price));
        changeFont(mTvZS);
    }

    /**
     * 成交量  文字变色
     *
     * @param mTvCJL
     */
    public void setCJL(TextView mTvCJL, double cjl) {
        // StockUtil formats the volume with a unit; NaN gives "--", and a formatted "0.00" is
        // shortened to "0". The tag holds a Double, so the same view must not also go through the
        // Float-tagged setters.
        String cjllStr = StockUtil.formatValueWithUnitNoFloat(cjl);

        if (Double.isNaN(cjl)) {
            cjllStr = "--";
        } else {
            if (TextUtils.equals("0.00", cjllStr))
                cjllStr = "0";
        }
        boolean startAnim = false;
        if (mTvCJL.getTag() != null) {
            double v_tmp = (double) mTvCJL.getTag();
            if (v_tmp != 0 && Double.compare(v_tmp, cjl) != 0) {
                startAnim = true;
            }
        }
        mTvCJL.setTag(cjl);
        final String finalCjlValue = cjllStr;
        ObjectAnimator alphaAnimator = StockViewUtil.getInstance().showAlphaAnimator(mTvCJL, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                mTvCJL.setText(finalCjlValue);
            }
        });
        if (startAnim) {
            alphaAnimator.start();
        } else {
            mTvCJL.setText(cjllStr);
        }
        changeFont(mTvCJL);
    }
    /**
     * Zero turnover shows "--" and returns before the tag is updated, so the next non-zero value
     * is compared against the value held before the zero.
     */
    public void setCJE(TextView mTvCJE, double cje){
        if(cje==0){
            mTvCJE.setText("--");
            return;
        }

        String cjeStr = StockUtil.formatValueWithUnitNoFloat(cje);


        boolean startAnim = false;
        if (mTvCJE.getTag() != null) {
            double v_tmp = (double) mTvCJE.getTag();
            if (v_tmp != 0 && Double.compare(v_tmp, cje) != 0) {
                startAnim = true;
            }
        }
        mTvCJE.setTag(cje);
        final String finalCjlValue = cjeStr;
        ObjectAnimator alphaAnimator = StockViewUtil.getInstance().showAlphaAnimator(mTvCJE, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                mTvCJE.setText(finalCjlValue);
            }
        });
        if (startAnim) {
            alphaAnimator.start();
        } else {
            mTvCJE.setText(cjeStr);
        }
        changeFont(mTvCJE);

    }

    /**
     * Shows "--" for NaN or infinite rates and when both price (bulk) and rate are zero; otherwise
     * two decimals plus "%".
     */
    public void setHSL(TextView mTvHSL, float bulk, float value) {
        if (Float.isNaN(value) || Float.isInfinite(value) || (bulk == 0 && value == 0))
            mTvHSL.setText("--");
        else
            mTvHSL.setText(JNumber.formatFloat(value, "0.00") + "%");

        changeFont(mTvHSL);
    }

    /**
     * Unlike setZD and setJK, the high is colored without a positive check once it is non-zero.
     */
    public void setZG(TextView mTvZG, float price) {
        if (Float.isNaN(price) || price == 0) {
            mTvZG.setText("--");
        } else {
            mTvZG.setText("" + ReportBase.formatPrice(mStockCode__, price));
            mTvZG.setTextColor(JNumber.getColorByPrice(""+(price-preClose),mContext));
        }
        changeFont(mTvZG);
    }

    public void setZD(TextView mTvZD, float price) {
        if (Float.isNaN(price) || price == 0) {
            mTvZD.setText("--");
        } else {
            mTvZD.setText("" + ReportBase.formatPrice(mStockCode__, price));
            if (price > 0)
                mTvZD.setTextColor(JNumber.getColorByPrice(""+(price-preClose),mContext));
        }
        changeFont(mTvZD);
    }

    /**
     * The "###" pattern drops the fractional part.
     */
    public void setBS(TextView mTvBS, float value) {
        if (Float.isNaN(value)) {
            mTvBS.setText("--");
        } else {
            mTvBS.setText(JNumber.formatFloat(value, "###"));
        }
        changeFont(mTvBS);
    }

    public void setZF(TextView mTvZF, float value) {
        if (Float.isNaN(value)) {
            mTvZF.setText("--");
        } else {
            mTvZF.setText(JNumber.formatFloat(value, "0.00") + "%");
        }
        changeFont(mTvZF);
    }

    public void setNP(TextView mTvNP, long value) {
        String fS = StockUtil.formatValueWithUnit(value, "0.00", "###", "###");
        if (Float.isNaN(value)) {
            mTvNP.setText("--");
        } else {
            mTvNP.setText(fS);
        }
        changeFont(mTvNP);
    }

    public void setWP(TextView mTvWP, long value) {
        String fS = StockUtil.formatValueWithUnit(value, "0.00", "###", "###");
        if (Float.isNaN(value)) {
            mTvWP.setText("--");
        } else {
            mTvWP.setText(fS);
        }
        changeFont(mTvWP);
    }

    /**
     * A negative ratio shows the loss string resource, zero shows "--", and positive values get
     * two decimals.
     */
    public void setSYL(TextView mTvSYL, float value) {
        if (value < 0)
            mTvSYL.setText(R.string.kuisun);
        else
            if (value == 0)
                mTvSYL.setText("--");
            else
                mTvSYL.setText(JNumber.formatFloat(value, "0.00"));
        changeFont(mTvSYL);
    }

    /**
     * A zero market value shows "--" and returns before changeFont.
     */
    public void setZSZ(TextView mTvZSZ, double value) {
        if(value==0){
            mTvZSZ.setText("--");
            return;
        }
        mTvZSZ.setText(StockUtil.formatValueWithUnit(value));
        changeFont(mTvZSZ);
    }

    public void setLTSZ(TextView mTvLTSZ, double value) {
        mTvLTSZ.setText(StockUtil.formatValueWithUnit(value));
        changeFont(mTvLTSZ);
    }

    public void setZJS(TextView mTvZJS, int value) {
        mTvZJS.setText(String.valueOf(value));
        changeFont(mTvZJS);
    }

    public void setDJS(TextView mTvDJS, int value) {
        mTvDJS.setText(String.valueOf(value));
        changeFont(mTvDJS);
    }

    public void setPJS(TextView mTvPJS, int value) {
        mTvPJS.setText(String.valueOf(value));
        changeFont(mTvPJS);
    }

    public void setLB(TextView mTvLB, float value) {
        mTvLB.setText(JNumber.formatFloat(value, "0.00"));
        changeFont(mTvLB);
    }

    /**
     * Positive values go through formatPrice; for HK codes everything from the decimal point on is
     * cut, so "123.45" becomes "123". Zero and negative values show "0.00".
     */
    public void setMSJE(TextView mTvMSJE, float value) {
        if (Float.isNaN(value))
            mTvMSJE.setText("--");

        else if (value > 0) {
            String sj = ReportBase.formatPrice(mStockCode__, value);
            if (ReportBase.isHK(mStockCode__)) {
                sj = sj.contains(".") ? sj.substring(0, sj.indexOf(".")) : sj;
                mTvMSJE.setText(sj);
            } else {
                mTvMSJE.setText("" + ReportBase.formatPrice(mStockCode__, value));
            }
        } else {
            mTvMSJE.setText("0.00");
        }
        changeFont(mTvMSJE);
    }

    public void setZXL(TextView mTvZXL, float value) {
        mTvZXL.setText(JNumber.formatFloat(value, "0.00") + "%");
        changeFont(mTvZXL);
    }

    /**
     * Negative counts are shown as "0".
     */
    public void setMSGS(TextView mTvMSGS, int value) {
        if (value >= 0)
            mTvMSGS.setText(String.valueOf(value));
        else
            mTvMSGS.setText("0");

        changeFont(mTvMSGS);
    }

    public void setSHJ(TextView mTvSHJ, float value) {
        if (Float.isNaN(value))
            mTvSHJ.setText("--");
        mTvSHJ.setText("" + ReportBase.formatPrice(mStockCode__, value));
        changeFont(mTvSHJ);
    }

    public void set52ZG(TextView mTv52ZG, float value) {
        if (Float.isNaN(value) || value == 0) {
            mTv52ZG.setText("--");
        } else {
            mTv52ZG.setText("" + ReportBase.formatPrice(mStockCode__, value));
        }
        changeFont(mTv52ZG);
    }

    public void set52ZD(TextView mTv52ZD, float value) {
        if (Float.isNaN(value) || value == 0) {
            mTv52ZD.setText("--");
        } else {
            mTv52ZD.setText("" + ReportBase.formatPrice(mStockCode__, value));
        }
        changeFont(mTv52ZD);
    }

    /**
     * Uses Java's default float-to-string conversion rather than a fixed pattern, so the number of
     * digits varies with the value.
     */
    public void setMGSY(TextView mTvMGSY, float value) {
        if (Float.isNaN(value) || value == 0) {
            mTvMGSY.setText("--");
        } else {
            mTvMGSY.setText("" + value);
        }
        changeFont(mTvMGSY);
    }

    public void setYJ(TextView mTvYJ, float value) {
        if (Float.isNaN(value))
            mTvYJ.setText("--");
        mTvYJ.setText("" + ReportBase.formatPrice(mStockCode__, value));
        changeFont(mTvYJ);
    }

    /**
     * NaN returns before changeFont, and zero leaves the previous text in place.
     */
    public void setSXJ(TextView mTvSXJ, float value) {
        if (Float.isNaN(value)) {
            mTvSXJ.setText("--");
            return;
        }
        if (value != 0) mTvSXJ.setText("" + ReportBase.formatPrice(mStockCode__, value));
        changeFont(mTvSXJ);
    }

    /**
     * Follows the same NaN and zero rules as setSXJ.
     */
    public void setXXJ(TextView mTvXXJ, float value) {
        if (Float.isNaN(value)) {
            mTvXXJ.setText("--");
            return;
        }
        if (value != 0) mTvXXJ.setText("" + ReportBase.formatPrice(mStockCode__, value));
        changeFont(mTvXXJ);
    }

    public void setXSJ(TextView mTvXSJ, float value) {
        if (Float.isNaN(value))
            mTvXSJ.setText("--");
        mTvXSJ.setText("" + ReportBase.formatPrice(mStockCode__, value));
        changeFont(mTvXSJ);
    }

    public void setDQR(TextView mTvDQR, int value) {
        mTvDQR.setText(String.valueOf(value));
        changeFont(mTvDQR);
    }

    /**
     * Passes the whole list to the static ChangeSkinUtils helper; subclasses call it after their
     * views are bound.
     */
    protected void setTextColor333(List<TextView> textViews333) {
        ChangeSkinUtils.setBase333Color(textViews333);
    }

    protected void setTextColor666(List<TextView> textViews666) {
        ChangeSkinUtils.setBase666Color(textViews666);
    }

    /**
     * Acts only for language type 1, where text longer than four characters drops to 10dip. The
     * size is never set back, so a view that has shrunk stays small. It measures the current text,
     * so it must run after the text is set; for example "12.345" (six characters) shrinks, but
     * "9.87" does not.
     */
    public void changeFont(TextView textView) {
        int languageType = LanguageUtil.getInstance().getLanguageType();
        if (languageType != 1)
            return;
        if (textView != null) {
            String s = textView.getText().toString();
            if (TextUtils.isEmpty(s)) return;
            if (s.length() > 4) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
        }

    }
}
