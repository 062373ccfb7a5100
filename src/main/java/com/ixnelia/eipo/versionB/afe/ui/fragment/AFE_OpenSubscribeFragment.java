/*
 * Fills the parent fragment's list with the broker's open-subscription adapter and fills that
 * adapter from the AFE back-end's IPO list. The list reply is stored in
 * AFE_DataGlobal.newStockMain, and the rows are marked from the cached "my subscriptions" codes.
 * show() writes to the field that adapter() assigns, so adapter() must have run before any result
 * arrives.
 */
package com.ixnelia.eipo.versionB.afe.ui.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import com.fennoto.eipo.financing.NewStockList;
import com.ixnelia.eipo.versionB.afe.adapters.AFE_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.afe.service.AFE_DataGlobal;
import com.ixnelia.eipo.versionB.afe.service.AFE_EipoDataService;
import com.ixnelia.eipo.versionB.afe.utils.AFE_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.common.utils.EipoConfig;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;

/** The AFE family's open IPOs, each with its subscribe button, in the rows of the broker's adapter; the ones applied for are marked. */
public class AFE_OpenSubscribeFragment extends SNP_OpenSubscribeFragment {
    private AFE_OpenSubscribeViewAdapter adapter;

    @Override
    protected ListAdapter adapter(LayoutInflater inflater) {
        // The adapter is kept in a field as well as returned, because show() later feeds this same
        // object.
        return adapter = AFE_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, getActivity(), inflater);
    }

    @Override
    public void requestData() {
        new Load<NewStockList>() {
            @Override
            protected NewStockList doInBackground(Void... params) {
                // Runs the back-end list call; its reply, possibly null, goes to show().
                return AFE_EipoDataService.getInstance().getIpoListInfo();
            }

            @Override
            protected void show(NewStockList result) {
                // Only a non-null reply with result "1" is used; any other reply leaves the cache
                // and the rows as they were.
                if (result != null && "1".equals(result.result)) {
                    AFE_DataGlobal.newStockMain = result;
                    adapter.setData(result.newStockList);
                    // The codes come from whatever "my subscriptions" list is cached, which this
                    // method does not refresh.
                    adapter.setBoughtArray(AFE_DataGlobal.mySubscribeStockMain.getStockCodeList());
                }
            }
        }.start();
    }
}
