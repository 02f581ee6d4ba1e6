// Plain stand-in for the QQ Connect SDK's Constants (a sign-in service, not rebuilt): request codes of its screens.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;
}
