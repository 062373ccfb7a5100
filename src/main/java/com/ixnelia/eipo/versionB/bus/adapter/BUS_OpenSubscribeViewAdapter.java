package com.ixnelia.eipo.versionB.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;

/**
 * BUS's list of open IPOs (also TPS's): the AYERS list, whose subscribe screens are the broker's
 * own (found by the broker key).
 */
public class BUS_OpenSubscribeViewAdapter extends AYERS_OpenSubscribeViewAdapter {

    public BUS_OpenSubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }
}
