// Stand-in for the app's API server (not available here): balance, top-up, withdrawal, transfers, points, 支点, bank card, activity, contribution, old vouchers.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shapes: Data_personal_cwalletlist (every "...walletlist" / "details" list), Data_personal_cwalletrecharge,
 * Data_personal_recharge, Data_personal_cwalletextract, Data_personal_querycwalletremain, Data_personal_getname,
 * Data_personal_transinfo, Data_personal_getbanks, Data_personal_everydaystat. Balances are Member.wallets
 * (cwallet, pwallet 积分, swallet 支点, active, contribute, vwallet ...); every change is a {@link Record}
 * in the member's bag "walletRecords", newest first. Config: seed-wallet.json "walletConfig".
 */
public class WalletApi {

    /** One line of a wallet's details (Data_personal_cwalletlist MingXiBean). */
    public static class Record {
        public long id;
        public int uuid;
        public String tradeHash;
        public double amount;
        public int state = 1;
        public String stateName = "";
        public double remain;
        public String remark = "";
        public String time;
        public int type;
        public String typeName;
        /** recharge, extract, trans, ... (a list's queryType picks by it). */
        transient String kind;
        /** False for a top-up not paid yet: it did not move the balance. */
        transient boolean moved = true;
        transient long at;
    }

    /** The member's bound bank card (bag "bank"). */
    public static class Bank {
        public int bankType;
        public String bankName;
        public String bankImg;
        public String account;
        public String province = "";
        public String city = "";
        public String subbranch;
        public String phone;
    }

    static final AtomicLong IDS = new AtomicLong(100000);
    static final long DAY = 24L * 3600 * 1000;

    static void register(ApiServer s) {
        s.state.mergeSeed("seed-wallet.json");
        seedMembers(s.state);
        s.on("personal/cwalletlist", req -> list(req, "cwallet", "1", "recharge", "2", "trans", "3", "extract"));
        s.on("personal/pwalletlist", req -> list(req, "pwallet", "1", "trans"));
        s.on("personal/swalletlist", req -> list(req, "swallet", "1", "trans"));
        s.on("personal/vwalletlist", req -> list(req, "vwallet"));
        s.on("personal/activity/details", WalletApi::activity);
        s.on("personal/contribute/details", WalletApi::contribute);
        s.on("personal/twalletlist", WalletApi::twalletlist);
        s.on("personal/changetokentrans", WalletApi::changetokentrans);
        s.on("personal/querycwalletremain", WalletApi::querycwalletremain);
        s.on("personal/cwalletrecharge", WalletApi::cwalletrecharge);
        s.on("personal/recharge", WalletApi::recharge);
        s.on("personal/savecwalletrecharge", WalletApi::savecwalletrecharge);
        s.on("personal/cwalletextract", WalletApi::cwalletextract);
        s.on("personal/savecwalletextract", WalletApi::savecwalletextract);
        s.on("personal/getname", WalletApi::getname);
        s.on("personal/cwallettrans", req -> trans(req, "cwallet", true, "余额不足"));
        s.on("personal/pwallettrans", req -> trans(req, "pwallet", true, "积分不足"));
        s.on("personal/swallettrans", req -> trans(req, "swallet", false, "支点不足"));
        s.on("personal/transinfo", WalletApi::transinfo);
        s.on("personal/saveswalletexchange", WalletApi::saveswalletexchange);
        s.on("personal/getbanks", req -> req.state.seedArray("banks").deepCopy());
        s.on("personal/bindingbank", WalletApi::bindingbank);
        s.on("personal/everydaystat", WalletApi::everydaystat);
        s.on("personal/agreevwallet", WalletApi::agreevwallet);
        s.page("api/personal/vwalletadjust.htm", WalletApi::vwalletadjustPage);
        s.page("third/rechargepay.htm", WalletApi::rechargePayPage);
        s.onPersonalIndex((m, data) -> bankInfo(m, cast(data.get("memberBaseInfo"))));
        PerkApi.register(s);
    }

    // ---- records ----

    @SuppressWarnings("unchecked")
    static <T> T cast(Object o) {
        return (T) o;
    }

    public static List<Record> records(Member m, String wallet) {
        Map<String, List<Record>> all = m.bag("walletRecords", LinkedHashMap::new);
        return all.computeIfAbsent(wallet, k -> new ArrayList<>());
    }

