package tjy.meijipin.shouye;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.baokuan.Data_lucky_detail;

import dortaro.common.Link;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.lunbo.LunBoTool;

/**
 * Home page in one request: banner ads, categories, picks, new goods, hot goods, lucky items,
 * brands and group-buy goods.
 */
public class Data_index extends ParentServerData {

    /**
     * The home page reads these lists without null checks, also after a failed request.
     */
    public DataBean data = new DataBean();

    public static void load(HttpUiCallBack<Data_index> callBack) {
        HttpToolAx.urlBase("index").get()
                .send(Data_index.class, callBack);
    }

    public static class DataBean {
        public AdvertisBean advertis = new AdvertisBean();
        public List<Data_category_categorys.DataBean.CategoryBean> allCategory = new ArrayList<>();
        public List<Data_goods_details.DataBean.GoodsBean> recommends = new ArrayList<>();
        public List<Data_goods_details.DataBean.GoodsBean> news = new ArrayList<>();
        public List<Data_goods_details.DataBean.GoodsBean> hots = new ArrayList<>();
        public List<Data_goods_details.DataBean.GoodsBean> groups;
        public List<Data_lucky_detail.LuckyGoodsBean> luckyBonuses;
        public List<Data_category_categorys.DataBean.CategoryBean.RecommendBrandsBean> brands;

        public static class AdvertisBean {
            public List<AdsBean> ads = new ArrayList<>();
        }

        /**
         * target is a link type name such as "TARGET_WEB" or "TARGET_GOODS", links its parameters;
         * a click goes where Link sends that pair.
         */
        public static class AdsBean {
            public String image;
            public String target = "";
            public String links = "";

            public LunBoTool.LunBoClickListener getOnClickListener() {
                return new LunBoTool.LunBoClickListener() {
                    @Override
                    public void onClickKK(View v) {
                        super.onClickKK(v);
                        onClickLunBo(v, null);
                    }

                    @Override
                    public void onClickLunBo(View v, LunBoTool.LunBoData data) {
                        click(target, links);
                    }
                };
            }

            public static void click(String target, String links) {
                Link link = new Link();
                link.targetLink = new Link.TargetLink();
                link.targetLink.typeName = target;
                link.targetLink.targetParams = links;
                link.getOnClickLinkListener().onClickKK(null);
            }
        }
    }
}
