/*
 * Clears static fields that the app's own code sets, so nothing from one test carries into the
 * next: the login, the version check and maintenance flags, the current fragment and activity, the
 * cart total, the categories, the open screens of balance, points and coins, the coupon open time
 * and the last map location. It is called after each fresh server start, before any screen is
 * built.
 */
package tjy.meijipin;

import tjy.meijipin.common.Data_api_queryversion;
import tjy.meijipin.common.WeiHuFragment;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.gouwuche.Data_cart_getcart;

import utils.kkutils.AppTool;
import utils.kkutils.parent.KKParentFragment;

/** The app keeps state in static fields, which outlive a Robolectric test: each test starts clean. */
class AppStatics {
    static void reset() {
        Data_login.data_login = null;
        Data_api_queryversion.hasChecked = false;
        WeiHuFragment.hasGo = false;
        KKParentFragment.currentFragment = null;
        AppTool.currActivity = null;
        Data_cart_getcart.cartTotal = 0;
        // allCategory is set through Robolectric's ReflectionHelpers, which reaches a static field
        // by its name whatever its access.
        org.robolectric.util.ReflectionHelpers.setStaticField(tjy.meijipin.fenlei.Data_category_categorys.class, "allCategory", null);
        // The ceping collection is emptied rather than replaced, so the same object stays in
        // place.
        tjy.meijipin.shouye.renwu.shipinxuexi.CePingFragment.ceping.clear();
        tjy.meijipin.geren.yue.YueFragment.yueFragmentCurr = null;
        tjy.meijipin.geren.jifen.JiFenFragment.fragmentCurr = null;
        tjy.meijipin.geren.zhidian.ZhiDianFragment.zhiDianFragment = null;
        tjy.meijipin.shuzihuobi.ShuZiYueFragment.yueFragmentCurr = null;
        tjy.meijipin.gouwuquan.GouWuQuanFragment.preOpenTime = 0;
        tjy.meijipin.ditu.MapTool.location = null;
    }
}
