// Stand-in for the app's API server (not available here): shopping, pickup and discount coupons, super coupons and the 趣购 live round.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Coupons are whole counts held in Member.wallets: "coupon" (shopping), "lading" (pickup), "discount" (normal
 * discount), "group" (group-buy), "exper" (trial). Every change is a record of its kind (coupon/coupondetail).
 * composeCount (100) shopping coupons make one super coupon, locked lockHours, then it can be decomposed back or
 * listed for sale. coupon/buy pays count x facevalue from cwallet and places an order that is filled from the
 * listed super coupons of other members (oldest listing first; the seller gets facevalue per coupon in cwallet);
 * what is not filled waits for the next listing or is refunded when the order is cancelled. Group-buy coupons make
 * super discount coupons the same way.
 * <p>
 * 趣购: each entry costs one shopping coupon and puts facevalue x allotRate into the pool; every order restarts the
 * countDown. When it runs out (and at least min entries were placed) the round is drawn: the last order gets lucky of
 * the pool, the two orders before it share what is left after next (which rolls into the following round) and
 * every other order gets its entries back as pickup coupons. The round's state is pushed as QuGouMsgData over a
 * WebSocket (socketUrl of coupon/index): type 0 the round, type 1 "ordering open" with the member's counts.
 */
public class CouponApi {

    /** A super shopping or super discount coupon. */
    public static class Super {
        public String serial;
        /** 0 locked, 1 free, 2 listed (on sale / in a group order), 3 sold, 4 decomposed. */
        public int state;
        long unlockAt;
        /** Coupons of a listing not yet sold. */
        public int left;
        long listedSeq;
        String time;
        Member owner;
    }

    public static class Order {
        public String serial;
        Member buyer;
        long seq;
        public int couponCount;
        public int couponRemain;
        /** 0 unfilled, 1 partly, 2 filled, -1 cancelled. */
        public int state;
        String time;
    }

    /** A member's coupon state (Member.bag "coupon"). */
    public static class Box {
        public final List<Super> supers = new ArrayList<>();
        public final List<Super> superDiscounts = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public int remind;
    }

    static class Round {
        String issue;
        /** 1 open, 3 drawn. */
        int state = 1;
        String startTime;
        double poolBonus;
        int sum;
        long drawAt;
        /** Newest first. */
        final List<Map<String, Object>> orders = new ArrayList<>();
    }

    static final String[] SUPER_STATES = {"锁定中", "可出售", "出售中", "已售出", "已分解"};
    static final String[] SUPER_DISCOUNT_STATES = {"锁定中", "可拼单", "拼单中", "已成团", "已分解"};

    final ApiServer server;
    final State state;
    final JsonObject conf;
    final JsonObject qugou;
    final double facevalue;
    final int composeCount;
    long nextSeq = 1;
    int nextSerial = 80030001;

