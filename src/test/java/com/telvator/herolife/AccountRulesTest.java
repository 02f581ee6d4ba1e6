/*
 * Covers the rules under starting and account handling. It checks how the splash parses brand
 * lines and stores first-use versions, the Utils input checks, the refusals shown by the register,
 * login and forgotten-password screens, and how SqlManage keeps the session, user and gesture
 * tables. Tests open screens through AppTest helpers and wait with until. They read the recorded
 * requests and accounts in world, the last toast, and shared stores: the IRCodeLibAction
 * singleton, the SQLite tables, the SPManage preferences and the static MainActivity.userName.
 */
package com.telvator.herolife;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvator.herolife.activity.ForgetPassActivity;
import com.telvator.herolife.activity.GestureActivity;
import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.activity.RegisterActivity;
import com.telvator.herolife.activity.StartActivity;
import com.telvator.herolife.data.IRCodeLibAction;
import com.telvator.herolife.data.ircodelib.AirCodeLib;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.Cookie;
import com.telvator.herolife.data.sqlite.Gesture;
import com.telvator.herolife.data.sqlite.GestureJson;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;

import herolife.stubs.StubState;

import static com.telvator.herolife.StartAccountTest.app;
import static com.telvator.herolife.StartAccountTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the start and account jobs: brand lines, first-use versions, input checks, stored session tables. */
public class AccountRulesTest extends AppTest {

    /** Parses one brand.txt line the way the splash's loader thread does. */
    private static void parseBrandLine(StartActivity start, String line) throws Exception {
        // The loader is an inner class of StartActivity, found by name; its constructor takes the
        // enclosing activity first, then the line.
        Class<?> type = Class.forName(StartActivity.class.getName() + "$SaveCodeLibThread");
        Constructor<?> c = type.getDeclaredConstructor(StartActivity.class, String.class);
        // The constructor is made accessible so it can be called from outside the activity. run()
        // is then called directly on the test thread, not start(), so parsing finishes before this
        // method returns.
        c.setAccessible(true);
        ((Thread) c.newInstance(start, line)).run();
    }

    @Test
    public void brandLinesGiveDigitIdsPaddedRangesAndVerbatimTokens() throws Exception {
        StartActivity start = open(StartActivity.class);
        // The splash's own background load, six brands, is awaited first, so it cannot add entries
        // after the clear.
        until("brand.txt loaded", () -> IRCodeLibAction.getInstance().getAirCodeLibList().size() == 6);
        IRCodeLibAction.getInstance().clear();
        // Traced: "id 12" yields id 12 from its digits. Ranges "1-3" and "40-41" expand to
        // three-digit codes, and "7" and "x9" are kept as written. "5-6-7" gives nothing. Lines
        // with two or four parts add no brand, so only one entry results.
        parseBrandLine(start, "id 12---Some Brand---1-3,7,40-41,5-6-7,x9");
        parseBrandLine(start, "13---two parts only");
        parseBrandLine(start, "14---a---b---c");
        assertEquals(1, IRCodeLibAction.getInstance().getAirCodeLibList().size());
        AirCodeLib lib = IRCodeLibAction.getInstance().getAirCodeLibList().get(0);
        assertEquals(Integer.valueOf(12), lib.getBrandId());
        assertEquals("Some Brand", lib.getBrandName());
        assertEquals(Arrays.asList("001", "002", "003", "7", "040", "041", "x9"), lib.getBrandType());
    }

    @Test
    public void firstUseIsTrueOncePerNewerVersion() {
        StartActivity start = open(StartActivity.class);
        // With nothing stored the check is true and writes "7". A stored "3" counts as older and
        // is overwritten with "7". "8" counts as not older. A non-numeric "abc" gives false and is
        // left as stored.
        assertTrue("nothing stored", start.isFirstUse());
        assertEquals("7", SPManage.getFirstUse(app()));
        assertFalse(start.isFirstUse());
        SPManage.saveFirstUse(app(), "3");
        assertTrue("older version stored", start.isFirstUse());
        assertEquals("7", SPManage.getFirstUse(app()));
        SPManage.saveFirstUse(app(), "8");
        assertFalse(start.isFirstUse());
        SPManage.saveFirstUse(app(), "abc");
        assertFalse(start.isFirstUse());
        assertEquals("abc", SPManage.getFirstUse(app()));
    }

