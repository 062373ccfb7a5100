/*
 * Shows the INFOC family's open IPOs with its own adapter in place of SNP's. The inherited
 * onCreateView calls this class's adapter(inflater), which creates and keeps the adapter.
 * requestData then loads the list in the background and hands its newStockList to that adapter. A
 * successful reply is also kept in INFOC_DataGlobal, and any other reply leaves the list
 * unchanged.
 */
package com.ixnelia.eipo.versionB.infoc.ui.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import com.fennoto.ipo.allot.NewStockResponse;
import com.ixnelia.eipo.versionB.infoc.adapters.INFOC_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.infoc.service.INFOC_DataGlobal;
import com.ixnelia.eipo.versionB.infoc.service.INFOC_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;

/** The INFOC family's open IPOs, each with its subscribe button. */
public class INFOC_OpenSubscribeFragment extends SNP_OpenSubscribeFragment {
    /**
     * Set when the inherited onCreateView evaluates adapter(inflater), which happens before
     * listPage starts the first load, so show finds it in place.
     */
    private INFOC_OpenSubscribeViewAdapter adapter;

    @Override
    protected ListAdapter adapter(LayoutInflater inflater) {
        return adapter = new INFOC_OpenSubscribeViewAdapter(getActivity(), inflater);
    }

    @Override
    public void requestData() {
        new Load<NewStockResponse>() {
            @Override
            protected NewStockResponse doInBackground(Void... params) {
                return INFOC_EipoDataService.getInstance().getIpoListInfo();
            }

            @Override
            protected void show(NewStockResponse result) {
                if (result != null && "1".equals(result.result)) {
                    INFOC_DataGlobal.newStockMain = result;
                    adapter.setData(result.newStockList);
                }
            }
        }.start();
    }
}
