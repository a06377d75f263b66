// Stand-in for OkGo 2's BaseRequest: url, headers, and the call that runs it through OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okrx.RxAdapter;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    private final Request.Builder builder = new Request.Builder();

    protected BaseRequest(String url) {
        this.url = url;
        builder.url(url);
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        builder.header(key, value);
        return (R) this;
    }

    protected abstract String method();

    protected RequestBody body() {
        return null;
    }

    // Runs when subscribed; an IOException is retried up to the global retry count, a non-2xx answer is an error.
    public Observable<String> getCall(final StringConvert convert, RxAdapter<String> adapter) {
        return adapter.adapt(() -> {
            Request request = builder.method(method(), body()).build();
            IOException failure = null;
            for (int i = 0; i <= OkGo.getInstance().getRetryCount(); i++) {
                try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException("HTTP " + response.code() + " " + url);
                    }
                    return convert.convertSuccess(response);
                } catch (IOException e) {
                    failure = e;
                }
            }
            throw failure;
        });
    }
}
