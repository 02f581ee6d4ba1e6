/*
 * Shows the users granted access to one lock device, passed in as the "hrsc" extra, as an
 * expandable list of grants with two permission rows each, and lets the owner add, edit, reveal or
 * revoke grants. getFromServer fetches every grant record for the current user, keeps those whose
 * uuid matches the device, and rebuilds group, child and authorUsers before refresh redraws the
 * list. Adding a family or temporary grant, editing one and revoking a lasting grant each build a
 * frame with Utils.frameFormat, send it through sendTcpBroadcast, show loading and post the run
 * callback 5000 ms ahead. The receiver then removes that callback, reports the result and reloads.
 * Revoking a temporary grant instead deletes its server node over HTTP in DeleteTask.
 */
package com.telvator.herolife.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telvator.herolife.R;
import com.telvator.herolife.adapter.AuthorityAdapter;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.entity.AuthChildItem;
import com.telvator.herolife.entity.HRSC_Authority;
import com.telvator.herolife.entity.HR_SCDevice;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.utils.Utils;
import com.telvator.herolife.widget.IosAlertView;
import com.telvator.herolife.widget.PopMenu;
import com.telvator.herolife.widget.UserMenu;
import com.telvator.herolife.widget.pickerview.OptionsPickerView;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own child-click and pull-to-refresh listener; onClick opens the add menu for the
 * rl_add view.
 */
