/*
 * Robolectric tests cover paying an order through the pay screen and its password sheet, the
 * ZhiFuJiSuan split arithmetic, third-party payment, and asking another member to pay, then paying
 * or refusing such requests. order makes an unpaid order for the demo member while holding the
 * server lock. switchTo logs in as another member, so one test can act as both the member who asks
 * and the member who pays. paySheet opens the password dialog and payWith fills it and settles, so
 * they run in that order. Asserts read wallet balances from the server's Member objects to see
 * where money moved.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AddressApi;
import server.Member;
import server.OrderApi;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.geren.Data_personal_index;
import tjy.meijipin.geren.dingdan.OrderTypeEnum;
import tjy.meijipin.geren.dingdan.WoDeDingDanFragment;
import tjy.meijipin.geren.dingdan.daifu.DaiFu_FaQiWanChengFragment;
import tjy.meijipin.geren.dingdan.daifu.DaiFu_FuKuanFragment;
import tjy.meijipin.geren.dingdan.daifu.Data_order_othersorder;
import tjy.meijipin.geren.dingdan.daifu.Data_order_refusepay;
import tjy.meijipin.xiaoxi.XiaoXi_DaiFu_ListFragment;
import tjy.meijipin.zhifu.Data_order_pay;
import tjy.meijipin.zhifu.DingDanZhiFuFragment;
import tjy.meijipin.zhifu.ZhiFuJiSuan;
import tjy.meijipin.zhifu.ZhiFuWanChengFragment;
import tjy.meijipin.zhifu.shuzi_zhifu.ShuZiZhiFuFragment;
import utils.kkutils.http.HttpUiCallBack;

/** Paying an order (P1, P4), asking another member to pay it (P2), and paying or refusing such a request (P3). */
public class PayTest extends AppTestBase {

    /**
     * The member asked to pay; the tests switch to it with switchTo.
     */
    static final String FRIEND = "13500000006";

    /** An unpaid order of the demo member for one of the goods. */
    OrderApi.Order order(String serial) throws Exception {
        synchronized (server.state()) {
            List<OrderApi.Line> lines = new ArrayList<>(Collections.singletonList(OrderApi.line(server.state(), serial, "", 1, null)));
            AddressApi.Address a = new AddressApi.Address();
            a.id = "7001";
            a.name = "张三";
            a.phone = "13811112222";
            // The owner is the same member that loginDemo signs in, as the tests' demo lookups
            // show.
            return OrderApi.create(server.state(), member("13800000000"), lines, a, 0, null);
        }
    }

    void switchTo(String phone) {
        // Logs in with the login password "123456"; the assert confirms the session really
        // switched.
        Data_login.load(phone, "123456", null);
        settle();
        assertEquals(phone, Data_login.getLoginBaseInfo().phone);
    }

