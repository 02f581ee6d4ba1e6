/*
 * Robolectric tests of the rules behind adding a device: how AddNextActivity waits for the box's
 * Wi-Fi, how a registration that never arrives or a lock someone else owns ends the add, how
 * UdpService parses box frames, the quick-add Wi-Fi checks, the smart-config packet and its reply,
 * and the QR scan result. Each test drives screens by clicks, fires timeouts by advancing the main
 * looper clock with later(), and reads the outcome from the latest toast, started or stopped
 * services and started activities. The per-test world state comes from AppTest. Several steps
 * reuse the add-device helpers of AddDeviceJobsTest.
 */
package com.telvator.herolife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.telvator.herolife.activity.AddConnectWifiActivity;
import com.telvator.herolife.activity.AddNextActivity;
import com.telvator.herolife.activity.AddWaitingActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.entity.SetMsgEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import herolife.stubs.StubState;

import static com.telvator.herolife.AddDeviceJobsTest.BOX_AP;
import static com.telvator.herolife.AddDeviceJobsTest.joinWifi;
import static com.telvator.herolife.AddDeviceJobsTest.sureToWifiSettings;
import static com.telvator.herolife.AddDeviceJobsTest.typeAndAdd;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under adding devices: the box's network and timeouts, registration answers, UDP frames, smart-config, QR. */
public class AddDeviceRulesTest extends AppTest {
    /**
     * Action of the broadcast that UdpService sends for each frame it accepts; udpReceived()
     * filters the recorded broadcasts on it.
     */
    private static final String UDP_RECEIVE = "com.telvator.herolife.broadcast.udp_receive";

    /**
     * Peeks without consuming, so repeated calls see the same queued service; null means no
     * service has been asked to start yet.
     */
    private static String nextService() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Opens the connect screen in quick mode through open(), so AppTest tears it down after the
     * test.
     */
    private AddConnectWifiActivity quickScreen() {
        return open(AddConnectWifiActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddConnectWifiActivity.class)
                .putExtra("add_method", "quick"));
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void boxNetworkIsCheckedByNameAndTimesOut() {
        // Built directly rather than through open() so it can be destroyed in the middle of the
        // test, before the OPPO part; AppTest's teardown never sees it.
        ActivityController<AddNextActivity> first = Robolectric.buildActivity(AddNextActivity.class).setup();
        AddNextActivity next = first.get();
        next.findViewById(R.id.fragment_next).performClick();
        sureToWifiSettings(next);
        // HomeNet is not BOX_AP, so no UdpService may be queued.
        joinWifi("HomeNet", "c0:ff:ee:00:00:02", 2437);
        assertNull(nextService());
        // Advancing 60000 ms fires the screen's wait for the box network, which toasts the timeout
        // and finishes the screen.
        later(60000);
        assertEquals("连接”互联网门锁“超时,请检查app是否连上“互联网门锁”", toast());
        assertTrue(next.isFinishing());
        // Destroyed here by hand because this controller is not in AppTest's activities list.
        first.pause().stop().destroy();

        // phones whose Wi-Fi settings return a result: the result decides, not the broadcast
        ShadowBuild.setManufacturer("OPPO");
        AddNextActivity oppo = open(AddNextActivity.class);
        // First round joins HomeNet, second joins BOX_AP. In both, joining alone starts nothing,
        // and the cancelled settings result decides the outcome.
        for (String wifi : new String[]{"HomeNet", BOX_AP}) {
            oppo.findViewById(R.id.fragment_next).performClick();
            sureToWifiSettings(oppo);
            ShadowActivity.IntentForResult settings = shadowOf(oppo).getNextStartedActivityForResult();
            // 188 is the request code the screen uses when it opens the Wi-Fi settings for a
            // result.
            assertEquals(188, settings.requestCode);
            joinWifi(wifi, "c0:ff:ee:00:00:01", 2437);
            assertNull(nextService());
            shadowOf(oppo).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        }
        // The latest toast is the prompt to join the lock's network, and the BOX_AP round queues
        // UdpService.
        assertEquals("请连接互联网智能门锁", toast());
        assertEquals(UdpService.class.getName(), nextService());
    }

