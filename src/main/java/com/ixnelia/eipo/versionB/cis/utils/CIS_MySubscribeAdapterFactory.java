/*
 * Broker subclass of the IASIA "my subscriptions" factory whose only change is the adapter the
 * instance method builds.
 */
package com.ixnelia.eipo.versionB.cis.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.iasia.adapters.IASIA_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.iasia.utils.IASIA_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.cis.adapter.CIS_MySubscribeViewAdapter;

/** CIS's own "my subscriptions" rows, which IASIA_MySubscribeAdapterFactory picks by broker key. */
public class CIS_MySubscribeAdapterFactory extends IASIA_MySubscribeAdapterFactory {

    @Override
    public IASIA_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        // CIS rows under the IASIA adapter type, so callers of the base method need no change.
        return new CIS_MySubscribeViewAdapter(context, inflater);
    }
}