    /** A new record at the top of the wallet's list; remain is the balance now. */
    static Record record(Member m, String wallet, String kind, BigDecimal amount, String typeName, String remark) {
        Record r = new Record();
        r.id = IDS.incrementAndGet();
        r.uuid = m.uuid;
        r.kind = kind;
        r.type = kindType(kind);
        r.amount = amount.doubleValue();
        r.remain = m.wallet(wallet).doubleValue();
        r.typeName = typeName;
        r.remark = remark == null ? "" : remark;
        r.at = System.currentTimeMillis();
        r.time = State.time(r.at);
        records(m, wallet).add(0, r);
        return r;
    }

    static int kindType(String kind) {
        switch (kind) {
            case "recharge": return 1;
            case "extract": return 2;
            case "trans": return 3;
            default: return 0;
        }
    }

    /** Adds delta to the wallet (refusing msgIfNegative when it would go below zero) and lists it. */
    public static Record move(Member m, String wallet, BigDecimal delta, String typeName, String remark, String msgIfNegative) throws Refuse {
        return move(m, wallet, "other", delta, typeName, remark, msgIfNegative);
    }

    static Record move(Member m, String wallet, String kind, BigDecimal delta, String typeName, String remark, String msgIfNegative) throws Refuse {
        m.addWallet(wallet, delta, msgIfNegative);
        return record(m, wallet, kind, delta, typeName, remark);
    }

