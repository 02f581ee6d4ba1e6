package com.telvator.herolife.utils;

import android.os.Build;

/**
 * Names the phone by its maker and model, e.g. "OPPO R9s".
 */
public class PhoneNameUtils {

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
