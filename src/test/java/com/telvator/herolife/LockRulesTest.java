/*
 * Robolectric tests, built on AppTest's helpers, for the door-lock rules. The licence and PIN
 * coding in Utils is checked against a local XOR-then-Base64 coder. Each frame builder's output is
 * parsed back by unframe and checked field by field. The control, authority and notice screens are
 * driven by clicks and by the broadcasts the push side would send, then judged by toasts, dialogs
 * and frames caught with listen. Frame builders read the static MainActivity fields, so tests set
 * userName, and where needed localDevName and token, before building or opening a screen.
 */
package com.telvator.herolife;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvator.herolife.activity.LockAuthorityActivity;
import com.telvator.herolife.activity.LockControlActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.activity.NoticeSetActivity;
import com.telvator.herolife.entity.AuthChildItem;
import com.telvator.herolife.entity.HRSC_Authority;
import com.telvator.herolife.entity.HRSC_Control;
import com.telvator.herolife.entity.HR_SCDevice;
import com.telvator.herolife.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import herolife.stubs.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the lock jobs rest on: licence and PIN coding, the lock frame builders, reply-state texts and timeouts. */
public class LockRulesTest extends AppTest {

    /**
     * Key passed to the coders; xor indexes it by the data's byte position, so it must be at least
     * as long as the text it codes.
     */
    private static final String KEY = "qwertyuiopasdfgh";

    /**
     * Takes the first node in the fake world whose "types" is "hrsc" and maps it onto HR_SCDevice.
     * Nodes without "types" compare against null and are skipped; get(0) throws if no lock node
     * exists.
     */
    private HR_SCDevice lock() {
        JsonObject n = world.find(o -> "hrsc".equals(o.has("types") ? o.get("types").getAsString() : null)).get(0);
        return new Gson().fromJson(n, HR_SCDevice.class);
    }

