/*
 * Drives the post feed, the full-screen post pages, the comment sheet, the detail screen and the
 * publish screen through their views, against the server running in this JVM. Each test then
 * checks the server's state through ContentApi, PersonalApi and MessageApi. Rows inside
 * RecyclerViews are found by scrolling each adapter position into view and idling the looper,
 * since only bound holders can be searched. watch() records the screen it opens in the watching
 * field, which later steps click on. pick() feeds temp files straight into the screen's
 * TakePhotoFragment in place of a real picker. New posts and comments are checked once before
 * ContentApi.review runs on the server state and once after it.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import douyin.util.simple.KVideoView;
import server.ContentApi;
import server.Member;
import server.MessageApi;
import server.PersonalApi;
import tjy.meijipin.geren.zhuye.GeRenZhuYeFragment;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.youwu.YouWuFragment;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.takephoto.TakePhotoFragment;

/** The post feed (C1), watching, liking, commenting and following (C2), publishing (C3). */
public class ContentTest extends AppTestBase {

    /** A published post as viewer sees it. */
    Map<String, Object> post(String id, String viewer) {
        // Reads the list as published for that viewer, so per-viewer fields such as doLike come
        // from that member. An id that is not listed fails the test instead of returning null.
        for (Map<String, Object> p : ContentApi.published(server.state(), member(viewer))) {
            if (id.equals(p.get("id"))) return p;
        }
        throw new AssertionError("no post " + id);
    }

