/*
 * Robolectric tests of the settings tab and its screens: the profile header for account and QQ
 * users, password change, avatar picking, the gesture lock, the background picture, the about page
 * and the update check. settingsTab signs in and switches tabs. openFrom taps a row, asserts which
 * activity it started and launches that intent. find and answer search a view tree for exact text
 * to press IosAlertView buttons. draw turns block numbers into one touch stroke on the lock grid.
 * checkUpdate waits for a newer AlertDialog. archiveIs primes the package manager shadow before a
 * download, so the installer path sees matching signatures.
 */
package com.telvator.herolife;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironor.photopicker.PhotoPickerActivity;
import com.telvator.herolife.activity.AboutHeroLifeActivity;
import com.telvator.herolife.activity.LoginActivity;
import com.telvator.herolife.activity.MainActivity;
import com.telvator.herolife.activity.SelectBackgroundPictureActivity;
import com.telvator.herolife.activity.SetGestureActivity;
import com.telvator.herolife.activity.SettingActivity;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.Gesture;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.widget.GestureLockViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import herolife.stubs.StubState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the settings tab and of about / update. */
public class SettingsJobsTest extends AppTest {

    /** Signs in and opens the settings tab of MainActivity. */
    MainActivity settingsTab() {
        MainActivity main = signIn();
        main.findViewById(R.id.rl_setting).performClick();
        idle();
        return main;
    }

