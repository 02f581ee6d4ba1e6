/*
 * Shows the chat for one device, which is passed as a parcelable in the launching intent. Messages
 * are read from the local database into a list adapter; typed messages are saved, shown and sent;
 * and incoming ones arrive through a broadcast receiver. When the title from SPManage.isFirstChat
 * is empty, a title editor is opened for a result and setup waits until it returns; otherwise
 * setup runs at once. msgList, adapter, deviceData and title are shared by sending, refreshing and
 * the receiver, so init must run before any of them.
 */
package com.telvator.herolife.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.Manifest;
import com.telvator.herolife.R;
import com.telvator.herolife.adapter.ChatMsgAdapter;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.MessageBody;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 聊天窗口
 */
public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * EDIT is the request code for the title editor. COMMIT and CANCEL are the result codes that
     * onActivityResult acts on; any other result is ignored.
     */
    public static final int EDIT = 1022;
    public static final int COMMIT = 1023;
    public static final int CANCEL = 1024;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    AppCompatTextView toolbar_title;
    @Bind(R.id.chat_list)
    ListView chatList;
    @Bind(R.id.chat_et01)
    EditText chatText;
    @Bind(R.id.chat_iv03)
    ImageView chatMore;
    @Bind(R.id.chat_rl01)
    LinearLayout linearLayout;
    @Bind(R.id.chat_tv)
    TextView chatSend;
    @Bind(R.id.infrared_swipe_ly)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.bg)
    View backgroundView;

    /**
     * Assigned only in init and null before its first run, which init uses to register listeners
     * just once.
     */
    private ArrayList<MessageBody> msgList;
    /**
     * Holds the last message sent from this screen so the receiver can skip it if it comes back as
     * a broadcast.
     */
    private MessageBody body;
    private ChatMsgAdapter adapter;
    private String title;
    private HR_XRDevice deviceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        title = SPManage.isFirstChat(this);
        // With no title, init is deferred until the editor's result reaches onActivityResult.
        if (title.equals("")) {
            Intent intent = new Intent(this, EditChatTitleActivity.class);
            startActivityForResult(intent, EDIT);
        } else {
            init();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadImageFromStorage(backgroundView);
        refreshLayout.setOnRefreshListener(this);
    }
    private void init() {
        // Registered on the first run only; init runs again after a nickname change.
        if (msgList == null) {
            chatText.addTextChangedListener(myTextWatcher);
            registerBroadcast();
        }
        deviceData = getIntent().getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        // refresh later calls the same lookup with the current size plus 20 in this argument to
        // load more rows.
        msgList = SqlManage.findDataByTypes(this, deviceData.getDid(), deviceData.getUid(), 3L);
        adapter = new ChatMsgAdapter(msgList, this, title, deviceData.getTitle());
        chatList.setAdapter(adapter);
        // Always-scroll transcript mode keeps the list pinned to its end as rows are added.
        chatList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        closeChatKeyboard();
                        break;
                }
                // Returning false leaves the touch to the list, so scrolling still works after the
                // keyboard is closed.
                return false;
            }
        });
        setViewsClick(chatSend, chatMore);
    }
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("message");
        // Because the receiver is registered with the MIPUSH_RECEIVE permission, it only gets
        // broadcasts from senders that hold it.
        registerReceiver(receiver, filter, Manifest.permission.MIPUSH_RECEIVE, null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a commit, the new title is read back and init runs again, which rebuilds the
        // adapter with that title. The null check in init keeps the watcher and receiver from
        // being added twice.
        if (requestCode == EDIT && resultCode == COMMIT) {
            title = SPManage.isFirstChat(this);
            init();
        } else if (requestCode == EDIT && resultCode == CANCEL && title.equals("")) {
            init();
            finish();
        }
    }

    private void closeChatKeyboard() {
        // toggleSoftInput would open a hidden keyboard, so it is only called when the keyboard is
        // detected as open.
        if (isKeyboardShown(chatText.getRootView())) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isKeyboardShown(View rootView) {
        // 软键盘被视为弹出的最小高度（dp）
        final int SOFT_KEY_BOARD_MIN_HEIGHT = 100;
        Rect r = new Rect();
        // r will be populated with the coordinates of your view that area still visible.
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // With a density of 2.0 the threshold is 200 px. A root bottom of 1920 and a visible
        // bottom of 1100 give a difference of 820, so the keyboard counts as shown.
        int heightDiff = rootView.getBottom() - r.bottom;
        // 如果heightDiff大于该最小高度（换算为像素），则我们认为此时软键盘是弹出状态
        return heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT * dm.density;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                supportFinishAfterTransition();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_tv:
                sendMsg();
                break;
            case R.id.chat_iv03: {
                Intent intent = new Intent(this, EditChatTitleActivity.class);
                startActivityForResult(intent, EDIT);
                break;
            }
        }
    }
    private void sendMsg() {
        // A fresh body is made on each send, so the receiver always compares against the latest
        // one.
        body = new MessageBody();
        body.setMess(chatText.getText().toString());
        body.setTitle(title);
        body.setUid(deviceData.getUid());
        // mid is set to the device's did, the same value the receiver checks before accepting
        // incoming messages.
        body.setMid(deviceData.getDid());
        body.setDid(deviceData.getDid());
        body.setUuid(deviceData.getUuid());
        Date d = new Date(System.currentTimeMillis());
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        body.setCreated(sdf.format(d));
        // The message is stored and shown locally before the framed text is sent. Then the input
        // is cleared and the more button is restored in place of send.
        SqlManage.insertMessageBody(this, body);
        msgList.add(body);
        adapter.notifyDataSetChanged();
        String send = Utils.frameFormat(deviceData, "message", body, "anonymous");
        sendTcpBroadcast(send);
        chatText.setText("");
        chatMore.setVisibility(View.VISIBLE);
        chatSend.setVisibility(View.GONE);
    }
    private void refresh() {
        // The old count is kept to restore the position. With 20 rows shown and 40 loaded,
        // selection goes to 40 - 20 = 20, which is where the earlier rows start if the added rows
        // come before them.
        int size = msgList.size();
        msgList.clear();
        msgList.addAll(SqlManage.findDataByTypes(this, deviceData.getDid(), deviceData.getUid(), size + 20));
        adapter.notifyDataSetChanged();
        chatList.setSelection(adapter.getCount() - size);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message")) {
                MessageBody returnMsg = intent.getParcelableExtra("message");
                // body is null until the first send. After that, a broadcast with the same title
                // and text as the last sent message is dropped instead of being added twice.
                if (body != null &&
                        body.getTitle().equals(returnMsg.getTitle()) &&
                        body.getMess().equals(returnMsg.getMess())) {
                    return;
                }
                // Messages for other devices are neither stored nor shown.
                if (returnMsg.getMid().equals(deviceData.getDid())) {
                    msgList.add(returnMsg);
                    SqlManage.insertMessageBody(ChatActivity.this, returnMsg);
                    adapter.notifyDataSetChanged();
                    // Selecting the count scrolls the list to its last row.
                    chatList.setSelection(adapter.getCount());
                }
            }
        }
    };

    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field shows the more button, and any text swaps it for the send button.
            if (s.length() == 0) {
                chatMore.setVisibility(View.VISIBLE);
                chatSend.setVisibility(View.GONE);
            } else {
                chatMore.setVisibility(View.GONE);
                chatSend.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
