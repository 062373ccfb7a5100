package com.ixnelia.eipo.versionB.hunds.ui;

import com.ixnelia.eipo.versionB.snp.ui.SNP_EipoMainActivity;

/**
 * The HUNDS family's e-IPO home: SNP's two pages, open IPOs and my applications, which are the
 * HUNDS family's own (hunds.ui.fragment, found by its family key).
 */
public class HUNDS_EipoMainActivity extends SNP_EipoMainActivity {
}
