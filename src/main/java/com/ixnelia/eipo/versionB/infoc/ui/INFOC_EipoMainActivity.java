package com.ixnelia.eipo.versionB.infoc.ui;

import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMainActivity;

/**
 * The INFOC family's e-IPO home: SNP's two pages, open IPOs and my applications, which are the
 * INFOC family's own (infoc.ui.fragment, found by its family key).
 */
public class INFOC_EipoMainActivity extends SNP_EipoMainActivity {
}
