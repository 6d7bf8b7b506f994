// Stand-in for the app's API server (not available here): offline stores, their goods and carts, store orders, the merchant console.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import server.OrderApi.Order;

/**
 * Stores are seed.json "stores" (price and stock of each goods live there; stock falls when an order is paid), goods
 * barcodes are seed-store.json "goodsCodes". A member has one cart per store (Member.bag "storeCarts"); a store's
 * manager (seed "manager" = the phone) has the store's cashier cart. Customer store orders are OrderApi orders with
 * storeSerial set (state 0 unpaid, 1 paid and not picked up, 2 sent, 3 picked up / received, 4 reviewed); the
 * cashier's orders (storeorder/resultcart) have no customer until one scans the pay code (store/order/qrcodepay).
 */
public class StoreApi {

    /** One line of a store cart. */
    static class Line {
        long id;
        String serial;
        String attr;
        int count;
    }

    /** A store's own state: its cashier cart, its orders (newest last) and its reviews (newest first). */
    public static class Shop {
        final List<Line> cashier = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        public final List<JsonObject> comments = new ArrayList<>();
    }

    static class Stores {
        long lineSeq = 3000;
        final Map<String, Shop> shops = new LinkedHashMap<>();
        /** The cashier's orders. */
        final Set<Order> offline = Collections.newSetFromMap(new IdentityHashMap<>());
        final Map<String, Order> byQrCode = new LinkedHashMap<>();
        final Map<Order, Long> created = new IdentityHashMap<>();
    }

    /** Seconds a cashier's pay code stays valid. */
    static final long PAY_SECONDS = 300;

    static final Map<State, Stores> all = new WeakHashMap<>();

    static Stores stores(State s) {
        synchronized (all) {
            return all.computeIfAbsent(s, k -> new Stores());
        }
    }

    public static Shop shop(State s, String serial) {
        return stores(s).shops.computeIfAbsent(serial, k -> new Shop());
    }

    static void register(ApiServer s) {
        s.state().mergeSeed("seed-store.json");
        s.on("store", StoreApi::list);
        s.on("store/storeindex", StoreApi::storeindex);
        s.on("store/categorygoods", StoreApi::categorygoods);
        s.on("storegoods/details", req -> details(req, req.need("serial", "商品不存在")));
        s.on("storegoods/codedetails", StoreApi::codedetails);
        s.on("store/search", StoreApi::search);
        s.on("store/cart/addtocart", req -> addtocart(req, false));
        s.on("store/cart/cartdata", req -> cartdata(req, false));
        s.on("store/cart/countcart", req -> countcart(req, false));
        s.on("manager/store/cart/addtocart", req -> addtocart(req, true));
        s.on("manager/store/cart/cartdata", req -> cartdata(req, true));
        s.on("manager/store/cart/countcart", req -> countcart(req, true));
        s.on("manager/store/cart/clear", req -> {
            lines(req, true, managed(req)).clear();
            req.msg("购物车已清空");
            return null;
        });
        s.on("store/order/temporder", StoreApi::temporder);
        s.on("store/order/order", StoreApi::order);
        s.on("store/order/pay", StoreApi::pay);
        s.on("store/order/qrcodepay", StoreApi::qrcodepay);
        s.on("store/order/list", req -> orderList(req, false));
        s.on("store/order/storelist", req -> orderList(req, true));
        s.on("store/order/storedetail", StoreApi::storedetail);
        s.on("store/order/takeorderpage", req -> bean(req.state, pickup(req)));
        s.on("store/order/comment", StoreApi::comment);
        s.on("storeorder/delivery", OrderApi::delivery);
        s.on("storeorder/takeorder", StoreApi::takeorder);
        s.on("storeorder/resultcart", StoreApi::resultcart);
        s.on("storeorder/offlinepay", StoreApi::offlinepay);
        s.on("storeorder/querystate", StoreApi::querystate);
        s.on("storeinfo/index", StoreApi::index);
        s.on("storeinfo/info", req -> info(req.state, store(req.state, managed(req))));
        OrderApi.storeOrderInfo = StoreApi::orderInfo;
        s.onPersonalIndex((m, data) -> data.put("storeOrderInfo", orderInfo(m)));
    }