    @Test
    public void registrationThatNeverComesTimesOut() {
        MainActivity main = signInOnline();
        // the box registers with the app's account password, which the cloud no longer takes
        world.users.get(StubState.USER).addProperty("pass", "changed-elsewhere");
        AddConnectWifiActivity connect = AddDeviceJobsTest.connectThroughBox(this, main);
        AddDeviceJobsTest.pickNetwork(this, connect, 0);
        AddDeviceJobsTest.startAdd(connect, "home-pass");
        // Waits until a step "4" frame has reached the box, so the 60 s timeout below starts from
        // the registration wait.
        until("step 4", () -> !AddDeviceJobsTest.boxFrames(world, "4").isEmpty());
        // With no registration after 60 s the screen toasts the Wi-Fi timeout, finishes, and
        // starts no next screen.
        later(60000);
        assertEquals("连接wifi超时,请检查网络状况或者密码是否正确", toast());
        assertTrue(connect.isFinishing());
        assertNull(shadowOf(connect).peekNextStartedActivity());
    }

    @Test
    public void lockOwnedByAnotherUserIsRefused() {
        // A node for BOX_UUID owned by "neighbour" (did 990) is in place before sign-in, so the
        // add meets a lock that another user owns.
        JsonObject theirs = new JsonObject();
        for (String[] kv : new String[][]{{"did", "990"}, {"uuid", StubState.BOX_UUID}, {"types", "hrsc"}, {"owner", "neighbour"},
                {"title", "Neighbour's door"}}) theirs.addProperty(kv[0], kv[1]);
        world.nodes.add(theirs);
        MainActivity main = signInOnline();
        AddConnectWifiActivity connect = AddDeviceJobsTest.connectThroughBox(this, main);
        AddDeviceJobsTest.pickNetwork(this, connect, 0);
        AddDeviceJobsTest.startAdd(connect, "home-pass");
        // One-element array so the lambda can hand out the intent; getNextStoppedService consumes
        // it, so it must be kept for the assertion.
        Intent[] stopped = new Intent[1];
        until("31", () -> (stopped[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null);
        assertEquals(UdpService.class.getName(), stopped[0].getComponent().getClassName());
        // The refusal dialog names the box uuid and no next screen starts; its confirm button
        // finishes the connect screen.
        AlertDialog owned = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) owned.findViewById(R.id.tv1)).getText().toString().contains(StubState.BOX_UUID));
        assertNull(shadowOf(connect).peekNextStartedActivity());
        owned.findViewById(R.id.tv_sure).performClick();
        assertTrue(connect.isFinishing());
    }

    /**
     * Box wire format: "hrpush", "length", the JSON's UTF-8 byte count in decimal, the JSON, then
     * CRLF and a NUL. For "{}" the frame is "hrpush\r\nlength\r\n2\r\n{}\r\n\0". The count is in
     * bytes, so "家" adds 3.
     */
    private static byte[] frame(String json) {
        return ("hrpush\r\nlength\r\n" + json.getBytes(StandardCharsets.UTF_8).length + "\r\n" + json + "\r\n\0")
                .getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A fresh list on each call, built from AppTest's copy of the broadcasts.
     */
    private static List<Intent> udpReceived() {
        return broadcasts().stream()
                .filter(i -> UDP_RECEIVE.equals(i.getAction())).collect(Collectors.toList());
    }

    @Test
    public void boxFramesAreParsedAndAnEmptyWifiListStopsTheAdd() {
        // Created directly rather than through runStartedServices(), so this test destroys it in
        // its own finally.
        ServiceController<UdpService> c = Robolectric.buildService(UdpService.class).create();
        try {
            UdpService udp = c.get();
            // Shared envelope. Each frame appends its msg object and a closing brace for the outer
            // object.
            String head = "{\"hrpush\":{\"type\":\"set\",\"src\":{\"user\":\"scbox\",\"dev\":\"b0c1\"}},\"msg\":";
            udp.receive(frame(head + "{\"set\":\"3\",\"uuid\":\"b0c1\",\"ver\":\"1.0.2\",\"ssidlist\":[\"家\",\"B\"],"
                    + "\"authlist\":[\"0\",\"4\"],\"rssilist\":[\"-40\",\"-70\"]}}"));
            // The first frame yields exactly one broadcast, limited to the app's package, whose
            // SetMsgEntity keeps the lists in order, including the non-ASCII SSID.
            assertEquals(1, udpReceived().size());
            Intent got = udpReceived().get(0);
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), got.getPackage());
            SetMsgEntity set = got.getParcelableExtra("set");
            assertEquals("3", set.getSet());
            assertEquals("b0c1", set.getUuid());
            assertEquals(Arrays.asList("家", "B"), set.getSsidlist());
            assertEquals(Arrays.asList("0", "4"), set.getAuthlist());
            assertEquals(Arrays.asList("-40", "-70"), set.getRssilist());

            // Built as a String so single parts can be corrupted below.
            String ok = new String(frame(head + "{\"set\":\"1\"}}"), StandardCharsets.UTF_8);
            // Rejected inputs: wrong first marker, wrong length tag, a header with nothing after
            // it, and a correct length of 9 whose 9-byte body "not json!" is not JSON. The count
            // stays 1, so none of them was broadcast.
            for (String bad : new String[]{ok.replace("hrpush\r\n", "hrpull\r\n"), ok.replace("length", "size"), "hrpush\r\nlength\r\n",
                    "hrpush\r\nlength\r\n9\r\nnot json!\r\n\0"}) {
                udp.receive(bad.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(1, udpReceived().size());

            // A set "3" frame without ssidlist is still broadcast. Its entity, handed to the
            // connect screen in "hand" mode, gives the no-Wi-Fi toast and leaves the connect
            // button and input unclickable.
            udp.receive(frame(head + "{\"set\":\"3\",\"uuid\":\"b0c1\"}}"));
            assertEquals(2, udpReceived().size());
            open(AddNextActivity.class);
            AddConnectWifiActivity connect = open(AddConnectWifiActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    AddConnectWifiActivity.class).putExtra("set", (SetMsgEntity) udpReceived().get(1).getParcelableExtra("set"))
                    .putExtra("add_method", "hand"));
            assertEquals("周围搜索不到Wifi", toast());
            assertFalse(connect.findViewById(R.id.activity_connect_button).isClickable());
            assertFalse(connect.findViewById(R.id.activity_connect_input1).isClickable());
        } finally {
            c.destroy();
        }
    }

    @Test
    public void quickAddNeedsA24GHzWifi() {
        // With no Wi-Fi joined the network name is empty, and adding asks the user to connect to
        // Wi-Fi first.
        AddConnectWifiActivity quick = quickScreen();
        assertEquals("", text(quick, R.id.activity_connect_name));
        typeAndAdd(quick, "home-pass");
        assertEquals("请先连接WIFI", toast());

        // 5180 MHz is a 5 GHz channel, whereas 2437 and 2412 used elsewhere are 2.4 GHz, so the
        // add is refused with the switch-band toast.
        joinWifi("Home-5G", "c0:ff:ee:00:00:05", 5180);
        assertEquals("Home-5G", text(quick, R.id.activity_connect_name));
        typeAndAdd(quick, "home-pass");
        assertEquals("请切换至非5GHz的WiFi再重试", toast());
        // One second later nothing has been sent for smart-config and no next screen has started.
        later(1000);
        assertTrue(world.esptouch.isEmpty());
        assertNull(shadowOf(quick).peekNextStartedActivity());
    }

    @Test
    public void addWithNoFocusedViewGoesOn() {
        AddConnectWifiActivity quick = quickScreen();
        joinWifi("Home-5G", "c0:ff:ee:00:00:05", 5180);
        // Nothing holds focus, so the click path must cope with a null focused view and still
        // reach the band check.
        assertNull(quick.getCurrentFocus());
        quick.findViewById(R.id.activity_connect_button).performClick();
        assertEquals("请切换至非5GHz的WiFi再重试", toast());
    }

    private static void reply(DatagramSocket device, DatagramPacket to, int first, int... mac) throws Exception {
        byte[] b = new byte[mac.length == 0 ? 4 : 11];
        b[0] = (byte) first;
        for (int i = 0; i < mac.length; i++) b[1 + i] = (byte) mac[i];
        if (mac.length > 0) System.arraycopy(new byte[]{127, 0, 0, 2}, 0, b, 7, 4);
        device.send(new DatagramPacket(b, b.length, to.getSocketAddress()));
    }

    @Test
    public void smartConfigEncodesTheWifiAndTakesTheDeviceReplyAsUuid() throws Exception {
        String host = System.getProperty("herolife.esptouch.host");
        System.setProperty("herolife.esptouch.host", "127.0.0.2");
        try (DatagramSocket device = new DatagramSocket(7001, InetAddress.getByName("127.0.0.2"))) {
            // receive() fails after 10 s instead of hanging the test.
            device.setSoTimeout(10000);
            joinWifi("我的家", "0a:1b:2c:3d:4e:5f", 2412);
            AddConnectWifiActivity quick = quickScreen();
            typeAndAdd(quick, "p@ss 中");
            DatagramPacket p = new DatagramPacket(new byte[512], 512);
            device.receive(p);
            // Expected packet: SSID length, SSID, password length, password, then the 6 BSSID
            // bytes. Here the SSID is 9 UTF-8 bytes and "p@ss 中" is 8, so the packet is 1+9+1+8+6
            // = 25 bytes.
            byte[] ssid = "我的家".getBytes(StandardCharsets.UTF_8), pwd = "p@ss 中".getBytes(StandardCharsets.UTF_8);
            byte[] want = new byte[ssid.length + pwd.length + 8];
            want[0] = (byte) ssid.length;
            System.arraycopy(ssid, 0, want, 1, ssid.length);
            want[ssid.length + 1] = (byte) pwd.length;
            System.arraycopy(pwd, 0, want, ssid.length + 2, pwd.length);
            System.arraycopy(new byte[]{0x0a, 0x1b, 0x2c, 0x3d, 0x4e, 0x5f}, 0, want, ssid.length + pwd.length + 2, 6);
            assertArrayEquals(want, Arrays.copyOf(p.getData(), p.getLength()));

            // first = 9 + 8 + 9 = 26, one more than the 25-byte packet. The 4-byte reply is too
            // short and the first+1 reply does not match, so neither may end the wait.
            int first = ssid.length + pwd.length + 9;
            reply(device, p, first);                                        // too short
            reply(device, p, first + 1, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66); // another task's device
            // MAC 0a b0 00 01 c0 0d gives "a","b0","0","1","c0","d", joined into "ab001c0d".
            reply(device, p, first, 0x0a, 0xb0, 0x00, 0x01, 0xc0, 0x0d);
            // The app's reply handling runs off the main thread, so wait until the waiting screen
            // is started.
            until("device reply", () -> shadowOf(quick).peekNextStartedActivity() != null);
            Intent waiting = shadowOf(quick).getNextStartedActivity();
            assertEquals(AddWaitingActivity.class.getName(), waiting.getComponent().getClassName());
            // a leading 0 of each byte is dropped
            assertEquals("ab001c0d", waiting.getStringExtra("uuid"));
        } finally {
            System.setProperty("herolife.esptouch.host", host);
        }
    }

    @Test
    public void scannedLockCodeOpensAddLockAndCancelledScanDoesNothing() {
        MainActivity main = signIn();
        // Opening the scan row, then the QR icon, starts the scanner for a result.
        main.findViewById(R.id.rl_scan).performClick();
        main.findViewById(R.id.iv_qr).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, "HRSC:" + StubState.BOX_UUID).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(AddNextActivity.class.getName(), lock.getComponent().getClassName());
        // The whole scanned text, prefix included, is passed on as qr_info.
        assertEquals("HRSC:" + StubState.BOX_UUID, lock.getStringExtra("qr_info"));

        // A second scan that is cancelled starts no screen.
        main.findViewById(R.id.iv_qr).performClick();
        scan = shadowOf(main).getNextStartedActivity();
        assertNotNull(scan);
        shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
