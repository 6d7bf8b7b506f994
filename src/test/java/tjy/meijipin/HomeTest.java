/*
 * Robolectric tests that drive the home tab, 看点, the social home, categories, both search screens,
 * missions and link routing against an in-process server. The server's seeded state, reached
 * through server.state(), feeds what the screens show and is checked again after the test acts.
 * Screens are found by id name or by the text they show, and tapped through helpers that climb to
 * a view that takes taps. A started screen is seen in two ways: opened() takes the next started
 * intent and reads only its fragment class, while openNext() hands back an activity to inspect.
 * SharingWorks replaces ShareSDK's Platform.share, so a share reports success inside the same
 * call.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import dortaro.parent.ParentFragment;
import server.HomeApi;
import server.Member;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shouye.Data_index;
import tjy.meijipin.shouye.ShouYeChildFragment;
import tjy.meijipin.shouye.kandian.KanDianFragment;
import tjy.meijipin.shouye.renwu.RenWuFragment;
import tjy.meijipin.shouye.renwu.shipinxuexi.ShiPingXueXiFragment;
import tjy.meijipin.shouye_shejiao.ShouYeSheJiaoFragment;
import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.fenlei.FenLeiFragment;
import tjy.meijipin.sousuo.SouShuoFragment;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

/** Home tab, 看点, missions, categories, goods lists, search and server links (issue 4). */
public class HomeTest extends AppTestBase {

    @Test
    public void homeTabShowsTheServersBannerNoticesWinnersAndGoods() {
        // Logging in before startMain() is what lets the member's unread notice appear as a dialog
        // once the main screen starts.
        loginDemo();
        MainActivity main = startMain();
        // the member's unread notice pops up once; 知道了 marks it read
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(texts(notice.getWindow().getDecorView()).contains("会员购物可享更多优惠，详见会员中心。"));
        clickText(notice.getWindow().getDecorView(), "知道了");
        // The tap has to reach the server: the demo member's read-notices record must now contain
        // "3".
        assertTrue(HomeApi.readNotices(server.state().byPhone("13800000000")).contains("3"));
        String shown = texts(main);
        // categories, notice ticker, brands, group-buy and the lucky winners' toast, as the server sent them
        for (String s : new String[]{"食品饮料", "数码家电", "会员权益升级", "禾田记", "2人团", "获得第2312期"}) {
            assertTrue(s, shown.contains(s));
        }
        // one banner page (dot) per server banner
        assertEquals(server.state().seedArray("banners").size(), ((ViewGroup) view(main, "vg_viewpager_btn")).getChildCount());

        // the goods grid: the best sellers first
        KKSimpleRecycleView grid = (KKSimpleRecycleView) view(main, "recycler_view");
        // datas holds plain objects, so each row is cast to the goods bean before its name is
        // read.
        assertEquals("氨基酸洗发水", ((Data_goods_details.DataBean.GoodsBean) grid.datas.get(0)).name);
        // A RecyclerView only keeps attached children for the rows near the visible area, so the
        // grid is scrolled and settled until that product's cell is in the view tree where
        // clickText can find it.
        grid.scrollToPosition(2);
        settle();
        clickText(main, "氨基酸洗发水");
        // opened() takes the started intent off the queue and does not start it, so only the
        // fragment class that was asked for is checked.
        assertTrue(opened().endsWith("ShangPinXiangQingParentFragment"));

        // a category icon opens the category with its children as tabs
        grid.scrollToPosition(0);
        // The category icons sit in the head of the same grid, so it has to be back at the top
        // before their text can be found.
        settle();
        clickText(main, "食品饮料");
        Activity category = openNext();
        assertEquals(10, rows(category).size());
        clickText(category, "粮油调味");
        // Tapping a child tab swaps the rows for that child's goods, replacing the parent's ten.
        assertEquals(List.of("东北大米", "压榨花生油", "零添加酱油"), names(rows(category)));
    }

