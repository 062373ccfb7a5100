package com.velverio.market.module.markets.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.KLine_Unit;
import com.evdevan.comm.service.reportService.stockdata.OL_Data;
import com.evdevan.comm.service.reportService.stockdata.OL_Unit;
import com.evdevan.comm.service.reportService.stockdata.TradeingSignal;
import com.velverio.market.module.markets.bean.ReportInfoBean;
import com.velverio.market.module.markets.callback.KlineTouchListener;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The chart of the stock page: the intraday line (price and average against the previous
 * close, one or five days) or the candles of a kline period with their 5/10/20 moving averages.
 * Dragging scrolls the candles (reaching the oldest asks for more), a long press shows the cross
 * line, a tap opens the full-screen chart. Pushes move the last point or candle.
 */
public class MyCandleChart extends View {

    public interface OnClickListener {
        void onClick();

        void olKpiClick();

        void onFullScreenClick();
    }

    public interface GetSmaDataCallback {
        void getsmaData(float sma5, float sma10, float sma20);

        void getemaData(float ema5, float ema10, float ema20);

        void getebollData(float mid, float upper, float lower);

        void geteMAHLData(float c, float h, float l);

        void getSARDate(float sar);

        void getSARVDate(float sarv);
    }

    private static final int MIN_BARS = 40;
    private static final int DAY_MINUTES = 240;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint avgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint candlePaint = new Paint();
    private final Paint crossPaint = new Paint();
    private final Coordinator coordinator = new Coordinator();
    private final ViewPort viewPort = new ViewPort(MIN_BARS);
    private final GestureDetector detector;
    private final StockChgStyle style;

    private final List<OL_Unit> olUnits = new ArrayList<>();
    private final Vector<KLine_Unit> bars = new Vector<>();
    private boolean klineMode;
    private boolean is5OLFS;
    private boolean yueK;
    private float preClose;
    private int minuteType;
    private boolean gestureEnabled = true;
    private PointF cross;
    private OnClickListener clickListener;
    private GetSmaDataCallback smaCallback;
    private OnScrollEndListener scrollEndListener;
    private KlineTouchListener touchListener;
    private float dragRemainder;

