// Stand-in for the app's API server (not available here): goods details, reviews, favourites and the hot-item lucky draw.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods are seed.json "goods"; a goods' variants are every combination of its "attributes" (attribute "1-2,2-1",
 * price and stock from seed-goods.json "goodsVariants" where given). Reviews are the seed "comments" (grade 4-5 good,
 * 3 medium, 1-2 bad). Favourites are per member. Lucky-draw issues are the seed "luckys", their draw codes the seed
 * "luckyCodes"; an issue is drawn when it sells out.
 */
public class GoodsApi {

    /** A member's favourites, in Member.bag "collect". */
    static class Favourites {
        long nextId = 101;
        final List<Fav> list = new ArrayList<>();
    }

    static class Fav {
        String id;
        String serial;
        String time;
    }

    static final String[] GRADE_NAMES = {"特等奖", "一等奖", "二等奖", "三等奖", "幸运奖"};

    static void register(ApiServer s) {
        State st = s.state();
        st.mergeSeed("seed-goods.json");
        st.storeAt("review9005.mp4", "review9005.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        s.on("goods/details", GoodsApi::details);
        s.on("goods/commentlist", GoodsApi::commentlist);
        s.on("cart/collect", GoodsApi::collect);
        s.on("cart/collectiondata", GoodsApi::collectiondata);
        s.on("cart/delcollection", GoodsApi::delcollection);
        s.on("lucky/list", GoodsApi::luckyList);
        s.on("lucky/detail", GoodsApi::luckyDetail);
        s.on("lucky/mylucky", GoodsApi::mylucky);
        s.on("lucky/luckydata", GoodsApi::luckydata);
    }

    // ---------------------------------------------------------------- goods

    /** The live seed goods with this serial (seed "goods", or the member packages "memberGoods" when loaded). */
    static JsonObject goods(State s, String serial) throws Refuse {
        for (String part : new String[]{"goods", "memberGoods"}) {
            if (s.seed(part) == null) {
                continue;
            }
            for (JsonElement e : s.seedArray(part)) {
                if (e.getAsJsonObject().get("serial").getAsString().equals(serial)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Refuse("商品不存在");
    }

    /** Every attribute combination of the goods: {attribute, attributeName}, e.g. {"1-2", "规格:1000克"}. */
    static List<String[]> combos(JsonObject g) {
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"", ""});
        if (!g.has("attributes")) {
            return list;
        }
        for (JsonElement a : g.getAsJsonArray("attributes")) {
            JsonObject attr = a.getAsJsonObject();
            List<String[]> next = new ArrayList<>();
            for (String[] c : list) {
                for (JsonElement v : attr.getAsJsonArray("value")) {
                    String key = attr.get("key").getAsString() + "-" + v.getAsJsonObject().get("vkey").getAsString();
                    String name = attr.get("name").getAsString() + ":" + v.getAsJsonObject().get("vname").getAsString();
                    next.add(new String[]{c[0].isEmpty() ? key : c[0] + "," + key, c[1].isEmpty() ? name : c[1] + "; " + name});
                }
            }
            list = next;
        }
        return list;
    }

    /**
     * The goods as GoodsBean JSON for one variant (attr as the app sends it, "1-2"); empty attr is the goods itself
     * (attribute ""). Refuses "请选择属性!" for an attr the goods doesn't have.
     */
    public static JsonObject variant(State s, String serial, String attr) throws Refuse {
        JsonObject g = goods(s, serial);
        JsonObject v = g.deepCopy();
        v.addProperty("attribute", "");
        v.addProperty("attributeName", "");
        if (!v.has("type")) {
            v.addProperty("type", 0);
        }
        if (!v.has("typeName")) {
            v.addProperty("typeName", "普通商品");
        }
        if (attr == null || attr.isEmpty() || attr.equals("null")) {
            return v;
        }
        for (String[] c : combos(g)) {
            if (c[0].equals(attr)) {
                v.addProperty("attribute", c[0]);
                v.addProperty("attributeName", c[1]);
                JsonObject over = s.seed.getAsJsonObject("goodsVariants").getAsJsonObject(serial);
                if (over != null && over.has(attr)) {
                    for (Map.Entry<String, JsonElement> e : over.getAsJsonObject(attr).entrySet()) {
                        v.add(e.getKey(), e.getValue());
                    }
                }
                return v;
            }
        }
        throw new Refuse("请选择属性!");
    }

    /** All variants of the goods (none when it has no attributes). */
    static JsonArray variants(State s, String serial) throws Refuse {
        JsonArray list = new JsonArray();
        for (String[] c : combos(goods(s, serial))) {
            if (!c[0].isEmpty()) {
                list.add(variant(s, serial, c[0]));
            }
        }
        return list;
    }

    static JsonObject shareBean(State s, String title, String content, String image) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("content", content);
        b.addProperty("imageUrl", image);
        b.addProperty("url", s.baseUrl + "/downloadapp.htm");
        return b;
    }

    static Object details(Request req) throws Refuse {
        // A post's goods link sends "serial&contentId=..." as one value: the serial is its first part.
        String serial = req.need("serial", "商品不存在").split("&")[0];
        JsonObject g = variant(req.state, serial, "");
        List<JsonObject> all = comments(req.state, serial, 0);
        Member m = req.memberOrNull();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hasCollect", m != null && fav(m, serial) != null);
        data.put("statMap", statMap(req.state, serial));
        data.put("goods", g);
        data.put("comments", page(all, 1, 2));
        data.put("attrs", variants(req.state, serial));
        data.put("shareBean", shareBean(req.state, g.get("name").getAsString(), g.get("digest").getAsString(), g.get("coverImage").getAsString()));
        return data;
    }

    // ---------------------------------------------------------------- reviews

    /**
     * Adds a review (grade 1-5) by the member, shown first in goods/commentlist and goods/details. media: image or
     * .mp4 URLs.
     */
    public static JsonObject addComment(State s, Member m, String goodsSerial, String orderSerial, String orderGoodsId,
                                        int grade, String text, List<String> media) {
        JsonArray list = s.seedArray("comments");
        JsonObject c = new JsonObject();
        c.addProperty("id", "" + (9001 + list.size()));
        c.addProperty("goodsSerial", goodsSerial);
        c.addProperty("orderSerial", orderSerial);
        c.addProperty("orderGoodsId", orderGoodsId);
        c.addProperty("grade", grade);
        JsonArray urls = new JsonArray();
        boolean video = false;
        for (String u : media == null ? Collections.<String>emptyList() : media) {
            urls.add(u);
            video |= u.endsWith(".mp4");
        }
        c.addProperty("contentType", urls.size() == 0 ? 0 : video ? 2 : 1);
        c.addProperty("contentText", text);
        c.add("contentMedia", urls);
        c.addProperty("time", State.time(System.currentTimeMillis()));
        c.addProperty("uuid", m.uuid);
        c.addProperty("baseNickname", m.nickname);
        c.addProperty("baseGrade", m.grade);
        c.addProperty("baseGradeName", gradeName(s, m.grade));
        c.addProperty("headImg", m.headImg);
        list.add(c);
        return c;
    }

    /** searchState: 0 all, 1 good (4-5), 2 medium (3), 3 bad (1-2). */
    static boolean inFilter(JsonObject c, int searchState) {
        int grade = c.get("grade").getAsInt();
        switch (searchState) {
            case 1:
                return grade >= 4;
            case 2:
                return grade == 3;
            case 3:
                return grade <= 2;
            default:
                return true;
        }
    }

    /** The goods' reviews in the filter, newest first. */
    static List<JsonObject> comments(State s, String serial, int searchState) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seedArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("goodsSerial").getAsString().equals(serial) && inFilter(c, searchState)) {
                list.add(c);
            }
        }
        Collections.reverse(list);
        list.sort(Comparator.comparing((JsonObject c) -> c.get("time").getAsString()).reversed());
        return list;
    }

    static Map<String, Integer> statMap(State s, String serial) {
        Map<String, Integer> m = new LinkedHashMap<>();
        m.put("total", comments(s, serial, 0).size());
        m.put("praise", comments(s, serial, 1).size());
        m.put("medium", comments(s, serial, 2).size());
        m.put("negative", comments(s, serial, 3).size());
        return m;
    }

    static Object commentlist(Request req) throws Refuse {
        String serial = req.need("serial", "商品不存在");
        goods(req.state, serial);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("comments", page(comments(req.state, serial, req.intParam("searchState", 0)), req.page(), req.pageSize(20)));
        data.put("statMap", statMap(req.state, serial));
        return data;
    }

    /** One page of a list: {totalRecord, currPage, totalPage, pageSize, resultList} (JSON rows copied). */
    static Map<String, Object> page(List<?> all, int page, int size) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("totalRecord", all.size());
        p.put("currPage", page);
        p.put("totalPage", (all.size() + size - 1) / size);
        p.put("pageSize", size);
        int from = Math.min(all.size(), (page - 1) * size);
        List<Object> rows = new ArrayList<>();
        for (Object o : all.subList(from, Math.min(all.size(), from + size))) {
            rows.add(o instanceof JsonObject ? ((JsonObject) o).deepCopy() : o);
        }
        p.put("resultList", rows);
        return p;
    }

    static String gradeName(State s, int grade) {
        for (JsonElement e : s.seedArray("grades")) {
            if (e.getAsJsonObject().get("grade").getAsInt() == grade) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- favourites

    static Favourites favourites(Member m) {
        return m.bag("collect", Favourites::new);
    }

    static Fav fav(Member m, String serial) {
        for (Fav f : favourites(m).list) {
            if (f.serial.equals(serial)) {
                return f;
            }
        }
        return null;
    }

    /** Toggles the goods in the member's favourites: result 1 added, -1 removed. */
    static Object collect(Request req) throws Refuse {
        Member m = req.member();
        String serial = req.need("serial", "商品不存在");
        goods(req.state, serial);
        Favourites favs = favourites(m);
        Fav f = fav(m, serial);
        int result;
        if (f != null) {
            favs.list.remove(f);
            result = -1;
        } else {
            f = new Fav();
            f.id = "" + favs.nextId++;
            f.serial = serial;
            f.time = State.time(System.currentTimeMillis());
            favs.list.add(f);
            result = 1;
        }
        return Collections.singletonMap("result", result);
    }

    /** The favourites, newest first, as ShouCangBean. */
    static Object collectiondata(Request req) throws Refuse {
        Member m = req.member();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Fav f : favourites(m).list) {
            JsonObject g = goods(req.state, f.serial);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", f.id);
            r.put("uuid", m.uuid);
            r.put("time", f.time);
            r.put("goodsSerial", f.serial);
            r.put("goodsName", g.get("name").getAsString());
            r.put("goodsDigest", g.get("digest").getAsString());
            r.put("goodsCoverImage", g.get("coverImage").getAsString());
            r.put("goodsSellPrice", g.get("sellPrice").getAsString());
            r.put("goodsMarketPrice", g.get("marketPrice").getAsString());
            r.put("goodsIsCoupon", 0);
            rows.add(0, r);
        }
        return page(rows, req.page(), req.pageSize(20));
    }

    /** collectionIds: "101|102". */
    static Object delcollection(Request req) throws Refuse {
        Member m = req.member();
        List<String> ids = new ArrayList<>();
        Collections.addAll(ids, req.need("collectionIds", "至少选择一个").split("[|,]"));
        if (!favourites(m).list.removeIf(f -> ids.contains(f.id))) {
            throw new Refuse("收藏不存在");
        }
        return null;
    }

    // ---------------------------------------------------------------- lucky draw (爆款)

    /** The issue's live seed JSON. */
    public static JsonObject lucky(State s, String issue) throws Refuse {
        for (JsonElement e : s.seedArray("luckys")) {
            if (e.getAsJsonObject().get("issue").getAsString().equals(issue)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refuse("期号不存在");
    }

    /** LuckyGoods JSON: the goods (or one variant of it, attr) with the issue's price and draw fields. */
    public static JsonObject luckyGoods(State s, JsonObject lucky, String attr) throws Refuse {
        JsonObject v = variant(s, lucky.get("goodsSerial").getAsString(), attr);
        for (Map.Entry<String, JsonElement> e : lucky.entrySet()) {
            v.add(e.getKey(), e.getValue());
        }
        v.addProperty("reserves", lucky.get("sellTotal").getAsInt() - lucky.get("sellCount").getAsInt());
        return v;
    }

    public static JsonObject luckyGoods(State s, JsonObject lucky) throws Refuse {
        return luckyGoods(s, lucky, "");
    }

    /** Codes of the issue (all when issue is null) and of the member (any when m is null), in the order sold. */
    static List<JsonObject> codes(State s, String issue, Member m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seedArray("luckyCodes")) {
            JsonObject c = e.getAsJsonObject();
            if ((issue == null || c.get("issue").getAsString().equals(issue)) && (m == null || c.get("uuid").getAsInt() == m.uuid)) {
                list.add(c);
            }
        }
        return list;
    }

    /** All draw codes of the member, in the order sold. */
    public static List<JsonObject> luckyCodes(State s, Member m) {
        return codes(s, null, m);
    }

    /**
     * Sells count draw codes of the issue to the member for a paid order; when the issue sells out it is drawn:
     * count0 codes win grade 0, then count1 grade 1 ..., the prize going to the winner's cwallet.
     */
    public static List<JsonObject> addLuckyCodes(State s, Member m, String issue, String orderSerial, int count) throws Refuse {
        JsonObject lucky = lucky(s, issue);
        if (lucky.get("state").getAsInt() != 1) {
            throw new Refuse("本期不在抢购中");
        }
        int sold = lucky.get("sellCount").getAsInt();
        if (sold + count > lucky.get("sellTotal").getAsInt()) {
            throw new Refuse("本期剩余数量不足");
        }
        List<JsonObject> added = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            JsonObject c = new JsonObject();
            String serial = issue + String.format("%04d", sold + i);
            c.addProperty("id", serial);
            c.addProperty("serial", serial);
            c.addProperty("issue", issue);
            c.addProperty("orderSerial", orderSerial);
            c.addProperty("uuid", m.uuid);
            c.addProperty("basePhone", m.phone);
            c.addProperty("baseHeadImg", m.headImg);
            c.addProperty("baseGrade", m.grade);
            c.addProperty("baseGradeName", gradeName(s, m.grade));
            c.addProperty("state", 0);
            c.addProperty("bonusGrade", -1);
            c.addProperty("bonusGradeName", "");
            c.addProperty("bonusAmount", "0.00");
            s.seedArray("luckyCodes").add(c);
            added.add(c);
        }
        lucky.addProperty("sellCount", sold + count);
        if (sold + count == lucky.get("sellTotal").getAsInt()) {
            draw(s, lucky);
        }
        return added;
    }

    static void draw(State s, JsonObject lucky) throws Refuse {
        List<JsonObject> codes = codes(s, lucky.get("issue").getAsString(), null);
        Collections.shuffle(codes, s.random);
        int next = 0;
        for (int grade = 0; grade < GRADE_NAMES.length; grade++) {
            int winners = Integer.parseInt(lucky.get("count" + grade).getAsString());
            String amount = lucky.get("amount" + grade).getAsString();
            for (int i = 0; i < winners && next < codes.size(); i++, next++) {
                JsonObject c = codes.get(next);
                c.addProperty("bonusGrade", grade);
                c.addProperty("bonusGradeName", GRADE_NAMES[grade]);
                c.addProperty("bonusAmount", amount);
                Member w = s.byUuid(c.get("uuid").getAsInt());
                if (w != null) {
                    w.addWallet("cwallet", new BigDecimal(amount), "");
                }
            }
        }
        for (; next < codes.size(); next++) {
            codes.get(next).addProperty("bonusGradeName", "未中奖");
        }
        for (JsonObject c : codes) {
            c.addProperty("state", 1);
        }
        lucky.addProperty("state", 3);
    }

    /** The issue's codes for the public list: drawn winners by grade, then the rest in the order sold. */
    static List<JsonObject> publicCodes(State s, String issue) {
        List<JsonObject> list = codes(s, issue, null);
        list.sort(Comparator.comparingInt(c -> {
            int g = c.get("bonusGrade").getAsInt();
            return g < 0 ? GRADE_NAMES.length : g;
        }));
        return list;
    }

    static Object luckyList(Request req) throws Refuse {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : req.state.seedArray("luckys")) {
            all.add(luckyGoods(req.state, e.getAsJsonObject()));
        }
        return page(all, req.page(), req.pageSize(20));
    }

    static Object luckyDetail(Request req) throws Refuse {
        JsonObject lucky = lucky(req.state, req.need("issue", "期号不存在"));
        String goodsSerial = lucky.get("goodsSerial").getAsString();
        JsonObject bonus = luckyGoods(req.state, lucky);
        JsonArray attrs = new JsonArray();
        for (String[] c : combos(goods(req.state, goodsSerial))) {
            if (!c[0].isEmpty()) {
                attrs.add(luckyGoods(req.state, lucky, c[0]));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("luckyBonus", bonus);
        data.put("attrs", attrs);
        data.put("attrlist", bonus.has("attributes") ? bonus.get("attributes") : new JsonArray());
        data.put("comments", page(comments(req.state, goodsSerial, 0), 1, 3));
        data.put("luckyDatas", page(publicCodes(req.state, lucky.get("issue").getAsString()), 1, 5));
        data.put("shareBean", shareBean(req.state, bonus.get("name").getAsString(), "第" + lucky.get("issue").getAsString() + "期爆款",
                bonus.get("coverImage").getAsString()));
        return data;
    }

    /** The member's codes in the issue, one list per order. */
    static Object mylucky(Request req) throws Refuse {
        Member m = req.member();
        String issue = req.need("issue", "期号不存在");
        lucky(req.state, issue);
        Map<String, List<JsonObject>> byOrder = new LinkedHashMap<>();
        for (JsonObject c : codes(req.state, issue, m)) {
            byOrder.computeIfAbsent(c.get("orderSerial").getAsString(), k -> new ArrayList<>()).add(c.deepCopy());
        }
        return Collections.singletonMap("luckyResult", new ArrayList<>(byOrder.values()));
    }

    static Object luckydata(Request req) throws Refuse {
        String issue = req.need("issue", "期号不存在");
        lucky(req.state, issue);
        return page(publicCodes(req.state, issue), req.page(), req.pageSize(20));
    }
}
