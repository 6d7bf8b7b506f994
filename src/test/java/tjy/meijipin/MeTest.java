/*
 * Robolectric tests of the 我的 tab, the screens reached from it and the member tab, run against an
 * in-process server whose Member records are changed and then checked beside what the screens
 * show. Wallets, profile fields, auth state and the member's bag of extra data are read straight
 * from the server after each action. The camera and album are never really run: takePhoto builds
 * CameraActivity from the intent the form started and sends its result back to the form, and
 * pickInAlbum calls the album's static result callback. Uploaded files are read back through
 * stored(), which turns a server file URL into the stored bytes.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.gamerole.orcameralib.CameraActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import server.Member;
import server.PersonalApi;
import server.State;
import tjy.meijipin.geren.jibenxinxi.JiBenXinXiFragment;
import tjy.meijipin.geren.liuyan.Data_leave_leavelist;
import tjy.meijipin.geren.liuyan.Data_leave_leavetext;
import tjy.meijipin.geren.shimingrenzheng.ShiMingRenZhengFragment;
import tjy.meijipin.geren.shimingrenzheng.ShiMingRenZhengJieGuoFragment;
import tjy.meijipin.geren.yaoqing.YaoQingFragment;
import tjy.meijipin.geren.yaoqing.YaoQingHaiBaoFragment;
import tjy.meijipin.geren.yaoqing.YaoQingHongBaoFragment;
import tjy.meijipin.geren.zhuye.GeRenZhuYeFragment;
import tjy.meijipin.geren.zhuye.GuanZhuFragment;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.denglu.DengLuFragment;
import tjy.meijipin.geren.Data_personal_index;

import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.navigation.KKNavigation;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

/** Issue 7: the "me" tab and the screens reached from it, and the member tab. */
public class MeTest extends AppTestBase {
    /**
     * Phone number of the seeded demo member that loginDemo() signs in as.
     */
    static final String DEMO = "13800000000";

    @Test
    public void meTabShowsTheMembersBalancesCountsAndOrderBadges() {
        // The order group's part of personal/index: two orders waiting for payment.
        server.onPersonalIndex((m, data) -> orderInfo(data).put("waitPay", 2));
        loginDemo();
        MainActivity main = startMain();
        showTab(main, R.id.btn_main_geren);
        assertEquals("演示会员", text(main, "tv_geren_name"));
        assertEquals("2", text(main, "tv_geren_guanzhu_shuliang"));
        assertEquals("3", text(main, "tv_geren_fensi_shuliang"));
        assertEquals("2", text(main, "tv_geren_zuopin_shuliang"));
        assertTrue(text(main, "tv_geren_yue").contains("1000.00"));
        assertEquals("升级店长", text(main, "tv_huiyuan_btn"));
        View waitPay = item((ViewGroup) view(main, "recycler_view_dingdan"), "待付款");
        assertEquals(View.VISIBLE, waitPay.findViewById(R.id.tv_geren_item_msg).getVisibility());
        // A count above zero shows the badge with that number; 待收货 has none and its badge stays
        // GONE.
        assertEquals("2", ((TextView) waitPay.findViewById(R.id.tv_geren_item_msg)).getText().toString());
        View waitReceive = item((ViewGroup) view(main, "recycler_view_dingdan"), "待收货");
        assertEquals(View.GONE, waitReceive.findViewById(R.id.tv_geren_item_msg).getVisibility());

        // The tab reloads when it is shown again.
        member(DEMO).wallets.put("cwallet", new BigDecimal("1234.5"));
        showTab(main, R.id.btn_main_shouye);
        showTab(main, R.id.btn_main_geren);
        assertTrue(text(main, "tv_geren_yue").contains("1234.50"));

        // The member banner brings the member tab.
        ((View) view(main, "tv_huiyuan_btn").getParent()).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not deliver a started intent to an existing activity by itself, so the
        // intent is handed to the running main activity as a new intent, which then switches to
        // the member tab.
        controllers.get(0).newIntent(intent);
        settle();
        assertTrue(main.currentFragment == main.huiyuan);
    }

