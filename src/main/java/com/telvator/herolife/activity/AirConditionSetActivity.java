/*
 * Lets the user rename an air conditioner, choose its infrared brand and model, send test commands
 * and save the result. initView reads the device and its XR_ACDevice from the intent, then fills
 * the brand list from the air-conditioner code library and the model list from the current brand.
 * Both dropdowns share one PopupWindow and one ListView and swap adapters between them, and
 * choosing a brand refills the model list. Test buttons write settings into the shared XR_ACDevice
 * and broadcast a "testing" frame under a loading state that the response broadcast ends. Commit
 * broadcasts "update" and returns 98; cancel, or saving with nothing changed, returns 99.
 */
package com.telvator.herolife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.herolife.R;
import com.telvator.herolife.adapter.IRCodeLibMatchLeftAdapter;
import com.telvator.herolife.adapter.IRCodeLibMatchRightAdapter;
import com.telvator.herolife.adapter.IRCodeLibMatchTypeAdapter;
import com.telvator.herolife.data.IRCodeLibAction;
import com.telvator.herolife.data.IRCodeLibMatchItem;
import com.telvator.herolife.data.constant.DevName;
import com.telvator.herolife.data.ircodelib.CodeLib;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_ACDevice;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;

import java.util.ArrayList;

/**
 * 空调设置界面
 */
public class AirConditionSetActivity extends BaseActivity {

