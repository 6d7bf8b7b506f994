package tjy.meijipin.geren.zhuanpan;

import java.util.List;

import tjy.meijipin.geren.dizhi.Data_address_list;
import tjy.meijipin.shangpin.Data_goods_details;

import dortaro.common.Common;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Lucky wheel: spins left, the ten prizes, recent winners and the member's unclaimed prize.
 */
public class Data_lottery_index extends ParentServerData {

    public DataBean data;

    public static void load(HttpUiCallBack<Data_lottery_index> callBack) {
        HttpToolAx.urlBase("lottery/index").get()
                .send(Data_lottery_index.class, callBack);
    }

    public static class DataBean {
        public int lotteryRemain;
        /**
         * The wheel's slots, in wheel order.
         */
        public List<LotteryPrizeListBean> lotteryPrizeList;
        /**
         * Recent winners.
         */
        public List<MemberLotteryDetail> lotteryList;
        /**
         * The member's prize that is not claimed yet; null when there is none.
         */
        public MemberLotteryDetail memberLotteryDetail;

        public static class LotteryPrizeListBean {
            public String typeName;
            public String img;
        }

        /**
         * One prize won on the wheel.
         */
        public static class MemberLotteryDetail {
            public String id;
            public String phone;
            /**
             * 0 goods, 1 red packet (balance), 2 normal discount coupons.
             */
            public int type;
            public Data_goods_details.DataBean.GoodsBean goods;
            /**
             * The member's default address, offered for a goods prize.
             */
            public Data_address_list.DataBean.AddressesBean memberAddress;
            public double cwalletAmount;
            public int discountCount;
            /**
             * 1 once claimed.
             */
            public int state;
            public String stateName;
            /**
             * The order made when a goods prize is claimed.
             */
            public String orderSerial;
            public String time;

            public String getDes() {
                if (type == 0) {
                    return goods == null ? "" : goods.name;
                }
                if (type == 1) {
                    return "红包" + Common.getPrice2(cwalletAmount) + Common.price_c;
                }
                if (type == 2) {
                    return "普通优惠券" + discountCount + "张";
                }
                return "";
            }
        }
    }
}
