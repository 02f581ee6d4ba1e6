/*
 * Robolectric tests that fix how scenes, remote-control devices and IR code libraries behave.
 * setUp fills the static MainActivity login fields and empties the AddDeviceUtils device lists,
 * and tearDown clears the statics again. The helpers sub, list and item build device and scene-row
 * fixtures. Each test then drives one part of the app. Scene rows are encoded to a JSON string and
 * decoded back. Scene pickers finish with result code 102. Utils.frameFormat builds hrpush frames.
 * Learning screens send a last frame when torn down. EditCommonActivity rejects an empty name.
 * IRCodeLibAction sorts and clears its lists.
 */
package com.telvator.herolife;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvator.herolife.activity.CommonStudyActivity;
import com.telvator.herolife.activity.EditCommonActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.activity.SceneAirActivity;
import com.telvator.herolife.activity.SceneLogoActivity;
import com.telvator.herolife.activity.TelevisionStudyActivity;
import com.telvator.herolife.adapter.SceneDeviceAdapter;
import com.telvator.herolife.data.IRCodeLibAction;
import com.telvator.herolife.data.ircodelib.AirCodeLib;
import com.telvator.herolife.data.ircodelib.TVCodeLib;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.entity.SceneItemEntity;
import com.telvator.herolife.entity.XR_ACDevice;
import com.telvator.herolife.entity.XR_DODevice;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.entity.XR_GMDevice;
import com.telvator.herolife.entity.XR_Scene;
import com.telvator.herolife.entity.XR_SwitchDevice;
import com.telvator.herolife.utils.AddDeviceUtils;
import com.telvator.herolife.utils.SceneUtils;
import com.telvator.herolife.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the remote and scene jobs: the scene data encoding, scene icons and AC labels, the GM frames, the IR code lists. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSceneRulesTest {
    /**
     * The hub's uid, did and uuid match what sub writes into every child device, so frames address
     * "xr1" and addSceneItem lookups agree with the fixtures.
     */
    private final HR_XRDevice hub = new HR_XRDevice();

    @Before
    public void setUp() {
        hub.setUid("5");
        hub.setDid("7");
        hub.setUuid("xr1");
        hub.setVersion("0.0.2");
        // Frames read the token, user and phone name from these statics. That is why the
        // assertions below expect "tok", "demo" and "phoneA".
        MainActivity.token = "tok";
        MainActivity.userName = "demo";
        MainActivity.localDevName = "phoneA";
        // The singleton keeps its lists between tests. Fresh lists ensure addSceneItem only finds
        // devices that the current test registers through checkDO, checkAC or checkGM.
        AddDeviceUtils.getInstance().setAcDevices(new ArrayList<>());
        AddDeviceUtils.getInstance().setGmDevices(new ArrayList<>());
        AddDeviceUtils.getInstance().setDoDevices(new ArrayList<>());
    }

    @After
    public void tearDown() {
        // The statics outlive the test instance, so they are cleared to keep later tests from
        // inheriting a login.
        MainActivity.token = null;
        MainActivity.userName = null;
        MainActivity.localDevName = null;
    }

    /**
     * Gives a device the hub's uid "5" as uid, the hub's did "7" as mid, and uuid "xr1". The title
     * is types plus did, for example "irac32". The device is returned as its own type so callers
     * can keep using subclass setters.
     */
    private static <T extends XR_Device> T sub(T d, String did, String types) {
        d.setUid("5");
        d.setMid("7");
        d.setDid(did);
        d.setUuid("xr1");
        d.setTypes(types);
        d.setTitle(types + did);
        d.setPicture(new ArrayList<>(Arrays.asList("1")));
        return d;
    }

    private static ArrayList<String> list(String... v) {
        return new ArrayList<>(Arrays.asList(v));
    }

    /**
     * Builds a scene row whose control is the pair {label, code}, for example {"20℃", "20"}, with
     * the given delay string.
     */
    private static SceneItemEntity item(XR_Device d, String label, String code, String delay) {
        SceneItemEntity e = new SceneItemEntity(d);
        e.setControl(new String[]{label, code});
        e.setDelay(delay);
        return e;
    }

    @Test
    public void sceneDataEncodesRowsAndDecodesThemFromTheCache() {
        XR_DODevice sw = sub(new XR_DODevice(), "31", "hrdo");
        sw.setParameter(list("2", "None", "Lamp", "0", "Desk", "1"));
        XR_ACDevice ac = sub(new XR_ACDevice(), "32", "irac");
        XR_GMDevice tv = sub(new XR_GMDevice(), "33", "irgm");
        // Each key list has ten "None" slots. Only two learned keys are set: code irQ at
        // param02[3] named Guide, and irR at param03[0] named Rec. Decoding must find a label by
        // searching for its code.
        String[] lists = {"None", "None", "None", "None", "None", "None", "None", "None", "None", "None"};
        tv.setName01(list(lists));
        tv.setName02(list(lists));
        tv.setName03(list(lists));
        tv.setParam01(list(lists));
        tv.setParam02(list(lists));
        tv.setParam03(list(lists));
        tv.getParam02().set(3, "irQ");
        tv.getName02().set(3, "Guide");
        tv.getParam03().set(0, "irR");
        tv.getName03().set(0, "Rec");
        // Registering the devices lets Utils.addSceneItem resolve dids 31, 32 and 33 back to
        // device objects.
        AddDeviceUtils.getInstance().checkDO(sw);
        AddDeviceUtils.getInstance().checkAC(ac);
        AddDeviceUtils.getInstance().checkGM(tv);

        XR_SwitchDevice desk = new XR_SwitchDevice();
        desk.setDevice(sw);
        // Channel 2 with code "1" is encoded as "11". The channel is written from 0, giving "1",
        // followed by the code "1".
        desk.setChannel(2);
        ArrayList<SceneItemEntity> rows = new ArrayList<>(Arrays.asList(item(desk, "1", "1", "1.5"),
                item(ac, "20℃", "20", "0.0"), item(tv, "Guide", "irQ", "3.7")));
        String data = "[[\"31\",\"hrdo\",\"11\",\"1.5\"],[\"32\",\"irac\",\"20\",\"0.0\"],[\"33\",\"irgm\",\"irQ\",\"3.7\"]]";
        // With the flag false, rows are treated as a new scene, so the channel is shifted down by
        // one before encoding.
        assertEquals("a new scene stores switch channels from 0", data, Utils.getDataFromDevices(rows, false));
        assertEquals("[]", Utils.getDataFromDevices(new ArrayList<SceneItemEntity>(), false));

        // Decoding yields channel 1 and name "Desk", which is the zero-based channel stored in the
        // data. Re-encoding these rows with the flag true writes the channel unshifted and
        // reproduces "11".
        ArrayList<SceneItemEntity> back = Utils.addSceneItem(data, hub);
        assertEquals(3, back.size());
        XR_SwitchDevice channel = (XR_SwitchDevice) back.get(0).getDevice();
        assertEquals(1, channel.getChannel());
        assertEquals("Desk", channel.getChannelName());
        assertEquals("1.5", back.get(0).getDelay());
        assertEquals("[1, 1]", Arrays.toString(back.get(0).getControl()));
        // The AC row gets its label "20℃" from the code "20" alone, since the data string stores
        // no label.
        assertEquals("AC label from SceneUtils", "[20℃, 20]", Arrays.toString(back.get(1).getControl()));
        assertEquals("[Guide, irQ]", Arrays.toString(back.get(2).getControl()));
        assertEquals("an edited scene saves what it loaded", data, Utils.getDataFromDevices(back, true));

        // Code irR sits in param03, so the decoder also searches the third param list for the
        // label.
        assertEquals("Rec", Utils.addSceneItem("[[\"33\",\"irgm\",\"irR\",\"0.0\"]]", hub).get(0).getControl()[0]);
        // Did 99 matches no registered device, and irOld is in no param list. Both rows are
        // dropped rather than decoded.
        assertEquals("unknown device and a key code no longer learned are dropped", 0,
                Utils.addSceneItem("[[\"99\",\"irac\",\"4\",\"0.0\"],[\"33\",\"irgm\",\"irOld\",\"0.0\"]]", hub).size());
        // Input that is not JSON gives an empty list instead of throwing.
        assertEquals(0, Utils.addSceneItem("not json", hub).size());
    }

    @Test
    public void sceneRowsShowTheirDelayAgainOnEveryTabAfterDeleteMode() {
        XR_GMDevice common = sub(new XR_GMDevice(), "34", "irgm");
        common.setPicture(list("2"));
        ArrayList<SceneItemEntity> rows = new ArrayList<>(Arrays.asList(item(common, "Swing", "ir02", "1.0"),
                item(sub(new XR_ACDevice(), "32", "irac"), "20℃", "20", "0.0"),
                item(sub(new XR_GMDevice(), "33", "irgm"), "Guide", "irQ", "3.7")));
        // Each of tabs 1 to 3 renders the rows through its own adapter.
        for (int tab = 1; tab <= 3; tab++) {
            SceneDeviceAdapter adapter = new SceneDeviceAdapter(RuntimeEnvironment.getApplication(), rows, tab);
            adapter.setIsDeleting(true);
            // The row is drawn in delete mode first. It is then passed back as the convertView, so
            // the adapter must restore the delay view on a reused row.
            View row = adapter.getView(0, null, null);
            adapter.setIsDeleting(false);
            assertEquals("tab " + tab, View.VISIBLE, adapter.getView(0, row, null).findViewById(R.id.scene_device_delay).getVisibility());
        }
    }

    @Test
    public void sceneIconsAndAcActionLabelsMatchWhatIsStored() {
        SceneLogoActivity logo = Robolectric.buildActivity(SceneLogoActivity.class).setup().get();
        GridView grid = (GridView) logo.findViewById(R.id.scene_grid_view);
        // There are 19 icons. Item p must equal the resource for "p+1", so icon keys count from 1.
        assertEquals(19, grid.getAdapter().getCount());
        for (int p = 0; p < 19; p++) {
            assertEquals("icon " + p, grid.getAdapter().getItem(p), SceneUtils.getInstance().getImageResource("" + (p + 1)));
        }
        // Clicking position 18 finishes with code 102 and position 19, so the result is one-based
        // as well.
        grid.performItemClick(null, 18, 18);
        assertEquals(102, shadowOf(logo).getResultCode());
        assertEquals(19, shadowOf(logo).getResultIntent().getIntExtra("position", 0));

        // Each mode button maps by index to the code at the same index, for example swing_hand to
        // "13".
        int[] buttons = {R.id.air_condition_cooling, R.id.air_condition_drying, R.id.air_condition_venting,
                R.id.air_condition_heating, R.id.air_condition_swing_auto, R.id.air_condition_swing_hand};
        String[] codes = {"4", "5", "6", "7", "12", "13"};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh activity is built for each click because a click finishes the activity with
            // its result.
            SceneAirActivity air = sceneAir();
            air.findViewById(buttons[i]).performClick();
            assertControl(air, codes[i]);
        }
        // Each pair is a picker button and the option index to select. Speed index 3 gives "11",
        // power index 2 gives "2", and celsius index 14 gives "30".
        int[][] pickers = {{R.id.air_condition_speed, 3}, {R.id.air_condition_power, 2}, {R.id.air_condition_celsius, 14}};
        String[] picked = {"11", "2", "30"};
        for (int i = 0; i < pickers.length; i++) {
            SceneAirActivity air = sceneAir();
            air.findViewById(pickers[i][0]).performClick();
            android.view.ViewGroup content = (android.view.ViewGroup) air.findViewById(android.R.id.content);
            // The option sheet is the last view added to the content frame, so it is taken from
            // the end.
            android.view.View sheet = content.getChildAt(content.getChildCount() - 1);
            ((android.widget.NumberPicker) sheet.findViewById(R.id.options1)).setValue(pickers[i][1]);
            sheet.findViewById(R.id.btnSubmit).performClick();
            assertControl(air, picked[i]);
        }
    }

    private SceneAirActivity sceneAir() {
        // Every picker screen starts from an AC row with no control set, passed under "scene
        // items".
        SceneItemEntity e = new SceneItemEntity(sub(new XR_ACDevice(), "32", "irac"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SceneAirActivity.class).putExtra("scene items", e);
        return Robolectric.buildActivity(SceneAirActivity.class, i).setup().get();
    }

    private static void assertControl(SceneAirActivity air, String code) {
        // Result code 102 and the returned row's code are checked. The label must equal
        // SceneUtils.getBtnNameAc(code), the same function used when a saved scene is loaded.
        assertEquals(102, shadowOf(air).getResultCode());
        String[] control = ((SceneItemEntity) shadowOf(air).getResultIntent().getParcelableExtra("scene items")).getControl();
        assertEquals(code, control[1]);
        assertEquals("label shown again when the scene is edited", SceneUtils.getInstance().getBtnNameAc(code), control[0]);
    }

    /** The JSON of a frame, checking the "hrpush\r\nlength\r\n&lt;UTF-8 bytes&gt;\r\n&lt;json&gt;\r\n\0" framing. */
    private static JsonObject unframe(String frame) {
        // A frame splits on CRLF into "hrpush", "length", the length, the JSON, and "\0".
        assertTrue(frame, frame.startsWith("hrpush\r\nlength\r\n") && frame.endsWith("\r\n\0"));
        String[] p = frame.split("\r\n");
        // The length counts UTF-8 bytes rather than chars. The title 客厅电视 adds 12 bytes for 4
        // chars, so a char count would fail here.
        assertEquals(Integer.parseInt(p[2]), p[3].getBytes(StandardCharsets.UTF_8).length);
        return JsonParser.parseString(p[3]).getAsJsonObject();
    }

    @Test
    public void gmAndSceneFramesAndTheListsTheyEmpty() {
        // A create frame for a new GM device titled with picture "2". Its did is still "None" and
        // its mid is the hub's did "7".
        JsonObject create = unframe(Utils.frameFormat(hub, "客厅电视", "2"));
        JsonObject hp = create.getAsJsonObject("hrpush"), msg = create.getAsJsonObject("msg");
        assertEquals("create", hp.get("type").getAsString());
        assertEquals("tok", hp.get("token").getAsString());
        assertEquals("{\"user\":\"demo\",\"dev\":\"phoneA\"}", hp.get("src").toString());
        assertEquals("{\"user\":\"demo\",\"dev\":\"xr1\"}", hp.get("dst").toString());
        assertEquals("客厅电视", msg.get("title").getAsString());
        assertEquals("7", msg.get("mid").getAsString());
        assertEquals("None", msg.get("did").getAsString());
        assertEquals("irgm", msg.get("types").getAsString());
        assertEquals("1", msg.get("state").getAsString());
        assertEquals("[\"2\"]", msg.get("picture").toString());

        XR_GMDevice gm = sub(new XR_GMDevice(), "33", "irgm");
        gm.setOp(list("3", "None", "ir03"));
        gm.setName01(list("a", "b"));
        gm.setParam01(list("ir00", "ir01"));
        gm.setParam03(list("ir20"));
        // frameFormat copies the device into the frame and then empties the device's own key
        // lists. So param01 arrives as [] and the passed gm is left with no names or params.
        JsonObject control = unframe(Utils.frameFormat(hub, "control", gm));
        assertEquals("0.0.2", control.getAsJsonObject("hrpush").get("version").getAsString());
        assertEquals("control", control.getAsJsonObject("hrpush").get("type").getAsString());
        assertEquals("[\"3\",\"None\",\"ir03\"]", control.getAsJsonObject("msg").get("op").toString());
        assertEquals("[]", control.getAsJsonObject("msg").get("param01").toString());
        assertEquals("the passed device's lists are emptied", 0, gm.getName01().size() + gm.getParam01().size() + gm.getParam03().size());

        XR_Scene scene = new XR_Scene();
        // The int 5 becomes the picture ["5"] checked below.
        scene.setDevice(sub(new XR_ACDevice(), "32", "irac"), "Night", 5, "xr1", true);
        scene.setData("[]");
        JsonObject update = unframe(Utils.frameFormat("update", scene, hub));
        // A scene frame carries its action both in desc and as the destination of the hub's uuid.
        assertEquals("update", update.getAsJsonObject("hrpush").get("desc").getAsString());
        assertEquals("xr1", update.getAsJsonObject("hrpush").getAsJsonObject("dst").get("dev").getAsString());
        assertEquals("None", update.getAsJsonObject("msg").get("did").getAsString());
        assertEquals("[\"5\"]", update.getAsJsonObject("msg").get("picture").toString());
    }

    @Test
    public void leavingALearningScreenSendsTheOpListItsLearnButtonSends() {
        XR_GMDevice on = sub(new XR_GMDevice(), "33", "irgm");
        // This device, with state "2", is sent in the finish broadcast that ends a learning
        // session.
        on.setState("2");
        for (Class<? extends Activity> type : Arrays.asList(TelevisionStudyActivity.class, CommonStudyActivity.class)) {
            XR_GMDevice gm = sub(new XR_GMDevice(), "33", "irgm"); // a frame empties the lists of the device it carries
            gm.setState("1");
            gm.setName01(list("None", "None", "None", "None", "None", "None", "None", "None", "None", "None"));
            // Name02 shares the same list object as Name01, so emptying one empties both.
            gm.setName02(gm.getName01());
            Intent i = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("irgm", gm)
                    .putExtra("com.telvator.herolife.intent.Extra_Parcelable", hub);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, i).setup();
            // Learning is started before the finish broadcast so the screen is in the state its
            // learn button sets up.
            screen.get().findViewById(R.id.start_to_learn).performClick();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.telvator.herolife.broadcast.gm testing finish").putExtra("irgm", on));
            shadowOf(Looper.getMainLooper()).idle();
            // Broadcasts counted before teardown are skipped, so only frames sent while the screen
            // is paused, stopped and destroyed are searched.
            int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
            screen.pause().stop().destroy();
            List<Intent> sent = AppTest.broadcasts();
            JsonObject msg = sent.subList(before, sent.size()).stream()
                    .filter(x -> "com.telvator.herolife.broadcast.Tcp_Send_Broadcast".equals(x.getAction()))
                    .map(x -> unframe(x.getStringExtra("com.telvator.herolife.intent.Extra_String")).getAsJsonObject("msg"))
                    .filter(m -> m.has("state")).findFirst().orElseThrow(() -> new AssertionError(type.getSimpleName() + " sent no frame"));
            // The teardown frame must carry state "9" and an op list ending with the phone name
            // "phoneA".
            assertEquals(type.getSimpleName(), "9 [\"None\",\"None\",\"None\",\"phoneA\"]", msg.get("state").getAsString() + " " + msg.get("op"));
        }
    }

    @Test
    public void editingACommonRemoteAsksForTheDeviceName() {
        // An empty device name is passed, so commit must show the error on the name field instead
        // of saving.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditCommonActivity.class).putExtra("device name", "")
                .putExtra("key name", "Swing");
        EditCommonActivity edit = Robolectric.buildActivity(EditCommonActivity.class, i).setup().get();
        edit.findViewById(R.id.common_device_commit).performClick();
        assertEquals("设备名不能为空", String.valueOf(((TextView) edit.findViewById(R.id.common_device_dev_name)).getError()));
    }

    @Test
    public void codeLibrariesSortByBrandIdAndClearTogether() {
        IRCodeLibAction libs = new IRCodeLibAction();
        // Brands are added with ids 5, 1 and 3. Sorting by id gives Gree(1), Haier(3) and
        // Midea(5).
        libs.initAirCodeLib(new AirCodeLib(5, "Midea", list("M1")));
        libs.initAirCodeLib(new AirCodeLib(1, "Gree", list("G1", "G2")));
        libs.initAirCodeLib(new AirCodeLib(3, "Haier", list("H1")));
        // This is the library's own list, not a copy, as the checks after sort and clear show.
        ArrayList<AirCodeLib> air = libs.getAirCodeLibList();
        libs.sortAirCodeLibList();
        assertEquals("Gree", air.get(0).getBrandName());
        assertEquals("Midea", air.get(2).getBrandName());
        assertEquals("[G1, G2]", air.get(0).getBrandType().toString());
        assertTrue(libs.initTVCodeLib(new TVCodeLib(2, "Sony", list("S1"))));
        libs.clear();
        // clear empties the air, TV and STB lists together, so the held air reference also reads
        // size 0.
        assertEquals(0, air.size() + libs.getTVCodeLibList().size() + libs.getSTBCodeLibList().size());
    }
}