    public MyCandleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new StockChgStyle(context);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        linePaint.setColor(Color.parseColor("#1E88E5"));
        avgPaint.setStyle(Paint.Style.STROKE);
        avgPaint.setStrokeWidth(density);
        avgPaint.setColor(Color.parseColor("#FFA000"));
        gridPaint.setColor(Color.parseColor("#CCCCCC"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
        crossPaint.setColor(Color.parseColor("#999999"));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (cross != null) {
                    cross = null;
                    notifyTouch(true);
                    invalidate();
                } else if (clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                cross = new PointF(e.getX(), e.getY());
                notifyTouch(false);
                invalidate();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (cross != null) {
                    cross.set(e2.getX(), e2.getY());
                    invalidate();
                    return true;
                }
                if (!klineMode || !gestureEnabled || coordinator.mIntervalX <= 0) {
                    return false;
                }
                dragRemainder += dx;
                int slots = (int) (dragRemainder / coordinator.mIntervalX);
                if (slots != 0) {
                    dragRemainder -= slots * coordinator.mIntervalX;
                    scroll(slots);
                }
                return true;
            }
        });
    }

    private void notifyTouch(boolean canClick) {
        if (touchListener != null) {
            touchListener.look_klinetouch(canClick);
        }
    }

    private void scroll(int slots) {
        if (viewPort.move(slots, bars.size())) {
            invalidate();
        }
        if (scrollEndListener != null) {
            if (viewPort.mCurLeft == 0 && slots < 0) {
                scrollEndListener.onScrollLeftEnd();
            } else if (viewPort.mCurRight >= bars.size()) {
                scrollEndListener.onScrollRightEnd(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragRemainder = 0;
        }
        getParent().requestDisallowInterceptTouchEvent(cross != null || (klineMode && gestureEnabled));
        return handled || super.onTouchEvent(event);
    }

    // ---- intraday

    public void setDataOL(String code, OL_Data data, float preClose, boolean fiveDays) {
        klineMode = false;
        is5OLFS = fiveDays;
        this.preClose = preClose;
        olUnits.clear();
        if (data != null) {
            for (Object unit : data.m_units) {
                if (unit instanceof OL_Unit) {
                    olUnits.add((OL_Unit) unit);
                }
            }
        }
        invalidate();
    }

    public boolean ismOlUnitCacheEmpty() {
        return olUnits.isEmpty();
    }

    public void initmOlUnitCache(OL_Data data, float preClose) {
        setDataOL("", data, preClose, is5OLFS);
    }

    public void setCaculateOLData(ResponseReportAndOL reportAndOL) {
    }

    /** A pushed price moves the last point of the intraday line (a new minute adds one). */
    public void updateOLByRDS(ItemReport report, float preClose) {
        if (klineMode || report == null || report.m_nominal == 0) {
            return;
        }
        this.preClose = preClose;
        int minute = report.m_time / 100;
        OL_Unit last = olUnits.isEmpty() ? null : olUnits.get(olUnits.size() - 1);
        if (last == null || last.m_time != minute) {
            OL_Unit unit = new OL_Unit();
            unit.m_time = minute;
            unit.m_position = olUnits.size();
            unit.m_avgPrice = last == null ? report.m_nominal : last.m_avgPrice;
            olUnits.add(unit);
            last = unit;
        }
        last.m_price = report.m_nominal;
        invalidate();
    }

    public void update5OLByRDS(ItemReport report, float close) {
        updateOLByRDS(report, close);
    }

    // ---- kline

    public void setKLineData(String code, int listingDate, Vector<KLine_Unit> units, String kLineType, boolean isLoadMore, String type) {
        klineMode = true;
        int added = units == null ? 0 : units.size();
        if (isLoadMore) {
            Vector<KLine_Unit> all = new Vector<>();
            if (units != null) {
                all.addAll(units);
            }
            all.addAll(bars);
            bars.clear();
            bars.addAll(all);
            viewPort.move(added, bars.size());
        } else {
            bars.clear();
            if (units != null) {
                bars.addAll(units);
            }
            viewPort.showEnd(bars.size());
        }
        invalidate();
    }

    /** A pushed price moves the last candle's close, high and low. */
    public void updateKlineByRDS(ItemReport report, String kLineType) {
        if (!klineMode || bars.isEmpty() || report == null || report.m_nominal == 0) {
            return;
        }
        KLine_Unit last = bars.lastElement();
        last.m_close = report.m_nominal;
        last.m_high = Math.max(last.m_high, report.m_nominal);
        last.m_low = last.m_low == 0 ? report.m_nominal : Math.min(last.m_low, report.m_nominal);
        invalidate();
    }

    public void setRDSTodayBeanData(String todayBean) {
    }

    public void setTradeSignal(ArrayList<TradeingSignal> signals) {
    }

    public void setReportInfo(ReportInfoBean info) {
    }

    // ---- settings

    public void setNominal(float nominal) {
        if (!klineMode) {
            preClose = nominal;
            invalidate();
        }
    }

    public void setIs5OLFS(boolean is5OLFS) {
        this.is5OLFS = is5OLFS;
    }

    public boolean isIs5OLFS() {
        return is5OLFS;
    }

    public void setIsYueKType(boolean yueK) {
        this.yueK = yueK;
    }

    public void setKlineMinuteType(int minuteType) {
        this.minuteType = minuteType;
    }

    public void enableGesture(boolean enabled) {
        gestureEnabled = enabled;
    }

    public void draw_turnMorOrLess(boolean enabled) {
    }

    public void setAlowVerticalScreenScroll(boolean allow) {
    }

    public void setCanSwitchBotoomView(boolean can) {
    }

    public void setExtraSpace(int left, int right) {
    }

    public void setShowScreenBitmap(boolean show) {
    }

    public void setNeedAdjustPosition(boolean adjust) {
    }

    public void useKPI(int index) {
    }

    public void useKlineKPI(int index) {
    }

    public void setonKlineTouch(KlineTouchListener listener) {
        touchListener = listener;
    }

    public void setClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnGetSmaDataListener(GetSmaDataCallback callback) {
        smaCallback = callback;
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        scrollEndListener = listener;
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 4 * getResources().getDisplayMetrics().density;
        if (klineMode) {
            drawKline(canvas, pad);
        } else {
            drawOL(canvas, pad);
        }
        if (cross != null) {
            canvas.drawLine(cross.x, 0, cross.x, getHeight(), crossPaint);
            canvas.drawLine(0, cross.y, getWidth(), cross.y, crossPaint);
        }
    }

    private void drawOL(Canvas canvas, float pad) {
        int slots = Math.max(is5OLFS ? DAY_MINUTES * 5 : DAY_MINUTES, olUnits.size());
        coordinator.setArea(pad, pad, getWidth() - pad, getHeight() - pad, slots);
        float max = preClose;
        float min = preClose;
        for (OL_Unit u : olUnits) {
            if (u.m_price > 0) {
                max = Math.max(max, u.m_price);
                min = Math.min(min, u.m_price);
            }
        }
        float range = Math.max(max - preClose, preClose - min);
        if (range == 0) {
            range = preClose == 0 ? 1 : preClose * 0.01f;
        }
        coordinator.setValueRange(preClose - range, preClose + range);
        float y = coordinator.valueToY(preClose);
        canvas.drawLine(coordinator.mOrigin.x, y, coordinator.mOrigin.x + coordinator.mMaxX, y, gridPaint);
        PointF last = null;
        PointF lastAvg = null;
        PointF p = new PointF();
        for (int i = 0; i < olUnits.size(); i++) {
            OL_Unit u = olUnits.get(i);
            if (u.m_price <= 0) {
                continue;
            }
            coordinator.caculatePointF(i, u.m_price, p);
            if (last != null) {
                canvas.drawLine(last.x, last.y, p.x, p.y, linePaint);
            }
            last = new PointF(p.x, p.y);
            if (u.m_avgPrice > 0) {
                coordinator.caculatePointF(i, u.m_avgPrice, p);
                if (lastAvg != null) {
                    canvas.drawLine(lastAvg.x, lastAvg.y, p.x, p.y, avgPaint);
                }
                lastAvg = new PointF(p.x, p.y);
            }
        }
    }

    private void drawKline(Canvas canvas, float pad) {
        int count = Math.max(MIN_BARS, viewPort.mCount);
        coordinator.setArea(pad, pad, getWidth() - pad, getHeight() - pad, count);
        int left = Math.max(0, viewPort.mCurLeft);
        int right = Math.min(bars.size(), viewPort.mCurRight);
        if (right <= left) {
            return;
        }
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = left; i < right; i++) {
            KLine_Unit u = bars.get(i);
            max = Math.max(max, u.m_high == 0 ? Math.max(u.m_open, u.m_close) : u.m_high);
            min = Math.min(min, u.m_low == 0 ? Math.min(u.m_open, u.m_close) : u.m_low);
        }
        coordinator.setValueRange(min, max);
        RectF body = new RectF();
        RectF stick = new RectF();
        for (int i = left; i < right; i++) {
            KLine_Unit u = bars.get(i);
            coordinator.caculateCandleRectF(i - left, u, body, stick);
            candlePaint.setColor(style.getColor(u.m_close - u.m_open));
            candlePaint.setStyle(u.m_close > u.m_open ? Paint.Style.STROKE : Paint.Style.FILL);
            canvas.drawRect(stick, candlePaint);
            canvas.drawRect(body, candlePaint);
        }
        drawAverage(canvas, left, right, 5, Color.parseColor("#FFA000"));
        drawAverage(canvas, left, right, 10, Color.parseColor("#1E88E5"));
        drawAverage(canvas, left, right, 20, Color.parseColor("#AB47BC"));
        if (smaCallback != null) {
            smaCallback.getsmaData(average(right - 1, 5), average(right - 1, 10), average(right - 1, 20));
        }
    }

    /** The mean close of the n bars ending at index, NaN before there are n. */
    float average(int index, int n) {
        if (index + 1 < n || index >= bars.size()) {
            return Float.NaN;
        }
        float sum = 0;
        for (int i = index - n + 1; i <= index; i++) {
            sum += bars.get(i).m_close;
        }
        return sum / n;
    }

    private void drawAverage(Canvas canvas, int left, int right, int n, int color) {
        avgPaint.setColor(color);
        PointF last = null;
        PointF p = new PointF();
        for (int i = left; i < right; i++) {
            float value = average(i, n);
            if (Float.isNaN(value)) {
                continue;
            }
            coordinator.caculatePointF(i - left, value, p);
            if (last != null) {
                canvas.drawLine(last.x, last.y, p.x, p.y, avgPaint);
            }
            last = new PointF(p.x, p.y);
        }
    }
}