    /** A page of rows as the app's lists read it: currPage and resultList (plus the totals). */
    static Map<String, Object> page(Request req, List<?> rows) {
        int size = req.pageSize(20);
        int page = req.page();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("totalPage", (rows.size() + size - 1) / size);
        p.put("currPage", page);
        p.put("totalRecord", rows.size());
        p.put("pageSize", size);
        int from = Math.min(rows.size(), (page - 1) * size);
        p.put("resultList", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        return p;
    }

    /**
     * A wallet's details: queryType "0" lists what moved the balance, other queryTypes the records of
     * the kind paired with them in kinds ("1", "recharge", ...).
     */
    static Map<String, Object> list(Request req, String wallet, String... kinds) throws Refuse {
        Member m = req.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain", m.walletText(wallet));
        data.put("details", page(req, rows(m, wallet, req.param("queryType", "0"), kinds)));
        return data;
    }

    static List<Record> rows(Member m, String wallet, String queryType, String... kinds) {
        String kind = null;
        for (int i = 0; i + 1 < kinds.length; i += 2) {
            if (kinds[i].equals(queryType)) {
                kind = kinds[i + 1];
            }
        }
        List<Record> rows = new ArrayList<>();
        for (Record r : records(m, wallet)) {
            if (kind == null ? r.moved : kind.equals(r.kind)) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** Sum of today's additions to the wallet. */
    static double today(Member m, String wallet) {
        BigDecimal sum = BigDecimal.ZERO;
        long start = startOfDay(System.currentTimeMillis());
        for (Record r : records(m, wallet)) {
            if (r.moved && r.amount > 0 && r.at >= start) {
                sum = sum.add(BigDecimal.valueOf(r.amount));
            }
        }
        return sum.doubleValue();
    }

    static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- seed ----

    /** Gives the seed members of seed-wallet.json their extra wallets, history and perks. */
    static void seedMembers(State state) {
        JsonObject all = state.seed.getAsJsonObject("walletMembers");
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            Member m = state.byPhone(e.getKey());
            if (m == null) {
                continue;
            }
            JsonObject o = e.getValue().getAsJsonObject();
            for (Map.Entry<String, JsonElement> w : o.getAsJsonObject("wallets").entrySet()) {
                m.wallets.put(w.getKey(), w.getValue().getAsBigDecimal());
            }
            PerkApi.Perks perks = PerkApi.perks(state, m);
            perks.candyRelease = o.get("candyRelease").getAsBigDecimal();
            perks.candyLock = o.get("candyLock").getAsBigDecimal();
            long now = System.currentTimeMillis();
            java.util.Set<String> seeded = new java.util.HashSet<>();
            int i = 0;
            for (JsonElement h : o.getAsJsonArray("history")) {
                JsonObject r = h.getAsJsonObject();
                int daysAgo = r.get("daysAgo").getAsInt();
                long minutes = r.has("minutes") ? r.get("minutes").getAsLong() : 0;
                long at = daysAgo == 0 ? Math.max(startOfDay(now), now - minutes * 60000)
                        : startOfDay(now - daysAgo * DAY) + 12 * 3600 * 1000 - (i++) * 60000;
                Record rec = record(m, r.get("wallet").getAsString(), r.get("kind").getAsString(),
                        r.get("amount").getAsBigDecimal(), r.get("typeName").getAsString(), "");
                rec.at = at;
                rec.time = State.time(at);
                rec.stateName = State.str(r, "stateName", "");
                rec.tradeHash = State.str(r, "tradeHash", null);
                seeded.add(r.get("wallet").getAsString());
            }
            // Newest first, and each remain is the balance just after that record.
            for (String w : seeded) {
                List<Record> list = records(m, w);
                list.sort(Comparator.comparingLong((Record r) -> r.at).reversed());
                BigDecimal remain = m.wallet(w);
                for (Record r : list) {
                    r.remain = remain.doubleValue();
                    remain = remain.subtract(BigDecimal.valueOf(r.moved ? r.amount : 0));
                }
            }
        }
    }

    static JsonObject config(Request req) {
        return req.state.seed.getAsJsonObject("walletConfig");
    }

    // ---- checks ----

    /** The "amount" param as a positive number. */
    static BigDecimal amount(Request req, String msgIfEmpty) throws Refuse {
        String s = req.need("amount", msgIfEmpty);
        BigDecimal a;
        try {
            a = new BigDecimal(s);
        } catch (NumberFormatException e) {
            throw new Refuse("请输入正确的金额");
        }
        if (a.signum() <= 0) {
            throw new Refuse(msgIfEmpty);
        }
        return a;
    }

    /** The "password" param must be the member's pay password. */
    static void checkPay(Request req, Member m) throws Refuse {
        String password = req.need("password", "请输入支付密码");
        if (m.authPwd() == 0) {
            throw new Refuse("请先设置支付密码");
        }
        if (!m.payPassword.equals(password)) {
            throw new Refuse("支付密码错误");
        }
    }

    static String mask(String phone) {
        return phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- balance ----

    static Object querycwalletremain(Request req) throws Refuse {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain", req.member().wallet("cwallet").doubleValue());
        return data;
    }

    static Object cwalletrecharge(Request req) throws Refuse {
        req.member();
        JsonObject c = config(req);
        Map<String, Object> payWay = new LinkedHashMap<>();
        payWay.put("Alipay", 1);
        payWay.put("Weixin", 1);
        payWay.put("site", 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recharge", c.get("recharge").deepCopy());
        data.put("rechargeInfo", c.get("rechargeInfo").deepCopy());
        data.put("payWay", payWay);
        return data;
    }

    static void checkRechargeRange(Request req, BigDecimal amount) throws Refuse {
        JsonObject r = config(req).getAsJsonObject("recharge");
        if (amount.compareTo(r.get("min").getAsBigDecimal()) < 0 || amount.compareTo(r.get("max").getAsBigDecimal()) > 0) {
            throw new Refuse("充值金额最低" + r.get("min").getAsString() + "，最高" + r.get("max").getAsString() + "！");
        }
    }

    /** A top-up through Alipay or WeChat: listed unpaid ("待支付") until the payment is made, which never happens here. */
    static Object recharge(Request req) throws Refuse {
        Member m = req.member();
        BigDecimal amount = amount(req, "请输入充值金额");
        checkRechargeRange(req, amount);
        String way = req.need("way", "请选择支付方式");
        String name = "alipay".equalsIgnoreCase(way) ? "支付宝" : "weixin".equalsIgnoreCase(way) ? "微信" : null;
        if (name == null) {
            throw new Refuse("不支持的支付方式");
        }
        Record r = record(m, "cwallet", "recharge", amount, name + "充值", "");
        r.moved = false;
        r.state = 0;
        r.stateName = "待支付";
        String serial = "CZ" + r.id;
        Map<String, Object> aliPay = new LinkedHashMap<>();
        aliPay.put("alipayBody", "out_trade_no=" + serial + "&total_amount=" + money(amount) + "&subject=余额充值");
        aliPay.put("alipayBodyWeb", "");
        Map<String, Object> wechatPay = new LinkedHashMap<>();
        wechatPay.put("red_url", req.url("/third/rechargepay.htm?serial=" + serial));
        Map<String, Object> recharge = new LinkedHashMap<>();
        recharge.put("amount", amount.doubleValue());
        recharge.put("state", 0);
        recharge.put("way", way);
        recharge.put("remark", "");
        recharge.put("serial", serial);
        recharge.put("time", r.time);
        recharge.put("uuid", String.valueOf(m.uuid));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("way", way);
        data.put("aliPay", aliPay);
        data.put("wechatPay", wechatPay);
        data.put("recharge", recharge);
        return data;
    }

    /** The third-party payment page a WeChat top-up opens: payment is not available here, so it never reaches /appsuccess. */
    static String rechargePayPage(Request req) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body>"
                + "<p>微信支付在此不可用，充值单 " + AppApi.escape(req.param("serial", "")) + " 未支付。</p></body></html>";
    }

    /** An offline top-up (bank transfer proof): listed as waiting for review. */
    static Object savecwalletrecharge(Request req) throws Refuse {
        Member m = req.member();
        BigDecimal amount = amount(req, "请输入充值金额");
        checkRechargeRange(req, amount);
        String way = req.param("way", "");
        String name = req.need("name", "请输入付款人姓名");
        String account = req.need("account", "请输入付款账号");
        JsonObject info = config(req).getAsJsonObject("rechargeInfo");
        String typeName = "线下充值";
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            if (way.equalsIgnoreCase(State.str(e.getValue().getAsJsonObject(), "accountType", ""))) {
                typeName = e.getValue().getAsJsonObject().get("accountTypeDesc").getAsString() + "充值";
            }
        }
        Record r = record(m, "cwallet", "recharge", amount, typeName, name + " " + account);
        r.moved = false;
        r.state = 0;
        r.stateName = "审核中";
        req.msg("提交成功");
        return null;
    }

    static Object cwalletextract(Request req) throws Refuse {
        Member m = req.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("extract", config(req).get("extract").deepCopy());
        data.put("memberBaseInfo", bankInfo(m, AccountApi.baseInfo(req.state, m)));
        return data;
    }

    /** A withdrawal to the bound card: the balance goes down now, the record waits for review. */
    static Object savecwalletextract(Request req) throws Refuse {
        Member m = req.member();
        BigDecimal amount = amount(req, "请输入提现金额");
        checkPay(req, m);
        Bank bank = (Bank) m.bag.get("bank");
        if (bank == null) {
            throw new Refuse("请先绑定银行卡");
        }
        JsonObject x = config(req).getAsJsonObject("extract");
        if (amount.compareTo(x.get("min").getAsBigDecimal()) < 0 || amount.compareTo(x.get("max").getAsBigDecimal()) > 0) {
            throw new Refuse("提现金额最低" + x.get("min").getAsString() + "，最高" + x.get("max").getAsString());
        }
        BigDecimal fee = amount.multiply(x.get("fee").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        Record r = move(m, "cwallet", "extract", amount.negate(), "提现",
                bank.bankName + " 尾号" + tail(bank.account) + "，手续费" + money(fee) + "，到账" + money(amount.subtract(fee)), "余额不足");
        r.state = 0;
        r.stateName = "审核中";
        req.msg("提现申请已提交");
        return null;
    }

    static String tail(String account) {
        return account.length() > 4 ? account.substring(account.length() - 4) : account;
    }

    // ---- transfers ----

    static Object getname(Request req) throws Refuse {
        req.member();
        Member to = req.state.byPhone(req.need("phone", "请输入手机号"));
        if (to == null) {
            throw new Refuse("该用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", to.name.isEmpty() ? to.nickname : to.name);
        return data;
    }

    /** Moves amount of the wallet to the member whose phone is target; captcha is the sender's SMS code. */
    static Object trans(Request req, String wallet, boolean captcha, String lowMsg) throws Refuse {
        Member m = req.member();
        String target = req.need("target", "请输入对方手机号");
        BigDecimal amount = amount(req, "请输入转账金额");
        String code = captcha ? req.need("captcha", "请输入验证码") : null;
        Member to = req.state.byPhone(target);
        if (to == null) {
            throw new Refuse("该用户不存在");
        }
        if (to == m) {
            throw new Refuse("不能给自己账号转账");
        }
        if (captcha) {
            req.state.checkCaptcha(m.phone, code);
        }
        checkPay(req, m);
        move(m, wallet, "trans", amount.negate(), "转账给" + mask(to.phone), to.nickname, lowMsg);
        move(to, wallet, "trans", amount, "收到转账", mask(m.phone) + " " + m.nickname, lowMsg);
        if (captcha) {
            req.state.useCaptcha(m.phone);
        }
        req.msg("转账成功");
        return null;
    }

    // ---- 支点 ----

    static Object transinfo(Request req) throws Refuse {
        Member m = req.member();
        JsonObject c = config(req).getAsJsonObject("swallet");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("remain", m.wallet("swallet").doubleValue());
        data.put("proportion", c.get("proportion").getAsString());
        data.put("swalletFee", c.get("fee").getAsDouble());
        return data;
    }

    /** Cashes 支点 out into the balance at the proportion ("支点:元"), less the tax. */
    static Object saveswalletexchange(Request req) throws Refuse {
        Member m = req.member();
        BigDecimal amount = amount(req, "请输入兑现数量");
        checkPay(req, m);
        JsonObject c = config(req).getAsJsonObject("swallet");
        String[] p = c.get("proportion").getAsString().split(":");
        BigDecimal cash = amount.multiply(new BigDecimal(p[1].trim())).divide(new BigDecimal(p[0].trim()), 2, RoundingMode.DOWN);
        BigDecimal tax = cash.multiply(c.get("fee").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        move(m, "swallet", "exchange", amount.negate(), "支点兑现", "到账" + money(cash.subtract(tax)) + "，税收" + money(tax), "支点不足");
        move(m, "cwallet", "exchange", cash.subtract(tax), "支点兑现", "兑现支点" + amount.toPlainString() + "，税收" + money(tax), "");
        req.msg("兑现成功");
        return null;
    }

    // ---- bank card ----

    /** Binds the card after the real-name check: the holder must be the verified name and ID. */
    static Object bindingbank(Request req) throws Refuse {
        Member m = req.member();
        if (m.authState != 2) {
            throw new Refuse("请实名认证");
        }
        JsonObject bank = null;
        for (JsonElement e : req.state.seedArray("banks")) {
            if (e.getAsJsonObject().get("index").getAsInt() == req.intParam("bankType", -1)) {
                bank = e.getAsJsonObject();
            }
        }
        if (bank == null) {
            throw new Refuse("请选择银行");
        }
        String name = req.need("name", "请输入持卡人姓名");
        String idcard = req.need("idcard", "请输入身份证号");
        String addrs = req.need("addrs", "请选择开户地区");
        String subbranch = req.need("subbranch", "请输入开户支行");
        String account = req.need("account", "请输入银行卡号");
        String phone = req.need("phone", "请输入预留手机号");
        String captcha = req.need("captcha", "请输入验证码");
        if (!name.equals(m.name) || !idcard.equalsIgnoreCase(m.idcard)) {
            throw new Refuse("持卡人信息与实名认证不符");
        }
        req.state.checkCaptcha(phone, captcha);
        req.state.useCaptcha(phone);
        Bank b = new Bank();
        b.bankType = bank.get("index").getAsInt();
        b.bankName = bank.get("name").getAsString();
        b.bankImg = bank.get("image").getAsString();
        b.account = account.replace(" ", "");
        String[] region = addrs.trim().split("\\s+");
        b.province = region[0];
        b.city = region.length > 1 ? region[1] : "";
        b.subbranch = subbranch;
        b.phone = phone;
        m.bag.put("bank", b);
        req.msg("绑定成功");
        return null;
    }

    /** The bank fields of a MemberBaseInfoBean from the member's card. */
    static Map<String, Object> bankInfo(Member m, Map<String, Object> info) {
        Bank b = (Bank) m.bag.get("bank");
        if (info != null && b != null) {
            info.put("bankState", 1);
            info.put("bankName", b.bankName);
            info.put("bankAccount", b.account);
            info.put("bankProvince", b.province);
            info.put("bankCity", b.city);
            info.put("bankSubbranch", b.subbranch);
            info.put("bankImg", b.bankImg);
        }
        return info;
    }

    // ---- activity, contribution ----

    static Object activity(Request req) throws Refuse {
        Map<String, Object> data = list(req, "active");
        data.put("todayActive", today(req.member(), "active"));
        return data;
    }

    static Object contribute(Request req) throws Refuse {
        Member m = req.member();
        Map<String, Object> data = list(req, "contribute");
        double history = 0;
        for (Record r : records(m, "contribute")) {
            history += r.amount > 0 ? r.amount : 0;
        }
        data.put("toDayContribute", today(m, "contribute"));
        data.put("historyContribute", history);
        data.put("cremian", m.walletText("coupon"));
        data.put("operationFee", config(req).get("operationFee").getAsDouble());
        return data;
    }

    static Object twalletlist(Request req) throws Refuse {
        Member m = req.member();
        Map<String, Object> data = list(req, "contribute");
        data.put("specialRemain", m.walletText("contributeSpecial"));
        data.put("changeRemain", m.wallet("contribute").doubleValue());
        data.put("transRatio", config(req).get("transRatio").getAsDouble());
        return data;
    }

    /** Turns contribution into normal discount coupons, transRatio contribution a coupon. */
    static Object changetokentrans(Request req) throws Refuse {
        Member m = req.member();
        int count = req.intParam("count", 0);
        if (count <= 0) {
            throw new Refuse("请输入转换数量");
        }
        checkPay(req, m);
        BigDecimal need = config(req).get("transRatio").getAsBigDecimal().multiply(BigDecimal.valueOf(count));
        move(m, "contribute", "exchange", need.negate(), "转换普通优惠券", count + "张", "可转换贡献度不足");
        CouponApi.addDiscount(m, count, "贡献度转换");
        req.msg("转换成功");
        return null;
    }

    // ---- daily earnings ----

    static final String[] EARNINGS = {"tradeProfit", "share", "tutor", "plus", "same", "welfare"};

    /** Each day's earnings (balance records of the earning kinds), today's apart. */
    static Object everydaystat(Request req) throws Refuse {
        Member m = req.member();
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        for (Record r : records(m, "cwallet")) {
            int k = java.util.Arrays.asList(EARNINGS).indexOf(r.kind);
            if (k < 0 || !r.moved) {
                continue;
            }
            Map<String, Object> day = days.computeIfAbsent(r.time.substring(0, 10), WalletApi::emptyStat);
            day.put(EARNINGS[k], (Double) day.get(EARNINGS[k]) + r.amount);
            day.put("total", (Double) day.get("total") + r.amount);
        }
        String today = State.time(System.currentTimeMillis()).substring(0, 10);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("todayStat", days.containsKey(today) ? days.get(today) : emptyStat(today));
        data.put("statList", new ArrayList<>(days.values()));
        return data;
    }

    static Map<String, Object> emptyStat(String date) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("date", date);
        s.put("total", 0.0);
        for (String e : EARNINGS) {
            s.put(e, 0.0);
        }
        return s;
    }

    // ---- old voucher adjustment ----

    static BigDecimal adjusted(Request req, Member m) {
        return m.wallet("vwallet").multiply(config(req).getAsJsonObject("vwalletAdjust").get("rate").getAsBigDecimal())
                .setScale(2, RoundingMode.DOWN);
    }

    static String vwalletadjustPage(Request req) {
        Member m = req.memberOrNull();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>调整明细</title></head><body><h3>代金券调整</h3><p>")
                .append(AppApi.escape(config(req).getAsJsonObject("vwalletAdjust").get("text").getAsString())).append("</p>");
        if (m == null) {
            html.append("<p>请先登录</p>");
        } else if (PerkApi.perks(req.state, m).vwalletAdjusted) {
            html.append("<p>已确认调整，当前代金券余额 ").append(m.walletText("vwallet")).append("</p>");
        } else {
            html.append("<p>当前代金券余额 ").append(m.walletText("vwallet")).append("，调整后 ").append(money(adjusted(req, m))).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    static Object agreevwallet(Request req) throws Refuse {
        Member m = req.member();
        PerkApi.Perks perks = PerkApi.perks(req.state, m);
        if (perks.vwalletAdjusted) {
            throw new Refuse("已确认过调整");
        }
        move(m, "vwallet", "adjust", adjusted(req, m).subtract(m.wallet("vwallet")), "代金券调整", "", "");
        perks.vwalletAdjusted = true;
        req.msg("已确认调整");
        return null;
    }
}
