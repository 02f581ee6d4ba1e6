// Stand-in for LiteHttp's HttpNetException (replacement for the com.litesuits.http library): the connection failed.
package com.litesuits.http.exception;

public class HttpNetException extends HttpException {
    public HttpNetException(Throwable cause) {
        super(String.valueOf(cause));
        initCause(cause);
    }
}
