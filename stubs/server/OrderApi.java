// Stand-in for the app's API server (not available here): orders (preview, submit, lists, detail, cancel, delivery, reviews, after-sales).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

/**
 * A member's orders (Member.bag "orders", newest last). States as OrderControl shows them: 0 unpaid, 1 paid (waiting to
 * be sent), 2 sent, 3 received (waiting for reviews), 4 done (every goods reviewed), -1 cancelled. A paid order is sent
 * by the warehouse {@link Store#shipSeconds} after payment (checked whenever an order endpoint runs), or at once by
 * {@link #ship}. List states (order/list "state"): 0 all, 1 unpaid, 2 paid or sent, 3 received, 4 done, 5 after-sales.
 * Store orders (storeSerial set) may be kept in the same list; order/list and the counts leave them out.
 * Payment and pay-for-me are in {@link PayApi}.
 */
public class OrderApi {

    /** One ordered goods (Data_order_detail.OrderBean.GoodsesBean names). */
    public static class Line {
        public String id;
        public String orderSerial;
        public String goodsSerial;
        public String goodsName;
        public String goodsCoverImage;
        public String goodsAttributes;
        public int goodsQuantity;
        public BigDecimal goodsSellprice;
        public BigDecimal goodsMarketprice;
        public BigDecimal goodsVipPrice;
        public BigDecimal goodsPlusPrice;
        public BigDecimal goodsAmount;
        public double goodsWeight;
        public BigDecimal goodsCandyBonus;
        public BigDecimal goodsFreight;
        public int categorySerial;
        public int brandSerial;
        /** -1 after-sales may be asked (the order was received), 1 asked, 0 otherwise. */
        public int goodsState;
        public int goodsIscomment;
        public int goodsType;
        public String goodsTypeName = "普通商品";
        public String warehouseSerial = "warehouse001";
        /** The variant ("1-2", "" for none). */
        public transient String attr = "";
        /** The goods' member grade (member packages), 0 for none. */
        public transient int grade;
        public transient AfterSale afterSale;
    }

    /** An after-sales request of one ordered goods; state 0 waits for review. */
    public static class AfterSale {
        public int applyType;
        public String text;
        public String media;
        public int mediatype;
        public String time;
        public int state;
    }

    /** An order (Data_order_detail.OrderBean names); store orders have storeSerial set. */
    public static class Order {
        public String serial;
        public int uuid;
        public int state;
        public int type;
        public String typeName = "普通订单";
        public String time;
        public String paytime = "";
        public String sendtime = "";
        public String deliverytime = "";
        public String canceltime = "";
        public BigDecimal amount = BigDecimal.ZERO;
        public BigDecimal freight = BigDecimal.ZERO;
        public int quantity;
        public double weight;
        public String payMethod = "";
        public String logOrder = "";
        public String logCompanyDesc = "";
        public String addressName = "";
        public String addressPhone = "";
        public String addressCountry = "";
        public String addressProvince = "";
        public String addressCity = "";
        public String addressArea = "";
        public String addressAddress = "";
        public String addressZipcode = "";
        public int takeType;
        public String bonusIssue = "";
        public int buyType;
        public String warehouseSerial = "warehouse001";
        public String storeSerial = "";
        public String storeName = "";
        public String storeCover = "";
        public String takeCode = "";
        public List<Line> goodses = new ArrayList<>();
        /** Who paid it (uuid), 0 while unpaid. */
        public transient int paidBy;
        public transient long paidAt;
        /** Tracking entries {status, time}, the newest first. */
        public transient List<String[]> tracks = new ArrayList<>();
        /** Pay-for-me messages sent for it (live MessageApi JSON: to, payOtherState ...). */
        public transient List<JsonObject> requests = new ArrayList<>();

        /** Goods plus freight. */
        public BigDecimal total() {
            return amount.add(freight);
        }

        public BigDecimal candyBonus() {
            BigDecimal b = BigDecimal.ZERO;
            for (Line l : goodses) {
                b = b.add(l.goodsCandyBonus);
            }
            return b;
        }
    }

    /** An order preview kept for order/order (Member.bag "tempOrder"). */
    static class Temp {
        List<Line> lines;
        String cartIds;
        String issue;
    }

    /** Server-wide order state. */
    public static class Store {
        int seq = 10000;
        int lineSeq = 50000;
        /** Seconds after payment at which the warehouse sends an order (seed-order.json "orderRules"). */
        public long shipSeconds;
    }

    static final Map<State, Store> stores = new WeakHashMap<>();

