/*
 * Runs the add-device flows end to end under Robolectric: a lock by hand over the box's UDP, a
 * lock by smart-config, and a hub by typed id or scanned QR code. The helpers report the phone's
 * Wi-Fi through shadow connection info and a network broadcast, click through the add tab, dialogs
 * and Wi-Fi list, and pass activity results back. Tests then read what the app sent from world:
 * box UDP frames, the smart-config payload, TCP frames and device records. The by-hand helpers
 * must run in order: openAddLock, connectThroughBox, pickNetwork, then startAdd.
 */
package com.telvator.herolife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.telvator.herolife.activity.AddConnectWifiActivity;
import com.telvator.herolife.activity.AddNextActivity;
import com.telvator.herolife.activity.AddRobotActivity;
import com.telvator.herolife.activity.AddSuccessActivity;
import com.telvator.herolife.activity.AddWaitingActivity;
import com.telvator.herolife.activity.AddWifiListActivity;
import com.telvator.herolife.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import herolife.stubs.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a lock (by hand over the box's UDP, quickly by smart-config) and a hub (by hand, by QR). */
public class AddDeviceJobsTest extends AppTest {
    /**
     * SSID of the box's own access point; joining it is what lets the add-lock screen move on to
     * the box's Wi-Fi list.
     */
    static final String BOX_AP = "互联网智能门锁";

    /** The phone's Wi-Fi as the system reports it: connection info, then the STATE_CHANGE broadcast. */
    static void joinWifi(String ssid, String bssid, int mhz) {
        Context app = RuntimeEnvironment.getApplication();
        // Connection info is set before the broadcast, so receivers that query WifiManager see the
        // new SSID, BSSID and frequency.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setFrequency(mhz);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, net));
        // Idling runs the receivers that the broadcast reached.
        idle();
    }

    /** Clicks the sure button of the latest "go to Wi-Fi settings" dialog; returns the settings intent started. */
    static Intent sureToWifiSettings(Activity a) {
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        dlg.findViewById(R.id.tv_sure).performClick();
        idle();
        // Taking the settings intent off the queue means the next started activity a test reads is
        // the following screen.
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        return settings;
    }

    /** The add tab of the main screen: the ScanFragment, by hand. */
    static void addTab(MainActivity main) {
        main.findViewById(R.id.rl_scan).performClick();
        main.findViewById(R.id.add_byhand).performClick();
        idle();
    }

    /** Device titles listed by the home screen's device spinner. */
    static List<String> homeTitles(MainActivity main) {
        main.findViewById(R.id.rl_home).performClick();
        main.findViewById(R.id.rl_spinner).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null) return new ArrayList<>(); // the list is empty while it reloads: no popup
        ListView list = (ListView) popup.getContentView().findViewById(R.id.single_list_view);
        List<String> titles = new ArrayList<>();
        // Titles are the adapter items' string forms, in list order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(String.valueOf(list.getAdapter().getItem(i)));
        // The popup is closed so the next call opens the spinner afresh.
        popup.dismiss();
        return titles;
    }

    static List<JsonObject> boxFrames(StubState world, String step) {
        List<JsonObject> out = new ArrayList<>();
        // Iterates under the list's own monitor, so a writer that also locks it cannot change it
        // mid-loop. Only frames whose msg.set equals step are copied out.
        synchronized (world.lockBox) {
            for (JsonObject f : world.lockBox)
                if (step.equals(f.getAsJsonObject("msg").get("set").getAsString())) out.add(f);
        }
        return out;
    }

    /** Opens the add-lock screen from the add tab. */
    static AddNextActivity openAddLock(AppTest t, MainActivity main) {
        addTab(main);
        main.findViewById(R.id.ll_smart_lock).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(AddNextActivity.class.getName(), i.getComponent().getClassName());
        return t.open(AddNextActivity.class, i);
    }

    /** By hand: joins the box's network from the add-lock screen and opens the Wi-Fi screen with the box's list. */
    static AddConnectWifiActivity connectThroughBox(AppTest t, MainActivity main) {
        AddNextActivity next = openAddLock(t, main);
        next.findViewById(R.id.fragment_next).performClick();
        sureToWifiSettings(next);
        joinWifi(BOX_AP, "c0:ff:ee:00:00:01", 2437);
        // Once the box network is joined, the started services are run. The wait ends only when
        // the screen has queued the next activity.
        t.runStartedServices();
        until("box Wi-Fi list", () -> shadowOf(next).peekNextStartedActivity() != null);
        Intent i = shadowOf(next).getNextStartedActivity();
        assertEquals(AddConnectWifiActivity.class.getName(), i.getComponent().getClassName());
        // "hand" marks the by-hand path; the smart-config path passes "quick".
        assertEquals("hand", i.getStringExtra("add_method"));
        return t.open(AddConnectWifiActivity.class, i);
    }

    /** Picks the box's network at index from the Wi-Fi list screen; returns how many the list showed. */
    static int pickNetwork(AppTest t, AddConnectWifiActivity connect, int index) {
        connect.findViewById(R.id.activity_connect_input1).performClick();
        Intent pick = shadowOf(connect).getNextStartedActivity();
        AddWifiListActivity wifiList = t.open(AddWifiListActivity.class, pick);
        ListView networks = (ListView) wifiList.findViewById(R.id.activity_wifi_list_view);
        // Clicks the row at index, using the index as the item id too; no row view is needed.
        networks.performItemClick(null, index, index);
        // The result is delivered back to the connect screen by hand, because each screen here is
        // built on its own.
        shadowOf(connect).receiveResult(pick, shadowOf(wifiList).getResultCode(), shadowOf(wifiList).getResultIntent());
        return networks.getAdapter().getCount();
    }

    /** Types the Wi-Fi password and clicks the add button. */
    static void typeAndAdd(AddConnectWifiActivity connect, String password) {
        TextView pass = (TextView) connect.findViewById(R.id.activity_connect_pass);
        shadowOf(connect).setCurrentFocus(pass);
        pass.setText(password);
        connect.findViewById(R.id.activity_connect_button).performClick();
    }

    /** By hand: starts the add (step 4) and goes to the Wi-Fi settings to rejoin home. */
    static void startAdd(AddConnectWifiActivity connect, String password) {
        typeAndAdd(connect, password);
        sureToWifiSettings(connect);
        joinWifi("HomeNet", "c0:ff:ee:00:00:02", 2437);
    }

    @Test
    public void addLockByHandOverTheBoxNetwork() {
        MainActivity main = signInOnline();
        AddConnectWifiActivity connect = connectThroughBox(this, main);
        // Box frames with steps 0 and 2 must have been sent before the list appears.
        assertTrue(boxFrames(world, "0").size() > 0 && boxFrames(world, "2").size() > 0);
        // The box listed three networks, and index 2 is the one named "Guest".
        assertEquals(3, pickNetwork(this, connect, 2));
        assertEquals("Guest", ((TextView) connect.findViewById(R.id.activity_connect_name)).getText().toString());

        startAdd(connect, "guest-pass");
        until("add success", () -> shadowOf(connect).peekNextStartedActivity() != null);
        // The step-4 frame carries the chosen SSID, auth "0", the Wi-Fi password, and the
        // account's username and password.
        JsonObject four = boxFrames(world, "4").get(0).getAsJsonObject("msg");
        assertEquals("Guest", four.get("ssid").getAsString());
        assertEquals("0", four.get("auth").getAsString());
        assertEquals("guest-pass", four.get("pass").getAsString());
        assertEquals(StubState.USER, four.get("username").getAsString());
        assertEquals(StubState.PASSWORD, four.get("password").getAsString());

        Intent ok = shadowOf(connect).getNextStartedActivity();
        assertEquals(AddSuccessActivity.class.getName(), ok.getComponent().getClassName());
        // The stored device whose uuid matches the box gives the did that the success screen must
        // receive.
        JsonObject lock = world.find(n -> StubState.BOX_UUID.equals(n.has("uuid") ? n.get("uuid").getAsString() : null)).get(0);
        assertEquals(lock.get("did").getAsString(), ok.getStringExtra("did"));
        // Before the success screen opens, home still lists two devices. Opening it leads to a
        // reload that adds the lock as a third, titled as checked below.
        assertEquals(2, homeTitles(main).size());
        open(AddSuccessActivity.class, ok);
        until("home reload", () -> homeTitles(main).size() == 3);
        assertTrue(homeTitles(main).contains("智能门锁"));
    }

    @Test
    public void addLockQuicklyBySmartConfig() {
        MainActivity main = signInOnline();
        // Smart-config uses the phone's current network, so the home network is joined first and
        // the connect screen shows its SSID.
        joinWifi("HomeNet", "c0:ff:ee:00:00:02", 2437);
        AddNextActivity next = openAddLock(this, main);
        // This click switches the add-lock screen from by hand to quick before the next click.
        next.findViewById(R.id.tv_add_method).performClick();
        next.findViewById(R.id.fragment_next).performClick();
        Intent i = shadowOf(next).getNextStartedActivity();
        assertEquals("quick", i.getStringExtra("add_method"));
        // The controller is kept so the finished screen can be paused, stopped and destroyed by
        // hand at 756.
        ActivityController<AddConnectWifiActivity> screen = Robolectric.buildActivity(AddConnectWifiActivity.class, i).setup();
        AddConnectWifiActivity connect = screen.get();
        assertEquals("HomeNet", ((TextView) connect.findViewById(R.id.activity_connect_name)).getText().toString());
        typeAndAdd(connect, "home-pass");
        // The smart-config payload is 7 ("HomeNet" has 7 characters), "HomeNet", octal 11 = 9
        // ("home-pass" has 9), "home-pass", then the six bytes of BSSID c0:ff:ee:00:00:02.
        until("device reply", () -> shadowOf(connect).peekNextStartedActivity() != null);
        // [length] SSID [length] password, then the router's BSSID
        assertEquals("\7HomeNet\11home-pass\u00c0\u00ff\u00ee\0\0\2", new String(world.esptouch.get(0), StandardCharsets.ISO_8859_1));

        Intent waitIntent = shadowOf(connect).getNextStartedActivity();
        assertTrue(connect.isFinishing());
        screen.pause().stop().destroy();
        assertEquals(AddWaitingActivity.class.getName(), waitIntent.getComponent().getClassName());
        // The uuid comes from the device's smart-config reply and identifies the device that the
        // waiting screen registers.
        assertEquals("5ccf7f123456", waitIntent.getStringExtra("uuid"));
        AddWaitingActivity waiting = open(AddWaitingActivity.class, waitIntent);
        until("registration", () -> shadowOf(waiting).peekNextStartedActivity() != null);
        Intent ok = shadowOf(waiting).getNextStartedActivity();
        assertEquals(AddSuccessActivity.class.getName(), ok.getComponent().getClassName());
        JsonObject lock = world.find(n -> "5ccf7f123456".equals(n.has("uuid") ? n.get("uuid").getAsString() : null)).get(0);
        assertEquals(lock.get("did").getAsString(), ok.getStringExtra("did"));
        // Waits until a recorded TCP frame has msg.state "32".
        until("ack 32", () -> world.tcp.stream().anyMatch(f -> f.has("msg") && f.getAsJsonObject("msg").has("state")
                && "32".equals(f.getAsJsonObject("msg").get("state").getAsString())));
    }

    /** Types the hub id on the hub screen opened by i (or takes it from the QR code) and submits it. */
    void addHub(Intent i, String id, boolean typed) {
        assertEquals(AddRobotActivity.class.getName(), i.getComponent().getClassName());
        AddRobotActivity robot = open(AddRobotActivity.class, i);
        // Without typing, as on the QR path, the screen must finish on its own using the id it was
        // opened with.
        if (typed) {
            ((TextView) robot.findViewById(R.id.add_robot_id)).setText(id);
            robot.findViewById(R.id.add_robot_commit).performClick();
        }
        until("hub added", () -> robot.isFinishing());
        assertEquals("添加成功", toast());
        // Exactly one device with this id is recorded, with type "xiaorui".
        List<JsonObject> hubs = world.find(n -> id.equals(n.has("uuid") ? n.get("uuid").getAsString() : null));
        assertEquals(1, hubs.size());
        assertEquals("xiaorui", hubs.get(0).get("types").getAsString());
    }

    @Test
    public void addHubByHand() {
        MainActivity main = signIn();
        addTab(main);
        main.findViewById(R.id.ll_smart_xiao_rui).performClick();
        addHub(shadowOf(main).getNextStartedActivity(), "XR20180002", true);
        until("home reload", () -> homeTitles(main).size() == 3);
        assertTrue(homeTitles(main).contains("小睿"));
    }

    @Test
    public void addHubFromScannedQrCode() {
        MainActivity main = signIn();
        main.findViewById(R.id.rl_scan).performClick();
        main.findViewById(R.id.iv_qr).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(Intents.Scan.ACTION, scan.getAction());
        // The scanner's result carries the code as text with format QR_CODE; MainActivity then
        // opens the hub screen with it.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, "XR20180003").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        addHub(shadowOf(main).getNextStartedActivity(), "XR20180003", false);
        // Opening the hub screen leads to a home reload that shows three devices.
        until("home reload", () -> homeTitles(main).size() == 3);
    }
}
