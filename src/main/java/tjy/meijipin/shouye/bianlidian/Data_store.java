/*
 * Requests one page of stores from the store endpoint and hands the parsed reply to callBack. The
 * device's latitude and longitude go along as query parameters only when MapTool.location is set.
 */
package tjy.meijipin.shouye.bianlidian;

import java.util.List;

import tjy.meijipin.ditu.MapTool;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeinfo_info;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of the offline stores, nearest first when MapTool has a position.
 */
public class Data_store extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_store> callBack) {
        HttpToolAx http = HttpToolAx.urlBase("store").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize);
        // When there is no location, no coordinates are sent at all, rather than zeros.
        if (MapTool.location != null) {
            http.addQueryParams("latitude", MapTool.location.getLatitude())
                    .addQueryParams("longitude", MapTool.location.getLongitude());
        }
        http.send(Data_store.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        /**
         * Items are the same Serializable StoreInfo type that the managed-store screen uses, so an
         * entry can be passed on whole.
         */
        public List<Data_storeinfo_info.StoreInfo> resultList;
    }
}
