/*
 * Replacement for the maker's in-house framework class com.android.net.HttpResponse, written
 * from the app's calls: the URL as the app gave it, the reply text and the request's parameters.
 */
package com.android.net;

public class HttpResponse {

    private final String url;
    private final String body;
    private final RequestParams requestParams;

    public HttpResponse(String url, String body, RequestParams requestParams) {
        this.url = url;
        this.body = body;
        this.requestParams = requestParams;
    }

    public String url() {
        return url;
    }

    public String body() {
        return body;
    }

    public RequestParams requestParams() {
        return requestParams;
    }
}
