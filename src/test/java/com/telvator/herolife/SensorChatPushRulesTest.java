/*
 * Robolectric tests of the rules beneath the sensor, chat, push and notice jobs. They cover the
 * readings cache in SqlManage, the capped message_table behind MessageDB, the frames NoticeService
 * builds and parses, the environment screen's cache, refresh and error branches, chat filtering,
 * and the permission on the app's broadcast receivers. Screen-driving helpers such as hubMenu,
 * message, chart, points, tap, tapAlert, texts and toasts come from SensorChatPushJobsTest.
 * signIn, open, until, later, idle and the cloud stub world come from AppTest. Tests that start
 * NoticeService set the static MainActivity.userName first and reset it to null afterwards, so
 * later tests do not inherit a signed-in user.
 */
package com.telvator.herolife;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonPrimitive;
import com.telvator.herolife.activity.ChatActivity;
import com.telvator.herolife.activity.EnvironmentActivity;
import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.MessageBody;
import com.telvator.herolife.data.sqlite.MessageDB;
import com.telvator.herolife.data.sqlite.SQLiteHelper;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.fragment.PMFragment;
import com.telvator.herolife.fragment.VOCFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import herolife.stubs.StubState;

import static com.telvator.herolife.SensorChatPushJobsTest.chart;
import static com.telvator.herolife.SensorChatPushJobsTest.hubMenu;
import static com.telvator.herolife.SensorChatPushJobsTest.message;
import static com.telvator.herolife.SensorChatPushJobsTest.points;
import static com.telvator.herolife.SensorChatPushJobsTest.tap;
import static com.telvator.herolife.SensorChatPushJobsTest.tapAlert;
import static com.telvator.herolife.SensorChatPushJobsTest.texts;
import static com.telvator.herolife.SensorChatPushJobsTest.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the sensor, chat, push and notice jobs: the readings cache, the message table, the notice frames, and the screens' branches. */
public class SensorChatPushRulesTest extends AppTest {

    /**
     * Builds one cached reading. The title is set to the type string, and the values become its
     * parameter list.
     */
    private static HR_XRDevice reading(String uid, String mid, String types, String created, String... values) {
        HR_XRDevice d = new HR_XRDevice();
        d.setUid(uid);
        d.setMid(mid);
        d.setTypes(types);
        d.setTitle(types);
        d.setCreated(created);
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList, which is the
        // list type setParameter takes.
        d.setParameter(new ArrayList<>(Arrays.asList(values)));
        return d;
    }

    /** receivedata_table: rows of one hub, type and user, oldest first, parameters kept; replacing touches no others. */
    @Test
    public void readingsCacheKeepsEachHubTypeAndUserApart() {
        Context c = RuntimeEnvironment.getApplication();
        // Six rows. Three belong to user 7, hub 100, type humiture and are inserted out of time
        // order. Each of the other three differs from them in exactly one of hub, user or type, so
        // the reads below can show that each key is kept apart.
        ArrayList<HR_XRDevice> rows = new ArrayList<>(List.of(
                reading("7", "100", "humiture", "2020-01-01 10:20:00", "21.5", "44"),
                reading("7", "100", "humiture", "2020-01-01 10:00:00", "20.5", "40"),
                reading("7", "100", "humiture", "2020-01-01 10:10:00", "22.5", "42"),
                reading("7", "200", "humiture", "2020-01-01 10:00:00", "19.5", "50"),
                reading("8", "100", "humiture", "2020-01-01 10:00:00", "18.5", "60"),
                reading("7", "100", "pm2_5", "2020-01-01 10:00:00", "35")));
        // The batch insert is expected to report 1 for the whole list, not the six rows it stores.
        assertEquals(1, SqlManage.insertHR_XRDevice(c, rows));

        // Arguments are type, hub id, then user id. Rows come back sorted by created time, so
        // index 0 is the 10:00 row (20.5, 40) and index 2 is the 10:20 row (21.5, 44), not the
        // insertion order.
        List<HR_XRDevice> hub = SqlManage.findDataByTypes(c, "humiture", "100", "7");
        assertEquals(3, hub.size());
        assertEquals("2020-01-01 10:00:00", hub.get(0).getCreated());
        assertEquals(List.of("20.5", "40"), hub.get(0).getParameter());
        assertEquals(List.of("21.5", "44"), hub.get(2).getParameter());
        assertEquals(List.of("35"), SqlManage.findDataByTypes(c, "pm2_5", "100", "7").get(0).getParameter());

        // The delete reports exactly the three rows matching hub, type and user. The four checks
        // after it show the rows that differ in one key each are untouched.
        assertEquals(3, SqlManage.deleteByMidAndTypes(c, "100", "humiture", "7"));
        assertTrue(SqlManage.findDataByTypes(c, "humiture", "100", "7").isEmpty());
        assertEquals(1, SqlManage.findDataByTypes(c, "humiture", "200", "7").size());
        assertEquals(1, SqlManage.findDataByTypes(c, "humiture", "100", "8").size());
        assertEquals(1, SqlManage.findDataByTypes(c, "pm2_5", "100", "7").size());
    }

