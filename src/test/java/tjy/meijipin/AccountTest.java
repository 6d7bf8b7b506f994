/*
 * Robolectric tests that drive the account screens through their real views and check both the
 * toasts shown and the member records held by server. Each test opens a fragment with go, picks up
 * the started activity with openNext, and acts on views named by their resource id names. Login
 * state is read through Data_login, whose static data_login is cleared to check what was
 * persisted. The helpers at the end walk view trees, read started intents and dialogs, fetch pages
 * over HTTP and compute MD5 hex for the signing test.
 */
package tjy.meijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import dortaro.http.HttpConfigAx;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;
import server.Member;
import server.Refuse;
import tjy.meijipin.common.BangZhuKeFuFragment;
import tjy.meijipin.common.GuiZeFragment;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.denglu.DengLuFragment;
import tjy.meijipin.geren.jibenxinxi.JiBenXinXiFragment;
import utils.kkutils.parent.KKParentActivity;
import utils.kkutils.parent.KKParentFragment;

/** The account jobs A1-A8, the web pages (H5), maintenance (X12) and the update prompt (X13). */
public class AccountTest extends AppTestBase {
    /**
     * Phone of the member that the tests use without creating it, with login password 123456. It
     * serves as inviter and for code logins.
     */
    static final String DEMO = "13800000000";

    /**
     * Registration starts from the login screen. It checks an empty phone, then a code request,
     * then a missing inviter, which must create no member. A full signup follows, whose recommend
     * field must hold DEMO's uuid.
     */
    @Test
    public void registerThenLogInWithThePassword() {
        new DengLuFragment().go();
        Activity denglu = openNext();
        click(denglu, "btn_go_zhuce");
        // Going to registration closes the login screen, and a successful registration opens it
        // again, as checked at openNext below.
        assertTrue(denglu.isFinishing());
        Activity zhuce = openNext();

        click(zhuce, "btn_zhuce");
        assertEquals("请输入手机号", lastToast());
        type(zhuce, "et_zhuce_phone", "13700000001");
        click(zhuce, "btn_huoqu_yanzhengma");
        // The code is read from server rather than from the UI, and the button must stay disabled
        // while its countdown runs.
        String captcha = server.captchaFor("13700000001");
        assertNotNull(captcha);
        assertFalse(view(zhuce, "btn_huoqu_yanzhengma").isEnabled());
        type(zhuce, "et_yanzhengma", captcha);
        type(zhuce, "et_zhuce_mima", "abc123");
        click(zhuce, "btn_zhuce");
        assertEquals("请输入邀请人手机号", lastToast());
        assertNull(server.state().byPhone("13700000001"));

        type(zhuce, "et_zhuce_yaoqing_phone", DEMO);
        click(zhuce, "btn_zhuce");
        assertEquals("注册成功", lastToast());
        assertTrue(zhuce.isFinishing());
        Member m = server.state().byPhone("13700000001");
        assertEquals(server.state().byPhone(DEMO).uuid, m.recommend);

        denglu = openNext();
        assertTrue(((KKParentActivity) denglu).fragment instanceof DengLuFragment);
        assertEquals(View.GONE, view(denglu, "btn_login_weixin").getVisibility());
        type(denglu, "et_login_phone", "13700000001");
        type(denglu, "et_login_pwd", "abc123");
        click(denglu, "btn_login");
        assertTrue(Data_login.isLogin());
        assertTrue(denglu.isFinishing());
        // The token stored on the client must map back to the same member that server created.
        assertEquals(m, server.state().byToken(Data_login.getLoginInfo().data.token));
        // a new member has no pay password yet: A6 follows
        assertEquals("请设置支付密码", lastToast());
        // Only the type argument of the next screen is checked here, not its contents.
        assertEquals(4, (int) fragmentOf(openNext()).getArgument("type", 0));

        // the login is kept (MapDB) and read back as after a restart
        Data_login.data_login = null;
        assertTrue(Data_login.isLogin());
        assertEquals("13700000001", Data_login.getLoginBaseInfo().phone);
    }

