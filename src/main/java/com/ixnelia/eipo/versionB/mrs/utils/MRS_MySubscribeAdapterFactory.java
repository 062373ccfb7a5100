package com.ixnelia.eipo.versionB.mrs.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.mrs.adapter.MRS_MySubscribeViewAdapter;

/**
 * Found by the AYERS factory for the broker key "mrs": MRS's own list.
 */
public class MRS_MySubscribeAdapterFactory extends AYERS_MySubscribeAdapterFactory {

    @Override
    public AYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new MRS_MySubscribeViewAdapter(context, inflater);
    }
}
