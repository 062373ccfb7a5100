/*
 * Draws a performance chart: one polyline from each entry's pfr value and one from its zdf value,
 * over seven horizontal percentage grid lines labelled at the right edge, with the first and last
 * dates along the bottom. setLinearData stores the list and asks for a redraw. onDraw must run
 * drawDate, drawGrid and drawPoint in that order, because drawGrid sets the verticalSpace that
 * drawPoint shifts and scales by, and drawPoint replaces the horizontalSpace that drawDate
 * computed. getYPer gives the grid and the lines the same rounded scale.
 */
package com.velverio.market.module.contest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.utils.DensityUtil;
import com.velverio.market.module.contest.utils.GradeUtils;
import com.velverio.market.service.contestService.response.ResponseMatchPerformance;

import java.util.ArrayList;
import java.util.List;

/**
 * 战绩页面视图
 */

public class GradeLineView extends View {

    private Paint  linePaint;//直线画笔
    private Paint  gridPaint;//网格画笔
    private Paint  textPaint;//文字画笔
    private Paint  pointPaint;//点画笔

    public static final int COLOR_LINE = 0xFFE5E5E5;//直线颜色
    public static final int COLOR_DATE = 0xFFA0A0A0;//日期颜色
    public static final int COLOR_GRAY = 0xFF7F7F7F;//行数颜色
    public static final int COLOR_GREEN = 0xFF308FFF;

    private int horizontalSpace;//水平间隔
    private int verticalSpace=0;//垂直间隔

    private static final int LINE_NUM=7;//网格数量
    private  static final float MARGIN_TOP_TO_LINE=15;

    private int viewWidth;
    private int viewHeight;

    private List<ResponseMatchPerformance.DataBean.ListBean> lineDatas=new ArrayList<>();
    private Paint datePaint;
    private double refMax;
    private double refMin;
    private int maxPerValue;
    private int minPerValue;

    /**
     * Holds the widest label seen so far; it only grows across redraws and keeps grid lines short
     * of the right-hand labels.
     */
    int maxPerWidth=0;//计算出占百分比最宽的一个
    private int gridHeight;
    private int deltPerValue;
    private int date_num;
    private int mCenterX;
    private int mCenterY;

    public GradeLineView(Context context) {
        super(context);
        initView();
    }

