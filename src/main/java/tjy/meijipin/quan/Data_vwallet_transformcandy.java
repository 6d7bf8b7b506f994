package tjy.meijipin.quan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_vwallet_transformcandy extends ParentServerData {

    /**
     * Converts amount of the voucher balance into candy at the candy price the screen showed;
     * password is the pay password.
     */
    public static void load(String password, String amount, double price, HttpUiCallBack<Data_vwallet_transformcandy> callBack) {
        HttpToolAx.urlBase("vwallet/transformcandy")
                .addQueryParams("password", password)
                .addQueryParams("amount", amount)
                .addQueryParams("price", price)
                .send(Data_vwallet_transformcandy.class, callBack);
    }
}
