// Stand-in for the app's API server (not available here): a member account held in memory.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class Member {

    public int uuid;
    public String phone;
    public String password;
    /** Empty until a pay password is set; authPwd is 1 from then on. */
    public String payPassword = "";
    public String nickname;
    public String headImg;
    public String sign = "";
    public int gender;
    public String birthDay = "";
    public String country = "";
    public String name = "";
    public String idcard = "";
    /** 0 none, 1 submitted, 2 passed, -1 refused (see ShiMingRenZhengJieGuoFragment). */
    public int authState;
    public int grade;
    /** "yyyy-MM-dd HH:mm:ss" when grade &gt; 0, else "". */
    public String expireTime = "";
    public String registerTime;
    /** The inviter's uuid, 0 for none. */
    public int recommend;
    public int state = 1;
    /** Wrong password logins in a row; from 3 on, login sends the member to captcha login. */
    public int failedLogins;
    /** Balances by wallet name: cwallet, vwallet, candy, active, coupon, contribute. */
    public final Map<String, BigDecimal> wallets = new LinkedHashMap<>();
    /** Per-member state of other endpoint groups (cart, addresses, orders ...), by a key of their own. */
    public final Map<String, Object> bag = new LinkedHashMap<>();

    public int authPwd() {
        return payPassword.isEmpty() ? 0 : 1;
    }

    public BigDecimal wallet(String name) {
        return wallets.getOrDefault(name, BigDecimal.ZERO);
    }

    /** Adds delta (negative to take) to a wallet; refuses with msg when it would go below zero. */
    public BigDecimal addWallet(String name, BigDecimal delta, String msg) throws Refuse {
        BigDecimal v = wallet(name).add(delta);
        if (v.signum() < 0) {
            throw new Refuse(msg);
        }
        wallets.put(name, v);
        return v;
    }

    /** A wallet as the app reads it: a string with two decimals. */
    public String walletText(String name) {
        return wallet(name).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The group's own object in {@link #bag}, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T bag(String key, Supplier<T> make) {
        return (T) bag.computeIfAbsent(key, k -> make.get());
    }
}
