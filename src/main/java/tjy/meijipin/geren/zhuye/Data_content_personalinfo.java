package tjy.meijipin.geren.zhuye;

import tjy.meijipin.youwu.Data_content_list;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * A user's home page: profile, counts, whether I follow them, and one page of their posts of the
 * given type. An empty searchUuid means my own page.
 */
public class Data_content_personalinfo extends ParentServerData {

    public DataBean data;

    public static void load(String searchUuid, int type, int pageNum, int pageSize, HttpUiCallBack<Data_content_personalinfo> callBack) {
        HttpToolAx.urlBase("content/personalinfo").get()
                .addQueryParams("searchUuid", searchUuid)
                .addQueryParams("type", type)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_content_personalinfo.class, callBack);
    }

    public static class DataBean {
        public BaseinfoBean baseinfo = new BaseinfoBean();
        public StatInfoBean statInfo = new StatInfoBean();
        public boolean isFocus;
        public Data_content_list.DataBean.ListBean list = new Data_content_list.DataBean.ListBean();

        public static class BaseinfoBean {
            public String headImg;
            public String nickname;
            public String sign;
        }

        /**
         * Counts as text, shown unchanged.
         */
        public static class StatInfoBean {
            public String likeTotal;
            public String commentTotal;
            public String focus;
            public String fans;
        }
    }
}
