/*
 * Builds SNP's open-IPO list and loads it the same way as the applications page. adapter(inflater)
 * supplies the rows, listPage starts the first load, and requestData fetches market "HKG" for
 * SNP_DateUtil's window. A successful reply is kept in both SNP_DataGlobal and SNP_ResHelper, and
 * its rows go to the adapter. The bought marks come from whatever applications SNP_DataGlobal
 * holds at that moment, that is, from the applications page's last successful load.
 */
package com.ixnelia.eipo.versionB.snp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.fennoto.eipo.ipo.order.OrderMyApplyRow;
import com.fennoto.eipo.ipo.order.OrderRowItem;
import com.fennoto.eipo.ipo.order.OrderRowListResponse;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.snp.adapters.SNP_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.snp.service.SNP_DataGlobal;
import com.ixnelia.eipo.versionB.snp.service.SNP_EipoDataService;
import com.ixnelia.eipo.versionB.snp.utils.SNP_DateUtil;
import com.ixnelia.eipo.versionB.snp.utils.SNP_ResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SNP's "open for subscription" page: the Hong Kong IPOs of the last 30 days, each with its
 * subscribe button; the stocks already in my applications are marked as bought.
 */
public class SNP_OpenSubscribeFragment extends SNP_BaseFragment {
    private SNP_OpenSubscribeViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listPage(inflater, container, R.layout.snp_eipo_open_subscribe_list, R.id.lv_eipo_new_stock_list, adapter(inflater));
    }

    /** The rows of the family's open IPOs. */
    protected ListAdapter adapter(LayoutInflater inflater) {
        return adapter = new SNP_OpenSubscribeViewAdapter(getActivity(), inflater);
    }

    @Override
    public void requestData() {
        new Load<OrderRowListResponse>() {
            @Override
            protected OrderRowListResponse doInBackground(Void... params) {
                // time[0] is sent as from and time[1] as to.
                String[] time = SNP_DateUtil.getOpenSubscribeTime();
                return SNP_EipoDataService.getInstance().getIpoListInfo("HKG", time[0], time[1]);
            }

            @Override
            protected void show(OrderRowListResponse result) {
                if (result != null && "1".equals(result.result)) {
                    SNP_DataGlobal.newStockMain = result;
                    // the form of a change looks the application's IPO up here
                    SNP_ResHelper.ipoList = result;
                    // A null row list becomes an empty one, so such a reply clears the old rows.
                    adapter.setData(result.rowList == null ? new ArrayList<OrderRowItem>() : result.rowList);
                }
                // This runs whether or not the reply succeeded, so the marks are refreshed even
                // when the list is not. If no applications have been loaded yet, the list stays
                // empty and no stock is marked.
                List<String> bought = new ArrayList<>();
                if (SNP_DataGlobal.mySubscribeStockMain != null && SNP_DataGlobal.mySubscribeStockMain.ipoMyApplyRowList != null) {
                    for (OrderMyApplyRow row : SNP_DataGlobal.mySubscribeStockMain.ipoMyApplyRowList) {
                        // Marking is by stock code alone, so any application with that code marks
                        // the row.
                        bought.add(row.stock_code);
                    }
                }
                adapter.setBoughtArray(bought);
            }
        }.start();
    }
}
