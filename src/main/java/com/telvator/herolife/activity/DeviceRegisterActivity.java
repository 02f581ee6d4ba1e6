/*
 * Screen for finding unregistered DO devices on a parent device and registering one. The floating
 * button sends a search frame and runs a progress ring. A testing-finished broadcast whose device
 * state is 2 becomes the only grid entry. Tapping an entry opens SwitchTestActivity for a result,
 * and a COMMIT result carries a ready frame that is sent from here; the add-finished broadcast
 * then empties the grid. Every send shows a loading indicator and posts run, which the receiver
 * removes on any of its three actions.
 */
package com.telvator.herolife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.github.jorgecastilloprz.listeners.FABProgressListener;
import com.telvator.herolife.Manifest;
import com.telvator.herolife.R;
import com.telvator.herolife.adapter.DeviceRegisterAdapter;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_DODevice;
import com.telvator.herolife.listener.MyItemClickListener;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;

import java.util.ArrayList;

public class DeviceRegisterActivity extends BaseActivity implements MyItemClickListener, FABProgressListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.device_register_recycler)
    RecyclerView recycler;
    @Bind(R.id.show_pm_fab_progress)
    FABProgressCircle fabProgress;
    @Bind(R.id.show_pm_fab)
    FloatingActionButton fab;

    DeviceRegisterAdapter adapter;
    private HR_XRDevice deviceData;
    /**
     * True from a fab tap until the ring's final animation ends; it blocks repeat searches while
     * the ring is running.
     */
    private boolean isRefreshing;

    private ArrayList<XR_DODevice> devices;

    /**
     * Request code for the SwitchTestActivity launch. COMMIT and CANCEL are result codes compared
     * in onActivityResult, where only COMMIT leads to a send.
     */
    public static final int ADDHRDO = 10000;

    public static final int COMMIT = 10001;// 提交
    public static final int CANCEL = 10002;// 取消

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.telvator.herolife.broadcast.do testing finish")) {
                dismissLoading();
                handler.removeCallbacks(run);

                // The reply carries the tested device as a Parcelable under "hrdo"; its state
                // decides whether the grid changes.
                XR_DODevice hrdo = intent.getParcelableExtra("hrdo");
                dealWithState(hrdo);
            } else if (action.equals("com.telvator.herolife.broadcast.do add finish")) {
                // Clearing on success removes the registered device from the grid, since
                // dealWithState keeps at most one device in the list.
                devices.clear();
                adapter.notifyDataSetChanged();
                dismissLoading();
                handler.removeCallbacks(run);
                MyToast.initBy(DeviceRegisterActivity.this).showFast("注册成功");
            } else if (action.equals("error")) {
                dismissLoading();
                handler.removeCallbacks(run);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_register);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");

        // Landscape uses three columns and portrait two; any other orientation value leaves the
        // recycler with no layout manager.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            recycler.setLayoutManager(new GridLayoutManager(this, 3));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recycler.setLayoutManager(new GridLayoutManager(this, 2));
        }
        devices = new ArrayList<>();
        // After a restore, devices is the saved list, so later updates change the list shown.
        if (savedInstanceState != null) {
            devices = savedInstanceState
                    .<XR_DODevice>getParcelableArrayList("com.telvator.herolife.intent.State_Infrared_Data_List");
        }
        adapter = new DeviceRegisterAdapter(devices, this);

        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        setViewsClick(fab);
        fabProgress.attachListener(this);
        isRefreshing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.do testing finish");
        filter.addAction("com.telvator.herolife.broadcast.do add finish");
        filter.addAction("error");
        // Only senders holding this permission reach the receiver, and onPause undoes this
        // registration.
        registerReceiver(receiver, filter, Manifest.permission.MIPUSH_RECEIVE, null);
    }

    private void dealWithState(XR_DODevice d) {

        // state must be a decimal integer string, or Integer.valueOf throws. State "2" replaces
        // the list with this device, so the grid shows one entry; state "1" leaves the grid as it
        // was.
        int status = Integer.valueOf(d.getState());
        switch (status) {
            case 2:
                devices.clear();
                devices.add(d);
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_pm_fab:
                if (!isRefreshing) {
                    isRefreshing = true;
                    fabProgress.show();
                    // The ring is told to finish after three seconds, apart from the 30-second
                    // reply wait posted by tryToSearchUnregisterDevice.
                    handler.postDelayed(this.finishAnimationRunnable, 3000);
                    tryToSearchUnregisterDevice();
                }
                break;

            default:
                break;
        }
    }

    /**
     * This class's own Handler; every handler reference in this class, including the receiver's
     * removeCallbacks, uses this field.
     */
    private Handler handler = new Handler();

    private Runnable finishAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            // The check skips the final animation if the ring has already ended and isRefreshing
            // was reset.
            if (isRefreshing) {
                fabProgress.beginFinalAnimation();
            }
        }
    };

    /**
     * 尝试搜索未注册的设备
     */
    private void tryToSearchUnregisterDevice() {
        // A search frame names no device yet, so every device-specific field is "None" and state
        // is "1". Only uid, mid (the parent's did) and version come from the parent.
        XR_DODevice doDevice = new XR_DODevice();
        doDevice.setUid(deviceData.getUid());
        doDevice.setMid(deviceData.getDid());
        doDevice.setDid("None");
        doDevice.setUuid("None");
        doDevice.setTypes("None");
        doDevice.setVersion(deviceData.getVersion());
        doDevice.setTitle("None");
        doDevice.setBrand("None");
        doDevice.setCreated("None");
        doDevice.setUpdate("None");
        doDevice.setState("1");

        String send = Utils.frameFormat(deviceData, "search",
                doDevice, "search HRDO");

        sendTcpBroadcast(send);
        showLoading();
        // Searching gets a 30-second reply window, longer than the six seconds used after a
        // commit.
        handler.postDelayed(run, 30000);
    }

    @Override
    public void onFABProgressAnimationEnd() {
        isRefreshing = false;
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that initViews reads, so the tested device stays listed after
        // rotation.
        outState.putParcelableArrayList("com.telvator.herolife.intent.State_Infrared_Data_List", devices);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The chosen device and the parent device are passed along, and the request code lets
        // onActivityResult pick out this launch.
        startActivityForResult(new Intent(this, SwitchTestActivity.class)
                .putExtra("hrdo", devices.get(position))
                .putExtra("com.telvator.herolife.intent.Extra_Parcelable",
                        deviceData), ADDHRDO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a COMMIT result sends anything. The returned "hrdo" extra is already a formatted
        // frame string and is sent unchanged, with a six-second reply window. CANCEL or any other
        // result does nothing.
        if (requestCode == ADDHRDO && resultCode == COMMIT) {
            String send = data.getStringExtra("hrdo");
            sendTcpBroadcast(send);
            showLoading();
            handler.postDelayed(run, 6000);
        }
    }

}
