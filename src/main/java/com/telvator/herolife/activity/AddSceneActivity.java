/*
 * Lets the user create a new scene or edit an existing one from a set of chosen devices, then
 * sends the result as a "create" or "update" frame through sendTcpBroadcast and closes. The intent
 * brings the owning device (deviceData) and, when editing, the scene to change. Chosen devices
 * live in the devices list, which SceneDeviceAdapter shows filtered by the selected tab. Two
 * option pickers write back into that adapter: one sets a delay for a tapped row and the other
 * sets the control for a learned key. Saving first checks the name, duplicates, that devices exist
 * and that each has an operation.
 */
package com.telvator.herolife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telvator.herolife.R;
import com.telvator.herolife.adapter.SceneDeviceAdapter;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.ProvinceBean;
import com.telvator.herolife.entity.SceneItemEntity;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.entity.XR_Scene;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.SceneUtils;
import com.telvator.herolife.utils.Utils;
import com.telvator.herolife.widget.pickerview.OptionsPickerView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class AddSceneActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @Bind(R.id.bg)
    View backgroundView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    AppCompatTextView mToolbarTitle;
    @Bind(R.id.toolbar_save)
    TextView save;
    @Bind(R.id.iv_logo)
    ImageView logo;
    @Bind(R.id.Rl2)
    RelativeLayout Rl2;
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
    @Bind(R.id.scene_button_finish)
    AppCompatTextView finishBtn;
    @Bind(R.id.scene_name)
    EditText sceneName;
    @Bind(R.id.iv_clear)
    ImageView mIvClear;

    @Bind(R.id.rl_edict)
    RelativeLayout editDevice;
    @Bind(R.id.rl_add)
    RelativeLayout addDevice;

    /**
     * True only when a "scene" extra was received; it picks "update" over "create" on save, lets
     * the current title pass the duplicate check and is forwarded to BindDevicesActivity.
     */
    private boolean ifUpdate;

    /**
     * Request codes and result codes shared with the screens this activity starts; every handled
     * result in onActivityResult expects ADD_DEVICE_COMMIT as its result code.
     */
    public static final int ADD_DEVICE = 101;
    public static final int ADD_DEVICE_COMMIT = 102;
    public static final int ADD_DEVICE_CANCEL = 103;
    public static final int SELECTE_AC_CONTROL = 104;
    public static final int SELECT_LOGO = 105;

    /**
     * Tab number from 0 to 3 set by the four tabs and passed to the adapter so it can filter the
     * rows.
     */
    private int tabIndex;
    private SceneDeviceAdapter sceneDeviceAdapter;
    /**
     * The same list object is handed to the adapter, so adding to it here and then telling the
     * adapter to refresh updates the shown rows.
     */
    private ArrayList<SceneItemEntity> devices;


    /**
     * keyNumber and keyName are parallel picker columns rebuilt on every selectLearnedKey call,
     * with one entry in each per learned key.
     */
    private ArrayList<ProvinceBean> keyNumber = new ArrayList<>();
    private ArrayList<ArrayList<String>> keyName = new ArrayList<>();

    private OptionsPickerView pvOptions;
    OptionsPickerView pv2;
    /**
     * Icon number saved with the scene; it starts at 1, is replaced by the edited scene's first
     * picture and changes again when a logo is picked.
     */
    private int iconIndex = 1;

    /**
     * Scene being edited, or null when creating; tryToCreate builds a fresh XR_Scene and passes
     * this one to setDevice only on update.
     */
    private XR_Scene scene;

    private HR_XRDevice deviceData;

    /**
     * Row whose key picker is open; the pv2 listener writes the chosen control into it, so it must
     * be set before pv2 is shown.
     */
    private SceneItemEntity itemEntity;//记录用户操作的那条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        assert actionbar != null;
        actionbar.setDisplayHomeAsUpEnabled(true);
        init();

    }

    /**
     * Pickers are built first; their listeners only reach sceneDeviceAdapter when a choice is
     * made, after the adapter below exists.
     */
    private void init() {

        initPV();

        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");


        devices = new ArrayList<>();

        scene = getIntent().getParcelableExtra("scene");

        tab01.setSelected(true);
        tab02.setSelected(false);
        tab03.setSelected(false);
        tab04.setSelected(false);


        // Edit mode fills the row list from the stored scene data, then shows its logo and name;
        // the first picture entry must parse as an int or parseInt throws NumberFormatException.
        if (scene != null) {
            initDevices();
            ifUpdate = true;
            logo.setImageResource(SceneUtils.getInstance().getImageResource(scene.getPicture().get(0)));
            iconIndex = Integer.parseInt(scene.getPicture().get(0));
            sceneName.setText(scene.getTitle());
        }

        // The adapter is created after devices is filled so edited scenes show their rows at once.
        sceneDeviceAdapter = new SceneDeviceAdapter(this, devices, tabIndex);
        deviceList.setAdapter(sceneDeviceAdapter);
        deviceList.setOnItemClickListener(this);

        setViewsClick(tab01, tab02, tab03, tab04, Rl2, addDevice, editDevice, finishBtn, toolbar, save,mIvClear);
    }

    /**
     * Turns the scene's stored data string into row entries for deviceData and appends them to the
     * shared list.
     */
    private void initDevices() {
        devices.addAll(Utils.addSceneItem(scene.getData(), deviceData));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadImageFromStorage(backgroundView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_save:
                tryToCreate();
                break;

            // Each tab case marks only its own tab as selected, stores its index and refreshes the
            // adapter with false, unlike the true used after adding devices.
            case R.id.scene_tab01:
                tab01.setSelected(true);
                tab02.setSelected(false);
                tab03.setSelected(false);
                tab04.setSelected(false);
                tabIndex = 0;
                refresh();

                break;
            case R.id.scene_tab02:
                tab01.setSelected(false);
                tab02.setSelected(true);
                tab03.setSelected(false);
                tab04.setSelected(false);
                tabIndex = 1;
                refresh();
                break;
            case R.id.scene_tab03:
                tab01.setSelected(false);
                tab02.setSelected(false);
                tab03.setSelected(true);
                tab04.setSelected(false);

                tabIndex = 2;
                refresh();
                break;
            case R.id.scene_tab04:
                tab01.setSelected(false);
                tab02.setSelected(false);
                tab03.setSelected(false);
                tab04.setSelected(true);
                tabIndex = 3;
                refresh();
                break;

            // Picks devices to add; the chosen rows come back in onActivityResult under
            // ADD_DEVICE.
            case R.id.rl_add:
                startActivityForResult(new Intent(this, BindDevicesActivity.class)
                                .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData)
                                .putExtra("if update", ifUpdate)
                        , ADD_DEVICE);
                break;
            case R.id.iv_clear:
                sceneName.getText().clear();
                break;
            case R.id.Rl2:
                startActivityForResult(new Intent(this, SceneLogoActivity.class), SELECT_LOGO);
                break;
            // Edit mode removes the row click listener so taps while deleting do not open the
            // delay picker, and swaps the add and edit bars for the finish button.
            case R.id.rl_edict:
                deviceList.setOnItemClickListener(null);
                sceneDeviceAdapter.setIsDeleting(true);
                editDevice.setVisibility(View.GONE);
                addDevice.setVisibility(View.GONE);
                finishBtn.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).playOn(finishBtn);
                break;

            // Restores the row click listener and normal rows; the 500 ms sleep runs off the UI
            // thread, and the visibility change is posted back with runOnUiThread.
            case R.id.scene_button_finish:
                deviceList.setOnItemClickListener(this);
                sceneDeviceAdapter.setIsDeleting(false);
                YoYo.with(Techniques.FadeOut).playOn(finishBtn);

                // swap the buttons back once the fade-out has run
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(500);
                            AddSceneActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    finishBtn.setVisibility(View.GONE);
                                    editDevice.setVisibility(View.VISIBLE);
                                    addDevice.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is reported: empty name, name already used,
     * no devices (else branch), then any row whose first control is still the "no operation
     * chosen" text.
     */
    private void tryToCreate() {
        if (TextUtils.isEmpty(sceneName.getText().toString()))
            sceneName.setError("情景名称不能为空");
        else if (isOccurred(sceneName.getText().toString()))
            sceneName.setError("情景名称已经存在");
        else if (devices.size() > 0) {
            boolean unSelect = false;

            for (SceneItemEntity sceneItemEntity : devices)
                if (sceneItemEntity.getControl()[0].equals("未选择操作")) {
                    unSelect = true;
                    break;
                }

            if (unSelect) {
                MyToast.initBy(this).showFast("部分设备未选择操作，请检查后重试");
            } else {
                XR_Scene scene = new XR_Scene();

                // The data string is built from all rows; on create the scene is tied to the first
                // row's device, on update to the scene being edited.
                String data = Utils.getDataFromDevices(devices, ifUpdate);

                scene.setData(data);

                String message;

                if (!ifUpdate) {
                    scene.setDevice(devices.get(0).getDevice(), sceneName.getText().toString(), iconIndex, deviceData.getUuid(), true);
                    message = Utils.frameFormat("create", scene, deviceData);
                } else {
                    scene.setDevice(this.scene, sceneName.getText().toString(), iconIndex, deviceData.getUuid(), false);
                    message = Utils.frameFormat("update", scene, deviceData);
                }

                Logger.e("创建情景" + message);
                sendTcpBroadcast(message);
                // The activity closes right after sending, without waiting for a reply.
                finish();
            }
        } else {
            MyToast.initBy(this).showFast("未选择任何设备");
        }
    }

    /**
     * Stops at the first scene with the same title; when editing, a match equal to the current
     * scene's own title is allowed, so keeping the name "A" on scene "A" returns false.
     */
    private boolean isOccurred(String name) {
        boolean result = false;

        ArrayList<XR_Scene> allScene = Utils.addAllScenes(deviceData.getDid());

        for (XR_Scene scene : allScene) {
            if (scene.getTitle().equals(name)) {

                if (ifUpdate) {
                    if (!this.scene.getTitle().equals(name)) {
                        result = true;
                    }
                } else {
                    result = true;
                }

                break;
            }
        }
        return result;
    }


    private void initPV() {

        // Key picker: its column data is set in selectLearnedKey, and a choice copies getName and
        // getOthers of the chosen bean into itemEntity's control.
        pv2 = new OptionsPickerView(this);
        pv2.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                ProvinceBean bean = keyNumber.get(options1);

                String[] control = new String[2];
                control[0] = bean.getName();
                control[1] = bean.getOthers();

                itemEntity.setControl(control);

                sceneDeviceAdapter.setControl(itemEntity);

            }
        });


        // Delay picker: column one holds 0 to 255 and column two the same ten digits 0 to 9 for
        // each entry, so picking indices 3 and 7 gives "3.7", which is set on the row stored in
        // position.
        pvOptions = new OptionsPickerView(this);

        for (int i = 0; i < 256; i++) {

            options1Items.add(new ProvinceBean(i, "" + i, "", ""));

        }

        ArrayList<String> options2Items_01 = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            options2Items_01.add(i + "");
        }

        for (int i = 0; i < 256; i++) {
            options2Items.add(options2Items_01);
        }


        pvOptions.setPicker(options1Items, options2Items, null, true);
        pvOptions.setLabels("秒");
        // Only the first two columns wrap around; the third is passed as null to setPicker.
        pvOptions.setCyclic(true, true, false);
        pvOptions.setSelectOptions(0, 0, 0);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1Index, int options2Index, int options3Index) {

                String tx = options1Items.get(options1Index).getPickerViewText() + "." + options2Items.get(options1Index).get(options2Index);
                sceneDeviceAdapter.setDelay(tx, position);

            }

        });


    }

    /**
     * These are field initializers, so they already hold empty lists when onCreate calls initPV,
     * even though they are declared below it.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();


    /**
     * Assumes the row's device is an XR_GMDevice, or the cast throws ClassCastException. Keys
     * whose param is "None" are skipped; the rest get a code of their index plus 0, 10 or 20 for
     * the three groups, so index 2 of group one gives "2" and index 0 of group two gives "10".
     */
    public void selectLearnedKey(SceneItemEntity entity) {

        itemEntity = entity;

        keyNumber.clear();
        keyName.clear();

        long index = 0;

        XR_GMDevice device = (XR_GMDevice) entity.getDevice();

        for (int i = 0; i < device.getParam01().size(); i++) {

            if (!device.getParam01().get(i).equals("None")) {

                keyNumber.add(new ProvinceBean(index++, device.getName01().get(i), "" + i, device.getParam01().get(i)));
                ArrayList<String> keyNames = new ArrayList<>();
                keyNames.add("" + i);
                keyName.add(keyNames);
            }
        }

        for (int i = 0; i < device.getParam02().size(); i++) {

            if (!device.getParam02().get(i).equals("None")) {

                keyNumber.add(new ProvinceBean(index++, device.getName02().get(i), "" + (i + 10), device.getParam02().get(i)));
                ArrayList<String> keyNames = new ArrayList<>();
                keyNames.add("" + (i + 10));
                keyName.add(keyNames);
            }
        }

        for (int i = 0; i < device.getParam03().size(); i++) {

            if (!device.getParam03().get(i).equals("None")) {

                keyNumber.add(new ProvinceBean(index++, device.getName03().get(i), "" + (i + 20), device.getParam03().get(i)));
                ArrayList<String> keyNames = new ArrayList<>();
                keyNames.add("" + (i + 20));
                keyName.add(keyNames);
            }
        }

        // With no learned keys a toast is shown and the picker stays closed, so itemEntity keeps
        // its old control.
        if (keyNumber.size() <= 0) {
            MyToast.initBy(this).showShort("该设备尚未学习任何按键");
        } else {

            pv2.setPicker(keyNumber, keyName, null, true);

            pv2.setCyclic(false, false, false);

            pv2.setSelectOptions(0, 0, 0);

            pv2.setTitle(entity.getDevice().getTitle());

            pv2.show();
        }
    }

    /**
     * Row index of the last tapped row, read later by the delay picker listener when a value is
     * chosen.
     */
    private int position;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picker is reset to the first values each time before it opens.
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.show();
        this.position = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Added rows are appended, not merged, so picking the same device twice gives two rows;
        // the adapter is then refreshed with true.
        if (requestCode == ADD_DEVICE && resultCode == ADD_DEVICE_COMMIT) {
            ArrayList<SceneItemEntity> temp = data.getParcelableArrayListExtra("scene items");
            devices.addAll(temp);
            sceneDeviceAdapter.setTabIndex(tabIndex, true);
        } else if (requestCode == SELECTE_AC_CONTROL && resultCode == ADD_DEVICE_COMMIT) {
            SceneItemEntity entity = data.getParcelableExtra("scene items");

            sceneDeviceAdapter.setControl(entity);
        } else if (requestCode == SELECT_LOGO && resultCode == ADD_DEVICE_COMMIT) {
            // A missing "position" extra gives icon 0.
            int index = data.getIntExtra("position", 0);
            iconIndex = index;
            logo.setImageResource(SceneUtils.getInstance().getImageResource("" + index));
        }
    }


    /**
     * Opens SceneAirActivity for one row; a result is only applied when TYPE is
     * SELECTE_AC_CONTROL.
     */
    public void goToOtherActivity(SceneItemEntity entity, int TYPE) {
        startActivityForResult(new Intent(this, SceneAirActivity.class).putExtra("scene items", entity), TYPE);
    }

    private void refresh() {
        sceneDeviceAdapter.setTabIndex(tabIndex, false);
    }
}
