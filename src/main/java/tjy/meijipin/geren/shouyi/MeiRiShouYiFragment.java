/*
 * Shows the user's daily earnings: today's totals by category, then a list of past days. A single
 * request fills both the summary views and the list. Tapping a day opens ShouYiMingXiFragment with
 * that day's stat bean.
 */
package tjy.meijipin.geren.shouyi;

import android.view.View;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;

public class MeiRiShouYiFragment extends ParentFragment {
    KKSimpleRecycleView recycler_view;
    @Override
    public void initData() {
        titleTool.setTitle("每日热度");
        Common.setStatusBarAlpha(getActivity());
        // Loading starts as soon as the fragment sets up its data. No listener or refresh path
        // calls it again.
        loadData();
    }

    public void loadData(){
        Data_personal_everydaystat.load(new HttpUiCallBack<Data_personal_everydaystat>() {
            @Override
            public void onSuccess(Data_personal_everydaystat data) {
                // The views are filled only on a good reply. A failed reply leaves the screen as
                // it is, after the toast.
                if (data.isDataOkAndToast()){
                    initViews(data.data.todayStat);
                    initList(data.data.statList);
                }
            }
        });
    }

    /**
     * Each category amount goes through Common.getPrice2C into its own TextView under the
     * fragment's root view.
     */
    public void initViews(Data_personal_everydaystat.DataBean.TodayStatBean todayStat){
        setTextView(parent, R.id.tv_shouyi_total,Common.getPrice2C(todayStat.total));
        setTextView(parent, R.id.tv_shouyi_trade,Common.getPrice2C(todayStat.tradeProfit));
        setTextView(parent, R.id.tv_shouyi_share,Common.getPrice2C(todayStat.share));
        setTextView(parent, R.id.tv_shouyi_tutor,Common.getPrice2C(todayStat.tutor));
        setTextView(parent, R.id.tv_shouyi_plus,Common.getPrice2C(todayStat.plus));
        setTextView(parent, R.id.tv_shouyi_same,Common.getPrice2C(todayStat.same));
        setTextView(parent, R.id.tv_shouyi_xinren,Common.getPrice2C(todayStat.welfare));
    }

    /**
     * The list rows reuse the same stat bean type as today's summary, each with its own date.
     */
    public void initList(final List<Data_personal_everydaystat.DataBean.TodayStatBean> statList){
        recycler_view.setData(statList, R.layout.meirishouyi_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View convertView) {
                super.initData(position, viewType, convertView);
                // Declared final so the click listener below can hand this day's bean to the
                // detail page.
                final Data_personal_everydaystat.DataBean.TodayStatBean dayStat = statList.get(position);
                setTextView(convertView, R.id.tv_shouyi_date,dayStat.date);
                setTextView(convertView, R.id.tv_shouyi_money,Common.getPrice2C(dayStat.total));
                convertView.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        // byData packs the bean into the fragment's arguments before go() shows
                        // it.
                        ShouYiMingXiFragment.byData(dayStat).go();
                    }
                });
            }
        });

    }

    @Override
    public int initContentViewId() {
        return R.layout.meirishouyi;
    }

    @Override
    public void initListener() {

    }
}
