/*
 * Robolectric UI tests for the member wallets. They cover the balance and its detail list, online
 * and offline top-up, withdrawal to a bank card, binding that card after identity verification,
 * transfers of points, balance and the other wallet, and paging of the detail list. Each test
 * changes the server's members under its lock, logs in, opens screens by fragment and drives them
 * by resource-id name. It then checks toasts, screen text and the server wallets through
 * Member.walletText and WalletApi.records. The static helpers here (text, dialog, inDialog,
 * findList, listSize) are shared with PerkTest.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import server.Member;
import server.WalletApi;
import tjy.meijipin.geren.jifen.JiFenFragment;
import tjy.meijipin.geren.shimingrenzheng.ShiMingRenZhengFragment;
import tjy.meijipin.geren.yinghanka.YinHangKaGuanLiFragment;
import tjy.meijipin.geren.yue.YueFragment;
import tjy.meijipin.geren.yue.chongzhi.ChongZhiEndFragment;
import tjy.meijipin.geren.yue.chongzhi.ChongZhiFragment;
import tjy.meijipin.geren.yue.chongzhi.Data_personal_cwalletrecharge;
import tjy.meijipin.geren.yue.tixian.TiXianFragment;
import tjy.meijipin.geren.yue.zhuanzhang.ZhuanZhangFragment;
import tjy.meijipin.geren.zhidian.ZhiDianFragment;

/** Balance, top-up, withdrawal, transfers, points, 支点 and the bank card (W1-W6, X10, X11). */
public class WalletTest extends AppTestBase {

    /**
     * The demo member's phone, also used as the card's phone and as the target of self-transfers.
     */
    static final String DEMO = "13800000000";
    /**
     * Phone of the second member, created by other() only in tests that need one.
     */
    static final String OTHER = "13700000001";

    /** A second registered member, invited by the demo member. */
    Member other() {
        // 123456 is the same value login(OTHER, ...) uses in PerkTest.
        synchronized (server.state()) {
            return server.state().newMember(OTHER, "123456", demo().uuid);
        }
    }

    static String wallet(Member m, String name) {
        return m.walletText(name);
    }

    static List<WalletApi.Record> records(Member m, String wallet) {
        return WalletApi.records(m, wallet);
    }

    /** Opens a screen the way the app does (go()) and returns its activity. */
    Activity open(utils.kkutils.parent.KKParentFragment fragment) {
        fragment.go();
        return openNext();
    }