    public static Store store(State s) {
        synchronized (stores) {
            return stores.computeIfAbsent(s, k -> new Store());
        }
    }

    /** Sets personal/getordermesg's counts for orderType 1 (store orders): {waitPay, waitEvaluate, waitReceived}. */
    public static Function<Member, Map<String, Integer>> storeOrderInfo;

    static void register(ApiServer s) {
        State st = s.state();
        st.mergeSeed("seed-order.json");
        store(st).shipSeconds = st.seed.getAsJsonObject("orderRules").get("shipSeconds").getAsLong();
        for (JsonElement e : st.seedArray("orderMembers")) {
            JsonObject o = e.getAsJsonObject();
            Member m = st.newMember(o.get("phone").getAsString(), o.get("password").getAsString(), 0);
            m.payPassword = State.str(o, "payPassword", "");
            m.nickname = State.str(o, "nickname", m.nickname);
            for (Map.Entry<String, JsonElement> w : o.getAsJsonObject("wallets").entrySet()) {
                m.wallets.put(w.getKey(), w.getValue().getAsBigDecimal());
            }
        }
        s.on("order/temporder", OrderApi::temporder);
        s.on("order/order", OrderApi::order);
        s.on("order/list", req -> list(req, false));
        s.on("order/luckylist", req -> list(req, true));
        s.on("order/detail", OrderApi::detail);
        s.on("order/cancel", OrderApi::cancel);
        s.on("order/delivery", OrderApi::delivery);
        s.on("order/courier", OrderApi::courier);
        s.on("order/comment", OrderApi::comment);
        s.on("order/aftersale", OrderApi::aftersale);
        s.on("personal/getordermesg", OrderApi::getordermesg);
        s.on("personal/luckyresult", OrderApi::luckyresult);
        s.onPersonalIndex((m, data) -> {
            shipDue(s.state());
            data.put("orderInfo", orderInfo(m));
            data.put("otherPayCount", PayApi.otherPayCount(s.state(), m));
        });
        PayApi.register(s);
    }

    // ---------------------------------------------------------------- the store

    /** The member's orders, oldest first (live). */
    public static List<Order> orders(Member m) {
        return m.bag("orders", ArrayList::new);
    }

