// Stand-in for the app's API server (not available here): the message centre.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Messages as Data_message_list's MsgBean, by type: 0 system (the home group's seed "notices"), 1 service,
 * 2 activity, 3 comment and 4 like (listed together under 3), 5 follow, 6 代付, 7 留言. Seed: seed-content.json
 * "contentMessages" ("to" a phone, or "*" for every member); comments, likes and follows add more. A member's read
 * messages are in Member.bag "readMessages" (notices: HomeApi.readNotices). message/read marks one; listing a type
 * whose rows open no detail (all but 0 and 1) marks what it lists.
 */
public class MessageApi {

    static final int[] TYPES = {0, 1, 2, 3, 5, 6, 7};
    static final String[] TYPE_NAMES = {"系统公告", "服务消息", "活动消息", "评论和赞", "", "新增关注", "代付消息", "留言"};

    static void register(ApiServer s) {
        s.on("message/index", MessageApi::index);
        s.on("message/list", MessageApi::list);
        s.on("message/read", MessageApi::read);
        s.on("message/msg/notreadtotal", MessageApi::notreadtotal);
    }

    /** The seed messages, and a follow message for each follow the other groups' seeds made. */
    static void seed(State st) {
        for (JsonElement e : st.seedArray("contentMessages")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String to = o.remove("to").getAsString();
            Member m = st.byPhone(to);
            if (m == null && !to.equals("*")) {
                continue;
            }
            o.addProperty("to", m == null ? 0 : m.uuid);
            if (o.has("read") && o.remove("read").getAsBoolean() && m != null) {
                read(m, o.get("id").getAsString());
            }
            ContentApi.store(st).messages.add(o);
        }
        for (Member m : new ArrayList<>(st.members.values())) {
            for (Integer uuid : PersonalApi.follows(m)) {
                Member target = st.byUuid(uuid);
                if (target != null) {
                    followed(st, m, target);
                }
            }
        }
    }

    /** Adds a message of the type for to (MsgBean fields; "from" a member's uuid); answers it, live. */
    public static JsonObject add(State s, Member to, int type, Map<String, Object> fields) {
        ContentApi.Store store = ContentApi.store(s);
        JsonObject o = ApiServer.GSON.toJsonTree(fields).getAsJsonObject();
        o.addProperty("id", "m" + (++store.seq));
        o.addProperty("to", to.uuid);
        o.addProperty("type", type);
        if (!o.has("time")) {
            o.addProperty("time", State.time(System.currentTimeMillis()));
        }
        store.messages.add(o);
        return o;
    }

    /** A follow message for to: from has just followed them. */
    public static JsonObject followed(State s, Member from, Member to) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("from", from.uuid);
        f.put("title", "关注了你");
        f.put("text", "关注了你");
        return add(s, to, 5, f);
    }

    static Set<String> readSet(Member m) {
        return m.bag("readMessages", LinkedHashSet::new);
    }

    /** Marks message id read for m. */
    public static void read(Member m, String id) {
        readSet(m).add(id);
    }

    static boolean isRead(Member m, JsonObject msg) {
        String id = msg.get("id").getAsString();
        return msg.get("type").getAsInt() == 0 ? HomeApi.readNotices(m).contains(id) : readSet(m).contains(id);
    }

    /** The messages m may see in the list of type (3: comments and likes), the newest first. */
    public static List<JsonObject> messages(State s, Member m, int type) {
        List<JsonObject> list = new ArrayList<>();
        if (type == 0 && s.seed("notices") != null) {
            for (JsonElement e : s.seedArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("id", n.get("id"));
                o.addProperty("type", 0);
                o.add("title", n.get("title"));
                o.add("text", n.get("text"));
                o.add("time", n.get("time"));
                list.add(o);
            }
        }
        for (JsonObject o : ContentApi.store(s).messages) {
            int to = o.get("to").getAsInt();
            int t = o.get("type").getAsInt();
            if ((to == 0 || to == m.uuid) && (t == type || type == 3 && t == 4)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> o.get("time").getAsString()).reversed());
        return list;
    }

    /** A message m may see, or null. */
    public static JsonObject find(State s, Member m, String id) {
        for (int type : TYPES) {
            for (JsonObject o : messages(s, m, type)) {
                if (o.get("id").getAsString().equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    static int unread(Member m, List<JsonObject> list) {
        int n = 0;
        for (JsonObject o : list) {
            if (!isRead(m, o)) {
                n++;
            }
        }
        return n;
    }

    /** A message as MsgBean: readState, and the sender's uuid, name and picture (a follow: whether m follows back). */
    static JsonObject bean(State s, Member m, JsonObject msg) {
        JsonObject o = msg.deepCopy();
        o.remove("to");
        o.addProperty("readState", isRead(m, msg) ? 1 : 0);
        Member from = o.has("from") ? s.byUuid(o.get("from").getAsInt()) : null;
        if (from != null) {
            o.addProperty("fromUuid", from.uuid);
            o.addProperty("nickName", from.nickname);
            o.addProperty("fromHeadImg", from.headImg);
            o.addProperty("isFocus", PersonalApi.isFollowing(m, "" + from.uuid));
        }
        return o;
    }

    /** One row per type: its newest message and how many are unread. */
    static Object index(Request req) throws Refuse {
        Member m = req.member();
        ContentApi.sweep(req.state);
        List<Object> rows = new ArrayList<>();
        for (int type : TYPES) {
            List<JsonObject> list = messages(req.state, m, type);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", type);
            row.put("typeName", TYPE_NAMES[type]);
            if (list.isEmpty()) {
                row.put("memberMessage", "暂无消息");
                row.put("messageTime", "");
            } else {
                JsonObject first = bean(req.state, m, list.get(0));
                row.put("memberMessage", (first.has("nickName") ? first.get("nickName").getAsString() + " " : "")
                        + State.str(first, "title", State.str(first, "text", "")));
                row.put("messageTime", first.get("time").getAsString());
            }
            row.put("notReadCount", unread(m, list));
            rows.add(row);
        }
        return rows;
    }

    static Object list(Request req) throws Refuse {
        Member m = req.member();
        ContentApi.sweep(req.state);
        int type = req.intParam("type", 0);
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject o : messages(req.state, m, type)) {
            beans.add(bean(req.state, m, o));
        }
        Map<String, Object> page = ContentApi.page(beans, req);
        if (type != 0 && type != 1) {
            for (Object o : (List<?>) page.get("resultList")) {
                read(m, ((JsonObject) o).get("id").getAsString());
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("messages", page);
        return data;
    }

    static Object read(Request req) throws Refuse {
        Member m = req.member();
        JsonObject msg = find(req.state, m, req.need("id", "消息不存在"));
        if (msg == null) {
            throw new Refuse("消息不存在");
        }
        if (msg.get("type").getAsInt() == 0) {
            HomeApi.readNotices(m).add(msg.get("id").getAsString());
        } else {
            read(m, msg.get("id").getAsString());
        }
        return null;
    }

    static Object notreadtotal(Request req) throws Refuse {
        Member m = req.member();
        ContentApi.sweep(req.state);
        int total = 0;
        for (int type : TYPES) {
            total += unread(m, messages(req.state, m, type));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", total);
        return data;
    }
}
