/*
 * Lists the AFE applications by loading them in requestData and handing each one to the base
 * fragment's rows. It also opens a detail screen when a row is tapped. The tap handler indexes
 * AFE_DataGlobal.mySubscribeStockMain, so that cache must hold the same list, in the same order,
 * as the rows shown. requestData keeps the two in step by replacing the cache before it rebuilds
 * the rows.
 */
package com.ixnelia.eipo.versionB.afe.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennoto.eipo.financing.SubscribeOrderList;
import com.fennoto.eipo.financing.SubscribeOrder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.afe.service.AFE_DataGlobal;
import com.ixnelia.eipo.versionB.afe.service.AFE_EipoDataService;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_AppliedRowsFragment;

/**
 * The AFE family's applications, as plain rows (its rows offer no change or cancel); a row opens
 * the broker's detail screen (com.ixnelia.eipo.versionB.<key>.ui.<KEY>_EipoMySubscribeDetailActivity,
 * ECG's or QHS's) on its application.
 */
public class AFE_MySubscribeFragment extends SNP_AppliedRowsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment builds the page, and this override only adds the tap handler.
        View page = super.onCreateView(inflater, container, savedInstanceState);
        ((PullToRefreshListView) page.findViewById(R.id.lv_eipo_my_subscribe)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = EipoConfig.currentBrokerKey;
                Intent intent = new Intent();
                // The class name comes from the current key, for example "ecg" gives
                // com.ixnelia.eipo.versionB.ecg.ui.ECG_EipoMySubscribeDetailActivity. With one
                // header row, tapped position 1 reads cached item 0.
                intent.setClassName(getActivity(), "com.ixnelia.eipo.versionB." + key.toLowerCase() + ".ui." + key.toUpperCase()
                        + "_EipoMySubscribeDetailActivity");
                // the pull-to-refresh list counts its header row
                intent.putExtra("STOCK_INFO", AFE_DataGlobal.mySubscribeStockMain.mySubscribeStockList.get(position - ((ListView) parent).getHeaderViewsCount()));
                // resolveActivity is null when the app has no such class, and the tap then does
                // nothing instead of throwing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        return page;
    }

    @Override
    public void requestData() {
        new Load<SubscribeOrderList>() {
            @Override
            protected SubscribeOrderList doInBackground(Void... params) {
                // Fetches my applications from the AFE service; the reply may be null.
                return AFE_EipoDataService.getInstance().getMyIpoListInfo();
            }

            @Override
            protected void show(SubscribeOrderList result) {
                // Only a reply with result "1" is taken. On null or failure, both the cache and
                // the rows keep their previous contents.
                if (result != null && "1".equals(result.result)) {
                    // The cache is replaced before the rows are rebuilt, so a tap's index always
                    // points into the list the rows came from.
                    AFE_DataGlobal.mySubscribeStockMain = result;
                    // Cleared first so a reload does not append rows on top of the earlier ones.
                    appliedRows.clear();
                    for (SubscribeOrder row : result.mySubscribeStockList) {
                        // Each application becomes one row in reply order, showing its name, code,
                        // amount and quantity.
                        addApplied(row.stockName, row.stockCode, row.orderAmount, row.orderQty);
                    }
                    showApplied();
                }
            }
        }.start();
    }
}
