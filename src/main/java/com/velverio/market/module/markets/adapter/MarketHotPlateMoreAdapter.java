/*
 * Backs the hot-sector "more" ListView with a ResponseBlockSortInfo whose row and column lists are
 * sized to the server's total and filled one page at a time. updateData rebuilds both lists with
 * empty placeholders whenever the reported total changes, then overwrites the slots starting at
 * the page offset with the newly received columns and rows. getView shows the column titles and
 * sort arrow only on the first row, formats each sector's name, change and leading stock, and
 * opens StockRankActivity when a sector is tapped. Tapping the sorted middle title asks the
 * HotBlockActivity to request again in the opposite order. Skin colours are applied by
 * changeViewSkin through the holder from the current getView call.
 */
package com.velverio.market.module.markets.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdevan.comm.service.base.CommonRow;
import com.evdevan.comm.service.reportService.ReportBase;
import com.evdevan.comm.service.reportService.request.RequestBlockSortInfo;
import com.evdevan.comm.service.reportService.response.ResponseBlockSortInfo;
import com.evdevan.comm.service.reportService.stockdata.ColDescript;
import com.evdevan.comm.service.reportService.stockdata.HotBlockRow;
import com.evdevan.comm.utils.ChangeSkinUtils;
import com.evdevan.comm.utils.JNumber;
import com.evdevan.comm.utils.shareprefe.JYB_User;
import com.velverio.market.MarketConfig;
import com.velverio.market.R;
import com.velverio.market.module.markets.activity.HotBlockActivity;
import com.velverio.market.module.markets.activity.StockRankActivity;
import com.velverio.market.module.markets.logic.StockChgStyle;

import java.util.Vector;

/**
 * 热门板块更多适配器
 */
public class MarketHotPlateMoreAdapter extends BaseAdapter {
    public static final String TAG = "MarketHotPlateMoreAdapter";
    /**
     * Row count last reported by the server. It starts at 0, so the first updateData with a
     * nonzero total always builds the placeholder lists.
     */
    int total;
    private HotBlockActivity context;
    private ResponseBlockSortInfo data;
    /**
     * Holder of the row bound in the latest getView call. changeViewSkin reads it together with
     * the three divider fields, so it only styles the right row when called right after they are
     * assigned.
     */
    private ViewHolder holder;
    private StockChgStyle style;

    private String marketParams;

    private LayoutInflater inflater;
    /**
     * Read once from MarketConfig when the adapter is created, and no method here changes it;
     * getSkinChangeType reads the stored preference instead.
     */
    private boolean skinChangeType = MarketConfig.IS_NIGHT_SKIN;
    private TextView hot_plan_divider1;
    private TextView hot_plan_divider2;
    private TextView hot_plan_divider3;

    //主题类型
    public boolean getSkinChangeType() {
        // Reads the saved "is_night_skin" preference, falling back to the day skin when nothing is
        // stored.
        return JYB_User.getInstance(context).getBoolean("is_night_skin", false);
    }

