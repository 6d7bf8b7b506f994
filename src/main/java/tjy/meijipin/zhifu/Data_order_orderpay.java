/*
 * Response model and loaders for an order's payment page. load fetches by order serial. When the
 * serial carries the prefix added by getDaifuSerial, load strips it and calls the pay-for-another
 * endpoint instead. loadByQrCode fetches the page for a store QR code. The returned data holds
 * remaining balances, the order's pay details and the offered methods. It inherits PayMethd, whose
 * initPayMethd wires an Alipay/WeChat radio group to a pay button.
 */
package tjy.meijipin.zhifu;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import java.io.Serializable;

import tjy.meijipin.R;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;

public class Data_order_orderpay extends ParentServerData {

    /**
     * This marker is prepended to a serial to route it to the pay-for-another page. load and
     * isDaiFu both test for it with startsWith.
     */
    final static String daifu = "代付";

    /**
     * For example, serial "A1" becomes the prefix plus "A1". load later removes exactly
     * daifu.length() characters to get "A1" back.
     */
    public static String getDaifuSerial(String serial){
        return daifu + serial;
    }

    /**
     * serial must be non-null, since startsWith is called on it directly.
     */
    public static boolean isDaiFu(String serial) {
        return serial.startsWith(daifu);
    }

    public static void load(String serial, HttpUiCallBack<Data_order_orderpay> httpUiCallBack) {
        String url = "order/orderpay";
        // This is the same test as isDaiFu. Both the endpoint and the serial sent change only for
        // prefixed serials.
        if (serial.startsWith(daifu)) {
            url = "order/otherspaypage";
            // Drops the prefix.
            serial = serial.substring(daifu.length());
        }

        // The query always carries the bare serial, whichever endpoint was chosen.
        HttpToolAx.urlBase(url)
                .addQueryParams("serial", serial)
                .send(Data_order_orderpay.class, httpUiCallBack);
    }

    public static void loadByQrCode(String qrCode, HttpUiCallBack<Data_order_orderpay> httpUiCallBack) {
        HttpToolAx.urlBase("store/order/qrcodepay")
                .addQueryParams("qrcode", qrCode)
                .send(Data_order_orderpay.class, httpUiCallBack);

    }


    public DataBean data;

    /**
     * A channel value of 0 disables it, and both channels default to 1 (enabled). A site value of
     * 1 makes initPayMethd put WeChat before Alipay.
     */
    public static class PayWay implements Serializable {
        public int Alipay = 1;
        public int Weixin=1;
        public int site;
    }

    public static class PayMethd implements Serializable {


        public PayWay payWay = new PayWay();

        /**
         * Rearranges the radio buttons when needed and makes the pay button follow the chosen
         * channel. It then selects the first button, so the button's state is set right away.
         */
        public void initPayMethd(final RadioGroup radioGroup, final TextView btn) {

            // The two buttons are looked up before removeAllViews and then added back with their
            // ids intact. The group ends up as WeChat, a 10dp spacer, then Alipay, and any other
            // children are dropped.
            if (payWay.site == 1) {
                View rb_zhifu_zhifubao = radioGroup.findViewById(R.id.rb_zhifu_zhifubao);
                View rb_zhifu_weixin = radioGroup.findViewById(R.id.rb_zhifu_weixin);
                radioGroup.removeAllViews();
                radioGroup.addView(rb_zhifu_weixin);
                Space space = new Space(radioGroup.getContext());
                UiTool.setWH(space, CommonTool.dip2px(10), 0);
                radioGroup.addView(space);
                radioGroup.addView(rb_zhifu_zhifubao);
            }

            // The label is captured once, before any change, so re-enabling restores the original
            // text rather than the paused text.
            final String oldText = btn.getText().toString();

            radioGroup.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (checkedId == R.id.rb_zhifu_zhifubao) {
                                // The group's tag records the selected channel name, for code that
                                // reads the group later.
                                radioGroup.setTag("Alipay");
                                if (payWay.Alipay == 0) {
                                    btn.setEnabled(false);
                                    UiTool.setTextView(btn, "暂停使用");
                                } else {
                                    btn.setEnabled(true);
                                    UiTool.setTextView(btn, oldText);
                                }

                            } else if (checkedId == R.id.rb_zhifu_weixin) {
                                radioGroup.setTag("Weixin");
                                if (payWay.Weixin == 0) {
                                    btn.setEnabled(false);
                                    UiTool.setTextView(btn, "暂停使用");

                                } else {
                                    btn.setEnabled(true);
                                    UiTool.setTextView(btn, oldText);
                                }
                            }
                        }
                    }
            );

            // The listener is set before this check, so selecting the first child runs it and
            // applies that channel's enabled state. When site is 1 the first child is the WeChat
            // button. An empty group would make getChildAt(0) null.
            radioGroup.check(radioGroup.getChildAt(0).getId());
        }
    }

    /**
     * Extending PayMethd lets payWay be read from the same response as the order data.
     */
    public static class DataBean extends PayMethd {


        public double couponRemain;
        public double vwalletRemain;
        public double cwalletRemain;
        public double candyRemain;

        public OrderPayBean orderPay;


        public PayMethodsParentBean payMethods;

        public static class OrderPayBean implements Serializable {
            public double uuid;
            public double state;
            public String serial;

            public String orderType;
            public String orderSerial;
            public double total;

            public String discountAmount;
            public double amount;
            public String discountCount;
            public double discountAmountMaxuse;
            public String discountCountMaxuse;
            public String couponCount;
            public String couponAmount;
            public double couponAmountMaxUse;

            public String thirdAmount;
            public String mothed;
            /**
             * 即享币总量
             */
            public double candyTotalBonus;
            public double candyAmountMaxUse;
            public String supercouponAmount;
            public String candyAmount;

            public String pwalletAmount;//报单积分
            public String cwalletAmount;
            public int isothers;

            public String bonusIssue;

            /**
             * Only a value of 1 counts. Data_order_pay uses this to send payment to the
             * pay-for-another endpoint.
             */
            public boolean isOthers() {
                return isothers == 1;
            }

            public double freight;//邮费

            /**
             * 提货卷数量限制
             */
            public String ladingCount;
            public String ladingAmount;//提货券抵扣金额

            public double superCouponAmountMaxuse;
            public String supercouponCount;

            public String swalletAmount;
            public double vwalletAmountMaxUse;//微粒钻最高可以抵扣多少钱

            public String superCouponCountMaxuse;
            public String showOrderSerial;//带前缀的订单号
            public String payStoreSerial;

            /**
             * Any non-empty store serial marks a store order. Data_order_pay then switches to the
             * store payment endpoint.
             */
            public boolean isBianLiDian() {
                return StringTool.notEmpty(payStoreSerial);
            }

        }


        /**
         * There is one field per payment method key, each holding that method's key, name, image
         * and index.
         */
        public static class PayMethodsParentBean implements Serializable {


            public PayMethodsBean ALIPAY;
            public PayMethodsBean DISCOUNT;
            public PayMethodsBean SUPERCOUPON;
            public PayMethodsBean VWALLET;
            public PayMethodsBean LADING;
            public PayMethodsBean SWALLET;
            public PayMethodsBean CWALLET;
            public PayMethodsBean PWALLET;
            public PayMethodsBean WEIXIN;

            public PayMethodsBean CANDY;

        }

        public static class PayMethodsBean implements Serializable {

            public String key;

            public String name;

            public String image;

            public int index;

        }

        public static class CouponRemainBean implements Serializable {

            public int uuid;

            public double facevalue;

            public int remain;

        }
    }
}
