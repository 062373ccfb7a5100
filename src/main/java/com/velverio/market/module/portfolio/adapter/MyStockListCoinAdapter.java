/*
 * Binds a watch list of StockInList quotes into a RecyclerView, one row per stock plus an optional
 * trailing footer, and groups rows under HK, China-market and US titles. The constructor and
 * update copy the incoming list, rebuild the group header positions and reload preference data.
 * bindData then fills each row: market checks, column widths, and price and change text with their
 * fallbacks. It also drives a flash background from the previous price kept in a view tag, and
 * adds the BBI, AIH, skin and US pre/after-hours extras. Footer flags are stored on the adapter
 * and pushed to the single footer holder once it exists, and the BBI bubble is claimed by one
 * stock code through the static HRecyclerView.BUBBLE_CODE.
 */
package com.velverio.market.module.portfolio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.DensityUtil;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.markets.bean.USPanHouSnapshotItemBean;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.module.markets.teletext.BizCalculator;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.module.portfolio.logic.MyStockUtils;
import com.velverio.market.module.portfolio.view.HRecyclerView;
import com.velverio.market.module.portfolio.view.MyStockPromptFooterItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are bound from mDataList, while group header positions are computed from vectorBeans, the
 * cloned copy built in the constructor and in update.
 */
public class MyStockListCoinAdapter extends CommonAdapter<StockInList> {

    /**
     * Cloned snapshot of the last list passed in; it is cleared and refilled on each update, so it
     * holds no beans from an earlier list.
     */
    private ArrayList<StockInList> vectorBeans = new ArrayList<>();
    private Context context;
    private CommonViewHolder.onItemCommonClickListener commonClickListener;
    /**
     * Window width minus 190dp, in pixels; read only by setLLLeftWidth.
     */
    private int leftWidth;
    private final int screenWidthDp;
    private Drawable tong_gray;
    private Drawable tong_nomal;
    private boolean showbg;
    private StockChgStyle style;
    /**
     * Value of the "show_full_or_empty_tag" preference, default 0; only 0 lets hideOrShowFERL show
     * the bubble layout.
     */
    private int feTag;
    /**
     * Cached BBI entries keyed by stock code, each holding a stored BBI value and its time;
     * reloaded in update so a refresh sees newly saved entries.
     */
    private HashMap<String, ItemBaseInfo> bbiHashMapSP;
    private AlphaAnimation alphaAnimation;
    private boolean nomarlScreenWidth;
    /**
     * These three flags mark whether a header position was already recorded for that market.
     * createGroupIndex adds an index only while the flag is false, so all three must be false
     * before each rebuild.
     */
    private boolean isFirstHKStock;
    private boolean isFirstAStock;
    private boolean isFirstUSStock;
    /**
     * Positions of the first row of each market group, filled by createGroupIndex.
     */
    private ArrayList<Integer> headerIndexs;
    /**
     * The footer holder, kept so footer flags can be pushed to it after creation; null until the
     * footer is first created.
     */
    private MyStockPromptFooterItemViewHolder myStockPromptFooterItemViewHolder;
    private boolean isShowFootView; // 竞价时间段
    private boolean isShowUSPT; // 美股盘前盘后
    /**
     * View type returned for every position at or past the stock count.
     */
    private static final int Type_Footer = 20;

    public MyStockListCoinAdapter(Context context, ArrayList<StockInList> mDatas, CommonViewHolder.onItemCommonClickListener commonClickListener) {
        super(context, mDatas, R.layout.mystock_move_recyclerview_item);
        this.context = context;
        this.commonClickListener = commonClickListener;
        // Example: a 1080px window at density 3 gives 1080 - 570 = 510px.
        leftWidth = DensityUtil.getWindowsWidth(this.context) - DensityUtil.dp2px(this.context, 190f);
        nomarlScreenWidth = DensityUtil.isNomarlScreenWidth(context);
        upDataVectorBeans(mDatas);
        this.screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        feTag = JPreferences.getInstance(this.context).getInt("show_full_or_empty_tag", 0);
        style = new StockChgStyle(context);
        // Works at construction because the three group flags start false.
        headerIndexs =createGroupIndex(vectorBeans);
        tong_gray = context.getResources().getDrawable(R.drawable.tong_gray_icon);
        tong_nomal =context.getResources().getDrawable(R.drawable.market_stock_tip_tong);
        bbiHashMapSP = JPreferences.getInstance(context).getBBIHashMapSP(context);
        initAnimation();
    }






    /**
     * Refreshes the list. The flags must be reset before createGroupIndex runs: if they were still
     * true from the last build, no index would be recorded and no group title would show.
     */
    public void update(ArrayList<StockInList> mDatas) {
        //刷新数据
        feTag = JPreferences.getInstance(this.context).getInt("show_full_or_empty_tag", 0);
        upDataVectorBeans(mDatas);
        isFirstHKStock=false;
        isFirstAStock=false;
        isFirstUSStock=false;
        headerIndexs=createGroupIndex(vectorBeans);
        bbiHashMapSP = JPreferences.getInstance(context).getBBIHashMapSP(this.context);
        // Hands the cloned copy, not the caller's list, to the base adapter.
        commonAdapterUpdate(vectorBeans);
    }