    /** Taps pay on the pay screen: the pay-password sheet ZhiFuCommon shows. */
    View paySheet(Activity a) {
        click(a, "btn_show_zhifu");
        // The newest dialog is the password sheet just opened.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Enters password on the sheet and confirms. */
    View payWith(View sheet, String password) {
        ((EditText) sheet.findViewById(R.id.et_zhifu_pwd)).setText(password);
        // Settles so the pay request finishes before the caller checks order state or toasts.
        sheet.findViewById(R.id.btn_queren_zhifu).performClick();
        settle();
        return sheet;
    }

    static String textOf(View root, int id) {
        return "" + ((TextView) root.findViewById(id)).getText();
    }

    @Test
    public void payAnOrderFromTheBalanceWithThePayPassword() throws Exception {
        loginDemo();
        Member demo = member("13800000000");
        OrderApi.Order o = order("1004");
        DingDanZhiFuFragment.byData(o.serial).go();
        Activity a = openNext();
        String t = texts(a);
        assertTrue(t, t.contains("订单支付") && t.contains(o.serial) && t.contains("¥19.90") && t.contains("余：1000.00"));
        click(a, "btn_go_shuzi_zhifu");
        assertEquals(ShuZiZhiFuFragment.class.getName(), nextScreen());

        View sheet = paySheet(a);
        // An empty password is rejected with a toast before anything is paid.
        payWith(sheet, "");
        assertEquals("请输入支付密码", lastToast());
        assertEquals("余额", textOf(sheet, R.id.tv_zhifu_type_str));
        assertEquals("¥19.90", textOf(sheet, R.id.tv_zhifu_yue));
        payWith(sheet, "654321");
        assertEquals("支付密码错误", lastToast());
        assertEquals(0, o.state);

        payWith(sheet, "123456");
        assertEquals(1, o.state);
        assertFalse("the pay sheet is closed", sheet.isShown());
        // Balance 1000.00 - 19.90 = 980.10, and the candy wallet rises from 50.00 to 50.20.
        assertEquals("980.10 50.20", demo.walletText("cwallet") + " " + demo.walletText("candy"));
        assertTrue(a.isFinishing());
        Activity done = openNext();
        t = texts(done);
        assertTrue(t, t.contains("支付成功") && t.contains("订单号：SC" + o.serial) && t.contains("付款金额：¥19.90"));

        WoDeDingDanFragment.byData(OrderTypeEnum.normalOrder, 2).go();
        t = texts(openNext());
        // Tab 2 lists paid orders awaiting shipment.
        assertTrue(t, t.contains("订单号:" + o.serial) && t.contains("待发货") && t.contains("请等待..."));
    }

    @Test
    public void balanceAndTypedAmountsKeepTheirCents() throws Exception {
        loginDemo();
        // 1.13 is shown with both decimals, and a typed 0.29 stays 0.29 after settling, neither
        // rounded nor cut.
        member("13800000000").wallets.put("cwallet", new BigDecimal("1.13"));
        DingDanZhiFuFragment.byData(order("1004").serial).go();
        TextView count = view(openNext(), "vg_zhifu_yue").findViewById(R.id.tv_gouwuche_count);
        assertEquals("1.13", "" + count.getText());
        count.setText("0.29");
        settle();
        assertEquals("0.29", "" + count.getText());
    }

    /**
     * A pay group capped at maxMoney holding the given entries.
     */
    static ZhiFuJiSuan.Group group(double maxMoney, ZhiFuJiSuan.Quan... quans) {
        ZhiFuJiSuan.Group g = new ZhiFuJiSuan.Group();
        g.maxMoney = maxMoney;
        for (ZhiFuJiSuan.Quan q : quans) {
            g.addQuan(q);
        }
        return g;
    }

    static ZhiFuJiSuan.Quan none() {
        // An unselected entry with no count, used to fill group slots.
        return new ZhiFuJiSuan.Quan(false, "", 1, 0, false);
    }

    @Test
    public void pickupCouponsCoverOnlyWhatIsDueAndVouchersCountInTheTotal() {
        ZhiFuJiSuan.Quan tihuo = new ZhiFuJiSuan.Quan(true, "提货券", 10, 5, true);
        new ZhiFuJiSuan.ZhiFuBean(25, group(100, tihuo, none()), group(0, none()), group(0, none()), group(0, none(), none(), none()), group(0, none()));
        // With 25 due, useQuan ends at 3 instead of the 5 passed, so the pickup coupons stop at
        // what is due.
        assertEquals(3, tihuo.useQuan);

        ZhiFuJiSuan.ZhiFuBean bean = new ZhiFuJiSuan.ZhiFuBean(25, group(0, none(), none()), group(0, none()), group(0, none()),
                group(0, new ZhiFuJiSuan.Quan(true, "余额", 0.01, 1000, true), none(), none()), group(5, new ZhiFuJiSuan.Quan(true, "代金券", 0.01, 1000, true)));
        // 25 due is reached across the balance group and the voucher group, so vouchers count
        // toward getUseAllReal.
        assertEquals(25.0, bean.getUseAllReal(), 0.001);
    }

    @Test
    public void thirdPartyPaymentLeavesTheOrderUnpaid() throws Exception {
        loginDemo();
        Member demo = member("13800000000");
        OrderApi.Order o = order("1011");
        DingDanZhiFuFragment.byData(o.serial).go();
        Activity a = openNext();
        // The third-party row stays hidden while the wallet rows cover the price.
        assertEquals(View.GONE, view(a, "vg_zhifu_3fang").getVisibility());
        for (String row : new String[]{"vg_zhifu_yue", "vg_zhifu_zhidian", "vg_zhifu_jifen"}) {
            view(a, row).findViewById(R.id.cb_zhifu_gouwuquan).performClick();
        }
        settle();
        assertEquals(View.VISIBLE, view(a, "vg_zhifu_3fang").getVisibility());
        // After unchecking all three wallet rows, the full ¥128.00 falls to third-party payment.
        assertEquals("¥128.00", "" + ((TextView) view(a, "tv_zhifu_money_3fang_real")).getText());

        View sheet = payWith(paySheet(a), "123456");
        assertEquals("支付宝", textOf(sheet, R.id.lb_zhifu_3fang));
        // Third-party payment leaves the order unpaid, the wallets untouched, and no next screen.
        assertEquals(0, o.state);
        assertEquals("1000.00 100.00 50.00", demo.walletText("cwallet") + " " + demo.walletText("coupon") + " " + demo.walletText("candy"));
        assertNull(nextScreen());

        Map<String, String> part = new HashMap<>();
        part.put("cwallet", "28.00");
        // 28.00 from the balance is short of the 128.00 due, so the server refuses.
        Data_order_pay.load(null, o.serial, part, "", "123456", new HttpUiCallBack<Data_order_pay>() {
            @Override
            public void onSuccess(Data_order_pay data) {
                data.isDataOkAndToast();
            }
        });
        settle();
        assertEquals("支付金额不足", lastToast());
        assertEquals(0, o.state);
    }

    @Test
    public void askAnotherMemberToPay() throws Exception {
        loginDemo();
        OrderApi.Order o = order("1006");
        DingDanZhiFuFragment.byData(o.serial).go();
        Activity a = openNext();
        // The title's right button leaves the pay screen for the request screen.
        click(a, "title_right_tv");
        assertTrue(a.isFinishing());
        Activity ask = openNext();
        assertTrue(texts(ask).contains("支付订单号:" + o.serial));

        // A number that no member has is rejected when the request is sent.
        type(ask, "et_daifu_shouji", "13500000099");
        settle();
        click(ask, "btn_faqi_daifu");
        assertEquals("请填写正确的手机号码", lastToast());
        type(ask, "et_daifu_shouji", FRIEND);
        settle();
        assertEquals("好友小林", "" + ((TextView) view(ask, "tv_daifu_name")).getText());
        // Another number that no member has clears the name again.
        type(ask, "et_daifu_shouji", "13500000099");
        settle();
        assertEquals("", "" + ((TextView) view(ask, "tv_daifu_name")).getText());
        type(ask, "et_daifu_shouji", FRIEND);
        settle();
        type(ask, "tv_daifu_beizhu", "帮我付一下");
        click(ask, "btn_faqi_daifu");
        // The request is sent only after the confirm dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_queding).performClick();
        settle();
        assertEquals(DaiFu_FaQiWanChengFragment.class.getName(), nextScreen());
        // One request is stored on the order, addressed to the friend and carrying the note.
        assertEquals(1, o.requests.size());
        assertEquals(member(FRIEND).uuid, o.requests.get(0).get("to").getAsInt());
        assertEquals("帮我付一下", o.requests.get(0).get("text").getAsString());
    }

    @Test
    public void payAndRefuseDoNothingBeforeTheRequestHasLoaded() {
        switchTo(FRIEND);
        // Request id "0" never loads, so both buttons do nothing and the screen stays open.
        DaiFu_FuKuanFragment.byData("0").go();
        Activity request = openNext();
        click(request, "btn_daifu_zhifu");
        click(request, "btn_daifu_jujue");
        confirm();
        assertFalse(request.isFinishing());
    }

    void ask(OrderApi.Order o, String phone) {
        // No note and no callback; settle lets the request reach the server.
        Data_order_othersorder.load(o.serial, phone, "", null);
        settle();
    }

    @Test
    public void oneMemberPaysARequestAndAnotherRefuses() throws Exception {
        loginDemo();
        Member demo = member("13800000000");
        OrderApi.Order first = order("1006");
        OrderApi.Order second = order("1007");
        ask(first, FRIEND);
        ask(second, "13900000002");

        switchTo(FRIEND);
        // A one-element array, so the anonymous callback can write the count it receives.
        int[] requests = {-1};
        Data_personal_index.load(new HttpUiCallBack<Data_personal_index>() {
            @Override
            public void onSuccess(Data_personal_index data) {
                requests[0] = data.data.otherPayCount;
            }
        });
        settle();
        // Only the first order was sent to this member; the second went to another member.
        assertEquals(1, requests[0]);
        new XiaoXi_DaiFu_ListFragment().byData(6, R.layout.xiaoxi_daifu_item).go();
        Activity list = openNext();
        String t = texts(list);
        assertTrue(t, t.contains("演示会员") && t.contains("请帮我支付这笔订单") && t.contains("去付款"));
        click(list, "btn_daifu");
        Activity request = openNext();
        click(request, "btn_daifu_zhifu");
        Activity a = openNext();
        t = texts(a);
        assertTrue(t, t.contains("订单代付") && t.contains("余：500.00"));
        // When paying for another member, the screen does not offer to ask someone else.
        assertFalse(t, t.contains("找人代付"));
        payWith(paySheet(a), "123456");
        assertEquals(1, first.state);
        // The friend's balance drops by the order total while the owner's stays at 1000.00;
        // payOtherState 1 marks the request paid.
        assertEquals(member(FRIEND).walletText("cwallet"), "" + new java.math.BigDecimal("500.00").subtract(first.total()));
        assertEquals("1000.00", demo.walletText("cwallet"));
        assertEquals(1, first.requests.get(0).get("payOtherState").getAsInt());
        assertEquals(ZhiFuWanChengFragment.class.getName(), nextScreen());

        switchTo("13900000002");
        // The refusing member opens the request by its stored id.
        DaiFu_FuKuanFragment.byData(second.requests.get(0).get("id").getAsString()).go();
        request = openNext();
        assertTrue(texts(request).contains("演示会员"));
        click(request, "btn_daifu_jujue");
        AlertDialog refuse = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refuse.isShowing());
        refuse.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("提交成功", lastToast());
        assertTrue(request.isFinishing());
        // -1 marks the request refused, and the order stays unpaid.
        assertEquals(-1, second.requests.get(0).get("payOtherState").getAsInt());
        assertEquals(0, second.state);

        // Refusing again finds no pending request and is refused.
        Data_order_refusepay.load(second.serial, new HttpUiCallBack<Data_order_refusepay>() {
            @Override
            public void onSuccess(Data_order_refusepay data) {
                data.isDataOkAndToast();
            }
        });
        settle();
        assertEquals("代付请求不存在或已处理", lastToast());
    }
}
