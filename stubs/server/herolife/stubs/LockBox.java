// Stand-in for the lock's Wi-Fi box during provisioning (UDP 127.0.0.1:1200, one-line hrpush frames): set "0" -> "1",
// set "2" -> "3" with its uuid, version and the networks it sees; set "4" (ssid, pass, auth, cloud username/password):
// a second later it "joins the router" and registers with the cloud, which pushes 30/31 to the user (no UDP reply).
package herolife.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import static herolife.stubs.StubState.arr;
import static herolife.stubs.StubState.obj;
import static herolife.stubs.StubState.s;

public class LockBox {
    /** When the last set "4" was acted on (the app repeats it six times; a reset starts afresh). */
    private long joined;

    /** Whether the set "4" just recorded is the first since the state was reset. */
    private static boolean firstSince(StubState st) {
        synchronized (st.lockBox) {
            return st.lockBox.stream().filter(f -> "4".equals(s(f.getAsJsonObject("msg"), "set"))).count() == 1;
        }
    }

    void start(StubState st, PushServer push) throws Exception {
        DatagramSocket socket = new DatagramSocket(1200, InetAddress.getByName("127.0.0.1"));
        StubServers.daemon(() -> {
            byte[] buf = new byte[8192];
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                    String json = StubState.unframe(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8));
                    if (json == null) continue;
                    JsonObject f = JsonParser.parseString(json).getAsJsonObject(), msg = f.getAsJsonObject("msg");
                    JsonObject got = f.deepCopy();
                    st.lockBox.add(got);
                    String step = String.valueOf(s(msg, "set"));
                    if (step.equals("4") && (System.currentTimeMillis() - joined > 10000 || firstSince(st))) {
                        joined = System.currentTimeMillis();
                        StubServers.daemon(() -> {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                return;
                            }
                            if (st.lockBox.contains(got)) // not when the state was reset meanwhile
                                push.register(s(msg, "username"), s(msg, "password"), StubState.BOX_UUID);
                        }).start();
                    }
                    if (!step.equals("0") && !step.equals("2")) continue;
                    JsonObject out = obj("set", step.equals("0") ? "1" : "3", "uuid", StubState.BOX_UUID, "ver", "1.0.2");
                    if (step.equals("2")) {
                        out.add("ssidlist", arr("HomeNet", "Office-5G", "Guest"));
                        out.add("authlist", arr("4", "3", "0"));
                        out.add("rssilist", arr("-45", "-67", "-80"));
                    }
                    f.getAsJsonObject("hrpush").add("dst", f.getAsJsonObject("hrpush").get("src"));
                    f.getAsJsonObject("hrpush").add("src", obj("user", "scbox", "dev", StubState.BOX_UUID));
                    f.add("msg", out);
                    byte[] reply = StubState.frame(f.toString());
                    socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                } catch (Exception e) {
                    if (socket.isClosed()) return;
                }
            }
        }).start();
    }
}
