// Stand-in for OkGo 2's StringConvert: the response body as a String.
package com.lzy.okgo.convert;

import java.io.IOException;

import okhttp3.Response;

public class StringConvert {

    public static StringConvert create() {
        return new StringConvert();
    }

    public String convertSuccess(Response response) throws IOException {
        return response.body().string();
    }
}
