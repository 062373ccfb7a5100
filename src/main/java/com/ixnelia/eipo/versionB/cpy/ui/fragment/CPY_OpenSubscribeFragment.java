package com.ixnelia.eipo.versionB.cpy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoto.trade.bean.ipoquery.NewStockQueryResult;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.cpy.adapters.CPY_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cpy.service.CPY_DataGlobal;
import com.ixnelia.eipo.versionB.cpy.service.CPY_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;

/** The CPY family's open IPOs, each opening its new-issue page. */
public class CPY_OpenSubscribeFragment extends SNP_OpenSubscribeFragment {
    private CPY_OpenSubscribeViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new CPY_OpenSubscribeViewAdapter(getActivity(), inflater);
        return listPage(inflater, container, R.layout.snp_eipo_open_subscribe_list, R.id.lv_eipo_new_stock_list, adapter);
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
                if (result != null && "1".equals(result.result)) {
                    CPY_DataGlobal.newStockMain = result;
                    adapter.setData(result.newStockList);
                }
            }
        }.start();
    }
}
