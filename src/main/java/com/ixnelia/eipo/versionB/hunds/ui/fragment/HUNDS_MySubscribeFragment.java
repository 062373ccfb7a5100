/*
 * Shows the HUNDS family's applications in an adapter chosen by broker key and reloads them from
 * HUNDS_EipoDataService. A successful load is stored in HUNDS_DataGlobal before the rows are
 * refreshed, so the open-IPO page can mark applied stocks from it. A finished cancel in a row
 * calls requestData again.
 */
package com.ixnelia.eipo.versionB.hunds.ui.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import com.fennoto.ipo.financing.MySubscribeResponse;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_MySubscribeFragment;

/** The HUNDS family's applications, in the rows of the broker's adapter, with their detail, change and cancel; a cancel reloads them. */
public class HUNDS_MySubscribeFragment extends SNP_MySubscribeFragment {
    /**
     * Set in adapter() and read in show, so adapter() has to run before any load result arrives.
     */
    private HUNDS_MySubscribeViewAdapter adapter;

    @Override
    protected ListAdapter adapter(LayoutInflater inflater) {
        // The broker's own adapter when it supplies one, else the HUNDS default.
        adapter = HUNDS_MySubscribeAdapterFactory.getMySubscribeAdapter(EipoConfig.currentBrokerKey, getActivity(), inflater);
        adapter.setCancelListener(new HUNDS_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                // Reloads the whole list so that it reflects the cancel.
                requestData();
            }
        });
        return adapter;
    }

    @Override
    public void requestData() {
        new Load<MySubscribeResponse>() {
            @Override
            protected MySubscribeResponse doInBackground(Void... params) {
                // May return null, which show ignores.
                return HUNDS_EipoDataService.getInstance().getMyIpoListInfo();
            }

            @Override
            protected void show(MySubscribeResponse result) {
                // Only a non-null reply with result "1" is used; any other reply leaves the cache
                // and the rows as they were.
                if (result != null && "1".equals(result.result)) {
                    HUNDS_DataGlobal.mySubscribeStockMain = result;
                    adapter.setData(result.mySubscribeStockList);
                }
            }
        }.start();
    }
}
