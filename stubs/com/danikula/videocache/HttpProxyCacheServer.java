// Stand-in for the video caching proxy (com.danikula.videocache): nothing is cached, the video plays from its URL.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
