/*
 * Drives the settings screens reached from the main screen's settings tab and checks the rules
 * beneath each job. It covers the order of the password-change checks, how a refused or expired
 * session is handled, gesture confirmation and storage, keeping an unchanged background choice,
 * how the update check compares versions, and deleting a downloaded archive with the wrong package
 * or signer. settingsTab and passwordPage build the navigation path the tests start from, while
 * submit and error fill and read the password form. Shared helpers come from SettingsJobsTest, and
 * each test edits the server-side state in world before acting.
 */
package com.telvator.herolife;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.activity.SelectBackgroundPictureActivity;
import com.telvator.herolife.activity.SetGestureActivity;
import com.telvator.herolife.activity.SettingActivity;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.widget.GestureLockViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import herolife.stubs.StubState;

import static com.telvator.herolife.SettingsJobsTest.answer;
import static com.telvator.herolife.SettingsJobsTest.archiveIs;
import static com.telvator.herolife.SettingsJobsTest.checkUpdate;
import static com.telvator.herolife.SettingsJobsTest.dialogText;
import static com.telvator.herolife.SettingsJobsTest.draw;
import static com.telvator.herolife.SettingsJobsTest.find;
import static com.telvator.herolife.SettingsJobsTest.storedGesture;
import static com.telvator.herolife.SettingsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the settings jobs: the password checks and errors, gesture storage, version comparison, signature check. */
public class SettingsRulesTest extends AppTest {

    /**
     * Signs in, clicks the settings tab, then runs idle so the tab's click work settles before
     * callers look up settings views.
     */
    private MainActivity settingsTab() {
        MainActivity main = signIn();
        main.findViewById(R.id.rl_setting).performClick();
        idle();
        return main;
    }