    /**
     * 显示或者隐藏美股footer
     * @param isShowUSPT
     */
    public void updateFooterView(boolean isShowUSPT) {
        // Before the footer holder exists this does nothing; the stored flags are applied later,
        // when bindData binds the footer.
        if (myStockPromptFooterItemViewHolder != null) {
            myStockPromptFooterItemViewHolder.hideUSFooter(isShowFootView, isShowUSPT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder wraps mfootView and is kept in the field so updateFooterView can reach
        // it.
        if (viewType == Type_Footer) {
            myStockPromptFooterItemViewHolder = new MyStockPromptFooterItemViewHolder(mfootView);
            return myStockPromptFooterItemViewHolder;
        }
        View view = View.inflate(parent.getContext(), mLayoutId, null);
        CommonViewHolder holder = new CommonViewHolder(view);
        // Each new row registers its move_layout in mMoveViewList, and the listener, when set, is
        // told a new one exists.
        mMoveViewList.add(holder.move_layout);
        if (newMoveViewCreateListener != null) {
            newMoveViewCreateListener.newMoveViewCreate();
        }
        return holder;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Rebinding the footer reapplies the stored flags, so a holder created before
        // setIsShowFooterView still shows the current state.
        if (getItemViewType(position) == Type_Footer) {
            myStockPromptFooterItemViewHolder = (MyStockPromptFooterItemViewHolder) holder;
            myStockPromptFooterItemViewHolder.hideOrShowHkRulesFooterView(isShowFootView, isShowUSPT);
        } else {
            CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
            // Stock rows only; footer positions are routed to the branch above by getItemViewType.
            final StockInList bean = mDataList.get(position);
            commonViewHolder.stock_rl.setVisibility(View.VISIBLE);
            commonViewHolder.setCommonClickListener(this.commonClickListener);
            // The flash background starts hidden on each bind and is shown only by the tag check
            // further down.
            commonViewHolder.ll_bg.setVisibility(View.GONE);
            //判断当前股票代码的市场 港股，海外
            String m_code = bean.m_code;
            boolean IsHK = ReportBase.isHK(m_code);
            boolean IsChinaMarket = ReportBase.isChinaMarket(bean.m_code);
            boolean IsUS = ReportBase.isUS(m_code);
            //海外柜命 未开通实时权限显示0.00
            boolean isUSOTC = ReportBase.isUSOTC(m_code, bean.m_type);
            boolean isRealTimeUSOTC = AccountUtils.isRealTimeUSOTC(context);
            if(isUSOTC && !isRealTimeUSOTC) {
                bean.m_price = 0f;
            }
            // Held quantity is the sum of three fields; for example 100 + 0 + 50 = 150 counts as
            // held.
            float m_qty = bean.m_qty + bean.m_qty_t1 + bean.m_qty_t2;
            //设置ll2的宽度
            setViewWidthByDp2(commonViewHolder.ll2,(float)(screenWidthDp * MyStockUtils.stockNameParentWeight) );
            setViewWidthByDp2(commonViewHolder.tv_name2,(float)(screenWidthDp * MyStockUtils.stockNameWeight));
            setViewWidthByDp2(commonViewHolder.tv_xj,(float)(screenWidthDp * MyStockUtils.stockXJWeight));
            setViewWidthByDp2(commonViewHolder.tv_dzf,(float)(screenWidthDp * MyStockUtils.stockZDFWeight));
            setViewWidthByDp2(commonViewHolder.tv_zde,(float)(screenWidthDp * MyStockUtils.stockXJWeight));

            setViewWidthByDp2(commonViewHolder.tv_panhouxj,(float)(screenWidthDp * MyStockUtils.stockXJWeight));
            setViewWidthByDp2(commonViewHolder.xjlayout,(float)(screenWidthDp * MyStockUtils.stockXJWeight));

            setViewWidthByDp2(commonViewHolder.tv_panhouzdf,(float)(screenWidthDp * MyStockUtils.stockZDFWeight));
            setViewWidthByDp2(commonViewHolder.zdflayout,(float)(screenWidthDp * MyStockUtils.stockZDFWeight));

            setViewWidthByDp2(commonViewHolder.tv_panhouzde,(float)(screenWidthDp * MyStockUtils.stockXJWeight));
            setViewWidthByDp2(commonViewHolder.zdelayout,(float)(screenWidthDp * MyStockUtils.stockXJWeight));
            // A zero or negative total hides the holding line; otherwise it shows the label plus
            // the average cost formatted for this code.
            if (m_qty <= 0) {
                commonViewHolder.tv_moni2.setVisibility(View.GONE);
                commonViewHolder.tv_name2.setText(bean.m_name);
                commonViewHolder.tv_code2.setText(StockUtil.getStockCode(m_code));
            } else {
                commonViewHolder.tv_moni2.setVisibility(View.VISIBLE);
                commonViewHolder.tv_name2.setText(bean.m_name);
                commonViewHolder.tv_code2.setText(StockUtil.getStockCode(m_code));
                commonViewHolder.tv_moni2.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).MONI_CHI_CANG + ReportBase.formatPrice(bean.m_code, bean.m_avg_price));
            }

            // The first row of each market group shows the group title, and stock_rl's tag records
            // true for it and false otherwise. Example: codes ordered HK, HK, China, US give
            // headerIndexs [0, 2, 3], so rows 0, 2 and 3 get titles.
            if (isFirstItemInGroup(position)) {
                commonViewHolder.titleContainer.setVisibility(View.VISIBLE);
                commonViewHolder.stock_rl.setTag(true);
                if (IsHK) {
                    commonViewHolder.headerTitleTv.setText(context.getString(R.string.trade_ganggu));
                } else if (IsChinaMarket) {

                    commonViewHolder.headerTitleTv.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).A_STOCK);
                } else if (IsUS) {
                    commonViewHolder.headerTitleTv.setText(context.getString(R.string.stock_meigu));
                }
            } else {
                commonViewHolder.stock_rl.setTag(false);
                commonViewHolder.titleContainer.setVisibility(View.GONE);
            }
            // The divider is hidden on the last position and above the first row of the next
            // group, so no divider sits directly over a group title.
            if (position == getItemCount() - 1 || isFirstItemInGroup(position + 1)) {
                commonViewHolder.stock_divide_line.setVisibility(View.GONE);//股票列表间的分割线
            } else {
                commonViewHolder.stock_divide_line.setVisibility(View.VISIBLE);
            }

