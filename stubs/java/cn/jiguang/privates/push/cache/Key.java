// Stand-in for the private JPush push library (cn.jiguang.privates.push), which no registry serves: a typed
// preference key with its default, and the value to write.
package cn.jiguang.privates.push.cache;

public class Key<T> {
    final String name;
    final T defaultValue;
    T value;

    private Key(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The settings the vendor plug-ins compare to know whether their token must be cleared. */
    public static Key<String> ThirdPush_ClearFlag() {
        return new Key<>("ThirdPush_ClearFlag", "");
    }

    public static Key<String> ThirdPush_Token(byte platform) {
        return new Key<>("ThirdPush_Token_" + platform, "");
    }

    public static Key<String> OpenedNotifications() {
        return new Key<>("OpenedNotifications", "");
    }

    public Key<T> set(T value) {
        this.value = value;
        return this;
    }
}
