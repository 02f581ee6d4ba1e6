/*
 * Walks the start-up and account screens end to end: splash, guide pages, gesture gate, password
 * and R.id.qq login, registration, forgotten password, leaving the app, logout and session expiry.
 * Each test checks what is left behind in the cookie and user tables, shared preferences, the
 * requests recorded in world.http and the next started activity. Static helpers log in through
 * LoginActivity, find shown text anywhere in a view tree, draw one stroke on the 3 x 3 gesture
 * lock and look up loaded brands by id. Several tests rely on an earlier logIn in the same test
 * having stored a session.
 */
package com.telvator.herolife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvator.herolife.activity.ForgetPassActivity;
import com.telvator.herolife.activity.GestureActivity;
import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.activity.NavigateActivity;
import com.telvator.herolife.activity.RegisterActivity;
import com.telvator.herolife.activity.StartActivity;
import com.telvator.herolife.data.IRCodeLibAction;
import com.telvator.herolife.data.http.HttpManage;
import com.telvator.herolife.data.ircodelib.AirCodeLib;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.Cookie;
import com.telvator.herolife.data.sqlite.Gesture;
import com.telvator.herolife.data.sqlite.GestureJson;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.widget.GestureLockViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import herolife.stubs.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and account jobs driven through their screens against the stand-in cloud. */
public class StartAccountTest extends AppTest {
    /**
     * Extra key under which the gesture gate hands the account name to LoginActivity; the gate
     * test checks it is absent when no session exists.
     */
    static final String EXTRA_STRING = "com.telvator.herolife.intent.Extra_String";

