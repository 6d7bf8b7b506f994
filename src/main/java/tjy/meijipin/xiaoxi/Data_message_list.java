/*
 * Requests one page of messages of one category from message/list, sending the page number, page
 * size and type as query parameters, and parses the reply into nested beans. The list fragments
 * pass currPage and resultList to their PageControl and bind each MsgBean to a row.
 */
package tjy.meijipin.xiaoxi;

import java.util.List;

import dortaro.common.Link;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_message_list extends ParentServerData{

    public DataBean data;

    public static void load(int type,int pageNum,int pageSize, HttpUiCallBack<Data_message_list> back){
        HttpToolAx.urlBase("message/list")
                .get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .addQueryParams("type",type)
                .send(Data_message_list.class,back);
    }

    public static class DataBean {
        public MessagesBean messages;

        public static class MessagesBean {
            public int totalPage;
            public int currPage;
            public int pageSize;
            public int totalRecord;
            public List<MsgBean> resultList;

            /**
             * Extends Link, which gives activity rows getOnClickLinkListener to open the message's
             * link on tap.
             */
            public static class MsgBean extends Link {

                public String id;
                /**
                 * The comment-and-like list reads this: 3 or 4 shows coverImg, and 5 shows a
                 * follow toggle bound to fromUuid and isFocus.
                 */
                public int type;
                public String time;
                public String title;
                public String text;
                public String coverImg;
                public int readState;
                public int targetType;
                public int targetUUID;
                public int viewtimes;
                public String fromHeadImg;
                public String nickName;

                public String commentId;//评论id

                public String paySerial;//待支付订单id
                /**
                 * The pay-for-others list reads this: 0 shows the pay button, -1 shows the refused
                 * label and 1 shows the paid label.
                 */
                public int payOtherState;//待支付状态

                public String link;
                public int target;

                public String image;

                public int orderGoodsQuantity;
                public double orderAmount;
                public List<String> orderGoodsCover;
                public Object orderGoodsName;

                public int from;//来自谁给我的
                public int fromUuid;
                public boolean isFocus;

            }
        }
    }

}
