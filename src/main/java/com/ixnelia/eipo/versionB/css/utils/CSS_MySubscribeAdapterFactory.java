/*
 * Supplies the CSS adapter wherever a caller of the TTL factory asks for a subscriptions adapter;
 * all other behaviour is inherited.
 */
package com.ixnelia.eipo.versionB.css.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ttl.adapters.TTL_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ttl.utils.TTL_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.css.adapters.CSS_MySubscribeViewAdapter;

/** CSS's own "my subscriptions" rows, which TTL_MySubscribeAdapterFactory picks by broker key. */
public class CSS_MySubscribeAdapterFactory extends TTL_MySubscribeAdapterFactory {

    /**
     * Builds a new adapter on each call, typed as the TTL adapter so the caller needs no
     * CSS-specific type.
     */
    @Override
    public TTL_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        return new CSS_MySubscribeViewAdapter(context, inflater);
    }
}
