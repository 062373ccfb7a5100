/*
 * Binds one RecyclerView row per FundsDetail, showing its currency name and its cash balance
 * formatted to two decimals. Each row contains a horizontal scroll view. When the row is attached
 * to the window, that view is registered with the ScrollSyncManager given to the constructor and
 * takes that manager as its observer. setCashList replaces the backing list without notifying the
 * RecyclerView.
 */
package com.ixnelia.gmm.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.util.MarketCodeUtil;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.model.FundsDetail;
import com.ixnelia.gmm.ui.horizontalrecyclerview.GMM_BaseHorizontalScrollView;
import com.ixnelia.gmm.ui.horizontalrecyclerview.ScrollSyncManager;

import java.util.ArrayList;

public class GMM_MultiCashAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<FundsDetail> cashList = new ArrayList<>();
    private ScrollSyncManager scrollObserver;

    /**
     * Registration happens on every attach, so a recycled row that comes back into view is
     * attached to the manager again. The cast assumes each holder was made by onCreateViewHolder.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        GMM_BaseHorizontalScrollView baseHorizontalScrollView = ((CashViewHolder) holder).scrollView;
        scrollObserver.attachView(baseHorizontalScrollView);
        baseHorizontalScrollView.setScrollViewObserver(scrollObserver);
    }

    public GMM_MultiCashAdapter(ArrayList<FundsDetail> list, Context context, ScrollSyncManager scrollObserver) {
        super();
        this.cashList = list;
        this.context = context;
        this.scrollObserver = scrollObserver;
    }

    @NonNull
    @Override
    public CashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item's root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.gmm_trade_multi_cash_list_item, null);
        return new CashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CashViewHolder singleHoldingHold = (CashViewHolder) holder;
        FundsDetail cashBean = cashList.get(position);
        singleHoldingHold.headIdText.setText(MarketCodeUtil.getCurrencyName(cashBean.ccyCode));
        // cash goes through ValueUtil.parseDouble with 0.0 as the default, then
        // NumberUtils.formatNumber with scale 2.
        singleHoldingHold.balanceText.setText(NumberUtils.formatNumber(ValueUtil.parseDouble(cashBean.cash, 0.0), 2));
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return cashList.size();
    }

    class CashViewHolder extends RecyclerView.ViewHolder {

        private TextView headIdText;
        private TextView ccyText;
        private TextView balanceText;
        private GMM_BaseHorizontalScrollView scrollView;

        public CashViewHolder(View headView) {
            super(headView);
            headIdText = (TextView) headView.findViewById(R.id.tv_head_id);
            balanceText = (TextView) headView.findViewById(R.id.tv_balance);
            scrollView = (GMM_BaseHorizontalScrollView) headView.findViewById(R.id.hsv_hscroll_content);
        }
    }

    /**
     * Only the reference is replaced. No notify call is made, so the caller must refresh the
     * RecyclerView for the new rows to show.
     */
    public void setCashList(ArrayList<FundsDetail> list) {
        cashList = list;
    }
}
