// Stand-in for OkGo 2's DeleteRequest.
package com.lzy.okgo.request;

/**
 * In this stub a DELETE carries no body; OkGo's DeleteRequest can carry one.
 */
public class DeleteRequest extends BaseRequest<DeleteRequest> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "DELETE";
    }
}
