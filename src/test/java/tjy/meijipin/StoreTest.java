/*
 * Robolectric UI tests for the offline stores. They cover the store list sorted by distance,
 * browsing and searching one store, filling its cart through the spec dialog, checking out and
 * paying, choosing a store for a caller, paging store comments and scanning a barcode in a store.
 * Screens are started with go() and their activity taken with openNext(), while peekNextScreen()
 * checks which fragment class was started without consuming it. Private fragment state is read
 * with ReflectionHelpers. Results are checked against the test server's orders, wallets and the
 * stock held in its seed JSON.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dortaro.parent.ParentActivity;
import server.OrderApi;
import server.StoreApi;
import tjy.meijipin.shouye.bianlidian.BianLiDianFragment;
import tjy.meijipin.shouye.bianlidian.BianLiDianListFragment;
import tjy.meijipin.shouye.bianlidian.BianLiDianShangPinSouSuoFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeinfo_info;
import tjy.meijipin.shouye.bianlidian.goumai.DingDanQueRenBianLiDianFragment;
import tjy.meijipin.zhifu.Data_order_orderpay;
import tjy.meijipin.zhifu.Data_order_pay;
import tjy.meijipin.zhifu.DingDanZhiFuFragment;
import utils.kkutils.common.SaoMaActivity;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

/** Offline stores: the list by distance (S1), shopping in a store (S2), its cart and checkout (S3), scanning in a store (H2). */
public class StoreTest extends AppTestBase {

    /**
     * The device location is overridden through a system property, and clearing it after each test
     * keeps one test's position out of the next.
     */
    @After
    public void clearLocation() {
        System.clearProperty("meijipin.location");
    }

