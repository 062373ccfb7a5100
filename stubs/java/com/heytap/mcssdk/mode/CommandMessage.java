// Stand-in for HeyTap push mcssdk (com.heytap.mcssdk), which no registry serves: the result of a command.
package com.heytap.mcssdk.mode;

public class CommandMessage {
    public int command;
    public int responseCode;
    public String content;

    @Override
    public String toString() {
        return "CommandMessage{command=" + command + ", responseCode=" + responseCode + ", content=" + content + "}";
    }
}
