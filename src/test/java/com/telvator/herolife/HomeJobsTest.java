/*
 * Robolectric tests of the home tab: the device cover flow, live lock and hub status over the push
 * connection, the long-press sheet (rename, delete, update, give back) and the lock and hub menus.
 * A test signs in through AppTest, waits with showing() until the list has loaded, and swipes with
 * select(). It acts through sheet() and the password dialog filled by confirm(), then checks
 * toasts, the HTTP lines in world.http, the push frames in world.tcp and the node data left in
 * world. Helpers that read or change world's lists lock world or world.tcp, because server threads
 * use those lists at the same time.
 */
package com.telvator.herolife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvator.herolife.activity.ChatActivity;
import com.telvator.herolife.activity.EnvironmentActivity;
import com.telvator.herolife.activity.InfraredActivity;
import com.telvator.herolife.activity.LockAuthorityActivity;
import com.telvator.herolife.activity.LockControlActivity;
import com.telvator.herolife.activity.LockPassSetActivity;
import com.telvator.herolife.activity.LockRecordActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.entity.HR_Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import herolife.stubs.StubState;
import me.crosswall.lib.coverflow.core.PagerContainer;

import static herolife.stubs.StubState.HUB_TITLE;
import static herolife.stubs.StubState.HUB_UUID;
import static herolife.stubs.StubState.LOCK_TITLE;
import static herolife.stubs.StubState.LOCK_UUID;
import static herolife.stubs.StubState.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's device list, live status, device sheet (rename, delete, update, give back) and menus. */
public class HomeJobsTest extends AppTest {
    /**
     * Ids of alice's shared lock and of her authorisation node; share() writes them into world and
     * the tests compare against them.
     */
    static final String SHARED_UUID = "c0ffee000001", SHARED_TITLE = "Alice door", AUTH_DID = "9003";

