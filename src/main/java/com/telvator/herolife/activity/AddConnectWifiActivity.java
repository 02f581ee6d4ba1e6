/*
 * Guides putting a device on Wi-Fi in the mode given by the "add_method" extra. In "hand" mode
 * step4 broadcasts the picked SSID and typed password over UDP, and a dialog then sends the user
 * to the system Wi-Fi settings. In "quick" mode an EsptouchTask runs on an AsyncTask with the
 * current network's details, and each result it reports opens AddWaitingActivity. A receiver
 * registered in init and removed in onDestroy handles lock authority states: 30 leads through
 * goToNext to AddSuccessActivity, and 31 shows a registered-elsewhere dialog. The 60-second
 * countdown and the volatile isRunning flag bound the waiting; onCancel, the timeout, the 168
 * settings result and onDestroy each clear them.
 */
package com.telvator.herolife.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.UdpService;
import com.telvator.herolife.entity.HRSC_Authority;
import com.telvator.herolife.entity.HrPushEntity;
import com.telvator.herolife.entity.SetMsgEntity;
import com.telvator.herolife.listener.IEsptouchListener;
import com.telvator.herolife.task.EsptouchTask;
import com.telvator.herolife.task.IEsptouchResult;
import com.telvator.herolife.task.IEsptouchTask;
import com.telvator.herolife.utils.EspWifiAdminSimple;
import com.telvator.herolife.utils.KeywordUtil;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.PhoneNameUtils;
import com.telvator.herolife.utils.Utils;
import com.telvator.herolife.widget.CustomProgressDialog;
import com.orhanobut.logger.Logger;

import java.net.InetAddress;
import java.util.List;

/**
 * Implements OnCancelListener so that cancelling either the progress dialog or the
 * registered-elsewhere dialog stops the countdown and the goToNext retry loop through onCancel.
 */
