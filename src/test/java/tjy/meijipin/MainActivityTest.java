package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import org.junit.Test;

import utils.kkutils.ui.navigation.KKNavigation;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnTheHomeTabWithFourTabs() {
        MainActivity main = startMain();
        assertTrue(main.getApplication() instanceof App);
        Menu menu = ((KKNavigation) view(main, "navigation")).getMenu();
        assertEquals(4, menu.size());
        assertEquals("首页", "" + menu.getItem(0).getTitle());
        assertEquals("我的", "" + menu.getItem(3).getTitle());
        assertTrue(main.currentFragment == main.shouye);
    }
}