    /**
     * Code login checks the phone first and then the code. A wrong code keeps the user logged out
     * and on the same screen.
     */
    @Test
    public void logInWithAnSmsCode() {
        new DengLuFragment().go();
        Activity denglu = openNext();
        click(denglu, "title_right_tv");
        assertTrue(denglu.isFinishing());
        Activity phone = openNext();

        click(phone, "btn_huoqu_yanzhengma");
        assertEquals("请输入手机号", lastToast());
        click(phone, "btn_login");
        assertEquals("请输入手机号", lastToast());
        type(phone, "et_login_phone", DEMO);
        click(phone, "btn_login");
        assertEquals("请输入验证码", lastToast());

        click(phone, "btn_huoqu_yanzhengma");
        assertFalse("the countdown runs", view(phone, "btn_huoqu_yanzhengma").isEnabled());
        // Picks a code certain to differ from the real one: 111111 if the real code is 000000, and
        // 000000 otherwise.
        type(phone, "et_yanzhengma", "000000".equals(server.captchaFor(DEMO)) ? "111111" : "000000");
        click(phone, "btn_login");
        assertFalse(Data_login.isLogin());
        assertFalse(phone.isFinishing());

        type(phone, "et_yanzhengma", server.captchaFor(DEMO));
        click(phone, "btn_login");
        assertTrue(Data_login.isLogin());
        assertTrue(phone.isFinishing());
        assertEquals(DEMO, server.state().byToken(Data_login.getLoginInfo().data.token).phone);
        assertNull("the code is used up", server.captchaFor(DEMO));
    }

    /**
     * Two wrong passwords show the server's retry count. The third closes the login screen and
     * opens code login, recognised by its et_yanzhengma field.
     */
    @Test
    public void wrongPasswordShowsTheServersMsgAndStaysLoggedOut() {
        new DengLuFragment().go();
        Activity denglu = openNext();
        click(denglu, "btn_login");
        assertEquals("请输入手机号", lastToast());
        type(denglu, "et_login_phone", DEMO);
        click(denglu, "btn_login");
        assertEquals("请输入密码", lastToast());

        // An unregistered phone gets its own message, shown as the server sends it.
        type(denglu, "et_login_phone", "13711112222");
        type(denglu, "et_login_pwd", "123456");
        click(denglu, "btn_login");
        assertEquals("该手机号未注册", lastToast());

        type(denglu, "et_login_phone", DEMO);
        type(denglu, "et_login_pwd", "654321");
        click(denglu, "btn_login");
        assertEquals("密码错误，还可尝试2次", lastToast());
        click(denglu, "btn_login");
        assertEquals("密码错误，还可尝试1次", lastToast());
        assertFalse(Data_login.isLogin());
        assertFalse(denglu.isFinishing());

        // the third one: the server asks for a code login (gotoCaptchaLogin)
        click(denglu, "btn_login");
        assertEquals("密码错误次数过多，请使用验证码登录", lastToast());
        assertFalse(Data_login.isLogin());
        assertTrue(denglu.isFinishing());
        Activity phone = openNext();
        assertNotNull(phone.findViewById(id(phone, "et_yanzhengma")));
    }

    @Test
    public void noPhoneAndPasswordOnTheLoginScreenSwitchTheServer() {
        // baseUrl is saved first so the login attempt can be checked to leave it unchanged.
        String base = HttpConfigAx.baseUrl;
        new DengLuFragment().go();
        Activity denglu = openNext();
        type(denglu, "et_login_phone", "8080");
        type(denglu, "et_login_pwd", "http://127.0.0.1:9");
        click(denglu, "btn_login");
        assertEquals(base, HttpConfigAx.baseUrl);
    }

