/*
 * Drives the goods detail, spec dialog, cart, favourites and hot-item draw screens through their
 * views, checking the shown text and the server-side cart, favourites and lucky codes. Helpers
 * collect views by id in tree order and climb from a view to its RecyclerView row, so tests can
 * tap the nth checkbox or a whole list row. Some tests call data loaders such as
 * Data_cart_addtocart.load or change server.state() under its lock before opening screens, and
 * call settle() after them. Screens opened with go() are picked up with openNext(), and
 * nextScreen() names the screen a tap started.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.CartApi;
import server.GoodsApi;
import tjy.meijipin.denglu.DengLuFragment;
import tjy.meijipin.geren.shoucang.ShouCangFragment;
import tjy.meijipin.gouwuche.Data_cart_addtocart;
import tjy.meijipin.shangpin.Data_cart_collect;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.ShangPinXiangPingLunFragment;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.shangpin.baokuan.BaoKuanShangPinListFragment;
import tjy.meijipin.shangpin.baokuan.BaoKuanShangPinXiangQingFragment;
import tjy.meijipin.shangpin.baokuan.KaiJiangGonShiFragment;
import tjy.meijipin.shangpin.goumai.DingDanQueRenFragment;
import tjy.meijipin.youwu.shipin.KKVideoPlayer;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.navigation.KKNavigation;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

/** Goods details and reviews (G1), specs (G2), the cart (G3), the hot-item draw (G8) and favourites (G9). */
public class GoodsTest extends AppTestBase {

    /**
     * Opens the detail screen for this goods serial and returns the activity that starts for it.
     */
    Activity openGoods(String serial) {
        ShangPinXiangQingParentFragment.byData(serial).go();
        return openNext();
    }

    /**
     * Returns the index-th view with this id in depth-first order, hidden ones included; an index
     * past the last match throws IndexOutOfBoundsException.
     */
    static View child(View root, int id, int index) {
        List<View> all = new ArrayList<>();
        allWithId(root, id, all);
        return all.get(index);
    }

