/*
 * Robolectric UI tests for the perk screens. Each test logs in a member held by the in-process
 * test server and opens a screen through its fragment's go() and openNext(). It drives views by
 * resource-id name, then checks both the shown text and the server state read back through
 * PerkApi, OrderApi or the member's wallets. Text, dialog and list lookups are borrowed from
 * WalletTest's static helpers. Seed data is changed inside synchronized blocks on server.state()
 * before the screens that read it are opened.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;

import java.time.Duration;

import server.AddressApi;
import server.OrderApi;
import server.PerkApi;
import tjy.meijipin.geren.daijinquan.DaiJinQuanTiaoZhengMingXiFragment;
import tjy.meijipin.geren.dizhi.DiZhiGuanLiFragment;
import tjy.meijipin.geren.gongxian.GongXianFragment;
import tjy.meijipin.geren.huoyuedu.GongXianDuFragment;
import tjy.meijipin.geren.huoyuedu.HuoYueDuFragment;
import tjy.meijipin.geren.shouyi.MeiRiShouYiFragment;
import tjy.meijipin.geren.tangguo.TangGuoFenHongFragment;
import tjy.meijipin.geren.tangguo.TangGuoFragment;
import tjy.meijipin.geren.tangguo.TangGuoJinDuFragment;
import tjy.meijipin.geren.zhuanpan.ZhuanPanFragment;
import tjy.meijipin.quan.DaiJinQuanFragment;
import tjy.meijipin.shuzihuobi.QianBaoListFragment;
import tjy.meijipin.shuzihuobi.TiBiFragment;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.ui.animation.FloatView;

/** Activity, candy, digital coins, the lucky wheel, vouchers, daily earnings, contribution (W7-W11, X1, X6-X9). */
public class PerkTest extends AppTestBase {

    /**
     * go() starts the screen and openNext() returns the activity it started, so the two calls
     * belong together.
     */
    Activity open(KKParentFragment fragment) {
        fragment.go();
        return openNext();
    }

    static String text(Activity a, String idName) {
        return WalletTest.text(a, idName);
    }

    /**
     * Dialog views are looked up by id name through WalletTest.inDialog, which fails the test when
     * the dialog or the view is missing.
     */
    static String text(Dialog d, String idName) {
        return ((TextView) WalletTest.inDialog(d, idName)).getText().toString();
    }

    /**
     * Counts the rows in the adapter of the screen's "recycler_view" list, not the rows currently
     * laid out.
     */
    static int rows(Activity a) {
        return WalletTest.findList(a).getAdapter().getItemCount();
    }

    @Test
    public void activityLevelShowsTodayAndDetails() {
        loginDemo();
        Activity huoyue = open(new HuoYueDuFragment());
        // The demo member's seeded activity level reads 5.00 with three detail rows, and the
        // sign-in label is among them.
        assertEquals("5.00", text(huoyue, "tv_yue"));
        assertEquals(3, rows(huoyue));
        assertTrue(texts(huoyue).contains("每日签到"));
    }

    @Test
    public void collectCandies() {
        loginDemo();
        Activity tangguo = open(new TangGuoFragment());
        // Seeded totals are 50 candies, 40 of them available, with four floating candies to
        // collect and the empty hint hidden.
        assertEquals("50.0000", text(tangguo, "tv_tangguo_shuliang"));
        assertTrue(texts(tangguo).contains("可用数量: 40.0000"));
        FloatView floats = (FloatView) view(tangguo, "float_view");
        assertEquals(4, floats.getChildCount());
        assertEquals(View.GONE, view(tangguo, "tv_nocandy").getVisibility());

        // Tapping the first floating candy collects it: one float disappears and the total rises
        // by 1.5, from 50.0000 to 51.5000, on the screen and in the server wallet alike.
        floats.getChildAt(0).performClick();
        settle();
        assertEquals(3, floats.getChildCount());
        assertEquals("51.5000", text(tangguo, "tv_tangguo_shuliang"));
        assertEquals("51.50", demo().walletText("candy"));
        // The member's candy release reads 4.5 afterwards, compared as plain decimal text.
        assertEquals("4.5", PerkApi.perks(server.state(), demo()).candyRelease.toPlainString());

        // The title's right-hand text opens the candy detail list. Its three rows include the
        // +1.5000 entry just collected, and the first row opens a detail screen showing the new
        // balance.
        click(tangguo, "title_right_tv");
        Activity mingxi = openNext();
        assertEquals(3, rows(mingxi));
        assertTrue(texts(mingxi).contains("领取糖果\n+1.5000"));
        WalletTest.findList(mingxi).getChildAt(0).performClick();
        Activity xiangqing = openNext();
        assertTrue(texts(xiangqing).contains("糖果余额\n51.50"));
    }

