/*
 * Lets a signed-in user change the password and pick an avatar image. After ButterKnife binds the
 * views, init sets up the toolbar, reads the uid extra and routes clicks to onClick, where the
 * commit button starts attemptToModify. That method checks the three fields locally, then sends a
 * PUT form request on a background thread and reacts in the listener callbacks, logging out on
 * success or on expired authentication. The avatar path runs from the camera permission check
 * through the photo picker to onActivityResult, tied together by the two request codes. A touch
 * outside a focused text field hides the soft keyboard.
 */
package com.telvator.herolife.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telvator.herolife.MyApplication;
import com.telvator.herolife.NoticeService;
import com.telvator.herolife.R;
import com.telvator.herolife.TcpService;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.widget.CircleImageView;
import com.telvator.herolife.widget.IosAlertView;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.utils.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
    /**
     * Id of the account being edited, read from the "uid" intent extra in init and appended to the
     * request URL; it is null if the extra is missing.
     */
    private String uid;
    /**
     * Request code passed to startActivityForResult for the picker; onActivityResult acts only on
     * this value.
     */
    private static final int PICK_PHOTO = 0x01;
    /**
     * Permission request code, kept distinct from PICK_PHOTO; onRequestPermissionsResult matches
     * it before opening the picker.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 0x7B;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.activity_setting_img2)
    CircleImageView circleImg;
    @Bind(R.id.activity_setting_img)
    RelativeLayout setImg;
    @Bind(R.id.activity_setting_commit)
    Button commit;
    @Bind(R.id.activity_setting_pass_old)
    EditText oldPass;
    @Bind(R.id.activity_setting_pass_new)
    EditText newPass;
    @Bind(R.id.activity_setting_pass_re)
    EditText rePass;
    @Bind(R.id.activity_setting_pass01)
    RelativeLayout oldRl;
    @Bind(R.id.activity_setting_pass02)
    RelativeLayout newRl;
    @Bind(R.id.activity_setting_pass03)
    RelativeLayout reRl;
    @Bind(R.id.bg)
    View backgroundView;
    @Bind(R.id.activity_setting_user_name)
    TextView userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just on creation, so the background view is
        // refreshed each time the screen is shown.
        loadImageFromStorage(backgroundView);
    }

    private void init() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The name is copied from the static MainActivity.userName once, at setup, and is not
        // updated later.
        userName.setText(MainActivity.userName);
        uid = getIntent().getStringExtra("uid");
        // Both views get click handling: onClick opens the photo picker for the image row and
        // checks the passwords for the commit button.
        setViewsClick(setImg, commit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls every bound view field through the view binder, so no callback may touch those
        // views after this point.
        ButterKnife.unbind(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down can close the keyboard. The focus is read before the event is
        // dispatched, so it is still the field that was being edited.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // For every other action this repeats the platform's default dispatch: the window's view
        // tree first, then onTouchEvent if nothing consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its rectangle; a
     * null or non-text focus returns false. Example: a field at left 40 and top 300, 600 wide and
     * 100 high, spans x 40..640 and y 300..400, so a tap at (700, 350) gives true. The bounds are
     * exclusive, so a tap exactly at x 40 also counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean ret = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            ret = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        int key = item.getItemId();
        switch (key) {
            case android.R.id.home:
                // The toolbar up arrow closes this screen and returns true, so the event counts as
                // handled.
                supportFinishAfterTransition();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    private void modify() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_setting_img:
                insertDummyContactWrapper();
                break;
            case R.id.activity_setting_commit:
                //验证密码
                attemptToModify();
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failing one is reported: empty old password,
     * empty new password, empty confirmation, old password not equal to MainActivity.password,
     * then confirmation not equal to the new password. An empty field shakes its row and sets an
     * error on the field; the mismatch cases show a toast or a field error without the shake. No
     * request is sent unless every check passes.
     */
    private void attemptToModify() {
        String opass = oldPass.getText().toString();
        String npass = newPass.getText().toString();
        String r2pass = rePass.getText().toString();
        if (TextUtils.isEmpty(opass)) {
            YoYo.with(Techniques.Shake).playOn(oldRl);
            oldPass.setError("原密码不能为空!");
        } else if (TextUtils.isEmpty(npass)) {
            YoYo.with(Techniques.Shake).playOn(newRl);
            newPass.setError("新密码不能为空！");
        } else if (TextUtils.isEmpty(r2pass)) {
            YoYo.with(Techniques.Shake).playOn(reRl);
            rePass.setError("确认密码不能为空！");
        } else if (!opass.equals(MainActivity.password)) {
            MyToast.initBy(this).showFast("原密码错误");
        } else if (!r2pass.equals(npass)) {
            rePass.setError("前后密码不一致");
        } else {
            // The form carries the old password and both copies of the new one, under
            // current_pass, pass and pass2.
            final List<NameValuePair> body = new ArrayList<>();
            body.add(new NameValuePair("current_pass", opass));
            body.add(new NameValuePair("pass", npass));
            body.add(new NameValuePair("pass2", r2pass));
            // perform runs on a new thread instead of the UI thread; the listener below receives
            // the outcome.
            new Thread() {
                @Override
                public void run() {
                    // A PUT to the user resource for uid, with a URL-encoded form body.
                    getLiteHttp().perform(new StringRequest("https://www.server.example/?q=userapi/user/" + uid)
                            .setHttpBody(new UrlEncodedFormBody(body))
                            .setMethod(HttpMethods.Put)
                            .setHttpListener(new HttpListener<String>() {
                                @Override
                                public void onSuccess(String data, Response<String> response) {
                                    // The success dialog can't be dismissed without confirming, so
                                    // the user always goes through the logout steps below.
                                    new IosAlertView.BuilderAlert(SettingActivity.this)
                                            .setTitle("")
                                            .setMsg(R.string.edt_password_success)
                                            .setCommit(R.string.commit)
                                            .setCancelable(false)
                                            .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(IosAlertView iosView, int witch) {
                                                    // Logout runs in this order: remove stored cookies,
                                                    // stop both background services, call exitApp, then
                                                    // open LoginActivity and close this screen.
                                                    SqlManage.deleteAllCookie(SettingActivity.this);
                                                    stopService(new Intent(SettingActivity.this, TcpService.class));
                                                    stopService(new Intent(SettingActivity.this, NoticeService.class));
                                                    MyApplication.getInstance().exitApp();
                                                    SettingActivity.this.startActivity(new Intent(SettingActivity.this
                                                            , LoginActivity.class));
                                                    supportFinishAfterTransition();
                                                }
                                            }).create().show();
                                }

                                @Override
                                public void onFailure(HttpException e, Response<String> response) {
                                    // Only server and network errors produce feedback; any other
                                    // HttpException subclass ends here with nothing shown.
                                    if (e instanceof HttpServerException) {
                                        // Status 403 or 406 is treated as expired authentication
                                        // and sends the user back to login; any other server
                                        // status shows its message.
                                        if (((HttpServerException) e).getHttpStatus().getCode() == 403 || ((HttpServerException) e).getHttpStatus().getCode() == 406) {
                                            new IosAlertView.BuilderAlert(SettingActivity.this)
                                                    .setTitle("")
                                                    .setMsg("认证过时，将回到登录页面!")
                                                    .setCommit(R.string.commit)
                                                    .setCancelable(false)
                                                    .setOnItemClickListener(new IosAlertView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(IosAlertView iosView, int witch) {
                                                            // A button index of -1 does nothing beyond closing
                                                            // the dialog. Every other index clears cookies and
                                                            // goes to LoginActivity, leaving the background
                                                            // services running, unlike the success path.
                                                            switch (witch) {
                                                                case -1:
                                                                    break;
                                                                default:
                                                                    SqlManage.deleteAllCookie(SettingActivity.this);
                                                                    SettingActivity.this.startActivity(new Intent(SettingActivity.this
                                                                            , LoginActivity.class));
                                                                    supportFinishAfterTransition();
                                                                    finish();
                                                            }
                                                        }
                                                    }).create().show();
                                        } else {
                                            try {
                                                // The message's ISO-8859-1 bytes are decoded again
                                                // as UTF-8, so server text that was read as Latin-1
                                                // shows its original characters.
                                                MyToast.initBy(SettingActivity.this).showFast(new String(e.getMessage().getBytes("iso8859-1"), "utf-8"));
                                            } catch (UnsupportedEncodingException ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else if (e instanceof HttpNetException) {
                                        MyToast.initBy(SettingActivity.this).showLong("网络异常，请连接网络");
                                    }
                                }
                            }));
                }
            }.start();
        }
    }

    /**
     * On API 23 and later the camera permission must be granted at run time. If it is missing, the
     * request is made and the picker opens later from onRequestPermissionsResult; older versions
     * open the picker directly.
     */
    private void insertDummyContactWrapper() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasContactsPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasContactsPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS);
            } else
                goToPhotoPicker();
        } else
            goToPhotoPicker();
    }

    private void goToPhotoPicker() {
        Intent intent = new Intent(SettingActivity.this, PhotoPickerActivity.class);
        // These extras show the camera shortcut in the picker, set select_mode to 0 and allow at
        // most one photo.
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        intent.putExtra("max_num", 1);
        startActivityForResult(intent, PICK_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Opens the picker only when the first result is granted; an empty result array or
                // a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    goToPhotoPicker();
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker is handled, and the first path in picker_result
        // is shown in the round image.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("picker_result");
            }
            // The loader is given the view's current width and height as the target size.
            ImageLoader.getInstance().display(photos.get(0), circleImg, circleImg.getWidth(), circleImg.getHeight());
        }
    }
}
