/*
 * Lists the user's subscription records and lets them open a record's details or cancel it.
 * Tapping a row toggles its action menu, and only the row whose position equals currentItem shows
 * one, so at most one menu is open; setData resets that choice. The detail action starts the
 * broker-specific detail activity with the record under STOCK_INFO. Cancel is allowed only for
 * records whose applyType is "1"; it asks for confirmation, sends ipoCancel through a
 * BaseAsyncTask and reports the outcome in a dialog, calling the cancel listener after a success
 * is acknowledged.
 */
package com.ixnelia.eipo.versionB.zsg.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_EipoDataService;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoMySubscribeDetailActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.fennoto.eipo.ipo.BaseResponse;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.BaseAsyncTask;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

public class ZSG_MySubscribeViewAdapter extends CMSPAYERS_MySubscribeViewAdapter  {

  /**
   * Public and replaced whole by setData without copying, so the caller's list backs the rows.
   */
  public ArrayList<SubscribeRecord> mData = new ArrayList<SubscribeRecord>();
  private LayoutInflater inflater;

  /**
   * Position of the row whose menu is open, or -1 for none.
   */
  private int currentItem = -1;                   // 被选中的整单item

  /**
   * Overwritten with the current row's record on each getView call; the click handlers fetch the
   * record again by position instead of using this field.
   */
  private SubscribeRecord stockInfo;
  private Context context;
  private CancelListener cancelListener;

