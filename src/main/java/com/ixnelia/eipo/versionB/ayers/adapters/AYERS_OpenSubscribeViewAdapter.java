/*
 * Lists IPOs open for subscription, showing each one's name, issue price, closing time and code
 * with an ".HK" suffix. How the closing time is shown depends on the app's broker key resource.
 * The subscribe button first checks the user's existing subscriptions in `AYERS_DataGlobal` for
 * the same stock code. On a match it shows a repeat-application error; otherwise it starts the
 * broker-specific fill activity for a result, passing the stock under "STOCK_INFO".
 */
package com.ixnelia.eipo.versionB.ayers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 新股公开申购View适配器，用于新股公开申购表格
 * 
 */
public class AYERS_OpenSubscribeViewAdapter extends BaseAdapter
{

	/**
	 * Backs `getCount` and `getItem`; `setData` replaces it by reference.
	 */
	public ArrayList<NewStockDetail> mData = new ArrayList<NewStockDetail>();

	private NewStockDetail stockInfo;

	private LayoutInflater inflater;

	/**
	 * Stock codes given through `setBoughtArray`; they are read only by `isInBought`.
	 */
	private ArrayList<String> boughtArray;

	private Context context;

	class ViewHolder
	{
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvEndDate;
		public TextView tvSubscribeStock;
	}

	/**
	 * The context must be an Activity, because the subscribe click casts it in order to call
	 * `startActivityForResult`.
	 */
	public AYERS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater)
	{
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 *            需要显示的新股数据
	 */
	public void setData(ArrayList<NewStockDetail> data)
	{
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Stores the codes, and redraws only when both the codes and `mData` are non-null; passing
	 * null just clears them without a redraw.
	 */
	public void setBoughtArray(ArrayList<String> bought)
	{
		boughtArray = bought;
		if (boughtArray != null && mData != null)
		{
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup)
	{
		ViewHolder holder;
		if (view == null)
		{
			holder = new ViewHolder();
			view = inflater
					.inflate(R.layout.ayers_eipo_open_subscribe_item, viewgroup, false);
			holder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_stock_name);
			holder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_stock_code);
			holder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_stock_price);
			holder.tvEndDate = (TextView) view.findViewById(R.id.eipo_tv_end_date);
			holder.tvSubscribeStock = (TextView) view.findViewById(R.id.eipo_tv_subscribe_stock);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		stockInfo = (NewStockDetail) getItem(i);

		holder.tvStockName.setText(stockInfo.stockName);
		holder.tvStockPrice.setText(stockInfo.issuedPrice);
		// The broker key comes from resources. For "soo" or "gys", compared case-insensitively,
		// `closeTime` is shown as received. For other keys it is converted from "yyyy-MM-dd
		// HH:mm:ss" to "yyyy-MM-dd".
		if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key)) || "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) 
		{
			holder.tvEndDate.setText(stockInfo.closeTime);
		} 
		else 
		{
			holder.tvEndDate.setText(DateFormatUtil.formatDate(stockInfo.closeTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		}
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");

		holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger2.log("@@@@@@", "申购新股  " + i);
				// Compares each existing subscription's stock code with this row's code and stops
				// at the first match.
				ArrayList<SubscribeStock> myList = AYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList;
				boolean isRepeate = false;
				for (SubscribeStock subscribeStock : myList)
				{
					if (subscribeStock.stockCode.equals(mData.get(i).stockCode))
					{
						isRepeate = true;
						break;
					}
				}
				if (isRepeate)
				{
					final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_apply_repeat_apply_error),
							context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener()
					{

						@Override
						public void comfirm()
						{
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				else
				{
					// Starting for a result with request code 0 lets the host activity receive the
					// fill screen's result.
					Intent intent = new Intent(context, AYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					intent.putExtra("STOCK_INFO", (NewStockDetail) getItem(i));
					((Activity) context).startActivityForResult(intent, 0);
				}
			}
		});

		return view;
	}

	/**
	 * Scans the codes linearly with `TextUtils.equals`, which also treats two nulls as equal; an
	 * empty list gives false.
	 */
	private boolean isInBought(String stockCode)
	{
		boolean isBought = false;
		for (String s : boughtArray)
		{
			if (TextUtils.equals(stockCode, s))
			{
				isBought = true;
				break;
			}
		}
		return isBought;
	}

}
