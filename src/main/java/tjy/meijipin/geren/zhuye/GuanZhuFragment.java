/*
 * Shows a paged list from Data_content_comment_focuslist in one of two modes, chosen by the
 * guanzhu flag, under the logged-in user's nickname. Switching tabs or toggling a row's follow
 * button calls autoRefresh, which runs loadPageData for the current mode and rebinds all loaded
 * pages. Each row links its avatar area to that user's profile through
 * GeRenZhuYeFragment.bindUser.
 */
package tjy.meijipin.geren.zhuye;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.youwu.YouWuFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.CommonButtonTool;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

/**
 * 个人的关注列表
 */
public class GuanZhuFragment extends ParentFragment {

    RadioButton rb_geren_guanzhu, rb_geren_fensi;
    CommonButtonTool commonButtonTool;
    KKRefreshLayout refreshLayout;
    /**
     * True while rb_geren_guanzhu is checked; starts from the argument and is false when the
     * argument is absent.
     */
    boolean guanzhu;
    KKSimpleRecycleView recycler_view;

    @Override
    public int initContentViewId() {
        return R.layout.guanzhu;
    }

    @Override
    public void initListener() {

    }

    PageControl<Data_content_comment_focuslist.DataBean.GuanZhuBean> pageControl = new PageControl<>();

    @Override
    public void initData() {
        guanzhu = getArgument("guanzhu", false);
        titleTool.setTitle(Data_login.getLoginBaseInfo().nickname);
        commonButtonTool = new CommonButtonTool();
        commonButtonTool.add(rb_geren_guanzhu);
        commonButtonTool.add(rb_geren_fensi);
        // The starting tab comes from the argument: index 0 when guanzhu is true, otherwise 1.
        YouWuFragment.initCommonButton(getActivity(), commonButtonTool, guanzhu ? 0 : 1, R.drawable.drawable_geren_tab_hong, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is read from rb_geren_guanzhu, not from isChecked, so every callback
                // sets it the same way and every callback triggers a refresh.
                if (rb_geren_guanzhu.isChecked()) {
                    guanzhu = true;
                } else {
                    guanzhu = false;
                }
                refreshLayout.autoRefresh();
            }
        });

        refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                // guanzhu is read when the request is made, so a refresh after a tab switch loads
                // the other mode.
                Data_content_comment_focuslist.load(guanzhu, pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_content_comment_focuslist>() {
                    @Override
                    public void onSuccess(Data_content_comment_focuslist data) {
                        // Stops the refresh before the status check, so it also ends on an error
                        // response.
                        refreshLayout.stopRefresh(pageControl);
                        if (data.isDataOkAndToast()) {
                            pageControl.setCurrPageNum(data.data.currPage, data.data.resultList);
                        }
                        // Rebinds even after an error, showing the pages already held.
                        initList();
                    }
                });
            }
        });
    }

    public void initList() {
        final List<Data_content_comment_focuslist.DataBean.GuanZhuBean> allDatas = pageControl.getAllDatas();
        recycler_view.setData(allDatas, R.layout.guanzhu_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int currentPosition, int viewType, View view) {
                super.initData(currentPosition, viewType, view);
                Data_content_comment_focuslist.DataBean.GuanZhuBean item = allDatas.get(currentPosition);
                loadImage(view, R.id.imgv_guanzhu, item.headImg);
                setTextView(view, R.id.tv_guanzhu_nickname, item.nickName);
                setTextView(view, R.id.tv_guanzhu_desc, item.sign);

                // Tapping the avatar's parent view opens that user's profile.
                GeRenZhuYeFragment.bindUser(item.uuid, UiTool.getParentView(view.findViewById(R.id.imgv_guanzhu)));

                CompoundButton cb_guanzhu_item_guanzhu = (CompoundButton) view.findViewById(R.id.rb_guanzhu_item_guanzhu);
                // Any follow change reloads the whole list, so the rows match the server again.
                GuanZhuTool.initGuanZhu(item.uuid, cb_guanzhu_item_guanzhu, item.focusState, true, new GuanZhuTool.OnGuanZhuChangeListener() {
                    @Override
                    public void onChange(boolean isGuanZhu) {
                        refreshLayout.autoRefresh();
                    }
                });
            }
        });
    }

    /**
     * Wraps the starting mode in the arguments that initData reads.
     */
    public static ParentFragment byData(boolean guanZhu) {
        ParentFragment parentFragment = new GuanZhuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("guanzhu", guanZhu);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }
}
