/*
 * Lists the user's coin wallets in one pull-to-refresh list with load-more turned off. The refresh
 * layout is bound to pageControl and calls loadData with a page number. The reply is stored in
 * pageControl under that page, and the list is rebuilt from all stored data. Each row shows the
 * coin icon, code, formatted balance and CNY price, and opens the balance screen for that coin at
 * its first tab.
 */
package tjy.meijipin.shuzihuobi;

import android.view.View;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

/**
 * @description 数字钱包列表
 */
public class QianBaoListFragment extends ParentFragment {

    PageControl<Data_coin_coininfo.Coin> pageControl = new PageControl<>();

    @Override
    public void initData() {
        titleTool.setTitle("数字钱包");

        // Load-more is disabled, so only refresh triggers loadPageData. Data_coin_coininfo.load
        // takes no page, so every request returns the same list whatever the page number.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int page) {
                loadData(page);
            }
        });
    }


    public void loadData(final int page) {

        Data_coin_coininfo.load(new HttpUiCallBack<Data_coin_coininfo>() {
            @Override
            public void onSuccess(Data_coin_coininfo data) {
                // Refresh is stopped before the reply is checked, so a rejected reply still ends
                // the spinner. initList then runs either way and redraws whatever pageControl
                // already holds.
                refreshLayout.stopRefresh(pageControl);
                if (data.isDataOkAndToast()) {
                    pageControl.setCurrPageNum(page, data.data);
                }
                initList(pageControl.getAllDatas());
            }
        });

    }

    public void initList(final List<Data_coin_coininfo.Coin> allDatas) {
        recycler_view.setData(allDatas, R.layout.qianbao_list_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, View contentView) {
                super.initData(position, type, contentView);

                Data_coin_coininfo.Coin item = allDatas.get(position);

                loadImage(contentView, R.id.imgv_coin, item.coinIcon);
                setTextView(contentView, R.id.tv_coin, item.code);
                setTextView(contentView, R.id.tv_coin_remain, Common.getPriceHuoBi(item.remain));
                setTextView(contentView, R.id.tv_coin_rmb, Common.getPriceHuoBiRmb(item.coinPriceCNY));

                // Each row builds its own ShuZiYueFragment from the item's code, with tab index 0.
                bindFragmentBtn(contentView, ShuZiYueFragment.byData(item.code, 0));
            }
        });

    }


    @Override
    public void initListener() {
    }


    @Override
    public int initContentViewId() {
        return R.layout.list_normal_hui;
    }
}
