/*
 * Displays one funds-flow type's top-ten deal list, taken from the "fundsFlowType" intent extra,
 * in a pull-to-refresh list with a header row. getHttpData requests the data through
 * MarketService, and its callback posts the response to the main-thread handler. For a non-empty
 * response, the handler converts each row's total, buy and sell amount strings to floats in one
 * common unit, derives buy and sell percentages and the largest total, and passes them all to the
 * adapter. An empty or failed response replaces the list with the blank view. The title bar's
 * share button screenshots the content layout, adds a watermark and opens a share dialog, but only
 * once a response has been stored.
 */
package com.velverio.market.module.markets.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.share.ShareHelper;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.view.TopTitleView;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.ui.MarketBaseActivity;
import com.velverio.market.module.markets.adapter.TenBigDealStockAdapter;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.velverio.market.service.market.MarketService;
import com.velverio.market.service.market.response.ResponseTenBigdealDate;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;

public class TenBigDealStockActivity extends MarketBaseActivity implements View.OnClickListener {
    private TopTitleView toptitle;
    //TenBigDealStockAdapter  中的头部view
    private View ten_big_deal_stock_headview1;
    private RelativeLayout ten_big_head_bar;
    private RelativeLayout ten_big_head;
    private View divide_line;
    private TextView text_data,money_type,money_type_buy,money_type_sell,money_type_picture1,money_type_picture2;
    private LayoutInflater inflater;

    private String fundsFlowType, titleName,type,text;
    /**
     * Holds the last successful response; onClick only schedules a share when this and its data
     * are non-null.
     */
    private ResponseTenBigdealDate getHttpTenBigdealDate;
    private ResponseTenBigdealDate.DataBean getHttpTenBigdealDataBean;
    private LinearLayout mShareView;
    //分享url的分享
    private Bitmap bitmap, wbitmap;
    private String curMatchName;

    //下拉刷新列表
    private PullToRefreshListView refreshSwipeListView;
    private ListView listView;
    //空白页视图
    private View blankView;
    private ImageView blankImage;
    private ImageView failImage;
    private TextView TvMessage;
    private TenBigDealStockAdapter tenBigDealStockAdapter;

    /**
     * Replaced by the response's list in LOAD_DATA_SUCCESS, so the item-click listener always
     * indexes the list that is currently shown.
     */
    private ArrayList<ResponseTenBigdealDate.DataBean.ListBean> dataList = new ArrayList<ResponseTenBigdealDate.DataBean.ListBean>(){};
    /**
     * Empty placeholder given to the adapter before any response arrives; later updates pass the
     * response's own today data instead.
     */
    private ResponseTenBigdealDate.DataBean.TodayBean todayBean = new ResponseTenBigdealDate.DataBean.TodayBean();
    /**
     * what codes handled by handler; LOAD_DATA_SUCCESS_AGIN is never sent or handled here.
     */
    private static final int SHARE_URL = 0;
    private static final int LOAD_DATA_SUCCESS = 1;
    private static final int LOAD_DATA_SUCCESS_AGIN = 2;
    private static final int LOAD_DATA_NO_DATA = 3;
    private static final int LOAD_DATA_FAIL = 4;

