// Stand-in for the cloud push server (TCP 127.0.0.1:9888): "hrpush\r\nlength\r\n<N>\r\n<json>\r\n\0" frames both ways,
// heartbeat "hrhb\r\n\0" echoed in its own write, login (status 240 with a cloud session), routing by hrpush.dst.dev to
// the lock (Lock) and the hub (Hub) stand-ins or to another logged-in phone, type "error" status 225 for an unknown
// destination, and the "set" 30/31 registration of a newly provisioned lock. It closes a connection only when a test
// drops them all (drop).
package herolife.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static herolife.stubs.StubState.arr;
import static herolife.stubs.StubState.obj;
import static herolife.stubs.StubState.s;

public class PushServer {
    private static final byte[] HB = "hrhb\r\n\0".getBytes(StandardCharsets.UTF_8);
    private static final byte[] HEAD = "hrpush\r\nlength\r\n".getBytes(StandardCharsets.UTF_8);

    /** One phone connection; user/dev/token are set by its login. */
    static class Conn {
        final Socket socket;
        final OutputStream out;
        String user, dev, token;

        Conn(Socket s) throws IOException {
            socket = s;
            out = s.getOutputStream();
        }

        synchronized void write(byte[] b) {
            try {
                out.write(b);
                out.flush();
            } catch (IOException ignored) {
                // the phone went away; its reader thread drops the connection
            }
        }
    }

    private final StubState st;
    private final Lock lock;
    private final Hub hub;
    /** The user who logged in last (smart-config frames carry no user). */
    String lastUser;

    PushServer(StubState st) {
        this.st = st;
        lock = new Lock(st, this);
        hub = new Hub(st, this);
    }

