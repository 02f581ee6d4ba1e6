/*
 * Exercises the hub's device control screen end to end. Each test seeds sub-device nodes (air
 * conditioners, remotes, multi-channel switches, scenes) into the shared world, signs in, and
 * opens InfraredActivity through the home screen. It then drives tiles, action sheets, popups and
 * follow-up screens. Robolectric only records started activities, so screens started for a result
 * are opened by hand from the recorded intent, and their result is fed back with receiveResult.
 * Outcomes are checked three ways: tile titles from the adapter, frames the push server received
 * (frames/lastFrame), and the seeded JsonObject nodes, which the server side edits in place.
 */
package com.telvator.herolife;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvator.herolife.activity.AddAirConditionActivity;
import com.telvator.herolife.activity.AirConditionActivity;
import com.telvator.herolife.activity.AirConditionSetActivity;
import com.telvator.herolife.activity.CurtainActivity;
import com.telvator.herolife.activity.DeviceRegisterActivity;
import com.telvator.herolife.activity.InfraredActivity;
import com.telvator.herolife.activity.StartActivity;
import com.telvator.herolife.activity.SwitchTestActivity;
import com.telvator.herolife.data.IRCodeLibAction;
import com.telvator.herolife.data.ircodelib.CodeLib;
import com.telvator.herolife.widget.BadgeView;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.adapter.InfraredAdapter;
import com.telvator.herolife.entity.XR_Device;
import com.telvator.herolife.entity.XR_SwitchDevice;
import com.telvator.herolife.utils.AddDeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import herolife.stubs.StubState;
import me.crosswall.lib.coverflow.core.PagerContainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the hub's 家居控制 screen: sub-device list, air conditioners, curtains and switches. */
public class HubJobsTest extends AppTest {
    /**
     * Source of sub-device dids. seed takes one per node, so the first seeded node gets 5000.
     */
    private int nextDid = 5000;
    /**
     * The hub node. Every seeded node points to it through its did (as mid) and its uid.
     */
    private JsonObject hub;

    @Before
    public void setUp() throws Exception {
        // Cleared first, because the cache keeps device lists from earlier tests, which would add
        // tiles.
        clearCache(AddDeviceUtils.getInstance());
        // First xiaorui node; get(0) throws if the world has no hub.
        hub = world.find(n -> "xiaorui".equals(str(n, "types"))).get(0);
    }

    /** Empties the process-wide sub-device cache, which outlives each test. */
    static void clearCache(AddDeviceUtils cache) throws Exception {
        cache.setAcDevices(new ArrayList<>());
        cache.setGmDevices(new ArrayList<>());
        cache.setDoDevices(new ArrayList<>());
        // scenes is reached by reflection and cleared in place rather than replaced.
        java.lang.reflect.Field scenes = AddDeviceUtils.class.getDeclaredField("scenes");
        scenes.setAccessible(true);
        ((List<?>) scenes.get(cache)).clear();
    }

    /**
     * A two-channel switch gives one tile per channel. Seeding one air conditioner, one remote,
     * the switch and one scene must therefore give 1 + 1 + 2 + 1 = 5 tiles, with the switch's
     * channels next to each other. Each of the four sub-device types must have been fetched with
     * mid equal to the hub's did.
     */
    @Test
    public void listsAirConditionersRemotesSwitchChannelsAndScenes() {
        seedAc("客厅空调", "00", "25");
        JsonObject tv = seed("irgm", "电视", "1");
        // The remote's list-valued fields are seeded as arrays holding None.
        for (String k : "op name01 name02 name03 param01 param02 param03".split(" ")) tv.add(k, arr("None"));
        seedSwitch("1", "台灯", "0", "插座", "1");
        seed("scene", "回家", "1").addProperty("data", "[]");
        InfraredActivity infrared = openHub();
        until("five tiles", () -> titles(infrared).size() == 5);
        List<String> t = titles(infrared);
        assertTrue(t.toString(), t.containsAll(List.of("客厅空调", "电视", "台灯", "插座", "回家")));
        assertEquals(t.indexOf("台灯") + 1, t.indexOf("插座"));
        for (String ty : new String[]{"irac", "irgm", "hrdo", "scene"})
            assertTrue(ty, world.http.stream().anyMatch(h -> h.startsWith("GET www.smarthome.example")
                    && h.contains("xiaorui-" + ty + "&mid=" + str(hub, "did"))));
        // A channel's state comes from its name/state pair in the switch's parameter, here 插座 with
        // 1.
        assertEquals("1", channel(infrared, "插座").getChannelStatus());
    }