    @Test
    public void profileChangesAvatarNicknameSignatureGenderAndBirthday() throws Exception {
        loginDemo();
        Member demo = member(DEMO);
        new JiBenXinXiFragment().go();
        Activity info = openNext();
        assertEquals("演示会员", text(info, "tv_zhanghu_nicheng"));

        click(info, "tv_zhanghu_nicheng");
        Activity nick = openNext();
        type(nick, "et_nickname", "  ");
        // A nickname of spaces alone is refused with a toast and nothing is saved.
        click(nick, "title_right_tv");
        assertEquals("请输入昵称", lastToast());
        type(nick, "et_nickname", "新名字");
        click(nick, "title_right_tv");
        assertEquals("修改成功", lastToast());
        // Saving closes the edit screen, stores the name on the server and updates the info screen
        // beneath it.
        assertTrue(nick.isFinishing());
        assertEquals("新名字", demo.nickname);
        assertEquals("新名字", text(info, "tv_zhanghu_nicheng"));

        click(info, "tv_zhanghu_gexingqianming");
        Activity sign = openNext();
        type(sign, "et_qianming", "");
        click(sign, "title_right_tv");
        assertEquals("请输入个性签名", lastToast());
        type(sign, "et_qianming", "今天也要开心");
        click(sign, "title_right_tv");
        assertEquals("今天也要开心", demo.sign);
        assertEquals("今天也要开心", text(info, "tv_zhanghu_gexingqianming"));
        // Saving the signature must not reset the nickname set just before.
        assertEquals("新名字", demo.nickname);

        click(info, "tv_zhanghu_xingbie");
        ListView genders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Tapping list item 1 sets the server's gender to 1, shown as 女.
        genders.performItemClick(genders.getAdapter().getView(1, null, genders), 1, 1);
        settle();
        assertEquals(1, demo.gender);
        assertEquals("女", text(info, "tv_zhanghu_xingbie"));

        click(info, "tv_zhanghu_shengri");
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        // January 1 of next year is always later than today, so the picker's check refuses it
        // whatever the current date.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        ((AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("生日不能晚于今天", lastToast());
        // After the refusal the picker stays open, so the same dialog can take a valid date.
        assertTrue(picker.isShowing());
        // DatePicker months count from 0, so month 4 is May and the stored birthday is 1990-05-20.
        date.updateDate(1990, 4, 20);
        ((AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1990-05-20", demo.birthDay);
        assertFalse(picker.isShowing());
        assertEquals("1990-05-20", text(info, "tv_zhanghu_shengri"));

        // Avatar: pick an image in the album, crop it, upload it.
        click(info, "vg_choose_touxiang");
        assertEquals(AlbumActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Picking a file in the album starts the crop screen next, whose intent is taken off the
        // queue on the following line.
        pickInAlbum(file("picked.jpg", "picked"));
        Intent crop = nextStarted();
        Intent cropped = new Intent();
        // The crop result is returned under this extra key as a one-element list of paths.
        cropped.putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", list(file("cropped.jpg", "cropped-image").getPath()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, cropped);
        settle();
        assertEquals("修改头像成功", lastToast());
        // The bytes stored on the server are those of the cropped file, not of the picked one, and
        // the login info's avatar URL is updated to match.
        assertEquals("cropped-image", new String(stored(demo.headImg).bytes, "UTF-8"));
        assertEquals(demo.headImg, Data_login.getLoginBaseInfo().headImg);
    }

    @Test
    public void realNameCheckWithTwoPhotosReachesTheResultPage() {
        loginDemo();
        new ShiMingRenZhengFragment().go();
        Activity form = openNext();
        type(form, "et_shiming_name", "张三");
        // The number differs from the one in the next test only in its last digit, and this one
        // passes the check.
        type(form, "et_shiming_card", "110105199003070017");
        takePhoto(form, "iv_renzheng_zhengmian");
        takePhoto(form, "iv_renzheng_fanmian");
        click(form, "btn_renzheng");
        Activity result = openNext();
        // Submitting closes the form and opens the result page.
        assertTrue(form.isFinishing());
        assertEquals("已认证", text(result, "tv_renzheng_jieguo"));
        assertEquals("张三", text(result, "et_shiming_name"));
        Member demo = member(DEMO);
        // A passed check sets authState to 2; the next test shows 0 before any check and -1 after
        // a failed one.
        assertEquals(2, demo.authState);
        assertEquals("110105199003070017", demo.idcard);
    }

    @Test
    public void realNameRefusesMissingPhotosAndBadNumbersAndAFailedCheckCanBeRedone() {
        loginDemo();
        new ShiMingRenZhengFragment().go();
        Activity form = openNext();
        type(form, "et_shiming_name", "张三");
        type(form, "et_shiming_card", "110105199003070018");
        click(form, "btn_renzheng");
        // Photos are checked before the number, so the first refusal is about the missing front
        // photo.
        assertEquals("请上传身份证正面照片", lastToast());
        takePhoto(form, "iv_renzheng_zhengmian");
        takePhoto(form, "iv_renzheng_fanmian");
        type(form, "et_shiming_card", "11010519900307");
        click(form, "btn_renzheng");
        assertEquals("请输入正确的身份证号", lastToast());
        // The 14-digit number is refused with a toast and the server's authState stays 0.
        assertEquals(0, member(DEMO).authState);

        // The check digit is wrong: the check fails and the member may try again.
        type(form, "et_shiming_card", "110105199003070018");
        click(form, "btn_renzheng");
        Activity result = openNext();
        assertEquals("认证失败", text(result, "tv_renzheng_jieguo"));
        assertEquals(-1, member(DEMO).authState);
        // The result page's button finishes that page and opens the form again for another try.
        click(result, "btn_renzheng");
        assertTrue(result.isFinishing());
        Activity again = openNext();
        assertTrue(fragmentOf(again) instanceof ShiMingRenZhengFragment);
    }

    @Test
    public void aCancelledRetakeKeepsThePhotoTakenBefore() {
        loginDemo();
        new ShiMingRenZhengFragment().go();
        Activity form = openNext();
        takePhoto(form, "iv_renzheng_zhengmian");
        // A second tap on the front photo starts the camera again, and that start is cancelled on
        // the next line.
        click(form, "iv_renzheng_zhengmian");
        shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        String path = ((ShiMingRenZhengFragment) fragmentOf(form)).path_zhengmian;
        // After the cancel, path_zhengmian still points at the file written by the first photo.
        assertTrue(path, new File(path).exists());
    }

    @Test
    public void videoCheckStopsAfterThirtySecondsAndUploadsTheClip() throws Exception {
        Member demo = member(DEMO);
        // The member's state is set on the server before login, so the result page sees a failed
        // check and the name shows in the sample sentence.
        demo.authState = -1;
        demo.name = "张三";
        loginDemo();
        new ShiMingRenZhengJieGuoFragment().go();
        Activity result = openNext();
        click(result, "btn_gaoji_renzheng");
        Activity sample = openNext();
        assertTrue(text(sample, "tv_fanben_tishi").contains("我是张三"));
        click(sample, "btn_renzheng");
        assertTrue(sample.isFinishing());
        Activity recorder = openNext();
        assertTrue(text(recorder, "tv_shipin_tishi").contains("我是张三"));
        view(recorder, "btn_begin_record").performClick();
        // Main-looper time is moved ahead by hand: at 29 seconds recording is still running, and
        // past 30 seconds it stops, resets the timer and opens the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(View.VISIBLE, view(recorder, "btn_end_record").getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:00", text(recorder, "tv_shipin_time"));
        Activity preview = openNext();

        click(preview, "btn_yulan_yes");
        // The upload needs authState 2 first; it is refused with a toast and the preview stays
        // open.
        assertEquals("请先完成实名认证", lastToast());
        assertFalse(preview.isFinishing());
        demo.authState = 2;
        click(preview, "btn_yulan_yes");
        assertEquals("提交成功", lastToast());
        assertTrue(preview.isFinishing());
        assertTrue(recorder.isFinishing());
        // The upload is kept in the member's bag under realnameHigh, with the stored file's URL
        // under video.
        Map<String, Object> high = (Map<String, Object>) demo.bag.get("realnameHigh");
        byte[] clip = stored((String) high.get("video")).bytes;
        // In an MP4 file the first box's type sits at bytes 4 to 7, so ftyp there shows an actual
        // video clip was stored.
        assertEquals("ftyp", new String(clip, 4, 4, "US-ASCII"));
    }

    @Test
    public void leaveTextAndImageMessagesAndPageBack() throws Exception {
        loginDemo();
        MainActivity main = startMain();
        showTab(main, R.id.btn_main_geren);
        click(main, "imgv_lianxi_women");
        Activity chat = openNext();
        KKSimpleRecycleView rows = (KKSimpleRecycleView) view(chat, "recycler_view");
        assertEquals(1, rows.datas.size());
        assertTrue(texts(chat).contains("您好，这里是在线客服"));

        click(chat, "btn_liuyan");
        // Sending with an empty box adds nothing: the server still holds only the one welcome
        // message.
        assertEquals(1, leaves(member(DEMO)).size());
        type(chat, "et_liuyan", "请问什么时候发货");
        click(chat, "btn_liuyan");
        // A sent message clears the box and adds a row at once.
        assertEquals("", text(chat, "et_liuyan"));
        assertEquals(2, rows.datas.size());
        assertTrue(texts(chat).contains("请问什么时候发货"));

        click(chat, "btn_choose_img");
        // The album start intent is taken off the queue before the pick is simulated.
        nextStarted();
        pickInAlbum(file("shot.png", "screenshot"));
        settle();
        assertEquals(3, rows.datas.size());
        Map<String, Object> image = leaves(member(DEMO)).get(2);
        assertEquals("screenshot", new String(stored((String) image.get("leaveImage")).bytes, "UTF-8"));

        // Ten messages a page: pulling down puts the older ones above.
        for (int i = 1; i <= 10; i++) {
            // These ten messages are posted through the loader directly, bringing the server to 3
            // + 10 = 13 messages.
            Data_leave_leavetext.load("第" + i + "条", null);
            settle();
        }
        // The chat is reopened so its first page is loaded from scratch: the 10 newest of the 13.
        chat.finish();
        click(main, "imgv_lianxi_women");
        chat = openNext();
        rows = (KKSimpleRecycleView) view(chat, "recycler_view");
        assertEquals(10, rows.datas.size());
        ((KKRefreshLayout) view(chat, "KK_refresh")).autoRefresh();
        settle();
        // Pulling down adds the 3 older messages above, 10 + 3 = 13 rows, with the welcome message
        // first.
        assertEquals(13, rows.datas.size());
        // The older page goes above oldest first, as page 1 does.
        assertTrue(((Data_leave_leavelist.DataBean.LiuYanData) rows.datas.get(0)).leaveText.startsWith("您好"));
    }

    @Test
    public void aboutUsLoadsTheAboutPageWithTheVersion() {
        loginDemo();
        MainActivity main = startMain();
        showTab(main, R.id.btn_main_geren);
        clickText(main, "关于我们");
        Activity about = openNext();
        assertEquals("关于我们", text(about, "title_title_tv"));
        String url = shadowOf((android.webkit.WebView) view(about, "webView")).getLastLoadedUrl();
        // The about page is loaded from the server's aboutusapp.htm with the app version as a
        // query parameter.
        assertTrue(url, url.startsWith(server.baseUrl() + "/aboutusapp.htm?version="));
    }

    @Test
    public void inviteShowsTheLinkCountsInviteesAndPosters() {
        Member demo = member(DEMO);
        for (int i = 10; i < 30; i++) {
            // Twenty new members, recommended by the demo member's uuid, join the invitees the
            // seed data already holds, so the total shown is 23.
            server.state().newMember("139000000" + i, "123456", demo.uuid);
        }
        loginDemo();
        new YaoQingFragment().go();
        Activity invite = openNext();
        String link = server.baseUrl() + "/downloadapp.htm?recommend=" + DEMO;
        assertEquals(link, text(invite, "tv_tuijian_lianjie"));
        assertEquals("23", text(invite, "tv_wodeyaoqing"));
        assertEquals("1", text(invite, "tv_yaoqing_huiyuan1"));
        assertEquals("1", text(invite, "tv_yaoqing_huiyuan2"));
        KKSimpleRecycleView rows = (KKSimpleRecycleView) view(invite, "recycler_view");
        // The first page holds 20 invitees; loading more adds the other 3, and the seeded member
        // 小美 comes last, at index 22.
        assertEquals(20, rows.datas.size());
        ((KKRefreshLayout) view(invite, "KK_refresh")).autoLoadMore();
        settle();
        assertEquals(23, rows.datas.size());
        assertEquals("小美", ((Data_personal_index.DataBean.MemberBaseInfoBean) rows.datas.get(22)).nickname);

        click(invite, "tv_tuijian_lianjie");
        // Tapping the link copies it to the system clipboard, where it is read back.
        assertEquals("复制成功", lastToast());
        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(invite, "btn_go_haibao");
        Activity posters = openNext();
        // Three posters from the server are shown in the pager, each with the member's phone in
        // its invitation text.
        assertEquals(3, ((ViewPager) view(posters, "viewPager")).getAdapter().getCount());
        assertTrue(texts(posters).contains(DEMO + "邀您加入"));
    }

    @Test
    public void saveThePosterSelectedPastTheKeptPages() {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < 8; i++) urls.add(server.baseUrl() + "/img/poster" + i + ".png");
        loginDemo();
        YaoQingHaiBaoFragment.byData(urls).go();
        Activity posters = openNext();
        ((ViewPager) view(posters, "viewPager")).setCurrentItem(7, false);
        settle();
        click(posters, "btn_baocun");
        assertEquals("保存成功", lastToast());
    }

    @Test
    public void redPacketsAreLockedHandedOutClaimedAndRevoked() throws Exception {
        Member demo = member(DEMO);
        loginDemo();
        new YaoQingHongBaoFragment().go();
        Activity packets = openNext();
        click(packets, "btn_fa_hongbao");
        // Submitting with no count entered is refused with a toast.
        assertEquals("请填写张数", lastToast());

        type(packets, "et_hongbao_suoding_shuliang", "5");
        click(packets, "btn_fa_hongbao");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("5", ((TextView) pay.findViewById(R.id.tv_suoding_zhangshu)).getText().toString());
        payWith(pay, "654321");
        // A wrong payment password is refused and the dialog stays open, so the right one can be
        // typed into the same dialog.
        assertEquals("支付密码错误", lastToast());
        payWith(pay, "123456");
        assertEquals("提交成功", lastToast());
        assertFalse(pay.isShowing());
        assertEquals("150.00", demo.walletText("vwallet"));
        // Three invitees had no packet yet: three are handed out, two wait.
        assertEquals("5", text(packets, "tv_hongbao_zongfafang"));
        assertEquals("3", text(packets, "tv_hongbao_yifafang"));
        assertEquals("红包发放中剩余 2 张", text(packets, "tv_hongbao_shengyu"));
        KKSimpleRecycleView rows = (KKSimpleRecycleView) view(packets, "recycler_view");
        // The default tab lists claimed packets, still none; the unclaimed tab lists the three
        // handed out.
        assertEquals(0, rows.datas.size());
        click(packets, "rb_weilingqu");
        assertEquals(3, rows.datas.size());

        // An invitee claims it when opening the app.
        Member xiaomei = member("13900000001");
        // Logging out before each login switches the session cleanly between the two members.
        Data_login.loginOut();
        login(xiaomei.phone, "123456");
        // Loading the personal index as the invitee claims the packet and credits its 10.00.
        Data_personal_index.load(null);
        settle();
        assertEquals("10.00", xiaomei.walletText("vwallet"));
        Data_login.loginOut();
        loginDemo();
        click(packets, "rb_yilingqu");
        // Back as the demo member, the claimed tab now holds that one packet.
        assertEquals(1, rows.datas.size());
        assertEquals("1", text(packets, "tv_hongbao_yilingqu"));

        click(packets, "tv_hongbao_chexiao");
        Dialog revoke = ShadowDialog.getLatestDialog();
        assertEquals("红包发放撤销", ((TextView) revoke.findViewById(R.id.tv_hongbao_dialog_title)).getText().toString());
        payWith(revoke, "123456");
        // Revoking returns the two waiting packets at 10.00 each: 150.00 + 20.00 = 170.00, and the
        // remaining section is hidden.
        assertEquals("170.00", demo.walletText("vwallet"));
        assertEquals(View.GONE, view(packets, "vg_hongbao_shengyu").getVisibility());
    }

    @Test
    public void followAndFansListsToggleFollows() {
        Member demo = member(DEMO);
        Member ajie = member("13900000002");
        Member lu = member("13900000004");
        Member xiaomei = member("13900000001");
        loginDemo();
        GuanZhuFragment.byData(true).go();
        Activity follows = openNext();
        KKSimpleRecycleView rows = (KKSimpleRecycleView) view(follows, "recycler_view");
        assertEquals(2, rows.datas.size());
        assertTrue(texts(follows).contains("路人甲"));
        CompoundButton luButton = (CompoundButton) item(rows, "路人甲").findViewById(R.id.rb_guanzhu_item_guanzhu);
        assertTrue(luButton.isChecked());
        // Tapping a checked follow button unfollows at once: a toast shows and the row leaves the
        // follow list.
        luButton.performClick();
        settle();
        assertEquals("取消关注", lastToast());
        assertEquals(1, rows.datas.size());
        assertFalse(texts(follows).contains("路人甲"));
        assertTrue(texts(follows).contains("阿杰"));

        click(follows, "rb_geren_fensi");
        // The fans tab lists three members; the button is checked only for fans the demo member
        // follows back.
        assertEquals(3, rows.datas.size());
        assertTrue(((CompoundButton) item(rows, "阿杰").findViewById(R.id.rb_guanzhu_item_guanzhu)).isChecked());
        CompoundButton meiButton = (CompoundButton) item(rows, "小美").findViewById(R.id.rb_guanzhu_item_guanzhu);
        assertFalse(meiButton.isChecked());
        meiButton.performClick();
        settle();
        assertEquals("关注成功", lastToast());
        // The server's follow set now holds the newly followed fan, has lost the unfollowed member
        // and keeps the one untouched.
        assertTrue(PersonalApi.follows(demo).contains(xiaomei.uuid));
        assertFalse(PersonalApi.follows(demo).contains(lu.uuid));
        assertTrue(PersonalApi.follows(demo).contains(ajie.uuid));
    }

    @Test
    public void homePagesShowProfileCountsAndFollowButton() {
        Member ajie = member("13900000002");
        loginDemo();
        // The home page is opened by the member's uuid passed as a string.
        GeRenZhuYeFragment.byData("" + ajie.uuid).go();
        Activity page = openNext();
        assertEquals("阿杰", text(page, "tv_zhuye_name"));
        assertEquals("每天进步一点点", text(page, "tv_zhuye_qianming"));
        assertEquals("1", text(page, "tv_zhuye_guanzhu"));
        assertEquals("1", text(page, "tv_zhuye_fensi"));
        assertEquals("2", text(page, "tv_zhuye_zan"));
        // The waiting-for-review tab is hidden on another member's page.
        assertEquals(View.GONE, view(page, "rb_zhuye_daishenghe").getVisibility());
        KKSimpleRecycleView works = (KKSimpleRecycleView) view(page, "recycler_view");
        assertEquals(2, works.datas.size());
        click(page, "rb_zhuye_tuwen");
        // The 图文 tab narrows that member's two works to one.
        assertEquals(1, works.datas.size());
        CompoundButton follow = (CompoundButton) view(page, "cb_zhuye_guanzhu");
        assertTrue(follow.isChecked());
        follow.performClick();
        settle();
        // Unchecking the follow box on the page also removes the follow on the server.
        assertFalse(follow.isChecked());
        assertFalse(PersonalApi.follows(member(DEMO)).contains(ajie.uuid));

        // My own page, from the works count of the me tab, has the "waiting for review" tab.
        MainActivity main = startMain();
        showTab(main, R.id.btn_main_geren);
        ((View) view(main, "tv_geren_zuopin_shuliang").getParent()).performClick();
        Activity mine = openNext();
        assertEquals("演示会员", text(mine, "tv_zhuye_name"));
        // The own page shows the review tab, and its fans count matches the 3 shown on the me tab.
        assertEquals(View.VISIBLE, view(mine, "rb_zhuye_daishenghe").getVisibility());
        assertEquals("3", text(mine, "tv_zhuye_fensi"));
    }

    @Test
    public void rankingShowsItsTitle() {
        loginDemo();
        MainActivity main = startMain();
        showTab(main, R.id.btn_main_geren);
        click(main, "btn_go_paihang");
        assertEquals("排行榜", text(openNext(), "title_title_tv"));
    }

    @Test
    public void memberTabShowsPackagesAndTheMembersState() {
        MainActivity main = startMain();
        showTab(main, R.id.btn_main_huiyuan);
        // Without a login the tab shows its not-yet-opened section with the packages, and the
        // invite button asks for a login first.
        assertEquals(View.VISIBLE, view(main, "vg_huiyuan_weikaitong").getVisibility());
        String t = texts(main);
        assertTrue(t.contains("开通VIP会员权益"));
        assertTrue(t.contains("VIP会员礼包"));
        assertTrue(t.contains("店长礼包"));
        click(main, "btn_go_yaoqing");
        assertTrue(fragmentOf(openNext()) instanceof DengLuFragment);

        loginDemo();
        settle();
        // Logging in updates the same, still-open tab to the opened state with the member's name,
        // crown and expiry.
        assertEquals(View.VISIBLE, view(main, "vg_huiyuan_yikaitong").getVisibility());
        assertEquals("演示会员", text(main, "tv_huiyuan_nickname"));
        assertEquals(View.VISIBLE, view(main, "imgv_huiyuan_huangguan").getVisibility());
        assertTrue(text(main, "tv_huiyuan_youxiaoqi").contains(member(DEMO).expireTime));
    }

    // ---- helpers

    @SuppressWarnings("unchecked")
    static Map<String, Object> orderInfo(Map<String, Object> data) {
        // The personal/index data is a map of maps, so the orderInfo part is cast here.
        return (Map<String, Object>) data.get("orderInfo");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> leaves(Member m) {
        // The member's messages live in its bag under leaves, as a list of maps.
        return (List<Map<String, Object>>) m.bag.get("leaves");
    }

    State.StoredFile stored(String url) {
        // Only URLs under the server's /files/ path are accepted; the rest of the URL after that
        // prefix is the key into the server's files.
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));
        return server.state().files.get(url.substring((server.baseUrl() + "/files/").length()));
    }

    void showTab(MainActivity main, int tab) {
        ((KKNavigation) view(main, "navigation")).setSelectedItemId(tab);
        settle();
    }

    static String text(Activity activity, String idName) {
        // getIdentifier resolves the id name at run time; the view found is assumed to be a
        // TextView.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The child of list whose texts include text. */
    static View item(ViewGroup list, String text) {
        // Only the list's attached children are searched, so the row has to be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder b = new StringBuilder();
            collect(list.getChildAt(i), b);
            if (b.toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no item " + text);
    }

    /** Taps the nearest clickable view around the text shown. */
    void clickText(Activity activity, String text) {
        // Unlike withText in HomeTest, findText does not skip hidden views and takes the first
        // exact match in depth-first order.
        TextView tv = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, tv);
        View v = tv;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    static TextView findText(View v, String text) {
        // contentEquals compares the characters, so styled text in a TextView still matches a
        // plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Intent nextStarted() {
        // The intent is taken off the queue, so each call sees the next started screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    static File file(String name, String content) throws IOException {
        // The file sits in the app's cache directory, and a second call with the same name
        // overwrites it.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    static ArrayList<String> list(String s) {
        ArrayList<String> l = new ArrayList<>();
        l.add(s);
        return l;
    }

    /** The album hands its pick to the Action the app gave it. */
    void pickInAlbum(File picked) {
        AlbumFile f = new AlbumFile();
        f.setPath(picked.getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(f);
        // sResult is the callback the app handed the album when it opened it, so each caller opens
        // the album before picking.
        AlbumActivity.sResult.onAction(result);
        settle();
    }

    /** The camera screen the form starts for a result writes its photo; its result goes back to the form. */
    void takePhoto(Activity form, String idName) {
        click(form, idName);
        Intent started = nextStarted();
        // setup() runs the camera activity through its start, and its result code and intent, read
        // right after, are passed back to the form as if the camera had returned.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, started).setup();
        shadowOf(form).receiveResult(started, shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());
        settle();
    }

    void payWith(Dialog dialog, String password) {
        ((TextView) dialog.findViewById(R.id.et_zhifu_pwd)).setText(password);
        // Confirming in the dialog sends the password, and settle() lets the answer arrive before
        // the next check.
        dialog.findViewById(R.id.btn_queren_zhifu).performClick();
        settle();
    }
}
