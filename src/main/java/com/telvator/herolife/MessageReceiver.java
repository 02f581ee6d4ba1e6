package com.telvator.herolife;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Push receiver: keeps the registration id, which MainActivity uses as this phone's device name.
 */
public class MessageReceiver extends PushMessageReceiver {
    public static String mRegId;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0
                && arguments != null && arguments.size() > 0) {
            mRegId = arguments.get(0);
            Logger.d("push regId " + mRegId);
        }
    }
}