    /**
     * Long-press, then sheet entry 1, then 确定 deletes a tile's device. For the air conditioner,
     * the irac delete frame carries its did and the node leaves the world. For the switch, the
     * dialog names every channel, and deleting through one channel tile removes both tiles and the
     * whole node.
     */
    @Test
    public void deletesAnAirConditionerAndASwitchByLongPress() {
        JsonObject ac = seedAc("客厅空调", "00", "25");
        JsonObject sw = seedSwitch("1", "台灯", "0", "插座", "0");
        InfraredActivity infrared = openHub();
        until("three tiles", () -> titles(infrared).size() == 3);
        tile(infrared, "客厅空调").performLongClick();
        sheet(infrared, 1);
        clickText(infrared, "确定");
        until("air conditioner gone", () -> !titles(infrared).contains("客厅空调"));
        assertEquals(str(ac, "did"), str(lastFrame("delete", "irac").getAsJsonObject("msg"), "did"));
        // Identity check: this very seeded object must be gone from the world.
        assertTrue(world.find(n -> n == ac).isEmpty());
        tile(infrared, "插座").performLongClick();
        sheet(infrared, 1);
        // The confirmation text lists the channel names, each after a newline.
        assertTrue("channel names listed", withText(infrared.getWindow().getDecorView(), "\n台灯\n插座") != null);
        clickText(infrared, "确定");
        until("switch gone", () -> titles(infrared).isEmpty());
        JsonObject del = lastFrame("delete", "hrdo");
        assertEquals("delete HRDO", str(del.getAsJsonObject("hrpush"), "desc"));
        assertEquals(str(sw, "did"), str(del.getAsJsonObject("msg"), "did"));
        assertTrue(world.find(n -> n == sw).isEmpty());
    }

    /**
     * The add screen is started for result ADDAIR and opened by hand; an empty name keeps it open
     * with an error. Once a brand and model are picked from the drop-downs and a name is set, its
     * COMMIT result is fed back. A create frame must then carry the brand, model and hub did, and
     * exactly one matching node must exist.
     */
    @Test
    public void addsAnAirConditionerWithBrandAndModelFromTheLibrary() {
        // The brand drop-down is filled from IRCodeLibAction, which is loaded by opening the
        // launcher screen.
        loadBrands();
        InfraredActivity infrared = openHub();
        infrared.findViewById(R.id.rl_add).performClick();
        popup().findViewById(R.id.infrared_add_air).performClick();
        ShadowActivity.IntentForResult req = shadowOf(infrared).getNextStartedActivityForResult();
        assertEquals(InfraredActivity.ADDAIR, req.requestCode);
        AddAirConditionActivity add = open(AddAirConditionActivity.class, req.intent);
        EditText name = (EditText) add.findViewById(R.id.add_device_dev_name);
        add.findViewById(R.id.add_device_commit).performClick();
        assertEquals("设备名不能为空", String.valueOf(name.getError()));
        assertFalse(add.isFinishing());
        add.findViewById(R.id.add_device_brand_spinner).performClick();
        pick("美的");
        add.findViewById(R.id.add_device_type_spinner).performClick();
        pick("008");
        name.setText("卧室空调");
        add.findViewById(R.id.add_device_commit).performClick();
        assertEquals(InfraredActivity.COMMIT, shadowOf(add).getResultCode());
        shadowOf(infrared).receiveResult(req.intent, InfraredActivity.COMMIT, shadowOf(add).getResultIntent());
        until("new tile", () -> titles(infrared).contains("卧室空调"));
        JsonObject msg = lastFrame("create", "irac").getAsJsonObject("msg");
        assertEquals("美的", str(msg, "brand"));
        assertEquals("008", str(msg, "model"));
        assertEquals(str(hub, "did"), str(msg, "mid"));
        assertEquals(1, world.find(n -> "卧室空调".equals(str(n, "title")) && "008".equals(str(n, "model"))).size());
    }

