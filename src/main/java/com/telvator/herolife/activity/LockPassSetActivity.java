/*
 * Lists the lock passwords that a remote server stores for one device, and lets the user add,
 * rename or delete them. The device arrives as the "hrsc" parcelable extra. getFromServer fetches
 * entries by the device UUID and the current user, and filters them into the shared list. refresh
 * then tells the PassAdapter to redraw and stops the swipe spinner. Add, rename and delete each
 * build a request, run it on a new thread and reload through getFromServer when it succeeds. A
 * long press opens a sheet that leads to the rename or delete dialog. The delete dialog stores the
 * item position in a field that toDelete reads later.
 */
package com.telvator.herolife.activity;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.telvator.herolife.MyApplication;
import com.telvator.herolife.NoticeService;
import com.telvator.herolife.R;
import com.telvator.herolife.TcpService;
import com.telvator.herolife.adapter.PassAdapter;
import com.telvator.herolife.data.http.HttpManage;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.entity.HRSC_Password;
import com.telvator.herolife.entity.HR_SCDevice;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.widget.IosAlertView;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own swipe-refresh and long-press listener; onClick handles the add button
 * registered through setViewsClick in init.
 */
public class LockPassSetActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemLongClickListener {
    @Bind(R.id.activity_pass_set_list_view)
    ListView listView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.bg)
    View backgroundView;
    @Bind(R.id.toolbar_add)
    ImageButton add;
    @Bind(R.id.password_swipe)
    SwipeRefreshLayout refreshLayout;
    private PassAdapter adapter;
    /**
     * Reassigned from getLiteHttp before each request.
     */
    private LiteHttp liteHttp;
    /**
     * The entries shown by the adapter. getFromServer replaces their contents in place, and the
     * dialogs index into the list by adapter position.
     */
    private ArrayList<HRSC_Password> list;
    /**
     * The device whose passwords are listed. Its UUID scopes the fetch and is sent when adding; a
     * missing extra leaves this null.
     */
    private HR_SCDevice scDevice;
    /**
     * Position chosen in deleteBroad, read later by toDelete when it builds the request URL.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_pass_set);
        // Binding must come before the listener setup and init, because both use the bound views.
        ButterKnife.bind(this);
        refreshLayout.setOnRefreshListener(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the background view's image is set again
        // each time the screen returns.
        loadImageFromStorage(backgroundView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are released first; the catch below covers refreshLayout already being null at
        // this point.
        ButterKnife.unbind(this);
        try {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } catch (NullPointerException e) {

        }
    }

    private void init() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // Read before getFromServer runs, because the fetch URL needs this device's UUID.
        scDevice = intent.getParcelableExtra("hrsc");
        list = new ArrayList<>();
        // The adapter receives this same list instance, and later updates change it instead of
        // replacing it.
        adapter = new PassAdapter(LockPassSetActivity.this, list);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        getFromServer();
        setViewsClick(add);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow closes the screen and plays any shared-element return transition.
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the toolbar add button is handled; other IDs fall through.
            case R.id.toolbar_add:
                addBroad();
                break;
        }
    }

    /**
     * Shows a dialog for a new password number and name. Both fields must be non-empty before
     * toAdd runs and the dialog closes.
     */
    private void addBroad() {
        final AlertDialog dlg = new AlertDialog.Builder(LockPassSetActivity.this, R.style.AlertDialog).create();
        // show() comes first so the dialog window exists before its content view and attributes
        // are set.
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.hr_add_password_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog width is 90% of the screen; for example, a screen 1080 px wide gives
        // Math.round(972.0) = 972 px.
        lp.width = (int) Math.round(getResources().getDisplayMetrics().widthPixels * 0.9f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts inside the dialog bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText passNumber = (EditText) window.findViewById(R.id.dialog_password_number);
        final EditText passName = (EditText) window.findViewById(R.id.dialog_password_name);
        Button commit = (Button) window.findViewById(R.id.dialog_btn_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked before the name, so each tap shakes and flags only the
                // first empty field, and the dialog stays open.
                if (TextUtils.isEmpty(passNumber.getText())) {
                    YoYo.with(Techniques.Shake).playOn(passNumber);
                    passNumber.setError("不能为空");
                } else if (TextUtils.isEmpty(passName.getText())) {
                    YoYo.with(Techniques.Shake).playOn(passName);
                    passName.setError("不能为空");
                } else {
                    // toAdd takes the name first and the number second, the reverse of the field
                    // order checked above.
                    toAdd(passName.getText().toString(), passNumber.getText().toString());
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
     * Rename dialog for the entry at position. person[1], the number, is shown read-only, and
     * person[0], the current name, becomes the hint. An empty input counts as no change and keeps
     * the dialog open; otherwise modify sends the new name.
     */
    private void editBroad(final int position) {
        final AlertDialog dlg = new AlertDialog.Builder(LockPassSetActivity.this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.hr_pass_name_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) Math.round(getResources().getDisplayMetrics().widthPixels * 0.9f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView passNumber = (TextView) window.findViewById(R.id.dialog_admin_pass_left);
        passNumber.setText(list.get(position).getPerson().get(1));
        final EditText passName = (EditText) window.findViewById(R.id.dialog_admin_pass);
        passName.setHint(list.get(position).getPerson().get(0));
        Button commit = (Button) window.findViewById(R.id.dialog_btn_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(passName.getText())) {
                    MyToast.initBy(LockPassSetActivity.this).showFast("未作任何修改");
                } else {
                    modify(passName.getText().toString(), position);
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
     * Asks for the account password before deleting the entry at position. Empty input flags the
     * field. A value that differs from MainActivity.password closes the dialog with a toast, and a
     * match calls toDelete.
     */
    private void deleteBroad(final int position) {
        // Must be stored here, because toDelete takes no argument and reads this field.
        this.position = position;
        final AlertDialog dlg = new AlertDialog.Builder(LockPassSetActivity.this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.hr_delete_pass_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) Math.round(getResources().getDisplayMetrics().widthPixels * 0.9f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText password = (EditText) window.findViewById(R.id.delete_xiao_rui_password);
        TextView commit = (TextView) window.findViewById(R.id.delete_xiao_rui_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(password.getText().toString())) {
                    password.setError("密码不能为空");
                } else if (!(password.getText().toString()).equals(MainActivity.password)) {
                    dlg.dismiss();
                    MyToast.initBy(LockPassSetActivity.this).showFast("密码验证失败");
                } else {
                    toDelete();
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
     * Fetches every entry for the device UUID and current user asynchronously, then swaps the
     * result into the shown list.
     */
    private void getFromServer() {
        liteHttp = getLiteHttp();
        liteHttp.executeAsync(new StringRequest("https://www.smarthome.example/?q=homeapi/herolife-dev-hrsc-ul&uuid="
                + scDevice.getUuid() + "&user=" + MainActivity.userName
        ).setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String data, Response<String> response) {
                try {
                    // Expects a JSON array. Anything else lands in the JSONException branch, which
                    // still stops the spinner through refresh.
                    JSONArray array = new JSONArray(data);
                    // The results are collected in a local list first, so the shown list changes
                    // only after the whole array has parsed.
                    ArrayList<HRSC_Password> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Keeps only objects whose types is "common" and whose sy is "hrsc-ul";
                        // all others are skipped without notice.
                        if (object.optString("types").equals("common") && object.optString("sy").equals("hrsc-ul")) {
                            String sy = array.get(i).toString();
                            HRSC_Password hr_sc = new Gson().fromJson(sy, HRSC_Password.class);
                            // An entry must carry exactly two person values, the name at index 0
                            // and the number at index 1, because the dialogs read both indexes.
                            if (hr_sc.getPerson() != null && hr_sc.getPerson().size() == 2) {
                                list.add(hr_sc);
                            }
                        }
                    }
                    // The field list is cleared and refilled rather than reassigned, keeping the
                    // instance the adapter was given.
                    LockPassSetActivity.this.list.clear();
                    LockPassSetActivity.this.list.addAll(list);
                    refresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                    refresh();
                    MyToast.initBy(LockPassSetActivity.this).showFast("数据类型出错");
                }
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                // The null check covers the activity having been unbound before the response
                // arrived.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (e instanceof HttpServerException) {
                    // A 403 or 406 shows an alert that cannot be cancelled. Any choice other than
                    // -1 logs the user out: cookies are deleted, both services and push are
                    // stopped, the app exits and the login screen opens.
                    if (((HttpServerException) e).getHttpStatus().getCode() == 403 || ((HttpServerException) e).getHttpStatus().getCode() == 406) {
                        new IosAlertView.BuilderAlert(LockPassSetActivity.this)
                                .setTitle("")
                                .setMsg(R.string.confirm_warn)
                                .setCommit(R.string.commit).setCancelable(false)
                                .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(IosAlertView iosView, int witch) {
                                        switch (witch) {
                                            // Choice -1 closes the alert without acting.
                                            case -1:
                                                break;
                                            default:
                                                SqlManage.deleteAllCookie(LockPassSetActivity.this);
                                                HttpManage.setCreate(false);
                                                stopService(new Intent(LockPassSetActivity.this, TcpService.class));
                                                stopService(new Intent(LockPassSetActivity.this, NoticeService.class));
                                                MiPushClient.unregisterPush(LockPassSetActivity.this);//push反注册
                                                MyApplication.getInstance().exitApp();
                                                startActivity(new Intent(LockPassSetActivity.this, LoginActivity.class));
                                                supportFinishAfterTransition();
                                                break;
                                        }
                                    }
                                }).create().show();
                    } else {
                        try {
                            // Re-decodes the server message by taking its characters as ISO-8859-1
                            // bytes and reading them back as UTF-8. This turns UTF-8 text that was
                            // decoded as Latin-1 back into the intended characters.
                            MyToast.initBy(LockPassSetActivity.this).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    }
                } else if (e instanceof HttpNetException) {
                    // Other exception types end here without a message.
                    MyToast.initBy(LockPassSetActivity.this).showLong("网络异常，请连接网络");
                }
            }
        }));
    }

    /**
     * Sends a PUT to the entry's node id. The body replaces person[0] with the new name and
     * resends person[1] unchanged.
     */
    private void modify(String name, final int position) {
        liteHttp = getLiteHttp();
        // The body is built on the calling thread from the entry at position, before the worker
        // starts.
        final List<NameValuePair> body = new ArrayList<>();
        body.add(new NameValuePair("type", "common"));
        body.add(new NameValuePair("field_person[und][0][value]", name));
        body.add(new NameValuePair("field_person[und][1][value]", list.get(position).getPerson().get(1)));
        // liteHttp.execute is synchronous, so it runs on a new thread rather than the UI thread.
        new Thread() {
            @Override
            public void run() {
                // position is read from list again here, on the worker thread, to get the node id
                // for the URL.
                liteHttp.execute(new StringRequest("https://www.smarthome.example/?q=homeapi/node/" + list.get(position).getDid())
                        .setMethod(HttpMethods.Put)
                        .setHttpBody(new UrlEncodedFormBody(body))
                        .setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String data, Response<String> response) {
                                MyToast.initBy(LockPassSetActivity.this).showFast("修改成功");
                                // Success reloads the whole list from the server rather than
                                // patching the local entry.
                                getFromServer();
                            }

                            @Override
                            public void onFailure(HttpException e, Response<String> response) {
                                Logger.d(response.toString());
                                try {
                                    if (refreshLayout.isRefreshing()) {
                                        refreshLayout.setRefreshing(false);
                                    }
                                } catch (NullPointerException e1) {

                                }
                                // As in getFromServer, server errors show their re-decoded message
                                // and network errors show a long toast; 403 and 406 get no special
                                // handling here.
                                if (e instanceof HttpServerException) {
                                    try {
                                        MyToast.initBy(LockPassSetActivity.this).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                                    } catch (UnsupportedEncodingException e1) {
                                        e1.printStackTrace();
                                    }
                                } else if (e instanceof HttpNetException) {
                                    MyToast.initBy(LockPassSetActivity.this).showLong("网络异常，请连接网络");
                                }
                            }
                        }));
            }
        }.start();
    }

    /**
     * The swipe gesture reloads the list; the spinner stops in refresh or in the failure handler.
     */
    @Override
    public void onRefresh() {
        getFromServer();
    }

    /**
     * Stops the spinner if it is showing, then redraws the adapter from list. The catch covers
     * refreshLayout being null after unbind.
     */
    public void refresh() {
        try {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } catch (NullPointerException e) {

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens an action sheet titled with the entry's number. Choice 0 opens the delete dialog and
     * choice 1 the rename dialog, and each closes the sheet first.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new IosAlertView.BuilderSheet(view.getContext())
                .setTitle(list.get(position).getPerson().get(1))
                .setOthers(new int[]{R.string.modify_pass})
                .setCancel(R.string.cancel)
                .setDestructive(R.string.delete_pass)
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
                                editBroad(position);
                                break;
                        }
                    }
                }).create().show();
        // Returning true consumes the long press, so no item click follows.
        return true;
    }

    /**
     * Sends a DELETE to the node id of the entry at the stored position field. It runs on a new
     * thread because execute is synchronous.
     */
    private void toDelete() {
        liteHttp = getLiteHttp();
        new Thread() {
            @Override
            public void run() {
                liteHttp.execute(
                        new StringRequest("http://www.smarthome.example/?q=homeapi/node/" + list.get(position).getDid())
                                .setMethod(HttpMethods.Delete).setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String data, Response<String> response) {
                                // A successful delete reloads from the server, which drops the
                                // entry from list and re-renders the adapter.
                                MyToast.initBy(LockPassSetActivity.this).showFast("删除成功");
                                getFromServer();
                            }

                            @Override
                            public void onFailure(HttpException e, Response<String> response) {
                                refreshLayout.setRefreshing(false);
                                if (e instanceof HttpServerException) {
                                    try {
                                        MyToast.initBy(LockPassSetActivity.this).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                                    } catch (UnsupportedEncodingException e1) {
                                        e1.printStackTrace();
                                    }
                                } else if (e instanceof HttpNetException) {
                                    MyToast.initBy(LockPassSetActivity.this).showLong("网络异常，请连接网络");
                                }
                            }
                        }));
            }
        }.start();
    }

    /**
     * Creates a node tagged "common" and "hrsc-ul" with the device UUID, matching the filter
     * getFromServer applies, so the new entry appears after the reload. Person index 0 is the name
     * and index 1 the number. The title joins them number first; for example, "1234" and "Tom"
     * give "1234Tom".
     */
    private void toAdd(String name, String pass) {
        liteHttp = getLiteHttp();
        final List<NameValuePair> body = new ArrayList<>();
        body.add(new NameValuePair("type", "common"));
        body.add(new NameValuePair("title", pass + name));
        body.add(new NameValuePair("field_sy[und][0][value]", "hrsc-ul"));
        body.add(new NameValuePair("field_uuid[und][0][value]", scDevice.getUuid()));
        body.add(new NameValuePair("field_person[und][0][value]", name));
        body.add(new NameValuePair("field_person[und][1][value]", pass));
        // The request runs on its own thread for the same reason as in modify: execute blocks
        // until the server answers.
        new Thread() {
            @Override
            public void run() {
                liteHttp.execute(new StringRequest("https://www.smarthome.example/?q=homeapi/node")
                        .setHttpBody(new UrlEncodedFormBody(body))
                        .setMethod(HttpMethods.Post).setHttpListener(new HttpListener<String>() {
                            @Override
                            public void onSuccess(String data, Response<String> response) {
                                MyToast.initBy(LockPassSetActivity.this).showFast("添加成功");
                                // Success reloads the list, so the new entry appears only if the
                                // server returns it with two person values.
                                getFromServer();
                            }

                            @Override
                            public void onFailure(HttpException e, Response<String> response) {
                                refreshLayout.setRefreshing(false);
                                if (e instanceof HttpServerException) {
                                    try {
                                        MyToast.initBy(LockPassSetActivity.this).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                                    } catch (UnsupportedEncodingException e1) {
                                        e1.printStackTrace();
                                    }
                                } else if (e instanceof HttpNetException) {
                                    MyToast.initBy(LockPassSetActivity.this).showLong("网络异常，请连接网络");
                                }
                            }
                        }));
            }
        }.start();
    }
}
