package com.ixnelia.eipo.versionB.hunds.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoto.ipo.financing.NewStockListResponse;
import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_DataGlobal;
import com.ixnelia.eipo.versionB.hunds.service.HUNDS_EipoDataService;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_OpenSubscribeFragment;

/** The HUNDS family's open IPOs, each with its subscribe button; the ones applied for are marked. */
public class HUNDS_OpenSubscribeFragment extends SNP_OpenSubscribeFragment {
    private HUNDS_OpenSubscribeViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new HUNDS_OpenSubscribeViewAdapter(getActivity(), inflater);
        return listPage(inflater, container, R.layout.snp_eipo_open_subscribe_list, R.id.lv_eipo_new_stock_list, adapter);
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
                if (result != null && "1".equals(result.result)) {
                    HUNDS_DataGlobal.newStockMain = result;
                    adapter.setData(result.newStockList);
                    adapter.setBoughtArray(HUNDS_DataGlobal.mySubscribeStockMain.getStockCodeList());
                }
            }
        }.start();
    }
}
