/*
 * Offers a bottom-sheet choice between posting a video and posting picture-text content. go is
 * overridden to show that dialog without calling super.go, so it never opens this fragment's own
 * layout. Each choice opens FaBuShiPingFragment or FaBuTuWenFragment and then dismisses the
 * dialog. goPingJia shows the same dialog for reviewing an ordered product and passes the goods
 * entry through byDataPingJia to whichever fragment is chosen.
 */
package tjy.meijipin.youwu.fabu;

import android.app.Dialog;
import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.Data_order_detail;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.dialog.DialogTool;

public class FaBuFragment extends ParentFragment {
    public FaBuFragment() {
    }

    @Override
    public int initContentViewId() {
        return R.layout.fabu_shipin;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void go() {
        /**
         * 发布选择入口
         */


        View view = LayoutInflaterTool.getInflater(3,R.layout.dialog_fabu_xuanze).inflate();
        // Declared final so the click listeners below can dismiss it.
        final Dialog dialog= DialogTool.initBottomDialog(view);
        View btn_fabu_shiping= view.findViewById(R.id.btn_fabu_shiping);
        btn_fabu_shiping.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The next screen opens before the dialog is dismissed.
                new FaBuShiPingFragment().go();
                dialog.dismiss();
            }
        });
        View btn_fabu_tuwen= view.findViewById(R.id.btn_fabu_tuwen);
        btn_fabu_tuwen.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new FaBuTuWenFragment().go();

                dialog.dismiss();
            }
        });

        // Cancel only dismisses the dialog and opens nothing.
        View btn_fabu_quxiao= view.findViewById(R.id.btn_fabu_quxiao);
        btn_fabu_quxiao.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only after all three buttons have listeners.
        dialog.show();


    }

    /**
     * Static, so it needs no fragment instance. It builds its own dialog from the same layout, and
     * only the two publish choices differ from go, by passing goodsesBean through byDataPingJia.
     */
    public static void goPingJia(final Data_order_detail.OrderBean.GoodsesBean goodsesBean) {
        /**
         * 商城评价入口
         */

        View view = LayoutInflaterTool.getInflater(3,R.layout.dialog_fabu_xuanze).inflate();
        final Dialog dialog= DialogTool.initBottomDialog(view);
        View btn_fabu_shiping= view.findViewById(R.id.btn_fabu_shiping);
        btn_fabu_shiping.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new FaBuShiPingFragment().byDataPingJia(goodsesBean).go();
                dialog.dismiss();
            }
        });
        View btn_fabu_tuwen= view.findViewById(R.id.btn_fabu_tuwen);
        btn_fabu_tuwen.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new FaBuTuWenFragment().byDataPingJia(goodsesBean).go();

                dialog.dismiss();
            }
        });

        View btn_fabu_quxiao= view.findViewById(R.id.btn_fabu_quxiao);
        btn_fabu_quxiao.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

}