    /** The first shown TextView under root whose text is text, or null. */
    static TextView shownText(View root, String text) {
        // A subtree that is not VISIBLE is skipped with all its children, so only text a user
        // could see can match. The search is depth-first and returns the first hit in child order.
        if (root.getVisibility() != View.VISIBLE) return null;
        // "" + getText() turns a possibly styled CharSequence into a String; the match is exact,
        // so leading or trailing spaces must agree.
        if (root instanceof TextView && text.equals("" + ((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row showing text, scrolled to when the first list of root holds it further down. */
    static View rowWith(View root, String text) {
        // A match that is already on screen wins, and the scrolling loop below only runs while v
        // is still null and a list exists.
        View v = shownText(root, text);
        RecyclerView rv = find(root, RecyclerView.class);
        // Only the first RecyclerView that find() meets is searched. Each position is scrolled to
        // and the looper idled 100 ms, so that position's holder gets bound before it is searched.
        for (int i = 0; v == null && rv != null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            // A null holder means the position was not laid out, and it counts as no match.
            v = holder == null ? null : shownText(holder.itemView, text);
        }
        assertTrue("no row with " + text, v != null);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The root view of the newest dialog, such as the publish chooser or the comment sheet that
     * was just opened.
     */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The feed's items as the app shows them: text of each, in order (the texts are short). */
    String feed(Activity feed) {
        // Each row is scrolled to and settled before it is read, because unbound positions have no
        // holder. The list is then left at position 0 so later lookups start from the top.
        // Example: 8 items give 8 lines, each ending in '\n', and split("\n") counts 8 because the
        // trailing empty part is dropped.
        RecyclerView rv = (RecyclerView) view(feed, "recycler_view");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            settle();
            TextView t = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_youwu_content);
            b.append(t.getText()).append('\n');
        }
        rv.scrollToPosition(0);
        settle();
        return b.toString();
    }

    /** The full-screen list opened last by watch(). */
    Activity watching;

    /** Opens the feed's item at position in the full-screen list, and answers its page. */
    View watch(Activity feed, int position) {
        // Clicks the feed row, starts the screen that the click asked for and keeps it in
        // watching. The page is looked up at the same index, so the full-screen list must keep the
        // feed's order. For a video post the returned item view is the player, which the video
        // test casts to KVideoView.
        RecyclerView rv = (RecyclerView) view(feed, "recycler_view");
        rv.scrollToPosition(position);
        settle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        watching = openNext();
        RecyclerView pages = find(view(watching, "refreshLayout"), RecyclerView.class);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedListsPostsPerTabAndLikes() {
        loginDemo();
        new YouWuFragment().go();
        Activity feed = openNext();
        String latest = feed(feed);
        assertTrue(latest, latest.startsWith("跑步打卡第30天，坚持就是胜利\n五分钟学会一道家常菜：番茄炒蛋\n"));
        // Eight lines mean eight posts on the latest tab, and the video and image-text tabs below
        // hold four each.
        assertEquals(8, latest.split("\n").length);

        click(feed, "rb_youwu_shipin");
        assertEquals("五分钟学会一道家常菜：番茄炒蛋\n第一次拍视频，记录一下周末的小旅行\n店里新到一批水果，欢迎来店品尝\n开箱新到的蓝牙耳机，音质超出预期\n", feed(feed));
        click(feed, "rb_youwu_tuwen");
        String images = feed(feed);
        assertEquals(4, images.split("\n").length);
        assertFalse(images.contains("番茄炒蛋"));
        click(feed, "rb_youwu_tuijian");
        assertTrue(feed(feed).startsWith("分享一下我的早餐搭配，简单又营养\n"));

        // following: the demo member follows 阿杰 and 路人甲
        click(feed, "rb_youwu_guanzhu");
        // The following tab lists only the posts of the members the demo member follows.
        assertEquals("跑步打卡第30天，坚持就是胜利\n收纳小技巧：抽屉分隔盒让桌面瞬间整洁\n开箱新到的蓝牙耳机，音质超出预期\n", feed(feed));
        View row = rowWith(decor(feed), "收纳小技巧：抽屉分隔盒让桌面瞬间整洁");
        CompoundButton like = row.findViewById(R.id.cb_youwu_dianzhan);
        assertEquals("0", "" + like.getText());
        // The first tap likes the post, the count goes from 0 to 1, and post 206 (the storage
        // post) shows doLike true and likeTotal 1 on the server. The second tap undoes both.
        like.performClick();
        settle();
        assertEquals("点赞成功", lastToast());
        assertTrue(like.isChecked());
        assertEquals("1", "" + like.getText());
        Map<String, Object> post = post("206", "13800000000");
        assertEquals(true, post.get("doLike"));
        assertEquals(1, post.get("likeTotal"));
        like.performClick();
        settle();
        assertEquals("取消点赞", lastToast());
        assertFalse(like.isChecked());
        assertEquals("0", "" + like.getText());
        // 路人甲 was told of the like
        assertEquals("赞了你的作品:赞了你的作品\n", messages(member("13900000004"), 3));
    }

    /** A member's messages in the list of type, the newest first, as "title:text" lines. */
    String messages(Member m, int type) {
        // Lines keep the order in which MessageApi.messages returns them, and each ends in '\n',
        // so a single message yields "title:text\n".
        StringBuilder b = new StringBuilder();
        for (com.google.gson.JsonObject o : MessageApi.messages(server.state(), m, type)) {
            b.append(o.get("title").getAsString()).append(':').append(o.get("text").getAsString()).append('\n');
        }
        return b.toString();
    }

    @Test
    public void feedTabOfFollowedMembersNeedsALogin() {
        // With no login the feed still loads its 8 posts, but the tab of followed members is
        // refused with a login toast.
        new YouWuFragment().go();
        Activity feed = openNext();
        assertEquals(8, ((RecyclerView) view(feed, "recycler_view")).getAdapter().getItemCount());
        click(feed, "rb_youwu_guanzhu");
        assertEquals("请先登录", lastToast());
    }

    @Test
    public void watchAPostLikeItFollowItsAuthorAndComment() {
        loginDemo();
        new YouWuFragment().go();
        Activity feed = openNext();
        click(feed, "rb_youwu_tuwen");
        View page = watch(feed, 3);
        String t = textsOf(page);
        assertTrue(t, t.contains("@小美") && t.contains("周末去郊外野餐，带上坚果礼盒，好吃又方便，推荐给爱出游的朋友们  查看更多>>")
                && t.contains("视频中同款 坚果礼盒"));
        assertEquals("1/3", "" + ((TextView) view(watching, "tv_title")).getText());
        page.findViewById(R.id.tv_shipin_tongkuan).performClick();
        // The goods intent is only read, not started; getNextStartedActivity also removes it from
        // the queue.
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShangPinXiangQingParentFragment.class.getName(), goods.getStringExtra("kk_fragment_class"));

        CompoundButton like = page.findViewById(R.id.cb_shipin_dianzan);
        // The seed has the demo member already liking post 201, so this tap unlikes it and the
        // count drops from 2 to 1.
        assertTrue(like.isChecked());
        assertEquals("2", "" + like.getText());
        like.performClick();
        settle();
        assertEquals("取消点赞", lastToast());
        assertEquals("1", "" + like.getText());
        assertEquals(false, post("201", "13800000000").get("doLike"));

        Member xiaomei = member("13900000001");
        View follow = page.findViewById(R.id.btn_shipin_jiaguanzhu);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        settle();
        assertEquals("关注成功", lastToast());
        // After following, the button turns INVISIBLE rather than GONE, so the page keeps its
        // layout.
        assertEquals(View.INVISIBLE, follow.getVisibility());
        assertTrue(PersonalApi.isFollowing(member("13800000000"), "" + xiaomei.uuid));

        page.findViewById(R.id.btn_shipin_pinglun).performClick();
        settle();
        View sheet = dialog();
        t = textsOf(sheet);
        assertTrue(t, t.contains("1条评论") && t.contains("野餐好惬意"));
        sheet.findViewById(R.id.tv_shipin_pinglun).performClick();
        // An empty comment is refused before any request is sent.
        assertEquals("请输入评论内容", lastToast());
        ((EditText) sheet.findViewById(R.id.et_shipin_pinglun)).setText("景色真美");
        sheet.findViewById(R.id.tv_shipin_pinglun).performClick();
        settle();
        assertEquals(" 提交成功,请等待审核", lastToast());
        assertEquals("", "" + ((EditText) sheet.findViewById(R.id.et_shipin_pinglun)).getText());
        // waiting for review: shown to me only, and no message yet
        assertEquals(1, post("201", "13800000000").get("commnetTotal"));
        assertFalse(messages(xiaomei, 3).contains("景色真美"));
        page.findViewById(R.id.btn_shipin_pinglun).performClick();
        settle();
        assertTrue(textsOf(dialog()).contains("景色真美"));

        // Review publishes the pending comment: the count rises from 1 to 2 and the author of the
        // post gets the comment as her newest message.
        ContentApi.review(server.state());
        assertEquals(2, post("201", "13800000000").get("commnetTotal"));
        assertTrue(messages(xiaomei, 3), messages(xiaomei, 3).startsWith("评论了你的作品:景色真美\n"));
    }

    @Test
    public void imageTextDetailRepliesToAComment() {
        loginDemo();
        new YouWuFragment().go();
        Activity feed = openNext();
        click(feed, "rb_youwu_tuwen");
        View page = watch(feed, 2);
        page.findViewById(R.id.tv_shipin_text).performClick();
        Activity detail = openNext();
        String t = texts(detail);
        assertTrue(t, t.contains("演示会员") && t.contains("分享一下我的早餐搭配，简单又营养") && t.contains("3条评论")
                && t.contains("创建于 2024-03-03 08:00:00"));
        // The author's reply shows inside the row of the comment it answers.
        assertTrue(textsOf(rowWith(decor(detail), "看起来好好吃！")).contains("谢谢，做法很简单"));

        EditText box = (EditText) view(detail, "et_shipin_pinglun");
        // Tapping a comment row fills the box with the prefix "回复 @name ". The text appended after
        // it keeps the prefix, so it is sent as a reply to 阿杰.
        rowWith(decor(detail), "求做法").performClick();
        assertEquals("回复 @阿杰 ", "" + box.getText());
        click(detail, "tv_shipin_pinglun");
        assertEquals("请输入评论内容", lastToast());
        box.append("先煮燕麦再加牛奶");
        click(detail, "tv_shipin_pinglun");
        assertEquals(" 提交成功,请等待审核", lastToast());

        // with the reply prefix edited away the text goes as a comment of its own
        rowWith(decor(detail), "看起来好好吃！").performClick();
        assertEquals("回复 @小美 ", "" + box.getText());
        box.setText("谢谢大家的喜欢");
        click(detail, "tv_shipin_pinglun");

        ContentApi.review(server.state());
        Member jie = member("13900000002");
        assertTrue(messages(jie, 3), messages(jie, 3).startsWith("回复了你的评论:先煮燕麦再加牛奶\n"));
        ((KKRefreshLayout) view(detail, "refreshLayout")).autoRefresh();
        settle();
        View reply = rowWith(decor(detail), "求做法");
        assertEquals("先煮燕麦再加牛奶", "" + ((TextView) reply.findViewById(R.id.tv_huihu_text)).getText());
        View comment = rowWith(decor(detail), "谢谢大家的喜欢");
        assertEquals(R.id.tv_shipin_pinglun_text, shownText(comment, "谢谢大家的喜欢").getId());
    }

    static File file(String name, int size) throws IOException {
        // The suffix keeps the .png or .mp4 extension on the temp file. The file holds size zero
        // bytes, and that length is what the tests later find stored on the server.
        File f = File.createTempFile("pick", name);
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** Picks f in the screen's photo or video picker, as Album would answer. */
    static void pick(Activity a, File f) {
        // Looks among the child fragments of the activity's first fragment for a
        // TakePhotoFragment. It adds the path to that fragment's datas and rebuilds its list, so
        // each call adds one file: two calls give a post of two images.
        Fragment screen = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
        for (Fragment child : screen.getChildFragmentManager().getFragments()) {
            if (child instanceof TakePhotoFragment) {
                ((TakePhotoFragment) child).datas.add(f.getPath());
                ((TakePhotoFragment) child).initListView();
            }
        }
    }

    @Test
    public void publishAnImageTextPostAndFindItAfterReview() throws IOException {
        loginDemo();
        new YouWuFragment().go();
        Activity feed = openNext();
        click(feed, "btn_youwu_fabu");
        dialog().findViewById(R.id.btn_fabu_tuwen).performClick();
        Activity fabu = openNext();
        type(fabu, "et_chuangzuo_content", " ab ");
        click(fabu, "btn_chuangzuo_fabu");
        // The two letters padded with spaces fail the length check, and the same message is shown
        // for any text outside 3 to 1500.
        assertEquals("请输入3-1500个字", lastToast());
        type(fabu, "et_chuangzuo_content", "今天的晚霞特别好看");
        click(fabu, "btn_chuangzuo_fabu");
        assertEquals("请选择上传文件", lastToast());
        pick(fabu, file(".png", 300));
        pick(fabu, file(".png", 200));
        click(fabu, "btn_chuangzuo_fabu");
        assertEquals("发布成功,请等待审核", lastToast());
        // A successful publish closes the creation screen.
        assertTrue(fabu.isFinishing());

        // waiting for review: on my home page's 待审核 tab, not in the feed
        GeRenZhuYeFragment.byData("").go();
        Activity home = openNext();
        click(home, "rb_zhuye_daishenghe");
        assertTrue(texts(home), texts(home).contains("今天的晚霞特别好看"));
        // The feed activity is still alive under the other screens, so its tab can be clicked to
        // load it again.
        click(feed, "rb_youwu_zuixin");
        assertFalse(feed(feed).contains("今天的晚霞特别好看"));

        ContentApi.review(server.state());
        // After review the new post is first in the published list.
        Map<String, Object> post = ContentApi.published(server.state(), null).get(0);
        assertEquals("今天的晚霞特别好看", post.get("text"));
        List<?> medias = (List<?>) post.get("medias");
        assertEquals(2, medias.size());
        // Media URLs take the form baseUrl + "/files/" + key. Cutting off that prefix gives the
        // key into server.state().files, and the second picked file must be stored there with its
        // 200 bytes.
        String key = ("" + medias.get(1)).substring(server.baseUrl().length() + "/files/".length());
        assertEquals(200, server.state().files.get(key).bytes.length);
        click(feed, "rb_youwu_tuwen");
        assertTrue(feed(feed).startsWith("今天的晚霞特别好看\n"));
    }

    @Test
    public void publishAVideoPostAndWatchIt() throws IOException {
        loginDemo();
        new YouWuFragment().go();
        Activity feed = openNext();
        click(feed, "rb_youwu_shipin");
        // Opens a video page only to reach its publish button.
        watch(feed, 0);
        click(watching, "imgv_shipin_fabu");
        dialog().findViewById(R.id.btn_fabu_shiping).performClick();
        Activity fabu = openNext();
        type(fabu, "et_chuangzuo_content", "我的第一支旅行小视频");
        click(fabu, "btn_chuangzuo_fabu");
        assertEquals("请选择上传文件", lastToast());
        pick(fabu, file(".mp4", 1000));
        click(fabu, "btn_chuangzuo_fabu");
        assertEquals("发布成功,请等待审核", lastToast());

        ContentApi.review(server.state());
        // Switching tabs away and back loads the video tab again, now with the reviewed post
        // first.
        click(feed, "rb_youwu_zuixin");
        click(feed, "rb_youwu_shipin");
        assertTrue(feed(feed).startsWith("我的第一支旅行小视频\n"));
        KVideoView player = (KVideoView) watch(feed, 0);
        // The player plays the post's only media URL, and the stored file under that URL has the
        // 1000 bytes that were picked.
        assertEquals(ContentApi.published(server.state(), null).get(0).get("medias"), Collections.singletonList(player.getUrl()));
        assertTrue(player.isPlaying());
        assertEquals(1000, server.state().files.get(player.getUrl().substring(server.baseUrl().length() + "/files/".length())).bytes.length);
    }
}
