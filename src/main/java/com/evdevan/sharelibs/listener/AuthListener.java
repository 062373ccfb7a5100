/*
 * Callbacks a handler invokes around a login: start, then completion data, an error message or a
 * cancel.
 */
package com.evdevan.sharelibs.listener;

import com.evdevan.sharelibs.util.PlatformType;

public interface AuthListener {
    void onStart(PlatformType platformType);
    void onComplete(PlatformType platformType,LoginAuthInfoBean LoginInfo);
    void onError(PlatformType platformType,String error);
    void onCancel(PlatformType platformType);
}