    /**
     * Starts at 29 with power FF, and one tap shows 30. Only two control frames are expected in
     * all: 30 and then heating, still at 30. The second tap therefore sends nothing. Speed and
     * swing are checked on the node, which ends as FF, 04, 30, 01. Power off shows 关 on the badge
     * and sets switch to 00.
     */
    @Test
    public void operatesAnAirConditioner() {
        JsonObject node = seedAc("客厅空调", "FF", "29");
        InfraredActivity infrared = openHub();
        until("tile", () -> titles(infrared).size() == 1);
        tile(infrared, "客厅空调").performClick();
        ShadowActivity.IntentForResult req = shadowOf(infrared).getNextStartedActivityForResult();
        assertEquals(InfraredActivity.CONTROLAIR, req.requestCode);
        AirConditionActivity ac = open(AirConditionActivity.class, req.intent);
        TextView celsius = (TextView) ac.findViewById(R.id.tv_air_condition_celsius);
        TextView mode = (TextView) ac.findViewById(R.id.tv_mode);
        assertEquals("29", celsius.getText().toString());
        ac.findViewById(R.id.iv_air_add).performClick();
        until("30 ℃", () -> "30".equals(celsius.getText().toString()));
        ac.findViewById(R.id.iv_air_add).performClick();
        ac.findViewById(R.id.air_condition_heating).performClick();
        until("heating", () -> "制热".equals(mode.getText().toString()));
        List<JsonObject> sent = frames("control", "irac");
        assertEquals("no frame above 30 ℃", 2, sent.size());
        assertEquals("30", str(sent.get(1).getAsJsonObject("msg"), "temperature"));
        // First BadgeView in the window; clicking its parent's first child must turn the badge
        // text to 低.
        BadgeView badge = badge(ac.getWindow().getDecorView());
        ((ViewGroup) badge.getParent()).getChildAt(0).performClick();
        until("speed 低", () -> "低".equals(badge.getText().toString()));
        ac.findViewById(R.id.air_condition_swing_hand).performClick();
        until("hand swing", () -> "01".equals(str(node, "winddirection")));
        assertEquals("FF 04 30 01", str(node, "switch") + " " + str(node, "mode") + " " + str(node, "temperature") + " " + str(node, "windspeed"));
        ac.findViewById(R.id.air_on_off).performClick();
        until("off", () -> "关".equals(badge.getText().toString()));
        assertEquals("00", str(node, "switch"));
    }

    /**
     * The set screen opens from sheet entry 0 for result UPDATEAIR. Its cooling test sends a
     * testing frame with the seeded brand, model and temperature and mode 01. A single space is
     * rejected as an empty title. After a new title and brand, COMMIT is returned and fed back
     * with null data. The node must end with the new title, the new brand and model 011, which the
     * test never picked.
     */
    @Test
    public void testsAndConfiguresAnAirConditioner() {
        loadBrands();
        JsonObject node = seedAc("客厅空调", "00", "25");
        InfraredActivity infrared = openHub();
        until("tile", () -> titles(infrared).size() == 1);
        tile(infrared, "客厅空调").performLongClick();
        sheet(infrared, 0);
        ShadowActivity.IntentForResult req = shadowOf(infrared).getNextStartedActivityForResult();
        assertEquals(InfraredActivity.UPDATEAIR, req.requestCode);
        AirConditionSetActivity set = open(AirConditionSetActivity.class, req.intent);
        set.findViewById(R.id.ir_set_test_cooling).performClick();
        until("test answered", () -> "操作成功，请观察设备是否响应。".equals(toast()));
        JsonObject test = lastFrame("testing", "irac").getAsJsonObject("msg");
        assertEquals("格力 001 01 25", str(test, "brand") + " " + str(test, "model") + " " + str(test, "mode") + " " + str(test, "temperature"));
        EditText title = (EditText) set.findViewById(R.id.ir_set_title_text);
        title.setText(" ");
        set.findViewById(R.id.ir_set_commit).performClick();
        assertEquals("设备名不能为空", String.valueOf(title.getError()));
        title.setText("主卧空调");
        set.findViewById(R.id.ir_set_brand_spinner).performClick();
        pick("海尔");
        set.findViewById(R.id.ir_set_commit).performClick();
        assertEquals(InfraredActivity.COMMIT, shadowOf(set).getResultCode());
        shadowOf(infrared).receiveResult(req.intent, InfraredActivity.COMMIT, null);
        until("renamed tile", () -> titles(infrared).contains("主卧空调"));
        // the hub stand-in writes the node's fields one at a time, so wait for all three
        until("node updated", () -> "主卧空调 海尔 011".equals(str(node, "title") + " " + str(node, "brand") + " " + str(node, "model")));
    }

