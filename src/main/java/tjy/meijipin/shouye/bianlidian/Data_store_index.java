/*
 * Models the server reply for a store's home page and fetches it. load sends a paged GET to
 * "store/storeindex" with the store serial, and the reply is parsed into this class. DataBean
 * holds the store's info, its product categories, comments and ads. Because it extends
 * ShareSdkTool.ShareData, it can also be used wherever that type is expected.
 */
package tjy.meijipin.shouye.bianlidian;

import java.util.List;

import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.shangpin.Data_goods_commentList;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeinfo_info;
import tjy.meijipin.shouye_shejiao.Data_api_index_detail;

import dortaro.common.ShareSdkTool;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_store_index extends ParentServerData {

    public DataBean data;


    public static void load(String storeSerial, int currPage, int pageSize, HttpUiCallBack<Data_store_index> back) {
        //门店id：storeSerial   string类型
        HttpToolAx.urlBase("store/storeindex").get().setPageNum(currPage).setPageSize(pageSize)
                .addQueryParams("storeSerial", storeSerial)
                .send(Data_store_index.class, back);
    }

    public static class DataBean extends ShareSdkTool.ShareData {
        public Data_storeinfo_info.StoreInfo storeInfo;
        public List<Data_category_categorys.DataBean.CategoryBean> storeGoodsCategories;
        public Data_goods_commentList.DataBean.CommentsBean commentList;
        public List<Data_api_index_detail.DataBean.AdsBean> ads;
    }
}
