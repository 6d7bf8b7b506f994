// Stand-in for the app's API server (not available here): candy, vouchers to candy, digital coins, the lucky wheel.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shapes: Data_candy_candy_info, Data_candy_candy_recieve, Data_candy_details, Data_candy_dividend_record,
 * Data_candy_publish_record, Data_personal_cwalletlist (vwallet/details, coin/coindetail), Data_coin_coininfo,
 * Data_coin_rechargeinfo, Data_coin_extractinfo, Data_lottery_index, Data_lottery_lotterydraw,
 * Data_lottery_lotterydetails. Candy issue periods ("candyPeriods"), coins ("coins") and the wheel's ten
 * prizes ("lotteryPrizes", drawn by weight) are in seed-wallet.json; coin balances are wallets "coin_CODE".
 */
public class PerkApi {

    /** A member's perk state (bag "perks"). */
    public static class Perks {
        /** Candy still to be collected (the floating parts) and candy locked. */
        public BigDecimal candyRelease = BigDecimal.ZERO;
        public BigDecimal candyLock = BigDecimal.ZERO;
        public int spins;
        public final List<Prize> prizes = new ArrayList<>();
        public final Map<String, String> coinAddresses = new LinkedHashMap<>();
        public boolean vwalletAdjusted;
    }

    /** A prize won on the wheel (Data_lottery_index MemberLotteryDetail). */
    public static class Prize {
        public String id;
        public String phone;
        public int type;
        public JsonObject goods;
        public AddressApi.Address memberAddress;
        public double cwalletAmount;
        public int discountCount;
        public int state;
        public String stateName = "待领取";
        public String orderSerial = "";
        public String time;
    }

    static void register(ApiServer s) {
        s.on("candy/candy/info", PerkApi::candyInfo);
        s.on("candy/candy/recieve", PerkApi::candyRecieve);
        s.on("candy/details", req -> WalletApi.list(req, "candy"));
        s.on("candy/dividend/record", PerkApi::dividend);
        s.on("candy/publish/record", PerkApi::publish);
        s.on("vwallet/details", PerkApi::vwalletDetails);
        s.on("vwallet/transformcandy", PerkApi::transformcandy);
        s.on("coin/coininfo", PerkApi::coininfo);
        s.on("coin/coindetail", PerkApi::coindetail);
        s.on("coin/rechargeinfo", PerkApi::rechargeinfo);
        s.on("coin/extractinfo", PerkApi::extractinfo);
        s.on("coin/extract", PerkApi::extract);
        s.on("lottery/index", PerkApi::lotteryIndex);
        s.on("lottery/lotterydraw", PerkApi::lotterydraw);
        s.on("lottery/lotterydetails", req -> WalletApi.page(req, perks(req.state, req.member()).prizes));
        s.on("lottery/recievepacket", PerkApi::recievepacket);
        s.on("lottery/recievediscount", PerkApi::recievediscount);
        s.on("lottery/recievegoods", PerkApi::recievegoods);
    }

    public static Perks perks(State state, Member m) {
        return m.bag("perks", () -> {
            Perks p = new Perks();
            p.spins = state.seed.getAsJsonObject("walletConfig").get("lotterySpins").getAsInt();
            return p;
        });
    }

    // ---- candy ----

    static Map<String, Object> memberCandy(State state, Member m) {
        Perks p = perks(state, m);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("total", m.wallet("candy").doubleValue());
        c.put("remain", m.wallet("candy").subtract(p.candyLock).doubleValue());
        c.put("lock", p.candyLock.doubleValue());
        c.put("release", p.candyRelease.doubleValue());
        return c;
    }

