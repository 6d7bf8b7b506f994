/*
 * Models the paged content feed reply and picks which server path serves it. load chooses the path
 * from the text of its url argument and sends the page number and size. It also sends the whole
 * url string as the "type" parameter and parses the reply into ListBean, whose resultList holds
 * MediaBean items. MediaBean is Serializable and adds helpers that read its type and relationType
 * codes and shorten its text for display.
 */
package tjy.meijipin.youwu;

import java.io.Serializable;
import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_content_list extends ParentServerData {
        public Data_content_list.DataBean data;

        public static class DataBean {

                public Data_content_list.DataBean.ListBean list;

                public static class ListBean {
                        public int pageSize;
                        public int currPage;
                        public int totalRecord;
                        public int totalPage;

                        public List<Data_content_list.DataBean.ListBean.MediaBean> resultList;

                        public static class MediaBean implements Serializable {
                                public String id;
                                public int categoryId;

                                public String keyword;

                                public int type;//0图文1视频
                                public String text;
                                public String uuid;
                                public String nickName;
                                public String headImage;
                                public String coverImage;
                                public List<String> medias;
                                public int likeTotal;
                                public int commnetTotal;
                                public int forwardTotal;
                                public int clickGoodsTotal;
                                public String time;
                                public int state;
                                public String stateDesc;
                                public int visitTotal;
                                public String typeName;

                                public boolean doLike;
                                public boolean doFocus;
                                public String tagKey="";

                                //关联信息
                                //1店铺2商品
                                public String relationName;
                                public String relationPrice;
                                public String relationImage;
                                public String relationSerial;
                                /**
                                 * Starts at -1, so until the reply sets it to 1 or 2, both
                                 * hasRelationGoods and hasRelationStore return false.
                                 */
                                public int relationType=-1;
                                public boolean hasRelationGoods(){//商品
                                        return relationType==2;
                                }
                                public boolean hasRelationStore(){//店铺
                                        return relationType==1;
                                }

                                //关联产品
                                public String getRelationSerialAndUUId() {
                                        // Adds the content id as a "contentId" pair after the
                                        // serial: serial "A1" and id "9" give "A1&contentId=9". A
                                        // null relationSerial makes the result start with "null".
                                        return relationSerial+"&contentId="+id;
                                }

                                public boolean isShiPin() {
                                        return type==1;
                                }
                                public boolean isTuPian() {
                                        return type==0;
                                }

                                public String getTextShort() {
                                        // Text longer than 50 chars keeps its first 50 plus "...",
                                        // so 60 chars become a 53-char string, while exactly 50
                                        // comes back unchanged. A null text throws
                                        // NullPointerException here.
                                        if (text.length()>50){
                                                return text.substring(0,50)+"...";
                                        }else {
                                                return text;
                                        }
                                }
                        }
                }
        }

        public static void load(int pageNum, int pageSize, String url, HttpUiCallBack<Data_content_list> callback) {
                String path;
                // The "searchUuid" test picks personalinfo or list first, but the "&keywords="
                // test runs after it and wins. So "searchUuid=1&keywords=x" is sent to
                // search/searchcontent.
                if (url.contains("searchUuid")){
                        path= "content/personalinfo";
                }else {
                        path= "content/list";
                }
                if (url.contains("&keywords=")){
                        path= "search/searchcontent";
                }
                // Whichever path was chosen, the full url string is passed as "type".
                HttpToolAx.urlBase(path).get()
                        .setPageNum(pageNum).setPageSize(pageSize)
                        .addQueryParams("type",url)
                        .send(Data_content_list.class,callback);
        }

}
