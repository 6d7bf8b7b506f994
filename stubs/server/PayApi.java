// Stand-in for the app's API server (not available here): paying orders from the wallets, pay-for-me requests, upload addresses.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.OrderApi.Order;

/**
 * An order is paid from the payer's wallets (order/pay params cwallet 余额, coupon 购物券, candy 糖果, as amounts) with the
 * pay password. A rest for Alipay / WeChat ("third") is third-party billing, which is not done here: the order then stays
 * unpaid and no wallet is touched. Pay-for-me: the owner asks another member (order/othersorder), who gets a type 6
 * message and pays (order/otherspaypage, order/otherspay) or refuses (order/refusepay).
 */
public class PayApi {

    /** The wallets an order may be paid from: pay param = wallet name, and its label. */
    static final String[][] PARTS = {{"cwallet", "余额"}, {"coupon", "购物券"}, {"candy", "糖果"}};

    static void register(ApiServer s) {
        s.on("order/orderpay", req -> {
            Member m = req.member();
            return payPage(req.state, OrderApi.own(req.state, m, req.need("serial", "订单不存在")), m, false);
        });
        s.on("order/pay", req -> {
            Member m = req.member();
            return pay(req, OrderApi.own(req.state, m, req.need("serial", "订单不存在")), m);
        });
        s.on("order/otherspaypage", req -> {
            Member m = req.member();
            return payPage(req.state, requested(req, m).order, m, true);
        });
        s.on("order/otherspay", req -> {
            Member m = req.member();
            Asked r = requested(req, m);
            Object data = pay(req, r.order, m);
            if (r.order.state == 1) {
                r.message.addProperty("payOtherState", 1);
            }
            return data;
        });
        s.on("third/queryorderstate", PayApi::queryorderstate);
        s.on("personal/queryname", PayApi::queryname);
        s.on("order/othersorder", PayApi::othersorder);
        s.on("order/othersdetailpage", PayApi::othersdetailpage);
        s.on("order/refusepay", req -> {
            Asked r = requested(req, req.member());
            r.message.addProperty("payOtherState", -1);
            req.msg("已拒绝代付");
            return null;
        });
        s.on("vod/createuploadimage", PayApi::createuploadimage);
        s.on("vod/createuploadvideo", PayApi::createuploadvideo);
        // The WeChat page only reports the order as unpaid and never completes a payment.
        s.page("third/weixinpay.htm", req -> "<html><body><h3>微信支付</h3><p>订单 " + req.param("paySerial", "")
                + " 未支付：微信支付在此不可用。</p></body></html>");
    }

    /** A money param (2 decimals; absent or empty 0); refuses "支付金额有误" for a negative or unreadable one. */
    static BigDecimal amount(Request req, String name) throws Refuse {
        String v = req.param(name, "").trim();
        try {
            BigDecimal a = new BigDecimal(v.isEmpty() ? "0" : v).setScale(2, RoundingMode.HALF_UP);
            if (a.signum() >= 0) {
                return a;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Refuse("支付金额有误");
    }

    /** OrderPayBean of an order. */
    static Map<String, Object> orderPay(Order o, boolean others) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uuid", o.uuid);
        p.put("state", o.state);
        p.put("serial", o.serial);
        p.put("orderSerial", o.serial);
        p.put("showOrderSerial", (o.storeSerial.isEmpty() ? "SC" : "MD") + o.serial);
        p.put("orderType", o.typeName);
        p.put("amount", o.amount);
        p.put("freight", o.freight);
        p.put("total", o.total());
        p.put("couponAmountMaxUse", o.total());
        p.put("candyAmountMaxUse", o.total());
        p.put("candyTotalBonus", o.candyBonus());
        p.put("isothers", others ? 1 : 0);
        p.put("payStoreSerial", o.storeSerial);
        p.put("bonusIssue", o.bonusIssue);
        p.put("mothed", o.payMethod);
        return p;
    }

    static Map<String, Object> method(String key, String name, int index) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("name", name);
        m.put("index", index);
        return m;
    }

