/*
 * Robolectric tests that drive the store manager's screens against the in-process server reached
 * through server.state(), then assert on toasts, on the text collected from view trees and on
 * server records. Each test first calls loginManager. Orders and carts are often set up by direct
 * API calls through call, which turns a callback request into a blocking return. The tests then
 * open fragments with go and openNext and press views by resource-id name, including views inside
 * the latest dialog through buttonOfDialog.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.amap.api.maps.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.Member;
import server.OrderApi;
import tjy.meijipin.geren.Data_personal_index;
import tjy.meijipin.shouye.bianlidian.BianLiDianFragment;
import tjy.meijipin.shouye.bianlidian.Data_store_cart_addtocart;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.BianLiDianDiTuFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.BianLiDianGuanLiFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.BianLiDianGuanLiShouQianFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.BianLiDianGuanLiShouYinTaiFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeinfo_info;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeorder_offlinepay;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeorder_resultcart;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.dingdan.BianLiDianGuanLiDingDanFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.dingdan.BianLiDianGuanLiSaoMaDingDanXiangQingFragment;
import tjy.meijipin.zhifu.Data_order_orderpay;
import tjy.meijipin.zhifu.Data_order_pay;
import tjy.meijipin.zhifu.DingDanZhiFuFragment;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.navigation.KKNavigation;

/** The store manager's console: stats and shop info with its map (M1, DiTu), the cashier (M2, pay code of H2), orders and pickup (M3). */
public class MerchantTest extends AppTestBase {

    /** The demo member (manager of store 2001) logged in, with personal/index read as the cashier needs it. */
    void loginManager() {
        // Logs in first, because the personal/index request below needs the logged-in session.
        loginDemo();
        boolean[] done = new boolean[1];
        Data_personal_index.load(new HttpUiCallBack<Data_personal_index>() {
            @Override
            public void onSuccess(Data_personal_index data) {
                done[0] = true;
            }
        });
        // Blocks until onSuccess fires. A failed request never sets the flag, so the test does not
        // move on.
        waitUntil(() -> done[0]);
    }

