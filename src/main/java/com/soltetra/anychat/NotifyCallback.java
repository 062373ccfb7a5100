/*
 * Declares one notification method taking a code, six integer parameters and a string.
 */
package com.soltetra.anychat;

/**
 * 功能：通知回调接口<br>
 */
public interface NotifyCallback {
    void onNotify(int n,
                  int nParam1,
                  int nParam2,
                  int nParam3,
                  int nParam4,
                  int nParam5,
                  int nParam6,
                  String s);
}
