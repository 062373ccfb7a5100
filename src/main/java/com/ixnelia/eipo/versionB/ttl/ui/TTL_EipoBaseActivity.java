package com.ixnelia.eipo.versionB.ttl.ui;

import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoBaseActivity;

/** Base of the TTL family's e-IPO screens: the title bar of SNP_EipoBaseActivity. */
public class TTL_EipoBaseActivity extends SNP_EipoBaseActivity {
}
