/*
 * Server model for one page of draw entries, with a loader. load picks the lucky/mylucky or
 * lucky/luckydata endpoint by its flag, sends the page number, page size and issue, and parses the
 * reply into this class for the callback.
 */
package tjy.meijipin.shangpin.baokuan;

import java.io.Serializable;
import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_lucky_luckydata extends ParentServerData {

    public DataBean data;

    public static class DataBean {

        public int totalRecord;
        public int totalPage;
        public int currPage;
        public int pageSize;
        public List<ZhongJiangBean> resultList;

        /**
         * One draw entry; ChouJiangMa treats state 0 as pending and bonusGrade 0 as the top grade.
         */
        public static class ZhongJiangBean implements Serializable {
            public String id;
            public String orderSerial;
            public String serial;
            public String issue;
            public int uuid;
            public String baseHeadImg;
            public String basePhone;
            public String baseGradeImg;
            public String baseGradeName;
            public int baseGrade;
            public int state;
            public String bonusAmount;
            public int bonusGrade;
            public String bonusGradeName;

            /**
             * Returns the name supplied by the server, not a name from the fixed table below.
             */
            public String getBonusGradeStr() {
                return bonusGradeName;
            }

            /**
             * Maps grades 0 to 4 to fixed names, so 1 gives "一等奖"; any grade outside that range,
             * such as 5 or -1, gives "".
             */
            public static String getBonusGradeStr(int grade) {
                String[] grades = {"特等奖", "一等奖", "二等奖", "三等奖", "幸运奖"};
                if (grade >= 0 && grade < grades.length) {
                    return grades[grade];
                }
                return "";
            }
        }
    }

    public static void load(boolean mylucky, String issue, int pageNum, int pageSize, HttpUiCallBack<Data_lucky_luckydata> callBack) {
        HttpToolAx.urlBase(mylucky ? "lucky/mylucky" : "lucky/luckydata")
                .get().setPageNum(pageNum).setPageSize(pageSize)
                .addQueryParams("issue", issue)
                .send(Data_lucky_luckydata.class, callBack);
    }
}
