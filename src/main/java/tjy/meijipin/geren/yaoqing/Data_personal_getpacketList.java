package tjy.meijipin.geren.yaoqing;

import java.util.List;

import tjy.meijipin.geren.Data_personal_index;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * My red packet counts and one page of packets, claimed (state 1) or not (state 0).
 */
public class Data_personal_getpacketList extends ParentServerData {

    public DataBean data;

    public static void load(int state, int pageNum, int pageSize, HttpUiCallBack<Data_personal_getpacketList> callBack) {
        HttpToolAx.urlBase("personal/getpacketList").get()
                .addQueryParams("state", state)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_personal_getpacketList.class, callBack);
    }

    public static class DataBean {
        public RedPacketInfoBean redPacketInfo;
        public PacketListBean packetList = new PacketListBean();

        public static class RedPacketInfoBean {
            public int sendTotal;
            public int sendPacket;
            public int receivePacket;
            public int notRecieve;
            /**
             * Packets still being handed out; revoking takes them all back.
             */
            public int packetRemain;
        }

        public static class PacketListBean {
            public int currPage;
            public int pageSize;
            public int totalPage;
            public int totalRecord;
            public List<HongBaoBean> resultList;

            /**
             * The member the packet went to, with its time, and the count once claimed (state 1).
             */
            public static class HongBaoBean extends Data_personal_index.DataBean.MemberBaseInfoBean {
                public String packetTime;
                public String count;
            }
        }
    }
}