    /** message_table: capped at 1500 rows by dropping the oldest; a hub's last n messages come back in time order. */
    @Test
    public void messageTableIsCappedAndReadsTheLatest() {
        // A real SQLiteHelper database on the application context, so MessageDB runs against the
        // actual message_table schema.
        SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        MessageDB table = new MessageDB(db);
        HR_XRDevice hub = hub("7", "100"), other = hub("7", "200");
        db.beginTransaction();
        // Message k is stamped k seconds after midnight: hours k/3600, minutes k/60%60, seconds
        // k%60. For example, k = 1499 gives 00:24:59. The timestamps therefore rise with k, and m0
        // is the oldest. One transaction wraps the 1500 inserts so they commit once.
        for (int k = 0; k < 1500; k++)
            table.insert(message(hub, "Tom", "m" + k, String.format("2020-01-01 %02d:%02d:%02d", k / 3600, k / 60 % 60, k % 60)));
        db.setTransactionSuccessful();
        db.endTransaction();
        // The 1501st row belongs to another hub. The count staying at 1500 and m0 vanishing show
        // the cap spans the whole table and drops the globally oldest row, whatever hub it belongs
        // to.
        table.insert(message(other, "Tom", "elsewhere", "2021-01-01 00:00:00"));
        assertEquals(1500, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM message_table", null));
        assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM message_table WHERE _mess = 'm0'", null));

        // Dated before every stored row, this message must not appear among the hub's latest
        // three, even though it is the most recently inserted.
        table.insert(message(hub, "Tom", "early", "2019-12-31 23:00:00"));
        List<String> last = new ArrayList<>();
        // findDataByMid takes hub id, user id and a limit. The three newest messages of hub 100
        // come back oldest first.
        for (MessageBody m : table.findDataByMid("100", "7", 3)) last.add(m.getMess());
        assertEquals(List.of("m1497", "m1498", "m1499"), last);
        db.close();
    }

    /**
     * Only the user id and hub id are set, which is all the message helper needs to address a hub.
     */
    private static HR_XRDevice hub(String uid, String did) {
        HR_XRDevice d = new HR_XRDevice();
        d.setUid(uid);
        d.setDid(did);
        return d;
    }

    /** Notice frames: the heartbeat's length counts UTF-8 bytes; a framed alert becomes a notification, other datagrams none. */
    @Test
    public void noticeFramesAreBuiltAndParsed() {
        // A two-character name that is six bytes in UTF-8, so a length counted in chars would not
        // match the byte count checked below.
        MainActivity.userName = "张三";
        MainActivity.localDevName = "phone-1";
        ServiceController<NoticeService> sc = Robolectric.buildService(NoticeService.class).create().startCommand(0, 1);
        try {
            String[] hb = NoticeService.frameFormat().split("\r\n");
            assertEquals("hrpush", hb[0]);
            assertEquals(hb[3].getBytes(StandardCharsets.UTF_8).length, Integer.parseInt(hb[2]));
            assertTrue(hb[3].contains("\"user\":\"张三\"") && hb[3].contains("\"uuid\":\"phone-1\"") && hb[3].contains("\"ct\":\"hb\""));

            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // Three datagrams that must raise no notification: unframed bytes, a heartbeat reply,
            // and a frame with another header word.
            sc.get().receive("garbage".getBytes(StandardCharsets.UTF_8));
            sc.get().receive("hrhb\r\n\0".getBytes(StandardCharsets.UTF_8));
            sc.get().receive("other\r\nlength\r\n5\r\n{\"msg\":{\"alert\":\"x\"}}\r\n\0".getBytes(StandardCharsets.UTF_8));
            assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
            String json = "{\"msg\":{\"alert\":\"有人按门铃\"}}";
            // A well-formed alert frame: header, the word length, the body's UTF-8 byte count, the
            // JSON body, then CRLF and a terminating NUL.
            sc.get().receive(("hrpush\r\nlength\r\n" + json.getBytes(StandardCharsets.UTF_8).length + "\r\n" + json + "\r\n\0")
                    .getBytes(StandardCharsets.UTF_8));
            assertEquals(1, shadowOf(nm).getAllNotifications().size());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            // The msg.alert string becomes the notification's text.
            assertEquals("有人按门铃", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            // closed before its thread has bound the socket, the service would keep the port from the next one
            until("notice socket bound", () -> {
                // The socket client and its read thread are private fields, read by reflection.
                // Waiting for both makes sure the port is bound before destroy.
                Object client = ReflectionHelpers.getField(sc.get(), "udpSocketClient");
                return client != null && ReflectionHelpers.getField(client, "mReadThread") != null;
            });
            sc.destroy();
            // Reset the static user so later tests start signed out.
            MainActivity.userName = null;
        }
    }

    /** A stopped notice service hands on nothing more: the last alert is not shown again. */
    @Test
    public void stoppingTheNoticeServiceShowsNoNoticeAgain() throws Exception {
        // The cloud stub holds one pending alert for the user, which the service should deliver
        // once.
        world.alert(StubState.USER, "有人按门铃");
        MainActivity.userName = StubState.USER;
        ServiceController<NoticeService> sc = Robolectric.buildService(NoticeService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The socket must exist before polling, or the notification wait would run against a
        // service that is not listening yet.
        until("notice socket", () -> ReflectionHelpers.getField(sc.get(), "udpSocketClient") != null);
        until("notification", () -> {
            // Each poll moves time a minute ahead, so delayed work in the service gets its turn
            // before the check.
            later(60_000);
            return !shadowOf(nm).getAllNotifications().isEmpty();
        });
        sc.destroy();
        MainActivity.userName = null;
        // A real sleep lets any background network thread still running act after destroy. The
        // notification count must stay at one.
        Thread.sleep(500);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    /** Environment tabs read the cache before the cloud; refresh replaces it; an empty answer or a lost session keep it; a VOC point's toast. */
    @Test
    public void environmentCacheRefreshAndErrors() {
        MainActivity main = signIn();
        Intent i = hubMenu(main, R.id.rl_environmental_parameter);
        HR_XRDevice hub = i.getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        ArrayList<HR_XRDevice> cached = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            // Three pm2_5 readings, 10, 11 and 12, at 10:00, 10:01 and 10:02, so the chart must
            // read [10.0, 11.0, 12.0]. Each comes with a VOC reading of 0.1 at the same time.
            cached.add(reading(hub.getUid(), hub.getDid(), "pm2_5", "2020-01-01 10:0" + k + ":00", "1" + k));
            cached.add(reading(hub.getUid(), hub.getDid(), "voc", "2020-01-01 10:0" + k + ":00", "0.1"));
        }
        SqlManage.insertHR_XRDevice(main, cached);

        // the charts come from the cache without asking the cloud
        world.http.clear();
        EnvironmentActivity env = open(EnvironmentActivity.class, i);
        assertEquals("[10.0, 11.0, 12.0]", points(chart(env, PMFragment.class)));
        assertEquals("[0.1, 0.1, 0.1]", points(chart(env, VOCFragment.class)));
        assertTrue(world.http.isEmpty());

        // refresh replaces the tab's cached rows with the cloud's
        world.find(n -> "pm2_5".equals(n.get("types").getAsString())).forEach(n -> n.getAsJsonArray("parameter").set(0, new JsonPrimitive("80")));
        env.findViewById(R.id.toolbar_refresh).performClick();
        until("pm refreshed", () -> points(chart(env, PMFragment.class)).equals("[80.0, 80.0, 80.0, 80.0, 80.0, 80.0]"));
        List<HR_XRDevice> pm = SqlManage.findDataByTypes(env, "pm2_5", hub.getDid(), hub.getUid());
        assertEquals(6, pm.size());
        assertEquals(List.of("80"), pm.get(5).getParameter());

        // the cloud has no VOC readings: "no data", chart and cache stay
        world.nodes.removeIf(n -> "voc".equals(n.get("types").getAsString()));
        // Switching to the VOC tab first makes the refresh target VOC rather than PM.
        env.findViewById(R.id.environment_tab_voc).performClick();
        env.findViewById(R.id.toolbar_refresh).performClick();
        until("no data", () -> toasts().contains("暂时没有数据"));
        assertEquals("[0.1, 0.1, 0.1]", points(chart(env, VOCFragment.class)));
        // Tapping point index 2 shows a toast with that point's value.
        tap(chart(env, VOCFragment.class), 2);
        assertTrue(toasts().contains("VOC: 0.1"));
        assertEquals(3, SqlManage.findDataByTypes(env, "voc", hub.getDid(), hub.getUid()).size());

        // a lost session: the alert leads back to the login screen and the cookie is gone
        world.sessions.clear();
        env.findViewById(R.id.toolbar_refresh).performClick();
        until("session alert", () -> env.getWindow().getDecorView().findViewById(R.id.iosAlertText) != null);
        tapAlert(env, env.getString(R.string.commit));
        assertEquals(LoginActivity.class.getName(), next(env));
        assertTrue(SqlManage.findCookie(env).isEmpty());
    }

    /** Chat: the own echo and another hub's messages are not added; cancelling the first nickname closes the chat. */
    @Test
    public void chatIgnoresEchoAndOtherHubsAndFirstCancelCloses() {
        MainActivity main = signIn();
        SPManage.saveChatName(main, "Tom");
        Intent i = hubMenu(main, R.id.rl_interaction);
        HR_XRDevice hub = i.getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        ChatActivity chat = open(ChatActivity.class, i);
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        ((EditText) chat.findViewById(R.id.chat_et01)).setText("ping");
        chat.findViewById(R.id.chat_tv).performClick();

        // The server's echo of that message, from the same nickname, must not add a second "ping".
        chat.sendBroadcast(new Intent("message").putExtra("message", message(hub, "Tom", "ping", "2020-01-01 10:00:00")));
        HR_XRDevice other = new HR_XRDevice();
        other.setUid(hub.getUid());
        other.setDid("999999");
        // Same user but hub id 999999, so this message belongs to another hub's chat and must be
        // ignored.
        chat.sendBroadcast(new Intent("message").putExtra("message", message(other, "Other hub", "hi", "2020-01-01 10:00:01")));
        chat.sendBroadcast(new Intent("message").putExtra("message", message(hub, StubState.HUB_TITLE, "pong", "2020-01-01 10:00:02")));
        idle();
        assertEquals(List.of("ping", "pong"), texts(list));
        // Only the sent message and the reply are stored for this hub, not the echo or the other
        // hub's message.
        assertEquals(2, SqlManage.findDataByTypes(chat, hub.getDid(), hub.getUid(), 10).size());

        // An empty saved nickname makes the chat ask for one as soon as it opens.
        SPManage.saveChatName(main, "");
        ChatActivity first = open(ChatActivity.class, i);
        Intent ask = shadowOf(first).getNextStartedActivityForResult().intent;
        shadowOf(first).receiveResult(ask, ChatActivity.CANCEL, null);
        assertTrue(first.isFinishing());
    }

    /** After a nickname change a reply is shown and stored once. */
    @Test
    public void nicknameChangeDoesNotDoubleTheReplies() {
        MainActivity main = signIn();
        SPManage.saveChatName(main, "Tom");
        Intent i = hubMenu(main, R.id.rl_interaction);
        HR_XRDevice hub = i.getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        ChatActivity chat = open(ChatActivity.class, i);
        // This icon opens the nickname screen, which is answered with COMMIT. After that, one
        // incoming reply must yield exactly one list row and one stored row.
        chat.findViewById(R.id.chat_iv03).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, ChatActivity.COMMIT, null);
        chat.sendBroadcast(new Intent("message").putExtra("message", message(hub, StubState.HUB_TITLE, "pong", "2020-01-01 10:00:02")));
        idle();
        assertEquals(List.of("pong"), texts((ListView) chat.findViewById(R.id.chat_list)));
        assertEquals(1, SqlManage.findDataByTypes(chat, hub.getDid(), hub.getUid(), 10).size());
    }

    /** The push connection's send action and the generic error, toast and message actions are taken only from senders holding the app's own permission. */
    @Test
    public void genericActionsAreTakenOnlyFromTheAppsOwnSenders() {
        // The online sign-in, so the push connection's receivers are registered as well.
        MainActivity main = signInOnline();
        SPManage.saveChatName(main, "Tom");
        open(ChatActivity.class, hubMenu(main, R.id.rl_interaction));
        Set<String> guarded = Set.of("com.telvator.herolife.broadcast.Tcp_Send_Broadcast", "error", "com.telvator.herolife.broadcast.toast", "message");
        Set<String> seen = new HashSet<>();
        // Walks every receiver registered with the application. Any filter holding a guarded
        // action must require the app's MIPUSH_RECEIVE permission.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            for (String action : guarded) {
                if (w.intentFilter.hasAction(action)) {
                    assertEquals(action, Manifest.permission.MIPUSH_RECEIVE, w.broadcastPermission);
                    seen.add(action);
                }
            }
        }
        // Each guarded action must have been found at least once, so the test fails if a receiver
        // disappears instead of passing with nothing checked.
        assertEquals(guarded, seen);
    }
}
