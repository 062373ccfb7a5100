// Stand-in for the AnyChat video SDK (camera helper), which no registry serves. The engine never opens
// the camera here, so there is nothing to focus.
package com.soltetra.anychat;

import android.content.Context;

public class AnyChatCameraHelper {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void autoFocus() {
    }
}