    /**
     * Application context used for the static cookie, user and preference lookups.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in through the login screen and returns the intent it started (MainActivity). */
    static Intent logIn(LoginActivity login, String user, String pass) {
        ((TextView) login.findViewById(R.id.edt_user)).setText(user);
        ((TextView) login.findViewById(R.id.edt_password)).setText(pass);
        login.findViewById(R.id.login_in).performClick();
        // until only peeks, which leaves the started intent queued, so the get below can take it
        // and return it.
        until("login answered", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Same as the static form, but opens a fresh LoginActivity first.
     */
    Intent logIn(String user, String pass) {
        return logIn(open(LoginActivity.class), user, pass);
    }

    /** The shown view whose text is exactly text, or null. */
    static TextView findText(View v, String text) {
        // A match needs exactly the same text and a shown view, so hidden views with that text are
        // skipped. The search is depth-first, so the first match in child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Starts from the decor view, so views outside the content layout are searched too.
     */
    static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    /** Draws the blocks (1..9, row by row) on the 3 x 3 lock with one finger stroke. */
    static void draw(GestureLockViewGroup lock, Integer... blocks) {
        // The lock is treated as a centred square: side is the smaller dimension and each cell a
        // third of it. For a 300 x 400 view, side is 300, cell is 100 and the vertical offset is
        // 50. Block 6 is column (6-1)%3=2 and row (6-1)/3=1, so x = 0 + 100*2.5 = 250 and y = 50 +
        // 100*1.5 = 200.
        float side = Math.min(lock.getWidth(), lock.getHeight()), cell = side / 3;
        // Every event of the stroke shares this one down time and event time.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < blocks.length; i++) {
            float x = (lock.getWidth() - side) / 2 + cell * ((blocks[i] - 1) % 3 + 0.5f);
            float y = (lock.getHeight() - side) / 2 + cell * ((blocks[i] - 1) / 3 + 0.5f);
            // The first point sends ACTION_DOWN and later points send ACTION_MOVE. An ACTION_UP at
            // the last point ends the stroke, so a one-block call sends a down and then an up at
            // the same spot.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == blocks.length - 1)
                lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Lets whatever the lock does on finger-up settle before callers read prompts or started
        // activities.
        idle();
    }

    /**
     * Linear search of the loaded air-code brand list by id; returns null when no entry has that
     * id.
     */
    static AirCodeLib brand(int id) {
        for (AirCodeLib l : IRCodeLibAction.getInstance().getAirCodeLibList())
            if (l.getBrandId() == id) return l;
        return null;
    }

    /**
     * The splash loads six brands with their type lists, then waits: nothing has started at 2400
     * ms, and the guide has started at 2600 ms. A later run goes straight to GestureActivity.
     * While the splash is paused nothing opens; after resume a further 2500 ms opens the gate.
     * Back finishes the splash, and nothing opens even after 5000 ms.
     */
    @Test
    public void splashLoadsBrandsThenGoesOnAfterTwoAndAHalfSecondsUnlessBackIsPressed() {
        StartActivity start = open(StartActivity.class);
        until("brand.txt loaded", () -> IRCodeLibAction.getInstance().getAirCodeLibList().size() == 6);
        assertEquals("格力", brand(1).getBrandName());
        assertEquals(Arrays.asList("001", "002", "003", "004", "005", "012"), brand(1).getBrandType());
        assertEquals(Arrays.asList("021", "022", "023"), brand(5).getBrandType());
        later(2400);
        assertNull(next(start));
        later(200);
        assertEquals(NavigateActivity.class.getName(), next(start));
        assertTrue(start.isFinishing());

        StartActivity again = open(StartActivity.class);
        later(2500);
        assertEquals("second run skips the guide", GestureActivity.class.getName(), next(again));

        StartActivity paused = open(StartActivity.class);
        // Pauses the controller of the splash just opened, which is the last in activities.
        activities.get(activities.size() - 1).pause();
        later(2500);
        assertNull("nothing opens while the splash is paused", next(paused));
        activities.get(activities.size() - 1).resume();
        later(2500);
        assertEquals(GestureActivity.class.getName(), next(paused));

        StartActivity left = open(StartActivity.class);
        left.onBackPressed();
        later(5000);
        assertNull(next(left));
        assertTrue(left.isFinishing());
    }

    /**
     * Fragments are matched to pages through their Argument_Navigate_Number argument. Every page
     * must show an image, and only page 3, the fourth, shows section_btn. Clicking it opens login
     * and finishes the guide.
     */
    @Test
    public void guideShowsFourPagesAndTheLastPageButtonOpensLogin() {
        NavigateActivity nav = open(NavigateActivity.class);
        ViewPager pager = (ViewPager) nav.findViewById(R.id.container);
        assertEquals(4, pager.getAdapter().getCount());
        View button = null;
        for (int page = 0; page < 4; page++) {
            // Moving without animation and idling lets the pager create this page's fragment.
            // Fragments of other pages may also be in the list, which is why non-matching ones are
            // skipped.
            pager.setCurrentItem(page, false);
            idle();
            for (Fragment f : nav.getSupportFragmentManager().getFragments()) {
                if (f.getArguments().getInt("com.telvator.herolife.intent.Argument_Navigate_Number") != page) continue;
                assertNotNull(((ImageView) f.getView().findViewById(R.id.section_img)).getDrawable());
                View b = f.getView().findViewById(R.id.section_btn);
                assertEquals("button on page " + page, page == 3 ? View.VISIBLE : View.GONE, b.getVisibility());
                if (page == 3) button = b;
            }
        }
        assertNotNull(button);
        button.performClick();
        assertEquals(LoginActivity.class.getName(), next(nav));
        assertTrue(nav.isFinishing());
    }

    /**
     * With no session the gate goes to login with no account extra. After logIn stores a session,
     * setCreate(false) resets the client flag, so the final assert shows the gate rebuilt the
     * client from the stored session before opening main.
     */
    @Test
    public void gestureGateSendsToLoginWithoutSessionAndToMainWithoutGesture() {
        GestureActivity none = open(GestureActivity.class);
        Intent toLogin = shadowOf(none).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertFalse(toLogin.hasExtra(EXTRA_STRING));

        logIn(StubState.USER, StubState.PASSWORD);
        HttpManage.setCreate(false);
        GestureActivity gate = open(GestureActivity.class);
        assertEquals(MainActivity.class.getName(), next(gate));
        assertTrue("the stored session sets up the cloud client", HttpManage.isCreate());
    }

    /**
     * Gesture 1-2-3-6-9 is stored for the logged-in account, so the gate waits instead of moving
     * on. The right stroke opens main. On a fresh gate, one wrong stroke leaves one more try, and
     * a second wrong stroke sends to login with the account as EXTRA_STRING, which LoginActivity
     * pre-fills.
     */
    @Test
    public void gesturePatternUnlocksToMainAndWrongPatternsCountDownToLogin() {
        logIn(StubState.USER, StubState.PASSWORD);
        Gesture g = new Gesture();
        g.setAccount(StubState.USER);
        g.setAnswer(new Gson().toJson(new GestureJson(Arrays.asList(1, 2, 3, 6, 9))));
        SqlManage.insertGesture(app(), g);

        GestureActivity gate = open(GestureActivity.class);
        GestureLockViewGroup lock = (GestureLockViewGroup) gate.findViewById(R.id.set_gesture_lock_view);
        // draw derives its touch points from the view size, so the lock must already have a real
        // width.
        assertTrue(lock.getWidth() > 0);
        assertNull(next(gate));
        assertEquals(StubState.USER, ((TextView) gate.findViewById(R.id.toolbar_title)).getText().toString());
        draw(lock, 1, 2, 3, 6, 9);
        assertEquals(MainActivity.class.getName(), next(gate));

        GestureActivity wrong = open(GestureActivity.class);
        GestureLockViewGroup lock2 = (GestureLockViewGroup) wrong.findViewById(R.id.set_gesture_lock_view);
        draw(lock2, 1, 4, 7);
        assertEquals("密码错误，还可以再输入1次", ((TextView) wrong.findViewById(R.id.gesture_prompt)).getText().toString());
        assertNull(next(wrong));
        draw(lock2, 7, 8, 9);
        Intent i = shadowOf(wrong).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(StubState.USER, i.getStringExtra(EXTRA_STRING));
        LoginActivity login = open(LoginActivity.class, i);
        assertEquals(StubState.USER, ((TextView) login.findViewById(R.id.edt_user)).getText().toString());
    }

    /**
     * Login sends one POST carrying the username and password, then finishes. It stores one cookie
     * whose session info is session_name=sessid, with token, account and password matching the
     * server session. It also caches the email, adds the account to the offered list and keeps qq
     * status 0. Opening main sets MainActivity.userName and requests the user's devices.
     */
    @Test
    public void loginStoresSessionUserAndAccountListThenOpensMain() {
        LoginActivity login = open(LoginActivity.class);
        Intent main = logIn(login, StubState.USER, StubState.PASSWORD);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(world.http.get(0).startsWith("POST www.vendor.example /?q=vendorapi/user/login\n"));
        assertTrue(world.http.get(0).contains("\"username\":\"demo\"") && world.http.get(0).contains("\"password\":\"demo123\""));

        List<Cookie> cookies = SqlManage.findCookie(app());
        assertEquals(1, cookies.size());
        // Only this login has created a session, so the single key in world.sessions is its
        // sessid.
        String sessid = world.sessions.keySet().iterator().next();
        assertEquals(world.sessions.get(sessid).get("session_name").getAsString() + "=" + sessid, cookies.get(0).getSessionInfo());
        assertEquals(world.sessions.get(sessid).get("token").getAsString(), cookies.get(0).getToken());
        assertEquals(StubState.USER, cookies.get(0).getAccount());
        assertEquals(StubState.PASSWORD, cookies.get(0).getPassword());
        assertEquals(StubState.MAIL, SqlManage.findUserByAccount(app(), StubState.USER).get(0).getEmail());
        assertEquals(Arrays.asList(StubState.USER), SPManage.getAccountList(app()).getAccount_list());
        assertEquals(0, SPManage.getQqStatus(app()));

        MainActivity m = open(MainActivity.class, main);
        assertEquals(StubState.USER, MainActivity.userName);
        until("home asked for the devices with the stored session",
                () -> world.http.stream().anyMatch(r -> r.startsWith("GET www.home-service.example /?q=deviceapi/herolife-dev&user=demo")));
        assertFalse(m.isFinishing());
    }

    /**
     * For an unknown openId the R.id.qq button logs in, registers a user named after the openId
     * with a derived mail and a fixed phone, then logs in again, giving three requests. The cookie
     * keeps an empty password and qq status becomes 1. A second press finds the account and sends
     * one login, and the offered list still holds only the openId.
     */
    @Test
    public void qqLoginRegistersAnUnknownAccountThenLogsInAndLaterLogsInDirectly() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.qq).performClick();
        until("QQ login done", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(login));
        String openId = LoginActivity.openId;
        assertNotNull(openId);
        assertEquals(3, world.http.size());
        assertTrue(world.http.get(0).startsWith("POST www.vendor.example /?q=vendorapi/user/login\n"));
        String register = world.http.get(1);
        assertTrue(register.startsWith("POST www.vendor.example /?q=vendorapi/user\n"));
        assertTrue(register.contains("name=" + openId) && register.contains("mail=" + openId + "%40vendor.example")
                && register.contains("=18000000000"));
        assertTrue(world.http.get(2).startsWith("POST www.vendor.example /?q=vendorapi/user/login\n"));
        assertTrue(world.users.containsKey(openId));

        Cookie cookie = SqlManage.findCookie(app()).get(0);
        assertEquals(openId, cookie.getAccount());
        assertEquals("no key, so the QQ password is empty", "", cookie.getPassword());
        assertEquals(1, SPManage.getQqStatus(app()));
        // The nickname is the literal prefix plus the openId's last six characters; for an openId
        // of length 32, substring(26) yields those six.
        assertEquals("QQ" + openId.substring(openId.length() - 6), SPManage.getQqInfo(app())
                .getString("com.telvator.herolife.SharedPreferences.qq_infoNickname", null));

        world.http.clear();
        LoginActivity again = open(LoginActivity.class);
        again.findViewById(R.id.qq).performClick();
        until("second QQ login done", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(again));
        assertEquals("known account: login only", 1, world.http.size());
        assertEquals(Arrays.asList(openId), SPManage.getAccountList(app()).getAccount_list());
    }

    /**
     * Registration is started for a result. The form posts name, mail with @ encoded as %40, pass,
     * pass2 and phone, then toasts and finishes with SUCCESS. Feeding that result back fills the
     * login fields, and a login click then signs the new account in.
     */
    @Test
    public void registerCreatesTheAccountAndHandsItBackToLoginWhichLogsIn() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.register).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), asked.intent.getComponent().getClassName());
        RegisterActivity reg = open(RegisterActivity.class, asked.intent);
        ((TextView) reg.findViewById(R.id.register_user)).setText("new_user1");
        ((TextView) reg.findViewById(R.id.register_password)).setText("abc123");
        ((TextView) reg.findViewById(R.id.re_password)).setText("abc123");
        ((TextView) reg.findViewById(R.id.mailbox)).setText("new@example.com");
        ((TextView) reg.findViewById(R.id.phone)).setText("13800000000");
        reg.findViewById(R.id.tv_register).performClick();
        until("registered", reg::isFinishing);
        assertEquals("注册成功", toast());
        String req = world.http.get(0);
        assertTrue(req.startsWith("POST www.smarthome.example /?q=appapi/user\n"));
        assertTrue(req.contains("name=new_user1") && req.contains("mail=new%40example.com") && req.contains("pass=abc123")
                && req.contains("pass2=abc123") && req.contains("=13800000000"));
        assertEquals(RegisterActivity.SUCCESS, shadowOf(reg).getResultCode());

        // Delivers the register screen's result code and intent to the login screen as if that
        // screen had returned.
        shadowOf(login).receiveResult(asked.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals("new_user1", ((TextView) login.findViewById(R.id.edt_user)).getText().toString());
        assertEquals("abc123", ((TextView) login.findViewById(R.id.edt_password)).getText().toString());
        // Clears earlier queued starts so the until below waits for the start caused by this login
        // click.
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.login_in).performClick();
        until("login answered", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(login));
        assertEquals("new_user1", SqlManage.findCookie(app()).get(0).getAccount());
    }

    /**
     * The forgotten-password screen posts only the entered mail, as name with @ encoded as %40,
     * then toasts and finishes.
     */
    @Test
    public void forgottenPasswordAsksTheCloudToMailANewOne() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.modify_password).performClick();
        Intent i = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPassActivity.class.getName(), i.getComponent().getClassName());
        ForgetPassActivity forget = open(ForgetPassActivity.class, i);
        ((TextView) forget.findViewById(R.id.edt_username_or_mail)).setText(StubState.MAIL);
        forget.findViewById(R.id.tv_send_password).performClick();
        until("mail sent", forget::isFinishing);
        assertEquals("邮寄成功，请查收邮件", toast());
        assertEquals("POST www.company.example /?q=companyapi/user/request_new_password\nname=demo%40example.com", world.http.get(0));
    }

    /**
     * The first back only toasts and keeps main open; a second back finishes it and stops
     * TcpService.
     */
    @Test
    public void doubleBackLeavesTheAppAndStopsThePushConnection() {
        MainActivity main = signIn();
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(TcpService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * After confirmation, logout deletes the cookie, clears the client-created flag, opens login
     * and finishes main. It stops TcpService and then NoticeService, in that order, while leaving
     * the offered account list as it was.
     */
    @Test
    public void logoutFromSettingsForgetsTheSessionAndReturnsToLogin() {
        MainActivity main = signIn();
        main.findViewById(R.id.rl_setting).performClick();
        idle();
        main.findViewById(R.id.ll_login_out).performClick();
        idle();
        // findText only matches shown views, so finding the question means the confirmation is
        // visible.
        assertNotNull(findText(main, "确定退出登录？"));
        findText(main, "确定").performClick();
        idle();
        assertTrue(SqlManage.findCookie(app()).isEmpty());
        assertFalse(HttpManage.isCreate());
        assertEquals(LoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
        assertEquals(TcpService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(NoticeService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("accounts stay offered", Arrays.asList(StubState.USER), SPManage.getAccountList(app()).getAccount_list());
    }

    /**
     * Sessions are cleared after login, so main meets an expired session; confirming the alert
     * deletes the cookie, opens login and finishes main.
     */
    @Test
    public void expiredSessionForcesLogoutToLogin() {
        Intent toMain = logIn(StubState.USER, StubState.PASSWORD);
        world.sessions.clear();
        MainActivity main = open(MainActivity.class, toMain);
        until("session expired alert", () -> findText(main, "认证过时，将回到登录页面!") != null);
        findText(main, "确定").performClick();
        idle();
        assertTrue(SqlManage.findCookie(app()).isEmpty());
        assertEquals(LoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }
}
