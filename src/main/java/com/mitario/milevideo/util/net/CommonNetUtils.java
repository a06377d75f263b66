/*
 * Creates unsent OkGo request builders for the backend. The get, post, put and delete builders
 * each set a JSON Content-Type header and a token header read from preferences under "tokenLogin".
 * Every builder, postNew included, first reapplies the same timeouts, no-cache mode, three retries
 * and persistent cookie store to the shared OkGo instance, then returns a request for the URL.
 * HttpNetUtil chains a body or query and getCall onto the result. postNew adds the base address
 * and a key-sorted query built by mergeArgsToQuery, and signatureString joins a sorted map into
 * key:value pairs.
 */
package com.mitario.milevideo.util.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.mitario.milevideo.MiLeApplication.MileApplication;
import com.mitario.milevideo.util.PreferenceUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * All members are static and the builders are protected, so HttpNetUtil and other classes in this
 * package call them without an instance.
 */
public class CommonNetUtils {


    // Joins the sorted arguments into a "key=value&key=value" query string
    private static String mergeArgsToQuery(Map<String, String> bizArgs) {
        // A TreeMap orders keys by String.compareTo, so pairs come out in ascending key order
        // whatever order bizArgs had, with uppercase letters sorting before lowercase ones.
        TreeMap<String, String> requestData = new TreeMap<>();


        // This pair is part of every result, even for an empty bizArgs, and it comes before
        // lowercase keys because 'C' sorts before 'a'. Example: {b=2, a=1} gives
        // Content-Type=application/x-www-form-urlencoded&a=1&b=2.
        requestData.put("Content-Type", "application/x-www-form-urlencoded");



        String sortKeyQuery = "";
        // Runs after the Content-Type put, so a Content-Type key in bizArgs replaces that value. A
        // null bizArgs makes putAll throw NullPointerException, and keys and values are joined
        // without URL encoding, so they must already be query-safe.
        requestData.putAll(bizArgs);

        Iterator<Map.Entry<String, String>> requestEntries = requestData.entrySet().iterator();
        while (requestEntries.hasNext()) {
            Map.Entry<String, String> entry = requestEntries.next();
            // The ampersand goes before every pair but the first, so the result never starts or
            // ends with one.
            if (!sortKeyQuery.isEmpty()) {
                sortKeyQuery += "&";
            }
            sortKeyQuery += entry.getKey() + "=" + entry.getValue();
        }

        return sortKeyQuery;
    }

