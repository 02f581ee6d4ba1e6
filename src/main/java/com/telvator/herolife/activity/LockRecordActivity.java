/*
 * Shows a paged, pull-to-refresh list of one lock device's event records, with a detail dialog for
 * each record. init reads the device, admin user and author flag from the launching intent, starts
 * the first fetch and registers a receiver for push-setting updates; initPullAndLoadMore then
 * wires up the list and its adapter. A refresh resets the page to 0 and replaces the records,
 * while load-more raises the page and appends to them. Both paths end in refreshDatas, which
 * splits each new record's title into a field array kept in tempArray at the same index. The
 * adapter holds both lists, so they are changed in place and never replaced.
 */
package com.telvator.herolife.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telvator.herolife.R;
import com.telvator.herolife.adapter.RecyclerViewAdapter;
import com.telvator.herolife.entity.HRSC_Lock_Record;
import com.telvator.herolife.entity.HR_SCDevice;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.orhanobut.logger.Logger;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Row taps reach popDialog through the adapter's own listener, while onItemClick gives the same
 * dialog through the AdapterView interface.
 */
public class LockRecordActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener, AdapterView.OnItemClickListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_record_rl)
    RelativeLayout tips;

    @Bind(R.id.bg)
    View backgroundView;
    private LiteHttp liteHttp;
    private HR_SCDevice scDevice;
    /**
     * When true, the push-settings shortcut image is hidden and tapping the tips area opens
     * nothing.
     */
    private boolean isAuthor;
    private String admin;
    @Bind(R.id.activity_record_tips)
    ImageView goTOPushIV;
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter adapter;
    @Bind(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * Parsed records in server order. The adapter holds this same list, so it is cleared and
     * refilled in place.
     */
    ArrayList<HRSC_Lock_Record> records;
    /**
     * tempArray.get(i) holds the split title of records.get(i); its size counts how many records
     * have been split so far.
     */
    private ArrayList<String[]> tempArray;
    /**
     * Page index sent with each list request: 0 on refresh, raised by one per load-more and
     * lowered again if that request fails.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lock_record);
        ButterKnife.bind(this);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        init();
        initPullAndLoadMore();
    }

    private void initPullAndLoadMore() {
        mRecyclerView = mPullLoadMoreRecyclerView.getRecyclerView();
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.WHITE)
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.divider_margin, R.dimen.divider_margin)
                .build());

        // Shows the spinner while the first fetch, already started from init, is running.
        mPullLoadMoreRecyclerView.setRefreshing(true);
        mPullLoadMoreRecyclerView.setPullRefreshEnable(true);
        mPullLoadMoreRecyclerView.setPushRefreshEnable(true);
        mPullLoadMoreRecyclerView.setRefreshing(true);
        mPullLoadMoreRecyclerView.setFooterViewText("正在加载更多");
        mPullLoadMoreRecyclerView.setFooterViewTextColor(R.color.gray);
        mPullLoadMoreRecyclerView.setFooterViewBackgroundColor(R.color.white);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);
        // init has already created records and tempArray, so the adapter receives the live lists
        // that later fetches fill.
        adapter = new RecyclerViewAdapter(this, tempArray, records);
        mPullLoadMoreRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(new RecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                popDialog(position);
            }
        });

    }

    /**
     * Marks the tapped record as read and shows its user, operation and time in a centred dialog
     * 70% of the screen width; for example, 1080 px gives Math.round(756.0f) = 756 px. The node
     * request only logs its reply.
     */
    private void popDialog(int position) {
        liteHttp.executeAsync(new StringRequest("http://www.lockcloud.example/?q=node/" + records.get(position).getDid())
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        Logger.d("点击记录成功" + data);
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {

                    }
                }));
        records.get(position).setUnread("read");
        // Redraws the list so the row reflects its new read state.
        adapter.notifyDataSetChanged();
        final AlertDialog dlg = new AlertDialog.Builder(LockRecordActivity.this, R.style.AlertDialog).create();
        // Showing the dialog first lets AlertDialog install its own layout, which the custom
        // layout set just below then replaces.
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.item_record_toast);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Math.round(getResources().getDisplayMetrics().widthPixels * 0.7f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        TextView tv1 = (TextView) window.findViewById(R.id.tv1);
        TextView tv2 = (TextView) window.findViewById(R.id.tv2);
        TextView tv3 = (TextView) window.findViewById(R.id.tv3);
        // Field 1 is the user, 2 the operation and 0 the time. recordField gives "" for a missing
        // part, so a title with no "|" shows only a time.
        tv1.setText("用户名：" + recordField(position, 1));
        tv2.setText("操作：" + recordField(position, 2));
        tv3.setText("时间：" + recordField(position, 0));
        TextView sure = (TextView) window.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the background is reloaded each time the
        // activity returns to the front.
        loadImageFromStorage(backgroundView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off the pull actions before unbind nulls the list field.
        mPullLoadMoreRecyclerView.setPullRefreshEnable(false);
        mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
        ButterKnife.unbind(this);
        // Pairs with the single registration made by registerBroadcast during onCreate.
        unregisterReceiver(this.receiver);
    }

    private void init() {
        liteHttp = getLiteHttp();
        // The device must be present, because its uuid goes into every list request and into the
        // filter applied to each result.
        scDevice = getIntent().getParcelableExtra("hrsc");
        isAuthor = getIntent().getBooleanExtra("isauthor", false);
        admin = getIntent().getStringExtra("admin");
        if (isAuthor) {
            // Authors see no shortcut to push settings.
            goTOPushIV.setVisibility(View.GONE);
        }
        getFromServer();
        records = new ArrayList<HRSC_Lock_Record>();
        tempArray = new ArrayList<String[]>();
        registerBroadcast();
        this.setViewsClick(tips);

    }

    /**
     * Listens for push-setting changes so scDevice stays current while this screen is open.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvator.herolife.broadcast.push setting");
        registerReceiver(this.receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.telvator.herolife.broadcast.push setting")) {
                HR_SCDevice pushSettingEntity = intent.getExtras().getParcelable("hrsc push setting");
                // The device is replaced only when all four identifiers match, so broadcasts about
                // other devices are ignored. The updated object is the one onClick passes to
                // NoticeSetActivity.
                if (pushSettingEntity.getTypes().equals(scDevice.getTypes()) && pushSettingEntity.getUuid().equals(scDevice.getUuid()) && pushSettingEntity.getUid().equals(scDevice.getUid()) && pushSettingEntity.getDid().equals(scDevice.getDid())) {
                    scDevice = pushSettingEntity;
                }
            }
        }
    };

    /**
     * Fetches the current page and replaces the list with the records whose uuid matches this
     * device. Any single entry that Gson cannot parse is skipped without stopping the rest.
     */
    private void getFromServer() {
        liteHttp.executeAsync(new StringRequest("http://www.lockcloud.example/?q=deviceapi/herolife-dev-hrsc-ml&uuid=" + scDevice.getUuid() + "&sy=(unlock|batlow|ltnolock|errlimt|illunlock|holding)&user=" + admin + "&page=" + Integer.toString(page))
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        try {
                            Logger.d("记录" + data);
                            JSONArray array = new JSONArray(data);
                            ArrayList<HRSC_Lock_Record> list = new ArrayList<HRSC_Lock_Record>();
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    String sy = array.get(i).toString();
                                    HRSC_Lock_Record hrsc_record = new Gson().fromJson(sy, HRSC_Lock_Record.class);
                                    if (hrsc_record.getUuid().equals(scDevice.getUuid())) {
                                        list.add(hrsc_record);
                                    }
                                } catch (JsonParseException ex) {
                                }
                            }
                            // Clearing tempArray as well makes refreshDatas re-split every record
                            // from index 0, which keeps the two lists aligned.
                            records.clear();
                            records.addAll(list);
                            tempArray.clear();
                            refreshDatas();
                        } catch (JSONException e) {
                            // If the body is not a JSON array, both lists keep their old contents
                            // and only the spinner is stopped.
                            e.printStackTrace();
                            if (mPullLoadMoreRecyclerView != null) {
                                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // A failed refresh leaves the shown list unchanged and only ends the
                        // spinner.
                        if (mPullLoadMoreRecyclerView != null) {
                            mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        }

                    }
                }));
    }

    // Splits the titles of the records not yet split into "time|user|operation" rows
    public void refreshDatas(){
        // Ends whichever refresh or load-more spinner is showing before the adapter is updated.
        if (mPullLoadMoreRecyclerView != null) {
            mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        }
        // Starting at tempArray.size() skips titles already split: with 20 split and 35 records,
        // only indexes 20 to 34 are added.
        for (int i = tempArray.size();i<records.size();i++){
            // split takes a regular expression, so the bar is escaped; "a|b|c" gives
            // {"a","b","c"}, read as time, user and operation.
            String[] temp = records.get(i).getTitle().split("\\|");
            tempArray.add(temp);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen, playing any shared-element return transition.
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_record_rl:
                // Non-authors open notice settings with the current scDevice, including any update
                // taken from a broadcast.
                if (!isAuthor) {
                    startActivity(new Intent(this, NoticeSetActivity.class).putExtra("hrsc", scDevice));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        liteHttp.executeAsync(new StringRequest("http://www.lockcloud.example/?q=node/" + records.get(position).getDid())
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        Logger.d("点击记录成功" + data);
                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {

                    }
                }));
        records.get(position).setUnread("read");
        adapter.notifyDataSetChanged();
        final AlertDialog dlg = new AlertDialog.Builder(LockRecordActivity.this, R.style.AlertDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.item_record_toast);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Math.round(getResources().getDisplayMetrics().widthPixels * 0.7f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        TextView tv1 = (TextView) window.findViewById(R.id.tv1);
        TextView tv2 = (TextView) window.findViewById(R.id.tv2);
        TextView tv3 = (TextView) window.findViewById(R.id.tv3);
        tv1.setText("用户名：" + recordField(position, 1));
        tv2.setText("操作：" + recordField(position, 2));
        tv3.setText("时间：" + recordField(position, 0));
        TextView sure = (TextView) window.findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });


    }

    private String recordField(int position, int index) {
        // Returns "" instead of throwing when the row's title has not been split yet or the split
        // title has too few parts.
        if (position < 0 || position >= tempArray.size()) {
            return "";
        }
        String[] fields = tempArray.get(position);
        return fields != null && index >= 0 && index < fields.length ? fields[index] : "";
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page and replaces the list.
        page = 0;
        getFromServer();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; if the request fails, loadmore lowers it again so the next
        // attempt asks for the same page, e.g. 2 → 3 → failure → 2.
        page++;
        loadmore();
    }
    /**
     * Same request as getFromServer but appends matching records without clearing, so refreshDatas
     * splits only the new tail.
     */
    private void loadmore(){
        liteHttp.executeAsync(new StringRequest("http://www.lockcloud.example/?q=deviceapi/herolife-dev-hrsc-ml&uuid=" + scDevice.getUuid() + "&sy=(unlock|batlow|ltnolock|errlimt|illunlock|holding)&user=" + admin + "&page=" + Integer.toString(page))
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String data, Response<String> response) {
                        try {
                            Logger.d("记录" + data);
                            JSONArray array = new JSONArray(data);
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    String sy = array.get(i).toString();
                                    HRSC_Lock_Record hrsc_record = new Gson().fromJson(sy, HRSC_Lock_Record.class);
                                    if (hrsc_record.getUuid().equals(scDevice.getUuid())) {
                                        records.add(hrsc_record);
                                    }
                                } catch (JsonParseException ex) {
                                }
                            }
                            // Only records appended by this page get split, because tempArray
                            // still covers the earlier ones.
                            refreshDatas();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mPullLoadMoreRecyclerView != null) {
                                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, Response<String> response) {
                        // Undoes the increment from onLoadMore so this page is not skipped.
                        page--;
                        if (mPullLoadMoreRecyclerView != null) {
                            mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        }

                    }
                }));
    }
}
