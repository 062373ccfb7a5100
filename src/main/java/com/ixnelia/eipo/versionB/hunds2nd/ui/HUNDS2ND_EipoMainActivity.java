package com.ixnelia.eipo.versionB.hunds2nd.ui;

import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMainActivity;

/**
 * The HUNDS2ND family's e-IPO home: SNP's two pages, open IPOs and my applications, which are the
 * HUNDS2ND family's own (hunds2nd.ui.fragment, found by its family key).
 */
public class HUNDS2ND_EipoMainActivity extends SNP_EipoMainActivity {
}
