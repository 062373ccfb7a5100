package com.ixnelia.eipo.versionB.cpy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.snp.ui.fragment.SNP_MySubscribeFragment;

/**
 * The CPY family's applications: none, since CPY's screens end at the new-issue page (the next
 * step, the broker's own confirm screen, is not in the app).
 */
public class CPY_MySubscribeFragment extends SNP_MySubscribeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listPage(inflater, container, R.layout.snp_eipo_my_subscribe_list, R.id.lv_eipo_my_subscribe, appliedAdapter());
    }

    @Override
    public void requestData() {
    }
}
