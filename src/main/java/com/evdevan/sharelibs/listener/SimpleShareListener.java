/*
 * Re-declares the result and error methods of ShareListener, so implementers must still supply all
 * four methods.
 */
package com.evdevan.sharelibs.listener;

import com.evdevan.sharelibs.util.PlatformType;

public interface SimpleShareListener extends com.evdevan.sharelibs.listener.ShareListener {

    public void onResult(PlatformType mPlatformType, Object result);

    public void onError(PlatformType mPlatformType, Throwable throwable);
}
