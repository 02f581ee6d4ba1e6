/*
 * Holds one Wi-Fi network for a list on screen. Its name, authentication mode and signal value are
 * set at construction, and a selection flag is kept apart from them.
 */
package com.telvator.herolife.entity;

/**
 * 显示WiFi名称及其他附加实体,其中可以增加信号值以及显示何种WiFi安全模式
 */

public class WifiItem {
    /**
     * wifiName WiFi的名字
     */
    private String wifiName;
    /**
     * wifi的认证模式
     */
    private int auth;
    /**
     * WiFi的信号强度值
     */
    private int signal;
    /**
     * Selection state in the list. The constructor does not set it, so each new item starts
     * unchecked and changes only through setIsChecked.
     */
    private boolean isChecked = false;

    public WifiItem(String wifiName, int auth, int signal) {
        this.wifiName = wifiName;
        this.auth = auth;
        this.signal = signal;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }


    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

}