    Round round;
    /** Drawn rounds, newest first. */
    final List<Round> rounds = new ArrayList<>();
    final Live live = new Live();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "qugou-draw");
        t.setDaemon(true);
        return t;
    });
    ScheduledFuture<?> drawTask;

    static void register(ApiServer s) {
        s.state().mergeSeed("seed-coupon.json");
        CouponApi c = new CouponApi(s);
        s.on("coupon/index", c::index);
        s.on("coupon/buy", c::buy);
        s.on("coupon/compose", req -> c.compose(req, "coupon", "购物券数量不足", false));
        s.on("coupon/supercoupon", req -> c.supers(req, false));
        s.on("coupon/decompose", req -> c.decompose(req, false));
        s.on("coupon/sell", req -> c.list(req, false));
        s.on("coupon/cancel", req -> c.unlist(req, false));
        s.on("coupon/upremindstate", c::upremindstate);
        s.on("coupon/couponorder", c::couponorder);
        s.on("coupon/cancelcouponorder", c::cancelcouponorder);
        s.on("coupon/coupondetail", c::coupondetail);
        s.on("coupon/ladingdetail", req -> page(req, c.records(req.member(), "lading", false)));
        s.on("coupon/coupontrans", req -> c.transfer(req, "coupon", "购物券数量不足", "转出", "转入"));
        s.on("coupon/details", c::details);
        s.on("coupon/recycle", c::recycle);
        s.on("category/coupon", c::goods);
        s.on("exper/buy", c::experBuy);
        s.on("group/compose", req -> c.compose(req, "group", "拼团优惠券数量不足", true));
        s.on("group/transtodiscount", c::transtodiscount);
        s.on("superdiscount/superdiscountdetail", req -> c.supers(req, true));
        s.on("superdiscount/decompose", req -> c.decompose(req, true));
        s.on("superdiscount/heat", req -> c.list(req, true));
        s.on("superdiscount/cancel", req -> c.unlist(req, true));
        s.on("discount/senddiscount", req -> c.transfer(req, "discount", "优惠券数量不足", "转赠", "受赠"));
        s.on("active/buy", c::activeBuy);
        s.on("active/queryinfo", c::queryinfo);
        s.on("active/historys", req -> page(req, c.roundsJson()));
        s.on("active/detail", c::activeDetail);
        c.startLive();
        s.onStop(c::stop);
    }

    CouponApi(ApiServer s) {
        server = s;
        state = s.state();
        conf = state.seed.getAsJsonObject("coupon");
        qugou = state.seed.getAsJsonObject("qugou");
        facevalue = conf.get("facevalue").getAsDouble();
        composeCount = conf.get("composeCount").getAsInt();
        long now = System.currentTimeMillis();
        for (JsonElement e : conf.getAsJsonArray("members")) {
            seedMember(e.getAsJsonObject(), now);
        }
        for (JsonElement e : qugou.getAsJsonArray("rounds")) {
            JsonObject o = e.getAsJsonObject();
            Round r = newRound(o.get("issue").getAsString(), o.get("startTime").getAsString(), round == null ? 0 : round.poolBonus * qugou.get("next").getAsDouble());
            for (JsonElement oe : o.getAsJsonArray("orders")) {
                JsonArray a = oe.getAsJsonArray();
                enter(r, state.byPhone(a.get(0).getAsString()), a.get(1).getAsInt(), a.get(2).getAsString());
            }
            draw(r, false);
            round = r;
            rounds.add(0, r);
        }
        JsonObject cur = qugou.getAsJsonObject("current");
        round = newRound(cur.get("issue").getAsString(), State.time(now), round == null ? 0 : round.poolBonus * qugou.get("next").getAsDouble());
        for (JsonElement oe : cur.getAsJsonArray("orders")) {
            JsonArray a = oe.getAsJsonArray();
            enter(round, state.byPhone(a.get(0).getAsString()), a.get(1).getAsInt(), State.time(now));
        }
    }

    void seedMember(JsonObject o, long now) {
        String phone = o.get("phone").getAsString();
        Member m = state.byPhone(phone);
        if (m == null) {
            m = state.newMember(phone, o.get("password").getAsString(), 0);
            m.payPassword = o.get("payPassword").getAsString();
            m.nickname = o.get("nickname").getAsString();
        }
        for (Map.Entry<String, JsonElement> w : o.getAsJsonObject("wallets").entrySet()) {
            m.wallets.put(w.getKey(), w.getValue().getAsBigDecimal());
        }
        Box box = box(m);
        for (String kind : new String[]{"supers", "superDiscounts"}) {
            if (!o.has(kind)) {
                continue;
            }
            for (JsonElement e : o.getAsJsonArray(kind)) {
                JsonObject so = e.getAsJsonObject();
                Super su = newSuper(m, so.has("lockHours") ? so.get("lockHours").getAsDouble() : 0);
                su.serial = so.get("serial").getAsString();
                su.state = so.get("state").getAsInt();
                su.time = so.get("time").getAsString();
                if (su.state == 2) {
                    su.left = composeCount;
                    su.listedSeq = nextSeq++;
                }
                (kind.equals("supers") ? box.supers : box.superDiscounts).add(0, su);
            }
        }
        if (o.has("records")) {
            for (Map.Entry<String, JsonElement> k : o.getAsJsonObject("records").entrySet()) {
                JsonArray list = k.getValue().getAsJsonArray();
                int remain = 0;
                for (int i = 0; i < list.size(); i++) {
                    JsonArray a = list.get(i).getAsJsonArray();
                    int amount = a.get(1).getAsInt();
                    WalletApi.Record r = WalletApi.record(m, k.getKey(), a.size() > 2 ? "trans" : "coupon", BigDecimal.valueOf(amount),
                            a.get(0).getAsString(), a.size() > 2 ? a.get(2).getAsString() : "");
                    remain += amount;
                    r.remain = remain;
                    r.at = now - (list.size() - i) * 24L * 3600 * 1000;
                    r.time = State.time(r.at);
                }
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    public static Box box(Member m) {
        return m.bag("coupon", Box::new);
    }

    static int count(Member m, String kind) {
        return m.wallet(kind).intValue();
    }

    /** Adds delta coupons of a kind (refusing with msg below zero), listed in the kind's records (WalletApi). */
    static void add(Member m, String kind, int delta, String typeName, String remark, boolean trans, String msg) throws Refuse {
        WalletApi.move(m, kind, trans ? "trans" : "coupon", BigDecimal.valueOf(delta), typeName, remark, msg);
    }

    /** Gives a member normal discount coupons (prizes, conversions of other groups). */
    public static void addDiscount(Member m, int count, String typeName) throws Refuse {
        add(m, "discount", count, typeName, "", false, "优惠券数量不足");
    }

    /** Moves cwallet, listed in its balance records. */
    static void cash(Member m, double amount, String typeName, String remark, String msg) throws Refuse {
        WalletApi.move(m, "cwallet", money(amount), typeName, remark, msg);
    }

    static void payPassword(Request req, Member m) throws Refuse {
        String password = req.need("password", "请输入支付密码");
        if (m.authPwd() == 0) {
            throw new Refuse("请先设置支付密码");
        }
        if (!m.payPassword.equals(password)) {
            throw new Refuse("支付密码错误");
        }
    }

    /** A whole number of at least 1, or refuses with msg. */
    static int positive(String text, String msg) throws Refuse {
        try {
            int n = new BigDecimal(text.trim()).intValueExact();
            if (n >= 1) {
                return n;
            }
        } catch (Exception ignored) {
        }
        throw new Refuse(msg);
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(Math.round(v * 100) / 100.0);
    }

    static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** One page of a list, newest first: {currPage, pageSize, totalPage, totalRecord, resultList}. */
    static Map<String, Object> page(Request req, List<?> all) {
        int page = req.page();
        int size = req.pageSize(20);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currPage", page);
        data.put("pageSize", size);
        data.put("totalPage", (all.size() + size - 1) / size);
        data.put("totalRecord", all.size());
        data.put("resultList", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        return data;
    }

    // ---------------------------------------------------------------- shopping coupons

    Object index(Request req) throws Refuse {
        Member m = req.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("facevalue", facevalue);
        data.put("coupon", balance(m, "coupon", facevalue));
        data.put("lading", balance(m, "lading", conf.get("ladingFacevalue").getAsDouble()));
        data.put("superCoupons", supersJson(box(m).supers, false));
        data.put("couponOpenState", conf.get("couponOpenState").getAsInt());
        data.put("couponRemind", box(m).remind);
        data.put("couponRemindInfo", conf.get("remindInfo").getAsString());
        data.put("activeState", "1");
        Map<String, Object> active = new LinkedHashMap<>();
        active.put("issue", round.issue);
        active.put("state", round.state);
        active.put("startTime", round.startTime);
        active.put("poolBonus", cents(round.poolBonus));
        data.put("activeDetail", active);
        data.put("socketUrl", "ws://127.0.0.1:" + live.getPort() + "/active");
        data.put("couponAd", conf.get("ad").deepCopy());
        return data;
    }

    static Map<String, Object> balance(Member m, String kind, double facevalue) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("remain", count(m, kind));
        b.put("facevalue", facevalue);
        return b;
    }

    Object buy(Request req) throws Refuse {
        Member m = req.member();
        int n = positive(req.param("count", ""), "请输入购买数量");
        payPassword(req, m);
        Order o = new Order();
        o.serial = "CO" + (100000 + nextSeq);
        o.seq = nextSeq++;
        o.buyer = m;
        o.couponCount = n;
        o.couponRemain = n;
        o.time = State.time(System.currentTimeMillis());
        cash(m, -n * facevalue, "购买购物券", o.serial, "余额不足");
        box(m).orders.add(0, o);
        List<Super> listed = new ArrayList<>();
        for (Member seller : state.members.values()) {
            for (Super s : box(seller).supers) {
                if (seller != m && s.state == 2) {
                    listed.add(s);
                }
            }
        }
        listed.sort(Comparator.comparingLong(s -> s.listedSeq));
        for (Super s : listed) {
            fill(o, s);
        }
        return null;
    }

    /** Sells what it can of a listed super coupon to an order. */
    void fill(Order o, Super s) throws Refuse {
        int take = Math.min(o.couponRemain, s.left);
        if (take == 0) {
            return;
        }
        s.left -= take;
        if (s.left == 0) {
            s.state = 3;
        }
        o.couponRemain -= take;
        o.state = o.couponRemain == 0 ? 2 : 1;
        add(o.buyer, "coupon", take, "购买", "", false, "");
        cash(s.owner, take * facevalue, "出售超级购物券", s.serial, "");
    }

    Object compose(Request req, String kind, String msg, boolean discount) throws Refuse {
        Member m = req.member();
        int n = positive(req.param("count", ""), "请输入合成数量");
        payPassword(req, m);
        add(m, kind, -n * composeCount, "合成", "", false, msg);
        for (int i = 0; i < n; i++) {
            Super s = newSuper(m, conf.get("lockHours").getAsDouble());
            (discount ? box(m).superDiscounts : box(m).supers).add(0, s);
        }
        return null;
    }

    Super newSuper(Member m, double lockHours) {
        Super s = new Super();
        s.serial = String.valueOf(nextSerial++);
        s.owner = m;
        s.time = State.time(System.currentTimeMillis());
        s.unlockAt = System.currentTimeMillis() + (long) (lockHours * 3600 * 1000);
        return s;
    }

    List<Map<String, Object>> supersJson(List<Super> list, boolean discount) {
        List<Map<String, Object>> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Super s : list) {
            if (s.state == 0 && now >= s.unlockAt) {
                s.state = 1;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("serial", s.serial);
            o.put("facevalue", composeCount * facevalue);
            o.put("state", s.state);
            o.put("stateName", (discount ? SUPER_DISCOUNT_STATES : SUPER_STATES)[s.state]);
            long left = Math.max(0, (s.unlockAt - now) / 1000);
            o.put("countdownTime", s.state == 0 ? String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60) : "");
            o.put("time", s.time);
            out.add(o);
        }
        return out;
    }

    Object supers(Request req, boolean discount) throws Refuse {
        Box box = box(req.member());
        return page(req, supersJson(discount ? box.superDiscounts : box.supers, discount));
    }

    /** The member's super coupon by serial, refreshed (a lock that ran out makes it free). */
    Super superOf(Member m, String serial, boolean discount) throws Refuse {
        List<Super> list = discount ? box(m).superDiscounts : box(m).supers;
        supersJson(list, discount);
        for (Super s : list) {
            if (s.serial.equals(serial)) {
                return s;
            }
        }
        throw new Refuse(discount ? "超级优惠券不存在" : "超级购物券不存在");
    }

    Object decompose(Request req, boolean discount) throws Refuse {
        Member m = req.member();
        Super s = superOf(m, req.need("serial"), discount);
        payPassword(req, m);
        if (s.state != 1) {
            throw new Refuse("该券当前" + (discount ? SUPER_DISCOUNT_STATES : SUPER_STATES)[s.state] + "，不能分解");
        }
        s.state = 4;
        add(m, discount ? "discount" : "coupon", composeCount, "分解", "", false, "");
        return null;
    }

    /** Lists a free super coupon for sale (coupon/sell) or in a group order (superdiscount/heat). */
    Object list(Request req, boolean discount) throws Refuse {
        Member m = req.member();
        Super s = superOf(m, req.need("serial"), discount);
        payPassword(req, m);
        if (s.state != 1) {
            throw new Refuse("该券当前" + (discount ? SUPER_DISCOUNT_STATES : SUPER_STATES)[s.state] + "，不能" + (discount ? "拼单" : "出售"));
        }
        s.state = 2;
        s.left = composeCount;
        s.listedSeq = nextSeq++;
        if (!discount) {
            List<Order> waiting = new ArrayList<>();
            for (Member buyer : state.members.values()) {
                for (Order o : box(buyer).orders) {
                    if (buyer != m && (o.state == 0 || o.state == 1)) {
                        waiting.add(o);
                    }
                }
            }
            waiting.sort(Comparator.comparingLong(o -> o.seq));
            for (Order o : waiting) {
                fill(o, s);
            }
        }
        return null;
    }

    Object unlist(Request req, boolean discount) throws Refuse {
        Member m = req.member();
        Super s = superOf(m, req.need("serial"), discount);
        if (s.state != 2) {
            throw new Refuse(discount ? "该券未在拼单中" : "该券未在出售中");
        }
        if (s.left < composeCount) {
            throw new Refuse("已部分成交，不能撤销");
        }
        s.state = 1;
        return null;
    }

    Object upremindstate(Request req) throws Refuse {
        Member m = req.member();
        int on = req.intParam("state", -1);
        if (on != 0 && on != 1) {
            throw new Refuse("参数错误");
        }
        payPassword(req, m);
        box(m).remind = on;
        req.msg(on == 1 ? "合成提醒已开通" : "合成提醒已关闭");
        return null;
    }

    Object couponorder(Request req) throws Refuse {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : box(req.member()).orders) {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("serial", o.serial);
            j.put("couponFacevalue", facevalue);
            j.put("couponCount", o.couponCount);
            j.put("couponRemain", o.couponRemain);
            j.put("state", o.state);
            j.put("stateName", o.state == -1 ? "已撤销" : new String[]{"未成交", "部分成交", "全部成交"}[o.state]);
            j.put("time", o.time);
            out.add(j);
        }
        return page(req, out);
    }

    Object cancelcouponorder(Request req) throws Refuse {
        Member m = req.member();
        String serial = req.need("serial");
        for (Order o : box(m).orders) {
            if (o.serial.equals(serial)) {
                if (o.state != 0 && o.state != 1) {
                    throw new Refuse("该订单不能撤销");
                }
                o.state = -1;
                cash(m, o.couponRemain * facevalue, "撤销购物券订单", o.serial, "");
                return null;
            }
        }
        throw new Refuse("订单不存在");
    }

    List<Map<String, Object>> records(Member m, String kind, boolean transOnly) {
        double fv = kind.equals("lading") ? conf.get("ladingFacevalue").getAsDouble() : facevalue;
        List<Map<String, Object>> out = new ArrayList<>();
        for (WalletApi.Record r : WalletApi.records(m, kind)) {
            if (transOnly && !"trans".equals(r.kind)) {
                continue;
            }
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", String.valueOf(r.id));
            j.put("typeName", r.typeName);
            j.put("facevalue", fv);
            j.put("amount", (int) r.amount);
            j.put("remain", (int) r.remain);
            j.put("remark", r.remark);
            j.put("time", r.time);
            out.add(j);
        }
        return out;
    }

    Object coupondetail(Request req) throws Refuse {
        String kind = req.param("couponType", "coupon");
        if (!Arrays.asList("coupon", "discount", "group").contains(kind)) {
            throw new Refuse("券类型错误");
        }
        return page(req, records(req.member(), kind, req.intParam("queryType", 0) == 1));
    }

    /** Gives coupons of a kind to another member (captcha of the member's own phone and pay password). */
    Object transfer(Request req, String kind, String msg, String outName, String inName) throws Refuse {
        Member m = req.member();
        String target = req.need("target", "请输入对方手机号");
        if (target.equals(m.phone)) {
            throw new Refuse("不能给自己账号转账");
        }
        Member to = state.byPhone(target);
        if (to == null) {
            throw new Refuse("对方账号不存在");
        }
        int n = positive(req.param("amount", ""), "请输入转账数量");
        state.checkCaptcha(m.phone, req.need("captcha", "请输入验证码"));
        payPassword(req, m);
        add(m, kind, -n, outName, to.phone, true, msg);
        add(to, kind, n, inName, m.phone, true, "");
        state.useCaptcha(m.phone);
        return null;
    }

    /** The shopping-coupon balance and records in the shape of personal/cwalletlist. */
    Object details(Request req) throws Refuse {
        Map<String, Object> data = WalletApi.list(req, "coupon");
        data.put("cremian", String.valueOf(count(req.member(), "coupon")));
        data.put("operationFee", conf.get("recycleFee").getAsDouble());
        return data;
    }

    /** Sells coupons back at facevalue less the fee, paid into cwallet. */
    Object recycle(Request req) throws Refuse {
        Member m = req.member();
        int n = positive(req.param("amount", ""), "请输入正确的回收数量");
        payPassword(req, m);
        add(m, "coupon", -n, "回收", "", false, "购物券数量不足");
        cash(m, n * facevalue * (1 - conf.get("recycleFee").getAsDouble()), "购物券回收", n + "张", "");
        return null;
    }

    /** The goods that accept coupons, filtered by category (sub or serial, top or child) and keyword, sorted. */
    Object goods(Request req) {
        Map<String, String> parent = new LinkedHashMap<>();
        for (JsonElement c : state.seedArray("categories")) {
            for (JsonElement child : c.getAsJsonObject().getAsJsonArray("children")) {
                parent.put(child.getAsJsonObject().get("serial").getAsString(), c.getAsJsonObject().get("serial").getAsString());
            }
        }
        List<String> accepted = new ArrayList<>();
        conf.getAsJsonArray("goods").forEach(e -> accepted.add(e.getAsString()));
        // the app sends an unset serial as "null"
        String category = req.param("sub", "").replace("null", "");
        category = category.isEmpty() ? req.param("serial", "").replace("null", "") : category;
        String keyword = req.param("keyword", "").replace("null", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.seedArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            String cat = g.get("categorySerial").getAsString();
            if (accepted.contains(g.get("serial").getAsString()) && g.get("name").getAsString().contains(keyword)
                    && (category.isEmpty() || category.equals(cat) || category.equals(parent.get(cat)))) {
                out.add(g.deepCopy());
            }
        }
        String field = new String[]{"", "sales", "sellPrice", "praiseRate", "showtime"}[Math.max(0, Math.min(4, req.intParam("sortField", 0)))];
        if (!field.isEmpty()) {
            Comparator<JsonObject> by = field.equals("showtime") ? Comparator.comparing(g -> g.get(field).getAsString())
                    : Comparator.comparingDouble(g -> g.get(field).getAsDouble());
            out.sort(field.equals("sellPrice") && req.intParam("sort", 1) == 0 ? by : by.reversed());
        }
        return page(req, out);
    }

    // ---------------------------------------------------------------- discount coupons

    Object experBuy(Request req) throws Refuse {
        Member m = req.member();
        int n = positive(req.param("count", ""), "请输入购买数量");
        payPassword(req, m);
        cash(m, -n * conf.get("experPrice").getAsDouble(), "购买体验券", n + "张", "余额不足");
        add(m, "exper", n, "购买", "", false, "");
        return null;
    }

    Object transtodiscount(Request req) throws Refuse {
        Member m = req.member();
        int n = positive(req.param("count", ""), "请输入转换数量");
        payPassword(req, m);
        add(m, "group", -n, "转换", "", false, "拼团优惠券数量不足");
        add(m, "discount", n, "拼团转换", "", false, "");
        return null;
    }

    // ---------------------------------------------------------------- 趣购

    Round newRound(String issue, String startTime, double carried) {
        Round r = new Round();
        r.issue = issue;
        r.startTime = startTime;
        r.poolBonus = carried;
        return r;
    }

    void enter(Round r, Member m, int n, String time) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("phone", m.phone);
        o.put("time", time);
        o.put("sum", n);
        o.put("bonus", 0.0);
        r.orders.add(0, o);
        r.sum += n;
        r.poolBonus += n * facevalue * qugou.get("allotRate").getAsDouble();
        r.drawAt = System.currentTimeMillis() + qugou.get("countDown").getAsLong() * 1000;
    }

    /** Shares the pool out (into wallets when credit) and closes the round; prize orders come first. */
    void draw(Round r, boolean credit) {
        double lucky = qugou.get("lucky").getAsDouble();
        double rest = 1 - lucky - qugou.get("next").getAsDouble();
        List<Map<String, Object>> orders = r.orders;
        for (int i = 0; i < orders.size() && i < 3; i++) {
            double share = i == 0 ? lucky + (orders.size() == 1 ? rest : 0) : (orders.size() == 2 ? rest : rest / 2);
            orders.get(i).put("bonus", cents(r.poolBonus * share));
        }
        if (credit) {
            for (Map<String, Object> o : orders) {
                Member m = state.byPhone((String) o.get("phone"));
                double bonus = (Double) o.get("bonus");
                try {
                    if (bonus > 0) {
                        cash(m, bonus, "趣购奖金", "第" + r.issue + "期", "");
                    } else {
                        add(m, "lading", (Integer) o.get("sum"), "趣购返券", "第" + r.issue + "期", false, "");
                    }
                } catch (Refuse ignored) {
                }
            }
        }
        r.state = 3;
        r.poolBonus = cents(r.poolBonus);
    }

    Map<String, Object> roundJson(Round r) {
        Map<String, Object> j = new LinkedHashMap<>();
        int countDown = qugou.get("countDown").getAsInt();
        j.put("issue", r.issue);
        j.put("state", r.state);
        j.put("poolBonus", cents(r.poolBonus));
        j.put("sum", r.sum);
        j.put("startTime", r.startTime);
        j.put("countDown", countDown);
        j.put("countDownSub", qugou.get("countDownSub").getAsString());
        j.put("countDownNowShow", r.state != 1 ? 0 : r.sum > 0 ? (int) Math.max(0, (r.drawAt - System.currentTimeMillis()) / 1000) : countDown);
        return j;
    }

    List<Map<String, Object>> roundsJson() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Round r : rounds) {
            out.add(roundJson(r));
        }
        return out;
    }

    Round roundOf(String issue) throws Refuse {
        if (round.issue.equals(issue)) {
            return round;
        }
        for (Round r : rounds) {
            if (r.issue.equals(issue)) {
                return r;
            }
        }
        throw new Refuse("期号不存在");
    }

    /** Entries the member placed in a round. */
    static int entries(Round r, Member m) {
        int n = 0;
        for (Map<String, Object> o : r.orders) {
            if (m.phone.equals(o.get("phone"))) {
                n += (Integer) o.get("sum");
            }
        }
        return n;
    }

    Map<String, Object> baseInfo(Round r, Member m) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("count", String.valueOf(entries(r, m)));
        b.put("remain", count(m, "coupon"));
        return b;
    }

    Object activeBuy(Request req) throws Refuse {
        Member m = req.member();
        if (!round.issue.equals(req.need("issue")) || round.state != 1) {
            throw new Refuse("本期已结束");
        }
        int n = positive(req.param("count", "1"), "请输入下单数量");
        add(m, "coupon", -n, "趣购", "第" + round.issue + "期", false, "购物券数量不足");
        enter(round, m, n, State.time(System.currentTimeMillis()));
        scheduleDraw();
        live.pushAll();
        return null;
    }

    Object queryinfo(Request req) throws Refuse {
        Member m = req.member();
        Round r = roundOf(req.need("issue"));
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", "趣购第" + r.issue + "期");
        share.put("content", "1张购物券参与1次，当前奖池" + cents(r.poolBonus) + "元");
        share.put("imageUrl", req.url("/img/qugou.png"));
        share.put("url", req.url("/downloadapp.htm?recommend=" + m.phone));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baseInfo", baseInfo(r, m));
        data.put("shareBean", share);
        return data;
    }

    Object activeDetail(Request req) throws Refuse {
        req.member();
        Round r = roundOf(req.need("issue"));
        List<Map<String, Object>> orders = new ArrayList<>(r.orders);
        orders.sort(Comparator.comparingDouble(o -> -(Double) o.get("bonus")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("active", roundJson(r));
        data.put("orders", page(req, orders));
        return data;
    }

    /** Draws the round when its countDown has run out (with enough entries), then opens the next one. */
    void scheduleDraw() {
        if (drawTask != null) {
            drawTask.cancel(false);
        }
        if (round.sum < qugou.get("min").getAsInt()) {
            return;
        }
        drawTask = timer.schedule(() -> {
            synchronized (state) {
                if (round.state != 1 || System.currentTimeMillis() < round.drawAt) {
                    return;
                }
                draw(round, true);
                rounds.add(0, round);
                round = newRound(String.valueOf(Integer.parseInt(round.issue) + 1), State.time(System.currentTimeMillis()),
                        round.poolBonus * qugou.get("next").getAsDouble());
                live.pushAll();
            }
        }, Math.max(0, round.drawAt - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }

    /** A QuGouMsgData: {code 1, msg, data {type, content}}. */
    static String msg(int type, Map<String, Object> content) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("content", content);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("code", 1);
        msg.put("msg", "");
        msg.put("data", data);
        return ApiServer.GSON.toJson(msg);
    }

    Map<String, Object> roundContent() {
        Map<String, Object> cons = new LinkedHashMap<>();
        for (String k : new String[]{"next", "lucky", "allotRate", "min"}) {
            cons.put(k, qugou.get(k));
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("activeDetail", roundJson(round));
        c.put("activeOrders", round.orders);
        c.put("systemParamActiveCons", cons);
        return c;
    }

    void startLive() {
        live.setReuseAddr(true);
        live.setDaemon(true);
        live.start();
        try {
            live.started.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        scheduleDraw();
    }

    void stop() {
        timer.shutdownNow();
        try {
            live.stop(1000);
        } catch (InterruptedException ignored) {
        }
    }

    /** The round's WebSocket: a connection's member comes from the signed query (token), as for the API. */
    class Live extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Live() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            Request req = new Request(server, "GET", path.replaceFirst("\\?.*", ""));
            Request.parseForm(path.contains("?") ? path.substring(path.indexOf('?') + 1) : "", req.params);
            synchronized (state) {
                if (!ApiServer.signOk(req)) {
                    conn.send("{\"code\":0,\"msg\":\"签名错误\"}");
                    conn.close();
                    return;
                }
                conn.setAttachment(req.memberOrNull());
                push(conn);
            }
        }

        /** The round (type 0) and, while it is open, "ordering open" with the member's counts (type 1). */
        void push(WebSocket conn) {
            try {
                conn.send(msg(0, roundContent()));
                if (round.state == 1) {
                    Member m = conn.getAttachment();
                    Map<String, Object> c = new LinkedHashMap<>();
                    if (m != null) {
                        c.put("baseInfo", baseInfo(round, m));
                    }
                    conn.send(msg(1, c));
                }
            } catch (Exception e) {
                server.log.println("qugou push: " + e);
            }
        }

        void pushAll() {
            for (WebSocket conn : getConnections()) {
                push(conn);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                server.log.println("qugou socket: " + ex);
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
