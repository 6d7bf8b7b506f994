// Stand-in for the app's API server (not available here): the shopping cart.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A member's cart (Member.bag "cart"): one line per goods variant, its count within the variant's stock.
 * Line ids are cartIds; the app joins several with "|".
 */
public class CartApi {

    public static class Cart {
        public long nextId = 1001;
        public final List<Line> lines = new ArrayList<>();
    }

    public static class Line {
        public long id;
        public String serial;
        /** The variant, e.g. "1-2"; "" for goods without attributes. */
        public String attr;
        public int count;
        public String time;
    }

    static void register(ApiServer s) {
        s.on("cart/addtocart", CartApi::addtocart);
        s.on("cart/getcart", CartApi::getcart);
        s.on("cart/cartdata", CartApi::cartdata);
        s.on("cart/countcart", CartApi::countcart);
        s.on("cart/del", CartApi::del);
    }

    public static Cart cart(Member m) {
        return m.bag("cart", Cart::new);
    }

    /** The member's lines for ids "1001|1002" (split on | or ,), in cart order. */
    public static List<Line> lines(Member m, String ids) throws Refuse {
        List<Long> wanted = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split("[|,]")) {
            if (!id.trim().isEmpty()) {
                try {
                    wanted.add(Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    throw new Refuse("购物车商品不存在");
                }
            }
        }
        List<Line> found = new ArrayList<>();
        for (Line l : cart(m).lines) {
            if (wanted.contains(l.id)) {
                found.add(l);
            }
        }
        if (wanted.isEmpty() || found.size() != new java.util.HashSet<>(wanted).size()) {
            throw new Refuse("购物车商品不存在");
        }
        return found;
    }

    public static void remove(Member m, String ids) throws Refuse {
        cart(m).lines.removeAll(lines(m, ids));
    }

    static int total(Member m) {
        int total = 0;
        for (Line l : cart(m).lines) {
            total += l.count;
        }
        return total;
    }

    /** Adds count of the variant; the same variant already in the cart gets its count raised. */
    static Object addtocart(Request req) throws Refuse {
        Member m = req.member();
        String serial = req.need("serial", "商品不存在");
        String attr = req.param("attr", "");
        attr = attr.equals("null") ? "" : attr;
        int count = req.intParam("count", 1);
        if (count < 1) {
            throw new Refuse("数量不能小于1");
        }
        JsonObject g = GoodsApi.goods(req.state, serial);
        if (attr.isEmpty() && g.has("attributes") && g.getAsJsonArray("attributes").size() > 0) {
            throw new Refuse("请选择属性!");
        }
        JsonObject v = GoodsApi.variant(req.state, serial, attr);
        if (v.has("canCart") && !v.get("canCart").getAsBoolean()) {
            throw new Refuse("该商品不能加入购物车");
        }
        Cart cart = cart(m);
        Line line = null;
        for (Line l : cart.lines) {
            if (l.serial.equals(serial) && l.attr.equals(attr)) {
                line = l;
            }
        }
        int newCount = (line == null ? 0 : line.count) + count;
        if (newCount > v.get("reserves").getAsInt()) {
            throw new Refuse("库存不足");
        }
        if (line == null) {
            line = new Line();
            line.id = cart.nextId++;
            line.serial = serial;
            line.attr = attr;
            cart.lines.add(line);
        }
        line.count = newCount;
        line.time = State.time(System.currentTimeMillis());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cartId", line.id);
        data.put("count", line.count);
        return data;
    }

    static Object getcart(Request req) throws Refuse {
        return Collections.singletonMap("total", total(req.member()));
    }

    /** The lines as CartBean (newest first), and the best-selling goods to suggest when the cart is empty. */
    static Object cartdata(Request req) throws Refuse {
        Member m = req.member();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Line l : cart(m).lines) {
            JsonObject v = GoodsApi.variant(req.state, l.serial, l.attr);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", "" + l.id);
            r.put("uuid", m.uuid);
            r.put("goodsSerial", Integer.parseInt(l.serial));
            r.put("goodsName", v.get("name").getAsString());
            r.put("goodsAttributes", v.get("attributeName").getAsString());
            r.put("goodsCoverImage", v.get("coverImage").getAsString());
            r.put("goodsSellPrice", v.get("sellPrice").getAsDouble());
            r.put("goodsReserves", v.get("reserves").getAsInt());
            r.put("goodsCandyBonus", v.has("candyBonus") ? v.get("candyBonus").getAsDouble() : 0);
            r.put("goodsIsCoupon", 0);
            r.put("count", l.count);
            r.put("time", l.time);
            rows.add(0, r);
        }
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : req.state.seedArray("goods")) {
            goods.add(e.getAsJsonObject().deepCopy());
        }
        goods.sort((a, b) -> b.get("sales").getAsInt() - a.get("sales").getAsInt());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cart", rows);
        data.put("goodses", goods.subList(0, Math.min(6, goods.size())));
        return data;
    }

    /** Sets a line's count (absolute), within 1 and the variant's stock. */
    static Object countcart(Request req) throws Refuse {
        Member m = req.member();
        Line line = lines(m, req.need("cartId", "购物车商品不存在")).get(0);
        int count = req.intParam("count", 0);
        if (count < 1) {
            throw new Refuse("数量不能小于1");
        }
        if (count > GoodsApi.variant(req.state, line.serial, line.attr).get("reserves").getAsInt()) {
            throw new Refuse("库存不足");
        }
        line.count = count;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cartId", line.id);
        data.put("serial", Integer.parseInt(line.serial));
        data.put("attr", line.attr);
        data.put("count", line.count);
        data.put("cartAmount", total(m));
        return data;
    }

    /** id: "1001|1002". */
    static Object del(Request req) throws Refuse {
        Member m = req.member();
        remove(m, req.need("id", "至少选择一个删除"));
        return null;
    }
}
