// Stand-in for LiteHttp's HttpBody (replacement for the com.litesuits.http library): a request body and its type.
package com.litesuits.http.request.content;

import java.nio.charset.Charset;

public abstract class HttpBody {
    static final Charset UTF_8 = Charset.forName("UTF-8");

    public abstract String getContentType();

    public abstract byte[] getBytes();
}
