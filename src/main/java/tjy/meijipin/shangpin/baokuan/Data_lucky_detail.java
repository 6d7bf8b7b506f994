package tjy.meijipin.shangpin.baokuan;

import java.util.List;

import tjy.meijipin.shangpin.Data_goods_commentList;
import tjy.meijipin.shangpin.Data_goods_details;

import dortaro.common.ShareSdkTool;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One issue of a lucky-draw (爆款) item: the item with its variants, prizes, comments and the first
 * draw records.
 */
public class Data_lucky_detail extends ParentServerData {

    public DataBean data = new DataBean();

    public static void loadData(String issue, HttpUiCallBack<Data_lucky_detail> callBack) {
        HttpToolAx.urlBase("lucky/detail").get()
                .addQueryParams("issue", issue)
                .send(Data_lucky_detail.class, callBack);
    }

    public static class DataBean extends ShareSdkTool.ShareData {
        public LuckyGoodsBean luckyBonus = new LuckyGoodsBean();
        /**
         * Variants of the item, one per attribute combination.
         */
        public List<LuckyGoodsBean> attrs;
        public List<Data_goods_details.DataBean.GoodsBean.AttributesBean> attrlist;
        public Data_goods_commentList.DataBean.CommentsBean comments = new Data_goods_commentList.DataBean.CommentsBean();
        public Data_lucky_luckydata.DataBean luckyDatas = new Data_lucky_luckydata.DataBean();
    }

    /**
     * A goods item sold by issue; issue and shareBonus come from GoodsBean.
     */
    public static class LuckyGoodsBean extends Data_goods_details.DataBean.GoodsBean {
        public String goodsSerial;
        /**
         * 0 not started, 1 on sale, 2 drawing, 3 ended.
         */
        public int state;
        public int sellTotal;
        public int sellCount;
        /**
         * Winners (countN) and prize (amountN) of grades 0 to 4.
         */
        public String count0;
        public String count1;
        public String count2;
        public String count3;
        public String count4;
        public String amount0;
        public String amount1;
        public String amount2;
        public String amount3;
        public String amount4;

        public String getStateString() {
            switch (state) {
                case 0:
                    return "即将开始";
                case 1:
                    return "抢购中";
                case 2:
                    return "开奖中";
                case 3:
                    return "已结束";
                default:
                    return "";
            }
        }
    }
}