    @Test
    public void listsOwnSharedAndHubDevicesAndPullRefreshes() {
        // Own lock first, hub second. The hub page shows the hub panel instead of the lock panel,
        // with its firmware version.
        MainActivity main = signIn();
        showing(main, 2);
        assertEquals(Arrays.asList(LOCK_TITLE, HUB_TITLE), titles(main));
        select(main, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_xr).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_lock).getVisibility());
        assertEquals("v0.0.1", text(main, R.id.tv_version));

        // Both permits "1" (unlock and records). Once pulled, the shared lock sits between the own
        // lock and the hub.
        share(world, "1", "1");
        pull(main);
        showing(main, 3);
        assertEquals(Arrays.asList(LOCK_TITLE, SHARED_TITLE, HUB_TITLE), titles(main));
        // The refresh looks up authorisations by person=demo and then the shared devices by uuid
        // in parentheses.
        assertTrue(world.http.contains("GET www.home-service.example /?q=deviceapi/herolife-dev-hrsc-al&person=demo\n"));
        assertTrue(world.http.contains("GET www.home-service.example /?q=deviceapi/herolife-dev&uuid=(" + SHARED_UUID + ")\n"));
    }

    @Test
    public void showsLockAndHubStatusOverTcp() {
        MainActivity main = signInOnline();
        showing(main, 2);
        // The status query is delayed, so the clock is moved 1 s before waiting for the lock's
        // battery of 80.
        later(1000);
        until("lock battery", () -> "80".equals(text(main, R.id.tv_electric_quantity)));
        JsonObject state = sentFrame(world, "state");
        assertEquals(LOCK_UUID, state.getAsJsonObject("hrpush").getAsJsonObject("dst").get("dev").getAsString());
        // The lock is asked with a state frame, state "8", and the icon turns on once it answers.
        assertEquals("8", state.getAsJsonObject("msg").get("state").getAsString());
        assertEquals(R.drawable.icon_on, icon(main));

        // JsonObject.add replaces the hub's existing online value, so the next query sees the hub
        // offline.
        hub().add("online", JsonParser.parseString("[\"0\"]"));
        select(main, 1);
        // Selecting the offline hub toasts that the target is offline, turns the icon off and
        // clears the battery text.
        until("hub offline", () -> "目标设备不在线".equals(toast()));
        until("status closed", () -> icon(main) == R.drawable.icon_off);
        assertEquals("", text(main, R.id.tv_electric_quantity));

        hub().add("online", JsonParser.parseString("[\"1\"]"));
        pull(main);
        until("hub answers", () -> icon(main) == R.drawable.icon_on);
        // With the hub online again a pull sends a control frame whose mess asks for the hub's
        // status.
        JsonObject control = sentFrame(world, "control");
        assertEquals(HUB_UUID, control.getAsJsonObject("hrpush").getAsJsonObject("dst").get("dev").getAsString());
        assertEquals("查询小睿状态", control.getAsJsonObject("msg").get("mess").getAsString());
    }

    @Test
    public void renamesADevice() {
        MainActivity main = signIn();
        showing(main, 2);
        // Sheet item 1 on page 0 opens the rename dialog. The lock's sheet title ends with its
        // firmware version in parentheses.
        assertEquals(LOCK_TITLE + " (固件版本：0.0.1)", sheet(main, 0, 1));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(LOCK_TITLE, text(d.findViewById(R.id.dialog_device_title)));
        ((TextView) d.findViewById(R.id.edt_device_title)).setText("Back door");
        d.findViewById(R.id.dialog_btn_commit).performClick();
        until("renamed", () -> "修改成功".equals(toast()));
        // The node's title changes in world, and the reloaded list shows the new name in the title
        // bar.
        assertEquals("Back door", lock().get("title").getAsString());
        until("list reloaded", () -> "Back door".equals(text(main, R.id.spinner_text)));
    }

    @Test
    public void deletesAHubAndALockWithItsAuthorisations() {
        MainActivity main = signIn();
        showing(main, 2);
        // Dids are read now because both nodes are gone from world after deletion.
        String hubDid = hub().get("did").getAsString(), lockDid = lock().get("did").getAsString();
        select(main, 1);
        // Item 0 of the hub's sheet is delete; the hub's title has no space before the version
        // suffix, the lock's does.
        assertEquals(HUB_TITLE + "(固件版本：0.0.1)", sheet(main, 1, 0));
        // A wrong password gives the verification-failed toast; no DELETE is checked until the
        // right one is entered.
        confirm("wrong");
        assertEquals("密码验证失败", toast());
        confirm(PASSWORD);
        until("hub deleted", () -> "删除成功".equals(toast()));
        assertTrue(world.http.contains("DELETE www.home-service.example /?q=deviceapi/node/" + hubDid + "\n"));
        assertNull(hub());
        until("hub gone", () -> pager(main).getAdapter().getCount() == 1);

        // Locked because server threads read world.nodes. Node 9010 authorises the lock to alice
        // with admin demo.
        synchronized (world) {
            world.nodes.add(node("{uid:'1000',did:'9010',types:'common',sy:'hrsc-al',state:'1',uuid:'" + LOCK_UUID
                    + "',admin:'demo',person:['none','alice'],permit:['1','1','none','none'],time:'none',title:'alice'}"));
        }
        // Cleared so the wait below sees the lock's success toast, not the one left by the hub.
        ShadowToast.reset();
        sheet(main, 0, 0);
        confirm(PASSWORD);
        until("lock deleted", () -> "删除成功".equals(toast()));
        // Deleting a lock first looks up its authorisations by user=demo and deletes each one
        // (9010) as well as the lock node.
        assertTrue(world.http.contains("GET www.home-service.example /?q=deviceapi/herolife-dev-hrsc-al&user=demo\n"));
        assertTrue(world.http.contains("DELETE www.home-service.example /?q=deviceapi/node/9010\n"));
        assertTrue(world.http.contains("DELETE www.home-service.example /?q=deviceapi/node/" + lockDid + "\n"));
        until("authorisation gone", () -> world.node("9010") == null);
        assertNull(lock());
        // With no devices left the title bar falls back to its placeholder text.
        until("list empty", () -> "设备名称".equals(text(main, R.id.spinner_text)));
    }

    @Test
    public void updatesTheDeviceLicenceWithTheEmptyComputedLicence() {
        MainActivity main = signIn();
        showing(main, 2);
        // Item 2 of the lock's sheet opens the update dialog, whose title quotes the device name.
        sheet(main, 0, 2);
        assertEquals("更新\"" + LOCK_TITLE + "\"设备信息", text(ShadowDialog.getLatestDialog().findViewById(R.id.delete_xiao_rui_title)));
        confirm(PASSWORD);
        until("updated", () -> "更新成功".equals(toast()));
        // Form body: type, title with the space as "+", and the licence field with its brackets
        // percent-encoded and an empty value.
        String put = "PUT www.home-service.example /?q=deviceapi/node/" + lock().get("did").getAsString()
                + "\ntype=hrsc&title=Front+door&field_licence%5Bund%5D%5B0%5D%5Bvalue%5D=";
        // On failure the message lists every recorded request.
        assertTrue(world.http.toString(), world.http.contains(put));
        assertEquals("", lock().get("licence").getAsString());
    }

    @Test
    public void givesBackALockSharedWithMe() {
        share(world, "1", "1");
        MainActivity main = signInOnline();
        showing(main, 3);
        select(main, 1);
        // A lock shared by someone else has its own sheet title suffix, and item 0 gives it back.
        assertEquals(SHARED_TITLE + "（别人授权）", sheet(main, 1, 0));
        confirm(PASSWORD);
        until("given back", () -> "取消授权成功".equals(toast()));
        // Giving back sends a delete frame to alice's user and device, carrying the
        // authorisation's did, and the node disappears from world.
        JsonObject delete = sentFrame(world, "delete");
        assertEquals("alice", delete.getAsJsonObject("hrpush").getAsJsonObject("dst").get("user").getAsString());
        assertEquals(SHARED_UUID, delete.getAsJsonObject("hrpush").getAsJsonObject("dst").get("dev").getAsString());
        assertEquals(AUTH_DID, delete.getAsJsonObject("msg").get("did").getAsString());
        assertNull(world.node(AUTH_DID));
        until("shared lock gone", () -> pager(main).getAdapter().getCount() == 2);
    }

    @Test
    public void lockMenuOpensTheLockScreens() {
        MainActivity main = signIn();
        showing(main, 2);
        // Each lock row starts one screen. The unlock screen and the password and authority
        // screens get the lock under "hrsc".
        main.findViewById(R.id.rl_phone_unlock).performClick();
        Intent i = started(main, LockControlActivity.class);
        assertEquals(LOCK_UUID, ((HR_Device) i.getParcelableExtra("hrsc")).getUuid());
        assertEquals("demo", i.getStringExtra("dstname"));
        main.findViewById(R.id.rl_query_record).performClick();
        i = started(main, LockRecordActivity.class);
        assertEquals("demo", i.getStringExtra("admin"));
        // Default true, so false proves the extra was put, meaning the user is not an authorised
        // guest.
        assertEquals(false, i.getBooleanExtra("isauthor", true));
        main.findViewById(R.id.rl_manager_pass).performClick();
        assertEquals(LOCK_UUID, ((HR_Device) started(main, LockPassSetActivity.class).getParcelableExtra("hrsc")).getUuid());
        main.findViewById(R.id.rl_author_manager).performClick();
        assertEquals(LOCK_UUID, ((HR_Device) started(main, LockAuthorityActivity.class).getParcelableExtra("hrsc")).getUuid());
    }

    @Test
    public void hubMenuOpensTheHubScreens() {
        MainActivity main = signIn();
        showing(main, 2);
        select(main, 1);
        // rows and screens pair up by index; each hub screen gets the hub under the long extra
        // key.
        int[] rows = {R.id.rl_environmental_parameter, R.id.rl_home_control, R.id.rl_interaction};
        Class<?>[] screens = {EnvironmentActivity.class, InfraredActivity.class, ChatActivity.class};
        for (int k = 0; k < rows.length; k++) {
            main.findViewById(rows[k]).performClick();
            HR_Device hub = started(main, screens[k]).getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
            assertEquals(HUB_UUID, hub.getUuid());
        }
    }

    // ---- helpers, shared with HomeRulesTest ----

    /** Puts a second account "alice", her lock and her authorisation of it to the user (permits as given) into the stand-in's data. */
    static void share(StubState world, String unlock, String records) {
        // Locked because server threads read users and nodes.
        synchronized (world) {
            world.users.put("alice", node("{uid:'9001',name:'alice',mail:'alice@example.com',pass:'alice123'}"));
            // Alice's lock (did 9002), owned by alice, online, at level 60.
            world.nodes.add(node("{uid:'9001',did:'9002',uuid:'" + SHARED_UUID + "',types:'hrsc',version:'0.0.1',title:'" + SHARED_TITLE
                    + "',brand:'herolife',level:'60',online:'1',state:'1',owner:'alice',op:['1','1','1','1','none','none','none','none','none','none']}"));
            // Authorisation node: admin alice, person list naming demo, first two permits from the
            // arguments, the other two "none".
            world.nodes.add(node("{uid:'9001',did:'" + AUTH_DID + "',types:'common',sy:'hrsc-al',state:'1',uuid:'" + SHARED_UUID
                    + "',admin:'alice',person:['none','demo'],permit:['" + unlock + "','" + records + "','none','none'],time:'none',title:'demo'}"));
        }
    }

    /**
     * Gson's parseString is lenient, so the single quotes and unquoted keys in these literals
     * parse.
     */
    static JsonObject node(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * First node with the lock's uuid and types "hrsc", or null once deleted.
     */
    JsonObject lock() {
        List<JsonObject> l = world.find(n -> LOCK_UUID.equals(n.get("uuid").getAsString()) && "hrsc".equals(n.get("types").getAsString()));
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * First node with the hub's uuid and types "xiaorui", or null once deleted. has("uuid") skips
     * nodes without one.
     */
    JsonObject hub() {
        List<JsonObject> l = world.find(n -> n.has("uuid") && HUB_UUID.equals(n.get("uuid").getAsString()) && "xiaorui".equals(n.get("types").getAsString()));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The last frame of the given type that the push server received, waiting for it. */
    static JsonObject sentFrame(StubState world, String type) {
        // Reads again after the wait, so the result is the newest frame of that type, which may be
        // newer than the one that ended the wait.
        until("a " + type + " frame", () -> last(world, type) != null);
        return last(world, type);
    }

    /**
     * Scans from the end for the newest match. Locks world.tcp because the push server's thread
     * appends to it.
     */
    private static JsonObject last(StubState world, String type) {
        synchronized (world.tcp) {
            for (int k = world.tcp.size() - 1; k >= 0; k--)
                if (type.equals(world.tcp.get(k).getAsJsonObject("hrpush").get("type").getAsString())) return world.tcp.get(k);
        }
        return null;
    }

    /**
     * The ViewPager sits inside the cover-flow container.
     */
    static ViewPager pager(Activity main) {
        return ((PagerContainer) main.findViewById(R.id.pager_container)).getViewPager();
    }

    /** Waits until the home list has loaded n devices. */
    static void showing(Activity main, int n) {
        // Also waits for the title bar to leave its placeholder, since the count can be reached
        // before the titles are set.
        until(n + " devices", () -> pager(main).getAdapter().getCount() == n && !"设备名称".equals(text(main, R.id.spinner_text)));
    }

    /** Swipes the cover flow to the page. */
    static void select(Activity main, int page) {
        // false switches the page without smooth scrolling; idle() then runs the page-change
        // callbacks that update the panels and title.
        pager(main).setCurrentItem(page, false);
        idle();
    }

    /** The titles that the title bar shows while swiping through every page; ends on the first page. */
    static List<String> titles(Activity main) {
        // Reads the count on each pass, so a list that changes while swiping is followed.
        List<String> out = new ArrayList<>();
        for (int k = 0; k < pager(main).getAdapter().getCount(); k++) {
            select(main, k);
            out.add(text(main, R.id.spinner_text));
        }
        select(main, 0);
        return out;
    }

    /** Pulls the home list down, as the swipe layout does. */
    static void pull(Activity main) {
        // Counted first so the wait sees only requests caused by this pull.
        int before = world().http.size();
        try {
            // The listener is private in SwipeRefreshLayout, so it is read by reflection and
            // called as a pull gesture would call it.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(main.findViewById(R.id.swipe_container))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // A refresh sends at least two requests, as the list test shows; settle() then lets their
        // answers reach the screen.
        until("list requests", () -> world().http.size() >= before + 2);
        settle();
    }

    private static StubState world() {
        // Static helpers have no test instance, so they reach the state through
        // StubServers.start().
        return herolife.stubs.StubServers.start();
    }

    /** Runs the main looper for a moment so that answers on their way are delivered. */
    static void settle() {
        // 25 rounds of 20 ms: about half a second of looper runs.
        for (int k = 0; k < 25; k++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Long-presses the cover of the page and taps the sheet's item; returns the sheet's title. */
    static String sheet(Activity main, int page, int item) {
        View cover = null;
        ViewPager p = pager(main);
        try {
            // ViewPager's child order need not match page order, so each child's
            // LayoutParams.position, a hidden field, picks the cover of the page.
            Field pos = ViewPager.LayoutParams.class.getDeclaredField("position");
            pos.setAccessible(true);
            for (int k = 0; k < p.getChildCount(); k++)
                if (pos.getInt(p.getChildAt(k).getLayoutParams()) == page) cover = p.getChildAt(k).findViewById(R.id.iv_head);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertNotNull("cover " + page, cover);
        // The long press adds the sheet as the last child of the activity's content view, which is
        // where it is looked up.
        cover.performLongClick();
        idle();
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        View sheet = content.getChildAt(content.getChildCount() - 1);
        ListView items = (ListView) sheet.findViewById(R.id.iosAlertButtonListView);
        String title = text(sheet.findViewById(R.id.iosAlertTitle));
        // Clicks by position with no item view; the id is the same number.
        items.performItemClick(null, item, item);
        // 300 ms lets the sheet's delayed handling of the tap run and its dialog appear.
        later(300);
        return title;
    }

    /** Types the password into the latest device dialog and commits it. */
    static void confirm(String password) {
        // The latest dialog must be the password dialog just opened, since its ids are looked up
        // directly.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.delete_xiao_rui_password)).setText(password);
        d.findViewById(R.id.delete_xiao_rui_commit).performClick();
        idle();
    }

    static Intent started(Activity main, Class<?> screen) {
        // Consumes the intent, so the next call sees the next started screen.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " started", i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    static int icon(Activity main) {
        // The drawable's resource id, compared with R.drawable.icon_on and icon_off.
        return shadowOf(((ImageView) main.findViewById(R.id.spinner_logo)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }
}
