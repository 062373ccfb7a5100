/*
 * setDataOL and setKLineData switch between the two modes through klineMode, filling olUnits or
 * bars. onDraw then lays out coordinator over the upper UPPER share of the height and lower over
 * the rest with the same slot count, so a bottom bar sits under its candle or minute. In kline
 * mode viewPort picks the bars in view, while every indicator is computed over all bars on each
 * pass. Gestures move viewPort or the cross, and refresh both redraws and reports the top
 * indicator's values at the last bar in view. Today's bar is merged only by a later setKLineData,
 * so setRDSTodayBeanData and setKlineMinuteType need to come first.
 */
package com.velverio.market.module.markets.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.KLine_Unit;
import com.evdevan.comm.service.reportService.stockdata.OL_Data;
import com.evdevan.comm.service.reportService.stockdata.OL_Unit;
import com.evdevan.comm.service.reportService.stockdata.TradeingSignal;
import com.google.gson.Gson;
import com.velverio.market.module.markets.bean.ReportInfoBean;
import com.velverio.market.module.markets.callback.KlineTouchListener;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The chart of the stock page: the intraday line (price and average against the previous
 * close, one or five days, the days parted) over its minute volume, or the candles of a kline
 * period with the chosen top indicator (useKlineKPI: moving averages, exponential averages,
 * Bollinger bands, 8-day averages of close, high and low, parabolic SAR; the last values go to the
 * GetSmaDataCallback) over the chosen bottom indicator (useKPI: volume, MACD, KDJ), the trading
 * signals (B/S) at their days, and for minute candles the previous close of the day. Dragging
 * scrolls the candles (reaching the oldest asks for more), a long press shows the cross line, a
 * tap opens the full-screen chart (on the intraday volume it tells olKpiClick). Pushes move the
 * last point or candle.
 */
public class MyCandleChart extends View {

    /**
     * Taps go to onClick, except a tap under the price area of the intraday line, which goes to
     * olKpiClick.
     */
    public interface OnClickListener {
        void onClick();

        void olKpiClick();

        void onFullScreenClick();
    }

    /**
     * Each refresh calls at most one method, chosen by klineKpi: SAR goes to getSARVDate, EMA,
     * Bollinger and 8-day lines to their own methods, and anything else to getsmaData. The values
     * are those at the last bar in view and can be NaN when too few bars come before it.
     */
    public interface GetSmaDataCallback {
        void getsmaData(float sma5, float sma10, float sma20);

        void getemaData(float ema5, float ema10, float ema20);

        void getebollData(float mid, float upper, float lower);

        void geteMAHLData(float c, float h, float l);

        void getSARDate(float sar);

        void getSARVDate(float sarv);
    }

    /**
     * The kline slot count never drops below this, so with fewer bars the candles sit at the left
     * and the slots to their right stay empty; zoom keeps the viewport count at or above it too.
     */
    private static final int MIN_BARS = 40;
    private static final int DAY_MINUTES = 240;
    /** Bottom indicators (useKPI): volume, MACD (12, 26, 9), KDJ (9, 3, 3). */
    private static final int KPI_VOL = 1, KPI_MACD = 2, KPI_KDJ = 3;
    /** Top indicators (useKlineKPI): SMA and EMA 5/10/20, Bollinger (20, 2), 8-day close/high/low, SAR. */
    private static final int KPI_SMA = 6, KPI_EMA = 7, KPI_BOLL = 8, KPI_MAHL = 9, KPI_SAR = 10;
    /** The share of the height that the price takes; the bottom indicator has the rest. */
    private static final float UPPER = 0.75f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint avgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint candlePaint = new Paint();
    private final Paint crossPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Lays out the price area; lower lays out the bottom indicator with the same slot count, so
     * the two line up slot for slot.
     */
    private final Coordinator coordinator = new Coordinator();
    private final Coordinator lower = new Coordinator();
    /**
     * Gives the bars in view as the half-open range [mCurLeft, mCurRight), mCount wide.
     */
    private final ViewPort viewPort = new ViewPort(MIN_BARS);
    private final GestureDetector detector;
    /**
     * Gives the colour for a change value; candles, volume bars and B/S marks all take their
     * colour from it.
     */
    private final StockChgStyle style;

