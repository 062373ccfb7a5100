/*
 * Fills list rows with open IPO offerings. Each row shows the name, the code with ".HK" appended,
 * the price, the apply type, the closing date and a subscribe button that opens the confirm-book
 * screen for that row's item. setData replaces the whole list. setBoughtArray supplies codes that
 * are already subscribed, and those rows get a disabled button. getView reuses rows through a
 * ViewHolder kept in the view tag. The adapter keeps its own list, context and inflater fields and
 * reads those, not the parent's.
 */
package com.ixnelia.eipo.versionB.qhs.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.adapters.AFE_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.afe.utils.AFE_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.financing.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;

/**
 * 开放申购适配器
 */
public class QHS_OpenSubscribeViewAdapter extends AFE_OpenSubscribeViewAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 before setData is called.
     */
    public ArrayList<NewStockInfo> mData = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * This field is overwritten on every getView call. The click listener reads getItem(position)
     * instead, so a click always gets its own row's item.
     */
    private NewStockInfo stockInfo;
    /**
     * While this is null, no row counts as bought and every subscribe button is enabled.
     */
    private ArrayList<String> boughtArray;

    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvApplyType;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }

    public QHS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<NewStockInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        // The new array is stored even when it is null. A refresh is only triggered when both
        // lists are present; otherwise it shows on the next redraw.
        if (this.boughtArray == null || mData == null)
            return;
        notifyDataSetChanged();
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
        QHS_OpenSubscribeViewAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new QHS_OpenSubscribeViewAdapter.ViewHolder();
            // Passing parent with false applies the parent's layout params without attaching the
            // row; the list view adds the row itself.
            convertView = inflater.inflate(R.layout.afe_eipo_open_subscribe_item, parent, false);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
            holder.tvApplyType = (TextView) convertView.findViewById(R.id.eipo_tv_apply_type);
            holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);
            convertView.setTag(holder);
        } else {
            holder = (QHS_OpenSubscribeViewAdapter.ViewHolder) convertView.getTag();
        }

        // Language type 3 selects traditional characters, and any other type selects simplified.
        // The converted name is written back into the item, so the list data changes in place.
        stockInfo = (NewStockInfo) getItem(position);
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            stockInfo.stockName = StockNameUtil.toTraditional(stockInfo.stockName);
            holder.tvStockName.setText(stockInfo.stockName);
        } else {
            stockInfo.stockName = StockNameUtil.toSimplified(stockInfo.stockName);
            holder.tvStockName.setText(stockInfo.stockName);
        }

        // The ".HKD" suffix is stripped before parsing, and an unparsable price becomes 0. For
        // example, "3.28.HKD" becomes "3.28", which is formatted with 3 as the decimal argument.
        holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(stockInfo.orderPrice.replace(".HKD", ""), 0D), 3));
        // Only "T" counts as margin; any other flag shows the cash label.
        if (stockInfo.financalFlag.equals("T")) {
            holder.tvApplyType.setText(context.getString(R.string.afe_eipo_apply_type_margin));
        } else {
            holder.tvApplyType.setText(context.getString(R.string.afe_eipo_apply_type_cash));
        }

        // An empty value or the literal text "null" clears the end date text. Longer
        // values are cut to their first 10 characters, the length of a yyyy-MM-dd prefix.
        if (!TextUtils.isEmpty(stockInfo.closingDate) && !"null".equals(stockInfo.closingDate)) {
            if (stockInfo.closingDate.length() >= 10)
                holder.tvEndDate.setText(stockInfo.closingDate.substring(0, 10));
            else
                holder.tvEndDate.setText(stockInfo.closingDate);
        } else {
            holder.tvEndDate.setText("");
        }

        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // The button is enabled unless a bought list exists and contains this row's code.
        holder.tvSubscribeStock.setEnabled(!(boughtArray != null && isInBought(stockInfo.stockCode)));
            // A new listener is set on each binding, so a reused row view captures the current
            // position rather than the one it was first built for.
            holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.log("@@@@@@", "申购新股  " + position);
                    QHS_OpenSubscribeViewAdapter.ViewHolder holder1 = (QHS_OpenSubscribeViewAdapter.ViewHolder) v.getTag();
                    // The item is looked up by position when the click happens, and the broker key
                    // is read from EipoConfig at that moment.
                    AFE_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context, (NewStockInfo) getItem(position), EipoConfig.currentBrokerKey);
                }
            });

        return convertView;
    }

    /**
     * 是否已经申购
     */
    private boolean isInBought(String stockCode) {
        // This is a linear scan and is only called once boughtArray is known to be non-null.
        // TextUtils.equals also treats two nulls as equal.
        for (String code : boughtArray) {
            if (TextUtils.equals(stockCode, code))
                return true;
        }
        return false;
    }
}
