/*
 * Waits for a lock box that has just been given the Wi-Fi credentials to come online and
 * register. The TCP service relays the box's registration as the "lock authority" broadcast:
 * state "30" means it was added to this account, "31" that another user already owns it. Both are
 * answered with step "32", as the hand mode of AddConnectWifiActivity does; 30 then opens
 * AddSuccessActivity and 31 explains the refusal. Without either within 60 s the wait ends with a
 * timeout message.
 */
package com.telvator.herolife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.HRSC_Authority;
import com.telvator.herolife.entity.HrPushEntity;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;
import com.orhanobut.logger.Logger;

public class AddWaitingActivity extends BaseActivity {

    private View backgroundView;
    private TextView tvSecond;
    private CountDownTimer timer;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HRSC_Authority set = intent.getParcelableExtra("hrsc authority");
            HrPushEntity pushEntity = intent.getParcelableExtra("hrpush");
            if (set == null || timer == null) {
                return;
            }
            // The message came over the TCP link, so it is up and the reply can go back at once.
            if (set.getState().equals("30")) {//添加成功
                Logger.e("收到30");
                stopWaiting();
                step_("32", set, pushEntity);
                startActivity(new Intent(AddWaitingActivity.this, AddSuccessActivity.class).putExtra("did", set.getDid()));
                supportFinishAfterTransition();
            } else if (set.getState().equals("31")) {//该设备已经被其他人注册！
                Logger.e("收到31");
                stopWaiting();
                step_("32", set, pushEntity);
                new AlertDialog.Builder(AddWaitingActivity.this)
                        .setMessage("该设备" + set.getUuid() + "已在其他用户上注册,请删除后再进行激活操作!")
                        .setCancelable(false)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                supportFinishAfterTransition();
                            }
                        }).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_waiting);
        backgroundView = findViewById(R.id.bg);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.add_waiting_title);
        // "uuid" is only known after quick mode; the device list starts this screen without it.
        String uuid = getIntent().getStringExtra("uuid");
        if (uuid != null) {
            ((TextView) findViewById(R.id.add_waiting_uuid)).setText(uuid);
        }
        registerReceiver(receiver, new IntentFilter("com.telvator.herolife.broadcast. lock authority"));
        startCountDownTime(60);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImageFromStorage(backgroundView);
    }

    private void startCountDownTime(long time) {
        timer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvSecond.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                timer = null;
                MyToast.initBy(AddWaitingActivity.this.getApplicationContext()).showLong("等待设备注册超时,请检查设备是否已连上网络");
                supportFinishAfterTransition();
            }
        };
        timer.start();
    }

    private void stopWaiting() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Sends the same frame 6 times, one second apart, since one send may be missed.
     */
    private void step_(final String step, final HRSC_Authority set, final HrPushEntity pushEntity) {
        if (pushEntity == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                String json = Utils.frameFormat(set, step, pushEntity);
                for (int i = 0; i < 6; i++) {
                    sendTcpBroadcast(json);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopWaiting();
        unregisterReceiver(receiver);
    }
}
