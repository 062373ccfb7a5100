/*
 * Lists IPOs that are open for subscription, showing name, code and closing time. Each row's
 * subscribe button first scans the user's existing subscriptions in AYERS_DataGlobal for the same
 * stock code. A match shows a repeat-application alert; otherwise the broker's fill activity is
 * started for a result. That start casts context to Activity, so the adapter must be built with an
 * Activity.
 */
package com.ixnelia.eipo.versionB.mrs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.language.LanguageUtil;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.service.AYERS_DataGlobal;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_EipoApplyStockFillActivityFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.common.view.EipoAlertDialog;
import com.fennoto.eipo.subscription.NewStockDetail;
import com.fennoto.eipo.subscription.SubscribeStock;
import com.fennoto.basebrokers.utils.DateFormatUtil;
import com.fennoto.basebrokers.utils.Logger2;
import com.fennoto.basebrokers.utils.StockNameUtil;

import java.util.ArrayList;

/**
 * @ClassName: MRS_OpenSubscribeViewAdapter
 * @Description: 可申购新股数据适配器
 */
public class MRS_OpenSubscribeViewAdapter extends AYERS_OpenSubscribeViewAdapter {

    public ArrayList<NewStockDetail> mData = new ArrayList<NewStockDetail>();

    private Context context;
    private LayoutInflater inflater;
    private NewStockDetail stockInfo;

    /**
     * Held for isInBought; setBoughtArray may set it to null.
     */
    private ArrayList<String> boughtArray;

    public MRS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public void setData(ArrayList<NewStockDetail> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public void setBoughtArray(ArrayList<String> boughtArray) {

        this.boughtArray = boughtArray;

        // A rebind is requested only when both the bought list and the data list are non-null.
        if (this.boughtArray != null && mData != null) {
            this.notifyDataSetChanged();
        }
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
        // New views are inflated and their lookups cached in a ViewHolder tag; recycled views
        // reuse it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mrs_eipo_open_subscribe_item, parent, false);
            //股票名
            viewHolder.tvStockName = (TextView) convertView.findViewById(R.id.eipo_tv_stock_name);
            //股票代码
            viewHolder.tvStockCode = (TextView) convertView.findViewById(R.id.eipo_tv_stock_code);
            //截止日期
            viewHolder.tvEndDate = (TextView) convertView.findViewById(R.id.eipo_tv_end_date);
            //申购新股
            viewHolder.tvSubscribeStock = (TextView) convertView.findViewById(R.id.eipo_tv_subscribe_stock);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        stockInfo = (NewStockDetail) this.getItem(position);

        // Language type 3 and type 2 convert the name; any other type shows it unchanged.
        if (LanguageUtil.getInstance().getLanguageType() == 3) {
            viewHolder.tvStockName.setText(StockNameUtil.getTraditionalName(stockInfo.stockName));

        } else if (LanguageUtil.getInstance().getLanguageType() == 2) {
            viewHolder.tvStockName.setText(StockNameUtil.getSimplifiedName(stockInfo.stockName));
        } else {
            viewHolder.tvStockName.setText(stockInfo.stockName);
        }

        // For broker keys "soo" and "gys", in any letter case, closeTime is shown as received.
        // Every other broker has it reformatted from date-time to date only.
        if ("soo".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))
                || "gys".equalsIgnoreCase(BaseApplication.baseContext.getString(R.string.org_broker_key))) {
            viewHolder.tvEndDate.setText(stockInfo.closeTime);

        } else {
            viewHolder.tvEndDate.setText(DateFormatUtil.formatDate(stockInfo.closeTime,
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        }

        // The code gets a market suffix, so "00700" is shown as "00700.HK".
        viewHolder.tvStockCode.setText(stockInfo.stockCode + ".HK");
        viewHolder.tvSubscribeStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug("@@@@@@", "申购新股  " + position);
                //查询是否重复申请
                boolean isHasBuy = false;
                // Matches on stockCode only. A subscription whose code equals this row's code
                // counts as already applied, whatever its other fields hold.
                for (SubscribeStock stockInfo : AYERS_DataGlobal.mySubscribeStockMain.mySubscribeStockList) {
                    if (stockInfo.stockCode.equals(mData.get(position).stockCode)) {
                        isHasBuy = true;
                        break;
                    }
                }
                if (isHasBuy) {
                    final EipoAlertDialog dialog = new EipoAlertDialog(context, context.getString(R.string.ayers_eipo_apply_repeat_apply_error),
                            context.getString(R.string.ayers_eipo_apply_repeat_apply_error_title));
                    dialog.setOnClickOkListener(new EipoAlertDialog.onClickCmiDialog2Listener() {
                        @Override
                        public void comfirm() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    //跳转到申购页面
                    Intent intent = new Intent(context, AYERS_EipoApplyStockFillActivityFactory.getEipoApplyStockFillActivity(EipoConfig.currentBrokerKey));
                    // Passes this row's NewStockDetail, read again by position rather than through
                    // the shared stockInfo field.
                    intent.putExtra("STOCK_INFO", (NewStockDetail) getItem(position));
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            }
        });
        return convertView;
    }

    /**
     * Linear scan with TextUtils.equals, so a null stockId matches a null entry. boughtArray must
     * be non-null.
     */
    private boolean isInBought(String stockId) {
        for (String str : boughtArray) {
            if (TextUtils.equals(stockId, str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches the row's view lookups; it is stored as the convertView tag.
     */
    class ViewHolder {
        public TextView tvStockName;        //股票名
        public TextView tvStockCode;        //股票代码
        public TextView tvEndDate;          //截止日期
        public TextView tvSubscribeStock;   //申购新股
    }
}