    /** The candy to collect shown as equal parts (at most candyPartsShown); a last smaller rest is one part. */
    static Object candyInfo(Request req) throws Refuse {
        Member m = req.member();
        JsonObject c = WalletApi.config(req);
        BigDecimal release = perks(req.state, m).candyRelease;
        BigDecimal part = c.get("candyPartAmount").getAsBigDecimal();
        int parts = Math.min(release.divide(part, 0, RoundingMode.DOWN).intValue(), c.get("candyPartsShown").getAsInt());
        if (parts == 0 && release.signum() > 0) {
            parts = 1;
            part = release;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberCandy", memberCandy(req.state, m));
        data.put("part", parts);
        data.put("partAmount", part.doubleValue());
        return data;
    }

    static Object candyRecieve(Request req) throws Refuse {
        Member m = req.member();
        Perks p = perks(req.state, m);
        BigDecimal amount = WalletApi.amount(req, "没有可领取的糖果");
        if (amount.compareTo(p.candyRelease) > 0) {
            throw new Refuse("没有可领取的糖果");
        }
        p.candyRelease = p.candyRelease.subtract(amount);
        WalletApi.move(m, "candy", "recieve", amount, "领取糖果", "", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("memberCandy", memberCandy(req.state, m));
        return data;
    }

    /** Candy dividends: the balance records of kind "dividend". */
    static Object dividend(Request req) throws Refuse {
        Member m = req.member();
        List<WalletApi.Record> rows = new ArrayList<>();
        double sum = 0;
        for (WalletApi.Record r : WalletApi.records(m, "cwallet")) {
            if ("dividend".equals(r.kind)) {
                rows.add(r);
                sum += r.amount;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dividendAmount", sum);
        data.put("records", WalletApi.page(req, rows));
        return data;
    }

    static Object publish(Request req) throws Refuse {
        req.member();
        List<JsonElement> rows = new ArrayList<>();
        double total = 0;
        for (JsonElement e : req.state.seedArray("candyPeriods")) {
            rows.add(0, e);
            total += e.getAsJsonObject().get("total").getAsDouble();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("publishTotal", total);
        data.put("records", WalletApi.page(req, rows));
        return data;
    }

    /** The period being issued (empty finishTime), or null when all are done. */
    static JsonObject currentPeriod(State state) {
        for (JsonElement e : state.seedArray("candyPeriods")) {
            if (e.getAsJsonObject().get("finishTime").getAsString().isEmpty()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- vouchers ----

    static Object vwalletDetails(Request req) throws Refuse {
        Member m = req.member();
        Map<String, Object> data = WalletApi.list(req, "vwallet");
        data.put("vremain", m.walletText("vwallet"));
        JsonObject period = currentPeriod(req.state);
        if (period != null) {
            data.put("candyPublistInfo", period.deepCopy());
        }
        return data;
    }

    /** Vouchers to candy at the current price, as far as the period's stock goes. */
    static Object transformcandy(Request req) throws Refuse {
        Member m = req.member();
        BigDecimal amount = WalletApi.amount(req, "请输入转换金额");
        WalletApi.checkPay(req, m);
        JsonObject period = currentPeriod(req.state);
        if (period == null) {
            throw new Refuse("糖果已发行完毕");
        }
        BigDecimal price = period.get("price").getAsBigDecimal();
        if (price.compareTo(BigDecimal.valueOf(req.doubleParam("price", -1))) != 0) {
            throw new Refuse("糖果价格已变动，请重新进入");
        }
        BigDecimal candy = amount.divide(price, 2, RoundingMode.DOWN);
        BigDecimal stock = period.get("remain").getAsBigDecimal();
        if (candy.compareTo(stock) > 0) {
            throw new Refuse("糖果库存不足");
        }
        WalletApi.move(m, "vwallet", "exchange", amount.negate(), "转换糖果", candy.toPlainString() + "个", "代金券余额不足");
        WalletApi.move(m, "candy", "exchange", candy, "代金券转换", "代金券" + WalletApi.money(amount), "");
        stock = stock.subtract(candy);
        period.addProperty("remain", stock);
        if (stock.signum() == 0) {
            period.addProperty("finishTime", State.time(System.currentTimeMillis()));
        }
        req.msg("转换成功");
        return null;
    }

    // ---- coins ----

    static JsonObject coin(Request req, String code) throws Refuse {
        for (JsonElement e : req.state.seedArray("coins")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refuse("币种不存在");
    }

    static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    static Object coininfo(Request req) throws Refuse {
        Member m = req.member();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : req.state.seedArray("coins")) {
            JsonObject c = e.getAsJsonObject();
            BigDecimal remain = m.wallet("coin_" + c.get("code").getAsString());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("code", c.get("code").getAsString());
            row.put("coinIcon", c.get("coinIcon").getAsString());
            row.put("remain", remain.doubleValue());
            row.put("coinPriceCNY", remain.multiply(c.get("priceCNY").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP).doubleValue());
            list.add(row);
        }
        return list;
    }

    /** queryType comes as "0&amp;code=BTC" (ShuZiYueFragment joins them): 0 all, 1 deposits, 2 withdrawals. */
    static Object coindetail(Request req) throws Refuse {
        Member m = req.member();
        String[] q = req.param("queryType", "0").split("&code=");
        String code = q.length > 1 ? q[1] : req.param("code", "");
        coin(req, code);
        String wallet = "coin_" + code;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain", plain(m.wallet(wallet)));
        data.put("details", WalletApi.page(req, WalletApi.rows(m, wallet, q[0], "1", "recharge", "2", "extract")));
        return data;
    }

    /** The member's own deposit address for the coin, made once from the member and the coin. */
    static Object rechargeinfo(Request req) throws Refuse {
        Member m = req.member();
        JsonObject c = coin(req, req.need("code", "请选择币种"));
        String code = c.get("code").getAsString();
        String address = perks(req.state, m).coinAddresses.computeIfAbsent(code, k -> {
            String prefix = c.get("addressPrefix").getAsString();
            return prefix + hex(m.uuid + ":" + code + ":" + m.registerTime).substring(0, prefix.equals("0x") ? 40 : 33);
        });
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("address", address);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coinWallet", wallet);
        return data;
    }

    static String hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object extractinfo(Request req) throws Refuse {
        Member m = req.member();
        JsonObject c = coin(req, req.need("code", "请选择币种"));
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("remain", m.wallet("coin_" + c.get("code").getAsString()).doubleValue());
        Map<String, Object> extract = new LinkedHashMap<>();
        extract.put("coinFee", c.get("coinFee").getAsString());
        extract.put("min", c.get("min").getAsDouble());
        extract.put("max", c.get("max").getAsDouble());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coinWallet", wallet);
        data.put("extract", extract);
        return data;
    }

    /** A withdrawal to an outside address: the coins go now, the fee comes off what arrives. */
    static Object extract(Request req) throws Refuse {
        Member m = req.member();
        JsonObject c = coin(req, req.need("code", "请选择币种"));
        String address = req.need("address", "请输入提币地址");
        BigDecimal amount = WalletApi.amount(req, "请输入提币数量");
        BigDecimal min = c.get("min").getAsBigDecimal();
        BigDecimal max = c.get("max").getAsBigDecimal();
        if (amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            throw new Refuse("提币范围：" + min.toPlainString() + "-" + max.toPlainString());
        }
        BigDecimal fee = c.get("coinFee").getAsBigDecimal();
        WalletApi.Record r = WalletApi.move(m, "coin_" + c.get("code").getAsString(), "extract", amount.negate(), "提币",
                "到账" + plain(amount.subtract(fee)) + "，手续费" + plain(fee) + "，地址" + address, "余额不足");
        r.state = 0;
        r.stateName = "审核中";
        req.msg("提交成功");
        return null;
    }

    // ---- lucky wheel ----

    static Prize unclaimed(Perks p) {
        for (Prize x : p.prizes) {
            if (x.state == 0) {
                return x;
            }
        }
        return null;
    }

    static Object lotteryIndex(Request req) throws Refuse {
        Member m = req.member();
        Perks p = perks(req.state, m);
        List<Map<String, Object>> wheel = new ArrayList<>();
        for (JsonElement e : req.state.seedArray("lotteryPrizes")) {
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("typeName", e.getAsJsonObject().get("typeName").getAsString());
            slot.put("img", e.getAsJsonObject().get("img").getAsString());
            wheel.add(slot);
        }
        List<Prize> winners = new ArrayList<>();
        for (Member other : req.state.members.values()) {
            Perks op = (Perks) other.bag.get("perks");
            if (op != null) {
                winners.addAll(op.prizes);
            }
        }
        winners.sort((a, b) -> b.time.compareTo(a.time));
        Prize mine = unclaimed(p);
        if (mine != null && mine.type == 0) {
            mine.memberAddress = AddressApi.preferred(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lotteryRemain", p.spins);
        data.put("lotteryPrizeList", wheel);
        data.put("lotteryList", winners.subList(0, Math.min(20, winners.size())));
        data.put("memberLotteryDetail", mine);
        return data;
    }

    /** One spin: a slot drawn by the prizes' weights becomes the member's unclaimed prize. */
    static Object lotterydraw(Request req) throws Refuse {
        Member m = req.member();
        Perks p = perks(req.state, m);
        if (p.spins <= 0) {
            throw new Refuse("抽奖次数已用完");
        }
        if (unclaimed(p) != null) {
            throw new Refuse("请先领取上次的奖品");
        }
        List<JsonElement> slots = new ArrayList<>();
        req.state.seedArray("lotteryPrizes").forEach(slots::add);
        int sum = 0;
        for (JsonElement e : slots) {
            sum += e.getAsJsonObject().get("weight").getAsInt();
        }
        int pick = req.state.random.nextInt(sum);
        int slot = 0;
        while (pick >= slots.get(slot).getAsJsonObject().get("weight").getAsInt()) {
            pick -= slots.get(slot).getAsJsonObject().get("weight").getAsInt();
            slot++;
        }
        JsonObject s = slots.get(slot).getAsJsonObject();
        Prize x = new Prize();
        x.id = "L" + WalletApi.IDS.incrementAndGet();
        x.phone = m.phone;
        x.type = s.get("type").getAsInt();
        if (x.type == 0) {
            x.goods = GoodsApi.variant(req.state, s.get("goodsSerial").getAsString(), "");
        }
        x.cwalletAmount = s.has("cwalletAmount") ? s.get("cwalletAmount").getAsDouble() : 0;
        x.discountCount = s.has("discountCount") ? s.get("discountCount").getAsInt() : 0;
        x.time = State.time(System.currentTimeMillis());
        p.prizes.add(0, x);
        p.spins--;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("resultLottery", slot);
        return data;
    }

    /** The member's unclaimed prize of that id and type. */
    static Prize claim(Request req, Member m, int type) throws Refuse {
        String id = req.need("id", "奖品不存在");
        for (Prize x : perks(req.state, m).prizes) {
            if (x.id.equals(id) && x.type == type) {
                if (x.state != 0) {
                    throw new Refuse("奖品已领取");
                }
                return x;
            }
        }
        throw new Refuse("奖品不存在");
    }

    static void claimed(Request req, Prize x) {
        x.state = 1;
        x.stateName = "已领取";
        x.memberAddress = null;
        req.msg("领取成功");
    }

    static Object recievepacket(Request req) throws Refuse {
        Member m = req.member();
        Prize x = claim(req, m, 1);
        WalletApi.move(m, "cwallet", "lottery", BigDecimal.valueOf(x.cwalletAmount), "转盘红包", "", "");
        claimed(req, x);
        return null;
    }

    static Object recievediscount(Request req) throws Refuse {
        Member m = req.member();
        Prize x = claim(req, m, 2);
        CouponApi.addDiscount(m, x.discountCount, "转盘奖品");
        claimed(req, x);
        return null;
    }

    static Object recievegoods(Request req) throws Refuse {
        Member m = req.member();
        Prize x = claim(req, m, 0);
        String addressId = req.param("addressId", "");
        if (AddressApi.find(m, addressId) == null) {
            throw new Refuse("请选择收货地址");
        }
        x.orderSerial = OrderApi.freeOrder(req.state, m, x.goods.get("serial").getAsString(), "", addressId, "转盘奖品");
        claimed(req, x);
        return null;
    }
}
