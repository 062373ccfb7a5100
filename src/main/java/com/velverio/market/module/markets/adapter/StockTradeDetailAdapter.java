/*
 * Binds a list of trade ticks for one stock to RecyclerView rows, using one of three row layouts
 * chosen by showType at construction. Each row shows the tick's time plus trade type, its price
 * coloured by its change from mPreClose, a formatted volume, a direction icon and, where the
 * layout has the view and the code is US, a broker field. The tick at the vector's end is treated
 * as the newest, and its row background flashes through startBgAnim unless isStartBgAnim returns
 * false. A caller that changes the previous close uses updatePreClose to rebind at once, or
 * updata_preClose, which takes effect on the next bind.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evdevan.comm.mapper.MarketsConstants;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JNumber;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.util.List;
import java.util.Vector;

/**
 * Row sizes, colours and layout depend on showType, mIsIndexStock and the skin flag read at
 * construction. Of the stored state, only mPreClose is reassigned later.
 */
public class StockTradeDetailAdapter extends RecyclerView.Adapter<StockTradeDetailAdapter.ViewHolder> {

    /**
     * Values for showType; onCreateViewHolder inflates a different row layout for each of the
     * three.
     */
    public static final int TRADE_TYPE_TRADE_ACTIVITY = 1;//明细图
    public static final int TRADE_TYPE_BIG_CHART = 2;//大图

    public static final int TRADE_TYPE_SMALL_CHART = 3;//小图

    private final Context context;
    /**
     * Flash backgrounds are picked once from the night or day set by MarketConfig.IS_NIGHT_SKIN,
     * so a later skin switch does not reach them.
     */
    private final Drawable baoJiaoFlashRedDrawable;
    private final Drawable baoJiaoFlashGreenDrawable;
    private final Drawable baoJiaoFlashGrayDrawable;
    private final StockChgStyle mStyle;
    /**
     * The caller's Vector is kept by reference, so ticks the caller adds show up once it notifies
     * the adapter; index size-1 is treated as the newest tick.
     */
    private Vector<TradeTick> tradeTickVector = new Vector<>();
    /**
     * Reference price for colouring: each row's colour comes from its price minus this value.
     */
    private float mPreClose;
    private final String mStockCode;
    /**
     * When true, ticks whose direction is neither 1 nor 2 still get a neutral arrow icon instead
     * of no icon.
     */
    private final boolean needUpDownArrow;
    private final int showType;
    /**
     * Set once from the stock and market type; in the small-chart layout it selects smaller fixed
     * text sizes.
     */
    private boolean mIsIndexStock;


    public StockTradeDetailAdapter(Context mContext, ItemBaseInfo baseInfo, Vector<TradeTick> tradeTickVector, float mPreClose, int showType) {
        this.tradeTickVector = tradeTickVector;
        this.mPreClose = mPreClose;
        mStockCode = baseInfo.m_itemcode;
        mStyle = new StockChgStyle(mContext);
        context = mContext;
        needUpDownArrow = MarketsConstants.isNeedUpDownArrow(baseInfo);
        if (MarketConfig.IS_NIGHT_SKIN) {
            baoJiaoFlashGreenDrawable = mContext.getResources().getDrawable(R.drawable.night_baojiao_green);
            baoJiaoFlashRedDrawable = mContext.getResources().getDrawable(R.drawable.night_baojia_red);
            baoJiaoFlashGrayDrawable = mContext.getResources().getDrawable(R.drawable.night_baojia_flash_gray);
        } else {
            baoJiaoFlashGreenDrawable = mContext.getResources().getDrawable(R.drawable.flashgreen);
            baoJiaoFlashRedDrawable = mContext.getResources().getDrawable(R.drawable.flashred);
            baoJiaoFlashGrayDrawable = mContext.getResources().getDrawable(R.drawable.white_baojia_flash_gray);
        }
        this.showType = showType;
        int stockType = MarketsConstants.getStockAndMarketType(baseInfo);
        mIsIndexStock = ReportBase.isStockIndex(stockType);
    }


    /**
     * Stores a new previous close and rebinds every row so prices are recoloured; the rebind also
     * runs whenever the stored value is 0, so storing 0 over 0 still refreshes.
     */
    public void updatePreClose(float preClose) {
        if (mPreClose == 0 || mPreClose != preClose) {
            mPreClose = preClose;

            notifyDataSetChanged();
        }
    }

    /**
     * Same check and refresh as updatePreClose.
     */
    public void updateUSPreClose(float preClose) {
        if (mPreClose == 0 || mPreClose != preClose) {
            mPreClose = preClose;

            notifyDataSetChanged();
        }
    }

