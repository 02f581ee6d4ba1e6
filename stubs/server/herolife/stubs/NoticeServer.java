// Stand-in for the notice server (UDP 127.0.0.1:9810): each heartbeat datagram ({"ct":"hb","user",...} in an hrpush
// frame) is answered with a framed {"msg":{"alert":...}} when an alert waits for that user (queued by tests with
// StubState.alert or by lock events such as a remote unlock); without one it stays silent.
package herolife.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Queue;

import static herolife.stubs.StubState.obj;
import static herolife.stubs.StubState.s;

public class NoticeServer {
    static void start(StubState st) throws Exception {
        DatagramSocket socket = new DatagramSocket(9810, InetAddress.getByName("127.0.0.1"));
        StubServers.daemon(() -> {
            byte[] buf = new byte[8192];
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                    String json = StubState.unframe(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8));
                    if (json == null) continue;
                    JsonObject hb = JsonParser.parseString(json).getAsJsonObject();
                    st.notice.add(hb);
                    String alert;
                    synchronized (st) {
                        Queue<String> q = st.alerts.get(String.valueOf(s(hb, "user")));
                        alert = q == null ? null : q.poll();
                    }
                    if (alert == null) continue;
                    JsonObject out = obj("cnt", s(hb, "cnt"), "mt", "1", "ct", "alert", "user", s(hb, "user"), "ste", "200");
                    out.add("msg", obj("alert", alert));
                    byte[] reply = StubState.frame(out.toString());
                    socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                } catch (Exception e) {
                    if (socket.isClosed()) return;
                }
            }
        }).start();
    }
}
