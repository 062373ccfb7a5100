/*
 * An adapter that lists a user's IPO subscription records and lets one row at a time open a menu
 * of detail, modify and cancel actions. The field currentItem is shared by getView and the row
 * click handler: a tap toggles it, and the list redraws so only that row shows its menu.
 * Cancelling runs through a confirmation dialog, then a background request built from the record,
 * then a result dialog. A successful cancel reports back through the CancelListener, which must be
 * set with setCancelListener before then.
 */
package com.ixnelia.eipo.versionB.cnc.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cnc.utils.CNC_EIPOErrorMap;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.service.IASIA_EipoDataService;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_ResHelper;
import com.fennoto.ipo.subscribe.MultiLangErrorResponse;
import com.fennoto.ipo.subscribe.SubscribeStockInfo;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CNC_MySubscribeViewAdapter extends IASIA_MySubscribeViewAdapter {
	/**
	 * Backing list for getCount and getItem; setData replaces the reference rather than copying
	 * the items.
	 */
	public ArrayList<SubscribeStockInfo> mData = new ArrayList<SubscribeStockInfo>();
	/**
	 * Position whose menu is open, or -1 when every menu is closed.
	 */
	private int currentItem = -1;
	/**
	 * Overwritten on every getView call, so it only holds the last row bound; the click handlers
	 * look their record up again by position instead.
	 */
	private SubscribeStockInfo stockInfo;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Callback fired once the user dismisses the success dialog after a cancel.
	 */
	public interface CancelListener {
		public void cancelFinish();
	}

	public CancelListener cancelListener;
	
	public CNC_MySubscribeViewAdapter(Context context,
			LayoutInflater mInflater) {
		super(context, mInflater);
		this.context = context;
		this.inflater = mInflater;
	}

	@Override
	public void setData(ArrayList<SubscribeStockInfo> data) {
		// Resetting currentItem keeps a menu from staying open on whatever record now sits at the
		// old position.
		this.mData = data;
		currentItem = -1;
		notifyDataSetChanged();
	}
	
	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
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
		// Positions double as ids, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// Views are inflated and looked up only for new rows; recycled rows reuse the ViewHolder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.iasia_eipo_my_subscribe_item, parent, false);
			holder.stockMainLayout = (LinearLayout) v
					.findViewById(R.id.eipo_mystock_main_group);
			holder.tvStockCode = (TextView) v
					.findViewById(R.id.eipo_tv_mystock_code);
			holder.tvApplyDay = (TextView) v.findViewById(R.id.eipo_tv_apply_day);
			holder.tvStockType = (TextView) v
					.findViewById(R.id.eipo_tv_mystock_type);
			holder.tvStockPrice = (TextView) v
					.findViewById(R.id.eipo_tv_mystock_price);
			holder.tvStockAmount = (TextView) v
					.findViewById(R.id.eipo_tv_mystock_amount);
			holder.tvStockStatus = (TextView) v
					.findViewById(R.id.eipo_tv_mystock_status);
			holder.stockMenuLayout = (LinearLayout) v
					.findViewById(R.id.eipo_mystock_menu_group);
			holder.viewDetail = v.findViewById(R.id.eipo_tv_mystock_area_detail);
			holder.viewEdit = v.findViewById(R.id.eipo_tv_mystock_area_edit);
			holder.viewCancel = v.findViewById(R.id.eipo_tv_mystock_area_change);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		stockInfo = (SubscribeStockInfo) getItem(position);
		// 点击菜单
		holder.stockMainLayout.setTag(position);
		if (currentItem == position) {
			holder.stockMenuLayout.setVisibility(View.VISIBLE);
		} else {
			holder.stockMenuLayout.setVisibility(View.GONE);
		}
		
		// The code is shown with a fixed ".HK" suffix, so "00700" appears as "00700.HK".
		holder.tvStockCode.setText(stockInfo.stockCode+".HK");
		holder.tvApplyDay.setText(stockInfo.subscribeDate);
		// Only "F" and "C" get localized labels; any other type code is shown as it is.
		if ("F".equals(stockInfo.subscribeType)) {
			holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_margin_2));
		}else if ("C".equals(stockInfo.subscribeType)) {
			holder.tvStockType.setText(context.getResources().getString(R.string.iasia_eipo_apply_type_cash_2));
		}else {
			holder.tvStockType.setText(stockInfo.subscribeType);
		}
		
		holder.tvStockPrice.setText(stockInfo.totalCash);
		holder.tvStockAmount.setText(stockInfo.subscribeAmount);
		// Status text comes from a map built from a string array and keyed by the raw status; a
		// status missing from the map gives null text.
		String status = IASIA_ResHelper
				.getEipoStatusMap(context,R.array.iasia_eipo_status).get(stockInfo.subscribeStatus);
		holder.tvStockStatus.setText(status);
		
		holder.viewDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("", "明细");
				// 明细
				Intent intent = new Intent(context,IASIA_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				// The record is fetched again by position, which stays fixed for this listener.
				intent.putExtra("STOCK_INFO", (SubscribeStockInfo)getItem(position));
				context.startActivity(intent);
			}
		});

		/* 改单 */
		holder.viewEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("", "改单");
				SubscribeStockInfo stockInfo = (SubscribeStockInfo) getItem(position);
				// Records of type "F" are refused first, then cancelled ones; only the rest open
				// the fill screen in modify mode.
				if (stockInfo.subscribeType.equals("F")) {
					showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_finanling));
				}else if(stockInfo.subscribeStatus.equals("Cancelled")){
					showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_update_cancelled));
				}else{
					Intent intent = new Intent(context,IASIA_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					intent.putExtra("MY_SUB_STOCK_INFO", stockInfo);
					intent.putExtra("IS_MODIFY", true);
					context.startActivity(intent);
				}
			}
		});

		/* 撤单 */
		holder.viewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("", "撤销");
				SubscribeStockInfo stockInfo = (SubscribeStockInfo) getItem(position);
				// As with modify, type "F" records cannot be cancelled; others go to the
				// confirmation dialog.
				if (stockInfo.subscribeType.equals("F")) {
					showErrorDialog(context.getString(R.string.iasia_eipo_mysub_dialog_no_delete_finanling));
				}else{
					showCancelPopWin(stockInfo);
				}
			}
		});

		holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Example: with currentItem -1, tapping row 2 opens it; tapping row 2 again closes
				// it; tapping row 4 while row 2 is open moves the menu to row 4.
				int pos = (Integer) view.getTag();
				if (pos == currentItem) {
					currentItem = -1;
				} else {
					currentItem = pos;
				}
				notifyDataSetChanged();
			}
		});
		return v;
	}
	
	/**
	 * 改单和撤单失败时弹框提示
	 * @param msg
	 */
	private void showErrorDialog(String msg){
		// A one-button dialog with no title whose OK button only closes it.
		final EipoAlertDialog dialog = new EipoAlertDialog(context,msg,"");
		dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
			@Override
			public void comfirm() {
				dialog.dismiss();
			}
		});
		dialog.setTitleVisiable(false);
		dialog.show();
	}
	
	/**
	 * 	
	 * @param mySubscribeStockInfo 撤销 股价信息
	 */
	private void showCancelPopWin(final SubscribeStockInfo mySubscribeStockInfo) {		
		// The prompt ends with the stock code, and only the confirm button goes on to send the
		// cancel request.
		final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, context.getString(R.string.iasia_eipo_cancel_order_popwin_cancel_tip)+mySubscribeStockInfo.stockCode);
		dialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
			@Override
			public void comfirm() {
				dialog.dismiss();
				execCancelEipoOrder(mySubscribeStockInfo);
			}

			@Override
			public void cancel() {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	/**
	 * 执行取消委托功能
	 * @param mySubscribeStockInfo 股价信息
	 */
	private void execCancelEipoOrder(final SubscribeStockInfo mySubscribeStockInfo) {
		// The request runs on the thread pool executor, so several cancels can be in flight at
		// once.
		new AsyncTask<Void, Void, MultiLangErrorResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected MultiLangErrorResponse doInBackground(Void... arg0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("stock_code", mySubscribeStockInfo.stockCode);	//股票代码
				params.put("subscribe_amount", mySubscribeStockInfo.subscribeAmount);//申购股数
				params.put("hand_fee", mySubscribeStockInfo.subscribePrice);//申购价格 冻结金额
					
				// A zero financing amount is sent as "0.00", not as the record's own text; the
				// amount is parsed with NumberUtil.getDouble and a fallback of 0.
				if ((NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0D)) != 0D) {
					params.put("financing_amount", mySubscribeStockInfo.finan_money);//融资金额
				}else{
					params.put("financing_amount", "0.00");//融资金额
				}
				if ((NumberUtil.getDouble(mySubscribeStockInfo.finan_percent, 0D)) != 0D) {
					params.put("financing_proportion", mySubscribeStockInfo.finan_percent);//融资比例
				}else{
					params.put("financing_proportion", "0");//融资比例
				}
				// "C" is sent as subscribe_type "2", and any other type as "1".
				if ("C".equals(mySubscribeStockInfo.subscribeType)) {
					params.put("subscribe_type", "2");//申购类型
				}else{
					params.put("subscribe_type", "1");//申购类型
				}
		
				// For non-"C" records, a nonzero amount wins: money "5000" with percent "50" sends
				// financing_type "C", money "0" with percent "50" sends "P", and if both are zero
				// the key is left out.
				if (!"C".equals(mySubscribeStockInfo.subscribeType)) {
					double persent = NumberUtil.getDouble(mySubscribeStockInfo.finan_percent, 0D);
					double money = NumberUtil.getDouble(mySubscribeStockInfo.finan_money, 0D);
					
					if ((money) != 0D) {
						params.put("financing_type", "C");	//融资类型	C：金额   固定
					}else if ((persent) != 0D) {
						params.put("financing_type", "P");	//融资类型	  P：比例  固定
					}	
				}
					
				// The order id identifies the subscription, and operation_type "D" marks the
				// update as a deletion.
				params.put("subscribe_number", mySubscribeStockInfo.orderId);//申购单号
				params.put("operation_type", "D");//D：删除 固定
				return IASIA_EipoDataService.getInstance().updateIpo(params);
			}

			@Override
			protected void onPostExecute(final MultiLangErrorResponse result) {
				super.onPostExecute(result);
				// A null response ends the task with no dialog shown.
				if (result == null) {
					return;
				}
				// Only a responseResult of "Y" counts as success; any other value, including null,
				// takes the failure path.
				if (result.responseResult != null && result.responseResult.equals("Y")) {
					final EipoAlertDialog dialog = new EipoAlertDialog(context,context.getString(R.string.iasia_eipo_cancel_order_result_success),"");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							dialog.dismiss();
							cancelListener.cancelFinish();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();

				} else {
					// The message starts as errMsg_CN, or a generic failure string when that is
					// empty.
					String msg = "";
					if (!TextUtils.isEmpty(result.errMsg_CN)) {
						msg = result.errMsg_CN;
					}else {
						msg = context.getString(R.string.iasia_eipo_cancel_order_result_fail);
					}
					
					//判断是否包含code
					for (String key : CNC_EIPOErrorMap.errCodes) {
						if (result.errMsg_TW != null && result.errMsg_TW.contains(key)) {
							boolean isContainKey = CNC_EIPOErrorMap.initErrorMap().containsKey(key);
							if (isContainKey) {
								msg = CNC_EIPOErrorMap.initErrorMap().get(key);
							}
						}
					}
					
					int currentLanguageType = LanguageUtil.getInstance().getLanguageType();
					
					// For language type 3, the chosen message is passed through
					// StockNameUtil.convert before display.
					if (currentLanguageType == 3) {
						msg = StockNameUtil.convert(msg);
					}				
					// A final copy is needed for the dialog reference captured by the listener
					// below.
					final String msgStr = msg;				
					final EipoAlertDialog dialog = new EipoAlertDialog(context,msgStr,"");
					dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							dialog.dismiss();
						}
					});
					dialog.setTitleVisiable(false);
					dialog.show();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Caches the row's views after the first inflate so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public LinearLayout stockMainLayout;
		public TextView tvStockCode;
		public TextView tvApplyDay;
		public TextView tvStockType;
		public TextView tvStockPrice;
		public TextView tvStockAmount;
		public TextView tvStockStatus;
		// menu area
		public LinearLayout stockMenuLayout;
		public View viewDetail;
		public View viewEdit;
		public View viewCancel;
	}
	
}
