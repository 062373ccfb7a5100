package com.ixnelia.eipo.versionB.ptn.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;

/**
 * PTN's list of my applications: the CMSPAYERS list, whose detail and change screens are PTN's
 * own (found by the broker key).
 */
public class PTN_MySubscribeViewAdapter extends CMSPAYERS_MySubscribeViewAdapter {

    public PTN_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }
}
