// Stand-in for the app's API server (not available here): the post feed, comments, likes and publishing.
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
import java.util.WeakHashMap;

/**
 * Posts (Data_content_list MediaBean), their comments and replies (Data_content_comment_list), likes and publishing
 * (vod/publishimage, vod/publishvod); seed: seed-content.json. New posts, comments and replies wait for review
 * (state 0, seen only by their author) until "contentReviewSeconds" have passed or {@link #review(State)} passes
 * them. A reviewed comment or reply gives its addressee a comment message, a like gives the author a like message
 * (MessageApi). content/personalinfo (PersonalApi) lists a member's posts through {@link PersonalApi#posts}.
 */
public class ContentApi {

    static class Post {
        int id;
        int author;
        int type;
        String text;
        String time;
        String coverImage;
        List<String> medias = new ArrayList<>();
        int relationType;
        String relationSerial = "";
        String categoryId = "";
        String keyword = "";
        int visitTotal;
        int state;
        long reviewAt;
        final Set<Integer> likers = new LinkedHashSet<>();
    }

    /** A comment (commentId 0) or a reply to comment commentId, addressed to withUuid. */
    static class Comment {
        int id;
        int contentId;
        int commentId;
        int uuid;
        int withUuid;
        String text;
        String time;
        int state;
        long reviewAt;
        final List<Comment> replies = new ArrayList<>();
    }

    /** The group's state, one per server: posts, comments, and the messages of MessageApi. */
    static class Store {
        final List<Post> posts = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        int seq = 1000;
        long reviewMs;
    }

    static final Map<State, Store> stores = new WeakHashMap<>();

    static Store store(State st) {
        synchronized (stores) {
            return stores.computeIfAbsent(st, k -> new Store());
        }
    }

    static void register(ApiServer s) {
        State st = s.state();
        st.mergeSeed("seed-content.json");
        Store store = store(st);
        store.reviewMs = st.seed("contentReviewSeconds").getAsLong() * 1000;
        for (JsonElement e : st.seedArray("contentPosts")) {
            JsonObject o = e.getAsJsonObject();
            Member author = st.byPhone(o.get("phone").getAsString());
            if (author == null) {
                continue;
            }
            Post p = new Post();
            p.id = o.get("id").getAsInt();
            p.author = author.uuid;
            p.type = o.get("type").getAsInt();
            p.text = o.get("text").getAsString();
            p.time = o.get("time").getAsString();
            for (JsonElement m : o.getAsJsonArray("medias")) {
                p.medias.add(m.getAsString());
                if (m.getAsString().startsWith(st.fileUrl(""))) {
                    String key = m.getAsString().substring(st.fileUrl("").length());
                    st.storeAt(key, key, "video/mp4", new byte[0]);
                }
            }
            p.relationType = o.has("relationType") ? o.get("relationType").getAsInt() : 0;
            p.relationSerial = State.str(o, "relationSerial", "");
            p.visitTotal = o.get("visitTotal").getAsInt();
            p.coverImage = cover(st, p);
            p.state = 1;
            store.posts.add(p);
            for (JsonElement l : o.getAsJsonArray("likers")) {
                Member liker = st.byPhone(l.getAsString());
                if (liker != null) {
                    p.likers.add(liker.uuid);
                    liked(st, p, liker, p.time);
                }
            }
        }
        // Seed comments wait for a review that is already due, so the first sweep gives their messages.
        for (JsonElement e : st.seedArray("contentComments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = seedComment(st, o, o.get("contentId").getAsInt(), 0);
            if (c == null) {
                continue;
            }
            store.comments.add(c);
            for (JsonElement r : o.getAsJsonArray("replies")) {
                Comment reply = seedComment(st, r.getAsJsonObject(), c.contentId, c.id);
                if (reply != null) {
                    c.replies.add(reply);
                }
            }
        }
        MessageApi.seed(st);
        s.on("content/list", ContentApi::list);
        s.on("content/comment/list", ContentApi::commentList);
        s.on("content/comment/comment", ContentApi::comment);
        s.on("content/comment/replycomment", ContentApi::replycomment);
        s.on("content/comment/like", ContentApi::like);
        s.on("vod/publishimage", req -> publish(req, 0));
        s.on("vod/publishvod", req -> publish(req, 1));
        PersonalApi.posts = new PersonalApi.Posts() {
            @Override
            public List<?> list(State s, Member owner, int type, Member viewer) {
                sweep(s);
                List<Object> list = new ArrayList<>();
                for (Post p : newest(s)) {
                    boolean mine = p.author == owner.uuid;
                    boolean in = type == 2 ? p.state == 1 && p.likers.contains(owner.uuid)
                            : type == 3 ? mine && p.state == 0
                            : mine && p.state == 1 && (type != 1 || p.type == 0);
                    if (in) {
                        list.add(bean(s, p, viewer));
                    }
                }
                return list;
            }

            @Override
            public int[] totals(State s, Member owner) {
                sweep(s);
                int[] totals = new int[2];
                for (Post p : store(s).posts) {
                    if (p.author == owner.uuid && p.state == 1) {
                        totals[0] += p.likers.size();
                        totals[1] += commentTotal(s, p);
                    }
                }
                return totals;
            }
        };
    }

    static Comment seedComment(State st, JsonObject o, int contentId, int commentId) {
        Member m = st.byPhone(o.get("phone").getAsString());
        Member with = st.byPhone(State.str(o, "with", ""));
        if (m == null) {
            return null;
        }
        Comment c = new Comment();
        c.id = o.get("id").getAsInt();
        c.contentId = contentId;
        c.commentId = commentId;
        c.uuid = m.uuid;
        c.withUuid = with == null ? 0 : with.uuid;
        c.text = o.get("text").getAsString();
        c.time = o.get("time").getAsString();
        return c;
    }

    /** Passes every post, comment and reply waiting for review (what the server's reviewers do). */
    public static void review(State st) {
        Store store = store(st);
        for (Post p : store.posts) {
            p.reviewAt = 0;
        }
        for (Comment c : store.comments) {
            c.reviewAt = 0;
            for (Comment r : c.replies) {
                r.reviewAt = 0;
            }
        }
        sweep(st);
    }

    /** Passes what has waited long enough; a passed comment or reply gives its message. */
    static void sweep(State st) {
        Store store = store(st);
        long now = System.currentTimeMillis();
        for (Post p : store.posts) {
            if (p.state == 0 && p.reviewAt <= now) {
                p.state = 1;
            }
        }
        for (Comment c : store.comments) {
            pass(st, c, now);
            for (Comment r : c.replies) {
                pass(st, r, now);
            }
        }
    }

    static void pass(State st, Comment c, long now) {
        if (c.state != 0 || c.reviewAt > now) {
            return;
        }
        c.state = 1;
        Post p = post(st, c.contentId);
        Member to = st.byUuid(c.commentId == 0 ? p.author : c.withUuid);
        if (to != null && to.uuid != c.uuid) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("from", c.uuid);
            f.put("title", c.commentId == 0 ? "评论了你的作品" : "回复了你的评论");
            f.put("text", c.text);
            f.put("contentId", "" + p.id);
            f.put("commentId", "" + (c.commentId == 0 ? c.id : c.commentId));
            f.put("coverImg", p.coverImage);
            f.put("time", c.time);
            MessageApi.add(st, to, 3, f);
        }
    }