    /**
     * The pay page (Data_order_orderpay.DataBean) of an unpaid order for payer: the payer's balances and the methods
     * (VWALLET is the 购物券 row of the pay screen).
     */
    public static Map<String, Object> payPage(State s, Order o, Member payer, boolean others) throws Refuse {
        if (o.state != 0) {
            throw new Refuse(o.state == -1 ? "订单已取消" : "订单已支付");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("cwalletRemain", payer.wallet("cwallet"));
        d.put("couponRemain", payer.wallet("coupon"));
        d.put("candyRemain", payer.wallet("candy"));
        d.put("vwalletRemain", payer.wallet("vwallet"));
        d.put("orderPay", orderPay(o, others));
        Map<String, Object> methods = new LinkedHashMap<>();
        methods.put("CWALLET", method("cwallet", "余额", 1));
        methods.put("VWALLET", method("coupon", "购物券", 2));
        methods.put("CANDY", method("candy", "糖果", 3));
        methods.put("ALIPAY", method("Alipay", "支付宝", 4));
        methods.put("WEIXIN", method("Weixin", "微信", 5));
        d.put("payMethods", methods);
        Map<String, Object> way = new LinkedHashMap<>();
        way.put("Alipay", 1);
        way.put("Weixin", 1);
        way.put("site", 0);
        d.put("payWay", way);
        return d;
    }

    /**
     * Pays the order for payer (order/pay, order/otherspay): checks the pay password, then takes the amounts from the
     * payer's wallets; with a third-party rest ("third", thirdPay Alipay / Weixin) it answers the third-party request and
     * the order stays unpaid.
     */
    public static Object pay(Request req, Order o, Member payer) throws Refuse {
        if (o.state != 0) {
            throw new Refuse(o.state == -1 ? "订单已取消" : "订单已支付");
        }
        String password = req.need("password", "请输入支付密码");
        if (payer.payPassword.isEmpty()) {
            throw new Refuse("请先设置支付密码");
        }
        if (!payer.payPassword.equals(password)) {
            throw new Refuse("支付密码错误");
        }
        BigDecimal sum = BigDecimal.ZERO;
        StringBuilder labels = new StringBuilder();
        Map<String, BigDecimal> take = new LinkedHashMap<>();
        for (String[] part : PARTS) {
            BigDecimal v = amount(req, part[0]);
            if (v.signum() > 0) {
                if (payer.wallet(part[0]).compareTo(v) < 0) {
                    throw new Refuse(part[1] + "不足");
                }
                take.put(part[0], v);
                sum = sum.add(v);
                labels.append(labels.length() > 0 ? "+" : "").append(part[1]);
            }
        }
        BigDecimal third = amount(req, "third");
        if (sum.add(third).compareTo(o.total()) < 0) {
            throw new Refuse("支付金额不足");
        }
        if (sum.add(third).compareTo(o.total()) > 0) {
            throw new Refuse("支付金额超过订单金额");
        }
        String way = req.param("thirdPay", "").trim().toLowerCase();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderPay", orderPay(o, o.uuid != payer.uuid));
        // With a third-party rest, the stub answers with a pay request but charges nothing and
        // takes nothing from any wallet, so the order stays unpaid (state 0). No step here ever
        // marks it paid afterwards.
        if (third.signum() > 0) {
            if (!way.equals("alipay") && !way.equals("weixin")) {
                throw new Refuse("请选择支付方式");
            }
            data.put("way", way);
            if (way.equals("alipay")) {
                Map<String, Object> ali = new LinkedHashMap<>();
                // This alipayBody is a plain query string of serial, amount and subject. The stub
                // adds no app id and no signature, unlike a real Alipay app-pay order string,
                // which carries a signed request that the Alipay SDK checks.
                ali.put("alipayBody", "out_trade_no=" + o.serial + "&total_amount=" + third + "&subject=" + o.typeName);
                data.put("aliPay", ali);
            } else {
                Map<String, Object> wx = new LinkedHashMap<>();
                wx.put("red_url", req.state.baseUrl + "/third/weixinpay.htm?paySerial=" + o.serial);
                wx.put("return_code", "SUCCESS");
                data.put("wechatPay", wx);
            }
            req.msg("请完成第三方支付");
            return data;
        }
        OrderApi.paid(req.state, o, payer, (o.uuid != payer.uuid ? "代付:" : "") + labels);
        for (Map.Entry<String, BigDecimal> t : take.entrySet()) {
            WalletApi.move(payer, t.getKey(), t.getValue().negate(), o.uuid != payer.uuid ? "代付消费" : "购物消费", o.serial, "余额不足");
        }
        data.put("way", "");
        data.put("orderPay", orderPay(o, o.uuid != payer.uuid));
        data.put("order", OrderApi.bean(req.state, o));
        data.put("goodes", suggestions(req.state, o));
        req.msg("支付成功");
        return data;
    }

    /** A few goods the order does not hold, for the pay-done page. */
    static List<JsonObject> suggestions(State s, Order o) throws Refuse {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seedArray("goods")) {
            String serial = e.getAsJsonObject().get("serial").getAsString();
            boolean held = false;
            for (OrderApi.Line l : o.goodses) {
                held |= l.goodsSerial.equals(serial);
            }
            if (!held && list.size() < 4) {
                list.add(GoodsApi.variant(s, serial, ""));
            }
        }
        return list;
    }

