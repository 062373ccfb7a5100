/*
 * Loads CPY's open IPOs, caches the whole reply for the order form and fills the list adapter that
 * adapter() created.
 */
package com.ixnelia.eipo.versionB.cpy.ui.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

import com.fennoto.trade.bean.ipoquery.NewStockQueryResult;
import com.ixnelia.eipo.versionB.cpy.adapters.CPY_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cpy.service.CPY_DataGlobal;
import com.ixnelia.eipo.versionB.cpy.service.CPY_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;

/** The CPY family's open IPOs, each opening its new-issue page. */
public class CPY_OpenSubscribeFragment extends SNP_OpenSubscribeFragment {
    /**
     * Set by adapter(), which must run before any reply arrives, because show() writes through
     * this field.
     */
    private CPY_OpenSubscribeViewAdapter adapter;

    @Override
    protected ListAdapter adapter(LayoutInflater inflater) {
        return adapter = new CPY_OpenSubscribeViewAdapter(getActivity(), inflater);
    }

    @Override
    public void requestData() {
        new Load<NewStockQueryResult>() {
            @Override
            protected NewStockQueryResult doInBackground(Void... params) {
                return CPY_EipoDataService.getInstance().getIpoListInfo();
            }

            @Override
            protected void show(NewStockQueryResult result) {
                // A null reply, or a result other than "1", leaves both the cache and the list as
                // they were.
                if (result != null && "1".equals(result.result)) {
                    // The reply is cached before the rows are set, so every tappable row has its
                    // gears and rate tiers in the cache.
                    CPY_DataGlobal.newStockMain = result;
                    adapter.setData(result.newStockList);
                }
            }
        }.start();
    }
}
