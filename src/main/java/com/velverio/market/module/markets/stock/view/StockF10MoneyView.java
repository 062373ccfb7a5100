/*
 * Shows a stock's capital-flow panel: a pie of four inflow and outflow percentages, four amount
 * labels, a column chart of flow history, and an empty state when data is missing. Both
 * constructors inflate and bind the layout, load colors and apply the skin, then register the
 * click listener. initData stores the stock code and sends two presenter requests, and the
 * contract callbacks showF10Money, setMoneyCloumnData and showEmptyView update the panel.
 * setViewData turns four ratios into percentages, keeps only the positive slices, sorts them and
 * colors each slice by matching its label text. deleteLastCn and getTwoDecimalMoneyValue split a
 * trailing unit off an amount string so that only the number is rounded.
 */
package com.velverio.market.module.markets.stock.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.apkfuns.logutils.LogUtils;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.home.utils.SkinUtils;
import com.velverio.market.module.markets.activity.F10MoneyActivity;
import com.velverio.market.module.markets.bean.F10BarViewBean;
import com.velverio.market.module.markets.logic.MarketsLogic;
import com.velverio.market.module.markets.stock.contract.StockF10MoneyContract;
import com.velverio.market.module.markets.stock.presenter.StockF10MoneyPresenter;
import com.velverio.market.module.markets.utils.SortMoneyComparator;
import com.velverio.market.module.markets.utils.StockViewUtil;
import com.velverio.market.module.markets.view.viewholder.F10MoneyCloumnView;
import com.velverio.market.service.market.response.ResponseStockMoney;
import com.velverio.market.service.market.response.ResponseStockMoney_cloumn;
import com.velverio.market.view.chart.margin.pietable.PercentLineText;
import com.velverio.market.view.chart.margin.pietable.PercentPie;
import com.velverio.market.view.chart.margin.utils.EntyExpenses;
import com.velverio.market.view.chart.margin.utils.OnPieSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View side of StockF10MoneyContract. getPresenter supplies a StockF10MoneyPresenter bound to this
 * view, and mPresenter, which initData uses, is inherited from BaseImplView rather than declared
 * here.
 */
