/*
 * Describes one page of a product's comments as returned by the goods/commentlist endpoint, and
 * fetches it. The load method passes page number, page size, a search state and the product serial
 * to the request builder. The builder parses the reply into this class and hands it to the
 * callback. The comment list and its paging counters sit in CommentsBean, while StatMapBean holds
 * total, negative, medium and praise comment counts.
 */
package tjy.meijipin.shangpin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_goods_commentList extends ParentServerData
{
    public DataBean data;

    public static class DataBean
    {
        /**
         * Created up front, so a fresh DataBean has a comments object with an empty result list
         * rather than a null one.
         */
        public CommentsBean comments = new CommentsBean();
        StatMapBean statMap = new StatMapBean();

        public static class CommentsBean implements Serializable
        {
            public int totalRecord;
            public int currPage;
            public int totalPage;
            public int pageSize;
            public List<Comments> resultList = new ArrayList<>();


            public static class Comments implements Serializable
            {
                public String id;
                public int grade;
                public String content;
                public String time;
                public String headImg;
                public int uuid;
                public int contentType;
                public int goodsSerial;
                public String orderSerial;
                public String contentText;
                public List<String> contentMedia;
                public String orderGoodsId;
                public String baseNickname;
                public int baseGrade;
                public String baseGradeImg;
                public String baseGradeName;
            }
        }


        public static class StatMapBean
        {
            public int total;
            public int negative;
            public int medium;
            public int praise;

        }
    }

    /**
     * searchState is an Object and is passed to addQueryParams as given. page and pageSize go
     * through the builder's paging setters rather than as plain query parameters.
     */
    public static void load(Object searchState, String serial, int page, int pageSize, HttpUiCallBack<Data_goods_commentList> callBack)
    {
        HttpToolAx.urlBase("goods/commentlist").get().setPageNum(page).setPageSize(pageSize).addQueryParams("searchState",
                searchState).addQueryParams("serial", serial).send(Data_goods_commentList.class, callBack);
    }
}
