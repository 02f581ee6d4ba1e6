/*
 * Drives the app's TCP push handling and the home screen's lock menu under Robolectric, and checks
 * the results through broadcasts, toasts, started intents and the shared test world. The frame
 * test feeds a TcpService hand-made byte frames split at awkward points and reads the broadcasts
 * back through sent(). The other tests sign in a MainActivity, change the world's device,
 * authorisation and permit nodes under its lock, and then click menu rows or sheet entries.
 * Replies and reloads land later, so most checks wait through until(...) with a condition.
 * world.http and the frames the server received (sentFrame) prove what went out.
 */
package com.telvator.herolife;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvator.herolife.activity.LockControlActivity;
import com.telvator.herolife.activity.LockRecordActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.entity.HR_SCDevice;
import com.telvator.herolife.entity.TcpStateEntity;
import com.telvator.herolife.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.telvator.herolife.HomeJobsTest.*;
import static herolife.stubs.StubState.HUB_TITLE;
import static herolife.stubs.StubState.LOCK_TITLE;
import static herolife.stubs.StubState.LOCK_UUID;
import static herolife.stubs.StubState.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the home jobs: TCP frames both ways, server status codes, the lock menu's permission checks, the device sheet. */
public class HomeRulesTest extends AppTest {
    /**
     * Expected toast texts. CLOSED is what the lock rows show in these tests while the lock node's
     * state is "5". DENIED is what they show for a shared lock without permits.
     */
    private static final String CLOSED = "远程开关已关闭，请打开远程开关按钮", DENIED = "没有权限查询";

    /**
     * Checks frames in both directions. Outgoing, frameFormat yields hrpush, length, the UTF-8
     * byte count, the JSON and a closing \r\n\0. The count must be bytes, not chars: "张三" is 2
     * chars but 6 bytes. Incoming, frames are split across receive calls, led by junk bytes and
     * interleaved with a heartbeat, and each must still give its broadcast in order.
     */
    @Test
    public void framesCarryTheirByteLengthAndAreReassembledAndDispatchedByType() {
        String f = Utils.frameFormat("tk", "state", "张三", "phone", "demo", LOCK_UUID, "8", "none", "none");
        String[] p = f.split("\r\n");
        assertEquals("hrpush", p[0]);
        assertEquals("length", p[1]);
        assertEquals(p[3].getBytes(StandardCharsets.UTF_8).length, Integer.parseInt(p[2]));
        assertTrue(f.endsWith(p[3] + "\r\n\0"));
        assertEquals("张三", JsonParser.parseString(p[3]).getAsJsonObject().getAsJsonObject("hrpush").getAsJsonObject("src").get("user").getAsString());

        TcpService svc = Robolectric.buildService(TcpService.class).get();
        svc.connected();
        byte[] state = frame("{hrpush:{type:'state',desc:'状态',src:{user:'demo',dev:'" + LOCK_UUID + "'}},msg:{state:'1',online:'1',level:'77'}}");
        byte[] delete = frame("{hrpush:{type:'delete'},msg:{types:'common',sy:'hrsc-al',did:'1'}}");
        byte[] update = frame("{hrpush:{type:'update'},msg:{types:'hrsc',uuid:'" + LOCK_UUID + "',did:'1',uid:'1'}}");
        // Junk plus the first 40 bytes of the state frame: nothing may be dispatched until the
        // rest arrives.
        svc.receive(concat("xx".getBytes(), slice(state, 0, 40)));
        assertEquals(0, sent().size());
        // This chunk ends the state frame, holds a whole delete frame and starts the update frame.
        // The input must therefore be cut at each frame end, with the tail kept for the next call.
        svc.receive(concat(slice(state, 40, state.length), delete, slice(update, 0, 30)));
        // A heartbeat arrives while the update frame is half received. It adds no broadcast, and
        // the kept fragment must still complete into the update frame.
        svc.receive("hrhb\r\n\0".getBytes());
        svc.receive(slice(update, 30, update.length));
        svc.receive(frame("{hrpush:{type:'search'},msg:{types:'hrdo'}}"));
        svc.receive(frame("{hrpush:{type:'response'},msg:{}}"));
        // Status 240 on a login frame counts as success and stores the token on MainActivity.
        svc.receive(frame("{hrpush:{type:'login',status:'240'},msg:{token:'t240'}}"));
        List<Intent> out = sent();
        List<String> actions = new ArrayList<>();
        for (Intent i : out) actions.add(i.getAction());
        // Five actions from seven frames: the heartbeat and the search frame add none. Delete with
        // types common and sy hrsc-al maps to the lock-authority delete, and update with types
        // hrsc maps to the push-setting broadcast.
        assertEquals(Arrays.asList("state", "com.telvator.herolife.broadcast. lock authority delete", "com.telvator.herolife.broadcast.push setting",
                "com.telvator.herolife.broadcast.response", "tcp login succeed"), actions);
        // The parcelled extras carry the parsed messages: the battery level from the state frame
        // and the uuid from the update frame.
        assertEquals("77", ((TcpStateEntity) out.get(0).getParcelableExtra("tcp_send_state_info")).getMsg().getLevel());
        assertEquals(LOCK_UUID, ((HR_SCDevice) out.get(2).getParcelableExtra("hrsc push setting")).getUuid());
        assertEquals("t240", MainActivity.token);
    }

