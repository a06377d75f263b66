// Stand-in for OkGo 2's PostRequest: file params make a multipart/form-data body.
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest extends BodyRequest<PostRequest> {

    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody body() {
        // Here any file parts replace an upJson body, whereas OkGo sends the JSON body and drops
        // the form parts.
        if (files.isEmpty()) {
            return super.body();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            RequestBody part = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
            multipart.addFormDataPart(entry.getKey(), file.getName(), part);
        }
        return multipart.build();
    }
}