    // ---------------------------------------------------------------- stores and their goods

    static JsonObject store(State s, String serial) throws Refuse {
        for (JsonElement e : s.seedArray("stores")) {
            if (e.getAsJsonObject().get("serial").getAsString().equals(serial)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refuse("店铺不存在");
    }

    /** The store the member manages; refuses otherwise. */
    static String managed(Request req) throws Refuse {
        String serial = AccountApi.managedStore(req.state, req.member());
        if (serial.isEmpty()) {
            throw new Refuse("您还没有管理的店铺");
        }
        String asked = req.param("storeSerial", "").trim();
        if (!asked.isEmpty() && !asked.equals(serial)) {
            throw new Refuse("您不是该店铺的店长");
        }
        return serial;
    }

    /** StoreInfo of a store; its grades are the averages of its reviews (5 with none). */
    static Map<String, Object> info(State s, JsonObject st) {
        Map<String, Object> i = new LinkedHashMap<>();
        for (String k : new String[]{"serial", "name", "address", "phone", "latitude", "longitude", "type"}) {
            i.put(k, st.get(k));
        }
        i.put("coverImage", st.get("logo"));
        List<JsonObject> cs = shop(s, st.get("serial").getAsString()).comments;
        String[] names = {"grade", "serviceGrade", "productGrade"};
        for (String k : names) {
            double sum = 0;
            for (JsonObject c : cs) {
                sum += c.get(k).getAsInt();
            }
            i.put(k, cs.isEmpty() ? 5.0 : Math.round(sum * 10 / cs.size()) / 10.0);
        }
        return i;
    }

    /** The store's entry for a goods {goodsSerial, price, stock} (live); refuses when the store doesn't sell it. */
    static JsonObject entry(JsonObject st, String goodsSerial) throws Refuse {
        for (JsonElement e : st.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("goodsSerial").getAsString().equals(goodsSerial)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refuse("该店铺没有此商品");
    }

    /** GoodsBean JSON of a variant at the store's price and stock. */
    static JsonObject goods(State s, JsonObject st, String serial, String attr) throws Refuse {
        JsonObject e = entry(st, serial);
        JsonObject g = GoodsApi.variant(s, serial, attr);
        g.addProperty("sellPrice", e.get("price").getAsString());
        g.addProperty("reserves", e.get("stock").getAsInt());
        g.addProperty("feePostage", 0);
        return g;
    }

    static List<JsonObject> allGoods(State s, JsonObject st) throws Refuse {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.getAsJsonArray("goods")) {
            list.add(goods(s, st, e.getAsJsonObject().get("goodsSerial").getAsString(), ""));
        }
        return list;
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The stores, nearest first when a position (latitude, longitude) is given. */
    static Object list(Request req) throws Refuse {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : req.state.seedArray("stores")) {
            list.add(info(req.state, e.getAsJsonObject()));
        }
        String lat = req.param("latitude", "").trim();
        String lng = req.param("longitude", "").trim();
        if (!lat.isEmpty() && !lng.isEmpty()) {
            double la = Double.parseDouble(lat), ln = Double.parseDouble(lng);
            list.sort((a, b) -> Double.compare(
                    distance(la, ln, ((JsonElement) a.get("latitude")).getAsDouble(), ((JsonElement) a.get("longitude")).getAsDouble()),
                    distance(la, ln, ((JsonElement) b.get("latitude")).getAsDouble(), ((JsonElement) b.get("longitude")).getAsDouble())));
        }
        return GoodsApi.page(list, req.page(), req.pageSize(10));
    }

    static Object storeindex(Request req) throws Refuse {
        JsonObject st = store(req.state, req.need("storeSerial", "店铺不存在"));
        List<String> held = new ArrayList<>();
        for (JsonObject g : allGoods(req.state, st)) {
            held.add(g.get("categorySerial").getAsString());
        }
        List<JsonObject> categories = new ArrayList<>();
        for (JsonElement top : req.state.seedArray("categories")) {
            for (JsonElement c : top.getAsJsonObject().getAsJsonArray("children")) {
                if (held.contains(c.getAsJsonObject().get("serial").getAsString())) {
                    categories.add(c.getAsJsonObject().deepCopy());
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("storeInfo", info(req.state, st));
        data.put("storeGoodsCategories", categories);
        data.put("commentList", GoodsApi.page(shop(req.state, st.get("serial").getAsString()).comments, req.page(), req.pageSize(10)));
        data.put("ads", new ArrayList<>());
        data.put("shareBean", GoodsApi.shareBean(req.state, st.get("name").getAsString(), st.get("address").getAsString(), st.get("logo").getAsString()));
        return data;
    }

    static Object categorygoods(Request req) throws Refuse {
        JsonObject st = store(req.state, req.need("storeSerial", "店铺不存在"));
        String category = req.param("categorySerial", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : allGoods(req.state, st)) {
            if (g.get("categorySerial").getAsString().equals(category)) {
                list.add(g);
            }
        }
        return GoodsApi.page(list, req.page(), req.pageSize(10));
    }

    /** Data_goods_details of a goods of the store, at the store's price. */
    static Object details(Request req, String serial) throws Refuse {
        JsonObject st = store(req.state, req.need("storeSerial", "店铺不存在"));
        JsonObject g = goods(req.state, st, serial, "");
        JsonArray attrs = new JsonArray();
        for (JsonElement v : GoodsApi.variants(req.state, serial)) {
            attrs.add(goods(req.state, st, serial, v.getAsJsonObject().get("attribute").getAsString()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hasCollect", false);
        data.put("statMap", GoodsApi.statMap(req.state, serial));
        data.put("goods", g);
        data.put("comments", GoodsApi.page(GoodsApi.comments(req.state, serial, 0), 1, 2));
        data.put("attrs", attrs);
        data.put("shareBean", GoodsApi.shareBean(req.state, g.get("name").getAsString(), g.get("digest").getAsString(), g.get("coverImage").getAsString()));
        return data;
    }

    /** The goods with this barcode, when the store sells it. */
    static Object codedetails(Request req) throws Refuse {
        String code = req.need("code", "未识别的商品码");
        for (Map.Entry<String, JsonElement> e : req.state.seed("goodsCodes").getAsJsonObject().entrySet()) {
            if (e.getValue().getAsString().equals(code)) {
                return details(req, e.getKey());
            }
        }
        throw new Refuse("未找到该商品");
    }

    static Object search(Request req) throws Refuse {
        JsonObject st = store(req.state, req.need("storeSerial", "店铺不存在"));
        String keyword = req.need("keyword", "请输入搜索内容");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : allGoods(req.state, st)) {
            String text = g.get("name").getAsString() + " " + State.str(g, "keywords", "") + " " + State.str(g, "digest", "");
            if (text.contains(keyword)) {
                list.add(g);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- carts

    /** The member's cart in a store, or (manager) the store's cashier cart. */
    static List<Line> lines(Request req, boolean manager, String storeSerial) throws Refuse {
        if (manager) {
            return shop(req.state, storeSerial).cashier;
        }
        Map<String, List<Line>> carts = req.member().bag("storeCarts", LinkedHashMap::new);
        return carts.computeIfAbsent(storeSerial, k -> new ArrayList<>());
    }

    static String cartStore(Request req, boolean manager) throws Refuse {
        String serial = manager ? managed(req) : req.need("storeSerial", "店铺不存在");
        store(req.state, serial);
        return serial;
    }

    static Object addtocart(Request req, boolean manager) throws Refuse {
        String storeSerial = cartStore(req, manager);
        JsonObject st = store(req.state, storeSerial);
        String serial = req.need("serial", "商品不存在");
        String attr = OrderApi.notEmpty(req.param("attr")) ? req.param("attr").trim() : "";
        JsonObject g = goods(req.state, st, serial, attr);
        int count = req.intParam("count", 1);
        if (count < 1) {
            throw new Refuse("请选择购买数量");
        }
        List<Line> lines = lines(req, manager, storeSerial);
        Line line = null;
        int inCart = 0;
        for (Line l : lines) {
            inCart += l.serial.equals(serial) ? l.count : 0;
            line = l.serial.equals(serial) && l.attr.equals(g.get("attribute").getAsString()) ? l : line;
        }
        if (inCart + count > g.get("reserves").getAsInt()) {
            throw new Refuse("库存不足");
        }
        if (line == null) {
            line = new Line();
            line.id = ++stores(req.state).lineSeq;
            line.serial = serial;
            line.attr = g.get("attribute").getAsString();
            lines.add(line);
        }
        line.count += count;
        req.msg("加入购物车成功");
        return null;
    }

    static Object cartdata(Request req, boolean manager) throws Refuse {
        String storeSerial = cartStore(req, manager);
        JsonObject st = store(req.state, storeSerial);
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Line l : lines(req, manager, storeSerial)) {
            JsonObject g = goods(req.state, st, l.serial, l.attr);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", "" + l.id);
            c.put("count", l.count);
            c.put("goodsAttributes", g.get("attributeName").getAsString());
            c.put("vwalletBonus", g.has("vwalletBonus") ? g.get("vwalletBonus") : 0);
            c.put("goodsName", g.get("name"));
            c.put("goodsDigest", g.get("digest"));
            c.put("goodsCoverImage", g.get("coverImage"));
            c.put("goodsSellPrice", g.get("sellPrice"));
            c.put("goodsMarketPrice", g.get("marketPrice"));
            c.put("goodsReserves", g.get("reserves"));
            list.add(c);
            total = total.add(g.get("sellPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(l.count)));
            count += l.count;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalPrice", total.setScale(2));
        data.put("totalCount", count);
        data.put("cartList", list);
        return data;
    }

    /** Sets a line's count (0 takes it out of the cart). */
    static Object countcart(Request req, boolean manager) throws Refuse {
        String id = req.need("cartId", "购物车商品不存在");
        int count = req.intParam("count", -1);
        if (count < 0) {
            throw new Refuse("请选择购买数量");
        }
        List<String> serials = new ArrayList<>();
        if (manager) {
            serials.add(managed(req));
        } else {
            serials.addAll(req.member().<Map<String, List<Line>>>bag("storeCarts", LinkedHashMap::new).keySet());
        }
        for (String storeSerial : serials) {
            List<Line> lines = lines(req, manager, storeSerial);
            for (Line l : lines) {
                if (("" + l.id).equals(id)) {
                    if (count == 0) {
                        lines.remove(l);
                    } else if (count > entry(store(req.state, storeSerial), l.serial).get("stock").getAsInt()) {
                        throw new Refuse("库存不足");
                    } else {
                        l.count = count;
                    }
                    return null;
                }
            }
        }
        throw new Refuse("购物车商品不存在");
    }

    // ---------------------------------------------------------------- customer orders

    /** An order line at the store's price. */
    static OrderApi.Line orderLine(State s, JsonObject st, Line c) throws Refuse {
        BigDecimal price = entry(st, c.serial).get("price").getAsBigDecimal().setScale(2);
        OrderApi.Line l = OrderApi.line(s, c.serial, c.attr, c.count, null);
        l.goodsSellprice = l.goodsVipPrice = l.goodsPlusPrice = price;
        l.goodsAmount = price.multiply(BigDecimal.valueOf(c.count));
        l.goodsFreight = BigDecimal.ZERO.setScale(2);
        if (c.count > entry(st, c.serial).get("stock").getAsInt()) {
            throw new Refuse("库存不足");
        }
        return l;
    }

    /** A previewed store order (Member.bag "storeTempOrder"). */
    static class Temp {
        String storeSerial;
        List<Line> cart = new ArrayList<>();
        List<OrderApi.Line> lines = new ArrayList<>();
    }

    static Object temporder(Request req) throws Refuse {
        Member m = req.member();
        Temp t = new Temp();
        List<String> ids = new ArrayList<>();
        for (String id : req.need("cartId", "请添加商品").split("[|,]")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        for (Map.Entry<String, List<Line>> e : m.<Map<String, List<Line>>>bag("storeCarts", LinkedHashMap::new).entrySet()) {
            for (Line l : e.getValue()) {
                if (ids.contains("" + l.id)) {
                    if (t.storeSerial != null && !t.storeSerial.equals(e.getKey())) {
                        throw new Refuse("请分店铺结算");
                    }
                    t.storeSerial = e.getKey();
                    t.cart.add(l);
                }
            }
        }
        if (t.cart.isEmpty() || t.cart.size() != ids.size()) {
            throw new Refuse("购物车商品不存在");
        }
        JsonObject st = store(req.state, t.storeSerial);
        BigDecimal amount = BigDecimal.ZERO;
        int total = 0;
        List<Map<String, Object>> goodses = new ArrayList<>();
        for (Line c : t.cart) {
            OrderApi.Line l = orderLine(req.state, st, c);
            t.lines.add(l);
            total += l.goodsQuantity;
            amount = amount.add(l.goodsAmount);
            goodses.add(OrderApi.tempGoods(l));
        }
        String addressId = req.param("addressId", "");
        AddressApi.Address a = OrderApi.notEmpty(addressId) ? AddressApi.find(m, addressId.trim()) : AddressApi.preferred(m);
        if (OrderApi.notEmpty(addressId) && a == null) {
            throw new Refuse("地址不存在");
        }
        m.bag.put("storeTempOrder", t);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", total);
        data.put("address", a);
        data.put("addressId", a == null ? "" : a.id);
        data.put("totalAmount", amount);
        data.put("freight", BigDecimal.ZERO.setScale(2));
        data.put("goodses", goodses);
        return data;
    }

    /** Submits the last preview: takeType 1 picks up in the store, 0 has it delivered (needs the address). */
    static Object order(Request req) throws Refuse {
        Member m = req.member();
        Object temp = m.bag.get("storeTempOrder");
        if (!(temp instanceof Temp)) {
            throw new Refuse("订单已失效，请重新下单");
        }
        Temp t = (Temp) temp;
        int takeType = req.intParam("takeType", 1);
        AddressApi.Address a = OrderApi.address(req, m, takeType);
        JsonObject st = store(req.state, t.storeSerial);
        lines(req, false, t.storeSerial).removeAll(t.cart);
        m.bag.remove("storeTempOrder");
        Order o = storeOrder(req.state, OrderApi.create(req.state, m, t.lines, a, takeType, null), st);
        o.buyType = 1;
        o.takeCode = takeCode(req.state);
        req.msg("下单成功");
        return PayApi.payPage(req.state, o, m, false);
    }

    static Order storeOrder(State s, Order o, JsonObject st) {
        o.storeSerial = st.get("serial").getAsString();
        o.storeName = st.get("name").getAsString();
        o.storeCover = st.get("logo").getAsString();
        o.typeName = "门店订单";
        shop(s, o.storeSerial).orders.add(o);
        stores(s).created.put(o, System.currentTimeMillis());
        return o;
    }

    /** A pickup code no other order has. */
    static String takeCode(State s) {
        while (true) {
            String code = String.format("%08d", s.random.nextInt(100000000));
            if (byTakeCode(s, code) == null) {
                return code;
            }
        }
    }

    static Order byTakeCode(State s, String code) {
        for (Shop shop : stores(s).shops.values()) {
            for (Order o : shop.orders) {
                if (code.equals(o.takeCode)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Pays a store order from the wallets as order/pay does; a paid order takes the store's stock. */
    static Object pay(Request req) throws Refuse {
        Member m = req.member();
        Order o = OrderApi.own(req.state, m, req.need("serial", "订单不存在"));
        if (o.storeSerial.isEmpty()) {
            throw new Refuse("订单不存在");
        }
        JsonObject st = store(req.state, o.storeSerial);
        for (OrderApi.Line l : o.goodses) {
            if (o.state == 0 && l.goodsQuantity > entry(st, l.goodsSerial).get("stock").getAsInt()) {
                throw new Refuse("库存不足");
            }
        }
        Object data = PayApi.pay(req, o, m);
        if (o.state == 1) {
            for (OrderApi.Line l : o.goodses) {
                JsonObject e = entry(st, l.goodsSerial);
                e.addProperty("stock", e.get("stock").getAsInt() - l.goodsQuantity);
            }
            if (stores(req.state).offline.contains(o)) {
                // Bought at the till: the goods are handed over at once.
                o.state = 3;
                o.deliverytime = o.paytime;
                ((Map<String, Object>) data).put("order", bean(req.state, o));
            }
        }
        return data;
    }

    /** A customer scans the cashier's pay code: the order becomes theirs to pay. */
    static Object qrcodepay(Request req) throws Refuse {
        Member m = req.member();
        Order o = stores(req.state).byQrCode.get(req.need("qrcode", "收款码无效"));
        if (o == null) {
            throw new Refuse("收款码无效");
        }
        if (o.state != 0) {
            throw new Refuse("订单已支付");
        }
        if (secondsLeft(req.state, o) <= 0) {
            throw new Refuse("收款码已过期");
        }
        if (o.uuid != 0 && o.uuid != m.uuid) {
            throw new Refuse("该订单已被他人扫码");
        }
        if (o.uuid == 0) {
            o.uuid = m.uuid;
            OrderApi.orders(m).add(o);
        }
        return PayApi.payPage(req.state, o, m, false);
    }

    static long secondsLeft(State s, Order o) {
        Long at = stores(s).created.get(o);
        return at == null ? 0 : Math.max(0, PAY_SECONDS - (System.currentTimeMillis() - at) / 1000);
    }

    /** OrderBean JSON of a store order, with the pay code and its seconds left while the cashier waits for payment. */
    static JsonObject bean(State s, Order o) {
        JsonObject b = OrderApi.bean(s, o);
        if (o.state == 0 && stores(s).offline.contains(o)) {
            for (Map.Entry<String, Order> e : stores(s).byQrCode.entrySet()) {
                if (e.getValue() == o) {
                    b.addProperty("qrCode", e.getKey());
                }
            }
            b.addProperty("timesOut", secondsLeft(s, o));
        }
        b.addProperty("orderStoreType", stores(s).offline.contains(o) ? 1 : 0);
        return b;
    }

    /** Lists: the member's store orders (tabs 全部 未提货 待评价 已完成), or the managed store's (全部 待付款 未提货 待评价 已完成). */
    static Object orderList(Request req, boolean manager) throws Refuse {
        Member m = req.member();
        OrderApi.shipDue(req.state);
        int state = req.intParam("state", 0);
        List<Order> source = manager ? shop(req.state, managed(req)).orders : OrderApi.orders(m);
        List<JsonObject> list = new ArrayList<>();
        for (int i = source.size() - 1; i >= 0; i--) {
            Order o = source.get(i);
            if (!o.storeSerial.isEmpty() && OrderApi.inList(o, manager || state == 0 ? state : state + 1)) {
                list.add(bean(req.state, o));
            }
        }
        return GoodsApi.page(list, req.page(), req.pageSize(10));
    }

    static Object storedetail(Request req) throws Refuse {
        Member m = req.member();
        OrderApi.shipDue(req.state);
        Order o = OrderApi.find(req.state, req.need("serial", "订单不存在"));
        String mine = AccountApi.managedStore(req.state, m);
        if (o == null || o.storeSerial.isEmpty() || (o.uuid != m.uuid && !o.storeSerial.equals(mine))) {
            throw new Refuse("订单不存在");
        }
        return bean(req.state, o);
    }

    /** The paid order with this pickup code in the store the member manages. */
    static Order pickup(Request req) throws Refuse {
        String store = managed(req);
        Order o = byTakeCode(req.state, req.need("takeCode", "提货码无效"));
        if (o == null || !o.storeSerial.equals(store)) {
            throw new Refuse("提货码无效");
        }
        if (o.state == 0 || o.state == -1) {
            throw new Refuse("订单未支付");
        }
        if (o.state >= 3) {
            throw new Refuse("该订单已提货");
        }
        return o;
    }

    static Object takeorder(Request req) throws Refuse {
        Order o = pickup(req);
        o.state = 3;
        o.deliverytime = State.time(System.currentTimeMillis());
        req.msg("提货成功");
        return null;
    }

    /** Reviews the store (one review per order): the order is done. */
    static Object comment(Request req) throws Refuse {
        Member m = req.member();
        Order o = OrderApi.own(req.state, m, req.need("orderSerial", "订单不存在"));
        if (o.storeSerial.isEmpty()) {
            throw new Refuse("订单不存在");
        }
        if (o.state != 3) {
            throw new Refuse(o.state == 4 ? "该订单已评价" : "提货后才能评价");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", "sc" + o.serial);
        c.addProperty("grade", Math.max(1, Math.min(5, req.intParam("star", 5))));
        c.addProperty("serviceGrade", Math.max(1, Math.min(5, req.intParam("serviceStar", 5))));
        c.addProperty("productGrade", Math.max(1, Math.min(5, req.intParam("productStar", 5))));
        c.addProperty("content", req.need("content", "请输入评价内容"));
        c.addProperty("contentText", c.get("content").getAsString());
        JsonArray media = new JsonArray();
        for (String u : req.param("media", "").split(",")) {
            if (!u.trim().isEmpty()) {
                media.add(req.intParam("mediatype", 0) == 1 ? OrderApi.videoUrl(req.state, u.trim()) : u.trim());
            }
        }
        c.add("contentMedia", media);
        c.addProperty("contentType", req.intParam("mediatype", 0));
        c.addProperty("time", State.time(System.currentTimeMillis()));
        c.addProperty("uuid", m.uuid);
        c.addProperty("headImg", m.headImg);
        c.addProperty("baseNickname", m.nickname);
        c.addProperty("baseGrade", m.grade);
        c.addProperty("orderSerial", o.serial);
        shop(req.state, o.storeSerial).comments.add(0, c);
        for (OrderApi.Line l : o.goodses) {
            l.goodsIscomment = 1;
        }
        o.state = 4;
        req.msg("评价成功");
        return null;
    }

    static Map<String, Integer> orderInfo(Member m) {
        int[] c = new int[3];
        for (Order o : OrderApi.orders(m)) {
            if (!o.storeSerial.isEmpty()) {
                c[0] += o.state == 0 ? 1 : 0;
                c[1] += o.state == 1 || o.state == 2 ? 1 : 0;
                c[2] += o.state == 3 ? 1 : 0;
            }
        }
        Map<String, Integer> info = new LinkedHashMap<>();
        info.put("waitPay", c[0]);
        info.put("waitReceived", c[1]);
        info.put("waitEvaluate", c[2]);
        return info;
    }

    // ---------------------------------------------------------------- the cashier and the console

    /** The cashier cart becomes an unpaid order with a pay code; the cart is emptied. */
    static Object resultcart(Request req) throws Refuse {
        String serial = managed(req);
        JsonObject st = store(req.state, serial);
        Shop shop = shop(req.state, serial);
        if (shop.cashier.isEmpty()) {
            throw new Refuse("请添加商品");
        }
        List<OrderApi.Line> lines = new ArrayList<>();
        for (Line c : shop.cashier) {
            lines.add(orderLine(req.state, st, c));
        }
        Member manager = req.member();
        Order o = OrderApi.create(req.state, manager, lines, null, 1, null);
        OrderApi.orders(manager).remove(o);
        o.uuid = 0;
        storeOrder(req.state, o, st);
        o.typeName = "线下订单";
        stores(req.state).offline.add(o);
        stores(req.state).byQrCode.put("MDPAY" + o.serial + String.format("%06d", req.state.random.nextInt(1000000)), o);
        shop.cashier.clear();
        return Collections.singletonMap("order", bean(req.state, o));
    }

    static Order cashierOrder(Request req) throws Refuse {
        String store = managed(req);
        String serial = req.need("serial", "订单不存在");
        for (Order o : shop(req.state, store).orders) {
            if (o.serial.equals(serial)) {
                return o;
            }
        }
        throw new Refuse("订单不存在");
    }

    /** The cashier took cash for the order. */
    static Object offlinepay(Request req) throws Refuse {
        Order o = cashierOrder(req);
        if (!stores(req.state).offline.contains(o)) {
            throw new Refuse("订单不存在");
        }
        if (o.state != 0) {
            throw new Refuse("订单已支付");
        }
        JsonObject st = store(req.state, o.storeSerial);
        for (OrderApi.Line l : o.goodses) {
            JsonObject e = entry(st, l.goodsSerial);
            e.addProperty("stock", Math.max(0, e.get("stock").getAsInt() - l.goodsQuantity));
        }
        o.state = 3;
        o.paidAt = System.currentTimeMillis();
        o.paytime = o.deliverytime = State.time(o.paidAt);
        o.payMethod = "现金";
        req.msg("收款成功");
        return null;
    }

    /** The state of a store order, for its store's manager, its customer, or anyone while it has no customer. */
    static Object querystate(Request req) throws Refuse {
        Member m = req.member();
        String serial = req.need("serial", "订单不存在");
        for (Shop shop : stores(req.state).shops.values()) {
            for (Order o : shop.orders) {
                if (o.serial.equals(serial) && (o.uuid == 0 || o.uuid == m.uuid || o.storeSerial.equals(AccountApi.managedStore(req.state, m)))) {
                    return Collections.singletonMap("state", o.state);
                }
            }
        }
        throw new Refuse("订单不存在");
    }

    /** Today's paid orders and their takings; paid orders by kind; completed orders. */
    static Object index(Request req) throws Refuse {
        String store = managed(req);
        String today = State.time(System.currentTimeMillis()).substring(0, 10);
        BigDecimal amount = BigDecimal.ZERO;
        int todaySum = 0, offlines = 0, onlines = 0, done = 0;
        for (Order o : shop(req.state, store).orders) {
            if (o.state <= 0) {
                continue;
            }
            if (o.paytime.startsWith(today)) {
                amount = amount.add(o.total());
                todaySum++;
            }
            if (stores(req.state).offline.contains(o)) {
                offlines++;
            } else {
                onlines++;
            }
            done += o.state >= 3 ? 1 : 0;
        }
        Map<String, Object> today_ = new LinkedHashMap<>();
        today_.put("orderAmount", amount);
        today_.put("orderSum", todaySum);
        Map<String, Object> stat = new LinkedHashMap<>();
        stat.put("offlines", offlines);
        stat.put("onlines", onlines);
        stat.put("orderSum", done);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("todayOrderInfo", today_);
        data.put("orderStatInfo", stat);
        return data;
    }
}