    /**
     * Joins key:value pairs with vertical bars in ascending key order, leaving out the entry keyed
     * sign, and returns an empty string for a null or empty map. With lowerCase true, keys and
     * values are both lower-cased, so {a=X, b=Y, sign=Z} gives a:x|b:y.
     */
    private static String signatureString(TreeMap<String, String> data, boolean lowerCase) {
        if (null == data || data.size() < 1) {
            return "";
        }
        String sign = "";
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (entry.getKey().equals("sign")) {
                continue;
            }
            if (!sign.isEmpty()) {
                sign += "|";
            }
            sign += entry.getKey() + ":" + entry.getValue();
        }
        if (lowerCase) {
            sign = sign.toLowerCase();
        }
        return sign;
    }


    protected static PutRequest putOkGoRequest(String requestUrl) {


        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();

        headers.put("Content-Type", "application/json");
        // The token is read from preferences on each call, so a value stored after login is used
        // by the next request built.
        headers.put("token", PreferenceUtil.getStringValue(MileApplication.getContext(), "tokenLogin"));
        // These settings live on the process-wide OkGo instance, so each builder call rewrites
        // them for all requests. A failure is only printed, and the request is still returned with
        // whatever configuration the instance already had.
        try {
            OkGo.getInstance()
                    .setConnectTimeout(OkGo.DEFAULT_MILLISECONDS)               //全局的连接超时时间
                    .setWriteTimeOut(OkGo.DEFAULT_MILLISECONDS)                 //全局的写入超时时间
                    .setReadTimeOut(OkGo.DEFAULT_MILLISECONDS)                  //全局的读取超时时间
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)               //全局的缓存时间
                    .setRetryCount(3)                                                       //全局的失败重试次数
                    .setCookieStore(new PersistentCookieStore());                           //内存cookie永久化
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is sent yet; callers chain a body or query and getCall. The String type argument
        // matches the StringConvert they pass.
        return OkGo.<String>put(requestUrl).headers(headers);


    }

    /**
     * Same headers and global setup as putOkGoRequest; HttpNetUtil passes DELETE parameters in the
     * URL query.
     */
    protected static DeleteRequest deleteOkGoRequest(String requestUrl) {
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();

        headers.put("Content-Type", "application/json");
        headers.put("token", PreferenceUtil.getStringValue(MileApplication.getContext(), "tokenLogin"));
        try {
            OkGo.getInstance()
                    .setConnectTimeout(OkGo.DEFAULT_MILLISECONDS)               //全局的连接超时时间
                    .setWriteTimeOut(OkGo.DEFAULT_MILLISECONDS)                 //全局的写入超时时间
                    .setReadTimeOut(OkGo.DEFAULT_MILLISECONDS)                  //全局的读取超时时间
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)               //全局的缓存时间
                    .setRetryCount(3)                                                       //全局的失败重试次数
                    .setCookieStore(new PersistentCookieStore());                           //内存cookie永久化
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OkGo.<String>delete(requestUrl).headers(headers);
    }

    protected static GetRequest getOkGoRequest(String requestUrl) {
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();

        headers.put("Content-Type", "application/json");
        headers.put("token", PreferenceUtil.getStringValue(MileApplication.getContext(), "tokenLogin"));
        try {
            OkGo.getInstance()
                    .setConnectTimeout(OkGo.DEFAULT_MILLISECONDS)               //全局的连接超时时间
                    .setWriteTimeOut(OkGo.DEFAULT_MILLISECONDS)                 //全局的写入超时时间
                    .setReadTimeOut(OkGo.DEFAULT_MILLISECONDS)                  //全局的读取超时时间
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)               //全局的缓存时间
                    .setRetryCount(3)                                                       //全局的失败重试次数
                    .setCookieStore(new PersistentCookieStore());                           //内存cookie永久化
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OkGo.<String>get(requestUrl).headers(headers);
    }

    /**
     * Callers usually attach a JSON body with upJson, which matches the application/json
     * Content-Type set below.
     */
    protected static PostRequest postOkGoRequest(String requestUrl) {
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();

        headers.put("Content-Type", "application/json");
        headers.put("token", PreferenceUtil.getStringValue(MileApplication.getContext(), "tokenLogin"));
        params.put("commonParamsKey1", "commonParamsValue1");
        params.put("commonParamsKey2", "这里支持中文参数");
        try {
            OkGo.getInstance()
                    .setConnectTimeout(OkGo.DEFAULT_MILLISECONDS)               //全局的连接超时时间
                    .setWriteTimeOut(OkGo.DEFAULT_MILLISECONDS)                 //全局的写入超时时间
                    .setReadTimeOut(OkGo.DEFAULT_MILLISECONDS)                  //全局的读取超时时间
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)               //全局的缓存时间
                    .setRetryCount(3)                                                       //全局的失败重试次数
                    .setCookieStore(new PersistentCookieStore());                           //内存cookie永久化
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OkGo.<String>post(requestUrl).headers(headers);
    }

    /**
     * Unlike the other builders, this one adds the fixed base address itself and sets no token or
     * Content-Type header. A query is always appended because mergeArgsToQuery always yields the
     * Content-Type pair: postNew("user/x", {id=5}) requests
     * .../tock-api/user/x?Content-Type=application/x-www-form-urlencoded&id=5.
     */
    protected static PostRequest postNew(String postUrl, Map<String, String> map) {
        String requestUrl = "https://api.backend.example/tock-api/" + postUrl;
        String query = mergeArgsToQuery(map);
        if (!query.isEmpty()) {
            requestUrl += "?" + query;
        }
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();
        //header不支持中文，不允许有特殊字符
        headers.put("commonHeaderKey1", "commonHeaderValue1");    //header不支持中文，不允许有特殊字符
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        //param支持中文,直接传,不要自己编码
        params.put("commonParamsKey1", "commonParamsValue1");     //param支持中文,直接传,不要自己编码
        params.put("commonParamsKey2", "这里支持中文参数");
        try {
            OkGo.getInstance()
                    .setConnectTimeout(OkGo.DEFAULT_MILLISECONDS)               //全局的连接超时时间
                    .setWriteTimeOut(OkGo.DEFAULT_MILLISECONDS)                 //全局的写入超时时间
                    .setReadTimeOut(OkGo.DEFAULT_MILLISECONDS)                  //全局的读取超时时间
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)               //全局的缓存时间
                    .setRetryCount(3)                                                       //全局的失败重试次数
                    .setCookieStore(new PersistentCookieStore());                           //内存cookie永久化
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OkGo.<String>post(requestUrl).headers(headers);
    }


}
