/*
 * Binds a list of IPO stocks open for subscription to list rows, and launches the
 * confirmation-book screen for a row when its subscribe button is tapped. Callers push rows
 * through setData and the already-subscribed stock codes through setBoughtArray; both trigger a
 * redraw. getView reuses recycled rows through a ViewHolder stored in the view's tag. It disables
 * the subscribe button for any stock whose code appears in the bought list.
 */
package com.ixnelia.eipo.versionB.ecg.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.adapters.AFE_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.afe.utils.AFE_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.fennoto.eipo.financing.NewStockInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class ECG_OpenSubscribeViewAdapter extends AFE_OpenSubscribeViewAdapter
{
    /**
     * Rows read directly by getCount, getItem and getView; setData swaps in the caller's list by
     * reference, so later changes to that list show up on the next redraw.
     */
    public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();

    /**
     * Stock codes already subscribed; isInBought matches them against each row's stockCode using
     * TextUtils.equals.
     */
    private ArrayList<String> boughtArray; // 已经申购的数组

    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten by every getView call, so it only ever holds the most recently bound row; the
     * click handler looks its item up by position instead.
     */
    private NewStockInfo stockInfo;

    public ECG_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<NewStockInfo> data) {
        mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        // A redraw is needed only once both lists exist; while either is null, the button state
        // computed in getView would not change.
        if (this.boughtArray != null && this.mData != null) {
            this.notifyDataSetChanged();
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

    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvApplyType;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        View view = convertView;

        // A new row is inflated and its views are looked up only when there is no recycled view;
        // recycled views carry their holder in the tag set below.
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.afe_eipo_open_subscribe_item, parent, false);

            holder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_stock_price);
            holder.tvApplyType = (TextView) view.findViewById(R.id.eipo_tv_apply_type);
            holder.tvEndDate = (TextView) view.findViewById(R.id.eipo_tv_end_date);

            holder.tvSubscribeStock = (TextView) view.findViewById(R.id.eipo_tv_subscribe_stock);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        stockInfo = (NewStockInfo) getItem(position);

        holder.tvStockName.setText(stockInfo.stockName);
        // The ".HKD" suffix is stripped, the rest is parsed with 0 as the fallback, and the result
        // is shown with three decimals and no grouping, e.g. "3.2.HKD" becomes "3.2" and then
        // "3.200".
        holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(NumberUtil.getDouble(
                stockInfo.orderPrice.replace(".HKD", ""), 0), 3));

        // 金融认购
        if (stockInfo.financalFlag.equals("T")) {
            // A financalFlag of exactly "T" selects the margin label; any other value shows cash,
            // and a null flag would throw here.
            holder.tvApplyType.setText(context.getString(R.string.afe_eipo_apply_type_margin));
        }
        else {
            holder.tvApplyType.setText(context.getString(R.string.afe_eipo_apply_type_cash));
        }

        // 截至日
        if (!TextUtils.isEmpty(stockInfo.closingDate) && !"null".equals(stockInfo.closingDate)) {
            // An empty date or the literal text "null" is not shown, and the row's end date is
            // cleared instead.
            holder.tvEndDate.setText(stockInfo.closingDate);
        }
        else {
            // Recycled rows keep the previous row's text, so the date must be cleared explicitly.
            holder.tvEndDate.setText("");
        }
        holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // The button is enabled unless a bought list is set and contains this code; with no bought
        // list, every row stays enabled.
        holder.tvSubscribeStock.setEnabled(!(boughtArray != null && isInBought(stockInfo.stockCode)));

        // The listener is replaced on every bind, so a recycled view always opens the stock for
        // its current position.
        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {

                Logger2.debug("@@@@@@", "申购新股  " + position);

                ViewHolder currentViewHolder = (ViewHolder) v.getTag();

                // Looks the item up again by the captured position and opens the confirmation-book
                // flow for the current broker key.
                AFE_EipoConfirmBookActivityFactory.startEipoConfirmBookActivity(context,
                        (NewStockInfo) getItem(position), EipoConfig.currentBrokerKey);
            }
        });

        return view;
    }

    /**
     * Linear scan over the bought codes; it is only called after getView has checked that
     * boughtArray is non-null.
     */
    private boolean isInBought(String orderId) {
        for (String value : boughtArray) {
            if (TextUtils.equals(orderId, value)) {
                return true;
            }
        }
        return false;
    }

}
