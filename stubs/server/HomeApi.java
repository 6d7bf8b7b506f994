// Stand-in for the app's API server (not available here): home page, 看点, notices, categories, goods lists, search and missions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Goods, categories and brands come from seed.json, the lucky draw's issues and codes from the goods
 * group (GoodsApi), the posts search finds from the post feed (ContentApi); themes, menus, 看点
 * articles, notices, search words and the missions from seed-home.json.
 * Brands are answered with the serial "brand" + their seed serial, so that a brand list
 * (category/categorypage serial=brand3) is told apart from a category list (serial=3).
 * Missions award heat to the member's "active" wallet (a WalletApi record "任务奖励"); a member's
 * progress is in Member.bag "missions".
 */
public class HomeApi {

    static final String HEAT = "active";
    static final String BRAND = "brand";

    static void register(ApiServer s) {
        s.state.mergeSeed("seed-home.json");
        s.on("index", HomeApi::index);
        s.on("index/detail", HomeApi::indexDetail);
        s.on("focus", HomeApi::focus);
        s.on("message/notice/top5", HomeApi::noticeTop5);
        s.on("lucky/indexlucky", HomeApi::indexLucky);
        s.on("category/categorys", HomeApi::categorys);
        s.on("category/categorypage", req -> goodsPage(req, "categorypage"));
        s.on("category/search", req -> goodsPage(req, "search"));
        s.on("category/themepage", req -> goodsPage(req, "themepage"));
        s.on("search/recommendandhot", HomeApi::recommendAndHot);
        s.on("search/keywords", HomeApi::keywords);
        s.on("search/searchcontent", HomeApi::searchContent);
        s.on("mission/missiondata", HomeApi::missionData);
        s.on("mission/sharepage", HomeApi::sharePage);
        s.on("mission/sharesuccess", HomeApi::shareSuccess);
        s.on("mission/videopage", HomeApi::videoPage);
        s.on("mission/evaluationpage", HomeApi::evaluationPage);
        s.on("mission/completevideo", HomeApi::completeVideo);
        s.page("mission/video.htm", HomeApi::videoHtml);
    }

    // ---- goods, categories, brands

    static List<JsonObject> allGoods(State st) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.seedArray("goods")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject goods(State st, String serial) {
        for (JsonObject g : allGoods(st)) {
            if (g.get("serial").getAsString().equals(serial)) {
                return g;
            }
        }
        return null;
    }

