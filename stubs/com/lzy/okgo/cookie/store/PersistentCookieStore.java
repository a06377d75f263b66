// Stand-in for OkGo 2's PersistentCookieStore: cookies kept for the life of the process, shared by all instances.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore {

    /**
     * OkGo's store also writes cookies to SharedPreferences so they outlive the process; this map
     * does not.
     */
    private static final Map<String, Cookie> COOKIES = new LinkedHashMap<>();

    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (COOKIES) {
            for (Cookie cookie : cookies) {
                COOKIES.put(cookie.domain() + cookie.path() + "|" + cookie.name(), cookie);
            }
        }
    }

    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (COOKIES) {
            for (Cookie cookie : COOKIES.values()) {
                if (cookie.expiresAt() > now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }
}