public class AddConnectWifiActivity extends BaseActivity implements DialogInterface.OnCancelListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_connect_name)
    AppCompatTextView wifiName;
    @Bind(R.id.activity_connect_pass)
    AppCompatEditText wifiPass;
    @Bind(R.id.activity_connect_img)
    ImageView img;
    @Bind(R.id.activity_connect_button)
    Button add;
    @Bind(R.id.activity_connect_input1)
    RelativeLayout connectInput1;
    @Bind(R.id.activity_connect_input3)
    RelativeLayout connectInput3;
    @Bind(R.id.tv_second)
    TextView tvSecond;
    @Bind(R.id.ll_count_time)
    LinearLayout countTimeLl;
    @Bind(R.id.bg)
    View backgroundView;
    @Bind(R.id.activity_connect_set_box_1)
    CheckBox checkBox;
    private WifiManager wifiManager;
    private EspWifiAdminSimple mWifiAdmin;
    private CustomProgressDialog dialog;
    private CountDownTimer timer;
    /**
     * Either "hand" or "quick", read from the launching intent in init; onResume, the receiver and
     * onClick all branch on it with equals.
     */
    private String addMethod;
    private List<ScanResult> results;
    /**
     * Device data from the launching intent; in hand mode its SSID and auth lists are both indexed
     * by position.
     */
    private SetMsgEntity set;
    /**
     * Set once a "tcp login succeed" broadcast arrives; only then is the step 32 frame sent back
     * after a state 30 or 31.
     */
    private boolean isLogined;
    private volatile boolean isRunning;//标记是否仍在等待外网连通
    /**
     * Holds the state-30 authority when it arrives while sbPhone is true, so the 168 settings
     * result can start goToNext later.
     */
    private HRSC_Authority pendingSet;
    /**
     * True only after the Wi-Fi settings screen was opened for a result with request code 168, on
     * device names containing OPPO, alps or Vivo.
     */
    boolean sbPhone = false;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context_, Intent intent) {
            String action = intent.getAction();
            // Network changes only refresh the shown SSID in quick mode, where the name must match
            // the phone's current connection.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    if (addMethod.equals("quick")) {
                        WifiManager wifiManager = (WifiManager) context_.getSystemService(WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();//Wifi 信息
                        // When the reported SSID contains a quote, its first and last characters
                        // are dropped, so a six-character quoted Home keeps substring(1, 5), which
                        // is Home.
                        wifiName.setText(wifiInfo.getSSID().contains("\"") ? wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1) : wifiInfo.getSSID());
                    }
                }
            } else if ("tcp login succeed".equals(action)) {
                isLogined = true;
            } else if ("com.telvator.herolife.broadcast. lock authority".equals(action)) {
                // The authority's state string picks the branch; states other than 30 and 31 are
                // ignored.
                HRSC_Authority set = intent.getParcelableExtra("hrsc authority");
                HrPushEntity pushEntity = intent.getParcelableExtra("hrpush");
                if (set.getState().equals("30")) {//添加成功
                    Logger.e("收到30");
                    // The UDP service is stopped in both branches because the device has answered.
                    stopService(new Intent(AddConnectWifiActivity.this, UdpService.class));
                    if (isLogined) {
                        // Acknowledges with step 32 over TCP; step_ repeats the frame six times on
                        // a worker thread.
                        step_("32", set, pushEntity);
                    }
                    // When sbPhone is true, the result of the settings screen started with request
                    // code 168 decides what happens next, so the success screen is not opened from
                    // here and the result is kept for that handler. That handler resets sbPhone to
                    // false when the user is not on the lock's network.
                    if (!sbPhone) {
                        goToNext(set);
                    } else {
                        pendingSet = set;
                    }
                } else if (set.getState().equals("31")) {//该设备已经被其他人注册！
                    Logger.e("收到31");
                    // Hides the progress animation before the dialog appears; the countdown keeps
                    // running until onCancel or the end of the activity stops it.
                    dismissAnimation();
                    stopService(new Intent(AddConnectWifiActivity.this, UdpService.class));
                    if (isLogined) {
                        step_("32", set, pushEntity);
                    }
                    popupUUID(set.getUuid());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_connect_wifi);
        Logger.e("addconnectwifi", "addconnectwifi onCreate");
        // Binding must come before init, which uses toolbar, connectInput1, add and the other
        // bound views.
        ButterKnife.bind(this);
        init();
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Hides the countdown row and drops the timer so a later countdown starts fresh, then
        // clearing isRunning ends any goToNext lookup loop.
        if (timer != null) {
            countTimeLl.setVisibility(View.GONE);
            timer.cancel();
            timer = null;
        }
        isRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImageFromStorage(backgroundView);
        // Runs on every return to the screen, including the return from Wi-Fi settings, so quick
        // mode shows the network connected now; a null SSID leaves the field empty, which onClick
        // treats as not connected.
        if (addMethod.equals("quick")) {
            String apSsid = mWifiAdmin.getWifiConnectedSsid();
            if (null != apSsid) {
                wifiName.setText(apSsid);
            } else {
                wifiName.setText("");
            }
        }
    }

    private void init() {
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        setViewsClick(connectInput1, add);
        mWifiAdmin = new EspWifiAdminSimple(AddConnectWifiActivity.this);
        // The extra must be present, because it is compared with equals here, in onResume and in
        // the receiver.
        addMethod = getIntent().getStringExtra("add_method");
        set = getIntent().getParcelableExtra("set");
        // Hand mode hides connectInput3 and depends on the SSID list; with a null or empty list
        // the picker row and the add button stop responding, and a toast says no Wi-Fi was found.
        if (addMethod.equals("hand")) {
            connectInput3.setVisibility(View.INVISIBLE);
            if (set.getSsidlist() == null || set.getSsidlist().size() == 0) {
                add.setClickable(false);
                connectInput1.setClickable(false);
                MyToast.initBy(this.getApplicationContext()).showFast("周围搜索不到Wifi");
            }
        } else {
            // In quick mode the SSID comes from the current connection, so the picker row is not
            // clickable.
            connectInput1.setClickable(false);
        }
        // The receiver registered here is unregistered in onDestroy; each runs once per instance,
        // which keeps the pair balanced.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction("com.telvator.herolife.broadcast.udp_receive");
        filter.addAction("com.telvator.herolife.broadcast. lock authority");
        filter.addAction("tcp login succeed");
        registerReceiver(receiver, filter);
    }


    /**
     * Runs off the UI thread because name resolution blocks. It retries every 500 ms until the
     * host resolves or isRunning is cleared by onCancel, by the 168 result, on timeout or at
     * destroy. It only leaves the
     * screen after a lookup succeeds.
     */
    private void goToNext(final HRSC_Authority set) {
        new Thread() {
            @Override
            public void run() {
                // isRunning is written from this thread and from the UI thread, so it is volatile.
                isRunning = true;
                while (isRunning) {
                    try {
                        // Blocks until the name resolves or fails; a failure throws, is caught
                        // below and is followed by a 500 ms pause, so each retry takes about half
                        // a second plus the lookup time.
                        InetAddress.getByName("www.device-cloud.example");
                        // Clearing the flag before posting ends the loop after the first
                        // successful lookup, so each call opens the success screen at most once.
                        isRunning = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissAnimation();
                                startActivity(new Intent(AddConnectWifiActivity.this, AddSuccessActivity.class)
                                        .putExtra("did", set.getDid()));
                                supportFinishAfterTransition();
                            }
                        });
                    } catch (Exception e) {
                        Logger.e("网络未连接");
                        try {
                            sleep(500);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

            }

        }.start();
    }

    /**
     * Shows the registered-elsewhere message for uuid in the Wi-Fi settings dialog layout, sized
     * to 80% of the screen width (864 px on a 1080 px screen).
     */
    private void popupUUID(String uuid) {
        final AlertDialog dlg = new AlertDialog.Builder(AddConnectWifiActivity.this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window_phone = dlg.getWindow();
        window_phone.setContentView(R.layout.dialog_go_wifi_setting);
        WindowManager.LayoutParams attr_phoneParam = window_phone.getAttributes();
        attr_phoneParam.width = Math.round(getResources().getDisplayMetrics().widthPixels * 0.8f);
        window_phone.setAttributes(attr_phoneParam);
        window_phone.setGravity(Gravity.CENTER);
        TextView sure = (TextView) window_phone.findViewById(R.id.tv_sure);
        TextView tv1 = (TextView) window_phone.findViewById(R.id.tv1);
        // KeywordUtil receives the red colour and the uuid as its keyword, so the uuid is marked
        // inside the sentence.
        tv1.setText(KeywordUtil.matcherKeyWord(ResourcesCompat.getColor(getResources(), R.color.red, null), "该设备" + uuid + "已在其他用户上注册,请删除后再进行激活操作!", uuid));
        // Cancelling by touching outside or pressing back runs onCancel, while the button
        // dismisses the dialog and closes the activity.
        dlg.setOnCancelListener(this);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                supportFinishAfterTransition();
            }
        });
    }


    /**
     * Shows the countdown row and counts down the given number of seconds with one tick per
     * second; the timer is kept in the field so onCancel, the 168 result and onDestroy can stop
     * it.
     */
    private void startCountDownTime(long time) {
        countTimeLl.setVisibility(View.VISIBLE);
        timer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division turns milliseconds into whole seconds, so 59,800 ms left shows
                // 59.
                tvSecond.setText("" + millisUntilFinished / 1000);
            }

            // On timeout the goToNext loop stops, a toast asks the user to check the network or
            // password, and the activity closes.
            public void onFinish() {
                isRunning = false;
                dismissAnimation();

                MyToast.initBy(AddConnectWifiActivity.this.getApplicationContext()).showLong("连接wifi超时,请检查网络状况或者密码是否正确");
                AddConnectWifiActivity.this.supportFinishAfterTransition();
            }
        };
        timer.start();
    }


    private void hidesoftInput() {

        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a view has focus, because the window token comes from
        // that view.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Frames set, step and pushEntity once with Utils.frameFormat, then sends the same frame by
     * TCP broadcast six times one second apart, about six seconds in all, on a worker thread so
     * the sleeps never block the UI.
     */
    private void step_(final String step, final HRSC_Authority set, final HrPushEntity pushEntity) {
        new Thread() {
            @Override
            public void run() {
                String json = Utils.frameFormat(set, step, pushEntity);
                for (int i = 0; i < 6; i++) {
                    sendTcpBroadcast(json);
                    /**
                     * 每隔1秒发送一次TCP广播，共6次
                     */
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
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen the same way the other exit paths do.
                supportFinishAfterTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示动画
     */

    public void showAnimation() {
        // The dialog is created once and reused; the cancel listener is attached on each show so
        // that cancelling reaches onCancel.
        if (dialog == null) {
            dialog = new CustomProgressDialog(this, "");
        }
        dialog.setOnCancelListener(this);
        dialog.show();
    }

    /**
     * 隐藏动画
     */
    public void dismissAnimation() {
        // Does nothing when the dialog was never created or is already hidden, so every path may
        // call it.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();

        }

    }

    /**
     * Index of the chosen SSID in set's SSID and auth lists; it stays 0 until AddWifiListActivity
     * returns another value.
     */
    private int position = 0;

    /**
     * Request code for the Wi-Fi list picker; SELECTED_COMMIT is the result code it must return
     * for the choice to be applied.
     */
    public static final int SELECTED_WIFI = 101;
    public static final int SELECTED_COMMIT = 102;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_connect_input1:
                startActivityForResult(new Intent(AddConnectWifiActivity.this, AddWifiListActivity.class).putExtra("set", set), SELECTED_WIFI);
                break;
            case R.id.activity_connect_button:
                // An empty SSID means no network is connected or picked, so nothing is sent.
                if (!TextUtils.isEmpty(wifiName.getText().toString())) {
                    hidesoftInput();
                    if (addMethod.equals("hand")) {
                        // step4 sends the credentials first, and then the dialog leads the user
                        // into Wi-Fi settings.
                        step4();
                        goToWifiSetting();
                    } else {
                        // Quick mode goes on only when mWifiAdmin does not report a 5 GHz network;
                        // otherwise a toast asks the user to switch.
                        if (!mWifiAdmin.is5GWifi()) {
                            // The animation and the 60-second countdown start before the task, so
                            // that a result or the timeout can end them.
                            showAnimation();
                            startCountDownTime(60);//默认60秒超时,
                            //给阻塞式的分配一个Task
                            sendWifiInfo();
                        } else {
                            MyToast.initBy(AddConnectWifiActivity.this).showLong("请切换至非5GHz的WiFi再重试");
                        }
                    }
                } else {
                    MyToast.initBy(this).showLong("请先连接WIFI");
                }

                break;
        }
    }


    /**
     * The five strings are passed by position, and doInBackground reads them in the same order:
     * SSID, BSSID, password, hidden flag YES or NO, and the expected result count 1.
     */
    private void sendWifiInfo() {
        String apSsid = wifiName.getText().toString();
        // Newlines are removed from the typed password before sending, just as step4 does.
        String apPassword = wifiPass.getText().toString().replaceAll("\n", "");
        String apBssid = mWifiAdmin.getWifiConnectedBssid();
        String isSsidHiddenStr = "NO";
        String taskResultCountStr = "1";
        if (checkBox.isChecked()) {
            isSsidHiddenStr = "YES";
        }
        Logger.i("add is clicked, mEdtApSsid = " + apSsid);
        new EsptouchAsyncTask3().execute(apSsid, apBssid, apPassword, isSsidHiddenStr, taskResultCountStr);
    }

    /**
     * 后台执行Esptouch配网任务
     */
    private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {
        /**
         * Created under mLock in doInBackground; the blocking executeForResults call runs after
         * the lock is released.
         */
        private IEsptouchTask mEsptouchTask;
        private final Object mLock = new Object();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount = -1;
            synchronized (mLock) {
                // The displayed SSID goes through mWifiAdmin's conversion before the task uses it.
                String apSsid = mWifiAdmin.getWifiConnectedSsidAscii(params[0]);
                String apBssid = params[1];
                String apPassword = params[2];
                String isSsidHiddenStr = params[3];
                String taskResultCountStr = params[4];
                boolean isSsidHidden = false;
                if (isSsidHiddenStr.equals("YES")) {
                    isSsidHidden = true;
                }
                // With the "1" from sendWifiInfo, the task is asked for one result.
                taskResultCount = Integer.parseInt(taskResultCountStr);
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, isSsidHidden, AddConnectWifiActivity.this);
                // myListener reports each result as soon as it arrives, before executeForResults
                // returns, and that report is what opens the waiting screen.
                mEsptouchTask.setEsptouchListener(myListener);
            }
            List<IEsptouchResult> resultList = mEsptouchTask.executeForResults(taskResultCount);
            return resultList;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // The first entry tells whether the task was cancelled and whether it succeeded.
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled and no results received
            if (!firstResult.isCancelled()) {
                int count = 0;
                // max results to be displayed, if it is more than maxDisplayCount,
                // just show the count of redundant ones
                final int maxDisplayCount = 5;
                // the task received some results including cancelled while
                // executing before receiving enough results
                if (firstResult.isSuc()) {
                    StringBuilder sb = new StringBuilder();
                    for (IEsptouchResult resultInList : result) {
                        sb.append("Esptouch success, bssid = "
                                + resultInList.getBssid()
                                + ",InetAddress = "
                                + resultInList.getInetAddress()
                                .getHostAddress() + "\n");
                        count++;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                    // At most five results are listed; with seven results, count stops at 5 and
                    // the other 2 are noted as not shown.
                    if (count < result.size()) {
                        sb.append("\nthere's " + (result.size() - count)
                                + " more result(s) without showing\n");
                    }
                } else {
                    // Failure only shows a toast here; the countdown still closes the screen when
                    // it runs out.
                    MyToast.initBy(getApplicationContext()).showFast("添加失败");
                }
            }
        }

    }

    /**
     * Called from the task's thread, so the handler posts its work to the UI thread.
     */
    private IEsptouchListener myListener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {
            onEsptoucResultAddedPerform(result);
        }
    };

    private void onEsptoucResultAddedPerform(final IEsptouchResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissAnimation();
                // Builds the uuid from the reported BSSID by dropping each '0' at an even index:
                // 0a1b0c loses positions 0 and 4 and becomes a1bc, while a '0' at an odd index
                // stays.
                String text = result.getBssid();
                Logger.e("原始的" + text);
                char[] chars = text.toCharArray();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < chars.length; i++) {
                    if (i % 2 == 0 && chars[i] == '0') {
                        continue;
                    }
                    sb.append(chars[i]);

                }
                Logger.e("去掉0的" + sb.toString());
                // The waiting screen receives the uuid and this screen closes; onDestroy then
                // cancels the countdown.
                startActivity(new Intent(AddConnectWifiActivity.this, AddWaitingActivity.class).putExtra("uuid", sb.toString()));
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Builds a set-4 message from the stored user credentials, the SSID and auth type at position
     * and the typed password, then sends it by UDP broadcast six times 500 ms apart, about three
     * seconds, on a worker thread.
     */
    private void step4() {
        final SetMsgEntity set = new SetMsgEntity();
        set.setSet("4");
        set.setPassword(MainActivity.password);
        set.setUsername(MainActivity.userName);
        // this.set is the device data field; the local set declared above shadows it.
        set.setSsid(this.set.getSsidlist().get(position));
        set.setPass(wifiPass.getText().toString().replaceAll("\n", ""));
        set.setAuth(this.set.getAuthlist().get(position));
        final String send = Utils.frameFormat(set);
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < 6; i++) {
                    sendUdpBroadcast(send);
                    Logger.e("发四");

                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Tells the user, with the Wi-Fi network name and the back key marked in red, to pick the
     * network in settings and then return to the app.
     */
    private void goToWifiSetting() {
        final AlertDialog dlg = new AlertDialog.Builder(AddConnectWifiActivity.this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window_phone = dlg.getWindow();
        window_phone.setContentView(R.layout.dialog_go_wifi_setting);
        WindowManager.LayoutParams attr_phoneParam = window_phone.getAttributes();
        attr_phoneParam.width = Math.round(getResources().getDisplayMetrics().widthPixels * 0.8f);
        window_phone.setAttributes(attr_phoneParam);
        window_phone.setGravity(Gravity.CENTER);
        TextView sure = (TextView) window_phone.findViewById(R.id.tv_sure);
        TextView tv1 = (TextView) window_phone.findViewById(R.id.tv1);
        String[] keywords = new String[]{"“wifi网络”", "返回键"};
        tv1.setText(KeywordUtil.matcherKeyWords(ResourcesCompat.getColor(getResources(), R.color.red, null), "点击确定跳转到wifi设置页面选择“wifi网络”,并按返回键返回到app", keywords));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // The animation and countdown start before the app leaves, so they are already
                // running when the user comes back.
                showAnimation();
                startCountDownTime(60);//默认60秒超时,
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // NO_HISTORY keeps the settings screen out of the back stack once the user leaves
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // On these device names the settings screen is opened for a result, so
                // onActivityResult with 168 decides what happens next; on other devices it is
                // started plainly, and a state 30 goes straight to goToNext.
                if (PhoneNameUtils.getDeviceName().contains("OPPO") || PhoneNameUtils.getDeviceName().contains("alps") || PhoneNameUtils.getDeviceName().contains("Vivo")) {
                    startActivityForResult(intent, 168);
                    sbPhone = true;

                } else {
                    sbPhone = false;
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked SSID updates position and the shown name; position falls back to 0 when the
        // extra is missing.
        if (requestCode == SELECTED_WIFI && resultCode == SELECTED_COMMIT) {
            position = data.getIntExtra("position", 0);
            wifiName.setText(set.getSsidlist().get(position));
        } else if (requestCode == 168) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();//Wifi 信息
            // The phone is still on the network with this exact name, quoted or not, so the
            // countdown, the retry loop and the animation stop, and a toast asks the user to start
            // again.
            if (wifiInfo.getSSID() != null && (wifiInfo.getSSID().equals("\"互联网智能门锁\"") || wifiInfo.getSSID().equals("互联网智能门锁"))) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    countTimeLl.setVisibility(View.GONE);
                }
                isRunning = false;
                dismissAnimation();
                MyToast.initBy(getApplicationContext()).showLong("请点击“开始添加”去连接wifi或者移动网络");

            } else {
                // The phone has left that network, so sbPhone is cleared and later state-30
                // broadcasts go straight to goToNext; a result that arrived while waiting is
                // handled now.
                sbPhone = false;
                if (pendingSet != null) {
                    goToNext(pendingSet);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e("addconnectwifi", "addconnectwifi onDestroy");

        // Stopping the timer keeps onFinish from showing its toast and finishing after destroy,
        // and clearing isRunning ends any goToNext thread.
        if (null != timer) {
            timer.cancel();
        }
        isRunning = false;
        // Pairs with the registration in init.
        unregisterReceiver(receiver);
    }
}
