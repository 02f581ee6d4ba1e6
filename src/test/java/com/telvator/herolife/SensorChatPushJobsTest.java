package com.telvator.herolife;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telvator.herolife.activity.ChatActivity;
import com.telvator.herolife.activity.EditChatTitleActivity;
import com.telvator.herolife.activity.EnvironmentActivity;
import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.MessageBody;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.entity.HR_XRDevice;
import com.telvator.herolife.fragment.HumFragment;
import com.telvator.herolife.fragment.PMFragment;
import com.telvator.herolife.fragment.TempFragment;
import com.telvator.herolife.fragment.VOCFragment;
import com.telvator.herolife.widget.VelocimeterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import herolife.stubs.StubState;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import me.crosswall.lib.coverflow.core.PagerContainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the environment sensors, chat with the hub and its nickname, push registration, notices. */
public class SensorChatPushJobsTest extends AppTest {

    /** Hub menu "环境参数" -> PM2.5 / VOC / humidity / temperature tabs from the cloud, cached, point tapped. */
    @Test
    public void environmentTabsShowTheHubReadings() {
        MainActivity main = signIn();
        Intent i = hubMenu(main, R.id.rl_environmental_parameter);
        assertEquals(EnvironmentActivity.class.getName(), i.getComponent().getClassName());
        HR_XRDevice hub = i.getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        assertEquals(StubState.HUB_UUID, hub.getUuid());
        EnvironmentActivity env = open(EnvironmentActivity.class, i);

        // the first two tabs load from the cloud, draw the last readings (oldest left) and the newest on the gauge
        LineChartView pm = chart(env, PMFragment.class);
        assertEquals("[65.0, 58.0, 51.0, 44.0, 37.0, 30.0]", points(pm));
        assertTrue(drawn(gauge(env, PMFragment.class)).containsAll(List.of("30", "μg/㎥")));
        assertEquals("[0.7, 0.6, 0.5, 0.4, 0.3, 0.2]", points(chart(env, VOCFragment.class)));
        assertTrue(http("robot-pm2_5&mid=" + hub.getDid()));
        assertEquals(6, SqlManage.findDataByTypes(env, "pm2_5", hub.getDid(), hub.getUid()).size());
        assertTrue(toasts().contains("更新完毕"));

        // tapping a point shows its value
        tap(pm, 5);
        assertEquals("PM2.5: 30.0 μg/㎥", toast());

        // the humidity and temperature tabs read parameter 1 and 0 of the humiture readings
        env.findViewById(R.id.environment_tab_hum).performClick();
        assertEquals("[50.0, 48.0, 46.0, 44.0, 42.0, 40.0]", points(chart(env, HumFragment.class)));
        assertTrue(drawn(gauge(env, HumFragment.class)).containsAll(List.of("40", "%", "湿度")));
        env.findViewById(R.id.environment_tab_tem).performClick();
        assertEquals("[22.5, 21.5, 20.5, 22.5, 21.5, 20.5]", points(chart(env, TempFragment.class)));
        assertTrue(http("humiture&mid=" + hub.getDid())); // whichever tab reads first asks; the other may read the shared cache

        // the toolbar's refresh fetches the current tab again and replaces what is shown
        world.http.clear();
        for (JsonObject n : world.find(n -> "humiture".equals(n.get("types").getAsString())))
            n.getAsJsonArray("parameter").set(0, new JsonPrimitive("25.0"));
        env.findViewById(R.id.toolbar_refresh).performClick();
        until("temperature refreshed", () -> points(chart(env, TempFragment.class)).startsWith("[25.0"));
        assertTrue(http("sensor-humiture&mid=" + hub.getDid()));
        assertFalse(http("robot-pm2_5"));
    }

