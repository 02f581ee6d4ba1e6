/*
 * Adds a "小睿" hub to the account. The hub id comes from the scanned QR text when the
 * "if it is qr." flag is set, and is then submitted at once; otherwise the user types it. The hub
 * is created as a node of the device cloud, the same node API the home screen updates and
 * deletes devices with, and on success ADD_SUCESSFUL is broadcast so the home screen reloads
 * its device list.
 */
package com.telvator.herolife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvator.herolife.R;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;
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

public class AddRobotActivity extends BaseActivity {

    private View backgroundView;
    private EditText robotId;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_robot);
        backgroundView = findViewById(R.id.bg);
        robotId = (EditText) findViewById(R.id.add_robot_id);
        Button commit = (Button) findViewById(R.id.add_robot_commit);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.add_robot_title);
        setViewsClick(commit);
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        if (intent.getBooleanExtra("if it is qr.", false) && savedInstanceState == null) {
            robotId.setText(idFromQr(intent.getStringExtra("qr_info")));
            addRobot();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImageFromStorage(backgroundView);
    }

    /**
     * The id is the part of the QR text after its last '=', '/' or ':', so "id:ABC123",
     * "http://host/?id=ABC123" and a bare "ABC123" all give "ABC123".
     */
    private static String idFromQr(String qr) {
        if (qr == null) {
            return "";
        }
        String text = qr.trim();
        int cut = Math.max(text.lastIndexOf('='), Math.max(text.lastIndexOf('/'), text.lastIndexOf(':')));
        return text.substring(cut + 1).trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_robot_commit:
                addRobot();
                break;
        }
    }

    private void addRobot() {
        String id = robotId.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            robotId.setError("小睿ID不能为空");
            return;
        }
        List<NameValuePair> commonHeaders = new ArrayList<>();
        commonHeaders.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        List<NameValuePair> body = new ArrayList<>();
        body.add(new NameValuePair("type", "xiaorui"));
        body.add(new NameValuePair("title", "小睿"));
        if (uid != null) {
            body.add(new NameValuePair("uid", uid));
        }
        body.add(new NameValuePair("field_uuid[und][0][value]", id));
        body.add(new NameValuePair("field_licence[und][0][value]", Utils.getLicence()));
        showLoading();
        getLiteHttp().executeAsync(new StringRequest("http://www.home-service.example/?q=deviceapi/node").setMethod(HttpMethods.Post)
                .setHttpBody(new UrlEncodedFormBody(body))
                .addHeader(commonHeaders).setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String s, Response<String> response) {
                        dismissLoading();
                        MyToast.initBy(AddRobotActivity.this).showFast("添加成功");
                        sendBroadcast(new Intent("com.telvator.herolife.broadcast.ADD_SUCESSFUL"));
                        supportFinishAfterTransition();
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        dismissLoading();
                        if (e instanceof HttpServerException) {
                            try {
                                MyToast.initBy(AddRobotActivity.this).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                            } catch (UnsupportedEncodingException error) {
                                error.printStackTrace();
                            }
                        } else if (e instanceof HttpNetException) {
                            MyToast.initBy(AddRobotActivity.this).showFast("网络异常，请连接网络");
                        }
                    }
                }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
