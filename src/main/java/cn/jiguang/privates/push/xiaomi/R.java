package cn.jiguang.privates.push.xiaomi;

/**
 * Resource manager
 */
public final class R
{
    private R()
    {
        // noop
    }
}
