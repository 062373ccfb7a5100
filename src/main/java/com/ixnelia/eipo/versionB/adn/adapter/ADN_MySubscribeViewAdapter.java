/*
 * Binds the user's IPO subscription rows (mData from HUNDS_MySubscribeViewAdapter) to list items
 * showing name, code with ".HK", a status label, amount and quantity. Tapping a row expands its
 * action menu; currentItem tracks the single expanded row, and tapping again collapses it. The
 * detail action opens a broker-specific activity chosen by EipoConfig.currentBrokerKey. Edit and
 * cancel are allowed only for rows whose apply_type is "0": edit reopens the fill activity with
 * IS_MODIFY, and cancel asks for confirmation before sending a request through
 * HUNDS_EipoDataService on a background thread. A successful cancel reports back through
 * CancelListener.
 */
package com.ixnelia.eipo.versionB.adn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.utils.NumberUtil;
import com.ixnelia.eipo.versionB.common.utils.StringHelper;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog2;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_EipoMySubscribeDetailActivityFactory;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.ipo.financing.BaseResponse;
import com.fennoto.ipo.financing.MySubscribeRow;

public class ADN_MySubscribeViewAdapter extends HUNDS_MySubscribeViewAdapter {

    /**
     * 撤销订单成功后回调
     */
    public interface CancelListener {
        public void cancelFinish();
    }

    /**
     * When this is null, execCancelEipoOrder uses the base class's getCancelListener() instead.
     */
    private CancelListener cancelListener;

    public void setCancelListener(CancelListener l) {
        cancelListener = l;
    }

    /**
     * 当前选中的item
     */
    private int currentItem = -1;

    /**
     * Overwritten on every getView call, so the click handlers fetch their row again by position
     * rather than reading this field.
     */
    private MySubscribeRow stockInfo;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Cached width of the screen's apply_type header. -1 means not yet measured; 0 means the
     * measurement failed. Either value turns off label centring.
     */
    private int atWidth = -1;

