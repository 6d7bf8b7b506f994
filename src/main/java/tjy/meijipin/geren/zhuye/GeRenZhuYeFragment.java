/*
 * Shows a profile page: header info, follow state and a paged content list filtered by the checked
 * tab. searchUuid comes from the arguments set in byData, and an empty value adds
 * rb_zhuye_daishenghe as a fourth tab. Checking a tab stores its tag in type and restarts paging.
 * Each response updates the header, merges its page into pageControl and rebinds the list through
 * YouWuFragment.initList.
 */
package tjy.meijipin.geren.zhuye;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import tjy.meijipin.R;
import tjy.meijipin.youwu.Data_content_list;
import tjy.meijipin.youwu.YouWuFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.CommonButtonTool;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.StatusBarTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

/**
 * 个人主页
 */
public class GeRenZhuYeFragment extends ParentFragment {

    @Override
    public int initContentViewId() {
        return R.layout.geren_zhuye;
    }

    @Override
    public void initListener() {

    }

    Data_content_personalinfo data_content_personalinfo;
    KKRefreshLayout refreshLayout;
    KKSimpleRecycleView recycler_view;
    String searchUuid;
    View btn_go_guanzhu, btn_go_fensi;
    CommonButtonTool commonButtonTool;
    RadioButton rb_zhuye_zuopin, rb_zhuye_tuwen, rb_zhuye_xihuan, rb_zhuye_daishenghe;
    CompoundButton cb_zhuye_guanzhu;

    @Override
    public void initData() {
        StatusBarTool.setStatusBarColor(getActivity(), getResources().getColor(R.color.touming), false, true);
        // Defaults to an empty string when absent, which selects the four-tab layout below.
        searchUuid = getArgument("searchUuid", "");
        refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                loadData(pageNum);
            }
        });
        commonButtonTool = new CommonButtonTool();
        commonButtonTool.add(rb_zhuye_zuopin);
        commonButtonTool.add(rb_zhuye_tuwen);
        commonButtonTool.add(rb_zhuye_xihuan);
        // rb_zhuye_daishenghe joins the button group only when searchUuid is empty; otherwise it
        // is hidden and not grouped.
        if (StringTool.isEmpty(searchUuid)) {
            commonButtonTool.add(rb_zhuye_daishenghe);
            rb_zhuye_daishenghe.setVisibility(View.VISIBLE);
        } else {
            rb_zhuye_daishenghe.setVisibility(View.GONE);
        }
        // The tags are the type values sent to Data_content_personalinfo.load; for example
        // checking rb_zhuye_xihuan sends type 2.
        rb_zhuye_zuopin.setTag(0);
        rb_zhuye_tuwen.setTag(1);
        rb_zhuye_xihuan.setTag(2);
        rb_zhuye_daishenghe.setTag(3);
        YouWuFragment.initCommonButton(getActivity(), commonButtonTool, 0, R.drawable.drawable_geren_tab_hei_, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts, so unchecking the old tab does not start a
                // second load.
                if (isChecked) {
                    type = (int) buttonView.getTag();
                    // The value returned by pageControl.init() is used as the page to load, so
                    // paging starts over for the new type.
                    loadData(pageControl.init());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The follow button is read again on every resume, not only when the page loads.
        GuanZhuTool.refreshGuanZhu(searchUuid, cb_zhuye_guanzhu, true);
    }

    /**
     * Current tab tag, 0 until another tab is checked.
     */
    int type = 0;

    PageControl<Data_content_list.DataBean.ListBean.MediaBean> pageControl = new PageControl<>();

    public void loadData(final int pageNum) {
        Data_content_personalinfo.load(searchUuid, type, pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_content_personalinfo>() {
            @Override
            public void onSuccess(Data_content_personalinfo data) {
                // Stops the refresh before the status check, so it also ends on an error response.
                refreshLayout.stopRefresh(pageControl);
                if (data.isDataOkAndToast()) {
                    // Kept for initTop; after an error the last good response stays in place.
                    data_content_personalinfo = data;
                    initTop();
                    pageControl.setCurrPageNum(data.data.list.currPage, data.data.list.resultList);
                }
                // Rebinds even after an error, showing the pages already in pageControl.
                initList();
            }
        });
    }

    public void initTop() {
        if (data_content_personalinfo == null) {
            return;
        }
        loadImage(parent, R.id.imgv_zhuye_touxiang, data_content_personalinfo.data.baseinfo.headImg);
        setTextView(parent, R.id.tv_zhuye_name, data_content_personalinfo.data.baseinfo.nickname);
        setTextView(parent, R.id.tv_zhuye_qianming, data_content_personalinfo.data.baseinfo.sign);
        setTextView(parent, R.id.tv_zhuye_zan, data_content_personalinfo.data.statInfo.likeTotal);
        setTextView(parent, R.id.tv_zhuye_pinglun, data_content_personalinfo.data.statInfo.commentTotal);
        setTextView(parent, R.id.tv_zhuye_guanzhu, data_content_personalinfo.data.statInfo.focus);
        setTextView(parent, R.id.tv_zhuye_fensi, data_content_personalinfo.data.statInfo.fans);

        // The follow button starts from isFocus in this response; onResume refreshes the same
        // button later.
        GuanZhuTool.initGuanZhu(searchUuid, (CompoundButton) parent.findViewById(R.id.cb_zhuye_guanzhu), data_content_personalinfo.data.isFocus, true, null);
    }

    public void initList() {
        // searchUuid is appended as query text to the type value passed to YouWuFragment.initList.
        YouWuFragment.initList(recycler_view, pageControl, "0" + "&searchUuid=" + searchUuid);
    }

    /**
     * Makes a whole view open the profile of uuid; GuanZhuFragment uses it on each row's avatar
     * area.
     */
    public static void bindUser(final String uuid, View parent) {
        parent.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                GeRenZhuYeFragment.byData(uuid).go();
            }
        });
    }

    /**
     * Wraps searchUuid in the arguments that initData reads.
     */
    public static ParentFragment byData(String searchUuid) {
        ParentFragment parentFragment = new GeRenZhuYeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchUuid", searchUuid);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }
}
