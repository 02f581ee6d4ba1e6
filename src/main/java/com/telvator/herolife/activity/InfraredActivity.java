/*
 * Shows the devices and scenes attached to one infrared hub in a three-column grid, and sends
 * control, add, edit and delete commands for them. When the shared AddDeviceUtils cache holds
 * nothing for the hub, the list is filled by four asynchronous HTTP queries keyed by the hub's
 * did. Otherwise refresh rebuilds it from that cache, both on a pull-to-refresh and after result
 * broadcasts. Commands go out through sendTcpBroadcast, paired with showLoading and a delayed run
 * posted on handler. The registered receiver then usually hides the loading state, removes that
 * run and refreshes when the matching finish action arrives. Each multi-channel DO record is split
 * into one XR_SwitchDevice tile per channel.
 */
package com.telvator.herolife.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvator.herolife.Manifest;
import com.telvator.herolife.R;
import com.telvator.herolife.adapter.InfraredAdapter;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_ACDevice;
import com.telvator.herolife.entity.XR_DODevice;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.entity.XR_Scene;
import com.telvator.herolife.entity.XR_SwitchDevice;
import com.telvator.herolife.listener.MyItemClickListener;
import com.telvator.herolife.listener.MyItemLongClickListener;
import com.telvator.herolife.utils.AddDeviceUtils;
import com.telvator.herolife.utils.MyLog;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;
import com.telvator.herolife.widget.IosAlertView;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfraredActivity extends BaseActivity implements MyItemClickListener, MyItemLongClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes for startActivityForResult. onActivityResult has branches only for ADDAIR,
     * ADDTV, ADDGM, UPDATEAIR and UPDATEDO. CONTROLAIR and UPDATESCENE are used only to start
     * screens.
     */
    public static final int ADDAIR = 100;
    public static final int ADDTV = 101;
    public static final int ADDGM = 102;
    public static final int UPDATEAIR = 103;
    public static final int CONTROLAIR = 104;
    public static final int UPDATEDO = 105;
    private static final int UPDATESCENE = 106;
    /**
     * Result codes that started screens return. onActivityResult acts only on COMMIT, so CANCEL or
     * any other code leaves everything as it is.
     */
    public static final int CANCEL = 99;
    public static final int COMMIT = 98;
    /**
     * These fields are assigned by the generated view binder during ButterKnife.bind in onCreate
     * and nulled by its unbind.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.infrared_recycler)
    RecyclerView recyclerView;
    @Bind(R.id.rl_add)
    RelativeLayout addRL;
    @Bind(R.id.toolbar_add)
    ImageView add;
    @Bind(R.id.bg)
    View backgroundView;
    @Bind(R.id.infrared_swipe_ly)
    SwipeRefreshLayout swipeLayout;
    /**
     * Created on the first tap of the add area and reused afterwards, so its settings and item
     * listeners are applied again on every show.
     */
    private PopupWindow brandPopWin;
    /**
     * Menu layout for the add popup, inflated once in spinnerInit.
     */
    private LinearLayoutCompat brandSpinnerLayout;
    /**
     * These typed lists are filled only by the network load in addAllDevice. refresh rebuilds
     * devices from the cache without touching them.
     */
    ArrayList<XR_ACDevice> acDeviceList;
    ArrayList<XR_GMDevice> gmDeviceList;
    ArrayList<XR_DODevice> doDeviceList;
    ArrayList<XR_Scene> sceneList;
    /**
     * The adapter receives this list by reference, so every clear or add here must be followed by
     * a notify on the adapter. After a refresh the order is AC devices, GM devices, DO channel
     * tiles, then scenes.
     */
    private ArrayList<XR_Device> devices;
    InfraredAdapter adapter;
    /**
     * The hub passed in by the launching intent. Its did is the query key for every HTTP load and
     * every cache lookup, and the object is forwarded to each screen started from here.
     */
    private HR_XRDevice deviceData;
    private LiteHttp liteHttp;
    /**
     * Handles the actions listed in registerBroadcast. Most branches end a pending command by
     * hiding the loading state, cancelling the delayed run and rebuilding the list from the cache,
     * so any new action must be added to both places.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.telvator.herolife.broadcast.ac add finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.ac update finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.ac delete finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.ac control finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.gm add finish")
                    || action.equals("com.telvator.herolife.broadcast.do add finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.gm delete finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.gm update finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.do control finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.do update finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.do delete finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("error")) {
                dismissLoading();
                handler.removeCallbacks(run);
            } else if (action.equals("com.telvator.herolife.broadcast.gm testing finish refresh")) {
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.scene add finish")) {
                MyToast.initBy(InfraredActivity.this).showFast("创建情景成功");
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.scene control finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.scene update finish")) {
                MyToast.initBy(InfraredActivity.this).showFast("更新情景成功");
                refresh();
            } else if (action.equals("com.telvator.herolife.broadcast.scene delete finish")) {
                dismissLoading();
                handler.removeCallbacks(run);
                refresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and bound before any bound field is used. The four typed lists
        // must exist before a network callback can fill them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared);
        ButterKnife.bind(this);
        acDeviceList = new ArrayList<>();
        gmDeviceList = new ArrayList<>();
        doDeviceList = new ArrayList<>();
        sceneList = new ArrayList<>();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        spinnerInit();
        // deviceData must be present, because every path below dereferences it through getDid.
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        devices = new ArrayList<>();
        // Three tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // On recreation the saved list is put back before the adapter is built. It uses the same
        // key that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            adapter = new InfraredAdapter(devices, this);
        } else {
            devices.addAll(savedInstanceState.<XR_Device>getParcelableArrayList(
                    "com.telvator.herolife.intent.State_Infrared_Data_List"));
            adapter = new InfraredAdapter(devices, this);
        }
        recyclerView.setAdapter(adapter);
        // The network is used only when the cache holds no AC, GM, DO or scene entry for this did.
        // A single cached entry of any type is enough to use the cache instead.
        if (AddDeviceUtils.getInstance().getAcDevices(deviceData.getDid()).size() <= 0 &&
                AddDeviceUtils.getInstance().getGmDevices(deviceData.getDid()).size() <= 0 &&
                AddDeviceUtils.getInstance().getDoDevices(deviceData.getDid()).size() <= 0 &&
                AddDeviceUtils.getInstance().getSceneDevices(deviceData.getDid()).size() <= 0) {
            Logger.d("第一次加载");
            devices.clear();
            // Each of the four network responses appends to devices on its own, so the tile order
            // depends on which reply arrives first.
            addAllDevice();
        } else {
            refresh();
            Logger.d("有单例缓存");
        }
        // Listeners are attached after the initial fill; network results arrive later and reuse
        // the same adapter.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // Registered once here and unregistered in onDestroy; the two calls must stay paired.
        registerBroadcast();
    }

    private void spinnerInit() {
        // Inflated with a null parent, so the root's own layout size is not applied. The popup's
        // wrap-content size is used instead.
        brandSpinnerLayout = (LinearLayoutCompat) LayoutInflater.from(this).inflate(R.layout.popwin_home_control, null);
    }

    /**
     * Sends four independent asynchronous GET requests for AC, GM, DO and scene records of the
     * hub. Each reply is parsed into entity objects, each object is passed to the shared
     * AddDeviceUtils instance, and the results are appended to devices. A failure or parse error
     * in one request does not stop the other three.
     */
    private void addAllDevice() {
        // The client comes from the base activity and is kept in liteHttp for the four requests
        // below.
        liteHttp = getLiteHttp();
        liteHttp.executeAsync(new StringRequest("http://www.smarthome.example/?q=homeapi/xiaorui-irac" + "&mid=" + deviceData.getDid())
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        try {
                            // The reply must be a JSON array of objects. A missing key makes
                            // getString throw, which aborts this whole batch before anything is
                            // added to the list.
                            JSONArray array = new JSONArray(data);
                            ArrayList<XR_ACDevice> acDeviceTMs = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                XR_ACDevice device = new XR_ACDevice();
                                device.setUid(object.getString("uid"));
                                device.setMid(object.getString("mid"));
                                device.setDid(object.getString("did"));
                                device.setUuid(object.getString("uuid"));
                                device.setTypes(object.getString("types"));
                                device.setVersion(object.getString("version"));
                                device.setTitle(object.getString("title"));
                                device.setBrand(object.getString("brand"));
                                device.setCreated(object.getString("created"));
                                device.setUpdate(object.getString("update"));
                                device.setState(object.getString("state"));
                                device.setModel(object.getString("model"));
                                device.setSwitchX(object.getString("switch"));
                                device.setMode(object.getString("mode"));
                                device.setTemperature(object.getString("temperature"));
                                device.setWindspeed(object.getString("windspeed"));
                                device.setWinddirection(object.getString("winddirection"));
                                acDeviceTMs.add(device);
                                // checkAC is called as each device is parsed. If a later element
                                // throws, the earlier ones have already been passed to it, but
                                // none of the batch is shown.
                                AddDeviceUtils.getInstance().checkAC(device);
                            }
                            // acDeviceList is replaced as a whole, then appended to devices, which
                            // may already hold tiles from the sibling requests.
                            acDeviceList.clear();
                            acDeviceList.addAll(acDeviceTMs);
                            devices.addAll(acDeviceList);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // Shared error handler; only server-side HTTP errors produce a message.
                        tips(e);
                    }
                }));
        // The GM records carry eight string arrays besides the common fields.
        liteHttp.executeAsync(new StringRequest("http://www.smarthome.example/?q=homeapi/xiaorui-irgm" + "&mid=" + deviceData.getDid())
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        try {
                            JSONArray array = new JSONArray(data);
                            ArrayList<XR_GMDevice> xr_GMDeviceTMS = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                XR_GMDevice device = new XR_GMDevice();
                                device.setUid(object.getString("uid"));
                                device.setMid(object.getString("mid"));
                                device.setDid(object.getString("did"));
                                device.setUuid(object.getString("uuid"));
                                device.setTypes(object.getString("types"));
                                device.setVersion(object.getString("version"));
                                device.setTitle(object.getString("title"));
                                device.setBrand(object.getString("brand"));
                                device.setCreated(object.getString("created"));
                                device.setUpdate(object.getString("update"));
                                device.setState(object.getString("state"));
                                // Each of these fields must be a JSON array. Elements are stored
                                // in their toString form, so a number 3 becomes the text "3".
                                JSONArray picture = object.getJSONArray("picture");
                                ArrayList<String> list = new ArrayList<>();
                                for (int j = 0; j < picture.length(); j++) {
                                    list.add(picture.get(j).toString());
                                }
                                device.setPicture(list);
                                JSONArray op = object.getJSONArray("op");
                                ArrayList<String> list1 = new ArrayList<>();
                                for (int j = 0; j < op.length(); j++) {
                                    list1.add(op.get(j).toString());
                                }
                                device.setOp(list1);
                                JSONArray name01 = object.getJSONArray("name01");
                                ArrayList<String> list2 = new ArrayList<>();
                                for (int j = 0; j < name01.length(); j++) {
                                    list2.add(name01.get(j).toString());
                                }
                                device.setName01(list2);
                                JSONArray name02 = object.getJSONArray("name02");
                                ArrayList<String> list3 = new ArrayList<>();
                                for (int j = 0; j < name02.length(); j++) {
                                    list3.add(name02.get(j).toString());
                                }
                                device.setName02(list3);
                                JSONArray name03 = object.getJSONArray("name03");
                                ArrayList<String> list4 = new ArrayList<>();
                                for (int j = 0; j < name03.length(); j++) {
                                    list4.add(name03.get(j).toString());
                                }
                                device.setName03(list4);
                                JSONArray param01 = object.getJSONArray("param01");
                                ArrayList<String> list5 = new ArrayList<>();
                                for (int j = 0; j < param01.length(); j++) {
                                    list5.add(param01.get(j).toString());
                                }
                                device.setParam01(list5);
                                JSONArray param02 = object.getJSONArray("param02");
                                ArrayList<String> list6 = new ArrayList<>();
                                for (int j = 0; j < param02.length(); j++) {
                                    list6.add(param02.get(j).toString());
                                }
                                device.setParam02(list6);
                                JSONArray param03 = object.getJSONArray("param03");
                                ArrayList<String> list7 = new ArrayList<>();
                                for (int j = 0; j < param03.length(); j++) {
                                    list7.add(param03.get(j).toString());
                                }
                                device.setParam03(list7);
                                xr_GMDeviceTMS.add(device);
                                AddDeviceUtils.getInstance().checkGM(device);
                            }
                            gmDeviceList.clear();
                            gmDeviceList.addAll(xr_GMDeviceTMS);
                            devices.addAll(gmDeviceList);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        tips(e);
                    }
                }));
        // DO records are not shown directly. Their parameter list is expanded into per-channel
        // tiles below.
        liteHttp.executeAsync(new StringRequest("http://www.smarthome.example/?q=homeapi/xiaorui-hrdo" + "&mid=" + deviceData.getDid())
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        try {
                            JSONArray array = new JSONArray(data);
                            ArrayList<XR_DODevice> doDeviceTMS = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                XR_DODevice device = new XR_DODevice();
                                device.setUid(object.getString("uid"));
                                device.setMid(object.getString("mid"));
                                device.setDid(object.getString("did"));
                                device.setUuid(object.getString("uuid"));
                                device.setTypes(object.getString("types"));
                                device.setVersion(object.getString("version"));
                                device.setTitle(object.getString("title"));
                                device.setBrand(object.getString("brand"));
                                device.setCreated(object.getString("created"));
                                device.setUpdate(object.getString("update"));
                                device.setState(object.getString("state"));
                                JSONArray picture = object.getJSONArray("picture");
                                ArrayList<String> list = new ArrayList<>();
                                for (int j = 0; j < picture.length(); j++) {
                                    list.add(picture.get(j).toString());
                                }
                                device.setPicture(list);
                                // The parameter list holds the channel count and the channel names
                                // and statuses read by channelCount and the loop below.
                                JSONArray jsonArray = object.getJSONArray("parameter");
                                ArrayList<String> parameter = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    parameter.add(jsonArray.get(j).toString());
                                }
                                device.setParameter(parameter);
                                doDeviceTMS.add(device);
                                AddDeviceUtils.getInstance().checkDO(device);
                            }
                            // Expands each DO record into one switch tile per channel. For
                            // example, parameter ["2","None","Lamp","1","Fan","0"] gives channel 1
                            // named Lamp with status 1 and channel 2 named Fan with status 0.
                            for (int i = 0; i < doDeviceTMS.size(); i++) {
                                XR_DODevice doDevice = doDeviceTMS.get(i);
                                List<String> parameters = doDevice.getParameter();
                                int number = channelCount(parameters);
                                for (int j = 0; j < number; j++) {
                                    XR_SwitchDevice switchDevice = new XR_SwitchDevice();
                                    switchDevice.setUid(doDevice.getUid());
                                    switchDevice.setMid(doDevice.getMid());
                                    switchDevice.setDid(doDevice.getDid());
                                    switchDevice.setUuid(doDevice.getUuid());
                                    switchDevice.setVersion(doDevice.getVersion());
                                    switchDevice.setBrand(doDevice.getBrand());
                                    switchDevice.setState(doDevice.getState());
                                    switchDevice.setCreated(doDevice.getCreated());
                                    switchDevice.setUpdate(doDevice.getUpdate());
                                    switchDevice.setTitle(doDevice.getTitle());
                                    switchDevice.setPicture(doDevice.getPicture());
                                    switchDevice.setRegional(doDevice.getRegional());
                                    // The type string is fixed to "hrdo" so that onItemClick,
                                    // onItemLongClick and tryToDelete route these tiles to their
                                    // switch branches.
                                    switchDevice.setTypes("hrdo");
                                    // Channel numbers start at 1, while j starts at 0.
                                    switchDevice.setChannel(j + 1);
                                    switchDevice.setChannelName(parameters.get(j * 2 + 2));
                                    switchDevice.setChannelStatus(parameters.get(j * 2 + 3));
                                    devices.add(switchDevice);
                                }
                            }
                            // Only the channel tiles reach devices; doDeviceList is not filled in
                            // this callback.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        tips(e);
                    }
                }));
        // Scene records carry a picture list and a data string besides the common fields.
        liteHttp.executeAsync(new StringRequest("http://www.smarthome.example/?q=homeapi/xiaorui-scene" + "&mid=" + deviceData.getDid())
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        try {
                            JSONArray array = new JSONArray(data);
                            ArrayList<XR_Scene> sceneTMS = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                XR_Scene device = new XR_Scene();
                                device.setUid(object.getString("uid"));
                                device.setMid(object.getString("mid"));
                                device.setDid(object.getString("did"));
                                device.setUuid(object.getString("uuid"));
                                device.setTypes(object.getString("types"));
                                device.setVersion(object.getString("version"));
                                device.setTitle(object.getString("title"));
                                device.setBrand(object.getString("brand"));
                                device.setCreated(object.getString("created"));
                                device.setUpdate(object.getString("update"));
                                device.setState(object.getString("state"));
                                JSONArray picture = object.getJSONArray("picture");
                                ArrayList<String> list = new ArrayList<>();
                                for (int j = 0; j < picture.length(); j++) {
                                    list.add(picture.get(j).toString());
                                }
                                device.setPicture(list);
                                // data is kept as the raw string from the reply and is not parsed
                                // here.
                                device.setData(object.getString("data"));
                                MyLog.d_print(device.toString());
                                sceneTMS.add(device);
                                AddDeviceUtils.getInstance().checkScene(device);
                            }
                            sceneList.clear();
                            sceneList.addAll(sceneTMS);
                            devices.addAll(sceneList);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        tips(e);
                    }
                }));
    }

    /**
     * Reports a failed HTTP request. A 403 or 406 status opens a blocking alert. Any other server
     * status shows the exception message as a toast. Exceptions that are not HttpServerException
     * produce nothing.
     */
    private void tips(HttpException e) {
        if (e instanceof HttpServerException) {
            // 403/406: clear cookies and return to the login screen
            if (((HttpServerException) e).getHttpStatus().getCode() == 403
                    || ((HttpServerException) e).getHttpStatus().getCode() == 406) {
                // setCancelable(false) keeps back and outside touches from dismissing the alert,
                // so the user must pick an item.
                new IosAlertView.BuilderAlert(InfraredActivity.this)
                        .setTitle("")
                        .setMsg(R.string.confirm_warn)
                        .setCommit(R.string.commit)
                        .setCancelable(false)
                        .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                            @Override
                            public void onItemClick(IosAlertView iosView, int witch) {
                                switch (witch) {
                                    // -1 does nothing; every other index takes the logout path
                                    // below.
                                    case -1:
                                        break;
                                    default:
                                        SqlManage.deleteAllCookie(InfraredActivity.this);
                                        startActivity(new Intent(InfraredActivity.this, LoginActivity.class));
                                        InfraredActivity.this.supportFinishAfterTransition();
                                        break;
                                }
                            }
                        })
                        .create()
                        .show();
            } else {
                try {
                    // Re-reads the message's ISO-8859-1 bytes as UTF-8. This restores text whose
                    // UTF-8 bytes had been decoded as Latin-1; for example, the two characters
                    // "Ã©" become "é".
                    MyToast.initBy(InfraredActivity.this)
                            .showFast(new String(e.getMessage()
                                    .getBytes("iso8859-1"), "utf-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    /**
     * The actions added here must match the branches in receiver. An action that is handled there
     * but not added here never arrives.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.ac add finish");
        filter.addAction("com.telvator.herolife.broadcast.ac update finish");
        filter.addAction("com.telvator.herolife.broadcast.ac delete finish");
        filter.addAction("com.telvator.herolife.broadcast.ac control finish");
        filter.addAction("com.telvator.herolife.broadcast.gm add finish");
        filter.addAction("com.telvator.herolife.broadcast.gm delete finish");
        filter.addAction("com.telvator.herolife.broadcast.gm update finish");
        filter.addAction("com.telvator.herolife.broadcast.gm testing finish refresh");
        filter.addAction("com.telvator.herolife.broadcast.do add finish");
        filter.addAction("com.telvator.herolife.broadcast.do control finish");
        filter.addAction("com.telvator.herolife.broadcast.do delete finish");
        filter.addAction("com.telvator.herolife.broadcast.do update finish");
        filter.addAction("com.telvator.herolife.broadcast.scene add finish");
        filter.addAction("com.telvator.herolife.broadcast.scene control finish");
        filter.addAction("com.telvator.herolife.broadcast.scene update finish");
        filter.addAction("com.telvator.herolife.broadcast.scene delete finish");
        filter.addAction("error");
        // With a permission given, only senders holding it can deliver these actions. The null
        // scheduler makes onReceive run on the main thread.
        registerReceiver(receiver, filter, Manifest.permission.MIPUSH_RECEIVE, null);
    }

    /**
     * Rebuilds the list from the cache only, with no network request, then stops the swipe spinner
     * in case a pull started this.
     */
    private void refresh() {
        addAllDevices();
        adapter.notifyDataSetChanged();
        swipeLayout.setRefreshing(false);
    }

    /**
     * Clears devices and fills it from the AddDeviceUtils cache for this hub in a fixed order: AC
     * devices, GM devices, one switch tile per DO channel, then scenes.
     */
    private void addAllDevices() {
        devices.clear();
        devices.addAll(AddDeviceUtils.getInstance().getAcDevices(deviceData.getDid()));
        devices.addAll(AddDeviceUtils.getInstance().getGmDevices(deviceData.getDid()));
        // getDoDevices is called again on every pass, so the list it returns must keep its size
        // for the length of the loop.
        for (int i = 0; i < AddDeviceUtils.getInstance().getDoDevices(deviceData.getDid()).size(); i++) {
            XR_DODevice doDevice = AddDeviceUtils.getInstance().getDoDevices(deviceData.getDid()).get(i);
            // parameter[0] is the channel count; channel j has its name at 2j+2 and its status at 2j+3
            List<String> parameters = doDevice.getParameter();
            int number = channelCount(parameters);
            for (int j = 0; j < number; j++) {
                XR_SwitchDevice switchDevice = new XR_SwitchDevice();
                switchDevice.setUid(doDevice.getUid());
                switchDevice.setMid(doDevice.getMid());
                switchDevice.setDid(doDevice.getDid());
                switchDevice.setUuid(doDevice.getUuid());
                switchDevice.setVersion(doDevice.getVersion());
                switchDevice.setBrand(doDevice.getBrand());
                switchDevice.setState(doDevice.getState());
                switchDevice.setCreated(doDevice.getCreated());
                switchDevice.setUpdate(doDevice.getUpdate());
                switchDevice.setTitle(doDevice.getTitle());
                switchDevice.setPicture(doDevice.getPicture());
                switchDevice.setRegional(doDevice.getRegional());
                switchDevice.setTypes("hrdo");
                switchDevice.setChannel(j + 1);
                switchDevice.setChannelName(parameters.get(j * 2 + 2));
                switchDevice.setChannelStatus(parameters.get(j * 2 + 3));
                devices.add(switchDevice);
            }
        }
        devices.addAll(AddDeviceUtils.getInstance().getSceneDevices(deviceData.getDid()));
    }

    /**
     * Reads the channel count from entry 0 and clamps it to the channels the list actually has
     * room for, so the name and status lookups stay in bounds. Example:
     * ["5","None","Lamp","1","Fan","0"] has room for (6-2)/2 = 2 channels, so it returns 2. A
     * count of "-1" returns 0.
     */
    private static int channelCount(List<String> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            // Null, empty or non-numeric input means no channels, so callers add no tiles and
            // build no names.
            return 0;
        }
        int number;
        try {
            number = Integer.parseInt(parameters.get(0));
        } catch (NumberFormatException e) {
            return 0;
        }
        // With fewer than two entries, integer division truncates toward zero. For example, size 1
        // gives (1-2)/2 = 0, so any count yields 0.
        return Math.max(0, Math.min(number, (parameters.size() - 2) / 2));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back on recreation.
        outState.putParcelableArrayList("com.telvator.herolife.intent.State_Infrared_Data_List", adapter.getList());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume rather than once, so the background is re-read each time the screen
        // comes back to the front.
        loadImageFromStorage(backgroundView);
        // Set again on every resume; each call replaces the listener set before.
        swipeLayout.setOnRefreshListener(this);
    }

    /**
     * This annotation makes the view binder attach the debouncing listener that calls this method.
     */
    @OnClick(R.id.rl_add)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add:
                // Only rl_add reaches here, and the popup is anchored below the add icon.
                brandPopWin(brandSpinnerLayout, add);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the add menu under the icon and wires its five items. Each item starts its screen and
     * then dismisses the popup.
     */
    private void brandPopWin(LinearLayoutCompat layoutCompat, ImageView add) {
        // Created only on first use; later calls reuse the same window and apply every setting
        // again.
        if (brandPopWin == null) {
            brandPopWin = new PopupWindow(layoutCompat);
        }
        brandPopWin.setAnimationStyle(R.style.mypopwindow_anim_style);
        brandPopWin.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        brandPopWin.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background before outside touches can dismiss it on some
        // platform releases. This drawable supplies one with no image.
        brandPopWin.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        brandPopWin.setOutsideTouchable(true);
        // A focusable popup receives key events, so back closes it before it reaches the activity.
        brandPopWin.setFocusable(true);
        brandPopWin.setContentView(layoutCompat);
        // Shown 2 pixels below the anchor, with no horizontal offset.
        brandPopWin.showAsDropDown(add, 0, 2);
        brandPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Listeners are replaced on each show, so they always capture the current deviceData and
        // popup.
        layoutCompat.findViewById(R.id.infrared_add_air).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same add screen serves several entries. The irac extra and, for irgm, the
                // "common type" extra are what differ between them.
                Intent intent = new Intent(InfraredActivity.this, AddAirConditionActivity.class)
                        .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData)
                        .putExtra("irac", "irac");
                startActivityForResult(intent, ADDAIR);
                brandPopWin.dismiss();
            }
        });
        layoutCompat.findViewById(R.id.infrared_add_television).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfraredActivity.this, AddAirConditionActivity.class)
                        .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData)
                        .putExtra("irac", "irgm")
                        .putExtra("common type", "1");
                startActivityForResult(intent, ADDTV);
                brandPopWin.dismiss();
            }
        });
        layoutCompat.findViewById(R.id.infrared_add_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfraredActivity.this, AddAirConditionActivity.class)
                        .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData)
                        .putExtra("irac", "irgm")
                        .putExtra("common type", "2");
                // The ADDTV and ADDGM results are handled identically in onActivityResult: the
                // returned json is sent and the run waits 5000 ms.
                startActivityForResult(intent, ADDGM);
                brandPopWin.dismiss();
            }
        });
        layoutCompat.findViewById(R.id.infrared_add_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so no onActivityResult branch follows. The list
                // changes only when a finish broadcast arrives.
                startActivity(new Intent(InfraredActivity.this, DeviceRegisterActivity.class)
                        .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData));
                brandPopWin.dismiss();
            }
        });
        layoutCompat.findViewById(R.id.infrared_add_scene).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also started without a result. The scene add finish broadcast triggers the toast
                // and the refresh.
                startActivity(new Intent(InfraredActivity.this, AddSceneActivity.class)
                        .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData));
                brandPopWin.dismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes with the shared-element transition; other items go to the
        // superclass.
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.supportFinishAfterTransition();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Dispatches a tap by the tile's types string. The cast in each branch relies on that string
     * matching the object's class; switch tiles get this because "hrdo" is set when they are
     * built. Any other types value does nothing.
     */
    @Override
    public void onItemClick(View v, int position) {
        XR_Device data = devices.get(position);
        if (data.getTypes().equals("irac")) {
            XR_ACDevice acDevice = (XR_ACDevice) data;
            Intent intent = new Intent(this, AirConditionActivity.class);
            intent.putExtra("irac", acDevice);
            intent.putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData);
            // Started for CONTROLAIR, which has no branch in onActivityResult.
            startActivityForResult(intent, CONTROLAIR);
        } else if (data.getTypes().equals("irgm")) {
            XR_GMDevice gmDevice = (XR_GMDevice) data;
            // The first picture entry chooses between the common and television control screens. A
            // null or empty picture list goes to the television screen.
            if (gmDevice.getPicture() != null && gmDevice.getPicture().size() > 0
                    && gmDevice.getPicture().get(0).equals("2")) {
                v.getContext()
                        .startActivity(new Intent(v.getContext(), CommonActivity.class)
                                .putExtra("irgm", gmDevice)
                                .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData));
            } else {
                v.getContext()
                        .startActivity(new Intent(v.getContext(), TelevisionActivity.class)
                                .putExtra("irgm", gmDevice)
                                .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData));
            }
        } else if (data.getTypes().equals("hrdo")) {
            XR_SwitchDevice switchDevice = (XR_SwitchDevice) data;
            tryToControlDO(switchDevice);
        } else if (data.getTypes().equals("scene")) {
            XR_Scene scene = (XR_Scene) data;
            tryToControlScene(scene);
        }
    }

    /**
     * Opens CurtainActivity when the first picture entry is "5". Otherwise it sends a toggle for
     * this single channel and waits for the do control finish broadcast.
     */
    private void tryToControlDO(XR_SwitchDevice switchDevice) {
        if (switchDevice.getPicture().get(0).equals("5")) {
            startActivity(new Intent(this, CurtainActivity.class)
                    .putExtra("curtain", switchDevice)
                    .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData));
        } else {
            // Builds a four-item parameter list: channel number, "None", channel name and the
            // inverted status. Example: channel 2 named Fan with status "1" becomes
            // ["2","None","Fan","0"]. Any status other than "1" is sent as "1".
            ArrayList<String> parameter = new ArrayList<>();
            parameter.add(switchDevice.getChannel() + "");
            parameter.add("None");
            parameter.add(switchDevice.getChannelName());
            if (switchDevice.getChannelStatus().equals("1")) {
                parameter.add("0");
            } else {
                parameter.add("1");
            }
            XR_DODevice doDevice = new XR_DODevice();
            // uid and mid come from the hub, while did and the remaining fields come from the
            // channel tile.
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
            // frameFormat combines the hub, the action, the device and the label into the outgoing
            // command string.
            String send = Utils.frameFormat(deviceData, "control", doDevice, "control HRDO");
            sendTcpBroadcast(send);
            showLoading();
            // The receiver removes this run when the matching finish action arrives. If none comes
            // within 3000 ms, the run fires.
            handler.postDelayed(run, 3000);
        }
    }

    /**
     * Sends a control command for the tapped scene. The scene is wrapped in a fresh XR_Scene whose
     * data is the text "[]".
     */
    private void tryToControlScene(XR_Scene scene) {
        XR_Scene scene1 = new XR_Scene();
        scene1.setDevice(scene);
        scene1.setData("[]");
        String json = Utils.frameFormat("control", scene1, deviceData);
        sendTcpBroadcast(json);
        showLoading();
        handler.postDelayed(run, 3000);
    }

    /**
     * A long press opens an action sheet. Index 0 opens the edit screen for the tile's type. Index
     * 1 asks for confirmation and then deletes.
     */
    @Override
    public void onItemLongClick(final View v, final int position) {
        // If the position holds null, a too-fast notice is shown instead of the sheet.
        if (devices.get(position) == null) {
            MyToast.initBy(v.getContext())
                    .showLong(R.string.operating_too_fast);
        } else {
            new IosAlertView.BuilderSheet(v.getContext())
                    .setTitle(devices.get(position).getTitle())
                    .setCancel(R.string.cancel)
                    .setDestructive(R.string.infrared_rename)
                    .setOthers(new int[]{R.string.infrared_del})
                    .setCancelable(true)
                    .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                        @Override
                        public void onItemClick(IosAlertView iosView, int witch) {
                            Context context = iosView.getContext();
                            switch (witch) {
                                case 0:
                                    XR_Device data = devices.get(position);
                                    iosView.dismissInRootview();
                                    // AC tiles are detected with instanceof; the other branches
                                    // compare the types string.
                                    if (data instanceof XR_ACDevice) {
                                        XR_ACDevice acDevice = (XR_ACDevice) data;
                                        goToAirSetActivity(acDevice);
                                    } else if (data.getTypes().equals("irgm")) {
                                        XR_GMDevice gmDevice = (XR_GMDevice) data;
                                        // The same picture test as in onItemClick picks the study
                                        // screen that matches the control screen.
                                        if (gmDevice.getPicture() != null && gmDevice.getPicture().size() > 0
                                                && gmDevice.getPicture().get(0).equals("2")) {
                                            startActivity(new Intent(v.getContext(), CommonStudyActivity.class)
                                                    .putExtra("irgm", gmDevice)
                                                    .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData));
                                        } else {
                                            startActivity(new Intent(v.getContext(), TelevisionStudyActivity.class)
                                                    .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData)
                                                    .putExtra("irgm", gmDevice));
                                        }
                                    } else if (data.getTypes().equals("hrdo")) {
                                        XR_SwitchDevice doDevice = (XR_SwitchDevice) data;
                                        goToModifyDO(doDevice);
                                    } else if (data.getTypes().equals("scene")) {
                                        XR_Scene scene = (XR_Scene) data;
                                        goToModifySCENE(scene);
                                    }
                                    break;
                                case 1:
                                    final XR_Device device = devices.get(position);
                                    iosView.dismissInRootview();
                                    // For a switch tile, the whole parent DO record is looked up
                                    // and deleted, so the confirmation lists the names of all its
                                    // channels. For two channels Lamp and Fan, the message is
                                    // "\nLamp\nFan".
                                    if (device.getTypes().equals("hrdo")) {
                                        XR_SwitchDevice switchDevice = (XR_SwitchDevice) device;
                                        final XR_DODevice doDevice = AddDeviceUtils.getInstance().getDoDevice(switchDevice);
                                        ArrayList<String> parameter = doDevice.getParameter();
                                        StringBuilder names = new StringBuilder();
                                        int channels = channelCount(parameter);
                                        for (int i = 0; i < channels; i++) {
                                            names.append("\n" + parameter.get(i * 2 + 2));
                                        }
                                        new IosAlertView.BuilderAlert(context)
                                                .setTitle(R.string.device_del_alert)
                                                .setMsg(names.toString())
                                                .setCancel(R.string.cancel)
                                                .setCommit(R.string.commit)
                                                .setCancelable(true)
                                                .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(IosAlertView iosView, int witch) {
                                                        switch (witch) {
                                                            case -1:
                                                                break;
                                                            default:
                                                                // tryToDelete receives the parent record and routes
                                                                // it by that record's own types value.
                                                                tryToDelete(doDevice);
                                                                break;
                                                        }
                                                    }
                                                }).create().show();
                                        // This break leaves the outer switch, so the generic
                                        // confirmation below appears only for tiles other than
                                        // switch tiles.
                                        break;
                                    }
                                    // The sheet's title is the tapped tile's title, so it names
                                    // the device in both the title and the message.
                                    new IosAlertView.BuilderAlert(context)
                                            .setTitle(iosView.getTitle())
                                            .setMsg(context.getString(R.string.device_del_alert) + iosView.getTitle() + "?")
                                            .setCancel(R.string.cancel)
                                            .setCommit(R.string.commit)
                                            .setCancelable(true)
                                            .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(IosAlertView iosView, int witch) {
                                                    switch (witch) {
                                                        case -1:
                                                            break;
                                                        default:
                                                            tryToDelete(device);
                                                            break;
                                                    }
                                                }
                                            })
                                            .create()
                                            .show();
                                    break;
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Opens the scene editor with the existing scene. UPDATESCENE has no branch in
     * onActivityResult, so the list follows the scene update finish broadcast instead.
     */
    private void goToModifySCENE(XR_Scene data) {
        XR_Scene scene = data;
        startActivityForResult(new Intent(this, AddSceneActivity.class)
                .putExtra("scene", scene)
                .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData), UPDATESCENE);
    }

    /**
     * Reuses the add screen in hrdo mode with the tapped channel tile. The json it returns is sent
     * under UPDATEDO.
     */
    private void goToModifyDO(XR_SwitchDevice data) {
        XR_SwitchDevice doDevice = data;
        startActivityForResult(new Intent(this, AddAirConditionActivity.class)
                .putExtra("irac", "hrdo")
                .putExtra("hrdo", doDevice)
                .putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData), UPDATEDO);
    }

    /**
     * Opens the AC settings screen. A COMMIT result under UPDATEAIR only starts the loading wait.
     */
    private void goToAirSetActivity(XR_ACDevice acDevice) {
        Intent intent = new Intent(this, AirConditionSetActivity.class);
        intent.putExtra("com.telvator.herolife.intent.Extra_Parcelable", deviceData)
                .putExtra("irac", acDevice);
        startActivityForResult(intent, UPDATEAIR);
    }

    /**
     * For a COMMIT result, sends the json extra the child screen built, shows loading and
     * schedules the run: 5000 ms after adds, 3000 ms after updates.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADDAIR && resultCode == COMMIT) {
            sendTcpBroadcast(data.getStringExtra("json"));
            showLoading();
            handler.postDelayed(run, 5000);
        } else if (requestCode == UPDATEAIR && resultCode == COMMIT) {
            showLoading();
            handler.postDelayed(run, 3000);
        } else if (requestCode == ADDTV && resultCode == COMMIT) {
            sendTcpBroadcast(data.getStringExtra("json"));
            showLoading();
            handler.postDelayed(run, 5000);
        } else if (requestCode == UPDATEDO && resultCode == COMMIT) {
            sendTcpBroadcast(data.getStringExtra("json"));
            showLoading();
            handler.postDelayed(run, 3000);
        } else if (requestCode == ADDGM && resultCode == COMMIT) {
            sendTcpBroadcast(data.getStringExtra("json"));
            showLoading();
            handler.postDelayed(run, 5000);
        }
    }

    /**
     * Sends a delete command framed for the device's type, then shows loading and schedules the
     * run for 3000 ms. The matching delete finish broadcast cancels the run and refreshes. An
     * unknown type sends nothing.
     */
    private void tryToDelete(XR_Device device) {
        if (device.getTypes().equals("irac")) {
            XR_ACDevice acDevice = (XR_ACDevice) device;
            String send = Utils.frameFormat(deviceData, "delete", acDevice);
            sendTcpBroadcast(send);
            showLoading();
            handler.postDelayed(run, 3000);
        } else if (device.getTypes().equals("irgm")) {
            XR_GMDevice gmDevice = (XR_GMDevice) device;
            String send = Utils.frameFormat(deviceData, "delete", gmDevice);
            sendTcpBroadcast(send);
            showLoading();
            handler.postDelayed(run, 3000);
        } else if (device.getTypes().equals("hrdo")) {
            // Switch tiles never reach here directly; the long-press path passes their parent
            // XR_DODevice.
            XR_DODevice doDevice = (XR_DODevice) device;
            String send = Utils.frameFormat(deviceData, "delete", doDevice, "delete HRDO");
            sendTcpBroadcast(send);
            showLoading();
            handler.postDelayed(run, 3000);
        } else if (device.getTypes().equals("scene")) {
            XR_Scene scene = (XR_Scene) device;
            String json = Utils.frameFormat("delete", scene, deviceData);
            sendTcpBroadcast(json);
            showLoading();
            handler.postDelayed(run, 3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any visible spinner while the activity is paused. The null check skips this when
        // the field was never bound.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
            swipeLayout.destroyDrawingCache();
            swipeLayout.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending run keeps it from firing after the screen is destroyed. The
        // receiver registered in onCreate is released here.
        handler.removeCallbacks(run);
        unregisterReceiver(receiver);
    }

    /**
     * A pull-to-refresh reloads only from the cache, not from the network.
     */
    @Override
    public void onRefresh() {
        refresh();
    }

}
