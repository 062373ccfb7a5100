package com.ixnelia.eipo.versionB.soo.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.soo.adapter.SOO_MySubscribeViewAdapter;

/**
 * Found by the AYERS factory for the broker key "soo": SOO's own list.
 */
public class SOO_MySubscribeAdapterFactory extends AYERS_MySubscribeAdapterFactory {

    @Override
    public AYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new SOO_MySubscribeViewAdapter(context, inflater);
    }
}
