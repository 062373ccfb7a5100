/*
 * Base share dialog callback, which receives the PlatformType the user chose through onShareClick.
 */
package com.evdevan.comm.share.listener;

import com.evdevan.sharelibs.util.PlatformType;

public interface OnShareDialogListener {

    /**
     * 分享平台点击
     *
     * @param type 分享平台类型
     */
    void onShareClick(PlatformType type);

}
