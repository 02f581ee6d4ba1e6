// Plain stand-in for the Xiaomi push SDK's MiPushClient (a push service, not rebuilt): registering makes a
// per-process registration id and hands it to the app's PushMessageReceiver; no messages are ever pushed.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) regId = UUID.randomUUID().toString();
        Logger.log("register push, regId " + regId);
        MiPushCommandMessage message = new MiPushCommandMessage(COMMAND_REGISTER, 0, Collections.singletonList(regId));
        for (ActivityInfo receiver : pushReceivers(context)) {
            context.sendBroadcast(new Intent()
                    .setClassName(context.getPackageName(), receiver.name)
                    .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND)
                    .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        }
    }

    /**
     * Only the local id is cleared: no receiver is told and no service is contacted, unlike the
     * SDK, which unregisters the device with its push service.
     */
    public static void unregisterPush(Context context) {
        Logger.log("unregister push, regId " + regId);
        regId = null;
    }

    /**
     * The account is only logged, whereas the SDK binds it to the device on its push server.
     */
    public static void setUserAccount(Context context, String account, String category) {
        Logger.log("user account " + account + " for regId " + regId);
    }

    /** The receivers that the app's manifest declares and that extend PushMessageReceiver. */
    private static List<ActivityInfo> pushReceivers(Context context) {
        List<ActivityInfo> found = new ArrayList<>();
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers == null) return found;
            for (ActivityInfo receiver : receivers) {
                try {
                    if (PushMessageReceiver.class.isAssignableFrom(
                            Class.forName(receiver.name, false, context.getClassLoader()))) {
                        found.add(receiver);
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return found;
    }
}
