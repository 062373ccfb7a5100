/*
 * Shows a collapsible panel of US pre-market or after-market quote data. The header holds xianjia,
 * zde, zdf and the time, and an expandable detail block holds the high, the low, cjl and cje.
 * setView must run first: it binds every view, restores the saved expand state from JPreferences,
 * wires the click handlers and applies the skin. After that, setMarketStatus, setData or
 * setUSAfterPrice decide whether the panel is visible and fill it from a USPanHouSnapshotItemBean,
 * measured against the previous day's price. Expanding the block notifies an optional
 * onClickPanHouView listener, and getPanHouData asks the RDS socket for fresh data.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.bean.USPanHouSnapshotItemBean;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.service.stockSocket.config.RDSRequestUtils;
import com.velverio.market.util.MarketDialogUtils;

public class USPanHouViewHolder extends ReportViewHolderUS {
    /**
     * Kept for resource lookups, preferences and the tip dialog, all of which happen after
     * construction.
     */
    private Context mContext;
    private View panhouView;
    private TextView mTVmarketStatus;
    private ImageView tips;

    /**
     * Notified only when the detail block is expanded, never when it collapses; it may stay null,
     * and the click handler checks for that.
     */
    public onClickPanHouView clickPanHouView;
    private TextView xianjia;
    private TextView zde;
    private TextView mtvZdf;
    private ImageView ivexpand;
    private TextView time;
    private ConstraintLayout headView;
    private View item_topdivier;
    private LinearLayout panhouDetailView;
    private View panhouBottomDivide;
    private ConstraintLayout baojiaoview;
    private TextView zuigao;
    private TextView zuigaoValue;
    private TextView zuidijia;
    private TextView zdValue;
    private TextView cjl;
    private TextView cjlValue;
    private TextView cje;
    private TextView cjeValue;
    private final ChangeSkinUtils instance;

    public USPanHouViewHolder(Context context, String mStockCode) {
        super(context, mStockCode);
        mContext = context;
        instance = ChangeSkinUtils.getInstance();
    }

    /**
     * Every view field is null until this runs, so it must come before changeSkin, setMarketStatus
     * or setUSAfterPrice. The panel starts GONE and only becomes visible through setMarketStatus
     * or setUSAfterPrice.
     */
    public void setView(View parentView) {
        panhouView = parentView.findViewById(R.id.us_panhou_view);
        panhouView.setVisibility(View.GONE);
        mTVmarketStatus = parentView.findViewById(R.id.title);
        tips = parentView.findViewById(R.id.tips);
        xianjia = parentView.findViewById(R.id.xianjia);
        zde = parentView.findViewById(R.id.zde);
        mtvZdf = parentView.findViewById(R.id.zdf);
        ivexpand = parentView.findViewById(R.id.ivexpand);
        time = parentView.findViewById(R.id.time);
        headView = parentView.findViewById(R.id.headView);
        item_topdivier = parentView.findViewById(R.id.item_topdivier);
        panhouDetailView = parentView.findViewById(R.id.panhouDetailView);
        panhouBottomDivide = parentView.findViewById(R.id.panhou_bottom_divide);
        baojiaoview = parentView.findViewById(R.id.baojiaoview);
        zuigao = parentView.findViewById(R.id.zuigao);
        zuigaoValue = parentView.findViewById(R.id.zuigaoValue);
        zuidijia = parentView.findViewById(R.id.zuidijia);
        zdValue = parentView.findViewById(R.id.zdValue);
        cjl = parentView.findViewById(R.id.cjl);
        cjlValue = parentView.findViewById(R.id.cjlValue);
        cje = parentView.findViewById(R.id.cje);
        cjeValue = parentView.findViewById(R.id.cjeValue);

        // The expand flag is stored under a fixed key, so the block reopens in the state the user
        // last chose. It defaults to false, which means collapsed.
        boolean panhousaveStatus = JPreferences.getInstance(mContext).getBoolean("flag_select_us_expand_status", false);
        if (panhousaveStatus) {
            panhouDetailView.setVisibility(View.VISIBLE);
            ivexpand.setImageResource(MarketConfig.IS_NIGHT_SKIN ? R.drawable.icon_panqianshangla_black : R.drawable.icon_panqianshangla);
        } else {
            panhouDetailView.setVisibility(View.GONE);
            ivexpand.setImageResource(MarketConfig.IS_NIGHT_SKIN ? R.drawable.icon_panqianxiala_black:R.drawable.icon_panqianxiala);
        }

        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketDialogUtils.showLittleTipDialog(mContext, mContext.getString(R.string.anpantishi_title), mContext.getString(R.string.anpantishi));
            }
        });
        // The whole parent view is the tap target. Each tap flips the block, swaps the arrow icon
        // for the current skin and saves the new state under the same key read above.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panhouDetailView.getVisibility() == View.VISIBLE) {
                    panhouDetailView.setVisibility(View.GONE);
                    ivexpand.setImageResource(MarketConfig.IS_NIGHT_SKIN? R.drawable.icon_panqianxiala_black:R.drawable.icon_panqianxiala);
                    JPreferences.getInstance(mContext).setBoolean("flag_select_us_expand_status", false);
                } else {
                    panhouDetailView.setVisibility(View.VISIBLE);
                    ivexpand.setImageResource(MarketConfig.IS_NIGHT_SKIN? R.drawable.icon_panqianshangla_black:R.drawable.icon_panqianshangla);
                    JPreferences.getInstance(mContext).setBoolean("flag_select_us_expand_status", true);
                    if (clickPanHouView != null) {
                        // The option type comes from the title text. It is 2 when the title
                        // currently reads after_market and 1 otherwise, matching the period codes
                        // used in setUSAfterPrice. The title must already be set when the user
                        // taps, or the listener gets 1.
                        int status = mTVmarketStatus.getText().equals(mContext.getResources().getString(R.string.after_market)) ? 2 : 1;
                        clickPanHouView.onClick(status);
                    }
                }
            }
        });
        // Runs last because it colours views that must already be bound.
        changeSkin();
    }

    public void setOnClickPanHouViewListener(onClickPanHouView clickPanHouView) {
        this.clickPanHouView = clickPanHouView;
    }

    public interface onClickPanHouView {
        void onClick(int optionType);
    }

    /**
     * IS_NIGHT_SKIN is read once per call, and this is only called from setView, so a later skin
     * switch is not applied until setView runs again.
     */
    private void changeSkin() {
        if (MarketConfig.IS_NIGHT_SKIN) {
            baojiaoview.setBackgroundColor(mContext.getResources().getColor(R.color.night_base_deep_bg));
            tips.setImageResource(R.drawable.icon_adr_shuoming_night);
        } else {
            baojiaoview.setBackgroundColor(mContext.getResources().getColor(R.color.panhou_baojia_day));
            tips.setImageResource(R.drawable.icon_adr_shuoming);
        }
        ChangeSkinUtils.getInstance().setPanKouDivider(item_topdivier,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setPanKouDivider(panhouBottomDivide,MarketConfig.IS_NIGHT_SKIN);

        ChangeSkinUtils.getInstance().setBaseBackgroudColor(headView,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase999666Color(mTVmarketStatus,MarketConfig.IS_NIGHT_SKIN);
        ChangeSkinUtils.getInstance().setBase999666Color(time,MarketConfig.IS_NIGHT_SKIN);

        instance.setBase999666Color(zuigao, MarketConfig.IS_NIGHT_SKIN);
        instance.setBase333Color(zuigaoValue, MarketConfig.IS_NIGHT_SKIN);

        instance.setBase999666Color(zuidijia, MarketConfig.IS_NIGHT_SKIN);
        instance.setBase333Color(zdValue, MarketConfig.IS_NIGHT_SKIN);

        instance.setBase999666Color(cjl, MarketConfig.IS_NIGHT_SKIN);
        instance.setBase333Color(cjlValue, MarketConfig.IS_NIGHT_SKIN);

        instance.setBase999666Color(cje, MarketConfig.IS_NIGHT_SKIN);
        instance.setBase333Color(cjeValue, MarketConfig.IS_NIGHT_SKIN);

        instance.setBase333Color(xianjia, MarketConfig.IS_NIGHT_SKIN);
        instance.setBase333Color(zde, MarketConfig.IS_NIGHT_SKIN);
        instance.setBase333Color(mtvZdf, MarketConfig.IS_NIGHT_SKIN);
    }

    /**
     * Passes straight through. The second argument is the previous day's price that every change
     * and colour is measured against.
     */
    public void setData(USPanHouSnapshotItemBean leftBean, float iLastPriceEveryDay) {
        setUSAfterPrice(leftBean,iLastPriceEveryDay);
    }

    /**
     * "T" hides the panel and "Q" shows it titled before_market. Any other state, including null,
     * shows it titled after_market.
     */
    public void setMarketStatus() {
        String state = StockUtil.getUSMarkterStatus();
        if ("T".equals(state)) {
            panhouView.setVisibility(View.GONE);
        } else {
            panhouView.setVisibility(View.VISIBLE);
            if ("Q".equals(state)) {// 盘前
                mTVmarketStatus.setText(R.string.before_market);
            } else {
                mTVmarketStatus.setText(R.string.after_market);
            }
        }
    }

    public void setUSAfterPrice(USPanHouSnapshotItemBean after, float everyDayLastPrice) {
        // The panel is filled only when the market state is not "T" and the snapshot's trigger is
        // 1; any other case hides it. The snapshot must be non-null.
        if (!("T".equals(StockUtil.getUSMarkterStatus())) && after.getTrigger() == 1) {
            panhouView.setVisibility(View.VISIBLE);
            // Example: with xj 10.5 and a previous price of 10, zdf is 5.0 and zd is 0.5, giving
            // "+5.00%" and a plus-signed price. NaN reaches the checks below only from a NaN
            // input, because a zero current price takes the placeholder branch.
            float zdf = (after.getXj() - everyDayLastPrice) / everyDayLastPrice * 100f;
            float zd = after.getXj() - everyDayLastPrice;
            float curPrice = after.getXj();

            // A zero current price shows placeholders in the colour getColorByPrice gives for "0",
            // skipping the change maths.
            if (curPrice == 0) {
                int color = JNumber.getColorByPrice("0", mContext);
                zde.setTextColor(color);
                zde.setText("--");

                mtvZdf.setTextColor(color);
                mtvZdf.setText("--");

                xianjia.setTextColor(color);
                xianjia.setText("-.--");
            } else {
                String curPriceStr = ReportBase.formatPrice(mStockCode__, curPrice);
                String zdfStr = JNumber.formatFloat(zdf, "0.00");
                // One colour is derived from the formatted percent string and applied to all three
                // header texts, so they always agree. For example, "-1.25" gives whatever colour
                // getColorByPrice maps that string to.
                int zdColor = JNumber.getColorByPrice(zdfStr, mContext);
                String zdfText = "";
                if (Float.isNaN(zdf)) {
                    zdfText = "--";
                } else if (zdf > 0) {
                    zdfText = "+" + zdfStr + "%";
                } else {
                    zdfText = zdfStr + "%";
                }
                String zdStr = ReportBase.formatPrice(mStockCode__, zd);
                String zdText = "";
                if (Float.isNaN(zd)) {
                    zdText = "--";
                } else if (zd > 0) {
                    zdText = "+" + zdStr;
                } else {
                    // Zero and negative values keep whatever sign formatPrice produces; only
                    // positive values get an explicit "+".
                    zdText = "" + zdStr;
                }
                xianjia.setTextColor(zdColor);
                xianjia.setText(curPriceStr);
                zde.setTextColor(zdColor);
                zde.setText(zdText);
                mtvZdf.setTextColor(zdColor);
                mtvZdf.setText(zdfText);
            }

            //时间 1盘前 2盘后
            if (after.getPeriod() == 2) {
                mTVmarketStatus.setText(R.string.after_market);
            } else {
                mTVmarketStatus.setText(R.string.before_market);
            }

            setPanHouZG(zuigaoValue, after.getHi(), everyDayLastPrice);

            float lo = after.getLo();
            // A zero or NaN low shows "--". The colour is changed only for a positive low, so
            // after a "--" the text keeps the colour from the previous update.
            if (Float.isNaN(lo) || lo == 0.0f) {
                zdValue.setText("--");
            } else {
                zdValue.setText(ReportBase.formatPrice(mStockCode__, lo) + "");
                if (lo > 0) {
                    // Colours the low by its distance from the previous price. For example, a low
                    // of 9.8 against 10 gives -0.2 as a string for getColorByPrice.
                    float zd1 = lo - everyDayLastPrice;
                    int loColor = JNumber.getColorByPrice(zd1 + "", mContext);
                    zdValue.setTextColor(loColor);
                }
            }

            setCJE(cjeValue, after.getZe());
            setCJL(cjlValue, after.getZl());

            // The zone suffix is chosen by whether JDate reports summer time at display time, not
            // from the snapshot's own timestamp.
            String formatTime = JDate.getFormatTime(after.getTime(), "HH:mm");
            String display = "";
            if (JDate.isUSAXiaLingTime()) {
                display += "" + "  EDT";//夏令时
            } else {
                display += "" + "  EST";//冬令时
            }
            time.setText(formatTime + display);

            // When isUSPT_REAL is false, the numbers written above are replaced with "--" in the
            // neutral colour. The title and time are left as set.
            if (!ReportBase.isUSPT_REAL(mStockCode__)) {
                int color = JNumber.getColorByPrice("0.0", mContext);
                xianjia.setTextColor(color);
                zde.setTextColor(color);
                mtvZdf.setTextColor(color);
                xianjia.setText("--");
                zde.setText("--");
                mtvZdf.setText("--");
                zdValue.setText("--");
                cjeValue.setText("--");
                cjlValue.setText("--");
                zuigaoValue.setText("--");
            }
        } else {
            panhouView.setVisibility(View.GONE);
        }

    }

    /**
     * NaN, or a value that formats to "0.00" or "0", shows "--". Any other value gets the trade_gu
     * unit string appended.
     */
    @Override
    public void setCJL(TextView mTvCJL, double cjlValue) {
        String cjlStr = StockUtil.formatValueWithUnitNoFloat(cjlValue);
        String cjlText = "";
        if (Double.isNaN(cjlValue)) {
            cjlText = "--";
        } else if (!TextUtils.equals("0.00", cjlStr) && !TextUtils.equals("0", cjlStr)) {
            cjlText = cjlStr + mContext.getResources().getString(R.string.trade_gu);
        } else {
            cjlText = "--";
        }

        // The view's tag holds the last raw value. A fade is wanted only when an earlier non-zero
        // value exists and differs from the new one. For example, 1200 to 1500 animates, but a
        // first call or a change from 0 sets the text directly.
        Object tag = mTvCJL.getTag();
        boolean needanimator = false;
        if (tag != null) {
            double oldValue = (double) mTvCJL.getTag();
            if (oldValue != 0 && Double.compare(oldValue, cjlValue) != 0) {
                needanimator = true;
            }
        }
        mTvCJL.setTag(cjlValue);

        String finalCjlText = cjlText;
        // The animator is built on every call but started only when needed. The new text is set in
        // onAnimationRepeat, so it appears at the animator's repeat point rather than immediately.
        ObjectAnimator alphaAnimator = StockViewUtil.getInstance().showAlphaAnimator(mTvCJL, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
                mTvCJL.setText(finalCjlText);
            }
        });
        if (needanimator) {
            alphaAnimator.start();
        } else {
            mTvCJL.setText(cjlText);
        }
    }

    /**
     * Nothing is requested unless isConnectRDS holds for the code. Otherwise it asks for US data
     * over the RDS socket with the last flag false; the results do not come back through this
     * method.
     */
    public void getPanHouData(String mStockCode, String mStockType) {
        if (!ReportBase.isConnectRDS(mStockCode)) {
            return;
        }
        RDSRequestUtils.getInstance().requestUSOlDataByRDS(StockSocketManager.getInstance(null), mStockCode, mStockType, false);
    }

    /**
     * A NaN or zero high shows "--" and keeps its old colour. Otherwise the high is formatted for
     * the stock and coloured by its difference from the previous price, the same way the low is.
     */
    public void setPanHouZG(TextView mTVZuigao, float data, float lastPriceEveryDay) {
        if (Float.isNaN(data) || data == 0.0f) {
            mTVZuigao.setText("--");
        } else {
            mTVZuigao.setText(ReportBase.formatPrice(mStockCode__, data) + "");
            float zg1 = data - lastPriceEveryDay;
            int zgColor = JNumber.getColorByPrice(zg1 + "", mContext);
            mTVZuigao.setTextColor(zgColor);
        }
    }
}
