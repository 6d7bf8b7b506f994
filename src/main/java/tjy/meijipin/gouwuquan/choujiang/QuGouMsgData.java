package tjy.meijipin.gouwuquan.choujiang;

import java.io.Serializable;
import java.util.List;

import dortaro.parent.ParentServerData;

/**
 * A message of the 趣购 round's websocket, {code, msg, data}. data.type 0 carries the whole round
 * (activeDetail, activeOrders, systemParamActiveCons); type 1 says ordering is open again and may
 * carry my counts (baseInfo).
 */
public class QuGouMsgData extends ParentServerData {
    public DataBean data;

    public static class DataBean {
        public int type;
        public ContentBean content;

        public static class ContentBean {
            public ActiveDetailBean activeDetail;
            /**
             * The round's orders; the first one is the current leader.
             */
            public List<Data_active_detail.DataBean.OrdersBean.QuGouOrderBean> activeOrders;
            public Data_active_queryinfo.DataBean.QuGouBaseInfoBean baseInfo;
            public SystemParamActiveConsBean systemParamActiveCons;

            /**
             * One round. Serializable because it travels in a Bundle.
             */
            public static class ActiveDetailBean implements Serializable {
                public String issue;
                /**
                 * 0 not started, 1 open, 2 drawing, 3 drawn.
                 */
                public int state;
                public double poolBonus;
                /**
                 * Entries placed in the round.
                 */
                public int sum;
                public String startTime;
                /**
                 * Seconds, shown in the rules text.
                 */
                public int countDown;
                public String countDownSub;
                /**
                 * Seconds left until the draw, now.
                 */
                public int countDownNowShow;

                public String getStateStr() {
                    switch (state) {
                        case 0:
                            return "即将开始";
                        case 1:
                            return "进行中";
                        case 2:
                            return "揭晓中";
                        case 3:
                            return "已揭晓";
                    }
                    return "";
                }
            }

            /**
             * The round's rules: rates as fractions (0.5 is shown as 50.0%), min entries.
             */
            public static class SystemParamActiveConsBean {
                public double next;
                public double lucky;
                public double allotRate;
                public int min;
            }
        }
    }
}
