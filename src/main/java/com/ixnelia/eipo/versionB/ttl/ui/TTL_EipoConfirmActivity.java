package com.ixnelia.eipo.versionB.ttl.ui;

import com.ixnelia.eipo.versionB.css.ui.CSS_EipoConfirmActivity;

/**
 * The TTL family's confirm screen (summary, then the application or change sent through
 * TTL_EipoDataService), on the family layout ttl_eipo_activty_confirm_layout. CSS's confirm screen
 * is that same family screen, so this is it under the family's name.
 */
public class TTL_EipoConfirmActivity extends CSS_EipoConfirmActivity {
}