    // 美股在 9:29 到 13:00 之间不播放动画
    public boolean isStartBgAnim(String stockCode, int time) {
        // time is compared as a plain integer against 92900 and 130000, both exclusive: for a US
        // code, 93000 gives false while 92900 or 130000 give true; every non-US code gives true.
        boolean flag = true;//默认开启动画
        // 如果为美股，且时间在该区间内，不开启动画
        if (ReportBase.isUS(stockCode) && (time > 92900 && time < 130000)) {
            flag = false;
        }
        return flag;
    }

    /**
     * Rows are inflated with a null parent, so the root layout params in the XML are not resolved
     * against the RecyclerView; viewType is ignored because every row uses the layout picked by
     * showType.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StockTradeDetailAdapter.ViewHolder viewHolder = null;
        if (showType == TRADE_TYPE_TRADE_ACTIVITY) {//如果明细图
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_trade_detail, null);
            viewHolder = new ViewHolder(rowView);
        } else if (showType == TRADE_TYPE_BIG_CHART) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_big_stock_trade_detail, null);
            viewHolder = new ViewHolder(rowView);
        } else if (showType == TRADE_TYPE_SMALL_CHART) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_small_chart_detail, null);
            viewHolder = new ViewHolder(rowView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StockTradeDetailAdapter.ViewHolder holder, final int position) {
        // Rows map directly to vector indices; ticks flagged m_isDefualt skip all of the binding
        // below.
        final TradeTick info = tradeTickVector.get(position);
        if (!info.m_isDefualt) {
            //最后一条数据播放背景动画，美股在 9:29 到 13:00 之间除外
            if (position == (tradeTickVector.size() - 1) && isStartBgAnim(mStockCode, info.m_time)) {
                // Only the last index, the newest tick, flashes, and it flashes again each time
                // that position is rebound, for example after updatePreClose calls
                // notifyDataSetChanged.
                startBgAnim(info.m_dir, holder.rlFirstBg);
            }
            //如果当前item的时间与tag中的值相同则不与刷新
            int nTime = info.m_time;
            // The tag is an Integer written only here; a null tag means this holder has never
            // shown a time, so the text is always written in that case.
            if (holder.tvTime.getTag() != null) {
                if (nTime == (int) holder.tvTime.getTag()) {
                    Log.v("mingxi", "time值一致,不绘制");
                } else {
                    holder.tvTime.setText(JDate.getFormatTime(nTime, "HH:mm") + info.m_tradeType);
                    holder.tvTime.setTag(nTime);
                }
            } else {
                holder.tvTime.setText(JDate.getFormatTime(nTime, "HH:mm") + info.m_tradeType);
                holder.tvTime.setTag(nTime);
            }

            // A NaN price leaves the price view untouched. Otherwise the change sets the colour: a
            // close of 10.00 and a price of 10.05 give chg 0.05, which is passed to
            // mStyle.getColor.
            if (!Float.isNaN(info.m_price)) {
                float chg = info.m_price - mPreClose;
                holder.tvCjj.setTextColor(mStyle.getColor(chg));
                if (mIsIndexStock && showType == TRADE_TYPE_SMALL_CHART) {//如果是指数的小图
                    String zdf = ReportBase.formatPrice(mStockCode, info.m_price);
                    holder.tvCjj.setText(zdf);
                } else {
                    holder.tvCjj.setText(ReportBase.formatPrice(mStockCode, info.m_price));
                }

            }
            // Skin colours are applied again on each bind, as well as in the ViewHolder
            // constructor.
            ChangeSkinUtils.getInstance().setBase666Color(holder.tvTime, MarketConfig.IS_NIGHT_SKIN);
            ChangeSkinUtils.getInstance().setBase333Color(holder.tvCjl, MarketConfig.IS_NIGHT_SKIN);
            // Font size depends on the length of the trimmed formatted string, not on the raw
            // volume.
            String strVol = JNumber.volumeFormatChina(info.m_vol, true, context);
            // Big chart: a volume string of 6 or more characters drops to 12dip; shorter strings
            // use 14dip.
            if (showType == TRADE_TYPE_BIG_CHART) {
                if (strVol.trim().length() >= 6) {
                    holder.tvCjl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                } else {
                    holder.tvCjl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            }
            // Small chart, non-index: 6 or more characters give 8dip, exactly 5 give 9dip and
            // fewer give 11dip. For an index, the 8 or 10dip set here is replaced by 8dip just
            // below.
            if (showType == TRADE_TYPE_SMALL_CHART) {
                if (strVol.trim().length() >= 5) {
                    if (mIsIndexStock) {//如果是指数的小图
                        holder.tvCjl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                    } else {
                        if (strVol.trim().length() >= 6) {
                            holder.tvCjl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                        } else {
                            holder.tvCjl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                        }
                    }
                } else {
                    if (mIsIndexStock) {//如果是指数的小图
                        holder.tvCjl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    } else {
                        holder.tvCjl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    }

                }
            }

            // An index in the small chart gets fixed sizes for all three text views, so tvCjl ends
            // at 8dip whatever its length.
            if (mIsIndexStock && showType == TRADE_TYPE_SMALL_CHART) {//如果是指数的小图
                holder.tvCjl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                holder.tvCjj.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                holder.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }


            holder.tvCjl.setText(strVol);
            // Directions 1 and 2 pick the buy and sell icons. Other values get the skin-specific
            // neutral icon only if needUpDownArrow is set; otherwise resource 0 clears the image.
            if (info.m_dir == 1) {
                holder.tvDir.setImageResource(R.drawable.trade_detail_buy);
            } else if (info.m_dir == 2) {
                holder.tvDir.setImageResource(R.drawable.trade_detail_sell);
            } else if (needUpDownArrow) {
                if (MarketConfig.IS_NIGHT_SKIN) {
                    holder.tvDir.setImageResource(R.drawable.trade_detail_bsdark);
                } else {
                    holder.tvDir.setImageResource(R.drawable.trade_detail_bswithe);
                }
            } else {
                holder.tvDir.setImageResource(0);
            }

            // tvcRPC is null when the inflated layout has no cRPC view. When it is present, it
            // shows the broker number for US codes and is made INVISIBLE, still taking up space,
            // for other codes.
            if (holder.tvcRPC != null) {
                if (ReportBase.isUS(mStockCode)) {
                    holder.tvcRPC.setVisibility(View.VISIBLE);
                    holder.tvcRPC.setText("" + info.m_usBrokerNumber);
                } else {
                    holder.tvcRPC.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Payload binds get no partial handling; the default implementation falls back to the full
     * two-argument bind.
     */
    @Override
    public void onBindViewHolder(StockTradeDetailAdapter.ViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        if (tradeTickVector.size() == 0) {
            return 0;
        }
        return tradeTickVector.size();
    }

