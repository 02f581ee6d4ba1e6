/*
 * Sets up the app process. On create it stores itself as the static instance, registers the
 * lifecycle handler, registers MiPush only in the main process, and routes MiPush and Logger
 * output to debug logs. It also keeps a list of open BaseActivity objects, maintained by
 * addActivity and removeActivity, which exitApp finishes and clears.
 */
package com.telvator.herolife;

import android.app.ActivityManager;
import android.app.Application;
import android.util.Log;

import com.telvator.herolife.activity.BaseActivity;
import com.telvator.herolife.utils.MyLifecycleHandler;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

    public static final String TAG = "com.telvator.herolife";// 设置调试信息使用的TAG
    private static MyApplication INSTANCE;
    /**
     * Insertion-ordered list of open activities. A duplicate add keeps two entries, and remove
     * drops only the first match.
     */
    private LinkedList<BaseActivity> activities = new LinkedList<>();
    private static int myPid;
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID"; // 小米推送通知
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";    // 小米推送通知

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance returns this object for the rest of the process.
        INSTANCE = this;
        // 注册生命周期管理者
        registerActivityLifecycleCallbacks(MyLifecycleHandler.getInstance());
        //初始化小米推送通知
        init();
        // 初始化日志管理
        Logger.init("智慧生活").logLevel(LogLevel.FULL);
        // Adapter that sends MiPush SDK log lines to Logcat under TAG. setTag is ignored, so TAG
        // is always used.
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        com.xiaomi.mipush.sdk.Logger.setLogger(this, newLogger);// 统类管理日志
    }
    /**
     *  上面的ID和KEY是在小米开发者联盟中注册的，自己派生时也要另外申请。
     */
    public void init() {
        if (shouldInit()) {
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
        }
    }

    /**
     *  仅在主进程中注册小米推送
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        // myPid is recorded as a side effect. A process matches only if both its pid equals ours
        // and its name equals the package name, so any process with a different name skips push
        // registration.
        myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    public static MyApplication getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MyApplication();
        }
        return INSTANCE;
    }

    public void addActivity(BaseActivity activity) {
        activities.add(activity);
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    public void exitApp() {
        // Each non-null activity is asked to finish with its transition. The list is cleared after
        // the loop rather than inside it, because changing a LinkedList during for-each iteration
        // throws ConcurrentModificationException.
        for (BaseActivity activity : activities) {
            if (activity != null) {
                activity.supportFinishAfterTransition();
            }
        }
        activities.clear();
    }
}
