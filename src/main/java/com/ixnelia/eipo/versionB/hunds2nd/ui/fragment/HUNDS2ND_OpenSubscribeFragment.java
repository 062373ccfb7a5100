/*
 * Lists the HUNDS2ND family's open IPOs, loaded from HUNDS2ND_EipoDataService. On a reply with
 * result "1" it caches the list in HUNDS2ND_DataGlobal, shows the rows and marks the stocks found
 * among the cached applications.
 */
package com.ixnelia.eipo.versionB.hunds2nd.ui.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import com.fennoto.ipo.financing2.NewStockResponse;
import com.ixnelia.eipo.versionB.hunds2nd.adapters.HUNDS2ND_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_DataGlobal;
import com.ixnelia.eipo.versionB.hunds2nd.service.HUNDS2ND_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;

/** The HUNDS2ND family's open IPOs, each with its subscribe button; the ones applied for are marked. */
public class HUNDS2ND_OpenSubscribeFragment extends SNP_OpenSubscribeFragment {
    /**
     * Set by adapter() and read in show; null until adapter() runs.
     */
    private HUNDS2ND_OpenSubscribeViewAdapter adapter;

    @Override
    protected ListAdapter adapter(LayoutInflater inflater) {
        // Assigns the field and returns the same adapter in one step.
        return adapter = new HUNDS2ND_OpenSubscribeViewAdapter(getActivity(), inflater);
    }

    @Override
    public void requestData() {
        new Load<NewStockResponse>() {
            @Override
            protected NewStockResponse doInBackground(Void... params) {
                return HUNDS2ND_EipoDataService.getInstance().getIpoListInfo();
            }

            @Override
            protected void show(NewStockResponse result) {
                // Null replies, or replies whose result is not "1", change nothing.
                if (result != null && "1".equals(result.result)) {
                    HUNDS2ND_DataGlobal.newStockMain = result;
                    adapter.setData(result.newStockList);
                    // These codes come from the applications cached by the my-applications page,
                    // so they are only as fresh as that page's last successful load.
                    adapter.setBoughtArray(HUNDS2ND_DataGlobal.mySubscribeStockMain.getStockCodeList());
                }
            }
        }.start();
    }
}