    private final List<OL_Unit> olUnits = new ArrayList<>();
    /**
     * Oldest bar first: loaded history is put in front and today's bar goes at the end.
     */
    private final Vector<KLine_Unit> bars = new Vector<>();
    private final List<TradeingSignal> signals = new ArrayList<>();
    /** Where each day of the 5-day line starts. */
    private final List<Integer> dayStarts = new ArrayList<>();
    private int kpi = KPI_VOL;
    private int klineKpi = KPI_SMA;
    private ReportInfoBean reportInfo;
    /**
     * Today's bar from setRDSTodayBeanData, merged only by the next setKLineData without
     * load-more.
     */
    private KLine_Unit today;
    /**
     * True after setKLineData and false after setDataOL; it chooses the drawing and decides
     * whether drags scroll and which pushes apply.
     */
    private boolean klineMode;
    private boolean is5OLFS;
    private boolean yueK;
    /**
     * The centre of the intraday value axis and the base of the first minute's change.
     */
    private float preClose;
    /**
     * With 0, today's bar is merged into the day bars; above 0 and with a reportInfo, the
     * previous-close line is drawn over the candles.
     */
    private int minuteType;
    private boolean gestureEnabled = true;
    /**
     * Where a long press put the cross, null when hidden; while it is set, drags move it and the
     * next tap only hides it.
     */
    private PointF cross;
    private OnClickListener clickListener;
    private GetSmaDataCallback smaCallback;
    private OnScrollEndListener scrollEndListener;
    private KlineTouchListener touchListener;
    /**
     * Drag pixels not yet worth a whole slot, carried into the next onScroll and cleared when the
     * finger lifts.
     */
    private float dragRemainder;
    /** A tap on the bottom indicator of the kline switches it (volume, MACD, KDJ) instead of clicking. */
    private boolean canSwitchBottomView;
    /** A mostly vertical drag scrolls the page around the chart. */
    private boolean allowVerticalScroll;
    /**
     * Set once a drag turns mostly vertical and kept until ACTION_UP or ACTION_CANCEL, so the rest
     * of that gesture never scrolls the bars.
     */
    private boolean verticalDrag;
    /** Pinching shows more or fewer bars. */
    private boolean zoomEnabled;
    /**
     * Made on the first touch that arrives with zoom enabled.
     */
    private ScaleGestureDetector scaler;
    /** Room left and right of the bars, in dp. */
    private int extraLeft, extraRight;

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
        textPaint.setTextSize(10 * density);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent claim the gesture, so the
                // taps, long presses and scrolls that follow reach this view.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With the cross shown, a tap only hides it and tells the touch listener that
                // clicks are allowed again; the other cases are checked in order after that.
                if (cross != null) {
                    cross = null;
                    notifyTouch(true);
                    invalidate();
                } else if (klineMode && canSwitchBottomView && e.getY() > getHeight() * UPPER) {
                    // Cycles volume, MACD, KDJ: kpi % 3 + 1 turns 1 into 2, 2 into 3 and 3 into 1.
                    useKPI(kpi % KPI_KDJ + 1);
                } else if (clickListener != null && !klineMode && e.getY() > getHeight() * UPPER) {
                    clickListener.olKpiClick();
                } else if (clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                cross = new PointF(e.getX(), e.getY());
                // Tells the touch listener that no click is wanted while the cross shows.
                notifyTouch(false);
                invalidate();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // While the cross shows, a drag moves it instead of the bars.
                if (cross != null) {
                    cross.set(e2.getX(), e2.getY());
                    invalidate();
                    return true;
                }
                if (allowVerticalScroll && Math.abs(dy) > Math.abs(dx)) {
                    verticalDrag = true;
                }
                // Returning false leaves the drag to others; the intraday line never scrolls.
                if (verticalDrag || !klineMode || !gestureEnabled || coordinator.mIntervalX <= 0) {
                    return false;
                }
                // dx is the previous x minus the new x, so dragging left gives positive slots; the
                // cast truncates toward zero and the rest stays in dragRemainder. With a 10 px
                // slot, 25 px gives 2 slots and keeps 5, while -25 px gives -2 and keeps -5.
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

    /** Pinching out shows fewer bars, pinching in more, the newest shown bar kept at the right. */
    private boolean zoom(float factor) {
        // The new count is the shown count divided by the scale factor, kept between MIN_BARS and
        // the number of bars (or MIN_BARS when there are fewer). With 60 shown, a factor of 1.5
        // gives 40; a factor of 0.5 gives 120, cut to 100 when only 100 bars exist.
        int count = Math.max(MIN_BARS, Math.min(Math.max(MIN_BARS, bars.size()), Math.round(viewPort.mCount / factor)));
        if (!zoomEnabled || !klineMode || count == viewPort.mCount) {
            // Returning false lets ScaleGestureDetector keep gathering the pinch, so small pinches
            // add up until they change the count.
            return false;
        }
        viewPort.mCount = count;
        // The right edge stays and the left edge moves: right 100 with count 40 gives [60, 100),
        // while right 30 gives left 0 and right min(bars, 40).
        viewPort.mCurLeft = Math.max(0, viewPort.mCurRight - count);
        viewPort.mCurRight = Math.min(bars.size(), viewPort.mCurLeft + count);
        refresh();
        return true;
    }

    private void notifyTouch(boolean canClick) {
        if (touchListener != null) {
            touchListener.look_klinetouch(canClick);
        }
    }

    private void scroll(int slots) {
        // move reports whether the window changed; the bars are drawn again only then.
        if (viewPort.move(slots, bars.size())) {
            refresh();
        }
        if (scrollEndListener != null) {
            // The left end is told only for a drag toward older bars with the window already at 0;
            // otherwise, reaching the newest bar tells the right end in either direction.
            if (viewPort.mCurLeft == 0 && slots < 0) {
                scrollEndListener.onScrollLeftEnd();
            } else if (viewPort.mCurRight >= bars.size()) {
                scrollEndListener.onScrollRightEnd(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            if (scaler == null) {
                scaler = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        return zoom(d.getScaleFactor());
                    }
                });
            }
            // The scaler and the gesture detector both see every event, so a pinch and a drag can
            // act on the same events.
            scaler.onTouchEvent(event);
        }
        boolean handled = detector.onTouchEvent(event);
        // Worked out again on each event: the parent may take the events only when no cross shows
        // and either the intraday line is drawn, gestures are off, or the drag turned vertical.
        getParent().requestDisallowInterceptTouchEvent(cross != null || (klineMode && gestureEnabled && !verticalDrag));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Reset at the end of each gesture, so leftover pixels or a vertical lock never carry
            // into the next one.
            dragRemainder = 0;
            verticalDrag = false;
        }
        return handled || super.onTouchEvent(event);
    }

    // ---- intraday

    public void setDataOL(String code, OL_Data data, float preClose, boolean fiveDays) {
        // Null data clears the line; units that are not OL_Unit are skipped.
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
        // Keeps the current one-day or five-day choice.
        setDataOL("", data, preClose, is5OLFS);
    }

    /** The 5-day line: a day starts where the minute goes back. */
    public void setCaculateOLData(ResponseReportAndOL reportAndOL) {
        // The indexes are read later as positions in olUnits, so they fit only when this method
        // and setDataOL get the same units; times 1500 then 930 put a day start at the index of
        // 930. A null response leaves no day starts.
        dayStarts.clear();
        if (reportAndOL == null || reportAndOL.m_ol == null) {
            return;
        }
        Vector<OL_Unit> units = reportAndOL.m_ol.m_units;
        for (int i = 1; i < units.size(); i++) {
            if (units.get(i).m_time < units.get(i - 1).m_time) {
                dayStarts.add(i);
            }
        }
    }

    /** A pushed price moves the last point of the intraday line (a new minute adds one). */
    public void updateOLByRDS(ItemReport report, float preClose) {
        // A zero price counts as no price and is ignored, as are pushes in kline mode.
        if (klineMode || report == null || report.m_nominal == 0) {
            return;
        }
        this.preClose = preClose;
        // Dropping the last two digits of the pushed time, so that 93512 becomes 935, gives the
        // value compared with the last unit's m_time.
        int minute = report.m_time / 100;
        OL_Unit last = olUnits.isEmpty() ? null : olUnits.get(olUnits.size() - 1);
        if (last == null || last.m_time != minute) {
            OL_Unit unit = new OL_Unit();
            unit.m_time = minute;
            unit.m_position = olUnits.size();
            // A new minute copies the last average, or the price for the first unit, so the
            // average line runs flat until full data replaces it.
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
        // Load-more puts the older units in front of the bars already held, so the index of every
        // held bar grows by the count added; moving the window right by that count keeps it on the
        // bars it showed.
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
            // Today's bar, when the quote server sends it apart, replaces or follows the day bars.
            if (today != null && minuteType == 0) {
                // With the same date, today's bar replaces the last bar; a later date appends it;
                // an earlier date leaves the bars as they are. Only day bars (minuteType 0) take
                // it.
                if (!bars.isEmpty() && bars.lastElement().m_date == today.m_date) {
                    bars.set(bars.size() - 1, today);
                } else if (bars.isEmpty() || bars.lastElement().m_date < today.m_date) {
                    bars.add(today);
                }
            }
            // A fresh load shows the newest bars.
            viewPort.showEnd(bars.size());
        }
        refresh();
    }

    /** A pushed price moves the last candle's close, high and low. */
    public void updateKlineByRDS(ItemReport report, String kLineType) {
        if (!klineMode || bars.isEmpty() || report == null || report.m_nominal == 0) {
            return;
        }
        KLine_Unit last = bars.lastElement();
        // The open stays as it is; a zero low counts as unset and takes the price.
        last.m_close = report.m_nominal;
        last.m_high = Math.max(last.m_high, report.m_nominal);
        last.m_low = last.m_low == 0 ? report.m_nominal : Math.min(last.m_low, report.m_nominal);
        refresh();
    }

    /** Today's bar (a KLine_Unit in JSON), merged into the next day bars; empty: none. */
    public void setRDSTodayBeanData(String todayBean) {
        // The bar is used only by the next setKLineData; a blank string clears it.
        today = TextUtils.isEmpty(todayBean) ? null : new Gson().fromJson(todayBean, KLine_Unit.class);
    }

    public void setTradeSignal(ArrayList<TradeingSignal> signals) {
        this.signals.clear();
        // Signals are matched to bars by m_date at draw time, and several on one date are drawn
        // over each other.
        this.signals.addAll(signals);
        invalidate();
    }

    /** The day's quote, whose previous close the minute candles are drawn against. */
    public void setReportInfo(ReportInfoBean info) {
        reportInfo = info;
        invalidate();
    }

    // ---- settings

    public void setNominal(float nominal) {
        // In kline mode the call is ignored.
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
        zoomEnabled = enabled;
    }

    public void setAlowVerticalScreenScroll(boolean allow) {
        allowVerticalScroll = allow;
    }

    public void setCanSwitchBotoomView(boolean can) {
        canSwitchBottomView = can;
    }

    public void setExtraSpace(int left, int right) {
        // Given in dp; drawKline multiplies them by the density.
        extraLeft = left;
        extraRight = right;
        invalidate();
    }

    public void setShowScreenBitmap(boolean show) {
    }

    public void setNeedAdjustPosition(boolean adjust) {
    }

    public void useKPI(int index) {
        kpi = index;
        // Only redraws, because the bottom indicator's values are not reported.
        invalidate();
    }

    public void useKlineKPI(int index) {
        klineKpi = index;
        // Goes through refresh, so the callback gets the new indicator's values at once.
        refresh();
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
        // A 4 dp margin on each side of both areas.
        float pad = 4 * getResources().getDisplayMetrics().density;
        if (klineMode) {
            drawKline(canvas, pad);
        } else {
            drawOL(canvas, pad);
        }
        // The cross spans the whole view, over both areas and in both modes.
        if (cross != null) {
            canvas.drawLine(cross.x, 0, cross.x, getHeight(), crossPaint);
            canvas.drawLine(0, cross.y, getWidth(), cross.y, crossPaint);
        }
    }

    private void drawOL(Canvas canvas, float pad) {
        // Slots stay at 240 per day unless more units have arrived, so a half day of 120 units
        // fills the left half.
        int slots = Math.max(is5OLFS ? DAY_MINUTES * 5 : DAY_MINUTES, olUnits.size());
        coordinator.setArea(pad, pad, getWidth() - pad, getHeight() * UPPER - pad, slots);
        float max = preClose;
        float min = preClose;
        for (OL_Unit u : olUnits) {
            if (u.m_price > 0) {
                max = Math.max(max, u.m_price);
                min = Math.min(min, u.m_price);
            }
        }
        // The axis is symmetric around the previous close, which keeps that close in the middle: a
        // close of 10 with a high of 10.5 and a low of 9.8 gives a range of 0.5 and an axis from
        // 9.5 to 10.5. A flat day takes 1 % of the close, or 1 when the close is 0.
        float range = Math.max(max - preClose, preClose - min);
        if (range == 0) {
            range = preClose == 0 ? 1 : preClose * 0.01f;
        }
        coordinator.setValueRange(preClose - range, preClose + range);
        float y = coordinator.valueToY(preClose);
        canvas.drawLine(coordinator.mOrigin.x, y, coordinator.mOrigin.x + coordinator.mMaxX, y, gridPaint);
        // drawLine in kline mode recolours this paint, so the average colour is set again on each
        // pass.
        avgPaint.setColor(Color.parseColor("#FFA000"));
        PointF last = null;
        PointF lastAvg = null;
        PointF p = new PointF();
        for (int i = 0; i < olUnits.size(); i++) {
            OL_Unit u = olUnits.get(i);
            // Units without a price are skipped and the line joins across them, while x still
            // comes from the index, which keeps later points in place.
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
        if (is5OLFS) {
            for (int start : dayStarts) {
                // Each divider sits at the left edge of a day's first slot and spans the full
                // price area.
                coordinator.caculatePointFX(start, 0, p);
                canvas.drawLine(p.x, coordinator.mOrigin.y - coordinator.mMaxY, p.x, coordinator.mOrigin.y, gridPaint);
            }
        }
        float[] volume = new float[olUnits.size()];
        float[] change = new float[olUnits.size()];
        for (int i = 0; i < volume.length; i++) {
            volume[i] = olUnits.get(i).m_shares;
            // Each minute's change is taken from the minute before, and the first from the
            // previous close; it only colours the volume bars.
            change[i] = olUnits.get(i).m_price - (i == 0 ? preClose : olUnits.get(i - 1).m_price);
        }
        // The same slots as the price area, so each volume bar sits under its minute.
        lower.setArea(pad, getHeight() * UPPER + pad, getWidth() - pad, getHeight() - pad, slots);
        drawLower(canvas, 0, volume.length, volume, change, new float[0][]);
    }

    private void drawKline(Canvas canvas, float pad) {
        int count = Math.max(MIN_BARS, viewPort.mCount);
        float density = getResources().getDisplayMetrics().density;
        // The extra room comes in dp and is turned into pixels here.
        float padLeft = pad + extraLeft * density, padRight = pad + extraRight * density;
        coordinator.setArea(padLeft, pad, getWidth() - padRight, getHeight() * UPPER - pad, count);
        int left = Math.max(0, viewPort.mCurLeft);
        int right = Math.min(bars.size(), viewPort.mCurRight);
        // An empty window draws no candles, lines or bottom area.
        if (right <= left) {
            return;
        }
        // Indicators run over all bars, so a line at the left edge of the view already counts the
        // bars before it.
        float[][] top = topLines();
        boolean minutes = minuteType > 0 && reportInfo != null;
        // For minute candles the previous close joins the range, so its line always stays on
        // screen.
        float max = minutes ? reportInfo.prevClose : -Float.MAX_VALUE;
        float min = minutes ? reportInfo.prevClose : Float.MAX_VALUE;
        for (int i = left; i < right; i++) {
            KLine_Unit u = bars.get(i);
            // A zero high or low counts as missing, and the edge of the candle body is used
            // instead.
            max = Math.max(max, u.m_high == 0 ? Math.max(u.m_open, u.m_close) : u.m_high);
            min = Math.min(min, u.m_low == 0 ? Math.min(u.m_open, u.m_close) : u.m_low);
        }
        coordinator.setValueRange(min, max);
        if (minutes) {
            float y = coordinator.valueToY(reportInfo.prevClose);
            canvas.drawLine(coordinator.mOrigin.x, y, coordinator.mOrigin.x + coordinator.mMaxX, y, gridPaint);
        }
        RectF body = new RectF();
        RectF stick = new RectF();
        // Sized for all bars but filled only for the bars in view, which are all that drawLower
        // reads.
        float[] change = new float[bars.size()];
        for (int i = left; i < right; i++) {
            KLine_Unit u = bars.get(i);
            change[i] = u.m_close - u.m_open;
            coordinator.caculateCandleRectF(i - left, u, body, stick);
            candlePaint.setColor(style.getColor(change[i]));
            // A rising candle is hollow; a flat or falling one is filled.
            candlePaint.setStyle(u.m_close > u.m_open ? Paint.Style.STROKE : Paint.Style.FILL);
            canvas.drawRect(stick, candlePaint);
            canvas.drawRect(body, candlePaint);
            for (TradeingSignal signal : signals) {
                if (signal.m_date == u.m_date) {
                    boolean buy = signal.m_type == TradeingSignal.BUY;
                    textPaint.setColor(style.getColor(buy ? 1 : -1));
                    // A buy mark goes below the wick and a sell mark above it.
                    canvas.drawText(buy ? "B" : "S", body.left, buy ? stick.bottom + textPaint.getTextSize() : stick.top - 2, textPaint);
                }
            }
        }
        int[] colors = {Color.parseColor("#FFA000"), Color.parseColor("#1E88E5"), Color.parseColor("#AB47BC")};
        // The top indicator has three lines, or one for SAR, and they take the colours in order.
        for (int k = 0; k < top.length; k++) {
            drawLine(canvas, coordinator, left, right, top[k], colors[k]);
        }
        lower.setArea(padLeft, getHeight() * UPPER + pad, getWidth() - padRight, getHeight() - pad, count);
        float[] close = field(0);
        // MACD: dif is EMA 12 minus EMA 26 of the close, dea is EMA 9 of dif, and the bars are
        // twice their gap, coloured by their own sign.
        if (kpi == KPI_MACD) {
            float[] dif = new float[close.length];
            float[] fast = ema(close, 12);
            float[] slow = ema(close, 26);
            for (int i = 0; i < dif.length; i++) {
                dif[i] = fast[i] - slow[i];
            }
            float[] dea = ema(dif, 9);
            float[] macd = new float[dif.length];
            for (int i = 0; i < macd.length; i++) {
                macd[i] = 2 * (dif[i] - dea[i]);
            }
            drawLower(canvas, left, right, macd, macd, new float[][]{dif, dea});
        } else if (kpi == KPI_KDJ) {
            // KDJ has lines only, so no bars are drawn.
            drawLower(canvas, left, right, null, null, kdj());
        } else {
            float[] volume = new float[bars.size()];
            for (int i = 0; i < volume.length; i++) {
                volume[i] = (float) bars.get(i).m_shares;
            }
            // Volume bars take the colour of their candle's change.
            drawLower(canvas, left, right, volume, change, new float[0][]);
        }
    }

    /** The lines of the top indicator over all bars (NaN before they are defined). */
    private float[][] topLines() {
        float[] close = field(0);
        switch (klineKpi) {
            case KPI_EMA:
                return new float[][]{ema(close, 5), ema(close, 10), ema(close, 20)};
            case KPI_BOLL:
                // The mid line is SMA 20, and the bands lie two population standard deviations of
                // the last 20 closes away from it; the first 19 stay NaN because mid is NaN there.
                float[] mid = sma(close, 20);
                float[] upper = new float[close.length];
                float[] bottom = new float[close.length];
                for (int i = 0; i < close.length; i++) {
                    float sum = 0;
                    for (int k = Math.max(0, i - 19); k <= i; k++) {
                        sum += (close[k] - mid[i]) * (close[k] - mid[i]);
                    }
                    float band = 2 * (float) Math.sqrt(sum / 20);
                    upper[i] = mid[i] + band;
                    bottom[i] = mid[i] - band;
                }
                return new float[][]{mid, upper, bottom};
            case KPI_MAHL:
                // 8-bar means of the close, high and low.
                return new float[][]{sma(close, 8), sma(field(1), 8), sma(field(2), 8)};
            case KPI_SAR:
                return new float[][]{sar()};
            default:
                return new float[][]{sma(close, 5), sma(close, 10), sma(close, 20)};
        }
    }

    /** Tells the listener the top indicator's values at the last bar in view, and draws again. */
    private void refresh() {
        invalidate();
        // The index of the last bar in view; with no bars it is -1 and nothing is reported.
        int last = Math.min(bars.size(), viewPort.mCurRight) - 1;
        if (smaCallback == null || !klineMode || last < 0) {
            return;
        }
        float[][] top = topLines();
        // SAR has one line, which is reported alone.
        if (klineKpi == KPI_SAR) {
            smaCallback.getSARVDate(top[0][last]);
        } else if (klineKpi == KPI_EMA) {
            smaCallback.getemaData(top[0][last], top[1][last], top[2][last]);
        } else if (klineKpi == KPI_BOLL) {
            smaCallback.getebollData(top[0][last], top[1][last], top[2][last]);
        } else if (klineKpi == KPI_MAHL) {
            smaCallback.geteMAHLData(top[0][last], top[1][last], top[2][last]);
        } else {
            smaCallback.getsmaData(top[0][last], top[1][last], top[2][last]);
        }
    }

    /** Close (0), high (1) or low (2) of every bar. */
    private float[] field(int which) {
        float[] out = new float[bars.size()];
        for (int i = 0; i < out.length; i++) {
            KLine_Unit u = bars.get(i);
            out[i] = which == 0 ? u.m_close : which == 1 ? u.m_high : u.m_low;
        }
        return out;
    }

    /** The mean of the n values ending at each index, NaN before there are n. */
    static float[] sma(float[] values, int n) {
        float[] out = new float[values.length];
        float sum = 0;
        for (int i = 0; i < values.length; i++) {
            // A running sum from which the value leaving the window is taken away; 1, 2, 3, 4 with
            // n 3 give NaN, NaN, 2, 3.
            sum += values[i] - (i >= n ? values[i - n] : 0);
            out[i] = i + 1 < n ? Float.NaN : sum / n;
        }
        return out;
    }

    /** The exponential mean of period n, from the first value. */
    static float[] ema(float[] values, int n) {
        float[] out = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each new value weighs 2/(n+1): with n 5, the values 10 then 16 give 10 and (32 + 40)
            // / 6 = 12. An empty input returns an empty array without reading values[0].
            out[i] = i == 0 ? values[0] : (2 * values[i] + (n - 1) * out[i - 1]) / (n + 1);
        }
        return out;
    }

    /** K, D and J of the 9-day stochastic, smoothed by 3. */
    private float[][] kdj() {
        float[] k = new float[bars.size()];
        float[] d = new float[k.length];
        float[] j = new float[k.length];
        float lastK = 50;
        float lastD = 50;
        for (int i = 0; i < k.length; i++) {
            float high = -Float.MAX_VALUE;
            float low = Float.MAX_VALUE;
            // The 9-bar window ends at the current bar and holds fewer bars at the start.
            for (int n = Math.max(0, i - 8); n <= i; n++) {
                high = Math.max(high, bars.get(n).m_high);
                low = Math.min(low, bars.get(n).m_low);
            }
            // RSV places the close within that range; a flat range gives 50.
            float rsv = high > low ? (bars.get(i).m_close - low) / (high - low) * 100 : 50;
            // K and D start from 50 and take a third of the new value on each bar. A high of 12, a
            // low of 8 and a close of 11 give RSV 75, K 58.33, D 52.78 and J 69.44.
            lastK = k[i] = (2 * lastK + rsv) / 3;
            lastD = d[i] = (2 * lastD + k[i]) / 3;
            j[i] = 3 * k[i] - 2 * d[i];
        }
        return new float[][]{k, d, j};
    }

    /** The parabolic SAR (acceleration 0.02 a new extreme, at most 0.2). */
    private float[] sar() {
        float[] out = new float[bars.size()];
        boolean up = true;
        float af = 0.02f;
        // The series starts as a rise, with SAR at the first low and the extreme at the first
        // high.
        float extreme = out.length > 0 ? bars.get(0).m_high : 0;
        float value = out.length > 0 ? bars.get(0).m_low : 0;
        for (int i = 0; i < out.length; i++) {
            KLine_Unit u = bars.get(i);
            if (i > 0) {
                // From the second bar on, SAR moves af of the way to the extreme: from 9 toward 11
                // at 0.02 it reaches 9.04.
                value += af * (extreme - value);
            }
            // A bar crossing the SAR flips the trend: SAR jumps to the old extreme, the bar's high
            // or low starts the new extreme, and af goes back to 0.02.
            if (up ? u.m_low < value : u.m_high > value) {
                up = !up;
                value = extreme;
                extreme = up ? u.m_high : u.m_low;
                af = 0.02f;
            } else if (up ? u.m_high > extreme : u.m_low < extreme) {
                extreme = up ? u.m_high : u.m_low;
                af = Math.min(0.2f, af + 0.02f);
            }
            out[i] = value;
        }
        return out;
    }

    /** The bottom indicator in [left, right): bars from zero (coloured by change) and lines. */
    private void drawLower(Canvas canvas, int left, int right, float[] histogram, float[] change, float[][] lines) {
        float max = 0;
        // With bars, the range always includes 0, so they grow from the zero line; with lines only
        // (KDJ), the minimum starts from the lines themselves. The maximum starts at 0 in both
        // cases.
        float min = histogram == null ? Float.MAX_VALUE : 0;
        for (int i = left; i < right; i++) {
            if (histogram != null) {
                max = Math.max(max, histogram[i]);
                min = Math.min(min, histogram[i]);
            }
            for (float[] line : lines) {
                max = Math.max(max, line[i]);
                min = Math.min(min, line[i]);
            }
        }
        lower.setValueRange(min, max);
        if (histogram != null) {
            RectF bar = new RectF();
            for (int i = left; i < right; i++) {
                // Bars use the same slot layout as the candles above.
                float x = lower.mOrigin.x + (i - left) * lower.mIntervalX;
                // Each bar runs from zero to its value, above zero for positive values and below
                // for negative ones.
                bar.set(x + lower.mIntervalX * 0.1f, lower.valueToY(Math.max(0, histogram[i])),
                        x + lower.mIntervalX * 0.9f, lower.valueToY(Math.min(0, histogram[i])));
                candlePaint.setColor(style.getColor(change[i]));
                candlePaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(bar, candlePaint);
            }
        }
        int[] colors = {Color.parseColor("#FFA000"), Color.parseColor("#1E88E5"), Color.parseColor("#AB47BC")};
        for (int k = 0; k < lines.length; k++) {
            drawLine(canvas, lower, left, right, lines[k], colors[k]);
        }
    }

    private void drawLine(Canvas canvas, Coordinator area, int left, int right, float[] values, int color) {
        // avgPaint is shared, so each call sets its own colour.
        avgPaint.setColor(color);
        PointF last = null;
        PointF p = new PointF();
        for (int i = left; i < right; i++) {
            // NaN points are skipped, so an average starts at its first defined bar, and the line
            // joins across any NaN gap.
            if (Float.isNaN(values[i])) {
                continue;
            }
            // Points sit at slot centres, with the index counted from the left of the view.
            area.caculatePointF(i - left, values[i], p);
            if (last != null) {
                canvas.drawLine(last.x, last.y, p.x, p.y, avgPaint);
            }
            last = new PointF(p.x, p.y);
        }
    }
}
