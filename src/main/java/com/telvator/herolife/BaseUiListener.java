/*
 * Handles login callbacks from the tauth SDK. A null or empty JSON response shows a long toast and
 * stops; a non-empty one is passed to doComplete for subclasses. Errors and cancels only show a
 * toast.
 */
package com.telvator.herolife;

import android.content.Context;

import com.telvator.herolife.utils.MyToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * qq登录
 */
public class BaseUiListener implements IUiListener {
    private Context context;
    public BaseUiListener(Context con){
        context=con;
    }

    @Override
    public void onComplete(Object response) {
        if (null == response) {
            MyToast.initBy(context.getApplicationContext()).showLong("返回为空,登录失败");
            return;
        }else {

            // The cast assumes the SDK delivers a JSONObject; any other type throws
            // ClassCastException here, before the emptiness check.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                MyToast.initBy(context.getApplicationContext()).showLong("返回为空,登录失败");
                return;
            }
            doComplete((JSONObject) response);

        }
    }
    /**
     * Empty hook, reached only after the response passed both checks. Subclasses override it to
     * read the login values.
     */
    protected void doComplete(JSONObject values) {
    }
    @Override
    public void onError(UiError e) {
        MyToast.initBy(context.getApplicationContext()).showLong("onError: " + e.errorDetail);
    }

    @Override
    public void onCancel() {
        MyToast.initBy(context.getApplicationContext()).showLong("onCancel: ");

    }
}
