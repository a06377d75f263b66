// Stand-in for OkGo 2's PutRequest.
package com.lzy.okgo.request;

public class PutRequest extends BodyRequest<PutRequest> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "PUT";
    }
}