    /**
     * Each error status maps to its own toast, and status 230 with a desc shows that desc as is.
     * main.run, posted 3000 ms ahead and fired by later(3000), acts as the status timeout. After
     * the first errors it leaves the last toast in place but turns the icon off and blanks the
     * level. After an error with no status, the generic text shows first and the run then shows
     * the timeout text.
     */
    @Test
    public void serverErrorsShowTheirStatusMessageAndCloseTheStatus() {
        MainActivity main = signIn();
        showing(main, 2);
        TcpService svc = Robolectric.buildService(TcpService.class).get();
        svc.connected();
        svc.receive(frame("{hrpush:{type:'state',src:{user:'demo',dev:'" + LOCK_UUID + "'}},msg:{state:'1',online:'1',level:'77'}}"));
        // The state must first be on screen, so that the later off icon and blank level come from
        // the error path.
        until("lock status", () -> "77".equals(text(main, R.id.tv_electric_quantity)));
        assertEquals(R.drawable.icon_on, icon(main));
        main.handler.postDelayed(main.run, 3000);
        // c[0] is spliced into the frame as raw JSON, which is why the third case can carry a desc
        // field next to its status.
        String[][] cases = {{"'221'", "目标设备不在线"}, {"'241'", "该用户名下同名设备已经登陆"}, {"'230',desc:'忙'", "忙"}};
        for (String[] c : cases) {
            svc.receive(frame("{hrpush:{type:'error',status:" + c[0] + "},msg:{}}"));
            idle();
            assertEquals(c[1], toast());
        }
        later(3000);
        assertEquals("忙", toast());
        assertEquals(R.drawable.icon_off, icon(main));
        assertEquals("", text(main, R.id.tv_electric_quantity));

        // Re-arms the timeout, since the first run has already fired.
        main.handler.postDelayed(main.run, 3000);
        svc.receive(frame("{hrpush:{type:'error'},msg:{}}"));
        idle();
        assertEquals("未知错误", toast());
        later(3000);
        assertEquals("操作超时", toast());
    }

