package com.ixnelia.eipo.versionB.infoc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoto.ipo.allot.NewStockResponse;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.infoc.adapters.INFOC_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.infoc.service.INFOC_DataGlobal;
import com.ixnelia.eipo.versionB.infoc.service.INFOC_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;

/** The INFOC family's open IPOs, each with its subscribe button. */
public class INFOC_OpenSubscribeFragment extends SNP_OpenSubscribeFragment {
    private INFOC_OpenSubscribeViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new INFOC_OpenSubscribeViewAdapter(getActivity(), inflater);
        return listPage(inflater, container, R.layout.snp_eipo_open_subscribe_list, R.id.lv_eipo_new_stock_list, adapter);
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
