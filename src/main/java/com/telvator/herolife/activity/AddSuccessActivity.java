/*
 * Confirms that a device was added. It broadcasts ADD_SUCESSFUL once, so the home screen reloads
 * its device list, shows the new device's did and, once the account's device list has been read
 * from the cloud, the device's title and uuid too.
 */
package com.telvator.herolife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telvator.herolife.R;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSuccessActivity extends BaseActivity {

    private View backgroundView;
    private TextView deviceTv;
    private String did;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_success);
        backgroundView = findViewById(R.id.bg);
        deviceTv = (TextView) findViewById(R.id.add_success_device);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.add_success_title);
        setViewsClick(findViewById(R.id.add_success_commit));
        did = getIntent().getStringExtra("did");
        deviceTv.setText(did);
        if (savedInstanceState == null) {
            sendBroadcast(new Intent("com.telvator.herolife.broadcast.ADD_SUCESSFUL"));
        }
        showDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImageFromStorage(backgroundView);
    }

    /**
     * Looks the did up in the account's device list; if it is not there (yet), only the did stays
     * shown.
     */
    private void showDevice() {
        LiteHttp liteHttp = getLiteHttp();
        if (liteHttp == null || did == null || MainActivity.userName == null) {
            return;
        }
        liteHttp.executeAsync(new StringRequest("http://www.home-service.example/?q=deviceapi/herolife-dev&user=" + MainActivity.userName)
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        try {
                            JSONArray array = new JSONArray(data);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                if (did.equals(object.optString("did"))) {
                                    deviceTv.setText(object.optString("title") + "\n" + object.optString("uuid"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_success_commit:
                supportFinishAfterTransition();
                break;
        }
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
