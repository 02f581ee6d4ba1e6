// Plain stand-in for the QQ Connect SDK's UiError (a sign-in service, not rebuilt).
package com.tencent.tauth;

public class UiError {
    public String errorDetail;

    public UiError(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
