/*
 * Sends a serial to the cart/collect endpoint and hands the reply, parsed into this class with an
 * int result, to the callback.
 */
package tjy.meijipin.shangpin;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_cart_collect extends ParentServerData
{
    public DataBean data;

    public static class DataBean
    {
        public int result;
    }

    public static void load(String serial, HttpUiCallBack<Data_cart_collect> callBack)
    {
        HttpToolAx.urlBase("cart/collect").addQueryParams("serial", serial).send(Data_cart_collect.class, callBack);
    }
}
