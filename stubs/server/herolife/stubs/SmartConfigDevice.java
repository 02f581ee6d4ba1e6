// Stand-in for a lock waiting for smart-config (UDP 127.0.0.1:7001): takes the phone's datagram
// [len(ssid)] ssid [len(pwd)] pwd [6-byte BSSID], answers the sender's address on port 18266 with 11 bytes
// [len(ssid)+len(pwd)+9, its MAC (6), its IPv4 127.0.0.1 (4)], then, a second later, registers with the cloud for the
// user logged in last on the push server (the frame carries no user); its uuid is its MAC in hex without a leading 0 per byte.
package herolife.stubs;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SmartConfigDevice {
    static void start(StubState st, PushServer push) throws Exception {
        DatagramSocket socket = new DatagramSocket(7001, InetAddress.getByName("127.0.0.1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : StubState.ESP_MAC) hex.append(Integer.toHexString(b & 0xff));
        String uuid = hex.toString();
        StubServers.daemon(() -> {
            byte[] buf = new byte[512];
            long registered = 0;
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                    byte[] d = Arrays.copyOf(buf, p.getLength());
                    st.esptouch.add(d);
                    int ssid = d[0] & 0xff, pwd = d[ssid + 1] & 0xff;
                    if (d.length != ssid + pwd + 8) continue;
                    byte[] reply = new byte[11];
                    reply[0] = (byte) (ssid + pwd + 9);
                    System.arraycopy(StubState.ESP_MAC, 0, reply, 1, 6);
                    System.arraycopy(InetAddress.getByName("127.0.0.1").getAddress(), 0, reply, 7, 4);
                    socket.send(new DatagramPacket(reply, 11, p.getAddress(), 18266));
                    if (System.currentTimeMillis() - registered > 10000 && push.lastUser != null) {
                        registered = System.currentTimeMillis();
                        String user = push.lastUser;
                        StubServers.daemon(() -> { // it joins the router before it registers
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                return;
                            }
                            if (st.esptouch.contains(d)) push.register(user, null, uuid); // not after a reset
                        }).start();
                    }
                } catch (Exception e) {
                    if (socket.isClosed()) return;
                }
            }
        }).start();
    }
}
