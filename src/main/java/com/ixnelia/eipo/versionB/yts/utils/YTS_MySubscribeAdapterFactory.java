/*
 * Supplies the YTS variant of the my-subscription list adapter by overriding the base factory's
 * creation method, so callers holding the base factory type receive a YTS_MySubscribeViewAdapter.
 */
package com.ixnelia.eipo.versionB.yts.utils;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixnelia.eipo.versionB.cmspayers.adapters.CMSPAYERS_MySubscribeViewAdapter;
import com.ixnelia.eipo.versionB.cmspayers.utils.CMSPAYERS_MySubscribeAdapterFactory;
import com.ixnelia.eipo.versionB.yts.adapters.YTS_MySubscribeViewAdapter;

/** 
 * @ClassName: YTS_MySubscribeAdapterFactory
 * @Description: 我的认购Adapter工厂 
 */
public class YTS_MySubscribeAdapterFactory extends CMSPAYERS_MySubscribeAdapterFactory{

  @Override
  public CMSPAYERS_MySubscribeViewAdapter creatMySubscribeAdapter(Context context,
      LayoutInflater inflater) {
    return new YTS_MySubscribeViewAdapter(context, inflater);
  }

}
