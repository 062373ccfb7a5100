package com.ixnelia.eipo.versionB.isr.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;

/**
 * ISR's list of my applications: the AYERS list, whose detail and change screens are ISR's own
 * where it has them (found by the broker key).
 */
public class ISR_MySubscribeViewAdapter extends AYERS_MySubscribeViewAdapter {

    public ISR_MySubscribeViewAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }
}