    public ADN_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(java.util.ArrayList<MySubscribeRow> datas) {
        // Collapses any expanded menu, because the old position may refer to a different row in
        // the new data.
        currentItem = -1;
        super.setData(datas);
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
        final ViewHolder vh;
        // Inflates the item once and caches its child views in a ViewHolder on the tag, so
        // recycled views skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.adn_eipo_my_subscribe_item, parent, false);
            vh.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_main_group);
            vh.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_name);
            vh.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_code);
            vh.tvApplyType = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_apply_type);
            vh.tvStockPrice = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_price);
            vh.tvStockAmount = (TextView) convertView.findViewById(R.id.eipo_tv_mystock_amount);
            vh.stockMenuLayout = (LinearLayout) convertView.findViewById(R.id.eipo_mystock_menu_group);
            vh.viewDetail = convertView.findViewById(R.id.eipo_tv_mystock_area_detail);
            vh.viewEdit = convertView.findViewById(R.id.eipo_tv_mystock_area_edit);
            vh.viewCancel = convertView.findViewById(R.id.eipo_tv_mystock_area_change);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Measured on the first bind only. A context that is not an Activity, or a missing header
        // view, throws; the exception is caught and the width is cached as 0.
        if (atWidth == -1) {
            try {
                atWidth = getTextWidth((TextView) ((Activity) context).findViewById(R.id.apply_type));
            } catch (Exception e) {
                atWidth = 0;
            }
        }

        stockInfo = (MySubscribeRow) getItem(position);

        // Rewrites the row in place to two decimals using Locale.US, so the separator is always a
        // dot; for example "1500" becomes "1500.00". The cancel request later sends these
        // rewritten strings.
        stockInfo.apply_amount = String.format(Locale.US, "%.2f", Double.parseDouble(stockInfo.apply_amount));
        stockInfo.deposit_amount = String.format(Locale.US, "%.2f", Double.parseDouble(stockInfo.deposit_amount));

        // Status codes "O", "A" and "R" each select a resource label. Other codes set no text
        // here.
        if ("O".equals(stockInfo.status_check)) {
            vh.tvApplyType.setText(context.getResources().getString(R.string.eipo_applying));
        } else if ("A".equals(stockInfo.status_check)) {
            vh.tvApplyType.setText(context.getResources().getString(R.string.hunds_eipo_mysub_detail_activity_apply_status_accept));

        } else if ("R".equals(stockInfo.status_check)) {
            vh.tvApplyType.setText(context.getResources().getString(R.string.hunds_eipo_mysub_detail_activity_apply_status_refuse));
        }

        // Centres the label under the header. Example: header width 200, measured label 140 with
        // left padding 20 gives content 120, gap 80 and new padding 40. Padding is subtracted
        // because a recycled view keeps the padding from its previous bind.
        if (atWidth != -1 && atWidth != 0) {
            int gap = atWidth - (getTextWidth(vh.tvApplyType) - vh.tvApplyType.getPaddingLeft());
            int leftPadding = gap / 2;
            vh.tvApplyType.setPadding(leftPadding, 0, 0, 0);
        }

        // The position stored here is read back by the main layout's click handler.
        vh.stockMainLayout.setTag(position);

        if (currentItem == position) {
            vh.stockMenuLayout.setVisibility(View.VISIBLE);
        } else {
            vh.stockMenuLayout.setVisibility(View.GONE);
        }

        // The name is hidden when it equals the resource text for an unknown stock.
        if (stockInfo.stockName.equals(context.getResources().getString(R.string.hunds_eipo_unknow_stock))) {
            vh.tvStockName.setVisibility(View.GONE);
        } else {
            vh.tvStockName.setVisibility(View.VISIBLE);
        }

        vh.tvStockName.setText(stockInfo.stockName);
        // add .HK
        vh.tvStockCode.setText(stockInfo.stockCode + ".HK");
        // The price column shows apply_amount, which was already rewritten to two decimals above.
        vh.tvStockPrice.setText(StringHelper.decimalFormat(NumberUtil.getDouble(stockInfo.apply_amount, 0.0), 2));
        vh.tvStockAmount.setText(stockInfo.apply_qty);

        vh.viewDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.debug("", "明细");
                Intent intent = new Intent(context, HUNDS_EipoMySubscribeDetailActivityFactory.getEipoMySubscribeDetailActivity(EipoConfig.currentBrokerKey));
                intent.putExtra("STOCK_INFO", (MySubscribeRow) getItem(position));
                context.startActivity(intent);
            }
        });


        vh.viewEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.debug("", "改单");
                MySubscribeRow stockInfo = (MySubscribeRow) getItem(position);
                // Only apply_type "0" rows can be modified; other rows get an error dialog
                // instead.
                if (stockInfo.apply_type.equals("0")) {
                    Intent intent = new Intent(context, HUNDS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    intent.putExtra("MY_SUB_STOCK_INFO", stockInfo);
                    intent.putExtra("IS_MODIFY", true);
                    context.startActivity(intent);
                } else {
                    showErrorDialog(context.getString(R.string.hunds_eipo_mysub_dialog_errmsg_1));
                }
            }
        });

        vh.viewCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger2.debug("", "撤销");
                MySubscribeRow stockInfo = (MySubscribeRow) getItem(position);
                // Same apply_type "0" rule as edit, with a different error message.
                if (stockInfo.apply_type.equals("0")) {
                    showCancelPopWin(stockInfo);

                } else {
                    showErrorDialog(context.getString(R.string.hunds_eipo_mysub_dialog_errmsg_2));
                }

            }
        });

        vh.stockMainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the expanded row collapses it; tapping another row moves the expansion
                // there.
                int p = (Integer) v.getTag();
                if (p == currentItem) {
                    currentItem = -1;
                } else {
                    currentItem = p;
                }
                // Rebinds every visible row so each menu's visibility matches currentItem.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        public LinearLayout stockMainLayout;

        public TextView tvStockName;

        public TextView tvStockCode;

        public TextView tvApplyType;

        public TextView tvStockPrice;

        public TextView tvStockAmount;

        public LinearLayout stockMenuLayout;

        public View viewDetail;

        public View viewEdit;

        public View viewCancel;
    }

    /**
     * 显示错误提示弹窗
     *
     * @param errMsg
     */
    private void showErrorDialog(String errMsg) {
        final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg, "");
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
     * Asks for confirmation; only OK starts the cancel request, after dismissing the dialog.
     */
    private void showCancelPopWin(final MySubscribeRow mySubscribeStockInfo) {
        final EipoAlertDialog2 cancelDialog = new EipoAlertDialog2(context, context.getString(R.string.hunds_eipo_cancel_order_popwin_cancel_tip));
        cancelDialog.setOnClickOkListener(new EipoAlertDialog2.onClickDialogListener() {
            @Override
            public void comfirm() {
                cancelDialog.dismiss();
                execCancelEipoOrder(mySubscribeStockInfo);
            }

            @Override
            public void cancel() {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    private void execCancelEipoOrder(final MySubscribeRow mySubscribeStockInfo) {
        new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                // "2" is passed as the final action argument. Leading zeros are removed from the
                // code, so "00700" becomes "700". Row fields map by position: apply_amount goes
                // into the price argument, and apply_type goes into the parameter named lang.
                String applyCancel = "2";
                String stockCode = mySubscribeStockInfo.stockCode.replaceFirst("^0*", "");
                String stockAmount = mySubscribeStockInfo.apply_qty;
                String stockPrice = mySubscribeStockInfo.apply_amount;
                String cashRatio = mySubscribeStockInfo.deposit_rate;
                String percentage = mySubscribeStockInfo.deposit_amount;
                String lang = mySubscribeStockInfo.apply_type;

                BaseResponse mData = HUNDS_EipoDataService.getInstance().sendSubscribeRequest(stockCode, stockAmount, stockPrice, cashRatio, percentage, lang, applyCancel);

                return mData;
            }

            @Override
            protected void onPostExecute(BaseResponse mData) {
                super.onPostExecute(mData);
                // A null response shows nothing.
                if (mData == null)
                    return;
                // Result "1" is success; its dialog triggers the cancel listener once the user
                // confirms it.
                if (mData.result.equals("1")) {
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.hunds_eipo_cancel_order_result_success), "");
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                            if (cancelListener != null) {
                                cancelListener.cancelFinish();
                            } else {
                                getCancelListener().cancelFinish();
                            }
                        }
                    });
                    dialog.setTitleVisiable(false);
                    dialog.show();
                } else {
                    // Falls back to the default failure text when errMsg is empty.
                    String errMsg = !TextUtils.isEmpty(mData.errMsg) ? mData.errMsg : context.getString(R.string.hunds_eipo_cancel_order_result_fail);
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, errMsg, "");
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
     * Measuring with an UNSPECIFIED spec returns the view's natural width, including its padding,
     * regardless of the current layout.
     */
    private int getTextWidth(TextView textView) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        int width = textView.getMeasuredWidth();
        return width;
    }

}
