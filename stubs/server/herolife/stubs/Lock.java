// Stand-in for a smart lock reached through the push server: state query, two-step remote unlock (control "0" -> key,
// control "2" with auth = Base64(PIN xor key) -> "3" opened / "4" wrong PIN), authorisations (create 19, temporary PIN
// set 20 -> 21, update, delete) kept in the cloud's list, and push settings (update hrsc -> the cloud node).
package herolife.stubs;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static herolife.stubs.StubState.obj;
import static herolife.stubs.StubState.s;

public class Lock {
    private final StubState st;
    private final PushServer push;
    /** Unlock keys handed out by control "0", by lock uuid + user. */
    private final Map<String, String> keys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Lock(StubState st, PushServer push) {
        this.st = st;
        this.push = push;
    }

    void handle(PushServer.Conn c, String type, JsonObject msg, JsonObject lock) {
        String user = c.user, uuid = s(lock, "uuid"), owner = s(lock, "owner");
        boolean isOwner = user.equals(owner);
        List<JsonObject> auths = st.find(n -> "hrsc-al".equals(s(n, "sy")) && uuid.equals(s(n, "uuid"))
                && user.equals(CloudServer.person(n, 1)));
        JsonObject auth = auths.isEmpty() ? null : auths.get(0);
        boolean online = "1".equals(s(lock, "online"));
        switch (type) {
            case "state":
                reply(user, "state", lock, obj("state", isOwner || auth != null ? s(lock, "state") : "3",
                        "online", s(lock, "online"), "level", s(lock, "level")));
                break;
            case "control":
                boolean permitted = isOwner || auth != null && "1".equals(auth.getAsJsonArray("permit").get(0).getAsString());
                control(user, lock, !online ? "0" : permitted ? "1" : "3", msg);
                break;
            case "create":
            case "set":
                String person = CloudServer.person(msg, 1), licence = CloudServer.person(msg, 0);
                String state = !online ? "0" : !isOwner ? "3" : !st.users.containsKey(String.valueOf(person)) && type.equals("create") ? "22"
                        : type.equals("set") && (licence == null || licence.isEmpty()) ? "23" : type.equals("set") ? "21" : "1";
                JsonObject a = msg.deepCopy();
                a.addProperty("state", state);
                a.addProperty("sy", "hrsc-al");
                if (state.equals("1") || state.equals("21")) {
                    a.addProperty("did", st.newId());
                    a.addProperty("uid", st.uid(user));
                    a.addProperty("title", person);
                    st.nodes.add(a);
                }
                reply(user, type, lock, a);
                break;
            case "update":
                JsonObject n = "hrsc".equals(s(msg, "types")) ? lock : st.node(String.valueOf(s(msg, "did")));
                if (n == null) {
                    push.error(c, "223", "no such authorisation");
                    break;
                }
                for (String k : new String[]{"title", "op", "permit", "time"})
                    if (msg.has(k)) n.add(k, msg.get(k));
                reply(user, "update", lock, n);
                break;
            case "delete":
                JsonObject d = st.node(String.valueOf(s(msg, "did")));
                if (d != null) st.nodes.remove(d);
                reply(user, "delete", lock, obj("uid", s(msg, "uid"), "did", s(msg, "did"), "types", "common", "sy", "hrsc-al", "uuid", uuid));
                break;
        }
    }

    private void control(String user, JsonObject lock, String state, JsonObject msg) {
        String uuid = s(lock, "uuid"), step = s(msg, "control"), result, key = "none";
        if (!state.equals("1")) {
            result = "8";
        } else if ("0".equals(step)) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 16; i++) b.append((char) ('a' + random.nextInt(26)));
            key = b.toString();
            keys.put(uuid + "/" + user, key);
            result = "1";
        } else {
            String k = keys.remove(uuid + "/" + user);
            result = k == null ? "5" : pin(s(msg, "auth"), k).equals(st.pins.get(uuid)) ? "3" : "4";
            if (result.equals("3")) {
                st.addRecord(uuid, StubState.now() + "|" + user + "|unlock", "unlock");
                st.alert(s(lock, "owner"), user + " 远程打开了 " + s(lock, "title"));
            }
        }
        JsonObject c = obj("uid", s(lock, "uid"), "did", s(lock, "did"), "uuid", uuid, "types", "hrsc", "state", state,
                "online", s(lock, "online"), "control", result, "number", "none", "key", key, "auth", "none");
        reply(user, "control", lock, c);
    }

    /** The PIN inside auth: Base64-decoded, xor the key. */
    private static String pin(String auth, String key) {
        try {
            byte[] d = Base64.getMimeDecoder().decode(String.valueOf(auth)), k = key.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < d.length; i++) d[i] ^= k[i % k.length];
            return new String(d, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private void reply(String user, String type, JsonObject lock, JsonObject msg) {
        push.send(user, type, obj("user", s(lock, "owner"), "dev", s(lock, "uuid")), msg);
    }
}
