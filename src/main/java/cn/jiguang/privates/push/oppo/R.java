package cn.jiguang.privates.push.oppo;

public final class R {
    private R() {
    }
}
