/*
 * Binds open IPOs to list rows showing name, code with a ".HK" suffix, price range and end date,
 * and wires each row's subscribe button. A click opens the apply form activity that
 * TTL_EipoApplyStockFillActivityFactory picks for the current broker key, passing the stock and
 * IS_MODIFY false. When the app's broker key resource is "css", the click first fetches gear and
 * money data in an AsyncTask. The form opens only when the reply's result is "1"; otherwise a
 * toast is shown.
 */
package com.ixnelia.eipo.versionB.ttl.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.ttl.service.TTL_EipoDataService;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_EipoApplyStockFillActivityFactory;
import com.fennoto.eipo.subscription2.NewStockInfo;
import com.fennoto.eipo.subscription2.StockMoneyAmountInfo;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class TTL_OpenSubscribeViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();
    /**
     * Shared singleton service used by the background fetch in execApplyNum.
     */
    private TTL_EipoDataService     mDataService      = TTL_EipoDataService.getInstance();
    private NewStockInfo stockInfo;
    /**
     * Reassigned on the background thread by each fetch; onPostExecute works on the value passed
     * to it, not on this field.
     */
    private StockMoneyAmountInfo stockMoneyAmountMain = new StockMoneyAmountInfo();
    private ArrayList<String> boughtArray;

    public void setData(ArrayList<NewStockInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Refreshes the list only when both the bought list and the data are set.
     */
    public void setBoughtArray(ArrayList<String> boughtArray) {
    	this.boughtArray = boughtArray;
    	if (this.boughtArray != null && mData != null) {
    		notifyDataSetChanged();
    	}
    }
    
    
    public TTL_OpenSubscribeViewAdapter(Context context, LayoutInflater mInflater) {
        this.context = context;
        this.inflater = mInflater;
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
    public View getView(final int position, View parent, ViewGroup parentGroup) {
        View convertView = parent;
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ttl_eipo_open_subscribe_item, parentGroup, false);
            holder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
            holder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
            holder.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_stock_price);
            holder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
            holder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        stockInfo = (NewStockInfo) getItem(position);
        holder.tvStockName.setText(stockInfo.stockName);

        holder.tvStockPrice.setText(StringHelper.keepDecimal(stockInfo.minPrice,3)+"-"+StringHelper.keepDecimal(stockInfo.maxPrice,3));
        holder.tvEndDate.setText(stockInfo.EIPOEndDate);
        // The code is shown with ".HK" appended, so "0700" becomes "0700.HK".
        holder.tvStockCode.setText(stockInfo.stockCode+".HK");
        
        // A new listener is set on every bind, so a reused row's button acts on its current
        // position, not the row it first showed.
        holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The broker key comes from the application's string resources and is compared
            	// ignoring case; only that broker goes through the fetch step.
            	if ("css".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            		execApplyNum(position);
            	}else {
            		Logger2.debug("@@@@@@", "申购新股  "+position);

                    // The stock is re-read with getItem at click time, so if setData replaced the
                    // list after binding, the record at that position in the new list is sent.
                    Intent intent = new Intent(context, TTL_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("STOCK_INFO", (NewStockInfo) getItem(position));
                    intent.putExtra("IS_MODIFY",false);
                    context.startActivity(intent);
            	}
            }
        });
        return convertView;
    }
    
    /**
	 * 申购新股前先获取档位与金额，成功后进入申购页面
	 */
	private void execApplyNum(final int position) {
		// doInBackground runs the service call off the main thread, and onPostExecute runs on the
		// main thread, where the activity start and the toast happen.
		new AsyncTask<Void, Void, StockMoneyAmountInfo>() {
			@Override
			protected void onPreExecute() {

				super.onPreExecute();
			}

			@Override
			protected StockMoneyAmountInfo doInBackground(Void... params) {
                stockMoneyAmountMain = new StockMoneyAmountInfo();
                // Reads the record from the list when the task runs; this local hides the field of
                // the same name.
                NewStockInfo stockInfo = (NewStockInfo) getItem(position);

                // The two calls differ only in the last argument: "90" when EnableMargin is
                // exactly "Y", an empty string otherwise.
                if ("Y".equals(stockInfo.EnableMargin)) {
                    stockMoneyAmountMain = mDataService.getGearAndMoney(stockInfo.EntitlementID, stockInfo.stockCode, stockInfo.Lotsize, "90");
                } else {
                    stockMoneyAmountMain = mDataService.getGearAndMoney(stockInfo.EntitlementID, stockInfo.stockCode, stockInfo.Lotsize, "");
                }
				return stockMoneyAmountMain;
			}

			@Override
			protected void onPostExecute(StockMoneyAmountInfo stockMoneyAmountInfo) {
                super.onPostExecute(stockMoneyAmountInfo);
                // A null reply ends silently, with no form and no toast.
                if (stockMoneyAmountInfo == null) {
                    return ;
                }

				// Only a result of exactly "1" counts as success; an empty or any other result
				// takes the error path.
				if (!TextUtils.isEmpty(stockMoneyAmountInfo.result) && stockMoneyAmountInfo.result.equals("1")) {
					Intent intent = new Intent(context, TTL_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("STOCK_INFO", (NewStockInfo) getItem(position));
                    intent.putExtra("IS_MODIFY",false);
					context.startActivity(intent);
				} else {
					// The generic failure text is shown unless the reply carries a non-empty
					// errMsg, which then replaces it.
					String error = context.getString(R.string.ttl_eipo_failed_to_request_detail);
					if (!stockMoneyAmountInfo.errMsg.isEmpty()) {
						error = stockMoneyAmountInfo.errMsg;
					}
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

    private boolean isInBought(String user) {
    	for (String name: boughtArray) {
    		if (TextUtils.equals(user, name)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Caches the row's views in its tag so they are looked up once per inflated row.
     */
    class ViewHolder {
        public TextView tvStockName;
        public TextView tvStockCode;
        public TextView tvStockPrice;
        public TextView tvEndDate;
        public TextView tvSubscribeStock;
    }
}
