/*
 * Backs the list of new issues open for subscription. getView fills each row with the name, code,
 * price and end date. It also sets an apply-type label chosen from the overall deadline, the
 * financing deadline and fin_percent. The subscribe button opens the confirm-book activity for the
 * current broker with that row's NewStockInfo. setBoughtArray keeps a list of stock codes that
 * isInBought scans.
 */
package com.ixnelia.eipo.versionB.cjs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoConfirmBookActivityFactory;
import com.fennoto.ipo.subscribe.NewStockInfo;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class CJS_OpenSubscribeViewAdapter extends IASIA_OpenSubscribeViewAdapter {

    public ArrayList<NewStockInfo> mData = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private NewStockInfo stockInfo;
    /**
     * Stock codes supplied through setBoughtArray. isInBought iterates over them, so it needs this
     * list to be non-null.
     */
    private ArrayList<String> boughtArray;

    public CJS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<NewStockInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        // The list is redrawn only when both the codes and the data are present. Setting null just
        // stores it.
        if (this.boughtArray != null && mData != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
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

        holder.tvStockName.setText(stockInfo.stockName);
        // The ".HKD" suffix is removed before parsing, so "12.50.HKD" reads as 12.5. It is then
        // shown to three decimals without grouping, and a value that fails to parse falls back to
        // 0.
        holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.ipoPrice.replace(".HKD", ""), 0), 3));
        // The checks run in order. A passed overall deadline always wins. A passed financing
        // deadline comes next. Otherwise fin_percent picks margin or cash.
        if (DateFormatUtil.isTimePassed(stockInfo.applyLastTime, "yyyyMMddHHmmss")) {
            holder.tvApplyType.setText(context.getResources().getString(R.string.iasia_eipo_end_to_apply));
        } else if (DateFormatUtil.isTimePassed(stockInfo.fin_apply_last_time, "yyyyMMddHHmmss")) {
            holder.tvApplyType.setText(context.getResources().getString(R.string.iasia_eipo_fin_end_to_apply));
            //强制为现金
            stockInfo.fin_percent = "0";
        } else {
            // The cutoff is strict. A fin_percent of "0.1" or "0" is labelled cash, while "0.5" is
            // labelled margin.
            if (NumberUtil.getDouble(stockInfo.fin_percent, 0) > 0.1) {
                holder.tvApplyType.setText(context.getString(R.string.iasia_eipo_apply_type_margin));
            } else {
                holder.tvApplyType.setText(context.getString(R.string.iasia_eipo_apply_type_cash));
            }
        }

        // The deadline is reformatted from "yyyyMMddHHmmss" to "yyyy-MM-dd HH:mm:ss", for example
        // "20240101093000" becomes "2024-01-01 09:30:00".
        holder.tvEndDate.setText(DateFormatUtil.convertFormat(stockInfo.applyLastTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("@@@@@@", "申购新股  "+ position);
                // The item is fetched again by the captured position rather than from the
                // stockInfo field, which holds the last bound row.
                IASIA_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, (NewStockInfo) getItem(position), EipoConfig.currentBrokerKey);

            }
        });
        return convertView;
    }

    /**
     * A linear scan using TextUtils.equals, which also counts two null codes as equal.
     */
    private boolean isInBought(String stockCode) {
        for (String code : boughtArray) {
            if(TextUtils.equals(stockCode, code)){
                return true;
            }
        }
        return false;
    }

    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvApplyType;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }
}
