/*
 * Lists new stocks open for subscription, one row each with name, code and closing date. The row's
 * subscribe button checks the global list of the user's subscriptions for the same stock code. A
 * match shows a repeat-application dialog. Otherwise the application form screen chosen for the
 * current broker key is started for a result, with the selected NewStockDetail as its extra. The
 * form of the closing date depends on the app's broker key resource.
 */
package com.ixnelia.eipo.versionB.lff.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;

public class LFF_OpenSubscribeViewAdapter extends AYERS_OpenSubscribeViewAdapter {

    /**
     * setData stores the caller's list itself, and the row count and items are read straight from
     * it.
     */
    public ArrayList<NewStockDetail> mData = new ArrayList<NewStockDetail>();
    private NewStockDetail stockInfo;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Stock codes given through setBoughtArray; isInBought scans this list.
     */
    private ArrayList<String> boughtArray;
    public LFF_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<NewStockDetail> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public void setBoughtArray(ArrayList<String> boughtArray) {
        this.boughtArray = boughtArray;
        // A redraw is triggered only when both the list and the data are non-null.
        if(this.boughtArray != null && mData != null){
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
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.lff_eipo_open_subscribe_item, parent, false);
            viewHolder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
            viewHolder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
            viewHolder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
            viewHolder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Holds only the row being bound; the click handler reads mData.get(position) when it
        // fires instead.
        stockInfo = (NewStockDetail) this.getItem(position);

        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            viewHolder.tvStockName.setText(StockNameUtil.getTraditionalName(stockInfo.stockName));
        } else {
            viewHolder.tvStockName.setText(StockNameUtil.getSimplifiedName(stockInfo.stockName));
        }
        // For broker keys "soo" and "gys" the close time is shown as received. For every other key
        // it is reparsed from "yyyy-MM-dd HH:mm:ss" and shown as "yyyy-MM-dd".
        if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) ||
                "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            viewHolder.tvEndDate.setText(stockInfo.closeTime);
        } else {
            viewHolder.tvEndDate.setText(DateFormatUtil.formatDate(stockInfo.closeTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        }
        viewHolder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // Set again on every bind so that a recycled view's listener uses the position it holds
        // now.
        viewHolder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.log("@@@@@@", "申购新股  " + position);
                //查询是否已经购买过了
                boolean isSubscribe = false;
                // The duplicate check uses the global subscription list, not boughtArray, and
                // compares stock codes only, stopping at the first match.
                for (SubscribeStock mySubscribeStockInfo : AYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList) {
                    if (mySubscribeStockInfo.stockCode.equals(mData.get(position).stockCode)) {
                        isSubscribe = true;
                        break;
                    }
                }
                if (isSubscribe) {
                    final EipoAlertDialog cmiAlertDialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_apply_repeat_apply_error), context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
                    cmiAlertDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            cmiAlertDialog.dismiss();
                        }
                    });
                    cmiAlertDialog.show();
                } else {
                    // The context is cast to Activity to start the form for a result with request
                    // code 0, so an adapter built with a non-Activity context throws
                    // ClassCastException here.
                    Intent intent = new Intent(context, AYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("STOCK_INFO", (NewStockDetail) getItem(position));
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }

    /**
     * Linear scan using TextUtils.equals, so a null code matches only a null item. boughtArray
     * must be set before this is called, or the loop throws NullPointerException.
     */
    private boolean isInBought(String stockCode){
        for(String item: boughtArray){
            if(TextUtils.equals(stockCode, item)){
                return true;
            }
        }
        return false;
    }
}
