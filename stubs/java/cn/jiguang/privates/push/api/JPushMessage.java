// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: the
// result of a tag or alias operation.
package cn.jiguang.privates.push.api;

import java.util.Set;

public class JPushMessage {
    public int sequence;
    public int errorCode;
    public String alias;
    public Set<String> tags;
}
