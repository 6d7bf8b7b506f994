/*
 * Shows a user's draw codes in bottom dialogs. The titled dialog takes groups of codes and hands
 * them to ChouJiangGuanLiFragment. The untitled dialog binds a flat list through
 * initChouJiangListWithNoTitle, which can also fill a recycler view that is not inside a dialog.
 * Each row shows the issue, the code and its draw result, with the right-hand text either the
 * prize amount or a link to the order.
 */
package tjy.meijipin.shangpin.baokuan;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.choujiang.ChouJiangGuanLiFragment;
import tjy.meijipin.geren.dingdan.WoDeDingDanXiangQingFragment;

import dortaro.common.Common;

import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.dialog.DialogTool;

public class ChouJiangMa {


    /**
     * Each inner list is one group of codes; the row binding is done by
     * ChouJiangGuanLiFragment.initListView.
     */
    public static void showChouJiangMaWithTitleDialog(List<List<Data_lucky_luckydata.DataBean.ZhongJiangBean>> list) {
        View contentView = LayoutInflaterTool.getInflater(3, R.layout.shangpin_xiangqing_baokuan_choujiangma_dialog_with_title).inflate();
        Dialog dialog = DialogTool.initBottomDialog(contentView);

        KKSimpleRecycleView recycleView = (KKSimpleRecycleView) contentView.findViewById(R.id.recycleView);
        // This layout is shown instead of rows when the list is empty.
        recycleView.setEmptyResId(R.layout.shangpin_xiangqing_baokuan_choujiangma_dialog_empty);
        ChouJiangGuanLiFragment.initListView(recycleView, list, dialog);

        // The dialog is shown only after its list has been bound.
        dialog.show();
    }

    public static void showChouJiangMaWithNoTitleDialog(List<Data_lucky_luckydata.DataBean.ZhongJiangBean> list, boolean showChanKan) {
        View contentView = LayoutInflaterTool.getInflater(3, R.layout.shangpin_xiangqing_baokuan_choujiangma_dialog).inflate();
        Dialog dialog = DialogTool.initBottomDialog(contentView);

        KKSimpleRecycleView recycleView = (KKSimpleRecycleView) contentView.findViewById(R.id.recycleView);
        recycleView.setEmptyResId(R.layout.shangpin_xiangqing_baokuan_choujiangma_dialog_empty);
        initChouJiangListWithNoTitle(recycleView, list, showChanKan, dialog);

        dialog.show();
    }

    /**
     * showChanKan chooses the right-hand text: false shows the prize amount, true makes it a link
     * to the order details. dialog may be null, in which case the empty-state button does nothing.
     */
    public static void initChouJiangListWithNoTitle(KKSimpleRecycleView recycleView, List<Data_lucky_luckydata.DataBean.ZhongJiangBean> list, boolean showChanKan, Dialog dialog) {
        recycleView.setData(list, R.layout.shangpin_xiangqing_baokuan_choujiangma_dialog_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            // The colors are parsed once per adapter rather than once per row.
            int colorHuang = Color.parseColor("#F29435");
            int colorHong = Color.parseColor("#E2231A");
            int colorHei = Color.parseColor("#333333");

            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                Data_lucky_luckydata.DataBean.ZhongJiangBean data = list.get(position);

                // For example, issue "12" is shown as "第12期".
                UiTool.setTextView(view, R.id.tv_choujiang_qishu, "第" + data.issue + "期");
                UiTool.setTextView(view, R.id.tv_shoujiang_hao, data.serial + "");
                TextView tv_choujiang_jieguo = (TextView) view.findViewById(R.id.tv_choujiang_jieguo);
                TextView tv_choujiang_chakan = (TextView) view.findViewById(R.id.tv_choujiang_chakan);

                // state 0 means the draw is pending: the result text shows the waiting message in
                // colorHuang. A finished draw shows its grade in colorHong.
                if (data.state == 0) {
                    tv_choujiang_jieguo.setTextColor(colorHuang);
                    UiTool.setTextView(tv_choujiang_jieguo, "等待抽奖");
                } else {
                    tv_choujiang_jieguo.setTextColor(colorHong);
                    UiTool.setTextView(tv_choujiang_jieguo, data.getBonusGradeStr());
                }

                // Without the link, a pending draw leaves the text blank and a finished one shows
                // its amount. The amount is red for grade 0 and dark for the other grades.
                if (!showChanKan) {
                    if (data.state == 0) {
                        UiTool.setTextView(tv_choujiang_chakan, "");
                    } else {
                        UiTool.setTextView(tv_choujiang_chakan, Common.getPrice2RMB(data.bonusAmount));
                        if (data.bonusGrade == 0) {
                            tv_choujiang_chakan.setTextColor(colorHong);
                        } else {
                            tv_choujiang_chakan.setTextColor(colorHei);
                        }
                    }
                } else {
                    // With the link, the amount is not set, and a click opens the order details
                    // for this row's orderSerial.
                    tv_choujiang_chakan.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            WoDeDingDanXiangQingFragment.byData(data.orderSerial).go();
                        }
                    });
                }
            }

            @Override
            public void initEmptyData(int position, int viewType, View view) {
                super.initEmptyData(position, viewType, view);

                // The empty-state button only closes the dialog, when one was given.
                view.findViewById(R.id.btn_go_goumai_choujiang).setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

            }
        });
    }

}
