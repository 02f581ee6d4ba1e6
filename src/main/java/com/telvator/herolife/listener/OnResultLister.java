/*
 * Outcome callback: onSuccess, or onFailed with a user-cancel flag and a message.
 */
package com.telvator.herolife.listener;

public interface OnResultLister {
    void onSuccess();
    void onFailed(boolean isUserCanceled, String errMsg);
}
