package com.telvator.herolife.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi network the phone is connected to.
 */
public class EspWifiAdminSimple {
    private final Context mContext;

    public EspWifiAdminSimple(Context context) {
        mContext = context;
    }

    /**
     * @return the SSID without quotes, or null when not connected to Wi-Fi
     */
    public String getWifiConnectedSsid() {
        WifiInfo info = getConnectionInfo();
        if (info == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * @return the BSSID such as "aa:bb:cc:dd:ee:ff", or null when not connected to Wi-Fi
     */
    public String getWifiConnectedBssid() {
        WifiInfo info = getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    /**
     * The SSID as shown is already the one to send.
     */
    public String getWifiConnectedSsidAscii(String ssid) {
        return ssid;
    }

    /**
     * @return whether the connected network is on the 5 GHz band
     */
    public boolean is5GWifi() {
        WifiInfo info = getConnectionInfo();
        if (info == null) {
            return false;
        }
        int frequency = info.getFrequency();
        return frequency >= 4900 && frequency <= 5900;
    }

    private WifiInfo getConnectionInfo() {
        WifiManager manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // Not connected: no SSID, or the "<unknown ssid>" placeholder.
        if (info == null || info.getSSID() == null || info.getSSID().equals("<unknown ssid>")) {
            return null;
        }
        return info;
    }
}
