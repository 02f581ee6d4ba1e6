/*
 * Runs the app's main screen: three fragments (home, settings, scan) share one frame and are
 * switched by a bottom tab bar. onCreate first loads the logged-in user from SQLite into static
 * fields. If cookies exist without a matching user, it sends the user back to login and stops
 * there. Otherwise it picks a device id, starts TcpService and NoticeService, builds or restores
 * the fragments, wires the tab clicks and registers a receiver for pushed errors and toasts. Tab
 * clicks pair a highlight method with switchTo, and scan results return through onActivityResult.
 */
package com.telvator.herolife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.telvator.herolife.Manifest;
import com.telvator.herolife.MessageReceiver;
import com.telvator.herolife.MyApplication;
import com.telvator.herolife.NoticeService;
import com.telvator.herolife.R;
import com.telvator.herolife.TcpService;
import com.telvator.herolife.data.http.HttpManage;
import com.telvator.herolife.data.sqlite.Cookie;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.data.sqlite.User;
import com.telvator.herolife.fragment.HomeFragment;
import com.telvator.herolife.fragment.ScanFragment;
import com.telvator.herolife.fragment.SettingFragment;
import com.telvator.herolife.utils.MyToast;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用主界面
 */
public class MainActivity extends BaseActivity {

    @Bind(R.id.content)
    FrameLayout content;
    @Bind(R.id.iv_scan)
    ImageView ivScan;
    @Bind(R.id.tv_scan)
    TextView tvScan;
    @Bind(R.id.rl_scan)
    RelativeLayout rlScan;
    @Bind(R.id.iv_home)
    ImageView ivHome;
    @Bind(R.id.tv_home)
    TextView tvHome;
    @Bind(R.id.rl_home)
    RelativeLayout rlHome;
    @Bind(R.id.iv_setting)
    ImageView ivSetting;
    @Bind(R.id.tv_setting)
    TextView tvSetting;
    @Bind(R.id.rl_setting)
    RelativeLayout rlSetting;
    @Bind(R.id.ll_bottom_tab)
    LinearLayout llBottomTab;
    @Bind(R.id.bg)
    View backgroundView;
    /**
     * Created in initFragment, or fetched again by tag after a restore. switchTo uses all three,
     * so it must only run after initFragment.
     */
    private ScanFragment scanFragment;
    private HomeFragment homeFragment;
    private SettingFragment settingFragment;
    /**
     * 0 is home, 1 is settings and 2 is scan, the same numbering used by switchTo, switchToBottom
     * and the saved instance state.
     */
    private int currentTabPosition;
    /**
     * 本地设备ID，用于存放本地设备唯一ID
     */
    public static String localDevName;
    /**
     * Copied from the first joined user row in initView and public static, so they can be read
     * without an instance. When no cookie is stored they keep whatever they held before.
     */
    public static String photoLocalPath;
    public static String photoNetUrl;
    public static String userName;
    public static String password;
    public static String email;
    public static String uid;
    /**
     * 持有的共享属性token
     */
    public static String token;
    /**
     * click exit app
     */
    private long exitTime = 0;
    /**
     * Set by back2Login. When true, onCreate returns before registering the receiver, so onDestroy
     * must also skip unregistering it.
     */
    private boolean sessionInvalid = false;
    /**
     * Registered with the MIPUSH_RECEIVE permission, so only senders holding that permission reach
     * it. An "error" intent carries JSON text, which is logged, passed to dealWithStatus and then
     * followed by sendTcpErrorBroadcast. If the text does not parse, both calls are skipped and
     * only the stack trace is printed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("error")) {
                String errorJson = intent.getStringExtra("error");
                try {
                    JSONObject hrPush = new JSONObject(errorJson);
                    Logger.d(hrPush.toString());
                    dealWithStatus(hrPush);
                    sendTcpErrorBroadcast();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (action.equals("com.telvator.herolife.broadcast.toast")) {
                String msg = intent.getStringExtra("msg");
                MyToast.initBy(MainActivity.this).showFast(msg);
            }

        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        // initView may have called back2Login, which already opened LoginActivity and finished
        // this one, so none of the setup below may run.
        if (sessionInvalid) {
            return;
        }
        //获取小米推送设备唯一标识
        getDevUuid();
        // 初始化消息队列连接
        startSocketService();
        initFragment(savedInstanceState);
        setViewsClick(rlScan, rlHome, rlSetting);
        //switch to last bottom tab after fragment initialized
        switchToBottom(currentTabPosition);
        registerBroadcastReceiver();
    }

    /**
     * reset bottom navigation state by position
     *
     * @param tabPosition bottom item tab
     */
    private void switchToBottom(int tabPosition) {
        // Only recolours the tab bar; the fragment swap happens in switchTo. A position outside 0
        // to 2 leaves the icons unchanged.
        switch (tabPosition) {
            case 0:
                selectHome();
                break;
            case 1:
                selectSetting();
                break;
            case 2:
                selectScan();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key written below must match the one initFragment reads back. If the key is missing
        // there, it reads as 0, the home tab.
        super.onSaveInstanceState(outState);
        //记住反回后要去到第几个tab的fragment
        outState.putInt("HOME_CURRENT_TAB_POSITION", currentTabPosition);
    }

    private void initFragment(Bundle savedInstanceState) {
        // On a fresh start, all three fragments are added to the same container in one transaction
        // and stay attached. On a restore, the FragmentManager has already re-added them, so they
        // are only fetched by the tags used in add, which must stay identical.
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        //设置默认显示页面
        currentTabPosition = 0;
        //恢复状态时，重新经FragmentManager查询
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("com.telvator.herolife.fragment.HOME_Fragment");
            settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag("com.telvator.herolife.fragment.Settings_Fragment");
            scanFragment = (ScanFragment) getSupportFragmentManager().findFragmentByTag("com.telvator.herolife.fragment.SCAN_Fragment");
            //不是第一次启动，获取之前的位置
            currentTabPosition = savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION");
        } else {
            //从布局文件中实例化
            homeFragment = HomeFragment.newInstance(R.layout.fragment_home);
            settingFragment = SettingFragment.newInstance(R.layout.fragment_setting);
            scanFragment = ScanFragment.newInstance(R.layout.fragment_scan);
            //任务管理器添加
            mFragmentTransaction.add(R.id.content, homeFragment, "com.telvator.herolife.fragment.HOME_Fragment");
            mFragmentTransaction.add(R.id.content, settingFragment, "com.telvator.herolife.fragment.Settings_Fragment");
            mFragmentTransaction.add(R.id.content, scanFragment, "com.telvator.herolife.fragment.SCAN_Fragment");
        }
        // Committed before switchTo opens its own transaction, so the adds are queued ahead of the
        // hide and show steps.
        mFragmentTransaction.commit();
        //切换到当前显示页面
        switchTo(currentTabPosition);
    }

