package com.telvator.herolife;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvator.herolife.activity.MainActivity;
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

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the hub jobs: the sub-device cache, the hub frame builders and TcpService's dispatch of hub replies. */
public class HubRulesTest extends AppTest {
    private static final String AC = "{uid:'1000',mid:'1002',did:'7',uuid:'ac7',types:'irac',title:'客厅空调',switch:'00',"
            + "mode:'01',temperature:'25',windspeed:'00',winddirection:'00',picture:[],regional:[]}";
    private static final String SW = "{uid:'1000',mid:'1002',did:'8',uuid:'do8',types:'hrdo',title:'台灯',picture:['1'],"
            + "regional:[],parameter:['2','None','台灯','0','插座','0']}";
    private final Gson gson = new Gson();
    private HR_XRDevice hub;
    private AddDeviceUtils cache;

    @Before
    public void setUp() throws Exception {
        HubJobsTest.clearCache(cache = AddDeviceUtils.getInstance());
        hub = gson.fromJson("{uid:'1000',did:'1002',uuid:'xr1',version:'0.0.1',types:'xiaorui'}", HR_XRDevice.class);
        MainActivity.userName = "demo";
        MainActivity.localDevName = "phone1";
        MainActivity.token = "tok";
    }

    @After
    public void forgetUser() {
        MainActivity.userName = null;
        MainActivity.localDevName = null;
    }

    @Test
    public void cacheReplacesMatchingEntriesKeepsChannelsApartAndFiltersByHub() {
        cache.checkAC(gson.fromJson(AC, XR_ACDevice.class));
        cache.checkAC(gson.fromJson(AC.replace("did:'7',uuid:'ac7'", "did:'9',uuid:'ac9'"), XR_ACDevice.class));
        cache.checkAC(gson.fromJson(AC.replace("mid:'1002'", "mid:'2000'"), XR_ACDevice.class));
        cache.checkAC(gson.fromJson(AC.replace("客厅空调", "主卧空调"), XR_ACDevice.class));
        List<XR_ACDevice> acs = cache.getAcDevices("1002");
        assertEquals(2, acs.size());
        assertEquals("9 主卧空调", acs.get(0).getDid() + " " + acs.get(1).getTitle());
        assertEquals(1, cache.getAcDevices("2000").size());
        cache.deleteAC(gson.fromJson(AC, XR_ACDevice.class));
        assertEquals("9", cache.getAcDevices("1002").get(0).getDid());
        assertEquals(1, cache.getAcDevices("1002").size());

        cache.checkDO(gson.fromJson(SW, XR_DODevice.class));
        cache.checkDO(gson.fromJson(SW.replace("did:'8',uuid:'do8'", "did:'6',uuid:'do6'"), XR_DODevice.class));
        cache.updateDO(gson.fromJson(SW.replace("['2','None','台灯','0','插座','0']", "['2','None','风扇','1']"), XR_DODevice.class));
        List<XR_DODevice> dos = cache.getDoDevices("1002");
        assertEquals("8", dos.get(0).getDid());
        assertEquals("[2, None, 台灯, 0, 风扇, 1]", dos.get(0).getParameter().toString());
        assertEquals("[2, None, 台灯, 0, 插座, 0]", dos.get(1).getParameter().toString());
        XR_SwitchDevice channel = new XR_SwitchDevice();
        channel.setDevice(gson.fromJson(SW, XR_DODevice.class));
        assertEquals(dos.get(0), cache.getDoDevice(channel));
        cache.deleteDO(gson.fromJson(SW, XR_DODevice.class));
        assertEquals(1, cache.getDoDevices("1002").size());
        assertNull(cache.getDoDevice(channel).getDid());
    }

    @Test
    public void hubFramesCarryTheEnvelopeTheByteLengthAndTheSubDevice() {
        JsonObject create = unframe(Utils.frameFormat(hub, "卧室空调", "美的", "008"));
        assertEquals("create demo xr1 demo phone1 tok", header(create));
        JsonObject msg = create.getAsJsonObject("msg");
        assertEquals("1000 1002 None irac 卧室空调 美的 008 None", String.join(" ", s(msg, "uid"), s(msg, "mid"), s(msg, "did"),
                s(msg, "types"), s(msg, "title"), s(msg, "brand"), s(msg, "model"), s(msg, "switch")));

        XR_ACDevice ac = gson.fromJson(AC, XR_ACDevice.class);
        ac.setSwitchX("FF");
        JsonObject control = unframe(Utils.frameFormat(hub, "control", ac));
        assertEquals("control demo xr1 demo phone1 tok", header(control));
        assertEquals("FF 7", s(control.getAsJsonObject("msg"), "switch") + " " + s(control.getAsJsonObject("msg"), "did"));

        JsonObject rename = unframe(Utils.frameFormat(hub, "update", gson.fromJson(SW, XR_DODevice.class), "control HRDO"));
        assertEquals("update demo xr1 demo phone1 tok", header(rename));
        assertEquals("control HRDO", s(rename.getAsJsonObject("hrpush"), "desc"));
        assertEquals("[\"2\",\"None\",\"台灯\",\"0\",\"插座\",\"0\"]", rename.getAsJsonObject("msg").get("parameter").toString());

        XR_Scene scene = gson.fromJson("{uid:'1000',mid:'1002',did:'5',uuid:'sc5',types:'scene',title:'回家',data:'[]'}", XR_Scene.class);
        JsonObject delete = unframe(Utils.frameFormat("delete", scene, hub));
        assertEquals("delete demo xr1 demo phone1 tok", header(delete));
        assertEquals("5", s(delete.getAsJsonObject("msg"), "did"));
    }