    public GradeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        linePaint=new Paint();
        gridPaint=new Paint();
        textPaint=new Paint();
        datePaint = new Paint();
        pointPaint=new Paint();
        linePaint.setColor(COLOR_LINE);//分割直线颜色
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);

        //百分比文字设置
        textPaint.setColor(COLOR_GRAY);
        textPaint.setTextSize(dp2px(12));
        textPaint.setAntiAlias(true);

        //日期文字设置
        datePaint.setColor(COLOR_DATE);
        datePaint.setTextSize(dp2px(12));
        datePaint.setAntiAlias(true);

    }

    /**
     * Keeps the caller's list reference and schedules a redraw; postInvalidate may be called from
     * a non-UI thread.
     */
    public void setLinearData(List<ResponseMatchPerformance.DataBean.ListBean> lineDatas){
        this.lineDatas=lineDatas;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制日期
        drawDate(canvas);
        //绘制百分比网格
        drawGrid(canvas);
        //绘制走势 沪深和盈利点
        drawPoint(canvas);
    }


    /**
     * 绘制沪深和收益走势 连点
     */
    private void drawPoint(Canvas canvas) {
        double maxPfrValue = GradeUtils.getMaxPfrValue(lineDatas);
        double minPfrValue = GradeUtils.getMinPfrValue(lineDatas);
        double maxZdfValue = GradeUtils.getMaxZdfValue(lineDatas);
        double minZdfValue = GradeUtils.getMinZdfValue(lineDatas);

        refMax = Math.max(maxPfrValue, maxZdfValue);
        refMin = Math.min(minPfrValue, minZdfValue);

        maxPerValue =(int) Math.ceil(refMax);
        minPerValue = (int)Math.floor(refMin);
        // Called for its side effect: it raises maxPerValue so that the range matches the grid
        // labels, and the returned list is not needed here.
        getYPer();
        date_num = lineDatas.size();
        Path pfrPath = new Path();
        Path zdfPath=new Path();

        Point pfrPoint=new Point();
        Point zdfPoint=new Point();

        pfrPath.reset();
        zdfPath.reset();
        pointPaint.reset();
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(4);

        LogUtils.d("maxPerValue"+maxPerValue+"minPerValue"+minPerValue);

        int gridHeight =viewHeight-dp2px(15);
        LogUtils.d("gridHeight"+gridHeight);
        if (date_num >1){
            // Points run from x=0 to viewWidth minus 21dp, so n entries leave n-1 gaps; with a
            // single entry only x=0 is used.
            horizontalSpace =(viewWidth-dp2px(21))/(date_num -1);
        }

        pfrPoint.x=0;
        zdfPoint.x=0;

        LogUtils.d(verticalSpace*7);
        // Moves the origin down to the first grid line, which drawGrid placed at verticalSpace and
        // labelled maxPerValue, so y=0 is the top of the scale and heightOfNet reaches about the
        // last line.
        canvas. translate(0,verticalSpace);
        int heightOfNet=gridHeight-verticalSpace;
        LogUtils.d("gridHeight" + heightOfNet);
        for (int i = 0; i< date_num; i++){
            ResponseMatchPerformance.DataBean.ListBean bean = lineDatas.get(i);
            int perSpace=maxPerValue-minPerValue;
            // Maps a value linearly onto the scale: with minPerValue -3 and maxPerValue 9, a pfr
            // of 5 gives (5+3)/12 = 0.667, which is drawn at y = 0.333*heightOfNet.
            double pftPer=(bean.getPfr()-minPerValue)/(double)perSpace;
            double zdfPer=(bean.getZdf()-minPerValue)/(double)perSpace;
            LogUtils.d("pftPer"+pftPer+":"+"zdfPer"+zdfPer);
            pfrPoint.y=(int)((1-pftPer)*heightOfNet);
            zdfPoint.y=(int)((1-zdfPer)*heightOfNet);
            LogUtils.d("pfrPoint.y"+pfrPoint.y+"zdfPoint.y"+zdfPoint.y);
            if (i==0){
                pfrPath.moveTo(pfrPoint.x,pfrPoint.y);
                zdfPath.moveTo(zdfPoint.x,zdfPoint.y);
            }
            pfrPath.lineTo(pfrPoint.x,pfrPoint.y);
            zdfPath.lineTo(zdfPoint.x,zdfPoint.y);
            pfrPoint.x+=horizontalSpace;
            zdfPoint.x+=horizontalSpace;
        }

        pointPaint.setColor(COLOR_GREEN);
        canvas.drawPath(pfrPath,pointPaint);
        // reset clears color, style and width, so the stroke settings are applied again before the
        // zdf line is drawn in gray.
        pointPaint.reset();

        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(4);
        pointPaint.setColor(COLOR_GRAY);
        canvas.drawPath(zdfPath,pointPaint);
    }

    /**
     * 绘制日期
     */
    private void drawDate(Canvas canvas) {
        date_num = lineDatas.size();
        Point pfrPoint=new Point();
        pfrPoint.y = viewHeight;
        // Measures a fixed eight-character sample to leave room, so that the last date label ends
        // inside the view.
        int width=(int) textPaint.measureText("20160502");
        if (date_num >1){

            horizontalSpace =(viewWidth-dp2px(20)-width)/(date_num -1);
        }

        for (int i = 0; i< date_num; i++){
            ResponseMatchPerformance.DataBean.ListBean bean = lineDatas.get(i);
            // Only the first and last dates are drawn, but x still advances for every entry, so
            // the last label lands at viewWidth - 20dp - sample width.
            if (i==0||i==date_num-1){

                canvas.drawText(bean.getDate(), pfrPoint.x,pfrPoint.y,datePaint);

            }
            pfrPoint.x+=horizontalSpace;
            LogUtils.d(bean);
        }
    }

    /**
     * 绘制百分比行数
     */
    private void drawGrid(Canvas canvas) {
        ArrayList<Integer> perList = getYPer();
        // When the rounded range and maxPerValue are both zero the scale is empty, so no grid is
        // drawn and verticalSpace keeps its earlier value.
        if (perList.isEmpty()){
            return;
        }

        Point point = new Point();
        point.x=0;
        gridHeight =viewHeight-dp2px(15);
        // The seven lines sit at verticalSpace, 2*verticalSpace and so on up to 7*verticalSpace,
        // labelled from maxPerValue at the top down to minPerValue at the bottom.
        verticalSpace= gridHeight /LINE_NUM;
        for (int j=0;j<LINE_NUM;j++){
            point.y+=verticalSpace;
            String text=perList.get(j)+"%";
            float textWidth=textPaint.measureText(text);
            if (textWidth>maxPerWidth){
                maxPerWidth=(int) textWidth;
            }
            int lineRight=viewWidth-maxPerWidth;
            canvas.drawLine(point.x,point.y,lineRight,point.y,linePaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            // Labels are right-aligned by hand: left-aligned text starts at viewWidth minus its
            // own width, with the baseline 5dp below the line.
            canvas.drawText(text,point.x+viewWidth-textWidth,point.y+ dp2px(5),textPaint);
        }
    }

    /**
     * 获取Y轴集合
     */
    @NonNull
    private ArrayList<Integer> getYPer() {
        double maxPfrValue = GradeUtils.getMaxPfrValue(lineDatas);
        double minPfrValue = GradeUtils.getMinPfrValue(lineDatas);
        double maxZdfValue = GradeUtils.getMaxZdfValue(lineDatas);
        double minZdfValue = GradeUtils.getMinZdfValue(lineDatas);

        refMax = Math.max(maxPfrValue, maxZdfValue);
        refMin = Math.min(minPfrValue, minZdfValue);

        maxPerValue =(int) Math.ceil(refMax);
        minPerValue = (int)Math.floor(refMin);

        deltPerValue=maxPerValue-minPerValue;
        // Raises maxPerValue until the range splits into six equal integer steps, and raises a
        // zero range to six unless maxPerValue is zero. For example, refMax 4.3 and refMin -2.1
        // round to 5 and -3, a range of 8, which becomes max 9, range 12, step 2.
        while (deltPerValue%6!=0 || (deltPerValue==0 && maxPerValue!=0)){
            maxPerValue++;
            deltPerValue=maxPerValue-minPerValue;
        }

        double delt=(double) (deltPerValue/6);

        ArrayList<Integer> perList = new ArrayList<>();
        if (maxPerValue !=0){
            // Counts down from maxPerValue to minPerValue by the step, which gives exactly seven
            // labels (for example 9, 7, 5, 3, 1, -1, -3) to match LINE_NUM in drawGrid.
            for(int i= maxPerValue; i>= minPerValue; i= (int) (i-delt)){
                perList.add(i);
            }
        }
        return perList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2;
        mCenterY = h / 2;
        viewHeight=h;
        viewWidth=w;
        LogUtils.d("viewHeight"+viewHeight);
    }

    private int dp2px(float dpValue) {
        return DensityUtil.dip2px(getContext(),dpValue);
    }
}
