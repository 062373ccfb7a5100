/*
 * Picks the adapter for the GTJ family's "my subscriptions" list. getMySubscribeAdapter asks
 * ClassHelper for a broker-specific adapter by broker key and the kind "MySubscribe". It keeps
 * that adapter only if it fits the GTJ type, else it builds the family's default.
 */
package com.ixnelia.eipo.versionB.gtj.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.gtj.adapters.GTJ_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.common.utils.ClassHelper;

/**
 * The broker's own MySubscribe list adapter when its package has a
 * <KEY>_MySubscribeAdapterFactory, else the GTJ family's.
 */
public class GTJ_MySubscribeAdapterFactory {

    public static GTJ_MySubscribeViewAdapter getMySubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
        Object own = ClassHelper.creatBrokerAdapter(currentBrokerKey, "MySubscribe", context, inflater);
        // instanceof is false for null too, so both a missing broker adapter and one of another
        // type lead to the default GTJ_MySubscribeViewAdapter.
        return own instanceof GTJ_MySubscribeViewAdapter ? (GTJ_MySubscribeViewAdapter) own : new GTJ_MySubscribeViewAdapter(context, inflater);
    }

    /**
     * Instance counterpart returning the family's default adapter, which a broker's subclass can
     * override.
     */
    public GTJ_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new GTJ_MySubscribeViewAdapter(context, inflater);
    }
}
