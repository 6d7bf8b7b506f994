// Stand-in for the app's API server (not available here): captcha, register, login, passwords, personal/index.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

/**
 * Shapes: Data_api_getcaptcha, Data_reg, Data_login, Data_retrievefirstpwd, Data_personal_modfirstpwd,
 * Data_setpaymentpwd, Data_personal_modpaymentpwd, Data_personal_index.
 */
public class AccountApi {

    static final Pattern PHONE = Pattern.compile("1\\d{10}");
    static final int MIN_PASSWORD = 6;
    /** Wrong passwords in a row after which login asks for captcha login (gotoCaptchaLogin). */
    static final int MAX_FAILED_LOGINS = 3;

    static void register(ApiServer s) {
        s.on("getcaptcha", AccountApi::getcaptcha);
        s.on("reg", AccountApi::reg);
        s.on("login", AccountApi::login);
        s.on("logincaptcha", AccountApi::logincaptcha);
        s.on("retrievefirstpwd", AccountApi::retrievefirstpwd);
        s.on("personal/index", AccountApi::personalIndex);
        s.on("personal/modfirstpwd", AccountApi::modfirstpwd);
        s.on("setpaymentpwd", AccountApi::setpaymentpwd);
        s.on("personal/modpaymentpwd", AccountApi::modpaymentpwd);
    }

    static Object getcaptcha(Request req) throws Refuse {
        String phone = phone(req);
        req.state.newCaptcha(phone);
        req.msg("验证码已发送");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("time", State.CAPTCHA_WAIT_SECONDS);
        return data;
    }

    static Object reg(Request req) throws Refuse {
        String phone = phone(req);
        String captcha = req.need("captcha", "请输入验证码");
        String recommend = req.need("recommend", "请输入邀请人手机号");
        String password = password(req);
        if (req.state.byPhone(phone) != null) {
            throw new Refuse("该手机号已注册");
        }
        req.state.checkCaptcha(phone, captcha);
        Member inviter = req.state.byPhone(recommend);
        if (inviter == null) {
            throw new Refuse("邀请人不存在");
        }
        req.state.newMember(phone, password, inviter.uuid);
        req.state.useCaptcha(phone);
        req.msg("注册成功");
        return null;
    }

    static Object login(Request req) throws Refuse {
        String phone = req.need("phone", "请输入手机号");
        String password = req.need("password", "请输入密码");
        Member m = req.state.byPhone(phone);
        if (m == null) {
            throw new Refuse(0, "该手机号未注册", loginRefusal(""));
        }
        if (m.failedLogins >= MAX_FAILED_LOGINS) {
            throw new Refuse(0, "密码错误次数过多，请使用验证码登录", loginRefusal("1"));
        }
        if (!m.password.equals(password)) {
            m.failedLogins++;
            if (m.failedLogins >= MAX_FAILED_LOGINS) {
                throw new Refuse(0, "密码错误次数过多，请使用验证码登录", loginRefusal("1"));
            }
            throw new Refuse(0, "密码错误，还可尝试" + (MAX_FAILED_LOGINS - m.failedLogins) + "次", loginRefusal(""));
        }
        req.msg("登录成功");
        return loginData(req.state, m, req.state.login(m));
    }

    static Object logincaptcha(Request req) throws Refuse {
        String phone = phone(req);
        String captcha = req.need("captcha", "请输入验证码");
        Member m = req.state.byPhone(phone);
        if (m == null) {
            throw new Refuse(0, "该手机号未注册", loginRefusal(""));
        }
        req.state.checkCaptcha(phone, captcha);
        req.state.useCaptcha(phone);
        req.msg("登录成功");
        return loginData(req.state, m, req.state.login(m));
    }

    static Object retrievefirstpwd(Request req) throws Refuse {
        String phone = phone(req);
        String captcha = req.need("captcha", "请输入验证码");
        String password = password(req);
        Member m = req.state.byPhone(phone);
        if (m == null) {
            throw new Refuse("该手机号未注册");
        }
        req.state.checkCaptcha(phone, captcha);
        req.state.useCaptcha(phone);
        m.password = password;
        m.failedLogins = 0;
        req.msg("密码已重置");
        return null;
    }

    static Object modfirstpwd(Request req) throws Refuse {
        Member m = req.member();
        String phone = ownPhone(req, m);
        String captcha = req.need("captcha", "请输入验证码");
        String password = password(req);
        req.state.checkCaptcha(phone, captcha);
        req.state.useCaptcha(phone);
        m.password = password;
        m.failedLogins = 0;
        req.msg("登录密码已修改");
        return null;
    }

    static Object setpaymentpwd(Request req) throws Refuse {
        Member m = req.member();
        String password = req.need("password", "请输入支付密码");
        String loginPassword = req.need("loginPassword", "请输入登录密码");
        if (m.authPwd() == 1) {
            throw new Refuse("支付密码已设置，如需修改请重置支付密码");
        }
        if (!m.password.equals(loginPassword)) {
            throw new Refuse("登录密码错误");
        }
        m.payPassword = password;
        req.msg("支付密码已设置");
        return null;
    }