    /**
     * These three lists are parallel to dataList: index i in each holds row i's total, buy and
     * sell amounts in the unit produced by turnData_to_float.
     */
    private ArrayList<Float> buysellList = new ArrayList<>();
    private ArrayList<Float> buydataList = new ArrayList<>();
    private ArrayList<Float> selldataList = new ArrayList<>();
    private ArrayList<String> buySellPercent = new ArrayList<>();
    private ArrayList<String> buyPercentList = new ArrayList<>();
    private ArrayList<String> sellPercentList = new ArrayList<>();
    /**
     * Largest value in buysellList, recomputed on each successful load and passed to the adapter.
     */
    private float mMaxBuySellData;
    private boolean skinChangeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_ten_big_deal_stock);
        // Captured once at creation, so a skin change made later does not recolour this screen.
        skinChangeType = MarketConfig.IS_NIGHT_SKIN;

        // The extra must be present, because initData calls equals on it.
        fundsFlowType = getIntent().getStringExtra("fundsFlowType");
        // initView must run first, because changeViewSkin, initData and the request callbacks all
        // use the views it finds.
        initView();
        changeViewSkin(skinChangeType);
        initBlankView();
        getHttpData(fundsFlowType);
        initData();
        initListener();
    }
    private void changeViewSkin(boolean skinChangeType){
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(refreshSwipeListView,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseBackgroudColor(mShareView,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(money_type,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(text_data,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(money_type_buy,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(money_type_sell,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseBarColor(ten_big_head_bar,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseBarColor(ten_big_head,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(divide_line,skinChangeType);
        // The two legend swatches follow MarketConfig.IS_NIGHT_SKIN directly rather than the
        // parameter; the second swatch gets the same colour in both branches.
        if(MarketConfig.IS_NIGHT_SKIN){
            money_type_picture1.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_color_red));
            money_type_picture2.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_color_308));
        }else {
            money_type_picture1.setBackgroundColor(context.getResources().getColor(R.color.night_base_red_color));
            money_type_picture2.setBackgroundColor(context.getResources().getColor(R.color.jyb_base_color_308));
        }
    }
    /*
     * 获取夜间模式的检索
     */
    public boolean getSkinChangeType() {
        // Reads the persisted "is_night_skin" preference, which defaults to false, and not
        // MarketConfig.IS_NIGHT_SKIN.
        return JYB_User.getInstance(context).getBoolean("is_night_skin", false);
    }
    /**
     * Maps a title code to a type string: null or empty gives "", any unrecognised non-empty code
     * gives "0", and for example "ESZDQB" gives "2".
     */
    private String getType(String titleName) {
        String type = "";
        if (!TextUtils.isEmpty(titleName)) {
            if (titleName.equals("ESHDQB")) {
                type = "0";
            } else if (titleName.equals("ESZDQB")) {
                type = "2";
            } else if (titleName.equals("AHKSQB")) {
                type = "3";
            } else if (titleName.equals("BHKDQB")) {
                type = "1";
            } else {
                type = "0";
            }
        }

        return type;
    }

    /**
     * Both callbacks end with onRefreshComplete, so the pull-to-refresh indicator stops whether
     * the request succeeds, returns nothing or fails.
     */
    private void getHttpData(String funds_flow_type) {
        MarketService.getInstance().getTenBigDealData(AccountUtils.getRequestSmart(context),funds_flow_type, new BaseCallBack<ResponseTenBigdealDate>() {
            @Override
            public void onSuccess(ResponseTenBigdealDate bean) {
                getHttpTenBigdealDate = bean;
                getHttpTenBigdealDataBean = bean.data;
                // Only a response with a non-empty list leads to LOAD_DATA_SUCCESS. That
                // guarantees turn_and_sort_money_to_float never calls Collections.max on an empty
                // list.
                if (bean != null && bean.data != null
                        && (bean.data.list != null && bean.data.list.size() > 0 ) ) {
                    listView.setVisibility(View.VISIBLE);
                    handler.sendMessage(handler.obtainMessage(LOAD_DATA_SUCCESS,bean));
                } else {
                    handler.sendMessage(handler.obtainMessage(LOAD_DATA_NO_DATA,bean));
                }
                refreshSwipeListView.onRefreshComplete();
            }

            @Override
            protected void onFailure(int code,String failContent,String bean) {

                // A failure code of 0 is shown as the no-data page; every other code is shown as
                // the network-error page.
                if (code == 0) {
                    handler.sendEmptyMessage(LOAD_DATA_NO_DATA);
                } else {
                    handler.sendEmptyMessage(LOAD_DATA_FAIL);
                }
                refreshSwipeListView.onRefreshComplete();
            }
        });
    }

    private void initListener() {

        // A pull repeats the request with the same fundsFlowType, so it replaces the current list
        // rather than adding to it.
        refreshSwipeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHttpData(fundsFlowType);
            }
        });
        // The right button goes to this activity's onClick for sharing, while the left button gets
        // its own listener that closes the screen.
        toptitle.ib_title_right.setOnClickListener(this);
        toptitle.ib_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The first two list positions are treated as rows that are not data, one being
                // the header added in initView, so position p opens dataList entry p-2.
                if(dataList.size()>0 && position>=2) {
                    MarketActivityStartUtils.startStockDetailActivity(context,dataList.get(position-2).Name,
                            dataList.get(position-2).Code,"A");
                }
            }
        });


    }


    private void initData() {
        // The blank view from initBlankView is registered as the list's empty view, which is why
        // initBlankView runs before this method.
        refreshSwipeListView.setEmptyView(blankView);
        if (fundsFlowType.equals("0")) {
            toptitle.setTitle(context.getString(R.string.hu_gu_tong));
            money_type.setText(context.getString(R.string.ten_big_deal_stock_rmb));
        } else if (fundsFlowType.equals("1")) {
            toptitle.setTitle(context.getResources().getString(R.string.hu_gu_tong_hu));
            money_type.setText(context.getString(R.string.ten_big_deal_stock_hkd));
        } else if (fundsFlowType.equals("2")) {
            toptitle.setTitle(context.getString(R.string.sheng_gu_tong));
            money_type.setText(context.getString(R.string.ten_big_deal_stock_rmb));
        } else if (fundsFlowType.equals("3")) {
            toptitle.setTitle(context.getResources().getString(R.string.hu_gu_tong_sheng));
            money_type.setText(context.getString(R.string.ten_big_deal_stock_hkd));
        } else {
            // A value outside "0" to "3" gets a generic title, and the currency label keeps its
            // layout text.
            toptitle.setTitle(context.getResources().getString(R.string.ten_big_deal));
        }
    }
    /**
     * All three blank-page parts start hidden; showEmptyBlankView and showFailBlankView choose
     * which to reveal.
     */
    private void initBlankView(){
        blankView = View.inflate(context, R.layout.base_request_blank_layout, null);
        blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
    }

    private void initView() {
        //---------初始化顶部视图----------
        ten_big_deal_stock_headview1 = getLayoutInflater().inflate(R.layout.ten_big_deal_stock_headview, null);
        ten_big_head_bar = (RelativeLayout) ten_big_deal_stock_headview1.findViewById(R.id.ten_big_head_bar);
        ten_big_head = (RelativeLayout) ten_big_deal_stock_headview1.findViewById(R.id.ten_big_head);
        divide_line = (View)ten_big_deal_stock_headview1.findViewById(R.id.divide_line);
        text_data = (TextView) ten_big_deal_stock_headview1.findViewById(R.id.data);
        money_type = (TextView) ten_big_deal_stock_headview1.findViewById(R.id.money_type);
        money_type_buy = (TextView) ten_big_deal_stock_headview1.findViewById(R.id.money_type_buy);
        money_type_sell = (TextView) ten_big_deal_stock_headview1.findViewById(R.id.money_type_sell);
        money_type_picture1 = (TextView) ten_big_deal_stock_headview1.findViewById(R.id.money_type_picture1);
        money_type_picture2 = (TextView) ten_big_deal_stock_headview1.findViewById(R.id.money_type_picture2);

        refreshSwipeListView = (PullToRefreshListView) findViewById(R.id.ten_big_deal_listview);
        listView = refreshSwipeListView.getRefreshableView();
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        listView.addHeaderView(ten_big_deal_stock_headview1);

        // The adapter receives the same header view so it can fill the header's widgets itself.
        tenBigDealStockAdapter = new TenBigDealStockAdapter(context,dataList,todayBean,ten_big_deal_stock_headview1);
        listView.setAdapter(tenBigDealStockAdapter);

        // The watermark bitmap is decoded once here and reused for every share.
        BitmapDrawable wbd = (BitmapDrawable) getResources().getDrawable(R.drawable.ixnelia_watermark_icon);
        wbitmap = wbd.getBitmap();
        toptitle = (TopTitleView) findViewById(R.id.ten_big_title);

        toptitle.setRightImage_ChangeSkin_Share();

        //分享
        if(MarketApplication.isTradeBook()){
            // The share button is only shown when MarketApplication.isTradeBook() is true.
            toptitle.setRightVisibility(View.VISIBLE);
        }else {
            toptitle.setRightVisibility(View.GONE);
        }

        // This layout is the area captured as the share image in shareUrl.
        mShareView = (LinearLayout) findViewById(R.id.ten_big_deal_stock_ll);
        MarketsUtils.setShowRefreshMsg(refreshSwipeListView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_title_left) {
            finish();
        } else if (id == R.id.ib_title_right) {
            // The share title and text are built from the title currently displayed, which
            // initData set from fundsFlowType.
            if (toptitle != null) {
                titleName = context.getString(R.string.app_name)+"-" + toptitle.tv_title.getText()
                + context.getString(R.string.ten_big_deal_stock);
                curMatchName = "";
                text = "||" + context.getString(R.string.app_name)+"-" + toptitle.tv_title.getText()
                        + context.getString(R.string.ten_big_deal_stock);
                // The button is disabled so repeated taps cannot queue several shares; it is
                // enabled again by SHARE_URL or straight away when there is no data.
                toptitle.ib_title_right.setEnabled(false);

            }else {
                titleName = context.getString(R.string.app_name)+"-" + context.getResources().getString(R.string.hu_gu_tong_hu)
                        + context.getString(R.string.ten_big_deal_stock);
                curMatchName = "";
                text = "||" + context.getString(R.string.app_name)+"-" + context.getResources().getString(R.string.hu_gu_tong_hu)
                        + context.getString(R.string.ten_big_deal_stock);
                toptitle.ib_title_right.setEnabled(false);
            }
            // The 200 ms delay posts the capture to the handler instead of running it inside the
            // click.
            if (getHttpTenBigdealDate != null && getHttpTenBigdealDataBean != null) {
                handler.sendEmptyMessageDelayed(SHARE_URL, 200);
            } else {
                toptitle.ib_title_right.setEnabled(true);
            }
        }
    }
    /**
     * Converts every row's amounts and derives the percentages. Despite the name, nothing is
     * reordered, so the output lists stay aligned with dataList.
     */
    private void turn_and_sort_money_to_float(){
        //刷新时丢弃上一次的计算结果
        buysellList.clear();
        buydataList.clear();
        selldataList.clear();
        buyPercentList.clear();
        sellPercentList.clear();
        for(int i = 0; i<dataList.size(); i++){
            float buySell = turnData_to_float(dataList.get(i).BuySell);
            float buyData = turnData_to_float(dataList.get(i).BuyIn);
            float sellData = turnData_to_float(dataList.get(i).SellOut);
            buysellList.add(buySell);
            buydataList.add(buyData);
            selldataList.add(sellData);
        }
        // Safe only because this runs solely for non-empty lists.
        mMaxBuySellData = Collections.max(buysellList);
        for(int i = 0; i<dataList.size(); i++){
            DecimalFormat df = new DecimalFormat("#.0");
            // Example: buy 3.0 of total 8.0 gives 0.375, getFloatValue returns 37.5, so the texts
            // are "37.5%" for buy and "62.5%" for sell. The "#.0" pattern drops a leading zero, so
            // 0.5 shows as ".5%".
            String buy_percent = df.format(getFloatValue(buydataList.get(i) / buysellList.get(i))) + "%";
            buyPercentList.add(buy_percent);
            String sell_percent = df.format(100 - getFloatValue(buydataList.get(i) / buysellList.get(i))) + "%";
            sellPercentList.add(sell_percent);
        }
    }

    /**
     * Returns the amount as a float in units of one hundred million. An empty or null string gives
     * 0, and a suffix not handled below leaves Float.valueOf to throw NumberFormatException, which
     * is not caught here.
     */
    private float turnData_to_float(String moneyData){
        if(TextUtils.isEmpty(moneyData)){
            return 0;
        }
        StringBuffer unit = new StringBuffer();
        for(int i = 0; i < moneyData.length(); i++) {
            char word = moneyData.charAt(i);
            // The language check reads the resource for each character; in English everything from
            // the first ASCII letter onward becomes the unit.
            if(context.getString(R.string.base_language_type).equals("en")){
                //英文
                if ((word >= 'A' && word <= 'Z')|| (word >= 'a' && word <= 'z')) {
                    unit.append(moneyData.substring(i));
                    break;
                }
            }else {
                //中文
                if (word >= 19968 && word < 40869) {
                    unit.append(moneyData.charAt(i));
                }
            }

        }
        float dataFloat;
        // The number is assumed to sit before a unit at the very end, since the unit's length is
        // cut off the string's end.
        if(context.getString(R.string.base_language_type).equals("en")){
            //转化为英文版
            if (unit.toString().equals("B")){
                // "2.4B" gives 24.0.
                dataFloat = Float.valueOf(moneyData.substring(0,moneyData.length() - 1))*10;
            }else if (unit.toString().equals("M")){
                // "350M" gives 3.5.
                dataFloat = Float.valueOf(moneyData.substring(0,moneyData.length() - 1))/100;
            } else {
                dataFloat = Float.valueOf(moneyData)/100000000;
            }
        }else {
            //转化为中文版
            if (unit.toString().equals("億") || unit.toString().equals("亿")) {
                dataFloat = Float.valueOf(moneyData.substring(0, moneyData.length() - 1));
            } else if (unit.toString().equals("千萬") || unit.toString().equals("千万")) {
                // Example: "5千万" drops two characters to leave "5", and 5/10 gives 0.5 hundred
                // million.
                dataFloat = Float.valueOf(moneyData.substring(0, moneyData.length() - 2))/10;
            } else if (unit.toString().equals("百萬") || unit.toString().equals("百万")) {
                dataFloat = Float.valueOf(moneyData.substring(0, moneyData.length() - 2))/100;
            } else if (unit.toString().equals("萬") || unit.toString().equals("万")) {
                dataFloat = Float.valueOf(moneyData.substring(0, moneyData.length() - 1))/10000;
            } else {
                // With no unit the string is a raw amount, so 250000000 becomes 2.5.
                dataFloat = Float.valueOf(moneyData)/100000000;
            }
        }
        return dataFloat;
    }
    /**
     * Reformats a "yyyyMMdd" date string as "yyyy-MM-dd" in the given view; a parse failure
     * propagates to the caller.
     */
    private void setTimeDta(String time, TextView textView) throws ParseException {
        textView.setText(JDate.getFormatDate(time,"yyyyMMdd","yyyy-MM-dd"));
    }
    /**
     * Created on the main thread with the default constructor, so network callbacks touch views
     * only through these messages.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_URL:
                    shareUrl(curMatchName, titleName);
                    toptitle.ib_title_right.setEnabled(true);
                    break;
                case LOAD_DATA_SUCCESS:
                    ResponseTenBigdealDate date = (ResponseTenBigdealDate) msg.obj;
                    // The field is pointed at the response's list before conversion, because
                    // turn_and_sort_money_to_float and the click listener both read dataList.
                    dataList = date.data.list;
                    turn_and_sort_money_to_float();
                    tenBigDealStockAdapter.update(dataList, date.data.today,buysellList,
                            buydataList,selldataList,mMaxBuySellData,buyPercentList,
                            sellPercentList);

                    // If the date cannot be parsed, only the stack trace is printed and the date
                    // label keeps its previous text.
                    try {
                        setTimeDta(date.data.date,text_data);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case LOAD_DATA_NO_DATA:
                    showEmptyBlankView();
                    break;
                case LOAD_DATA_FAIL:
                    showFailBlankView();
                    break;
            }
        }
    };

    /**
     * The screenshot includes only mShareView, the watermark goes in its bottom-left corner with
     * zero offsets, and matchName is used as the dialog title; the code argument is not used.
     */
    private void shareUrl(String code, String matchName){
        bitmap = JImageUtil.screenCapture(mShareView);
        // The captured bitmap is replaced by the watermarked one, so the field always holds the
        // last image shared.
        bitmap = JImageUtil.createWaterMaskLeftBottom(this, bitmap, wbitmap, 0, 0);
        ShareHelper.shareUploadImgeUrlDialog(this,"newstock", bitmap,matchName,text);
    }


    /**
     * Returns the blank page to the fully hidden state that initBlankView sets up.
     */
    private void hideBlankView() {
        blankView.setVisibility(View.GONE);
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.GONE);
    }

    /**
     * Shows the empty-data image and message and hides the list; the list is only shown again on a
     * later successful response in getHttpData.
     */
    private void showEmptyBlankView() {
        listView.setVisibility(View.GONE);
        blankView.setVisibility(View.VISIBLE);
        blankImage.setVisibility(View.VISIBLE);
        failImage.setVisibility(View.GONE);
        TvMessage.setVisibility(View.VISIBLE);
        TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_LOAD_DATA_NO_DATA4);
    }
    /*
   @描述： 显示加载失败空白页
   */
    private void showFailBlankView() {
        // Mirrors showEmptyBlankView but swaps in the failure image and the network-error message.
        listView.setVisibility(View.GONE);
        blankView.setVisibility(View.VISIBLE);
        blankImage.setVisibility(View.GONE);
        failImage.setVisibility(View.VISIBLE);
        TvMessage.setVisibility(View.VISIBLE);
        TvMessage.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR7);
    }
    /**
     * Turns a ratio into a percentage: it rounds half-up to three decimals, then multiplies by
     * 100. For example, 0.6667 becomes 0.667 and then 66.7.
     */
    private float getFloatValue(float value) {
        BigDecimal bigDecimal;
        float results;
        try {
            // A zero total makes the ratio NaN or Infinity, which the BigDecimal constructor
            // rejects with NumberFormatException; the catch then returns 0, so the buy share shows
            // ".0%" and the sell share "100.0%".
            bigDecimal = new BigDecimal(value);
            bigDecimal = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);
            results = bigDecimal.floatValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // The multiplication is done in float and may add tiny binary error, which the "#.0"
        // formatting in the caller rounds away.
        return results*100;
    }

}
