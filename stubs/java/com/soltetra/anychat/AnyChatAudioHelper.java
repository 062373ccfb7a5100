// Stand-in for the AnyChat video SDK (audio helper), which no registry serves. The engine never opens
// audio here; the context is only kept.
package com.soltetra.anychat;

import android.content.Context;

public class AnyChatAudioHelper {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }
}
