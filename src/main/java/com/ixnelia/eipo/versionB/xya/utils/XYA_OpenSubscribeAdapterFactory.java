/*
 * Has the CMSPHUNDS open-subscription list build XYA's adapter by overriding
 * creatOpenSubscribeAdapter; all else is inherited.
 */
package com.ixnelia.eipo.versionB.xya.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmsphunds.adapters.CMSPHUNDS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmsphunds.utils.CMSPHUNDS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.xya.adapter.XYA_OpenSubscribeViewAdapter;

/**
 * Found by the CMSPHUNDS factory for the broker key "xya": XYA's own list.
 */
public class XYA_OpenSubscribeAdapterFactory extends CMSPHUNDS_OpenSubscribeAdapterFactory {

    /**
     * Returned as the CMSPHUNDS adapter type, which XYA_OpenSubscribeViewAdapter extends, so
     * callers of the base factory need no change.
     */
    @Override
    public CMSPHUNDS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new XYA_OpenSubscribeViewAdapter(context, inflater);
    }
}
