/*
 * Shows the user's own subscription records as rows with name, code with an ".HK" suffix, price
 * and number, each with a hidden menu. Tapping a row's main area opens or closes its menu, and
 * `currentItem` ensures that at most one menu is open. The detail button opens a detail activity
 * picked by the current broker key and passes the record under "STOCK_INFO". The cancel button
 * asks for confirmation and then sends a cancel request in the background through
 * `AYERS_EipoDataService.updateIpo`. After a successful cancel, the result dialog's confirm calls
 * the registered `UpdateListener` so the owner can reload the list.
 */
package com.ixnelia.eipo.versionB.ayers.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_EipoDataService;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.fennoto.eipo.subscription.SubscribeBaseResponse;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新股申购View适配器，用于我的新股申购
 * 
 */
public class AYERS_MySubscribeViewAdapter extends BaseAdapter
{

	/**
	 * Backs `getCount` and `getItem`; `setData` replaces it by reference.
	 */
	public ArrayList<SubscribeStock> mData = new ArrayList<SubscribeStock>();

	/**
	 * Holds the record last bound in `getView`; the click handlers look their record up again by
	 * position instead of reading this field.
	 */
	private SubscribeStock stockInfo;

	private LayoutInflater inflater;

	private Context context;

	public UpdateListener updateListener;

	/** 当前操作项(0为第一项，负数为没有操作项) */
	private int currentItem = -1;

	/**
	 * Caches one inflated row's child views; it is stored as the row's tag so a recycled row skips
	 * the `findViewById` lookups.
	 */
	class ViewHolder
	{
		public LinearLayout stockMainLayout;
		public TextView tvStockCode;
		public TextView tvStockName;
		public TextView tvStockPrice;
		public TextView tvStockAmount;
		public LinearLayout stockMenuLayout;
		public View viewDetail;
		public View viewCancel;
	}