    @Test
    public void tcpServiceAppliesAirConditionerRepliesToTheCache() {
        TcpService service = Robolectric.buildService(TcpService.class).get();
        service.connected();
        service.receive(frame("create", AC));
        assertEquals("ac add finish", lastBroadcast());
        assertEquals(1, cache.getAcDevices("1002").size());
        service.receive(frame("control", AC.replace("switch:'00'", "switch:'FF'").replace("'25'", "'28'")));
        assertEquals("ac control finish", lastBroadcast());
        XR_ACDevice shown = broadcast().getParcelableExtra("irac");
        assertEquals("FF 28", shown.getSwitchX() + " " + shown.getTemperature());
        assertEquals("FF", cache.getAcDevices("1002").get(0).getSwitchX());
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
        service.receive(java.util.Arrays.copyOfRange(create, 0, 40));
        assertTrue("nothing before the frame is whole", cache.getDoDevices("1002").isEmpty());
        service.receive(java.util.Arrays.copyOfRange(create, 40, create.length));
        assertEquals("do add finish", lastBroadcast());
        assertEquals(1, cache.getDoDevices("1002").size());
        service.receive(frame("control", SW.replace("['2','None','台灯','0','插座','0']", "['2','None','插座','1']")));
        assertEquals("do control finish", lastBroadcast());
        assertEquals("1", broadcast().getStringExtra("status"));
        service.receive(frame("update", SW.replace("['2','None','台灯','0','插座','0']", "['1','None','吊灯','0']")));
        assertEquals("do update finish", lastBroadcast());
        assertEquals("[2, None, 吊灯, 0, 插座, 1]", cache.getDoDevices("1002").get(0).getParameter().toString());
        service.receive(frame("delete", SW));
        assertEquals("do delete finish", lastBroadcast());
        assertTrue(cache.getDoDevices("1002").isEmpty());
    }

    // ---- helpers ----

    /** A hub reply as the push server frames it: "hrpush\r\nlength\r\n<N>\r\n<json>\r\n\0". */
    private static byte[] frame(String type, String msg) {
        String json = "{\"hrpush\":{\"version\":\"0.0.1\",\"status\":\"200\",\"type\":\"" + type + "\",\"desc\":\"" + type
                + "\",\"src\":{\"user\":\"demo\",\"dev\":\"xr1\"},\"dst\":{\"user\":\"demo\",\"dev\":\"phone1\"}},\"msg\":"
                + JsonParser.parseString(msg) + "}";
        return ("hrpush\r\nlength\r\n" + json.getBytes(StandardCharsets.UTF_8).length + "\r\n" + json + "\r\n\0")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** Checks the frame's head, byte length and tail, and returns its JSON. */
    private static JsonObject unframe(String frame) {
        String[] p = frame.split("\r\n", 4);
        assertEquals("hrpush length", p[0] + " " + p[1]);
        assertTrue(p[3], p[3].endsWith("\r\n\0"));
        String json = p[3].substring(0, p[3].length() - 3);
        assertEquals(Integer.parseInt(p[2]), json.getBytes(StandardCharsets.UTF_8).length);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static String header(JsonObject f) {
        JsonObject h = f.getAsJsonObject("hrpush");
        return String.join(" ", s(h, "type"), s(h.getAsJsonObject("dst"), "user"), s(h.getAsJsonObject("dst"), "dev"),
                s(h.getAsJsonObject("src"), "user"), s(h.getAsJsonObject("src"), "dev"), s(h, "token"));
    }

    private static String s(JsonObject o, String key) {
        return HubJobsTest.str(o, key);
    }

    private static Intent broadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private static String lastBroadcast() {
        return broadcast().getAction().replace("com.telvator.herolife.broadcast.", "");
    }
}
