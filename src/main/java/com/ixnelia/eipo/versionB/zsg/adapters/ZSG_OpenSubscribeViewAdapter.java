/*
 * Lists new stocks open for subscription and starts the subscription form for a chosen stock. An
 * empty result is shown as one placeholder row drawn invisible and marked by isDatasEmpty, so the
 * list keeps one row. Each row shows the issued price if present, else the offer price to three
 * decimals, plus the end date and the code with .HK. The subscribe button checks the shared list
 * of the user's subscriptions and refuses a stock already subscribed, except under the broker key
 * gsg, before opening the broker-specific form.
 */
package com.ixnelia.eipo.versionB.zsg.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.service.CMSPAYERS_DataGlobal;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.ipo.NewStockInfo;
import com.fennoto.eipo.ipo.SubscribeRecord;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

public class ZSG_OpenSubscribeViewAdapter extends CMSPAYERS_OpenSubscribeViewAdapter{

  /**
   * Replaced whole by setData; setDataEmpty then clears and refills this same list object, which
   * is also the caller's list if it came from setData.
   */
  public ArrayList<NewStockInfo> mData = new ArrayList<NewStockInfo>();
  private LayoutInflater inflater;
  private NewStockInfo stockInfo;
  /**
   * True only while mData holds the single placeholder from setDataEmpty; setData resets it.
   */
  public boolean isDatasEmpty = false;

  private Context context;
  private ArrayList<String> boughtArray;
  
  public ZSG_OpenSubscribeViewAdapter(Context context,
                                      LayoutInflater inflater) {
    super(context,inflater);
    this.context = context;
    this.inflater = inflater;
  }

  @Override
  public void setData(ArrayList<NewStockInfo> data) {
    this.mData = data;
    isDatasEmpty = false;
    this.notifyDataSetChanged();
  }
  
  @Override
  public void setDataEmpty() {
    // A blank NewStockInfo keeps getCount at one, so the list still draws a row.
    NewStockInfo stockInfo = new NewStockInfo();
    mData.clear();
    mData.add(stockInfo);
    isDatasEmpty = true;
    notifyDataSetChanged();
  }
  
  @Override
  public void setBoughtArray(ArrayList<String> boughtArray) {
    this.boughtArray = boughtArray;
    // Only a non-null array triggers a redraw; the array is stored either way.
    if (this.boughtArray != null && mData != null) {
      notifyDataSetChanged();
    }
  }
  
  @Override
  public boolean isDatasEmpty() {
    return isDatasEmpty;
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
    if (arg1 == null) {
      holder = new ViewHolder();
      view = inflater.inflate(
          R.layout.cmspayers_eipo_open_subscribe_item, arg2, false);
      holder.tvStockName = (TextView) view
          .findViewById(R.id.eipo_tv_stock_name);
      holder.tvStockCode = (TextView) view
          .findViewById(R.id.eipo_tv_stock_code);
      holder.tvStockPrice = (TextView) view
          .findViewById(R.id.eipo_tv_stock_price);
      holder.tvEndDate = (TextView) view.findViewById(R.id.eipo_tv_end_date);
      holder.tvSubscribeStock = (TextView) view
          .findViewById(R.id.eipo_tv_subscribe_stock);

      view.setTag(holder);
    } else {
      holder = (ViewHolder) arg1.getTag();
      view = arg1;
    }
    stockInfo = (NewStockInfo) getItem(arg0);
    // A placeholder row is hidden but still takes its space, and the method returns before any
    // field is bound.
    view.setVisibility(isDatasEmpty ? View.INVISIBLE : View.VISIBLE);
    if (isDatasEmpty) {
      return view;
    }
    holder.tvStockName.setText(stockInfo.stockName);
    // A missing or blank issuedPrice falls back to offerPrice with three decimals and no grouping;
    // otherwise the issuedPrice text is shown with any .HKD removed.
    if (stockInfo.issuedPrice == null || stockInfo.issuedPrice.equals("")) {
      holder.tvStockPrice.setText(StringHelper.decimalFormatNoGrouping(
        NumberUtil.getDouble(stockInfo.offerPrice, 0.0), 3));
    } else {
     holder.tvStockPrice.setText(stockInfo.issuedPrice.replace(".HKD", ""));
    }
  
    
    // stopTime is read as year/month/day with slashes and shown with hyphens instead.
    holder.tvEndDate.setText(DateFormatUtil.convert(stockInfo.stopTime, "yyyy/MM/dd", "yyyy-MM-dd"));
    
    
    // 股票代码带上 .HK 后缀
    holder.tvStockCode.setText(stockInfo.stockCode + ".HK");
    
    /**
     * 申购新股按钮：如果此股票已申购过，则弹出禁止再次申购提示，否则进入申购界面
     */
    holder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Logger2.log("@@@@@@", "申购新股  " + arg0);
        
        
        /************************************************************************
         *       以下进行禁止重复申购检查
         */
        boolean isHasBeenBought = false;
        // The match is on stock code only, against CMSPAYERS_DataGlobal.mySubscribeStockMain, so
        // it reflects whatever that list holds when the button is tapped.
        Iterator<SubscribeRecord> itList =
            CMSPAYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList.iterator();
        while (itList.hasNext()) {
          SubscribeRecord temp = itList.next();
          if (temp.stockCode.equals(mData.get(arg0).stockCode)) {   // 存在股票代码匹配
            isHasBeenBought = true;
            break;
          }
        }
        
        // The broker key comes from the string resource org_broker_key and is compared ignoring
        // case; under gsg a repeat goes straight to the form.
        if (isHasBeenBought 
                && !"gsg".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {  // 特定券商不屏蔽重复申购
          final EipoAlertDialog dialog = new EipoAlertDialog(context,
                  context.getString(R.string.cmspayers_eipo_apply_repeat_apply_error),
                  context.getString(R.string.cmspayers_eipo_apply_repeat_apply_error_title));
          dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
            @Override
            public void comfirm() {   // 确认关闭
              dialog.dismiss();
            }
          });
          dialog.show();

        } else {   // 非重复申购则继续 ...
          // The form class is chosen by EipoConfig.currentBrokerKey; the context must be an
          // Activity because the form is started for a result with request code 0.
          Intent intent = new Intent(context, CMSPAYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
          intent.putExtra("STOCK_INFO", (NewStockInfo) getItem(arg0));
          ((Activity) context)
                  .startActivityForResult(intent, 0);
        }
      }

    });

    return view;
  }

  class ViewHolder {
    public TextView tvStockName, tvStockCode, tvStockPrice, tvEndDate,
        tvSubscribeStock;
  }

  private boolean isInBought(String stockCode) {
    for(String item:boughtArray) {
      if(TextUtils.equals(stockCode, item)) {
        return true;
      }
    }
    return false;
  }
}