	/**
	 * The context is used to start activities, read strings and build dialogs; the inflater builds
	 * each row.
	 */
	public AYERS_MySubscribeViewAdapter(Context context, LayoutInflater inflater)
	{
		this.context = context;
		this.inflater = inflater;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 *            需要显示的申购数据
	 */
	public void setData(ArrayList<SubscribeStock> data)
	{
		// Resetting `currentItem` closes any open menu, because positions from the old list need
		// not match the new one.
		mData = data;
		currentItem = -1;
		notifyDataSetChanged();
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

	/**
	 * Every bind sets the listeners again, so each one captures the position `i` the recycled row
	 * now shows.
	 */
	@Override
	public View getView(final int i, View view, ViewGroup viewgroup)
	{
		ViewHolder holder;
		if (view == null)
		{
			holder = new ViewHolder();
			view = inflater
					.inflate(R.layout.ayers_eipo_my_subscribe_item, viewgroup, false);
			holder.stockMainLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_main_group);
			holder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_mystock_name);
			holder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_mystock_code);
			holder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_mystock_price);
			holder.tvStockAmount = (TextView) view.findViewById(R.id.eipo_tv_mystock_amount);
			holder.stockMenuLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_menu_group);
			holder.viewDetail = view.findViewById(R.id.eipo_tv_mystock_area_detail);
			holder.viewCancel = view.findViewById(R.id.eipo_tv_mystock_area_change);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		stockInfo = (SubscribeStock) getItem(i);

		// The position is kept on the main layout's tag so the shared toggle handler can tell
		// which row was tapped.
		holder.stockMainLayout.setTag(i);
		// Only the row matching `currentItem` shows its menu; a recycled row that was open is
		// hidden again here.
		if (currentItem == i)
		{
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.stockMenuLayout.setVisibility(View.GONE);
		}

		// 股票名称
		holder.tvStockName.setText(stockInfo.stockName);

		// 股票编号
		holder.tvStockCode.setText(stockInfo.stockCode + ".HK");

		// 价格
		holder.tvStockPrice.setText(stockInfo.price);

		// 金额
		holder.tvStockAmount.setText(stockInfo.number);

		// 明细按钮
		holder.viewDetail.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger2.log("", "明细");
				Intent intent = new Intent(context, AYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				intent.putExtra("STOCK_INFO", (SubscribeStock) getItem(i));
				context.startActivity(intent);
			}
		});

		// 撤销按钮
		holder.viewCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Logger2.log("", "撤销");
				SubscribeStock mySubscribeStockInfo = (SubscribeStock) getItem(i);
				showCancelPopWin(mySubscribeStockInfo);
			}
		});

		// 主界面
		holder.stockMainLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// This toggles the menu. With `currentItem` at 2, tapping row 2 sets it to -1, and
				// tapping row 4 sets it to 4. The full redraw then applies the new state to every
				// visible row.
				int index = (Integer) view.getTag();
				if (index == currentItem)
				{
					currentItem = -1;
				}
				else
				{
					currentItem = index;
				}
				notifyDataSetChanged();
			}
		});

		return view;
	}

	/** 显示撤销订单的警告弹窗 */
	private void showCancelPopWin(final SubscribeStock mySubscribeStockInfo)
	{
		final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context, context.getString(R.string.ayers_eipo_cancel_order_popwin_cancel_tip));
		cancelDialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener()
		{
			@Override
			public void comfirm()
			{
				cancelDialog.dismiss();
				execCancelEipoOrder(mySubscribeStockInfo);

			}

			@Override
			public void cancel()
			{
				cancelDialog.dismiss();
			}
		});
		cancelDialog.show();
	}

	/** 执行撤销新股认购 */
	private void execCancelEipoOrder(final SubscribeStock mySubscribeStockInfo)
	{
		AsyncTask<Void, Void, SubscribeBaseResponse> task = new AsyncTask<Void, Void, SubscribeBaseResponse>()
		{

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			protected SubscribeBaseResponse doInBackground(Void... arg0)
			{
				// The request carries the login id for the current broker together with the
				// record's id, market code and stock code.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("CAC", BrokerRouteUtils.getLoginId(context, EipoConfig.currentBrokerKey));
				map.put("ID", mySubscribeStockInfo.id);
				map.put("EC", mySubscribeStockInfo.marketCode);
				map.put("PC", mySubscribeStockInfo.stockCode);
				SubscribeBaseResponse info = AYERS_EipoDataService.getInstance().updateIpo(map);
				// Clears the open menu, so the next redraw shows every row collapsed.
				currentItem = -1;
				return info;
			}

			@Override
			protected void onPostExecute(SubscribeBaseResponse result)
			{
				super.onPostExecute(result);
				// A null response ends the task without showing any dialog.
				if (result == null)
				{
					return;
				}

				String resultString = null;
				// A result of "1" counts as success. Only this branch notifies `updateListener`,
				// and only once the user confirms the dialog.
				if (result.result.equals("1"))
				{
					resultString = context.getString(R.string.ayers_eipo_cancel_order_result_success);

					final EipoAlertDialog dialog = new EipoAlertDialog(context, resultString, "");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener()
					{

						@Override
						public void comfirm()
						{
							dialog.dismiss();
							if (updateListener != null)
							{
								updateListener.onUpdate();
							}
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				}
				else
				{
					// On failure, the server's `errMsg` is shown when it is non-empty; otherwise
					// the generic failure string is shown.
					if (!TextUtils.isEmpty(result.errMsg))
					{
						resultString = result.errMsg;
					}
					else
					{
						resultString = context.getString(R.string.ayers_eipo_cancel_order_result_fail);
					}

					final EipoAlertDialog dialog = new EipoAlertDialog(context, resultString, "");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener()
					{

						@Override
						public void comfirm()
						{
							dialog.dismiss();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				}
			}
		};
		// Uses the thread pool executor, so this request runs alongside other AsyncTasks instead
		// of waiting in the serial queue.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** 设置信息更新接口 */
	public void setUpdateListener(UpdateListener updateListener)
	{
		this.updateListener = updateListener;
	}

	/** 信息更新接口 */
	public interface UpdateListener
	{
		/** 信息更新事件 */
		public void onUpdate();
	}

}
