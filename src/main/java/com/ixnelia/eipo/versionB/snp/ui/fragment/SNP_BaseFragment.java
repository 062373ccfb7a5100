package com.ixnelia.eipo.versionB.snp.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * A list page of SNP's main screen: it loads its list when created and again on requestData
 * (pull to refresh, or the main screen after an application changed).
 */
public abstract class SNP_BaseFragment extends Fragment {
    protected SlideTabCallBack slideTabCallBack;

    public void setSlideTabCallBack(SlideTabCallBack slideTabCallBack) {
        this.slideTabCallBack = slideTabCallBack;
    }

    public abstract void requestData();
}