    /**
     * Action the receiver listens for; its arrival is taken as the device's answer to a test
     * command.
     */
    private static final String ACTION_RESPONSE = "com.telvator.herolife.broadcast.response";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.ir_set_title_text)
    EditText title;
    @Bind(R.id.ir_set_brand_spinner_img)
    ImageView brandImg;
    @Bind(R.id.ir_set_brand_spinner_text)
    TextView brandTxt;
    @Bind(R.id.ir_set_brand_spinner)
    RelativeLayout brandLayout;
    @Bind(R.id.ir_set_match_type_left_spinner_img)
    ImageView matchTypeImg;
    @Bind(R.id.ir_set_match_type_left_spinner_text)
    TextView matchTypeTxt;
    @Bind(R.id.ir_set_match_type_left_spinner)
    RelativeLayout matchTypeLayout;
    @Bind(R.id.ir_set_test_cooling)
    TextView cooling;
    @Bind(R.id.ir_set_test_on)
    ImageView onOrOff;
    @Bind(R.id.ir_set_test_tempnum)
    TextView testTemperature;
    @Bind(R.id.ir_set_commit)
    TextView commit;
    @Bind(R.id.ir_set_cancel)
    TextView cancel;
    @Bind(R.id.bg)
    View backgroundView;
    private LinearLayout brandSpinnerLayout;
    private ListView brandListView;
    private IRCodeLibMatchTypeAdapter matchTypeAdapter;
    private IRCodeLibMatchRightAdapter brandAdapter;
    private PopupWindow brandPopWin;
    /**
     * Holds one entry, the air-conditioner code-library group built by getAirCodeLibMatchList.
     */
    private ArrayList<IRCodeLibMatchItem> typeList = new ArrayList<>();
    /**
     * Models of the selected brand, backing matchTypeAdapter. Brand picks clear and refill this
     * same list in place rather than replacing it.
     */
    private ArrayList<String> matchTypeList = new ArrayList<>();
    private ArrayList<CodeLib> brandList = new ArrayList<>();
    private IRCodeLibMatchLeftAdapter typeAdapter;
    /**
     * Ends the loading state started by tryToControl and removes its delayed task, so only one
     * outcome shows for each test.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_RESPONSE)) {
                dismissLoading();
                handler.removeCallbacks(run);
                MyToast.initBy(getApplicationContext()).showFast("操作成功，请观察设备是否响应。");
            }
        }
    };
    private HR_XRDevice deviceData;
    private XR_ACDevice data;
    /**
     * oriTitle, brand and matchType are snapshots taken before any edit. tryToControl writes the
     * current brand and model into data, so tryUpdate must compare against these fields to detect
     * a real change.
     */
    private String oriTitle;
    private String brand;
    private String matchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_condition_set);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initView() {
        // Two extras are required: the device under the long key, and the air conditioner under
        // "irac". data is read immediately below.
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        data = getIntent().getParcelableExtra("irac");
        brand = data.getBrand();
        matchType = data.getModel();
        oriTitle = data.getTitle();
        setViewsClick(commit, cancel, brandLayout, matchTypeLayout, cooling, onOrOff, testTemperature);
        title.setText(data.getTitle());
        // Puts the cursor after the existing title so typing appends to it.
        title.setSelection(title.getText().length());

        typeList.clear();
        typeList.addAll(getAirCodeLibMatchList());
        typeAdapter = new IRCodeLibMatchLeftAdapter(AirConditionSetActivity.this, typeList,
                R.layout.hr_myspinner_dropdown_items, R.id.myspinner_dropdown_items_txt);
        brandList.clear();
        // Only the first group is used. getAirCodeLibMatchList always returns exactly one, the
        // air-conditioner libraries.
        if (typeAdapter.getList() != null && typeAdapter.getList().size() > 0) {
            brandList.addAll(typeAdapter.getList().get(0).getCodeLibs());
            brandTxt.setText(data.getBrand());
        }
        matchTypeList.clear();
        // getPosition falls back to 0 when the saved brand is not in the list. In that case the
        // model list comes from the first brand while the text still shows the saved model.
        int i = getPosition(data.getBrand());
        if (brandList != null && brandList.size() > 0) {
            matchTypeList.addAll(brandList.get(i).getBrandType());
            matchTypeTxt.setText(data.getModel());
        }
        // One dropdown layout and ListView are inflated once and reused by both the brand and the
        // model popups.
        brandSpinnerLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.hr_myspinner_dropdown, (LinearLayout) findViewById(R.id.single_list_root));
        brandListView = (ListView) brandSpinnerLayout.findViewById(R.id.single_list_view);
        brandAdapter = new IRCodeLibMatchRightAdapter(AirConditionSetActivity.this, brandList,
                R.layout.hr_myspinner_dropdown_items, R.id.myspinner_dropdown_items_txt);
        matchTypeAdapter = new IRCodeLibMatchTypeAdapter(AirConditionSetActivity.this, matchTypeList,
                R.layout.hr_myspinner_dropdown_items, R.id.myspinner_dropdown_items_txt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcast();
        loadImageFromStorage(backgroundView);
    }

    /**
     * Linear search for the first brand whose name equals the argument. Returns 0 when nothing
     * matches, so with brands [A, B, C] and "B" it returns 1, and with "Z" it returns 0.
     */
    private int getPosition(String brand) {
        int index = 0;
        for (int i = 0; i < brandList.size(); i++) {
            if (brandList.get(i).getBrandName().equals(brand)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    @OnClick({R.id.ir_set_brand_spinner, R.id.ir_set_match_type_left_spinner, R.id.ir_set_test_cooling
            , R.id.ir_set_test_on, R.id.ir_set_test_tempnum, R.id.ir_set_commit, R.id.ir_set_cancel
    })
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrow image is selected while its dropdown is open. The popup's dismiss listener
            // clears it again.
            case R.id.ir_set_brand_spinner:
                brandImg.setSelected(true);
                brandPopWin(brandSpinnerLayout, brandListView, brandLayout, brandTxt, brandImg, brandAdapter
                        , matchTypeTxt);
                break;
            case R.id.ir_set_match_type_left_spinner:
                matchTypeImg.setSelected(true);
                matchTypePopWin(brandSpinnerLayout, brandListView, matchTypeLayout, matchTypeTxt, matchTypeImg
                        , matchTypeAdapter);
                break;
            // Each test button passes fixed mode and temperature strings. Only the ir_set_test_on
            // button passes true, which toggles the switch value.
            case R.id.ir_set_test_cooling:
                tryToControl(false, "01", "25", "00", "00");
                break;
            case R.id.ir_set_test_on:
                tryToControl(true, "00", "25", "00", "00");
                break;
            case R.id.ir_set_test_tempnum:
                tryToControl(false, "01", "26", "00", "00");
                break;
            case R.id.ir_set_commit:
                tryUpdate();
                break;
            case R.id.ir_set_cancel:
                // Cancel leaves the device unsaved, even if a test already wrote brand or model
                // into data.
                setResult(InfraredActivity.CANCEL);
                finish();
                break;
        }
    }

    /**
     * Shows brandList in the shared popup. Picking a brand shows its name, replaces the model list
     * with that brand's models, and selects the first of them.
     */
    private void brandPopWin(LinearLayout showLayout, ListView showList, RelativeLayout spinner,
                             final TextView txt, final ImageView img, final IRCodeLibMatchRightAdapter myAdapter,
                             final TextView matchTypeTxt) {
        showList.setAdapter(myAdapter);
        // A popup left over from an outside-touch dismiss is reused. After a pick it was set to
        // null, so a new one is built here.
        if (brandPopWin == null) {
            brandPopWin = new PopupWindow(spinner);
        }
        // 设置PopupWindow弹出窗体的宽
        brandPopWin.setWidth(spinner.getWidth());
        // 设置PopupWindow弹出窗体的高
        brandPopWin.setHeight((int) (4 * getResources().getDimension(R.dimen.height_15_200)));
        // 设置PopupWindow的背景
        brandPopWin.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 设置PopupWindow是否能响应外部点击事件
        brandPopWin.setOutsideTouchable(true);
        // 设置PopupWindow是否能响应点击事件
        brandPopWin.setFocusable(true);
        // The same layout serves both dropdowns; which one it shows depends on the adapter set
        // just above.
        brandPopWin.setContentView(showLayout);
        // 显示PopupWindow
        brandPopWin.showAsDropDown(spinner, 0, 1);

        // Runs for both picks and outside touches, so the arrow image is always reset when the
        // list closes.
        brandPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                img.setSelected(false);
            }
        });
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                matchTypeList.clear();
                // Example: picking the brand at position 2 copies that brand's model list into
                // matchTypeList and shows its first model as the new default.
                matchTypeList.addAll(myAdapter.getItem(position).getBrandType());
                txt.setText(myAdapter.getItem(position).getBrandName());
                matchTypeTxt.setText(matchTypeList.get(0));
                brandPopWin.dismiss();
                // Setting the field to null makes the next open build a fresh PopupWindow.
                brandPopWin = null;
            }
        });

    }

    /**
     * Same popup setup as brandPopWin, but shows matchTypeList. A pick only changes the model
     * text.
     */
    private void matchTypePopWin(LinearLayout showLayout, ListView showList, RelativeLayout spinner, final TextView txt,
                                 final ImageView img, final IRCodeLibMatchTypeAdapter myAdapter) {
        showList.setAdapter(myAdapter);
        if (brandPopWin == null) {
            brandPopWin = new PopupWindow(spinner);
        }
        // 设置PopupWindow弹出窗体的宽
        brandPopWin.setWidth(spinner.getWidth());
        // 设置PopupWindow弹出窗体的高
        brandPopWin.setHeight((int) (4 * getResources().getDimension(R.dimen.height_15_200)));
        // 设置PopupWindow的背景
        brandPopWin.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 设置PopupWindow是否能响应外部点击事件
        brandPopWin.setOutsideTouchable(true);
        // 设置PopupWindow是否能响应点击事件
        brandPopWin.setFocusable(true);
        brandPopWin.setContentView(showLayout);
        // 显示PopupWindow
        brandPopWin.showAsDropDown(spinner, 0, 1);

        brandPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                img.setSelected(false);
            }
        });
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes matchTypeList, which is the data behind matchTypeAdapter.
                txt.setText(matchTypeList.get(position));
                brandPopWin.dismiss();
                brandPopWin = null;
            }
        });

    }

    /**
     * Three outcomes. An empty trimmed title shows an error and stays on screen. If title, brand
     * and model all equal the snapshots, it returns 99 without sending. Otherwise it writes the
     * fields into data, broadcasts an "update" frame and returns 98.
     */
    private void tryUpdate() {
        if (TextUtils.isEmpty(title.getText().toString().trim())) {
            title.setError("设备名不能为空");
        } else if (title.getText().toString().trim().equals(oriTitle)
                && brandTxt.getText().toString().trim().equals(brand)
                && matchTypeTxt.getText().toString().trim().equals(matchType)) {
            setResult(InfraredActivity.CANCEL);
            finish();
        } else {
            data.setBrand(brandTxt.getText().toString().trim());
            data.setModel(matchTypeTxt.getText().toString().trim());
            data.setTitle(title.getText().toString().trim());
            ArrayList<String> strings = new ArrayList<>();
            // Missing picture or regional lists are replaced with an empty list, so the frame
            // never carries null for them. Both fields share that one empty instance.
            if (null == data.getPicture()) {
                data.setPicture(strings);
            }
            if (null == data.getRegional()) {
                data.setRegional(strings);
            }
            // Utils.frameFormat builds the message from the device, the command name and the air
            // conditioner. sendTcpBroadcast hands it on for sending.
            String send = Utils.frameFormat(deviceData, "update", data);
            sendTcpBroadcast(send);
            setResult(InfraredActivity.COMMIT);
            finish();
        }
    }

    /**
     * When b is true, the switch value flips between "FF" and "00". Otherwise it is set to "FF".
     * Brand and model come from the on-screen text, so a test uses the current, unsaved selection.
     */
    private void tryToControl(boolean b, String mode, String temperature, String windSpeed, String windDirection) {
        if (b) {
            if (data.getSwitchX().equals("FF")) {
                data.setSwitchX("00");
            } else {
                data.setSwitchX("FF");
            }
        } else {
            data.setSwitchX("FF");
        }
        data.setBrand(brandTxt.getText().toString().trim());
        data.setModel(matchTypeTxt.getText().toString().trim());
        data.setMode(mode);
        data.setTemperature(temperature);
        data.setWindspeed(windSpeed);
        data.setWinddirection(windDirection);
        String send = Utils.frameFormat(deviceData, "testing", data);
        sendTcpBroadcast(send);
        // The loading state lasts until the response receiver fires or the task run is posted 3000
        // ms later, whichever comes first. The receiver removes that task.
        showLoading();
        handler.postDelayed(run, 3000);
    }

    /**
     * Registered in onResume and unregistered in onDestroy.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RESPONSE);
        registerReceiver(receiver, filter);
    }

    /**
     * Wraps a copy of the library's air-conditioner code list in one IRCodeLibMatchItem of type 3,
     * with a display name taken from DevName.
     */
    public ArrayList<IRCodeLibMatchItem> getAirCodeLibMatchList() {
        ArrayList<CodeLib> airLibList = new ArrayList<CodeLib>();
        airLibList.addAll(IRCodeLibAction.getInstance().getAirCodeLibList());
        ArrayList<IRCodeLibMatchItem> list = new ArrayList<IRCodeLibMatchItem>();
        // 3 为空调红外类型
        list.add(new IRCodeLibMatchItem((byte) 3, getString(DevName.getElecName((byte) 3)), airLibList));
        return list;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

}
