// Stand-in for OkGo 2's CacheEntity (com.lzy.okgo.cache): the constant the app uses.
package com.lzy.okgo.cache;

public class CacheEntity {
    public static final long CACHE_NEVER_EXPIRE = -1;
}
