/*
 * Looks up the member registered to a phone number through personal/queryname. DaiFu_FaQiFragment
 * uses the result to show the payer's nickname.
 */
package tjy.meijipin.geren.dingdan.daifu;

import tjy.meijipin.geren.Data_personal_index;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_queryname extends ParentServerData {
    public static void load(String phone,HttpUiCallBack<Data_personal_queryname> callBack){
        HttpToolAx.urlBase("personal/queryname").addQueryParams("phone",phone).send(Data_personal_queryname.class, callBack);
    }
    public DataBean data;
    public static class DataBean{

        /**
         * Reuses the member info type from Data_personal_index, and its nickname is the field this
         * lookup is used for.
         */
        public Data_personal_index.DataBean.MemberBaseInfoBean result;
    }
}
