/*
 * Renders the new issues that are open for subscription, one row per NewStockInfo, showing name,
 * code, price, cash or margin type and apply date. A separate list of already-bought stock codes,
 * supplied through setBoughtArray, hides the subscribe button on matching rows. The subscribe
 * button opens the broker-specific fill screen for a new application with IS_MODIFY false. That
 * screen is started for a result from the context, which must be an Activity.
 */
package com.ixnelia.eipo.versionB.cis.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoApplyStockFillActivityFactory;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;

/**
 * 可认购新股的adapter
 *
 */
public class CIS_OpenSubscribeViewAdapter extends IASIA_OpenSubscribeViewAdapter {

    /**
     * Holds the reference passed to setData; the list is not copied.
     */
    public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();
    private Context context;
    private LayoutInflater inflater;
    private NewStockInfo stockInfo;
    /**
     * Codes of stocks already subscribed to; until setBoughtArray supplies a list, getView shows
     * the subscribe button on every row.
     */
    private ArrayList<String> boughtArray;

    public CIS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<NewStockInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Redraws only when both lists are non-null; a null array is still stored, so every subscribe
     * button reappears at the next redraw.
     */
    @Override
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        if (boughtArray != null && mData != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows take their ViewHolder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.iasia_eipo_open_subscribe_item, parent, false);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
            holder.tvApplyType = (TextView) convertView.findViewById(R.id.eipo_tv_apply_type);
            holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        stockInfo = (NewStockInfo) getItem(position);

        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            holder.tvStockName.setText(StockNameUtil.nameForLanguageType3(stockInfo.stockName));
        } else {
            holder.tvStockName.setText(StockNameUtil.defaultName(stockInfo.stockName));
        }
        // The .HKD suffix is removed before parsing, e.g. 12.50.HKD becomes 12.50; the parsed
        // value is then formatted with 3 decimal places and no grouping.
        holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(
                NumberUtil.getDouble(stockInfo.ipoPrice.replace(".HKD", ""), 0), 3));
        // Margin is shown only when the financing percent parses above 0.1, e.g. 0.5 shows margin
        // while 0.1 or 0 shows cash.
        if (NumberUtil.getDouble(stockInfo.fin_percent, 0) > 0.1) {
            holder.tvApplyType.setText(context.getString(R.string.iasia_eipo_apply_type_margin));
        } else {
            holder.tvApplyType.setText(context.getString(R.string.iasia_eipo_apply_type_cash));
        }
        // applyDate arrives as yyyyMMdd and is shown as yyyy-MM-dd.
        holder.tvEndDate.setText(DateFormatUtil.convertFormat(stockInfo.applyDate, "yyyyMMdd", "yyyy-MM-dd"));
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // between bought and unbought stocks.
        if (boughtArray != null && isInBought(stockInfo.stockCode)) {
            holder.tvSubscribeStock.setVisibility(View.INVISIBLE);
        } else {
            holder.tvSubscribeStock.setVisibility(View.VISIBLE);
        }

        // Rebound on every bind so the listener captures this row's current position.
        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Logger2.log("@@@@@@", "申购新股  " + position);
                ViewHolder vHolder = (ViewHolder) v.getTag();
                Intent it = new Intent(context, IASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                // IS_MODIFY false marks this as a new application rather than an edit of an
                // existing order.
                it.putExtra("STOCK_INFO", (NewStockInfo) getItem(position));
                it.putExtra("IS_MODIFY", false);
                ((Activity) context).startActivityForResult(it, 0);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvApplyType;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;

    }

    /**
     * Linear scan using TextUtils.equals; boughtArray must be non-null, which getView checks
     * before calling.
     */
    private boolean isInBought(String stockCode) {
        for (String stock : boughtArray) {
            if (TextUtils.equals(stockCode, stock)) {
                return true;
            }
        }
        return false;
    }
}
