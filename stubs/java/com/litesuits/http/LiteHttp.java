// Stand-in for the com.litesuits.http LiteHttp client: a small client over java.net.HttpURLConnection (HTTPS via the JVM's default SSL context).
package com.litesuits.http;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * perform and execute run the request on the calling thread; executeAsync and performAsync on a new
 * worker thread. The listener is always called on the main thread (directly when already on it).
 */
public class LiteHttp {
    private static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
    private final HttpConfig config;

    private LiteHttp(HttpConfig config) {
        this.config = config;
    }

    /**
     * Apart from what send reads (the connect timeout and the common headers), nothing in the
     * config takes effect: no read timeout is set and a failed request is tried only once, unlike
     * the library, which also applies its socket timeout and retry count.
     */
    public static LiteHttp newApacheHttpClient(HttpConfig config) {
        return new LiteHttp(config != null ? config : new HttpConfig(null));
    }

    /** Returns the answer's body, or null when the request failed. */
    public String perform(StringRequest request) {
        return execute(request).getResult();
    }

    public Response<String> execute(StringRequest request) {
        Response<String> response = send(request);
        deliver(request, response);
        return response;
    }

    public StringRequest executeAsync(final StringRequest request) {
        // Each call starts a thread of its own, with no pool and no cap on how many run at once,
        // unlike the library, which queues async requests on its own executor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        }, "LiteHttp").start();
        return request;
    }

    public FutureTask<String> performAsync(final StringRequest request) {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return perform(request);
            }
        });
        new Thread(task, "LiteHttp").start();
        return task;
    }

    private Response<String> send(StringRequest request) {
        Response<String> response = new Response<>(request.getMethod().getMethodName(), request.getUrl());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            request.setConnection(conn);
            conn.setRequestMethod(request.getMethod().getMethodName());
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setUseCaches(false);
            setHeaders(conn, config.getCommonHeaders());
            setHeaders(conn, request.getHeaders());
            HttpBody body = request.getHttpBody();
            if (body != null) {
                byte[] bytes = body.getBytes();
                conn.setRequestProperty("Content-Type", body.getContentType());
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = conn.getResponseCode();
            HttpStatus status = new HttpStatus(code, conn.getResponseMessage());
            response.setHttpStatus(status);
            byte[] raw = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            if (code >= 200 && code < 300) {
                response.setResult(new String(raw, charsetOf(conn.getContentType())));
            } else {
                // The callers turn the message back into bytes as ISO-8859-1 and decode those as UTF-8.
                response.setException(new HttpServerException(status, new String(raw, ISO_8859_1)));
            }
        } catch (IOException e) {
            response.setException(new HttpNetException(e));
        } finally {
            if (conn != null) conn.disconnect();
        }
        return response;
    }

    private static void setHeaders(HttpURLConnection conn, List<NameValuePair> headers) {
        if (headers == null) return;
        for (NameValuePair header : headers) {
            conn.setRequestProperty(header.getName(), header.getValue());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /** The charset named in the Content-Type, else UTF-8 (the text is JSON or plain). */
    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        break;
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    private static void deliver(final StringRequest request, final Response<String> response) {
        final HttpListener<String> listener = request.getHttpListener();
        if (listener == null || request.isCancelled()) return;
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (request.isCancelled()) return;
                if (response.getException() == null) {
                    listener.onSuccess(response.getResult(), response);
                } else {
                    listener.onFailure(response.getException(), response);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
