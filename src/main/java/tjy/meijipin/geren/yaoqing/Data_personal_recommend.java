/*
 * Describes the reply of the personal/recommend endpoint as public fields and sends the paged
 * request for it. The caller passes a page number, a page size and a UI callback to load. The
 * parsed reply comes back in that callback. The invite counts, invite link, poster image list and
 * one page of invited members all come from this single request.
 */
package tjy.meijipin.geren.yaoqing;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.geren.Data_personal_index;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * My invite counts, invite link and poster images, with one page of the members I invited.
 */
public class Data_personal_recommend extends ParentServerData {

    /**
     * Holds the payload; callers read it only after the reply passes its check, as YaoQingFragment
     * does with isDataOkAndToast.
     */
    public DataBean data;

    public static class DataBean {

        /**
         * Reuses the member shape from the personal index reply, so both screens can fill views
         * with the same helper.
         */
        public Data_personal_index.DataBean.MemberBaseInfoBean memberBaseInfo;
        public RecommendInfoBean recommendInfo;
        public RecommendListBean recommendList;
        /**
         * Invite link; YaoQingFragment copies it into a static field, from which the poster screen
         * builds its QR code.
         */
        public String recommendURL;
        /**
         * Poster image URLs; each one becomes a page in YaoQingHaiBaoFragment.
         */
        public ArrayList<String> redAdsImg;

        public static class RecommendInfoBean {
            /**
             * partner : 0
             * recommendTotal : 5
             * reg : 6
             * shopowner : 0
             * vip : 0
             */

            public int partner;
            public int recommendTotal;
            public int reg;
            public int shopowner;
            public int vip;
        }

        /**
         * Paging block. currPage and resultList are handed to PageControl together, so they must
         * describe the same page.
         */
        public static class RecommendListBean  {
            /**
             * currPage : 0
             * pageSize : 0
             * resultList : []
             * totalPage : 0
             * totalRecord : 0
             */

            public int currPage;
            public int pageSize;
            public int totalPage;
            public int totalRecord;
            /**
             * Rows are parsed as the personal index member type, not as ResultListBean, and the
             * list screen reads them with that type.
             */
            public List<Data_personal_index.DataBean.MemberBaseInfoBean> resultList;

            public static class ResultListBean {

                public int authPwd;
                public int authState;
                public String bankAccount;
                public String bankCity;
                public String bankImg;
                public String bankName;
                public String bankProvince;
                public int bankState;
                public String bankSubbranch;
                public String birthDay;
                public String country;
                public int grade;
                public String gradeImg;
                public String gradeName;
                public String headImg;
                public String idcard;
                public String name;
                public String nickname;
                public String phone;
                public int recommend;
                public String registerTime;
                public String sign;
                public int state;
                public int storeType;
                public int uuid;
                public int vipExperience;
                public int vipRemainDays;
                public int vipTerm;
                public String vipTime;
                public int vipType;
            }
        }
    }


    /**
     * Builds a GET to personal/recommend with the paging values and sends it. The reply is parsed
     * into this class and delivered to listener.
     */
    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_personal_recommend> listener) {
        HttpToolAx.urlBase("personal/recommend").get()
                .setPageSize(pageSize).setPageNum(pageNum)
                .send(Data_personal_recommend.class, listener);
    }

}