  public ZSG_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
    super(context, inflater);
    this.context = context;
    this.inflater = inflater;
  }

  @Override
  public void setData(ArrayList<SubscribeRecord> data) {
    this.mData = data;
    // A new list may shift positions, so any open menu is closed rather than left showing on a
    // different record.
    currentItem = -1;
    this.notifyDataSetChanged();
  }
  
  @Override
  public void setCancelListener(CancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  @Override
  public CancelListener getCancelListener(){
    return this.cancelListener;
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public Object getItem(int arg0) {
    return mData.get(arg0);
  }

  @Override
  public long getItemId(int arg0) {
    return arg0;
  }

  @Override
  public View getView(final int arg0, View arg1, ViewGroup arg2) {
    ViewHolder holder;
    View view = arg1;
    // Rows are recycled: a view is inflated and its children cached in a ViewHolder only when no
    // old view is offered; otherwise the cached holder is reused.
    if (arg1 == null) {
      holder = new ViewHolder();
      view = inflater.inflate(
          R.layout.zsg_eipo_my_subscribe_item, arg2, false);

      holder.stockMainLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_main_group);
      holder.tvStockName = (TextView) view.findViewById(R.id.eipo_tv_mystock_name);
      holder.tvStockCode = (TextView) view.findViewById(R.id.eipo_tv_mystock_code);
      holder.tvStockPrice = (TextView) view.findViewById(R.id.eipo_tv_mystock_price);
      holder.tvStockAmount = (TextView) view.findViewById(R.id.eipo_tv_mystock_amount);
      holder.stockMenuLayout = (LinearLayout) view.findViewById(R.id.eipo_mystock_menu_group);
      holder.viewDetail = view.findViewById(R.id.eipo_tv_mystock_area_detail);
      holder.viewCancel = view.findViewById(R.id.eipo_tv_mystock_area_change);

      view.setTag(holder);
    } else {
      holder = (ViewHolder) arg1.getTag();
      view = arg1;
    }
    stockInfo = (SubscribeRecord) getItem(arg0);
    // The position is stored on the row so its click handler can read it back from the tapped
    // view.
    holder.stockMainLayout.setTag(arg0);

    // 只有被选中的条目显示操作菜单
    if (currentItem == arg0) {
      holder.stockMenuLayout.setVisibility(View.VISIBLE);
    } else {
      holder.stockMenuLayout.setVisibility(View.GONE);
    }
    
    holder.tvStockName.setText(stockInfo.stockName);
    
    // 股票代码带上 .HK 后缀
    holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
    
    // orderAmount is formatted to two decimals and orderQty to none, straight from the record's
    // strings.
    holder.tvStockPrice.setText(StringHelper.decimalFormat(
        stockInfo.orderAmount, 2));
    holder.tvStockAmount.setText(StringHelper.decimalFormat(
        stockInfo.orderQty, 0));

    
    // Listeners are set again on every bind, so a recycled row acts on its current position and
    // not the one it was first built for.
    holder.viewDetail.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Logger2.log("", "明细");
        
        /* 通过EipoConfig.currentBrokerKey取得相应的Activity */
        Intent intent = new Intent(context, CMSPAYERS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
        intent.putExtra("STOCK_INFO",
            (SubscribeRecord) getItem(arg0));
        context.startActivity(intent);
      }

    });
 
    holder.viewCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger2.log("", "撤销");
        final SubscribeRecord mySubscribeStockInfo =
            (SubscribeRecord) getItem(arg0);
        // Any other applyType shows an error dialog instead of the confirmation.
        if (mySubscribeStockInfo.applyType.equals("1")) {
          showCancelPopWin(mySubscribeStockInfo);
        } else {
          showErrorDialog(context.getString(R.string.cmspayers_eipo_mysub_dialog_errmsg_2));
        }
        
      }
    });

    holder.stockMainLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Toggle: with currentItem -1, tapping row 2 sets it to 2 and shows that menu; tapping row
        // 2 again sets -1; tapping row 5 while row 2 is open moves the menu to row 5. The full
        // refresh redraws every row so the old menu hides.
        int clickPosition = (Integer)v.getTag();    
        if(clickPosition == currentItem) {
          currentItem = -1;
        } else {
          currentItem = clickPosition;
        }
        ZSG_MySubscribeViewAdapter.this.notifyDataSetChanged();
      }
    });

    return view;
  }
  
  
  class ViewHolder {
    public LinearLayout stockMainLayout, stockMenuLayout;
    public TextView tvStockName, tvStockCode, tvStockPrice, tvStockAmount;
    public View viewDetail, viewCancel;
  }
  
  /**
   * @Title: showErrorDialog
   * @Description: 显示错误提示对话框
   * @param: @param message
   * @return void
   */
  private void showErrorDialog(String message) {
    // Message dialog with an OK button that only closes it; the title is hidden.
    final EipoAlertDialog dialog = new EipoAlertDialog(context, message, "");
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
   * @Title: showCancelPopWin
   * @Description: 显示撤单确认对话框
   * @return void
   */
  private void showCancelPopWin(final SubscribeRecord mySubscribeStockInfo) {
    final EipoAlertDialog2 dialog = new EipoAlertDialog2(context, 
        context.getString(R.string.cmspayers_eipo_cancel_order_popwin_cancel_tip));
    dialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
      @Override
      public void comfirm() {
        // The dialog is closed before the request starts, so the cancel runs with no dialog on
        // screen.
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
   * @Title: execCancelEipoOrder
   * @Description: 执行取消挂单
   * @return void
   */
  private void execCancelEipoOrder(final SubscribeRecord mySubscribeStockInfo) {
    new BaseAsyncTask<Void, Void, BaseResponse>() {

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
      }

      @Override
      protected BaseResponse doInBackground(Void... arg0) {
        // The cancel request sends the stock code, the ordered quantity and the order id taken
        // from the chosen record.
        String code = mySubscribeStockInfo.stockCode;
        String mount = mySubscribeStockInfo.orderQty;
        String orderNo = mySubscribeStockInfo.orderId;
        
        return CMSPAYERS_EipoDataService.getInstance().ipoCancel(
            code, mount, orderNo);
      }

      @Override
      protected void onPostExecute(BaseResponse response) {
        super.onPostExecute(response);
        // A null response ends here with no dialog, so the user is shown nothing for it.
        if (null == response) {
          return;
        }

        // A result of "1" counts as success; any other value is treated as a failure.
        if (response.result.equals("1")) {
          EipoAlertDialog dialog = new EipoAlertDialog(context, 
              context.getString(R.string.haa_order_sucess), "");
          dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
            @Override
            public void comfirm() {
              dialog.dismiss();
              // The listener is told only after the user closes the success dialog, not when the
              // response arrives.
              cancelListener.cancelFinish();
            }
          });
          dialog.setTitleVisiable(false);
          dialog.show();
        } else {
                   // 如果服务器没告诉我们错误是什么，要让客户晓得有挂单失败这会事
          String errMsg = !TextUtils.isEmpty(response.errMsg) ? response.errMsg : 
              context.getString(R.string.cmspayers_eipo_cancel_order_result_fail);
          EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg,"");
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
    }.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
  }
}
