package com.ixnelia.eipo.versionB.afe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoto.a.a.financing.NewStockList;
import com.ixnelia.eipo.R;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = AFE_OpenSubscribeAdapterFactory.getOpenSubscribeAdapter(EipoConfig.currentBrokerKey, getActivity(), inflater);
        return listPage(inflater, container, R.layout.snp_eipo_open_subscribe_list, R.id.lv_eipo_new_stock_list, adapter);
    }

    @Override
    public void requestData() {
        new Load<NewStockList>() {
            @Override
            protected NewStockList doInBackground(Void... params) {
                return AFE_EipoDataService.getInstance().getIpoListInfo();
            }

            @Override
            protected void show(NewStockList result) {
                if (result != null && "1".equals(result.result)) {
                    AFE_DataGlobal.newStockMain = result;
                    adapter.setData(result.newStockList);
                    adapter.setBoughtArray(AFE_DataGlobal.mySubscribeStockMain.getStockCodeList());
                }
            }
        }.start();
    }
}