    /**
     * A single-channel switch with picture 5 opens CurtainActivity. Open, stop and close must each
     * send one control frame whose last parameter is 1, 2 and 0. Each step waits for its own frame
     * count and success toast, which is why the toast is reset inside the loop. Afterwards the
     * closed background shows and the open one is gone.
     */
    @Test
    public void opensStopsAndClosesACurtain() {
        seedSwitch("5", "窗帘", "0");
        InfraredActivity infrared = openHub();
        until("tile", () -> titles(infrared).size() == 1);
        tile(infrared, "窗帘").performClick();
        CurtainActivity curtain = open(CurtainActivity.class, started(infrared, CurtainActivity.class));
        String[][] steps = {{"1", "" + R.id.curtain_open}, {"2", "" + R.id.curtain_stop}, {"0", "" + R.id.curtain_close}};
        for (int i = 0; i < steps.length; i++) {
            // Effectively final copy of i, which the lambda below needs.
            int k = i + 1;
            curtain.findViewById(Integer.parseInt(steps[i][1])).performClick();
            until("reply " + k, () -> frames("control", "hrdo").size() == k && "操作成功".equals(toast()));
            assertEquals("[\"1\",\"None\",\"窗帘\",\"" + steps[i][0] + "\"]",
                    lastFrame("control", "hrdo").getAsJsonObject("msg").get("parameter").toString());
            ShadowToast.reset();
        }
        assertEquals(View.VISIBLE, curtain.findViewById(R.id.bg_close).getVisibility());
        assertEquals(View.GONE, curtain.findViewById(R.id.bg_open).getVisibility());
    }

    /**
     * Tapping a channel tile sends only that channel as [2, None, name, state], where 2 is its
     * position, while the node's parameter keeps every channel with the new state. A second tap
     * turns it off again, and the other channel stays 0.
     */
    @Test
    public void togglesASwitchChannel() {
        JsonObject sw = seedSwitch("1", "台灯", "0", "插座", "0");
        InfraredActivity infrared = openHub();
        until("tiles", () -> titles(infrared).size() == 2);
        tile(infrared, "插座").performClick();
        until("插座 on", () -> "1".equals(channel(infrared, "插座").getChannelStatus()));
        assertEquals("[\"2\",\"None\",\"插座\",\"1\"]", lastFrame("control", "hrdo").getAsJsonObject("msg").get("parameter").toString());
        assertEquals("[\"2\",\"None\",\"台灯\",\"0\",\"插座\",\"1\"]", sw.get("parameter").toString());
        tile(infrared, "插座").performClick();
        until("插座 off", () -> "0".equals(channel(infrared, "插座").getChannelStatus()));
        assertEquals("0", channel(infrared, "台灯").getChannelStatus());
    }

