/*
 * Shows a small centered window that lets the user test and name the one to four switch channels
 * of a device before it is registered. Two Parcelable extras drive it. The first is the device
 * being registered: its first parameter gives the channel count, and its first picture code picks
 * the icons and default names. The second is the device data that supplies uid and did for
 * outgoing frames. Tapping a switch icon frames a testing command, hands it to the TCP sender by
 * broadcast, and waits up to three seconds; a receiver registered between onResume and onPause
 * ends the wait when a reply arrives. Commit checks the visible names and returns a framed create
 * command to the caller as the activity result, while cancel returns without one.
 */
package com.telvator.herolife.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_DODevice;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;
import com.telvator.herolife.widget.CustomProgressDialog;

import java.util.ArrayList;

public class SwitchTestActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.device_register_commit)
    TextView commit;
    @Bind(R.id.device_register_cancel)
    TextView cancel;
    @Bind(R.id.device_register_ll01)
    LinearLayout ll01;
    @Bind(R.id.device_register_1st_img)
    ImageView switch1;
    @Bind(R.id.device_register_1st_edt)
    EditText devName1;
    @Bind(R.id.device_register_ll02)
    LinearLayout ll02;
    @Bind(R.id.device_register_2nd_img)
    ImageView switch2;
    @Bind(R.id.device_register_2nd_edt)
    EditText devName2;
    @Bind(R.id.device_register_ll03)
    LinearLayout ll03;
    @Bind(R.id.device_register_3rd_img)
    ImageView switch3;
    @Bind(R.id.device_register_3rd_edt)
    EditText devName3;
    @Bind(R.id.device_register_ll04)
    LinearLayout ll04;
    @Bind(R.id.device_register_4th_img)
    ImageView switch4;
    @Bind(R.id.device_register_4th_edt)
    EditText devName4;

    /**
     * handler and runnable form the reply timeout. tryToTesting posts runnable 3 s ahead and both
     * receiver branches remove it, so the timeout toast appears only when no reply arrives in
     * time.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            MyToast.initBy(getApplicationContext()).showFast("超时");
        }
    };

    /**
     * Both actions end a pending test, and removing the callback here stops the timeout toast from
     * following a reply. Only a test-finish reply carries a device, under the key "hrdo", and that
     * device's state decides whether a toast is shown.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.telvator.herolife.broadcast.do testing finish")) {
                dismissLoading();
                handler.removeCallbacks(runnable);
                XR_DODevice doDevice = intent.getParcelableExtra("hrdo");
                dealWithState(doDevice);
            } else if (action.equals("com.telvator.herolife.broadcast.response")) {
                dismissLoading();
                handler.removeCallbacks(runnable);
                MyToast.initBy(SwitchTestActivity.this).showFast("控制成功，请查看设备状态");
            }
        }
    };
    /**
     * dialog is created on the first showLoading call and then reused. switchNum is the visible
     * channel count, set by initView and read by tryToAddHRDO. device is the device being
     * registered, and deviceData is the device whose uid and did go into each frame.
     */
    private CustomProgressDialog dialog;
    private HR_XRDevice deviceData;
    private int switchNum;
    private XR_DODevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the binder looks views up in the
        // inflated layout.
        setContentView(R.layout.activity_switch_test);
        ButterKnife.bind(this);

        // 设置对话框属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置自适应
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Wrap-content size and centre gravity make the window sit in the middle of the screen,
        // sized to its layout like a dialog.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置居中
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        // Both extras must be read before initView, which dereferences device at once. A missing
        // extra leaves the field null, and initView would then fail.
        device = getIntent().getParcelableExtra("hrdo");
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering in onResume and unregistering in onPause keeps the pair balanced, so replies
        // are handled only while this window is in front.
        registerBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.do testing finish");
        filter.addAction("com.telvator.herolife.broadcast.response");
        registerReceiver(receiver, filter);
    }

    /**
     * 显示Loading框
     */
    public void showLoading() {
        // The dialog is created once and reused, so repeated tests show the same dialog instance.
        if (dialog == null) {
            dialog = new CustomProgressDialog(this, "操作中...");
        }
        dialog.show();
    }

    /**
     * 取消Loading框
     */
    public void dismissLoading() {
        // Does nothing when no dialog was created or it is already hidden, so both the timeout and
        // the receiver can call it without checking first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initView() {
        //根据参数确定开关个数，隐藏多余的行
        switch (Integer.valueOf(device.getParameter().get(0))) {
            case 4:
                switchNum = 4;
                break;
            case 3:
                ll04.setVisibility(View.GONE);

                switchNum = 3;
                break;
            case 2:
                ll03.setVisibility(View.GONE);
                ll04.setVisibility(View.GONE);

                switchNum = 2;
                break;
            case 1:
                ll02.setVisibility(View.GONE);
                ll03.setVisibility(View.GONE);
                ll04.setVisibility(View.GONE);

                switchNum = 1;
                break;
        }

        commit.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // All four icons get listeners even when their rows are hidden. Rows set to GONE cannot be
        // tapped, so only visible channels get tested.
        switch1.setOnClickListener(this);
        switch2.setOnClickListener(this);
        switch3.setOnClickListener(this);
        switch4.setOnClickListener(this);

        // The first picture code picks the icon for every channel. Codes 1, 2 or 4 show a lamp and
        // keep the layout's names. Code 3 shows a plug and code 5 a curtain controller, and both
        // also fill in default names. Any other code leaves the layout's icons and names as they
        // are.
        if (device.getPicture().get(0).equals("1") || device.getPicture().get(0).equals("2")
                || device.getPicture().get(0).equals("4")) {
            switch1.setImageResource(R.drawable.lamp_black);
            switch2.setImageResource(R.drawable.lamp_black);
            switch3.setImageResource(R.drawable.lamp_black);
            switch4.setImageResource(R.drawable.lamp_black);
        } else if (device.getPicture().get(0).equals("3")) {
            switch1.setImageResource(R.drawable.ic_plug_black);
            switch2.setImageResource(R.drawable.ic_plug_black);
            switch3.setImageResource(R.drawable.ic_plug_black);
            switch4.setImageResource(R.drawable.ic_plug_black);

            devName1.setText("智能插座");
            devName2.setText("智能插座");
            devName3.setText("智能插座");
            devName4.setText("智能插座");
        } else if (device.getPicture().get(0).equals("5")) {
            switch1.setImageResource(R.drawable.curtain_black);
            switch2.setImageResource(R.drawable.curtain_black);
            switch3.setImageResource(R.drawable.curtain_black);
            switch4.setImageResource(R.drawable.curtain_black);

            devName1.setText("窗帘控制器");
            devName2.setText("窗帘控制器");
            devName3.setText("窗帘控制器");
            devName4.setText("窗帘控制器");
        }
    }

    private void dealWithState(XR_DODevice object) {
        // The state arrives as a string and is parsed here. Only state 4 produces the success
        // toast, and every other state is ignored.
        int state = Integer.valueOf(object.getState());
        switch (state) {
            case 4:
                MyToast.initBy(this).showFast("控制成功，请查看设备状态");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Icons map to channel numbers 1 to 4 for tryToTesting. Cancel sets the CANCEL result with
        // no data, so the caller knows nothing was created.
        switch (v.getId()) {
            case R.id.device_register_1st_img:
                //点击开始测试
                tryToTesting(1);
                break;
            case R.id.device_register_2nd_img:
                tryToTesting(2);
                break;
            case R.id.device_register_3rd_img:
                tryToTesting(3);
                break;
            case R.id.device_register_4th_img:
                tryToTesting(4);
                break;
            case R.id.device_register_commit:
                tryToAddHRDO();
                break;
            case R.id.device_register_cancel:
                //取消添加
                setResult(DeviceRegisterActivity.CANCEL);
                finish();
                break;
        }
    }

    /**
     * 发送测试指令控制第i路开关
     *
     * @param i 开关序号
     */
    private void tryToTesting(int i) {
        // The test frame is built from a separate device object. uid and mid come from deviceData,
        // identity and picture come from device, and state is "3". The parameter list is [channel,
        // None, None], for example ["2","None","None"] to test channel two.
        XR_DODevice device2 = new XR_DODevice();
        device2.setUid(deviceData.getUid());
        device2.setMid(deviceData.getDid());
        device2.setDid("None");  // 设备编号
        device2.setUuid(device.getUuid());
        device2.setTypes(device.getTypes());
        device2.setVersion("0.0.1");
        device2.setTitle(device.getTitle());
        device2.setBrand(device.getBrand());
        device2.setCreated("None");
        device2.setUpdate("None");
        device2.setState("3");
        device2.setPicture(device.getPicture());

        ArrayList<String> parameter = new ArrayList<String>();
        parameter.add(i + "");
        parameter.add("None");
        parameter.add("None");
        device2.setParameter(parameter);

        // Each tap sends the frame, shows the dialog and posts the timeout, in that order. The
        // receiver's removeCallbacks clears every pending post of runnable, so one reply ends all
        // waits left by repeated taps.
        String send = Utils.frameFormat(deviceData, "testing", device2, "testing HRDO");
        sendTcpBroadcast(send);
        showLoading();
        handler.postDelayed(runnable, 3 * 1000);// 超时时长
    }

    /**
     * 通过广播将数据交给TCP发送
     *
     * @param addIR 要发送的数据
     */
    public void sendTcpBroadcast(String addIR) {
        // setPackage limits delivery to receivers in this app, where the TCP sender reads the
        // frame from the Extra_String key.
        Intent intent = new Intent("com.telvator.herolife.broadcast.Tcp_Send_Broadcast").putExtra("com.telvator.herolife.intent.Extra_String", addIR);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void tryToAddHRDO() {
        // Checks names from the highest visible channel down by falling through the cases. An
        // empty name sets an error, and its break leaves the whole switch, so nothing is returned.
        // Only when every checked name is filled does control reach default and build the result.
        // For example, with switchNum 3 and devName3 filled, an empty devName2 stops the check at
        // case 2.
        switch (switchNum) {
            case 4:
                if (TextUtils.isEmpty(devName4.getText().toString())) {
                    devName4.setError("设备名不能为空");
                    break;
                }
            case 3:
                if (TextUtils.isEmpty(devName3.getText().toString())) {
                    devName3.setError("设备名不能为空");
                    break;
                }
            case 2:
                if (TextUtils.isEmpty(devName2.getText().toString())) {
                    devName2.setError("设备名不能为空");
                    break;
                }
            case 1:
                if (TextUtils.isEmpty(devName1.getText().toString())) {
                    devName1.setError("设备名不能为空");
                    break;
                }
            default:
                //参数：开关个数，None，各路名称及状态
                ArrayList<String> parameter = new ArrayList<String>();
                // The list holds the count, then None, then a name and an initial state "0" for
                // each channel. For example: ["2","None","Lamp","0","Fan","0"].
                parameter.add(switchNum + "");
                parameter.add("None");

                switch (switchNum) {
                    case 1:
                        parameter.add(devName1.getText().toString());
                        parameter.add("0");
                        break;
                    case 2:
                        parameter.add(devName1.getText().toString());
                        parameter.add("0");
                        parameter.add(devName2.getText().toString());
                        parameter.add("0");
                        break;
                    case 3:
                        parameter.add(devName1.getText().toString());
                        parameter.add("0");
                        parameter.add(devName2.getText().toString());
                        parameter.add("0");
                        parameter.add(devName3.getText().toString());
                        parameter.add("0");
                        break;
                    case 4:
                        parameter.add(devName1.getText().toString());
                        parameter.add("0");
                        parameter.add(devName2.getText().toString());
                        parameter.add("0");
                        parameter.add(devName3.getText().toString());
                        parameter.add("0");
                        parameter.add(devName4.getText().toString());
                        parameter.add("0");
                        break;
                }

                // The create frame uses type "hrdo", state "1" and the first channel's name as its
                // title, with uuid and picture copied from device.
                XR_DODevice object = new XR_DODevice();
                object.setUid(deviceData.getUid());
                object.setMid(deviceData.getDid());
                object.setDid("None");  // 设备编号
                object.setUuid(device.getUuid());
                object.setTypes("hrdo");
                object.setVersion("0.0.1");
                object.setTitle(devName1.getText().toString());
                object.setBrand("None");
                object.setCreated("None");
                object.setUpdate("None");
                object.setState("1");
                object.setPicture(device.getPicture());
                object.setParameter(parameter);

                String send = Utils.frameFormat(deviceData, "create", object, "create HRDO");

                // The framed string goes back under the key "hrdo" in an intent whose action is
                // "create", and the caller receives it with the COMMIT result code.
                Intent intent = new Intent("create").putExtra("hrdo", send);

                setResult(DeviceRegisterActivity.COMMIT, intent);
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the timeout here stops it from showing a toast and touching the dialog after
        // the activity is destroyed.
        handler.removeCallbacks(runnable);
    }
}