    /**
     * A mismatched repeat must leave the stored password at 123456. After the reset, the login
     * screen underneath is still open; it rejects the old password and accepts the new one.
     */
    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        new DengLuFragment().go();
        Activity denglu = openNext();
        click(denglu, "btn_denglu_wangji_mima");
        Activity mima = openNext();
        assertTrue(texts(mima).contains("找回登录密码"));

        type(mima, "et_mima_phone", DEMO);
        click(mima, "btn_xiugai_mima_yanzhengma");
        type(mima, "et_mima_yanzhengma", server.captchaFor(DEMO));
        type(mima, "et_mima_mima", "abc123");
        click(mima, "btn_xiugai_mima_queding");
        // A filled first field with an empty repeat is caught before the two fields are compared.
        assertEquals("请重复输入新登录密码", lastToast());
        type(mima, "et_mima_mima_queding", "abc124");
        click(mima, "btn_xiugai_mima_queding");
        assertEquals("两次密码输入不一致", lastToast());
        assertEquals("123456", server.state().byPhone(DEMO).password);

        type(mima, "et_mima_mima_queding", "abc123");
        click(mima, "btn_xiugai_mima_queding");
        assertEquals("操作成功", lastToast());
        assertTrue(mima.isFinishing());
        assertEquals("abc123", server.state().byPhone(DEMO).password);

