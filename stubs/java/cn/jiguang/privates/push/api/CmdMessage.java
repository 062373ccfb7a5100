// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: the
// result of a command.
package cn.jiguang.privates.push.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
