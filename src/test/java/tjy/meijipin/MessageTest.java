/*
 * Robolectric tests drive the message centre against the in-process server: they open it, read
 * each type's unread badge, open lists and details, and check how reading lowers the counts.
 * centreOpened keeps the centre's controller in the centre field. backToCentre uses that field to
 * pause and resume the same activity, which makes the centre reload its badges. So centreOpened
 * must run right after the action that starts the centre. The expected counts come from the demo
 * member's seeded messages, so a test has to log in before it checks them.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import server.HomeApi;
import server.Member;
import server.MessageApi;
import server.PersonalApi;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.xiaoxi.XiaoXiZhongXinFragment;
import tjy.meijipin.xiaoxi.xiaoxiold.Data_message_msg_notreadtotal;

/** The message centre (Me6): unread counts per type, lists, a message's detail, follow back. */
public class MessageTest extends AppTestBase {

    /**
     * The controller of the latest centre screen; backToCentre needs it set, so openCentre or
     * centreOpened must run first.
     */
    ActivityController<?> centre;

    Activity openCentre() {
        new XiaoXiZhongXinFragment().go();
        return centreOpened();
    }

    Activity centreOpened() {
        Activity a = openNext();
        // The newest controller is taken, so this is only correct when the activity just opened is
        // the centre itself.
        centre = controllers.get(controllers.size() - 1);
        return a;
    }

    /** The unread badge of the centre's row for typeName ("" when hidden). */
    static String badge(Activity centre, String typeName) {
        TextView count = ContentTest.rowWith(ContentTest.decor(centre), typeName).findViewById(R.id.tv_msg_count);
        // A hidden count reads as "", so a type with nothing unread (the pay-request row below)
        // compares equal to an empty string.
        return count.getVisibility() == View.VISIBLE ? "" + count.getText() : "";
    }

    Activity openRow(Activity screen, String text) {
        ContentTest.rowWith(ContentTest.decor(screen), text).performClick();
        return openNext();
    }

    int unreadTotal() {
        // Reloads with no callback and settles so the request finishes before the static total is
        // read; without settle the old total would be returned.
        Data_message_msg_notreadtotal.load(null);
        settle();
        return Data_message_msg_notreadtotal.total;
    }

    /** Back to the centre from the screens opened over it: it reloads on resume. */
    void backToCentre() {
        // Pausing then resuming triggers the centre's reload on resume, and settle lets that
        // reload finish before badges are read.
        centre.pause().resume();
        settle();
    }

    @Test
    public void centreCountsUnreadPerTypeAndReadingOneLowersTheCount() {
        loginDemo();
        MainActivity main = startMain();
        TextView homeBadge = main.shouye.getView().findViewById(R.id.vg_search).findViewById(R.id.tv_xiaoxi_count);
        // The home badge is the sum of the five shown types: 3 + 1 + 2 + 6 + 3 = 15.
        assertEquals("15", "" + homeBadge.getText());
        ((View) homeBadge.getParent()).performClick();
        Activity centre = centreOpened();
        assertEquals("3", badge(centre, "系统公告"));
        assertEquals("1", badge(centre, "服务消息"));
        assertEquals("2", badge(centre, "活动消息"));
        assertEquals("6", badge(centre, "评论和赞"));
        assertEquals("3", badge(centre, "新增关注"));
        assertEquals("", badge(centre, "代付消息"));
        assertEquals(15, unreadTotal());

        Activity list = openRow(centre, "服务消息");
        String t = texts(list);
        assertTrue(t, t.contains("服务消息") && t.contains("订单已发货") && t.contains("您购买的坚果礼盒已发货，请注意查收。")
                && t.contains("实名认证提醒"));
        // Opening a list whose rows open a detail leaves the total at 15; only the detail marks a
        // message read.
        assertEquals(15, unreadTotal());
        Activity detail = openRow(list, "订单已发货");
        t = texts(detail);
        assertTrue(t, t.contains("消息详情") && t.contains("您购买的坚果礼盒已发货，请注意查收。") && t.contains("2024-03-02 09:00:00"));
        // the detail reads it, then reloads the total that the badges show
        assertEquals("14", "" + homeBadge.getText());
        backToCentre();
        assertEquals("", badge(centre, "服务消息"));

        // lists whose rows open no detail are read by opening them
        openRow(centre, "评论和赞");
        backToCentre();
        assertEquals("", badge(centre, "评论和赞"));
        // After the service message and the six comment-and-like messages are read: 15 - 1 - 6 =
        // 8.
        assertEquals(8, unreadTotal());
    }

