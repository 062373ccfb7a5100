// Stand-in for HeyTap push mcssdk (com.heytap.mcssdk), which no registry serves: one alias, tag or account.
package com.heytap.mcssdk.mode;

public class SubscribeResult {
    public String content;
    public String subscribeId;
}
