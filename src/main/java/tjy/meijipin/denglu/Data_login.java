/*
 * Keeps the logged-in user's session. load and loadByYanZhengMa log in by password or by code,
 * store a valid reply through setLogin, and pass every reply on to the caller. The session lives
 * in a static field backed by MapDB under "login", and each stored change is broadcast as
 * action_login_change, which screens can follow through bindLoginChange. isLogin, the grade checks
 * and getLoginBaseInfo all read through getLoginInfo, which loads the stored copy on first use.
 */
package tjy.meijipin.denglu;

import androidx.fragment.app.FragmentActivity;

import tjy.meijipin.geren.Data_personal_index;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.db.MapDB;
import utils.kkutils.http.HttpUiCallBack;

public class Data_login extends ParentServerData {


    public static Data_login data_login;

    public DataBean data = new DataBean();


    public static void load(final String phone, String password, final HttpUiCallBack<Data_login> httpUiCallBack) {
        HttpToolAx.urlBase("login")
                .addQueryParams("phone", phone)
                .addQueryParams("password", password)
                .send(Data_login.class, new HttpUiCallBack<Data_login>() {
                    @Override
                    public void onSuccess(final Data_login data_login) {

                        if (data_login.isDataOkAndToast()) {
                            setLogin(data_login);
                        }

                        // The caller is told about failed logins too, so it can react to fields
                        // such as gotoCaptchaLogin.
                        if (httpUiCallBack != null) {
                            httpUiCallBack.onSuccess(data_login);
                        }

                    }
                });
    }

    public static void loadByYanZhengMa(String phone, String yanZhengMa, final HttpUiCallBack<Data_login> httpUiCallBack) {
        HttpToolAx.urlBase("logincaptcha")
                .addQueryParams("phone", phone)
                .addQueryParams("captcha", yanZhengMa)
                .send(Data_login.class, new HttpUiCallBack<Data_login>() {
                    @Override
                    public void onSuccess(final Data_login data_login) {

                        if (data_login.isDataOkAndToast()) {
                            setLogin(data_login);
                        }

                        if (httpUiCallBack != null) {
                            httpUiCallBack.onSuccess(data_login);
                        }

                    }
                });
    }

    public static class DataBean {
        public Data_personal_index data_personal_index;

        public String token;
        public String gotoCaptchaLogin = "";

        /**
         * baseInfo starts as an empty object, so getLoginBaseInfo has an object to read even in a
         * default session.
         */
        public Data_personal_index.DataBean.MemberBaseInfoBean baseInfo = new Data_personal_index.DataBean.MemberBaseInfoBean();


    }

    public static boolean isLogin() {
        // Logged in means the token is non-empty; a default Data_login has no token, so it counts
        // as logged out.
        return StringTool.notEmpty(Data_login.getLoginInfo().data.token);
    }

    /**
     * When logged out this also opens the login screen and returns false, so callers can stop
     * right away.
     */
    public static boolean isLoginAndGo() {
        if (
                isLogin()
                ) {
            return true;
        } else {
            DengLuFragment denglu = new DengLuFragment();
            denglu.go();
            return false;
        }
    }

    /**
     * The login check reads the session as it was before this call. While logged in, any value,
     * null included, replaces the cached and stored session and is broadcast. While logged out, a
     * null is ignored and only a real reply is stored.
     */
    public static void setLogin(Data_login data_login) {
        if (isLogin()) {
            Data_login.data_login = data_login;
            MapDB.saveObj(true, "login", data_login);
            BroadcastReceiverTool.sendAction(action_login_change);
        } else {
            if (data_login != null) {
                Data_login.data_login = data_login;
                MapDB.saveObj(true, "login", data_login);
                BroadcastReceiverTool.sendAction(action_login_change);
            }
        }
    }

    public static void loginOut() {
        // Passing null clears the session only when someone is logged in; the next getLoginInfo
        // call then reloads it through MapDB.
        setLogin(null);
    }

    public static String action_login_change = "action_login_change";

    public static void bindLoginChange(FragmentActivity baseActivity, BroadcastReceiverTool.BroadCastWork broadCastWork) {
        BroadcastReceiverTool.bindAction(baseActivity, broadCastWork, action_login_change);
    }

    public static Data_login getLoginInfo() {
        if (data_login == null) {
            // The session is read from storage once and then cached, with a new empty Data_login
            // as the default.
            data_login = MapDB.loadObjByDefault("login", Data_login.class, new Data_login());
        }
        return data_login;
    }

    public static Data_personal_index.DataBean.MemberBaseInfoBean getLoginBaseInfo() {
        return getLoginInfo().data.baseInfo;
    }

    /**
     * Grade 1 is checked here, 2 by isUserGradePlus and 0 by isUserGradeNormal. On an exception
     * the first two answer false, while isUserGradeNormal answers true.
     */
    public static boolean isUserGradeVip() {
        try {
            return getLoginBaseInfo().grade == 1;
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return false;
    }

    public static boolean isUserGradePlus() {
        try {
            return getLoginBaseInfo().grade == 2;
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return false;
    }

    public static boolean isUserGradeNormal() {
        try {
            return getLoginBaseInfo().grade == 0;
        } catch (Exception e) {
            LogTool.ex(e);
        }
        return true;
    }
}
