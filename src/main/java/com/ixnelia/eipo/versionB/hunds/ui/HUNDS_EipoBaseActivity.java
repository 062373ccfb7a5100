package com.ixnelia.eipo.versionB.hunds.ui;

import com.ixnelia.eipo.versionB.cmsphunds.ui.CMSPHUNDS_EipoBaseActivity;

/** Base of the HUNDS family's e-IPO screens: the title bar of CMSPHUNDS_EipoBaseActivity. */
public class HUNDS_EipoBaseActivity extends CMSPHUNDS_EipoBaseActivity {
}
