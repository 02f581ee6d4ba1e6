// Stand-in for LiteHttp's HttpException (replacement for the com.litesuits.http library): base of the request failures.
package com.litesuits.http.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
