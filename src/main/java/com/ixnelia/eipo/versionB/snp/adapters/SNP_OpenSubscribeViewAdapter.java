/*
 * Shows a list of IPO order rows, one row each, with stock name, code with ".HK" added, offer
 * price with ".HKD" removed and a financing or cash label, end time and a subscribe button.
 * setData swaps in the caller's list, setDataEmpty shows a single blank row and raises a flag, and
 * setBoughtArray gives the codes whose button is disabled. Tapping the button checks the shown end
 * time against now and either shows a timeout toast or opens the fill screen picked for the
 * current broker key, passing that row.
 */
package com.ixnelia.eipo.versionB.snp.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.DateHelper;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.snp.utils.SNP_EipoApplyStockFillActivityFactory;
import com.fennoto.eipo.ipo.order.OrderRowItem;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class SNP_OpenSubscribeViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
    /**
     * After setData this is the caller's own list object, so setDataEmpty's clear() also empties
     * the list the caller passed in.
     */
    public List<OrderRowItem> mData = new ArrayList<OrderRowItem>();
    public boolean isDatasEmpty = false;
    private Context context;
    private OrderRowItem stockInfo;
    private List<String> boughtArray;

    public SNP_OpenSubscribeViewAdapter(Context context, LayoutInflater _inflater) {
    	this.context = context;
        inflater = _inflater;
    }

    public void setData(List<OrderRowItem> datas) {
        mData = datas;
        isDatasEmpty = false;
        notifyDataSetChanged();
    }

    public void setDataEmpty() {
    	// One blank row keeps getCount at 1, so the list shows a single empty-state row instead of
    	// nothing.
    	OrderRowItem stockInfo = new OrderRowItem();
        mData.clear();
        mData.add(stockInfo);
        isDatasEmpty = true;
        notifyDataSetChanged();
    }
    
    public void setBoughtArray(List<String> boughtArray){
    	this.boughtArray = boughtArray;
    	
    	// A refresh happens only when both lists exist; passing null stores it but does not
    	// redraw, so buttons keep their old enabled state until the next refresh.
    	if(this.boughtArray != null && mData != null){
    		notifyDataSetChanged();
    	}
    }

    public boolean isDatasEmpty() {
        return isDatasEmpty;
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
         ViewHolder holder = null;
         if (convertView == null) {
             holder = new ViewHolder();
             convertView = inflater.inflate(R.layout.snp_eipo_open_subscribe_item, parent, false);
             holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
             holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
             holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
             holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
             holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);
             convertView.setTag(holder);
         } else {
             holder = (ViewHolder) convertView.getTag();
         }
         // The click handler below does not read this field; it fetches the row again by position
         // when tapped.
         stockInfo = (OrderRowItem) getItem(position);
         holder.tvStockName.setText(stockInfo.stock_name);
         
         if(stockInfo.fin_status.equalsIgnoreCase("Y")){
        	 holder.tvStockPrice.setText(stockInfo.offer_price.replace(".HKD", "")+"/" + context.getString(R.string.snp_apply_financing));
         } else {
        	 holder.tvStockPrice.setText(stockInfo.offer_price.replace(".HKD", "") + "/" + context.getString(R.string.snp_apply_cash));
         }
         holder.tvEndDate.setText(stockInfo.stop_time);
         holder.tvStockCode.setText(stockInfo.stock_code + ".HK");
         // With no bought list every button stays enabled; otherwise a code found in the list
         // turns its button off.
         holder.tvSubscribeStock.setEnabled(!(boughtArray != null && isInBought(stockInfo.stock_code)));
         
        
        final ViewHolder viewHolder = holder;
           	 // The listener is set again on each bind because a recycled row would still hold the
           	 // listener made for its old position.
           	 holder.tvSubscribeStock.setOnClickListener(new android.view.View.OnClickListener(){

 				@Override
 				public void onClick(View v) {
					// The end time is read back from the row's TextView, so the stop_time text
					// must match the pattern "yyyy/MM/dd HH:mm" for this check to work.
					if (DateHelper.beforeNow(viewHolder.tvEndDate.getText().toString(), "yyyy/MM/dd HH:mm")) {
						Toast.makeText(context, R.string.snp_eipo_time_out, Toast.LENGTH_SHORT).show();
						return;
					}
					Logger2.log("@@@@@@", "申购新股  "+position);
					Intent intent = new Intent(context,SNP_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					intent.putExtra("STOCK_INFO", (OrderRowItem) getItem(position));
					intent.putExtra("IS_MODIFY", false);
					context.startActivity(intent);
 				}
        		 
        	 });
         
         return convertView;
     }
    
    /**
     * Linear scan over boughtArray; TextUtils.equals also counts two nulls as equal, so a null
     * code matches a null entry.
     */
    private boolean isInBought(String stockCode){
    	for(String code : boughtArray){
    		if(TextUtils.equals(stockCode, code))
    			return true;
    	}
    	return false;
    }

	/**
	 * Holds the row's looked-up views, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvEndDate;
		public TextView tvSubscribeStock;
	}
}
