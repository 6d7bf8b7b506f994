/*
 * Red packet screen with totals at the top, a list filtered by one radio button, and buttons to
 * issue packets or withdraw the remainder. Changing the radio button resets paging and reloads.
 * Each reply refreshes the totals and the list, and the list is redrawn even when the reply fails
 * its check. Issuing and withdrawing go through ZhiFuCommon, and when that flow's callback runs, a
 * refresh is triggered so the numbers reload.
 */
package tjy.meijipin.geren.yaoqing;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.common.BangZhuFragment;
import tjy.meijipin.geren.GeRenFragment;
import tjy.meijipin.zhifu.ZhiFuCommon;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class YaoQingHongBaoFragment extends ParentFragment {

    KKSimpleRecycleView recycler_view;
    PageControl<Data_personal_getpacketList.DataBean.PacketListBean.HongBaoBean> pageControl = new PageControl<>();
    KKRefreshLayout KK_refresh;
    /**
     * Null until the first good reply; initTop and the withdraw button both return early while it
     * is null.
     */
    Data_personal_getpacketList.DataBean.RedPacketInfoBean redPacketInfo;

    RadioButton rb_yilingqu;
    View vg_hongbao_shengyu;
    EditText et_hongbao_suoding_shuliang;
    View btn_fa_hongbao;
    View tv_hongbao_chexiao;

    @Override
    public void initData() {
        titleTool.setTitle("红包");
        // The right-hand title text opens the rules page in BangZhuFragment.
        titleTool.setTitleRightTv("红包锁定及发放规则", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                BangZhuFragment.byDataAppUrl(
                        "commonshtml/packetsapp.htm",
                        "红包锁定及发放规则"
                ).go();
            }
        });

        // Pans the window when the keyboard opens for the count field.
        CommonTool.setSoftInputAdjustPan(getActivity());
        KK_refresh.bindLoadDataAndRefreshNotRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int currPageNum) {
                loadDataImp(currPageNum);
            }
        });
        // Fires on checking and unchecking alike. pageControl.init() resets paging, and its return
        // value is used as the first page to load.
        rb_yilingqu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                loadDataImp(pageControl.init());
            }
        });

        // If the button is not yet checked, the click checks it and the listener makes the first
        // load; an already checked RadioButton stays checked and fires nothing.
        rb_yilingqu.performClick();

    }


    public void loadDataImp(final int currPageNum) {
        // The filter sent is 1 when rb_yilingqu is checked and 0 otherwise.
        Data_personal_getpacketList.load(
                rb_yilingqu.isChecked() ? 1 : 0
                , currPageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_personal_getpacketList>() {
                    @Override
                    public void onSuccess(Data_personal_getpacketList data) {
                        // Stopped before the check so a failed reply also ends the spinner.
                        KK_refresh.stopRefresh(pageControl);
                        if (data.isDataOkAndToast()) {
                            redPacketInfo = data.data.redPacketInfo;
                            initTop();
                            // The server's page number and rows go into PageControl; initList
                            // below reads all rows back from it.
                            pageControl.setCurrPageNum(data.data.packetList.currPage, data.data.packetList.resultList);
                        }
                        initList();
                    }
                });
    }

    /**
     * For example, packetRemain 3 shows "红包发放中剩余 3 张" and makes its row visible; 0 hides the row.
     */
    public void initTop() {
        if (redPacketInfo == null) {
            return;
        }
        setTextView(parent, R.id.tv_hongbao_zongfafang, "" + redPacketInfo.sendTotal);
        setTextView(parent, R.id.tv_hongbao_yifafang, "" + redPacketInfo.sendPacket);
        setTextView(parent, R.id.tv_hongbao_yilingqu, "" + redPacketInfo.receivePacket);
        setTextView(parent, R.id.tv_hongbao_weilingqu, "" + redPacketInfo.notRecieve);
        setTextView(parent, R.id.tv_hongbao_shengyu, "红包发放中剩余 " + redPacketInfo.packetRemain + " 张");
        if (redPacketInfo.packetRemain > 0) {
            vg_hongbao_shengyu.setVisibility(View.VISIBLE);
        } else {
            vg_hongbao_shengyu.setVisibility(View.GONE);
        }
    }

    public void initList() {

        final List<Data_personal_getpacketList.DataBean.PacketListBean.HongBaoBean> allDatas = pageControl.getAllDatas();
        // Lets the list take part in nested scrolling inside the page's scroll container.
        recycler_view.setNestedScrollingEnabled(true);
        recycler_view.setData(allDatas, R.layout.yaoqing_hongbao_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int pos, int itemType, View view) {
                super.initData(pos, itemType, view);
                final Data_personal_getpacketList.DataBean.PacketListBean.HongBaoBean data = allDatas.get(pos);
                GeRenFragment.initGeRenXinXi(view, data);
                setTextView(view, R.id.tv_yaoqing_time, data.packetTime);
                TextView tv_lingqu_shuliang = view.findViewById(R.id.tv_lingqu_shuliang);
                View vg_shulinang_parent = view.findViewById(R.id.vg_shulinang_parent);
                // The received count and its row appear only for state 1; all other states hide
                // the row.
                if (data.state == 1) {
                    setTextView(tv_lingqu_shuliang, data.count);
                    vg_shulinang_parent.setVisibility(View.VISIBLE);
                } else {
                    vg_shulinang_parent.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initListener() {
        btn_fa_hongbao.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Only an empty, trimmed entry is rejected; the text is passed on as a string.
                String count = et_hongbao_suoding_shuliang.getText().toString().trim();
                if (StringTool.isEmpty(count)) {
                    CommonTool.showToast("请填写张数");
                    return;
                }
                 // true with the entered count, presumably for issuing. The callback's autoRefresh
                 // reloads the totals and the list.
                 ZhiFuCommon.showGouWuGuanHongBaoZhiFu(true,  count,new Runnable() {
                     @Override
                     public void run() {
                         KK_refresh.autoRefresh();
                     }
                 });

            }
        });
        tv_hongbao_chexiao.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Red packet info is not loaded yet
                if (redPacketInfo == null) {
                    return;
                }
                 // false with the remainder sent as text; for example, packetRemain 4 becomes "4".
                 ZhiFuCommon.showGouWuGuanHongBaoZhiFu(false,  redPacketInfo.packetRemain+"",new Runnable() {
                     @Override
                     public void run() {
                         KK_refresh.autoRefresh();
                     }
                 });
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.yaoqing_hongbao;
    }
}
