/*
 * Loads the paged list from personal/pwalletlist without a queryType and parses it into the same
 * DataBean shape as Data_personal_cwalletlist, so both replies share one data layout.
 */
package tjy.meijipin.geren.yue;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_pwalletlist extends ParentServerData {

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_personal_pwalletlist> callBack) {
        HttpToolAx.urlBase("personal/pwalletlist")
                .get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_personal_pwalletlist.class, callBack);
    }


    public Data_personal_cwalletlist.DataBean data;

}