    @Test
    public void homeRefreshEndsOnAFailedAnswer() {
        MainActivity main = startMain();
        // The refresh layout is looked up inside this pager page's own view, so that a same-named
        // layout on another page is not picked up by mistake.
        KKRefreshLayout refresh = (KKRefreshLayout) in(page(main, ShouYeChildFragment.class).parent, "refreshLayout");
        // Maintenance is switched on only after the first load has succeeded, so the old content
        // is on screen when the failing refresh arrives; the test then checks that the spinner
        // stops, the server's message shows as a toast, and the content stays.
        server.maintenance = "系统维护中";
        refresh.autoRefresh();
        settle();
        assertFalse(refresh.isRefreshing());
        assertEquals("系统维护中", lastToast());
        assertTrue(texts(main).contains("食品饮料"));
    }

    @Test
    public void kanDianListsTheServersArticlesAndOpensTheirLinks() {
        MainActivity main = startMain();
        ((RadioGroup) view(main, "rg_shouye")).getChildAt(2).performClick();
        settle();
        View page = page(main, KanDianFragment.class).parent;
        KKSimpleRecycleView list = (KKSimpleRecycleView) in(page, "recycler_view");
        // the ad cell, then the articles; each follows its server link
        assertEquals(1 + server.state().seedArray("articles").size(), list.datas.size());
        assertTrue(texts(page).contains("每天一小把，营养又美味"));
        clickText(page, "秋冬护肤三步走");
        // The article's link opens a goods list, whose rows are the goods that article points to.
        assertEquals(List.of("保湿面霜", "补水面膜", "温和洁面乳"), names(rows(openNext())));
        // Child 0 is the ad cell that sits before the articles; its tap opens a goods detail.
        list.getChildAt(0).performClick();
        assertTrue(opened().endsWith("ShangPinXiangQingParentFragment"));
    }

    @Test
    public void socialHomeShowsThemesMenusAndPagedGoods() {
        new ShouYeSheJiaoFragment().go();
        // go() asks for the screen, and openNext() returns the activity that shows it.
        Activity home = openNext();
        String shown = texts(home);
        for (String s : new String[]{"零食节", "肉干坚果", "脆片", "全部分类", "会员中心"}) {
            assertTrue(s, shown.contains(s));
        }
        KKSimpleRecycleView list = (KKSimpleRecycleView) view(home, "recycler_view");
        // the row of 零食节, bound for 居家好物 (no sub-themes) and back, shows its banner and tabs again
        RecyclerView.ViewHolder theme = list.findViewHolderForAdapterPosition(2);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(theme, 3);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(theme, 2);
        assertEquals(View.VISIBLE, in(theme.itemView, "rg_zhuanchang").getVisibility());
        assertEquals(View.VISIBLE, in(theme.itemView, "imgv_zhuanchang_banner").getVisibility());
        // The rows before the goods are two fixed rows, then one row per seeded theme, then one
        // more row; with four themes, for example, head is 2 + 4 + 1 = 7 and the first page of 20
        // goods brings datas to 27.
        int head = 2 + server.state().seedArray("themes").size() + 1;
        assertEquals(head + 20, list.datas.size());
        // 新品: the newest goods first, and the next page after them
        scrollUntil(list, () -> list.findViewById(tjy.meijipin.R.id.rb_xinpin) != null);
        click(home, "rb_xinpin");
        assertEquals("便携榨汁杯", ((Data_goods_details.DataBean.GoodsBean) list.datas.get(head)).name);
        ((KKRefreshLayout) view(home, "refreshLayout")).autoLoadMore();
        settle();
        // Loading more appends a second page of 5 goods after the first 20, so the list grows to
        // head + 25 and the last goods sits at index head + 24.
        assertEquals(head + 25, list.datas.size());
        assertEquals("坚果礼盒", ((Data_goods_details.DataBean.GoodsBean) list.datas.get(head + 24)).name);
        // a theme opens its goods
        list.scrollBy(0, -5000);
        scrollUntil(list, () -> texts(list).contains("居家好物"));
        clickText(home, "居家好物");
        assertEquals(5, rows(openNext()).size());
    }

