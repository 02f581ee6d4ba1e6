// Stand-in for LiteHttp's HttpServerException (replacement for the com.litesuits.http library): a non-2xx answer.
package com.litesuits.http.exception;

import com.litesuits.http.data.HttpStatus;

public class HttpServerException extends HttpException {
    private final HttpStatus httpStatus;

    /** message is the answer's body, its bytes read as ISO-8859-1; the callers decode it again as UTF-8. */
    public HttpServerException(HttpStatus httpStatus, String message) {
        super(message);
        this.httpStatus = httpStatus;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }
}
