// Stand-in for LiteHttp's StringRequest (replacement for the com.litesuits.http library): a request answered as text.
package com.litesuits.http.request;

import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class StringRequest {
    private final String url;
    private HttpMethods method = HttpMethods.Get;
    private HttpBody httpBody;
    private final List<NameValuePair> headers = new ArrayList<>();
    private HttpListener<String> httpListener;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public StringRequest(String url) {
        this.url = url;
    }

    public StringRequest setMethod(HttpMethods method) {
        this.method = method;
        return this;
    }

    public StringRequest setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public StringRequest addHeader(List<NameValuePair> headers) {
        if (headers != null) this.headers.addAll(headers);
        return this;
    }

    public StringRequest setHttpListener(HttpListener<String> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    /** Stops the request: a connection in progress is closed and the listener is not called. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) conn.disconnect();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethods getMethod() {
        return method;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public HttpListener<String> getHttpListener() {
        return httpListener;
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