    @Test
    public void categoryShowsItsChildrenBrandsAndSortedGoods() {
        // A TARGET_ALLCATEGORY link opens the full category screen by the same route a banner or
        // icon uses.
        Data_index.DataBean.AdsBean.click("TARGET_ALLCATEGORY", "");
        Activity fenlei = openNext();
        assertTrue(fragment(fenlei) instanceof FenLeiFragment);
        String shown = texts(fenlei);
        for (String s : new String[]{"食品饮料", "美妆个护", "休闲零食", "酒水饮料", "禾田记", "清泉坊"}) {
            assertTrue(s, shown.contains(s));
        }
        // The category activity stays alive beneath the goods list, so its texts can still be
        // tapped after drinks has opened.
        clickText(fenlei, "酒水饮料");
        Activity drinks = openNext();
        assertEquals(List.of("纯净矿泉水", "冷泡绿茶", "鲜榨橙汁"), names(rows(drinks)));
        click(drinks, "vg_shangcheng_paixu_jiage");
        // Two taps on the price header give opposite orders, as the two expected lists show, and a
        // tap on the sales header then orders the goods its own way.
        assertEquals(List.of("冷泡绿茶", "鲜榨橙汁", "纯净矿泉水"), names(rows(drinks)));
        click(drinks, "vg_shangcheng_paixu_jiage");
        assertEquals(List.of("纯净矿泉水", "鲜榨橙汁", "冷泡绿茶"), names(rows(drinks)));
        click(drinks, "vg_shangcheng_paixu_xiaoliang");
        assertEquals(List.of("鲜榨橙汁", "冷泡绿茶", "纯净矿泉水"), names(rows(drinks)));

        // a brand lists its own goods only
        clickText(fenlei, "清泉坊");
        assertEquals(List.of("纯净矿泉水", "冷泡绿茶", "鲜榨橙汁"), names(rows(openNext())));
        Data_index.DataBean.AdsBean.click("TARGET_ALLCATEGORY", "");
        Activity again = openNext();
        clickText(again, "美妆个护");
        clickText(again, "素颜堂");
        assertEquals(5, rows(openNext()).size());

        // a top category without children shows its brands alone
        server.state().seedArray("categories").get(1).getAsJsonObject().remove("children");
        Data_index.DataBean.AdsBean.click("TARGET_ALLCATEGORY", "");
        Activity bare = openNext();
        clickText(bare, "美妆个护");
        assertTrue(texts(bare).contains("素颜堂") && !texts(bare).contains("面部护理"));
    }

    @Test
    public void keywordSearchListsMatchingGoodsAndPagesOn() {
        MainActivity main = startMain();
        click(main, "tv_search");
        Activity search = openNext();
        // opened with an empty keyword: every goods, one page of 20
        assertEquals(20, rows(search).size());
        ((KKRefreshLayout) view(search, "KK_refresh")).autoLoadMore();
        settle();
        assertEquals(server.state().seedArray("goods").size(), rows(search).size());

        // The keyword is padded with spaces and still finds the goods, so the test expects
        // surrounding spaces to be ignored.
        type(search, "et_sousuo", " 收纳 ");
        click(search, "btn_sousuo");
        assertEquals(List.of("衣物收纳箱", "桌面收纳盒"), names(rows(search)));
        type(search, "et_sousuo", "没有这个");
        click(search, "btn_sousuo");
        // A keyword with no match must leave the list empty instead of keeping the rows of the
        // search before it.
        assertEquals(0, rows(search).size());
    }