public class StockF10MoneyView extends BaseImplView<StockF10MoneyContract.Presenter>implements View.OnClickListener,
        StockF10MoneyContract.View {

    private Context context;
    private PercentPie pie;
    private PercentLineText line;
    /**
     * Rebuilt on every setViewData call, so it holds only the current response's positive slices,
     * zero to four of them, in sorted order.
     */
    private List<EntyExpenses> entyExpensesList;
    private ImageView pie_arrow_top;
    private int jyb_base_color_red;
    private int jyb_base_light_red;
    private int jyb_base_color_green ;
    private int jyb_base_light_green ;
    /**
     * Filled in initColors in the order red, green, light red, light green.
     */
    private List<Integer> colors;

    /**
     * Percentages: each raw ratio is multiplied by 100 and then rounded by JNumber.keepTwoDecimal
     * in setViewData.
     */
    private float zllr,zllc,shlr,shlc;
    /**
     * Raw amount strings with units, written only by setMoneyBarView.
     */
    private String zlin,zlout,shin,shout;
    private TextView mainInflowTv,
            mainOutflowTv,retailInflowTv,retailOutflowTv;

    private TextView today_money_tip_tv;
    private ImageView imag_metion;
    private View market_bottom_layout;
    private StockF10MoneyMentionPopwindow popwindow;
    private MarketsLogic mMarketLogic;
    /**
     * Null until initData runs; the "more" link reads it at click time, not when the listener is
     * created.
     */
    private String m_code;
    private F10MoneyCloumnView moneyCloumnView;
    private TextView moreMoneyTv;
    private LinearLayout money_pie_ll;
    private RelativeLayout empty_view;
    private ScrollView scroll_view;

    /**
     * Filled by ButterKnife.bind in initView and recolored as a group in changeSkin.
     */
    @BindViews({R.id.today_money_cloumn_tv,R.id.six_money_cloumn_tv,R.id.big_font_moon,R.id.small_font_moon})
    List<TextView> textViews666;

    public StockF10MoneyView(@NonNull Context context, View market_bottom_layout) {
        super(context);
        this.context = context;
        // Must be assigned before initView, because initView passes this layout to the popup
        // window's constructor.
        this.market_bottom_layout = market_bottom_layout;
        initView();
        initListener();
    }

    public StockF10MoneyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListener();
    }
    private void initListener() {
        imag_metion.setOnClickListener(this);
    }


    private void initView() {
        // Inflating with this as the root attaches the layout to this view, which is why the
        // findViewById calls below can find its children.
        View view = inflate(getContext(), R.layout.market_fragment_f10money, this);
        popwindow = new StockF10MoneyMentionPopwindow(context, market_bottom_layout);
        // Binding has to happen before changeSkin, which reads textViews666.
        ButterKnife.bind(this,view);
        pie = (PercentPie) findViewById(R.id.pie);
        line = (PercentLineText) findViewById(R.id.line);
        pie_arrow_top = (ImageView) findViewById(R.id.pie_arrow_top);
        moreMoneyTv = (TextView) findViewById(R.id.more_money_tv);
        mainInflowTv = (TextView) findViewById(R.id.main_inflow_tv);
        mainOutflowTv = (TextView) findViewById(R.id.main_outflow_tv);
        retailInflowTv = (TextView) findViewById(R.id.retail_inflow_tv);
        retailOutflowTv = (TextView) findViewById(R.id.retail_outflow_tv);
        today_money_tip_tv = (TextView) findViewById(R.id.today_money_tip_tv);
        imag_metion = (ImageView) findViewById(R.id.metions);
        moneyCloumnView = (F10MoneyCloumnView) findViewById(R.id.Cloumn_chart);
        money_pie_ll = (LinearLayout) findViewById(R.id.money_pie_ll);
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        // Opens the detail screen for whatever m_code holds when tapped.
        moreMoneyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                F10MoneyActivity.startActivity(getContext(),m_code);
            }
        });
        // Colors are loaded here, before any data arrives, because setViewData and setMoneyBarView
        // read these fields.
        initColors();
        changeSkin();
    }
    private void initColors() {
        colors = new ArrayList<>();
        jyb_base_color_red = getContext().getResources().getColor(R.color.jyb_base_color_red);
        jyb_base_light_red = getContext().getResources().getColor(R.color.jyb_base_light_red);
        // The two "green" fields come from the jyb_base_color_308 and jyb_base_tiny_blue
        // resources.
        jyb_base_color_green = getContext().getResources().getColor(R.color.jyb_base_color_308);
        jyb_base_light_green = getContext().getResources().getColor(R.color.jyb_base_tiny_blue);
        colors.add(jyb_base_color_red);
        colors.add(jyb_base_color_green);
        colors.add(jyb_base_light_red);
        colors.add(jyb_base_light_green);
    }

    private void changeSkin() {
        ChangeSkinUtils.setBase666Color(textViews666);
        ChangeSkinUtils.getInstance().setBaseBackgroudColor(scroll_view, MarketConfig.IS_NIGHT_SKIN);
        // Only the night skin swaps the arrow drawable and tip color; the day skin keeps the
        // values from the layout.
        if (MarketConfig.IS_NIGHT_SKIN) {
            pie_arrow_top.setImageResource(R.drawable.night_pie_arrow_top);
            today_money_tip_tv.setTextColor(getResources().getColor(R.color.night_base_text_color_333));
        }
    }
    @Override
    public void showF10Money(ResponseStockMoney.DataBean.ZjlxBean zjlxBean) {
        // The data is filled in before the sections are shown, so the pie and labels never appear
        // empty.
        setViewData(zjlxBean);
        empty_view.setVisibility(View.GONE);
        money_pie_ll.setVisibility(VISIBLE);
        today_money_tip_tv.setVisibility(VISIBLE);
        imag_metion.setVisibility(VISIBLE);
    }

    /**
     * 初始化数据
     * @param market_code
     */
    public void initData(String market_code) {
        // The code is stored before the requests go out so the "more" link can use it right away.
        this.m_code = market_code;
        //获取资金流向数据
        mPresenter.getStockMoney(context, AccountUtils.getRequestSmart(context),market_code);
        //获取资金流向柱形图数据
        mPresenter.getStockMoney_column(AccountUtils.getRequestSmart(context),market_code);
    }
    @Override
    public void showEmptyView(int Resultcode, String emptyHint) {
        today_money_tip_tv.setVisibility(GONE);
        moneyCloumnView.setVisibility(GONE);
        imag_metion.setVisibility(GONE);
        // The dark or light empty drawable is chosen from BaseConfig.IS_NIGHT_SKIN, while
        // changeSkin reads MarketConfig.IS_NIGHT_SKIN.
        if (BaseConfig.IS_NIGHT_SKIN) {
            StockViewUtil.showEmptyView(Resultcode, money_pie_ll, emptyHint, empty_view, R.drawable.base_empty_wolun_dark);
        }else {
            StockViewUtil.showEmptyView(Resultcode, money_pie_ll, emptyHint, empty_view, R.drawable.base_empty_wolun_light);
        }
    }

    /**
     * 设置资金流向柱形图数据
     */
    @Override
    public void setMoneyCloumnData(List<ResponseStockMoney_cloumn.DataBean.MFINBean> mfin, List<ResponseStockMoney_cloumn.DataBean.MFOUTBean> mfout) {
        // Shows the chart and hides empty_view but leaves money_pie_ll as it is, so the pie
        // section follows only the other two callbacks.
        moneyCloumnView.setVisibility(VISIBLE);
        moneyCloumnView.setData(mfin,mfout);
        empty_view.setVisibility(GONE);
    }

    @Override
    protected StockF10MoneyContract.Presenter getPresenter() {
        return new StockF10MoneyPresenter(this);
    }


    private void setViewData(ResponseStockMoney.DataBean.ZjlxBean zjlxBean) {
        // A ratio field becomes a percentage: for example 0.3456 / 1.0f * 100 gives 34.56, which
        // is then passed through keepTwoDecimal.
        zllr = (float) JNumber.keepTwoDecimal(zjlxBean.getZllr() / 1.0f * 100);
        zllc = (float) JNumber.keepTwoDecimal(zjlxBean.getZllc() / 1.0f * 100);
        shlr = (float) JNumber.keepTwoDecimal(zjlxBean.getShlr() / 1.0f * 100);
        shlc = (float) JNumber.keepTwoDecimal(zjlxBean.getShlc() / 1.0f * 100);
        // Each amount goes through deleteLastCn first; a null or empty amount shows "--".
        mainInflowTv.setText(getTwoDecimalMoneyValue(zjlxBean.getZlin()));
        mainOutflowTv.setText(getTwoDecimalMoneyValue(zjlxBean.getZlout()));
        retailInflowTv.setText(getTwoDecimalMoneyValue(zjlxBean.getShin()));
        retailOutflowTv.setText(getTwoDecimalMoneyValue(zjlxBean.getShout()));


        // Slices that are zero or negative are skipped, so the pie never draws an empty or
        // negative wedge.
        entyExpensesList = new ArrayList<>();
        if (zllr>0){
            entyExpensesList.add(new EntyExpenses(LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZHU_LI_LIU_RU, zllr, zllr));
        }
        if (shlr>0){
            entyExpensesList.add(new EntyExpenses(LanguageTransferUtils.getInstance(MarketApplication.baseContext).SHAN_HU_LIU_RU, shlr));
        }
        if (zllc>0){
            entyExpensesList.add(new EntyExpenses(LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZHU_LI_LIU_CHU, zllc));
        }
        if (shlc>0){
            // This label comes from a string resource, not LanguageTransferUtils, and the color
            // match below uses the same source so the two texts stay equal.
            entyExpensesList.add(new EntyExpenses(context.getString(R.string.shan_hu_liu_chu), shlc));
        }
        // Sorting happens before colors are assigned, so bgColors[i] lines up with the slice now
        // at position i.
        Collections.sort(entyExpensesList, new SortMoneyComparator());
        //设置图标颜色
        int[] bgColors = new int[4];
        for (int i = 0; i < entyExpensesList.size(); i++) {
            EntyExpenses expenses = entyExpensesList.get(i);
            String expensesMainType = expenses.getExpensesMainType();
            // Slices are identified by their label text, so each comparison must use the same
            // string source that created the entry.
            if (TextUtils.equals(LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZHU_LI_LIU_RU, expensesMainType)) {
                bgColors[i] = jyb_base_color_red;
                expenses.setColor(jyb_base_color_red);
            }else if (TextUtils.equals(LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZHU_LI_LIU_CHU, expensesMainType)){
                bgColors[i] = jyb_base_color_green;
                expenses.setColor(jyb_base_color_green);
            }else if (TextUtils.equals(LanguageTransferUtils.getInstance(MarketApplication.baseContext).SHAN_HU_LIU_RU, expensesMainType)){
                bgColors[i] = jyb_base_light_red;
                expenses.setColor(jyb_base_light_red);
            }else if (TextUtils.equals(context.getString(R.string.shan_hu_liu_chu), expensesMainType)){
                bgColors[i] = jyb_base_light_green;
                expenses.setColor(jyb_base_light_green);
            }
        }
        // The colors have to be set before the initi calls that build the chart from the list.
        pie.setPieColors(bgColors);
        // The line text and the pie are given references to each other, so both are initialized
        // from the same sorted, colored list.
        line.initi(entyExpensesList, pie);
        pie.initi(entyExpensesList, line);
        pie.setPieSelectedListener(new OnPieSelectedListener() {
            @Override
            public void onPieSelected(EntyExpenses entyExpenses, int position) {
                LogUtils.d(position + "+" + entyExpenses.getExpensesNum());
            }
        });
        // The animation restarts each time new data arrives.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.circle_anim);
        pie.startAnimation(animation);
    }


    private String getTwoDecimalMoneyValue(String currentCommissionStr) {
        // Example: "12.3456万" becomes "12.3456,万" in deleteLastCn, then only "12.3456" is rounded
        // and "万" is appended again.
        String moneyValue = deleteLastCn(currentCommissionStr);
        if(TextUtils.isEmpty(moneyValue)){
            return "--";
        }
            // The comma checked here is the separator that deleteLastCn inserts before a trailing
            // unit.
            if (moneyValue.contains(",")){
                String[] strings = moneyValue.split(",");
            return JNumber.keepTwoDecimal(strings[0].toString())+strings[1];
        }

        return JNumber.keepTwoDecimal(moneyValue);

    }

    /**
     * 将末尾的非数字单位用","与数值分开
     */
    private String deleteLastCn(String userMainBean){
        // An empty or null amount returns "", which getTwoDecimalMoneyValue turns into "--".
        if (TextUtils.isEmpty(userMainBean)){
            return "";
        }
        // Defaults to 1 because the loop never looks at index 0; if no digit is found further
        // right, the number part is just the first character, so "abc" becomes "a,bc".
        int cn_yuan_len =  1;
        StringBuilder cn_sr = new StringBuilder();
        // Walks back from the last character, collecting non-digits until it reaches a digit; for
        // "-5.2万" it collects '万', then stops at '2' with cn_yuan_len 4.
        for (int i= userMainBean.length();i>1;--i){
            char char_flag = userMainBean.charAt(i-1);
            if( Character.isDigit(char_flag)){ //如果是数字
                cn_yuan_len = i;
              break;
            }else{
                cn_sr.append(char_flag);
            }
        }

        String number_sr = userMainBean.substring(0,cn_yuan_len);
        if (TextUtils.isEmpty(cn_sr.toString())) {
            return number_sr;
        } else {
            // Characters were appended from the end, so they are reversed: "3.1亿元" collects "元亿",
            // which is returned as "3.1,亿元".
            return number_sr+","+cn_sr.reverse().toString();
        }
    }
    /**
     * 点击说明图标，弹出说明窗口
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the metions icon is given this listener, in initListener.
        switch (v.getId()){
            case R.id.metions:
                popwindow.showPop();
                break;
        }
    }


    /**
     * 设置当日资金进出流量条形图
     * 

     * @param zjlxBean
     */
    private void setMoneyBarView(ResponseStockMoney.DataBean.ZjlxBean zjlxBean) {
        // 新建List
        new ArrayList<>();
        //柱状图数值颜色
        int zlInColor, zlOutColor, hsInColor, hsOutColor;

        // Same color pairing as the pie: inflows use the reds and outflows use the colors held in
        // the green fields.
        zlInColor = jyb_base_color_red;
        hsInColor = jyb_base_light_red;
        zlOutColor = jyb_base_color_green;
        hsOutColor = jyb_base_light_green;

        // Keeps the raw amount strings, units included, in fields.
        zlin = zjlxBean.getZlin();
        zlout = zjlxBean.getZlout();
        shin = zjlxBean.getShin();
        shout = zjlxBean.getShout();

        // Bars are numbered 1 to 4 in the order main inflow, retail inflow, main outflow, retail
        // outflow; each holds its ratio, color, label and the amount after
        // JNumber.getMoneyRemoveUnit.
        F10BarViewBean byByBean = new F10BarViewBean(1, Float.valueOf(zjlxBean.getZllr()), zlInColor, LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZHU_LI_LIU_RU, JNumber.getMoneyRemoveUnit(zlin));
        F10BarViewBean byByBean1 = new F10BarViewBean(2, Float.valueOf(zjlxBean.getShlr()), hsInColor, LanguageTransferUtils.getInstance(MarketApplication.baseContext).SHAN_HU_LIU_RU, JNumber.getMoneyRemoveUnit(shin));
        F10BarViewBean byByBean2 = new F10BarViewBean(3, Float.valueOf(zjlxBean.getZllc()), zlOutColor, LanguageTransferUtils.getInstance(MarketApplication.baseContext).ZHU_LI_LIU_CHU, JNumber.getMoneyRemoveUnit(zlout));
        F10BarViewBean byByBean3 = new F10BarViewBean(4,Float.valueOf(zjlxBean.getShlc()), hsOutColor, context.getString(R.string.shan_hu_liu_chu), JNumber.getMoneyRemoveUnit(shout));
        ArrayList<F10BarViewBean> mData = new ArrayList<>();
        mData.add(byByBean);
        mData.add(byByBean1);
        mData.add(byByBean2);
        mData.add(byByBean3);

        int mesureColor, texthintColor, cursorcolor;

        // Cursor, hint and measure colors are chosen by SkinUtils.isNightSkin, not by either
        // IS_NIGHT_SKIN flag.
        if (!SkinUtils.isNightSkin(context)) {
            cursorcolor = context.getResources().getColor(R.color.jyb_base_color_333);  //游标江字体颜色
            texthintColor = context.getResources().getColor(R.color.jyb_base_color_666);
            mesureColor = context.getResources().getColor(R.color.jyb_base_color_e5e5);
        } else {
            cursorcolor = context.getResources().getColor(R.color.jyb_base_white);
            texthintColor = context.getResources().getColor(R.color.night_base_text_color_666);
            mesureColor =  context.getResources().getColor(R.color.night_base_deep_bg);
        }
    }
}
