/*
 * Callbacks around a share: start, then a platform result object, a cancel, or a Throwable
 * describing the failure.
 */
package com.evdevan.sharelibs.listener;

import com.evdevan.sharelibs.util.PlatformType;

public interface ShareListener {
    void onStart(PlatformType mPlatformType);

    void onResult(PlatformType mPlatformType, Object result);

    void onCancel(PlatformType mPlatformType);

    void onError(PlatformType mPlatformType, Throwable throwable);
}
