/*
 * Callback that receives an object when a dismissal happens.
 */
package com.telvator.herolife.widget.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
