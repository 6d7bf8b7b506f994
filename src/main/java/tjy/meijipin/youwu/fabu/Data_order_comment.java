/*
 * Submits a review for one ordered product. load picks the endpoint by order kind and sends the
 * ratings, text and media as query parameters, then hands the reply to the callback.
 */
package tjy.meijipin.youwu.fabu;

import tjy.meijipin.geren.dingdan.Data_order_detail;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

//订单商品评价
public class Data_order_comment extends ParentServerData {

        /**
         * imgs is sent as "media" and videoType as "mediatype". star, serviceStar and productStar
         * are sent as given.
         */
        public static void load(String imgs, String productComment, Data_order_detail.OrderBean.GoodsesBean bean, int star, int serviceStar, int productStar, int videoType, HttpUiCallBack<Data_order_comment> callback) {
                // Orders where isBianLiDian is true go to store/order/comment, and others go to
                // order/comment. Both branches send the same eight parameters, so a new parameter
                // must be added to both. bean.order is read here and must not be null.
                if (bean.order.isBianLiDian()){
                        //store/order/comment
                        HttpToolAx.urlBase("store/order/comment")
                                .addQueryParams("orderGoodsId", bean.id)//订单商品id
                                .addQueryParams("orderSerial", bean.orderSerial)
                                .addQueryParams("star", star)
                                .addQueryParams("serviceStar",serviceStar)
                                .addQueryParams("productStar",productStar)
                                .addQueryParams("content", productComment)//评价内容
                                .addQueryParams("media", imgs)
                                .addQueryParams("mediatype", videoType)
                                .send(Data_order_comment.class, callback);
                }else {
                        //order/comment
                        HttpToolAx.urlBase("order/comment")
                                .addQueryParams("orderGoodsId", bean.id)//订单商品id
                                .addQueryParams("orderSerial", bean.orderSerial)
                                .addQueryParams("star", star)
                                .addQueryParams("serviceStar",serviceStar)
                                .addQueryParams("productStar",productStar)
                                .addQueryParams("content", productComment)//评价内容
                                .addQueryParams("media", imgs)
                                .addQueryParams("mediatype", videoType)
                                .send(Data_order_comment.class, callback);
                }


        }
}
