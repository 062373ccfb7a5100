package com.ixnelia.eipo.versionB.afe.ui;

import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoBaseActivity;

/** Base of the AFE family's e-IPO screens: the title bar of SNP_EipoBaseActivity. */
public class AFE_EipoBaseActivity extends SNP_EipoBaseActivity {
}
