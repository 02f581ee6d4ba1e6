/*
 * Keeps one shared LiteHttp client in static state. init builds the client with Cookie and
 * X-CSRF-Token common headers and then sets isCreate. getHttpClient hands out the client only
 * while that flag is true and throws HttpInitException otherwise, so init must run before the
 * first getHttpClient call. Calling init again replaces the client with one that carries the new
 * header values.
 */
package com.telvator.herolife.data.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * LiteHttp Client 管理类
 *
 */
public class HttpManage {


    // HttpManage 是否已经被创建
    private static boolean isCreate = false;

    /**
     * Null until init runs, and kept even if setCreate(false) later hides it.
     */
    private static LiteHttp httpClient = null;


    /**
     * 初始化 LiteHttp Client 包含了公共请求头
     *
     * @param context     上下文对象
     * @param session_key session_key 用来标识用户身份
     * @param token_keys  防止 Cross-site request forgery 攻击
     */
    public static void init(@NonNull Context context, @NonNull String session_key, @NonNull String token_keys) {
        //建立公共请求包头
        List<NameValuePair> commonHeaders = new ArrayList<>();
        // Header names come from HttpHelper; these values go out on every request made through
        // this client.
        commonHeaders.add(new NameValuePair(HttpHelper.SESSION_KEY, session_key));
        commonHeaders.add(new NameValuePair(HttpHelper.TOKEN_KEY, token_keys));

        //初始化 LiteHttp
        HttpConfig config = new HttpConfig(context);
        config.setCommonHeaders(commonHeaders);

        httpClient = LiteHttp.newApacheHttpClient(config);

        // Set last, so the flag turns true only after the client has been assigned.
        isCreate = true;
    }

    public static LiteHttp getHttpClient() throws HttpInitException {

        if (!isCreate())
            throw new HttpInitException("Lite Http Client 未被初始化！");

        return httpClient;
    }

    /**
     * Changes only the flag: false makes getHttpClient throw while the client is still held, and
     * true before init makes it return null.
     */
    public static void setCreate(boolean create) {
        isCreate = create;
    }

    public static boolean isCreate() {
        return isCreate;
    }


    public static class HttpInitException extends HttpException {

        public HttpInitException(String message) {
            super(message);
        }

        @Override
        public String toString() {
            // Gives only the message, without the class name that Throwable.toString would add.
            return getLocalizedMessage();
        }
    }

}