    /**
     * Searching from the register screen must list one device. Tapping it opens the switch test
     * screen for ADDHRDO with the two-channel layout. Testing channel 2 sends state 3 with
     * parameter 2, and commit needs both channel names. The fed-back COMMIT must register the
     * switch, empty the found list and add a second hrdo node with both channels off.
     */
    @Test
    public void searchesTestsAndRegistersASwitch() {
        seedSwitch("3", "插座", "0");
        InfraredActivity infrared = openHub();
        until("tile", () -> titles(infrared).size() == 1);
        infrared.findViewById(R.id.rl_add).performClick();
        popup().findViewById(R.id.infrared_add_switch).performClick();
        DeviceRegisterActivity reg = open(DeviceRegisterActivity.class, started(infrared, DeviceRegisterActivity.class));
        reg.findViewById(R.id.show_pm_fab).performClick();
        RecyclerView found = (RecyclerView) reg.findViewById(R.id.device_register_recycler);
        until("switch found", () -> found.getAdapter().getItemCount() == 1);
        assertEquals("search HRDO", str(lastFrame("search", null).getAsJsonObject("hrpush"), "desc"));
        // Lays out the list so that the view holder for position 0 exists.
        layout(found);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult req = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(DeviceRegisterActivity.ADDHRDO, req.requestCode);
        SwitchTestActivity test = open(SwitchTestActivity.class, req.intent);
        assertEquals(View.VISIBLE, test.findViewById(R.id.device_register_ll02).getVisibility());
        assertEquals(View.GONE, test.findViewById(R.id.device_register_ll03).getVisibility());
        test.findViewById(R.id.device_register_2nd_img).performClick();
        until("way 2 tested", () -> "控制成功，请查看设备状态".equals(toast()));
        JsonObject t = lastFrame("testing", "hrdo").getAsJsonObject("msg");
        assertEquals("3 2", str(t, "state") + " " + t.getAsJsonArray("parameter").get(0).getAsString());
        ((EditText) test.findViewById(R.id.device_register_1st_edt)).setText("吊灯");
        test.findViewById(R.id.device_register_commit).performClick();
        assertEquals("设备名不能为空", String.valueOf(((EditText) test.findViewById(R.id.device_register_2nd_edt)).getError()));
        ((EditText) test.findViewById(R.id.device_register_2nd_edt)).setText("壁灯");
        test.findViewById(R.id.device_register_commit).performClick();
        assertEquals(DeviceRegisterActivity.COMMIT, shadowOf(test).getResultCode());
        shadowOf(reg).receiveResult(req.intent, DeviceRegisterActivity.COMMIT, shadowOf(test).getResultIntent());
        // Uses toasts() rather than toast(), because a later toast from the screen left behind may
        // cover the success text.
        until("registered", () -> toasts().contains("注册成功"));
        assertEquals(0, found.getAdapter().getItemCount());
        assertEquals("[\"2\",\"None\",\"吊灯\",\"0\",\"壁灯\",\"0\"]", lastFrame("create", "hrdo").getAsJsonObject("msg").get("parameter").toString());
        assertEquals(2, world.find(n -> "hrdo".equals(str(n, "types"))).size());
    }

    /**
     * The channel edit reuses AddAirConditionActivity, started for UPDATEDO with the channel name
     * filled in. An empty name is refused, an unchanged name returns CANCEL, and a new name
     * returns COMMIT. After that, the tile keeps its place, an update frame with desc control HRDO
     * goes out, and the node keeps state 1 under the new name.
     */
    @Test
    public void renamesASwitchChannel() {
        JsonObject sw = seedSwitch("1", "台灯", "0", "插座", "1");
        InfraredActivity infrared = openHub();
        until("tiles", () -> titles(infrared).size() == 2);
        tile(infrared, "插座").performLongClick();
        sheet(infrared, 0);
        ShadowActivity.IntentForResult req = shadowOf(infrared).getNextStartedActivityForResult();
        assertEquals(InfraredActivity.UPDATEDO, req.requestCode);
        AddAirConditionActivity edit = open(AddAirConditionActivity.class, req.intent);
        EditText name = (EditText) edit.findViewById(R.id.add_device_dev_name);
        assertEquals("插座", name.getText().toString());
        name.setText("");
        edit.findViewById(R.id.add_device_commit).performClick();
        assertEquals("设备名不能为空", String.valueOf(name.getError()));
        name.setText("插座");
        edit.findViewById(R.id.add_device_commit).performClick();
        assertEquals(InfraredActivity.CANCEL, shadowOf(edit).getResultCode());
        // A fresh instance from the same intent, since the first one already finished with CANCEL.
        edit = open(AddAirConditionActivity.class, req.intent);
        ((EditText) edit.findViewById(R.id.add_device_dev_name)).setText("风扇");
        edit.findViewById(R.id.add_device_commit).performClick();
        assertEquals(InfraredActivity.COMMIT, shadowOf(edit).getResultCode());
        shadowOf(infrared).receiveResult(req.intent, InfraredActivity.COMMIT, shadowOf(edit).getResultIntent());
        until("renamed", () -> titles(infrared).contains("风扇"));
        assertEquals(List.of("台灯", "风扇"), titles(infrared));
        assertEquals("control HRDO", str(lastFrame("update", "hrdo").getAsJsonObject("hrpush"), "desc"));
        assertEquals("[\"2\",\"None\",\"台灯\",\"0\",\"风扇\",\"1\"]", sw.get("parameter").toString());
    }