    /**
     * Reference coder: XORs each UTF-8 byte of data with the key byte at the same index, then
     * Base64-encodes. For example "A" (0x41) with key "q" (0x71) gives byte 0x30, encoded as
     * "MA==". A key shorter than the data throws ArrayIndexOutOfBoundsException.
     */
    private static String xor(String data, String key) {
        byte[] d = data.getBytes(StandardCharsets.UTF_8), k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < d.length; i++) d[i] ^= k[i];
        return Base64.getEncoder().encodeToString(d);
    }

    /** The JSON of a frame after checking its "hrpush / length / N / json / \0" layout. */
    private static JsonObject unframe(String frame) {
        // Splitting on CRLF yields the tag, the word "length", the byte count, the JSON body and a
        // trailing NUL, in that order; a body holding a CRLF itself would break this split.
        String[] p = frame.split("\r\n");
        assertEquals("hrpush", p[0]);
        assertEquals("length", p[1]);
        // The length field counts UTF-8 bytes, not chars, so any non-ASCII text in the body counts
        // more than once.
        assertEquals(p[3].getBytes(StandardCharsets.UTF_8).length, Integer.parseInt(p[2]));
        assertTrue(frame.endsWith(p[3] + "\r\n\0"));
        return JsonParser.parseString(p[3]).getAsJsonObject();
    }

    /** Collects the extra of every broadcast of an action sent from now on. */
    private static List<String> listen(String action, String extra) {
        List<String> got = new ArrayList<>();
        // The receiver stays registered on the application context for the rest of the test.
        // Delivery happens only when the main looper runs, which is why callers idle before
        // reading the list.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra(extra));
            }
        }, new IntentFilter(action));
        return got;
    }

    private static String last(List<String> l) {
        // Null on an empty list, so unframe(last(...)) fails with a NullPointerException if
        // nothing was sent.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    @Test
    public void licenceAndPinCoding() {
        String licence = Utils.getLicence(StubState.LOCK_PIN, KEY);
        // The two-argument licence is the XOR coding plus a trailing newline.
        assertEquals(xor(StubState.LOCK_PIN, KEY) + "\n", licence);
        assertEquals("key shorter than the password", "", Utils.getLicence("123456789", "abc"));
        // with the empty Utils.HRKEY, the one-argument licence is empty and getPass only Base64-decodes
        assertEquals("", Utils.getLicence("demo123"));
        assertEquals("", Utils.getLicence(""));
        // A Base64 round trip: with no key, getPass returns the original digits.
        assertEquals("246810", Utils.getPass(Base64.getEncoder().encodeToString("246810".getBytes(StandardCharsets.UTF_8))));
        assertEquals("", Utils.getPass(""));
    }

    @Test
    public void lockFrameBuilders() {
        // These statics feed the frame's src user, src dev and token.
        MainActivity.userName = StubState.USER;
        MainActivity.localDevName = "phone-1";
        MainActivity.token = "tok";
        HR_SCDevice lock = lock();

        // For a control frame, the last argument becomes the dst user and the lock's UUID the dst
        // dev; src takes the signed-in user and phone name.
        JsonObject control = unframe(Utils.frameFormat(lock, "control", "2", "none", "none", "AUTH", "alice"));
        JsonObject hp = control.getAsJsonObject("hrpush"), m = control.getAsJsonObject("msg");
        assertEquals("control", hp.get("type").getAsString());
        assertEquals("tok", hp.get("token").getAsString());
        assertEquals("{\"user\":\"alice\",\"dev\":\"" + StubState.LOCK_UUID + "\"}", hp.get("dst").toString());
        assertEquals("{\"user\":\"demo\",\"dev\":\"phone-1\"}", hp.get("src").toString());
        assertEquals("2", m.get("control").getAsString());
        assertEquals("AUTH", m.get("auth").getAsString());
        assertEquals(lock.getDid(), m.get("did").getAsString());

        // Each checked flag fills one permit slot as "1" or "0" in list order; the slots after the
        // list stay "none", as the four-slot array below shows.
        ArrayList<AuthChildItem> permits = new ArrayList<>(Arrays.asList(new AuthChildItem("远程开锁", false), new AuthChildItem("操作查询", true)));
        JsonObject set = unframe(Utils.frameFormat(lock, "L", "13800000000", permits, "20", "set", "01:05"));
        assertEquals("set", set.getAsJsonObject("hrpush").get("type").getAsString());
        // For a set frame, the dst user is the admin, the current user, not the person being
        // authorised.
        assertEquals("{\"user\":\"demo\",\"dev\":\"" + StubState.LOCK_UUID + "\"}", set.getAsJsonObject("hrpush").get("dst").toString());
        m = set.getAsJsonObject("msg");
        assertEquals("[\"L\",\"13800000000\"]", m.get("person").toString());
        assertEquals("[\"0\",\"1\",\"none\",\"none\"]", m.get("permit").toString());
        assertEquals("20", m.get("state").getAsString());
        assertEquals("01:05", m.get("time").getAsString());
        assertEquals("demo", m.get("admin").getAsString());

        HRSC_Authority au = new Gson().fromJson("{\"uid\":\"1\",\"did\":\"55\",\"types\":\"common\",\"sy\":\"hrsc-al\",\"uuid\":\""
                + StubState.LOCK_UUID + "\",\"person\":[\"none\",\"alice\"],\"permit\":[\"0\",\"0\"],\"time\":\"02:00\"}", HRSC_Authority.class);
        // This overload takes the permits from the list rather than from the authority's own
        // ["0","0"], and sends time as "none" although the authority holds "02:00".
        m = unframe(Utils.frameFormat(lock, au, permits)).getAsJsonObject("msg");
        assertEquals("[\"0\",\"1\",\"none\",\"none\"]", m.get("permit").toString());
        assertEquals("none", m.get("time").getAsString());
        // The third argument becomes the dst user. The msg echoes the authority with person and
        // permit emptied and no time key.
        JsonObject delete = unframe(Utils.frameFormat(au, lock, "bob"));
        assertEquals("delete", delete.getAsJsonObject("hrpush").get("type").getAsString());
        assertEquals("{\"user\":\"bob\",\"dev\":\"" + StubState.LOCK_UUID + "\"}", delete.getAsJsonObject("hrpush").get("dst").toString());
        assertEquals("{\"uid\":\"1\",\"did\":\"55\",\"types\":\"common\",\"sy\":\"hrsc-al\",\"uuid\":\"" + StubState.LOCK_UUID
                + "\",\"person\":[],\"permit\":[]}", delete.getAsJsonObject("msg").toString());

        JsonObject push = unframe(Utils.frameFormat("tok", "demo", "phone-1", "demo", StubState.LOCK_UUID, lock));
        assertEquals("update", push.getAsJsonObject("hrpush").get("type").getAsString());
        // The op printed by toString has spaces and the JSON has quotes, so both are stripped
        // before comparing.
        assertEquals(lock.getOp().toString().replace(" ", ""), push.getAsJsonObject("msg").get("op").toString().replace("\"", ""));
    }

    @Test
    public void unlockChecksReplyStatesAndTimeout() {
        MainActivity.userName = StubState.USER;
        // Catches both the screen's toast broadcasts and every outgoing TCP frame, so replies can
        // be checked by text and requests by content.
        List<String> shown = listen("com.telvator.herolife.broadcast.toast", "msg");
        List<String> sent = listen("com.telvator.herolife.broadcast.Tcp_Send_Broadcast", "com.telvator.herolife.intent.Extra_String");
        LockControlActivity a = open(LockControlActivity.class, new Intent(RuntimeEnvironment.getApplication(), LockControlActivity.class)
                .putExtra("hrsc", lock()).putExtra("dstname", StubState.USER));
        TextView display = (TextView) a.findViewById(R.id.activity_control_display);

        press(a, R.id.activity_control_commit);
        assertEquals("密码不能为空", toast());
        // A six-key entry that includes the star key still gets the length message.
        press(a, R.id.activity_control_number_1, R.id.activity_control_number_2, R.id.activity_control_number_star,
                R.id.activity_control_number_4, R.id.activity_control_number_5, R.id.activity_control_number_6, R.id.activity_control_commit);
        assertEquals("请输入6到12位", toast());
        display.setText("12345");
        press(a, R.id.activity_control_commit);
        assertEquals("请输入6到12位", toast());
        // Rejected entries never reach the send broadcast.
        assertTrue(sent.isEmpty());

        display.setText(StubState.LOCK_PIN);
        press(a, R.id.activity_control_commit);
        // The first unlock step sends control "0".
        assertEquals("0", unframe(last(sent)).getAsJsonObject("msg").get("control").getAsString());
        // With no reply in 7000 ms the timeout text shows and the typed PIN is cleared.
        later(7000);
        assertEquals("超时", toast());
        assertEquals("", display.getText().toString());

        // Pairs of state and expected text. For any state but "1", the state text is shown
        // whatever the control field holds; "8" is passed only to prove that.
        String[] states = {"0", "门锁不在线", "2", "门锁忙碌中", "3", "门锁禁止控制", "4", "门锁欠费", "5", "门锁已关闭远程控制", "6", "未配对门锁"};
        for (int i = 0; i < states.length; i += 2) {
            reply(a, states[i], "8", "none");
            assertEquals(states[i + 1], last(shown));
        }
        // With state "1", the control field picks the result text instead.
        String[] results = {"3", "操作成功", "4", "密码错误", "5", "密钥错误", "6", "非法用户", "7", "授权失效", "8", "操作失败", "9", "未配对"};
        for (int i = 0; i < results.length; i += 2) {
            reply(a, "1", results[i], "none");
            assertEquals(results[i + 1], last(shown));
        }

        // the challenge answers with the typed PIN coded by the lock's key, and the timeout stays armed
        display.setText(StubState.LOCK_PIN);
        press(a, R.id.activity_control_commit);
        // Control "1" with a key is the lock's challenge. The screen answers with control "2" and
        // auth set to xor(PIN, key), the same coding as getLicence without the newline.
        reply(a, "1", "1", KEY);
        JsonObject step2 = unframe(last(sent)).getAsJsonObject("msg");
        assertEquals("2", step2.get("control").getAsString());
        assertEquals(xor(StubState.LOCK_PIN, KEY), step2.get("auth").getAsString());
        int toasts = ShadowToast.shownToastCount();
        // Status 221 on the error action cancels the pending timeout: after 7 s no new toast
        // appears and the display is already empty.
        a.sendBroadcast(new Intent("error").putExtra("error", "{\"status\":\"221\"}"));
        idle();
        later(7000);
        assertEquals("an error ends the wait", toasts, ShadowToast.shownToastCount());
        assertEquals("", display.getText().toString());
    }

    @Test
    public void authorisationReplyStatesAndTimeout() {
        signIn();
        LockAuthorityActivity a = open(LockAuthorityActivity.class, new Intent(RuntimeEnvironment.getApplication(), LockAuthorityActivity.class)
                .putExtra("hrsc", lock()));
        // person[0] carries the PIN in Base64; for state 21 the screen decodes it and appends it
        // to the success text.
        String pin = Base64.getEncoder().encodeToString("135790".getBytes(StandardCharsets.UTF_8));
        String[] states = {"0", "门锁不在线", "1", "授权成功", "2", "门锁忙碌中", "3", "门锁禁止控制", "4", "门锁欠费", "5", "门锁已关闭远程控制",
                "6", "未配对门锁", "21", "授权成功，密码为：135790", "22", "通知对方失败", "23", "设置临时密码不成功", "24", "设置临时密码失败",
                "25", "当天授权次数已超过最大限制"};
        for (int i = 0; i < states.length; i += 2) {
            HRSC_Authority au = new Gson().fromJson("{\"state\":\"" + states[i] + "\",\"person\":[\"" + pin + "\",\"x\"]}", HRSC_Authority.class);
            // The action and extra names contain spaces and are used exactly as the receiver
            // registers them.
            a.sendBroadcast(new Intent("com.telvator.herolife.broadcast. lock authority").putExtra("hrsc authority", au));
            idle();
            assertEquals(states[i + 1], toast());
        }

        // no push connection: the family share times out after 5 s
        a.findViewById(R.id.rl_add).performClick();
        // The first item of the add popup opens the share dialog.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_list);
        items.performItemClick(null, 0, 0);
        idle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.edt_password)).setText(StubState.PASSWORD);
        ((TextView) add.findViewById(R.id.dialog_auth_user)).setText("demo2");
        // Copies the signed-in user's record under "demo2" so the user check passes and the dialog
        // closes.
        world.users.put("demo2", world.users.get(StubState.USER));
        add.findViewById(R.id.dialog_btn_commit).performClick();
        until("checkuser answered", () -> !add.isShowing());
        // Without a push connection no reply arrives, so the 5000 ms share timeout fires.
        later(5000);
        assertEquals("操作超时", toast());
    }

    @Test
    public void noticeSettingsBackCancelAndErrors() {
        MainActivity.userName = StubState.USER;
        List<String> sent = listen("com.telvator.herolife.broadcast.Tcp_Send_Broadcast", "com.telvator.herolife.intent.Extra_String");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NoticeSetActivity.class).putExtra("hrsc", lock());

        NoticeSetActivity unchanged = open(NoticeSetActivity.class, i);
        // With no box changed, the back arrow finishes the screen without asking.
        shadowOf(unchanged).clickMenuItem(android.R.id.home);
        assertTrue("nothing changed: leaves at once", unchanged.isFinishing());

        NoticeSetActivity set = open(NoticeSetActivity.class, i);
        // Box 6 asks for confirmation first, and cancelling leaves it unchecked.
        set.findViewById(R.id.activity_notice_set_box_6).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancel).performClick();
        assertTrue("cancel unchecks anti-tamper", !((CheckBox) set.findViewById(R.id.activity_notice_set_box_6)).isChecked());
        set.findViewById(R.id.activity_notice_set_box_2).performClick();
        // After a change, back opens a save dialog instead of finishing; commit sends the set
        // frame.
        shadowOf(set).clickMenuItem(android.R.id.home);
        assertTrue(!set.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_commit).performClick();
        idle();
        // Ten op slots: the first four carry the box states as "1"/"0", the rest stay "none".
        assertEquals("[\"1\",\"0\",\"1\",\"1\",\"none\",\"none\",\"none\",\"none\",\"none\",\"none\"]",
                unframe(last(sent)).getAsJsonObject("msg").get("op").toString());

        // A null device in the save reply counts as a failure, and the screen stays open for
        // another try.
        set.sendBroadcast(new Intent("com.telvator.herolife.broadcast.push setting").putExtra("hrsc push setting", (HR_SCDevice) null));
        idle();
        assertEquals("修改失败", toast());
        assertTrue(!set.isFinishing());
        // An offline error both shows its text and closes the screen.
        set.sendBroadcast(new Intent("error").putExtra("error", "{\"status\":\"221\"}"));
        idle();
        assertEquals("目标设备不在线", toast());
        assertTrue(set.isFinishing());
    }

    @Test
    public void noticeDialogsStayOnATouchOutsideAndTheBackKey() {
        NoticeSetActivity set = open(NoticeSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeSetActivity.class).putExtra("hrsc", lock()));
        for (int box : new int[]{R.id.activity_notice_set_box_5, R.id.activity_notice_set_box_6}) {
            set.findViewById(box).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            // Neither an outside touch nor the back key may close these confirmation dialogs.
            d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
            d.onBackPressed();
            assertTrue("box " + box, d.isShowing());
            // Cancel closes each dialog so the next box's dialog becomes the latest one.
            d.findViewById(R.id.dialog_btn_cancel).performClick();
        }
    }

    /**
     * Builds the control reply the push side would send and broadcasts it on the screen's action.
     * Idling lets the receiver run before the caller asserts.
     */
    private static void reply(Activity a, String state, String control, String key) {
        HRSC_Control c = new HRSC_Control();
        c.setState(state);
        c.setControl(control);
        c.setKey(key);
        a.sendBroadcast(new Intent("com.telvator.herolife.broadcast.lock control").putExtra("hrsc control", c));
        idle();
    }

    /**
     * Idles after each click so handlers posted by one key finish before the next key, keeping the
     * typed sequence in order.
     */
    private static void press(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
            idle();
        }
    }
}