    /**
     * The most recently shown dialog, or null if none; inDialog asserts that one is there.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static View inDialog(String idName) {
        return inDialog(dialog(), idName);
    }

    static View inDialog(Dialog d, String idName) {
        assertNotNull("no dialog shown", d);
        // Resource ids are resolved by name in the app package. A misspelt name yields 0, and the
        // assertion below then fails with the view's name.
        int id = d.getContext().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        View v = d.findViewById(id);
        assertNotNull("no view " + idName + " in the dialog", v);
        return v;
    }

    static int listSize(Activity activity, String idName) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(
                activity.getResources().getIdentifier(idName, "id", activity.getPackageName()))).getAdapter();
        // A list with no adapter counts as empty rather than throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    static String text(Activity activity, String idName) {
        // A missing id makes findViewById return null, and this line then throws
        // NullPointerException.
        return ((TextView) activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()))).getText().toString();
    }

    @Test
    public void balanceShowsTheWalletAndItsDetails() {
        loginDemo();
        Activity yue = open(new YueFragment());
        // The seeded balance is 1000.00, with 8 detail rows that include a +12.50 entry showing
        // the running balance.
        assertEquals("1000.00", text(yue, "tv_yue"));
        String shown = texts(yue);
        assertTrue(shown, shown.contains("余额明细") && shown.contains("充值记录"));
        assertTrue(shown, shown.contains("拼团折扣") && shown.contains("+12.50") && shown.contains("余： 1000.00"));
        assertEquals(8, findList(yue).getAdapter().getItemCount());
    }

    @Test
    public void topUpThroughThirdPartyStaysUnpaid() {
        loginDemo();
        Activity chongzhi = open(new ChongZhiFragment());
        // The allowed range of 10.00 ~ 50000.00 is shown; 5 is below it and refused.
        assertTrue(texts(chongzhi).contains("10.00 ~ 50000.00"));
        type(chongzhi, "et_chongzhi_num", "5");
        click(chongzhi, "btn_chongzhi");
        assertEquals("充值金额最低10.0，最高50000.0！", lastToast());
        // An amount typed and then cleared is no amount.
        type(chongzhi, "et_chongzhi_num", "100");
        type(chongzhi, "et_chongzhi_num", "");
        click(chongzhi, "btn_chongzhi");
        // No record in state 0 means the cleared field sent nothing.
        assertTrue(records(demo(), "cwallet").stream().noneMatch(r -> r.state == 0));

        // 100 creates a pending third-party top-up record but leaves the balance at 1000.00. The
        // screen stays open because no payment completes.
        type(chongzhi, "et_chongzhi_num", "100");
        click(chongzhi, "btn_chongzhi");
        WalletApi.Record r = records(demo(), "cwallet").get(0);
        assertEquals("支付宝充值", r.typeName);
        assertEquals(100.0, r.amount, 0);
        assertEquals("待支付", r.stateName);
        assertEquals("1000.00", wallet(demo(), "cwallet"));
        assertTrue("the payment was never reported done", !chongzhi.isFinishing());

        // Opened with 1, the balance screen lists that pending top-up.
        Activity yue = open(YueFragment.byData(1));
        assertTrue(texts(yue).contains("待支付"));
        assertEquals("1000.00", text(yue, "tv_yue"));
    }

    @Test
    public void offlineTopUpProofIsSubmittedForReview() {
        loginDemo();
        // A bank account is passed in as the chosen channel, and the end screen shows the amount
        // 300 with two decimals.
        Data_personal_cwalletrecharge.DataBean.RechargeInfoBean.ChongZhiBean bank = new Data_personal_cwalletrecharge.DataBean.RechargeInfoBean.ChongZhiBean();
        bank.accountType = "bank";
        bank.accountName = "中国工商银行 美集品商贸有限公司";
        Activity end = open(ChongZhiEndFragment.byData("300", bank));
        assertTrue(texts(end).contains("300.00元"));
        click(end, "btn_chongzhi_tijiao");
        // The payer name and then the payer account are required. The submitted proof becomes an
        // under-review bank top-up record and does not change the balance.
        assertEquals("请输入付款人姓名", lastToast());
        type(end, "et_chongzhi_fukuan_name", "张三");
        click(end, "btn_chongzhi_tijiao");
        assertEquals("请输入付款账号", lastToast());
        type(end, "et_chongzhi_fukuan_account", "6222000011112222");
        click(end, "btn_chongzhi_tijiao");
        assertEquals("提交成功", lastToast());
        assertTrue(end.isFinishing());
        WalletApi.Record r = records(demo(), "cwallet").get(0);
        assertEquals("银行卡充值", r.typeName);
        assertEquals("审核中", r.stateName);
        assertEquals("1000.00", wallet(demo(), "cwallet"));
    }

    /** Binds a card for the member the way personal/bindingbank leaves it. */
    void giveCard(Member m) {
        // Stores the card in the member's bag under "bank", the key the bind test also reads. The
        // account ends in 9876, which the withdrawal remark quotes.
        WalletApi.Bank b = new WalletApi.Bank();
        b.bankType = 1;
        b.bankName = "中国工商银行";
        b.bankImg = server.baseUrl() + "/img/bank_icbc.png";
        b.account = "6222020200009876";
        b.subbranch = "成都分行";
        b.phone = DEMO;
        synchronized (server.state()) {
            m.bag.put("bank", b);
        }
    }

    @Test
    public void withdrawTakesTheBalanceDownAndListsIt() {
        loginDemo();
        giveCard(demo());
        Activity yue = open(new YueFragment());
        click(yue, "btn_go_tixian");
        Activity tixian = openNext();
        String shown = texts(tixian);
        assertTrue(shown, shown.contains("中国工商银行") && shown.contains("1000.00"));

        // An empty amount and 0 get the same refusal.
        click(tixian, "btn_tixian");
        assertEquals("请输入提现金额", lastToast());
        type(tixian, "et_tixian_jine", "0");
        click(tixian, "btn_tixian");
        assertEquals("请输入提现金额", lastToast());
        type(tixian, "et_tixian_jine", "200");
        // The fee is 1%: 200 x 0.01 = 2.00, so 198.00 arrives.
        assertEquals("2.00", text(tixian, "tv_tixian_shouxufei"));
        assertEquals("198.00", text(tixian, "tv_tixian_daozhang"));
        click(tixian, "btn_tixian");
        assertEquals("请输入支付密码", lastToast());
        // The password is checked after the amount, and a wrong one is refused before the balance
        // is touched.
        type(tixian, "et_zhifu_pwd", "654321");
        click(tixian, "btn_tixian");
        assertEquals("支付密码错误", lastToast());
        type(tixian, "et_zhifu_pwd", "123456");
        click(tixian, "btn_tixian");
        assertEquals("提现成功", lastToast());
        assertTrue(tixian.isFinishing());
        // The full 200 leaves the wallet (1000 to 800). It is recorded as -200 with the card's
        // last four digits in the remark.
        assertEquals("800.00", wallet(demo(), "cwallet"));
        WalletApi.Record r = records(demo(), "cwallet").get(0);
        assertEquals("提现", r.typeName);
        assertEquals(-200.0, r.amount, 0);
        assertTrue(r.remark, r.remark.contains("尾号9876"));

        // A fresh balance screen loads the new balance and the -200.00 row.
        Activity again = open(new YueFragment());
        assertEquals("800.00", text(again, "tv_yue"));
        assertTrue(texts(again).contains("-200.00"));
    }

