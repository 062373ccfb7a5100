/*
 * Binds the list of open IPO items to rows that show the name, code, offer price, closing date and
 * a cash-or-margin label. A subscribe button on each row opens the confirm-book screen for that
 * item under the current broker key. setData replaces the list. setDataEmpty swaps in one blank
 * placeholder item that getView renders invisible, so the list keeps a single empty row. getView
 * reuses recycled rows through a ViewHolder kept in the view tag.
 */
package com.ixnelia.eipo.versionB.egs.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cmspiasia.adapters.CMSPIASIA_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspiasia.utils.CMSPIASIA_EipoConfirmBookActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.fennoto.trade.bean.legacy.NewStockItem;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;

import java.util.ArrayList;

/**
 * 新股认购Adapter
 * 
 */
public class EGS_OpenSubscribeViewAdapter extends
    CMSPIASIA_OpenSubscribeViewAdapter {
  /**
   * Holds the list passed to setData by reference, so setDataEmpty's clear() also empties that
   * caller's list.
   */
  public ArrayList<NewStockItem> mData = new ArrayList<NewStockItem>();
  /**
   * True only while mData holds the single placeholder added by setDataEmpty.
   */
  public boolean isDatasEmpty = false;
  private LayoutInflater inflater;
  private Context context;

  /**
   * Overwritten on every getView call, so it only reflects the row most recently bound.
   */
  private NewStockItem stockInfo;
  /**
   * 已认购的股票代码
   */
  private ArrayList<String> boughtArray;

  public EGS_OpenSubscribeViewAdapter(Context context,
      LayoutInflater inflater) {
    super(context, inflater);
    this.context = context;
    this.inflater = inflater;
  }

  public void setData(ArrayList<NewStockItem> datas) {
    this.mData = datas;
    this.isDatasEmpty = false;
    this.notifyDataSetChanged();
  }
  
  public void setDataEmpty(){
	  NewStockItem mockEmptyData = new NewStockItem();// 创建一列空数据用于表格占位
	  mData.clear(); //先清空数据
	  mData.add(mockEmptyData);
	  this.isDatasEmpty = true;
	  this.notifyDataSetChanged();
  }

  /**
   * Refreshes the rows only when both the bought list and the data are non-null.
   */
  public void setBoughtArray(ArrayList<String> strArray) {
    this.boughtArray = strArray;
    // 有值且有数据时刷新
    if (boughtArray != null && mData != null)
      this.notifyDataSetChanged();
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
      convertView = inflater.inflate(R.layout.cmspiasia_eipo_open_subscribe_item,
          parent, false);
      holder.tvStockName = (TextView) convertView
          .findViewById(R.id.eipo_tv_stock_name);
      holder.tvStockCode = (TextView) convertView
          .findViewById(R.id.eipo_tv_stock_code);
      holder.tvStockPrice = (TextView) convertView
          .findViewById(R.id.eipo_tv_stock_price);
      holder.tvMarginType = (TextView) convertView
          .findViewById(R.id.eipo_tv_margin_type);
      holder.tvEndDate = (TextView) convertView
          .findViewById(R.id.eipo_tv_end_date);
      holder.tvSubscribeStock = (TextView) convertView
          .findViewById(R.id.eipo_tv_subscribe_stock);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    this.stockInfo = (NewStockItem) getItem(position);
    // Visibility is set on every bind because a recycled row may come from either the placeholder
    // state or the data state.
    convertView.setVisibility(isDatasEmpty ? View.INVISIBLE : View.VISIBLE);
    if (isDatasEmpty) {
      return convertView;
    }
    // Falls back to stockNameFromCmsp when stockName is null or empty.
    if (TextUtils.isEmpty(stockInfo.stockName)) {
      holder.tvStockName.setText(stockInfo.stockNameFromCmsp);
    } else {
      holder.tvStockName.setText(stockInfo.stockName);
    }

    // Strips the currency suffix. For example, "3.50.HKD" is shown as "3.50".
    holder.tvStockPrice.setText(stockInfo.offerPrice.replace(".HKD", ""));
    // Stop time arrives as yyyy/MM/dd and is shown as yyyy-MM-dd.
    holder.tvEndDate.setText(DateFormatUtil.reformat(stockInfo.stopTime,
        "yyyy/MM/dd", "yyyy-MM-dd"));

    holder.tvStockCode.setText(stockInfo.stockCode+".HK");
    // 把融资类型进行处理设定
    if (NumberUtil.getDouble(stockInfo.loanPercentage, 0) > 0) {// 有融资
      holder.tvMarginType.setText(context
          .getString(R.string.cmspiasia_eipo_apply_type_margin));
    } else {// 现金
      holder.tvMarginType.setText(context
          .getString(R.string.cmspiasia_eipo_apply_type_cash));
    }
    holder.tvSubscribeStock
        .setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            Logger2.log("@@@@@@", "申购新股  " + position);
            CMSPIASIA_EipoConfirmBookActivityFactory
                .startEipoConfirmBookActivity(context,
                    (NewStockItem) getItem(position),EipoConfig.currentBrokerKey);
          }
        });
    return convertView;
  }

  /**
   * Linear scan using TextUtils.equals, which also counts two nulls as equal.
   */
  private boolean isInBought(String stockCode) {
    boolean result = false;
    for (String bought : boughtArray) {
      if (TextUtils.equals(stockCode, bought)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Caches the row's views in the convertView tag so that recycled rows skip the findViewById
   * calls.
   */
  class ViewHolder {
    public TextView tvStockCode, tvStockName, tvStockPrice, tvEndDate,
        tvMarginType, tvSubscribeStock;
  }

}