    // ---- helpers ----

    /** Loads the air conditioner brand library as the launcher screen does. */
    private void loadBrands() {
        open(StartActivity.class);
        // Waits until the library holds six brands.
        until("brand library", () -> IRCodeLibAction.getInstance().getAirCodeLibList().size() == 6);
    }

    static View popup() {
        // Content of the last popup window shown in the application; both the add menu and the
        // drop-downs are popups.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks the entry with the given text in the drop-down list shown last. */
    static void pick(String text) {
        ListView list = (ListView) popup().findViewById(R.id.single_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // CodeLib entries match on brand name, and other items (such as models) on their
            // string form. The first match is clicked with a null view, then idle() lets the
            // choice take effect before returning.
            Object item = list.getAdapter().getItem(i);
            String s = item instanceof CodeLib ? ((CodeLib) item).getBrandName() : String.valueOf(item);
            if (s.equals(text)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the list");
    }

    /** Texts of all toasts shown so far (the screen left behind may toast after a later one). */
    static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Reads only toasts that carry a view with my_toast_text; any other toast is skipped.
            TextView v = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.my_toast_text);
            if (v != null) out.add(v.getText().toString());
        }
        return out;
    }

    static XR_SwitchDevice channel(InfraredActivity a, String name) {
        // Relies on titles() following adapter order, so the index of a name is its adapter
        // position.
        return (XR_SwitchDevice) adapter(a).getItem(titles(a).indexOf(name));
    }

