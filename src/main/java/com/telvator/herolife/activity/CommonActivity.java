/*
 * Shows one device's remote-control key pad, sends a command when a key with a stored code is
 * tapped, and lets a long press rename a key and the device. The device record gmDevice and the
 * base device info deviceData arrive as intent extras. Key numbers 0–15 map to views, and to list
 * slots 0–9 in the first param/name lists, 10–19 in the second and 20–29 in the third. Each send
 * builds a fresh XR_GMDevice, formats it with Utils.frameFormat, passes it to sendTcpBroadcast,
 * shows loading and posts the run task. The receiver, registered only between onResume and
 * onPause, clears loading and cancels run when a control or update reply arrives.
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
import butterknife.OnLongClick;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;

import java.util.ArrayList;

/**
 * Bound fields are package-private because the binder in this package assigns them. A field's
 * declared type must match the layout view's class, or binding fails.
 */
public class CommonActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.bg)
    View backgroundView;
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
     * The direction and OK keys are numbered 11–15 here, which is also the key number onClick
     * sends for them. Key 11 reads slot 1 of the second param list.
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
    private HR_XRDevice deviceData;//设备基本信息
    private XR_GMDevice gmDevice;//万能红外设备信息
    /**
     * A single list is reused for every control command. tryToControl(String) clears and refills
     * it on each tap, so it holds only the latest key's op.
     */
    private ArrayList<String> opList=new ArrayList<>();
    /**
     * EDIT is the request code for EditCommonActivity. Only a result equal to COMMIT starts an
     * update, so the editor must return exactly this value.
     */
    public final static int EDIT=1000,COMMIT=1001,CANCEL=1002;
    /**
     * These extra keys carry the current names to the editor and read the edited names back.
     */
    public final static String KEYNAME="key name",DEVICENAME="device name";
    /**
     * Holds the key number of the latest long press. goToEdit sets it and tryToUpdate reads it
     * after the editor returns, so it carries the key across that round trip.
     */
    private String num;
    private static final String ACTION_GM_CONTROL = "com.telvator.herolife.broadcast.gm control finish";
    private static final String ACTION_GM_UPDATE = "com.telvator.herolife.broadcast.gm update finish";
    /**
     * Handles the two reply broadcasts. Both branches remove the pending run task, so it does not
     * fire once a reply has arrived.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals(ACTION_GM_CONTROL)){
                dismissLoading();
                handler.removeCallbacks(run);
            }else if(action.equals(ACTION_GM_UPDATE)){
                // The title is set before modify runs, because modify copies the title text back
                // into gmDevice.
                handler.removeCallbacks(run);
                title.setText(intent.getStringExtra("title"));
                // modify reads op[0] as the key number and op[1] as the new name.
                ArrayList<String> op=intent.getStringArrayListExtra("op");
                modify(op);
                dismissLoading();
                MyToast.initBy(CommonActivity.this).showFast("修改成功");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // Binding must follow setContentView, because every lookup is required and needs the
        // inflated views.
        ButterKnife.bind(this);
        // getSupportActionBar returns the toolbar only after setSupportActionBar. The up arrow
        // enabled here is handled as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    //初始化视图
    private void initViews() {
        deviceData=getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        // gmDevice is used on the next line, so this extra must be present when the activity
        // starts.
        gmDevice= getIntent().getParcelableExtra("irgm");
        title.setText(gmDevice.getTitle());
        initViewsText();
    }

    /**
     * Works in two passes over keys 2–10. First, a key whose stored code is not "None" gets a
     * placeholder label. Then a key whose stored name is not "None" has that name shown instead,
     * so a name always wins over the placeholder. Keys 0, 1 and 11–15 are images and get no text.
     * The first param and name lists need at least 10 entries, and the second ones at least 1.
     */
    private void initViewsText(){
        //初始化按键文字，用于编辑按键文字
        if (!gmDevice.getParam01().get(2).equals("None")) {
            common_study_02.setText("未命名");
        }
        if (!gmDevice.getParam01().get(3).equals("None")) {
            common_study_03.setText("未命名");
        }
        if (!gmDevice.getParam01().get(4).equals("None")) {
            common_study_04.setText("未命名");
        }
        if (!gmDevice.getParam01().get(5).equals("None")) {
            common_study_05.setText("未命名");
        }
        if (!gmDevice.getParam01().get(6).equals("None")) {
            common_study_06.setText("未命名");
        }
        if (!gmDevice.getParam01().get(7).equals("None")) {
            common_study_07.setText("未命名");
        }
        if (!gmDevice.getParam01().get(8).equals("None")) {
            common_study_08.setText("未命名");
        }
        if (!gmDevice.getParam01().get(9).equals("None")) {
            common_study_09.setText("未命名");
        }
        // Key 10 is slot 0 of the second list (10 − 10).
        if (!gmDevice.getParam02().get(0).equals("None")) {
            common_study_10.setText("未命名");
        }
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

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregistration in onPause. Replies that arrive while
        // the screen is paused are not received.
        registerBroadcast();
        loadImageFromStorage(backgroundView);
    }

    //注册广播
    private void registerBroadcast(){
        IntentFilter filter=new IntentFilter();
        filter.addAction(ACTION_GM_CONTROL);
        filter.addAction(ACTION_GM_UPDATE);
        registerReceiver(receiver,filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This must stay paired with registerBroadcast in onResume, since unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @OnClick({R.id.common_study_00,R.id.common_study_01,R.id.common_study_02,R.id.common_study_03,R.id.common_study_04,R.id.common_study_05,
            R.id.common_study_06,R.id.common_study_07,R.id.common_study_10,R.id.iv_up,R.id.iv_down,R.id.iv_left,R.id.iv_right
            ,R.id.ok,R.id.common_study_08,R.id.common_study_09,R.id.common_study_learn})
    @Override
    public void onClick(View v) {
        // Turns a view id into a key number string. For example, R.id.ok gives "13", and
        // isKeyLearned reads slot 3 of the second param list for it. common_study_learn matches no
        // case.
        switch (v.getId()){
            case R.id.common_study_00:
                tryToControl("0");
                break;
            case R.id.common_study_01:
                tryToControl("1");
                break;
            case R.id.common_study_02:
                tryToControl("2");
                break;
            case R.id.common_study_03:
                tryToControl("3");
                break;
            case R.id.common_study_04:
                tryToControl("4");
                break;
            case R.id.common_study_05:
                tryToControl("5");
                break;
            case R.id.common_study_06:
                tryToControl("6");
                break;
            case R.id.common_study_07:
                tryToControl("7");
                break;
            case R.id.common_study_08:
                tryToControl("8");
                break;
            case R.id.common_study_09:
                tryToControl("9");
                break;
            case R.id.common_study_10:
                tryToControl("10");
                break;
            case R.id.iv_up:
                tryToControl("11");
                break;
            case R.id.iv_left:
                tryToControl("12");
                break;
            case R.id.ok:
                tryToControl("13");
                break;
            case R.id.iv_right:
                tryToControl("14");
                break;
            case R.id.iv_down:
                tryToControl("15");
                break;
        }
    }

    @OnLongClick({R.id.common_study_00,R.id.common_study_01,R.id.common_study_02,R.id.common_study_03,R.id.common_study_04,R.id.common_study_05,
            R.id.common_study_06,R.id.common_study_07,R.id.common_study_10,R.id.iv_up,R.id.iv_down,R.id.iv_left,R.id.iv_right
            ,R.id.ok,R.id.common_study_08,R.id.common_study_09,R.id.common_study_learn})
    @Override
    public boolean onLongClick(View v) {
        // Uses the same id-to-number mapping as onClick, but opens the editor instead of sending.
        switch (v.getId()){
            case R.id.common_study_00:
                goToEdit("0");
                break;
            case R.id.common_study_01:
                goToEdit("1");
                break;
            case R.id.common_study_02:
                goToEdit("2");
                break;
            case R.id.common_study_03:
                goToEdit("3");
                break;
            case R.id.common_study_04:
                goToEdit("4");
                break;
            case R.id.common_study_05:
                goToEdit("5");
                break;
            case R.id.common_study_06:
                goToEdit("6");
                break;
            case R.id.common_study_07:
                goToEdit("7");
                break;
            case R.id.common_study_08:
                goToEdit("8");
                break;
            case R.id.common_study_09:
                goToEdit("9");
                break;
            case R.id.common_study_10:
                goToEdit("10");
                break;
            case R.id.iv_up:
                goToEdit("11");
                break;
            case R.id.iv_left:
                goToEdit("12");
                break;
            case R.id.ok:
                goToEdit("13");
                break;
            case R.id.iv_right:
                goToEdit("14");
                break;
            case R.id.iv_down:
                goToEdit("15");
                break;
        }
        // Returning true consumes every long press, including ids with no case, so no click
        // follows.
        return true;
    }

    /**
     * 根据服务器反馈信息修改gmDevice，主要是更新按键名称Name
     * @param op：更新按键名称时服务器反馈信息
     */
    private void modify(ArrayList<String> op){
        // parseInt throws on non-numeric input. A number outside 0–19 changes no name list, though
        // the title is still copied.
        int num=Integer.parseInt(op.get(0));
        ArrayList<String> name;
        if(num>=0&&num<=9){
            name=gmDevice.getName01();
            // Removing then inserting at the same index replaces one entry and keeps the list
            // length. For op ["12","Vol"], slot 2 of the second name list becomes "Vol".
            name.remove(num);
            name.add(num, op.get(1));
            gmDevice.setName01(name);
        }else if(num>=10&&num<=19){
            name=gmDevice.getName02();
            name.remove(num - 10);
            name.add(num-10, op.get(1));
            gmDevice.setName02(name);
        }
        // This copies the title the receiver has just written into the TextView.
        gmDevice.setTitle(title.getText().toString());
        // Only keys 2–10 have text labels. Other numbers update the model but no view.
        switch (num){
            case 2:
                common_study_02.setText(op.get(1));
                break;
            case 3:
                common_study_03.setText(op.get(1));
                break;
            case 4:
                common_study_04.setText(op.get(1));
                break;
            case 5:
                common_study_05.setText(op.get(1));
                break;
            case 6:
                common_study_06.setText(op.get(1));
                break;
            case 7:
                common_study_07.setText(op.get(1));
                break;
            case 8:
                common_study_08.setText(op.get(1));
                break;
            case 9:
                common_study_09.setText(op.get(1));
                break;
            case 10:
                common_study_10.setText(op.get(1));
                break;
        }
    }

    /**
     *点击按键事件
     * @param num：所点击的按键号码，根据按键号码发送控制命令
     */
    private void tryToControl(String num){
        // The result is a stored code, or "None" when the key has none.
        String param=isKeyLearned(num);//判断该按键是否已学习
        if(param.equals("None")){
            MyToast.initBy(this).showFast("该按键暂未学习");
        }else{//生成用于控制的Op参数，“num”由调用函数时提供，既控制按键号码，第三个参数为红外学习码
            // The op layout for control is [key number, "None", code].
            opList.clear();
            opList.add(num);
            opList.add("None");
            opList.add(param);
            // Sends with state "1" and posts run after 3000 ms.
            tryToControl("1", opList, 3000);
        }
    }

    /**
     *点击按键事件
     * @param state：发送的控制状态
     * @param op：发送控制所用Op参数，由“num”、“None”和“param”组成，“num”为所控制按键号码，“param”为对应红外学习码
     * @param delay：超时时间
     */
    private void tryToControl(String state,ArrayList<String> op,int delay){
        // A fresh object is used so that state and op are never written into gmDevice. Only the
        // identity fields, title and descriptive fields are copied.
        XR_GMDevice hr_gmDevice=new XR_GMDevice();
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
        // The "control" frame type separates this command from the "update" frame sent by
        // tryToUpdate.
        String send= Utils.frameFormat(deviceData, "control", hr_gmDevice);
        sendTcpBroadcast(send);
        showLoading();
        // run is posted after delay milliseconds. A reply broadcast or onDestroy removes it before
        // then.
        handler.postDelayed(run, delay);
    }

    /**
     *判断该按键是否学习
     * @param num：按键号码
     * @return：该按键对应的红外学习码，“None”代表未学习，否则就是对应码
     */
    private String isKeyLearned(String num){
        // Maps key number to list slot: 0–9 use the first param list, 10–19 the second at
        // number−10, and 20–29 the third at number−20. For example, 15 reads slot 5 of the second
        // list.
        int number=Integer.parseInt(num);
        String add="";
        if(number>=0&&number<=9){
            add=gmDevice.getParam01().get(number);
        }else if(number>=10&&number<=19){
            add=gmDevice.getParam02().get(number-10);
        }else if(number>=20&&number<=29){
            add=gmDevice.getParam03().get(number-20);
        }
        // Outside 0–29, the initial empty string is returned. Callers compare the result only with
        // "None".
        return add;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the EDIT request with result COMMIT starts an update. Any other result leaves the
        // device unchanged.
        if(requestCode==EDIT){
            if(resultCode==COMMIT){//编辑完成提交更新就更新
                String keyName=data.getStringExtra(KEYNAME);//获取编辑后按键名字
                String devName=data.getStringExtra(DEVICENAME);//获取编辑后设备名字
                tryToUpdate(3000, keyName, devName);
            }
        }
    }

    //按键长按编辑事件
    private void goToEdit(String num){
        // num is stored before the learned check, so a long press on a key with no code still
        // replaces it.
        this.num=num;
        String add=isKeyLearned(num);
        if(add.equals("None")){
            MyToast.initBy(this).showFast("该按键暂未学习");
        }else{
            // Only keys with a stored code can be renamed. The editor receives the current key
            // name and device title.
            Intent intent=new Intent(this, EditCommonActivity.class);
            intent.putExtra(KEYNAME, getKeyName(num));
            intent.putExtra(DEVICENAME, gmDevice.getTitle());
            startActivityForResult(intent, EDIT);
        }
    }

    /**
     * Uses the same slot mapping as isKeyLearned, but reads the name lists.
     */
    private String getKeyName(String num){
        int number=Integer.parseInt(num);
        String name="";
        if(number>=0&&number<=9){
            name=gmDevice.getName01().get(number);
        }else if(number>=10&&number<=19){
            name=gmDevice.getName02().get(number-10);
        }else if(number>=20&&number<=29){
            name=gmDevice.getName03().get(number-20);
        }
        return name;
    }

    private void tryToUpdate(int delay,String keyName,String devName){
        // The op layout for update is [key number, new name, "None"], which puts the name at index
        // 1, where modify reads it.
        ArrayList<String> op=new ArrayList<>();
        op.add(num);
        op.add(keyName);
        op.add("None");
        XR_GMDevice hr_gmDevice=new XR_GMDevice();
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
        // The update keeps the device's current state, whereas control sets its own.
        hr_gmDevice.setState(gmDevice.getState());
        hr_gmDevice.setOp(op);
        // The edited device name is sent as the title. The local title changes only when the
        // update reply arrives.
        hr_gmDevice.setTitle(devName);
        String send=Utils.frameFormat(deviceData, "update", hr_gmDevice);
        sendTcpBroadcast(send);
        showLoading();
        handler.postDelayed(run, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending run so it cannot fire after the activity is destroyed.
        handler.removeCallbacks(run);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()){
            // The toolbar's up arrow closes the screen after any shared-element transition.
            case android.R.id.home:
                supportFinishAfterTransition();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