            // Each quote field shows "--" when it is zero, otherwise the value formatted for this
            // code.
            commonViewHolder.tv_jinkai.setText(bean.m_jk == 0 ? "--" : ReportBase.formatPrice(bean.m_code, bean.m_jk));
            commonViewHolder.tv_zuoshou.setText(bean.m_zs == 0 ? "--" : (ReportBase.formatPrice(bean.m_code, bean.m_zs)));
            commonViewHolder.tv_msje.setText(bean.m_msje == 0 ? "--" : (ReportBase.formatPrice(bean.m_code, bean.m_msje)));
            commonViewHolder.tv_zuigao.setText(bean.m_zg == 0 ? "--" : ReportBase.formatPrice(bean.m_code, bean.m_zg));
            commonViewHolder.tv_zuidi.setText(bean.m_zd == 0 ? "--" : (ReportBase.formatPrice(bean.m_code, bean.m_zd)));
            // These fields hold percentage values; setPercent divides them by 100 before
            // formatting.
            this.setPercent(bean.m_zf, commonViewHolder.tv_zf); // 振幅
            this.setPercent(bean.m_zxl, commonViewHolder.tv_zxl);
            this.setPercentNoSign(bean.m_syl, commonViewHolder.tv_syl);
            this.setPercent(bean.m_hsl, commonViewHolder.tv_hsl);
            commonViewHolder.tv_cje.setText(MyStockUtils.formatBigNum(context,bean.m_cje, false, m_code));
            commonViewHolder.tv_cjl.setText(MyStockUtils.formatBigNum(context,bean.m_cjl, true, m_code));
            commonViewHolder.tv_msgs.setText(bean.m_msgs);

            // If the shown count is "0" or m_msgs is empty, both the count and the sz cell show
            // "--". Otherwise sz comes from m_lt, and an m_lt of "0" also shows as "--".
            if (commonViewHolder.tv_msgs.getText().equals("0") || TextUtils.isEmpty(bean.m_msgs)) {
                commonViewHolder.tv_sz.setText("--");
                commonViewHolder.tv_msgs.setText("--");
            } else {
                if (bean.m_lt.equals("0"))
                    commonViewHolder.tv_sz.setText("--");
                else
                    commonViewHolder.tv_sz.setText(StockUtil.formatValueWithUnit(bean.m_lt));
            }

            //股票价格颜色
            commonViewHolder.tv_xj.setTextColor(style.getColor(bean.m_chgRatio));
            // Price, change and percent first take the colour for m_chgRatio; the branches below
            // may then reset them to the zero colour.
            commonViewHolder.tv_dzf.setTextColor(style.getColor(bean.m_chgRatio));
            commonViewHolder.tv_zde.setTextColor(style.getColor(bean.m_chgRatio));
            // Status 0 shows "--" for price and change and the yi_tui_shi string for percent.
            // Status 1 is split further by halt and by a zero price, and status -1 by a
            // non-positive price. Any other status sets none of these texts here.
            if (bean.status == 0) {
                commonViewHolder.tv_xj.setText("--");
                // The zero-change styling is applied through the style first and the text replaced
                // after, so the cell takes an unchanged quote's look with a different label.
                style.setTextNoBG(commonViewHolder.tv_dzf, StockUtil.formatValueWithUnitMarket(0));
                commonViewHolder.tv_dzf.setText(R.string.yi_tui_shi);
                commonViewHolder.tv_zde.setText("--");
            } else if (bean.status == 1) {

                if (bean.halt == 1) {
                    commonViewHolder.tv_xj.setText("--");
                    style.setTextNoBG(commonViewHolder.tv_dzf, StockUtil.formatValueWithUnitMarket(0));
                    commonViewHolder.tv_dzf.setText("--");
                    commonViewHolder.tv_zde.setText("--");
                } else {
                    if (bean.m_price == 0) {
                        commonViewHolder.tv_xj.setText("--");
                        style.setTextNoBG(commonViewHolder.tv_dzf, StockUtil.formatValueWithUnitMarket(0));
                        commonViewHolder.tv_dzf.setText("--");
                        commonViewHolder.tv_zde.setText("--");
                    } else {
                        commonViewHolder.tv_xj.setText(ReportBase.formatPrice(bean.m_code, bean.m_price));
                        commonViewHolder.tv_zde.setText(ReportBase.formatPrice(bean.m_code, bean.m_chg));
                        style.setTextNoBG(commonViewHolder.tv_dzf, StockUtil.formatValueWithUnitMarket(bean.m_chgRatio));
                        // Example: a ratio of 120 or -150 uses 16dip and 5.3 uses 17dip;
                        // setStockPrice applies the same rule.
                        if (bean.m_chgRatio > 100 || bean.m_chgRatio < -100) { /// 当涨幅超过100或者跌破 -100时 字号改为 16 比较大时 显示不全
                            commonViewHolder.tv_dzf.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        } else {
                            commonViewHolder.tv_dzf.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        }
                        //跌涨额字号问题
                        if (commonViewHolder.tv_zde.getText().length() > 5) {
                            // A change text longer than five characters, such as "-12.345" with
                            // seven, gets 16dip, while "1.20" keeps 17dip.
                            commonViewHolder.tv_zde.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        } else {
                            commonViewHolder.tv_zde.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        }
                    }
                }
            } else if (bean.status == -1) {

                // Status -1 with no positive price forces the zero colour on price and change;
                // otherwise setStockPrice formats them.
                if (bean.m_price <= 0) {
                    commonViewHolder.tv_xj.setText("--");
                    commonViewHolder.tv_xj.setTextColor(style.getColor(0));
                    commonViewHolder.tv_zde.setText("--");
                    commonViewHolder.tv_zde.setTextColor(style.getColor(0));
                    style.setTextNoBG(commonViewHolder.tv_dzf, StockUtil.formatValueWithUnitMarket(0));
                    commonViewHolder.tv_dzf.setText("--");
                } else {
                    setStockPrice(commonViewHolder, bean);
                }
            }
            /*分为盘前盘后的美股实时在此做个异样判断*/
            if(commonViewHolder.tv_dzf.getText().equals("--%")){
                // Formatting can yield "--%"; it is shortened to "--" so every placeholder reads
                // the same.
                commonViewHolder.tv_dzf.setText("--");
            }
            //特殊市场就算交易时间也不显示数值
            if(ReportBase.isNoNeedAStockMarket(bean.m_code)){
                // For codes matched by isNoNeedAStockMarket, price, change, percent and open are
                // blanked and set to the zero colour, whatever the status branch wrote.
                commonViewHolder.tv_xj.setText("--");
                commonViewHolder.tv_zde.setText("--");
                commonViewHolder.tv_dzf.setText("--");
                commonViewHolder.tv_jinkai.setText("--");
                commonViewHolder.tv_dzf.setTextColor(style.getColor(0));
                commonViewHolder.tv_zde.setTextColor(style.getColor(0));
                commonViewHolder.tv_xj.setTextColor(style.getColor(0));
            }

