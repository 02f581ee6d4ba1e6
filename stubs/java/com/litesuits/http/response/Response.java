// Stand-in for LiteHttp's Response (replacement for the com.litesuits.http library): the outcome of one request.
package com.litesuits.http.response;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpException;

public class Response<T> {
    private final String method;
    private final String url;
    private HttpStatus httpStatus;
    private T result;
    private HttpException exception;

    public Response(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public HttpException getException() {
        return exception;
    }

    public void setException(HttpException exception) {
        this.exception = exception;
    }

    public String resToString() {
        return method + " " + url + " -> " + (httpStatus != null ? httpStatus : "no answer")
                + (exception != null ? ", " + exception : ", " + result);
    }

    @Override
    public String toString() {
        return resToString();
    }
}
