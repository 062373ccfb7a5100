package com.ixnelia.eipo.versionB.gtj.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixnelia.eipo.R;
import com.ixnelia.eipo.versionB.ayers.ui.AYERS_EipoBaseActivity;
import com.fennoto.basebrokers.utils.BrokerRouteUtils;

/**
 * Base of the GTJ family's e-IPO screens: the title bar of AYERS_EipoBaseActivity, and the
 * re-login dialog of an expired trade session.
 */
public class GTJ_EipoBaseActivity extends AYERS_EipoBaseActivity {

    /** Set while the re-login dialog is up, so a second expired reply doesn't stack another. */
    private static boolean reloginShown;

    /** The trade session expired: tell the user and, on OK, return to the main tabs to log in again. */
    public void showReLoginDialog(Context context, String message) {
        if (reloginShown) {
            return;
        }
        reloginShown = true;
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.gtj_eipo_pop_win_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        BrokerRouteUtils.openMainTab(GTJ_EipoBaseActivity.this, null);
                        finish();
                    }
                })
                .show();
    }

    /** A successful reply: a later expiry may show the dialog again. */
    public void clearReloginFlag() {
        reloginShown = false;
    }
}
