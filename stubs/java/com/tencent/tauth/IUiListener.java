// Plain stand-in for the QQ Connect SDK's IUiListener (a sign-in service, not rebuilt): answers of the sign-in stand-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
