/*
 * Builds SNP's list of my applications and loads it. onCreateView gets the rows from
 * adapter(inflater), which subclasses override to show their own, and passes them to listPage,
 * which starts the first load. requestData asks SNP_EipoDataService for the window that
 * SNP_DateUtil gives. It keeps a successful reply in SNP_DataGlobal, where the open-IPO page reads
 * it to mark bought stocks, and passes the reply's rows to the adapter.
 */
package com.ixnelia.eipo.versionB.snp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.fennoto.eipo.ipo.order.OrderMyApplyResponse;
import com.fennoto.eipo.ipo.order.OrderMyApplyRow;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.snp.adapters.SNP_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.snp.service.SNP_DataGlobal;
import com.ixnelia.eipo.versionB.snp.service.SNP_EipoDataService;
import com.ixnelia.eipo.versionB.snp.utils.SNP_DateUtil;

import java.util.ArrayList;

/**
 * SNP's "my subscriptions" page: my applications of 30 days either side of today, each with its
 * detail, change and cancel menu; a cancel reloads the list.
 */
public class SNP_MySubscribeFragment extends SNP_BaseFragment {
    private SNP_MySubscribeViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // adapter(inflater) runs as an argument before listPage, so the adapter exists before
        // listPage's first requestData starts.
        return listPage(inflater, container, R.layout.snp_eipo_my_subscribe_list, R.id.lv_eipo_my_subscribe, adapter(inflater));
    }

    /** The rows of the family's applications. */
    protected ListAdapter adapter(LayoutInflater inflater) {
        adapter = new SNP_MySubscribeViewAdapter(getActivity(), inflater);
        adapter.setCancelListener(new SNP_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                // Reloading after a cancel brings the list back in step with the back-end.
                requestData();
            }
        });
        return adapter;
    }

    @Override
    public void requestData() {
        new Load<OrderMyApplyResponse>() {
            @Override
            protected OrderMyApplyResponse doInBackground(Void... params) {
                // time[0] is sent as the window's from and time[1] as its to.
                String[] time = SNP_DateUtil.getMySubscribeTime();
                return SNP_EipoDataService.getInstance().getMyIpoListInfo(time[0], time[1]);
            }

            @Override
            protected void show(OrderMyApplyResponse result) {
                if (result != null && "1".equals(result.result)) {
                    SNP_DataGlobal.mySubscribeStockMain = result;
                    // A null row list becomes an empty one, so such a reply clears the old rows.
                    adapter.setData(result.ipoMyApplyRowList == null ? new ArrayList<OrderMyApplyRow>() : result.ipoMyApplyRowList);
                }
            }
        }.start();
    }
}
