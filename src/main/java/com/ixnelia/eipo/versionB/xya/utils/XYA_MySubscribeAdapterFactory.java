/*
 * Has the CMSPHUNDS my-subscription list build XYA's adapter by overriding
 * creatMySubscribeAdapter; all else is inherited.
 */
package com.ixnelia.eipo.versionB.xya.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.xya.adapter.XYA_MySubscribeViewAdapter;

/**
 * Found by the CMSPHUNDS factory for the broker key "xya": XYA's own list.
 */
public class XYA_MySubscribeAdapterFactory extends CMSPHUNDS_MySubscribeAdapterFactory {

    /**
     * Returned as the CMSPHUNDS adapter type, which XYA_MySubscribeViewAdapter extends, so callers
     * of the base factory need no change.
     */
    @Override
    public CMSPHUNDS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new XYA_MySubscribeViewAdapter(context, inflater);
    }
}