    /** Hub menu "互动" -> the last messages from the table, more on pull, send (stored, shown, sent), the hub's reply. */
    @Test
    public void chatWithTheHub() {
        MainActivity main = signInOnline();
        SPManage.saveChatName(main, "Tom");
        Intent i = hubMenu(main, R.id.rl_interaction);
        HR_XRDevice hub = i.getParcelableExtra("com.telvator.herolife.intent.Extra_Parcelable");
        for (int k = 1; k <= 5; k++)
            SqlManage.insertMessageBody(main, message(hub, "Tom", "old " + k, "2020-01-01 10:0" + k + ":00"));
        ChatActivity chat = open(ChatActivity.class, i);
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        assertEquals(List.of("old 3", "old 4", "old 5"), texts(list));

        // pulling the list down loads older messages
        pull((SwipeRefreshLayout) chat.findViewById(R.id.infrared_swipe_ly));
        assertEquals(List.of("old 1", "old 2", "old 3", "old 4", "old 5"), texts(list));
        assertFalse(((SwipeRefreshLayout) chat.findViewById(R.id.infrared_swipe_ly)).isRefreshing());

        // send: the send button shows once there is text, and hides when the field is cleared
        EditText text = (EditText) chat.findViewById(R.id.chat_et01);
        text.setText("你好");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_tv).getVisibility());
        text.setText("");
        assertEquals(View.GONE, chat.findViewById(R.id.chat_tv).getVisibility());
        text.setText("你好");
        chat.findViewById(R.id.chat_tv).performClick();
        assertEquals("", text.getText().toString());
        assertEquals("你好", texts(list).get(5));
        JsonObject sent = frame("message");
        assertEquals("anonymous", sent.getAsJsonObject("hrpush").getAsJsonObject("dst").get("dev").getAsString());
        assertEquals("你好", sent.getAsJsonObject("msg").get("mess").getAsString());
        assertEquals("Tom", sent.getAsJsonObject("msg").get("title").getAsString());

        // the hub's answer comes in, is shown and stored beside the sent one
        until("hub reply shown", () -> texts(list).contains("收到：你好"));
        List<String> stored = new ArrayList<>();
        for (MessageBody m : SqlManage.findDataByTypes(chat, hub.getDid(), hub.getUid(), 10)) stored.add(m.getMess());
        assertTrue(stored.containsAll(List.of("你好", "收到：你好")));
    }

    /** The first chat asks for a nickname (empty refused), the "more" icon asks again; messages carry it. */
    @Test
    public void chatNicknameIsAskedOnFirstUse() {
        MainActivity main = signInOnline();
        SPManage.saveChatName(main, "");
        Intent i = hubMenu(main, R.id.rl_interaction);
        ChatActivity chat = open(ChatActivity.class, i);
        Intent ask = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(EditChatTitleActivity.class.getName(), ask.getComponent().getClassName());

        EditChatTitleActivity edit = open(EditChatTitleActivity.class, ask);
        edit.findViewById(R.id.chat_commit).performClick();
        assertEquals("昵称不能为空", ((EditText) edit.findViewById(R.id.chat_nickname)).getError().toString());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.chat_nickname)).setText("Jerry");
        edit.findViewById(R.id.chat_commit).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(ChatActivity.COMMIT, shadowOf(edit).getResultCode());
        assertEquals("Jerry", SPManage.isFirstChat(main));

        shadowOf(chat).receiveResult(ask, ChatActivity.COMMIT, null);
        ((EditText) chat.findViewById(R.id.chat_et01)).setText("hi");
        chat.findViewById(R.id.chat_tv).performClick();
        assertEquals("Jerry", frame("message").getAsJsonObject("msg").get("title").getAsString());

        chat.findViewById(R.id.chat_iv03).performClick();
        assertEquals(EditChatTitleActivity.class.getName(),
                shadowOf(chat).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The app registers for push, MessageReceiver keeps the id, MainActivity logs in with it; log-out unregisters. */
    @Test
    public void pushIdNamesThePhoneAndLogOutUnregisters() {
        MessageReceiver.mRegId = null;
        MainActivity main = signInOnline();
        String regId = MessageReceiver.mRegId;
        assertNotNull(regId);
        assertEquals(regId, MainActivity.localDevName);
        JsonObject login = frame("login");
        assertEquals(regId, login.getAsJsonObject("hrpush").getAsJsonObject("src").get("dev").getAsString());

        main.findViewById(R.id.rl_setting).performClick();
        main.findViewById(R.id.ll_login_out).performClick();
        tapAlert(main, main.getString(R.string.sure));
        assertEquals(LoginActivity.class.getName(), next(main));
        assertTrue(logged("unregister push, regId " + regId));
    }

    /** MainActivity starts NoticeService; its heartbeat reaches the notice server and an alert becomes a notification. */
    @Test
    public void noticeHeartbeatAndAlertNotification() {
        world.alert(StubState.USER, "门锁被撬，请注意！");
        signIn();
        // only the notice service is brought up: the push connection's own timers would run with the 60 s steps below
        List<String> started = new ArrayList<>();
        ServiceController<NoticeService> notice = null;
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(s.getComponent().getClassName());
            if (s.getComponent().getClassName().equals(NoticeService.class.getName()))
                notice = Robolectric.buildService(NoticeService.class, s).create().startCommand(0, 1);
        }
        assertTrue(started.containsAll(List.of(TcpService.class.getName(), NoticeService.class.getName())));
        try {
            NoticeService service = notice.get();
            // the service opens its socket on a thread of its own; the first heartbeat is due a second later
            until("notice socket", () -> {
                try {
                    java.lang.reflect.Field f = NoticeService.class.getDeclaredField("udpSocketClient");
                    f.setAccessible(true);
                    return f.get(service) != null;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
            until("notice heartbeat", () -> {
                later(60_000);
                return !world.notice.isEmpty();
            });
            JsonObject hb = world.notice.get(0);
            assertEquals("hb", hb.get("ct").getAsString());
            assertEquals(StubState.USER, hb.get("user").getAsString());
            assertEquals(MainActivity.localDevName, hb.get("uuid").getAsString());

            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            until("notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("HREOLIFE", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("门锁被撬，请注意！", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(MainActivity.class.getName(), shadowOf(n.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            notice.destroy();
        }
    }

    // ---- helpers ----

    /** Picks the hub on the home screen and taps the given hub menu item; returns the intent started. */
    static Intent hubMenu(MainActivity main, int item) {
        ViewPager pager = ((PagerContainer) main.findViewById(R.id.pager_container)).getViewPager();
        until("hub listed", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_xr).getVisibility());
        main.findViewById(item).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static View tab(EnvironmentActivity env, Class<? extends Fragment> type, int id) {
        until(type.getSimpleName() + " drawn", () -> {
            for (Fragment f : env.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null
                        && ((LineChartView) f.getView().findViewById(R.id.line_chart)).getLineChartData().getLines().size() == 2)
                    return true;
            }
            return false;
        });
        for (Fragment f : env.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView().findViewById(id);
        throw new AssertionError();
    }

    static LineChartView chart(EnvironmentActivity env, Class<? extends Fragment> type) {
        return (LineChartView) tab(env, type, R.id.line_chart);
    }

    static VelocimeterView gauge(EnvironmentActivity env, Class<? extends Fragment> type) {
        return (VelocimeterView) tab(env, type, R.id.velocimeter2);
    }

    /** The y values of the chart's reading line (line 1; line 0 is the invisible base line). */
    static String points(LineChartView chart) {
        List<Float> ys = new ArrayList<>();
        for (PointValue p : chart.getLineChartData().getLines().get(1).getValues()) ys.add(p.getY());
        return ys.toString();
    }

    /** Taps point i of the reading line where the chart draws it. */
    static void tap(LineChartView chart, int i) {
        PointValue p = chart.getLineChartData().getLines().get(1).getValues().get(i);
        float x = chart.getChartComputator().computeRawX(p.getX()), y = chart.getChartComputator().computeRawY(p.getY());
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The texts a view draws. */
    static List<String> drawn(View v) {
        List<String> out = new ArrayList<>();
        Canvas c = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        };
        v.draw(c);
        return out;
    }

    /** Texts of every app toast (its own custom view) shown so far. */
    static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView tv = t.getView() == null ? null : t.getView().findViewById(R.id.my_toast_text);
            if (tv != null) out.add(tv.getText().toString());
        }
        return out;
    }

    boolean http(String part) {
        synchronized (world.http) {
            for (String r : world.http) if (r.contains(part)) return true;
        }
        return false;
    }

    /** The last frame of the given type that the push server received. */
    JsonObject frame(String type) {
        until(type + " frame", () -> last(type) != null);
        return last(type);
    }

    private JsonObject last(String type) {
        synchronized (world.tcp) {
            for (int k = world.tcp.size() - 1; k >= 0; k--)
                if (type.equals(world.tcp.get(k).getAsJsonObject("hrpush").get("type").getAsString())) return world.tcp.get(k);
        }
        return null;
    }

    static MessageBody message(HR_XRDevice hub, String title, String mess, String created) {
        MessageBody m = new MessageBody();
        m.setUid(hub.getUid());
        m.setMid(hub.getDid());
        m.setTitle(title);
        m.setMess(mess);
        m.setCreated(created);
        return m;
    }

    /** The message texts that a chat list shows. */
    static List<String> texts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            View row = list.getAdapter().getView(k, null, list);
            TextView t = row.findViewById(R.id.left_tv) != null ? row.findViewById(R.id.left_tv) : row.findViewById(R.id.right_tv);
            out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Drags the swipe layout down as a finger would; the layout then calls its listener when its spinner animation
     * ends, which needs drawn frames that Robolectric does not make, so the listener it holds is called here.
     */
    static void pull(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(swipe.isRefreshing());
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Taps the button with this text on the app's IosAlertView shown in the activity. */
    static void tapAlert(android.app.Activity a, String text) {
        idle();
        View b = find(a.getWindow().getDecorView(), text);
        assertNotNull("alert button " + text, b);
        b.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v.getId() == R.id.iosAlertText && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = find(((ViewGroup) v).getChildAt(k), text);
                if (f != null) return f;
            }
        return null;
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(text)) return true;
        return false;
    }
}
