package com.ixnelia.eipo.versionB.soc.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.soc.adapter.SOC_MySubscribeViewAdapter;

/**
 * Found by the AYERS factory for the broker key "soc": SOC's own list.
 */
public class SOC_MySubscribeAdapterFactory extends AYERS_MySubscribeAdapterFactory {

    @Override
    public AYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new SOC_MySubscribeViewAdapter(context, inflater);
    }
}
