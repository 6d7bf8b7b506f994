package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import tjy.meijipin.geren.dingdan.Data_order_detail;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shouye.bianlidian.BianLiDianFragment;
import tjy.meijipin.shouye.bianlidian.ShangPinXiangQingBianLiDianFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.dingdan.BianLiDianGuanLiSaoMaDingDanXiangQingFragment;
import tjy.meijipin.zhifu.Data_order_orderpay;
import tjy.meijipin.zhifu.DingDanZhiFuFragment;

import dortaro.parent.ParentActivity;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.SaoMaTool;
import utils.kkutils.http.HttpUiCallBack;

/**
 * Scanning codes, and what a scanned code does on the screen that scanned it:
 * in the store manager's cashier a goods code of the store goes into the cashier cart, and any
 * other code is taken as a customer's pickup code (the pickup order opens); in a store a goods
 * code goes into my cart of that store; anywhere else it is a store's pay code (the order opens
 * for payment).
 */
public class SaoMaUtils {

    /**
     * Starts a scan; the result comes back to fragment.onActivityResult, which hands it to
     * parseScan.
     */
    public static void scan(Fragment fragment) {
        SaoMaTool.startScan(fragment);
    }

    public static void parseScan(final Fragment fragment, int requestCode, int resultCode, Intent data) {
        SaoMaTool.parseResult(requestCode, resultCode, data, new SaoMaTool.OnSaoMaSuccess() {
            @Override
            public void onSuccess(String contents) {
                parseScanImp(fragment, contents);
            }
        });
    }

    /**
     * Acts on a scanned (or typed) code.
     */
    public static void parseScanImp(Fragment fragment, String content) {
        if (fragment instanceof BianLiDianGuanLiShouYinTaiFragment) {
            scanShouYinTai(((BianLiDianGuanLiShouYinTaiFragment) fragment).storeSerial, content);
        } else if (fragment instanceof BianLiDianFragment) {
            scanBianLiDianGoods(((BianLiDianFragment) fragment).storeSerial, content);
        } else {
            scanPay(content);
        }
    }

    /**
     * Cashier: a goods code goes into the cashier cart (which reloads on the cart broadcast);
     * otherwise the code is looked up as a pickup code.
     */
    static void scanShouYinTai(final String storeSerial, final String content) {
        ParentActivity.showWaitingDialogStac("");
        Data_goods_details.loadBianLiDianByCode(content, storeSerial, new HttpUiCallBack<Data_goods_details>() {
            @Override
            public void onSuccess(final Data_goods_details goods) {
                if (goods.isDataOk() && goods.data != null && goods.data.goods != null) {
                    ParentActivity.hideWaitingDialogStac();
                    ShangPinXiangQingBianLiDianFragment.showGuiGe(true, storeSerial, goods, null);
                    return;
                }
                Data_order_detail.loadTakeCode(content, new HttpUiCallBack<Data_order_detail>() {
                    @Override
                    public void onSuccess(Data_order_detail order) {
                        ParentActivity.hideWaitingDialogStac();
                        if (order.isDataOk()) {
                            BianLiDianGuanLiSaoMaDingDanXiangQingFragment.byData(content).go();
                        } else {
                            // Neither: say why the goods lookup failed.
                            CommonTool.showToast(goods.msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shopping in a store: the scanned goods goes into my cart of that store (its specs are asked
     * for first when it has any).
     */
    static void scanBianLiDianGoods(final String storeSerial, String content) {
        ParentActivity.showWaitingDialogStac("");
        Data_goods_details.loadBianLiDianByCode(content, storeSerial, new HttpUiCallBack<Data_goods_details>() {
            @Override
            public void onSuccess(Data_goods_details goods) {
                ParentActivity.hideWaitingDialogStac();
                if (goods.isDataOkAndToast()) {
                    ShangPinXiangQingBianLiDianFragment.showGuiGe(false, storeSerial, goods, null);
                }
            }
        });
    }

    /**
     * A store's pay code: the order it stands for opens on the payment screen.
     */
    static void scanPay(String content) {
        ParentActivity.showWaitingDialogStac("");
        Data_order_orderpay.loadByQrCode(content, new HttpUiCallBack<Data_order_orderpay>() {
            @Override
            public void onSuccess(Data_order_orderpay data) {
                ParentActivity.hideWaitingDialogStac();
                if (data.isDataOkAndToast()) {
                    DingDanZhiFuFragment.byData(data).go();
                }
            }
        });
    }
}
