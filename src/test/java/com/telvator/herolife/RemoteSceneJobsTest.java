/*
 * Drives the hub's 家居控制 screen end to end under Robolectric. Each test seeds the cloud's node list
 * with hub sub-devices through sub and remote, signs in and opens the screen with openInfrared,
 * then taps through the real activities. It then checks the push frames the server recorded in
 * world.tcp and the node JSON the server changed. Screens started for a result are opened with
 * started and their result is handed back with answer; these share the request field, so each
 * started needs its answer before the next started. otherPhone opens a second socket as another
 * phone of the same user to drive the hub's learning lock. Tests clear world.tcp just before the
 * action whose frame they look up.
 */
package com.telvator.herolife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvator.herolife.activity.AddAirConditionActivity;
import com.telvator.herolife.activity.AddSceneActivity;
import com.telvator.herolife.activity.BindDevicesActivity;
import com.telvator.herolife.activity.CommonActivity;
import com.telvator.herolife.activity.CommonStudyActivity;
import com.telvator.herolife.activity.EditCommonActivity;
import com.telvator.herolife.activity.InfraredActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.activity.SceneAirActivity;
import com.telvator.herolife.activity.SceneLogoActivity;
import com.telvator.herolife.activity.TelevisionActivity;
import com.telvator.herolife.activity.TelevisionStudyActivity;
import com.telvator.herolife.utils.AddDeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import herolife.stubs.StubState;
import me.crosswall.lib.coverflow.core.PagerContainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the TV and common remotes and of scenes, from the hub's 家居控制 screen against the stand-ins. */
public class RemoteSceneJobsTest extends AppTest {
    /**
     * Next did handed out by sub. JUnit builds a new instance for each test, so every test numbers
     * its nodes from 5000 upward, one per sub or remote call.
     */
    private int nextDid = 5000;
    /**
     * Intent of the screen last opened by started; answer passes it to receiveResult, so the two
     * calls must pair up in that order.
     */
    private Intent request;

    /**
     * Runs before each test. Besides resetting the three device lists, it deletes every cached
     * scene under the hub's did, so the duplicate-name checks see only scenes the current test
     * adds.
     */
    @Before
    public void emptyDeviceCache() {
        // the app keeps the hub's sub-devices in a process-wide cache; a new test starts as a fresh app would
        AddDeviceUtils.getInstance().setAcDevices(new ArrayList<>());
        AddDeviceUtils.getInstance().setGmDevices(new ArrayList<>());
        AddDeviceUtils.getInstance().setDoDevices(new ArrayList<>());
        // The hub's did is the mid that sub gives each child, and it also keys the scene cache
        // read here.
        String mid = hub().get("did").getAsString();
        for (com.telvator.herolife.entity.XR_Scene s : AddDeviceUtils.getInstance().getSceneDevices(mid)) {
            AddDeviceUtils.getInstance().deleteScene(s);
        }
    }

