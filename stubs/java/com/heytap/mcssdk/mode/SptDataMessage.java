// Stand-in for HeyTap push mcssdk (com.heytap.mcssdk), which no registry serves: a pass-through data message.
package com.heytap.mcssdk.mode;

public class SptDataMessage {
    public String messageID;
    public String content;

    @Override
    public String toString() {
        return "SptDataMessage{messageID=" + messageID + ", content=" + content + "}";
    }
}
