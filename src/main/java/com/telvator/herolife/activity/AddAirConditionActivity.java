/*
 * A dialog-sized screen that collects a device name and returns a framed request string to its
 * caller. The "irac" intent extra picks the mode. "irac" shows brand and match-type pickers filled
 * from the air code library, "irgm" hides them and picks a title from "common type", and "hrdo"
 * renames a switch channel. Commit dispatches on the same mode: result 98 carries the
 * Utils.frameFormat string under extra "json", and 99 means cancelled or unchanged. Both picker
 * popups share one PopupWindow field and one ListView. Choosing a brand refills matchTypeList, the
 * list the match-type adapter reads.
 */
package com.telvator.herolife.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.telvator.herolife.R;
import com.telvator.herolife.adapter.IRCodeLibMatchLeftAdapter;
import com.telvator.herolife.adapter.IRCodeLibMatchRightAdapter;
import com.telvator.herolife.adapter.IRCodeLibMatchTypeAdapter;
import com.telvator.herolife.data.IRCodeLibAction;
import com.telvator.herolife.data.IRCodeLibMatchItem;
import com.telvator.herolife.data.constant.DevName;
import com.telvator.herolife.data.ircodelib.CodeLib;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_DODevice;
import com.telvator.herolife.entity.XR_SwitchDevice;
import com.telvator.herolife.utils.Utils;

import java.util.ArrayList;