    /** Taps a settings row and opens the screen it started. */
    <T extends Activity> T openFrom(MainActivity main, int row, Class<T> type) {
        // The started intent is checked against the expected class before the activity is built,
        // so a row wired to the wrong screen fails here.
        main.findViewById(row).performClick();
        idle();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return open(type, i);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The TextView showing text under root, or null. */
    static TextView find(View root, String text) {
        // A depth-first search in child order that returns the first exact text match. It returns
        // null when nothing matches, so answer throws NullPointerException for a missing button.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the button with that text in the IosAlertView shown over a. */
    static void answer(Activity a, String button) {
        // Every IosAlertView is found through this container id under the window's decor view, not
        // the activity's content view.
        View dialog = a.getWindow().getDecorView().findViewById(R.id.ios_out_most_container);
        find(dialog, button).performClick();
        idle();
    }

    /** Draws the blocks (1..9, row by row) on the lock grid with one finger, then lets the grid clear. */
    static void draw(GestureLockViewGroup g, int... blocks) {
        long t = SystemClock.uptimeMillis();
        // The grid is taken as a centred square of side min(width, height), split into 3×3 cells.
        // Block b sits in column (b-1)%3 and row (b-1)/3. For example, on a 400×600 grid, cell is
        // 133.3, and block 6 lands at x = 0 + 133.3×2.5 ≈ 333, y = 100 + 133.3×1.5 = 300.
        float side = Math.min(g.getWidth(), g.getHeight()), cell = side / 3;
        float x = 0, y = 0;
        for (int k = 0; k < blocks.length; k++) {
            x = (g.getWidth() - side) / 2 + cell * ((blocks[k] - 1) % 3 + 0.5f);
            y = (g.getHeight() - side) / 2 + cell * ((blocks[k] - 1) / 3 + 0.5f);
            // The first point is ACTION_DOWN and the rest are ACTION_MOVE, each 1 ms apart, so the
            // whole path is a single stroke.
            g.dispatchTouchEvent(MotionEvent.obtain(t, t + k, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting the finger at the last point ends the stroke. The 700 ms that follows gives the
        // grid time to clear before the next draw.
        g.dispatchTouchEvent(MotionEvent.obtain(t, t + blocks.length, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        later(700);
    }

    static String storedGesture() {
        List<Gesture> l = SqlManage.findGestureInnerJoinCookie(RuntimeEnvironment.getApplication());
        // Returns null when no gesture row joins the current cookie. Otherwise it returns the
        // first row's answer JSON.
        return l == null || l.isEmpty() ? null : l.get(0).getAnswer();
    }

    /** Clicks "check for update" and returns the update dialog that the answer brings. */
    static AlertDialog checkUpdate(MainActivity main) {
        // The previous dialog stays the latest until a new one is shown, so the wait compares
        // identities rather than checking for any dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(R.id.ll_update).performClick();
        until("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogText(AlertDialog d) {
        return ((TextView) d.findViewById(R.id.dialog_update_content)).getText().toString();
    }

    /** Lets the package parser describe the downloaded file as the app signed with signer. */
    static void archiveIs(String path, String pkg, String signer) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        // The downloaded archive is signed with the signer string's bytes. The installed app's own
        // signature is set to "herolife", so only that signer matches.
        archive.signatures = new Signature[]{new Signature(signer.getBytes())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(path, archive);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("herolife".getBytes())};
    }

    @Test
    public void profileHeaderShowsAccountOrQqNickname() {
        MainActivity main = settingsTab();
        assertEquals(StubState.USER, text(main, R.id.username));
        assertEquals(StubState.MAIL, text(main, R.id.email));
        // Version label as rendered from the app's version name.
        assertEquals("v1.0.7", text(main, R.id.tv_versin));
        // The QQ badge is hidden for account users and shown for QQ users below.
        assertEquals(View.GONE, main.findViewById(R.id.tv_qq).getVisibility());

        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.qq).performClick();
        until("QQ login", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity qqMain = open(MainActivity.class, shadowOf(login).getNextStartedActivity());
        qqMain.findViewById(R.id.rl_setting).performClick();
        idle();
        String nickname = SPManage.getQqInfo(qqMain).getString("com.telvator.herolife.SharedPreferences.qq_infoNickname", "");
        assertTrue(nickname.startsWith("QQ"));
        assertEquals(nickname, text(qqMain, R.id.username));
        assertEquals(View.GONE, qqMain.findViewById(R.id.ll_mail).getVisibility());
        assertEquals(View.VISIBLE, qqMain.findViewById(R.id.tv_qq).getVisibility());
        qqMain.findViewById(R.id.profile_image).performClick();
        // A QQ user's profile tap starts no activity, so next returns null.
        assertNull("QQ users have no password page", next(qqMain));
    }

    @Test
    public void changePasswordLogsOutAndChangesTheCloudPassword() {
        MainActivity main = settingsTab();
        SettingActivity s = openFrom(main, R.id.profile_image, SettingActivity.class);
        ((TextView) s.findViewById(R.id.activity_setting_pass_old)).setText(StubState.PASSWORD);
        ((TextView) s.findViewById(R.id.activity_setting_pass_new)).setText("secret77");
        ((TextView) s.findViewById(R.id.activity_setting_pass_re)).setText("secret77");
        s.findViewById(R.id.activity_setting_commit).performClick();
        until("success alert", () -> find(s.getWindow().getDecorView(), "密码修改成功，请重新登录") != null);
        String uid = world.users.get(StubState.USER).get("uid").getAsString();
        // The request is logged as method, host and path with the user's uid, then a newline and
        // the form body with the old password and the new one twice.
        assertTrue(world.http.contains("PUT www.server.example /?q=userapi/user/" + uid
                + "\ncurrent_pass=demo123&pass=secret77&pass2=secret77"));
        assertEquals("secret77", world.users.get(StubState.USER).get("pass").getAsString());

        // Confirming the success alert clears the cookie and returns to the login screen, so the
        // new password must be used to sign in again.
        answer(s, "确定");
        assertTrue(SqlManage.findCookie(s).isEmpty());
        assertEquals(LoginActivity.class.getName(), next(s));
    }

    @Test
    public void avatarRowOpensThePickerAndShowsThePickedImage() throws Exception {
        MainActivity main = settingsTab();
        SettingActivity s = openFrom(main, R.id.profile_image, SettingActivity.class);
        s.findViewById(R.id.activity_setting_img).performClick();
        // The camera permission is asked for first. The picker is only started after the granted
        // result is delivered by hand.
        ShadowActivity.PermissionsRequest ask = shadowOf(s).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        s.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult toPicker = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, toPicker.intent);
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, system.intent.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the 8×8 PNG for the picked URI. The byte comparison below
        // then proves the picker copied exactly those bytes to the file it returns in
        // picker_result.
        shadowOf(picker.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        String path = result.getStringArrayListExtra("picker_result").get(0);
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(path).toPath()));

        ImageView avatar = (ImageView) s.findViewById(R.id.activity_setting_img2);
        // Feeding the picker's result back to SettingActivity must load the image into the avatar
        // view.
        shadowOf(s).receiveResult(toPicker.intent, Activity.RESULT_OK, result);
        until("picked avatar shown", () -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void setRedoAndDeleteTheGesture() {
        MainActivity main = settingsTab();
        SetGestureActivity set = openFrom(main, R.id.ll_gesture, SetGestureActivity.class);
        GestureLockViewGroup grid = (GestureLockViewGroup) set.findViewById(R.id.set_gesture_lock_view);
        draw(grid, 1, 2, 3, 6);
        // The first stroke only asks for the pattern again. Nothing is stored until a matching
        // second stroke.
        assertEquals("请再次绘制手势密码", text(set, R.id.set_gesture_prompt));
        draw(grid, 1, 2, 3, 6);
        assertTrue(set.isFinishing());
        assertEquals("{\"answer\":[1,2,3,6]}", storedGesture());

        SetGestureActivity redo = openFrom(main, R.id.ll_gesture, SetGestureActivity.class);
        GestureLockViewGroup grid2 = (GestureLockViewGroup) redo.findViewById(R.id.set_gesture_lock_view);
        // Drawing over an existing gesture replaces it, as the stored answer [7,5,3] shows.
        draw(grid2, 7, 5, 3);
        draw(grid2, 7, 5, 3);
        assertTrue(redo.isFinishing());
        assertEquals("{\"answer\":[7,5,3]}", storedGesture());

        SetGestureActivity del = openFrom(main, R.id.ll_gesture, SetGestureActivity.class);
        del.findViewById(R.id.set_gesture_delete_button).performClick();
        idle();
        // Deletion happens only after the confirm dialog, and then the gesture row is gone.
        answer(del, "确定");
        assertEquals("删除成功", toast());
        assertNull(storedGesture());
        assertTrue(del.isFinishing());
    }

    @Test
    public void backgroundPictureIsSavedAndShownBehindTheScreens() {
        MainActivity main = settingsTab();
        View bg = main.findViewById(R.id.bg);
        assertFalse(bg.getBackground() instanceof BitmapDrawable);
        SelectBackgroundPictureActivity pick = openFrom(main, R.id.ll_background_setting, SelectBackgroundPictureActivity.class);
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) pick.findViewById(R.id.rv_grid_view);
        // Choosing grid position 2 and confirming stores 2, and screens opened afterwards draw
        // that picture as a bitmap background.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        pick.findViewById(R.id.tv_sure).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(2, SPManage.getBitmapPosition(pick));

        SettingActivity next = openFrom(main, R.id.profile_image, SettingActivity.class);
        assertTrue(next.findViewById(R.id.bg).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void aboutPageLoadsInTheWebViewWithASpinner() {
        MainActivity main = settingsTab();
        AboutHeroLifeActivity about = openFrom(main, R.id.ll_about, AboutHeroLifeActivity.class);
        WebView web = (WebView) about.findViewById(R.id.webview);
        View spinner = about.findViewById(R.id.avi);
        assertEquals("http://www.vendor.example/?q=about-herolife", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Page load is simulated by calling the WebView client's onPageFinished directly. The
        // spinner is checked only after a further second of simulated time.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        later(1000);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void checkForUpdateSaysNoneThenDownloadsAndInstallsANewerSignedVersion() throws Exception {
        MainActivity main = settingsTab();
        // The stub's version equals the installed one, so the dialog reports no update. The
        // request log shows the query the check sends.
        AlertDialog none = checkUpdate(main);
        assertTrue(dialogText(none), dialogText(none).startsWith("已是最新版本"));
        assertTrue(world.http.contains("GET updates.example /?q=api/update-app&app_types=herolife_app\n"));
        none.findViewById(R.id.dialog_btn_commit).performClick();

        // A newer version and its file bytes. The offer dialog must name 1.0.8, and the download
        // must write exactly these bytes.
        world.appVersion = "1.0.8";
        world.apk = "new build of the app".getBytes();
        AlertDialog offer = checkUpdate(main);
        assertTrue(dialogText(offer), dialogText(offer).contains("发现新版本:1.0.8"));
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "app-file");
        // Must run before the download, so the package parser already describes the downloaded
        // file as this app with a matching signer when the installer step checks it.
        archiveIs(apk.getPath(), main.getPackageName(), "herolife");
        offer.findViewById(R.id.downloadApk).performClick();
        until("installer started", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is started with ACTION_VIEW on a file URI of the downloaded archive and
        // the package-archive MIME type.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertArrayEquals(world.apk, Files.readAllBytes(apk.toPath()));
    }
}