    public MarketHotPlateMoreAdapter(HotBlockActivity context, ResponseBlockSortInfo data, String market) {
        super();
        this.context = context;
        // The passed response object is kept, and updateData later changes its m_rows and
        // m_colsDrscript lists in place.
        this.data = data;
        style = new StockChgStyle(context);
        this.marketParams = market;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateData(Context context, ResponseBlockSortInfo data, int currentPage) {

        // When the total changes, both lists are cleared and refilled with total empty entries.
        // For example, a new total of 40 gives 40 blank rows and 40 blank column descriptors, so
        // every index from 0 to 39 exists for the page copy below.
        if (total != Integer.valueOf(data.m_total)) {
            this.data.m_rows.clear();
            total = Integer.valueOf(data.m_total);
            this.data.m_colsDrscript.clear();
            for (int i = 0; i < total; i++) {
                HotBlockRow row = new HotBlockRow();
                ColDescript col = new ColDescript();
                this.data.m_rows.add(row);
                this.data.m_colsDrscript.add(col);
            }
        }

        //更新列信息
        int index = 0;
        // Copies the incoming columns, then replaces the slot at currentPage plus each column's
        // index. With currentPage 20 and 10 columns, slots 20 to 29 are replaced, and any column
        // that would land at total or beyond is skipped.
        Vector<ColDescript> listCol = new Vector<ColDescript>();
        listCol.addAll(data.m_colsDrscript);
        for (ColDescript col : listCol) {
            int position = currentPage + index;
            if (position < total) {
                this.data.m_colsDrscript.remove(position);
                this.data.m_colsDrscript.add(position, col);
                index++;
            }
        }

        //更新行信息
        index = 0;
        // Rows follow the same offset rule as columns; removing and then adding at the same index
        // keeps the list size equal to total.
        Vector<CommonRow> listRow = new Vector<CommonRow>();
        listRow.addAll(data.m_rows);
        for (CommonRow row : listRow) {
            int position = currentPage + index;
            if (position < total) {
                this.data.m_rows.remove(position);
                this.data.m_rows.add(position, row);
                index++;
            }
        }

        // Rebuilt with the context passed to this call, which may differ from the activity given
        // to the constructor.
        style = new StockChgStyle(context);

        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // The count is the placeholder list size, so after the first updateData it equals the
        // server's total even when only some pages have arrived; rows not yet loaded are blank
        // HotBlockRow objects.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.market_item_hot_plate_more, null);
            holder.mTvBlockName = (TextView) convertView.findViewById(R.id.tv_block_name);
            holder.mTvBlockZDF = (TextView) convertView.findViewById(R.id.tv_block_zdf);
            holder.mTvStockName = (TextView) convertView.findViewById(R.id.tv_stock_name);
            holder.mRlTitle = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.mTvTitle1 = (TextView) convertView.findViewById(R.id.tv_title_1);
            holder.mTvTitle2 = (TextView) convertView.findViewById(R.id.tv_title_2);
            holder.mTvTitle3 = (TextView) convertView.findViewById(R.id.tv_title_3);
            holder.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Dividers are looked up on every call rather than kept in the holder, and are stored in
        // fields so changeViewSkin can style them.
        hot_plan_divider3 = (TextView) convertView.findViewById(R.id.hot_plan_divider3);
        hot_plan_divider2 = (TextView) convertView.findViewById(R.id.hot_plan_divider2);
        hot_plan_divider1 = (TextView) convertView.findViewById(R.id.hot_plan_divider1);

        final HotBlockRow row = (HotBlockRow) data.m_rows.get(position);
        // Only the first row shows the column header, and its titles are filled only once at least
        // three column descriptors exist.
        if (position == 0) {
            holder.mRlTitle.setVisibility(View.VISIBLE);
            if (data.m_colsDrscript.size() >= 3) {
                holder.mTvTitle1.setText(data.m_colsDrscript.get(0).m_name);
                holder.mTvTitle2.setText(data.m_colsDrscript.get(1).m_name);
                holder.mTvTitle3.setText(data.m_colsDrscript.get(2).m_name);
                // When column 1 is the sort column, asc 0 shows a down arrow and asc 1 an up
                // arrow. The click requests (asc + 1) % 2, so 0 becomes 1 and 1 becomes 0.
                if (data.m_colsDrscript.get(1).m_sort == 1) {
                    holder.mTvTitle2.setTextColor(0xff308fff);
                    final int asc = data.m_colsDrscript.get(1).m_asc;
                    if (asc == 0) {
                        holder.mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_down_arrow, 0);
                    } else {
                        holder.mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_icon_up_arrow, 0);
                    }
                    holder.mTvTitle2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.execReqHotBlock((asc + 1) % 2);
                        }
                    });
                } else {
                    // The colour and arrow are reset because the first-row view may be recycled
                    // from one that showed the sorted state.
                    holder.mTvTitle2.setTextColor(0xff333333);
                    holder.mTvTitle2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        } else {
            holder.mRlTitle.setVisibility(View.GONE);
        }

        // Names longer than 18 characters use the smaller px24 dimension in raw pixels; shorter
        // names use px32.
        if (!TextUtils.isEmpty(row.m_name) && row.m_name.length() > 18) {
            holder.mTvBlockName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px24));

        } else {
            holder.mTvBlockName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px32));

        }
        holder.mTvBlockName.setText(row.m_name);
        style.setTextBP(holder.mTvBlockZDF, JNumber.formatFloat(row.m_zdf, "0.00"));
        String ldName = row.m_ld_name;
        // The leading stock name has three size steps: over 18 characters uses px24 in pixels, 7
        // to 18 characters uses 14 scaled pixels through the one-argument setTextSize, and fewer
        // than 7 uses px32 in pixels.
        if (ldName.length() > 18) {
            holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px24));
        } else if (ldName.length() >= 7) {
            holder.mTvStockName.setTextSize(14);
        } else {
            holder.mTvStockName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px32));
        }
        holder.mTvStockName.setText(ldName);

        // Reads back the text that style.setTextBP wrote. For codes accepted by
        // ReportBase.isNoNeedAStockMarket, an exact "0.00%" is replaced with "--".
        String str = holder.mTvBlockZDF.getText().toString();
        if (ReportBase.isNoNeedAStockMarket(row.m_code) && TextUtils.equals(str, "0.00%")) {
            holder.mTvBlockZDF.setText("--");
        }


        holder.mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a block-type 1 rank request with the tapped sector's code and the market
                // given to the constructor, and passes this adapter's TAG along with it.
                RequestBlockSortInfo req = new RequestBlockSortInfo();
                req.m_blockType = 1;
                req.m_code = row.m_code;
                req.m_market = marketParams;
                StockRankActivity.intentMe(context, row.m_name, req, TAG, true, false);
            }
        });

        // Must stay after holder and the divider fields are assigned above, because changeViewSkin
        // styles whatever views they currently reference.
        changeViewSkin(skinChangeType);

        return convertView;
    }

    private void changeViewSkin(boolean skinChangeType) {
        ChangeSkinUtils.getInstance(context).setBaseBarColor(holder.mRlTitle, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(hot_plan_divider3, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(hot_plan_divider2, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseDividerColor(hot_plan_divider1, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(holder.mTvTitle1, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase666Color(holder.mTvTitle3, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBaseBackgroundItemClickDrawable(holder.mRlContent, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(holder.mTvBlockName, skinChangeType);
        ChangeSkinUtils.getInstance(context).setBase333Color(holder.mTvStockName, skinChangeType);
    }

    class ViewHolder {
        TextView mTvBlockName;
        TextView mTvBlockZDF;
        TextView mTvStockName;

        RelativeLayout mRlTitle;
        TextView mTvTitle1;
        TextView mTvTitle2;
        TextView mTvTitle3;
        RelativeLayout mRlContent;
    }

}