    /**
     * With no lock (hrsc) or hub (xiaorui) nodes left, each of the four lock rows must toast the
     * no-device text and start no screen.
     */
    @Test
    public void lockMenuRefusesWithoutDevices() {
        synchronized (world) {
            world.nodes.removeIf(n -> n.has("types") && n.get("types").getAsString().matches("hrsc|xiaorui"));
        }
        MainActivity main = signIn();
        // Waits for the device list GET for user demo, so the rows are tested against the loaded
        // empty list and not before loading.
        until("empty list loaded", () -> world.http.contains("GET www.home-service.example /?q=deviceapi/herolife-dev&user=demo\n"));
        idle();
        for (int row : new int[]{R.id.rl_phone_unlock, R.id.rl_query_record, R.id.rl_manager_pass, R.id.rl_author_manager}) {
            // Reset before each click so toast() reflects only this row.
            ShadowToast.reset();
            main.findViewById(row).performClick();
            assertEquals("没有设备", toast());
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * For the user's own lock with state "5", unlock and authorisation are refused with CLOSED,
     * while records still open with demo as admin. The shared lock on page 1 has no permits, so
     * all four rows are denied and a state query to its owner alice goes out. Adding a permit
     * array and pulling to refresh then lets records and unlock through on alice's behalf.
     */
    @Test
    public void lockMenuFollowsRemoteSwitchAndSharedPermits() {
        share(world, "0", "0");
        synchronized (world) {
            world.find(n -> LOCK_UUID.equals(n.get("uuid").getAsString()) && n.has("op")).get(0).addProperty("state", "5");
        }
        MainActivity main = signInOnline();
        showing(main, 3);
        assertEquals(CLOSED, click(main, R.id.rl_phone_unlock));
        assertEquals(CLOSED, click(main, R.id.rl_author_manager));
        assertEquals("demo", click(main, R.id.rl_query_record, LockRecordActivity.class).getStringExtra("admin"));

        select(main, 1);
        for (int row : new int[]{R.id.rl_phone_unlock, R.id.rl_query_record, R.id.rl_manager_pass, R.id.rl_author_manager})
            assertEquals(DENIED, click(main, row));
        JsonObject state = sentFrame(world, "state");
        assertEquals("alice", state.getAsJsonObject("hrpush").getAsJsonObject("dst").get("user").getAsString());

        synchronized (world) {
            world.node(AUTH_DID).add("permit", JsonParser.parseString("['1','1','none','none']"));
        }
        pull(main);
        // Polls by clicking: reset, click, and stop once the row no longer toasts, which means the
        // reloaded permits are in. That successful click leaves the LockRecordActivity intent
        // queued, which is read next.
        until("permits reloaded", () -> {
            ShadowToast.reset();
            main.findViewById(R.id.rl_query_record).performClick();
            return toast() == null;
        });
        Intent records = started(main, LockRecordActivity.class);
        assertEquals("alice", records.getStringExtra("admin"));
        assertTrue(records.getBooleanExtra("isauthor", false));
        assertEquals("alice", click(main, R.id.rl_phone_unlock, LockControlActivity.class).getStringExtra("dstname"));
    }

    /**
     * Adds a second shared lock whose authorisation node is inserted ahead of the device nodes.
     * Page 1 must use the first lock and page 2 the copy with state "5". The pairing therefore has
     * to follow the uuid both new copies share, not their list position.
     */
    @Test
    public void unlockReadsTheStateOfTheSelectedSharedLock() {
        share(world, "1", "1");
        synchronized (world) {
            // Deep copies keep the originals' did and uuid unchanged. Only the device copy gets
            // state "5".
            JsonObject gate = world.node("9002").deepCopy(), auth = world.node(AUTH_DID).deepCopy();
            gate.addProperty("did", "9004");
            gate.addProperty("uuid", "c0ffee000002");
            gate.addProperty("state", "5");
            auth.addProperty("did", "9005");
            auth.addProperty("uuid", "c0ffee000002");
            world.nodes.add(gate);
            world.nodes.add(0, auth); // the authorisations come in the other order than the devices
        }
        MainActivity main = signIn();
        showing(main, 4);
        select(main, 1);
        assertEquals("alice", click(main, R.id.rl_phone_unlock, LockControlActivity.class).getStringExtra("dstname"));
        select(main, 2);
        assertEquals(CLOSED, click(main, R.id.rl_phone_unlock));
    }

    /**
     * The lock's state is changed in the world only, and the app's own copy still dates from
     * sign-in. An update frame built from the changed node is then sent. The home device counts as
     * replaced once the unlock row refuses with CLOSED.
     */
    @Test
    public void pushSettingReplyReplacesTheHomeDevice() {
        MainActivity main = signInOnline();
        showing(main, 2);
        JsonObject lock;
        synchronized (world) {
            lock = world.find(n -> LOCK_UUID.equals(n.get("uuid").getAsString()) && n.has("op")).get(0);
            lock.addProperty("state", "5");
        }
        HR_SCDevice device = new Gson().fromJson(lock.toString(), HR_SCDevice.class);
        main.sendTcpBroadcast(Utils.frameFormat(MainActivity.token, MainActivity.userName, MainActivity.localDevName,
                MainActivity.userName, LOCK_UUID, device));
        // Fails unless the server received an update frame.
        sentFrame(world, "update");
        until("home device replaced", () -> {
            ShadowToast.reset();
            main.findViewById(R.id.rl_phone_unlock).performClick();
            return CLOSED.equals(toast());
        });
    }

    /**
     * The rename dialog rejects an empty name and the unchanged title and stays open. The delete
     * dialog rejects an empty password and closes on cancel. The closing loop proves that no PUT
     * or DELETE request was made.
     */
    @Test
    public void deviceDialogsCheckTheirInput() {
        MainActivity main = signIn();
        showing(main, 2);
        sheet(main, 0, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView name = (TextView) d.findViewById(R.id.edt_device_title);
        d.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("设备名不能为空", String.valueOf(name.getError()));
        name.setText(LOCK_TITLE);
        d.findViewById(R.id.dialog_btn_commit).performClick();
        assertEquals("设备名一致，无需修改", String.valueOf(name.getError()));
        assertTrue(d.isShowing());

        sheet(main, 0, 0);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.delete_xiao_rui_commit).performClick();
        assertEquals("密码不能为空", String.valueOf(((TextView) d.findViewById(R.id.delete_xiao_rui_password)).getError()));
        d.findViewById(R.id.delete_xiao_rui_cancel).performClick();
        assertFalse(d.isShowing());
        idle();
        for (String r : world.http) assertFalse(r, r.startsWith("PUT") || r.startsWith("DELETE"));
    }

    /**
     * Long-press on cover 1 is acted on whatever page is selected. First the shared lock's cover
     * is hit, and its delete frame carries the authorisation did. With two pages left, the hub's
     * cover is hit, and its sheet title carries the firmware version. Deleting the hub leaves one
     * page and the lock node in place.
     */
    @Test
    public void sheetActsOnTheLongPressedCoverNotTheSelectedPage() {
        share(world, "1", "1");
        MainActivity main = signInOnline();
        showing(main, 3);
        sheet(main, 1, 0);
        confirm(PASSWORD);
        assertEquals(HomeJobsTest.AUTH_DID, sentFrame(world, "delete").getAsJsonObject("msg").get("did").getAsString());
        until("given back", () -> "取消授权成功".equals(toast()));
        showing(main, 2);

        assertEquals(HUB_TITLE + " (固件版本：0.0.1)", sheet(main, 1, 0));
        confirm(PASSWORD);
        until("hub deleted", () -> "删除成功".equals(toast()));
        // Both the world and the pager must have dropped the hub before the lock node is counted.
        until("only the lock left", () -> world.find(n -> n.has("types") && n.get("types").getAsString().equals("xiaorui")).isEmpty()
                && pager(main).getAdapter().getCount() == 1);
        assertEquals(1, world.find(n -> n.has("op") && LOCK_UUID.equals(n.get("uuid").getAsString())).size());
    }

    // ---- helpers ----

    /** Taps the menu row; returns the toast that it showed. */
    private static String click(MainActivity main, int row) {
        ShadowToast.reset();
        main.findViewById(row).performClick();
        return toast();
    }

    /**
     * Variant for rows that open a screen: returns the next started intent for that class,
     * skipping any others.
     */
    private static Intent click(MainActivity main, int row, Class<?> screen) {
        main.findViewById(row).performClick();
        return started(main, screen);
    }

    /** Broadcasts the app sent (other than its own TCP sends). */
    private static List<Intent> sent() {
        List<Intent> out = new ArrayList<>();
        for (Intent i : broadcasts())
            if (i.getAction() != null && !i.getAction().contains("Tcp_Send")) out.add(i);
        return out;
    }

    /** A frame as the push server writes it: "hrpush\r\nlength\r\nN\r\njson\r\n\0". */
    private static byte[] frame(String json) {
        // Reparsing turns the relaxed test JSON (single quotes, bare keys) into strict JSON. The
        // length is then taken in UTF-8 bytes of that exact text, the same count frameFormat is
        // checked to write.
        String j = JsonParser.parseString(json).toString();
        return ("hrpush\r\nlength\r\n" + j.getBytes(StandardCharsets.UTF_8).length + "\r\n" + j + "\r\n\0").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] slice(byte[] b, int from, int to) {
        // from is inclusive and to exclusive, so slice(b, 0, 40) returns the first 40 bytes.
        byte[] out = new byte[to - from];
        System.arraycopy(b, from, out, 0, out.length);
        return out;
    }

    /**
     * Joins the parts in order, so that one receive call sees several frames or fragments.
     */
    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }
}