    @Test
    public void inputChecksFollowTheStatedRules() {
        // The passing and failing cases bound usernames at 4 to 16 characters of letters, digits
        // and underscore. Passwords are 6 to 16 letters or digits, with no underscore. Emails need
        // a dotted domain and a name before the @. Phones need exactly 11 digits.
        assertTrue(Utils.checkUsername("abcd") && Utils.checkUsername("Ab_9") && Utils.checkUsername("abcdefghij123456"));
        assertFalse(Utils.checkUsername("abc") || Utils.checkUsername("abcdefghij1234567") || Utils.checkUsername("ab-cd")
                || Utils.checkUsername("用户名字") || Utils.checkUsername("ab cd"));
        assertTrue(Utils.checkPassword("abc123") && Utils.checkPassword("ABCDEFGHIJ123456"));
        assertFalse(Utils.checkPassword("abc12") || Utils.checkPassword("ABCDEFGHIJ1234567") || Utils.checkPassword("abc_123"));
        assertTrue(Utils.checkEmail("a.b+c@mail.example.com") && Utils.checkEmail("x@y.cn"));
        assertFalse(Utils.checkEmail("a@b") || Utils.checkEmail("@b.com") || Utils.checkEmail("a b@c.com") || Utils.checkEmail("ab.com"));
        assertTrue(Utils.checkPhone("13800000000"));
        assertFalse(Utils.checkPhone("1380000000") || Utils.checkPhone("138000000001") || Utils.checkPhone("1380000000a"));
    }

