/*
 * Backs a list of the user's subscription rows. Each row shows name, code with ".HK" appended,
 * apply balance and quantity, and tapping the main area toggles a menu; currentItem holds the
 * single expanded position, and setData resets it. The menu opens a detail screen, opens the fill
 * screen in modify mode when financingType is "0", or asks for confirmation and sends a cancel
 * request on a background pool, reporting the outcome in a dialog. After a successful cancel the
 * registered CancelListener is told, so setCancelListener has to be called before a cancel can
 * finish.
 */
package com.ixnelia.eipo.versionB.hunds2nd.adapters;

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
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_EipoDataService;
import com.ixnelia.eipo.versionB.hunds2nd.utils.HUNDS2ND_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.hunds2nd.utils.HUNDS2ND_EipoMySubscribeDetailActivityFactory;
import com.fennoto.ipo.financing2.MySubscribeStockInfo;
import com.fennoto.ipo.financing2.BaseResponse;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.view.LoadingDialog2;

import java.util.ArrayList;

public class HUNDS2ND_MySubscribeViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public ArrayList<MySubscribeStockInfo> mData=new ArrayList<MySubscribeStockInfo>();
	/**
	 * Holds whichever row getView bound last; the click handlers read their own row by position
	 * instead.
	 */
	private MySubscribeStockInfo stockInfo;
	private CancelListener cancelListener;
	/**
	 * -1 means no row's menu is open.
	 */
	private int currentItem=-1;

	public HUNDS2ND_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater=inflater;
	}

	/**
	 * Keeps the passed list itself rather than a copy, and collapses any open menu since positions
	 * may now point to other rows.
	 */
	public void setData(ArrayList<MySubscribeStockInfo> data) {
		mData=data;
		currentItem=-1;
		notifyDataSetChanged();
	}
    public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public CancelListener getCancelListener() {
		return cancelListener;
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
		ViewHolder viewHolder;
		View view;
		// A new row view is inflated and its children looked up once; recycled views reuse the
		// ViewHolder stored in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view=inflater.inflate(R.layout.hunds2nd_eipo_my_subscribe_item,parent,false);
			viewHolder.stockMainLayout=(LinearLayout)view.findViewById(R.id.eipo_mystock_main_group);
			viewHolder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_mystock_name);
			viewHolder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_mystock_code);
			viewHolder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_mystock_price);
			viewHolder.tvStockAmount = (TextView) view.findViewById(R.id.eipo_tv_mystock_amount);
			viewHolder.stockMenuLayout=(LinearLayout)view.findViewById(R.id.eipo_mystock_menu_group);
			viewHolder.viewDetail=view.findViewById(R.id.eipo_tv_mystock_area_detail);
			viewHolder.viewEdit=view.findViewById(R.id.eipo_tv_mystock_area_edit);
			viewHolder.viewCancel=view.findViewById(R.id.eipo_tv_mystock_area_change);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view=convertView;
		}
		stockInfo =(MySubscribeStockInfo)getItem(position);
		// The position is kept in the main layout's tag so the shared click handler below knows
		// which row was tapped after the view is recycled for another row.
		viewHolder.stockMainLayout.setTag(position);
		// Menu visibility is set on every bind, so a recycled view never keeps another row's open
		// menu.
		if(currentItem==position){
			viewHolder.stockMenuLayout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.stockMenuLayout.setVisibility(View.GONE);
		}
		viewHolder.tvStockName.setText(stockInfo.stockName);
		viewHolder.tvStockCode.setText(stockInfo.stockCode+".HK");
		viewHolder.tvStockPrice.setText(stockInfo.applyBalance);
		viewHolder.tvStockAmount.setText(stockInfo.apply_qty);

		viewHolder.viewDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("","明细");
				Intent intent=new Intent(context,
						HUNDS2ND_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
				MySubscribeStockInfo stockInfo= (MySubscribeStockInfo) getItem(position);
				intent.putExtra("STOCK_INFO", stockInfo);
				context.startActivity(intent);
			}
		});
		viewHolder.viewEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("","改单");
				MySubscribeStockInfo stockInfo= (MySubscribeStockInfo) getItem(position);
				// Only rows whose financingType is "0" open the fill screen with IS_MODIFY set;
				// any other value shows an error dialog instead.
				if(stockInfo.financingType.equals("0")){
					Intent intent=new Intent(context, HUNDS2ND_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
					intent.putExtra("MY_SUB_STOCK_INFO", stockInfo);
					intent.putExtra("IS_MODIFY", true);
					context.startActivity(intent);					
				}else{
					showErrorDialog(context.getString(R.string.hunds2nd_eipo_mysub_dialog_errmsg_1));
				}
			}
		});
		viewHolder.viewCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger2.log("","撤销");
				MySubscribeStockInfo stockInfo= (MySubscribeStockInfo) getItem(position);
				showCancelPopWin(stockInfo);
			}
		});
		viewHolder.stockMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row closes it, and tapping another moves the single open menu
				// there. For example, with row 2 open, tapping 5 sets currentItem to 5, and
				// tapping 5 again sets it to -1.
				int pos=(Integer)v.getTag();
				if(pos==currentItem){
					currentItem=-1;
				}else{
					currentItem=pos;
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}
	private void showErrorDialog(String msg){
		final EipoAlertDialog errorDialog=new EipoAlertDialog(context,msg,"");
		errorDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
			@Override
			public void comfirm() {
				errorDialog.dismiss();
			}
		});
		errorDialog.setTitleVisiable(false);
		errorDialog.show();
	}
	private void showCancelPopWin(final MySubscribeStockInfo mySubscribeStockInfo){
		final EipoAlertDialog2 cancelDialog=new EipoAlertDialog2(context,context.getString(R.string.hunds2nd_eipo_cancel_order_popwin_cancel_tip));
		cancelDialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {

			@Override
			public void comfirm() {
				cancelDialog.dismiss();
				// The confirm dialog is dismissed before the request starts, so the loading dialog
				// is not shown over it.
				execCancelEipoOrder(mySubscribeStockInfo);
			}

			@Override
			public void cancel() {
				cancelDialog.dismiss();
			}
		});
		cancelDialog.show();
	}

	private void execCancelEipoOrder(final MySubscribeStockInfo mySubscribeStockInfo) {
		// The loading dialog is shown in onPreExecute and dismissed in onPostExecute, on the UI
		// thread both times.
		final LoadingDialog2 loadingDialog=new LoadingDialog2(context);
		AsyncTask<Void,Void,BaseResponse> cancelEipoOrderTask=new AsyncTask<Void,Void,BaseResponse>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(!loadingDialog.isShowing()){
					loadingDialog.show();
				}
			}
			@Override
			protected BaseResponse doInBackground(Void... params) {
				BaseResponse response=new BaseResponse();
				// Leading zeros are stripped, so "01234" is sent as "1234" and "0000" as "".
				String stockCode=mySubscribeStockInfo.stockCode.replaceFirst("^0*", "");
				String applyQty=mySubscribeStockInfo.apply_qty;
				String applyDirection= "3";
				String marketCode=mySubscribeStockInfo.marketCode;
				String ratio=mySubscribeStockInfo.cashRatio;
				String ratioTail=StringHelper.sub("1",ratio);
				double dRatio= NumberUtil.getDouble(ratio,0.0);
				// A non-zero ratio as read by NumberUtil.getDouble, for example "0.1", goes
				// through the loan request with the ratio and ratioTail. Otherwise the plain
				// subscribe request is sent without a ratio.
				if(dRatio!=0){
					response= HUNDS2ND_EipoDataService.getInstance().sendLoanSubscribeRequest(stockCode,marketCode, applyQty, applyDirection,ratio,"",ratioTail);					
				}else{
					response=HUNDS2ND_EipoDataService.getInstance().sendSubscribeRequest(stockCode,marketCode, applyQty, applyDirection);					
				}
				return response;
			}
			@Override
			protected void onPostExecute(BaseResponse response) {
				super.onPostExecute(response);
				loadingDialog.dismiss();
				// A null response closes the loading dialog and shows no message.
				if(response==null){
					return;
				}
				// On success the listener is told only after the user confirms the result dialog,
				// which lets the caller reload the list.
				if(response.result.equals("1")){
					final EipoAlertDialog resDialog=new EipoAlertDialog(context,context.getString(R.string.hunds2nd_eipo_cancel_order_result_success),"");
					resDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							resDialog.dismiss();
		                	cancelListener.cancelFinish();
						}
					});
					resDialog.setTitleVisiable(false);
					resDialog.show();

				}else{
					String errMsg=context.getString(R.string.hunds2nd_eipo_cancel_order_result_fail);
					// A non-empty errMsg from the server replaces the default failure text.
					if(!TextUtils.isEmpty(response.errMsg)){
						errMsg=response.errMsg;
					}
					final EipoAlertDialog resDialog=new EipoAlertDialog(context,errMsg,"");
					resDialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
						@Override
						public void comfirm() {
							resDialog.dismiss();
						}
					});
					resDialog.setTitleVisiable(false);
					resDialog.show();
				}
			}
		};
		// Running on the thread pool lets the cancel proceed alongside other AsyncTasks instead of
		// waiting in the default serial queue.
		cancelEipoOrderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public interface CancelListener{
		public void cancelFinish();
	}
	 
	/**
	 * Caches the child views of one inflated row so getView does not search for them on every
	 * bind.
	 */
	class ViewHolder {
		public LinearLayout stockMainLayout;
		public LinearLayout stockMenuLayout;
		public TextView tvStockName;
		public TextView tvStockCode;
		public TextView tvStockPrice;
		public TextView tvStockAmount;
		public View viewDetail;
		public View viewEdit;
		public View viewCancel;
	}
}
