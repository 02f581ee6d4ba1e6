// Stand-in for what the cloud, the push server and the devices hold: accounts, sessions, device nodes (locks, hubs and
// their sub-devices, authorisations, PIN names, lock records, sensor readings), the push connections, queued notices,
// and what every stand-in received (for tests). The seed values are the constants below.
package herolife.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.function.Predicate;

public class StubState {
    public static final String USER = "demo", PASSWORD = "demo123", MAIL = "demo@example.com";
    public static final String LOCK_UUID = "a1b2c3d4e5f6", LOCK_TITLE = "Front door", LOCK_PIN = "123456";
    public static final String HUB_UUID = "xr20170001", HUB_TITLE = "Living room hub";
    /** Lock box (UDP provisioning) and smart-config device: their own uuid and MAC. */
    public static final String BOX_UUID = "b0c1d2e3f4a5";
    public static final byte[] ESP_MAC = {0x5c, (byte) 0xcf, 0x7f, 0x12, 0x34, 0x56};
    public static final String APP_VERSION = "1.0.7";

    /** Accounts by name: {uid, name, mail, pass}. */
    public final Map<String, JsonObject> users = new HashMap<>();
    /** Sessions by sessid: {sessid, session_name, token, user}. */
    public final Map<String, JsonObject> sessions = new HashMap<>();
    /** Every cloud node: devices, sub-devices, authorisations, PIN names, records, readings; keyed by "did". */
    public final List<JsonObject> nodes = new ArrayList<>();
    /** Lock PINs by lock uuid. */
    public final Map<String, String> pins = new HashMap<>();
    /** Notice alerts waiting for the user's next notice heartbeat. */
    public final Map<String, Queue<String>> alerts = new HashMap<>();
    /** Frames for users not connected to the push server, sent at their next login. */
    public final Map<String, List<JsonObject>> pending = new HashMap<>();
    /** Update offered by the update server and the bytes served at its app_url. */
    public String appVersion = APP_VERSION;
    public byte[] apk = new byte[0];

    /** What each stand-in received: "METHOD host uri\nbody" for HTTP, the JSON of each frame / datagram otherwise. */
    public final List<String> http = Collections.synchronizedList(new ArrayList<>());
    /** "METHOD host uri" of each HTTP request that came over TLS. */
    public final List<String> https = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> tcp = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> lockBox = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> notice = Collections.synchronizedList(new ArrayList<>());
    public final List<byte[]> esptouch = Collections.synchronizedList(new ArrayList<>());

    final List<PushServer.Conn> conns = new ArrayList<>();
    private int nextId;

    StubState() {
        reset();
    }

    /** Forgets everything received and restores the seeded data (push connections stay open). */
    public synchronized void reset() {
        users.clear(); sessions.clear(); nodes.clear(); pins.clear(); alerts.clear(); pending.clear();
        http.clear(); https.clear(); tcp.clear(); lockBox.clear(); notice.clear(); esptouch.clear();
        appVersion = APP_VERSION; apk = new byte[0];
        nextId = 1000;
        addUser(USER, MAIL, PASSWORD);
        JsonObject lock = addLock(USER, LOCK_UUID, LOCK_TITLE);
        pins.put(LOCK_UUID, LOCK_PIN);
        JsonObject hub = obj("uid", uid(USER), "did", newId(), "uuid", HUB_UUID, "types", "xiaorui", "version", "0.0.1",
                "title", HUB_TITLE, "brand", "herolife", "owner", USER, "created", now(), "update", now());
        hub.addProperty("mid", hub.get("did").getAsString());
        for (String k : new String[]{"op", "level", "state", "online", "picture", "regional", "parameter"})
            hub.add(k, arr(k.equals("online") || k.equals("state") ? "1" : k.equals("level") ? "100" : "None"));
        nodes.add(hub);
        String[] ops = {"unlock", "batlow", "unlock", "errlimt", "unlock"};
        for (int i = 0; i < ops.length; i++)
            addRecord(LOCK_UUID, time(-3600_000L * (ops.length - i)) + "|" + USER + "|" + ops[i], ops[i]);
        String mid = hub.get("did").getAsString();
        for (int i = 5; i >= 0; i--) {
            String created = time(-600_000L * i);
            nodes.add(reading(mid, "humiture", created, 20 + i % 3 + ".5", 40 + 2 * i + ""));
            nodes.add(reading(mid, "pm2_5", created, 30 + 7 * i + ""));
            nodes.add(reading(mid, "voc", created, "0." + (i + 2)));
        }
    }

