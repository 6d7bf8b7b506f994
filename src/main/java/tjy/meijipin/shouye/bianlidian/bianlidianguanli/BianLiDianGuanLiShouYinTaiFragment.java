/*
 * Cashier page for the logged-in user's store: it shows the store cart with a total and adds items
 * by camera scan or by codes typed into a text field. The cart can be cleared, or turned into an
 * order whose payment page is then opened. loadData is the single refresh path. It runs on open,
 * on pull-to-refresh, on resume, on the cart-refresh broadcast and after a clear. Each run stores
 * the latest cart list in cartList, which the settle button checks. All cart requests use
 * storeSerial, read once from the login data in initData.
 */
package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.shouye.bianlidian.BianLiDianFragment;
import tjy.meijipin.shouye.bianlidian.Data_store_cart_cartdata;

import dortaro.common.Common;
import dortaro.common.DialogUtils;
import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

public class BianLiDianGuanLiShouYinTaiFragment extends ParentFragment {
    @Override
    public void initData() {
        // Requires login data that includes a personal-index entry; if any link in this chain is
        // missing, this line throws before anything loads.
        storeSerial = Data_login.getLoginInfo().data.data_personal_index.data.storeSerial;
        loadData();

        KK_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // Only pull-down refresh is used; the cart is loaded whole, so there is no next page to
        // load.
        KK_refresh.setEnableLoadMore(false);

        //收到购物车刷新广播时刷新收银台
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                loadData();
            }
        }, Data_store_cart_cartdata.action_refresh_store_cart);

        //扫描
        SaoMaUtils.scan(this);

        //初始化 手动输入条码
        initShouYinCode();

    }

    //输入框内容以m结尾时作为一次扫码结果处理
    public void initShouYinCode() {
        et_shouyin_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String string = "" + charSequence;
                //以m结束
                if (string.endsWith("m")) {
                    // Every "m" is removed, not only the last one: "123m" becomes "123", and
                    // "m12m" becomes "12".
                    String content = string.replace("m", "");
                    SaoMaUtils.parseScanImp(BianLiDianGuanLiShouYinTaiFragment.this, content);
                    // Clearing the field fires onTextChanged again with an empty string; since
                    // that does not end with "m" it is ignored, so there is no loop.
                    et_shouyin_code.setText("");
                    et_shouyin_code.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(); //返回时刷新收银台


        // Focus returns to the code field so entered codes go there without a tap.
        et_shouyin_code.requestFocus();

    }

    //店铺Serial
    String storeSerial;
    public void loadData() {
        //刷新收银台购物车
        Data_store_cart_cartdata.load(true, storeSerial, new HttpUiCallBack<Data_store_cart_cartdata>() {
            @Override
            public void onSuccess(Data_store_cart_cartdata data) {


                // The pull indicator is stopped before the result is checked, so it also ends when
                // the response is not OK.
                KK_refresh.stopRefresh(null);

                if (data.isDataOkAndToast()) {
                    // Updated only on an OK response; after a failed load the settle check still
                    // sees the previous list.
                    cartList = data.data.cartList;
                    BianLiDianFragment.initGouWuLanList(true, recycler_view_gouwulan, data.data.cartList);

                    setTextView(parent, R.id.tv_bianlidian_gouwuche_heji, "合计：" + Common.getPrice2RMB(data.data.totalPrice));
                }
            }
        });
    }

    //结算
    View tv_shouying_jiesuan;

    //购物列表
    KKSimpleRecycleView recycler_view_gouwulan;

    /**
     * Snapshot from the most recent successful loadData, used only to decide whether settlement
     * may start.
     */
    List<Data_store_cart_cartdata.DataBean.CartListBean> cartList; //收银台购物车商品列表


    //扫码结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描 result
        SaoMaUtils.parseScan(this, requestCode, resultCode, data);
    }

    @Override
    public void initListener() {
        tv_shouying_jiesuan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                //判断购物车里面是否有商品---直接提示
                if (CollectionsTool.isEmptyList(cartList)) {
                    CommonTool.showToast("请添加商品");
                } else {
                    //创建订单
                    ParentActivity.showWaitingDialogStac("");
                    // The server builds the order from the store cart identified by storeSerial;
                    // the resulting order is handed to the collection page through its byData
                    // argument.
                    Data_storeorder_resultcart.load(storeSerial, new HttpUiCallBack<Data_storeorder_resultcart>() {
                        @Override
                        public void onSuccess(Data_storeorder_resultcart data) {
                            hideWaitingDialog();

                            if (data.isDataOkAndToast()) {
                                //收钱
                                BianLiDianGuanLiShouQianFragment.byData(data.data.order).go();
                            }
                        }
                    });
                }}
            });

        //扫描
        btn_shouyingtai_scan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                SaoMaUtils.scan(BianLiDianGuanLiShouYinTaiFragment.this);
            }
        });


        //清空
        btn_shouyingtai_qingkong.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                //1.弹框：是否清空购物车
                DialogUtils.showTiShiDialog("提示", "是否清空购物车", "清空", new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        //2.点击清空后清空购物车--刷新loadData
                        showWaitingDialog("");
                        // After a successful clear the cart is reloaded instead of emptied
                        // locally, so the list and total both come from the server.
                        Data_manager_store_cart_clear.load(storeSerial, new HttpUiCallBack<Data_manager_store_cart_clear>() {
                            @Override
                            public void onSuccess(Data_manager_store_cart_clear data) {
                                hideWaitingDialog();
                                if (data.isDataOkAndToast()) {
                                    loadData();
                                }
                            }
                        });
                    }
                }, "取消", null);
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.bianlidian_guanli_shouyintai;
    }

    View btn_shouyingtai_scan;
    //手动输入条形码
    EditText et_shouyin_code;

    //手动清空
    View btn_shouyingtai_qingkong;

    //下拉刷新
    KKRefreshLayout KK_refresh;
}
