/*
 * Checks the hub side of the app in three layers: the AddDeviceUtils singleton that caches
 * air-conditioner (irac) and switch (hrdo) sub-devices under their hub's id, the Utils.frameFormat
 * builders that wrap a sub-device in an hrpush envelope with a byte-length line, and
 * TcpService.receive, which turns framed hub replies into cache changes and broadcasts. setUp
 * empties the shared cache and fills MainActivity's static user name, device name and token,
 * because every built frame header reads them. frame and unframe mirror each other: one makes
 * reply bytes as the push server sends them, the other takes a built frame apart and checks it.
 * The last tests drive whole screens and the running world through AppTest's signInOnline, open
 * and until.
 */
package com.telvator.herolife;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvator.herolife.activity.AirConditionActivity;
import com.telvator.herolife.activity.DeviceRegisterActivity;
import com.telvator.herolife.activity.InfraredActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.activity.StartActivity;
import com.telvator.herolife.data.IRCodeLibAction;
import com.telvator.herolife.data.ircodelib.CodeLib;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.XR_ACDevice;
import com.telvator.herolife.entity.XR_DODevice;
import com.telvator.herolife.entity.XR_Scene;
import com.telvator.herolife.entity.XR_SwitchDevice;
import com.telvator.herolife.utils.AddDeviceUtils;
import com.telvator.herolife.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.List;

import herolife.stubs.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the hub jobs: the sub-device cache, the hub frame builders and TcpService's dispatch of hub replies. */
public class HubRulesTest extends AppTest {
    /**
     * Air-conditioner fixture under hub mid 1002 with did 7. Tests make variants by replacing
     * exact substrings such as "did:'7',uuid:'ac7'", "switch:'00'" and "'25'", so an edit here
     * that changes those substrings makes the replaces do nothing and the assertions fail.
     */
    private static final String AC = "{uid:'1000',mid:'1002',did:'7',uuid:'ac7',types:'irac',title:'客厅空调',switch:'00',"
            + "mode:'01',temperature:'25',windspeed:'00',winddirection:'00',picture:[],regional:[]}";
    /**
     * Two-channel switch fixture with did 8. The assertions below show the parameter layout: a
     * channel count, 'None', then a name/state pair per channel. A partial list whose first value
     * is 1 or 2 replaces only that channel's pair.
     */
    private static final String SW = "{uid:'1000',mid:'1002',did:'8',uuid:'do8',types:'hrdo',title:'台灯',picture:['1'],"
            + "regional:[],parameter:['2','None','台灯','0','插座','0']}";
    /**
     * Intent extra key under which the hub is handed to InfraredActivity, DeviceRegisterActivity
     * and AirConditionActivity.
     */
    private static final String EXTRA = "com.telvator.herolife.intent.Extra_Parcelable";
    /**
     * Gson's fromJson and JsonParser read leniently, so the fixtures' unquoted keys and
     * single-quoted values parse.
     */
    private final Gson gson = new Gson();
    /**
     * Its did 1002 is the mid that the fixtures point at, and its uuid xr1 becomes the destination
     * device in every built frame.
     */
    private HR_XRDevice hub;
    private AddDeviceUtils cache;

    @Before
    public void setUp() throws Exception {
        // The cache is a process-wide singleton, so entries left by an earlier test would change
        // the sizes asserted here.
        HubJobsTest.clearCache(cache = AddDeviceUtils.getInstance());
        // uid and did here must match the fixtures' uid 1000 and mid 1002, or the sub-devices
        // would be listed under another hub.
        hub = gson.fromJson("{uid:'1000',did:'1002',uuid:'xr1',version:'0.0.1',types:'xiaorui'}", HR_XRDevice.class);
        // These statics fill the frame header: header() expects "create demo xr1 demo phone1 tok",
        // which is type, dst user, dst dev (the hub uuid), src user, src dev (this phone) and
        // token.
        MainActivity.userName = "demo";
        MainActivity.localDevName = "phone1";
        MainActivity.token = "tok";
    }

    @After
    public void forgetUser() {
        // Only the two name statics are reset. The token stays as set and is overwritten by the
        // next setUp.
        MainActivity.userName = null;
        MainActivity.localDevName = null;
    }

