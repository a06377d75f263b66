// Stand-in for OkGo 2's HttpHeaders (com.lzy.okgo.model).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    // A null value (no token stored yet) is left out, as OkHttp refuses null headers.
    public void put(String key, String value) {
        if (value != null) {
            headersMap.put(key, value);
        }
    }
}
