/*
 * Fetches the category tree from the category/categorys endpoint and keeps the top-level list in a
 * static cache that every caller shares. load sends the request and replaces the cache on a good
 * response. getAllCategory reads the cache and starts a load when it is empty, and getCategoryBean
 * searches the cached tree by serial.
 */
package tjy.meijipin.fenlei;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.shangpin.list.ShangPinFenLei_1_Fragment;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.http.HttpUiCallBack;

public class Data_category_categorys extends ParentServerData {

    public DataBean data;
    /**
     * Static cache. It stays null until a load returns usable data, and each later good response
     * replaces it as a whole.
     */
    static List<DataBean.CategoryBean> allCategory;



    /**
     * While the cache is null, each call starts a request and returns a new empty list that is
     * never stored. Callers see real data only after the load callback has filled the cache.
     */
    public static List<DataBean.CategoryBean> getAllCategory() {
        List<DataBean.CategoryBean> allCategory = Data_category_categorys.allCategory;
        if (allCategory == null) {
            load(null);
            allCategory = new ArrayList<>();
        }
        return allCategory;
    }
    /**
     * Searches two levels only, the top categories and then their direct children, and returns the
     * first serial match. With no match or an empty cache it returns a new bean whose only set
     * field is the given serial, so callers never get null.
     */
    public static DataBean.CategoryBean getCategoryBean(String serial){
        if(CollectionsTool.NotEmptyList(Data_category_categorys.getAllCategory()))
        {
            for (DataBean.CategoryBean bean : Data_category_categorys.allCategory) {
                if (bean.serial.equals(serial)) {
                    return bean;
                }
                if (CollectionsTool.NotEmptyList(bean.children)) {
                    for (DataBean.CategoryBean bean2 : bean.children) {
                        if (bean2.serial.equals(serial)) {
                            return bean2;
                        }
                    }
                }
            }
        }
        DataBean.CategoryBean bean = new DataBean.CategoryBean();
        bean.serial = serial;
        return bean;
    }

    /**
     * The cache is updated only when isDataOk holds, but the caller's callback receives every
     * response, good or bad. httpUiCallBack may be null.
     */
    public static void load(final HttpUiCallBack<Data_category_categorys> httpUiCallBack) {
        HttpToolAx.urlBase("category/categorys").get().send(Data_category_categorys.class, new HttpUiCallBack<Data_category_categorys>() {
            @Override
            public void onSuccess(Data_category_categorys data_category_categorys) {
                if (data_category_categorys.isDataOk()) {
                    allCategory = data_category_categorys.data.allCategory;
                }
                if (httpUiCallBack != null) {
                    httpUiCallBack.onSuccess(data_category_categorys);
                }

            }
        });
    }

    public static class DataBean {


        public List<CategoryBean> allCategory;

        public static class CategoryBean implements Serializable {

            public String serial;
            public String pserial;
            public String name;
            public String sort;
            public Object image;
            public List<CategoryBean> children;
            public List<RecommendBrandsBean> recommendBrands;

            public static class RecommendBrandsBean implements Serializable {


                public String serial;
                public String name;
                public String trademark;
                public String isRecommend;
                public String categorySerial;
                public String desc;

                /**
                 * Opens the product list built from this brand.
                 */
                public void go(){
                    ShangPinFenLei_1_Fragment.byDataPinPai(this).go();
                }
            }


        }
    }
}
