/*
 * Fetches one page of the 看点 feed from the focus endpoint. The reply bundles the feed's head ad,
 * which reuses the home page AdsBean type, with a paged list of articles.
 */
package tjy.meijipin.shouye.kandian;

import java.util.List;

import tjy.meijipin.shouye.Data_index;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of 看点 articles, with the ad shown at the head of the feed.
 */
public class Data_focus extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_focus> callBack) {
        HttpToolAx.urlBase("focus").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_focus.class, callBack);
    }

    public static class DataBean {
        public Data_index.DataBean.AdsBean focus_ads;
        public FocusListBean focusList;

        public static class FocusListBean {
            public int currPage;
            public int pageSize;
            public int totalPage;
            public int totalRecord;
            /**
             * This field has no initializer, so a reply without it leaves it null.
             */
            public List<KanDianBean> resultList;

            /**
             * target and links are used as in Data_index.DataBean.AdsBean.
             */
            public static class KanDianBean {
                public int id;
                public String name;
                public String outline;
                public String coverImage;
                /**
                 * target and links default to empty strings, so code reading them needs no null
                 * check when the reply leaves them out.
                 */
                public String target = "";
                public String links = "";
            }
        }
    }
}
