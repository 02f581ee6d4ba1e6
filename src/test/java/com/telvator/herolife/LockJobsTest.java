/*
 * Drives the smart-lock jobs from the lock menu of the home tab: remote unlock, record pages and
 * read marks, alarm and anti-hijack settings, PIN names, and family and temporary authorisation.
 * fromMenu waits for the seeded lock's title, taps a menu button and opens the started screen.
 * Each test then fills views and dialogs and checks both the toasts and what reached the world:
 * frames of a given hrpush type in world.tcp, requests in world.http and world.https, and changed
 * nodes. The keypad, menu, sheet, longPress and child helpers click and then call idle(), so work
 * queued on the main looper runs before the next step.
 */
package com.telvator.herolife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvator.herolife.activity.LockAuthorityActivity;
import com.telvator.herolife.activity.LockControlActivity;
import com.telvator.herolife.activity.LockPassSetActivity;
import com.telvator.herolife.activity.LockRecordActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.activity.NoticeSetActivity;
import com.telvator.herolife.adapter.PassAdapter;
import com.telvator.herolife.entity.HR_SCDevice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import herolife.stubs.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The smart-lock jobs, each reached from the lock menu of the home tab against the stand-ins. */
public class LockJobsTest extends AppTest {

    /** Waits for the home tab to show the seeded lock, taps a lock-menu button and opens the screen it starts. */
    private <T extends Activity> T fromMenu(MainActivity main, int button, Class<T> type) {
        // spinner_text shows the selected device. Until it shows the lock's title the menu buttons
        // would act on no lock.
        TextView title = (TextView) main.findViewById(R.id.spinner_text);
        until("lock on the home tab", () -> StubState.LOCK_TITLE.contentEquals(title.getText()));
        main.findViewById(button).performClick();
        Intent i;
        // Skips any other activities started on the way, for example by the home tab itself. A
        // null means none of the wanted class was started.
        do {
            i = shadowOf(main).getNextStartedActivity();
        } while (i != null && !type.getName().equals(i.getComponent().getClassName()));
        assertTrue(type.getSimpleName() + " started", i != null);
        return open(type, i);
    }

    /** The frames of a type the push server received, oldest first. */
    private List<JsonObject> frames(String type) {
        // Copies under the list's monitor, so writers that lock world.tcp cannot change it while
        // it is iterated.
        List<JsonObject> out = new ArrayList<>();
        synchronized (world.tcp) {
            for (JsonObject f : world.tcp)
                if (type.equals(f.getAsJsonObject("hrpush").get("type").getAsString())) out.add(f);
        }
        return out;
    }

    private static String msg(JsonObject frame, String key) {
        // Throws if the key is missing, which fails the test at the point where the frame lacks
        // the field.
        return frame.getAsJsonObject("msg").get(key).getAsString();
    }

