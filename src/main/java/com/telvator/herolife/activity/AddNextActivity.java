/*
 * Guides the user through putting a lock's WiFi box into pairing mode, then runs a UDP handshake
 * with it before handing off to AddConnectWifiActivity. The title text doubles as the mode flag:
 * in quick mode the next button goes straight on, while in manual mode it opens WiFi settings,
 * starts a 60-second countdown and waits for the phone to join the lock's fixed SSID. The join is
 * detected by the broadcast receiver or, when sbPhone is set, in onActivityResult, and both paths
 * start UdpService and step_0. A set "1" reply switches from sending frame "0" to frame "2", and
 * set "3" stops sending and moves on with the received entity.
 */
package com.telvator.herolife.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.UdpService;
import com.telvator.herolife.entity.SetMsgEntity;
import com.telvator.herolife.utils.KeywordUtil;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.PhoneNameUtils;
import com.telvator.herolife.utils.Utils;
import com.telvator.herolife.widget.CustomProgressDialog;
import com.orhanobut.logger.Logger;

public class AddNextActivity extends BaseActivity implements DialogInterface.OnCancelListener {
    @Bind(R.id.bg)
    View backgroundView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.fragment_next)
    TextView next;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.tv_add_method)
    TextView addMenthod;
    @Bind(R.id.tv_tips)
    TextView tips;
    @Bind(R.id.tv_second)
    TextView tvSecond;
    @Bind(R.id.ll_count_time)
    LinearLayout countTimeLl;
    private CountDownTimer timer;
    private WifiManager wifiManager;
    private SetMsgEntity set;
    /**
     * Loop flags read by the sender threads of step_0 and step_2. They are volatile so that a
     * false written on the main thread is seen by the thread, which then exits after its current
     * one-second sleep.
     */
    private volatile boolean isRunning;
    private volatile boolean isRunning2;
    private CustomProgressDialog dialog;
    /**
     * While true, the receiver ignores WiFi connects and set "3" replies, leaving the SSID check
     * to onActivityResult, which clears it before restarting the handshake.
     */
    boolean sbPhone = false;
    /**
     * Handles both actions registered in init: WiFi network-state changes, and replies from
     * UdpService carrying a SetMsgEntity under "set".
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.net.wifi.STATE_CHANGE")) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    Logger.e("wifi连接上与否");
                    // getSSID returns the name wrapped in double quotes when it is valid UTF-8, so
                    // both the quoted and the bare form are accepted.
                    if (wifiInfo.getSSID() != null && (wifiInfo.getSSID().equals("\"互联网智能门锁\"") || wifiInfo.getSSID().equals
                            ("互联网智能门锁")) && !sbPhone) {
                        Logger.e("step_(\"0\")");
                        showAnimation();
                        startSocketService();
                        step_0("0");
                    }
                }
            } else if ("com.telvator.herolife.broadcast.udp_receive".equals(action)) {
                set = intent.getParcelableExtra("set");
                // Reply "1" ends the frame-0 loop and starts the frame-2 loop, and reply "3" ends
                // that loop and finishes the handshake; other values are ignored.
                if (set.getSet().equals("1")) {
                    isRunning = false;
                    step_2("2");
                    Logger.e("step_(\"2\")");
                } else if (set.getSet().equals("3")) {
                    Logger.e("收到3");
                    isRunning2 = false;
                    dismissAnimation();
                    if (!sbPhone) {
                        goToNextActivity(set);
                    }
                }
            }

        }
    };
    /**
     * Sent as add_method to the next screen. It stays "hand" on the handshake path and becomes
     * "quick" only in the quick branch of onClick.
     */
    String addMethod = "hand";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_devicelist);
        ButterKnife.bind(this);
        init();
        // The initial tip matches the manual branch of onClick, with the listed words highlighted
        // in red.
        String[] st1 = {"6秒", "闪烁"};
        tips.setText(KeywordUtil.matcherKeyWords(ResourcesCompat.getColor
                (getResources(), R.color.red, null), "接通电源，先长按WiFi盒子set键6秒，直到指示灯闪烁，再点击下一步按钮", st1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImageFromStorage(backgroundView);
    }

    private void startSocketService() {
        try {
            startService(new Intent(AddNextActivity.this, UdpService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Must run after ButterKnife.bind, since it uses toolbar, next and addMenthod. The receiver
     * registered here is unregistered in onDestroy.
     */
    private void init() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        setViewsClick(next, addMenthod);
        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("com.telvator.herolife.broadcast.udp_receive");
        registerReceiver(receiver, filter);
    }

    private void goToNextActivity(SetMsgEntity set) {
        // Cancels the countdown so that its onFinish cannot show the timeout toast after the
        // handoff.
        if (timer != null) timer.cancel();
        startActivity(new Intent(this, AddConnectWifiActivity.class).putExtra("set", set).putExtra("add_method",
                addMethod));
        Logger.e("startActivity", "成功跳转了");
        supportFinishAfterTransition();
    }

    /**
     * Starts a new thread that broadcasts the frame for cmd once a second until isRunning is
     * cleared by a set "1" reply, onCancel, onDestroy or a failed SSID check. Every call starts
     * another thread, and all of them share the same flag.
     */
    private void step_0(String cmd) {
        isRunning = true;
        final String send = Utils.frameFormat(cmd);
        Thread t = new Thread() {
            @Override
            public void run() {
                while (isRunning) {
                    sendUdpBroadcast(send);
                    Logger.e("在发O");
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
    }

    /**
     * Works like step_0 but is governed by isRunning2, which a set "3" reply or the same stop
     * paths clear.
     */
    private void step_2(String cmd) {
        isRunning2 = true;
        final String send = Utils.frameFormat(cmd);
        Thread t = new Thread() {
            @Override
            public void run() {
                while (isRunning2) {
                    sendUdpBroadcast(send);
                    Logger.e("在发2");
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        t.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Hidden here, before ButterKnife.unbind nulls countTimeLl.
            countTimeLl.setVisibility(View.GONE);
        }
        isRunning = false;
        isRunning2 = false;
        ButterKnife.unbind(this);
        unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("onActivityResult++addnextac", "onActivityResult");
        // 188 is the request code goToWifiSetting uses when sbPhone is set, so this branch runs
        // when the user returns from WiFi settings on those devices.
        if (requestCode == 188) {
            WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context
                    .WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // On a match, sbPhone is cleared so that the later set "3" reply may navigate.
            // Otherwise the countdown, both loops and the progress dialog are stopped, and the
            // user is told to join the lock network.
            if (wifiInfo.getSSID() != null && (wifiInfo.getSSID().equals("\"互联网智能门锁\"") || wifiInfo.getSSID().equals
                    ("互联网智能门锁"))) {
                Logger.e("onActivityResult step0");
                sbPhone = false;
                startSocketService();
                step_0("0");
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    countTimeLl.setVisibility(View.GONE);
                }
                isRunning = false;
                isRunning2 = false;
                dismissAnimation();
                MyToast.initBy(this.getApplicationContext()).showLong("请连接互联网智能门锁");
            }
        }
    }

    private void startCountDownTime(long time) {
        countTimeLl.setVisibility(View.VISIBLE);
        // time is in seconds, so 60 gives a 60000 ms timer ticking every 1000 ms. onTick shows
        // whole seconds left; for example, 42500 ms left shows 42.
        timer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvSecond.setText(millisUntilFinished / 1000 + "");
            }

            // Reached only if nothing cancelled the timer within the window, so the screen closes
            // with a timeout message.
            public void onFinish() {
                dismissAnimation();
                MyToast.initBy(AddNextActivity.this.getApplicationContext()).showLong("连接”互联网门锁“超时," +
                        "请检查app是否连上“互联网门锁”");
                supportFinishAfterTransition();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_method:
                // Each tap swaps the title and button text and shows the matching hold time: 20
                // seconds for quick mode and 6 for manual.
                if (title.getText().toString().equals("手动添加")) {
                    title.setText("快速添加");
                    addMenthod.setText("手动添加");
                    String[] st1 = {"20秒", "快速闪烁"};
                    tips.setText(KeywordUtil.matcherKeyWords(ResourcesCompat.getColor(getResources(), R
                            .color.red, null), "接通电源，先长按WiFi盒子set键20秒，直到指示灯快速闪烁，再点击下一步按钮", st1));
                } else {
                    title.setText("手动添加");
                    addMenthod.setText("快速添加");
                    String[] st1 = {"6秒", "闪烁"};
                    tips.setText(KeywordUtil.matcherKeyWords(ResourcesCompat.getColor(getResources(), R
                            .color.red, null), "接通电源，先长按WiFi盒子set键6秒，直到指示灯闪烁，再点击下一步按钮", st1));
                }
                break;
            case R.id.fragment_next:
                if (title.getText().toString().equals("手动添加")) {
                    goToWifiSetting();
                } else {
                    // Quick mode skips the handshake, so no set entity is passed on.
                    addMethod = "quick";
                    startActivity(new Intent(this, AddConnectWifiActivity.class).putExtra("add_method",
                            addMethod));
                    supportFinishAfterTransition();
                }
                break;
        }
    }

    private void goToWifiSetting() {
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would overwrite a layout set earlier.
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_go_wifi_setting);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the screen; for example, 1080 px wide gives 864.
        lp.width = Math.round(getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        TextView sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv1 = (TextView) window.findViewById(R.id.tv1);
        String[] st1 = {"互联网智能门锁", "返回键"};
        tv1.setText(KeywordUtil.matcherKeyWords(ResourcesCompat.getColor(getResources(), R
                .color.red, null), "点击确定跳转到wifi设置页面选择“互联网智能门锁”,并按返回键返回到app", st1));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // The progress dialog and countdown start before leaving for settings, so the
                // timeout covers the whole wait for the WiFi join.
                showAnimation();
                startCountDownTime(60);
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Logger.e("手机厂商名字" + PhoneNameUtils.getDeviceName());
                // On these devices the wifi check happens in onActivityResult instead of the broadcast receiver
                if (PhoneNameUtils.getDeviceName().contains("OPPO") || PhoneNameUtils.getDeviceName().contains("alps") ||
                        PhoneNameUtils.getDeviceName().contains("Vivo") || PhoneNameUtils.getDeviceName().contains("vivo")) {
                    // Set before launching, so that connect broadcasts arriving while settings is
                    // open are ignored on these devices.
                    sbPhone = true;
                    startActivityForResult(intent, 188);
                } else {
                    sbPhone = false;
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    public void showAnimation() {
        // One progress dialog is created lazily and reused. This activity is its cancel listener,
        // so cancelling the dialog stops the countdown and both loops.
        if (dialog == null) {
            dialog = new CustomProgressDialog(this, "");
        }
        dialog.setOnCancelListener(this);
        dialog.show();
    }

    public void dismissAnimation() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Drops the timer so that it cannot fire its timeout later.
        if (timer != null) {
            countTimeLl.setVisibility(View.GONE);
            timer.cancel();
            timer = null;
        }
        isRunning = false;
        isRunning2 = false;
    }
}
