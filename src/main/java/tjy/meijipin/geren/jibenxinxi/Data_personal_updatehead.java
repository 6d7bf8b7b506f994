/*
 * Sends profile edits to the basic-info endpoint. Each single-field method starts from
 * loadDefault, which fills nickname, signature, birthday and gender from the cached login info. It
 * then adds the edited field again and sends the request with a wrapped callback. On a good
 * response, that callback triggers a Data_personal_index reload before forwarding the result.
 */
package tjy.meijipin.geren.jibenxinxi;

import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.geren.Data_personal_index;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_updatehead extends ParentServerData {

    /**
     * Builds a request carrying all four current profile values from Data_login, so an edit of one
     * field resends the others. The per-field methods add their key again after these defaults.
     */
    static HttpToolAx loadDefault(HttpUiCallBack<Data_personal_updatehead> back) {
        return HttpToolAx.urlBase("personal//updatebasicinfo").addQueryParams("nickName", Data_login.getLoginBaseInfo().nickname).addQueryParams("personalSign", Data_login.getLoginBaseInfo().sign).addQueryParams("birthday", Data_login.getLoginBaseInfo().birthDay).addQueryParams("gender", Data_login.getLoginBaseInfo().gender);
    }

    /**
     * Wraps the caller's callback. isDataOk is checked without a toast, the index reload happens
     * only on success, and back, if not null, receives the response whether it succeeded or not.
     */
    static HttpUiCallBack<Data_personal_updatehead> getCallBack(HttpUiCallBack<Data_personal_updatehead> back) {
        return new HttpUiCallBack<Data_personal_updatehead>() {
            @Override
            public void onSuccess(Data_personal_updatehead data) {
                if (data.isDataOk()) {
                    Data_personal_index.load(null);//更新头像和账户信息
                }
                if (back != null) {
                    back.onSuccess(data);
                }
            }
        };
    }

    /**
     * image is not among the defaults, so it is the only extra field here; the other per-field
     * methods repeat a key loadDefault already set.
     */
    public static void loadImg(String image, HttpUiCallBack<Data_personal_updatehead> back) {
        loadDefault(back).addQueryParams("image", image).send(Data_personal_updatehead.class, getCallBack(back));
    }

    public static void loadNickName(String nickName, HttpUiCallBack<Data_personal_updatehead> back) {
        loadDefault(back).addQueryParams("nickName", nickName).send(Data_personal_updatehead.class, getCallBack(back));
    }

    public static void loadXingBie(int gender, HttpUiCallBack<Data_personal_updatehead> back) {
        loadDefault(back).addQueryParams("gender", gender).send(Data_personal_updatehead.class, getCallBack(back));
    }

    public static void loadShengRi(String birthday, HttpUiCallBack<Data_personal_updatehead> back) {
        loadDefault(back).addQueryParams("birthday", birthday).send(Data_personal_updatehead.class, getCallBack(back));
    }

    public static void loadQianMing(String sign, HttpUiCallBack<Data_personal_updatehead> back) {
        loadDefault(back).addQueryParams("personalSign", sign).send(Data_personal_updatehead.class, getCallBack(back));
    }
}
