/*
 * Screen for driving one curtain channel: it shows the channel name and an open or closed picture,
 * and turns taps on open, stop and close into control frames passed to sendTcpBroadcast. The
 * switch channel and its parent device arrive through the launching Intent. Each tap fills an
 * XR_DODevice from both, formats it with Utils.frameFormat, shows a loading indicator and posts
 * run after three seconds. A broadcast receiver, live between onResume and onPause, ends the wait
 * on a control-finished or error action by hiding the indicator and removing run.
 */
package com.telvator.herolife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.Manifest;
import com.telvator.herolife.R;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_DODevice;
import com.telvator.herolife.entity.XR_SwitchDevice;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;

import java.util.ArrayList;

public class CurtainActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.bg_open)
    AppCompatImageView bgOpen;
    @Bind(R.id.bg_close)
    AppCompatImageView bgClose;
    @Bind(R.id.curtain_open)
    AppCompatImageView open;
    @Bind(R.id.curtain_stop)
    AppCompatImageView stop;
    @Bind(R.id.curtain_close)
    AppCompatImageView close;

    /**
     * Frame animations taken from the two background images in init. The layout must give bgOpen
     * and bgClose animation-list backgrounds, or the casts there throw.
     */
    private AnimationDrawable animOpen;
    private AnimationDrawable animColse;

    /**
     * Parent device from the Intent. It supplies uid, and its did as mid, for every control frame.
     */
    private HR_XRDevice deviceData;
    /**
     * The curtain channel itself; its channel number, name and identity fields are copied into
     * each frame.
     */
    private XR_SwitchDevice switchDevice;

    @Bind(R.id.toolbar_title)
    AppCompatTextView toolbar_title;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The control-finished branch also shows a success toast; the error branch only ends
            // the wait.
            if (action.equals("com.telvator.herolife.broadcast.do control finish")) {
                intent.getStringExtra("status");
                MyToast.initBy(CurtainActivity.this).showFast("操作成功");
                dismissLoading();
                handler.removeCallbacks(run);
            } else if (action.equals("error")) {
                dismissLoading();
                handler.removeCallbacks(run);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        init();
    }

    /**
     * Must run after ButterKnife.bind, since it reads the bound views. A missing "curtain" extra
     * leaves switchDevice null, and the name lookup then throws.
     */
    private void init() {
        animOpen = (AnimationDrawable) bgOpen.getBackground();
        animColse = (AnimationDrawable) bgClose.getBackground();

        switchDevice = getIntent().getParcelableExtra("curtain");
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        toolbar_title.setText(switchDevice.getChannelName());
        refresh(switchDevice.getChannelStatus());
        setViewsClick(open, close, stop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered in onPause.
        registerBroadcast();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.do control finish");
        filter.addAction("error");
        // Passing the permission means only senders holding it can deliver these actions to the
        // receiver.
        registerReceiver(receiver, filter, Manifest.permission.MIPUSH_RECEIVE, null);
    }

    /**
     * Channel status "0" shows the bgOpen picture; every other value shows bgClose. A null status
     * throws from equals.
     */
    private void refresh(String state) {
        if (state.equals("0")) {
            bgOpen.setVisibility(View.VISIBLE);
            bgClose.setVisibility(View.GONE);
        } else {
            bgOpen.setVisibility(View.GONE);
            bgClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Open and close switch the picture and start its animation before sending, so the screen
        // reacts at once. Stop only sends "2" and leaves the picture and animations as they are.
        switch (v.getId()) {
            case R.id.curtain_open:
                bgOpen.setVisibility(View.VISIBLE);
                bgClose.setVisibility(View.GONE);
                animOpen.start();
                tryToControlDO("1");
                break;
            case R.id.curtain_stop:
                tryToControlDO("2");
                break;
            case R.id.curtain_close:
                bgOpen.setVisibility(View.GONE);
                bgClose.setVisibility(View.VISIBLE);
                animColse.start();
                tryToControlDO("0");
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    /**
     * 操作DO
     */
    private void tryToControlDO(String status) {
        // Parameter order is channel, "None", channel name, status. For channel 3 being opened,
        // the list is "3", "None", the name, "1".
        ArrayList<String> parameter = new ArrayList<String>();
        parameter.add(switchDevice.getChannel() + "");
        parameter.add("None");
        parameter.add(switchDevice.getChannelName());
        parameter.add(status);


        XR_DODevice doDevice = new XR_DODevice();
        // uid comes from the parent device and mid from the parent's did, while did and the other
        // identity fields come from the switch channel.
        doDevice.setUid(deviceData.getUid());
        doDevice.setMid(deviceData.getDid());
        doDevice.setDid(switchDevice.getDid());
        doDevice.setUuid(switchDevice.getUuid());
        doDevice.setTypes(switchDevice.getTypes());
        doDevice.setVersion(switchDevice.getVersion());
        doDevice.setTitle(switchDevice.getTitle());
        doDevice.setBrand(switchDevice.getBrand());
        doDevice.setCreated(switchDevice.getCreated());
        doDevice.setUpdate(switchDevice.getUpdate());
        doDevice.setState(switchDevice.getState());
        doDevice.setParameter(parameter);
        doDevice.setPicture(switchDevice.getPicture());

        String send = Utils.frameFormat(deviceData, "control",
                doDevice, "control HRDO");
        sendTcpBroadcast(send);
        showLoading();
        // A tap while a request is pending posts run a second time. removeCallbacks in the
        // receiver clears every pending post of run at once.
        handler.postDelayed(run, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