    /**
     * Depth-first search that returns the first BadgeView in child order, or null if the tree has
     * none.
     */
    static BadgeView badge(View v) {
        if (v instanceof BadgeView) return (BadgeView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BadgeView b = badge(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        return null;
    }

    static void layout(RecyclerView r) {
        // An exact 1080 by 4000 measure and layout make the RecyclerView bind its rows; without
        // it, findViewHolderForAdapterPosition returns null.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 4000);
    }

    /** Signs in, picks the hub on the home screen and opens 家居控制 as HomeFragment does. */
    private InfraredActivity openHub() {
        MainActivity main = signInOnline();
        ViewPager pager = ((PagerContainer) main.findViewById(R.id.pager_container)).getViewPager();
        // Two pages, lock and hub; page 1 must be the hub, as the spinner check below confirms.
        until("devices on the home screen", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        idle();
        assertEquals(StubState.HUB_TITLE, ((TextView) main.findViewById(R.id.spinner_text)).getText().toString());
        main.findViewById(R.id.rl_home_control).performClick();
        return open(InfraredActivity.class, started(main, InfraredActivity.class));
    }

    /** The next intent that a started for the given screen (skipping others). */
    static Intent started(Activity a, Class<?> type) {
        Intent i;
        // Consumes the queue of started intents, so intents skipped here are gone for later calls.
        while ((i = shadowOf(a).getNextStartedActivity()) != null)
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    static InfraredAdapter adapter(InfraredActivity a) {
        return (InfraredAdapter) ((RecyclerView) a.findViewById(R.id.infrared_recycler)).getAdapter();
    }

    static List<String> titles(InfraredActivity a) {
        List<String> out = new ArrayList<>();
        // Switch channels are listed by channel name and other devices by title, in adapter order.
        for (XR_Device d : adapter(a).getList())
            out.add(d instanceof XR_SwitchDevice ? ((XR_SwitchDevice) d).getChannelName() : d.getTitle());
        return out;
    }

    /** The grid tile that shows the given name. */
    static View tile(InfraredActivity a, String name) {
        int pos = titles(a).indexOf(name);
        assertTrue(name, pos >= 0);
        RecyclerView r = (RecyclerView) a.findViewById(R.id.infrared_recycler);
        // Laid out on every call so that the holder at pos exists even after the list changed.
        layout(r);
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Picks entry i of the IosAlertView action sheet shown in a. */
    static void sheet(Activity a, int i) {
        ListView list = (ListView) a.findViewById(R.id.iosAlertButtonListView);
        // Clicks by position with a null view, then idle() lets the chosen action run.
        list.performItemClick(null, i, i);
        idle();
    }

    /** Clicks the visible view whose text is exactly text. */
    static void clickText(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view with text " + text);
        v.performClick();
        idle();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The frames of the given type and desc (null: any) that the push server received. */
    List<JsonObject> frames(String type, String types) {
        List<JsonObject> out = new ArrayList<>();
        // Filters on msg.types and skips frames without msg, holding world.tcp's lock while
        // iterating.
        synchronized (world.tcp) {
            for (JsonObject f : world.tcp)
                if (type.equals(str(f.getAsJsonObject("hrpush"), "type")) && f.has("msg")
                        && (types == null || types.equals(str(f.getAsJsonObject("msg"), "types"))))
                    out.add(f);
        }
        return out;
    }

    JsonObject lastFrame(String type, String types) {
        List<JsonObject> l = frames(type, types);
        // Fails, naming type and types, if no frame matched.
        assertTrue("a " + type + " " + types + " frame", !l.isEmpty());
        return l.get(l.size() - 1);
    }

    /** A sub-device node of the hub in the stand-in cloud. */
    JsonObject seed(String types, String title, String picture) {
        JsonObject n = new JsonObject();
        // did takes nextDid before the increment and uuid reads it after. The first node therefore
        // gets did 5000 and uuid types + "5001".
        String[][] kv = {{"uid", str(hub, "uid")}, {"mid", str(hub, "did")}, {"did", Integer.toString(nextDid++)},
                {"uuid", types + nextDid}, {"types", types}, {"version", "0.0.1"}, {"title", title}, {"brand", "None"},
                {"created", "2017-01-01 00:00:00"}, {"update", "2017-01-01 00:00:00"}, {"state", "1"}};
        for (String[] p : kv) n.addProperty(p[0], p[1]);
        n.add("picture", arr(picture));
        n.add("regional", arr("None"));
        // Added under the world lock, like every other world change in these tests.
        synchronized (world) {
            world.nodes.add(n);
        }
        return n;
    }

    JsonObject seedAc(String title, String power, String temperature) {
        JsonObject ac = seed("irac", title, "None");
        // Replaces brand None with 格力 and adds the fields the air conditioner screens read, model
        // 001 and mode 01 among them.
        String[][] kv = {{"brand", "格力"}, {"model", "001"}, {"switch", power}, {"mode", "01"}, {"temperature", temperature},
                {"windspeed", "00"}, {"winddirection", "00"}};
        for (String[] p : kv) ac.addProperty(p[0], p[1]);
        return ac;
    }

    /** A switch with channels given as name, status pairs. */
    JsonObject seedSwitch(String picture, String... channels) {
        JsonObject sw = seed("hrdo", channels[0], picture);
        // The layout is count, None, then the name/state pairs, and the node's title is the first
        // channel name. For example, ("1", "台灯", "0", "插座", "1") gives ["2", "None", "台灯", "0",
        // "插座", "1"].
        String[] p = new String[channels.length + 2];
        p[0] = Integer.toString(channels.length / 2);
        p[1] = "None";
        System.arraycopy(channels, 0, p, 2, channels.length);
        sw.add("parameter", arr(p));
        return sw;
    }

    static JsonArray arr(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static String str(JsonObject o, String key) {
        // Returns null for a null object, a missing key or JSON null. Primitives come out through
        // getAsString, and arrays and objects as their JSON text.
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null
                : o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString();
    }
}