    @Test
    public void cacheReplacesMatchingEntriesKeepsChannelsApartAndFiltersByHub() {
        // checkAC adds or replaces. The four calls leave hub 1002 with did 7 and did 9 and hub
        // 2000 with one entry.
        cache.checkAC(gson.fromJson(AC, XR_ACDevice.class));
        cache.checkAC(gson.fromJson(AC.replace("did:'7',uuid:'ac7'", "did:'9',uuid:'ac9'"), XR_ACDevice.class));
        cache.checkAC(gson.fromJson(AC.replace("mid:'1002'", "mid:'2000'"), XR_ACDevice.class));
        // Same did and mid as the first entry with a new title: the old entry is removed and the
        // new one appended, so the order becomes [9, 7] and get(1) carries the new title.
        cache.checkAC(gson.fromJson(AC.replace("客厅空调", "主卧空调"), XR_ACDevice.class));
        List<XR_ACDevice> acs = cache.getAcDevices("1002");
        assertEquals(2, acs.size());
        assertEquals("9 主卧空调", acs.get(0).getDid() + " " + acs.get(1).getTitle());
        assertEquals(1, cache.getAcDevices("2000").size());
        // Deletes by the fixture's original title although the cached entry was renamed, so
        // matching does not use the title.
        cache.deleteAC(gson.fromJson(AC, XR_ACDevice.class));
        assertEquals("9", cache.getAcDevices("1002").get(0).getDid());
        assertEquals(1, cache.getAcDevices("1002").size());

        cache.checkDO(gson.fromJson(SW, XR_DODevice.class));
        cache.checkDO(gson.fromJson(SW.replace("did:'8',uuid:'do8'", "did:'6',uuid:'do6'"), XR_DODevice.class));
        // The update's list is ['2','None','风扇','1'], so only channel 2's pair changes, giving [2,
        // None, 台灯, 0, 风扇, 1], and the did 6 entry keeps its full list.
        cache.updateDO(gson.fromJson(SW.replace("['2','None','台灯','0','插座','0']", "['2','None','风扇','1']"), XR_DODevice.class));
        List<XR_DODevice> dos = cache.getDoDevices("1002");
        assertEquals("8", dos.get(0).getDid());
        assertEquals("[2, None, 台灯, 0, 风扇, 1]", dos.get(0).getParameter().toString());
        assertEquals("[2, None, 台灯, 0, 插座, 0]", dos.get(1).getParameter().toString());
        // A channel object that carries only its device resolves, through getDoDevice, to the
        // cached entry with the same identity.
        XR_SwitchDevice channel = new XR_SwitchDevice();
        channel.setDevice(gson.fromJson(SW, XR_DODevice.class));
        assertEquals(dos.get(0), cache.getDoDevice(channel));
        cache.deleteDO(gson.fromJson(SW, XR_DODevice.class));
        assertEquals(1, cache.getDoDevices("1002").size());
        // After the delete, getDoDevice returns an object with a null did instead of returning
        // null itself.
        assertNull(cache.getDoDevice(channel).getDid());
    }

    @Test
    public void hubFramesCarryTheEnvelopeTheByteLengthAndTheSubDevice() {
        // The create builder takes a title, a brand and a model. The msg takes uid from the hub,
        // and its mid is the hub's did. did and switch are the literal "None" until the hub
        // assigns them.
        JsonObject create = unframe(Utils.frameFormat(hub, "卧室空调", "美的", "008"));
        assertEquals("create demo xr1 demo phone1 tok", header(create));
        JsonObject msg = create.getAsJsonObject("msg");
        assertEquals("1000 1002 None irac 卧室空调 美的 008 None", String.join(" ", s(msg, "uid"), s(msg, "mid"), s(msg, "did"),
                s(msg, "types"), s(msg, "title"), s(msg, "brand"), s(msg, "model"), s(msg, "switch")));

        XR_ACDevice ac = gson.fromJson(AC, XR_ACDevice.class);
        // Sets the switch to FF before framing, to show the control frame carries the device's
        // current state together with its did.
        ac.setSwitchX("FF");
        JsonObject control = unframe(Utils.frameFormat(hub, "control", ac));
        assertEquals("control demo xr1 demo phone1 tok", header(control));
        assertEquals("FF 7", s(control.getAsJsonObject("msg"), "switch") + " " + s(control.getAsJsonObject("msg"), "did"));

        // The four-argument overload puts its last argument into hrpush.desc and copies the
        // switch's parameter list unchanged.
        JsonObject rename = unframe(Utils.frameFormat(hub, "update", gson.fromJson(SW, XR_DODevice.class), "control HRDO"));
        assertEquals("update demo xr1 demo phone1 tok", header(rename));
        assertEquals("control HRDO", s(rename.getAsJsonObject("hrpush"), "desc"));
        assertEquals("[\"2\",\"None\",\"台灯\",\"0\",\"插座\",\"0\"]", rename.getAsJsonObject("msg").get("parameter").toString());

        XR_Scene scene = gson.fromJson("{uid:'1000',mid:'1002',did:'5',uuid:'sc5',types:'scene',title:'回家',data:'[]'}", XR_Scene.class);
        // For scenes the type comes first and the hub last, the reverse of the device overloads.
        JsonObject delete = unframe(Utils.frameFormat("delete", scene, hub));
        assertEquals("delete demo xr1 demo phone1 tok", header(delete));
        assertEquals("5", s(delete.getAsJsonObject("msg"), "did"));
    }

