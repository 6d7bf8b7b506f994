/*
 * Lists past draw issues page by page, and each row opens that issue's detail screen. The refresh
 * layout asks for a page number and the page is fetched from the server. The PageControl keeps all
 * pages loaded so far, and the whole list is redrawn from it.
 */
package tjy.meijipin.gouwuquan.choujiang;

import android.view.View;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class QuGouLiShi_LiShiFragment extends ParentFragment
{
    PageControl<QuGouMsgData.DataBean.ContentBean.ActiveDetailBean> pageControl = new PageControl<>();
    KKRefreshLayout KK_refresh;
    KKSimpleRecycleView recycler_view;

    @Override
    public int initContentViewId()
    {
        return R.layout.qugou_lishi_with_title;
    }

    @Override
    public void initData()
    {
        titleTool.setTitle("历史期数");

        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface()
        {
            @Override
            public void loadPageData(int pageNum)
            {
                Data_active_historys.load(pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_active_historys>()
                {
                    @Override
                    public void onSuccess(Data_active_historys data)
                    {
                        // The refresh indicator is stopped whether or not the response is OK, and
                        // the list is redrawn either way from the pages already held.
                        KK_refresh.stopRefresh(pageControl);
                        if (data.isDataOkAndToast())
                        {
                            // The page number reported by the server, not the one requested, is
                            // recorded with the results.
                            pageControl.setCurrPageNum(data.data.currPage, data.data.resultList);
                        }

                        initListViews();
                    }
                });

            }
        });
    }


    public void initListViews()
    {
        final List<QuGouMsgData.DataBean.ContentBean.ActiveDetailBean> allDatas = pageControl.getAllDatas();

        recycler_view.setData(allDatas, R.layout.gouwuquan_qugou_item_lishi, new KKSimpleRecycleView.KKRecycleAdapter()
        {
            @Override
            public void initData(int pos, int viewType, View itemView)
            {
                super.initData(pos, viewType, itemView);

                // Each bound row builds its own detail fragment from this bean for its view
                // button, besides showing the issue, the state and the pool amount.
                QuGouMsgData.DataBean.ContentBean.ActiveDetailBean bean = allDatas.get(pos);

                setTextView(itemView, R.id.tv_qugou_lishi_qishu, bean.issue + "期");
                setTextView(itemView, R.id.tv_qugou_lishi_state, bean.getStateStr());


                setTextView(itemView, R.id.tv_qugou_lishi_jiangjin, "奖池" + Common.getPrice2RMB(bean.poolBonus));
                //查看

                bindFragmentBtn(itemView.findViewById(R.id.tv_qugou_item_chakan), QuGouLiShi_ShangYiQiWithTitleFragment.byData(bean));

            }
        });


    }

    @Override
    public void initListener()
    {

    }
}
