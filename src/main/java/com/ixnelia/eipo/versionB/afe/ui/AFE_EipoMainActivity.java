package com.ixnelia.eipo.versionB.afe.ui;

import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMainActivity;

/**
 * The AFE family's e-IPO home: SNP's two pages, open IPOs and my applications, which are the
 * AFE family's own (afe.ui.fragment, found by its family key).
 */
public class AFE_EipoMainActivity extends SNP_EipoMainActivity {
}