        assertFalse(denglu.isFinishing());
        type(denglu, "et_login_phone", DEMO);
        type(denglu, "et_login_pwd", "123456");
        click(denglu, "btn_login");
        assertFalse(Data_login.isLogin());
        type(denglu, "et_login_pwd", "abc123");
        click(denglu, "btn_login");
        assertTrue(Data_login.isLogin());
        assertTrue(denglu.isFinishing());
    }

    /**
     * A member created directly on server has no pay password, so logging in leads to the setting
     * screen. That screen cannot be left with Back and asks for the login password instead of a
     * code.
     */
    @Test
    public void setThePaymentPasswordAfterTheFirstLogin() {
        server.state().newMember("13700000002", "abc123", server.state().byPhone(DEMO).uuid);
        new DengLuFragment().go();
        Activity denglu = openNext();
        type(denglu, "et_login_phone", "13700000002");
        type(denglu, "et_login_pwd", "abc123");
        click(denglu, "btn_login");
        assertEquals("请设置支付密码", lastToast());
        Activity mima = openNext();
        // authPwd is 0 until the pay password is set, and it is 1 once personal/index is read
        // again.
        assertEquals(0, Data_login.getLoginBaseInfo().authPwd);

        mima.onBackPressed();
        assertFalse("Back is swallowed", mima.isFinishing());
        // In this mode the code row is hidden and the login-password row is shown.
        assertEquals(View.GONE, view(mima, "vg_yanzhengma").getVisibility());
        assertEquals(View.VISIBLE, view(mima, "vg_mima_denglu").getVisibility());

        type(mima, "et_mima_mima", "654321");
        type(mima, "et_mima_mima_queding", "654321");
        click(mima, "btn_xiugai_mima_queding");
        assertEquals("请输入登录密码", lastToast());
        type(mima, "et_mima_denglu", "abc124");
        click(mima, "btn_xiugai_mima_queding");
        assertEquals("登录密码错误", lastToast());
        assertFalse(mima.isFinishing());

        type(mima, "et_mima_denglu", "abc123");
        click(mima, "btn_xiugai_mima_queding");
        assertEquals("操作成功", lastToast());
        assertTrue(mima.isFinishing());
        assertEquals("654321", server.state().byPhone("13700000002").payPassword);
        // personal/index was read again
        assertEquals(1, Data_login.getLoginBaseInfo().authPwd);
    }

    /**
     * From the profile screen, the login-password reset shows the phone already filled in and
     * locked, and it needs a code. The pay-password reset is then opened from the same profile
     * screen.
     */
    @Test
    public void changeLoginAndPaymentPasswords() {
        loginDemo();
        new JiBenXinXiFragment().go();
        Activity info = openNext();

        click(info, "btn_go_xiugai_denglumima");
        Activity mima = openNext();
        assertTrue(texts(mima).contains("重置登录密码"));
        assertEquals(DEMO, ((TextView) view(mima, "et_mima_phone")).getText().toString());
        assertFalse(view(mima, "et_mima_phone").isEnabled());
        type(mima, "et_mima_mima", "abc123");
        type(mima, "et_mima_mima_queding", "abc123");
        click(mima, "btn_xiugai_mima_queding");
        assertEquals("请输入验证码", lastToast());
        click(mima, "btn_xiugai_mima_yanzhengma");
        type(mima, "et_mima_yanzhengma", server.captchaFor(DEMO));
        click(mima, "btn_xiugai_mima_queding");
        assertEquals("操作成功", lastToast());
        assertTrue(mima.isFinishing());
        assertEquals("abc123", server.state().byPhone(DEMO).password);

        // The first reset did not finish info, so info can still open the second one.
        click(info, "btn_go_xiugai_zhifu_mima");
        mima = openNext();
        assertTrue(texts(mima).contains("重置支付密码"));
        click(mima, "btn_xiugai_mima_yanzhengma");
        type(mima, "et_mima_yanzhengma", server.captchaFor(DEMO));
        type(mima, "et_mima_mima", "111222");
        type(mima, "et_mima_mima_queding", "111223");
        click(mima, "btn_xiugai_mima_queding");
        assertEquals("两次密码输入不一致", lastToast());
        type(mima, "et_mima_mima_queding", "111222");
        click(mima, "btn_xiugai_mima_queding");
        assertEquals("操作成功", lastToast());
        assertEquals("111222", server.state().byPhone(DEMO).payPassword);
    }

    /**
     * Finds the 退出登录 row in the settings list by its text, clicks its nearest clickable ancestor,
     * then replays the two started intents in order.
     */
    @Test
    public void logOutFromTheSettingsList() {
        MainActivity main = startMain();
        loginDemo();
        main.navigation.setSelectedItemId(R.id.btn_main_geren);
        settle();
        View quit = clickable(find(view(main, "recycler_view_shezhi"), "退出登录"));
        quit.performClick();
        settle();

        // the last screen opened is the login, above the main screen brought back on its home tab
        Intent toLogin = nextIntent();
        Intent toHome = nextIntent();
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        // The home intent is delivered to the running main activity as a new intent, which must
        // switch it back to shouye.
        controllers.get(0).newIntent(toHome);
        settle();
        assertTrue(main.currentFragment == main.shouye);
        Activity denglu = start(toLogin);
        assertTrue(fragmentOf(denglu) instanceof DengLuFragment);
        assertFalse(Data_login.isLogin());
        // Clearing the cache again shows that the logout was stored and not only held in memory.
        Data_login.data_login = null;
        assertFalse("the logout is kept", Data_login.isLogin());
    }

    /**
     * Keys are sorted (a, b, phone) and null values are written as null. The pairs are joined with
     * & and followed by *SHOP* before hashing to lowercase MD5 hex. An empty or null map signs as
     * an empty string. The LinkedHashMap inserts the keys out of order, so the sort is really
     * tested.
     */
    @Test
    public void signSortsTheKeysAndAddsTheShopSuffix() throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("phone", "13800000000");
        map.put("b", 2);
        map.put("a", null);
        assertEquals(md5("a=null&b=2&phone=13800000000*SHOP*"), HttpToolAx.sign(map));
        assertEquals("", HttpToolAx.sign(new HashMap<>()));
        assertEquals("", HttpToolAx.sign(null));
    }

    /**
     * Each page must load from server's base url with a query string and be fetchable with a title
     * tag. The rules screen shows its text directly, with no web view.
     */
    @Test
    public void webPagesOpenInTheApp() throws Exception {
        new tjy.meijipin.denglu.ZhuCeFragment().go();
        Activity zhuce = openNext();
        click(zhuce, "tv_zhuce_xieyi");
        Activity xieyi = openNext();
        assertTrue(texts(xieyi).contains("注册协议"));
        String url = shadowOf(findWebView(xieyi)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/registagreementapp.htm?"));
        // fetch opens a real connection, so server must actually serve the page, not only accept
        // the url.
        assertTrue(fetch(url).contains("<title>"));

        BangZhuKeFuFragment.byDataAppUrl("commonshtml/packetsapp.htm", "红包规则").go();
        Activity kefu = openNext();
        assertTrue(texts(kefu).contains("红包规则"));
        url = shadowOf(findWebView(kefu)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/commonshtml/packetsapp.htm?"));
        assertTrue(fetch(url).contains("<title>"));

        GuiZeFragment.byData("抽奖规则", "每天可抽三次").go();
        Activity guize = openNext();
        assertEquals("每天可抽三次", ((TextView) view(guize, "tv_guize_content")).getText().toString());
    }

    /**
     * No dialog appears at the starting version. Raising versionCode to 2 and resetting hasChecked
     * lets a second startMain check again and show the prompt.
     */
    @Test
    public void updatePromptShowsOnlyForANewerVersion() {
        startMain();
        assertNull(updateDialog());

        server.state().version.addProperty("versionCode", 2);
        server.state().version.addProperty("versionName", "1.1");
        // hasChecked is a static flag; it is reset here so the second startMain runs the version
        // check again.
        tjy.meijipin.common.Data_api_queryversion.hasChecked = false;
        startMain();
        Dialog dialog = updateDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    /**
     * queryversion is made to refuse with CODE_WEIHU. The exit button of the maintenance screen
     * must then close both that screen and the main activity.
     */
    @Test
    public void maintenanceReplyOpensWeiHu() {
        server.on("queryversion", req -> {
            throw new Refuse(ParentServerData.CODE_WEIHU, "系统维护中");
        });
        MainActivity main = startMain();
        Activity weihu = null;
        // The loop runs until getNextStartedActivity returns null, so every queued intent is
        // consumed and the one carrying WeiHuFragment is started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if ("tjy.meijipin.common.WeiHuFragment".equals(i.getStringExtra(KKParentFragment.EXTRA_FRAGMENT_CLASS))) {
                weihu = start(i);
            }
        }
        assertNotNull("WeiHuFragment opened", weihu);
        assertTrue(texts(weihu).contains("系统维护中"));
        click(weihu, "btn_weihu_tuichu");
        assertTrue(weihu.isFinishing());
        assertTrue(main.isFinishing());
    }

    // ---- helpers

    static int id(Activity activity, String name) {
        // getIdentifier returns 0 when no id of that name exists in the app's package.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Pops the next started activity intent and fails the test when nothing was started.
     */
    Intent nextIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, or null if there
     * is none.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Climbs from v to the nearest ancestor that has a click listener, since the matched text view
     * itself may not have one.
     */
    static View clickable(View v) {
        assertNotNull(v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /**
     * Searches from the window's decor view and fails when no WebView is present.
     */
    static WebView findWebView(Activity activity) {
        WebView w = findWebView(activity.getWindow().getDecorView());
        assertNotNull("no web view", w);
        return w;
    }

    /**
     * Depth first: the first WebView met in child order wins.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /**
     * Only a showing AlertDialog whose title starts with 发现新版本 counts; any other dialog is
     * ignored.
     */
    static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.AlertDialog && d.isShowing()
                    && String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle()).startsWith("发现新版本")) {
                return d;
            }
        }
        return null;
    }

    static String fetch(String url) throws Exception {
        // NO_PROXY sends the request straight to the server address, whatever the proxy settings
        // are.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(java.net.Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Builds lowercase hex with two digits per byte, the form the sign test compares against.
     */
    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }
}
