// Stand-in for Huawei HMS Core (com.huawei.hms), which no registry serves: a named, versioned API feature.
package com.huawei.hms.common;

public class Feature {
    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return name + " (" + version + ")";
    }
}
