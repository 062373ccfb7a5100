// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: the share request,
// handed on as the served open SDK's request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
        public static final int WXSceneTimeline = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline;

        public WXMediaMessage message;
        public int scene;

        @Override
        public com.tencent.mm.opensdk.modelbase.BaseReq toOpenSdk() {
            com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req r = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
            r.transaction = transaction;
            r.openId = openId;
            r.scene = scene;
            r.message = message == null ? null : message.toOpenSdk();
            return r;
        }
    }
}
