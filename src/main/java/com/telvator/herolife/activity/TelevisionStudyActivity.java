/*
 * Drives a remote-control screen for teaching an infrared device the buttons of a television, and
 * shows which buttons are already stored. Each button tap becomes a key code, which is looked up
 * in hashtable to find its view. The key code is packed into an op list and sent as a "testing"
 * command through tryToTesting. Replies arrive as broadcasts and are routed to dealWithTesting,
 * which updates the learning mode and highlights learned keys, or to dealWithOtherTesting, which
 * locks the screen while another user is learning. The receiver is registered in onResume and
 * unregistered in onPause.
 */
package com.telvator.herolife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.herolife.Manifest;
import com.telvator.herolife.R;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;

public class TelevisionStudyActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    AppCompatTextView title;
    @Bind(R.id.top_tips)
    TextView tips;
    @Bind(R.id.start_to_learn)
    TextView learn;
    @Bind(R.id.common_mute)
    ImageView mute;
    @Bind(R.id.common_power)
    ImageView power;
    @Bind(R.id.common_menu)
    ImageView menu;

    @Bind(R.id.common_num_1)
    TextView num1;
    @Bind(R.id.common_num_2)
    TextView num2;
    @Bind(R.id.common_num_3)
    TextView num3;
    @Bind(R.id.common_num_4)
    TextView num4;
    @Bind(R.id.common_num_5)
    TextView num5;
    @Bind(R.id.common_num_6)
    TextView num6;
    @Bind(R.id.common_num_7)
    TextView num7;
    @Bind(R.id.common_num_8)
    TextView num8;
    @Bind(R.id.common_num_9)
    TextView num9;
    @Bind(R.id.common_back)
    ImageView back;
    @Bind(R.id.common_num_0)
    TextView num0;
    @Bind(R.id.common_channel)
    ImageView channel;
    @Bind(R.id.common_left_up)
    ImageView leftUp;
    @Bind(R.id.common_left_down)
    ImageView leftDown;
    @Bind(R.id.common_dpad_up)
    ImageView dpadUp;
    @Bind(R.id.common_dpad_left)
    ImageView dpadLeft;
    @Bind(R.id.common_dpad_ok)
    TextView dpadOk;
    @Bind(R.id.common_dpad_right)
    ImageView dpadRight;
    @Bind(R.id.common_dpad_down)
    ImageView dpadDown;
    @Bind(R.id.common_right_up)
    ImageView rightUp;
    @Bind(R.id.common_right_down)
    ImageView rightDown;
    @Bind(R.id.bg)
    View backgroundView;

    /**
     * Device record from the intent extra; it is passed unchanged to Utils.frameFormat with every
     * command.
     */
    private HR_XRDevice deviceData;
    /**
     * The intent's "irgm" extra. tryToTesting overwrites its state and op before each send, so
     * afterwards they hold the last requested values, not a reported state.
     */
    private XR_GMDevice gmDevice;
    /**
     * Maps key codes "0" to "23" to their button views; filled once in initHashTable and read by
     * setCheck.
     */
    public Hashtable<String, Object> hashtable = new Hashtable<>();
    /**
     * Set only by a reply with state 2 and cleared by state 10. It decides whether the learn
     * button sends "1" or "9", and whether button taps send anything at all.
     */
    private boolean isLearning;
    /**
     * While true, tryToTesting sends nothing and shows a busy toast instead.
     */
    private boolean forbidden;
    /**
     * Unlocks the screen 60000 ms after the last sign of another user learning.
     */
    private Runnable forbid = new Runnable() {
        @Override
        public void run() {
            forbidden = false;
        }
    };
    /**
     * Routes the three actions registered in registerBroadcast. "error" only stops the loading
     * indicator and its timeout.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.telvator.herolife.broadcast.gm testing finish")) {
                dealWithTesting(intent);
            } else if (action.equals("com.telvator.herolife.broadcast.other gm testing")) {
                dealWithOtherTesting(intent);
            } else if(action.equals("error")){
                dismissLoading();
                handler.removeCallbacks(run);
            }
        }
    };
    private ArrayList<String> opList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_television_study);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        assert supportActionBar != null;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    private void initViews() {
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        gmDevice = getIntent().getParcelableExtra("irgm");
        title.setText(gmDevice.getTitle());
        //检查是否有其他子用户在学习
        String state = gmDevice.getState();
        // Any stored state other than "1" or "10" is treated as another user learning, so commands
        // are locked for 60 s.
        if (!state.equals("1") && !state.equals("10")) {
            forbidden = true;
            // Removing first keeps only one pending unlock, so each new sign restarts the full 60
            // s window.
            handler.removeCallbacks(forbid);
            handler.postDelayed(forbid, 60000);
        }
        // This order is required: initCheck calls setCheck, which reads hashtable. If the table
        // were empty, every lookup would return null and nothing would be highlighted.
        initHashTable();
        initCheck();
    }

    @Override
    @OnClick({R.id.common_back, R.id.start_to_learn, R.id.common_mute, R.id.common_power, R.id.common_menu,
            R.id.common_num_1, R.id.common_num_2, R.id.common_num_3, R.id.common_num_4, R.id.common_num_5,
            R.id.common_num_6, R.id.common_num_7, R.id.common_num_8, R.id.common_num_9, R.id.common_num_0,
            R.id.common_channel, R.id.common_left_up, R.id.common_left_down, R.id.common_right_up,
            R.id.common_right_down, R.id.common_dpad_up,R.id.common_dpad_down, R.id.common_dpad_left,
            R.id.common_dpad_right,R.id.common_dpad_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_to_learn:
                // The op list always has four entries: a key or "None", two "None" slots, and the
                // local device name last. The same layout is used in testing.
                opList.clear();
                opList.add("None");
                opList.add("None");
                opList.add("None");
                opList.add(MainActivity.localDevName);
                // One button toggles the mode: "9" is sent to leave learning mode and "1" to enter
                // it. The mode only changes when the reply arrives.
                if (isLearning) {
                    tryToTesting("9",opList,15000);
                } else {
                    tryToTesting("1",opList,15000);
                }
                break;
            case R.id.common_mute:
                testing("0");
                break;
            case R.id.common_power:
                testing("1");
                break;
            case R.id.common_menu:
                testing("2");
                break;
            case R.id.common_num_1:
                testing("3");
                break;
            case R.id.common_num_2:
                testing("4");
                break;
            case R.id.common_num_3:
                testing("5");
                break;
            case R.id.common_num_4:
                testing("6");
                break;
            case R.id.common_num_5:
                testing("7");
                break;
            case R.id.common_num_6:
                testing("8");
                break;
            case R.id.common_num_7:
                testing("9");
                break;
            case R.id.common_num_8:
                testing("10");
                break;
            case R.id.common_num_9:
                testing("11");
                break;
            case R.id.common_back:
                testing("12");
                break;
            case R.id.common_num_0:
                testing("13");
                break;
            case R.id.common_channel:
                testing("14");
                break;
            case R.id.common_left_up:
                testing("15");
                break;
            // Key codes do not follow the layout order. For example, left_down is 21 and dpad_up
            // is 16, matching the table below and the offsets in initCheck.
            case R.id.common_left_down:
                testing("21");
                break;
            case R.id.common_right_up:
                testing("17");
                break;
            case R.id.common_right_down:
                testing("23");
                break;
            case R.id.common_dpad_up:
                testing("16");
                break;
            case R.id.common_dpad_down:
                testing("22");
                break;
            case R.id.common_dpad_right:
                testing("20");
                break;
            case R.id.common_dpad_left:
                testing("18");
                break;
            case R.id.common_dpad_ok:
                testing("19");
                break;
        }
    }

    private void initHashTable() {
        hashtable.put("0", mute);
        hashtable.put("1", power);
        hashtable.put("2", menu);
        hashtable.put("3", num1);
        hashtable.put("4", num2);
        hashtable.put("5", num3);
        hashtable.put("6", num4);
        hashtable.put("7", num5);
        hashtable.put("8", num6);
        hashtable.put("9", num7);
        hashtable.put("10", num8);
        hashtable.put("11", num9);
        hashtable.put("12", back);
        hashtable.put("13", num0);
        hashtable.put("14", channel);
        hashtable.put("15", leftUp);
        hashtable.put("16", dpadUp);
        hashtable.put("17", rightUp);
        hashtable.put("18", dpadLeft);
        hashtable.put("19", dpadOk);
        hashtable.put("20", dpadRight);
        hashtable.put("21", leftDown);
        hashtable.put("22", dpadDown);
        hashtable.put("23", rightDown);
    }

    private void initCheck() {
        // Each param list position maps to a key by offset: param01 index i to key i, param02 to
        // i+10, and param03 to i+20. For example, param02 index 4 that is not "None" selects key
        // "14", the channel button.
        for (int i = 0; i < gmDevice.getParam01().size(); i++) {
            if (!gmDevice.getParam01().get(i).equals("None")) {
                setCheck("" + i);
            }
        }
        for (int i = 0; i < gmDevice.getParam02().size(); i++) {
            if (!gmDevice.getParam02().get(i).equals("None")){
                setCheck("" + (i + 10));
            }
        }
        for (int i = 0; i < gmDevice.getParam03().size(); i++) {
            if (!gmDevice.getParam03().get(i).equals("None")){
                setCheck("" + (i + 20));
            }
        }
    }

    private void setCheck(String key) {
        Object object = hashtable.get(key);
        // An unmapped key gives null, which matches neither instanceof test, so nothing changes.
        // Text buttons get a blue circle background, while image buttons use their selected state.
        if (object instanceof TextView) {
            ((TextView) object).setBackgroundResource(R.drawable.shape_blue_circle);
        } else if (object instanceof ImageView) {
            ((ImageView) object).setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume and is undone in onPause.
        loadImageFromStorage(backgroundView);
        //注册广播接收器
        registerBroadcast();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.gm testing finish");
        filter.addAction("com.telvator.herolife.broadcast.other gm testing");
        filter.addAction("error");
        registerReceiver(receiver, filter, Manifest.permission.MIPUSH_RECEIVE, null);
    }

    private void dealWithTesting(Intent intent) {
        XR_GMDevice device = intent.getParcelableExtra("irgm");
        // A state that is not a number throws NumberFormatException here. States not listed below
        // are ignored.
        int state = Integer.valueOf(device.getState());
        switch (state) {
            // Learning mode has started: the button switches to its stop label and the tips are
            // shown.
            case 2:
                learn.setText("结束学习");
                isLearning = true;
                tips.setVisibility(View.VISIBLE);
                dismissLoading();
                handler.removeCallbacks(run);
                break;
            case 3://进入学习状态失败
                dismissLoading();
                handler.removeCallbacks(run);
                MyToast.initBy(this).showFast("进入学习状态失败");
                break;
            case 5://学习成功
                // The first op entry is the key code that was learned, so that key's button is
                // highlighted.
                setCheck(device.getOp().get(0));
                dismissLoading();
                handler.removeCallbacks(run);
                break;
            case 6://学习失败
                dismissLoading();
                handler.removeCallbacks(run);
                MyToast.initBy(this).showFast("学习失败");
                break;
            case 10://结束学习
                isLearning = false;
                learn.setText("开始学习");
                tips.setVisibility(View.GONE);
                dismissLoading();
                handler.removeCallbacks(run);
                break;
            case 11:
                dismissLoading();
                handler.removeCallbacks(run);
                // The toast text is taken directly from the first op entry of the reply.
                MyToast.initBy(this).showFast(device.getOp().get(0));
                break;
        }
    }

    private void dealWithOtherTesting(Intent intent) {
        XR_GMDevice device = intent.getParcelableExtra("irgm");
        int state = Integer.valueOf(device.getState());
        switch (state) {
            // State 10 from another user unlocks at once. Any other state locks for 60 s again.
            case 10:
                forbidden = false;
                break;
            default:
                forbidden = true;
                handler.removeCallbacks(forbid);
                handler.postDelayed(forbid, 60000);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during learning sends an end command with the learn button's op list and a
        // 2000 ms timeout.
        if (isLearning) {
            tryToTesting("9",opList, 2000);
            dismissLoading();
            handler.removeCallbacks(run);
        }
    }

    /**
     * Taps do nothing outside learning mode. In learning mode, the tapped key is sent with state
     * "4".
     */
    private void testing(String key) {
        if (isLearning) {
            opList.clear();
            opList.add(key);
            opList.add("None");
            opList.add("None");
            opList.add(MainActivity.localDevName);
            tryToTesting("4",opList,15000);
        }
    }

    private void tryToTesting(String state,ArrayList<String> op,int delayTime) {
        if (!forbidden) {
            // This is the same object as gmDevice, not a copy, so setState and setOp change the
            // activity's own device record.
            XR_GMDevice device = gmDevice;
            device.setState(state);
            device.setOp(op);
            String cmd = Utils.frameFormat(deviceData, "testing", device);
            sendTcpBroadcast(cmd);
            showLoading();
            // Schedules the inherited run callback after delayTime. Every reply handler removes
            // it, so it only runs when no answer arrives in time.
            handler.postDelayed(run, delayTime);
        }else {
            MyToast.initBy(getApplicationContext()).showFast("其他用户正在学习中，请稍后...");
        }
    }


}
