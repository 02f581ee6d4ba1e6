// Stand-in for LiteHttp's HttpConfig (replacement for the com.litesuits.http library): client-wide settings.
package com.litesuits.http;

import android.content.Context;

import com.litesuits.http.data.NameValuePair;

import java.util.List;

public class HttpConfig {
    private List<NameValuePair> commonHeaders;
    private int connectTimeout = 20000;

    public HttpConfig(Context context) {
    }

    /** Headers sent with every request of the client. */
    public HttpConfig setCommonHeaders(List<NameValuePair> commonHeaders) {
        this.commonHeaders = commonHeaders;
        return this;
    }

    public List<NameValuePair> getCommonHeaders() {
        return commonHeaders;
    }

    /** Milliseconds. */
    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }
}