public class AddAirConditionActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.add_device_title)
    TextView title;
    @Bind(R.id.add_device_dev_name)
    EditText devName;
    @Bind(R.id.add_device_ll01)
    LinearLayout ll01;
    @Bind(R.id.add_device_brand_spinner)
    RelativeLayout brandLayout;
    @Bind(R.id.add_device_brand_spinner_img)
    ImageView brandImg;
    @Bind(R.id.add_device_brand_spinner_text)
    TextView brandTxt;
    @Bind(R.id.add_device_ll02)
    LinearLayout ll02;
    @Bind(R.id.add_device_type_spinner)
    RelativeLayout matchTypeLayout;
    @Bind(R.id.add_device_type_spinner_img)
    ImageView matchTypeImg;
    @Bind(R.id.add_device_type_spinner_text)
    TextView matchTypeTxt;
    @Bind(R.id.add_device_commit)
    TextView commit;
    @Bind(R.id.add_device_cancel)
    TextView cancel;

    /**
     * Parent device from the caller; it supplies the uid and did used when the request is framed.
     */
    private HR_XRDevice deviceData;

    private IRCodeLibMatchLeftAdapter typeAdapter;
    private IRCodeLibMatchRightAdapter brandAdapter;
    private IRCodeLibMatchTypeAdapter matchTypeAdapter;
    /**
     * These three lists are the adapters' backing data. They are cleared and refilled in place so
     * that each adapter keeps reading the same list object.
     */
    private ArrayList<CodeLib> brandList = new ArrayList<>();
    private ArrayList<IRCodeLibMatchItem> typeList = new ArrayList<>();
    private ArrayList<String> matchTypeList = new ArrayList<>();

    private LinearLayout brandSpinnerLayout;
    private ListView brandListView;
    /**
     * Holds whichever popup is open, brand or match type, and is set to null after an item is
     * picked.
     */
    private PopupWindow brandPopWin;
    /**
     * Mode string: "irac", "irgm" or "hrdo". Any other value leaves the screen unset, and commit
     * then does nothing.
     */
    private String isIRAC;
    private String commontype;
    private XR_SwitchDevice switchDevice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_air_condition);
        ButterKnife.bind(this);
        // Sizes the window to its content and centres it, so the activity appears as a small box
        // over the previous screen.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        initView();
    }

    private void initView() {
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        isIRAC = getIntent().getStringExtra("irac");
        commontype = getIntent().getStringExtra("common type");
        commit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        matchTypeLayout.setOnClickListener(this);
        // Precondition: the caller must pass the "irac" extra, since equals is called on it
        // directly.
        if (isIRAC.equals("irac")) {
            ll01.setVisibility(View.VISIBLE);
            ll02.setVisibility(View.VISIBLE);
            title.setText(getString(R.string.add_air));
            typeList.clear();
            // getAirCodeLibMatchList always yields a single item, so index 0 below is that air
            // entry.
            typeList.addAll(getAirCodeLibMatchList());
            typeAdapter = new IRCodeLibMatchLeftAdapter(this, typeList, R.layout.hr_myspinner_dropdown_items, R.id.myspinner_dropdown_items_txt);
            brandList.clear();
            // Defaults the brand text to the first code library, and then the match type to that
            // brand's first type.
            if (typeAdapter.getList() != null && typeAdapter.getList().size() > 0) {
                brandList.addAll(((IRCodeLibMatchItem) typeAdapter.getList().get(0)).getCodeLibs());
                brandTxt.setText(brandList.get(0).getBrandName());
            }
            matchTypeList.clear();
            if (brandList != null && brandList.size() > 0) {
                matchTypeList.addAll(brandList.get(0).getBrandType());
                matchTypeTxt.setText(matchTypeList.get(0));
            }
            brandSpinnerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.hr_myspinner_dropdown, (LinearLayout) findViewById(R.id.single_list_root));
            brandListView = (ListView) brandSpinnerLayout.findViewById(R.id.single_list_view);
            // The adapters are created only in "irac" mode. The picker rows stay hidden in the
            // other modes, so their clicks cannot reach the popups there.
            brandAdapter = new IRCodeLibMatchRightAdapter(this, brandList, R.layout.hr_myspinner_dropdown_items, R.id.myspinner_dropdown_items_txt);
            matchTypeAdapter = new IRCodeLibMatchTypeAdapter(this, matchTypeList, R.layout.hr_myspinner_dropdown_items, R.id.myspinner_dropdown_items_txt);
        } else if (isIRAC.equals("irgm")) {
            ll01.setVisibility(View.GONE);
            ll02.setVisibility(View.GONE);
            // "2" and "1" choose different titles. Any other value keeps the layout's title text.
            if (commontype.equals("2")) {
                title.setText(getString(R.string.add_common));
            } else if (commontype.equals("1")) {
                title.setText(getString(R.string.add_tv));
            }
        } else if (isIRAC.equals("hrdo")){
            // The "hrdo" extra carries the switch channel to rename, and the name field starts
            // with its current channel name.
            switchDevice = getIntent().getParcelableExtra("hrdo");
            ll01.setVisibility(View.GONE);
            ll02.setVisibility(View.GONE);
            title.setText(getString(R.string.infrared_rename));
            devName.setText(switchDevice.getChannelName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_device_brand_spinner:
                // The arrow image shows as selected while the popup is open, and the popup's
                // dismiss listener clears it.
                brandImg.setSelected(true);
                brandPopWin(brandSpinnerLayout, brandListView, brandLayout, brandTxt, brandImg, brandAdapter, matchTypeTxt);
                break;
            case R.id.add_device_type_spinner:
                matchTypeImg.setSelected(true);
                matchTypePopWin(brandSpinnerLayout, brandListView, matchTypeLayout, matchTypeTxt, matchTypeImg, matchTypeAdapter);
                break;
            case R.id.add_device_commit:
                // An unknown mode falls through every branch, leaving the activity open with no
                // result.
                if (isIRAC.equals("irac")) {
                    tryToAddAirCondition();
                } else if (isIRAC.equals("irgm")) {
                    tryTOAddCommon();
                } else if (isIRAC.equals("hrdo")){
                    tryToModifyDO();
                }
                break;
            case R.id.add_device_cancel:
                // 99 without data tells the caller that nothing was added or changed.
                setResult(InfraredActivity.CANCEL);
                finish();
                break;
        }
    }

    /**
     * Renames a switch channel. An empty name shows an error, and an unchanged name returns 99
     * like cancel. Otherwise it builds the parameter list [channel, "None", new name, channel
     * status] and a device record copied from the switch, then frames them as an "update" with
     * "control HRDO".
     */
    private void tryToModifyDO() {
        if (TextUtils.isEmpty(devName.getText().toString())) {
            devName.setError("设备名不能为空");
        } else if (devName.getText().toString().equals(switchDevice.getChannelName())){
            setResult(InfraredActivity.CANCEL);
            finish();
        } else {
            ArrayList<String> parameter = new ArrayList<>();
            // Concatenating with "" turns the channel number into text, so for example channel 2
            // becomes "2".
            parameter.add(""+switchDevice.getChannel());
            parameter.add("None");
            parameter.add(devName.getText().toString());
            parameter.add(switchDevice.getChannelStatus());

            XR_DODevice doDevice = new XR_DODevice();
            doDevice.setUid(deviceData.getUid());
            // mid takes the parent device's did, while did below keeps the switch's own did.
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

            String send = Utils.frameFormat(deviceData,"update",doDevice,"control HRDO");
            setResult(InfraredActivity.COMMIT, getIntent().putExtra("json", send));
            finish();
        }
    }

    private void tryToAddAirCondition() {
        if (TextUtils.isEmpty(devName.getText())) {
            devName.setError("设备名不能为空");
        } else {
            // Brand and match type come from the visible picker texts, trimmed, so whatever the
            // pickers last showed is what gets sent.
            String send = Utils.frameFormat(deviceData, devName.getText().toString(), brandTxt.getText().toString().trim(), matchTypeTxt.getText().toString().trim());
            setResult(InfraredActivity.COMMIT, getIntent().putExtra("json", send));
            finish();
        }
    }

    /**
     * Rereads "common type" from the intent. Only "1" and "2" produce a request, and any other
     * value leaves the screen open without a result.
     */
    private void tryTOAddCommon() {
        if (TextUtils.isEmpty(devName.getText())) {
            devName.setError("设备名不能为空");
        } else {
            String type = getIntent().getStringExtra("common type");
            if (type.equals("1")) {
                String send = Utils.frameFormat(deviceData, devName.getText().toString(), "1");
                setResult(InfraredActivity.COMMIT, getIntent().putExtra("json", send));
                finish();
            } else if (type.equals("2")) {
                String send = Utils.frameFormat(deviceData, devName.getText().toString(), "2");
                setResult(InfraredActivity.COMMIT, getIntent().putExtra("json", send));
                finish();
            }

        }
    }

    /**
     * Wraps every air code library into one match item tagged with byte 0x03 and the name DevName
     * returns for that byte. The libraries are copied into a new list before being wrapped.
     */
    public ArrayList<IRCodeLibMatchItem> getAirCodeLibMatchList() {
        ArrayList<CodeLib> libs = new ArrayList<>();
        libs.addAll(IRCodeLibAction.getInstance().getAirCodeLibList());
        ArrayList<IRCodeLibMatchItem> airList = new ArrayList<>();
        airList.add(new IRCodeLibMatchItem((byte) 0x03, getString(DevName.getElecName((byte) 0x03)), libs));
        return airList;
    }

    /**
     * Each call sets the adapter and item listener again on the shared ListView, because the
     * match-type popup replaces both. A new popup is anchored 1 pixel below the spinner, as wide
     * as the spinner, with a fixed height taken from a dimension resource.
     */
    private void brandPopWin(LinearLayout showLayout, ListView showList, RelativeLayout spinner, final TextView txt, final ImageView img, final IRCodeLibMatchRightAdapter myAdapter, final TextView matchTypeTxt) {
        showList.setAdapter(myAdapter);
        brandPopWin = new PopupWindow(spinner);
        brandPopWin.setWidth(spinner.getWidth());
        brandPopWin.setHeight((int) getResources().getDimension(R.dimen.height_30_200));
        // A background drawable, even one built from a null bitmap, together with
        // outside-touchable lets a tap outside the popup dismiss it.
        brandPopWin.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        brandPopWin.setOutsideTouchable(true);
        brandPopWin.setFocusable(true);
        brandPopWin.setContentView(showLayout);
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
                // Picking a brand replaces the match types with that brand's types and resets the
                // type text to the first of them. A brand with no types would throw on get(0).
                matchTypeList.clear();
                matchTypeList.addAll(myAdapter.getItem(position).getBrandType());
                txt.setText(myAdapter.getItem(position).getBrandName());
                matchTypeTxt.setText(matchTypeList.get(0));
                // dismiss runs the dismiss listener, which clears the arrow's selected state,
                // before the field is cleared.
                brandPopWin.dismiss();
                brandPopWin = null;
            }
        });
    }

    private void matchTypePopWin(LinearLayout showLayout, ListView showList, RelativeLayout spinner, final TextView txt, final ImageView img, final IRCodeLibMatchTypeAdapter myAdapter) {
        showList.setAdapter(myAdapter);
        brandPopWin = new PopupWindow(spinner);
        brandPopWin.setWidth(spinner.getWidth());
        brandPopWin.setHeight((int) getResources().getDimension(R.dimen.height_30_200));
        brandPopWin.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        brandPopWin.setOutsideTouchable(true);
        brandPopWin.setFocusable(true);
        brandPopWin.setContentView(showLayout);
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

                // position indexes matchTypeList directly, since that is the list the match-type
                // adapter was built on.
                txt.setText(matchTypeList.get(position));
                brandPopWin.dismiss();
                brandPopWin = null;
            }
        });
    }
}
