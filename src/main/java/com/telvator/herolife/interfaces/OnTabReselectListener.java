/*
 * Single no-argument callback that implementers run when a tab is reselected.
 */
package com.telvator.herolife.interfaces;

public interface OnTabReselectListener {

    void onTabReselect();
}
