/*
 * Picks the adapter for the list of open IPOs, in the same way as the MySubscribe factory. A
 * broker's own factory, reached through ClassHelper.creatBrokerAdapter with "OpenSubscribe", wins
 * when it yields an ABC_OpenSubscribeViewAdapter; otherwise the ABC one is built.
 */
package com.ixnelia.eipo.versionB.abc.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.abc.adapters.ABC_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own OpenSubscribe list adapter when its package has a
 * <KEY>_OpenSubscribeAdapterFactory, else the ABC family's.
 */
public class ABC_OpenSubscribeAdapterFactory {

    public static ABC_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        // A null result, or one of another adapter type, fails the instanceof check below and
        // falls back.
        Object own = ClassHelper.creatBrokerAdapter(currentBrokerKey, "OpenSubscribe", context, inflater);
        return own instanceof ABC_OpenSubscribeViewAdapter ? (ABC_OpenSubscribeViewAdapter) own : new ABC_OpenSubscribeViewAdapter(context, inflater);
    }

    /**
     * An instance hook that a broker's factory subclass can override to supply its own open-IPO
     * adapter.
     */
    public ABC_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new ABC_OpenSubscribeViewAdapter(context, inflater);
    }
}
