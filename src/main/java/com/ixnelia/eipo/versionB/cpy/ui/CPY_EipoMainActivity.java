package com.ixnelia.eipo.versionB.cpy.ui;

import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMainActivity;

/**
 * The CPY family's e-IPO home: SNP's two pages, open IPOs and my applications, which are the
 * CPY family's own (cpy.ui.fragment, found by its family key).
 */
public class CPY_EipoMainActivity extends SNP_EipoMainActivity {
}
