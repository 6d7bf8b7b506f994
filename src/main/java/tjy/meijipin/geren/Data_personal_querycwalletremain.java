/*
 * Fetches the cwallet balance by GET from personal/querycwalletremain; setYue chains load with a
 * callback that writes the balance, formatted by Common.getPrice2, into one text view.
 */
package tjy.meijipin.geren;

import android.view.View;

import dortaro.common.Common;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;

/**
 * My balance (cwallet).
 */
public class Data_personal_querycwalletremain extends ParentServerData {

    public DataBean data;

    public static void load(HttpUiCallBack<Data_personal_querycwalletremain> callBack) {
        HttpToolAx.urlBase("personal/querycwalletremain").get()
                .send(Data_personal_querycwalletremain.class, callBack);
    }

    /**
     * Loads the balance and shows it in the text view tvId under parent.
     */
    public static void setYue(final View parent, final int tvId) {
        // The text is set later, when the reply arrives, so parent must still hold the wanted view
        // then; when isDataOkAndToast is false the text view keeps its old text.
        load(new HttpUiCallBack<Data_personal_querycwalletremain>() {
            @Override
            public void onSuccess(Data_personal_querycwalletremain data) {
                if (data.isDataOkAndToast()) {
                    UiTool.setTextView(parent, tvId, Common.getPrice2(data.data.remain));
                }
            }
        });
    }

    public static class DataBean {
        public double remain;
    }
}
