package com.ixnelia.eipo.versionB.gcs.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.gcs.adapter.GCS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.hunds.utils.HUNDS_MySubscribeAdapterFactory;

/**
 * GCS's own rows of my applications, which HUNDS_MySubscribeAdapterFactory picks by broker key.
 * They tell a cancel to their own listener, which hands it on to the one the page sets.
 */
public class GCS_MySubscribeAdapterFactory extends HUNDS_MySubscribeAdapterFactory {

    @Override
    public HUNDS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
        final GCS_MySubscribeViewAdapter adapter = new GCS_MySubscribeViewAdapter(context, inflater);
        adapter.setCancelListener(new GCS_MySubscribeViewAdapter.CancelListener() {
            @Override
            public void cancelFinish() {
                adapter.getCancelListener().cancelFinish();
            }
        });
        return adapter;
    }
}