    @Test
    public void newMemberHasNoCandyToCollect() {
        // The new member is invited by the demo member and created under the state lock, like
        // every seed change in these tests.
        synchronized (server.state()) {
            server.state().newMember(WalletTest.OTHER, "123456", demo().uuid);
        }
        login(WalletTest.OTHER, "123456");
        Activity tangguo = open(new TangGuoFragment());
        // With nothing to collect, the empty hint shows and no float views are added.
        assertEquals(View.VISIBLE, view(tangguo, "tv_nocandy").getVisibility());
        assertEquals(0, ((FloatView) view(tangguo, "float_view")).getChildCount());
    }

    @Test
    public void digitalWalletCoinsAndDepositAddress() {
        loginDemo();
        Activity list = open(new QianBaoListFragment());
        // Three coin wallets are seeded, and the BTC row shows its 0.5000 amount with its CNY
        // value.
        assertEquals(3, rows(list));
        String shown = texts(list);
        assertTrue(shown, shown.contains("BTC\n0.5000\n150000.0000CNY"));
        WalletTest.findList(list).getChildAt(0).performClick();
        Activity btc = openNext();
        assertEquals("0.5000", text(btc, "tv_yue"));
        assertTrue(texts(btc).contains("9f2c4e1ab3d5f7e9"));
        click(btc, "btn_go_chongzhi");
        Activity chongbi = openNext();
        // The deposit address comes from the member's server-side perk data, so the screen must
        // show that exact value and a bitmap image.
        String address = PerkApi.perks(server.state(), demo()).coinAddresses.get("BTC");
        assertNotNull(address);
        assertTrue(texts(chongbi).contains("充币地址：" + address));
        assertTrue(((ImageView) view(chongbi, "imgv_chongbi")).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void withdrawCoins() {
        loginDemo();
        Activity list = open(new QianBaoListFragment());
        WalletTest.findList(list).getChildAt(0).performClick();
        Activity btc = openNext();
        click(btc, "btn_go_tixian");
        Activity tibi = openNext();
        // The withdraw screen shows the 0.5000 available and the 0.0005 fee.
        assertTrue(texts(tibi).contains("可用：0.5000   手续费：0.0005"));
        type(tibi, "et_tibi_dizhi", "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        // Checks run in order: 20 is outside the 0.001-10.0 range, then 1 is inside the range but
        // above the 0.5 balance. Neither one changes the wallet.
        type(tibi, "et_tibi_shuliang", "20");
        click(tibi, "btn_tibi");
        assertEquals("提币范围：0.001-10.0", lastToast());
        type(tibi, "et_tibi_shuliang", "1");
        click(tibi, "btn_tibi");
        assertEquals("余额不足", lastToast());
        assertEquals("0.50", demo().walletText("coin_BTC"));

        // 0.1 passes both checks and the wallet goes from 0.5 to 0.4, so the fee is not taken from
        // it. The BTC screen still open behind shows a new withdraw row.
        type(tibi, "et_tibi_shuliang", "0.1");
        click(tibi, "btn_tibi");
        assertEquals("提交成功", lastToast());
        assertTrue(tibi.isFinishing());
        assertEquals("0.4", demo().wallet("coin_BTC").stripTrailingZeros().toPlainString());
        assertTrue(texts(btc).contains("提币\n"));
    }

    @Test
    public void withdrawCoinsNeedsAnAddressAndANumber() {
        // The hook flags any request that reaches coin/extract, which shows that both refusals
        // below are decided on the screen.
        boolean[] sent = {false};
        server.on("coin/extract", req -> sent[0] = true);
        loginDemo();
        Activity tibi = open(TiBiFragment.byData("BTC"));
        type(tibi, "et_tibi_shuliang", "0.1");
        click(tibi, "btn_tibi");
        assertEquals("请输入提币地址", lastToast());
        type(tibi, "et_tibi_dizhi", "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        // A lone "." is not a number, so it counts as no amount.
        type(tibi, "et_tibi_shuliang", ".");
        click(tibi, "btn_tibi");
        assertEquals("请输入提币数量", lastToast());
        assertTrue(!sent[0]);
    }

    /** Leaves only the wheel's slot index drawable. */
    void onlySlot(int index) {
        // Sets every prize's weight in the seed to 1 for the chosen index and 0 for the rest, so a
        // spin can only land on that slot. Call it before spinning.
        synchronized (server.state()) {
            int i = 0;
            for (JsonElement e : server.state().seedArray("lotteryPrizes")) {
                e.getAsJsonObject().addProperty("weight", i++ == index ? 1 : 0);
            }
        }
    }

    /** Taps the wheel and lets its 4 s spin run to the end. */
    void spin(Activity zhuanpan) {
        click(zhuanpan, "zhuanpan");
        // Advances the main looper by 5 s so the end-of-spin handling and the prize dialog run;
        // settle() then lets the resulting requests finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
    }

    @Test
    public void spinTheWheelAndClaimARedPacket() {
        // Slot 3 is a 2.00 red packet. Spins drop from 3 to 2, and claiming through the packet's
        // parent view takes the cash wallet from 1000.00 to 1002.00.
        onlySlot(3);
        loginDemo();
        Activity zhuanpan = open(new ZhuanPanFragment());
        assertEquals("3", text(zhuanpan, "tv_zhuanpan_cishu"));
        spin(zhuanpan);
        assertEquals("2", text(zhuanpan, "tv_zhuanpan_cishu"));
        Dialog packet = WalletTest.dialog();
        assertTrue(packet.isShowing());
        assertEquals("2.00", text(packet, "tv_zhuanpan_value"));
        ((View) WalletTest.inDialog(packet, "vg_zhaunpan_hongbao").getParent()).performClick();
        settle();
        assertEquals("领取成功", lastToast());
        assertEquals("1002.00", demo().walletText("cwallet"));

        // The record list shows the packet with its claimed status.
        click(zhuanpan, "title_right_tv");
        Activity jilu = openNext();
        String shown = texts(jilu);
        assertTrue(shown, shown.contains("红包2.00℃") && shown.contains("已领取"));
    }

    @Test
    public void goodsPrizeWithoutAddressOpensTheAddressPicker() {
        // Slot 0 is a goods prize. The demo member has no address yet, so claiming asks for one,
        // and its confirm button opens the address management screen instead of claiming.
        onlySlot(0);
        loginDemo();
        Activity zhuanpan = open(new ZhuanPanFragment());
        spin(zhuanpan);
        Dialog goods = WalletTest.dialog();
        assertTrue(goods.isShowing());
        assertEquals("坚果礼盒", text(goods, "tv_shangpin_name"));
        ((View) WalletTest.inDialog(goods, "imgv_shangpin").getParent().getParent()).performClick();
        settle();
        Dialog address = WalletTest.dialog();
        assertEquals("请选择收货地址", text(address, "tv_name_phone"));
        WalletTest.inDialog(address, "btn_queding").performClick();
        Activity picker = openNext();
        assertEquals(DiZhiGuanLiFragment.class.getName(), picker.getIntent().getStringExtra("kk_fragment_class"));

        // An unclaimed prize blocks another spin, and its server state stays 0.
        click(zhuanpan, "zhuanpan");
        assertEquals("请先领取上次的奖品", lastToast());
        assertEquals(0, PerkApi.perks(server.state(), demo()).prizes.get(0).state);

        // An address is added straight to the server under the lock. Reopening the wheel shows the
        // pending prize dialog again, and claiming now confirms against that address.
        AddressApi.Address home = new AddressApi.Address();
        home.id = "5001";
        home.name = "张三";
        home.phone = WalletTest.DEMO;
        home.province = "四川省";
        home.city = "成都市";
        home.area = "武侯区";
        home.address = "天府大道1号";
        home.isDefault = 1;
        home.uuid = demo().uuid;
        synchronized (server.state()) {
            AddressApi.addresses(demo()).add(home);
        }
        Activity again = open(new ZhuanPanFragment());
        ((View) WalletTest.inDialog(WalletTest.dialog(), "imgv_shangpin").getParent().getParent()).performClick();
        settle();
        Dialog confirm = WalletTest.dialog();
        assertTrue(text(confirm, "tv_address_detail").contains("天府大道1号"));
        WalletTest.inDialog(confirm, "btn_queding").performClick();
        settle();
        assertEquals("领取成功", lastToast());
        // Claiming sets the prize state to 1 and creates an order, also in state 1, that carries
        // the chosen address. The record row then opens that order's detail screen.
        PerkApi.Prize prize = PerkApi.perks(server.state(), demo()).prizes.get(0);
        assertEquals(1, prize.state);
        OrderApi.Order order = OrderApi.find(server.state(), prize.orderSerial);
        assertEquals("天府大道1号", order.addressAddress);
        assertEquals(1, order.state);
        click(again, "title_right_tv");
        Activity jilu = openNext();
        assertTrue(texts(jilu).contains("坚果礼盒"));
        WalletTest.findList(jilu).getChildAt(0).performClick();
        assertEquals(tjy.meijipin.geren.dingdan.WoDeDingDanXiangQingFragment.class.getName(),
                openNext().getIntent().getStringExtra("kk_fragment_class"));
    }

    @Test
    public void vouchersConvertToCandy() {
        loginDemo();
        // Vouchers start at 200.00. Refusals come in order: pay password first, then amount.
        Activity daijinquan = open(new DaiJinQuanFragment());
        assertEquals("200.00", text(daijinquan, "tv_yue"));
        click(daijinquan, "btn_go_chongzhi");
        Activity zhuanhuan = openNext();
        assertTrue(texts(zhuanhuan).contains("当前糖果价格：¥1.25/个(余1000.0个)"));
        click(zhuanhuan, "btn_queren_zhifu");
        assertEquals("请输入支付密码", lastToast());
        type(zhuanhuan, "et_zhifu_pwd", "123456");
        click(zhuanhuan, "btn_queren_zhifu");
        assertEquals("请输入转换金额", lastToast());
        type(zhuanhuan, "et_zhuanzhang_jine", "100");
        // At 1.25 per candy, 100 in vouchers buys 100 / 1.25 = 80 candies. After the conversion,
        // vouchers drop from 200 to 100, candies rise from 50 to 130, and the third candy period's
        // remaining stock falls from 1000 to 920.
        assertEquals("可兑换糖果:80.0个", text(zhuanhuan, "tv_daijinquan_keduihuan"));
        click(zhuanhuan, "btn_queren_zhifu");
        assertEquals("转换成功", lastToast());
        assertTrue(zhuanhuan.isFinishing());
        assertEquals("100.00", demo().walletText("vwallet"));
        assertEquals("130.00", demo().walletText("candy"));
        assertEquals(920, server.state().seedArray("candyPeriods").get(2).getAsJsonObject().get("remain").getAsInt());
        // The voucher screen still open behind refreshes to the new balance.
        assertEquals("100.00", text(daijinquan, "tv_yue"));
    }

    @Test
    public void dailyEarningsAndADaysDetail() {
        loginDemo();
        Activity shouyi = open(new MeiRiShouYiFragment());
        // The total of 15.70 and the trade figure of 12.50 come from seeded daily earnings. The
        // second row's detail lists per-type amounts.
        assertEquals("15.70", text(shouyi, "tv_shouyi_total"));
        assertEquals("12.50", text(shouyi, "tv_shouyi_trade"));
        assertEquals(3, WalletTest.listSize(shouyi, "recycler_view"));
        WalletTest.findList(shouyi).getChildAt(1).performClick();
        Activity mingxi = openNext();
        String shown = texts(mingxi);
        assertTrue(shown, shown.contains("拼团折扣\n8.00") && shown.contains("PLUS福利\n6.60"));
    }

    @Test
    public void contributionAndConvertingItToCoupons() {
        loginDemo();
        // The two contribution screens read different figures: 25.00 with a history of 125.00
        // here, and 125.00 on the next one.
        Activity gongxiandu = open(new GongXianDuFragment());
        assertEquals("25.00", text(gongxiandu, "tv_yue"));
        assertEquals("125.00", text(gongxiandu, "tv_lishi_gongxian"));
        assertEquals(3, rows(gongxiandu));

        // Coupons held before the conversion, so the increase can be measured.
        java.math.BigDecimal discounts = demo().wallet("discount");
        Activity gongxian = open(new GongXianFragment());
        assertEquals("125.00", text(gongxian, "tv_yue"));
        click(gongxian, "tv_gongxian_zhuanhuan");
        Dialog zhuanhuan = WalletTest.dialog();
        // Each coupon costs 10 contribution, so 125 allows 12 whole coupons and 13 is refused.
        // Converting 5 then takes the balance from 125 to 75.
        assertTrue(text(zhuanhuan, "tv_gongxiandu_yu").contains("最多可转换普通优惠券：12 张"));
        ((EditText) WalletTest.inDialog(zhuanhuan, "et_youhuiquan_zhuanhuan_shuliang")).setText("13");
        ((EditText) WalletTest.inDialog(zhuanhuan, "et_zhifu_pwd")).setText("123456");
        WalletTest.inDialog(zhuanhuan, "btn_queren_zhifu").performClick();
        settle();
        assertEquals("可转换贡献度不足", lastToast());
        ((EditText) WalletTest.inDialog(zhuanhuan, "et_youhuiquan_zhuanhuan_shuliang")).setText("5");
        WalletTest.inDialog(zhuanhuan, "btn_queren_zhifu").performClick();
        settle();
        assertEquals("提交成功", lastToast());
        assertEquals("75.00", demo().walletText("contribute"));
        assertEquals(5, demo().wallet("discount").subtract(discounts).intValue());
        assertEquals("75.00", text(gongxian, "tv_yue"));
    }

    @Test
    public void candyDividendsAndIssueProgress() {
        loginDemo();
        Activity fenhong = open(new TangGuoFenHongFragment());
        // Seeded dividends total 8.25 over two rows.
        assertEquals("8.25", text(fenhong, "tv_fenhong_total"));
        assertEquals(2, rows(fenhong));
        Activity jindu = open(new TangGuoJinDuFragment());
        // The issue total is shown with a thousands separator, and period 3 shows its in-progress
        // status.
        assertEquals("250,000", text(jindu, "tv_tangguo_faxing"));
        assertTrue(texts(jindu).contains("第3期\n发行中"));
    }

    @Test
    public void oldVoucherAdjustmentIsAgreedOnce() {
        loginDemo();
        // Agreeing to the voucher adjustment moves vouchers from 200.00 to 160.00 and closes the
        // screen. A second agreement is refused and leaves the balance as it is.
        Activity tiaozheng = open(new DaiJinQuanTiaoZhengMingXiFragment());
        click(tiaozheng, "btn_queding");
        assertTrue(tiaozheng.isFinishing());
        assertEquals("160.00", demo().walletText("vwallet"));
        Activity again = open(new DaiJinQuanTiaoZhengMingXiFragment());
        click(again, "btn_queding");
        assertEquals("已确认过调整", lastToast());
        assertEquals("160.00", demo().walletText("vwallet"));

        // The voucher screen in the geren package lists the adjustment entry.
        Activity old = open(new tjy.meijipin.geren.daijinquan.DaiJinQuanFragment());
        assertTrue(texts(old).contains("代金券调整"));
    }
}
