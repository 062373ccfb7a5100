// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: a
// notification as the library hands it to the app.
package cn.jiguang.privates.push.api;

public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
    public byte platform;

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", notificationId=" + notificationId + ", title="
                + notificationTitle + ", content=" + notificationContent + ", extras=" + notificationExtras
                + ", platform=" + platform + "}";
    }
}
