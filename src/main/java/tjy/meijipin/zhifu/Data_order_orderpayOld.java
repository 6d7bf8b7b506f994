/*
 * Deprecated response model and loaders for an order's payment page. load always calls
 * order/orderpay with the serial as given, and loadByQrCode calls a store QR code endpoint. The
 * data bean holds remaining balances per wallet and coupon remains as objects. It inherits
 * PayMethd, whose initPayMethd ties an Alipay/WeChat radio group to a pay button and disables the
 * button for a channel set to 0.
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

@Deprecated
public class Data_order_orderpayOld extends ParentServerData {
    /**
     * No prefix handling happens here; the serial is sent unchanged.
     */
    public static void load(String serial, HttpUiCallBack<Data_order_orderpayOld> httpUiCallBack) {
        HttpToolAx.urlBase("order/orderpay")
                .addQueryParams("serial", serial)
                .send(Data_order_orderpayOld.class, httpUiCallBack);
    }

    public static void loadByQrCode(String qrCode, HttpUiCallBack<Data_order_orderpayOld> httpUiCallBack) {
        HttpToolAx.urlBase("storeorder/qrcodepay")
                .addQueryParams("qrcode", qrCode)
                .send(Data_order_orderpayOld.class, httpUiCallBack);

    }


    public DataBean data;

    /**
     * Alipay and Weixin start at 1 (usable), and 0 switches that channel off. A site value of 1
     * reorders the buttons in initPayMethd.
     */
    public static class PayWay implements Serializable {
        public int Alipay = 1;
        public int Weixin=1;
        public int site;
    }

    public static class PayMethd implements Serializable {


        public PayWay payWay = new PayWay();

        public void initPayMethd(final RadioGroup radioGroup, final TextView btn) {

            // When site is 1 the group is rebuilt as WeChat, a 10dp spacer, then Alipay. The
            // button views are fetched before removeAllViews, so the same views and ids are
            // reused.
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

            // The label is saved before the listener exists, so choosing an enabled channel after
            // a disabled one puts back the original text.
            final String oldText = btn.getText().toString();

            radioGroup.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (checkedId == R.id.rb_zhifu_zhifubao) {
                                // The chosen channel's name goes into the group's tag for later
                                // reads.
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

            // Checking the first child after the listener is attached triggers it once, so the
            // button's initial state matches the default channel.
            radioGroup.check(radioGroup.getChildAt(0).getId());
        }
    }

    /**
     * Inherits payWay and initPayMethd, so the same response object can drive the channel radio
     * group.
     */
    public static class DataBean extends PayMethd {


        public double vremain;
        public double sremain;
        public double cremain;
        public double premain;

        public OrderPayBean orderPay;

        /**
         * These coupon remains are objects holding a uuid, a face value and a remaining count.
         */
        public CouponRemainBean couponRemain;
        public CouponRemainBean discountRemain;

        public CouponRemainBean ladingRemain;
        public int superCouponRemain;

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
            public double couponAmountMaxuse;

            public String thirdAmount;
            public String mothed;

            public String supercouponAmount;

            public String pwalletAmount;//报单积分
            public String cwalletAmount;
            public String bonusIssue;

            public double freight;//邮费

            /**
             * 提货卷数量限制
             */
            public String ladingCount;
            public String ladingAmount;//提货券抵扣金额

            public String payStoreSerial;

            /**
             * The order counts as a store order whenever payStoreSerial is non-empty.
             */
            public boolean isBianLiDian() {
                return StringTool.notEmpty(payStoreSerial);
            }

            public double superCouponAmountMaxuse;
            public String supercouponCount;

            public String swalletAmount;
            public double vwalletAmountMaxUse;//微粒钻最高可以抵扣多少钱
            public String superCouponCountMaxuse;
            public String showOrderSerial;
            public int payOrderStoreType=-1;
        }


        /**
         * Each field is one payment method entry, carrying its key, name, image and index.
         */
        public static class PayMethodsParentBean implements Serializable {


            public PayMethodsBean ALIPAY;
            public PayMethodsBean COUPON;
            public PayMethodsBean DISCOUNT;
            public PayMethodsBean SUPERCOUPON;
            public PayMethodsBean VWALLET;
            public PayMethodsBean LADING;
            public PayMethodsBean SWALLET;
            public PayMethodsBean CWALLET;
            public PayMethodsBean PWALLET;
            public PayMethodsBean WEIXIN;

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