    @Test
    public void withdrawRefusals() {
        loginDemo();
        Activity tixian = open(new TiXianFragment());
        type(tixian, "et_tixian_jine", "200");
        type(tixian, "et_zhifu_pwd", "123456");
        // Checks run card first, then the 100-50000 range, then the 1000.00 balance. None of them
        // changes the balance or closes the screen.
        click(tixian, "btn_tixian");
        assertEquals("请先绑定银行卡", lastToast());
        giveCard(demo());
        type(tixian, "et_tixian_jine", "50");
        click(tixian, "btn_tixian");
        assertEquals("提现金额最低100，最高50000", lastToast());
        type(tixian, "et_tixian_jine", "1200");
        click(tixian, "btn_tixian");
        assertEquals("余额不足", lastToast());
        assertEquals("1000.00", wallet(demo(), "cwallet"));
        assertTrue(!tixian.isFinishing());
    }

    @Test
    public void bankCardNeedsRealNameThenBinds() {
        loginDemo();
        // Without verification, the card screen is not shown; a toast and the verification screen
        // come instead.
        new YinHangKaGuanLiFragment().go();
        assertEquals("请实名认证", lastToast());
        Activity shiming = openNext();
        assertTrue(shiming.getIntent().getStringExtra("kk_fragment_class").equals(ShiMingRenZhengFragment.class.getName()));

        Member m = demo();
        // Verification is granted on the server, and the member logs in again so the app's login
        // info picks it up; waitUntil holds until it does.
        synchronized (server.state()) {
            m.name = "张三";
            m.idcard = "510100199001011234";
            m.authState = 2;
        }
        loginDemo();
        waitUntil(() -> tjy.meijipin.denglu.Data_login.getLoginBaseInfo().isRenZhengChengGong());
        // Clears started activities still queued, so open() below returns the card manager and not
        // a leftover screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity guanli = open(new YinHangKaGuanLiFragment());
        click(guanli, "vg_no_yinghangka_parent");
        Activity bangding = openNext();
        // The holder name is filled from the verified name.
        assertEquals("张三", text(bangding, "tv_bind_yinghangka_name"));
        click(bangding, "btn_bind_yinghangka");
        assertEquals("请选择银行", lastToast());

        click(bangding, "vg_choose_yinhangka");
        AlertDialog banks = (AlertDialog) dialog();
        // Item 1 of the bank list dialog picks the second bank.
        banks.getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals("中国建设银行", text(bangding, "tv_shezhi_yinghangka_name"));
        ((TextView) view(bangding, "tv_bind_yinghangka_diqu")).setText("四川省 成都市 武侯区");
        type(bangding, "tv_bind_yinghangka_zhihang", "成都高新支行");
        type(bangding, "tv_bind_yinghangka_kahao", "6217000011112222333");
        type(bangding, "tv_bind_yinghangka_phone", DEMO);
        // Asking for a code makes the server issue one, which captchaFor reads back.
        click(bangding, "btn_yinghangka_huoqu_yanzhengma");
        type(bangding, "tv_bind_yinghangka_yanzhengma", server.captchaFor(DEMO));
        click(bangding, "btn_bind_yinghangka");
        assertTrue(bangding.isFinishing());
        // The bound card lands in the member's bag with the chosen bank and the region's first
        // part as province. The manager screen still open behind then shows it with the card's
        // tail 2333.
        WalletApi.Bank b = (WalletApi.Bank) m.bag.get("bank");
        assertEquals("中国建设银行", b.bankName);
        assertEquals("四川省", b.province);
        String shown = texts(guanli);
        assertTrue(shown, shown.contains("中国建设银行") && shown.contains("2333"));
    }