    /**
     * Checks the view itself before its children and, unlike CouponTest.find, applies no
     * visibility filter.
     */
    static void allWithId(View v, int id, List<View> into) {
        if (v.getId() == id) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) allWithId(((ViewGroup) v).getChildAt(i), id, into);
        }
    }

    /** The list row (child of the RecyclerView) holding v. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * The detail page shows the name, price, review count and a newest review. Page 2 of the pager
     * holds the reviews, and its fragment is taken as the third child fragment.
     */
    @Test
    public void goodsItemShowsNamePriceAndReviewsFilteredByRating() {
        Activity a = openGoods("1001");
        String t = texts(a);
        assertTrue(t, t.contains("坚果礼盒"));
        assertTrue(t, t.contains("¥29.90"));
        assertTrue(t, t.contains("全部评论(4)"));
        assertTrue(t, t.contains("收到时盒子压坏了。"));
        assertTrue(t, t.contains("50%"));

        ((ViewPager) view(a, "viewPager_shangpin")).setCurrentItem(2);
        settle();
        View reviews = fragment(a).getChildFragmentManager().getFragments().get(2).getView();
        String all = textsOf(reviews);
        // Each label and its count come out as consecutive texts joined by a newline, hence
        // "全部评价\n4". The good-rating checkbox narrows 4 reviews to the 2 good ones.
        assertTrue(all, all.contains("全部评价\n4") && all.contains("好评\n2") && all.contains("差评\n1"));
        RecyclerView list = reviews.findViewById(R.id.recycleView);
        assertEquals(4, list.getAdapter().getItemCount());

        reviews.findViewById(R.id.cb_pingjia_haoping).performClick();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        String good = textsOf(reviews);
        assertTrue(good, good.contains("坚果很新鲜") && good.contains("味道不错"));
        assertFalse(good, good.contains("收到时盒子压坏了。"));

        // Opens the reviews of 1002 on their own. The video review shows a play icon, and tapping
        // its parent starts KKVideoPlayer.
        ShangPinXiangPingLunFragment.byData("1002", true).go();
        Activity videoReview = openNext();
        assertTrue(texts(videoReview).contains("麻辣味很过瘾，看视频！"));
        View play = view(videoReview, "imgv_bofang");
        assertEquals(View.VISIBLE, play.getVisibility());
        ((View) play.getParent()).performClick();
        assertEquals(KKVideoPlayer.class.getName(), nextScreen());
    }

    /**
     * Adding with no spec chosen is refused. Choosing 1000克 sets the price to ¥55.00, and minus at
     * 1 stays at 1, so the count has a floor of 1.
     */
    @Test
    public void pickSpecsAndAddToCart() {
        loginDemo();
        Activity a = openGoods("1001");
        click(a, "btn_jiaru_gouwuche");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        dialog.findViewById(R.id.btn_dialog_addcart).performClick();
        settle();
        assertEquals("请选择属性!", lastToast());

        withText(dialog, CompoundButton.class, "1000克").get(0).performClick();
        settle();
        assertEquals("¥55.00", "" + ((TextView) dialog.findViewById(R.id.tv_shangpin_jiage)).getText());
        TextView count = dialog.findViewById(R.id.tv_gouwuche_count);
        dialog.findViewById(R.id.btn_jian).performClick();
        assertEquals("1", "" + count.getText());
        dialog.findViewById(R.id.btn_jia).performClick();
        dialog.findViewById(R.id.btn_dialog_addcart).performClick();
        settle();
        assertEquals("加入购物车成功", lastToast());
        CartApi.Line line = CartApi.cart(demo()).lines.get(0);
        // The chosen 1000克 is stored as attr 1-2, and the cart badge on the detail page follows
        // the count of 2. Reopening the dialog keeps 1000克 checked.
        assertEquals("1001 1-2 2", line.serial + " " + line.attr + " " + line.count);
        assertEquals("2", "" + ((TextView) view(a, "tv_gouwuche_count")).getText());

        dialog.findViewById(R.id.btn_dialog_goumai).performClick();
        settle();
        assertEquals(DingDanQueRenFragment.class.getName(), nextScreen());
        click(a, "btn_jiaru_gouwuche");
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(withText(dialog, CompoundButton.class, "1000克").get(0).isChecked());
        assertFalse(withText(dialog, CompoundButton.class, "500克").get(0).isChecked());

        click(a, "vg_shangpin_bottom_gouwuche");
        Activity cart = openNext();
        String t = texts(cart);
        assertTrue(t, t.contains("坚果礼盒") && t.contains("规格:1000克"));
        assertEquals(View.GONE, view(cart, "vg_top_status").getVisibility());
    }

    /**
     * Logged out, adding to the cart opens the login screen, and favouriting only shows a toast.
     */
    @Test
    public void addingWhileLoggedOutOpensTheLoginScreen() {
        Activity a = openGoods("1002");
        click(a, "btn_jiaru_gouwuche");
        assertEquals(DengLuFragment.class.getName(), nextScreen());
        click(a, "tv_shangpin_shoucang");
        assertEquals("请先登录", lastToast());
    }

    /**
     * Two lines are put in the cart through the loader before the main screen starts. Nothing is
     * checked at first, so the total is ¥0.00 and checkout is refused.
     */
    @Test
    public void cartCountsDeleteAndCheckOut() {
        loginDemo();
        Data_cart_addtocart.load("1001", "1-1", 1, null);
        settle();
        Data_cart_addtocart.load("1003", "1-2", 2, null);
        settle();
        MainActivity main = startMain();
        ((KKNavigation) view(main, "navigation")).setSelectedItemId(R.id.btn_main_gouwuche);
        settle();
        View cart = main.gouwuche.getView();
        String t = textsOf(cart);
        assertTrue(t, t.contains("海苔脆片") && t.contains("规格:大包") && t.contains("坚果礼盒") && t.contains("合计：¥0.00"));

        cart.findViewById(R.id.btn_gouwuche_quzhifu).performClick();
        assertEquals("请选择支付商品", lastToast());

        child(cart, R.id.cb_gouwuche, 0).performClick();
        child(cart, R.id.btn_jia, 0).performClick();
        settle();
        assertEquals(3, CartApi.cart(demo()).lines.get(1).count);
        assertEquals("合计：¥38.40", "" + ((TextView) cart.findViewById(R.id.tv_gouwuche_heji)).getText());

        cart.findViewById(R.id.title_right_tv).performClick();
        child(cart, R.id.cb_gouwuche, 0).performClick();
        cart.findViewById(R.id.btn_gouwuche_shanchu).performClick();
        assertEquals("至少选择一个删除", lastToast());
        child(cart, R.id.cb_gouwuche, 0).performClick();
        cart.findViewById(R.id.btn_gouwuche_shanchu).performClick();
        confirm();
        assertEquals(1, CartApi.cart(demo()).lines.size());
        assertEquals("1001", CartApi.cart(demo()).lines.get(0).serial);
        assertFalse(textsOf(cart).contains("海苔脆片"));

        // Leaving edit mode and checking the remaining line lets checkout open the order
        // confirmation.
        cart.findViewById(R.id.title_right_tv).performClick();
        child(cart, R.id.cb_gouwuche, 0).performClick();
        cart.findViewById(R.id.btn_gouwuche_quzhifu).performClick();
        assertEquals(DingDanQueRenFragment.class.getName(), nextScreen());
    }

    /**
     * With an empty cart the bottom bar is hidden and 7 suggestions are listed. The go-shopping
     * tap starts an intent, and handing that intent to the main activity's controller, the first
     * in the list, switches main to its home fragment.
     */
    @Test
    public void emptyCartSuggestsGoodsAndGoesShopping() {
        loginDemo();
        MainActivity main = startMain();
        ((KKNavigation) view(main, "navigation")).setSelectedItemId(R.id.btn_main_gouwuche);
        settle();
        View cart = main.gouwuche.getView();
        assertEquals(View.GONE, cart.findViewById(R.id.vg_gouwuche_bottom).getVisibility());
        assertEquals(7, ((RecyclerView) cart.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        cart.findViewById(R.id.btn_qu_guangguang).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ((ActivityController<MainActivity>) controllers.get(0)).newIntent(home);
        settle();
        assertTrue(main.currentFragment == main.shouye);
    }

    /**
     * Three taps toggle 1005 on, off and on; 1006 is added through the loader. Deleting with
     * nothing selected is refused, and deleting the first row removes 冷泡绿茶 but keeps 纯净矿泉水.
     */
    @Test
    public void favouriteToggleListAndDelete() {
        loginDemo();
        Activity a = openGoods("1005");
        click(a, "tv_shangpin_shoucang");
        assertEquals("收藏成功", lastToast());
        click(a, "tv_shangpin_shoucang");
        assertEquals("取消收藏成功", lastToast());
        click(a, "tv_shangpin_shoucang");
        Data_cart_collect.load("1006", null);
        settle();

        new ShouCangFragment().go();
        Activity list = openNext();
        String t = texts(list);
        assertTrue(t, t.contains("纯净矿泉水") && t.contains("冷泡绿茶"));
        click(list, "title_right_tv");
        click(list, "btn_shoucang_shanchu");
        assertEquals("至少选择一个", lastToast());
        child(list.getWindow().getDecorView(), R.id.cb_shoucang, 0).performClick();
        click(list, "btn_shoucang_shanchu");
        confirm();
        t = texts(list);
        assertFalse(t, t.contains("冷泡绿茶"));
        assertTrue(t, t.contains("纯净矿泉水"));
    }

    /**
     * All 22 favourites are requested before a single settle(); the list shows 20 at first and 22
     * after one load-more.
     */
    @Test
    public void favouritesPageByTwenty() {
        loginDemo();
        for (int serial = 1001; serial <= 1022; serial++) {
            Data_cart_collect.load("" + serial, null);
        }
        settle();
        new ShouCangFragment().go();
        Activity list = openNext();
        RecyclerView rv = (RecyclerView) view(list, "recycler_view");
        assertEquals(20, rv.getAdapter().getItemCount());
        ((KKRefreshLayout) view(list, "KK_refresh")).autoLoadMore();
        settle();
        assertEquals(22, rv.getAdapter().getItemCount());
    }

    /**
     * The list row is found by climbing from its period text to the RecyclerView child, then
     * tapped. Lucky codes are added under the state's lock before the codes dialog opens, so it
     * shows the two new codes waiting for the draw.
     */
    @Test
    public void hotItemDrawListDetailCodesAndResults() throws Exception {
        loginDemo();
        new BaoKuanShangPinListFragment().go();
        Activity list = openNext();
        String t = texts(list);
        assertTrue(t, t.contains("移动电源") && t.contains("第2401期") && t.contains("余14") && t.contains("最高得¥300.00"));

        row(withText(list.getWindow().getDecorView(), TextView.class, "第2401期").get(0)).performClick();
        Activity detail = openNext();
        t = texts(detail);
        assertTrue(t, t.contains("特等奖") && t.contains("1名") && t.contains("¥300.00"));
        assertTrue(view(detail, "btn_goumai_baokuan").isEnabled());

        synchronized (server.state()) {
            GoodsApi.addLuckyCodes(server.state(), demo(), "2401", "T1", 2);
        }
        click(detail, "btn_wode_choujiangma");
        String codes = textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(codes, codes.contains("24010007") && codes.contains("24010008") && codes.contains("等待抽奖"));

        KaiJiangGonShiFragment.byData("2312").go();
        Activity results = openNext();
        t = texts(results);
        assertTrue(t, t.contains("第2312期"));
        // Prize tiers must appear in the order 特等奖, 一等奖, 幸运奖. Period 2403 has not started, so its
        // buy button is disabled and reads 即将开始.
        assertTrue(t, t.indexOf("特等奖") < t.indexOf("一等奖") && t.indexOf("一等奖") < t.indexOf("幸运奖"));
        assertTrue(t, t.contains("¥400.00"));

        BaoKuanShangPinXiangQingFragment.byData("2403").go();
        detail = openNext();
        assertFalse(view(detail, "btn_goumai_baokuan").isEnabled());
        assertEquals("即将开始", "" + ((TextView) view(detail, "btn_goumai_baokuan")).getText());
    }

    @Test
    public void buyButtonsWorkWithGivenDetailsAndWaitForLoadedOnes() {
        loginDemo();
        // The one-element array lets the anonymous callback hand back the loaded details, and
        // waitUntil polls until it is set. Opening the screen with those details lets the cart
        // dialog show at once.
        Data_goods_details[] got = {null};
        Data_goods_details.load("1001", new HttpUiCallBack<Data_goods_details>() {
            @Override
            public void onSuccess(Data_goods_details data) {
                got[0] = data;
            }
        });
        waitUntil(() -> got[0] != null);
        ShangPinXiangQingParentFragment.byData(got[0]).go();
        click(openNext(), "btn_jiaru_gouwuche");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Period 9999 is unknown: a toast reports it, and the buy tap neither throws nor closes
        // the screen.
        BaoKuanShangPinXiangQingFragment.byData("9999").go();
        Activity none = openNext();
        assertEquals("期号不存在", lastToast());
        click(none, "btn_goumai_baokuan");
        assertFalse(none.isFinishing());
    }
}
