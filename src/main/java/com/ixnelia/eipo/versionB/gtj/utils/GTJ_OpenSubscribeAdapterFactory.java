/*
 * Picks the adapter for the GTJ family's open-IPO list. getOpenSubscribeAdapter asks ClassHelper
 * for a broker-specific adapter by broker key and the kind "OpenSubscribe". It falls back to the
 * family's own adapter when none of the GTJ type comes back.
 */
package com.ixnelia.eipo.versionB.gtj.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.gtj.adapters.GTJ_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own OpenSubscribe list adapter when its package has a
 * <KEY>_OpenSubscribeAdapterFactory, else the GTJ family's.
 */
public class GTJ_OpenSubscribeAdapterFactory {

    public static GTJ_OpenSubscribeViewAdapter getOpenSubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        Object own = ClassHelper.creatBrokerAdapter(currentBrokerKey, "OpenSubscribe", context, inflater);
        // instanceof is false for null as well, so no broker adapter and one of an unrelated type
        // both yield a fresh GTJ_OpenSubscribeViewAdapter.
        return own instanceof GTJ_OpenSubscribeViewAdapter ? (GTJ_OpenSubscribeViewAdapter) own : new GTJ_OpenSubscribeViewAdapter(context, inflater);
    }

    /**
     * Instance counterpart returning the family's default adapter, which a broker's subclass can
     * override.
     */
    public GTJ_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new GTJ_OpenSubscribeViewAdapter(context, inflater);
    }
}
