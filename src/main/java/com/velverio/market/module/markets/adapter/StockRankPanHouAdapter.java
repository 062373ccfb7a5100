/*
 * Turns a ranked list of stock rows into list items, with a sortable header on the first row. The
 * activity passes pages of sorted rows to updateData. The adapter keeps a list of placeholder rows
 * whose size comes from the server's total, and writes each page into that list at the given
 * offset, so rows not yet loaded show dashes. getView draws each row, hides prices whenever any of
 * several conditions holds, and reports header taps through OnChangeUpDownListener. Tapping a row
 * opens the detail screen with a window of neighbouring stocks. Colours follow skinChangeType,
 * which updateData refreshes.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.service.base.CommonRow;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.stockdata.ColDescript;
import com.evdevan.comm.service.reportService.stockdata.CommonRankRowUnit;
import com.evdevan.comm.service.reportService.stockdata.ItemBaseInfo;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.StockUtil;
import com.evdevan.comm.utils.StringHelper;
import com.evdevan.comm.utils.shareprefe.JPreferences;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.base.MarketActivityStartUtils;
import com.velverio.market.module.base.listener.OnChangeUpDownListener;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

public class StockRankPanHouAdapter extends BaseAdapter {
    private StockRankActivity context;
    private int total = 0;
    private StockChgStyle style;
    private LayoutInflater inflater;
    private OnChangeUpDownListener onChangeUpDownListener;
    private ResponseBlockSortInfo data;
    /**
     * Sort direction: 0 shows a down arrow in the third header column and any other value shows an
     * up arrow; a header tap reports (asc + 1) % 2, so 0 becomes 1 and 1 becomes 0.
     */
    private int mAsc = 0;
    /**
     * Read from preferences on each updateData call; 2 selects the panhou header strings and any
     * other value selects the panqian ones.
     */
    int usPanqianStatus = 1;

    /**
     * Captured at construction and refreshed in updateData; getView uses this field, not
     * getSkinChangeType.
     */
    private boolean skinChangeType = MarketConfig.IS_NIGHT_SKIN;
    public StockRankPanHouAdapter(StockRankActivity context, ResponseBlockSortInfo data, int mAsc) {
        this.context = context;
        this.data = data;
        style = new StockChgStyle(context);
        this.mAsc = mAsc;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Evaluated only once, here; when false, getView replaces prices and the change column
        // with dashes on every row.
        USPT = ReportBase.canUseSocketConnect("mkt_us", context);
    }

    /**
     * Reads the "is_night_skin" user preference directly, apart from the skinChangeType field.
     */
    public boolean getSkinChangeType() {
        return JYB_User.getInstance(context).getBoolean("is_night_skin", false);
    }

    boolean USPT;

    /**
     * Resetting total to 0 makes the next updateData rebuild the placeholder rows, because its
     * total can no longer match.
     */
    public void clearData() {
        this.data = new ResponseBlockSortInfo();
        total = 0;
        notifyDataSetChanged();
    }

    /**
     * Merges one page of rows into the fixed-size list, with index being the slot of the page's
     * first row. The preferences are read before the null check, so a null page still refreshes
     * skin and status, but it does not trigger a redraw.
     */
    public void updateData(Context context, ResponseBlockSortInfo newData, int index, int mAsc) {
        skinChangeType = MarketConfig.IS_NIGHT_SKIN;
        usPanqianStatus = JPreferences.getInstance(context).getInt("flag_us_panqian_rank_status", 1);
        if (newData == null) {
            return;
        }
        // A missing total falls back to 20 rows; Integer.valueOf throws NumberFormatException on
        // non-numeric text.
        if (TextUtils.isEmpty(newData.m_total)) {
            newData.m_total = "20";
        }
        // The lists are rebuilt only when the total changes, so pages from earlier calls survive.
        // For example, with total 50, a call with index 0 and 20 rows fills slots 0 to 19; a later
        // call with index 20 fills slots 20 to 39, and slots 40 to 49 stay placeholders.
        if (total != Integer.valueOf(newData.m_total)) {
            data.m_rows.clear();
            data.m_colsDrscript.clear();
            total = Integer.valueOf(newData.m_total);
            for (int i = 0; i < total; i++) {
                CommonRankRowUnit row = new CommonRankRowUnit();
                ColDescript descript = new ColDescript();
                data.m_rows.add(row);
                data.m_colsDrscript.add(descript);
            }
        }
        int i = 0;
        Vector<ColDescript> cols = new Vector<ColDescript>();
        cols.addAll(newData.m_colsDrscript);
        // Each column descriptor replaces the slot at the same position, starting at 0. The
        // remove-then-add keeps the list length equal to total, and descriptors past total are
        // dropped.
        for (ColDescript s : cols) {
            if (i < total) {
                data.m_colsDrscript.remove(i);
                data.m_colsDrscript.add(i, s);
                i++;
            }
        }
        int j = 0;
        Vector<CommonRow> rows = new Vector<CommonRow>();
        rows.addAll(newData.m_rows);
        // Rows land at j + index, and any row past total is dropped. For example, with total 20,
        // index 15 and 10 new rows, only 5 are written.
        for (CommonRow row : rows) {
            if (j + index < total) {
                data.m_rows.remove(j + index);
                data.m_rows.add(j + index, row);
                j++;
            }
        }
        this.style = new StockChgStyle(context);
        this.mAsc = mAsc;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // After the first update this equals total, including placeholder rows, not just the
        // number of rows loaded.
        return data.m_rows.size();
    }

    @Override
    public Object getItem(int position) {
        return data.m_rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.market_item_hs_stock_panqian_rank, null);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mTvStockCode = (TextView) convertView.findViewById(R.id.tv_stock_code);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvTwoPrice = (TextView) convertView.findViewById(R.id.tv_twoPrice);
            holder.mTvZDF = (TextView) convertView.findViewById(R.id.tv_zdf);
            holder.mRlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.mTvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);
            holder.mTvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);
            holder.mTvTitle3 = (TextView) convertView.findViewById(R.id.tv_title_3);
            holder.mIvMarketIcon = (ImageView) convertView.findViewById(R.id.iv_market_icon);
            holder.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.footerContent = (LinearLayout) convertView.findViewById(R.id.rank_footer_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The dividers are looked up on every call instead of being cached in the ViewHolder.
        View divider1 = convertView.findViewById(R.id.stock_ranck_divider1);
        View divider2 = convertView.findViewById(R.id.stock_ranck_divider2);
        View divider3 = convertView.findViewById(R.id.stock_ranck_divider3);


        //changeSkin
        ChangeSkinUtils.getInstance(context).setBaseBarColor(holder.mRlTitle, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(holder.mTvTitle1, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(holder.mTvTitle2, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(holder.mTvStockCode, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(holder.mTvTwoPrice, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseBackgroundItemClickDrawable(holder.mRlContent,
                skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(holder.mTvStockName,
                skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(divider1,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(divider2,skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(divider3,skinChangeType);

        // Rows of any other type get only the skin colours applied, and the view is returned
        // without data bound.
        if (data.m_rows.get(position) instanceof CommonRankRowUnit) {
            final CommonRankRowUnit unit = (CommonRankRowUnit) data.m_rows.get(position);

            // Only position 0 shows the header. Because views are recycled, the else branch must
            // hide it again on every other position.
            if (position == 0) {
                //rl_title
                holder.mRlTitle.setVisibility(View.VISIBLE);
                // Titles are set only when at least three column descriptors exist; otherwise the
                // header keeps whatever text the view already holds.
                if (data.m_colsDrscript.size() >= 3) {

                    if (TextUtils.isEmpty(data.m_colsDrscript.get(0).m_name)) {
                        holder.mTvTitle1.setText(context.getString(R.string.name_code));//股票名称代码
                    } else {
                        holder.mTvTitle1.setText(data.m_colsDrscript.get(0).m_name);
                    }
                    //美股盘前盘后切换（判断是判前还是盘后）
                    if (usPanqianStatus == 2) {
                        holder.mTvTitle3.setText(context.getString(R.string.panhouzdf));
                        holder.mTvTitle2.setText(R.string.panhoujia);
                    } else {
                        holder.mTvTitle3.setText(context.getString(R.string.panqianzdf));
                        holder.mTvTitle2.setText(R.string.panqianjia);
                    }
                    holder.mTvTitle3.setTextColor(0xff308fff);
                    // The listener captures the value of mAsc at bind time, so the reported
                    // direction is the opposite of the arrow being shown.
                    final int asc = mAsc;
                    if (asc == 0)
                        holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
                    else
                        holder.mTvTitle3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
                    holder.mTvTitle3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onChangeUpDownListener != null) {
                                onChangeUpDownListener.onUpDown((asc + 1) % 2, 0);
                            }
                        }
                    });
                }
            } else {
                holder.mRlTitle.setVisibility(View.GONE);
            }

            // An empty code marks a placeholder slot. The row shows dashes, takes no clicks, hides
            // the header even at position 0, and returns early. Font sizes and gravity are reset
            // here because a recycled view may carry the settings of a real row.
            if (unit.m_code.length() == 0) {
                holder.mRlTitle.setVisibility(View.GONE);
                holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 14.0);
                holder.mTvStockName.setText("--");
                holder.mTvStockCode.setText("--");
                holder.mTvZDF.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                holder.mTvZDF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 16.0);
                holder.mTvZDF.setText("--");
                holder.mTvPrice.setText("--");
                holder.mTvTwoPrice.setText("--");
                holder.mIvMarketIcon.setVisibility(View.GONE);
                holder.mRlContent.setOnClickListener(null);
                return convertView;
            }
            StringHelper.setLabelTextSizeForCount(holder.mTvStockName,unit.m_name);
            holder.mTvStockName.setText(unit.m_name);
            holder.mTvStockCode.setText(StockUtil.getStockCode(unit.m_code));

            // When the third column's code is "ze", the cell shows the turnover m_cje with a unit,
            // in neutral text colour and with no background. Otherwise it shows the change value
            // m_zdf.
            if (data.m_colsDrscript.size() >= 3 && "ze".equals(data.m_colsDrscript.get(2).m_code)) { //按成交额排序
                holder.mTvZDF.setBackgroundColor(0x00000000);
                holder.mTvZDF.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                holder.mTvZDF.setText(StockUtil.formatValueWithUnit(unit.m_cje));

                ChangeSkinUtils.getInstance(context).setBase333Color(holder.mTvZDF, skinChangeType);
            } else {
                holder.mTvZDF.setGravity(Gravity.CENTER);
                String mForma = "0.00";
                DecimalFormat mFormat = new DecimalFormat(mForma);
                String zdf = null;
                // Formats to two decimals, for example 1.234f becomes "1.23". setTextBP styles
                // that text, and NaN or infinite values are then overwritten with "--".
                zdf = mFormat.format(unit.m_zdf);

                style.setTextBP(holder.mTvZDF, zdf);
                if(TextUtils.equals("" + unit.m_zdf, "NaN")){
                    holder.mTvZDF.setText("--");
                }
                if(unit.m_zdf == Float.POSITIVE_INFINITY || unit.m_zdf == Float.NEGATIVE_INFINITY) {
                    holder.mTvZDF.setText("--");
                }
            }

            // The price colour follows the sign of m_zdf even when the third column shows
            // turnover.
            holder.mTvPrice.setTextColor(style.getColor(unit.m_zdf));

            // This reads the text the cell already holds. Eight or more characters shrink it to
            // 13dp and anything shorter uses 16dp, so "-12.34" stays at 16dp.
            String  mZdf = holder.mTvZDF.getText().toString();
            if ( mZdf.length() >= 8){
                holder.mTvZDF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
            }else {
                holder.mTvZDF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            }

            // Uses the text captured above. A change shown exactly as "0.00%" becomes "--" for
            // codes that ReportBase.isNotInChinaNoRequestData accepts.
            if (ReportBase.isNotInChinaNoRequestData(unit.m_code)&&TextUtils.equals(mZdf,"0.00%")){
                holder.mTvZDF.setText("--");
            }

            holder.mTvPrice.setText(ReportBase.formatPrice(unit.m_code, unit.m_xj));
            holder.mTvTwoPrice.setText(ReportBase.formatPrice(unit.m_code, unit.m_prvClose));
            // A current price of exactly zero blanks both price cells; the change column is left
            // as it is.
            if (unit.m_xj == 0.00f){
                holder.mTvPrice.setText("--");
                holder.mTvTwoPrice.setText("--");
            }
            // These overrides come after all the earlier formatting, so they win when socket
            // quotes are unusable for "mkt_us".
            if (!USPT) {
                holder.mTvPrice.setText("--");
                holder.mTvTwoPrice.setText("--");
                style.setTextBP(holder.mTvZDF,"0");
                holder.mTvZDF.setText("--");
            }
            // The code is non-empty here because empty codes returned above. Its first character
            // picks the market branch.
            char ch = unit.m_code.charAt(0);
            if (ReportBase.TTK_MARKET_TYPE_SZ == ch || ReportBase.TTK_MARKET_TYPE_SH == ch) {
                if (ReportBase.isNotInChina()) {
                    holder.mTvZDF.setText("--");
                    holder.mTvPrice.setText("--");
                    holder.mTvTwoPrice.setText("--");
                }
                holder.mIvMarketIcon.setVisibility(View.GONE);
            } else if (ReportBase.TTK_MARKET_TYPE_HK == ch) {
                holder.mIvMarketIcon.setImageResource(R.drawable.base_icon_market_hk);
                holder.mIvMarketIcon.setVisibility(View.VISIBLE);
            } else if (ReportBase.TTK_MARKET_TYPE_US == ch) {
                holder.mIvMarketIcon.setImageResource(R.drawable.base_icon_market_us);
                holder.mIvMarketIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mIvMarketIcon.setVisibility(View.GONE);
            }
            // This hides the icon for every row after the branch above, so only the image
            // resources chosen by that branch persist on the view.
            holder.mIvMarketIcon.setVisibility(View.GONE);
            holder.mRlContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects every row with a non-empty code that lies fewer than 16 positions
                    // from the tapped row, on either side. pos counts the collected rows before
                    // the tapped one, which gives its index in stockList. For example, a tap at
                    // position 20 with rows 0 to 49 loaded collects rows 5 to 35 (31 stocks), and
                    // pos is 15.
                    ArrayList<ItemBaseInfo> stockList = new ArrayList<ItemBaseInfo>();
                    int pos = 0;
                    for (int i = 0; i < data.m_rows.size(); i++) {
                        // Assumes every row in data.m_rows is a CommonRankRowUnit; a row of any
                        // other type throws ClassCastException here.
                        CommonRankRowUnit unit = (CommonRankRowUnit) data.m_rows.get(i);
                        if (!"".equals(unit.m_code)) {
                            if (position - i < 16 && position - i > 0) //固定向前移动15个位置
                                pos++;
                            //往上15条和往下15条数据
                            if (Math.abs(position - i) < 16) {
                                stockList.add(new ItemBaseInfo(unit.m_code,unit.m_name,unit.m_type, unit.m_zdf));
                            }
                        }
                    }
                    MarketActivityStartUtils.startStockDetailActivity(context, pos, stockList);
                }
            });
        }
        return convertView;
    }

    /**
     * With no listener set, a tap on the third header column does nothing.
     */
    public void setOnChangeUpDown(OnChangeUpDownListener onChangeUpDownListener) {
        this.onChangeUpDownListener = onChangeUpDownListener;
    }

    /**
     * Caches the view lookups made when a row is first inflated, so recycled views skip
     * findViewById for these fields.
     */
    class ViewHolder {
        TextView mTvStockName;
        TextView mTvStockCode;
        TextView mTvPrice;
        TextView mTvZDF;
        RelativeLayout mRlTitle;
        TextView mTvTitle1;
        TextView mTvTitle2;
        TextView mTvTitle3;
        ImageView mIvMarketIcon;
        RelativeLayout mRlContent;
        LinearLayout footerContent;

        TextView mTvTwoPrice;
    }
}