    @Test
    public void registerRefusesEachBadFieldBeforeSendingAndShowsTheCloudsRefusal() {
        RegisterActivity reg = open(RegisterActivity.class);
        TextView user = (TextView) reg.findViewById(R.id.register_user), pass = (TextView) reg.findViewById(R.id.register_password),
                again = (TextView) reg.findViewById(R.id.re_password), mail = (TextView) reg.findViewById(R.id.mailbox),
                phone = (TextView) reg.findViewById(R.id.phone);
        // Pairs of text to type and the toast expected next. Step i first fills the field refused
        // at step i-1; step 0 fills nothing. The expected toasts pin the check order: username,
        // password, confirmation, email, phone.
        String[][] empties = {{"", "用户名不能为空！"}, {"u", "密码不能为空！"}, {"p", "请确认密码！"}, {"r", "邮箱不能为空！"}, {"m", "手机号码不能为空！"}};
        TextView[] fields = {null, user, pass, again, mail};
        for (int i = 0; i < empties.length; i++) {
            if (fields[i] != null) fields[i].setText(empties[i][0]);
            reg.findViewById(R.id.tv_register).performClick();
            assertEquals(empties[i][1], toast());
        }
        // Every field is now filled, but "abc" is one character short. From here on, format
        // failures show as the field's error rather than a toast.
        user.setText("abc");
        pass.setText("abc123");
        again.setText("abc123");
        mail.setText("new@example.com");
        phone.setText("13800000000");
        reg.findViewById(R.id.tv_register).performClick();
        assertEquals(reg.getString(R.string.username_input_check), String.valueOf(user.getError()));
        user.setText("new_user");
        pass.setText("abc_12");
        reg.findViewById(R.id.tv_register).performClick();
        assertEquals(reg.getString(R.string.password_input_check), String.valueOf(pass.getError()));
        pass.setText("abc123");
        again.setText("abc124");
        reg.findViewById(R.id.tv_register).performClick();
        assertEquals(reg.getString(R.string.re_password_input_check), String.valueOf(again.getError()));
        again.setText("abc123");
        mail.setText("new@example");
        reg.findViewById(R.id.tv_register).performClick();
        assertEquals(reg.getString(R.string.email_input_check), String.valueOf(mail.getError()));
        mail.setText("new@example.com");
        phone.setText("1380000000");
        reg.findViewById(R.id.tv_register).performClick();
        assertEquals(reg.getString(R.string.phone_input_check), String.valueOf(phone.getError()));
        // After five refused submits, no request has gone out.
        assertTrue("nothing sent while a check fails", world.http.isEmpty());

        // The existing account's name passes every local check, so the request is sent, the
        // refusal comes back as a toast, and the screen stays open.
        user.setText(StubState.USER);
        phone.setText("13800000000");
        reg.findViewById(R.id.tv_register).performClick();
        until("refusal shown", () -> ("用户名 " + StubState.USER + " 已被注册").equals(toast()));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheCloudsMessageOnAWrongPassword() {
        LoginActivity login = open(LoginActivity.class);
        // Neither click, with both fields empty or the password empty, may send anything; idle
        // lets any queued work run before the check.
        login.findViewById(R.id.login_in).performClick();
        ((TextView) login.findViewById(R.id.edt_user)).setText(StubState.USER);
        login.findViewById(R.id.login_in).performClick();
        idle();
        assertTrue(world.http.isEmpty());
        ((TextView) login.findViewById(R.id.edt_password)).setText("wrong1");
        login.findViewById(R.id.login_in).performClick();
        // A wrong password shows the reply's message, opens no next screen and stores no session
        // row.
        until("refusal shown", () -> "用户名或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(SqlManage.findCookie(app()).isEmpty());
    }

    @Test
    public void loginWithAnUnknownAccountShowsTheCloudsMessage() {
        LoginActivity login = open(LoginActivity.class);
        ((TextView) login.findViewById(R.id.edt_user)).setText("nobody");
        ((TextView) login.findViewById(R.id.edt_password)).setText("abc123");
        login.findViewById(R.id.login_in).performClick();
        until("refusal shown", () -> "用户不存在".equals(toast()));
    }

    @Test
    public void forgottenPasswordNeedsANameAndShowsTheCloudsRefusal() {
        ForgetPassActivity forget = open(ForgetPassActivity.class);
        forget.findViewById(R.id.tv_send_password).performClick();
        assertEquals("用户名和邮箱地址不能为空！", toast());
        assertTrue(world.http.isEmpty());
        ((TextView) forget.findViewById(R.id.edt_username_or_mail)).setText("nobody");
        forget.findViewById(R.id.tv_send_password).performClick();
        until("refusal shown", () -> "用户不存在：nobody".equals(toast()));
        assertFalse(forget.isFinishing());
    }

    @Test
    public void oneSessionRowIsKeptAndTheGestureBelongsToItsAccount() {
        // A second account with uid 77 is added to the recorded users so the test can switch
        // accounts.
        JsonObject other = new JsonObject();
        other.addProperty("uid", "77");
        other.addProperty("name", "other");
        other.addProperty("mail", "other@example.com");
        other.addProperty("pass", "other123");
        world.users.put("other", other);

        logIn(open(LoginActivity.class), StubState.USER, StubState.PASSWORD);
        Gesture g = new Gesture();
        g.setAccount(StubState.USER);
        g.setAnswer(new Gson().toJson(new GestureJson(Arrays.asList(1, 5, 9))));
        // The gesture is stored for the account just logged in, so the join with the session row
        // finds it.
        SqlManage.insertGesture(app(), g);
        assertEquals(1, SqlManage.findGestureInnerJoinCookie(app()).size());
        Cookie c = new Cookie();
        c.setAccount("x");
        // Only one session row may exist, so a second insert fails with -1.
        assertEquals("a second row is refused", -1, SqlManage.insertCookie(app(), c));

        // Logging in as the other account replaces the session row. The first account's user row
        // and the account list both keep that account, in login order.
        logIn(open(LoginActivity.class), "other", "other123");
        assertEquals(1, SqlManage.findCookie(app()).size());
        assertEquals("other", SqlManage.findCookie(app()).get(0).getAccount());
        assertEquals("77", SqlManage.findUserInnerJoinCookie(app()).get(0).getUid());
        assertEquals(1, SqlManage.findUserByAccount(app(), StubState.USER).size());
        assertEquals(Arrays.asList(StubState.USER, "other"), SPManage.getAccountList(app()).getAccount_list());
        // The first account's gesture no longer joins the session, so the gesture gate goes
        // straight to MainActivity.
        assertTrue("demo's gesture does not lock other", SqlManage.findGestureInnerJoinCookie(app()).isEmpty());
        assertEquals(MainActivity.class.getName(), next(open(GestureActivity.class)));

        logIn(open(LoginActivity.class), StubState.USER, StubState.PASSWORD);
        // The gesture row still exists after this update, but with an empty pattern the gate still
        // lets the user through.
        g.setAnswer(new Gson().toJson(new GestureJson(Collections.<Integer>emptyList())));
        assertEquals(1, SqlManage.updateGesture(app(), g));
        assertEquals("an empty pattern is no lock", MainActivity.class.getName(), next(open(GestureActivity.class)));
        assertEquals(1, SqlManage.deleteGesture(app(), g));
        assertTrue(SqlManage.findGestureInnerJoinCookie(app()).isEmpty());
    }

    @Test
    public void doubleBackExitStopsTheNoticeServiceToo() {
        MainActivity main = signIn();
        main.onBackPressed();
        main.onBackPressed();
        // The first service stopped on exit is skipped; the notice service is expected to be the
        // second one.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(NoticeService.class.getName(), notice == null ? null : notice.getComponent().getClassName());
    }

    @Test
    public void sessionWithoutItsUserRowSendsMainBackToLogin() {
        Cookie c = new Cookie();
        c.setAccount("ghost");
        c.setSessionInfo("SESSx=y");
        c.setToken("t");
        SqlManage.insertCookie(app(), c);
        MainActivity.userName = null; // a fresh start
        GestureActivity gate = open(GestureActivity.class);
        // The gate finds a session row with session info and token and opens MainActivity. Main
        // finds no user row for "ghost", so it shows the error toast, deletes the session row,
        // starts LoginActivity and finishes.
        MainActivity main = open(MainActivity.class, shadowOf(gate).getNextStartedActivity());
        assertEquals("用户信息错误，请重新登录", toast());
        assertTrue(SqlManage.findCookie(app()).isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // With empty session info the row does not count as a session, and the gate sends the user
        // to login.
        c.setSessionInfo("");
        SqlManage.insertCookie(app(), c);
        assertEquals("an incomplete session is no session", LoginActivity.class.getName(),
                shadowOf(open(GestureActivity.class)).getNextStartedActivity().getComponent().getClassName());
    }
}