    /**
     * Reads the fragment class extra of the next started activity without removing it from the
     * queue, so openNext() still gets that activity. Returns null when nothing was started.
     */
    static String peekNextScreen() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return i == null ? null : i.getStringExtra("kk_fragment_class");
    }

    /**
     * The decor view of the latest dialog, for searching with withText or findViewById.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Scans code on the scan screen the caller opened, and hands the result back to the caller. */
    static void scan(AppTestBase t, Activity caller, String code) {
        // The caller's click must already have started the scanner. The code is typed into its
        // text field and button1 confirms it; deliverResult then hands the scanner's result to the
        // caller like a returning activity.
        Activity scanner = t.openNext();
        assertTrue(scanner instanceof SaoMaActivity);
        ((EditText) scanner.findViewById(android.R.id.edit)).setText(code);
        scanner.findViewById(android.R.id.button1).performClick();
        t.deliverResult(caller, scanner);
    }

    /** Picks the spec value in the spec dialog and adds to the cart. */
    static void addFromSpecDialog(AppTestBase t, String spec) {
        // The spec option is found by its text among CompoundButtons. settle() after each click
        // lets the dialog update and the add-to-cart request finish.
        View d = dialog();
        withText(d, CompoundButton.class, spec).get(0).performClick();
        t.settle();
        d.findViewById(R.id.btn_dialog_addcart).performClick();
        t.settle();
    }

    @Test
    public void storesAreListedNearestFirst() {
        // The property sets the position the list measures from. Its address text appears on the
        // screen, and a 3.41km distance is shown.
        System.setProperty("meijipin.location", "23.15,113.24,广州市越秀区花园街");
        new BianLiDianListFragment().go();
        Activity a = openNext();
        String t = texts(a);
        assertTrue(t, t.contains("广州市越秀区花园街"));
        assertTrue(t, t.indexOf("生活馆·花园店") < t.indexOf("便利店·人民路店") && t.contains("3.41km"));
        // The page data, read from the private pageControl, holds the stores in the order 2003,
        // 2001, 2002.
        PageControl<Data_storeinfo_info.StoreInfo> shown = ReflectionHelpers.getField(fragment(a), "pageControl");
        StringBuilder order = new StringBuilder();
        for (Data_storeinfo_info.StoreInfo s : shown.getAllDatas()) order.append(s.serial).append(' ');
        assertEquals("2003 2001 2002 ", order.toString());

        // Retrying the location only shows a toast here.
        click(a, "btn_chongxin_dingwei");
        assertEquals("正在定位", lastToast());

        RecyclerView list = (RecyclerView) view(a, "recycler_view");
        // Adapter position 1 is store 2001, and tapping it starts the store screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(BianLiDianFragment.class.getName(), peekNextScreen());
        Activity store = openNext();
        assertTrue(texts(store).contains("便利店·人民路店"));
    }

    @Test
    public void shopInAStoreSearchFillTheCartAndCheckOut() throws Exception {
        loginDemo();
        BianLiDianFragment.byData("2001").go();
        Activity a = openNext();
        String t = texts(a);
        assertTrue(t, t.contains("便利店·人民路店") && t.contains("休闲零食") && t.contains("酒水饮料"));
        assertTrue(t, t.contains("坚果礼盒") && t.contains("¥28.00") && !t.contains("纯净矿泉水"));
        RecyclerView goods = (RecyclerView) view(a, "recycler_view_bianlidian_shangpin");
        // The goods list of store 2001 holds 2 items.
        assertEquals(2, goods.getAdapter().getItemCount());

        EditText search = (EditText) view(a, "tv_shouye_title_search");
        // An empty search only shows a toast. A typed search opens the search screen, whose
        // results hold the match and not the other good.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", lastToast());
        search.setText("海苔");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(BianLiDianShangPinSouSuoFragment.class.getName(), peekNextScreen());
        Activity found = openNext();
        String f = texts(found);
        assertTrue(f, f.contains("海苔脆片") && !f.contains("坚果礼盒"));

        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        String detail = texts(openNext());
        assertTrue(detail, detail.contains("坚果礼盒"));

        // With an empty cart, both checkout and showing the cart are refused, each with its own
        // toast.
        click(a, "btn_go_gouwulan_jiesuan");
        assertEquals("请添加商品", lastToast());
        click(a, "btn_show_gouwulan");
        assertEquals("请先添加商品", lastToast());

        // The + on a good opens its spec dialog instead of adding directly. After a spec is
        // chosen, the badge reads 1 and the total 28.00.
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_jia).performClick();
        settle();
        addFromSpecDialog(this, "1000克");
        assertEquals("加入购物车成功", lastToast());
        assertEquals("1", "" + ((TextView) view(a, "tv_xiaoxi_count")).getText());
        assertTrue(texts(a).contains("合计：¥28.00"));

        click(a, "btn_show_gouwulan");
        RecyclerView cart = (RecyclerView) view(a, "recycler_view_gouwulan");
        View line = cart.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(a).contains("规格:1000克"));
        // The + on the cart line adds one more of the same spec: 2 x 28.00 = 56.00, and the badge
        // reads 2.
        line.findViewById(R.id.btn_jia).performClick();
        settle();
        assertTrue(texts(a), texts(a).contains("合计：¥56.00"));
        assertEquals("2", "" + ((TextView) view(a, "tv_xiaoxi_count")).getText());

        // Checkout toasts that test distance data is in use and starts the order confirmation. One
        // delivery option is checked before submitting, which starts the payment screen for 56.00.
        click(a, "btn_go_gouwulan_jiesuan");
        assertEquals("使用测试距离数据", lastToast());
        assertEquals(DingDanQueRenBianLiDianFragment.class.getName(), peekNextScreen());
        Activity confirm = openNext();
        assertTrue(texts(confirm).contains("共2件"));
        ((CompoundButton) view(confirm, "rb_wuliu_shangmeng")).setChecked(true);
        click(confirm, "btn_tijiaodingdan");
        assertEquals(DingDanZhiFuFragment.class.getName(), peekNextScreen());
        Activity pay = openNext();
        assertTrue(texts(pay), texts(pay).contains("56.00"));

        // The submitted order is the member's first, for store 2001, with take type 1 and state 0
        // before paying.
        OrderApi.Order o = OrderApi.orders(demo()).get(0);
        assertEquals("2001 0 1", o.storeSerial + " " + o.state + " " + o.takeType);
        // Payment is sent straight through Data_order_pay.load with the page's own order data,
        // 56.00 from the cash wallet and the pay password, rather than through the pay screen's
        // buttons. The callback arrives later, so the test waits for it.
        Data_order_orderpay page = ReflectionHelpers.getField(fragment(pay), "data_order_orderpay");
        Map<String, Object> amounts = new HashMap<>();
        amounts.put("cwallet", "56.00");
        Data_order_pay[] paid = new Data_order_pay[1];
        Data_order_pay.load(page, o.serial, amounts, "", "123456", new HttpUiCallBack<Data_order_pay>() {
            @Override
            public void onSuccess(Data_order_pay r) {
                paid[0] = r;
            }
        });
        waitUntil(() -> paid[0] != null);
        assertTrue(paid[0].msg, paid[0].isDataOk());
        // Paying sets state 1, returns an 8-character take code and takes the balance from 1000.00
        // to 944.00. It leaves 48 of good 1001 in store 2001.
        assertEquals(1, o.state);
        assertEquals(8, paid[0].data.order.takeCode.length());
        assertEquals("944.00", demo().walletText("cwallet"));
        assertEquals(48, stock("2001", "1001"));
    }

    @Test
    public void choosingAStoreHandsItBackAsChosen() {
        // With the choose argument, tapping a row finishes the screen with RESULT_OK and the
        // chosen store in the "store" extra instead of opening the store. Row 0 is store 2003.
        new BianLiDianListFragment().addArgument("choose", true).go();
        Activity a = openNext();
        ((RecyclerView) view(a, "recycler_view")).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2003", ((Data_storeinfo_info.StoreInfo) shadowOf(a).getResultIntent().getSerializableExtra("store")).serial);
    }

    @Test
    public void storeCommentsShowWhenTheStoreComesAndPageOn() {
        // 25 five-star comments are appended to store 2001 before it opens.
        List<JsonObject> cs = StoreApi.shop(server.state(), "2001").comments;
        for (int i = 0; i < 25; i++) {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"grade", "serviceGrade", "productGrade"}) c.addProperty(k, 5);
            c.addProperty("contentText", "好评" + i);
            cs.add(c);
        }
        BianLiDianFragment.byData("2001").go();
        // The activity is built by hand from the started intent, so that the comments tab can be
        // tapped while the lock on the server state is held.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity a;
        synchronized (server.state()) { // the comments tab is tapped before the store's answer
            a = Robolectric.buildActivity(ParentActivity.class, i).setup().get();
            view(a, "cb_bianlidian_pinjia").performClick();
        }
        settle();
        RecyclerView list = (RecyclerView) view(a, "recycler_view_bianlidian_pingjia");
        // The first page shows 21 rows, and load-more brings in the remaining 5, for 26.
        assertEquals(21, list.getAdapter().getItemCount());
        ((KKRefreshLayout) view(a, "refresh_bianlidian_pingjia")).autoLoadMore();
        settle();
        assertEquals(26, list.getAdapter().getItemCount());
    }

    @Test
    public void scanningInAStoreChecksTheStoreAndTheCode() {
        loginDemo();
        // Store 2003 refuses scanning outright. Store 2001 accepts it: a code it does not stock is
        // refused, and a stocked one shows the good's name and price in a dialog.
        BianLiDianFragment.byData("2003").go();
        Activity shop = openNext();
        click(shop, "btn_bianlidian_scan");
        assertEquals("该店铺暂不支持扫码", lastToast());

        BianLiDianFragment.byData("2001").go();
        Activity store = openNext();
        click(store, "btn_bianlidian_scan");
        scan(this, store, "6920000010028");
        assertEquals("该店铺没有此商品", lastToast());
        click(store, "btn_bianlidian_scan");
        scan(this, store, "6920000010035");
        View d = dialog();
        assertTrue(withText(d, TextView.class, "海苔脆片").size() > 0 && withText(d, TextView.class, "¥12.00").size() > 0);
    }

    /**
     * Looks up stock in the seed JSON by store serial and goods serial. -1 means either one was
     * not found, which fails any stock assertion.
     */
    int stock(String store, String goods) {
        for (com.google.gson.JsonElement s : server.state().seedArray("stores")) {
            JsonObject st = s.getAsJsonObject();
            if (st.get("serial").getAsString().equals(store)) {
                for (com.google.gson.JsonElement g : st.getAsJsonArray("goods")) {
                    if (g.getAsJsonObject().get("goodsSerial").getAsString().equals(goods)) {
                        return g.getAsJsonObject().get("stock").getAsInt();
                    }
                }
            }
        }
        return -1;
    }
}
