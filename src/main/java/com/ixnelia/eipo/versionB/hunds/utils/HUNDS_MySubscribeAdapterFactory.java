/*
 * Picks the applications list adapter for a broker: a broker-made one from ClassHelper when it has
 * the HUNDS adapter type, otherwise a new HUNDS_MySubscribeViewAdapter.
 */
package com.ixnelia.eipo.versionB.hunds.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.common.utils.ClassHelper;
import com.ixnelia.eipo.versionB.hunds.adapters.HUNDS_MySubscribeViewAdapter;

/**
 * The broker's own MySubscribe list adapter when its package has a
 * <KEY>_MySubscribeAdapterFactory, else the HUNDS family's.
 */
public class HUNDS_MySubscribeAdapterFactory {

	public static HUNDS_MySubscribeViewAdapter getMySubscribeAdapter(String currentBrokerKey, Context context, LayoutInflater inflater) {
		Object own = ClassHelper.creatBrokerAdapter(currentBrokerKey, "MySubscribe", context, inflater);
		// A null or an object of any other type falls back to the HUNDS default, so this method
		// never returns null.
		return own instanceof HUNDS_MySubscribeViewAdapter ? (HUNDS_MySubscribeViewAdapter) own : new HUNDS_MySubscribeViewAdapter(context, inflater);
	}

	/**
	 * Instance method that builds the same default adapter.
	 */
	public HUNDS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context, LayoutInflater inflater) {
		return new HUNDS_MySubscribeViewAdapter(context, inflater);
	}
}
