/*
 * Sends a transfer whose endpoint depends on type. A type of 3 goes to discount/senddiscount, 2 to
 * coupon/coupontrans and 1 to personal/pwallettrans, while any other value, such as 0, goes to
 * personal/cwallettrans. All four carry the same captcha, target, amount and password parameters.
 */
package tjy.meijipin.geren.yue.zhuanzhang;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_cwallettrans extends ParentServerData {


    public static void load(int type, String target, String amount, String password, String captcha, HttpUiCallBack<Data_personal_cwallettrans> callBack) {
        HttpToolAx.urlBase(type == 3 ? "discount/senddiscount" :
            (type == 2 ? "coupon/coupontrans" : (type == 1 ? "personal/pwallettrans" : "personal/cwallettrans")))
            .addQueryParams("captcha", captcha)//短信验证码
            .addQueryParams("target", target)//转入手机号
            .addQueryParams("amount", amount)//转出金额
            .addQueryParams("password", password)//支付密码
            .send(Data_personal_cwallettrans.class, callBack);
    }
}