    void start() throws IOException {
        ServerSocket server = new ServerSocket(9888, 50, InetAddress.getByName("127.0.0.1"));
        StubServers.daemon(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    s.setTcpNoDelay(true);
                    StubServers.daemon(() -> read(s)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    private void read(Socket s) {
        Conn c;
        try {
            c = new Conn(s);
        } catch (IOException e) {
            return;
        }
        synchronized (st) {
            st.conns.add(c);
        }
        byte[] buf = new byte[65536];
        int len = 0;
        try (InputStream in = s.getInputStream()) {
            for (int n; (n = in.read(buf, len, buf.length - len)) > 0; ) {
                len += n;
                int i = 0;
                while (i < len) {
                    if (at(buf, i, len, HB) == HB.length) {
                        c.write(HB);
                        i += HB.length;
                    } else if (at(buf, i, len, HEAD) == HEAD.length) {
                        int k = i + HEAD.length;
                        while (k + 1 < len && !(buf[k] == '\r' && buf[k + 1] == '\n')) k++;
                        if (k + 1 >= len) break;
                        int size = Integer.parseInt(new String(buf, i + HEAD.length, k - i - HEAD.length, StandardCharsets.US_ASCII).trim());
                        if (len < k + 2 + size + 3) break;
                        handle(c, new String(buf, k + 2, size, StandardCharsets.UTF_8).trim());
                        i = k + 2 + size + 3;
                    } else if (at(buf, i, len, HB) == len - i || at(buf, i, len, HEAD) == len - i) {
                        break;
                    } else {
                        i++;
                    }
                }
                System.arraycopy(buf, i, buf, 0, len - i);
                len -= i;
            }
        } catch (IOException | RuntimeException e) {
            // connection lost or unreadable length: drop it
        }
        synchronized (st) {
            st.conns.remove(c);
        }
    }

    /** Resets every phone's connection, as a push server that goes away does: the phone's next read fails. */
    public static void drop(StubState st) throws IOException {
        synchronized (st) {
            for (Conn c : st.conns) {
                c.socket.setSoLinger(true, 0);
                c.socket.close();
            }
        }
    }

    /** How many bytes of pattern p match at buf[i..len). */
    private static int at(byte[] buf, int i, int len, byte[] p) {
        int k = 0;
        while (k < p.length && i + k < len && buf[i + k] == p[k]) k++;
        return k;
    }

    private void handle(Conn c, String json) {
        JsonObject f = JsonParser.parseString(json).getAsJsonObject();
        st.tcp.add(f);
        JsonObject hp = f.getAsJsonObject("hrpush"), msg = f.has("msg") ? f.getAsJsonObject("msg") : new JsonObject();
        JsonObject dst = hp.getAsJsonObject("dst");
        String type = s(hp, "type"), dev = s(dst, "dev");
        synchronized (st) {
            if ("login".equals(type)) {
                login(c, hp.getAsJsonObject("src"), msg);
                return;
            }
            if (c.user == null || !c.token.equals(s(hp, "token"))) {
                error(c, "203", "token error");
                return;
            }
            JsonObject device = st.device(String.valueOf(dev));
            if (device == null && "message".equals(type)) device = st.device(String.valueOf(s(msg, "uuid")));
            if (device != null && "hrsc".equals(s(device, "types"))) {
                lock.handle(c, type, msg, device);
            } else if (device != null) {
                hub.handle(c, type, msg, device);
            } else if (!"telvatorPushServer".equals(dev)) {
                // acks to the server (e.g. the provisioning "32") are only recorded; phones get frames for them
                boolean sent = false;
                for (Conn o : st.conns)
                    if (dev != null && dev.equals(o.dev) && s(dst, "user").equals(o.user)) {
                        o.write(StubState.frame(json));
                        sent = true;
                    }
                if (!sent) error(c, "225", "target device unknown");
            }
        }
    }

    private void login(Conn c, JsonObject src, JsonObject msg) {
        JsonObject u = st.users.get(String.valueOf(s(msg, "username")));
        if (u == null || !s(u, "pass").equals(s(msg, "password"))) {
            error(c, "201", "用户名或密码错误");
            return;
        }
        JsonObject session = st.newSession(s(u, "name"));
        c.user = s(u, "name");
        c.dev = s(src, "dev");
        c.token = s(session, "token");
        lastUser = c.user;
        JsonObject f = new JsonObject();
        f.add("hrpush", header(c.user, c.dev, "login", "240"));
        f.add("msg", session);
        c.write(StubState.frame(f.toString()));
        List<JsonObject> queued = st.pending.remove(c.user);
        if (queued != null) for (JsonObject q : queued) write(c, q);
    }

    void error(Conn c, String status, String desc) {
        JsonObject f = new JsonObject();
        f.add("hrpush", header(c.user, c.dev, "error", status));
        f.getAsJsonObject("hrpush").addProperty("desc", desc);
        f.add("msg", new JsonObject());
        c.write(StubState.frame(f.toString()));
    }

    private static JsonObject header(String user, String dev, String type, String status) {
        JsonObject hp = obj("version", "0.0.1", "status", status, "time", StubState.now(), "token", "none", "type", type, "desc", type);
        hp.add("src", obj("user", "huaruicloud", "dev", "telvatorPushServer"));
        hp.add("dst", obj("user", user, "dev", dev));
        return hp;
    }

    /** Sends a frame from device src (user/dev) to every phone of the user; kept for the next login if none is on. */
    void send(String user, String type, JsonObject src, JsonObject msg) {
        JsonObject f = new JsonObject();
        f.add("hrpush", header(user, null, type, "200"));
        if (src != null) f.getAsJsonObject("hrpush").add("src", src);
        f.add("msg", msg);
        boolean sent = false;
        for (Conn c : st.conns)
            if (user.equals(c.user)) {
                write(c, f);
                sent = true;
            }
        if (!sent) st.pending.computeIfAbsent(user, k -> new ArrayList<>()).add(f);
    }

    private static void write(Conn c, JsonObject f) {
        f.getAsJsonObject("hrpush").add("dst", obj("user", c.user, "dev", c.dev));
        c.write(StubState.frame(f.toString()));
    }

    /** Registers a newly provisioned lock for the user and tells the user: "30" added, "31" owned by another user. */
    void register(String user, String password, String uuid) {
        synchronized (st) {
            JsonObject u = st.users.get(String.valueOf(user));
            if (u == null || password != null && !password.equals(s(u, "pass"))) return;
            JsonObject l = st.device(uuid);
            String state = l != null && !user.equals(s(l, "owner")) ? "31" : "30";
            if (l == null) l = st.addLock(user, uuid, "智能门锁");
            st.pins.putIfAbsent(uuid, StubState.LOCK_PIN);
            JsonObject msg = obj("uid", s(u, "uid"), "did", s(l, "did"), "types", "common", "sy", "hrsc-al", "state", state,
                    "uuid", uuid, "admin", s(l, "owner"), "time", StubState.now(), "title", s(l, "title"));
            msg.add("person", arr("none", user));
            msg.add("permit", arr("1", "1", "none", "none"));
            send(user, "set", null, msg);
        }
    }
}
