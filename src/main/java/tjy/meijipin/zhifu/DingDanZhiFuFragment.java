/*
 * Drives the payment screen for one order, from pay data passed in or loaded by serial. initViews
 * fills the order amounts and builds ZhiFuJiSuan groups of coupons and wallet balances. It hands
 * them to ZhiFuFangShiControl, whose refresh callback rewrites each group's paid and still-owed
 * text. That callback shows the third-party payment choices only while the balance group leaves an
 * amount unpaid. The pay button confirms when the chosen total exceeds the order total, then
 * passes the result map and the selected third-party tag to ZhiFuCommon.
 */
package tjy.meijipin.zhifu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.daifu.DaiFu_FaQiFragment;
import tjy.meijipin.zhifu.shuzi_zhifu.ShuZiZhiFuFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.MathTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.dialog.DialogTool;
import utils.kkutils.ui.textview.SpanTextTool;

public class DingDanZhiFuFragment extends ParentFragment {

    TextView btn_show_zhifu;
    RadioGroup rg_zhifu_3fang;

    View vg_zhifu_3fang;
    /**
     * Created in initData before any views are filled; the pay button later reads its zhiFuBean,
     * which initViews supplies through init.
     */
    ZhiFuFangShiControl zhiFuFangShiControl;


    TextView tv_zhifu_gouwuquan_after;

    TextView tv_zhifu_youhuiquan_putong_after;

    TextView tv_zhifu_chaojigouwuquan_after;

    TextView tv_zhifu_daijinquan_after;

    TextView tv_zhifu_jifen_after;

    TextView tv_zhifu_shuzi_after;

    TextView tv_zhifu_money_3fang_real;
    View btn_go_shuzi_zhifu;
    TextView tv_zhifu_zong;

    TextView tv_zhifu_gouwuquan_title;
    TextView tv_zhifu_youhuiquan_putong_title;
    TextView tv_zhifu_chaojigouwuquan_title;
    TextView tv_zhifu_daijinquan_title;

    /**
     * Either taken straight from the fragment arguments or set from the loadData response;
     * initViews does nothing while it is null.
     */
    Data_order_orderpay data_order_orderpay;
    /**
     * Comes only from the serial argument, so it stays empty when the fragment was built from pay
     * data.
     */
    String serial;
    TextView tv_zhifu_dingdanhao;

    @Override
    public int initContentViewId() {
        return R.layout.zhifu;
    }



    @Override
    public void initData() {
        // Concatenating with "" turns whatever getArgument returns into a String, so a missing
        // argument leaves the empty default.
        serial = ""+getArgument("serial" , "");
        data_order_orderpay = getArgument("data_order_orderpay" , null);

        titleTool.setTitle("订单支付");
        // The title is first set for a normal payment and replaced when isDaiFu reports that the
        // serial belongs to a pay-for-another order.
        if (Data_order_orderpay.isDaiFu(serial)){
            titleTool.setTitle("订单代付");

        }


        zhiFuFangShiControl = new ZhiFuFangShiControl();

        // Pay data passed in skips the network request; otherwise the order is fetched by serial
        // and the views are built in the callback.
        if (data_order_orderpay!=null){
            initViews();
        }else {
            loadData();
        }

    }

    public void loadData(){
        showWaitingDialog("");
        Data_order_orderpay.load(serial, new HttpUiCallBack<Data_order_orderpay>() {
            @Override
            public void onSuccess(Data_order_orderpay data_order_orderpay) {
                // The waiting dialog is hidden before the data check, so it also closes when
                // isDataOkAndToast rejects the response and no views are built.
                hideWaitingDialog();
                if (data_order_orderpay.isDataOkAndToast()){
                    DingDanZhiFuFragment.this.data_order_orderpay = data_order_orderpay;
                    initViews();
                }
            }
        });
    }