    static void liked(State st, Post p, Member m, String time) {
        Member author = st.byUuid(p.author);
        if (author != null && author != m) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("from", m.uuid);
            f.put("title", "赞了你的作品");
            f.put("text", "赞了你的作品");
            f.put("contentId", "" + p.id);
            f.put("coverImg", p.coverImage);
            f.put("time", time);
            MessageApi.add(st, author, 4, f);
        }
    }

    static String cover(State st, Post p) {
        return p.type == 0 ? p.medias.get(0) : st.baseUrl + "/img/cover" + p.id + ".png";
    }

    static Post post(State st, int id) {
        for (Post p : store(st).posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** The post contentId that viewer may see: published, or viewer's own. */
    static Post visiblePost(Request req, String param, Member viewer) throws Refuse {
        Post p = post(req.state, req.intParam(param, 0));
        if (p == null || p.state != 1 && (viewer == null || viewer.uuid != p.author)) {
            throw new Refuse("内容不存在");
        }
        return p;
    }

    static List<Post> newest(State st) {
        List<Post> list = new ArrayList<>(store(st).posts);
        list.sort(Comparator.comparingInt((Post p) -> p.id).reversed());
        return list;
    }

    /** Every published post as a MediaBean map, the newest first (viewer may be null). */
    public static List<Map<String, Object>> published(State st, Member viewer) {
        sweep(st);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post p : newest(st)) {
            if (p.state == 1) {
                list.add(bean(st, p, viewer));
            }
        }
        return list;
    }

    static int commentTotal(State st, Post p) {
        int n = 0;
        for (Comment c : store(st).comments) {
            if (c.contentId == p.id && c.state == 1) {
                n++;
                for (Comment r : c.replies) {
                    n += r.state;
                }
            }
        }
        return n;
    }

    static JsonObject seedItem(State st, String part, String serial) {
        for (JsonElement e : st.seedArray(part)) {
            if (serial.equals(State.str(e.getAsJsonObject(), "serial", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A post as Data_content_list's MediaBean, doLike and doFocus as viewer sees them. */
    static Map<String, Object> bean(State st, Post p, Member viewer) {
        Member author = st.byUuid(p.author);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", "" + p.id);
        b.put("keyword", p.keyword);
        b.put("type", p.type);
        b.put("typeName", p.type == 1 ? "视频" : "图文");
        b.put("text", p.text);
        b.put("uuid", "" + p.author);
        b.put("nickName", author.nickname);
        b.put("headImage", author.headImg);
        b.put("coverImage", p.coverImage);
        b.put("medias", p.medias);
        b.put("likeTotal", p.likers.size());
        b.put("commnetTotal", commentTotal(st, p));
        b.put("visitTotal", p.visitTotal);
        b.put("time", p.time);
        b.put("state", p.state);
        b.put("stateDesc", p.state == 1 ? "已发布" : "待审核");
        b.put("doLike", viewer != null && p.likers.contains(viewer.uuid));
        b.put("doFocus", PersonalApi.isFollowing(viewer, "" + p.author));
        JsonObject r = p.relationType == 2 ? seedItem(st, "goods", p.relationSerial)
                : p.relationType == 1 ? seedItem(st, "stores", p.relationSerial) : null;
        if (r != null) {
            b.put("relationType", p.relationType);
            b.put("relationSerial", p.relationSerial);
            b.put("relationName", State.str(r, "name", ""));
            if (p.relationType == 2) {
                b.put("relationPrice", State.str(r, "sellPrice", ""));
                b.put("relationImage", State.str(r, "coverImage", ""));
            } else {
                b.put("relationImage", State.str(r, "logo", ""));
            }
        }
        return b;
    }

    static Map<String, Object> page(List<?> all, Request req) {
        int page = req.page();
        int size = req.pageSize(20);
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("currPage", page);
        p.put("pageSize", size);
        p.put("totalPage", (all.size() + size - 1) / size);
        p.put("totalRecord", all.size());
        p.put("resultList", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return p;
    }

    /** type 2 latest, 3 picks (most liked first), 4 by the members I follow, 1 videos, 0 image-text posts. */
    static Object list(Request req) throws Refuse {
        sweep(req.state);
        Member viewer = req.memberOrNull();
        int type = req.intParam("type", 2);
        if (type == 4 && viewer == null) {
            throw Refuse.needLogin();
        }
        List<Post> posts = new ArrayList<>();
        for (Post p : newest(req.state)) {
            boolean in = p.state == 1 && ((type != 0 && type != 1) || p.type == type)
                    && (type != 4 || PersonalApi.isFollowing(viewer, "" + p.author));
            if (in) {
                posts.add(p);
            }
        }
        if (type == 3) {
            posts.sort(Comparator.comparingInt((Post p) -> p.likers.size()).reversed());
        }
        List<Object> beans = new ArrayList<>();
        for (Post p : posts) {
            beans.add(bean(req.state, p, viewer));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page(beans, req));
        return data;
    }

    static boolean shown(Comment c, Member viewer) {
        return c.state == 1 || viewer != null && viewer.uuid == c.uuid;
    }

    /** The post's comments, the newest first, each with its replies in order; waiting ones only for their author. */
    static Object commentList(Request req) throws Refuse {
        sweep(req.state);
        Member viewer = req.memberOrNull();
        Post p = visiblePost(req, "contentId", viewer);
        List<Comment> comments = new ArrayList<>();
        for (Comment c : store(req.state).comments) {
            if (c.contentId == p.id && shown(c, viewer)) {
                comments.add(c);
            }
        }
        comments.sort(Comparator.comparingInt((Comment c) -> c.id).reversed());
        List<Object> rows = new ArrayList<>();
        for (Comment c : comments) {
            Member m = req.state.byUuid(c.uuid);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", "" + c.id);
            row.put("contentId", "" + c.contentId);
            row.put("uuid", c.uuid);
            row.put("headImage", m.headImg);
            row.put("nickName", m.nickname);
            row.put("text", c.text);
            row.put("time", c.time);
            row.put("isshow", c.state);
            List<Object> replies = new ArrayList<>();
            for (Comment r : c.replies) {
                if (shown(r, viewer)) {
                    Member rm = req.state.byUuid(r.uuid);
                    Member with = req.state.byUuid(r.withUuid);
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("id", "" + r.id);
                    reply.put("contentId", "" + r.contentId);
                    reply.put("commentId", "" + r.commentId);
                    reply.put("uuid", r.uuid);
                    reply.put("withUuid", r.withUuid);
                    reply.put("baseHeadImage", rm.headImg);
                    reply.put("baseNickName", rm.nickname);
                    if (with != null) {
                        reply.put("withHeadImage", with.headImg);
                        reply.put("withNickName", with.nickname);
                    }
                    reply.put("text", r.text);
                    reply.put("time", r.time);
                    reply.put("isshow", r.state);
                    replies.add(reply);
                }
            }
            row.put("replyTimes", replies.size());
            row.put("replies", replies);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pagingList", page(rows, req));
        return data;
    }

    static Comment newComment(Request req, Member m, Post p, int commentId, int withUuid) throws Refuse {
        Store store = store(req.state);
        Comment c = new Comment();
        c.id = ++store.seq;
        c.contentId = p.id;
        c.commentId = commentId;
        c.uuid = m.uuid;
        c.withUuid = withUuid;
        c.text = req.need("text", "请输入评论内容");
        c.time = State.time(System.currentTimeMillis());
        c.reviewAt = System.currentTimeMillis() + store.reviewMs;
        req.msg("提交成功,请等待审核");
        return c;
    }

    static Object comment(Request req) throws Refuse {
        Member m = req.member();
        sweep(req.state);
        Post p = visiblePost(req, "contentId", m);
        store(req.state).comments.add(newComment(req, m, p, 0, 0));
        return null;
    }

    /** A reply under comment commentId, addressed to withUuid (the comment's author when absent). */
    static Object replycomment(Request req) throws Refuse {
        Member m = req.member();
        sweep(req.state);
        Post p = visiblePost(req, "contentId", m);
        Comment top = null;
        for (Comment c : store(req.state).comments) {
            if (c.contentId == p.id && ("" + c.id).equals(req.param("commentId")) && shown(c, m)) {
                top = c;
            }
        }
        if (top == null) {
            throw new Refuse("评论不存在");
        }
        int with = req.intParam("withUuid", top.uuid);
        if (req.state.byUuid(with) == null) {
            throw new Refuse("用户不存在");
        }
        top.replies.add(newComment(req, m, p, top.id, with));
        return null;
    }

    /** Likes post likeId, or takes the like back; likeState is the state after. */
    static Object like(Request req) throws Refuse {
        Member m = req.member();
        sweep(req.state);
        Post p = visiblePost(req, "likeId", m);
        boolean like = !p.likers.remove(m.uuid);
        if (like) {
            p.likers.add(m.uuid);
            liked(req.state, p, m, State.time(System.currentTimeMillis()));
        }
        req.msg(like ? "点赞成功" : "取消点赞");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("likeState", like);
        return data;
    }

    /**
     * vod/publishimage (type 0: urls, the uploaded images' addresses, comma-separated) and vod/publishvod (type 1:
     * videoId, the key of the uploaded video); text 3-1500 characters; linked to a store (relationType 1) or goods (2).
     */
    static Object publish(Request req, int type) throws Refuse {
        Member m = req.member();
        State st = req.state;
        String text = req.param("text", "").trim();
        if (text.length() < 3 || text.length() > 1500) {
            throw new Refuse("请输入3-1500个字");
        }
        Post p = new Post();
        if (type == 0) {
            for (String url : req.param("urls", "").split(",")) {
                if (!url.trim().isEmpty()) {
                    p.medias.add(url.trim());
                }
            }
        } else if (st.files.containsKey(req.param("videoId", ""))) {
            p.medias.add(st.fileUrl(req.param("videoId")));
        }
        if (p.medias.isEmpty()) {
            throw new Refuse("请选择上传文件");
        }
        for (String url : p.medias) {
            if (!url.startsWith(st.fileUrl("")) || !st.files.containsKey(url.substring(st.fileUrl("").length()))) {
                throw new Refuse("文件不存在，请重新上传");
            }
        }
        p.relationType = req.intParam("relationType", 0);
        p.relationSerial = req.param("relationSerial", "");
        if (p.relationType == 2 && seedItem(st, "goods", p.relationSerial) == null) {
            throw new Refuse("商品不存在");
        }
        if (p.relationType == 1 && seedItem(st, "stores", p.relationSerial) == null) {
            throw new Refuse("店铺不存在");
        }
        Store store = store(st);
        p.id = ++store.seq;
        p.author = m.uuid;
        p.type = type;
        p.text = text;
        p.categoryId = req.param("categoryId", "");
        p.keyword = req.param("keywords", "");
        p.time = State.time(System.currentTimeMillis());
        p.reviewAt = System.currentTimeMillis() + store.reviewMs;
        p.coverImage = cover(st, p);
        store.posts.add(p);
        req.msg("发布成功,请等待审核");
        return null;
    }
}