    @Test
    public void systemMessageDetail() {
        Activity centre = openCentre();
        // Opened before login, the centre only prompts to log in; after loginDemo, backToCentre
        // reloads it as the demo member.
        assertEquals("请先登录", lastToast());
        loginDemo();
        backToCentre();
        Activity list = openRow(centre, "系统公告");
        String t = texts(list);
        // The indexOf comparisons check the list order, newest notice first; the list shows titles
        // but not bodies.
        assertTrue(t, t.indexOf("会员权益升级") < t.indexOf("新人专享任务上线") && t.indexOf("新人专享任务上线") < t.indexOf("春节期间发货安排"));
        assertFalse(t, t.contains("完成分享与视频学习任务即可获得热度。"));

        Activity detail = openRow(list, "新人专享任务上线");
        t = texts(detail);
        assertTrue(t, t.contains("新人专享任务上线") && t.contains("完成分享与视频学习任务即可获得热度。") && t.contains("2024-01-22 09:00:00"));
        // Opening the detail records the notice as read on the server, so the system badge drops
        // from 3 to 2.
        assertTrue(HomeApi.readNotices(demo()).contains("2"));
        backToCentre();
        assertEquals("2", badge(centre, "系统公告"));
    }

    @Test
    public void commentLikeFollowAndActivityLists() {
        loginDemo();
        Activity centre = openCentre();
        Activity comments = openRow(centre, "评论和赞");
        String t = texts(comments);
        assertTrue(t, t.contains("评论和赞") && t.contains("看起来好好吃！") && t.contains("求做法") && t.contains("赞了你的作品"));

        backToCentre();
        Activity follows = openRow(centre, "新增关注");
        Member xiaomei = server.state().byPhone("13900000001");
        CompoundButton back = ContentTest.rowWith(ContentTest.decor(follows), "小美").findViewById(R.id.cb_dianzhan_guanzhu);
        CompoundButton jie = ContentTest.rowWith(ContentTest.decor(follows), "阿杰").findViewById(R.id.cb_dianzhan_guanzhu);
        // One follower is already followed back and the other is not, so only the second checkbox
        // can change.
        assertTrue(jie.isChecked());
        assertFalse(back.isChecked());
        back.performClick();
        settle();
        assertEquals("关注成功", lastToast());
        assertTrue(PersonalApi.isFollowing(demo(), "" + xiaomei.uuid));
        // Following back also sends a message: the first of the followed member's messages
        // (fetched with a limit of 5) is from the demo member.
        assertEquals(demo().uuid, MessageApi.messages(server.state(), xiaomei, 5).get(0).get("from").getAsInt());
        // Looked up again so the checked state comes from the row the list shows after the follow.
        back = ContentTest.rowWith(ContentTest.decor(follows), "小美").findViewById(R.id.cb_dianzhan_guanzhu);
        assertTrue(back.isChecked());

        backToCentre();
        Activity activities = openRow(centre, "活动消息");
        t = texts(activities);
        assertTrue(t, t.contains("春季焕新节") && t.contains("精选好物低至五折，坚果礼盒限时特惠"));
        ContentTest.rowWith(ContentTest.decor(activities), "春季焕新节").performClick();
        Activity goods = openNext();
        // The activity row opens a host screen whose "kk_fragment_class" extra names the goods
        // detail fragment.
        assertEquals(ShangPinXiangQingParentFragment.class.getName(), goods.getIntent().getStringExtra("kk_fragment_class"));
    }
}
