/*
 * Drives the shopping-coupon screens through their views and checks both what they show and the
 * server state the actions change. Helpers log in, open the coupon home, read wallet balances and
 * super coupons straight from server.state(), and find views inside shown dialogs or by their
 * visible text; each tap is followed by settle(). Expected numbers are the seed named in the class
 * comment plus the test's own steps: for example, buying 3 coupons turns 100 into 103. A test that
 * logs in as OTHER must call loginDemo() again before it acts as the demo member.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import server.CouponApi;
import server.Member;
import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.gouwuquan.GouWuQuanFragment;
import tjy.meijipin.gouwuquan.choujiang.QuGouFragment;
import tjy.meijipin.youhuiquan.youhuiquan_chaoji.YouHuiQuanChaojiJiLuFragment;
import tjy.meijipin.youhuiquan.youhuiquan_pintuan.YouHuiQuanPinTuanMingXiListFragment;
import tjy.meijipin.youhuiquan.youhuiquan_putong.ZhuanZhang_YouHuiQuanPuTongFragment;

/**
 * Shopping coupons (Q1-Q7) and the orphaned coupon screens (X2-X5), on the seed of seed-coupon.json: the demo
 * member has 100 coupons, 20 pickup coupons, 30 discount and 150 group-buy coupons, super coupons 80010001 (free) and
 * 80010002 (locked), super discount coupons 90010001 (free) and 90010002 (in a group order); member 13600000009 has
 * 20 coupons and lists super coupon 80020001 for sale.
 */
public class CouponTest extends AppTestBase {
    /**
     * Phone numbers that key the two seeded members: DEMO acts in most tests, and OTHER is the
     * counterparty whose listing, wallets and coupons the trades move.
     */
    static final String DEMO = "13800000000";
    static final String OTHER = "13600000009";

    /**
     * Logs in before the home screen starts, so that screen loads the demo member's balances;
     * returns the activity that openNext() yields for it.
     */
    Activity openCoupons() {
        loginDemo();
        new GouWuQuanFragment().go();
        return openNext();
    }

    /**
     * Reads the member's "coupon" wallet as an int; intValue drops any fraction, so tests compare
     * whole counts.
     */
    int coupons(String phone) {
        return member(phone).wallet("coupon").intValue();
    }

    /**
     * Scans every member, checking plain super coupons before super discount coupons, and returns
     * the first coupon whose serial matches; the AssertionError means no seeded or created coupon
     * has that serial.
     */
    CouponApi.Super superCoupon(String serial) {
        for (Member m : server.state().members.values()) {
            for (CouponApi.Super s : CouponApi.box(m).supers) {
                if (s.serial.equals(serial)) return s;
            }
            for (CouponApi.Super s : CouponApi.box(m).superDiscounts) {
                if (s.serial.equals(serial)) return s;
            }
        }
        throw new AssertionError("no super coupon " + serial);
    }

    /** The view of the newest dialog still showing that has it (a waiting dialog may come and go on top). */
    static View inDialog(String idName) {
        // Ids are resolved by name at run time so tests can pass them as strings; an unknown name
        // gives 0, no dialog yields a view for it, and the method ends in the AssertionError
        // below.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog to the oldest so the latest match wins; the shadow list
        // also keeps dialogs that were dismissed, hence the isShowing check.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        throw new AssertionError("no dialog shows " + idName);
    }

    /**
     * Taps the view with this id in the newest showing dialog that has it, then settles so the
     * caller sees the outcome.
     */
    void dialogClick(String idName) {
        inDialog(idName).performClick();
        settle();
    }

    /** Types the pay password into the latest dialog and confirms. */
    void pay(String password) {
        ((EditText) inDialog("et_zhifu_pwd")).setText(password);
        // The confirm button is looked up on its own, so it is taken from the newest showing
        // dialog that has it, which need not be the one holding the password field.
        dialogClick("btn_queren_zhifu");
    }

