/*
 * Picks the adapter for the list of my applications. A broker's own factory, found by key through
 * ClassHelper.creatBrokerAdapter, wins when it yields an ABC_MySubscribeViewAdapter. Otherwise the
 * ABC family's adapter is built.
 */
package com.ixnelia.eipo.versionB.abc.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.abc.adapters.ABC_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own MySubscribe list adapter when its package has a
 * <KEY>_MySubscribeAdapterFactory, else the ABC family's.
 */
public class ABC_MySubscribeAdapterFactory {

    public static ABC_MySubscribeViewAdapter getMySubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        // "MySubscribe" names the list kind; the result may be any object or null.
        Object own = ClassHelper.creatBrokerAdapter(currentBrokerKey, "MySubscribe", context, inflater);
        // Any result that is not an ABC_MySubscribeViewAdapter, null included, falls back to the
        // ABC adapter, since instanceof is false for null.
        return own instanceof ABC_MySubscribeViewAdapter ? (ABC_MySubscribeViewAdapter) own : new ABC_MySubscribeViewAdapter(context, inflater);
    }

    /**
     * An instance hook that a broker's factory subclass can override to return its own adapter.
     */
    public ABC_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new ABC_MySubscribeViewAdapter(context, inflater);
    }
}
