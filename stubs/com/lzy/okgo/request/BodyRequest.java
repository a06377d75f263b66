// Stand-in for OkGo 2's request with a body (POST/PUT): a JSON body from upJson, or an empty one.
package com.lzy.okgo.request;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BodyRequest<R extends BodyRequest<R>> extends BaseRequest<R> {

    private String json;

    protected BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upJson(JSONObject jsonObject) {
        json = jsonObject.toString();
        return (R) this;
    }

    @Override
    protected RequestBody body() {
        if (json != null) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        }
        return RequestBody.create(null, new byte[0]);
    }
}
