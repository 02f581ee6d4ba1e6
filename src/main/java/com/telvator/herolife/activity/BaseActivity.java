/*
 * Serves as the shared base for the app's screens. On creation it makes the status bar
 * translucent, tints the system bars and registers the activity with the application object,
 * removing it again in onDestroy, and it reports pause and resume to MobclickAgent. Subclasses
 * also call its helpers directly: a loading dialog paired with a timeout Runnable, a cached HTTP
 * client built from a stored cookie, broadcasts that carry TCP and UDP messages, storage of one
 * background image, and a mapper from status codes to toasts. The timeout and the status mapper
 * meet through the shared handler: when dealWithStatus finds a message, it removes run from
 * handler.
 */
package com.telvator.herolife.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.telvator.herolife.MyApplication;
import com.telvator.herolife.data.http.HttpManage;
import com.telvator.herolife.data.spdata.SPManage;
import com.telvator.herolife.data.sqlite.Cookie;
import com.telvator.herolife.data.sqlite.SqlManage;
import com.telvator.herolife.utils.MyToast;
import com.telvator.herolife.widget.CustomProgressDialogN;
import com.litesuits.http.LiteHttp;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Created lazily by showLoading and then reused, so repeated calls show the same dialog
     * instead of stacking new ones.
     */
    CustomProgressDialogN dialogN;
    private File appDir;
    /**
     * Public so subclasses can post run on it with a delay. StaticHandler keeps only a weak
     * reference to this activity.
     */
    public StaticHandler handler = new StaticHandler(this);
    /**
     * Timeout action: it closes the loading dialog and shows a toast. It fires only if something
     * posts it, and dealWithStatus removes it from handler.
     */
    public Runnable run = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            MyToast.initBy(BaseActivity.this).showFast("操作超时");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions skip it, while the
        // tint manager below runs on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        // enable navigation bar tint
        tintManager.setNavigationBarTintEnabled(true);
        // set a custom tint color for all system bars
        tintManager.setTintColor(Color.parseColor("#19ffffff"));

        // Paired with removeActivity in onDestroy, so the application's list does not keep
        // finished activities.
        MyApplication.getInstance().addActivity(this);
    }

    /**
     * Sets or clears only the translucent-status bit and leaves the window's other flags
     * untouched. The attributes take effect only when written back with setAttributes.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /*判断版本是否更新*/
    public boolean isFirstUse() {
        // Compares the stored version string with the installed versionCode. For example, a stored
        // "3" with versionCode 4 returns true and stores "4", so the next call returns false. A
        // non-numeric or null stored value makes parseInt throw; that is caught, so the result is
        // false and nothing is saved.
        String s = SPManage.getFirstUse(this);
        boolean result = false;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            int version = info.versionCode;
            int i = Integer.parseInt(s);
            if (i < version) {
                result = true;
                SPManage.saveFirstUse(this, Integer.toString(version));
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Makes this activity the click listener for every given view, so each subclass handles them
     * all in its own onClick override. The base onClick does nothing.
     */
    protected void setViewsClick(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false leaves long clicks unconsumed, so normal click handling can still follow.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Being static, it holds no implicit reference to the outer activity. The activity is reached
     * only through a WeakReference, so queued messages do not keep it alive. handleMessage only
     * delegates to Handler.
     */
    public static class StaticHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public StaticHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Always overwrites the single file hrimages/image.jpg in the app's external pictures
     * directory, at JPEG quality 100. loadImageFromStorage reads the same path back. Write errors
     * are only logged.
     */
    public void saveToBitmap(Bitmap bitmapImage) {
        appDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "hrimages");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fname = "image.jpg";
        File file = new File(appDir, fname);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            assert bitmapImage != null;
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the saved image as the view's background. If nothing has been saved yet, the
     * FileNotFoundException is logged and the background stays as it was.
     */
    public void loadImageFromStorage(View v) {
        try {
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "hrimages");
            if (!dir.exists()) {
                dir.mkdir();
            }
            String fname = "image.jpg";
            File file = new File(dir, fname);
            FileInputStream in = new FileInputStream(file);
            Bitmap b;
            try {
                b = BitmapFactory.decodeStream(in);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
            v.setBackground(drawable);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getLocalBitmap(String url) {
        // BitmapFactory.decodeFile returns null when the path cannot be decoded, so callers get
        // null in that case.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        return bitmap;
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Nothing is sent over the network here. The message travels as the Extra_String extra of a
     * broadcast, and the TCP and UDP variants differ only in the action.
     */
    public void sendTcpBroadcast(String message) {
        Intent intent = new Intent("com.telvator.herolife.broadcast.Tcp_Send_Broadcast");
        intent.putExtra("com.telvator.herolife.intent.Extra_String", message);
        this.sendBroadcast(intent);
    }

    public void sendUdpBroadcast(String message) {
        Intent intent = new Intent("com.telvator.herolife.broadcast.Udp_Send_Broadcast");
        intent.putExtra("com.telvator.herolife.intent.Extra_String", message);
        this.sendBroadcast(intent);
    }

    /**
     * Carries no extra; the action alone signals the error.
     */
    public void sendTcpErrorBroadcast() {
        Intent intent = new Intent("com.telvator.herolife.broadcast.TCP_ERROR");
        this.sendBroadcast(intent);
    }

    /**
     * Holds the last client obtained. When HttpManage throws, this value is returned as it is,
     * which is null before the first success.
     */
    private LiteHttp liteHttp;

    public LiteHttp getLiteHttp() {
        // HttpManage is initialised only once, from the first stored cookie's session info and
        // token. With no stored cookie, initialisation is skipped, and any HttpInitException from
        // getHttpClient is caught and logged.
        if (!HttpManage.isCreate()) {
            List<Cookie> list = SqlManage.findCookie(this);
            if (list != null) {
                if (list.size() > 0) {
                    Cookie cookie = list.get(0);
                    HttpManage.init(this, cookie.getSessionInfo(), cookie.getToken());
                }
            }
        }
        try {
            liteHttp = HttpManage.getHttpClient();
        } catch (HttpManage.HttpInitException e) {
            e.printStackTrace();
        }
        return liteHttp;
    }

    public void showLoading() {
        if (dialogN == null) {
            dialogN = new CustomProgressDialogN(this);
        }
        dialogN.show();
    }

    public void dismissLoading() {
        if (dialogN != null) {
            if (dialogN.isShowing()) {
                dialogN.dismiss();
            }
        }
    }

    /**
     * Reads "status". If that key is absent, the JSONException is logged, status stays 0 and the
     * default branch runs. Known codes map to fixed messages; any other code uses the "desc"
     * field, so status 230 with desc "x" shows "x".
     */
    public void dealWithStatus(JSONObject event) {
        int status = 0;
        try {
            status = Integer.valueOf(event.getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String statusStr = "";
        switch (status) {
            case 201:
                statusStr = "请求失败";
                break;
            case 202:
                statusStr = "断开连接";
                break;
            case 203:
                statusStr = "token令牌错误";
                break;
            case 204:
                statusStr = "未开放该服务";
                break;
            case 205:
                statusStr = "HRPUSH协议错误";
                break;
            case 221:
                statusStr = "目标设备不在线";
                break;
            case 222:
                statusStr = "服务错误";
                break;
            case 223:
                statusStr = "目标设备错误";
                break;
            case 224:
                statusStr = "目标用户不存在";
                break;
            case 225:
                statusStr = "目标设备不存在";
                break;
            case 226:
                statusStr = "推送消息体格式错误";
                break;
            case 240:
                statusStr = "用户认证成功";
                break;
            case 241:
                statusStr = "该用户名下同名设备已经登陆";
                break;
            default:
                try {
                    statusStr = event.getString("desc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Only a non-empty message removes the timeout from handler. An empty one shows "未知错误" and
        // leaves any posted timeout in place.
        if (!statusStr.equals("")) {
            handler.removeCallbacks(run);
            MyToast.initBy(this).showFast(statusStr);
        } else {
            MyToast.initBy(this).showFast("未知错误");
        }
    }
}
