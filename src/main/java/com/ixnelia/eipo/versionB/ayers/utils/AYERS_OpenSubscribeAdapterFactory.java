/*
 * The static method asks ClassHelper for a broker-built open-subscription adapter and accepts it
 * only when it is an AYERS_OpenSubscribeViewAdapter. The instance method is what broker subclasses
 * override.
 */
package com.ixnelia.eipo.versionB.ayers.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own OpenSubscribe list adapter when its package has a
 * <KEY>_OpenSubscribeAdapterFactory, else the AYERS family's.
 */
public class AYERS_OpenSubscribeAdapterFactory {

    public static AYERS_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        Object own = ClassHelper.creatBrokerAdapter(currentBrokerKey, "OpenSubscribe", context, inflater);
        // instanceof is false for null, so a missing or unrelated result gets the plain AYERS
        // adapter.
        return own instanceof AYERS_OpenSubscribeViewAdapter ? (AYERS_OpenSubscribeViewAdapter) own : new AYERS_OpenSubscribeViewAdapter(context, inflater);
    }

    public AYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new AYERS_OpenSubscribeViewAdapter(context, inflater);
    }
}
