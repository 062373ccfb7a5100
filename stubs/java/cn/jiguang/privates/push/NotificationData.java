// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: a
// tapped notification as read from its Intent: c the message id, T the push platform, j 1 when the open
// was already handled, and the Intent URI to open.
package cn.jiguang.privates.push;

public class NotificationData {
    public String c;
    public byte T;
    public int j;
    public String intentUri;

    @Override
    public String toString() {
        return "NotificationData{msgId=" + c + ", platform=" + T + ", handled=" + j + ", intentUri=" + intentUri + "}";
    }
}
