/*
 * Shows a bottom-anchored keypad window where the user types a lock password, then runs a two-step
 * unlock exchange through app broadcasts. Key clicks append characters to display, and holding the
 * back button deletes them with a speeding-up repeat driven by handler and run. Commit validates
 * the text, starts a 7-second timeout and sends a first control frame. The lock's reply arrives
 * through receiver, which either reports a status or, on a challenge reply, sends a second frame
 * built from the typed password and the lock's key. The timeout and the loading dialog are shared
 * state that the reply, error, timeout and destroy paths clear.
 */
package com.telvator.herolife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.herolife.Manifest;
import com.telvator.herolife.R;
import com.telvator.herolife.entity.HRSC_Control;
import com.telvator.herolife.entity.HR_SCDevice;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;
import com.telvator.herolife.widget.CustomProgressDialog;
import com.telvator.herolife.widget.CustomProgressDialogN;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class LockControlActivity extends Activity implements View.OnTouchListener {
    @Bind(R.id.activity_control_number_1)
    TextView number_1;
    @Bind(R.id.activity_control_number_2)
    TextView number_2;
    @Bind(R.id.activity_control_number_3)
    TextView number_3;
    @Bind(R.id.activity_control_number_4)
    TextView number_4;
    @Bind(R.id.activity_control_number_5)
    TextView number_5;
    @Bind(R.id.activity_control_number_6)
    TextView number_6;
    @Bind(R.id.activity_control_number_7)
    TextView number_7;
    @Bind(R.id.activity_control_number_8)
    TextView number_8;
    @Bind(R.id.activity_control_number_9)
    TextView number_9;
    @Bind(R.id.activity_control_number_star)
    TextView number_star;
    @Bind(R.id.activity_control_number_0)
    TextView number_0;
    @Bind(R.id.activity_control_number_hash)
    TextView number_hash;
    @Bind(R.id.activity_control_commit)
    Button commit;
    @Bind(R.id.activity_control_fallback)
    ImageButton fallback;
    @Bind(R.id.activity_control_display)
    TextView display;

    /**
     * Close animations are read from the theme in initWindow and applied in finish; both stay 0 if
     * the theme defines none, which overridePendingTransition treats as no animation.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    /**
     * Both come from the launching intent's extras and are passed unchanged into every frame this
     * screen sends.
     */
    private HR_SCDevice scDevice;
    private String dstName;
    CustomProgressDialog dialog;
    CustomProgressDialogN dialogN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_control);
        ButterKnife.bind(this);

        initWindow();

        init();
    }

    /**
     * Must run after ButterKnife.bind because it touches fallback. The receiver registered here is
     * unregistered in onDestroy, which keeps the two paired for the activity's lifetime.
     */
    private void init() {
        scDevice = getIntent().getParcelableExtra("hrsc");
        dstName = getIntent().getStringExtra("dstname");
        fallback.setOnTouchListener(this);
        registerBroadcast();
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.lock control");
        filter.addAction("error");
        // The permission argument limits senders to apps holding MIPUSH_RECEIVE. The null
        // scheduler delivers onReceive on the main thread, which lets receiver touch views and
        // handler directly.
        registerReceiver(receiver, filter, Manifest.permission.MIPUSH_RECEIVE, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * Sizes the window to full width and content height with bottom gravity, then resolves the
     * theme's windowAnimationStyle so finish can reuse its close animations.
     */
    private void initWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        // 通过这一段代码即可获取窗口进入和退出动画
        TypedArray windowStyle = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        // 0 is returned when the theme sets no animation style.
        int windowAnimationStyleResId = windowStyle.getResourceId(0, 0);
        windowStyle.recycle();

        // 界面关闭动画
        windowStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = windowStyle.getResourceId(0, 0);
        activityCloseExitAnimation = windowStyle.getResourceId(1, 0);
        windowStyle.recycle();

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);

    }

    /**
     * One handler covers all thirteen bound clicks. Each key appends its character to the current
     * text, so pressing 1, 2, 3 turns an empty display into 123; commit hands off to requestKey.
     */
    @OnClick({R.id.activity_control_number_1, R.id.activity_control_number_2, R.id.activity_control_number_3, R.id.activity_control_number_4, R.id.activity_control_number_5, R.id.activity_control_number_6, R.id.activity_control_number_7, R.id.activity_control_number_8, R.id.activity_control_number_9, R.id.activity_control_number_star, R.id.activity_control_number_0, R.id.activity_control_number_hash, R.id.activity_control_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_control_number_1:
                display.setText(display.getText() + "1");
                break;
            case R.id.activity_control_number_2:
                display.setText(display.getText() + "2");
                break;
            case R.id.activity_control_number_3:
                display.setText(display.getText() + "3");
                break;
            case R.id.activity_control_number_4:
                display.setText(display.getText() + "4");
                break;
            case R.id.activity_control_number_5:
                display.setText(display.getText() + "5");
                break;
            case R.id.activity_control_number_6:
                display.setText(display.getText() + "6");
                break;
            case R.id.activity_control_number_7:
                display.setText(display.getText() + "7");
                break;
            case R.id.activity_control_number_8:
                display.setText(display.getText() + "8");
                break;
            case R.id.activity_control_number_9:
                display.setText(display.getText() + "9");
                break;
            case R.id.activity_control_number_star:
                display.setText(display.getText() + "*");
                break;
            case R.id.activity_control_number_0:
                display.setText(display.getText() + "0");
                break;
            case R.id.activity_control_number_hash:
                display.setText(display.getText() + "#");
                break;
            case R.id.activity_control_commit:
                requestKey();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent unless the text is non-empty and matches the pattern; either failure only
     * shows a toast and leaves the display as typed.
     */
    private void requestKey() {
        if (TextUtils.isEmpty(display.getText().toString())) {
            MyToast.initBy(getApplicationContext()).showFast("密码不能为空");
            return;
        } else {
            // \w accepts letters, digits and underscore, so of the keypad's output only digits
            // count: 123456 passes, while 12345, 12*456 and anything over 12 characters fail.
            String password = "^\\w{6,12}$";
            if (!display.getText().toString().matches(password)) {
                MyToast.initBy(getApplicationContext()).showFast("请输入6到12位");
                return;
            }
        }

        // The timeout is posted before the send, so a reply that never comes still clears the
        // dialog after 7000 ms; each reply branch that ends the exchange removes it.
        handler.postDelayed(timeoutRunnable, 7000);
        showLoading();
        // This first frame carries "0" where the follow-up frame in receiver carries "2", and it
        // holds no password; the typed text is used only for that follow-up.
        String json = Utils.frameFormat(scDevice, "control", "0", "none", "none", "none", dstName);
        sendTcpBroadcast(json);
    }

    /**
     * True while the back button is held; run keeps rescheduling itself only while this is set.
     */
    private boolean isRunning;

    /**
     * Divisor for the repeat delay. It is reset to 1 on each press and raised by run on every
     * repeat.
     */
    private int index;

    /**
     * A tap deletes one character, through the post on release. Holding deletes after 1000 ms,
     * again 1000 ms later, then at gaps of 500, 333, 250 ms, plus one more deletion on release.
     * Cancel stops without that extra deletion.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.activity_control_fallback:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isRunning = true;
                    index = 1;
                    handler.postDelayed(run, 1000);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(run);
                    isRunning = false;
                    handler.post(run);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(run);
                    isRunning = false;
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button still runs its normal touch
        // handling.
        return false;
    }

    private Handler handler = new Handler();

    /**
     * Removes the last character and does nothing on an empty display. While the button is held it
     * reschedules itself with delay 1000/index; index is incremented after the division, and
     * integer division makes the delay 0 once index passes 1000.
     */
    private Runnable run = new Runnable() {

        @Override
        public void run() {
            if (display.getText().length() > 0) {
                display.setText(display.getText().toString().substring(0, display.getText().length() - 1));
            }
            if (isRunning) {
                handler.postDelayed(run, 1000 / (index++));
            }
        }
    };
    /**
     * Fires 7000 ms after commit unless a reply removed it first: it hides the dialog, toasts a
     * timeout and clears the entered password.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            MyToast.initBy(getApplicationContext()).showLong("超时");
            display.setText("");
        }
    };

    /**
     * The dialog is created once and reused for later requests.
     */
    public void showLoading() {
        if (null == dialogN) {
            dialogN = new CustomProgressDialogN(this);
        }
        dialogN.show();
    }

    public void dismissLoading() {
        if (null != dialogN && dialogN.isShowing()) {
            dialogN.dismiss();
        }
    }

    /**
     * Runs on the main thread. For a lock reply it first maps state to a message. An empty
     * message, from state "1" or any unlisted value, is treated as ready, and the control field is
     * checked next.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String msg;
            /**处理锁发回的信息**/
            if ("com.telvator.herolife.broadcast.lock control".equals(action)) {
                HRSC_Control control = intent.getParcelableExtra("hrsc control");
                Logger.d("门锁信息" + control.toString());
                //判断门锁状态
                msg = "";
                if (control.getState().equals("0")) {
                    msg = "门锁不在线";
                } else if (control.getState().equals("1")) {

                } else if (control.getState().equals("2")) {
                    msg = "门锁忙碌中";

                } else if (control.getState().equals("3")) {
                    msg = "门锁禁止控制";
                } else if (control.getState().equals("4")) {
                    msg = "门锁欠费";
                } else if (control.getState().equals("5")) {
                    msg = "门锁已关闭远程控制";
                } else if (control.getState().equals("6")) {
                    msg = "未配对门锁";
                }

                // A state message ends the exchange: the timeout is cancelled, the dialog closed
                // and the text shown via the app's toast broadcast, while the typed password stays
                // in the display.
                if (!msg.equals("")) {
                    handler.removeCallbacks(timeoutRunnable);
                    dismissLoading();
                    //弹吐士
                    sendBroadcast(new Intent("com.telvator.herolife.broadcast.toast").setPackage(getPackageName()).putExtra("msg", msg));
                } else {
                    //判断反馈状态
                    msg = "";
                    // Control "1" is the challenge step. The second frame carries a licence built
                    // from the typed password and the key the lock returned, with newlines
                    // stripped. The dialog and timeout stay active while the next reply is
                    // awaited.
                    if (control.getControl().equals("1")) {
                        String json = Utils.frameFormat(scDevice, "control", "2", "none", "none", Utils.getLicence(display.getText().toString().trim(), control.getKey()).replaceAll("\n", ""), dstName);
                        sendTcpBroadcast(json);
                    } else if (control.getControl().equals("3")) {
                        msg = "操作成功";
                    } else if (control.getControl().equals("4")) {
                        msg = "密码错误";
                    } else if (control.getControl().equals("5")) {
                        msg = "密钥错误";
                    } else if (control.getControl().equals("6")) {
                        msg = "非法用户";
                    } else if (control.getControl().equals("7")) {
                        msg = "授权失效";
                    } else if (control.getControl().equals("8")) {
                        msg = "操作失败";
                    } else if (control.getControl().equals("9")) {
                        msg = "未配对";
                    }

                    // A mapped result ends the exchange and clears the display; an unlisted
                    // control value leaves the dialog up until the timeout fires.
                    if (!msg.equals("")) {
                        dismissLoading();
                        //弹吐士
                        handler.removeCallbacks(timeoutRunnable);
                        sendBroadcast(new Intent("com.telvator.herolife.broadcast.toast").setPackage(getPackageName()).putExtra("msg", msg));
                        display.setText("");
                    }
                }
            } else if (action.equals("error")) {
                // An error broadcast aborts the exchange with no toast, only cleanup and an empty
                // display.
                dismissLoading();
                handler.removeCallbacks(timeoutRunnable);
                display.setText("");
            }

        }
    };


    public void sendTcpBroadcast(String json) {
        //发送广播，通知底层发送数据
        Intent intent = new Intent("com.telvator.herolife.broadcast.Tcp_Send_Broadcast");
        // setPackage keeps the broadcast within this app; the JSON travels in the Extra_String
        // extra.
        intent.setPackage(getPackageName());
        //添加Extra数据
        intent.putExtra("com.telvator.herolife.intent.Extra_String", json);
        //发送广播
        LockControlActivity.this.sendBroadcast(intent);
    }

    /**
     * Unregisters the receiver and removes every pending handler callback, since a null token
     * matches all of them. After this, neither a late reply, the timeout nor the delete repeat can
     * touch the views, and any open dialog is dismissed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        dismissLoading();
    }
}
