// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a request to WeChat.
// The served WeChat open SDK (com.tencent.mm.opensdk) does the work.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** The same request in the served open SDK's form. */
    public abstract com.tencent.mm.opensdk.modelbase.BaseReq toOpenSdk();
}
