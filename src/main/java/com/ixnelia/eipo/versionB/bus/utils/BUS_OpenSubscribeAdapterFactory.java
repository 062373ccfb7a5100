/*
 * Broker subclass of the AYERS open-subscription factory whose only change is the adapter the
 * instance method builds.
 */
package com.ixnelia.eipo.versionB.bus.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.bus.adapter.BUS_OpenSubscribeViewAdapter;

/** BUS's own "open subscriptions" rows, which AYERS_OpenSubscribeAdapterFactory picks by broker key. */
public class BUS_OpenSubscribeAdapterFactory extends AYERS_OpenSubscribeAdapterFactory {

    @Override
    public AYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        // BUS rows under the AYERS adapter type, so callers of the base method keep working.
        return new BUS_OpenSubscribeViewAdapter(context, inflater);
    }
}