    /** The order with this serial of any member, or null. */
    public static Order find(State s, String serial) {
        for (Member m : s.members.values()) {
            for (Order o : orders(m)) {
                if (o.serial.equals(serial)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** The member's own order; refuses "订单不存在". */
    public static Order own(State s, Member m, String serial) throws Refuse {
        Order o = find(s, serial);
        if (o == null || o.uuid != m.uuid) {
            throw new Refuse("订单不存在");
        }
        return o;
    }

    static BigDecimal money(JsonObject g, String name) {
        return g.has(name) && !g.get(name).isJsonNull() ? g.get(name).getAsBigDecimal().setScale(2, RoundingMode.HALF_UP)
                : BigDecimal.ZERO.setScale(2);
    }

    static int num(JsonObject g, String name) {
        try {
            return g.has(name) ? g.get(name).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An order line for count of the goods variant (attr as the app sends it) or of the lucky issue's goods; refuses
     * "库存不足" beyond the stock.
     */
    public static Line line(State s, String goodsSerial, String attr, int count, String issue) throws Refuse {
        JsonObject g = notEmpty(issue) ? GoodsApi.luckyGoods(s, GoodsApi.lucky(s, issue), attr) : GoodsApi.variant(s, goodsSerial, attr);
        if (count < 1) {
            throw new Refuse("请选择购买数量");
        }
        if (g.has("reserves") && count > g.get("reserves").getAsInt()) {
            throw new Refuse("库存不足");
        }
        Line l = new Line();
        l.goodsSerial = g.get("serial").getAsString();
        l.attr = g.get("attribute").getAsString();
        l.goodsName = g.get("name").getAsString();
        l.goodsCoverImage = g.get("coverImage").getAsString();
        l.goodsAttributes = g.get("attributeName").getAsString();
        l.goodsQuantity = count;
        l.goodsSellprice = money(g, "sellPrice");
        l.goodsMarketprice = money(g, "marketPrice");
        l.goodsVipPrice = l.goodsSellprice;
        l.goodsPlusPrice = l.goodsSellprice;
        l.goodsAmount = l.goodsSellprice.multiply(BigDecimal.valueOf(count));
        l.goodsWeight = g.has("weight") ? g.get("weight").getAsDouble() * count : 0;
        l.goodsCandyBonus = money(g, "candyBonus").multiply(BigDecimal.valueOf(count));
        l.goodsFreight = money(g, "feePostage");
        l.categorySerial = num(g, "categorySerial");
        l.brandSerial = num(g, "brandSerial");
        l.goodsType = num(g, "type");
        l.goodsTypeName = g.has("typeName") ? g.get("typeName").getAsString() : l.goodsTypeName;
        l.grade = num(g, "grade");
        return l;
    }

    /** A line's goods as the order confirmation shows them (order/temporder, store/order/temporder). */
    static Map<String, Object> tempGoods(Line l) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("serial", l.goodsSerial);
        g.put("name", l.goodsName);
        g.put("coverImage", l.goodsCoverImage);
        g.put("attributes", l.goodsAttributes);
        g.put("sellPrice", l.goodsSellprice);
        g.put("marketPrice", l.goodsMarketprice);
        return g;
    }

    static boolean notEmpty(String v) {
        return v != null && !v.trim().isEmpty() && !v.equals("null");
    }

    /** A new unpaid order of m for the lines, sent to the address (null for none), kept in orders(m). */
    public static Order create(State s, Member m, List<Line> lines, AddressApi.Address a, int takeType, String issue) {
        Store st = store(s);
        Order o = new Order();
        o.serial = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + (++st.seq);
        o.uuid = m.uuid;
        o.time = State.time(System.currentTimeMillis());
        o.takeType = takeType;
        if (notEmpty(issue)) {
            o.bonusIssue = issue;
            o.type = 1;
            o.typeName = "爆款订单";
        }
        for (Line l : lines) {
            l.id = "" + (++st.lineSeq);
            l.orderSerial = o.serial;
            o.goodses.add(l);
            o.amount = o.amount.add(l.goodsAmount);
            o.freight = o.freight.add(l.goodsFreight);
            o.quantity += l.goodsQuantity;
            o.weight += l.goodsWeight;
        }
        if (a != null) {
            o.addressName = a.name;
            o.addressPhone = a.phone;
            o.addressCountry = a.country;
            o.addressProvince = a.province;
            o.addressCity = a.city;
            o.addressArea = a.area;
            o.addressAddress = a.address;
        }
        orders(m).add(o);
        return o;
    }

    /** Marks the order paid by payer; the owner gets the goods' candy bonus, draw codes and member grade. */
    public static void paid(State s, Order o, Member payer, String payMethod) throws Refuse {
        Member owner = s.byUuid(o.uuid);
        if (notEmpty(o.bonusIssue)) {
            GoodsApi.addLuckyCodes(s, owner, o.bonusIssue, o.serial, o.quantity);
        }
        o.state = 1;
        o.paidBy = payer.uuid;
        o.paidAt = System.currentTimeMillis();
        o.paytime = State.time(o.paidAt);
        o.payMethod = payMethod;
        if (o.candyBonus().signum() > 0) {
            WalletApi.move(owner, "candy", o.candyBonus(), "购物赠送", o.serial, "");
        }
        for (Line l : o.goodses) {
            if (l.grade > 0) {
                PersonalApi.grantGrade(s, owner, l.grade);
            }
        }
    }

    /** The warehouse sends a paid order: state 2, a waybill and the first tracking entry. */
    public static void ship(State s, Order o) {
        if (o.state != 1) {
            return;
        }
        o.state = 2;
        o.sendtime = State.time(System.currentTimeMillis());
        if (o.takeType == 0) {
            o.logCompanyDesc = "顺丰速运";
            o.logOrder = "SF" + o.serial;
            o.tracks.add(0, new String[]{"您的订单已由仓库发出，顺丰速运已揽收", o.sendtime});
        }
    }

    /** The member has the order (state 3): its goods may now be reviewed and taken to after-sales. */
    public static void received(Order o) {
        o.state = 3;
        o.deliverytime = State.time(System.currentTimeMillis());
        for (Line l : o.goodses) {
            l.goodsState = -1;
        }
        if (!o.logOrder.isEmpty()) {
            o.tracks.add(0, new String[]{"已签收，签收人：" + o.addressName, o.deliverytime});
        }
    }

    /** Sends the paid orders (not store orders) whose time has come. */
    static void shipDue(State s) {
        long due = System.currentTimeMillis() - store(s).shipSeconds * 1000;
        for (Member m : s.members.values()) {
            for (Order o : orders(m)) {
                if (o.state == 1 && o.storeSerial.isEmpty() && o.paidAt <= due) {
                    ship(s, o);
                }
            }
        }
    }

    /** A free order of one goods, already paid (state 1), to the member's address: for prizes. Answers its serial. */
    public static String freeOrder(State s, Member m, String goodsSerial, String attr, String addressId, String typeName) throws Refuse {
        Line l = line(s, goodsSerial, attr, 1, null);
        l.goodsSellprice = l.goodsAmount = l.goodsVipPrice = l.goodsPlusPrice = BigDecimal.ZERO.setScale(2);
        l.goodsFreight = l.goodsCandyBonus = BigDecimal.ZERO.setScale(2);
        Order o = create(s, m, new ArrayList<>(Arrays.asList(l)), AddressApi.find(m, addressId), 0, null);
        o.typeName = typeName;
        o.state = 1;
        o.paidBy = m.uuid;
        o.paidAt = System.currentTimeMillis();
        o.paytime = State.time(o.paidAt);
        o.payMethod = typeName;
        return o.serial;
    }

    /** The order as OrderBean JSON: with the draw's state and codes for a lucky order. */
    public static JsonObject bean(State s, Order o) {
        JsonObject b = ApiServer.GSON.toJsonTree(o).getAsJsonObject();
        if (notEmpty(o.bonusIssue)) {
            try {
                b.addProperty("bonusState", GoodsApi.lucky(s, o.bonusIssue).get("state").getAsInt());
            } catch (Refuse ignored) {
            }
            JsonArray codes = new JsonArray();
            Member owner = s.byUuid(o.uuid);
            for (JsonObject c : GoodsApi.luckyCodes(s, owner)) {
                if (c.get("orderSerial").getAsString().equals(o.serial)) {
                    codes.add(c.deepCopy());
                }
            }
            b.add("luckyResults", codes);
        }
        return b;
    }

    static boolean inList(Order o, int state) {
        switch (state) {
            case 0:
                return true;
            case 1:
                return o.state == 0;
            case 2:
                return o.state == 1 || o.state == 2;
            case 3:
                return o.state == 3;
            case 4:
                return o.state == 4;
            case 5:
                for (Line l : o.goodses) {
                    if (l.afterSale != null) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    static Map<String, Object> orderInfo(Member m) {
        int[] c = new int[5];
        for (Order o : orders(m)) {
            if (!o.storeSerial.isEmpty()) {
                continue;
            }
            c[0] += o.state == 0 ? 1 : 0;
            c[1] += o.state == 1 ? 1 : 0;
            c[2] += o.state == 1 || o.state == 2 ? 1 : 0;
            c[3] += o.state == 3 ? 1 : 0;
            for (Line l : o.goodses) {
                c[4] += l.afterSale != null && l.afterSale.state == 0 ? 1 : 0;
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("waitPay", c[0]);
        info.put("waitSend", c[1]);
        info.put("waitReceived", c[2]);
        info.put("waitEvaluate", c[3]);
        info.put("afterSale", c[4]);
        return info;
    }

    // ---------------------------------------------------------------- preview and submit

    /** Cart ids (cartId) or one goods (serial, attr, issue, count); addressId empty: the member's preferred address. */
    static Object temporder(Request req) throws Refuse {
        Member m = req.member();
        Temp t = new Temp();
        t.lines = new ArrayList<>();
        String cartId = req.param("cartId");
        if (notEmpty(cartId)) {
            t.cartIds = cartId;
            for (CartApi.Line c : CartApi.lines(m, cartId)) {
                t.lines.add(line(req.state, c.serial, c.attr, c.count, null));
            }
        } else {
            t.issue = notEmpty(req.param("issue")) ? req.param("issue").trim() : null;
            if (t.issue != null && GoodsApi.lucky(req.state, t.issue).get("state").getAsInt() != 1) {
                throw new Refuse("本期不在抢购中");
            }
            t.lines.add(line(req.state, req.need("serial", "商品不存在"), req.param("attr"), req.intParam("count", 1), t.issue));
        }
        String addressId = req.param("addressId", "");
        AddressApi.Address address = notEmpty(addressId) ? AddressApi.find(m, addressId.trim()) : AddressApi.preferred(m);
        if (notEmpty(addressId) && address == null) {
            throw new Refuse("地址不存在");
        }
        m.bag.put("tempOrder", t);

        int total = 0;
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal freight = BigDecimal.ZERO;
        List<Map<String, Object>> goodses = new ArrayList<>();
        for (Line l : t.lines) {
            total += l.goodsQuantity;
            amount = amount.add(l.goodsAmount);
            freight = freight.add(l.goodsFreight);
            Map<String, Object> g = tempGoods(l);
            g.put("weight", l.goodsWeight);
            g.put("categorySerial", l.categorySerial);
            g.put("brandSerial", l.brandSerial);
            g.put("warehouseSerial", l.warehouseSerial);
            goodses.add(g);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", total);
        data.put("address", address);
        data.put("addressId", address == null ? "" : address.id);
        data.put("totalAmount", amount);
        data.put("freight", freight);
        data.put("amountMap", java.util.Collections.singletonMap("warehouse001", amount));
        data.put("freightMap", java.util.Collections.singletonMap("warehouse001", freight));
        data.put("goodses", goodses);
        return data;
    }

    /** The address picked for an order (addressId); delivery (takeType 0) can't go without one. */
    static AddressApi.Address address(Request req, Member m, int takeType) throws Refuse {
        String addressId = req.param("addressId", "");
        AddressApi.Address a = notEmpty(addressId) ? AddressApi.find(m, addressId.trim()) : null;
        if (takeType == 0 && a == null) {
            throw new Refuse("请先选择收货地址");
        }
        return a;
    }

    /** Submits the member's last preview: an unpaid order; its cart lines leave the cart. Answers the pay page. */
    static Object order(Request req) throws Refuse {
        Member m = req.member();
        Object temp = m.bag.get("tempOrder");
        if (!(temp instanceof Temp)) {
            throw new Refuse("订单已失效，请重新下单");
        }
        Temp t = (Temp) temp;
        int takeType = req.intParam("takeType", 0);
        AddressApi.Address a = address(req, m, takeType);
        if (t.cartIds != null) {
            CartApi.remove(m, t.cartIds);
        }
        m.bag.remove("tempOrder");
        Order o = create(req.state, m, t.lines, a, takeType, t.issue);
        req.msg("下单成功");
        return PayApi.payPage(req.state, o, m, false);
    }

    // ---------------------------------------------------------------- lists and detail

    static Object list(Request req, boolean lucky) throws Refuse {
        Member m = req.member();
        shipDue(req.state);
        int state = req.intParam("state", 0);
        List<JsonObject> all = new ArrayList<>();
        List<Order> mine = orders(m);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Order o = mine.get(i);
            if (o.storeSerial.isEmpty() && inList(o, state) && (!lucky || notEmpty(o.bonusIssue))) {
                all.add(bean(req.state, o));
            }
        }
        return GoodsApi.page(all, req.page(), req.pageSize(10));
    }

    static Object detail(Request req) throws Refuse {
        Member m = req.member();
        shipDue(req.state);
        return bean(req.state, own(req.state, m, req.need("serial", "订单不存在")));
    }

    static Object cancel(Request req) throws Refuse {
        Order o = own(req.state, req.member(), req.need("serial", "订单不存在"));
        if (o.state != 0) {
            throw new Refuse("订单状态已变更，无法取消");
        }
        o.state = -1;
        o.canceltime = State.time(System.currentTimeMillis());
        req.msg("取消订单成功");
        return null;
    }

    /** Confirms receipt: state 3; the goods may now be reviewed and taken to after-sales. */
    static Object delivery(Request req) throws Refuse {
        Member m = req.member();
        shipDue(req.state);
        Order o = own(req.state, m, req.need("serial", "订单不存在"));
        if (o.state != 2) {
            throw new Refuse(o.state == 1 ? "订单尚未发货" : "订单状态已变更");
        }
        received(o);
        req.msg("确认收货成功");
        return null;
    }

    static Object courier(Request req) throws Refuse {
        Member m = req.member();
        shipDue(req.state);
        String logOrder = req.need("logOrder", "运单号不存在");
        for (Order o : orders(m)) {
            if (o.logOrder.equals(logOrder)) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("number", logOrder);
                data.put("type", "SFEXPRESS");
                data.put("expName", o.logCompanyDesc);
                data.put("expSite", "www.sf-express.com");
                data.put("expPhone", "95338");
                data.put("deliverystatus", o.state >= 3 ? "已签收" : "运输中");
                data.put("issign", o.state >= 3 ? "1" : "0");
                List<Map<String, String>> list = new ArrayList<>();
                for (String[] t : o.tracks) {
                    Map<String, String> e = new LinkedHashMap<>();
                    e.put("status", t[0]);
                    e.put("time", t[1]);
                    list.add(e);
                }
                data.put("list", list);
                return data;
            }
        }
        throw new Refuse("运单号不存在");
    }

    static Line ownLine(Request req, Member m, String orderGoodsId) throws Refuse {
        for (Order o : orders(m)) {
            for (Line l : o.goodses) {
                if (l.id.equals(orderGoodsId)) {
                    return l;
                }
            }
        }
        throw new Refuse("订单商品不存在");
    }

    /** Reviews one received goods; when every goods of the order is reviewed the order is done (state 4). */
    static Object comment(Request req) throws Refuse {
        Member m = req.member();
        Line l = ownLine(req, m, req.need("orderGoodsId", "订单商品不存在"));
        Order o = own(req.state, m, l.orderSerial);
        if (o.state != 3) {
            throw new Refuse("确认收货后才能评价");
        }
        if (l.goodsIscomment != 0) {
            throw new Refuse("该商品已评价");
        }
        String content = req.need("content", "请输入评价内容");
        int star = Math.max(1, Math.min(5, req.intParam("star", 5)));
        List<String> media = new ArrayList<>();
        for (String u : req.param("media", "").split(",")) {
            if (!u.trim().isEmpty()) {
                media.add(req.intParam("mediatype", 0) == 1 ? videoUrl(req.state, u.trim()) : u.trim());
            }
        }
        GoodsApi.addComment(req.state, m, l.goodsSerial, o.serial, l.id, star, content, media);
        l.goodsIscomment = 1;
        boolean all = true;
        for (Line x : o.goodses) {
            all &= x.goodsIscomment != 0;
        }
        if (all) {
            o.state = 4;
        }
        req.msg("评价成功");
        return null;
    }

    /** A video's URL from the id vod/createuploadvideo gave it; refuses when nothing was uploaded there. */
    static String videoUrl(State s, String videoId) throws Refuse {
        if (!s.files.containsKey(videoId)) {
            throw new Refuse("视频未上传");
        }
        return s.fileUrl(videoId);
    }

    /** Asks for a return (applyType 0), an exchange (1) or more goods (2) of a received goods. */
    static Object aftersale(Request req) throws Refuse {
        Member m = req.member();
        Line l = ownLine(req, m, req.need("orderGoodsId", "订单商品不存在"));
        if (l.goodsState != -1) {
            throw new Refuse(l.afterSale != null ? "已申请售后，请等待审核" : "确认收货后才能申请售后");
        }
        int applyType = req.intParam("applyType", -1);
        if (applyType < 0 || applyType > 2) {
            throw new Refuse("请选择售后类型");
        }
        AfterSale a = new AfterSale();
        a.applyType = applyType;
        a.text = req.need("text", "请输入退款说明");
        a.mediatype = req.intParam("mediatype", 0);
        a.media = a.mediatype == 1 && notEmpty(req.param("media")) ? videoUrl(req.state, req.param("media").trim()) : req.param("media", "");
        a.time = State.time(System.currentTimeMillis());
        l.afterSale = a;
        l.goodsState = 1;
        req.msg("提交成功");
        return null;
    }

    // ---------------------------------------------------------------- counts, lucky results

    static Object getordermesg(Request req) throws Refuse {
        Member m = req.member();
        shipDue(req.state);
        Map<String, Object> info;
        if (req.intParam("orderType", 0) == 1) {
            info = new LinkedHashMap<>();
            Map<String, Integer> store = storeOrderInfo == null ? null : storeOrderInfo.apply(m);
            for (String k : new String[]{"waitPay", "waitEvaluate", "waitReceived"}) {
                info.put(k, store == null ? 0 : store.getOrDefault(k, 0));
            }
        } else {
            info = orderInfo(m);
        }
        return java.util.Collections.singletonMap("orderInfo", info);
    }

    /** The member's draw codes, one list per issue, and the total won. */
    static Object luckyresult(Request req) throws Refuse {
        Member m = req.member();
        Map<String, List<JsonObject>> byIssue = new LinkedHashMap<>();
        BigDecimal won = BigDecimal.ZERO;
        for (JsonObject c : GoodsApi.luckyCodes(req.state, m)) {
            byIssue.computeIfAbsent(c.get("issue").getAsString(), k -> new ArrayList<>()).add(c.deepCopy());
            won = won.add(c.get("bonusAmount").getAsBigDecimal());
        }
        List<List<JsonObject>> groups = new ArrayList<>(byIssue.values());
        java.util.Collections.reverse(groups);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bonusTotal", won.setScale(2, RoundingMode.HALF_UP));
        data.put("luckyResult", groups);
        return data;
    }
}
