/*
 * Invite screen showing the invite link, the counts by member type, and a pull-to-refresh list of
 * the members the user invited. KK_refresh calls loadDataImp with a page number. Each reply stops
 * the refresh and, if valid, stores the link, the counts and the page rows, then redraws the list.
 * The link is also kept in a static field, which YaoQingHaiBaoFragment reads to build its QR code,
 * so the poster screen depends on a load having finished here first.
 */
package tjy.meijipin.geren.yaoqing;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.geren.Data_personal_index;
import tjy.meijipin.geren.GeRenFragment;

import dortaro.common.Common;
import dortaro.common.DialogUtils;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.TimeTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class YaoQingFragment extends ParentFragment {

    KKSimpleRecycleView recycler_view;
    PageControl<Data_personal_index.DataBean.MemberBaseInfoBean> pageControl = new PageControl<>();
    KKRefreshLayout KK_refresh;
    TextView tv_tuijian_lianjie;
    View btn_go_haibao;
    /**
     * Static, so it outlives this fragment and is visible to the poster screen; it stays empty
     * until a reply passes its check.
     */
    public static String yaoqing_lianjie = "";
    /**
     * Last good reply; the poster button reads it at click time, not when the listener is set.
     */
    public Data_personal_recommend data_personal_recommend;
    View imgv_yaoqing_shuoming;
    TextView tv_yaoqing_hongbao;

    @Override
    public void initData() {
        titleTool.setTitle("邀请");
        Common.setStatusBarAlpha(getActivity());
        GeRenFragment.initGeRenXinXi(parent, Data_login.getLoginBaseInfo());

        // Refresh and load-more both end in loadDataImp with the page PageControl asks for.
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int currPageNum) {
                loadDataImp(currPageNum);
            }
        });
    }

    public void loadDataImp(final int currPageNum) {
        Data_personal_recommend.load(currPageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_personal_recommend>() {
            @Override
            public void onSuccess(Data_personal_recommend data) {
                // Stopped before the check so the spinner ends on failed replies too.
                KK_refresh.stopRefresh(pageControl);
                if (data.isDataOkAndToast()) {
                    yaoqing_lianjie = data.data.recommendURL;
                    data_personal_recommend = data;

                    setTextView(tv_tuijian_lianjie, data.data.recommendURL);
                    UiTool.bindFuZhi(tv_tuijian_lianjie, tv_tuijian_lianjie);
                    initYaoQing(data.data.recommendInfo);

                    // Stores the page the server reports with its rows; initList reads them back
                    // through getAllDatas.
                    pageControl.setCurrPageNum(data.data.recommendList.currPage, data.data.recommendList.resultList);
                    // Set again on every good reply. Because the handler reads the field rather
                    // than data, a click always uses the latest load.
                    btn_go_haibao.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            if(data_personal_recommend==null||data_personal_recommend.data==null){
                                return ;
                            }
                            YaoQingHaiBaoFragment.byData(data_personal_recommend.data.redAdsImg).go();
                        }
                    });
                }
                // Runs even when the check fails, so the list is redrawn from whatever PageControl
                // already holds.
                initList();
            }
        });
    }

    /**
     * Fills four counters; reg from the reply is not shown here.
     */
    public void initYaoQing(Data_personal_recommend.DataBean.RecommendInfoBean recommendInfo) {
        setTextView(parent, R.id.tv_wodeyaoqing, recommendInfo.recommendTotal + "");
        setTextView(parent, R.id.tv_yaoqing_huiyuan1, recommendInfo.vip + "");
        setTextView(parent, R.id.tv_yaoqing_huiyuan2, recommendInfo.shopowner + "");
        setTextView(parent, R.id.tv_yaoqing_huiyuan3, recommendInfo.partner + "");
    }


    /**
     * Rebuilds the adapter over PageControl's full row list. Rows are fetched by position from
     * that same list, so positions match what was loaded.
     */
    public void initList() {

        recycler_view.setEmptyView(null);
        final List<Data_personal_index.DataBean.MemberBaseInfoBean> allDatas = pageControl.getAllDatas();
        recycler_view.setData(allDatas, R.layout.yaoqing_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int pos, int itemType, View view) {
                super.initData(pos, itemType, view);
                final Data_personal_index.DataBean.MemberBaseInfoBean data = allDatas.get(pos);
                GeRenFragment.initGeRenXinXi(view, data);

                UiTool.setTextView(view, R.id.tv_geren_name, data.nickname);
                // registerTime is shown shortened to a day by TimeTool.
                setTextView(view, R.id.tv_yaoqing_time, TimeTool.getShortDayStr(data.registerTime));
            }
        });
    }

    @Override
    public void initListener() {
        tv_yaoqing_hongbao.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new YaoQingHongBaoFragment().go();
            }
        });
        imgv_yaoqing_shuoming.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Rules dialog with one dismiss button and no action attached.
                DialogUtils.showTiShiDialog("温馨提示",
                        "1、注册会员可以通过邀请10个朋友注册成功可以得到30天的VIP会员体验\n" +
                                "2、体验VIP会员到期后会员须及时开通VIP会员才能继续享受VIP会员权益。",
                        "知道了", null, "", null);

            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.yaoqing;
    }
}
