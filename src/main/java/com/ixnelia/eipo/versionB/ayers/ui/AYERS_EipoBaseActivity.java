package com.ixnelia.eipo.versionB.ayers.ui;

import android.os.Bundle;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoBaseActivity;

/**
 * Base of the AYERS family's e-IPO screens: the title bar of SNP_EipoBaseActivity, and the
 * broker key of this build.
 */
public class AYERS_EipoBaseActivity extends SNP_EipoBaseActivity {
    /** The broker key of this build (org_broker_key). */
    public String org;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org = getString(R.string.org_broker_key);
    }
}
