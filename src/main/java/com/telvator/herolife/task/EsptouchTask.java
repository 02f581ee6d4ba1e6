// Sends, every 100 ms from UDP port 18266 to <herolife.esptouch.host>:7001, one datagram: [len(ssid)] ssid [len(pwd)] pwd [6-byte BSSID] (UTF-8, lengths one unsigned byte each).
// Expects from each configured device an 11-byte UDP reply to port 18266: [0]=len(ssid)+len(pwd)+9, [1..6]=device BSSID/MAC, [7..10]=device IPv4.
package com.telvator.herolife.task;

import android.content.Context;

import com.telvator.herolife.listener.IEsptouchListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Smart-config: hands the Wi-Fi's SSID, BSSID and password to devices waiting to join it, and
 * collects their replies until enough devices answered, the task is interrupted or it times out.
 */
public class EsptouchTask implements IEsptouchTask {
    /**
     * Port that the configuration datagram is sent to on the target host.
     */
    private static final int TARGET_PORT = 7001;
    private static final int LISTEN_PORT = 18266;
    private static final int INTERVAL_MS = 100;
    /**
     * Overall limit of 58 seconds for executeForResults; when it runs out, whatever results were
     * collected are returned.
     */
    private static final long TIMEOUT_MS = 58000;

    private final byte[] ssid;
    private final byte[] password;
    private final byte[] bssid;
    private IEsptouchListener listener;
    /**
     * Volatile so that a value set by interrupt() on another thread is seen by the running loop.
     */
    private volatile boolean cancelled;
    /**
     * Published once bound so that interrupt() can close it and unblock a pending receive.
     */
    private volatile DatagramSocket socket;

    /**
     * The BSSID text is split on colons and each of its first six parts is parsed as hex:
     * "aa:bb:cc:dd:ee:ff" gives bytes 0xaa through 0xff. A null BSSID, or one with fewer parts,
     * leaves the remaining bytes 0.
     */
    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
        ssid = bytesOf(apSsid);
        password = bytesOf(apPassword);
        bssid = new byte[6];
        String[] parts = apBssid == null ? new String[0] : apBssid.split(":");
        for (int i = 0; i < parts.length && i < 6; i++) {
            bssid[i] = (byte) Integer.parseInt(parts[i], 16);
        }
    }

    /**
     * Returns the UTF-8 bytes, or an empty array for null, which makes that field's length byte 0.
     */
    private static byte[] bytesOf(String s) {
        try {
            return s == null ? new byte[0] : s.getBytes("UTF-8");
        } catch (IOException e) {
            return new byte[0];
        }
    }

    @Override
    public void setEsptouchListener(IEsptouchListener esptouchListener) {
        listener = esptouchListener;
    }

    /**
     * Sets the flag first, then closes the socket, so a receive blocked in the loop throws and the
     * loop ends.
     */
    @Override
    public void interrupt() {
        cancelled = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    @Override
    public IEsptouchResult executeForResult() throws RuntimeException {
        return executeForResults(1).get(0);
    }

    /**
     * Blocks; always returns at least one result, a failed one when no device answered.
     */
    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException {
        List<IEsptouchResult> results = new ArrayList<>();
        // Datagram size is one length byte each for SSID and password plus 6 BSSID bytes, so a
        // 4-byte SSID and an 8-byte password give 4+8+8 = 20 bytes.
        byte[] data = new byte[ssid.length + password.length + 8];
        data[0] = (byte) ssid.length;
        System.arraycopy(ssid, 0, data, 1, ssid.length);
        data[ssid.length + 1] = (byte) password.length;
        System.arraycopy(password, 0, data, ssid.length + 2, password.length);
        System.arraycopy(bssid, 0, data, ssid.length + password.length + 2, 6);
        // A device reply must start with the datagram length plus one; in the example above that
        // is 21.
        int expectedFirstByte = (ssid.length + password.length + 9) & 0xff;

        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            DatagramPacket out = new DatagramPacket(data, data.length,
                    InetAddress.getByName(System.getProperty("herolife.esptouch.host", "255.255.255.255")), TARGET_PORT);
            // Created unbound so that address reuse can be set before binding to the listen port.
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(LISTEN_PORT));
            s.setBroadcast(true);
            // Together with the send below, this timeout paces the loop at about one datagram
            // every 100 ms while no reply arrives.
            s.setSoTimeout(INTERVAL_MS);
            socket = s;
            byte[] buffer = new byte[64];
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            // Runs until interrupted, until the deadline passes, or until the requested number of
            // devices has answered; a count of 0 or less keeps collecting until the deadline.
            while (!cancelled && System.currentTimeMillis() < deadline
                    && (expectTaskResultCount <= 0 || results.size() < expectTaskResultCount)) {
                try {
                    s.send(out);
                } catch (IOException e) {
                    // No route yet (e.g. Wi-Fi still joining): keep trying until the deadline.
                    if (cancelled) {
                        break;
                    }
                }
                try {
                    // Resets the packet length to the full buffer, since each receive shrinks it
                    // to the size of the datagram just read.
                    in.setLength(buffer.length);
                    s.receive(in);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // Replies shorter than 11 bytes, or whose first byte differs from
                // expectedFirstByte, are dropped without ending the loop.
                if (in.getLength() < 11 || (buffer[0] & 0xff) != expectedFirstByte) {
                    continue;
                }
                // Renders bytes 1 to 6 as twelve lowercase hex digits with no separators, e.g.
                // "aabbccddeeff", the form compared for duplicates.
                StringBuilder hex = new StringBuilder();
                for (int i = 1; i <= 6; i++) {
                    hex.append(String.format("%02x", buffer[i] & 0xff));
                }
                String deviceBssid = hex.toString();
                // A device that answers again on a later pass is counted once.
                boolean known = false;
                for (IEsptouchResult r : results) {
                    known = known || r.getBssid().equals(deviceBssid);
                }
                if (known) {
                    continue;
                }
                byte[] ip = new byte[4];
                System.arraycopy(buffer, 7, ip, 0, 4);
                // Successful, not cancelled, with the reply's four address bytes as the device's
                // IPv4 address.
                IEsptouchResult result = new EsptouchResult(true, false, deviceBssid, InetAddress.getByAddress(ip));
                results.add(result);
                if (listener != null) {
                    listener.onEsptouchResultAdded(result);
                }
            }
        } catch (IOException e) {
            // Also reached when interrupt() closes the socket during receive.
            if (!cancelled) {
                e.printStackTrace();
            }
        } finally {
            // Closes the socket whether the loop ended normally, by exception or through
            // interrupt().
            if (socket != null) {
                socket.close();
            }
        }
        // When no device answered, the single failed result records whether the run ended through
        // interrupt().
        if (results.isEmpty()) {
            results.add(new EsptouchResult(false, cancelled, null, null));
        }
        return results;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    private static class EsptouchResult implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final String bssid;
        private final InetAddress inetAddress;

        EsptouchResult(boolean suc, boolean cancelled, String bssid, InetAddress inetAddress) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
            this.inetAddress = inetAddress;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return inetAddress;
        }
    }
}
