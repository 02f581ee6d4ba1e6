// Plain stand-in for the QQ Connect SDK's UserInfo (a sign-in service, not rebuilt): gives a made-up profile for the
// signed-in openid, on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject info = new JSONObject();
        String openId = token.getOpenId();
        String figure = "http://www.vendor.example/qq/figure/" + openId;
        try {
            info.put("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 6)));
            info.put("figureurl_qq_1", figure + "/40");
            info.put("figureurl_qq_2", figure + "/100");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info);
            }
        });
    }
}
