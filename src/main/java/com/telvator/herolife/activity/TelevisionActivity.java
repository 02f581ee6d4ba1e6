/*
 * Runs a learned infrared remote screen for one device. Each of 24 on-screen buttons maps to a key
 * number from 0 to 29, and that number selects the key's learned parameter and display name in
 * three ten-slot lists on gmDevice. A tap sends a "control" frame for the key, a long press opens
 * EditCommonActivity to rename it, and a committed edit sends an "update" frame. Both kinds of
 * send show loading and post run after a delay. The receiver registered in onResume cancels run
 * when the matching finish broadcast arrives, and for updates it also writes the confirmed name
 * and title into gmDevice.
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
import butterknife.OnLongClick;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;

import java.util.ArrayList;

public class TelevisionActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult for the rename screen; onActivityResult acts
     * only on results that carry it.
     */
    public static final int EDIT = 1000;
    /**
     * The rename screen must return this result code for onActivityResult to send an update; any
     * other result code, CANCEL included, is ignored.
     */
    public static final int COMMIT = 1001;
    public static final int CANCEL = 1002;
    /**
     * These extra keys are used in both directions: goToEdit puts the current key name and device
     * title under them, and onActivityResult reads the edited values back under the same keys.
     */
    public static final String KEYNAME = "key name";
    public static final String DEVICENAME = "device name";

    @Bind(R.id.bg)
    View backgroundView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    AppCompatTextView toolbar_title;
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

    /**
     * Passed as the first argument to Utils.frameFormat for every outgoing frame; it is read from
     * the long-keyed parcelable extra in initViews.
     */
    private HR_XRDevice deviceData;
    /**
     * Local copy of the remote's state: its title, the name01/02/03 and param01/02/03 lists, and
     * the identity fields copied into each frame. modify keeps its names and title in step with
     * confirmed updates.
     */
    private XR_GMDevice gmDevice;
    /**
     * Reused for every tap: tryToControl clears and refills this one list, so each control frame
     * gets the same list object with new contents.
     */
    private ArrayList<String> opList = new ArrayList<>();

    /**
     * Key number of the most recent long press. goToEdit stores it before the editor opens and
     * tryToUpdate reads it when the result returns, so nothing may overwrite it in between.
     */
    private String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_television);
        // Binding has to follow setContentView because the fields are looked up in that layout;
        // initViews below already writes to toolbar_title.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume. The receiver registered here is unregistered only in
        // onDestroy.
        loadImageFromStorage(backgroundView);
        registerBroadcast();
    }

    private void initViews() {
        // Both extras are required: if "irgm" is absent, gmDevice is null and getTitle throws on
        // the next line, and every button handler reads gmDevice.
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        gmDevice = getIntent().getParcelableExtra("irgm");
        toolbar_title.setText(gmDevice.getTitle());
    }

    /**
     * Each branch removes the pending run, so it no longer fires once the device has answered.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A control reply only ends loading and cancels run; gmDevice is left alone because a
            // tap changes no stored data.
            if (action.equals("com.telvator.herolife.broadcast.gm control finish")){
                dismissLoading();
                handler.removeCallbacks(run);
            }else if (action.equals("com.telvator.herolife.broadcast.gm update finish")){
                handler.removeCallbacks(run);
                // The toolbar title is set before modify because modify ends by copying the
                // toolbar text into gmDevice, so the new title reaches both. The "op" extra is
                // expected in the same shape tryToUpdate sends: [key number, new name, ...].
                toolbar_title.setText(intent.getStringExtra("title"));
                ArrayList<String> op = intent.getStringArrayListExtra("op");
                modify(op);
                dismissLoading();
                MyToast.initBy(TelevisionActivity.this).showFast("修改成功");
            }
        }
    };

    private boolean receiverRegistered = false;

    private void registerBroadcast(){
        if (receiverRegistered){
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.gm control finish");
        filter.addAction("com.telvator.herolife.broadcast.gm update finish");
        registerReceiver(receiver,filter);
        receiverRegistered = true;
    }

    // Key numbers 0-9, 10-19 and 20-29 map to the three name lists of the device
    private void modify(ArrayList<String> op){
        // Replaces one name in place: remove followed by add at the same index keeps the list size
        // and every other slot unchanged. For op ["21","Guide",...], num is 21, so slot 1 of
        // name03 becomes "Guide". A number outside 0–29 changes no name, but the title line still
        // runs. A non-numeric op[0] makes parseInt throw NumberFormatException.
        int num = Integer.parseInt(op.get(0));
        if (num>= 0 && num<=9){
            ArrayList<String> name = gmDevice.getName01();
            name.remove(num);
            name.add(num,op.get(1));
            // The list is written back through the setter whatever getName01 returned, so the
            // change takes effect either way.
            gmDevice.setName01(name);
        }else if (num>=10 && num <= 19){
            ArrayList<String> name = gmDevice.getName02();
            name.remove(num - 10);
            name.add(num - 10,op.get(1));
            gmDevice.setName02(name);
        }else if (num>=20 && num <= 29){
            ArrayList<String> name = gmDevice.getName03();
            name.remove(num - 20);
            name.add(num - 20,op.get(1));
            gmDevice.setName03(name);
        }
        gmDevice.setTitle(toolbar_title.getText().toString());
    }

    @Override
    @OnClick({R.id.common_mute, R.id.common_power, R.id.common_menu, R.id.common_num_1, R.id.common_num_2, R.id.common_num_3,
            R.id.common_num_4, R.id.common_num_5, R.id.common_num_6, R.id.common_num_7, R.id.common_num_8, R.id.common_num_9,
            R.id.common_back, R.id.common_num_0, R.id.common_channel, R.id.common_left_up, R.id.common_left_down,
            R.id.common_dpad_up, R.id.common_dpad_left, R.id.common_dpad_ok, R.id.common_dpad_right,
            R.id.common_dpad_down, R.id.common_right_up, R.id.common_right_down})
    public void onClick(View v){
        // Each button id maps to a fixed key-number string that selects the param and name slots.
        // onLongClick uses the same table, so any change to one mapping must also be made there.
        // The numbers do not follow the layout: digit 1 sends "3" and digit 0 sends "13", and
        // left_up is "15" but left_down is "21".
        switch (v.getId()){
            case R.id.common_mute:
                tryToControl("0");
                break;
            case R.id.common_power:
                tryToControl("1");
                break;
            case R.id.common_menu:
                tryToControl("2");
                break;
            case R.id.common_num_1:
                tryToControl("3");
                break;
            case R.id.common_num_2:
                tryToControl("4");
                break;
            case R.id.common_num_3:
                tryToControl("5");
                break;
            case R.id.common_num_4:
                tryToControl("6");
                break;
            case R.id.common_num_5:
                tryToControl("7");
                break;
            case R.id.common_num_6:
                tryToControl("8");
                break;
            case R.id.common_num_7:
                tryToControl("9");
                break;
            case R.id.common_num_8:
                tryToControl("10");
                break;
            case R.id.common_num_9:
                tryToControl("11");
                break;
            case R.id.common_back:
                tryToControl("12");
                break;
            case R.id.common_num_0:
                tryToControl("13");
                break;
            case R.id.common_channel:
                tryToControl("14");
                break;
            case R.id.common_left_up:
                tryToControl("15");
                break;
            case R.id.common_left_down:
                tryToControl("21");
                break;
            case R.id.common_dpad_up:
                tryToControl("16");
                break;
            case R.id.common_dpad_left:
                tryToControl("18");
                break;
            case R.id.common_dpad_ok:
                tryToControl("19");
                break;
            case R.id.common_dpad_right:
                tryToControl("20");
                break;
            case R.id.common_dpad_down:
                tryToControl("22");
                break;
            case R.id.common_right_up:
                tryToControl("17");
                break;
            case R.id.common_right_down:
                tryToControl("23");
                break;
        }
    }

    @Override
    @OnLongClick({R.id.common_mute, R.id.common_power, R.id.common_menu, R.id.common_num_1, R.id.common_num_2, R.id.common_num_3,
            R.id.common_num_4, R.id.common_num_5, R.id.common_num_6, R.id.common_num_7, R.id.common_num_8, R.id.common_num_9,
            R.id.common_back, R.id.common_num_0, R.id.common_channel, R.id.common_left_up, R.id.common_left_down,
            R.id.common_dpad_up, R.id.common_dpad_left, R.id.common_dpad_ok, R.id.common_dpad_right,
            R.id.common_dpad_down, R.id.common_right_up, R.id.common_right_down})
    public boolean onLongClick(View v){
        // Uses the same key table as onClick. Returning true marks the long press as consumed, so
        // Android does not also deliver a click for it and no control frame goes out.
        switch (v.getId()){
            case R.id.common_mute:
                goToEdit("0");
                break;
            case R.id.common_power:
                goToEdit("1");
                break;
            case R.id.common_menu:
                goToEdit("2");
                break;
            case R.id.common_num_1:
                goToEdit("3");
                break;
            case R.id.common_num_2:
                goToEdit("4");
                break;
            case R.id.common_num_3:
                goToEdit("5");
                break;
            case R.id.common_num_4:
                goToEdit("6");
                break;
            case R.id.common_num_5:
                goToEdit("7");
                break;
            case R.id.common_num_6:
                goToEdit("8");
                break;
            case R.id.common_num_7:
                goToEdit("9");
                break;
            case R.id.common_num_8:
                goToEdit("10");
                break;
            case R.id.common_num_9:
                goToEdit("11");
                break;
            case R.id.common_back:
                goToEdit("12");
                break;
            case R.id.common_num_0:
                goToEdit("13");
                break;
            case R.id.common_channel:
                goToEdit("14");
                break;
            case R.id.common_left_up:
                goToEdit("15");
                break;
            case R.id.common_left_down:
                goToEdit("21");
                break;
            case R.id.common_dpad_up:
                goToEdit("16");
                break;
            case R.id.common_dpad_left:
                goToEdit("18");
                break;
            case R.id.common_dpad_ok:
                goToEdit("19");
                break;
            case R.id.common_dpad_right:
                goToEdit("20");
                break;
            case R.id.common_dpad_down:
                goToEdit("22");
                break;
            case R.id.common_right_up:
                goToEdit("17");
                break;
            case R.id.common_right_down:
                goToEdit("23");
                break;
        }
        return true;
    }

    private void goToEdit(String keyNum){
        // num is set even when the key turns out to be unlearned, so any later edit result pairs
        // with the last key that was long-pressed.
        num = keyNum;
        // Only learned keys can be renamed. If the key's param slot holds "None", the user gets a
        // toast and no editor opens.
        if (isKeyLearned(keyNum).equals("None")){
            MyToast.initBy(this).showFast("该按键暂未学习");
        }else {
            Intent intent = new Intent(this, EditCommonActivity.class);
            // The editor receives the key's current name from the matching name list, plus the
            // device title, and is expected to return both under the same keys.
            intent.putExtra(KEYNAME, getKeyName(keyNum));
            intent.putExtra(DEVICENAME, gmDevice.getTitle());
            startActivityForResult(intent, EDIT);
        }
    }

    private String getKeyName(String keyNum){
        // Uses the same slot arithmetic as isKeyLearned and modify, so "13" reads name02 at index
        // 3.
        int num = Integer.parseInt(keyNum);
        String name = "";
        if (num >= 0 && num <= 9){
            name = gmDevice.getName01().get(num);
        }else if (num >= 10 && num <= 19){
            name = gmDevice.getName02().get(num-10);
        }else if (num >= 20 && num <= 29){
            name = gmDevice.getName03().get(num-20);
        }
        return name;
    }

    private void tryToControl(String keyNum){
        // The learned parameter becomes the third op entry, so this single lookup serves both as
        // the learned check and as the payload.
        String param = isKeyLearned(keyNum);
        if (param.equals("None")){
            MyToast.initBy(this).showFast("该按键暂未学习");
        }else {
            // A tap's op is [key number, "None", parameter]; tapping mute with learned parameter P
            // gives ["0","None",P]. tryToUpdate uses the same three slots with the name in the
            // middle instead.
            opList.clear();
            opList.add(keyNum);
            opList.add("None");
            opList.add(param);
            // Sends state "1" and posts run after 3000 ms, unless the control-finish broadcast
            // removes it first.
            tryToControl("1", opList, 3000);
        }
    }

    private void tryToControl(String state, ArrayList<String> op, int delay){
        // A fresh device object carries only identity and descriptive fields plus state and op, so
        // gmDevice's name and param lists do not go into the frame.
        XR_GMDevice hr_gmDevice = new XR_GMDevice();
        hr_gmDevice.setUid(gmDevice.getUid());
        hr_gmDevice.setMid(gmDevice.getMid());
        hr_gmDevice.setDid(gmDevice.getDid());
        hr_gmDevice.setUuid(gmDevice.getUuid());
        hr_gmDevice.setTypes(gmDevice.getTypes());
        hr_gmDevice.setVersion(gmDevice.getVersion());
        hr_gmDevice.setTitle(gmDevice.getTitle());
        hr_gmDevice.setCreated(gmDevice.getCreated());
        hr_gmDevice.setUpdate(gmDevice.getUpdate());
        hr_gmDevice.setBrand(gmDevice.getBrand());
        hr_gmDevice.setPicture(gmDevice.getPicture());
        hr_gmDevice.setRegional(gmDevice.getRegional());
        hr_gmDevice.setState(state);
        hr_gmDevice.setOp(op);
        // The frame is built from deviceData with the "control" action and sent first. Loading and
        // the delayed run follow, and the finish broadcast later cancels that run.
        String send = Utils.frameFormat(deviceData, "control", hr_gmDevice);
        sendTcpBroadcast(send);
        showLoading();
        handler.postDelayed(run,delay);
    }

    // Returns the learned parameter of the key, or "None" if it was not learned yet
    private String isKeyLearned(String keyNum){
        // Key numbers map to three ten-slot lists: 0–9 index param01 directly, 10–19 index param02
        // at num-10, and 20–29 index param03 at num-20. For example, "22" (dpad_down) reads
        // param03.get(2). The buttons produce keys 0–23 only, so param03 is read at indexes 0 to
        // 3.
        int num = Integer.parseInt(keyNum);
        String add = "";
        if (num >= 0 && num <= 9){
            add = gmDevice.getParam01().get(num);
        }else if (num >= 10 && num <= 19){
            add = gmDevice.getParam02().get(num-10);
        }else if (num >= 20 && num <= 29){
            add = gmDevice.getParam03().get(num-20);
        }
        return add;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow finishes the screen with its transition; every other item
            // goes to the base class.
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a committed edit for the EDIT request leads to an update. data is read without a
        // null check in this branch, so the editor must return an Intent along with COMMIT.
        if (requestCode == EDIT && resultCode == COMMIT){
            String keyName = data.getStringExtra(KEYNAME);
            String devName = data.getStringExtra(DEVICENAME);
            tryToUpdate(3000, keyName, devName);
        }
    }

    private void tryToUpdate(int delay, String keyName, String devName){
        // An update's op is [key number, new name, "None"], with name and parameter in the
        // opposite slots from a tap's op. Renaming digit 1 to "One" sends ["3","One","None"].
        // modify reads the first two slots back from the finish broadcast.
        ArrayList<String> op = new ArrayList<>();
        op.add(num);
        op.add(keyName);
        op.add("None");

        XR_GMDevice hr_gmDevice = new XR_GMDevice();
        hr_gmDevice.setUid(gmDevice.getUid());
        hr_gmDevice.setMid(gmDevice.getMid());
        hr_gmDevice.setDid(gmDevice.getDid());
        hr_gmDevice.setUuid(gmDevice.getUuid());
        hr_gmDevice.setTypes(gmDevice.getTypes());
        hr_gmDevice.setVersion(gmDevice.getVersion());
        hr_gmDevice.setCreated(gmDevice.getCreated());
        hr_gmDevice.setUpdate(gmDevice.getUpdate());
        hr_gmDevice.setPicture(gmDevice.getPicture());
        hr_gmDevice.setBrand(gmDevice.getBrand());
        hr_gmDevice.setRegional(gmDevice.getRegional());
        // Unlike a control frame, state is copied from gmDevice rather than set to "1", and the
        // title is the edited name rather than the current one. The local title changes only when
        // the update-finish broadcast arrives.
        hr_gmDevice.setState(gmDevice.getState());
        hr_gmDevice.setOp(op);
        hr_gmDevice.setTitle(devName);
        // Sent with the "update" action; the caller passes the same 3000 ms wait used for control.
        String send = Utils.frameFormat(deviceData, "update", hr_gmDevice);
        sendTcpBroadcast(send);
        showLoading();
        handler.postDelayed(run,delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a still-pending run so it cannot fire after the activity is gone, then
        // unregisters the receiver registered in onResume.
        handler.removeCallbacks(run);
        unregisterReceiver(receiver);
    }
}
