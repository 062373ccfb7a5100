// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: a
// custom (pass-through) message.
package cn.jiguang.privates.push.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;
    public byte platform;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message
                + ", extra=" + extra + ", platform=" + platform + "}";
    }
}
