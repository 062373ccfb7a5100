/*
 * Renders the header of a market page: up to three index rows (name, price, change, change ratio)
 * plus a promotional image and an open-account button for the US market. A caller first passes the
 * inflated layout to setView, which looks up every widget and wires the click handlers; setData,
 * hideMkApply and changeSkin all assume that has happened. setData keeps the list it is given so
 * that changeSkin can redraw it with a fresh StockChgStyle and so that row clicks can open the
 * stock detail screen. Login state, phone verification and broker or version flags decide which
 * open-account screen a click starts and whether the promotional image and its spacer are shown.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.base.JYB_AccountBase;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.utils.image.ImageLoaderUtil;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.evdevan.versionb.common.VersionBConfig;
import com.velverio.market.BrokerConfig;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.applaction.MarketApplication;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.markets.activity.AnomyLoginOpenActivity;
import com.velverio.market.module.markets.activity.LoginedAndHadPhoneOpenUSActivity;
import com.velverio.market.module.markets.activity.LoginedAndNoPhoneOpenUSActivity;
import com.velverio.market.module.markets.logic.StockChgStyle;
import com.velverio.market.module.markets.utils.MarketsUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MarketIndexViewHolder implements View.OnClickListener{
    private Context mContext;
    private View rootView;
    /**
     * The last list passed to setData, possibly null; changeSkin redraws it and onClick builds the
     * detail list from it.
     */
    private ArrayList<StockInList> m_index;
    private String marketCode;
    private int pt;
    private boolean openUsMarket;
    // -----------------------指数-----------------------------------
    private LinearLayout mLlIndex;

    private RelativeLayout  mRlIndex1;
    private TextView mTvIndexName1;
    private TextView mTvIndexValue1;
    private TextView mTvIndexZD1;
    private TextView mTvIndexZDF1;

    private RelativeLayout mRlIndex2;
    private TextView mTvIndexName2;
    private TextView mTvIndexValue2;
    private TextView mTvIndexZD2;
    private TextView mTvIndexZDF2;

    private RelativeLayout mRlIndex3;
    private TextView mTvIndexName3;
    private TextView mTvIndexValue3;
    private TextView mTvIndexZD3;
    private TextView mTvIndexZDF3;
    //美股申请按钮
    private RelativeLayout mkMarket;
    private TextView us_title;
    private TextView mk_apply;

    //顶部指数线1
    private TextView index1_line;
    private View space_view_index;

    private ImageView usorhk_freeorbuy_picture;//美股港股免费领取和立即下单的图片
    private IWXAPI iwxapi;

    /**
     * Only stores the market code and creates the WeChat API handle; no views exist until setView
     * runs.
     */
    public MarketIndexViewHolder(Context context, String marketCode) {
        mContext = context;
        this.marketCode = marketCode;
        iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");

    }


    /**
     * Must be called once before any other method that touches views, because every widget field
     * stays null until here.
     */
    public void setView(View view){
        rootView = view;
        mLlIndex = ((LinearLayout)view.findViewById(R.id.ll_index));

        // ------------指数1-----------
        mRlIndex1 = ((RelativeLayout)view.findViewById(R.id.rl_index_1));
        mTvIndexName1 = ((TextView)view.findViewById(R.id.tv_index_name_1));
        mTvIndexValue1 = ((TextView)view.findViewById(R.id.tv_index_value_1));
        mTvIndexZD1 = ((TextView)view.findViewById(R.id.tv_index_zd_1));
        mTvIndexZDF1 = ((TextView)view.findViewById(R.id.tv_index_zdf_1));
        // ------------指数2------------
        mRlIndex2 = ((RelativeLayout)view.findViewById(R.id.rl_index_2));
        mTvIndexName2 = ((TextView)view.findViewById(R.id.tv_index_name_2));
        mTvIndexValue2 = ((TextView)view.findViewById(R.id.tv_index_value_2));
        mTvIndexZD2 = ((TextView)view.findViewById(R.id.tv_index_zd_2));
        mTvIndexZDF2 = ((TextView)view.findViewById(R.id.tv_index_zdf_2));
        // ------------指数3------------
        mRlIndex3 = ((RelativeLayout)view.findViewById(R.id.rl_index_3));
        mTvIndexName3 = ((TextView)view.findViewById(R.id.tv_index_name_3));
        mTvIndexValue3 = ((TextView)view.findViewById(R.id.tv_index_value_3));
        mTvIndexZD3 = ((TextView)view.findViewById(R.id.tv_index_zd_3));
        mTvIndexZDF3 = ((TextView)view.findViewById(R.id.tv_index_zdf_3));

        //--------------美股申请按钮---------------

        mkMarket = (RelativeLayout)view.findViewById(R.id.mk_market);
        us_title = (TextView)view.findViewById(R.id.tv_12);
        mk_apply = (TextView)view.findViewById(R.id.tv_apply_market);
        index1_line = (TextView)view.findViewById(R.id.index1_line);
        space_view_index = view.findViewById(R.id.space_view_index);
        // The spacer starts hidden for every market; only hideMkApply turns it back on.
        space_view_index.setVisibility(View.GONE);
        usorhk_freeorbuy_picture = (ImageView)view.findViewById(R.id.usorhk_freeorbuy_picture);
        // Called after the image view lookup so the null check inside can pass and the US image
        // can load at once.
        refreshFreeOrBuyPicture();
        if ("mkt_glob".equals(marketCode)){
            space_view_index.setVisibility(View.GONE);
        }

        // Picks the open-account screen by login state: anonymous users get the anonymous flow
        // with market "mkt_us", logged-in users go to the phone or no-phone flow.
        mk_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state defaults to US_UNLOGIN when unset; in that state neither branch
                // matches and the click does nothing.
                if (JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) ==
                        JYB_AccountBase.US_ANONYMOUS) {
                    Intent intent = new Intent();
                    intent.putExtra("market", "mkt_us");
                    intent.setClass(mContext, AnomyLoginOpenActivity.class);
                    mContext.startActivity(intent);
                }
                else if(JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) ==
                        JYB_AccountBase.US_NON_ANONYMOUS){
                    JYB_User.getInstance(mContext).getInt("user_market_pt", 0);
                    // A missing verification flag reads as 0, so such users are sent to the flow
                    // for accounts without a phone.
                    if(JYB_User.getInstance(mContext).getInt("u_phone_verified", 0) == 0){
                        LoginedAndNoPhoneOpenUSActivity.startActivity(mContext, 0);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginedAndHadPhoneOpenUSActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        // The image click is handed to MarketsUtils together with this holder's market code.
        usorhk_freeorbuy_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MarketsUtils.startBuyOrApplyMarket(mContext, marketCode);
            }
        });

        // All three rows share this holder as listener; onClick tells them apart by view id.
        mRlIndex1.setOnClickListener(this);
        mRlIndex2.setOnClickListener(this);
        mRlIndex3.setOnClickListener(this);
    }

    //刷新美股和港股的免费领取或者立即下单
    public void refreshFreeOrBuyPicture() {
        // Only the US market loads the image here; for other markets the view keeps whatever it
        // had.
        if("mkt_us".equals(marketCode)) {
            if(usorhk_freeorbuy_picture != null) {
                ImageLoaderUtil.loadImage(MarketConfig.US_FREE_OR_BUY_IMAGE, usorhk_freeorbuy_picture, R.drawable.usorhk_freeorbuy_icon);
            }
        }
    }

    /**
     * Decides whether the promotional image and its spacer are shown; pt is stored and, outside
     * trade-book builds, pt == 1 hides the image.
     */
    public void hideMkApply(String islogin, int pt) {
        this.pt = pt;
        mkMarket.setVisibility(View.GONE);
        // Trade-book builds decide by login state; other builds decide by pt and broker or version
        // flags.
        if (MarketApplication.isTradeBook()) {
            if(JYB_User.getInstance(mContext).getInt("loginstate", JYB_AccountBase.US_UNLOGIN) ==
                    JYB_AccountBase.US_NON_ANONYMOUS) { //非匿名登录
                if(mkMarket != null){
                    // Example: a non-anonymous user with islogin "mkt_us" and pt 0 sees the image
                    // and spacer; with pt 1 or any other market both are hidden.
                    if (islogin.equals("mkt_us") && pt != 1) {
                        usorhk_freeorbuy_picture.setVisibility(View.VISIBLE);
                        space_view_index.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.loadImage(MarketConfig.US_FREE_OR_BUY_IMAGE, usorhk_freeorbuy_picture, R.drawable.usorhk_freeorbuy_icon);
                    } else {
                        usorhk_freeorbuy_picture.setVisibility(View.GONE);
                        space_view_index.setVisibility(View.GONE);
                    }
                }
            } else {
                // Any state other than non-anonymous (anonymous or logged out) always shows the
                // image and spacer and reloads the image.
                usorhk_freeorbuy_picture.setVisibility(View.VISIBLE);
                space_view_index.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadImage(MarketConfig.US_FREE_OR_BUY_IMAGE, usorhk_freeorbuy_picture, R.drawable.usorhk_freeorbuy_icon);
            }
        } else {
            if (pt == 1) { //演示账号就全市场没入口
                usorhk_freeorbuy_picture.setVisibility(View.GONE);
            } else { //非演示账号
                // For non-demo accounts the image appears only when the broker supports buying
                // markets and the version config allows US ads; the spacer is left as it was.
                if (BrokerConfig.supportBrokerBuyMarket()) {
                    usorhk_freeorbuy_picture.setVisibility(VersionBConfig.isShowUSAD() ? View.VISIBLE : View.GONE);
                } else {
                    usorhk_freeorbuy_picture.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the same list reference setData stored, not a copy.
     */
    public ArrayList<StockInList> getM_index() {
        return m_index;
    }

    /**
     * Fills up to three rows from the first three entries; extra entries are ignored but still
     * reach the detail screen on a click.
     */
    public void setData(ArrayList<StockInList> index){
        this.m_index = index;

        // A null list or the global market hides the whole index block and skips every row.
        if(index == null){
            mLlIndex.setVisibility(View.GONE);
            return;
        } else if(marketCode.equals("mkt_glob")) {
            mLlIndex.setVisibility(View.GONE);
            return;
        }else{
            mLlIndex.setVisibility(View.VISIBLE);
        }

        // The style must exist before any row is drawn, since setNullOrZeroData_byTextview reads
        // its colors.
        style = new StockChgStyle(mContext);
        // Rows are only filled for entries that exist. Rows 2 and 3 are hidden when the list has
        // no entry for them.
        if(index.size() >= 1) {
            // Row 1 is shown whenever the list has an entry; with an empty list its visibility is
            // left unchanged while rows 2 and 3 are hidden.
            StockInList stockInfo = index.get(0);
            mRlIndex1.setVisibility(View.VISIBLE);
            mTvIndexName1.setText(stockInfo.m_name);
            // A price of exactly 0 means no quote: all three fields show "--" in the neutral
            // color.
            if(stockInfo.m_price == 0){
                setNullOrZeroData_byTextview(mTvIndexValue1);
                setNullOrZeroData_byTextview(mTvIndexZD1);
                setNullOrZeroData_byTextview(mTvIndexZDF1);
            }else{
                // The price color follows the sign of the change; e.g. price 3021.5 with change
                // -12.3 shows "3021.50" in the down style and "-12.30".
                if(stockInfo.m_chg > 0) {
                    style.setTextUp(mTvIndexValue1, new DecimalFormat("0.00").format(stockInfo.m_price));
                }else if(stockInfo.m_chg < 0) {
                    style.setTextDown(mTvIndexValue1, new DecimalFormat("0.00").format(stockInfo.m_price));
                }else{
                    style.setTextNormal(mTvIndexValue1, new DecimalFormat("0.00").format(stockInfo.m_price));
                }
                // Change and ratio are formatted to two decimals and handed to setTextS and
                // setTextP, which pick their own styling.
                style.setTextS(mTvIndexZD1, new DecimalFormat("0.00").format(stockInfo.m_chg));
                style.setTextP(mTvIndexZDF1, new DecimalFormat("0.00").format(stockInfo.m_chgRatio));
            }
            // Text equal to "NaN", or "NaN%" for the ratio, is replaced with "--" through setText
            // only, so the color set above stays.
            if(mTvIndexValue1.getText().equals("NaN")){
                mTvIndexValue1.setText("--");
            }
            if(mTvIndexZD1.getText().equals("NaN")){
                mTvIndexZD1.setText("--");
            }
            if(mTvIndexZDF1.getText().equals("NaN%")){
                mTvIndexZDF1.setText("--");
            }
            //处理 国内的 特殊的 显示  A股2个指数 不需要数据的
            if(VersionBConfig.isNoNeedAIndexMarket(stockInfo.getM_code()) ||
                    ReportBase.isNoNeedShowHkIndex(stockInfo.m_code, stockInfo.m_type)){
                // Indexes that the version config or ReportBase mark as not needing data always
                // show "--" in the normal style, overriding any quote above.
                style.setTextNormal(mTvIndexValue1, "--");
                style.setTextNormal(mTvIndexZD1, "--");
                style.setTextNormal(mTvIndexZDF1, "--");
            }

        }

        // Row 2 follows the same steps as row 1 and is hidden when the list has fewer than two
        // entries.
        if(index.size() >= 2){
            StockInList stockInfo = index.get(1);
            mRlIndex2.setVisibility(View.VISIBLE);
            mTvIndexName2.setText(stockInfo.m_name);
            if(stockInfo.m_price == 0){
                setNullOrZeroData_byTextview(mTvIndexValue2);
                setNullOrZeroData_byTextview(mTvIndexZD2);
                setNullOrZeroData_byTextview(mTvIndexZDF2);
            }else{
                if(stockInfo.m_chg > 0) {
                    style.setTextUp(mTvIndexValue2, new DecimalFormat("0.00").format(stockInfo.m_price));
                }else if(stockInfo.m_chg < 0) {
                    style.setTextDown(mTvIndexValue2, new DecimalFormat("0.00").format(stockInfo.m_price));
                }else{
                    style.setTextNormal(mTvIndexValue2, new DecimalFormat("0.00").format(stockInfo.m_price));
                }
                style.setTextS(mTvIndexZD2, new DecimalFormat("0.00").format(stockInfo.m_chg));
                style.setTextP(mTvIndexZDF2, new DecimalFormat("0.00").format(stockInfo.m_chgRatio));
            }
            if(mTvIndexValue2.getText().equals("NaN")){
                mTvIndexValue2.setText("--");
            }
            if(mTvIndexZD2.getText().equals("NaN")){
                mTvIndexZD2.setText("--");
            }
            if(mTvIndexZDF2.getText().equals("NaN%")){
                mTvIndexZDF2.setText("--");
            }
            //处理 国内的 特殊的 显示  A股2个指数 不需要数据的 // 港股 特殊指数  不需要数据的
            if(VersionBConfig.isNoNeedAIndexMarket(stockInfo.getM_code()) ||
                    ReportBase.isNoNeedShowHkIndex(stockInfo.m_code, stockInfo.m_type)){
                style.setTextNormal(mTvIndexValue2, "--");
                style.setTextNormal(mTvIndexZD2, "--");
                style.setTextNormal(mTvIndexZDF2, "--");
            }
        }else{
            mRlIndex2.setVisibility(View.GONE);
        }

        // Row 3 follows the same steps and is hidden when the list has fewer than three entries.
        if(index.size() >= 3) {
            StockInList stockInfo = index.get(2);
            mRlIndex3.setVisibility(View.VISIBLE);
            mTvIndexName3.setText(stockInfo.m_name);
            if(stockInfo.m_price == 0){
                setNullOrZeroData_byTextview(mTvIndexValue3);
                setNullOrZeroData_byTextview(mTvIndexZD3);
                setNullOrZeroData_byTextview(mTvIndexZDF3);
            }else{
                if(stockInfo.m_chg > 0) {
                    style.setTextUp(mTvIndexValue3, new DecimalFormat("0.00").format(stockInfo.m_price));
                }else if(stockInfo.m_chg < 0) {
                    style.setTextDown(mTvIndexValue3, new DecimalFormat("0.00").format(stockInfo.m_price));
                }else{
                    style.setTextNormal(mTvIndexValue3, new DecimalFormat("0.00").format(stockInfo.m_price));
                }
                style.setTextS(mTvIndexZD3, new DecimalFormat("0.00").format(stockInfo.m_chg));
                style.setTextP(mTvIndexZDF3, new DecimalFormat("0.00").format(stockInfo.m_chgRatio));
            }
            if(mTvIndexValue3.getText().equals("NaN")){
                mTvIndexValue3.setText("--");
            }
            if(mTvIndexZD3.getText().equals("NaN")){
                mTvIndexZD3.setText("--");
            }
            if(mTvIndexZDF3.getText().equals("NaN%")){
                mTvIndexZDF3.setText("--");
            }

            //处理 国内的 特殊的 显示  A股2个指数 不需要数据的 // 港股 特殊指数  不需要数据的
            if(VersionBConfig.isNoNeedAIndexMarket(stockInfo.getM_code()) ||
                    ReportBase.isNoNeedShowHkIndex(stockInfo.m_code, stockInfo.m_type)){
                style.setTextNormal(mTvIndexValue3, "--");
                style.setTextNormal(mTvIndexZD3, "--");
                style.setTextNormal(mTvIndexZDF3, "--");
            }
        }else{
            mRlIndex3.setVisibility(View.GONE);
        }
        // The && binds tighter than ||, so row 3 is hidden for "mkt_us" with an empty name, or for
        // any market when the name reads "--".
        if(marketCode.equals("mkt_us") &&
                TextUtils.isEmpty(mTvIndexName3.getText().toString()) ||
                mTvIndexName3.getText().toString().equals("--")){
            mRlIndex3.setVisibility(View.GONE);
        }
    }


    /**
     * Created in setData and changeSkin; null until the first setData call.
     */
    private StockChgStyle style;
    /**
     * Builds a detail list from every entry, not just the shown rows, and opens it at the tapped
     * position; a null list or a position past the end does nothing.
     */
    private void jumpToStockDetailActivity(ArrayList<StockInList> index, int position){
        if(index == null){
            return;
        }
        ArrayList<ItemBaseInfo> stockList = new ArrayList<>();
        StockInList nIndex;
        for(int i = 0; i < index.size(); i++){
            nIndex = index.get(i);
            // Forces each entry's type to "I" in the shared list itself, so later setData calls on
            // the same list see the changed type.
            nIndex.m_type = "I";
            stockList.add(new ItemBaseInfo(nIndex.m_code, nIndex.m_name, nIndex.m_type,nIndex.m_chgRatio));
        }

        if(stockList.size() > position) {
            MarketActivityStartUtils.startStockDetailActivity(mContext, position, stockList);
        }
    }

    /**
     * Rebuilding the style picks up the current skin colors; setData then redraws the kept list,
     * or hides the block if it is null.
     */
    public void changeSkin(){
        style = new StockChgStyle(mContext);
        setData(m_index);
    }

    /**
     * Shows "--" in the color StockChgStyle gives for a change of 0, used when a quote has no
     * price.
     */
    private void setNullOrZeroData_byTextview(TextView tv){
        int color;
        String textContent;
        color = style.getColor(0);
        textContent = "--";
        tv.setText(textContent);
        tv.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // Maps rows 1 to 3 to positions 0 to 2 in m_index.
        int id = v.getId();
        if (id == R.id.rl_index_1) {//点击某个指数
            jumpToStockDetailActivity(m_index, 0);
        } else if (id == R.id.rl_index_2) {
            jumpToStockDetailActivity(m_index, 1);
        } else if (id == R.id.rl_index_3) {
            jumpToStockDetailActivity(m_index, 2);
        }
    }
}
