/*
 * Shows a paged feed of articles in a two-column grid, with an optional ad at the top. The refresh
 * layout calls loadDataImp for each page, and each response updates the shared pageControl and the
 * cached adsBean. initListView then rebuilds the whole grid from every page loaded so far, putting
 * a placeholder bean first when an ad exists, and getItemViewType sends that placeholder to the ad
 * layout. initGuangGaoItem is static and is also used by FaXianFragment.
 */
package tjy.meijipin.shouye.kandian;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.shouye.Data_index;

import dortaro.parent.ParentFragment;
import dortaro.ui.RoundRelativeLayoutSimple;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.clicp.RoundLinearLayoutSimple;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;
import utils.kkutils.ui.recycleview.RecycleViewTool;

public class KanDianFragment extends ParentFragment {


    KKSimpleRecycleView recycler_view;
    KKRefreshLayout KK_refresh;

    /**
     * Accumulates the loaded pages across requests and supplies the page size sent with each one.
     */
    PageControl<Data_focus.DataBean.FocusListBean.KanDianBean> pageControl = new PageControl<>();


    @Override
    public void initData() {
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                loadDataImp(pageNum);
            }
        });
    }

    public void loadDataImp(int pageNum) {
        Data_focus.load(pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_focus>() {
            @Override
            public void onSuccess(Data_focus data_focus) {
                // Stopped before the result is checked, so the refresh indicator ends on failure
                // too.
                KK_refresh.stopRefresh(pageControl);
                if (data_focus.isDataOkAndToast()) {
                    if (data_focus.data != null && data_focus.data.focus_ads != null) {
                        // Replaced only when a response carries an ad, so an earlier ad stays if a
                        // later page has none.
                        adsBean = data_focus.data.focus_ads;
                    }
                    pageControl.setCurrPageNum(data_focus.data.focusList.currPage, data_focus.data.focusList.resultList);
                }

                // Runs even on failure, redrawing from the pages already held.
                initListView();
            }
        });
    }

    Data_index.DataBean.AdsBean adsBean;

    public void initListView() {
        // A copy, so inserting the placeholder does not change pageControl's own list.
        List<Data_focus.DataBean.FocusListBean.KanDianBean> allDatas = new ArrayList<>(pageControl.getAllDatas());

        // An empty placeholder bean (id 0) at the head stands for the ad item
        if (adsBean != null) {
            allDatas.add(0, new Data_focus.DataBean.FocusListBean.KanDianBean());
            // The third argument is 1 only when the ad placeholder is present and 0 otherwise.
            RecycleViewTool.initRecycleViewGrid(recycler_view, 2, 1, 10, null, null);
        } else {
            RecycleViewTool.initRecycleViewGrid(recycler_view, 2, 0, 10, null, null);
        }
        final int[] types = new int[]{R.layout.faxian_guanggao_item, R.layout.kandian_item};

        recycler_view.setData(allDatas, types, types, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int layoutId, View view) {
                super.initData(position, layoutId, view);
                if (layoutId == R.layout.kandian_item) {
                    // Positions index into allDatas, which includes the placeholder, so with an ad
                    // present position 1 is the first article.
                    final Data_focus.DataBean.FocusListBean.KanDianBean kanDianBean = allDatas.get(position);
                    initKanDianItem(view, kanDianBean);
                }

                if (layoutId == R.layout.faxian_guanggao_item) {
                    initGuangGaoItem(view, adsBean);
                }
            }

            @Override
            public int getItemViewType(int position) {
                // The layout depends on id alone: with an ad, position 0 gets faxian_guanggao_item
                // and every row with a nonzero id gets kandian_item.
                if (allDatas.get(position).id == 0)
                    return types[0];
                else
                    return types[1];
            }
        });
    }



    public void initKanDianItem(View view, final Data_focus.DataBean.FocusListBean.KanDianBean kanDianBean) {
        RoundLinearLayoutSimple round_kandian_item = view.findViewById(R.id.round_kandian_item);
        round_kandian_item.roundViewTool.setRoundCornerDp(3);
        setTextView(view,R.id.tv_kandian_title,kanDianBean.name);
        setTextView(view,R.id.tv_kandian_des,kanDianBean.outline);
        loadImage(view,R.id.imgv_kandian,kanDianBean.coverImage);
        view.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                // An article click goes through the same handler as an ad click, using the
                // article's own target and links.
                Data_index.DataBean.AdsBean.click(kanDianBean.target, kanDianBean.links);
            }
        });
    }

    public static void initGuangGaoItem(View view, final Data_index.DataBean.AdsBean adsBean) {
        // With no ad, the view stays as inflated and gets no click listener.
        if (adsBean == null)
            return;
        RoundRelativeLayoutSimple round_shouye_guanggao = view.findViewById(R.id.round_shouye_guanggao);
        round_shouye_guanggao.roundViewTool.setRoundCornerDp(3);
        ParentFragment.loadImage(view, R.id.imgv_kandian_guanggao, adsBean.image);
        view.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                Data_index.DataBean.AdsBean.click(adsBean.target, adsBean.links);
            }
        });
    }

    @Override
    public int initContentViewId() {
        // Uses the same layout as FaXianFragment.
        return R.layout.faxian;
    }

    @Override
    public void initListener() {

    }
}
