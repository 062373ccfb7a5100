// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a message to share,
// handed on as the served open SDK's message.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    com.tencent.mm.opensdk.modelmsg.WXMediaMessage toOpenSdk() {
        com.tencent.mm.opensdk.modelmsg.WXMediaMessage m = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(mediaObject);
        m.title = title;
        m.description = description;
        m.thumbData = thumbData;
        return m;
    }
}
