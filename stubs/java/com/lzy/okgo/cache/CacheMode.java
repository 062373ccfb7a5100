// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: the cache modes a request can take.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** No cache is read or written. */
    NO_CACHE,
    /** The reply is cached; the cache is read only when the request fails. */
    REQUEST_FAILED_READ_CACHE,
    /** The cached reply is delivered first, then the request is sent. */
    FIRST_CACHE_THEN_REQUEST
}