    static JsonArray copies(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o.deepCopy());
        }
        return a;
    }

    static JsonArray goodsOf(State st, JsonArray serials) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : serials) {
            JsonObject g = goods(st, e.getAsString());
            if (g != null) {
                list.add(g);
            }
        }
        return copies(list);
    }

    static List<JsonObject> sorted(List<JsonObject> list, Comparator<JsonObject> by, int max) {
        List<JsonObject> l = new ArrayList<>(list);
        l.sort(by);
        return l.subList(0, Math.min(max, l.size()));
    }

    static Comparator<JsonObject> by(String field) {
        switch (field) {
            case "sales":
            case "praiseRate":
                return Comparator.comparingInt(g -> g.get(field).getAsInt());
            case "sellPrice":
                return Comparator.comparing(g -> g.get(field).getAsBigDecimal());
            default:
                return Comparator.comparing(g -> g.get(field).getAsString());
        }
    }

    /** True when the goods is in the category with that serial (itself or one of its children). */
    static boolean inCategory(State st, JsonObject g, String serial) {
        String cat = g.get("categorySerial").getAsString();
        if (cat.equals(serial)) {
            return true;
        }
        for (JsonElement top : st.seedArray("categories")) {
            JsonObject t = top.getAsJsonObject();
            if (t.get("serial").getAsString().equals(serial)) {
                for (JsonElement c : t.getAsJsonArray("children")) {
                    if (c.getAsJsonObject().get("serial").getAsString().equals(cat)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static boolean matches(JsonObject g, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String f : new String[]{"name", "keywords", "digest"}) {
            if (g.has(f) && g.get(f).getAsString().toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject brand(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.addProperty("serial", BRAND + b.get("serial").getAsString());
        return o;
    }

    static JsonArray brands(State st, String categorySerial) {
        JsonArray a = new JsonArray();
        for (JsonElement e : st.seedArray("brands")) {
            JsonObject b = e.getAsJsonObject();
            if ("1".equals(State.str(b, "isRecommend", "0"))
                    && (categorySerial == null || categorySerial.equals(State.str(b, "categorySerial", "")))) {
                a.add(brand(b));
            }
        }
        return a;
    }

    /** The category tree, each top category with its recommended brands. */
    static JsonArray categoryTree(State st) {
        JsonArray tree = st.seedArray("categories").deepCopy();
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            c.add("recommendBrands", brands(st, c.get("serial").getAsString()));
        }
        return tree;
    }

    static Object categorys(Request req) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("allCategory", categoryTree(req.state));
        return data;
    }

    /** A param, "" when absent or sent as "null". */
    static String opt(Request req, String name) {
        String v = req.param(name, "").trim();
        return v.equals("null") ? "" : v;
    }

    static Map<String, Object> page(Request req, List<?> all, int defSize) {
        int size = req.pageSize(defSize);
        int page = req.page();
        int from = Math.min(all.size(), (page - 1) * size);
        List<Object> rows = new ArrayList<>();
        for (Object o : all.subList(from, Math.min(all.size(), from + size))) {
            rows.add(o instanceof JsonObject ? ((JsonObject) o).deepCopy() : o);
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("currPage", page);
        p.put("pageSize", size);
        p.put("totalRecord", all.size());
        p.put("totalPage", (all.size() + size - 1) / size);
        p.put("resultList", rows);
        return p;
    }

    /**
     * category/categorypage (serial = a category, or "brand" + a brand serial; sub = a child category),
     * category/search (every goods) and category/themepage (themeId); all filtered by keyword and
     * sorted by sortField (0 default, 1 sales, 2 price, 3 praise rate, 4 newest) and sort (1 descending).
     */
    static Object goodsPage(Request req, String kind) throws Refuse {
        State st = req.state;
        List<JsonObject> list = new ArrayList<>();
        if (kind.equals("themepage")) {
            JsonObject theme = theme(st, req.need("themeId", "专题不存在"));
            if (theme == null) {
                throw new Refuse("专题不存在");
            }
            Set<String> serials = new LinkedHashSet<>();
            for (JsonElement e : theme.getAsJsonArray("goods")) {
                serials.add(e.getAsString());
            }
            for (JsonElement sub : theme.has("subThemes") ? theme.getAsJsonArray("subThemes") : new JsonArray()) {
                for (JsonElement e : sub.getAsJsonObject().getAsJsonArray("goods")) {
                    serials.add(e.getAsString());
                }
            }
            for (String serial : serials) {
                JsonObject g = goods(st, serial);
                if (g != null) {
                    list.add(g);
                }
            }
        } else {
            String serial = opt(req, "serial");
            String sub = opt(req, "sub");
            for (JsonObject g : allGoods(st)) {
                if (kind.equals("categorypage")) {
                    boolean in = serial.startsWith(BRAND)
                            ? g.get("brandSerial").getAsString().equals(serial.substring(BRAND.length()))
                            : inCategory(st, g, serial);
                    if (!in || !sub.isEmpty() && !inCategory(st, g, sub)) {
                        continue;
                    }
                }
                list.add(g);
            }
        }
        String keyword = opt(req, "keyword");
        if (!keyword.isEmpty()) {
            list.removeIf(g -> !matches(g, keyword));
        }
        String[] fields = {null, "sales", "sellPrice", "praiseRate", "showtime"};
        int field = req.intParam("sortField", 0);
        if (field > 0 && field < fields.length) {
            Comparator<JsonObject> c = by(fields[field]);
            list.sort("0".equals(opt(req, "sort")) ? c : c.reversed());
        }
        return page(req, list, 20);
    }

    static JsonObject theme(State st, String id) {
        for (JsonElement e : st.seedArray("themes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
            for (JsonElement s : t.getAsJsonArray("subThemes")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- home page

    static JsonObject link(JsonObject link) {
        JsonObject l = new JsonObject();
        l.addProperty("typeName", State.str(link, "typeName", "TARGET_NONE"));
        l.addProperty("typeDesc", State.str(link, "typeDesc", ""));
        l.addProperty("targetParams", State.str(link, "targetParams", ""));
        return l;
    }

    /** index: banner ads, categories, picks (praise rate), new goods, hot goods (sales), group-buy goods, lucky items on sale, brands. */
    static Object index(Request req) throws Refuse {
        State st = req.state;
        JsonArray ads = new JsonArray();
        for (JsonElement e : st.seedArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject ad = new JsonObject();
            ad.addProperty("image", b.get("image").getAsString());
            ad.addProperty("target", link(b.getAsJsonObject("link")).get("typeName").getAsString());
            ad.addProperty("links", link(b.getAsJsonObject("link")).get("targetParams").getAsString());
            ads.add(ad);
        }
        Map<String, Object> advertis = new LinkedHashMap<>();
        advertis.put("ads", ads);
        List<JsonObject> goods = allGoods(st);
        JsonArray groups = new JsonArray();
        for (JsonElement e : st.seedArray("homeGroups")) {
            JsonObject g = goods(st, e.getAsJsonObject().get("goodsSerial").getAsString());
            if (g != null) {
                JsonObject o = g.deepCopy();
                o.addProperty("typeName", e.getAsJsonObject().get("typeName").getAsString());
                groups.add(o);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("advertis", advertis);
        data.put("allCategory", categoryTree(st));
        data.put("recommends", copies(sorted(goods, by("praiseRate").reversed(), 6)));
        data.put("news", copies(sorted(goods, by("showtime").reversed(), 6)));
        data.put("hots", copies(sorted(goods, by("sales").reversed(), 10)));
        data.put("groups", groups);
        JsonArray lucky = new JsonArray();
        JsonElement luckys = st.seed("luckys");
        if (luckys != null) {
            for (JsonElement e : luckys.getAsJsonArray()) {
                if (e.getAsJsonObject().get("state").getAsInt() == 1) {
                    lucky.add(GoodsApi.luckyGoods(st, e.getAsJsonObject()));
                }
            }
        }
        data.put("luckyBonuses", lucky);
        data.put("brands", brands(st, null));
        return data;
    }

    /** index/detail (the social-style home): themes, menus, ads and a page of goods by type (0 picks, 1 new, 2 hot). */
    static Object indexDetail(Request req) {
        State st = req.state;
        JsonArray themes = st.seedArray("themes").deepCopy();
        for (JsonElement e : themes) {
            JsonObject t = e.getAsJsonObject();
            t.add("goods", goodsOf(st, t.getAsJsonArray("goods")));
            for (JsonElement s : t.getAsJsonArray("subThemes")) {
                s.getAsJsonObject().add("goods", goodsOf(st, s.getAsJsonObject().getAsJsonArray("goods")));
            }
        }
        JsonArray menus = new JsonArray();
        for (JsonElement e : st.seedArray("menus")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", m.get("id").getAsInt());
            o.addProperty("name", m.get("name").getAsString());
            o.addProperty("image", m.get("image").getAsString());
            o.add("targetLink", link(m));
            menus.add(o);
        }
        JsonArray ads = new JsonArray();
        for (JsonElement e : st.seedArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("image", b.get("image").getAsString());
            o.addProperty("name", State.str(b, "title", ""));
            o.add("targetLink", link(b.getAsJsonObject("link")));
            ads.add(o);
        }
        String[] order = {"praiseRate", "showtime", "sales"};
        int type = req.intParam("type", 0);
        List<JsonObject> goods = sorted(allGoods(st), by(order[type >= 0 && type < 3 ? type : 0]).reversed(), Integer.MAX_VALUE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("themes", themes);
        data.put("menus", menus);
        data.put("ads", ads);
        data.put("pagingList", page(req, goods, 20));
        return data;
    }

    /** The lucky-draw winners, newest first (drawn codes of GoodsApi's "luckyCodes" with a prize). */
    static Object indexLucky(Request req) {
        JsonArray winners = new JsonArray();
        JsonElement codes = req.state.seed("luckyCodes");
        if (codes != null) {
            for (JsonElement e : codes.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("state").getAsInt() == 1 && c.get("bonusGrade").getAsInt() >= 0) {
                    winners.add(c.deepCopy());
                }
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = winners.size() - 1; i >= 0 && newest.size() < 10; i--) {
            newest.add(winners.get(i));
        }
        return newest;
    }

    static Object focus(Request req) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement e : req.state.seedArray("articles")) {
            articles.add(e.getAsJsonObject());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("focus_ads", req.state.seed("focusAd").deepCopy());
        data.put("focusList", page(req, articles, 20));
        return data;
    }

    /** The 5 newest notices, and for a member the newest pop-up notice not yet read (message/read adds its id to Member.bag "readNotices"). */
    static Object noticeTop5(Request req) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement e : req.state.seedArray("notices")) {
            notices.add(e.getAsJsonObject());
        }
        notices.sort(by("time").reversed());
        JsonArray top = new JsonArray();
        for (JsonObject n : notices.subList(0, Math.min(5, notices.size()))) {
            top.add(notice(n));
        }
        Member m = req.memberOrNull();
        JsonObject memberNotice = null;
        if (m != null) {
            Set<String> read = readNotices(m);
            for (JsonObject n : notices) {
                if (n.get("popup").getAsBoolean() && !read.contains(n.get("id").getAsString())) {
                    memberNotice = notice(n);
                    break;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("notices", top);
        data.put("memberNotice", memberNotice);
        return data;
    }

    static JsonObject notice(JsonObject n) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "text"}) {
            o.add(f, n.get(f));
        }
        return o;
    }

    /** The notice ids a member has read (Member.bag "readNotices"). */
    public static Set<String> readNotices(Member m) {
        return m.bag("readNotices", LinkedHashSet::new);
    }

    // ---- search

    /** The published posts of the post feed (ContentApi) whose text holds the keyword, newest first. */
    static List<Map<String, Object>> matchingPosts(Request req, String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : ContentApi.published(req.state, req.memberOrNull())) {
            if (String.valueOf(p.get("text")).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                list.add(p);
            }
        }
        return list;
    }

    /** The recommended words, and the hot words: the most searched ones (counts in seed "searchHots"). */
    static Object recommendAndHot(Request req) {
        List<Map.Entry<String, JsonElement>> counts = new ArrayList<>(req.state.seed("searchHots").getAsJsonObject().entrySet());
        counts.sort(Comparator.comparingInt((Map.Entry<String, JsonElement> e) -> e.getValue().getAsInt()).reversed());
        List<String> hots = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : counts.subList(0, Math.min(6, counts.size()))) {
            hots.add(e.getKey());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recommends", req.state.seedArray("searchRecommends").deepCopy());
        data.put("hots", hots);
        return data;
    }

    /** The first goods and posts for a keyword; the keyword counts towards the hot words. */
    static Object keywords(Request req) throws Refuse {
        State st = req.state;
        String keyword = req.need("keyword", "请输入搜索内容");
        JsonObject hots = st.seed("searchHots").getAsJsonObject();
        hots.addProperty(keyword, (hots.has(keyword) ? hots.get(keyword).getAsInt() : 0) + 1);
        List<JsonObject> goods = new ArrayList<>(allGoods(st));
        goods.removeIf(g -> !matches(g, keyword));
        List<Map<String, Object>> posts = matchingPosts(req, keyword);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("goodses", copies(goods.subList(0, Math.min(4, goods.size()))));
        data.put("contents", new ArrayList<>(posts.subList(0, Math.min(4, posts.size()))));
        return data;
    }

    /** search/searchcontent: a page of the posts for the keyword, which comes inside type as "1&amp;keywords=..". */
    static Object searchContent(Request req) {
        String type = req.param("type", "");
        int at = type.indexOf("&keywords=");
        String keyword = at >= 0 ? type.substring(at + "&keywords=".length()) : opt(req, "keywords");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page(req, matchingPosts(req, keyword.trim()), 20));
        return data;
    }

    // ---- missions

    /** A member's progress in one mission. */
    static class Progress {
        int shared;
        boolean done;
    }

    static Progress progress(Member m, String issue) {
        Map<String, Progress> all = m.bag("missions", HashMap::new);
        return all.computeIfAbsent(issue, k -> new Progress());
    }

    static JsonObject mission(Request req, int type) throws Refuse {
        String issue = req.need("missionIssue", "任务不存在");
        for (JsonElement e : req.state.seedArray("missions")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("missionIssue").getAsString().equals(issue) && m.get("missionType").getAsInt() == type) {
                return m;
            }
        }
        throw new Refuse("任务不存在");
    }

    static String award(JsonObject mission) {
        return mission.get("missionAward").getAsBigDecimal().stripTrailingZeros().toPlainString();
    }

    static void complete(Request req, Member m, JsonObject mission, Progress p) throws Refuse {
        p.done = true;
        WalletApi.move(m, HEAT, mission.get("missionAward").getAsBigDecimal(), "任务奖励", mission.get("missionName").getAsString(), "");
        req.msg("任务完成，获得热度" + award(mission));
    }

    /** My heat and a page of the missions, each with its state for me (1 done); open without a login. */
    static Object missionData(Request req) {
        Member m = req.memberOrNull();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : req.state.seedArray("missions")) {
            JsonObject mission = e.getAsJsonObject();
            Map<String, Object> row = new LinkedHashMap<>();
            for (String f : new String[]{"missionIssue", "missionName", "missionImage", "missionAward", "missionType"}) {
                row.put(f, mission.get(f));
            }
            row.put("missionState", m != null && progress(m, mission.get("missionIssue").getAsString()).done ? 1 : 0);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tRemain", m == null ? 0 : m.wallet(HEAT).doubleValue());
        data.put("MissionList", page(req, rows, 20));
        return data;
    }

    static Object sharePage(Request req) throws Refuse {
        Member m = req.member();
        JsonObject mission = mission(req, 0);
        Progress p = progress(m, mission.get("missionIssue").getAsString());
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("shareNeed", p.done ? 0 : Math.max(0, mission.get("shareNeed").getAsInt() - p.shared));
        share.put("shareAward", award(mission));
        share.put("shareType", mission.get("shareType").getAsInt());
        share.put("shareImage", State.str(mission, "shareImage", ""));
        share.put("shareTarget", mission.get("shareTarget").getAsString());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("shareMission", share);
        if (mission.has("goodsSerial")) {
            data.put("goods", goods(req.state, mission.get("goodsSerial").getAsString()).deepCopy());
        }
        data.put("shareBean", mission.get("shareBean").deepCopy());
        return data;
    }

    /** One share done; the last one needed completes the mission and awards its heat. */
    static Object shareSuccess(Request req) throws Refuse {
        Member m = req.member();
        JsonObject mission = mission(req, 0);
        if (!mission.get("shareTarget").getAsString().equals(req.param("shareTarget"))) {
            throw new Refuse("分享内容与任务不符");
        }
        Progress p = progress(m, mission.get("missionIssue").getAsString());
        if (p.done) {
            throw new Refuse("该任务已完成");
        }
        p.shared++;
        if (p.shared >= mission.get("shareNeed").getAsInt()) {
            complete(req, m, mission, p);
        } else {
            req.msg("分享成功");
        }
        return null;
    }

    static Object videoPage(Request req) throws Refuse {
        Member m = req.member();
        JsonObject mission = mission(req, 1);
        Progress p = progress(m, mission.get("missionIssue").getAsString());
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("missionVideoUrl", req.url("/mission/video.htm?missionIssue=" + mission.get("missionIssue").getAsString()));
        video.put("missionDesc", mission.get("missionDesc").getAsString());
        video.put("missionSeconds", mission.get("missionSeconds").getAsInt());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("videoMission", video);
        data.put("missionExecute", p.done ? 0 : 1);
        data.put("missionExecuteDesc", p.done ? "该任务已完成" : "");
        return data;
    }

    static Object evaluationPage(Request req) throws Refuse {
        req.member();
        JsonObject mission = mission(req, 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : mission.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            List<Map<String, Object>> select = new ArrayList<>();
            for (JsonElement s : q.getAsJsonArray("select")) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("selVal", s.getAsString());
                select.add(o);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("question", q.get("question").getAsString());
            row.put("select", select);
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("evaluationList", list);
        return data;
    }

    /** The quiz: every answer right (select = the answers in order, joined by ",") passes (code 1) and awards the heat; otherwise code 2. */
    static Object completeVideo(Request req) throws Refuse {
        Member m = req.member();
        JsonObject mission = mission(req, 1);
        Progress p = progress(m, mission.get("missionIssue").getAsString());
        if (p.done) {
            throw new Refuse("该任务已完成");
        }
        String[] answers = req.param("select", "").split(",", -1);
        JsonArray questions = mission.getAsJsonArray("questions");
        boolean right = answers.length == questions.size();
        for (int i = 0; right && i < answers.length; i++) {
            right = questions.get(i).getAsJsonObject().get("answer").getAsString().equals(answers[i].trim());
        }
        if (!right) {
            throw new Refuse(2, "评测未通过，请重新评测");
        }
        complete(req, m, mission, p);
        return null;
    }

    static String videoHtml(Request req) {
        String issue = req.param("missionIssue", "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>视频学习</title></head><body>");
        for (JsonElement e : req.state.seedArray("missions")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("missionIssue").getAsString().equals(issue)) {
                html.append("<h3>").append(AppApi.escape(m.get("missionName").getAsString())).append("</h3>")
                        .append("<p>").append(AppApi.escape(State.str(m, "missionDesc", ""))).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }
}
