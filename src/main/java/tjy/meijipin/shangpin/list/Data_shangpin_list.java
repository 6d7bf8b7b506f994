/*
 * Loads one page of the product list from the server and parses the response into this class,
 * whose DataBean holds the paging counters and the goods of that page. The only method picks an
 * endpoint from the flags and serial, adds the filter, sort and paging parameters, and sends the
 * request. The result goes to the caller's callback.
 */
package tjy.meijipin.shangpin.list;

import java.util.List;

import tjy.meijipin.shangpin.Data_goods_details;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;

public class Data_shangpin_list extends ParentServerData {
    public DataBean data;

    public static class DataBean {
        public int pageSize;
        public int totalPage;
        public int currPage;
        public int totalRecord;
        public List<Data_goods_details.DataBean.GoodsBean> resultList;
    }

    public static void load(boolean isGouWuQuan, String keyword, String serial, String sub,
                            String sortField, String sort, int pageNum, int pageSize,
                            HttpUiCallBack<Data_shangpin_list> callBack) {
        // Endpoint choice, traced: a non-empty serial such as "abc" gives category/categorypage,
        // and an empty serial gives category/search. The coupon flag replaces either one. A serial
        // containing "theme" overrides all of these, because that check runs last.
        String url = "category/" + (StringTool.notEmpty(serial) ? "categorypage" : "search");
        if (isGouWuQuan) {
            url = "category/coupon";
        }
        String theme = "";
        // For a theme, the "theme" prefix is stripped to get the id. Serial "theme12" with an
        // empty sub sends themeId "12"; a sub of "theme15" sends "15" instead.
        if (serial != null && serial.contains("theme")) {
            // a selected sub theme takes precedence over the parent theme
            theme = (StringTool.notEmpty(sub) ? sub : serial).replace("theme", "");
            url = "category/themepage";
        }
        HttpToolAx httpTool = HttpToolAx.urlBase(url).get()
                .addQueryParams("keyword", keyword)
                .addQueryParams("serial", serial)
                .addQueryParams("themeId", theme)
                .addQueryParams("sub", sub)
                .addQueryParams("sortField", sortField)
                .addQueryParams("sort", sort)
                .setPageNum(pageNum)
                .setPageSize(pageSize);
        httpTool.getQueryMap().put("keyword", keyword);
        httpTool.send(Data_shangpin_list.class, callBack);
    }
}