            // The holding line colour compares average cost with the current price.
            // MarketConfig.IS_HZLD swaps which of the two colours is used for above and which for
            // below, and equal prices use a third colour.
            if (bean.m_avg_price < bean.m_price) {
                if (MarketConfig.IS_HZLD)
                    commonViewHolder.tv_moni2.setTextColor(Color.parseColor("#ed4e46"));
                else
                    commonViewHolder.tv_moni2.setTextColor(Color.parseColor("#58a511"));
            } else if (bean.m_avg_price > bean.m_price) {
                if (MarketConfig.IS_HZLD)
                    commonViewHolder.tv_moni2.setTextColor(Color.parseColor("#58a511"));
                else
                    commonViewHolder.tv_moni2.setTextColor(Color.parseColor("#ed4e46"));
            } else {
                commonViewHolder.tv_moni2.setTextColor(Color.parseColor("#666666"));
            }

            // The tag on tv_xj holds "price,code" from this holder's previous bind and is
            // rewritten only further down, so the read must come first. The animation runs only
            // when showbg is on and the tag's code matches this bean, because a recycled holder
            // may carry another stock's tag. Example: a tag of "10.5,X" and a new price of 10.8
            // pass about 0.3 to startBgAnim.
            if(commonViewHolder.tv_xj.getTag()!=null && showbg) {
                String data = (String) commonViewHolder.tv_xj.getTag();
                if(TextUtils.isEmpty(data)) {
                    commonViewHolder.ll_bg.setVisibility(View.GONE);
                } else {
                    String[] array = data.split(",");
                    if (bean.m_code.equals(array[1])) {
                        // Sizes the background to stock_rl's current measured width and height,
                        // which are 0 before its first layout.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(commonViewHolder.stock_rl.getWidth(), commonViewHolder.stock_rl.getHeight());
                        commonViewHolder.ll_bg.setLayoutParams(layoutParams);
                        commonViewHolder.ll_bg.setVisibility(View.VISIBLE);
                        MyStockUtils.startBgAnim(bean.m_price - Float.parseFloat(array[0].toString()), commonViewHolder.ll_bg);
                    } else {
                        commonViewHolder.ll_bg.setVisibility(View.GONE);
                    }
                }
            } else {
                commonViewHolder.ll_bg.setVisibility(View.GONE);
            }

            /** 显示沪股通，深股通标志  */
            int m_sgt = bean.m_sgt;
            // Branch order below: both zero clears the icon, then hgt 1, then sgt 2, then sgt 1,
            // so hgt 1 takes the orange icon whatever sgt is. A pair matching none of these, such
            // as hgt 2 with sgt 0, leaves the icon from the holder's previous bind.
            int m_hgt = bean.m_hgt;
            // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set to
            // its minimum size first; without them the icon would not be visible.
            tong_gray.setBounds(0, 0, tong_gray.getMinimumWidth(), tong_gray.getMinimumHeight());
            tong_nomal.setBounds(0, 0, tong_nomal.getMinimumWidth(), tong_nomal.getMinimumHeight());

