/*
 * Keeps process-wide caches of quote data and supplies the helpers that the market detail screens
 * use to draw prices, states and panels. Three static concurrent maps keyed by stock code hold
 * detail caches, ItemReport quotes and SnapIndex snapshots. The save methods turn index snapshots
 * and home-index rows into ItemReport entries, and getSnapIndexByReport turns a report back into a
 * snapshot. The view helpers format and colour price fields, toggle loading, empty and trade
 * views, and run nineoldandroids animations. Several decisions read JPreferences or JYB_User
 * values, such as refresh rate, real-time permissions and stock style.
 */
package com.velverio.market.module.markets.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evdevan.comm.http.JNetUtil;
import com.evdevan.comm.mapper.MarketsConstants;
import com.evdevan.comm.moduleconfig.BaseConfig;
import com.evdevan.comm.service.newsService.StockLabel;
import com.evdevan.comm.service.newsService.StockLabelList;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.response.ResponseReportAndOL;
import com.evdevan.comm.service.reportService.response.SnapIndex;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.ItemReport;
import com.evdevan.comm.service.reportService.stockdata.MarketStates;
import com.evdevan.comm.service.response.ResponseUserMatch;
import com.evdevan.comm.trade.BaseTradeAgent;
import com.evdevan.comm.utils.AccountUtils;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JDate;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.BrokerConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.home.utils.HomeUtils;
import com.velverio.market.module.markets.bean.StockDetailCache;
import com.velverio.market.module.markets.mapper.FundsFlowTypeMapper;
import com.velverio.market.module.markets.view.viewholder.BaseStockBottomViewHolder;
import com.velverio.market.module.stockselection.activity.StockslabelActivity;
import com.velverio.market.service.home.response.ResponseGetMarketIndex;
import com.velverio.market.service.marketSocketService.DetectionSpeedService;
import com.velverio.market.service.stockSocket.StockSocketManager;
import com.velverio.market.view.marqueeview.MarqueeView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 行情模块用的工具类
 */

public class StockViewUtil {

  /**
   * Values stored under "flag_user_stock_style"; getStockStyle treats a stored 0 as "not chosen
   * yet" and writes one of these two in its place.
   */
  public static final int STOCK_STYLE_STOCKMAIN = 1;
  public static final int STOCK_STYLE_TELETEXT = 2;

  public static final int STOCK_REFRESH_RATE = 60;

  public static ArrayList<String> homeIndexCodes = new ArrayList<>();
  public static HashMap<String, Float> closePriceMap = new HashMap<>();

  /**
   * A TreeMap, so iterating it visits the integer keys in ascending order.
   */
  public static Map<Integer, List<ResponseGetMarketIndex.DataBean.ListBean>> indexsMap = new TreeMap<>();
  public static ArrayList<SnapIndex> snapIndexArray = new ArrayList<>();
  public static ArrayList<String> snapindexCodes = new ArrayList<>();

  /**
   * Read by getItemStockCache, written by saveItemStockCache and emptied together with the report
   * map by clearStockItemCache. ConcurrentHashMap rejects null keys and values, so a null code or
   * cache passed to these methods throws NullPointerException.
   */
  public static ConcurrentHashMap<String, StockDetailCache> stockDetailCacheHashMap = new ConcurrentHashMap<>();
  /**
   * Filled by saveItemReportCache, directly or via the two index converters; getItemReportCache
   * returns null for a code that was never saved.
   */
  public static ConcurrentHashMap<String, ItemReport> stockItemReportCacheHashMap = new ConcurrentHashMap<>();
  /**
   * Written only through saveSnapIndexCache, and clearStockItemCache does not empty it.
   */
  public static ConcurrentHashMap<String, SnapIndex> snapIndexCacheMap = new ConcurrentHashMap<>();

  public static final  String STOCK_INFO = "stockInfo";
  public static final  String PERAMOUNT = "perAmount";

  public static String EHIFC = "EHIFC"; //恒指连续
  public static final String TELETEXT_ISSHOW_TITLE = "isshowtitle"; //电文是否显示标题

  public static final int Stock_Refresh_Time = 50;
  public static final int Adapter_Item_Type_TradeRing = 70;
  public static final long DURATION = 500;
  /**
   * Select the branch in showEmptyView; any other value shows the container but leaves its icons
   * and text as they were.
   */
  public static int NODATA = 1,FAILURE =0; //无数据/失败

  public static boolean isShowLoginToast = false;

  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static StockViewUtil ourInstance = new StockViewUtil();

  public static StockViewUtil getInstance() {
    return ourInstance;
  }

  private StockViewUtil() {
  }

  /**
   * A miss returns a fresh empty cache without putting it in the map; a caller that changes it
   * must pass it to saveItemStockCache to keep it.
   */
  public StockDetailCache getItemStockCache(String stockCode){
    StockDetailCache cache = stockDetailCacheHashMap.get(stockCode);
    if(cache == null){
      cache = new StockDetailCache();
    }
    return cache;
  }

  public void saveItemStockCache(String stockCode,StockDetailCache cache){
    stockDetailCacheHashMap.put(stockCode,cache);
  }

  /**
   * The emitter never emits or completes, so the map write is the only effect. With the trampoline
   * scheduler the subscribe body runs on the calling thread, so the entry is in the map before
   * this method returns.
   */
  public void saveItemReportCache(final String stockCode,final ItemReport itemReport){
    Observable.create(new ObservableOnSubscribe<Void>() {
                        @Override
                        public void subscribe(ObservableEmitter<Void> e) throws Exception {
                          stockItemReportCacheHashMap.put(stockCode,itemReport);
                        }
                      }).subscribeOn(Schedulers.trampoline()).subscribe();
  }