    <T> T call(java.util.function.Consumer<HttpUiCallBack<T>> request) {
        // A one-element array lets the anonymous callback store its result, since a lambda can
        // only capture locals that are effectively final.
        Object[] got = new Object[1];
        request.accept(new HttpUiCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                got[0] = data;
            }
        });
        // Completion is detected by a non-null result, so a success that delivers null leaves this
        // condition false.
        waitUntil(() -> got[0] != null);
        // The cast is unchecked: T is trusted to match whatever the request delivers.
        return (T) got[0];
    }

    void buttonOfDialog(String id) {
        // Looks only in the most recent dialog, so it must run while the dialog is still showing.
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Resolves the id name at runtime within the app's package, then clicks the view.
        d.findViewById(d.getResources().getIdentifier(id, "id", d.getContext().getPackageName())).performClick();
        settle();
    }

    @Test
    public void consoleShowsTodaysStatsShopInfoAndItsMap() {
        loginManager();
        // The callback type is written out because the load result is discarded. An untyped lambda
        // parameter would leave T with nothing to be inferred from.
        call((HttpUiCallBack<Data_store_cart_addtocart> cb) -> Data_store_cart_addtocart.load(true, "1001", "2001", "1-1", 2, cb));
        Data_storeorder_resultcart order = call(cb -> Data_storeorder_resultcart.load("2001", cb));
        assertTrue(order.isDataOk());
        // Settling the order offline is what the counts below rely on: one order, one offline,
        // zero online.
        call((HttpUiCallBack<Data_storeorder_offlinepay> cb) -> Data_storeorder_offlinepay.load(order.data.order.serial, "2001", cb));

        new BianLiDianGuanLiFragment().go();
        Activity a = openNext();
        String t = texts(a);
        assertTrue(t, t.contains("线下店管理") && t.contains("56.00"));
        assertEquals("1", "" + ((android.widget.TextView) view(a, "tv_dianpu_dingdan_shuliang")).getText());
        assertEquals("1", "" + ((android.widget.TextView) view(a, "tv_dianpu_xianxia")).getText());
        assertEquals("0", "" + ((android.widget.TextView) view(a, "tv_dianpu_xianshang")).getText());

        ((KKNavigation) view(a, "navigation")).setSelectedItemId(R.id.btn_bianlidian_guanli_dianpu);
        settle();
        t = texts(a);
        assertTrue(t, t.contains("便利店·人民路店") && t.contains("人民路88号") && t.contains("02000000001"));

        click(a, "tv_dianpu_dizhi");
        // Checks which screen go queued before openNext consumes it.
        assertEquals(BianLiDianDiTuFragment.class.getName(), StoreTest.peekNextScreen());
        Activity map = openNext();
        BianLiDianDiTuFragment f = (BianLiDianDiTuFragment) fragment(map);
        assertTrue(f.getView() instanceof MapView && f.map != null);
        // Reads the private store field to confirm the map screen got the shop's name and
        // latitude.
        Data_storeinfo_info.StoreInfo shown = ReflectionHelpers.getField(f, "store");
        assertEquals("便利店·人民路店 23.1291", shown.name + " " + shown.latitude);
    }

    @Test
    public void cashierSettlesACartAndIsPaidByScannedPayCode() throws Exception {
        loginManager();
        new BianLiDianGuanLiShouYinTaiFragment().go();
        Activity till = openNext();
        StoreTest.scan(this, till, "6920000010011");
        StoreTest.addFromSpecDialog(this, "500克");
        assertEquals("加入购物车成功", lastToast());
        ((EditText) view(till, "et_shouyin_code")).setText("6920000010103m");
        settle();
        StoreTest.addFromSpecDialog(this, "500毫升");
        // The code field must be empty after a successful add.
        assertEquals("", "" + ((EditText) view(till, "et_shouyin_code")).getText());
        String t = texts(till);
        assertTrue(t, t.contains("坚果礼盒") && t.contains("合计：¥43.00"));

        click(till, "btn_shouyingtai_qingkong");
        // Clearing asks for confirmation, and the cart is emptied only after the dialog's confirm
        // button is pressed.
        buttonOfDialog("btn_dialog_queding");
        assertTrue(texts(till), texts(till).contains("合计：¥0.00"));
        click(till, "tv_shouying_jiesuan");
        // Settling an empty cart opens no screen and only raises this toast.
        assertEquals("请添加商品", lastToast());

        ((EditText) view(till, "et_shouyin_code")).setText("6920000010011m");
        settle();
        StoreTest.addFromSpecDialog(this, "500克");
        click(till, "tv_shouying_jiesuan");
        assertEquals(BianLiDianGuanLiShouQianFragment.class.getName(), StoreTest.peekNextScreen());
        Activity collect = openNext();
        t = texts(collect);
        assertTrue(t, t.contains("28.00") && t.contains("收款剩余时间"));
        click(collect, "btn_xianjin_shoukuan");
        // Closing the cash dialog with its close button leaves the collect screen open, as the
        // next assert checks.
        buttonOfDialog("btn_dialog_close");
        assertTrue(!collect.isFinishing());

        // A customer scans the pay code on the home screen and pays from the balance.
        tjy.meijipin.geren.dingdan.Data_order_detail.OrderBean bean = ReflectionHelpers.getField(fragment(collect), "orderBean");
        Member customer = server.state().byPhone("13600000009");
        // The wallet is changed while holding the state object's monitor, so other code that
        // synchronizes on that object can't see it half-updated.
        synchronized (server.state()) {
            customer.wallets.put("cwallet", new BigDecimal("100.00"));
        }
        login("13600000009", "123456");
        Activity home = startMain();
        click(home, "btn_shouye_scan");
        StoreTest.scan(this, home, bean.qrCode);
        assertEquals(DingDanZhiFuFragment.class.getName(), StoreTest.peekNextScreen());
        Activity pay = openNext();
        Data_order_orderpay page = ReflectionHelpers.getField(fragment(pay), "data_order_orderpay");
        // The pay page must point at store 2001, so the money goes to this shop.
        assertEquals("2001", page.data.orderPay.payStoreSerial);
        Map<String, Object> amounts = new HashMap<>();
        amounts.put("cwallet", "28.00");
        // The full 28.00 is paid from cwallet with pay password 123456.
        Data_order_pay paid = call(cb -> Data_order_pay.load(page, bean.serial, amounts, "", "123456", cb));
        assertTrue(paid.msg, paid.isDataOk());
        // The customer's balance drops from 100.00 to 72.00.
        assertEquals("72.00", customer.walletText("cwallet"));

        // Moves the main looper's clock ahead four seconds so the collect screen's delayed tasks
        // run. A dialog containing "收款成功" is then expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(d).contains("收款成功"));
        // The customer's newest order must be the collected one and must be in state 3.
        OrderApi.Order o = OrderApi.orders(customer).get(OrderApi.orders(customer).size() - 1);
        assertEquals(bean.serial + " 3", o.serial + " " + o.state);
    }

    /**
     * Gathers every text under the view through collect into one string, which the tests search
     * with contains.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    @Test
    public void pickupIsVerifiedByScannedCode() {
        loginManager();
        BianLiDianFragment.byData("2001").go();
        Activity store = openNext();
        click(store, "btn_bianlidian_scan");
        StoreTest.scan(this, store, "6920000010035");
        StoreTest.addFromSpecDialog(this, "小包");
        assertEquals("加入购物车成功", lastToast());
        click(store, "btn_go_gouwulan_jiesuan");
        Activity confirm = openNext();
        ((CompoundButton) view(confirm, "rb_wuliu_shangmeng")).setChecked(true);
        click(confirm, "btn_tijiaodingdan");
        Activity pay = openNext();
        Data_order_orderpay page = ReflectionHelpers.getField(fragment(pay), "data_order_orderpay");
        Map<String, Object> amounts = new HashMap<>();
        amounts.put("cwallet", "12.00");
        // Pays 12.00 from cwallet. The take code comes from the pay response, not from the screen.
        Data_order_pay paid = call(cb -> Data_order_pay.load(page, page.data.orderPay.serial, amounts, "", "123456", cb));
        String takeCode = paid.data.order.takeCode;

        new BianLiDianGuanLiDingDanFragment().go();
        Activity orders = openNext();
        // Before pickup, the manager's order list shows the order as "未提货".
        assertTrue(texts(orders), texts(orders).contains("未提货"));

        new BianLiDianGuanLiShouYinTaiFragment().go();
        Activity till = openNext();
        StoreTest.scan(this, till, "99999999");
        // An unknown code gives "未找到该商品" and opens no screen.
        assertEquals("未找到该商品", lastToast());
        ((EditText) view(till, "et_shouyin_code")).setText(takeCode + "m");
        settle();
        // When the typed code is a take code, the till opens the scanned order's detail screen
        // instead of a spec dialog.
        assertEquals(BianLiDianGuanLiSaoMaDingDanXiangQingFragment.class.getName(), StoreTest.peekNextScreen());
        Activity detail = openNext();
        assertTrue(texts(detail), texts(detail).contains(page.data.orderPay.serial) && texts(detail).contains("海苔脆片"));
        click(detail, "btn_queren_tihuo");
        assertEquals("提货成功", lastToast());
        // Confirming pickup closes the detail screen, and the server order moves to state 3.
        assertTrue(detail.isFinishing());
        OrderApi.Order o = OrderApi.find(server.state(), page.data.orderPay.serial);
        assertEquals(3, o.state);

        ((EditText) view(till, "et_shouyin_code")).setText(takeCode + "m");
        settle();
        // Once redeemed, the same take code is no longer found, so it can't be used twice.
        assertEquals("未找到该商品", lastToast());
    }
}
