// Stand-in for OkGo 2's CacheMode (com.lzy.okgo.cache).
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