    static Object queryorderstate(Request req) throws Refuse {
        Member m = req.member();
        Order o = OrderApi.find(req.state, req.need("paySerial", "订单不存在"));
        if (o == null || (o.uuid != m.uuid && o.paidBy != m.uuid)) {
            throw new Refuse("订单不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", 1);
        data.put("msg", o.state == -1 ? "订单已取消" : o.state == 0 ? "未支付" : "支付成功");
        return data;
    }

    // ---------------------------------------------------------------- pay-for-me

    /** A pending pay-for-me request to a member: its order and its message. */
    static class Asked {
        Order order;
        JsonObject message;
    }

    /** The request to m for the order "serial" that m has not answered yet; refuses otherwise. */
    static Asked requested(Request req, Member m) throws Refuse {
        Order o = OrderApi.find(req.state, req.need("serial", "订单不存在"));
        if (o != null) {
            for (JsonObject msg : o.requests) {
                if (msg.get("to").getAsInt() == m.uuid && msg.get("payOtherState").getAsInt() == 0) {
                    Asked r = new Asked();
                    r.order = o;
                    r.message = msg;
                    return r;
                }
            }
        }
        throw new Refuse("代付请求不存在或已处理");
    }

    /** Requests to m not yet answered whose order still waits for payment. */
    static int otherPayCount(State s, Member m) {
        int n = 0;
        for (Member owner : s.members.values()) {
            for (Order o : OrderApi.orders(owner)) {
                for (JsonObject msg : o.requests) {
                    n += o.state == 0 && msg.get("to").getAsInt() == m.uuid && msg.get("payOtherState").getAsInt() == 0 ? 1 : 0;
                }
            }
        }
        return n;
    }

    static Object queryname(Request req) throws Refuse {
        req.member();
        Member found = req.state.byPhone(req.need("phone", "请输入手机号"));
        if (found == null) {
            throw new Refuse("该手机号未注册");
        }
        return java.util.Collections.singletonMap("result", AccountApi.baseInfo(req.state, found));
    }

    static Object othersorder(Request req) throws Refuse {
        Member m = req.member();
        Order o = OrderApi.own(req.state, m, req.need("serial", "订单不存在"));
        if (o.state != 0) {
            throw new Refuse(o.state == -1 ? "订单已取消" : "订单已支付");
        }
        Member to = req.state.byPhone(req.need("phone", "请填写正确的手机号码"));
        if (to == null) {
            throw new Refuse("请填写正确的手机号码");
        }
        if (to == m) {
            throw new Refuse("不能请自己代付");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("from", m.uuid);
        f.put("title", "代付请求");
        String text = req.param("message", "").trim();
        f.put("text", text.isEmpty() ? "请帮我支付这笔订单" : text);
        f.put("paySerial", o.serial);
        f.put("payOtherState", 0);
        f.put("orderGoodsQuantity", o.quantity);
        f.put("orderAmount", o.total());
        List<String> covers = new ArrayList<>();
        for (OrderApi.Line l : o.goodses) {
            covers.add(l.goodsCoverImage);
        }
        f.put("orderGoodsCover", covers);
        f.put("orderGoodsName", o.goodses.get(0).goodsName);
        o.requests.add(MessageApi.add(req.state, to, 6, f));
        req.msg("代付请求已发送");
        return null;
    }

    static Object othersdetailpage(Request req) throws Refuse {
        Member m = req.member();
        JsonObject msg = MessageApi.find(req.state, m, req.need("messageId", "代付消息不存在"));
        if (msg == null || msg.get("type").getAsInt() != 6) {
            throw new Refuse("代付消息不存在");
        }
        MessageApi.read(m, msg.get("id").getAsString());
        return java.util.Collections.singletonMap("message", MessageApi.bean(req.state, m, msg));
    }

    // ---------------------------------------------------------------- upload addresses (AliUpLoadTool)

    static Map<String, Object> auth(Request req, String key, Member m) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("RequestId", "r" + key);
        a.put("UploadAddress", req.state.uploadAddress(key));
        // UploadAuth here is just an md5 of the key and member uuid. Alibaba Cloud VOD's
        // CreateUploadImage and CreateUploadVideo instead return UploadAddress and UploadAuth as
        // Base64-encoded JSON credentials, which its upload SDK decodes.
        a.put("UploadAuth", ApiServer.md5(key + "|" + m.uuid));
        return a;
    }

    /** count upload addresses for images (1-9): each image is then served at its ImageURL. */
    static Object createuploadimage(Request req) throws Refuse {
        Member m = req.member();
        int count = req.intParam("count", 0);
        if (count < 1 || count > 9) {
            throw new Refuse("请选择1-9张图片");
        }
        List<Map<String, Object>> infos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String key = req.state.newFileKey(".jpg");
            Map<String, Object> a = auth(req, key, m);
            a.put("ImageId", key);
            a.put("ImageURL", req.state.fileUrl(key));
            a.put("FileURL", req.state.fileUrl(key));
            infos.add(a);
        }
        return java.util.Collections.singletonMap("authInfos", infos);
    }

    /** One upload address for a video; VideoId is the key of the stored file. */
    static Object createuploadvideo(Request req) throws Refuse {
        Member m = req.member();
        req.need("FileName", "请选择视频");
        String key = req.state.newFileKey(".mp4");
        Map<String, Object> a = auth(req, key, m);
        a.put("VideoId", key);
        return java.util.Collections.singletonMap("authInfo", a);
    }
}