    @Test
    public void tcpServiceAppliesAirConditionerRepliesToTheCache() {
        // connected() is called before any receive, as the service expects a live connection
        // before it parses input.
        TcpService service = Robolectric.buildService(TcpService.class).get();
        service.connected();
        service.receive(frame("create", AC));
        assertEquals("ac add finish", lastBroadcast());
        assertEquals(1, cache.getAcDevices("1002").size());
        service.receive(frame("control", AC.replace("switch:'00'", "switch:'FF'").replace("'25'", "'28'")));
        assertEquals("ac control finish", lastBroadcast());
        // The control broadcast carries the updated device as the "irac" parcelable, so screens
        // can show FF and 28 without reading the cache.
        XR_ACDevice shown = broadcast().getParcelableExtra("irac");
        assertEquals("FF 28", shown.getSwitchX() + " " + shown.getTemperature());
        assertEquals("FF", cache.getAcDevices("1002").get(0).getSwitchX());
        // A reply with a known did is applied in place: the title changes and the count stays 1.
        service.receive(frame("update", AC.replace("客厅空调", "主卧空调")));
        assertEquals("ac update finish", lastBroadcast());
        assertEquals("主卧空调", cache.getAcDevices("1002").get(0).getTitle());
        assertEquals(1, cache.getAcDevices("1002").size());
        service.receive(frame("delete", AC));
        assertEquals("ac delete finish", lastBroadcast());
        assertTrue(cache.getAcDevices("1002").isEmpty());
    }

    @Test
    public void tcpServiceAppliesSwitchRepliesToTheCacheEvenWhenAFrameArrivesInPieces() {
        TcpService service = Robolectric.buildService(TcpService.class).get();
        service.connected();
        byte[] create = frame("create", SW);
        // 40 bytes reach past the 16-byte "hrpush\r\nlength\r\n" prefix and the length line but
        // stop inside the JSON, so the service must hold the piece back and apply nothing yet.
        service.receive(java.util.Arrays.copyOfRange(create, 0, 40));
        assertTrue("nothing before the frame is whole", cache.getDoDevices("1002").isEmpty());
        service.receive(java.util.Arrays.copyOfRange(create, 40, create.length));
        assertEquals("do add finish", lastBroadcast());
        assertEquals(1, cache.getDoDevices("1002").size());
        byte[] control = frame("control", SW.replace("['2','None','台灯','0','插座','0']", "['2','None','插座','1']"));
        // The prefix is 16 bytes, so byte 17 is only the first digit of the length. The parser
        // must wait for the rest of the number before it reads how many JSON bytes follow.
        service.receive(java.util.Arrays.copyOfRange(control, 0, 17)); // ends inside the length line
        service.receive(java.util.Arrays.copyOfRange(control, 17, control.length));
        assertEquals("do control finish", lastBroadcast());
        // The status extra is channel 2's new state '1' from the control reply's
        // ['2','None','插座','1'].
        assertEquals("1", broadcast().getStringExtra("status"));
        // The update's ['1','None','吊灯','0'] replaces channel 1 only. Channel 2 keeps the state 1
        // set by the control reply, hence [2, None, 吊灯, 0, 插座, 1].
        service.receive(frame("update", SW.replace("['2','None','台灯','0','插座','0']", "['1','None','吊灯','0']")));
        assertEquals("do update finish", lastBroadcast());
        assertEquals("[2, None, 吊灯, 0, 插座, 1]", cache.getDoDevices("1002").get(0).getParameter().toString());
        service.receive(frame("delete", SW));
        assertEquals("do delete finish", lastBroadcast());
        assertTrue(cache.getDoDevices("1002").isEmpty());
    }

