/*
 * Password login screen, which clears any stored session when it opens. The login button checks
 * both fields and calls Data_login.load behind a waiting dialog; on success it finishes the
 * activity and may ask for a payment password. A failed reply that carries gotoCaptchaLogin
 * switches to the code login screen instead. initDengLuTitle builds the shared title bar for this
 * screen and the code login screen, and go() keeps a second login screen from opening on top of
 * one.
 */
package tjy.meijipin.denglu;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

import tjy.meijipin.App;
import tjy.meijipin.R;
import tjy.meijipin.mima.XiuGaiMimaFragment;

import dortaro.common.ShareSdkTool;
import dortaro.common.TitleTool;
import dortaro.http.HttpConfigAx;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class DengLuFragment extends ParentFragment {


    View btn_login;
    View btn_go_zhuce;
    EditText et_login_phone;
    EditText et_login_pwd;

    View btn_login_weixin;
    View btn_denglu_wangji_mima;

    @Override
    public int initContentViewId() {
        return R.layout.denglu;
    }

    @Override
    public void initData() {

        // Clearing the session first makes the login state start from logged out whenever this
        // screen opens.
        Data_login.loginOut();

        // The right-hand title text leads to the code login screen.
        initDengLuTitle(getActivity(), titleTool, "验证码登录", new DengLuPhoneFragment());

    }

    /**
     * Shared title bar set-up. The left icon acts like the back key, and the right text opens
     * parentFragment and then finishes the current activity, so the two login screens replace each
     * other rather than stacking.
     */
    public static void initDengLuTitle(final Activity activity, TitleTool titleTool, String title_right, final ParentFragment parentFragment) {
        titleTool.hideLine();
        titleTool.setTitle("");
        titleTool.setTitleRight_left(R.drawable.login_icon_back, new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                activity.onBackPressed();
            }
        });
        View right = titleTool.setTitleRightTv(title_right, new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                parentFragment.go();
                activity.finish();
            }
        });
        UiTool.setTextColor(right, R.color.tv_h2);
    }

    @Override
    public void initListener() {
        // The WeChat button is hidden, so its listener below can only fire if the button is made
        // visible again.
        btn_login_weixin.setVisibility(View.GONE);
        btn_login_weixin.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {

                PlatformActionListener platformActionListener = new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        PlatformDb platformDb = platform.getDb();//通过DB获取各种数据
                        String openId = "";
                        if (StringTool.isEmpty("" + hashMap.get("unionid"))) {
                            openId = platformDb.getUserId();
                        }
                        String name = platformDb.getUserName();//获取用户名字
                        String iconUrl = platformDb.getUserIcon();//获取用户头像
                        LogTool.s(hashMap);
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {

                    }
                };
                // Starts the WeChat sign-in; results come back through the listener above, whose
                // onComplete reads the platform user data and logs the raw map.
                ShareSdkTool.loginByOther(Wechat.NAME, platformActionListener);

            }
        });
        btn_login.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String phone = et_login_phone.getText().toString().trim();
                String pwd = et_login_pwd.getText().toString().trim();

                // "8080" as phone with a URL as password switches the server base URL, in debug
                // builds only
                if (App.isDebug && phone.equals("8080") && pwd.startsWith("http")) {
                    HttpConfigAx.baseUrl = pwd;
                    CommonTool.showToast("修改成功");
                    return;
                }

                if (StringTool.isEmpty(phone)) {
                    // The field's hint doubles as the toast text, so the message matches what the
                    // field asks for.
                    CommonTool.showToast(et_login_phone.getHint());
                    return;
                }

                if (StringTool.isEmpty(pwd)) {
                    CommonTool.showToast(et_login_pwd.getHint());
                    return;
                }

                showWaitingDialog("");
                // Data_login.load has already stored a valid session before this callback runs, so
                // here only the screen has to react.
                Data_login.load(phone, pwd, new HttpUiCallBack<Data_login>() {
                    @Override
                    public void onSuccess(Data_login data_login) {
                        hideWaitingDialog();
                        if (data_login.isDataOkAndToast()) {
                            CommonTool.showToast("登录成功");
                            loginSuccess(getActivity());
                        } else {
                            // A failed login that carries gotoCaptchaLogin sends the user to code
                            // login and closes this screen; any other failure leaves the screen as
                            // it is.
                            if (StringTool.notEmpty(data_login.data.gotoCaptchaLogin)) {
                                new DengLuPhoneFragment().go();
                                getActivity().finish();
                            }
                        }
                    }
                });
            }
        });

        bindFragmentBtnAndFinish(btn_go_zhuce, new ZhuCeFragment());
        bindFragmentBtn(btn_denglu_wangji_mima, XiuGaiMimaFragment.byDataZhaoHuiDengLuMiMa());
    }

    public static void loginSuccess(Activity activity) {
        activity.finish();
        checkZhiFuMima();
    }

    /**
     * For a logged-in user with an authPwd of 0, this opens the set payment password screen and
     * shows a prompt; any other value, or no login, does nothing.
     */
    public static void checkZhiFuMima() {
        if(Data_login.isLogin()&& Data_login.getLoginBaseInfo().authPwd==0){
            XiuGaiMimaFragment.byDataSheZhiZhiFuMiMa().go();
            CommonTool.showToast("请设置支付密码");
        }
    }

    @Override
    public void go() {
        // Nothing opens when the current fragment is already a login screen, so repeated
        // isLoginAndGo calls lead to only one.
        if (currentFragment == null || !(currentFragment instanceof DengLuFragment)) {
            super.go();
        }

    }
}