    /**
     * Clicks profile_image on the settings tab and opens SettingActivity from the intent that
     * click queued on the main activity.
     */
    private SettingActivity passwordPage() {
        MainActivity main = settingsTab();
        main.findViewById(R.id.profile_image).performClick();
        return open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Fills the old, new and repeated password fields, then commits; the idle afterwards lets any
     * toast or request from the commit settle before assertions.
     */
    private static void submit(SettingActivity s, String old, String pass, String again) {
        ((TextView) s.findViewById(R.id.activity_setting_pass_old)).setText(old);
        ((TextView) s.findViewById(R.id.activity_setting_pass_new)).setText(pass);
        ((TextView) s.findViewById(R.id.activity_setting_pass_re)).setText(again);
        s.findViewById(R.id.activity_setting_commit).performClick();
        idle();
    }

    /**
     * Returns the error set on the given EditText as a String, or null when none is set, so
     * assertEquals can compare it directly.
     */
    private static String error(SettingActivity s, int field) {
        CharSequence e = ((EditText) s.findViewById(field)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Each of the first three submissions fills one more field, so each assertion shows which
     * empty field is reported. A wrong old password is reported by toast rather than a field
     * error. The last two asserts show no PUT was recorded and the stored password is unchanged.
     */
    @Test
    public void passwordChecksStopAtTheFirstFaultAndSendNothing() {
        SettingActivity s = passwordPage();
        submit(s, "", "", "");
        assertEquals("原密码不能为空!", error(s, R.id.activity_setting_pass_old));
        submit(s, StubState.PASSWORD, "", "");
        assertEquals("新密码不能为空！", error(s, R.id.activity_setting_pass_new));
        submit(s, StubState.PASSWORD, "secret77", "");
        assertEquals("确认密码不能为空！", error(s, R.id.activity_setting_pass_re));
        submit(s, "wrong", "secret77", "secret77");
        assertEquals("原密码错误", toast());
        submit(s, StubState.PASSWORD, "secret77", "secret78");
        assertEquals("前后密码不一致", error(s, R.id.activity_setting_pass_re));
        assertTrue(world.http.stream().noneMatch(r -> r.startsWith("PUT")));
        assertEquals(StubState.PASSWORD, world.users.get(StubState.USER).get("pass").getAsString());
    }

    /**
     * Changing the password on the server side makes the locally correct old password wrong there:
     * the server's message is toasted and the cookie is kept. Clearing world.sessions then makes
     * the next submit meet an expired session. Confirming its alert deletes the cookie and starts
     * LoginActivity, and the server password stays as it was set.
     */
    @Test
    public void passwordChangeRefusedOrExpiredSession() {
        SettingActivity s = passwordPage();
        world.users.get(StubState.USER).addProperty("pass", "changedElsewhere");
        submit(s, StubState.PASSWORD, "secret77", "secret77");
        until("server message", () -> "当前密码错误".equals(toast()));
        assertFalse(SqlManage.findCookie(s).isEmpty());

        world.sessions.clear();
        submit(s, StubState.PASSWORD, "secret77", "secret77");
        until("expiry alert", () -> find(s.getWindow().getDecorView(), "认证过时，将回到登录页面!") != null);
        answer(s, "确定");
        assertTrue(SqlManage.findCookie(s).isEmpty());
        assertEquals(LoginActivity.class.getName(), next(s));
        assertEquals("changedElsewhere", world.users.get(StubState.USER).get("pass").getAsString());
    }

    /**
     * With no gesture stored, delete only toasts and the screen stays open. A second drawing that
     * differs from the first starts over with nothing stored, so 7-8-9 must be drawn twice before
     * it is saved and the screen finishes.
     */
    @Test
    public void gestureMismatchStartsOverAndDeleteNeedsAGesture() {
        MainActivity main = settingsTab();
        main.findViewById(R.id.ll_gesture).performClick();
        SetGestureActivity set = open(SetGestureActivity.class, shadowOf(main).getNextStartedActivity());
        set.findViewById(R.id.set_gesture_delete_button).performClick();
        idle();
        answer(set, "确定");
        assertEquals("当前没有设置手势密码", toast());
        assertFalse(set.isFinishing());

        GestureLockViewGroup grid = (GestureLockViewGroup) set.findViewById(R.id.set_gesture_lock_view);
        draw(grid, 1, 2, 3);
        draw(grid, 4, 5, 6);
        assertEquals("两次绘制不一致，请重新绘制", text(set, R.id.set_gesture_prompt));
        assertNull(storedGesture());
        draw(grid, 7, 8, 9);
        assertEquals("请再次绘制手势密码", text(set, R.id.set_gesture_prompt));
        draw(grid, 7, 8, 9);
        assertTrue(set.isFinishing());
        assertEquals("{\"answer\":[7,8,9]}", storedGesture());
    }

    /**
     * Position 2 is saved first; confirming with tv_sure without tapping any picture must leave
     * that position stored.
     */
    @Test
    public void confirmingTheBackgroundWithoutATapKeepsTheSavedPicture() {
        SPManage.saveBitmapPosition(RuntimeEnvironment.getApplication(), 2);
        SelectBackgroundPictureActivity pick = open(SelectBackgroundPictureActivity.class);
        pick.findViewById(R.id.tv_sure).performClick();
        assertEquals(2, SPManage.getBitmapPosition(pick));
    }

    /**
     * The shown current version is 1.0.7. A server version of 1.0.6 gets the up-to-date dialog,
     * while 1.1.0 gets an offer whose commit button starts a market intent for the app's package
     * and closes the dialog.
     */
    @Test
    public void onlyAHigherServerVersionIsOfferedAndTheMarketCanBeChosen() {
        MainActivity main = settingsTab();
        world.appVersion = "1.0.6";
        AlertDialog older = checkUpdate(main);
        assertTrue(dialogText(older).startsWith("已是最新版本"));
        older.findViewById(R.id.dialog_btn_commit).performClick();

        world.appVersion = "1.1.0";
        AlertDialog offer = checkUpdate(main);
        assertTrue(dialogText(offer), dialogText(offer).startsWith("当前版本:1.0.7\n发现新版本:1.1.0"));
        offer.findViewById(R.id.dialog_btn_commit).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.telvator.herolife", market.getDataString());
        assertFalse(offer.isShowing());
    }

    /**
     * 1.0.10 must rank above 1.0.7: as numbers 10 > 7, while as text "10" sorts before "7" and
     * would hide the update.
     */
    @Test
    public void versionPartsAreComparedAsNumbers() {
        MainActivity main = settingsTab();
        world.appVersion = "1.0.10";
        AlertDialog offer = checkUpdate(main);
        assertTrue(dialogText(offer), dialogText(offer).startsWith("当前版本:1.0.7\n发现新版本:1.0.10"));
    }

    /**
     * Two archives are tried: one with the app's package but another key, and one with another
     * package. For each, the download must show a progress dialog that closes, the file must then
     * be gone, and nothing may be started. world.http is cleared each round so the GET check
     * belongs to that round.
     */
    @Test
    public void downloadSignedByAnotherKeyOrPackageIsDeletedNotInstalled() {
        MainActivity main = settingsTab();
        world.appVersion = "1.0.8";
        world.apk = "someone else's build".getBytes();
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "app-file");
        for (String[] archive : new String[][]{{main.getPackageName(), "other key"}, {"com.example.other", "herolife"}}) {
            AlertDialog offer = checkUpdate(main);
            archiveIs(apk.getPath(), archive[0], archive[1]);
            world.http.clear();
            offer.findViewById(R.id.downloadApk).performClick();
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(progress instanceof ProgressDialog);
            until("download done", () -> !progress.isShowing());
            assertTrue(world.http.contains("GET updates.example /?q=api/app-file\n"));
            assertFalse(apk.exists());
            assertNull(next(main));
        }
    }
}
