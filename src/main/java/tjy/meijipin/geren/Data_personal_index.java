/*
 * Loads the signed-in member's personal summary from personal/index, including balances, profile,
 * stats and order counts. A good response is written into the stored login info and announced by
 * broadcast. Screens registered through bindRefresh can then redraw from it.
 */
package tjy.meijipin.geren;

import androidx.fragment.app.FragmentActivity;

import tjy.meijipin.denglu.Data_login;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_index extends ParentServerData {

    public DataBean data;

    /**
     * Does nothing when no one is logged in, and in that case the caller's callback is not called
     * either.
     */
    public static void load(final HttpUiCallBack<Data_personal_index> httpUiCallBack) {
        if (!Data_login.isLogin()) {
            return;
        }
        HttpToolAx.urlBase("personal/index").get().send(Data_personal_index.class, new HttpUiCallBack<Data_personal_index>() {
            @Override
            public void onSuccess(Data_personal_index data_personal_index) {
                if (data_personal_index.isDataOk()) {
                    // Both the base info and the whole response are kept on the login info, so
                    // later readers find the latest profile there without another request.
                    Data_login.getLoginInfo().data.baseInfo = data_personal_index.data.memberBaseInfo;
                    Data_login.getLoginInfo().data.data_personal_index = data_personal_index;
                    // Sent only after the login info is updated, so receivers read the new values.
                    BroadcastReceiverTool.sendAction(action_geren_xinxi_gaibian);
                }

                // Called for every response, good or bad, but only when a callback was given.
                if (httpUiCallBack != null) {
                    httpUiCallBack.onSuccess(data_personal_index);
                }
            }
        });
    }

    /**
     * Shared action name. sendAction and bindAction must both use this field for the refresh to
     * reach registered work.
     */
    public static String action_geren_xinxi_gaibian = "";

    /**
     * Registers work for the action that is sent after each good load, with registration going
     * through the given activity.
     */
    public static void bindRefresh(FragmentActivity fragmentActivity, BroadcastReceiverTool.BroadCastWork work) {
        BroadcastReceiverTool.bindAction(fragmentActivity, work, action_geren_xinxi_gaibian);
    }

    public static class DataBean {
        public int otherPayCount;

        public RemainInfoBean remainInfo;
        public MemberBaseInfoBean memberBaseInfo;
        public StatInfoBean statInfo;
        public OrderInfoBean orderInfo;
        public String storeSerial;
        public StoreorderInfoBean storeOrderInfo;

        /**
         * Counts of store orders by state, kept apart from the member's own order counts in
         * OrderInfoBean.
         */
        public static class StoreorderInfoBean {
            public int waitPay;
            public int waitEvaluate;
            public int waitReceived;
        }

        public static class OrderInfoBean {
            public int waitReceived;
            public int afterSale;
            public int waitPay;
            public int waitSend;
            public int waitEvaluate;
        }

        public static class StatInfoBean {
            public int fans;
            public int focus;
            public int contents;
        }

        public static class MemberBaseInfoBean {
            public int storeType;
            public String bankAccount;
            public String bankProvince;
            public String name;
            public String bankCity;
            public String bankName;
            public String nickname;
            public String sign;
            public String expireTime;
            public String country;
            public String bankSubbranch;
            public int vipTerm;
            public String headImg;
            public int gender;
            public int state;
            public int authState;
            public String gradeName;
            public int bankState;
            public int authPwd;
            public String phone;
            public String uuid;
            public String gradeImg;
            public String bankImg;
            public int vipType;
            public String vipTime;

            public int recommend;
            public String birthDay;
            public int grade;
            public String registerTime;
            public String idcard;
            public int vipExperience;
            public int vipRemainDays;

            /**
             * True only when authState is exactly 2. Any other value, including the default 0,
             * gives false.
             */
            public boolean isRenZhengChengGong() {
                return authState == 2;
            }
        }

        public static class RemainInfoBean {
            public String candyTotal;
            public String cwalletRemain;
            public String activeTotal;
            public String couponRemian;
            public String contributeTotal;
            public String vwalletRemain;
        }
    }
}
