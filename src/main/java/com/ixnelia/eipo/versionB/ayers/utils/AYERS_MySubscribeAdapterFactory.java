/*
 * The static method asks ClassHelper for a broker-built adapter and keeps it only if it is an
 * AYERS_MySubscribeViewAdapter. The instance method is the one broker subclasses override.
 */
package com.ixnelia.eipo.versionB.ayers.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own MySubscribe list adapter when its package has a
 * <KEY>_MySubscribeAdapterFactory, else the AYERS family's.
 */
public class AYERS_MySubscribeAdapterFactory {

    public static AYERS_MySubscribeViewAdapter getMySubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        Object own = ClassHelper.creatBrokerAdapter(currentBrokerKey, "MySubscribe", context, inflater);
        // instanceof is false for null, so a missing broker adapter and one of another type both
        // get the plain AYERS adapter.
        return own instanceof AYERS_MySubscribeViewAdapter ? (AYERS_MySubscribeViewAdapter) own : new AYERS_MySubscribeViewAdapter(context, inflater);
    }

    public AYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new AYERS_MySubscribeViewAdapter(context, inflater);
    }
}
