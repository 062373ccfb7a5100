/*
 * Turns each angle reported by OrientationEventListener into the code 5, 4, 6 or 3, or 1 when the
 * angle is unknown, and writes that code to SDK option 97 on every callback.
 */
package com.soltetra.anychat;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {

    public OrientationListener(Context ctx, int rate) {
        super(ctx, rate);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The angle is split into bands around 0, 90, 180 and 270. For example, 45 gives 5, 100
        // gives 4, 200 gives 6, and both 225 and 315 give 3.
        int videooritation = 1;
        if (orientation == ORIENTATION_UNKNOWN) {
            videooritation = 1;
        } else if (orientation > 315 || orientation <= 45) {
            videooritation = 5;
        } else if (orientation > 45 && orientation <= 135) {
            videooritation = 4;
        } else if (orientation > 135 && orientation < 225) {
            videooritation = 6;
        } else {
            videooritation = 3;
        }
        // 设备方向
       AnyChatCoreSDK.SetSDKOptionInt(97,
                videooritation);
    }
}