    //开启背景动画
    private void startBgAnim(final int arrow, final RelativeLayout bgLayout) {
        // Fades the row from alpha 0.2 to 0.8 over 300 ms, then repeats once in reverse (repeat
        // mode 2) back to 0.2, for about 600 ms in all.
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(bgLayout, "alpha", 0.2f, 0.8f);
        bgAnim.setDuration(300);
        bgAnim.setRepeatCount(1);
        bgAnim.setRepeatMode(2);
        // At the single repeat point the background is set by direction: 1 green, 2 red, 0 gray,
        // and any other value keeps the current background. The end callback then removes it.
        bgAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (arrow == 1) {
                    bgLayout.setBackgroundDrawable(baoJiaoFlashGreenDrawable);
                } else if (arrow == 2) {
                    bgLayout.setBackgroundDrawable(baoJiaoFlashRedDrawable);
                } else if (arrow == 0) {
                    bgLayout.setBackgroundDrawable(baoJiaoFlashGrayDrawable);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setBgNull(bgLayout);
            }
        });
        bgAnim.start();
    }

    /**
     * setBackground exists only from API 16 (JELLY_BEAN), so older devices use
     * setBackgroundDrawable.
     */
    private void setBgNull(RelativeLayout bgLayout) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            bgLayout.setBackground(null);
        }
        else
        {
            bgLayout.setBackgroundDrawable(null);
        }
    }


    /**
     * Stores the previous close without notifying, so existing rows keep their colours until they
     * are next bound.
     */
    public void updata_preClose(float close) {
        mPreClose = close;
    }

    /**
     * ButterKnife fills the annotated views from the row layout. The constructor binds before the
     * skin calls, because those calls read tvTime and tvCjl.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvCjj)
        TextView tvCjj;
        @BindView(R.id.tvCjl)
        TextView tvCjl;
        @BindView(R.id.tvDir)
        ImageView tvDir;
        @BindView(R.id.rlFirstBg)
        RelativeLayout rlFirstBg;
        TextView tvcRPC;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // cRPC is looked up by hand instead of bound, because only some row layouts contain it
            // and findViewById returns null for the others.
            tvcRPC = (TextView) itemView.findViewById(R.id.cRPC);
            if (tvcRPC != null) {
                ChangeSkinUtils.getInstance().setBase333Color(tvcRPC, MarketConfig.IS_NIGHT_SKIN);
            }

            ChangeSkinUtils.getInstance().setBase666Color(tvTime, MarketConfig.IS_NIGHT_SKIN);
            ChangeSkinUtils.getInstance().setBase333Color(tvCjl, MarketConfig.IS_NIGHT_SKIN);
        }
    }

    private OnItemOnClickListener onItemOnClickListener;

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClickListener(View view, int position);
    }
}
