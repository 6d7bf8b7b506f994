/*
 * Robolectric checks of the main screen: its five bottom tabs with the home tab first, switching
 * to the 有物 post feed, and that the category tree is already loaded at start, so the coupon goods
 * screen stays open on its first tap.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;

import org.junit.Test;

import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.shangpin.list.ShangPinFenLei_gouwuquan_Fragment;

import utils.kkutils.ui.navigation.KKNavigation;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnTheHomeTabWithFiveTabsAndThePostFeedIsOne() {
        MainActivity main = startMain();
        assertTrue(main.getApplication() instanceof App);
        KKNavigation navigation = (KKNavigation) view(main, "navigation");
        Menu menu = navigation.getMenu();
        assertEquals(5, menu.size());
        assertEquals("首页", "" + menu.getItem(0).getTitle());
        assertEquals("有物", "" + menu.getItem(1).getTitle());
        assertEquals("我的", "" + menu.getItem(4).getTitle());
        // currentFragment is compared by identity against the activity's own tab fragments.
        assertTrue(main.currentFragment == main.shouye);

        navigation.setSelectedItemId(R.id.btn_main_youwu);
        settle();
        assertTrue(main.currentFragment == main.youwu);
        String t = texts(main);
        // The feed has to show a post from the server's seed data, not just switch fragments.
        assertTrue(t, t.contains("跑步打卡第30天，坚持就是胜利"));
    }

    @Test
    public void theCategoryTreeIsLoadedAtStartSoCouponGoodsOpenOnTheFirstTap() {
        startMain();
        // Nothing but startMain() runs before this check, so the tree must have been loaded by the
        // main screen's start.
        assertFalse(Data_category_categorys.getAllCategory().isEmpty());
        new ShangPinFenLei_gouwuquan_Fragment().go();
        Activity goods = openNext();
        // The goods screen depends on the tree; if it were missing, the screen would already be
        // finishing.
        assertFalse(goods.isFinishing());
    }
}