public class LockAuthorityActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Grants for this device in server order; only cleared and refilled, never reassigned, because
     * the adapter was built from this instance.
     */
    private ArrayList<HRSC_Authority> group;
    /**
     * Maps each grant in group to its two permission rows, remote unlock first and operation query
     * second; rebuilt by setChild every time group changes.
     */
    private HashMap<HRSC_Authority, ArrayList<AuthChildItem>> child;
    private AuthorityAdapter adapter;
    private HR_SCDevice scDevice;
    /**
     * Usernames (person index 1) of the loaded grants; add checks it to refuse a user who already
     * holds a grant.
     */
    private ArrayList<String> authorUsers;
    /**
     * The bound view fields are filled by ButterKnife in onCreate and set to null again by unbind
     * in onDestroy.
     */
    @Bind(R.id.activity_authority_expandable_list)
    ExpandableListView listView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_add)
    ImageView add;
    @Bind(R.id.bg)
    View backgroundView;
    @Bind(R.id.author_swipe)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.rl_add)
    RelativeLayout addRL;
    /**
     * Client for list loads and user checks; it is replaced on every getFromServer call.
     */
    private LiteHttp liteHttp;
    /**
     * Read once in onCreate; when it equals 1, every dialog here hides its password section and
     * skips the password check.
     */
    private int status;
    /**
     * Non-null only while a DeleteTask is running; onPostExecute and onCancelled reset it.
     */
    private DeleteTask deleteTask;
    private PopMenu mMenu;
    /**
     * Item ids for the add menu, matched against item.id in the selected callback.
     */
    private static final int LONG_TIME = 0x65;// 长期授权
    private static final int SHORT_TIME = 0x66;// 临时授权
    /**
     * Hour and minute picker shared by every temporary dialog; built once in initPV.
     */
    private OptionsPickerView pvOptions;
    /**
     * Hour values "0" to "98" for the first picker column.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Holds one entry per hour, and every entry is the same list of minutes "0" to "59", so any
     * hour index yields the same minute column.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_authority);
        // bind needs the layout inflated on the previous line; binding later would leave toolbar
        // and listView null when init runs.
        ButterKnife.bind(this);
        status = SPManage.getQqStatus(getApplicationContext());
        init();
        initPopMenu();
    }

    /**
     * 接收门锁授权结果的广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each of the three actions removes the pending run callback that the send methods
            // posted 5000 ms ahead and hides loading, so that post no longer runs once a reply has
            // arrived.
            handler.removeCallbacks(run);
            dismissLoading();
            // The action strings must match those in registerBroadcast character for character,
            // including the space after "broadcast.".
            if ("com.telvator.herolife.broadcast. lock authority".equals(action)) {
                HRSC_Authority control = intent
                        .getParcelableExtra("hrsc authority");
                String msg = "";
                // State is compared as a string. Only "1" and "21" count as success and trigger a
                // reload; other listed states only report a message. An unlisted state leaves msg
                // empty, so an empty toast is shown.
                if (control.getState().equals("0")) {
                    msg="门锁不在线";
                } else if (control.getState().equals("1")) {
                    msg="授权成功";
                    getFromServer();
                } else if (control.getState().equals("2")) {
                    msg="门锁忙碌中";
                } else if (control.getState().equals("3")) {
                    msg="门锁禁止控制";
                } else if (control.getState().equals("4")) {
                    msg="门锁欠费";
                } else if (control.getState().equals("5")) {
                    msg="门锁已关闭远程控制";
                } else if (control.getState().equals("6")) {
                    msg="未配对门锁";
                } else if (control.getState().equals("21")) {
                    // Shows the password that Utils.getPass returns for the first person entry,
                    // with line breaks removed.
                    msg="授权成功，密码为："+ Utils.getPass(control.getPerson().get(0)).replaceAll("\n", "");
                    getFromServer();
                } else if (control.getState().equals("22")) {
                    msg="通知对方失败";
                } else if (control.getState().equals("23")) {
                    msg="设置临时密码不成功";
                } else if (control.getState().equals("24")) {
                    msg="设置临时密码失败";
                } else if (control.getState().equals("25")) {
                    msg="当天授权次数已超过最大限制";
                }
                MyToast.initBy(getApplicationContext()).showLong(msg);
            } else if ("com.telvator.herolife.broadcast. lock authority delete".equals(action)) {
                getFromServer();
                MyToast.initBy(getApplicationContext()).showFast("取消成功");
            } else if ("com.telvator.herolife.broadcast. lock authority update".equals(action)) {
                getFromServer();
                MyToast.initBy(getApplicationContext()).showFast("编辑成功");
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the background and the refresh listener are set again after the
        // screen returns.
        loadImageFromStorage(backgroundView);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets every bound view field to null, so callbacks that arrive later see null
        // views; the receiver registered in init is unregistered here.
        ButterKnife.unbind(this);
        unregisterReceiver(receiver);
    }

    /**
     * 初始化
     */
    private void init() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The picker is built before the first load, so it exists before any temporary dialog can
        // open.
        initPV();
        // scDevice must be set before getFromServer, because its filter compares each grant's uuid
        // with this device.
        scDevice = getIntent().getParcelableExtra("hrsc");
        group = new ArrayList<>();
        authorUsers = new ArrayList<>();
        child = new HashMap<>();
        // The adapter is handed group and child themselves; later code only clears and refills
        // them, so the adapter keeps seeing current data.
        adapter = new AuthorityAdapter(group, child, this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        // First load; its HTTP callback fills the lists and calls refresh.
        getFromServer();
        setViewsClick(addRL);
        // Registered last; onDestroy unregisters it.
        registerBroadcast();
    }

    /**
     * 初始化时间选择器
     */
    private void initPV() {
        //选项选择器
        pvOptions = new OptionsPickerView<>(LockAuthorityActivity.this);
        // 99 hours, 0 to 98, so the largest time the temporary dialog can produce is "98:59".
        for (int i = 0; i < 99; i++) {
            options1Items.add(i + "");
        }
        ArrayList<String> options2Items_01 = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            options2Items_01.add(i + "");
        }
        // Adds the same minute list once per hour index, which options2Items.get(options1) in
        // temporary relies on.
        for (int i = 0; i < 99; i++) {
            options2Items.add(options2Items_01);
        }
        // The third column is null, so picks yield only an hour index and a minute index.
        pvOptions.setPicker(options1Items, options2Items, null, true);
        pvOptions.setLabels("时", "分");
        pvOptions.setCyclic(true, true, false);
        pvOptions.setSelectOptions(0, 0, 0);
    }

    /**
     * Listens for the three replies to frames sent through sendTcpBroadcast: grant results,
     * deletions and updates.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast. lock authority");
        filter.addAction("com.telvator.herolife.broadcast. lock authority delete");
        filter.addAction("com.telvator.herolife.broadcast. lock authority update");
        registerReceiver(receiver, filter);
    }

    /**
     * Builds the drop-down for the add button; LONG_TIME opens the family grant dialog in add, and
     * SHORT_TIME opens the temporary grant dialog in temporary.
     */
    private void initPopMenu() {
        mMenu = new UserMenu(getApplicationContext());
        mMenu.addItem("家人分享", LONG_TIME);
        mMenu.addItem("临时授权", SHORT_TIME);
        mMenu.setOnItemSelectedListener(new PopMenu.OnItemSelectedListener() {
            @Override
            public void selected(View view, PopMenu.Item item, int position) {
                switch (item.id) {
                    case LONG_TIME:
                        add();
                        break;
                    case SHORT_TIME:
                        temporary();
                        break;
                }
            }
        });
    }

    /**
     * Temporary grant dialog: collects an admin password, a phone number and a time, and only
     * calls toAddTemporary once all three are non-empty.
     */
    private void temporary() {
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.hr_temporary_auth_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        float design_width = 0.9F;
        // The dialog is 90% of the screen width; for example, a 1080 px wide screen gives 972 px.
        lp.width = (int) Math.round(getResources().getDisplayMetrics().widthPixels * design_width);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts inside this AlertDialog bring up the
        // soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText adminPassword = (EditText) window.findViewById(R.id.edt_admin_password);
        final EditText tele = (EditText) window.findViewById(R.id.dialog_temporary_tele);
        final TextView time = (TextView) window.findViewById(R.id.dialog_temporary_time);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set on every tap because the picker is shared by all dialogs; the
                // select listener removes itself once a time is chosen.
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Both parts are zero-padded: hour index 3 and minute index 5 give
                        // "03:05", and hour 12 with minute 30 gives "12:30".
                        String tx = $(options1Items.get(options1))
                                + ":"
                                + $(options2Items.get(options1).get(option2));
                        dlg.show();
                        time.setText(tx);
                        pvOptions.setOnoptionsSelectListener(null);
                    }
                });
                pvOptions.setOnOptionsCancelListener(new OptionsPickerView.OnOptionsCancelListener() {
                    @Override
                    public void onOptionCancel() {
                        dlg.show();
                    }
                });
                // The dialog is hidden while the picker is open and shown again on select or
                // cancel, so the same instance, with the text already typed, comes back.
                dlg.dismiss();
                pvOptions.show();
            }
        });
        final Button commit = (Button) window.findViewById(R.id.dialog_btn_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order password, phone, time and stop at the first empty field;
                // the dialog stays open until all of them pass.
                if(TextUtils.isEmpty(adminPassword.getText().toString())){
                    adminPassword.requestFocus();
                    adminPassword.setError("管理员密码不能为空");
                } else if(TextUtils.isEmpty(tele.getText())){
                    tele.requestFocus();
                    tele.setError("手机号码不能为空");
                } else if(TextUtils.isEmpty(time.getText())){
                    // For a missing time, a toast reports it and focus is cleared from both text
                    // fields.
                    adminPassword.clearFocus();
                    tele.clearFocus();
                    MyToast.initBy(getApplicationContext()).showFast("授权时间不能为空");
                } else{
                    toAddTemporary(adminPassword.getText().toString(),tele.getText().toString(),time.getText().toString());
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
     * 临时授权
     */
    private void toAddTemporary(String password,String tele,String time) {
        // Shows loading and posts run 5000 ms ahead; the receiver removes that post when any lock
        // reply arrives.
        showLoading();
        handler.postDelayed(run, 5000);
        // Temporary grants always send remote unlock on and operation query off; the dialog offers
        // no choice of permissions.
        ArrayList<AuthChildItem> authList=new ArrayList<>() ;
        authList.add(new AuthChildItem("远程开锁", true)) ;
        authList.add(new AuthChildItem("操作查询", false)) ;
        // The admin password goes through Utils.getLicence with line breaks stripped; the phone
        // and the picked time string, for example "03:05", are passed as typed, along with the
        // fixed arguments "20" and "set".
        String json= Utils.frameFormat(scDevice, Utils.getLicence(password).replaceAll("\n", ""),tele,authList,"20","set",time);
        sendTcpBroadcast(json);
    }

    /**
     * Zero-pads a numeric string below 10: "7" becomes "07" and "10" stays "10". Integer.valueOf
     * throws on non-numeric input, but the picker lists only supply digits.
     */
    private String $(String s) {
        return Integer.valueOf(s) < 10 ? "0" + s : s;
    }

    /**
     * 设置子项的内容
     */
    private void setChild() {
        // Cleared first so that grants no longer in group lose their rows.
        child.clear();
        for (HRSC_Authority authority : group) {
            ArrayList<AuthChildItem> permit = new ArrayList<>();
            // Each grant needs at least two permit entries; index 0 drives remote unlock and index
            // 1 operation query, and any value other than "1" shows unchecked.
            permit.add(new AuthChildItem("远程开锁", authority.getPermit().get(0).equals("1")));
            permit.add(new AuthChildItem("操作查询", authority.getPermit().get(1).equals("1")));
            child.put(authority, permit);
        }
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Rebuilds child from group before notifying, so the adapter never draws a grant without
        // its rows.
        setChild();
        adapter.notifyDataSetChanged();
        // 设置刷新状态为刷新完成
        try {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } catch (NullPointerException nullE) {
        }
    }

    /**
     * 添加家人
     */
    private void add() {
        // Family grant dialog; unless status is 1, the typed password must equal
        // MainActivity.password before the user checks run.
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.hr_auth_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) Math.round(getResources().getDisplayMetrics().widthPixels * 0.9F);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText user = (EditText) window.findViewById(R.id.dialog_auth_user);
        final LinearLayout passwordLayout = (LinearLayout) window.findViewById(R.id.dialog_admin_pass_ll);
        if(status==1){
            passwordLayout.setVisibility(View.GONE);
        }
        final EditText password = (EditText) window.findViewById(R.id.edt_password);
        RelativeLayout auth1 = (RelativeLayout) window.findViewById(R.id.dialog_auth_1);
        RelativeLayout auth2 = (RelativeLayout) window.findViewById(R.id.dialog_auth_2);
        final CheckBox check1 = (CheckBox) window.findViewById(R.id.dialog_auth_check_1);
        final CheckBox check2 = (CheckBox) window.findViewById(R.id.dialog_auth_check_2);
        // Tapping the whole row toggles its checkbox, not just the box itself.
        auth1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check1.setChecked(!check1.isChecked());
            }
        });
        auth2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check2.setChecked(!check2.isChecked());
            }
        });
        final Button commit = (Button) window.findViewById(R.id.dialog_btn_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Layout visibility, not status, decides whether the password is checked, so
                // hiding the layout above is what switches the check off.
                if (passwordLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(password.getText().toString())) {
                        password.requestFocus();
                        password.setError("密码不能为空");
                        return;
                    } else {
                        if (!password.getText().toString().equals(MainActivity.password)) {
                            MyToast.initBy(getApplicationContext()).showFast("密码验证失败");
                            return;
                        }
                    }
                }
                if (TextUtils.isEmpty(user.getText().toString())) {
                    user.requestFocus();
                    user.setError("不能为空");
                } else if (authorUsers != null && authorUsers.contains(user.getText().toString())) {
                    user.requestFocus();
                    user.setError("你已经授权过");
                } else if (user.getText().toString().equals(MainActivity.userName)) {
                    user.requestFocus();
                    user.setError("不能授权给自己");
                } else {
                    final ArrayList<AuthChildItem> list = new ArrayList<>();
                    list.add(new AuthChildItem("远程开锁", check1.isChecked()));
                    list.add(new AuthChildItem("操作查询", check2.isChecked()));
                    // The user lookup runs on a new thread; a non-empty JSON array from checkuser
                    // means the user exists, and only then is the grant sent and the dialog
                    // closed.
                    new Thread() {
                        @Override
                        public void run() {
                            // Uri.encode escapes the typed name, so characters such as "&" or
                            // spaces cannot break the query string.
                            liteHttp.execute(new StringRequest("http://www.smartlock.example/?q=homeapi/checkuser&user=" + Uri.encode(user.getText().toString()))
                                    .setHttpListener(new HttpListener<String>() {
                                        @Override
                                        public void onSuccess(String data, Response<String> response) {
                                            try {
                                                JSONArray array = new JSONArray(data);
                                                if (array.length() > 0) {
                                                    toAdd(user.getText().toString(), list);
                                                    dlg.dismiss();
                                                } else {
                                                    // An empty array, an unparseable body and an HTTP
                                                    // failure all show the same not-found error and
                                                    // leave the dialog open.
                                                    user.setError("用户不存在，请检查后重试");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                user.setError("用户不存在，请检查后重试");
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpException e, Response<String> response) {
                                            user.setError("用户不存在，请检查后重试");
                                        }
                                    }));
                        }
                    }.start();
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
     * 添加人员
     */
    private void toAdd(String user, ArrayList<AuthChildItem> authList) {
        // Same send pattern as toAddTemporary; "none" fills the licence and time arguments, and
        // "19" and "create" are the fixed arguments.
        showLoading();
        handler.postDelayed(run, 5000);
        String json = Utils.frameFormat(scDevice, "none", user, authList, "19", "create", "none");
        sendTcpBroadcast(json);
    }

    /**
     * 修改授权
     */
    private void toModify(HRSC_Authority authority, ArrayList<AuthChildItem> authList) {
        showLoading();
        handler.postDelayed(run, 5000);
        // Uses the frameFormat overload that takes the existing grant and the new two-item
        // permission list; the update broadcast later reloads.
        String json = Utils.frameFormat(scDevice, authority, authList);
        sendTcpBroadcast(json);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation finishes the activity through supportFinishAfterTransition, so any
                // shared-element return transition runs first.
                supportFinishAfterTransition();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        // Only rl_add is wired through setViewsClick in init; it opens the add menu below the
        // tapped view.
        switch (v.getId()) {
            case R.id.rl_add:
                mMenu.showAsDropDown(v);
                break;
        }
    }

    /**
     * 修改家人授权
     */
    private void modify(final int position) {
        // Edit dialog that reuses the family grant layout: the user field shows the grant's
        // username (person index 1) and cannot be edited, and the boxes start from the grant's
        // current rows in child.
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.hr_auth_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) Math.round(getResources().getDisplayMetrics().widthPixels * 0.9F);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        LinearLayout passwordLayout = (LinearLayout) window.findViewById(R.id.dialog_admin_pass_ll);
        if(status==1){
            passwordLayout.setVisibility(View.GONE);
        }
        EditText user = (EditText) window.findViewById(R.id.dialog_auth_user);
        user.setText(group.get(position).getPerson().get(1));
        user.setFocusable(false);
        user.setEnabled(false);
        final EditText password = (EditText) window.findViewById(R.id.edt_password);
        RelativeLayout auth1 = (RelativeLayout) window.findViewById(R.id.dialog_auth_1);
        RelativeLayout auth2 = (RelativeLayout) window.findViewById(R.id.dialog_auth_2);
        final CheckBox check1 = (CheckBox) window.findViewById(R.id.dialog_auth_check_1);
        final CheckBox check2 = (CheckBox) window.findViewById(R.id.dialog_auth_check_2);
        // Looks up the rows by the same object from group that setChild used as the key.
        ArrayList<AuthChildItem> list = child.get(group.get(position));
        check1.setChecked(list.get(0).isChecked());
        check2.setChecked(list.get(1).isChecked());
        auth1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check1.setChecked(!check1.isChecked());
            }
        });
        auth2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check2.setChecked(!check2.isChecked());
            }
        });
        Button commit = (Button) window.findViewById(R.id.dialog_btn_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(password.getText().toString())) {
                        password.requestFocus();
                        password.setError("密码不能为空");
                        return;
                    } else {
                        if (!password.getText().toString().equals(MainActivity.password)) {
                            MyToast.initBy(getApplicationContext()).showFast("密码验证失败");
                            return;
                        }
                    }
                }
                // Sends a new list built from the boxes; child itself only changes after the
                // update broadcast triggers a reload.
                ArrayList<AuthChildItem> list = new ArrayList<>();
                list.add(new AuthChildItem("远程开锁", check1.isChecked()));
                list.add(new AuthChildItem("操作查询", check2.isChecked()));
                toModify(group.get(position), list);
                dlg.dismiss();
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

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {
        // A time of "none" or, after trimming, "99:59" is treated as a lasting grant, and the
        // sheet offers modify; any other time is a temporary grant, and the sheet offers the
        // password reveal. In both sheets the switch treats index 0 as delete and index 1 as the
        // other option.
        if(group.get(groupPosition).getTime().equals("none")||group.get(groupPosition).getTime().toString().trim().equals("99:59")) {
            new IosAlertView.BuilderSheet(v.getContext())
                    .setTitle(group.get(groupPosition).getPerson().get(1))
                    .setOthers(new int[]{R.string.modify_auth})
                    .setCancel(R.string.cancel)
                    .setDestructive(R.string.delete_auth)
                    .setCancelable(true)
                    .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                        @Override
                        public void onItemClick(IosAlertView iosView, int witch) {
                            switch (witch) {
                                case 0:
                                    iosView.dismiss();
                                    deleteBroad(groupPosition);
                                    break;
                                case 1:
                                    iosView.dismiss();
                                    modify(groupPosition);
                                    break;
                            }
                        }
                    })
                    .create().show();
        }else{
            new IosAlertView.BuilderSheet(v.getContext())
                    .setTitle(group.get(groupPosition).getPerson().get(1))
                    .setOthers(new int[]{R.string.check_auth_pass})
                    .setCancel(R.string.cancel)
                    .setDestructive(R.string.delete_auth)
                    .setCancelable(true)
                    .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                        @Override
                        public void onItemClick(IosAlertView iosView, int witch) {
                            switch (witch) {
                                case 0:
                                    iosView.dismiss();
                                    // Temporary grants are removed over HTTP by DeleteTask, not by
                                    // a lock frame.
                                    deleteTemprparyDevices(groupPosition);
                                    break;
                                case 1:
                                    checkBroad(groupPosition);
                                    iosView.dismiss();
                                    break;
                            }
                        }
                    })
                    .create().show();
        }
        // Returning true marks the child click as handled.
        return true;
    }

    /**
     * Revokes a temporary grant after an optional password check; unlike the other dialogs it
     * trims the input before comparing, so "1234 " matches "1234".
     */
    private void deleteTemprparyDevices(final int groupPosition) {
         android.support.v7.app.AlertDialog dlg = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.hr_delete_device);
        WindowManager.LayoutParams lp = window.getAttributes();
        float design_width = 0.9F;
        lp.width = (int) Math.round(getResources().getDisplayMetrics().widthPixels * design_width);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        LinearLayout passwordLayout = (LinearLayout) window.findViewById(R.id.ll_password);
        final EditText password = (EditText) window.findViewById(R.id.delete_xiao_rui_password);
        if(status==1){
            passwordLayout.setVisibility(View.GONE);
        }
        TextView title = (TextView) window.findViewById(R.id.delete_xiao_rui_title);
        title.setText("取消对\"" + group.get(groupPosition).getPerson().get(1) + "\"的授权");
        TextView commit = (TextView) window.findViewById(R.id.delete_xiao_rui_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passwordLayout.getVisibility()==View.VISIBLE){
                    if (TextUtils.isEmpty(password.getText().toString().trim())) {
                        password.setError("密码不能为空");
                        return;
                    } else {
                        if (!password.getText().toString().trim().equals(MainActivity.password)) {
                            MyToast.initBy(getApplicationContext()).showFast("密码验证失败");
                            return;
                        }
                    }
                }
                // Loading is shown here and hidden in DeleteTask.onPostExecute; this path posts no
                // run callback.
                showLoading();
                deleteTask = new DeleteTask(group.get(groupPosition));
                deleteTask.execute((Void) null);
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
     * 取消授权
     */
    private void deleteBroad(final int groupPosition) {
        // Revokes a lasting grant with a lock frame. An empty password keeps the dialog open with
        // an error; a wrong one closes it with a toast; a correct password, or a hidden password
        // section, sends the delete.
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.hr_delete_pass_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        float design_width = 0.9F;
        lp.width = (int) Math.round(getResources().getDisplayMetrics().widthPixels * design_width);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        LinearLayout passwordLayout = (LinearLayout) window.findViewById(R.id.ll_password);
        if(status==1){
            passwordLayout.setVisibility(View.GONE);
        }
        final EditText password = (EditText) window.findViewById(R.id.delete_xiao_rui_password);
        TextView title = (TextView) window.findViewById(R.id.delete_xiao_rui_title);
        title.setText("取消对\"" + group.get(groupPosition).getPerson().get(1) + "\"的授权");
        TextView commit = (TextView) window.findViewById(R.id.delete_xiao_rui_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(password.getText().toString())) {
                        password.requestFocus();
                        password.setError("密码不能为空");
                    } else {
                        if (!password.getText().toString().equals(MainActivity.password)) {
                            dlg.dismiss();
                            MyToast.initBy(getApplicationContext()).showFast("密码验证失败");
                            return;
                        }
                        toDelete(groupPosition);
                        dlg.dismiss();
                    }
                } else {
                    toDelete(groupPosition);
                    dlg.dismiss();
                }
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
     * 删除授权
     */
    private void toDelete(int groupPosition) {
        showLoading();
        handler.postDelayed(run, 5000);
        // The frame is built from the grant, the device and the current user name; the receiver's
        // delete action reloads when the reply arrives.
        String json = Utils.frameFormat(group.get(groupPosition), scDevice, MainActivity.userName);
        sendTcpBroadcast(json);
    }

    /**
     * Two-step reveal of a temporary grant's lock password: ll01 asks for the app password, and
     * ll02 shows the result of Utils.getPass for person index 0. The text is filled before any
     * check; only its visibility changes.
     */
    private void checkBroad(final int groupPosition) {
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.hr_check_lock_pass_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) Math.round(getResources().getDisplayMetrics().widthPixels * 0.9F);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText password = (EditText) window.findViewById(R.id.delete_xiao_rui_password);
        TextView title = (TextView) window.findViewById(R.id.delete_xiao_rui_title);
        LinearLayout ll01 = (LinearLayout) window.findViewById(R.id.app_pass_ll);
        LinearLayout ll02 = (LinearLayout) window.findViewById(R.id.lock_pass_ll);
        TextView lockPass = (TextView) window.findViewById(R.id.lock_password);

        lockPass.setText(Utils.getPass(group.get(groupPosition).getPerson().get(0)));
        title.setText(R.string.check_auth_pass);
        TextView commit = (TextView) window.findViewById(R.id.delete_xiao_rui_commit);
        // When status is 1, the password step is skipped and the lock password shows at once.
        if(status==1){
            ll01.setVisibility(View.GONE);
            ll02.setVisibility(View.VISIBLE);
        }
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While ll01 is visible, a press checks the password; once it is hidden, a press
                // only closes the dialog.
                if (ll01.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(password.getText().toString())) {
                        password.requestFocus();
                        password.setError("密码不能为空");
                    } else {
                        if (!password.getText().toString().equals(MainActivity.password)) {
                            dlg.dismiss();
                            MyToast.initBy(getApplicationContext()).showFast("密码验证失败");
                        }else{
                            ll01.setVisibility(View.GONE);
                            ll02.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    dlg.dismiss();
                }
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

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the full load; the spinner stops in refresh or in the failure
        // paths.
        getFromServer();
    }

    /**
     * Fetches all grant records for MainActivity.userName on a new thread and, on success,
     * replaces this device's grant list.
     */
    private void getFromServer() {
        // Reassigned on every load; add also uses this field for its user check, so a load must
        // have started first, which init ensures.
        liteHttp = getLiteHttp();
        new Thread() {
            @Override
            public void run() {
                liteHttp.execute(new StringRequest("http://www.smartlock.example/?q=homeapi/herolife-dev-hrsc-al&user=" + MainActivity.userName)
                        .setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String data, Response<String> response) {
                                try {
                                    JSONArray array = new JSONArray(data);
                                    ArrayList<HRSC_Authority> list = new ArrayList<>();
                                    // Results go into local lists first and are copied into the
                                    // fields only after the whole array parses, so a JSONException
                                    // midway leaves the old list on screen.
                                    ArrayList<String> authorUsers =new ArrayList<>();
                                    Logger.d("LockAuthorityActivity"+data);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object=array.getJSONObject(i);
                                        // Only records whose types is "common" and whose sy is
                                        // "hrsc-al" are parsed; all others are skipped.
                                        if (object.optString("types").equals("common") && object.optString("sy").equals("hrsc-al")) {
                                            try{
                                                // Gson re-parses the record's JSON text; a record
                                                // Gson cannot map is logged and skipped without
                                                // failing the whole load.
                                                String sy = array.get(i).toString();
                                                HRSC_Authority hr_sc = new Gson().fromJson(sy, HRSC_Authority.class);
                                                // Keeps only grants whose uuid equals the device
                                                // opened in this screen, and records each kept
                                                // grant's username for the duplicate check in add.
                                                if(hr_sc.getUuid().equals(scDevice.getUuid())){
                                                    list.add(hr_sc);
                                                    authorUsers.add(hr_sc.getPerson().get(1));
                                                }
                                            }catch (JsonParseException e){
                                                Logger.d("类型出错");
                                            }
                                        }
                                    }
                                    // Cleared and refilled rather than reassigned, because the
                                    // adapter holds this instance.
                                    group.clear();
                                    group.addAll(list);
                                    Logger.d("group" + String.valueOf(group));
                                    // The qualified name is needed because the local authorUsers
                                    // list shadows the field.
                                    LockAuthorityActivity.this.authorUsers.clear();
                                    LockAuthorityActivity.this.authorUsers.addAll(authorUsers);
                                    refresh();
                                } catch (JSONException jsonE) {
                                    refreshLayout.setRefreshing(false);
                                    MyToast.initBy(getApplicationContext()).showFast("数据类型出错");
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, Response<String> response) {
                                refreshLayout.setRefreshing(false);
                                // For server errors, the message bytes are reread from ISO-8859-1
                                // as UTF-8 before display; network errors show a fixed message;
                                // any other failure only stops the spinner.
                                if (e instanceof HttpServerException) {
                                    try {
                                        MyToast.initBy(getApplicationContext()).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                                    } catch (UnsupportedEncodingException e1) {
                                        e1.printStackTrace();
                                    }
                                } else if (e instanceof HttpNetException) {
                                    MyToast.initBy(getApplicationContext()).showLong("网络异常，请连接网络");
                                }
                            }
                        }));
            }
        }.start();
    }

    /**
     * Deletes one temporary grant's server node with an HTTP DELETE keyed by its did, then reports
     * the outcome and reloads on the UI thread.
     */
    private class DeleteTask extends AsyncTask<Void, Void, Boolean> {
        private HRSC_Authority hrsc_authority;

        DeleteTask(HRSC_Authority hrsc_authority) {
            this.hrsc_authority = hrsc_authority;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> commonHeaders = new ArrayList<>();
            commonHeaders.add(new NameValuePair("Content-Type", "application/x-www-form-urlencoded"));

            HttpConfig config = new HttpConfig(LockAuthorityActivity.this);
            config.setCommonHeaders(commonHeaders);

            LiteHttp httpClient = getLiteHttp();
            // perform runs the request synchronously on this background thread and returns the
            // body; the listener only logs success or toasts the error message.
            String request = httpClient.perform(new StringRequest("http://www.smartlock.example/?q=homeapi/node/" + hrsc_authority.getDid())
                    .setMethod(HttpMethods.Delete)
                    .addHeader(commonHeaders)
                    .setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String s, Response<String> response) {
                            Logger.d("删除临时授权的设备" + response.toString());
                        }

                        @Override
                        public void onFailure(HttpException e, Response<String> response) {
                            try {
                                MyToast.initBy(getApplicationContext()).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }));
            // Success means only that perform returned a non-null body; the body itself is not
            // inspected.
            return request == null ? false : true;

        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Cleared first so that another delete can start.
            deleteTask = null;
            dismissLoading();
            if (success) {
                MyToast.initBy(getApplicationContext()).showFast("删除成功");
                // Reloads so the removed grant disappears from the list.
                getFromServer();
            } else {
                MyToast.initBy(getApplicationContext()).showFast("删除失败");
            }
        }

        @Override
        protected void onCancelled() {
            deleteTask.cancel(false);
            // Releases the task reference and hides loading when the task is cancelled instead of
            // finishing.
            deleteTask = null;
            dismissLoading();
        }
    }
}
