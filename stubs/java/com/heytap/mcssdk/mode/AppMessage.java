// Stand-in for HeyTap push mcssdk (com.heytap.mcssdk), which no registry serves: an app message.
package com.heytap.mcssdk.mode;

public class AppMessage {
    public String messageID;
    public String content;

    @Override
    public String toString() {
        return "AppMessage{messageID=" + messageID + ", content=" + content + "}";
    }
}
