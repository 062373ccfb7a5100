/*
 * Plugs SOO's open-subscription list into the AYERS factory by overriding
 * creatOpenSubscribeAdapter; every other behaviour is inherited unchanged.
 */
package com.ixnelia.eipo.versionB.soo.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.ayers.adapters.AYERS_OpenSubscribeViewAdapter;
import com.ixnelia.eipo.versionB.ayers.utils.AYERS_OpenSubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.soo.adapter.SOO_OpenSubscribeViewAdapter;

/**
 * Found by the AYERS factory for the broker key "soo": SOO's own list.
 */
public class SOO_OpenSubscribeAdapterFactory extends AYERS_OpenSubscribeAdapterFactory {

    /**
     * Callers holding the AYERS factory type get SOO's adapter through this override, since
     * SOO_OpenSubscribeViewAdapter extends the AYERS adapter type.
     */
    @Override
    public AYERS_OpenSubscribeViewAdapter creatOpenSubscribeAdapter(Context context, LayoutInflater inflater) {
        return new SOO_OpenSubscribeViewAdapter(context, inflater);
    }
}