  /**
   * Copies zl and ze as they are and parses now and zdf only when non-empty, so an empty string
   * leaves that field at its default. A value that does not parse (for example "--") throws before
   * the save call, so nothing is stored for that code; the exception is printed and swallowed.
   */
  public void saveIndexItemReport(SnapIndex index) {
    try {
      ItemReport itemReport = new ItemReport();
      String nowstr = index.now;
      if(!TextUtils.isEmpty(nowstr)){
        itemReport.m_nominal = Float.valueOf(nowstr);
      }
      itemReport.stockCode = index.code;
      itemReport.m_shares = index.zl;
      itemReport.m_turnover = index.ze;
      String chgstr = index.zdf;
      if(!TextUtils.isEmpty(chgstr)){
        itemReport.m_chgPer = Float.valueOf(chgstr);
      }
      saveItemReportCache(index.code,itemReport);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Unlike saveIndexItemReport there are no empty checks: an empty xj, zd or zdf string makes
   * Float.valueOf throw and a null one throws NullPointerException. Either way the catch skips the
   * whole entry and nothing is cached.
   */
  public void saveHomeIndexItemReport(ResponseGetMarketIndex.DataBean.ListBean index) {
    try {
      ItemReport itemReport = new ItemReport();
      itemReport.m_nominal = Float.valueOf(index.getXj());
      itemReport.stockCode = index.getCode();
      float chgstr = Float.valueOf(index.getZd());
      // Only a nonzero change is copied, so zero leaves m_chg at its default.
      if(chgstr != 0){
        itemReport.m_chg = chgstr;
      }
      itemReport.m_chgPer = Float.valueOf(index.getZdf());
      saveItemReportCache(index.getCode(),itemReport);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void saveSnapIndexCache(String code,SnapIndex index){
    snapIndexCacheMap.put(code,index);
  }

  /**
   * A miss returns new SnapIndex(code) without storing it. A hit returns the mapped instance
   * itself, so changes made by the caller show up in the cache.
   */
  public SnapIndex getSnapIndexCache(String code){
    SnapIndex index = snapIndexCacheMap.get(code);
    if(index == null){
      index = new SnapIndex(code);
    }
    return index;
  }

  public ItemReport getItemReportCache(String stockCode){
    return stockItemReportCacheHashMap.get(stockCode);
  }

  /**
   * Empties only the detail and report maps; the snapshot map keeps its entries.
   */
  public void clearStockItemCache(){
    stockDetailCacheHashMap.clear();
    stockItemReportCacheHashMap.clear();
  }

  /**
   * Filled by initMathInfo from the stored JSON and left untouched when no usable match info is
   * stored.
   */
  private ResponseUserMatch.DataBean curMatchInfo;
  /**
   * Reads the match JSON stored under "MATCHINFO" plus the user id, copies it into
   * BaseConfig.curMatchInfo and sets BaseConfig.curTradeType to "DS" or "MN". If anything throws
   * (for example a missing matchtime or usermatchstatus), the trace is printed and curTradeType
   * keeps whatever value it had before the call.
   */
  public void initMathInfo(Context context){
    try{
      String userId = AccountUtils.getUserId(context);
      String matchInfoStr = JPreferences.getInstance(context).getString("MATCHINFO" + userId, "");
      // A stored literal "null" string is treated like an empty one, so it leads to "MN".
      if (!TextUtils.isEmpty(matchInfoStr) && !"null".equals(matchInfoStr)) {
        curMatchInfo = new ResponseUserMatch.DataBean();
        // jsonToBean is handed a blank instance as the type template, and its result replaces that
        // instance.
        curMatchInfo = (ResponseUserMatch.DataBean) JPreferences.getInstance(context).jsonToBean(matchInfoStr,curMatchInfo);
        BaseConfig.curMatchInfo.setData(curMatchInfo.getMatchno(), curMatchInfo.getName(),curMatchInfo.getSimp(), curMatchInfo.getMatchtime().getStart(),
            curMatchInfo.getMatchtime().getEnd(), curMatchInfo.getCooperator(), curMatchInfo.isShowpool(), curMatchInfo.getStockpooldesc(), curMatchInfo.getSharepicurl(), curMatchInfo.getUsermatchstatus().isRegiststatus());
        if (curMatchInfo.getUsermatchstatus().isRegiststatus()) {
          //报名成功的
          int state = JDate.isOverToday(BaseConfig.curMatchInfo.endDate, "yyyy-MM-dd");//判断是否在比赛日内
          // Only results 1 and 0 select "DS"; any other value from isOverToday falls back to "MN".
          if (state == 1 || state == 0) { //赛中交易
            BaseConfig.curTradeType = "DS";
          } else {
            BaseConfig.curTradeType = "MN";
          }
        } else {
          //未报名成功
          BaseConfig.curTradeType = "MN";
        }
      } else {
        //无比赛信息
        BaseConfig.curTradeType = "MN";
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Maps each index to its futures counterpart and back: EHSI gives EHIFC with type "F", EHIFC
   * gives EHSI with "I", EHSCEI gives EHCFC with "F", EHCFC gives EHSCEI with "I". The two if
   * chains test different codes, so at most one assignment happens, and any other or empty code
   * returns null.
   */
  public static ItemBaseInfo getIndexStockInfo(Context mContext,String stockCode){

    ItemBaseInfo itemBaseInfo = null;

    if(!TextUtils.isEmpty(stockCode)){
      if("EHSI".equals(stockCode)){//指数走期货
        itemBaseInfo = new ItemBaseInfo("EHIFC",mContext.getString(R.string.hengzhi_lianxu_qihuo),"F");
      }else if("EHIFC".equals(stockCode)){
        itemBaseInfo = new ItemBaseInfo("EHSI",mContext.getString(R.string.heng_sheng_zhi_shu),"I");
      }

      if("EHSCEI".equals(stockCode)){//指数走期货
        itemBaseInfo = new ItemBaseInfo("EHCFC",mContext.getString(R.string.stockname_gqlx),"F");
      }else if("EHCFC".equals(stockCode)){
        itemBaseInfo = new ItemBaseInfo("EHSCEI",mContext.getString(R.string.stockname_gqzs),"I");
      }
    }

    return itemBaseInfo;
  }


  /**
   * Matches the same four codes that getIndexStockInfo maps, so a code passing here always has a
   * counterpart there.
   */
  public static boolean isHasKlineView(String stockCode){
    if(!TextUtils.isEmpty(stockCode) && ("EHSI".equals(stockCode) || "EHIFC".equals(stockCode) 
        || "EHSCEI".equals(stockCode) || "EHCFC".equals(stockCode))){
      return true;
    }else{
      return false;
    }
  }



  /**
   * Picks one state string from MarketStates for the item's market and shows only the part after
   * its first underscore. A null states or item returns before the view is touched.
   */
  public void updateMarketStates(TextView tv_market_state,ItemBaseInfo itemBaseInfo, int marketType, MarketStates marketStates) {
    String marketState = "";
    if (marketStates == null || itemBaseInfo == null) {
      return;
    }
    String stockCode = itemBaseInfo.m_itemcode;
    // Stays 0 for an empty code, and the first character is then compared with the ReportBase
    // market constants.
    char marketTypeFirst = 0;
    if(!TextUtils.isEmpty(stockCode)){
      marketTypeFirst = stockCode.charAt(0);
    }
    // Fund-flow codes map straight to a state field. A fund code other than these four leaves
    // marketState empty, so the view is cleared below.
    if (FundsFlowTypeMapper.fundsCodes.contains(stockCode)) {
      //资金流向所需特殊处理的StockCode
      if (TextUtils.equals(stockCode, "AHKSQB")
          || TextUtils.equals(stockCode, "BHKDQB")) {
        marketState = marketStates.E;
      } else if (TextUtils.equals(stockCode, "ESHDQB")) {
        marketState = marketStates.B;
      }else if (TextUtils.equals(stockCode, "ESZDQB")) {
        marketState = marketStates.A;
      }
    } else {
      if(marketTypeFirst == ReportBase.TTK_MARKET_TYPE_SZ) marketState = marketStates.A;
      else if(marketTypeFirst == ReportBase.TTK_MARKET_TYPE_SH) marketState = marketStates.B;
      else if(marketTypeFirst == ReportBase.TTK_MARKET_TYPE_HK){
        // For HK items, market type 11 reads EQ and every other type reads E.
        if(marketType == 11){
          marketState = marketStates.EQ;
        }else{
          marketState = marketStates.E;
        }
      }
      else if(marketTypeFirst == ReportBase.TTK_MARKET_TYPE_US) marketState = marketStates.N;
      else if(marketTypeFirst == ReportBase.TTK_MARKET_TYPE_SB) marketState = marketStates.C;
      else if(marketTypeFirst == ReportBase.TTK_MARKET_TYPE_GF) marketState = marketStates.F;
      else if(marketTypeFirst == ReportBase.TTK_MARKET_TYPE_GI) marketState = marketStates.X;

    }
    // Worked example: "ab_cd" has its first underscore at index 2, so "cd" is shown. A string
    // without an underscore clears the view, and one ending in its only underscore, such as "ab_",
    // is shown whole.
    int startIndex = marketState.indexOf("_");
    if(startIndex < 0){
      tv_market_state.setText("");
    }else if(startIndex+1 < marketState.length()){
      tv_market_state.setText(marketState.substring(startIndex+1));
    }else{
      tv_market_state.setText(marketState);
    }
    // strArray[1] is the text between the first and second underscore, so for US codes only that
    // middle segment is compared.
    String[] strArray = marketState.split("_");
    //美股盘前/盘后交易中时显示已收盘
    if(ReportBase.isUS(stockCode) && strArray != null && strArray.length > 1){
      if(strArray[1].equals("盤前交易中") || strArray[1].equals("盘前交易中")){
        tv_market_state.setText(R.string.yishoupan);
      }
      if(strArray[1].equals("盤後交易中") || strArray[1].equals("盘后交易中")) {
        tv_market_state.setText(R.string.yishoupan);
      }
    }

  }


  /**
   * 是否更新行情
   *
   * @param mContext
   * @param refreshRate
   * @param itemBaseInfo
   * @param respMarketState
   * @return
   */
  public static boolean isAutoRefreshStockData(Context mContext, int refreshRate,
      ItemBaseInfo itemBaseInfo, ResponseReportAndOL respMarketState) {
    //是否是实时行情
    int isRealTime_pt = JYB_User.getInstance(mContext).getInt("user_market_pt",0);
    // Checks run in order: a rate of 0 turns refreshing off; a grey flag of 1 forces a refresh
    // even when the market is closed. After that, HK codes refresh only when "user_market_pt" is
    // 1, and every refresh also needs getMarketIsClose to be false.
    if (refreshRate == 0) return false;//关闭定时刷新 直接返回
    if (respMarketState != null && respMarketState.m_ol != null && respMarketState.m_ol.m_grey == 1 ){
      return true; //灰度开启时直接刷新
    }
    // itemBaseInfo must be non-null here, since its code is read without a check.
    if(!ReportBase.isHK(itemBaseInfo.m_itemcode) || isRealTime_pt == 1){
      if (!getMarketIsClose(itemBaseInfo, respMarketState))  return true;
    }
    return false;
  }

  /**
   * 获取市场是否闭市
   * @param itemBaseInfo
   * @param respMarketState
   * @return
   */
  public static boolean getMarketIsClose(ItemBaseInfo itemBaseInfo, ResponseReportAndOL respMarketState) {
    // A market counts as closed when its state string starts with "c": B for SH, A for SZ, N for
    // US and E for HK. A null response or null states means "open". The || chain reads B, then A,
    // N and E until one pair matches, so each field it reaches must be non-null.
    if (respMarketState != null && respMarketState.m_marketStates != null &&
        ((respMarketState.m_marketStates.B.startsWith("c") && ReportBase.isSH(
            itemBaseInfo.m_itemcode))
            || (respMarketState.m_marketStates.A.startsWith("c") && ReportBase.isSZ(
            itemBaseInfo.m_itemcode))
            || (respMarketState.m_marketStates.N.startsWith("c") && ReportBase.isUS(
            itemBaseInfo.m_itemcode))
            || (respMarketState.m_marketStates.E.startsWith("c") && ReportBase.isHK(
            itemBaseInfo.m_itemcode)))) {
      return true;
    }
    return false;
  }

  /**
   * 判断美股是否闭市
   * @param m_marketStates
   * @return
   */
  public static boolean isUSHasClose(String stockCode, MarketStates m_marketStates) {
    // Needs a non-null m_marketStates with a non-null N. Returns true only for a US code whose N
    // state starts with "c".
    if (m_marketStates.N.startsWith("c") && ReportBase.isUS(stockCode)) {
      return true;
    }
    return false;
  }


  /**
   * Chooses "refresh_wifi" on a wifi connection and "refresh_2g" on any other. Both default to 0,
   * which isAutoRefreshStockData treats as refreshing off.
   */
  public static int getRefreshRate(Context context) {
    if ("wifi".equals(JNetUtil.getNetType(context))) {
      return JPreferences.getInstance(context).getInt("refresh_wifi", 0);
    } else {
      return JPreferences.getInstance(context).getInt("refresh_2g", 0);
    }

  }

  /**
   * Maps the checked chart tab to the request type string; an unknown id, including -1 for no
   * selection, falls back to "ol".
   */
  public static String getKLineType(int checkedRadioButtonId) {
    String klineType;
    if (R.id.rb_fs == checkedRadioButtonId) {
      //分时
      klineType = "ol";
    } else if (R.id.rb_rk == checkedRadioButtonId) {
      //日K
      klineType = "day";
    } else if (R.id.rb_zk == checkedRadioButtonId) {
      //周K
      klineType = "week";
    } else if (R.id.rb_yk == checkedRadioButtonId) {
      //月K
      klineType = "month";
    } else if (R.id.rb_minute == checkedRadioButtonId) {
      //分钟K
      klineType = "minute";
    } else if (R.id.rb_5fs == checkedRadioButtonId) {
      //5日分时
      klineType = "5_ol";
    } else {
      //默认分时
      klineType = "ol";
    }
    return klineType;
  }

  /**
   * The three methods below put the chart area into one of three exclusive states: error text,
   * loading spinner, or the chart stub. Making the ViewStub visible inflates its layout the first
   * time.
   */
  public static void showKLineError(TextView tv_kline_error,
      ViewStub stub_kline_container, ImageView iv_loading, String eror_msg) {
    tv_kline_error.setText(eror_msg);
    tv_kline_error.setVisibility(View.VISIBLE);
    stub_kline_container.setVisibility(View.INVISIBLE);
    iv_loading.setVisibility(View.INVISIBLE);
  }

  public static void showKLineLoading(TextView tv_kline_error,
      ViewStub stub_kline_container, ImageView iv_loading) {
    tv_kline_error.setVisibility(View.INVISIBLE);
    stub_kline_container.setVisibility(View.INVISIBLE);
    iv_loading.setVisibility(View.VISIBLE);
  }

  public static void showKLine(TextView tv_kline_error,
      ViewStub stub_kline_container, ImageView iv_loading) {
    tv_kline_error.setVisibility(View.INVISIBLE);
    stub_kline_container.setVisibility(View.VISIBLE);
    iv_loading.setVisibility(View.INVISIBLE);
  }


  /**
   * Toggles the report detail panel and moves two icons with it. The target offset comes from
   * vcm_translationy_hk for four-line markets (types 4 and 11) and from vcm_translationy_other
   * otherwise. Both animations start from the icons' current translation, so a toggle during a
   * running animation continues from where it is. The new state is saved under
   * "stock_reportdetail_is_expand".
   */
  public static void expandReportContainer(Context context,int marketType,ImageView ll_vcm,ImageView iv_vcm,ImageView iv_arrow,LinearLayout report_detail_view){
    float vcmStartY = ll_vcm.getTranslationY();
    float vcmDetailsStartY = iv_vcm.getTranslationY();
    LogUtils.d(vcmStartY);
    float vcmEndY;
    float vcmDetailsEndY;
    if (isFourLine(marketType)) {
      vcmEndY = context.getResources().getDimension(R.dimen.vcm_translationy_hk);
      vcmDetailsEndY = context.getResources().getDimension(R.dimen.vcm_translationy_hk);
    } else {
      vcmEndY = context.getResources().getDimension(R.dimen.vcm_translationy_other);
      vcmDetailsEndY = context.getResources().getDimension(R.dimen.vcm_translationy_other);
    }
    if (report_detail_view.isShown()) {
      // Collapsing: ll_vcm returns to 0 and iv_vcm moves up by the full offset, both over 300 ms
      // after a 15 ms delay.
      ObjectAnimator vcm = ObjectAnimator.ofFloat(ll_vcm, "translationY", new float[]{vcmStartY, 0f});
      vcm.setDuration(300L);
      vcm.setStartDelay(15L);
      vcm.start();
      ObjectAnimator vcmdetails = ObjectAnimator.ofFloat(iv_vcm, "translationY", new float[]{vcmDetailsStartY, -vcmDetailsEndY});
      vcmdetails.setDuration(300L);
      vcmdetails.setStartDelay(15L);
      vcmdetails.start();
      report_detail_view.setVisibility(View.GONE);
      iv_arrow.setImageResource(R.drawable.expand_arrow_down);
      JPreferences.getInstance(context).setBoolean("stock_reportdetail_is_expand", false);
    } else {
      // Expanding: ll_vcm moves down by the offset, and iv_vcm goes to 0 because the end value is
      // the offset minus itself.
      ObjectAnimator vcm = ObjectAnimator.ofFloat(ll_vcm, "translationY", new float[]{vcmStartY, vcmEndY});
      vcm.setDuration(300L);
      vcm.setStartDelay(15L);
      vcm.start();
      ObjectAnimator vcmdetails = ObjectAnimator.ofFloat(iv_vcm, "translationY", new float[]{vcmDetailsStartY, vcmDetailsEndY - vcmDetailsEndY});
      vcmdetails.setDuration(300L);
      vcmdetails.setStartDelay(15L);
      vcmdetails.start();
      report_detail_view.setVisibility(View.VISIBLE);
      iv_arrow.setImageResource(R.drawable.expand_arrow_up);
      JPreferences.getInstance(context).setBoolean("stock_reportdetail_is_expand", true);
    }
  }

  /**
   * The icon's layout params must be RelativeLayout.LayoutParams or the cast throws. While the
   * detail view is shown, each call adds the vcm_translationy_hk offset to the current top margin
   * again.
   */
  public static void setVcmIconPosition(Context context,ImageView vcm_icon,LinearLayout report_detail_view){
    float vcmDetailsEndY = context.getResources().getDimension(R.dimen.vcm_translationy_hk);
    float vcmDetailsStartY = vcm_icon.getTranslationY();
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vcm_icon.getLayoutParams();
    LogUtils.d(layoutParams.getMarginStart());
    if(report_detail_view.isShown()) {
      layoutParams.topMargin = (int) (layoutParams.topMargin + vcmDetailsEndY);
    }
    vcm_icon.setLayoutParams(layoutParams);

  }


  /**
   * The 1 ms duration makes the arrow flip at once. Hiding plays the animator backwards from 180°
   * to 0°, and showing plays it forwards from 0° to 180°.
   */
  public static void rotationExpand(LinearLayout targetView, ImageView imageView) {
    ObjectAnimator oa = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{0f, 180f});
    oa.setDuration(1L);
    if (targetView.isShown()) {
      targetView.setVisibility(View.GONE);
      oa.reverse();
    } else {
      oa.start();
      targetView.setVisibility(View.VISIBLE);
    }

  }

  /**
   * 垂直平移动画
   * @param child
   * @param fromXDelta
   * @param toXDelta
   */
  public static void startTranslateAnimation(final View child, float fromXDelta,final float toXDelta) {
    // TranslateAnimation takes (fromX, toX, fromY, toY), so the two parameters move the view
    // vertically and the X offsets are both 0.
    TranslateAnimation mHiddenAction = new TranslateAnimation(0f, 0f, fromXDelta, toXDelta);
    mHiddenAction.setDuration(400);
    child.setAnimation(mHiddenAction);
    mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // A target of exactly 0 ends with the view GONE; any other target leaves it VISIBLE.
        if (toXDelta == 0f){
          child.setVisibility(View.GONE);
        }else{
          child.setVisibility(View.VISIBLE);
        }

      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    mHiddenAction.start();

  }

  /**
   * 垂直偏移动画
   * @param view
   * @param toYDelta
   */
  public static void translationY(final View view , float toYDelta) {
    // isShown is false when the view or any ancestor is not visible, so a view under a hidden
    // parent takes the show branch.
    float startY =  view.getTranslationY();

    // Showing sets visibility right after the animation starts; hiding sets it when the animation ends.
    if(!view.isShown()){
      ObjectAnimator show = ObjectAnimator.ofFloat(view, "translationY", new float[]{startY, 0f});
      show.setDuration(400L);
      show.setStartDelay(20L);
      show.start();
      view.setVisibility(View.VISIBLE);
    }else{
      ObjectAnimator hide = ObjectAnimator.ofFloat(view, "translationY", new float[]{startY, toYDelta});
      hide.setDuration(400L);
      hide.setStartDelay(20L);
      hide.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          view.setVisibility(View.GONE);
        }
      });
      hide.start();
    }


  }

  /**
   * A now of 0 is read as "no trade yet". The previous close is shown instead, and chg stays null,
   * so no change value is passed for the colour. When the displayed price changes, the text fades
   * and is swapped at the faint point. Example: tag 12.3 and new text "12.35" animates; new text
   * "12.3" sets the text directly.
   */
  public static void setXJ(Context context, String mStockCode, final TextView mTvXJ, float now, float presClose) {
    //该处要区分未成交
    String strPrice = "";
    String chg = null;

    if (now == 0f) {
      strPrice = ReportBase.formatPrice(mStockCode, presClose);
    } else {
      strPrice = ReportBase.formatPrice(mStockCode, now);
      // This difference string is only used to pick the text colour.
      chg = (now - presClose) + "";

    }
    mTvXJ.setTextColor(JNumber.getColorByPrice(chg, context));

    try {
      // "--" returns early without updating the tag, so the next real price is compared against
      // the last numeric one.
      if (TextUtils.equals(strPrice, "--")) {
        mTvXJ.setText(strPrice);
        return;
      }
      Double nowDouble = Double.valueOf(strPrice);
      // A view without a tag yet leaves the static isStartAnim as the previous call set it,
      // because the flag is shared by every view passed in.
      if (mTvXJ.getTag() != null) {
        if (((Double) mTvXJ.getTag()).compareTo(nowDouble) == 0) {
          isStartAnim = false;
        } else {
          isStartAnim = true;
        }
      }

      mTvXJ.setTag(nowDouble);
      ObjectAnimator uptadeAlpha10Animator = ObjectAnimator.ofFloat(mTvXJ, "alpha", new float[]{1f,
          0.1f});
      uptadeAlpha10Animator.setDuration(800L);
      uptadeAlpha10Animator.setRepeatCount(1);
      // Mode 2 is ValueAnimator.REVERSE. With one repeat the alpha goes 1 → 0.1 → 1 over 1.6 s,
      // and the listener sets the new text at the turn.
      uptadeAlpha10Animator.setRepeatMode(2);
      final String finalStrPrice = strPrice;
      uptadeAlpha10Animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationRepeat(Animator animation) {
          mTvXJ.setText(finalStrPrice);
        }
      });


      if (isStartAnim) {
        uptadeAlpha10Animator.start();
      } else {
        mTvXJ.setText(strPrice);
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
      mTvXJ.setText(strPrice);
    }
  }

  /**
   * The string is formatted before the NaN check, and the colour is taken from that formatted
   * string even when "--" is displayed. Positive values get a "+" prefix, so 0 and negatives show
   * the plain formatted number.
   */
  public static void setZDL(Context context, String mStockCode, TextView mTvZDL, float zdl) {
    String strZDL;
    strZDL = ReportBase.formatPrice(mStockCode, zdl);
    if (Float.isNaN(zdl)) {// 效验
      mTvZDL.setText("--");
    } else {
      if (zdl > 0f) {
        mTvZDL.setText("+" + strZDL);
      } else {
        mTvZDL.setText("" + strZDL);
      }
    }
    mTvZDL.setTextColor(JNumber.getColorByPrice(strZDL, context));
  }

  public static void setZDF(Context context, TextView mTvZDF, float zdf) {
    // Example: 1.234 becomes "1.23", shown as "+1.23%"; -0.5 shows "-0.50%".
    String strZDF = JNumber.formatFloat(zdf, "0.00");
    if (Float.isNaN(zdf)) {// 效验
      mTvZDF.setText("--");
    } else {
      if (zdf > 0f) {
        mTvZDF.setText("+" + strZDF + "%");
      } else {
        mTvZDF.setText(strZDF + "%");
      }
    }
    mTvZDF.setTextColor(JNumber.getColorByPrice(strZDF, context));
  }

  /**
   * 设置股票标签
   * @param mContext
   * @param mLabelsLayout
   * @param mHsvLabels
   * @param stockLabelList
   */
  public static void setLabel(final Context mContext,LinearLayout mLabelsLayout,
      HorizontalScrollView mHsvLabels,
      StockLabelList stockLabelList) {

    // stockLabelList and its m_labels must be non-null; only the layout is null-checked.
    if (mLabelsLayout == null) return;

    mLabelsLayout.removeAllViews();

    for (final StockLabel label : stockLabelList.m_labels) {
      // Labels whose names are blank after trimming are skipped. The scroll view is shown once the
      // first label is added.
      if(!"".equals(label.m_name.trim())){
        final TextView textView = (TextView) View.inflate(mContext, R.layout.market_item_stock_details_label, null);

        textView.setText(label.m_name);
        final String setno = label.m_serialno;
        final String title = label.m_name;
        textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Opens the label's stock list, passing the serial number and the name captured for
            // this label.
            StockslabelActivity.intentMe(mContext, setno, title);
          }
        });

        if (BaseConfig.IS_NIGHT_SKIN) {
          textView.setBackgroundResource(R.drawable.night_skin_market_lables_round_bg);
        }
        mLabelsLayout.addView(textView, getLayoutParams(mContext));
        mHsvLabels.setVisibility(View.VISIBLE);
      }

    }
    // The scroll view is hidden only for an empty list, so a list of only blank names leaves its
    // visibility unchanged.
    if(stockLabelList.m_labels.size() <= 0){
      mHsvLabels.setVisibility(View.GONE);
    }

  }

  /**
   * A new params object per label, wrap-content in both directions, with only a right margin from
   * stock_lables_marginright.
   */
  protected static LinearLayout.LayoutParams getLayoutParams(Context mContext) {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    int marginRight = (int) mContext.getResources().getDimension(R.dimen.stock_lables_marginright);
    layoutParams.setMargins(0,0, marginRight,0);
    return layoutParams;
  }



  /**
   * 显示行情空数据view
   * @param nodataType
   * @param hideView
   * @param content
   * @param showView
   */
  public static void showEmptyView(int nodataType, View hideView, String content, View showView) {
    hideView.setVisibility(View.GONE);
    showView.setVisibility(View.VISIBLE);
    ImageView iv_blank = (ImageView) showView.findViewById(R.id.iv_blank);
    ImageView iv_fail = (ImageView) showView.findViewById(R.id.iv_fail);
    TextView tv_content = (TextView) showView.findViewById(R.id.tv_content);
    ChangeSkinUtils.getInstance().setBase666Color(tv_content,BaseConfig.IS_NIGHT_SKIN);
    if(nodataType == NODATA){
      iv_blank.setVisibility(View.VISIBLE);
      iv_fail.setVisibility(View.GONE);
      tv_content.setVisibility(View.VISIBLE);
      if(TextUtils.isEmpty(content)){
        tv_content.setText(hideView.getResources().getString(R.string.base_load_data_no_data4));
      }else{
        tv_content.setText(content);
      }
    }else if(nodataType == FAILURE){
      iv_blank.setVisibility(View.GONE);
      iv_fail.setVisibility(View.VISIBLE);
      tv_content.setVisibility(View.VISIBLE);
      if(TextUtils.isEmpty(content)){
        //网络错误
        tv_content.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
      }else{
        tv_content.setText(content);
      }
    }
  }

  /**
   * Same as the overload above, but the given drawable is also put on whichever icon the branch
   * shows.
   */
  public static void showEmptyView(int nodataType, View hideView, String content, View showView, int imageid) {
    hideView.setVisibility(View.GONE);
    showView.setVisibility(View.VISIBLE);
    ImageView iv_blank = (ImageView) showView.findViewById(R.id.iv_blank);
    ImageView iv_fail = (ImageView) showView.findViewById(R.id.iv_fail);
    TextView tv_content = (TextView) showView.findViewById(R.id.tv_content);
    ChangeSkinUtils.getInstance().setBase666Color(tv_content,BaseConfig.IS_NIGHT_SKIN);
    if(nodataType == NODATA){
      iv_blank.setVisibility(View.VISIBLE);
      iv_blank.setImageResource(imageid);
      iv_fail.setVisibility(View.GONE);
      tv_content.setVisibility(View.VISIBLE);
      if(TextUtils.isEmpty(content)){
        tv_content.setText(hideView.getResources().getString(R.string.base_load_data_no_data4));
      }else{
        tv_content.setText(content);
      }
    }else if(nodataType == FAILURE){
      iv_blank.setVisibility(View.GONE);
      iv_fail.setVisibility(View.VISIBLE);
      iv_fail.setImageResource(imageid);
      tv_content.setVisibility(View.VISIBLE);
      if(TextUtils.isEmpty(content)){
        //网络错误
        tv_content.setText(LanguageTransferUtils.getInstance(MarketApplication.baseContext).BASE_NET_WORK_ERROR3);
      }else{
        tv_content.setText(content);
      }
    }
  }

  /**
   * 是否显示交易按钮
   * @param mContext
   * @param tv_trade
   * @param stockCode
   * @param marketType
   * @param holder
   */
  public static void isShowTradeView(Context mContext, TextView tv_trade, String stockCode, int marketType,
      BaseStockBottomViewHolder holder) {
    // Index markets and builds that do not need trading hide the button. A trade-book build shows
    // it. Otherwise the code's first character must be among the broker's supported markets, or
    // the button and the holder's trade view are hidden.
    if (ReportBase.isStockIndex(marketType)) {
      tv_trade.setVisibility(View.GONE);
    } else if (VersionBConfig.isNeedTrade()) {
      if (!MarketApplication.isTradeBook()) {
        if (TextUtils.isEmpty(stockCode)) {
          tv_trade.setVisibility(View.GONE);
          holder.setTradeViewGone();
          return;
        }
        String marketFirst = stockCode.substring(0, 1);
        if (BaseTradeAgent.getSupportMarket(mContext, mContext.getResources().getString(R.string.broker_key))
            .contains(marketFirst)) {
          // A-share codes are hidden here; isShowTradeViewByAStock is where they can be shown
          // again.
          if (ReportBase.isAStock(stockCode)) {
            tv_trade.setVisibility(View.GONE);
          } else if (!VersionBConfig.isAnpanNeedTrade()) {
            if (HomeUtils.AnpanStockList.contains(stockCode)) {
              tv_trade.setVisibility(View.GONE);
            }
          } else {
            tv_trade.setVisibility(View.VISIBLE);
          }
        } else {
          tv_trade.setVisibility(View.GONE);
          holder.setTradeViewGone();
        }
      } else {
        tv_trade.setVisibility(View.VISIBLE);
      }
    } else {
      tv_trade.setVisibility(View.GONE);
    }
  }

  /**
   * A股是否显示交易按钮
   * @param tv_trade
   * @param stockCode
   * @param respReport
   * @param holder
   */
  public static void isShowTradeViewByAStock(TextView tv_trade, String stockCode, ResponseReportAndOL respReport,
      BaseStockBottomViewHolder holder) {
    // Does nothing in trade-book builds. respReport with its m_itemBaseInfo and m_report must be
    // non-null for A-share codes, since their type and the hgt and sgt flags decide visibility.
    if (!MarketApplication.isTradeBook()) {
      if (ReportBase.isAStock(stockCode)) {
        if (BrokerConfig.isAStockShowTrade(stockCode, respReport.m_itemBaseInfo.m_type, respReport.m_report.m_hgt,
            respReport.m_report.m_sgt)) {
          tv_trade.setVisibility(View.VISIBLE);
        } else {
          tv_trade.setVisibility(View.GONE);
          holder.setTradeViewGone();
        }
      } else if (!VersionBConfig.isAnpanNeedTrade() && HomeUtils.AnpanStockList.contains(stockCode)) {
        tv_trade.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 切换行情服务器：关闭行情socket并重新测速
   * @param mContext
   */
  public static void onchangeRDSServer(Context mContext) {
    // Closes the quote socket first, then starts a speed test over the real-time or delayed server
    // list from ServerManager.
    StockSocketManager.getInstance(mContext).closeSocket();
    DetectionSpeedService.getInstance(null,mContext).connect(ServerManager.getRdsRealOrDelayList(mContext), ServerManager.MY_STOCK_REQUEST_TEST_SPEED);

  }

  public static boolean isShowZG( boolean isHasHeader) {
    // True only when the caller has a header and GGZD_URL is set.
    if(isHasHeader && !TextUtils.isEmpty(BaseConfig.GGZD_URL)){
      return true;
    }
    return false;
  }
  /**
   * A null report gives false; otherwise true when either the m_sgt or the m_hgt flag equals 1.
   */
  public static boolean isSHGT(ItemReport itemReport) {
    if(itemReport != null){
      boolean sgt = itemReport.m_sgt == 1 ? true : false;
      boolean hgt = itemReport.m_hgt == 1 ? true : false;
      LogUtils.d("sgt"+sgt+"hgt"+hgt);
      if(sgt || hgt){
        return true;
      }
    }

    return false;
  }

  /**
   * Needs a non-empty code, an HK code, an m_sgt or m_hgt flag of 1, a set GGZD_URL and
   * "user_hk_powerType" equal to 1. LastItemReport must be non-null whenever the code is
   * non-empty.
   */
  public static boolean isShowZGGD(String mStockCode,ItemReport LastItemReport,Context mContext) {
    int powerType = JYB_User.getInstance(mContext).getInt("user_hk_powerType",0);
    if (!TextUtils.isEmpty(mStockCode)) {
      //判断是否是港股通 港股
      boolean sgt = LastItemReport.m_sgt == 1 ? true : false;
      boolean hgt = LastItemReport.m_hgt == 1 ? true : false;
      boolean isSHSGT = sgt || hgt;
      if(isSHSGT && ReportBase.isHK(mStockCode) && !TextUtils.isEmpty(BaseConfig.GGZD_URL) && powerType == 1){
        return true;
      }
    }
    return false;
  }

  /**
   * Turns the item into the market flag that the int overload below checks.
   */
  public static boolean isShowFenJia(ItemBaseInfo itemBaseInfo,Context context){
    return isShowFenJia(MarketsConstants.getStockAndMarketType(itemBaseInfo),context);

  }
  public static boolean isShowMingxiFenjia(int marketType,Context context){
    // True for every market type except these pairs: 8 or 7 without real-time US, 1 when
    // isNotInChina, 81 without real-time US OTC, and 11 without isRealPT.
    boolean isShow = !((marketType== 8 && !AccountUtils.isRealTimeUS(context))||(marketType== 1 && ReportBase.isNotInChina())
        || (marketType== 81 && !AccountUtils.isRealTimeUSOTC(context))|| (marketType== 7 && !AccountUtils.isRealTimeUS(context))
        || (marketType== 11 && !AccountUtils.isRealPT(context)));
    return isShow;
  }
  public static boolean isShowFenJia(int marketFlag,Context context) {
    // Types 2, 9 and 14 always show it; 4 and 11 need isRealPT, 8 needs real-time US and 81 needs
    // real-time US OTC. Every other flag, 7 included, returns false.
    if(marketFlag == 2
        || marketFlag == 9
        || marketFlag == 14) {
      return true;
    } else if ((marketFlag == 4 || marketFlag == 11) && AccountUtils.isRealPT(context)) {
      return true;
    } else if (marketFlag == 8 && AccountUtils.isRealTimeUS(context)) {
      return true;
    } else if(marketFlag == 81 && AccountUtils.isRealTimeUSOTC(context)){
      return true;
    } else {
      return  false;
    }
  }

  public static boolean isShowAnPanBroker = true; //底部是否显示暗盘券商 默认显示

  /**
   * On first use (stored 0), saves STOCK_STYLE_STOCKMAIN when the language type is 2 and
   * STOCK_STYLE_TELETEXT otherwise, then reads the stored value back.
   */
  public static int getStockStyle(Context mContext) {
    if(JPreferences.getInstance(mContext).getInt("flag_user_stock_style",0) == 0){
      if (LanguageUtil.getInstance().getLanguageType() == 2) {
        saveStockStyle(mContext,STOCK_STYLE_STOCKMAIN);
      }else{
        saveStockStyle(mContext,STOCK_STYLE_TELETEXT);
      }
    }

    return JPreferences.getInstance(mContext).getInt("flag_user_stock_style",0);
  }

  public static int saveStockStyle(Context mContext,int stock_style) {
    return JPreferences.getInstance(mContext).setInt("flag_user_stock_style",stock_style);
  }


  /**
   * 根据行情报价转换为快照指数
   * @return
   */
  @NonNull
  public SnapIndex getSnapIndexByReport(ItemReport report) {
    // On a hit, the cached snapshot is changed in place. now, code and ze always come from the
    // report, closePrice only when m_prevclose is above 0, and zdf is left as it was.
    SnapIndex snapIndex = StockViewUtil.getInstance().getSnapIndexCache(report.stockCode);
    snapIndex.now = report.m_nominal+"";
    snapIndex.code = report.stockCode;
    snapIndex.ze = report.m_turnover;
    if(report.m_prevclose > 0){
      snapIndex.closePrice = report.m_prevclose+"";
    }
    return snapIndex;
  }


  public static boolean isShowBuySellPan(int marketType,String stockCode){
    // Decided by marketType alone: true for 2, 4, 5, 6, 8, 9, 10, 11, 13, 14 and 81.
    return marketType == 2 || marketType == 4 || marketType == 9 || marketType == 10
        || marketType == 8 || marketType == 81 || marketType == 6 || marketType == 5
        || marketType == 11 || marketType == 14 || marketType == 13;
  }

  /**
   * 是否显示电文模式
   * @param marketType
   * @param stockCode
   * @return
   */
  public static boolean isShowTeletext(int marketType,String stockCode){
    // A subset of the buy/sell-panel types: 4, 5, 6 and 13.
    return marketType == 4 || marketType == 6 || marketType == 5 || marketType == 13;
  }

  public static boolean isFourLine(int marketType){
    // Types 4 and 11; expandReportContainer uses this to choose the larger offset.
    if(marketType == 4 || marketType == 11){
      return true;
    }
    return false;
  }

  /**
   * Returns the animator unstarted: alpha 1 → 0.2 over 600 ms, played back once in reverse. The
   * caller starts it, and its listener can swap content when the animation repeats.
   */
  public ObjectAnimator showAlphaAnimator(final View targetView, final AnimatorListenerAdapter uptadeAlpha0Animator) {
    ObjectAnimator uptadeAlpha10Animator = ObjectAnimator.ofFloat(targetView, "alpha", new float[]{1f, 0.2f});
    uptadeAlpha10Animator.setDuration(600L);
    uptadeAlpha10Animator.setRepeatCount(1);
    uptadeAlpha10Animator.setRepeatMode(2);
    uptadeAlpha10Animator.addListener(uptadeAlpha0Animator);

    return uptadeAlpha10Animator;
  }

  /**
   * Shared by all setXJ calls on every view, and read only there.
   */
  private static boolean isStartAnim = false;

  public void showFragmentAnim(Context context, final View targetView, boolean isLeftAnim, AnimatorListenerAdapter fragementAnimListener) {
    float objX = 90;
    // 翻转加缩放动画
    targetView.setCameraDistance(15000 * context.getResources().getDisplayMetrics().density);

    ObjectAnimator animator1 = null;
    ObjectAnimator animator11  = null;
    if(isLeftAnim){
      // For a left flip the view turns 0 → 90 to edge-on, then 270 → 360, which brings it back
      // face-on; a right flip uses the negated angles.
      animator1 = ObjectAnimator.ofFloat(targetView, "rotationY", new float[]{0.0f, objX}).setDuration(300L);
    }else{
      animator1 = ObjectAnimator.ofFloat(targetView, "rotationY", new float[]{0.0f, -objX}).setDuration(300L);
    }
    if(isLeftAnim){
      animator11 = ObjectAnimator.ofFloat(targetView, "rotationY", new float[]{objX+180, 180 + objX * 2}).setDuration(300L);
    }else{
      animator11 = ObjectAnimator.ofFloat(targetView, "rotationY", new float[]{-(objX+180), -(180 + objX * 2)}).setDuration(300L);
    }
    ObjectAnimator animator2 = ObjectAnimator.ofFloat(targetView, "scaleX", new float[]{1f, 0.9f}).setDuration(60L);
    ObjectAnimator animator3 = ObjectAnimator.ofFloat(targetView, "scaleY", new float[]{1f, 0.9f}).setDuration(60L);

    ObjectAnimator animator6 = ObjectAnimator.ofFloat(targetView, "scaleX", new float[]{0.9f, 1f}).setDuration(60L);
    ObjectAnimator animator7 = ObjectAnimator.ofFloat(targetView, "scaleY", new float[]{0.9f, 1f}).setDuration(60L);

    // Run order: scale down to 0.9 (60 ms), first half-turn (300 ms), second half-turn (300 ms),
    // then scale back to 1 (60 ms).
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animator2, animator3);
    animatorSet.playTogether(animator6, animator7);
    animatorSet.play(animator1).after(animator2);
    animatorSet.play(animator1).before(animator11);
    animatorSet.play(animator11).before(animator6);
    animatorSet.start();
    // The listener is on the first half-turn, whose end is the edge-on moment.
    animator1.addListener(fragementAnimListener);
  }

  public static String dealWithNum(float tranger){
    // NaN, infinity and exactly 0 all give "--". Example: 2.5 gives "+2.50%", and -1.2 gives
    // "-1.20%".
    if(Float.isNaN(tranger) || Float.isInfinite(tranger)){
      return "--";
    }
    if(tranger > 0f){
      return "+"+JNumber.formatFloat(tranger,"0.00")+"%";
    }else if (tranger == 0f){
      return "--";
    }else {
      return JNumber.formatFloat(tranger,"0.00")+"%";
    }
  }

  /**
   * Like dealWithNum without the percent sign: 0 gives "--", and 0.5 gives "+0.50". Infinity is
   * not checked here.
   */
  public static String getZDLString(float zdl){
    if(Float.isNaN(zdl)){//效验
      return "--";
    }
    if(zdl > 0f){
      return  "+"+JNumber.formatFloat(zdl,"0.00");
    }else if(zdl == 0f){
      return "--";
    }else {
      return  JNumber.formatFloat(zdl,"0.00");
    }
  }
  /**
   * Zero shows "--". Positive and negative values are formatted the same way, with no plus sign.
   */
  public static String getNowString(float now){
    if(Float.isNaN(now)){ //效验
      return "--";
    }
    if( now > 0f){
      return  JNumber.formatFloat(now,"0.00");
    }else if(now == 0f){
      return "--";
    }else {
      return  JNumber.formatFloat(now,"0.00");
    }
  }

  /**
   * Unlike getZDLString, 0 shows "0.00" here, and no colour is set.
   */
  public static void setZDL(TextView tv_stock_zdl,float zdl){
    if(Float.isNaN(zdl)){ //效验
      tv_stock_zdl.setText("--");
    }else if(zdl > 0f){
      tv_stock_zdl.setText("+"+JNumber.formatFloat(zdl,"0.00"));
    }else if (zdl == 0f){
      tv_stock_zdl.setText(JNumber.formatFloat(zdl,"0.00"));
    }else {
      tv_stock_zdl.setText(JNumber.formatFloat(zdl,"0.00"));
    }
  }

  /**
   * Zero and negative values share the plain branch, so 0 shows "0.00%".
   */
  public static void setZDF(TextView tv_stock_zdf,float zdf){
    if(Float.isNaN(zdf)){ //效验
      tv_stock_zdf.setText("--");
    }else if( zdf > 0f){
      tv_stock_zdf.setText("+"+JNumber.formatFloat(zdf,"0.00") + "%");
    }else {
      tv_stock_zdf.setText(JNumber.formatFloat(zdf,"0.00")+"%");
    }
  }

  /**
   * Builds the marquee line of name, price, change, percent and, for non-US codes, turnover. Empty
   * string fields count as 0 and so show "--", and markets not to be shown get "--" for every
   * value. Any exception, such as an unparseable number or a null name, is printed and null is
   * returned.
   */
  public static MarqueeView.NoticeBean getNoticeBean(Context mContext, String stockCode, SnapIndex index){
    try {
      String name = index.abbrname;
      int COLOR_TEXT_ORANGE = JNumber.getColorByPrice(index.zdf,mContext);
      int COLOR_TEXT_WHITE =   mContext.getResources().getColor(R.color.skin_base_text_color_333);
      if(BaseConfig.IS_NIGHT_SKIN) {
        COLOR_TEXT_WHITE = mContext.getResources().getColor(R.color.jyb_base_white);
      }

      String content;
      float now = !TextUtils.isEmpty(index.now) ? Float.parseFloat(index.now) : 0f;
      float zdf = !TextUtils.isEmpty(index.zdf) ? Float.parseFloat(index.zdf) : 0f;
      float zde = !TextUtils.isEmpty(index.zde) ? Float.parseFloat(index.zde) : 0f;

      String xjStr = StockViewUtil.getNowString(now);
      String zdlStr = getZDLString(zde);
      String zdfStr = dealWithNum(zdf);
      String zeStr = StockUtil.formatValueWithUnit(index.ze);
      if(VersionBConfig.isNoNeedAIndexMarket(stockCode) || ReportBase.isNoNeedShowHkIndex(index.code,"I")) {
        xjStr = "--";
        zdlStr = "--";
        zdfStr = "--";
        zeStr = "--";
      }
      // The five leading spaces put the name at index 5, so for a three-letter name the colour
      // span starts at 8.
      content = "     " + name + "     " + xjStr + "    " + zdlStr + "   " + zdfStr + "   ";
      if(!ReportBase.isUS(stockCode)){
        //A股和港股特殊处理
        if(TextUtils.equals(zeStr,"0.00")){
          zeStr = "--";
        }

        content = content+zeStr;
        int start2;
        int start = content.indexOf(name)+name.length();
        // lastIndexOf finds the trailing turnover text even when the same text, such as "--", also
        // appears earlier in the price fields.
        start2 = content.lastIndexOf(zeStr);
        return new MarqueeView.NoticeBean(content,COLOR_TEXT_ORANGE,COLOR_TEXT_WHITE,start,start2);

      }else{
        // US lines have no turnover, so only the start index after the name is passed.
        int start = content.indexOf(name)+name.length();
        return new MarqueeView.NoticeBean(content,COLOR_TEXT_ORANGE,COLOR_TEXT_WHITE,start);

      }


    }catch (Exception e){
      e.printStackTrace();
    }
    return null;


  }
}