    @Test
    public void unifiedSearchListsGoodsAndPostsAndKeepsHistory() {
        new SouShuoFragment().go();
        Activity search = openNext();
        String shown = texts(search);
        assertTrue(shown.contains("坚果") && shown.contains("矿泉水"));
        // A fresh screen shows the hot words only; the history section stays hidden while the
        // history is empty.
        assertFalse(shown.contains("历史搜索"));

        // A keyword of spaces alone is refused with a toast and is not added to the history.
        imeSearch(search, "  ");
        assertEquals("请输入搜索内容", lastToast());
        assertFalse(texts(search).contains("历史搜索"));

        imeSearch(search, "收纳");
        shown = texts(search);
        assertTrue(shown.contains("商品") && shown.contains("衣物收纳箱") && shown.contains("桌面收纳盒"));
        assertTrue(shown.contains("内容") && shown.contains("收纳小技巧：抽屉分隔盒让桌面瞬间整洁"));
        // the word now counts among the hot words
        assertEquals(1, server.state().seed("searchHots").getAsJsonObject().get("收纳").getAsInt());

        // 更多 of the posts lists every matching post
        List<TextView> more = withText(search.getWindow().getDecorView(), "更多");
        // withText walks the tree depth-first, so the first 更多 belongs to the goods section and
        // the second to the posts section.
        more.get(1).performClick();
        Activity posts = openNext();
        assertEquals(1, ((KKSimpleRecycleView) view(posts, "recycler_view")).datas.size());

        // the history is kept for the next search screen, and can be cleared
        new SouShuoFragment().go();
        Activity next = openNext();
        assertTrue(texts(next).contains("历史搜索"));
        // in() returns the root itself when given a null id name, so the texts of the whole
        // history container are read.
        assertTrue(texts(in(view(next, "auto_lishi_sousuo"), null)).contains("收纳"));
        click(next, "imgv_lishi_delete");
        // Clearing asks for confirmation first; the history section hides only after 清空 is tapped
        // in that dialog.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清空");
        assertFalse(texts(next).contains("历史搜索"));
    }

    /**
     * instrumentedPackages lets Robolectric shadow ShareSDK's Platform, which is not an Android
     * framework class.
     */
    @Test
    @Config(shadows = HomeTest.SharingWorks.class, instrumentedPackages = "cn.sharesdk.framework")
    public void shareMissionAwardsItsHeatOnTheLastShare() {
        Member demo = server.state().byPhone("13800000000");
        MainActivity main = startMain();
        ((RadioGroup) view(main, "rg_shouye")).getChildAt(3).performClick();
        settle();
        View page = page(main, RenWuFragment.class).parent;
        clickText(page, "分享坚果礼盒到朋友圈");
        // Without a login the mission opens another screen and shows a toast; that screen is
        // finished so it does not linger over the later steps.
        Activity loggedOut = openNext();
        assertEquals("请先登录", lastToast());
        loggedOut.finish();

        loginDemo();
        settle();
        // Logging in reloads the mission list, which then shows the member's current heat of
        // 10.00.
        assertTrue(texts(page).contains("10.00"));
        clickText(page, "分享坚果礼盒到朋友圈");
        Activity share = openNext();
        assertTrue(texts(share).contains("还需分享2次获得热度5"));
        // The mission needs two shares; the first only lowers the count left and leaves the heat
        // alone.
        click(share, "btn_fenxiang");
        assertTrue(texts(share).contains("还需分享1次获得热度5"));
        assertEquals("10.00", demo.walletText("active"));
        click(share, "btn_fenxiang");
        assertTrue(texts(share).contains("还需分享0次获得热度5"));
        // The second share finishes the mission and adds 5 heat: 10.00 + 5 = 15.00.
        assertEquals("15.00", demo.walletText("active"));
        // the mission list shows it done and the new heat
        assertTrue(texts(page).contains("15.00") && texts(page).contains("已完成"));
        click(share, "btn_fenxiang");
        // A share after completion is refused with a toast and adds nothing, so the heat stays at
        // 15.00.
        assertEquals("该任务已完成", lastToast());
        assertEquals("15.00", demo.walletText("active"));
    }

