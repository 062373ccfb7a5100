package com.ixnelia.eipo.versionB.common.utils;

/**
 * One action of a ConditionalFunction, giving back a result.
 */
public interface Function<R> {
    R invoke();
}
