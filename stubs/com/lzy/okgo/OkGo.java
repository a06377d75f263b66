// Stand-in for OkGo 2 (com.lzy.okgo): the members the app calls, over one shared OkHttpClient.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {

    public static final long DEFAULT_MILLISECONDS = 60000;

    private static final OkGo INSTANCE = new OkGo();

    private long connectTimeout = DEFAULT_MILLISECONDS;
    private long writeTimeout = DEFAULT_MILLISECONDS;
    private long readTimeout = DEFAULT_MILLISECONDS;
    private int retryCount;
    private volatile PersistentCookieStore cookieStore = new PersistentCookieStore();
    private OkHttpClient client;

    // The client needs nothing from the application (cookies are kept in memory).
    public static void init(Application app) {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static <T> PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static <T> PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static <T> DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public synchronized OkGo setConnectTimeout(long millis) {
        if (millis != connectTimeout) client = null;
        connectTimeout = millis;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long millis) {
        if (millis != writeTimeout) client = null;
        writeTimeout = millis;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long millis) {
        if (millis != readTimeout) client = null;
        readTimeout = millis;
        return this;
    }

    // Only NO_CACHE is used, so nothing is cached.
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /**
     * The value is dropped in this stub, whereas OkGo keeps it as the default cache lifetime.
     */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    public synchronized OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    /**
     * All stores here share one static map, so swapping the store leaves the same cookies in use;
     * OkGo instead builds its cookie jar from the store given.
     */
    public OkGo setCookieStore(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public synchronized int getRetryCount() {
        return retryCount;
    }

    private final OkHttpClient baseClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            cookieStore.saveFromResponse(url, cookies);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return cookieStore.loadForRequest(url);
        }
    }).build();

    // Rebuilt from baseClient when a timeout changes, so the pool and dispatcher stay shared.
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = baseClient.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

}