            /** 从后台行情给下来的值 0代表不是 1代表是，2代表都是 */
            if (m_sgt == 0 && m_hgt == 0) {
                /**不显示标志 */
                commonViewHolder.tv_code2.setCompoundDrawables(null, null, null, null);
            } else if (m_hgt == (1)) {
                /** 沪股通 显示橙色 */
                commonViewHolder.tv_code2.setCompoundDrawables(null, null, tong_nomal, null);
            } else if (m_sgt == (2)) {
                /**都显示 橙色 */
                commonViewHolder.tv_code2.setCompoundDrawables(null, null, tong_nomal, null);
            } else if (m_sgt == (1)) {
                /** 深股通 显示灰色 */
                commonViewHolder.tv_code2.setCompoundDrawables(null, null, tong_gray, null);
            }
            /** tag 记录价格和股票code  */
            commonViewHolder.tv_xj.setTag((bean.m_price + "," + bean.m_code));
            /**是否显示延时标签 */
            if (bean.isDelayed()) {/** 判断当前是否属于 延时   */
                //只针对留空股票设置延时隐藏
                if (commonViewHolder.tv_name2.getText().equals(context.getString(R.string.unknow_stock))) {//未知股票
                    // A delayed quote shows the delayed mark, except on rows whose name equals the
                    // unknow_stock string.
                    commonViewHolder.stock_delayed2.setVisibility(View.GONE);
                } else {
                    commonViewHolder.stock_delayed2.setVisibility(View.VISIBLE);
                }
            } else {
                commonViewHolder.stock_delayed2.setVisibility(View.GONE);

            }
            // The extras run after the main fields, in order: BBI and bubble, AIH mark, skin
            // colours, then the US pre/after-hours cells.
            hideOrShowBBI(commonViewHolder, bean);
            hideOrShowAIH(commonViewHolder, bean);
            changeViewSkin(commonViewHolder, BaseConfig.IS_NIGHT_SKIN);
            hideOrShowUSPanhou(commonViewHolder,bean);
        }
    }

    /**
     * Same as setViewWidthByDp2 but for views in a RelativeLayout; any other parent makes the cast
     * throw ClassCastException.
     */
    private void setViewWidthByDp(View view, float widthDp) {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) view.getLayoutParams();// 取控件当前的布局参数
        linearParams.width = DensityUtil.dip2px(context, widthDp);// 当控件的宽强制设成*dp
        view.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件
    }

    /**
     * Sets a fixed width given in dp and converted to pixels, keeping the other layout params; the
     * view's params must be LinearLayout.LayoutParams.
     */
    private void setViewWidthByDp2(View view, float widthDp) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();// 取控件当前的布局参数
        linearParams.width = DensityUtil.dip2px(context, widthDp);// 当控件的宽强制设成*dp
        view.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件
    }

    /**
     * Formats price, percent and change for a priced quote. An infinite m_chgRatio is replaced by
     * a percent recomputed from m_price and m_zs through BizCalculator.getZDF. The size check
     * below still reads the original ratio, so an infinite ratio falls in the over-100 case and
     * gets 16dip.
     */
    private void setStockPrice(CommonViewHolder commonViewHolder, StockInList bean) {
        commonViewHolder.tv_xj.setText(ReportBase.formatPrice(bean.m_code, bean.m_price));
        if (!Float.isInfinite(bean.m_chgRatio)) {
            style.setTextNoBG(commonViewHolder.tv_dzf, StockUtil.formatValueWithUnitMarket(bean.m_chgRatio));
        } else { // 涨跌幅为无穷大时 手动计算涨跌幅
            float f = (float) BizCalculator.getZDF(bean.m_price, bean.m_zs);
            LogUtils.d("昨收位无穷大 手动计算 " + f);
            style.setTextNoBG(commonViewHolder.tv_dzf, StockUtil.formatValueWithUnitMarket(f));
        }
        commonViewHolder.tv_zde.setText(ReportBase.formatPrice(bean.m_code, bean.m_chg));
        if (bean.m_chgRatio > 100 || bean.m_chgRatio < -100) { /// 当涨幅超过100或者跌破 -100时 字号改为 16 比较大时 显示不全
            commonViewHolder.tv_dzf.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            commonViewHolder.tv_dzf.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
        //跌涨额字号问题
        if (commonViewHolder.tv_zde.getText().length() > 5) {
            commonViewHolder.tv_zde.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            commonViewHolder.tv_zde.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
    }

    @Override
    public int getItemCount() {

        // A footer slot is added only when a footer view is set and at least one stock exists. For
        // example, 4 stocks with a footer give 5 items, and an empty list gives 0 with no footer.
        if (mfootView == null || mDataList.isEmpty()) {
            return mDataList.size();
        } else {
            return mDataList.size() + 1;
        }

    }


    /**
     * Rereads the bubble preference; rows change only when they are next bound.
     */
    public void updateFETag() {
        this.feTag = JPreferences.getInstance(this.context).getInt("show_full_or_empty_tag", 0);
    }


    /**
     * Until this is called, getItemCount leaves no footer slot.
     */
    public void setFootView(View v) {
        this.mfootView = v;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: with 4 stocks, position 4 is the footer.
        if (position >= getRealCount()) {
            return Type_Footer;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * 不含footer的数据数量
     *
     * @return
     */
    private int getRealCount() {
        return mDataList.size();
    }


    /**
     * A new StockChgStyle reads the current colour settings; rows pick it up on their next bind.
     */
    public void changeStockChgStyle() {
        this.style = new StockChgStyle(context);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Fades from opaque to fully transparent over 100ms, plays once with a repeat count of 0,
        // and holds the transparent end state.
        alphaAnimation = new AlphaAnimation(1f, 0f);
        //设置动画执行的时间
        alphaAnimation.setDuration(100);
        alphaAnimation.setInterpolator(new LinearInterpolator());//不停顿
        alphaAnimation.setRepeatCount(0);//-1表示设置动画无限循环
        //setFillAfter：动画执行完后是否停留在执行完的状态
        alphaAnimation.setFillAfter(true);
    }




    /**
     * 复制一份数据列表
     *
     * @param mDatas
     */
    private void upDataVectorBeans(ArrayList<StockInList> mDatas) {
        // A bean whose clone throws CloneNotSupportedException is skipped after its trace is
        // printed, so the copy can be shorter than mDatas.
        this.vectorBeans.clear();
        for (StockInList mData : mDatas) {
            try {
                this.vectorBeans.add(mData.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建分组索引
     *
     * @return
     */
    private ArrayList<Integer> createGroupIndex(ArrayList<StockInList> vectorBeans) {
        // Records the index of the first HK code, the first China-market code and the first US
        // code, in list order. A code that matches more than one test adds the same index more
        // than once. Example: HK, China, HK, US gives [0, 1, 3]. The flags stay set afterwards,
        // which is why update clears them before calling this.
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        int index = 0;
        for (; index < vectorBeans.size(); index++) {
            StockInList stockInList = vectorBeans.get(index);
            boolean IsHK = ReportBase.isHK(stockInList.m_code);
            boolean IsChinaMarket = ReportBase.isChinaMarket(stockInList.m_code);
            boolean IsUS = ReportBase.isUS(stockInList.m_code);
            if (IsHK) {
                if (!isFirstHKStock) {
                    isFirstHKStock = true;
                    indexes.add(index);
                }
            }
            if (IsChinaMarket) {
                if (!isFirstAStock) {
                    isFirstAStock = true;
                    indexes.add(index);
                }
            }
            if (IsUS) {
                if (!isFirstUSStock) {
                    isFirstUSStock = true;
                    indexes.add(index);
                }
            }
        }
        return indexes;
    }

    /**
     * 是否显示AIH标签
     *
     * @param panKouData
     * @param bean
     */
    private void hideOrShowAIH(CommonViewHolder panKouData, StockInList bean) {
        // The AIH mark follows bean.isShowAIH, and its image is set each time it is shown.
        boolean isShowAIH = bean.isShowAIH();
        if (isShowAIH) {
            /**显示 AIH */
            panKouData.stock_aih.setVisibility(View.VISIBLE);
            panKouData.stock_aih.setImageResource(R.drawable.aih);
        } else {
            panKouData.stock_aih.setVisibility(View.GONE);
        }
    }

    /**
     * 让美股footer提示出现
     * @param isShowFooterView
     * @param isShowUSPT
     */
    public void setIsShowFooterView(boolean isShowFooterView, boolean isShowUSPT) {
        // Stores both flags so a footer bound later receives them, then pushes them to an existing
        // footer holder.
        this.isShowFootView = isShowFooterView;
        this.isShowUSPT = isShowUSPT;
        updateFooterView(isShowUSPT);
    }

    /**
     * 显示BBI标签 但是需要更据系统变量来系统开启
     *
     * @param bean
     */
    private void hideOrShowBBI(CommonViewHolder commonViewHolder, StockInList bean) {
        // The bubble layout starts hidden on every bind; only hideOrShowFERL, reached through
        // showBBIPic with a BBI of 1 or 2, shows it again.
        commonViewHolder.full_empty_rl.setVisibility(View.GONE);
        // The BBI mark appears only when MarketApplication.isTradeBook() holds and the BBI is
        // non-zero. If the cached entry for this code has the same value, the mark is limited to
        // five days after the cached time; a different value or no entry shows it straight away.
        if (MarketApplication.isTradeBook()) {
            if (bean.getM_bbi() != 0) {
                // 判断当前代码是否存在于本地存储
                if (this.bbiHashMapSP.containsKey(bean.m_code)) {
                    //判断当前的BBI数值是否与本地SP中保存的数值相同
                    if (this.bbiHashMapSP.get(bean.m_code).m_bbi == bean.getM_bbi()) {
                        //展示五天之内标签
                        showBBIIn5Days(commonViewHolder, bean);
                    }else {
                        showBBIPic(commonViewHolder,bean);
                    }
                    //如果存在并且数值与服务器保存的聪明钱标签相同  然后判断当前时间与SP中保存的时间相差多少，如果是五天内则显示
                } else {
                    showBBIPic(commonViewHolder, bean);
                }
            } else {//普通市场,隐藏BBI
                commonViewHolder.stock_bbi.setVisibility(View.GONE);
            }
        } else {
            commonViewHolder.stock_bbi.setVisibility(View.GONE);
        }

    }

    private void showBBIIn5Days(CommonViewHolder commonViewHolder, StockInList bean) {
        //判断当前时间与SP中保存的时间相差多少，如果是五天内则显示
        int diffDays = JDate.getDiffDays(this.bbiHashMapSP.get(bean.m_code).bbiTime);
        // Example: 3 days since the cached time shows the mark, while 5 or more hides it.
        if (diffDays >= 5) {// 在5天之前,隐藏BBI
            commonViewHolder.stock_bbi.setVisibility(View.GONE);
        } else {
            showBBIPic(commonViewHolder, bean);
        }
    }


    /**
     * 判断是哪种类型的圈圈
     * @param commonViewHolder
     * @param bean
     */
    private void showBBIPic(CommonViewHolder commonViewHolder, StockInList bean) {
        // Values 1 and 2 pick their images and may show the bubble; any other non-zero value
        // changes nothing and leaves the holder's previous state.
        switch (bean.m_bbi) {
            case 0:///普通市场,隐藏BBI
                commonViewHolder.stock_bbi.setVisibility(View.GONE);
                commonViewHolder.full_empty_rl.setVisibility(View.GONE);
                break;
            case 1:// 显示kong标签
                commonViewHolder.stock_bbi.setVisibility(View.VISIBLE);
                hideOrShowFERL(commonViewHolder, bean);
                commonViewHolder.stock_bbi.setImageResource(R.drawable.stock_kong);
                break;
            case 2:// 显示do标签
                commonViewHolder.stock_bbi.setVisibility(View.VISIBLE);
                hideOrShowFERL(commonViewHolder, bean);
                commonViewHolder.stock_bbi.setImageResource(R.drawable.stock_duo);
                break;
            default:
                break;
        }
    }

    /**
     * 是否显示气泡贾全仓布局
     *
     * @param commonViewHolder
     * @param bean
     */
    private void hideOrShowFERL(CommonViewHolder commonViewHolder, StockInList bean) {
        // With feTag 0, the first code to arrive while BUBBLE_CODE is empty claims it, and from
        // then on only rows of that code show the bubble. The field is static, so the claim lasts
        // across rebinds and updates.
        if (feTag == 0) {
            if (TextUtils.isEmpty(HRecyclerView.BUBBLE_CODE)) {
                //只在第一个遇到的股票上显示气泡
                HRecyclerView.BUBBLE_CODE = (bean.m_code);
                commonViewHolder.full_empty_rl.setVisibility(View.VISIBLE);
            } else {
                if (HRecyclerView.BUBBLE_CODE.equals(bean.m_code)) {
                    commonViewHolder.full_empty_rl.setVisibility(View.VISIBLE);
                } else {
                    commonViewHolder.full_empty_rl.setVisibility(View.GONE);
                }
            }
        } else {
            commonViewHolder.full_empty_rl.setVisibility(View.GONE);
        }
    }


    /**
     * Gives ll2 the fixed leftWidth, the given height and vertical centring.
     */
    private void setLLLeftWidth(CommonViewHolder commonViewHolder, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commonViewHolder.ll2.getLayoutParams();
        layoutParams.width = leftWidth;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        commonViewHolder.ll2.setLayoutParams(layoutParams);
    }

    /**
     * changeViewSkin
     *
     * @param moveViewHolder
     * @param isNightSkin
     */
    private void changeViewSkin(CommonViewHolder moveViewHolder, boolean isNightSkin) {

        // Applies day or night colours to the header, background, dividers and each text cell on
        // every bind, so a recycled row follows the current BaseConfig.IS_NIGHT_SKIN.
        ChangeSkinUtils.getInstance(context).setBaseBarColor(moveViewHolder.titleContainer, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(moveViewHolder.ll_bg, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase666Color(moveViewHolder.headerTitleTv, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(moveViewHolder.head_divider, isNightSkin);

        ChangeSkinUtils.getInstance(context).setBase666Color(moveViewHolder.tv_code2, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBaseBackgroundItemClickDrawable(moveViewHolder.stock_rl, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_name2, isNightSkin);
        //color white to black or gray
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_jinkai, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_zuoshou, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_cje, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_msje, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_zuigao, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_zuidi, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_zf, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_syl, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_zxl, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_hsl, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_cjl, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_sz, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBase333Color(moveViewHolder.tv_msgs, isNightSkin);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(moveViewHolder.stock_divide_line, isNightSkin);
    }

    /**
     * Linear scan of headerIndexs, which holds only the first-row positions, so the cost stays
     * small.
     */
    public boolean isFirstItemInGroup(int position) {
        for (Integer index : headerIndexs) {
            if (position == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables the flash background check in bindData; rows already bound are not redrawn by this
     * call.
     */
    public void setShowbg(boolean showbg) {
        this.showbg = showbg;
    }

    /**
     * The check of sl + "" against "NaN" catches NaN, since a NaN float prints as "NaN"; zero also
     * shows "--". Example: 235 becomes 2.35 for formatting, and "%" is appended.
     */
    private void setPercent(float sl, TextView text) {
        if (!TextUtils.equals(sl + "", "NaN") && sl != 0) {
            text.setText(ReportBase.getFloat_twoDecimal_percent(sl / 100f) + "%");
        } else {
            text.setText("--");
        }
    }
    /**
     * Same as setPercent but without the "%" suffix.
     */
    private void setPercentNoSign(float sl, TextView text) {
        if (!TextUtils.equals(sl + "", "NaN") && sl != 0) {
            text.setText(ReportBase.getFloat_twoDecimal_percent(sl / 100f));
        } else {
            text.setText("--");
        }
    }

    /**
     * The pre/after-hours cells show only for codes passing isUSPT_REAL whose cached snapshot has
     * trigger 1 while the US status is not "T"; otherwise all three are hidden and the icon is
     * cleared. The snapshot is read from StockViewUtil's per-code cache.
     */
    public void hideOrShowUSPanhou(CommonViewHolder commonViewHolder, StockInList stockInList) {
        Drawable statusDrawable = null;
        String code = stockInList.m_code;
        boolean is_USPT_REAL = ReportBase.isUSPT_REAL(code);
        if (is_USPT_REAL) {
            USPanHouSnapshotItemBean snapshotItemBean = StockViewUtil.getInstance().getItemStockCache(code).snapshotItemBean;
            int trigger = snapshotItemBean.getTrigger();

            String usMarkterStatus = StockUtil.getUSMarkterStatus();

            // Clearing the icon on tv_panhouzde keeps a recycled holder from showing one left over
            // from another row.
            if ("T".equals(usMarkterStatus) || trigger != 1) {
                commonViewHolder.tv_panhouxj.setVisibility(View.GONE);
                commonViewHolder.tv_panhouzde.setVisibility(View.GONE);
                commonViewHolder.tv_panhouzdf.setVisibility(View.GONE);
                //隐藏完之后再把设置标签设置
                commonViewHolder.tv_panhouzde.setCompoundDrawables(null,null,null,null);

            } else {
                int period = snapshotItemBean.getPeriod();
                float xj = snapshotItemBean.getXj();
                float zsZsValue = snapshotItemBean.getZs();
                float zdValue = snapshotItemBean.getZd();
                float zdfValue = snapshotItemBean.getZdf();

                commonViewHolder.tv_panhouxj.setVisibility(View.VISIBLE);
                commonViewHolder.tv_panhouzde.setVisibility(View.VISIBLE);
                commonViewHolder.tv_panhouzdf.setVisibility(View.VISIBLE);

                // Period 1 picks the pre-market icon and period 2 the after-hours icon. Any other
                // period falls back to the US status, where "Q" gives the pre-market icon and
                // other values the after-hours one. Each icon has night and day forms, chosen by
                // MarketConfig.IS_NIGHT_SKIN.
                if (period == 1) {
                    //盘前
                    if (MarketConfig.IS_NIGHT_SKIN) {
                        statusDrawable = context.getResources().getDrawable(R.drawable.panqian_black);
                    } else {
                        statusDrawable = context.getResources().getDrawable(R.drawable.panqian);
                    }
                    statusDrawable.setBounds(0, 0, statusDrawable.getMinimumWidth(), statusDrawable.getMinimumHeight());
                } else if (period == 2) {
                    //盘后
                    if (MarketConfig.IS_NIGHT_SKIN) {
                        statusDrawable = context.getResources().getDrawable(R.drawable.panhou_black);
                    } else {
                        statusDrawable = context.getResources().getDrawable(R.drawable.panhou);
                    }
                    statusDrawable.setBounds(0, 0, statusDrawable.getMinimumWidth(), statusDrawable.getMinimumHeight());
                } else {
                    //盘前、盘后都不在交易时间内
                    if(!"T".equals(usMarkterStatus)) {
                        if ("Q".equals(usMarkterStatus)) {
                            //显示盘前icon
                            if (MarketConfig.IS_NIGHT_SKIN) {
                                statusDrawable = context.getResources().getDrawable(R.drawable.panqian_black);
                            } else {
                                statusDrawable = context.getResources().getDrawable(R.drawable.panqian);
                            }
                        } else {
                            //显示盘后的icon
                            if (MarketConfig.IS_NIGHT_SKIN) {
                                statusDrawable = context.getResources().getDrawable(R.drawable.panhou_black);
                            } else {
                                statusDrawable = context.getResources().getDrawable(R.drawable.panhou);
                            }
                        }
                    }
                    // Bounds are set only when a drawable was picked, since statusDrawable starts
                    // as null.
                    if(statusDrawable!= null){
                        statusDrawable.setBounds(0, 0, statusDrawable.getMinimumWidth(), statusDrawable.getMinimumHeight());
                    }
                }
                // The icon sits at the right end of the change cell, and a null drawable clears
                // it.
                commonViewHolder.tv_panhouzde.setCompoundDrawables(null, null, statusDrawable, null);
                //盘前不为0
                if (xj == 0) {
                    // A zero value shows "--" in each of the three cells; a non-zero percent goes
                    // through the style like the main percent cell.
                    commonViewHolder.tv_panhouxj.setText("--");
                } else {
                    String formatPrice = ReportBase.formatPrice(stockInList.m_code, xj);
                    commonViewHolder.tv_panhouxj.setText("" + formatPrice);
                }

                if (zdValue == 0) {
                    commonViewHolder.tv_panhouzde.setText("--");
                } else {
                    commonViewHolder.tv_panhouzde.setText(ReportBase.formatPrice(stockInList.m_code, zdValue));
                }

                if (zdfValue == 0) {
                    commonViewHolder.tv_panhouzdf.setText("--");
                } else {
                    style.setTextNoBG(commonViewHolder.tv_panhouzdf, StockUtil.formatValueWithUnitMarket(zdfValue));
                }
                // 设置皮肤
                ChangeSkinUtils.getInstance(context).setBase666Color(commonViewHolder.tv_panhouxj, MarketConfig.IS_NIGHT_SKIN);
                ChangeSkinUtils.getInstance(context).setBase666Color(commonViewHolder.tv_panhouzde, MarketConfig.IS_NIGHT_SKIN);
                ChangeSkinUtils.getInstance(context).setBase666Color(commonViewHolder.tv_panhouzdf, MarketConfig.IS_NIGHT_SKIN);
            }
        } else {
            // Other codes hide the three cells and clear the icon, since holders are reused across
            // rows.
            commonViewHolder.tv_panhouxj.setVisibility(View.GONE);
            commonViewHolder.tv_panhouzde.setVisibility(View.GONE);
            commonViewHolder.tv_panhouzdf.setVisibility(View.GONE);
            //隐藏完之后再把设置标签设置
            commonViewHolder.tv_panhouzde.setCompoundDrawables(null,null,null,null);
        }
    }
}