    @Test
    public void bankCardHolderMustBeTheVerifiedPerson() {
        Member m = demo();
        synchronized (server.state()) {
            m.name = "张三";
            m.idcard = "510100199001011234";
            m.authState = 2;
        }
        loginDemo();
        Activity bangding = open(new tjy.meijipin.geren.yinghanka.YinHangKaBangDingFragment());
        click(bangding, "vg_choose_yinhangka");
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        settle();
        // A holder name that differs from the verified one is refused even though every other
        // field is valid. The card is not stored and the screen stays open.
        type(bangding, "tv_bind_yinghangka_name", "李四");
        ((TextView) view(bangding, "tv_bind_yinghangka_diqu")).setText("四川省 成都市 武侯区");
        type(bangding, "tv_bind_yinghangka_zhihang", "成都高新支行");
        type(bangding, "tv_bind_yinghangka_kahao", "6217000011112222333");
        type(bangding, "tv_bind_yinghangka_phone", DEMO);
        click(bangding, "btn_yinghangka_huoqu_yanzhengma");
        type(bangding, "tv_bind_yinghangka_yanzhengma", server.captchaFor(DEMO));
        click(bangding, "btn_bind_yinghangka");
        assertEquals("持卡人信息与实名认证不符", lastToast());
        assertNull(m.bag.get("bank"));
        assertTrue(!bangding.isFinishing());
    }

    /** Fills the transfer form (phone, amount, SMS code asked through the screen, pay password) and sends it. */
    void transfer(Activity zhuanzhang, String phone, String amount) {
        type(zhuanzhang, "et_zhuanzhang_shoujihao", phone);
        // Lets work started by entering the phone finish before the amount is typed.
        settle();
        type(zhuanzhang, "et_zhuanzhang_jine", amount);
        click(zhuanzhang, "btn_yanzhengma_huoqu");
        // The code is the one the server issued to the demo phone after the get-code tap.
        type(zhuanzhang, "et_mima_yanzhengma", "" + server.captchaFor(DEMO));
        type(zhuanzhang, "et_zhifu_pwd", "123456");
        click(zhuanzhang, "btn_zhuanzhang");
    }

    @Test
    public void pointsTransferToAnotherMember() {
        Member other = other();
        loginDemo();
        Activity jifen = open(new JiFenFragment());
        assertEquals("500.00", text(jifen, "tv_yue"));
        assertTrue(texts(jifen).contains("购物赠送积分"));
        click(jifen, "btn_go_zhuanzhang");
        Activity zhuanzhang = openNext();
        assertEquals("500.00", text(zhuanzhang, "tv_zhuanzhang_yue"));

        // A self-transfer is refused first. To OTHER, the recipient shows masked and 50 moves: the
        // sender goes from 500 to 450, and OTHER gets 50 and a received-transfer record. The
        // points screen still open behind shows a transfer row.
        transfer(zhuanzhang, DEMO, "50");
        assertEquals("不能给自己账号转账", lastToast());
        transfer(zhuanzhang, OTHER, "50");
        assertEquals("*37****0001", text(zhuanzhang, "tv_zhuanzhang_name"));
        assertEquals("转账成功", lastToast());
        assertEquals("450.00", wallet(demo(), "pwallet"));
        assertEquals("50.00", wallet(other, "pwallet"));
        assertEquals("收到转账", records(other, "pwallet").get(0).typeName);
        assertTrue(texts(jifen).contains("转账给137****0001"));
    }

    @Test
    public void balanceTransferRefusals() {
        other();
        loginDemo();
        Activity zhuanzhang = open(new ZhuanZhangFragment());
        assertEquals("1000.00", text(zhuanzhang, "tv_zhuanzhang_yue"));
        // Refusals come in order: no phone, no amount, unknown phone, then an amount above the
        // 1000.00 balance.
        click(zhuanzhang, "btn_zhuanzhang");
        assertEquals("请输入对方手机号", lastToast());
        type(zhuanzhang, "et_zhuanzhang_shoujihao", OTHER);
        click(zhuanzhang, "btn_zhuanzhang");
        assertEquals("请输入转账金额", lastToast());
        transfer(zhuanzhang, "13911112222", "10");
        assertEquals("该用户不存在", lastToast());
        transfer(zhuanzhang, OTHER, "5000");
        assertEquals("余额不足", lastToast());
        type(zhuanzhang, "et_zhuanzhang_jine", "10");
        String code = server.captchaFor(DEMO);
        // Picks a code that surely differs from the issued one, so only the code check fails.
        type(zhuanzhang, "et_mima_yanzhengma", code.equals("000000") ? "111111" : "000000");
        click(zhuanzhang, "btn_zhuanzhang");
        assertEquals("验证码错误", lastToast());
        assertEquals("1000.00", wallet(demo(), "cwallet"));

        // A valid transfer of 10 leaves 990.00, and OTHER, looked up by phone, gets 10.00.
        transfer(zhuanzhang, OTHER, "10");
        assertEquals("转账成功", lastToast());
        assertEquals("990.00", wallet(demo(), "cwallet"));
        assertEquals("10.00", wallet(server.state().byPhone(OTHER), "cwallet"));
    }

