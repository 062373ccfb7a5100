/*
 * Lets callers of HUNDS_MySubscribeAdapterFactory get RFG's rows of my applications: the override
 * returns an RFG_MySubscribeViewAdapter typed as the HUNDS adapter.
 */
package com.ixnelia.eipo.versionB.rfg.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.rfg.adapters.RFG_MySubscribeViewAdapter;

/** RFG's own rows of my applications, which HUNDS_MySubscribeAdapterFactory picks by broker key. */
public class RFG_MySubscribeAdapterFactory extends HUNDS_MySubscribeAdapterFactory {

    @Override
    public HUNDS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        // A new adapter on each call, built on the caller's context and inflater.
        return new RFG_MySubscribeViewAdapter(context, inflater);
    }
}