    @Test
    public void hubScreenShowsASwitchOnceItIsAdded() {
        // The AC is cached before the screen opens. The switch arrives through the service
        // afterwards and must appear without reopening the screen.
        cache.checkAC(gson.fromJson(AC, XR_ACDevice.class));
        InfraredActivity screen = open(InfraredActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                InfraredActivity.class).putExtra(EXTRA, hub));
        TcpService service = Robolectric.buildService(TcpService.class).get();
        service.connected();
        service.receive(frame("create", SW));
        idle();
        // One row for the air conditioner and one per switch channel, named from the parameter
        // list rather than from the switch's own title.
        assertEquals(List.of("客厅空调", "台灯", "插座"), HubJobsTest.titles(screen));
    }

    @Test
    public void registerScreenKeepsTheFoundSwitchWhenTurned() {
        ActivityController<DeviceRegisterActivity> c = Robolectric.buildActivity(DeviceRegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceRegisterActivity.class).putExtra(EXTRA, hub)).setup();
        TcpService service = Robolectric.buildService(TcpService.class).get();
        service.connected();
        // A "testing" reply with state 2 reports a found device to the register screen.
        service.receive(frame("testing", SW.replace("types:'hrdo'", "types:'hrdo',state:'2'")));
        idle();
        // recreate() simulates turning the device. The found switch must survive the new activity
        // instance, so it is read from the recreated view.
        RecyclerView found = (RecyclerView) c.recreate().get().findViewById(R.id.device_register_recycler);
        assertEquals(1, found.getAdapter().getItemCount());
        service.receive(frame("create", SW));
        idle();
        // The create reply for the same switch clears the list of found devices.
        assertEquals("registered: the list shown is emptied", 0, found.getAdapter().getItemCount());
    }

    @Test
    public void airConditionerSliderSendsAgainAfterACommandTimedOut() {
        signInOnline();
        JsonObject node = world.find(n -> "xiaorui".equals(s(n, "types"))).get(0);
        // Marks the hub offline in the world so the first command gets the offline answer and then
        // times out.
        node.add("online", HubJobsTest.arr("0"));
        AirConditionActivity ac = open(AirConditionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AirConditionActivity.class).putExtra("irac", gson.fromJson(AC, XR_ACDevice.class))
                .putExtra(EXTRA, gson.fromJson(node, HR_XRDevice.class)));
        ac.findViewById(R.id.iv_air_add).performClick();
        until("the hub's offline answer", () -> "目标设备不在线".equals(toast()));
        // Advances the scheduler 3000 ms so the command's timeout fires and shows its toast.
        later(3000);
        assertEquals("操作超时", toast());
        node.add("online", HubJobsTest.arr("1"));
        View bar = ac.findViewById(R.id.bubble_seek_bar);
        // A down then an up touch on the slider is what triggers a send from it.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Two control frames in all: the timed-out one from the plus button and the slider's. A
        // count of 1 would mean the timeout left the screen blocked from sending. The list is
        // copied because other threads may add to world.tcp while it is streamed.
        until("the slider's frame after the timed-out one", () -> List.copyOf(world.tcp).stream()
                .filter(f -> "control".equals(s(f.getAsJsonObject("hrpush"), "type"))).count() == 2);
    }

    @Test
    public void startScreenLeavesTheAirConditionerBrandsInIdOrder() throws Exception {
        // The threads started by StartActivity add brands to this shared instance.
        IRCodeLibAction libs = IRCodeLibAction.getInstance();
        synchronized (libs) { // the loading threads queue up on the library and add in whatever order they get it
            open(StartActivity.class);
            // While the monitor is held, the loading threads pile up on it. The assertion then
            // checks that the final list is in id order whatever order they acquired it.
            Thread.sleep(500);
        }
        // Six air-conditioner brands are expected once every thread has added its share.
        until("brand library", () -> libs.getAirCodeLibList().size() == 6);
        StringBuilder names = new StringBuilder();
        for (CodeLib l : libs.getAirCodeLibList()) names.append(l.getBrandName()).append(' ');
        assertEquals("格力 美的 海尔 奥克斯 志高 格兰仕 ", names.toString());
    }

    @Test
    public void appLogsInAgainAndReachesTheHubAfterThePushServerDropsIt() throws Exception {
        signInOnline();
        // The token is replaced on each TCP login, so a changed token shows that the app logged in
        // again.
        String session = MainActivity.token;
        Thread.sleep(2500); // a heartbeat echo is the last the app reads
        PushServer.drop(world);
        Thread.sleep(12000); // six heartbeats, 2 s apart, go unanswered before the app reconnects
        until("tcp login succeed again", () -> !session.equals(MainActivity.token));
        // The hub is read from the world after reconnecting. The frame sent through the broadcast
        // must reach the hub, which then creates a node with the new title.
        HR_XRDevice xr = gson.fromJson(world.find(n -> "xiaorui".equals(s(n, "types"))).get(0), HR_XRDevice.class);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.telvator.herolife.broadcast.Tcp_Send_Broadcast")
                .putExtra("com.telvator.herolife.intent.Extra_String", Utils.frameFormat(xr, "卧室空调", "美的", "008")));
        until("the hub's new air conditioner", () -> !world.find(n -> "卧室空调".equals(s(n, "title"))).isEmpty());
    }

    // ---- helpers ----

    /** A hub reply as the push server frames it: "hrpush\r\nlength\r\n<N>\r\n<json>\r\n\0". */
    private static byte[] frame(String type, String msg) {
        // Envelope sent from the hub (src dev xr1) to this phone (dst dev phone1) with status 200
        // and the same string as type and desc. The msg is reparsed so the fixtures' lenient JSON
        // becomes strict JSON.
        String json = "{\"hrpush\":{\"version\":\"0.0.1\",\"status\":\"200\",\"type\":\"" + type + "\",\"desc\":\"" + type
                + "\",\"src\":{\"user\":\"demo\",\"dev\":\"xr1\"},\"dst\":{\"user\":\"demo\",\"dev\":\"phone1\"}},\"msg\":"
                + JsonParser.parseString(msg) + "}";
        // The length line counts UTF-8 bytes, not chars. Each Chinese title char takes 3 bytes, so
        // a char count would stop the reader short of the closing brace.
        return ("hrpush\r\nlength\r\n" + json.getBytes(StandardCharsets.UTF_8).length + "\r\n" + json + "\r\n\0")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** Checks the frame's head, byte length and tail, and returns its JSON. */
    private static JsonObject unframe(String frame) {
        // A limit of 4 keeps the JSON and the tail together in p[3], even if the JSON itself
        // contained "\r\n".
        String[] p = frame.split("\r\n", 4);
        assertEquals("hrpush length", p[0] + " " + p[1]);
        assertTrue(p[3], p[3].endsWith("\r\n\0"));
        // Drops the three-char tail "\r\n\0" before comparing the byte length.
        String json = p[3].substring(0, p[3].length() - 3);
        assertEquals(Integer.parseInt(p[2]), json.getBytes(StandardCharsets.UTF_8).length);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static String header(JsonObject f) {
        JsonObject h = f.getAsJsonObject("hrpush");
        // Order matches setUp's expected strings: type, dst user, dst dev, src user, src dev,
        // token.
        return String.join(" ", s(h, "type"), s(h.getAsJsonObject("dst"), "user"), s(h.getAsJsonObject("dst"), "dev"),
                s(h.getAsJsonObject("src"), "user"), s(h.getAsJsonObject("src"), "dev"), s(h, "token"));
    }

    private static String s(JsonObject o, String key) {
        return HubJobsTest.str(o, key);
    }

    private static Intent broadcast() {
        // The shadow application records every broadcast sent, so the last one is the reply just
        // handled.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private static String lastBroadcast() {
        // Strips the app's action prefix, leaving names such as "ac add finish".
        return broadcast().getAction().replace("com.telvator.herolife.broadcast.", "");
    }
}
