/*
 * Shows the HUNDS2ND family's applications in its own adapter and reloads them from
 * HUNDS2ND_EipoDataService. A successful load is first stored in HUNDS2ND_DataGlobal, which the
 * open-IPO page reads to mark applied stocks, and then passed to the adapter. A finished cancel
 * triggers another load.
 */
package com.ixnelia.eipo.versionB.hunds2nd.ui.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import com.fennoto.ipo.financing2.SubscribeStockResponse;
import com.ixnelia.eipo.versionB.hunds2nd.adapters.HUNDS2ND_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_DataGlobal;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_MySubscribeFragment;

/** The HUNDS2ND family's applications, with their detail, change and cancel; a cancel reloads them. */
public class HUNDS2ND_MySubscribeFragment extends SNP_MySubscribeFragment {
    /**
     * Created in adapter() and used by show, so adapter() must have run first.
     */
    private HUNDS2ND_MySubscribeViewAdapter adapter;

    @Override
    protected ListAdapter adapter(LayoutInflater inflater) {
        // Always the HUNDS2ND adapter; unlike the HUNDS page, there is no broker lookup here.
        adapter = new HUNDS2ND_MySubscribeViewAdapter(getActivity(), inflater);
        adapter.setCancelListener(new HUNDS2ND_MySubscribeViewAdapter.CancelListener() {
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
        new Load<SubscribeStockResponse>() {
            @Override
            protected SubscribeStockResponse doInBackground(Void... params) {
                return HUNDS2ND_EipoDataService.getInstance().getMyIpoListInfo();
            }

            @Override
            protected void show(SubscribeStockResponse result) {
                // A null reply, or a result other than "1", leaves the list and the cache as they
                // were.
                if (result != null && "1".equals(result.result)) {
                    HUNDS2ND_DataGlobal.mySubscribeStockMain = result;
                    adapter.setData(result.mySubscribeStockList);
                }
            }
        }.start();
    }
}