    JsonObject addUser(String name, String mail, String pass) {
        JsonObject u = obj("uid", newId(), "name", name, "mail", mail, "pass", pass);
        users.put(name, u);
        return u;
    }

    JsonObject addLock(String owner, String uuid, String title) {
        JsonObject lock = obj("uid", uid(owner), "did", newId(), "uuid", uuid, "types", "hrsc", "version", "0.0.1",
                "title", title, "brand", "herolife", "level", "80", "online", "1", "state", "1", "owner", owner);
        lock.add("op", arr("1", "1", "1", "1", "none", "none", "none", "none", "none", "none"));
        nodes.add(lock);
        return lock;
    }

    void addRecord(String uuid, String title, String sy) {
        nodes.add(obj("did", newId(), "uuid", uuid, "types", "common", "sy", sy, "title", title, "unread", "unread"));
    }

    private JsonObject reading(String mid, String types, String created, String... values) {
        JsonObject r = obj("uid", uid(USER), "mid", mid, "did", newId(), "uuid", HUB_UUID, "types", types, "version", "0.0.1",
                "title", types, "brand", "herolife", "created", created, "update", created);
        r.add("parameter", arr(values));
        return r;
    }

    /** Queues a notice for the user's next heartbeat on the notice server. */
    public synchronized void alert(String user, String text) {
        alerts.computeIfAbsent(user, k -> new ArrayDeque<>()).add(text);
    }

    public synchronized List<JsonObject> find(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : nodes) if (p.test(n)) out.add(n);
        return out;
    }

    public synchronized JsonObject node(String did) {
        List<JsonObject> l = find(n -> did.equals(s(n, "did")));
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject device(String uuid) {
        List<JsonObject> l = find(n -> uuid.equals(s(n, "uuid")) && ("hrsc".equals(s(n, "types")) || "xiaorui".equals(s(n, "types"))));
        return l.isEmpty() ? null : l.get(0);
    }

    String uid(String user) {
        JsonObject u = users.get(user);
        return u == null ? "0" : s(u, "uid");
    }

    synchronized String newId() {
        return Integer.toString(nextId++);
    }

    JsonObject newSession(String user) {
        String sessid = UUID.randomUUID().toString().replace("-", "");
        JsonObject s = obj("sessid", sessid, "session_name", "SESS" + sessid.substring(0, 8),
                "token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject u = users.get(user);
        s.add("user", obj("uid", s(u, "uid"), "name", s(u, "name"), "mail", s(u, "mail")));
        sessions.put(sessid, s);
        return s;
    }

    // ---- small helpers shared by the stand-ins ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static JsonArray arr(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    static String now() {
        return time(0);
    }

    static String time(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    /** "hrpush\r\nlength\r\n&lt;N&gt;\r\n&lt;json&gt;\r\n\0", N the UTF-8 byte length of the JSON. */
    static byte[] frame(String json) {
        return ("hrpush\r\nlength\r\n" + json.getBytes(StandardCharsets.UTF_8).length + "\r\n" + json + "\r\n\0")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The JSON inside a one-line frame (split on CRLF, part 3), or null. */
    static String unframe(String text) {
        String[] p = text.split("\r\n");
        return p.length > 3 && p[0].equals("hrpush") && p[1].contains("length") ? p[3].trim() : null;
    }
}