    public void initViews(){
        if (data_order_orderpay==null){
            return;
        }


        Data_order_orderpay.DataBean dBean = data_order_orderpay.data;

        // The "ask someone to pay" title button appears only when no payStoreSerial is set and the
        // order is not an others order. Tapping it opens DaiFu_FaQiFragment with the same data and
        // finishes this activity.
        if (StringTool.isEmpty(dBean.orderPay.payStoreSerial) && !data_order_orderpay.data.orderPay.isOthers()){
            TextView tv = titleTool.setTitleRightTv("找人代付", new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    DaiFu_FaQiFragment.byData(data_order_orderpay).go();
                    getActivity().finish();
                }
            });
            UiTool.setTextColor(tv , R.color.index_hongse);
        }



        setTextView(tv_zhifu_dingdanhao ,dBean.orderPay.orderSerial  );
        setTextView(parent , R.id.tv_zhifu_dingdan_jine ,  Common.getPrice(dBean.orderPay.amount)  );
        setTextView(parent , R.id.tv_zhifu_dingdan_yunfei ,   Common.getPrice(dBean.orderPay.freight)    );
        setTextView(parent , R.id.tv_zhifu_dingdan_jine_all ,   Common.getPrice(dBean.orderPay.total)    );


        // Each coupon group gets its cap in money from the matching orderPay field; the
        // calculation in ZhiFuJiSuan applies these caps.
        ZhiFuJiSuan.Group groupGouWuQuan = null;
        {
            ZhiFuJiSuan.Quan quan1 = new ZhiFuJiSuan.Quan(false , "提货券", 1,  0 , false);
            ZhiFuJiSuan.Quan quan2 = new ZhiFuJiSuan.Quan(false , "购物券", 1,  0 , false);
            groupGouWuQuan = new ZhiFuJiSuan.Group();
            groupGouWuQuan.addQuan(quan1);
            groupGouWuQuan.addQuan(quan2);
            groupGouWuQuan.maxMoney = dBean.orderPay.couponAmountMaxUse;
        }
        ZhiFuJiSuan.Group groupYouHuiQuan = null;
        {
            ZhiFuJiSuan.Quan quan1 = new ZhiFuJiSuan.Quan(false , "普通优惠券", 1,  0 , false);
            groupYouHuiQuan = new ZhiFuJiSuan.Group();
            groupYouHuiQuan.addQuan(quan1);
            groupYouHuiQuan.maxMoney = dBean.orderPay.discountAmountMaxuse;
        }
        ZhiFuJiSuan.Group groupChaoJiGouWuQuan = null;
        {
            ZhiFuJiSuan.Quan quan1 = new ZhiFuJiSuan.Quan(false , "超级购物券", 386,  0 , false);
            groupChaoJiGouWuQuan = new ZhiFuJiSuan.Group();
            groupChaoJiGouWuQuan.addQuan(quan1);
            groupChaoJiGouWuQuan.maxMoney = dBean.orderPay.superCouponAmountMaxuse;
        }
        ZhiFuJiSuan.Group groupDaiJinQuan = null;
        {
            ZhiFuJiSuan.Quan quan1 = new ZhiFuJiSuan.Quan(false , "代金券", 0.01,  0 , false);
            groupDaiJinQuan = new ZhiFuJiSuan.Group();
            groupDaiJinQuan.addQuan(quan1);
            groupDaiJinQuan.maxMoney = dBean.orderPay.vwalletAmountMaxUse;
        }
        // The first Quan argument in this group is true only when the server listed that pay
        // method, since it tests the matching payMethods field for null.
        ZhiFuJiSuan.Group groupYue = null;
        {
            // The last count argument is the balance in 0.01 steps, divided with MathTool.chu so no
            // step is lost to float noise; for example a cwalletRemain of 12.5 gives 1250.
            ZhiFuJiSuan.Quan quan1 = new ZhiFuJiSuan.Quan(dBean.payMethods.CWALLET != null , "余额", 0.01,  (int) MathTool.chu(dBean.cwalletRemain, 0.01) , true);
            ZhiFuJiSuan.Quan quan2 = new ZhiFuJiSuan.Quan(dBean.payMethods.VWALLET != null , "购物券", 0.01,  (int) MathTool.chu(dBean.couponRemain, 0.01) , true);
            // Besides its own balance count, the coupon balance is also held to the order's coupon
            // limit, and the candy balance to its own limit below.
            quan2.maxCanUse = dBean.orderPay.couponAmountMaxUse;
            ZhiFuJiSuan.Quan quan3 = new ZhiFuJiSuan.Quan(dBean.payMethods.CANDY != null , "糖果", 0.01,  (int) MathTool.chu(dBean.candyRemain, 0.01) , true);
            quan3.maxCanUse = dBean.orderPay.candyAmountMaxUse;

            groupYue = new ZhiFuJiSuan.Group();
            groupYue.addQuan(quan1);
            groupYue.addQuan(quan2);
            groupYue.addQuan(quan3);
            // A very large group cap, so the balances are limited by their own counts and
            // maxCanUse values rather than by the group.
            groupYue.maxMoney = 1000000000;
        }
        // The order total is the amount the groups are applied against; the groups are passed in
        // the order the constructor takes them.
        ZhiFuJiSuan.ZhiFuBean zhiFuBean = new ZhiFuJiSuan.ZhiFuBean(dBean.orderPay.total , groupGouWuQuan , groupYouHuiQuan ,groupChaoJiGouWuQuan ,  groupYue , groupDaiJinQuan );



        // The callback redraws every title and result line each time the control recalculates, so
        // the texts always follow the current choices.
        zhiFuFangShiControl.init(parent, zhiFuBean, new ZhiFuFangShiControl.OnZhiFuRefresh() {
            @Override
            public void onRefresh(ZhiFuJiSuan.ZhiFuBean zhiFuBean) {
                tv_zhifu_gouwuquan_title.setText(new SpanTextTool("")
                        .addString("使用提货券和购物券(最多可用" , R.color.tv_h2)
                        .addString(Common.getPrice2RMB( dBean.orderPay.couponAmountMaxUse ) , R.color.index_hongse)
                        .addString(")" , R.color.tv_h2)
                .builder);
                // Uses the helper further down: the amount this group actually covers, plus the
                // amount still owed after it.
                tv_zhifu_gouwuquan_after.setText(getZhiFuString(zhiFuBean.groupGouWuQuan.getAfterRealUse() , zhiFuBean.groupGouWuQuan.getAfterNeed() ));

                tv_zhifu_youhuiquan_putong_title.setText(new SpanTextTool("")
                        .addString("使用普通优惠券(最多可用" , R.color.tv_h2)
                        .addString(""+dBean.orderPay.discountCountMaxuse  , R.color.index_hongse)
                        .addString("张)" , R.color.tv_h2)
                        .builder);
                tv_zhifu_youhuiquan_putong_after.setText(getZhiFuString(zhiFuBean.groupYouHuiQuan.getAfterRealUse() , zhiFuBean.groupYouHuiQuan.getAfterNeed() ));

                tv_zhifu_chaojigouwuquan_title.setText(new SpanTextTool("")
                        .addString("使用超级购物券(最多可用" , R.color.tv_h2)
                        .addString(""+dBean.orderPay.superCouponCountMaxuse  , R.color.index_hongse)
                        .addString("张)" , R.color.tv_h2)
                        .builder);
                tv_zhifu_chaojigouwuquan_after.setText(getZhiFuString(zhiFuBean.groupChaoJiGouWuQuan.getAfterRealUse() , zhiFuBean.groupChaoJiGouWuQuan.getAfterNeed() ));


                tv_zhifu_daijinquan_title.setText(new SpanTextTool("")
                        .addString("使用代金券(最多可用" , R.color.tv_h2)
                        .addString(Common.getPrice2RMB( dBean.orderPay.vwalletAmountMaxUse ) , R.color.index_hongse)
                        .addString(")" , R.color.tv_h2)
                        .builder);
                tv_zhifu_daijinquan_after.setText(getZhiFuString(zhiFuBean.groupDaiJinQuan.getAfterRealUse() , zhiFuBean.groupDaiJinQuan.getAfterNeed() ));


                // The balance group's line reports what the wallets cover and what remains after
                // every group has been applied.
                tv_zhifu_jifen_after.setText(getZhiFuString(zhiFuBean.groupYue.getAfterRealUse() , zhiFuBean.groupYue.getAfterNeed() ));

                // Shows nothing paid by this method and the full remainder left after the balance
                // group.
                tv_zhifu_shuzi_after.setText(getZhiFuString(0 , zhiFuBean.groupYue.getAfterNeed() ));
                // A positive remainder opens the third-party section with that amount, and
                // initPayMethd sets up the radio group and the pay button for it. With nothing
                // owed the section is hidden and the button is enabled with a plain pay label.
                if (zhiFuBean.groupYue.getAfterNeed()>0){
                    vg_zhifu_3fang.setVisibility(View.VISIBLE);
                    setTextView(tv_zhifu_money_3fang_real , Common.getPrice2RMB(zhiFuBean.groupYue.getAfterNeed()));
                    data_order_orderpay.data.initPayMethd(rg_zhifu_3fang , btn_show_zhifu);
                }else{
                    vg_zhifu_3fang.setVisibility(View.GONE);
                    btn_show_zhifu.setEnabled(true);
                    setTextView(btn_show_zhifu , "去支付");
                }

                // The grand total shown is the sum of what all groups actually use, which can be
                // above the order total when coupons overshoot.
                setTextView(tv_zhifu_zong , Common.getPrice2RMB( zhiFuBean.getUseAllReal() ));
            }
        });
    }

    /**
     * Builds the "paid X" text and appends ", still to pay Y" only when need is positive. Real 30
     * with need 0 gives one clause; real 30 with need 20 gives both.
     */
    public SpannableStringBuilder getZhiFuString(double real , double need){
        SpanTextTool s = new SpanTextTool("").addString("实际支付 "  , R.color.tv_h2).addString(Common.getPrice2RMB(real )  , R.color.index_hongse);
        if (need>0){
            s.addString(", 还需支付 "  , R.color.tv_h2).addString(Common.getPrice2RMB(need)  , R.color.index_hongse);
        }


        return s.builder;
    }

    @Override
    public void initListener() {
        // Opens ShuZiZhiFuFragment from its button.
        bindFragmentBtn(btn_go_shuzi_zhifu ,  new ShuZiZhiFuFragment());

        btn_show_zhifu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {


                // When the amount covered exceeds the order total, a dialog warns of the overshoot
                // and calls zhiFu only on "continue paying". The second button, "modify", gets no
                // listener here.
                if (zhiFuFangShiControl.zhiFuBean.getUseAllReal()> zhiFuFangShiControl.zhiFuBean.allMoney  ){
                    DialogTool.initNormalQueDingDialog("" ,
                            "实际支付金额超过了订单金额，您可以减少使用券的数量，差额通过其他方式支付，是否继续支付？" , "继续支付", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    zhiFu();
                                }
                            }, "修改").show();
                }else {
                    zhiFu();
                }

            }
        });
    }

    /**
     * Sends the order, its pay serial, the chosen amounts per method and the radio group's tag as
     * a String; a null tag becomes the text "null". The activity finishes when ZhiFuCommon runs
     * the callback.
     */
    public  void zhiFu(){
        ZhiFuCommon.showOrderZhiFu(data_order_orderpay ,data_order_orderpay.data.orderPay.serial , zhiFuFangShiControl.zhiFuBean.getResultMap() , ""+rg_zhifu_3fang.getTag() , new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        });
    }


    /**
     * Builds the fragment from a serial only, so initData will load the pay data over the network.
     */
    public static ParentFragment byData(String serial){
        Bundle bundle = new Bundle();
        bundle.putString("serial" , serial);
        ParentFragment f = new DingDanZhiFuFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Builds the fragment from pay data already loaded, so initData skips the network request; the
     * key must match the one initData reads.
     */
    public static ParentFragment byData (Data_order_orderpay data_order_orderpay){
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_order_orderpay" , data_order_orderpay);
        ParentFragment f = new DingDanZhiFuFragment();
        f.setArguments(bundle);
        return f;
    }

}