    @Test
    public void zhiDianCashOutAndTransfer() {
        Member other = other();
        loginDemo();
        Activity zhidian = open(new ZhiDianFragment());
        assertEquals("300.00", text(zhidian, "tv_yue"));
        click(zhidian, "btn_zhidian_duihuan");
        Activity duihuan = openNext();
        // The screen shows a balance of 300, a 1:1 ratio and a 5% tax.
        assertTrue(texts(duihuan).contains("支点余额：300.0  兑现比例：1:1  税收：5.0%"));
        click(duihuan, "btn_zhidian_duihuan");
        assertEquals("请输入兑现数量", lastToast());
        type(duihuan, "et_zhidian_duihuan_jine", "100");
        // Cashing out 100 costs 100 x 5% = 5.00. The swallet drops from 300 to 200 and the cash
        // wallet gains 95, from 1000.00 to 1095.00.
        assertEquals("¥5.00", text(duihuan, "tv_tixian_shouxufei"));
        type(duihuan, "et_zhifu_pwd", "123456");
        click(duihuan, "btn_zhidian_duihuan");
        assertEquals("兑换成功", lastToast());
        assertEquals("200.00", wallet(demo(), "swallet"));
        assertEquals("1095.00", wallet(demo(), "cwallet"));

        click(zhidian, "btn_zhidian_zhuanzhang");
        Activity zhuanzhang = openNext();
        // The transfer screen is driven by the same helper: 20 moves the swallet from 200 to 180,
        // and OTHER gets 20.
        transfer(zhuanzhang, DEMO, "20");
        assertEquals("不能给自己账号转账", lastToast());
        transfer(zhuanzhang, OTHER, "20");
        assertEquals("转账成功", lastToast());
        assertEquals("180.00", wallet(demo(), "swallet"));
        assertEquals("20.00", wallet(other, "swallet"));
    }

    @Test
    public void aDetailRowBoundAgainShowsTheRemark() throws Exception {
        synchronized (server.state()) {
            // Adds a cash record that carries a remark before login, so the list includes it.
            WalletApi.move(demo(), "cwallet", BigDecimal.ONE, "返利", "活动奖励", "");
        }
        loginDemo();
        RecyclerView list = findList(open(new YueFragment()));
        // The unchecked cast lets a holder be created and bound by hand.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // One holder is created for row 1 and then rebound to row 0, as recycling does. Row 0 must
        // show its remark view after row 1's binding.
        RecyclerView.ViewHolder row = a.createViewHolder(list, a.getItemViewType(1));
        a.bindViewHolder(row, 1);
        a.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_mingxi_err).getVisibility());
    }

    @Test
    public void detailsPageOnLoadMore() {
        Member m = demo();
        synchronized (server.state()) {
            for (int i = 1; i <= 25; i++) {
                try {
                    WalletApi.move(m, "cwallet", BigDecimal.ONE, "返利" + i, "", "");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        loginDemo();
        Activity yue = open(new YueFragment());
        // 25 moves of 1 make 1025.00. The first page shows 20 rows, and load-more on the list's
        // parent refresh layout fetches the rest: 25 new plus 8 seeded rows = 33.
        assertEquals("1025.00", text(yue, "tv_yue"));
        RecyclerView list = findList(yue);
        assertEquals(20, list.getAdapter().getItemCount());
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) list.getParent()).autoLoadMore();
        settle();
        assertEquals(25 + 8, list.getAdapter().getItemCount());
    }

    /** The first list of the screen's first page (the 余额明细 tab). */
    static RecyclerView findList(Activity activity) {
        // Takes the view with id "recycler_view", which PerkTest's row counts also use.
        int id = activity.getResources().getIdentifier("recycler_view", "id", activity.getPackageName());
        return activity.findViewById(id);
    }
}
