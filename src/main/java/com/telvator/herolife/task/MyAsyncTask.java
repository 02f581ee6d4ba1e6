/*
 * Runs one form-encoded HTTP request off the main thread, using the LiteHttp instance held by the
 * calling activity, and reports the outcome to an OnResultLister. doInBackground performs the
 * request synchronously. Its listener calls onSuccess on success, or calls onFailed with the
 * server or network error message and records that a failure was reported. onPostExecute reports a
 * timeout only when the request gave no result and no failure was reported yet.
 * setOnResultListener must be called before execute, because the callbacks use the listener
 * without a null check.
 */
package com.telvator.herolife.task;

import android.content.Context;
import android.os.AsyncTask;

import com.telvator.herolife.activity.BaseActivity;
import com.telvator.herolife.listener.OnResultLister;
import com.telvator.herolife.utils.MyLog;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MyAsyncTask extends AsyncTask<Void, Void, Boolean>{

    private Context context;
    private List<NameValuePair> body;
    private String url;
    private OnResultLister lister;
    private HttpMethods methods;
    /**
     * Written by the HTTP failure callback and read in onPostExecute on the main thread; it keeps
     * a timeout message from following an error that was already sent.
     */
    private volatile boolean failureReported;
    /**
     * The context must be a BaseActivity, because doInBackground casts it to get the shared
     * LiteHttp instance.
     */
    public MyAsyncTask(Context context, List<NameValuePair> body, String url, HttpMethods methods){
        this.context = context;
        this.body = body;
        this.url = url;
        this.methods = methods;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        HttpConfig config = new HttpConfig(context);
        config.setCommonHeaders(list);
        // The cast throws ClassCastException if the task was built with a context that is not a
        // BaseActivity.
        LiteHttp liteHttp = ((BaseActivity)context).getLiteHttp();
        // perform blocks this worker thread until the request finishes and returns the response
        // string, which is tested for null below.
        String s = liteHttp.perform(new StringRequest(url)
                .setMethod(methods)
                .setHttpBody(new UrlEncodedFormBody(body))
                .addHeader(list)
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String s, Response<String> r) {
                        MyLog.d_print(r.toString());
                        lister.onSuccess();
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {

                        if (e instanceof HttpServerException) {
                            String msg = null;
                            try {
                                // Takes the message's ISO-8859-1 bytes and reads them as UTF-8, so
                                // UTF-8 text that was decoded as Latin-1 comes out correctly.
                                msg = new String(e.getMessage().getBytes("iso8859-1"), "utf-8");
                                lister.onFailed(false, msg);
                                // Set only after onFailed has run, so an encoding failure leaves
                                // onPostExecute free to report the timeout instead.
                                failureReported = true;
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        } else if (e instanceof HttpNetException) {
                            String msg = null;
                            try {
                                msg = new String(e.getMessage().getBytes("iso8859-1"), "utf-8");
                                lister.onFailed(false, msg);
                                failureReported = true;
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }));

        // A null result from perform counts as failure, and onPostExecute then reports a timeout
        // unless onFailure has already sent onFailed.
        return s==null?false:true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Any other HttpException type leaves failureReported false, so it also ends up as the
        // timeout message here.
        if (!aBoolean && !failureReported) {
            lister.onFailed(false, "超时");
        }
    }


    public void setOnResultListener(OnResultLister lister){
        this.lister = lister;
    }
}
