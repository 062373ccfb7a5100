/*
 * Binds trade ticks to RecyclerView rows like StockTradeDetailAdapter, but shows them newest first
 * by reading the vector from back to front. showType picks one of two row layouts. Each bind maps
 * the adapter position to a vector index, flashes the top row's background and fills in time,
 * coloured price, volume and a direction icon. For US codes it also looks up a name via
 * StockUtil.getJYSName from the first character of the broker number. Placeholder ticks blank the
 * row, and the previous close used for colouring changes only through updata_preClose, taking
 * effect on the next bind.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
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
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.TradeTick;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.StockUtil;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.util.List;
import java.util.Vector;

/**
 * Handles only the detail and big-chart layouts, with no index-stock or small-chart branches.
 */
public class StockTradeDetailAdapterNew extends RecyclerView.Adapter<StockTradeDetailAdapterNew.ViewHolder> {

    public static final int TRADE_TYPE_TRADE_ACTIVITY = 1;//明细图
    public static final int TRADE_TYPE_BIG_CHART = 2;//大图

    private final Context context;
    private final Drawable baoJiaoFlashRedDrawable;
    private final Drawable baoJiaoFlashGreenDrawable;
    private final Drawable baoJiaoFlashGrayDrawable;
    private final StockChgStyle mStyle;
    /**
     * Held by reference from the caller; its last element is treated as the newest tick and is
     * shown at position 0.
     */
    private Vector<TradeTick> tradeTickVector = new Vector<>();
    private float mPreClose;
    private final String mStockCode;
    private final boolean needUpDownArrow;
    private final int showType;

    /**
     * The flash drawables are chosen once from MarketConfig.IS_NIGHT_SKIN, while the row divider
     * colour later reads BaseConfig.IS_NIGHT_SKIN instead.
     */
    public StockTradeDetailAdapterNew(Context mContext, ItemBaseInfo baseInfo, Vector<TradeTick> tradeTickVector, float mPreClose, int showType) {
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
    }

