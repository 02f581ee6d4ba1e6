/*
 * Screen that edits a device's alarm-notification settings and sends them back. The device arrives
 * as an HR_SCDevice extra, and init maps its ten op entries onto six check boxes and the hijack
 * and tamper text fields; checking box5 or box6 opens a dialog that fills those fields. On commit,
 * or when leaving through the up arrow with changes, motifyNewSetting copies the device's identity
 * into msgEntity and initboxstatus rebuilds ops from the boxes. The framed message then goes out
 * through sendTcpBroadcast, and the reply comes back as a broadcast that the receiver turns into a
 * toast and, usually, a finish.
 */
package com.telvator.herolife.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.Manifest;
import com.telvator.herolife.R;
import com.telvator.herolife.entity.HR_SCDevice;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：报警提醒设置列表
 */

@SuppressWarnings("deprecation")
public class NoticeSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.activity_notice_set_box_1)
    CheckBox box1;
    @Bind(R.id.activity_notice_set_rl_3)
    RelativeLayout notice1;
    @Bind(R.id.activity_notice_set_box_2)
    CheckBox box2;
    @Bind(R.id.activity_notice_set_rl_4)
    RelativeLayout notice2;
    @Bind(R.id.activity_notice_set_box_3)
    CheckBox box3;
    @Bind(R.id.activity_notice_set_rl_5)
    RelativeLayout notice3;
    @Bind(R.id.activity_notice_set_box_4)
    CheckBox box4;
    @Bind(R.id.activity_notice_set_rl_6)
    RelativeLayout notice4;
    @Bind(R.id.activity_notice_set_box_5)
    CheckBox box5;
    @Bind(R.id.activity_notice_set_rl_8)
    RelativeLayout notice5;
    @Bind(R.id.activity_notice_set_box_6)
    CheckBox box6;
    @Bind(R.id.activity_notice_set_rl_9)
    RelativeLayout notice6;

    @Bind(R.id.activity_setting_commit)
    Button commit;
    
    @Bind(R.id.bg)
    View backgroundView;
    
    @Bind(R.id.tv_usename)
    TextView usernameTv;
   
    
    private HR_SCDevice scDevice;  // 通过Intent传入的设备数据
    private HR_SCDevice msgEntity; // 设置界面上用户 改变的数据以对比
    private ArrayList<String> ops; // 保存改变后的ops
    private AlertDialog dlg;// 保存已经修改的数据

    /**
     * Hold op slots 4 (phone), 5 (other's name), 6 (own name) and 7 (address) for the hijack
     * dialog. init or that dialog's commit writes them, and initboxstatus reads them only while
     * box5 is checked.
     */
    private String hijackPhoneNunber;
    private String otherName;
    private String myName;
    private String yourAddress;

    /**
     * Hold op slots 8 (phone) and 9 (person name) for the tamper dialog. init or that dialog's
     * commit writes them, and initboxstatus reads them only while box6 is checked.
     */
    private String tamperPhoneNunber;
    private String tamperPersonName;

    private AlertDialog hijackDlg;// 防劫持的dlg
    private AlertDialog tamperDlg;// 防篡改的dlg
    
    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Both actions end a request started by showLoading, so each branch dismisses the loading
        // view first.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.telvator.herolife.broadcast.push setting")) {
                dismissLoading();
                // A non-null parcel counts as success and closes the screen. A null one only shows
                // the failure toast and leaves the screen open, so the user can send again.
                HR_SCDevice pushSettingEntity = intent.getExtras().getParcelable("hrsc push setting");
                if (pushSettingEntity != null) {
                    MyToast.initBy(getApplicationContext()).showLong("修改成功");
                    supportFinishAfterTransition();
                } else {
                    MyToast.initBy(getApplicationContext()).showLong("修改失败");
                }
            } else if (action.equals("error")) {
                dismissLoading();
                // The error extra is parsed as a JSON string and handed to dealWithStatus, after
                // which the screen closes. If parsing fails, only the stack trace is printed and
                // the screen stays open.
                String obj = intent.getStringExtra("error");
                JSONObject hrPush;
                try {
                    hrPush = new JSONObject(obj);
                    dealWithStatus(hrPush);
                    supportFinishAfterTransition();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_set);
        // Views must be bound before init, because init reads and configures them. The receiver
        // registered next is removed again in onDestroy.
        ButterKnife.bind(this);
        init();
        registerBroadcast();
    }
    
    
    /**
     * 注册广播
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.push setting");
        filter.addAction("error");
        // Because a permission is passed, only senders holding MIPUSH_RECEIVE can deliver these
        // broadcasts. The null handler makes onReceive run on the main thread.
        registerReceiver(receiver, filter, Manifest.permission.MIPUSH_RECEIVE, null);
    }
    
	@Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the background view is refreshed after returning from another
        // screen, not only on creation.
        loadImageFromStorage(backgroundView);

    }
	
    private void init() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        msgEntity = new HR_SCDevice();
        ops = new ArrayList<String>();
        Intent intent = getIntent();
        scDevice = intent.getParcelableExtra("hrsc");
        // The name comes from MainActivity's static field, not from the device extra.
        usernameTv.setText(MainActivity.userName);
        // Each op slot is read by a fixed index, so the device's op list must hold at least ten
        // entries. Slots 0 to 3 are flags, and slots 4 to 9 hold text or "none".
        if (scDevice != null) {
            // Any value other than "0" counts as enabled, so "1" and also "2" both check the box.
            if (scDevice.getOp().get(0).equals("0")) {
                box1.setChecked(false);
            } else {
                box1.setChecked(true);
            }
            if (scDevice.getOp().get(1).equals("0")) {
                box2.setChecked(false);
            } else {
                box2.setChecked(true);
            }
            if (scDevice.getOp().get(2).equals("0")) {
                box3.setChecked(false);
            } else {
                box3.setChecked(true);
            }
            if (scDevice.getOp().get(3).equals("0")) {
                box4.setChecked(false);
            } else {
                box4.setChecked(true);
            }
            // Slots 4 to 7 are the hijack dialog's phone, other's name, own name and address. Each
            // value other than "none" is kept in its field for initboxstatus.
            if (scDevice.getOp().get(4).equals("none")) {
                box5.setChecked(false);
            } else {
                box5.setChecked(true);
                hijackPhoneNunber = scDevice.getOp().get(4);
            }
            if (scDevice.getOp().get(5).equals("none")) {
                box5.setChecked(false);
            } else {
                box5.setChecked(true);
                otherName = scDevice.getOp().get(5);
            }
            if (scDevice.getOp().get(6).equals("none")) {
                box5.setChecked(false);
            } else {
                box5.setChecked(true);
                myName = scDevice.getOp().get(6);
            }
            if (scDevice.getOp().get(7).equals("none")) {
                box5.setChecked(false);
            } else {
                box5.setChecked(true);
                yourAddress = scDevice.getOp().get(7);
            }
            // Slots 8 and 9 are the tamper dialog's phone and person name, handled the same way
            // for box6.
            if (scDevice.getOp().get(8).equals("none")) {
                box6.setChecked(false);
            } else {
                box6.setChecked(true);
                tamperPhoneNunber = scDevice.getOp().get(8);
            }
            if (scDevice.getOp().get(9).equals("none")) {
                box6.setChecked(false);
            } else {
                box6.setChecked(true);
                tamperPersonName = scDevice.getOp().get(9);
            }

        } else {
            // With no device extra, the four plain alerts default to on and both dialog-backed
            // options default to off.
            box1.setChecked(true);
            box2.setChecked(true);
            box3.setChecked(true);
            box4.setChecked(true);
            box5.setChecked(false);
            box6.setChecked(false);
        }

        /**
         * 为所有的点击添加监听
         */
        setViewsClick(commit);
        // Listeners are attached only after the initial states are set, so restoring box5 or box6
        // from the device doesn't open their dialogs.
        box1.setOnCheckedChangeListener(this);
        box2.setOnCheckedChangeListener(this);
        box3.setOnCheckedChangeListener(this);
        box4.setOnCheckedChangeListener(this);
        box5.setOnCheckedChangeListener(this);
        box6.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the commit button's id is handled; clicks from any other view do nothing here.
        switch (v.getId()){
            case R.id.activity_setting_commit:
                commitNoticeSetting();
                break;
        }
    }
    
    /**
     * msgEntity is rebuilt before framing so the message carries the boxes' current states. The
     * loading view shown here is dismissed when the receiver gets a reply.
     */
    private void commitNoticeSetting() {
        motifyNewSetting();
        showLoading();
        // The frame is sent only when frameFormat returns a non-empty string.
        String state = Utils.frameFormat(MainActivity.token, MainActivity.userName, MainActivity.localDevName, MainActivity.userName, scDevice.getUuid(),
                msgEntity);
        if (!TextUtils.isEmpty(state)) {
            sendTcpBroadcast(state);
        }
    }

    /**
     * Copies the device's identity and status values into msgEntity as they are and then sets its
     * op list. This makes the op list the only part taken from the screen.
     */
    private void motifyNewSetting() {
        if (scDevice != null) {
            msgEntity.setTitle(scDevice.getTitle());
        }
        msgEntity.setTypes("hrsc");
        msgEntity.setUuid(scDevice.getUuid());
        msgEntity.setDid(scDevice.getDid());
        msgEntity.setUid(scDevice.getUid());
        msgEntity.setVersion(scDevice.getVersion());
        msgEntity.setBrand(scDevice.getBrand());
        msgEntity.setLevel(scDevice.getLevel());
        msgEntity.setState(scDevice.getState());
        msgEntity.setOnline(scDevice.getOnline());

        initboxstatus();
        msgEntity.setOp(ops);

    }

    /**
     * Rebuilds ops as ten entries in the same slot order that init reads. Slots 0 to 3 are "1" or
     * "0" for box1 to box4, slots 4 to 7 are the hijack fields or four "none", and slots 8 and 9
     * are the tamper fields or two "none". For example, boxes 1, 3 and 4 on, box2 and box5 off,
     * and box6 on with phone p and name n give [1, 0, 1, 1, none, none, none, none, p, n].
     */
    private void initboxstatus() {
        // Clearing first keeps the list at ten entries however often this runs, for example once
        // on the up arrow and again on commit.
        ops.clear();
        if (box1.isChecked()) {
            ops.add("1");
        } else {
            ops.add("0");
        }
        if (box2.isChecked()) {
            ops.add("1");
        } else {
            ops.add("0");
        }
        if (box3.isChecked()) {
            ops.add("1");
        } else {
            ops.add("0");
        }
        if (box4.isChecked()) {
            ops.add("1");
        } else {
            ops.add("0");
        }
        // box5 stays checked only after its dialog's commit (only its own buttons close it) or when
        // restored from the device, where an entry that was "none" leaves its field null.
        if (box5.isChecked()) {
            ops.add(hijackPhoneNunber);
            ops.add(otherName);
            ops.add(myName);
            ops.add(yourAddress);

        } else {
            ops.add("none");
            ops.add("none");
            ops.add("none");
            ops.add("none");
        }
        if (box6.isChecked()) {
            // Unchecking box6 doesn't clear these fields; only the box state decides whether they
            // are sent.
            ops.add(tamperPhoneNunber);
            ops.add(tamperPersonName);
        } else {
            ops.add("none");
            ops.add("none");
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow rebuilds msgEntity from the screen and compares its string form with the
        // device's. If the strings are equal, the screen closes at once; otherwise a dialog asks
        // whether to send the changes.
        switch (item.getItemId()) {
            case android.R.id.home:
                // 是否已经发生了修改
                motifyNewSetting();
                // 比较scDevice与 msgEntity是否发生了改变
                if (scDevice.toString().equals(msgEntity.toString())) {
                    supportFinishAfterTransition();
                    return true;
                } else {
                    // The dialog is shown before its content is set, so the custom layout replaces
                    // the content AlertDialog installs when first shown. Touches outside don't
                    // close it, though the back key still can, which leaves the screen open with
                    // nothing sent.
                    dlg = new AlertDialog.Builder(this,R.style.AlertDialog).create();
                    dlg.show();
                    dlg.setCanceledOnTouchOutside(false);
                    Window window = dlg.getWindow();
                    window.setContentView(R.layout.dialog_motify_notice_setting);
                    window.setGravity(Gravity.CENTER);
                    Button commitBtn = (Button) window.findViewById(R.id.dialog_btn_commit);
                    Button cancelBtn = (Button) window.findViewById(R.id.dialog_btn_cancel);
                    commitBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dlg != null && dlg.isShowing()) {
                                dlg.dismiss();
                            }
                            // msgEntity was already rebuilt before the comparison, so it is framed
                            // as it is. The screen stays open until the receiver reports the
                            // result.
                            showLoading();
                            String state = Utils.frameFormat(MainActivity.token, MainActivity.userName, MainActivity.localDevName, MainActivity.userName,
                                    scDevice.getUuid(), msgEntity);

                            if (!TextUtils.isEmpty(state)) {
                                sendTcpBroadcast(state);
                            }

                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Cancel discards the edits: the dialog closes and the screen finishes
                            // without sending anything.
                            if (dlg != null && dlg.isShowing()) {
                                dlg.dismiss();
                            }
                            supportFinishAfterTransition();
                        }
                    });
                }

                // Both branches of the home case consume the event, so the default up handling
                // never runs.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Any dialog still showing is dismissed so its window doesn't outlive the activity. After
		// that, the views are unbound and the receiver registered in onCreate is removed.
		if(tamperDlg != null && tamperDlg.isShowing()){
			tamperDlg.dismiss();
		}
		if(hijackDlg != null && hijackDlg.isShowing()){
			hijackDlg.dismiss();
		}
		if(dlg != null && dlg.isShowing()){
			dlg.dismiss();
		}
		ButterKnife.unbind(this);
        unregisterReceiver(receiver);
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking box5 or box6 opens a dialog; unchecking either box, and any change to box1
        // to box4, is simply read later by initboxstatus. A cancel that unchecks the box comes
        // back here with isChecked false, so no dialog reopens.
        switch (buttonView.getId()) {
            case R.id.activity_notice_set_box_5:
                if (isChecked) {
                    hijack();
                }
                break;
            case R.id.activity_notice_set_box_6:
                if (isChecked) {
                    tamper();
                }
                break;

            default:
                break;
        }
    }
    
    /**
     * 防篡改 设置
     */
    private void tamper() {
        // Only this dialog's own buttons close it, so box6 is either committed or reset by cancel.
        tamperDlg = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        tamperDlg.show();
        tamperDlg.setCancelable(false);

        Window window = tamperDlg.getWindow();
        // Because it is set after show(), this layout replaces the content that the AlertDialog
        // creates when shown.
        window.setContentView(R.layout.hr_notice_dialog_1);

        final WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 90% of the screen width, rounded: a display 1080 pixels wide gives 972
        // pixels. dimAmount 0.8 takes effect together with the FLAG_DIM_BEHIND added below.
        lp.width = Math.round(getResources().getDisplayMetrics().widthPixels * .9f);
        lp.dimAmount = .8f;
        window.setAttributes(lp);

        window.setGravity(Gravity.CENTER);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the form's EditText fields bring up the soft
        // keyboard inside the AlertDialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final EditText telephone = (EditText) window.findViewById(R.id.dialog_notice_tele);
        final EditText otherName = (EditText) window.findViewById(R.id.edt_other_name);

        // The form is prefilled from the device's stored slots 8 and 9 when they hold text.
        if (scDevice != null && !scDevice.getOp().get(8).equals("none")) {
            telephone.setText(scDevice.getOp().get(8));
        }
        if (scDevice != null && !scDevice.getOp().get(9).equals("none")) {
            otherName.setText(scDevice.getOp().get(9));
        }
        Button commit = (Button) window.findViewById(R.id.dialog_btn_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first empty field, which gets focus and an
                // error. The dialog stays open in that case.
                if (TextUtils.isEmpty(telephone.getText().toString())) {
                    telephone.requestFocus();
                    telephone.setError("手机号码不能为空");
                } else if (TextUtils.isEmpty(otherName.getText().toString())) {
                    otherName.requestFocus();
                    otherName.setError("防撬提醒人不能为空");
                } else {
                    // Values are stored trimmed, and the dialog closes only once both fields have
                    // passed the checks.
                    tamperPhoneNunber = telephone.getText().toString().trim();
                    tamperPersonName = otherName.getText().toString().trim();
                    if (tamperDlg != null && tamperDlg.isShowing()) {
                        tamperDlg.dismiss();
                    }
                }
            }
        });

        Button cancel = (Button) window.findViewById(R.id.dialog_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tamperDlg != null && tamperDlg.isShowing()) {
                    tamperDlg.dismiss();
                }
                // Unchecking box6 makes initboxstatus send "none" for slots 8 and 9. It also calls
                // onCheckedChanged with false, which opens nothing.
                box6.setChecked(false);
            }
        });

    }

    /**
     * 防劫持 设置
     */
    public void hijack() {
        hijackDlg = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        hijackDlg.show();
        // Only this dialog's own buttons close it, so box5 is either committed or reset by cancel.
        hijackDlg.setCancelable(false);

        Window window = hijackDlg.getWindow();
        //设置alerdialog大小
        window.setContentView(R.layout.hr_notice_dialog_2);
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Same sizing as the tamper dialog, 90% of the screen width, but without its dimming
        // settings.
        lp.width = Math.round(getResources().getDisplayMetrics().widthPixels * .9f);
        window.setAttributes(lp);

        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText telephone = (EditText) window.findViewById(R.id.dialog_notice_others_tele);
        final EditText yourName = (EditText) window.findViewById(R.id.dialog_notice_your_name);
        final EditText othersName = (EditText) window.findViewById(R.id.dialog_notice_other_name);
        final EditText address = (EditText) window.findViewById(R.id.dialog_notice_lock_address);



        // The four fields are prefilled from device slots 4 to 7 in the order init reads them:
        // phone, other's name, own name, address.
        if (scDevice != null) {
            if (!scDevice.getOp().get(4).equals("none")) {
                telephone.setText(scDevice.getOp().get(4));
            }
            if (!scDevice.getOp().get(5).equals("none")) {
                othersName.setText(scDevice.getOp().get(5));
            }
            if (!scDevice.getOp().get(6).equals("none")) {
                yourName.setText(scDevice.getOp().get(6));
            }
            if (!scDevice.getOp().get(7).equals("none")) {
                address.setText(scDevice.getOp().get(7));
            }
        }

        Button commit = (Button) window.findViewById(R.id.dialog_btn_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order differs from the slot order: own name, other's name, phone,
                // then address. The first empty field gets focus and an error, and the dialog
                // stays open.
                if (TextUtils.isEmpty(yourName.getText().toString())) {
                    yourName.requestFocus();
                    yourName.setError("你的名字不能为空");
                } else if (TextUtils.isEmpty(othersName.getText().toString())) {
                    othersName.requestFocus();
                    othersName.setError("对方名字不能为空");
                } else if (TextUtils.isEmpty(telephone.getText().toString())) {
                    telephone.requestFocus();
                    telephone.setError("对方电话不能为空");
                } else if (TextUtils.isEmpty(address.getText().toString())) {
                    address.requestFocus();
                    address.setError("地址不能为空");
                } else {
                    // All four values are stored trimmed together before the dialog closes.
                    // initboxstatus writes them to slots 4 to 7 for as long as box5 stays checked.
                    hijackPhoneNunber = telephone.getText().toString().trim();
                    myName = yourName.getText().toString().trim();
                    otherName = othersName.getText().toString().trim();
                    yourAddress = address.getText().toString().trim();
                    if (hijackDlg != null && hijackDlg.isShowing()) {
                        hijackDlg.dismiss();
                    }
                }

            }
        });

        Button cancel = (Button) window.findViewById(R.id.dialog_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hijackDlg != null && hijackDlg.isShowing()) {
                    hijackDlg.dismiss();
                }
                // Unchecking box5 makes initboxstatus send "none" for slots 4 to 7. The resulting
                // onCheckedChanged call with false opens nothing.
                box5.setChecked(false);
            }
        });

    }
}