    //切换显示,参数是0、1、2对应三个导航点
    private void switchTo(int pos) {
        // Hides the other two fragments and shows the chosen one instead of replacing it, so each
        // fragment keeps its views across tab changes. commitAllowingStateLoss lets this run even
        // after state was saved, though such a change can be lost on recreation. Any other pos
        // leaves the transaction uncommitted and the position unchanged.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (pos) {
            case 0:
                currentTabPosition = 0;
                transaction.hide(settingFragment);
                transaction.hide(scanFragment);

                transaction.show(homeFragment);

                transaction.commitAllowingStateLoss();
                break;
            case 1:
                currentTabPosition = 1;
                transaction.hide(homeFragment);
                transaction.hide(scanFragment);

                transaction.show(settingFragment);

                transaction.commitAllowingStateLoss();
                break;
            case 2:
                currentTabPosition = 2;
                transaction.hide(homeFragment);
                transaction.hide(settingFragment);

                transaction.show(scanFragment);

                transaction.commitAllowingStateLoss();
                break;
        }
    }

    private void registerBroadcastReceiver() {
        IntentFilter mReconnectFilter = new IntentFilter();
        mReconnectFilter.addAction("error");
        mReconnectFilter.addAction("com.telvator.herolife.broadcast.toast");
        // A null handler means onReceive runs on the main thread, so the toast and dealWithStatus
        // run on the UI thread.
        registerReceiver(receiver, mReconnectFilter, Manifest.permission.MIPUSH_RECEIVE, null);
    }

    private void startSocketService() {
        // An exception from either start is only printed and the activity carries on. If
        // TcpService throws, NoticeService is not started.
        try {
            startService(new Intent(MainActivity.this, TcpService.class));
            startService(new Intent(MainActivity.this, NoticeService.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getDevUuid() {
        // Prefers the push registration id held by MessageReceiver and, in that case, also binds
        // the push account to the current userName. Without it, the id falls back to one built
        // from telephony and settings values.
        String regId = MessageReceiver.mRegId;
        if (regId != null) {
            localDevName = regId;
            MiPushClient.setUserAccount(this, MainActivity.userName, null);
            Logger.d(localDevName);
        } else {
            localDevName = getUUid();
        }
    }

    public String getUUid() {
        // The most significant 64 bits are the Android id's hash. The low 64 bits hold the device
        // id hash in their upper half, OR'd with the SIM serial hash. The "" + prefix turns a null
        // result into the text "null", so hashCode never sees null. For example, hashes 1 and 2
        // give low bits 0x0000000100000002.
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    private void initView() {
        //当cookie有数据而对应的用户数据丢失时，跳入登录界面
        List<Cookie> cookies = SqlManage.findCookie(this);
        // With no stored cookie nothing is loaded. With cookies but no joined user, the session is
        // treated as broken and back2Login ends this activity.
        if (cookies != null && cookies.size() > 0) {
            List<User> users = SqlManage.findUserInnerJoinCookie(this);
            if (users != null && users.size() > 0) {
                User user = users.get(0);
                userName = user.getAccount();
                uid = user.getUid();
                photoLocalPath = user.getPhotoLocalPath();
                photoNetUrl = user.getPhotoNetUrl();
                email = user.getEmail();
                password = user.getPassword();
            } else {
                //用户数据错误
                back2Login();
            }
        }
    }

    private void back2Login() {
        // Set first so that onCreate, still running, returns right after initView and onDestroy
        // skips unregistering. The rest clears stored cookies, resets HttpManage, stops both
        // services, calls exitApp and opens LoginActivity.
        sessionInvalid = true;
        MyToast.initBy(this).showLong("用户信息错误，请重新登录");
        SqlManage.deleteAllCookie(this);
        HttpManage.setCreate(false);
        stopService(new Intent(this, TcpService.class));
        stopService(new Intent(this, NoticeService.class));
        MyApplication.getInstance().exitApp();
        startActivity(new Intent(this, LoginActivity.class));
        supportFinishAfterTransition();
    }

    public String getPhotoLocalPath() {
        return photoLocalPath;
    }

    public String getPhotoNetUrl() {
        return photoNetUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the bound background view to the inherited loadImageFromStorage on every resume,
        // not only on creation.
        loadImageFromStorage(backgroundView);
    }



    @Override
    public void onClick(View v) {
        // Each tab first updates the bar, then shows its fragment: scan maps to 2, home to 0 and
        // settings to 1. Clicks reach here through setViewsClick in onCreate.
        switch (v.getId()) {
            case R.id.rl_scan:
                selectScan();
                switchTo(2);
                break;
            case R.id.rl_home:
                selectHome();
                switchTo(0);
                break;
            case R.id.rl_setting:
                selectSetting();
                switchTo(1);
                break;
            default:
                break;
        }
    }

    /**
     * Each select method sets all three icon and label pairs: the chosen one to the checked
     * drawable and green, the others to unchecked and white. The previous highlight therefore
     * never matters.
     */
    private void selectSetting() {
        ivHome.setImageResource(R.drawable.ic_main_device_uncheck);
        tvHome.setTextColor(ContextCompat.getColor(this, R.color.white));
        ivScan.setImageResource(R.drawable.ic_main_scan_uncheck);
        tvScan.setTextColor(ContextCompat.getColor(this, R.color.white));

        ivSetting.setImageResource(R.drawable.ic_main_set_check);
        tvSetting.setTextColor(ContextCompat.getColor(this, R.color.green));
    }

    private void selectHome() {
        ivHome.setImageResource(R.drawable.ic_main_device_check);
        tvHome.setTextColor(ContextCompat.getColor(this, R.color.green));
        ivScan.setImageResource(R.drawable.ic_main_scan_uncheck);
        tvScan.setTextColor(ContextCompat.getColor(this, R.color.white));

        ivSetting.setImageResource(R.drawable.ic_main_set_uncheck);
        tvSetting.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void selectScan() {
        ivHome.setImageResource(R.drawable.ic_main_device_uncheck);
        tvHome.setTextColor(ContextCompat.getColor(this, R.color.white));

        ivScan.setImageResource(R.drawable.ic_main_scan_check);
        tvScan.setTextColor(ContextCompat.getColor(this, R.color.green));

        ivSetting.setImageResource(R.drawable.ic_main_set_uncheck);
        tvSetting.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when sessionInvalid, because the early return in onCreate never registered the
        // receiver, and unregistering an unknown receiver throws.
        if (!sessionInvalid) {
            unregisterReceiver(receiver);
        }
        ButterKnife.unbind(this);
    }


    public void goToCamera() {
        // Launches the ZXing scanner with AnyOrientationCaptureActivity; the scanned text comes
        // back in onActivityResult.
        new IntentIntegrator(this).setCaptureActivity(AnyOrientationCaptureActivity.class).initiateScan();
    }

    @Override
    public void onBackPressed() {
        // A press more than 1500 ms after the recorded time only shows the hint and records the
        // new time. Since exitTime starts at 0, the first press always lands here. Example: after
        // a press at t, a press at t + 1000 exits, but one at t + 2000 shows the hint again.
        if (System.currentTimeMillis() - exitTime > 1500) {
            MyToast.initBy(this).showShort(R.string.exit_app_alert);
            exitTime = System.currentTimeMillis();
        } else {
            stopService(new Intent(this, TcpService.class));
            stopService(new Intent(this, NoticeService.class));
            MyApplication.getInstance().exitApp();
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes that are not the scanner's, and those
        // go to super. Text containing "HRSC" opens AddNextActivity. Any other non-null text opens
        // AddRobotActivity with the qr flag and the current uid. A scan with null contents opens
        // nothing.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() != null) {
                if (result.getContents().contains("HRSC")) {
                    startActivity(new Intent(MainActivity.this, AddNextActivity.class).putExtra("qr_info", result.getContents()));
                } else {
                    startActivity(new Intent(MainActivity.this, AddRobotActivity.class)
                            .putExtra("if it is qr.", true)
                            .putExtra("qr_info", result.getContents())
                            .putExtra("uid", uid));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
