// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: a
// tapped notification as read from its Intent: c the message id, T the push platform, j 1 when the open
// was already handled, the Intent URI to open, and the Intent's extras.
package cn.jiguang.privates.push;

import android.os.Bundle;

public class NotificationData {
    public String c;
    public byte T;
    public int j;
    public String intentUri;
    public Bundle extras;

    @Override
    public String toString() {
        return "NotificationData{msgId=" + c + ", platform=" + T + ", handled=" + j + ", intentUri=" + intentUri + "}";
    }
}
