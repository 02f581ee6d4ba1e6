/*
 * Shows the user's devices in a cover-flow pager and sends the rows below it to per-device
 * screens. getHRSCFromServer loads own locks and xiaorui devices, and getAuthorizeFromServer loads
 * authority records and then, through getAuthorInfo, the locks others share. Each load ends in
 * refresh(), which merges them into gobalLists and titles, and then initHead(), which points the
 * pager, title and panels at the static index checkid. Live state comes from broadcasts registered
 * in onActivityCreated and from mRunnale, which queries status after one second and then every 60
 * seconds. gobalLists, titles, covers and checkid must stay aligned and in range.
 */
package com.telvator.herolife.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telvator.herolife.MyApplication;
import com.telvator.herolife.NoticeService;
import com.telvator.herolife.R;
import com.telvator.herolife.TcpService;
import com.telvator.herolife.activity.ChatActivity;
import com.telvator.herolife.activity.EnvironmentActivity;
import com.telvator.herolife.activity.InfraredActivity;
import com.telvator.herolife.activity.LockAuthorityActivity;
import com.telvator.herolife.activity.LockControlActivity;
import com.telvator.herolife.activity.LockPassSetActivity;
import com.telvator.herolife.activity.LockRecordActivity;
import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.adapter.TitleAdapter;
import com.telvator.herolife.data.http.HttpManage;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.MessageBody;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.entity.HRSC_Authority;
import com.telvator.herolife.entity.HR_Device;
import com.telvator.herolife.entity.HR_SCDevice;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.TcpStateEntity;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;
import com.telvator.herolife.widget.DiySwipeRefreshLayout;
import com.telvator.herolife.widget.IosAlertView;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Its ViewPager is the one that shows the device covers.
     */
    @Bind(R.id.pager_container)
    PagerContainer pagerContainer;
    /**
     * Taken from pagerContainer in onCreateView; its current item is the index into gobalLists and
     * titles, which onPageSelected stores in checkid.
     */
    private ViewPager pager;
    @Bind(R.id.spinner_text)
    TextView spinnerText;
    @Bind(R.id.spinner_select)
    ImageView spinnerSelect;
    @Bind(R.id.rl_spinner)
    RelativeLayout rlSpinner;
    @Bind(R.id.rl_phone_unlock)
    RelativeLayout rlPhoneUnlock;
    @Bind(R.id.rl_query_record)
    RelativeLayout rlQueryRecord;
    @Bind(R.id.rl_manager_pass)
    RelativeLayout rlManagerPass;
    @Bind(R.id.rl_author_manager)
    RelativeLayout rlAuthorManager;
    @Bind(R.id.rl_environmental_parameter)
    RelativeLayout rlEnvironment;
    @Bind(R.id.rl_home_control)
    RelativeLayout rlHomeControl;
    @Bind(R.id.rl_interaction)
    RelativeLayout rlInteraction;
    @Bind(R.id.rl_version)
    RelativeLayout rlVersion;
    @Bind(R.id.tv_version)
    TextView versionTv;
    @Bind(R.id.ll_lock)
    LinearLayout lockLl;
    @Bind(R.id.ll_xr)
    LinearLayout xrLl;
    /**
     * Pull-to-refresh container; each load callback turns its spinner off, whichever callback
     * finishes.
     */
    @Bind(R.id.swipe_container)
    DiySwipeRefreshLayout refreshLayout;
    @Bind(R.id.ll_phonelock)
    LinearLayout phonelockLl;
    @Bind(R.id.spinner_logo)
    ImageView spinnerlogo;
    @Bind(R.id.iv_onoff)
    ImageView onOffIv;
    @Bind(R.id.tv_electric_quantity)
    TextView electricQuantityTv;
    @Bind(R.id.tv_record_time)
    TextView recordTimeTv;
    @Bind(R.id.tv_last_time)
    TextView tvLastTime;
    @Bind(R.id.tv_account)
    TextView accountTv;
    /**
     * Shown while the TCP link waits to log in, and hidden on login success or in onPause.
     */
    @Bind(R.id.tv_disconnect_tcp)
    TextView disconnectTcpTv;
    /**
     * One drawable id per gobalLists entry, in the same order, or a single offline image when the
     * list is empty; its length is the page count returned by MyPagerAdapter.getCount.
     */
    private int[] covers;
    /**
     * Authority records from the last getAuthorizeFromServer. Entry i belongs to UuidList entry i,
     * because both lists are filled in one loop that skips any record Gson fails to parse.
     */
    private ArrayList<HRSC_Authority> authorList;
    /**
     * Uuids of the devices others have shared. Lookups scan this list to find i, then read the
     * matching authority record from authorList at the same index.
     */
    private ArrayList<String> UuidList;
    /**
     * Locks shared by others. contains() on this list decides whether the selected device takes
     * the shared-device branches in onClick, sendStatus and the long-press menu.
     */
    private ArrayList<HR_SCDevice> authorInfos;
    private ArrayList<HR_SCDevice> list;
    private ArrayList<HR_XRDevice> XRlist;
    /**
     * Built by refresh() as own locks, then shared locks, then xiaorui devices; pager positions,
     * titles and checkid all index into it.
     */
    private ArrayList<HR_Device> gobalLists;
    /**
     * Pager adapter over gobalLists, created once per view in onCreateView.
     */
    MyPagerAdapter adapter;
    /**
     * The title of each gobalLists entry at the same index, shown in the dropdown by titleAdapet.
     */
    private ArrayList<String> titles;
    TitleAdapter titleAdapet;
    /**
     * A new popup is built on every tap of the title row, and the field is set to null after a
     * pick.
     */
    private PopupWindow brandPopWin;
    private ListView brandListView;
    private LinearLayout brandSpinnerLayout;
    /**
     * Static, so the selected index outlives this fragment instance. onDestroyView resets it to 0,
     * and the delete paths step it back by one with a floor of 0.
     */
    private static int checkid = 0;
    private CoverFlow.Builder cfBuider;
    /**
     * Shared client taken from MainActivity. The requests here run on it asynchronously; the
     * rename task fetches the same client and calls it synchronously.
     */
    private LiteHttp liteHttp;
    /**
     * Read once per view. When it is 1, the password row in the confirm dialogs is hidden and the
     * password check is skipped.
     */
    private int status;
    /**
     * Set true by a "tcp login succeed" broadcast and false by "ready to login"; sendStatus sends
     * nothing while it is false.
     */
    private boolean isLogined;
    private MotifyTitleTask motifyTitleTask;
    /**
     * Rebuilt on each xiaorui status query; only checkXiaoRui uses this field.
     */
    private MessageBody body;
    private AlertDialog dlg;
    /**
     * Authority records for the lock being deleted; getAuthorizeRecord fills it and
     * deleteDeviceRecord empties it.
     */
    private ArrayList<HRSC_Authority> authorityRecord;

    /**
     * Account the status query is addressed to: the sharer's admin name for a shared lock,
     * otherwise the signed-in user.
     */
    private String dstName;
    /**
     * Account passed as "dstname" or "admin" to the lock control and record screens, chosen the
     * same way as dstName.
     */
    private String controlDstName;

    /**
     * 返回一个自己的实例
     */
    public static HomeFragment newInstance(int resId) {
        // The resource id is kept in the arguments bundle, which the platform restores when it
        // recreates the fragment.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("com.telvator.herolife.fragment.Resource_Id", resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pagerContainer is read a few steps below, so the bound fields must be set when this call
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        status = SPManage.getQqStatus(getActivity().getApplicationContext());
        Logger.d("status" + status);
        // Each new view starts with empty lists. The adapters below keep references to gobalLists
        // and titles, so later loads change the contents of these lists rather than replacing
        // them.
        list = new ArrayList<>();
        XRlist = new ArrayList<>();
        authorList = new ArrayList<>();
        titles = new ArrayList<>();
        UuidList = new ArrayList<>();
        authorInfos = new ArrayList<>();
        gobalLists = new ArrayList<>();
        authorityRecord = new ArrayList<>();
        // Runs before the adapter is attached so that getCount sees covers; with no devices yet
        // this gives one offline page.
        initCovers();
        adapter = new MyPagerAdapter(gobalLists);
        titleAdapet = new TitleAdapter(getActivity(), titles);
        // The container owns the pager. Turning off child clipping below lets the side pages draw
        // beyond the pager's bounds.
        pager = pagerContainer.getViewPager();
        titleAdapet.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        pager.setAdapter(adapter);
        // Keeps three pages on each side alive, so the neighbouring covers stay drawn beside the
        // current one.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(this);
        pager.setClipChildren(false);
        // Sets up the cover-flow look of the pages; the CoverFlow constructor on the next step
        // applies these settings to the pager.
        cfBuider = new CoverFlow.Builder()
                .with(pager)
                .scale(0.2f)
                .pagerMargin(0f)
                .spaceSize(2f)
                .rotationY(315);
        new CoverFlow(cfBuider);
        spinnerInit(view);
        // With the lists still empty, this takes the no-device path: it resets the lock panel and
        // shows the placeholder title until the first load returns.
        initHead();
        setViewsClick(rlPhoneUnlock, rlQueryRecord, rlManagerPass, rlAuthorManager,
                rlSpinner, rlEnvironment, rlHomeControl, rlVersion, rlInteraction);
        //handler获取最新的后台数据状态
        mHandler.postDelayed(mRunnale, 1000);
        return view;
    }

    /**
     * 根据设备列表初始化图标
     */
    private void initCovers() {
        // Example: gobalLists of [own lock, xiaorui] gives {icon_lock_online, xiaorui}. An empty
        // list gives {lock_offline}, so the pager still has one page.
        if (gobalLists.size() == 0) {
            covers = new int[]{R.drawable.lock_offline};
        } else {
            covers = new int[gobalLists.size()];
            for (int i = 0; i < gobalLists.size(); i++) {
                if (gobalLists.get(i) instanceof HR_SCDevice) {
                    covers[i] = R.drawable.icon_lock_online;
                } else if (gobalLists.get(i) instanceof HR_XRDevice) {
                    covers[i] = R.drawable.xiaorui;
                }
            }
        }
    }

    /**
     * 初始化spinner
     */
    private void spinnerInit(View rootView) {
        // Built once here and reused by brandPopWin each time the title row is tapped; the list
        // inside it shows titleAdapet.
        brandSpinnerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.hr_myspinner_dropdown, (LinearLayout) rootView.findViewById(R.id.single_list_root));
        brandListView = (ListView) brandSpinnerLayout.findViewById(R.id.single_list_view);
    }

    private void registerBroadcastReceiver() {
        // Each action must match the sender's string exactly, including the space inside the lock
        // authority delete action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("state");
        filter.addAction("com.telvator.herolife.broadcast.TCP_ERROR");
        filter.addAction("ready to login");
        filter.addAction("tcp login succeed");
        filter.addAction("com.telvator.herolife.broadcast. lock authority delete");
        filter.addAction("com.telvator.herolife.broadcast.response");
        filter.addAction("com.telvator.herolife.broadcast.ADD_SUCESSFUL");
        filter.addAction("com.telvator.herolife.broadcast.push setting");
        // Registered on the activity, so it stays active until onDestroyView unregisters it.
        getActivity().registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A status reply for one device. It is applied only when its source uuid equals the
            // selected device's uuid, so replies for other devices are dropped.
            if (action.equals("state")) {
                TcpStateEntity stateEntity = intent.getExtras().getParcelable("tcp_send_state_info");
                Logger.d("stateEntity接收状态" + stateEntity);
                if (stateEntity != null) {
                    String status = stateEntity.getMsg().getState();
                    String level = stateEntity.getMsg().getLevel();
                    String devUuid = stateEntity.getHrpush().getSrc().getDev();
                    // Guards the checkid lookup while no devices are loaded.
                    if (gobalLists.size() > 0) {
                        if (devUuid.equals(gobalLists.get(checkid).getUuid())) {
                            // A state of "1" shows the lock panel with the reported level. A lock
                            // stored as "5" is changed to "1", so initHead, onPageSelected and
                            // onClick stop treating it as "5".
                            if (status.equals("1")) {
                                if (gobalLists.get(checkid) instanceof HR_SCDevice) {
                                    if (((HR_SCDevice) gobalLists.get(checkid)).getState().equals("5")) {
                                        ((HR_SCDevice) gobalLists.get(checkid)).setState("1");
                                    }
                                }
                                phonelockLl.setVisibility(View.VISIBLE);
                                accountTv.setVisibility(View.VISIBLE);
                                recordTimeTv.setVisibility(View.VISIBLE);
                                electricQuantityTv.setText(level);
                                spinnerlogo.setImageResource(R.drawable.icon_on);
                                onOffIv.setImageResource(R.drawable.ic_frag_main_lock);
                            } else {
                                // Any other state resets the panel to its offline look.
                                closeStatus();
                            }
                        }
                    }
                }
            } else if (action.equals("com.telvator.herolife.broadcast.TCP_ERROR")) {//发送失败
                closeStatus();
            } else if (action.equals("com.telvator.herolife.broadcast.response")) {//发送控制成功后，小瑞的状态打开
                // Only the icon changes, and only when the selected device is a xiaorui device.
                if (gobalLists.get(checkid) instanceof HR_XRDevice) {
                    spinnerlogo.setImageResource(R.drawable.icon_on);
                }
            } else if (action.equals("com.telvator.herolife.broadcast.push setting")) {
                // Each gobalLists entry whose types, uuid, uid and did all equal the pushed entity
                // is replaced at the same index, so checkid still points at the same device. The
                // source lists are not touched, so the next refresh() rebuilds from them.
                HR_SCDevice pushSettingEntity = intent.getExtras().getParcelable("hrsc push setting");
                for (int i = 0; i < gobalLists.size(); i++) {
                    if (pushSettingEntity != null) {
                        if (pushSettingEntity.getTypes().equals(gobalLists.get(i).getTypes())) {
                            if (pushSettingEntity.getUuid().equals(gobalLists.get(i).getUuid())
                                    && pushSettingEntity.getUid().equals(gobalLists.get(i).getUid())
                                    && pushSettingEntity.getDid().equals(gobalLists.get(i).getDid())) {
                                gobalLists.remove(i);
                                gobalLists.add(i, pushSettingEntity);
                            }
                        }
                    }
                }
                // Both adapters redraw from the changed list.
                adapter.notifyDataSetChanged();
                titleAdapet.notifyDataSetChanged();
            } else if ("com.telvator.herolife.broadcast. lock authority delete".equals(action)) {
                // Cancels the six-second timeout posted by cancelTheAuthor, so its timeout toast
                // does not follow the success toast.
                mHandler.removeCallbacks(r1);
                ((MainActivity) getActivity()).dismissLoading();
                MyToast.initBy(getActivity()).showFast("取消授权成功");
                // The shared device is gone, so the selection moves back one place, clamped at 0.
                // For example, checkid 2 becomes 1 and 0 stays 0. The reloads then rebuild the
                // lists, and initHead clamps the index again.
                checkid--;
                if (checkid < 0) {
                    checkid = 0;
                }
                getHRSCFromServer();
                getAuthorizeFromServer();
            } else if ("ready to login".equals(action)) {
                // Stops any pull-to-refresh, shows the disconnected banner and blocks status
                // queries until login succeeds.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                disconnectTcpTv.setVisibility(View.VISIBLE);
                isLogined = false;
            } else if ("tcp login succeed".equals(action)) {
                disconnectTcpTv.setVisibility(View.GONE);
                isLogined = true;
            } else if ("com.telvator.herolife.broadcast.ADD_SUCESSFUL".equals(action)) {
                // A device was added elsewhere, so both lists are reloaded.
                getHRSCFromServer();
                getAuthorizeFromServer();
            }
        }
    };

    /**
     * 关闭智能锁的状态，并清空对应的分钟跟电量
     */
    private void closeStatus() {
        // Puts the lock panel in its offline look: off icons, hidden lock rows, and cleared level,
        // record time and last time texts.
        spinnerlogo.setImageResource(R.drawable.icon_off);
        onOffIv.setImageResource(R.mipmap.icon_lock_offline);
        phonelockLl.setVisibility(View.GONE);
        accountTv.setVisibility(View.GONE);
        recordTimeTv.setVisibility(View.GONE);
        electricQuantityTv.setText("");
        recordTimeTv.setText("");
        tvLastTime.setText("");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // liteHttp must be set before the two loads below, because both send through it.
        liteHttp = ((MainActivity) getActivity()).getLiteHttp();
        getHRSCFromServer();
        getAuthorizeFromServer();
        refreshLayout.setOnRefreshListener(this);
        // Registered after the first loads start. Their results come back through HTTP callbacks,
        // not broadcasts, so nothing is missed.
        registerBroadcastReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取授权表的uuid
     */
    private void getAuthorizeFromServer() {
        // Without a user name no request is sent, and the lists stay as they are.
        if (MainActivity.userName != null) {
            liteHttp.executeAsync(new StringRequest("http://www.home-service.example/?q=deviceapi/herolife-dev-hrsc-al&person=" + MainActivity.userName)
                    .setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String data, Response<String> response) {
                            try {
                                Logger.d("getAuthorizeFromServer" + data);
                                // A body that is not a JSON array throws JSONException. That only
                                // stops the spinner and leaves all lists unchanged.
                                JSONArray array = new JSONArray(data);
                                ArrayList<HRSC_Authority> list = new ArrayList<>();
                                ArrayList<String> uuidList = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        String sy = array.get(i).toString();
                                        Gson gson = new Gson();
                                        HRSC_Authority hr_sc = gson.fromJson(sy, HRSC_Authority.class);
                                        // A record that Gson rejects is skipped in both lists,
                                        // which keeps authorList and UuidList aligned by index.
                                        uuidList.add(hr_sc.getUuid());
                                        list.add(hr_sc);
                                    } catch (JsonParseException e) {
                                        Logger.d("类型出错");
                                    }
                                }
                                // The existing lists are refilled rather than replaced, because
                                // other fields and the adapters hold them.
                                authorList.clear();
                                authorList.addAll(list);
                                UuidList.clear();
                                UuidList.addAll(uuidList);
                                if (UuidList != null && UuidList.size() > 0) {
                                    // Joins the uuids into one group for the device query. For
                                    // example, [a, b, c] gives "(a|b|c)" and [a] gives "(a)".
                                    StringBuffer uuidStrs = new StringBuffer();
                                    uuidStrs.append("(");
                                    for (int i = 0; i < UuidList.size(); i++) {
                                        uuidStrs.append(UuidList.get(i));
                                        if (i == uuidList.size() - 1) {
                                            uuidStrs.append("");
                                        } else {
                                            uuidStrs.append("|");
                                        }
                                    }
                                    uuidStrs.append(")");
                                    getAuthorInfo(uuidStrs);
                                } else {
                                    // No shared devices: the shared list is emptied and the screen
                                    // is rebuilt at once, with no second request.
                                    authorInfos.clear();
                                    refresh();
                                    initHead();
                                }
                            } catch (JSONException e) {
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, Response<String> response) {
                            // On failure the spinner stops, and dealWithEexception decides whether
                            // to show a toast or force a new login.
                            refreshLayout.setRefreshing(false);
                            dealWithEexception(e);
                        }
                    }));
        }
    }

    /**
     * 获取授权设备的信息
     *
     * @param uuidStrs 授权设备的uuid列表
     */
    private void getAuthorInfo(StringBuffer uuidStrs) {
        // Fetches the device records for every shared uuid in one request, using the group built
        // by getAuthorizeFromServer.
        liteHttp.executeAsync(new StringRequest("http://www.home-service.example/?q=deviceapi/herolife-dev&uuid=" + uuidStrs).setHttpListener(
                new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        Logger.d("getAuthorInfo" + data);
                        // Turned off before parsing, so the spinner stops even when the body
                        // cannot be parsed.
                        refreshLayout.setRefreshing(false);
                        try {
                            JSONArray array = new JSONArray(data);
                            ArrayList<HR_SCDevice> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                //当是XR的时候，不添加，只添加HRSC的
                                if (!object.optString("types").equals("xiaorui")) {
                                    if (object.optString("types").equals("hrsc")) {
                                        try {
                                            String sy = array.get(i).toString();
                                            Gson gson = new Gson();
                                            HR_SCDevice hr_sc = gson.fromJson(sy, HR_SCDevice.class);
                                            list.add(hr_sc);
                                        } catch (JsonParseException e) {
                                            Logger.d("类型出错");
                                        }
                                    }
                                }
                            }
                            // Refilled in place. refresh() then merges it with the own devices,
                            // and initHead re-applies the selection.
                            authorInfos.clear();
                            authorInfos.addAll(list);
                            refresh();
                            initHead();
                        } catch (JSONException e) {
                            // A malformed body leaves authorInfos as it was.
                            return;
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        refreshLayout.setRefreshing(false);
                        dealWithEexception(e);
                    }
                }));
    }

    private void dealWithEexception(HttpException e) {
        // HTTP 403 or 406 from the server ends the session by showing a dialog that cannot be
        // cancelled.
        if (e instanceof HttpServerException) {
            if (((HttpServerException) e).getHttpStatus().getCode() == 403
                    || ((HttpServerException) e).getHttpStatus().getCode() == 406) {
                new IosAlertView.BuilderAlert(getContext())
                        .setTitle("")
                        .setMsg(R.string.confirm_warn)
                        .setCommit(R.string.commit)
                        .setCancelable(false)
                        .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                            @Override
                            public void onItemClick(IosAlertView iosView, int witch) {
                                // Index -1 does nothing. Any other choice clears the stored
                                // cookies, stops both services, unregisters push, exits the app
                                // and opens the login screen, in that order.
                                switch (witch) {
                                    case -1:
                                        break;
                                    default:
                                        SqlManage.deleteAllCookie(getContext());
                                        HttpManage.setCreate(false);
                                        getActivity().stopService(new Intent(getActivity(), TcpService.class));
                                        getActivity().stopService(new Intent(getActivity(), NoticeService.class));
                                        MiPushClient.unregisterPush(getContext());
                                        MyApplication.getInstance().exitApp();
                                        startActivity(new Intent(getContext(), LoginActivity.class));
                                        getActivity().supportFinishAfterTransition();
                                        break;
                                }
                            }
                        }).create().show();
            } else {
                try {
                    // For other server errors, the message bytes are taken as ISO-8859-1 and
                    // decoded again as UTF-8. This restores UTF-8 text that was read as Latin-1.
                    MyToast.initBy(getActivity()).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (e instanceof HttpNetException) {
            // Network failures get a fixed toast; other exception types show nothing.
            MyToast.initBy(getActivity()).showFast("网络异常，请连接网络");
        }
    }

    /**
     * 从服务器获取注册的设备
     */
    private void getHRSCFromServer() {
        if (MainActivity.userName != null) {
            // Loads the user's own devices. Entries are split by their "types" value, and any type
            // other than "xiaorui" or "hrsc" is dropped.
            liteHttp.executeAsync(new StringRequest("http://www.home-service.example/?q=deviceapi/herolife-dev&user=" + MainActivity.userName).setHttpListener(new HttpListener<String>() {
                @Override
                public void onSuccess(String data, Response<String> response) {
                    refreshLayout.setRefreshing(false);
                    try {
                        JSONArray array = new JSONArray(data);
                        ArrayList<HR_SCDevice> scTempList = new ArrayList<>();
                        ArrayList<HR_XRDevice> xrTtempList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object.optString("types").equals("xiaorui")) {
                                try {
                                    String sy = array.get(i).toString();
                                    Gson gson = new Gson();
                                    HR_XRDevice hr_xr = gson.fromJson(sy, HR_XRDevice.class);
                                    xrTtempList.add(hr_xr);
                                } catch (JsonParseException e) {
                                    Logger.d("类型出错");
                                }
                            } else if (object.optString("types").equals("hrsc")) {
                                try {
                                    String sy = array.get(i).toString();
                                    Gson gson = new Gson();
                                    HR_SCDevice hr_sc = gson.fromJson(sy, HR_SCDevice.class);
                                    scTempList.add(hr_sc);
                                } catch (JsonParseException e) {
                                    Logger.d("类型出错");
                                }
                            }

                        }
                        // Own locks and xiaorui devices are replaced together, then merged by
                        // refresh() and shown by initHead.
                        list.clear();
                        list.addAll(scTempList);
                        XRlist.clear();
                        XRlist.addAll(xrTtempList);
                        refresh();
                        initHead();
                    } catch (JSONException e) {
                        // On a malformed body the lists stay as they were.
                        refreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<String> response) {
                    refreshLayout.setRefreshing(false);
                    dealWithEexception(e);
                }
            }));
        }
    }

    /**
     * Synchronized with initHead on this fragment. Example: 2 own locks, 1 shared lock and 1
     * xiaorui device give indices 0-1 for own locks, 2 for the shared lock and 3 for the xiaorui
     * device, with four covers and four titles.
     */
    public synchronized void refresh() {
        gobalLists.clear();
        gobalLists.addAll(list);
        gobalLists.addAll(authorInfos);
        gobalLists.addAll(XRlist);
        Logger.d("gobalLists" + gobalLists);
        // covers is rebuilt before the adapters are notified, so getCount already returns the new
        // size.
        initCovers();
        titles.clear();
        for (int i = 0; i < gobalLists.size(); i++) {
            String title = gobalLists.get(i).getTitle();
            titles.add(title);
        }
        titleAdapet.notifyDataSetChanged();
        // Because getItemPosition returns POSITION_NONE, every page is rebuilt with the new covers
        // and long-press menus.
        adapter.notifyDataSetChanged();
    }

    /**
     * 头部的选中项与智能锁、小睿的界面联系起来，一些状态的初始化
     */
    private synchronized void initHead() {
        String checkStr = Integer.toString(checkid);
        if (gobalLists != null && gobalLists.size() > 0 && titles != null && titles.size() > 0) {
            // Clamps the static index into range. For example, if 5 devices shrink to 3 while
            // checkid is 4, it becomes 2.
            if (checkid >= gobalLists.size()) {
                checkid = gobalLists.size() - 1;
            }
            if (!TextUtils.isEmpty(checkStr)) {
                // When the page changes, the pager calls onPageSelected, which repeats this panel
                // setup and sends a status query.
                pager.setCurrentItem(checkid, true);
                spinnerText.setText(titles.get(checkid));
                // Lock devices show the lock panel, and a stored state of "5" switches its icons
                // to off.
                if (gobalLists.get(checkid) instanceof HR_SCDevice) {
                    lockLl.setVisibility(View.VISIBLE);
                    xrLl.setVisibility(View.GONE);
                    if (((HR_SCDevice) gobalLists.get(checkid)).getState().equals("5")) {
                        spinnerlogo.setImageResource(R.drawable.icon_off);
                        onOffIv.setImageResource(R.mipmap.icon_lock_offline);
                    }
                } else if (gobalLists.get(checkid) instanceof HR_XRDevice) {
                    // Xiaorui devices show their own panel, with the firmware version after a "v".
                    lockLl.setVisibility(View.GONE);
                    xrLl.setVisibility(View.VISIBLE);
                    versionTv.setText("v" + gobalLists.get(checkid).getVersion());
                }
            } else {
                pager.setCurrentItem(0, true);
                spinnerText.setText(titles.get(0));
            }
        } else {
            // No devices: offline panel and the placeholder title.
            closeStatus();
            spinnerText.setText("设备名称");
        }
    }

    private void toastNoPermission() {
        MyToast.initBy(getContext()).showFast("没有权限查询");
    }

    private void toastCloseLock() {
        MyToast.initBy(getContext()).showFast("远程开关已关闭，请打开远程开关按钮");
    }

    private void toastNoDecvice() {
        MyToast.initBy(getContext()).showFast("没有设备");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_spinner:
                // Opens the dropdown only when at least one device is loaded.
                if (gobalLists.size() > 0 && gobalLists != null) {
                    spinnerSelect.setSelected(true);
                    brandPopWin(brandSpinnerLayout, brandListView, rlSpinner, spinnerText, spinnerSelect, titleAdapet);
                }
                break;
            case R.id.rl_phone_unlock:
                if (gobalLists != null && gobalLists.size() > 0) {
                    // A shared lock is matched to its authority record by uuid. If permit entry 0
                    // is "1", the control screen opens addressed to the sharer's admin; otherwise
                    // a permission toast shows. Example: UuidList [u7], selected uuid u7 and
                    // permit ["0","1"] give the toast.
                    if (UuidList != null && UuidList.size() > 0) {//当有授权设备
                        if (authorInfos.contains(gobalLists.get(checkid))) {
                            for (int i = 0; i < UuidList.size(); i++) {
                                if (UuidList.get(i).equals(gobalLists.get(checkid).getUuid())) {
                                    if (((HR_SCDevice) gobalLists.get(checkid)).getState().equals("5")) {//有授权，点了授权设备,断电了
                                        toastCloseLock();
                                        // This break leaves only the loop; the break after the
                                        // loop leaves the switch.
                                        break;
                                    }
                                    if (authorList.get(i).getPermit().get(0).equals("1")) {//有授权并且有权限，并且点到的是正确的
                                        controlDstName = authorList.get(i).getAdmin();
                                        getActivity().startActivity(new Intent(getActivity(), LockControlActivity.class).putExtra("hrsc", gobalLists.get(checkid)).putExtra("dstname", controlDstName));
                                    } else {//有授权没有权限，并且点到的是正确的
                                        toastNoPermission();
                                    }
                                }
                            }
                            break;
                        } else {//有授权设备，但没有选中授权的设备
                            // An own lock while shared ones exist: state "5" shows the
                            // remote-switch toast, otherwise control opens addressed to the user.
                            if (((HR_SCDevice) gobalLists.get(checkid)).getState().equals("5")) {
                                toastCloseLock();
                                break;
                            }
                            controlDstName = MainActivity.userName;
                            getActivity().startActivity(new Intent(getActivity(), LockControlActivity.class).putExtra("hrsc", gobalLists.get(checkid)).putExtra("dstname", controlDstName));
                            break;
                        }
                    } else {//没有授权设备
                        // Same as the own-lock branch above, for a user who has no shared devices.
                        if (((HR_SCDevice) gobalLists.get(checkid)).getState().equals("5")) {
                            toastCloseLock();
                            break;
                        }
                        controlDstName = MainActivity.userName;
                        getActivity().startActivity(new Intent(getActivity(), LockControlActivity.class).putExtra("hrsc", gobalLists.get(checkid)).putExtra("dstname", controlDstName));
                    }
                } else {
                    toastNoDecvice();
                }
                break;
            case R.id.rl_query_record:
                if (gobalLists != null && gobalLists.size() > 0) {
                    if (UuidList != null && UuidList.size() > 0) {
                        // A shared lock opens its records with isauthor true and the sharer's
                        // admin, but only if permit entry 1 is "1". Own locks open with isauthor
                        // false and the user's name.
                        if (authorInfos.contains(gobalLists.get(checkid))) {//有授权并且选中了
                            for (int i = 0; i < UuidList.size(); i++) {
                                if (UuidList.get(i).equals(gobalLists.get(checkid).getUuid())) {
                                    if (authorList.get(i).getPermit().get(1).equals("1")) {
                                        controlDstName = authorList.get(i).getAdmin();
                                        startActivity(new Intent(getActivity(), LockRecordActivity.class).putExtra("hrsc", gobalLists.get(checkid)).putExtra("isauthor", true).putExtra("admin", controlDstName));
                                    } else {//有授权，并且没有权限
                                        toastNoPermission();
                                    }
                                }
                            }
                            break;
                        } else {//有授权但没有选中
                            controlDstName = MainActivity.userName;
                            startActivity(new Intent(getActivity(), LockRecordActivity.class).putExtra("hrsc", gobalLists.get(checkid)).putExtra("isauthor", false).putExtra("admin", controlDstName));
                            break;
                        }
                    } else {//没有授权
                        controlDstName = MainActivity.userName;
                        startActivity(new Intent(getActivity(), LockRecordActivity.class).putExtra("hrsc", gobalLists.get(checkid)).putExtra("isauthor", false).putExtra("admin", controlDstName));
                        break;
                    }
                } else {
                    toastNoDecvice();
                }
                break;
            case R.id.rl_manager_pass:
                if (gobalLists != null && gobalLists.size() > 0) {
                    if (UuidList != null && UuidList.size() > 0) {
                        // Password management is refused for a shared lock and opened for an own
                        // lock.
                        if (authorInfos.contains(gobalLists.get(checkid))) {
                            toastNoPermission();
                            Logger.d("有授权设备而且选中了");
                            break;
                        } else {
                            Logger.d("有授权设备但是没有选中");
                            startActivity(new Intent(getActivity(), LockPassSetActivity.class).putExtra("hrsc", gobalLists.get(checkid)));
                            break;
                        }
                    } else if (UuidList == null || UuidList.size() == 0) {
                        Logger.d("没有别人授权的设备");
                        startActivity(new Intent(getActivity(), LockPassSetActivity.class).putExtra("hrsc", gobalLists.get(checkid)));
                        break;
                    }
                } else {
                    Logger.d("我一无所有");
                    toastNoDecvice();
                }
                break;
            case R.id.rl_author_manager:
                if (gobalLists != null && gobalLists.size() > 0) {
                    if (UuidList != null && UuidList.size() > 0) {//有授权设备
                        // Authority management is refused for a shared lock. For an own lock,
                        // state "5" gives the remote-switch toast instead of opening the screen.
                        if (authorInfos.contains(gobalLists.get(checkid))) {
                            toastNoPermission();
                            break;
                        } else {
                            if (((HR_SCDevice) gobalLists.get(checkid)).getState().equals("5")) {
                                toastCloseLock();
                                break;
                            }
                            startActivity(new Intent(getActivity(), LockAuthorityActivity.class).putExtra("hrsc", gobalLists.get(checkid)));
                            break;
                        }
                    } else if (UuidList == null || UuidList.size() == 0) {//没有授权设备
                        if (((HR_SCDevice) gobalLists.get(checkid)).getState().equals("5")) {
                            toastCloseLock();
                            break;
                        }
                        startActivity(new Intent(getActivity(), LockAuthorityActivity.class).putExtra("hrsc", gobalLists.get(checkid)));
                        break;
                    }
                } else {
                    toastNoDecvice();
                }
                break;
            case R.id.rl_environmental_parameter:
                // The selected entry is cast to HR_XRDevice and passed under the Extra_Parcelable
                // key.
                startActivity(new Intent(this.getActivity(), EnvironmentActivity.class).putExtra("com.telvator.herolife.intent.Extra_Parcelable", (HR_XRDevice) gobalLists.get(checkid)));
                break;
            case R.id.rl_home_control:
                startActivity(new Intent(this.getActivity(), InfraredActivity.class).putExtra("com.telvator.herolife.intent.Extra_Parcelable", (HR_XRDevice) gobalLists.get(checkid)));
                break;
            case R.id.rl_interaction:
                startActivity(new Intent(this.getActivity(), ChatActivity.class).putExtra("com.telvator.herolife.intent.Extra_Parcelable", (HR_XRDevice) gobalLists.get(checkid)));
                break;
            default:
                break;
        }
    }

    /**
     * 自定义spinner的popwindow,标题栏的选择
     */
    private void brandPopWin(LinearLayout showLayout, ListView showList, RelativeLayout spinner, final TextView txt, final ImageView img, final TitleAdapter myAdapter) {
        // Sized to the title row's width and the height of four height_15_200 units, and dropped
        // down one pixel below the row.
        showList.setAdapter(myAdapter);
        brandPopWin = new PopupWindow(spinner);
        brandPopWin.setWidth(spinner.getWidth());
        brandPopWin.setHeight((int) (getResources().getDimension(R.dimen.height_15_200) * 4));
        // A background drawable, even an empty one, is what lets outside touches and back dismiss
        // a PopupWindow on older platform versions.
        brandPopWin.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        brandPopWin.setOutsideTouchable(true);
        brandPopWin.setFocusable(true);
        brandPopWin.setContentView(showLayout);
        brandPopWin.showAsDropDown(spinner, 0, 1);
        // Clears the arrow's selected state however the popup closes.
        brandPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img.setSelected(false);
            }
        });
        showList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                txt.setText(myAdapter.getItem(arg2));
                // Moving the pager lets onPageSelected update checkid and the panels, and send the
                // status query.
                pager.setCurrentItem(arg2, true);
                brandPopWin.dismiss();
                brandPopWin = null;
            }
        });
    }

    /**
     * 定时发送handler,后台获取状态
     */
    private StaticHandler mHandler = new StaticHandler(getActivity());

    @Override
    public void onPause() {
        // While paused, the banner is hidden and the spinner stopped. The receiver stays
        // registered until onDestroyView, so broadcasts still update the view.
        disconnectTcpTv.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        super.onPause();
    }

    /**
     * Static, so the handler itself holds no fragment reference, and it keeps the activity only
     * weakly. It adds no message handling and is used only to post mRunnale and r1.
     */
    public static class StaticHandler extends Handler {

        private final WeakReference<Activity> mActivity;

        public StaticHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Sends a status query, then reposts itself with a 60-second delay. The cycle runs until
     * onDestroyView removes it; the first run is posted one second after the view is created.
     */
    private Runnable mRunnale = new Runnable() {
        @Override
        public void run() {
            //首先发送一条发送状态的包
            sendStatus();
            //然后每隔60秒发一次
            mHandler.postDelayed(mRunnale, 60000);
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts both loads and queries the selected device at once; the spinner
        // stops when a load callback returns.
        getHRSCFromServer();
        getAuthorizeFromServer();
        sendStatus();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // titles and gobalLists are indexed by page, so both must match the pager's item count.
        spinnerText.setText(titles.get(position));
        // Stored before sendStatus, so the query goes to the newly selected device.
        checkid = position;
        if (gobalLists.get(position) instanceof HR_SCDevice) {
            lockLl.setVisibility(View.VISIBLE);
            xrLl.setVisibility(View.GONE);
            if (((HR_SCDevice) gobalLists.get(position)).getState().equals("5")) {
                spinnerlogo.setImageResource(R.drawable.icon_off);
                onOffIv.setImageResource(R.mipmap.icon_lock_offline);
            }
            // Each selection queries its device at once instead of waiting for the 60-second
            // cycle.
            sendStatus();
        } else if (gobalLists.get(position) instanceof HR_XRDevice) {
            lockLl.setVisibility(View.GONE);
            xrLl.setVisibility(View.VISIBLE);
            versionTv.setText("v" + gobalLists.get(position).getVersion());
            sendStatus();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 发送状态查询指令
     */
    private void sendStatus() {
        // Nothing is sent until the TCP link has logged in.
        if (isLogined) {
            if (gobalLists != null && gobalLists.size() > 0) {
                // Xiaorui devices are queried with a control frame, and locks with a "state"
                // frame.
                if (gobalLists.get(checkid) instanceof HR_XRDevice) {
                    checkXiaoRui(gobalLists.get(checkid));
                } else {
                    if (UuidList != null && UuidList.size() > 0) {
                        // For a shared lock, the query goes to the admin in the authority record
                        // at the uuid's index; otherwise it goes to the signed-in user.
                        if (authorInfos.contains(gobalLists.get(checkid))) {
                            for (int i = 0; i < UuidList.size(); i++) {
                                if (UuidList.get(i).equals(gobalLists.get(checkid).getUuid())) {
                                    dstName = authorList.get(i).getAdmin();
                                    Logger.d("点击了当前授权设备");
                                }
                            }
                        } else {
                            Logger.d("没有选中授权设备");
                            dstName = MainActivity.userName;
                        }
                    } else {
                        Logger.d("没有授权设备");
                        dstName = MainActivity.userName;
                    }
                    // The frame carries the token, the sender, the local device name, the
                    // destination account and the device uuid.
                    String state = Utils.frameFormat(MainActivity.token, "state", MainActivity.userName, MainActivity.localDevName, dstName, gobalLists.get(checkid).getUuid(), "8", "none", "none");
                    if (!TextUtils.isEmpty(state)) {
                        // mRunnale can run after the fragment is detached, when getActivity()
                        // returns null; the send is skipped in that case.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).sendTcpBroadcast(state);
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送跟查询小睿状态
     */
    private void checkXiaoRui(HR_Device deviceData) {
        // Builds a fresh message about the device, using did both as mid and as did.
        body = new MessageBody();
        body.setMess("查询小睿状态");
        body.setTitle("没有昵称");
        body.setUid(deviceData.getUid());
        body.setMid(deviceData.getDid());
        body.setDid(deviceData.getDid());
        body.setUuid(deviceData.getUuid());
        Date d = new Date(System.currentTimeMillis());
        // The timestamp is written as year-month-day hour:minute:second in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        body.setCreated(sdf.format(d));
        String send = Utils.frameFormat((HR_XRDevice) deviceData, "control", body, deviceData.getUuid());
        ((MainActivity) getActivity()).sendTcpBroadcast(send);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // checkid is static, so it is reset here; otherwise the next view would start on the old
        // index.
        checkid = 0;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Removes both posted runnables and the receiver registered in onActivityCreated, so none
        // of them reaches a destroyed view.
        mHandler.removeCallbacks(mRunnale);
        mHandler.removeCallbacks(r1);
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 删除当前的小睿设备
     */
    private void DeleteXR(final HR_XRDevice hr_XRDevice) {
        // The form header is attached to the request itself through addHeader.
        List<NameValuePair> commonHeaders = new ArrayList<>();
        commonHeaders.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        HttpConfig config = new HttpConfig(getActivity());
        config.setCommonHeaders(commonHeaders);
        // Deletes the device's node by its did.
        liteHttp.executeAsync(new StringRequest("http://www.home-service.example/?q=deviceapi/node/" + hr_XRDevice.getDid()).setMethod(HttpMethods.Delete)
                .addHeader(commonHeaders).setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String s, Response<String> response) {
                        ((MainActivity) getActivity()).dismissLoading();
                        MyToast.initBy(getActivity()).showFast("删除成功");
                        // The list loses one entry, so the selection steps back one place with a
                        // floor of 0 before both lists reload.
                        checkid--;
                        if (checkid < 0) {
                            checkid = 0;
                        }
                        getHRSCFromServer();
                        getAuthorizeFromServer();
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        ((MainActivity) getActivity()).dismissLoading();
                        MyToast.initBy(getContext()).showFast("删除设备失败");
                    }
                })
        );
    }

    /**
     * 确认后更新设备信息的对话框
     */
    private void tryToUpdate(final int groupPosition) {
        // Confirm dialog for sending the licence again. It reuses the delete dialog layout and
        // changes only its texts.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity(), R.style.AlertDialog).create();
        dlg.show();
        // 获取window
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        // 设置布局
        window.setContentView(R.layout.hr_delete_device);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 90% of the screen width; for example, a 1080 px screen gives 972 px.
        lp.width = Math.round(getResources().getDisplayMetrics().widthPixels * 0.9f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // Clearing this flag lets the password EditText inside an AlertDialog bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final LinearLayout passwordLayout = (LinearLayout) window.findViewById(R.id.ll_password);
        final EditText password = (EditText) window.findViewById(R.id.delete_xiao_rui_password);
        // When status is 1, the password row is hidden and the commit handler skips the check.
        if (status == 1) {
            passwordLayout.setVisibility(View.GONE);
        }
        TextView title = (TextView) window.findViewById(R.id.delete_xiao_rui_title);
        title.setText("更新" + "\"" + gobalLists.get(groupPosition).getTitle() + "\"" + "设备信息");
        TextView commit = (TextView) window.findViewById(R.id.delete_xiao_rui_commit);
        commit.setText("确认");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible password must be non-empty and, after trimming, equal
                // MainActivity.password before the update starts.
                if (passwordLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(password.getText().toString().trim())) {
                        password.setError("密码不能为空");
                        return;
                    } else if (!password.getText().toString().trim().equals(MainActivity.password)) {
                        MyToast.initBy(getActivity()).showFast("密码验证失败");
                        return;
                    }
                }
                ((MainActivity) getActivity()).showLoading();
                toUpdateInfo(gobalLists.get(groupPosition));
                dlg.dismiss();
            }
        });
        TextView cancel = (TextView) window.findViewById(R.id.delete_xiao_rui_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 更新设备的证书信息
     */
    private void toUpdateInfo(HR_Device hr_scDevice) {
        List<NameValuePair> commonHeaders = new ArrayList<>();
        commonHeaders.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        HttpConfig config = new HttpConfig(getActivity());
        config.setCommonHeaders(commonHeaders);

        List<NameValuePair> body = new ArrayList<>();
        // The PUT body holds the type, the current title and a licence from Utils.getLicence, sent
        // as a URL-encoded form.
        body.add(new NameValuePair("type", hr_scDevice.getTypes()));
        body.add(new NameValuePair("title", hr_scDevice.getTitle()));
        body.add(new NameValuePair("field_licence[und][0][value]", Utils.getLicence()));

        liteHttp.executeAsync(new StringRequest("http://www.home-service.example/?q=deviceapi/node/" + hr_scDevice.getDid()).setMethod(HttpMethods.Put)
                .setHttpBody(new UrlEncodedFormBody(body))
                .addHeader(commonHeaders).setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String s, Response<String> response) {
                        ((MainActivity) getActivity()).dismissLoading();
                        MyToast.initBy(getActivity()).showFast("更新成功");
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        ((MainActivity) getActivity()).dismissLoading();
                        // Server messages are decoded again from ISO-8859-1 bytes as UTF-8, and
                        // network failures get a fixed toast.
                        if (e instanceof HttpServerException) {
                            try {
                                MyToast.initBy(getContext()).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                            } catch (UnsupportedEncodingException error) {
                                error.printStackTrace();
                            }
                        } else if (e instanceof HttpNetException) {
                            MyToast.initBy(getActivity()).showFast("网络异常，请连接网络");
                        }
                    }
                }));
    }

    /**
     * 取消授权操作
     */
    private void cancelTheAuthor(final int groupPosition) {
        // Dialog that revokes a shared device, with the same layout and password rule as
        // tryToUpdate.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity(), R.style.AlertDialog).create();
        dlg.show();
        // 获取window
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        // 设置布局
        window.setContentView(R.layout.hr_delete_device);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Math.round(getResources().getDisplayMetrics().widthPixels * 0.9f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final LinearLayout passwordLayout = (LinearLayout) window.findViewById(R.id.ll_password);
        final EditText password = (EditText) window.findViewById(R.id.delete_xiao_rui_password);
        if (status == 1) {
            passwordLayout.setVisibility(View.GONE);
        }
        TextView title = (TextView) window.findViewById(R.id.delete_xiao_rui_title);
        title.setText("删除" + "\"" + gobalLists.get(groupPosition).getTitle() + "\"" + "设备");

        TextView commit = (TextView) window.findViewById(R.id.delete_xiao_rui_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(password.getText().toString().trim())) {
                        password.setError("密码不能为空");
                        return;
                    } else if (!password.getText().toString().trim().equals(MainActivity.password)) {
                        MyToast.initBy(getActivity()).showFast("密码验证失败");
                        return;
                    }
                }
                ((MainActivity) getActivity()).showLoading();
                // Starts the six-second timeout; the lock authority delete broadcast cancels it on
                // success.
                mHandler.postDelayed(r1, 6000);
                // Sends a revoke frame over TCP for every authority record whose uuid equals the
                // device's uuid, addressed to that record's admin.
                for (int i = 0; i < UuidList.size(); i++) {
                    if (UuidList.get(i).equals(gobalLists.get(groupPosition).getUuid())) {
                        String json = Utils.frameFormat(authorList.get(i), ((HR_SCDevice) gobalLists.get(groupPosition)), authorList.get(i).getAdmin());
                        ((MainActivity) getActivity()).sendTcpBroadcast(json);
                    }
                }
                dlg.dismiss();
            }
        });
        TextView cancel = (TextView) window.findViewById(R.id.delete_xiao_rui_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    //取消授权超时后取消转圈圈
    private Runnable r1 = new Runnable() {
        @Override
        public void run() {
            ((MainActivity) getActivity()).dismissLoading();
            // Reached only if no lock authority delete broadcast arrived within six seconds; it
            // hides the loading view and shows a timeout toast.
            MyToast.initBy(getContext()).showFast("超时");
        }
    };

    /**
     * 创建删除设备的window
     */
    private void deleteBroad(final int groupPosition) {
        // Delete dialog for a device. After the password rule passes, xiaorui devices are deleted
        // directly and locks go through deleteDevice.
        final AlertDialog dlg = new AlertDialog.Builder(getActivity(), R.style.AlertDialog).create();
        dlg.show();
        // 获取window
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        // 设置布局
        window.setContentView(R.layout.hr_delete_device);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Math.round(getResources().getDisplayMetrics().widthPixels * 0.9f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final LinearLayout passwordLayout = (LinearLayout) window.findViewById(R.id.ll_password);
        final EditText password = (EditText) window.findViewById(R.id.delete_xiao_rui_password);
        if (status == 1) {
            passwordLayout.setVisibility(View.GONE);
        }
        TextView title = (TextView) window.findViewById(R.id.delete_xiao_rui_title);
        title.setText("删除" + "\"" + gobalLists.get(groupPosition).getTitle() + "\"" + "设备");
        TextView commit = (TextView) window.findViewById(R.id.delete_xiao_rui_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(password.getText().toString().trim())) {
                        password.setError("密码不能为空");
                        return;
                    } else if (!password.getText().toString().trim().equals(MainActivity.password)) {
                        MyToast.initBy(getActivity()).showFast("密码验证失败");
                        return;
                    }
                }
                ((MainActivity) getActivity()).showLoading();
                if (gobalLists.get(groupPosition) instanceof HR_XRDevice) {
                    DeleteXR((HR_XRDevice) gobalLists.get(groupPosition));
                } else {
                    // Locks have authority records, which are removed before the device itself.
                    deleteDevice((HR_SCDevice) gobalLists.get(groupPosition));
                }
                dlg.dismiss();
            }
        });
        TextView cancel = (TextView) window.findViewById(R.id.delete_xiao_rui_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 删除设备
     */
    private void deleteDevice(final HR_SCDevice hr_scDevice) {
        // Deletion is chained: getAuthorizeRecord, then deleteDeviceRecord, then deleteOneDevice.
        getAuthorizeRecord(hr_scDevice);
    }

    /**
     * 获取当前设备的授权记录
     */
    private void getAuthorizeRecord(final HR_SCDevice hr_scDevice) {
        // Loads all of the user's authority records and keeps those with types "common", sy
        // "hrsc-al" and this device's uuid.
        liteHttp.executeAsync(new StringRequest("http://www.home-service.example/?q=deviceapi/herolife-dev-hrsc-al&user=" + MainActivity.userName).setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String data, Response<String> response) {
                try {
                    JSONArray array = new JSONArray(data);
                    ArrayList<HRSC_Authority> list = new ArrayList<>();
                    Logger.d("首页授权记录" + data);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.optString("types").equals("common")) {
                            if (object.optString("sy").equals("hrsc-al")) {
                                try {
                                    String sy = array.get(i).toString();
                                    Gson gson = new Gson();
                                    HRSC_Authority hr_sc = gson.fromJson(sy, HRSC_Authority.class);
                                    if (hr_sc.getUuid().equals(hr_scDevice.getUuid())) {
                                        list.add(hr_sc);
                                    }
                                } catch (JsonParseException e) {
                                    Logger.d("类型出错");
                                }
                            }
                        }
                    }
                    // The matches replace authorityRecord, which deleteDeviceRecord then uses.
                    authorityRecord.clear();
                    authorityRecord.addAll(list);
                    deleteDeviceRecord(hr_scDevice);
                } catch (JSONException e) {

                    // A malformed body only shows a toast, and the deletion stops here.
                    MyToast.initBy(getContext()).showFast("数据类型出错");
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                if (e instanceof HttpServerException) {
                    try {
                        MyToast.initBy(getContext()).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                } else if (e instanceof HttpNetException) {
                    MyToast.initBy(getActivity()).showFast("网络异常，请连接网络");
                }
            }
        }));
    }

    /**
     * 删除指定授权记录
     */
    private void deleteDeviceRecord(final HR_SCDevice hr_scDevice) {
        // Sends one DELETE per record without waiting for the replies, empties the list, then
        // deletes the device. Record failures show toasts but do not stop the device deletion.
        if (authorityRecord != null && authorityRecord.size() > 0) {
            List<NameValuePair> commonHeaders = new ArrayList<>();
            commonHeaders.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
            HttpConfig config = new HttpConfig(getActivity());
            config.setCommonHeaders(commonHeaders);
            for (Iterator<HRSC_Authority> iterator = authorityRecord.iterator(); iterator.hasNext(); ) {
                HRSC_Authority hrsc_authority = iterator.next();
                liteHttp.executeAsync(new StringRequest("http://www.home-service.example/?q=deviceapi/node/" + hrsc_authority.getDid()).setMethod(HttpMethods.Delete)
                        .addHeader(commonHeaders).setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String s, Response<String> response) {
                                Logger.d("删除记录成功");
                            }

                            @Override
                            public void onFailure(HttpException e, Response<String> response) {
                                try {
                                    MyToast.initBy(getContext()).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                                    MyToast.initBy(getContext()).showFast("删除设备失败");
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        })
                );
            }
            authorityRecord.clear();
            deleteOneDevice(hr_scDevice);
        } else if (authorityRecord != null && authorityRecord.size() == 0) {
            // With no records, the device is deleted directly.
            deleteOneDevice(hr_scDevice);
        }
    }

    /**
     * 删除一个设备
     */
    private void deleteOneDevice(final HR_SCDevice hr_scDevice) {
        List<NameValuePair> commonHeaders = new ArrayList<>();
        commonHeaders.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        HttpConfig config = new HttpConfig(getActivity());
        config.setCommonHeaders(commonHeaders);
        liteHttp.executeAsync(new StringRequest("http://www.home-service.example/?q=deviceapi/node/" + hr_scDevice.getDid()).setMethod(HttpMethods.Delete)
                .addHeader(commonHeaders).setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String s, Response<String> response) {
                        ((MainActivity) getActivity()).dismissLoading();
                        MyToast.initBy(getActivity()).showFast("删除成功");
                        // The selection steps back the same way as in the other deletes, then both
                        // lists reload.
                        checkid--;
                        if (checkid < 0) {
                            checkid = 0;
                        }
                        getHRSCFromServer();
                        getAuthorizeFromServer();
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        ((MainActivity) getActivity()).dismissLoading();
                        MyToast.initBy(getContext()).showFast("删除设备失败");
                    }
                })
        );
    }

    /**
     * 提示修改设备的名称
     */
    private void modify(final int position) {
        // The dialog is kept in the dlg field, and the current name is shown read-only above the
        // new-name field.
        dlg = new AlertDialog.Builder(getActivity(), R.style.AlertDialog).create();
        dlg.show();
        // 获取window
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        // 设置布局
        window.setContentView(R.layout.hr_motify_title_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Math.round(getResources().getDisplayMetrics().widthPixels * 0.9f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final TextView title = (TextView) window.findViewById(R.id.dialog_device_title);
        title.setText(gobalLists.get(position).getTitle());
        title.setFocusable(false);
        title.setEnabled(false);
        final EditText edtTitle = (EditText) window.findViewById(R.id.edt_device_title);

        Button commit = (Button) window.findViewById(R.id.dialog_btn_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and a name equal to the current one are rejected in place. Otherwise
                // the rename runs in MotifyTitleTask and the dialog closes.
                if (TextUtils.isEmpty(edtTitle.getText().toString())) {
                    edtTitle.requestFocus();
                    edtTitle.setError("设备名不能为空");
                } else if (TextUtils.equals(edtTitle.getText().toString(), title.getText().toString())) {
                    edtTitle.requestFocus();
                    edtTitle.setError("设备名一致，无需修改");
                } else {
                    ((MainActivity) getActivity()).showLoading();
                    motifyTitleTask = new MotifyTitleTask(gobalLists.get(position), edtTitle.getText().toString().trim());
                    motifyTitleTask.execute((Void) null);
                    dlg.dismiss();
                }
            }
        });
        Button cancel = (Button) window.findViewById(R.id.dialog_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 修改设备标题
     */
    private class MotifyTitleTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Sends a PUT with the new title for one device off the main thread and reports whether a
         * result came back.
         */
        private HR_Device deviceData;
        private String title;

        MotifyTitleTask(HR_Device deviceData, String title) {
            this.deviceData = deviceData;
            this.title = title;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> commonHeaders = new ArrayList<>();
            commonHeaders.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));
            HttpConfig config = new HttpConfig(getActivity());
            config.setCommonHeaders(commonHeaders);

            LiteHttp httpClient = ((MainActivity) getActivity()).getLiteHttp();
            List<NameValuePair> body = new ArrayList<>();
            body.add(new NameValuePair("type", deviceData.getTypes()));
            body.add(new NameValuePair("title", title));
            // perform runs the PUT synchronously on this background thread, and a null result is
            // reported as failure.
            String request = httpClient.perform(new StringRequest("http://www.home-service.example/?q=deviceapi/node/" + deviceData.getDid()).setMethod(HttpMethods.Put)
                    .setHttpBody(new UrlEncodedFormBody(body))
                    .addHeader(commonHeaders).setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String s, Response<String> response) {
                            Logger.e(response.resToString());
                        }

                        @Override
                        public void onFailure(HttpException e, Response<String> response) {
                            try {
                                MyToast.initBy(getActivity()).showLong(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            Logger.e(response.resToString());
                        }
                    }));
            if (request == null) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Runs on the main thread. The field is cleared so a new rename can start, and on
            // success both lists reload to show the new title.
            motifyTitleTask = null;
            ((MainActivity) getActivity()).dismissLoading();

            if (success) {
                MyToast.initBy(getActivity()).showFast("修改成功");
                getHRSCFromServer();
                getAuthorizeFromServer();
            } else {
                MyToast.initBy(getActivity()).showFast("修改失败");
            }
        }

        @Override
        protected void onCancelled() {
            motifyTitleTask.cancel(false);
            motifyTitleTask = null;
            ((MainActivity) getActivity()).dismissLoading();
        }
    }

    /**
     * Pages for the cover pager. The list it stores is the same gobalLists object, and the page
     * count comes from covers.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private ArrayList<HR_Device> list;

        public MyPagerAdapter(ArrayList<HR_Device> list) {
            this.list = list;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be rebuilt on each data change, so covers and long-press menus
            // follow the reloaded list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.item_head, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_head);
            // covers is indexed by page, so it must have one entry for each page the pager asks
            // for.
            imageView.setImageDrawable(getResources().getDrawable(covers[position]));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder page shown when there are no devices gets no long-press menu.
            if (gobalLists.size() > 0) {
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Shared devices get a sheet whose index 0 calls cancelTheAuthor, which
                        // removes the share rather than the device.
                        if (authorInfos.contains(gobalLists.get(position))) {
                            new IosAlertView.BuilderSheet(getActivity())
                                    .setTitle(gobalLists.get(position).getTitle() + "（别人授权）")
                                    .setCancel(R.string.cancel)
                                    .setDestructive(R.string.delete_device)
                                    .setCancelable(true)
                                    .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(IosAlertView iosView, int witch) {
                                            switch (witch) {
                                                case 0:
                                                    iosView.dismiss();
                                                    cancelTheAuthor(position);
                                                    break;
                                            }
                                        }
                                    }).create().show();
                        } else if (gobalLists.get(checkid) instanceof HR_XRDevice) {
                            new IosAlertView.BuilderSheet(getActivity())
                                    .setTitle(list.get(position).getTitle() + "(固件版本：" + gobalLists.get(position).getVersion() + ")")
                                    .setOthers(new int[]{R.string.modify_device, R.string.device_update})
                                    .setCancel(R.string.cancel)
                                    .setDestructive(R.string.delete_device)
                                    .setCancelable(true)
                                    .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(IosAlertView iosView, int witch) {
                                            // Index 0 deletes the device, 1 renames it and 2 sends
                                            // the licence again.
                                            switch (witch) {
                                                case 0:
                                                    iosView.dismiss();
                                                    deleteBroad(position);
                                                    break;
                                                case 1:
                                                    iosView.dismiss();
                                                    modify(position);
                                                    break;
                                                case 2:
                                                    iosView.dismiss();
                                                    tryToUpdate(position);
                                                    break;
                                            }
                                        }
                                    }).create().show();
                        } else {
                            new IosAlertView.BuilderSheet(getActivity())
                                    .setTitle(gobalLists.get(position).getTitle() + " (固件版本：" + gobalLists.get(position).getVersion() + ")")
                                    .setOthers(new int[]{R.string.modify_device, R.string.device_update})
                                    .setCancel(R.string.cancel)
                                    .setDestructive(R.string.delete_device)
                                    .setCancelable(true)
                                    .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(IosAlertView iosView, int witch) {
                                            switch (witch) {
                                                case 0:
                                                    iosView.dismiss();
                                                    deleteBroad(position);
                                                    break;
                                                case 1:
                                                    iosView.dismiss();
                                                    modify(position);
                                                    break;
                                                case 2:
                                                    iosView.dismiss();
                                                    tryToUpdate(position);
                                                    break;
                                            }
                                        }
                                    }).create().show();
                        }
                        // Returns false, so the long press is not consumed.
                        return false;
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page per cover; with no devices, covers holds a single image, which gives one
            // page.
            return covers == null ? 0 : covers.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, and that view is the key compared
            // here.
            return view == object;
        }
    }
}
