/*
 * Holds shared chart colours and helpers that build line data sets and compute values. The colour
 * getters read MarketConfig.IS_NIGHT_SKIN each time they are called, so the result depends on the
 * skin at that moment. The line-set builders configure MPAndroidChart LineDataSet objects with
 * values and circles hidden. getMaxLong and getMinLineValue both read element 1 of each inner
 * list. getMinLineValue writes its results into the static lineMap under the string keys declared
 * here, so callers read them by key and each call replaces the previous values.
 */
package com.velverio.market.view.chart;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.apkfuns.logutils.LogUtils;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.evdevan.comm.utils.StockUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.bean.CapitalValueBean;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartUtils {
    /**
     * Night background colour, read only through getBaseNightColor, whose day value is opaque
     * white.
     */
    private static int COLOR_BASE_NIGHT = 0xff141a26;

    public static final int COLOR_TRANSPARENT = 0x00000000;
    public static final int COLOR_GRAY = 0xff7f7f7f;
    public static final int COLOR_GREEN = 0xff308fff;
    public static final int COLOR_DATE = 0xFFa0a0a0;

    public static final int COLOR_GREEN_65 = 0xa6308fff;

    /**
     * The day text and line colours are non-final statics, so the getters return whatever value
     * they hold when called.
     */
    public static int COLOR_TEXT_333 = 0xff333333;
    public static final int COLOR_TEXT_333_NIGHT = 0xffffffff;

    public static int COLOR_TEXT_666 = 0xff666666;
    public static final int COLOR_TEXT_666_NIGHT = 0xff88929e;

    public static int COLOR_LINE = 0xffe5e5e5;
    public static int COLOR_LINE_NIGHT = 0xff040910;

    public static int[] colors = {0xffec5454, 0xffe461e4, 0xffeb9e52, 0xffa668e4, 0xff6767e1,
            0xff71e2e2, 0xff4595e5, 0xff2fba4f, 0xffe8e868, 0xff87e22b};

    public static final String BEGIN = "093000";

    /**
     * 动画播放的时间
     */
    public static final int ANIM_TIME = 1400;
    public static final int ANIM_TIME_FundsFlow = 10;


    /**
     * Keys into lineMap written by getMinLineValue: the dashed line's y, its distance below the
     * minimum, the minimum, and the maximum.
     */
    public static String MIN_LINE_VALUE = "minline_value";
    public static String MIN_DISTANCE_VALUE = "min_distance_value";
    public static String MIN_VALUE = "min_value";
    public static String MAX_LINE_VALUE = "max_line_value";

    /**
     * One instance is shared by every caller of getMinLineValue, and each call overwrites and
     * returns it.
     */
    public static Map<String, Double> lineMap = new HashMap<>();

    public static int getTextColor333() {
        return MarketConfig.IS_NIGHT_SKIN ? COLOR_TEXT_333_NIGHT : COLOR_TEXT_333;
    }

    public static int getTextColor666() {
        return MarketConfig.IS_NIGHT_SKIN ? COLOR_TEXT_666_NIGHT : COLOR_TEXT_666;
    }

    public static int getLineColor() {
        return MarketConfig.IS_NIGHT_SKIN ? COLOR_LINE_NIGHT : COLOR_LINE;
    }

    public static int getBaseNightColor() {
        return MarketConfig.IS_NIGHT_SKIN ? COLOR_BASE_NIGHT : 0xffffffff;
    }

    /**
     * Day mode uses COLOR_GREEN here, and night mode uses the same colour as the lines.
     */
    public static int getLimitLineColor() {
        return MarketConfig.IS_NIGHT_SKIN ? COLOR_LINE_NIGHT : COLOR_GREEN;
    }

    /**
     * Builds a line with values, circles and circle holes turned off, a PercentFormatter for any
     * value text, and a width of 1.8.
     */
    public static LineDataSet getLineSet(ArrayList<Entry> values, String label, int color) {
        LineDataSet kLineDataSet = new LineDataSet(values, label);
        kLineDataSet.setLabel(label);
        kLineDataSet.setDrawValues(false);
        kLineDataSet.setDrawCircles(false);
        kLineDataSet.setDrawCircleHole(false);
        kLineDataSet.setValueFormatter(new PercentFormatter());
        kLineDataSet.setColor(color);
        kLineDataSet.setCircleColor(color);
        kLineDataSet.setLineWidth(1.8f);//线粗细
        kLineDataSet.setCircleRadius(3.4f);
        kLineDataSet.setValueTextSize(12f);
        return kLineDataSet;
    }

    /**
     * Same setup as the overload above, but with a caller-chosen line width and no fill. On SDK 18
     * and later the fill is a drawable; earlier the line colour.
     */
    public static LineDataSet getLineSet(Context mContext, ArrayList<Entry> values, String label, int color, float linewidth) {
        LineDataSet kLineDataSet = new LineDataSet(values, label);
        kLineDataSet.setLabel(label);
        kLineDataSet.setDrawValues(false);
        kLineDataSet.setDrawCircles(false);
        kLineDataSet.setDrawCircleHole(false);
        kLineDataSet.setValueFormatter(new PercentFormatter());
        kLineDataSet.setColor(color);
        kLineDataSet.setCircleColor(color);
        kLineDataSet.setLineWidth(linewidth);//线粗细
        kLineDataSet.setCircleRadius(3.4f);
        kLineDataSet.setValueTextSize(12f);
        kLineDataSet.setDrawFilled(false);

        // The fill source is set even though filling is disabled, so it only appears if a caller
        // later turns filling on.
        if (Utils.getSDKInt() >= 18)
            kLineDataSet.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.fade_green)); //初始化填充背景
        else {
            kLineDataSet.setFillColor(color);
        }
        return kLineDataSet;
    }

    /**
     * Unlike the other builders, this one sets no line colour or circle radius. It fills, and
     * draws a 1 px dashed highlight line in COLOR_LINE.
     */
    public static LineDataSet getFundsFlowChartLineSet(Context mContext, ArrayList<Entry> values,
                                                    String label, int color, float linewidth) {
        LineDataSet kLineDataSet = new LineDataSet(values, label);
        kLineDataSet.setLabel(label);
        kLineDataSet.setDrawValues(false);
        kLineDataSet.setDrawCircles(false);
        kLineDataSet.setDrawCircleHole(false);
        kLineDataSet.setValueFormatter(new PercentFormatter());

        kLineDataSet.setCircleColor(color);
        kLineDataSet.setLineWidth(linewidth);//线粗细
        kLineDataSet.setValueTextSize(12f);
        kLineDataSet.setDrawFilled(true);
        kLineDataSet.setHighlightLineWidth(1f);
        // Dashed highlight line: dashes of 5, gaps of 5, phase 0.
        kLineDataSet.enableDashedHighlightLine(5f, 5f, 0f);
        kLineDataSet.setHighLightColor(COLOR_LINE);
        kLineDataSet.setHighlightEnabled(true);

        if (Utils.getSDKInt() >= 18)
            kLineDataSet.setFillDrawable(ContextCompat.getDrawable(mContext, R.drawable.fade_green)); //初始化填充背景
        else {
            kLineDataSet.setFillColor(color);
        }
        return kLineDataSet;
    }




    /**
     * Takes element 1 of each inner list, finds the max and min, and divides their spread by the
     * number of lists. Example: values 10, 4 and 7 give max 10, min 4 and average (10 - 4) / 3 =
     * 2. The outer list must be non-empty, because Collections.max throws on an empty collection.
     */
    public static CapitalValueBean getMaxLong(List<List<Double>> lists) {
        List<Double> allValue = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            allValue.add(lists.get(i).get(1));
        }
        double maxValue = Collections.max(allValue);
        double minValue = Collections.min(allValue);
        double averageValue = Math.abs(maxValue - minValue) / lists.size();
        CapitalValueBean capitalValueBean = new CapitalValueBean(maxValue, minValue, averageValue);
        LogUtils.d(capitalValueBean);
        return capitalValueBean;
    }

    /**
     * y轴的数据虚线的y值
     */
    public static Map<String, Double> getMinLineValue(List<List<Double>> lists) {

        List<Double> allValue = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            allValue.add(lists.get(i).get(1));
        }

        double maxValue = Collections.max(allValue);
        double minValue = Collections.min(allValue);
        // Equals minValue - (maxValue - minValue) / 3, which is a third of the range below the
        // minimum. Example: max 10 and min 4 give (12 - 6) / 3 = 2, so MIN_DISTANCE_VALUE is also
        // 2.
        double val = (3 * minValue - (maxValue - minValue)) / 3;

        lineMap.put(MIN_LINE_VALUE, val);
        lineMap.put(MIN_DISTANCE_VALUE, minValue - val);
        lineMap.put(MIN_VALUE, minValue);
        lineMap.put(MAX_LINE_VALUE, maxValue);

        return lineMap;
    }

    /**
     * When isLastGray is true, the paint takes chgStyle's colour for closePrice; when false, it
     * takes the skin-aware 333 text colour.
     */
    public static void setInforPaintColor(boolean isLastGray, float closePrice, Paint paint, StockChgStyle chgStyle) {
        if (isLastGray) {
            paint.setColor(chgStyle.getColor(closePrice));
        } else {
            paint.setColor(ChartUtils.getTextColor333());
        }
    }

    /**
     * Gives the percent change from startPrice to endPrice, and returns the fixed "0.00%" when the
     * start is zero instead of dividing. Example: end 11 and start 10 pass 10 to
     * StockUtil.formatValueWithUnitMarket, then "%" is appended.
     */
    public static String getChgRatio(float endPrice, float startPrice) {
        if (startPrice == 0) {
            return "0.00%";
        }
        return StockUtil.formatValueWithUnitMarket((endPrice - startPrice) / startPrice * 100) + "%";
    }
}
