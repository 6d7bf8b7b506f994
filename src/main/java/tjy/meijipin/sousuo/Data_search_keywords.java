/*
 * Fetches the first search results for a keyword with a GET to search/keywords. The reply is
 * parsed into this class and handed to the caller's callback; it holds a list of goods and a list
 * of post media.
 */
package tjy.meijipin.sousuo;

import java.util.List;

import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.youwu.Data_content_list;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * First results of a search over goods and posts; each part can be empty.
 */
public class Data_search_keywords extends ParentServerData {

    public DataBean data;

    /**
     * The keyword goes into the query unchanged, and results arrive only through callBack, since
     * load itself returns nothing.
     */
    public static void load(String keyword, HttpUiCallBack<Data_search_keywords> callBack) {
        HttpToolAx.urlBase("search/keywords").get()
                .addQueryParams("keyword", keyword)
                .send(Data_search_keywords.class, callBack);
    }

    public static class DataBean {
        public List<Data_goods_details.DataBean.GoodsBean> goodses;
        public List<Data_content_list.DataBean.ListBean.MediaBean> contents;
    }
}
