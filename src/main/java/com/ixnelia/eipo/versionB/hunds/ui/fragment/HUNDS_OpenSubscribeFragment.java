/*
 * Lists the HUNDS family's open IPOs in an adapter picked by broker key, loading them from
 * HUNDS_EipoDataService. A successful load replaces the cached list in HUNDS_DataGlobal and the
 * adapter's rows. It then marks bought stocks using the codes from the cached applications list.
 */
package com.ixnelia.eipo.versionB.hunds.ui.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import com.fennoto.ipo.financing.NewStockListResponse;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;

/** The HUNDS family's open IPOs, each with its subscribe button, in the rows of the broker's adapter; the ones applied for are marked. */
public class HUNDS_OpenSubscribeFragment extends SNP_OpenSubscribeFragment {
    /**
     * Kept so that show can pass rows to it; null until adapter() runs.
     */
    private HUNDS_OpenSubscribeViewAdapter adapter;

    @Override
    protected ListAdapter adapter(LayoutInflater inflater) {
        // Assigns the field and returns the same adapter in one step.
        return adapter = HUNDS_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, getActivity(), inflater);
    }

    @Override
    public void requestData() {
        new Load<NewStockListResponse>() {
            @Override
            protected NewStockListResponse doInBackground(Void... params) {
                return HUNDS_EipoDataService.getInstance().getIpoListInfo();
            }

            @Override
            protected void show(NewStockListResponse result) {
                // Replies that are null, or whose result is not "1", change nothing.
                if (result != null && "1".equals(result.result)) {
                    HUNDS_DataGlobal.newStockMain = result;
                    adapter.setData(result.newStockList);
                    // Uses whatever applications list is cached: the last successful load from the
                    // my-applications page, or the freshly constructed response HUNDS_DataGlobal
                    // starts with.
                    adapter.setBoughtArray(HUNDS_DataGlobal.mySubscribeStockMain.getStockCodeList());
                }
            }
        }.start();
    }
}
