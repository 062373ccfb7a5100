/*
 * Fills a market-screen block of up to three ETF rows from a list of StockInList and sends taps on
 * it to other screens. setView must run first, because the data-binding methods, changeSkin and
 * both kinds of click handler all work on the view fields it fills in. When marketCode is
 * "mkt_hk", a row shows the item's name, its price coloured by the sign of its change, the change
 * and the change ratio, and a tap opens stock detail over the whole list. When marketCode is
 * "mkt_us", rows show fixed resource titles plus the item names, and show change figures only when
 * the stored US power type is 1; a tap opens an ETF block rank page with a fixed code. Any other
 * market code leaves every tap doing nothing.
 */
package com.velverio.market.module.markets.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.service.reportService.stockdata.StockInList;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.markets.activity.ETFBlockRankActivity;
import com.velverio.market.module.markets.activity.MarketMoreETFActivity;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MarketETFIndexViewHolder implements View.OnClickListener {

    /**
     * Used for resources, skin colours, the stored user setting and starting activities.
     */
    private Context mContext;
    /**
     * Decides every click branch; only "mkt_hk" and "mkt_us" are acted on.
     */
    private String marketCode;
    private View rootView;
    /**
     * Built again at the start of each non-null data call; setNullOrZeroData_byTextview reads it,
     * so it must be assigned before that helper runs.
     */
    private StockChgStyle style;
    /**
     * The list from the last data call, or null. onClick reads it for Hong Kong row taps, so it
     * must match what the rows show.
     */
    private ArrayList<StockInList> m_index;
    private boolean openUsMarket;
    private int pt;

    private RelativeLayout mRlTitle;
    private TextView mTvtypeName;
    private LinearLayout mLlIndex;
    private RelativeLayout mRlIndex1;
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

    /**
     * The two divider views are only recoloured in changeSkin; nothing here shows or hides them.
     */
    private View mdividerLine1;
    private View mdividerLine2;

    private RelativeLayout mkMarket;
    private TextView us_title;
    private TextView mk_apply;
    private ImageView usorhk_freeorbuy_picture;
    private View space_view_index;
    private TextView index1_line;

    /**
     * Binds no views; setView has to be called before any other method is used.
     */
    public MarketETFIndexViewHolder(Context context, String marketCode) {
        this.mContext = context;
        this.marketCode = marketCode;
    }

    public void setView(View view) {
        this.rootView = view;
        mRlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        mTvtypeName = (TextView) view.findViewById(R.id.tv_type_name);
        mLlIndex = (LinearLayout) view.findViewById(R.id.ll_index);
        mRlIndex1 = (RelativeLayout) view.findViewById(R.id.rl_index_1);
        mTvIndexName1 = (TextView) view.findViewById(R.id.tv_index_chName_1);
        // The "enName" view holds the formatted price in Hong Kong mode and the item name in US
        // mode.
        mTvIndexValue1 = (TextView) view.findViewById(R.id.tv_index_enName_1);
        mTvIndexZD1 = (TextView) view.findViewById(R.id.tv_index_zd_1);
        mTvIndexZDF1 = (TextView) view.findViewById(R.id.tv_index_zdf_1);

        mRlIndex2 = (RelativeLayout) view.findViewById(R.id.rl_index_2);
        mTvIndexName2 = (TextView) view.findViewById(R.id.tv_index_chName_2);
        mTvIndexValue2 = (TextView) view.findViewById(R.id.tv_index_enName_2);
        mTvIndexZD2 = (TextView) view.findViewById(R.id.tv_index_zd_2);
        mTvIndexZDF2 = (TextView) view.findViewById(R.id.tv_index_zdf_2);

        mdividerLine1 = view.findViewById(R.id.index1_line);

        mRlIndex3 = (RelativeLayout) view.findViewById(R.id.rl_index_3);
        mTvIndexName3 = (TextView) view.findViewById(R.id.tv_index_chName_3);
        mTvIndexValue3 = (TextView) view.findViewById(R.id.tv_index_enName_3);
        mTvIndexZD3 = (TextView) view.findViewById(R.id.tv_index_zd_3);
        mTvIndexZDF3 = (TextView) view.findViewById(R.id.tv_index_zdf_3);
        mdividerLine2 = view.findViewById(R.id.index_divider_line2);

        // The "more" button: Hong Kong opens the rank page with "ETF" as both of its last
        // arguments, and US opens the ETF list screen with the market code as an extra.
        ImageButton ib = (ImageButton) view.findViewById(R.id.ib_type_more);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("mkt_hk".equals(marketCode)) {
                    ETFBlockRankActivity.startActivity(mContext, marketCode, "ETF", "ETF");
                } else if ("mkt_us".equals(marketCode)) {
                    Intent intent = new Intent();
                    // The code is passed under the "market" key, so the target screen has to read
                    // that key.
                    intent.putExtra("market", marketCode);
                    intent.setClass(mContext, MarketMoreETFActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        // All three rows share this object as their listener; onClick tells them apart by view id.
        mRlIndex1.setOnClickListener(this);
        mRlIndex2.setOnClickListener(this);
        mRlIndex3.setOnClickListener(this);

    }

    /**
     * 换皮功能
     */
    public void changeSkin(boolean isNightMode) {
        // Swaps day and night colours for the title bar, the block background, names, values and
        // dividers, using the same helper with the same flag each time.
        ChangeSkinUtils.getInstance(mContext).setBaseBarColor(mRlTitle, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBase666Color(mTvtypeName, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseBackgroudColor(mLlIndex, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBase333Color(mTvIndexName1, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBase333Color(mTvIndexName2, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBase333Color(mTvIndexName3, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseFFFColor(mTvIndexValue1, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseFFFColor(mTvIndexValue2, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseFFFColor(mTvIndexValue3, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseFFFColor(mTvIndexZD1, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseFFFColor(mTvIndexZD2, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseFFFColor(mTvIndexZD3, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseFFFColor(mTvIndexZDF1, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseFFFColor(mTvIndexZDF2, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseFFFColor(mTvIndexZDF3, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseDividerColor(mdividerLine1, isNightMode);
        ChangeSkinUtils.getInstance(mContext).setBaseDividerColor(mdividerLine2, isNightMode);
    }

    /**
     * Returns the list reference from the last data call, or null if none has been made or the
     * last one passed null.
     */
    public ArrayList<StockInList> getM_index() {
        return m_index;
    }

    /**
     * A null list hides the whole block. Rows 2 and 3 are hidden when the list has no entry for
     * them. Items beyond the third are not shown.
     */
    public void setHKETFData(ArrayList<StockInList> m_index) {
        // The list is stored before the null check, so a null call also clears what onClick will
        // use.
        this.m_index = m_index;
        // A null list hides the whole block and returns before style is rebuilt.
        if (m_index == null) {
            mLlIndex.setVisibility(View.GONE);
            return;
        } else {
            mLlIndex.setVisibility(View.VISIBLE);
        }
        style = new StockChgStyle(mContext);

        // An empty list hides neither row 1 nor the block, so row 1 keeps whatever it showed
        // before.
        if (m_index.size() >= 1) {
            StockInList index = m_index.get(0);
            mRlIndex1.setVisibility(View.VISIBLE);
            mTvIndexName1.setText(index.m_name);
            // A price of exactly 0 turns all three fields into "--" in the colour that style gives
            // a zero change.
            if (index.m_price == 0) {
                //设置成交价为NULL或为0时的控件显示格式
                setNullOrZeroData_byTextview(mTvIndexValue1);
                //设置涨跌为NULL或为0时的控件显示格式）
                setNullOrZeroData_byTextview(mTvIndexZD1);
                //设置涨跌幅为NULL或为0时的控件显示格式
                setNullOrZeroData_byTextview(mTvIndexZDF1);
            } else {
                // The sign of m_chg, not of the price, picks the colour. For example, price 12.5
                // with m_chg -0.35 goes to setTextDown as "12.50".
                if (index.m_chg > 0) {
                    style.setTextUp(mTvIndexValue1, new DecimalFormat("0.00").format(index.m_price));
                } else if (index.m_chg < 0) {
                    style.setTextDown(mTvIndexValue1, new DecimalFormat("0.00").format(index.m_price));
                } else {
                    style.setTextNormal(mTvIndexValue1, new DecimalFormat("0.00").format(index.m_price));
                }
                // "0.00" always writes two decimal places, so 3.14159 becomes "3.14" and 2 becomes
                // "2.00".
                style.setTextS(mTvIndexZD1, new DecimalFormat("0.00").format(index.m_chg));
                style.setTextP(mTvIndexZDF1, new DecimalFormat("0.00").format(index.m_chgRatio));
            }
            // These checks swap a formatted NaN for "--". The ratio field is compared with "NaN%",
            // so that check only matches if the text written by setTextP ends with a percent sign.
            if (mTvIndexValue1.getText().equals("NaN")) {
                mTvIndexValue1.setText("--");
            }
            if (mTvIndexZD1.getText().equals("NaN")) {
                mTvIndexZD1.setText("--");
            }
            if (mTvIndexZDF1.getText().equals("NaN%")) {
                mTvIndexZDF1.setText("--");
            }
        }

        // Rows 2 and 3 use the same steps on positions 1 and 2, and are hidden when the list is
        // too short.
        if (m_index.size() >= 2) {
            StockInList index = m_index.get(1);
            mRlIndex2.setVisibility(View.VISIBLE);
            mTvIndexName2.setText(index.m_name);

            if (index.m_price == 0) {
                setNullOrZeroData_byTextview(mTvIndexValue2);
                setNullOrZeroData_byTextview(mTvIndexZD2);
                setNullOrZeroData_byTextview(mTvIndexZDF2);
            } else {
                if (index.m_chg > 0) {
                    style.setTextUp(mTvIndexValue2, new DecimalFormat("0.00").format(index.m_price));
                } else if (index.m_chg < 0) {
                    style.setTextDown(mTvIndexValue2, new DecimalFormat("0.00").format(index.m_price));
                } else {
                    style.setTextNormal(mTvIndexValue2, new DecimalFormat("0.00").format(index.m_price));
                }
                style.setTextS(mTvIndexZD2, new DecimalFormat("0.00").format(index.m_chg));
                style.setTextP(mTvIndexZDF2, new DecimalFormat("0.00").format(index.m_chgRatio));
            }


            if (mTvIndexValue2.getText().equals("NaN")) {
                mTvIndexValue2.setText("--");
            }
            if (mTvIndexZD2.getText().equals("NaN")) {
                mTvIndexZD2.setText("--");
            }
            if (mTvIndexZDF2.getText().equals("NaN%")) {
                mTvIndexZDF2.setText("--");
            }
        } else {
            mRlIndex2.setVisibility(View.GONE);
        }

        // Items past position 2 are never read, so a list of five still shows only three rows.
        if (m_index.size() >= 3) {
            StockInList index = m_index.get(2);
            mRlIndex3.setVisibility(View.VISIBLE);
            mTvIndexName3.setText(index.m_name);

            if (index.m_price == 0) {
                setNullOrZeroData_byTextview(mTvIndexValue3);
                setNullOrZeroData_byTextview(mTvIndexZD3);
                setNullOrZeroData_byTextview(mTvIndexZDF3);
            } else {
                if (index.m_chg > 0) {
                    style.setTextUp(mTvIndexValue3, new DecimalFormat("0.00").format(index.m_price));
                } else if (index.m_chg < 0) {
                    style.setTextDown(mTvIndexValue3, new DecimalFormat("0.00").format(index.m_price));
                } else {
                    style.setTextNormal(mTvIndexValue3, new DecimalFormat("0.00").format(index.m_price));
                }
                style.setTextS(mTvIndexZD3, new DecimalFormat("0.00").format(index.m_chg));
                style.setTextP(mTvIndexZDF3, new DecimalFormat("0.00").format(index.m_chgRatio));
            }

            if (mTvIndexValue3.getText().equals("NaN")) {
                mTvIndexValue3.setText("--");
            }
            if (mTvIndexZD3.getText().equals("NaN")) {
                mTvIndexZD3.setText("--");
            }
            if (mTvIndexZDF3.getText().equals("NaN%")) {
                mTvIndexZDF3.setText("--");
            }
        } else {
            mRlIndex3.setVisibility(View.GONE);
        }
    }

    /**
     * US variant: each row title comes from a fixed string resource chosen by position, and the
     * item name goes into the value field instead of a price.
     */
    public void setUSETFData(ArrayList<StockInList> m_index) {
        // As in the Hong Kong method, a null list is stored, the block is hidden, and nothing else
        // runs.
        this.m_index = m_index;
        if (m_index == null) {
            mLlIndex.setVisibility(View.GONE);
            return;
        } else {
            mLlIndex.setVisibility(View.VISIBLE);
        }
        style = new StockChgStyle(mContext);
        // 只有美股行情权限类型为1时才显示涨跌数据
        boolean isOpenUSA = false;
        // Only a stored value of exactly 1 enables the change figures; a missing key reads as 0
        // and counts as no permission.
        if (1 == JYB_User.getInstance(mContext).getInt("user_us_powerType", 0)) {
            isOpenUSA = true;
        }
        if (m_index.size() >= 1) {
            StockInList index = m_index.get(0);
            mRlIndex1.setVisibility(View.VISIBLE);
            // Titles are tied to list position, so the server list order has to match the titles
            // global_etf, dow_etf and huang_jin_etf.
            mTvIndexName1.setText(mContext.getResources().getString(R.string.global_etf));
            mTvIndexValue1.setText(index.m_name);
            // Without permission, both change fields become "--" but keep their current text
            // colour, since setNullOrZeroData_byTextview is not called here.
            if (isOpenUSA) {
                // For rows 1 and 2, a zero price dashes only the change fields, and the value
                // field keeps the item name.
                if (index.m_price == 0) {
                    //设置涨跌为NULL或为0时的控件显示格式
                    setNullOrZeroData_byTextview(mTvIndexZD1);
                    //设置涨跌幅为NULL或为0时的控件显示格式
                    setNullOrZeroData_byTextview(mTvIndexZDF1);
                } else {
                    // The change figures come from the style helpers, but no up or down colouring
                    // is applied to the name here.
                    style.setTextS(mTvIndexZD1, new DecimalFormat("0.00").format(index.m_chg));
                    style.setTextP(mTvIndexZDF1, new DecimalFormat("0.00").format(index.m_chgRatio));
                }
                // The value field holds the name at this point, so this check matches only a name
                // that reads "NaN".
                if (mTvIndexValue1.getText().equals("NaN")) {
                    mTvIndexValue1.setText("--");
                }
                if (mTvIndexZD1.getText().equals("NaN")) {
                    mTvIndexZD1.setText("--");
                }
                if (mTvIndexZDF1.getText().equals("NaN%")) {
                    mTvIndexZDF1.setText("--");
                }
            } else {
                mTvIndexZD1.setText("--");
                mTvIndexZDF1.setText("--");
            }

        }

        // Row 2 repeats the row 1 steps with the dow_etf title and position 1, and is hidden when
        // the list has fewer than two items.
        if (m_index.size() >= 2) {
            StockInList index = m_index.get(1);
            mRlIndex2.setVisibility(View.VISIBLE);
            mTvIndexName2.setText(mContext.getResources().getString(R.string.dow_etf));
            mTvIndexValue2.setText(index.m_name);
            if (isOpenUSA) {
                if (index.m_price == 0) {
                    setNullOrZeroData_byTextview(mTvIndexZD2);
                    setNullOrZeroData_byTextview(mTvIndexZDF2);
                } else {
                    style.setTextS(mTvIndexZD2, new DecimalFormat("0.00").format(index.m_chg));
                    style.setTextP(mTvIndexZDF2, new DecimalFormat("0.00").format(index.m_chgRatio));
                }


                if (mTvIndexValue2.getText().equals("NaN")) {
                    mTvIndexValue2.setText("--");
                }
                if (mTvIndexZD2.getText().equals("NaN")) {
                    mTvIndexZD2.setText("--");
                }
                if (mTvIndexZDF2.getText().equals("NaN%")) {
                    mTvIndexZDF2.setText("--");
                }
            } else {
                mTvIndexZD2.setText("--");
                mTvIndexZDF2.setText("--");
            }

        } else {
            mRlIndex2.setVisibility(View.GONE);
        }

        // Row 3 uses the huang_jin_etf title and position 2, and is hidden when the list has fewer
        // than three items.
        if (m_index.size() >= 3) {
            StockInList index = m_index.get(2);
            mRlIndex3.setVisibility(View.VISIBLE);
            mTvIndexName3.setText(mContext.getResources().getText(R.string.huang_jin_etf));
            mTvIndexValue3.setText(index.m_name);
            if (isOpenUSA) {
                if (index.m_price == 0) {
                    // Unlike rows 1 and 2, a zero price on row 3 also replaces the name in the
                    // value field with "--".
                    setNullOrZeroData_byTextview(mTvIndexValue3);
                    setNullOrZeroData_byTextview(mTvIndexZD3);
                    setNullOrZeroData_byTextview(mTvIndexZDF3);
                } else {
                    style.setTextS(mTvIndexZD3, new DecimalFormat("0.00").format(index.m_chg));
                    style.setTextP(mTvIndexZDF3, new DecimalFormat("0.00").format(index.m_chgRatio));
                }
                if (mTvIndexValue3.getText().equals("NaN")) {
                    mTvIndexValue3.setText("--");
                }
                if (mTvIndexZD3.getText().equals("NaN")) {
                    mTvIndexZD3.setText("--");
                }
                if (mTvIndexZDF3.getText().equals("NaN%")) {
                    mTvIndexZDF3.setText("--");
                }
            } else {
                mTvIndexZD3.setText("--");
                mTvIndexZDF3.setText("--");
            }

        } else {
            mRlIndex3.setVisibility(View.GONE);
        }

    }

    /**
     * 跳转个股详情页
     *
     * @param index 要跳转的position
     */
    private void jumpToStockDetailActivity(ArrayList<StockInList> data, int index) {
        // A null list does nothing; otherwise the whole list is turned into ItemBaseInfo entries
        // and index marks the starting one.
        if (data != null) {
            ArrayList<ItemBaseInfo> itemList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                StockInList bean = data.get(i);

                // Sets the type on the caller's own objects, so the items held in m_index are left
                // with m_type "E".
                bean.m_type = "E";
                // Each entry carries code, name, type and change ratio, in the same order as the
                // rows.
                itemList.add(new ItemBaseInfo(bean.m_code, bean.m_name, bean.m_type, bean.m_chgRatio));

            }
            // The detail screen is opened only when index is within the list. For example, a
            // two-item list with index 2 gives 2 > 2, which is false, so nothing starts.
            if (itemList.size() > index) {
                MarketActivityStartUtils.startStockDetailActivity(mContext, index, itemList);
            }
        }
    }


    /**
     * 设置控件来源参数为NULL或为0时的控件显示格式
     */
    private void setNullOrZeroData_byTextview(TextView textview) {
        // The colour comes from style for a change of 0.0, so these dashes match the neutral
        // colour; style must already be set by a data call.
        int color = style.getColor(0.0F);
        textview.setText("--");
        textview.setTextColor(color);
    }

    /**
     * 跳转ETF板块排行  或者  个股详情
     */
    @Override
    public void onClick(View v) {

        // Dispatches on the row id. Hong Kong maps rows 1 to 3 to list positions 0 to 2; US opens
        // a block rank page with a fixed code string and a display title for each row.
        int id = v.getId();
        if (id == R.id.rl_index_1) {
            if ("mkt_hk".equals(marketCode)) {
                jumpToStockDetailActivity(m_index, 0);
            } else if ("mkt_us".equals(marketCode)) {
                // US taps ignore m_index completely, so they work even when the list is shorter
                // than the row count.
                ETFBlockRankActivity.startActivity(mContext, marketCode, "302004", "全球ETF");
            }
        } else if (id == R.id.rl_index_2) {
            if ("mkt_hk".equals(marketCode)) {
                jumpToStockDetailActivity(m_index, 1);
            } else if ("mkt_us".equals(marketCode)) {

                ETFBlockRankActivity.startActivity(mContext, marketCode, "303001", "道指ETF");
            }
        } else if (id == R.id.rl_index_3) {
            if ("mkt_hk".equals(marketCode)) {
                jumpToStockDetailActivity(m_index, 2);
            } else if ("mkt_us".equals(marketCode)) {
                // Row 3 takes its title from the same resource shown in the row, while rows 1 and
                // 2 pass literal titles.
                String key = mContext.getResources().getText(R.string.huang_jin_etf).toString();
                ETFBlockRankActivity.startActivity(mContext, marketCode, "304005", key);
            }
        }


    }
}
