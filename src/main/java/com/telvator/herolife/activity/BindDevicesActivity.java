/*
 * Lets the user choose which sub-devices of one parent device go into a scene. It reads the parent
 * HR_XRDevice and an "if update" flag from the starting intent and builds one SceneItemEntity for
 * each DO, GM, AC and TV device found for the parent's did. These items are shown through
 * BottomDeviceAdapter, whose tab index follows the four tab buttons. Commit returns the checked
 * items under "scene items" with result code 102, the cancel button returns 103, and the toolbar's
 * up button finishes without setting a result.
 */
package com.telvator.herolife.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.adapter.BottomDeviceAdapter;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.SceneItemEntity;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.entity.XR_SwitchDevice;
import com.telvator.herolife.utils.Utils;

import java.util.ArrayList;

public class BindDevicesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.bg)
    View backgroundView;

    @Bind(R.id.bottom_all_check)
    TextView allCheck;
    @Bind(R.id.bottom_all_uncheck)
    TextView allUnCheck;

    @Bind(R.id.scene_tab01)
    TextView tab01;
    @Bind(R.id.scene_tab02)
    TextView tab02;
    @Bind(R.id.scene_tab03)
    TextView tab03;
    @Bind(R.id.scene_tab04)
    TextView tab04;
    @Bind(R.id.scene_device_list)
    ListView deviceList;

    @Bind(R.id.scene_button_commit)
    AppCompatTextView commit;
    @Bind(R.id.scene_button_cancel)
    AppCompatTextView cancel;

    /**
     * Built over the sceneItems list, so addDevices reads the checked flags of the same list this
     * adapter was given.
     */
    private BottomDeviceAdapter bottomDeviceAdapter;
    private HR_XRDevice deviceData;
    private ArrayList<XR_Device> devices;
    private ArrayList<SceneItemEntity> sceneItems;
    /**
     * Read from the "if update" extra, default false. It changes only how switch devices are
     * copied on commit.
     */
    private boolean ifUpdate;
    /**
     * Ranges from 0 to 3, matching tab01 to tab04. It starts at 0, which is why init marks tab01
     * selected before the adapter is built.
     */
    private int tabIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_devices);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        init();
    }

    private void init() {
        tab01.setSelected(true);
        tab02.setSelected(false);
        tab03.setSelected(false);
        tab04.setSelected(false);

        // The same intent is later reused as the result intent in addDevices, so its original
        // extras travel back with the selection.
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        ifUpdate = getIntent().getBooleanExtra("if update", false);

        // Must run after deviceData is read, because the item list is built from its did.
        initListView();

        // Routes all these views to onClick below through BaseActivity.setViewsClick.
        setViewsClick(tab01, tab02, tab03, tab04, commit, cancel, allCheck, allUnCheck);

    }


    @Override
    public void onClick(View v) {
        // Each tab branch sets tabIndex, marks exactly one tab as selected and passes the index to
        // the adapter.
        switch (v.getId()) {
            case R.id.bottom_all_check:
                bottomDeviceAdapter.setAllCheck(true);
                break;
            case R.id.bottom_all_uncheck:
                bottomDeviceAdapter.setAllCheck(false);
                break;
            case R.id.scene_tab01:
                tabIndex = 0;
                tab01.setSelected(true);
                tab02.setSelected(false);
                tab03.setSelected(false);
                tab04.setSelected(false);
                refresh();
                break;
            case R.id.scene_tab02:
                tabIndex = 1;
                tab01.setSelected(false);
                tab02.setSelected(true);
                tab03.setSelected(false);
                tab04.setSelected(false);
                refresh();
                break;
            case R.id.scene_tab03:
                tabIndex = 2;
                tab01.setSelected(false);
                tab02.setSelected(false);
                tab03.setSelected(true);
                tab04.setSelected(false);
                refresh();
                break;
            case R.id.scene_tab04:
                tabIndex = 3;
                tab01.setSelected(false);
                tab02.setSelected(false);
                tab03.setSelected(false);
                tab04.setSelected(true);
                refresh();
                break;
            case R.id.scene_button_cancel:
                // 103 tells the caller that nothing was chosen; the commit path uses 102.
                this.setResult(AddSceneActivity.ADD_DEVICE_CANCEL);
                BindDevicesActivity.this.finish();
                break;
            case R.id.scene_button_commit:
                addDevices();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the background saved through BaseActivity on every resume, so a newly saved
        // image shows when the user returns here.
        loadImageFromStorage(backgroundView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Keeps the checked items in list order. In update mode a switch device is copied with its
     * channel lowered by one, so channel 3 is returned as 2, and the copy is unchecked. Otherwise
     * the original item is returned unchanged.
     */
    private void addDevices() {
        ArrayList<SceneItemEntity> lists = new ArrayList<>();
        for (int i = 0; i < sceneItems.size(); i++) {
            if (sceneItems.get(i).isChecked()) {
                SceneItemEntity item = sceneItems.get(i);
                if (item.getDevice() instanceof XR_SwitchDevice) {
                    if (ifUpdate) {
                        XR_SwitchDevice device = new XR_SwitchDevice();
                        device.setDevice(item.getDevice());
                        device.setChannelName(((XR_SwitchDevice) item.getDevice()).getChannelName());
                        device.setChannel(((XR_SwitchDevice) item.getDevice()).getChannel() - 1);
                        device.setChannelStatus(((XR_SwitchDevice) item.getDevice()).getChannelStatus());

                        SceneItemEntity newItem = new SceneItemEntity();
                        newItem.setDevice(device);
                        newItem.setControl(item.getControl());
                        newItem.setDelay(item.getDelay());
                        newItem.setTabIndex(item.getTabIndex());
                        newItem.setChecked(false);
                        lists.add(newItem);
                    } else {
                        lists.add(item);
                    }

                } else {
                    lists.add(item);
                }
            }
        }

        // putParcelableArrayListExtra returns the intent itself, so the starting intent is sent
        // back with the list added to it.
        this.setResult(AddSceneActivity.ADD_DEVICE_COMMIT, getIntent().putParcelableArrayListExtra("scene items", lists));
        this.finish();
    }

    private void initListView() {
        initSceneItems();
        bottomDeviceAdapter = new BottomDeviceAdapter(this, sceneItems, tabIndex);
        deviceList.setAdapter(bottomDeviceAdapter);
        deviceList.setOnItemClickListener(this);
    }

    /**
     * Items are added in the order DO, GM, AC, TV, which fixes the positions used by onItemClick.
     * Every DO device is cast to XR_SwitchDevice, so addAllDO must return only that type or the
     * cast throws. A channel status of "1" presets control to {"1","1"} and any other value to
     * {"0","0"}; the other kinds keep their constructor default.
     */
    private void initSceneItems() {
        sceneItems = new ArrayList<>();
        SceneItemEntity entity;
        for (XR_Device device : Utils.addAllDO(deviceData.getDid())) {
            XR_SwitchDevice switchDevice = (XR_SwitchDevice) device;
            entity = new SceneItemEntity(device);
            if (switchDevice.getChannelStatus().equals("1")) {
                entity.setControl(new String[]{"1", "1"});
            } else {
                entity.setControl(new String[]{"0", "0"});
            }
            sceneItems.add(entity);
        }
        for (XR_Device device : Utils.addAllGM(deviceData.getDid())) {
            sceneItems.add(new SceneItemEntity(device));
        }
        for (XR_Device device : Utils.addAllAC(deviceData.getDid())) {
            sceneItems.add(new SceneItemEntity(device));
        }
        for (XR_Device device : Utils.addAllTV(deviceData.getDid())) {
            sceneItems.add(new SceneItemEntity(device));
        }
    }

    private void refresh() {
        bottomDeviceAdapter.setTabIndex(tabIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row index in the ListView, handed to the adapter's setOneCheck.
        bottomDeviceAdapter.setOneCheck(position);
    }

}
