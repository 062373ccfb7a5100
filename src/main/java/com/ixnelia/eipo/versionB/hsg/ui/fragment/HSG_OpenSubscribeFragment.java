/*
 * Supplies the open-IPO list for SNP_OpenSubscribeFragment. adapter builds the HSG row adapter and
 * keeps a reference to it. requestData loads the list in the background, caches a successful reply
 * in HSG_DataGlobal and hands its rows to that adapter.
 */
package com.ixnelia.eipo.versionB.hsg.ui.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import com.fennoto.ipo.buy.NewStockListResponse;
import com.ixnelia.eipo.versionB.hsg.adapters.HSG_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hsg.service.HSG_DataGlobal;
import com.ixnelia.eipo.versionB.hsg.service.HSG_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;

/** The HSG family's open IPOs, each with its subscribe button. */
public class HSG_OpenSubscribeFragment extends SNP_OpenSubscribeFragment {
    /**
     * Set only in adapter; requestData writes into it, so the base class must call adapter before
     * any reply arrives.
     */
    private HSG_OpenSubscribeViewAdapter adapter;

    @Override
    protected ListAdapter adapter(LayoutInflater inflater) {
        // Assigns and returns in one step, so the field and the list's adapter are the same
        // object.
        return adapter = new HSG_OpenSubscribeViewAdapter(getActivity(), inflater);
    }

    @Override
    public void requestData() {
        new Load<NewStockListResponse>() {
            @Override
            protected NewStockListResponse doInBackground(Void... params) {
                return HSG_EipoDataService.getInstance().getIpoListInfo();
            }

            @Override
            protected void show(NewStockListResponse result) {
                // On a null or failed reply, the cache and the shown rows stay as they were.
                if (result != null && "1".equals(result.result)) {
                    // HSG_EipoApplyStockFillActivity searches this cache for an IPO's loan terms
                    // when an application is changed, so those terms come from the last successful
                    // load here.
                    HSG_DataGlobal.newStockMain = result;
                    adapter.setData(result.newStockList);
                }
            }
        }.start();
    }
}
