// Stand-in for the hub (robot "xiaorui") reached through the push server: IR air conditioners (irac) and TV / common
// remotes (irgm, with key learning), switches (hrdo: search, testing, create, control), scenes; create/update/delete
// keep the cloud's sub-device lists in step. Also its chat (type "message") and its status query ("response").
package herolife.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static herolife.stubs.StubState.arr;
import static herolife.stubs.StubState.obj;
import static herolife.stubs.StubState.s;

public class Hub {
    private final StubState st;
    private final PushServer push;
    /** The phone (localDevName) that has this hub in IR learning mode, by hub uuid. */
    private final Map<String, String> learner = new HashMap<>();

    Hub(StubState st, PushServer push) {
        this.st = st;
        this.push = push;
    }

    void handle(PushServer.Conn c, String type, JsonObject msg, JsonObject hub) {
        String types = String.valueOf(s(msg, "types"));
        if (!"1".equals(hub.getAsJsonArray("online").get(0).getAsString())) {
            push.error(c, "221", "target device offline");
        } else if (type.equals("message") || msg.has("mess")) {
            String mess = String.valueOf(s(msg, "mess"));
            String answer = mess.contains("时间") || mess.contains("几点") ? "现在是 " + StubState.now()
                    : mess.equals("查询小睿状态") ? "我在线" : "收到：" + mess;
            reply(c, type.equals("message") ? "message" : "response", hub, obj("uid", s(hub, "uid"), "mid", s(hub, "did"),
                    "did", s(hub, "did"), "uuid", s(hub, "uuid"), "created", StubState.now(), "title", s(hub, "title"), "mess", answer));
        } else if (type.equals("search")) {
            int count = st.find(n -> "hrdo".equals(s(n, "types")) && s(hub, "did").equals(s(n, "mid"))).size();
            JsonObject sw = obj("uid", s(hub, "uid"), "mid", s(hub, "did"), "did", "None", "uuid", "do" + UUID.randomUUID().toString().substring(0, 8),
                    "types", "hrdo", "version", "0.0.1", "title", "None", "brand", "None", "created", "None", "update", "None", "state", "2");
            sw.add("picture", arr("1"));
            sw.add("regional", arr("None"));
            sw.add("parameter", arr(Integer.toString(count % 4 + 1), "None"));
            reply(c, "testing", hub, sw);
        } else if (type.equals("create")) {
            JsonObject n = msg.deepCopy();
            n.addProperty("did", st.newId());
            n.addProperty("mid", s(hub, "did"));
            n.addProperty("created", StubState.now());
            n.addProperty("update", StubState.now());
            String[] keys = types.equals("irac") ? new String[]{"model", "switch", "mode", "temperature", "windspeed", "winddirection"}
                    : types.equals("scene") ? new String[]{"data"} : new String[0];
            for (String k : keys) if (!n.has(k)) n.addProperty(k, k.equals("data") ? "[]" : "None");
            String arrays = types.equals("irgm") ? "picture regional op name01 name02 name03 param01 param02 param03"
                    : types.equals("hrdo") ? "picture regional parameter" : "picture regional";
            for (String k : arrays.split(" ")) {
                JsonArray a = n.has(k) ? n.getAsJsonArray(k) : new JsonArray();
                while (k.matches("(name|param)0\\d") && a.size() < 10) a.add("None");
                n.add(k, a);
            }
            st.nodes.add(n);
            reply(c, "create", hub, n);
        } else {
            JsonObject n = st.node(String.valueOf(s(msg, "did")));
            if (n == null && !(type.equals("testing") && !types.equals("irgm"))) {
                push.error(c, "223", "no such " + types);
            } else if (type.equals("delete")) {
                st.nodes.remove(n);
                reply(c, "delete", hub, msg);
            } else if (type.equals("testing")) {
                testing(c, hub, types, msg, n);
            } else if (type.equals("control") || type.equals("update")) {
                change(c, type, hub, types, msg, n);
            }
        }
    }

    private void change(PushServer.Conn c, String type, JsonObject hub, String types, JsonObject msg, JsonObject n) {
        JsonArray op = msg.has("op") ? msg.getAsJsonArray("op") : new JsonArray();
        if (types.equals("hrdo")) {
            // control and update (rename) both carry one channel: [channel, "None", name, status]
            JsonArray p = msg.getAsJsonArray("parameter");
            int ch = Integer.parseInt(p.get(0).getAsString());
            if (type.equals("update")) n.getAsJsonArray("parameter").set(2 * ch, p.get(2));
            n.getAsJsonArray("parameter").set(2 * ch + 1, p.get(3));
            reply(c, type, hub, msg);
            return;
        }
        for (String k : msg.keySet())
            if (type.equals("update") ? !k.matches("did|mid|uuid|created|op|(name|param)0\\d")
                    : types.equals("irac") && k.matches("switch|mode|temperature|windspeed|winddirection"))
                n.add(k, msg.get(k));
        if (types.equals("irgm") && type.equals("update") && op.size() > 1 && op.get(0).getAsString().matches("\\d+")) {
            int key = Integer.parseInt(op.get(0).getAsString());
            n.getAsJsonArray("name0" + (key / 10 + 1)).set(key % 10, op.get(1));
        }
        n.addProperty("update", StubState.now());
        JsonObject out = n.deepCopy();
        out.add("op", op);
        reply(c, type, hub, out);
    }

    /** irgm: "1" start learning -> "2" (or "3" while another phone learns), "4" key -> "5" learned, "9" -> "10" ended; hrdo: "4". */
    private void testing(PushServer.Conn c, JsonObject hub, String types, JsonObject msg, JsonObject n) {
        JsonObject out = (n == null ? msg : n).deepCopy();
        if (types.equals("irgm")) {
            JsonArray op = msg.has("op") ? msg.getAsJsonArray("op").deepCopy() : new JsonArray();
            String hubUuid = s(hub, "uuid"), holder = learner.get(hubUuid), asked = String.valueOf(s(msg, "state")), state;
            boolean mine = c.dev.equals(holder);
            if (asked.equals("1")) {
                state = holder == null || mine ? "2" : "3";
                if (state.equals("2")) learner.put(hubUuid, c.dev);
            } else if (asked.equals("4")) {
                state = mine && op.get(0).getAsString().matches("[0-2]?\\d") ? "5" : "6";
                if (state.equals("5")) {
                    int key = Integer.parseInt(op.get(0).getAsString());
                    n.getAsJsonArray("param0" + (key / 10 + 1)).set(key % 10, new JsonPrimitive("ir" + Integer.toHexString((s(n, "did") + key).hashCode())));
                    out = n.deepCopy();
                }
            } else {
                if (mine) learner.remove(hubUuid);
                state = "10";
            }
            out.add("op", op);
            out.addProperty("state", state);
        } else {
            out.addProperty("state", "4");
        }
        // an air conditioner's code test is answered like a status query, with "response"
        reply(c, types.equals("irac") ? "response" : "testing", hub, out);
    }

    private void reply(PushServer.Conn c, String type, JsonObject hub, JsonObject msg) {
        push.send(c.user, type, obj("user", s(hub, "owner"), "dev", s(hub, "uuid")), msg);
    }
}
