package com.ixnelia.eipo.versionB.gtj.ui;

/**
 * The GTJ family's order confirm screen. Its screens after the main lists are not in the tree;
 * the main screen reads only the result code it reports for a placed application.
 */
public class GTJ_EipoConfirmActivity extends GTJ_EipoBaseActivity {
    public static int EIPO_ORDER_RESULT_SUCCESS = 1;
}
