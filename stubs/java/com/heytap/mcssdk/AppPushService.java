// Stand-in for HeyTap push mcssdk (com.heytap.mcssdk), which no registry serves: the service the HeyTap
// push system delivers messages to.
package com.heytap.mcssdk;

public class AppPushService extends PushService {
}