    /**
     * Adds one remote of each kind from the rl_add popup. Each case holds the popup entry's id
     * name, the title to type, and the picture expected in the create frame.
     */
    @Test
    public void addTvAndCommonRemote() {
        InfraredActivity infrared = openInfrared(0);
        String[][] cases = {{"infrared_add_television", "Bedroom TV", "1"}, {"infrared_add_common", "Fan", "2"}};
        for (String[] c : cases) {
            click(infrared.findViewById(R.id.rl_add));
            // The popup entry's id is resolved by name at run time, so each case names its entry
            // as a string.
            int id = infrared.getResources().getIdentifier(c[0], "id", infrared.getPackageName());
            click(shadowOf(infrared.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
            AddAirConditionActivity add = started(infrared, AddAirConditionActivity.class);
            TextView name = (TextView) add.findViewById(R.id.add_device_dev_name);
            // A commit with an empty name is refused in place: the field shows an error and the
            // screen stays open.
            click(add.findViewById(R.id.add_device_commit));
            assertEquals("设备名不能为空", String.valueOf(name.getError()));
            assertFalse(add.isFinishing());
            name.setText(c[1]);
            click(add.findViewById(R.id.add_device_commit));
            // Cleared just before the result is handed back, so the create frame found below is
            // one sent after this point.
            world.tcp.clear();
            answer(infrared, add);
            JsonObject msg = frame("create", "irgm").getAsJsonObject("msg");
            assertEquals(c[1], msg.get("title").getAsString());
            assertEquals(c[2], msg.getAsJsonArray("picture").get(0).getAsString());
            // The new tile appears once the app hears back, and by then the progress dialog must
            // be gone.
            until(c[1] + " tile", () -> tile(infrared, c[1]) != null);
            assertFalse(loading());
        }
        // One irgm node per case now exists in the cloud.
        assertEquals(2, world.find(n -> "irgm".equals(str(n, "types"))).size());
    }

    /**
     * By remote's layout, key 3 sits in param01 and name01 at index 3, and the TV screen's
     * common_num_1 button sends key 3. The slot behind common_num_0 is unlearned, so that tap only
     * toasts.
     */
    @Test
    public void useTvRemote() {
        JsonObject tv = remote("Living TV", "1", "1", "3", "ir03", "None");
        InfraredActivity infrared = openInfrared(1);
        TelevisionActivity screen = tap(infrared, "Living TV", TelevisionActivity.class);
        world.tcp.clear();
        click(screen.findViewById(R.id.common_num_0));
        assertEquals("该按键暂未学习", toast());
        click(screen.findViewById(R.id.common_num_1));
        JsonObject msg = frame("control", "irgm").getAsJsonObject("msg");
        // count is taken after the frame has arrived, so a frame from the refused common_num_0 tap
        // would show up here as a second control frame.
        assertEquals("the unlearned key sent nothing", 1, count("control"));
        assertEquals(tv.get("did").getAsString(), msg.get("did").getAsString());
        // A control frame's op is key number, key name, then learned code: here 3, None, ir03,
        // from the triple passed to remote.
        assertEquals("[\"3\",\"None\",\"ir03\"]", msg.get("op").toString());
        until("gm control finish", () -> !loading());
        // Moves the clock 3 s past the answer; the toast must still be the earlier one, so no new
        // message was raised after the reply.
        later(3000);
        assertEquals("no timeout after the answer", "该按键暂未学习", toast());
    }

    /**
     * The fan has keys 2 (named Swing) and 13 learned. common_study_02 shows the stored name,
     * common_study_03 has nothing learned, and ok sends key 13, which remote stored at param02
     * index 3.
     */
    @Test
    public void useCommonRemote() {
        remote("Fan", "2", "1", "2", "ir02", "Swing", "13", "ir13", "None");
        InfraredActivity infrared = openInfrared(1);
        CommonActivity screen = tap(infrared, "Fan", CommonActivity.class);
        assertEquals("Swing", ((TextView) screen.findViewById(R.id.common_study_02)).getText().toString());
        world.tcp.clear();
        click(screen.findViewById(R.id.common_study_03));
        assertEquals("该按键暂未学习", toast());
        click(screen.findViewById(R.id.ok));
        assertEquals("[\"13\",\"None\",\"ir13\"]", frame("control", "irgm").getAsJsonObject("msg").get("op").toString());
        until("gm control finish", () -> !loading());
        assertEquals("the unlearned key sent nothing", 1, count("control"));
    }

    /**
     * Long-pressing a learned key opens EditCommonActivity for both the key's name and the
     * remote's title; long-pressing an unlearned key only toasts and starts nothing.
     */
    @Test
    public void renameKeyAndRemote() {
        JsonObject fan = remote("Fan", "2", "1", "2", "ir02", "Swing");
        InfraredActivity infrared = openInfrared(1);
        CommonActivity screen = tap(infrared, "Fan", CommonActivity.class);
        screen.findViewById(R.id.common_study_04).performLongClick();
        assertEquals("该按键暂未学习", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.common_study_02).performLongClick();
        EditCommonActivity edit = started(screen, EditCommonActivity.class);
        TextView key = (TextView) edit.findViewById(R.id.common_device_key_name);
        TextView dev = (TextView) edit.findViewById(R.id.common_device_dev_name);
        assertEquals("Swing", key.getText().toString());
        assertEquals("Fan", dev.getText().toString());
        // An empty key name is refused with an error, and the edit screen stays open.
        key.setText("");
        click(edit.findViewById(R.id.common_device_commit));
        assertEquals("按键名不能为空", String.valueOf(key.getError()));
        assertFalse(edit.isFinishing());
        key.setText("Oscillate");
        dev.setText("Bedroom fan");
        world.tcp.clear();
        click(edit.findViewById(R.id.common_device_commit));
        answer(screen, edit);
        JsonObject msg = frame("update", "irgm").getAsJsonObject("msg");
        // The update op is key number, new key name, then None; the new remote title travels
        // alongside it in the same msg.
        assertEquals("[\"2\",\"Oscillate\",\"None\"]", msg.get("op").toString());
        assertEquals("Bedroom fan", msg.get("title").getAsString());
        until("修改成功", () -> "修改成功".equals(toast()));
        // The key label and the toolbar title both follow the server's answer.
        assertEquals("Oscillate", ((TextView) screen.findViewById(R.id.common_study_02)).getText().toString());
        assertEquals("Bedroom fan", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        // The server wrote the new name into name01 slot 2, which is where remote lays out key 2.
        assertEquals("Oscillate", fan.getAsJsonArray("name01").get(2).getAsString());
        assertEquals("Bedroom fan", fan.get("title").getAsString());
    }

    /**
     * A learning session on a TV remote stored with state 1. Starting sends a testing frame with
     * state 1 and this phone's name in op. Each key tap while learning sends state 4 with the key
     * number, and stopping sends state 9.
     */
    @Test
    public void learnTvKeys() {
        JsonObject tv = remote("Study TV", "1", "1");
        InfraredActivity infrared = openInfrared(1);
        TelevisionStudyActivity study = open(TelevisionStudyActivity.class, studyScreen(infrared, "Study TV", TelevisionStudyActivity.class));
        TextView learn = (TextView) study.findViewById(R.id.start_to_learn);
        world.tcp.clear();
        click(study.findViewById(R.id.common_num_1));
        // No dialog is showing, so the key tap made before learning started sent no frame.
        assertFalse("taps outside learning send nothing", loading());
        click(learn);
        JsonObject msg = frame("testing", "irgm").getAsJsonObject("msg");
        assertEquals("1", msg.get("state").getAsString());
        assertEquals("[\"None\",\"None\",\"None\",\"" + MainActivity.localDevName + "\"]", msg.get("op").toString());
        until("learning on", () -> "结束学习".equals(learn.getText().toString()));
        assertEquals(View.VISIBLE, study.findViewById(R.id.top_tips).getVisibility());
        world.tcp.clear();
        click(study.findViewById(R.id.common_num_1));
        msg = frame("testing", "irgm").getAsJsonObject("msg");
        assertEquals("4", msg.get("state").getAsString());
        // common_num_1 is key 3 here too, the same number the control screen sends.
        assertEquals("3", msg.getAsJsonArray("op").get(0).getAsString());
        until("key learned", () -> !loading());
        // A learned key gets the blue circle background, and the server has filled param01 slot 3
        // with a code.
        assertEquals(R.drawable.shape_blue_circle,
                shadowOf(study.findViewById(R.id.common_num_1).getBackground()).getCreatedFromResId());
        assertFalse("None".equals(tv.getAsJsonArray("param01").get(3).getAsString()));
        world.tcp.clear();
        click(learn);
        assertEquals("9", frame("testing", "irgm").getAsJsonObject("msg").get("state").getAsString());
        until("learning off", () -> "开始学习".equals(learn.getText().toString()));
        assertEquals(View.GONE, study.findViewById(R.id.top_tips).getVisibility());
    }

    /**
     * The remote is stored with state 2, which the app reads as another user learning. A second
     * push connection then sets the lock and clears it.
     */
    @Test
    public void learningLockedWhileAnotherPhoneLearns() throws IOException {
        JsonObject tv = remote("Study TV", "1", "2");
        InfraredActivity infrared = openInfrared(1);
        TelevisionStudyActivity study = open(TelevisionStudyActivity.class, studyScreen(infrared, "Study TV", TelevisionStudyActivity.class));
        TextView learn = (TextView) study.findViewById(R.id.start_to_learn);
        world.tcp.clear();
        click(learn);
        assertEquals("stored state 2: another user is learning", "其他用户正在学习中，请稍后...", toast());
        assertFalse(loading());
        // A minute of clock time passes before the other phone acts.
        later(60000);
        // The other phone starts learning: the app caches state 2 with phone2 in op, and this
        // phone's tap is refused again.
        otherPhone(tv, "1");
        click(learn);
        assertEquals("其他用户正在学习中，请稍后...", toast());
        assertFalse("nothing sent", loading());
        // The other phone stops; with state 10 cached, this phone's tap starts its own session.
        otherPhone(tv, "9");
        click(learn);
        // mine skips frames from phone2, whose testing frames also land in world.tcp.
        until("my testing frame", () -> mine() != null);
        assertEquals("1", mine().getAsJsonObject("msg").get("state").getAsString());
        until("learning on", () -> "结束学习".equals(learn.getText().toString()));
    }

    /**
     * A common remote stored with state 10 and key 2 learned. The controller is kept so the test
     * can tear the screen down while learning is still on.
     */
    @Test
    public void learnCommonKeys() {
        JsonObject fan = remote("Fan", "2", "10", "2", "ir02", "Swing");
        InfraredActivity infrared = openInfrared(1);
        ActivityController<CommonStudyActivity> screen = Robolectric.buildActivity(CommonStudyActivity.class,
                studyScreen(infrared, "Fan", CommonStudyActivity.class)).setup();
        CommonStudyActivity study = screen.get();
        assertTrue("learned key marked", study.findViewById(R.id.common_study_02).isSelected());
        assertEquals("Swing", ((TextView) study.findViewById(R.id.common_study_02)).getText().toString());
        TextView learn = (TextView) study.findViewById(R.id.start_to_learn);
        click(learn);
        until("learning on", () -> "结束学习".equals(learn.getText().toString()));
        assertEquals(View.VISIBLE, study.findViewById(R.id.common_study_top_tips).getVisibility());
        world.tcp.clear();
        click(study.findViewById(R.id.iv_left));
        // iv_left is key 12, which remote places in param02 at index 2, since 12 / 10 + 1 = 2 and
        // 12 % 10 = 2.
        assertEquals("12", frame("testing", "irgm").getAsJsonObject("msg").getAsJsonArray("op").get(0).getAsString());
        until("key learned", () -> study.findViewById(R.id.iv_left).isSelected());
        assertFalse("None".equals(fan.getAsJsonArray("param02").get(2).getAsString()));
        world.tcp.clear();
        // Tearing the screen down mid-session must end learning with a state 9 frame.
        screen.pause().stop().destroy();
        assertEquals("leaving while learning ends it", "9", frame("testing", "irgm").getAsJsonObject("msg").get("state").getAsString());
    }

    /**
     * Tapping a scene tile runs the scene: the control frame carries the scene's did and its data
     * string unchanged.
     */
    @Test
    public void runScene() {
        JsonObject scene = sub("scene", "Movie", "data", "[]");
        InfraredActivity infrared = openInfrared(1);
        world.tcp.clear();
        click(tile(infrared, "Movie"));
        JsonObject msg = frame("control", "scene").getAsJsonObject("msg");
        assertEquals(scene.get("did").getAsString(), msg.get("did").getAsString());
        assertEquals("[]", msg.get("data").getAsString());
        until("scene control finish", () -> !loading());
        // Three seconds after the answer, no timeout toast may have been shown.
        later(3000);
        assertNotEquals("操作超时", toast());
    }

    /**
     * Builds a scene from a switch, an aircon, a TV remote with key 1 learned as Power and an
     * empty remote named Box. Along the way it checks each refusal: empty name, a name Movie
     * already uses, no devices, and devices left without an operation.
     */
    @Test
    public void createScene() {
        JsonObject sw = sub("hrdo", "Lights");
        sw.add("parameter", arr("2", "None", "Lamp", "0", "Desk", "1"));
        JsonObject ac = sub("irac", "Aircon", "model", "m1", "switch", "1", "mode", "4", "temperature", "24", "windspeed", "8", "winddirection", "12");
        JsonObject tv = remote("TV", "1", "1", "1", "irP", "Power");
        remote("Box", "2", "1");
        sub("scene", "Movie", "data", "[]");
        InfraredActivity infrared = openInfrared(6);
        click(infrared.findViewById(R.id.rl_add));
        click(shadowOf(infrared.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.infrared_add_scene));
        AddSceneActivity add = open(AddSceneActivity.class, next(infrared, AddSceneActivity.class));
        TextView name = (TextView) add.findViewById(R.id.scene_name);
        name.setText("X");
        click(add.findViewById(R.id.iv_clear));
        assertEquals("", name.getText().toString());
        click(add.findViewById(R.id.toolbar_save));
        assertEquals("情景名称不能为空", String.valueOf(name.getError()));
        name.setText("Movie");
        click(add.findViewById(R.id.toolbar_save));
        assertEquals("情景名称已经存在", String.valueOf(name.getError()));
        name.setText("Night");
        click(add.findViewById(R.id.toolbar_save));
        assertEquals("未选择任何设备", toast());

        click(add.findViewById(R.id.Rl2));
        SceneLogoActivity logo = started(add, SceneLogoActivity.class);
        // Logo grid position 4 is sent as picture "5" in the create frame below.
        pick((AdapterView<?>) logo.findViewById(R.id.scene_grid_view), 4);
        answer(add, logo);

        click(add.findViewById(R.id.rl_add));
        BindDevicesActivity bind = started(add, BindDevicesActivity.class);
        // The same list view serves every tab, so choices is fetched once and reused after each
        // tab switch.
        ListView choices = (ListView) bind.findViewById(R.id.scene_device_list);
        click(bind.findViewById(R.id.bottom_all_check));
        pick(choices, 1);
        click(bind.findViewById(R.id.scene_tab02));
        click(bind.findViewById(R.id.bottom_all_check));
        click(bind.findViewById(R.id.scene_tab03));
        pick(choices, 0);
        click(bind.findViewById(R.id.scene_tab04));
        click(bind.findViewById(R.id.bottom_all_check));
        // Check all followed by uncheck all leaves the fourth tab empty, so only its row 0 is
        // chosen.
        click(bind.findViewById(R.id.bottom_all_uncheck));
        pick(choices, 0);
        click(bind.findViewById(R.id.scene_button_commit));
        answer(add, bind);
        ListView rows = (ListView) add.findViewById(R.id.scene_device_list);
        assertEquals("Lamp, Box, Aircon, TV", 4, rows.getAdapter().getCount());
        assertEquals("Lamp", text(row(rows, 0), R.id.scene_device_title));
        click(add.findViewById(R.id.toolbar_save));
        assertEquals("部分设备未选择操作，请检查后重试", toast());

        // btnChange sets the switch row's operation. Box has no learned key, so tapping its row
        // only toasts.
        click(row(rows, 0).findViewById(R.id.btnChange));
        click(row(rows, 1).findViewById(R.id.scene_item_btn_txt));
        assertEquals("该设备尚未学习任何按键", toast());
        click(row(rows, 2).findViewById(R.id.scene_item_btn_txt));
        SceneAirActivity air = started(add, SceneAirActivity.class);
        click(air.findViewById(R.id.air_condition_celsius));
        // The aircon picker's wheel value 4 reads back as 20℃ and is sent as op 20.
        submitPicker(air, 4);
        answer(add, air);
        assertEquals("20℃", text(row(rows, 2), R.id.scene_item_btn_txt));
        click(row(rows, 3).findViewById(R.id.scene_item_btn_txt));
        // Picker value 0 is the TV's first learned key, Power, whose code irP goes into the data.
        submitPicker(add, 0);
        assertEquals("Power", text(row(rows, 3), R.id.scene_item_btn_txt));
        // rl_edict enters delete mode. Deleting row 1 drops Box, leaving Lamp, Aircon and TV.
        click(add.findViewById(R.id.rl_edict));
        click(row(rows, 1).findViewById(R.id.scene_item_delete));
        click(add.findViewById(R.id.scene_button_finish));
        assertEquals(3, rows.getAdapter().getCount());
        // Tapping row 2 opens the delay picker; wheels set to 3 and 7 give a delay of 3.7 seconds.
        pick(rows, 2);
        submitPicker(add, 3, 7);
        assertEquals("延迟3.7秒", text(row(rows, 2), R.id.scene_device_delay));

        world.tcp.clear();
        click(add.findViewById(R.id.toolbar_save));
        // A complete scene saves and closes the screen in the same tap.
        assertTrue(add.isFinishing());
        JsonObject msg = frame("create", "scene").getAsJsonObject("msg");
        assertEquals("Night", msg.get("title").getAsString());
        assertEquals("[\"5\"]", msg.get("picture").toString());
        assertEquals("None", msg.get("did").getAsString());
        // Each data entry is did, types, op, and delay in seconds as text, in row order. Rows
        // without a delay carry 0.0.
        assertEquals("[[\"" + did(sw) + "\",\"hrdo\",\"02\",\"0.0\"],[\"" + did(ac) + "\",\"irac\",\"20\",\"0.0\"],[\""
                + did(tv) + "\",\"irgm\",\"irP\",\"3.7\"]]", msg.get("data").getAsString());
        until("创建情景成功", () -> "创建情景成功".equals(toast()));
        assertNotNull(tile(infrared, "Night"));
    }

    /**
     * Opens Movie for editing from its tile's long-press sheet. Rows are rebuilt from the stored
     * data with their names, operations and delays. Renaming onto Party is refused, while keeping
     * its own name is accepted.
     */
    @Test
    public void editScene() {
        JsonObject sw = sub("hrdo", "Lights");
        sw.add("parameter", arr("2", "None", "Lamp", "0", "Desk", "1"));
        JsonObject tv = remote("TV", "1", "1", "1", "irP", "Power");
        JsonObject movie = sub("scene", "Movie", "data", "[[\"" + did(sw) + "\",\"hrdo\",\"11\",\"1.5\"],[\"" + did(tv) + "\",\"irgm\",\"irP\",\"0.0\"]]");
        movie.add("picture", arr("3"));
        sub("scene", "Party", "data", "[]");
        InfraredActivity infrared = openInfrared(5);
        tile(infrared, "Movie").performLongClick();
        sheet(infrared, 0);
        AddSceneActivity edit = started(infrared, AddSceneActivity.class);
        TextView name = (TextView) edit.findViewById(R.id.scene_name);
        assertEquals("Movie", name.getText().toString());
        ListView rows = (ListView) edit.findViewById(R.id.scene_device_list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Desk", text(row(rows, 0), R.id.scene_device_title));
        assertTrue(((RadioButton) row(rows, 0).findViewById(R.id.btnOpen)).isChecked());
        assertEquals("延迟1.5秒", text(row(rows, 0), R.id.scene_device_delay));
        assertEquals("Power", text(row(rows, 1), R.id.scene_item_btn_txt));
        name.setText("Party");
        click(edit.findViewById(R.id.toolbar_save));
        assertEquals("情景名称已经存在", String.valueOf(name.getError()));
        name.setText("Movie");

        click(edit.findViewById(R.id.rl_add));
        BindDevicesActivity bind = started(edit, BindDevicesActivity.class);
        // Binding row 0 again adds a second entry for the same switch, with op 00 and no delay.
        pick((ListView) bind.findViewById(R.id.scene_device_list), 0);
        click(bind.findViewById(R.id.scene_button_commit));
        answer(edit, bind);
        assertEquals(3, rows.getAdapter().getCount());
        click(edit.findViewById(R.id.rl_edict));
        // Row 1 is the TV entry, so only the two switch entries remain.
        click(row(rows, 1).findViewById(R.id.scene_item_delete));
        click(edit.findViewById(R.id.scene_button_finish));

        world.tcp.clear();
        click(edit.findViewById(R.id.toolbar_save));
        JsonObject msg = frame("update", "scene").getAsJsonObject("msg");
        assertEquals(did(movie), msg.get("did").getAsString());
        assertEquals("[\"3\"]", msg.get("picture").toString());
        String data = "[[\"" + did(sw) + "\",\"hrdo\",\"11\",\"1.5\"],[\"" + did(sw) + "\",\"hrdo\",\"00\",\"0.0\"]]";
        assertEquals(data, msg.get("data").getAsString());
        until("更新情景成功", () -> "更新情景成功".equals(toast()));
        // The server stored the same data string on the Movie node.
        assertEquals(data, movie.get("data").getAsString());
    }

    // ---- helpers ----

    private JsonObject hub() {
        // The hub is the node with the hub's uuid and types xiaorui; get(0) throws if there is
        // none.
        return world.find(n -> StubState.HUB_UUID.equals(str(n, "uuid")) && "xiaorui".equals(str(n, "types"))).get(0);
    }

    private static String str(JsonObject o, String k) {
        // Returns null when the field is missing or is an object or array, so lookups on other
        // frames compare against null instead of throwing.
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : null;
    }

    /** Adds a sub-device of the hub to the cloud; kv are extra string fields. */
    private JsonObject sub(String types, String title, String... kv) {
        // Every sub-device copies uid from the hub and takes the hub's did as its mid.
        JsonObject hub = hub(), n = new JsonObject();
        n.addProperty("uid", hub.get("uid").getAsString());
        n.addProperty("mid", hub.get("did").getAsString());
        // did comes from nextDid, so dids stay distinct within a test.
        n.addProperty("did", Integer.toString(nextDid++));
        n.addProperty("uuid", StubState.HUB_UUID);
        n.addProperty("types", types);
        n.addProperty("version", "0.0.1");
        n.addProperty("title", title);
        n.addProperty("brand", "brand");
        n.addProperty("created", "2024-01-01 10:00:00");
        n.addProperty("update", "2024-01-01 10:00:00");
        // These defaults can be replaced: addProperty and add overwrite a member of the same name,
        // which remote relies on for state and picture.
        n.addProperty("state", "1");
        n.add("picture", arr("1"));
        n.add("regional", arr("None"));
        // kv is read in pairs; a trailing odd element is ignored.
        for (int i = 0; i + 1 < kv.length; i += 2) n.addProperty(kv[i], kv[i + 1]);
        world.nodes.add(n);
        return n;
    }

    /** A TV ("1") or common ("2") remote; learned = key number, code, name, ... */
    private JsonObject remote(String title, String picture, String state, String... learned) {
        // state goes in through kv and replaces the default of 1 that sub sets.
        JsonObject n = sub("irgm", title, "state", state);
        n.add("picture", arr(picture));
        n.add("op", arr("None"));
        // Three name arrays and three param arrays of ten slots each cover keys 0 to 29, every
        // slot starting as None.
        for (String k : new String[]{"name01", "name02", "name03", "param01", "param02", "param03"}) {
            n.add(k, arr("None", "None", "None", "None", "None", "None", "None", "None", "None", "None"));
        }
        // learned is read in triples. Key 13 with ir13 lands at param02[3] and name02[3], because
        // 13 / 10 + 1 = 2 and 13 % 10 = 3; an incomplete trailing triple is ignored.
        for (int i = 0; i + 2 < learned.length; i += 3) {
            int key = Integer.parseInt(learned[i]);
            n.getAsJsonArray("param0" + (key / 10 + 1)).set(key % 10, new com.google.gson.JsonPrimitive(learned[i + 1]));
            n.getAsJsonArray("name0" + (key / 10 + 1)).set(key % 10, new com.google.gson.JsonPrimitive(learned[i + 2]));
        }
        return n;
    }

    private static JsonArray arr(String... v) {
        JsonArray a = new JsonArray();
        for (String s : v) a.add(s);
        return a;
    }

    /** Signs in, picks the hub on the home screen and opens 家居控制 as HomeFragment does; waits for the tiles. */
    private InfraredActivity openInfrared(int tiles) {
        MainActivity main = signInOnline();
        ViewPager pager = ((PagerContainer) main.findViewById(R.id.pager_container)).getViewPager();
        // The pager reaches two pages once the hub's page has loaded, and item 1 is selected
        // before the control button is clicked.
        until("hub on the home screen", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        idle();
        click(main.findViewById(R.id.rl_home_control));
        // Other activities started by the main screen are skipped until InfraredActivity's intent
        // turns up.
        Intent i;
        do {
            i = shadowOf(main).getNextStartedActivity();
        } while (i != null && !i.getComponent().getClassName().equals(InfraredActivity.class.getName()));
        assertNotNull("家居控制 opened", i);
        InfraredActivity infrared = open(InfraredActivity.class, i);
        RecyclerView grid = (RecyclerView) infrared.findViewById(R.id.infrared_recycler);
        // Both conditions are awaited: four HTTP requests naming xiaorui- have been seen, and the
        // grid holds the expected tile count, so callers start from a loaded screen.
        until(tiles + " tiles", () -> world.http.stream().filter(h -> h.contains("xiaorui-")).count() == 4
                && grid.getAdapter().getItemCount() == tiles);
        return infrared;
    }

    /** The grid tile showing this title, or null. */
    private static View tile(InfraredActivity infrared, String title) {
        // The grid is measured and laid out at 1080 by 1920 first so its children exist; only
        // tiles that fit on that screen are searched.
        RecyclerView grid = (RecyclerView) infrared.findViewById(R.id.infrared_recycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = (TextView) grid.getChildAt(i).findViewById(R.id.simple_text_item);
            if (t != null && title.equals(t.getText().toString())) return grid.getChildAt(i);
        }
        return null;
    }

    private static String did(JsonObject n) {
        return n.get("did").getAsString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The next plain start of this screen. */
    private static Intent next(Activity a, Class<?> type) {
        // Skips other plain starts and fails if the queue runs out before this type appears.
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " started", i);
        } while (!type.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    /** Row i of a list or grid as laid out on the screen. */
    private static View row(AdapterView<?> list, int i) {
        // idle first lets pending adapter changes draw, then comes a full-screen layout. The child
        // index is offset by the first visible position, so row i must be on screen.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Taps row i. */
    private static void pick(AdapterView<?> list, int i) {
        // Passes the row view, its position and its adapter id as a real tap would, then lets the
        // frame run.
        list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
        idle();
    }

    /** Turns the wheels of the picker sheet shown last over the screen, then presses its submit button. */
    private static void submitPicker(Activity a, int... values) {
        // The sheet is the content view's last child, the one added last. Values set options1 to
        // options3 in order, so a single value turns only the first wheel.
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        View sheet = content.getChildAt(content.getChildCount() - 1);
        int[] wheels = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < values.length; i++) ((NumberPicker) sheet.findViewById(wheels[i])).setValue(values[i]);
        click(sheet.findViewById(R.id.btnSubmit));
    }

    /** A user's tap: the click, then the frame it is drawn in (ButterKnife ignores a second click in the same frame). */
    private static void click(View v) {
        v.performClick();
        idle();
    }

    /** Taps a tile and opens the screen it starts. */
    private <T extends Activity> T tap(InfraredActivity infrared, String title, Class<T> type) {
        // The tile's plain start is checked to be the expected screen, not searched for.
        click(tile(infrared, title));
        Intent i = shadowOf(infrared).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return open(type, i);
    }

    /** Long-presses a tile and picks the sheet's first entry (infrared_rename); the learning screen's intent. */
    private static Intent studyScreen(InfraredActivity infrared, String title, Class<?> type) {
        tile(infrared, title).performLongClick();
        sheet(infrared, 0);
        // Only the very next start is read, so the sheet entry must start the learning screen
        // directly.
        Intent i = shadowOf(infrared).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Picks an entry of the IosAlertView sheet shown over the activity. */
    private static void sheet(Activity a, int index) {
        // The entry view is built fresh from the adapter and passed with index as both its
        // position and its id.
        ListView list = (ListView) a.getWindow().getDecorView().findViewById(R.id.iosAlertButtonListView);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    /** The testing frame this phone sent, or null. */
    private JsonObject mine() {
        // world.tcp is filled from another thread, so it is read under its own lock; frames sent
        // by phone2 are told apart by src.dev.
        synchronized (world.tcp) {
            for (JsonObject f : world.tcp) {
                JsonObject hp = f.getAsJsonObject("hrpush");
                if ("testing".equals(str(hp, "type")) && MainActivity.localDevName.equals(str(hp.getAsJsonObject("src"), "dev"))) return f;
            }
        }
        return null;
    }

    /**
     * Second push connection, opened by the first otherPhone call and kept for the rest of the
     * test.
     */
    private Socket phone2;
    /**
     * Token from phone2's login reply; send stamps it into every frame.
     */
    private String phone2Token;

    /**
     * Closes phone2's socket if the test opened one.
     */
    @After
    public void closeOtherPhone() throws IOException {
        if (phone2 != null) phone2.close();
    }

    /** Another phone of the same user asks the hub for learning state 1 or 9 on this remote; waits till the app heard the answer. */
    private void otherPhone(JsonObject remote, String state) throws IOException {
        // Logs in once per test; later calls reuse the socket and its token.
        if (phone2 == null) {
            phone2 = new Socket("127.0.0.1", 9888);
            JsonObject login = new JsonObject();
            login.addProperty("username", StubState.USER);
            login.addProperty("password", StubState.PASSWORD);
            // send reads phone2Token, so it holds none until the login answer supplies a real one.
            phone2Token = "none";
            send("login", "telvatorPushServer", login);
            InputStream in = phone2.getInputStream();
            StringBuilder b = new StringBuilder();
            // Reads the reply byte by byte until the first zero byte, the NUL that ends a frame,
            // or end of stream (-1).
            for (int c; (c = in.read()) > 0; ) b.append((char) c);
            // A frame splits on CRLF into hrpush, length, the byte count and the JSON, so index 3
            // is the JSON body.
            phone2Token = com.google.gson.JsonParser.parseString(b.toString().split("\r\n")[3]).getAsJsonObject()
                    .getAsJsonObject("msg").get("token").getAsString();
        }
        JsonObject msg = new JsonObject();
        // The frame names the remote by the same five fields the node carries.
        for (String k : new String[]{"uid", "mid", "did", "uuid", "types"}) msg.add(k, remote.get(k));
        msg.addProperty("state", state);
        // op's fourth slot names the learning phone, in the same slot where the app's own start
        // frame puts localDevName.
        msg.add("op", arr("None", "None", "None", "phone2"));
        world.tcp.clear();
        send("testing", StubState.HUB_UUID, msg);
        // Sending 1 is awaited as cached state 2, and sending 9 as cached state 10, each with
        // phone2 in op, read from the app's cache of the hub's remotes.
        String want = state.equals("1") ? "2" : "10";
        until("other phone's learning state " + want, () -> AddDeviceUtils.getInstance().getGmDevices(remote.get("mid").getAsString())
                .stream().anyMatch(g -> want.equals(g.getState()) && g.getOp().contains("phone2")));
        // Cleared again after the frame is drawn, so the test's next lookups see only frames that
        // follow.
        idle();
        world.tcp.clear();
    }

    /**
     * Writes one frame in the push format: the header lines hrpush, length and the UTF-8 byte
     * count, then the JSON, then CRLF and a NUL.
     */
    private void send(String type, String dev, JsonObject msg) throws IOException {
        JsonObject hp = new JsonObject();
        hp.addProperty("version", "0.0.1");
        hp.addProperty("status", "200");
        hp.addProperty("time", "none");
        hp.addProperty("token", phone2Token);
        hp.addProperty("type", type);
        hp.addProperty("desc", type);
        JsonObject src = new JsonObject(), dst = new JsonObject();
        src.addProperty("user", StubState.USER);
        src.addProperty("dev", "phone2");
        dst.addProperty("user", StubState.USER);
        dst.addProperty("dev", dev);
        hp.add("src", src);
        hp.add("dst", dst);
        JsonObject f = new JsonObject();
        f.add("hrpush", hp);
        f.add("msg", msg);
        // length counts bytes, not chars, so it is taken from the encoded JSON; the two differ for
        // non-ASCII text.
        byte[] json = f.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = phone2.getOutputStream();
        out.write(("hrpush\r\nlength\r\n" + json.length + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(json);
        out.write("\r\n\0".getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Opens the screen that caller started for a result. */
    private <T extends Activity> T started(Activity caller, Class<T> type) {
        // Skips other result starts by the same caller and fails once none are left.
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(caller).getNextStartedActivityForResult();
            assertNotNull(type.getSimpleName() + " started for a result", r);
        } while (!type.getName().equals(r.intent.getComponent().getClassName()));
        // Kept for answer, which must hand the result back under this same request.
        request = r.intent;
        return open(type, r.intent);
    }

    /** Hands the finished screen's result to its caller. */
    private void answer(Activity caller, Activity done) {
        // The finished screen's result code and data go to the caller's onActivityResult under the
        // request saved by started.
        assertTrue(done.getClass().getSimpleName() + " finished", done.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** The last frame of this type and msg.types that the push server received, waiting for it. */
    private JsonObject frame(String type, String types) {
        // Waits until a match exists, then returns the newest one, so older matching frames left
        // in world.tcp are passed over.
        until(type + " " + types + " frame", () -> last(type, types) != null);
        return last(type, types);
    }

    private JsonObject last(String type, String types) {
        List<JsonObject> all;
        synchronized (world.tcp) {
            // Copied under the lock so appends from other threads cannot disturb the scan.
            all = new ArrayList<>(world.tcp);
        }
        // Scans from the end so the newest match wins; a frame without msg never matches.
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject f = all.get(i);
            if (type.equals(str(f.getAsJsonObject("hrpush"), "type")) && f.has("msg")
                    && types.equals(str(f.getAsJsonObject("msg"), "types"))) return f;
        }
        return null;
    }

    private int count(String type) {
        synchronized (world.tcp) {
            // Counts frames of this hrpush type, whatever their msg.types.
            return (int) world.tcp.stream().filter(f -> type.equals(str(f.getAsJsonObject("hrpush"), "type"))).count();
        }
    }

    /**
     * True while the latest dialog is showing; the tests read this as the app's progress dialog
     * being up.
     */
    private static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }
}
