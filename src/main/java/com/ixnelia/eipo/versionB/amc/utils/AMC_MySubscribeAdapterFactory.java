/*
 * Broker subclass of the AYERS factory whose only change is the adapter returned by the instance
 * method.
 */
package com.ixnelia.eipo.versionB.amc.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.amc.adapter.AMC_MySubscribeViewAdapter;

/** AMC's own "my subscriptions" rows, which AYERS_MySubscribeAdapterFactory picks by broker key. */
public class AMC_MySubscribeAdapterFactory extends AYERS_MySubscribeAdapterFactory {

    /**
     * Returns AMC rows under the AYERS adapter type, so callers of the base method need no change.
     */
    @Override
    public AYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new AMC_MySubscribeViewAdapter(context, inflater);
    }
}
