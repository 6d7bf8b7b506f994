package tjy.meijipin.shouye.renwu.shipinxuexi;

import java.util.ArrayList;
import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * The quiz of a video study mission: questions, each with its choices.
 */
public class Data_mission_evaluationpage extends ParentServerData {

    public DataBean data;

    public static void load(String missionIssue, HttpUiCallBack<Data_mission_evaluationpage> callBack) {
        HttpToolAx.urlBase("mission/evaluationpage").get()
                .addQueryParams("missionIssue", missionIssue)
                .send(Data_mission_evaluationpage.class, callBack);
    }

    /**
     * The chosen answer of each answered question, in question order, joined by ",". A question
     * with no choice adds nothing.
     */
    public String getSelect() {
        List<String> selects = new ArrayList<>();
        for (DataBean.EvaluationListBean evaluation : data.evaluationList) {
            for (DataBean.EvaluationListBean.SelectBean select : evaluation.select) {
                if (select.isChecked) {
                    selects.add(select.selVal);
                    break;
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String select : selects) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(select);
        }
        return builder.toString();
    }

    public static class DataBean {
        public List<EvaluationListBean> evaluationList = new ArrayList<>();

        public static class EvaluationListBean {
            public String question;
            public List<SelectBean> select = new ArrayList<>();

            public static class SelectBean {
                public String selVal;
                /**
                 * Set on the device when the user picks this choice.
                 */
                public boolean isChecked;
            }
        }
    }
}
