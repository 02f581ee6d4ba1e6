/*
 * Runs a key-learning screen for one device. The user starts a learning session, taps one of
 * sixteen key views to send that key's number, and the screen marks keys as learned from the
 * replies. initViews reads two intent extras, marks keys already learned and shows custom key
 * names. Every request goes through tryToTesting, which stamps a state code and op list onto
 * gmDevice, sends it as a framed TCP broadcast, shows loading and posts the delayed run task.
 * Broadcast replies come back through receiver: dealWithTesting ends the wait and updates
 * isLearning, while dealWithOtherTesting sets or clears forbidden, which blocks tryToTesting.
 */
package com.telvator.herolife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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

public class CommonStudyActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.toolbar_title)
    TextView title;

    @Bind(R.id.common_study_top_tips)
    TextView tips;

    @Bind(R.id.start_to_learn)
    TextView learn;

    /**
     * Key index n (0 to 15) belongs to the view in common_study_nn; onClick sends that number and
     * setCheck accepts it.
     */
    @Bind(R.id.common_study_00)
    ImageView common_study_00;
    @Bind(R.id.common_study_01)
    ImageView common_study_01;
    @Bind(R.id.common_study_02)
    TextView common_study_02;
    @Bind(R.id.common_study_03)
    TextView common_study_03;
    @Bind(R.id.common_study_04)
    TextView common_study_04;
    @Bind(R.id.common_study_05)
    TextView common_study_05;
    @Bind(R.id.common_study_06)
    TextView common_study_06;
    @Bind(R.id.common_study_07)
    TextView common_study_07;
    @Bind(R.id.common_study_08)
    TextView common_study_08;
    @Bind(R.id.common_study_09)
    TextView common_study_09;
    @Bind(R.id.common_study_10)
    TextView common_study_10;
    /**
     * The last five keys are numbered by field, not by id: iv_up is 11, iv_left 12, ok 13,
     * iv_right 14 and iv_down 15.
     */
    @Bind(R.id.iv_up)
    ImageView common_study_11;
    @Bind(R.id.iv_left)
    ImageView common_study_12;
    @Bind(R.id.ok)
    TextView common_study_13;
    @Bind(R.id.iv_right)
    ImageView common_study_14;
    @Bind(R.id.iv_down)
    ImageView common_study_15;

    @Bind(R.id.bg)
    View backgroundView;

    /**
     * deviceData is only used as the device part of each frame, while gmDevice is overwritten with
     * the state and op of every request before it is framed.
     */
    private HR_XRDevice deviceData;
    private XR_GMDevice gmDevice;
    /**
     * mOpList is reused: each request clears it and fills four entries, namely the key number or
     * "None", then two "None", then MainActivity.localDevName.
     */
    private ArrayList<String> mOpList = new ArrayList<>();
    /**
     * isLearning becomes true only on a state 2 reply and false only on state 10; while it is
     * false, testing ignores key taps.
     */
    private boolean isLearning;
    private boolean forbidden;//其他用户正在学习中，禁止本用户操作


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_study);
        // Binding must follow setContentView and come before setSupportActionBar, since toolbar
        // stays null until bound.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        initViews();
        registerBroadcast();
    }

    private void initViews() {
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        // getState is called with no null check, so the "irgm" extra must be present when the
        // screen opens.
        gmDevice = getIntent().getParcelableExtra("irgm");
        // Any entry state other than "1" or "10" blocks requests for a minute. For example, "2"
        // sets forbidden and "10" does not.
        if (!gmDevice.getState().equals("1") && !gmDevice.getState().equals("10")) {
            forbidden = true;
            // Removing any pending forbid first keeps a single unblock timer, so the block lasts
            // 60 seconds from the latest trigger.
            handler.removeCallbacks(forbid);
            handler.postDelayed(forbid, 60000);//一分钟后解除禁止
        }
        title.setText(gmDevice.getTitle());
        initCheck();
        initViewsText();
    }

    /**
     * 标记已学习的按键
     */
    private void initCheck() {
        // Param01 indexes map straight to keys 0 to 9, and Param02 indexes are offset by 10. For
        // example, Param02 entry 3 that is not "None" marks key 13 (ok), while Param02 entries
        // from index 6 give 16 and up, which setCheck ignores.
        for (int i = 0; i < gmDevice.getParam01().size(); i++) {
            if (!gmDevice.getParam01().get(i).equals("None")) {
                setCheck(i);
            }
        }
        for (int i = 0; i < gmDevice.getParam02().size(); i++) {
            if (!gmDevice.getParam02().get(i).equals("None")) {
                setCheck(i + 10);
            }
        }
    }

    /**
     * 显示按键的自定义名称
     */
    private void initViewsText() {
        // Only keys 2 to 10 take names, since 00 and 01 are images. Name01 needs at least ten
        // entries and Name02 at least one, or get throws. Because this runs after initCheck, a
        // custom name replaces the learned label set there.
        if (!gmDevice.getName01().get(2).equals("None")) {
            common_study_02.setText(gmDevice.getName01().get(2));
        }
        if (!gmDevice.getName01().get(3).equals("None")) {
            common_study_03.setText(gmDevice.getName01().get(3));
        }
        if (!gmDevice.getName01().get(4).equals("None")) {
            common_study_04.setText(gmDevice.getName01().get(4));
        }
        if (!gmDevice.getName01().get(5).equals("None")) {
            common_study_05.setText(gmDevice.getName01().get(5));
        }
        if (!gmDevice.getName01().get(6).equals("None")) {
            common_study_06.setText(gmDevice.getName01().get(6));
        }
        if (!gmDevice.getName01().get(7).equals("None")) {
            common_study_07.setText(gmDevice.getName01().get(7));
        }
        if (!gmDevice.getName01().get(8).equals("None")) {
            common_study_08.setText(gmDevice.getName01().get(8));
        }
        if (!gmDevice.getName01().get(9).equals("None")) {
            common_study_09.setText(gmDevice.getName01().get(9));
        }
        if (!gmDevice.getName02().get(0).equals("None")) {
            common_study_10.setText(gmDevice.getName02().get(0));
        }

    }

    /**
     * Marks one key as learned by selecting it. Text keys 2 to 10 also get the blue circle and the
     * learned label, ok (13) gets only the circle, and image keys are only selected. Nothing on
     * this screen clears the selection.
     */
    private void setCheck(int i) {
        switch (i) {
            case 0:
                common_study_00.setSelected(true);
                break;
            case 1:
                common_study_01.setSelected(true);
                break;
            case 2:
                common_study_02.setSelected(true);
                common_study_02.setBackgroundResource(R.drawable.shape_blue_circle);
                common_study_02.setText("已学习");
                break;
            case 3:
                common_study_03.setSelected(true);
                common_study_03.setBackgroundResource(R.drawable.shape_blue_circle);
                common_study_03.setText("已学习");
                break;
            case 4:
                common_study_04.setSelected(true);
                common_study_04.setBackgroundResource(R.drawable.shape_blue_circle);
                common_study_04.setText("已学习");
                break;
            case 5:
                common_study_05.setSelected(true);
                common_study_05.setBackgroundResource(R.drawable.shape_blue_circle);
                common_study_05.setText("已学习");
                break;
            case 6:
                common_study_06.setSelected(true);
                common_study_06.setBackgroundResource(R.drawable.shape_blue_circle);
                common_study_06.setText("已学习");
                break;
            case 7:
                common_study_07.setSelected(true);
                common_study_07.setBackgroundResource(R.drawable.shape_blue_circle);
                common_study_07.setText("已学习");
                break;
            case 8:
                common_study_08.setSelected(true);
                common_study_08.setBackgroundResource(R.drawable.shape_blue_circle);
                common_study_08.setText("已学习");
                break;
            case 9:
                common_study_09.setSelected(true);
                common_study_09.setBackgroundResource(R.drawable.shape_blue_circle);
                common_study_09.setText("已学习");
                break;
            case 10:
                common_study_10.setSelected(true);
                common_study_10.setBackgroundResource(R.drawable.shape_blue_circle);
                common_study_10.setText("已学习");
                break;
            case 11:
                common_study_11.setSelected(true);
                break;
            case 12:
                common_study_12.setSelected(true);
                break;
            case 13:
                common_study_13.setSelected(true);
                common_study_13.setBackgroundResource(R.drawable.shape_blue_circle);
                break;
            case 14:
                common_study_14.setSelected(true);
                break;
            case 15:
                common_study_15.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Sends only while a session is on, using state "4" with the key number first. For example,
     * tapping ok sends ["13", "None", "None", localDevName].
     */
    private void testing(String keyNumber) {
        if (isLearning) {
            mOpList.clear();
            mOpList.add(keyNumber);
            mOpList.add("None");
            mOpList.add("None");
            mOpList.add(MainActivity.localDevName);
            tryToTesting("4", mOpList, 15000);
        }
    }


    @Override
    @OnClick({
            R.id.start_to_learn,
            R.id.common_study_00,
            R.id.common_study_01,
            R.id.common_study_02,
            R.id.common_study_03,
            R.id.common_study_04,
            R.id.common_study_05,
            R.id.common_study_06,
            R.id.common_study_07,
            R.id.common_study_08,
            R.id.common_study_09,
            R.id.common_study_10,
            R.id.iv_up,
            R.id.iv_left,
            R.id.ok,
            R.id.iv_right,
            R.id.iv_down})
    public void onClick(View view) {
        // start_to_learn sends "1" when no session is on and "9" when one is. isLearning and the
        // button label change only when the device answers with 2 or 10, so a lost reply leaves
        // both as they were.
        switch (view.getId()) {
            case R.id.start_to_learn:
                mOpList.clear();
                mOpList.add("None");
                mOpList.add("None");
                mOpList.add("None");
                mOpList.add(MainActivity.localDevName);
                if (isLearning) {
                    tryToTesting("9", mOpList, 15000);
                } else {
                    tryToTesting("1", mOpList, 15000);
                }
                break;
            case R.id.common_study_00:
                // Each key passes its index as a decimal string, the same number that comes back
                // as op[0] in a state 5 reply.
                testing("0");
                break;
            case R.id.common_study_01:
                testing("1");
                break;
            case R.id.common_study_02:
                testing("2");
                break;
            case R.id.common_study_03:
                testing("3");
                break;
            case R.id.common_study_04:
                testing("4");
                break;
            case R.id.common_study_05:
                testing("5");
                break;
            case R.id.common_study_06:
                testing("6");
                break;
            case R.id.common_study_07:
                testing("7");
                break;
            case R.id.common_study_08:
                testing("8");
                break;
            case R.id.common_study_09:
                testing("9");
                break;
            case R.id.common_study_10:
                testing("10");
                break;
            case R.id.iv_up:
                testing("11");
                break;
            case R.id.iv_left:
                testing("12");
                break;
            case R.id.ok:
                testing("13");
                break;
            case R.id.iv_right:
                testing("14");
                break;
            case R.id.iv_down:
                testing("15");
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so backgroundView is reloaded each time the
        // screen returns to the front.
        loadImageFromStorage(backgroundView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home/up finishes with any shared-element return transition rather than
                // navigating to a parent activity.
                supportFinishAfterTransition();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.gm testing finish");
        filter.addAction("com.telvator.herolife.broadcast.other gm testing");
        filter.addAction("error");
        // Only senders holding the MIPUSH_RECEIVE permission can deliver these actions. The null
        // scheduler delivers onReceive on the main thread, so the handlers can touch views
        // directly.
        registerReceiver(receiver, filter, Manifest.permission.MIPUSH_RECEIVE, null);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.telvator.herolife.broadcast.gm testing finish")) {   // 返回查询的状态
                dealWithTesting(intent);
            } else if (action.equals("com.telvator.herolife.broadcast.other gm testing")) {
                dealWithOtherTesting(intent);
            } else if (action.equals("error")) {
                dismissLoading();
                handler.removeCallbacks(run);
            }
        }
    };

    private void dealWithTesting(Intent intent) {
        XR_GMDevice xr_gmDevice = intent.getParcelableExtra("irgm");
        // The state must be a numeric string, because Integer.valueOf throws otherwise. Codes
        // handled are 2 session started, 3 start failed, 5 key learned, 6 learn failed, 10 session
        // ended and 11 message in op[0]. Any other code leaves loading and the run task in place.
        int stateCode = Integer.valueOf(xr_gmDevice.getState());
        switch (stateCode) {
            case 2:
                learn.setText("结束学习");
                isLearning = true;
                tips.setVisibility(View.VISIBLE);
                dismissLoading();//进入学习状态成功
                handler.removeCallbacks(run);
                break;
            case 3:
                dismissLoading();//进入学习状态失败
                handler.removeCallbacks(run);
                MyToast.initBy(this).showFast("进入学习状态失败");
                break;
            case 5:
                // For state 5 the first op entry is the key index; for example "13" marks ok as
                // learned.
                setCheck(Integer.valueOf(xr_gmDevice.getOp().get(0)));
                dismissLoading();//学习成功
                handler.removeCallbacks(run);
                break;
            case 6:
                dismissLoading();//学习失败
                handler.removeCallbacks(run);
                MyToast.initBy(this).showFast("学习失败");
                break;
            case 10:
                isLearning = false;
                learn.setText("开始学习");
                tips.setVisibility(View.GONE);
                dismissLoading();//结束学习
                handler.removeCallbacks(run);
                break;
            case 11:
                dismissLoading();
                handler.removeCallbacks(run);
                // State 11 shows op[0] as the toast text, exactly as received.
                MyToast.initBy(this).showFast(xr_gmDevice.getOp().get(0));
                break;
            default:
                break;
        }
    }

    private void dealWithOtherTesting(Intent intent) {
        XR_GMDevice xr_gmDevice = intent.getParcelableExtra("irgm");
        int stateCode = Integer.valueOf(xr_gmDevice.getState());
        // Any state but 10 from another user, including start or key replies, blocks requests for
        // 60 seconds. A state 10 unblocks at once, and a pending forbid still fires later,
        // clearing a flag that is already false.
        switch (stateCode) {
            case 10:// 其他用户结束学习
                forbidden = false;
                break;
            default:// 其他用户正在学习
                forbidden = true;
                handler.removeCallbacks(forbid);
                handler.postDelayed(forbid, 60000);//一分钟后解除禁止
                break;
        }
    }


    /**
     * Clearing the flag is the only timed way out of the blocked state; the other way is a state
     * 10 broadcast.
     */
    private Runnable forbid = new Runnable() {
        @Override
        public void run() {
            forbidden = false;
        }
    };

    private void tryToTesting(String state, ArrayList<String> list, int delayMillis) {
        // While blocked, nothing is sent and no loading or timer starts; only the toast appears.
        if (!forbidden) {
            gmDevice.setState(state);
            gmDevice.setOp(list);
            String msg = Utils.frameFormat(deviceData, "testing", gmDevice);
            sendTcpBroadcast(msg);
            showLoading();
            // run is posted once per request and removed by each handled reply. delayMillis is
            // 15000 for user actions and 2000 from onDestroy.
            handler.postDelayed(run, delayMillis);
        } else {
            MyToast.initBy(this).showFast("其他用户正在学习中，请稍后...");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isLearning) {
            // Leaves learning mode on the device when the screen closes. It sends the screen's own
            // op list, as the learn button does, and is skipped if this user is currently blocked.
            tryToTesting("9", mOpList, 2 * 1000);
        }
        // removeCallbacks(run) also cancels the run that the request above has just posted, so
        // that final request's timeout never fires.
        dismissLoading();
        handler.removeCallbacks(run);
        // Must match the registerReceiver call in onCreate. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);// Activity销毁时，不再接收广播。(在onCreate方法中注册)
    }

}
