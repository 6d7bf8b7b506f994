/*
 * Fetches the list of banks with a GET to personal/getbanks and turns the reply into a plain array
 * of names for a list dialog.
 */
package tjy.meijipin.geren.yinghanka;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_getbanks extends ParentServerData {


    public static void load(HttpUiCallBack<Data_personal_getbanks> callBack) {
        HttpToolAx.urlBase("personal/getbanks")
                .get()
                .send(Data_personal_getbanks.class, callBack);

    }


    public List<DataBean> data;

    public static class DataBean {

        /**
         * Bank id that is sent back as bankType when binding.
         */
        public int index;
        public String name;
        public String image;

    }

    /**
     * Keeps the order of data, so position i in the returned array matches data.get(i); the
     * binding screen relies on this to map a picked name back to its index. data must be non-null,
     * and an empty list gives an empty array.
     */
    public String[] getBanks() {
        String[] names = new String[data.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = data.get(i).name;
        }

        return names;
    }

}
