/*
 * Asks a server to send a new password for the entered username or mail address. Tapping the send
 * button checks that the field is not empty, shaking it and showing a toast if it is. Otherwise it
 * calls closeKeyboard and showLoading and starts ForgetPasstask, which posts the name as a
 * URL-encoded form and counts any non-null response body as success. On success the screen shows a
 * toast and finishes. Server and network failures are shown as toasts from the request listener.
 * mForgetPasstask holds the running task so onDestroy can cancel it.
 */
package com.telvator.herolife.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telvator.herolife.R;
import com.telvator.herolife.utils.MyLog;
import com.telvator.herolife.utils.MyToast;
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

public class ForgetPassActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.edt_username_or_mail)
    EditText edtUsernameOrMail;
    @Bind(R.id.tv_send_password)
    TextView tvSendPassword;
    @Bind(R.id.bg)
    View backgroundView;

    /**
     * Non-null while a request runs. It is set in attempToSendEmialOrUser and cleared in
     * onPostExecute or onCancelled.
     */
    private ForgetPasstask mForgetPasstask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        setViewsClick(tvSendPassword);


    }

    @Override
    protected void onResume() {
        super.onResume();

        loadImageFromStorage(backgroundView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mForgetPasstask != null) {
            // cancel(false) lets a running request finish but ends the task in onCancelled instead
            // of onPostExecute.
            mForgetPasstask.cancel(false);
        }
        // Nulls the bound view fields, after the task has been cancelled.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_send_password:
                attempToSendEmialOrUser();
                break;

            default:
                break;

        }

    }

    private void attempToSendEmialOrUser() {
        String edtInfo = edtUsernameOrMail.getText().toString();

        // Only a zero-length entry is rejected. Whitespace counts as input.
        if (TextUtils.isEmpty(edtInfo)) {
            YoYo.with(Techniques.Shake).playOn(edtUsernameOrMail);
            MyToast.initBy(ForgetPassActivity.this).showFast("用户名和邮箱地址不能为空！");
        } else {

            closeKeyboard();

            //进行LiteHttp网络http请求
            showLoading();
            // A new task is created for each attempt because an AsyncTask instance can be executed
            // only once.
            mForgetPasstask = new ForgetPasstask(edtInfo);
            mForgetPasstask.execute((Void) null);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                supportFinishAfterTransition();
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    private class ForgetPasstask extends AsyncTask<Void, Void, Boolean> {

        private String name;

        ForgetPasstask(String username) {
                name = username;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            List<NameValuePair> commonHeaders = new ArrayList<>();
            commonHeaders.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));

            // A client is built on every run, with the activity as context and the form
            // Content-Type as a common header, which is also added to the request itself.
            HttpConfig config = new HttpConfig(ForgetPassActivity.this);
            // 设置全局头
            config.setCommonHeaders(commonHeaders);

            LiteHttp liteHttp = LiteHttp.newApacheHttpClient(config);

            // 采用 Form 表达形式的 param
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new NameValuePair("name", name));

            StringRequest request = new StringRequest("http://www.company.example/?q=companyapi/user/request_new_password")
                    .setMethod(HttpMethods.Post)
                    .setHttpBody(new UrlEncodedFormBody(nameValuePairs))
                    .addHeader(commonHeaders)
                    .setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String s, Response<String> response) {
                            MyLog.d_http(response.resToString());
                        }

                        @Override
                        public void onFailure(HttpException e, Response<String> response) {

                            dismissLoading();
                            if (e instanceof HttpServerException) {
                                try {
                                    // The server message's characters are taken as ISO-8859-1
                                    // bytes and decoded as UTF-8, which restores UTF-8 text that
                                    // had been read as Latin-1.
                                    MyToast.initBy(ForgetPassActivity.this).showLong(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));

                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (e instanceof HttpNetException) {
                                MyToast.initBy(ForgetPassActivity.this).showLong("网络异常，请连接网络");
                            }

                        }
                    });

            // A null result is treated as failure. Any non-null body counts as success, whatever
            // its content.
            String kk = liteHttp.perform(request);

            // 处理结果
            if (kk == null) {
                return false;
            }

            return true;

        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // Runs on the UI thread after doInBackground. Clearing the reference first marks no
            // task as running.
            mForgetPasstask = null;
            dismissLoading();

            // On failure nothing more happens here. Any message came from the listener's
            // onFailure.
            if (success) {

                MyToast.initBy(ForgetPassActivity.this).showFast("邮寄成功，请查收邮件");
                supportFinishAfterTransition();


            }
        }

        @Override
        protected void onCancelled() {
            mForgetPasstask.cancel(false);
            // A cancelled task never reaches onPostExecute, so the reference is cleared and
            // loading dismissed here as well.
            mForgetPasstask = null;
            dismissLoading();
        }


    }
}
