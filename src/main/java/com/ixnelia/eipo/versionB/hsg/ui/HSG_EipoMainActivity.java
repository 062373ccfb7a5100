package com.ixnelia.eipo.versionB.hsg.ui;

import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMainActivity;

/**
 * The HSG family's e-IPO home: SNP's two pages, open IPOs and my applications, which are the
 * HSG family's own (hsg.ui.fragment, found by its family key).
 */
public class HSG_EipoMainActivity extends SNP_EipoMainActivity {
}