    static Object modpaymentpwd(Request req) throws Refuse {
        Member m = req.member();
        String phone = ownPhone(req, m);
        String captcha = req.need("captcha", "请输入验证码");
        String password = req.need("password", "请输入支付密码");
        req.state.checkCaptcha(phone, captcha);
        req.state.useCaptcha(phone);
        m.payPassword = password;
        req.msg("支付密码已修改");
        return null;
    }

    static Object personalIndex(Request req) throws Refuse {
        Member m = req.member();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("otherPayCount", 0);
        Map<String, Object> remain = new LinkedHashMap<>();
        remain.put("cwalletRemain", m.walletText("cwallet"));
        remain.put("vwalletRemain", m.walletText("vwallet"));
        remain.put("candyTotal", m.walletText("candy"));
        remain.put("activeTotal", m.walletText("active"));
        remain.put("couponRemian", m.walletText("coupon"));
        remain.put("contributeTotal", m.walletText("contribute"));
        data.put("remainInfo", remain);
        data.put("memberBaseInfo", baseInfo(req.state, m));
        data.put("statInfo", counts("fans", "focus", "contents"));
        data.put("orderInfo", counts("waitPay", "waitSend", "waitReceived", "waitEvaluate", "afterSale"));
        data.put("storeSerial", managedStore(req.state, m));
        data.put("storeOrderInfo", counts("waitPay", "waitReceived", "waitEvaluate"));
        for (BiConsumer<Member, Map<String, Object>> part : req.server.personalIndexParts) {
            part.accept(m, data);
        }
        return data;
    }

    /** Data_personal_index.DataBean.MemberBaseInfoBean of a member (also login's baseInfo). */
    public static Map<String, Object> baseInfo(State state, Member m) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("uuid", m.uuid);
        b.put("phone", m.phone);
        b.put("nickname", m.nickname);
        b.put("headImg", m.headImg);
        b.put("sign", m.sign);
        b.put("gender", m.gender);
        b.put("birthDay", m.birthDay);
        b.put("country", m.country);
        b.put("name", m.name);
        b.put("idcard", m.idcard);
        b.put("authState", m.authState);
        b.put("authPwd", m.authPwd());
        b.put("grade", m.grade);
        b.put("gradeName", gradeName(state, m.grade));
        b.put("gradeImg", state.baseUrl + "/img/grade" + m.grade + ".png");
        b.put("expireTime", m.expireTime);
        b.put("vipTime", m.grade > 0 ? m.registerTime : "");
        b.put("vipRemainDays", vipRemainDays(m));
        b.put("vipType", 0);
        b.put("vipTerm", 0);
        b.put("vipExperience", 0);
        b.put("registerTime", m.registerTime);
        b.put("recommend", m.recommend);
        b.put("state", m.state);
        b.put("storeType", 0);
        b.put("bankState", 0);
        b.put("bankName", "");
        b.put("bankAccount", "");
        b.put("bankProvince", "");
        b.put("bankCity", "");
        b.put("bankSubbranch", "");
        b.put("bankImg", "");
        return b;
    }

    static String gradeName(State state, int grade) {
        for (JsonElement e : state.seedArray("grades")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("grade").getAsInt() == grade) {
                return g.get("name").getAsString();
            }
        }
        return "";
    }

    static int vipRemainDays(Member m) {
        if (m.grade == 0 || m.expireTime.isEmpty()) {
            return 0;
        }
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(m.expireTime).getTime();
            long left = end - System.currentTimeMillis();
            return left <= 0 ? 0 : (int) ((left + 24L * 3600 * 1000 - 1) / (24L * 3600 * 1000));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The serial of the seed store whose "manager" is the member's phone, or "". */
    static String managedStore(State state, Member m) {
        for (JsonElement e : state.seedArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (store.has("manager") && m.phone.equals(store.get("manager").getAsString())) {
                return store.get("serial").getAsString();
            }
        }
        return "";
    }

    static Map<String, Object> loginData(State state, Member m, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("gotoCaptchaLogin", "");
        data.put("baseInfo", baseInfo(state, m));
        return data;
    }

    /** A refused login still carries data, since DengLuFragment reads data.gotoCaptchaLogin. */
    static Map<String, Object> loginRefusal(String gotoCaptchaLogin) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gotoCaptchaLogin", gotoCaptchaLogin);
        return data;
    }

    static Map<String, Object> counts(String... names) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (String n : names) {
            c.put(n, 0);
        }
        return c;
    }

    static String phone(Request req) throws Refuse {
        String phone = req.need("phone", "请输入手机号");
        if (!PHONE.matcher(phone).matches()) {
            throw new Refuse("请输入正确的手机号");
        }
        return phone;
    }

    static String password(Request req) throws Refuse {
        String password = req.need("password", "请输入密码");
        if (password.length() < MIN_PASSWORD) {
            throw new Refuse("密码长度不能少于" + MIN_PASSWORD + "位");
        }
        return password;
    }

    /** The phone param, which must be the logged-in member's own. */
    static String ownPhone(Request req, Member m) throws Refuse {
        String phone = req.need("phone", "请输入手机号");
        if (!phone.equals(m.phone)) {
            throw new Refuse("手机号与当前账号不符");
        }
        return phone;
    }
}
