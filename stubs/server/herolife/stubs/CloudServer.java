// Stand-in for the cloud's HTTP(S) API (Drupal style "?q=<path>&k=v" on several host names): accounts and sessions,
// device nodes, lock authorisations, PIN names, lock records, hub sub-devices, sensor readings, checkuser, the about
// page and the app update server. Plain HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with the keystore named by
// -Dherolife.stubs.keystore (default target/stubs.jks, password changeit); dispatch on Host + ?q=. Data in StubState.
package herolife.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static herolife.stubs.StubState.arr;
import static herolife.stubs.StubState.obj;
import static herolife.stubs.StubState.s;

public class CloudServer {
    private final StubState st;

    /** An answer other than 200: the status and its UTF-8 message. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    CloudServer(StubState st) {
        this.st = st;
    }

    static void start(StubState st) throws Exception {
        CloudServer cloud = new CloudServer(st);
        InetAddress local = InetAddress.getByName("127.0.0.1");
        cloud.listen(new ServerSocket(80, 50, local));
        File ks = new File(System.getProperty("herolife.stubs.keystore", "target/stubs.jks"));
        if (!ks.exists()) {
            System.err.println("stubs: no keystore " + ks + ", HTTPS not started");
            return;
        }
        char[] pass = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        cloud.listen(ssl.getServerSocketFactory().createServerSocket(443, 50, local));
    }

    private void listen(ServerSocket server) {
        StubServers.daemon(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    StubServers.daemon(() -> serve(s)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    /** HTTP/1.1 by hand: the app's URLs carry raw "(a|b)" in the query, which a strict URI parser refuses. */
    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream os = s.getOutputStream()) {
            for (String line; (line = line(in)) != null && !line.isEmpty(); ) {
                String[] req = line.split(" ");
                Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String l; (l = line(in)) != null && !l.isEmpty(); )
                    h.put(l.substring(0, l.indexOf(':')).trim(), l.substring(l.indexOf(':') + 1).trim());
                String body = new String(in.readNBytes(Integer.parseInt(h.getOrDefault("Content-Length", "0"))), StandardCharsets.UTF_8);
                String host = String.valueOf(h.get("Host")).replaceAll(":\\d+$", "");
                st.http.add(req[0] + " " + host + " " + req[1] + "\n" + body);
                if (s instanceof SSLSocket) st.https.add(req[0] + " " + host + " " + req[1]);
                int code = 200;
                String type = "application/json; charset=utf-8";
                byte[] out;
                try {
                    Map<String, String> q = parse(req[1].contains("?") ? req[1].substring(req[1].indexOf('?') + 1) : "");
                    Map<String, String> form = new HashMap<>();
                    if (body.trim().startsWith("{")) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                            form.put(e.getKey(), e.getValue().getAsString());
                    } else {
                        form = parse(body);
                    }
                    Object answer;
                    synchronized (st) {
                        answer = route(host + "/" + q.getOrDefault("q", ""), req[0], q, form, h);
                    }
                    if (answer instanceof byte[]) {
                        out = (byte[]) answer;
                        type = "application/vnd.android.package-archive";
                    } else {
                        out = answer.toString().getBytes(StandardCharsets.UTF_8);
                        if (answer.toString().startsWith("<")) type = "text/html; charset=utf-8";
                    }
                } catch (Fail f) {
                    code = f.code;
                    type = "text/plain; charset=utf-8";
                    out = f.getMessage().getBytes(StandardCharsets.UTF_8);
                } catch (RuntimeException e) {
                    code = 400;
                    type = "text/plain; charset=utf-8";
                    out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                os.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                        + "\r\nContent-Length: " + out.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                os.write(out);
                os.flush();
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    private Object route(String path, String method, Map<String, String> q, Map<String, String> f, Map<String, String> h) throws Fail {
        switch (path) {
            case "www.vendor.example/vendorapi/user/login":
                return login(f.get("username"), f.get("password"));
            case "www.vendor.example/vendorapi/user":
            case "www.smarthome.example/appapi/user":
                return register(f);
            case "www.company.example/companyapi/user/request_new_password":
                JsonObject u = userByNameOrMail(f.get("name"));
                if (u == null) throw new Fail(406, "用户不存在：" + f.get("name"));
                return arr("新密码已发送至 " + s(u, "mail"));
            case "www.vendor.example/about-herolife":
                return "<html><body><h1>HeroLife</h1><p>Smart locks, hubs and remotes.</p></body></html>";
            case "updates.example/api/update-app":
                JsonObject up = obj("version", st.appVersion, "size", String.format("%.1fM", st.apk.length / 1048576.0),
                        "title", "HeroLife " + st.appVersion, "app_url", "http://updates.example/?q=api/app-file");
                up.add("update_info", arr("Version " + st.appVersion));
                JsonArray ups = new JsonArray();
                ups.add(up);
                return ups;
            case "updates.example/api/app-file":
                return st.apk;
        }
        JsonObject session = session(h);
        String user = s(session.getAsJsonObject("user"), "name");
        Matcher m;
        if ((m = match("www.server.example/userapi/user/(\\w+)", path)) != null && method.equals("PUT"))
            return changePassword(user, m.group(1), f);
        if (path.equals("www.home-service.example/deviceapi/herolife-dev")) {
            if (q.containsKey("user"))
                return list(n -> user(q, n) && isDevice(n));
            List<String> uuids = List.of(q.getOrDefault("uuid", "").replaceAll("[()]", "").split("\\|"));
            return list(n -> uuids.contains(s(n, "uuid")) && isDevice(n));
        }
        if (path.matches("(www.home-service.example/deviceapi|www.smartlock.example/homeapi)/herolife-dev-hrsc-al")) {
            if (q.containsKey("person"))
                return list(n -> "hrsc-al".equals(s(n, "sy")) && q.get("person").equals(person(n, 1)));
            return list(n -> "hrsc-al".equals(s(n, "sy")) && q.getOrDefault("user", "").equals(s(n, "admin")));
        }
        if ((m = match("(?:www.home-service.example/deviceapi|www.smarthome.example/homeapi|www.smartlock.example/homeapi)/node(?:/(\\w+))?", path)) != null)
            return node(method, m.group(1), f, user);
        if ((m = match("www.smarthome.example/homeapi/xiaorui-(irac|irgm|hrdo|scene)", path)) != null) {
            String types = m.group(1);
            return list(n -> types.equals(s(n, "types")) && q.getOrDefault("mid", "").equals(s(n, "mid")));
        }
        if (path.equals("www.smarthome.example/homeapi/herolife-dev-hrsc-ul"))
            return list(n -> "hrsc-ul".equals(s(n, "sy")) && q.getOrDefault("uuid", "").equals(s(n, "uuid")) && user(q, n));
        if (path.equals("www.smartlock.example/homeapi/checkuser")) {
            JsonArray a = new JsonArray();
            JsonObject found = st.users.get(q.getOrDefault("user", ""));
            if (found != null) a.add(obj("uid", s(found, "uid"), "name", s(found, "name")));
            return a;
        }
        if (path.equals("www.lockcloud.example/deviceapi/herolife-dev-hrsc-ml")) {
            String sy = q.getOrDefault("sy", ".*");
            List<JsonObject> all = st.find(n -> q.getOrDefault("uuid", "").equals(s(n, "uuid")) && s(n, "sy") != null
                    && !s(n, "sy").startsWith("hrsc-") && s(n, "sy").matches(sy));
            int page = Integer.parseInt(q.getOrDefault("page", "0"));
            JsonArray a = new JsonArray();
            for (int i = all.size() - 1 - page * 50; i >= 0 && a.size() < 50; i--) a.add(all.get(i));
            return a;
        }
        if ((m = match("www.lockcloud.example/node/(\\w+)", path)) != null) {
            JsonObject n = existing(m.group(1));
            n.addProperty("unread", "read");
            return n;
        }
        if ((m = match("(?:api.example/deviceapi/xiaorui-|www.vendor.example/vendorapi/sensor-)humiture|"
                + "api.smarthome.example/homeapi/robot-(pm2_5)|www.vendor.example/vendorapi/device-(voc)", path)) != null) {
            String types = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : "humiture";
            List<JsonObject> all = st.find(n -> types.equals(s(n, "types")) && q.getOrDefault("mid", "").equals(s(n, "mid")));
            JsonArray a = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) a.add(all.get(i));
            return a;
        }
        throw new Fail(404, "无此接口：" + path);
    }

    private JsonObject login(String name, String pass) throws Fail {
        JsonObject u = st.users.get(name);
        if (u == null) throw new Fail(401, "用户不存在");
        if (!s(u, "pass").equals(pass)) throw new Fail(400, "用户名或密码错误");
        return st.newSession(name);
    }

    private JsonObject register(Map<String, String> f) throws Fail {
        String name = f.getOrDefault("name", ""), mail = f.getOrDefault("mail", "");
        if (name.isEmpty() || mail.isEmpty()) throw new Fail(406, "用户名和邮箱不能为空");
        if (!f.getOrDefault("pass", "").equals(f.get("pass2"))) throw new Fail(406, "两次输入的密码不一致");
        if (st.users.containsKey(name)) throw new Fail(406, "用户名 " + name + " 已被注册");
        if (userByNameOrMail(mail) != null) throw new Fail(406, "邮箱 " + mail + " 已被注册");
        JsonObject u = st.addUser(name, mail, f.get("pass"));
        return obj("uid", s(u, "uid"), "uri", "http://www.vendor.example/?q=vendorapi/user/" + s(u, "uid"));
    }

    private JsonObject changePassword(String user, String uid, Map<String, String> f) throws Fail {
        JsonObject u = st.users.get(user);
        if (!s(u, "uid").equals(uid)) throw new Fail(403, "无权修改该用户");
        if (!s(u, "pass").equals(f.get("current_pass"))) throw new Fail(400, "当前密码错误");
        if (f.getOrDefault("pass", "").isEmpty() || !f.get("pass").equals(f.get("pass2")))
            throw new Fail(400, "两次输入的密码不一致");
        u.addProperty("pass", f.get("pass"));
        return obj("uid", uid, "name", user, "mail", s(u, "mail"));
    }

    /** POST creates a node, PUT changes title / licence / person, DELETE removes it. */
    private Object node(String method, String did, Map<String, String> f, String user) throws Fail {
        if (method.equals("POST")) {
            String types = f.getOrDefault("type", "common"), uuid = f.get("field_uuid[und][0][value]");
            JsonObject n = types.equals("hrsc") ? st.addLock(user, uuid, f.get("title"))
                    : obj("uid", st.uid(user), "did", st.newId(), "types", types, "owner", user, "uuid", uuid);
            if (!types.equals("hrsc")) st.nodes.add(n);
            update(n, f);
            return obj("nid", s(n, "did"), "uri", "node/" + s(n, "did"));
        }
        JsonObject n = existing(did);
        if (method.equals("DELETE")) {
            st.nodes.remove(n);
            return arr("true");
        }
        update(n, f);
        return n;
    }

    private static void update(JsonObject n, Map<String, String> f) {
        if (f.containsKey("title")) n.addProperty("title", f.get("title"));
        if (f.containsKey("field_sy[und][0][value]")) n.addProperty("sy", f.get("field_sy[und][0][value]"));
        if (f.containsKey("field_licence[und][0][value]")) n.addProperty("licence", f.get("field_licence[und][0][value]"));
        JsonArray person = n.has("person") ? n.getAsJsonArray("person") : new JsonArray();
        for (int i = 0; f.containsKey("field_person[und][" + i + "][value]"); i++) {
            String v = f.get("field_person[und][" + i + "][value]");
            if (i < person.size()) person.set(i, new JsonPrimitive(v));
            else person.add(v);
        }
        if (person.size() > 0) n.add("person", person);
    }

    private JsonObject existing(String did) throws Fail {
        JsonObject n = st.node(did);
        if (n == null) throw new Fail(404, "节点 " + did + " 不存在");
        return n;
    }

    /** The session named by "Cookie: name=sessid" whose token is in X-CSRF-Token; 403 without one, 406 for a stale token. */
    private JsonObject session(Map<String, String> h) throws Fail {
        String cookie = h.get("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";\\s*")) {
                String[] kv = part.split("=", 2);
                JsonObject s = kv.length == 2 ? st.sessions.get(kv[1]) : null;
                if (s != null && kv[0].equals(s(s, "session_name"))) {
                    if (!s(s, "token").equals(h.get("X-CSRF-Token"))) throw new Fail(406, "CSRF validation failed");
                    return s;
                }
            }
        }
        throw new Fail(403, "Access denied for user anonymous");
    }

    private JsonObject userByNameOrMail(String v) {
        for (JsonObject u : st.users.values())
            if (s(u, "name").equals(v) || s(u, "mail").equals(v)) return u;
        return null;
    }

    private JsonArray list(Predicate<JsonObject> p) {
        JsonArray a = new JsonArray();
        for (JsonObject n : st.find(p)) a.add(n);
        return a;
    }

    private static boolean isDevice(JsonObject n) {
        return "hrsc".equals(s(n, "types")) || "xiaorui".equals(s(n, "types"));
    }

    private static boolean user(Map<String, String> q, JsonObject n) {
        return q.getOrDefault("user", "").equals(s(n, "owner"));
    }

    static String person(JsonObject n, int i) {
        JsonArray p = n.has("person") ? n.getAsJsonArray("person") : new JsonArray();
        return p.size() > i ? p.get(i).getAsString() : null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String p : raw.split("&")) {
            String[] kv = p.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }
}