    /**
     * Presses the positive button of the newest showing androidx AlertDialog and returns at once;
     * other dialog types are passed over, and the method throws if no such alert is showing.
     */
    void confirmAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                ((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no question asked");
    }

    /** Taps the first shown view with exactly this text (or its nearest parent that listens to clicks). */
    void clickText(Activity activity, String text) {
        // The search starts at this activity's decor view, so text inside dialogs, which have
        // their own windows, is not found here.
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        // Climbs from the matched text to the first ancestor that has a click listener or is a
        // CompoundButton, which toggles on performClick; it stops at the root once the parent is
        // no longer a View and clicks whatever it reached.
        while (!v.hasOnClickListeners() && !(v instanceof CompoundButton) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /**
     * Depth-first search in child order; a view that is GONE or INVISIBLE cuts off its whole
     * subtree. Text must match exactly, and "" + getText() turns a null text into "null".
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals("" + ((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Counts non-overlapping occurrences of part: quoting makes regex characters literal, and
     * limit -1 keeps trailing empty pieces so a match at the very end still counts. Example: "x倒计时
     * 1y倒计时 " splits into 3 pieces, giving 2.
     */
    static int count(String all, String part) {
        return all.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * The quantity starts at 1, so two taps on btn_jia make 3. An empty password is refused first,
     * and a wrong one leaves the balance at 100.
     */
    @Test
    public void homeShowsTheBalancesAndBuysWithThePayPassword() {
        Activity a = openCoupons();
        String t = texts(a);
        assertTrue(t, t.contains("x100张") && t.contains("x20张") && t.contains("第1003期") && t.contains("未开通"));
        assertTrue("the locked tab counts down", t.contains("倒计时 1"));
        clickText(a, "可出售");
        assertTrue(texts(a).contains("分解") && texts(a).contains("出售"));

        click(a, "btn_jia");
        click(a, "btn_jia");
        click(a, "btn_goumai_gouwuquan");
        assertEquals("3张", ((TextView) inDialog("tv_goumai_gouwuquan_shuliang")).getText().toString());
        dialogClick("btn_queren_zhifu");
        assertEquals("请输入支付密码", lastToast());
        pay("000000");
        assertEquals("支付密码错误", lastToast());
        assertEquals(100, coupons(DEMO));
        pay("123456");
        assertEquals("提交成功", lastToast());
        // filled from the other member's listing: the buyer pays, the seller is paid
        assertEquals(103, coupons(DEMO));
        // compareTo is used because BigDecimal.equals also compares scale, so 997 and 997.00 would
        // differ. 997 and 303 show the buyer paying 3 and the seller receiving 3, one unit per
        // coupon, and the listing's remainder drops by 3 to 97.
        assertEquals(0, new BigDecimal("997").compareTo(member(DEMO).wallet("cwallet")));
        assertEquals(0, new BigDecimal("303").compareTo(member(OTHER).wallet("cwallet")));
        assertEquals(97, superCoupon("80020001").left);
        assertTrue(texts(a).contains("x103张"));
    }

    /**
     * The second setOnResume falls within the half hour, so no new ad dialog may open.
     */
    @Test
    public void theAdShowsAtMostOnceInHalfAnHourAndClosesItself() {
        loginDemo();
        GouWuQuanFragment home = new GouWuQuanFragment();
        home.go();
        openNext();
        home.setOnResume();
        settle();
        TextView close = (TextView) inDialog("btn_guanggao_guanbi");
        assertEquals("购物券限时特惠", ((TextView) inDialog("tv_gouwuquan_guanggao_name")).getText().toString());
        // ShadowDialog keeps every dialog ever shown, so an equal count after the second resume
        // proves none was added. The close label captured above is then polled until it reads "0s
        // 关闭" and the dialog has closed itself.
        int shown = ShadowDialog.getShownDialogs().size();
        home.setOnResume();
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        waitUntil(() -> close.getText().toString().equals("0s 关闭") && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * No login and no data yet: the buy taps come before anything has loaded. The test asserts
     * nothing and passes as long as no exception escapes.
     */
    @Test
    public void buyingWaitsForTheData() {
        new GouWuQuanFragment().go();
        Activity out = openNext();
        click(out, "btn_goumai_gouwuquan100");
        click(out, "btn_goumai_gouwuquan");
        // QuGouFragment is given its socket address directly and its order button is tapped at
        // once, under the same only-no-exception rule.
        QuGouFragment.byData("ws://127.0.0.1:1/active").go();
        click(openNext(), "tv_qugou_xiadan");
    }

    /**
     * Composing 2 super coupons is refused with 100 coupons, and composing 1 spends all 100, so
     * one super coupon costs 100. The new coupon goes first in the list with state 0, making 3
     * with the two seeded ones. Two countdowns then show: the seeded locked coupon's and the new
     * one's.
     */
    @Test
    public void composesAndDecomposesSuperCoupons() {
        Activity a = openCoupons();
        click(a, "tv_hecheng_gouwuquan");
        ((EditText) inDialog("et_hecheng_gouwuquan_shuliang")).setText("2");
        pay("123456");
        assertEquals("购物券数量不足", lastToast());
        ((EditText) inDialog("et_hecheng_gouwuquan_shuliang")).setText("1");
        pay("123456");
        assertEquals("合成成功", lastToast());
        assertEquals(0, coupons(DEMO));
        assertEquals(3, CouponApi.box(member(DEMO)).supers.size());
        assertEquals(0, CouponApi.box(member(DEMO)).supers.get(0).state);
        String t = texts(a);
        assertTrue(t, t.contains("暂无购物券") && count(t, "倒计时 ") == 2);

        // Decomposing the sellable 80010001 needs the pay password and then a confirm tap. It
        // gives back 100 coupons (0 to 100) and leaves the coupon in state 4.
        clickText(a, "可出售");
        clickText(a, "分解");
        pay("123456");
        dialogClick("btn_dialog_queding");
        assertEquals("分解成功", lastToast());
        assertEquals(100, coupons(DEMO));
        assertEquals(4, superCoupon("80010001").state);
        assertTrue(texts(a).contains("x100张"));
    }

    /**
     * Listing 80010001 moves it to state 2, and cancelling moves it back to 1. After it is listed
     * again and OTHER buys one coupon (20 to 21, left 100 to 99), cancelling is refused and the
     * state stays 2.
     */
    @Test
    public void sellsAndCancelsAListingUntilPartOfItIsSold() {
        Activity a = openCoupons();
        click(a, "btn_go_chaojigouwuquan_jilu");
        Activity list = openNext();
        assertTrue(texts(list).contains("锁定中") && texts(list).contains("可出售"));
        clickText(list, "出售");
        pay("123456");
        assertEquals("提交成功", lastToast());
        assertEquals(2, superCoupon("80010001").state);
        clickText(list, "撤销");
        confirmAlert();
        assertEquals("撤销成功", lastToast());
        assertEquals(1, superCoupon("80010001").state);

        clickText(list, "出售");
        pay("123456");
        // the other member buys one coupon: it comes from this listing, the only one of another member
        login(OTHER, "123456");
        new GouWuQuanFragment().go();
        Activity other = openNext();
        click(other, "btn_goumai_gouwuquan");
        pay("123456");
        assertEquals(21, coupons(OTHER));
        assertEquals(99, superCoupon("80010001").left);

        // Switches the session back to the listing's owner; the list activity opened earlier is
        // reused for the cancel.
        loginDemo();
        clickText(list, "撤销");
        confirmAlert();
        assertEquals("已部分成交，不能撤销", lastToast());
        assertEquals(2, superCoupon("80010001").state);
    }

    /**
     * Each 100-coupon buy adds 100 coupons and takes 100 from cwallet: 100 to 200 coupons, 1000 to
     * 800. The first buy uses up the 100 left on 80020001, which then shows state 3.
     */
    @Test
    public void ordersWaitForAListingAndCancellingRefundsTheRest() {
        Activity a = openCoupons();
        click(a, "btn_goumai_gouwuquan100");
        pay("123456");
        click(a, "btn_goumai_gouwuquan100");
        pay("123456");
        assertEquals(200, coupons(DEMO));
        assertEquals(0, new BigDecimal("800").compareTo(member(DEMO).wallet("cwallet")));
        assertEquals(3, superCoupon("80020001").state);

        click(a, "btn_go_gouwuquan_jilu");
        Activity records = openNext();
        String t = texts(records);
        // One order is shown fully filled from the masked seller 136****0009 and one unfilled.
        // Cancelling sets the state of the order at index 0 to -1 and refunds its 100, so cwallet
        // goes from 800 to 900.
        assertTrue(t, t.contains("全部成交") && t.contains("未成交") && t.contains("转入账户") && t.contains("136****0009"));
        clickText(records, "撤销");
        confirmAlert();
        assertEquals("撤销成功", lastToast());
        assertTrue(texts(records).contains("已撤销"));
        assertEquals(-1, CouponApi.box(member(DEMO)).orders.get(0).state);
        assertEquals(0, new BigDecimal("900").compareTo(member(DEMO).wallet("cwallet")));

        clickText(records, "明细");
        assertTrue(texts(records).contains("购物券余额"));
        click(a, "btn_go_tihuoquan_jilu");
        assertTrue(texts(openNext()).contains("趣购返券"));
    }

    /**
     * The self-transfer and unknown-number refusals both come while the code field still holds
     * 000000, so those checks run before the code check.
     */
    @Test
    public void transfersCouponsToAnotherMemberButNotToOneself() {
        Activity a = openCoupons();
        click(a, "btn_gouwuquan_zhuanzhang");
        Activity t = openNext();
        assertTrue(texts(t).contains("购物券转账") && texts(t).contains("100"));
        type(t, "et_zhuanzhang_shoujihao", DEMO);
        type(t, "et_zhuanzhang_jine", "10");
        type(t, "et_mima_yanzhengma", "000000");
        type(t, "et_zhifu_pwd", "123456");
        click(t, "btn_zhuanzhang");
        assertEquals("不能给自己账号转账", lastToast());
        type(t, "et_zhuanzhang_shoujihao", "13712345678");
        settle();
        click(t, "btn_zhuanzhang");
        assertEquals("对方账号不存在", lastToast());

        type(t, "et_zhuanzhang_shoujihao", OTHER);
        settle();
        click(t, "btn_yanzhengma_huoqu");
        // The code is read from the server for DEMO, the sender who asked for it. Moving 10 makes
        // 100 to 90 for the sender and 20 to 30 for OTHER.
        type(t, "et_mima_yanzhengma", server.captchaFor(DEMO));
        click(t, "btn_zhuanzhang");
        assertEquals("转账成功", lastToast());
        assertEquals(90, coupons(DEMO));
        assertEquals(30, coupons(OTHER));
        // After a successful transfer the next started screen is the records list, which shows the
        // outgoing -10 line.
        String records = texts(openNext());
        assertTrue(records, records.contains("转出账户") && records.contains("-10"));
    }

    /**
     * Turning the reminder on needs the pay password and finishes its screen. Turning it off
     * again, from a screen whose button now reads 关闭, sets remind back to 0.
     */
    @Test
    public void theComposeReminderNeedsThePayPassword() {
        Activity a = openCoupons();
        click(a, "btn_hecheng_tixing");
        Activity r = openNext();
        assertTrue(texts(r).contains("开通合成提醒后"));
        click(r, "btn_hecheng_tixing");
        dialogClick("btn_queren_zhifu");
        assertEquals("请输入支付密码", lastToast());
        pay("123456");
        assertEquals("提交成功", lastToast());
        assertTrue(r.isFinishing());
        assertEquals(1, CouponApi.box(member(DEMO)).remind);
        // The controller before the last is the coupon home under the finished reminder screen;
        // pausing and resuming it makes the home show the new "已开通" state.
        controllers.get(controllers.size() - 2).pause().resume();
        settle();
        assertTrue(texts(a).contains("已开通"));

        click(a, "btn_hecheng_tixing");
        Activity off = openNext();
        assertEquals("关闭", ((TextView) view(off, "btn_hecheng_tixing")).getText().toString());
        click(off, "btn_hecheng_tixing");
        pay("123456");
        assertEquals(0, CouponApi.box(member(DEMO)).remind);
    }

    /**
     * Categories are loaded first, with no callback, so the goods screen has its category tabs.
     * All accepting goods give 13 rows, and picking 美妆个护 narrows them to 2.
     */
    @Test
    public void listsTheGoodsThatAcceptCoupons() {
        Activity a = openCoupons();
        Data_category_categorys.load(null);
        settle();
        click(a, "btn_shiyong_gouwuquan");
        Activity goods = openNext();
        RecyclerView list = (RecyclerView) view(goods, "recycler_view");
        String t = texts(goods);
        assertTrue(t, t.contains("可使用\"购物券\"") && t.contains("坚果礼盒") && t.contains("海苔脆片"));
        assertFalse("1002 takes no coupons", t.contains("手撕牛肉干"));
        assertEquals(13, list.getAdapter().getItemCount());
        clickText(goods, "美妆个护");
        t = texts(goods);
        assertTrue(t, t.contains("补水面膜") && t.contains("氨基酸洗发水") && !t.contains("坚果礼盒"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * The round's state arrives by push, so the checks poll with waitUntil. One order costs 1
     * coupon (100 to 99), makes the demo member the masked leader and raises the round's total to
     * 4 entries.
     */
    @Test
    public void theLiveRoundReceivesThePushedStateAndTakesAnOrder() {
        Activity a = openCoupons();
        click(a, "btn_qugo");
        Activity q = openNext();
        waitUntil(() -> texts(q).contains("趣购 第1003期") && texts(q).contains("您已下单0次"));
        assertTrue(texts(q).contains("当前领先:136****0009"));
        assertTrue(view(q, "tv_qugou_xiadan").isEnabled());

        click(q, "tv_qugou_xiadan");
        assertEquals("下单成功", lastToast());
        assertEquals(99, coupons(DEMO));
        waitUntil(() -> texts(q).contains("当前领先:138****0000") && texts(q).contains("您已下单1次")
                && texts(q).contains("本期已共投4次") && view(q, "tv_qugou_xiadan").isEnabled());

        // with no coupons left the server refuses the order; a screen that knows it stops it before it is sent
        synchronized (server.state()) {
            member(DEMO).wallets.put("coupon", BigDecimal.ZERO);
        }
        click(q, "tv_qugou_xiadan");
        assertEquals("购物券数量不足", lastToast());
        click(a, "btn_qugo");
        Activity empty = openNext();
        waitUntil(() -> texts(empty).contains("本期已共投4次") && texts(empty).contains("购物券余0张"));
        click(empty, "tv_qugou_xiadan");
        assertEquals("购物券数量不足", ((TextView) inDialog("tv_dialog_title")).getText().toString());
        dialogClick("btn_dialog_right");
        assertTrue(empty.isFinishing());
        assertEquals(0, coupons(DEMO));
    }

    @Test
    public void pastRoundsShowTheirPrizes() {
        Activity a = openCoupons();
        click(a, "btn_qugo");
        Activity q = openNext();
        click(q, "tv_qugou_chakan_lishi");
        Activity history = openNext();
        String t = texts(history);
        assertTrue(t, t.contains("1002期") && t.contains("1001期") && t.contains("已揭晓") && t.contains("奖池¥5.10"));
        clickText(history, "查看");
        // In figures: 9 × 0.50 + 0.60 = 5.10 for the pool, half of it is 2.55 and 20% is 1.02.
        String round = texts(openNext());
        // 1002: pool 9 entries x 0.5 + 10% of 1001's 6.00; the last order wins half, the two before it 20% each
        assertTrue(round, round.contains("第1002期") && round.contains("投注9次") && round.contains("¥2.55")
                && round.contains("¥1.02") && round.contains("提货券已发放"));
    }

    /**
     * Uses the other GouWuQuanFragment, the one in the quan package. The first page has 20 rows
     * and one load-more brings 22. Recycling 10 coupons at 5.0% shows a ¥0.50 fee and credits 10 −
     * 0.50, so cwallet goes from 1000 to 1009.50 and coupons from 100 to 90.
     */
    @Test
    public void recyclesCouponsIntoTheBalance() {
        loginDemo();
        new tjy.meijipin.quan.GouWuQuanFragment().go();
        Activity a = openNext();
        assertTrue(texts(a).contains("100.00"));
        RecyclerView list = (RecyclerView) view(a, "recycler_view");
        assertEquals(20, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) list.getParent()).autoLoadMore();
        settle();
        assertEquals(22, list.getAdapter().getItemCount());

        click(a, "btn_go_chongzhi");
        Activity h = openNext();
        assertTrue(texts(h).contains("5.0%"));
        type(h, "et_zhifu_pwd", "123456");
        click(h, "btn_queren_zhifu");
        // The password is filled but the quantity is still empty, so the quantity check refuses
        // the tap.
        assertEquals("请输入回收数量", lastToast());
        type(h, "et_zhuanzhang_jine", "10");
        assertTrue(texts(h).contains("¥0.50"));
        click(h, "btn_queren_zhifu");
        assertEquals("回收成功", lastToast());
        assertEquals(90, coupons(DEMO));
        assertEquals(0, new BigDecimal("1009.50").compareTo(member(DEMO).wallet("cwallet")));
    }

    /**
     * Cancelling the group order of 90010002 takes its state from 2 to 1, and rejoining sets 2
     * again. Decomposing 90010001 sets state 4 and adds 100 to the discount wallet (30 to 130).
     */
    @Test
    public void superDiscountCouponsJoinAndLeaveGroupOrdersAndDecompose() {
        loginDemo();
        new YouHuiQuanChaojiJiLuFragment().go();
        Activity a = openNext();
        assertTrue(texts(a).contains("可拼单") && texts(a).contains("拼单中"));
        clickText(a, "撤销");
        confirmAlert();
        assertEquals("撤销成功", lastToast());
        assertEquals(1, superCoupon("90010002").state);
        clickText(a, "拼单");
        pay("123456");
        assertEquals("提交成功", lastToast());
        assertEquals(2, superCoupon("90010002").state);
        clickText(a, "分解");
        pay("123456");
        dialogClick("btn_dialog_queding");
        assertEquals("分解成功", lastToast());
        assertEquals(4, superCoupon("90010001").state);
        assertEquals(130, member(DEMO).wallet("discount").intValue());
    }

    /**
     * byData(30) hands the screen the demo member's discount balance. A self-gift is refused;
     * giving 5 to OTHER makes 30 to 25 for the giver and 15 for OTHER. The records list then has 4
     * rows and shows the -5 line and the 25 balance.
     */
    @Test
    public void givesNormalDiscountCouponsAndListsThem() {
        loginDemo();
        ZhuanZhang_YouHuiQuanPuTongFragment.byData(30).go();
        Activity t = openNext();
        type(t, "et_zhuanzhang_shoujihao", DEMO);
        type(t, "et_zhuanzhang_jine", "5");
        type(t, "et_mima_yanzhengma", "000000");
        type(t, "et_zhifu_pwd", "123456");
        click(t, "btn_zhuanzhang");
        assertEquals("不能给自己账号转账", lastToast());
        type(t, "et_zhuanzhang_shoujihao", OTHER);
        settle();
        click(t, "btn_yanzhengma_huoqu");
        type(t, "et_mima_yanzhengma", server.captchaFor(DEMO));
        click(t, "btn_zhuanzhang");
        assertEquals("转赠成功", lastToast());
        assertEquals(25, member(DEMO).wallet("discount").intValue());
        assertEquals(15, member(OTHER).wallet("discount").intValue());
        Activity records = openNext();
        String list = texts(records);
        assertTrue(list, list.contains("普通优惠券明细") && list.contains("转赠") && list.contains("-5") && list.contains("25"));
        assertEquals(4, ((RecyclerView) view(records, "recycler_view")).getAdapter().getItemCount());
    }

    /**
     * The group-buy records show the +100 reward line and the balance of 150.
     */
    @Test
    public void listsGroupBuyCoupons() {
        loginDemo();
        new YouHuiQuanPinTuanMingXiListFragment().go();
        String t = texts(openNext());
        assertTrue(t, t.contains("拼团优惠券明细") && t.contains("拼团奖励") && t.contains("+100") && t.contains("150"));
    }
}