    @Test
    public void videoStudyQuizAwardsItsHeatWhenEveryAnswerIsRight() {
        Member demo = server.state().byPhone("13800000000");
        loginDemo();
        ShiPingXueXiFragment.byData("M1003").go();
        Activity video = openNext();
        TextView go = (TextView) view(video, "btn_qu_ceping");
        // The button starts disabled and shows a countdown that ends in S去测评.
        assertFalse(go.isEnabled());
        assertTrue(go.getText().toString().endsWith("S去测评"));
        // Moving the main looper's clock ahead by 11 seconds runs the countdown's posted ticks,
        // after which the button is enabled and shows its plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(go.isEnabled());
        assertEquals("去测评", go.getText().toString());
        click(video, "btn_qu_ceping");
        Activity quiz = openNext();

        clickText(quiz, "一大袋");
        clickText(quiz, "清洁");
        click(quiz, "btn_ceping_tijiao");
        // With two of the three questions answered, submitting is refused with a toast.
        assertEquals("请选择完成后再提交", lastToast());
        ((KKSimpleRecycleView) view(quiz, "recycler_view")).scrollToPosition(2);
        settle();
        clickText(quiz, "分类");
        click(quiz, "btn_ceping_tijiao");
        // With all three answered but one wrong, the fail dialog shows and the heat stays at
        // 10.00.
        assertTrue(dialogTexts().contains("你的评测暂未通过，请重新评测"));
        assertEquals("10.00", demo.walletText("active"));

        ((KKSimpleRecycleView) view(quiz, "recycler_view")).scrollToPosition(0);
        settle();
        // Choosing 一小把 replaces the wrong answer to the first question; with every answer right,
        // the heat goes from 10.00 to 18.00.
        clickText(quiz, "一小把");
        click(quiz, "btn_ceping_tijiao");
        assertTrue(dialogTexts().contains("恭喜你，你的评测已通过！"));
        assertEquals("18.00", demo.walletText("active"));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(tjy.meijipin.R.id.tv_ceping_jieguo).getParent()).performClick();
        settle();
        assertTrue(quiz.isFinishing() && video.isFinishing());
    }

    @Test
    public void aLinkOfEachTypeOpensItsScreen() {
        // Each row gives a link type, its link value and the fragment class expected, named
        // relative to the tjy.meijipin package.
        String[][] links = {
                {"TARGET_WEB", server.baseUrl() + "/registagreementapp.htm", "common.BangZhuFragment"},
                {"TARGET_CANDY", "", "geren.tangguo.TangGuoFragment"},
                {"TARGET_ALLCATEGORY", "", "fenlei.FenLeiFragment"},
                {"TARGET_STORELIST", "", "shouye.bianlidian.BianLiDianListFragment"},
                {"TARGET_STORE", "", "shouye.bianlidian.BianLiDianFragment"},
        };
        for (String[] link : links) {
            Data_index.DataBean.AdsBean.click(link[0], link[1]);
            // The link type is passed as the assertion message, so a failure names the link that
            // opened the wrong screen.
            assertEquals(link[0], "tjy.meijipin." + link[2], opened());
        }
        Data_index.DataBean.AdsBean.click("TARGET_MEMBER", "");
        // The member link restarts MainActivity directly instead of opening a fragment screen.
        Intent member = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), member.getComponent().getClassName());
        Data_index.DataBean.AdsBean.click("TARGET_NONE", "");
        // Every intent before this one has already been taken by opened() or
        // getNextStartedActivity(), so a null here shows TARGET_NONE started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a goods link opens that goods
        Data_index.DataBean.AdsBean.click("TARGET_GOODS", "serial=1001");
        String goods = texts(openNext());
        assertTrue(goods, goods.contains("坚果礼盒"));

        // a category link lists that category's goods, also before the category tree was loaded
        Data_index.DataBean.AdsBean.click("TARGET_CATEGORY", "category=101");
        assertEquals(List.of("坚果礼盒", "手撕牛肉干", "海苔脆片", "果蔬脆"), names(rows(openNext())));
        // and after it was loaded: that child category, not its parent
        Data_category_categorys.load(null);
        settle();
        Data_index.DataBean.AdsBean.click("TARGET_CATEGORY", "category=101");
        assertEquals(List.of("坚果礼盒", "手撕牛肉干", "海苔脆片", "果蔬脆"), names(rows(openNext())));
    }

    /** ShareSDK's share reports success at once, as when the user shares to WeChat Moments. */
    @Implements(Platform.class)
    public static class SharingWorks {
        /**
         * Robolectric fills real with the Platform instance being shadowed.
         */
        @RealObject
        Platform real;

        @Implementation
        protected void share(Platform.ShareParams params) {
            // The listener the app set is read from Platform's private field by reflection, and
            // its onComplete is called at once, so the app's success callback runs inside share()
            // with no network involved.
            PlatformActionListener l = ReflectionHelpers.getField(real, "listener");
            l.onComplete(real, Platform.ACTION_SHARE, new HashMap<>());
        }
    }

    // ---- helpers

    /** The fragment class of the screen the app asked for last, without starting it. */
    static String opened() {
        // getNextStartedActivity removes the intent from the queue, so each call sees a different
        // started screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was opened", intent != null);
        return intent.getStringExtra(KKParentFragment.EXTRA_FRAGMENT_CLASS);
    }

    static Fragment fragment(Activity a) {
        // Screens are hosted at android.R.id.content, so the fragment found there is the one the
        // activity shows.
        return ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The page of the home tab's pager of that class. */
    static <T extends ParentFragment> T page(MainActivity main, Class<T> type) {
        // Only the fragments of the home tab's own child manager are searched; the first one of
        // the requested type is returned.
        for (Fragment f : main.shouye.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The goods rows of the goods list (ShangPinListFragment) on the screen. */
    static List<Data_goods_details.DataBean.GoodsBean> rows(Activity a) {
        // The goods list sits inside the activity's R.id.fragment container, and its recycler
        // view's datas are the rows.
        View list = a.findViewById(tjy.meijipin.R.id.fragment);
        return ((KKSimpleRecycleView) in(list, "recycler_view")).datas;
    }

    static List<String> names(List<Data_goods_details.DataBean.GoodsBean> goods) {
        List<String> names = new ArrayList<>();
        for (Data_goods_details.DataBean.GoodsBean g : goods) names.add(g.name);
        return names;
    }

    /** The view under root with that id name (root itself for null). */
    static View in(View root, String idName) {
        if (idName == null) return root;
        // getIdentifier returns 0 for an unknown name, so findViewById then finds nothing and the
        // assertion reports the name.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        View v = root.findViewById(id);
        assertTrue("no view " + idName, v != null);
        return v;
    }

    static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // Hidden subtrees, GONE or INVISIBLE, are skipped entirely, so text that is not shown is
        // never matched.
        if (root.getVisibility() != View.VISIBLE) return found;
        // Only whole, exact text matches count; containing the text is not enough.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) found.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }

    /** Taps the view showing text, or the nearest view around it that takes taps. */
    void clickText(View root, String text) {
        List<TextView> found = withText(root, text);
        assertTrue("no text " + text, !found.isEmpty());
        View v = found.get(0);
        // The climb stops at a view with a listener, at a CompoundButton, which handles taps
        // itself, or at the root, whose parent is not a View.
        while (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    void clickText(Activity a, String text) {
        clickText(a.getWindow().getDecorView(), text);
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    /** Scrolls the list down bit by bit until shown is true. */
    void scrollUntil(KKSimpleRecycleView list, java.util.function.BooleanSupplier shown) {
        // At most 40 steps of 100 pixels, about 4000 pixels in all; if the condition never holds
        // the method returns quietly and the next assertion fails instead.
        for (int i = 0; i < 40 && !shown.getAsBoolean(); i++) {
            list.scrollBy(0, 100);
            settle();
        }
    }

    /** Types into the search box and presses the keyboard's search key. */
    void imeSearch(Activity a, String text) {
        EditText et = (EditText) view(a, "et_sousuo");
        et.setText(text);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the box's editor-action listener as
        // the keyboard's search key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // If no dialog has been shown, an empty string is returned, so a contains() check fails
        // instead of throwing.
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }
}
