package com.ixnelia.eipo.versionB.afe.ui;

import com.ixnelia.eipo.versionB.qhs.ui.QHS_EipoConfirmActivity;

/**
 * The AFE family's confirm screen: QHS's confirm screen is that family screen (it sends the AFE
 * field codes), so this is it under the family's name, results EIPO_ORDER_RESULT_SUCCESS / FAIL.
 */
public class AFE_EipoConfirmActivity extends QHS_EipoConfirmActivity {
}