    private static String str(JsonObject o, String key) {
        // Returns null for missing keys and for arrays or objects, so world.find predicates can
        // test nodes of any shape.
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private JsonObject lockNode() {
        // Throws IndexOutOfBounds if the seeded lock node is gone, because get(0) assumes at least
        // one match.
        return world.find(n -> "hrsc".equals(str(n, "types")) && StubState.LOCK_UUID.equals(str(n, "uuid"))).get(0);
    }

    private static void keypad(Activity a, String digits) {
        int[] keys = {R.id.activity_control_number_0, R.id.activity_control_number_1, R.id.activity_control_number_2,
                R.id.activity_control_number_3, R.id.activity_control_number_4, R.id.activity_control_number_5,
                R.id.activity_control_number_6, R.id.activity_control_number_7, R.id.activity_control_number_8,
                R.id.activity_control_number_9};
        // ButterKnife's click listener takes one click per pass of the main looper
        for (char c : digits.toCharArray()) {
            // Turns a digit char into a key index, for example '3' - '0' = 3. Any non-digit char
            // would fall outside the array.
            a.findViewById(keys[c - '0']).performClick();
            idle();
        }
        // The PIN is sent only on commit, after all digits are entered.
        a.findViewById(R.id.activity_control_commit).performClick();
        idle();
    }

    @Test
    public void remoteUnlockInTwoSteps() {
        MainActivity main = signInOnline();
        LockControlActivity lock = fromMenu(main, R.id.rl_phone_unlock, LockControlActivity.class);
        TextView display = (TextView) lock.findViewById(R.id.activity_control_display);

        keypad(lock, "123456");
        until("unlock answered", () -> "操作成功".equals(toast()));
        // Unlock runs in two steps. The first control frame asks with control 0 and auth "none",
        // and the second sends control 2 with the PIN-based auth.
        List<JsonObject> control = frames("control");
        JsonObject step1 = control.get(0), step2 = control.get(1);
        assertEquals("0", msg(step1, "control"));
        assertEquals("none", msg(step1, "auth"));
        // Frames go to the account user and the lock's uuid as destination, not to a hub.
        assertEquals(StubState.USER, step1.getAsJsonObject("hrpush").getAsJsonObject("dst").get("user").getAsString());
        assertEquals(StubState.LOCK_UUID, step1.getAsJsonObject("hrpush").getAsJsonObject("dst").get("dev").getAsString());
        assertEquals("2", msg(step2, "control"));
        // A line break inside auth would break the framed JSON on the receiving side.
        assertTrue("auth carries no newline", !msg(step2, "auth").contains("\n"));
        // The display is emptied after a successful unlock.
        assertEquals("", display.getText().toString());
        assertEquals("the lock kept a record of the unlock", 4, world.find(n -> "unlock".equals(str(n, "sy"))).size());

        keypad(lock, "654321");
        until("wrong PIN answered", () -> "密码错误".equals(toast()));

        lockNode().addProperty("online", "0");
        keypad(lock, "123456");
        until("offline answered", () -> "门锁不在线".equals(toast()));
        // Five control frames in all, counted across the success, the wrong PIN and the offline
        // attempt.
        assertEquals(5, frames("control").size());
    }

    @Test
    public void recordsWithPagesRefreshAndReadMarks() {
        // Adds 55 unread records with dids 90 to 954 and times 10:00 to 10:54. Minutes below 10
        // are padded, so i = 5 gives "10:05:00".
        for (int i = 0; i < 55; i++)
            world.nodes.add(record("9" + i, "2017-01-01 10:" + (i < 10 ? "0" : "") + i + ":00|alice|unlock"));
        MainActivity main = signInOnline();
        LockRecordActivity records = fromMenu(main, R.id.rl_query_record, LockRecordActivity.class);
        RecyclerView list = ((com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView)
                records.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        // 50 rows is the first page. The request must ask for page 0 with the listed record kinds
        // joined by "|".
        until("first page", () -> list.getAdapter().getItemCount() == 50);
        assertTrue(world.http.stream().anyMatch(r -> r.startsWith("GET www.lockcloud.example /?q=deviceapi/herolife-dev-hrsc-ml&uuid="
                + StubState.LOCK_UUID + "&sy=(unlock|batlow|ltnolock|errlimt|illunlock|holding)&user=" + StubState.USER + "&page=0")));

        // A load-more adds the next page. A refresh must go back to the first page only, not
        // append to the list.
        records.onLoadMore();
        until("second page", () -> list.getAdapter().getItemCount() == 60);
        records.onRefresh();
        until("refreshed to the first page", () -> list.getAdapter().getItemCount() == 50);

        // Without a measure and layout the RecyclerView has no child views to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row 0 is the newest record, 10:54, so its node is did 954.
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_record_unread).getVisibility());
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户名：alice", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        assertEquals("操作：unlock", ((TextView) dialog.findViewById(R.id.tv2)).getText().toString());
        // The dialog splits the title "time|user|action" into three labelled lines.
        assertEquals("时间：2017-01-01 10:54:00", ((TextView) dialog.findViewById(R.id.tv3)).getText().toString());
        // Opening a record marks its node read in the cloud.
        until("marked read on the cloud", () -> "read".equals(world.node("954").get("unread").getAsString()));
        // A fresh layout rebinds the row, so the unread mark shows the new state.
        list.layout(0, 0, 480, 800);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.item_record_unread).getVisibility());
    }

    @Test
    public void alarmAndAntiHijackSentToTheLockAndTakenBack() {
        MainActivity main = signInOnline();
        LockRecordActivity records = fromMenu(main, R.id.rl_query_record, LockRecordActivity.class);
        records.findViewById(R.id.activity_record_rl).performClick();
        NoticeSetActivity set = open(NoticeSetActivity.class, shadowOf(records).getNextStartedActivity());

        // Box 5 opens the anti-hijack dialog, which needs the user's name, a contact's name and
        // phone, and the lock address before it closes.
        set.findViewById(R.id.activity_notice_set_box_1).performClick();
        set.findViewById(R.id.activity_notice_set_box_5).performClick();
        Dialog hijack = ShadowDialog.getLatestDialog();
        hijack.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("你的名字不能为空", String.valueOf(((EditText) hijack.findViewById(R.id.dialog_notice_your_name)).getError()));
        text(hijack, R.id.dialog_notice_your_name, "Bob");
        text(hijack, R.id.dialog_notice_other_name, "Ann");
        text(hijack, R.id.dialog_notice_others_tele, "13900000000");
        text(hijack, R.id.dialog_notice_lock_address, "Room 1");
        hijack.findViewById(R.id.dialog_btn_commit).performClick();
        assertTrue(!hijack.isShowing());
        // Commit sends an update frame to the lock and finishes the screen once the lock answers.
        set.findViewById(R.id.activity_setting_commit).performClick();

        until("settings answered", () -> "修改成功".equals(toast()));
        assertTrue(set.isFinishing());
        JsonObject update = frames("update").get(0);
        assertEquals(StubState.LOCK_UUID, update.getAsJsonObject("hrpush").getAsJsonObject("dst").get("dev").getAsString());
        // op holds the checkbox flags, then the anti-hijack contact phone, contact name, own name
        // and address, with "none" in the last two places. The same list must land on the lock
        // node.
        String ops = "[\"0\",\"1\",\"1\",\"1\",\"13900000000\",\"Ann\",\"Bob\",\"Room 1\",\"none\",\"none\"]";
        assertEquals(ops, update.getAsJsonObject("msg").get("op").toString());
        assertEquals(ops, lockNode().get("op").toString());

        // the records screen took the lock's answer back: the settings open with it
        records.findViewById(R.id.activity_record_rl).performClick();
        // The records screen passes its copy of the lock, which must already hold the lock's
        // answer.
        HR_SCDevice again = shadowOf(records).getNextStartedActivity().getParcelableExtra("hrsc");
        assertEquals("[0, 1, 1, 1, 13900000000, Ann, Bob, Room 1, none, none]", again.getOp().toString());
    }

    @Test
    public void pinNamesListAddRenameDelete() {
        MainActivity main = signInOnline();
        LockPassSetActivity pins = fromMenu(main, R.id.rl_manager_pass, LockPassSetActivity.class);
        ListView list = (ListView) pins.findViewById(R.id.activity_pass_set_list_view);
        // The PIN-name list is requested for this lock and user when the screen opens.
        until("list fetched", () -> world.http.stream().anyMatch(r -> r.startsWith("GET www.smarthome.example "
                + "/?q=homeapi/herolife-dev-hrsc-ul&uuid=" + StubState.LOCK_UUID + "&user=" + StubState.USER)));

        pins.findViewById(R.id.toolbar_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // An empty number is refused in the dialog before any request.
        add.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("不能为空", String.valueOf(((EditText) add.findViewById(R.id.dialog_password_number)).getError()));
        text(add, R.id.dialog_password_number, "1234");
        text(add, R.id.dialog_password_name, "Mum");
        add.findViewById(R.id.dialog_btn_commit).performClick();
        until("PIN name added", () -> list.getAdapter().getCount() == 1);
        assertEquals("添加成功", toast());
        // The node stores person as [name, PIN].
        JsonObject node = world.find(n -> "hrsc-ul".equals(str(n, "sy"))).get(0);
        assertEquals("[\"Mum\",\"1234\"]", node.get("person").toString());
        assertEquals(StubState.LOCK_UUID, str(node, "uuid"));

        // The long press opens an action sheet. Entry 1 renames and entry 0 deletes.
        longPress(list, 0);
        sheet(pins, 1);
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog shows the PIN read-only and edits only the name.
        assertEquals("1234", ((TextView) rename.findViewById(R.id.dialog_admin_pass_left)).getText().toString());
        rename.findViewById(R.id.dialog_btn_commit).performClick();
        // Committing with no change gives a toast and sends nothing.
        assertEquals("未作任何修改", toast());
        text(rename, R.id.dialog_admin_pass, "Mother");
        rename.findViewById(R.id.dialog_btn_commit).performClick();
        until("renamed", () -> "Mother".equals(((PassAdapter) list.getAdapter()).getItem(0).getPerson().get(0)));
        assertEquals("[\"Mother\",\"1234\"]", node.get("person").toString());

        longPress(list, 0);
        sheet(pins, 0);
        Dialog delete = ShadowDialog.getLatestDialog();
        // Deleting asks for the account password, and a wrong one is refused with a toast.
        text(delete, R.id.delete_xiao_rui_password, "wrong");
        delete.findViewById(R.id.delete_xiao_rui_commit).performClick();
        assertEquals("密码验证失败", toast());
        longPress(list, 0);
        sheet(pins, 0);
        delete = ShadowDialog.getLatestDialog();
        text(delete, R.id.delete_xiao_rui_password, StubState.PASSWORD);
        delete.findViewById(R.id.delete_xiao_rui_commit).performClick();
        until("deleted", () -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", toast());
        assertTrue(world.find(n -> "hrsc-ul".equals(str(n, "sy"))).isEmpty());
        // The PIN travels only over TLS: in the list, the new node and the rename.
        assertTrue(world.https.contains("GET www.smarthome.example /?q=homeapi/herolife-dev-hrsc-ul&uuid=" + StubState.LOCK_UUID + "&user=" + StubState.USER));
        assertTrue(world.https.contains("POST www.smarthome.example /?q=homeapi/node"));
        assertTrue(world.https.contains("PUT www.smarthome.example /?q=homeapi/node/" + str(node, "did")));
    }

    @Test
    public void familyAuthorisationChecksCreateEditDelete() {
        // A second account must exist in world.users so authorising it can succeed.
        addUser("alice");
        MainActivity main = signInOnline();
        LockAuthorityActivity auth = fromMenu(main, R.id.rl_author_manager, LockAuthorityActivity.class);
        ExpandableListView list = (ExpandableListView) auth.findViewById(R.id.activity_authority_expandable_list);

        // Checks run in this order: empty password, wrong password, empty user, the account
        // itself, unknown user, already authorised. Each stops the commit with its own message.
        Dialog add = menu(auth, 0);
        EditText user = (EditText) add.findViewById(R.id.dialog_auth_user);
        add.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("密码不能为空", String.valueOf(((EditText) add.findViewById(R.id.edt_password)).getError()));
        text(add, R.id.edt_password, "wrong");
        add.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("密码验证失败", toast());
        text(add, R.id.edt_password, StubState.PASSWORD);
        add.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("不能为空", String.valueOf(user.getError()));
        user.setText(StubState.USER);
        add.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("不能授权给自己", String.valueOf(user.getError()));
        user.setText("ghost");
        add.findViewById(R.id.dialog_btn_commit).performClick();
        until("unknown user refused", () -> "用户不存在，请检查后重试".equals(String.valueOf(user.getError())));
        user.setText("alice");
        // auth_1 sets the first permit flag, giving permit [1, 0, none, none].
        add.findViewById(R.id.dialog_auth_1).performClick();
        add.findViewById(R.id.dialog_btn_commit).performClick();
        until("authorised", () -> "授权成功".equals(toast()) && list.getExpandableListAdapter().getGroupCount() == 1);
        JsonObject create = frames("create").get(0);
        // State 19 marks a family authorisation. person holds "none" and the authorised user, and
        // admin is the account user.
        assertEquals("19", msg(create, "state"));
        assertEquals("[\"none\",\"alice\"]", create.getAsJsonObject("msg").get("person").toString());
        assertEquals("[\"1\",\"0\",\"none\",\"none\"]", create.getAsJsonObject("msg").get("permit").toString());
        assertEquals(StubState.USER, msg(create, "admin"));

        add = menu(auth, 0);
        text(add, R.id.edt_password, StubState.PASSWORD);
        text(add, R.id.dialog_auth_user, "alice");
        add.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("你已经授权过", String.valueOf(((EditText) add.findViewById(R.id.dialog_auth_user)).getError()));
        add.dismiss();

        child(auth, list);
        sheet(auth, 1);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("alice", ((EditText) edit.findViewById(R.id.dialog_auth_user)).getText().toString());
        text(edit, R.id.edt_password, StubState.PASSWORD);
        // auth_2 sets the second flag, so after the edit permit becomes [1, 1, none, none].
        edit.findViewById(R.id.dialog_auth_2).performClick();
        edit.findViewById(R.id.dialog_btn_commit).performClick();
        until("edited", () -> "编辑成功".equals(toast()));
        assertEquals("[\"1\",\"1\",\"none\",\"none\"]", authNode().get("permit").toString());

        child(auth, list);
        sheet(auth, 0);
        Dialog delete = ShadowDialog.getLatestDialog();
        text(delete, R.id.delete_xiao_rui_password, StubState.PASSWORD);
        delete.findViewById(R.id.delete_xiao_rui_commit).performClick();
        until("authorisation removed", () -> "取消成功".equals(toast()) && list.getExpandableListAdapter().getGroupCount() == 0);
        // The delete frame goes to the account user, and the authorisation node is removed.
        assertEquals(StubState.USER, frames("delete").get(0).getAsJsonObject("hrpush").getAsJsonObject("dst").get("user").getAsString());
        assertTrue(world.find(n -> "hrsc-al".equals(str(n, "sy"))).isEmpty());

        // With the lock offline, an otherwise valid authorisation gets the offline toast.
        lockNode().addProperty("online", "0");
        add = menu(auth, 0);
        text(add, R.id.edt_password, StubState.PASSWORD);
        text(add, R.id.dialog_auth_user, "alice");
        add.findViewById(R.id.dialog_btn_commit).performClick();
        until("offline answered", () -> "门锁不在线".equals(toast()));
    }

    @Test
    public void temporaryAuthorisationDurationAndPinView() {
        MainActivity main = signInOnline();
        LockAuthorityActivity auth = fromMenu(main, R.id.rl_author_manager, LockAuthorityActivity.class);
        ExpandableListView list = (ExpandableListView) auth.findViewById(R.id.activity_authority_expandable_list);

        // Entry 1 of the "+" menu opens the temporary-authorisation dialog. It checks the admin
        // password, then the phone, then the duration.
        Dialog temp = menu(auth, 1);
        temp.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("管理员密码不能为空", String.valueOf(((EditText) temp.findViewById(R.id.edt_admin_password)).getError()));
        text(temp, R.id.edt_admin_password, StubState.PASSWORD);
        temp.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("手机号码不能为空", String.valueOf(((EditText) temp.findViewById(R.id.dialog_temporary_tele)).getError()));
        text(temp, R.id.dialog_temporary_tele, "13800000000");
        temp.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("授权时间不能为空", toast());

        TextView time = (TextView) temp.findViewById(R.id.dialog_temporary_time);
        // The time field opens a picker. Hours 2 and minutes 30 come back zero-padded as "02:30".
        time.performClick();
        ((NumberPicker) auth.findViewById(R.id.options1)).setValue(2);
        ((NumberPicker) auth.findViewById(R.id.options2)).setValue(30);
        auth.findViewById(R.id.btnSubmit).performClick();
        assertEquals("02:30", time.getText().toString());
        // Submitting the picker must leave the dialog open.
        assertTrue(temp.isShowing());
        temp.findViewById(R.id.dialog_btn_commit).performClick();
        until("lock answered", () -> "设置临时密码不成功".equals(toast()));
        JsonObject set = frames("set").get(0);
        // State 20 marks a temporary-authorisation request, sent in a "set" frame with the chosen
        // time.
        assertEquals("20", msg(set, "state"));
        assertEquals("02:30", msg(set, "time"));
        // Utils.HRKEY is empty, so the licence of the admin password is empty
        assertEquals("[\"\",\"13800000000\"]", set.getAsJsonObject("msg").get("person").toString());

        // a temporary entry made elsewhere: its PIN is shown behind the account password
        JsonObject entry = new JsonObject();
        // A temporary entry with state 21. Its PIN is stored Base64-encoded in person[0], next to
        // the phone.
        for (String[] kv : new String[][]{{"did", "777"}, {"uid", str(lockNode(), "uid")}, {"uuid", StubState.LOCK_UUID},
                {"types", "common"}, {"sy", "hrsc-al"}, {"admin", StubState.USER}, {"state", "21"}, {"time", "02:30"}})
            entry.addProperty(kv[0], kv[1]);
        entry.add("person", new Gson().toJsonTree(new String[]{Base64.getEncoder().encodeToString("246810".getBytes()), "13800000000"}));
        entry.add("permit", new Gson().toJsonTree(new String[]{"1", "0", "none", "none"}));
        world.nodes.add(entry);
        // A refresh reloads the list so the new node shows up.
        auth.onRefresh();
        until("entry listed", () -> list.getExpandableListAdapter().getGroupCount() == 1);

        child(auth, list);
        sheet(auth, 1);
        Dialog check = ShadowDialog.getLatestDialog();
        // The PIN stays hidden until the account password is entered. The dialog then shows it
        // decoded back to 246810.
        assertEquals(View.GONE, check.findViewById(R.id.lock_pass_ll).getVisibility());
        text(check, R.id.delete_xiao_rui_password, StubState.PASSWORD);
        check.findViewById(R.id.delete_xiao_rui_commit).performClick();
        assertEquals(View.VISIBLE, check.findViewById(R.id.lock_pass_ll).getVisibility());
        assertEquals("246810", ((TextView) check.findViewById(R.id.lock_password)).getText().toString());
        check.dismiss();

        child(auth, list);
        sheet(auth, 0);
        Dialog delete = ShadowDialog.getLatestDialog();
        text(delete, R.id.delete_xiao_rui_password, StubState.PASSWORD);
        delete.findViewById(R.id.delete_xiao_rui_commit).performClick();
        until("temporary entry deleted", () -> "删除成功".equals(toast()) && list.getExpandableListAdapter().getGroupCount() == 0);
        // Deleting the temporary entry issues a DELETE for node 777 and removes the node from the
        // world.
        assertTrue(world.http.stream().anyMatch(r -> r.startsWith("DELETE www.smartlock.example /?q=homeapi/node/777")));
        assertEquals(null, world.node("777"));
    }

    /**
     * setText on the dialog's field, as if the user had typed it.
     */
    private static void text(Dialog d, int id, String value) {
        ((TextView) d.findViewById(id)).setText(value);
    }

    private void addUser(String name) {
        JsonObject u = new JsonObject();
        // The uid is built from the name length, for example "45" for a five-letter name.
        u.addProperty("uid", "4" + name.length());
        u.addProperty("name", name);
        u.addProperty("mail", name + "@example.com");
        u.addProperty("pass", "secret1");
        world.users.put(name, u);
    }

    private JsonObject authNode() {
        // Throws if no authorisation node exists, because get(0) assumes one.
        return world.find(n -> "hrsc-al".equals(str(n, "sy"))).get(0);
    }

    /** Opens the "+" menu of the authority screen and chooses an entry; returns the dialog it opens. */
    private static Dialog menu(Activity auth, int position) {
        // The "+" button shows a PopupWindow. The shadow application holds the latest one, and its
        // list item is clicked with a view built by the adapter.
        auth.findViewById(R.id.rl_add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(R.id.popmenu_list);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Long-presses a row of a list, as the list does on a long touch. */
    private static void longPress(ListView list, int position) {
        // Calls the long-click listener directly with an adapter-built view. This fails with a
        // NullPointerException if the list has no such listener.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Taps the first permission row of the first entry of the authority list. */
    private static void child(Activity a, ExpandableListView list) {
        // The group must be expanded first. Flat position 1 is then its first child.
        list.expandGroup(0);
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), 1, 0);
        idle();
    }

    /** Chooses an entry of the app's action sheet (IosAlertView) shown last on the screen. */
    private static void sheet(Activity a, int position) {
        List<View> found = new ArrayList<>();
        // Gathers every action-sheet list in the window. The last one found in depth-first order
        // is taken as the sheet shown last.
        collect(a.getWindow().getDecorView(), R.id.iosAlertButtonListView, found);
        ListView l = (ListView) found.get(found.size() - 1);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        idle();
    }

    private static void collect(View v, int id, List<View> out) {
        // Walks the view tree depth-first and collects every view with the id, not just the first.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    private static JsonObject record(String did, String title) {
        // Records are unlock nodes of this lock. The title packs time, user and action as
        // "time|user|action", and each record starts unread.
        JsonObject r = new JsonObject();
        r.addProperty("did", did);
        r.addProperty("uuid", StubState.LOCK_UUID);
        r.addProperty("types", "common");
        r.addProperty("sy", "unlock");
        r.addProperty("title", title);
        r.addProperty("unread", "unread");
        return r;
    }
}