    /**
     * Rows are inflated with a null parent; every row uses the layout picked by showType, and
     * viewType is ignored.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        if (showType == TRADE_TYPE_TRADE_ACTIVITY) {//如果明细图
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_trade_detail_new, null);
            viewHolder = new ViewHolder(rowView);
        } else if (showType == TRADE_TYPE_BIG_CHART) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_item_big_stock_trade_detail, null);
            viewHolder = new ViewHolder(rowView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StockTradeDetailAdapterNew.ViewHolder holder, final int position) {
        // 列表倒序显示，最新的数据在最上面
        int truthPosition = tradeTickVector.size() - position - 1;

        // Reversal example: with 5 ticks, position 0 reads index 4 and position 4 reads index 0.
        final TradeTick info = tradeTickVector.get(truthPosition);
        if (!info.m_isDefualt) {

            // Position 0 holds the newest tick, so that row flashes on every bind, with no US
            // time-window exception here.
            if (position == 0) {
                startBgAnim(info.m_dir, holder.rlFirstBg);
            }

            int nTime = info.m_time;
            // The time text is rewritten on every bind; there is no tag check as in
            // StockTradeDetailAdapter.
            holder.tvTime.setText(JDate.getFormatTime(nTime, "HH:mm") + info.m_tradeType);
            // A NaN price leaves the price view as it was. Otherwise the colour comes from
            // mStyle.getColor(price - mPreClose): a price of 9.80 against a close of 10.00 passes
            // -0.20.
            if (!Float.isNaN(info.m_price)) {
                float chg = info.m_price - mPreClose;
                holder.tvCjj.setTextColor(mStyle.getColor(chg));
                holder.tvCjj.setText(ReportBase.formatPrice(mStockCode, info.m_price));
            }
            ChangeSkinUtils.getInstance().setBase666Color(holder.tvTime, MarketConfig.IS_NIGHT_SKIN);
            ChangeSkinUtils.getInstance().setBase333Color(holder.tvCjl, MarketConfig.IS_NIGHT_SKIN);
            //夜间模式处理横线
            if (BaseConfig.IS_NIGHT_SKIN) {
                holder.line.setBackgroundColor(Color.parseColor("#0F141F"));
            } else {
                holder.line.setBackgroundColor(Color.parseColor("#E8EBF3"));
            }

            // Big chart only: a trimmed volume string of 6 or more characters uses 12dip and a
            // shorter one 14dip; the detail layout keeps its XML size.
            String strVol = JNumber.volumeFormatChina(info.m_vol, true, context);
            if (showType == TRADE_TYPE_BIG_CHART) {
                if (strVol.trim().length() >= 6) {
                    holder.tvCjl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                } else {
                    holder.tvCjl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            }

            holder.tvCjl.setText(strVol);
            // 1 and 2 give the large buy and sell icons. Other directions get the neutral icon
            // only when needUpDownArrow is set; otherwise the image is cleared.
            if (info.m_dir == 1) {
                holder.tvDir.setImageResource(R.drawable.trade_detail_buy_big);
            } else if (info.m_dir == 2) {
                holder.tvDir.setImageResource(R.drawable.trade_detail_sell_big);
            } else if (needUpDownArrow) {
                holder.tvDir.setImageResource(R.drawable.trade_detail_bs_big);
            } else {
                holder.tvDir.setImageResource(0);
            }

            //美股特殊处理经纪商
            if (ReportBase.isUS(mStockCode)) {
                holder.tv_xwh.setVisibility(View.VISIBLE);
                // Only the first character of the broker string is passed to StockUtil.getJYSName;
                // an empty string leaves the name empty.
                String usBrokerNumber = info.m_usBrokerNumber;
                String brokerName = "";
                if (usBrokerNumber.length() > 0) {
                    brokerName = StockUtil.getJYSName(usBrokerNumber.charAt(0) + "");
                }
                holder.tv_xwh.setText(brokerName);

                // Names longer than 5 characters use 10dip; all others use 16dip.
                if (brokerName.length() > 5) {
                    holder.tv_xwh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                } else {
                    holder.tv_xwh.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            } else {
                // Non-US rows shrink the broker view to 1 pixel wide rather than changing its
                // visibility; the cast requires the view's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_xwh.getLayoutParams();
                layoutParams.width = 1;
                holder.tv_xwh.setLayoutParams(layoutParams);
            }

        } else {
            // Placeholder ticks clear every text and the icon, so a recycled row shows nothing
            // left over from its previous tick.
            holder.tvTime.setText("");
            holder.tvCjj.setText("");
            holder.tvCjl.setText("");
            holder.tvDir.setImageResource(0);
            holder.tv_xwh.setText("");
        }
    }

    /**
     * Payloads are ignored; the default implementation falls back to the full bind.
     */
    @Override
    public void onBindViewHolder(StockTradeDetailAdapterNew.ViewHolder holder, final int position, List<Object> payloads) {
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
        // Alpha goes from 0.2 to 0.8 in 300 ms, then back once in reverse (mode 2), 600 ms in all.
        // The direction's background appears at the repeat point and is removed at the end.
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(bgLayout, "alpha", 0.2f, 0.8f);
        bgAnim.setDuration(300);
        bgAnim.setRepeatCount(1);
        bgAnim.setRepeatMode(2);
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
     * setBackground exists only from API 16, so older versions use setBackgroundDrawable.
     */
    private void setBgNull(RelativeLayout bgLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bgLayout.setBackground(null);
        } else {
            bgLayout.setBackgroundDrawable(null);
        }
    }

    /**
     * Updates the reference close without notifying; rows use it only when they are rebound.
     */
    public void updata_preClose(float close) {
        mPreClose = close;
    }

    /**
     * ButterKnife binds the annotated views, including the divider line. tv_xwh is looked up by
     * hand and skinned at once, and the bind code uses it on every row.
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
        TextView tv_xwh;
        @BindView(R.id.line)
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tv_xwh = (TextView) itemView.findViewById(R.id.tv_xwh);
            ChangeSkinUtils.getInstance().setBase333Color(tv_xwh, MarketConfig.IS_NIGHT_SKIN);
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
